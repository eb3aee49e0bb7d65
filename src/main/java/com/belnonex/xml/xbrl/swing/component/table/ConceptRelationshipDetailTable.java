/*
 * Shows, in a two-column table, each distinct link role that a taxonomy element takes part in,
 * with the link kind in the first column and the role text in the second. The outer table creates
 * its private model from an ElementDecl. Both updateData and setEditorView make that model reload.
 * The model asks the element for its parent and child relationship lists for four link types in
 * turn. When an EditorView is set, role text gets a readable label in the view's language. Rows
 * are then sorted by RowData, which ranks link kinds first and role text second. Each row keeps a
 * LinkModelModel that callers reach through getLinkModelModel.
 */
package com.belnonex.xml.xbrl.swing.component.table;

import com.belnonex.xml.xbrl.swing.table.MultiLineTable;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModelModel;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table to show (inspector) properties of an element
 */
public class ConceptRelationshipDetailTable extends MultiLineTable implements EditorViewHolder, DetailSubPanel {

	/**
	 * Created once in initialize and reused afterwards; later updates refill this model instead of
	 * replacing it, so setModel runs only once.
	 */
	ConceptRelationShipDetailTableModel model;
	/**
	 * Null until setEditorView is called; while it is null, getRoleLabel returns the raw role
	 * string with no readable label.
	 */
	EditorView  editorView;
	/**
	 * Element last passed to updateData; the constructor's argument goes only to the model, so
	 * this stays null until updateData runs.
	 */
	ElementDecl elementDecl;

	public ConceptRelationshipDetailTable(ElementDecl elementDecl) {
		super();
		initialize(elementDecl);
	}

	private void initialize(ElementDecl elementDecl) {
		model = new ConceptRelationShipDetailTableModel(elementDecl);
		this.setModel(model);
		this.getTableHeader().setReorderingAllowed(false);
		// Caps the type column at 120 pixels so the multi-line role text in the value column gets
		// the rest of the width.
		this.getColumnModel().getColumn(0).setMaxWidth(120);
	}

	public void updateData(ElementDecl elementDecl) {
		this.elementDecl = elementDecl;
		// Reloads the model and fires tableDataChanged first, and only then recalculates row
		// heights, revalidates and repaints.
		model.updateData(elementDecl);
		updateRowHeights();
		this.revalidate();
		this.repaint();
	}

	public EditorView getEditorView() {
		return editorView;
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
		// Reloads with the element from the last updateData call so every role label is rebuilt
		// with this view's language and GNL setting.
		updateData(elementDecl);
	}

	/**
	 * The index is a model row in the sorted order left by loadData.
	 */
	public LinkModelModel getLinkModelModel(int index) {
		return model.getLinkModelModel(index);
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.swing.component.table.DetailSubPanel#isEmpty()
	 */
	public boolean isEmpty() {
		return getRowCount() == 0;
	}

	private class ConceptRelationShipDetailTableModel extends AbstractTableModel {

		/**
		 * Holds RowData objects; rebuilt from scratch on every loadData call.
		 */
		private List rowDataList = new ArrayList();

		public ConceptRelationShipDetailTableModel(ElementDecl elementDecl) {
			super();
			loadData(elementDecl);
		}

		private void loadData(ElementDecl elementDecl) {

			// Cleared first, so a null element leaves the table with zero rows.
			rowDataList.clear();
			if (elementDecl != null) {
			    TaxonomySet tonomySet = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();

			    // Role labels already used for the current link type. The parent and child lists
			    // of a type share this set, and it is cleared before the next type. So a role
			    // found in both lists yields only the parent row, while the same role under two
			    // link types yields two rows.
			    Set labels = new HashSet();
			    LinkModelList lmlist = null;

			    String label = null;
			    RelationLinkModel rlm= null;
				// Type 1 lists feed the rows typed "presentation". As in every pair below, the
				// parent list passes false and the child list passes true to LinkModelModel.
				lmlist =
					elementDecl.getParentRelationLinkModels(
						(short) 1,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("presentation", label, new LinkModelModel(rlm, false))
						);
					}
				}
				lmlist =
					elementDecl.getChildRelationLinkModels(
						(short) 1,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("presentation", label, new LinkModelModel(rlm, true))
						);
					}
				}

