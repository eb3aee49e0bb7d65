package com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.XMLHeaderPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.res.XMLHeaderPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.xmlheader.util.XMLHeaderPluginUtils;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.PrintStream;
import java.util.Set;

/**
 * ViewXMLHeaderTask.<br>
 * 
 */
public class ViewXMLHeaderTask extends Task {

    // static intializer
    static {

        // Add resource bundle to MessageCreator.
        MessageCreator.addResourceBundle(XMLHeaderPluginResourceKeys.RESOURCE_NAME,
            XMLHeaderPlugin.class
                .getClassLoader());
    }

    /**
     * constructor.<br>
     * 
     * @param systemIdResolver system id resolver.
     * @param entityResolver entity resolver.
     * @param targetFiles set of target files.
     * @param output output stream.
     * @param reportAll report contents.
     */
    public ViewXMLHeaderTask(OtherSystemIdResolver systemIdResolver,
        XBRLEntityResolver entityResolver, Set targetFiles, PrintStream output,
        boolean reportAll) {

        // check parameter
        if (output == null) {
            // A null stream falls back to standard output, so printLine never writes to null. The
            // other arguments are stored unchecked, and a null resolver or set fails only in
            // performTask.
            output = System.out;
        }

        // set
        this.systemIdResolver = systemIdResolver;
        this.entityResolver = entityResolver;
        // The set is kept by reference, not copied, and is read when performTask runs.
        this.targetFiles = targetFiles;
        this.output = output;
        this.reportAll = reportAll;

        // set name
        setName(MessageCreator
            .createMessage(XMLHeaderPluginResourceKeys.MSG_PROCESSING_DOCUMENTS));
    }

    /**
     * {@inheritDoc}
     */
    protected void performTask() throws Exception {

        // initial time
        long initialTime = System.currentTimeMillis();

        // set indeterminate status
        getStatusHandler().setIndeterminate(true);

        // get all schema file systemids
        String[] allSchemaSystemIds = systemIdResolver.getAllSchemaSystemIds();

        // get all linkbase file systemids
        String[] allLinkbaseSystemIds = systemIdResolver.getAllLinkbaseSystemIds();

        // get all instance file systemids
        String[] allInstanceSystemIds = systemIdResolver.getAllInstanceSystemIds();

        // count schema files
        int schemaCount = countTargets(allSchemaSystemIds);

        // count linkbase files
        int linkbaseCount = countTargets(allLinkbaseSystemIds);

        // count instance files
        int instanceCount = countTargets(allInstanceSystemIds);

        // print
        printLine("schema  : " + schemaCount);
        printLine("linkbase: " + linkbaseCount);
        printLine("instance: " + instanceCount);
        printBlankLine();

        // print schema files
        if (allSchemaSystemIds.length > 0) {
            // The header depends on the raw array length, not on schemaCount, so it prints even
            // when no file passes the filter.
            printLine("[schema]");
            printBlankLine();

            printTargets(allSchemaSystemIds);
        }

        // print linkbase files
        if (allLinkbaseSystemIds.length > 0) {
            printLine("[linkbase]");
            printBlankLine();

            printTargets(allLinkbaseSystemIds);
        }

        // print instance files
        if (allInstanceSystemIds.length > 0) {
            printLine("[instance]");
            printBlankLine();

            printTargets(allInstanceSystemIds);
        }

        // final time
        long finalTime = System.currentTimeMillis();

        // notify
        getLogHandler().log(
            0,
            MessageCreator.createMessage(
                XMLHeaderPluginResourceKeys.MSG_PROCESSING_DOCUMENTS_COMP,
                new Object[] {new Long(finalTime - initialTime)}));
    }

    /**
     * counts target files.<br>
     * 
     * @param systemIds system ids.
     * @return number of target files.
     */
    private int countTargets(String[] systemIds) {

        int count = 0;
        for (int i = 0; i < systemIds.length; i++) {
            String systemId = systemIds[i];

            // A file counts if it was selected, or if it is an HTTP file that isXbrlStdFile
            // rejects. Example: 3 selected schemas plus 1 remote non-standard schema prints
            // "schema  : 4". This test must stay identical to the one in printTargets so the
            // totals match the files listed.
            if (targetFiles.contains(systemId)
                || (XWandExplorerUtils.isHttpFile(systemId) && !XWandExplorerUtils
                    .isXbrlStdFile(systemId))) {
                count++;
            }
        }

        return count;
    }

