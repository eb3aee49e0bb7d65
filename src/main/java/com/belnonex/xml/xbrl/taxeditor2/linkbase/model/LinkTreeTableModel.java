package com.belnonex.xml.xbrl.taxeditor2.linkbase.model;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.inscrt2.trans.ObjectSheet;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.LinkTreeTableErrorHandler;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * ツリーテーブルモデル。<br />
 */

public final class LinkTreeTableModel extends AbstractCommandTreeTableModel {
	/**
	 * ツリーテーブルのカラムを設定する。
	 * 
	 * @param node ルートノード
	 * @param columns ツリーテーブルカラム
	 */

	public LinkTreeTableModel(
		LinkRootTreeNode node,
		TreeTableColumn[] columns) {
		super(node);

		// The array elements are copied into the model's own list, so later changes to the array
		// do not affect the model.
		for (int i = 0; i < columns.length; ++i) {
			m_columnList.add(columns[i]);
		}
		// paste用リスナーの登録
		this.setLinkTreeTablePasteListener(new LinkTreeTablePasteListenerImpl());
	}

	/**
	 * ルートノードを返す。<br />
	 * 
	 * @return ルートノード
	 */

	public LinkRootTreeNode getLinkRootTreeNode() {
		return (LinkRootTreeNode) getRoot();
	}

	/**
	 * カラム数を返す。<br />
	 * 
	 * @return カラム数
	 */

	public int getColumnCount() {
		return m_columnList.size();
	}

	/**
	 * カラム名を返す。<br />
	 * 
	 * @param column カラム番号のインデックス
	 * @return String カラム名
	 */

	public String getColumnName(int column) {
		return getColumn(column).getColumnName();
	}

	/**
	 * カラムのクラスを返す。<br />
	 * 
	 * @param column カラム番号のインデックス
	 * @return Class カラムのクラス
	 */

	public Class getColumnClass(int column) {
		return getColumn(column).getColumnClass();
	}

	/**
	 * カラムを取得する。<br />
	 * 
	 * @param column カラム番号のインデックス
	 * @return TreeTableColumn カラム
	 */

	public TreeTableColumn getColumn(int column) {
		return (TreeTableColumn) m_columnList.get(column);
	}

	/**
	 * 指定したカラムを含むか調べる。<br />
	 * 
	 * @param column ツリーテーブルカラム
	 * @return 含む場合はtrue
	 */

	public boolean containsColumn(TreeTableColumn column) {
		return m_columnList.contains(column);
	}

	/**
	 * 指定したカラムのインデックスを取得する。<br />
	 * 指定したカラムが存在しない場合は-1を返す。<br>
	 * 
	 * @param column ツリーテーブルカラム
	 * @return int TreeTableColumnのインデックス
	 */

	public int indexOf(TreeTableColumn column) {
		// カラムを探す
		int size = m_columnList.size();

		for (int i = 0; i < size; i++) {
			// Matches by identity (==), while containsColumn, insertColumn and removeColumn go
			// through List methods that use equals.
			if (m_columnList.get(i) == column) {
				return i;
			}
		}

		// なかったら -1
		return -1;
	}

	/**
	 * カラムを追加する。<br />
	 * 
	 * @param column カラム
	 */

	public void addColumn(TreeTableColumn column) {
		insertColumn(column, null);
	}

	/**
	 * 指定したカラムの位置に挿入する。<br />
	 * 指定したカラムがnullまたは存在しない場合は末尾に追加する。<br>
	 * 
	 * @param column 挿入するカラム
	 * @param column2 挿入位置のカラム
	 */

	public void insertColumn(TreeTableColumn column, TreeTableColumn column2) {
		int index = m_columnList.size();

		if (column2 != null) {
			// The new column goes before column2. If column2 is absent, it is appended.
			index = m_columnList.indexOf(column2);

			if (index < 0) {
				index = m_columnList.size();
			}
		}

		m_columnList.add(index, column);
	}

	/**
	 * カラムを削除する。<br />
	 * 
	 * @param column 削除するカラム
	 */

	public void removeColumn(TreeTableColumn column) {
		m_columnList.remove(column);
	}

