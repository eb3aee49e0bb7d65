/*
 * Lists the footnotes attached to an instance item as rows of a two-column table: a header built
 * from the locator role and footnote language, and the footnote body as text. The private model
 * reads the footnote link of the item's owning instance in loadData. It fills two parallel arrays
 * whose shared length is the row count. updateData reloads them and tells the table to refresh.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import javax.swing.table.AbstractTableModel;

/**
 * Table to show (inspector) properties of an element
 */
public class FootnoteDetailTable extends MultiLineTable implements DetailSubPanel {

	FootnoteDetailTableModel model;

	public FootnoteDetailTable(UserElement userElement) {
		super();
		initialize(userElement);
	}

	private void initialize(UserElement userElement) {
		model = new FootnoteDetailTableModel(userElement);
		this.setModel(model);
		this.getTableHeader().setReorderingAllowed(false);
		// Default height for every row before updateData calls updateRowHeights.
		this.setRowHeight(80);
		this.getColumnModel().getColumn(0).setMaxWidth(120);
	}

	public void updateData(UserElement elementdata) {
		model.updateData(elementdata);
		updateRowHeights();
		this.revalidate();
		this.repaint();
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.component.table.DetailSubPanel#isEmpty()
	 */
	public boolean isEmpty() {
		return getRowCount() == 0;
	}

	private class FootnoteDetailTableModel extends AbstractTableModel {

		/**
		 * Parallel arrays indexed by row; loadData always gives them the same length, and
		 * getRowCount reads headerColumn's.
		 */
		private String[] headerColumn = new String[0];
		private String[] valueColumn	= new String[0];

		public FootnoteDetailTableModel(UserElement userElement) {
			super();
			loadData(userElement);
		}

		private void loadData(UserElement userElement) {
			// Only an Item is read; null or any other UserElement yields zero rows.
			if(userElement != null && userElement instanceof Item) {
				Item item = (Item) userElement;
				LinkModelList ilst = item.getOwnerInstance().getFootnoteLink().getResourceModels(
					item, ResourceLink.FILTER_RESOLVING_AND_ORDERING, null, null);
				int size = ilst.size();
				headerColumn = new String[size];
				valueColumn	= new String[size];
				for(int i=0; i < size; i++){
					ResourceLinkModel relk = (ResourceLinkModel) ilst.get(i);
					LinkInformation linfo = relk.getLinkInformation();

					Footnote footnote = (Footnote)relk.getResource();
					Locator locator = linfo.getDestLocator();
					// Concatenation turns a null role into the text "null" instead of failing.
					String role = "" + locator.getRole();


			    	// Keeps the text after the last slash, or the whole role when there is no
			    	// slash, since lastIndexOf then gives -1. For example, role "a/b/c" with
			    	// language "en" gives "c", a line break, then " (en)".
			    	int pos = role.lastIndexOf('/');
			    	String header = role.substring(pos + 1) + "\n (" +
							footnote.getLanguage() + ')';
					String value  = footnote.getFootnoteElementsAsString();

					headerColumn[i] = header;
					valueColumn[i] 	= value;

				}
			}
			else {
				headerColumn = new String[0];
				valueColumn  = new String[0];
			}
		}

		public void updateData(UserElement userElement) {
			loadData(userElement);
			fireTableDataChanged();
		}

		public int getRowCount() {
			return headerColumn.length;
		}
		public int getColumnCount() {
			return 2;
		}
		public String getColumnName(int columnIndex) {
			if(columnIndex == 0)
				return "type";
			else
				return "value";

		}
		public Object getValueAt(int rowIndex, int columnIndex) {
			if(columnIndex == 0)
				return headerColumn[rowIndex];
			else
				return valueColumn[rowIndex];
		}
		/**
		 * Only the value column reports itself as editable; setValueAt is not overridden, so
		 * AbstractTableModel's empty default applies.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if(columnIndex == 1)
				return true;
			else
				return false;
		}


	}

}
