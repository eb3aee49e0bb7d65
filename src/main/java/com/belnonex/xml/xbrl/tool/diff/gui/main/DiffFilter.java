/*
 * Holds the currently selected diff filter as a short code, which starts at ALL. It also keeps
 * seven localized labels, loaded once when the class is initialized.
 */
package com.belnonex.xml.xbrl.tool.diff.gui.main;

import com.belnonex.xml.xbrl.tool.diff.engine.ResourceBundller;

import java.util.ResourceBundle;

public class DiffFilter {
	/**
	 * Must stay declared before diffTypes: static fields are initialized in text order, so moving
	 * it below would leave it null while the array is built. A missing key throws during class
	 * initialization.
	 */
	private static ResourceBundle m_res = ResourceBundller.getCurrentResourcebundle();

	public static final String[] diffTypes = new String[]{
		m_res.getString("KEY007001"),
		m_res.getString("KEY007002"),
		m_res.getString("KEY007003"),
		m_res.getString("KEY007004"),
		m_res.getString("KEY007005"),
		m_res.getString("KEY007006"),
		m_res.getString("KEY007007")};

	public static final short ALL            = 0;
	public static final short MATCH          = 1;
	public static final short DIFFERENT      = 2;
	public static final short CONTENT        = 3;
	public static final short FROM_ONLY      = 4;
	public static final short TO_ONLY        = 5;
	public static final short FROM_OR_TO_ONLY= 6;

	private short selectedFilterType = ALL;

	/**
	 * There is no range check: any short is stored exactly as given.
	 */
	public void setFilterType(short type) {
		selectedFilterType = type;
	}

	public short getFilterType() {
		return selectedFilterType;
	}
}
