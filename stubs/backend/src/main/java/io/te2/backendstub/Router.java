/*
 * Sends each request to the first added route whose segment pattern and method both match, passing
 * {name} segments decoded as parameters; otherwise it answers 404, a RuntimeException gives 400,
 * and the exchange is then closed.
 */
package io.te2.backendstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Part of the backend stand-in: finds the route for a request by method and path. */
final class Router implements HttpHandler {
    interface Handler {
        void handle(Call call) throws IOException;
    }

    private record Route(String method, String[] pattern, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();

    /** pattern: a path such as "/rest/venue/{venueId}/modules"; {name} matches one segment. */
    void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, segments(pattern), handler));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = segments(exchange.getRequestURI().getRawPath());
        try {
            for (Route route : routes) {
                Map<String, String> params = match(route.pattern, path);
                if (params != null && route.method.equals(exchange.getRequestMethod())) {
                    route.handler.handle(new Call(exchange, params));
                    return;
                }
            }
            new Call(exchange, Map.of()).error(404, "no route for " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI().getPath());
        } catch (RuntimeException e) {
            new Call(exchange, Map.of()).error(400, e.toString());
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> match(String[] pattern, String[] path) {
        if (pattern.length != path.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), Call.decode(path[i]));
            } else if (!pattern[i].equals(path[i])) {
                return null;
            }
        }
        return params;
    }

    private static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
