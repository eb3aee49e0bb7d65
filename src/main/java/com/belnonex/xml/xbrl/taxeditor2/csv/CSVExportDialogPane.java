/*
 * Lets the user choose an output directory and, for each exporter, whether to export and under
 * which file name. Construction copies each exporter's enabled flag and file into one checkbox and
 * text-field row per exporter, and fills the directory field from the exporters' files or a
 * fallback. OK validates the directory and the enabled rows, then writes flags and files back to
 * the exporters, sets the flag read by isOKExit and closes the window. Sync rewrites the other
 * rows' names from row 1. Exceptions in the actions are shown in an error dialog instead of being
 * propagated.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.dialog.TEDialogPane;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultCancelAction;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.DefaultOKAction;
import com.belnonex.xml.xbrl.taxeditor2.dialog.action.TEAction;
import com.belnonex.xml.xbrl.taxeditor2.util.GUIUtil;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * エクスポート時に出力CSVファイルを選択するダイアログ
 *
 */
public class CSVExportDialogPane extends TEDialogPane
{
	/**
	 * Preferred width in pixels for the directory field and every file-name field.
	 */
	private static final int INITIAL_PREFERRED_WIDTH = 350;

	static {
		// Registered when the class loads, so every getBundleString call below can resolve its
		// RBKEY_ keys.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);

	}

	/**
	 * Parallel to _exporters: index i in this array, in _chkCSVFiles and in _exporters refers to
	 * the same exporter; both arrays are built in createCSVFilePanel.
	 */
	private JTextField[]	_tfiCSVFiles;
	private JCheckBox[]		_chkCSVFiles;
	private JTextField		_tfiCSVDirectory;

	/**
	 * Fills the file names of rows 2 to n from the name typed in row 1.
	 */
	@SuppressWarnings(value={"serial","unused"})
	public class SyncAction extends AbstractAction
	{
		private CSVExportDialogPane _pane;

