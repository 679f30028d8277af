/*
 * Writer loop of a SocketSession: it writes every queued byte array in order, flushes once per
 * batch, and ends on stop or on the first failed write.
 */
package unnamed;

final class OutputWriterTask implements Runnable {
    private SocketSession owner;

    OutputWriterTask(SocketSession socketSession) {
        this.owner = socketSession;
    }

    @Override
    public final void run() {
        while (!SocketSession.isStopped(owner)) {
            try {
                boolean wrote = false;
                while (!SocketSession.getSendQueue(owner).isEmpty()) {
                    wrote = true;
                    SocketSession.getOutput(owner).write((byte[]) SocketSession.getSendQueue(owner).elementAt(0));
                    // An element is removed only after it is written, so a message whose write
                    // fails stays at the head of the queue.
                    SocketSession.getSendQueue(owner).removeElementAt(0);
                }
                if (wrote) {
                    SocketSession.getOutput(owner).flush();
                    // After a batch the writer waits 800 ms, so messages queued in that time go
                    // out together; an empty queue is checked again every 50 ms.
                    Thread.sleep(800);
                } else {
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write does not come right again: the connection is gone, and the
                // reader ends the session.
                break;
            }
        }
    }
}
