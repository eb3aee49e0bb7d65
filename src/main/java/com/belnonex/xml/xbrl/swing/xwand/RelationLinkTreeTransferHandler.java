/*
 * A TransferHandler that copies the selected rows of a JTree as indented plain text. The selected
 * paths are first sorted into on-screen order, with this handler as the comparator. The comparator
 * reads rows from the tree field, and that field is set only while getSelectedPathsText runs. Each
 * line is indented two spaces per level below the first shown level. Its text follows the same
 * label rules as the tree's renderer.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Transfer handler for dnd. <BR>
 */
public class RelationLinkTreeTransferHandler
	extends TransferHandler
	implements Comparator
{

	/**
	 * A tree which is currently drag source. It is used in the comparator.
	 */
	private JTree tree;

	/* public constructor */
	public RelationLinkTreeTransferHandler()
	{
		super();
	}

	/**
	 * Return Transferable
	 */
	protected Transferable createTransferable(JComponent c)
	{
		if (c instanceof JTree)
		{
			JTree tree = (JTree) c;
			// The selection becomes a StringSelection, so the clipboard receives plain text.
			String exportString = getSelectedPathsText(tree);
			return new StringSelection(exportString);
		}
		return null;
	}

	/**
	 * Return the hierarchized string of the selected node.
	 * @param tree
	 */
	public String getSelectedPathsText(JTree tree)
	{
		TreePath[] selectPaths = tree.getSelectionPaths();
		if (selectPaths == null || selectPaths.length == 0)
		{
			return null;
		}
		// The tree is stored for compare and getDisplayString. It is cleared again at the end, so
		// those two methods work only during this call.
		this.tree = tree;
		StringBuffer buffer = new StringBuffer();
		TreeModel treeModel = tree.getModel();
		Object parentNode = null;
		//
		// Sort paths in display order
		//
		TreePath[] paths = getDisplayOrderPaths(selectPaths);
		// The first shown level gets no indent. With a hidden root, a path root→A→B has a path
		// count of 3 and count 3-2=1, which gives two spaces. With a visible root, the root itself
		// gets 1-1=0.
		int pathCountFrom = tree.isRootVisible() ? 1 : 2;
		for (int i = 0; i < paths.length; i++)
		{
			TreePath path = paths[i];
			Object node = path.getLastPathComponent();
			boolean isRelation = treeModel.isLeaf(node);
			int count = path.getPathCount() - pathCountFrom;
			for (int j = 0; j < count; j++)
			{
				buffer.append("  ");
			}
			String string = getDisplayString(path);
			buffer.append(string + "\n");
		}
		// The newline after the last line is removed.
		buffer.deleteCharAt(buffer.length() - 1);
		this.tree = null;
		return buffer.toString();
	}

	/**
	 * Comparator for paths. Check the display order.
	 */
	public int compare(Object o1, Object o2)
	{
		TreePath p1 = (TreePath) o1;
		TreePath p2 = (TreePath) o2;
		// Rows from getRowForPath are compared in ascending order. A path that is not displayed
		// has row -1, so it sorts first.
		return this.tree.getRowForPath(p1) - this.tree.getRowForPath(p2);
	}

	/**
	 * Return a display string corresponding to the given path by the tree.
	 * @param path
	 */
	String getDisplayString(TreePath path)
	{
		Object treeNode = path.getLastPathComponent();
		EditorView view = null;
		// The label view is available only when the tree holds one, as RelationLinkTree does.
		if (this.tree instanceof EditorViewHolder)
		{
			view = ((EditorViewHolder) this.tree).getEditorView();
		}
		if (treeNode instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode copyNode = (DefaultMutableTreeNode) treeNode;
			Object object = copyNode.getUserObject();
			String preferredLabelRole = null;
			if (object instanceof LinkModel)
			{
				LinkModel linkModel = (LinkModel) object;
				LinkInformation linkInformation = linkModel.getLinkInformation();
				if (linkInformation != null)
				{
					Arc arc = linkInformation.getArc();
					if (arc instanceof PresentationArc)
					{
						preferredLabelRole = ((PresentationArc) arc).getPreferredLabel();
					}
				}
				object = linkModel.getLink();
			}
			if (object instanceof RelationLink)
			{
				RelationLink link = (RelationLink) object;
				Anchor anchor = link.getAnchor();
				if (anchor instanceof ElementDecl)
				{
					ElementDecl elem = (ElementDecl) anchor;
					if (view != null)
					{
						if (preferredLabelRole != null)
						{
							// The preferred role from a presentation arc is passed directly to the
							// view. Without that role, the view's own label roles are used.
							return view.getLabelString(elem, preferredLabelRole);
						} else
						{
							return view.getLabelString(elem);
						}
					} else
					{
						return elem.getName();
					}
				}
			}
			// Any other user object falls back to its toString. A node with no user object yields
			// null, which is then appended as the text "null".
			if (object != null)
			{
				return object.toString();
			}
		} else if (treeNode != null)
		{
			return treeNode.toString();
		}
		return null;
	}

	/**
	 * Return an array sorted in display order.
	 */
	TreePath[] getDisplayOrderPaths(TreePath[] paths)
	{
		// The paths are copied into a list so they can be sorted with this handler as the
		// comparator.
		ArrayList list = new ArrayList();
		for (int i = 0; i < paths.length; i++)
		{
			list.add(paths[i]);
		}
		Collections.sort(list, this);
		int size = list.size();
		TreePath[] sortedPath = new TreePath[size];
		for (int j = 0; j < size; j++)
		{
			sortedPath[j] = (TreePath) list.get(j);
		}
		return sortedPath;
	}

	/**
	 * Return the source action code
	 * @param c
	 */
	public int getSourceActions(JComponent c)
	{
		// Only COPY is offered, so a drag from the tree never removes nodes.
		return COPY;
	}

}
