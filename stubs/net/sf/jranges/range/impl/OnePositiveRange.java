// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range.impl;

import net.sf.jranges.range.RangeException;

/**
 * A range of 1-based positions: start at least 1, stop not below start.
 */
public class OnePositiveRange extends DummyRange {

    public OnePositiveRange(int start, int stop) throws RangeException {
        super(start, stop);
        if (start < 1 || stop < start)
            throw new RangeException("invalid range " + start + "-" + stop);
    }
}
