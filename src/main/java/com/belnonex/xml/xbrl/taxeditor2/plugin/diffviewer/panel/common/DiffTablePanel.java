/*
 * Shows an XBRL diff as a table inside a scroll pane, with a search box above it that finds cells
 * in the same table and opens on Ctrl+F. Subclasses only choose the table model through
 * createDiffTableModel. setDiff builds a fresh model from it, fills it and swaps it into the
 * table, so every model-backed query returns null or does nothing until setDiff has run. The cell
 * renderer and transfer handler receive the same editor view through setEditorView. The remaining
 * methods turn table rows and selection into DiffNode records and back, and pass listeners and
 * scroll parts straight through.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffTableModel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.renderer.DiffTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.transfer.DiffTableTransferHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;

/**
 * 差分を示す表を提供するパネルです。
 */
public abstract class DiffTablePanel extends JPanel implements EditorViewHolder
{
	/**
	 * Created once in the constructor and kept for the panel's life; only its model is replaced
	 * later, by setDiff.
	 */
	private JTable m_table;
	private JScrollPane m_scPanel;
	/**
	 * Null until the first setDiff call; each later call replaces it with a new model rather than
	 * refilling the old one.
	 */
	private DiffTableModel m_diffTableModel;
	private SearchBoxPanel m_findElemPanel;

	// JTableに対するレンダラーとトランスファーハンドラー
	private DiffTableCellRenderer m_renderer;
	private DiffTableTransferHandler m_transfer;