	/**
	 * 指定した行、列の値を返す。<br />
	 * 
	 * @param node ノード
	 * @param column カラム
	 * @return 指定したノードの行、列の値
	 */

	public Object getValueAt(Object node, int column) {
		// Every column returns the node itself. The per-column value comes from the column via
		// getText or the column's renderer.
		return node;
	}

	/**
	 * 指定した行、列のテキストを返す。<br />
	 * 
	 * @param node ノード
	 * @param column カラム
	 * @return 指定したノードのテキスト
	 */

	public String getText(Object node, int column) {
		return getColumn(column).getValueAsString(node);
	}

	/**
	 * 子ノードの数を取得する。<br />
	 * 
	 * @param node ノード
	 * @return 子ノード数。子ノードがない場合は0を返す。
	 */

	public int getChildCount(Object node) {
		if (node instanceof TreeNode) {
			return (((TreeNode) node).getChildCount());
		}
		else {
			return 0;
		}
	}

	/**
	 * 子ノードを取得する。<br />
	 * 
	 * @return 指定したノードの子ノード
	 */

	public Object getChild(Object node, int index) {
		if (node instanceof TreeNode) {
			return (((TreeNode) node).getChildAt(index));
		}
		else {
			return null;
		}
	}

	/// EDITABLE
	/**
	 * ノードの値をセットする。<br />
	 * <br />
	 * エラーハンドラが設定されている場合、値の設定処理で例外が発生しても続行する。<br />
	 * エラーハンドラが設定されていない場合は、例外をそのままスローする。<br />
	 * @param value データの値
	 * @param row 行
	 * @param column 列
	 */

	public void setValueAt(Object value, Object row, int column) {
		try {
			// Only RuntimeException is caught. With a handler set, the failure is reported and the
			// caller goes on, so a paste keeps going after one bad cell.
			getColumn(column).setValue(value, row);
		}
		catch (RuntimeException ex) {
			if (m_errHandler == null) {
				throw ex;
			}
			else {
				m_errHandler.error(ex);
			}
		}
	}

	/**
	 * セルが編集可能であればtrueを返す。<br />
	 * 
	 * @param node ノード
	 * @param column カラム
	 * @return 編集可能ならtrue
	 */

	public boolean isCellEditable(Object node, int column) {
		return getColumn(column).isCellEditable(node);
	}

	/**
	 * ペースト処理を実行する。<br />
	 * <br />
	 * このメソッドを呼び出した場合に、シーケンスの開始と終了のイベントが発行される。
	 * 
	 * @param os ペーストするデータ
	 * @param tree ツリー
	 * @param rows ペースト対象の行の配列
	 * @param columns ペースト対象の列の配列
	 */

	public void paste(ObjectSheet os, JTree tree, int[] rows, int[] columns) {
		// シーケンスの状態を通知する
		fireSequenceStarted(this);
		// The listener sees sequenceStarted and sequenceEnded around all the row and cell events
		// of one paste.
		try {
			paste_sub(os, tree, rows, columns);
		}
		finally {
			fireSequenceEnded(this);
		}
	}

	//// private ////////////////////////////////////////////////////////////

