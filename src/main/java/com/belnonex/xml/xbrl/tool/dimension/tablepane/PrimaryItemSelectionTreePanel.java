/*
 * Shows the root primary items of a dimensional taxonomy as a two-level tree and reports the
 * selected item to one listener. Each XLink role gets a node, with that role's root primary items
 * below it. setTemplateTaxonomy rebuilds the tree, ordering roles by their position in the
 * taxonomy set's role list, then expands every role and selects the first item. A custom selection
 * model turns a selection of a role node into a selection of its first item, so selections land on
 * primary items. The cell renderer holds the EditorView, which drives role sorting and whether a
 * role node shows its definition text.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A panel which selects a primary item from a template taxonomy.
 * @see PrimaryItemSelectionPanel
 */
public class PrimaryItemSelectionTreePanel extends JPanel
{
	private JTree primaryItemTree;
	private MyTreeCellRenderer cellRenderer;
	/**
	 * Hidden root. Its children are role nodes whose user objects are role strings, and their
	 * children hold PrimaryItem user objects.
	 */
	private DefaultMutableTreeNode rootNode;
	private TreeSelectionListener treeSelectionListener;

	private DimensionalTaxonomy templateTaxonomy;
	
	/** Event listener. */
	private PrimaryItemSelectionListener listener;

	/**
	 * Sort settings from the last EditorView, which setEditorView compares to decide on a rebuild.
	 */
	private boolean sortXLinkRoles;
	private boolean sortByXLinkDefinition;
	

