// Stand-in for the bus API server (host bus-api.example in the app), which can't be had here: a small
// HTTP server (JDK only) that answers the three endpoints the app calls, computing every answer from
// a routes file (stubs/routes.txt: each bus number with its stops in order).
// Start: java stubs/busapi/BusApiServer.java 8080 [routes file]; point the app at it with -Dbus_api=http://localhost:8080
package busapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusApiServer {
    private final Map<String, List<String>> routes = new LinkedHashMap<>();
    private final HttpServer server;

    public BusApiServer(int port, Path routesFile) throws IOException {
        for (String line : Files.readAllLines(routesFile, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) continue;
            List<String> stops = new ArrayList<>();
            for (String stop : line.substring(eq + 1).split(",")) stops.add(stop.trim());
            routes.put(line.substring(0, eq).trim(), stops);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/get_routes_by_bus_num", exchange -> {
            List<String> stops = routes.get(query(exchange, "bus_num"));
            // data is JSON text of its own, which the app parses a second time
            reply(exchange, stops == null ? null : quote("{\"route\":" + array(stops) + "}"));
        });
        server.createContext("/list_of_bus_on_bus_stop", exchange -> {
            String stop = query(exchange, "bus_stop");
            reply(exchange, buses(stop, stop));
        });
        server.createContext("/get_bus_numbers_by_source_and_destination", exchange ->
                reply(exchange, buses(query(exchange, "source"), query(exchange, "destination"))));
    }

    public static void main(String[] args) throws IOException {
        BusApiServer server = new BusApiServer(Integer.parseInt(args[0]),
                Paths.get(args.length > 1 ? args[1] : "stubs/routes.txt"));
        server.start();
        System.out.println("Bus API stand-in on http://localhost:" + server.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The bus numbers whose route holds both stops, as a JSON array, or null when there are none. */
    private String buses(String first, String second) {
        List<String> found = new ArrayList<>();
        for (Map.Entry<String, List<String>> route : routes.entrySet()) {
            if (route.getValue().contains(first) && route.getValue().contains(second)) found.add(route.getKey());
        }
        return found.isEmpty() ? null : array(found);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) return URLDecoder.decode(parts.length > 1 ? parts[1] : "", StandardCharsets.UTF_8);
        }
        return "";
    }

    /** Answers status_code 201 with the data, or 404 when there is none. */
    private static void reply(HttpExchange exchange, String data) throws IOException {
        String body = data == null ? "{\"status_code\":404,\"data\":\"not found\"}"
                : "{\"status_code\":201,\"data\":" + data + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String array(List<String> items) {
        List<String> quoted = new ArrayList<>();
        for (String item : items) quoted.add(quote(item));
        return "[" + String.join(",", quoted) + "]";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
