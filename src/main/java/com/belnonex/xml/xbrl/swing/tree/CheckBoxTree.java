/*
 * Tree whose CheckBoxTreeNode rows carry a check box, drawn by an inner renderer that wraps
 * whatever renderer is set. Mouse presses in the check box area and the space key on selected rows
 * go through toggle. Toggle flips the node, tells the model the node changed and notifies
 * ChangeListeners. setSubtreeChecked also notifies, while clearCheckedNodes and setCheckedInternal
 * change state silently.
 */
package com.belnonex.xml.xbrl.swing.tree;

import com.belnonex.xml.xbrl.swing.general.MSTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * {@link CheckBoxTreeNode}のノードにチェックボックスを表示するツリーです。チェックボックスの
 * クリック、または選択したノードでのスペースキーでチェックの状態が切り替わり、
 * {@link ChangeListener}に通知します。設定したセルレンダラの描画の左にチェックボックスを
 * 加えて描画します。
 */
public class CheckBoxTree extends MSTree {

	private EventListenerList changeListeners = new EventListenerList();

	/** チェックの状態をユーザが変更できるかどうか */
	private boolean checkEditable = true;

	/** チェックボックスを加えるレンダラ */
	private CheckBoxCellRenderer checkBoxRenderer;

	public CheckBoxTree() {
		super();
		checkBoxRenderer = new CheckBoxCellRenderer(new DefaultTreeCellRenderer());
		super.setCellRenderer(checkBoxRenderer);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int row = getRowForLocation(e.getX(), e.getY());
				if (row < 0) {
					return;
				}
				// The check box sits at the WEST of the renderer panel, so the hit area is the
				// box's preferred width from the row's left edge. With bounds.x 40 and width 20,
				// presses at x 40 to 59 toggle, and a press at 60 only selects.
				Rectangle bounds = getRowBounds(row);
				int width = checkBoxRenderer.checkBox.getPreferredSize().width;
				if (e.getX() < bounds.x + width) {
					toggle(getPathForRow(row).getLastPathComponent());
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() != KeyEvent.VK_SPACE) {
					return;
				}
				TreePath[] paths = getSelectionPaths();
				if (paths == null) {
					return;
				}
				// Each selected row flips on its own, so a mixed selection is not forced to one
				// state.
				for (int i = 0; i < paths.length; i++) {
					toggle(paths[i].getLastPathComponent());
				}
			}
		});
	}

	/**
	 * Returns without notifying when editing is off, the node is not a CheckBoxTreeNode, or the
	 * node is disabled, so only a real flip fires.
	 */
	private void toggle(Object node) {
		if (!checkEditable || !(node instanceof CheckBoxTreeNode)) {
			return;
		}
		CheckBoxTreeNode cbn = (CheckBoxTreeNode) node;
		if (!cbn.isEnabled()) {
			return;
		}
		cbn.setSelected(!cbn.isSelected());
		nodeChanged(cbn);
		fireChanged();
	}

	private void nodeChanged(TreeNode node) {
		if (getModel() instanceof DefaultTreeModel) {
			((DefaultTreeModel) getModel()).nodeChanged(node);
		} else {
			repaint();
		}
	}

	/**
	 * 設定したレンダラの描画の左にチェックボックスを加えます。
	 */
	public void setCellRenderer(TreeCellRenderer renderer) {
		// While checkBoxRenderer is still null, before the constructor assigns it, the renderer is
		// installed as given. Afterwards it becomes the wrapped delegate, and the wrapper is
		// installed again.
		if (checkBoxRenderer == null) {
			super.setCellRenderer(renderer);
			return;
		}
		checkBoxRenderer.renderer = renderer;
		super.setCellRenderer(checkBoxRenderer);
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		changeListeners.remove(ChangeListener.class, listener);
	}

	/**
	 * チェックの状態が変わったことを通知します。
	 */
	protected void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		ChangeListener[] listeners = changeListeners.getListeners(ChangeListener.class);
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].stateChanged(event);
		}
	}

	public boolean isCheckEditable() {
		return checkEditable;
	}

	/**
	 * チェックの状態をユーザが変更できるかどうかを設定します。
	 */
	public void setCheckEditable(boolean checkEditable) {
		// Repaints because the renderer draws every check box disabled while editing is off.
		this.checkEditable = checkEditable;
		repaint();
	}

	/**
	 * チェックされているノードを前順で返却します。
	 */
	public Object[] getCheckedNodes() {
		List nodes = new ArrayList();
		Object root = getModel().getRoot();
		if (root instanceof TreeNode) {
			collectChecked((TreeNode) root, nodes);
		}
		return nodes.toArray();
	}

	private void collectChecked(TreeNode node, List nodes) {
		// Pre-order, so a node is added before its descendants; children come from
		// TreeNode.children, not from the model.
		if (node instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) node).isSelected()) {
			nodes.add(node);
		}
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			collectChecked((TreeNode) e.nextElement(), nodes);
		}
	}

	/**
	 * 全てのノードのチェックを外します。通知はしません。
	 */
	public void clearCheckedNodes() {
		// Every returned node is a CheckBoxTreeNode, so the cast holds; unlike setSubtreeChecked,
		// this also clears disabled nodes.
		Object[] nodes = getCheckedNodes();
		for (int i = 0; i < nodes.length; i++) {
			((CheckBoxTreeNode) nodes[i]).setSelected(false);
		}
		repaint();
	}

	/**
	 * ノードのチェックの状態を設定します。通知はしません。
	 */
	protected void setCheckedInternal(TreeNode node, boolean checked) {
		if (node instanceof CheckBoxTreeNode) {
			((CheckBoxTreeNode) node).setSelected(checked);
		}
	}

	/**
	 * 指定したノードとその子孫のうち、変更できるノードのチェックの状態を設定して通知します。
	 */
	public void setSubtreeChecked(TreeNode node, boolean checked) {
		setSubtreeCheckedInternal(node, checked);
		repaint();
		fireChanged();
	}

	private void setSubtreeCheckedInternal(TreeNode node, boolean checked) {
		// A disabled node keeps its state, but its children are still visited, so an enabled child
		// under a disabled parent is changed.
		if (node instanceof CheckBoxTreeNode && ((CheckBoxTreeNode) node).isEnabled()) {
			setCheckedInternal(node, checked);
		}
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			setSubtreeCheckedInternal((TreeNode) e.nextElement(), checked);
		}
	}

	/**
	 * 元のレンダラのコンポーネントの左にチェックボックスを置くレンダラです。
	 * {@link CheckBoxTreeNode}でないノードは元のレンダラのまま描画します。
	 */
	private class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer {
		private TreeCellRenderer renderer;
		private JCheckBox checkBox = new JCheckBox();

		CheckBoxCellRenderer(TreeCellRenderer renderer) {
			super(new BorderLayout());
			this.renderer = renderer;
			setOpaque(false);
			checkBox.setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component c = renderer.getTreeCellRendererComponent(tree, value, selected,
					expanded, leaf, row, hasFocus);
			if (!(value instanceof CheckBoxTreeNode)) {
				return c;
			}
			CheckBoxTreeNode node = (CheckBoxTreeNode) value;
			checkBox.setSelected(node.isSelected());
			// The box is drawn disabled when the node, the editable flag or the tree itself is
			// disabled.
			checkBox.setEnabled(node.isEnabled() && checkEditable && tree.isEnabled());
			// The same panel is returned for every check box row, so it is emptied and refilled on
			// each call with the delegate's current component.
			removeAll();
			add(checkBox, BorderLayout.WEST);
			add(c, BorderLayout.CENTER);
			return this;
		}
	}
}
