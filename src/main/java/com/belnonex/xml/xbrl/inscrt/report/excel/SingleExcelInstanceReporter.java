/*
 * Writes one instance table as a report onto a new worksheet of an Apache POI workbook: a title
 * row, an optional merged caption, one or two column-header rows, one row per row header holding
 * an indented label and value/footnote cell pairs, then a numbered footnote list, with the footer
 * part adding key/value lines and a timestamp in the page footer. init names and creates the
 * worksheet, reads the value column width and builds the shared fonts and styles, so it must run
 * before any output method. Every output method moves the shared rowIndex cursor, so the order of
 * calls fixes the vertical layout. Column positions all derive from getRowHeaderMaxDepth.
 */
package com.belnonex.xml.xbrl.inscrt.report.excel;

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
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class SingleExcelInstanceReporter
    extends AbstractInstanceReporter {

    /**
     * Workbook given to the constructor; init appends the report worksheet to it and creates every
     * font and cell style in it.
     */
    protected Workbook workbook;

    /**
     * ワークシート。
     */
    protected Sheet Sheet;

    /**
     * インスタンスシート。
     * 読み込んだシートを保持。
     */
    protected InstanceSheet sheet;

    /**
     * すべての境界線を引くスタイル。
     */
    protected CellStyle allBorderStyle;

    /**
     * 右の境界線のみを引かないスタイル。
     */
    protected CellStyle exceptRightBorderStyle;

    /**
     * 左の境界線のみを引かないスタイル。
     */
    protected CellStyle exceptLeftBorderStyle;

    /**
     * 左右の境界線を引かないスタイル。
     */
    protected CellStyle horizontalBorderStyle;

    /**
     * 脚注に利用するスタイル。
     */
    protected CellStyle footnoteStyle;

    /**
     * ヘッダー用右の境界線のみを引かないスタイル。
     */
    protected CellStyle headerExceptRightBorderStyle;

    /**
     * ヘッダー用すべての境界線を引くスタイル。
     */
    protected CellStyle headerAllBorderStyle;

    /**
     * ヘッダー用フォント。太字の文字を使う。
     */
    protected Font headerFont;

    /**
     * 脚注に利用するフォント。
     */
    protected Font footnoteFont;

    /**
     * 値の列の幅。
     */
    protected int valueWidth;

    /**
     * 現在の行。
     */
    private short rowIndex;

    /**
     * Only stores the workbook; no sheet, font or style exists until init runs.
     */
    public SingleExcelInstanceReporter (Workbook wb) {
        super();
        this.workbook = wb;
    }

    /**
     * レポートシートを返す。
     * @return Sheet レポートシート。
     */
    public Sheet getExcelSheet () {
        // Returns null until init has created the worksheet.
        return Sheet;
    }

    /**
     * 初期化。
     */
    protected void init () {
        // シート名を作成。
        String sheetName = reportInfo.getHeaderString();
        // Excel limits sheet names to 31 characters, so a 40-character header keeps only its first
        // 31.
        if (sheetName.length() > 31) {
            sheetName = sheetName.substring (0, 31);
        }
        // These are the characters Excel does not allow in a sheet name; each becomes an
        // underscore.
        sheetName = sheetName.replace ('/', '_')
                             .replace ('\\', '_')
                             .replace ('*', '_')
                             .replace ('?', '_')
                             .replace ('[', '_')
                             .replace (']', '_')
                             .replace (':', '_');
        // When the name is taken, it is cut to 27 characters so a suffix such as "(1)" still fits
        // in 31. For example, if "Sales" exists, "Sales(1)", "Sales(2)" and so on are tried and
        // the first free one is used.
        if (workbook.getSheet (sheetName) != null) {
            // すでにシート名が存在する。
            if (sheetName.length() > 27) {
                sheetName = sheetName.substring (0, 27);
            }
            // 末尾に"(番号)"を付け, 重複しない名前を探す。
            int i = 1;
            // Ends because the workbook holds a finite number of sheets, so some suffix number is
            // always free.
            while (true) {
                String tmp = sheetName + "(" + i + ")";
                Sheet tmpSheet = workbook.getSheet (tmp);
                if (tmpSheet == null) {
                    sheetName = tmp;
                    break;
                }
                i++;
            }
        }

        // The new sheet is appended last, so index getNumberOfSheets() - 1 addresses it for
        // renaming.
        Sheet = workbook.createSheet();
        workbook.setSheetName (workbook.getNumberOfSheets() - 1, sheetName);
        // Keeps the input table separately from the output worksheet; the row, column and header
        // methods below all read from it.
        sheet = getInstanceReportInfo().getInstanceSheet();

        // 値の列の幅を設定。
        valueWidth = 4000;
        // The property is scaled by 40 into POI width units, so "100" gives 4000, the same as the
        // default. The field is assigned only when parsing succeeds, so a missing or non-numeric
        // property leaves 4000.
        try {
            valueWidth = Integer.parseInt (
                reportInfo.getProperty ("valueWidth")) * 40;
        } catch (Exception ex) {
            // 無視。
        }

        // 出力は1行目から始める。
        rowIndex = 1;

        // フォントを作成。
        initFonts();

        // セルスタイルを作成。
        initCellStyles();
    }

    /**
     * フォントを設定する。
     */
    private void initFonts () {
        // ヘッダー用フォント。
        headerFont = workbook.createFont();
        // Shared by both header styles.
        headerFont.setBold (true);

        // 脚注用フォント。
        footnoteFont = workbook.createFont();
        // Small blue text used only by the footnote marker cells.
        footnoteFont.setColor (IndexedColors.BLUE.getIndex());
        footnoteFont.setFontHeightInPoints ((short)8);
    }

    /**
     * セルスタイルを設定する。
     */
    private void initCellStyles () {
        // 各種セルスタイル。

        // 境界線の色を指定。
        IndexedColors lc = IndexedColors.BLACK;

        // [全側に枠線]
        allBorderStyle = workbook.createCellStyle();
        // The styles are built once here and then reused by every cell, so each cell does not need
        // its own style object.
        allBorderStyle.setBorderTop (BorderStyle.THIN);
        allBorderStyle.setBorderLeft (BorderStyle.THIN);
        allBorderStyle.setBorderBottom (BorderStyle.THIN);
        allBorderStyle.setBorderRight (BorderStyle.THIN);
        allBorderStyle.setTopBorderColor (lc.getIndex());
        allBorderStyle.setLeftBorderColor (lc.getIndex());
        allBorderStyle.setBottomBorderColor (lc.getIndex());
        allBorderStyle.setRightBorderColor (lc.getIndex());

        // [右を除いて枠線]
        exceptRightBorderStyle = workbook.createCellStyle();
        // Starts a run of cells: left, top and bottom borders, with the right side left open for
        // the next cell of the run.
        exceptRightBorderStyle.setBorderTop (BorderStyle.THIN);
        exceptRightBorderStyle.setBorderLeft (BorderStyle.THIN);
        exceptRightBorderStyle.setBorderBottom (BorderStyle.THIN);
        exceptRightBorderStyle.setTopBorderColor (lc.getIndex());
        exceptRightBorderStyle.setLeftBorderColor (lc.getIndex());
        exceptRightBorderStyle.setBottomBorderColor (lc.getIndex());

        // [左右を除いて枠線]
        horizontalBorderStyle = workbook.createCellStyle();
        // Middle cells of a run: only top and bottom, so neighbouring cells read as one box.
        horizontalBorderStyle.setBorderTop (BorderStyle.THIN);
        horizontalBorderStyle.setBorderBottom (BorderStyle.THIN);
        horizontalBorderStyle.setTopBorderColor (lc.getIndex());
        horizontalBorderStyle.setBottomBorderColor (lc.getIndex());

        // [左を除いて枠線]
        exceptLeftBorderStyle = workbook.createCellStyle();
        // Closes a merged header run on the right.
        exceptLeftBorderStyle.setBorderTop (BorderStyle.THIN);
        exceptLeftBorderStyle.setBorderRight (BorderStyle.THIN);
        exceptLeftBorderStyle.setBorderBottom (BorderStyle.THIN);
        exceptLeftBorderStyle.setTopBorderColor (lc.getIndex());
        exceptLeftBorderStyle.setRightBorderColor (lc.getIndex());
        exceptLeftBorderStyle.setBottomBorderColor (lc.getIndex());

        // [脚注用]
        footnoteStyle = workbook.createCellStyle();
        // Pairs with exceptRightBorderStyle on the value cell; with no left border, the value and
        // footnote cells read as one framed box.
        footnoteStyle.setBorderTop (BorderStyle.THIN);
        footnoteStyle.setBorderRight (BorderStyle.THIN);
        footnoteStyle.setBorderBottom (BorderStyle.THIN);
        footnoteStyle.setTopBorderColor (lc.getIndex());
        footnoteStyle.setRightBorderColor (lc.getIndex());
        footnoteStyle.setBottomBorderColor (lc.getIndex());
        footnoteStyle.setFont (footnoteFont);

        // [ヘッダー用(右を除いて枠線)]
        headerExceptRightBorderStyle = workbook.createCellStyle();
        // Same borders as exceptRightBorderStyle, plus bold centred text, for the first cell of a
        // merged header.
        headerExceptRightBorderStyle.setBorderTop (BorderStyle.THIN);
        headerExceptRightBorderStyle.setBorderLeft (BorderStyle.THIN);
        headerExceptRightBorderStyle.setBorderBottom (BorderStyle.THIN);
        headerExceptRightBorderStyle.setTopBorderColor (lc.getIndex());
        headerExceptRightBorderStyle.setLeftBorderColor (lc.getIndex());
        headerExceptRightBorderStyle.setBottomBorderColor (lc.getIndex());
        headerExceptRightBorderStyle.setFont (headerFont);
        // 横中央寄せ。
        headerExceptRightBorderStyle.setAlignment (HorizontalAlignment.CENTER);

        // [ヘッダー用(全側に枠線)]
        headerAllBorderStyle = workbook.createCellStyle();
        // Used for headers that span a single cell, so they need borders on all four sides.
        headerAllBorderStyle.setBorderTop (BorderStyle.THIN);
        headerAllBorderStyle.setBorderLeft (BorderStyle.THIN);
        headerAllBorderStyle.setBorderRight (BorderStyle.THIN);
        headerAllBorderStyle.setBorderBottom (BorderStyle.THIN);
        headerAllBorderStyle.setTopBorderColor (lc.getIndex());
        headerAllBorderStyle.setLeftBorderColor (lc.getIndex());
        headerAllBorderStyle.setRightBorderColor (lc.getIndex());
        headerAllBorderStyle.setBottomBorderColor (lc.getIndex());
        headerAllBorderStyle.setFont (headerFont);
        headerAllBorderStyle.setAlignment (HorizontalAlignment.CENTER);
    }

    /**
     * ヘッダーを出力する。
     * 処理内容なし。
     */
    protected void outputHeader () {
    }

    /**
     * 追加情報を出力する。
     */
    protected void outputInstanceInformation () {
        // Without extra information nothing is written and the cursor does not move.
        if (reportInfo.getOtherInformation() == null) {
            return;
        }

        InstanceReportOtherInformation info = reportInfo.getOtherInformation();
        if (info.size() == 0) {
            return;
        }

        int size = info.size();
        // Each entry takes its own row in column 1 as "header value", joined by one space.
        for (int i = 0; i < size; i++) {
            Row r = Sheet.createRow (rowIndex++);
            Cell cell = r.createCell (1);

            String header = info.getHeader (i);
            String value = info.getValue (i);

            cell.setCellValue (header + " " + value);
        }

        // 空白を出力。
        rowIndex++;
    }

    /**
     * レポートのタイトル1行を出力する。
     */
    private void outputTitleRow () {
        // Uses the same header string as the sheet name, but not truncated or sanitised.
        Row r = Sheet.createRow (rowIndex++);
        Cell cell = r.createCell (1);
        cell.setCellValue (reportInfo.getHeaderString());
        // 空白を出力。
        rowIndex++;
    }

    /**
     * 表部分を出力する。
     */
    protected void outputBody (){
        // タイトル部分を出力。
        outputTitleRow();

        // 追加情報のテーブルヘッダを出力。
        outputTableHeader();

        // カラムの上部ヘッダ部を出力する。
        outputColumnHeader ();

        // 表の部分をすべて出力。
        outputAllRows();

        // 脚注リストを表示。
        outputFootnoteList ();
    }

    /**
     * 追加情報のテーブルヘッダを出力する。
     */
    private void outputTableHeader (){
        // The caption row is written only when extra information exists and it supplies a table
        // header.
        if (reportInfo.getOtherInformation() == null) {
            return;
        }

        InstanceReportOtherInformation info = reportInfo.getOtherInformation();
        StyleString str = info.getTableHeader();
        if (str == null) {
            return;
        }

        InstanceElementColumnGroup cg = reportInfo.getColumnGroup();

        // セルをマージ。
        CellRangeAddress mergeRange = new CellRangeAddress (
            rowIndex, rowIndex,
            1,
            // 総列数は,
            // ヘッダー列+カラムグループ*2+1。
            1 + getRowHeaderMaxDepth() + 1 + (cg.size() * 2) + 1);
        // With max depth 2 and three group members, the formula gives last column 1 + 2 + 1 + 6 +
        // 1 = 11, so columns 1 to 11 of the current row are merged.
        Sheet.addMergedRegion (mergeRange);

        Row row = Sheet.createRow (rowIndex++);
        Cell cell = row.createCell (1);
        cell.setCellValue (str.getString());

        // 整列。
        CellStyle style = workbook.createCellStyle();
        // Align code 1, 2 or 3 maps to left, centre or right; any other code keeps the default
        // alignment. A fresh style is created on each call.
        if (str.getAlign() == 1) {
            style.setAlignment (HorizontalAlignment.LEFT);
        } else if (str.getAlign() == 2) {
            style.setAlignment (HorizontalAlignment.CENTER);
        } else if (str.getAlign() == 3) {
            style.setAlignment (HorizontalAlignment.RIGHT);
        }
        cell.setCellStyle (style);
    }

    /**
     * フッターを出力する。
     */
    protected void outputFooter (){
        // 空白行を出力。
        rowIndex++;

        // フッターに対応した文字列を出力。
        outputInstanceInformation();

        // フッター通知。
        Footer footer = Sheet.getFooter();
        // フッターに日時を出力。
        Calendar cal = new GregorianCalendar();
        // The right footer section gets the current time in Date.toString form, followed by a
        // fixed text.
        footer.setRight (
            cal.getTime() + ", Generated by Fujitsu Instance Creator");
    }

    /**
     * カラムヘッダーをすべて出力する。
     */
    protected void outputColumnHeader () {
        // ヘッダーが存在しなければなにもしない。
        if (! (sheet instanceof HeaderInstanceSheet)) {
            // Only a header sheet supplies column headers; other sheets get no header rows.
            return;
        }
        HeaderInstanceSheet headerSheet = (HeaderInstanceSheet)sheet;

        // カラムグループを取得。
        InstanceElementColumnGroup cg = reportInfo.getColumnGroup();

        // カラムが値カラムひとつだけであれば,
        // カラム名の行は出力しない。
        boolean isGroupSkip = false;
        int rowHeaderColSpan = 2;
        // When the group has exactly one member and it is a value column, isGroupSkip suppresses
        // the second header row of column names.
        if ( (cg.size() == 1) && (cg.get (0) instanceof ValueColumn)) {
            isGroupSkip = true;
            rowHeaderColSpan = 1;
        }

        // ヘッダー行を出力。
        Row row = Sheet.createRow (rowIndex++);

        // 出力先(最初は行ヘッダーの先頭から)。
        int p;

        // 行ヘッダーの部分の左側は空白で埋める。
        // 先頭セルはインデントによる深さを考慮しない。
        p = 1;

        // ヘッダー深さも考慮して空白セルを埋める。
        int headerDepth = getRowHeaderMaxDepth();
        // Depth is -1 only when indent is on and there are no row headers; then no blank cells are
        // written. With depth 2, columns 1 to 3 become one blank merged cell.
        if (headerDepth >= 0) {
            outputBlankHeaderCells (row, p, headerDepth + 1);
        }

        int headerDepth2 = getRowHeaderMaxDepth();
        // Indent columns are narrow and the last label column is wide. With depth 2, columns 1 and
        // 2 get 800 and column 3 gets 20000; with indent off (depth 0), column 1 gets 20000.
        for (int i = 0; i < headerDepth2; i++) {
            Sheet.setColumnWidth (p + i, 800);
        }
        Sheet.setColumnWidth (p + headerDepth2, 20000);

        // 行ヘッダーの長さ分, 出力位置をインクリメント。
        p += headerDepth + 1;

        // 上段のヘッダーを出力。
        // ネームドフィルタ名をカラムグループの幅で出力する。
        int ddSize = this.sheet.getColumnCount();
        // A sheet column whose header object is a named filter gets its filter name spread across
        // that column's whole block of group cells. With three group members, block dd = 1 starts
        // at p + 6 and spans 6 cells; other headers leave the block empty.
        for (int dd = 0; dd < ddSize; dd++) {
            InstanceSheetHeader ddHeader = headerSheet.getColumnHeader (dd);
            //ネームドフィルタが指定されているときはカラムヘッダではなくネームドフィルタにヘッダをつける
            if (ddHeader.getHeaderObject() instanceof com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter) {
                NamedFilter f = (NamedFilter)ddHeader.getHeaderObject();
                String name = f.getName();
                int sp = (cg.size()) * 2;
                outputHeaderCell (row, p + (dd * sp), sp, name);
            }
        }

        // 2段目のヘッダーを出力。
        // 次元ごと, カラムグループごとにカラム名を出力する。
        if (! isGroupSkip) {
            // ヘッダーを出力する次元のセルを選択。
            row = Sheet.createRow (rowIndex++);

            // 開始位置を初期化。
            p = 1;

            if (headerDepth >= 0) {
                outputBlankHeaderCells (row, p, headerDepth + 1);
            }

            // 行ヘッダーの長さ分, 出力位置をインクリメント。
            p += headerDepth + 1;

            // すべての次元, すべてのカラムグループ構造の繰り返し。
            int sliceSize = this.sheet.getColumnCount();
            for (int dim = 0; dim < sliceSize; dim++) {
                // 各カラムは値と脚注の2セル分の幅を持つ。
                for (int eg = 0; eg < cg.size(); eg++) {
                    InstanceElementColumn ec = cg.get (eg);
                    String title = ec.getName();

                    // Each sheet column owns cg.size() * 2 cells, so with two members, dim 1, eg 1
                    // starts at p + 4 + 2.
                    int offset = dim * cg.size() * 2;
                    outputHeaderCell (row, p + offset + (eg * 2), 2, title);
                }
            }
        }

        // 値列と脚注列の幅を設定。
        int ddSize2 = this.sheet.getColumnCount();
        for (int dim = 0; dim < ddSize2; dim++) {
            int ccgSize = cg.size();
            for (int i = 0; i < ccgSize; i++) {
                // Here p is the first value column. With p = 4 and two members, dim 1 and i 1 give
                // column 10 (valueWidth) and column 11 (footnote, 800).
                Sheet.setColumnWidth (p + (dim * cg.size() * 2) + (i * 2),
                                      valueWidth);
                Sheet.setColumnWidth (p + (dim * cg.size() * 2) + (i * 2) + 1,
                                      800);
            }
        }
    }

    /**
     * 行ヘッダーの最大深さを返す。
     * @return 最大深さ。行ヘッダーがなければ-1。
     */
    protected int getRowHeaderMaxDepth () {

        // Stays -1 when the sheet has no row headers and indent is on.
        int depth = -1;

        // #INDENT
        TableSetting tablesetting = reportInfo.getTableSetting();
        if (tablesetting != null) {
            // With indent off the depth is 0 whatever the rows hold; a null setting counts as
            // indent on.
            if (! tablesetting.isIndent()) {
                // インデントがOFFなのでdepth = 0でよい
                return 0;
            }
        }

        if (sheet instanceof HeaderInstanceSheet) {
            HeaderInstanceSheet headerSheet = (HeaderInstanceSheet)sheet;

            // 行ヘッダーから深さ最大値を取得する。
            int size = headerSheet.getRowCount();
            // Takes the largest depth of all row headers, so every row reserves the same label
            // columns.
            for (int i = 0; i < size; i++) {
                InstanceSheetHeader header = headerSheet.getRowHeader (i);
                int cdepth = header.getDepth();
                if (cdepth > depth) {
                    depth = cdepth;
                }
            }
        }

        return depth;
    }

    /**
     * すべての表の値列を出力する。
     */
    protected void outputAllRows (){
        // 各行の表の部分を出力。
        int size = sheet.getRowCount();
        // One output row per input row; for a sheet that is not a header sheet, outputRow writes
        // nothing.
        for (int row = 0; row < size; row++) {
            outputRow (row);
        }
    }

    /**
     * 1行を出力する。
     * @param rowIndex int
     */
    protected void outputRow (int rowIndex) {
        // The parameter rowIndex shadows the field: the parameter selects the input row, while
        // this.rowIndex is the output row cursor.
        if (sheet instanceof HeaderInstanceSheet) {
            Row row = Sheet.createRow (this
                                       .rowIndex++);
            HeaderInstanceSheet headerSheet = (HeaderInstanceSheet)sheet;
            // ヘッダー行を作成して出力。
            outputRowHeader (row, headerSheet.getRowHeader (rowIndex));
            // 行のみのデータを出力。
            outputRowValues (row, rowIndex);
        }
    }

    /**
     * 行ヘッダーを出力する。
     * @param row Row
     * @param header InstanceSheetHeader
     */
    private void outputRowHeader (Row row, InstanceSheetHeader header) {
        // タブのインデントを行う。
        int p = 1;
        // Indent off forces depth 0, matching getRowHeaderMaxDepth returning 0 in that case.
        int depth = header.getDepth();

        int cellCount = 0;

        // #INDENT
        TableSetting tablesetting = reportInfo.getTableSetting();
        if (tablesetting != null) {
            if (! tablesetting.isIndent()) {
                depth = 0;
            }
        }

        int headerDepth = getRowHeaderMaxDepth();

        // 始点の行インデントをオフセットし, 最大深さ値の幅のCELLをマージする。
        ElementDecl declObj = (ElementDecl)header.getHeaderObject();

        EditorView ev = reportInfo.getEditorView();
        // The default label is taken first. Each row header object must be an ElementDecl for the
        // cast above to succeed.
        String title = ev.getLabelString (declObj);

        // Label type 1 selects the total label. Otherwise a preferred label role, when set,
        // replaces the default label.
        if (header instanceof ElementDeclSheetHeader) {
            ElementDeclSheetHeader eh = (ElementDeclSheetHeader)header;
            // 合計ラベル。
            if (eh.getLabelType() == 1) {
                title = ev.getTotalLabelString (declObj);
            } else {
                if (eh.getPreferredLabel() != null){
                    title = ev.getLabelString (declObj, eh.getPreferredLabel());
                }
            }
        }

        int sp = depth;
        // Empty indent cells come before the label. With depth 2, cell 1 gets a left border and
        // cell 2 only top and bottom borders, so the indent forms one open box.
        for (int i = 0; i < sp; i++) {
            Cell cell = row.createCell (p + i);
            //最初のセル以外は右側のBorderを消す
            if (i == 0) {
                cell.setCellStyle (exceptRightBorderStyle);
            } else {
                cell.setCellStyle (horizontalBorderStyle);
            }
        }
        Cell cell = row.createCell (p + depth);
        CellRangeAddress mergeRange = new CellRangeAddress (
            row.getRowNum(), row.getRowNum(), p + depth,
            p + getRowHeaderMaxDepth());
        // Merges from the label to the last label column only when this row is shallower than the
        // deepest. With depth 1 and max 3, columns 2 to 4 merge; at max depth the range would be
        // one cell.
        if (depth < getRowHeaderMaxDepth()) {
            Sheet.addMergedRegion (mergeRange);
        }

        // Only a label at depth 0 starts the row, so only that label gets the left border.
        if (depth == 0) {
            cell.setCellStyle (exceptRightBorderStyle);
        } else {
            cell.setCellStyle (horizontalBorderStyle);
        }

        // マージセルに囲みを追加。
        for (int fx = mergeRange.getFirstColumn() + 1;
                 fx <= mergeRange.getLastColumn(); fx++) {
            // Runs only when the range covers more than one column, giving the covered cells top
            // and bottom borders.
            Cell borderCell = row.createCell (fx);
            borderCell.setCellStyle (horizontalBorderStyle);
        }

        cell.setCellValue (title);
    }

    /**
     * 行の値を出力する。
     * @param row Row
     * @param rowIndex int
     */
    private void outputRowValues (Row row, int rowIndex) {

        // カラムグループより, 基本となる出力グループを出力。
        InstanceElementColumnGroup cg = reportInfo.getColumnGroup();

        // 行ヘッダーの後ろから出力する。
        int p = 1 + getRowHeaderMaxDepth() + 1;

        // 行でインデックスを回し, すべてのデータを出力するようにする。
        int dimSize = sheet.getColumnCount();
        // Values start right after the label columns; with max depth 2, p starts at 4.
        for (int dim = 0; dim < dimSize; dim++) {
            // The same value is handed to every group member; each member derives its own text
            // from it.
            InstanceSheetValue iv = sheet.getValue (rowIndex, dim);

            int ccgSize = cg.size();
            for (int i = 0; i < ccgSize; i++) {
                // 出力。値と脚注の2セル分進める。
                outputValueCell (row, p, iv, (cg.get (i)));
                // Each member takes two cells, a value and its footnote marker.
                p += 2;
            }
        }
    }

    /**
     * 値セルと脚注セルを作成して指定された値で詰める。
     * @param row Row
     * @param columnIndex int
     * @param iv InstanceSheetValue
     * @param cg InstanceElementColumn
     * @return 値のセル
     */
    private Cell outputValueCell (Row row, int columnIndex,
                                          InstanceSheetValue iv, InstanceElementColumn cg) {
        // 値のセルを作成。
        Cell cell = row.createCell (columnIndex);
        // スタイル適用。
        cell.setCellStyle (exceptRightBorderStyle);

        // フットノート用セルを作成。
        Cell footnoteCell = row.createCell (columnIndex + 1);
        // スタイル適用。
        footnoteCell.setCellStyle (footnoteStyle);
        // Empty values and tuple declarations leave both cells styled but blank; footnote markers
        // are written only for values that were filled.
        if (!iv.isEmpty() && !(iv.getElementDecl().isTupleDecl())) {
            boolean numericItem = false;
            if (iv.getElementDecl().isNumericItemDecl()){
                numericItem = true;
            }
            fillValueCell (cell, cg, iv, numericItem);
          if (iv.getUserElement() != null) {
              // 脚注を出力。
              outputFootnoteElement (footnoteCell, iv.getUserElement());

          }
        }
        return cell;
    }

    /**
     * カラムグループを指定して値セルを値で埋める。
     */
    private void fillValueCell (Cell cell,
                                InstanceElementColumn cg, InstanceSheetValue iv,
                                boolean numericItem) {
        // A null string leaves the cell blank.
        String value = cg.getStringValue (reportInfo.getValueHandlerManager(), iv);
        if (value != null) {
            // 8000文字を超える文字列は, 8000文字で切り出す。
            if (value.length() > 8000) {
                value = value.substring (0, 8000);
            }
            if (numericItem == false) {
                cell.setCellType (Cell.CELL_TYPE_STRING);
                cell.setCellValue (value);
            } else {
                try {
                    // カンマ区切りが残っていたら除去。
                    value = value.replaceAll (",","");
                    // ナンバーの扱いで設定。
                    double d = Double.parseDouble (value);
                    // 数値として設定。
                    cell.setCellType (Cell.CELL_TYPE_NUMERIC);
                    cell.setCellValue (d);
                } catch (NumberFormatException nfe) {
                    // ナンバーに変換できなかった場合は, 文字で埋める。
                    cell.setCellType (Cell.CELL_TYPE_STRING);
                    cell.setCellValue (value);
                }
            }
        }
    }

    /** 
     * 脚注リストを表記。
     * 表の下に空白行を挟んで出力する。
     */
    protected void outputFootnoteList (){
        // The blank row before the list is skipped even when there are no footnotes.
        rowIndex++;

        // 脚注がない場合は出力の必要なし。
        if (! getFootnotes().hasNext()) {
            return;
        }
        EditorView ev = reportInfo.getEditorView();
        // 出力。
        // 「脚注:」.
        Row row = Sheet.createRow (rowIndex++);
        Cell cell = row.createCell (1);
        cell.setCellValue (
            MessageCreator.createMessage ("inscrt.labelFootnotes") + ":");

        // 脚注分繰り返し。
        for (Iterator i = getFootnotes(); i.hasNext(); ) {
            // 脚注を出力。
            Footnote fn = (Footnote)i.next();
            // The index is zero-based, so footnote index 0 is shown as "*1", matching the markers
            // beside the values.
            int fcount = getFootnoteIndex (fn);

            // 「*番号」と脚注要素を出力。
            row = Sheet.createRow (rowIndex++);
            cell = row.createCell (1);
            String asterisk = "*" + (fcount + 1);
            String fElems = fn.getFootnoteElementsAsString();
            // 空白2つで区切る。
            cell.setCellValue (asterisk + "  " + fElems);
        }

    }

    /**
     * 要素に付いた脚注の番号をセルに出力する。
     * @param cell 出力先のセル
     * @param element 脚注を参照する要素
     */
    protected void outputFootnoteElement (Cell cell, UserElement element) {
        // Several footnotes on one element are joined by newlines, for example "*1\n*3"; with none
        // the cell receives an empty string.
        StringBuffer sb = new StringBuffer();

        for (Iterator i = getFootnotesByUserElement (element);
                 i.hasNext(); ) {
            Footnote fn = (Footnote)i.next();
            int fcount = getFootnoteIndex (fn);
            // セルに出力。
            if (sb.length() > 0) {
                sb.append ("\n");
            }
            sb.append ("*" + (fcount + 1));
        }
        cell.setCellValue (sb.toString());

    }

    /**
     * {@inheritDoc}
     */
    public void outputReport (InstanceReportInfo info) {
        // Only delegates to the inherited implementation.
        super.outputReport (info);
    }

    /**
     * ヘッダーセルを出力。
     */
    private void outputHeaderCell (Row row, int idx, int span, String title) {
        Cell cell = row.createCell (idx);
        cell.setCellValue (title);
        // A single-cell header gets full borders and no merge. Otherwise, with span 4 at column 5,
        // cell 5 opens the box, cells 6 and 7 get top and bottom borders, and cell 8 closes it on
        // the right.
        if (span == 1) {
            cell.setCellStyle (headerAllBorderStyle);
        } else {
            cell.setCellStyle (headerExceptRightBorderStyle);
        }
        if (span == 1) {
            return;
        }

        CellRangeAddress mergeRange = new CellRangeAddress (
            row.getRowNum(), row.getRowNum(), idx, idx + span - 1);
        Sheet.addMergedRegion (mergeRange);

        // マージセルに囲みを追加。
        for (int fx = mergeRange.getFirstColumn() + 1;
                 fx <= mergeRange.getLastColumn(); fx++) {
            cell = row.createCell (fx);
            if (fx < mergeRange.getLastColumn()) {
                cell.setCellStyle (horizontalBorderStyle);
            } else {
                cell.setCellStyle (exceptLeftBorderStyle);
            }
        }
    }

    /**
     * 空白ヘッダーセルを出力。
     */
    private void outputBlankHeaderCells (Row row, int idx, int span) {
        // Unlike outputHeaderCell, the last merged cell gets no right border, so the blank label
        // header stays open toward the value headers.
        Cell cell = row.createCell (idx);
        cell.setCellStyle (exceptRightBorderStyle);

        if (span == 1) {
            return;
        }

        CellRangeAddress mergeRange = new CellRangeAddress (
            row.getRowNum(), row.getRowNum(), idx, idx + span - 1);
        Sheet.addMergedRegion (mergeRange);

        // マージセルに囲みを追加。
        for (int fx = mergeRange.getFirstColumn() + 1;
                 fx <= mergeRange.getLastColumn(); fx++) {
            cell = row.createCell (fx);
            cell.setCellStyle (horizontalBorderStyle);
        }
    }
}
