/*
 * Locates the columns of a reference-link sheet from two header rows, then slices data rows by
 * those positions. parseHeader expands the first row into a text list indexed by column. It then
 * walks the second row. A column with empty first-row text is matched against fixed headings such
 * as prefix or role. Any other column becomes a reference entry, and its namespace comes from the
 * lookup table. The recorded positions are shared state that isSkipLine, the getters and both
 * extractors read later, so parseHeader must run first on a new or cleared instance; any failure
 * clears all positions and returns a negative code.
 */
package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * taxonomy load で使用するreference linkheader情報管理クラス
 * 
 */
public class ReferenceLinkLoadColumnInfo {

    /** 解析成功 */
    public static final int PARSE_OK           = 0;
    /** 解析失敗 header が足りない*/
    public static final int PARSE_ERR_MISSING_COLUMN    = -2;
    /** 解析失敗 header が重複*/
    public static final int PARSE_ERR_DUPLICATE_HEADER  = -3;

    // skip 欄 行を採用しないとき に  空白以外の文字を入れる
    private int skipColPos   = -1;
    // # 欄  Locatorを示す Definition Index 
    private int numberColPos = -1;
    // prefix 欄
    private int prefixColPos  = -1;

    // name 欄
    private int nameColPos = -1;
    // label 欄
    private int labelColPos = -1;
    // verboseLabel 欄
    private int verboseLabelColPos = -1;
    // reference role 欄
    private int roleColPos = -1;
    // base schema 欄
    private int baseSchemaColPos = -1;
    // reference part 
    private int[] referenceColPositions = new int[0]; // 実体欄へのポインタの位置　
    /**
     * This array and the next two run parallel to referenceColPositions above: index i in all four
     * describes the same reference column. All four are replaced together at the end of
     * parseHeader.
     */
    private String[] referenceNamespaces = new String[0]; // 実体欄へのポインタの位置　targetname space 
    /**
     * Holds the part-row heading text of each reference column, not a data value;
     * getReferenceInformation reads the row values separately.
     */
    private String[] referenceValues = new String[0]; // 実体欄　
    private String[] referenceHeaders = new String[0]; // 実体headers

    /**
     * Set to the grid position reached after the second header row, which is one past the last
     * column seen, merged spans included.
     */
    private int columnCount = 0;
    /**
     * Raised by setColumnPosition when a guarded heading repeats. Only prefix, name, base schema,
     * role, skip and systemid are guarded.
     */
    private boolean duplicateHeader = false;

    // systemid 欄
    private int systemIDColPos = -1;

