/*
 * Builds an HTML or XHTML DOM report from a ReportModel and the settings in an
 * InstanceReporterInfo. outputReport stores its inputs, calls init to create the html, head,
 * optional title, style and body elements, then writes the header, the subclass's body and the
 * footer, in that order. Every helper appends to the shared htmlDoc and bodyElement and styles
 * elements through styleOutput, so none of them may run before init. Table helpers turn width
 * properties into col elements, write indented row headers and value cells, and link footnote
 * markers in cells to a footnote list through anchor names built from the subclass's current table
 * index.
 */
package com.belnonex.xml.xbrl.app.report.runtime.html;

import com.belnonex.xml.xbrl.app.report.datamodel.FactCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.LabelCellInfo;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCell;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportTableCellInfo;
import com.belnonex.xml.xbrl.app.report.model.PropertyProvider;
import com.belnonex.xml.xbrl.app.report.runtime.FootnoteListManager;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.ReportHeaderTableSplitter;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * 入力結果の報告をXHTMLを使って出力するクラスです。
 * <p>
 * このクラスをもとに具体的なXHTMLを生成するクラスは作られます。
 * </p>
 */
public abstract class AbstractHTMLInstanceReporter
{
	static {
		// Registered once when the class loads, so the footnote-list title fetched through
		// MessageCreator.createMessage can be resolved by any instance.
		MessageCreator.addResourceBundle(
			InstanceCreatorResourceKeys.RESOURCE_NAME);
	}
	// namespace URI constants
	public static final String XHTML_NS_URI =
		"http://www.w3.org/1999/xhtml";
	/**
	 * Namespace of the default xmlns declaration that init adds to the root element in XHTML mode.
	 */
	public static final String XMLNS_NS_URI =
		"http://www.w3.org/2000/xmlns/";
	
	/**
	 * getCSSString returns this value as it is, so an empty string here suppresses the style
	 * element even when a CSS resource exists.
	 */
	private String cssString;	// CSS string set from outside; used instead of the CSS resource when not null.

    /**
     * Only stored and exposed through its accessors in this class.
     */
    private ReportHeaderTableSplitter tableSplitter;

	/**
	 * Set by outputColumnGroup and read by outputRowValues, so the column group must be written
	 * before the rows for the spacer cells to line up with the spacer col elements.
	 */
	protected boolean outputSpaceColumn = false;
	
	/**
	 * Replaced by a new document on every init, so one reporter instance holds only the latest
	 * report.
	 */
	protected Document htmlDoc;
	
	protected Element bodyElement;
    
	protected DocumentBuilder builder;
    
    /**
     * Read by init: true keeps styles as class attributes resolved by the embedded style element,
     * false inlines declarations parsed from the CSS.
     */
    protected boolean outputStyleElement = true;
    /**
     * Overwritten in init in both branches, so this initial value only matters if outputStyle is
     * called before outputReport.
     */
    protected StyleOutput styleOutput = new ClassAttrStyleOutput();
    /**
     * When not null, written as an XML comment that becomes the first child of the html element.
     */
    protected String comment;
    protected ReportModel reportModel;
	protected InstanceReporterInfo reportInfo;
	/**
	 * Same object as reportInfo; it supplies the indentWidth, labelWidth, valueWidth and
	 * spaceWidth settings.
	 */
	protected PropertyProvider property;
	/**
	 * Shared by the cell markers and the footnote list, so both derive the same footnote and cell
	 * indices for their anchor names.
	 */
	protected FootnoteListManager footnoteListManager = new FootnoteListManager();

	/**
	 * Must be set before outputReport, because init and every createElement call read it to choose
	 * the element namespace.
	 */
	protected boolean isXHTMLMode = false;
	
	public AbstractHTMLInstanceReporter(DocumentBuilder builder)
	{
		this.builder = builder;
	}
	
	public Document getHTMLDocument()
	{
		return htmlDoc;
	}

	public boolean isXHTMLMode(){
		return isXHTMLMode;
	}

	public void setXHTMLMode(boolean isXHTMLMode){
		this.isXHTMLMode = isXHTMLMode;
	}
	
	/**
	 * Entry point: the fields are assigned first because init reads reportModel for the title, and
	 * the output steps read reportInfo and property.
	 */
	public void outputReport(
		InstanceReporterInfo reportInfo,
		ReportModel reportModel)
	{
		this.reportInfo = reportInfo;
		this.property = reportInfo;
		this.reportModel = reportModel;
		
		// init() will be called before creating HTML.
		// parameters are set currently.
		init();
		
		outputHeader();
		outputBody();
		outputFooter();
	}
	
	/**
	 * extract method for outputReport()
	 */
	protected abstract void outputBody();
	
