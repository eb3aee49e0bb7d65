/*
 * Base class for editors of the rendering-link tree. Each subclass registers menu entries in its
 * constructor, and getMenus is called for a tree node. It records that node, its model object and
 * its parent model object, then returns the entries sorted by id. Menu actions read that recorded
 * state through the protected getters, so they act on whichever node getMenus saw last. The other
 * helpers open OK/Cancel dialogs that turn a chosen type into a new model object through the
 * manager's editor lookup. They also keep the Swing tree's model, expansion and selection in step
 * when nodes change.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.ElementDeclSelectionPanelSub;
import com.belnonex.xml.xbrl.rendering.edit.panel.axis.AxisPanelBase;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingComponentDelegate;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.CoreAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class RenderingComponentEditorBase implements
		RenderingComponentEditor {
	/**
	 * Entries in the order they were registered. getMenus sorts a copy, and Arrays.sort on objects
	 * is stable, so this order only settles ties between equal ids.
	 */
	private List                          menuList     = new ArrayList();
	/**
	 * The model object of the node last passed to getMenus, with any RenderingComponentDelegate
	 * unwrapped. It is null until getMenus runs.
	 */
	private Object                        current;
	/**
	 * The model object of the nearest ancestor that is not a String grouping node, also unwrapped.
	 * It is null when there is no such ancestor.
	 */
	private Object                        parent;
	private RenderingComponentEditorManager manager;
	private DefaultMutableTreeNode            treeNode;

	protected RenderingComponentEditorBase(RenderingComponentEditorManager manager) {
		this.manager = manager;
	}

	/**
	 * Must run before any menu action or getter, because it sets the node, the current object and
	 * the parent object that they read.
	 */
	public MenuItemInfo[] getMenus(DefaultMutableTreeNode treeNode) {
		this.treeNode = treeNode;
		this.current = treeNode.getUserObject();
		if (current instanceof RenderingComponentDelegate) {
			current = ((RenderingComponentDelegate) current).getDelegate();
		}
		this.parent = null;
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeNode
				.getParent();
		// skip a grouping node labelled by a String
		if (parent != null && parent.getUserObject() instanceof String) {
			// Only one grouping level is skipped. If that grouping node is the root, parent
			// becomes null and no parent object is recorded.
			parent = (DefaultMutableTreeNode) parent.getParent();
		}
		if (parent != null) {
			this.parent = parent.getUserObject();
			if (this.parent instanceof RenderingComponentDelegate) {
				this.parent = ((RenderingComponentDelegate) this.parent)
						.getDelegate();
			}
		}
		// The array is a fresh copy, so sorting it leaves menuList unchanged, including the
		// positions used by addMenu(int, ...).
		MenuItemInfo[] infos = (MenuItemInfo[]) menuList
				.toArray(new MenuItemInfo[menuList.size()]);
		Arrays.sort(infos, new Comparator() {
			public int compare(Object object1, Object object2) {
				MenuItemInfo m1 = (MenuItemInfo) object1;
				MenuItemInfo m2 = (MenuItemInfo) object2;
				return m1.getId().compareTo(m2.getId());
			}
		});
		return infos;
	}

	protected void addMenu(MenuItemInfo info) {
		menuList.add(info);
	}

	protected void addMenu(int index, MenuItemInfo info) {
		menuList.add(index, info);
	}

	protected int getMenuCount() {
		return menuList.size();
	}

	protected Object getCurrentObject() {
		return current;
	}

	protected Object getCurrentParentObject() {
		return parent;
	}

	protected DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}

	/**
	 * Unlike getCurrentParentObject, this returns the direct tree parent, which may be a String
	 * grouping node.
	 */
	protected DefaultMutableTreeNode getParentTreeNode() {
		return (DefaultMutableTreeNode) treeNode.getParent();
	}

	protected RenderingComponentEditorManager getEditorManager() {
		return manager;
	}

	/**
	 * Asks the user for a value type, then has that type's editor build the value. It returns null
	 * and leaves impl untouched when the dialog is cancelled, when no editor is registered for the
	 * class, or when the editor creates nothing. Otherwise it adds the value to impl, or to a new
	 * SingletonImpl when impl is null, and returns that container.
	 */
	protected SingletonImpl createValue(SingletonImpl impl) {
		ValueSelectionPanel panel = new ValueSelectionPanel();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Value", panel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(300, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		// The panel offers classes rather than instances. The manager maps the chosen class to the
		// editor whose createNewObject builds the object.
		Class selectedClass = (Class) panel.getSelectedObject();
		RenderingComponentEditor editor = getEditorManager()
				.getEditorByClass(selectedClass);
		if (editor == null) {
			return null;
		}
		Value value = (Value) editor.createNewObject();
		if (value == null) {
			return null;
		}
		if (impl == null) {
			impl = new SingletonImpl();
		}
		impl.addValue(value);
		return impl;
	}

	/**
	 * Same two-step flow as createValue, but the rule is returned unattached. RulesEditor, for
	 * example, then appends it to the shared rule list.
	 */
	protected Rule createRule() {
		RuleSelectionPanel panel = new RuleSelectionPanel();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Rule", panel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(300, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		Class selectedClass = (Class) panel.getSelectedObject();
		RenderingComponentEditor editor = getEditorManager()
				.getEditorByClass(selectedClass);
		if (editor == null) {
			return null;
		}
		Rule rule = (Rule) editor.createNewObject();
		if (rule == null) {
			return null;
		}
		return rule;
	}

	/**
	 * Offers the rules from the tree model's shared list, minus those the construct already
	 * references, so a linked rule is not offered a second time. It works on a copy, so the
	 * model's list is untouched; each remove call drops only the first equal entry.
	 */
	protected Rule selectLinkRule(Construct construct) {
		List list = new ArrayList(getEditorManager()
				.getTreeModel().getRuleList());
		Rule[] rules = construct.getRules();
		for (int i = 0; i < rules.length; ++i) {
			list.remove(rules[i]);
		}
		CreatedRuleSelectionPanel panel = new CreatedRuleSelectionPanel(list);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Rule",
				panel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(400, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		return (Rule) panel.getSelectedObject();
	}

	/**
	 * Filter counterpart of selectLinkRule: the component's existing filters are removed from a
	 * copy of the shared filter list before it is offered.
	 */
	protected Filter selectLinkFilter(Component component) {
		List list = new ArrayList(getEditorManager()
				.getTreeModel().getFilterList());
		Filter[] filters = component.getFilters();
		for (int i = 0; i < filters.length; ++i) {
			list.remove(filters[i]);
		}
		CreatedFilterSelectionPanel panel = new CreatedFilterSelectionPanel(list);
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Filter",
				panel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(400, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		return (Filter) panel.getSelectedObject();
	}

	/**
	 * Uses two dialogs. The first picks the axis class, and that class's editor creates the axis.
	 * If AxisPanelBase supplies a panel for the axis, a second dialog edits it. Cancelling the
	 * second dialog discards the new axis and returns null. On OK, updateAxis is applied before
	 * the axis is returned. Without a panel, the axis is returned as created.
	 */
	protected Axis createAxis() {
		AxisSelectionPanel panel = new AxisSelectionPanel();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Axis", panel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(300, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		Class selectedClass = (Class) panel.getSelectedObject();
		RenderingComponentEditor editor = getEditorManager()
				.getEditorByClass(selectedClass);
		if (editor == null) {
			return null;
		}
		Axis axis = (Axis) editor.createNewObject();
		AxisPanelBase axisPanel = AxisPanelBase.getAxisPanelBase(axis);
		if (axisPanel != null) {
			axisPanel.setDimensionalTaxonomy(getEditorManager()
					.getDimensionalInstance().getDimensionalTaxonomy());
			axisPanel.setEditorView(getEditorManager().getEditorView());
			axisPanel.setAxis(axis);
			FormValidationOKCancelDialog axisDialog = new FormValidationOKCancelDialog(
					SwingUtils.getFrameAncestor(getEditorManager()
							.getRenderingLinkTree()), "New Axis",
					axisPanel);
			axisDialog.setResizable(true);
			axisDialog.pack();
			// pack fits the dialog to its content, but its size is then overridden. The width
			// becomes 500 and the height comes from the first dialog, which was set to 300, giving
			// 500 by 300.
			axisDialog.setSize(500, dialog.getHeight());
			SwingUtils.centeringComponent(axisDialog);
			axisDialog.setVisible(true);
			axisDialog.dispose();
			if (!axisDialog.isAccepted()) {
				return null;
			}
			axisPanel.updateAxis(axis);
		}
		return axis;
	}

	protected Condition createCondition() {
		ConditionSelectionPanel panel = new ConditionSelectionPanel();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Condition", panel);
		dialog.setErrorMessageVisible(false);
		dialog.setSize(300, 300);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		Class selectedClass = (Class) panel.getSelectedObject();
		RenderingComponentEditor editor = getEditorManager()
				.getEditorByClass(selectedClass);
		if (editor == null) {
			return null;
		}
		Condition condition = (Condition) editor.createNewObject();
		if (condition == null) {
			return null;
		}
		return condition;
	}

	/**
	 * Puts newNode in oldNode's position under the same parent, keeps the rest of the tree's
	 * expansion state and selects the new node. oldNode must have a parent, so the root cannot be
	 * replaced.
	 */
	protected void replaceTreeNode(
			DefaultMutableTreeNode oldNode,
			DefaultMutableTreeNode newNode) {
		boolean expanded = manager.getRenderingLinkTree()
				.isExpanded(new TreePath(oldNode.getPath()));
		// A leaf old node counts as expanded, so a rebuilt node that now has children opens
		// straight away.
		if (oldNode.getChildCount() == 0) {
			expanded = true;
		}
		// A structure-change event can reset expansion below parentNode, so the tree state is
		// recorded before the change and restored after it.
		manager.getTreeStateManager()
				.recordTreeStatus(manager.getRenderingLinkTree());
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) oldNode
				.getParent();
		int index = parentNode.getIndex(oldNode);
		// Inserting before removing keeps the position. With oldNode at index 2, newNode goes to 2
		// and pushes oldNode to 3, and removing oldNode leaves newNode at 2.
		parentNode.insert(newNode, index);
		parentNode.remove(oldNode);
		manager.getTreeModel().nodeStructureChanged(parentNode);
		manager.getTreeStateManager()
				.restoreTreeStatus(manager.getRenderingLinkTree());
		TreePath path = new TreePath(newNode.getPath());
		manager.getRenderingLinkTree().setSelectionPath(path);
		if (expanded) {
			manager.getRenderingLinkTree().expandPath(path);
		}
		repaintComponent();
	}

	/**
	 * Detaches node, refreshes the parent's structure while keeping expansion state, and moves the
	 * selection to the parent. node must not be the root.
	 */
	protected void removeTreeNode(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
				.getParent();
		parentNode.remove(node);
		manager.getTreeStateManager()
				.recordTreeStatus(manager.getRenderingLinkTree());
		manager.getTreeModel().nodeStructureChanged(parentNode);
		manager.getTreeStateManager()
				.restoreTreeStatus(manager.getRenderingLinkTree());
		manager.getRenderingLinkTree().setSelectionPath(
				new TreePath(parentNode.getPath()));
		repaintComponent();
	}

	/**
	 * index must lie between 0 and the parent's child count. The two-argument overload appends
	 * instead.
	 */
	protected void addTreeNode(DefaultMutableTreeNode parentNode,
			DefaultMutableTreeNode childNode, int index) {
		parentNode.insert(childNode, index);
		fireNodesInserted(parentNode, childNode);
		manager.getRenderingLinkTree().setSelectionPath(
				new TreePath(childNode.getPath()));
	}

	protected void addTreeNode(DefaultMutableTreeNode parentNode,
			DefaultMutableTreeNode childNode) {
		parentNode.add(childNode);
		fireNodesInserted(parentNode, childNode);
		manager.getRenderingLinkTree().setSelectionPath(
				new TreePath(childNode.getPath()));
	}

	/**
	 * The index is looked up after insertion, so it is correct for both the indexed and the
	 * appended overload.
	 */
	private void fireNodesInserted(DefaultMutableTreeNode parentNode,
			DefaultMutableTreeNode childNode) {
		getEditorManager()
				.getTreeModel()
				.nodesWereInserted(
						parentNode,
						new int[] { parentNode.getIndex(childNode) });
		repaintComponent();
	}

	protected void repaintComponent() {
		if (getEditorManager().getRenderingLinkTree() instanceof JTree) {
			JTreeUtils.repaint(getEditorManager()
					.getRenderingLinkTree());
		}
	}

	/**
	 * The document root's provider takes precedence over any provider found in the tree.
	 */
	protected NamespaceDeclarationProvider getNamespaceDeclarationProvider() {
		DocumentRoot documentRoot = getEditorManager().getTreeModel().getDocumentRoot();
		if (documentRoot != null && documentRoot.getNamespaceDeclarationProvider() != null) {
			return documentRoot.getNamespaceDeclarationProvider();
		}
		// otherwise use the nearest provider found walking up the tree
		DefaultMutableTreeNode node = getTreeNode();
		do {
			// Ends the walk once it has passed the root. It also returns null when getMenus has
			// never run and there is no node to start from.
			if (node == null) {
				return null;
			}
			Object userObject = node.getUserObject();
			if (userObject instanceof CoreAttrs) {
				NamespaceDeclarationProvider provider = ((CoreAttrs) userObject)
						.getNamespaceDeclarationProvider();
				if (provider != null) {
					return provider;
				}
			}
			node = (DefaultMutableTreeNode) node.getParent();
		} while (true);
	}

	/**
	 * Multi-select concept picker over the dimensional taxonomy's taxonomy set. Returns null on
	 * cancel, otherwise the panel's selected declarations.
	 */
	protected ElementDecl[] selectConcepts() {
		ElementDeclSelectionPanelSub panel = new ElementDeclSelectionPanelSub();
		panel.setMultipleSelectionEnabled(true);
		panel.setEditorView(getEditorManager().getEditorView());
		panel.setTaxonomySet(getEditorManager().getDimensionalInstance()
				.getDimensionalTaxonomy().getTaxonomySet());
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(
				SwingUtils.getFrameAncestor(getEditorManager()
						.getRenderingLinkTree()), "Select Concept", panel);
		dialog.setErrorMessageVisible(false);
		dialog.setResizable(true);
		dialog.setSize(500, 500);
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		dialog.dispose();
		if (!dialog.isAccepted()) {
			return null;
		}
		return panel.getSelectedElementDecls();
	}
}
