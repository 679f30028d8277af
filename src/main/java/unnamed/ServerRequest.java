package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class ServerRequest extends HttpEngine implements cn.jalvotia.robber.NetworkClient, PacketListener {

    protected ServerRequest(Vector callbacks) {
        super(callbacks);
    }

    protected final String buildUrl() {
        // The gateway (host:port) is the application property "gateway" when it is set.
        String gateway = cn.jalvotia.robber.Robber.getInstance().getAppProperty("gateway");
        return "http://" + (gateway != null ? gateway.trim() : "10.0.0.172:80") + "/" + cn.jalvotia.robber.Config.getInstance().getZoneCode();
    }

    protected final void configureConnection(HttpConnection httpConnection) throws IOException {
        super.configureConnection(httpConnection);
        cn.jalvotia.robber.Config config = cn.jalvotia.robber.Config.getInstance();
        // The connection goes to the gateway in buildUrl. The configured host and port travel
        // in the X-Online-Host header.
        httpConnection.setRequestProperty("X-Online-Host", config.getHost() + ":" + config.getPort());
    }
}
