/*
 * Locates the columns of a relation-link sheet for definition, presentation or calculation links
 * from one header row, then slices data rows by those positions. scanHeader maps each cell to a
 * grid column, records recognised headings and checks the eight columns every link type needs.
 * parsePresentationLinkHeader and parseCalculationLinkHeader each add one required column and
 * their own duplicate check on top of that, while parseDefinitionLinkHeader uses scanHeader alone.
 * The positions are shared state read by isSkipLine, the getters and the three extractors, so a
 * parse method must run first on a new or cleared instance; any failure clears all positions
 * before a negative code is returned.
 */
package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

/**
 * taxonomy load で使用するrelation header情報管理クラス
 * 
 */
public class RelationLinkLoadColumnInfo {

    /** 解析成功 */
    public static final int PARSE_OK           = 0;
    /** 解析失敗 header が足りない*/
    public static final int PARSE_ERR_MISSING_COLUMN    = -2;
    /** 解析失敗 header が重複*/
    public static final int PARSE_ERR_DUPLICATE_HEADER  = -3;

    // skip 欄 行を採用しないとき に  空白以外の文字を入れる
    private int skipColPos   = -1;
    // prefix 欄
    private int prefixColPos  = -1;

    // name 欄
    private int nameColPos = -1;
    // label 欄
    private int labelColPos = -1;
    // depth 欄
    private int depthColPos = -1;
    // order 欄
    private int orderColPos = -1;
    // priority 欄
    private int priorityColPos = -1;

    // parent
    private int parentColPos = -1;
    // arcRole
    private int arcroleColPos = -1;
    // SystemID
    private int systemIDColPos = -1;

    // DefinitionLinkBaseのarcとして有効化
    private int targetRoleColPos = -1;
    /**
     * These columns, with targetRoleColPos above, are optional: no parse method requires them,
     * repeats are not flagged, and the last column wins.
     */
    private int usableColPos = -1;
    private int closedColPos = -1;
    private int contextElementColPos = -1;

    
    // PresentationLink or CalculationLink
    private int preferredLabelColPos = -1;
    private int weightColPos         = -1;
    /**
     * These flags are kept apart from duplicateHeader, so a repeated weight only fails
     * parseCalculationLinkHeader and a repeated preferredLabel only fails
     * parsePresentationLinkHeader. scanHeader itself does not consult either flag.
     */
    private boolean duplicatePreferredLabel = false;
    private boolean duplicateWeight         = false;
    
    /**
     * One past the last grid column seen in the header row, merged spans included.
     */
    private int columnCount = 0;
    private boolean duplicateHeader = false;

    
    /**
     * プレゼンテーションリンクヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     * @return 解析成功 or エラー
     */
    public int parsePresentationLinkHeader(Row c1row, int startIndex ,String filename,int sheet) {

        // scanHeader has already cleared on failure; the second clear leaves the state unchanged.
        int result = scanHeader( c1row,startIndex ,filename,sheet);
        if ( result != PARSE_OK ) {
            clear();
            return result;
        }   

        // 共通チェックdefinition と共通
        {   
            boolean rs = true ;
            
            // preferredLabel
            if ( preferredLabelColPos < 0) rs = false ;
            
            // A missing preferredLabel is reported before its duplicate flag is consulted.
            if ( rs == false) {
                clear() ;
                result = PARSE_ERR_MISSING_COLUMN;
            }
        }
        if ( result == PARSE_OK ) {
            if ( duplicatePreferredLabel == true ) {
                clear() ;
                result = PARSE_ERR_DUPLICATE_HEADER;
            }
        }
        return result;
    }

