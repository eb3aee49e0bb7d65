/*
 * Arranges editor panes as a tree whose leaves are tab groups, plain Lists of panes, and whose
 * inner nodes are Split records, and renders that tree as nested JSplitPane and JTabbedPane
 * components inside one BorderLayout panel. Adding, removing and selecting panes change the tree
 * or the selection, then call rebuildPaneComponents, which builds all components anew from root.
 * defaultRoot is a separate copy of the tree. setCurrentLayoutAsDefault takes that copy,
 * resetLayoutToDefault restores it, and removePane prunes it along with root. The panes list keeps
 * insertion order for index access, apart from where each pane sits in the tree.
 */
package com.belnonex.xml.xbrl.framework.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ペインをタブと分割で配置するパースペクティブです。
 * ペインは基準のペインに対して上(1)、下(2)、左(3)、右(4)、同じ場所のタブ(5)に追加します。
 */
public abstract class FloatablePerspective extends AbstractEditorComponent implements Perspective {

	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	public static final int TAB = 5;

	/**
	 * 親エディタ
	 */
	private Editor parent;

	/**
	 * 全体のパネル
	 */
	private JPanel panel = new JPanel(new BorderLayout());

	/**
	 * 配置の木の根(タブのグループ List または分割 Split)
	 */
	private Object root;

	/**
	 * デフォルトの配置
	 */
	private Object defaultRoot;

	/**
	 * ペインリスト(追加順)
	 */
	private List panes = new ArrayList();

	/**
	 * 選択中のペイン
	 */
	private EditorPane selectedPane;

	/**
	 * ペインの移動を許すか(この配置はペインをドラッグで動かさないので、記録するだけです)
	 */
	private boolean movePaneEnabled = true;

	/**
	 * ペインを別ウィンドウに切り離せるか(この配置はペインを切り離さないので、記録するだけです)
	 */
	private boolean floatable = true;

	/**
	 * ペインの表示状態の変更を配置に反映するリスナ
	 */
	private EditorStateListener paneListener = new EditorStateListener() {
		// put returns the previous value, so the first notice from a core (previous null) and each
		// change of visibility rebuild the layout, while notices with unchanged visibility do
		// nothing.
		private Map visibility = new HashMap();
		public void stateChanged(EditorCore core) {
			Boolean visible = Boolean.valueOf(core.isVisible());
			if (! visible.equals(visibility.put(core, visible)))
				rebuildPaneComponents();
		}
	};

	/**
	 * 分割
	 */
	private static class Split {
		/**
		 * first is the top or left child and second the bottom or right one; each is either
		 * another Split or a group List. ratio becomes the resize weight of first.
		 */
		Object first;
		Object second;
		boolean vertical;
		double ratio;

		Split(Object first, Object second, boolean vertical, double ratio) {
			this.first = first;
			this.second = second;
			this.vertical = vertical;
			this.ratio = ratio;
		}
	}

	public FloatablePerspective() {
	}

	/**
	 * @param floatable ペインを別ウィンドウに切り離せるか
	 */
	public FloatablePerspective(boolean floatable) {
		this.floatable = floatable;
	}

	public Editor getParent() {
		return parent;
	}

	public void setParent(Editor parent) {
		this.parent = parent;
	}

	public Component getComponent() {
		return panel;
	}

	public boolean isMovePaneEnabled() {
		return movePaneEnabled;
	}

	public void setMovePaneEnabled(boolean movePaneEnabled) {
		this.movePaneEnabled = movePaneEnabled;
	}

	/**
	 * With no tree, the pane starts a one-pane root group; otherwise it becomes a new tab in the
	 * group reached by following first children, the top-left one.
	 */
	public void addPane(EditorPane pane) {
		if (root == null) {
			List group = new ArrayList();
			group.add(pane);
			root = group;
		} else {
			firstGroup(root).add(pane);
		}
		registerPane(pane);
	}

	public void addPane(EditorPane refPane, int direction, EditorPane pane) {
		addPane(refPane, direction, pane, 1.0f);
	}

