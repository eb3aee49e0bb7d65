/*
 * Turns a versioning report into a spreadsheet book and can save it to a file. saveReport runs
 * createBook and then writeWorkbook. createBook builds an overview sheet (DTS documents,
 * assignments, actions), a details sheet (one row per component), and an error sheet that appears
 * only when errors are given. Every cell passes through writeCell, which replaces null with an
 * empty string, cuts long text and adds the cell to the sheet. The styles and the column list are
 * built once in the constructor and shared by all sheets, so one instance gives every book the
 * same look.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert;

import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellFont;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.LabelGridCell;
import com.belnonex.xml.xbrl.swing.grid.XMLSSExcelCreator;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.XBRLDocumentRef;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.VersioningReportPlugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.IdColumn;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.IdentifierColumn;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.LabelColumn;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.NameColumn;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.res.VersioningReportPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.util.VersioningReportPluginUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * バージョニング規約レポートを Book オブジェクト（Excel ワークブック）に変換するコンバータ。
  */
public class ReportToExcelConverter{
	
    /** 最大値文字列長 */
    public static final int MAX_VALUE_LENGTH = 32000;

	/** 単純スタイル */
	private GridCellStyle plainStyle;

	/** 罫線スタイル */
	private GridCellStyle borderedStyle;

	/** 折り返しスタイル */
	private GridCellStyle wrapStyle;

	/** メインスタイル */
	private GridCellStyle bodyStyle;

	/** 「代入」スタイル */
	private GridCellStyle assignmentStyle;

	/** 「行動」スタイル */
	private GridCellStyle actionStyle;

	/** セクションスタイル */
	private GridCellStyle sectionStyle;

	/** 列ヘッダ・スタイル */
	private GridCellStyle columnHeaderStyle;
	
	/** 列情報のリスト */
	private List columns = new ArrayList();

    /**
     * コンストラクタ
     */
    public ReportToExcelConverter(){
		// The styles build on each other: plain sets the Verdana font, bordered adds a thin black
		// border, body adds wrapping to bordered, and the assignment, action and header styles are
		// body plus a background colour.
		plainStyle = new GridCellStyle();
		plainStyle.getFont().setName("Verdana");

		borderedStyle = new GridCellStyle(plainStyle);
		borderedStyle.setBorderColor(Color.BLACK);
		borderedStyle.setBorderStyle(1);
		borderedStyle.setBorderWidth(1);

		wrapStyle = new GridCellStyle(plainStyle);
		wrapStyle.setLineWrap(true);

		bodyStyle = new GridCellStyle(borderedStyle);
		bodyStyle.setLineWrap(true);
		
		// Assignment rows on the details sheet get a light red tint and action rows get a light
		// blue one; event rows keep the plain body style.
		assignmentStyle = deriveStyle(bodyStyle, new Color(0xFF, 0xE0, 0xE0));
		actionStyle = deriveStyle(bodyStyle, new Color(0xE0, 0xE0, 0xFF));

		// Section titles wrap and are bold but have no border, so they read as headings above the
		// bordered tables.
		sectionStyle = new GridCellStyle(wrapStyle);
		GridCellFont font = new GridCellFont(wrapStyle.getFont());
		font.setBold(true);
		sectionStyle.setFont(font);

		columnHeaderStyle = deriveStyle(bodyStyle, Color.LIGHT_GRAY);
		columnHeaderStyle.setHorizontalAlignment(GridCellStyle.CENTER);

		// The order of this list sets the column order of the details sheet, and its size sets
		// that sheet's column count.
		columns.add(new NameColumn());
		columns.add(new IdColumn());
		columns.add(new LabelColumn());
		columns.add(new IdentifierColumn(true));
		columns.add(new IdentifierColumn(false));

    }
    
    /**
     * バージョニング規約レポートを Excel フォーマットでファイルに保存。
     * @param report バージョニング規約レポート
     * @param errors エラー情報のリスト
     * @param xbrlFile 出力対象のファイル名
     * @throws IOException 何らかの入出力エラーが発生した場合
     */
    public void saveReport(Report report, List errors, String xbrlFile) throws IOException{
    	// The output name serves twice: createBook only passes it along, and writeWorkbook uses it
    	// as the target path and picks the format from its extension.
    	Book book = createBook(report, errors, xbrlFile);
    	writeWorkbook(book, xbrlFile);
    }
    
