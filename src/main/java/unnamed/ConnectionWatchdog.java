package unnamed;

import cn.jalvotia.robber.Config;

final class ConnectionWatchdog implements Runnable {
    private ConnectionOpener connection;

    ConnectionWatchdog(ConnectionOpener connectionOpener) {
        this.connection = connectionOpener;
    }

    @Override
    public final void run() {
        while (!ConnectionOpener.isTimedOut(this.connection)) {
            synchronized (ConnectionOpener.getConnectLock(this.connection)) {
                if (ConnectionOpener.isTimedOut(this.connection)) {
                    return;
                }
                if (ConnectionOpener.getStartTime(this.connection) == -1) {
                    ConnectionOpener.startAttempt(this.connection);
                    continue;
                }
                if (System.currentTimeMillis() - ConnectionOpener.getStartTime(this.connection) >= Config.getInstance().getSpeed() * 1000) {
                    Log.write("连接超时");
                    ConnectionOpener.getRetryTask(this.connection).requestStop();
                    ConnectionOpener.startAttempt(this.connection);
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
