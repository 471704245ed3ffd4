// Stand-in written for this project for the author's net.sf.kerner.utils library.
package net.sf.kerner.utils.counter;

/**
 * Counts, and runs a {@link Runnable} every time the count reaches a multiple of the interval.
 */
public class Counter {
    private int count;
    private int interval;
    private Runnable runnable;

    public void count() {
        count++;
        if (runnable != null && interval > 0 && count % interval == 0)
            runnable.run();
    }

    public int getCount() {
        return count;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Runs the runnable once more, if one is set, and sets the count back to 0.
     */
    public void finish() {
        if (runnable != null)
            runnable.run();
        count = 0;
    }
}