    /**
     * ヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param referenceRole1stRow 1行目のヘッダ行(参照先の名称)
     * @param referencePartRow  part等の見出しの行
     * @param comShemalist 名称からschemaまたはtargetnamespaceを引く表
     * @param startIndex 読取開始index
     * @param filename ファイル名
     * @param sheet シート
     * @return 解析成功 or エラー
     */
    public int parseHeader(Row referenceRole1stRow, Row referencePartRow,Hashtable comShemalist,int startIndex,
            String filename,int sheet){
        // Entry k holds the first-row text above grid column k, or null where the sheet leaves a
        // gap, so the second loop can look it up by position.
        ArrayList headerText  = new ArrayList();
        // 文字列格納用 headerTextをcellIndexに合わせ listに記憶する

        int gridpos = 0 - startIndex ;
        String c1Text = null ;
        int    ci = 0 ;
        for ( ci =0; ci < referenceRole1stRow.size(); ci++ ) {
            Cell cell = referenceRole1stRow.get(ci);
            c1Text = cell.getValue();
            // ci は  0～N =列index
            // gridposは 1～ M =rowTagでの実体index
            int thisIndex = cell.getIndex()-startIndex - 1   ;
            // Cell indexes are treated as 1-based, so with startIndex 0 a cell at index 5 maps to
            // grid column 4. When the row skips cells, nulls pad the list up to that column: with
            // gridpos 0 and thisIndex 4, nulls go into slots 0 to 3 before the text lands at 4.
            if (thisIndex > gridpos ) {
                // OpenOfficeでの抜け に対応 nullをgrid 抜け分追加
                int ccp;
                // While gridpos is still negative nothing has been stored, so padding starts at
                // list index 0. With startIndex 2 and a first cell at index 5, thisIndex is 2 and
                // nulls fill slots 0 and 1.
                if ( gridpos >= 0 ) ccp = gridpos ; else ccp = 0;
                for ( int i = ccp; i < thisIndex; i++ ){ headerText.add(null); }
                gridpos = thisIndex ;
            }
            // Set DATA(s)
            if ( gridpos >= 0 ) headerText.add(c1Text);
            gridpos++;
     
            // A merged cell covers mergeAcross further columns, and the same text is copied into
            // each so every covered column knows its reference name. A heading at column 4 merged
            // across 1 fills columns 4 and 5.
            int mergeAcross = cell.getMergeAcross();
            if ( mergeAcross <=0 ) continue ;
            // cellでの Merge処理，同じ文字列で
            for ( int i = 0 ; i < mergeAcross ; i++ ) {
                // OpenOfficeではmergeすると実体が減りgridpos までは減らないので
                if ( gridpos >= 0 ) headerText.add(c1Text);
                gridpos++;
            }
        }
        //---------------- Headerの展開済  headerText
        // referencePart の見出しを取り出しておく
        ArrayList refp = new ArrayList();
        // Restarts the grid walk for the part row with the same mapping, so positions line up with
        // headerText.
        gridpos = 0-startIndex;
        
        for ( ci =0; ci < referencePartRow.size(); ci++ ) {
            Cell cell = referencePartRow.get(ci);
            c1Text = cell.getValue();

            int thisIndex = cell.getIndex()-startIndex - 1 ;
            // Here a gap only moves gridpos forward; the skipped columns get no heading of any
            // kind.
            if (thisIndex > gridpos) {
                // OpenOfficeでの抜け に対応
                gridpos = thisIndex ;
            }
            
            // gridpos 以降のtargetnameSpaceの列を調べる
            if (gridpos >= 0) {
                String    objectName = null;
                // The part row may run past the first row; beyond the end of the list a column
                // counts as having no first-row text.
                if (gridpos < headerText.size()){
                    objectName = (String) headerText.get(gridpos);
                }
                // Empty first-row text marks a fixed column whose meaning comes from the part-row
                // heading; any other text names a reference target.
                if (objectName == null || objectName.length() == 0) {
                    setColumnPosition(c1Text , gridpos) ;
                } else {
                    addReferenceEntries(objectName,c1Text,gridpos,comShemalist,refp);
                }
            }
            gridpos++ ;

            // Each column of a merged part heading is registered separately. A fixed heading such
            // as prefix merged over two columns is therefore set twice and raises duplicateHeader.
            int mergeAcross = cell.getMergeAcross();
            if ( mergeAcross <= 0 ) continue ;
            // cellでの Merge処理，同じ文字列で
            for ( int i = 0 ; i < mergeAcross ; i++ ) {
                // OpenOfficeではmergeすると実体が減りgridpos までは減らないので
                if (gridpos >= 0) {
                    String    objectName = null;
                    if (gridpos < headerText.size()) objectName = (String) headerText.get(gridpos);
                    if (objectName == null || objectName.length() == 0) {
                        setColumnPosition(c1Text, gridpos++);
                    } else {
                        addReferenceEntries(objectName, c1Text, gridpos++, comShemalist ,refp);
                    }
                } else {
                    gridpos++;
                }
            }
        }

        // Taken from the part row's final grid position, so first-row cells that reach further
        // right are not counted.
        columnCount = gridpos ;

        {
            // 結果
            int sz = refp.size() ;
            // Unpacks the Object[4] entries of column, namespace, part heading and reference name
            // into the parallel arrays, in part-row order.
            referenceColPositions = new int[sz];
            referenceNamespaces   = new String[sz];
            referenceValues       = new String[sz];
            referenceHeaders      = new String[sz];
            for ( int i = 0 ; i < sz ; i++ ) {
                Object[] wrk = (Object[]) refp.get(i) ;
                referenceColPositions[i] = ((Integer)wrk[0]).intValue() ;
                referenceNamespaces[i]   = (String) wrk[1] ;
                referenceValues[i]       = (String) wrk[2] ;
                referenceHeaders[i]      = (String) wrk[3] ;
            }
        }

        {   // 必須項目を調べておく  このままではエラーとみなす
            // Missing required columns are checked before duplicates, so a header lacking role and
            // repeating name returns PARSE_ERR_MISSING_COLUMN.
            boolean result = true ;
            if ( prefixColPos < 0)   result = false ;
            if ( nameColPos < 0)     result = false ;
            if ( baseSchemaColPos < 0) result = false ;
            if ( roleColPos < 0) result = false ;
            if (result == false) {
                clear() ;
                return PARSE_ERR_MISSING_COLUMN;
            }
        }
        if ( duplicateHeader == true ) {
            clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        return PARSE_OK;
    }


    /**
     * 参照先の名称に対応するtargetnamespaceを求め、reference欄の情報として登録する
     * @param objectName 1行目のヘッダにある参照先の名称
     * @param c1Text  part行の見出し
     * @param colIndex  refPartの位置
     * @param comShemalist 名称からschemaまたはtargetnamespaceを引く表
     * @param referenceList 登録先
     */
    private void addReferenceEntries(String objectName,String c1Text,int colIndex,Hashtable comShemalist,ArrayList referenceList){
        // A reference name absent from the table, or mapped to a value that is neither XMLSchema
        // nor String, produces no entry and no error.
        Object   xx =  comShemalist.get(objectName); 
        if ( xx == null) return ;
        // targetnameSpace を持つ場合
        if (xx instanceof XMLSchema) {
            Object[] sshemap = new Object[4];
            sshemap[0] = new Integer(colIndex);
            sshemap[1] = ((XMLSchema)xx).getTargetNamespace();
            sshemap[2] = c1Text;
            sshemap[3] = objectName;
            referenceList.add( sshemap);
        } else if  (xx instanceof String){
            Object[] sshemap = new Object[4];
            sshemap[0] = new Integer(colIndex);
            sshemap[1] = (String) xx; 
            sshemap[2] = c1Text;
            sshemap[3] = objectName;
            referenceList.add( sshemap);
        }
    }

    /**
     * ヘッダ文字列
     * @param c1Text ヘッダ文字
     * @param index カラムのポジション
     */
    private void setColumnPosition(String c1Text , int index) {

        // Headings match exactly and case-sensitively, and unknown text, including null, is
        // ignored. For #, label and verbose a repeat is not flagged and the last column wins.
        if ( "prefix".equals(c1Text) ) {
            if ( prefixColPos >= 0 ) {
                duplicateHeader = true ;
            }
            prefixColPos = index;
        } else if ( "name".equals(c1Text) ) {
            if ( nameColPos >= 0 ) {
                duplicateHeader = true ;
            }
            nameColPos = index;
        }  else if ( "#".equals(c1Text) ) {
            numberColPos = index;
        } else if ( "base schema".equals(c1Text) ) {
            if ( baseSchemaColPos >= 0 ) {
                duplicateHeader = true ;
            }
            baseSchemaColPos = index;
        }  else if ( "role".equals(c1Text)) {
            if ( roleColPos >= 0 ) {
                duplicateHeader = true ;
            }
            roleColPos = index;
        } else if ("label".equals(c1Text)) {
            labelColPos = index;
        } else if ("verbose".equals(c1Text)) {
            verboseLabelColPos = index;
        } else if ( "skip".equals(c1Text) ) {
            if ( skipColPos >= 0 ) {
                duplicateHeader = true ;
            }
            skipColPos = index ;
        } else if ("systemid".equals(c1Text)) {   
            if ( systemIDColPos >= 0 ) {
                duplicateHeader = true ;
            }
            systemIDColPos = index ;
        }
    }


    /**
     * 保持情報をクリア
     */
    public void clear(){

        // skip 欄 行を採用しないとき に  空白以外の文字を入れる
        skipColPos   = -1;
        // # 欄  Locatorを示す Definition Index 
        numberColPos = -1;
        // prefix 欄
        prefixColPos  = -1;
        // name 欄
        nameColPos = -1;
        // label 欄
        labelColPos = -1;
        // verboseLabel 欄
        verboseLabelColPos = -1;
        // reference role 欄
        roleColPos = -1;
        // base schema 欄
        baseSchemaColPos = -1;
        // part 
        referenceColPositions = new int[0]; // 実体欄へのポインタの位置　
        referenceNamespaces = new String[0]; // 実体欄へのポインタの位置
        referenceValues     = new String[0]; // 実体欄　
        referenceHeaders    = new String[0]; // 実体headers

        columnCount = 0;
        duplicateHeader = false ;
        // systemid 欄
        systemIDColPos = -1;
    }

    /**
     * 取得カラム数
     * @return カラムのタイトル数
     */
    public int getColumnCount() {
        return columnCount;
    }

    
    /**
     * 処理がスキップする行かどうかを調べる
     * @param dat　行のデータ
     * @return true=さけるべき
     */
    public boolean isSkipLine(String[] dat) {

        // skipColPos は初期の-1 or コラムポジション
        if (skipColPos < 0)
            return false;
        
        // dat must reach skipColPos and hold a non-null value there. Any non-empty text, even a
        // single space, marks the row as skipped.
        return ( dat[skipColPos].length() > 0 );
    }

    /**
     * @return definitionIndexのカラムポジション
     */
    public int getNumberColPos() {
        return numberColPos;
    }

    public int getPrefixColPos() {
        return prefixColPos;
    }

    public int getNameColPos() {
        return nameColPos;
    }

    public int getLabelColPos() {
        return labelColPos;
    }

    public int getVerboseLabelColPos() {
        return verboseLabelColPos;
    }

    public int getRoleColPos() {
        return roleColPos;
    }

    public int getBaseSchemaColPos() {
        return baseSchemaColPos;
    }

    public int getSystemIDColPos() {
        return systemIDColPos;
    }
    
    
    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param dat
     * @return String[8] の定型フォーマットにする
     */
    public String[] getBaseReferenceLinkDefintion(String[] dat) {

        String[] basedat = new String[8];
        // Fixed slot order is 0 #, 1 prefix, 2 name, 3 label, 4 verbose, 5 role, 6 base schema, 7
        // systemid; an absent column yields an empty string.
        basedat[0] = (numberColPos >= 0 ? dat[numberColPos] : "");
        basedat[1] = (prefixColPos >= 0 ? dat[prefixColPos] : "");
        basedat[2] = (nameColPos   >= 0 ? dat[nameColPos  ] : "");
        basedat[3] = (labelColPos  >= 0 ? dat[labelColPos ] : "");
        basedat[4] = (verboseLabelColPos >= 0 ? dat[verboseLabelColPos] : "");
        basedat[5] = (roleColPos   >= 0 ? dat[roleColPos  ] : "");
        basedat[6] = (baseSchemaColPos >=0 ? dat[baseSchemaColPos] : "");
        basedat[7] = (systemIDColPos   >= 0 ? dat[systemIDColPos  ] : "");

        return basedat;
    }

    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param dat
     * @return namespace、part見出し、値、参照先名称の4配列
     */
    public String[][] getReferenceInformation(String[] dat) {
        // Values are read from the row in reference-column order, so index i lines up with index i
        // of the other three result arrays.
        String[] basedat = new String[referenceColPositions.length]; 
        for ( int i = 0 ; i < referenceColPositions.length ; i++ ) {
            basedat[i] = dat[referenceColPositions[i]];
        }
        String[][] result = new String[4][] ;
        // The namespace, heading and name arrays are the instance's own arrays, not copies.
        // Changes made by the caller show in later calls until the next parseHeader or clear.
        result[0] = referenceNamespaces;
        result[1] = referenceValues;
        result[2] = basedat;
        result[3] = referenceHeaders;
        
        return result;
    }

}
