// Stand-in for the weather data server: answers "?lat=..&lon=.." with the nearest "latitude,longitude.json".
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public class WeatherServer {

    public static HttpServer start(File places) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String[] query = exchange.getRequestURI().getQuery().split("[=&]");
            File nearest = Arrays.stream(places.listFiles()).min(Comparator.comparingDouble(place -> {
                String[] at = place.getName().replace(".json", "").split(",");
                return Math.hypot(Double.parseDouble(at[0]) - Double.parseDouble(query[1]), Double.parseDouble(at[1]) - Double.parseDouble(query[3]));
            })).get();
            byte[] forecast = Files.readAllBytes(nearest.toPath());
            exchange.sendResponseHeaders(200, forecast.length);
            exchange.getResponseBody().write(forecast);
            exchange.close();
        });
        server.start();
        return server;
    }
}