	/**
	 * return current table index.
	 * this method is supposed to be called by internal methods.
	 * (This class does not have current table index.)
	 */
	protected abstract int getCurrentTableIndex();
	
	
	/**
	 * Starts a fresh document each call; everything later is appended under the html element built
	 * here.
	 */
	protected void init()
	{
		htmlDoc = builder.newDocument();

		Element htmlElem = createElement(htmlDoc, "html");
		
		// The explicit xmlns attribute makes the default namespace appear when the document is
		// serialized.
		if(isXHTMLMode)
			htmlElem.setAttributeNS(XMLNS_NS_URI, "xmlns",
					XHTML_NS_URI);
		
		htmlDoc.appendChild(htmlElem);
        
        if(comment != null)
            htmlElem.appendChild(htmlDoc.createComment(comment));
		
		Element headElem = createElement(htmlDoc, "head");
		htmlElem.appendChild(headElem);
		
        if(reportModel.getTitle() != null)
        {
            Element titleElem = createElement(htmlDoc, "title");
            headElem.appendChild(titleElem);
            titleElem.appendChild(
                htmlDoc.createTextNode(reportModel.getTitle()));
        }
		
		// With the style element, class names are enough because the CSS travels in the head;
		// without it, each class is translated to an inline style attribute using the same CSS
		// text.
		if(outputStyleElement){
			outputCSS(headElem);
			styleOutput = new ClassAttrStyleOutput();
		}
		else
			styleOutput = new StyleAttrStyleOutput(getCSSString());
 
		bodyElement = createElement(htmlDoc, "body");
		htmlElem.appendChild(bodyElement);
	}

	protected void outputCSS(Element headElem)
	{
		// Returning without a style element when there is no CSS leaves the head with at most the
		// title.
		String cssString = getCSSString();
		
		if(cssString == null || cssString.length() == 0)
			return;
		
		Element styleElem = createElement(htmlDoc, "style");
		headElem.appendChild(styleElem);
        styleElem.setAttributeNS(
				null, "type", "text/css");
		
		styleElem.appendChild(htmlDoc.createTextNode(cssString));
	}

	protected void outputHeader()
	{
		// The header div is appended even when the model has no header content, so the body always
		// starts with it.
		Element headerElem = createElement(htmlDoc, "div");
		outputStyle(headerElem, "header");
		bodyElement.appendChild(headerElem);
		
		DocumentFragment header = reportModel.getHeader();
		if(header != null)
			outputXHTMLContent(headerElem, header.getChildNodes());
	}
	
