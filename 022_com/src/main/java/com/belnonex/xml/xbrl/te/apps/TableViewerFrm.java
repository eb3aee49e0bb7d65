/*
 * Declares what a table viewer window must offer: handlers for table and Z-axis combo box action
 * events, adjustment and editor-view hooks, and frame-style methods such as pack, setLocation and
 * setVisible.
 */
package com.belnonex.xml.xbrl.te.apps;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

public interface TableViewerFrm
{
    public void cmbTable_ActionPreformed( ActionEvent e ) throws Exception;
    public void cmbZAxis_ActionPreformed( ActionEvent e );
    public void adjust();
    public void setEditorView( EditorView editorView );
    public void updateTableInfoTable();
    public void dispose();
    public void pack();
    public void setIconImage(Image im);
    public Dimension getSize();
    public void setLocation(int i, int i2);
    public void setVisible(boolean visible);
}
