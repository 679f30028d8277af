/*
 * Queues outgoing text and starts a background worker that exchanges it with a server over HTTP
 * POST. The constructor queues the encoded login first and only then starts the worker. readInto
 * fills the data array in chunks of at most 128 bytes up to a total length set beforehand, and
 * resetReadPos must run before each new body. Connection, streams, status, lengths and buffers are
 * reached through static package-level accessors that take the engine as an argument. Only text
 * can be sent.
 */
package unnamed;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.NetworkClient;
import cn.jalvotia.robber.Robber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.HttpConnection;

public abstract class HttpEngine extends GameConnection implements NetworkClient {

    protected HttpEngine(Vector callbacks) {
        super(callbacks);

        try {
            // The login becomes the first entry in the message queue, ahead of any later sendText
            // call.
            sendText(new String(Config.getInstance().encodeLogin(), "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            // On failure the worker thread is never started and closed keeps the value the
            // superclass gave it.
            Robber.getInstance().showText("初始化Http引擎失败");
            return;
        }
        
        closed = false;
        // the request loop runs on its own thread
        new Thread(new HttpPollWorker(this)).start();
    }

    private HttpConnection connection = null;

    /**
     * Static, so every engine shares and advances the same count, which starts at 1.
     */
    private static long requestCount = 1;
    private int statusCode = 0;
    private String errorInfo = null;
    private String url = "";

    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private Vector messages = new Vector();
    private byte[] buffer = null;
    private int checksum = 0;

    /**
     * Stays -1 until a length is stored through setContentLength.
     */
    private long contentLength = -1;
    private int readPos = 0;
    private int totalLength = 0;
    private byte[] data = null;

    protected abstract String buildUrl();
    /**
     * Subclasses may override this to add headers; the base version posts raw bytes and asks the
     * server to close the connection after each response.
     */
    protected void configureConnection(HttpConnection httpConnection) throws IOException {
        httpConnection.setRequestMethod(HttpConnection.POST);
        httpConnection.setRequestProperty("Connection", "close");
        httpConnection.setRequestProperty("Pragma","no-cache");
        httpConnection.setRequestProperty("Content-Type","application/octet-stream");
        httpConnection.setRequestProperty("accept", "text/plain");
    }

    // the offset argument is ignored; reading always restarts at 0
    static void resetReadPos(HttpEngine httpEngine, int readPos) {
        httpEngine.readPos = 0;
    }

    static int readInto(HttpEngine httpEngine, InputStream inputStream) throws IOException {
        // Reads up to 128 bytes per call until readPos reaches totalLength; for a total of 300
        // bytes starting at 0, the requests are 128, 128 and 44 bytes.
        for ( ; httpEngine.readPos < httpEngine.totalLength; ) {
            int chunk = 128;
            if (httpEngine.totalLength - httpEngine.readPos <= 128) {
                chunk = httpEngine.totalLength - httpEngine.readPos;
            }
            int read = inputStream.read(httpEngine.data, httpEngine.readPos, chunk);

            // If the stream ends before totalLength, the offset reached is recorded as the error
            // and the short count is returned.
            if (read < 0) {
                httpEngine.errorInfo = "?pos=" + httpEngine.readPos;
                break;
            }

            httpEngine.readPos += read;
        }

        // Filling the whole data array clears any earlier error; otherwise errorInfo keeps
        // whatever value it had.
        if (httpEngine.readPos >= httpEngine.data.length) {
            httpEngine.errorInfo = null;
        }

        return httpEngine.readPos;
    }

    public final void sendText(String text) {
        // Null, empty and whitespace-only texts are dropped, and the untrimmed text is what gets
        // queued.
        if (text != null && text.trim().length() > 0) {
            messages.addElement(text);
        }
    }

    protected final void receiveBytes(byte[] bytes) {
        super.receiveBytes(bytes);
        // Each received body advances the shared request count after the superclass has handled
        // it.
        requestCount++;
    }

    public final void sendBytes(byte[] bytes) {
        // Raw bytes are rejected with a runtime exception; callers must use sendText.
        throw new RuntimeException("不支持的操作");
    }

    public final Connection getConnection() {
        return this.connection;
    }

    public final void showDetail(String url) {
        super.showDetail(url);
        this.url = url;
        this.checksum = 0;
        // The checksum is the plain sum of the URL's char codes, so "ab" gives 97 + 98 = 195, and
        // it wraps on int overflow.
        for (int i = 0; i < url.length(); i++) {
            this.checksum += url.charAt(i);
        }
    }

    public final void setTicket(String ticket) {
        super.setTicket(ticket);
        // A new ticket zeroes the checksum but keeps the stored URL.
        this.checksum = 0;
    }

    public final void endSession() {
        super.endSession();
        // logout runs only after the superclass has ended the session.
        logout();
    }

    static int getStatusCode(HttpEngine httpEngine) {
        return httpEngine.statusCode;
    }

    static String getErrorInfo(HttpEngine httpEngine) {
        return httpEngine.errorInfo;
    }

    static void setConnection(HttpEngine httpEngine, HttpConnection connection) {
        httpEngine.connection = connection;
    }

    static HttpConnection getHttpConnection(HttpEngine httpEngine) {
        return httpEngine.connection;
    }

    static void setOutputStream(HttpEngine httpEngine, OutputStream outputStream) {
        httpEngine.outputStream = outputStream;
    }

    static String getUrl(HttpEngine httpEngine) {
        return httpEngine.url;
    }

    static OutputStream getOutputStream(HttpEngine httpEngine) {
        return httpEngine.outputStream;
    }

    static void setStatusCode(HttpEngine httpEngine, int statusCode) {
        httpEngine.statusCode = statusCode;
    }

    static void setInputStream(HttpEngine httpEngine, InputStream inputStream) {
        httpEngine.inputStream = inputStream;
    }

    static InputStream getInputStream(HttpEngine httpEngine) {
        return httpEngine.inputStream;
    }

    static long getContentLength(HttpEngine httpEngine) {
        return httpEngine.contentLength;
    }

    static Vector getMessages(HttpEngine httpEngine) {
        return httpEngine.messages;
    }

    static void setContentLength(HttpEngine httpEngine, long contentLength) {
        httpEngine.contentLength = contentLength;
    }

    static long getRequestCount() {
        return requestCount;
    }

    static void setBuffer(HttpEngine httpEngine, byte[] buffer) {
        httpEngine.buffer = buffer;
    }

    static byte[] getBuffer(HttpEngine httpEngine) {
        return httpEngine.buffer;
    }

    static int getChecksum(HttpEngine httpEngine) {
        return httpEngine.checksum;
    }

    static void setTotalLength(HttpEngine httpEngine, int totalLength) {
        httpEngine.totalLength = totalLength;
    }

    static void setData(HttpEngine httpEngine, byte[] data) {
        httpEngine.data = data;
    }

    static byte[] getData(HttpEngine httpEngine) {
        return httpEngine.data;
    }
}
