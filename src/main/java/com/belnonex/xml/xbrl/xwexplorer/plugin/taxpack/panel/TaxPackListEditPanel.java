/*
 * Shows the entry points of a tax package as an editable three-column table of name, description
 * and path, with up and down buttons on the right and dialogs for adding and editing rows. init
 * copies each entry point into the table model, and all later edits change only that model. update
 * then removes every entry point from the held TaxPack and rebuilds them from the rows, so it must
 * run before the edits reach the package. getTaxPack builds a package from the stored path only
 * when init was never given one. Strings dropped onto the table are unescaped and checked per
 * column before they are stored.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxpack.processor.tpproc.TaxPackProcessorSub;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Description;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPoint;
import com.belnonex.xml.xbrl.taxpack.tpmodel.EntryPointDocument;
import com.belnonex.xml.xbrl.taxpack.tpmodel.Name;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPack;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElemList;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.impl.TaxPackImpl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res.TaxPackPluginResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.util.TaxPackPluginUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * TaxPackMetaのタクソノミ情報入力パネルクラス
 * 
 */
public class TaxPackListEditPanel extends ScalableEditPanel {

	// シリアルバージョンID
	private static final long serialVersionUID = -1808298566255555922L;
	
	// タクソノミの1行分の入力パネル
	private TaxPackEntryPointEditPanel m_panel;

	// テーブルモデル
	private TaxPackEntryPointTableModel m_tableModel;

	// 1つ上に移動用ボタン
	private JButton m_upBtn;

	// 1つ下に移動用ボタン
	private JButton m_downBtn;
	
	// タクソノミプロセッサ
	private TaxPackProcessorSub m_tpProc = TaxPackPluginUtils.createTaxPackProcessorSub();
	
	// タクソノミパッケージファイルパス
	private String m_tpPath;
	
	// タクソノミパッケージ
	private TaxPack m_taxPack;

	// ↓セルエディタ
	private TaxPackListEditNameStringCellEditor m_taxCellEditor1;
	/**
	 * Together with the name editor above, these replace the default editor for columns 0, 1 and 2
	 * in userInit.
	 */
	private TaxPackListEditDescStringCellEditor m_taxCellEditor2;
	private TaxPackListEditPathStringCellEditor m_taxCellEditor3;

	static {

		// Registers the message bundles once, when the class loads, so the label keys used by add
		// and edit can be resolved; the plugin bundle is loaded through the plugin's own class
		// loader.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxPackPluginResourceKeys.RESOURCE_NAME, TaxPackPluginResourceKeys.class.getClassLoader());
	}


	/**
	 * コンストラクタ
	 * 
	 * @param parentFrame 親Frame
	 */
	public TaxPackListEditPanel(Frame parentFrame) {

		super(parentFrame);
	}

