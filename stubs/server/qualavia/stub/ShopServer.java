// Stand-in for the shop's backend (the REST API under /api/..., which can't be had here): a small Jetty server
// with its state in memory (Store, seeded from stubs/data/shop.json) that computes its answers from the requests.
package qualavia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** One endpoint: answers a request with an object that Gson writes, or throws Failure. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** An error answer: its status (with the standard reason phrase) and a JSON body. */
    public static class Failure extends RuntimeException {
        final int status;
        final Object body;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
            this.body = Store.map("message", message);
        }
    }

    /** The parts of a request that the routes read. */
    public static class Req {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public JsonObject json = new JsonObject();
        public final HttpServletRequest http;
        final Store store;

        Req(HttpServletRequest http, Store store) {
            this.http = http;
            this.store = store;
            this.method = http.getMethod();
            this.path = http.getRequestURI();
        }

        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (params.containsKey(name)) return params.get(name);
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int intParam(String name, int otherwise) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? otherwise : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        public String header(String name) {
            return http.getHeader(name);
        }

        public String lang() {
            String l = header("X-Localization");
            return l == null || l.isEmpty() ? "ru" : l;
        }

        public String device() {
            String d = header("Device-Token");
            return d == null ? "" : d;
        }

        /** The signed-in user, or null for a guest (an unknown or revoked token counts as a guest). */
        public JsonObject user() {
            return store.userByToken(header("Authorization"));
        }

        /** The signed-in user; a request without a valid token is answered 401. */
        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) throw new Failure(401, "Unauthenticated.");
            return user;
        }
    }

    private static class Entry {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Route route;

        Entry(String method, String template, Route route) {
            this.method = method;
            this.route = route;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    public final Store store;
    private final List<Entry> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private Server jetty;

    public ShopServer(Store store) {
        this.store = store;
        route("GET", "/images/{name}", req -> new Image(store.image(req.param("name"))));
        CatalogRoutes.register(this);
        ProfileRoutes.register(this);
        AuthRoutes.register(this);
        CartRoutes.register(this);
        ProductRoutes.register(this);
        MessageRoutes.register(this);
    }

    public void route(String method, String template, Route route) {
        routes.add(new Entry(method, template, route));
    }

    /** Starts a server seeded from the data file on a port of this machine (0: a free one). */
    public static ShopServer start(int port) throws Exception {
        ShopServer server = new ShopServer(new Store());
        server.listen(port);
        return server;
    }

    public void listen(int port) throws Exception {
        jetty = new Server();
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);
        jetty.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
                    throws IOException {
                base.setHandled(true);
                if (Integer.valueOf(0).equals(store.failing.get(request.getRequestURI()))) base.getHttpChannel().abort(new IOException("connection dropped"));
                else serve(request, response);
            }
        });
        jetty.start();
        store.baseUrl = url();
    }

    public int port() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() throws Exception {
        jetty.stop();
    }

    private void serve(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Req req = new Req(request, store);
        Object answer;
        int status = 200;
        try {
            read(req);
            answer = dispatch(req);
        } catch (Failure f) {
            status = f.status;
            answer = f.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = Store.map("message", String.valueOf(e));
        }
        response.setStatus(status);
        if (answer instanceof Image) {
            response.setContentType("image/png");
            response.getOutputStream().write(((Image) answer).bytes);
            return;
        }
        response.setContentType("application/json; charset=utf-8");
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        response.getOutputStream().write(body);
    }

    private Object dispatch(Req req) throws Exception {
        if (store.failing.containsKey(req.path)) throw new Failure(store.failing.get(req.path), "Server Error");
        for (Entry e : routes) {
            Matcher m = e.pattern.matcher(req.path);
            if (e.method.equals(req.method) && m.matches()) {
                for (int i = 0; i < e.names.size(); i++) req.pathParams.put(e.names.get(i), m.group(i + 1));
                synchronized (store) {
                    return e.route.handle(req);
                }
            }
        }
        throw new Failure(404, "Not found: " + req.method + " " + req.path);
    }

    private static void read(Req req) throws Exception {
        HttpServletRequest http = req.http;
        String type = http.getContentType() == null ? "" : http.getContentType();
        if (type.startsWith("multipart/")) {
            http.setAttribute(Request.MULTIPART_CONFIG_ELEMENT, new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
            for (Part part : http.getParts()) {
                byte[] bytes = readAll(part.getInputStream());
                if (part.getSubmittedFileName() != null) req.files.put(part.getName(), bytes);
                else req.params.put(part.getName(), new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/json")) {
            String body = new String(readAll(http.getInputStream()), StandardCharsets.UTF_8);
            if (!body.isBlank() && JsonParser.parseString(body).isJsonObject()) req.json = JsonParser.parseString(body).getAsJsonObject();
        }
        for (Map.Entry<String, String[]> p : http.getParameterMap().entrySet()) req.params.put(p.getKey(), p.getValue()[0]);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static class Image {
        final byte[] bytes;

        Image(byte[] bytes) {
            if (bytes == null) throw new Failure(404, "No such image");
            this.bytes = bytes;
        }
    }

    /** Runs the stand-in by itself: java ... qualavia.stub.ShopServer [port] */
    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in serving at " + server.url() + ", its socket at " + new EchoServer(server.store).url());
    }
}
