/*
 * Gives columns a default cell width of 240 and a helper that builds two-space indentation for
 * nested values.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column;

/**
 * 変更リポートレポートに含める情報を表す実装のための基底クラス。
 */
public abstract class ColumnBase implements Column {

    /**
     * {@inheritDoc}
     * 
     * @see com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.convert.column.Column#getWidth()
     */
    public int getWidth() {
        // Subclasses that need wider cells override this; IdentifierColumn returns 400.
        return 240;
    }

    /**
     * 指定された値だけ、インデントを追加した文字列を取得する。
     * 
     * @param step インデントの番数
     * @return インデント文字列
     */
    protected String getIndent( final int step ) {
        // Each step adds two spaces, so getIndent(2) gives four spaces. Zero or a negative step
        // gives an empty string.
        StringBuffer buf = new StringBuffer();
        for ( int i = 0; i < step; i++ ) {
            buf.append( "  " );
        }
        return buf.toString();
    }
}
