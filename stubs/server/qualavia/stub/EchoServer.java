// Stand-in for the shop's laravel-echo-server (Socket.IO 2 on port 6001, which can't be had here): a netty-socketio
// server on its own free port of this machine. A client "subscribe"s to private-User.<id> with its bearer token in
// auth.headers.Authorization and joins that channel only when the token belongs to that user; Store.events then
// sends each event of the user (App\Events\User\MessageCreate, App\Events\User\CartUpdated) to the channel as
// (channel, data), as laravel-echo-server does.
package qualavia.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;

public class EchoServer {

    private final SocketIOServer server;
    private final int port;

    public EchoServer(Store store) throws IOException {
        port = freePort();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // ShopRunner makes the VM say it is Dalvik (for Retrofit); netty then takes it for Android with Java 6 and
        // would compress with JZlib, which is not here: the answers go uncompressed.
        config.setHttpCompression(false);
        config.setWebsocketCompression(false);
        server = new SocketIOServer(config);
        // Only a private-User channel whose token matches joins, checked against the store.
        // laravel-echo-server instead asks the app's auth endpoint, joins public channels
        // unchecked, and also handles unsubscribe, which is ignored here.
        server.addEventListener("subscribe", Map.class, (client, data, ack) -> {
            Object channel = data.get("channel");
            Object auth = data.get("auth");
            Object headers = auth instanceof Map ? ((Map<?, ?>) auth).get("headers") : null;
            Object token = headers instanceof Map ? ((Map<?, ?>) headers).get("Authorization") : null;
            synchronized (store) {
                JsonObject user = store.userByToken(token == null ? null : token.toString());
                if (user != null && ("private-User." + user.get("id").getAsInt()).equals(channel)) client.joinRoom((String) channel);
            }
        });
        ObjectMapper json = new ObjectMapper();
        Gson gson = new GsonBuilder().serializeNulls().create();
        store.events = (userId, event, data) -> {
            String channel = "private-User." + userId;
            try {
                // Written as the JSON the REST answers use (Gson), then sent as a JSON tree.
                server.getRoomOperations(channel).sendEvent(event, channel, json.readTree(gson.toJson(data)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        };
        server.start();
    }

    /** Closes every client's socket: the previous test's phone is gone, and its sockets with it. */
    public void dropClients() {
        for (SocketIOClient client : server.getAllClients()) client.disconnect();
    }

    /** How many clients have joined the user's channel. */
    public int listeners(int userId) {
        return server.getRoomOperations("private-User." + userId).getClients().size();
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.stop();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket()) {
            socket.bind(new InetSocketAddress("127.0.0.1", 0));
            return socket.getLocalPort();
        }
    }
}
