/*
 * Maps the two header rows of a tabular label-link sheet to column positions, then reads data rows
 * through those positions. parseHeader first spreads the first header row into a list indexed by
 * column position, padding gaps with null and repeating merged values. It then walks the second
 * row: a position whose first-row entry is empty becomes a fixed column such as prefix, name or
 * base schema, and any other position becomes a label column whose role is resolved from the
 * second-row text. A failed parse calls clear(), leaving every position at -1 and the label arrays
 * empty. parseHeader does not reset positions first, so clear() must run before an instance is
 * reused for another sheet.
 */
package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

import java.util.ArrayList;

/**
 * ラベルリンク定義表(表形式)の
 * 各カラム情報の提供をするクラス
 */
public class LabelLinkLoadColumnInfo {

    /** パース結果 正常終了 */
    public static final int PARSE_OK = 0;
    /** パース結果 カラム不足でエラー */
    public static final int PARSE_ERR_MISSING_COLUMN = -2;
    /** パース結果 カラム重複でエラー */
    public static final int PARSE_ERR_DUPLICATE_HEADER = -3;

    /** SKIPカラム位置 */
    private int skipColPos = -1;
    /** #カラム位置 */
    private int numberColPos = -1;
    /** prefixカラム位置 */
    private int prefixColPos = -1;
    /** nameカラム位置 */
    private int nameColPos = -1;
    /** baseSchemaカラム位置 */
    private int baseSchemaColPos = -1;
    /** ラベルカラムのセル位置 */
    private int[] labelCellPositions = new int[0];
    /** ラベルカラムの言語 */
    private String[] labelLangs = new String[0];
    /** ラベルカラムのラベル種類(固定辞書値) */
    private String[] labelRoles = new String[0];
    /** ラベルカラムのラベル種類(表記) */
    private String[] labelValues = new String[0];
    /** カラム数 */
    private int columnCount = 0;

    /** カラム重複存在 */
    private boolean duplicateHeader = false;

    /** SystemIDカラム位置 */
    private int systemIDColPos = -1;

    /** prohibitカラム位置 */
    private int prohibitColPos = -1;

