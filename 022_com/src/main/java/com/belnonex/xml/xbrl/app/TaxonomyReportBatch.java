/*
 * Loads an XBRL taxonomy and writes one spreadsheet-style XML report per extended link role the
 * taxonomy defines. main sets XML parser system properties, builds a batch whose constructor
 * rejects Java runtimes older than the one named in NEED_JAVA_VERSION_MESSAGE, and fills its
 * fields from the command line with parseArguments. process then loads the taxonomy, either as a
 * zip entry through ZipEntityResolver or as a plain system id, and report loops over the roles.
 * Each role gets its own output file, named by buildOutputPath from the role's definition and a
 * timestamp. Processor diagnostics flow through the inner error handler into the same log method
 * as progress messages.
 */
package com.belnonex.xml.xbrl.app;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReport;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.util.resolver.zip.ZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class TaxonomyReportBatch {
    public static final String NEED_JAVA_VERSION_MESSAGE =
        "This program requires Java 1.4.1 or later";
    /**
     * Cleared by -message=no, which silences every line that goes through log, including the
     * processor's error reports.
     */
    boolean messageEnabled = true;
    /**
     * Default label language, replaced by the -lang option and passed to the column settings in
     * report.
     */
    String language = "en-US";
    String outputDir = null;
    /**
     * Null unless -zip was given; process uses this to choose between zip loading and plain file
     * loading.
     */
    String zipFile = null;
    /**
     * First positional argument: a system id, or the entry name inside the zip when zipFile is
     * set.
     */
    String entryName = null;

    /**
     * Reads the java.version property and throws a RuntimeException only for a "1.x" version below
     * the minimum. Traces: "1.3.1" gives second level 3 < 4, so it throws. "1.4.0_02" leaves
     * "0_02", which starts with "0", so it throws. "1.4.2" passes. "11.0.2" has a first level
     * other than 1 and is not checked. A non-numeric first part makes Integer.valueOf throw
     * NumberFormatException.
     */
    public TaxonomyReportBatch() {
        // Check Java Version
        java.util.Properties props = System.getProperties();
        String javaVersionStr = props.getProperty("java.version");
        int javaVersionLevel1dotPos = javaVersionStr.indexOf('.');

        // version string without a dot is not checked
        if (javaVersionLevel1dotPos == -1) {
            return;
        }

        if (Integer.valueOf(javaVersionStr.substring(0, javaVersionLevel1dotPos)).intValue() == 1) {
            String javaVersionTemp = javaVersionStr.substring(javaVersionLevel1dotPos + 1);
            int javaVersionLevel2dotPos = javaVersionTemp.indexOf('.');

            // A "1.x" version with no second dot, such as "1.4", skips the check entirely.
            if (javaVersionLevel2dotPos != -1) {
                int javaVersionLevel2 =
                    Integer.valueOf(javaVersionTemp.substring(0, javaVersionLevel2dotPos));

                if (javaVersionLevel2 < 4) {
                    throw new RuntimeException(NEED_JAVA_VERSION_MESSAGE);
                } else if (javaVersionLevel2 == 4) {
                    String restVersionStr = javaVersionTemp.substring(javaVersionLevel2dotPos + 1);
                    if (restVersionStr.startsWith("0")) {
                        throw new RuntimeException(NEED_JAVA_VERSION_MESSAGE);
                    }
                }
            }
        }
    }

    /**
     *
     * @param argv String[]
     */
    public static void main(String[] argv) {
        // Runs before any parser or processor is created, so the factory properties it sets take
        // effect for the whole run.
        setSystemProperties();
        printBanner();

        try {
            TaxonomyReportBatch batch = new TaxonomyReportBatch();

            parseArguments(batch, argv);

            // Exceptions from the constructor's version check, argument parsing, loading and
            // reporting all land in the catch below. printUsage there calls System.exit(1).
            batch.process();
        } catch (Exception ex) {
            System.err.println("ERROR FOUND: " + ex.getMessage());
            System.err.println();
            ex.printStackTrace();
            printUsage();
        }
        printFooter();
    }

    /**
     *
     * @throws SAXException
     * @throws IOException
     * @throws XBRLProcessorException
     * @throws FileNotFoundException
     */
    public void process() throws SAXException, IOException, XBRLProcessorException,
                                 FileNotFoundException {
        logMessage("-------------[Loading Taxonomy]-------------------------");

        TaxonomySet ts = null;

        // With -zip, entryName is looked up inside the archive; otherwise it is treated as a file
        // or URL system id.
        if (zipFile != null) {
            ts = loadTaxonomyFromZipFile(zipFile, entryName);
        } else {
            ts = loadTaxonomyFromFile(entryName);
        }


        report(ts, outputDir, language);

    }

    /**
     *
     * @param zipFile String
     * @param entryName String
     * @return TaxonomySet
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    public TaxonomySet loadTaxonomyFromZipFile(String zipFile, String entryName) throws
        IOException, SAXException, XBRLProcessorException {
        // The same resolver both produces the root Source and is installed on the processor, so
        // entities the taxonomy references are resolved through it too.
        ZipEntityResolver resolver = new ZipEntityResolver();
        resolver.setInputZipFile(zipFile);

        // The first argument is passed as null; only entryName locates the root document in the
        // archive.
        Source src = resolver.resolveInputEntity(null, entryName);
        XBRLProcessor proc = new XBRLProcessor();
        proc.setEntityResolver(resolver);
        proc.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());

        return proc.loadTaxonomySet(src);
    }

    /**
     *
     * @param fileName String
     * @return TaxonomySet
     * @throws IOException
     * @throws SAXException
     * @throws XBRLProcessorException
     */
    public TaxonomySet loadTaxonomyFromFile(String fileName) throws IOException, SAXException,
        XBRLProcessorException {
        // No entity resolver is set here, so references are resolved by the processor's default
        // mechanism relative to this system id.
        Source src = new StreamSource(fileName);
        XBRLProcessor proc = new XBRLProcessor();
        proc.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());

        return proc.loadTaxonomySet(src);
    }

    /**
     *
     * @param ts TaxonomySet
     * @param outputDir String
     * @param language String
     * @throws FileNotFoundException
     */
    public void report(TaxonomySet ts, String outputDir,
                       String language) throws FileNotFoundException {

        // One option object and one settings object are shared by every role's report. Each loop
        // pass overwrites the role-specific parts of settings before building a fresh report.
        SpreadSheetTaxonomyReportOption reportOption =
            new SpreadSheetTaxonomyReportOption();

        // 1. get role list(all root role)
        TaxonomySetAccessSupport accessSupport = new TaxonomySetAccessSupport(ts);

        List roleTypeList =
            accessSupport.getExtendedLinkRoles((short) 1);

        OverviewReportColumnListController settings =
            new OverviewReportColumnListController(accessSupport,
                                                   language,
                                                   reportOption);
        // Seeds settings with the option defaults before the reference role and presentation
        // arcrole below override those two values.
        reportOption.updateOverviewSettingDefault(settings);

        String referenceRole = "http://www.xbrl.org/2003/role/reference";
        settings.setReferenceRole(referenceRole);

        String parentChildArcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
        settings.setPresentationArcrole(parentChildArcrole);

        // 2 順序関係: ソート要否、ソートキー(root node)
        SpreadSheetTaxonomyReport report = null;

        // for each root role type
        String outputPathName = null;
        String roleName;

        // An empty role list produces no output files and no error.
        for (int index = 0; index < roleTypeList.size(); index++) {
            roleName = (String) roleTypeList.get(index);
            settings.setExtendedLinkRole(roleName);
            // Must follow setExtendedLinkRole so the root-node sort is initialised for the role
            // just selected, not the previous one.
            settings.initRootNodeSortSetting(roleName);
            report = new SpreadSheetTaxonomyReport();
            report.setOption(reportOption);
            report.setOverviewSetting(settings);

            // buildOutputPath also logs the role name, so each report is announced just before it
            // is written.
            outputPathName = buildOutputPath(ts, roleName, outputDir);

            report.createReport(ts, outputPathName);
        }
    }

    /**
     *
     * @param ts TaxonomySet
     * @param roleURI String
     * @param outputDir String
     * @return String
     */
    private String buildOutputPath(TaxonomySet ts, String roleURI,
                                   String outputDir) {
        // 1. print role name as STDOUT(name description '1st sub element's value)
        RoleTypeList list = ts.getRoleTypesByRoleURI(roleURI);

        // When the role has several RoleType entries, the first one's definition is used; no
        // entries or a null definition leave the name empty.
        String roleName = "";

        if (list.size() > 0) {
            RoleType rt = list.get(0);

            if (rt.getDefinition() != null) {
                roleName = rt.getDefinition().getValue();
            }
        }

        // if role name is not designated, use the last part of roleURI as role name
        if (roleName.length() == 0) {
            // Keeps the text from the last '/' inclusive. For example, ".../role/BalanceSheet"
            // yields "/BalanceSheet", and the loop below turns the leading '/' into '_'.
            roleName = roleURI.substring(roleURI.lastIndexOf("/"));
        }

        String fileName = "Rep_";

        // change role name to meet the restriction of file name.
        char nextChar;
        String targetRoleName = roleName;

        // Replaces each character from the set \ / , ; : * ? " < > | with '_' and copies the rest.
        // For example, "Balance Sheet: Assets" becomes "Rep_Balance Sheet_ Assets". Spaces and
        // other characters are kept.
        for (int index = 0; index < targetRoleName.length(); index++) {
            nextChar = targetRoleName.charAt(index);

            if ((nextChar == '\\') ||
                (nextChar == '/') ||
                (nextChar == ',') ||
                (nextChar == ';') ||
                (nextChar == ':') ||
                (nextChar == '*') ||
                (nextChar == '?') ||
                (nextChar == '"') ||
                (nextChar == '<') ||
                (nextChar == '>') ||
                (nextChar == '|')) {
                fileName += "_";
            } else {
                fileName += nextChar;
            }
        }

        logMessage("[Message] generating a reporting to a role: " + roleName);

        // 以下のフォーマットに変換します
        Date now = new Date();
        // Hyphens separate the time fields, so no ':' enters the file name, and milliseconds
        // distinguish reports written in quick succession.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ");
        String timeStamp = format.format(now);
        // The sanitized name and timestamp are joined with no separator. For example, outputDir
        // "out" gives "out/Rep_Balance Sheet_ Assets" followed by the timestamp and ".xml", using
        // '/' as the separator.
        String outputPathName =
            outputDir + File.separatorChar + fileName + timeStamp + ".xml";

        return outputPathName;
    }

    /**
     * Sets each of three parser-selection properties only when it is not already defined, so a
     * value given on the command line wins. The property is also set only when the named class can
     * be loaded through the context class loader. Otherwise the platform default stays in effect.
     */
    public static void setSystemProperties() {
        // org.xml.sax.driver
        if (System.getProperty("org.xml.sax.driver") == null) {
            Class fqbc = null;

            try {
                fqbc = Thread.currentThread().getContextClassLoader()
                       .loadClass("com.belnonex.xml.parser.XMLReader");
            } catch (ClassNotFoundException cnfe) {
            }

            if (fqbc != null) {
                System.setProperty("org.xml.sax.driver",
                                   "com.belnonex.xml.parser.XMLReader");
            }
        }

        // javax.xml.parsers.DocumentBuilderFactory
        if (System.getProperty("javax.xml.parsers.DocumentBuilderFactory") == null) {
            Class fqbc = null;

            try {
                fqbc = Thread.currentThread().getContextClassLoader()
                       .loadClass(
                                   "com.belnonex.xml.tree.DocumentBuilderFactoryImpl");
            } catch (ClassNotFoundException cnfe) {
            }

            if (fqbc != null) {
                System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                                   "com.belnonex.xml.tree.DocumentBuilderFactoryImpl");
            }
        }

        // javax.xml.parsers.SAXParserFactory
        if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null) {
            Class fqbc = null;

            try {
                fqbc = Thread.currentThread().getContextClassLoader()
                       .loadClass(
                                   "com.belnonex.xml.parser.SAXParserFactoryImpl");
            } catch (ClassNotFoundException cnfe) {
            }

            if (fqbc != null) {
                System.setProperty("javax.xml.parsers.SAXParserFactory",
                                   "com.belnonex.xml.parser.SAXParserFactoryImpl");
            }
        }
    }

    private static final void printBanner() {
        System.err.println(
            "==============================================================================");
        System.err.println(
            "Taxonomy Report Presentation Link Role Base Output Batch.");
        System.err.println(
            " All Rights Reserved, Copyright (C) Example Laboratories, Inc  2007");
        System.err.println(" Author: Alex Sample");
        System.err.println(
            "==============================================================================");
        System.err.println();
    }

    private static final void printUsage() {
        System.err.println();
        System.err.println(
            "Usage: TaxonomyReportBatch [options] arg1 arg2");
        System.err.println();
        System.err.println("  Each arguments are:");
        System.err.println("    -message=yes|no   flag to output general message to stdout. (yes)");
        System.err.println(
            "    -zip=systemid     load taxonomy in zip file. value must be system id to the zip ()");
        System.err.println(
            "    -lang=language    main language code to get default label(en-US)");
        System.err.println();
        System.err.println(
            "    arg1 ...  (name)  entryname(systemid. entryname if zip is specified.");
        System.err.println(
            "    arg2 ...  (dir)   output Excel file path name.");

        // Terminates the JVM with status 1, so callers of printUsage never continue past it.
        System.exit(1);
    }


    private static final void printFooter() {
        System.err.println(
            "==============================================================================");
        System.err.println("End of the batch.");
        System.err.println(
            "==============================================================================");
        System.err.println();
    }

    /**
     *
     * @param batch TaxonomyReportBatch
     * @param s String[]
     * @throws Exception
     */
    private static final void parseArguments(TaxonomyReportBatch batch,
                                             String[] s) throws Exception {
        // Fewer than two arguments ends the program through printUsage before any option is read.
        if (s.length < 2) {
            printUsage();
        }

        // parse arguments
        int i;

        // Options are read only while arguments start with "-"; the first argument without a
        // leading "-" begins the positional pair.
        for (i = 0; (i < s.length) && s[i].startsWith("-"); i++) {
            String[] temp = Utils.split(s[i], "=");

            // now check described option
            String optName = null;
            String optValue = "";

            if ((temp.length == 0) || (temp.length > 2)) {
                throw new IllegalArgumentException("Unknown token: " + s[i]);
            }

            // Drops the leading "-". For example, "-lang=ja-JP" gives optName "lang" and optValue
            // "ja-JP".
            optName = temp[0].substring(1);

            if (temp.length > 1) {
                optValue = temp[1];
            }

            // Only message takes a yes/no value; lang and zip clear this flag and accept any
            // string, including an empty one.
            boolean optionRequiredoption = true;
            boolean isOptionEnabled = optValue.equals("yes");

            if (optName.equals("message")) {
                batch.messageEnabled = isOptionEnabled;
            } else if (optName.equals("lang")) {
                batch.language = optValue;
                optionRequiredoption = false;
            } else if (optName.equals("zip")) {
                batch.zipFile = optValue;
                optionRequiredoption = false;
            } else {
                throw new IllegalArgumentException("Unknown option: " +
                    optName);
            }

            // A bare "-message" leaves optValue as "", which is neither "yes" nor "no", so it is
            // rejected here.
            if (optionRequiredoption) {
                if (!optValue.equals("yes") && !optValue.equals("no")) {
                    throw new IllegalArgumentException("Unknown option value: " +
                        optValue);
                }

            }
        } // end of for()

        // At least two arguments must remain after the options. Any beyond the first two are
        // ignored.
        if (s.length - i < 2) {
            throw new IllegalArgumentException("Illegal argment count: " +
                s.length);
        }

        batch.entryName = s[i++];
        batch.outputDir = s[i];
    }

    /**
     *
     * @param str String
     */
    private void logMessage(String str) {
        log(str, false);
    }

    /**
     *
     * @param str String
     * @param force boolean
     */
    private void log(String str, boolean force) {
        if (this.messageEnabled) {
            System.out.println(str);
        }
    }

    /**
     *
     * @param batch TaxonomyReportBatch
     * @param str String
     * @param force boolean
     */
    static void logToBatch(TaxonomyReportBatch batch,
                           String str, boolean force) {
        batch.log(str, force);
    }

    /**
     * An inner, non-static class, so each handler reaches its own batch's messageEnabled through
     * TaxonomyReportBatch.this. Each callback prefixes the message with a fixed-width severity
     * tag.
     */
    private class StdoutUpdaterXBRLErrorHandler
        implements XBRLErrorHandler {
        /**
         *
         * @param ex XBRLProcessorException
         */
        public void fatalError(XBRLProcessorException ex) {
            TaxonomyReportBatch.logToBatch(TaxonomyReportBatch.this,
                                           "[FATAL ERROR] " + ex.getMessage(),
                                           true);
        }

        /**
         *
         * @param ex XBRLProcessorException
         */
        public void error(XBRLProcessorException ex) {
            TaxonomyReportBatch.logToBatch(TaxonomyReportBatch.this,
                                           "[   ERROR   ] " + ex.getMessage(),
                                           true);
        }

        /**
         *
         * @param ex XBRLProcessorException
         */
        public void warning(XBRLProcessorException ex) {
            TaxonomyReportBatch.logToBatch(TaxonomyReportBatch.this,
                                           "[  WARNING  ] " + ex.getMessage(),
                                           false);
        }

        /**
         *
         * @param ex XBRLProcessorException
         */
        public void message(XBRLProcessorException ex) {
            TaxonomyReportBatch.logToBatch(TaxonomyReportBatch.this,
                                           "[INFORMATION] " + ex.getMessage(),
                                           false);
        }

    }

}
