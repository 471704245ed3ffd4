// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range;

/**
 * A range of integer positions, start and stop inclusive.
 */
public interface IntegerRange {

    int getStart();

    int getStop();

    /** stop - start + 1 */
    int getLength();
}