	public void addPane(EditorPane refPane, int direction, EditorPane pane, float ratio) {
		// If refPane is in no group, the pane is added as by addPane(pane), which already
		// registers it, hence the early return.
		List group = findGroup(root, refPane);
		if (group == null) {
			addPane(pane);
			return;
		}
		if (direction == TAB) {
			group.add(pane);
		} else {
			List newGroup = new ArrayList();
			newGroup.add(pane);
			// 分割位置は基準のペインの側の割合
			double refRatio = 1.0 / (1.0 + (ratio > 0 ? ratio : 1.0));
			Split split;
			if (direction == TOP)
				split = new Split(newGroup, group, true, 1.0 - refRatio);
			else if (direction == BOTTOM)
				split = new Split(group, newGroup, true, refRatio);
			else if (direction == LEFT)
				split = new Split(newGroup, group, false, 1.0 - refRatio);
			else
				split = new Split(group, newGroup, false, refRatio);
			// replace matches by identity: the old group becomes a child of the new Split, which
			// takes its place in the tree, becoming root if the group was root.
			root = replace(root, group, split);
		}
		registerPane(pane);
	}

	private void registerPane(EditorPane pane) {
		panes.add(pane);
		pane.addStateListener(paneListener);
		rebuildPaneComponents();
	}

	public void removePane(EditorPane pane) {
		panes.remove(pane);
		pane.removeStateListener(paneListener);
		// removeFrom drops groups left empty and collapses a Split that loses a child into its
		// other child, in both trees, so a later reset does not bring the pane back.
		root = removeFrom(root, pane);
		defaultRoot = removeFrom(defaultRoot, pane);
		if (selectedPane == pane)
			selectedPane = null;
		rebuildPaneComponents();
	}

	public boolean containsPane(EditorPane pane) {
		return panes.contains(pane);
	}

	public EditorPane getPane(int index) {
		return (EditorPane) panes.get(index);
	}

	public int getPaneCount() {
		return panes.size();
	}

	public void selectPane(EditorPane pane) {
		// Set before the rebuild because build reads it to choose which tab the pane's group opens
		// on.
		selectedPane = pane;
		rebuildPaneComponents();
		if (isSelectEditorWhenPaneSelectedEnabled() && parent != null)
			parent.setSelected(true);
	}

	/**
	 * ペインが選択された時にエディタを選択するかどうかを返します。
	 */
	protected boolean isSelectEditorWhenPaneSelectedEnabled() {
		return false;
	}

	public void setCurrentLayoutAsDefault() {
		// copy duplicates Splits and group lists but shares the panes, so later changes to root
		// leave the default intact.
		defaultRoot = copy(root);
	}

	public void resetLayoutToDefault() {
		if (defaultRoot == null)
			return;
		// Copying keeps defaultRoot reusable for later resets. Panes added after the default was
		// taken are missing from it, so they are appended to the top-left group and none vanishes.
		root = copy(defaultRoot);
		for (int i = 0; i < panes.size(); i++) {
			EditorPane pane = (EditorPane) panes.get(i);
			if (findGroup(root, pane) == null)
				addToFirst(pane);
		}
		rebuildPaneComponents();
	}

	/**
	 * デフォルトの配置にないペインを、デフォルトの配置の最初のタブのグループに加えます。
	 */
	public void updatePaneVisibilityOfDefaultLayout() {
		if (defaultRoot == null)
			return;
		for (int i = 0; i < panes.size(); i++) {
			EditorPane pane = (EditorPane) panes.get(i);
			// Hidden panes stay out of the default layout until this runs again while they are
			// visible.
			if (pane.isVisible() && findGroup(defaultRoot, pane) == null)
				firstGroup(defaultRoot).add(pane);
		}
	}

	/**
	 * すべてのペインとデフォルトの配置を取り除きます。
	 */
	public void clean() {
		for (int i = 0; i < panes.size(); i++)
			((EditorPane) panes.get(i)).removeStateListener(paneListener);
		panes.clear();
		root = null;
		defaultRoot = null;
		selectedPane = null;
		rebuildPaneComponents();
	}

	private void addToFirst(EditorPane pane) {
		if (root == null) {
			List group = new ArrayList();
			group.add(pane);
			root = group;
		} else {
			firstGroup(root).add(pane);
		}
	}

	private static boolean rebuilding;

