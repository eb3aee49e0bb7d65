/*
 * Builds an HTML DOM document that shows an instance sheet as a table. `init` creates a fresh
 * document with html, head, title, optional style and body elements, computes the row-header depth
 * and refreshes the border manager; `outputHeader`, `outputBody` and `outputFooter` then append
 * their sections to the shared body element, so `init` must run before any of them. The body table
 * is laid out from a colgroup, one or two column-header rows, one row per sheet row and a closing
 * row, all sized by `maxDepth` and the space-column flag. Styling goes through a `StyleOutput`
 * strategy that writes either class attributes or inline style attributes. Footnotes are placed
 * either inside value cells or in a numbered list with anchors that link both ways.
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
 * Converts InstanceSheet to HTML.
 *
 */
public class NewSingleHTMLInstanceReporter extends AbstractInstanceReporter {

    static {
        // Registers the bundle once, when the class loads, so that
        // `MessageCreator.createMessage("inscrt.labelFootnotes")` in `outputFootnoteList` can
        // resolve its text.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
    }
    /**
     * When false, `outputColumnHeader` omits the row of context names, and the indent and label
     * header cells span one row fewer.
     */
    private boolean showContextHeader = true;
    /**
     * Whether outputs space column.
     */
    protected boolean outputSpaceColumn = false;
    /**
     * Replaced by every `init` call, so a reporter keeps only the last report it built; every
     * element in this class is created from this document.
     */
    protected Document htmlDoc;
    protected Element bodyElement;
    protected DocumentBuilder builder = XMLUtils.createDocumentBuilder();
    /**
     * Deepest row-header depth, set in `init`: 0 when indenting is turned off, and -1 when the
     * sheet is not a `HeaderInstanceSheet` or has no rows. It sets the number of indent columns
     * and the label colspans.
     */
    protected int maxDepth;
    protected boolean embedImageForLayout = true;
    /**
     * When false, rows whose header depth is 0 or less produce no cells and are left out of the
     * table.
     */
    protected boolean outputRootElement = true;
    /**
     * Read by `init`: true puts the CSS in a head style element and tags elements with class
     * attributes; false copies matching CSS rule bodies into each element's style attribute.
     */
    protected boolean outputStyleElement = true;
    /**
     * Refreshed from the sheet in `init` and queried by `outputRowValues` to decide top and bottom
     * borders.
     */
    protected TopBorderElementDeclManager topBorderManager = new TopBorderElementDeclManager();
    /**
     * `init` replaces this according to `outputStyleElement`, so the initial instance only applies
     * if `outputStyle` is called before `init`.
     */
    protected StyleOutput styleOutput = new ClassAttrStyleOutput();
    /**
     * Reset to null by `init` and set by `outputBody`, so the getter returns null until the body
     * has been written.
     */
    private Element valueTableElement;
    /**
     * Text written into ValueColumn cells whose element is nil.
     */
    protected String nilString = "-";
    /**
     * When non-null, `init` inserts it as an HTML comment that becomes the first child of the html
     * element, ahead of head.
     */
    protected String comment;

    public Document getHTMLDocument() {
        return htmlDoc;
    }

    /** {@inheritDoc} */
    protected void init() {
        // Builds the document skeleton and the per-sheet state that the later output methods read.
        htmlDoc = builder.newDocument();
        valueTableElement = null;

        Element html = htmlDoc.createElement("html");
        htmlDoc.appendChild(html);

        if (comment != null) {
            html.appendChild(htmlDoc.createComment(comment));
        }

        Element head = htmlDoc.createElement("head");
        html.appendChild(head);

        Element title = htmlDoc.createElement("title");
        head.appendChild(title);
        // The title element is always created; it is left empty when the report has no title.
        if (reportInfo.getTitle() != null) {
            title.appendChild(htmlDoc.createTextNode(reportInfo.getTitle()));
        }

        // Both branches obtain the CSS through `getCSSString`; only the first writes it into the
        // head, while the second parses it into per-selector rules for inline styles.
        if (outputStyleElement) {
            outputCSS(head);
            styleOutput = new ClassAttrStyleOutput();
        } else {
            styleOutput = new StyleAttrStyleOutput(getCSSString());
        }

        bodyElement = htmlDoc.createElement("body");
        html.appendChild(bodyElement);

        InstanceSheet sheet = getInstanceReportInfo().getInstanceSheet();
        // Computed before any rows or columns are written, because the column group, the header
        // indent cells, the label colspans and the closing row all size themselves from
        // `maxDepth`.
        maxDepth = getRowHeaderMaxDepth(sheet);

        topBorderManager.update(sheet);
    }

    /**
     * Outputs CSS text to a style element.
     * If the CSS text is empty, nothing is output.
     *
     * @param head the head element
     */
    protected void outputCSS(Element head) {
        // `getCSSString` returns null when the stylesheet resource is missing and an empty string
        // when reading fails; both cases leave the head without a style element.
        String cssText = getCSSString();
        if (cssText == null || cssText.length() == 0) {
            return;
        }

        Element style = htmlDoc.createElement("style");
        head.appendChild(style);
        style.setAttribute("type", "text/css");
        style.appendChild(htmlDoc.createTextNode(cssText));
    }

    /**
     * Outputs the header part in the HTML document.
     */
    protected void outputHeader() {
        Element headerElement = htmlDoc.createElement("div");
        outputStyle(headerElement, "header");
        bodyElement.appendChild(headerElement);

        String headerString = reportInfo.getHeaderString();
        DocumentFragment headerDocSnippet = reportInfo.getHeaderDocumentFragment();
        // A header fragment takes precedence, and the header string is ignored whenever both
        // exist. The fragment is copied node by node, while the string becomes one div per
        // non-blank line.
        if (headerDocSnippet != null) {
            Element e = htmlDoc.createElement("div");
            headerElement.appendChild(e);
            outputXHTMLContent(e, headerDocSnippet.getChildNodes());
        } else if (headerString != null) {
            Element e = htmlDoc.createElement("div");
            headerElement.appendChild(e);
            outputStyle(e, "pagetitle");
            appendLines(e, headerString);
        }
    }

