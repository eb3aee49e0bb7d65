/*
 * Renders an XBRL instance sheet as an iText table in a PDF or RTF document, with a title, a
 * column-header band, one row per sheet row, footnote marks on values and a closing footnote list.
 * The table gives the row header depth+1 columns. For each sheet column and each element column in
 * the column group it then adds a narrow spacing column followed by a value column, so header,
 * row-label and value code must all emit cells in that same order and count. The output methods
 * read the sheet and value width that init sets, so init has to run first. A reporter built from a
 * file name opens and closes its own document; one given a Document does neither.
 */
package com.belnonex.xml.xbrl.inscrt.report.pdf;

import com.belnonex.xml.xbrl.inscrt2.inputtable.ElementDeclSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.HeaderInstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheet;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetHeader;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.InstanceElementColumnGroup;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.report.AbstractInstanceReporter;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportInfo;
import com.belnonex.xml.xbrl.inscrt2.report.InstanceReportOtherInformation;
import com.belnonex.xml.xbrl.inscrt2.report.StyleString;
import com.belnonex.xml.xbrl.inscrt2.table.TableSetting;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;

/**
 * The cell factories and font accessors are protected, so a subclass can restyle cells and fonts
 * without touching the layout. Every cell passes through createCell.
 */
public class SingleITextInstanceReporter extends AbstractInstanceReporter {

	/**
	 * True only when the file-name constructor created the document; then init opens it and
	 * outputReport closes it.
	 */
	private boolean ownsDocument;
	private float defaultFontSize = 12;
	/**
	 * Relative weight given to Table.setWidths for each spacing column; the weights are laid out
	 * against a nominal 100, and the label column takes what is left.
	 */
	private int spacingWidth = 1;
	/**
	 * Value column weight kept when the "valueWidth" property is absent or not a number.
	 */
	private int defaultValuePercentage = 15;
	private int maxValuePercentage = 30;
	/**
	 * Weight of each indent column to the left of a row label.
	 */
	private int rowHeaderWidth = 2;
	
	protected Document doc;

	protected Element bodyElement;
	protected DocumentBuilder builder = XMLUtils.createDocumentBuilder();
	protected InstanceSheet sheet;
	protected BaseFont baseFont;
	protected Font headerFont;
	protected Font labelFont;
	protected Font valueFont;
	protected Font defaultFont;
	protected Font titleFont;
	protected Font footnoteNumberFont;
	protected Font footerFont;
	/**
	 * Weight of each value column, set in init as valueWidth/20 + 10 (200 gives 20); createTable
	 * may scale it down.
	 */
	protected int valuePercentage;

	public SingleITextInstanceReporter(String outputFile) throws FileNotFoundException, DocumentException {
		doc = new Document();
		// Only all-lower or all-upper ".rtf" selects RTF; any other name, including ".Rtf", goes
		// to the PDF writer.
		if (outputFile.endsWith(".rtf") || outputFile.endsWith(".RTF")) {
			RtfWriter2.getInstance(doc, new FileOutputStream(outputFile));
		} else {
			PdfWriter.getInstance(doc, new FileOutputStream(outputFile));
		}
		initFonts();
		ownsDocument = true;
	}

	public SingleITextInstanceReporter(Document doc) throws FileNotFoundException, DocumentException {
		this.doc = doc;
		initFonts();
		ownsDocument = false;
	}

	/**
	 * Builds every font on one CJK base font (HeiseiKakuGo-W5, UniJIS-UCS2-H encoding). If
	 * creation throws, the error is swallowed, baseFont is left unset, and the fonts are still
	 * built from it. Sizes are 8pt for body text, 7pt for the footer and the blue footnote marks,
	 * and 12pt bold for the title.
	 */
	private void initFonts() {
		try {
			baseFont = BaseFont.createFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", false);
		} catch (DocumentException e) {
		} catch (IOException e) {
		}
		labelFont = new Font(baseFont, 8, Font.NORMAL, Color.black);
		footerFont = new Font(baseFont, 7, Font.NORMAL, Color.black);
		headerFont = new Font(baseFont, 8, Font.BOLD, Color.black);
		valueFont = new Font(baseFont, 8, Font.NORMAL, Color.black);
		defaultFont = new Font(baseFont, 8, Font.NORMAL, Color.black);
		titleFont = new Font(baseFont, 12, Font.BOLD, Color.black);
		footnoteNumberFont = new Font(baseFont, 7, Font.NORMAL, Color.blue);
	}

