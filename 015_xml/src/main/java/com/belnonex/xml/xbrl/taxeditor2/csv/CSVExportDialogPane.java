/*
 * Lets the user pick an output directory and, for each CSVExporter, whether it runs and which CSV
 * file name it writes, then writes those choices back to the exporters. The constructor creates
 * the actions first, builds the directory panel, the per-exporter file name rows and the format
 * button, and then sets which fields are enabled. OK checks every field before it changes any
 * exporter, sets _isOKExit and closes the owner window; Cancel only closes it. Sync copies the
 * first exporter's file name into the other rows by asking each of them for a matching file.
 * Callers read isOKExit() once the window has closed.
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
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CSVExportDialogPane extends TEDialogPane {

	static {
		// Registers the CSV resource bundle once, when the class loads, so the RBKEY_ lookups made
		// while panels and actions are built can resolve.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	private JTextField _tfiCSVDirectory;
	/**
	 * Parallel to _exporters: entry i of this array and of _tfiCSVFiles belongs to exporter i.
	 * Both arrays are created in createFileNamePanel.
	 */
	private JCheckBox[] _chkCSVFiles;
	private JTextField[] _tfiCSVFiles;

	private Action _actReference;
	private Action _actSync;
	private Action _actCSVFormat;

	private Action _actOK;
	private Action _actCancel;

	/**
	 * The array passed in is stored as it is, so OK writes its results directly onto the caller's
	 * exporter objects.
	 */
	private CSVExporter[] _exporters;

	/**
	 * Stays false unless OKAction has checked every field and updated every exporter.
	 */
	private boolean _isOKExit;

	/**
	 * Fallback directory, used both for the default directory field and for the chooser's start
	 * folder.
	 */
	private File m_curDir;

	public CSVExportDialogPane(CSVExporter[] exporters, File curDir) {
		super();

		_exporters = exporters;

		// The actions must exist before initCenterPanel and initSouthPanel, because those methods
		// build their buttons from these Action objects.
		_actReference = new CSVDirectoryReferenceAction(this);
		_actSync = new SyncAction(this);
		_actCSVFormat = _actOK = new OKAction(this);
		_actCancel = new CancelAction(this);

		m_curDir = curDir;

		// Order matters: initCenterPanel creates _chkCSVFiles and _tfiCSVFiles, and
		// updateFieldStates would fail on null arrays if it ran first.
		initCenterPanel();
		initSouthPanel();

		updateFieldStates();
	}

	/**
	 * Supplies CancelAction as the pane's close action, so a close through the base pane leaves
	 * _isOKExit false, just as Cancel does.
	 */
	protected Action getCloseAction() {
		return _actCancel;
	}

	/**
	 * Enables each file name field only while its checkbox is ticked. The Sync action follows
	 * checkbox 0 because it reads the first exporter's name; for example, with A ticked and B
	 * unticked, A's field and Sync are enabled and B's field is disabled.
	 */
	private void updateFieldStates() {
		for (int i = 0; i < _chkCSVFiles.length; i++) {
			if (_chkCSVFiles[i] != null) {
				boolean enabled = _chkCSVFiles[i].isSelected();
				if (i < _tfiCSVFiles.length) {
					if (_tfiCSVFiles[i] != null) {
						_tfiCSVFiles[i].setEnabled(enabled);
					}
				}
				if (i == 0) {
					_actSync.setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * Uses the parent folder of the first exporter whose export file has a parent, then m_curDir,
	 * then the JVM's working directory. Example: export files [null, /out/x.csv] give /out. A bare
	 * name such as a.csv has no parent, so the search moves on to the next exporter.
	 */
	private File getDefaultDirectory() {
		File defaultDirXXX = null;

		for (int i = 0; i < _exporters.length; i++) {
			CSVExporter exporter = _exporters[i];
			File file = exporter.getExportCSVFile();
			if (file != null) {
				// save even if the file does not exist
				File defaultDir = file.getParentFile();
				defaultDirXXX = defaultDir;
			} else {
				// nothing to do
			}

			if (defaultDirXXX != null) {
				break;
			}

		}

		if (defaultDirXXX != null) {
			// nothing to do
		} else {
			if (this.m_curDir != null) {
				defaultDirXXX = this.m_curDir;
			} else {
				// use current working directory
				defaultDirXXX = new File(System
						.getProperty("user.dir"));
			}
		}

		return defaultDirXXX;

	}

	/**
	 * Returns null on any failure, so a path that cannot be resolved leaves the directory field
	 * empty rather than failing construction.
	 */
	private String toCanonicalPath(File file) {
		try {
			return file.getAbsoluteFile().getCanonicalPath();
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Makes file relative to directory when it lies underneath it, and otherwise falls back to the
	 * bare file name. Example: /out and /out/sub/a.csv give sub/a.csv; /out and /other/a.csv give
	 * a.csv. A null file gives null, and a null directory gives the bare name.
	 */
	private String getRelativePath(File directory, File file) {

		if (file != null) {
			// nothing to do
		} else {
			return null;
		}

		String relativePathXXX = null;

		if (directory != null) {
			try {
				StringBuffer sb = new StringBuffer(directory
						.getAbsoluteFile().getCanonicalPath());
				sb.append(File.separator);
				String base = sb.toString();

				String path = file.getAbsoluteFile().getCanonicalPath();

				// The separator appended to base stops /out from matching /output/a.csv. An index
				// of 0 means path starts with base.
				int index = path.indexOf(base);
				if (index == 0) {
					relativePathXXX = path.substring(base.length());
				} else {
					// 親ディレクトリのファイルを指定した
					// あるいは、入力に問題あり
				}
			} catch (IOException ex) {
				// file path is broken !!
				// ncecessary to input dialog
			}

		} else {
			// cannot find relative path
		}

		if(relativePathXXX == null) {
			relativePathXXX = file.getName();
		}

		return relativePathXXX;
	}

	/**
	 * The reference button is sized to the text field's height so both sit level in the one grid
	 * row; only the field stretches horizontally.
	 */
	private JPanel createDirectoryPanel() {
		File defaultDir = getDefaultDirectory();

		_tfiCSVDirectory = new JTextField();
		_tfiCSVDirectory.setText(toCanonicalPath(defaultDir));
		GUIUtil.setPreferredWidth(_tfiCSVDirectory, 350);

		JButton btnReference = new JButton(_actReference);
		GUIUtil.setPreferredHeight(btnReference, _tfiCSVDirectory
				.getPreferredSize().height);

		JPanel panel = new JPanel();

		String title = getResourceMessage("RBKEY_TITLE_CSV_DIRECTORY");
		panel
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(BorderFactory.createEtchedBorder(),
								title), BorderFactory.createEmptyBorder(0, 10,
						5, 10)));

		panel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.SOUTHWEST;

		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.weightx = 1D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(_tfiCSVDirectory, constraints);

		constraints.gridy = 0;
		constraints.gridx = 1;
		constraints.weightx = 0D;
		constraints.fill = GridBagConstraints.NONE;
		panel.add(btnReference, constraints);

		return panel;
	}

	/**
	 * Builds one grid row per exporter: the checkbox goes in column 0 and the name field in column
	 * 1, and only the field stretches. One listener is shared by every checkbox and re-runs
	 * updateFieldStates on each toggle.
	 */
	private JPanel createFileNamePanel() {

		JPanel panel = new JPanel();

		String title = getResourceMessage("RBKEY_TITLE_CSV_FILENAME");
		panel
				.setBorder(BorderFactory.createCompoundBorder(BorderFactory
						.createTitledBorder(BorderFactory.createEtchedBorder(),
								title), BorderFactory.createEmptyBorder(0, 10,
						5, 10)));

		panel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.SOUTHWEST;

		_chkCSVFiles = new JCheckBox[_exporters.length];
		_tfiCSVFiles = new JTextField[_exporters.length];

		ActionListener actLst = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateFieldStates();
			}
		};

		// Names are made relative to the same default directory shown in the directory field, so
		// on OK, that directory plus a name gives back the exporter's original path whenever the
		// file lay under it.
		File defaultDir = getDefaultDirectory();

		for (int i = 0; i < _exporters.length; i++) {
			CSVExporter exporter = _exporters[i];

			_chkCSVFiles[i] = new JCheckBox(exporter.getExporterTitle());
			// A checkbox starts ticked from the exporter's current enabled flag, not from whether
			// it has a file.
			_chkCSVFiles[i].setSelected(exporter.isExportEnabled());
			_chkCSVFiles[i].addActionListener(actLst);

			File csvFile = exporter.getExportCSVFile();

			// string field
			_tfiCSVFiles[i] = new JTextField();
			_tfiCSVFiles[i].setText(getRelativePath(defaultDir, csvFile));
			GUIUtil.setPreferredWidth(_tfiCSVFiles[i], 350);

			constraints.gridy = i;
			constraints.gridx = 0;
			constraints.weightx = 0D;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(2, 0, 0, 5);
			panel.add(_chkCSVFiles[i], constraints);

			constraints.gridy = i;
			constraints.gridx = 1;
			constraints.weightx = 1D;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(2, 0, 0, 0);
			panel.add(_tfiCSVFiles[i], constraints);

		}

		return panel;
	}

	private JPanel createFormatPanel() {

		JPanel panel = new JPanel();

		Action action = new CSVFormatAction(this);
		JButton button = new JButton(action);

		panel.setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.SOUTHEAST;

		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.weightx = 1D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5, 0, 5, 0);
		panel.add(button, constraints);

		return panel;
	}

	/**
	 * Stacks three rows: directory (row 0), file names (row 1), format button (row 2).
	 */
	private void initCenterPanel() {
		JPanel panelDir = createDirectoryPanel();
		JPanel panelName = createFileNamePanel();

		getCenterPanel().setLayout(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.anchor = GridBagConstraints.SOUTHWEST;

		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.weightx = 1D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 5, 0);
		getCenterPanel().add(panelDir, constraints);

		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.weightx = 1D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		getCenterPanel().add(panelName, constraints);

		{
			JPanel panelFormat = createFormatPanel();

			constraints.gridy = 2;
			constraints.gridx = 0;
			constraints.weightx = 1D;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(5, 0, 0, 0);
			getCenterPanel().add(panelFormat, constraints);
		}

	}

	/**
	 * Buttons are added in the order Sync, OK, Cancel.
	 */
	private void initSouthPanel() {

		JButton btnSync = new JButton(_actSync);
		getSouthPanel().add(btnSync);

		JButton btnOK = new JButton(_actOK);
		getSouthPanel().add(btnOK);

		JButton btnCancel = new JButton(_actCancel);
		getSouthPanel().add(btnCancel);

	}

	private String getResourceMessage(String key) {
		return MessageCreator.createMessage(key);
	}

	private String getResourceMessage(String key, Object[] params) {
		return MessageCreator.createMessage(key, params);
	}

	/**
	 * Lets the caller tell, after the window closes, whether the exporters were updated.
	 */
	public boolean isOKExit() {
		return _isOKExit;
	}

	public class CancelAction extends AbstractAction {
		private CSVExportDialogPane _pane;

		public CancelAction(CSVExportDialogPane pane) {
			DefaultCancelAction.initAction(this);

			_pane = pane;
		}

		/**
		 * The exporters are left as they were; only the exit flag is reset before the window
		 * closes.
		 */
		public void actionPerformed(ActionEvent e) {
			_pane._isOKExit = false;

			_pane.closeOwnerWindow();
		}

	}

	public class OKAction extends AbstractAction {
		private CSVExportDialogPane _pane;

		public OKAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);

			_pane = pane;
		}

		/**
		 * Clears the error marks left by an earlier failed attempt, so only fields that fail this
		 * time stay marked.
		 */
		private void clearErrors() {
			GUIUtil.clearError(_pane._tfiCSVDirectory);
			for (int i = 0; i < _pane._tfiCSVFiles.length; i++) {
				GUIUtil.clearError(_pane._tfiCSVFiles[i]);
			}
		}

		private boolean isExporterSelected(int index) {
			return _pane._chkCSVFiles[index].isSelected();
		}

		/**
		 * Returns null only when the field itself is null; otherwise it returns the trimmed text,
		 * which may be empty.
		 */
		private String getTrimmedText(JTextField field) {
			String textXXX = null;

			if (field != null) {
				String text = field.getText();
				if (text != null) {
					textXXX = text.trim();
				}
			}

			return textXXX;
		}

		boolean isEmptyString(String text) {
			return ((text == null) || (text.length() <= 0));
		}

		/**
		 * Throws TERuntimeException, after marking the field, when the text is empty or is not an
		 * existing directory; actionPerformed catches it and shows the message.
		 */
		private File getDirectory() {
			File directoryXXX = null;

			String directory = getTrimmedText(_pane._tfiCSVDirectory);

			if (isEmptyString(directory)) {
				// not input

				GUIUtil.error(_pane._tfiCSVDirectory);

				String message = _pane
						.getResourceMessage("RBKEY_MESSAGE_CSV_DIRECTORY_NOT_FILLED_IN");
				throw new TERuntimeException(message);

			} else {
				// directory

				File dirTmp = new File(directory);

				if (dirTmp.isDirectory() && dirTmp.exists()) {
					directoryXXX = dirTmp;
				} else {
					// directory does not exist
					GUIUtil.error(_pane._tfiCSVDirectory);

					String message = _pane
							.getResourceMessage("RBKEY_MESSAGE_CSV_DIRECTORY_NOT_EXIST");
					throw new TERuntimeException(message);

				}
			}

			return directoryXXX;
		}

		/**
		 * Only a ticked exporter must have a name. An unticked one still gets a File built from
		 * whatever text its field holds, so its stored path is replaced too.
		 */
		private File getExportFile(File directory, int index) {
			File exportFileXXX = null;

			String fileName = getTrimmedText(_pane._tfiCSVFiles[index]);

			if (_pane._chkCSVFiles[index].isSelected() && isEmptyString(fileName)) {

				GUIUtil.error(_pane._tfiCSVFiles[index]);

				String exporterTitle = _pane._exporters[index]
						.getExporterTitle();
				Object[] params = new Object[] { exporterTitle };
				String message = CSVExportDialogPane.this
						.getResourceMessage(
								"RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN",
								params);
				throw new TERuntimeException(message);

			} else {
				File fileTmp = new File(directory, fileName);
				exportFileXXX = fileTmp;
			}

			return exportFileXXX;
		}

		/**
		 * Works in two phases. Every field is checked first, and the first failure throws, shows
		 * its message and leaves the dialog open with no exporter changed.
		 */
		public void actionPerformed(ActionEvent e) {
			try {

				// clear all error status
				clearErrors();

				// check directory
				File directory = getDirectory();

				// check each csv file
				boolean[] selects = new boolean[_pane._exporters.length];
				File[] exportFiles = new File[_pane._exporters.length];
				{
					for (int i = 0; i < _pane._exporters.length; i++) {
						CSVExporter exporter = _pane._exporters[i];

						selects[i] = isExporterSelected(i);

						// A failure at exporter i stops the loop, so later rows are not checked or
						// marked on that attempt.
						exportFiles[i] = getExportFile(directory, i);

					}
				}

				// everything OK !!
				// this is OK as the following code does not throw an exception
				{
					// This loop runs only after every field has passed, so the exporters are
					// updated all together or not at all.
					for (int i = 0; i < _pane._exporters.length; i++) {
						CSVExporter exporter = _pane._exporters[i];
						exporter.setExportEnabled(selects[i]);
						exporter.setExportCSVFile(exportFiles[i]);
					} // for

				}

				// finished
				_pane._isOKExit = true;

				_pane.closeOwnerWindow();

			} catch (Exception ex) {

				MessageDialog.showMessageDialog(CSVExportDialogPane.this, ex.getMessage(),
						0);

			}

		}

	}

	/**
	 * Opens the format dialog on the same exporter array. The export dialog stays open while it
	 * runs.
	 */
	public class CSVFormatAction extends AbstractAction {
		private CSVExportDialogPane _pane;

		public CSVFormatAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);

			_pane = pane;

			String name = getResourceMessage("RBKEY_ACT_CSV_FORMAT");
			TEAction.initAction(this, name);

		}

		public void actionPerformed(ActionEvent e) {

			CSVFormatDialogPane pane = new CSVFormatDialogPane(_pane._exporters);

			String title = _pane
					.getResourceMessage("RBKEY_TITLE_CSV_FORMAT_DIALOG");

			GUIUtil.showDialogAtCenter(pane.createJDialog(_pane, title, true));

		}

	}

	public class CSVDirectoryReferenceAction extends AbstractAction {
		private CSVExportDialogPane _pane;

		public CSVDirectoryReferenceAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);

			_pane = pane;

			String name = getResourceMessage("RBKEY_ACT_CSV_DIRECTORY_REFERENCE");
			TEAction.initAction(this, name);

		}

		public void actionPerformed(ActionEvent e) {
			try {

				actionPerformedImpl(e);

			} catch (Exception ex) {

				MessageDialog.showMessageDialog(CSVExportDialogPane.this, ex.getMessage(),
						0);

			}
		}

		/**
		 * Starts the chooser in the typed directory when it exists, otherwise in m_curDir. A null
		 * start folder makes JFileChooser open the user's default folder.
		 */
		public void actionPerformedImpl(ActionEvent e) {
			String text = _pane._tfiCSVDirectory.getText();
			File curDir = null;
			if ((text != null) && (text.length() > 0)) {
				curDir = new File(text);
			}

			if ((curDir != null) && curDir.isDirectory() && curDir.exists()) {
				// nothing to do
			} else {
				curDir = CSVExportDialogPane.this.m_curDir;
			}

			JFileChooser fileChooser = new JFileChooser(curDir);

			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.setMultiSelectionEnabled(false);

			String title = _pane
					.getResourceMessage("RBKEY_TITLE_CSV_DIRECTORY");
			fileChooser.setDialogTitle(title);

			Window parent = GUIUtil.getOwnerWindow(_pane);
			GUIUtil.centering(parent, fileChooser);

			// Cancelling the chooser leaves the field unchanged. An approved choice is written as
			// an absolute path, not a canonical one.
			int option = fileChooser.showSaveDialog(parent);

			if (JFileChooser.APPROVE_OPTION == option) {

				File directory = fileChooser.getSelectedFile();

				if (directory != null) {
					_pane._tfiCSVDirectory.setText(directory.getAbsolutePath());
				}

			}
		}

	}

	public class SyncAction extends AbstractAction {
		private CSVExportDialogPane _pane;

		public SyncAction(CSVExportDialogPane pane) {
			DefaultOKAction.initAction(this);

			_pane = pane;

			String name = getResourceMessage("RBKEY_ACT_SYNC");
			TEAction.initAction(this, name);

		}

		public void actionPerformed(ActionEvent e) {
			try {

				actionPerformedImpl(e);

			} catch (Exception ex) {

				MessageDialog.showMessageDialog(CSVExportDialogPane.this, ex.getMessage(),
						0);

			}
		}

		/**
		 * Example: if the first field holds /tmp/report.csv, it is cut to report.csv, and each
		 * later row gets the name of getSyncExportCSVFile(/tmp/report.csv), whether or not that
		 * row is ticked.
		 */
		public void actionPerformedImpl(ActionEvent e) {

			// With no exporters there is no row 0 to read, so the action does nothing.
			if (_pane._exporters.length <= 0) {
				return;
			}

			this.clearErrors();

			{
				CSVExporter exporter = _pane._exporters[0];
				JCheckBox checkBox = _pane._chkCSVFiles[0];
				JTextField textField = _pane._tfiCSVFiles[0];

				// A ticked first row with a blank name is an error, just as on OK. An unticked
				// blank row goes on with an empty name.
				String text = textField.getText().trim();
				if (checkBox.isSelected()
						&& ((text == null) || (text.length() <= 0))) {

					GUIUtil.error(textField);

					String exporterTitle = exporter.getExporterTitle();
					Object[] params = new Object[] { exporterTitle };
					String message = CSVExportDialogPane.this
							.getResourceMessage(
									"RBKEY_MESSAGE_CSV_FILENAME_NOT_FILLED_IN",
									params);
					throw new TERuntimeException(message);

				} else {
					// nothing to do
				}

				// The full typed text, directory part included, is what each exporter receives;
				// only the first field is then cut down to the bare name.
				File file = new File(text);

				// remove directory
				textField.setText(file.getName());

				// Index 0 is the source and is skipped; every other row is overwritten, ticked or
				// not.
				for (int i = 1; i < _pane._exporters.length; i++) {
					CSVExporter exporterXX = _pane._exporters[i];
					JCheckBox checkBoxXX = _pane._chkCSVFiles[i];

					File syncXX = exporterXX.getSyncExportCSVFile(file);

					JTextField textFieldXX = _pane._tfiCSVFiles[i];
					textFieldXX.setText(syncXX.getName());

				}
			}

		}

		/**
		 * Clears the error marks from the directory field and every name field, so a Sync error
		 * shows only the first row as marked.
		 */
		private void clearErrors() {
			GUIUtil.clearError(_pane._tfiCSVDirectory);
			for (int i = 0; i < _pane._tfiCSVFiles.length; i++) {
				GUIUtil.clearError(_pane._tfiCSVFiles[i]);
			}
		}

	}

}
