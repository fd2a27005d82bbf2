// Part of the stand-in host: runs the app under Robolectric against the shop stand-in. It starts the server once on
// a free port of this machine and points the app's settings (qualavia.api.url, qualavia.socket.url) at it before
// Android creates the Application; each test starts from the seed data.
package qualavia.stub;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ShopRunner extends RobolectricTestRunner {

    /** The ANDROID_ID of the phone that Robolectric stands in for. */
    public static final String DEVICE_ID = "5a1b2c3d4e5f6a7b";
    private static ShopServer server;
    private static EchoServer echo;

    public ShopRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // As on the phone, the VM is Dalvik: Retrofit then delivers its answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        server();
    }

    /** The one server of this JVM (its classes are shared with the tests' sandbox). */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("the shop stand-in did not start", e);
            }
            System.setProperty("qualavia.api.url", server.url());
            try {
                echo = new EchoServer(server.store);
            } catch (Exception e) {
                throw new IllegalStateException("the socket stand-in did not start", e);
            }
            System.setProperty("qualavia.socket.url", echo.url());
        }
        return server;
    }

    /** The socket stand-in (laravel-echo-server) of this JVM. */
    public static EchoServer echo() {
        server();
        return echo;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("qualavia.stub")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        server().store.reset();
        echo.dropClients();
        // Like every phone, the device has an ANDROID_ID before the app starts (App reads it as Device-Token).
        ClassLoader android = sandbox.getRobolectricClassLoader();
        android.loadClass("android.provider.Settings$Secure")
                .getMethod("putString", android.loadClass("android.content.ContentResolver"), String.class, String.class)
                .invoke(null, null, "android_id", DEVICE_ID);
        // As in a new process, no message of an earlier test's screen is current in Material's message queue (a new
        // message queued behind it is held only weakly, and a GC could drop it).
        Field snackbars = android.loadClass("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
