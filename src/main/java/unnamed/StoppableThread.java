/*
 * A thread base that carries an index and a volatile running flag. requestStop only clears the
 * flag, and each subclass's run loop must check running to end.
 */
package unnamed;

/**
 * 可停止的线程基类
 * 
 */
class StoppableThread extends Thread {
    
    /** 线程处于运行状态 */
    protected volatile boolean running = true;

    /** 索引 */
    protected int index = 0;

    /**
     * 构造可停止的线程
     * @param index 索引
     */
    private StoppableThread(final int index, byte unused) {
        this.index = index;
    }

    /**
     * 停止线程
     */
    public final void requestStop() {
        running = false;
    }

    StoppableThread(int index) {
        this(index, (byte) 0);
    }
    
}