	/**
	 * Always adds a caption, empty when the model has none, and returns the table element rather
	 * than the caption.
	 */
	protected Element outputTableCaption(Element tableElem)
	{
		Element captionElem = createElement(htmlDoc, "caption");
		tableElem.appendChild(captionElem);
		
        if(reportModel.getCaption() != null)
        {
            outputXHTMLContent(captionElem,
                reportModel.getCaption().getChildNodes());
        }
		
		return tableElem;
	}
	
	
	/**
	 * インデント、ラベル、余白、値の各カラムの幅をcolgroupとして出力し、
	 * 幅の合計をtableのstyle属性に設定します。
	 * @param		tableElem	tableのDOM
	 * @param		indentCount	インデントの数
	 * @param		valueColumns	値のカラムの数
	 * @return		単位付きの各カラムの幅
	 */
	protected ColumnHeaderWidths outputColumnGroup(
		Element tableElem,
		int indentCount,
		int valueColumns)
	{
		float indentWidthValue = 0;
		float labelWidthValue = 0;
		float valueWidthValue = 0;
		float spaceWidthValue = 0;
		String indentUnit;
		String labelUnit;
		String valueUnit;
		String spaceUnit;
		// Each width setting follows the same pattern: a default when the property is missing, a
		// number parsed from the leading digits, a unit taken from the rest, and a fallback to the
		// default number when parsing fails.
		String indentSetting = (String)
			property.getProperty("indentWidth");
		
		if(indentSetting == null)
			indentSetting = "20px";
		else
			indentSetting = indentSetting.trim();
		
		// parseLength gives -1 for text it cannot read, which the next check replaces with 20.
		indentWidthValue = parseLength(indentSetting.trim());
		indentUnit = getUnit(indentSetting);
		
		if(indentWidthValue < 0)
			indentWidthValue = 20.0F;
		
		String labelSetting = (String)
			property.getProperty("labelWidth");
		
		if(labelSetting == null)
			labelSetting = "300px";
		else
			labelSetting = labelSetting.trim();
		
		labelWidthValue = parseLength(labelSetting.trim());
		labelUnit = getUnit(labelSetting.trim());
		
		if(labelWidthValue < 0)
			labelWidthValue = 300.0F;
		
		// The label column gives up one indent width per indent column, so the indents plus the
		// label keep the configured label width; for example, 300px with three 20px indents leaves
		// 240.0px.
		labelWidthValue -= indentWidthValue * indentCount;
		if(labelWidthValue < 0)
			labelWidthValue = 0;
		
		String valueSetting = (String)
			property.getProperty("valueWidth");
		
		if(valueSetting == null)
			valueSetting = "150px";
		else
			valueSetting = valueSetting.trim();
		
		valueWidthValue = parseLength(valueSetting.trim());
		valueUnit = getUnit(valueSetting.trim());
		
		if(valueWidthValue < 0)
			valueWidthValue = 150.0F;
		
		String spaceSetting = (String)
			property.getProperty("spaceWidth");
		
		// The default "0" parses to 0 with unit "px", so no spacer columns are produced unless
		// spaceWidth is positive.
		if(spaceSetting == null)
			spaceSetting = "0";
		else
			spaceSetting = spaceSetting.trim();
		
		spaceWidthValue = parseLength(spaceSetting.trim());
		spaceUnit = getUnit(spaceSetting.trim());
		
		outputSpaceColumn = (spaceWidthValue > 0);
		
		float tableWidth = 0;
		
		Element colGroupElem = createElement(htmlDoc, "colgroup");
		tableElem.appendChild(colGroupElem);
		
		// インデントのcolgroupを出力。
		for(int i = 0; i < indentCount; i++){
			Element colElem = createElement(htmlDoc, "col");
			colGroupElem.appendChild(colElem);
			colElem.setAttributeNS(
				null,
				"style",
				"width : " +
				String.valueOf(indentWidthValue) + indentUnit +
				"; "
			);
			tableWidth += indentWidthValue;
		}
		
		// ラベルのcolgroupを出力。
		Element colElem = createElement(htmlDoc, "col");
		colGroupElem.appendChild(colElem);
		colElem.setAttributeNS(
			null,
			"style",
			"width : " +
			String.valueOf(labelWidthValue) + labelUnit +
			"; "
		);
		tableWidth += labelWidthValue;
		
		// For each value column an optional spacer col precedes the value col, the same order in
		// which outputRowValues writes the spacer td and the value td.
		for(int i = 0; i < valueColumns; i++){
			if(outputSpaceColumn){
				// 余白のcolgroupを出力。
				colElem = createElement(htmlDoc, "col");
				colGroupElem.appendChild(colElem);
				colElem.setAttributeNS(
					null,
					"style",
					"width : " +
					String.valueOf(spaceWidthValue) + spaceUnit +
					"; "
				);
				tableWidth += spaceWidthValue;
			}
			// データのcolgroupを出力。
			colElem = createElement(htmlDoc, "col");
			colGroupElem.appendChild(colElem);
			colElem.setAttributeNS(
				null,
				"style",
				"width : " +
				String.valueOf(valueWidthValue) + valueUnit +
				"; "
			);
			tableWidth += valueWidthValue;
		}
		
		// テーブル列幅の合計をtableタグに設定
		String orgStyle = tableElem.getAttribute("style");
		String widthStyle =
			"width : " + String.valueOf(tableWidth) + indentUnit + ";";
		
		// An existing style attribute on the table is kept and the width is appended after it.
		if(orgStyle != null && orgStyle.length() > 0)
			tableElem.setAttributeNS(null, "style",
				orgStyle + " " + widthStyle);
		else
			tableElem.setAttributeNS(null, "style", widthStyle);
		
		// Returns the effective widths as strings with units, such as "20.0px", after the label
		// reduction and fallbacks.
		return new ColumnHeaderWidths(
			String.valueOf(indentWidthValue) + indentUnit,
			String.valueOf(labelWidthValue) + labelUnit,
			String.valueOf(valueWidthValue) + valueUnit,
			String.valueOf(spaceWidthValue) + spaceUnit);
	}
	
