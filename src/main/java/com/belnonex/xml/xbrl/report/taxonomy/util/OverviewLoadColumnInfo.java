package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 概要情報表(表形式)の
 * 各カラム情報の提供をするクラス
 */
public class OverviewLoadColumnInfo {

    /** パース結果 正常終了 */
    public static final int PARSE_OK = 0;
    /** パース結果 カラム不足でエラー */
    public static final int PARSE_ERR_MISSING_COLUMN = -2;
    /** パース結果 カラム重複でエラー */
    public static final int PARSE_ERR_DUPLICATE_HEADER = -3;

    /** SKIPカラム位置 */
    private int skipColPos = -1;
    /** prefixカラム位置 */
    private int prefixColPos = -1;
    /** nameカラム位置 */
    private int nameColPos = -1;
    /** idカラム位置 */
    private int idColPos = -1;
    /** typeカラム位置 */
    private int typeColPos = -1;
    /** enumerationsカラム位置 */
    private int enumerationsColPos = -1;
    /** substitutionGroupカラム位置 */
    private int substitutionGroupColPos = -1;
    /** balanceカラム位置 */
    private int balanceColPos = -1;
    /** periodTypeカラム位置 */
    private int periodTypeColPos = -1;
    /** abstractカラム位置 */
    private int abstractColPos = -1;
    /** nillableカラム位置 */
    private int nillableColPos = -1;
    /** typedDomainRefカラム位置 */
    private int typedDomainRefColPos = -1;
    /** ContentModelカラム位置 */
    private int contentModelColPos = -1;
    /** ラベルカラムのセル位置 */
    private int[] labelCellPositions = new int[0];
    /** ラベルカラムの言語 */
    private String[] labelLangs = new String[0];
    /** ラベルカラムのラベル種類(固定辞書値) */
    private String[] labelRoles = new String[0];
    /** ラベルカラムのラベル種類(表記) */
    private String[] labelValues = new String[0];
    /** 参照カラムのセル位置 */
    private int[] referenceCellPositions = new int[0];
    /** 参照カラムのスキーマnamespace */
    private String[] referenceNamespaces = new String[0];
    /** 参照カラムの見出し値 */
    private String[] referenceRoles = new String[0];
    /** 参照カラムのスキーマ名称 */
    private String[] referenceValues = new String[0];
    /** 参照カラムのrole */
    private String referenceRole = "";

    /** カラム数 */
    private int columnCount = 0;

    /** カラム重複存在 */
    private boolean duplicateHeader = false;

    /** リンク定義種類(ロール使用情報)のセルが存在するか */
    private boolean rolesInUseCellExist = false;

    /**
     * 参照定義ラベルのロールを指定。<br>
     * @param role 参照定義ラベルのロール
     */
    public void setReferenceRole(String role) {
        // clear() resets this to "", and parseHeader calls clear() on failure, so a role set
        // before a failed parse is lost.
        this.referenceRole = role;
    }

