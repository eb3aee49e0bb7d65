/*
 * Shows a Swing window with a fully expanded tree built from a layout table's definition model,
 * and a Close button below it. The constructor sets the look and feel, builds the root panel, then
 * fills its scroll pane through createTreePnl, which builds the tree from the table's TLTable and
 * the taxonomy set of its dimension taxonomy. Both update methods store new arguments and rebuild
 * the tree into the same scroll pane, so the frame can be reused. Close only disposes the window.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewerui;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResource;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.MyJTree;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.ExtendedMutableTreeNode;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.TableTree;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree.TableTreeCellRenderer;
import com.belnonex.xml.xbrl.te.apps.res.TablelinkPreviewerResource;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TableDataModelStructureFrmImpl extends JFrame {
	// コンポーネント定義
	private JPanel rootContentPane = null;

	private JScrollPane pnlCenterPane = new JScrollPane();

	private JPanel pnlButtons = new JPanel();

	private JTree tableModelTree = null;

	private JButton btnCancel = new JButton();

	private Set<NodeType> nodeTypeSet = new HashSet<NodeType>();

	/**
	 * Display option passed to TableTree; only the three-argument update replaces it.
	 */
	private TableOption option;

	static {
		// Registers the message bundles when the class loads, before any constructor looks up the
		// title and button keys through MessageCreator.
		MessageCreator.addResourceBundle(TablelinkPreviewerResource.class.getName(),
				TableViewerFrmImpl.class.getClassLoader());
		MessageCreator.addResourceBundle(SwingCommonResource.class.getName(),
				TableViewerFrmImpl.class.getClassLoader());
	}

	// 主要な引数群

	// エディタビューオブジェクト
	private EditorView editorView = null;

	          
	private Table table = null;

	public TableDataModelStructureFrmImpl(final EditorView pEditorView, final Table pTable, TableOption pOption) {
		this.editorView = pEditorView;
		this.option = pOption;
		this.table = pTable;
		try {
			// Sets the global look and feel by class name; if that fails the exception is printed,
			// the default look and feel stays, and construction goes on.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		nodeTypeSet.add(NodeType.CONCEPT_RELATIONSHIP_NODE);
		nodeTypeSet.add(NodeType.DIMENSION_RELATIONSHIP_NODE);
		nodeTypeSet.add(NodeType.RULE_NODE);
		nodeTypeSet.add(NodeType.ASPECT_NODE);

		try {
			this.setTitle(MessageCreator
					.createMessage("tableviewer.te.btn.titleDataModelFrm"));
			this.setPreferredSize(new Dimension(400, 400));
			// The root panel must be the content pane before createBtnPnl runs, because that
			// method adds the button panel through getContentPane.
			this.setContentPane(this.getRootContentPane());
			this.setSize(new Dimension(400, 400));
			// Any failure here, such as a table that is not a TableImpl, is only printed, and the
			// frame is left without a tree.
			this.createTreePnl(pTable);
			this.createBtnPnl();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a new tree on every call and sets it as the scroll pane's view, replacing any earlier
	 * tree; the table must be a TableImpl because both inputs are read through that class.
	 */
	private void createTreePnl(final Table pTable) {
		// ツリーパネル初期化
		TLTable tlTable = ((TableImpl) pTable).getTLTable();
		TaxonomySet tx = ((TableImpl) pTable).getInformation().getDimTax()
				.getTaxonomySet();

		TableTree tableTree = new TableTree(tlTable, tx, this.option,
				this.editorView);
		ExtendedMutableTreeNode rootNode = tableTree.getTreeNode();
		this.tableModelTree = new MyJTree(rootNode);
		this.tableModelTree.setOpaque(false);

		// ツリー設定
		this.tableModelTree.setCellRenderer(new TableTreeCellRenderer());
		this.expandAll(tableModelTree);
		this.pnlCenterPane.setViewportView(this.tableModelTree);

	}

	/**
	 * getRowCount is read again on each pass, so rows revealed by an expansion are visited too.
	 * Example: a root with children A and B, each with one child: row 0 opens to give 3 rows, row
	 * 1 (A) opens to give 4, and row 3 (B) opens to give 5.
	 */
	private void expandAll(JTree tree) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	private void createBtnPnl() {
		// ボタンパネル初期化
		// 閉じるボタン
		this.btnCancel.setText(MessageCreator.createMessage("common.buttonClose"));
		this.btnCancel
				.addActionListener(new BuiltInRepDlg_btnCancel_actionAdapter());
		this.pnlButtons.add(this.btnCancel, null);
		this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
	}

	/**
	 * Creates the root panel once and returns the same instance afterwards; the scroll pane and
	 * the button panel are attached before their contents are built.
	 */
	private JPanel getRootContentPane() throws Exception {
		if (this.rootContentPane == null) {// ルートパネルの作成
			this.rootContentPane = new JPanel();
			this.rootContentPane.setLayout(new BorderLayout());
			this.rootContentPane.setPreferredSize(new Dimension(470, 150));
			this.rootContentPane.add(pnlCenterPane, BorderLayout.CENTER);
			this.rootContentPane.add(pnlButtons, BorderLayout.SOUTH);

		}
		return this.rootContentPane;
	}

	// 閉じる
	// ※ウィンドウを閉じるだけ
	void btnCancel_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	void btnSuccess_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Unlike in the constructor, exceptions from createTreePnl reach the caller here.
	 */
	void update(final EditorView pEditorView, final Table pTable, TableOption pOption) {
		this.editorView = pEditorView;
		this.option = pOption;
		this.table = pTable;
		this.createTreePnl(pTable);
		repaint();
	}

	/**
	 * Keeps the current table and option and rebuilds the tree with only the new editor view.
	 */
	void update(final EditorView pEditorView) {
		this.editorView = pEditorView;
		this.createTreePnl(this.table);
		repaint();
	}

	/**
	 * <p>
	 * クラス名：BuiltInRepDlg_btnSuccess_actionAdapter
	 * </p>
	 * <p>
	 * 説明：btnSuccessのAction Listenerクラス
	 * </p>
	 */
	private class BuiltInRepDlg_btnSuccess_actionAdapter implements
			ActionListener {
		public void actionPerformed(ActionEvent e) {
			btnCancel_actionPerformed(e);
		}
	}

	/**
	 * <p>
	 * クラス名：BuiltInRepDlg_btnCancel_actionAdapter
	 * </p>
	 * <p>
	 * 説明：btnCancelのAction Listenerクラス。
	 * </p>
	 */
	private class BuiltInRepDlg_btnCancel_actionAdapter implements
			ActionListener {
		public void actionPerformed(ActionEvent e) {
			btnCancel_actionPerformed(e);
		}
	}

}
