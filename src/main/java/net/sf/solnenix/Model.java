/*
 * Command-line tool that sums coverage medians of SAM files over a set of target ranges. main
 * parses the options, loads the ranges from a tab-separated file and passes them with the input
 * files to coverage, which times the run. The multi-file calculateXCoverageMedian first cuts long
 * ranges with trimRanges, then submits one FileWorker per file to exe. Each worker calls back into
 * the single-file overload, which streams mapped reads in batches to CalculationWorker tasks on
 * calcExe and sums their results.
 */
package net.sf.solnenix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.sf.jcmdlineparser.ParserException;
import net.sf.jcmdlineparser.options.FileMultiOption;
import net.sf.jcmdlineparser.options.FileSingleOption;
import net.sf.jcmdlineparser.options.IntegerSingleOption;
import net.sf.jcmdlineparser.options.OptionBuilder;
import net.sf.jcmdlineparser.parser.CmdLineParser;
import net.sf.jcmdlineparser.parser.CmdLineParserImpl;
import net.sf.jranges.range.IntegerRange;
import net.sf.jranges.range.IntegerRangeFactory;
import net.sf.jranges.range.RangeException;
import net.sf.jranges.range.impl.DummyRange;
import net.sf.jranges.range.impl.DummyRangeFactory;
import net.sf.jranges.range.impl.OnePositiveRange;
import net.sf.jtables.table.Table;
import net.sf.jtables.table.impl.TableReader;
import net.sf.kerner.utils.Utils;
import net.sf.kerner.utils.counter.Counter;
import net.sf.kerner.utils.time.TimePeriod;
import net.sf.samtools.SAMFileReader;
import net.sf.samtools.SAMRecord;
import net.sf.samtools.SAMRecordIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Model {
    /**
     * Shared by main for registering, parsing and printing help; the option fields below stay null
     * until main assigns them.
     */
    private static final CmdLineParser
        parser = new CmdLineParserImpl();
    private static final Logger
        log = LoggerFactory.getLogger(Model.class);
    private static final int DEFAULT_CACHE_SIZE = 1000;
    private static FileMultiOption
        samFilesOption;
    private static FileSingleOption
        rangesOption;
    private static IntegerSingleOption
        cacheOption;
    /**
     * Runs FileWorker tasks, at most Utils.NUM_CPUS at a time.
     */
    private static final ExecutorService
        exe = Executors.newFixedThreadPool(
                Utils.NUM_CPUS);
    // Separate pool for the per-batch calculations, so file workers waiting on their batches cannot starve them.
    private static final ExecutorService
        calcExe = Executors.newFixedThreadPool(
                Utils.NUM_CPUS);
    
    
    public static void main(String[] args) {
        try{
            samFilesOption = 
                new OptionBuilder().
                    setDescription("input files").
                    setRequired(true).
                    setLongIdentifier("input").
                    newFileMultiOption();
            rangesOption = 
                new OptionBuilder().
                    setDescription("ranges").
                    setRequired(true).
                    setLongIdentifier("ranges").
                    newFileSingleOption();
            cacheOption =
                new OptionBuilder().
                    setDescription("cache").
                    setLongIdentifier("cache").
                    newIntegerSingleOption();
            parser.registerOption(rangesOption);
            parser.registerOption(samFilesOption);
            parser.registerOption(cacheOption);
            // Whatever parse returns is only logged as unknown options and otherwise ignored.
            args = parser.parse(args);
            log.info("Unknown options: "+Arrays.asList(args));
            log.info("Loading ranges");
            List<IntegerRange> ranges = readRanges(rangesOption.getValue());
            log.info("Loaded "+ranges.size()+" range(s).");
            // Without the cache option each batch holds 1000 reads, and ranges are cut into pieces
            // of at most 10000.
            int c;
            if(cacheOption.isSet()){
                c = cacheOption.getValue();
            }else{
                c = DEFAULT_CACHE_SIZE;
            }
            coverage(
                    new ArrayList<File>(samFilesOption.getValues()), 
                    ranges, 
                    c);
        }catch(ParserException e){
            // Option errors print the usage and exit with status 1; any other exception, such as a
            // non-numeric range coordinate or a failed file, is logged with its stack trace and
            // exits with 2.
            log.error(e.getLocalizedMessage());
            parser.printHelp("Usage");
            exe.shutdown();
            System.exit(1);
        }catch(Exception e){
            log.error(e.getLocalizedMessage(),e);
            exe.shutdown();
            System.exit(2);
        }finally{
            // Both pools are shut down when main returns normally, since their non-daemon worker
            // threads would otherwise keep the JVM running.
            exe.shutdown();
            calcExe.shutdown();
        }
    }

    static void coverage(List<File> files, List<? extends IntegerRange> ranges, 
            int cache) {
        log.info("Calculation average coverage from "+files);
        long start = System.currentTimeMillis();
        double avCov = calculateXCoverageMedian(
                files, 
                ranges, 
                cache);
        log.info("Overall coverage is "+ 
                String.format("%3.4fX",avCov));
        long stop = System.currentTimeMillis();
        // The duration comes back as a whole number of seconds and is divided by 60, so a
        // 90-second run is logged as 1.50 minutes.
        long dur = new TimePeriod(start,stop).getDuration(
                TimeUnit.SECONDS);
        log.info("Calculations took "+
                String.format("%4.2f", (dur/60d))+" minutes");
    }

    /**
     * Builds one range per table row from its second and third columns as start and stop; other
     * columns are ignored. A row with fewer than three columns or a non-numeric value throws,
     * ending the run through main's handler.
     */
    static List<IntegerRange> readRanges(File file) throws IOException, RangeException {
        List<IntegerRange> result = new ArrayList<IntegerRange>();
        Table<String> table = new TableReader(false,"\t").read(file);
        for(List<? extends String> r:table.getRows()){
            int start = Integer.parseInt(r.get(1).toString());
            int stop = Integer.parseInt(r.get(2).toString());
            result.add(new OnePositiveRange(start, stop));
        }
        return result;
    }
 
    
    /**
     * Calculates the summed coverage median of all given SAM files,
     * each processed in parallel against the given (trimmed) ranges.
     */
    public static double calculateXCoverageMedian(List<File> samFiles,
            List<? extends IntegerRange> ranges, int cache){
        Utils.checkForNull(new Object[] { samFiles,ranges});
        // cache is both the batch size and, times ten, the longest range piece, so it must be at
        // least 1.
        if(cache<1)
            throw new IllegalArgumentException("cache="+
                    cache);
        // With cache 1000, any range longer than 10000 is cut before any file is read, and every
        // worker gets its own copy of the same trimmed list.
        ranges = trimRanges(ranges, cache*10, new DummyRangeFactory());
        List<Future<Double>> results = new ArrayList<Future<Double>>();
        double result = 0d;
        for(File file:samFiles){
            log.info("Reading sam file "+file);
            FileWorker w = new FileWorker(file, ranges, cache);
            results.add(exe.submit(w));
        }
        // Results are collected only after all files are submitted, so up to NUM_CPUS files run at
        // once. A failed file fails the whole calculation, so no partial sum is reported.
        for(Future<Double> f:results)
            try {
                // f.get() blocks in submission order, so a slow first file delays summing but not
                // the processing of the others.
                result+=f.get();
            } catch (Exception e) {
                throw new SolneNixRuntimeException(e);
            }
        return result;
    }

    /**
     * Splits every range longer than maxLength into consecutive pieces of
     * maxLength, followed by the remaining shorter piece.
     */
    public static List<? extends IntegerRange> trimRanges(
            List<? extends IntegerRange> ranges, int maxLength, IntegerRangeFactory factory) {
        ArrayList<IntegerRange> result = new ArrayList<IntegerRange>();
        for(IntegerRange r:ranges){
            // A range no longer than maxLength is added as the same object, without passing
            // through the factory.
            IntegerRange rr = r;
            int index = rr.getStart();
            // With maxLength 10 and a range 1..25, pieces 1..10 and 11..20 are added while index
            // moves to 11 and then 21, and the remainder 21..25 is added after the loop once its
            // length no longer exceeds 10.
            while(rr.getLength()>maxLength){
                int stop = index+maxLength-1;
                // A full piece is added only when it ends within the remainder; index advances
                // either way.
                if(stop<=rr.getStop())
                    result.add(factory.create(
                        index, 
                        index+maxLength-1));
                index+=maxLength;
                // The remainder runs from the new index to the original stop, and its length
                // decides whether the loop cuts again.
                rr = factory.create(index,rr.getStop());
            }
            result.add(rr);
        }
        return result;
    }

    /**
     * Calculates the coverage median for a single SAM file by comparing
     * its mapped reads, in batches of cache reads, with the given ranges
     * and summing the batch results.
     */
    public static double calculateXCoverageMedian(File file,
            List<? extends IntegerRange> ranges, int cache){
        Utils.checkForNull(new Object[] { file,ranges});
        
        List<IntegerRange> batch = new ArrayList<IntegerRange>();
        List<Future<Double>> results = new ArrayList<Future<Double>>();
        
        // Reader and iterator are opened before the try, so a file that cannot be opened fails
        // this task before any batch is submitted.
        final SAMFileReader reader = new SAMFileReader(file);
        final SAMRecordIterator it = reader.iterator();
        final Counter cnt = new Counter();
        // The runnable logs the running count of mapped reads; the counter is given 1000000 as its
        // interval.
        cnt.setRunnable(new Runnable() {
            
            @Override
            public void run() {
                log.info("Processed "+cnt.getCount()+" reads");
            }
        });
        cnt.setInterval(1000000);
        Counter batchCnt = new Counter();
        try{
            while(it.hasNext()){
                SAMRecord rec = it.next();
                // Unmapped reads are skipped before counting, so they neither show in the progress
                // log nor fill a batch.
                if(rec.getReadUnmappedFlag())
                    continue;
                if(!batch.add(
                        new DummyRange(
                            rec.getAlignmentStart(), 
                            rec.getAlignmentEnd()))){
                    throw new SolneNixRuntimeException("Failed to add element");
                }
                cnt.count();
                batchCnt.count();
                // Batch boundary. With cache 1000 and 2500 mapped reads, batches hold 1000, 1000 and
                // 500 reads. The worker copies the batch, so clearing it below leaves the submitted one
                // unchanged.
                if(batchCnt.getCount()==cache){
                    results.add(calcExe.submit(new CalculationWorker(batch, ranges)));
                    batchCnt.finish();
                    batch.clear();
                }
            }
        }finally{
            // Closed also when reading fails, so no file handle is left open.
            it.close();
            reader.close();
        }
        
        // Submits the last, shorter batch; a file without mapped reads submits nothing and yields
        // 0.
        if(batch.size()!=0){
            results.add(calcExe.submit(new CalculationWorker(batch, ranges)));
        }
        
        batchCnt.finish();
        cnt.finish();
        double result = 0;
        // Waits for every batch. A failed batch fails the file, so no partial sum is returned.
        for(Future<Double> f:results)
            try {
                result+=f.get();
            } catch (Exception e) {
                throw new SolneNixRuntimeException(e);
            }
        log.debug(String.format("Coverage is %2.4fX",result));
        return result;
    }
}
