/*
 * Defines the contract for a structured column header: rebuilding and resizing the header, gated
 * by a needToUpdate flag, hit testing for columns, block layout and single-dimension hiding
 * options, the styled sheet it draws, a shared editor view, and the Swing component to place in a
 * viewport.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.JComponent;

public interface StructuredTableColumnHeader {

    void updateHeaders();

    void updateHeaderSize();

    int getColumnCount();

    int getColumnIndexAtPoint(int x, int y);
    

    boolean isNeedToUpdate();
    
    void setNeedToUpdate(boolean needToUpdate);

    boolean isBlockHeader();

    void setBlockHeader(boolean isBlockHeader);

    StyledSheet getStyledSheet();

    boolean isHideSingleDimension();

    void setHideSingleDimension(boolean isHideSingleDimension);
    
    EditorView getEditorView();
    void setEditorView(EditorView editorView);
    
    JComponent getComponent();
}