	static
	{
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Constructor.
	 */
	public PrimaryItemSelectionTreePanel()
	{
		setLayout(new BorderLayout());
		
		// The root label is never shown, because root visibility is turned off below.
		rootNode = new DefaultMutableTreeNode("Root");
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		primaryItemTree = new JTree(treeModel);
		primaryItemTree.setRootVisible(false);
		// Installs the model that redirects role-node selections to the role's first item.
		primaryItemTree.setSelectionModel(new MyTreeSelectionModel());
		cellRenderer = new MyTreeCellRenderer();
		primaryItemTree.setCellRenderer(cellRenderer);

		add(new JScrollPane(primaryItemTree));
		
		// Runs treeSelectionChanged for user selections; setSelectedPrimaryItem detaches this
		// listener while it selects in code.
		treeSelectionListener = new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent event)
			{
				treeSelectionChanged();
			}
		};
		primaryItemTree.addTreeSelectionListener(treeSelectionListener);
	}

	/**
	 * Returns the template taxonomy.
	 * @return The template taxonomy.
	 */
	public DimensionalTaxonomy getTemplateTaxonomy()
	{
		return templateTaxonomy;
	}


	/**
	 * Sets the template taxonomy.
	 * @param taxonomy The template taxonomy.
	 */
	public void setTemplateTaxonomy(DimensionalTaxonomy taxonomy)
	{
		templateTaxonomy = taxonomy;
		
		// taxonomy must not be null. Old nodes are dropped before the new roles are added.
		rootNode.removeAllChildren();

		// Extract the XLink roles of the root primary items.
		PrimaryItemList primaryItemList = taxonomy.getRootPrimaryItems();
		// Distinct roles, in order of first appearance.
		List xlinkRoleList = new ArrayList();
		for (int i = 0, I = primaryItemList.size(); i < I; ++i)
		{
			PrimaryItem primaryItem = primaryItemList.get(i);
			String xlinkRole = primaryItem.getXLinkRole();

			if (! xlinkRoleList.contains(xlinkRole))
			{
				xlinkRoleList.add(xlinkRole);
			}
		}

		final List allXLinkRoles = XWandUtils.getXLinkRolesAsList(
			taxonomy.getTaxonomySet(), (short) 3);

		// Here only XLINK_ROLE_VIEW_DEFINITION sorts by definition; any other type, with sorting
		// on, sorts by the role string.
		EditorView view = cellRenderer.getEditorView();
		if (view != null && view.isSortXLinkRoles())
		{
			// View type 1 shows the role definition
			if (view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION)
			{
				XWandUtils.sortXLinkRolesByDefinition(taxonomy.getTaxonomySet(), allXLinkRoles);
			}
			else
			{
				Collections.sort(allXLinkRoles);
			}
		}
		
		// Same positional ordering as PrimaryItemSelectionPanel uses: a role's rank is its index
		// in allXLinkRoles, and a missing role (-1) sorts first.
		Collections.sort(xlinkRoleList, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return allXLinkRoles.indexOf(o1) - allXLinkRoles.indexOf(o2);
			}
		});
		
		for (int i = 0; i < xlinkRoleList.size(); ++i)
		{
			String xlinkRole = (String) xlinkRoleList.get(i);
			// Each role node gets that role's root primary items as leaf nodes, in the taxonomy's
			// order.
			DefaultMutableTreeNode roleNode = new DefaultMutableTreeNode(xlinkRole);
			rootNode.add(roleNode);
			
			PrimaryItemList primaryItemList2 = taxonomy.getRootPrimaryItems(xlinkRole);
			
			for (int j = 0, J = primaryItemList2.size(); j < J; ++j)
			{
				PrimaryItem primaryItem = primaryItemList2.get(j);
				roleNode.add(new DefaultMutableTreeNode(primaryItem));
			}
		}

		((DefaultTreeModel) primaryItemTree.getModel()).nodeStructureChanged(rootNode);
		
		// Stays null when there are no roles, and null matches no node when selected.
		PrimaryItem primaryItem = null;
		
		for (int i = 0, I = rootNode.getChildCount(); i < I; ++i)
		{
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			
			// Expands every role so all items are visible at once.
			primaryItemTree.expandPath(new TreePath(roleNode.getPath()));
			
			if (i == 0)
			{
				// The first item of the first role becomes the initial selection.
				primaryItem = (PrimaryItem) ((DefaultMutableTreeNode) roleNode.getChildAt(0)).getUserObject();
			}
		}
		
		// If the item differs from the current selection, this selects it with the tree listener
		// detached and notifies the listener.
		setSelectedPrimaryItem(primaryItem);
	}


	/**
	 * Called when the selection of the tree has been changed.
	 */
	private void treeSelectionChanged()
	{
		// Null when nothing, or a role node, is selected; nothing is reported then.
		PrimaryItem primaryItem = getSelectedPrimaryItem();		

		if (primaryItem != null)
		{
			// The item is already selected, so this call returns at once through its identity
			// check.
			setSelectedPrimaryItem(primaryItem);
			primaryItemTree.scrollPathToVisible(
				primaryItemTree.getSelectionPath());
			// Reports the user's choice; only this path scrolls the selection into view.
			fireSelectionChanged();
		}
	}
	
	private void fireSelectionChanged()
	{
		PrimaryItem primaryItem = getSelectedPrimaryItem();		
		
		// Null selections are never reported.
		if (listener != null && primaryItem != null)
		{
			listener.selectionChanged(getSelectedPrimaryItem());
		}
	}
	
	
	/**
	 * Returns the EditorView.
	 * @return The EditorView.
	 */
	public EditorView getEditorView()
	{
		return cellRenderer.getEditorView();
	}


	/**
	 * Sets the EditorView.
	 * @param editorView The EditorView.
	 */
	public void setEditorView(EditorView editorView)
	{
		// Updated first because isShowDefinition and any rebuild read the view from the renderer.
		cellRenderer.setEditorView(editorView);

		// Rebuild when a taxonomy is set and either the sort flag changed or, with sorting on, the
		// definition mode changed; the rebuild reselects the first item.
		if (this.templateTaxonomy != null
			&& (sortXLinkRoles != editorView.isSortXLinkRoles()
				|| (editorView.isSortXLinkRoles()
					&& this.sortByXLinkDefinition != isShowDefinition())))
		{
			setTemplateTaxonomy(this.templateTaxonomy);
		}

		// Cached after the comparison so the next call compares against this view.
		sortXLinkRoles = editorView.isSortXLinkRoles();
		sortByXLinkDefinition = isShowDefinition();
		
		revalidate();
		repaint();
	}


	/**
	 * Sets the PrimaryItemSelectionListener.
	 * @param listener The PrimaryItemSelectionListener.
	 */
	public void setPrimaryItemSelectionListener(PrimaryItemSelectionListener listener)
	{
		this.listener = listener;
	}
	

	/**
	 * Returns the PrimaryItemSelectionListener.
	 * @return The PrimaryItemSelectionListener.
	 */
	public PrimaryItemSelectionListener getPrimaryItemSelectionListener()
	{
		return listener;
	}


	/**
	 * Returns the selected concept.
	 * @return The selected concept.
	 */
	public PrimaryItem getSelectedPrimaryItem()
	{
		TreePath primaryItemPath = primaryItemTree.getSelectionPath();
		
		if (primaryItemPath == null)
		{
			return null;
		}
		
		// The last path component is a role node or an item node; only item nodes yield a result.
		Object node = ((DefaultMutableTreeNode) primaryItemPath.getLastPathComponent()).getUserObject();
			
		if (node instanceof PrimaryItem)
		{
			return (PrimaryItem) node;
		}

		return null;
	}


	/**
	 * Sets the selected concept.
	 * @param primaryItem The primary item to select.
	 */
	public void setSelectedPrimaryItem(PrimaryItem primaryItem)
	{
		// Identity check: reselecting the current item, or passing null with nothing selected,
		// does nothing and fires nothing.
		if (primaryItem == getSelectedPrimaryItem())
		{
			return;
		}
		
		for (int i = 0, I = rootNode.getChildCount(); i < I; ++i)
		{
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
			
			for (int j = 0, J = roleNode.getChildCount(); j < J; ++j)
			{
				DefaultMutableTreeNode primaryItemNode = (DefaultMutableTreeNode) roleNode.getChildAt(j);
				
				// Matches by reference, not equals, so only the exact instance held in the tree is
				// found.
				if (primaryItem == primaryItemNode.getUserObject())
				{
					// Detached so setSelectionPath does not run treeSelectionChanged; the
					// notification comes from fireSelectionChanged below.
					primaryItemTree.removeTreeSelectionListener(treeSelectionListener);
					primaryItemTree.setSelectionPath(new TreePath(primaryItemNode.getPath()));
					primaryItemTree.addTreeSelectionListener(treeSelectionListener);
					fireSelectionChanged();
				}
			}
		}
	}


	/**
	 * Returns True if it should display definition.
	 * @return True if it should display definition. 
	 */
	public boolean isShowDefinition()
	{
		EditorView view = getEditorView();
		
		// Only XLINK_ROLE_VIEW_DEFINITION counts; with no view, role strings are shown.
		return view != null && view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION;
	}


	/**
	 * Sets True if it should display definition.
	 * @param showDefinition True if it should display definition.
	 */
	public void setShowDefinition(boolean showDefinition)
	{
		// Read before the view type changes, to tell whether a rebuild is needed.
		boolean oldValue = isShowDefinition();
		
		EditorView view = getEditorView();
		if (view != null)
		{
			if (showDefinition)
			{
				// Changes the view object held by the renderer; with no view set, the whole call
				// does nothing.
				view.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_DEFINITION);
			}
			else
			{
				view.setXLinkRoleViewType(EditorView.XLINK_ROLE_VIEW_ROLE);
			}

			if (templateTaxonomy != null && oldValue != showDefinition)
			{
				// Rebuilt so role labels and definition-based ordering follow the new type.
				setTemplateTaxonomy(templateTaxonomy);
			}
		}
	}

	
	/**
	 * Single-selection model that keeps the selection on item nodes.
	 */
	private final class MyTreeSelectionModel extends DefaultTreeSelectionModel
	{
		public MyTreeSelectionModel()
		{
			setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		}
		
		public void setSelectionPath(TreePath path)
		{
			// A role node, which holds a String, is replaced by its first child; for example,
			// clicking a role row selects the first item under it.
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			
			if (parentNode.getUserObject() instanceof String)
			{
				DefaultMutableTreeNode childNode =
					(DefaultMutableTreeNode) parentNode.getChildAt(0);
				path = new TreePath(childNode.getPath());
			}
			
			super.setSelectionPath(path);
		}


		public void setSelectionPaths(TreePath[] paths)
		{
			// Only a one-path request is applied; any other count leaves the selection as it was.
			if (paths.length == 1)
			{
				TreePath path = paths[0];
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
				
				if (parentNode.getUserObject() instanceof String)
				{
					DefaultMutableTreeNode childNode =
						(DefaultMutableTreeNode) parentNode.getChildAt(0);
					path = new TreePath(childNode.getPath());
				}
				super.setSelectionPaths(new TreePath[] {path});
			}
		}
	}
	
	/**
	 * Draws item nodes with their element's icon and the EditorView's text for it, and role nodes
	 * with the role string or its definition.
	 */
	private final class MyTreeCellRenderer extends DefaultTreeCellRenderer
		implements EditorViewHolder
	{
		private EditorView editorView;

		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus)
		{
			super.getTreeCellRendererComponent(
				tree, value, sel, expanded, leaf, row, hasFocus);
				
				// The renderer component is reused for every row, so the icon and tooltip are
				// cleared before each cell is styled.
				this.setIcon(null);
				this.setToolTipText(null);

				// Colors come from the look-and-feel keys for tree text and selection.
				this.setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
				
				if (sel)
				{
					this.setForeground(UIManager.getColor("Tree.selectionForeground"));
				}
				else
				{
					this.setForeground(UIManager.getColor("Tree.textForeground"));
				}
			
			if (value instanceof DefaultMutableTreeNode)
			{
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();

				if (userObject instanceof PrimaryItem)
				{
					ElementDecl elem = ((PrimaryItem) userObject).getElementDecl();
					setIcon(XWandSwingUtils.getIcon(elem, null, false));
					
					setText(XWandSwingUtils.getText(elem, editorView, false));
					setToolTipText(XWandSwingUtils.getText(elem, editorView, true));
				}
				else if (userObject instanceof String)
				{
					String xlinkRole = (String) userObject;
					setIcon(Icons.TOP_ICON);
					
					// With definitions shown, a non-empty definition of the role replaces the role
					// string; otherwise the role string is kept.
					if (templateTaxonomy != null && isShowDefinition())
					{
						Definition definition = XWandUtils.getDefinition(
							templateTaxonomy.getTaxonomySet(), xlinkRole);
						if (definition != null)
						{
							String def = definition.getValue();
							if (def != null && def.length() > 0)
							{
								xlinkRole = def;
							}
						}
					}
					
					setText(xlinkRole);
				}
			}
			else
			{
				// Any other value is drawn with its toString.
				setText(value.toString());
			}

			return this;
		}
		
		public EditorView getEditorView()
		{
			return editorView;
		}
		
		public void setEditorView(EditorView editorView)
		{
			this.editorView = editorView;
		}	
	}

}
