/* Part of the stand-ins for the servers that the plug-in calls: an HTTP server on 127.0.0.1 that answers JSON. */
package stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

abstract class LoopbackServer {
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);

    LoopbackServer() throws IOException {
        server.start();
    }

    interface Answer {
        /** answers a request: its query's parameters, and its body as "body" */
        JSONObject answer(Map<String, String> request) throws Exception;
    }

    void serve(String path, Answer answer) {
        server.createContext(path, exchange -> {
            Map<String, String> request = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                // Each value is stored as sent, still percent-encoded, unlike a real server, which
                // would decode it; a parameter holding a space or an ampersand reaches the answer
                // in its encoded form.
                request.put(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
            }
            request.put("body", new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            int status = 200;
            byte[] body;
            try {
                body = answer.answer(request).toString().getBytes("UTF-8");
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e).getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
