package unnamed;

import java.util.Vector;

import javax.microedition.io.HttpConnection;

public final class ServerRequest extends HttpEngine implements cn.jalvotia.robber.NetworkClient, MapCallback {

    protected ServerRequest(Vector urlList) {
        super(urlList);
    }

    protected final String buildUrl() {
        return new StringBuffer("http://10.0.0.172:80/").append(cn.jalvotia.robber.Config.getInstance().getZoneCode()).toString();
    }

    protected final void configureConnection(HttpConnection httpConnection) {
        super.configureConnection(httpConnection);
        cn.jalvotia.robber.Config config = cn.jalvotia.robber.Config.getInstance();
        // The connection goes to the fixed host in buildUrl. The configured host and port travel
        // in the X-Online-Host header.
        httpConnection.setRequestProperty("X-Online-Host",
                (new StringBuffer(String.valueOf(config.getHost()))).append(":").append(config.getPort())
                        .toString());
    }
}
