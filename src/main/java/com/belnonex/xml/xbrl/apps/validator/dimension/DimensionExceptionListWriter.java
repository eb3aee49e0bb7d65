/*
 * Renders a DimensionExceptionList as either an HTML page or a plain-text report and writes it to
 * a file. Both formats print the error total, then each error QName in sorted order with its group
 * size and one line per description, then the same for warnings. The totals come from the list's
 * counters, while each group's count is its own list size. The whole report is built in memory by
 * string concatenation before the file is opened.
 */
package com.belnonex.xml.xbrl.apps.validator.dimension;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes a dimension exception list to a file as HTML or plain text.
 */
public class DimensionExceptionListWriter {

    private DimensionExceptionList exceptionList = null;

    /**
     * Only the text report uses the platform line separator; the HTML builder always writes \n.
     */
    private static final String LINE_SEPARATOR =
            System.getProperty("line.separator");

    public DimensionExceptionListWriter() {
    }

    /**
     * The uri only labels the HTML title and heading, and the text format ignores it. An existing
     * file at outputFile is overwritten, and an IOException surfaces if the file cannot be opened.
     */
    public void output(String uri, DimensionExceptionList exceptionList,
                       File outputFile, boolean isHTML) throws IOException {
        String outputString = null;
        if (isHTML) {
            outputString = buildHtml(uri, exceptionList);
        } else {
            outputString = buildText(exceptionList);
        }
        // The PrintWriter encodes with the platform default charset; flushing before close pushes
        // the whole string out.
        PrintWriter out = new PrintWriter(new FileOutputStream(outputFile));
        out.write(outputString);
        out.flush();
        out.close();
    }

    private String buildHtml(String uri, DimensionExceptionList exceptionList2) {
        String out = "<html>\n" + "<header>\n";
        out += ("<title>XBRL Dimensions Validation Result - " + uri +
                "</title>\n");
        out += "</header>\n" + "<body>\n";

        int serrs = exceptionList2.getErrorCount();

        out += "<h1>XBRL Dimensions Validation Reslut</h1>";
        out += ("<h3>Document: " + uri + "</h3>");
        out += ("<h2>Error  Count=" + serrs + "</h2>");
        /** ERROR **/
        for (java.util.Enumeration serrors = exceptionList2.getErrorNames();
                     serrors.hasMoreElements(); ) {
            String qName = (String)serrors.nextElement();
            java.util.List errorList = exceptionList2.getErrors(qName);
            // Every name from getErrorNames maps to a list, so this skip guards against null
            // rather than being an expected path.
            if (errorList == null) {
                continue;
            }
            out += ("<h3>" + qName + "   count=" + errorList.size() + "</h3>\n");
            out += "<center><table width='80%'>";
            int i = 0;
            boolean bg = false;
            for (i = 0; i < errorList.size(); i++) {
                XBRLDimensionException se = (XBRLDimensionException)errorList.get(i);
                // The assignment inside the condition flips bg before it is tested, so rows
                // alternate starting with the shaded colour: row 0 shaded, row 1 white, row 2
                // shaded.
                if (bg = !bg) {
                    out += "<tr><td bgcolor='#e0e0ff'>";
                } else {
                    out += "<tr><td bgcolor='#FFFFFF'>";
                }
                out += (se.getDescription() + "</tr></th>\n");
            }
            out += "</table></center>";
        }

        /** WARNING **/
        int warns = exceptionList2.getWarningCount();
        out += ("<h2>Warning  Count=" + warns + "</h2>");
        for (java.util.Enumeration warnings = exceptionList2.getWarningNames();
                     warnings.hasMoreElements(); ) {
            String qName = (String)warnings.nextElement();

            java.util.List warningList = exceptionList2.getWarnings(qName);
            if (warningList == null) {
                continue;
            }
            out += ("<h3>" + qName + "   count=" + warningList.size() +
                    "</h3>\n");
            out += "<center><table width='80%'>";
            int i = 0;
            boolean bg = false;
            for (i = 0; i < warningList.size(); i++) {
                XBRLDimensionException sw = (XBRLDimensionException)warningList.get(i);
                if (bg = !bg) {
                    out += "<tr><td bgcolor='#e0e0ff'>";
                } else {
                    out += "<tr><td bgcolor='#FFFFFF'>";
                }
                out += (sw.getDescription() + "</tr></th>\n");
            }
            out += "</table></center>";
        }
        out += "</body>\n";
        out += "</html>";
        return out;
    }

