package banksite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for a bank's online-banking web site (no real bank site can be reached here), for the
 * Web Scout's tests and for trying the Web Scout tab by hand. It listens on 127.0.0.1 only:
 * <ul>
 * <li>"/" the home page, with a login form (user id, password; a script checks on submit that
 * both are filled in);</li>
 * <li>"/login" (POST) checks the user id and password against the site's own user, starts a
 * session (cookie BANKSESSION) and redirects to the accounts page; wrong ones give the home page
 * again with a message;</li>
 * <li>"/accounts" lists the two accounts (name, number, balance), the second row written by a
 * script with document.write;</li>
 * <li>"/activity?acct=N" an account's recent transactions (date, description, debit, credit,
 * balance), from the site's own data, dated back from today, with a link to its statements;</li>
 * <li>"/statements?acct=N" the transactions of the last statement, those before the recent ones;</li>
 * <li>"/logout" ends the session.</li>
 * </ul>
 * The pages behind the login send a visitor without a valid session back to "/".
 * Run: java banksite.BankSite [port]  (prints the URL, user id and password).
 */
public class BankSite {

    public static final String USER = "demo";
    public static final String PASSWORD = "secret1";

    /**
     * Account name, number, opening balance; then per transaction: days ago, description, amount.
     * The activity page shows the last STATEMENT_DAYS days, the statements page what came before.
     */
    private static final Object[][] ACCOUNTS = {
        { "Checking", "1234567890", "1000.00",
          new Object[][] {
              { new Integer(40), "MORTGAGE PAYMENT", "-650.00" },
              { new Integer(35), "PAYROLL DEPOSIT ACME CORP", "1500.00" },
              { new Integer(20), "PAYROLL DEPOSIT ACME CORP", "1500.00" },
              { new Integer(17), "CHECK 1001", "-250.00" },
              { new Integer(12), "GROCERY MART", "-84.37" },
              { new Integer(8), "ELECTRIC COMPANY", "-120.15" },
              { new Integer(3), "ATM WITHDRAWAL", "-60.00" } } },
        { "Savings", "9876543210", "5000.00",
          new Object[][] {
              { new Integer(33), "INTEREST PAYMENT", "3.95" },
              { new Integer(25), "TRANSFER FROM CHECKING", "200.00" },
              { new Integer(1), "INTEREST PAYMENT", "4.12" } } }
    };

    private static final int STATEMENT_DAYS = 30;

    private HttpServer server;
    private Set sessions = Collections.synchronizedSet(new HashSet());
    private SecureRandom random = new SecureRandom();
    private int logins;

