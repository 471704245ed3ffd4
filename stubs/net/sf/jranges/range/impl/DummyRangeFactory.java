// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range.impl;

import net.sf.jranges.range.IntegerRange;
import net.sf.jranges.range.IntegerRangeFactory;

public class DummyRangeFactory implements IntegerRangeFactory {

    public IntegerRange create(int start, int stop) {
        return new DummyRange(start, stop);
    }
}
