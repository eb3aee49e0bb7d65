/*
 * Shows groups of duplicate element declarations as a tree and lets the user step between entries
 * whose value differs from their group's. setResult builds a root of label nodes, each holding the
 * distinct, unmerged declarations from one map entry, and keeps only groups with two or more
 * children; removeElements later prunes declarations and drops groups that fall below two. The
 * renderer and the transfer handler share the EditorView and the use-editor-view flag, which are
 * pushed to both before each repaint. The up and down buttons walk the tree in pre-order from the
 * current selection and are disabled while the editor view option is selected.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.panel;

import com.belnonex.xml.xbrl.swing.general.AutoScrollMSTree;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.function.ElementMergeFunction;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.renderer.ResultTreeCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.res.CheckDupElemResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.transfer.ResultTreeTransferHandler;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultElemDeclTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultLabelTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.tree.ResultRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.util.ObjectModelInfo;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * 重複要素チェックプラグインメインパネル
 */
public final class CheckDupElemResultPanel extends JPanel implements EditorViewHolder {

	/*
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1667765370919885760L;

	/*
	 * ヘッダー部 - ユーザ日本語ラベル使用チェックボックス
	 */
	private JCheckBox m_useEVCb;

	/*
	 * ヘッダー部 - 上/下ボタン
	 */
	private JButton m_upBtn;
	private JButton m_downBtn;

	/*
	 * センター部 - 重複要素ツリー
	 */
	private JTree m_tree = new AutoScrollMSTree();

	/*
	 * ツリーのセルレンダラ
	 */
	private ResultTreeCellRenderer m_renderer = new ResultTreeCellRenderer();

	/*
	 * ツリーのトランスファーハンドラ
	 */
	private ResultTreeTransferHandler m_transfer = new ResultTreeTransferHandler();

