/*
 * One connection attempt on its own thread: it opens the ConnectionOpener's URL and, under the
 * opener's lock, either hands the connection over or closes it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

final class ConnectThread extends StoppableThread {
    private ConnectionOpener owner;

    ConnectThread(ConnectionOpener connectionOpener, int index) {
        super(index);
        this.owner = connectionOpener;
    }

    @Override
    public final void run() {
        super.run();
        try {
            Connection connection = Connector.open(ConnectionOpener.getUrl(owner), Connector.READ_WRITE, true);
            synchronized (ConnectionOpener.getConnectLock(owner)) {
                // An attempt stopped while Connector.open was blocking closes its late connection
                // instead of replacing the opener's result.
                if (this.running) {
                    ConnectionOpener.setConnected(owner, true);
                    ConnectionOpener.setConnection(owner, connection);
                } else {
                    connection.close();
                }
            }
        } catch (IOException e) {
        }
        // A failed open is silent; the IOException is dropped and only the thread's exit is
        // logged.
        Log.write("try connect quit: " + this.index);
    }
}
