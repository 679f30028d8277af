/*
 * Opens a connection to a URL by running a ConnectionWatchdog on a new thread and blocking until
 * that thread ends. The opener holds the state it shares with helper threads. startAttempt counts
 * attempts, starts a ConnectThread, stamps the start time and shows the attempt number. The
 * helpers read that state through the static accessors and store their result with setConnection.
 * open returns whatever connection has been stored by the time the watchdog thread finishes, or
 * null if none was.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

import javax.microedition.io.Connection;

/**
 * 网络连接打开工具 —— 在后台线程中尝试打开连接，并记录尝试次数。
 */
public final class ConnectionOpener {
    private String url = null;                      // 连接地址
    private Connection connection = null;            // 已打开的连接对象
    private StoppableThread retryTask = null;        // 当前连接线程
    private long startTime = -1L;                    // 本次尝试开始时间
    private boolean connected = false;
    /**
     * Handed out by getConnectLock; this class never synchronizes on it itself.
     */
    private Object connectLock = new Object();       // 连接状态同步锁
    private int attempts = 0;                        // 已尝试次数

    public static Connection open(String url) {
        return (new ConnectionOpener(url)).connect();
    }

    private ConnectionOpener(String url) {
        this.url = url;
    }

    private Connection connect() {
        Thread thread = new Thread(new ConnectionWatchdog(this));
        thread.start();

        try {
            // If the join is interrupted, the stack trace is printed and the connection held at
            // that moment, possibly null, is returned at once.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return this.connection;
    }

    static boolean isConnected(ConnectionOpener opener) {
        return opener.connected;
    }

    static Object getConnectLock(ConnectionOpener opener) {
        return opener.connectLock;
    }

    static long getStartTime(ConnectionOpener opener) {
        return opener.startTime;
    }

    static void startAttempt(ConnectionOpener opener) {
        // The count is incremented before use, so the first attempt is numbered 1 in the log and
        // on screen.
        Log.debug("try connect: " + ++opener.attempts);
        opener.retryTask = new ConnectThread(opener, opener.attempts);
        opener.startTime = System.currentTimeMillis();
        Robber.getInstance().showText("第" + opener.attempts + "次连接");
        opener.retryTask.start();
    }

    static StoppableThread getRetryTask(ConnectionOpener opener) {
        return opener.retryTask;
    }

    static String getUrl(ConnectionOpener opener) {
        return opener.url;
    }

    static void setConnected(ConnectionOpener opener, boolean connected) {
        opener.connected = true;
    }

    static void setConnection(ConnectionOpener opener, Connection connection) {
        opener.connection = connection;
    }
}
