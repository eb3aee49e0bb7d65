/*
 * Builds the body of a Swing dialog where the user picks, for each CSV importer passed in, whether
 * to import and from which file, plus one override flag shared by all importers. The constructor
 * creates the actions first. It then builds one row per importer (check box, path field, browse
 * button), adds the override box and the buttons, and sets the enabled states; the row arrays are
 * indexed the same way as the importer array. Sync derives every later row's path from the first
 * row's file through each importer. OK checks the checked rows, writes the choices back to the
 * importers, sets the OK flag and closes the owner window.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents the UI part of the CSVImportDialog. Select the importer.
 *
 */
public class CSVImportDialogPane extends TEDialogPane
{
    //
    // Constant defined
    //
    // --- initial preferred width of CSV file reference box
    private static final int INITIAL_PREFERRED_WIDTH = 450;

    /**
     * Shared by every instance of this pane, because it is static. It is set only when the browse
     * action returns a file, and it is the start location when a row's field is empty.
     */
    private static File LAST_SELECTED_CSVFILE = null;

    //
    // Members defined
    //
    /** sync action */
    private Action _actSync;
    /** OK action */
    private Action _actOK;
    /** close action */
    private Action _actCancel;

    /** importers */
    private CSVImporter[] _importers;

    /**
     * One check box per importer, at the same index. This array stays null until
     * createCSVFilePanel runs, so setEnabled and clearError must not be called before the center
     * panel is built.
     */
    private JCheckBox[] _chkCSVFiles;
    /** CSV file box */
    private JTextField[] _tfiCSVFiles;
    /**
     * Browse action for each row; setEnabled turns it on or off together with that row's field.
     */
    private Action[] _actReferences;

    /**
     * One box that applies to all importers; OK copies its state into every importer, and its
     * start state comes from the first importer only.
     */
    private JCheckBox m_chkOverride;

    /** flag indicates OK Exit */
    private boolean _isOKExit;

    /**
     * Fallback start location for browsing when the row's field is empty and no file has been
     * picked yet.
     */
    private File m_curDir;

    /**
     * Static initializer.
     */
    static {
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }

    /**
     * Constructor
     * @param importers [in] importers
     * @param directory directory
     */
    public CSVImportDialogPane(
	CSVImporter[] importers,
	File directory
    ) {
        _importers = importers;

        // --- actions
        _actSync = new SyncAction(this, this);
        // The actions are created before any panel is built, because initSouthPanel wraps them in
        // buttons and setEnabled toggles _actSync.
        _actOK = new OKAction(this, this);
        _actCancel = new CancelAction(this, this);

        m_curDir = directory;

        // --- initialize center panel
        initCenterPanel();
        initSouthPanel();
        // This runs last because it reads the row arrays that initCenterPanel allocates.
        setEnabled();
    }

    /**
     * Provides the close action.
     * @return close action
     */
    protected Action getCloseAction() {
	return _actCancel;
    }

    /**
     * Sets enabled/disabled on the components.
     */
    private void setEnabled() {
	// Each row's field and browse action follow its own check box. Sync follows only the first
	// box, because it copies from the first row; e.g. boxes [on, off] enable row 0, disable row 1
	// and enable Sync. With no importers the loop does nothing and Sync keeps its start state.
	for (int i = 0 ; i < _chkCSVFiles.length ; i++) {
	    if (_chkCSVFiles[i] != null) {
		boolean state = _chkCSVFiles[i].isSelected();
		if (i < _tfiCSVFiles.length && _tfiCSVFiles[i] != null) {
		    _tfiCSVFiles[i].setEnabled(state);
		    _actReferences[i].setEnabled(state);
		}
		if (i == 0) {
		    _actSync.setEnabled(state);
		}
	    }
	}
    }

    /**
     * Any exception, including one from a null file, gives null instead of a path.
     */
    private String
    getCanonicalPath(
	File file
    ) {
	try {
	    return file.getAbsoluteFile().getCanonicalPath();
	} catch (final Exception e) {
	    return null;
	}
    }