	/**
	 * 
	 * @return a document
	 */
	public Document getDocument() {
		return doc;
	}

	protected void init() {
		// Only an owned document gets its footer here and is opened; a document passed to the
		// constructor is neither footed nor opened.
		if (ownsDocument) {
			outputFooter();
			doc.open();
		}
		this.bodyElement = new Paragraph();
		this.sheet = getInstanceReportInfo().getInstanceSheet();

		// init value column width
		valuePercentage = defaultValuePercentage;
		try {
			String strVol = reportInfo.getProperty("valueWidth");
			// parseInt throws on a null or non-numeric property, and the catch keeps the default
			// of 15; 100 gives 15, 400 gives 30.
			valuePercentage = Integer.parseInt(strVol) / 20 + 10;
		} catch (Exception e) {
		}
	}

	protected void outputHeader() {
	}

	/**
	 * Writes each header/value pair as one 7pt paragraph "header value", then a blank line. With
	 * no information nothing is written, not even the blank line, and add failures are ignored.
	 */
	protected void outputInstanceInformation() {
		InstanceReportOtherInformation otherInformation = reportInfo.getOtherInformation();
		if (otherInformation == null || otherInformation.size() == 0) {
			return;
		}
		try {
			int size = otherInformation.size();
			for (int i = 0; i < size; i++) {
				String header = otherInformation.getHeader(i);
				String value = otherInformation.getValue(i);
				Paragraph p = new Paragraph(header + " " + value, footerFont);
				doc.add(p);
			}
			addBlankLine();

		} catch (DocumentException e) {
		}
	}

	/**
	 * Vertical spacing is a single newline paragraph; an add failure is ignored.
	 */
	private void addBlankLine() {
		try {
			Paragraph blanc = new Paragraph("\n");
			doc.add(blanc);
		} catch (DocumentException e) {
		}
	}

	/**
	 * A null header string writes neither the centered title nor the blank line after it.
	 */
	private void outputHeaderString(Document doc) {
		String s = reportInfo.getHeaderString();
		if (s != null) {
			Paragraph p = createTitleParagraph(s);
			try {
				doc.add(p);
			} catch (DocumentException e) {
			}
			addBlankLine();
		}
	}

