/*
 * Declares read access to a cell block's start row, start column and sizes.
 */
package com.belnonex.xml.xbrl.mappingeditor.sheet.component;

public interface SheetLocationInfo {

    public int getRow();

    public int getColumn();

    public int getRowSize();

    public int getColumnSize();
}
