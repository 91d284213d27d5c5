package errlog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the vendor's error-log collector at https://www.errlog.example/errlog/errlog.php
 * (that host cannot be reached here), for trying Help > Send Error Log by hand. It listens over
 * HTTPS on 127.0.0.1 only, with the key and certificate of a PKCS12 keystore:
 * <ul>
 * <li>"/errlog/errlog.php" (POST, multipart/form-data) takes the field "email" and the file
 * "monerrlog" (the zipped log), saves the file in its folder under a new numbered name, prints the
 * e-mail, the saved file and its size, and answers 200;</li>
 * <li>anything else gets 404.</li>
 * </ul>
 * Run: java errlog.ErrorLogSite keystore.p12 password [port] [folder]  (port 443 and folder
 * "errlogs" by default).
 */
public class ErrorLogSite {

    private File folder;
    private int saved;

    public ErrorLogSite(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java errlog.ErrorLogSite keystore.p12 password [port] [folder]");
            System.exit(2);
        }
        ErrorLogSite site = new ErrorLogSite(new File(args.length > 3 ? args[3] : "errlogs"));
        int port = site.start(args[0], args[1].toCharArray(), args.length > 2 ? Integer.parseInt(args[2]) : 443);
        System.out.println("Error-log collector at https://127.0.0.1:" + port + "/errlog/errlog.php, saving into "
                + site.folder.getAbsolutePath());
    }

    /** Starts the collector on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    public int start(String keystore, char[] password, int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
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
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = !ex.getRequestURI().getPath().equals("/errlog/errlog.php")
                || !ex.getRequestMethod().equalsIgnoreCase("POST")
                || type == null || type.indexOf("boundary=") < 0
                ? null : type.substring(type.indexOf("boundary=") + 9).replaceAll("\"", "");
        // one char per byte, so a part's text gives back its bytes unchanged
        String body = new String(read(ex.getRequestBody()), "ISO-8859-1");
        String email = null;
        String log = null;
        for (int at = boundary == null ? -1 : body.indexOf("--" + boundary); at >= 0;) {
            int headers = at + boundary.length() + 4;
            int content = body.indexOf("\r\n\r\n", headers);
            int end = content < 0 ? -1 : body.indexOf("\r\n--" + boundary, content);
            if (end < 0) {
                break;
            }
            String disposition = body.substring(headers, content);
            if (disposition.indexOf("name=\"email\"") >= 0) {
                email = body.substring(content + 4, end);
            } else if (disposition.indexOf("name=\"monerrlog\"") >= 0) {
                log = body.substring(content + 4, end);
            }
            at = end + 2;
        }
        if (log == null) {
            send(ex, 404, "Not Found");
            return;
        }
        folder.mkdirs();
        File file;
        synchronized (this) {
            do {
                file = new File(folder, "monerrlog-" + (++saved) + ".zip");
            } while (file.exists());
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(log.getBytes("ISO-8859-1"));
            } finally {
                out.close();
            }
        }
        System.out.println("email: " + email + "  saved: " + file.getAbsolutePath() + "  (" + file.length() + " bytes)");
        send(ex, 200, "Thank you");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) >= 0;) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
