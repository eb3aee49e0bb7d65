package com.belnonex.xml.xbrl.mapping.common.sheet.mark;

import java.util.ArrayList;
import java.util.List;

/**
 * Cell mark information list.
 */
public class CellMarkInfoList {

	/**
	 * Key under which CellMarkPaneDecorator stores this list; putting another list with the same
	 * ID replaces this one.
	 */
	private String categoryId;

	/**
	 * Holds only what add() puts in; get() casts each element back to CellMarkInfo.
	 */
	private List cellMarkInfos;

	/**
	 * @param categoryId Category ID.
	 */
	public CellMarkInfoList(String categoryId) {
		this.categoryId = categoryId;
		this.cellMarkInfos = new ArrayList();
	}

	/**
	 * Returns category ID.
	 * @return Category ID.
	 */
	public String getCategoryId() {
		return categoryId;
	}

	/**
	 * Returns the number of cell mark informations that this list contains.
	 * @return The number of cell mark informations that this list contains.
	 */
	public int size() {
		return cellMarkInfos.size();
	}

	/**
	 * Returns the indexed element of this list.
	 * @param index Index of the element to be returned.
	 * @return The indexed element of this list.
	 */
	public CellMarkInfo get(int index) {
		// Index must be within 0 to size() - 1.
		return (CellMarkInfo)cellMarkInfos.get(index);
	}

	/**
	 * Add specified cell mark informations.
	 * @param cellMarkInfo Cell mark informations to add.
	 */
	public void add(CellMarkInfo cellMarkInfo) {
		this.cellMarkInfos.add(cellMarkInfo);
	}

	/**
	 * Remove all of the cell mark informations in this list.
	 */
	public void clear() {
		this.cellMarkInfos.clear();
	}
}
