// Stand-in for net.mrbin99:laravel-echo-android (not served by any registry here): a laravel-echo-server client on the served socket.io client.
package net.mrbin99.laravelechoandroid;

import java.net.URISyntaxException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

public class Echo {

    private final EchoOptions options;
    private final Socket socket;

    public Echo(EchoOptions options) {
        this.options = options;
        try {
            socket = IO.socket(options.host);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Bad echo host: " + options.host, e);
        }
    }

    public void connect(EchoCallback success, EchoCallback error) {
        socket.on(Socket.EVENT_CONNECT, success::call);
        socket.on(Socket.EVENT_CONNECT_ERROR, error::call);
        socket.on(Socket.EVENT_ERROR, error::call);
        socket.connect();
    }

    public void disconnect() {
        socket.disconnect();
    }

    public Channel privateChannel(String name) {
        return new Channel("private-" + name);
    }

    public class Channel {
        private final String name;

        Channel(String name) {
            this.name = name;
            // (re)subscribe on every connect: the server forgets subscriptions when the connection drops
            socket.on(Socket.EVENT_CONNECT, args -> subscribe());
            if (socket.connected()) {
                subscribe();
            }
        }

        private void subscribe() {
            try {
                JSONObject headers = new JSONObject();
                for (Map.Entry<String, String> h : options.headers.entrySet()) {
                    headers.put(h.getKey(), h.getValue());
                }
                JSONObject auth = new JSONObject();
                auth.put("headers", headers);
                JSONObject param = new JSONObject();
                param.put("channel", name);
                param.put("auth", auth);
                socket.emit("subscribe", param);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public Channel listen(String event, EchoCallback callback) {
            // Unlike Laravel Echo, which prefixes an event name that does not start with a dot
            // with its event namespace, this stub listens for such a name exactly as given and
            // only strips a leading dot.
            String name = event.startsWith(".") ? event.substring(1) : event;
            socket.on(name, callback::call);
            return this;
        }
    }
}
