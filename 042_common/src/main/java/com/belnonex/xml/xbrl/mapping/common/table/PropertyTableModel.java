package com.belnonex.xml.xbrl.mapping.common.table;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * The Class PropertyTableModel.
 */
public class PropertyTableModel extends AbstractTableModel {

	/**
	 * Values by property name; rows come only from propNameList, so a value whose name is not in
	 * the list is never shown. A TreeMap with natural ordering throws NullPointerException on a
	 * null key.
	 */
	Map propertyMap = new TreeMap();
	List propNameList = new ArrayList();

	private static final String[] COLUMN_NAMES;

	static {
		// The bundle must be registered before the createMessage calls below, so this order inside
		// the static block matters.
		MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME, MappingCommonResourceKeys.class
				.getClassLoader());
		COLUMN_NAMES = new String[] { MessageCreator
				.createMessage("mappingcommon.labelPropertyName"),
				MessageCreator.createMessage("mappingcommon.labelValue"), };
	}

	/* (not Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	/* (not Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return propNameList.size();
	}

	/* (not Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return getPropertyName(rowIndex);
		} else if (columnIndex == 1) {
			return getPropertyValue(rowIndex);
		}
		// getColumnCount is 2, so other indexes fall through to null.
		return null;
	}

	/* (not Javadoc)
	 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only column 1 is editable, so columnIndex is not checked; a non-String value throws
		// ClassCastException.
		setPropertyValue(getPropertyName(rowIndex), (String) aValue);
	}

	/**
	 * Gets the property name.
	 * 
	 * @param index the index
	 * @return the property name
	 */
	public String getPropertyName(int index) {
		return (String) propNameList.get(index);
	}

	/**
	 * Gets the property value.
	 * 
	 * @param index the index
	 * @return the property value
	 */
	public String getPropertyValue(int index) {
		String key = getPropertyName(index);
		// Handles a null entry in the names array passed to setPropertyNames.
		if (key == null) {
			return null;
		}
		return (String) propertyMap.get(key);
	}

	/**
	 * Gets the property value.
	 * 
	 * @param key the key
	 * @return the property value
	 */
	public String getPropertyValue(String key) {
		return (String) propertyMap.get(key);
	}

	/**
	 * Sets the property names.
	 * 
	 * @param keyList the new property names
	 */
	public void setPropertyNames(String[] keyList) {
		// Also drops every stored value, so values must be set after the names. Duplicate names
		// give duplicate rows sharing one value.
		propNameList.clear();
		propertyMap.clear();
		for (int i = 0; i < keyList.length; i++) {
			String key = keyList[i];
			propNameList.add(key);
		}
		fireTableDataChanged();
	}

	/**
	 * Sets the property value.
	 * 
	 * @param key the key
	 * @param value the value
	 */
	public void setPropertyValue(String key, String value) {
		propertyMap.put(key, value);
		// Every row of this name shows the value.
		for (int i = 0; i < propNameList.size(); i++) {
			if (key.equals(propNameList.get(i))) {
				fireTableRowsUpdated(i, i);
			}
		}
	}

	/* (not Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int index) {
		return COLUMN_NAMES[index];
	}

	/* (not Javadoc)
	 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 1;
	}
}
