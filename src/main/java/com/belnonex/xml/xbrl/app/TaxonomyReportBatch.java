package com.belnonex.xml.xbrl.app;

import com.belnonex.xml.xbrl.report.taxonomy.OverviewReportColumnListController;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReport;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportOption;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.service.query.XWandQueryService;
import com.belnonex.xml.xbrl.util.resolver.zip.ZipEntityResolver;
import com.belnonex.xml.xbrl.util.xwand.urimap.XMLURIMapXBRLEntityResolver;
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

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class TaxonomyReportBatch
{
    public static final String NEED_JAVA_VERSION_MESSAGE =
        "This program requires Java 1.4.1 or later";

    /**
     * uri mapping file: null if there is no file
     */
    String uriMapFile;

    boolean verbose;

    /**
     * language code for default label.
     */
    String language;

    /**
     * Required: output directory
     */
    String outputDirectory;

    /**
     * system id of the zip file to load the taxonomy from: null if the
     * taxonomy is not loaded from a zip file.
     */
    String zipFile;

    /**
     * Required: relative URI from entry instance.
     * Entry Name in zip file if zipFile is specified.
     */
    String taxonomyEntry;

    public TaxonomyReportBatch()
    {
        // Messages are on unless "-message=no" is given. outputDirectory and taxonomyEntry stay
        // null until parseArguments sets them from the two positional arguments.
        this.verbose = true;
        this.language = "en-US";
        this.outputDirectory = null;
        this.zipFile = null;
        this.taxonomyEntry = null;
        this.uriMapFile = null;

        // Rejects runtimes older than 1.4.1 by parsing "java.version". For "1.4.0_02" the text
        // after "1." is "4.0_02", the minor is 4 and the rest starts with "0", so it throws;
        // "1.4.2" and "1.8.0" pass. Strings whose first part is not 1, such as "11" or "17.0.2",
        // skip the check. A non-numeric part makes Integer.valueOf throw NumberFormatException,
        // which main reports like any other error.
        String version =
            java.lang.System.getProperties().getProperty("java.version");
        int index = version.indexOf('.');

        if ((index != -1) &&
            (java.lang.Integer.valueOf(
                version.substring(0, index)).intValue() == 1))
        {
            version = version.substring(index + 1);
            if ((index = version.indexOf('.')) != -1)
            {
                int minor = java.lang.Integer.valueOf(
                    version.substring(0, index)).intValue();

                if (minor < 4)
                {
                    throw new RuntimeException(NEED_JAVA_VERSION_MESSAGE);
                }
                else if (minor == 4)
                {
                    if (version.substring(index + 1).startsWith("0"))
                    {
                        throw new RuntimeException(NEED_JAVA_VERSION_MESSAGE);
                    }
                }
            }
        }
    }

    // --- MAIN PROCESS -----------------------------------------------
    /**
     * Main method
     *
     * @param args command line arguments.
     */
    public static void main(String[] args)
    {

        // Must run before any parser factory is created, which is why it comes first in main.
        setSystemProperties();
        printHeader();

        try
        {
            TaxonomyReportBatch batch = new TaxonomyReportBatch();
            parseArguments(batch, args);
            batch.process();
        }
        catch (Exception e)
        {
            System.err.println(
                    "ERROR FOUND: "
                    + e.getMessage());
            System.err.println();
            e.printStackTrace();
            // printUsage always calls System.exit(1), so after any error the footer is never
            // printed and the exit status is 1. Failures from the constructor's version check land
            // here too.
            printUsage();
        }

        printFooter();
    }


    // ---- PRIVATE METHODS --------------------------------------------

    /**
     * Process this batch: load taxonomy and generate spreadsheet
     * reports into the output directory.
     */
    public void process()
        throws SAXException, IOException, XBRLProcessorException,
            FileNotFoundException, FactoryConfigurationError,
            ParserConfigurationException
    {
        this.logMessage("-------------[Loading Taxonomy]-------------------------");

        // load taxonomy set instance.
        TaxonomySet ts = null;

        // A non-null zipFile decides the source. taxonomyEntry is then an entry name inside the
        // zip rather than a system id.
        if (zipFile != null)
        {
            ts = loadTaxonomyFromZipFile(zipFile, this.taxonomyEntry);
        }
        else
        {
            ts = this.loadTaxonomyFromFile(this.taxonomyEntry);
        }

        this.report(ts, this.outputDirectory, this.language);
    }

    /**
     * Loads a Taxonomy from Zip file.
     *
     * @param zipFile input zip file name, which includes taxonomy data.
     * @param entryName entry name, which will be the taxonomy
     *        entry point, in the zip file.
     *
     * @return TaxonomySet object which includes the taxonomy data.
     */
    public TaxonomySet loadTaxonomyFromZipFile(String zipFile, String entryName)
        throws IOException, SAXException, XBRLProcessorException,
            FactoryConfigurationError, ParserConfigurationException
    {
        ZipEntityResolver zer = new ZipEntityResolver();
        zer.setInputZipFile(zipFile);

        Source stream = zer.resolveInputEntity(null, entryName);

        XBRLProcessor processor = new XBRLProcessor();
        processor.setEntityResolver(zer);
        processor.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());

        // When a URI map file is given, its mappings are tried first and anything they do not
        // map is still looked up in the zip.
        if (this.uriMapFile != null)
        {
            XMLURIMapXBRLEntityResolver er =
                new XMLURIMapXBRLEntityResolver(this.uriMapFile);
            processor.setEntityResolver(
                new XWandQueryService.CompositeXBRLEntityResolver(er, zer));
        }

        return processor.loadTaxonomySet(stream);
    }

    /**
     * Loads a Taxonomy from Xsd file.
     *
     * @param uri input entry point system id.
     *
     * @return TaxonomySet object which includes the taxonomy data.
     */
    public TaxonomySet loadTaxonomyFromFile(String uri)
        throws IOException, SAXException, XBRLProcessorException,
            FactoryConfigurationError, ParserConfigurationException
    {
        StreamSource ss = new StreamSource(uri);
        XBRLProcessor processor = new XBRLProcessor();
        processor.setErrorHandler(new StdoutUpdaterXBRLErrorHandler());

        if (this.uriMapFile != null)
        {
            XMLURIMapXBRLEntityResolver er =
                new XMLURIMapXBRLEntityResolver(this.uriMapFile);
            processor.setEntityResolver(er);
        }

        return processor.loadTaxonomySet(ss);
    }

    /**
     * Creates an excel report file for each extended link role.
     *
     * @param ts the TaxonomySet object that has taxonomy data.
     * @param outputDirectory destination directory to save the reports.
     * @param lang language code for default label.
     */
    public void report(TaxonomySet ts, String outputDirectory, String lang)
        throws FileNotFoundException
    {
        SpreadSheetTaxonomyReport report;

        SpreadSheetTaxonomyReportOption option =
            new SpreadSheetTaxonomyReportOption();

        TaxonomySetAccessSupport accessSupport =
            new TaxonomySetAccessSupport(ts);

        // presentation link roles
        List linkRoles =
            accessSupport.getExtendedLinkRoles((short) 1);

        OverviewReportColumnListController overviewSetting =
            new OverviewReportColumnListController(accessSupport,
                                                   lang,
                                                   option);

        // The reference role and parent-child arcrole are set after the defaults are applied, so
        // they are the values in effect for every report in the loop.
        option.updateOverviewSettingDefault(overviewSetting);

        overviewSetting.setReferenceRole(
            "http://www.xbrl.org/2003/role/reference");
        overviewSetting.setPresentationArcrole(
            "http://www.xbrl.org/2003/arcrole/parent-child");

        // option and overviewSetting are shared by all roles. The extended link role and root sort
        // setting must be reset for each role before createReport. An empty role list writes no
        // files.
        for (int i = 0; i < linkRoles.size(); i++)
        {
            String linkRole = (String)linkRoles.get(i);
            overviewSetting.setExtendedLinkRole(linkRole);
            overviewSetting.initRootNodeSortSetting(linkRole);
            report = new SpreadSheetTaxonomyReport();
            report.setOption(option);
            report.setOverviewSetting(overviewSetting);
            report.createReport(ts,
                                createReportFilePath(ts, linkRole, outputDirectory));
        }
    }

    /**
     * Builds the report file path from the role definition (or the last
     * part of the role URI), with characters not allowed in file names
     * replaced by '_', followed by a timestamp.
     */
    private String createReportFilePath(TaxonomySet ts, String role, String outDir)
    {
        RoleTypeList rtl = ts.getRoleTypesByRoleURI(role);
        String roleDef = "";

        // Only the first role type found for the URI supplies the definition. A missing definition
        // leaves roleDef empty and triggers the URI fallback.
        if (rtl.size() > 0)
        {
            RoleType rt = rtl.get(0);
            if (rt.getDefinition() != null)
            {
                roleDef = rt.getDefinition().getValue();
            }
        }

        if (roleDef.length() == 0)
        {
            // With no role definition, the name falls back to the role URI from its last "/" on.
            // That "/" is kept and later becomes '_', so a role ending in "/BalanceSheet" yields
            // "Rep__BalanceSheet". A role with no "/" at all gives lastIndexOf -1, and substring
            // throws StringIndexOutOfBoundsException.
            roleDef = role.substring(role.lastIndexOf("/"));
        }

        // The loop body always returns on its first pass.
        while(true)
        {
            String filteredName = "Rep_";
            for (int i = 0; i < roleDef.length(); i++)
            {
                char ch = roleDef.charAt(i);
                switch (ch)
                {
                case '\\':
                case '/':
                case ',':
                case ';':
                case ':':
                case '*':
                case '?':
                case '"':
                case '<':
                case '>':
                case '|':
                    filteredName += '_';
                    break;

                default:
                    filteredName += ch;
                    break;
                }
            }

            TaxonomyReportBatch.logMessageFor(this, "[Message] generating a reporting to a role: " + roleDef, false);

            java.util.Date now = new java.util.Date();
            java.text.SimpleDateFormat sdf =
                new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSSZ");
            String timeLabel = sdf.format(now);
            return outDir + File.separatorChar + filteredName + timeLabel + ".xml";
        }
    }

    /**
     * Sets default system properties required to run the XBRL processor,
     * like XML parser implementation and DOM builder.
     */
    public static void setSystemProperties()
    {
        // Each property is set only when it is still unset, so a value given with -D on the
        // command line wins. When the named class cannot be loaded, the property stays unset and
        // JAXP/SAX fall back to their default lookup.
        if (java.lang.System.getProperty("org.xml.sax.driver") == null)
        {
            Class readerClass = null;

            // see if the vendor parser is available
            try
            {
                readerClass = java.lang.Thread.currentThread()
                    .getContextClassLoader()
                    .loadClass("com.belnonex.xml.parser.XMLReader");
            }
            catch (java.lang.ClassNotFoundException cnfe)
            {
                // allow parser to load default implementation
            }

            if (readerClass != null)
            {
                java.lang.System.setProperty(
                    "org.xml.sax.driver",
                    "com.belnonex.xml.parser.XMLReader");
            }
        }

        if (java.lang.System.getProperty("javax.xml.parsers.DocumentBuilderFactory") == null)
        {
            Class readerClass = null;

            // see if the vendor tree is available
            try
            {
                readerClass = java.lang.Thread.currentThread()
                    .getContextClassLoader()
                    .loadClass("com.belnonex.xml.tree.DocumentBuilderFactoryImpl");
            }
            catch (java.lang.ClassNotFoundException cnfe)
            {
                // allow parser to load default implementation
            }

            if (readerClass != null)
            {
                java.lang.System.setProperty(
                    "javax.xml.parsers.DocumentBuilderFactory",
                    "com.belnonex.xml.tree.DocumentBuilderFactoryImpl");
            }
        }

        if (java.lang.System.getProperty("javax.xml.parsers.SAXParserFactory") == null)
        {
            Class readerClass = null;

            // see if the vendor parser is available
            try
            {
                readerClass = java.lang.Thread.currentThread()
                    .getContextClassLoader()
                    .loadClass("com.belnonex.xml.parser.SAXParserFactoryImpl");
            }
            catch (java.lang.ClassNotFoundException cnfe)
            {
                // allow parser to load default implementation
            }

            if (readerClass != null)
            {
                java.lang.System.setProperty(
                    "javax.xml.parsers.SAXParserFactory",
                    "com.belnonex.xml.parser.SAXParserFactoryImpl");
            }
        }

    }

    // --- PRIVATE STATIC METHODS --------------------------------------
    /**
     * Prints batch heading information
     */
    private static final void printHeader()
    {
        System.err.println("==============================================================================");
        System.err.println("Taxonomy Report Presentation Link Role Base Output Batch.");
        System.err.println(" All Rights Reserved, Copyright (C) Example Research Labs, Inc  2007");
        System.err.println(" Author: Alex Sample");
        System.err.println("==============================================================================");
        System.err.println();
    }

    /**
     * Prints batch usage information.
     */
    private static final void printUsage()
    {
        System.err.println();
        System.err.println("Usage: TaxonomyReportBatch [options] arg1 arg2");
        System.err.println();
        System.err.println("  Each arguments are:");
        System.err.println("    -message=yes|no   flag to output general message to stdout. (yes)");
        System.err.println("    -zip=systemid     load taxonomy in zip file. value must be system id to the zip ()");
        System.err.println("    -lang=language    main language code to get default label(en-US)");
        System.err.println("    -urimap=file         XML file to load urimapping infomation. (urimap.xml)");
        System.err.println();
        System.err.println("    arg1 ...  (name)  entryname(systemid. entryname if zip is specified.");
        System.err.println("    arg2 ...  (dir)   output Excel file path name.");

        // Terminates the JVM, so callers never continue past this method.
        System.exit(1);
    }

    /**
     * Prints the batch footer
     */
    private static final void printFooter()
    {
        System.err.println("==============================================================================");
        System.err.println("End of the batch.");
        System.err.println("==============================================================================");
        System.err.println();
    }

    /**
     * Parses batch arguments.
     *
     * @param batch a TaxonomyReportBatch object.
     * @param args command line argument
     */
    private static final void parseArguments(TaxonomyReportBatch batch, String[] args)
        throws Exception
    {
        // printUsage exits the JVM, so fewer than two arguments never reach the loop.
        if (args.length < 2)
        {
            printUsage();
        }
        int i;
        // Options must come before the positional arguments; the first argument not starting with
        // "-" ends option parsing. Arguments after the first two positional ones are ignored.
        for (i = 0; i < args.length; i++)
        {
            if (!args[i].startsWith("-"))
            {
                break;
            }

            String[] tokens = Utils.split(args[i], "=");
            String name = null;
            String value = "";

            if (tokens.length == 0 || tokens.length > 2)
            {
                throw new IllegalArgumentException("Unknown token: " + args[i]);
            }

            name = tokens[0].substring(1);
            if (tokens.length > 1)
            {
                value = tokens[1];
            }

            boolean enumeration = true;
            // "-message" with no "=" leaves value empty, which fails the yes/no check below.
            // "-lang", "-zip" and "-urimap" accept an empty value as given.
            boolean enable = value.equals("yes");
            if (name.equals("message"))
            {
                batch.verbose = enable;
            }
            else if (name.equals("lang"))
            {
                batch.language = value;
                enumeration = false;
            }
            else if (name.equals("zip"))
            {
                batch.zipFile = value;
                enumeration = false;
            }
            else if (name.equals("urimap"))
            {
                batch.uriMapFile = value;
                enumeration = false;
            }
            else
            {
                throw new IllegalArgumentException("Unknown option: " + name);
            }

            if (enumeration && (!value.equals("yes") && !value.equals("no")))
            {
                throw new IllegalArgumentException("Unknown option value: " + value);
            }
        }

        // The error reports the total argument count, not the number of positional arguments left
        // after the options.
        if (args.length - i < 2)
        {
            throw new IllegalArgumentException(
                "Illegal argment count: " + args.length);
        }

        batch.taxonomyEntry = args[i++];
        batch.outputDirectory = args[i++];
    }

    /**
     * Outputs a general message to stdout if the 'verbose' flag is set.
     *
     * @param message message text to be printed.
     */
    private void logMessage(String message)
    {
        printMessage(message, false);
    }

    /**
     * Outputs a message to stdout if the 'verbose' flag is set.
     * The 'important' flag does not affect the output.
     *
     * @param message message text to be printed.
     */
    private void printMessage(String message, boolean important)
    {
        if (this.verbose)
        {
            System.out.println(message);
        }
    }

    /**
     * Static so that the inner error handler and instance code share one entry point that honours
     * the batch's verbose flag.
     */
    static void logMessageFor(
        TaxonomyReportBatch batch, String message, boolean important)
    {
        batch.printMessage(message, important);
    }

    /**
     * Updates stdout with parsing messages.
     */
    private class StdoutUpdaterXBRLErrorHandler
        implements XBRLErrorHandler
    {
        private StdoutUpdaterXBRLErrorHandler()
        {
        }

        public void fatalError(XBRLProcessorException error)
        {
            logMessageFor(TaxonomyReportBatch.this,
                "[FATAL ERROR] " + error.getMessage(), true);
        }

        public void error(XBRLProcessorException error)
        {
            logMessageFor(TaxonomyReportBatch.this,
                "[   ERROR   ] " + error.getMessage(), true);
        }

        public void warning(XBRLProcessorException error)
        {
            logMessageFor(TaxonomyReportBatch.this,
                "[  WARNING  ] " + error.getMessage(), false);
        }

        public void message(XBRLProcessorException error)
        {
            logMessageFor(TaxonomyReportBatch.this,
                "[INFORMATION] " + error.getMessage(), false);
        }
    }
}

/* EOF */