	/**
	 * 新しいパネルを作成します。
	 */
	public DiffTablePanel()
	{
		this.setLayout(new BorderLayout());

		m_table = new JTable();

		// レンダラーとドラッガーブルな表を設定します。
		m_renderer = new DiffTableCellRenderer();
		m_transfer = new DiffTableTransferHandler();

		m_table.setDefaultRenderer(Object.class, m_renderer);
		m_table.setTransferHandler(m_transfer);

		m_scPanel = new JScrollPane(m_table);
		// The finder searches the same table that is shown, so its hits line up with the visible
		// rows.
		TableCellFinder finder = new TableCellFinder(m_table,
				null);

		// 要素検索パネルを設定します。
		m_findElemPanel = new SearchBoxPanel(finder);

		// CTRL-Fで検索ダイアログを開くためのキーリスナーを設定します。
		m_table.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// Only a plain Ctrl+F opens the dialog; Ctrl+Shift+F, Ctrl+Alt+F or any
				// combination with Meta is ignored. The listener sits on the table, so it fires
				// only while the table has keyboard focus.
				if (e.isControlDown()
						&& (!e.isAltDown() && !e.isMetaDown() && !e
								.isShiftDown())
						&& e.getKeyCode() == KeyEvent.VK_F) {
					m_findElemPanel.openDialog();
				}
			}
		});

		m_findElemPanel.setBorder(BorderFactory.createEtchedBorder());
		// The table fills the centre and the search box sits along the top.
		this.add(m_scPanel, BorderLayout.CENTER);
		this.add(m_findElemPanel, BorderLayout.NORTH);
	}

	/**
	 * 差分の内容を設定します。
	 * @param firstObject 比較元のXBRLオブジェクト１
	 * @param secondObject 比較元のXBRLオブジェクト２
	 * @param diffInfo 差分
	 * @param showDiffNodeOnly 差があるノードのみ示す場合はtrue
	 */
	public void setDiff(Object firstObject, Object secondObject,
			XBRLRootDiffInfo diffInfo, boolean showDiffNodeOnly)
	{
		// The model is built only here, so a subclass's createDiffTableModel runs once per setDiff
		// call; the model is filled before setModel so the table first sees it already populated.
		m_diffTableModel = createDiffTableModel();

		m_diffTableModel.setDiff(firstObject, secondObject, diffInfo,
				showDiffNodeOnly);
		// setModel makes the table rebuild its columns from the new model, so the 16-pixel cap on
		// the first column has to be applied after this line on every call.
		m_table.setModel(m_diffTableModel);

		// １列目の幅を規定します。
		m_table.getColumnModel().getColumn(0).setMaxWidth(16);
	}

	/**
	 * XBRLオブジェクトの比較元オブジェクト１を返します。
	 * @return XBRLオブジェクトの比較元オブジェクト１
	 *         存在しない場合はnull
	 */
	public Object getFirstXBRLObject()
	{
		// Like the other model getters below, this asks the current model and yields null until
		// setDiff has created one.
		return m_diffTableModel != null ? m_diffTableModel.getFirstXBRLObject()
				: null;
	}

	/**
	 * XBRLオブジェクトの比較元オブジェクト１が
	 * タクソノミセットである場合にはそのオブジェクトを返します。
	 * @return XBRLオブジェクトの比較元オブジェクト１
	 *         存在しない場合はnull
	 */
	public TaxonomySet getFirstTaxonomySet()
	{
		return m_diffTableModel != null ? m_diffTableModel.getFirstTaxonomySet()
				: null;
	}

	/**
	 * XBRLオブジェクトの比較元オブジェクト１が
	 * インスタンスである場合にはそのオブジェクトを返します。
	 * @return XBRLオブジェクトの比較元オブジェクト１
	 *         存在しない場合はnull
	 */
	public Instance getFirstInstance()
	{
		return m_diffTableModel != null ? m_diffTableModel.getFirstInstance() : null;
	}

	/**
	 * XBRLオブジェクトの比較元オブジェクト２を返します。
	 * @return XBRLオブジェクトの比較元オブジェクト２
	 *         存在しない場合はnull
	 */
	public Object getSecondXBRLObject()
	{
		return m_diffTableModel != null ? m_diffTableModel.getSecondXBRLObject()
				: null;
	}

	/**
	 * XBRLオブジェクトの比較元オブジェクト２が
	 * タクソノミセットである場合にはそのオブジェクトを返します。
	 * @return XBRLオブジェクトの比較元オブジェクト２
	 *         存在しない場合はnull
	 */
	public TaxonomySet getSecondTaxonomySet()
	{
		return m_diffTableModel != null ? m_diffTableModel.getSecondTaxonomySet()
				: null;
	}

	/**
	 * XBRLオブジェクトの比較元オブジェクト２が
	 * インスタンスである場合にはそのオブジェクトを返します。
	 * @return XBRLオブジェクトの比較元オブジェクト２
	 *         存在しない場合はnull
	 */
	public Instance getSecondInstance()
	{
		return m_diffTableModel != null ? m_diffTableModel.getSecondInstance()
				: null;
	}

	/**
	 * 比較されたXBRLオブジェクトのルート差分情報を返します。
	 * @return ルート差分情報
	 *         未設定の場合はnull
	 */
	public XBRLRootDiffInfo getXBRLRootDiffInfo()
	{
		return m_diffTableModel != null ? m_diffTableModel.getXBRLRootDiffInfo()
				: null;
	}

	/**
	 * 比較されたXBRLオブジェクトのタクソノミセットの差分情報を返します。
	 * @return タクソノミセットの差分情報
	 *         未設定の場合はnull
	 */
	public TaxonomySetDiffInfo getTaxonomySetDiffInfo()
	{
		return m_diffTableModel != null ? m_diffTableModel.getTaxonomySetDiffInfo()
				: null;
	}

	/**
	 * 比較されたXBRLオブジェクトのインスタンスの差分情報を返します。
	 * @return インスタンスの差分情報
	 *         未設定の場合はnull
	 */
	public InstanceDiffInfo getInstanceDiffInfo()
	{
		return m_diffTableModel != null ? m_diffTableModel.getInstanceDiffInfo()
				: null;
	}

	/**
	 * コンポーネントに含まれるテーブルを返します。
	 * @return テーブル
	 */
	public JTable getTable()
	{
		return m_table;
	}

	/**
	 * コンポーネントに含まれる表示域を返します。
	 * @return 表示域
	 */
	public JViewport getViewport()
	{
		return m_scPanel.getViewport();
	}

	/**
	 * コンポーネントに含まれる垂直方向のスクロールバーを返します。
	 * @return 垂直方向のスクロールバー
	 */
	public JScrollBar getVerticalScrollBar()
	{
		return m_scPanel.getVerticalScrollBar();
	}

	/**
	 * コンポーネントに含まれる水平方向のスクロールバーを返します。
	 * @return 水平方向のスクロールバー
	 */
	public JScrollBar getHorizontalScrollBar()
	{
		return m_scPanel.getHorizontalScrollBar();
	}

	/**
	 * 選択された行のインデックスを返します。
	 * @return 選択された行のインデックス
	 */
	public int getSelectedRow()
	{
		return m_table.getSelectedRow();
	}

	/**
	 * 選択された行のインデックスを返します。
	 * @return 選択された行のインデックス
	 */
	public int[] getSelectedRows()
	{
		return m_table.getSelectedRows();
	}

	/**
	 * 表の行数を返します。
	 * @return 表の行数
	 */
	public int getRowCount()
	{
		return m_table.getRowCount();
	}

	/**
	 * 指定した位置に存在する
	 * 差分表の行に対応する差分情報を返します。
	 * @param row 差分情報を表す表の行位置
	 * @return 差分情報
	 */
	public DiffNode getDiffNodeAt(int row)
	{
		// Returns null before setDiff; otherwise the row is passed to the model as is, with no
		// range check here.
		return m_diffTableModel != null ? m_diffTableModel
				.getDiffNodeAt(row) : null;
	}

	/**
	 * 指定した行に差分情報を挿入します。
	 * @param diffNode 挿入する差分情報
	 * @param row 挿入行
	 */
	public void addDiffNodeAt(DiffNode diffNode, int row)
	{
		// Before setDiff there is no model and the insert is silently dropped; removeDiffNodeAt
		// below behaves the same way.
		if (m_diffTableModel != null)
			m_diffTableModel.addDiffNodeAt(diffNode, row);
	}

	/**
	 * 指定した行の差分情報を除去します。
	 * @param row 除去行
	 */
	public void removeDiffNodeAt(int row)
	{
		if (m_diffTableModel != null)
			m_diffTableModel.removeDiffNodeAt(row);
	}

	/**
	 * 選択された差分レコードを返します。
	 * @return 選択された差分レコード
	 *         存在しない場合はnull
	 */
	public DiffNode getSelectedDiffNode()
	{
		DiffNode diffNode = null;
		// getSelectedRow gives -1 when nothing is selected, and the range check below turns that
		// into a null result.
		int row = this.getSelectedRow();
		if (row >= 0 && row < m_table.getRowCount()) {
			diffNode = this.getDiffNodeAt(row);
		}
		return diffNode;
	}

	/**
	 * 選択された複数の差分レコードを返します。
	 * @return 選択された差分レコードの配列
	 *         存在しない場合は空の配列
	 */
	public DiffNode[] getSelectedDiffNodes()
	{
		List<DiffNode> diffNodeVec = new ArrayList<DiffNode>();
		// Each selected row index maps to one array entry in selection order; with nothing
		// selected the result is an empty array, and entries are null if no model has been set.
		int[] rows = this.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			diffNodeVec.add(this.getDiffNodeAt(rows[i]));
		}
		DiffNode[] diffNodes = new DiffNode[diffNodeVec.size()];
		diffNodeVec.toArray(diffNodes);
		return diffNodes;
	}

	/**
	 * 選択された差分レコードの次か前の行にある差分レコードを返します。
	 * 選択された差分レコードが最終行にある場合、
	 * 選択された差分レコードの一つ前にある差分レコードを返します。
	 * @return 選択された差分レコードの一つ後か前の差分レコード
	 *         存在しない場合はnull
	 */
	public DiffNode getNextOrPreviousSelectedDiffNode()
	{
		DiffNode diffNode = null;
		int row = this.getSelectedRow();
		if (row >= 0 && row < m_table.getRowCount()) {
			// Prefers the row below; only the last row falls back to the row above. With 3 rows,
			// selecting row 0 yields row 1 and selecting row 2 yields row 1, while a one-row table
			// yields null.
			if (row + 1 < m_table.getRowCount()) {
				diffNode = this.getDiffNodeAt(row + 1);
			}
			else if (row - 1 >= 0) {
				diffNode = this.getDiffNodeAt(row - 1);
			}
		}
		return diffNode;
	}

	/**
	 * 選択状態にさせる行を決めるレコードを設定します。
	 * @param diffNode 選択状態にさせる差分レコード
	 * @return 選択状態に設定した場合はtrue
	 */
	public boolean setSelectedDiffNode(DiffNode diffNode)
	{
		// Rows are matched by equals on their XBRL objects, not by DiffNode identity, so a node
		// taken from another model can still select its row; without an object there is nothing to
		// compare.
		if (diffNode == null || diffNode.getObject() == null)
			return false;

		// 指定した差分ノードと同じXBRLオブジェクトを持つ行を検索します。
		int rowCount = this.getRowCount();
		// Linear scan from the top; only the first matching row is selected, and the method
		// returns false if no row matches.
		for (int j = 0; j < rowCount; j++) {
			DiffNode value = this.getDiffNodeAt(j);
			if (value != null
					&& diffNode.getObject().equals(value.getObject())) {
				JTableUtils.select(m_table, j);
				return true;
			}
		}
		return false;
	}

	/**
	 * エディティングビューを取得します。
	 * @return エディティングビュー
	 */
	public EditorView getEditorView()
	{
		return m_renderer.getEditorView();
	}

	/**
	 * エディティングビューを設定します。
	 * @param editorView エディティングビュー
	 */
	public void setEditorView(EditorView editorView)
	{
		// The renderer and the transfer handler both get the view, so drawing and drag-and-drop
		// use the same one.
		m_renderer.setEditorView(editorView);
		// The row update that follows redraws rows already shown under the old view. It is skipped
		// for an empty model because the range 0 to rowCount-1 would be 0 to -1; with 5 rows it
		// covers rows 0 to 4.
		m_transfer.setEditorView(editorView);

		// エディティングビューの設定前に設定されていた差分表モデルを
		// エディティングビューで更新します。
		if (m_diffTableModel != null && m_diffTableModel.getRowCount() > 0)
			m_diffTableModel.fireTableRowsUpdated(0, m_diffTableModel.getRowCount() -
					1);
	}

	/**
	 * 検索の際に正規表現を使用するかを返します。
	 * @return trueの場合は正規表現を使用する
	 */
	public boolean isUseRegexp()
	{
		// The flag lives in the finder's word-find option, the same object the search box uses, so
		// setUseRegexp changes how the next search matches text.
		return m_findElemPanel.getFinder().getWordFindOption().isUseRegexp();
	}

	/**
	 * 検索の際に正規表現を使用するかを設定します。
	 * @param flag trueの場合は正規表現を使用する
	 */
	public void setUseRegexp(boolean flag)
	{
		m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(flag);
	}

	/**
	 * 差分表モデルを返します。
	 * @return 差分表モデル
	 */
	public DiffTableModel getDiffTableModel()
	{
		return m_diffTableModel;
	}

	/**
	 * テーブルにリスナーを追加します。
	 * @param listener 追加するリスナー
	 */
	public void addListSelectionListener(ListSelectionListener listener)
	{
		// Listeners go on the table's selection model, so they hear selection changes whichever
		// model setDiff installs later.
		m_table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * テーブルカラムにリスナーを追加します。
	 * @param listener 追加するリスナー
	 */
	public void addColumnModelListener(TableColumnModelListener listener)
	{
		m_table.getColumnModel().addColumnModelListener(listener);
	}

	/**
	 * テーブルからリスナーを除去します。
	 * @param listener 除去するリスナー
	 */
	public void removeListSelectionListener(ListSelectionListener listener)
	{
		m_table.getSelectionModel().removeListSelectionListener(listener);
	}

	/**
	 * テーブルカラムからリスナーを除去します。
	 * @param listener 除去するリスナー
	 */
	public void removeColumnModelListener(TableColumnModelListener listener)
	{
		m_table.getColumnModel().removeColumnModelListener(listener);
	}

	/**
	 * 差分表モデルを作成します。
	 * @return 差分表モデル
	 */
	abstract protected DiffTableModel createDiffTableModel();
}
