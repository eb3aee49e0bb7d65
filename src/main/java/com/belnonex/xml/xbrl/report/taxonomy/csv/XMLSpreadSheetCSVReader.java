/*
 * Builds an in-memory XML spreadsheet workbook from a directory of CSV files, with one worksheet
 * per CSV file. read creates the Workbook, applies the optional properties and styles, then calls
 * eleven sheet loaders in a fixed order. Each loader names its sheet, writes header rows, turns
 * accepted CSV lines into styled, typed rows through XMLSpreadSheetDataManager, then sets column
 * widths, split panes and an autofilter. The five link loaders split lines into blocks keyed by
 * their first token, each block headed by a LinkRole row. The workbook field is state shared
 * across these calls: getIndentedStyle registers derived styles in its style table, so it relies
 * on read having set that field.
 */
package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.util.CSVLoader;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

import java.io.File;

/**
 * 分析済みの詳細情報をCSV形式で記録したファイルを読み込み
 * SpreadSheetXML形式のWorkbookオブジェクトを作成します
 */
public class XMLSpreadSheetCSVReader {
    
    /**
     * These four optional workbook properties start as null. applyWorkbookProperties copies only
     * the ones that are non-null, so a null field keeps whatever value the new WorkbookProperties
     * object already holds.
     */
    private String author = null;
    private String company = null;
    private String version = null;
    private String created = null;

    /**
     * Holds the workbook being built by the current read call, and each call replaces it.
     * getIndentedStyle looks up and adds styles in this workbook's style table, so that method
     * only works once read has assigned this field.
     */
    private Workbook workbook = null;
    
    /**
     * デフォルトコンストラクタ
     */
    public XMLSpreadSheetCSVReader(){
    }

    /**
     * 指定したディレクトリのCSVファイルを読み込んでWorkbookオブジェクトを返す
     * @param csv CSVファイルを格納したディレクトリ
     * @return 結果のWorkbookオブジェクト
     */
    public Workbook read(File csv){
        //ワークブックオブジェクトを作成
        workbook = new Workbook();
        //ワークブックプロパティを編集
        applyWorkbookProperties(workbook.getWorkbookProperties());
        //スタイル情報を読み込み
        loadStyles(workbook.getStyles());
        //ワークシートリストを取得
        WorksheetList worksheets = workbook.getWorksheets();
        Worksheet worksheet = null;
        //「DTS」ワークシートの処理
        worksheet = new Worksheet();
        // Each sheet is added to the list before its loader fills it. A sheet therefore stays in
        // the workbook, in this fixed order, even when its CSV file is missing or unreadable,
        // because every loader catches the exceptions raised while it reads its file.
        worksheets.add(worksheet);
        // Every loader takes the same directory and builds its own file path from a fixed name
        // such as DTS.csv. The argument must therefore be the directory that holds all the CSV
        // files, not a single file.
        loadDtsSheet(csv,worksheet);
        //「Concepts」ワークシートの処理
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadConceptsSheet(csv,worksheet);
        //「Parts」ワークシートの処理
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadPartsSheet(csv,worksheet);
        //「Other Element Decls」ワークシートの処理
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadOtherElementDeclsSheet(csv,worksheet);
        //「ArcroleTypes」ワークシートの処理
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadArcroleTypesSheet(csv,worksheet);
        //「RoleTypes」ワークシートの処理
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadRoleTypesSheet(csv,worksheet);
        //「Definition Link」ワークシート
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        // This loader and the four link loaders after it return early, before setting column
        // widths, panes or an autofilter, when their file yields no accepted line. Such a sheet is
        // left holding only its name.
        loadDefinitionLinkSheet(csv,worksheet);
        //「Presentation Link」ワークシート
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadPresentationLinkSheet(csv,worksheet);
        //「Calculation Link」ワークシート
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadCalculationLinkSheet(csv,worksheet);
        //「Label Link」ワークシート
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadLabelLinkSheet(csv,worksheet);
        //「Reference Link」ワークシート
        worksheet = new Worksheet();
        worksheets.add(worksheet);
        loadReferenceLinkSheet(csv,worksheet);
        
        // The returned object is also kept in the workbook field until the next call to read
        // replaces it.
        return workbook;
    }
        

    /**
     * 指定したテーブルに空行を2行追加する
     * @param table 追加先のテーブル
     */
    private void addEmptyRows(Table table){
        // Adds two rows, each holding one empty string cell in the borderless style. The link
        // loaders call this only before their second and later LinkRole blocks, so consecutive
        // blocks end up visually separated.
        XMLSpreadSheetDataManager.addRow(new Style[]{Constants.STYLE_NOBORDER_CELL}
            ,new String[]{""},"String",table);
        XMLSpreadSheetDataManager.addRow(new Style[]{Constants.STYLE_NOBORDER_CELL}
            ,new String[]{""},"String",table);
    }

    /**
     * 指定したスタイルをインデント数が異なる別のスタイルに変更する
     * @param style インデントを変更したいスタイル
     * @param indent 新しいインデント幅
     * @return インデントを編集したスタイル
     */
    private Style getIndentedStyle(Style style,int indent){
        // When the base style already has the requested horizontal indent, it is returned
        // unchanged and no new style is registered.
        if(indent == style.gethIndent()){
            return style;
        }
        // The first candidate name is the base style's ID followed by the indent written as
        // digits. For a base ID X and indent 3, the first name looked up is X3.
        String name = new StringBuffer().append(style.getID())
                .append(Integer.toString(indent)).toString();
        Style result = null;
        StyleTable table = workbook.getStyles();
        result = table.getStyle(name);
        // When a style with the candidate name exists but has a different indent, the indent
        // digits are appended again (X3, then X33, then X333, and so on). The search stops when it
        // finds a style with the wanted indent, which is reused, or when the name is unused. A
        // reused name therefore never yields a style with the wrong indent.
        while(result != null){
            if(result.gethIndent() == indent){
                return result;
            }else{
                name = new StringBuffer().append(name)
                        .append(Integer.toString(indent)).toString();
                result = table.getStyle(name);
            }
        }
        // No matching style was found, so a new one is built from the base style under the unused
        // name and given the requested indent. It is stored in the workbook's style table, where
        // later rows with the same depth find it through the same name sequence.
        result = new Style(null,name,style);
        result.sethIndent(indent);
        table.putStyle(name,result);
        return result;
    }

    /**
     * LinkRoleラベルと値を記述したセルを設定した行を追加する
     * @param linkrole LinkRole名
     * @param table 追加先のテーブル
     */
    private void addLinkRoleRow(String linkrole,Table table){
        // The row is built by hand rather than through XMLSpreadSheetDataManager.addRow, because
        // its two cells need different styles. The fixed text LinkRole uses the head style and the
        // role value uses the borderless cell style.
        RowList rows = table.getRows();
        Row row = new Row();
        Cell cell = new Cell();
        cell.setValue("LinkRole");
        cell.setStyleID(Constants.STYLE_COLUMN_HEAD2BL.getID());
        cell.setType("String");
        row.add(cell);
        cell = new Cell();
        cell.setValue(linkrole);
        cell.setStyleID(Constants.STYLE_NOBORDER_CELL.getID());
        cell.setType("String");
        row.add(cell);
        rows.add(row);
    }