	/**
	 * ユーザー固有の初期化処理をします。
	 *
	 * @throws Exception 初期化に失敗した場合
	 */
	protected void userInit() throws Exception {

		// One edit panel is reused by both the add and the edit dialogs, and it is handed the same
		// table model the table shows.
		m_panel = new TaxPackEntryPointEditPanel();

		// The cast relies on createTableModel, which returns a TaxPackEntryPointTableModel.
		m_tableModel = (TaxPackEntryPointTableModel) getTableModel();
		m_panel.setTableModel(m_tableModel);

		JTable taxPackTable = getTable();

		// セルレンダラの設定
		taxPackTable.setDefaultRenderer(Object.class, new XBRLBasicTableCellRenderer());

		// セルエディタの設定
		taxPackTable.setDefaultEditor(Object.class, new BasicTableCellEditor());

		TableColumnModel colModel = taxPackTable.getColumnModel();
		
		// セルエディタを専用クラスに差し替え
		m_taxCellEditor1 = new TaxPackListEditNameStringCellEditor();
		m_taxCellEditor2 = new TaxPackListEditDescStringCellEditor();
		m_taxCellEditor3 = new TaxPackListEditPathStringCellEditor();
		
		// Column indexes are fixed as 0 name, 1 description and 2 path; a column's own editor
		// takes precedence over the Object default set above.
		colModel.getColumn(0).setCellEditor(m_taxCellEditor1);
		colModel.getColumn(1).setCellEditor(m_taxCellEditor2);
		colModel.getColumn(2).setCellEditor(m_taxCellEditor3);

		// D&D用のtransferHandlerをセットします。
		taxPackTable.setTransferHandler(new TextTableTransferHandlerEx());
		
		// 列移動はなし
		taxPackTable.getTableHeader().setReorderingAllowed(false);

		// Every selection change recomputes whether the up and down buttons are enabled.
		taxPackTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {

				tableSelectionChanged();
			}
		});
		
		// テーブルのキー入力による削除
		taxPackTable.addKeyListener(new KeyAdapter() {
			
			public void keyPressed(KeyEvent e) {
				
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					
					delete();
					
					// After the inherited delete removes the selected rows, listeners are notified
					// of the operation and the button and menu states are refreshed.
					fireTableOperated((short) 3);
					
					updateButtonsAndMenus();
				}
			}
		});

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));

		m_upBtn = new JButton(Icons.UP_ICON);

		m_downBtn = new JButton(Icons.DOWN_ICON);

		// Both move buttons stay disabled until exactly one row is selected.
		m_upBtn.setEnabled(false);
		m_downBtn.setEnabled(false);

		m_upBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				upButtonSelected();
			}
		});

		m_downBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				downButtonSelected();
			}
		});

		btnPanel.add(m_upBtn);
		btnPanel.add(m_downBtn);

		// 右側にボタン領域を作ります。
		add(btnPanel, BorderLayout.EAST);
	}

	/**
	 * タクソノミパッケージからタクソノミのエントリポイントを取得して初期化します。
	 * 
	 * @param taxPack 入力するタクソノミパッケージ
	 */
	public void init(TaxPack taxPack) {

		// Rows are removed from last to first, so removing one row does not shift the indexes
		// still waiting to be removed.
		for(int i = getEntryPointCount() - 1; i >= 0; i--){

			removeEntryPoint(i);
		}
		
		// With a null argument the table is only cleared, and m_taxPack keeps whatever package it
		// held before.
		if(taxPack != null){

			m_taxPack = taxPack;

			TaxPackElemList ePointList = taxPack.getEntryPoints();

			int length = ePointList.size();
			
			for(int i = 0; i < length; i++){

				EntryPoint ePoint = (EntryPoint) ePointList.get(i);

				TaxPackElemList nameList = ePoint.getNames();
				TaxPackElemList descList = ePoint.getDescriptions();
				TaxPackElemList ePDocList = ePoint.getEntryPointDocuments();

				// Only the first name, description and document href of each entry point are
				// shown, and a missing one becomes null; because addEntryPoint replaces a row with
				// the same name, two entry points named A end up as a single row holding the later
				// one.
				addEntryPoint((nameList.size() > 0) ? ((Name) nameList.get(0)).getValue() : null,
							  (descList.size() > 0) ? ((Description) descList.get(0)).getValue() : null,
							  (ePDocList.size() > 0) ? ((EntryPointDocument) ePDocList.get(0)).getHref() : null);
			}
		}
	}
	
	/**
	 * タクソノミパッケージを取得します。
	 * 
	 * @return 入力内容のタクソノミパッケージ
	 */
	public TaxPack getTaxPack(){

		// The package is created lazily from the path given to setTaxPackPath and is then cached,
		// so later changes to the path have no effect.
		if(m_taxPack == null){

			m_taxPack = m_tpProc.create(getTaxPackPath());
		}

		return m_taxPack;
	}

	/**
	 * 編集結果を現在のTaxPack情報に反映します。
	 * 
	 */
	public void update() {
		
		// When no package is held, the edits are not applied anywhere.
		if (m_taxPack != null){
			
			// 一度既存のエントリポイントを全て削除
			TaxPackElemList ePointList = m_taxPack.getEntryPoints();
			
			// The entry points are copied into a separate list first, so the removal loop does not
			// read from the package's list while it is being changed.
			List<EntryPoint> targetList = new ArrayList<EntryPoint>();
			int length = ePointList.size();

			for(int i = 0; i < length; i++){
				
				targetList.add((EntryPoint) ePointList.get(i));
			}
			
			length = targetList.size();
			for(int i = 0; i < length; i++){
				
				m_taxPack.removeChild(targetList.get(i));
			}
			
			// 画面内のデータで再生成
			length = getEntryPointCount();
			for(int i = 0; i < length; i++){

				// Each row becomes a new entry point, which is attached to the package only after
				// its children have been added.
				EntryPoint ePoint = m_taxPack.createEntryPoint();
				
				String name = getName(i);
				String desc = getDescription(i);
				String path = getPath(i);
				
				// A null or empty field adds no child element, so a row with an empty name
				// produces an entry point with no name.
				if ((name != null) && (name.length() > 0)){
					
					TaxPackElem nameElem =
						(TaxPackElem) ((TaxPackImpl) m_taxPack).createComponent(TaxPackNode.NODE_TYPE_NAME);
					
					nameElem.setValue(name);
					ePoint.addChild(nameElem);
				}
				
				if ((desc != null) && (desc.length() > 0)){

					TaxPackElem descElem =
						(TaxPackElem) ((TaxPackImpl) m_taxPack).createComponent(TaxPackNode.NODE_TYPE_DESCRIPTION);
					
					descElem.setValue(desc);
					ePoint.addChild(descElem);
				}
				
				if ((path != null) && (path.length() > 0)){
					
					TaxPackElem pElem =
						(TaxPackElem) ((TaxPackImpl) m_taxPack).createComponent(TaxPackNode.NODE_TYPE_ENTRY_POINT_DOCUMENT);
					
					// The path is stored as an href attribute with no namespace.
					pElem.addAttribute(null, "href", path);
					ePoint.addChild(pElem);
				}
				
				m_taxPack.addChild(ePoint);
			}
		}
	}
	
	/**
	 * タクソノミパッケージファイルのパスを取得します。
	 * 
	 * @return タクソノミパッケージファイルのパス
	 */
	public String getTaxPackPath(){
		
		return m_tpPath;
	}
	
	/**
	 * タクソノミパッケージファイルのパスをセットします。
	 * 
	 * @param tpPath タクソノミパッケージファイルのパス
	 */
	public void setTaxPackPath(String tpPath){
		
		m_tpPath = tpPath;
	}

	/**
	 * エントリポイント情報のリストにエントリポイント情報を追加します。
	 * 
	 * @param name タクソノミ名
	 * @param desc タクソノミ説明文
	 * @param href タクソノミパス
	 */
	public void addEntryPoint(String name,					// タクソノミ名
				  			  String desc,					// タクソノミ説明文
				  			  String href){					// タクソノミパス

		// Using the current row count as the position appends the entry at the end.
		addEntryPoint(m_tableModel.getRowCount(), name, desc, href);
	}

	/**
	 * エントリポイント情報のリストに引数の位置を示す行へエントリポイント情報を追加します。
	 * 
	 * @param pos エントリポイント情報の追加位置
	 * @param name タクソノミ名
	 * @param desc タクソノミ説明文
	 * @param href タクソノミパス
	 */
	public void addEntryPoint(int pos,						// エントリポイントの追加位置
							  String name,					// タクソノミ名
				  			  String desc,					// タクソノミ説明文
				  			  String href){					// タクソノミパス

		// The index of an existing row with the same name is found before inserting. An old row
		// after the insert point is pushed down by one, so for rows A,B,C, adding B at 0 gives
		// index 1 and removes row 2, leaving B,A,C; adding B at 3 removes row 1, leaving A,C,B.
		int index = m_tableModel.indexOf(name);

		m_tableModel.addTaxPack(pos, name, desc, href);

		if(index >= 0){

			if(index < pos){

				removeEntryPoint(index);
			}
			else{

				removeEntryPoint(index + 1);
			}
		}
	}

	/**
	 * エントリポイント情報を指定した行から削除します。
	 * 
	 * @param row エントリポイント情報の削除を行う行番号
	 */
	public void removeEntryPoint(int row){

		// Rows below the removed row move up by one index.
		m_tableModel.removeTaxPack(row);
	}

	/**
	 * エントリポイント情報を指定した複数行から削除します。
	 * 
	 * @param rows エントリポイント情報の削除を行う複数行の行番号
	 */
	public void removeEntryPoints(int[] rows){

		m_tableModel.removeTaxPacks(rows);
	}
	
	/**
	 * テーブルモデルに対してロールバックを行います。
 	 */
 	public void rollBack() {
 		
 		// What the rollback restores is decided by the table model.
 		m_tableModel.rollBack();
 	}
	
	/**
	 * リストに存在するエントリポイント情報の件数を取得します。
	 * 
	 * @return リストに存在するエントリポイント情報の件数
	 */
	public int getEntryPointCount(){

		// The count is the row count of the table model.
		return getRowCount();
	}

	/**
	 * 指定した行に存在するタクソノミ名を取得します。 getRowCountより小さい値であること。
	 *
	 * @param row タクソノミ名を取得する行
	 * @return 指定した行に存在するタクソノミ名
	 */
	public String getName(int row) {

		return m_tableModel.getName(row);
	}

	/**
	 * 指定した行に存在するタクソノミ名のセット。 getRowCountより小さい値であること。
	 *
	 * @param row タクソノミ名をセットする行
	 * @param name タクソノミ名
	 */
	public void setName(int row, String name) {

		m_tableModel.setName(row, name);
	}

	/**
	 * 指定した行に存在するタクソノミ説明文を取得します。 getRowCountより小さい値であること。
	 *
	 * @param row タクソノミ説明分を取得する行
	 * @return 指定した行に存在するタクソノミ説明文
	 */
	public String getDescription(int row) {

		return m_tableModel.getDescription(row);
	}

	/**
	 * 指定した行に存在するタクソノミ説明文をセットします。 getRowCountより小さい値であること。
	 *
	 * @param row タクソノミ説明文をセットする行
	 * @param desc タクソノミ説明文
	 */
	public void setDescription(int row, String desc) {

		m_tableModel.setDescription(row, desc);
	}

	/**
	 * 指定した行に存在するタクソノミパスを取得します。 getRowCountより小さい値であること。
	 *
	 * @param row タクソノミパスを取得する行
	 * @return 指定した行に存在するタクソノミパス
	 */
	public String getPath(int row) {

		return m_tableModel.getHref(row);
	}

	/**
	 * 指定した行に存在するタクソノミパスをセットします。 getRowCountより小さい値であること。
	 *
	 * @param row タクソノミパスをセットする行
	 * @param name タクソノミパス
	 */
	public void setPath(int row, String name) {

		m_tableModel.setHref(row, name);
	}

	/**
	 * タクソノミの追加種別を実装します。
	 */
	protected void add() {

		m_panel.init();
		// A row of -1 means no existing row is being edited; edit passes the selected row instead.
		m_panel.setTableRow(-1);

		Frame f = getParentFrame();

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(f,
				MessageCreator.createMessage("xwexplorer.plugin.taxpack.label.newEntryInfo"), m_panel);

		displayDialog(dialog);

		if (dialog.isAccepted()) {

			// A new entry is inserted at the top of the list, and any row with the same name is
			// replaced.
			addEntryPoint(0,
					  	  m_panel.getName(),
					  	  m_panel.getDescription(),
					  	  m_panel.getHref());
		}
	}

	/**
	 * タクソノミの編集種別を実装します。
	 */
	protected void edit() {

		JTable table = getTable();

		int row = table.getSelectedRow();

		// With nothing selected, no dialog is shown.
		if(row < 0){

			return;
		}

		String name = m_tableModel.getName(row);
		String desc = m_tableModel.getDescription(row);
		String href = m_tableModel.getHref(row);
		
		// The href is unescaped so the dialog shows its readable form; the result is unescaped
		// again before it is stored.
		href = URIUtils.getUnescapedSystemId(href);

		m_panel.init();
		m_panel.setName(name);
		m_panel.setDescription(desc);
		m_panel.setHref(href);
		m_panel.setTableRow(row);

		Frame f = getParentFrame();

		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(f,
				MessageCreator.createMessage("xwexplorer.plugin.taxpack.label.editEntryInfo"), m_panel);

		displayDialog(dialog);

		if (dialog.isAccepted()) {

			m_tableModel.setName(row, m_panel.getName());
			m_tableModel.setDescription(row, m_panel.getDescription());
			m_tableModel.setHref(row, URIUtils.getUnescapedSystemId(m_panel.getHref()));

			// Listeners are notified only for the edited row.
			m_tableModel.fireTableRowsUpdated(row, row);
		}
	}

	/**
	 * タクソノミの削除種別を実装します。
	 */
	public void removeRows(int[] rows) {

		removeEntryPoints(rows);
	}

	/**
	 * タクソノミの編集・削除種別を実装します。
	 */
	public void removeRow(int row) {

		removeEntryPoint(row);
	}

	/**
	 * タクソノミのテーブルモデルを作成します。
	 *
	 * @return タクソノミのテーブルモデル
	 */
	protected ScalableTableModel createTableModel(){

		return new TaxPackEntryPointTableModel();

	}

	/**
	 * 追加ボタンの可能性を返します。
	 *
	 * @return 追加ボタンの選択可能性
	 */
	protected boolean isAddEnabled() {

		return true;
	}

	/**
	 * 編集ボタンの可能性を返します。
	 * 
	 * @return 編集ボタンの選択可能性
	 */
	protected boolean isEditEnabled() {

		return true;
	}

	/**
	 * 削除ボタンの可能性を返します。
	 *
	 * @return 削除ボタンの選択可能性
	 */
	protected boolean isDelEnabled() {

		return true;
	}

	/**
	 * UP ボタンを選択したときの処理を実行します。
	 */
	private void upButtonSelected(){

		JTable table = getTable();

		int row = table.getSelectedRow();
		int rowCount = table.getRowCount();

		// The first row cannot move up, and a row index outside the table is ignored.
		if(row <= 0 || row >= rowCount){

			return;
		}

		String name = m_tableModel.getName(row);
		String desc = m_tableModel.getDescription(row);
		String href = m_tableModel.getHref(row);

		// A row is moved by removing it and inserting it again one place higher, so with rows
		// A,B,C and row 2 selected the result is A,C,B.
		m_tableModel.removeTaxPack(row);
		m_tableModel.addTaxPack(row - 1, name, desc, href);
		m_tableModel.fireTableRowsUpdated(row - 1, row);
	}

	/**
	 * DOWN ボタンを選択したときの処理を実行します。
	 */
	private void downButtonSelected(){

		JTable table = getTable();

		int row = table.getSelectedRow();
		int rowCount = table.getRowCount();

		// The last row cannot move down.
		if(row < 0 || row >= (rowCount - 1)){

			return;
		}

		String name = m_tableModel.getName(row);
		String desc = m_tableModel.getDescription(row);
		String href = m_tableModel.getHref(row);

		// A row is moved by removing it and inserting it again one place lower, so with rows A,B,C
		// and row 0 selected the result is B,A,C.
		m_tableModel.removeTaxPack(row);
		m_tableModel.addTaxPack(row + 1, name, desc, href);
		m_tableModel.fireTableRowsUpdated(row + 1, row);
	}

	/**
	 * テーブルの選択が変わったときの処理を実行します。
	 */
	private void tableSelectionChanged(){

		initComponent();
	}

	/**
	 * コンポーネントを初期化します。
	 */
	private void initComponent() {

		JTable table = getTable();

		/**
		 テーブルの選択行情報を取得し、単一行が選択されている場合は、true
		 */
		boolean isSelected = (table.getSelectedRows().length == 1);

		int row = table.getSelectedRow();
		int rowCount = table.getRowCount();

		// For example, with three rows and row 2 selected, up is enabled and down is disabled;
		// selecting more than one row disables both.
		m_upBtn.setEnabled(row > 0 && row < rowCount && isSelected);
		m_downBtn.setEnabled(row >= 0 && row < rowCount - 1 && isSelected);

	}

	/**
	 * セル内の文字列に対しアンエスケープ処理を行うように拡張したTextTableTransferHandlerです。
	 *
	 */
	private class TextTableTransferHandlerEx extends TextTableTransferHandler {

		private static final long serialVersionUID = -676391973411074842L;

		/**
		 * A dropped string is unescaped and checked against its column and row; if the check fails
		 * an error dialog is shown and the value is discarded, while values that are not strings
		 * skip the check and go straight to the base handler.
		 */
		protected void setValueAt(TableModel model, int row, int col, Object newValue){

			if(newValue instanceof String){

				newValue = URIUtils.getUnescapedSystemId((String) newValue);

				try{

					if(col == 0){

						TaxPackPluginUtils.validateNameString((String) newValue, (TaxPackEntryPointTableModel) model, row);
					}
					else if(col == 1){

						TaxPackPluginUtils.validateDescription((String) newValue, (TaxPackEntryPointTableModel) model, row);
					}
					else{

						// Any column other than 0 and 1 is checked as a path.
						TaxPackPluginUtils.validatePathString((String) newValue, (TaxPackEntryPointTableModel) model, row);
					}
	
				}
				catch(Exception ex){

					MessageDialog.showMessageDialog(TaxPackListEditPanel.this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			super.setValueAt(model, row, col, newValue);
		}
    }
}
