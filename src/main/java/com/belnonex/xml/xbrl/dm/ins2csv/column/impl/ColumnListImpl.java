/*
 * Holds an ordered list of columns for one output row definition, together with a row-type code
 * and a group-list resolver. Index-based methods pass through to an ArrayList, so an out-of-range
 * index throws IndexOutOfBoundsException.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.column.impl;

import com.belnonex.xml.xbrl.dm.ins2csv.column.Column;
import com.belnonex.xml.xbrl.dm.ins2csv.column.ColumnList;
import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * ColumnListの標準実装クラスです。 <br>
 */
public final class ColumnListImpl implements ColumnList {

	public ColumnListImpl() {
	}

	private List m_list = new ArrayList();

	/**
	 * Zero until setRowType is called; the class gives the value no further meaning.
	 */
	private short m_rowType = 0;

	/**
	 * Null until setGroupListResolver is called.
	 */
	private GroupListResolver m_glResolver;

	// implements ColumnList

	public int size() {
		return m_list.size();
	}

	public Column get(int index) {
		// The cast relies on add accepting only Column, which keeps every element a Column.
		return (Column) m_list.get(index);
	}

	public void add(Column column) {
		m_list.add(column);
	}

	public void add(int index, Column column) {
		m_list.add(index, column);
	}

	public Column remove(int index) {
		return (Column) m_list.remove(index);
	}

	public void clear() {
		m_list.clear();
	}

	public short getRowType() {
		return m_rowType;
	}

	public void setRowType(short rowType) {
		m_rowType = rowType;
	}

	public void setGroupListResolver(GroupListResolver glResolver) {
		m_glResolver = glResolver;
	}

	public GroupListResolver getGroupListResolver() {
		return m_glResolver;
	}
}