    /**
     * バージョニング規約レポートを Excel フォーマットのデータ・モデルに変換。
     * @param report バージョニング規約レポート
     * @param errors エラー情報のリスト
     * @param xbrlFile 出力対象のファイル名
     * @throws IOException 何らかの入出力エラーが発生した場合
     */
    public Book createBook(Report report, List errors, String xbrlFile) throws IOException{
    	Book book = new Book();
    	Sheet overviewSheet = createOverviewSheet(report, errors, xbrlFile);
    	Sheet detailsSheet = createDetailsSheet(report, errors, xbrlFile);
    	Sheet errorSheet = createErrorSheet(report, errors, xbrlFile);
    	book.addSheet(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportOverview"), overviewSheet);
    	book.addSheet(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportDetails"), detailsSheet);
    	// The error sheet is added only when createErrorSheet returns non-null, that is, when the
    	// error list is non-empty, so a report without errors gives a two-sheet book.
    	if (errorSheet != null)
    		book.addSheet(MessageCreator.createMessage("xwexplorer.plugin.verrep.label.versioningReportErrors"), errorSheet);
    	
    	return book;
    }

    /**
     * サマリシートを生成。
     * @param report バージョニング規約レポート
     * @param errors エラー情報のリスト
     * @param xbrlFile 出力対象のファイル名
     */
    private Sheet createOverviewSheet(Report report, List errors, String xbrlFile){
    	final int COLS = 3;
    	
    	List fromDocumentRefs = VersioningReportPluginUtils.getXBRLDocumentRefs(report.getFromDTS());
    	List toDocumentRefs = VersioningReportPluginUtils.getXBRLDocumentRefs(report.getToDTS());
    	VersioningComponentList assignments = report.getAssignments();
    	VersioningComponentList actions = report.getActions();
    	
    	int dtsRows = Math.max(fromDocumentRefs.size(), toDocumentRefs.size());
    	int asgnRows = assignments.size();
    	int actnRows = actions.size();
    	// Each section needs a title row, a header row and its data rows, and a blank row
    	// separates sections. So the total is the data rows plus 3×2 + 2 = 8. Example: 2 from-DTS
    	// docs, 3 to-DTS docs, 1 assignment and 2 actions give dtsRows=3 and 14 rows, with the
    	// last action on row 13.
    	int rows = dtsRows + asgnRows + actnRows + 8;
    	DefaultStyledSheet sheet = new DefaultStyledSheet(rows, COLS);
    	sheet.setRowHeight(-1);
        sheet.setColumnWidth(0, 120); // No.
        sheet.setColumnWidth(1, 400); // from-DTS
        sheet.setColumnWidth(2, 400); // to-DTS
    	int offset = 0;
    	
    	// Write DTS section
    	
    	writeCell(sheet, "[DTSs]", offset, 0, sectionStyle);
    	
    	writeCell(sheet, "No.", offset + 1, 0, columnHeaderStyle);
    	writeCell(sheet, "from-DTS", offset + 1, 1, columnHeaderStyle);
    	writeCell(sheet, "to-DTS", offset + 1, 2, columnHeaderStyle);
    	
    	// The DTS table has as many rows as the longer list; a missing entry on the shorter side
    	// gives a null path, written as an empty cell.
    	for (int i = 0; i < dtsRows; i++){
    		String fromPath = i < fromDocumentRefs.size() ? getDocumentPath((XBRLDocumentRef)fromDocumentRefs.get(i)) : null;
    		String toPath = i < toDocumentRefs.size() ? getDocumentPath((XBRLDocumentRef)toDocumentRefs.get(i)) : null;
    		
        	writeCell(sheet, String.valueOf(i + 1), 
                    offset + i + 2, 
                    0,
                    bodyStyle);

        	writeCell(sheet, fromPath, 
                    offset + i + 2, 
                    1,
                    bodyStyle);

        	writeCell(sheet, toPath, 
                    offset + i + 2, 
                    2,
                    bodyStyle);

    	}

    	// Skipping the title row, the header row, the data rows and one blank row puts the next
    	// section title at dtsRows + 3. With dtsRows=3, the Assignments title lands on row 6.
    	offset += dtsRows + 3;

    	// Write Assignments section
    	
    	writeCell(sheet, "[Assignments]", offset, 0, sectionStyle);
    	
    	writeCell(sheet, "ID", offset + 1, 0, columnHeaderStyle);
    	writeCell(sheet, "Label", offset + 1, 1, columnHeaderStyle);
    	writeCell(sheet, "Actions", offset + 1, 2, columnHeaderStyle);
    	
    	
    	for (int i = 0; i < asgnRows; i++){
    		Assignment asgn = (Assignment)assignments.get(i);
    		
    		String id = asgn.getId();
    		String label = VersioningReportPluginUtils.getLabelString(asgn);
    		// The action count comes from the helper that lists an assignment's actions, the same
    		// helper collectActions uses, so this number matches the action rows that follow the
    		// assignment on the details sheet.
    		int actionCount = VersioningReportPluginUtils.getActions(asgn).size();
    		
    		writeCell(sheet, id, offset + i + 2, 0, bodyStyle);
    		writeCell(sheet, label, offset + i + 2, 1, bodyStyle);
    		writeCell(sheet, String.valueOf(actionCount), offset + i + 2, 2, bodyStyle);
        }
    	
    	// The same step as above: with 1 assignment after a Assignments title on row 6, the
    	// Actions title goes on row 10.
    	offset += asgnRows + 3;
    	
    	// Write Actions section
    	
    	writeCell(sheet, "[Actions]", offset, 0, sectionStyle);
    	
    	writeCell(sheet, "ID", offset + 1, 0, columnHeaderStyle);
    	writeCell(sheet, "Label", offset + 1, 1, columnHeaderStyle);
    	writeCell(sheet, "Events", offset + 1, 2, columnHeaderStyle);
    	
    	for (int i = 0; i < actnRows; i++){
    		Action action = (Action)actions.get(i);

    		String id = action.getId();
    		String label = VersioningReportPluginUtils.getLabelString(action);
        	int eventCount = action.getEvents().size();
    		
        	writeCell(sheet, id, offset + i + 2, 0, bodyStyle);
        	writeCell(sheet, label, offset + i + 2, 1, bodyStyle);
        	writeCell(sheet, String.valueOf(eventCount), offset + i + 2, 2, bodyStyle);
    	}

        return sheet;
    }

    private String getDocumentPath(XBRLDocumentRef docRef) {
    	XBRLDocument document = docRef.getXBRLDocument();
    	// When the reference has no loaded document, this returns null and the cell stays empty
    	// instead of failing.
    	return document != null ? URIUtils.getUnescapedSystemId(document.getSystemId()) : null;
    }
    
    /**
     * テーブル・シートを生成。
     * @param report バージョニング規約レポート
     * @param errors エラー情報のリスト
     * @param xbrlFile 出力対象のファイル名
     */
    private Sheet createDetailsSheet(Report report, List errors, String xbrlFile){
    	
    	// Components come in depth-first order: each assignment, then each of its actions, each
    	// followed by its events.
    	List components = collectComponents(report);
    	int rows = components.size();
    	
    	// One extra row holds the column headers on row 0, so component i goes on row i + 1.
    	DefaultStyledSheet sheet = new DefaultStyledSheet(rows + 1, columns.size());
    	sheet.setRowHeight(-1);
    	
    	int columnCount = columns.size();
    	for (int col = 0; col < columnCount; col++){
    		Column column = (Column)columns.get(col);
    		int width = column.getWidth();
        	// A negative width leaves that column at the sheet's default width.
        	if (width >= 0){
        		sheet.setColumnWidth(col, width);
        	}
    	}
    	
    	int offset = 0;

    	int colCount = columns.size();
    	for (int col = 0; col < colCount; col++){
    		Column column = (Column)columns.get(col);
        	writeCell(sheet, column.getName(), offset, col, columnHeaderStyle);
    	}
    	
    	for (int i = 0; i < rows; i++){
    		VersioningComponent component = (VersioningComponent)components.get(i);
    		
    		colCount = columns.size();
        	for (int col = 0; col < colCount; col++){
        		Column column = (Column)columns.get(col);
        		
        		GridCellStyle style = bodyStyle;
        		// The assignment type is tested before the action type, so a component matching
        		// both gets the assignment colour. Components matching neither, such as events,
        		// keep bodyStyle.
        		if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT)){
        			style = assignmentStyle;
        		} else if (component.getComponentType().isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ACTION)){
        			style = actionStyle;
        		}
        		
        		writeCell(sheet, column.getValue(component), offset + i + 1, col, style);
        	}
    	}
    	