	public void rebuildPaneComponents() {
		// タブの選択通知(ペインの状態変更)から組み立て中に再び呼ばれた場合は何もしない
		if (rebuilding)
			return;
		rebuilding = true;
		// Each rebuild discards all components; revalidate and repaint show the new hierarchy in a
		// window that is already displayed. The finally block clears the guard even when build
		// throws, so later rebuilds still run.
		try {
		panel.removeAll();
		JComponent comp = build(root);
		if (comp != null)
			panel.add(BorderLayout.CENTER, comp);
		panel.revalidate();
		panel.repaint();
		} finally {
			rebuilding = false;
		}
	}

	public void repaint() {
		for (int i = 0; i < panes.size(); i++)
			((EditorPane) panes.get(i)).repaint();
	}

	public void dispose() {
		for (int i = 0; i < panes.size(); i++)
			((EditorPane) panes.get(i)).removeStateListener(paneListener);
		panes.clear();
		root = null;
		defaultRoot = null;
		panel.removeAll();
		parent = null;
		super.dispose();
	}

	/**
	 * Returns null for a subtree with nothing to show; a Split with one empty side yields only the
	 * other side, so hidden panes leave no empty divider.
	 */
	private JComponent build(Object node) {
		if (node instanceof Split) {
			Split split = (Split) node;
			JComponent first = build(split.first);
			JComponent second = build(split.second);
			if (first == null)
				return second;
			if (second == null)
				return first;
			JSplitPane sp = new JSplitPane(split.vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT,
					true, first, second);
			sp.setResizeWeight(split.ratio);
			sp.setBorder(null);
			return sp;
		}
		if (node instanceof List) {
			List group = (List) node;
			final JTabbedPane tab = new JTabbedPane(JTabbedPane.BOTTOM);
			// Maps tab index to pane, since hidden panes get no tab: in group [A hidden, B, C],
			// tab 0 is B, not group entry 0.
			final List shown = new ArrayList();
			for (int i = 0; i < group.size(); i++) {
				EditorPane pane = (EditorPane) group.get(i);
				if (! pane.isVisible() || pane.getComponent() == null)
					continue;
				tab.addTab(pane.getDisplayName(), pane.getIcon(), pane.getComponent(), pane.getDescription());
				shown.add(pane);
				if (pane == selectedPane)
					tab.setSelectedComponent(pane.getComponent());
			}
			if (shown.isEmpty())
				return null;
			// Added after the tabs, so selection made while building is not reported. Index -1
			// means no tab is selected. Later selection changes record the pane and call
			// setSelected without a rebuild.
			tab.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					int index = tab.getSelectedIndex();
					if (index >= 0) {
						EditorPane pane = (EditorPane) shown.get(index);
						selectedPane = pane;
						pane.setSelected(true);
					}
				}
			});
			return tab;
		}
		return null;
	}

	private static List firstGroup(Object node) {
		while (node instanceof Split)
			node = ((Split) node).first;
		return (List) node;
	}

	private static List findGroup(Object node, EditorPane pane) {
		if (node instanceof Split) {
			List g = findGroup(((Split) node).first, pane);
			return g != null ? g : findGroup(((Split) node).second, pane);
		}
		if (node instanceof List && ((List) node).contains(pane))
			return (List) node;
		return null;
	}

	private static Object replace(Object node, Object target, Object replacement) {
		if (node == target)
			return replacement;
		if (node instanceof Split) {
			Split split = (Split) node;
			split.first = replace(split.first, target, replacement);
			split.second = replace(split.second, target, replacement);
		}
		return node;
	}

	/**
	 * Removes one occurrence of the pane from each group and returns what should replace this
	 * node, or null when nothing is left.
	 */
	private static Object removeFrom(Object node, EditorPane pane) {
		if (node instanceof Split) {
			Split split = (Split) node;
			split.first = removeFrom(split.first, pane);
			split.second = removeFrom(split.second, pane);
			if (split.first == null)
				return split.second;
			if (split.second == null)
				return split.first;
			return split;
		}
		if (node instanceof List) {
			((List) node).remove(pane);
			return ((List) node).isEmpty() ? null : node;
		}
		return null;
	}

	private static Object copy(Object node) {
		if (node instanceof Split) {
			Split split = (Split) node;
			return new Split(copy(split.first), copy(split.second), split.vertical, split.ratio);
		}
		if (node instanceof List)
			return new ArrayList((List) node);
		return null;
	}
}
