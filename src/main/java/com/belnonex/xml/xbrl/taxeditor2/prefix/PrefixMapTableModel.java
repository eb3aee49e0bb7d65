/*
 * Table model that holds one document's namespace-to-prefix rows as a list of PrefixMapValue
 * pairs, with the prefix in column 0 and the URI in column 1. setDocument loads the rows and sorts
 * them by prefix, and addPrefixMap and removePrefixMap change them while firing row events. The
 * contains methods let callers avoid duplicate rows. A global flag makes every cell read-only, and
 * a set of locked namespace URIs makes each row holding such a URI read-only in both columns.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PrefixMapTableModel extends AbstractTableModel
{
	static{
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}


	private List prefixList;

	/**
	 * Locked namespace URIs, matched against each row's current uri; setDocument does not clear
	 * them.
	 */
	private HashSet m_ueNsURISet;

	private boolean editable = true;

	public PrefixMapTableModel()
	{
		prefixList = new ArrayList();
		m_ueNsURISet = new HashSet();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public int getRowCount()
	{
		return prefixList.size();
	}

	public Object getValueAt(int row, int column)
	{
		PrefixMapValue value = (PrefixMapValue)prefixList.get(row);
		// Every column other than 0 yields the URI.
		return (column == 0)? value.prefix:value.uri;
	}

	private static final String[]COLUMN_NAMES={
		MessageCreator.createMessage("taxeditor.panel.prefixTitle"),
		MessageCreator.createMessage("taxeditor.panel.nsURITitle")
	};

	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}

	public boolean isCellEditable(int row, int column)
	{
		if( !editable )
			return false;
		/// If the NamespaceURI of this row is un-editable, this cell should be un-editable
		String nsURI = ((PrefixMapValue)prefixList.get(row)).uri;
		return !m_ueNsURISet.contains(nsURI);
	}

	public void setValueAt(Object value, int row, int column)
	{
		PrefixMapValue prefixValue = (PrefixMapValue)prefixList.get(row);
		if(column == 0)
		{
			prefixValue.prefix = (String)value;
		}else{
			prefixValue.uri = (String)value;
		}
	}

	public String getPrefix(int row)
	{
		return (String)getValueAt(row, 0);
	}

	public String getNamepaceURI(int row)
	{
		return (String)getValueAt(row, 1);
	}

	public String[] getPrefixes()
	{
		String[] prefixes = new String[this.getRowCount()];
		for(int i = 0, count = this.getRowCount(); i < count; i++)
		{
			prefixes[i] = this.getPrefix(i);
		}

		return prefixes;
	}

	public String[] getNamespaceURIs()
	{
		String[] nsURIs = new String[this.getRowCount()];
		for(int i = 0, count = this.getRowCount(); i < count; i++)
		{
			nsURIs[i] = this.getNamepaceURI(i);
		}
		return nsURIs;
	}

	public boolean containsPrefix(String prefix)
	{
		// A null prefix and an empty one count as equal, matching PrefixMapValue, which turns a
		// null prefix into the empty string.
		if(prefix == null) prefix = "";
		for(int i = 0, count = this.getRowCount(); i < count; i++)
		{
			String prefixTarget = this.getPrefix(i);
			if(prefixTarget == null) prefixTarget = "";
			if(prefixTarget.equals(prefix)) return true;
		}
		return false;
	}
	public boolean containsNamespaceURI(String nsURI)
	{
		for(int i = 0, count = this.getRowCount(); i < count; i++)
		{
			String uri = this.getNamepaceURI(i);
			// Unlike containsPrefix, this does not normalise null: a null nsURI matches no row
			// that has a non-null uri.
			if(uri.equals(nsURI)) return true;
		}
		return false;
	}

	public void setDocument(XBRLDocument xbrlDoc)
	{
		prefixList.clear();

		if(xbrlDoc != null)
		{
			PrefixMapValue pMapValue;
			Enumeration uriEnum = xbrlDoc.getNamespaceURIs();
			while(uriEnum.hasMoreElements())
			{
				String uri = (String)uriEnum.nextElement();
				String prefix = xbrlDoc.getNamespacePrefix(uri);
				pMapValue = new PrefixMapValue(uri, prefix);
				prefixList.add(pMapValue);
			}
		}

		// Rows are ordered by prefix alone: xsd, link and an empty prefix become empty, link, xsd.
		// Rows appended later by addPrefixMap stay at the end, unsorted.
		Collections.sort(prefixList);
		fireTableDataChanged();
	}

	public void removePrefixMap(int removeRowIndex)
	{
		// ArrayList.remove throws for an index out of range; rows built by this model are never
		// null, so the deletion event fires for each removal.
		if(prefixList.remove(removeRowIndex) != null)
		{
			this.fireTableRowsDeleted(removeRowIndex, removeRowIndex);
		}
	}

	public void addPrefixMap(String namespaceURI, String prefix)
	{
		int insertRowIndex = prefixList.size();
		PrefixMapValue prefixValue = new PrefixMapValue(namespaceURI, prefix);
		prefixList.add(prefixValue);
		this.fireTableRowsInserted(insertRowIndex, insertRowIndex);
	}

	/**
	 *  Add a un-editable namespace URI String to this PrefixMapTableModel.
	 *  That un-editable namespace URI String cannot be edited from the table.
	 *
	 *  Return true if the un-editable setting is successfully set.
	 **/
	public boolean addUnEditableNamespaceURI(String namespaceURI)
	{
		// HashSet.add returns false when the URI is already locked.
		return m_ueNsURISet.add(namespaceURI);
	}
	/**
	 *  Remove a un-editable namespace URI String to this PrefixMapTableModel.
	 *
	 *  Return true if the specified un-editable namespace URI string is removed.
	 **/
	public boolean removeUnEditableNamespaceURI(String namespaceURI)
	{
		return m_ueNsURISet.remove(namespaceURI);
	}

	/**
	 *  Return iterator of unEditableNamespaceURIs
	 **/
	public Iterator getUnEditableNamespaceURIs()
	{
		return m_ueNsURISet.iterator();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Mutable row pair, changed in place by setValueAt and ordered by prefix only.
	 */
	private static class PrefixMapValue implements Comparable
	{
		String uri, prefix;
		PrefixMapValue(String uri, String prefix)
		{
			this.uri = uri;
			this.prefix = prefix;

			// A null prefix becomes empty so that rows never enter the list with a null prefix.
			if(this.prefix == null)
				this.prefix = "";
		}

		public int compareTo(Object other_)
		{
			PrefixMapValue pValue = (PrefixMapValue)other_;
			return prefix.compareTo(pValue.prefix);
		}
	}
}
