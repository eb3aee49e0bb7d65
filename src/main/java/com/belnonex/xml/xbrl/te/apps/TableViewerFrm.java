/*
 * Declares what a table viewer window must offer: handlers for the table and Z-axis combo boxes,
 * refresh of its table-info and viewer panes, binding to an EditorView, and the usual window calls
 * for sizing, placing, showing and disposing.
 */
package com.belnonex.xml.xbrl.te.apps;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

public interface TableViewerFrm 
{
	public void cmbTable_ActionPreformed(ActionEvent e)  throws Exception;
    public void cmbZAxis_ActionPreformed(ActionEvent e);
    
	public void adjust();
	public void setEditorView(EditorView editorView);
	public void updateTableInfoTable();
	public void updateTableViewerPane()  throws Exception;
	public void dispose();
	public void pack();
	public void setIconImage(Image image);
	public Dimension getSize();
	public void setLocation(int x, int y);
	public void setVisible(boolean flag);
	
}
