/*
 * Maps the single header row of a tabular link-role or arcrole definition sheet to column
 * positions and reads data rows through them. parseRoleTypeHeader and parseArcroleTypeHeader both
 * run parseColumns, which assigns each header name to its position and requires id, usedOn,
 * definition and Defined Schema Systemid; each then adds its own required columns and its own
 * duplicate check. Three separate duplicate flags keep shared, arcrole-only and role-only repeats
 * apart, so a repeated roleURI fails only the role parse. Any failure calls clear(), leaving all
 * positions at -1. No parse resets state first, so clear() must run before an instance is reused.
 */
package com.belnonex.xml.xbrl.report.taxonomy.util;

import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;

/**
 * 拡張リンクロール定義表(表形式)の
 * 各カラム情報の提供をするクラス
 */
public class LinkRoleLoadColumnInfo {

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
    /** idカラム位置 */
    private int idColPos = -1;
    /** arcroleURIカラム位置 */
    private int arcroleURIColPos = -1;
    /** cyclesAllowedカラム位置 */
    private int cyclesAllowedColPos = -1;
    /** usedOnカラム位置 */
    private int usedOnColPos = -1;
    /** definitionカラム位置 */
    private int definitionColPos = -1;
    /** definedSchemaSysidカラム位置 */
    private int definedSchemaSysidColPos = -1;
    /** roleURIカラム位置 */
    private int roleURIColPos = -1;

    /** カラム数 */
    private int columnCount = 0;

    /** カラム重複存在 */
    private boolean duplicateHeader = false;

    /** カラム重複存在(arcrole定義) */
    private boolean arcroleDuplicateHeader = false;

    /** カラム重複存在(Role) */
    private boolean roleDuplicateHeader = false;

