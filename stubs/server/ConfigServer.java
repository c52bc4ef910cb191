// Stand-in for the app's two outside servers (PROJECT.md, "Settings and the config server"):
//  - the config server that Splash_Activity asks for this app's settings through apidata:
//    GET /authentication/autho-apps/api/get_app_data?package_name=..&api_key=..
//    answers the stored settings of that package (data/<package_name>.json), or, for an unknown
//    package, {"status":"false","message":..}, which has none of the keys Splash_Activity reads,
//    so the splash stays. The api_key (a hash of the signing certificate) is not checked.
//  - the download counter that ApplicationClass.plus_one posts to:
//    POST /download_count with the form field package_name; counts per package in memory,
//    prints the count and answers {"status":"true"}.
// The addresses the app uses are the string resources config_server_url and download_count_url.
// JDK only. Run: java stubs/server/ConfigServer.java [port, default 8765] [data dir]
// (data dir default: stubs/server/data under the working directory, else data/ beside this file).
// Listens on 127.0.0.1 only; stop it with Ctrl-C or kill <pid>.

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
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    static final String BASE_PATH = "/authentication/autho-apps/api/";

    static Path dataDir;
    static final Map<String, Integer> downloads = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        dataDir = args.length > 1 ? Paths.get(args[1]) : defaultDataDir();

        // No executor is set, so requests are handled one at a time on the server's thread.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE_PATH + "get_app_data", ConfigServer::getAppData);
        server.createContext("/download_count", ConfigServer::downloadCount);
        server.start();
        System.out.println("ConfigServer listening on http://127.0.0.1:" + port + "/ (data: "
                + dataDir.toAbsolutePath().normalize() + ")");
    }

    static Path defaultDataDir() throws Exception {
        Path inWorkDir = Paths.get("stubs", "server", "data");
        if (Files.isDirectory(inWorkDir)) {
            return inWorkDir;
        }
        Path source = Paths.get(ConfigServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return source.getParent().resolve("data");
    }

    static void getAppData(HttpExchange exchange) throws IOException {
        String packageName = parseForm(exchange.getRequestURI().getRawQuery()).get("package_name");
        // Only plain package names map to a file, so the query cannot reach outside the data dir.
        Path file = packageName != null && packageName.matches("[A-Za-z0-9_.]+")
                ? dataDir.resolve(packageName + ".json") : null;
        if (file != null && Files.isRegularFile(file)) {
            System.out.println("get_app_data " + packageName + ": " + file);
            send(exchange, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } else {
            System.out.println("get_app_data " + packageName + ": unknown package");
            send(exchange, "{\"status\":\"false\",\"message\":\"unknown package_name\"}");
        }
    }

    static void downloadCount(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = parseForm(body).get("package_name");
        int count = downloads.merge(String.valueOf(packageName), 1, Integer::sum);
        System.out.println("download_count " + packageName + ": " + count);
        send(exchange, "{\"status\":\"true\"}");
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