    /**
     * ワークブックプロパティに対して、インスタンス変数の値を適応させる
     * @param property プロパティを表すオブジェクト
     */
    private void applyWorkbookProperties(WorkbookProperties property){
        // Each property is set only when its field is non-null. A null field means the value
        // already in the WorkbookProperties object is kept.
        if( author != null ){
            property.setAuthor(author);
        }
        if( created != null ){
            property.setCreated(created);
        }
        if( version != null ){
            property.setVersion(version);
        }
        if( company != null ){
            property.setCompany(company);
        }
    }

    /**
     * 必要なスタイル情報をすべて読み込む
     * @param table 追加先のスタイルテーブル
     */
    private void loadStyles(StyleTable table){
        //XMLSpreadSheetDataManagerに委譲
        //スタイルテーブルのデータに情報を書き込む
        XMLSpreadSheetDataManager.loadStyles(table);
    }
    
    /**
     * 指定テーブルに対して、指定した値リストの値をヘッダとして利用可能な形でセットする
     * @param table テーブル
     * @param names ヘッダ名称群
     */
    private void addHeaderRow(Table table,String[] names){
        // An empty name list adds no row at all. On the DTS sheet this happens when the first
        // accepted line has no documentation pairs.
        if( names.length == 0 )return;
        RowList rows = table.getRows();
        Row row = new Row();
        boolean isheadcell = true;
        Cell cell;
        for(int ii = 0; ii < names.length; ii++){
            String name = names[ii];
            cell = new Cell();
            // Only the first cell gets an explicit index, 7, which moves the labels past the six
            // base DTS columns. Later cells carry no index and follow on, so each label sits above
            // its documentation column.
            if( isheadcell ){
                isheadcell = false;
                cell.setIndex(7);
            }
            cell.setValue(name);
            cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
            cell.setType("String");
            row.add(cell);
        }
        rows.add(row);
    }

    /**
     * DTSCSVのヘッダ行を記述する
     * @param table 追加先のテーブル
     * @param doccnt documentation列の数
     */
    private void addDtsHeaderRow(Table table,int doccnt){
        RowList rows = table.getRows();
        Row row = new Row();
        // The head row has six fixed titles followed by one "documentation" title per
        // documentation column. For doccnt 2 the row has 8 cells, all in the column-head style.
        int size = 6 + doccnt;
        String[] values = new String[size];
        Style[] styles = new Style[size];
        for(int ii = 0; ii < size; ii++){
            styles[ii] = Constants.STYLE_COLUMN_HEAD;
        }
        //値をセット
        int indx = 0;
        values[indx++] = "#";
        values[indx++] = "Type";
        values[indx++] = "TargetNamespace";
        values[indx++] = "Prefix";
        values[indx++] = "System id";
        values[indx++] = "referenced from";
        for(int ii = 0; ii < doccnt; ii++){
            values[indx++] = "documentation";
        }
        XMLSpreadSheetDataManager.addRow(styles,values,"String",table);
    }
    
    /**
     * 指定ワークシートの列幅とオートフィルタを設定する
     * @param worksheet 対象ワークシート
     * @param dcnt documentation列の数
     */
    private void formatDtsColumns(Worksheet worksheet,int dcnt){
        Table table = worksheet.getTable();
        // The widths must follow the same 6 + dcnt layout as addDtsHeaderRow: six fixed widths,
        // then 100 for each documentation column. For dcnt 2 this gives 8 widths.
        int width = 6 + dcnt;
        String[] values = new String[width];
        Style[] styles = new Style[width];
        for(int ii = 0 ; ii < width; ii++){
            styles[ii] = Constants.STYLE_NOBORDER_CELL;
        }
        int indx = 0;
        values[indx++] = "27";
        values[indx++] = "111";
        values[indx++] = "255";
        values[indx++] = "57.75";
        values[indx++] = "210.75";
        values[indx++] = "129";
        for(int ii = 0; ii < dcnt; ii++){
            values[indx++] = "100";
        }
        XMLSpreadSheetDataManager.addColumn(styles,values,table);
        //オートフィルタの範囲を設定
        int sindx = (dcnt == 0)? 1:2;
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(4);
        option.setSplitHorizontal(1);
        worksheet.createAutoFilter().setWindowLocation(sindx,sindx,1,width);
    }

    /**
     * DTSCSVの各行に対して、データ行のスタイルを返す
     * @param width 最大要素数
     * @return スタイルの配列
     */
    private Style[] createRowStyles(int width){
        Style[] result = new Style[width];
        for(int ii = 0; ii < width; ii++){
            // The first column holds the running number, so it gets the numeric cell style and all
            // other columns get the plain borderless style. createTypeArray applies the same
            // position rule, so the style and type arrays line up column for column.
            result[ii] = (ii == 0)? Constants.STYLE_NOBORDER_NUM_CELL:Constants.STYLE_NOBORDER_CELL;
        }
        return result;
    }

    /**
     * DTSCSVの各行データに対する型情報の配列を返す
     * @param width 最大要素数
     * @return 要素の型を表す文字列配列
     */
    private String[] createTypeArray(int width){
        String[] result = new String[width];
        for(int ii = 0; ii < width; ii++){
            // Index 0 is typed Number to match the numeric style chosen by createRowStyles. Every
            // other column is typed String.
            result[ii] = (ii == 0)?"Number":"String";
        }
        return result;
    }

    /**
     * 基本部分(6要素)より後ろの要素群から、2つおきに要素を抜き出して返す
     * @param src 対象となる文字列配列
     * @return 抜き出した文字列配列
     */
    String[] selectAlternateValues(String[] src){
        // DTS lines have six base tokens followed by pairs of tokens. This method takes the first
        // token of each pair, at offsets 6, 8 and so on. For a 10-token line, len is (10-6)/2 = 2
        // and the result is src[6], src[8].
        int basePartLength = 6;
        // Integer division drops a trailing unpaired token, but loadDtsSheet only passes lines
        // whose token count is even.
        int len = (src.length - basePartLength) / 2;
        String[] result = new String[len];
        for(int ii = 0; ii < len; ii++){
            result[ii] = src[basePartLength + ii * 2];
        }
        return result;
    }

    /**
     * 各セルの一部を整形し、横方向の空き領域を詰める
     * @param src 対象データ
     * @return 詰めたデータ
     */
    String[] compactDtsRow(String[] src){
        int basePartLength = 6;
        // Keeps the six base tokens and, from each pair, only the second token (offsets 7, 9 and
        // so on). The first tokens of the pairs are dropped because selectAlternateValues has
        // already used them as header labels. For a 10-token line the result has 8 entries:
        // src[0..5], src[7] and src[9].
        int len = (src.length - basePartLength) / 2;
        String[] result = new String[basePartLength + len];
        for(int ii = 0; ii < basePartLength; ii++){
            result[ii] = src[ii];
        }
        for(int ii = 0; ii < len; ii++){
            result[basePartLength + ii] = src[basePartLength + 1 + ii * 2];
        }
        return result;
    }