    public static void main(String[] args) throws IOException {
        BankSite site = new BankSite();
        int port = site.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Bank site at http://127.0.0.1:" + port + "/  user id: " + USER
                + "  password: " + PASSWORD);
    }

    /** Starts the site on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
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

    public void stop() {
        server.stop(0);
    }

    /** Successful logins so far. */
    public int getLogins() {
        return logins;
    }

    /** The balance the site shows for account 1 or 2. */
    public static BigDecimal balance(int account) {
        Object[] acct = ACCOUNTS[account - 1];
        BigDecimal balance = new BigDecimal((String) acct[2]);
        Object[][] rows = (Object[][]) acct[3];
        for (int i = 0; i < rows.length; i++) {
            balance = balance.add(new BigDecimal((String) rows[i][2]));
        }
        return balance;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map params = parse(ex.getRequestURI().getRawQuery());
        if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
            params.putAll(parse(read(ex.getRequestBody())));
        }
        String session = cookie(ex, "BANKSESSION");
        boolean in = session != null && sessions.contains(session);

        if (path.equals("/login") && ex.getRequestMethod().equalsIgnoreCase("POST")) {
            if (USER.equals(params.get("userid")) && PASSWORD.equals(params.get("password"))) {
                String token = Long.toHexString(random.nextLong());
                sessions.add(token);
                logins++;
                ex.getResponseHeaders().add("Set-Cookie", "BANKSESSION=" + token + "; Path=/");
                redirect(ex, "/accounts");
            } else {
                send(ex, 200, home("The User ID or Password you entered is not correct."));
            }
        } else if (path.equals("/accounts") && in) {
            send(ex, 200, accounts());
        } else if ((path.equals("/activity") || path.equals("/statements")) && in) {
            int n = 0;
            try {
                n = Integer.parseInt((String) params.get("acct"));
            } catch (NumberFormatException e) {
                // not an account of this site
            }
            if (n < 1 || n > ACCOUNTS.length) {
                send(ex, 404, page("Not Found", "<p>No such account.</p>"));
            } else {
                send(ex, 200, activity(n, path.equals("/statements")));
            }
        } else if (path.equals("/logout")) {
            if (session != null) {
                sessions.remove(session);
            }
            send(ex, 200, home("You have logged out."));
        } else if (path.equals("/")) {
            send(ex, 200, home(null));
        } else if (path.equals("/accounts") || path.equals("/activity") || path.equals("/statements")) {
            redirect(ex, "/");
        } else {
            send(ex, 404, page("Not Found", "<p>The page you asked for is not here.</p>"));
        }
    }

    private static String home(String message) {
        return page("Welcome", (message == null ? "" : "<p class=\"error\">" + message + "</p>")
                + "<script type=\"text/javascript\">\n"
                + "function checkLogin(form) {\n"
                + "  if (form.userid.value == '' || form.password.value == '') {\n"
                + "    alert('Please enter your User ID and Password.');\n"
                + "    return false;\n"
                + "  }\n"
                + "  return true;\n"
                + "}\n"
                + "</script>\n"
                + "<h2>Online Banking</h2>\n"
                + "<form name=\"login\" method=\"post\" action=\"login\" onsubmit=\"return checkLogin(this)\">\n"
                + "User ID <input type=\"text\" name=\"userid\" size=\"12\"><br>\n"
                + "Password <input type=\"password\" name=\"password\" size=\"12\"><br>\n"
                + "<input type=\"submit\" value=\"Log In\">\n"
                + "</form>\n"
                + "<p><a href=\"rates.html\">Rates</a> | <a href=\"locations.html\">Branch Locations</a></p>\n");
    }

    private static String accounts() {
        StringBuffer body = new StringBuffer();
        body.append("<p><a href=\"logout\">Log Out</a></p>\n<h2>Your Accounts</h2>\n");
        body.append("<table border=\"1\">\n<tr><th>Account</th><th>Account Number</th><th>Balance</th></tr>\n");
        for (int i = 0; i < ACCOUNTS.length; i++) {
            String row = "<tr><td><a href=\"activity?acct=" + (i + 1) + "\">" + ACCOUNTS[i][0] + "</a></td><td>"
                    + mask((String) ACCOUNTS[i][1]) + "</td><td>" + money(balance(i + 1)) + "</td></tr>";
            if (i == 0) {
                body.append(row).append('\n');
            } else {
                // the way bank pages often build rows: written by a script as the page loads
                body.append("<script type=\"text/javascript\">document.write('").append(row).append("');</script>\n");
            }
        }
        body.append("</table>\n");
        return page("Accounts", body.toString());
    }

    private static String activity(int account, boolean statement) {
        Object[] acct = ACCOUNTS[account - 1];
        Object[][] rows = (Object[][]) acct[3];
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        BigDecimal balance = new BigDecimal((String) acct[2]);
        StringBuffer body = new StringBuffer();
        body.append("<p><a href=\"accounts\">Accounts</a> | <a href=\"statements?acct=").append(account)
                .append("\">Statements</a> | <a href=\"logout\">Log Out</a></p>\n");
        body.append("<h2>").append(acct[0]).append(' ').append(mask((String) acct[1]))
                .append(statement ? " - Last Statement" : " - Recent Activity").append("</h2>\n");
        body.append("<table border=\"1\">\n<tr><th>Date</th><th>Description</th><th>Debits</th>"
                + "<th>Credits</th><th>Balance</th></tr>\n");
        for (int i = 0; i < rows.length; i++) {
            int daysAgo = ((Integer) rows[i][0]).intValue();
            BigDecimal amount = new BigDecimal((String) rows[i][2]);
            balance = balance.add(amount);
            if ((daysAgo > STATEMENT_DAYS) != statement) {
                continue;
            }
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -daysAgo);
            body.append("<tr><td>").append(format.format(day.getTime())).append("</td><td>")
                    .append(rows[i][1]).append("</td><td>")
                    .append(amount.signum() < 0 ? money(amount.negate()) : "&nbsp;").append("</td><td>")
                    .append(amount.signum() >= 0 ? money(amount) : "&nbsp;").append("</td><td>")
                    .append(money(balance)).append("</td></tr>\n");
        }
        body.append("</table>\n");
        return page(statement ? "Statements" : "Account Activity", body.toString());
    }

    private static String page(String title, String body) {
        return "<html><head><title>First Stand-in Bank - " + title + "</title></head>\n<body>\n"
                + body + "</body></html>\n";
    }

    private static String mask(String number) {
        return "XXXXXX" + number.substring(number.length() - 4);
    }

    private static String money(BigDecimal amount) {
        return new java.text.DecimalFormat("$#,##0.00").format(amount);
    }

    private static void redirect(HttpExchange ex, String path) throws IOException {
        ex.getResponseHeaders().add("Location", path);
        ex.sendResponseHeaders(302, -1);
    }

    private static void send(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes("ISO-8859-1");
        ex.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String cookie(HttpExchange ex, String name) {
        java.util.List headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (int i = 0; i < headers.size(); i++) {
            String[] parts = ((String) headers.get(i)).split(";");
            for (int k = 0; k < parts.length; k++) {
                String part = parts[k].trim();
                if (part.startsWith(name + "=")) {
                    return part.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static Map parse(String query) throws IOException {
        Map map = new HashMap();
        if (query == null) {
            return map;
        }
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pairs[i].substring(0, eq), "ISO-8859-1"),
                        URLDecoder.decode(pairs[i].substring(eq + 1), "ISO-8859-1"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("ISO-8859-1");
    }
}
