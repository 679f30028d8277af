/*
 * Reader loop of a SocketSession. Each message is a 2-byte header from which readFrameLength gives
 * the body length, then the body, which xorChain decodes in place with the first header byte
 * before parsePackets hands it to the session parser. The header, body buffer and byte count live
 * in the session, and a null read buffer means the next read is a header. When the loop ends by
 * end of stream, stop or error, the task updates loginState, the buttons and the task manager, and
 * may ask for a reconnect.
 */
package unnamed;

import cn.jalvotia.robber.Robber;

final class InputReaderTask implements Runnable {
    private SocketSession owner;

    InputReaderTask(SocketSession socketSession) {
        this.owner = socketSession;
    }

    @Override
    public final void run() {
        try {
            while (!SocketSession.isStopped(owner)) {
                if (SocketSession.getReadBuffer(owner) == null) {
                    SocketSession.setHeader(owner, new byte[2]);
                    int read = SocketSession.getInput(owner).read(SocketSession.getHeader(owner));
                    // The second byte of the length header may come in a read of its own.
                    if (read == 1 && SocketSession.getInput(owner).read(SocketSession.getHeader(owner), 1, 1) == 1) {
                        read = 2;
                    }
                    if (read == 2) {
                        // The body buffer is sized from the header and the count of body bytes
                        // read restarts at 0.
                        SocketSession.setReadBuffer(owner, new byte[cn.jalvotia.robber.UiHelper.readFrameLength(SocketSession.getHeader(owner))]);
                        SocketSession.setReadCount(owner, 0);
                    } else if (read == -1) {
                        Log.write("input stream end");
                        if (Robber.loginState == -1) {
                            Robber.getInstance().showText("注销成功");
                            break;
                        } else {
                            Robber.getInstance().showText("服务器关闭了远程连接");
                            break;
                        }
                    } else {
                        // Any other count, such as 0, waits 50 ms and starts over with a new
                        // header.
                        Thread.sleep(50);
                        continue;
                    }
                }
                if (SocketSession.getReadCount(owner) < SocketSession.getReadBuffer(owner).length) {
                    // Reads until the body is full or the stream ends, waiting 10 ms between
                    // partial reads.
                    while (true) {
                        int count = SocketSession.getInput(owner).read(SocketSession.getReadBuffer(owner), SocketSession.getReadCount(owner), SocketSession.getReadBuffer(owner).length - SocketSession.getReadCount(owner));
                        if (count == -1) {
                            break;
                        }
                        SocketSession.setReadCount(owner, SocketSession.getReadCount(owner) + count);
                        if (SocketSession.getReadCount(owner) >= SocketSession.getReadBuffer(owner).length) {
                            break;
                        }
                        Thread.sleep(10);
                    }
                }
                // A full body is decoded, parsed and released; a body cut short by end of stream
                // is dropped.
                if (SocketSession.getReadCount(owner) >= SocketSession.getReadBuffer(owner).length) {
                    cn.jalvotia.robber.UiHelper.xorChain(SocketSession.getReadBuffer(owner), SocketSession.getHeader(owner)[0]);
                    cn.jalvotia.robber.UiHelper.parsePackets(SocketSession.getReadBuffer(owner), SocketSession.getParser(owner));
                    SocketSession.setReadBuffer(owner, null);
                    Thread.sleep(10);
                } else {
                    SocketSession.setReadBuffer(owner, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.write("读数据出错", 4);
        }
        Log.write("接收线程停止");
        // loginState is saved before it may change, so the checks below see the state at the
        // moment the connection ended.
        int state = Robber.loginState;
        // A session replaced by a ticket re-login (setTicket) leaves the state to the new login.
        if (SocketSession.isRunning(owner)) {
            Robber.loginState = -2;
        }
        // After the change, since the left soft key is labelled from loginState.
        if (state == 1 || state == -1) {
            Robber.getInstance().getController().refreshButtons();
        }
        // The task manager is paused in every case, a logout included.
        TaskManager.getInstance().pauseTask();
        // A deliberate logout (state -1) is not followed by a reconnect.
        if (SocketSession.isRunning(owner) && state != -1) {
            Robber.getInstance().tryReconnect();
        }
    }
}
