package com.belnonex.xml.xbrl.inscrt2.dataimport;

/**
 * 単位の取り込みの設定です。
 */
public class UnitImportOption {

    /** 同じ ID の単位がある場合: 上書きする */
    public static final int CONFLICT_OVERWRITE = 0;

    /** 同じ ID の単位がある場合: 取り込まない */
    public static final int CONFLICT_SKIP = 1;

    /** 同じ ID の単位がある場合: 新しい ID で取り込む */
    public static final int CONFLICT_NEW_ID = 2;

    private int conflictIdMode = CONFLICT_OVERWRITE;

    public int getConflictIdMode() {
        return conflictIdMode;
    }

    public void setConflictIdMode(int conflictIdMode) {
        this.conflictIdMode = conflictIdMode;
    }
}
