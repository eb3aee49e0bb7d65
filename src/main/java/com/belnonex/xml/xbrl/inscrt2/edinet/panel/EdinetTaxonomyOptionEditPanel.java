/*
 * Swing edit panel that shows EDINET taxonomy entries (a description and a folder) in a table. Add
 * and edit reuse one input panel inside a validating OK/Cancel dialog and write the values into
 * the model at once. They then analyse the taxonomy with AnalyzeTaxonomyTask on a worker thread
 * while a modal status dialog shows progress. If no taxonomy results or the task throws, the model
 * change is undone on the event thread. Row removal changes the model directly and refreshes the
 * table.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyOptionModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.setting.EdinetTaxonomyTableModel;
import com.belnonex.xml.xbrl.inscrt2.edinet.task.AnalyzeTaxonomyTask;
import com.belnonex.xml.xbrl.preparer.edit.panel.ModalTaskStatusDialog;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskException;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * EDINETタクソノミオプションの編集パネル
 */
public class EdinetTaxonomyOptionEditPanel extends ScalableEditPanel{

	/**
	 * Input panel shared by add() and edit(); each call runs init() first so values from the
	 * previous dialog do not carry over.
	 */
	private EdinetTaxonomyEditPanel m_panel;
	/**
	 * Set in userInit by casting getTableModel(); the cast works because createTableModel returns
	 * an EdinetTaxonomyTableModel.
	 */
	private EdinetTaxonomyTableModel m_tableModel;

	/**
	 * Cache folder handed to every AnalyzeTaxonomyTask this panel creates.
	 */
	private String cacheFolder;
	/**
	 * コンストラクタ
	 * @param parent 親フレーム
	 * @param cacheFolder キャッシュフォルダ
	 */
	public EdinetTaxonomyOptionEditPanel(Frame parent, String cacheFolder){
		super(parent);
		this.cacheFolder = cacheFolder;
	}

