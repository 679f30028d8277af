package unnamed;

import cn.jalvotia.robber.NetworkClient;
import cn.jalvotia.robber.Robber;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.SocketConnection;

/**
 * Line-based text client over a socket. The constructor starts a connect task on its own thread,
 * and reader and writer threads start later through startThreads. The static accessors serve those
 * tasks.
 */
public final class SocketSession extends CallbackAdapter implements NetworkClient,
        MapCallback {

    private PacketParser connector;
    private InputStream input;
    private OutputStream output;
    private SocketConnection socket;
    private Vector sendQueue;
    private boolean stopped;
    private byte[] readBuffer;
    private byte[] writeBuffer;
    private int readCount;
    private boolean running;

    public SocketSession(Vector result) {
        this.socket = null;
        this.sendQueue = new Vector();
        this.stopped = false;
        this.readBuffer = null;
        this.writeBuffer = null;
        this.readCount = 0;
        this.running = true;

        this.connector = null;
        this.input = null;
        this.output = null;
        this.connector = new PacketParser(result);
        this.connector.addListener(this);

        Thread t = new Thread(new ConnectTask(this));
        t.start();
    }

    /**
     * Only queues the bytes for the writer thread; null is ignored.
     */
    public final void sendBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }

        this.sendQueue.addElement(bytes);
    }

    /**
     * Trims and appends one newline, so each command is one UTF-8 line. For example, " look " goes
     * out as "look\n". An encoding failure is shown to the user instead of thrown.
     */
    public final void sendText(String text) {
        if (text == null) {
            return;
        }

        try {
            Log.debug(new StringBuffer("send: ").append(text).toString());
            text = new StringBuffer(String.valueOf(text.trim())).append('\n').toString();
            sendBytes(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Robber.getInstance().showText(new StringBuffer("不支持的编码转换[")
                    .append(e.getMessage()).append("]").toString());
        }
    }

    /**
     * Only sets the flag the worker threads read through isStopped; the socket is not closed here.
     */
    public final void disconnect() {
        this.stopped = true;
    }

    public final Connection getConnection() {
        return this.socket;
    }

    /**
     * Reports the error, then replies "ok" over the connection.
     */
    public final void showError(String cause) {
        super.showError(cause);
        sendText("ok");
    }

    /**
     * Also clears running, which the tasks read through isRunning.
     */
    public final void setTicket(String label) {
        super.setTicket(label);
        this.running = false;
    }

    public final void sendCode(int code) {
        sendText(new StringBuffer("t l ").append(code).toString());
    }

    public final void sendCommand(String portal, int mapId) {
        sendText(new StringBuffer("map move ").append(portal).append(" ")
                .append(mapId).toString());
    }

    public final void sendEvent(int mapid, String eventName) {
        sendText(new StringBuffer("npc ").append(1003).append(" ")
                .append(eventName).toString());
    }

    static void setSocket(SocketSession field0, SocketConnection field1) {
        field0.socket = field1;
    }

    static SocketConnection socketOf(SocketSession chat) {
        return chat.socket;
    }

    static void setInput(SocketSession field0, InputStream field1) {
        field0.input = field1;
    }

    static void setOutput(SocketSession field0, OutputStream field1) {
        field0.output = field1;
    }

    /**
     * Clears stopped first, so a session stopped earlier can start new reader and writer threads.
     */
    static void startThreads(SocketSession chat) {
        chat.stopped = false;
        Log.debug("启动接收线程");
        (new Thread(new InputReaderTask(chat))).start();
        (new Thread(new OutputWriterTask(chat))).start();
    }

    static boolean isRunning(SocketSession chat) {
        return chat.running;
    }

    static boolean isStopped(SocketSession field0) {
        return field0.stopped;
    }

    static byte[] getReadBuffer(SocketSession field0) {
        return field0.readBuffer;
    }

    static void setWriteBuffer(SocketSession field0, byte[] field1) {
        field0.writeBuffer = field1;
    }

    static InputStream getInput(SocketSession field0) {
        return field0.input;
    }

    static byte[] getWriteBuffer(SocketSession field0) {
        return field0.writeBuffer;
    }

    static void setReadBuffer(SocketSession field0, byte[] field1) {
        field0.readBuffer = field1;
    }

    static void setReadCount(SocketSession field0, int field1) {
        field0.readCount = field1;
    }

    static int getReadCount(SocketSession field0) {
        return field0.readCount;
    }

    static PacketParser getConnector(SocketSession field0) {
        return field0.connector;
    }

    static Vector getSendQueue(SocketSession field0) {
        return field0.sendQueue;
    }

    static OutputStream getOutput(SocketSession field0) {
        return field0.output;
    }
}
