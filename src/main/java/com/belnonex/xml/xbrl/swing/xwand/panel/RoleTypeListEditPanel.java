/*
 * Shows role types in a sortable table and edits them through dialogs. The table model is a
 * TableSorter wrapping a RoleTypeTableModel, so rows the table reports are view indexes, and
 * modelIndex and viewIndex map between the two orders. One RoleTypeEditPanel is reused by every
 * dialog: adding opens it empty, editing one row fills it from that row, and editing several rows
 * shows the union of their usedOns in multi-selection mode. Accepted edits are written to the
 * model between dispatchStarted and dispatchEnded, then a row-update event is fired. The panel,
 * renderer and models are assigned only in userInit, so the other methods depend on it having run.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.general.MSTable;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.TableSorter;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.RoleTypeListener;
import com.belnonex.xml.xbrl.swing.xwand.model.RoleTypeTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.transfer.RoleTypeListTableTransferHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;

/**
 *  RoleTypeの編集用のパネル
 *
 */
 public class RoleTypeListEditPanel 
	 extends ScalableEditPanel implements EditorViewHolder
{

	/** serialVersionUID*/
	private static final long serialVersionUID = -1785594732680639672L;

		//RoleTypeの編集用パネル
		private RoleTypeEditPanel m_panel;

		//テーブルのCellRenderer
		private XBRLBasicTableCellRenderer m_renderer;

		//テーブルモデル
		private RoleTypeTableModel m_tableModel;

		//TableSorter
		private TableSorter m_tableSorter;

		// RoleTypeListener
		private RoleTypeListener[] m_listeners;

		static {

		// リソースバンドルを追加する．
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 *
	 * @param parentFrame 親フレーム
	 */
	public RoleTypeListEditPanel(Frame parentFrame) {

		super(parentFrame);
	}
	/**
	 * 行数の取得
	 * @return 行数
	 */
	public int getRowCount() {

		return getTable().getRowCount();
	}


	/**
	 * 選択行の取得
	 * @return 選択行
	 */
	public int getSelectedRow() {
		// When nothing is selected, JTable gives -1 and modelIndex keeps it at -1.
		return modelIndex(getTable().getSelectedRow());
	}

	/**
	 * 選択行の取得
	 * @return 選択行のリスト
	 */
	public int[] getSelectedRows() {

		// Each view row is converted to its model index in place, in the array returned by the
		// table.
		int[] rows = getTable().getSelectedRows();

		for(int i = 0; i < rows.length; i++) {

			rows[i] = modelIndex(rows[i]);
		}
		return rows;
	}


	/**
	 * 選択
	 * @param row 選択する行
	 */
	public void select(int row) {

		JTable table = getTable();
		// Takes a model index and converts it to a view index; an index out of range maps to -1,
		// and that clears the selection instead.
		row = viewIndex(row);

		if(row >= 0 && row < table.getRowCount()) {
			JTableUtils.select(table, row);
		} else {
			table.clearSelection();
		}
	}

	/**
	 * 選択のクリア
	 */
	public void clearSelection() {

		getTable().clearSelection();
	}

	/**
	 * モデル上のインデックスの取得
	 * @param row 表示上の行
	 * @return モデル上のインデックス
	 */
	public int modelIndex(int row) {

		// Any row outside 0 to the row count minus one gives -1 rather than reaching the sorter.
		return (row >= 0 && row < m_tableSorter.getRowCount()) ?
			m_tableSorter.modelIndex(row) : -1;
	}


	/**
	 * 表示上のインデックスの取得
	 * @param row モデル上の行
	 * @return 表示上のインデックス
	 */
	public int viewIndex(int row) {

		return (row >= 0 && row < m_tableSorter.getRowCount()) ?
			m_tableSorter.viewIndex(row) : -1;
	}


	/**
	 * usedOnの候補の追加
	 */
	public void addUsedOnCandidate(QName qname) {

		m_panel.addUsedOnCandidate(qname);
	}

	/**
	 * usedOnのクリア
	 */
	public void clearUsedOnCandidates() {

		m_panel.clearUsedOnCandidates();
	}

	  /**
     * RoleTypeの追加
	 * @param id id_roleType
     * @param roleURI roleURI_roleType
     * @param definition definition_roleType
     * @param usedOns usedOns_roleType
     * @return 追加できた場合true
     */
    public boolean addRoleType(String id, String roleURI,
			String definition,QName[] usedOns) {

		// A false result makes showAddDialog open the dialog again.
		return m_tableModel.addRoleType(id,roleURI,definition,usedOns);
    }

    /**
     * RoleTypeを削除
     * @param index 
     */
    public void removeRoleType(int index) {

		// The argument is treated as a view index and converted before removal.
		int i = modelIndex(index);
		m_tableModel.removeRoleType(i);
    }

    /**
     * RoleTypesの削除
     * @param indice
     */
    public void removeRoleTypes(int[] indice) {

		for(int i=0; i<indice.length; i++){
			// The caller's array is overwritten with model indexes.
			indice[i] = modelIndex(indice[i]);
		}
		m_tableModel.removeRoleTypes(indice);
    }

	/**
	 * roleType編集時の変更のロールバック
	 */
	public void rollBack() {

		m_tableModel.rollBack();
	}

	/**
	 * idの取得
	 * @param row
	 * @return id
	 */
	public String getId(int row) {

		return m_tableModel.getId(row);
	}

	
	/**
	 * roleURIの取得
	 * @param row
	 * @return roleURI
	 */
	public String getRoleURI(int row) {

		return m_tableModel.getRoleURI(row);
	}

	/**
	 * definitionの取得
	 * @param row
	 * @return definition
	 */
	public String getDefinition(int row) {

		return m_tableModel.getDefinition(row);
	}

	
	/**
	 * usedOn名称の取得
	 * @param row 
	 * @return usedOn
	 */
	public QName[] getUsedOns(int row) {

		return m_tableModel.getUsedOns(row);
	}

	/**
	 * RoleTypeListenerのリストの返却
	 * @return RoleTypeListenerのリスト
	 */
	public RoleTypeListener[] getRoleTypeListeners() {

		return m_tableModel.getRoleTypeListeners();
	}

	/**
	* RoleTypeListenerの追加 
	* @param l 追加するRoleTypeListener 
	*/
	public void addRoleTypeListener(RoleTypeListener l) {

		m_tableModel.addRoleTypeListener(l);
	}

	/**
	* RoleTypeListenerの削除 
	* @param target 削除するRoleTypeListener 
	*/
	public void removeRoleTypeListener(RoleTypeListener target) {

		m_tableModel.removeRoleTypeListener(target);
	}

	/**
	 * RoleTypeListenerのスタックへの追加
	 */
	public void pushRoleTypeListeners() {

		// Saves the current listeners and detaches each one, so that model changes made before
		// popRoleTypeListeners notify no one.
		m_listeners = getRoleTypeListeners();

		for(int i = 0; i < m_listeners.length; i++) {

			removeRoleTypeListener(m_listeners[i]);
		}
	}


	/**
	 * RoleTypeListenerのスタックからの削除
	 */
	public void popRoleTypeListeners() {

		// Attaches again each listener saved by the last push. Only one saved array is kept, so a
		// second push before a pop replaces it with the listeners present at that time.
		for(int i = 0; i < m_listeners.length; i++) {

			addRoleTypeListener(m_listeners[i]);
		}
	}


	/**
	 * 編集可、否の設定
	 * @param e 
	 */
	public void setEditable(boolean e) {

		// Editable state is passed to both the table panel and the dialog panel.
		super.setEditable(e);
		m_panel.setEditable(e);
	}


	/**
	 * 可、否の設定
	 * @param b
	 */
	public void setEnabled(boolean b) {

		super.setEnabled(b);
		m_panel.setEnabled(b);
	}

	/**
	* EditorViewの取得
	* @return EditorView
	*/
	public EditorView getEditorView() {
		return m_panel.getEditorView();
	}

	/**
	 * EditorViewの設定
	 * @param newEditorView 設定するEditorView
	 */
	public void setEditorView(EditorView newEditorView) {

		// The new view goes to the dialog panel, which relabels its checkboxes, and to the
		// renderer; editorViewChanged then repaints every row.
		m_panel.setEditorView(newEditorView);
		m_renderer.setEditorView(newEditorView);
		editorViewChanged();
	}

	/**
	 * RoleTypeの削除
	 * @param index　削除対象のインデックス
	 */
	public void removeRow(int index) {

		removeRoleType(index);
	}


	/**
	 * RoleTypesの削除
	 * @param indice 削除対象のインデックス
	 */
	public void removeRows(int[] indice) {

		removeRoleTypes(indice);
	}

	/**
	 * 初期化
	 * @throws Exception
	 */
	protected void userInit() throws Exception {

		// A single edit panel is created here and reused by every add and edit dialog.
		m_panel = new RoleTypeEditPanel();
		m_renderer = new XBRLBasicTableCellRenderer();

		// These casts rely on createTableModel returning a TableSorter that wraps a
		// RoleTypeTableModel.
		m_tableSorter = (TableSorter)getTableModel();
		m_tableModel = (RoleTypeTableModel)m_tableSorter.getTableModel();

		JTable table = getTable();

		table.setDefaultRenderer(Object.class, m_renderer);

		table.setDefaultEditor(Object.class, new BasicTableCellEditor());

		table.getTableHeader().setReorderingAllowed(false);

		//ドラッグ＆ドロップの設定
		table.setTransferHandler(new RoleTypeListTableTransferHandler());

		//TableSorterにTableHeaderを関連づける
		m_tableSorter.setTableHeader(table.getTableHeader());
	}


	/**
	 * 新規追加
	 */
	protected void add() {

		// Clears the values left over from the last dialog before a new entry.
		m_panel.init();
		showAddDialog();
	}


	/**
	 * 追加ダイアログの表示
	 */
	private void showAddDialog() {

		Frame frame = getParentFrame();
		FormValidationOKCancelDialog dialog = new
			FormValidationOKCancelDialog(frame,
			MessageCreator.createMessage("panel.title.newRoleType"),
			m_panel);

		displayDialog(dialog);

		// When the model refuses the new role type, the dialog opens again. The panel is not
		// reset, so the entered values are still shown; Cancel ends the loop.
		if(dialog.isAccepted()) {

			if(!addRoleType(m_panel.getId(), 
				m_panel.getRoleURI(), m_panel.getDefinition(),
					m_panel.getUsedOns())) {

				showAddDialog();
			}
		}
	}


	/**
	 * 編集
	 */
	protected void edit() {

		// getSelectedRows already gives model indexes. No selection does nothing, one row opens
		// the single-row editor, and more rows open the multi-row editor.
		int[] rows = getSelectedRows();

		if(rows.length == 0) {

			return;

		} else if(rows.length == 1) {

			showEditDialog(rows[0]);

		} else {

			showMultiEditDialog(rows);
		}
	}


	/**
	 * 編集ダイアログの表示(単一選択時)
	 * @param row 編集する行
	 */
	private void showEditDialog(int row) {

		if(row < 0) {

			return;
		}

		String id = m_tableModel.getId(row);
		String roleURI = m_tableModel.getRoleURI(row);
		String definition = m_tableModel.getDefinition(row);
		QName[] usedOns = m_tableModel.getUsedOns(row);

		// The reset is needed because setUsedOns only ticks boxes and would keep ticks from an
		// earlier dialog.
		m_panel.init();
		m_panel.setId(id);
		m_panel.setRoleURI(roleURI);
		m_panel.setDefinition(definition);
		m_panel.setUsedOns(usedOns);

		Frame frame = getParentFrame();

		FormValidationOKCancelDialog dialog = new
			FormValidationOKCancelDialog(frame,
			MessageCreator.createMessage("panel.title.editRoleType"), m_panel);

		displayDialog(dialog);

		if(dialog.isAccepted()) {
			int[] index = { row };
			// The finally block ensures dispatchEnded is paired with dispatchStarted even when a
			// setter throws.
			try {
				m_tableModel.dispatchStarted(index);
				m_tableModel.setId(row, m_panel.getId());
				m_tableModel.setRoleURI(row, m_panel.getRoleURI());
				m_tableModel.setDefinition(row, m_panel.getDefinition());
				m_tableModel.setUsedOns(row, m_panel.getUsedOns());
			} finally {
				m_tableModel.dispatchEnded(index);
			}

			m_tableModel.fireTableRowsUpdated(row, row);
		}
	}


	/**
	 * 編集ダイアログの表示(複数選択時)
	 * @param rows 編集する行のリスト
	 */
	private void showMultiEditDialog(int[] rows) {

		if(rows.length == 0) {

			return;
		}

		// After sorting, the first and last entries bound the range passed to
		// fireTableRowsUpdated.
		Arrays.sort(rows);

		// Merges the usedOns of every selected row, dropping duplicates: rows holding {x} and {x,
		// y} open with both x and y ticked.
		Set set = new HashSet();

		for(int i = 0; i < rows.length; i++) {

			set.addAll(Arrays.asList(m_tableModel.getUsedOns(rows[i])));
		}

		QName[] usedOns = new QName[set.size()];
		set.toArray(usedOns);

		m_panel.init();
		// Must come after init, because init always turns multi-selection mode off.
		m_panel.setMultiSelectionMode(true);
		m_panel.setUsedOns(usedOns);

		Frame frame = getParentFrame();

		FormValidationOKCancelDialog dialog = new
			FormValidationOKCancelDialog(frame,
			MessageCreator.createMessage("panel.title.editRoleType"), m_panel);

		displayDialog(dialog);

		// Turned off as soon as the dialog closes; getUsedOns reads the checkboxes and does not
		// depend on the mode.
		m_panel.setMultiSelectionMode(false);

		if(dialog.isAccepted()) {

			try {

				m_tableModel.dispatchStarted(rows);

				for(int i = 0; i < rows.length; i++) {

					// Every selected row gets the same usedOn set, replacing its own, and ids,
					// roleURIs and definitions stay as they were. If rows holding {x} and {y} are
					// saved with both boxes ticked, both rows become {x, y}.
					m_tableModel.setUsedOns(rows[i], m_panel.getUsedOns());
				}

			} finally {

				m_tableModel.dispatchEnded(rows);
			}
			// The event covers every row from the lowest selected index to the highest, including
			// unselected rows between them.
			m_tableModel.fireTableRowsUpdated(
				rows[0], rows[rows.length-1]);
		}
	}


	/**
	 * テーブルモデルの生成
	 * @return テーブルモデル
	 */
	protected ScalableTableModel createTableModel() {

		return new TableSorter(new RoleTypeTableModel());
	}

	/**
	 * テーブルの生成
	 * @return テーブル
	 */
	protected JTable createTable() {

		return new MSTable();
	}

	/**
	 * Add, edit and delete are always enabled.
	 */
	protected boolean isAddEnabled() {

		return true;
	}

	protected boolean isEditEnabled() {

		return true;
	}

	protected boolean isDelEnabled() {

		return true;
	}


	protected void editorViewChanged() {

		// The guard skips an empty table, which would otherwise fire an update for rows 0 to -1.
		if(m_tableModel.getRowCount() > 0) {

			m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount()-1);
		}
	}


}
