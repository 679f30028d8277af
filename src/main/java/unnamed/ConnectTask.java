/*
 * Opens the session's socket to the configured server URL through ConnectionOpener, stores the
 * input and output streams in the SocketSession, starts its threads, then sends the encoded
 * connect message. The streams are set before startThreads because the reader and writer tasks
 * read them from the session.
 */
package unnamed;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.Robber;

import java.io.IOException;

import javax.microedition.io.SocketConnection;

final class ConnectTask implements Runnable {
    private SocketSession owner;

    ConnectTask(SocketSession socketSession) {
        this.owner = socketSession;
    }

    @Override
    public final void run() {
        try {
            Config config = Config.getInstance();
            SocketSession.setSocket(owner, (SocketConnection) ConnectionOpener.open(config.getServerUrl()));
            Log.write("连接成功");
            SocketSession.setInput(owner, SocketSession.socketOf(owner).openInputStream());
            SocketSession.setOutput(owner, SocketSession.socketOf(owner).openOutputStream());
            SocketSession.startThreads(owner);
            owner.sendBytes(config.encodeConnect());
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure shows the error text and sets loginState to -2; a reconnect is asked
            // for only while the session is still running.
            Robber.getInstance().showText("联网失败[" + e.getMessage() + "]");
            Robber.loginState = -2;
            if (SocketSession.isRunning(owner)) {
                Robber.getInstance().tryReconnect();
            }
        }
    }
}
