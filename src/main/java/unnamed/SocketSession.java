/*
 * Network client for the server over a socket connection. The constructor builds a packet parser
 * for the given callbacks, registers itself as the parser's listener and starts a ConnectTask
 * thread. That task, and the reader and writer tasks, reach the session's socket, streams, buffers
 * and send queue through the static accessors. sendBytes and sendText do not write to the socket;
 * they only append byte arrays to sendQueue, which getSendQueue exposes. Text commands go out as
 * single trimmed lines in UTF-8.
 */
package unnamed;

import cn.jalvotia.robber.NetworkClient;
import cn.jalvotia.robber.Robber;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.SocketConnection;

public final class SocketSession extends CallbackAdapter implements NetworkClient,
        PacketListener {

    private PacketParser parser;
    private InputStream input;
    private OutputStream output;
    private SocketConnection socket;
    /**
     * Byte arrays waiting to be sent, in the order they were queued.
     */
    private Vector sendQueue;
    /**
     * Set by disconnect and cleared by startThreads; read through isStopped.
     */
    private boolean stopped;
    private byte[] readBuffer;
    private byte[] header;
    private int readCount;
    /**
     * Starts true and is cleared by setTicket; read through isRunning.
     */
    private boolean running;

    public SocketSession(Vector callbacks) {
        this.socket = null;
        this.sendQueue = new Vector();
        this.stopped = false;
        this.readBuffer = null;
        this.header = null;
        this.readCount = 0;
        this.running = true;

        this.parser = null;
        this.input = null;
        this.output = null;
        this.parser = new PacketParser(callbacks);
        this.parser.addListener(this);

        Thread t = new Thread(new ConnectTask(this));
        t.start();
    }

    public final void sendBytes(byte[] bytes) {
        // A null array is ignored, so nothing is queued for it.
        if (bytes == null) {
            return;
        }

        this.sendQueue.addElement(bytes);
    }

    public final void sendText(String text) {
        if (text == null) {
            return;
        }

        try {
            Log.debug("send: " + text);
            // Trims and then appends one newline; e.g. '  map move a 3 ' becomes 'map move a 3'
            // followed by a newline.
            text = text.trim() + '\n';
            sendBytes(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the message is shown as status text and nothing is queued.
            Robber.getInstance().showText("不支持的编码转换[" + e.getMessage() + "]");
        }
    }

    public final void disconnect() {
        // Only sets the flag that isStopped reports; nothing is closed here.
        this.stopped = true;
    }

    public final Connection getConnection() {
        return this.socket;
    }

    public final void showError(String cause) {
        super.showError(cause);
        // After the base class handles the error, 'ok' is queued as the reply to the server.
        sendText("ok");
    }

    public final void setTicket(String ticket) {
        super.setTicket(ticket);
        // After the base class handles the ticket, running becomes false, which isRunning reports.
        this.running = false;
    }

    public final void sendTeleport(int code) {
        sendText("t l " + code);
    }

    public final void sendMapMove(String group, int mapId) {
        sendText("map move " + group + " " + mapId);
    }

    public final void sendNpc(int npcId, String payload) {
        sendText("npc " + 1003 + " " + payload);
    }

    static void setSocket(SocketSession session, SocketConnection socket) {
        session.socket = socket;
    }

    static SocketConnection socketOf(SocketSession session) {
        return session.socket;
    }

    static void setInput(SocketSession session, InputStream input) {
        session.input = input;
    }

    static void setOutput(SocketSession session, OutputStream output) {
        session.output = output;
    }

    static void startThreads(SocketSession session) {
        // stopped is cleared before the reader and writer threads start, so they do not see an
        // earlier stop.
        session.stopped = false;
        Log.debug("启动接收线程");
        (new Thread(new InputReaderTask(session))).start();
        (new Thread(new OutputWriterTask(session))).start();
    }

    static boolean isRunning(SocketSession session) {
        return session.running;
    }

    static boolean isStopped(SocketSession session) {
        return session.stopped;
    }

    static byte[] getReadBuffer(SocketSession session) {
        return session.readBuffer;
    }

    static void setHeader(SocketSession session, byte[] header) {
        session.header = header;
    }

    static InputStream getInput(SocketSession session) {
        return session.input;
    }

    static byte[] getHeader(SocketSession session) {
        return session.header;
    }

    static void setReadBuffer(SocketSession session, byte[] readBuffer) {
        session.readBuffer = readBuffer;
    }

    static void setReadCount(SocketSession session, int readCount) {
        session.readCount = readCount;
    }

    static int getReadCount(SocketSession session) {
        return session.readCount;
    }

    static PacketParser getParser(SocketSession session) {
        return session.parser;
    }

    static Vector getSendQueue(SocketSession session) {
        return session.sendQueue;
    }

    static OutputStream getOutput(SocketSession session) {
        return session.output;
    }
}
