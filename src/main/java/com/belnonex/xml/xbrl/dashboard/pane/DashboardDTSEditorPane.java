/*
 * Swing pane that shows a DashboardXBRLTree in a scroll pane and keeps it in step with model
 * events. init builds the tree, takes the editor view from the parent's EditorViewModel property
 * or creates a new one, and registers the pane as a listener. After that, a root-instance-loaded
 * event reloads the tree from the model and expands the root's children, and an
 * editor-view-changed event hands the new view to the tree. init must run before repaint,
 * getComponent or any event, since they use the tree and scroll pane it creates.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.component.DashboardXBRLTree;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.model.EditorViewModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;

/**
 * ＤＴＳウィンドウ。<br>
 */
public class DashboardDTSEditorPane extends AbstractEditorPane implements ModelEventListener {

	/** ＩＤ */
	public static final String ID = "pane.dashboarddts";

	/** ツリー */
	private DashboardXBRLTree tree;

	/** スクロールＢＯＸ */
	private JScrollPane scrollPane;

	/** エディタビュー。 エディターモデルに格納されているものを参照する。 存在しない場合は独自にインスタンスを作成。 */
	private EditorView editorView;

	/** コンストラクタ */
	public DashboardDTSEditorPane() {
		super();
	}

	public void clean() {
		// Drops only the editor view reference; the tree and the listener registration stay as
		// they are.
		editorView = null;
	}

	/**
	 * ＩＤを返す。
	 * 
	 * @return ＩＤ
	 */
	public String getId() {
		return ID;
	}

	/**
	 * 新しいインスタンスを返す。
	 */
	public EditorCore newInstance() {
		return new DashboardDTSEditorPane();
	}

	/**
	 * ツリーを再描画する。
	 */
	public void repaint() {
		tree.repaint();
	}

	/**
	 * 初期化する。
	 * 自身を ModelEventListener として登録する。
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.dtsEditorTitle"));
		setDescription(MessageCreator.createMessage("taxeditor.panel.desc.DTS"));

		tree = new DashboardXBRLTree();

		tree.putClientProperty("JTree.lineStyle", "Angled");
		scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(200, 200));
		scrollPane.setSize(new Dimension(200, 200));

		// DashboardEditorViewEditorCore.init stores an EditorViewModel under this key, so when it
		// has run first the tree shares its view; otherwise a separate default view is used.
		EditorViewModel editorViewModel = (EditorViewModel) getParent().getProperty(EditorViewModel.TYPE);
		if (editorViewModel != null) {
			editorView = editorViewModel.getEditorView();
		} else {
			editorView = new EditorView();
		}
		tree.setEditorView(editorView);

		getParent().getModelEventManager().addModelEventListener(this);


        ToolTipManager.sharedInstance().registerComponent(tree);        

	}

	/**
	 * 選択状態をＧＵＩに反映する。
	 */
	protected void instancesChanged(RootInstanceElementModel model) {

		// ツリーをクリアしてからロードする
		tree.clear();
		// Only the comparison set, the formula set and the individual-view instances are passed;
		// the root instance element itself is not read here.
		tree.loadXBRLDocuments( model.getTaxonomySetForCompare(), model.getFormulaTaxonomySet(), 
		        model.getInstancesForIndividualView());


		tree.repaint();

		// ルート直下のノードをすべて展開

		TreeNode root = (TreeNode) tree.getModel().getRoot();
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {

			TreeNode child = root.getChildAt(i);
			JTreeUtils.expandTreeNode(tree, child);
		}

	}

	/**
	 * ペインを表すコンポーネントを返す。
	 * 
	 * @return ペインを表すコンポーネント
	 */
	public Component getComponent() {
		return scrollPane;
	}

	/**
	 * ModelEventListener を実装
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object,
	 *      Model, ModelEventType)
	 */
	public void eventOccurred(Object source, Model model, ModelEventType eventType) {
		if (eventType.isEventTypeSupported(RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED)) {
			instancesChanged((RootInstanceElementModel) model);
		}

		// Checked independently of the first test, so an event type that supports both kinds runs
		// both branches.
		if (eventType.isEventTypeSupported(EditorViewModel.EDITORVIEW_CHANGED)) {
			EditorViewModel editorViewModel = (EditorViewModel) model;
			tree.setEditorView(editorViewModel.getEditorView());
		}
	}
}
