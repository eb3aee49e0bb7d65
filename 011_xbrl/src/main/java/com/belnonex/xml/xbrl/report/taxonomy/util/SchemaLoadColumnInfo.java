/*
 * Maps the single header row of a schema sheet to zero-based column positions and reads element
 * attributes from data rows by those positions. scanHeaderRow walks the cells, applying the column
 * offset and merged-cell spans, and recordColumnPos stores the position of each recognised header
 * text. parsePartHeader and parseConceptHeader share this scan but check different required
 * columns and different duplicate flags; parseOtherElementDeclHeader applies the concept rules.
 * getConceptDefintion, getPartDefintion and getOtherElementDeclDefintion then copy chosen columns
 * of a data row into fixed-order arrays, filling absent columns with empty strings.
 */
package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

/***
 * スキーマシート読み込みクラス<br>
 * <br>
 */
public class SchemaLoadColumnInfo
{
    /**
     * ヘッダ解析結果:OK(0)
     */
    public static final int PARSE_OK = 0;

    /**
     * ヘッダ解析結果:必須カラム無し(-2)
     */
    public static final int PARSE_ERR_MISSING_COLUMN = -2;

    /**
     * ヘッダ解析結果:異常な重複(-3)
     */
    public static final int PARSE_ERR_DUPLICATE_HEADER = -3;

    /**
     * Zero-based positions after the offset; -1 means the header was not found, and only clear()
     * sets a position back to -1.
     */
    private int skipColPos = -1;
    private int numberColPos = -1;
    private int prefixColPos = -1;
    private int nameColPos = -1;
    private int idColPos = -1;
    private int typeColPos = -1;
    private int enumerationColPos = -1;
    private int substitutionGroupColPos = -1;
    private int balanceColPos = -1;
    private int periodTypeColPos = -1;
    private int abstractColPos = -1;
    private int nillableColPos = -1;
    private int blockColPos = -1;
    private int finalColPos = -1;
    private int defaultColPos = -1;
    private int fixedColPos = -1;
    private int formColPos = -1;
    private int typedDomainRefColPos = -1;
    private int contentModelPos = -1;
    private int extEnumDomainColPos = -1;
    private int extEnumLinkroleColPos = -1;
    private int extEnumHeadUsableColPos = -1;

    /**
     * Column count reached by the last scanned header row, merged columns included.
     */
    private int columnCount = 0;
    /**
     * Repeats of prefix, name, type and skip set both flags. A repeated substitutionGroup sets
     * only the concept flag, so it fails parseConceptHeader but not parsePartHeader.
     */
    private boolean duplicateHeaderPart = false;
    private boolean duplicateHeaderConcept = false;


