/*
 * Polls once a second until the ConnectionOpener reports a connection, starting the first attempt
 * and replacing any attempt that runs past the configured timeout.
 */
package unnamed;

import cn.jalvotia.robber.Config;

final class ConnectionWatchdog implements Runnable {
    private ConnectionOpener opener;

    ConnectionWatchdog(ConnectionOpener connectionOpener) {
        this.opener = connectionOpener;
    }

    @Override
    public final void run() {
        while (!ConnectionOpener.isConnected(this.opener)) {
            // The check and any restart run under the same lock ConnectThread uses to publish its
            // connection, so a connection set meanwhile is seen before a new attempt starts.
            synchronized (ConnectionOpener.getConnectLock(this.opener)) {
                if (ConnectionOpener.isConnected(this.opener)) {
                    return;
                }
                // A start time of -1 means no attempt yet; continue skips the sleep so the first
                // attempt begins at once.
                if (ConnectionOpener.getStartTime(this.opener) == -1) {
                    ConnectionOpener.startAttempt(this.opener);
                    continue;
                }
                // The timeout is configured in seconds, hence * 1000; the running attempt is told
                // to stop before a new one starts.
                if (System.currentTimeMillis() - ConnectionOpener.getStartTime(this.opener) >= Config.getInstance().getConnectTimeout() * 1000) {
                    Log.write("连接超时");
                    ConnectionOpener.getRetryTask(this.opener).requestStop();
                    ConnectionOpener.startAttempt(this.opener);
                }
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
