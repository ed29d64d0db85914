/*
 * Stands in for the old app's WM server (http/WMHttp and the utils/http/HttpWMpARENTUrl paths,
 * address flparent.wm.url or the student's WM address), which cannot be had: a replacement run on
 * 127.0.0.1 only, seeded from wm-seed.json, keeping what it is sent and answering from it.
 */
package server;

import com.google.gson.JsonElement;

import java.io.IOException;

public class WmServer extends ServerBase {

    public static final String URL_PROPERTY = "flparent.wm.url";

    private WmServer(int port) throws IOException {
        super(port, "/", "wm-seed.json");
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static WmServer start(int port) throws IOException {
        return new WmServer(port);
    }

    public static void main(String[] args) throws IOException {
        WmServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18092);
        System.out.println("WM server at " + server.address() + " (run the app with -D" + URL_PROPERTY + "=" + server.address() + ")");
    }

    @Override
    protected JsonElement error(String message) {
        return obj("code", 500, "msg", message);
    }
}