	/**
	 * static initializer
	 */
	static {
		// The bundle is registered once when the class loads, so the createMessage calls made by
		// the constructor's header builders can resolve their keys.
		MessageCreator.addResourceBundle(CheckDupElemResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public CheckDupElemResultPanel() {

		// ツリーコンポーネントのセットアップ
		m_tree.setCellRenderer(m_renderer);
		m_tree.setTransferHandler(m_transfer);
		// A JTree shows cell tooltips only when it is registered with the shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(m_tree);

		// ヘッダー部
		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(BorderFactory.createEtchedBorder());
		// Both header builders assign the checkbox and button fields as a side effect, so they
		// must run here before setUseEditorView or updateUseEditorView touch those fields.
		headerPanel.add(getUseEditorViewCB());
		headerPanel.add(getUpDownButtonPanel());

		// センター部
		JScrollPane scroll = new JScrollPane(m_tree);

		// セットアップ
		setLayout(new BorderLayout());
		add(headerPanel, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
	}

	/*
	 * ユーザ日本語ラベル使用チェックボックスを作成する（ヘッダに配置）
	 */
	private JCheckBox getUseEditorViewCB() {
		m_useEVCb = new JCheckBox(MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.label.userEditorView"));
		m_useEVCb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateUseEditorView();
			}
		});
		return m_useEVCb;
	}

	/*
	 * 上/下ボタンパネルを作成する（ヘッダに配置）
	 */
	private JPanel getUpDownButtonPanel() {

		// 上/下ボタンパネル
		JPanel upDownPanel = new JPanel();

		// 下ボタン
		m_downBtn = new JButton(Icons.DOWN_ICON);
		m_downBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downPushed();
			}
		});
		String nextDiffMsg = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.button.nextDiff");
		m_downBtn.setToolTipText(nextDiffMsg);

		// 上ボタン
		m_upBtn = new JButton(Icons.UP_ICON);
		m_upBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upPushed();
			}
		});
		String prevDiffMsg = MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.chkdupelem.button.prevDiff");
		m_upBtn.setToolTipText(prevDiffMsg);

		// 上/下ボタンパネルのセットアップ
		upDownPanel.add(m_downBtn);
		upDownPanel.add(m_upBtn);

		return upDownPanel;

	}

	/*
	 * ツリーコンポーネントの取得
	 */
	public JTree getTree() {
		return m_tree;
	}

	/**
	 * @param map 要素オブジェクトモデルごとの重複リスト Map<ObjectModelInfo, List<ObjectModelInfo>>
	 */
	public void setResult(Map map) {
		setResult(map, null);
	}

	/**
	 * @param map 要素オブジェクトモデルごとの重複リスト Map<ObjectModelInfo, List<ObjectModelInfo>>
	 * @param merged マージ済み要素管理クラス
	 */
	public void setResult(Map map, ElementMergeFunction merged) {
		ResultRootTreeNode rootNode = new ResultRootTreeNode((short) 4);
		// Each map entry becomes one label node keyed by its ObjectModelInfo, with its list of
		// duplicate candidates as children.
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			ObjectModelInfo key = (ObjectModelInfo) entry.getKey();
			List valueList = (List) entry.getValue();
			ResultLabelTreeNode labelNode = new ResultLabelTreeNode(key);
			// The set holds ElementDecl objects and is fresh for each entry, so a declaration
			// repeated in one list is shown once, but it can still appear under several labels.
			Set idSetForDupCheck = new HashSet();
			int size = valueList.size();
			for (int i = 0; i < size; i++) {
				ObjectModelInfo info = (ObjectModelInfo) valueList.get(i);
				ElementDecl elementDecl = info.getElementDecl();
				// A declaration is skipped if it is already in this group or, when a merge tracker
				// is given, already merged; e.g. a list [A, A, B] with B merged yields only A.
				if (!idSetForDupCheck.contains(elementDecl) && (merged == null || !merged.isMerged(elementDecl))) {
					ResultElemDeclTreeNode elementNode = new ResultElemDeclTreeNode(info);
					labelNode.add(elementNode);
					idSetForDupCheck.add(elementDecl);
				}
			}
			// In the example above only A remains, so that group is left out of the root.
			if (labelNode.getChildCount() > 1) {
				// 処理済みにより要素が 1 以下となった場合は登録しない
				rootNode.add(labelNode);
			}
		}
		// ツリーモデルのセットアップ
		m_tree.setModel(new DefaultTreeModel(rootNode));
		// Replacing the model discards the previous result and selection; every group is then
		// expanded so all of them are visible at once.
		JTreeUtils.expandAllTreeNode(m_tree);
	}

	/**
	 * 指定された要素のノードをツリーから削除する
	 * 
	 * @param decls 削除対象の要素
	 */
	public void removeElements(ElementDecl[] decls) {
		// Targets go into a set so that each tree node is matched by lookup; repeated entries in
		// the array make no difference.
		Set targetSet = new HashSet();
		for (int i = 0; i < decls.length; i++) {
			targetSet.add(decls[i]);
		}
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		for (TreeNode node : JTreeUtils.getAllTreeNodesByPreOrder(m_tree)) {
			if (node instanceof ResultElemDeclTreeNode) {
				ResultElemDeclTreeNode declNode = (ResultElemDeclTreeNode) node;
				if (targetSet.contains(declNode.getElementDecl())) {
					ResultLabelTreeNode labelNode = (ResultLabelTreeNode) declNode.getParent();
					// A node with no parent is already detached, so it is skipped.
					if (labelNode != null) {
						int index = labelNode.getIndex(declNode);
						labelNode.remove(index);
						// Children removed directly from a node do not notify the model, so
						// nodesWereRemoved is fired with the index taken before removal to update
						// the JTree.
						model.nodesWereRemoved(labelNode, new int[] {index}, new Object[]{declNode});
						// Keeps the rule used by setResult: a group with fewer than two
						// declarations is removed from the root, e.g. a pair that loses one member
						// disappears entirely.
						if (labelNode.getChildCount() < 2) {
							ResultRootTreeNode rootNode = (ResultRootTreeNode) labelNode.getParent();
							// A label already taken off the root has no parent, and this check
							// skips it.
							if (rootNode != null) {
								index = rootNode.getIndex(labelNode);
								rootNode.remove(index);
								model.nodesWereRemoved(rootNode, new int[] {index}, new Object[]{labelNode});
							}
						}
					}
				}
			}
		}
	}

	/**
	 * EditorView の取得
	 * 
	 * @return EditorView
	 */
	public EditorView getEditorView() {
		return m_renderer.getEditorView();
	}

	/**
	 * EditorView の設定
	 * 
	 * @param view EditorView
	 */
	public void setEditorView(EditorView view) {
		// The renderer and the transfer handler get the same view; only a repaint follows, since
		// the tree structure does not change.
		m_renderer.setEditorView(view);
		m_transfer.setEditorView(view);
		updateTree();
	}

	/**
	 * ユーザ日本語ラベル使用状態の設定
	 * 
	 * @param state ユーザ日本語ラベル使用状態
	 */
	public void setUseEditorView(boolean state) {
		m_useEVCb.setSelected(state);
		// Calling setSelected does not fire the checkbox's ActionListener, so the update is
		// invoked directly.
		updateUseEditorView();
	}

	/**
	 * ユーザ日本語ラベル使用
	 */
	private void updateUseEditorView() {
		m_renderer.setUseEditorView(m_useEVCb.isSelected());
		m_transfer.setUseEditorView(m_useEVCb.isSelected());
		updateTree();
		// Difference navigation is off while the option is selected; the buttons are enabled only
		// when it is cleared.
		m_downBtn.setEnabled(!m_useEVCb.isSelected());
		m_upBtn.setEnabled(!m_useEVCb.isSelected());
	}

	/*
	 * ツリー更新
	 */
	private void updateTree() {
		JTreeUtils.repaint(m_tree);
	}

	/*
	 * 下ボタンが押下された場合に実行されるメソッドです。
	 */
	private void downPushed() {
		List nodeList = JTreeUtils.getAllTreeNodeListByPreOrder(m_tree);
		// With no selection, current is 0 and the search starts at index 1; if the selected node
		// is not in the list, indexOf gives -1 and the search starts at 0.
		int current = getSelectedIndex(nodeList, true);
		for (int i = current + 1; i < nodeList.size(); i++) {
			if (find((TreeNode) nodeList.get(i))) {
				return;
			}
		}
	}

	/*
	 * 上ボタンが押下された場合に実行されるメソッドです。
	 */
	private void upPushed() {
		List nodeList = JTreeUtils.getAllTreeNodeListByPreOrder(m_tree);
		// The search runs backward from just before current and stops at the first node find
		// accepts; if none matches, the selection stays as it was.
		int current = getSelectedIndex(nodeList, false);
		for (int i = current - 1; i >= 0; i--) {
			if (find((TreeNode) nodeList.get(i))) {
				return;
			}
		}

	}

	/*
	 * 選択ノードの位置を返す（未選択時は探索方向に応じた端の位置）
	 */
	private int getSelectedIndex(List nodeList, boolean direction) // true for down, false for up.
	{
		TreeNode selectedNode = JTreeUtils.getSelectedTreeNode(m_tree);
		int index = -1;
		if (selectedNode != null) {
			index = nodeList.indexOf(selectedNode);
		} else {
			// The direction picks the starting end: 0 when going down, the last index when going
			// up, which is -1 for an empty list.
			index = direction ? 0 : nodeList.size() - 1;
		}
		return index;
	}

	/*
	 * 差分のあるノードかチェックする
	 */
	private boolean find(TreeNode node) {
		// Only declaration nodes can match; label and root nodes are passed over.
		if (node instanceof ResultElemDeclTreeNode) {
			String value = ((ResultElemDeclTreeNode) node).getValue();
			String parentValue = ((ResultElemDeclTreeNode) node).getParentValue();
			// A node whose value or parent value is null never counts as a difference.
			if (value != null && parentValue != null) {
				if (!value.equals(parentValue)) {
					// Selecting the node ends the search and becomes the starting point for the
					// next button press.
					JTreeUtils.select(m_tree, node);
					return true;
				}
			}
		}
		return false;
	}

}
