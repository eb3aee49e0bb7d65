/*
 * Table model presenting a list of GenericLabelInfo as four read-only columns: message, type, role
 * and language. The type and role cells are translated through the current message-type manager,
 * falling back to the file-name part of the arcrole or role URI. The list is held and returned by
 * reference, so callers that change it must call setLabelInfoList or otherwise cause a change
 * event.
 */
package com.belnonex.xml.xbrl.tool.formula.panel.assertionmessage;

import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.AssertionMessageTypeManager;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * AssertionMessageTableModel class.<br>
 */
public class AssertionMessageTableModel extends AbstractTableModel {
    static {
    	// This static block runs before the COLUMN_NAMES initializer below, since static
    	// initializers run in textual order, so the column titles resolve from this bundle.
    	MessageCreator.addResourceBundle(
			FormulaEditorResourceKeys.RESOURCE_NAME, 
			AssertionMessageTableModel.class.getClassLoader());
    }
    
	/**
	 * column names
	 */
	private static String[] COLUMN_NAMES = {
		MessageCreator.createMessage("formulaEditor.labelMessage"), 
		MessageCreator.createMessage("formulaEditor.labelType"), 
		MessageCreator.createMessage("formulaEditor.labelRole"), 
		MessageCreator.createMessage("formulaEditor.labelLanguage")};

	/**
	 * list of GenericLabelInfo
	 */	
	private List labelInfoList = new ArrayList();
	
	/**
	 * AssertionMessageTypeManager
	 */
	private AssertionMessageTypeManager asTypeManager;
	
	
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public int getRowCount() {
		return labelInfoList.size();
	}

	/**
	 * Row indices are not checked; an index outside the list throws from List.get.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		GenericLabelInfo info = getGenericLabelInfo(rowIndex);
		switch (columnIndex) {
		case 0:
			return info.getLabel();
		case 1:
		{
			// The manager is null when the panel was cleared without a resource; then, or when it
			// has no label for the arcrole, the URI's file-name part is shown instead.
			String result = 
				this.asTypeManager == null ? 
						null : 
						this.asTypeManager.getLabelForArcrole(info.getArcrole());
			
			if (result == null) {
				result = URIUtils.getFileName(info.getArcrole());
			}
			
			return result;
		}
		case 2:
		{
			String result = 
				this.asTypeManager == null ? 
						null : 
						this.asTypeManager.getLabelForRole(info.getLabelRole());
			
			if (result == null) {
				result = URIUtils.getFileName(info.getLabelRole());
			}
			
			return result;
		}
		case 3:
			return info.getLanguage();
		default:
			return null;
		}
	}
	
	public GenericLabelInfo getGenericLabelInfo(int rowIndex) {
		return (GenericLabelInfo)labelInfoList.get(rowIndex);
	}

	public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * @return the labelInfoList
	 */
	public List getLabelInfoList() {
		// Returns the live list, not a copy, so changes made through it are seen by the table once
		// it is redrawn.
		return labelInfoList;
	}
	
	/**
	 * @param labelInfoList the labelInfoList to set
	 */
	public void setLabelInfoList(
			AssertionMessageTypeManager asTypeManager, List labelInfoList) {
		// Manager and list are replaced together and a full data-changed event tells the table to
		// reread every row.
		this.asTypeManager = asTypeManager;
		this.labelInfoList = labelInfoList;
		fireTableDataChanged();
	}
}