	/**
	 * ユーザデータの初期化
	 */
	protected void userInit() throws Exception
	{
		m_panel = new EdinetTaxonomyEditPanel();
		m_tableModel = (EdinetTaxonomyTableModel)getTableModel();
		JTable table = getTable();
		table.setDefaultRenderer(Object.class, new XBRLBasicTableCellRenderer());
		table.setDefaultEditor(Object.class, new BasicTableCellEditor());

		table.getColumnModel();

		JTableHeader th = table.getTableHeader();
		// Column order is fixed, so users cannot drag header columns.
		th.setReorderingAllowed(false);

		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
			}
		});

	}

	/**
	 * 追加ボタン押下処理
	 */
	@Override
	protected void add() {
		//表示データを初期化
		m_panel.init();

		//ダイアログを生成、表示
		Frame parent = getParentFrame();
		FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(parent, "追加", m_panel);
		dlg.setResizable(true);
		displayDialog(dlg);

		//OKが押下された場合
		if(dlg.isAccepted()){
			//モデルに追加
			EdinetTaxonomyOptionModel m_model = m_tableModel.getModel();
			// The entry is appended before analysis runs, so it sits at index size()-1, which the
			// task and the rollback both use.
			m_model.add(m_panel.getDesc(), m_panel.getFolder());

			//バックグランド処理でタクソノミの解析を実行
			AnalyzeTaxonomyTask task = new AnalyzeTaxonomyTask(cacheFolder, m_model, m_model.size()-1, false);

			//モーダルダイアログを生成
			Window window = (Window) SwingUtilities.getRoot(this);
			// The status dialog needs the root window as its owner, cast to Frame or Dialog
			// depending on what hosts this panel.
			ModalTaskStatusDialog sd;
			if (window instanceof Frame) {
				sd = new ModalTaskStatusDialog((Frame) window, "");
			} else {
				sd = new ModalTaskStatusDialog((Dialog) window, "");
			}
			sd.pack();
			// Analysis cannot be cancelled, so the rollback paths below are the only way an added
			// entry is dropped.
			task.setCancelable(false);
			sd.setTask(task);
			task.setStatusHandler(sd);

			//解析後の処理を定義したスレッドの生成、実行
			new Thread(){
				//実行処理
				public void run(){
					// startAndWait blocks only this worker thread, so the modal dialog keeps
					// updating on the event thread.
					try {
						//解析を実行
						task.startAndWait();

						//完了処理
						SwingUtilities.invokeLater(new Runnable() {
							// Runs on the event thread because it touches the model and table
							// listeners.
							public void run() {
								//解析失敗時（タクソノミの指定に失敗した場合）、追加した項目を削除する
								if(task.getEdinetTaxonomy() == null ){
									MessageDialog.showMessageDialog(EdinetTaxonomyOptionEditPanel.this, "EDINETタクソノミの解析に失敗しました。", JOptionPane.ERROR_MESSAGE);
									// Undoes the add by removing the last entry, on the assumption
									// that no other row was appended meanwhile.
									m_model.remove(m_model.size()-1);
								}

								//テーブルモデルに変更を通知
								m_tableModel.fireTableDataChanged();
							}
						});
					} catch (TaskException e) {
						// TaskException path: the task failed, so its message is shown and the
						// appended entry is removed the same way.
						e.printStackTrace();
						//例外発生時（タスク自体が失敗した場合）、追加した項目を削除する
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MessageDialog.showMessageDialog(EdinetTaxonomyOptionEditPanel.this.getParentFrame(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
								m_model.remove(m_model.size()-1);

								//テーブルモデルに変更を通知
								m_tableModel.fireTableDataChanged();
							}
						});
					}
				}
			}.start();	//スレッド開始
		}
	}

	/**
	 * 編集ボタン下処理
	 */
	@Override
	protected void edit() {
		//テーブル上で選択された行
		final int row = getTable().getSelectedRow();
		// With no row selected there is nothing to edit, so the method does nothing.
		if(row < 0) return;

		//選択された項目の情報をモデルから取得
		EdinetTaxonomyOptionModel m_model = m_tableModel.getModel();
		// The old description and folder are captured so they can be written back if analysis
		// fails.
		final String description = m_model.getTaxonomyDescription(row);
		final String folder = m_model.getTaxonomyFolder(row);

		//選択された項目の情報を表示
		m_panel.init();	//表示内容を初期化
		m_panel.setDesc(description);
		m_panel.setFolder(folder);

		//ダイアログを生成
		Frame parent = getParentFrame();
		FormValidationOKCancelDialog dlg = new FormValidationOKCancelDialog(parent,"編集", m_panel);
		displayDialog(dlg);

		//OKが押された場合
		if(dlg.isAccepted()){
			//モデルを更新
			m_model.set(row, m_panel.getDesc(), m_panel.getFolder());

			//バックグランド処理でタクソノミの解析を実行
			final AnalyzeTaxonomyTask task = new AnalyzeTaxonomyTask(cacheFolder, m_model, row, false);

			//モーダルダイアログを生成
			Window window = (Window) SwingUtilities.getRoot(this);
			ModalTaskStatusDialog sd;
			if (window instanceof Frame) {
				sd = new ModalTaskStatusDialog((Frame) window, "");
			} else {
				sd = new ModalTaskStatusDialog((Dialog) window, "");
			}
			sd.pack();
			task.setCancelable(false);
			sd.setTask(task);
			task.setStatusHandler(sd);

			//解析後の処理を定義したスレッドの生成、実行
			new Thread(){
				//実行処理
				public void run(){
					try {
						//解析を実行
						task.startAndWait();

						//完了処理
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								//解析失敗時（タクソノミの指定に失敗した場合）、変更項目を元に戻す
								if(task.getEdinetTaxonomy() == null ){
									MessageDialog.showMessageDialog(EdinetTaxonomyOptionEditPanel.this, "EDINETタクソノミの解析に失敗しました。", JOptionPane.ERROR_MESSAGE);
									// Puts the captured values back at the same row index, undoing
									// the change made before analysis.
									m_model.set(row, description, folder);
								}

								//テーブルモデルに変更を通知
								m_tableModel.fireTableDataChanged();
							}
						});
					} catch (TaskException e) {
						e.printStackTrace();
						//例外発生時（タスク自体が失敗した場合）、変更項目を元に戻す
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								MessageDialog.showMessageDialog(EdinetTaxonomyOptionEditPanel.this.getParentFrame(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
								// Same rollback as above, used when the task itself throws.
								m_model.set(row, description, folder);

								//テーブルモデルに変更を通知
								m_tableModel.fireTableDataChanged();
							}
						});
					}
				}
			}.start();	//スレッドを開始
		}
	}

	public void removeRows(int[] rows) {
		EdinetTaxonomyOptionModel m_model = m_tableModel.getModel();

		int rowsNum = rows.length;
		for(int cnt=0; cnt<rowsNum; cnt++){
			// Each removal shifts later rows up by one, so the cnt-th index is reduced by cnt.
			// This assumes the indices are ascending. For example, rows {1,3} removes index 1,
			// then index 3-1=2, which was originally row 3.
			m_model.remove(rows[cnt]-cnt);
		}
		// A single change notice after all removals, so the table redraws once.
		m_tableModel.fireTableDataChanged();
	}

	public void  removeRow(int row) {
		m_tableModel.getModel().remove(row);
		m_tableModel.fireTableDataChanged();
	}

	/**
	 * テーブルモデルを生成する
	 */
	protected ScalableTableModel createTableModel() {
		return new EdinetTaxonomyTableModel();
	}

	/**
	 * 追加ボタンの有効/無効を指定する
	 */
	protected boolean isAddEnabled() {
		return true;
	}

	/**
	 * 編集ボタンの有効/無効を指定する
	 */
	protected boolean isEditEnabled() {
		return true;
	}

	/**
	 * 削除ボタンの有効/無効を指定する
	 */
	protected boolean isDelEnabled() {
		return true;
	}

	/**
	 * モデルを返す。
	 */
	public EdinetTaxonomyOptionModel getModel()
	{
		return m_tableModel.getModel();
	}

	/**
	 * モデルを設定する
	 */
	public void setModel(EdinetTaxonomyOptionModel model)
	{
		m_tableModel.setModel(model);
	}

	/**
	 * Toggles the add and edit buttons and focus requests together; the delete button is left as
	 * it is.
	 */
	public void setEditEnabled(boolean enabled) {

		setAddButtonEnabled(enabled);
		setEditButtonEnabled(enabled);
		setRequestFocusEnabled(enabled);

	}

	/**
	 * リソースバンドルを追加
	 */
	static{
		// Registers the resource bundle once, when the class loads, before any instance is built.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

}
