// Stand-in for net.mrbin99:laravel-echo-android (not served by any registry here): where the laravel-echo-server is and the auth headers sent with each subscription.
package net.mrbin99.laravelechoandroid;

import java.util.HashMap;
import java.util.Map;

public class EchoOptions {
    public String host;
    public Map<String, String> headers = new HashMap<>();
}