    /**
     * ヘッダーのマージセルを考慮して各カラム情報の提供。<br>
     * (同時に、正常性チェックも実施します。)
     * @param headerRow 第1ヘッダー行
     * @param subHeaderRow 第2ヘッダー行
     * @param schemas スキーマドキュメント定義
     * @param labelRoles ラベルロール辞書値
     * @param baseCol 列基準値
     * @param mergeArea 表全体のマージセル
     * @param baseRow 行基準値
     * @return パース結果 0:正常
     */
    public int parseHeader(Row headerRow, Row subHeaderRow,
        Hashtable schemas, ArrayList labelRoles, int baseCol, String mergeArea, int baseRow) {
        // まず、第1ヘッダー行の見出し値を格納
        ArrayList subCols = new ArrayList();
        // The position rule is the same as in the other column-info classes: index baseCol + 1 is
        // position 0, and cells left of the table only advance the counter.
        int lastPos = 0 - baseCol;
        int col = 0;
        // This builds subCols so that subCols.get(p) is the first-row heading above position p, or
        // null where no cell was present.
        while (col < headerRow.size()) {
            Cell cell = headerRow.get(col);
            String value = cell.getValue();
            int pos = cell.getIndex() - baseCol - 1;
            // Gaps are padded with null to keep each list index equal to its position. For
            // example, lastPos 1 and a next pos of 4 add nulls at 1, 2 and 3.
            if (pos > lastPos) {
                int index = lastPos;
                if (index < 0) {
                    index = 0;
                }
                while (index < pos) {
                    subCols.add(null);
                    index += 1;
                }
                lastPos = pos;
            }
            if (lastPos >= 0) {
                subCols.add(value);
            }
            lastPos += 1;
            int merge = cell.getMergeAcross();
            // A merged first-row heading is repeated for each merged column, so every column
            // beneath it resolves to the same schema name or language.
            if (merge > 0) {
                // マージセルが存在する場合
                int index = 0;
                while (index < merge) {
                    if (lastPos >= 0) {
                        subCols.add(value);
                    }
                    lastPos += 1;
                    index += 1;
                }
            }
            col += 1;
        }

        // 第2ヘッダー行から見出し値を決定する
        ArrayList headerCols = new ArrayList();
        // headerCols gathers label columns and subHeaderCols gathers reference columns. addRow
        // fills both in left-to-right order.
        ArrayList subHeaderCols = new ArrayList();
        lastPos = 0 - baseCol;
        col = 0;
        while (col < subHeaderRow.size()) {
            Cell cell = subHeaderRow.get(col);
            String value = cell.getValue();
            int pos = cell.getIndex() - baseCol - 1;
            if (pos > lastPos) {
                lastPos = pos;
            }
            if (lastPos >= 0) {
                String subHeader = null;
                if (lastPos < subCols.size()) {
                    subHeader = (String) subCols.get(lastPos);
                }
                // With an empty first-row heading, the second-row text names a fixed column.
                // Otherwise addRow decides between a reference column and a label column.
                if (subHeader == null || subHeader.length() == 0) {
                    // 第1ヘッダー行の見出し値が存在しない場合
                    assignColumnPos(value, lastPos);
                } else {
                    addRow(subHeader, value, lastPos, schemas, labelRoles, 
                            headerCols, subHeaderCols);
                }
            }
            lastPos += 1;
            int merge = cell.getMergeAcross();
            if (merge > 0) {
                // マージセルが存在する場合
                int index = 0;
                while (index < merge) {
                    if (lastPos >= 0) {
                        String subHeader = null;
                        if (lastPos < subCols.size()) {
                            subHeader = (String) subCols.get(lastPos);
                        }
                        if (subHeader == null || subHeader.length() == 0) {
                            // 第1ヘッダー行の見出し値が存在しない場合
                            lastPos += 1;
                            assignColumnPos(value, lastPos);
                        } else {
                            lastPos += 1;
                            addRow(subHeader, value, lastPos, schemas, labelRoles, headerCols, subHeaderCols);
                        }
                    } else {
                        lastPos += 1;
                    }
                    index += 1;
                }
            }
            col += 1;
        }
        // This is one past the last position covered by the second row, merges included.
        this.columnCount = lastPos;
        // ラベルカラムの情報も設定
        int size = headerCols.size();
        // These are parallel arrays: index i of each describes one label column.
        this.labelCellPositions = new int[size];
        this.labelLangs = new String[size];
        this.labelRoles = new String[size];
        this.labelValues = new String[size];
        int index = 0;
        while (index < size) {
            Object[] data = (Object[]) headerCols.get(index);
            this.labelCellPositions[index] = ((Integer) data[0]).intValue();
            this.labelLangs[index] = (String) data[1];
            this.labelRoles[index] = (String) data[2];
            this.labelValues[index] = (String) data[3];
            index += 1;
        }
        // 参照カラムの情報も設定
        size = subHeaderCols.size();
        // These are parallel arrays for reference columns. The element layout from addRow is
        // {position, namespace, heading, schema name}.
        this.referenceCellPositions = new int[size];
        this.referenceNamespaces = new String[size];
        this.referenceRoles = new String[size];
        this.referenceValues = new String[size];
        index = 0;
        while (index < size) {
            Object[] data = (Object[]) subHeaderCols.get(index);
            this.referenceCellPositions[index] = ((Integer) data[0]).intValue();
            this.referenceNamespaces[index] = (String) data[1];
            this.referenceRoles[index] = (String) data[2];
            this.referenceValues[index] = (String) data[3];
            index += 1;
        }
        // 取り込み可能か判断
        boolean canImport = true;
        // prefix, name, type and substitutionGroup are required. A missing column is reported
        // before a duplicate, and both failures clear all column state.
        if (prefixColPos < 0) {
            canImport = false;
        }
        if (nameColPos < 0) {
            canImport = false;
        }
        if (typeColPos < 0) {
            canImport = false;
        }
        if (substitutionGroupColPos < 0) {
            canImport = false;
        }
        if (canImport == false) {
            clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        if (this.duplicateHeader == true) {
            clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        return PARSE_OK;
    }

    /**
     * ヘッダー情報の定義から情報を追加
     * @param subHeader 第1ヘッダー値
     * @param header 第2ヘッダー値
     * @param cellPosition セル位置
     * @param schemas スキーマドキュメント定義
     * @param labelRoles ラベルロール辞書値
     * @param headerCols 定義情報セット(ラベル)
     * @param subHeaderCols 定義情報セット(参照)
     */
    private void addRow(String subHeader, String header, int cellPosition,
        Hashtable schemas, ArrayList labelRoles, ArrayList headerCols, ArrayList subHeaderCols) {
        // スキーマ定義済か確認
        XMLSchema schema = (XMLSchema) schemas.get(subHeader);
        // The first-row heading is looked up as a key in schemas. A hit makes this a reference
        // column; a miss makes it a label column.
        Object[] data = new Object[4];
        data[0] = new Integer(cellPosition);
        boolean found = false;
        // The reference layout is {position, target namespace, second-row heading, first-row
        // schema name}. The heading is kept as it is, with no role lookup.
        if (schema != null) {
            // スキーマが定義済の場合は、参照リンク定義
            data[1] = schema.getTargetNamespace();
            data[2] = header;
            data[3] = subHeader;
            subHeaderCols.add(data);
            return;
        } else {
            // The label layout is {position, language from the first row, role, second-row
            // heading}.
            data[1] = subHeader;
            data[3] = header;
            // スキーマに存在しない場合(not found)はラベル
            String foundRole = null;
            int index = 0;
            // The first role ending with the heading wins, so the order of labelRoles matters when
            // several roles share a suffix.
            while (index < labelRoles.size()) {
                String role = (String) labelRoles.get(index);
                if (role.endsWith(header)) {
                    found = true;
                    foundRole = role;
                    break;
                }
                index += 1;
            }
            if (found == true) {
                data[2] = foundRole;
                headerCols.add(data);
            } else {
                // 標準辞書の値も確認
                String role = null;
                // Standard roles are searched only when the caller's list has no match. With no
                // match in either list, the column is dropped silently.
                ArrayList dic = TaxonomySetAccessSupport.getStandardLabelRoles();
                index = 0;
                while (index < dic.size()) {
                    String standardRole = (String) dic.get(index);
                    if (standardRole.endsWith(header)) {
                        role = standardRole;
                        break;
                    }
                    index += 1;
                }
                if (role == null) {
                    return;
                }
                data[2] = role;
                headerCols.add(data);
            }
        }
    }

    /**
     * カラム位置を決定。
     * @param header 第2行(見出し名称)
     * @param lastPos カラム位置
     */
    private void assignColumnPos(String header, int lastPos) {
        // Matching is exact and case-sensitive. Only prefix, name, type, substitutionGroup and
        // skip are checked for duplicates; the other columns keep the last position seen.
        if ("prefix".equals(header)) {
            if (prefixColPos >= 0) {
                duplicateHeader = true;
            }
            prefixColPos = lastPos;
        } else if ("name".equals(header)) {
            if (nameColPos >= 0) {
                duplicateHeader = true;
            }
            nameColPos = lastPos;
        } else if ("id".equals(header)) {
            idColPos = lastPos;
        } else if ("type".equals(header)) {
            if (typeColPos >= 0) {
                duplicateHeader = true;
            }
            typeColPos = lastPos;
        } else if ("enumerations".equals(header)) {
            enumerationsColPos = lastPos;
        } else if ("substitutionGroup".equals(header)) {
            if (substitutionGroupColPos >= 0) {
                duplicateHeader = true;
            }
            substitutionGroupColPos = lastPos;
        } else if ("balance".equals(header)) {
            balanceColPos = lastPos;
        } else if ("periodType".equals(header)) {
            periodTypeColPos = lastPos;
        } else if ("abstract".equals(header)) {
            abstractColPos = lastPos;
        } else if ("nillable".equals(header)) {
            nillableColPos = lastPos;
        } else if ("typedDomainRef".equals(header)) {
            typedDomainRefColPos = lastPos;
        } else if ("content model".equals(header)) {
            contentModelColPos = lastPos;
        } else if ("content model".equals(header)) {
            contentModelColPos = lastPos;
        } else if ("skip".equals(header)) {
            if (skipColPos >= 0) {
                duplicateHeader = true;
            }
            skipColPos = lastPos;
        } else if("presentation roles in use".equals(header)
                || "definition roles in use".equals(header)
                || "calculation roles in use".equals(header)) {
            rolesInUseCellExist = true;
        } 
        return;   
    }

    /**
     * リンク定義種類が含まれるセルの存在を返却
     * @return リンク定義種類が含まれるセルの存在
     */
    public boolean isSkipOverviewSheetProcessByExtendedLinkRoleCellExist() {
        // This is true once a second-row heading reads one of the three "roles in use" names under
        // an empty first-row cell.
        return this.rolesInUseCellExist;
    }

    /**
     * ヘッダー情報をクリア
     */
    public void clear() {
        skipColPos = -1;
        prefixColPos = -1;
        nameColPos = -1;
        idColPos = -1;
        typeColPos = -1;
        enumerationsColPos = -1;
        substitutionGroupColPos = -1;
        balanceColPos = -1;
        periodTypeColPos = -1;
        abstractColPos = -1;
        nillableColPos = -1;
        typedDomainRefColPos = -1;
        contentModelColPos = -1;
        labelCellPositions = new int[0];
        labelLangs = new String[0];
        labelRoles = new String[0];
        labelValues = new String[0];
        referenceCellPositions = new int[0];
        referenceNamespaces = new String[0];
        referenceRoles = new String[0];
        referenceValues = new String[0];
        referenceRole = "";
        columnCount = 0;
        duplicateHeader = false;
    }

    /**
     * カラム数の取得。<br>
     * @return カラム数
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * SKIP行か判定
     * @param cells 行セル値
     * @return これがスキップ行か否か(カラムが存在しない場合は常にfalse)
     */
    public boolean isSkipLine(String[] cells) {
        // Precondition: cells must reach skipColPos. Any non-empty value marks the row as skipped.
        if (skipColPos < 0) {
            return false;
        }
        String value = cells[skipColPos];
        return value.length() > 0;
    }

    /**
     * prefixの取得。<br>
     * @param cells 行セル値
     * @return 指定行のprefix値
     */
    public String getPrefix(String[] cells) {
        // There is no presence check, so this is valid only after parseHeader returned PARSE_OK.
        // prefix is required there; otherwise index -1 throws.
        return cells[prefixColPos];
    }

    /**
     * nameの取得。<br>
     * @param cells 行セル値
     * @return 名称
     */
    public String getName(String[] cells) {
        // This has the same precondition as getPrefix.
        return cells[nameColPos];
    }

    /**
     * idカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getIDColPos() {
        return idColPos;
    }

    /**
     * typeカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getTypeColPos() {
        return typeColPos;
    }

    /**
     * 列挙カラム位置を取得。<br>
     * @return カラム位置
     */
    public int getEnumerationColPos() {
        return enumerationsColPos;
    }

    /**
     * substitutionGroupカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getSubstitutionGroupColPos() {
        return substitutionGroupColPos;
    }

    /**
     * balanceカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getBalanceColPos() {
        return balanceColPos;
    }

    /**
     * periodTypeカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getPeriodTypeColPos() {
        return periodTypeColPos;
    }

    /**
     * abstractカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getAbstractColPos() {
        return abstractColPos;
    }

    /**
     * nillableカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getNillableColPos() {
        return nillableColPos;
    }

    /**
     * typedDomainRefカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getTypedDomainRefColPos() {
        return typedDomainRefColPos;
    }

    /**
     * ContentModel位置を取得。<br>
     * @return カラム位置
     */
    public int getContentModelPos() {
        return contentModelColPos;
    }

    /**
     * prefixカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getPrefixColPos() {
        return prefixColPos;
    }

    /**
     * nameカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getNameColPos() {
        return nameColPos;
    }

    /**
     * 要素定義情報の値を取得。
     * @param cells 定義値セット
     * @return {id,type,enumerations,substitutionGroup,balance,periodType,abstract,nillable,typedDomainRef,ContentModel}
     */
    public String[] getConceptDefintion(String[] cells) {
        // Absent optional columns give "". prefix and name are not included and are read with
        // getPrefix and getName.
        String[] data = new String[10];
        if (idColPos >= 0) {
            data[0] = cells[idColPos];
        } else {
            data[0] = "";
        }
        if (typeColPos >= 0) {
            data[1] = cells[typeColPos];
        } else {
            data[1] = "";
        }
        if (enumerationsColPos >= 0) {
            data[2] = cells[enumerationsColPos];
        } else {
            data[2] = "";
        }
        if (substitutionGroupColPos >= 0) {
            data[3] = cells[substitutionGroupColPos];
        } else {
            data[3] = "";
        }
        if (balanceColPos >= 0) {
            data[4] = cells[balanceColPos];
        } else {
            data[4] = "";
        }
        if (periodTypeColPos >= 0) {
            data[5] = cells[periodTypeColPos];
        } else {
            data[5] = "";
        }
        if (abstractColPos >= 0) {
            data[6] = cells[abstractColPos];
        } else {
            data[6] = "";
        }
        if (nillableColPos >= 0) {
            data[7] = cells[nillableColPos];
        } else {
            data[7] = "";
        }
        if (typedDomainRefColPos >= 0) {
            data[8] = cells[typedDomainRefColPos];
        } else {
            data[8] = "";
        }
        if (contentModelColPos >= 0) {
            data[9] = cells[contentModelColPos];
        } else {
            data[9] = "";
        }
        return data;
    }

    /**
     * 指定インデックスのラベルカラムのセル位置を取得<br>
     * @param index インデックス値
     * @return ラベル情報列のセル位置
     */
    public int getLabelColumnCellPosition(int index) {
        // Out-of-range indexes give -1 instead of throwing.
        if (index < 0 || index >= labelCellPositions.length) {
            return -1;
        }
        return labelCellPositions[index];
    }

    /**
     * ラベル情報を取得
     * @param cells 定義値セット
     * @return {ラベル言語群, ラベル種類群, ラベル値, ラベル種類(表記)群}
     */
    public String[][] getLabelInformation(String[] cells) {
        // ラベル値を取得
        String[] value = new String[labelCellPositions.length];
        int index = 0;
        while (index < labelCellPositions.length) {
            // The row array must reach every stored label position.
            value[index] = cells[labelCellPositions[index]];
            index += 1;
        }
        String[][] data = new String[4][];
        // The language, role and heading arrays are this object's own fields, not copies. Only the
        // value array is new on each call.
        data[0] = labelLangs;
        data[1] = labelRoles;
        data[2] = value;
        data[3] = labelValues;
        return data;
    }

    /**
     * 参照定義のロール値を取得
     * @return 参照定義のロール値
     */
    public String getReferenceRole() {
        return referenceRole;
    }

    /**
     * 参照リンク定義情報を取得
     * @param cells 定義値セット
     * @return {参照スキーマnamespace群, 見出し値群, 参照定義値, 参照スキーマ名称群}
     */
    public String[][] getReferenceInformation(String[] cells) {
        // 参照定義値を取得
        String[] value = new String[referenceCellPositions.length];
        int index = 0;
        while (index < referenceCellPositions.length) {
            // The row array must reach every stored reference position. Index i across the four
            // returned arrays describes one reference column.
            value[index] = cells[referenceCellPositions[index]];
            index += 1;
        }
        String[][] data = new String[4][];
        // As with labels, arrays 0, 1 and 3 are shared with this object.
        data[0] = referenceNamespaces;
        data[1] = referenceRoles;
        data[2] = value;
        data[3] = referenceValues;
        return data;
    }
}