    /**
     * DTSCSVの読み込み
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadDtsSheet(File f,Worksheet worksheet){

        //ワークシート名を設定
        worksheet.setName("DTS");

        //テーブルの取得
        Table table = worksheet.getTable();
        //最小要素数の設定
        int basePartLength = 6;//可変＆基本部分の要素数
        // Lines with fewer than the six base tokens are skipped. The same minimum is also passed
        // to the loader as its minimum token size.
        int line_min_length = basePartLength;
        // The number of documentation pairs, fixed by the first accepted line. It stays 0 when no
        // line qualifies, and formatDtsColumns then lays out only the six base columns.
        int doccnt = 0;
        //テーブルへ書き込む各行の配列を作成
        String[] values1 = null;
        String[] values2 = null;
        Style[] styles1 = null;
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"DTS.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            loader.setMinimumLineTokenSize(line_min_length);
            String value[];
            boolean isfirstline = true;
            String[] types = null;
            // Inside the loop, a line must have at least six tokens and an even count, because
            // everything after the base part must form whole pairs. Lines that fail either test
            // are skipped.
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                value = loader.nextLine();
                //有効データ判断
                if( value.length < line_min_length )continue;
                //無効データの判断
                if(( value.length % 2) != 0 )continue;
                //ヘッダ行の判断
                if( isfirstline ){
                    // The first accepted line fixes doccnt and produces both header rows. It then
                    // falls through, so the same line is also written as the first data row. For
                    // example, a 10-token first line gives doccnt 2, a label row made from tokens
                    // 6 and 8, an 8-column head row, and 8-entry style and type arrays that all
                    // later lines reuse.
                    isfirstline = false;
                    doccnt = (value.length - basePartLength ) / 2;
                    //ヘッダ行を出力
                    values2 = selectAlternateValues(value);
                    addHeaderRow(table,values2);
                    //ヘッダ行を表す配列で初期化
                    addDtsHeaderRow(table,doccnt);
                    //スタイル配列を取得
                    styles1 = createRowStyles(basePartLength + doccnt);
                    //型情報配列を用意
                    types = createTypeArray(basePartLength + doccnt);
                }
                //重複文字の部分を除去する
                values1 = compactDtsRow(value);
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles1,values1,types,table);
            }

            //最後に列幅の設定
            formatDtsColumns(worksheet,doccnt);
            
        }catch(Exception ex){
            // On a missing file or a failing line, the error is only printed and the rows written
            // so far stay in the table. Because formatDtsColumns sits inside the try block, an
            // exception raised earlier leaves the sheet without widths, panes or an autofilter.
            ex.printStackTrace();
        }
    }

    /**
     * コンセプトのCSVを読み込む
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadConceptsSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Concepts");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The Concepts sheet uses a fixed 11-column layout. The head row, the data styles (numeric
        // first column), the types and the accepted token count all have length 11.
        String[] values1 = null;
        Style[]  styles = null;
        String[] types = null;
        
        //ヘッダを追加
        styles = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "#"
            ,"prefix"
            ,"name"
            ,"id"
            ,"type"
            ,"enumerations"
            ,"substitutionGroup"
            ,"balance"
            ,"periodType"
            ,"abstract"
            ,"nillable"
        };
        // The head row is written before the file is opened, so the sheet keeps its header even
        // when Concepts.csv cannot be read.
        XMLSpreadSheetDataManager.addRow(styles,values1,"String",table);
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        types = new String[]{
            "Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            };
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"Concepts.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(11);
            String[] values2;
            // Only lines with exactly 11 tokens become rows. Shorter and longer lines are skipped
            // without any message.
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 11 )continue;
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles,values2,types,table);
            }
        }catch(Exception ex){
            // Read errors are only printed. The widths and autofilter below still run, because
            // they sit outside the try block.
            ex.printStackTrace();
        }

        //列幅の設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        // Eleven widths, one per column, in the same order as the head row.
        XMLSpreadSheetDataManager.addColumn(
            styles,
            new String[]{
                "39.75"
                ,"57.75"
                ,"230.75"
                ,"213.5"
                ,"123.75"
                ,"129"
                ,"113.25"
                ,"66"
                ,"82.5"
                ,"67.5"
                ,"63"
            }
            ,table
        );

        //オートフィルタの範囲を設定
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(3);
        option.setSplitHorizontal(1);
        // The last autofilter argument is the column count, 11, which matches the width of the
        // head row.
        worksheet.createAutoFilter().setWindowLocation(1,1,1,11);
    }

    /**
     * パーツCSVの読み込み
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadPartsSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Parts");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The Parts sheet uses the same scheme as Concepts with six columns: the head row, data
        // styles, types and accepted token count all have length 6.
        String[] values1 = null;
        Style[]  styles = null;
        String[] types = null;

        //ヘッダの追加
        styles = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "#"
            ,"prefix"
            ,"name"
            ,"id"
            ,"type"
            ,"enumerations"
        };
        // The header is added before Parts.csv is opened, so it is present even when the file
        // cannot be read.
        XMLSpreadSheetDataManager.addRow(styles,values1,"String",table);
        //スタイルの設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
        };
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"Parts.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(6);
            String[] values2;
            // Only lines with exactly 6 tokens become rows. Other lines are skipped without any
            // message.
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 6 )continue;
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles,values2,types,table);
            }
        }catch(Exception ex){
            // A read error is only printed, and the widths and autofilter that follow are still
            // applied.
            ex.printStackTrace();
        }

        //列幅の設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        XMLSpreadSheetDataManager.addColumn(
            styles,
            new String[]{
                 "30.75"
                ,"61.5"
                ,"111"
                ,"124"
                ,"99.75"
                ,"144.75"
            }
            ,table
        );

        //オートフィルタの範囲を設定
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(3);
        option.setSplitHorizontal(1);
        worksheet.createAutoFilter().setWindowLocation(1,1,1,6);
    }

    /**
     * その他要素のCSVファイルを読み込む
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadOtherElementDeclsSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Other Element Decls");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The Other Element Decls sheet has 13 columns. Here the accepted token count comes from
        // the data style array rather than from a literal number.
        String[] values1 = null;
        Style[]  styles = null;
        String[] types = null;

        //ヘッダの追加
        styles = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "#"
            ,"prefix"
            ,"name"
            ,"id"
            ,"type"
            ,"enumerations"
            ,"substitutionGroup"
            ,"abstract"
            ,"nillable"
            ,"block"
            ,"final"
            ,"default"
            ,"fixed"
        };
        XMLSpreadSheetDataManager.addRow(styles,values1,"String",table);
        //スタイルの設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
        };
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"OtherElementDecls.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(styles.length);
            // At this point styles is the 13-entry data style array, and it is only reassigned
            // after the loop. The minimum token size and the exact-length test therefore both use
            // 13, in step with the styles used for each row.
            String[] values2;
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != styles.length )continue;
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles,values2,types,table);
            }
        }catch(Exception ex){
            // A read error is only printed. The sheet keeps its header and any rows already added,
            // and it still receives widths and an autofilter.
            ex.printStackTrace();
        }

        //列幅の設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        // Thirteen widths. The four trailing columns (block, final, default, fixed) get 60 each.
        XMLSpreadSheetDataManager.addColumn(
            styles,
            new String[]{
                "39.75"
                ,"57.75"
                ,"230.75"
                ,"213.5"
                ,"123.75"
                ,"129"
                ,"113.25"
                ,"67.5"
                ,"63"
                ,"60"
                ,"60"
                ,"60"
                ,"60"
            }
            ,table
        );

        //オートフィルタの範囲を設定
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(3);
        option.setSplitHorizontal(1);
        // styles.length is 13 here as well, since the width style array just assigned has the same
        // length as the data style array.
        worksheet.createAutoFilter().setWindowLocation(1,1,1,styles.length);
    }

    /**
     * アークロールタイプのCSVファイルを読み込む
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadArcroleTypesSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("ArcroleTypes");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The ArcroleTypes sheet has seven columns, from the running number through the defining
        // schema's system id.
        String[] values1 = null;
        Style[]  styles = null;
        String[] types = null;

        //ヘッダの追加
        styles = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "#"
            ,"id"
            ,"arcroleURI"
            ,"cyclesAllowed"
            ,"usedOn"
            ,"definition"
            ,"Defined Schema Systemid"
        };
        XMLSpreadSheetDataManager.addRow(styles,values1,"String",table);
        //スタイルの設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
        };
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"ArcroleTypes.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(7);
            String[] values2;
            // Only lines with exactly 7 tokens become rows.
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 7 )continue;
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles,values2,types,table);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //列幅の設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        // Seven widths, one for each column of the head row.
        XMLSpreadSheetDataManager.addColumn(
            styles,
            new String[]{
                 "39.75"
                ,"129"
                ,"341.25"
                ,"100"
                ,"205.5"
                ,"270.25"
                ,"157.5"
            }
            ,table
        );

        //オートフィルタの範囲を設定
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(3);
        option.setSplitHorizontal(1);
        worksheet.createAutoFilter().setWindowLocation(1,1,1,6);
    }

    /**
     * ロールタイプのCSVファイルを読み込む
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadRoleTypesSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("RoleTypes");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The RoleTypes sheet has the same layout as ArcroleTypes without the cyclesAllowed
        // column, so its head row has six titles.
        String[] values1 = null;
        Style[]  styles = null;
        String[] types = null;

        //ヘッダの追加
        styles = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "#"
            ,"id"
            ,"roleURI"
            ,"usedOn"
            ,"definition"
            ,"Defined Schema Systemid"
        };
        XMLSpreadSheetDataManager.addRow(styles,values1,"String",table);
        //スタイルの設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
        };
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"RoleTypes.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(6);
            String[] values2;
            // Only lines with exactly 6 tokens become rows.
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 6 )continue;
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles,values2,types,table);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //列幅の設定
        styles = new Style[]{
            Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        // Six widths, in the same order as the six header titles.
        XMLSpreadSheetDataManager.addColumn(
            styles,
            new String[]{
                 "39.75"
                ,"129"
                ,"341.25"
                ,"205.5"
                ,"270.25"
                ,"157.5"
            }
            ,table
        );

        //オートフィルタの範囲を設定
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(3);
        option.setSplitHorizontal(1);
        worksheet.createAutoFilter().setWindowLocation(1,1,1,6);
    }

    /**
     * 指定した文字列配列から、最初の要素を除いた配列を返す
     * @param src 対象となる文字列配列
     * @return 要素が1つ少ない文字列配列
     */
    private String[] dropFirstValue(String[] src){
        // Requires at least one element, because an empty array gives a negative size and Java
        // throws NegativeArraySizeException. The link loaders only call it with lines of 11 or 14
        // tokens. For [role, prefix, name, ...] it returns [prefix, name, ...].
        String[] result = new String[(src.length)-1];
        for(int ii = 0; ii < (src.length -1); ii++){
            result[ii] = src[ii+1];
        }
        return result;
    }
    /**
     * 定義リンクのCSVファイルを読み込む
     * LinkRoleを指定している値はデータ行に出力しない
     */
    private void loadDefinitionLinkSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Definition Link");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The Definition Link sheet has 13 output columns. Accepted CSV lines carry 14 tokens
        // because the first token is the link role, which goes into the LinkRole row instead of a
        // data cell.
        String[] types = null;
        Style[] styles1 = null;
        String[] values1 = null;
        // styles2 is reused for every data row. Its column-1 entry (the name column) is swapped
        // for an indented style before each row and reset afterwards, so one row's indent never
        // leaks into the next.
        Style[] styles2 = null;
        String[] values2 = null;

