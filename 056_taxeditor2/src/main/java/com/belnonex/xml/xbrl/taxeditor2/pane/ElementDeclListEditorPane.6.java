package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.CompatibleComboBox;
import com.belnonex.xml.xbrl.swing.panel.FilterPanel;
import com.belnonex.xml.xbrl.swing.panel.SorterPanel;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.ElementDeclDefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.SchemaElementsSortCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclsModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.panel.FilterSorterPanel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ComplexContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.GroupDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleContentModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.SimpleTypeModel;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedFilter;
import com.belnonex.xml.xbrl.util.modelcreate.NamedSorter;
import com.belnonex.xml.xbrl.util.modelcreate.PipelineFilter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.OwnerSchemaFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class ElementDeclListEditorPane extends AbstractEditorPane implements ModelEventListener, ModelSelectionListener, EditorViewHolder {
	private static Filter[] FILTERS;

	private ExtendedElementDeclListTree m_tree; 			// 要素ツリー
	private JComboBox filtersComboBox = new CompatibleComboBox(FILTER_STRS);	// フィルタ選択コンボ
	private FilterSorterPanel m_filterSorterPanel; 				// 現在選択しているフィルタパネル
	private ValueSelectionTableModel m_valueTableModel; 	// カスタムフィルタのスキーマ選択テーブルモデル
	private ElementDeclDefaultMutableTreeNodeCreator declCreator;
	private TaxonomySet m_taxonomySet; 							//表示するTaxonomySet
	private Object m_currentObject; 							// 要素ツリーで最後に選択されたノードオブジェクト
	private Object[] m_currentObjects = new Object[0]; 			// 要素ツリーで最後に選択された全ノードのオブジェクト
	private TaxonomyEditability m_editability; 					// 編集可能、不可能なプロパティ
	// 要素ツリーでノードが選択されたことを通知
	private boolean dispathSelectionEvent = true;
	private DefaultValueOptionModel m_defaultValueOption;
	// オブジェクトとそれを保持しているツリーノードのMap
	private Map m_objToNodeMap = new HashMap();

	/**
	 * 編集可能なスキーマのxsd:elementをソートするコマンドを実行する。
	 */
	private void sortSchemaElements(boolean isNameOrder) {
		String commandStr = null;
		if (isNameOrder) {
			commandStr = MessageCreator.createMessage("taxeditor.command.sortSchemaElementsByName");
		} else {
			commandStr = MessageCreator.createMessage("taxeditor.command.sortSchemaElements");
		}
		DefaultSequenceCommand command = new DefaultSequenceCommand(this, commandStr);
		try {
			XBRLDocumentList schemas;
			if (m_taxonomySet != null) {
				schemas = m_taxonomySet.getAllSchemas();
			} else {
				// With no taxonomy set loaded, fall back to the schemas that the editability
				// settings target.
				schemas = m_editability.getTargetSchemas();
			}
			// Only editable schemas get a sort command. If none are editable, an empty sequence is
			// still executed.
			int len = schemas.size();
			for (int i = 0; i < len; i++) {
				XMLSchema schema = (XMLSchema)schemas.get(i);
				if (m_editability.isEditable(schema)) {
					command.addCommand(new SchemaElementsSortCommand(this, new XMLSchemaModel(schema), isNameOrder));
				}
			}
			// Keep the selection from before the command so it can be restored afterwards.
			// treeSelectionChanged replaces m_currentObjects with a new array, so this reference
			// still holds the old selection.
			Object[] lastSelectedObjects = m_currentObjects;
			executeCommand(command);
			// Reselect the objects that were selected before, so the sort does not leave the user
			// without a selection.
			selectTreeNodes(lastSelectedObjects);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Taxonomyのすべての要素のidを再生成するコマンドを実行する。
	 */
	private void remakeElementId() {
		String commandStr = MessageCreator.createMessage("taxeditor.command.remakeElementId");
		DefaultSequenceCommand command = new ExtendedSequenceCommand(this, commandStr);
		try {
			XBRLDocumentList schemas;
			if (m_taxonomySet != null) {
				schemas = m_taxonomySet.getAllSchemas();
			} else {
				schemas = m_editability.getTargetSchemas();
			}
			int len = schemas.size();
			for (int i = 0; i < len; i++) {
				XMLSchema schema = (XMLSchema)schemas.get(i);
				if (m_editability.isEditable(schema)) {
					command.addCommand(new ElementIdRemakeCommand(this, new XMLSchemaModel(schema), m_defaultValueOption));
				}
			}
			executeCommand(command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * ツリーで選択されたノードが変更されたときに呼び出される。
	 */
	protected void treeSelectionChanged() {
		Object lastObject = m_currentObject;
		Object[] lastObjects = m_currentObjects;
		TreeNode tn = JTreeUtils.getSelectedTreeNode(m_tree);
		m_currentObject = null;
		if (tn instanceof DefaultMutableTreeNode) {
			m_currentObject = ((DefaultMutableTreeNode)tn).getUserObject();
		}
		TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		m_currentObjects = new Object[selectedTreeNodes.length];
		for (int i = 0; i < selectedTreeNodes.length; i++) {
			if (selectedTreeNodes[i] instanceof DefaultMutableTreeNode) {
				m_currentObjects[i] = ((DefaultMutableTreeNode)selectedTreeNodes[i]).getUserObject();
			}
		}
		updateMenu();
		// Notify other panes only when the set of selected objects actually changed. Arrays.equals
		// compares element by element and in order.
		if (dispathSelectionEvent && !Arrays.equals(m_currentObjects, lastObjects)) {
			// 外部ペインにモデル選択イベントを送信
			fireModelSelectionChanged(lastObject, false);
		}
	}

	private void fireModelSelectionChanged(Object lastObject, boolean forceSelect) {
		TaxonomySetModel dmodel = null;
		//要素選択時
		if (m_currentObject instanceof ElementDecl || (m_currentObject == null && lastObject instanceof ElementDecl)) {
			ElementDecl element = (ElementDecl) m_currentObject;
			ElementDecl[] elements = getSelectedElementDecls();
			// With more than one ElementDecl selected, the focused one goes first and the full
			// list is passed as well.
			if (elements.length > 1) {
				dmodel = new ElementDeclsModel(element, elements);
			} else {
				dmodel = new ElementDeclModel(element);
			}
		}
		//AttributeDecl
		else if (m_currentObject instanceof AttrDecl || (m_currentObject == null && lastObject instanceof AttrDecl)) {
			AttrDecl attrDecl = (AttrDecl) m_currentObject;
			// The owner schema is null when the selection was cleared.
			XMLSchema ownerSchema = attrDecl != null ? attrDecl.getOwnerXMLSchema() : null;
			dmodel = new AttrDeclModel(ownerSchema, attrDecl, attrDecl);
		}
		// SimpleType
		else if (m_currentObject instanceof SimpleType || (m_currentObject == null && lastObject instanceof SimpleType)) {
			SimpleType simpleType = (SimpleType) m_currentObject;
			XMLSchema ownerSchema = simpleType != null ? simpleType.getOwnerXMLSchema() : null;

			dmodel = new SimpleTypeModel(ownerSchema, simpleType, simpleType);
		}
		// SimpleContent
		else if (m_currentObject instanceof SimpleContent || (m_currentObject == null && lastObject instanceof SimpleContent)) {
			SimpleContent simpleContent = (SimpleContent) m_currentObject;
			XMLSchema ownerSchema = simpleContent != null ? simpleContent.getOwnerXMLSchema() : null;

			dmodel = new SimpleContentModel(ownerSchema, simpleContent, simpleContent);
		}
		// ComplexContent
		else if (m_currentObject instanceof ComplexContent || (m_currentObject == null && lastObject instanceof ComplexContent)) {
			ComplexContent complexContent = (ComplexContent) m_currentObject;
			XMLSchema ownerSchema = complexContent != null ? complexContent.getOwnerXMLSchema() : null;

			dmodel = new ComplexContentModel(ownerSchema, complexContent, complexContent);
		}
		// GroupDecl
		else if (m_currentObject instanceof GroupDecl || (m_currentObject == null && lastObject instanceof GroupDecl)) {
			GroupDecl groupDecl = (GroupDecl) m_currentObject;
			XMLSchema ownerSchema = groupDecl != null ? groupDecl.getOwnerXMLSchema() : null;

			dmodel = new GroupDeclModel(ownerSchema, groupDecl, groupDecl);
		}
		// AttrGroupDecl
		else if (m_currentObject instanceof AttrGroupDecl || (m_currentObject == null && lastObject instanceof AttrGroupDecl)) {
			AttrGroupDecl attrGroupDecl = (AttrGroupDecl) m_currentObject;
			XMLSchema ownerSchema = attrGroupDecl != null ? attrGroupDecl.getOwnerXMLSchema() : null;

			dmodel = new AttrGroupDeclModel(ownerSchema, attrGroupDecl, attrGroupDecl);
		}

		// Selections of any other object type send no event.
		if (dmodel != null) {
            // 選択イベントの有効状態を設定
            dmodel.setForceSelectEnabled(forceSelect);
            
			// EditorViewにモデル選択イベントを送信
            getParent().getModelSelectionManager().fireModelSelectionChanged(this, dmodel);
		}
	}

	private ElementDecl[] getSelectedElementDecls() {
		List list = new ArrayList();
		TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		for (int i = 0; i < selectedTreeNodes.length; i++) {
			if (selectedTreeNodes[i] instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode)selectedTreeNodes[i]).getUserObject();
				if (userObject instanceof ElementDecl) {
					list.add(userObject);
				}
			}
		}
		ElementDecl[] decls = new ElementDecl[list.size()];
		list.toArray(decls);
		return decls;
	}

	/**
	 * フィルタの選択が変更されたときに呼び出される。
	 */
	protected void filterChanged() {
		// Filter changes are ignored until the node creator has been set.
		if (declCreator == null) { 
			return;
		}
		//フィルタ変更
		Filter f = null;
		NamedSorter s = null;
		// Combo indices past the fixed filters: with the consortium function on, FILTERS.length is
		// the custom schema filter and FILTERS.length + 1 is the detailed filter and sorter. With
		// it off, FILTERS.length is the detailed filter.
		if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED && filtersComboBox.getSelectedIndex() == FILTERS.length) {
			// カスタムフィルタを選択
			ValueSelectionTableModel model = m_valueTableModel;
			List removeList = new ArrayList();
			// Remember which schemas the user hid last time, so the dialog shows the same choice
			// again.
			for (int i = 0; i < model.getRowCount(); i++) {
				if (!model.isVisible(i)) {
					removeList.add(model.getValueAt(i, 0));
				}
			}
			XBRLDocumentList list = null;
			if (m_taxonomySet != null) {
				list = m_taxonomySet.getAllSchemas();
			}
			List valueList = new ArrayList();
			List selectRowList = new ArrayList();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					XMLSchema schema = (XMLSchema)list.get(i);
					valueList.add(schema);
					// Schemas that were not hidden before start out selected, including schemas
					// added since. For example, with three schemas and only the second hidden,
					// selRows is {0, 2}.
					if (! removeList.contains(schema)) {
						selectRowList.add(new Integer(i));
					}
				}
			}
			int[] selRows = new int[selectRowList.size()];
			for (int i = 0, end = selectRowList.size(); i < end; i++) {
				selRows[i] = ((Integer)selectRowList.get(i)).intValue();
			}
			model.setValues(valueList, selRows);
			JPanel bodyPanel = createValueSelectionPanel();
			Editor parent = (Editor)getParent();
			OKCancelDialog dialog = new OKCancelDialog(
				SwingUtils.getFrameAncestor(parent.getComponent()),
				MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
				bodyPanel);
			dialog.setResizable(true);
			dialog.pack();
			SwingUtils.centeringComponent(SwingUtils.getFrameAncestor(parent.getComponent()), dialog);
			dialog.show();
			if (! dialog.isAccepted()) {
				// On cancel, put the table back to its state before the dialog and leave the tree
				// unchanged.
				model.setValues(valueList, selRows);
				return;
			}
			List selectList = new ArrayList();
			for (int i = 0; i < model.getRowCount(); i++) {
				if (model.isVisible(i)) {
					selectList.add(model.getValueAt(i, 0));
				}
			}
			f = new OwnerSchemaFilter(selectList);
		} else if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED && filtersComboBox.getSelectedIndex() == FILTERS.length + 1 ||
				   !CommonConstants.CONSORTIUM_FUNCTION_ENABLED && filtersComboBox.getSelectedIndex() == FILTERS.length) {
			// 詳細フィルタと並べ替えを選択
			FilterPanel fp = m_filterSorterPanel.getFilterPanel();
			SorterPanel sp = m_filterSorterPanel.getSorterPanel();
			NamedFilter[] prevFilters = fp.getSelectedFilters();
			NamedSorter prevSorter = sp.getSelectedSorter();
			// m_filterSorterPanel is edited in place by the dialog, so its selected filters,
			// inverse flags and sorter are saved first so that a cancel can restore them.
			List prevInverseFilters = new ArrayList();
			int filterCount = fp.getFilterCount();
			for (int i = 0; i < filterCount; i++) {
				if (fp.isInverse(i)) {
					prevInverseFilters.add(fp.getFilter(i));
				}
			}

			Editor parent = (Editor)getParent();
			OKCancelDialog dialog = new OKCancelDialog(
					SwingUtils.getFrameAncestor(parent.getComponent()),
					MessageCreator.createMessage("taxeditor.panel.customFilterTitle"),
					m_filterSorterPanel);
			dialog.pack();
			SwingUtils.centeringComponent(dialog);
			dialog.show();
			if (! dialog.isAccepted()) {
				// キャンセルの場合
				int cnt = fp.getFilterCount();
				for (int i = 0; i < cnt; i++) {
					fp.setSelected(fp.getFilter(i), false);
					fp.setInverse(fp.getFilter(i), false);
				}
				for (int i = 0; i < prevFilters.length; i++) {
					fp.setSelected(prevFilters[i], true);
				}
				for (int i = 0; i < prevInverseFilters.size(); i++) {
					fp.setInverse((NamedFilter) prevInverseFilters.get(i), true);
				}
				sp.setSelected(prevSorter, true);
				return;
			}
			// The selected filters are applied one after another. Only this mode sets a sorter.
			f = new PipelineFilter(fp.getSelectedFilters());
			s = sp.getSelectedSorter();
		} else {
			//フィルタのみを選択
			f = FILTERS[filtersComboBox.getSelectedIndex()];
		}
		// For the fixed and custom filters, s is null, which removes any sorter set earlier.
		declCreator.setFilter(f);
		declCreator.setSorter(s);
		// Take the selected nodes before the rebuild replaces the tree contents.
		TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
		rebuildTree();

		// 再構築後のツリーに残っている、選択されていたノードを再選択する
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)m_tree.getRootNode();
		ArrayList list = new ArrayList();
		for (int i = 0; i < selectedTreeNodes.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedTreeNodes[i];
			// Only old nodes that still share a root with the rebuilt tree can be selected again.
			// Nodes that are no longer in the tree are dropped.
			if (rootNode.isNodeRelated(node)) {
				list.add(node);
			}
		}
		TreeNode[] nodes = new TreeNode[list.size()];
		list.toArray(nodes);
		JTreeUtils.select(m_tree, nodes);
		
		// Also refreshes the menus and notifies other panes if the selection changed.
		treeSelectionChanged(); // メニュー更新のために必要		
	}
	
	protected void rebuildTree() {
		// 要素ツリーを再構成
		m_tree.updateTree();
		// オブジェクト - ノードのMapを更新
		makeMap();
		repaint();
	}

	/**
	 * オブジェクトとそれを保持しているツリーノードのMapを再作成。
	 * 構築も同じ。
	 */
	private void makeMap() {
		// The map is rebuilt from scratch on every rebuild, so no entries from the old tree
		// remain.
		m_objToNodeMap.clear();
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
		if (rootNode != null) {
			// The walk is breadth-first and put overwrites earlier entries, so when one object is
			// held by several nodes, the node visited last is kept. Each object therefore maps to
			// at most one node.
			Enumeration enumeration = rootNode.breadthFirstEnumeration();
			while (enumeration.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();

				addMap(node);
			}
		}
	}

	/**
	 * オブジェクトとノードをマップに登録する。
	 */
	private void addMap(DefaultMutableTreeNode treeNode) {
		Object userObject = treeNode.getUserObject();
		// Nodes without a user object are not mapped.
		if (userObject != null) {
			m_objToNodeMap.put(userObject, treeNode);
		}
	}
		
	/**
	 * オブジェクトとノードのマッピングをクリアする。
	 */
	private void removeMap(DefaultMutableTreeNode treeNode) {
		Object userObject = treeNode.getUserObject();
		if (userObject != null) {
			m_objToNodeMap.remove(userObject);
		}
	}
		
	//オブジェクトを保持しているTreeNodeを取得
	private DefaultMutableTreeNode getObjectHolderTreeNode(Object holdObject) {
		// A null object is never looked up and always gives null.
		return holdObject != null ? (DefaultMutableTreeNode) m_objToNodeMap.get(holdObject) : null;
	}

	//オブジェクトを参照しているTreeNode群をすべて取得
	private DefaultMutableTreeNode[] getObjectHolderTreeNodes(Object holdObject) {
		DefaultMutableTreeNode treeNode = getObjectHolderTreeNode(holdObject);
		// At most one node is returned, because the map holds one node per object.
		return treeNode != null ? new DefaultMutableTreeNode[]{treeNode} : new DefaultMutableTreeNode[0];
	}

	private DefaultMutableTreeNode[] getObjectHolderTreeNodes(Object[] holdObjects) {
		List nodeList = new ArrayList();
		for (int i = 0; i < holdObjects.length; i++) {
			DefaultMutableTreeNode treeNode = getObjectHolderTreeNode(holdObjects[i]);
			// Objects with no node in the current tree are skipped, so the result may be shorter
			// than the input.
			if (treeNode != null) { nodeList.add(treeNode); }
		}
		DefaultMutableTreeNode[] treeNodes = new DefaultMutableTreeNode[nodeList.size()];
		nodeList.toArray(treeNodes);
		return treeNodes;
	}

	/**
	 * フィルターやソーターが使用されている場合に、ツリーを再構築する。
	 * 構築前に選択されていたツリーのノードを再選択する。
	 */
	protected void rebuildTreeIfFilterOrSorterIsUsed() {
		// Does nothing before the node creator exists. With no filter and no sorter the tree is
		// not rebuilt.
		if (declCreator == null) return;
		if (declCreator.getFilter() != null || declCreator.getSorter() != null) {
			TreeNode[] selectedTreeNodes = JTreeUtils.getSelectedTreeNodes(m_tree);
			// ツリーを再構築
			rebuildTree();
			// 選択されていたノードを再選択
			JTreeUtils.select(m_tree, selectedTreeNodes);
		}
	}
}
