package license;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the vendor's licence server at http://www.fundtrack.example/secure/mon_auth.php
 * (that host cannot be reached here), for trying the program's licence refusals by hand. It always
 * refuses: no argument or setting makes it answer with days left. It listens on 127.0.0.1 only:
 * <ul>
 * <li>"/secure/mon_auth.php" (GET) prints the "sha1" of the user name it was asked about and answers
 * "TRIAL -1", an ended trial, or, when started with "lapsed", "-1", a lapsed subscription;</li>
 * <li>anything else gets 404.</li>
 * </ul>
 * Run: java license.LicenseSite [lapsed] [port]  (port 80 by default).
 */
public class LicenseSite {

    private final String answer;

    public LicenseSite(boolean lapsed) {
        answer = lapsed ? "-1" : "TRIAL -1";
    }

    public static void main(String[] args) throws IOException {
        boolean lapsed = args.length > 0 && args[0].equals("lapsed");
        int port = args.length > (lapsed ? 1 : 0) ? Integer.parseInt(args[lapsed ? 1 : 0]) : 80;
        LicenseSite site = new LicenseSite(lapsed);
        port = site.start(port);
        System.out.println("Licence server at http://127.0.0.1:" + port + "/secure/mon_auth.php, answering \""
                + site.answer + "\"");
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/secure/mon_auth.php")
                || !ex.getRequestMethod().equalsIgnoreCase("GET")) {
            send(ex, 404, "Not Found");
            return;
        }
        String sha1 = null;
        String query = ex.getRequestURI().getQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("sha1=")) {
                sha1 = pair.substring(5);
            }
        }
        System.out.println("sha1: " + sha1 + "  answered: " + answer);
        send(ex, 200, answer);
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
