/*
 * Runs the coverage calculation for one SAM file as a task for Model's file pool. The constructor
 * keeps the file, its own copy of the range list and the batch size, and call() passes them to
 * Model.calculateXCoverageMedian and logs the result.
 */
package net.sf.solnenix;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.sf.jranges.range.IntegerRange;
import net.sf.kerner.utils.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileWorker implements Callable<Double> {
    
    private static final Logger log = LoggerFactory.getLogger(FileWorker.class);
    private final File file;
    private final List<? extends IntegerRange> ranges;
    private final int cache;
    
    FileWorker(File file, List<? extends IntegerRange> ranges, int cache){
        Utils.checkForNull(new Object[] { file,ranges});
        this.file = file;
        // The copy keeps later changes to the caller's list from reaching this task.
        this.ranges = new ArrayList<IntegerRange>(ranges);
        this.cache = cache;
    }

    /**
     * Do the SAM-file processing
     */
    @Override
    public Double call() throws Exception {
        double result = Model.calculateXCoverageMedian(this.file, this.ranges, this.cache);
        log.info("Coverage for "+this.file+" is "+ String.format("%2.4fX",result));
        return result;
    }

}
