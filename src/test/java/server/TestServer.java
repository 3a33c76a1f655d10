package server;

import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.network.bean.order.PayOrderResponse;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/**
 * Starts the stand-in backend (stubs/server) once per test JVM, as its own process from
 * target/classes and target/server.classpath, through the tests' entry point TestMain (from
 * target/test-classes); it stops when this JVM ends (its standard input
 * closes). Its output goes to target/server/server<fork>.log. While another process holds the
 * addresses (another build's tests), it tries again for up to 3 minutes, then uses that server.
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
            String classpath = new File(target, "classes") + File.pathSeparator + new File(target, "test-classes") + File.pathSeparator
                    + new String(Files.readAllBytes(new File(target, "server.classpath").toPath()), StandardCharsets.UTF_8).trim();
            // each test fork has its own addresses (hostsN / addressesN of tools/server-cert.sh)
            String fork = System.getProperty("happy.fork", "");
            File log = new File(target, "server/server" + fork + ".log");
            long deadline = System.currentTimeMillis() + 180_000;
            while (!startOnce(base, classpath, log)) {
                if (System.currentTimeMillis() > deadline) {
                    java.util.List<String> addresses = Files.readAllLines(new File(target, "server/addresses" + fork).toPath());
                    if (listening(addresses.get(0)) && listening(addresses.get(1))) {
                        System.out.println("TestServer: using the server that holds the addresses");
                        break;
                    }
                    throw new IllegalStateException("the server could not bind its addresses");
                }
                Thread.sleep(500);
            }
            System.setProperty(STARTED, "true");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True once the server is ready, false when its addresses are in use. */
    private static boolean startOnce(File base, String classpath, File log) throws Exception {
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", classpath, "-Dserver.fork=" + System.getProperty("happy.fork", ""), "server.TestMain", "--exit-with-stdin")
                .directory(base)
                .redirectErrorStream(true)
                .redirectOutput(log)
                .start();
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            if (out.contains("server ready")) {
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
                return true;
            }
            if (!process.isAlive() && out.contains("BindException")) {
                return false;
            }
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                process.destroy();
                throw new IllegalStateException("the server did not start:\n" + out);
            }
            Thread.sleep(50);
        }
    }

    /**
     * A new user of the stand-in backend, made as the login screen makes one (SMS code, then
     * registration of the new phone), then logged in with extraLoginArgs (e.g. a location) added to
     * the login's arguments; the login answer.
     */
    public static VerifyCodeLoginBean newUser(String extraLoginArgs) throws Exception {
        start();
        String phone = "86" + (13000000000L + new Random().nextInt(1_000_000_000));
        VerifyCodeResponse login = smsLogin(phone, "");
        if (login.code != 0) {
            HttpUtil.doPost("https://backend.example/userApi/account/regist",
                    "{\"registType\":0,\"phone\":\"" + phone + "\"}", VerifyCodeResponse.class);
            login = smsLogin(phone, extraLoginArgs);
        }
        return login.getData();
    }

    /**
     * Test code pays for diamonds: the user of token makes a top-up of pack productId (1: 60
     * diamonds, 2: 300) as the wallet makes it, then TestMain's test-only request pays it.
     */
    public static void payTopUp(String token, int productId) throws Exception {
        String appToken = SharedPreferenceUtil.getString("login_token");
        SharedPreferenceUtil.saveString("login_token", token);
        try {
            PayOrderResponse order = HttpUtil.doPost("https://api.example/orderApi/payment/pricePayment",
                    "{\"productId\":" + productId + ",\"priceId\":" + productId + ",\"amount\":1,\"payType\":1}", PayOrderResponse.class);
            payOrder(order.getData().getOrderNo());
        } finally {
            SharedPreferenceUtil.saveString("login_token", appToken);
        }
    }

    /** TestMain's test-only request pays the logged-in user's top-up order orderNo. */
    public static void payOrder(String orderNo) throws Exception {
        BaseHttpResponse paid = HttpUtil.doPost("https://api.example/test/topUp/pay",
                "{\"orderNo\":\"" + orderNo + "\"}", BaseHttpResponse.class);
        if (paid.code != 0) {
            throw new IllegalStateException(paid.msg);
        }
    }

    private static VerifyCodeResponse smsLogin(String phone, String extraLoginArgs) throws Exception {
        VerifyCodeBean sms = HttpUtil.doPost("https://backend.example/userApi/login/sendSMS",
                "{\"phone\":\"" + phone + "\"}", VerifyCodeBean.class);
        return HttpUtil.doPost("https://backend.example/userApi/login/loginWithSMS",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + sms.getData() + "\"" + extraLoginArgs + "}",
                VerifyCodeResponse.class);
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