        //ヘッダ行の設定
        styles1 = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "prefix"
            ,"name"
            ,"label"
            ,"depth"
            ,"order"
            ,"priority"
            ,"parent"
            ,"arcrole"
            ,"targetRole"
            ,"usable"
            ,"closed"
            ,"contextElement"
            ,"systemid"
        };
        //データ書き込み時の設定書き込み用配列
        styles2 = new Style[]{
            Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL
            ,Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "String"
            ,"String"
            ,"String"
            ,"Number"
            ,"Number"
            ,"Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
        };
        
        // Grouping state for the loop. isfirstlink marks that no block has started yet,
        // ismultilink records that a second block appeared (which suppresses the autofilter
        // later), and isemptyws stays true until a block header has been written.
        boolean isfirstlink = true;
        boolean ismultilink = false;
        boolean isemptyws = true;
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"DefinitionLink.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(14);
            // Role of the current block. Starting at null makes the first accepted line open a
            // block, since equals(null) is false for any string. Each qualifying line then becomes
            // one 13-cell row. values3[3] is the depth column, parsed as an int to indent the name
            // column, so a non-integer depth throws NumberFormatException and stops reading the
            // rest of the file.
            String ldname = null;
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 14 )continue;
                //LinkRoleラベルの有無の確認
                if( values2[0].equals(ldname) == false ){
                    //LinkRoleが異なる。
                    if( isfirstlink == false ){
                        //2つ目以降のリンク：2行分の空行を挿入
                        addEmptyRows(table);
                        // A second block means the sheet holds several header rows, so the single
                        // autofilter and the horizontal split are skipped below.
                        ismultilink = true;
                    }else{
                        isfirstlink = false;
                    }
                    // A new block starts whenever the first token differs from the previous
                    // line's, so lines for the same role must be consecutive. A role that
                    // reappears after another one opens a further block with its own LinkRole and
                    // head rows.
                    ldname = values2[0];
                    //LinkRole名を格納する行を追加
                    addLinkRoleRow(ldname,table);
                    //ヘッダ行を追加
                    XMLSpreadSheetDataManager.addRow(styles1,values1,"String",table);
                    isemptyws = false;
                }
                //LinkRole名の値を削除
                String[] values3 = dropFirstValue(values2);
                //各要素のスタイルをセットするスタイル配列の準備
                styles2[1] = getIndentedStyle(styles2[1],Integer.parseInt(values3[3]));
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles2,values3,types,table);
                //スタイル配列の重複要素を戻す
                styles2[1] = Constants.STYLE_NOBORDER_CELL;
            }
        }catch(Exception ex){
            // After an exception, the rows already written stay in the table. Widths and panes are
            // still set when at least one block was started.
            ex.printStackTrace();
        }

        //実際に出力した場合のみ次の処理を行う
        if( isemptyws == true )return;
        
        //列幅の設定
        XMLSpreadSheetDataManager.addColumn(
            new Style[]{
                 Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
            }
            ,new String[]{
                 "51"
                ,"229.5"
                ,"292.5"
                ,"33"
                ,"33"
                ,"39.75"
                ,"60"
                ,"230.25"
                ,"260"
                ,"65"
                ,"65"
                ,"80"
                ,"180"
            }
            ,table
        );

        //オートフィルタの範囲を設定（リンクが1つの場合のみ）
        WorksheetOptions option = worksheet.getWorksheetOptions();
        // The vertical split is set on every sheet that has content. The autofilter and the
        // horizontal split at 2, just below the single block's LinkRole and head rows, are added
        // only when exactly one block exists.
        option.setSplitVertical(2);
        if( ismultilink == false ){
            worksheet.createAutoFilter().setWindowLocation(2,2,1,13);
            option.setSplitHorizontal(2);
        }
    }

    /**
     * 表示リンクのCSVファイルを読み込む
     * LinkRoleを指定している値はデータ行に出力しない
     */
    private void loadPresentationLinkSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Presentation Link");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The Presentation Link sheet has 10 output columns, ending with preferredLabel and
        // systemid. Accepted lines have 11 tokens, the first being the link role.
        String[] types = null;
        Style[] styles1 = null;
        String[] values1 = null;
        Style[] styles2 = null;
        String[] values2 = null;

        //ヘッダ行の設定
        styles1 = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "prefix"
            ,"name"
            ,"label"
            ,"depth"
            ,"order"
            ,"priority"
            ,"parent"
            ,"arcrole"
            ,"preferredLabel"
            ,"systemid"
        };
        //データ書き込み時の設定書き込み用配列
        styles2 = new Style[]{
            Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL
            ,Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "String"
            ,"String"
            ,"String"
            ,"Number"
            ,"Number"
            ,"Number"
            ,"String"
            ,"String"
            ,"String"
            ,"String"
        };
        
        // Same grouping state as the definition sheet. A second block clears the way for the
        // autofilter by setting ismultilink, and isemptyws turns false once the first block's
        // headers are written.
        boolean isfirstlink = true;
        boolean ismultilink = false;
        boolean isemptyws = true;
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"PresentationLink.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(11);
            // Lines must have exactly 11 tokens. Rows are grouped into blocks by their first
            // token, and depth (values3[3]) must parse as an int or the rest of the file is not
            // read.
            String ldname = null;
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 11 )continue;
                //LinkRoleラベルの有無の確認
                if( values2[0].equals(ldname) == false ){
                    //LinkRoleが異なる。
                    if( isfirstlink == false ){
                        //2つ目以降のリンク：2行分の空行を挿入
                        addEmptyRows(table);
                        ismultilink = true;
                    }else{
                        isfirstlink = false;
                    }
                    ldname = values2[0];
                    //LinkRole名を格納する行を追加
                    addLinkRoleRow(ldname,table);
                    //ヘッダ行を追加
                    XMLSpreadSheetDataManager.addRow(styles1,values1,"String",table);
                    isemptyws = false;
                }
                //LinkRole名の値を削除
                String[] values3 = dropFirstValue(values2);
                // When the name column equals RP, the depth value is also printed to standard
                // output. This does not change the row written to the sheet.
                if(values3[1].equals("RP") ){
                    System.out.println(new StringBuffer().append("depth = ").append(values3[3]).toString());
                }
                //各要素のスタイルをセットするスタイル配列の準備
                styles2[1] = getIndentedStyle(styles2[1],Integer.parseInt(values3[3]));
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles2,values3,types,table);
                //スタイル配列の重複要素を戻す
                styles2[1] = Constants.STYLE_NOBORDER_CELL;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //実際に出力した場合のみ次の処理を行う
        if( isemptyws == true )return;
        
        //列幅の設定
        XMLSpreadSheetDataManager.addColumn(
            new Style[]{
                 Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
            }
            ,new String[]{
                 "51"
                ,"229.5"
                ,"292.5"
                ,"33"
                ,"33"
                ,"39.75"
                ,"60"
                ,"230.25"
                ,"237"
                ,"180"
            }
            ,table
        );

        //オートフィルタの範囲を設定（リンクが1つの場合のみ）
        WorksheetOptions option = worksheet.getWorksheetOptions();
        // The autofilter, covering the 10 columns, and the horizontal split at 2 are applied only
        // when the file produced a single block.
        option.setSplitVertical(2);
        if( ismultilink == false ){
            worksheet.createAutoFilter().setWindowLocation(2,2,1,10);
            option.setSplitHorizontal(2);
        }
    }
    /**
     * 計算リンクのCSVファイルを読み込む
     * LinkRoleを指定している値はデータ行に出力しない
     */
    private void loadCalculationLinkSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Calculation Link");

        //テーブルの取得
        Table table = worksheet.getTable();

        // The Calculation Link sheet has 10 output columns and adds weight after priority. Both
        // order and weight use the decimal numeric style.
        String[] types = null;
        Style[] styles1 = null;
        String[] values1 = null;
        Style[] styles2 = null;
        String[] values2 = null;

        //ヘッダ行の設定
        styles1 = new Style[]{
            Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
            ,Constants.STYLE_COLUMN_HEAD
        };
        values1 = new String[]{
            "prefix"
            ,"name"
            ,"label"
            ,"depth"
            ,"order"
            ,"priority"
            ,"weight"
            ,"parent"
            ,"arcrole"
            ,"systemid"
        };
        //データ書き込み時の設定書き込み用配列
        styles2 = new Style[]{
            Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL
            ,Constants.STYLE_NOBORDER_NUM_CELL
            ,Constants.STYLE_NOBORDER_NUM_CELL_DECIMAL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
            ,Constants.STYLE_NOBORDER_CELL
        };
        //型情報の設定
        types = new String[]{
            "String"
            ,"String"
            ,"String"
            ,"Number"
            ,"Number"
            ,"Number"
            ,"Number"
            ,"String"
            ,"String"
            ,"String"
        };
        
        boolean isfirstlink = true;
        boolean ismultilink = false;
        boolean isemptyws = true;
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"CalculationLink.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(11);
            // Lines must have exactly 11 tokens and are grouped into blocks by their first token,
            // as on the other link sheets. The depth in values3[3] sets the indent of the name
            // column.
            String ldname = null;
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length != 11 )continue;
                //LinkRoleラベルの有無の確認
                if( values2[0].equals(ldname) == false ){
                    //LinkRoleが異なる。
                    if( isfirstlink == false ){
                        //2つ目以降のリンク：2行分の空行を挿入
                        addEmptyRows(table);
                        ismultilink = true;
                    }else{
                        isfirstlink = false;
                    }
                    ldname = values2[0];
                    //LinkRole名を格納する行を追加
                    addLinkRoleRow(ldname,table);
                    //ヘッダ行を追加
                    XMLSpreadSheetDataManager.addRow(styles1,values1,"String",table);
                    isemptyws = false;
                }
                //LinkRole名の値を削除
                String[] values3 = dropFirstValue(values2);
                //各要素のスタイルをセットするスタイル配列の準備
                styles2[1] = getIndentedStyle(styles2[1],Integer.parseInt(values3[3]));
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles2,values3,types,table);
                //スタイル配列の重複要素を戻す
                styles2[1] = Constants.STYLE_NOBORDER_CELL;
            }
        }catch(Exception ex){
            // A parse or read error is only printed. Blocks already written keep their rows and
            // still get widths and panes.
            ex.printStackTrace();
        }

        //実際に出力した場合のみ次の処理を行う
        if( isemptyws == true )return;
        
        //列幅の設定
        XMLSpreadSheetDataManager.addColumn(
            new Style[]{
                 Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
                ,Constants.STYLE_NOBORDER_CELL
            }
            ,new String[]{
                 "58.5"
                ,"183"
                ,"148.5"
                ,"33"
                ,"33"
                ,"39.75"
                ,"36.75"
                ,"60"
                ,"252"
                ,"182"
            }
            ,table
        );

        //オートフィルタの範囲を設定（リンクが1つの場合のみ）
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(2);
        if( ismultilink == false ){
            // The autofilter and the horizontal split at 2 are applied only when all lines shared
            // one link role.
            worksheet.createAutoFilter().setWindowLocation(2,2,1,10);
            option.setSplitHorizontal(2);
        }
    }
        
    /**
     * ラベルリンクのCSVファイルを読み込む
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadLabelLinkSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Label Link");

        //テーブルの取得
        Table table = worksheet.getTable();

        // Unlike the fixed-width link sheets, the Label Link column count depends on the data. The
        // style, type, name and role arrays are all sized from the first accepted line and reused
        // for every later line and block.
        String[] types = null;
        Style[] styles1 = null;
        String[] values1 = null;
        String[] values2 = null;
        String[] names = null;
        String[] roles = null;

        // The number of labels per line. Each label takes four tokens after the five leading ones,
        // so a 13-token line gives (13-5)/4 = 2.
        int ldlabelcnt = 0;
        boolean isfirstlink = true;
        boolean ismultilink = false;
        boolean isemptyws = true;
        String ldname = null;
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"LabelLink.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(5);
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length < 5 )continue;
                // A valid line has an odd token count: five leading tokens plus four per label.
                // Lines with an even count are skipped.
                if( values2.length % 2 != 1)continue;
                //LinkRoleラベルの有無の確認
                if( values2[0].equals(ldname) == false ){
                    //LinkRoleが異なる。
                    if( isfirstlink == false ){
                        //2つ目以降のリンク：2行分の空行を挿入
                        addEmptyRows(table);
                        ismultilink = true;
                    }else{
                        //初当たり時の処理
                        isfirstlink = false;
                        //ラベル種類数の取得をはじめに。
                        ldlabelcnt = (values2.length - 5) /4;
                        //配列の初期化
                        //スタイルの設定
                        styles1 = createLabelStyles(3 + ldlabelcnt + 1);
                        //型情報の設定
                        types = createLabelTypes(3 + ldlabelcnt + 1);
                        //各項目名の取得
                        names = extractLabelTexts(values2,ldlabelcnt);
                        //ラベルの役割項目の取得
                        roles = extractLabelRoles(values2,ldlabelcnt);
                        // In this loader isemptyws is cleared only when the first block opens.
                        // That is also when the arrays are sized, and later blocks reuse them.
                        isemptyws = false;
                    }
                    // Every new block repeats the LinkRole row and both header rows. Later blocks
                    // use the names and roles taken from the first accepted line.
                    ldname = values2[0];
                    //LinkRole名を格納する行を追加
                    addLinkRoleRow(ldname,table);
                    // The upper header row is built from the tokens at offsets 5+4i and groups
                    // equal neighbours into merged cells. The lower row titles each label column
                    // with the token at 8+4i.
                    addMergedLabelHeader(names,table);
                    addLabelHeaderNames(roles,table);
                }
                //LinkRole名の値を削除
                values1 = getLabelKeyFields(values2);
                // Label values come from offsets 7+4i, so with two labels these are src[7] and
                // src[11]. The token at 6+4i in each block is not read.
                String[] labels = extractLabelRefs(values2,ldlabelcnt);
                
                // With two labels the row becomes [src1, src2, src3, src7, src11, src4], matching
                // the heads #, prefix, name, the two label columns and base schema.
                values1 = mergeLabelRow(values1,labels,table);
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles1,values1,types,table);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //実際に出力した場合のみ次の処理を行う
        if( isemptyws == true )return;

        //配列の初期化
        //スタイルの設定
        Style[] stylesdefault = new Style[3 + ldlabelcnt + 1];
        // One width per output column, 3 + labels + 1 in total. Every width starts at 60; the
        // first three and the last are then overridden. With two labels the widths are 51, 60.75,
        // 216.75, 60, 60 and 60.75.
        String[] valuesdefault = new String[3 + ldlabelcnt + 1];
        for(int ii = 0;ii < stylesdefault.length;ii++){
            stylesdefault[ii] = Constants.STYLE_NOBORDER_CELL;
            valuesdefault[ii] = "60";
        }
        valuesdefault[0] = "51";
        valuesdefault[1] = "60.75";
        valuesdefault[2] = "216.75";
        valuesdefault[valuesdefault.length - 1] = "60.75";
        //列幅の設定
        XMLSpreadSheetDataManager.addColumn(
            stylesdefault
            ,valuesdefault
            ,table
        );
        //オートフィルタの範囲を設定（リンクが1つの場合のみ）
        WorksheetOptions option = worksheet.getWorksheetOptions();
        option.setSplitVertical(3);
        if( ismultilink == false ){
            // A single block has three header rows (LinkRole, merged group names and column
            // names), so the filter and the horizontal split both sit at row 3. The last filter
            // argument is the total column count.
            worksheet.createAutoFilter().setWindowLocation(3,3,1,(3 + ldlabelcnt + 1));
            option.setSplitHorizontal(3);
        }
    }

    /**
     * 各ラベルの5+4n番目の要素を抜き出す
     * @param src 行データ
     * @param cnt ラベル数
     * @return 抜き出した文字列配列
     */
    private String[] extractLabelTexts(String[] src,int cnt){
        String[] result = new String[cnt];
        for(int ii = 0; ii < cnt; ii++){
            // Reads the first token of each four-token label block. For 13 tokens and cnt 2 this
            // gives src[5] and src[9].
            result[ii] = src[5+4*ii];
        }
        return result;
    }

    /**
     * 各ラベルの8+4n番目の要素を抜き出す
     * @param src 行データ
     * @param cnt ラベル数
     * @return 抜き出した文字列配列
     */
    private String[] extractLabelRoles(String[] src,int cnt){
        String[] result = new String[cnt];
        for(int ii = 0; ii < cnt; ii++){
            // Reads the last token of each four-token block. For 13 tokens and cnt 2 this gives
            // src[8] and src[12], the final token of the line.
            result[ii] = src[8+4*ii];
        }
        return result;
    }
    
    /**
     * 各ラベルの7+4n番目の要素を抜き出す
     * @param src 行データ
     * @param cnt ラベル数
     * @return 抜き出した文字列配列
     */
    private String[] extractLabelRefs(String[] src,int cnt){
        String[] result = new String[cnt];
        for(int ii = 0; ii < cnt; ii++){
            // Called for every line with the cnt fixed by the first line. A later line with fewer
            // labels runs past its end here, throwing ArrayIndexOutOfBoundsException, which stops
            // reading the rest of the file.
            result[ii] = src[7+4*ii];
        }
        return result;
    }

    /**
     * 行データの1～4番目の要素を抜き出す
     * @param src 行データ
     * @return 抜き出した文字列配列
     */
    private String[] getLabelKeyFields(String[] src){
        // Skips token 0, the link role, and keeps tokens 1 to 4. mergeLabelRow later moves the
        // fourth of these, src[4], to the last column.
        String[] result = new String[4];
        result[0] = src[1];
        result[1] = src[2];
        result[2] = src[3];
        result[3] = src[4];
        return result;
    }

    /**
     * ラベルリンクのデータ行のスタイルを返す
     * @param cnt 要素数
     * @return スタイルの配列
     */
    private Style[] createLabelStyles(int cnt){
        Style[] result = new Style[cnt];
        // The first column is the running number, so it is numeric in both style and type,
        // matching createLabelTypes. The other columns use the plain borderless style.
        result[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for(int ii = 1; ii < cnt; ii++){
            result[ii] = Constants.STYLE_NOBORDER_CELL;
        }
        return result;
    }

    /**
     * ラベルリンクのデータ行の型情報を返す
     * @param cnt 要素数
     * @return 要素の型を表す文字列配列
     */
    private String[] createLabelTypes(int cnt){
        String[] result = new String[cnt];
        result[0] = "Number";
        for(int ii = 1; ii < cnt; ii++){
            result[ii] = "String";
        }
        return result;
    }
    
    /**
     * キー項目とラベル値を1行分のデータにまとめる
     * @param values11 キー項目
     * @param labels ラベル値
     * @return 1行分のデータ
     */
    private String[] mergeLabelRow(String[] values11, String[] labels,Table table){
        // The label values are placed between the three leading key fields and the final key
        // field, which lines up with the column heads from addLabelHeaderNames.
        String[] result = new String[3 + labels.length + 1];
        result[0] = values11[0];
        result[1] = values11[1];
        result[2] = values11[2];
        result[result.length - 1] = values11[3];
        for(int ii = 0; ii < labels.length; ii++){
            result[3 + ii] = labels[ii];
        }
        return result;
    }

    /**
     * 隣り合う同じ値を結合したヘッダ行を追加する
     * @param roles ヘッダの値
     */
    private void addMergedLabelHeader(String[] roles,Table table){
        RowList rows = table.getRows();
        Row row = new Row();
        // An index of 4 puts the first header cell past the three key columns (#, prefix, name).
        // Later cells carry no index and follow directly, so they sit above the label columns.
        int indx = 4;
        Cell parent = null;
        for(int ii = 0; ii < roles.length; ii++){
            String role = roles[ii];
            // A value equal to the previous cell's extends that cell by one column instead of
            // adding a new cell. For example, ["A","A","B"] gives cell A with MergeAcross 1 and
            // cell B with MergeAcross 0, so two cells cover three columns. Equal values that are
            // not adjacent open separate cells.
            if( parent != null &&
                    parent.getValue().equals(role) ){
                parent.setMergeAcross(parent.getMergeAcross() + 1);
            }else{
                Cell cell = new Cell();
                if( parent == null ){
                    cell.setIndex(indx);
                }
                cell.setValue(role);
                cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                cell.setType("String");
                cell.setMergeAcross(0);
                row.add(cell);
                parent = cell;
            }
        }
        rows.add(row);
    }

    /**
     * ラベルリンクの列名ヘッダ行を追加する
     * @param names ラベル列の名称
     */
    private void addLabelHeaderNames(String[] names,Table table){
        RowList rows = table.getRows();
        Row row = new Row();
        // The titles are #, prefix and name, then one title per label column, then base schema.
        // With two labels there are 6 titles.
        int len = 3 + names.length + 1;
        String[] values = new String[len];
        Style[] styles = new Style[len];
        for(int ii = 0; ii < len; ii++){
            styles[ii] = Constants.STYLE_COLUMN_HEAD;
        }
        //値をセット
        int indx = 0;
        values[indx++] = "#";
        values[indx++] = "prefix";
        values[indx++] = "name";
        for(int ii = 0; ii < names.length; ii++){
            String name = names[ii];
            values[indx++] = name;
        }
        values[indx++] = "base schema";
        XMLSpreadSheetDataManager.addRow(styles,values,"String",table);
    }

    /**
     * 参照リンクのCSVファイルを読み込む
     * @param f CSVファイルを格納したディレクトリ
     * @param worksheet 追加先ワークシート・テーブル
     */
    private void loadReferenceLinkSheet(File f,Worksheet worksheet){
        
        //ワークシート名を設定
        worksheet.setName("Reference Link");

        //テーブルの取得
        Table table = worksheet.getTable();

        String[] types = null;
        Style[] styles1 = null;
        String[] values1 = null;
        String[] values2 = null;
        String[] names = null;
        String[] roles = null;

        // The number of references per line. Each takes four tokens after the eight leading ones,
        // so a 16-token line gives (16-8)/4 = 2.
        int ldreferencecnt = 0;
        boolean isfirstlink = true;
        boolean ismultilink = false;
        boolean isemptyws = true;
        String ldname = null;
        
        try{
            //CSVファイルのパスを取得
            File csvfile = new File(f,"ReferenceLink.csv");
            //CSVロードオブジェクトを作成
            CSVLoader loader = new CSVLoader();
            //CSVファイルから要素を初期化
            loader.init(csvfile);
            //最小要素数を設定
            loader.setMinimumLineTokenSize(7);
            while( loader.hasMoreLines() ){
                //リストから文字列配列を取得
                values2 = loader.nextLine();
                //有効データの判断
                if( values2.length < 8 )continue;
                // A valid line has an even count: eight leading tokens plus four per reference.
                // Lines with fewer than eight tokens are skipped just before this test.
                if( values2.length % 2 != 0)continue;
                //LinkRoleラベルの有無の確認
                if( values2[0].equals(ldname) == false ){
                    //LinkRoleが異なる。
                    if( isfirstlink == false ){
                        //2つ目以降のリンク：2行分の空行を挿入
                        addEmptyRows(table);
                        ismultilink = true;
                    }else{
                        //初当たり時の処理
                        isfirstlink = false;
                        //リファレンス種類数の取得をはじめに。
                        ldreferencecnt = (values2.length - 8) / 4;
                        //配列の初期化
                        //スタイルの設定
                        styles1 = createReferenceStyles(6 + ldreferencecnt + 1);
                        //型情報の設定
                        types = createReferenceTypes(6 + ldreferencecnt + 1);
                        //リファレンスの種類を取得
                        names = extractReferenceUris(values2,ldreferencecnt);
                        //リファレンスの各項目名の取得
                        roles = extractReferenceNames(values2,ldreferencecnt);
                    }
                    ldname = values2[0];
                    //LinkRole名を格納する行を追加
                    addLinkRoleRow(ldname,table);
                    // The upper header row is built from the tokens at offsets 11+4i with equal
                    // neighbours merged. The lower row titles each reference column with the token
                    // at 9+4i.
                    addMergedReferenceHeader(names,table);
                    addReferenceHeaderNames(roles,table);
                    // Unlike the label sheet, isemptyws is cleared every time a block opens.
                    // Either way it becomes false with the first accepted line.
                    isemptyws = false;
                }
                //LinkRole名の値を削除
                values1 = selectReferenceKeyFields(values2);
                // Reference values come from offsets 10+4i, so for two references these are
                // src[10] and src[14]. The token at 8+4i in each block is not read.
                String[] references = extractReferenceParts(values2,ldreferencecnt);
                
                // With two references the row becomes [src1..src6, src10, src14, src7], matching
                // the six key heads, the two reference columns and base schema.
                values1 = mergeReferenceRow(values1,references,table);
                //行を追加
                XMLSpreadSheetDataManager.addRow(styles1,values1,types,table);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        //実際に出力した場合のみ次の処理を行う
        if( isemptyws == true )return;

        //配列の初期化
        //スタイルの設定
        Style[] stylesdefault = new Style[6 + ldreferencecnt + 1];
        // One width per output column, 6 + references + 1 in total. Every width starts at 60, and
        // the six key columns and the last column get their own widths.
        String[] valuesdefault = new String[6 + ldreferencecnt + 1];
        for(int ii = 0;ii < stylesdefault.length;ii++){
            stylesdefault[ii] = Constants.STYLE_NOBORDER_CELL;
            valuesdefault[ii] = "60";
        }
        valuesdefault[0] = "51";
        valuesdefault[1] = "57";
        valuesdefault[2] = "150";
        valuesdefault[3] = "150";
        valuesdefault[4] = "200";
        valuesdefault[5] = "203.25";
        valuesdefault[valuesdefault.length - 1] = "57";
        //列幅の設定
        XMLSpreadSheetDataManager.addColumn(
            stylesdefault
            ,valuesdefault
            ,table
        );
        //オートフィルタの範囲を設定（リンクが1つの場合のみ）
        WorksheetOptions option = worksheet.getWorksheetOptions();
        // The vertical split here is 5, whereas the other link sheets use 2 or 3.
        option.setSplitVertical(5);
        if( ismultilink == false ){
            // With a single block, the filter and the horizontal split sit below the three header
            // rows, at row 3.
            worksheet.createAutoFilter().setWindowLocation(3,3,1,(6 + ldreferencecnt + 1));
            option.setSplitHorizontal(3);
        }
    }

    /**
     * 各リファレンスの9+4n番目の要素を抜き出す
     * @param src 行データ
     * @param cnt リファレンス数
     * @return 抜き出した文字列配列
     */
    private String[] extractReferenceNames(String[] src,int cnt){
        
        String[] result = new String[cnt];
        for(int ii = 0; ii < cnt; ii++){
            // Reads the second token of each four-token reference block, used as the column
            // titles. For cnt 2 this gives src[9] and src[13].
            result[ii] = src[9+4*ii];
        }
        return result;
    }

    /**
     * 各リファレンスの11+4n番目の要素を抜き出す
     * @param src 行データ
     * @param cnt リファレンス数
     * @return 抜き出した文字列配列
     */
    private String[] extractReferenceUris(String[] src,int cnt){
        
        String[] result = new String[cnt];
        for(int ii = 0; ii < cnt; ii++){
            // Reads the last token of each block, used for the merged upper header. For cnt 2 this
            // gives src[11] and src[15].
            result[ii] = src[11+4*ii];
        }
        return result;
    }

    /**
     * 各リファレンスの10+4n番目の要素を抜き出す
     * @param src 行データ
     * @param cnt リファレンス数
     * @return 抜き出した文字列配列
     */
    private String[] extractReferenceParts(String[] src,int cnt){
        
        String[] result = new String[cnt];
        for(int ii = 0; ii < cnt; ii++){
            // Called for every line with the count fixed by the first line. A later line with
            // fewer references runs past its end and throws ArrayIndexOutOfBoundsException, which
            // stops reading the file.
            result[ii] = src[10+4*ii];
        }
        return result;
    }

    /**
     * 行データの1～7番目の要素を抜き出す
     * @param src 行データ
     * @return 抜き出した文字列配列
     */
    private String[] selectReferenceKeyFields(String[] src){
        
        // Skips the link role in token 0 and keeps tokens 1 to 7. mergeReferenceRow later moves
        // the seventh of these, src[7], to the last column.
        String[] result = new String[7];
        result[0] = src[1];
        result[1] = src[2];
        result[2] = src[3];
        result[3] = src[4];
        result[4] = src[5];
        result[5] = src[6];
        result[6] = src[7];
        return result;
    }

    /**
     * 参照リンクのデータ行のスタイルを返す
     * @param cnt 要素数
     * @return スタイルの配列
     */
    private Style[] createReferenceStyles(int cnt){
        Style[] result = new Style[cnt];
        result[0] = Constants.STYLE_NOBORDER_NUM_CELL;
        for(int ii = 1; ii < cnt; ii++){
            result[ii] = Constants.STYLE_NOBORDER_CELL;
        }
        return result;
    }

    /**
     * 参照リンクのデータ行の型情報を返す
     * @param cnt 要素数
     * @return 要素の型を表す文字列配列
     */
    private String[] createReferenceTypes(int cnt){
        String[] result = new String[cnt];
        result[0] = "Number";
        for(int ii = 1; ii < cnt; ii++){
            result[ii] = "String";
        }
        return result;
    }

    /**
     * キー項目とリファレンス値を1行分のデータにまとめる
     * @param src キー項目
     * @param references リファレンス値
     * @param table テーブル
     * @return 1行分のデータ
     */
    private String[] mergeReferenceRow(String[] src, String[] references,Table table){
        // The six leading key fields come first, then the reference values, then the last key
        // field. For two references the result has 9 entries.
        String[] result = new String[6 + references.length + 1];
        result[0] = src[0];
        result[1] = src[1];
        result[2] = src[2];
        result[3] = src[3];
        result[4] = src[4];
        result[5] = src[5];
        result[result.length - 1] = src[6];
        for(int ii = 0; ii < references.length; ii++){
            result[6 + ii] = references[ii];
        }
        return result;
    }

    /**
     * 隣り合う同じ値を結合したヘッダ行を追加する
     * @param names ヘッダの値
     */
    private void addMergedReferenceHeader(String[] names,Table table){
        RowList rows = table.getRows();
        Row row = new Row();
        int indx = 0;
        Cell parent = null;
        for(int ii = 0; ii < names.length; ii++){
            String name = names[ii];
            if( parent != null &&
                    parent.getValue().equals(name) ){
                parent.setMergeAcross(parent.getMergeAcross() + 1);
            }else{
                Cell cell = new Cell();
                if( parent == null ){
                    // An index of 7 puts the first header cell past the six key columns, from # to
                    // role. Adjacent equal values then widen that cell through MergeAcross, as in
                    // addMergedLabelHeader.
                    cell.setIndex(7);
                }
                cell.setValue(name);
                cell.setStyleID(Constants.STYLE_COLUMN_HEAD2.getID());
                cell.setType("String");
                cell.setMergeAcross(0);
                row.add(cell);
                parent = cell;
            }
        }
        rows.add(row);
    }

    /**
     * 参照リンクの列名ヘッダ行を追加する
     * @param names リファレンス列の名称
     * @param table 追加先のテーブル
     */
    private void addReferenceHeaderNames(String[] names,Table table){
        // The titles are the six key heads, one title per reference column, then base schema. With
        // two references there are 9 titles.
        int len = 6 + names.length + 1;
        String[] values = new String[len];
        Style[] styles = new Style[len];
        for(int ii = 0; ii < len; ii++){
            styles[ii] = Constants.STYLE_COLUMN_HEAD;
        }
        //値をセット
        int indx = 0;
        values[indx++] = "#";
        values[indx++] = "prefix";
        values[indx++] = "name";
        values[indx++] = "label";
        values[indx++] = "verbose";
        values[indx++] = "role";
        for(int ii = 0; ii < names.length; ii++){
            String name = names[ii];
            values[indx++] = name;
        }
        values[indx++] = "base schema";
        XMLSpreadSheetDataManager.addRow(styles,values,"String",table);
    }

}
