/*
 * Tests Model through its static methods and, in a separate JVM, through its main method. Helpers
 * write per-test temporary files: sam turns start-stop pairs into a SAM file on one reference, and
 * rangesFile gives two targets of 120 positions in all. Expected values are medians of
 * per-position read counts over the targets, summed over input files and over read batches of the
 * cache size.
 */
package net.sf.solnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.jranges.range.IntegerRange;
import net.sf.jranges.range.RangeException;
import net.sf.jranges.range.impl.DummyRange;
import net.sf.jranges.range.impl.DummyRangeFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String text) throws IOException {
        File f = tmp.newFile();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** A SAM file with one read per start-stop pair; a pair 0,0 is an unmapped read. */
    private File sam(int... bounds) throws IOException {
        StringBuilder b = new StringBuilder("@HD\tVN:1.0\tSO:unsorted\n@SQ\tSN:c\tLN:1000\n");
        for (int i = 0; i < bounds.length; i += 2) {
            // Only a zero start marks an unmapped read: flag 4, no reference and position 0, so
            // the stop value of that pair is ignored.
            if (bounds[i] == 0) {
                b.append("u\t4\t*\t0\t0\t*\t*\t0\t0\tA\tI\n");
                continue;
            }
            // Stop is inclusive: the pair 26, 75 gives a 50-base read, written as CIGAR 50M so it
            // covers exactly 26 to 75.
            int length = bounds[i + 1] - bounds[i] + 1;
            String seq = new String(new char[length]).replace('\0', 'A');
            b.append("r" + i + "\t0\tc\t" + bounds[i] + "\t60\t" + length + "M\t*\t0\t0\t" + seq
                    + "\t" + seq.replace('A', 'I') + "\n");
        }
        return write(b.toString());
    }

    private File rangesFile() throws IOException {
        return write("t1\t1\t100\nt2\t201\t220\n");
    }

    /** Runs Model.main in a child JVM; returns its output and exit code. */
    private String run(Object... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), Model.class.getName()));
        for (Object a : args)
            cmd.add(a.toString());
        // Stderr is merged into stdout so usage text and errors appear in the returned string
        // whichever stream they use.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The output is drained before waitFor, since a child that fills the pipe would block and
        // waitFor would never return.
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out + "exit " + p.waitFor();
    }

    @Test
    public void commandLine() throws Exception {
        // a: frequencies 2, 3, 1, 0 on 25 positions each and 0 on 20 give 1; b: 2 on 100, 0 on 20
        File a = sam(1, 50, 1, 50, 26, 75);
        File b = sam(1, 50, 51, 100, 1, 50, 51, 100);
        // --input takes both files up to the next option, so the expected total is the sum of
        // their two medians.
        String out = run("--input", a, b, "--ranges", rangesFile());
        assertTrue(out, out.contains("Overall coverage is 3.0000X"));
        assertTrue(out, out.endsWith("exit 0"));
        // Without the required --ranges, or with a cache that is no integer, usage and exit 1 are
        // expected; a ranges file that does not exist gives exit 2.
        out = run("--input", a);
        assertTrue(out, out.contains("Usage") && out.endsWith("exit 1"));
        out = run("--input", a, "--ranges", rangesFile(), "--cache", "x");
        assertTrue(out, out.contains("Usage") && out.endsWith("exit 1"));
        out = run("--input", a, "--ranges", new File(tmp.getRoot(), "missing"));
        assertTrue(out, out.endsWith("exit 2"));
    }

    @Test
    public void filesAreSummedAndAnUnreadableOneFails() throws Exception {
        List<IntegerRange> ranges = Model.readRanges(rangesFile());
        List<File> files = new ArrayList<File>(
                Arrays.asList(sam(1, 50, 1, 50, 26, 75), sam(1, 100, 1, 100)));
        // A cache of 1000 is above the read count, so each file is one batch; 1 plus 2 gives 3.
        assertEquals(3.0, Model.calculateXCoverageMedian(files, ranges, 1000), 1e-9);
        files.add(new File(tmp.getRoot(), "missing.sam"));
        try {
            Model.calculateXCoverageMedian(files, ranges, 1000);
            fail("a missing file is no coverage of 0");
        } catch (SolneNixRuntimeException e) {
        }
    }

    @Test
    public void batchesSkipUnmappedAndSumMedians() throws Exception {
        // batches of cache 2: (1-10, 1-10) -> 2; (1-10, 6-10) -> 1 and 2 on five each -> 1.5;
        // (1-2) -> 0 on eight of ten -> 0
        File f = sam(1, 10, 1, 10, 0, 0, 1, 10, 6, 10, 1, 2);
        List<IntegerRange> target = Collections.<IntegerRange> singletonList(new DummyRange(1, 10));
        // Summing batch medians gives 3.5, while one median over all five mapped reads would be 4,
        // since positions 3 to 5 have 3 reads and the other seven have 4.
        assertEquals(3.5, Model.calculateXCoverageMedian(f, target, 2), 1e-9);
    }

    @Test
    public void medianOfOddCountAndOfNoPosition() throws Exception {
        // frequencies 3, 1, 0: the middle one, not the mean
        File f = sam(1, 1, 1, 1, 1, 3);
        List<IntegerRange> target = Collections.<IntegerRange> singletonList(new DummyRange(1, 3));
        // With an odd number of positions both median indices fall on the same middle frequency.
        assertEquals(1.0, Model.calculateXCoverageMedian(f, target, 1000), 1e-9);
        assertEquals(0.0, Model.calculateXCoverageMedian(f, new ArrayList<IntegerRange>(), 1000), 0);
    }

    @Test
    public void trimRangesSplitsLongRanges() {
        // Its length is exactly the limit of 10, so it must come back unsplit as the very same
        // object.
        IntegerRange shortRange = new DummyRange(30, 39);
        // A limit of 10 cuts 1-25 into 1-10, 11-20 and the shorter remainder 21-25; the pieces
        // keep the input order, ahead of the unsplit range.
        List<? extends IntegerRange> r = Model.trimRanges(
                Arrays.asList(new DummyRange(1, 25), shortRange), 10, new DummyRangeFactory());
        int[] expected = { 1, 10, 11, 20, 21, 25 };
        assertEquals(4, r.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[2 * i], r.get(i).getStart());
            assertEquals(expected[2 * i + 1], r.get(i).getStop());
        }
        assertSame(shortRange, r.get(3));
    }

    @Test
    public void badRangesAndCacheAreRefused() throws Exception {
        try {
            // The three cases expect distinct exceptions: a non-numeric start as
            // NumberFormatException, a start of 0 as RangeException and a cache below 1 as
            // IllegalArgumentException.
            Model.readRanges(write("t1\tx\t100\n"));
            fail("non-numeric start");
        } catch (NumberFormatException e) {
        }
        try {
            Model.readRanges(write("t1\t0\t100\n"));
            fail("start below 1");
        } catch (RangeException e) {
        }
        try {
            Model.calculateXCoverageMedian(Arrays.asList(sam(1, 10)), Model.readRanges(rangesFile()), 0);
            fail("cache below 1");
        } catch (IllegalArgumentException e) {
        }
    }
}
