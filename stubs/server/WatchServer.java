/*
 * Stands in for the student watch's server (http/WatchRequester, address flparent.watch.url),
 * which cannot be had: a replacement run on 127.0.0.1 only, seeded from watch-seed.json, keeping
 * what it is sent and answering from it.
 */
package server;

import com.google.gson.JsonElement;

import java.io.IOException;

public class WatchServer extends ServerBase {

    public static final String URL_PROPERTY = "flparent.watch.url";

    private WatchServer(int port) throws IOException {
        super(port, "/", "watch-seed.json");
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static WatchServer start(int port) throws IOException {
        return new WatchServer(port);
    }

    public static void main(String[] args) throws IOException {
        WatchServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18093);
        System.out.println("Watch server at " + server.address() + " (run the app with -D" + URL_PROPERTY + "=" + server.address() + ")");
    }

    @Override
    protected JsonElement error(String message) {
        return obj("code", 500, "msg", message);
    }
}
