// Stands in for the app's backend (not reachable here). HTTPS on port 443 for every HTTP host the app
// names and WSS on port 443 for its socket host, on two loopback addresses that target/server/hosts maps the names to
// and target/server/keystore.p12 holds the certificate (both made by tools/server-cert.sh).
// Start: bash stubs/server/run.sh (from the project directory, after the build).
// With --exit-with-stdin it stops when its standard input closes (the tests start it so).
package server;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Main {

    /** The areas of the backend, one class each (the tests' entry point adds its own before main). */
    static final List<Api> APIS = new ArrayList<>(Arrays.asList(
            new LoginApi(),
            new OrderApi(),
            new MineApi(),
            new GameApi(),
            new MessageApi(),
            new RoomMediaApi(),
            new VoiceApi(),
            new RoomApi(),
            new RoomManageApi(),
            new RoomGiftsApi(),
            new RoomDrawsApi(),
            new FilesApi(),
            new RoomSetApi(),
            new GuildApi()
    ));

    /** The area of the given class, for areas that use another's state. */
    static <T extends Api> T api(Class<T> type) {
        for (Api api : APIS) {
            if (type.isInstance(api)) {
                return type.cast(api);
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("server.dir", "target/server"));
        // the two loopback addresses that tools/server-cert.sh picked and wrote into the hosts file
        List<String> addresses = Files.readAllLines(new File(dir, "addresses" + System.getProperty("server.fork", "")).toPath());
        InetSocketAddress httpAddress = new InetSocketAddress(addresses.get(0), 443);
        InetSocketAddress socketAddress = new InetSocketAddress(addresses.get(1), 443);
        SSLContext ssl = sslContext(new File(dir, "keystore.p12"));

        Store store = new Store();
        Sockets sockets = new Sockets(socketAddress, store);
        Router router = new Router(store, sockets);
        for (Api api : APIS) {
            api.register(router);
        }

        HttpsServer https = HttpsServer.create(httpAddress, 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", router);
        https.setExecutor(Executors.newFixedThreadPool(8));
        https.start();
        try {
            sockets.start(ssl);
        } catch (Exception e) {
            // e.g. BindException: the address is taken
            e.printStackTrace();
            System.exit(1);
        }
        System.out.println("server ready: https://" + httpAddress.getHostString() + ":" + httpAddress.getPort()
                + ", wss://" + socketAddress.getHostString() + ":" + socketAddress.getPort());

        if (Arrays.asList(args).contains("--exit-with-stdin")) {
            while (System.in.read() != -1) {
                // wait for the parent to go away
            }
            System.exit(0);
        }
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