    /**
     * Outputs the instance information in the HTML document.
     */
    protected void outputInstanceInformation() {
        InstanceReportOtherInformation otherInfo = reportInfo.getOtherInformation();
        // Returns when the information is null or empty, so no empty table is emitted.
        if (otherInfo == null) {
            return;
        }
        if (otherInfo.size() == 0) {
            return;
        }

        Element div = htmlDoc.createElement("div");
        outputStyle(div, "normal");
        bodyElement.appendChild(div);

        Element table = htmlDoc.createElement("table");
        outputStyle(table, "otherinfo");
        div.appendChild(table);

        // Each entry becomes one row holding a key cell and a value cell; a null key or value
        // leaves its cell empty but still present.
        int size = otherInfo.size();
        for (int i = 0; i < size; i++) {
            String key = otherInfo.getHeader(i);
            String value = otherInfo.getValue(i);

            Element tr = htmlDoc.createElement("tr");
            table.appendChild(tr);

            Element td = htmlDoc.createElement("td");
            outputStyle(td, "otherinfo");
            tr.appendChild(td);
            if (key != null) {
                td.appendChild(htmlDoc.createTextNode(key));
            }

            td = htmlDoc.createElement("td");
            outputStyle(td, "otherinfo");
            tr.appendChild(td);
            if (value != null) {
                td.appendChild(htmlDoc.createTextNode(value));
            }
        }
    }

    /**
     * Outputs the main part in the HTML document.
     */
    protected void outputBody() {
        Element mainElement = htmlDoc.createElement("div");
        outputStyle(mainElement, "main");
        bodyElement.appendChild(mainElement);

        // The caption is created with the table, so it precedes the colgroup, the header rows and
        // the data rows that are appended afterwards, in that order.
        valueTableElement = createTableElement();
        mainElement.appendChild(valueTableElement);

        InstanceSheet sheet = reportInfo.getInstanceSheet();

        outputColumnHeader(sheet, valueTableElement);

        outputAllRows(sheet, valueTableElement);

        // The list is appended to the body after the main div, and only when footnotes are on and
        // in list mode; in inline mode the footnote content goes inside the value cells instead.
        if (reportInfo.getFootnoteOption().isOutputFootnote()
                && reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
            outputFootnoteList(bodyElement);
        }
    }

    /**
     * Outputs the footer part in the HTML document.
     */
    protected void outputFooter() {
        // The other-information table lands above the horizontal rule, and the footer line follows
        // the rule.
        outputInstanceInformation();

        Element hr = htmlDoc.createElement("hr");
        bodyElement.appendChild(hr);

        Element footerElement = htmlDoc.createElement("div");
        outputStyle(footerElement, "footer");
        // The footer text is the current time, in `Date.toString` form, followed by fixed text.
        footerElement.appendChild(htmlDoc.createTextNode(new GregorianCalendar().getTime()
                + ", Generated by Sample Report Tool"));
        bodyElement.appendChild(footerElement);
    }

    /**
     * Creates table element which displays main instance data sheet.
     *
     * @return created table element
     */
    protected Element createTableElement() {
        Element table = htmlDoc.createElement("table");
        outputStyle(table, "value");

        Element caption = htmlDoc.createElement("caption");
        outputStyle(caption, "value");
        table.appendChild(caption);

        InstanceReportOtherInformation otherInformation = reportInfo.getOtherInformation();
        // The caption gets content only when a table-header string or fragment exists, and the
        // fragment wins. The plain-string branch sets class "caption" directly rather than through
        // `outputStyle`, so it stays a class attribute even in inline-style mode.
        if (otherInformation != null && (otherInformation.getTableHeader() != null
                || otherInformation.getTableHeaderDocumentFragment() != null)) {
            StyleString tableHeader = otherInformation.getTableHeader();
            Element tableHeaderDiv = htmlDoc.createElement("div");
            caption.appendChild(tableHeaderDiv);
            if (otherInformation.getTableHeaderDocumentFragment() != null) {
                outputXHTMLContent(tableHeaderDiv, otherInformation.getTableHeaderDocumentFragment().getChildNodes());
            } else {
                tableHeaderDiv.setAttribute("class", "caption");
                tableHeaderDiv.appendChild(htmlDoc.createTextNode(tableHeader.getString()));
            }
        }

        return table;
    }

    /**
     * Emits a colgroup with `headerDepth` indent columns, one label column and, for each value
     * column, an optional space column followed by a value column. It then adds the summed width
     * to the table style. With the defaults, a depth of 2 and 3 value columns, the sum is 2*20 +
     * 300 + 3*150 = 790, giving "width : 790.0px;" because `String.valueOf(float)` prints "20.0"
     * and so on.
     */
    protected void outputColumnGroup(Element element,
            int headerDepth,
            int valueColumnCount) {
        String tableWidth = null;
        float headerWidth = 0.0f;

        // Each width property follows the same steps: a missing value takes its default, and a
        // present one is trimmed. The value is then split into a number and a unit, and a negative
        // number, meaning the parse failed, is replaced by the default number.
        String indentWidthValue = reportInfo.getProperty("indentWidth");
        if (indentWidthValue == null) {
            indentWidthValue = "20px";
        } else {
            indentWidthValue = indentWidthValue.trim();
        }
        float indentWidth = parseLength(indentWidthValue.trim());
        String indentWidthUnit = unitSuffix(indentWidthValue);
        if (indentWidth < 0) {
            indentWidth = 20;
        }

        String labelWidthValue = reportInfo.getProperty("labelWidth");
        if (labelWidthValue == null) {
            labelWidthValue = "300px";
        } else {
            labelWidthValue = labelWidthValue.trim();
        }
        float labelWidth = parseLength(labelWidthValue.trim());
        String labelWidthUnit = unitSuffix(labelWidthValue.trim());
        if (labelWidth < 0) {
            labelWidth = 300;
        }

        String valueWidthValue = reportInfo.getProperty("valueWidth");
        if (valueWidthValue == null) {
            valueWidthValue = "150px";
        } else {
            valueWidthValue = valueWidthValue.trim();
        }
        float valueWidth = parseLength(valueWidthValue.trim());
        String valueWidthUnit = unitSuffix(valueWidthValue.trim());
        if (valueWidth < 0) {
            valueWidth = 150;
        }

        String spaceWidthValue = reportInfo.getProperty("spaceWidth");
        if (spaceWidthValue == null) {
            spaceWidthValue = "0";
        } else {
            spaceWidthValue = spaceWidthValue.trim();
        }
        float spaceWidth = parseLength(spaceWidthValue.trim());
        String spaceWidthUnit = unitSuffix(spaceWidthValue.trim());

        // Space columns appear only when the space width is positive, and the "0" default turns
        // them off. `outputColumnHeader` calls this method before any row is written, so the flag
        // set here governs the header, value and closing rows.
        outputSpaceColumn = (spaceWidth > 0);

        Element colgroup = htmlDoc.createElement("colgroup");
        element.appendChild(colgroup);

        for (int i = 0; i < headerDepth; i++) {
            Element col = htmlDoc.createElement("col");
            colgroup.appendChild(col);
            col.setAttribute("style", "width : " + String.valueOf(indentWidth) + indentWidthUnit + "; ");
            headerWidth += indentWidth;
        }

        Element col = htmlDoc.createElement("col");
        colgroup.appendChild(col);
        col.setAttribute("style", "width : " + String.valueOf(labelWidth) + labelWidthUnit + "; ");
        headerWidth += labelWidth;

        for (int i = 0; i < valueColumnCount; i++) {
            if (outputSpaceColumn) {
                col = htmlDoc.createElement("col");
                colgroup.appendChild(col);
                col.setAttribute("style", "width : " + String.valueOf(spaceWidth) + spaceWidthUnit + "; ");
                headerWidth += spaceWidth;
            }

            col = htmlDoc.createElement("col");
            colgroup.appendChild(col);
            col.setAttribute("style", "width : " + String.valueOf(valueWidth) + valueWidthUnit + "; ");
            headerWidth += valueWidth;
        }

        // The width is appended to any style already on the table. The whole sum is labelled with
        // the indent unit, even when the individual widths use other units.
        String originalTableStyle = element.getAttribute("style");
        String newTableStyle = "width : " + String.valueOf(headerWidth) + indentWidthUnit + ";";
        if (originalTableStyle != null && originalTableStyle.length() > 0) {
            element.setAttribute("style", originalTableStyle + " " + newTableStyle);
        } else {
            element.setAttribute("style", newTableStyle);
        }
    }