    /**
     * Creates CSV file panel.
     * @return CSV file panel
     */
    private JPanel createCSVFilePanel(){

        final JPanel panel = new JPanel();
        final javax.swing.border.Border border1 =
	    BorderFactory.createEtchedBorder();
        final javax.swing.border.Border border2 =
	    BorderFactory.createTitledBorder(
                border1, getBundleString("RBKEY_TITLE_CSV_FILENAME"));
        final javax.swing.border.Border border3 =
	    BorderFactory.createEmptyBorder(
		0, 10, 5, 10);

        panel.setBorder(
	    BorderFactory.createCompoundBorder(
		border2,
		border3));
        panel.setLayout(new GridBagLayout());
	final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTHWEST;

        // All three arrays are sized to the importer count, so index i in each belongs to
        // _importers[i].
        _chkCSVFiles = new JCheckBox[_importers.length];
        _tfiCSVFiles = new JTextField[_importers.length];
        _actReferences = new Action[_importers.length];

	// One listener is shared by every check box and re-evaluates all rows, not just the one that
	// was clicked.
	ActionListener lsnr = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    setEnabled();
		}
	    };

        for (int i = 0; i < _importers.length; i++)
        {
	    CSVImporter importer = _importers[i];

	    {
		_chkCSVFiles[i] =
		    new JCheckBox(importer.getImporterTitle());
		_chkCSVFiles[i].setSelected(importer.isImportEnabled());
		_chkCSVFiles[i].addActionListener(lsnr);
	    }

	    {
		// The field shows the importer's current file; if there is none, it shows the importer's
		// default file.
		File importCSVFile = importer.getImportCSVFile();
		if (importCSVFile == null) {
		    importCSVFile = importer.getDefaultImportCSVFile();
		}

		_tfiCSVFiles[i] = new JFileField();
		_tfiCSVFiles[i].setText(getCanonicalPath(importCSVFile));
		GUIUtil.setPreferredWidth(
		    (_tfiCSVFiles[i]), INITIAL_PREFERRED_WIDTH);
	    }

	    _actReferences[i] =
		new CSVFileReferenceAction(this, this, _tfiCSVFiles[i]);
	    JButton btnReference = new JButton(_actReferences[i]);

            // The button is given the field's height so the two line up in the row.
            GUIUtil.setPreferredHeight(btnReference,
	        _tfiCSVFiles[i].getPreferredSize().height);

            // Row i: column 0 holds the fixed-size check box, column 1 holds the path field, which
            // takes all extra width (weightx 1, horizontal fill), and column 2 holds the browse
            // button.
            gbc.gridy = i;
            gbc.gridx = 0;
	    gbc.weightx = 0.0d;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 0, 0, 5);
	    panel.add(_chkCSVFiles[i], gbc);

            gbc.gridy = i;
            gbc.gridx = 1;
	    gbc.weightx = 1.0d;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(2, 0, 0, 0);
            panel.add(_tfiCSVFiles[i], gbc);

            gbc.gridy = i;
            gbc.gridx = 2;
	    gbc.weightx = 0.0d;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = new Insets(2, 0, 0, 0);
            panel.add(btnReference, gbc);
        }

        return panel;
    }

    /**
     * Initialize the center panel.
     */
    private void initCenterPanel(){
        //Create CSV file panel
        final JPanel pnlCSVFile = createCSVFilePanel();

        //Add panel to basePanel
        getCenterPanel().setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTHWEST;

        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.weightx = 0.0d;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
	getCenterPanel().add(pnlCSVFile, gbc);
    }

    /**
     * Initialize the south panel.
     */
    private void initSouthPanel() {
	getSouthPanel().setLayout(new BorderLayout());

	JPanel pnl1 = new JPanel();
        getSouthPanel().add(pnl1, BorderLayout.NORTH);

	m_chkOverride = new JCheckBox(getBundleString("RBKEY_ACT_CSV_OVERRIDE"));
	pnl1.add(m_chkOverride, BorderLayout.NORTH);

	// With no importers the override box stays unselected.
	if (_importers.length > 0) {
	    CSVImporter importer = _importers[0];
	    m_chkOverride.setSelected(importer.isOverrideEnabled());
	}

	JPanel pnl2 = new JPanel();
        getSouthPanel().add(pnl2, BorderLayout.SOUTH);

        pnl2.add(new JButton(_actSync));
        pnl2.add(new JButton(_actOK));
        pnl2.add(new JButton(_actCancel));
    }

    /**
     * Provides the string corresponding to the given key. The First bundle
     * containing a resource whose key is the string is returned.
     *
     * @param key [in] resource key
     * @return string corresponding to the resource key
     */
    private String getBundleString(String key) {
	return MessageCreator.createMessage(key);
    }

    /**
     * Obtains the resource string from the ResourceBundle.
     * @param key resource keyword.
     * @param args arguments for the Message class.
     * @return Character string of a resource.
     */
    private String getBundleString(
	final String key,
	final Object[] args
    ) {
	return MessageCreator.createMessage(key, args);
    }

    /**
     * Checks whether the 'OK' event happens.
     *
     * @return OK Exit result
     */
    public boolean isOKExit(){
        return _isOKExit;
    }

    /**
     * Removes the error mark from every field so that, after re-validation, only the fields that
     * fail this time are marked.
     */
    private void clearError() {
        for (int i = 0; i < _tfiCSVFiles.length; i++) {
	    GUIUtil.clearError(_tfiCSVFiles[i]);
	}
    }

    /**
     * This class acts the 'Cancel' event.
     */
    public static class CancelAction extends AbstractAction
    {
        private CSVImportDialogPane _pane;
        /**
         * Used for message lookup and as the parent of error dialogs, while _pane holds the state;
         * the enclosing class passes the same pane for both.
         */
        private final CSVImportDialogPane owner;

        public CancelAction(CSVImportDialogPane o, CSVImportDialogPane pane) {
	    owner = o;
            DefaultCancelAction.initAction(this);
            _pane = pane;
        }

        public void actionPerformed(ActionEvent e)
        {
            _pane._isOKExit = false;
            _pane.closeOwnerWindow();
        }
    }

    /**
     * This class acts the 'OK' event.
     */
    public static class OKAction extends AbstractAction
    {
        private CSVImportDialogPane _pane;
        private final CSVImportDialogPane owner;

        public OKAction(CSVImportDialogPane o, CSVImportDialogPane pane) {
	    owner = o;
            DefaultOKAction.initAction(this);
            _pane = pane;
        }

        private boolean isImportEnabled(int ii) {
	    return _pane._chkCSVFiles[ii].isSelected();
        }

        private String getJTextFieldText(JTextField jtf)
        {
            if(jtf == null || jtf.getText() == null) return null;
            return jtf.getText().trim();
        }

        boolean isEmptyString(String str)
        {
            if(str == null) return true;
            else if(str.length() <= 0) return true;

            return false;
        }

        /**
         * Trims the text. Empty text, or a path that does not exist, marks the field as an error
         * and throws with a message that names the importer's title. The path is not made
         * canonical, so "  a.csv " becomes File("a.csv"), relative to the working directory.
         */
        private File getCSVFile(int i)
        {
	    final JTextField jtf = _pane._tfiCSVFiles[i];
            String str = getJTextFieldText(jtf);
            if(isEmptyString(str)){
                GUIUtil.error(jtf);
		final String importerTitle =
		    _pane._importers[i].getImporterTitle();
		final Object[] args = { importerTitle };
                final String msg = owner.getBundleString(
		   "RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN", args);
                throw new TERuntimeException(msg);
            }
            File file = new File(str);
            if(!file.exists()){
                GUIUtil.error(jtf);
		final String importerTitle =
		    _pane._importers[i].getImporterTitle();
		final Object[] args = { importerTitle };
                final String msg = owner.getBundleString(
		   "RBKEY_MESSAGE_CSV_FILE_NOT_EXIST", args);
                throw new TERuntimeException(msg);
            }

            return file;
        }

	private boolean isOverrideEnabeld() {
	    return _pane.m_chkOverride.isSelected();
	}

        /**
         * Any exception from validation or from an importer is shown in an error dialog, and the
         * window stays open for correction.
         */
        public void actionPerformed(ActionEvent e)
        {
	    try {
		actionPerformedImpl(e);
	    } catch (final Exception ex) {
		MessageDialog.showMessageDialog(owner, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
	    }
	}

        public void actionPerformedImpl(ActionEvent e)
	throws CSVToolException
	{
            _pane.clearError();

	    // The enabled state and the override flag are written to every importer, but a file is
	    // checked and set only for checked rows. An exception in row i leaves rows 0 to i-1
	    // already updated, rows after i untouched, and _isOKExit unchanged.
	    for(int i = 0; i < _pane._importers.length; i++){
		CSVImporter importer = _pane._importers[i];
		boolean b = isImportEnabled(i);
		importer.setImportEnabled(b);
		if (b) {
		    importer.setImportCSVFile(getCSVFile(i));
		}
		importer.setOverrideEnabled(isOverrideEnabeld());
	    }

            // Reached only when every checked row gave an existing file that its importer
            // accepted.
            _pane._isOKExit = true;
            _pane.closeOwnerWindow();
        }
    }

    public static class SyncAction extends AbstractAction
    {
        private CSVImportDialogPane _pane;
        private final CSVImportDialogPane owner;

        public SyncAction(CSVImportDialogPane o, CSVImportDialogPane pane) {
	    owner = o;
            // The default OK setup runs first, and then TEAction gives the action its own sync
            // label.
            DefaultOKAction.initAction(this);
            _pane = pane;
            TEAction.initAction(this, pane.getBundleString("RBKEY_ACT_SYNC"));
        }

        public void actionPerformed(ActionEvent e)
        {
	    try {
		actionPerformedImpl(e);
	    } catch (final Exception ex) {
		MessageDialog.showMessageDialog(owner, ex.getMessage(), JOptionPane.ERROR_MESSAGE);
	    }
	}

        public void actionPerformedImpl(ActionEvent e)
	{
	    // With no importers there is no first row to copy from.
	    if (_pane._importers.length <= 0) {
		return;
	    }

            _pane.clearError();

	    CSVImporter firstImporter = _pane._importers[0];
	    JCheckBox firstCheckBox = _pane._chkCSVFiles[0];
	    JTextField firstTextField = _pane._tfiCSVFiles[0];
	    // An empty first path marks the field and throws. actionPerformed catches the exception
	    // and shows it, so the other rows are left unchanged.
	    String str = firstTextField.getText().trim();
	    if (str == null || str.length() <= 0) {
		GUIUtil.error(firstTextField);
		final String importerTitle =
		    firstImporter.getImporterTitle();
		final Object[] args = { importerTitle };
		final String msg = owner.getBundleString(
		   "RBKEY_MESSAGE_CSV_FILE_NOT_FILLED_IN", args);
		throw new TERuntimeException(msg);
	    }
	    // The first path is made canonical (falling back to the path as typed) and written back as
	    // an absolute path; e.g. "./data/a.csv" with working directory /w becomes "/w/data/a.csv".
	    // The file does not have to exist.
	    final File firstFile = getCanonicalFile(new File(str));
	    firstTextField.setText(firstFile.getAbsolutePath());

	    // Every later row is rewritten, whether or not its check box is selected; each importer
	    // decides its own file from the first file.
	    for (int i = 1 ; i < _pane._importers.length ; i++) {
		CSVImporter importer = _pane._importers[i];
		JCheckBox checkBox = _pane._chkCSVFiles[i];
		JTextField textField = _pane._tfiCSVFiles[i];
		final File file = importer.getSyncImportCSVFile(firstFile);
		textField.setText(getCanonicalFile(file).getAbsolutePath());
	    }
	}

	/**
	 * Only an IOException falls back to the file as given.
	 */
	private File getCanonicalFile(final File file) {
	    try {
		return file.getCanonicalFile();
	    } catch (final IOException e) {
		return file;
	    }
	}
    }

    /**
     * This class acts the CSV file reference action event.
     */
    public static class CSVFileReferenceAction extends AbstractAction
    {
        private CSVImportDialogPane _pane;
	private JTextField _tfi;
        private final CSVImportDialogPane owner;

        public CSVFileReferenceAction(
	    CSVImportDialogPane o,
	    CSVImportDialogPane pane,
	    JTextField tfi
	) {
	    owner = o;
            DefaultOKAction.initAction(this);
            _pane = pane;
	    _tfi = tfi;
            TEAction.initAction(this, pane.getBundleString("RBKEY_ACT_CSV_FILE_REFERENCE"));
        }

        /**
         * The start location is chosen in order: the row's current text, then the file last picked
         * in any dialog, then the directory given to the constructor.
         */
        public void actionPerformed(ActionEvent e)
        {
	    final String str = _tfi.getText();
	    File lastFile = null;
	    if (str != null && str.length() > 0) {
		lastFile = new File(str);
	    }
	    if (lastFile == null) {
		lastFile = LAST_SELECTED_CSVFILE;
	    }
	    if (lastFile == null) { // --- current directory
		lastFile = owner.m_curDir;
	    }
	    File file =
		GUIUtil.showFileOpenDialog(
		    _pane, (short) 1, lastFile);
	    // A cancelled dialog leaves both the field and the shared last file unchanged.
	    if (file != null) {
		LAST_SELECTED_CSVFILE = file;
		_tfi.setText(file.getAbsolutePath());
	    }
	}
    }
}
