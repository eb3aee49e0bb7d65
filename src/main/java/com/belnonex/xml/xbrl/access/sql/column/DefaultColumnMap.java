package com.belnonex.xml.xbrl.access.sql.column;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 標準的な列名前空間。
 */
public class DefaultColumnMap implements ColumnMap {

    /** マップ */
    Map map;

    /** 列のリスト */
    List columns;

    /**
     * コンストラクタ
     * 
     */
    public DefaultColumnMap() {
        map = new HashMap();
        columns = new ArrayList();
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ColumnMap#getColumn(java.lang.String)
     */
    public SQLTableColumn getColumn( String name ) {
        // Lookup is case-insensitive, so "Revenue" and "REVENUE" find the same column. name must
        // not be null.
        return ( SQLTableColumn ) map.get( name.toLowerCase() );
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ColumnMap#getAllColumns()
     */
    public Iterator getAllColumns() {
        return columns.iterator();
    }


    /**
     * 列の追加。
     * 
     * @param column 列
     */
    public void addColumn( SQLTableColumn column ) {
        // The list keeps every column added, in order and including duplicates. The map keeps only
        // the last column for each lower-cased name.
        columns.add( column );
        map.put( column.getName().toLowerCase(), column );
    }


    /**
     * 列の除去。
     * 
     * @param name 列名
     */
    public void removeColumn( String name ) {
        // Every column with this name is removed from both the name map and the list.
        map.remove( name.toLowerCase() );
        for ( Iterator it = columns.iterator(); it.hasNext(); ) {
            if ( ( (SQLTableColumn) it.next() ).getName().toLowerCase().equals( name.toLowerCase() ) ) {
                it.remove();
            }
        }
    }


    /**
     * カラムの除去。
     * 
     * @param map カラムマップ
     */
    public void removeColumns( ColumnMap map ) {
        Iterator allColumns = map.getAllColumns();
        while ( allColumns.hasNext() ) {
            removeColumn( ( (SQLTableColumn) allColumns.next() ).getName().toLowerCase() );
        }
    }

    /**
     * カラムの追加
     * 
     * @param map カラムマップ
     */
    public void addColumns( ColumnMap map ) {
        Iterator allColumns = map.getAllColumns();
        while ( allColumns.hasNext() ) {
            addColumn( (SQLTableColumn) allColumns.next() );
        }
    }
}
