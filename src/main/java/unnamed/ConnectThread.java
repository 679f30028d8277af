package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

final class ConnectThread extends StoppableThread {
    private ConnectionOpener owner;

    ConnectThread(ConnectionOpener connectionOpener, int i) {
        super(i);
        this.owner = connectionOpener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Connection open = Connector.open(ConnectionOpener.getUrl(owner), 3, true);
            synchronized (ConnectionOpener.getConnectLock(owner)) {
                if (this.running) {
                    ConnectionOpener.setConnected(owner, true);
                    ConnectionOpener.setConnection(owner, open);
                } else {
                    open.close();
                }
            }
        } catch (IOException e) {
        }
        Log.write("try connect quit: " + this.index);
    }
}
