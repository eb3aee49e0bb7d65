/*
 * Renders one set of formula evaluation results in four report formats: plain text, CSV, HTML, and
 * a worksheet added to an XMLSS workbook. Every public write call rebuilds its output from the
 * held FormulaResultOutput. That object supplies assertion results plus error, warning and
 * information exceptions, each by count and index, so every format uses the same section order:
 * assertions first, then errors, warnings and information. Shared helpers turn an assertion into a
 * Satisfied or Unsatisfied label and a message, expression and bound-variable listing, and turn an
 * XPath-caused exception into one extra line. The file-based writers use fixed file names in the
 * given directory and overwrite existing files through output.
 */
package com.belnonex.xml.xbrl.service.validation.formula;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.service.util.report.CSVUtils;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.util.AbstractLogWriter;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Formula評価結果FormulaResultOutputに関するログを各フォーマットで出力するためのLogWriter
 * 
 * */
public class FormulaResultOutputLogWriter extends AbstractLogWriter
    implements ReportCreationEventHandler
{

    /**
     * The platform line separator ends the lines built in the text, CSV and HTML strings.
     * getResultDetails and formatBoundVariables join their own lines with a bare \n, so one output
     * can contain both kinds of line ending where the separator is not \n.
     */
    private static final String lineSeparator = System
        .getProperty("line.separator");


    /**
     * Name of the evaluated document. It appears in the HTML title and heading and in the
     * worksheet subtitle; the text and CSV outputs do not include it.
     */
    private String documentName;
    /**
     * Source of every count and entry written. It is read afresh on each build, so each write
     * reflects its state at the moment of the call.
     */
    private FormulaResultOutput resultOutput;

    /**
     * Neither argument is checked. A null documentName prints as the text null, through
     * String.valueOf in escapeHtml and through StringBuffer.append in the worksheet subtitle.
     */
    public FormulaResultOutputLogWriter(String documentName,
        FormulaResultOutput resultOutput
        , ExceptionMessageMapper exceptionMessageMapper)
    {
        super(exceptionMessageMapper);
        this.documentName = documentName;
        this.resultOutput = resultOutput;
    }

    /**
     * Writes the plain-text report to formula.txt inside docDir and replaces any file of that
     * name. The name is fixed, so repeated calls with the same directory overwrite each other.
     */
    public void writeToText(String docDir) throws IOException
    {
        StringBuffer buf = new StringBuffer();
        buf.append("formula");
        buf.append(".txt");
        String fileName = buf.toString();
        File file = new File(docDir, fileName);
        this.output(buildText(), file);
    }

    /**
     * OutputStreamWriter に直接出力
     * @param outputStreamWriter
     * @throws IOException
     */
    public void writeToText(OutputStreamWriter outputStreamWriter)
        throws IOException
    {
        // Writes the same text as the file variant. Flushing and closing the writer are left to
        // the caller, and the writer's own encoding applies instead of the platform default used
        // by output.
        outputStreamWriter.write(buildText());
    }

    /**
     * Same flow as the text file writer, but built by buildCsv and written to the fixed name
     * formula.csv.
     */
    public void writeToCSV(String docDir) throws IOException
    {
        StringBuffer buf = new StringBuffer();
        buf.append("formula");
        buf.append(".csv");
        String fileName = buf.toString();
        File file = new File(docDir , fileName);
        this.output(buildCsv(), file);
    }

    /**
     * OutputStreamWriter に直接出力
     * @param outputStreamWriter
     * @throws IOException
     */
    public void writeToCSV(OutputStreamWriter outputStreamWriter)
        throws IOException
    {
        // Stream variant of the CSV writer; as with text, the caller owns flushing and closing.
        outputStreamWriter.write(buildCsv());
    }

    /**
     * Registers the page under the label Formula with the frame info before writing the file. The
     * entry is therefore added even if writing then throws an IOException.
     */
    public void writeToHTML(String docDir, HTMLFrameInfo htmlFrameInfo)
        throws IOException
    {
        StringBuffer buf = new StringBuffer();
        buf.append("formula");
        buf.append(".html");
        String fileName = buf.toString();
        htmlFrameInfo.addPage("Formula", fileName);
        File file = new File(docDir, fileName);
        this.output(buildHtml(), file);
    }

    /**
     * Adds a sheet to the caller's in-memory workbook; nothing here opens a file, so persisting
     * the workbook is up to the caller.
     */
    public void writeToXMLSS(Workbook workbook)
    {
        addWorksheet(workbook);
    }

    /**
     * Writes the whole string through a PrintWriter over a new FileOutputStream. The stream
     * truncates any existing file, and the writer encodes with the platform default charset.
     */
    public void output(String strbuff, File file) throws IOException
    {
        PrintWriter op = new PrintWriter(new FileOutputStream(file));
        op.write(strbuff);
        op.flush();
        op.close();
    }

    /**
     * Builds a full HTML page by string concatenation: a title and heading with the escaped
     * document name, then four headed 80%-wide tables for assertions, errors, warnings and
     * information, each heading showing its entry count. All text taken from results or exceptions
     * passes through escapeHtml; the fixed markup around it does not.
     */
    private String buildHtml()
    {
        String strbuff = "";
        strbuff = strbuff + "<html>" + lineSeparator;
        strbuff = strbuff + "<header>" + lineSeparator;
        strbuff = strbuff + "<title>";
        strbuff = strbuff + "Formula Linkbase Evaluation Result - "
            + escapeHtml(this.documentName);
        strbuff = strbuff + "</title>" + lineSeparator;
        strbuff = strbuff + "</header>" + lineSeparator;
        strbuff = strbuff + "<body>" + lineSeparator;
        strbuff = strbuff
            + "<h1>Formula Linkbase Evaluation Result</h1>" + lineSeparator;
        strbuff = strbuff + "<h3>Document: " + escapeHtml(this.documentName) + "</h3>"
            + lineSeparator;

        // Assertion Result
        FormulaResultOutput output = this.resultOutput;
        // The count bounds the loop below and also appears in the heading. The overall result is
        // the output's final flag, not something recomputed here from the individual entries.
        int cnt = output.getAssertionResultCount();
        String result = Boolean.toString(output.getFinalAssertionResult());
        strbuff = strbuff + "<h2>Assertion Result=" + result + ",  Count="
            + cnt + "</h2>" + lineSeparator;
        strbuff = strbuff
            + "<center><table width='80%'>" + lineSeparator;

        // The flag is flipped before each row is written, so a table's first row is tinted: rows
        // 1, 3 and 5 get #e0e0ff, and rows 2 and 4 get white.
        boolean tinted = false;
        for (int i = 0; i < cnt; i++)
        {
            //達成結果確認
            FormulaResult ret = output.getAssertionResult(i);
            String satisfyFlag = getSatisfactionText(ret);

            String ids = ret.getResourceInformation().getId();
            // A missing id drops both the separator and the id, so a row reads "value assertion
            // [Satisfied]" rather than showing a null.
            String id = ids == null ? "" : " : " + escapeHtml(ids);

            //行縞
            tinted = tinted == false;
            if (tinted)
            {
                strbuff = strbuff + "<tr><td bgcolor='#e0e0ff'>";
            }
            else
            {
                strbuff = strbuff + "<tr><td bgcolor='#FFFFFF'>";
            }
            // Only consistency and existence assertions are matched by type; any other resource
            // type falls to the last branch and is labelled value assertion.
            if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION)
            {
                strbuff = strbuff + "<b>consistency assertion" + id
                    + "</b> " + "[" + satisfyFlag + "]" + "<br>";
            }
            else if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION)
            {
                strbuff = strbuff + "<b>existence assertion" + id
                    + "</b> " + "[" + satisfyFlag + "]" + "<br>";
            }
            else
            {
                strbuff = strbuff + "<b>value assertion" + id + "</b> "
                    + "[" + satisfyFlag + "]" + "<br>";
            }
            
            // The details text is escaped as a whole; its \n separators are kept as they are and
            // are not turned into br tags.
            strbuff = strbuff + escapeHtml(getResultDetails(ret));
            strbuff = strbuff + "</td></tr>" + lineSeparator;
        }
        strbuff = strbuff + "</table></center>" + lineSeparator;

        // Error
        cnt = output.getErrorCount();
        strbuff = strbuff + "<h2>Error  Count=" + cnt + "</h2>"
            + lineSeparator;
        strbuff = strbuff
            + "<center><table width='80%'>" + lineSeparator;
        // Resetting tinted makes every table start on a tinted row, independent of the previous
        // table's row count.
        tinted = false;
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output.getErrorFormulaLinkException(i);

            //行縞
            tinted = tinted == false;
            if (tinted)
            {
                strbuff = strbuff + "<tr><td bgcolor='#e0e0ff'>";
            }
            else
            {
                strbuff = strbuff + "<tr><td bgcolor='#FFFFFF'>";
            }

            // An empty string means there is no XPath detail. When one is present, it is escaped
            // and placed after a br in the same cell as the composite message.
            String xpathMessage = this.getXPathErrorText(e2);
            if (xpathMessage.length() > 0)
            {
                xpathMessage = "<br>" + escapeHtml(xpathMessage);
            }
            strbuff = strbuff + escapeHtml(this.getCompositeMessage(e2))
                + xpathMessage + "</td></tr>" + lineSeparator;
        }
        strbuff = strbuff + "</table></center>" + lineSeparator;

        // Warning
        cnt = output.getWarningCount();
        strbuff = strbuff + "<h2>Warning  Count=" + cnt + "</h2>"
            + lineSeparator;
        strbuff = strbuff
            + "<center><table width='80%'>" + lineSeparator;
        tinted = false;
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output.getWarningFormulaLinkException(i);

            //行縞
            tinted = tinted == false;
            if (tinted)
            {
                strbuff = strbuff + "<tr><td bgcolor='#e0e0ff'>";
            }
            else
            {
                strbuff = strbuff + "<tr><td bgcolor='#FFFFFF'>";
            }
            // Warning and information rows carry only the composite message; the extra XPath line
            // is added for errors only, in all four formats.
            strbuff = strbuff + escapeHtml(this.getCompositeMessage(e2))
                + "</td></tr>" + lineSeparator;
        }
        strbuff = strbuff + "</table></center>" + lineSeparator;

        // Information
        cnt = output.getInformationCount();
        strbuff = strbuff + "<h2>Information  Count=" + cnt + "</h2>"
            + lineSeparator;
        strbuff = strbuff
            + "<center><table width='80%'>" + lineSeparator;
        tinted = false;
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output
                .getInformationFormulaLinkException(i);

            //行縞
            tinted = tinted == false;
            if (tinted)
            {
                strbuff = strbuff + "<tr><td bgcolor='#e0e0ff'>";
            }
            else
            {
                strbuff = strbuff + "<tr><td bgcolor='#FFFFFF'>";
            }
            strbuff = strbuff + escapeHtml(this.getCompositeMessage(e2))
                + "</td></tr>" + lineSeparator;
        }
        strbuff = strbuff + "</table></center>" + lineSeparator;

        strbuff = strbuff + "</body>" + lineSeparator;
        strbuff = strbuff + "</html>";

        return strbuff;
    }

    /**
     * Maps the assertion's boolean outcome to the label used in every format's rows: Satisfied for
     * true and Unsatisfied for false.
     */
    private String getSatisfactionText(FormulaResult result)
    {
        return result.getAssertionResult() ? "Satisfied" : "Unsatisfied";
    }

    /**
     * Replaces &, <, >, " and ' with entities and leaves every other character unchanged. Example:
     * a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. String.valueOf turns null into the four
     * letters "null", so a null input never throws.
     */
    private static String escapeHtml(String text)
    {
        String s = String.valueOf(text);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the plain-text report. Each of the four sections opens with a heading framed by two
     * rule lines of equals signs, followed by one entry per line. Unlike the HTML, the document
     * name is not included and nothing is escaped.
     */
    private String buildText()
    {
        String strbuff;
        strbuff = "";
        //Assertion Result
        FormulaResultOutput output = this.resultOutput;
        int cnt = output.getAssertionResultCount();
        String result = Boolean.toString(output.getFinalAssertionResult());
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        // The leading space appears only in the assertion heading; the error, warning and
        // information headings start in the first column.
        strbuff = strbuff + " Assertion Result=" + result + ",  Count=" + cnt
            + lineSeparator;
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        for (int i = 0; i < cnt; i++)
        {
            FormulaResult ret = output.getAssertionResult(i);
            String foo = getSatisfactionText(ret);

            String ids = ret.getResourceInformation().getId();
            String id = ids == null ? "" : " : " + ids;
            if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION)
            {
                strbuff = strbuff + "(consistency assertion" + id + ") "
                    + "[" + foo + "] ";
            }
            else if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION)
            {
                strbuff = strbuff + "(existence assertion" + id + ") " + "["
                    + foo + "] ";
            }
            else
            {
                strbuff = strbuff + "(value assertion" + id + ") " + "["
                    + foo + "] ";
            }
            // When bound variables exist, the details end without a separator; with none, they end
            // in a blank line from the Expression line. Either way, this separator closes each
            // entry.
            strbuff = strbuff + getResultDetails(ret) + lineSeparator;
        }

        //Error
        cnt = output.getErrorCount();
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        strbuff = strbuff + "Error Count=" + cnt + lineSeparator;
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output.getErrorFormulaLinkException(i);
            strbuff = strbuff + "    - " + getCompositeMessage(e2)
                + lineSeparator;
            // getXPathErrorText already ends its text with a line separator, so the indented line
            // needs none appended; when it returns empty, nothing is added for that error.
            String xpathMessage = this.getXPathErrorText(e2);
            if (xpathMessage.length() > 0)
            {
                strbuff = strbuff + "        " + xpathMessage;
            }
        }

        //Warning
        cnt = output.getWarningCount();
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        strbuff = strbuff + "Warning Count=" + cnt + lineSeparator;
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output.getWarningFormulaLinkException(i);
            strbuff = strbuff + "    - " + getCompositeMessage(e2)
                + lineSeparator;
        }

        //Information
        cnt = output.getInformationCount();
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        strbuff = strbuff + "Information Count=" + cnt + lineSeparator;
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output
                .getInformationFormulaLinkException(i);
            strbuff = strbuff + "    - " + getCompositeMessage(e2)
                + lineSeparator;
        }
        return strbuff;

    }

    /**
     * Builds the CSV report. The assertion section keeps the framed heading of the text report.
     * Errors, warnings and information follow as bare two-field rows with no heading or count,
     * tagged error, warning or information in the first field.
     */
    private String buildCsv()
    {
        String strbuff;
        strbuff = "";

        //Assertion Result
        FormulaResultOutput output = this.resultOutput;
        int cnt = output.getAssertionResultCount();
        String result = Boolean.toString(output.getFinalAssertionResult());
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        strbuff = strbuff + " Assertion Result=" + result + ",  Count=" + cnt
            + lineSeparator;
        strbuff = strbuff
            + "================================================================"
            + lineSeparator;
        for (int i = 0; i < cnt; i++)
        {
            FormulaResult ret = output.getAssertionResult(i);
            String chk = getSatisfactionText(ret);
            String id = ret.getResourceInformation().getId();
            // Same null rule as the text and HTML outputs: a missing id leaves only the kind
            // label.
            id = id == null ? "" : " : " + id;
            String value = "";
            String kind = "";
            if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION)
            {
                kind = "(consistency assertion" + id + ") ";
            }
            else if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION)
            {
                kind = "(existence assertion" + id + ") ";
            }
            else
            {
                kind = "(value assertion" + id + ") ";
            }
            value = "[" + chk + "]";
            value += getResultDetails(ret);
            // The kind label is concatenated outside escapeCSVLine, so it sits unescaped in front
            // of the first field, which is empty. The satisfaction label and the details, with
            // their \n breaks, form the second field.
            strbuff = strbuff + kind
                + CSVUtils.escapeCSVLine(new String[] { "", value },
                    lineSeparator);
        }

        //Error
        cnt = output.getErrorCount();
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output.getErrorFormulaLinkException(i);
            String xpathMessage = this.getXPathErrorText(e2);
            String errorMessage;
            if (xpathMessage.length() > 0)
            {
                // The XPath text is joined with three spaces and still carries its trailing line
                // separator, which goes to escapeCSVLine as part of the field.
                errorMessage = this.getCompositeMessage(e2) + "   " + xpathMessage;
            }
            else
            {
                errorMessage = this.getCompositeMessage(e2);
            }
            strbuff = strbuff
                + CSVUtils.escapeCSVLine(
                    new String[] { "error", errorMessage },
                    lineSeparator);
        }

        //Warning
        cnt = output.getWarningCount();
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output.getWarningFormulaLinkException(i);
            strbuff = strbuff
                + CSVUtils.escapeCSVLine(
                    new String[] { "warning", this.getCompositeMessage(e2) },
                    lineSeparator);
        }

        //Information
        cnt = output.getInformationCount();
        for (int i = 0; i < cnt; i++)
        {
            FormulaLinkException e2 = output
                .getInformationFormulaLinkException(i);
            strbuff = strbuff
                + CSVUtils.escapeCSVLine(
                    new String[] { "information", this.getCompositeMessage(e2) },
                    lineSeparator);
        }
        return strbuff;
    }

    /**
     * Appends a one-column sheet named Formula to the workbook and fills it top to bottom: a title
     * row, a Document row, then four sections. Each section opens with a top and a bottom title
     * row in that section's colour style. Rows within a section alternate between the ODD and EVEN
     * styles, restarting at ODD in every section. One empty line separates each section from the
     * next, and none follows the information section.
     */
    private void addWorksheet(Workbook workbook)
    {
        Worksheet worksheet = new Worksheet();
        worksheet.setName("Formula");
        workbook.getWorksheets().add(worksheet);
        Table table = worksheet.getTable();
        table.setDefaultRowHeight(null);
        // 1列だけ指定
        XMLSSUtils.putSingleColumnSheetColumnInfo(table);

        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE,
            "Formula Linkbase Evaluation Result Details", table);
        
        String documentLine = new StringBuffer()
            .append("Document: ").append(this.documentName).toString();
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, documentLine,
            table);
            
        Style rowStyle;
        // アサーションの詳細
        rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
            "Assertion Details", table);
        
        // Mirrors the assertion heading of the other formats, for example Result=false, Count=3,
        // but on the bottom title row under the Assertion Details row.
        String assertionHeading = new StringBuffer()
            .append("Result=")
            .append(Boolean.toString(this.resultOutput
                .getFinalAssertionResult()))        
        .append(", Count=")
        .append(this.resultOutput.getAssertionResultCount()).toString();
        
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE,
            assertionHeading, table);
        int cnt = this.resultOutput.getAssertionResultCount();
        FormulaResult ret;
        String chk;
        String id;
        String value;
        for (int i = 0; i < cnt; i++)
        {
            ret = this.resultOutput.getAssertionResult(i);
            chk = getSatisfactionText(ret);
            // A null id is written as the text null here, for example "(value assertion: null)
            // [Satisfied]", because StringBuffer.append prints a null reference that way; the
            // text, CSV and HTML outputs drop a null id instead.
            id = ret.getResourceInformation().getId();
            String title;
            if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION)
            {
                title = new StringBuffer()
                    .append("(consistency assertion: ")
                    .append(id)
                    .append(") ")
                    .append("[").append(chk).append("]").toString();
            }
            else if (ret.getResourceInformation().getResourceType() == ResourceInformation.RESOURCE_TYPE_EXISTENCE_ASSERTION)
            {
                title = new StringBuffer()
                    .append("(existence assertion: ")
                    .append(id)
                    .append(") ").append("[").append(chk).append("]").toString();
            }
            else
            {
                title = new StringBuffer()
                    .append("(value assertion: ")
                    .append(id)
                    .append(") ")
                    .append("[").append(chk).append("]").toString();
            }

            // The title and details share one cell, split by \n, so each assertion takes a single
            // putSingleColumnLine call.
            value = new StringBuffer().append(title).append("\n").append(this.getResultDetails(ret)).toString();
            
            XMLSSUtils.putSingleColumnLine(rowStyle, value, table);
            // Compared by reference with the shared style constants. Toggling after each row gives
            // the 1st, 3rd and 5th entries the ODD style and the 2nd and 4th the EVEN style.
            if (rowStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            }
            else
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }
        XMLSSUtils.addEmptyLines(table, 1);

        // Errorの詳細
        rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
            "Error Details", table);
        
        // The error, warning and information headings show only Count=n; the overall result
        // appears only in the assertion heading.
        String errorHeading = new StringBuffer().append("Count=").append(
            this.resultOutput.getErrorCount()).toString();
        
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE,
            errorHeading, table);
        int el = this.resultOutput.getErrorCount();
        FormulaLinkException e2;
        for (int i = 0; i < el; i++)
        {
            e2 = this.resultOutput.getErrorFormulaLinkException(i);
            String message = this.getCompositeMessage(e2);
            String xpathMessage = this.getXPathErrorText(e2);
            if (xpathMessage.length() > 0)
            {
                // Error and XPath text are joined with a comma and two spaces, and the XPath part
                // keeps its trailing line separator inside the cell.
                message = new StringBuffer().append(message).append(",  ").append(xpathMessage).toString();
            }
            XMLSSUtils.putSingleColumnLine(rowStyle, message, table);
            if (rowStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            }
            else
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }
        XMLSSUtils.addEmptyLines(table, 1);

        // Warningの詳細
        rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        // Warnings use the orange title styles, and their rows hold only the composite message.
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE,
            "Warning Details", table);
        
        String warningHeading = new StringBuffer().append("Count=").append(
            this.resultOutput.getWarningCount()).toString();
        
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE,
            warningHeading, table);
        int wl = this.resultOutput.getWarningCount();
        FormulaLinkException w;
        for (int i = 0; i < wl; i++)
        {
            w = this.resultOutput.getWarningFormulaLinkException(i);
            XMLSSUtils.putSingleColumnLine(rowStyle,
                this.getCompositeMessage(w), table);
            if (rowStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            }
            else
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }
        XMLSSUtils.addEmptyLines(table, 1);

        // Informationの詳細
        rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        // Information uses the green title styles and is the last section, so no empty line is
        // added after its rows.
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE,
            "Information Details", table);
        
        String infomationHeading = new StringBuffer().append("Count=").append(
            this.resultOutput.getInformationCount()).toString();
        
        XMLSSUtils.putSingleColumnLine(
            XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE,
            infomationHeading, table);
        int il = this.resultOutput.getInformationCount();
        FormulaLinkException info;
        for (int i = 0; i < il; i++)
        {
            info = this.resultOutput.getInformationFormulaLinkException(i);
            XMLSSUtils.putSingleColumnLine(rowStyle,
                this.getCompositeMessage(info), table);
            if (rowStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            }
            else
            {
                rowStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }
    }

    /**
     * Returns one line, [XPATH ERROR]:{namespace}localName followed by the line separator, when
     * the exception's local name is XPathError and its cause is an XPath parse or data-model
     * exception carrying a QName. Otherwise it returns the empty string, which every caller tests
     * by length. Example: namespace N and local part L give [XPATH ERROR]:{N}L.
     */
    private String getXPathErrorText(FormulaLinkException formulaLinkException)
    {
    
        String message = "";
    
        // The literal comes first in the comparison, so a null local name simply fails the match
        // and yields the empty string.
        if ("XPathError".equals(formulaLinkException.getLocalName()))
        {
            Throwable t = formulaLinkException.getCause();
    
            if (t instanceof XPathParseException)
            {
                XPathParseException e = (XPathParseException)t;
    
                String ns = e.getQNameValue().getNamespace();
                String localName = e.getQNameValue().getLocalPart();
    
                message += "[XPATH ERROR]:" + "{" + ns + "}" + localName
                    + lineSeparator;
    
            }
            else if (t instanceof XPathDataModelException)
            {
    
                XPathDataModelException e = (XPathDataModelException)t;
                AtomicQNameValue qname = e.getQNameValue();
                // A data-model exception without a QName yields no line at all rather than a
                // partial one.
                if (qname == null)
                {
                    return message;
                }
    
                String ns = qname.getNamespace();
                String localName = qname.getLocalPart();
    
                message += "[XPATH ERROR]:" + "{" + ns + "}" + localName
                    + lineSeparator;
            }
    
        }
    
        return message;
    }

    /**
     * Builds the details block shared by every format: a Message line only when the message string
     * is non-null and non-empty, an Expression line followed by a blank line, then the
     * bound-variable listing, all joined with \n. With no message and no bound variables, the
     * result is "Expression : x" followed by two newlines.
     */
    private String getResultDetails(FormulaResult formulaResult)
    {
        String message = "";
        String messageStr = FormulaEvalUtils.getMessageString(formulaResult, null, null);
        if (messageStr != null && messageStr.length() > 0)
        {
            message += "Message : " + messageStr + "\n";
        }

        message += "Expression : "
            + FormulaEvalUtils.getExpressionString(formulaResult)
            + "\n\n";

        BoundVariable[] boundVariables = formulaResult.getBoundVariables();
        message += formatBoundVariables(boundVariables);

        return message;
    }

    /**
     * Puts each bound variable on its own line as two spaces, $, the qualified name, " : " and its
     * values. Lines are joined by \n with none after the last, so an empty array yields the empty
     * string. A variable bound to nothing prints (empty), and multiple values are separated by "
     * ,".
     */
    private String formatBoundVariables(final BoundVariable[] boundVariables)
    {
    
        final StringBuffer result = new StringBuffer();
        final int length = boundVariables.length;
        for (int i = 0; i < length; i++)
        {
            if (i > 0)
            {
                result.append("\n");
            }
    
            final BoundVariable v = boundVariables[i];
            v.getVariableType();
            result.append("  $"
                + this.getQualifiedVariableName(v) + " : ");
            if (v.getBoundSize() == 0)
            {
                result.append("(empty)");
            }
            else
            {
    
                final int boundSize = v.getBoundSize();
                for (int j = 0; j < boundSize; j++)
                {
                    if (j > 0)
                    {
                        result.append(" ,");
                    }
                    final Object value = v.getValue(j);
                    // A fact prints its value, or (Nil) when nil, then a bracket holding the
                    // element as prefix:name, the context id when a context exists, and, for
                    // numeric facts, the unit id when a unit exists. Example: numeric fact 100
                    // with element p:Sales, context c1 and unit u1 prints 100 [p:Sales, c1, u1].
                    if (value instanceof Item)
                    {
                        final Item item = (Item)value;
                        String s = "";
                        if (item.isNil())
                        {
                            result.append("(Nil)");
                        }
                        else
                        {
                            result.append(item.getSpecifiedValue());
                        }
                        final ElementDecl elementDecl = item.getElementDecl();
                        s = " [" + elementDecl.getPrefix() + ":"
                            + elementDecl.getName();
                        result.append(s);
                        final Context context = item.getContext();
    
                        if (context != null)
                        {
                            s = ", " + context.getId();
                            result.append(s);
                        }
    
                        if (item instanceof NumericItem)
                        {
                            final NumericItem num = (NumericItem)item;
                            final Unit unit = num.getUnit();
                            if (unit != null)
                            {
                                s = ", " + unit.getId();
                                result.append(s);
                            }
                        }
                        result.append("]");
                    }
                    else
                    {
                        // Values that are not facts fall back to the variable's own string form
                        // for that index.
                        final String valueString = v.getValueAsString(j);
                        result.append(valueString);
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Produces the {namespace}local form for namespaced variables, for example {N}total. A null or
     * empty namespace gives the bare local name, so such a variable prints as $total.
     */
    private String getQualifiedVariableName(BoundVariable variable)
    {
        String namespaceURI = variable.getNamespaceURI();
        if (namespaceURI == null || namespaceURI.length() == 0)
        {
            return variable.getLocalName();
        }
        return "{" + namespaceURI + "}" + variable.getLocalName();
    }
}
