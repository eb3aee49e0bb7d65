/*
 * Shows a TreeTableModel as a table whose tree column is painted by a tree renderer, with the
 * table rows matching the tree's visible rows. The constructor creates the tree before
 * setTreeTableModel, which initializes it and wraps the model in a TreeTableModelAdapter. It then
 * installs one ListToTreeSelectionModelWrapper as the tree's selection model and, through its list
 * model, as the table's. Row selection flows from the table into tree paths, guarded by a flag
 * against re-entry, and the setRowHeight override keeps the row heights of both equal.
 */
package com.belnonex.xml.xbrl.swing.treetable;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * ツリーとテーブルを組み合わせたコンポーネントです。{@link TreeTableModel}の列のうち、
 * 列のクラスが{@link TreeTableModel}である列にツリーを描画し、他の列にノードの値を表示します。
 * テーブルの行はツリーの表示行に対応し、テーブルの行選択はツリーの選択と同期します。
 */
public class JTreeTable extends JTable {

	/** ツリー列を描画するツリー */
	protected TreeTableCellRenderer tree;

	/** ツリーテーブルモデル */
	private TreeTableModel treeTableModel;

	/**
	 * 指定したモデルのツリーテーブルを作成します。
	 * @param treeTableModel ツリーテーブルモデル
	 */
	public JTreeTable(TreeTableModel treeTableModel) {
		super();
		tree = new TreeTableCellRenderer();
		// tree must already exist here, because setTreeTableModel calls tree.initialize.
		setTreeTableModel(treeTableModel);

		// ツリーの選択とテーブルの行選択を同期させる
		ListToTreeSelectionModelWrapper selectionWrapper = new ListToTreeSelectionModelWrapper();
		tree.setSelectionModel(selectionWrapper);
		// The table uses the wrapper's own list selection model, so a change in the table's
		// selected rows reaches ListSelectionHandler and becomes tree paths.
		setSelectionModel(selectionWrapper.getListSelectionModel());

		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(this));

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));

		// テーブルとツリーの行の高さを合わせる
		if (tree.getRowHeight() < 1) {
			// A row height below 1 cannot be used for the table; if the tree reports 0, for
			// example, both the table and, through the override below, the tree get 18.
			setRowHeight(18);
		} else {
			setRowHeight(tree.getRowHeight());
		}
	}

	/**
	 * ツリーテーブルモデルを設定します。テーブルモデルはこのモデルを表示するように作り直されます。
	 * @param treeTableModel ツリーテーブルモデル
	 */
	public void setTreeTableModel(TreeTableModel treeTableModel) {
		this.treeTableModel = treeTableModel;
		tree.initialize(this, treeTableModel);
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));
	}

	/**
	 * ツリーテーブルモデルを返却します。
	 */
	public TreeTableModel getTreeTableModel() {
		return treeTableModel;
	}

	/**
	 * ツリー列を描画するツリーを返却します。
	 */
	public TreeTableCellRenderer getTree() {
		return tree;
	}

	/**
	 * ツリーのUIも更新します。
	 */
	public void updateUI() {
		super.updateUI();
		// JTable's constructor calls updateUI before tree is assigned, hence the null check.
		if (tree != null) {
			tree.updateUI();
		}
	}

	/**
	 * ツリー列の編集中は-1を返却し、ツリー列のセルの描画でも編集中の行とみなされないようにします。
	 * 実際の編集行は{@link #realEditingRow()}で取得します。
	 */
	public int getEditingRow() {
		// With no edit running, editingColumn is -1, so editingRow itself is returned.
		return (editingColumn >= 0 && getColumnClass(editingColumn) == TreeTableModel.class)
				? -1 : editingRow;
	}

	/**
	 * 実際に編集中の行を返却します。
	 */
	public int realEditingRow() {
		return editingRow;
	}

	/**
	 * テーブルとツリーの行の高さを合わせます。
	 */
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// This can run from JTable's constructor before tree exists; the inequality test skips a
		// redundant set on the tree.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(getRowHeight());
		}
	}

	/**
	 * ツリーの選択モデルで、テーブルの行選択のモデルを兼ねます。テーブルの行選択が
	 * 変わると、選択された行のパスをツリーの選択に設定します。
	 */
	class ListToTreeSelectionModelWrapper extends DefaultTreeSelectionModel {

		/** テーブルの行選択の更新中は true */
		protected boolean updatingListSelectionModel;

		public ListToTreeSelectionModelWrapper() {
			super();
			// Registered once here, so every change to the table's selected rows calls
			// updateSelectedPathsFromSelectedRows.
			getListSelectionModel().addListSelectionListener(new ListSelectionHandler());
		}

		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}

		/**
		 * ツリーの行が変わった(展開、折りたたみなど)後、テーブルの行選択からツリーの選択を作り直します。
		 */
		public void resetRowSelection() {
			// Resetting the row selection writes to the list selection model, which fires
			// ListSelectionHandler; the flag makes that nested call return at once.
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				try {
					super.resetRowSelection();
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		/**
		 * テーブルの行選択をツリーの選択に反映します。
		 */
		protected void updateSelectedPathsFromSelectedRows() {
			if (!updatingListSelectionModel) {
				updatingListSelectionModel = true;
				// While the flag is set, resetRowSelection above does nothing, so the path changes
				// made below leave the table's selected rows untouched during the scan.
				try {
					int min = listSelectionModel.getMinSelectionIndex();
					int max = listSelectionModel.getMaxSelectionIndex();
					clearSelection();
					if (min != -1 && max != -1) {
						// Only the selected indexes between min and max are added; with rows 2 and
						// 4 selected, row 3 is skipped.
						for (int counter = min; counter <= max; counter++) {
							if (listSelectionModel.isSelectedIndex(counter)) {
								TreePath selPath = tree.getPathForRow(counter);
								// A row with no tree path, such as one past the tree's last
								// visible row, is ignored.
								if (selPath != null) {
									addSelectionPath(selPath);
								}
							}
						}
					}
				} finally {
					updatingListSelectionModel = false;
				}
			}
		}

		class ListSelectionHandler implements ListSelectionListener {
			public void valueChanged(ListSelectionEvent e) {
				updateSelectedPathsFromSelectedRows();
			}
		}
	}
}
