// Stands in for the input-tools transliteration service, which cannot be reached here.
package inputtools;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Answers "text=WORD&amp;ime=transliteration_en_CODE" (query or body) in the service's reply form
 * ["SUCCESS",[["WORD",["RESULT"]]]], RESULT being WORD written letter by letter in Devanagari.
 * It listens on the loopback address at a free port and stops itself after maxRequests answers or
 * lifetimeMs, whichever comes first.
 */
public final class InputToolsStub {
    // Devanagari letter for a..z.
    private static final String LETTERS = "अबकदएफगहइजकलमनओपकरसतउववकयज";

    private final HttpServer server;
    private final Timer timer = new Timer(true);
    private int left;

    private InputToolsStub(int maxRequests, long lifetimeMs) throws IOException {
        left = maxRequests;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/inputtools/request", this::answer);
        server.start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        }, lifetimeMs);
    }

    public static InputToolsStub start(int maxRequests, long lifetimeMs) throws IOException {
        return new InputToolsStub(maxRequests, lifetimeMs);
    }

    /** The address to set as the keyboard's "inputToolsUrl". */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/inputtools/request";
    }

    public void stop() {
        timer.cancel();
        server.stop(0);
    }

    public static String transliterate(String word) {
        StringBuilder out = new StringBuilder();
        for (char c : word.toLowerCase().toCharArray()) {
            out.append(c >= 'a' && c <= 'z' ? LETTERS.charAt(c - 'a') : c);
        }
        return out.toString();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String params = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (params == null || body.length() > 0) {
                params = body;
            }
        }
        String word = "";
        for (String pair : params.split("&")) {
            if (pair.startsWith("text=")) {
                word = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8.name());
            }
        }
        byte[] reply = ("[\"SUCCESS\",[[\"" + word + "\",[\"" + transliterate(word) + "\"]]]]").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        if (--left <= 0) {
            // Stopped off the handler's thread, which stop() waits for.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    stop();
                }
            }, 0);
        }
    }
}
