// Stand-in for net.mrbin99:laravel-echo-android (not served by any registry here): callback for connection and channel events.
package net.mrbin99.laravelechoandroid;

public interface EchoCallback {
    void call(Object... args);
}
