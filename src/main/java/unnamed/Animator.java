/*
 * Steps an int value toward a target by a fixed amount every 20 ms on one Timer thread that all
 * animators share, and cancels itself once the target is reached.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Moves a value from a start to a target, speed units per 20 ms tick, on a shared Timer.
 */
final class Animator extends TimerTask {

    private static Timer timer;

    private int value;

    private final int target;

    private final int speed;

    private Animator(int from, int to, int speed) {
        this.value = from;
        this.target = to;
        // Speed is at least 1, so a zero or negative speed still reaches the target.
        this.speed = Math.max(1, speed);
    }

    static Animator create(int from, int to, int speed) {
        return new Animator(from, to, speed);
    }

    void start() {
        synchronized (Animator.class) {
            if (timer == null) {
                timer = new Timer();
            }
        }
        timer.schedule(this, 0, 20);
    }

    public void run() {
        if (this.value < this.target) {
            // min and max clamp the last step: from 0 to 10 at speed 4 the value goes 4, 8, 10,
            // and then the task cancels.
            this.value = Math.min(this.target, this.value + this.speed);
        } else if (this.value > this.target) {
            this.value = Math.max(this.target, this.value - this.speed);
        }
        if (this.value == this.target) {
            cancel();
        }
    }
}
