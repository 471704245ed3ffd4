// Stand-in written for this project for the author's net.sf.kerner.utils library.
package net.sf.kerner.utils.time;

import java.util.concurrent.TimeUnit;

/**
 * The time between two points given in milliseconds.
 */
public class TimePeriod {
    private final long start;
    private final long stop;

    public TimePeriod(long start, long stop) {
        this.start = start;
        this.stop = stop;
    }

    public long getDuration(TimeUnit unit) {
        return unit.convert(stop - start, TimeUnit.MILLISECONDS);
    }
}
