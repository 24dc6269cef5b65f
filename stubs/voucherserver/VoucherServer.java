/*
 * Stand-in for the voucher service that checks redeem codes (GET /voucher_verify.php?key=..., see
 * the app's SyncThread), which can't be had here. It knows no code, so it refuses every request
 * with 403, which the app reports as "Activation failed.". The app's address of it is the
 * voucher_url setting (ConfigUtils.PROPERTIES).
 * Start: java -cp target/classes voucherserver.VoucherServer [port] (8810 by default).
 */
package voucherserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class VoucherServer {
    private HttpServer server;

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/voucher_verify.php", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new VoucherServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8810);
        System.out.println("voucher service stand-in on 127.0.0.1:" + port);
    }
}