    /***
     * ヘッダ行を解析し、各カラムが参照すべき物事 を抽出する。<br>
     * <br>
     * @param headerLine1     ヘッダ行1(項目名)セル配列
     * @param colIndexOffset  セルidx値をセル配列idx値に変換するためのオフセット 行毎に最初のセルが常にidx1とは限らないため
     * @param sourceWorkSheetTableName シート名
     * @param row_idx         行idx
     * @return 結果
     */
    public int parsePartHeader(Row headerLine1,
                               int colIndexOffset,
                               String sourceWorkSheetTableName,
                               int row_idx)
    {
        // The scan only adds to positions and flags already recorded, so an instance reused for
        // another header row needs clear() first; here clear() runs only on failure.
        scanHeaderRow(headerLine1, colIndexOffset, sourceWorkSheetTableName, row_idx);

        boolean result_positive = true;
        if (this.prefixColPos < 0)
        {
            result_positive = false;
        }
        if (this.nameColPos < 0)
        {
            result_positive = false;
        }
        if (this.typeColPos < 0)
        {
            result_positive = false;
        }

        // A duplicate is reported before a missing column, the reverse of the Overview sheet's
        // header check. Either failure clears all positions. Parts require only prefix, name and
        // type.
        if (this.duplicateHeaderPart)
        {
            this.clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        else if (! result_positive)
        {
            this.clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        else
        {
            return PARSE_OK;
        }
    }

    /***
     * ヘッダ行を解析し、各カラムが参照すべき物事 を抽出する。<br>
     * @param headerLine1     ヘッダ行1(項目名)セル配列
     * @param colIndexOffset  セルidx値をセル配列idx値に変換するためのオフセット 行毎に最初のセルが常にidx1とは限らないため
     * @param sourceWorkSheetTableName シート名
     * @param row_idx         行idx
     * @return 結果
     */
    public int parseConceptHeader(Row headerLine1,
                                  int colIndexOffset,
                                  String sourceWorkSheetTableName,
                                  int row_idx)
    {
        scanHeaderRow(headerLine1, colIndexOffset, sourceWorkSheetTableName, row_idx);

        boolean result_positive = true;
        if (this.prefixColPos < 0)
        {
            result_positive = false;
        }
        if (this.nameColPos < 0)
        {
            result_positive = false;
        }
        if (this.typeColPos < 0)
        {
            result_positive = false;
        }
        if (this.substitutionGroupColPos < 0)
        {
            result_positive = false;
        }

        // Concept headers also require substitutionGroup and are judged by the concept duplicate
        // flag, which also covers a repeated substitutionGroup.
        if (this.duplicateHeaderConcept)
        {
            this.clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        else if (! result_positive)
        {
            this.clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        else
        {
            return PARSE_OK;
        }
    }

    /***
     * ヘッダ行を解析し、各カラムが参照すべき物事 を抽出する。<br>
     * <br>
     * @param headerLine1     ヘッダ行1(項目名)セル配列
     * @param colIndexOffset  セルidx値をセル配列idx値に変換するためのオフセット 行毎に最初のセルが常にidx1とは限らないため
     * @param sourceWorkSheetTableName シート名
     * @param row_idx         行idx
     * @return 結果
     */
    public int parseOtherElementDeclHeader(Row headerLine1,
                                           int colIndexOffset,
                                           String sourceWorkSheetTableName,
                                           int row_idx)
    {
        // Other element declarations use the concept header rules unchanged, including the
        // substitutionGroup requirement.
        return parseConceptHeader(headerLine1, colIndexOffset, sourceWorkSheetTableName, row_idx);
    }

    /**
     * ヘッダ行のカラム解析の共通処理
     * @param headerLine1     ヘッダ行1(項目名)セル配列
     * @param colIndexOffset  セルidx値をセル配列idx値に変換するためのオフセット 行毎に最初のセルが常にidx1とは限らないため
     * @param sourceWorkSheetTableName シート名
     * @param row_idx         行idx
     */
    private void scanHeaderRow(Row headerLine1,
                               int colIndexOffset,
                               String sourceWorkSheetTableName,
                               int row_idx)
    {
        String workHeaderKey;
        // Starting at -colIndexOffset drops the first colIndexOffset columns. With offset 1, cell
        // index 1 maps to -1 and is ignored, and index 2 becomes position 0. A cell index ahead of
        // controlIdx jumps over empty columns; otherwise the cell takes the next position.
        int controlIdx = 0 - colIndexOffset;
        for (int s1_i = 0; s1_i < headerLine1.size(); s1_i++)
        {
            Cell headerCellSrc1 = headerLine1.get(s1_i);
            String headerKeySrc1 = headerCellSrc1.getValue();
            int idx1 = headerCellSrc1.getIndex() - colIndexOffset - 1;
            if (idx1 > controlIdx)
            {
                controlIdx = idx1;
            }
            // Columns before the offset are counted but never recorded.
            if (controlIdx >= 0)
            {
                workHeaderKey = headerKeySrc1;
                recordColumnPos(workHeaderKey, controlIdx);
            }
            controlIdx++;
            // Every column covered by a merged cell records the same header text. A "prefix" cell
            // merged across one extra column records position 0, then position 1, and flags a
            // duplicate.
            int mergeAcross1 = headerCellSrc1.getMergeAcross();
            if (mergeAcross1 > 0)
            {
                for (int yy = 0; yy < mergeAcross1; yy++)
                {
                    if (controlIdx >= 0)
                    {
                        workHeaderKey = headerKeySrc1;
                        recordColumnPos(workHeaderKey, controlIdx);
                    }
                    controlIdx++;
                }
            }
        }
        // controlIdx is now one past the last covered column, i.e. the column count. With offset 1
        // and cells at index 1 through 4, positions 0 to 2 are used and the count is 3.
        this.columnCount = controlIdx;
    }

    /**
     * Exact, case-sensitive match on the header text; unrecognised texts are ignored. Headers
     * without a duplicate check keep the last position seen, and "#" marks the number column.
     */
    private void recordColumnPos(String headerKeySrc1, int controlIdx)
    {
        if ("prefix".equals(headerKeySrc1))
        {
            if (this.prefixColPos >= 0)
            {
                this.duplicateHeaderPart
                    = this.duplicateHeaderConcept
                    = true;
            }
            this.prefixColPos = controlIdx;
        }
        else if ("name".equals(headerKeySrc1))
        {
            if (this.nameColPos >= 0)
            {
                this.duplicateHeaderPart
                    = this.duplicateHeaderConcept
                    = true;
            }
            this.nameColPos = controlIdx;
        }
        else if ("id".equals(headerKeySrc1))
        {
            this.idColPos = controlIdx;
        }
        else if ("type".equals(headerKeySrc1))
        {
            if (this.typeColPos >= 0)
            {
                this.duplicateHeaderPart
                    = this.duplicateHeaderConcept
                    = true;
            }
            this.typeColPos = controlIdx;
        }
        else if ("enumerations".equals(headerKeySrc1))
        {
            this.enumerationColPos = controlIdx;
        }
        else if ("substitutionGroup".equals(headerKeySrc1))
        {
            if (this.substitutionGroupColPos >= 0)
            {
                this.duplicateHeaderConcept = true;
            }
            this.substitutionGroupColPos = controlIdx;
        }
        else if ("balance".equals(headerKeySrc1))
        {
            this.balanceColPos = controlIdx;
        }
        else if ("periodType".equals(headerKeySrc1))
        {
            this.periodTypeColPos = controlIdx;
        }
        else if ("abstract".equals(headerKeySrc1))
        {
            this.abstractColPos = controlIdx;
        }
        else if ("nillable".equals(headerKeySrc1))
        {
            this.nillableColPos = controlIdx;
        }
        else if ("#".equals(headerKeySrc1))
        {
            this.numberColPos = controlIdx;
        }
        else if ("block".equals(headerKeySrc1))
        {
            this.blockColPos = controlIdx;
        }
        else if ("final".equals(headerKeySrc1))
        {
            this.finalColPos = controlIdx;
        }
        else if ("default".equals(headerKeySrc1))
        {
            this.defaultColPos = controlIdx;
        }
        else if ("fixed".equals(headerKeySrc1))
        {
            this.fixedColPos = controlIdx;
        }
        else if ("form".equals(headerKeySrc1))
        {
            this.formColPos = controlIdx;
        }
        else if ("typedDomainRef".equals(headerKeySrc1))
        {
            this.typedDomainRefColPos = controlIdx;
        }
        else if ("content model".equals(headerKeySrc1))
        {
            this.contentModelPos = controlIdx;
        }
        else if ("skip".equals(headerKeySrc1))
        {
            if (this.skipColPos >= 0)
            {
                this.duplicateHeaderPart
                    = this.duplicateHeaderConcept
                    = true;
            }
            this.skipColPos =controlIdx;
        }
        else if ("ext. enum domain".equals(headerKeySrc1))
        {
            this.extEnumDomainColPos = controlIdx;
        }
        else if ("ext. enum linkrole".equals(headerKeySrc1))
        {
            this.extEnumLinkroleColPos = controlIdx;
        }
        else if ("ext. enum headUsable".equals(headerKeySrc1))
        {
            this.extEnumHeadUsableColPos = controlIdx;
        }
    }

    /**
     * カラム解析情報をクリアする。
     */
    public void clear()
    {
        // Resets both duplicate flags together with every position, so the same instance can scan
        // a new header row.
        skipColPos =-1;
        numberColPos = -1;
        prefixColPos = -1;
        nameColPos = -1;
        idColPos = -1;
        typeColPos = -1;
        enumerationColPos = -1;
        substitutionGroupColPos = -1;
        balanceColPos = -1;
        periodTypeColPos= -1;
        abstractColPos = -1;
        nillableColPos = -1;
        blockColPos = -1;
        finalColPos = -1;
        defaultColPos = -1;
        fixedColPos = -1;
        formColPos = -1;
        typedDomainRefColPos = -1;
        contentModelPos = -1;
        extEnumDomainColPos = -1;
        extEnumLinkroleColPos = -1;
        extEnumHeadUsableColPos = -1;
        columnCount = 0;
        duplicateHeaderPart = false;
        duplicateHeaderConcept = false;
    }

    /**
     * スキーマシートのカラム数を返す。
     * @return カラム数
     */
    public int getColumnCount(){ return this.columnCount; }

    /**
     * 当該行がskip対象であるかを調べる。
     * @param dataLine  調べるデータ行
     * @return 結果
     */
    public boolean isSkipLine(String[] dataLine)
    {
        if (skipColPos < 0)
        {
            return false;
        }
        // A non-empty skip cell marks the row for skipping; dataLine must reach skipColPos and
        // hold a non-null entry there.
        return (dataLine[skipColPos].length() > 0);
    }

    /**
     * Each getter returns -1 for a header not found, and also after clear() or a failed parse.
     */
    public int getNumberColPos(){ return numberColPos; }
    public int getPrefixColPos(){ return prefixColPos; }
    public int getNameColPos(){ return nameColPos; }
    public int getIDColPos(){ return idColPos; }
    public int getTypeColPos(){ return typeColPos; }
    public int getEnumerationColPos(){ return enumerationColPos; }
    public int getSubstitutionGroupColPos(){ return substitutionGroupColPos; }
    public int getBalanceColPos(){ return balanceColPos; }
    public int getPeriodTypeColPos(){ return periodTypeColPos; }
    public int getAbstractColPos(){ return abstractColPos; }
    public int getNillableColPos(){ return nillableColPos; }
    public int getBlockColPos(){ return blockColPos; }
    public int getFinalColPos(){ return finalColPos; }
    public int getDefaultColPos(){ return defaultColPos; }
    public int getFixedColPos(){ return fixedColPos; }
    public int getFormColPos(){ return formColPos; }
    public int getTypedDomainRefColPos(){ return typedDomainRefColPos; }
    public int getContentModelPos(){ return contentModelPos; }
    public int getExtEnumDomainColPos(){ return this.extEnumDomainColPos; }
    public int getExtEnumLinkroleColPos(){ return this.extEnumLinkroleColPos; }
    public int getExtEnumHeadUsableColPos(){ return this.extEnumHeadUsableColPos; }

    /**
     * dataLine から接頭辞[1]、要素名[2]を取得して配列で返す。<br>
     * [0]はnumberカラム(行番号)とする。<br>
     * @param     dataLine
     * @return    [0]行番号 [1]接頭辞 [2]要素名
     */
    public String[] getConceptDefintion(String[] dataLine)
    {
        // Sixteen slots, in this order: [0] number, [1] prefix, [2] name, [3] id, [4] type, [5]
        // enumerations, [6] substitutionGroup, [7] balance, [8] periodType, [9] abstract, [10]
        // nillable, [11] typedDomainRef, [12] content model, [13] to [15] the three ext. enum
        // columns. Absent columns give "".
        String[] result = new String[16];
        result[0] = ((this.numberColPos >= 0) ? dataLine[this.numberColPos] : "");
        result[1] = ((this.prefixColPos >= 0) ? dataLine[this.prefixColPos] : "");
        result[2] = ((this.nameColPos >= 0) ? dataLine[this.nameColPos] : "");
        result[3] = ((this.idColPos >= 0) ? dataLine[idColPos] : "");
        result[4] = ((this.typeColPos >= 0) ? dataLine[typeColPos] : "");
        result[5] = ((this.enumerationColPos >= 0) ? dataLine[this.enumerationColPos] : "");
        result[6] = ((this.substitutionGroupColPos >= 0) ? dataLine[this.substitutionGroupColPos] : "");
        result[7] = ((this.balanceColPos >= 0) ? dataLine[this.balanceColPos] : "");
        result[8] = ((this.periodTypeColPos >= 0) ? dataLine[this.periodTypeColPos] : "");
        result[9] = ((this.abstractColPos >= 0) ? dataLine[this.abstractColPos] : "");
        result[10] = ((this.nillableColPos >= 0) ? dataLine[this.nillableColPos] : "");
        result[11] = ((this.typedDomainRefColPos >= 0) ? dataLine[typedDomainRefColPos] : "");
        result[12] = ((this.contentModelPos >= 0) ? dataLine[this.contentModelPos] : "");
        result[13] = ((this.extEnumDomainColPos >= 0) ? dataLine[extEnumDomainColPos] : "");
        result[14] = ((this.extEnumLinkroleColPos >= 0) ? dataLine[extEnumLinkroleColPos] : "");
        result[15] = ((this.extEnumHeadUsableColPos >= 0) ? dataLine[extEnumHeadUsableColPos] : "");
        return result;
    }
    /**
     * partのdataLine から接頭辞[1]、要素名[2]を取得して配列で返す。<br>
     * [0]はnumberカラム(行番号)とする。<br>
     * @param     dataLine
     * @return    [0]行番号 [1]接頭辞 [2]要素名
     */
    public String[] getPartDefintion(String[] dataLine)
    {
        // The six slots follow the same order as slots 0 to 5 of getConceptDefintion, so part and
        // concept rows share those indexes.
        String[] result = new String[6];
        result[0] = ((this.numberColPos >= 0) ? dataLine[this.numberColPos] : "");
        result[1] = ((this.prefixColPos >= 0) ? dataLine[this.prefixColPos] : "");
        result[2] = ((this.nameColPos >= 0) ? dataLine[this.nameColPos] : "");
        result[3] = ((this.idColPos >= 0) ? dataLine[idColPos] : "");
        result[4] = ((this.typeColPos >= 0) ? dataLine[typeColPos] : "");
        result[5] = ((this.enumerationColPos >= 0) ? dataLine[this.enumerationColPos] : "");
        return result;
    }

    /**
     * OtherElementDecl用<br>
     * dataLine から接頭辞[1]、要素名[2]を取得して配列で返す。<br>
     * [0]はnumberカラム(行番号)とする。<br>
     * @param     dataLine
     * @return    [0]行番号 [1]接頭辞 [2]要素名
     */
    public String[] getOtherElementDeclDefintion(String[] dataLine)
    {
        // Slots 0 to 6 match getConceptDefintion, then abstract, nillable, block, final, default
        // and fixed fill slots 7 to 12. Balance, periodType and the remaining concept columns are
        // left out, and the form column is exposed only through getFormColPos.
        String[] result = new String[13];
        result[0] = ((this.numberColPos >= 0) ? dataLine[this.numberColPos] : "");
        result[1] = ((this.prefixColPos >= 0) ? dataLine[this.prefixColPos] : "");
        result[2] = ((this.nameColPos >= 0) ? dataLine[this.nameColPos] : "");
        result[3] = ((this.idColPos >= 0) ? dataLine[idColPos] : "");
        result[4] = ((this.typeColPos >= 0) ? dataLine[typeColPos] : "");
        result[5] = ((this.enumerationColPos >= 0) ? dataLine[this.enumerationColPos] : "");
        result[6] = ((this.substitutionGroupColPos >= 0) ? dataLine[this.substitutionGroupColPos] : "");
        result[7] = ((this.abstractColPos >= 0) ? dataLine[this.abstractColPos] : "");
        result[8] = ((this.nillableColPos >= 0) ? dataLine[this.nillableColPos] : "");
        result[9] = ((this.blockColPos >= 0) ? dataLine[this.blockColPos] : "");
        result[10] = ((this.finalColPos >= 0) ? dataLine[this.finalColPos] : "");
        result[11] = ((this.defaultColPos >= 0) ? dataLine[this.defaultColPos] : "");
        result[12] = ((this.fixedColPos >= 0) ? dataLine[this.fixedColPos] : "");
        return result;
    }
}
