/*
 * Builds a grid from values appended in order: addValue fills the current row, creating and
 * registering it on first use, and nextRow closes it so the next value starts a new row. Rows may
 * differ in length, and reads past a row's length or past the last row return null.
 */
package com.belnonex.xml.xbrl.dm.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 明示的な型制約のないSheet実装クラス。<p>
 * addValueを使い、座標を意識せず順次値をセットする。<br>
 * 改行処理が必要な場合はnextRow()を追加呼び出しする。<br>
 */
public final class SequentialSheet implements Sheet {
    
    //冗長処理部分は、ArrayListのメリットを殺してる、ともいえる。
    List rowList;
    List curRow;
    /**
     * Widest row seen so far; removeRow does not lower it.
     */
    int columnSize = 0;
    
    public SequentialSheet() {
        rowList = new ArrayList();
    } 
    
    /**
     * シーケンシャルに値を追加する。
     */
    public void addValue(String value) {
        if (curRow == null) {
            curRow = new ArrayList();
            rowList.add(curRow);
        }
        curRow.add(value);
        if (columnSize < curRow.size()) {
            columnSize = curRow.size();
        }
    }
    
    /**
     * 改行処理。
     */
    public void nextRow() {
        // With no current row, as after a line with no values, an empty row is still added so each
        // nextRow call accounts for one row.
        if (curRow == null) {
            //呼び出し順序によっては処理される。
            curRow = new ArrayList(); 
            rowList.add(curRow);
        }
        curRow = null;
    }
    
    /**
     * 行数を返す。<br>
     * 一行も値がセットされていなければ、0が返される。
     */
    public int getRowCount() {
        return rowList.size();
    }
    
    /**
     * 列数を返す。<br>
     * 一列も値がセットされていなければ、0が返される。
     * 
     */
    public int getColumnCount() {
        return columnSize;
    }
    
    /**
     * 指定された座標の値を返す。<br>
     * 指定座標に値がセットされていない場合、nullが返る。<br>
     * 座標不正、などの異常時のnull返却はこんなもんですべてのケースじゃないはず。
     * 注意が必要。一貫性が怪しいな。
     */
    public String getValue(int row, int column) {
        // Only upper bounds are checked; a negative index reaches List.get and throws
        // IndexOutOfBoundsException.
        if (row >= rowList.size()) return null;
        List curRow = (List)rowList.get(row);
        if (column >= curRow.size()) return null;
        return (String)curRow.get(column);
    }
    
    /**
     * デフォルト（getValueのnull返却）以外の値がセットされているか否か。
     */
    public boolean isSpecifiedValue(int row, int column) {
        if (row >= rowList.size()) return false;
        List curRow = (List)rowList.get(row);
        if (column >= curRow.size()) return false;
        return true;
    }
    
    /**
     * 行を削除する。
     */
    public void removeRow(int row) {
        rowList.remove(row);
    }
}
