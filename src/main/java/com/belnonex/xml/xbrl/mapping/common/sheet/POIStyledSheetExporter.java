/*
 * Writes the sheets of a Book into an Apache POI workbook: a new .xls (HSSF) or .xlsx (XSSF) one,
 * or a workbook passed in. For each sheet, exportSheet sets column widths and row heights, then
 * walks every visible cell and writes a number or plain text, merged regions, cell comments,
 * document hyperlinks and drop-down validations; row groups and, on XSSF only, sheet protection
 * come last. Cell styles and fonts come from a StyleManager picked by workbook type, which turns
 * each distinct GridCellStyle or GridCellFont into one workbook style or font and caches it for
 * the whole export. Drop-down choices are stored as rows on one hidden sheet, which is moved to
 * the end once all sheets are written. Document properties are copied only into XSSF workbooks,
 * and a static RGB-to-indexed-colour table, shared by all calls, is rebuilt at the start of every
 * export.
 */
package com.belnonex.xml.xbrl.mapping.common.sheet;

import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellDropDownList;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellGroup;
import com.belnonex.xml.xbrl.swing.grid.GridCellHyperlink;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.ObjectGridCell;
import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetProtection;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.BookProperties;
import com.belnonex.xml.xbrl.util.csv.CoreProperties;
import com.belnonex.xml.xbrl.util.csv.CustomProperties;

import java.awt.Color;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.POIXMLProperties;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetProtection;

public class POIStyledSheetExporter {
	/**
	 * Caps for .xls output: exportSheet writes at most this many columns and MAX_ROW_COUNT rows,
	 * so a 300-column sheet keeps columns 0 to 254; exportDropDownSheet uses the same pair to
	 * bound its row search and the number of choices per row.
	 */
	private static final int MAX_COLUMN_COUNT = 255;
	private static final int MAX_ROW_COUNT = 65535;
	
	/**
	 * The same caps for .xlsx output, chosen whenever the workbook is an XSSFWorkbook.
	 */
	private static final int MAX_COLUMN_COUNT_2007 = 16383;
	private static final int MAX_ROW_COUNT_2007 = 1048575;
	
	//1セルに出力する文字数の上限（システムプロパティで変更可）
	private static final int MAX_STRING_LENGTH = System.getProperty("MAX_STRING_LENGTH_IN_ONE_CELL_IN_EXCEL") != null ? Integer.parseInt(System.getProperty("MAX_STRING_LENGTH_IN_ONE_CELL_IN_EXCEL")) : 1024;
	
	//コメントの文字数が300を超える場合のコメント列の幅とコメント行の高さ
	private static final int MAX_COMMENT_COLUMN_WIDTH = 20000;
	private static final int MAX_COMMENT_ROW_HEIGHT = 3000;
	
	/**
	 * Target comment box size for comments of 300 characters or fewer: width in POI column units
	 * (1/256 of a character) and height in twips, the units that sheet.getColumnWidth and
	 * Row.getHeight return and that the anchor loops sum against.
	 */
	private static final int NORMAL_COMMENT_COLUMN_WIDTH = 7500;
	private static final int NORMAL_COMMENT_ROW_HEIGHT = 1500;
	
	
	/**
	 * The hidden sheet holding drop-down choices; one such sheet serves every sheet of a workbook
	 * and is found by this name when it is moved last.
	 */
	private static final String DROP_DOWN_SHEETNAME = "_dropDownSheet";
	
	//xssf用のIndexColorMap
	private static Hashtable xffsColorTbl = new Hashtable();
	/**
	 * For each IndexedColors constant that also has an HSSF colour at the same index, maps that
	 * colour's nine-digit RGB key to the index; the table is static, so every export clears and
	 * refills the one instance all calls share.
	 */
	private static void createXssfColorTable(){
		xffsColorTbl.clear();
		
		IndexedColors[] xssfIndexedColors = IndexedColors.values();
		for (IndexedColors indexedColor : xssfIndexedColors) {
			// getIndexHash is keyed by Integer index, so the short index is widened to int and
			// autoboxed to a matching key; constants with no HSSF colour are skipped.
			HSSFColor hssfColor = (HSSFColor)getIndexHash().get((int) indexedColor.getIndex());
			if(hssfColor != null){
				short[] rgb = hssfColor.getTriplet();
				xffsColorTbl.put(createRGBToKeyString(rgb[0], rgb[1], rgb[2]) ,(int) indexedColor.getIndex());
			}
		}
	}
	