	/**
	 * Obtain number part from the string input.
	 * 
	 */
	private float parseLength(String length)
	{
		// Scans leading digits and dots and parses that prefix: "12.5em" gives 12.5, while "px",
		// "-5px" and "1.2.3" give -1 because the prefix is empty or not a valid float.
		int length2 = length.length();
		
		for(int i = 0; i < length2; i++)
		{
			char c = length.charAt(i);
			if(c == '.' || c >= '0' && c <= '9')
				continue;
			
			try {
				return Float.parseFloat(
					length.substring(0, i));
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		
		try {
			return Float.parseFloat(length);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Returns the unit part: the rest of the string from the first
	 * character that is neither (.) nor a number.
	 * If only number exist in the string, return "px" for default.
	 */
	private String getUnit(String length)
	{
		// Callers trim the setting first; a number alone such as "30" yields the default "px".
		int length2 = length.length();
		
		for(int i = 0; i < length2; i++)
		{
			char c = length.charAt(i);
			if(c == '.' || c >= '0' && c <= '9')
				continue;
			else
				return length.substring(i);
		}
		
		return "px";
	}
	
	/**
	 * 行の要素を作成します。
	 */
	protected Element createRowElement()
	{
		return createElement(htmlDoc, "tr");
	}
	
	/**
	 * セルの要素を作成します。
	 */
	protected Element createCellElement()
	{
		return createElement(htmlDoc, "td");
	}
	
	/**
	 * ヘッダーのセル要素を作成します。
	 */
	protected Element createColumnHeaderElement()
	{
		return createElement(htmlDoc, "th");
	}
	
	/**
	 * StringTokenizer skips empty tokens, so blank lines produce no div and a null or empty text
	 * produces none.
	 */
	protected void outputMultiLineTextByDivElem(
		Element parent,
		String text)
	{
        if(text == null)
            text = "";
        
		StringTokenizer lines = new StringTokenizer(text, "\n");
		while(lines.hasMoreTokens())
		{
			String line = lines.nextToken().trim();
			Element divElem = createElement(htmlDoc, "div");
			// The class is set directly rather than through outputStyle, so it stays a class
			// attribute even in inline-style mode.
			divElem.setAttributeNS(null, "class", "normal");
			parent.appendChild(divElem);
			divElem.appendChild(htmlDoc.createTextNode(line));
		}
	}
	
	/**
	 * Writes one header cell per indent column; all but the last get the indent style and an
	 * optional width, and the last gets the label style. An indentCount of zero writes nothing.
	 */
	protected void outputEmptyColumnHeader(
        Element rowElem,
        int indentCount,
		int rowSpan,
		String indentWidth)
	{
		for(int i = 0; i < indentCount; i++)
		{
			Element colHeaderElem = createColumnHeader(1, rowSpan);
			if(i < indentCount - 1)
			{
				outputStyle(colHeaderElem, "indent");
				if(indentWidth != null)
					colHeaderElem.setAttributeNS(
						null,
						"style",
						"width : " + indentWidth + ";");
			}
			else
				outputStyle(colHeaderElem, "label");
			
			rowElem.appendChild(colHeaderElem);
		}
	}
	
	protected Element createColumnHeader(int colSpan, int rowSpan)
	{
		Element colHeaderElem = createColumnHeaderElement();
		colHeaderElem.setAttributeNS(null, "colspan", String.valueOf(colSpan));
		colHeaderElem.setAttributeNS(null, "rowspan", String.valueOf(rowSpan));
		return colHeaderElem;
	}
	
	/**
	 * Returns the largest indent among label row headers, or -1 when the table has no rows or no
	 * label rows.
	 */
	protected int getRowHeaderMaxDepth(ReportHeaderTable table)
	{
		int maxDepth = -1;
		int rowCount = table.getRowCount();
		for(int row = 0; row < rowCount; row++){
			ReportTableCell rowHeaderCell = table.getRowHeaderCell(row);
			ReportTableCellInfo cellInfo = rowHeaderCell.getCellInfo();
			// type 0: label cell
			if(cellInfo.getType() == ReportTableCellInfo.TYPE_LABEL){
				LabelCellInfo labelCell = (LabelCellInfo)cellInfo;
				int indentCount = labelCell.getIndent();
				if(indentCount > maxDepth)
					maxDepth = indentCount;
			}
		}
		return maxDepth;
	}

	protected void outputRow(ReportHeaderTable table, Element rowElem,
		int rowInTable,
		int maxDepth)
	{
		outputRowHeader(rowElem, table.getRowHeaderCell(rowInTable), rowInTable,
			maxDepth);
		outputRowValues(table, rowElem, rowInTable);
	}
	
	/**
	 * Writes one indent td per indent level of a label cell (non-label cells count as zero), then
	 * a label td spanning the remaining columns.
	 */
	protected void outputRowHeader(Element rowElem, ReportTableCell rowHeaderCell,
		int rowInTable,
		int maxDepth)
	{
		int indentCount = 0;
		
		ReportTableCellInfo cellInfo = rowHeaderCell.getCellInfo();
		if(cellInfo != null &&
			cellInfo.getType() == ReportTableCellInfo.TYPE_LABEL){
			LabelCellInfo labelCell = (LabelCellInfo)cellInfo;
			indentCount = labelCell.getIndent();
		}
		
		// The line flags are applied to every indent cell and to the label cell, so a border runs
		// across the whole row header.
		boolean upperLine = "true".equals(rowHeaderCell.getAttribute("upperline"));
		boolean underLine = "true".equals(rowHeaderCell.getAttribute("underline"));
		
		for(int i = 0; i < indentCount; i++){
			Element td = createCellElement();
			outputStyle(td, "indent");
			rowElem.appendChild(td);

			if(upperLine)
				outputStyle(td, "topborder");

			if(underLine)
				outputStyle(td, "bottomborder");
		}
		
		Element td = createCellElement();
		rowElem.appendChild(td);
		outputStyle(td, "label");
		// maxDepth - indent + 1 makes every row span the same number of columns; with maxDepth 3
		// and indent 1 there is one indent cell plus a label spanning 3, four columns in all.
		td.setAttributeNS(null, "colspan",
			String.valueOf(maxDepth - indentCount + 1));
		outputRowHeaderCell(td, rowHeaderCell);
		if(upperLine)
			outputStyle(td, "topborder");
		if(underLine)
			outputStyle(td, "bottomborder");
	}
	
	protected void outputRowHeaderCell(Element tdElem, ReportTableCell rowHeaderCell)
	{
		// The optional prefix goes in its own span styled itemnumber, ahead of the label text.
		String prefix = rowHeaderCell.getAttribute("prefix");
		if(prefix != null)
		{
			Element span = createElement(htmlDoc, "span");
			outputStyle(span, "itemnumber");
			span.appendChild(htmlDoc.createTextNode(prefix));
			tdElem.appendChild(span);
		}
		
		tdElem.appendChild(htmlDoc.createTextNode(
			rowHeaderCell.getValue()));
	}
	
	protected void outputRowValues(ReportHeaderTable table, Element rowElem, int rowInTable)
	{
		int columnCount = table.getColumnCount();
		// Each value cell is preceded by a spacer td when outputColumnGroup enabled spacer
		// columns, keeping the cells aligned with the col elements.
		for(int columnInTable = 0; columnInTable < columnCount; columnInTable++){
			if(outputSpaceColumn){
				Element space = createElement(htmlDoc, "td");
				outputStyle(space, "space");
				rowElem.appendChild(space);
			}
			
			ReportTableCell sheetValueCell = table.getCell(rowInTable, columnInTable);
		
		 	// Borders come from each value cell's own attributes, independent of the row header's
		 	// flags.
		 	boolean upperLine = "true".equals(sheetValueCell.getAttribute("upperline"));
			boolean underLine = "true".equals(sheetValueCell.getAttribute("underline"));
			
			Element valueCell = createValueCellElement(sheetValueCell,
				rowInTable, columnInTable,
				upperLine, underLine);
			rowElem.appendChild(valueCell);
		}
	}
	
	/**
	 * The td carries the value and border styles; an inner div carries the kind of content.
	 */
	protected Element createValueCellElement(ReportTableCell sheetValueCell,
		int rowInTable, int columnInTable,
		boolean upperLine,
		boolean underLine)
	{
		Element tdElem = createCellElement();
		outputStyle(tdElem, "value");

		if(upperLine)
			outputStyle(tdElem, "topborder");

		if(underLine)
			outputStyle(tdElem, "bottomborder");
		
		Element divElem = createElement(htmlDoc, "div");
		tdElem.appendChild(divElem);
		
		// A fact cell's div is styled numeric when its item has a numeric declaration, nonnumeric
		// when the item is absent or not numeric, and nil when the item is nil.
		ReportTableCellInfo cellInfo = sheetValueCell.getCellInfo();
		// type 1: fact cell
		if(cellInfo != null &&
			cellInfo.getType() == ReportTableCellInfo.TYPE_FACT){
			FactCellInfo factCell = (FactCellInfo)cellInfo;
			Item item = factCell.getItem();
			if(item == null || !item.isNil())
			{
				if(item != null && item.getElementDecl().isNumericItemDecl())
					outputStyle(divElem, "numeric");
				else
					outputStyle(divElem, "nonnumeric");
			}
			else
				outputStyle(divElem, "nil");
			outputSheetValue(divElem, rowInTable, columnInTable,
				sheetValueCell, factCell);
		}
		else
			divElem.appendChild(createElement(htmlDoc, "br"));
		
		return tdElem;
	}
	
	/**
	 * this is used to output data cell.
	 * 
	 */
	protected void outputSheetValue(Element factCellElem,
		int rowInTable, int columnInTable,
		ReportTableCell sheetValueCell, FactCellInfo factCell)
	{
		// Footnote markers are written before the value text inside the same div.
		outputFootnoteElement(factCellElem, rowInTable, columnInTable,
			sheetValueCell, factCell);
		
		outputValue(factCellElem, sheetValueCell.getValue());
	}
	
	protected void outputValue(Element factCellElem, String value)
	{
		if(value == null)
			value = "";
		
		// Text without a newline becomes a single text node.
		if(value.indexOf('\n') < 0)
		{
 			factCellElem.appendChild(htmlDoc.createTextNode(value));
			return;
		}
		
		// Lines are separated by br elements; empty tokens are skipped, so "a\n\nb" gives a, br,
		// b, and a trailing newline adds no br.
		StringTokenizer lines = new StringTokenizer(value, "\n");
		while(lines.hasMoreTokens())
		{
			factCellElem.appendChild(
				htmlDoc.createTextNode(lines.nextToken()));
			if(lines.hasMoreTokens())
				factCellElem.appendChild(
					createElement(htmlDoc, "br"));
		}
	}


	/**
	 * 脚注を一覧で出力する
	 */
	protected void outputFootnoteList(Element parent)
	{
		// 脚注がない場合は即効ではじきます。
		if(!footnoteListManager.getFootnotes().hasNext())
			return;

		// 脚注リスト全体をつつむdiv
		Element footnoteDiv = createElement(htmlDoc, "div");
		outputStyle(footnoteDiv, "footnote");
		parent.appendChild(footnoteDiv);
		// The editor view supplies the element labels used as the text of the back-links.
		EditorView editorView = reportInfo.getEditorView();
		
		// 脚注のタイトル要素
		Element titleDiv = createElement(htmlDoc, "div");
		outputStyle(titleDiv, "footnote_title");
		footnoteDiv.appendChild(titleDiv);
		titleDiv.appendChild(htmlDoc.createTextNode(
			MessageCreator.createMessage(
				"inscrt.labelFootnotes") + ":" ));
		// 脚注の内容を出力する要素	
		Element footnoteTable = createElement(htmlDoc, "table");
		footnoteDiv.appendChild(footnoteTable);
		outputStyle(footnoteTable, "footnote");
		
		Iterator ite = footnoteListManager.getFootnotes();
		
		// 脚注の数だけループ
		while(ite.hasNext())
		{
			Footnote footnote = (Footnote)ite.next();
			// index (+ 1)を「*1」のような形で表記するようにするため、インデックスを取得する
			int index = footnoteListManager.getFootnoteIndex(footnote);
			
			// 脚注の内容を記述する要素をまず作成
			Element tr = createElement(htmlDoc, "tr");
			footnoteTable.appendChild(tr);
			Element footnoteNoElem = createElement(htmlDoc, "td");
			outputStyle(footnoteNoElem, "footnote_no");
			tr.appendChild(footnoteNoElem);
			// 脚注を指し示すアンカー（a）
			Element footnoteAnchorElem = createElement(htmlDoc, "a");
			footnoteNoElem.appendChild(footnoteAnchorElem);
			// 脚注を指し示すアンカーに名前をつける
			footnoteAnchorElem.setAttributeNS(null,
					"name",
				getFootnoteAnchorName(footnote));
			// 脚注を表すシンボルを挿入する
			footnoteNoElem.appendChild(
				htmlDoc.createTextNode("*" + (index + 1)));
			
			// 脚注の内容を出力する
			Element footnoteContentElem = createElement(htmlDoc, "td");
			outputStyle(footnoteContentElem, "footnote_content");
			tr.appendChild(footnoteContentElem);
			outputFootnoteContent(footnoteContentElem, footnote);
			
			// 次の行から、下部にこのfootnoteがどのcellからリンクされているのかをリスト形式で表示
			tr = createElement(htmlDoc, "tr");
			footnoteTable.appendChild(tr);
			Element emptyElem = createElement(htmlDoc, "td");
			tr.appendChild(emptyElem);
			emptyElem.appendChild(createElement(htmlDoc, "br"));

			Element linkToElem = createElement(htmlDoc, "td");
			outputStyle(linkToElem, "footnote_link");
			tr.appendChild(linkToElem);
			// このfootnoteへリンクされるcellを記述する
			linkToElem.appendChild(htmlDoc.createTextNode("(Link to: "));
			
			// このfootnoteへリンクするcellを一覧する
			Iterator cellInFootnote = footnoteListManager.getCellByFootnote(footnote);
			while(cellInFootnote.hasNext())
			{

				// The cast requires every cell registered for a footnote to hold FactCellInfo with
				// an item, because its element label is read for the link text.
				ReportTableCell cell = (ReportTableCell)cellInFootnote.next();
				// リンクするセル
				Element linkCellElem = createElement(htmlDoc, "a");
				outputStyle(linkCellElem, "link_footnote_value");
				linkToElem.appendChild(linkCellElem);
				// リンク内容
				linkCellElem.setAttributeNS(null,
					"href",
					"#" + getFootnoteCellAnchorName(footnote, cell));
				linkCellElem.appendChild(
					htmlDoc.createTextNode(
						editorView.getLabelString(
							((FactCellInfo)cell.getCellInfo()).
							getItem().getElementDecl())));

				// 最後の１つのみその次にカンマを入れない
				if(cellInFootnote.hasNext())
					linkToElem.appendChild(htmlDoc.createTextNode(", "));
			}
			linkToElem.appendChild(htmlDoc.createTextNode(")"));
		}
	}
	/**
	 * Writes the footnote content as plain text, so any markup in it is not rebuilt as elements.
	 */
	private void outputFootnoteContent(Element element, Footnote footnote)
	{
		element.appendChild(htmlDoc.createTextNode(
			footnote.getFootnoteElementsAsString()));
	}

	/**
	 * XHTMLの内容を複製して出力します。
	 * 今のところはElement, テキスト, CDATAだけ対応しています。
	 */
	protected void outputXHTMLContent(Element parent, NodeList contents)
	{
		int contentLength = contents.getLength();
		for(int i = 0; i < contentLength; i++)
		{
			Node node = contents.item(i);
			short nodeType = node.getNodeType();
			switch(nodeType)
			{
				case Node.TEXT_NODE:
				case Node.CDATA_SECTION_NODE:
				{
					parent.appendChild(
						htmlDoc.createTextNode(node.getNodeValue()));
					break;
				}
				case Node.ELEMENT_NODE:
				{
					Element sourceElem = (Element)node;
					Element elem = createElement(htmlDoc,
					sourceElem.getLocalName());
					parent.appendChild(elem);
					
					NamedNodeMap attrs = sourceElem.getAttributes();
					int attrLength = attrs.getLength();
					for(int j = 0; j < attrLength; j++)
					{
						Attr attr = (Attr)attrs.item(j);
						elem.setAttributeNS(
							null,
							attr.getLocalName(),
							attr.getValue());
					}
					
					// Recursion copies the whole subtree depth-first under the newly created
					// element.
					outputXHTMLContent(
						elem,
						sourceElem.getChildNodes());
					break;
				}
			}
		}
	}
	
	/**
	 * In list mode each footnote of the cell gets a span holding a named anchor that the footnote
	 * list links back to and a link to the list entry with a superscript "*n". Otherwise, if the
	 * cell has a footnote attribute, only that text is written inline, followed by a space.
	 */
	protected void outputFootnoteElement(Element tdElem, int rowIndex, int columnIndex,
		ReportTableCell cell, FactCellInfo cellInfo)
	{
		if(reportInfo.getFootnoteOption().isOutputFootnoteContentAsList() == true)
		{
			Footnote[] footnotes = cellInfo.getFootnotes();
			for(int i = 0; i < footnotes.length; i++)
			{
				Footnote footnote = footnotes[i];
				// 実際の脚注を記す印を出力するための準備
				int index = footnoteListManager.getFootnoteIndex(footnote);
				// 脚注を出力する要素を作成
				Element spanElement = createElement(htmlDoc, "span");
				tdElem.appendChild(spanElement);
				outputStyle(spanElement, "footnote");
				// cellを印す　アンカーを出力
				Element anchorElement = createElement(htmlDoc, "a");
				spanElement.appendChild(anchorElement);
				anchorElement.setAttributeNS(null,
					"name",
					getFootnoteCellAnchorName(footnote,cell));
				// アンカーと脚注のリスト表示との関連つけ
				Element linkElement = createElement(htmlDoc, "a");
				outputStyle(linkElement, "link_value_footnote");
				spanElement.appendChild(linkElement);
				linkElement.setAttributeNS(null,
					"href",
					"#" + getFootnoteAnchorName(footnote));
				
				// 脚注の印を表す部分を出力
				Element marker = createElement(htmlDoc, "sup");
				linkElement.appendChild(marker);
				marker.appendChild(
					htmlDoc.createTextNode("*" + (index + 1)));
			}
		}
		else if(cell.getAttribute("footnote") != null)
		{
			Element spanElement = createElement(htmlDoc, "span");
			tdElem.appendChild(spanElement);
			tdElem.appendChild(htmlDoc.createTextNode(" "));
			outputStyle(spanElement, "footnote");
			spanElement.appendChild(
				htmlDoc.createTextNode(cell.getAttribute("footnote")));
		}
	}
	
	/**
	 * For table name "BS", current table 0, footnote index 2 and cell index 5 the result is
	 * "footnote_BS_0_2_5"; the matching list anchor is "footnote_BS_0_2". Including the table
	 * index keeps anchors distinct across tables whose current indices differ.
	 */
	protected String getFootnoteCellAnchorName(Footnote footnote, ReportTableCell cell)
	{
		int footnoteIndex = footnoteListManager.getFootnoteIndex(footnote);
		int cellIndex = footnoteListManager.getCellIndex(cell);
		
		return "footnote_"
			+ reportModel.getTableName()
			+ "_" + getCurrentTableIndex()
			+ "_" + footnoteIndex
			+ "_" + cellIndex;
	}
	
	/**
	 * return the name (name attribute value) of the anchor of the footnote
	 * in the footnote list.
	 * @param footnote a footnote
	 * @return the anchor name: it can be specified as the fragment identifier of URI.
	 */
	protected String getFootnoteAnchorName(Footnote footnote)
	{
		int footnoteIndex = footnoteListManager.getFootnoteIndex(footnote);
		
		return "footnote_"
			+ reportModel.getTableName()
			+ "_" + getCurrentTableIndex()
			+ "_" + footnoteIndex;
	}
    
    public DocumentBuilder getBuilder()
    {
        return builder;
    }

    public void setBuilder(DocumentBuilder builder)
    {
        this.builder = builder;
    }
    
    public Element getBodyElement()
    {
        return bodyElement;
    }

    public void setBodyElement(Element bodyElement)
    {
        this.bodyElement = bodyElement;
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
     * All styling goes through the strategy chosen in init, so callers need not know whether a
     * class or a style attribute is written.
     */
    protected void outputStyle(Element element, String name)
    {
		styleOutput.applyStyle(element, name);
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
	 * create Element taking account isXHTMLMode property.
	 * @param document used to create Element.
	 * @param name tag name of the element.
	 * @return created Element.
	 */
	protected Element createElement(Document document, String name)
	{
		// In XHTML mode elements are in the XHTML namespace; otherwise they are created with no
		// namespace.
		return document.createElementNS(
			isXHTMLMode  ? XHTML_NS_URI : null,
			name);
	}
	
	// get CSS String from CSS file.
	// the CSS file should be on the same directory.
	protected String getCSSString()
	{
		if(cssString != null)
			return cssString;
		
		InputStream cssStream = getCSSInputStream();
		
		if(cssStream == null)
			return null;
		
		BufferedReader cssReader =
			new BufferedReader(new InputStreamReader(cssStream));
		StringBuffer cssString = new StringBuffer();
		try{
			String line;
			while((line = cssReader.readLine()) != null){
				cssString.append(line).append("\n");
			}
			cssReader.close();
			return cssString.toString();
		}
		catch(IOException e){
			try{
				cssReader.close();
			}
			catch(IOException ee){
				// do nothing.
			}
		}
		return "";
	}
	
	public void setCSSString(String cssString)
	{
		this.cssString = cssString;
	}
	
	protected InputStream getCSSInputStream()
	{
		// override this method to supply CSS input stream.
		return AbstractHTMLInstanceReporter.class.getResourceAsStream("default.css");
	}
	
	/**
	 * Unlike the header, the footer div is written only when the model has footer content.
	 */
	protected void outputFooter()
	{
		DocumentFragment footerContent =
			reportModel.getFooter();
		if(footerContent != null){
			Element footerElem = createElement(htmlDoc, "div");
			outputStyle(footerElem, "footer");
			bodyElement.appendChild(footerElem);
			
			outputXHTMLContent(footerElem, footerContent.getChildNodes());
		}
	}
    
    public ReportHeaderTableSplitter getTableSplitter()
    {
        return tableSplitter;
    }

    public void setTableSplitter(ReportHeaderTableSplitter tableSplitter)
    {
        this.tableSplitter = tableSplitter;
    }
	
	/**
	 * Width strings with units, as computed by outputColumnGroup, for subclasses that size header
	 * cells to match the col elements.
	 */
	protected static class ColumnHeaderWidths
	{
		public String indentWidth;
		public String labelWidth;
		public String valueWidth;
		public String spaceWidth;
		
		public ColumnHeaderWidths(
			String indentWidth,
			String labelWidth,
			String valueWidth,
			String spaceWidth
		)
		{
			this.indentWidth = indentWidth;
			this.labelWidth = labelWidth;
			this.valueWidth = valueWidth;
			this.spaceWidth = spaceWidth;
		}
	}
	
	/**
	 * このインターフェースはタグの属性の付与方法を制御するインターフェースです。
	 * デフォルトではclass属性を使います。
	 */
	private interface StyleOutput
	{
		public void applyStyle(Element elem, String className);
	}
	
	/**
	 * Appends each class name to the existing class list separated by a space; for example, value
	 * then topborder gives "value topborder".
	 */
	private static class ClassAttrStyleOutput implements StyleOutput
	{
		private ClassAttrStyleOutput()
		{
			
		}
		
		public void applyStyle(Element elem, String className)
		{
			String current = elem.getAttribute("class");
			if(current != null && current.length() > 0)
				elem.setAttributeNS(
					null,
					"class",
					current + " " + className);
			else
				elem.setAttributeNS(null, "class", className);
		}
	}
	
	/**
	 * Maps lowercase selector text to its declaration, one rule per line. Lookup uses the element
	 * name plus "." plus the class name, so only single-line rules written like "td.value { ... }"
	 * take effect; a bare ".value", a grouped selector or a rule spread over several lines is
	 * never matched.
	 */
	private static class StyleAttrStyleOutput implements StyleOutput
	{
		Map styleMap = new HashMap();
		
		StyleAttrStyleOutput(String css)
		{
			StringTokenizer rules;
			
			rules = new StringTokenizer(css, "\n");
			while(rules.hasMoreTokens())
			{
				String rule = rules.nextToken();
				int firstLeftBraceIndex = rule.indexOf('{');
				int lastRightBraceIndex = rule.lastIndexOf('}');
				
				// Lines without a brace pair in order, such as comments or the opening line of a
				// multi-line rule, are skipped.
				if(firstLeftBraceIndex == -1 ||
					lastRightBraceIndex == -1 ||
					firstLeftBraceIndex > lastRightBraceIndex)
					continue;
				
				String selector =
					rule.substring(0, firstLeftBraceIndex).trim().
						toLowerCase();
				String declaration = 
					rule.substring(firstLeftBraceIndex + 1, lastRightBraceIndex)
						.trim();
				// A selector repeated later in the CSS replaces the earlier declaration.
				styleMap.put(selector, declaration);
			}
		}
		
		public void applyStyle(Element elem, String className)
		{
			String selector = elem.getNodeName() + "." + className;
			String declaration = (String)
				styleMap.get(selector.toLowerCase());
			// A class with no matching rule leaves the element unchanged.
			if(declaration != null){
				String current = elem.getAttribute("style");
				// Declarations from several classes are joined with a space, so the element
				// accumulates every matching rule in call order.
				if(current != null && current.length() > 0)
					elem.setAttributeNS(
						null,
						"style",
						current + " " + declaration);
				else
					elem.setAttributeNS(null, "style", declaration);
			}
		}
	}
	
	
}
