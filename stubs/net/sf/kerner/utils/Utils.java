// Stand-in written for this project for the author's net.sf.kerner.utils library.
package net.sf.kerner.utils;

public class Utils {

    /** Number of processors available to the JVM. */
    public static final int NUM_CPUS = Runtime.getRuntime().availableProcessors();

    /**
     * @throws NullPointerException if any of the given objects is null
     */
    public static void checkForNull(Object[] objects) {
        for (int i = 0; i < objects.length; i++) {
            if (objects[i] == null)
                throw new NullPointerException("argument " + i + " is null");
        }
    }
}