    /**
     * ヘッダーのマージセルを考慮して各カラム情報の提供。<br>
     * (同時に、正常性チェックも実施します。)
     * @param headerRow ヘッダー行
     * @param baseCol 列基準値
     * @param mergeArea 表全体のマージセル
     * @param baseRow 行基準値
     * @return パース結果 0:正常
     */
    public int parseArcroleTypeHeader(Row headerRow,
        int baseCol, String mergeArea, int baseRow) {
        // まず、ヘッダー行の見出し値を格納
        int result = parseColumns(headerRow, baseCol, mergeArea, baseRow);
        // A failure from the shared checks, either a missing shared column or a shared duplicate,
        // is returned as is, before the arcrole checks run.
        if (result != PARSE_OK) {
            // 必須カラム不足など
            clear();
            return result;
        }
        // 取り込み可能か判断
        boolean canImport = true;
        // arcroleURI and cyclesAllowed are required only for arcrole sheets. Missing columns are
        // reported before arcrole duplicates.
        if (arcroleURIColPos < 0) {
            canImport = false;
        }
        if (cyclesAllowedColPos < 0) {
            canImport = false;
        }
        if (canImport == false) {
            clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        // Only repeats of arcroleURI or cyclesAllowed are tested here; a repeated roleURI does not
        // fail an arcrole parse.
        if (this.arcroleDuplicateHeader == true) {
            clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        return PARSE_OK;
    }
    /**
     * ヘッダーのマージセルを考慮して各カラム情報の提供。<br>
     * (同時に、正常性チェックも実施します。)
     * @param headerRow ヘッダー行
     * @param baseCol 列基準値
     * @param mergeArea 表全体のマージセル
     * @param baseRow 行基準値
     * @return パース結果 0:正常
     */
    public int parseRoleTypeHeader(Row headerRow,
        int baseCol, String mergeArea, int baseRow) {
        // まず、ヘッダー行の見出し値を格納
        int result = parseColumns(headerRow, baseCol, mergeArea, baseRow);
        if (result != PARSE_OK) {
            // 必須カラム不足など
            clear();
            return result;
        }
        // 取り込み可能か判断
        boolean canImport = true;
        // roleURI is the only extra column required for role sheets. Arcrole columns, even when
        // repeated, do not affect this result.
        if (roleURIColPos < 0) {
            canImport = false;
        }
        if (canImport == false) {
            clear();
            return PARSE_ERR_MISSING_COLUMN;
        }
        if (this.roleDuplicateHeader == true) {
            clear();
            return PARSE_ERR_DUPLICATE_HEADER;
        }
        return PARSE_OK;
    }

    /**
     * カラム情報取得
     * @param headerRow ヘッダー行
     * @param baseCol 列基準値
     * @param mergeArea 表全体のマージセル
     * @param baseRow 行基準値
     * @return パース結果 0:正常
     */
    private int parseColumns(Row headerRow,
        int baseCol, String mergeArea, int baseRow) {
        // A cell maps to position getIndex() - baseCol - 1, and the running position starts at
        // -baseCol. With baseCol 2, a cell of index 3 is position 0, while cells of index 1 or 2
        // fall left of the table and are skipped.
        int lastPos = 0 - baseCol;
        int col = 0;
        while (col < headerRow.size()) {
            Cell cell = headerRow.get(col);
            String value = cell.getValue();
            int pos = cell.getIndex() - baseCol - 1;
            // Jumping forward leaves the skipped positions unassigned; with only one header row
            // there is no list to pad.
            if (pos > lastPos) {
                // 列に空きが存在
                lastPos = pos;
            }
            if (lastPos >= 0) {
                assignColumnPos(value, lastPos);
            }
            lastPos += 1;
            int merge = cell.getMergeAcross();
            // Each column a merged cell spans is assigned again, so a heading merged across
            // columns is recorded at each of them. For a name with a duplicate check this marks it
            // duplicated, and the rightmost position is the one kept.
            if (merge > 0) {
                // マージセルが存在する場合
                int index = 0;
                while (index < merge) {
                    if (lastPos >= 0) {
                        assignColumnPos(value, lastPos);
                    }
                    lastPos += 1;
                    index += 1;
                }
            }
            col += 1;
        }
        // columnCount is the position just past the last cell, merged spans included; cells
        // covering positions 0 to 6 give 7.
        this.columnCount = lastPos;
        // 取り込み可能か判断
        boolean canImport = true;
        // These four columns are required for both sheet kinds, and a missing column is reported
        // before a shared duplicate.
        if (idColPos < 0) {
            canImport = false;
        }
        if (usedOnColPos < 0) {
            canImport = false;
        }
        if (definitionColPos < 0) {
            canImport = false;
        }
        if (definedSchemaSysidColPos < 0) {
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
     * カラム位置を決定。
     * @param header 見出し名称
     * @param lastPos カラム位置
     */
    private void assignColumnPos(String header, int lastPos) {
        // Names are matched exactly and case-sensitively, and unknown headings are ignored. A
        // repeat sets a flag but the later position still overwrites; "#" has no duplicate check,
        // so the last one wins. Repeats of arcroleURI and cyclesAllowed set the arcrole flag,
        // roleURI sets its own flag, and all the rest set the shared flag.
        if ("#".equals(header)) {
            numberColPos = lastPos;
        } else if ("id".equals(header)) {
            if (idColPos >= 0) {
                duplicateHeader = true;
            }
            idColPos = lastPos;
        } else if ("arcroleURI".equals(header)) {
            if (arcroleURIColPos >= 0) {
                arcroleDuplicateHeader = true;
            }
            arcroleURIColPos = lastPos;
        } else if ("cyclesAllowed".equals(header)) {
            if (cyclesAllowedColPos >= 0) {
                arcroleDuplicateHeader = true;
            }
            cyclesAllowedColPos = lastPos;
        } else if ("roleURI".equals(header)) {
            if (roleURIColPos >= 0) {
                roleDuplicateHeader = true;
            }
            roleURIColPos = lastPos;
        } else if ("usedOn".equals(header)) {
            if (usedOnColPos >= 0) {
                duplicateHeader = true;
            }
            usedOnColPos = lastPos;
        } else if ("definition".equals(header)) {
            if (definitionColPos >= 0) {
                duplicateHeader = true;
            }
            definitionColPos = lastPos;
        } else if ("Defined Schema Systemid".equals(header)) {
            if (definedSchemaSysidColPos >= 0) {
                duplicateHeader = true;
            }
            definedSchemaSysidColPos = lastPos;
        } else if ("skip".equals(header)) {
            if (skipColPos >= 0) {
                duplicateHeader = true;
            }
            skipColPos = lastPos;
        }
    }

    /**
     * ヘッダー情報をクリア
     */
    public void clear() {
        // Restores every position to -1, the count to 0 and all three duplicate flags to false.
        skipColPos = -1;
        numberColPos = -1;
        idColPos = -1;
        arcroleURIColPos = -1;
        cyclesAllowedColPos = -1;
        usedOnColPos = -1;
        definitionColPos = -1;
        definedSchemaSysidColPos = -1;
        roleURIColPos = -1;
        columnCount = 0;
        duplicateHeader = false;
        arcroleDuplicateHeader = false;
        roleDuplicateHeader = false;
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
        // Any non-empty value marks the row as skipped. The cells array must reach that position,
        // and the entry there must be non-null.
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
     * idカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getIDColPos() {
        return idColPos;
    }
    /**
     * arcRoleURIカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getArcRoleURIColPos() {
        return arcroleURIColPos;
    }
    /**
     * cyclesAllowedカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getCyclesAllowedColPos() {
        return cyclesAllowedColPos;
    }
    /**
     * roleURIカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getRoleURIColPos() {
        return roleURIColPos;
    }
    /**
     * usedOnカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getUsedOnColPos() {
        return usedOnColPos;
    }
    /**
     * definitionカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getDefinitionColPos() {
        return definitionColPos;
    }
    /**
     * definedSchemaSysidカラム位置を取得。<br>
     * @return カラム位置
     */
    public int getDefinedSchemaSysidColPos() {
        return definedSchemaSysidColPos;
    }

    /**
     * ロール定義情報の値を取得。
     * @param cells 定義値セット
     * @return {#カラム番号,id,roleURI,usedOn,definition,DefinedSchemaSysid}
     */
    public String[] getRoleTypeDefintion(String[] cells) {
        // Absent columns give "", so every slot is filled; arcrole columns are not part of this
        // result.
        String[] data = new String[6];
        if (this.numberColPos >= 0) {
            data[0] = cells[this.numberColPos];
        } else {
            data[0] = "";
        }
        if (this.idColPos >= 0) {
            data[1] = cells[this.idColPos];
        } else {
            data[1] = "";
        }
        if (this.roleURIColPos >= 0) {
            data[2] = cells[this.roleURIColPos];
        } else {
            data[2] = "";
        }
        if (this.usedOnColPos >= 0) {
            data[3] = cells[this.usedOnColPos];
        } else {
            data[3] = "";
        }
        if (this.definitionColPos >= 0) {
            data[4] = cells[this.definitionColPos];
        } else {
            data[4] = "";
        }
        if (this.definedSchemaSysidColPos >= 0) {
            data[5] = cells[this.definedSchemaSysidColPos];
        } else {
            data[5] = "";
        }
        return data;
    }

    /**
     * アークロール定義情報の値を取得。
     * @param cells 定義値セット
     * @return {#カラム番号,id,arcRoleURI,cyclesAllowed,usedOn,definition,DefinedSchemaSysid}
     */
    public String[] getArcroleTypeDefintion(String[] cells) {
        // Uses the same slot order as the role reader, except that arcroleURI and cyclesAllowed
        // take slots 2 and 3 in place of roleURI, which makes seven slots instead of six.
        String[] data = new String[7];
        if (this.numberColPos >= 0) {
            data[0] = cells[this.numberColPos];
        } else {
            data[0] = "";
        }
        if (this.idColPos >= 0) {
            data[1] = cells[this.idColPos];
        } else {
            data[1] = "";
        }
        if (this.arcroleURIColPos >= 0) {
            data[2] = cells[this.arcroleURIColPos];
        } else {
            data[2] = "";
        }
        if (this.cyclesAllowedColPos >= 0) {
            data[3] = cells[this.cyclesAllowedColPos];
        } else {
            data[3] = "";
        }
        if (this.usedOnColPos >= 0) {
            data[4] = cells[this.usedOnColPos];
        } else {
            data[4] = "";
        }
        if (this.definitionColPos >= 0) {
            data[5] = cells[this.definitionColPos];
        } else {
            data[5] = "";
        }
        if (this.definedSchemaSysidColPos >= 0) {
            data[6] = cells[this.definedSchemaSysidColPos];
        } else {
            data[6] = "";
        }
        return data;
    }
}