    /**
     * Parses the leading run of digits and dots as a float. "12.5em" gives 12.5 and "300" gives
     * 300. "px", an empty string and "1.2.3" all fail `Float.parseFloat` and return -1.
     */
    private float parseLength(String lengthSpec) {
        int len = lengthSpec.length();
        for (int i = 0; i < len; i++) {
            char c = lengthSpec.charAt(i);
            if (c == '.' || (c >= '0' && c <= '9')) {
                // OK.
            } else {
                try {
                    return Float.parseFloat(lengthSpec.substring(0, i));
                } catch (NumberFormatException e) {
                    return -1f;
                }
            }
        }

        try {
            return Float.parseFloat(lengthSpec);
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /**
     * Returns everything from the first character that is not a digit or a dot, so "12.5em" gives
     * "em". A string made only of digits and dots, or an empty one, gives "px".
     */
    private String unitSuffix(String lengthSpec) {
        int len = lengthSpec.length();
        for (int i = 0; i < len; i++) {
            char c = lengthSpec.charAt(i);
            if (c == '.' || (c >= '0' && c <= '9')) {
                // OK.
            } else {
                return lengthSpec.substring(i);
            }
        }

        return "px";
    }

    /**
     * Row, cell and header-cell creation go through these factory methods, so a subclass can
     * substitute other element names.
     */
    protected Element createRowElement() {
        return htmlDoc.createElement("tr");
    }

    protected Element createCellElement() {
        return htmlDoc.createElement("td");
    }

    protected Element createColumnHeaderElement() {
        return htmlDoc.createElement("th");
    }

    /**
     * Writes the colgroup and up to two header rows, and only for a `HeaderInstanceSheet`; for
     * other sheets the table gets no colgroup and `outputSpaceColumn` keeps its previous value.
     */
    protected void outputColumnHeader(InstanceSheet sheet,
            Element valueTable) {
        if (!(sheet instanceof HeaderInstanceSheet)) {
            return;
        }

        HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;

        outputColumnGroup(valueTable, maxDepth, hsheet.getColumnCount());

        Element targetTable = valueTable;

        Element tr = createRowElement();
        targetTable.appendChild(tr);


        InstanceElementColumnGroup columnGroup = reportInfo.getColumnGroup();
        // A single column means the group holds only one `ValueColumn`; in that case the second
        // header row, which names each column, is skipped.
        boolean isSingleColumn = (columnGroup.size() == 1 && (columnGroup.get(0) instanceof ValueColumn));

        // `rowSpan2` counts the header rows that will carry content: two, less one for a single
        // column and less one when context names are hidden. For example, a single column with
        // context names shown gives 1.
        int rowSpan2 = 2;
        if (isSingleColumn) {
            rowSpan2--;
        }

        if (!showContextHeader) {
            rowSpan2--;
        }

        int depth = maxDepth;
        // A `maxDepth` of -1 skips the indent cells; otherwise `depth + 1` cells are written, one
        // per indent column plus the label column, each spanning every header row.
        if (depth >= 0
                && rowSpan2 > 0) {
            appendIndentCells(tr, depth + 1, rowSpan2);
        }

        // Each sheet column gets one header cell spanning all the grouped columns beneath it,
        // preceded by a one-column space cell when space columns are on.
        if (showContextHeader) {
            int columnCount = sheet.getColumnCount();
            for (int c = 0; c < columnCount; c++) {
                if (outputSpaceColumn) {
                    Element space = createHeaderCell(1, 1);
                    outputStyle(space, "space");
                    tr.appendChild(space);
                }

                Element th = createHeaderCell(columnGroup.size(), 1);
                outputStyle(th, "value");
                tr.appendChild(th);

                InstanceSheetHeader header = hsheet.getColumnHeader(c);
                // Only headers whose object is a `NamedFilter` get text, with the filter name
                // split into lines; any other header cell stays empty.
                if (header.getHeaderObject() instanceof NamedFilter) {
                    String contextName = ((NamedFilter) header.getHeaderObject()).getName();
                    appendLines(th, contextName);
                }
            }
        }

        // When context names are hidden, the column names go into the first row, beside the
        // one-row indent cells, instead of a new row.
        if (!isSingleColumn) {
            if (showContextHeader) {
                tr = createRowElement();
                targetTable.appendChild(tr);
            }

            int columnCount = sheet.getColumnCount();

            for (int c = 0; c < columnCount; c++) {
                if (outputSpaceColumn) {
                    Element space = createHeaderCell(1, 1);
                    outputStyle(space, "space");
                    tr.appendChild(space);
                }

                int columns = columnGroup.size();
                for (int i = 0; i < columns; i++) {
                    Element th = createHeaderCell(1, 1);
                    outputStyle(th, "value");
                    tr.appendChild(th);

                    InstanceElementColumn column = columnGroup.get(i);
                    th.appendChild(htmlDoc.createTextNode(column.getName()));
                }
            }
        }
    }

    /**
     * Splits on newlines and trims each piece. `StringTokenizer` skips empty tokens, so blank
     * lines vanish. Each line becomes a div whose class "normal" is set directly, bypassing
     * `outputStyle`.
     */
    private void appendLines(Element parent,
            String text) {
        StringTokenizer st = new StringTokenizer(text, "\n");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            token = token.trim();
            Element div = htmlDoc.createElement("div");
            div.setAttribute("class", "normal");
            parent.appendChild(div);
            div.appendChild(htmlDoc.createTextNode(token));
        }
    }

    /**
     * Writes `depth` header cells: all but the last get "indent" and the last gets "label". Called
     * with `maxDepth + 1`, a depth of 2 yields indent, indent, label.
     */
    private void appendIndentCells(Element tr,
            int depth,
            int rowSpan) {
        for (int i = 0; i < depth; i++) {
            Element th = createHeaderCell(1, rowSpan);
            if (i < depth - 1) {
                outputStyle(th, "indent");
            } else {
                outputStyle(th, "label");
            }
            tr.appendChild(th);
        }
    }

    /**
     * Both spans are always written, including the value 1.
     */
    private Element createHeaderCell(int colSpan,
            int rowSpan) {
        Element th = createColumnHeaderElement();
        th.setAttribute("colspan", String.valueOf(colSpan));
        th.setAttribute("rowspan", String.valueOf(rowSpan));
        return th;
    }

    /**
     * Returns the maximum depth of the row headers.
     */
    protected int getRowHeaderMaxDepth(InstanceSheet sheet) {
        // With indenting off every row label starts in the first column, and `outputRowHeader`
        // likewise forces each row's depth to 0 to match.
        TableSetting tableSetting = reportInfo.getTableSetting();
        if (tableSetting != null
                && !tableSetting.isIndent()) {
            return 0;
        }

        // Stays -1 when the sheet is not a `HeaderInstanceSheet` or has no rows.
        int maxDepth = -1;

        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;
            int rowCount = hsheet.getRowCount();
            for (int r = 0; r < rowCount; r++) {
                InstanceSheetHeader rowHeader = hsheet.getRowHeader(r);
                int depth = rowHeader.getDepth();
                if (depth > maxDepth) {
                    maxDepth = depth;
                }
            }
        }

        return maxDepth;
    }

