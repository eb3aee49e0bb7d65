package com.belnonex.xml.xbrl.tool.dimension.swing;

import com.belnonex.xml.xbrl.swing.grid.StyledSheet;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.header.StructuredHeaderSheet;

import javax.swing.JComponent;

/**
 * Contract for a row header built from structured headers; it mirrors the column header operations
 * and adds access to the header sheet and to the Swing component that shows the header.
 */
public interface StructuredTableRowHeader {
    /**
     * Updates the headers.
     */
    public void updateHeaders();

    /**
     * Updates the size of the headers.
     */
    public void updateHeaderSize();

    /**
     * Gets the index of the column at the specified location.
     *
     * @param x
     *            Horizontal value of the location.
     * @param y
     *            Vertical value of the location.
     * @return The index of the column or -1 if the header is out of range.
     */
    public int getColumnIndexAtPoint(int x, int y);

    /**
     * Returns if this header needs to be updated.
     *
     * @return If this header needs to be updated.
     */
    public boolean isNeedToUpdate();

    /**
     * Sets if this header needs to be updated.
     *
     * @param updated
     *            If true, this header is updated as soon as possible.
     */
    public void setNeedToUpdate(boolean updated);

    /**
     * Gets the block header.
     *
     * @return If true, hierarchy of the header is rendered as block style,
     *         otherwise indent style.
     */
    public boolean isBlockHeader();

    /**
     * Sets the block header.
     *
     * @param blockHeader
     *            If true, hierarchy of the header is rendered as block style,
     *            otherwise indent style.
     */
    public void setBlockHeader(boolean blockHeader);

    /**
     * The styled sheet of this header.
     *
     * @return A StyledSheet.
     */
    public StyledSheet getStyledSheet();

    /**
     * Returns whether any single dimension is hidden in the header.
     */
    public boolean isHideSingleDimension();

    /**
     * If true, any single dimension is hidden in the header.
     */
    public void setHideSingleDimension(boolean hide);

    /**
     *
     * @return The current editor view.
     */
    public EditorView getEditorView();

    /**
     * Sets the value of EditorView mode.
     *
     * @param editorView
     *            An EditorView.
     */
    public void setEditorView(EditorView editorView);

    /**
     * @return The header sheet of this header.
     */
    public StructuredHeaderSheet getHeaderSheet();

    /**
     * @return The component of this header.
     */
    public JComponent getComponent();
}
