package com.belnonex.xml.xbrl.diff.xmlss;

import com.belnonex.xml.xbrl.diff.xmlss.model.AutoFilter;
import com.belnonex.xml.xbrl.diff.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.ColorPalette;
import com.belnonex.xml.xbrl.diff.xmlss.model.Column;
import com.belnonex.xml.xbrl.diff.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.diff.xmlss.model.Row;
import com.belnonex.xml.xbrl.diff.xmlss.model.RowList;
import com.belnonex.xml.xbrl.diff.xmlss.model.Style;
import com.belnonex.xml.xbrl.diff.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.diff.xmlss.model.Table;
import com.belnonex.xml.xbrl.diff.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.diff.xmlss.model.WorkbookOptions;
import com.belnonex.xml.xbrl.diff.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.diff.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.diff.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.diff.xmlss.model.WorksheetOptions;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;

/**
 * <p>XMLSpreadSheetDOMWriter generates DOM tree for XMLSS from XMLSpreadsheet model class. </p>
 **/
public class XMLSpreadSheetDOMWriter{

	/**
	 * <p>Write DOM tree of XMLSS format document.</p>
	 * @param xmlDocument Target <code>org.w3c.dom.Document</code>.
	 * @param workbook Xml spread sheet model.
	 **/
	public static void write(Document xmlDocument, Workbook workbook){
		// Appended before the root element so the processing instruction precedes Workbook in the
		// serialized file. A Document takes only one element child, so write needs a document that
		// has no root yet.
		ProcessingInstruction pi = xmlDocument.createProcessingInstruction("mso-application", "progid=\"Excel.Sheet\"");
		xmlDocument.appendChild(pi);

		//create document
		Element root = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Workbook");
		// These plain attributes declare the default namespace and the o, x, ss and html prefixes
		// used by the qualified attribute names written below.
		root.setAttribute("xmlns", "urn:schemas-microsoft-com:office:spreadsheet");
		root.setAttribute("xmlns:o", "urn:schemas-microsoft-com:office:office");
		root.setAttribute("xmlns:x", "urn:schemas-microsoft-com:office:excel");
		root.setAttribute("xmlns:ss", "urn:schemas-microsoft-com:office:spreadsheet");
		root.setAttribute("xmlns:html", "http://www.w3.org/TR/REC-html40");
		xmlDocument.appendChild(root);

		//workbook properties
		createWorkbookProperties(xmlDocument, root, workbook.getWorkbookProperties());

		// workbook settings
		createWorkbookSettings(xmlDocument, root, workbook.getStyles());

		//WorkbookOptions
		createWorkbookOption(xmlDocument, root, workbook.getWorkbookOptions());

		//styles
		createStyles(xmlDocument, root, workbook.getStyles());

		//worksheet
		WorksheetList wsl = workbook.getWorksheets();
		// Worksheets are written last and in list order, after DocumentProperties, the optional
		// OfficeDocumentSettings, ExcelWorkbook and Styles. The call order in this method fixes
		// the child order of Workbook.
		for(int i = 0; i < wsl.size(); i++){
			createWorksheet(xmlDocument, root, wsl.get(i));
		}
	}

	private static void createWorkbookProperties(Document xmlDocument, Element parentNode, WorkbookProperties workbookProps){
		Element docProps = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "DocumentProperties");
		docProps.setAttribute("xmlns", "urn:schemas-microsoft-com:office:office");
		parentNode.appendChild(docProps);

		Element child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Author");
		child.appendChild(xmlDocument.createTextNode(workbookProps.getAuthor()));
		docProps.appendChild(child);

		child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Created");
		child.appendChild(xmlDocument.createTextNode(workbookProps.getCreated()));
		docProps.appendChild(child);

		child =  xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Company");
		child.appendChild(xmlDocument.createTextNode(workbookProps.getCompany()));
		docProps.appendChild(child);