    protected void outputAllRows(InstanceSheet sheet,
            Element valueTable) {
        int rowCount = sheet.getRowCount();

        // Each row gets class "row1" or "row2" from the parity of its index (r = 0 gives row1, r =
        // 1 gives row2). Rows that are left out still count, so the visible stripes can repeat.
        for (int r = 0; r < rowCount; r++) {
            Element tr = createRowElement();

            outputStyle(tr, "row" + ((r & 1) + 1));

            outputRow(sheet, tr, r);

            // A row that `outputRow` left empty, as happens for non-header sheets or hidden root
            // rows, is not appended.
            if (tr.getChildNodes().getLength() > 0) {
                valueTable.appendChild(tr);
            }
        }

        // The closing row repeats the column layout with empty cells: `maxDepth` indent cells
        // (none when it is -1), a label cell, then an optional space cell and a value cell for
        // each value column.
        Element lastTr = createRowElement();
        valueTable.appendChild(lastTr);
        outputStyle(lastTr, "lastrow");

        for (int i = 0; i < maxDepth; i++) {
            Element td = createCellElement();
            outputStyle(td, "indent");
            lastTr.appendChild(td);
        }

        Element td = createCellElement();
        outputStyle(td, "label");
        lastTr.appendChild(td);

        // One value cell per sheet column and grouped column; for example, 3 sheet columns with 2
        // grouped columns give 6.
        int valueColumnCount = sheet.getColumnCount() * reportInfo.getColumnGroup().size();

        for (int i = 0; i < valueColumnCount; i++) {
            if (outputSpaceColumn) {
                td = htmlDoc.createElement("td");
                outputStyle(td, "space");
                lastTr.appendChild(td);
            }

            td = createCellElement();
            outputStyle(td, "value");
            lastTr.appendChild(td);
        }
    }

