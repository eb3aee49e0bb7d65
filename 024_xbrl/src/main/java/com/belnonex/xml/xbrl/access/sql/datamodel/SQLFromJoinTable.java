package com.belnonex.xml.xbrl.access.sql.datamodel;

import com.belnonex.xml.xbrl.access.sql.parse.ParseException;

import java.util.Set;

/**
 * テーブル+テーブルのデータモデル。
 */
public class SQLFromJoinTable extends SQLFromTable {

    private SQLFromTable table1;
    private SQLFromTable table2;
    private SQLExpr onExpr;
    private int mode;

    /**
     * @param _table1
     * @param _table2 ON句とは併用しない。
     */
    public SQLFromJoinTable(SQLFromTable _table1, SQLFromTable _table2) {
        // Both tables must be non-null; the join is named from both names, so tables a and b give
        // "a&b". This form leaves onExpr null and mode 0.
        super(_table1.getName() + "&" + _table2.getName());
        this.table1 = _table1;
        this.table2 = _table2;
    }

    /**
     * テーブルとModeを指定出来る版。
     * 
     * @param _table1
     * @param _table2
     * @param _onExpr
     * @param _mode
     * @throws ParseException
     */
    public SQLFromJoinTable(SQLFromTable _table1, SQLFromTable _table2,
            SQLExpr _onExpr, int _mode) throws ParseException {
        super(_table1.getName() + "&" + _table2.getName());
        this.table1 = _table1;
        this.table2 = _table2;

        this.onExpr = _onExpr;
        // mode is stored as given, without checking it against the SQLJoinInfo constants.
        this.mode = _mode;
    }

    /**
     * @return table1 を返します。
     */
    public SQLFromTable getFirstTable() {
        return this.table1;
    }

    /**
     * @return table2 を返します。
     */
    public SQLFromTable getSecondTable() {
        return this.table2;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromTable#getType()
     */
    public int getType() {
        // Overrides the single-table default so callers read both sides through getFirstTable and
        // getSecondTable.
        return TYPE_JOIN;
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.access.sql.datamodel.SQLFromTable#
     * addTableNameToSet(java.util.Set)
     */
    void addTableNameToSet(Set tableNameSet) {
        // Recurses into both sides, so nested joins add every underlying table name; the combined
        // "a&b" name itself is never added.
        table1.addTableNameToSet(tableNameSet);
        table2.addTableNameToSet(tableNameSet);
    }

    /**
     * @return onExpr を返します。
     */
    public SQLExpr getOnExpr() {
        return this.onExpr;
    }

    /**
     * @return mode を返します。
     */
    public int getMode() {
        return this.mode;
    }
}