		public SyncAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);
			_pane = pane;
			TEAction.initAction(this, getBundleString("RBKEY_ACT_SYNC"));
		}

		public void actionPerformed(ActionEvent e) {
			// The TERuntimeException thrown for an empty row-1 name ends here and is shown as an
			// error dialog.
			try {
				actionPerformedImpl(e);
			} catch (Exception ex) {
				MessageDialog.showMessageDialog(CSVExportDialogPane.this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}

		public void actionPerformedImpl(ActionEvent e) {
			// With no exporters there is no row 1 to read, so index 0 below would fail.
			if (_pane._exporters.length <= 0)
				return;

			// Removes error marks left by an earlier OK or Sync before validating again.
			clearError();

			CSVExporter exporter = _pane._exporters[0];
			JCheckBox	chkbox	 = _pane._chkCSVFiles[0];
			JTextField	tfield	 = _pane._tfiCSVFiles[0];

			String name = tfield.getText().trim();

			// 1行目のチェックボックスがONで、ファイル欄が空の場合は例外
			if (chkbox.isSelected() && (name == null || name.length() <= 0)) {
				GUIUtil.error(tfield);
				String exporterTitle = exporter.getExporterTitle();
				Object[] param = new Object[] { exporterTitle };
				String msg = getBundleString("RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN", param);
				throw new TERuntimeException(msg);
			}

			// Only the last path element stays in row 1, e.g. typing "out/a.csv" leaves "a.csv",
			// but the full relative File is what the other exporters derive their names from.
			File file = new File(name);
			tfield.setText(file.getName());

			// 1行目のファイルを起点に、他のファイル名を同期させる
			for (int i = 1 ; i < _pane._exporters.length ; i++) {
				CSVExporter exporterEntry = _pane._exporters[i];
				JCheckBox chkHoge = _pane._chkCSVFiles[i];

				// Every other row is rewritten whatever its checkbox state; only the name is kept,
				// because the directory comes from the directory field at OK time.
				_pane._tfiCSVFiles[i].setText(exporterEntry.getSyncExportCSVFile(file).getName());
			}
		}

		private void clearError() {
			GUIUtil.clearError(_pane._tfiCSVDirectory);

			for (int i = 0 ; i < _pane._tfiCSVFiles.length ; i++)
				GUIUtil.clearError(_pane._tfiCSVFiles[i]);
		}
	}

	@SuppressWarnings("serial")
	public class CSVDirectoryReferenceAction extends AbstractAction
	{
		private CSVExportDialogPane _pane;

		public CSVDirectoryReferenceAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);
			_pane = pane;
			TEAction.initAction(this, getBundleString("RBKEY_ACT_CSV_DIRECTORY_REFERENCE"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				actionPerformedImpl(e);
			} catch (Exception ex) {
				MessageDialog.showMessageDialog(CSVExportDialogPane.this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}

		/**
		 * Starts the chooser at the typed directory if it exists, otherwise at m_curDir.
		 */
		public void actionPerformedImpl(ActionEvent e) {
			String path = _pane._tfiCSVDirectory.getText();
			File file = null;
			if (path != null && path.length() > 0)
				file = new File(path);

			if (file == null || !file.isDirectory() || !file.exists())
				file = m_curDir;

			JFileChooser fileChooser = new JFileChooser(file);
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);
			fileChooser.setDialogTitle(getBundleString("RBKEY_TITLE_CSV_DIRECTORY"));

            Window ownerWindow = GUIUtil.getOwnerWindow(_pane);
			GUIUtil.centering(ownerWindow, fileChooser);
			int result = fileChooser.showSaveDialog(ownerWindow);
			// Cancelling the chooser leaves the directory field unchanged.
			if (JFileChooser.APPROVE_OPTION != result)
				return;

			file = fileChooser.getSelectedFile();
			if (file != null)
				_pane._tfiCSVDirectory.setText(file.getAbsolutePath());
		}
	}

	@SuppressWarnings("serial")
	public class CSVFormatAction extends AbstractAction
	{
		private CSVExportDialogPane _pane;

		public CSVFormatAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);
			_pane = pane;
			TEAction.initAction(this, getBundleString("RBKEY_ACT_CSV_FORMAT"));
		}

		public void actionPerformed(ActionEvent e) {
			// Hands every exporter to the format dialog and shows it centred over this pane.
			CSVFormatDialogPane formatPane = new CSVFormatDialogPane(_pane._exporters);
			JDialog dialog = formatPane.createJDialog(_pane, getBundleString("RBKEY_TITLE_CSV_FORMAT_DIALOG"), true);
			GUIUtil.showDialogAtCenter(dialog);
		}
	}

	public class OKAction extends AbstractAction
	{
		private CSVExportDialogPane _pane;

		public OKAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);
			_pane = pane;
		}

		private void clearError() {
			GUIUtil.clearError(_pane._tfiCSVDirectory);

			for (int i = 0 ; i < _pane._tfiCSVFiles.length ; i++)
				GUIUtil.clearError(_pane._tfiCSVFiles[i]);
		}

		/**
		 * A row counts as enabled only by its checkbox, whatever its text field holds.
		 */
		private boolean isExportEnabled(int idx) {
			return _pane._chkCSVFiles[idx].isSelected();
		}

		private String getJTextFieldText(JTextField tfield) {
			if (tfield != null && tfield.getText() != null)
				return tfield.getText().trim();
			return null;
		}

		boolean isEmptyString(String str) {
			return (str == null || str.length() <= 0);
		}

		/**
		 * The field must be non-empty after trimming and name an existing directory; otherwise the
		 * field is marked and a TERuntimeException carries the message.
		 */
		private File getCSVDirectory() {
			String name = getJTextFieldText(_pane._tfiCSVDirectory);
			if (isEmptyString(name)) {
				GUIUtil.error(_pane._tfiCSVDirectory);
				String msg = getBundleString("RBKEY_MESSAGE_CSV_DIRECTORY_NOT_FILLED_IN");
				throw new TERuntimeException(msg);
			}

			File file = new File(name);
			if (file.isDirectory() && file.exists())
				return file;

			GUIUtil.error(_pane._tfiCSVDirectory);
			String msg = getBundleString("RBKEY_MESSAGE_CSV_DIRECTORY_NOT_EXIST");
			throw new TERuntimeException(msg);
		}

		/**
		 * Resolves the row's name against dir, e.g. dir "/tmp" with "sub/a.csv" gives
		 * "/tmp/sub/a.csv"; only a checked row must have a name, so an unchecked empty row still
		 * yields a File under dir.
		 */
		private File getCSVFile(File dir, int idx) {
			String name = getJTextFieldText(_pane._tfiCSVFiles[idx]);

			if (_pane._chkCSVFiles[idx].isSelected() && isEmptyString(name)) {
				GUIUtil.error(_pane._tfiCSVFiles[idx]);
				String exporterTitle = _pane._exporters[idx].getExporterTitle();

				Object[] param = new Object[] { exporterTitle };
				String msg = getBundleString("RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN", param);
				throw new TERuntimeException(msg);
			}

			return new File(dir, name);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				clearError();

				// Validation stops at the first failure, leaving that field marked.
				File dir = getCSVDirectory();

				boolean[] chks  = new boolean[_pane._exporters.length];
				File[] 	 files = new File[_pane._exporters.length];

				// First pass only reads and validates, so a bad name in any row throws before any
				// exporter is changed.
				for (int i = 0 ; i < _pane._exporters.length ; i++) {
					CSVExporter exporter = _pane._exporters[i];

					chks[i]  = isExportEnabled(i);
					files[i] = getCSVFile(dir, i);
				}

				// Second pass applies the collected values; setExportCSVFile may itself throw,
				// which also lands in the catch below.
				for (int i = 0 ; i < _pane._exporters.length ; i++) {
					CSVExporter exporter = _pane._exporters[i];

					exporter.setExportEnabled(chks[i]);
					exporter.setExportCSVFile(files[i]);
				}

				// Set only after every exporter has been updated, just before the window closes.
				_pane._isOKExit = true;
				_pane.closeOwnerWindow();
			} catch (Exception ex) {
				MessageDialog.showMessageDialog(CSVExportDialogPane.this, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public class CancelAction extends AbstractAction
	{
		private CSVExportDialogPane _pane;

		public CancelAction(CSVExportDialogPane pane) {
			DefaultCancelAction.initAction(this);
			_pane = pane;
		}

		public void actionPerformed(ActionEvent e) {
			// Clears the OK flag so the caller sees the dialog as cancelled.
			_pane._isOKExit = false;
			_pane.closeOwnerWindow();
		}
	}

	private Action		_actReference;
	private Action		_actSync;
	private Action		_actCSVFormat;
	private Action		_actOK;
	private Action		_actCancel;

	/**
	 * Source and target of the dialog's values; its order fixes the row order.
	 */
	private CSVExporter[]	_exporters;
	private boolean 		_isOKExit;

	// エクスポート対象ディレクトリ取得用フィールド。
	private File			m_curDir;

	/**
	 * コンストラクタ
	 *
	 * @see CSVExporter
	 *
	 * @param exporters エクスポートCSVファイル情報並びに出力ステータスを保持するインスタンス
	 * @param curDir 出力ディレクトリの既定値
	 */
	public CSVExportDialogPane(CSVExporter[] exporters, File curDir) {
		_exporters		= exporters;

		_actReference	= new CSVDirectoryReferenceAction(this);
		_actSync		= new SyncAction(this);
		_actCSVFormat	= _actOK = new OKAction(this);
		_actCancel		= new CancelAction(this);

		// 出力ディレクトリ取得用
		m_curDir		= curDir;

		// Must run before setEnabled, which reads the checkbox and field arrays created by
		// createCSVFilePanel.
		initCenterPanel();
		initSouthPanel();

		// Brings field enabling and the Sync action in line with the initial checkbox states.
		setEnabled();
		}


	/**
	 * Closing the window runs the Cancel action, so isOKExit stays false.
	 */
	protected Action getCloseAction() {
		return _actCancel;
	}




	/**
	 * Each file field is enabled only while its checkbox is checked; Sync follows row 1's checkbox
	 * because it copies from row 1's name.
	 */
	private void setEnabled() {
		for (int i = 0 ; i < _chkCSVFiles.length ; i++) {
			if (_chkCSVFiles[i] != null) {
				boolean selected = _chkCSVFiles[i].isSelected();
				if (i < _tfiCSVFiles.length) {
					if (_tfiCSVFiles[i] != null)
						_tfiCSVFiles[i].setEnabled(selected);
				}

				if (i == 0)
					_actSync.setEnabled(selected);

			}
		}
	}

	/**
	 * Takes the parent of the first exporter file that has one, e.g. files null, "a.csv",
	 * "/out/b.csv" give "/out" since "a.csv" has no parent; otherwise m_curDir, otherwise the
	 * working directory.
	 */
	private File getCSVDirectory() {
		File result = null;

		for (int i = 0 ; i < _exporters.length ; i++) {
			File file = _exporters[i].getExportCSVFile();
			if (file != null)
				result = file.getParentFile();

			if (result != null)
				break;
		}

		if (result == null) {
			if (m_curDir != null) {
				result = m_curDir;
			} else {
				result = new File(System.getProperty("user.dir"));
			}
		}

		return result;
	}

	/**
	 * Returns null when canonicalisation fails, so the directory field is filled with null.
	 */
	private String getCanonicalPath(File dir) {
		try {
			return dir.getAbsoluteFile().getCanonicalPath();
		} catch (Exception ex) {
		}

		return null;
	}

	/**
	 * For a file under dir returns the path after "dir" plus separator, e.g. dir "/out" and file
	 * "/out/sub/a.csv" give "sub/a.csv"; the added separator keeps "/out2/a.csv" from matching;
	 * other files or an IOException give just the name, and a null file gives null.
	 */
	private String getRelativePath(File dir, File file) {
		if (file != null) {
			if (dir != null) {
				try {
					String dirName = dir.getAbsoluteFile().getCanonicalPath();
					dirName += File.separator;
					String fileName = file.getAbsoluteFile().getCanonicalPath();
					if (fileName.indexOf(dirName) == 0)
						return fileName.substring(dirName.length());
				} catch (IOException ex) {
				}
			}

			return file.getName();
		}

		return null;
	}

	private JPanel createCSVDirectoryPanel() {
		File dir = getCSVDirectory();

		_tfiCSVDirectory = new JTextField();
		_tfiCSVDirectory.setText(getCanonicalPath(dir));
		GUIUtil.setPreferredWidth(_tfiCSVDirectory, INITIAL_PREFERRED_WIDTH);

		JButton btn = new JButton(_actReference);
		// The browse button is given the text field's height so the row lines up.
		GUIUtil.setPreferredHeight(btn, _tfiCSVDirectory.getPreferredSize().height);
		JPanel panel = new JPanel();
		Border eb = BorderFactory.createEtchedBorder();
		String s = getBundleString("RBKEY_TITLE_CSV_DIRECTORY");
		Border tb = BorderFactory.createTitledBorder(eb, s);
		Border empty = BorderFactory.createEmptyBorder(0, 10, 5, 10);
		Border border = BorderFactory.createCompoundBorder(tb, empty);
		panel.setBorder(border);

		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.gridx = gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;

		panel.add(_tfiCSVDirectory, gc);
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;

		panel.add(btn, gc);

		return panel;
	}

	/**
	 * One grid row per exporter: checkbox in column 0, text field in column 1 taking all extra
	 * width.
	 */
	private JPanel createCSVFilePanel() {
		JPanel panel = new JPanel();
		Border eb = BorderFactory.createEtchedBorder();
		String s = getBundleString("RBKEY_TITLE_CSV_FILENAME");
		Border tb = BorderFactory.createTitledBorder(eb, s);
		Border empty = BorderFactory.createEmptyBorder(0, 10, 5, 10);
		Border border = BorderFactory.createCompoundBorder(tb, empty);
		panel.setBorder(border);
		panel.setLayout(new GridBagLayout());

		GridBagConstraints gc1 = new GridBagConstraints();
		gc1.anchor = GridBagConstraints.SOUTHWEST;

		_chkCSVFiles = new JCheckBox[_exporters.length];
		_tfiCSVFiles = new JTextField[_exporters.length];

		// Shared by every checkbox so any toggle re-applies the enabling rules to all rows.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setEnabled();
			}
		};

		// Same directory the directory field shows, so each row displays its file relative to it.
		File dir = getCSVDirectory();

		for (int i = 0 ; i < _exporters.length ; i++) {
			CSVExporter exporter = _exporters[i];

			_chkCSVFiles[i] = new JCheckBox(exporter.getExporterTitle());
			_chkCSVFiles[i].setSelected(exporter.isExportEnabled());
			_chkCSVFiles[i].addActionListener(listener);

			File file = exporter.getExportCSVFile();

			_tfiCSVFiles[i] = new JTextField();
			// A null exporter file gives a null text here.
			_tfiCSVFiles[i].setText(getRelativePath(dir, file));
			GUIUtil.setPreferredWidth(_tfiCSVFiles[i], INITIAL_PREFERRED_WIDTH);

			gc1.gridx = 0;
			gc1.gridy = i;
			gc1.weightx = 0.0;
			gc1.fill = GridBagConstraints.NONE;
			gc1.insets = new Insets(2, 0, 0, 5);
			panel.add(_chkCSVFiles[i], gc1);

			gc1.gridx = 1;
			gc1.weightx = 1.0;
			gc1.fill = GridBagConstraints.HORIZONTAL;
			gc1.insets = new Insets(2, 0, 0, 0);

			panel.add(_tfiCSVFiles[i], gc1);
		}

		return panel;
	}

	/**
	 * Holds the single format button that opens the column-format dialog.
	 */
	private JPanel createCSVFormatPanel() {
		JPanel panel = new JPanel();

		Action act	= new CSVFormatAction(this);
		JButton btn = new JButton(act);

		GridBagConstraints gc = new GridBagConstraints();
		panel.setLayout(new GridBagLayout());
		gc.anchor = GridBagConstraints.SOUTHEAST;
		gc.gridx = gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 5, 0);
		panel.add(btn, gc);

		return panel;
	}

	/**
	 * Stacks directory panel, file panel and format panel in grid rows 0, 1 and 2, each stretched
	 * horizontally.
	 */
	private void initCenterPanel() {
		JPanel panel1 = createCSVDirectoryPanel();
		JPanel panel2 = createCSVFilePanel();

		getCenterPanel().setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.SOUTHWEST;

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 5, 0);
		getCenterPanel().add(panel1, gc);

		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 0, 0);
		getCenterPanel().add(panel2, gc);

		JPanel panel3 = createCSVFormatPanel();

		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 0, 0, 0);
		getCenterPanel().add(panel3, gc);
	}

	/**
	 * Buttons appear in the order Sync, OK, Cancel.
	 */
	private void initSouthPanel() {
		JButton btn1 = new JButton(_actSync);
		getSouthPanel().add(btn1);

		JButton btn2 = new JButton(_actOK);
		getSouthPanel().add(btn2);

		JButton btn3 = new JButton(_actCancel);
		getSouthPanel().add(btn3);
	}

	private String getBundleString(String key) {
		return MessageCreator.createMessage(key);
	}

	private String getBundleString(String key, Object[] param) {
		return MessageCreator.createMessage(key, param);
	}

	/**
	 * True only after OK validated and applied all rows; false after Cancel or window close.
	 */
	public boolean isOKExit() {
		return _isOKExit;
	}
}
