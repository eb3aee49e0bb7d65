/*
 * Reads a query configuration, loads each input file as an XBRL instance or, for .xsd files, as a
 * taxonomy set, runs every configured query on it and saves the results as CSV files. perform
 * reads the parameter values and hands them to process. process reads the config flags, picks a
 * file iterator, and builds one XBRL processor and one QueryExecutor whose label settings come
 * from the config, then passes them all to EachOutputCSV. EachOutputCSV walks the files, applies
 * the optional file-name pattern, and loads each file through AbstractOutputCSV with a fresh
 * entity resolver. It writes one CSV per file and query or, in merge mode, one CSV per query that
 * later files append to.
 */
package com.belnonex.xml.xbrl.service.query;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.service.Service;
import com.belnonex.xml.xbrl.service.ServiceDescription;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.ServiceParameters;
import com.belnonex.xml.xbrl.service.ServiceResult;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.Util;
import com.belnonex.xml.xbrl.service.util.file.CustomFileIterator;
import com.belnonex.xml.xbrl.service.util.file.DirectoryFileIterator;
import com.belnonex.xml.xbrl.service.util.file.FileIterator;
import com.belnonex.xml.xbrl.service.util.file.SingleFileIterator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.search.RegexpMatcher;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.AutoResolveZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class XWandQueryService implements Service, ServiceDescription {
    /**
     * Order matters: perform reads the config path, the system id and the output directory by
     * index 0, 1 and 2.
     */
    private static final String[] PARAMETER_NAMES = new String[] {"queryConfig", "sysid", "outputDir"};
    private static final String[] PARAMETER_DESCRIPTIONS = new String[] {
            "XWand Query configuration file",
            "system identifier, directory name which includes xmlss files or " +
            "file name to process xmlss.",
            "output direcotry to save taxonomy report"};
    /**
     * Both result arrays are empty, so getResultDataCount returns 0 and every result name or
     * description lookup returns null.
     */
    private static final String[] RESULT_NAMES = new String[] {};
    private static final String[] RESULT_DESCRIPTIONS = new String[] {};


    /**
     * Used when the queryConfig parameter is missing or empty; Util turns it into an absolute
     * config location.
     */
    public static final String DEFAULT_QUERY_SYSID = "query.ini";

    /**
     * Handler for service messages.
     */
    private ServiceMessageHandler messageHandler = null;


    /**
     * Property organizer.
     */
    private PropertyOrganizer propertyOrganizer = new PropertyOrganizer();

    
    /**
     * Constructor.
     */
    public XWandQueryService() {
    }

    // --------------------------------------------------------
    // Interface Service
    // --------------------------------------------------------
    /**
     * @see com.belnonex.xml.xbrl.service.Service#getName()
     */
    public String getName() {
        return "query";
    }

    /**
     * @see com.belnonex.xml.xbrl.service.Service#getDescription()
     */
    public String getDescription() {
        return "XWand Query Service";
    }

    /**
     * @see com.belnonex.xml.xbrl.service.Service#getParameterCount()
     */
    public int getParameterCount() {
        return PARAMETER_NAMES.length;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getParameterName(int)
     */
    public String getParameterName(int pos) {
        // Positions at or past the end of the array yield null rather than an exception.
        return (PARAMETER_NAMES.length > pos)? PARAMETER_NAMES[pos]: null;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getParameterDescription(int)
     */
    public String getParameterDescription(int pos) {
        return (PARAMETER_DESCRIPTIONS.length > pos)? PARAMETER_DESCRIPTIONS[pos] : null;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getParameterDefaultValue(int)
     */
    public String getParameterDefaultValue(int pos) {
        // No parameter has a default here; the config path default is applied inside perform
        // instead.
        return null;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getResultDataCount()
     */
    public int getResultDataCount() {
        return RESULT_NAMES.length;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getResultName(int)
     */
    public String getResultName(int pos) {
        return (RESULT_NAMES.length > pos)? RESULT_NAMES[pos] : null;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getResultDescription(int)
     */
    public String getResultDescription(int pos) {
        return (RESULT_DESCRIPTIONS.length > pos)? RESULT_DESCRIPTIONS[pos] : null;
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#initialize()
     */
    public void initialize() {
    }


    /**
     * @see com.belnonex.xml.xbrl.service.Service#getServiceDescription()
     */
    public ServiceDescription getServiceDescription() {
        // The service describes itself, so name and parameter lookups go to this same object.
        return this;
    }


    // --------------------------------------------------------
    // Public methods
    // --------------------------------------------------------
    /**
     * Sets property organizer into the service.
     *
     * @param organizer Property organizer.
     */
    public void setPropertyOrganizer(PropertyOrganizer organizer) {
        // process takes its XBRL processor and URI map resolvers from this organizer, so it must
        // be replaced before perform runs.
        this.propertyOrganizer = organizer;
    }


    public void addServiceMessageHanlder(ServiceMessageHandler messageHandler) {
        // Only one handler is kept; a later call replaces the earlier one. Processor messages are
        // dropped while it is null.
        this.messageHandler = messageHandler;
    }


    public boolean checkParameters(ServiceParameters parameters) {
        return parameters.check(PARAMETER_NAMES);
    }


    public ServiceResult perform(ServiceParameters params) {

        ServiceResult result = new ServiceResult();
        // The result starts as success and is downgraded only when process throws.
        result.setState(ServiceResult.RESULT_SUCCESS);

        String queryConfigFile = params.get(PARAMETER_NAMES[0]);
        if (queryConfigFile == null || queryConfigFile.length() == 0) {
            queryConfigFile = Util.getAbsoluteConfigSysID(DEFAULT_QUERY_SYSID);
        }

        String sysid = params.get(PARAMETER_NAMES[1]);
        String outputDir = params.get(PARAMETER_NAMES[2]);

        // Any exception from process, including a missing config file or a failure to build the
        // processor, is printed and turned into RESULT_ERRORS instead of propagating.
        try {
            process(queryConfigFile, sysid, outputDir);
        } catch (Exception ex) {
            ex.printStackTrace();
            result.setState(ServiceResult.RESULT_ERRORS);
        }
        return result;
    }

    public void process(String queryConfigFile, String sysid, String outputDir) throws Exception{
        // The config file must exist and be readable. Each of the four flags is read once and is
        // true only for a case-insensitive on.
        QueryTextConfigFileParser query = new QueryTextConfigFileParser(new FileReader(queryConfigFile));
        boolean mergeMode = query.isMergeMode();
        boolean taxonomyMode = query.isTaxonomyMode();
        boolean outputHeader = query.isOutputHeader();
        boolean outputInstanceFilename = query.isOutputInstanceFilename();

        FileIterator filesToProcess;
        String fileIteratorClassName = System.getProperty("fileIterator");
        // Without a fileIterator system property, the inputs are found from sysid with the
        // built-in iterators.
        if (fileIteratorClassName == null) {
            FileFilter fileFilter = new DirectoryFileIterator.InstanceFileFilter();
            // Taxonomy mode comes from either the config key or the system property taxonomy-mode
            // set to yes. It swaps the directory filter from instance files to schema files.
            if(taxonomyMode || "yes".equals(System.getProperty("taxonomy-mode"))){
                fileFilter = new DirectoryFileIterator.SchemaFileFilter();
            }

            if (sysid.startsWith("http://")) {
                filesToProcess = new SingleFileIterator(sysid);
            } else {
                // A local directory is scanned with the chosen filter; any other local path is
                // treated as one file, made absolute first.
                File file = new File(sysid);
                if (file.isDirectory()) {
                    filesToProcess = new DirectoryFileIterator(file.getAbsolutePath(), fileFilter, true);
                } else {
                    filesToProcess = new SingleFileIterator(file.getAbsolutePath());
                }
            }
        } else {
            // To use CustomFileIterator, you must specify its name to
            // the system property "fileIterator".
            // e.g) -DfileIterator=com.belnonex.xml.xbrl.service.util.file.CustomFileIterator
            try {
                // The named class needs a public no-argument constructor and must be a
                // CustomFileIterator. It receives sysid to decide which files to return.
                Class klass = Class.forName(fileIteratorClassName);
                CustomFileIterator iterator = (CustomFileIterator)(klass.newInstance());
                iterator.initialize(sysid);
                filesToProcess = iterator;
            } catch (Throwable e) {
                System.err.println(e.getMessage());
                return;
            }
        }

        String filePattern = query.getFilePattern();

        String labelRole = query.getLabelRole();
        String labelLang = query.getLabelLanguage();
        String[] queries = query.getQueries();

        // One error handler and one processor are built for the whole run and reused for every
        // file.
        StdoutUpdaterXBRLErrorHandler errorHandler = new StdoutUpdaterXBRLErrorHandler();
        XBRLProcessor xwand = propertyOrganizer.createNewXWand(errorHandler);

        QueryExecutor queryExecutor = new QueryExecutor(outputHeader, outputInstanceFilename);
        XBRLQueryContext ctx = queryExecutor.getContext();
        // Config label settings replace the constructor defaults in the executor's context after
        // trimming; keys that are not set keep the defaults.
        if(labelRole!=null){
            ctx.setProperty("labelLocatorRole",labelRole.trim());
        }
        if(labelLang!=null){
            ctx.setProperty("labelLanguage",labelLang.trim());
        }

        // Creates the output directory and any missing parents before any CSV is opened in it.
        String outputCSVDir = outputDir;
        File dir = new File(outputCSVDir);
        // mkdirs also creates any missing parent directories. EachOutputCSV creates its own directories
        // with mkdirs.
        if (!dir.exists()) dir.mkdirs();

        // Merge mode is passed as queryNamed, which decides both the output file names and whether
        // later files append.
        OutputCSV each = new EachOutputCSV(xwand, queryExecutor, propertyOrganizer, outputCSVDir, mergeMode, filePattern);

        each.processFiles(filesToProcess, queries);
    }

    /**
     * Nothing is emitted when no handler was registered; each message gets the line separator
     * appended.
     */
    private void emitMessage(String message) {
        if (messageHandler != null)
            messageHandler.message(message + Util.LINE_SEPARATOR);
    }
    
    /**
     * All four handler levels end up here and are passed on to emitMessage.
     */
    private void reportMessage(String message, boolean error) {
        emitMessage(message);
    }


    // --------------------------------------------------------
    // Private class.
    // --------------------------------------------------------
    /**
     * Specialized XBRLErrorHandler implementation.
     */
    private class StdoutUpdaterXBRLErrorHandler implements XBRLErrorHandler {
        /**
         * Outer service reference through which processor messages reach the registered handler.
         */
        private final XWandQueryService service = XWandQueryService.this;

        /**
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#fatalError(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void fatalError(XBRLProcessorException e) {
            // Fixed-width tags keep the four severity levels aligned in the output.
            service.reportMessage("[FATAL ERROR] " + e.getMessage(), true);
        }


        /**
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void error(XBRLProcessorException e) {
            service.reportMessage("[   ERROR   ] " + e.getMessage(), true);
        }


        /**
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void warning(XBRLProcessorException e) {
            service.reportMessage("[  WARNING  ] " + e.getMessage(), false);
        }


        /**
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler#message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException)
         */
        public void message(XBRLProcessorException e) {
            service.reportMessage("[INFORMATION] " + e.getMessage(), false);
        }
    }

    /**
     * A specialized interface.
     */
    private interface OutputCSV {
        /**
         * Implementations consume the whole iterator and run every query on each file taken from
         * it.
         */
        public void processFiles(FileIterator filesToProcess, String[] queries) throws IOException;
    }

    /**
     * Runs every query against each file and writes the results as CSV files,
     * either one file per input file or, in merge mode, one file per query.
     */
    private static class EachOutputCSV extends AbstractOutputCSV {
        private String outputDir;
        /**
         * True in merge mode: output files are named per query and shared by all inputs.
         */
        private boolean queryNamed;
        /**
         * Null when no FilePattern is configured, which lets every file through.
         */
        private RegexpMatcher fileFilter;
        /**
         * Set by a leading ! in the pattern, which then skips matching files instead of
         * non-matching ones.
         */
        private boolean invertFilter;

        public EachOutputCSV(XBRLProcessor xwand, QueryExecutor queryExecutor, PropertyOrganizer org, String dir, boolean queryNamed, String filePattern) {
            super(xwand, queryExecutor, org);
            outputDir = dir;
            this.queryNamed = queryNamed;

            // Matching is a case-sensitive regular expression that may hit any part of the file
            // name. For example, pattern abc keeps only names containing abc, and !abc skips them.
            if(filePattern!=null) {
                fileFilter = new RegexpMatcher();
                fileFilter.setCaseInsensitive(false);
                fileFilter.setMode(RegexpMatcher.MODE_REGEXP);
                fileFilter.setPartialMatch(true);
                if(filePattern.startsWith("!")){
                    invertFilter = true;
                    fileFilter.setWord(filePattern.substring(1));
                }else{
                    invertFilter = false;
                    fileFilter.setWord(filePattern);
                }
            }
        }
        public void processFiles(FileIterator filesToProcess, String[] queries) throws IOException {
            // Until the first file is done, output files are overwritten; in merge mode later files are appended.
            boolean first = true;
            // Base names already used in this run, so two inputs with the same name do not
            // overwrite each other's CSV.
            Set existing = new HashSet();
            String csvExt = ".csv";
            while (filesToProcess.hasNext()) {
                String instanceFile = filesToProcess.next();

                // Without inversion a file is skipped when the pattern does not match; with
                // inversion it is skipped when it does.
                if(fileFilter!=null){
                    String filename = URIUtils.getFileName(instanceFile);
                    if(fileFilter.matches(filename)==invertFilter) {
                        logSkipped(instanceFile);
                        continue;
                    }
                }

                // Starts the per-file timer that logFinished reads.
                logProcessing(instanceFile);

                Instance instance = null;
                TaxonomySet taxonomySet = null;
                try {
                    // The extension test ignores case: any .xsd path is loaded as a taxonomy set,
                    // everything else as an instance.
                    if(instanceFile.toLowerCase().endsWith(".xsd")){
                        taxonomySet = loadTaxonomySet(instanceFile);
                    }else {
                        instance = loadInstance(instanceFile);
                    }
                    String fileNameWOExt = null;
                    // Per-file naming happens only outside merge mode.
                    if(!queryNamed) {
                        String basename = new File(instanceFile).getName();
                        if(basename.indexOf('.')!=-1) {
                            // Every dot and the text up to the next dot are removed, so a.b.xml
                            // becomes a and report.xml becomes report.
                            basename = basename.replaceAll("\\.[^.]*","");
                        }

                        // A repeated base name gets the first free numeric suffix from 2 upward:
                        // the second report becomes report_2 and the third report_3.
                        if(existing.contains(basename)){
                            int index = 2;
                            String naw = "";
                            for(;;) {
                                naw = basename + "_" + index;
                                index++;
                                if(!existing.contains(naw)) {
                                    break;
                                }
                            }
                            basename = naw;
                        }

                        existing.add(basename);

                        fileNameWOExt = basename + csvExt;
                    }

                    for (int i = 0; i < queries.length; i++) {
                        String query = queries[i];
                        String instanceWOExt = new File(instanceFile).getName();
                        String fileName;
                        // In merge mode query i writes to query(i+1).csv in outputDir for every
                        // input; the second query, for example, goes to query2.csv.
                        if(queryNamed) {
                            fileName = "query" + (i + 1) + csvExt;
                        }else{
                            fileName = fileNameWOExt;
                        }
                        String targetDir = outputDir;
                        // Outside merge mode with several queries, query 1 uses outputDir and
                        // query n uses outputDir with n appended to the path string, e.g. out,
                        // out2, out3. These directories are created when missing.
                        if(!queryNamed && queries.length>1) {
                            if(i>0) {
                                targetDir = outputDir + (i+1);
                            }
                            File td = new File(targetDir);
                            if (!td.exists()) td.mkdirs();
                        }
                        String outputCSVFile = targetDir + File.separator + fileName;
                        // Appends only in merge mode after a file has finished; in every other
                        // case an existing CSV of that name is overwritten.
                        FileWriter w = new FileWriter(outputCSVFile, queryNamed && (!first));

                        Sheet sheet = null;
                        // A loaded taxonomy set takes precedence; otherwise the instance loaded
                        // for this file is queried.
                        if(taxonomySet != null) {
                            sheet = executor.export(taxonomySet, query);
                        }else{
                            sheet = executor.export(instance, query);
                        }

                        SheetWriter.writeCSV(sheet, w);

                        w.close();
                    }

                    logFinished(instanceFile);

                    // first turns false only after a file finishes all its queries, so if the
                    // first file fails, the next one still starts fresh outputs.
                    first=false;
                    // In merge mode the header is written only by the first successful file, and
                    // appended rows come without it. The executor is shared, so the header stays
                    // off for the rest of the run.
                    if(queryNamed){
                        executor.setOutputHeader(false);
                    }

                } catch (QueryParseException e) {
                    // A failure in one file is logged and the loop continues with the next; CSVs
                    // already written for that file's earlier queries remain.
                    logException(e);
                } catch (QueryRuntimeException e) {
                    logException(e);
                } catch (IOException e) {
                    logException(e);
                } catch (SAXException e) {
                    logException(e);
                } catch (XBRLProcessorException e) {
                    logException(e);
                }
            }

        }
    }

    /**
     * Common loading and logging support for the CSV outputs.
     */
    private abstract static class AbstractOutputCSV implements OutputCSV {
        protected XBRLProcessor xwand;
        protected QueryExecutor executor;
        protected PropertyOrganizer org;
        /**
         * Set by logProcessing and read by logFinished, so the timing is per file and relies on
         * the two being called in that order.
         */
        protected long startTime;

        public AbstractOutputCSV(XBRLProcessor xwand, QueryExecutor executor, PropertyOrganizer org) {
            this.xwand = xwand;
            this.executor = executor;
            this.org = org;
        }

        /**
         * Installs a new resolver on the shared processor for each load. For zip paths the URI map
         * resolver is asked first and the zip resolver serves as fallback.
         */
        protected TaxonomySet loadTaxonomySet(String file) throws IOException, SAXException, XBRLProcessorException {
            XBRLEntityResolver epr = org.createURIMapEntityResolver();
            XBRLEntityResolver primaryEpr = null;
            if(ZipUtils.getZipPath(file,false)!=null){ // Set zip entity resolver to the xwand if zip file specified.
                primaryEpr = new AutoResolveZipEntityResolver();
                xwand.setEntityResolver(new CompositeXBRLEntityResolver(epr, primaryEpr));
            } else {
                xwand.setEntityResolver(epr);
            }

            // The resolver may redirect the file itself, for instance to an entry inside a zip. If
            // it returns null, the plain file source is used.
            Source source = new StreamSource(file);
            if (xwand.getEntityResolver() != null) {
                Source newSource = xwand.getEntityResolver().resolveInputEntity(null, file);
                if (newSource != null) {
                    source = newSource;
                }
            }
            return xwand.loadTaxonomySet(source);
        }

        /**
         * Uses the same resolver setup and source redirection as loadTaxonomySet, but loads an
         * instance.
         */
        protected Instance loadInstance(String file) throws IOException, SAXException, XBRLProcessorException {
            XBRLEntityResolver epr = org.createURIMapEntityResolver();
            XBRLEntityResolver primaryEpr = null;
            if(ZipUtils.getZipPath(file,false)!=null){ // Set zip entity resolver to the xwand if zip file specified.
                primaryEpr = new AutoResolveZipEntityResolver();
                xwand.setEntityResolver(new CompositeXBRLEntityResolver(epr, primaryEpr));
            } else {
                xwand.setEntityResolver(epr);
            }

            Source source = new StreamSource(file);
            if (xwand.getEntityResolver() != null) {
                Source newSource = xwand.getEntityResolver().resolveInputEntity(null, file);
                if (newSource != null) {
                    source = newSource;
                }
            }
            return xwand.loadInstance(source);
        }

        protected void logSkipped(String file) {
            // Progress and errors go to standard error, separate from the handler messages.
            System.err.println("Skipped : " + file);
        }

        protected void logProcessing(String file) {
            System.err.println("Processing file : " + file);
            startTime = System.currentTimeMillis();
        }

        protected void logFinished(String file) {
            long time = System.currentTimeMillis() - startTime;
            // Elapsed wall-clock milliseconds since the matching logProcessing call.
            System.err.println("Finished : " + file + " (" + time + "ms)");
        }

        protected void logException(Throwable e) {
            // Only the exception message is printed, without the stack trace.
            System.err.println("Exception occurred : " + e.getMessage());
        }
    }

//-----------------------------------------------------------
//                                             - Inner classes
//-----------------------------------------------------------
    /**
     * <tt>CompositeXBRLEntityResolver</tt> asks the primary resolver first
     * and falls back to the secondary one.
     *
     */
    public static final class CompositeXBRLEntityResolver
            implements com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver {
        /**
         * Either resolver may be null; it is then skipped.
         */
        private XBRLEntityResolver primary;
        private XBRLEntityResolver secondary;

        /**
         * Constructor.
         */
        public CompositeXBRLEntityResolver(
                com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver primary,
                com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }


        /**
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver#resolveInputEntity(String, String)
         */
        public Source resolveInputEntity(String publicID, String systemID) {
            // Returns the primary's source when it is non-null, otherwise the secondary's,
            // otherwise null.
            Source source = null;
            if (primary != null) {
                source = primary.resolveInputEntity(publicID, systemID);
            }
            if (source == null && secondary != null) {
                source = secondary.resolveInputEntity(publicID, systemID);
            }
            return source;
        }


        /**
         * @see com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver#resolveOutputEntity(String, String)
         */
        public Result resolveOutputEntity(String publicID, String systemID) {
            // Output entities follow the same primary-then-secondary order.
            Result result = null;
            if (primary != null) {
                result = primary.resolveOutputEntity(publicID, systemID);
            }
            if (result == null && secondary != null) {
                result = secondary.resolveOutputEntity(publicID, systemID);
            }
            return result;
        }
    }

}
