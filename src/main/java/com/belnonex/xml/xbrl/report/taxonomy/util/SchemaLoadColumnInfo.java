package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

/**
 * taxonomy load で使用するヘッダ情報管理クラス
 * 
 */
public class SchemaLoadColumnInfo {

    /** 解析成功 */
    public static final int PARSE_OK           = 0;
    /** 解析失敗 header が足りない*/
    public static final int PARSE_ERR_MISSING_COLUMN    = -2;
    /** 解析失敗 header が重複*/
    public static final int PARSE_ERR_DUPLICATE_HEADER  = -3;

    // skip 欄 行を採用しないとき に  空白以外の文字を入れる
    private int skipColPos   = -1;

    // # 欄
    private int numberColPos = -1;
    // prefix 欄
    private int prefixColPos  = -1;
    // name 欄
    private int nameColPos = -1;
    // id 欄
    private int idColPos = -1;
    // type 欄
    private int typeColPos = -1;
    // enumeration 欄
    private int enumerationColPos = -1;
    // substitutionGroup 欄
    private int substitutionGroupColPos = -1;
    // balance 欄
    private int balanceColPos = -1;
    // periodType 欄
    private int periodTypeColPos = -1;
    // abstract 欄
    private int abstractColPos = -1;
    // nillable 欄
    private int nillableColPos = -1;
    // block
    private int blockColPos = -1;
    // final
    private int finalColPos = -1;
    // default 
    private int defaultColPos = -1;
    // fixed
    private int fixedColPos = -1;
    // form
    private int formColPos = -1;

    // typedDomainRef 対応
    private int typedDomainRefColPos = -1;
    // ComplexType対応 ContentModel
    private int contentModelColPos = -1;
    
    /**
     * Two duplicate flags exist because part and concept headers differ. A repeated
     * substitutionGroup fails only concept and other-element headers, while repeats of prefix,
     * name, type or skip fail both.
     */
    private int columnCount                  = 0;
    private boolean duplicateHeaderPart      = false;
    private boolean duplicateHeaderConcept   = false ;

    /**
     * ヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     * @return 解析成功 or エラー
     */
    public int parsePartHeader(Row c1row, int startIndex ,String filename,int sheet){
        // scanHeader does not reset state, so call clear() before parsing another header on the
        // same instance.
        scanHeader( c1row, startIndex , filename,sheet);

        {   // 必須項目を調べておく  このままではエラーとみなす
            // Part headers need prefix, name and type. Unlike the link classes, a duplicate here
            // is reported before a missing column.
            boolean result = true ;
            if ( prefixColPos < 0)   result = false ;
            if ( nameColPos < 0)     result = false ;
            if ( typeColPos < 0)     result = false ;

            if ( duplicateHeaderPart == true ) {
                clear();
                return PARSE_ERR_DUPLICATE_HEADER;
            }
            if (result == false) {
                clear() ;
                return PARSE_ERR_MISSING_COLUMN;
            }
        }
        return PARSE_OK;
    }

    /**
     * ヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     * @return 解析成功 or エラー
     */
    public int parseConceptHeader(Row c1row, int startIndex ,String filename,int sheet)  {
        // Concept headers also need substitutionGroup. A repeated substitutionGroup fails here but
        // not in parsePartHeader.
        scanHeader( c1row, startIndex ,filename,sheet);
        
        {   // 必須項目を調べておく  このままではエラーとみなす
            boolean result = true ;
            if ( prefixColPos < 0)   result = false ;
            if ( nameColPos < 0)     result = false ;
            if ( typeColPos < 0)     result = false ;
            if ( substitutionGroupColPos < 0 ) result = false;

            if ( duplicateHeaderConcept == true ) {
                clear() ;
                return PARSE_ERR_DUPLICATE_HEADER;
            }
            if (result == false) {
                clear() ;
                return PARSE_ERR_MISSING_COLUMN;
            }
        }
        return PARSE_OK;
    }
    /**
     * ヘッダを読み込んで、各カラムが何行目かを確定し設定する。
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     * @return 解析成功 or エラー
     */
    public int parseOtherElementDeclHeader(Row c1row, int startIndex ,String filename,int sheet){
        // Other element declarations follow the concept rules, substitutionGroup included.
        return parseConceptHeader(  c1row,  startIndex , filename,sheet);
    }

