package com.belnonex.xml.xbrl.dm.util;

/**
 * Sheetインタフェース。
 */
public interface Sheet {
    /**
     * 行数を返す。<br>
     * 一行も値がセットされていなければ、0が返される。
     */
    int getRowCount();
    
    /**
     * 列数を返す。<br>
     * 一列も値がセットされていなければ、0が返される。
     * 
     */
    int getColumnCount();
    
    /**
     * indexで示す座標の値を返す。<br>
     * 指定座標に値がセットされていない場合、実装によるが、正常処理時には""(empty)が返る想定。<br>
     * 座標不正、入力データ不正、などの異常時のnull返却はこんなもんですべてのケースじゃないはず。
     * 注意が必要。一貫性が怪しいな。
     */
    String getValue(int row, int column);
    
    /**
     * デフォルト（getValueの""？）以外の値がセットされているか否か。
     */
    boolean isSpecifiedValue(int row, int column);
}
