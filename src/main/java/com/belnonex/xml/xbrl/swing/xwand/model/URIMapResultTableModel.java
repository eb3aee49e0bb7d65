/*
 * Keeps URI mappings as read-only table rows. Each addURI call appends two rows, a "From" row and
 * a "To" row, holding the unescaped URIs, and getData copies the stored pairs into a two-column
 * array for the base model to show.
 */
package com.belnonex.xml.xbrl.swing.xwand.model;

import com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model to display URI mappings as From/To rows.
 *  
 *
 */
public class URIMapResultTableModel extends FixedSizeTableModel {
	private static final String[] COLUMN_NAMES = {"-", "URI"};
	private List m_uriList;

	/**
	 * Constructor.
	 */
	public URIMapResultTableModel() {
		m_uriList = new ArrayList();
		setEditable(false);
	}
	
	/**
	 * Pairs stay next to each other, so row 2k is always a From and row 2k+1 its To. No table
	 * event is fired here.
	 */
	public void addURI(String fromURI, String toURI) {
		m_uriList.add(new String[] { "From", URIUtils.getUnescapedSystemId(fromURI) });
		m_uriList.add(new String[] { "To", URIUtils.getUnescapedSystemId(toURI) });
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel#getColumnNames()
	 */
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel#getData()
	 */
	protected Object[][] getData() {
		String[][] data = new String[m_uriList.size()][];
		int n = m_uriList.size();
		for (int i = 0; i < n; i++) {
			data[i] = (String[])m_uriList.get(i);
		}
		return data;
	}

}