    protected void outputRow(InstanceSheet sheet,
            Element tr,
            int row) {
        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;

            InstanceSheetHeader rowHeader = hsheet.getRowHeader(row);

            // With root rows turned off, rows at depth 0 or below are skipped entirely, so
            // `outputAllRows` drops their empty tr.
            if ((!outputRootElement
                    && rowHeader.getDepth() <= 0)) {
                return;
            }

            outputRowHeader(tr, rowHeader);

            outputRowValues(sheet, tr, row);
        }
    }

    protected void outputRowHeader(Element tr,
            InstanceSheetHeader header) {
        int depth = header.getDepth();

        TableSetting ts = reportInfo.getTableSetting();
        // Matches the 0 returned by `getRowHeaderMaxDepth` when indenting is off, so no indent
        // cells are written and the label spans one column.
        if (ts != null
                && !ts.isIndent()) {
            depth = 0;
        }

        int rowSpan = 0;
        int maxDepth = this.maxDepth;

        String elementLabel = null;

        // For element headers, the label starts as the default label. It is replaced by the total
        // label when the label type is 1, or otherwise by the preferred-label role when one is
        // set. Any other header uses its object's `toString`. The cast assumes that an
        // `ElementDeclSheetHeader` always holds an `ElementDecl`.
        if (header instanceof ElementDeclSheetHeader) {
            ElementDecl h = (ElementDecl) header.getHeaderObject();

            EditorView editorView = reportInfo.getEditorView();

            elementLabel = editorView.getLabelString(h);

            ElementDeclSheetHeader eheader = (ElementDeclSheetHeader) header;
            if (eheader.getLabelType() == 1) {
                elementLabel = editorView.getTotalLabelString(h);
            } else if (eheader.getPreferredLabel() != null) {
                elementLabel = editorView.getLabelString(h, eheader.getPreferredLabel());
            }
        } else {
            elementLabel = header.getHeaderObject().toString();
        }

        for (int i = 0; i < depth; i++) {
            Element td = createCellElement();
            outputStyle(td, "indent");
            tr.appendChild(td);
        }

        Element td = createCellElement();
        tr.appendChild(td);
        outputStyle(td, "label");
        // The label spans the indent columns this row does not use, plus its own column. For
        // example, `maxDepth` 3 and depth 1 give one indent cell and colspan 3, filling the
        // `maxDepth + 1` = 4 header columns.
        td.setAttribute("colspan", String.valueOf(maxDepth - depth + 1));
        td.appendChild(htmlDoc.createTextNode(elementLabel));
    }

    protected void outputRowValues(InstanceSheet sheet, Element tr, int row) {
        // Topにボーダーを出力するか
        boolean showTopBorder = false;
        // Bottomにボーダーを出力するか
        boolean showBottomBorder = false;

        // Borders are decided once per row and passed to every value cell in it. Both flags stay
        // false for rows without a visible value.
        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;

            InstanceSheetHeader rowHeader = hsheet.getRowHeader(row);

            if (hasVisibleValue(sheet, row)) {
                // オブジェクトが表示されている場合
                ElementDecl decl = null;
                ElementDecl nextDecl = null;
                ElementDeclSheetHeader declsheet = null;
                if (rowHeader instanceof ElementDeclSheetHeader) {
                    declsheet = (ElementDeclSheetHeader) rowHeader;
                    decl = declsheet.getElmentDecl();
                }
                // 自身以外の行で表示されているオブジェクトがあったか
                boolean layerFlag = false;
                // `nextRowHeader` and `nextDecl` hold row - 1, the row above. A top border is
                // possible only when that row also has a visible value and both rows carry an
                // `ElementDecl`.
                if (row > 0) {
                    InstanceSheetHeader nextRowHeader = hsheet.getRowHeader(row - 1);
                    layerFlag = hasVisibleValue(sheet, row - 1);
                    if (nextRowHeader instanceof ElementDeclSheetHeader) {
                        nextDecl = ((ElementDeclSheetHeader) nextRowHeader).getElmentDecl();
                    }
                    if (layerFlag) {
                        // 上にオブジェクトが存在している場合 かつ
                        // ElementDeclがNullでない場合
                        if ((decl != null)
                                && (nextDecl != null)) {
                            // The border manager must report that this declaration takes a top
                            // border and that the calculation-ancestor test on the two
                            // declarations holds.
                            showTopBorder = topBorderManager.showTopBorder(((ElementDeclSheetHeader) rowHeader).getElmentDecl())
                                    && topBorderManager.isCalculationAncestor(decl, nextDecl);
                            // A period-end preferred label forces the top border, but only once
                            // the checks on the row above have already passed.
                            if (SpecialLabelRoleManagerDefault.getDefault().isPeriodEnd(declsheet.getPreferredLabel())) {
                                showTopBorder = true;
                            }
                        }
                    }
                }
                // 自身があるElementDeclがNullでない場合
                if (decl != null) {
                    // The bottom border depends only on whether the border manager treats this
                    // declaration as a root, whatever the row above holds.
                    showBottomBorder = topBorderManager.isRoot(decl);
                }
            }
        }

        InstanceElementColumnGroup columnGroup = reportInfo.getColumnGroup();

        // Each sheet column gets an optional space cell and then one cell per grouped column.
        int columnCount = sheet.getColumnCount();
        for (int c = 0; c < columnCount; c++) {
            if (outputSpaceColumn) {
                Element td = htmlDoc.createElement("td");
                outputStyle(td, "space");
                tr.appendChild(td);
            }

            InstanceSheetValue value = sheet.getValue(row, c);

            int columns = columnGroup.size();
            for (int i = 0; i < columns; i++) {
                InstanceElementColumn column = columnGroup.get(i);
                // The editor view is set on each column before the cell asks it for a string
                // value.
                column.setEditorView(reportInfo.getEditorView());
                Element td = createValueCellElement(value, column, row, c, showTopBorder, showBottomBorder);
                tr.appendChild(td);
            }
        }
    }

    protected Element createValueCellElement(InstanceSheetValue value,
            InstanceElementColumn column,
            int row,
            int column0,
            boolean showTopBorder,
            boolean showBottomBorder) {
        Element td = createCellElement();
        outputStyle(td, "value");

        // Border classes go only on value or calculated cells that have a user element; with both
        // flags set, the cell collects both classes.
        if ((column instanceof ValueColumn
                || column instanceof CalculatedValueColumn)
                && value.getContextCondition() != "beginning"
                && value.getUserElement() != null) {
            if (showTopBorder) {
                if (showBottomBorder) {
                    outputStyle(td, "topborder");
                    outputStyle(td, "bottomborder");
                } else {
                    outputStyle(td, "topborder");
                }
            } else if (showBottomBorder) {
                outputStyle(td, "bottomborder");
            }
        }

        Element div = htmlDoc.createElement("div");
        td.appendChild(div);

        // The div's class is chosen as follows: "nil" for nil elements, and "numeric" for numeric
        // declarations in value or calculated columns. A calculation error gives "calcerror" in a
        // calculated column and no class in a `ValueColumn`. Everything else gets "nonnumeric".
        UserElement usel = value.getUserElement();
        if (usel != null
                && usel.isNil()) {
            outputStyle(div, "nil");
        } else if (value.getElementDecl().isNumericItemDecl()) {
            if (column instanceof ValueColumn
                    || column instanceof CalculatedValueColumn) {
                if (usel != null) {
                    if (value.hasCalculationError()) {
                        if (!(column instanceof ValueColumn)) {
                            outputStyle(div, "calcerror");
                        }
                    } else {
                        outputStyle(div, "numeric");
                    }
                } else {
                    outputStyle(div, "numeric");
                }
            } else {
                outputStyle(div, "nonnumeric");
            }
        } else {
            outputStyle(div, "nonnumeric");
        }

        // Calculated columns always show their computed string. Otherwise, abstract declarations
        // and tuples get a single br as placeholder content, `ValueColumn`s go through
        // `outputSheetValue`, and other columns show their string value.
        if (column instanceof CalculatedValueColumn) {
            String valueString = column.getStringValue(reportInfo.getValueHandlerManager(), value);
            outputValue(div, valueString);
        } else {
            if (value.getElementDecl().isAbstract()
                    || (value.getUserElement() instanceof Tuple)) {
                div.appendChild(htmlDoc.createElement("br"));
            } else {
                if (column instanceof ValueColumn) {
                    outputSheetValue(div, value, (ValueColumn) column);
                } else {
                    String valueString = column.getStringValue(reportInfo.getValueHandlerManager(), value);
                    outputValue(div, valueString);
                }
            }
        }
        return td;
    }

    protected void outputSheetValue(Element div,
            InstanceSheetValue value,
            ValueColumn column) {
        // With no user element, the div is removed, so the cell stays empty apart from its
        // classes.
        if (value.getUserElement() == null) {
            // no values, remov div element.
            ((Element) div.getParentNode()).removeChild(div);
            return;
        }

        UserElement usel = value.getUserElement();
        if (usel != null
                && usel.isNil()) {
            // When footnotes are enabled, exactly one of these two conditions holds; both branches
            // call `outputFootnoteElement`, which chooses inline content or a list link by itself.
            if (reportInfo.getFootnoteOption().isOutputFootnote()
                    && !reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
                // output actual footnote.
                outputFootnoteElement(div, value);
            }
            if (reportInfo.getFootnoteOption().isOutputFootnote()
                    && reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
                // output footnote link.
                outputFootnoteElement(div, value);
            }
            // Footnote marks are written before the nil text, so they come first in the div.
            outputValue(div, nilString);
        } else {
            if (reportInfo.getFootnoteOption().isOutputFootnote()
                    && !reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
                outputFootnoteElement(div, value);
            }

            if (reportInfo.getFootnoteOption().isOutputFootnote()
                    && reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
                outputFootnoteElement(div, value);
            }

            // Text-block items show their raw specified value parsed as HTML, while other items
            // show the column's formatted string; the cast assumes that a text-block declaration
            // belongs to an `Item`.
            if (SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(usel.getElementDecl())) {
                String showValue = ((Item) usel).getSpecifiedValue();
                outputTextBlockContent(div, showValue);
            } else {
                String valueString = column.getStringValue(reportInfo.getValueHandlerManager(), value);
                outputValue(div, valueString);
            }
        }
    }

    protected void outputValue(Element div,
            String valueText) {
        // A null value becomes empty text.
        String ss = valueText;
        if (ss == null) {
            ss = "";
        }
        // Text without a newline becomes one text node. Otherwise newlines are returned as tokens
        // and each becomes a br, so "a\n\nb" gives "a", br, br, "b".
        if (ss.indexOf('\n') < 0) {
            div.appendChild(htmlDoc.createTextNode(ss));
        } else {
            StringTokenizer st = new StringTokenizer(ss, "\n", true);
            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if ("\n".equals(token)) {
                    div.appendChild(htmlDoc.createElement("br"));
                } else {
                    div.appendChild(htmlDoc.createTextNode(token));
                }
            }
        }
    }

    protected void outputFootnoteList(Element parent) {
        // Returns when there are no footnotes, so neither the title nor the table is written.
        Iterator footnotes = getFootnotes();
        if (!footnotes.hasNext()) {
            return;
        }

        EditorView editorView = reportInfo.getEditorView();

        Element footnoteTitle = htmlDoc.createElement("div");
        outputStyle(footnoteTitle, "footnote_title");
        parent.appendChild(footnoteTitle);
        footnoteTitle.appendChild(htmlDoc.createTextNode(MessageCreator.createMessage("inscrt.labelFootnotes") + ":"));

        Element footnoteTable = htmlDoc.createElement("table");
        parent.appendChild(footnoteTable);
        outputStyle(footnoteTable, "footnote");

        // Each footnote takes two rows: one holds the number and the content, and the next holds
        // an empty cell and the links back to the values that cite it.
        while (footnotes.hasNext()) {
            Footnote footnote = (Footnote) footnotes.next();
            int footnoteIndex = getFootnoteIndex(footnote);

            Element footnoteTr = htmlDoc.createElement("tr");
            footnoteTable.appendChild(footnoteTr);

            Element td = htmlDoc.createElement("td");
            outputStyle(td, "footnote_no");
            footnoteTr.appendChild(td);

            Element a = htmlDoc.createElement("a");
            td.appendChild(a);
            // The target name "footnote" + document hash + "_" + index matches the href that
            // `outputFootnoteElement` writes in list mode.
            a.setAttribute("name", "footnote" + htmlDoc.hashCode() + "_" + String.valueOf(footnoteIndex));

            // Indexes are shown one-based, so index 0 appears as "*1".
            td.appendChild(htmlDoc.createTextNode("*" + String.valueOf(footnoteIndex + 1)));

            td = htmlDoc.createElement("td");
            outputStyle(td, "footnote_content");
            footnoteTr.appendChild(td);
            outputFootnoteContent(td, footnote);

            footnoteTr = htmlDoc.createElement("tr");
            footnoteTable.appendChild(footnoteTr);

            td = htmlDoc.createElement("td");
            footnoteTr.appendChild(td);
            td.appendChild(htmlDoc.createElement("br"));

            td = htmlDoc.createElement("td");
            outputStyle(td, "footnote_link");
            footnoteTr.appendChild(td);
            td.appendChild(htmlDoc.createTextNode("(Link to: "));

            Iterator sheetValues = getSheetValuesByFootnote(footnote);
            while (sheetValues.hasNext()) {
                InstanceSheetValue v = (InstanceSheetValue) sheetValues.next();

                a = htmlDoc.createElement("a");
                outputStyle(a, "link_footnote_value");
                td.appendChild(a);

                // The href matches the name "footnote" + index + "_" + value hash that
                // `outputFootnoteElement` places in the value cell, so each link jumps back to the
                // cited value.
                a.setAttribute("href", "#footnote" + String.valueOf(footnoteIndex) + "_" + v.hashCode());

                String valueLabel = editorView.getLabelString(v.getElementDecl());
                a.appendChild(htmlDoc.createTextNode(valueLabel));

                // Commas go only between links, so the list closes as "(Link to: A, B)".
                if (sheetValues.hasNext()) {
                    td.appendChild(htmlDoc.createTextNode(", "));
                }
            }

            td.appendChild(htmlDoc.createTextNode(")"));
        }
    }

    private void outputFootnoteContent(Element td,
            Footnote footnote) {

        // A footnote without footnote elements adds nothing to the cell.
        DocumentFragment f = footnote.getFootnoteElements();
        if (f == null) {
            return;
        }

        outputXHTMLContent(td, f.getChildNodes());
    }

    /**
     * Recursively copies the nodes into this document. Elements and attributes are recreated by
     * local name and without namespaces, and text and CDATA both become plain text. Any other node
     * type, such as a comment, is dropped.
     */
    protected void outputXHTMLContent(Element parent,
            NodeList children) {
        int nChildren = children.getLength();

        for (int i = 0; i < nChildren; i++) {
            Node child = children.item(i);

            switch (child.getNodeType()) {
                case Node.ELEMENT_NODE: {
                    Element child0 = (Element) child;
                    Element madeChild = htmlDoc.createElement(child0.getLocalName());
                    parent.appendChild(madeChild);

                    NamedNodeMap attrs = child0.getAttributes();
                    int nAttrs = attrs.getLength();
                    for (int a = 0; a < nAttrs; a++) {
                        Attr attr = (Attr) attrs.item(a);
                        String attrLocalName = attr.getLocalName();

                        madeChild.setAttribute(attrLocalName, attr.getValue());
                    }

                    outputXHTMLContent(madeChild, child0.getChildNodes());
                }
                break;

                case Node.TEXT_NODE:
                case Node.CDATA_SECTION_NODE: {
                    parent.appendChild(htmlDoc.createTextNode(child.getNodeValue()));
                }
                break;
            }
        }
    }

    protected void outputTextBlockContent(Element parent,
            String content) {
        // A null content adds nothing.
        if (content == null) {
            return;
        }

        try {
            // The content is wrapped in html and body tags so the parser returns it under a body
            // element, whose children are then imported as deep copies.
            Document doc = HTMLUtils.parseHTML(null,
                    null,
                    new StringReader("<html><body>" + content + "</body></html>"));

            // Looks up body elements with no namespace; when none is found, nothing is added.
            NodeList list = doc.getElementsByTagNameNS(null, "body");
            if (list.getLength() == 0) {
                return;
            }

            for (int i = 0, n = list.getLength(); i < n; i++) {
                Element e = (Element) list.item(i);

                NodeList children = e.getChildNodes();
                for (int j = 0, m = children.getLength(); j < m; j++) {
                    Node child = children.item(j);
                    parent.appendChild(parent.getOwnerDocument().importNode(child, true));
                }
            }
        } catch (IOException e) {
            // On a read failure the stack trace is printed and any nodes already copied stay in
            // place.
            e.printStackTrace();
        }
    }

    protected void outputFootnoteElement(Element div,
            InstanceSheetValue value) {
        // List mode writes, for each footnote, a span holding a named anchor (the target of the
        // list's back-link) and a link whose superscript "*n" points to the list entry.
        if (reportInfo.getFootnoteOption().isOutputFootnoteContentAsList()) {
            Iterator footnotes = getFootnotesBySheetValue(value);

            while (footnotes.hasNext()) {
                int footnoteIndex = getFootnoteIndex((Footnote) footnotes.next());

                Element span = htmlDoc.createElement("span");
                div.appendChild(span);
                outputStyle(span, "footnote");

                Element a = htmlDoc.createElement("a");
                span.appendChild(a);
                a.setAttribute("name", "footnote" + String.valueOf(footnoteIndex) + "_" + value.hashCode());

                a = htmlDoc.createElement("a");
                outputStyle(a, "link_value_footnote");
                span.appendChild(a);
                a.setAttribute("href", "#footnote" + htmlDoc.hashCode() + "_" + String.valueOf(footnoteIndex));

                Element sup = htmlDoc.createElement("sup");
                a.appendChild(sup);
                sup.appendChild(htmlDoc.createTextNode("*" + String.valueOf(footnoteIndex + 1)));
            }
        } else {
            // Inline mode writes one span holding the content of every footnote, separated by ",
            // ", followed by a space; when there are no footnotes it writes nothing.
            Iterator footnotes = getFootnotesBySheetValue(value);
            if (footnotes.hasNext()) {
                int nOutputs = 0;

                Element span = htmlDoc.createElement("span");
                div.appendChild(span);
                div.appendChild(htmlDoc.createTextNode(" "));
                outputStyle(span, "footnote");

                Element td = span;

                while (footnotes.hasNext()) {
                    if (nOutputs > 0) {
                        td.appendChild(td.getOwnerDocument().createTextNode(", "));
                    }

                    outputFootnoteContent(td, (Footnote) footnotes.next());

                    nOutputs++;
                }
            }
        }
    }

    /**
     * returns CSS string for the output HTML.
     */
    protected String getCSSString() {
        InputStream is = getCSSInputStream();
        if (is == null) {
            return null;
        }

        // The stylesheet is read line by line and each newline is added back, because
        // `StyleAttrStyleOutput` parses rules one line at a time.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuffer buf = new StringBuffer();

        try {
            String s = null;
            while ((s = reader.readLine()) != null) {
                buf.append(s);
                buf.append("\n");
            }

            Map parameterMap = new HashMap();
            if (reportInfo.getOtherInformation() != null) {
                StyleString tableHeader = reportInfo.getOtherInformation().getTableHeader();

                if (tableHeader != null) {
                    String captionAlign;
                    // Alignment 1 maps to left, 2 to center and any other value to right; the
                    // parameter is set only when a table header exists.
                    if (tableHeader.getAlign() == 1) {
                        captionAlign = "left";
                    } else if (tableHeader.getAlign() == 2) {
                        captionAlign = "center";
                    } else {
                        captionAlign = "right";
                    }

                    parameterMap.put("CaptionAlign", captionAlign);
                }
            }

            ParameterizedString ps = new ParameterizedString(buf.toString(), parameterMap);
            return ps.toString();
        } catch (IOException e) {
            // A read failure returns empty text, which `outputCSS` treats as no CSS.
            return "";
        }
    }

    /**
     * returns Input stream of CSS file.
     */
    protected InputStream getCSSInputStream() {
        // Loaded next to this class, and overridable to supply other CSS; a null stream means the
        // report gets no CSS at all.
        return NewSingleHTMLInstanceReporter.class.getResourceAsStream("paraminscrtnew.css");
    }

    /**
     * Returns value table element.
     *
     * @return the value table element
     */
    public Element getValueTableElement() {
        return valueTableElement;
    }

    public boolean isShowContextHeader() {
        return showContextHeader;
    }

    public void setShowContextHeader(boolean showContextHeader) {
        // Read by `outputColumnHeader`, so the change applies to the next table written.
        this.showContextHeader = showContextHeader;
    }

    /**
     * @return the builder
     */
    public DocumentBuilder getBuilder() {
        return builder;
    }

    /**
     * @return the embed
     */
    public boolean isEmbedImageForLayout() {
        return embedImageForLayout;
    }

    /**
     * @param builder the builder to set
     */
    public void setBuilder(DocumentBuilder builder) {
        // Used by `init` to create each new document, so a builder set here takes effect from the
        // next report.
        this.builder = builder;
    }

    /**
     * @param embed the embed to set
     */
    public void setEmbedImageForLayout(boolean embed) {
        this.embedImageForLayout = embed;
    }

    /**
     * @return the bodyElement
     */
    public Element getBodyElement() {
        return bodyElement;
    }

    /**
     * @param bodyElement the bodyElement to set
     */
    public void setBodyElement(Element bodyElement) {
        // `init` creates a new body element, so a value set here is replaced by the next `init`.
        this.bodyElement = bodyElement;
    }

    /**
     * @return the outputRootElement
     */
    public boolean isOutputRootElement() {
        return outputRootElement;
    }

    /**
     * @param outputRootElement the outputRootElement to set
     */
    public void setOutputRootElement(boolean outputRootElement) {
        this.outputRootElement = outputRootElement;
    }

    /**
     * @return the outputStyleElement
     */
    public boolean isOutputStyleElement() {
        return outputStyleElement;
    }

    /**
     * @param outputStyleElement the outputStyleElement to set
     */
    public void setOutputStyleElement(boolean outputStyleElement) {
        // Read in `init`, so it must be set before the report is built.
        this.outputStyleElement = outputStyleElement;
    }

    protected void outputStyle(Element element, String cssClass) {
        // Every class or inline style in this document goes through the current strategy chosen in
        // `init`.
        styleOutput.applyStyle(element, cssClass);
    }

    /**
     * Strategy for attaching a named style to an element.
     */
    private interface StyleOutput {

        /**
         * Applies style to specified element.
         *
         * @param element
         * @param cssClass css class name, like "value"
         */
        public void applyStyle(Element element,
                String cssClass);
    }

    private static class ClassAttrStyleOutput implements StyleOutput {

        /**
         * Applies style to specified element.
         *
         * @param element
         * @param cssClass css class name, like "value"
         */
        public void applyStyle(Element element,
                String cssClass) {
            // Appends the class to any existing ones, separated by spaces, so one cell can collect
            // "value topborder bottomborder".
            String allClasses = element.getAttribute("class");
            if (allClasses != null
                    && allClasses.length() > 0) {
                allClasses += " " + cssClass;
                element.setAttribute("class", allClasses);
            } else {
                element.setAttribute("class", cssClass);
            }
        }
    }

    private static class StyleAttrStyleOutput implements StyleOutput {

        /**
         * Maps each lower-cased selector to its declaration text.
         */
        Map styles = new HashMap();

        /**
         * Keeps only rules written on one line: the selector is the text before the first '{' and
         * the body lies between that brace and the last '}'. Lines lacking either brace, or with
         * them in the wrong order, are skipped.
         */
        StyleAttrStyleOutput(String cssText) {
            StringTokenizer st = new StringTokenizer(cssText, "\n");
            while (st.hasMoreTokens()) {
                String line = st.nextToken();

                int c1 = line.indexOf('{');
                int c2 = line.lastIndexOf('}');

                if (c1 == -1
                        || c2 == -1
                        || c1 > c2) {
                    continue;
                }
                String key = line.substring(0, c1).trim().toLowerCase();
                String s = line.substring(c1 + 1, c2).trim();

                styles.put(key, s);
            }
        }

        public void applyStyle(Element element, String cssClass) {
            // Looks up "tagname.class" in lower case, so a td with "value" matches the selector
            // "td.value". Selectors in any other form never match, and an unmatched class leaves
            // the element unchanged.
            String key = element.getNodeName() + "." + cssClass;
            key = key.toLowerCase();

            String s = (String) styles.get(key);
            if (s != null) {
                String originalStyle = element.getAttribute("style");
                if (originalStyle != null
                        && originalStyle.length() > 0) {
                    // Style text is appended, so rules for later classes follow those for earlier
                    // ones in the same attribute.
                    element.setAttribute("style", originalStyle + " " + s);
                } else {
                    element.setAttribute("style", s);
                }
            }
        }
    }

    /**
     * @return the nilString
     */
    public String getNilString() {
        return nilString;
    }

    /**
     * @param nilString the nilString to set
     */
    public void setNilString(String nilString) {
        // Read by `outputSheetValue` for each nil value cell.
        this.nilString = nilString;
    }

    /**
     * @return the comment the to be included as HTML comment.
     */
    public String getComment() {
        return comment;
    }

    /**
     * @param comment to be placed as HTML comment.
     */
    public void setComment(String comment) {
        // Read by `init`, so it applies from the next report.
        this.comment = comment;
    }

    /**
     * Returns whether this row has at least one visible value.
     *
     * @param sheet
     * @param rowIndex
     * @return true for a row which has at least one visible value.
     */
    private boolean hasVisibleValue(InstanceSheet sheet,
            int rowIndex) {
        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet hsheet = (HeaderInstanceSheet) sheet;

            InstanceSheetHeader header = hsheet.getRowHeader(rowIndex);
            if (header instanceof ElementDeclSheetHeader) {
                ElementDeclSheetHeader eheader = (ElementDeclSheetHeader) header;
                // A header marked as hiding its value counts as invisible even when the row holds
                // values.
                if (!eheader.isValueVisible()) {
                    return false;
                }
            }
        }

        int columnCount = sheet.getColumnCount();
        // True as soon as any column holds a user element; a sheet with no columns gives false.
        for (int c = 0; c < columnCount; c++) {
            InstanceSheetValue sheetValue = sheet.getValue(rowIndex, c);
            if (sheetValue.getUserElement() != null) {
                return true;
            }
        }

        return false;
    }
}