				labels.clear();
				lmlist =
					elementDecl.getParentRelationLinkModels(
						(short) 3,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("definition", label, new LinkModelModel(rlm, false))
						);
					}
				}
				lmlist =
					elementDecl.getChildRelationLinkModels(
						(short) 3,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("definition", label, new LinkModelModel(rlm, true))
						);
					}
				}
				labels.clear();
				lmlist =
					elementDecl.getParentRelationLinkModels(
						(short) 2,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("calculation", label, new LinkModelModel(rlm, false))
						);
					}
				}
				lmlist =
					elementDecl.getChildRelationLinkModels(
						(short) 2,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("calculation", label, new LinkModelModel(rlm, true))
						);
					}
				}
				labels.clear();
				lmlist =
					elementDecl.getParentRelationLinkModels(
						(short) 0,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("user", label, new LinkModelModel(rlm, false))
						);
					}
				}
				lmlist =
					elementDecl.getChildRelationLinkModels(
						(short) 0,
						RelationLink.FILTER_RESOLVING_AND_ORDERING,
						null,
						null);
				for(int i=0, n=lmlist.size(); i<n; i++) {
					rlm = (RelationLinkModel)lmlist.get(i);
					label = getRoleLabel(tonomySet, rlm.getLinkInformation().getOwnerXLinkDecl().getRole());
					if(!labels.contains(label)) {
						labels.add(label);
						rowDataList.add(
							new RowData("user", label, new LinkModelModel(rlm, true))

						);
					}
				}

				// Sorts with RowData.compareTo, so the order of the queries above does not decide
				// the final row order.
				Collections.sort(rowDataList);
			}
		}
		/**
		 * Returns the role alone unless a view is set and resolves the role to a different text.
		 * In that case it returns that text, a line break, then the role; for example, role "r1"
		 * resolved to "Assets" gives "Assets\nr1", and an unresolved or identical result gives
		 * "r1".
		 */
		private String getRoleLabel(TaxonomySet tonomySet, String role) {
			StringBuffer label = new StringBuffer();
			String elementRole = null;
			if(editorView != null) {
				elementRole = XWandSwingUtils.getXLinkRoleString(
					tonomySet,
					role,
					1,
					editorView.getLanguage(),
					editorView.isUseGNL());
				if(elementRole!=null && !elementRole.equals(role)){
					label.append(elementRole);
					label.append("\n");
				}
			}

			label.append(role);

			return label.toString();
		}

		public void updateData(ElementDecl elementDecl) {
			loadData(elementDecl);
			// Tells the JTable that every row may have changed, since both the row count and the
			// contents are replaced.
			fireTableDataChanged();
		}

		public int getRowCount() {
			return rowDataList.size();
		}

		public int getColumnCount() {
			return 2;
		}
		private RowData getRowData(int rowIndex) {
			return (RowData)rowDataList.get(rowIndex);
		}
		public LinkModelModel getLinkModelModel(int rowIndex) {
			return RowData.getLinkModelModel(getRowData(rowIndex));
		}

		public String getColumnName(int columnIndex) {
			if(columnIndex == 0)
				return "type";
			else
				return "value";
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			RowData rowData = getRowData(rowIndex);
			if(columnIndex == 0)
				return RowData.getType(rowData);
			else
				return RowData.getValue(rowData);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the value column reports itself as editable.
			if(columnIndex == 1)
				return true;
			else
				return false;
		}

	}

	private final static class RowData implements Comparable{

		private String type, value;
		private LinkModelModel linkModelModel;

		RowData(String type, String value, LinkModelModel linkModelModel) {
			this.type = type;
			this.value = value;
			this.linkModelModel = linkModelModel;
		}

		/**
		 * Ranks presentation, then definition, then calculation, then unspecified link types. For
		 * example, a calculation row compared with a definition row returns 1, so it sorts after
		 * it. Rows of equal type, or whose own type matches none of the four constants, fall back
		 * to comparing role label text.
		 */
		public int compareTo(Object o) {
			RowData rd = (RowData)o;

			RelationLinkModel rlm1 = (RelationLinkModel)linkModelModel.getLinkModel();
			RelationLinkModel rlm2 = (RelationLinkModel)rd.linkModelModel.getLinkModel();
			short type1 = rlm1.getLink().getLinkType();
			short type2 = rlm2.getLink().getLinkType();
			// different link types are ordered 1, 3, 2, 0; otherwise sort by value
			if(type1 != type2) {
				switch(type1) {
					case Link.LINK_TYPE_UNSPECIFIED:
						return 1;
					case Link.LINK_TYPE_PRESENTATION:
						return -1;
					case Link.LINK_TYPE_CALCULATION:
						if(type2 == Link.LINK_TYPE_UNSPECIFIED)
							return -1;
						else
							return 1;
					case Link.LINK_TYPE_DEFINITION:
						if(type2 == Link.LINK_TYPE_PRESENTATION)
							return 1;
						else
							return -1;
				}
			}
			return value.compareTo(rd.value);
		}

		static LinkModelModel getLinkModelModel(RowData rowData){
			return rowData.linkModelModel;
		}
		static String getType(RowData rowData) {
			return rowData.type;
		}
		static String getValue(RowData rowData) {
			return rowData.value;
		}

	}

}