    /**
     * ヘッダーのマージセルを考慮して各カラム情報の提供。<br>
     * (同時に、正常性チェックも実施します。)
     * @param headerRow 第1ヘッダー行
     * @param subHeaderRow 第2ヘッダー行
     * @param labelRoles ラベルロール辞書値
     * @param baseCol 列基準値
     * @param mergeArea 表全体のマージセル
     * @param baseRow 行基準値
     * @return パース結果 0:正常
     */
    public int parseHeader(Row headerRow, Row subHeaderRow,
            ArrayList labelRoles, int baseCol, String mergeArea, int baseRow) {
        // まず、第1ヘッダー行の見出し値を格納
        ArrayList subCols = new ArrayList();
        // Positions are relative to the table: a cell maps to getIndex() - baseCol - 1, so with
        // baseCol 1 a cell of index 2 lands at position 0. lastPos starts at -baseCol so that
        // cells left of the table get negative positions and are not stored.
        int lastPos = 0 - baseCol;
        int col = 0;
        while (col < headerRow.size()) {
            Cell cell = headerRow.get(col);
            String value = cell.getValue();
            int pos = cell.getIndex() - baseCol - 1;
            // A cell that jumps ahead of the running position leaves empty columns, and nulls are
            // added for them so that list index equals column position. With baseCol 1, cells of
            // index 2 and 5 give positions 0 and 3, so the list becomes value, null, null, value.
            if (pos > lastPos) {
                int index = lastPos;
                // Padding starts at position 0 when the running position is still negative.
                if (index < 0) {
                    index = 0;
                }
                while (index < pos) {
                    subCols.add(null);
                    index += 1;
                }
                lastPos = pos;
            }
            // Only non-negative positions are stored, which keeps subCols aligned from position 0.
            if (lastPos >= 0) {
                subCols.add(value);
            }
            lastPos += 1;
            int merge = cell.getMergeAcross();
            // A cell merged across N extra columns repeats its value N more times, so every
            // covered position sees the same first-row heading; mergeAcross 2 at position 0 fills
            // positions 0, 1 and 2.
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
        lastPos = 0 - baseCol;
        col = 0;
        while (col < subHeaderRow.size()) {
            Cell cell = subHeaderRow.get(col);
            String value = cell.getValue();
            int pos = cell.getIndex() - baseCol - 1;
            // No padding is needed in the second row; the running position simply jumps to the
            // cell's position.
            if (pos > lastPos) {
                lastPos = pos;
            }
            if (lastPos >= 0) {
                String subHeader = null;
                // Positions past the end of the first-row list have no first-row heading and are
                // treated like an empty one.
                if (lastPos < subCols.size()) {
                    subHeader = (String) subCols.get(lastPos);
                }
                // An empty first-row heading means a fixed column named by the second row;
                // otherwise the first-row text is stored as the label language and the second-row
                // text names the label role.
                if (subHeader == null || subHeader.length() == 0) {
                    // 第1ヘッダー行の見出し値が存在しない場合
                    assignColumnPos(value, lastPos);
                } else {
                    addLabelRow(subHeader, value, lastPos, labelRoles, headerCols);
                }
            }
            lastPos += 1;
            int merge = cell.getMergeAcross();
            // Each position covered by a merged second-row cell is classified separately with the
            // same value, so a fixed heading merged over two columns is assigned twice, and for a
            // name with a duplicate check the second assignment marks the header duplicated.
            if (merge > 0) {
                // マージセルが存在する場合
                int index = 0;
                while (index < merge) {
                    if (lastPos >= 0) {
                        String subHeader = null;
                        if (lastPos < subCols.size()) {
                            subHeader = (String) subCols.get(lastPos);
                        }
                        if (subHeader == null) {
                            // 第1ヘッダー行の見出し値が存在しない場合
                            assignColumnPos(value, lastPos);
                        } else {
                            addLabelRow(subHeader, value, lastPos, labelRoles, headerCols);
                        }
                    }
                    lastPos += 1;
                    index += 1;
                }
            }
            col += 1;
        }
        // columnCount is the position just past the last second-row cell, merged spans included;
        // cells ending at position 4 give 5. The first row's width does not count.
        columnCount = lastPos;
        // ラベルカラムの情報も設定(the addLabelRow data is put in to variables.)
        int size = headerCols.size();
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
        // 取り込み可能か判断
        boolean canImport = true;
        // prefix, name and base schema are required. A missing column is reported before a
        // duplicate, so a sheet with both problems returns PARSE_ERR_MISSING_COLUMN.
        if (prefixColPos < 0) {
            canImport = false;
        }
        if (nameColPos < 0) {
            canImport = false;
        }
        if (baseSchemaColPos < 0) {
            canImport = false;
        }
        if (canImport == false) {
            clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        if (duplicateHeader == true) {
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
     * @param labelRoles ラベルロール辞書値
     * @param headerCols 定義情報セット
     */
    private void addLabelRow(String subHeader, String header, int cellPosition, ArrayList labelRoles, ArrayList headerCols) {
        // ラベルカラムか確認
        if (header == null || header.length() == 0) {
            return;
        }
        Object[] data = new Object[4];
        data[0] = new Integer(cellPosition);
        data[1] = subHeader;
        data[3] = header;
        boolean found = false;
        String foundRole = null;
        int index = 0;
        // Caller-supplied roles are checked first, in list order, and the first URI ending with
        // the second-row text wins; a short text such as "Label" therefore picks whichever listed
        // URI has that ending first.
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
            // 標準辞書の値も確認(ロール値は標準ケース)
            String role = null;
            // The code falls back to the standard label roles here. When neither list matches, the
            // column is ignored and produces no label entry.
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

    /**
     * カラム位置を決定。
     * @param header 第2行(見出し名称)
     * @param lastPos カラム位置
     */
    private void assignColumnPos(String header, int lastPos) {
        // Names are compared exactly, case included, and unknown names are ignored. A repeated
        // name marks the header duplicated, yet the later position still overwrites the earlier
        // one; "#" alone may repeat without error, and the last one wins.
        if ("prefix".equals(header)) {
            if (this.prefixColPos >= 0) {
                duplicateHeader = true;
            }
            prefixColPos = lastPos;
        } else if ("name".equals(header)) {
            if (nameColPos >= 0) {
                duplicateHeader = true;
            }
            nameColPos = lastPos;
        } else if ("#".equals(header)) {
            numberColPos = lastPos;
        } else if ("base schema".equals(header)) {
            if (baseSchemaColPos >= 0) {
                duplicateHeader = true;
            }
            baseSchemaColPos = lastPos;
        } else if ("skip".equals(header)) {
            if (skipColPos >= 0) {
                duplicateHeader = true;
            }
            skipColPos = lastPos;
        } else if ("systemid".equals(header)) {
            if (systemIDColPos >= 0) {
                duplicateHeader = true;
            }
            systemIDColPos = lastPos;
        } else if ("prohibit".equals(header)) {
            if (prohibitColPos >= 0) {
                duplicateHeader = true;
            }
            prohibitColPos = lastPos;
        }
    }

    /**
     * ヘッダー情報をクリア
     */
    public void clear() {
        // Resets everything to the unparsed state: all positions -1, label arrays empty, column
        // count 0 and the duplicate flag off. The getters and row readers then report this state.
        skipColPos = -1;
        numberColPos = -1;
        prefixColPos = -1;
        nameColPos = -1;
        baseSchemaColPos = -1;
        labelCellPositions = new int[0];
        labelLangs = new String[0];
        labelRoles = new String[0];
        labelValues = new String[0];
        columnCount = 0;
        duplicateHeader = false;
        systemIDColPos = -1;
        prohibitColPos = -1;
    }

    /**
     * カラム数の取得。<br>
     * ヘッダー解釈時のセル位置最大値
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
        // Any non-empty value in the skip column marks the row to be skipped. The cells array must
        // reach that position, and the entry there must not be null.
        if (skipColPos < 0) {
            return false;
        }
        String value = cells[skipColPos];
        return value.length() > 0;
    }

    /**
     * #カラム位置を取得。<br>
     * @return カラム位置
     */
    public int getNumberColPos() {
        return numberColPos;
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
     * baseSchemaカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getBaseSchemaColPos() {
        return baseSchemaColPos;
    }

    /**
     * SystemIDカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getSystemIDColPos() {
        return systemIDColPos;
    }

    /**
     * prohibitカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getProhibitColPos() {
        return prohibitColPos;
    }

    /**
     * 禁止フラグを取得する。<br>
     * @param cells セル配列
     * @return 禁止か。(列配置無しも含みfalseを返却する)
     */
    public boolean isProhibited(String[] cells) {
        if (prohibitColPos < 0) {
            return false;
        }
        String value = cells[prohibitColPos];
        // Only the exact, case-sensitive text "yes" counts as prohibited.
        if ("yes".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * ラベル定義(prefix,名称)の値を取得。
     * @param cells 定義値セット
     * @return {カラム番号, prefix, name, 基準スキーマstring, システムID}
     */
    public String[] getBaseLabelLinkDefintion(String[] cells) {
        // Absent columns yield "" rather than null, so all five slots are filled whenever the row
        // cells are non-null.
        String[] data = new String[5];
        if (numberColPos >= 0) {
            data[0] = cells[numberColPos];
        } else {
            data[0] = "";
        }
        if (prefixColPos >= 0) {
            data[1] = cells[prefixColPos];
        } else {
            data[1] = "";
        }
        if (nameColPos >= 0) {
            data[2] = cells[nameColPos];
        } else {
            data[2] = "";
        }
        if (baseSchemaColPos >= 0) {
            data[3] = cells[baseSchemaColPos];
        } else {
            data[3] = "";
        }
        if (systemIDColPos >= 0) {
            data[4] = cells[systemIDColPos];
        } else {
            data[4] = "";
        }
        return data;
    }

    /**
     * 指定インデックスのラベルカラムのセル位置を取得<br>
     * @param index インデックス値
     * @return ラベル情報列のセル位置
     */
    public int getLabelColumnCellPosition(int index) {
        // Out-of-range indexes return -1, the same value that marks an absent column.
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
        // Values are read in label-column order, so entry i matches language i and role i. The
        // other three arrays are this object's own arrays, not copies, so changing them alters
        // later results.
        int index = 0;
        while (index < labelCellPositions.length) {
            value[index] = cells[labelCellPositions[index]];
            index += 1;
        }
        String[][] data = new String[4][];
        data[0] = labelLangs;
        data[1] = labelRoles;
        data[2] = value;
        data[3] = this.labelValues;
        return data;
    }

    /**
     * ラベル言語群の取得
     * @return ラベル言語群
     */
    public String[] getLabelLangs() {
        return this.labelLangs;
    }
}
