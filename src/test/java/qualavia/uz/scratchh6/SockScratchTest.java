package qualavia.uz.scratchh6;

import io.socket.client.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import qualavia.stub.ShopRunner;

@RunWith(ShopRunner.class)
public class SockScratchTest {
  @Test
  public void run() throws Exception {
    String tok = ShopRunner.server().store.issueToken(1);
    IO.Options o = new IO.Options(); o.forceNew = true;
    Socket so = IO.socket(System.getProperty("qualavia.socket.url"), o);
    for (String ev : new String[]{"connect","connect_error","disconnect","reconnect_attempt"}) so.on(ev, args -> { System.out.println("SCRATCH client " + ev + " " + java.util.Arrays.toString(args)); if (args.length>0 && args[0] instanceof Throwable) ((Throwable)args[0]).printStackTrace(System.out); });
    so.io().on(Manager.EVENT_TRANSPORT, args -> {
      io.socket.engineio.client.Transport t = (io.socket.engineio.client.Transport) args[0];
      System.out.println("SCRATCH transport " + t.name);
      t.on(io.socket.engineio.client.Transport.EVENT_REQUEST_HEADERS, a -> System.out.println("SCRATCH req headers " + a[0]));
      t.on(io.socket.engineio.client.Transport.EVENT_RESPONSE_HEADERS, a -> System.out.println("SCRATCH resp headers " + a[0]));
    });
    so.on("App\\Events\\User\\MessageCreate", args -> System.out.println("SCRATCH EVENT " + java.util.Arrays.toString(args)));
    so.connect();
    JSONObject p = new JSONObject(); JSONObject auth = new JSONObject(); JSONObject h = new JSONObject();
    h.put("Authorization", "Bearer " + tok); auth.put("headers", h); p.put("channel", "private-User.1"); p.put("auth", auth);
    so.emit("subscribe", p);
    Thread.sleep(4000);
    System.out.println("SCRATCH listeners " + ShopRunner.echo().listeners(1));
    qualavia.stub.MessageRoutes.reply(ShopRunner.server().store, 1, "hi");
    Thread.sleep(1000);
  }
}