    /**
     * ヘッダ文字列を読み込んで、 各項目のありかを特定する
     * @param c1row コラムタイトルのある行(第1行)
     * @param startIndex 読取開始index
     */
    private void scanHeader(Row c1row, int startIndex ,String filename,int sheet){

        // Positions are 0-based from startIndex: a cell with index 4 and startIndex 1 lands at
        // position 2. A negative position is never recorded.
        int gridpos = 0 - startIndex ;
        for ( int ci =0; ci < c1row.size(); ci++ ) {
            Cell cell = c1row.get(ci);
            String c1Text  = cell.getValue();
            // ci は  0～N =列index
            // gridposは 1～ M =rowTagでの実体index
            int thisIndex = cell.getIndex()-startIndex - 1    ;
            // An index past the current position means empty columns were omitted, and counting
            // resumes there. A lower index is ignored.
            if (thisIndex > gridpos ) {
                // OpenOfficeでの抜け に対応
                gridpos = thisIndex ;
            }
            // Set FieldName
            if (gridpos >= 0) setColumnPosition(c1Text , gridpos) ;
            gridpos++;
     
            // cellでの Merge処理，同じ文字列で
            int mergeAcross = cell.getMergeAcross();
            // A merged heading is registered again for each position it spans. Merging prefix,
            // name, type, skip or substitutionGroup therefore counts as a duplicate.
            for ( int i = 0 ; i < mergeAcross ; i++ ) {
                // OpenOfficeではmergeすると実体が減りgridpos までは減らないので
                if ( gridpos >= 0 ) {
                    setColumnPosition(c1Text , ++gridpos) ;
                }else {
                    gridpos++;
                }
            }
        }
        // The last position reached. An empty row leaves it at -startIndex.
        columnCount = gridpos ;
    }

