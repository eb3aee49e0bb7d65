/*
 * Reads the two header rows of an Overview concept sheet into column positions, then extracts
 * concept attributes, labels and references from data rows. parseHeader spreads the first row into
 * a list indexed by position, padding gaps with null and repeating merged values, then walks the
 * second row. Positions with an empty first-row key become fixed attribute columns through
 * recordColumnPos. The rest go to matchHeaderEntry, which makes a reference column when the key
 * names a schema in the given table and otherwise a label column with a resolved role. The
 * collected entries are copied into parallel arrays that the row readers use, and a failed parse
 * clears all state, including the reference role.
 */
package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Hashtable;

/***
 * Overviewシート読み込みクラス<br>
 */
public class OverviewLoadColumnInfo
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
     * Column positions are 0-based from the table's left edge and stay -1 until a matching
     * second-row heading is recorded.
     */
    private int skipColPos = -1;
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
    private int typedDomainRefColPos = -1;
    private int contentModelPos = -1;
    private int extEnumDomainColPos = -1;
    private int extEnumLinkroleColPos = -1;
    private int extEnumHeadUsableColPos = -1;

    /**
     * The four label arrays are indexed alike: cell position, first-row text, resolved role URI
     * and second-row text.
     */
    private int[] labelCellPositions = new int[0];
    private String[] labelNamespaces = new String[0];
    private String[] labelRoles = new String[0];
    private String[] labelSources = new String[0];
    /**
     * The four reference arrays are indexed alike: cell position, schema target namespace,
     * second-row text as written, and the first-row schema key.
     */
    private int[] referenceCellPositions = new int[0];
    private String[] referenceNamespaces = new String[0];
    private String[] referenceRoles = new String[0];
    private String[] referenceSources = new String[0];
    /**
     * Default reference role, set by setReferenceRole. parseHeader leaves it alone, but clear()
     * empties it, so a failed parse discards a role that was set earlier.
     */
    private String referenceRole = "";

    private int columnCount = 0;
    private boolean duplicateHeader = false;

    /**
     * Set when any of the three "roles in use" headings appears, and reset at the start of each
     * parseHeader.
     */
    private boolean extendedLinkRoleSkip = false;

    /**
     * Overviewシートの参照情報(reference)の<b>デフォルトの</b><reference:Xxxx>ロールを指定する。
     * @param referenceRole        指定する<reference:Xxxx>ロール名(フルURL)
     */
    public void setReferenceRole(String referenceRole)
    {
        this.referenceRole = referenceRole;
    }

    /***
     * ヘッダ行2行(項目名とロール)を解析し、各カラムが参照すべき Element を抽出する。<br>
     * @param headerLine1     ヘッダ行1(項目名)セル配列
     * @param headerLine2     ヘッダ行2(ロール名)セル配列
     * @param styleTable      スキーマセット
     * @param roleUriSet      ユーザ定義ラベルロール集合
     * @param colIndexOffset  セルidx値をセル配列idx値に変換するためのオフセット 行毎に最初のセルが常にidx1とは限らないため
     * @param sourceWorkSheetTableName シート名
     * @param row_idx         行idx
     * @return 結果
     */
    public int parseHeader(Row headerLine1,
                           Row headerLine2,
                           Hashtable styleTable,
                           ArrayList roleUriSet,
                           int colIndexOffset,
                           String sourceWorkSheetTableName,
                           int row_idx)
    {
        // Only this flag is reset here; positions from an earlier parse remain. clear() must
        // therefore run before the instance is reused, or repeated headings are reported as
        // duplicates.
        this.extendedLinkRoleSkip = false;
        ArrayList content1 = new ArrayList();

        String key;

        // 第1ヘッダ行を収集
        int controlIdx = 0 - colIndexOffset;
        // A cell maps to getIndex() - colIndexOffset - 1, and controlIdx starts at
        // -colIndexOffset. With offset 1, a cell of index 2 is position 0, while a cell of index 1
        // lies left of the table and is not stored.
        for (int s1_i = 0; s1_i < headerLine1.size(); s1_i++)
        {
            Cell headerCellSrc1 = headerLine1.get(s1_i);
            String headerKeySrc1 = headerCellSrc1.getValue();
            int idx1 = headerCellSrc1.getIndex() - colIndexOffset - 1;
            // Gap filling keeps list index equal to position: with offset 1, cells of index 2 and
            // 4 give positions 0 and 2, and a null is added at position 1.
            if (idx1 > controlIdx)
            {
                // Padding never starts below position 0, even while controlIdx is still negative.
                int last_idx = (controlIdx >= 0) ? controlIdx : 0;
                for (int xx = last_idx; xx < idx1; xx++)
                {
                    content1.add(null);
                }
                controlIdx = idx1;
            }
            if (controlIdx >= 0)
            {
                content1.add(headerKeySrc1);
            }
            controlIdx++;

            int mergeAcross1 = headerCellSrc1.getMergeAcross();
            // A cell merged across N extra columns repeats its key N times, so each covered
            // position knows its group; mergeAcross 3 at position 2 fills positions 2 to 5.
            if (mergeAcross1 > 0)
            {
                for (int yy = 0; yy < mergeAcross1; yy++)
                {
                    if (controlIdx >= 0)
                    {
                        content1.add(headerKeySrc1);
                    }
                    controlIdx++;
                }
            }
        }

        // 第2ヘッダ行を走査
        ArrayList labelColumns = new ArrayList();
        ArrayList referenceColumns = new ArrayList();
        // Label and reference entries are collected in these lists, while fixed columns go
        // straight into the position fields.
        controlIdx = 0 - colIndexOffset;
        for (int s2_i = 0; s2_i < headerLine2.size(); s2_i++)
        {
            Cell headerCellSrc2 = headerLine2.get(s2_i);
            String headerVal2 = headerCellSrc2.getValue();
            int idx2 = headerCellSrc2.getIndex() - colIndexOffset - 1;
            // No padding is needed in the second row; controlIdx just jumps to the cell's
            // position.
            if (idx2 > controlIdx)
            {
                controlIdx = idx2;
            }

            if (controlIdx >= 0)
            {
                key = null;
                // Positions beyond the first-row list have no key and are treated like an empty
                // one.
                if (controlIdx < content1.size())
                {
                    key = (String)(content1.get(controlIdx));
                }
                if (key == null || key.length() == 0)
                {
                    // ヘッダの項目(key)無し
                    recordColumnPos(headerVal2, controlIdx);
                }
                else
                {
                    // A first-row key sends the column to label or reference matching, with the
                    // second-row value as the role text.
                    this.matchHeaderEntry(key, headerVal2, controlIdx, styleTable, roleUriSet, labelColumns, referenceColumns);
                }
            }

            controlIdx++;

            // 第2ヘッダ行に結合セルが出現した場合
            int mergeAcross2 = headerCellSrc2.getMergeAcross();
            // Each position covered by a merged second-row cell is classified separately with the
            // same value. A fixed heading merged over two columns is therefore recorded twice, and
            // for prefix, name, type, substitutionGroup and skip this marks a duplicate. Every
            // branch advances controlIdx by exactly one.
            if (mergeAcross2 > 0)
            {
                for (int yy = 0; yy < mergeAcross2; yy++)
                {
                    if (controlIdx >= 0)
                    {
                        key = null;
                        if (controlIdx < content1.size())
                        {
                            key = (String)(content1.get(controlIdx));
                        }
                        if (key == null || key.length() == 0)
                        {
                            // ヘッダの項目(key)無し
                            recordColumnPos(headerVal2, controlIdx);
                            controlIdx++;
                        }
                        else
                        {
                            this.matchHeaderEntry(key, headerVal2, controlIdx, styleTable, roleUriSet, labelColumns, referenceColumns);
                            controlIdx++;
                        }
                    }
                    else
                    {
                        controlIdx++;
                    }
                }
            }
        }
        // columnCount is the position just past the last second-row cell, merged spans included;
        // the first row's width does not matter.
        this.columnCount = controlIdx;

        // 以下インスタンス内配列に抽出情報を保存
        labelCellPositions = new int[labelColumns.size()];
        labelNamespaces = new String[labelColumns.size()];
        labelRoles = new String[labelColumns.size()];
        labelSources = new String[labelColumns.size()];
        for (int ii = 0; ii < labelColumns.size(); ii++)
        {
            Object[] workL = (Object[])(labelColumns.get(ii));
            labelCellPositions[ii] = (((Integer)(workL[0])).intValue());
            labelNamespaces[ii] = (String)(workL[1]);
            labelRoles[ii] = (String)(workL[2]);
            labelSources[ii] = (String)(workL[3]);
        }
        referenceCellPositions = new int[referenceColumns.size()];
        referenceNamespaces = new String[referenceColumns.size()];
        referenceRoles = new String[referenceColumns.size()];
        referenceSources = new String[referenceColumns.size()];
        for (int jj = 0; jj < referenceColumns.size(); jj++)
        {
            Object[] workR = (Object[])(referenceColumns.get(jj));
            referenceCellPositions[jj] = (((Integer)(workR[0])).intValue());
            referenceNamespaces[jj] = (String)(workR[1]);
            referenceRoles[jj] = (String)(workR[2]);
            referenceSources[jj] = (String)(workR[3]);
        }

        // ヘッダチェック
        boolean result_positive = true;
        // prefix, name, type and substitutionGroup are required. Missing columns are reported
        // before duplicates, and both failures clear every field, including referenceRole.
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
        if (! result_positive)
        {
            this.clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        else if (this.duplicateHeader)
        {
            this.clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        else
        {
            return PARSE_OK;
        }
    }

    /**
     * Builds one {position, namespace-or-key, role, source} entry for a column that has a
     * first-row key. A key found in styleTable marks a reference column, which takes the schema's
     * target namespace, the second-row text as its role and the key as its source. Otherwise it is
     * a label column: the key is stored as is, and the role is the first user role URI, then the
     * first standard label role, that ends with the second-row text. With no match the column is
     * dropped.
     */
    private void matchHeaderEntry(String headerKey1,
                                  String headerVal2,
                                  int searchStartPos,
                                  Hashtable styleTable,
                                  ArrayList roleUriSet,
                                  ArrayList labelColumns,
                                  ArrayList referenceColumns)
    {
        // styleTable is looked up by the first-row text, so the key must equal a table key
        // exactly.
        XMLSchema s = (XMLSchema)(styleTable.get(headerKey1));
        Object[] newEntry = new Object[4];
        newEntry[0] = new Integer(searchStartPos);
        if (s != null)
        {
            newEntry[1] = s.getTargetNamespace();
            newEntry[2] = headerVal2;
            newEntry[3] = headerKey1;
            referenceColumns.add(newEntry);
        }
        else
        {
            newEntry[1] = headerKey1;
            newEntry[3] = headerVal2;
            boolean label_entry = false;
            // User roles are searched before standard ones, and the first URI ending with the text
            // wins; a short text such as "Label" picks the first listed URI with that ending.
            for (int rr = 0; rr < roleUriSet.size(); rr++)
            {
                String userLinkrole = (String)(roleUriSet.get(rr));
                if (userLinkrole.endsWith(headerVal2))
                {
                    newEntry[2] = userLinkrole;
                    labelColumns.add(newEntry);
                    label_entry = true;
                    break;
                }
            }
            if (! label_entry)
            {
                String systemLabelLinkrole = null;
                ArrayList standardLabelRoles = TaxonomySetAccessSupport.getStandardLabelRoles();
                for (int ss = 0; ss < standardLabelRoles.size(); ss++)
                {
                    String workLinkrole = (String)(standardLabelRoles.get(ss));
                    if (workLinkrole.endsWith(headerVal2))
                    {
                        systemLabelLinkrole = workLinkrole;
                        break;
                    }
                }
                // No match in either list leaves the column out of both the label list and the
                // reference list.
                if (systemLabelLinkrole != null)
                {
                    newEntry[2] = systemLabelLinkrole;
                    labelColumns.add(newEntry);
                }
            }
            // labelでもstandardReferenceでもないヘッダ → 自由項目として無視
        }
    }

    /**
     * Maps a second-row heading that has no first-row key to a fixed attribute column, matching
     * exact, case-sensitive text; unknown headings are ignored. Only prefix, name, type,
     * substitutionGroup and skip raise the duplicate flag on a repeat. For every heading, the
     * later position overwrites the earlier one.
     */
    private void recordColumnPos(String headerVal2, int searchStartPos)
    {
        if ("prefix".equals(headerVal2))
        {
            if (this.prefixColPos >= 0)
            {
                duplicateHeader = true;
            }
            this.prefixColPos = searchStartPos;
        }
        else if ("name".equals(headerVal2))
        {
            if (this.nameColPos >= 0)
            {
                duplicateHeader = true;
            }
            this.nameColPos = searchStartPos;
        }
        else if ("id".equals(headerVal2))
        {
            this.idColPos = searchStartPos;
        }
        else if ("type".equals(headerVal2))
        {
            if (this.typeColPos >= 0)
            {
                duplicateHeader = true;
            }
            this.typeColPos = searchStartPos;
        }
        else if ("enumerations".equals(headerVal2))
        {
            this.enumerationColPos = searchStartPos;
        }
        else if ("substitutionGroup".equals(headerVal2))
        {
            if (this.substitutionGroupColPos >= 0)
            {
                duplicateHeader = true;
            }
            this.substitutionGroupColPos = searchStartPos;
        }
        else if ("balance".equals(headerVal2))
        {
            this.balanceColPos = searchStartPos;
        }
        else if ("periodType".equals(headerVal2))
        {
            this.periodTypeColPos = searchStartPos;
        }
        else if ("abstract".equals(headerVal2))
        {
            this.abstractColPos = searchStartPos;
        }
        else if ("nillable".equals(headerVal2))
        {
            this.nillableColPos = searchStartPos;
        }
        else if ("typedDomainRef".equals(headerVal2))
        {
            this.typedDomainRefColPos = searchStartPos;
        }
        else if ("content model".equals(headerVal2))
        {
            this.contentModelPos = searchStartPos;
        }
        else if ("content model".equals(headerVal2))
        {
            this.contentModelPos = searchStartPos;
        }
        else if ("skip".equals(headerVal2))
        {
            if (this.skipColPos >= 0)
            {
                duplicateHeader = true;
            }
            this.skipColPos =searchStartPos;
        }
        else if ("presentation roles in use".equals(headerVal2)
                 || "definition roles in use".equals(headerVal2)
                 || "calculation roles in use".equals(headerVal2))
        {
            // These headings record no position; they only set the flag read by
            // isSkipOverviewSheetProcessByExtendedLinkRoleCellExist.
            extendedLinkRoleSkip = true;
        }
        else if ("ext. enum domain".equals(headerVal2))
        {
            this.extEnumDomainColPos = searchStartPos;
        }
        else if ("ext. enum linkrole".equals(headerVal2))
        {
            this.extEnumLinkroleColPos = searchStartPos;
        }
        else if ("ext. enum headUsable".equals(headerVal2))
        {
            this.extEnumHeadUsableColPos = searchStartPos;
        }
    }

    /**
     * Overviewシート処理の skip flagシート条件として
     * 以下Overviewシートカラムの出現を条件に含めることが可能である：<br>
     * <br>
     * presentation roles in use<br>
     * definition roles in use<br>
     * calculation roles in use<br>
     * @return 結果
     */
    public boolean isSkipOverviewSheetProcessByExtendedLinkRoleCellExist(){ return this.extendedLinkRoleSkip; }

    /**
     * カラム解析情報をクリアする。
     */
    public void clear()
    {
        // Resets positions to -1, the arrays to empty, the count to 0, the duplicate flag to off
        // and referenceRole to "". extendedLinkRoleSkip keeps its value until the next
        // parseHeader.
        skipColPos = -1;
        prefixColPos = -1;
        nameColPos = -1;
        idColPos = -1;
        typeColPos = -1;
        enumerationColPos = -1;
        substitutionGroupColPos = -1;
        balanceColPos = -1;
        periodTypeColPos = -1;
        abstractColPos = -1;
        nillableColPos = -1;
        typedDomainRefColPos = -1;
        contentModelPos = -1;
        extEnumDomainColPos = -1;
        extEnumLinkroleColPos = -1;
        extEnumHeadUsableColPos = -1;
        labelCellPositions = new int[0];
        labelNamespaces = new String[0];
        labelRoles = new String[0];
        labelSources = new String[0];
        referenceCellPositions = new int[0];
        referenceNamespaces = new String[0];
        referenceRoles = new String[0];
        referenceSources = new String[0];
        referenceRole = "";
        columnCount = 0;
        this.duplicateHeader = false;
    }

    /**
     * Overviewシートのカラム数を返す。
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
        // Any non-empty skip cell marks the row as skipped. The entry must exist and be non-null.
        return (dataLine[skipColPos].length() > 0);
    }

    /**
     * dataLine から接頭辞を返す。
     * @param dataLine  データ行
     * @return 接頭辞
     */
    public String getPrefix(String[] dataLine)
    {
        // There is no -1 check here, so this is valid only after a successful parseHeader, where
        // prefix is required; otherwise the -1 index throws ArrayIndexOutOfBoundsException.
        return dataLine[prefixColPos];
    }

    /**
     * dataLine から要素名を返す。
     * @param dataLine  データ行
     * @return 要素名
     */
    public String getName(String[] dataLine)
    {
        // Like getPrefix, this relies on a successful parseHeader having set nameColPos, because a
        // -1 index throws.
        return dataLine[nameColPos];
    }

    /**
     * prefixカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getPrefixColPos(){ return prefixColPos; }

    /**
     * nameカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getNameColPos(){ return nameColPos; }

    /**
     * idカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getIDColPos(){ return idColPos; }

    /**
     * typeカラムの位置(0~)を返す。未発見時は-1。
     * @return type属性カラムの位置
     */
    public int getTypeColPos(){ return typeColPos; }

    /**
     * enumerationsカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getEnumerationColPos(){ return enumerationColPos; }

    /**
     * substitutionGroupカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getSubstitutionGroupColPos(){ return substitutionGroupColPos; }

    /**
     * balanceカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getBalanceColPos(){ return balanceColPos; }

    /**
     * periodTypeカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getPeriodTypeColPos(){ return periodTypeColPos; }

    /**
     * abstractカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getAbstractColPos(){ return abstractColPos; }

    /**
     * nillableカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getNillableColPos(){ return nillableColPos; }

    /**
     * typedDomainRefカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getTypedDomainRefColPos(){ return typedDomainRefColPos; }

    /**
     * content modelカラムの位置(0~)を返す。未発見時は-1。
     * @return 結果
     */
    public int getContentModelPos(){ return contentModelPos; }

    /**
     * Like the other getters, these return -1 until the matching ext. enum heading is recorded;
     * none of the three is required.
     */
    public int getExtEnumDomainColPos(){ return this.extEnumDomainColPos; }
    public int getExtEnumLinkroleColPos(){ return this.extEnumLinkroleColPos; }
    public int getExtEnumHeadUsableColPos(){ return this.extEnumHeadUsableColPos; }

    /**
     * dataLine から id[0]、type[1]以下の属性値を取得して配列で返す。未発見カラムは空文字列。
     * @param     dataLine
     * @return    [0]id [1]type [2]enumerations [3]substitutionGroup [4]balance [5]periodType [6]abstract
     *            [7]nillable [8]typedDomainRef [9]content model [10]ext. enum domain [11]ext. enum linkrole [12]ext. enum headUsable
     */
    public String[] getConceptDefintion(String[] dataLine)
    {
        // Each absent column gives "", so all 13 slots are non-null when the row cells are. Slot
        // order is fixed and does not depend on the sheet's column order.
        String[] result = new String[13];
        result[0] = ((this.idColPos >= 0) ? dataLine[idColPos] : "");
        result[1] = ((this.typeColPos >= 0) ? dataLine[typeColPos] : "");
        result[2] = ((this.enumerationColPos >= 0) ? dataLine[enumerationColPos] : "");
        result[3] = ((this.substitutionGroupColPos >= 0) ? dataLine[substitutionGroupColPos] : "");
        result[4] = ((this.balanceColPos >= 0) ? dataLine[balanceColPos] : "");
        result[5] = ((this.periodTypeColPos >= 0) ? dataLine[periodTypeColPos] : "");
        result[6] = ((this.abstractColPos >= 0) ? dataLine[abstractColPos] : "");
        result[7] = ((this.nillableColPos >= 0) ? dataLine[nillableColPos] : "");
        result[8] = ((this.typedDomainRefColPos >= 0) ? dataLine[typedDomainRefColPos] : "");
        result[9] = ((this.contentModelPos >= 0) ? dataLine[contentModelPos] : "");
        result[10] = ((this.extEnumDomainColPos >= 0) ? dataLine[extEnumDomainColPos] : "");
        result[11] = ((this.extEnumLinkroleColPos >= 0) ? dataLine[extEnumLinkroleColPos] : "");
        result[12] = ((this.extEnumHeadUsableColPos >= 0) ? dataLine[extEnumHeadUsableColPos] : "");
        return result;
    }

    /**
     * label情報を含むカラム位置(0~)を番号順に返す。<br>
     * 0~(size-1)の範囲の番号までインデクシング可能で、それ以上は-1を返す。<br>
     * @param seq     要求カラム番号(0~)
     * @return 結果
     */
    public int getLabelColumnCellPosition(int seq)
    {
        // Indexes outside the label count return -1, the same value that marks an absent column.
        if (seq < 0 || seq >= this.labelCellPositions.length)
        {
            return -1;
        }
        else
        {
            return this.labelCellPositions[seq];
        }
    }

    /**
     * position情報から具体的なセルの表記を取り出し、名前空間[0]、標準/ユーザ定義role[1]、label[2]を取得して配列で返す。
     * @param dataLine label表記文字列配列を抽出するセル配列
     * @return 名前空間配列 [0],標準/ユーザ定義role配列 [1], label配列 [2]
     */
    public String[][] getLabelInformation(String[] dataLine)
    {
        // Cell values are read in label-column order, so entry i aligns with namespace i and role
        // i. The other three arrays are this object's own arrays, returned without copying.
        String[] journey = new String[this.labelCellPositions.length];
        for (int ii = 0; ii < this.labelCellPositions.length; ii++)
        {
            journey[ii] = dataLine[this.labelCellPositions[ii]];
        }
        String[][] result = new String[4][];
        result[0] = this.labelNamespaces;
        result[1] = this.labelRoles;
        result[2] = journey;
        result[3] = this.labelSources;
        return result;
    }

    /**
     * Overviewシートの参照情報に対応するロールを取得する。
     * @return ロール名(フルURL)
     */
    public String getReferenceRole()
    {
        // Returns "" until setReferenceRole is called, and returns "" again after any clear().
        return this.referenceRole;
    }

    /**
     * position情報から具体的なセルの表記を取り出し、名前空間[0]、<reference:Xxxx>role[1]、reference[2]を取得して配列で返す。
     * @param dataLine reference表記文字列配列を抽出するセル配列
     * @return 名前空間配列 [0],<reference:Xxxx>role配列 [1], reference配列 [2]
     */
    public String[][] getReferenceInformation(String[] dataLine)
    {
        // Reads reference cells in column order. Slot 1 holds the second-row text as written, not
        // a resolved URI, and slot 3 holds the schema key from the first row.
        String[] journey = new String[this.referenceCellPositions.length];
        for (int ii = 0; ii < this.referenceCellPositions.length; ii++)
        {
            journey[ii] = dataLine[this.referenceCellPositions[ii]];
        }
        String[][] result = new String[4][];
        result[0] = this.referenceNamespaces;
        result[1] = this.referenceRoles;
        result[2] = journey;
        result[3] = this.referenceSources;
        return result;
    }
}
