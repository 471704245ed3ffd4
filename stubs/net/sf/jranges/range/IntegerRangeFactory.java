// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range;

public interface IntegerRangeFactory {

    IntegerRange create(int start, int stop);
}
