package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.list.ListItemSelectionStrategy;
import com.belnonex.xml.xbrl.swing.list.ListSelectionPanel;
import com.belnonex.xml.xbrl.swing.treetable.JTreeTable;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.RoleResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.UserRelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkColumnBase;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column.LinkSystemIdColumn;
import com.belnonex.xml.xbrl.taxeditor2.model.DisplayOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.transfer.LinkTreeTableTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandExecutor;
import com.belnonex.xml.xbrl.taxeditor2.util.SequenceCommandSupporter;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreeNode;

public abstract class LinkEditorPane
	extends AbstractEditorPane
	implements
		ModelSelectionListener,
		ModelEventListener,
		SequenceCommandExecutor {

	private static final String[][] labelPairs;

	private static final String[][] standardRoles;

	private static final int defaultWidth;

	protected LinkOperator m_linkOperator;
	protected LinkTreeTablePanel m_treePanel;
	protected JTreeTable m_treeTable;

	protected JComboBox m_cmbXLinkRole;
	protected JComboBox m_cmbArcrole;
	protected ActionListener m_arcroleListener;

	private JButton actionButton;
	private JButton columnDeselectButton;
	private ListSelectionPanel columnSelectionPanel;
	private JPanel columnSettingPanel;
	private JButton columnSettingButton;
	private JButton itemSelectionButton;
	private JButton cancelButton;

	private JLabel xlinkRoleCountLabel;

	protected TaxonomyEditability m_editability;

	private JPopupMenu columnPopupMenu;
	private DefaultCheckBoxMenuItemInfo checkBoxMenuInfo;
	private DefaultCheckBoxMenuItemInfo displayedColumnsMenuInfo;
	private JMenuItem columnFilterSettingItem;

	private JToggleButton toggleButton;

	private LinkModel linkModel;
	private ElementDeclModel elementDeclModel;
	private ElementDeclModel notShowingElementDeclModel;
	private DisplayOptionModel displayOptionModel;
	private FileOptionModel fileOptionModel;
	protected RoleExtractor m_roleExtractor = new RoleExtractor();
	private List selectedColumns;
	private List defaultColumns;
	// columns that always stay selected and cannot be moved between the lists
	private List columnCandidates;
	private LinkColumnBase linkColumn;
	private int firstColumnIndex;
	private int columnIndex;
	private int dialogFlags;
	private RoleResolveFunction roleResolveFunction;
	private UserLinkNameResolveFunction userLinkNameResolveFunction;
	private SequenceCommandSupporter sequenceCommandSupporter;
	private boolean dragAndDropEnabled = true;

	protected void updateArcroleCandidates() {
	    TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
	    // With no taxonomy set, the combo keeps its current items.
	    if (taxonomySet == null) {
	        return;
	    }
	    // The listener is detached while the items are rebuilt, so that removeAllItems and addItem
	    // do not trigger display updates. It is reattached at the end.
	    m_cmbArcrole.removeActionListener(m_arcroleListener);
	    Object selectedItem = m_cmbArcrole.getSelectedItem();
	    m_cmbArcrole.removeAllItems();
	    // The empty first entry stands for no arcrole filter. updateArcroleDisplay passes null for
	    // it.
	    m_cmbArcrole.addItem("");
	    m_roleExtractor.loadXLinkRoles(taxonomySet, getLinkbaseType());
	    List list = sortListByRenderer(m_roleExtractor.getArcroles(getLinkbaseType()), m_cmbArcrole);
	    for (int i = 0; i < list.size(); i++) {
	        String arcrole = (String)list.get(i);
	        m_cmbArcrole.addItem(arcrole);
	    }
	    if (selectedItem != null) {
	        if (SwingUtils.contains(m_cmbArcrole, selectedItem)) {
	            m_cmbArcrole.setSelectedItem(selectedItem);
	        } else {
	            m_cmbArcrole.addItem(selectedItem);
	            m_cmbArcrole.setSelectedItem(selectedItem);
	        }
	    }
	    m_cmbArcrole.addActionListener(m_arcroleListener);
	}

	private List sortListByRenderer(List list, JComboBox box) {
	    return XWandSwingUtils.sortListItems(list, box.getRenderer());
	}

	protected void updateXLinkRoleCount() {
		int count = 0;
		TreeNode rootTreeNode = m_treePanel.getLinkRootTreeNode();
		// Counts only the direct children of the root node.
		count = rootTreeNode.getChildCount();
		xlinkRoleCountLabel.setText(MessageCreator.createMessage("taxeditor.panel.xlinkRoleCounter",
			new Object[]{String.valueOf(count)}));
	}

	private void updateXLinkRoleDisplay() {
		String selectedItem = ((String)m_cmbXLinkRole.getSelectedItem());
		// An empty selection is passed on as null.
		if (selectedItem.length() == 0) {
			m_treePanel.setDisplayXLinkRole(null);
		} else {
			m_treePanel.setDisplayXLinkRole(selectedItem);
		}
		updateTree();
	}

	private void updateArcroleDisplay() {
	    String selectedItem = (String)m_cmbArcrole.getSelectedItem();
	    if (selectedItem.length() == 0) {
	        m_treePanel.setDisplayArcrole(null);
	    } else {
	        m_treePanel.setDisplayArcrole(selectedItem);
	    }
	    updateTree();
	}

	private void addSelectedValue(ListSelectionPanel panel, Object value) {
		// Fixed columns are never moved between the lists.
		if (columnCandidates.contains(value)) {
			return;
		}
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.add(value);
		unselectedValues.remove(value);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		// Selects the moved column in its new list and scrolls to it.
		panel.getSelectedListComponent().getListComponent().setSelectedValue(value, true);
	}

	private void removeSelectedValue(ListSelectionPanel panel, Object value) {
		if (columnCandidates.contains(value)) {
			return;
		}
		List values = panel.getValues();
		List unselectedValues = panel.getUnselectedValues();
		values.remove(value);
		unselectedValues.add(value);
		panel.setValues(values);
		panel.setUnselectedValues(unselectedValues);
		panel.getUnselectedListComponent().setSelectedValue(value, true);
	}

	/**
	 * The column argument is not used; only the xlink role count is refreshed.
	 */
	private void onColumnValuesChanged(LinkColumnBase column) {
		updateXLinkRoleCount();
	}

	private void editSelectedColumnValues() {
		JList listComponent = this.columnSelectionPanel.getSelectedListComponent().getListComponent();
		Object value = listComponent.getSelectedValue();
		if (value instanceof LinkColumnBase) {
			LinkColumnBase column = (LinkColumnBase) value;
			// Columns whose value selection type is 0 open no dialog.
			if (column.getValueSelectionType() != 0) {
				// The count is refreshed only when the dialog returns true.
				if (this.m_treePanel.showValueSelectionDialog(listComponent, column, 0, 0)) {
					onColumnValuesChanged(column);
				}
			}
		}
	}

	private void editSystemIdColumnValues() {
		LinkSystemIdColumn column = findSystemIdColumn();
		if (column != null) {
			if (this.m_treePanel.showValueSelectionDialog(getRootWindow(), column,
				0, 0)) {
				onColumnValuesChanged(column);
			}
		}
	}

	/**
	 * Returns the first system id column in the selected list, or null when that column is not
	 * currently selected.
	 */
	private LinkSystemIdColumn findSystemIdColumn() {
		ListModel model = this.columnSelectionPanel.getSelectedListComponent().getListComponent().getModel();
		int size = model.getSize();
		for (int i = 0; i < size; ++i) {
			if (model.getElementAt(i) instanceof LinkSystemIdColumn) {
				return (LinkSystemIdColumn)model.getElementAt(i);
			}
		}
		return null;
	}

	private void editHeaderColumnValues() {
		// Does nothing unless a header column has been recorded.
		if (this.linkColumn != null) {
			JTableHeader tableHeader = this.m_treeTable.getTableHeader();
			if (this.m_treePanel.showValueSelectionDialog(tableHeader, linkColumn, firstColumnIndex, columnIndex)) {
				onColumnValuesChanged(linkColumn);
			}
		}
	}

	private void updateValueEditButton() {
		// Starts disabled. It is enabled only when the selected entry is a column with a value
		// selection dialog available.
		this.cancelButton.setEnabled(false);
		JList listComponent = this.columnSelectionPanel.getSelectedListComponent().getListComponent();
		Object value = listComponent.getSelectedValue();
		if (value instanceof LinkColumnBase) {
			LinkColumnBase column = (LinkColumnBase) value;
			if (this.m_treePanel.isValueSelectionDialogAvailable(column)) {
				this.cancelButton.setEnabled(true);
			}
		}
	}

	private void updateSystemIdEditButton() {
		LinkSystemIdColumn column = findSystemIdColumn();
		// Disabled when the system id column is not among the selected columns.
		if (column != null && this.m_treePanel.isValueSelectionDialogAvailable(column)) {
			this.itemSelectionButton.setEnabled(true);
		} else {
			this.itemSelectionButton.setEnabled(false);
		}
	}

	// Whether the node is a target of the kinds of links selected by the flags
	private boolean acceptsNode(TreeNode treeNode, boolean relation, boolean relationLinkRole,
		boolean resourceLinkRole, boolean referenceLink, boolean resourceLink,
		boolean userRelationLink, boolean userRelationLinkRole) {

		// Relation-link nodes match on either relation flag. Resource-link-role nodes match on
		// relation or resourceLinkRole. User relation link role nodes match on resourceLink,
		// userRelationLink or userRelationLinkRole. Reference link nodes match only when they have
		// no resolved link information or that information is editable.
		if (((relation || relationLinkRole) && (
			(treeNode instanceof RelationLinkTreeNode) || (treeNode instanceof RelationLinkRoleTreeNode) ||
			(treeNode instanceof RelationLinkRootTreeNode))) ||
			(resourceLink && ((treeNode instanceof LinkRootTreeNode) || (treeNode instanceof UserRelationLinkRoleTreeNode))) ||
			(userRelationLink && (treeNode instanceof UserRelationLinkRoleTreeNode)) ||
			(userRelationLinkRole && (treeNode instanceof UserRelationLinkRoleTreeNode)) ||
			((relation || resourceLinkRole) && ((treeNode instanceof ResourceLinkRoleTreeNode) ||
			(treeNode instanceof ResourceLinkRootTreeNode))) ||
			(referenceLink && (treeNode instanceof ReferenceLinkTreeNode) && (
			(((ReferenceLinkTreeNode)treeNode).getResolvedLinkInformation() == null) ||
			(m_editability.isEditable(((ReferenceLinkTreeNode)treeNode).getResolvedLinkInformation()))))) {
			return true;
		}
		return false;
	}

	private class LinkTreeTableTransferHandlerEx extends LinkTreeTableTransferHandler {
		///////////////////////////////////////////////////////////////////////
		// フィールド
		///////////////////////////////////////////////////////////////////////
		protected boolean m_enabled = true;
	}

	private class TableColumnSelectionListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Every list entry must be a TreeTableColumn, or this cast fails.
			TreeTableColumn column = (TreeTableColumn) value;
			label.setText(column.getColumnName());
			// Fixed columns are greyed unless selected, so they read as not movable.
			if (!isSelected && columnCandidates.contains(column)) {
				label.setForeground(Color.LIGHT_GRAY);
			}
			return label;
		}
	}

	private class MyListSelectionPanel extends ListSelectionPanel {

		public MyListSelectionPanel() {
			super();
		}

		public MyListSelectionPanel(ListItemSelectionStrategy listItemSelectionStrategy) {
			super(listItemSelectionStrategy);
		}

		protected void updateButtons() {
			updateRemoveButton();
			updateAddButton();
		}

		private void updateRemoveButton() {
			Object[] selectedValues = getSelectedListComponent().getListComponent().getSelectedValues();
			// The button stays enabled if at least one selected value is not fixed. An empty
			// selection leaves it disabled.
			setRemoveButtonEnabled(false);
			for (int i = 0; i < selectedValues.length; ++i) {
				Object value = selectedValues[i];
				if (!columnCandidates.contains(value)) {
					setRemoveButtonEnabled(true);
				}
			}
		}

		private void updateAddButton() {
			Object[] selectedValues = getUnselectedListComponent().getSelectedValues();
			// Same rule as the remove button, applied to the unselected list.
			setAddButtonEnabled(false);
			for (int i = 0; i < selectedValues.length; ++i) {
				Object value = selectedValues[i];
				if (!columnCandidates.contains(value)) {
					setAddButtonEnabled(true);
				}
			}
		}
	}

	private class SharedProperty implements ConfigurableComponent {

		public void loadProperties(int version, ConfigProperties prop) {
			try {
				if (checkBoxMenuInfo != null) {
					// A missing key leaves the current check state unchanged. An exception skips
					// the remaining keys.
					if (prop.getProperty("selRelatedLinks") != null) {
						checkBoxMenuInfo.setState(prop.getPropertyAsBoolean("selRelatedLinks"));
					}
				}
				if (displayedColumnsMenuInfo != null) {
					if (prop.getProperty("selRelatedElems") != null) {
						displayedColumnsMenuInfo.setState(prop.getPropertyAsBoolean("selRelatedElems"));
					}
				}
			} catch (Exception e) {
			}
		}

		public void saveProperties(int version, ConfigProperties prop) {
			if (checkBoxMenuInfo != null) {
				prop.setProperty("selRelatedLinks", (checkBoxMenuInfo.getState()));
			}
			if (displayedColumnsMenuInfo != null) {
				prop.setProperty("selRelatedElems", (displayedColumnsMenuInfo.getState()));
			}
		}
	}

	private class EachProperty implements ConfigurableComponent {

		public void loadProperties(int version, ConfigProperties prop) {
			// Any exception is swallowed. Nothing changes when the key is absent.
			try {
				String[] selectedColumnNames = prop.getPropertyAsStringArray("columnSettingSelected");
				if (selectedColumnNames != null) {
					List columns = new ArrayList();
					columns.addAll(selectedColumns);
					columns.addAll(defaultColumns);
					// Rebuilds both lists from the saved names. Saved names come first, in saved
					// order; unknown names are skipped, and a repeated name matches nothing the
					// second time because its column was already taken. Fixed columns not named in
					// the file go to the front, in their current order. Every other column becomes
					// unselected. For example, with fixed F, saved names [B, A] and available
					// columns [F, A, B, C], the result is selected [F, B, A] and unselected [C].
					selectedColumns.clear();
					defaultColumns.clear();
					for (int i = 0; i < selectedColumnNames.length; ++i) {
						TreeTableColumn column = findColumnByName(columns, selectedColumnNames[i]);
						if (column != null) {
							selectedColumns.add(column);
							columns.remove(column);
						}
					}
					int index = 0;
					for (int i = 0, len_i = columns.size(); i < len_i; ++i) {
						TreeTableColumn column = (TreeTableColumn)columns.get(i);
						if (columnCandidates.contains(column)) {
							selectedColumns.add(index++, column);
						} else {
							defaultColumns.add(column);
						}
					}
					columnSelectionPanel.setValues(selectedColumns);
					columnSelectionPanel.setUnselectedValues(defaultColumns);
					applyTableColumns();
				}
			} catch (Exception e) {
			}
		}

		public void saveProperties(int version, ConfigProperties prop) {
			// Fixed columns are saved too. On load, their saved position is kept.
			prop.setProperty("columnSettingSelected", toColumnNames(selectedColumns));
		}

		private String[] toColumnNames(List columns) {
			String[] names = new String[columns.size()];
			for (int i = 0, len = columns.size(); i < len; ++i) {
				names[i] = ((TreeTableColumn) columns.get(i)).getColumnName();
			}
			return names;
		}

		/**
		 * The first column with a matching name wins. Null when no column matches.
		 */
		private TreeTableColumn findColumnByName(List columns, String name) {
			for (int i = 0, len = columns.size(); i < len; ++i) {
				TreeTableColumn column = (TreeTableColumn) columns.get(i);
				if (column.getColumnName().equals(name)) {
					return column;
				}
			}
			return null;
		}
	}
}