	/**
	 * Any exception while building rows or footnotes is rethrown as a RuntimeException.
	 */
	protected void outputBody() {
		// Title first, then an empty paragraph, then the table; the footnote list follows only
		// after the table has been added.
		outputHeaderString(doc);
		try {
			doc.add(new Paragraph());
		} catch (DocumentException e) {
		}
		Table resultTable = createTable();
		// The table-header row is added before the column headers so that it becomes the first
		// row. It runs outside the try, so its exceptions are not wrapped.
		outputTableHeader(resultTable);
		try {
			outputColumnHeader(resultTable);
			outputAllRows(resultTable);

			resultTable.complete();
			doc.add(resultTable);
			
			outputFootnoteList(doc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Adds one borderless full-width row with the table-header text. Align codes 1, 2 and 3 map to
	 * left, center and right; any other code keeps the cell's default alignment. Nothing is added
	 * without other information or a table header.
	 */
	private void outputTableHeader(Table table) {
		InstanceReportOtherInformation otherInformation = reportInfo.getOtherInformation();
		if (otherInformation == null) {
			return;
		}
		StyleString tableHeader = otherInformation.getTableHeader();
		if (tableHeader == null) {
			return;
		}

		Cell cell = createCell();
		cell.setBorder(Rectangle.NO_BORDER);
		InstanceElementColumnGroup columnGroup = reportInfo.getColumnGroup();
		// Same column count as createTable, so the cell spans the full width: depth 2, 1 element
		// column, 3 sheet columns gives 2+1+6 = 9.
		int span = getRowHeaderMaxDepth() + 1 + columnGroup.size() * this.sheet.getColumnCount() * 2;
		cell.setColspan(span);
		if (tableHeader.getAlign() == 1) {
			cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		} else if (tableHeader.getAlign() == 2) {
			cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
		} else if (tableHeader.getAlign() == 3) {
			cell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
		}
		cell.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		Chunk c = new Chunk(tableHeader.getString(), this.labelFont);
		cell.add(c);
		table.addCell(cell);
	}

	protected void outputFooter() {
		addBlankLine();
		outputInstanceInformation();
		// The footer is the current date and time plus fixed text, right-aligned; false means no
		// page number is appended.
		HeaderFooter f = new HeaderFooter(new Phrase(new GregorianCalendar().getTime() + ", Generated by Sample Instance Creator", footerFont), false);
		f.setAlignment(Element.ALIGN_RIGHT);
		doc.setFooter(f);
	}

	/**
	 * Builds the main table with weights for every column. It returns null if construction or
	 * setWidths throws. Example: depth 2, one element column, 3 sheet columns, valuePercentage 15
	 * gives 9 columns, weighted [2,2,48,1,15,1,15,1,15].
	 */
	protected Table createTable() {
		InstanceElementColumnGroup columnGroup = reportInfo.getColumnGroup();
		int numColumns = getRowHeaderMaxDepth() + 1 + columnGroup.size() * this.sheet.getColumnCount() * 2;
		try {
			Table resultTable = new Table(numColumns);
			resultTable.setBorderWidth(0);
			resultTable.setPadding(1);
			resultTable.setSpacing(0);

			int[] colWidth = new int[numColumns];
			// row header
			for (int i = 0; i < this.getRowHeaderMaxDepth(); i++) {
				colWidth[i] = rowHeaderWidth;
			}
			// value header and value
			for (int i = this.getRowHeaderMaxDepth() + 1; i < numColumns; i++) {
				colWidth[i++] = spacingWidth;
				colWidth[i] = valuePercentage;
			}
			// The label column at index depth is still 0 here, so total covers only indent,
			// spacing and value columns; in the example it is 2*2 + 16*3 = 52.
			int total = rowHeaderWidth * this.getRowHeaderMaxDepth()
					+ (valuePercentage + spacingWidth) * this.sheet.getColumnCount() * columnGroup.size();
			// Example: depth 2, 6 sheet columns, value 15 gives total 100, ratio 0.9. Truncation
			// turns 2 into 1, 1 into 0 and 15 into 13, giving a new total of 2 + 6*13 = 80.
			if (total > 90) {
				// too wide value cells should not be allowed
				double ratio = 90.0 / total;
				total = 0;
				for (int i = 0, limit = colWidth.length; i < limit; i++) {
					colWidth[i] = (int) (colWidth[i] * ratio);
					total += colWidth[i];
				}
			}
			// The label column takes the remainder: 100-52 = 48 in the first example, 100-80 = 20
			// in the scaled one.
			colWidth[this.getRowHeaderMaxDepth()] = 100 - total;

			resultTable.setWidths(colWidth);
			return resultTable;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Two-column table for the footnote list: a narrow number column (5) and a wide text column
	 * (95). It returns null if construction throws.
	 */
	protected Table createFootnoteTable() {
		try {
			Table resultTable = new Table(2);
			resultTable.setBorderWidth(0);
			resultTable.setPadding(2);
			resultTable.setSpacing(0);

			int[] colWidth = new int[2];
			colWidth[0] = 5;
			colWidth[1] = 95;
			resultTable.setWidths(colWidth);
			return resultTable;
		} catch (Exception e) {

		}
		return null;
	}

	protected Cell createCell() {
		return new Cell();
	}

	protected Cell createFootnoteHeader() {
		Cell cell = createCell();
		cell.setHeader(true);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidth(0);
		cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
		return cell;
	}

	protected Cell createFootnoteCell() {
		Cell cell = createCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidth(0);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		return cell;
	}

	/**
	 * Column headers get a thick rule above and below.
	 */
	protected Cell createColumnHeader() {
		Cell cell = createCell();
		cell.setHeader(true);
		cell.setBorder(Rectangle.BOTTOM | Rectangle.TOP);
		cell.setBorderWidth(2);
		cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
		return cell;
	}

	/**
	 * The spacing header has only a top rule, so the top line runs across the gaps while the
	 * bottom rule breaks between headers.
	 */
	protected Cell createColumnHeaderSpacing() {
		Cell cell = createCell();
		cell.setHeader(true);
		cell.setBorder(Rectangle.TOP);
		cell.setBorderWidth(2);
		cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
		return cell;
	}

	protected Cell createEmptyLabelCell() {
		Cell cell = createCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidth(0);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		return cell;
	}

	/**
	 * Labels are underlined in light gray; values use a black underline.
	 */
	protected Cell createLabelCell() {
		Cell cell = createCell();
		cell.setBorder(Rectangle.BOTTOM);
		cell.setBorderWidth(1);
		cell.setBorderColor(new Color(220,220,220));
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_TOP);
		return cell;
	}

	protected Cell createTableHeaderCell() {
		Cell cell = createCell();
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_BOTTOM);
		return cell;
	}

	protected Cell createValueCell() {
		Cell cell = createCell();
		cell.setBorder(Rectangle.BOTTOM);
		cell.setBorderWidth(1);
		cell.setBorderColor(Color.black);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_BOTTOM);
		return cell;
	}

	/**
	 * Borderless, so empty and tuple cells show no underline.
	 */
	protected Cell createEmptyValueCell() {
		Cell cell = createCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidth(0);
		cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
		cell.setVerticalAlignment(Cell.ALIGN_BOTTOM);
		return cell;
	}

	protected Cell createValueSpacing() {
		Cell cell = createCell();
		cell.setHeader(true);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidth(0);
		cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
		return cell;
	}

	/**
	 * Emits the column-header band, only for a HeaderInstanceSheet. The first row holds one header
	 * per sheet column. When the group is more than a single ValueColumn, a second row names each
	 * element column under every sheet column.
	 */
	protected void outputColumnHeader(Table resultTable) {
		if (!(this.sheet instanceof HeaderInstanceSheet)) {
			return;
		}
		HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) this.sheet;

		InstanceElementColumnGroup columnGroup = reportInfo.getColumnGroup();
		boolean isValueOnly = false;
		int rowSpan;
		// The band is one row only when the group holds exactly one element column and it is a
		// ValueColumn.
		if (columnGroup.size() != 1 || !(columnGroup.get(0) instanceof ValueColumn)) {
			rowSpan = 2;
		} else {
			isValueOnly = true;
			rowSpan = 1;
		}
		int emptyHeaderNum = getRowHeaderMaxDepth();
		if (emptyHeaderNum >= 0) {
			// depth+1 cells fill the row-header columns, each spanning rowSpan rows, so the second
			// header row needs no cells there.
			addEmptyHeaderCells(resultTable, emptyHeaderNum + 1, rowSpan);
		}

		int limit = this.sheet.getColumnCount();
		for (int iCol = 0; iCol < limit; iCol++) {
			Cell spacingCell = createColumnHeaderSpacing();
			resultTable.addCell(spacingCell);

			// The spacing cell plus colspan 2g-1 fills the 2g columns of one sheet column; with 3
			// element columns that is 1 + 5.
			Cell cell = createSpannedHeaderCell(columnGroup.size() * 2 - 1, 1);
			InstanceSheetHeader sheetHeader = headerSheet.getColumnHeader(iCol);
			// A header object that is not a NamedFilter leaves the header cell empty.
			if (sheetHeader.getHeaderObject() instanceof NamedFilter) {
				String headerName = ((NamedFilter) sheetHeader.getHeaderObject()).getName();
				// print the name
				StringTokenizer tokens = new StringTokenizer(headerName, "\n");
				boolean isFirst = true;
				while (tokens.hasMoreTokens()) {
					String token = tokens.nextToken().trim();
					if (token.length() > 0) {
						if (isFirst) {
							cell.add(createHeaderParagraph(token));
						} else {
							cell.add(createHeaderParagraph("\n" + token));
						}
					}
				}
			}
			resultTable.addCell(cell);
		}

		if (!isValueOnly) {
			limit = this.sheet.getColumnCount();
			for (int iCol = 0; iCol < limit; iCol++) {

				int elementSizeLimit = columnGroup.size();
				for (int iEl = 0; iEl < elementSizeLimit; iEl++) {
					Cell spacingCell = createColumnHeaderSpacing();
					resultTable.addCell(spacingCell);
					Cell cell = createSpannedHeaderCell(1, 1);
					cell.add(createHeaderParagraph(columnGroup.get(iEl).getName()));
					resultTable.addCell(cell);
				}
			}
		}
		// Header rows are counted from 0, so a two-row band passes 1.
		resultTable.setLastHeaderRow(rowSpan - 1);
	}

	private Paragraph createHeaderParagraph(String label) {
		Chunk c = new Chunk(label, getHeaderFont());
		Paragraph p = new Paragraph(c);
		p.setAlignment(Element.ALIGN_CENTER);
		return p;
	}

	private Paragraph createLabelParagraph(String label) {
		Chunk c = new Chunk(label, getLabelFont());
		Paragraph p = new Paragraph(c);
		p.setAlignment(Element.ALIGN_LEFT);
		return p;
	}

	/**
	 * A 5pt text rise makes the footnote mark a superscript.
	 */
	private Chunk createFootnoteNumberChunk(String s) {
		Chunk c = new Chunk(s, getFootnoteNumberFont());
		c.setTextRise(5.0f);
		return c;
	}
	
	private Paragraph createValueParagraph(String label, boolean isRightAlign) {
		Chunk c = new Chunk(label, getValueFont());
		Paragraph p = new Paragraph(c);
		if (isRightAlign) {
			p.setAlignment(Element.ALIGN_RIGHT);
		} else {
			p.setAlignment(Element.ALIGN_LEFT);
		}
		return p;
	}

	private Paragraph createTitleParagraph(String label) {
		Paragraph p = new Paragraph(label, getTitleFont());
		p.setAlignment(Element.ALIGN_CENTER);
		return p;
	}

	private void addEmptyHeaderCells(Table resultTable, int emptyHeaderNum, int row) {
		for (int iEmptyHeader = 0; iEmptyHeader < emptyHeaderNum; iEmptyHeader++) {
			resultTable.addCell(createSpannedHeaderCell(1, row));
		}
	}

	private Cell createSpannedHeaderCell(int colspan, int rowspan) {
		Cell cell = createColumnHeader();
		cell.setColspan(colspan);
		cell.setRowspan(rowspan);
		return cell;
	}

	/**
	 * Returns 0 when indentation is turned off. Otherwise it returns the deepest row-header depth,
	 * or -1 for a sheet that is not a HeaderInstanceSheet or has no rows. The rows are rescanned
	 * on every call, including once per row from outputRowHeader.
	 */
	protected int getRowHeaderMaxDepth() {
		TableSetting tableSetting = reportInfo.getTableSetting();
		if (tableSetting != null && !tableSetting.isIndent()) {
			// rows are not indented when the table setting disables indentation
			return 0;
		}
		int result = -1;
		if (this.sheet instanceof HeaderInstanceSheet) {
			HeaderInstanceSheet headerSheet = (HeaderInstanceSheet) this.sheet;
			int limit2 = headerSheet.getRowCount();
			for (int iRow = 0; iRow < limit2; iRow++) {
				int newDepth = headerSheet.getRowHeader(iRow).getDepth();
				if (newDepth > result) {
					result = newDepth;
				}
			}
		}
		return result;
	}

	protected void outputAllRows(Table resultTable) {
		int limit3 = sheet.getRowCount();
		for (int iRow = 0; iRow < limit3; iRow++) {
			outputRow(resultTable, iRow);
		}
	}

	protected void outputRow(Table resultTable, int index) {
		// Other sheet types add no cells for the row.
		if (sheet instanceof HeaderInstanceSheet) {
			outputRowHeader(resultTable, ((HeaderInstanceSheet) sheet).getRowHeader(index));
			outputValueRow(resultTable, index);
		}
	}

	/**
	 * Emits indent empty cells, then a label spanning maxDepth-indent+1 columns, so each row fills
	 * exactly maxDepth+1 columns. With maxDepth 2 and row depth 1 this gives one empty cell and a
	 * label spanning 2. With indentation off, both indent and maxDepth are 0, so the label spans
	 * one column.
	 */
	private void outputRowHeader(Table resultTable, InstanceSheetHeader sheetHeader) {
		int indent = sheetHeader.getDepth();
		TableSetting tableSetting = reportInfo.getTableSetting();
		if (tableSetting != null && !tableSetting.isIndent()) {
			// rows are not indented when the table setting disables indentation
			indent = 0;
		}
		int emptyLabelNum = 0;
		int maxDepth = getRowHeaderMaxDepth();
		// The cast requires an ElementDecl header object; a ClassCastException here reaches
		// outputBody, which wraps it.
		ElementDecl elementDecl = (ElementDecl) sheetHeader.getHeaderObject();
		EditorView editorView = reportInfo.getEditorView();
		String label = editorView.getLabelString(elementDecl);
		if (sheetHeader instanceof ElementDeclSheetHeader) {
			ElementDeclSheetHeader elementDeclSheetHeader = (ElementDeclSheetHeader) sheetHeader;
			// Label type 1 selects the total label; otherwise a preferred label is used if set;
			// otherwise the default label is kept.
			if (elementDeclSheetHeader.getLabelType() == 1) {
				label = editorView.getTotalLabelString(elementDecl);
			} else if (elementDeclSheetHeader.getPreferredLabel() != null) {
				label = editorView.getLabelString(elementDecl, elementDeclSheetHeader.getPreferredLabel());
			}
		}

		// output emptyLabel
		for (int iEmptyLabel = 0; iEmptyLabel < indent; iEmptyLabel++) {
			resultTable.addCell(createEmptyLabelCell());
		}

		// output Label
		Cell labelHeader = createLabelCell();
		labelHeader.setColspan(maxDepth - indent + 1);
		labelHeader.setHorizontalAlignment(Cell.ALIGN_LEFT);
		labelHeader.setVerticalAlignment(Cell.ALIGN_TOP);

		labelHeader.add(createLabelParagraph(label));
		resultTable.addCell(labelHeader);
	}

	/**
	 * Emits a spacing cell plus a value cell for each sheet column and element column, in the same
	 * order as the header band.
	 */
	private void outputValueRow(Table resultTable, int index) {
		InstanceElementColumnGroup columnGroup = reportInfo.getColumnGroup();
		int limit4 = sheet.getColumnCount();
		for (int iCol = 0; iCol < limit4; iCol++) {
			InstanceSheetValue value = sheet.getValue(index, iCol);
			int limit5 = columnGroup.size();
			for (int iEl = 0; iEl < limit5; iEl++) {
				resultTable.addCell(createValueSpacing());
				InstanceElementColumn column = columnGroup.get(iEl);
				resultTable.addCell(createValueCellFor(value, column));
			}
		}
	}

	private Cell createValueCellFor(InstanceSheetValue value, InstanceElementColumn column) {
		// Empty values and tuple declarations get a borderless blank cell, with no footnote marks.
		if (value.isEmpty() || value.getElementDecl().isTupleDecl()) {
			return createEmptyValueCell();
		} else {
			Cell valueCell = createValueCell();
			UserElement userElement = value.getUserElement();
			boolean isRightAlign = false;
			// Nil values are centered. Numeric items are right-aligned only in a ValueColumn;
			// other element columns of a numeric item stay left-aligned.
			if (userElement != null && userElement.isNil()) {
				valueCell.setHorizontalAlignment(Cell.ALIGN_CENTER);
			} else if (value.getElementDecl().isNumericItemDecl() && column instanceof ValueColumn) {
				valueCell.setHorizontalAlignment(Cell.ALIGN_RIGHT);
				isRightAlign = true;
			}
			fillValueCell(valueCell, column, value, isRightAlign);
			return valueCell;
		}
	}

	/**
	 * A nil value prints a centered "-" followed by its footnote marks. When the column yields a
	 * null string, the cell is left blank and its footnote marks are not shown.
	 */
	private void fillValueCell(Cell valueCell, InstanceElementColumn column, InstanceSheetValue value, boolean isRightAlign) {
		UserElement userElement = value.getUserElement();
		if (userElement != null && userElement.isNil()) {
			Chunk c = new Chunk("-", getValueFont());
			Paragraph p = new Paragraph(c);
			p.setAlignment(Element.ALIGN_CENTER);
			outputFootnoteElement(p, value.getUserElement());
			valueCell.add(p);
			return;
		}
		String valueStr = column.getStringValue(reportInfo.getValueHandlerManager(), value);
		if (valueStr != null) {
			Paragraph p = createValueParagraph(valueStr, isRightAlign);
			outputFootnoteElement(p, value.getUserElement());
			valueCell.add(p);
		}
	}

	/**
	 * Writes a "Footnotes:" heading and a two-column table of number and text. With no footnotes
	 * it writes nothing, not even the heading; add failures are ignored.
	 */
	protected void outputFootnoteList(Document doc) {
		if (!getFootnotes().hasNext()) {
			return;
		}
		reportInfo.getEditorView();
		
		// output Header
		Paragraph p = new Paragraph("\nFootnotes:", getTitleFont());
		p.setAlignment(Element.ALIGN_LEFT);
		try {
			doc.add(p);
		} catch (DocumentException e1) {
		}

		// for every Footnote
		Table footnoteTable = createFootnoteTable();
		Iterator footnotes = getFootnotes();
		while (footnotes.hasNext()) {
			Footnote footnote = (Footnote) footnotes.next();
			int index = getFootnoteIndex(footnote);
			// output footnoteNumber
			Cell footnoteNumberCell = createFootnoteCell();
			// The index is shown one-based, so numbering starts at *1 and matches the marks that
			// outputFootnoteElement puts on values.
			footnoteNumberCell.add(createValueParagraph("*" + (index + 1), false));
			footnoteTable.addCell(footnoteNumberCell);

			// output footnote
			String footnoteString = footnote.getFootnoteElementsAsString();
			Cell footnoteContentCell = createFootnoteCell();
			footnoteContentCell.add(createValueParagraph(footnoteString, false));
			footnoteTable.addCell(footnoteContentCell);
		}
		try {
			doc.add(footnoteTable);
		} catch (DocumentException e) {
		}
	}
	
	/**
	 * Appends a superscript "*n" mark to the value paragraph for each footnote linked to the
	 * element, using the same one-based numbering as the list.
	 */
	protected void outputFootnoteElement(Paragraph p, UserElement userElement) {
		Iterator iter = getFootnotesByUserElement(userElement);
		while (iter.hasNext()) {
			Footnote footnote = (Footnote)iter.next();
			int index = getFootnoteIndex(footnote);
			Chunk c = createFootnoteNumberChunk("*"+(index +1));
			p.add(c);
		}
	}

	public void outputReport(InstanceReportInfo reportInfo) {
		super.outputReport(reportInfo);
		if (ownsDocument) {
			// Only an owned document is closed; a shared one stays open for its caller.
			doc.close();
		}
	}

	protected Font getDefaultFont() {
		return defaultFont;
	}

	protected Font getValueFont() {
		return valueFont;
	}

	protected Font getHeaderFont() {
		return headerFont;
	}

	protected Font getLabelFont() {
		return labelFont;
	}

	protected Font getFootnoteNumberFont() {
		return footnoteNumberFont;
	}
	
	protected Font getTitleFont() {
		return titleFont;
	}
}
