package server;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the stand-in backend (stubs/server) once per test JVM, as its own process from
 * target/classes and target/server.classpath; it stops when this JVM ends (its standard input
 * closes). Its output goes to target/server/server.log. When another build's server already holds
 * the addresses, that one is used.
 */
public class TestServer {
    private static final String STARTED = "happy.test.server";

    public static synchronized void start() {
        // a system property, not a static field: Robolectric loads this class once per sandbox
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            File base = new File(System.getProperty("user.dir"));
            File target = new File(base, "target");
            String classpath = new File(target, "classes") + File.pathSeparator
                    + new String(Files.readAllBytes(new File(target, "server.classpath").toPath()), StandardCharsets.UTF_8).trim();
            File log = new File(target, "server/server.log");
            Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", classpath, "server.Main", "--exit-with-stdin")
                    .directory(base)
                    .redirectErrorStream(true)
                    .redirectOutput(log)
                    .start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long deadline = System.currentTimeMillis() + 60_000;
            while (true) {
                String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                if (out.contains("server ready")) {
                    break;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("the server did not get ready in 60 s:\n" + out);
                }
                if (!process.isAlive()) {
                    if (listening("127.0.0.1") && listening("127.0.0.2")) {
                        System.out.println("TestServer: using the server already running; ours said: " + out);
                        break;
                    }
                    throw new IllegalStateException("the server did not start:\n" + out);
                }
                Thread.sleep(50);
            }
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean listening(String address) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, 443), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
