/*
 * A JTree that draws a checkbox before each CheckBoxTreeNode and toggles it on clicks near the
 * left edge of the cell. The checked state lives in the nodes themselves (isSelected), not in the
 * tree. Recursive helpers walk the TreeModel to set or collect it, skipping a hidden root and
 * leaving disabled nodes unchanged. Each public change repaints the tree and notifies
 * ChangeListeners. Any renderer set is wrapped so the checkbox is always added.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Represents a JTree that has a checkbox in each entry.
 */
public class CheckBoxTree extends JTree {
	/**
	 * The caller's renderer, before wrapping; the wrapper draws its component next to the
	 * checkbox.
	 */
	private TreeCellRenderer renderer;

	/**
	 * Created lazily on the first addChangeListener, so it stays null until a listener is added.
	 */
	private List changeListeners;

	/** checkEditableの初期値はtrue */
	private boolean checkEditable = true;

	public CheckBoxTree() {
		// A row height of 0 makes JTree ask the renderer for each row's height, allowing for the
		// taller checkbox panel.
		setRowHeight(0);

		// 独自のレンダラーを登録
		renderer = new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean focus) {
				Component comp = super.getTreeCellRendererComponent(tree,
						value, selected, expanded, leaf, row, focus);
				if (comp instanceof JLabel) {
					// アイコンは表示しない（チェックボックスを表示させるため）
					((JLabel) comp).setIcon(null);
				}
				// DefaultTreeCellRenderer is itself the JLabel it sets up, so returning this keeps
				// the icon removal above.
				return this;
			}
		};
		setCellRenderer(renderer);

		// 既に登録されているMouseListenerを一度すべて取得・削除し、
		// 独自のListenerを登録した後に登録し直す。
		MouseListener[] mouseListeners = getMouseListeners();
		for (int i = 0; i < mouseListeners.length; i++) {
			removeMouseListener(mouseListeners[i]);
		}

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// チェック。不可の場合 return。
				if (!checkEditable) {
					return;
				}

				// Clicks outside any row are ignored.
				final TreePath p = getPathForLocation(e.getX(), e.getY());
				if (p != null) {
					Rectangle r = getPathBounds(p);
					// チェックボックス部分（セル左端からのx位置が3～18）がクリックされた場合
					if (e.getX() - r.x > 3 && e.getX() - r.x < 18) {
						Object node = p.getLastPathComponent();
						if (node instanceof CheckBoxTreeNode) {
							// setChecked already repaints and fires once, so a click notifies
							// listeners twice through the fireChanged below.
							setChecked(node, !isChecked(node));
							// Consuming marks the click as used by the checkbox.
							e.consume();
							fireChanged();
						}
					}
				}
			}
		});

		// 先に取得したmouseListenerをaddし直す
		for (int i = 0; i < mouseListeners.length; i++) {
			addMouseListener(mouseListeners[i]);
		}
	}

	public void setCellRenderer(TreeCellRenderer tcr) {
		this.renderer = tcr;
		// Whatever renderer a caller supplies is wrapped, so replacing it never removes the
		// checkboxes.
		super.setCellRenderer(new CheckBoxTreeCellRendererWrapper(renderer));
	}

	/**
	 * Gets the set of checked nodes.
	 * @return an array of checked nodes. If nothing is checked,
	 *         the array will be empty and have 0 length.
	 */
	public Object[] getCheckedNodes() {
		List temp = new ArrayList();
		TreeModel model = getModel();
		getCheckedNodesSub(model, model.getRoot(), temp);
		return temp.toArray();
	}

	/**
	 * 再帰的なチェックノード取得処理
	 */
	private void getCheckedNodesSub(TreeModel model, Object node, List temp) {
		// A hidden root is left out even when checked, which matches setSubtreeCheckedInternal
		// never changing it.
		if (isChecked(node) && (isRootVisible() || model.getRoot() != node)) {
			temp.add(node);
		}
		// The traversal is depth-first, parent before children, which sets the order of the
		// returned array.
		int childCount = model.getChildCount(node);
		for (int i = 0; i < childCount; ++i) {
			getCheckedNodesSub(model, model.getChild(node, i), temp);
		}
	}

	/**
	 * Clears the list of checked nodes, essentially deselecting them.
	 */
	public void clearCheckedNodes() {
		// 内部的にチェック状態をクリアする
		setSubtreeChecked(getModel().getRoot(), false);

		// 描画のリフレッシュ
		revalidate();
		// Repainting is needed because node state changed without any TreeModel event.
		repaint();

		// イベントを通知
		fireChanged();
	}

	/**
	 * すべての子ノードをチェック状態にする
	 */
	public void checkAllNodes() {
		// 内部的にチェック状態をセットする
		setSubtreeChecked(getModel().getRoot(), true);

		// イベントを通知
		fireChanged();
	}

	/**
	 * set selection values for an entire subtree.
	 */
	public void setSubtreeChecked(Object parent, boolean checked) {
		// 内部的にチェック状態をセット
		setSubtreeCheckedInternal(parent, checked);

		// 描画のリフレッシュ
		revalidate();
		// Runs once after the whole recursive update, not once per node.
		repaint();

		// イベントを通知
		fireChanged();
	}

	/**
	 * set selection values for an entire subtree.
	 */
	public void setSubtreeChecked(Object[] nodes, boolean checked) {
		// 内部的にチェック状態をセット
		for (int i = 0; i < nodes.length; i++) {
			// Each listed node is set along with its descendants.
			setSubtreeCheckedInternal(nodes[i], checked);
		}
		// 描画のリフレッシュ
		revalidate();
		repaint();

		// イベントを通知
		fireChanged();
	}

	/**
	 * set selection values for an entire subtree.
	 */
	protected void setSubtreeCheckedInternal(Object parent, boolean isChecked) {
		TreeModel model = getModel();
		// With the root hidden, its own state is left unchanged while its children are still
		// visited.
		if (isRootVisible() || model.getRoot() != parent) {
			setCheckedInternal(parent, isChecked);
		}
		int childCount = model.getChildCount(parent);
		for (int i = 0; i < childCount; ++i) {
			setSubtreeCheckedInternal(model.getChild(parent, i), isChecked);
		}
	}

	public boolean isChecked(Object node) {
		if (!(node instanceof CheckBoxTreeNode)) {
			return false;
		}
		return ((CheckBoxTreeNode) node).isSelected();
	}

	protected void setCheckedInternal(Object node, boolean checked) {
		if (node instanceof CheckBoxTreeNode) {
			CheckBoxTreeNode cbtn = (CheckBoxTreeNode) node;
			// Disabled nodes keep their state even during bulk operations such as checkAllNodes.
			if (cbtn.isEnabled()) {
				cbtn.setSelected(checked);
			}
		}
	}

	public void setChecked(Object node, boolean checked) {
		setCheckedInternal(node, checked);
		revalidate();
		repaint();
		fireChanged();
	}

	// We defer all decisions about look and feel to the renderer.
	private final class CheckBoxTreeCellRendererWrapper implements
			TreeCellRenderer {
		/**
		 * One panel and checkbox are reused for every row, so they are reset on each call.
		 */
		private JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));

		private JCheckBox checkBox = new JCheckBox();

		private TreeCellRenderer renderer;

		public CheckBoxTreeCellRendererWrapper(TreeCellRenderer renderer) {
			checkBox.setOpaque(true);
			this.renderer = renderer;
		}

		public Component getTreeCellRendererComponent(JTree tr, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean focus) {
			Component c = renderer.getTreeCellRendererComponent(tr, value,
					selected, expanded, leaf, row, focus);
			if (value instanceof CheckBoxTreeNode) {
				// Clearing first stops components from earlier rows piling up in the shared panel.
				panel.removeAll();
				panel.add(checkBox);
				checkBox.setSelected(isChecked(value));
				checkBox.setEnabled(((CheckBoxTreeNode) value).isEnabled());
				panel.add(c);
				// Copying the inner component's background makes selection highlighting cover the
				// checkbox too.
				checkBox.setBackground(c.getBackground());
				panel.setBackground(c.getBackground());
				if (c instanceof JComponent) {
					panel.setOpaque(((JComponent) c).isOpaque());
					checkBox.setOpaque(((JComponent) c).isOpaque());
				}
				return panel;
			}
			return c;
		}
	}

	public void addChangeListener(ChangeListener ce) {
		if (changeListeners == null) {
			// Small initial capacity; few listeners are expected per tree.
			changeListeners = new ArrayList(2);
		}
		changeListeners.add(ce);
	}

	public void removeChangeListener(ChangeListener ce) {
		if (changeListeners == null) {
			return;
		}
		changeListeners.remove(ce);
	}

	protected void fireChanged() {
		if (changeListeners == null) {
			return;
		}
		// Listeners are called in the order they were added, and each gets its own ChangeEvent.
		for (int i = 0, s = changeListeners.size(); i < s; i++) {
			((ChangeListener) changeListeners.get(i))
					.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * @return the checkEditable
	 */
	public boolean isCheckEditable() {
		return checkEditable;
	}

	/**
	 * @param checkEditable the checkEditable to set
	 */
	public void setCheckEditable(boolean checkEditable) {
		// When false, mouse clicks no longer toggle nodes, while the programmatic setters still
		// work.
		this.checkEditable = checkEditable;
	}

}