    /**
     * 計算リンクヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     * @return 解析成功 or エラー
     */
    public int parseCalculationLinkHeader(Row c1row, int startIndex ,String filename,int sheet) {

        int result = scanHeader( c1row,startIndex ,filename,sheet);
        if ( result != PARSE_OK ) {
            clear();
            return result;
        }   
        
        // 共通チェックdefinition と共通
        {   
            boolean rs = true ;
            
            // weight
            if ( weightColPos < 0) rs = false ;
            
            // A missing weight column is reported ahead of a repeated weight heading.
            if ( rs == false) {
                clear() ;
                result = PARSE_ERR_MISSING_COLUMN;
            }
        }
        
        if ( result == PARSE_OK ) {
            if ( duplicateWeight == true ) {
                clear() ;
                result = PARSE_ERR_DUPLICATE_HEADER;
            }
        }
        return result;
    }
    /**
     * ヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     * @return 解析成功 or エラー
     */
    public int parseDefinitionLinkHeader(Row c1row,int startIndex ,String filename,int sheet){
        // Definition links need only the common columns; targetRole, usable, closed and
        // contextElement stay optional.
        int result =  scanHeader( c1row, startIndex ,filename,sheet);
        return result;
    }

    private int scanHeader(Row c1row, int startIndex ,String filename,int sheet){

        // Grid positions start at -startIndex, so the first startIndex columns are discarded. With
        // startIndex 1, a cell at index 1 maps to -1 and only moves gridpos to 0.
        int gridpos = 0 - startIndex ;
        for ( int ci =0; ci < c1row.size(); ci++ ) {
            Cell cell = c1row.get(ci);
            String c1Text  = cell.getValue();
            // ci は  0～N =列index
            // gridposは 1～ M =rowTagでの実体index
            int thisIndex = cell.getIndex()-startIndex - 1    ;
            // Cells missing from a sparse row leave a gap, and jumping gridpos to the cell's own
            // position keeps later columns aligned. With startIndex 0, gridpos 2 and a next cell
            // at index 6, thisIndex is 5, so columns 2 to 4 get no heading.
            if (thisIndex > gridpos ) {
                // OpenOfficeでの抜け に対応
                gridpos = thisIndex ;
            }
            // Set FieldName
            if (gridpos >= 0) setColumnPosition(c1Text , gridpos) ;
            gridpos++;
     
            // cellでの Merge処理，同じ文字列で
            int mergeAcross = cell.getMergeAcross();
            // Each column under a merged heading is recorded with the same text, so the getter
            // reports the last covered column. A guarded heading such as parent merged over two
            // columns raises duplicateHeader.
            for ( int i = 0 ; i < mergeAcross ; i++ ) {
                // OpenOfficeではmergeすると実体が減りgridpos までは減らないので
                if ( gridpos >= 0 ) {
                    setColumnPosition(c1Text , gridpos++) ;
                }else {
                    gridpos++;
                }
            }
        }
        columnCount = gridpos ;

        boolean result = true ;

        // 必須設定
        // prefix
        if ( prefixColPos < 0)   result = false ;
        // name
        if ( nameColPos < 0)     result = false ;
        // depth
        if ( depthColPos < 0)    result = false ;
        // order
        if ( orderColPos < 0)    result = false ;
        // priority
        if ( priorityColPos < 0) result = false ;
        // parent
        if ( parentColPos < 0)   result = false ;
        // arcrole
        if ( arcroleColPos < 0)  result = false ;
        // systemid
        if ( systemIDColPos < 0)  result = false ;

        // Missing columns are reported ahead of duplicates, so a row lacking depth and repeating
        // name returns PARSE_ERR_MISSING_COLUMN.
        if (result == false) {
            clear() ;
            return PARSE_ERR_MISSING_COLUMN;
        }
        if ( duplicateHeader == true ) {
            clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }

        return PARSE_OK;
    }