    /**
     * Each section opens with a rule of equals signs, the count line and another rule, so a report
     * with no exceptions still shows both banners with count 0.
     */
    private String buildText(DimensionExceptionList exceptionList2) {
        String out = "";

        int serrs = exceptionList2.getErrorCount();

        out +=
           "================================================================" +
                LINE_SEPARATOR;
        out += ("Error Count=" + serrs + LINE_SEPARATOR);
        out +=
           "================================================================" +
                LINE_SEPARATOR;

        // The helpers take the text so far and return it extended, so their results must be
        // assigned back to out or their output is lost.
        out = poolErrors(exceptionList2, out);

        int warns = exceptionList2.getWarningCount();

        out +=
           "================================================================" +
                LINE_SEPARATOR;
        out += ("Warning Count=" + warns + LINE_SEPARATOR);
        out +=
           "================================================================" +
                LINE_SEPARATOR;
        out = poolExceptions(exceptionList2, out);

        return out;
    }

    /**
     * Appends the errors, grouped by name, to the given text and returns it.
     */
    private String poolErrors(DimensionExceptionList exceptionList2, String out) {
        for (java.util.Enumeration serrors = exceptionList2.getErrorNames();
                     serrors.hasMoreElements(); ) {
            String qName = (String)serrors.nextElement();
            java.util.List errorList = exceptionList2.getErrors(qName);
            if (errorList == null) {
                continue;
            }
            out +=
                    "  ----------------------------------------------------" +
                    LINE_SEPARATOR;
            // This count is the group's own list size, e.g. two errors under one QName print
            // "count=2", while the banner above shows the total across all groups.
            out += ("  " + qName + "   count=" + errorList.size() +
                    LINE_SEPARATOR);
            out +=
                    "  ----------------------------------------------------" +
                    LINE_SEPARATOR;
            int i = 0;
            for (i = 0; i < errorList.size(); i++) {
                XBRLDimensionException se = (XBRLDimensionException)errorList.get(i);
                // Each description is indented four spaces and bulleted with a dash beneath its
                // group header.
                out += ("    " + "- " + se.getDescription() + LINE_SEPARATOR);
            }
        }
        return out;
    }

    /**
     * Appends the warnings, grouped by name, to the given text and returns it.
     */
    private String poolExceptions(DimensionExceptionList exceptionList2,
                                  String out) {
        // Mirrors poolErrors over the warning map, producing the same header and bullet layout.
        for (java.util.Enumeration warnings = exceptionList2.getWarningNames();
                     warnings.hasMoreElements(); ) {
            String qName = (String)warnings.nextElement();

            java.util.List warningList = exceptionList2.getWarnings(qName);
            if (warningList == null) {
                continue;
            }
            out +=
                    "  ----------------------------------------------------" +
                    LINE_SEPARATOR;
            out += ("  " + qName + "   count=" + warningList.size() +
                    LINE_SEPARATOR);
            out +=
                    "  ----------------------------------------------------" +
                    LINE_SEPARATOR;
            int i = 0;
            for (i = 0; i < warningList.size(); i++) {
                XBRLDimensionException sw = (XBRLDimensionException)warningList.get(i);
                out += ("    " + "- " + sw.getDescription() + LINE_SEPARATOR);
            }
        }
        return out;
    }
}
