// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range.impl;

import net.sf.jranges.range.IntegerRange;

/**
 * An {@link IntegerRange} with no checks.
 */
public class DummyRange implements IntegerRange {
    private final int start;
    private final int stop;

    public DummyRange(int start, int stop) {
        this.start = start;
        this.stop = stop;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public int getLength() {
        return stop - start + 1;
    }
}
