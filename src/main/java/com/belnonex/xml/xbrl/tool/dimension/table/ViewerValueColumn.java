package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.ValueColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;

import javax.swing.table.TableCellRenderer;

/**
 * A read-only value column: no cell can be edited, its preferred width is fixed at 100, and it
 * draws with its own renderer.
 */
public class ViewerValueColumn extends ValueColumn {
	ViewerValueTableCellRenderer renderer = new ViewerValueTableCellRenderer();
	
	public ViewerValueColumn(){
		super();
	}


	public int getPreferredWidth() {
		return 100;
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}
	
	public boolean isCellEditable(InstanceTableModel instanceTableModel, InstanceSheetValue isv){
		return false;
	}
	
	/**
	 * The editor view is passed to both the renderer and the superclass.
	 */
	public void setEditorView(EditorView editorView){
		renderer.setEditorView(editorView);
		super.setEditorView(editorView);
	}
	/**
	 * The mark manager goes only to the renderer; the superclass is not given it.
	 */
	public void setObjectMarkManager(ObjectMarkManager manager){
		renderer.setObjectMarkManager(manager);
	}
}
