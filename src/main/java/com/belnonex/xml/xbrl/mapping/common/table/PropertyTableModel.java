package com.belnonex.xml.xbrl.mapping.common.table;

import com.belnonex.xml.xbrl.mapping.common.res.MappingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for property values. It contains property names and values.
 */
public class PropertyTableModel extends AbstractTableModel {

	/**
	 * Values are keyed by name and can be set for names that have no row.
	 */
	Map propertyMap		 = new TreeMap();
	/**
	 * Row order is the order given to setPropertyNames. A repeated name gives repeated rows that
	 * share one value.
	 */
	List propNameList	 = new ArrayList();

	static {

		//Register message creator
		MessageCreator.addResourceBundle(MappingCommonResourceKeys.RESOURCE_NAME,
		                                MappingCommonResourceKeys.class.getClassLoader());
	}

	/**
	 * Static initializers run in textual order, so the bundle registered above is available here;
	 * moving this array above that block would create the labels first.
	 */
	private static final String columnNames[] = {
		MessageCreator.createMessage("mappingcommon.labelPropertyName"),
		MessageCreator.createMessage("mappingcommon.labelValue")
	};

	/**
	 * @{inheritDoc}
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * @{inheritDoc}
	 */
	public int getRowCount() {
		return propNameList.size();
	}

	/**
	 * @{inheritDoc}
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		if (columnIndex == 0) {
			return getPropertyName(rowIndex);
		} else if (columnIndex == 1) {
			return getPropertyValue(rowIndex);
		}
		// Column indexes other than 0 and 1 give null.
		return null;
	}

	/**
	 * @{inheritDoc}
	 */
	public void setValueAt(Object o, int rowIndex, int columnIndex) {
		String propName = getPropertyName(rowIndex);
		// Only column 1 is editable, so an edit always sets a value, and the edited object is cast
		// to String.
		setPropertyValue(propName, (String) o);
	}

	/**
	 * Returns property name of the specified row.
	 * @param rowIndex Row number.
	 * @return Property name of the specified row number.
	 */
	public String getPropertyName(int rowIndex) {
		return (String) propNameList.get(rowIndex);
	}

	/**
	 * Returns property value of the specified row.
	 * @param rowIndex Row number.
	 * @return Property value of the specified row number.
	 */
	public String getPropertyValue(int rowIndex) {
		String name = getPropertyName(rowIndex);
		if (name == null) {
			// A name is null only if null was passed in setPropertyNames.
			return null;
		}
		return (String) propertyMap.get(name);
	}

	/**
	 * Returns property value of the specified property name.
	 * @param propName the name of the property to return.
	 * @return Property value of the property name.
	 */
	public String getPropertyValue(String propName) {
		return (String) propertyMap.get(propName);
	}

	/**
	 * Set property names, clearing all property values.
	 * @param propNames Array of property names to set.
	 */
	public void setPropertyNames(String[] propNames) {
		int i;
		propNameList.clear();
		// Values are cleared along with names, so values must be set again after this call.
		propertyMap.clear();

		for (i = 0; i < propNames.length; i++) {
			String name = propNames[i];
			propNameList.add(name);
		}
		fireTableDataChanged();
	}

	/**
	 * Set the value of the specified property.
	 * @param propName the name of the property to set.
	 * @param value the value for the specified property.
	 */
	public void setPropertyValue(String propName, String value) {
		propertyMap.put(propName, value);
		// Every row of this name shows the value.
		for (int i = 0; i < propNameList.size(); i++) {
			if (propName.equals(propNameList.get(i))) {
				fireTableRowsUpdated(i, i);
			}
		}
	}

	/**
	 * @{inheritDoc}
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * @{inheritDoc}
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 1;
	}
}
