/*
 * Runs as the worker of one HttpEngine. It reads and writes the engine's queue, buffers, streams
 * and counters through the engine's static accessors. That state is therefore shared between this
 * thread and the code that queues messages.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The request loop of the HTTP transport (mode 2, 代理), on its own thread. Each round POSTs the
 * queued messages, one line each, and hands the whole response body to the parser through
 * receiveBytes, as one batch. Between rounds it waits up to a second for messages to send, so the
 * server is polled about once a second. The loop ends when the engine is closed, when a response
 * ends the login (loginState -2, e.g. after netstop), or when a request fails.
 */
final class HttpPollWorker implements Runnable {
    private HttpEngine engine;

    HttpPollWorker(HttpEngine engine) {
        this.engine = engine;
    }

    public final void run() {
        // closed is checked once per pass, so a close during exchange takes effect only after that
        // round ends.
        while (!engine.closed) {
            try {
                exchange();
            } catch (IOException e) {
                e.printStackTrace();
                Robber.getInstance().showText("联网失败[" + e.getMessage() + "]");
                engine.logout();
                return;
            }
            if (Robber.loginState == -2) {
                return;
            }
            // At most 20 × 50 ms = 1 s of waiting. The wait ends early as soon as a message is
            // queued or the engine closes. An interrupt is only printed and the waiting goes on.
            for (int i = 0; i < 20 && HttpEngine.getMessages(engine).isEmpty() && !engine.closed; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One request and its response. Once the server has sent a cid, the URL carries it with its
     * checksum and the request count.
     */
    private void exchange() throws IOException {
        Vector messages = HttpEngine.getMessages(engine);
        StringBuffer body = new StringBuffer();
        // Drains the queue from its head, so lines go out in queue order. For example " a " and
        // "b" become "a\nb\n". An empty queue still sends an empty body, which serves as the poll.
        while (!messages.isEmpty()) {
            body.append(((String) messages.elementAt(0)).trim()).append('\n');
            messages.removeElementAt(0);
        }
        HttpEngine.setBuffer(engine, body.toString().getBytes("UTF-8"));

        String url = engine.buildUrl();
        // An empty cid means none has been received yet, so the bare URL is used.
        if (HttpEngine.getUrl(engine).length() > 0) {
            url = url + "?cid=" + HttpEngine.getUrl(engine) + "&sum=" + HttpEngine.getChecksum(engine)
                    + "&n=" + HttpEngine.getRequestCount();
        }

        // READ_WRITE is needed to send a request body. The third argument asks Connector for
        // timeout exceptions.
        HttpEngine.setConnection(engine, (HttpConnection) Connector.open(url, Connector.READ_WRITE, true));
        HttpConnection connection = HttpEngine.getHttpConnection(engine);
        try {
            // Must come before the output stream is opened, as an HttpConnection accepts request
            // settings only before it is connected.
            engine.configureConnection(connection);
            HttpEngine.setOutputStream(engine, connection.openOutputStream());
            HttpEngine.getOutputStream(engine).write(HttpEngine.getBuffer(engine));
            HttpEngine.getOutputStream(engine).close();

            // getResponseCode sends the request and waits for the status. Any status other than
            // 200 ends the thread through the IOException.
            HttpEngine.setStatusCode(engine, connection.getResponseCode());
            if (HttpEngine.getStatusCode(engine) != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + HttpEngine.getStatusCode(engine));
            }
            HttpEngine.setContentLength(engine, connection.getLength());
            // getLength gives -1 when the length is unknown. Such a response is refused, because
            // the whole body is read into an array of exactly that size.
            if (HttpEngine.getContentLength(engine) < 0) {
                throw new IOException("no Content-Length");
            }
            HttpEngine.setTotalLength(engine, (int) HttpEngine.getContentLength(engine));
            HttpEngine.setData(engine, new byte[(int) HttpEngine.getContentLength(engine)]);
            HttpEngine.resetReadPos(engine, 0);
            HttpEngine.setInputStream(engine, connection.openInputStream());
            HttpEngine.readInto(engine, HttpEngine.getInputStream(engine));
            HttpEngine.getInputStream(engine).close();
            // A non-null error info after reading means fewer bytes arrived than the
            // Content-Length promised.
            if (HttpEngine.getErrorInfo(engine) != null) {
                throw new IOException("response cut short" + HttpEngine.getErrorInfo(engine));
            }
        } finally {
            // The connection is closed on success and on every failure alike.
            connection.close();
        }
        // Reached only after a complete read, so the parser never gets a partial body.
        engine.receiveBytes(HttpEngine.getData(engine));
    }
}
