package net.sf.solnenix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.sf.jranges.range.IntegerRange;
import net.sf.jranges.range.RangeUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@linkplain Callable} class for
 * calculating median position frequency via {@linkplain RangeUtils#medianPositionFrequencies}.
 */
class CalculationWorker implements Callable<Double> {
    private static final Logger log = LoggerFactory.getLogger(CalculationWorker.class);
    private final List<? extends IntegerRange> reads;
    private final List<? extends IntegerRange> targets;
    
    /**
     * Takes copies of the given ranges, so callers may reuse their lists.
     */
    CalculationWorker(
            List<? extends IntegerRange> reads, List<? extends IntegerRange> targets) {
        // The batch list passed as reads is cleared by Model right after submission, so this
        // copy is the only thing that keeps the batch intact until call() runs.
        this.reads = new ArrayList<IntegerRange>(reads);
        this.targets = new ArrayList<IntegerRange>(targets);
    }

    @Override
    public String toString() {
        return super.toString();
    }
    

    /**
     * Do the calculation.
     * @return Median position frequency
     */
    @Override
    public Double call() throws Exception {
        log.debug("Calculating");
        // Runs on the calculation pool and reads only the copies made in the constructor.
        double r = RangeUtils.medianPositionFrequencies(reads, targets);
        log.debug(String.format("Done, median position frequeny is %2.4f",r));
        return r;
    }
}
