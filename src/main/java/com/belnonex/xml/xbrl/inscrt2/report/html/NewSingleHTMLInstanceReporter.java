/*
 * Builds an HTML DOM document that renders an instance sheet as one table, with indent and label
 * columns for the row headers, column headers from named filters and value-column names, one
 * styled cell per value column, and an optional page header, footnotes, other-information table
 * and timestamped footer. init must run before any output method: it creates the document, head
 * and title, picks the style strategy, computes maxDepth and refreshes the top-border manager. The
 * output methods append under bodyElement. outputColumnHeader also writes the colgroup and sets
 * outputSpaceColumn, which the row methods read, so headers must be written before rows. Every
 * style goes through StyleOutput, which either appends CSS class names or inlines the matching
 * rule text from the same stylesheet.
 */
package com.belnonex.xml.xbrl.inscrt2.report.html;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.CalculatedValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.report.AbstractInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.HTMLUtils;
import com.belnonex.xml.xbrl.util.ParameterizedString;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Extends AbstractInstanceReporter, which supplies reportInfo and the footnote lookups
 * (getFootnotes, getFootnoteIndex, getFootnotesBySheetValue, getSheetValuesByFootnote) used below.
 */
public class NewSingleHTMLInstanceReporter
extends AbstractInstanceReporter
{
    /**
     * When false, the column-header row of named-filter names is left out and the header row count
     * drops by one.
     */
    private boolean showContextHeader = true;

    /**
     * Set by outputColumnGroup to whether spaceWidth is positive. The header, row and last-row
     * methods read it to insert a "space" cell before value cells, so it only holds the right
     * value after outputColumnGroup has run for this document.
     */
    protected boolean outputSpaceColumn = false;

    public Document getHTMLDocument()
    {
        return htmlDoc;
    }


    /**
     * Recreated by each init call, so one reporter instance can render several reports one after
     * another.
     */
    protected Document htmlDoc;

    /**
     * Reset to null in init and set in outputBody, so getValueTableElement returns null until the
     * body has been written.
     */
    private Element valueTableElement;

    protected Element bodyElement;

    /**
     * Used by init to create each new document; setBuilder replaces it for later init calls.
     */
    protected DocumentBuilder builder = XMLUtils.createDocumentBuilder();

    /**
     * Deepest row-header depth found by getRowHeaderMaxDepth. It is 0 when indentation is off and
     * -1 when there are no rows or the sheet has no headers. Its value is the number of indent
     * columns, and the label column spans whatever indent a row does not use.
     */
    protected int maxDepth;

    /**
     * Within this class it is only read and written through its accessors.
     */
    protected boolean embedImageForLayout = true;

    /**
     * When false, outputRow skips rows whose header depth is 0, and those empty rows are not
     * appended to the table.
     */
    protected boolean outputRootElement = true;

    /**
     * Chooses the style strategy in init: true embeds the CSS in a style element and uses class
     * attributes; false inlines the matching rule text as style attributes.
     */
    protected boolean outputStyleElement = true;

    /**
     * Refreshed from the sheet in init, then asked by outputRowValues whether a value row gets a
     * top or bottom border.
     */
    protected TopBorderElementDeclManager topBorderManager
        = new TopBorderElementDeclManager();

    /**
     * Replaced in init according to outputStyleElement; the initial instance only matters if
     * outputStyle is called before init.
     */
    protected StyleOutput styleOutput = new ClassAttrStyleOutput();

    /**
     * Text written in place of a value for nil facts in ValueColumn cells.
     */
    protected String nilString = "-";

    /**
     * If set before init, added as an XML comment as the first child of the html element.
     */
    protected String comment;

    /**
     * Starts a new report document. The order matters: the head and the style strategy come before
     * any outputStyle call, and maxDepth and the border manager must be set before headers or rows
     * are written.
     */
    protected void init()
    {
        htmlDoc = builder.newDocument();
        valueTableElement = null;

        Element htmlElement = htmlDoc.createElement("html");
        htmlDoc.appendChild(htmlElement);

        if (comment != null) {
            htmlElement.appendChild(htmlDoc.createComment(comment));
        }

        Element headElement = htmlDoc.createElement("head");
        htmlElement.appendChild(headElement);

        Element titleElement = htmlDoc.createElement("title");
        headElement.appendChild(titleElement);
        if (reportInfo.getTitle() != null) {
            titleElement.appendChild(htmlDoc.createTextNode(reportInfo.getTitle()));
        }

        // The same CSS text serves both modes: either embedded whole, or parsed into a
        // selector-to-declarations map for inline style attributes.
        if (outputStyleElement) {
            outputCSS(headElement);
            styleOutput = new ClassAttrStyleOutput();
        } else {
            styleOutput = new StyleAttrStyleOutput(getCSSString());
        }

        bodyElement = htmlDoc.createElement("body");
        htmlElement.appendChild(bodyElement);

        InstanceSheet sheet = getInstanceReportInfo().getInstanceSheet();
        // maxDepth drives the colgroup, the leading empty header cells, each row's label colspan
        // and the last row, so it is fixed here once per document.
        maxDepth = getRowHeaderMaxDepth(sheet);

        topBorderManager.update(sheet);

    }

    /**
     * Adds a text/css style element holding getCSSString's result. A null result (no resource) or
     * an empty one (read error) adds nothing.
     */
    protected void outputCSS(Element headElement)
    {
        String css = getCSSString();
        if (css != null && css.length() != 0) {
            Element element = htmlDoc.createElement("style");
            headElement.appendChild(element);
            element.setAttribute("type", "text/css");

            element.appendChild(htmlDoc.createTextNode(css));
        }
    }

    /**
     * Writes the page header div. A document fragment from reportInfo takes precedence and is
     * copied as XHTML. Otherwise a header string is split into one div per line under a
     * "pagetitle" div. With neither, the header div is left empty.
     */
    protected void outputHeader()
    {
        Element headerElement = htmlDoc.createElement("div");
        outputStyle(headerElement, "header");
        bodyElement.appendChild(headerElement);

        String headerString = reportInfo.getHeaderString();
        DocumentFragment headerFragment
            = reportInfo.getHeaderDocumentFragment();

        if (headerFragment != null) {
            Element divElement = htmlDoc.createElement("div");
            headerElement.appendChild(divElement);

            outputXHTMLContent(divElement, headerFragment.getChildNodes());
        } else if (headerString != null) {
            Element divElement = htmlDoc.createElement("div");
            headerElement.appendChild(divElement);
            outputStyle(divElement, "pagetitle");

            outputMultiLineTextByDivElem(divElement, headerString);
        }
    }

    /**
     * Writes the other-information entries as a two-column table of header and value text. Nothing
     * is written when the information is null or has no entries, and a null header or value leaves
     * its cell empty.
     */
    protected void outputInstanceInformation()
    {
        InstanceReportOtherInformation otherInfo =
            reportInfo.getOtherInformation();

        if (otherInfo == null || otherInfo.size() == 0) {
            return;
        }

        Element divElement = htmlDoc.createElement("div");
        outputStyle(divElement, "normal");
        bodyElement.appendChild(divElement);

        Element tableElement = htmlDoc.createElement("table");
        outputStyle(tableElement, "otherinfo");
        divElement.appendChild(tableElement);

        int length = otherInfo.size();
        for (int i = 0;i < length;i++) {
            String header = otherInfo.getHeader(i);
            String value = otherInfo.getValue(i);

            Element rowElement = htmlDoc.createElement("tr");
            tableElement.appendChild(rowElement);

            Element headerElement = htmlDoc.createElement("td");
            outputStyle(headerElement, "otherinfo");
            rowElement.appendChild(headerElement);
            if (header != null) {
                headerElement.appendChild(
                     htmlDoc.createTextNode(header)
                );
            }

            Element valueElement = htmlDoc.createElement("td");
            outputStyle(valueElement, "otherinfo");
            rowElement.appendChild(valueElement);
            if (value != null) {
                valueElement.appendChild(
                     htmlDoc.createTextNode(value)
                );
            }
        }
    }

    /**
     * Writes the main div: the table with its caption, then the column headers (which also emit
     * the colgroup and set outputSpaceColumn), then all rows. Footnotes are collected into a list
     * after the main div only when footnote output and list mode are both enabled.
     */
    protected void outputBody()
    {
        Element divElement = htmlDoc.createElement("div");
        outputStyle(divElement, "main");
        bodyElement.appendChild(divElement);

        valueTableElement = createTableElement();
        divElement.appendChild(valueTableElement);

        InstanceSheet sheet = reportInfo.getInstanceSheet();

        outputColumnHeader(sheet, valueTableElement);

        outputAllRows(sheet, valueTableElement);

        if (reportInfo.getFootnoteOption().isOutputFootnote() 
                && reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
            outputFootnoteList(bodyElement);
        }
    }

    /**
     * Writes the other-information table, a horizontal rule, and a footer line made of the current
     * time, via Date.toString, followed by the generator text.
     */
    protected void outputFooter()
    {
        outputInstanceInformation();

        Element hrElement = htmlDoc.createElement("hr");
        bodyElement.appendChild(hrElement);

        Element divElement = htmlDoc.createElement("div");
        outputStyle(divElement, "footer");
        divElement.appendChild(htmlDoc.createTextNode(
            new GregorianCalendar().getTime() +
                 ", Generated by Example Report Tool"
        ));
        bodyElement.appendChild(divElement);
    }

    /**
     * Creates the value table and its caption. The caption element is added even when there is no
     * table header, in which case it stays empty.
     */
    protected Element createTableElement()
    {
        Element tableElement = htmlDoc.createElement("table");
        outputStyle(tableElement, "value");

        Element captionElem = htmlDoc.createElement("caption");
        outputStyle(captionElem, "value");
        tableElement.appendChild(captionElem);

        InstanceReportOtherInformation otherInfo =
            reportInfo.getOtherInformation();

        // A table-header fragment is copied as XHTML in preference to the plain StyleString text.
        // The plain text's alignment is applied only through the CaptionAlign variable in
        // getCSSString.
        if (otherInfo != null &&
            ( otherInfo.getTableHeader() != null ||
              otherInfo.getTableHeaderDocumentFragment() != null )
        ) {
            StyleString tableHeader = otherInfo.getTableHeader();
            Element divElem = htmlDoc.createElement("div");
            captionElem.appendChild(divElem);
            if (otherInfo.getTableHeaderDocumentFragment() != null) {
                outputXHTMLContent(divElem,
                    otherInfo.getTableHeaderDocumentFragment().getChildNodes());
            } else {
                // Set directly rather than through outputStyle, so this stays a class attribute
                // even in inline-style mode.
                divElem.setAttribute("class", "caption");
                divElem.appendChild(htmlDoc.createTextNode(tableHeader.getString()));
            }
        }

        return tableElement;
    }

    /**
     * Emits the colgroup and the table's total width from the indentWidth, labelWidth, valueWidth
     * and spaceWidth properties, which default to 20px, 300px, 150px and 0. Columns are
     * rowHeaderDepth indent columns, one label column, then for each sheet column an optional
     * spacer column and one value column. The total adds the raw numbers whatever their units and
     * labels the sum with the indent unit: with depth 2, three columns and the defaults it is
     * 2*20+300+3*150, giving "width : 790.0px;".
     */
    protected void outputColumnGroup(Element tableElement,
        int rowHeaderDepth, int columnCount)
    {
        Element groupElement = null;
        float total = 0;

        String indentWidthString = reportInfo.getProperty("indentWidth");
        String tmpIndentWidthString = null;
        if (indentWidthString == null) {
            tmpIndentWidthString = "20px";
        }else {
            tmpIndentWidthString = indentWidthString.trim();
        }

        // getNumber returns -1 when no leading number parses; the default number is then used
        // while the unit getUnit found is kept. For example, "2em" gives 2.0 and "em".
        float tmpIndentWidth = getNumber(tmpIndentWidthString.trim());
        String indentUnit = getUnit(tmpIndentWidthString);
        float indentWidth = -1F;
        if ( tmpIndentWidth < 0 ) {
            indentWidth = 20F;
        } else {
            indentWidth = tmpIndentWidth;
        }

        String labelWidthString = reportInfo.getProperty("labelWidth");
        String tmpLabelWidthString = null;
        if ( labelWidthString == null ) {
            tmpLabelWidthString = "300px";
        } else {
            tmpLabelWidthString = labelWidthString.trim();
        }

        float tmpLabelWidth = getNumber(tmpLabelWidthString.trim());
        String labelUnit = getUnit(tmpLabelWidthString.trim());
        float labelWidth = -1F;
        if ( tmpLabelWidth < 0 ) {
            labelWidth = 300F;
        } else {
            labelWidth = tmpLabelWidth;
        }

        String valueWidthString = reportInfo.getProperty("valueWidth");
        String tmpValueWidthString = null;
        if ( valueWidthString == null ) {
            tmpValueWidthString = "150px";
        } else {
            tmpValueWidthString = valueWidthString.trim();
        }

        float tmpValueWidth = getNumber(tmpValueWidthString.trim());
        String valueUnit = getUnit(tmpValueWidthString.trim());
        float valueWidth = -1F;
        if ( tmpValueWidth < 0 ) {
            valueWidth = 150F;
        } else {
            valueWidth = tmpValueWidth;
        }

        String spaceWidthString = reportInfo.getProperty("spaceWidth");
        String tmpSpaceWidthString = null;
        if ( spaceWidthString == null ) {
            tmpSpaceWidthString = "0";
        } else {
            tmpSpaceWidthString = spaceWidthString.trim();
        }

        float tmpSpaceWidth = getNumber(tmpSpaceWidthString.trim());
        String spaceUnit = getUnit(tmpSpaceWidthString.trim());
        // Unlike the other widths, spaceWidth has no fallback: an unparsable value gives -1, which
        // turns the spacer columns off.
        float spaceWidth = tmpSpaceWidth;
        outputSpaceColumn = (spaceWidth > 0);

        groupElement = htmlDoc.createElement("colgroup");
        tableElement.appendChild(groupElement);

        String styleValue = null;
        String indentWidthValue = String.valueOf(indentWidth);
        // A negative rowHeaderDepth (no rows) runs this loop zero times, leaving just the label
        // and value columns.
        for ( int i = 0; i < rowHeaderDepth; i++ ) {
            Element columnElement = htmlDoc.createElement("col");
            groupElement.appendChild(columnElement);

            styleValue = new StringBuffer("width : ")
                .append(indentWidthValue)
                .append(indentUnit)
                .append("; ")
                .toString();
            columnElement.setAttribute("style", styleValue);
            total += indentWidth;
        }

        Element columnElement = htmlDoc.createElement("col");
        groupElement.appendChild(columnElement);

        styleValue = new StringBuffer("width : ")
            .append(String.valueOf(labelWidth))
            .append(labelUnit)
            .append("; ")
            .toString();
        columnElement.setAttribute("style", styleValue);
        total += labelWidth;

        for (int i=0; i<columnCount; i++) {
            if ( outputSpaceColumn ) {
                Element emptyColumnElement = htmlDoc.createElement("col");
                groupElement.appendChild(emptyColumnElement);

                styleValue = new StringBuffer("width : ")
                    .append(String.valueOf(spaceWidth))
                    .append(spaceUnit)
                    .append("; ")
                    .toString();
                emptyColumnElement.setAttribute("style", styleValue);
                total += spaceWidth;
            }

            Element valueColumnElement = htmlDoc.createElement("col");
            groupElement.appendChild(valueColumnElement);

            styleValue = new StringBuffer("width : ")
                .append(String.valueOf(valueWidth))
                .append(valueUnit)
                .append("; ")
                .toString();
            valueColumnElement.setAttribute("style", styleValue);
            total += valueWidth;
        }

        String tableWidth = null;
        tableWidth = new StringBuffer()
            .append("width : ")
            .append(String.valueOf(total))
            .append(indentUnit)
            .append(";")
            .toString();

        // DOM getAttribute returns an empty string for an absent attribute, so the length test
        // decides between appending to an existing style and setting a new one.
        String tableTag = tableElement.getAttribute("style");
        if ( tableTag != null && tableTag.length() > 0 ) {
            tableElement.setAttribute("style",
                new StringBuffer()
                    .append(tableTag)
                    .append(" ")
                    .append(tableWidth)
                    .toString());
        } else {
            tableElement.setAttribute("style", tableWidth);
        }
    }

    /**
     * Returns the number formed by the leading digits and dots. The scan stops at the first
     * character below '0' other than '.', or above '9', and parses the prefix before it. For
     * example, "12.5em" stops at 'e' and returns 12.5. When the prefix is empty, as for "px",
     * parsing fails, the loop breaks, the whole string fails to parse too, and -1 is returned; an
     * empty input also returns -1.
     */
    private float getNumber(String value) {
        int length = value.length();
        char ch;
        for ( int i = 0; i < length; i++) {
            ch = value.charAt(i);
            if((ch != '.') && (ch < '0') || (ch > '9')) {
                try {
                    value = value.substring(0, i);
                    return Float.parseFloat(value);
                } catch ( NumberFormatException ex ) {
                    break;
                }
            }
        }
        try {
            return Float.parseFloat(value);
        } catch ( NumberFormatException ex ) {
            return -1;
        }
    }

    /**
     * Returns the text from the first character the getNumber scan would stop at, so "12.5em"
     * gives "em". A string made only of digits and dots, such as "0", gives the default "px".
     */
    private String getUnit(String value) {
        int length = value.length();
        char ch;
        for ( int i = 0; i < length; i++) {
            ch = value.charAt(i);
            if((ch != '.') && (ch < '0') || (ch > '9')) {
                return value.substring(i);
            }
        }
        return "px";
    }

    /**
     * The factories for row, cell and header elements are protected so a subclass can change the
     * tags the table uses.
     */
    protected Element createRowElement()
    {
        return htmlDoc.createElement("tr");
    }

    protected Element createCellElement()
    {
        return htmlDoc.createElement("td");
    }

    protected Element createColumnHeaderElement()
    {
        return htmlDoc.createElement("th");
    }

    /**
     * Writes up to two header rows. The first carries the named-filter name for each sheet column.
     * The second carries each value column's name once per sheet column. Sheets that are not
     * HeaderInstanceSheet get neither header rows nor a colgroup.
     */
    protected void outputColumnHeader(
            InstanceSheet sheet,
            Element tableElement)
    {
        if (!(sheet instanceof HeaderInstanceSheet)) {
            return;
        }
        HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;

        outputColumnGroup(tableElement, maxDepth,
            headerSheet.getColumnCount());

        Element rowElement;
        Element thElement;

        rowElement = createRowElement();
        tableElement.appendChild(rowElement);

        InstanceElementColumnGroup valueColumnGroup
            = reportInfo.getColumnGroup();
        boolean isOnlyValueElementColumn = false;
        // The name row is dropped when the group is a single ValueColumn, and the context row is
        // dropped when showContextHeader is false. With both dropped the count is 0, no corner
        // cells are written, and the first row stays empty.
        int columHeaderRowCount = 2;
        if (valueColumnGroup.size() == 1
            && valueColumnGroup.get(0) instanceof ValueColumn) {
            isOnlyValueElementColumn = true;
            columHeaderRowCount--;
        }
        if (!showContextHeader) {
            columHeaderRowCount--;
        }

        // The corner is maxDepth+1 empty cells (indents plus label), each spanning every header
        // row. They are skipped when maxDepth is -1.
        if (maxDepth >= 0 && columHeaderRowCount > 0) {
            outputEmptyColumnHeader(rowElement, maxDepth + 1, columHeaderRowCount);
        }

        if (showContextHeader) {
            int columnCount = sheet.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                if (outputSpaceColumn) {
                    thElement = createColumnHeader(1, 1);
                    outputStyle(thElement, "space");
                    rowElement.appendChild(thElement);
                }

                // One context cell spans all value columns of the group for this sheet column.
                // Only NamedFilter headers give it text; any other header object leaves it empty.
                thElement = createColumnHeader(valueColumnGroup.size(), 1);
                outputStyle(thElement, "value");
                rowElement.appendChild(thElement);

                InstanceSheetHeader headerObject = headerSheet.getColumnHeader(i);
                if (headerObject.getHeaderObject() instanceof NamedFilter) {
                    outputMultiLineTextByDivElem(thElement,
                        ((NamedFilter)headerObject.getHeaderObject()).getName());
                }
            }
        }

        if (!isOnlyValueElementColumn) {
            // Without the context row, the value-column names go into the first row created above
            // instead of a new row.
            if (showContextHeader) {
                rowElement = createRowElement();
                tableElement.appendChild(rowElement);
            }

            int columnCount = sheet.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                if (outputSpaceColumn) {
                    thElement = createColumnHeader(1, 1);
                    outputStyle(thElement, "space");
                    rowElement.appendChild(thElement);
                }

                int valueColumnCount = valueColumnGroup.size();
                for (int j = 0; j < valueColumnCount; j++) {
                    thElement = createColumnHeader(1, 1);
                    outputStyle(thElement, "value");
                    rowElement.appendChild(thElement);

                    InstanceElementColumn valueColumn = valueColumnGroup.get(j);
                    thElement.appendChild(

                        htmlDoc.createTextNode(valueColumn.getName()));
                }
            }
        }
    }

    /**
     * Adds one div with class "normal" per line, set directly rather than through outputStyle.
     * Each line is trimmed, and StringTokenizer skips empty tokens, so blank lines produce no div.
     */
    private void outputMultiLineTextByDivElem(Element divElement,
        String multiText)
    {
        StringTokenizer tx
            = new StringTokenizer(multiText, "\n");

        while(tx.hasMoreElements()) {
            String textLine = (tx.nextToken()).trim();
            Element divTmpElem = htmlDoc.createElement("div");
            divTmpElem.setAttribute("class", "normal");
            divElement.appendChild(divTmpElem);

            divTmpElem.appendChild(
                htmlDoc.createTextNode(textLine));
        }
    }

    /**
     * Writes colSpan separate one-column cells, each spanning rowSpan rows. The last is styled
     * "label" and the others "indent", matching the layout of the body rows below.
     */
    private void outputEmptyColumnHeader(Element rowElement, int colSpan, int rowSpan)
    {
        for ( int i = 0; i < colSpan; i++ ) {
            Element thElement = createColumnHeader(1, rowSpan);

            if ( i < colSpan - 1 ) {
                outputStyle(thElement, "indent");
            } else {
                outputStyle(thElement, "label");
            }
            rowElement.appendChild(thElement);
        }
    }

    /**
     * Both spans are written explicitly, even when they are 1.
     */
    private Element createColumnHeader(int colSpan, int rowSpan)
    {
        Element thElement = createColumnHeaderElement();
        thElement.setAttribute("colspan", String.valueOf(colSpan));
        thElement.setAttribute("rowspan", String.valueOf(rowSpan));
        return thElement;
    }

    /**
     * Returns 0 when the table setting turns indentation off, so no indent columns are laid out.
     * Otherwise it returns the largest row-header depth, or -1 for a sheet with no rows or no
     * headers. For example, rows of depth 0, 1 and 2 give 2, so two indent columns.
     */
    protected int getRowHeaderMaxDepth(InstanceSheet sheet)
    {
        TableSetting setting = reportInfo.getTableSetting();
        if ( setting != null && !setting.isIndent() ) {
            return 0;
        }
        
        int maxDepth = -1;

        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;

            int rowCount = headerSheet.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                int depth = headerSheet.getRowHeader(row).getDepth();
                if (depth > maxDepth) {
                    maxDepth = depth;
                }
            }
        }

        return maxDepth;
    }

    /**
     * Appends one tr per sheet row. Row classes alternate "row1" and "row2" by sheet index, and
     * skipped rows still count toward that parity. A row that outputRow left without cells is not
     * appended. A final "lastrow" is then added with indent, label and value cells, using the same
     * spacer rule as the column header.
     */
    protected void outputAllRows(InstanceSheet sheet, Element tableElement)
    {
        Element rowElement;
        int rowCount = sheet.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            rowElement = createRowElement();
            outputStyle(rowElement, "row" + (i % 2 + 1));
            outputRow(sheet, rowElement, i);

            if ( rowElement.getChildNodes().getLength() > 0 ) {
                tableElement.appendChild(rowElement);
            }
        }

        rowElement = createRowElement();
        tableElement.appendChild(rowElement);
        outputStyle(rowElement, "lastrow");

        for (int i = 0 ; i < maxDepth; i++) {
            Element cellElement = createCellElement();
            outputStyle(cellElement, "indent");
            rowElement.appendChild(cellElement);
        }

        Element cellElement = createCellElement();
        outputStyle(cellElement, "label");
        rowElement.appendChild(cellElement);

        // The last row has one value cell per value column of every sheet column, for example 3
        // columns times 2 value columns gives 6, each optionally preceded by a spacer cell.
        int valueColumnCount
            = sheet.getColumnCount() * reportInfo.getColumnGroup().size();
        for (int i = 0; i < valueColumnCount; i++) {
            if (outputSpaceColumn) {
                cellElement = htmlDoc.createElement("td");
                outputStyle(cellElement, "space");
                rowElement.appendChild(cellElement);
            }
            cellElement = createCellElement();
            outputStyle(cellElement, "value");
            rowElement.appendChild(cellElement);
        }
    }

    /**
     * Only HeaderInstanceSheet rows produce cells; any other sheet leaves the row empty, so
     * outputAllRows drops it.
     */
    protected void outputRow(InstanceSheet sheet, Element rowElement, int row)
    {
        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;
            InstanceSheetHeader rowHeader = headerSheet.getRowHeader(row);

            if (outputRootElement || rowHeader.getDepth() > 0){
                outputRowHeader(rowElement, rowHeader);
                outputRowValues(sheet, rowElement, row);
            }
        }
    }

    /**
     * Writes the indent cells and the label cell. The label colspan is maxDepth - depth + 1, so
     * every row covers maxDepth+1 header columns: with maxDepth 2 and depth 1 there is one indent
     * cell and a label spanning 2.
     */
    protected void outputRowHeader(Element rowElement, InstanceSheetHeader rowHeader)
    {
        int rowHeaderDepth = rowHeader.getDepth();
        TableSetting setting = reportInfo.getTableSetting();
        // Forcing the depth to 0 keeps the row consistent with getRowHeaderMaxDepth, which returns
        // 0 in the same case.
        if ( setting != null && !reportInfo.getTableSetting().isIndent() ) {
            rowHeaderDepth = 0;
        }
        String labelString = null;
        int labelColSpan = maxDepth - rowHeaderDepth + 1;

        if (rowHeader instanceof ElementDeclSheetHeader){
            // The label starts as the element's default label. It is then replaced by the total
            // label when the label type is 1, or by the preferred-role label when one is set.
            // Headers that are not element declarations use their header object's toString.
            ElementDecl elementDecl = (ElementDecl)rowHeader.getHeaderObject();
            EditorView view = reportInfo.getEditorView();
            labelString = view.getLabelString(elementDecl);

            ElementDeclSheetHeader declHeader = (ElementDeclSheetHeader)rowHeader;
            // label type 1 selects the total label
            if(declHeader.getLabelType() == 1) {
                labelString = view.getTotalLabelString(elementDecl);
            } else if(declHeader.getPreferredLabel() != null) {
                labelString = view.getLabelString(
                    elementDecl, declHeader.getPreferredLabel());
            }
        } else{
            labelString = rowHeader.getHeaderObject().toString();
        }

        for (int i=0; i<rowHeaderDepth; i++) {
            Element thElement = createCellElement();
            outputStyle(thElement, "indent");
            rowElement.appendChild(thElement);
        }

        Element thElement;
        thElement = createCellElement();
        rowElement.appendChild(thElement);
        outputStyle(thElement, "label");
        thElement.setAttribute("colspan", String.valueOf(labelColSpan));
          
        thElement.appendChild(htmlDoc.createTextNode(labelString));
    }

    /**
     * Works out the border flags for the row, then writes one spacer cell (optional) followed by
     * one cell per value column for each sheet column. Borders are considered only when this row
     * has a visible fact.
     */
    protected void outputRowValues(
            InstanceSheet sheet, Element rowElement, int row)
    {
        InstanceSheetValue value;
        boolean topBorder = false;
        boolean bottomBorder = false;

        if (sheet instanceof HeaderInstanceSheet){
            HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;
            InstanceSheetHeader header = headerSheet.getRowHeader(row);

            if(isValueOutputHeader(sheet, row)) {
                ElementDecl elementDeclBefore = null;
                ElementDecl elementDeclAfter = null;
                ElementDeclSheetHeader tmpSheetHeader = null;

                if (header instanceof ElementDeclSheetHeader){
                    tmpSheetHeader = (ElementDeclSheetHeader)header;
                    elementDeclAfter
                        = ((ElementDeclSheetHeader)header).getElmentDecl();
                }

                // A top border needs the previous row to show values and both rows to be
                // element-declaration headers. It is then set when the manager both gives this
                // element a top border and reports a calculation-ancestor relation with the
                // previous row's element.
                if(row > 0){
                    InstanceSheetHeader headerBefore = headerSheet.getRowHeader(row - 1);
                    boolean sheetValueEnabledBefore = isValueOutputHeader(sheet, row - 1);
    
                    if (headerBefore instanceof ElementDeclSheetHeader){
                        elementDeclBefore
                            = ((ElementDeclSheetHeader)headerBefore).getElmentDecl();
                    }
    
                    if(sheetValueEnabledBefore 
                            && elementDeclAfter != null 
                            && elementDeclBefore != null){
                        topBorder
                            = topBorderManager.showTopBorder(
                                ((ElementDeclSheetHeader)header).getElmentDecl())
                                && topBorderManager.isCalculationAncestor(
                                    elementDeclAfter, elementDeclBefore);
                        // A preferred label with a period-end role forces the top border, whatever
                        // the manager answered.
                        if(SpecialLabelRoleManagerDefault.getDefault()
                                .isPeriodEnd(tmpSheetHeader.getPreferredLabel())){
                            topBorder = true;
                        }
                    }
                }
                // The bottom border depends only on whether the manager treats this row's element
                // as a root.
                if(elementDeclAfter != null){
                    bottomBorder = topBorderManager.isRoot(elementDeclAfter);
                }
            }
        }

        InstanceElementColumnGroup valueColumnGroup = reportInfo.getColumnGroup();
        int columnCount = sheet.getColumnCount();

        for (int i = 0; i < columnCount; i++) {
            Element element;

            if (outputSpaceColumn) {
                element = htmlDoc.createElement("td");
                outputStyle(element, "space");
                rowElement.appendChild(element);
            }

            value = sheet.getValue(row, i);

            int valueColumnCount = valueColumnGroup.size();
            for (int j = 0; j < valueColumnCount; j++)
            {
                InstanceElementColumn valueColumn = valueColumnGroup.get(j);

                // The editor view is set on the shared column object before every cell, because
                // getStringValue formats the value with it.
                valueColumn.setEditorView(reportInfo.getEditorView());

                element = createValueCellElement(value, valueColumn, row, i, topBorder, bottomBorder);

                rowElement.appendChild(element);
            }
        }
    }

    /**
     * Builds a td holding a div. Border classes go on the td, a type class goes on the div, and
     * the content comes from the column. Value and calculated columns get border classes only for
     * a cell that holds a fact and whose context condition is not the "beginning" literal.
     */
    protected Element createValueCellElement(InstanceSheetValue value,
        InstanceElementColumn valueColumn, int rowIndex, int columnIndex,
        boolean topBorder, boolean bottomBorder)
    {
        Element element = createCellElement();
        outputStyle(element, "value");

        if(valueColumn instanceof ValueColumn 
                || valueColumn instanceof CalculatedValueColumn){
            if(value.getContextCondition() != "beginning"
                    && value.getUserElement() != null) {
                if (topBorder){
                    if (bottomBorder){
                        outputStyle(element, "topborder");
                        outputStyle(element, "bottomborder");
                    }else{
                        outputStyle(element, "topborder");
                    }
                }else{
                    if (bottomBorder){
                        outputStyle(element, "bottomborder");
                    }
                }
            }
        }

        Element divElement = htmlDoc.createElement("div");
        element.appendChild(divElement);

        UserElement userElement = value.getUserElement();

        // Div classes: nil facts get "nil". Numeric elements in value or calculated columns get
        // "numeric", except that a calculation error gives "calcerror" in a calculated column and
        // no type class in a ValueColumn. Empty numeric cells get "numeric", and everything else
        // gets "nonnumeric".
        if (userElement != null && userElement.isNil()){
            outputStyle(divElement, "nil");
        }else if (value.getElementDecl().isNumericItemDecl()) {
            if ((valueColumn instanceof ValueColumn) ||
                (valueColumn instanceof CalculatedValueColumn)) {
                if (userElement != null) {
                    if (!value.hasCalculationError()) {
                        outputStyle(divElement, "numeric");
                    } else {
                        if (!(valueColumn instanceof ValueColumn)) {
                            outputStyle(divElement, "calcerror");
                        }
                    }
                } else {
                    outputStyle(divElement, "numeric");
                }
            } else {
                outputStyle(divElement, "nonnumeric");
            }
        }else{
            outputStyle(divElement, "nonnumeric");
        }

        // Calculated columns always show their formatted string. Otherwise abstract elements and
        // tuples get a br placeholder, ValueColumn cells go through outputSheetValue, and any
        // other column shows its formatted string.
        if (valueColumn instanceof CalculatedValueColumn) {
            String valueString = valueColumn.getStringValue(
                reportInfo.getValueHandlerManager(),
                value);
            outputValue(divElement, valueString);
        }else if (value.getElementDecl().isAbstract() || value.getUserElement() instanceof Tuple){
            divElement.appendChild(htmlDoc.createElement("br"));
        } else {
            if(valueColumn instanceof ValueColumn){
                outputSheetValue(divElement, value, (ValueColumn) valueColumn);
            }else{
                String valueString = valueColumn.getStringValue(
                    reportInfo.getValueHandlerManager(),
                    value);
                outputValue(divElement, valueString);
            }
        }

        return element;
    }

    /**
     * Fills the value div for a ValueColumn: footnote markers first, then the nil text, the parsed
     * text-block HTML, or the formatted value.
     */
    protected void outputSheetValue(Element element,
        InstanceSheetValue value, ValueColumn valueColumn)
    {
        if (value.getUserElement() == null) {
            // no fact for this cell: drop the value container entirely
            Element parent = (Element) element.getParentNode();
            parent.removeChild(element);
        } else {
            UserElement userElement = value.getUserElement();
            if (userElement != null && userElement.isNil()){
                // The two complementary conditions together call outputFootnoteElement exactly
                // once whenever footnotes are enabled; that method itself chooses between list
                // links and inline content.
                if(reportInfo.getFootnoteOption().isOutputFootnote()
                        && !reportInfo.getFootnoteOption().isOutputFootnoteContentAsList() ){
                    outputFootnoteElement(element, value);
                }
                if(reportInfo.getFootnoteOption().isOutputFootnote()
                        && reportInfo.getFootnoteOption().isOutputFootnoteContentAsList() ) {
                    outputFootnoteElement(element, value);
                }

                outputValue(element, nilString);
            } else {
                if(reportInfo.getFootnoteOption().isOutputFootnote() 
                        && !reportInfo.getFootnoteOption().isOutputFootnoteContentAsList() ) {
                    outputFootnoteElement(element, value);
                }
                if(reportInfo.getFootnoteOption().isOutputFootnote() 
                        && reportInfo.getFootnoteOption().isOutputFootnoteContentAsList() ) {
                    outputFootnoteElement(element, value);
                }

                // Text-block item types have their specified value parsed as HTML and imported,
                // instead of being shown as formatted text.
                if (SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(
                      userElement.getElementDecl() )){
                    outputTextBlockContent(element,
                        ((Item) userElement).getSpecifiedValue());
                } else {
                    String valueString = valueColumn.getStringValue(
                        reportInfo.getValueHandlerManager(),
                        value);
                    outputValue(element, valueString);
                }
            }
        }
    }

    /**
     * Writes text into the element with each newline turned into a br. A null string adds an empty
     * text node. The tokenizer returns the delimiters too, so "a\n\nb" becomes text a, br, br,
     * text b.
     */
    protected void outputValue(Element element, String string)
    {
        if(string == null){
            string = "";
        }


        int index = string.indexOf('\n');
        if (index < 0) {
            element.appendChild(htmlDoc.createTextNode(string));
        } else {
            StringTokenizer tx
                 = new StringTokenizer(string, "\n", true);

            while(tx.hasMoreElements()) {
                String textLine = tx.nextToken();
                if("\n".equals(textLine)){
                    element.appendChild(
                        htmlDoc.createElement("br"));
                } else {
                    element.appendChild(
                        htmlDoc.createTextNode(textLine));
                }
            }
        }
    }
    
    /**
     * Writes the footnote list: a title, then for each footnote a numbered row with its content
     * and a second row linking back to every sheet value that references it. Nothing is written
     * when there are no footnotes; the emptiness check uses its own getFootnotes call and the loop
     * calls it again.
     */
    protected void outputFootnoteList(Element element){
        if(!getFootnotes().hasNext()) {
            return;
        }

        EditorView view = reportInfo.getEditorView();

        Element divElement = htmlDoc.createElement("div");
        outputStyle(divElement, "footnote_title");
        element.appendChild(divElement);
        divElement.appendChild(htmlDoc.createTextNode(
            MessageCreator.createMessage("inscrt.labelFootnotes")+":"));

        Element tableElement = htmlDoc.createElement("table");
        element.appendChild(tableElement);
        outputStyle(tableElement, "footnote");

        for(Iterator it=getFootnotes(); it.hasNext();) {
            Footnote footnote = (Footnote)it.next();
            int idx = getFootnoteIndex(footnote);

            Element rowElement = htmlDoc.createElement("tr");
            tableElement.appendChild(rowElement);

            Element tdElement = htmlDoc.createElement("td");
            outputStyle(tdElement, "footnote_no");
            rowElement.appendChild(tdElement);
            Element anchorElement = htmlDoc.createElement("a");
            tdElement.appendChild(anchorElement);
            // This id, "footnote" + document hash + "_" + index, is the target of the superscript
            // links written by outputFootnoteElement in list mode, so both depend on the same
            // htmlDoc instance.
            anchorElement.setAttribute("id",
                new StringBuffer()
                    .append("footnote")
                    .append(htmlDoc.hashCode())
                    .append("_")
                    .append(idx)
                    .toString()
            );
            // Display numbers are one-based: footnote index 0 shows as "*1".
            tdElement.appendChild(htmlDoc.createTextNode(
                new StringBuffer()
                    .append("*")
                    .append(idx+1)
                    .toString()
            ));

            tdElement = htmlDoc.createElement("td");
            outputStyle(tdElement, "footnote_content");
            rowElement.appendChild(tdElement);
            outputFootnoteContents(tdElement, footnote);

            rowElement = htmlDoc.createElement("tr");
            tableElement.appendChild(rowElement);
            Element tdElem = htmlDoc.createElement("td");
            rowElement.appendChild(tdElem);
            Element brElement = htmlDoc.createElement("br");
            tdElem.appendChild(brElement);

            tdElement = htmlDoc.createElement("td");
            outputStyle(tdElement, "footnote_link");
            rowElement.appendChild(tdElement);

            tdElement.appendChild(
                htmlDoc.createTextNode("(Link to: "));
            for(Iterator it2=getSheetValuesByFootnote(footnote); it2.hasNext();) {
                InstanceSheetValue val = (InstanceSheetValue)it2.next();
                Element linkElem = htmlDoc.createElement("a");
                outputStyle(linkElem, "link_footnote_value");
                tdElement.appendChild(linkElem);
                // Each back link targets "footnote" + index + "_" + value hash, the anchor id that
                // outputFootnoteElement writes in the value's cell. The link text is the label of
                // the value's element.
                linkElem.setAttribute("href",
                      new StringBuffer()
                          .append("#footnote")
                          .append(idx)
                          .append("_")
                          .append(val.hashCode())
                          .toString()
                );

                linkElem.appendChild(
                  htmlDoc.createTextNode(
                     view.getLabelString(val.getElementDecl())
                ));
                if(it2.hasNext()){
                    tdElement.appendChild(
                      htmlDoc.createTextNode(", "));
                }
            }
            tdElement.appendChild(
                htmlDoc.createTextNode(")"));

        }
    }

    /**
     * Copies the footnote's XHTML fragment into the element; a footnote without content adds
     * nothing.
     */
    private void outputFootnoteContents(Element element, Footnote footnote)
    {
        DocumentFragment content = footnote.getFootnoteElements();
        if ( content == null ) return;

        outputXHTMLContent(element, content.getChildNodes());
    }

    /**
     * Recreates XHTML nodes in htmlDoc by deep copy. Elements are rebuilt by local name with
     * attributes copied by local name, so namespace prefixes are dropped. Text and CDATA become
     * text nodes. Comments, processing instructions and other node types are skipped.
     */
    protected void outputXHTMLContent(Element element, NodeList nodeList)
    {
        for(int i=0, n=nodeList.getLength(); i<n; i++){
            Node node = nodeList.item(i);
            switch(node.getNodeType()){
            case Node.ELEMENT_NODE:
                {
                    Element tmpElement = htmlDoc.createElement(((Element)node).getLocalName());
                    element.appendChild(tmpElement);

                    NamedNodeMap attrs = ((Element)node).getAttributes();
                    for(int j=0, m=attrs.getLength(); j<m; j++){
                        Attr tmpAttr = (Attr)attrs.item(j);
                        String localName = tmpAttr.getLocalName();
                        String value = tmpAttr.getValue();
                        tmpElement.setAttribute(localName, value);
                    }
                    outputXHTMLContent(tmpElement, ((Element)node).getChildNodes());
                }
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                {
                    element.appendChild(htmlDoc.createTextNode( node.getNodeValue() ));
                }
                break;
            default:
            }
        }
    }

    /**
     * Wraps the string in html and body tags, parses it with HTMLUtils, and deep-imports every
     * child of each no-namespace body element into the target element. A null string or a result
     * with no body adds nothing. IOException can only come from the parse, so on failure the trace
     * is printed and nothing is appended.
     */
    protected void outputTextBlockContent(Element element, String string)
    {
        try {
            if(string == null){
                return;
            }

            String tmpStr = "<html><body>" + string + "</body></html>";
            Document doc = HTMLUtils.parseHTML(
                null, null, new StringReader(tmpStr));

            NodeList bodyList
                = doc.getElementsByTagNameNS(null, "body");
            if(bodyList.getLength() == 0){
                return;
            }
            for(int i=0, n=bodyList.getLength(); i<n; i++) {
                Element tmpElement = (Element)bodyList.item(i);
                NodeList childList = tmpElement.getChildNodes();
                for(int k=0, m=childList.getLength(); k<m; k++){
                    Node childNode = childList.item(k);
                    Node importedNode
                        = element.getOwnerDocument().importNode(childNode, true);
                    element.appendChild(importedNode);
                }
            }
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }

    /**
     * In list mode, adds per footnote a span with an anchor (the target of the list's back links)
     * and a superscript "*n" link to the list entry. Otherwise it puts every footnote's content
     * inline in one span, separated by ", ". A value without footnotes gets nothing.
     */
    protected void outputFootnoteElement(Element element, InstanceSheetValue value)
    {
        if ( reportInfo.getFootnoteOption().isOutputFootnoteContentAsList() ) {
        
            for(Iterator it=getFootnotesBySheetValue(value); it.hasNext();) {
                Footnote footnote = (Footnote)it.next();
                int idx = getFootnoteIndex(footnote);
    
                Element spanElement = htmlDoc.createElement("span");
                element.appendChild(spanElement);
                outputStyle(spanElement, "footnote");
    
                Element anchorElement = htmlDoc.createElement("a");
                spanElement.appendChild(anchorElement);
                anchorElement.setAttribute("id",
                    new StringBuffer()
                        .append("footnote")
                        .append(idx)
                        .append("_")
                        .append(value.hashCode())
                        .toString()
                );
    
                Element linkElement = htmlDoc.createElement("a");
                outputStyle(linkElement, "link_value_footnote");
                spanElement.appendChild(linkElement);
                linkElement.setAttribute("href",
                      new StringBuffer()
                          .append("#footnote")
                          .append(htmlDoc.hashCode())
                          .append("_")
                          .append(idx)
                          .toString()
                );
    
                Element supElement = htmlDoc.createElement("sup");
                linkElement.appendChild(supElement);
                supElement.appendChild(
                   htmlDoc.createTextNode(
                       new StringBuffer()
                           .append("*")
                           .append(idx+1)
                           .toString()
                ));
            }
        } else {
            int index = 0;
            
            Element spanElement = null;

            
            for(Iterator it=getFootnotesBySheetValue(value); it.hasNext();) {
                // The span is created on the first footnote only, with a single space text placed
                // after it in the parent; later footnotes go into the same span.
                if ( index == 0 ) {
                    spanElement = htmlDoc.createElement("span");
                    element.appendChild(spanElement);
                    element.appendChild(htmlDoc.createTextNode(" "));

                    outputStyle(spanElement, "footnote");
                }

                Footnote footnote = (Footnote)it.next();
                if (index > 0) {
                    spanElement.appendChild(
                        spanElement.getOwnerDocument().createTextNode(", "));
                }
                outputFootnoteContents(spanElement, footnote);
                index++;
            }
        }
    }

    /**
     * Reads the stylesheet resource line by line and rejoins it with "\n". Line breaks matter
     * because StyleAttrStyleOutput parses one rule per line. The CaptionAlign variable is then
     * substituted from the table header's alignment: 1 gives left, 2 gives center, any other value
     * gives right. Returns null when there is no resource and "" on a read error.
     */
    protected String getCSSString()
    {
        InputStream is = getCSSInputStream();
        if (is == null) {
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            String cssString = sb.toString();

            // CaptionAlign is set only when a table header exists; otherwise the map is empty
            // during substitution.
            Map varMap = new HashMap();

            if ( reportInfo.getOtherInformation() != null ) {
                StyleString otherInfo
                    = reportInfo.getOtherInformation().getTableHeader();
                if ( otherInfo != null ) {
                    String align;
                    if( otherInfo.getAlign() == 1 ) {
                        align = "left";
                    } else if( otherInfo.getAlign() == 2 ) {
                        align = "center";
                    } else {
                        align = "right";
                    }
                    varMap.put("CaptionAlign",align);
                }
            }

            ParameterizedString pStr
                = new ParameterizedString(cssString, varMap);
            return pStr.toString();
        } catch (IOException ex) {
            return "";
        }
    }

    /**
     * Loads the stylesheet from the resource beside this class; a subclass can override this to
     * supply a different stylesheet.
     */
    protected InputStream getCSSInputStream()
    {
        return NewSingleHTMLInstanceReporter.class.getResourceAsStream("paraminscrtnew.css");
    }

    static {
        // Registers the resource bundle so that MessageCreator can resolve keys such as the
        // footnote-list title.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }


    public Element getValueTableElement()
    {
        return valueTableElement;
    }

    public boolean isShowContextHeader()
    {
        return showContextHeader;
    }

    public void setShowContextHeader(boolean showContextHeader)
    {
        this.showContextHeader = showContextHeader;
    }

    public DocumentBuilder getBuilder()
    {
        return builder;
    }

    public boolean isEmbedImageForLayout()
    {
        return embedImageForLayout;
    }

    public void setBuilder(DocumentBuilder builder)
    {
        this.builder = builder;
    }

    public void setEmbedImageForLayout(boolean embedImageForLayout)
    {
        this.embedImageForLayout = embedImageForLayout;
    }

    public Element getBodyElement()
    {
        return bodyElement;
    }

    /**
     * The output methods append to this element, so replacing it after init redirects output; the
     * next init call overwrites it.
     */
    public void setBodyElement(Element bodyElement)
    {
        this.bodyElement = bodyElement;
    }

    public boolean isOutputRootElement()
    {
        return outputRootElement;
    }

    public void setOutputRootElement(boolean outputRootElement)
    {
        this.outputRootElement = outputRootElement;
    }

    public boolean isOutputStyleElement()
    {
        return outputStyleElement;
    }

    public void setOutputStyleElement(boolean outputStyleElement)
    {
        this.outputStyleElement = outputStyleElement;
    }

    /**
     * Every style in the report passes through here, so the strategy chosen in init decides
     * whether styles become class names or inline declarations.
     */
    protected void outputStyle(Element element, String style)
    {
        styleOutput.setStyle(element, style);
    }

    public String getNilString()
    {
        return nilString;
    }

    public void setNilString(String nilString)
    {
        this.nilString = nilString;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    /**
     * A row counts as showing values only if its element-declaration header, if it has one, has
     * values visible, and at least one sheet column in the row holds a fact. A sheet with zero
     * columns gives false.
     */
    private boolean isValueOutputHeader(InstanceSheet sheet, int row) {
        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) sheet;
            InstanceSheetHeader header = headerSheet.getRowHeader(row);
            if (header instanceof ElementDeclSheetHeader) {
                ElementDeclSheetHeader tmpSheetHeader = 
                    (ElementDeclSheetHeader)header;
                if (!tmpSheetHeader.isValueVisible()) {
                    return false;
                }
            }
        }

        int columnCount = sheet.getColumnCount();
        for(int i = 0; i < columnCount; i++) {
            if(sheet.getValue(row, i).getUserElement() != null) {
                return true;
            }
        }

        return false;
    }


    /**
     * Strategy for applying a named style to an element; init picks the implementation.
     */
    private interface StyleOutput {
         void setStyle(Element elem, String classStr);
    }

    private static class ClassAttrStyleOutput implements StyleOutput {
        /**
         * Appends the name to any existing class list: "value" followed by "topborder" gives
         * "value topborder". DOM getAttribute returns an empty string when the attribute is
         * missing, hence the length test.
         */
        public void setStyle(Element elem, String classStr)
        {
            String tag = elem.getAttribute("class");
            if ( tag != null && tag.length() > 0 ) {
                elem.setAttribute("class",
                    new StringBuffer()
                        .append(tag)
                        .append(" ")
                        .append(classStr)
                        .toString());
            } else {
                elem.setAttribute("class",
                    new StringBuffer()
                        .append(classStr)
                        .toString());
            }
        }
    }

    /**
     * Turns style names into inline declarations by looking up "<tag>.<name>" in rules parsed from
     * the stylesheet.
     */
    private static class StyleAttrStyleOutput implements StyleOutput {
        /**
         * Maps each lower-cased selector text to the declaration text of its rule.
         */
        Map styleMap;

        StyleAttrStyleOutput(String css)
        {
            styleMap = new HashMap();

            StringTokenizer tx
                = new StringTokenizer(css, "\n");

            // one rule per line: "selector { declarations }"
            while(tx.hasMoreElements()) {
                // Only rules that fit on one line are kept. The key is the selector before the
                // first '{' and the value is the text up to the last '}'. For example, "td.value {
                // text-align: right; }" maps "td.value" to "text-align: right;". A later line with
                // the same selector replaces the earlier one, and a grouped selector is stored
                // under its whole text.
                String textLine = tx.nextToken();
                int startIdx = textLine.indexOf('{');
                int endIdx = textLine.lastIndexOf('}');
                if ( startIdx == -1 || endIdx == -1 || startIdx > endIdx ) {
                    continue;
                }
                String key = textLine.substring(0, startIdx).trim().toLowerCase();
                String value = textLine.substring(startIdx + 1, endIdx).trim();
                styleMap.put(key, value);
            }
        }

        /**
         * Looks up the element's node name plus "." plus the style name, lower-cased, so a td
         * styled "label" uses the "td.label" rule. When no rule matches, the element is unchanged.
         * A match is appended with a space to any existing style attribute, such as the width set
         * by outputColumnGroup.
         */
        public void setStyle(Element elem, String styleStr)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(elem.getNodeName());
            sb.append(".");
            sb.append(styleStr);
            String tagname = (String)styleMap.get(sb.toString().toLowerCase());

            if ( tagname != null ) {
                String tag = elem.getAttribute("style");
                if ( tag != null && tag.length() > 0 ) {
                    elem.setAttribute("style",
                        new StringBuffer()
                            .append(tag)
                            .append(" ")
                            .append(tagname)
                            .toString());
                } else {
                    elem.setAttribute("style", tagname);
                }
            }
        }
    }
}
