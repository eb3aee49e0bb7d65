package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.transfer;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.transfer.StringTransferable;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ResultTreeUtils;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;

/**
 * This class is transfer handler for result trees.
 */
public final class ResultTreeTransferHandler extends TransferHandler 
	implements EditorViewHolder {
	
    /*----------------------------------
	 *  constants
	 ---------------------------------*/
	
	/** SerialVersionUID */
	private static final long serialVersionUID = -2085190344774637829L;

	/*----------------------------------
	 *  members
     ---------------------------------*/

	/** Editor View */
	private EditorView m_editorView;

	/** use Editor View */
	private boolean m_useEditorView;
	
	/*----------------------------------
	 *  methods
     ---------------------------------*/
		
	/**
	 * {@inheritDoc}
	 */
	protected Transferable createTransferable(final JComponent c) {
		final TreeNode[] selectedNodes
			= JTreeUtils.getSelectedTreeNodes((JTree)c);
			
		// Indentation is relative to the shallowest selected node, so the copy starts at column
		// zero. E.g. nodes at depths 2 and 4 get 0 and 4 spaces. With an empty selection this is
		// -1 and the result is an empty string.
		final int minDepth = getMinDepth(selectedNodes);
		final StringBuffer sb = new StringBuffer();
		
		for (TreeNode node : selectedNodes) {
			// Two spaces per level below the shallowest node.
			sb.append(getWhiteSpace(getDepth(node) - minDepth));				
			String text = ResultTreeUtils.getText(node, m_editorView,
				m_useEditorView, false);
			// A node without text still yields its indented line, so line count equals the number
			// of selected nodes.
			if (text != null) {
				sb.append(text);
			}
			sb.append('\n');
		}
		
		return new StringTransferable(sb.toString());
	}	
	
	/**
	 * Get minimum depth
	 *
	 * @param nodes Tree node array
	 * @return minimum depth
	 */
	private int getMinDepth(final TreeNode[] nodes) {
		int minDepth = -1;
		for (TreeNode node : nodes) {
			final int depth = getDepth(node);
			if (minDepth == -1 || depth < minDepth) {
				minDepth = depth;
			}
		}
		
		return minDepth;
	}
	
	/**
	 * Get depth
	 *
	 * @param node Tree node
	 * @return Depth
	 */
	private int getDepth(final TreeNode node) {
		return getDepth(node, 0);
	}
	
	/**
	 * Get depth
	 *
	 * @param node Tree node 
	 * @param depth Depth
	 * @return Depth
	 */
	private int getDepth(final TreeNode node,
		final int depth) {
			
		// Depth is the number of parent links up to the root; the root itself is 0.
		TreeNode parentNode = node.getParent();
		if (parentNode == null) {
			return depth;
		}
		
		return getDepth(parentNode, depth + 1);
	}
	
	/**
	 * Get White Space
	 * 
	 * @param depth Depth
	 * @return White space
	 */
	private String getWhiteSpace(final int depth) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < depth; i++) {
			sb.append("  ");
		}
		
		return sb.toString();		
	}

	/**
	 * Get editor view.
	 *
	 * @return editorView Editor View
	 */
	public EditorView getEditorView() {
		return m_editorView;
	}

	/**
	 * Set editor view. 
	 *
	 * @param editorView Editor View
	 */
	public void setEditorView(final EditorView editorView) {
		m_editorView = editorView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setUseEditorView(final boolean useEditorView) {
		m_useEditorView = useEditorView;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getSourceActions(JComponent c) {
		// Only copying is offered; nodes are never moved out of the result tree.
		return COPY;
	}
}
