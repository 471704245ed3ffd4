// Stand-in written for this project for the author's net.sf.jranges library.
package net.sf.jranges.range;

import java.util.Arrays;
import java.util.List;

public class RangeUtils {

    /**
     * Every position of every range in ranges2 has as its frequency the number of ranges in
     * ranges1 that contain it.
     * @return the median of these frequencies, or 0 if ranges2 holds no position
     */
    public static double medianPositionFrequencies(List<? extends IntegerRange> ranges1,
            List<? extends IntegerRange> ranges2) {
        int n = ranges1.size();
        int[] starts = new int[n];
        int[] stops = new int[n];
        for (int i = 0; i < n; i++) {
            starts[i] = ranges1.get(i).getStart();
            stops[i] = ranges1.get(i).getStop();
        }
        Arrays.sort(starts);
        Arrays.sort(stops);
        // histogram[f]: number of positions with frequency f
        long[] histogram = new long[n + 1];
        long total = 0;
        for (IntegerRange r : ranges2) {
            // started: ranges starting at or before p; ended: ranges stopping before p
            int started = 0;
            int ended = 0;
            for (int p = r.getStart(); p <= r.getStop(); p++) {
                while (started < n && starts[started] <= p)
                    started++;
                while (ended < n && stops[ended] < p)
                    ended++;
                histogram[started - ended]++;
                total++;
            }
        }
        if (total == 0)
            return 0;
        return (valueAt(histogram, (total - 1) / 2) + valueAt(histogram, total / 2)) / 2d;
    }

    /** The frequency at the given index of all frequencies in ascending order. */
    private static int valueAt(long[] histogram, long index) {
        int f = 0;
        long seen = histogram[0];
        while (seen <= index)
            seen += histogram[++f];
        return f;
    }
}
