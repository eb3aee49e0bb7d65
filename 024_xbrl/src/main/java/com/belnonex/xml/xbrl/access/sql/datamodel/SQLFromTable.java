package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * From句に設定されるオブジェクト。
 */
public class SQLFromTable {

    /**
     * 単一テーブル
     */
    public static final int TYPE_SINGLE = 0;

    /**
     * 複合テーブル
     */
    public static final int TYPE_JOIN = 1;

    /**
     * サブクエリ
     */
    public static final int TYPE_SUBQUERY = 2;

    /**
     * 名前。
     */
    private String name;

    /**
     * テーブルに付与された名前。
     */
    private String aliasName;

    /**
     * @param _name 名前。
     */
    public SQLFromTable(String _name) {
        // aliasName starts null and is set separately.
        this.name = _name;
    }

    /**
     * 名前取得。
     * 
     * @return name
     */
    public String getName() {
        return this.name;
    }

    /**
     * タイプ取得。
     * 
     * @return type
     */
    public int getType() {
        // Subclasses override this; plain instances are single tables.
        return TYPE_SINGLE;
    }

    /**
     * Query情報最適化用。テーブル(個)のnameをsetに追加します。
     * 
     * @param tableNameSet テーブル名が追加されるSet
     */
    void addTableNameToSet(Set tableNameSet) {
        // Names are lower-cased so the set ignores case: "Facts" and "FACTS" both add "facts".
        // name must be non-null.
        tableNameSet.add(name.toLowerCase());
    }

    /**
     * @return aliasName を返します。
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * @param _aliasName _aliasName を セットします。
     */
    public void setAliasName(String _aliasName) {
        this.aliasName = _aliasName;
    }

}
