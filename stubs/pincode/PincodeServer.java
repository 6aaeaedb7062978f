// Stand-in for the pincode look-up the app calls at http://www.postalpincode.in/api/pincode/{pin}
// (MyAccountDetailActivity, AgentEnrollmentActivity, EnrollSupplierFormActivity): a small HTTP
// server that answers from a pincode file the user gives. The app reaches it, unchanged, through
// the JVM's proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
//
// Start: java stubs/pincode/PincodeServer.java PORT FILE (e.g. 8089 stubs/pincode/pincodes.csv)
//
// FILE is CSV, one post office a line, the first line naming the columns: a "Pincode" column, and
// the post office's fields as the app reads them (Name, District, State, Circle, Country), e.g.
//     Pincode,Name,District,State,Circle,Country
//     522001,Guntur Bazar,Guntur,Andhra Pradesh,Andhra Pradesh,India
// Values hold no commas. GET /api/pincode/{pin} answers {"Status":"Success","PostOffice":[{..}]}
// with the pin's post offices in file order, or {"Status":"Error","PostOffice":null} when the
// file has none.
package pincode;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PincodeServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Pincode look-up on port " + server.getAddress().getPort()
                + ": run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getAddress().getPort());
    }

    /** Serves the file's pincodes on the port (0: a free one) until stopped. */
    public static HttpServer start(int port, File file) throws IOException {
        Map<String, List<String>> offices = read(file);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/pincode/", exchange -> answer(exchange, offices));
        server.start();
        return server;
    }

    /** Each pincode's post offices, as JSON objects, from the CSV file. */
    private static Map<String, List<String>> read(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).trim().split(",", -1);
        Map<String, List<String>> offices = new LinkedHashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] values = line.trim().split(",", -1);
            StringBuilder json = new StringBuilder("{");
            String pin = null;
            for (int i = 0; i < columns.length && i < values.length; i++) {
                if (columns[i].trim().equals("Pincode")) {
                    pin = values[i].trim();
                } else {
                    json.append(json.length() > 1 ? "," : "").append(quote(columns[i].trim())).append(':').append(quote(values[i].trim()));
                }
            }
            offices.computeIfAbsent(pin, k -> new ArrayList<>()).add(json.append('}').toString());
        }
        return offices;
    }

    private static void answer(HttpExchange exchange, Map<String, List<String>> offices) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<String> found = offices.get(path.substring(path.lastIndexOf('/') + 1));
        String body = found == null ? "{\"Status\":\"Error\",\"PostOffice\":null}"
                : "{\"Status\":\"Success\",\"PostOffice\":[" + String.join(",", found) + "]}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
