package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class CellMarkInfoList.
 */
public class CellMarkInfoList {

	/**
	 * Key under which CellMarkPaneDecorator.putCellMarks stores this list; putting another list
	 * with the same id replaces this one.
	 */
	private String categoryId;

	/**
	 * Holds CellMarkInfo entries in insertion order; get casts each back.
	 */
	private List list;

	/**
	 * Instantiates a new cell mark info list.
	 * 
	 * @param categoryId the category id
	 */
	public CellMarkInfoList(String categoryId) {
		this.categoryId = categoryId;
		this.list = new ArrayList();
	}

	/**
	 * Gets the category id.
	 * 
	 * @return the category id
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * Size.
	 * 
	 * @return the int
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Gets the.
	 * 
	 * @param index the index
	 * @return the cell mark info
	 */
	public CellMarkInfo get(int index) {
		return (CellMarkInfo) list.get(index);
	}

	/**
	 * Adds the.
	 * 
	 * @param info the info
	 */
	public void add(CellMarkInfo info) {
		list.add(info);
	}

	/**
	 * Clear.
	 */
	public void clear() {
		list.clear();
	}

}