    /**
     * ヘッダ文字列
     * @param c1Text ヘッダ文字
     * @param index カラムのポジション
     */
    private void setColumnPosition(String c1Text , int index) {

        // Only exact, case-sensitive matches count, and other text, including null, is ignored.
        // label, targetRole, usable, closed and contextElement are not checked for repeats, so the
        // last column wins.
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
        }  else if ( "label".equals(c1Text) ) {
            labelColPos = index;
        } else if ("depth".equals(c1Text)) {
            if ( depthColPos >= 0 ) {
                duplicateHeader = true ;
            }
            depthColPos  = index;
        } else if ("order".equals(c1Text) ) {
            if ( orderColPos >= 0 ) {
                duplicateHeader = true ;
            }
            orderColPos = index;
        } else if ("priority".equals(c1Text) ) {
            if ( priorityColPos >= 0 ) {
                duplicateHeader = true ;
            }
            priorityColPos = index;
        } else if ("parent".equals(c1Text) ) {
            if ( parentColPos >= 0 ) {
                duplicateHeader = true ;
            }
            parentColPos = index;
        } else if ("arcrole".equals(c1Text) ) {
            if ( arcroleColPos >= 0 ) {
                duplicateHeader = true ;
            }
            arcroleColPos = index;
        } else if ("systemid".equals(c1Text) ) {
            if ( systemIDColPos >= 0 ) {
                duplicateHeader = true ;
            }
            systemIDColPos = index;
        }  else if ("targetRole".equals(c1Text) ) {
            targetRoleColPos = index;
        }  else if ("usable".equals(c1Text) ) {
            usableColPos = index;
        }  else if ("closed".equals(c1Text) ) { 
            closedColPos = index;
        }  else if ("contextElement".equals(c1Text) ) { 
            contextElementColPos = index;
        }  else if ("preferredLabel".equals(c1Text) ) {
            if ( preferredLabelColPos >= 0 ) {
                duplicatePreferredLabel = true ;
            }
            preferredLabelColPos = index;
        } else if ("weight".equals(c1Text) ) {
            if ( weightColPos >= 0 ) {
                duplicateWeight = true ;
            }
            weightColPos = index;
        } else if ( "skip".equals(c1Text) ) {
            if ( skipColPos >= 0 ) {
                duplicateHeader = true ;
            }
            skipColPos = index ;
        }
    }


    /**
     * 保持情報をクリア
     */
    public void clear(){

        // skip 欄 行を採用しないとき に  空白以外の文字を入れる
        skipColPos   = -1;
        // prefix 欄
        prefixColPos  = -1;
        // name 欄
        nameColPos = -1;
        // label 欄
        labelColPos = -1;
        // depth 欄
        depthColPos = -1;
        // order 欄
        orderColPos = -1;
        // priority 欄
        priorityColPos = -1;

        // parent
        parentColPos = -1;
        // arcRole
        arcroleColPos = -1;
        systemIDColPos = -1;
        // DefinitionLink
        targetRoleColPos = -1;
        usableColPos = -1;
        closedColPos = -1;
        contextElementColPos = -1;
        
        // PresentationLink or CalculationLink
        preferredLabelColPos  = -1;
        weightColPos          = -1;
        // The two link-specific duplicate flags are reset as well. Otherwise a later presentation
        // or calculation parse on this instance would fail on a repeat seen in an earlier sheet.
        duplicatePreferredLabel = false;
        duplicateWeight         = false; 
        
        columnCount = 0;
        duplicateHeader = false;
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
        
        // dat must reach skipColPos and hold a non-null value there. Any non-empty text marks the
        // row to be skipped.
        return ( dat[skipColPos].length() > 0 );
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

    public int getDepthColPos() {
        return depthColPos;
    }

    public int getOrderColPos() {
        return orderColPos;
    }

    public int getPriroityColPos() {
        return priorityColPos;
    }

    public int getParentColPos() {
        return parentColPos;
    }

    public int getArcroleColPos() {
        return arcroleColPos;
    }

    public int getSystemIDColPos() {
        return systemIDColPos;
    }
    
    /**
     * These getters return -1 when the header has no such optional heading, and for the definition
     * extractor that turns into an empty string.
     */
    public int getTargetRoleColPos() {
         return  targetRoleColPos;
    }
    public int getUsableColPos() {
         return  usableColPos;
    }
    public int getClosedColPos() {
         return  closedColPos;
    }
    public int getContextElementColPos() {
         return  contextElementColPos;
    }

    
    public int getPreferredLabelColPos() {
     return  preferredLabelColPos;
    }
    
    public int getWeightColPos() {
        return  weightColPos;
    }
    
    
    
    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param dat
     * @return String[] の定型フォーマットにする
     */
    public String[] getDefinitionLinkDefintion(String[] dat) {

        // Slots 0 to 7 hold the common columns (prefix, name, label, depth, order, priority,
        // parent, arcrole), slots 8 to 11 the definition-only ones, and slot 12 systemid. An
        // absent column yields an empty string.
        String[] basedat = new String[13];
        basedat[0] = (prefixColPos >= 0 ? dat[prefixColPos] : "");
        basedat[1] = (nameColPos   >= 0 ? dat[nameColPos  ] : "");
        basedat[2] = (labelColPos  >= 0 ? dat[labelColPos ] : "");
        basedat[3] = (depthColPos  >= 0 ? dat[depthColPos ] : "");
        basedat[4] = (orderColPos  >= 0 ? dat[orderColPos ] : "");
        basedat[5] = (priorityColPos >= 0 ? dat[priorityColPos] : "");
        basedat[6] = (parentColPos   >= 0 ? dat[parentColPos  ] : "");
        basedat[7] = (arcroleColPos  >= 0 ? dat[arcroleColPos ] : "");

        basedat[8] = (targetRoleColPos >= 0 ? dat[targetRoleColPos] : "");
        basedat[9] = (usableColPos  >= 0 ? dat[usableColPos ] : "");
        basedat[10] = (closedColPos   >= 0 ? dat[closedColPos  ] : "");
        basedat[11] = (contextElementColPos  >= 0 ? dat[contextElementColPos ] : "");
        
        basedat[12] = (systemIDColPos>= 0 ? dat[systemIDColPos]: "") ;

        return basedat;
    }
    
    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param dat
     * @return String[] の定型フォーマットにする
     */
    public String[] getPresentationLinkDefintion(String[] dat) {

        // Slots 0 to 7 follow the definition layout, then preferredLabel goes at 8 and systemid at
        // 9.
        String[] basedat = new String[10];
        basedat[0] = (prefixColPos >= 0 ? dat[prefixColPos] : "");
        basedat[1] = (nameColPos   >= 0 ? dat[nameColPos  ] : "");
        basedat[2] = (labelColPos  >= 0 ? dat[labelColPos ] : "");
        basedat[3] = (depthColPos  >= 0 ? dat[depthColPos ] : "");
        basedat[4] = (orderColPos  >= 0 ? dat[orderColPos ] : "");
        basedat[5] = (priorityColPos >= 0 ? dat[priorityColPos] : "");
        basedat[6] = (parentColPos   >= 0 ? dat[parentColPos  ] : "");
        basedat[7] = (arcroleColPos  >= 0? dat[arcroleColPos ] : "");

        basedat[8] = (preferredLabelColPos   >= 0 ? dat[preferredLabelColPos]  : "");
        basedat[9]  = (systemIDColPos           >= 0 ? dat[systemIDColPos] : "");

        return basedat;
    }

    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param dat
     * @return String[] の定型フォーマットにする
     */
    public String[] getCalculationLinkDefintion(String[] dat) {

        // Unlike the presentation layout, weight sits at slot 6, which pushes parent to 7 and
        // arcrole to 8, while systemid stays at 9. Callers must index by this order, not by the
        // presentation one.
        String[] basedat = new String[10];
        basedat[0] = (prefixColPos >= 0 ? dat[prefixColPos] : "");
        basedat[1] = (nameColPos   >= 0 ? dat[nameColPos  ] : "");
        basedat[2] = (labelColPos  >= 0 ? dat[labelColPos ] : "");
        basedat[3] = (depthColPos  >= 0 ? dat[depthColPos ] : "");
        basedat[4] = (orderColPos  >= 0 ? dat[orderColPos ] : "");
        basedat[5] = (priorityColPos >= 0 ? dat[priorityColPos] : "");
        basedat[6] = (weightColPos   >= 0 ? dat[weightColPos ]  : "");
        basedat[7] = (parentColPos   >= 0 ? dat[parentColPos ]  : "");
        basedat[8] = (arcroleColPos  >= 0 ? dat[arcroleColPos ] : "");
        basedat[9]  = (systemIDColPos           >= 0 ? dat[systemIDColPos] : "");

        return basedat;
    }
}
