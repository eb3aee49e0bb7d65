/*
 * Shows one row per CSV importer, each with an enable checkbox, a file path field and a browse
 * button, plus one shared override checkbox and Sync, OK and Cancel buttons. OK copies each row's
 * checkbox state, and the resolved file of each enabled row, into the importers, then records an
 * OK exit that callers read through isOKExit; Cancel records a non-OK exit. Sync takes the first
 * row's path and fills every later row with the file that row's importer derives from it. The
 * per-row arrays are filled in parallel and share their index with the importer array, and the
 * first row's checkbox also governs whether Sync is enabled.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.JFileField;
import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultCancelAction;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultOKAction;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.TEAction;
import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CSVImportDialogPane extends TEDialogPane {
	static {
		// Registers the CSV message bundle once at class load, so every getResourceMessage and
		// getFormattedMessage lookup below can resolve its keys.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}
		
	private Action 			  _actSync;
	private Action 			  _actOK;
	private Action 			  _actCancel;
	
	/**
	 * Together with the three arrays below, forms a parallel set: index i of each checkbox, text
	 * field and browse action belongs to importer i, and createImporterPanel sizes all three from
	 * this array.
	 */
	private CSVImporter[]	  _importers;
	private JCheckBox[]	 	  _chkCSVFiles;
	private JTextField[] 	  _tfiCSVFiles;
	private Action[] 		  _actReferences;

	/**
	 * A single override flag for all rows; its starting state comes from the first importer, and
	 * OK writes it back to every importer.
	 */
	private JCheckBox m_chkOverride;
	
	/** ＜OK＞操作で終了したか */
	private boolean			  _isOKExit;
	
	/** 直前に参照したCSVファイル */
	private static File lastCSVDir = null;
	/**
	 * Fallback start location for the file chooser when neither the row's field nor a last picked
	 * file is available.
	 */
	private File m_curDir;
	/**
	 * コンストラクタ
	 * @param importers CSV取込ツールの配列
	 */
	public CSVImportDialogPane(CSVImporter[] importers, File curDir) {
		// The actions must exist before the panels are built because buildSouthPanel wraps them in
		// buttons, and updateEnabledStates runs last because it reads the arrays that
		// buildCenterPanel creates.
		_importers = importers;
		_actSync   = new SyncAction(this);
		_actOK     = new OKAction(this);
		_actCancel = new CancelAction(this);		
		m_curDir = curDir;
		
		buildCenterPanel();
		buildSouthPanel();
		
		updateEnabledStates();
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane#getCloseAction()
	 */
	protected Action getCloseAction(){
		// Closing the window by other means runs the same action as Cancel, so the result is a
		// non-OK exit.
		return _actCancel;
	}
	
	/**
	 * チェックボックスに対応して、入力コントロールの有効／無効を切り替え
	 */
	private void updateEnabledStates() {
		// For each row, the text field and its browse action follow the checkbox; row 0's checkbox
		// also enables or disables Sync, since Sync copies from row 0.
		for ( int i = 0; i < _chkCSVFiles.length; i++ ) {
			if ( _chkCSVFiles[i] != null ) {
				boolean enabled = _chkCSVFiles[i].isSelected();
				if ( i < _tfiCSVFiles.length && _tfiCSVFiles[i] != null ) {
					_tfiCSVFiles[i].setEnabled(enabled);
					_actReferences[i].setEnabled(enabled);
				}
				if ( i == 0 ) {
		    		_actSync.setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * ファイルの正規パス名による文字列に変換
	 * @param file 対象ファイル
	 * @return ファイルの正規パス名による文字列
	 */
	private String toCanonicalPath(File file) {
		try {
			// Any exception while resolving yields null instead of propagating to the caller.
			return file.getAbsoluteFile().getCanonicalPath();
		}catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * CSV取込ツール一覧パネルを生成
	 * @return CSV取込ツール一覧パネル
	 */
	private JPanel createImporterPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(
								BorderFactory.createEtchedBorder(),
								getResourceMessage("RBKEY_TITLE_CSV_FILENAME")),
								BorderFactory.createEmptyBorder(0, 10, 5, 10)));
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		
		// The arrays are created here, so they stay null until this method runs, and every later
		// method assumes it already has.
		_chkCSVFiles   = new JCheckBox[_importers.length];
		_tfiCSVFiles   = new JTextField[_importers.length];
		_actReferences = new Action[_importers.length];

		// チェックボックス変更時のアクション
		ActionListener checkBoxListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabledStates();
			}
		};
		for ( int i = 0; i < _importers.length; i++ ) {
			CSVImporter importer = _importers[i];
			// The initial checkbox state comes from the importer, and every toggle goes through
			// checkBoxListener so the row's controls follow at once.
			_chkCSVFiles[i] = new JCheckBox(importer.getImporterTitle());
			_chkCSVFiles[i].setSelected(importer.isImportEnabled());
			_chkCSVFiles[i].addActionListener(checkBoxListener);
			
			// The field starts with the importer's current file, or with its default file when
			// none is set yet, and shows it as a canonical path.
			File linkImportFile = importer.getImportCSVFile();
			if ( linkImportFile == null ) {
				linkImportFile = importer.getDefaultImportCSVFile();
			}
			_tfiCSVFiles[i] = new JFileField();
			_tfiCSVFiles[i].setText(toCanonicalPath(linkImportFile));
			GUIUtil.setPreferredWidth(_tfiCSVFiles[i], 450);
			
			_actReferences[i] = new CSVFileReferenceAction(this, _tfiCSVFiles[i]);
			JButton btn = new JButton(_actReferences[i]);
			// Matches the browse button's height to the text field so the row lines up.
			GUIUtil.setPreferredHeight(btn, _tfiCSVFiles[i].getPreferredSize().height);
			
			// Row i sits on grid row i: column 0 holds the checkbox, column 1 the text field (the
			// only cell with horizontal weight, so it alone stretches), and column 2 the browse
			// button.
			gbc.gridy = i; gbc.gridx = 0;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 0, 0, 5);
			panel.add(_chkCSVFiles[i], gbc);
			
			gbc.gridy = i; gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(2, 0, 0, 0);
			panel.add(_tfiCSVFiles[i], gbc);
			
			gbc.gridy = i; gbc.gridx = 2;
			gbc.weightx = 0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets = new Insets(2, 0, 0, 0);
			panel.add(btn, gbc);
		}
	
		return panel;
	}
	
	/**
	 * ＜中央部＞を構築
	 */
	private void buildCenterPanel() {
		// CSV取込ツール一覧パネル生成
		JPanel pnlImporters = createImporterPanel();

		getCenterPanel().setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.SOUTHWEST;
		gbc.gridy = 1; gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		getCenterPanel().add(pnlImporters, gbc);
	}

	/**
	 * ＜南部＞を構築します。
	 */
	private void buildSouthPanel(){
		getSouthPanel().setLayout(new BorderLayout());
		JPanel p = new JPanel();
		getSouthPanel().add(p, BorderLayout.NORTH);
		m_chkOverride = new JCheckBox(getResourceMessage("RBKEY_ACT_CSV_OVERRIDE"));
		p.add(m_chkOverride, BorderLayout.NORTH);
		// With no importers, the override box keeps its default unselected state.
		if ( _importers.length > 0 ) {
			CSVImporter importer = _importers[0];
			m_chkOverride.setSelected(importer.isOverrideEnabled());
		}
		
		p = new JPanel();
		getSouthPanel().add(p, BorderLayout.SOUTH);
		p.add(new JButton(_actSync));
	    p.add(new JButton(_actOK));
	    p.add(new JButton(_actCancel));
		
	}

	/**
	 * リソースメッセージを取得
	 * @param rbKey リソースキー
	 * @return リソースメッセージを取得
	 */
	private String getResourceMessage(String rbKey) {
		return MessageCreator.createMessage(rbKey);		
	}
	
	/**
	 * 整形リソースメッセージを取得
	 * @param rbKey リソースキー
	 * @return 整形リソースメッセージを取得
	 */
	private String getFormattedMessage(String rbKey, Object[] args) {
		return MessageCreator.createMessage(rbKey, args);		
	}

	/** 
	 * ＜キャンセル＞ アクション
	 */
	public class CancelAction extends AbstractAction {
		/** ＜キャンセル＞操作時に結果を設定するダイアログペイン */
		private CSVImportDialogPane _pane;
		
		/**
		 * コンストラクタ
		 * @param pane ＜キャンセル＞操作時に結果を設定するダイアログペイン
		 */
	    public CancelAction(CSVImportDialogPane pane) {
	    	super();
	    	DefaultCancelAction.initAction(this);
	    	_pane = pane;
	    }
	    
	    /**
	     * ＜キャンセル＞ 処理
	     */
	    public void actionPerformed(ActionEvent e) {
	    	// Records a non-OK exit before closing, so isOKExit reports false to the caller once
	    	// the window is gone.
	    	_pane._isOKExit = false;
	    	_pane.closeOwnerWindow();	    	
	    }
	}

	/**
	 * ＜OK＞ アクション
	 */
	public class OKAction extends AbstractAction {
		/** ＜OK＞操作時に結果を設定するダイアログペイン */
		private CSVImportDialogPane _pane;
		
		/**
		 * 　コンストラクタ
		 * @param pane ＜OK＞操作時に結果を設定するダイアログペイン
		 */
	    public OKAction(CSVImportDialogPane pane) {
	    	super();
	    	DefaultOKAction.initAction(this);
	    	
	    	_pane = pane;
	    }
	    
	    /**
		 * index で指定された CSV取込ツールの取込有効チェックボックスの状態を参照
		 * @param index CSV取込ツール配列インデックス
		 * @return 取込が有効なの場合は true、無効の場合は false
		 */
	    private boolean isImporterSelected(int index) {
	    	// The index must be valid for the checkbox array, which has one entry per importer.
	    	return _pane._chkCSVFiles[index].isSelected();
	    }
	    
	    /**
	     * テキストフィールドの内容を取得
	     * @param tf テキストフィールド
	     * @return テキストフィールドの内容
	     */
	    private String getTrimmedText(JTextField tf) {
	    	// Returns null rather than an empty string when the field or its text is null;
	    	// isEmptyString treats both cases the same.
	    	if ( tf != null && tf.getText() != null ) {
	    		return tf.getText().trim();
	    	}
	    	return null;
	    }
	    
	    /**
	     * 対象文字列が null か、文字列長さが 0 であるかどうかをチェック
	     * @param s チェック対象文字列
	     * @return 対象文字列が null か、文字列長さが 0 の場合は true.それ以外は false
	     */
	    boolean isEmptyString(String s) {
	        return ( s == null || s.length() <= 0 );
	    }

	    /**
	     * 参照編集フィールドの内容からファイルを参照取得
	     * @param index CSV取込ツール配列インデックス
	     * @return 参照されたファイル
	     */
	    private File resolveImportFile(int index) {
	    	// Validation fails in two steps: first on a blank or whitespace-only field, then on a
	    	// path that does not exist. Each failure marks the field with GUIUtil.error and throws
	    	// a TERuntimeException whose message names the importer title, which actionPerformed
	    	// then shows to the user.
	    	JTextField tf = _pane._tfiCSVFiles[index];
	    	String fileName = getTrimmedText(tf);
	    	if ( isEmptyString(fileName) ) {
	    		GUIUtil.error(tf);
	    		CSVImporter importer = _pane._importers[index];
	    		String title = importer.getImporterTitle();
	    		Object[] params = {title};
	    		String msg = getFormattedMessage("RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN", params);
				throw new TERuntimeException(msg);
	    	}
	    	
	    	File file = new File(fileName);
	    	if( !file.exists() ) {
	    		GUIUtil.error(tf);
	    		CSVImporter importer = _pane._importers[index];
	    		String title = importer.getImporterTitle();
	    		Object[] params = {title};
	    		String msg = getFormattedMessage("RBKEY_MESSAGE_CSV_FILE_NOT_EXIST", params);
				throw new TERuntimeException(msg);
	    	}
	    	return file;
	    }
	    
	    /**
		 * 上書きチェックボックスの状態を参照
		 * @return 上書きが有効なの場合は true、無効の場合は false
		 */
	    private boolean isOverrideSelected() {
	    	return _pane.m_chkOverride.isSelected();
	    }

	    /**
	     * Any exception from the import step, including the validation errors from
	     * resolveImportFile, is shown in a message dialog, and the window stays open.
	     */
	    public void actionPerformed(ActionEvent e) {
	    	try {
	    		actionPerformedImpl(e);
	    	}
	    	catch(Exception ex) {
	    		MessageDialog.showMessageDialog(CSVImportDialogPane.this, ex.getMessage(), 0);
	    	}
	    }

	    /**
	     * ＜OK＞操作時
	     * @param e イベント
	     * @exception CSVToolException CSV取込ツール操作例外発生時
	     */
	    public void actionPerformedImpl(ActionEvent e) throws CSVToolException {
	    	// Earlier error marks are cleared first, so only the fields that fail this time stay
	    	// marked.
	    	_pane.clearErrors();
	    	// Rows are applied in order; if row i fails validation, the importers before it have
	    	// already been updated, while the dialog stays open and _isOKExit is left unchanged.
	    	for ( int i = 0; i < _pane._importers.length; i++ ) {
	    		CSVImporter importer = _pane._importers[i];
	    		boolean selected = isImporterSelected(i);
	    		// Disabled rows are still written back with enabled set to false, and their file
	    		// setting is left untouched.
	    		importer.setImportEnabled(selected);
	    		if ( selected ) {
	    			importer.setImportCSVFile(resolveImportFile(i));
	    		}
	    		// The same override value goes to every importer, whether or not its row is
	    		// enabled.
	    		importer.setOverrideEnabled(isOverrideSelected());
	    	}
	    	// Reached only when every enabled row resolved to an existing file.
	    	_pane._isOKExit = true;
	    	_pane.closeOwnerWindow();
	    }
	}
	
	/**
	 * Read after the window closes: true only if OK completed; false after Cancel, after closing
	 * the window, or if no button was pressed.
	 */
	public boolean isOKExit(){
		return _isOKExit;
	}

	private void clearErrors() {
		// Clears the error mark on every path field, including those of disabled rows.
		for ( int i = 0; i < _tfiCSVFiles.length; i++ ) {
    		GUIUtil.clearError(_tfiCSVFiles[i]);
    	}
	}
	
	public class SyncAction extends AbstractAction {
		/** ＜OK＞操作時に結果を設定するダイアログペイン */
		private CSVImportDialogPane _pane;
		
		/**
		 * 　コンストラクタ
		 * @param pane ＜OK＞操作時に結果を設定するダイアログペイン
		 */
	    public SyncAction(CSVImportDialogPane pane) {
	    	super();
	    	DefaultOKAction.initAction(this);
	    	_pane = pane;
	    	TEAction.initAction(this, getResourceMessage("RBKEY_ACT_SYNC"));
	    }

	    public void actionPerformed(ActionEvent e) {
	    	try {
	    		actionPerformedImpl(e);
	    	}
	    	catch(Exception ex) {
	    		MessageDialog.showMessageDialog(CSVImportDialogPane.this, ex.getMessage(), 0);
	    	}
	    }

	    public void actionPerformedImpl(ActionEvent event) {
	    	CSVImporter importer;
	    	JCheckBox click;
	    	JTextField textbox;
	    	String value;
	    	
	    	// With no importers there is nothing to copy from, so Sync does nothing.
	    	if ( _pane._importers.length <= 0 ) {
	    		return;
	    	}
	    	_pane.clearErrors();
	    	importer = _pane._importers[0];
	    	click = _pane._chkCSVFiles[0];
	    	textbox = _pane._tfiCSVFiles[0];
	    	// The source is row 0's trimmed text, which is written back into the field as a
	    	// canonical absolute path before use.
	    	value = textbox.getText().trim();
	    	if ( value != null && value.length() > 0 ) {
	    		File linkImportFile = toCanonicalFile(new File(value));
				textbox.setText(linkImportFile.getAbsolutePath());
	    		// Rows from 1 onward are overwritten whether or not their checkboxes are selected,
	    		// and each importer maps the source file to its own file through
	    		// getSyncImportCSVFile; with three importers, for example, rows 1 and 2 receive
	    		// the files that importers 1 and 2 derive from row 0's file.
	    		for ( int i = 1; i < _pane._importers.length; i++ ) {
	    			CSVImporter imp = _pane._importers[i];
	    			JCheckBox chk = _pane._chkCSVFiles[i];
	    			File file = imp.getSyncImportCSVFile(linkImportFile);
	    			_pane._tfiCSVFiles[i].setText(toCanonicalFile(file).getAbsolutePath());
	    		}
	    	}
	    	else {
	    		// A blank source field is marked and reported with the same message that OK uses
	    		// for a blank field.
	    		GUIUtil.error(textbox);
	    		String title = importer.getImporterTitle();
	    		Object[] params = {title};
	    		String msg = getFormattedMessage("RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN", params);
				throw new TERuntimeException(msg);
	    	}
	    }

		/**
		 * Falls back to the file as given when canonical resolution throws, so Sync can still fill
		 * the fields.
		 */
		private File toCanonicalFile(File file) {
			try {
				return file.getCanonicalFile();
			}
			catch(IOException ex) {
				return file;
			}
		}
	}
	
	public class CSVFileReferenceAction extends AbstractAction {
		/** ＜OK＞操作時に結果を設定するダイアログペイン */
		private CSVImportDialogPane _pane;
		
		/** 参照先編集フィールド */
		private JTextField _tfi;

		/**
		 * 　コンストラクタ
		 * @param pane ＜OK＞操作時に結果を設定するダイアログペイン
		 */
	    public CSVFileReferenceAction(CSVImportDialogPane pane, JTextField tfi) {
	    	super();
	    	DefaultOKAction.initAction(this);
	    	
	    	_pane = pane;
	    	_tfi = tfi;
	    	
	    	TEAction.initAction(
	    		this, getResourceMessage("RBKEY_ACT_CSV_FILE_REFERENCE"));
	    }
	    
	    public void actionPerformed(ActionEvent e) {
	    	// The chooser starts from the row's current text, else from the last file picked in
	    	// any pane, else from the pane's current directory; for example, an empty field with
	    	// no earlier pick opens at m_curDir.
	    	String filename = _tfi.getText();
	    	File defaultDir;
	    	File file;
	    	if ( filename != null && filename.length() > 0 ) {
	    		defaultDir = new File(filename);
	    	}
	    	else {
	    		defaultDir = lastCSVDir;
	    	}
	    	if ( defaultDir == null ) {
	    		defaultDir = m_curDir;
	    	}
	    	file = GUIUtil.showFileOpenDialog(_pane, (short) 1, defaultDir);
	    	// A null result means the chooser was dismissed, so the field and lastCSVDir are left
	    	// as they were.
	    	if ( file != null ) {
	    		lastCSVDir = file;
	    		_tfi.setText(file.getAbsolutePath());
	    	}
	    }	    	    
	}
}