	/**
	 * ペーストの内部処理メソッド。
	 * @param os ペーストデータ
	 * @param tree ツリー
	 * @param rows ペースト対象の行の配列
	 * @param columns ペースト対象の列の配列
	 */
	private void paste_sub(ObjectSheet os, JTree tree, int[] rows, int[] columns) {
		final int osRCount = os.getRowCount();
		final int osCCount = os.getColumnCount();
		// A single selected row expands to as many consecutive rows as the sheet has, e.g. rows
		// {5} with a 3-row sheet gives {5,6,7}. Several selected rows are used as given, and the
		// sheet rows repeat, e.g. rows {2,4,6,8} take sheet rows 0,1,2,0. Columns follow the same
		// rule.
		final int[] r =
			rows.length == 1 ? makeIndices(rows[0], osRCount) : rows;
		final int[] c =
			columns.length == 1 ? makeIndices(columns[0], osCCount) : columns;

		// When several rows or columns are selected, the modulo below needs a sheet with at least
		// one row and one column, or it throws ArithmeticException.
		for (int rIndex = 0, rLength = r.length; rIndex < rLength; ++rIndex) {
			// 貼り付け元の行インデックス（データを繰り返して使う）
			int orIndex = rIndex % osRCount;

			// 貼り付け先のツリーの行
			int tRow = r[rIndex];

			List dataArray = new ArrayList();
			List columnArray = new ArrayList();

			// 対象のツリーノード
			Object target = null;
			for (int cIndex = 0, cLength = c.length; cIndex < cLength;
				++cIndex) {
				// 貼り付け元の列インデックス（データを繰り返して使う）
				int ocIndex = cIndex % osCCount;
				int tCol = c[cIndex];

				// Indices expanded past the last tree row or model column are skipped without
				// error.
				if (!(tRow < tree.getRowCount() && tCol < getColumnCount())) {
					// データ範囲外
					continue;
				}

				// The node is looked up once per row. It stays null if no cell of the row is in
				// range, and pasteRow then gets a null node with empty arrays.
				if (target == null) {
					// 初回のみ対象ノード取得
					TreePath tp = tree.getPathForRow(tRow);
					target = tp.getLastPathComponent();
				}

				// セルが編集可能か調べる
				if (!isCellEditable(target, tCol)) {
					continue;
				}

				// リスナーに渡すデータと列を収集する
				dataArray.add(os.getValue(orIndex, ocIndex));
				columnArray.add(getColumn(tCol));
			}

			Object[] data = new Object[dataArray.size()];
			dataArray.toArray(data);
			TreeTableColumn[] columnData =
				new TreeTableColumn[columnArray.size()];
			columnArray.toArray(columnData);

			// 行単位のペーストのためのリスナー呼び出し
			if (m_pasteListener != null) {
				// Called before any cell of this row is written. If it throws, this row and the
				// following rows are not written, but earlier rows keep their values.
				m_pasteListener.pasteRow(data, columnData, target);
			}

			// 値を設定
			for (int cIndex = 0, cLength = c.length; cIndex < cLength;
				++cIndex) {
				// 貼り付け元の列インデックス（データを繰り返して使う）
				int ocIndex = cIndex % osCCount;
				int tCol = c[cIndex];

				if (!(tRow < tree.getRowCount() && tCol < getColumnCount())) {
					// データ範囲外
					continue;
				}

				if (target == null) {
					// 初回のみ対象ノード取得
					TreePath tp = tree.getPathForRow(tRow);
					target = tp.getLastPathComponent();
				}

				// セルが編集可能か調べる
				if (!isCellEditable(target, tCol)) {
					continue;
				}

				Object originalObj = os.getValue(orIndex, ocIndex);

				// ペースト処理を実行する
				setValueAt(originalObj, target, tCol);
			}
		}
	}

	/**
	 * 指定したインデックスから指定個分の連続したインデックスを生成する。<br>
	 * 
	 * @param idx 指定したインデックス
	 * @param count カウント
	 * @return 指定したインデックスから生成されたインデックス
	 */

	private int[] makeIndices(int idx, int count) {
		final int[] indices = new int[count];
		// Yields idx, idx+1, ... count values, e.g. (3, 4) gives {3,4,5,6}. A count of 0 gives an
		// empty array.
		for (int i = 0, l = indices.length; i < l; ++i, ++idx) {
			indices[i] = idx;
		}
		return indices;
	}

	public void setErrorHandler(LinkTreeTableErrorHandler eh) {
		m_errHandler = eh;
	}

	public LinkTreeTableErrorHandler getErrorHandler() {
		return m_errHandler;
	}

	public void setLinkTreeTablePasteListener(LinkTreeTablePasteListener l) {
		m_pasteListener = l;
	}

	//// private member /////////////////////////////////////////

	/**
	 * ツリーテーブルのカラムのリスト。
	 */

	private List m_columnList = new ArrayList();

	private LinkTreeTableErrorHandler m_errHandler;

	private LinkTreeTablePasteListener m_pasteListener;
}