        return sheet;
    }
    
    /**
     * テーブルシートで使用するコンポーネントのリストを収集。
     */
    private List collectComponents(Report report){
    	ArrayList components = new ArrayList();
    	
    	// Only assignments reachable from the report are walked. Actions and events enter the list
    	// only through their owning assignment or action.
    	collectAssignments(report, components);
    	
		return components;
    }
	
	/**
	 * コンポーネント一覧に代入を追加。
	 */
	private void collectAssignments(Report report, List components){
		VersioningComponentList assignments = report.getAssignments();
		int count = assignments.size();
		for (int i = 0; i < count; i++){
			Assignment assignment = (Assignment)assignments.get(i);
			components.add(assignment);
			collectActions(assignment, components);
		}
	}
	
	/**
	 * コンポーネント一覧に行動を追加。
	 */
	private void collectActions(Assignment assignment, List components){
		// Actions are found through the helper for each assignment and not through
		// report.getActions, so each action is listed under the assignment it belongs to.
		List actions = VersioningReportPluginUtils.getActions(assignment);
		int count = actions.size();
		for (int i = 0; i < count; i++){
			Action action = (Action)actions.get(i);
			components.add(action);
			collectEvents(action, components);
		}
	}
	
	/**
	 * コンポーネント一覧にイベントを追加。
	 */
	private void collectEvents(Action action, List components){
		VersioningComponentList events = action.getEvents();
		int count = events.size();
		for (int i = 0; i < count; i++){
			Event event = (Event)events.get(i);
			components.add(event);
		}
	}

    /**
     * エラーシートを生成。
     * @param report バージョニング規約レポート
     * @param errors エラー情報のリスト
     * @param xbrlFile 出力対象のファイル名
     */
    private Sheet createErrorSheet(Report report, List errors, String xbrlFile){
    	// Returning null rather than an empty sheet is what tells createBook to leave the error
    	// tab out.
    	if (errors == null || errors.size() <= 0){
    		return null;
    	}
    	
    	final int COLS = 2;
    	
    	int rows = errors.size();
    	DefaultStyledSheet sheet = new DefaultStyledSheet(rows + 1, COLS);
    	sheet.setRowHeight(-1);
    	
        // Only the message column gets a set width; the number column keeps the default.
        sheet.setColumnWidth(1, 600); // message
        
    	int offset = 0;

        writeCell(sheet, "No.", offset, 0, columnHeaderStyle);
        writeCell(sheet, MessageCreator.createMessage("swing.labelErrorMsg"), offset, 1, columnHeaderStyle);
        
        for (int i = 0, size = errors.size(); i < size; i++){
        	Object error = errors.get(i);
        	
        	writeCell(sheet, String.valueOf(i + 1), offset + i + 1, 0, bodyStyle);
        	// Each entry is written through toString, so the list may hold any objects, but a null
        	// entry would fail here.
        	writeCell(sheet, error.toString(), offset + i + 1, 1, bodyStyle);
        }

        return sheet;
    }
    
	/**
	 * ワークブックを書き込み。
	 * @param book ワークブック
	 * @param outputPath 書き込み先のパス
	 */
	private void writeWorkbook(Book book, String outputPath) throws FileNotFoundException, IOException{
		XMLSSExcelCreator creator = new XMLSSExcelCreator();
		
		// Each sheet's table gets its default row height cleared before writing, so rows keep no
		// fixed default height from the creator.
		Workbook xmlssWorkbook = creator.createWorkbook(book);
        WorksheetList wsList = xmlssWorkbook.getWorksheets();
        for (int i = 0, size = wsList.size(); i < size; i++){
        	wsList.get(i).getTable().setDefaultRowHeight(null);
        }
        
        // Create Apache POI workbook
        XSSFWorkbook xssfWorkbook = null;
        // The extension test ignores case, so ".XLSX" also gives an XSSF workbook built through
        // Apache POI. Any other name is written in the XMLSS format by the creator.
        if (outputPath.toLowerCase().endsWith(".xlsx")){
	    	xssfWorkbook = new WorkbookConverter().XMLSSToXSSF(xmlssWorkbook);
        }
        
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(outputPath));
			if (xssfWorkbook != null){
				xssfWorkbook.write(out);
			} else {
				creator.writeWorkbook(xmlssWorkbook, out);
			}
		} finally {
			// 出力ファイルストリームを閉じる
			if (out != null){
				// A failure while closing is ignored, so the caller sees an exception only from
				// creating or writing the file, not from the close.
				try {out.close();} catch (IOException e1) {}
			}
		}
	}

    /**
     * 指定のスタイルをコピーして指定の背景色のスタイルを生成。
	 * @param base ベースとなるスタイル
	 * @param color 背景色
	 * @return 新しいスタイル
     */
    private GridCellStyle deriveStyle(GridCellStyle base, Color color){
		// The new style starts from the base's settings and changes only the background, so the
		// tinted styles keep the borders and wrapping of bodyStyle.
		GridCellStyle derived = new GridCellStyle(base);
		derived.setBackground(color);
		return derived;
    }
    
	/**
	 * 文字列を代入するラベルセルを新規作成。
	 * @param value セルの値
	 * @param detail セルの詳細
	 * @param row セルの開始行インデックス（0 から始まる）
	 * @param col セルの開始列インデックス（0 から始まる）
	 * @param rowSpan セルの結合行数
	 * @param colSpan セルの結合列数
	 * @param style セルのスタイル
	 */
	private LabelGridCell createLabelCell(String value, String detail, int row, int col, int rowSpan, int colSpan, GridCellStyle style){
	    // null は "" 扱い
	    if (value == null){
	        value = "";
	    }
	    // The limit is applied after null becomes "", so every label holds non-null text of at
	    // most MAX_VALUE_LENGTH characters plus an optional suffix.
	    value = truncateValue(value);
	    
	    return new LabelGridCell(value, detail, row, col, rowSpan, colSpan, style);
	}
	
	/**
	 * 領域を指定して、文字列値を書き込み。
	 * @param sheet シート
	 * @param value 値
	 * @param rowIndex 行インデックス（0 から始まる）
	 * @param colIndex 列インデックス（0 から始まる）
	 * @param style セルのスタイル
	 * @return ラベルセル
	 */
	private LabelGridCell writeCell(DefaultStyledSheet sheet, String value, int rowIndex, int colIndex, GridCellStyle style){
		return writeCellWithDetail(sheet, value, null, rowIndex, colIndex, style);
	}
	
	/**
	 * 領域を指定して、文字列値を書き込み。
	 * @param sheet シート
	 * @param value 値
	 * @param detail 詳細情報
	 * @param rowIndex 行インデックス（0 から始まる）
	 * @param colIndex 列インデックス（0 から始まる）
	 * @param style セルのスタイル
	 * @return ラベルセル
	 */
	private LabelGridCell writeCellWithDetail(DefaultStyledSheet sheet, String value, String detail, int rowIndex, int colIndex, GridCellStyle style){
	    final int ROW_SPAN = 1;
	    final int COL_SPAN = 1;
	    
	    // The lookup checks only whether a 1×1 label already sits at this position; the style is
	    // not compared.
	    LabelGridCell oldLabel = findExistingCell(sheet, rowIndex, colIndex, ROW_SPAN, COL_SPAN);
	    
	    // A null value over an existing label keeps that label's text and style. A null value on
	    // an empty spot falls through and becomes an empty label.
	    if (oldLabel != null && value == null){
	        // 既に同じサイズのラベルが存在し、値が null の場合はそのラベルを使う。
	        return oldLabel;
	    }

	    // 新しいラベルを作成、セルを追加
	    LabelGridCell newLabel = createLabelCell(value, detail, rowIndex, colIndex, ROW_SPAN, COL_SPAN, style);
        // The new label is added in all other cases, including when a label with a different span
        // or a non-label cell is already there.
        sheet.addCell(newLabel);
	    
	    return newLabel;
	}
	
	/**
	 * 指定の領域に同じ結合サイズのラベルセルが存在するかどうかを問い合わせ。
	 * ただし、スタイルが合致するかどうかは確認しない。
	 */
	private LabelGridCell findExistingCell(DefaultStyledSheet sheet, int rowIndex, int colIndex, int rowSpan, int colSpan){
        // Indexes outside the sheet's row or column count give null without asking the sheet, so
        // writes past the sized area skip the lookup.
        GridCell oldCell = rowIndex < sheet.getRowCount() && colIndex < sheet.getColumnCount() ? sheet.getCell(rowIndex, colIndex) : null;
        return oldCell instanceof LabelGridCell &&
               oldCell.getRowSpan() == rowSpan &&
               oldCell.getColumnSpan() == colSpan ? (LabelGridCell)oldCell : null;
	}
	
	/**
	 * セルの最大値文字列長に合わせて切り詰めを行なう。
	 * @return 切り詰められた文字列
	 */
	private String truncateValue(String value){
	    // Truncation is needed because a cell can hold at most MAX_VALUE_LENGTH characters.
	    return truncateToLength(value, MAX_VALUE_LENGTH);
	}
	
	private String truncateToLength(String str, int maxLength){
	    String newString;
	    // Only strings longer than the limit change. A 40000-character value becomes its first
	    // 32000 characters plus "...", 32003 in all. A value of exactly 32000 or a null passes
	    // through as it is.
	    if (str != null && str.length() > maxLength){
	        newString = str.substring(0, maxLength) + "...";
	    } else {
	        newString = str;
	    }
	    return newString;
	}


    /**
     * メッセージ・リソース・バンドルの登録
     */
    static{
        // The bundles are registered when the class loads, before any instance runs createMessage
        // for sheet names or headers. The plugin bundle is loaded through the plugin's own class
        // loader.
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(VersioningReportPluginResourceKeys.RESOURCE_NAME, VersioningReportPlugin.class.getClassLoader());
    }
	
}