    /**
     * prints a blank row.<br>
     */
    private void printBlankLine() {
        output.println();
    }

    /**
     * prints a row.<br>
     * 
     * @param s row contents.
     */
    private void printLine(String s) {
        // All report text goes through here to the single output stream.
        output.println(s);
    }

    /**
     * prints comments of target files.<br>
     * 
     * @param systemIds system ids.
     */
    private void printTargets(String[] systemIds) {

        // process all files
        for (int i = 0; i < systemIds.length; i++) {

            // system id
            String systemId = systemIds[i];

            // Same filter as countTargets; change both together.
            if (targetFiles.contains(systemId)
                || (XWandExplorerUtils.isHttpFile(systemId) && !XWandExplorerUtils
                    .isXbrlStdFile(systemId))) {

                // process file
                processFile(systemId);
            }
        }
    }

    /**
     * processes a file.<br>
     * 
     * @param systemId file system id.
     */
    private void processFile(String systemId) {

        // set status
        getStatusHandler()
            .setCurrentStatus(
                URIUtils.getFileName(URIUtils.getUnescapedSystemId(systemId)));

        // check canceled
        checkCanceled();

        // When reportAll is false, files with a parse error or no comments print nothing at all.
        if (!reportAll) {

            // print comments if exists.
            printCommentsIfAny(systemId);

        } else {

            // print comments.
            printComments(systemId);
        }
    }

    /**
     * prints comments if exists.<br>
     * 
     * @param systemId system id.
     */
    private void printCommentsIfAny(String systemId) {

        // get comments
        String[] comments = XMLHeaderPluginUtils.getComments(XWandUtils
            .getTargetNamespace(systemId, systemIdResolver), systemId, entityResolver);

        // if any exists
        if (comments != null && comments.length > 0) {

            // print
            printLine("================================================================================");
            // The unescaped system id names the file between two separator rules.
            printLine(URIUtils.getUnescapedSystemId(systemId));
            printLine("================================================================================");
            for (int i = 0; i < comments.length; i++) {
                // Each comment text is wrapped in comment delimiters again and printed as
                // returned, with no escaping.
                printLine("<!-- " + comments[i] + " -->");
            }
            printBlankLine();
        }
    }

    /**
     * prints comments.<br>
     * 
     * @param systemId system id.
     */
    private void printComments(String systemId) {

        // print
        printLine("================================================================================");
        printLine(URIUtils.getUnescapedSystemId(systemId));
        printLine("================================================================================");

        // get comments
        String[] comments = XMLHeaderPluginUtils.getComments(XWandUtils
            .getTargetNamespace(systemId, systemIdResolver), systemId, entityResolver);

        // parse error
        if (comments == null) {
            // A null result means a parse error, distinct from an empty array, which means the
            // file has no comments.
            printLine("(parse error)");

            // no comments
        } else if (comments.length == 0) {
            printLine("(no comments)");

            // print comments
        } else {
            for (int i = 0; i < comments.length; i++) {
                printLine("<!-- " + comments[i] + " -->");
            }
        }

        // blank row
        printBlankLine();
    }

    /**
     * checks canceled.<br>
     */
    private void checkCanceled() {
        // Polled once per file, so a cancel takes effect before the next file, not partway through
        // one.
        if (isCanceled()) {
            // The unchecked exception unwinds through performTask; output already printed stays,
            // and the completion message is not logged.
            throw new TaskCanceledException();
        }
    }

    /** OtherSystemIdResolver. */
    private OtherSystemIdResolver systemIdResolver;

    /** XBRLEntityResolver. */
    private XBRLEntityResolver entityResolver;

    /** set of target files. */
    private Set targetFiles;

    /** output stream. */
    private PrintStream output;

    /** true if report all(no omitted). */
    private boolean reportAll;

}