		child =  xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Version");
		child.appendChild(xmlDocument.createTextNode(workbookProps.getVersion()));
		docProps.appendChild(child);
	}

	private static void createWorkbookSettings(Document xmlDocument, Element parentNode, StyleTable styleTable){
		Element docSets = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "OfficeDocumentSettings");
		docSets.setAttribute("xmlns", "urn:schemas-microsoft-com:office:office");
		
		// Gathers every distinct interior and font colour across all styles. Strings that are not
		// "#" plus six hex digits give null from getColor and are ignored. Duplicates are filtered
		// with Color.equals, so "#ff0000" and "#FF0000" count once.
		Iterator iter = styleTable.getStyleNames();
		List userColors = new ArrayList();
		while(iter.hasNext()){
			String styleID = (String)iter.next();
			Style style = styleTable.getStyle(styleID);
			String interior = style.getInteriorColor();
			if(interior != null){
				Color c = getColor(interior);
				if(c != null && !userColors.contains(c)){
					userColors.add(c);
				}
			}
			String font = style.getFontColor();
			if(font != null){
				Color c = getColor(font);
				if(c != null && !userColors.contains(c)){
					userColors.add(c);
				}
			}
		}
		
		ColorPalette palette = new ColorPalette();
		palette.replaceColors(userColors);
		Element colors = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Colors");
		docSets.appendChild(colors);
		// Only palette entries reported as replaced are written. Index is one-based, so slot 0
		// becomes Index 1.
		for(int i = 0; i < palette.getColorCount(); i++){
			if(palette.isReplaced(i)){
				Element color = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Color");
				colors.appendChild(color);
				Element index = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "Index");
				index.appendChild(xmlDocument.createTextNode(String.valueOf(i + 1)));
				color.appendChild(index);
				Element rgb = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:office", "RGB");
				rgb.appendChild(xmlDocument.createTextNode(getColorString(palette.getColor(i))));
				color.appendChild(rgb);
			}
		}
		
		// The settings element is attached only when at least one colour was written, so an empty
		// OfficeDocumentSettings never appears. It is attached last here, yet still lands between
		// DocumentProperties and ExcelWorkbook because write calls this method between the two.
		if(colors.getChildNodes().getLength() > 0){
			parentNode.appendChild(docSets);
		}
	}
	
	/**
	 * Produces "#RRGGBB" in upper case with two digits per channel. Example: Color(255, 0, 10)
	 * gives "#FF000A".
	 */
	public static String getColorString(Color color){
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		StringBuffer sb = new StringBuffer();
		sb.append("#").append(toHexString(r, 2)).append(toHexString(g, 2)).append(toHexString(b, 2));
		return sb.toString();
	}
	
	/**
	 * Left-pads with zeros, then keeps the last digit characters. Example: 10 with digit 2 gives
	 * "A", then "0A". A value wider than digit keeps only its low-order digits, so 0x1FF gives
	 * "FF".
	 */
	private static String toHexString(int value, int digit){
		String hex = Integer.toHexString(value).toUpperCase();
		if(hex.length() < digit){
			for(int i = 0; i < digit - 1; i++){
				hex = new StringBuffer().append("0").append(hex).toString();
			}
		}
		return hex.substring(hex.length() - digit, hex.length());
	}
	
	/**
	 * Accepts only "#" followed by exactly six hex digits, in either case; anything else returns
	 * null. value must not be null. Example: "#ff000a" gives Color(255, 0, 10).
	 */
	public static Color getColor(String value){
		value = value.toUpperCase();
		if(value.length() != 7 || !value.matches("#[0-9A-F]+")){
			return null;
		}else{
			String r = value.substring(1, 3);
			String g = value.substring(3, 5);
			String b = value.substring(5, 7);
			return new Color(Integer.parseInt(r, 16), Integer.parseInt(g, 16), Integer.parseInt(b, 16));
		}
	}

	private static void createWorkbookOption(Document xmlDocument, Element parentNode, WorkbookOptions options){
		Element excelBook = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ExcelWorkbook");
		excelBook.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");
		parentNode.appendChild(excelBook);

		Element child;

		// Window height, width and position are written together or not at all. ActiveSheet,
		// FirstVisibleSheet and the two protection flags are always written.
		if(options.isWindowSizeSpecified()){
			//height
			child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowHeight");
			child.appendChild(xmlDocument.createTextNode(Integer.toString(options.getWindowH())));
			excelBook.appendChild(child);

			//width
			child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowWidth");
			child.appendChild(xmlDocument.createTextNode(Integer.toString(options.getWindowW())));
			excelBook.appendChild(child);

			//left
			child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowTopX");
			child.appendChild(xmlDocument.createTextNode(Integer.toString(options.getWindowX())));
			excelBook.appendChild(child);

			//top
			child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "WindowTopY");
			child.appendChild(xmlDocument.createTextNode(Integer.toString(options.getWindowY())));
			excelBook.appendChild(child);
		}

		//active sheet
		child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveSheet");
		child.appendChild(xmlDocument.createTextNode(Integer.toString(options.getActiveSheet())));
		excelBook.appendChild(child);

		child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "FirstVisibleSheet");
		child.appendChild(xmlDocument.createTextNode(Integer.toString(options.getFirstVisibleSheet())));
		excelBook.appendChild(child);

		child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ProtectStructure");
		// Booleans are written as "True" or "False".
		child.appendChild(xmlDocument.createTextNode(options.protectStructure()?"True":"False"));
		excelBook.appendChild(child);

		child = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ProtectWindows");
		child.appendChild(xmlDocument.createTextNode(options.protectWindows()?"True":"False"));
		excelBook.appendChild(child);
	}

	private static void createStyles(Document xmlDocument, Element parentNode, StyleTable styletable){
		Element styles = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Styles");
		parentNode.appendChild(styles);

		Iterator iter = styletable.getStyleNames();
		while(iter.hasNext()){
			String styleID = (String)iter.next();
			Style style = styletable.getStyle(styleID);
			createStyle(xmlDocument, styles, style);
		}
	}

	private static void createStyle(Document xmlDocument, Element parentNode, Style style){
		Element root = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Style");
		parentNode.appendChild(root);
		// ss:ID is always set. Every other attribute in this method is written only when its
		// string is non-null and non-empty, or, for numbers and flags, only when positive or true.
		root.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ID", style.getID());

		String name = style.getName();
		if(name != null && name.length() != 0){
			root.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Name", name);
		}

		//Alignment
		if(style.isAlignment()){
			Element alignment = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Alignment");
			root.appendChild(alignment);

			//horizontal
			String hAlignment = style.gethAlignment();
			if(hAlignment != null && hAlignment.length() != 0){
				alignment.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Horizontal", hAlignment);
			}

			//vertical
			String vAlignment = style.getvAlignment();
			if(vAlignment != null && vAlignment.length() != 0){
				alignment.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Vertical", vAlignment);
			}

			//wrapping
			String wrapText = style.getWrapText();
			if(wrapText != null && wrapText.length() != 0){
				alignment.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:WrapText", wrapText);
			}
			//indent
			int hIndent = style.gethIndent();
			// An indent of zero or less writes no ss:Indent.
			if(hIndent > 0){
				alignment.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Indent", String.valueOf(hIndent));
			}
		}

		//Border
		if(style.isBorder()){
			// Border children are written in the order Top, Bottom, Right, Left, each only when
			// that side is enabled.
			Element borders = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Borders");
			root.appendChild(borders);

			//Top Border
			if(style.isTopBorder()){
				Element border = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
				border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Top");

				String lineStyle = style.getTopBorderLineStyle();
				if(lineStyle != null && lineStyle.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", lineStyle);
				}

				String weight = style.getTopBorderWeight();
				if(weight != null && weight.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", weight);
				}

				String color = style.getTopBorderColor();
				if(color != null && color.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", color);
				}
				borders.appendChild(border);
			}

			//Bottom Border
			if(style.isBottomBorder()){
				Element border = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
				border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Bottom");

				String lineStyle = style.getBottomBorderLineStyle();
				if(lineStyle != null && lineStyle.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", lineStyle);
				}

				String weight = style.getBottomBorderWeight();
				if(weight != null && weight.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", weight);
				}

				String color = style.getBottomBorderColor();
				if(color != null && color.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", color);
				}
				borders.appendChild(border);
			}

			//Right Border
			if(style.isRightBorder()){
				Element border = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
				border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Right");

				String lineStyle = style.getRightBorderLineStyle();
				if(lineStyle != null && lineStyle.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", lineStyle);
				}

				String weight = style.getRightBorderWeight();
				if(weight != null && weight.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", weight);
				}

				String color = style.getRightBorderColor();
				if(color != null && color.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", color);
				}
				borders.appendChild(border);
			}

			//Left Border
			if(style.isLeftBorder()){
				Element border = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Border");
				border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Position", "Left");

				String lineStyle = style.getLeftBorderLineStyle();
				if(lineStyle != null && lineStyle.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:LineStyle", lineStyle);
				}

				String weight = style.getLeftBorderWeight();
				if(weight != null && weight.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Weight", weight);
				}

				String color = style.getLeftBorderColor();
				if(color != null && color.length() != 0){
					border.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", color);
				}
				borders.appendChild(border);
			}
		}

		//Font
		if(style.isFont()){
			Element font = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Font");

			//Font name
			String fontName = style.getFontName();
			if(fontName != null && fontName.length() != 0){
				font.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:FontName", fontName);
			}

			//Charset
			String charset = style.getFontCharset();
			if(charset != null && charset.length() != 0){
				// Charset and family belong to the excel namespace, hence the x prefix, unlike the
				// other font attributes.
				font.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:CharSet", charset);
			}

			//Family
			String family = style.getFontFamily();
			if(family != null && family.length() != 0){
				font.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:Family", family);
			}

			//size
			String fontSize = style.getFontSize();
			if(fontSize != null && fontSize.length() != 0){
				font.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Size", fontSize);
			}

			//color
			String color = style.getFontColor();
			if(color != null && color.length() != 0){
				font.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", color);
			}

			//Bold
			if(style.isFontBold()){
				// Bold and italic are written as "1" only when set; no attribute is written
				// otherwise.
				font.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Bold", "1");
			}

			//Italic
			if(style.isFontItalic()){
				font.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Italic", "1");
			}

			//underline
			String underline = style.getFontUnderline();
			if(underline != null && underline.length() != 0){
				font.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Underline", underline);
			}
			root.appendChild(font);
		}

		//Interior
		if(style.isInterior()){
			Element inter = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Interior");

			String color = style.getInteriorColor();
			if(color != null && color.length() != 0){
				inter.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Color", color);
			}

			String pattern = style.getInteriorPattern();
			if(pattern != null && pattern.length() != 0){
				inter.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Pattern", pattern);
			}
			root.appendChild(inter);
		}

		if(style.isNumberFormat()){
			Element nfp = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "NumberFormat");
			root.appendChild(nfp);
			String badge = style.getNumberFormatPattern();
			if(badge != null && badge.length() != 0){
				nfp.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Format", badge);
			}
		}

		// Writes a Protection element with no attributes.
		if(style.isProtection()){
			Element protection = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Protection");
			root.appendChild(protection);
			String protect = style.getNumberFormatPattern();
			//?doesn't define usage of NumberFormatPattern
		}
	}

	/**
	 * Children of Worksheet are written as Table, WorksheetOptions, then AutoFilter when that is
	 * enabled.
	 */
	private static void createWorksheet(Document xmlDocument, Element parentNode, Worksheet worksheet){
		Element root = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Worksheet");
		root.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Name", worksheet.getName());
		parentNode.appendChild(root);

		//Table
		createTable(xmlDocument, root, worksheet.getTable());
		
		//Worksheet Options
		createWorksheetOptions(xmlDocument, root, worksheet.getWorksheetOptions());
		
		//Auto Filter
		createAutoFilter(xmlDocument, root, worksheet.getAutoFilter());
	}
	
	private static void createTable(Document xmlDocument, Element parentNode, Table table){
		Element tableNode = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Table");

		//ExpandedColumnCount
		int eColumnCount = table.getExpandedColumnCount();
		// ExpandedColumnCount, ExpandedRowCount, FullColumns and FullRows are always written. The
		// string attributes that follow are written only when non-empty.
		tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ExpandedColumnCount", Integer.toString(eColumnCount));
		
		//ExpandedRowCount
		tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:ExpandedRowCount", Integer.toString(table.getExpandedRowCount()));

		//FullColumns
		tableNode.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:FullColumns", Integer.toString(table.getFullColumns()));

		//FullRows
		tableNode.setAttributeNS("urn:schemas-microsoft-com:office:excel", "x:FullRows", Integer.toString(table.getFullRows()));

		//DefaultColumnWidth
		String defaultColumnWidth = table.getDefaultColumnWidth();
		if(defaultColumnWidth != null && defaultColumnWidth.length() > 0){
			tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:DefaultColumnWidth", defaultColumnWidth);
		}

		//DefaultRowHeight
		String defaultRowHeight = table.getDefaultRowHeight();
		if(defaultRowHeight != null && defaultRowHeight.length() > 0){
			tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:DefaultRowHeight", defaultRowHeight);
		}

		//StyleID
		String sid = table.getStyleID();
		if(sid != null && sid.length() > 0){
			tableNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", sid);
		}

		parentNode.appendChild(tableNode);

		//Columns
		ColumnList cols = table.getCols();
		// Write listed columns up to eColumnCount; missing ones are filled with defaults below.
		int eSize;
		// Writes at most eColumnCount listed columns; extra entries in cols are not emitted.
		if(eColumnCount > cols.size()){
			eSize = cols.size();
		}else{
			eSize = eColumnCount;
		}
		for(int i = 0; i < eSize; i++){
			Column col = cols.get(i);

			Element colNode = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Column");
			tableNode.appendChild(colNode);

			//AutoFitWidth
			String autoFitWidth = col.getAutoFitWidth();
			if(autoFitWidth != null && autoFitWidth.length() > 0){
				colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:AutoFitWidth", autoFitWidth);
			}

			//Width
			String width = col.getWidth();
			if(width != null && width.length() > 0){
				colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Width", width);
			}

			//StyleID
			String styleID = col.getStyleID();
			if(styleID != null && styleID.length() > 0){
				colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", styleID);
			}

			//Index
			if(col.getIndex() > i){
				colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Index", Integer.toString(col.getIndex()));
			}
		}
		// Pads with default columns up to eColumnCount. Example: eColumnCount 5 with 3 listed
		// columns gives 3 described columns plus 2 with AutoFitWidth 0 and Width 54.
		if(eColumnCount > cols.size()){
			for(int i = cols.size(); i < eColumnCount; i++){
				Element colNode = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Column");
				tableNode.appendChild(colNode);
				colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:AutoFitWidth", "0");
				colNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Width", "54" );
			}
		}

		//Rows
		RowList rows = table.getRows();
		for(int i = 0; i < rows.size(); i++){
			Row row = rows.get(i);
			// Skip rows beyond excel's limit of 65536
			if(i + 1 > 65536 || row.getIndex() > 65536){
				continue;
			}
			int n = i + 1;
			Element rowNode = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Row");
			tableNode.appendChild(rowNode);

			//AutoFitHeight
			String autoFitHeight = row.getAutoFitHeight();
			if(autoFitHeight != null && autoFitHeight.length() > 0){
				rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:AutoFitHeight", autoFitHeight);
			}

			//Height
			String height = row.getHeight();
			if(height != null && height.length() > 0){
				rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Height", height);
			}

			//Index
			if(row.getIndex() > n){
				rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Index", Integer.toString(row.getIndex()));
				// n follows the explicit index so the MergeDown clamp below is measured from the
				// row's real position, not its place in the list.
				n = row.getIndex();
			}

			//StyleID
			String styleID = row.getStyleID();
			if(styleID != null && styleID.length() > 0){
				rowNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", styleID);
			}

			//Cells
			for(int j = 0; j < row.size(); j++){
				Cell cell = row.get(j);
				//skip cells beyond excel's limit of 256
				if(j + 1 > 256 || cell.getIndex() > 256){
					continue;
				}
				int m = j + 1;

				Element cellNode = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Cell");
				rowNode.appendChild(cellNode);

				//StyleID
				String cstyleID = cell.getStyleID();
				if(cstyleID != null && cstyleID.length() > 0){
					cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:StyleID", cstyleID);
				}

				//Index
				if(cell.getIndex() > j + 1){
					cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Index", Integer.toString(cell.getIndex()));
					m = cell.getIndex();
				}

				//MergeAcross and MergeDown
				int mergeRight = cell.getMergeAcross();
				// Clamps the merge span against the 256-column limit, measured from the cell's
				// actual column m. Example: m = 250 with MergeAcross 10 becomes 256 - 250 - 1 = 5.
				if((m + mergeRight) > 256){
					mergeRight = 256 - m - 1;
				}
				int mergeDown  = cell.getMergeDown();
				// Same clamp for rows against 65536, measured from n, the row's actual index.
				// Example: n = 65530 with MergeDown 10 becomes 5.
				if((n + mergeDown) > 65536){
					mergeDown = 65536 - n - 1;
				}
				if(mergeRight > 0){
					cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:MergeAcross", Integer.toString(mergeRight));
				}
				if(mergeDown > 0){
					cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:MergeDown", Integer.toString(mergeDown));
				}

				//Formula
				String formula = cell.getFormula();
				if(formula != null && formula.length() > 0){
					cellNode.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Formula", formula);
				}

				//Data
				Element data = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Data");
				cellNode.appendChild(data);

				//type
				String type = cell.getType();
				if(type != null && type.length() > 0){
					data.setAttributeNS("urn:schemas-microsoft-com:office:spreadsheet", "ss:Type", type);
				}

				DocumentFragment psv =  cell.getValueElements();
				String value = cell.getValue();
				// Value elements take priority over the plain string value. When neither is
				// present, the Data element is still written but left empty.
				if(psv != null && psv.hasChildNodes()){
					// importNode makes a deep copy owned by xmlDocument, which DOM requires before
					// nodes from another document can be appended. Trimming then changes only the
					// copy, not the fragment held by the cell.
					Node cloned = xmlDocument.importNode(psv, true);
					trimText(cloned);
					data.appendChild(cloned);
				}else if(value != null && value.length() > 0){
					// if value's length exceeds 32767, truncate it to 32767.
					//  excel can't import cell value of which length exceeding 32767
					if(value.length() > 32767){
						// Keeps 32764 characters and adds "...", so the result is exactly 32767
						// characters long.
						value = new StringBuffer().append(value.substring(0, 32764)).append("...").toString();//32767 - 3
					}
					data.appendChild(xmlDocument.createTextNode(value));
				}

				//Comment
				String comment = cell.getComment();
				// Comments are cut to 32767 characters the same way as values and written as an
				// 8-point html:Font inside Comment and Data.
				if(comment != null && comment.length() > 0){
					if(comment.length() > 32767){
						comment = new StringBuffer().append(comment.substring(0, 32764)).append("...").toString();
					}
					Element cmt = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Comment");
					cellNode.appendChild(cmt);
					Element dt = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:spreadsheet", "Data");
					cmt.appendChild(dt);
					Element font = xmlDocument.createElementNS("http://www.w3.org/TR/REC-html40", "html:Font");
					font.setAttributeNS("xmlns:html", "html:Size", "8");
					dt.appendChild(font);
					font.appendChild(xmlDocument.createTextNode(comment));
				}
			}
		}
	}
	
	private static void trimText(Node node){
		Count c = new Count();
		trimText(node, c);
	}
	
	/**
	 * Walks the subtree in document order and keeps one running total of text length across all
	 * text nodes, so the whole cell value, not each node, is held to 32767 characters. Once the
	 * total is reached, every later text node is emptied. The node that crosses the limit is cut,
	 * with "..." appended when at least three characters of room remain.
	 */
	private static void trimText(Node node, Count count){
		if(node.getNodeType() == Node.TEXT_NODE){
			String nodeValue = node.getNodeValue();
			if(nodeValue != null){
				if(count.m_count >= 32767){
					nodeValue = "";		
					node.setNodeValue(nodeValue);
				}else if(count.m_count + nodeValue.length() > 32767){
					// Example: with 32760 already counted and a 20-character node, the room minus
					// the ellipsis is 4. The node becomes 4 characters plus "..." and the total
					// reaches exactly 32767. With 32766 counted, the room minus three is negative,
					// so the node is cut to 1 character with no ellipsis.
					if((32767 - count.m_count - 3 >= 0) && (32767 - count.m_count - 3 < nodeValue.length())){
						nodeValue = new StringBuffer().append(nodeValue.substring(0, 32767 - count.m_count - 3)).append("...").toString();
					}else{
						nodeValue = nodeValue.substring(0, 32767 - count.m_count);
					}
					node.setNodeValue(nodeValue);
				}
				// Counts the possibly shortened value, so after a cut the total equals 32767 and
				// the first branch blanks every node that follows.
				count.m_count += nodeValue.length();
			}
		}else{
			NodeList nlist = node.getChildNodes();
			int nchild = nlist.getLength();
			for(int i = 0; i < nchild; i++){
				trimText(nlist.item(i), count);
			}			
		}
	}
	
	/**
	 * Mutable holder so every recursive call adds to the same running total; an int parameter
	 * would not carry the total back to the caller.
	 */
	private static class Count{
		int m_count = 0;
	}

	private static void createWorksheetOptions(Document xmlDocument, Element parentNode, WorksheetOptions wso){
		Element options = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "WorksheetOptions");
			options.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");
		parentNode.appendChild(options);
		
		Element item;
		
		//Selected
		if(wso.isSelected()){
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Selected");
			options.appendChild(item);
		}
		
		//DoNotDisplayGridlines
		if(wso.isNoGridLine()){
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "DoNotDisplayGridlines");
			options.appendChild(item);
		}
		
		//ActiveCol
		boolean activeColExists = false;
		int activeCol = wso.getActiveColumn();
		Element activeColElement = null;
		if(activeCol > 0){
			activeColElement = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveCol");
			activeColElement.appendChild(xmlDocument.createTextNode(Integer.toString(activeCol)));
			activeColExists = true;
		}

		//ActiveRow
		boolean activeRowExists = false;
		int activeRow = wso.getActiveRow();
		Element activeRowElement = null;
		if(activeRow > 0){
			activeRowElement = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ActiveRow");
			activeRowElement.appendChild(xmlDocument.createTextNode(Integer.toString(activeRow)));
			activeRowExists = true;
		}
		
		// FreezePanes and FrozenNoSplit are always written as a pair.
		if(wso.isSplit()){
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "FreezePanes");
			options.appendChild(item);
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "FrozenNoSplit");
			options.appendChild(item);
		}
		
		// -1 marks no split. Any other value, including 0, is written both as SplitHorizontal and
		// as TopRowBottomPane.
		if(wso.getSplitHorizontal() != -1){
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "SplitHorizontal");
			options.appendChild(item);
			item.appendChild(xmlDocument.createTextNode(Integer.toString(wso.getSplitHorizontal())));
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "TopRowBottomPane");
			options.appendChild(item);
			item.appendChild(xmlDocument.createTextNode(Integer.toString(wso.getSplitHorizontal())));
		}
		
		if(wso.getSplitVertical() != -1){
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "SplitVertical");
			options.appendChild(item);
			item.appendChild(xmlDocument.createTextNode(Integer.toString(wso.getSplitVertical())));
			item = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "LeftColumnRightPane");
			options.appendChild(item);
			item.appendChild(xmlDocument.createTextNode(Integer.toString(wso.getSplitVertical())));
		}
		
		Element pane, number;
		// ActivePane is 2 for a horizontal split, 1 for a vertical split only, and 0 for four
		// panes. The active row and column go into the last Pane listed, whose Number matches
		// ActivePane.
		Element activePaneElement = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "ActivePane");
		if(wso.getSplitVertical() == -1){			
			if(wso.getSplitHorizontal() == -1){	// no split
				// With no split, a Pane is written only when both an active row and an active
				// column are positive; one alone is dropped.
				if(activeRowExists && activeColExists){
					Element panes = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
					options.appendChild(panes);
					Element panee = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
					panes.appendChild(panee);
					number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
					panee.appendChild(number);
					number.appendChild(xmlDocument.createTextNode("3"));
					panee.appendChild(activeRowElement);
					panee.appendChild(activeColElement);
				}
			}else{	// Horizontal split
				options.appendChild(activePaneElement);
				activePaneElement.appendChild(xmlDocument.createTextNode("2"));
				
				Element panes = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
				options.appendChild(panes);
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("3"));
				
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("2"));
				if(activeRowExists){
					pane.appendChild(activeRowElement);
				}
				if(activeColExists){
					pane.appendChild(activeColElement);
				}
			}
		}else{
			if(wso.getSplitHorizontal() == -1){	// only vertical split
				options.appendChild(activePaneElement);
				activePaneElement.appendChild(xmlDocument.createTextNode("1"));

				Element panes = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
				options.appendChild(panes);
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("3"));
				
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("1"));
				if(activeRowExists){
					pane.appendChild(activeRowElement);
				}
				if(activeColExists){
					pane.appendChild(activeColElement);
				}
			}else{ // both-split(divided to four)
				options.appendChild(activePaneElement);
				activePaneElement.appendChild(xmlDocument.createTextNode("0"));

				Element panes = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Panes");
				options.appendChild(panes);
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("3"));
				
				// 2nd pane
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("2"));
				
				// 3rd pane
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("1"));

				// 4th pane
				pane = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Pane");
				panes.appendChild(pane);
				number = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "Number");
				pane.appendChild(number);
				number.appendChild(xmlDocument.createTextNode("0"));
				if(activeRowExists){
					pane.appendChild(activeRowElement);
				}
				if(activeColExists){
					pane.appendChild(activeColElement);
				}
			}
		}
	}
	
	private static void createAutoFilter(Document xmlDocument, Element parentNode, AutoFilter af){
		// Nothing is written when the filter is null or turned off.
		if(af != null && af.isAutoFilterOn()){
			Element root = xmlDocument.createElementNS("urn:schemas-microsoft-com:office:excel", "AutoFilter");
				root.setAttribute("xmlns", "urn:schemas-microsoft-com:office:excel");
			
			StringBuffer sb = new StringBuffer();
			// Range is in R1C1 notation. Example: start row 1, column 1, end row 10, column 4
			// gives "R1C1:R10C4".
			sb.append("R").append(af.getStartRow()).append("C")
				.append(af.getStartColumn()).append(":R")
				.append(af.getEndRow()).append("C")
				.append(af.getEndColumn());
				
			root.setAttributeNS("urn:schemas-microsoft-com:office:excel","x:Range", sb.toString());
			parentNode.appendChild(root);
		}
	}

}