    /**
     * ヘッダが各項目のありかを設定する
     * @param c1Text ヘッダに登場する文字
     * @param index カラムのポジション
     */
    private void setColumnPosition(String c1Text , int index) {

        // Headings match exactly and case-sensitively. The enumeration column is headed
        // "enumerations" and the content model column "content model", with a space. Only prefix,
        // name, type, skip and substitutionGroup are duplicate-checked. For the others, the last
        // column wins.
        if ( "prefix".equals(c1Text) ) {
            if ( prefixColPos >= 0 ) {
                duplicateHeaderPart = true ;
                duplicateHeaderConcept = true ;
            }
            prefixColPos = index;
        } else if ( "name".equals(c1Text) ) {
            if ( nameColPos >= 0 ) {
                duplicateHeaderPart = true ;
                duplicateHeaderConcept = true ;
            }
            nameColPos = index;
        }  else if ( "id".equals(c1Text) ) {
            idColPos = index;
        } else if ("type".equals(c1Text)) {
            if ( typeColPos >= 0 ) {
                duplicateHeaderPart = true ;
                duplicateHeaderConcept = true ;
            }
            typeColPos  = index;
        } else if ("enumerations".equals(c1Text) ) {
            enumerationColPos = index;
        } else if ("substitutionGroup".equals(c1Text) ) {
            if ( substitutionGroupColPos >= 0 ) {
                duplicateHeaderConcept = true ;
            }
            substitutionGroupColPos = index;
        } else if ("balance".equals(c1Text) ) {
            balanceColPos = index;
        } else if ("periodType".equals(c1Text) ) {
            periodTypeColPos = index;
        } else if ("abstract".equals(c1Text) ) {
            abstractColPos = index;
        } else if ("nillable".equals(c1Text) ) {
            nillableColPos = index;
        } else if ("#".equals(c1Text) ) {
            numberColPos = index;
        } else if ("block".equals(c1Text) ) {
            blockColPos = index;
        } else if ("final".equals(c1Text) ) {
            finalColPos = index;
        } else if ("default".equals(c1Text) ) {
            defaultColPos = index;
        } else if ("fixed".equals(c1Text) ) {
            fixedColPos = index;
        } else if ("form".equals(c1Text) ) {
            // The form position is recorded, but no layout below reads it. It is reachable only
            // through getFormColPos.
            formColPos = index;
            // typedDomainRef 対応
        } else if ("typedDomainRef".equals(c1Text) ) {
            typedDomainRefColPos = index;
            // ComplexType対応 ContentModel
        }else if ("content model".equals(c1Text) ) {
            contentModelColPos = index;
            
        } else if ( "skip".equals(c1Text) ) {
            if ( skipColPos >= 0 ) {
                duplicateHeaderPart = true ;
                duplicateHeaderConcept = true ;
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
        // number
        numberColPos = -1;
        // prefix 欄
        prefixColPos  = -1;
        // name 欄
        nameColPos = -1;
        // id欄
        idColPos = -1;
        // type 欄
        typeColPos = -1;
        // enumeration 欄
        enumerationColPos = -1;
        // substitutionGroup 欄
        substitutionGroupColPos = -1;
        // balance 欄
        balanceColPos = -1;
        // periodType 欄
        periodTypeColPos = -1;
        // abstract 欄
        abstractColPos = -1;
        // nillable 欄
        nillableColPos = -1;

        // block 
        blockColPos = -1;
        // final
        finalColPos = -1;
        // default 
        defaultColPos = -1;
        // fixed
        fixedColPos = -1;
        // form
        formColPos = -1;
        // typedDomainRef 対応
        typedDomainRefColPos = -1;
        
        // ComplexType対応 ContentModel
        contentModelColPos = -1;
        
        columnCount = 0;
        duplicateHeaderPart = false;
        duplicateHeaderConcept = false;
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
     * @param data　行のデータ
     * @return true=さけるべき
     */
    public boolean isSkipLine(String[] data) {

        // skipColPos は初期の-1 or コラムポジション
        if (skipColPos < 0)
            return false;
        
        // SKIP欄に文字があったら処理しない
        return ( data[skipColPos].length() > 0 );
    }

    
    /**
     * @return Definition Index のカラムポジション
     */
    public int getNumberColPos() {
        return numberColPos;
    }

    /**
     * @return prefixのカラムポジション
     */
    public int getPrefixColPos() {
        return prefixColPos;
    }

    public int getNameColPos() {
        return nameColPos;
    }

    public int getIDColPos() {
        return idColPos;
    }
    public int getTypeColPos() {
        return typeColPos;
    }

    public int getEnumerationColPos() {
        return enumerationColPos;
    }

    public int getSubstitutionGroupColPos() {
        return substitutionGroupColPos;
    }

    public int getBalanceColPos() {
        return balanceColPos;
    }

    public int getPeriodTypeColPos() {
        return periodTypeColPos;
    }

    public int getAbstractColPos() {
        return abstractColPos;
    }

    public int getNillableColPos() {
        return nillableColPos;
    }

    public int getBlockColPos() {
        return blockColPos;
    }

    public int getFinalColPos() {
        return finalColPos;
    }

    public int getDefaultColPos() {
        return defaultColPos;
    }

    public int getFixedColPos() {
        return fixedColPos;
    }

    public int getFormColPos() {
        return formColPos;
    }

    // typedDomainRef 対応
    public int getTypedDomainRefColPos() {
        return typedDomainRefColPos;
    }

    // ComplexType対応 ContentModel
    public int getContentModelPos(){
        return contentModelColPos;
    }
    
    
    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param data　テーブル行データ
     * @return String[13] の定型フォーマットにする
     */
    public String[] getConceptDefintion(String[] data) {

        // Concept layout: #, prefix, name, id, type, enumerations, substitutionGroup, balance,
        // periodType, abstract, nillable, typedDomainRef, content model. data must be indexed with
        // the header positions, and absent columns give "".
        String[] basedat = new String[13];
        
        basedat[0] = (numberColPos >= 0 ? data[numberColPos] : "");
        basedat[1] = (prefixColPos >= 0 ? data[prefixColPos] : "");
        basedat[2] = (nameColPos   >= 0 ? data[nameColPos  ] : "");
        basedat[3] = (idColPos     >= 0 ? data[idColPos ] : "");
        basedat[4] = (typeColPos   >= 0 ? data[typeColPos  ] : "");
        basedat[5] = (enumerationColPos >= 0 ? data[enumerationColPos] : "");
        
        basedat[6] = (substitutionGroupColPos >= 0 ? data[substitutionGroupColPos] : "");
        basedat[7] = (balanceColPos >= 0 ? data[balanceColPos] : "");
        basedat[8] = (periodTypeColPos >= 0 ? data[periodTypeColPos] : "");
        basedat[9] = (abstractColPos >= 0 ? data[abstractColPos] : "");
        basedat[10] = (nillableColPos >= 0 ? data[nillableColPos] : "");
        // typedDomainRef 対応
        basedat[11] = (typedDomainRefColPos >= 0 ? data[typedDomainRefColPos] : "");  
        // ComplexType対応 ContentModel
        basedat[12] = (contentModelColPos >= 0 ? data[contentModelColPos] : "");

        return basedat;
    }

    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param data　テーブル行データ
     * @return String[6] の定型フォーマットにする
     */
    public String[] getPartDefintion(String[] data) {

        // The part layout is the first six slots of the concept layout.
        String[] basedat = new String[6];
        
        basedat[0] = (numberColPos >= 0 ? data[numberColPos] : "");
        basedat[1] = (prefixColPos >= 0 ? data[prefixColPos] : "");
        basedat[2] = (nameColPos   >= 0 ? data[nameColPos  ] : "");
        basedat[3] = (idColPos     >= 0 ? data[idColPos ] : "");
        basedat[4] = (typeColPos   >= 0 ? data[typeColPos  ] : "");
        basedat[5] = (enumerationColPos >= 0 ? data[enumerationColPos] : "");

        return basedat;
    }

    /**
     * 読み込んだデータから　情報カラムのみ抜き取る
     * @param dat　テーブル行データ
     * @return String[13] の定型フォーマットにする
     */
    public String[] getOtherElementDeclDefintion(String[] dat) {

        // The first seven slots match the concept layout, then come abstract, nillable, block,
        // final, default and fixed. Index 7 onward therefore means something different from
        // getConceptDefintion, and balance, periodType, typedDomainRef and content model are not
        // included.
        String[] basedat = new String[13];
        
        basedat[0] = (numberColPos >= 0 ? dat[numberColPos] : "");
        basedat[1] = (prefixColPos >= 0 ? dat[prefixColPos] : "");
        basedat[2] = (nameColPos   >= 0 ? dat[nameColPos  ] : "");
        basedat[3] = (idColPos     >= 0 ? dat[idColPos ] : "");
        basedat[4] = (typeColPos   >= 0 ? dat[typeColPos  ] : "");
        basedat[5] = (enumerationColPos >= 0 ? dat[enumerationColPos] : "");

        basedat[6] = (substitutionGroupColPos >= 0 ? dat[substitutionGroupColPos] : "");
        basedat[7] = (abstractColPos >= 0 ? dat[abstractColPos] : "");
        basedat[8] = (nillableColPos >= 0 ? dat[nillableColPos] : "");
        basedat[9] = (blockColPos >= 0 ? dat[blockColPos] : "");
        basedat[10] = (finalColPos >= 0 ? dat[finalColPos] : "");

        basedat[11] = (defaultColPos >= 0 ? dat[defaultColPos] : "");
        basedat[12] = (fixedColPos >= 0 ? dat[fixedColPos] : "");
        
        return basedat;
    }
}
