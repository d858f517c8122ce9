// Stand-in for the ad-list service that the more-apps screen asks: a small HTTP server on
// loopback. GET /Apps_API/index.php/App/getApps?link=PACKAGE answers {"AdActivity":[...]} with
// the apps that the JSON file it is given lists under that package, {"PACKAGE":[{app_id, image,
// link, name, desc}, ...]}; a package that the file does not name gets an empty list.
// Run: java -cp <classes and gson> adlist.AdListServer PORT FILE
package adlist;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdListServer {

    public static final String PATH = "/Apps_API/index.php/App/getApps";

    /**
     * Starts serving the file on the loopback port (0 picks a free one); the caller stops it.
     */
    public static HttpServer start(int port, final String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String link = null;
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        if (pair.startsWith("link=")) {
                            link = URLDecoder.decode(pair.substring(5), "UTF-8");
                        }
                    }
                }
                JsonObject apps = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject answer = new JsonObject();
                answer.add("AdActivity", link != null && apps.has(link) ? apps.getAsJsonArray(link) : new JsonArray());
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("ad list on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
