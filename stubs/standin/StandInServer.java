package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taldenia.rebindictplus.shared.RemoteSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app posts to, which can't be reached here: the translation service
 * (translate.php), the translation API of the sentence dialog (language/translate/v2), the error-report
 * service (reporter.php), the licence server (activateonline*.php: it always refuses) and the remote
 * settings (settings.json, served from stubs/standin/settings.json). It listens on a free loopback port
 * and sets RemoteSettings' server property, so every request of the app comes here with its path kept.
 * No service translates here: a translation is the text marked with the target language code; the
 * translation API refuses a request whose key is not the one in settings.json. It runs from the
 * project's root, where it finds that file.
 */
public class StandInServer {
    private static HttpServer server;
    private static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(RemoteSettings.SERVER_PROPERTY, address);
        return address;
    }

    /** The error reports received so far, each as the form it was sent in. */
    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<Map<String, String>>(reports);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        if (path.endsWith("/translate/translate.php")) {
            reply = "{\"to_text\": " + JSONObject.quote("[" + form.get("to_lang_code") + "] " + form.get("from_text")) + "}";
        } else if (path.endsWith("/language/translate/v2") && !settingsKey().equals(form.get("key"))) {
            // Like the API itself, refuses a request without the key the remote settings hand out.
            status = 400;
            reply = "{\"error\": {\"code\": 400, \"message\": \"API key not valid.\", \"status\": \"INVALID_ARGUMENT\"}}";
        } else if (path.endsWith("/language/translate/v2")) {
            reply = "{\"data\": {\"translations\": [{\"translatedText\": "
                    + JSONObject.quote("[" + form.get("target") + "] " + form.get("q")) + "}]}}";
        } else if (path.endsWith("/reporter.php")) {
            synchronized (StandInServer.class) {
                reports.add(form);
            }
            reply = "received";
        } else if (path.endsWith("/activateonline.php") || path.endsWith("/activateonlineoldcode.php")) {
            reply = "{\"activate\": \"no\", \"alert_title\": \"Not activated\", "
                    + "\"alert_body\": \"This is a local stand-in of the licence server: it activates no code.\", \"token\": \"\"}";
        } else if (path.endsWith("/settings.json")) {
            reply = settings();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String settings() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/standin/settings.json")), StandardCharsets.UTF_8);
    }

    private static String settingsKey() throws IOException {
        try {
            return new JSONObject(settings()).getString("api_key");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
