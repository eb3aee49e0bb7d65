package com.belnonex.xml.xbrl.access.sql.datamodel;

import java.util.Set;

/**
 * From句内のテーブルを表すクラスです。
 */
public class SQLFromTable {

    /** テーブル種別: シングルテーブル */
    public static final int TYPE_SINGLE = 0;

    /** テーブル種別: 結合 */
    public static final int TYPE_JOIN = 1;

    /** テーブル種別：サブクエリ */
    public static final int TYPE_SUBQUERY = 2;

    /** テーブル名 */
    private String name;

    /** テーブルのエイリアス名 */
    private String aliasName;

    /**
     * コンストラクタです。
     * @param name テーブル名
     */
    public SQLFromTable(String name) {
        this.name = name;
    }

    /**
     * テーブル名を取得します。
     * @return テーブル名
     */
    public String getName() {
        return this.name;
    }

    /**
     * テーブル種別を取得します。
     * @return テーブル種別
     */
    public int getType() {
        // Join and sub-query subclasses override this with TYPE_JOIN or TYPE_SUBQUERY.
        return TYPE_SINGLE;
    }

    /**
     * テーブル名の一覧を取得します。
     * @param tables テーブル一覧
     */
    void collectTableNames(Set tables) {
        // Names are lower-cased, so "Sales" and "SALES" collect as one entry. A null name throws
        // NullPointerException here.
        tables.add(this.name.toLowerCase());
    }

    /**
     * エイリアス名を取得します。
     * @return エイリアス名
     */
    public String getAliasName() {
        return aliasName;
    }

    /**
     * エイリアス名を設定します。
     * @param aliasName エイリアス名
     */
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

}