	//HSSFColor.getIndexHashをリフレクションで呼び出す
	private static Map getIndexHash(){
		Map indexHash = null;
		// Any reflection failure prints its stack trace and leaves indexHash null, which is then
		// returned as is.
		try {
			Method getIndexHashMethod = HSSFColor.class.getDeclaredMethod("getIndexHash");
			indexHash = (Map)getIndexHashMethod.invoke(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return indexHash;
	}
	
	//ClientAnchor.setAnchorTypeをリフレクションで呼び出す
	private static void setAnchorType(ClientAnchor clientAnchor, String anchorName){
		// A null anchor is ignored. Enum.valueOf resolves the name against ClientAnchor.AnchorType
		// and the setter is looked up by that enum's class; a name that is not a constant throws
		// IllegalArgumentException, which is caught and printed, leaving the anchor type
		// unchanged.
		if(clientAnchor == null){ return; }
		Class clsCA = ClientAnchor.class; 
		Class clsATypeEnum = ClientAnchor.AnchorType.class;
		Object aType = null;
		try {
			aType = Enum.valueOf(clsATypeEnum, anchorName);
			Method setAnchorTypeMethod = clsCA.getDeclaredMethod("setAnchorType", new Class[]{aType.getClass()});
			setAnchorTypeMethod.invoke(clientAnchor, new Object[] {aType});
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//RGBから色情報が内包されているkeyをString値で返す
	private static String createRGBToKeyString(int red, int green, int blue){
		// Each component is zero-padded to three digits, so (255, 0, 128) gives "255000128"; the
		// fixed width keeps keys distinct, since (1, 23, 4) and (12, 3, 4) give "001023004" and
		// "012003004".
		StringBuilder keyString = new StringBuilder();
		keyString.append(String.format("%1$03d", red));
		keyString.append(String.format("%1$03d", green));
		keyString.append(String.format("%1$03d", blue));
		return keyString.toString();
	};

	/**
	 * forceXssf is false here, so the overload always builds an HSSFWorkbook and the cast holds.
	 */
	public static final HSSFWorkbook exportToExcel(Book book) {
		return (HSSFWorkbook)exportToExcel(book, false);
	}

	/**
	 * Builds a new workbook, XSSF when forceXssf is true and HSSF otherwise; the colour table is
	 * rebuilt first, sheets are then written in book order, the drop-down sheet is moved last and
	 * properties are copied.
	 */
	public static final Workbook exportToExcel(Book book, boolean forceXssf) {
		Workbook wb = null;
		
		createXssfColorTable();
		
		StyleManager styleManager = null;
		if(forceXssf){
			//2007
			wb = new XSSFWorkbook();
			styleManager = new XSSFStyleManager(wb);
		}else{
			wb = new HSSFWorkbook();
			styleManager = new HSSFStyleManager(wb);
		}
		
		// Each sheet is cast to StyledSheet, so the book must hold only StyledSheet instances;
		// sheet names go to createSheet unchanged.
		int cnt = book.getSheetCount();
		
		for (int i=0; i<cnt; i++) {
			StyledSheet styledSheet = (StyledSheet) book.getSheet(i);
			String sheetName = book.getSheetName(i);
			
			exportSheet(wb, sheetName, styledSheet, styleManager);
		}
		
		// getSheetIndex returns -1 when no cell had a drop-down list, so the move runs only when
		// the hidden sheet was created.
		if(wb.getSheetIndex(DROP_DOWN_SHEETNAME) != -1){
			//ドロップダウンのシートは最後尾へ
			wb.setSheetOrder(DROP_DOWN_SHEETNAME, wb.getNumberOfSheets() - 1);
		}
		
		setProperties(book, wb, forceXssf);
		
		return wb;
	}

	/**
	 * Appends the book's sheets to wb, or to a new XSSF workbook when wb is null, and returns that
	 * workbook. POI rejects a sheet name the workbook already holds, so the book's names must be
	 * new to it; the style manager and property copying follow the workbook's actual class.
	 */
	public static final Workbook insertToExcel(Book book, Workbook wb) {
		if(wb == null){
			wb = new XSSFWorkbook();
		}
		
		//xssf用のIndexColorMap
		createXssfColorTable();
		
		StyleManager styleManager = null;
		if(wb instanceof XSSFWorkbook){
			styleManager = new XSSFStyleManager(wb);
		}else{
			styleManager = new HSSFStyleManager(wb);
		}
		
		int cnt = book.getSheetCount();
		
		for (int i=0; i<cnt; i++) {
			StyledSheet styledSheet = (StyledSheet) book.getSheet(i);
			String sheetName = book.getSheetName(i);
			
			exportSheet(wb, sheetName, styledSheet, styleManager);
		}
		
		// If wb already held the drop-down sheet from an earlier call, exportDropDownSheet reuses
		// its rows, and the sheet is moved last again here.
		if(wb.getSheetIndex(DROP_DOWN_SHEETNAME) != -1){
			//ドロップダウンのシートは最後尾へ
			wb.setSheetOrder(DROP_DOWN_SHEETNAME, wb.getNumberOfSheets() - 1);
		}
		
		boolean isXssf = wb instanceof XSSFWorkbook;
		
		setProperties(book, wb, isXssf);
		
		return wb;
	}
	
	/**
	 * One instance serves a whole export and caches one workbook style per distinct GridCellStyle
	 * and one font per distinct GridCellFont, matched by equals and hashCode, so cells sharing a
	 * style share one workbook style.
	 */
	private interface StyleManager {
		CellStyle getCellStyle(GridCellStyle style);
		Font getCellFont(GridCellFont font);
		short getBorderStyle(int style, int width);

		Iterator getGridCellStyles();
		Iterator getGridCellFonts();
	}

	/**
	 * Column widths are set before any cell because the comment sizing below reads them back from
	 * the sheet; rows are then created in order with their cells, and row groups and protection
	 * are applied after all rows.
	 */
	private static void exportSheet(Workbook wb, String sheetName, StyledSheet styledSheet, StyleManager styleManager) {
		Sheet sheet = wb.createSheet(sheetName);
		// One drawing per sheet holds every cell comment created below.
		Drawing drawing = sheet.createDrawingPatriarch();
		CreationHelper helper = wb.getCreationHelper();
		
		// One 8-point Serif font is added to the workbook for each exported sheet and applied to
		// the whole text of every comment on that sheet.
		Font commentFont = wb.createFont();
		commentFont.setFontName("Serif");
		commentFont.setFontHeightInPoints((short) 8);
		CreationHelper ch = wb.getCreationHelper();
		
		int maxRowCount = 0;
		int maxColumnCount = 0;
		// Both counts are capped by the format's limits; rows and columns beyond the cap are not
		// written.
		if(wb instanceof XSSFWorkbook){
			//2007
			maxRowCount = Math.min(styledSheet.getRowCount(), MAX_ROW_COUNT_2007);
			maxColumnCount = Math.min(styledSheet.getColumnCount(), MAX_COLUMN_COUNT_2007);
		}else{
			maxRowCount = Math.min(styledSheet.getRowCount(), MAX_ROW_COUNT);
			maxColumnCount = Math.min(styledSheet.getColumnCount(), MAX_COLUMN_COUNT);
		}
		
		//マージセルに対するGridCellをセットする為のkeyを格納する
		Set mergedCells = new HashSet();

		int row = 0, column = 0;

		//コラム幅設定
		for (column =0; column < maxColumnCount; column++) {
			// Hidden columns get width 0. Otherwise POI takes width in 1/256 of a character, so
			// the factor 32 turns a width of 100 into 3200, i.e. 12.5 characters.
			if (styledSheet.isHiddenColumn(column)) sheet.setColumnWidth((short) column, 0);
			else sheet.setColumnWidth((short) column, (short) (styledSheet.getColumnWidth(column) * 32));
		}

		//行・セル設定
		for (row =0; row < maxRowCount; row++) {
			Row sheetRow = sheet.createRow(row);

			// A hidden row gets height 0 and none of its cells are written. A negative height is
			// passed as -1, POI's value for the default height; otherwise the factor 15 gives
			// twips, so 20 becomes 300, i.e. 15 points.
			if (styledSheet.isHiddenRow(row)) sheetRow.setHeight((short) 0);
			else {
				if(styledSheet.getRowHeight(row) < 0) sheetRow.setHeight((short) -1);
				else sheetRow.setHeight((short) (styledSheet.getRowHeight(row) * 15));
				
				//各行のセル処理
				for (column =0; column < maxColumnCount; column++) {
					//隠しコラムだった場合は処理をスキップ
					if (styledSheet.isHiddenColumn(column)) continue;

					// Cells that are null or whose getCellType is not 0 produce no sheet cell.
					GridCell gridCell = styledSheet.getCell(row, column);
					if(gridCell != null && gridCell.getCellType() == 0 ){
						//マージセルの場合
						if(mergedCells.contains(gridCell)){
							// A GridCell already in mergedCells was written at an earlier
							// position; when getCell returns the same object for every position of
							// a span, the later positions get only an empty cell with that style,
							// so fill and borders cover the whole merged area.
							Cell mergedCell = sheetRow.createCell((short)column);
							if (gridCell.getCellStyle() != null) mergedCell.setCellStyle(styleManager.getCellStyle(gridCell.getCellStyle()));
						}else{
						
							// Recorded before writing, so the span's other positions, met later in
							// this row or following rows, take the branch above.
							mergedCells.add(gridCell);
							
							//CellStyleの取得
							GridCellStyle gridCellStyle = gridCell.getCellStyle();

							//Cell生成
							Cell cell = sheetRow.createCell((short) column);
							
							//スタイルのセット
							if (gridCellStyle != null) {
								cell.setCellStyle(styleManager.getCellStyle(gridCellStyle));
							}
							
							//まず、BigDecimalでセルの内容を取得
							BigDecimal cellValue = null;
							// Only an ObjectGridCell holding a BigDecimal is written as a number;
							// every other cell falls through to its text.
							if(gridCell instanceof ObjectGridCell ){
								ObjectGridCell objCell = (ObjectGridCell)gridCell;
								if(objCell.getObject() instanceof BigDecimal){
									cellValue = (BigDecimal)objCell.getObject(); 
								}
							}
							
							// If setting the numeric value throws, cellValue is reset to null so
							// the text branch below writes the cell instead.
							if(cellValue != null){
								//BigDecimalがnull以外だった場合は、そのままセルに設定
								try{
									cell.setCellType(Cell.CELL_TYPE_NUMERIC);
									cell.setCellValue(cellValue.doubleValue());
								}catch (Exception e){
									//BigDecimalが不正な場合はStringに
									cellValue = null;   //変換で失敗したので元に戻す
								}
							}
							
							// Blank is set first, so a cell whose text is null or empty stays an
							// empty styled cell.
							if(cellValue == null){
								cell.setCellType(Cell.CELL_TYPE_BLANK);
								String gridCell_Text = gridCell.getText();
								// The length limit is checked on the raw text before HTML parsing,
								// so markup counts toward it; with the default 1024, a longer text
								// keeps its first 1021 characters plus "...", exactly 1024, and
								// the cell then stores the parsed plain text.
								if (gridCell_Text != null && gridCell_Text.length() > 0)  {
									//HTMLを解析したテキストを文字列として設定
									cell.setCellType(Cell.CELL_TYPE_STRING);
									//文字数が上限の場合はトリミング
									if(gridCell_Text.length() > MAX_STRING_LENGTH){
										//残りを'...'とする
										gridCell_Text = gridCell_Text.substring(0, MAX_STRING_LENGTH - 3) + "...";
									}
									cell.setCellValue(DefaultRichText.parseHTML(gridCell_Text).toString());
								}
							}

							//マージセルを設定
							if(gridCell.getRowSpan() > 1 || gridCell.getColumnSpan() > 1){
								// The region comes from the GridCell's own row and column, not the
								// loop position: row span 2 and column span 3 at (4, 1) give rows
								// 4-5 and columns 1-3.
								CellRangeAddress mergedRegion = 
									new CellRangeAddress(gridCell.getRow(), gridCell.getRow() + gridCell.getRowSpan() - 1 , gridCell.getColumn(), gridCell.getColumn() + gridCell.getColumnSpan() - 1);
								sheet.addMergedRegion(mergedRegion);
							}
							
							//コメントをセット
							if(gridCell.getComment() != null){
								int DEFAULT_COMMENT_WIDTH = 1;
								int DEFAULT_COMMENT_HEIGHT = 1;
								
								//コメントサイズ
								int commentColumnWidth = NORMAL_COMMENT_COLUMN_WIDTH;
								int commentRowHeight = NORMAL_COMMENT_ROW_HEIGHT;
								//300文字を超えている場合はサイズ変更
								ClientAnchor anchor = helper.createClientAnchor();
								RichTextString comment = helper.createRichTextString(gridCell.getComment());
								if(comment.getString() != null && comment.getString().length() > 300){
									commentColumnWidth = MAX_COMMENT_COLUMN_WIDTH;
									commentRowHeight = MAX_COMMENT_ROW_HEIGHT;
								}
								
								int jcols = cell.getColumnIndex();
								//コメントの幅に達するまで列の幅を足し合わせる
								int realCommentColumnWidth = sheet.getColumnWidth(jcols);
								int realCommentWidth = DEFAULT_COMMENT_WIDTH;
								
								// The box starts one column wide and grows a column at a time
								// while the running total plus the next column stays under the
								// target. With every column 2048 wide and target 7500: 2048+2048
								// passes (total 4096, width 2), 4096+2048 passes (6144, width 3),
								// 6144+2048 fails, so the box spans 3 columns; a hidden column
								// counts as a column but adds no width.
								while(realCommentColumnWidth + sheet.getColumnWidth(++jcols) < commentColumnWidth){
									realCommentColumnWidth += sheet.getColumnWidth(jcols - 1);
									realCommentWidth++;
								}
								
								int irows = cell.getRowIndex();
								int realCommentRowHeight = sheet.getRow(irows).getHeight();
								int realCommentHeight = DEFAULT_COMMENT_HEIGHT;
								//コメントの高さに達するまで行の高さを足し合わせる
								while(sheet.getRow(irows + 1) != null && realCommentRowHeight + sheet.getRow(irows + 1).getHeight() < commentRowHeight){
									realCommentRowHeight += sheet.getRow(irows++).getHeight();
									realCommentHeight++;
								}
								
								// If no extra row was added, the box instead grows by one row per
								// newline: a comment with two line breaks spans three rows.
								if(realCommentHeight == DEFAULT_COMMENT_HEIGHT){
									realCommentHeight += getNewLineCount(comment.getString());
								}
								
								//セルの位置から求めた列数・行数分のアンカーを設定
								setAnchorType(anchor, "MOVE_AND_RESIZE");
								// The MOVE_AND_RESIZE anchor set above lets the box move and
								// resize with its cells; it runs from this cell to
								// realCommentWidth columns right and realCommentHeight rows down.
								anchor.setRow1(cell.getRowIndex());
								anchor.setRow2(cell.getRowIndex() + realCommentHeight);
								anchor.setCol1(cell.getColumnIndex());
								anchor.setCol2(cell.getColumnIndex() + realCommentWidth);
								
								Comment wbComment = drawing.createCellComment(anchor);
								comment.applyFont(commentFont);
								wbComment.setString(comment);
	
								wbComment.setRow(cell.getRowIndex());
								wbComment.setColumn(cell.getColumnIndex());
								cell.setCellComment(wbComment);
							}
							
							//ハイパーリンク設定
							GridCellHyperlink gridCellHyperlink= gridCell.getHyperlink();
							// Only document-internal links are written; other hyperlink types are
							// dropped, and the address is passed on as given.
							if(gridCellHyperlink != null && gridCellHyperlink.getType() == GridCellHyperlink.LINK_DOCUMENT){
								Hyperlink link = ch.createHyperlink(HyperlinkType.DOCUMENT);
								link.setAddress(gridCellHyperlink.getAddress());
								cell.setHyperlink(link);
							}
			
							//ドロップダウン設定
							GridCellDropDownList gridCellDropDownList = gridCell.getDropDownList();
							// The choices are written to, or found on, the hidden sheet, and the
							// returned range formula becomes a list constraint on this single
							// cell, addressed by the loop's row and column.
							if(gridCellDropDownList != null && gridCellDropDownList.size() > 0){
								String strFormula = exportDropDownSheet(wb, DROP_DOWN_SHEETNAME, gridCellDropDownList.toArray());
								if(strFormula != null){
									CellRangeAddressList addressList = new CellRangeAddressList(row, row, column, column);
									DataValidationHelper dvHelper = sheet.getDataValidationHelper();
									DataValidation dataValidation = dvHelper.createValidation(dvHelper.createFormulaListConstraint(strFormula), addressList );
									
									//XSSFの場合のみsetSuppressDropDownArrowをtrueにする
									dataValidation.setSuppressDropDownArrow(dataValidation instanceof XSSFDataValidation ? true : false);
									
									// The error and prompt boxes are created only when hasErrorBox
									// or hasPromptBox is true, but both show flags are copied in
									// every case.
									if(gridCellDropDownList.hasErrorBox())
										dataValidation.createErrorBox(gridCellDropDownList.getErrorBoxTitle(), gridCellDropDownList.getErrorBoxMessage());
									dataValidation.setShowErrorBox(gridCellDropDownList.getShowErrorBox());
									 
									if(gridCellDropDownList.hasPromptBox())
										dataValidation.createPromptBox(gridCellDropDownList.getPromptBoxTitle(), gridCellDropDownList.getPromptBoxMessage());									
									dataValidation.setShowPromptBox(gridCellDropDownList.getShowPromptBox());
									
									sheet.addValidationData(dataValidation);
								}
							}
						}
					}
				}
			}
		}

		// Row groups and protection are read only from a DefaultStyledSheet; other StyledSheet
		// kinds get neither.
		if (styledSheet instanceof DefaultStyledSheet) {
			DefaultStyledSheet defaultStyledSheet = (DefaultStyledSheet) styledSheet;
			
			// -- Group Rows
			ArrayList groups = defaultStyledSheet.getGroupRows();
			// Each group is outlined from getFrom to getTo, and its collapsed state is set through
			// its first row.
			for (int i=0; i<groups.size(); i++) {
				GridCellGroup group = (GridCellGroup) groups.get(i);
				sheet.groupRow(group.getFrom(), group.getTo());
				sheet.setRowGroupCollapsed(group.getFrom(), group.isCollapse());
			}
			
			// Places outline summary rows above their detail rows rather than below.
			sheet.setRowSumsBelow(false);

			// DefaultStyledSheet holds no freeze pane, so none is written.

			//2007のみシート保護を有効とする
			if (sheet instanceof XSSFSheet &&defaultStyledSheet.isSheetLocked()) {
				((XSSFSheet)sheet).enableLocking();
				StyledSheetProtection protection = defaultStyledSheet.getSheetProtection();
				// enableLocking above creates the sheetProtection element when absent, so this
				// call returns it for setProtection to fill; swapping the two steps could leave
				// nothing to fill.
				CTSheetProtection ctproctection = ((XSSFSheet)sheet).getCTWorksheet().getSheetProtection();
				setProtection(ctproctection, protection);
			}
		}
	}

	/**
	 * Counts the newline characters in the comment.
	 */
	private static int getNewLineCount(String comment) {
		int count = 0;
		for (int i = 0, length = comment.length(); i < length; i++) {
			// Only '\n' counts, so a "\r\n" pair counts once and a lone '\r' not at all.
			if (comment.charAt(i) == '\n') {
				count++;
			}
		}
		return count;
	}

	private static String exportDropDownSheet(Workbook wb, String sheetName, String[] values){
		// The hidden sheet stores one list per row, with choice j in column j.
		int MAX_ROW = 0;
		int MAX_COLUMN = 0;
		if(wb instanceof XSSFWorkbook){
			//2007
			MAX_ROW = MAX_ROW_COUNT_2007;
			MAX_COLUMN = MAX_COLUMN_COUNT_2007;
		}else{
			MAX_ROW = MAX_ROW_COUNT;
			MAX_COLUMN = MAX_COLUMN_COUNT;
		}
		
		//同じ項目からなる行が既にあればその行を再利用し、なければ新しい行に書き込む
		
		int lastColumnIndex = Math.min(values.length, MAX_COLUMN); 
		// Only the first lastColumnIndex choices are stored and compared; the only caller passes a
		// non-empty list, so the range built below covers at least one cell.
		boolean isAddRow = true;
		Sheet sheet = wb.getSheet(sheetName);
		// The sheet is created hidden on first use; later calls, from any sheet of the same
		// workbook, add to it.
		if(sheet == null){
			sheet = wb.createSheet(sheetName);
			//Hiddenにセット
			wb.setSheetHidden(wb.getSheetIndex(sheetName), true);
		}
		
		Row row = null;
		int rows = -1;
		// Rows are scanned from the top: the first empty row receives the list, and a row whose
		// first cells equal every choice is reused, so repeated lists share one row. A stored row
		// that only begins with the same choices also matches, e.g. a row A, B, C for choices A,
		// B; the formula then covers just columns A to B.
		for(int i = 0; i < MAX_ROW; i++){
			row = sheet.getRow(i);
			if(row == null){
				//生成
				row = sheet.createRow(i);
				rows = i;
				break;
			}else{
				boolean isEqual = true;
				//同じ行内容がないかチェック
				for(int j = 0; j < lastColumnIndex; j++){
					Cell cell  = row.getCell(j);
					if(cell == null || !cell.getStringCellValue().equals(values[j])){
						isEqual = false;
						break;
					}
				}
				if(isEqual){
					isAddRow = false;
					rows = i;
					break;
				}
			}
		}
		
		if(row == null)	 
			return null;
		
		Cell cell = null;
		// Only a new row is written; a reused row is left as it is.
		if(isAddRow){
			for(int j = 0; j < lastColumnIndex; j++){
				cell = row.createCell(j);
				if(cell != null)
					cell.setCellValue(values[j]);
			}
		}
		
		// The range is that row from column A: choices Yes, No placed in the third row give A3:B3,
		// and formatAsString with true yields absolute references prefixed by the sheet name.
		CellRangeAddress address = new CellRangeAddress(rows, rows, 0, lastColumnIndex - 1);
		return address.formatAsString(sheetName, true);
	}
	
	private static void setProtection(CTSheetProtection ctProtection, StyledSheetProtection shProtection){
		//シート保護の設定を写す
		ctProtection.setSelectLockedCells(shProtection.isSelectLockedCells());
		// Flags are copied unchanged; in the OOXML sheetProtection element a true flag blocks that
		// action while the sheet is protected.
		ctProtection.setSelectUnlockedCells(shProtection.isSelectUnlockedCells());
		ctProtection.setFormatCells(shProtection.isFormatCells());
		ctProtection.setFormatColumns(shProtection.isFormatColumns());
		ctProtection.setFormatRows(shProtection.isFormatRows());
		ctProtection.setInsertColumns(shProtection.isInsertColumns());
		ctProtection.setInsertRows(shProtection.isInsertRows());
		ctProtection.setDeleteColumns(shProtection.isDeleteColumns());
		ctProtection.setDeleteRows(shProtection.isDeleteRows());
		
		ctProtection.setSort(shProtection.isSort());
		ctProtection.setAutoFilter(shProtection.isAutoFilter());
		ctProtection.setPivotTables(shProtection.isPivotTables());
		ctProtection.setObjects(shProtection.isObjects());
		ctProtection.setScenarios(shProtection.isScenarios());
	}

	private static void setProperties(Book book, Workbook wb, boolean isXssf){
		// Only XSSF workbooks receive document properties; for HSSF nothing is done, and a book
		// without properties leaves the workbook's own untouched.
		if(isXssf){
			POIXMLProperties poiXmlProperties = ((XSSFWorkbook)wb).getProperties();
			BookProperties bookProperties = book.getProperties();
			
			if(bookProperties == null)	return;
			
			//core properties
			{
				CoreProperties coreProperties = bookProperties.getCoreProperties();
				if(coreProperties != null){
					POIXMLProperties.CoreProperties dest = poiXmlProperties.getCoreProperties();
					dest.setTitle(coreProperties.getTitle());
					dest.setSubjectProperty(coreProperties.getSubject());
					dest.setCategory(coreProperties.getCategory());
					dest.setKeywords(coreProperties.getKeyword());
					dest.setDescription(coreProperties.getDescription());
				}
			}
			//custom properties
			{
				CustomProperties customProperties = bookProperties.getCustomProperties();
				if(customProperties != null){
					POIXMLProperties.CustomProperties dest = poiXmlProperties.getCustomProperties();
					List propertyNames  = customProperties.getPropertyList();
					int size = propertyNames.size();
					for(int i = 0; i < size; i++){
						String propertyName = (String)propertyNames.get(i);
						// Null or empty names are skipped; every other name is added with the
						// value getValue returns for it.
						if(propertyName != null && propertyName.length() > 0){
							dest.addProperty(propertyName, customProperties.getValue(propertyName));
						}
					}
				}
			}
		}
	}
	
	
		
	/**
	 * Style source for .xlsx: colours are written as full RGB through XSSFColor, so no palette is
	 * involved, and DecimalFormat, SimpleDateFormat and MessageFormat patterns all become data
	 * formats.
	 */
	private static class XSSFStyleManager implements StyleManager {
		private XSSFWorkbook wb;
		private XSSFDataFormat fmt;
		private Map cellStyleMap;
		private Map fontStyleMap;
		private Map colorMap;
		private Set usedColorIndexes;

		public XSSFStyleManager(Workbook wb) {
			this.wb = (XSSFWorkbook)wb;
			// fmt is the workbook's data format table; getFormat on it returns the index of a
			// pattern, adding the pattern when it is new.
			fmt = ((XSSFWorkbook)wb).createDataFormat();
			cellStyleMap = new HashMap();
			fontStyleMap = new HashMap();
			colorMap = new HashMap();
		}

		public XSSFCellStyle getCellStyle(GridCellStyle gridCellStyle) {
			// The style must not be null, which exportSheet checks before calling; the first
			// request builds the workbook style and later ones reuse it.
			XSSFCellStyle cellStyle = (XSSFCellStyle)cellStyleMap.get(gridCellStyle);
			if (cellStyle == null) {
				cellStyle = createCellStyle(gridCellStyle);
				cellStyleMap.put(gridCellStyle, cellStyle);
			}
			return cellStyle;
		}

		public XSSFFont getCellFont(GridCellFont gridCellFont) {
			if (gridCellFont == null) return null;

			XSSFFont font = (XSSFFont)fontStyleMap.get(gridCellFont);
			if (font == null) {
				font = createCellFont(gridCellFont);
				fontStyleMap.put(gridCellFont, font);
			}
			return font;
		}

		private XSSFFont createCellFont(GridCellFont gridCellFont) {
			XSSFFont font = wb.createFont();
			font.setFontName(gridCellFont.getName());
			// Integer arithmetic scales the size by 76/96 and truncates: size 16 gives 1216 / 96 =
			// 12 points, size 13 gives 10.
			font.setFontHeightInPoints((short) (gridCellFont.getSize() * 76 / 96));
			font.setBold(gridCellFont.isBold());
			font.setItalic(gridCellFont.isItalic());
			font.setUnderline(gridCellFont.isUnderline() ? XSSFFont.U_SINGLE : XSSFFont.U_NONE);

			Color c = gridCellFont.getColor();
			// A null font colour becomes black through getXSSFColor.
			font.setColor(getXSSFColor(c));
			return font;
		}
		
		/**
		 * A null colour becomes black; a style without a background is given no fill, so it is not
		 * passed here for the fill.
		 */
		private final XSSFColor getXSSFColor(Color c){
			if(c == null){
				c = Color.BLACK;
			}
			XSSFColor color = new XSSFColor(c);
			colorMap.put(c, color);
			return color;
		}

		private XSSFCellStyle createCellStyle(GridCellStyle gridCellStyle) {
			XSSFCellStyle cellStyle = wb.createCellStyle();

			// A font is set only when the style names one; otherwise the workbook's default font
			// applies.
			if (gridCellStyle.getFont() != null) {
				cellStyle.setFont(this.getCellFont(gridCellStyle.getFont()));
			}

			if (gridCellStyle.getBackground() != null) {
				cellStyle.setFillForegroundColor(getXSSFColor(gridCellStyle.getBackground()));
				// A background is painted as a solid fill; without one the cell has no fill.
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}

			// Border colours are always set, whether or not a border is drawn on that side; a null
			// colour becomes black.
			cellStyle.setTopBorderColor(getXSSFColor(gridCellStyle.getBorderTopColor()));
			cellStyle.setBottomBorderColor(getXSSFColor(gridCellStyle.getBorderBottomColor()));
			cellStyle.setLeftBorderColor(getXSSFColor(gridCellStyle.getBorderLeftColor()));
			cellStyle.setRightBorderColor(getXSSFColor(gridCellStyle.getBorderRightColor()));
			// POI 3.17 has no setters for diagonal borders, so they are not written.
			
			cellStyle.setBorderTop(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderTopStyle(), gridCellStyle.getBorderTopWidth())));
			cellStyle.setBorderBottom(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderBottomStyle(), gridCellStyle.getBorderBottomWidth())));
			cellStyle.setBorderLeft(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderLeftStyle(), gridCellStyle.getBorderLeftWidth())));
			cellStyle.setBorderRight(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderRightStyle(), gridCellStyle.getBorderRightWidth())));

			// Locking takes effect only on a protected sheet, and exportSheet protects only XSSF
			// sheets of a locked DefaultStyledSheet.
			cellStyle.setLocked(gridCellStyle.getLocked());

			//横位置 (0:中央, 2:左, 4:右, 100:選択範囲内で中央, 101:両端揃え)
			switch (gridCellStyle.getHorizontalAlignment()) {
				// Values not listed leave the style's default horizontal alignment.
				case GridCellStyle.LEFT: {
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
					break;
				}
				case GridCellStyle.CENTER: {
					cellStyle.setAlignment(HorizontalAlignment.CENTER);
					break;
				}
				case GridCellStyle.RIGHT: {
					cellStyle.setAlignment(HorizontalAlignment.RIGHT);
					break;
				}
				case GridCellStyle.CENTER_SELECTION: {
					cellStyle.setAlignment(HorizontalAlignment.CENTER_SELECTION);
					break;
				}
				case GridCellStyle.JUSTIFY: {
					cellStyle.setAlignment(HorizontalAlignment.JUSTIFY);
					break;
				}
			}

			//縦位置 (0:中央, 1:上, 3:下)
			switch (gridCellStyle.getVerticalAlignment()) {
				// Values not listed leave the style's default vertical alignment.
				case GridCellStyle.TOP: {
					cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
					break;
				}
				case GridCellStyle.MIDDLE: {
					cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
					break;
				}
				case GridCellStyle.BOTTOM: {
					cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
					break;
				}
			}

			cellStyle.setWrapText(gridCellStyle.isLineWrap());

			//書式をExcelの書式パターンとして設定
			Format format = gridCellStyle.getFormat();
			// DecimalFormat is translated to an Excel pattern, while date and message patterns are
			// passed through as written; any other format, or none, leaves the data format unset.
			if (format instanceof DecimalFormat) {
				String excelPattern = convertToExcelFormatPattern((DecimalFormat) format);
				cellStyle.setDataFormat(fmt.getFormat(excelPattern));
			}
			else if (format instanceof SimpleDateFormat) {
				String datePattern = ((SimpleDateFormat) format).toPattern();
				cellStyle.setDataFormat(fmt.getFormat(datePattern));
			}
			else if (format instanceof MessageFormat) {
				String messagePattern = ((MessageFormat) format).toPattern();
				cellStyle.setDataFormat(fmt.getFormat(messagePattern));
			}
			
			return cellStyle;
		}
		
		/**
		 * Style 0 means no border and 2 a double line whatever the width; any other style is
		 * graded by width, where 0 gives none, 2 medium, 33 thick and every other width thin, so
		 * style 1 with width 1 gives THIN.
		 */
		public short getBorderStyle(int style, int width) {
			switch (style) {
				case 0:
					return BorderStyle.NONE.getCode();
				case 2:
					return BorderStyle.DOUBLE.getCode();
				default: {
					if (width == 0) {
						return BorderStyle.NONE.getCode();
					}
					else if (width == 2) {
						return BorderStyle.MEDIUM.getCode();
					}
					else if (width == 33) {
						return BorderStyle.THICK.getCode();
					}
					else {
						return BorderStyle.THIN.getCode();
					}
				}
			}
		}

		/**
		 * Iterates the styles cached so far, in HashMap order.
		 */
		public Iterator getGridCellStyles() {
			return cellStyleMap.keySet().iterator();
		}

		public Iterator getGridCellFonts() {
			return fontStyleMap.keySet().iterator();
		}

		/**
		 * @param format DecimalFormat
		 * @return String Excel Format Pattern
		 */
		private String convertToExcelFormatPattern(DecimalFormat format) {

			// Builds the pattern in parts: integer part, decimals, percent, then the negative
			// form. Grouping, two minimum fraction digits and prefix "-" give "#,##0.00_ "; only
			// the minimum fraction digit count is used, so optional digits beyond it are not
			// shown.
			StringBuffer ret = new StringBuffer();

			//Setting Integer && Separator
			if (format.isGroupingUsed()) {
				ret.append("#,##0");
			}
			else {
				ret.append("0");
			}

			//Setting Decimal Places
			if (format.getMinimumFractionDigits() > 0) {
				int decimalLength = format.getMinimumFractionDigits();
				ret.append('.');
				for (int digit = 0; digit < decimalLength; digit++) {
					ret.append('0');
				}
			}

			//Is Percent?
			if (format.getMultiplier() == 100) {
				// Only a multiplier of exactly 100 adds "%", which in Excel also scales the value
				// by 100; other multipliers leave the pattern unscaled.
				ret.append("%");
			}

			//Minus Format
			String negativePrefix = format.getNegativePrefix();
			// "_ " pads positives by the width of a space; with a single section Excel shows
			// negatives with its own minus sign.
			if ("-".equals(negativePrefix) || negativePrefix == null) {
				//- 1234
				ret.append("_ ");
			}
			else if ("(".equals(negativePrefix)) {
				//(1234)
				String normalFormat = ret.toString();
				// The positive part is copied into a second section for negatives: "0.00" becomes
				// "0.00_);\(0.00\)", where "_)" pads positives by the width of ")" so both line
				// up.
				ret.append("_);\\(");
				ret.append(normalFormat);
				ret.append("\\)");
			}
			else  {
				//非ASCIIの1文字の場合は'-'に置き換える
				negativePrefix = negativePrefix.length() == 1 && negativePrefix.charAt(0) > 127 ? "-" : negativePrefix;
				// Any other prefix is quoted before the copied positive part: prefix "~" with "0"
				// gives 0_ ;"~"0_ .
				String normalFormat = ret.toString();
				ret.append("_ ;\"");
				ret.append(negativePrefix);
				ret.append("\"");
				ret.append(normalFormat);
				ret.append("_ ");
			}

			return ret.toString();
		}
	}
		
	/**
	 * Style source for .xls: colours must go through the workbook's indexed palette, so each new
	 * RGB is written into a free palette slot, and only DecimalFormat patterns become data
	 * formats.
	 */
	private static class HSSFStyleManager implements StyleManager {
		private HSSFWorkbook wb;
		private HSSFDataFormat fmt;
		private Map cellStyleMap;
		private Map fontStyleMap;
		private Set usedColorIndexes;

		public HSSFStyleManager(Workbook wb) {
			this.wb = (HSSFWorkbook)wb;
			fmt = ((HSSFWorkbook)wb).createDataFormat();
			cellStyleMap = new HashMap();
			fontStyleMap = new HashMap();
			// Holds palette slots that getHSSFColor must not overwrite; the loops below fill it
			// before any colour is placed.
			usedColorIndexes = new HashSet();
			// Slots referenced by styles and fonts already in the workbook are kept as they are.
			for (short i = 0; i < this.wb.getNumCellStyles(); i++) {
				HSSFCellStyle cs = this.wb.getCellStyleAt(i);
				usedColorIndexes.add(new Integer(cs.getFillForegroundColor()));
				usedColorIndexes.add(new Integer(cs.getFillBackgroundColor()));
				usedColorIndexes.add(new Integer(cs.getTopBorderColor()));
				usedColorIndexes.add(new Integer(cs.getBottomBorderColor()));
				usedColorIndexes.add(new Integer(cs.getLeftBorderColor()));
				usedColorIndexes.add(new Integer(cs.getRightBorderColor()));
			}
			for (short i = 0; i < this.wb.getNumberOfFonts(); i++) {
				usedColorIndexes.add(new Integer(this.wb.getFontAt(i).getColor()));
			}
		}

		/**
		 * Same caching as the XSSF manager: one HSSFCellStyle per distinct GridCellStyle for the
		 * whole export.
		 */
		public HSSFCellStyle getCellStyle(GridCellStyle gridCellStyle) {
			HSSFCellStyle cellStyle = (HSSFCellStyle)cellStyleMap.get(gridCellStyle);
			if (cellStyle == null) {
				cellStyle = createCellStyle(gridCellStyle);
				cellStyleMap.put(gridCellStyle, cellStyle);
			}
			return cellStyle;
		}

		public HSSFFont getCellFont(GridCellFont gridCellFont) {
			if (gridCellFont == null) return null;

			HSSFFont font = (HSSFFont)fontStyleMap.get(gridCellFont);
			if (font == null) {
				font = createCellFont(gridCellFont);
				fontStyleMap.put(gridCellFont, font);
			}
			return font;
		}

		private HSSFFont createCellFont(GridCellFont gridCellFont) {
			HSSFFont font = wb.createFont();
			font.setFontName(gridCellFont.getName());
			// Same truncating 76/96 scale as the XSSF font: size 12 gives 912 / 96 = 9 points.
			font.setFontHeightInPoints((short) (gridCellFont.getSize() * 76 / 96));
			font.setBold(gridCellFont.isBold());
			font.setItalic(gridCellFont.isItalic());
			font.setUnderline(gridCellFont.isUnderline() ? HSSFFont.U_SINGLE : HSSFFont.U_NONE);

			Color c = gridCellFont.getColor();
			// The font stores only a palette index, so the colour is first matched against, or
			// placed in, the palette.
			font.setColor(getHSSFColor(c).getIndex());
			return font;
		}
		
		/**
		 * Reuses a palette slot that already holds this exact RGB. Otherwise it overwrites the
		 * first slot from 8 to 64 not yet taken in this export. It returns the nearest palette
		 * colour once every one of those slots is taken.
		 */
		private final HSSFColor getHSSFColor(Color c){
			if(c == null){
				c = Color.BLACK;
			}
			
			HSSFPalette pal = wb.getCustomPalette();
			// Java bytes are signed, so 200 is held as -56; the palette methods take the same
			// signed bytes, so the value round-trips.
			byte red = (byte)c.getRed();
			byte green = (byte)c.getGreen();
			byte blue = (byte)c.getBlue();
			//パレットから色を探す
			HSSFColor myColor = pal.findColor(red,green,blue);
			
			// An exact match is marked used so a later new colour cannot overwrite its slot.
			if(myColor != null){
				usedColorIndexes.add(new Integer(myColor.getIndex()));
				return myColor;
			}
			
			//未使用のパレット位置に色を登録する
			for(short i = 8; i <= 64; i++){
				// Because no slot matched before, findColor after the write finds the slot just
				// set; that slot is marked used either way, and the search moves on if no match is
				// returned.
				if(pal.getColor(i) != null && !usedColorIndexes.contains(new Integer(i))){
					pal.setColorAtIndex(i, red, green, blue);
					myColor = pal.findColor(red, green, blue);
					Integer indexInt = new Integer(i);
					usedColorIndexes.add(indexInt);
					if (myColor != null) return myColor;
				}
			}
			
			// Once every qualifying slot is taken, the closest existing palette colour is
			// returned, so the written colour can differ from the one asked for.
			return pal.findSimilarColor(red, green, blue);
		}

		private HSSFCellStyle createCellStyle(GridCellStyle gridCellStyle) {
			HSSFCellStyle cellStyle = wb.createCellStyle();

			if (gridCellStyle.getFont() != null) {
				cellStyle.setFont(this.getCellFont(gridCellStyle.getFont()));
			}

			if (gridCellStyle.getBackground() != null) {
				cellStyle.setFillForegroundColor(getHSSFColor(gridCellStyle.getBackground()).getIndex());
				cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			}

			// Each border colour goes through getHSSFColor, with null turned into black, and the
			// style stores the resulting palette index.
			cellStyle.setTopBorderColor(getHSSFColor(gridCellStyle.getBorderTopColor()).getIndex());
			cellStyle.setBottomBorderColor(getHSSFColor(gridCellStyle.getBorderBottomColor()).getIndex());
			cellStyle.setLeftBorderColor(getHSSFColor(gridCellStyle.getBorderLeftColor()).getIndex());
			cellStyle.setRightBorderColor(getHSSFColor(gridCellStyle.getBorderRightColor()).getIndex());
			// POI 3.17 has no setters for diagonal borders, so they are not written.
			
			cellStyle.setBorderTop(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderTopStyle(), gridCellStyle.getBorderTopWidth())));
			cellStyle.setBorderBottom(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderBottomStyle(), gridCellStyle.getBorderBottomWidth())));
			cellStyle.setBorderLeft(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderLeftStyle(), gridCellStyle.getBorderLeftWidth())));
			cellStyle.setBorderRight(BorderStyle.valueOf(getBorderStyle(gridCellStyle.getBorderRightStyle(), gridCellStyle.getBorderRightWidth())));

			cellStyle.setLocked(gridCellStyle.getLocked());

			//横位置 (0:中央, 2:左, 4:右, 100:選択範囲内で中央, 101:両端揃え)
			switch (gridCellStyle.getHorizontalAlignment()) {
				case GridCellStyle.LEFT: {
					cellStyle.setAlignment(HorizontalAlignment.LEFT);
					break;
				}
				case GridCellStyle.CENTER: {
					cellStyle.setAlignment(HorizontalAlignment.CENTER);
					break;
				}
				case GridCellStyle.RIGHT: {
					cellStyle.setAlignment(HorizontalAlignment.RIGHT);
					break;
				}
				case GridCellStyle.CENTER_SELECTION: {
					cellStyle.setAlignment(HorizontalAlignment.CENTER_SELECTION);
					break;
				}
				case GridCellStyle.JUSTIFY: {
					cellStyle.setAlignment(HorizontalAlignment.JUSTIFY);
					break;
				}
			}

			//縦位置 (0:中央, 1:上, 3:下)
			switch (gridCellStyle.getVerticalAlignment()) {
				case GridCellStyle.TOP: {
					cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
					break;
				}
				case GridCellStyle.MIDDLE: {
					cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
					break;
				}
				case GridCellStyle.BOTTOM: {
					cellStyle.setVerticalAlignment(VerticalAlignment.BOTTOM);
					break;
				}
			}

			cellStyle.setWrapText(gridCellStyle.isLineWrap());

			//書式をExcelの書式パターンとして設定
			Format format = gridCellStyle.getFormat();
			// Unlike the XSSF manager, only DecimalFormat is translated; date and message formats
			// leave the data format unset.
			if (format instanceof DecimalFormat) {
				String excelPattern = convertToExcelFormatPattern((DecimalFormat) format);
				cellStyle.setDataFormat(fmt.getFormat(excelPattern));
			}
			
			return cellStyle;
		}
		
		/**
		 * Same mapping as the XSSF manager: style 0 none, style 2 double, otherwise graded by
		 * width.
		 */
		public short getBorderStyle(int style, int width) {
			switch (style) {
				case 0:
					return BorderStyle.NONE.getCode();
				case 2:
					return BorderStyle.DOUBLE.getCode();
				default: {
					if (width == 0) {
						return BorderStyle.NONE.getCode();
					}
					else if (width == 2) {
						return BorderStyle.MEDIUM.getCode();
					}
					else if (width == 33) {
						return BorderStyle.THICK.getCode();
					}
					else {
						return BorderStyle.THIN.getCode();
					}
				}
			}
		}

		public Iterator getGridCellStyles() {
			return cellStyleMap.keySet().iterator();
		}

		public Iterator getGridCellFonts() {
			return fontStyleMap.keySet().iterator();
		}

		/**
		 * @param format DecimalFormat
		 * @return String Excel Format Pattern
		 */
		private String convertToExcelFormatPattern(DecimalFormat format) {

			// Same translation as the XSSF manager: no grouping, one minimum fraction digit and
			// multiplier 100 give "0.0%_ ".
			StringBuffer ret = new StringBuffer();

			//Setting Integer && Separator
			if (format.isGroupingUsed()) {
				ret.append("#,##0");
			}
			else {
				ret.append("0");
			}

			//Setting Decimal Places
			if (format.getMinimumFractionDigits() > 0) {
				int decimalLength = format.getMinimumFractionDigits();
				ret.append('.');
				for (int digit = 0; digit < decimalLength; digit++) {
					ret.append('0');
				}
			}

			//Is Percent?
			if (format.getMultiplier() == 100) {
				ret.append("%");
			}

			//Minus Format
			String negativePrefix = format.getNegativePrefix();
			if ("-".equals(negativePrefix) || negativePrefix == null) {
				//- 1234
				ret.append("_ ");
			}
			else if ("(".equals(negativePrefix)) {
				//(1234)
				String normalFormat = ret.toString();
				// With grouping and prefix "(", this yields "#,##0_);\(#,##0\)".
				ret.append("_);\\(");
				ret.append(normalFormat);
				ret.append("\\)");
			}
			else  {
				//非ASCIIの1文字の場合は'-'に置き換える
				negativePrefix = negativePrefix.length() == 1 && negativePrefix.charAt(0) > 127 ? "-" : negativePrefix;
				String normalFormat = ret.toString();
				ret.append("_ ;\"");
				ret.append(negativePrefix);
				ret.append("\"");
				ret.append(normalFormat);
				ret.append("_ ");
			}

			return ret.toString();
		}
	}

}
