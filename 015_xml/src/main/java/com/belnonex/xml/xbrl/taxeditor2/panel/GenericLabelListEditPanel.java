/*
 * Provides a list-edit panel on DocumentationListEditPanelBase that supplies a
 * GenericLabelTableModel, localized titles for the add and edit dialogs, and row-dependent
 * enabling of the edit and delete buttons. After base initialisation, userInit attaches a
 * selection listener, and both that listener and setEnabled call updateButtons. That method
 * enables the buttons only when exactly one row is selected, the row index is in range and column
 * 0 of that row is editable. setTaxonomyEditabilityResolver casts the table model, so it works
 * only while getTableModel returns a GenericLabelTableModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.panel.DocumentationListEditPanelBase;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 汎用ラベル一覧の編集用パネルです。<br />
 *
 */
public class GenericLabelListEditPanel extends DocumentationListEditPanelBase
{

	/**
	 * Registered once at class load, before any instance asks MessageCreator for its dialog
	 * titles.
	 */
	static
	{
		// リソースバンドル追加
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}


	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = -4316539135980516234L;


	/**
	 * コンストラクタ
	 *
	 * @param frame 親フレーム
	 */
	public GenericLabelListEditPanel(Frame frame)
	{
		super(frame);
	}


	/**
	 * タクソノミ編集可能性解決オブジェクトを設定します。
	 *
	 * @param resolver タクソノミ編集可能性解決オブジェクト
	 */
	public void setTaxonomyEditabilityResolver(
			GenericLabelTableModel.TaxonomyEditabilityResolver resolver)
	{
		((GenericLabelTableModel)getTableModel())
				.setTaxonomyEditabilityResolver(resolver);
	}

	/**
	 * 初期化処理です。
	 *
	 * @throws Exception 初期化例外
	 */
	@Override
	protected void userInit() throws Exception
	{

		super.userInit();

		JTable table = getTable();

		// テーブル用のリスナー
		ListSelectionListener listSelectionListener =
				new ListSelectionListener()
				{
					@Override
					public void valueChanged(ListSelectionEvent event)
					{
						updateButtons();
					}
				};
		// Every selection change, including a cleared selection, recomputes the edit and delete
		// button state.
		table.getSelectionModel().addListSelectionListener(
				listSelectionListener);

	}

	/**
	 * 追加ダイアログのタイトルを取得します。
	 *
	 * @return 追加ダイアログのタイトル
	 */
	protected String getAddDialogTitle()
	{
		return MessageCreator.createMessage(
				"panel.title.newGenericLabel");
	}

	/**
	 * 編集ダイアログのタイトルを取得します。
	 *
	 * @return 編集ダイアログのタイトル
	 */
	protected String getEditDialogTitle()
	{
		return MessageCreator.createMessage(
				"panel.title.editGenericLabel");
	}

	/**
	 * テーブルモデルを生成して取得します。
	 *
	 * @return テーブルモデル
	 */
	protected ScalableTableModel createTableModel()
	{
		return new GenericLabelTableModel();
	}

	/**
	 * コンポーネントの有効／無効を変更します。
	 *
	 * @param enabled 有効にする場合は <code>true</code>、<br />
	 *   　　　　　　　無効にする場合は <code>false</code>
	 *
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// After the base class applies the flag, the two row buttons are recomputed from the
		// current selection instead of keeping whatever state they had.
		updateButtons();
	}

	/**
	 * ボタンの有効／無効状態を更新します。
	 *
	 */
	private void updateButtons()
	{
		JTable table = getTable();

		int rowIndex = selectedRowIndex();

		// Example: one selected row 3 in a 5-row table whose cell (3, 0) is editable gives true;
		// rows 1 and 2 selected gives index -1 and so false.
		boolean enabled = rowIndex >= 0
				&& rowIndex < table.getRowCount()
				&& table.isCellEditable(rowIndex, 0);

		setEditButtonEnabled(enabled);
		setDelButtonEnabled(enabled);

	}

	/**
	 * 選択されている行インデックスを取得します。<br />
	 * 単一選択のみ考慮されます。<br />
	 * 選択されていなければ <code>-1</code> を返します。
	 *
	 */
	private int selectedRowIndex()
	{
		JTable table = getTable();
		int[] rows = table.getSelectedRows();
		// No selection and multiple selections both give -1, so edit and delete apply to a single
		// row only.
		if (rows.length != 1)
		{
			return -1;
		}
		return rows[0];
	}

}
