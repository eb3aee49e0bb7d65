/*
 * A Swing panel for editing an ordered table of URI mappings, where each row holds a namespace
 * URI, a remote system id and a local system id. The superclass creates the URIMapTableModel
 * through createTableModel, and userInit keeps it in m_tableModel; every accessor delegates to
 * that model. Add and edit share one URIMapEditPanel form inside a validating dialog, and system
 * ids are unescaped with URIUtils before they are stored. Up and down buttons reorder rows by
 * removing and reinserting them, and initComponent recomputes which controls are enabled after
 * each selection change or checkbox click. Load merges rows from a properties, XML catalog or
 * taxonomy package file, skipping exact duplicates; save writes the table as an XML properties
 * file, and both update the shared chooser start directory.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.table.URIMapTableModel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.editor.BasicTableCellEditor;
import com.belnonex.xml.xbrl.swing.xwand.event.URIMapListener;
import com.belnonex.xml.xbrl.swing.xwand.renderer.XBRLBasicTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.catalog.processor.CatalogProcessor;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.taxpack.processor.TaxPackProcessor;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import org.xml.sax.SAXException;

/**
 * Supplies the URI-map table model, the add and edit dialogs and the row removal hooks that the
 * ScalableEditPanel template calls.
 */
public class URIMapListEditPanel
    extends ScalableEditPanel
{
	/**
	 * Registers the resource bundle once when the class loads, so every
	 * MessageCreator.createMessage label built in userInit can be resolved.
	 */
	static
	{
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Standalone launcher that puts one panel in a bare frame; the frame is passed as the parent
	 * frame for the panel's dialogs.
	 */
	public static void main(String[] args)
	{
		JFrame f = new JFrame();
		
		f.getContentPane().add(new URIMapListEditPanel(f));
		
		f.pack();
		f.setVisible(true);
	}

	private static final long serialVersionUID = -1808298566255555922L;

	/**
	 * One form instance is reused for both add and edit, and init() is called on it before each
	 * dialog to reset its fields.
	 */
	private URIMapEditPanel m_panel;

    /**
     * The same object as getTableModel(), cast in userInit, so it is null until userInit has run.
     */
    private URIMapTableModel m_tableModel;

    /**
     * Both reorder buttons start disabled and are switched on only by initComponent.
     */
    private JButton m_upBtn;

    private JButton m_downBtn;

    /**
     * When unchecked, initComponent disables the reorder buttons, the shared form and the panel
     * itself.
     */
    private JCheckBox m_uriMapEnabledCbx;


    /**
     * Has no listener; its state is only read through isCache and changes nothing else in the
     * panel.
     */
    private JCheckBox m_cacheChk;

    private JButton m_loadBtn;

    private JButton m_saveBtn;

    /**
     * Snapshot filled by pushURIMapListeners; it stays null until the first push, so
     * popURIMapListeners needs a push first.
     */
    private URIMapListener[] m_listeners;

    /* Constructor */
    public URIMapListEditPanel(Frame parentFrame)
    {
        super(parentFrame);
    }

    /* Initialization */
    @Override
    protected void userInit()
        throws Exception
    {
        /* create components */
        this.m_panel = new URIMapEditPanel();
        // Set once here, and the setting carries over to every dialog because the same form
        // instance is reused.
        this.m_panel.setDirectoryMapVisible(false);
        // The cast holds because createTableModel below always returns a URIMapTableModel.
        this.m_tableModel = (URIMapTableModel) this.getTableModel();

        /* set renderers and editors */
        JTable table = this.getTable();
        table.setDefaultRenderer(Object.class, new XBRLBasicTableCellRenderer());
    	table.setDefaultEditor(Object.class, new BasicTableCellEditor());

        TableColumnModel colModel = table.getColumnModel();
        // Column-specific editors replace the Object default editor for the first three columns.
        colModel.getColumn(0).setCellEditor(new URIMapListEditNsURICellEditor());
        colModel.getColumn(1).setCellEditor(new URIMapListEditRSysIdCellEditor());
        colModel.getColumn(2).setCellEditor(new URIMapListEditLSysIdCellEditor());

        /* disable reordering */
        table.getTableHeader().setReorderingAllowed(false);

        /* register selection listener */
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e)
            {
            	// Every selection change recomputes the button states, so the up and down buttons
            	// follow the current row.
            	URIMapListEditPanel.this.tableSelectionChanged();
            }

        });

        /* register key listener */
        table.addKeyListener(new KeyAdapter() { public void keyPressed(KeyEvent e) {

            /* if the editor is active, return */
            TableCellEditor editor = table.getCellEditor();
            // While a cell editor is active, shortcut keys are ignored, so keystrokes meant for
            // the cell do not add, edit or delete rows.
            if(editor != null && editor.isCellEditable(null)) {
            	return;
            }

            /* performs action according to key strokes */
            if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_I) {
            	// Ctrl+I, Ctrl+E and Ctrl+D call add, edit and the inherited delete; each key code
            	// matches at most one branch.
            	URIMapListEditPanel.this.add();
            }

            if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_E) {
            	URIMapListEditPanel.this.edit();
            }

            if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_D) {
            	URIMapListEditPanel.this.delete();
            }

        }});

        /* add up/down buttons to east layout */
        JPanel upDownPanel = new JPanel();
        upDownPanel.setLayout(new BoxLayout(upDownPanel, BoxLayout.Y_AXIS));

        this.m_upBtn = new JButton(Icons.UP_ICON);
        this.m_downBtn = new JButton(Icons.DOWN_ICON);

        // They stay off until a single row is selected, because initComponent is what enables
        // them.
        this.m_upBtn.setEnabled(false);
        this.m_downBtn.setEnabled(false);

        this.m_upBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	URIMapListEditPanel.this.upButtonSelected();
            }
        });

        this.m_downBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	URIMapListEditPanel.this.downButtonSelected();
            }
        });

        upDownPanel.add(this.m_upBtn);
        upDownPanel.add(this.m_downBtn);

        /* add check box to north layout */
        JPanel northPanel = new JPanel(new BorderLayout());

        Box checkBoxBox = Box.createVerticalBox();
        // The label text comes from the bundle registered in the static block.
        this.m_uriMapEnabledCbx = new JCheckBox(MessageCreator.createMessage("label.useUriMap"));

        // Action events fire only on user clicks, not on setSelected, so setURIMapEnabled calls
        // initComponent itself.
        this.m_uriMapEnabledCbx.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            	URIMapListEditPanel.this.uriMapEnabledCheckBoxSelected();
            }
        });

        // Only its checked state matters; isCache and setCache read and write it directly.
        this.m_cacheChk = new JCheckBox(MessageCreator.createMessage("label.userCache"));
        checkBoxBox.add(this.m_uriMapEnabledCbx);
        checkBoxBox.add(this.m_cacheChk);

        this.m_loadBtn = this.createLoadSettingButton();
        this.m_saveBtn = this.createSaveSettingButton();
        JPanel settingBtnPanel = new JPanel();
        settingBtnPanel.add(this.m_loadBtn);
        settingBtnPanel.add(this.m_saveBtn);
        northPanel.add(checkBoxBox,BorderLayout.CENTER);
        northPanel.add(settingBtnPanel,BorderLayout.EAST);

        /* assemble all */
        this.add(northPanel, BorderLayout.NORTH);
        // The reorder buttons sit to the east of the table, and the checkboxes and load/save
        // buttons sit above it.
        this.add(upDownPanel, BorderLayout.EAST);
    }

    /* Add/Remove/Get/Set URI Map */
    /**
     * add URIMap
     * @param namespaceURI
     * @param remoteSystemId
     * @param localSystemId
     */
    public void addURIMap(String namespaceURI, String remoteSystemId, String localSystemId)
    {
    	// Appends after the last row; with 3 rows the entry is inserted at index 3.
    	this.addURIMap(this.m_tableModel.getRowCount(), namespaceURI, remoteSystemId, localSystemId);
    }

    /**
     * add URIMap
     * @param row
     * @param namespaceURI
     * @param remoteSystemId
     * @param localSystemId
     */
    public void addURIMap(int row, String namespaceURI, String remoteSystemId, String localSystemId)
    {
    	// Both system ids are unescaped before storing, while the namespace URI is stored exactly
    	// as given.
    	remoteSystemId = URIUtils.getUnescapedSystemId(remoteSystemId);
    	localSystemId = URIUtils.getUnescapedSystemId(localSystemId);

    	this.m_tableModel.addURIMap(row, namespaceURI, remoteSystemId, localSystemId);
    }

    /**
     * remove URIMap
     * @param row
     */
    public void removeURIMap(int row) {
        // No index check here; bounds handling is up to the table model.
        this.m_tableModel.removeURIMap(row);
    }

    /**
     * remove URIMaps
     * @param rows
     */
    public void removeURIMaps(int[] rows) {
        this.m_tableModel.removeURIMaps(rows);
    }

    /**
     * roll back
     */
    public void rollBack() {
    	// Delegates entirely to the table model; this panel keeps no undo state of its own.
    	this.m_tableModel.rollBack();
    }

    /**
     * get count of URIMap
     * @return count of URIMap
     */
    public int getURIMapCount()
    {
        // Uses the inherited row count rather than asking m_tableModel directly.
        return this.getRowCount();
    }

    /**
     * get namespaceURI
     * @param row
     * @return namespaceURI
     */
    public String getNamespaceURI(int row)
    {
        return this.m_tableModel.getNamespaceURI(row);
    }

    /**
     * set namespaceURI
     * @param row
     * @param namespaceURI
     */
    public void setNamespaceURI(int row, String namespaceURI)
    {
        this.m_tableModel.setNamespaceURI(row, namespaceURI);
    }

    /**
     * get remote systemId
     * @param row
     * @return remote systemId
     */
    public String getRemoteSystemId(int row)
    {
        return this.m_tableModel.getRemoteSystemId(row);
    }

    /**
     * set remote systemId
     * @param row
     * @param remoteSystemId
     */
    public void setRemoteSystemId(int row, String remoteSystemId)
    {
    	// Unescaped here for the same reason as in addURIMap, so edits through this setter match
    	// rows added by the panel.
    	remoteSystemId = URIUtils.getUnescapedSystemId(remoteSystemId);

        this.m_tableModel.setRemoteSystemId(row, remoteSystemId);
    }

    /**
     * get localSystemId
     * @param row
     * @return localSystemId
     */
    public String getLocalSystemId(int row)
    {
        return this.m_tableModel.getLocalSystemId(row);
    }

    /**
     * set local systemId
     * @param row
     * @param localSystemId
     */
    public void setLocalSystemId(int row, String localSystemId)
    {
    	// Same unescaping as setRemoteSystemId, so local ids are stored unescaped regardless of
    	// the entry path.
    	localSystemId = URIUtils.getUnescapedSystemId(localSystemId);

        this.m_tableModel.setLocalSystemId(row, localSystemId);
    }

    /* Accessor */
    /**
     * return URIMap enable status
     * @return URIMap enable status
     */
    public boolean isURIMapEnabled()
    {
        return this.m_uriMapEnabledCbx.isSelected();
    }

    /**
     * set URIMap enable status
     * @param enabled
     */
    public void setURIMapEnabled(boolean enabled)
    {
        this.m_uriMapEnabledCbx.setSelected(enabled);
        // setSelected fires no action event, so the enabled state of the buttons and form is
        // refreshed explicitly.
        this.initComponent();
    }

    /**
     * return cache enable status
     * @return cache enable status
     */
    public boolean isCache()
    {
        return this.m_cacheChk.isSelected();
    }

    /**
     * set cache enable status
     * @param enabled
     */
    public void setCache(boolean enabled)
    {
        // No refresh is needed because the cache box affects no other component.
        this.m_cacheChk.setSelected(enabled);
    }

    /**
     * return URIMap listeners
     * @return URIMap listeners
     */
    public URIMapListener[] getURIMapListeners()
    {
        // Listeners are held by the table model, not the panel, so these three methods just
        // forward to it.
        return this.m_tableModel.getURIMapListeners();
    }

    /**
     * add URIMap listener
     * @param listener
     */
    public void addURIMapListener(URIMapListener listener)
    {
        this.m_tableModel.addURIMapListener(listener);
    }

    /**
     * remove URIMap listener
     * @param listener
     */
    public void removeURIMapListener(URIMapListener listener)
    {
        this.m_tableModel.removeURIMapListener(listener);
    }

    /**
     * remove URIMap Listener temporary
     */
    public void pushURIMapListeners()
    {
        // Removes each listener currently on the model and keeps the array, so popURIMapListeners
        // can re-register the same objects.
        this.m_listeners = this.getURIMapListeners();
        for(int i = 0; i < this.m_listeners.length; i ++) {
            this.removeURIMapListener(this.m_listeners[i]);
        }
    }

    /**
     * add URIMap listeners
     */
    public void popURIMapListeners()
    {
        // Re-adds the saved listeners in their original order; calling it twice after one push
        // registers each listener twice.
        for(int i = 0; i < this.m_listeners.length; i ++) {
            this.addURIMapListener(this.m_listeners[i]);
        }
    }

    /* Action */
    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#add()
     */
    @Override
    protected void add()
    {
        /* create panel */
        this.m_panel.init();

        /* show dialog */
        Frame parentFrame = this.getParentFrame();
        // A FormValidationOKCancelDialog shows the shared form; only this add dialog is made
        // resizable.
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(parentFrame,
                MessageCreator.createMessage("panel.title.newURIMap"), this.m_panel);
        dialog.setResizable(true);
        // isAccepted is read right after displayDialog returns, so the new entry is added only
        // when the dialog was accepted.
        this.displayDialog(dialog);

        /* add */
        if (dialog.isAccepted())
        {
            // New entries go to the top, at row 0, unlike the three-argument addURIMap, which
            // appends; this path also unescapes both system ids.
            this.addURIMap(0, this.m_panel.getNamespaceURI(), this.m_panel.getRemoteSystemId(),
                    this.m_panel.getLocalSystemId());
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#edit()
     */
    @Override
    protected void edit()
    {
        /* get selected row */
        JTable table = this.getTable();
        // With several rows selected, getSelectedRow returns the first; with none it returns -1
        // and nothing is edited.
        int row = table.getSelectedRow();
        if (row < 0)
        {
            return;
        }

        /* initialize panel by selected entry */
        String namespaceURI = this.m_tableModel.getNamespaceURI(row);
        String remoteSystemId = this.m_tableModel.getRemoteSystemId(row);
        // Ids are unescaped before they are shown in the form, so the user edits the same
        // unescaped form the table stores.
        remoteSystemId = URIUtils.getUnescapedSystemId(remoteSystemId);

        String localSystemId = this.m_tableModel.getLocalSystemId(row);
        localSystemId = URIUtils.getUnescapedSystemId(localSystemId);

        /* initialize panel  */
        this.m_panel.init();
        // init() runs first so that leftovers from the previous dialog are cleared before the
        // row's values are set.
        this.m_panel.setNamespaceURI(namespaceURI);
        this.m_panel.setRemoteSystemId(remoteSystemId);
        this.m_panel.setLocalSystemId(localSystemId);

        /* show dialog */
        Frame parentFrame = this.getParentFrame();
        FormValidationOKCancelDialog dialog =
            new FormValidationOKCancelDialog(parentFrame,
                MessageCreator.createMessage("panel.title.editURIMap"), this.m_panel);
        this.displayDialog(dialog);

        /* if the selected entry is updated, then update table model */
        if (dialog.isAccepted())
        {
            // The namespace URI is written back as entered, while both system ids below are
            // unescaped first.
            this.m_tableModel.setNamespaceURI(row, this.m_panel.getNamespaceURI());

            String panelRemoteSystemId = this.m_panel.getRemoteSystemId();
            panelRemoteSystemId = URIUtils.getUnescapedSystemId(panelRemoteSystemId);

            this.m_tableModel.setRemoteSystemId(row, panelRemoteSystemId);

            String panelLocalSystemId = this.m_panel.getLocalSystemId();
            panelLocalSystemId = URIUtils.getUnescapedSystemId(panelLocalSystemId);

            this.m_tableModel.setLocalSystemId(row, panelLocalSystemId);

            /* notify table data changed */
            this.m_tableModel.fireTableRowsUpdated(row, row);
        }
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRows(int[])
     */
    @Override
    public void removeRows(int[] rows)
    {
        // The superclass's delete action reaches the model through these two overrides.
        this.removeURIMaps(rows);
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#removeRow(int)
     */
    @Override
    public void removeRow(int row)
    {
        this.removeURIMap(row);
    }

    /* Template Method */
    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#createTableModel()
     */
    @Override
    protected ScalableTableModel createTableModel()
    {
        // Factory called by the superclass; userInit relies on it returning this exact type for
        // its cast.
        return new URIMapTableModel();
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isAddEnabled()
     */
    @Override
    protected boolean isAddEnabled()
    {
        // Add, edit and delete are always enabled for this panel.
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isEditEnabled()
     */
    @Override
    protected boolean isEditEnabled()
    {
        return true;
    }

    /**
     * @see com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel#isDelEnabled()
     */
    @Override
    protected boolean isDelEnabled()
    {
        return true;
    }

    /* Private Method */
    private void upButtonSelected()
    {
        /* get selected row */
        JTable table = this.getTable();
        int selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();
        // Row 0 cannot move up and -1 means no selection, so both return without changes.
        if(selectedRow <= 0 || selectedRow >= rowCount) {
            return;
        }

        /* swap */
        String namespaceURI = this.m_tableModel.getNamespaceURI(selectedRow);
        String remoteSystemId = this.m_tableModel.getRemoteSystemId(selectedRow);
        String localSystemId = this.m_tableModel.getLocalSystemId(selectedRow);

        // Remove then reinsert one slot higher: with rows A,B,C,D and C at row 2 selected, removal
        // gives A,B,D and insertion at 1 gives A,C,B,D.
        this.m_tableModel.removeURIMap(selectedRow);
        this.m_tableModel.addURIMap(selectedRow - 1, namespaceURI, remoteSystemId, localSystemId);
        // Announces both affected rows, the moved entry and the one it passed.
        this.m_tableModel.fireTableRowsUpdated(selectedRow - 1, selectedRow);
    }

    private void downButtonSelected()
    {
        /* get selected row */
        JTable table = this.getTable();
        int selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();
        // The last row cannot move down; with 5 rows, row 4 returns here, as does -1 for no
        // selection.
        if(selectedRow < 0 || selectedRow >= rowCount - 1) {
            return;
        }

        /* swap */
        String namespaceURI = this.m_tableModel.getNamespaceURI(selectedRow);
        String remoteSystemId = this.m_tableModel.getRemoteSystemId(selectedRow);
        String localSystemId = this.m_tableModel.getLocalSystemId(selectedRow);

        this.m_tableModel.removeURIMap(selectedRow);
        // After removal, index selectedRow+1 lies just past the former next row: A,B,C,D with B at
        // row 1 becomes A,C,D, then A,C,B,D.
        this.m_tableModel.addURIMap(selectedRow + 1, namespaceURI, remoteSystemId, localSystemId);
        this.m_tableModel.fireTableRowsUpdated(selectedRow + 1, selectedRow);
    }

    /**
     * Both event handlers just rerun the shared enable logic.
     */
    private void uriMapEnabledCheckBoxSelected()
    {
        this.initComponent();
    }

    private void tableSelectionChanged()
    {
        this.initComponent();
    }

    /**
     * Up is enabled only for a single selected row above index 0, and down only for a single
     * selected row above the last; with 4 rows and row 3 selected, up is on and down is off.
     */
    private void initComponent()
    {
        boolean enabled = this.m_uriMapEnabledCbx.isSelected();

        JTable table = this.getTable();
        boolean isButtonEnabled = false;
        // A multi-row selection turns both reorder buttons off, since moves handle only one row.
        if(table.getSelectedRows().length == 1)
        {
        	isButtonEnabled = true;
        }
        int selectedRow = table.getSelectedRow();
        int rowCount = table.getRowCount();
        this.m_upBtn.setEnabled(selectedRow > 0 && selectedRow < rowCount && isButtonEnabled);
        this.m_downBtn.setEnabled(selectedRow >= 0 && selectedRow < rowCount - 1 && isButtonEnabled);

        // An unchecked URI-map box overrides the selection-based result and turns both buttons
        // off.
        if(!enabled) {
            this.m_upBtn.setEnabled(enabled);
            this.m_downBtn.setEnabled(enabled);
        }

        // The form and this panel follow the checkbox too, so add and edit work on a disabled form
        // when maps are off.
        this.m_panel.setEnabled(enabled);
        this.setEnabled(enabled);
    }

    /**
     * Builds the load button; its label comes from the resource bundle and its action is
     * loadSetting().
     */
    private JButton createLoadSettingButton()
    {
    	JButton itemLoadBtn =
        new JButton(MessageCreator.createMessage("xwand.swing.button.load"));

        itemLoadBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
            	URIMapListEditPanel.this.loadSetting();
            }

        });

        return itemLoadBtn;
    }

    /**
     * Builds the save button in the same way, with saveSetting() as its action.
     */
    private JButton createSaveSettingButton()
    {
    	JButton itemSaveBtn =
        new JButton(MessageCreator.createMessage("xwand.swing.button.save"));

        itemSaveBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
            	URIMapListEditPanel.this.saveSetting();
            }

        });

        return itemSaveBtn;
    }

    private void loadSetting()
    {
    	JFileChooser chooser = this.createFileChooserForSettingFile();
        // The open dialog is parented to this panel; cancelling leaves the table unchanged.
        int result = chooser.showOpenDialog(this);

        if (result == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                // loadSetting(File) returns the absolute path it read, which is then used to
                // update the start directory.
                String loadedPath = this.loadSetting(chooser.getSelectedFile());
                if (loadedPath != null)
                {
                	// The directory comes from XWandUtils.getDirectory on the loaded path, with
                	// the current init path passed as well.
                	String newInitPath =
                		XWandUtils.getDirectory(loadedPath, FileSelectionPanel.getInitPath()).getAbsolutePath();

                    // The init path is a class-level setting, so the next chooser from
                    // createFileChooserForSettingFile opens in this directory.
                    FileSelectionPanel.setInitPath(newInitPath);

                    /* show message dialog */
                    MessageDialog.showMessageDialog(
                        this,
                        MessageCreator.createMessage("xwand.swing.msg.settingLoaded"),
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
            catch (Exception e)
            {
                /* show error dialog */
            	MessageDialog.showMessageDialog(
                    this,
                    e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void saveSetting()
    {
    	JFileChooser chooser = this.createFileChooserForSettingFile();
        // Same chooser setup as loading, but shown as a save dialog.
        int result = chooser.showSaveDialog(this);

        if (result == JFileChooser.APPROVE_OPTION)
        {
            try
            {
            	File selectedFile = chooser.getSelectedFile();
            	// If BackupUtils.checkOverrideFile returns false, the save stops with no message.
            	// The check runs on the path after the same suffix step as in
            	// saveSetting(File).
            	if(!BackupUtils.checkOverrideFile(this, URIUtils.fixSuffix(
            		selectedFile.getAbsolutePath(), new String[] { "xml" }, "xml"), false)) return;

                // The returned path is the suffix-fixed one that was written, not necessarily the
                // name typed in the chooser.
                String loadedPath = this.saveSetting(selectedFile);
                if (loadedPath != null)
                {
                	String newInitPath =
                		XWandUtils.getDirectory(loadedPath, FileSelectionPanel.getInitPath()).getAbsolutePath();

                    // Saving moves the shared start directory just as loading does.
                    FileSelectionPanel.setInitPath(newInitPath);

                    /* show message dialog */
                    MessageDialog.showMessageDialog(
                        this,
                        MessageCreator.createMessage("xwand.swing.msg.settingSaved"),
                        JOptionPane.INFORMATION_MESSAGE);
                }
            }
            catch (Exception e)
            {
                /* show error dialog */
            	MessageDialog.showMessageDialog(
                    this,
                    e.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private JFileChooser createFileChooserForSettingFile()
    {
    	// Starts in the shared init path, or in the user.dir working directory when none has been
    	// set yet.
    	String initPath =
            (FileSelectionPanel.getInitPath() != null) ? FileSelectionPanel.getInitPath() : System
                    .getProperty("user.dir");
        JFileChooser chooser = new JFileChooser(initPath);

        // Positions the chooser relative to this panel's root window.
        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), chooser);
        chooser.setFileFilter(new URIMapListEditPanel.URIMapListEditPanelSettingFileFilter());

        return chooser;
    }

    private String loadSetting(File file)
        throws MarshalException, IOException, SAXException
    {
        // Formats are tried in order: properties, XML catalog, then taxonomy package; each
        // isTarget call passes a namespace (null for properties) and an element name.
        String filePath = file.getAbsolutePath();
        // Entries are gathered in a fresh URIMap and merged afterwards, so a failed parse leaves
        // the table unchanged.
        URIMap uriMap = new URIMap();
        if(XMLUtils.isTarget(filePath, null, "properties"))
        {
        	/* if file is properties, load properties */
        	uriMap.addAll(new FileXMLConfigPropertiesMarshaler(filePath).unmarshal());
        }
        else if(XMLUtils.isTarget(filePath, "urn:oasis:names:tc:entity:xmlns:xml:catalog",
        		"catalog"))
        {
        	/* if file is catalog, load its URI maps */
        	uriMap.addAll(new CatalogProcessor().process(filePath));
        }
        else if((CommonConstants.INTERNAL_FUNCTION_ENABLED && XMLUtils.isTarget(filePath,
        		"http://www.corefiling.com/xbrl/taxonomypackage/v1",
        		"taxonomyPackage")) ||
        	XMLUtils.isTarget(filePath,
        			"http://xbrl.org/PWD/2014-01-15/taxonomy-package",
        			"taxonomyPackage") ||
        	XMLUtils.isTarget(filePath,
        			"http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package",
        			"taxonomyPackage"))
        {
        	/* if file is taxonomy package, load its URI maps */
        	uriMap.addAll(new TaxPackProcessor().process(filePath));
        }
        else
        {
        	// Unmatched files end here with a localized RuntimeException, which loadSetting()
        	// reports in its error dialog.
        	throw new RuntimeException(
        			MessageCreator.createMessage("xwand.msg.invalidSettingFile"));
        }

        // Merges the loaded rows into the existing table rather than replacing it.
        this.setURIMap(uriMap);
        return filePath;
    }

    private String saveSetting(File file)
        throws MarshalException
    {
        // The path goes through URIUtils.fixSuffix with "xml" as both the accepted list and the
        // default; the result is what gets written and returned.
        String filePath =
            URIUtils.fixSuffix(
                file.getAbsolutePath(), new String[] {
                    "xml"
                },
                "xml");

        // Output is always the XML properties format, so a loaded catalog or taxonomy package is
        // saved as a properties file.
        new FileXMLConfigPropertiesMarshaler(filePath).marshal(this.getURIMap().toConfigProperties());
        return filePath;
    }

    /**
     * Append-only merge that keeps the file's order and skips rows already present.
     */
    private void setURIMap(URIMap uriMap)
    {
    	int uriMapCount = uriMap.getURIMapCount();
    	for(int i=0; i<uriMapCount; i++)
    	{
    		String namespaceURI = uriMap.getNamespaceURI(i);
    		String rSystemId = uriMap.getRemoteSystemId(i);
    		String lSystemId = uriMap.getLocalSystemId(i);

    		// Checked against the current table, including rows added earlier in this loop: if the
    		// table has (a,r,l) and the file has (a,r,l) and (a,r,l2), only the second is added.
    		if(!contains(this.m_tableModel, namespaceURI, rSystemId, lSystemId))
    		{
        		// Adds through the model directly, so these ids are stored as the file gave them,
        		// without the panel's unescaping.
        		this.m_tableModel.addURIMap(namespaceURI, rSystemId, lSystemId);
    		}
    	}

    	// A single data-changed event after the loop refreshes the table once.
    	this.m_tableModel.fireTableDataChanged();
    }

    /**
     * Copies the rows in table order, so the saved file keeps the current row order.
     */
    private URIMap getURIMap()
    {
    	/* new URIMap instance */
    	URIMap uriMap = new URIMap();

    	/* add table contents to uri map */
        int rowCount = this.m_tableModel.getRowCount();
        for(int i=0; i<rowCount; i++)
        {
        	String namespaceURI = this.m_tableModel.getNamespaceURI(i);
        	String remoteSystemId = this.m_tableModel.getRemoteSystemId(i);
        	String localSystemId = this.m_tableModel.getLocalSystemId(i);
        	uriMap.addURIMap(namespaceURI, remoteSystemId, localSystemId);
        }

        return uriMap;
    }

    /**
     * Linear scan over all rows, so merging m loaded entries into n rows does about n times m
     * comparisons.
     */
    private boolean contains(
    		URIMapTableModel model, String uri, String remoteResolvedSystemID, String localResolvedSystemID)
    {
        int rowCount = model.getRowCount();
        for(int i = 0; i < rowCount; i++)
        {
            String rowUri = model.getNamespaceURI(i);
            String rowRemoteResolvedSystemID = model.getRemoteSystemId(i);
            String rowLocalResolvedSystemID = model.getLocalSystemId(i);


            // A row counts as a match only when the namespace, remote id and local id are all
            // equal under XBRLUtils.equals.
            if(XBRLUtils.equals(uri, rowUri))
            {
            	if(XBRLUtils.equals(remoteResolvedSystemID, rowRemoteResolvedSystemID))
            	{
                	if(XBRLUtils.equals(localResolvedSystemID, rowLocalResolvedSystemID))
                	{
                		return true;
                	}
            	}
            }
        }

        return false;
    }

	/*-------------------------------/
	/  Setter & Getter               /
	/-------------------------------*/
    public boolean isCacheCheckBoxVisible() {
		// These only toggle visibility; the cache box's checked state is kept while it is hidden.
		return this.m_cacheChk.isVisible();
	}

	public void setCacheCheckBoxVisible(boolean visible) {
		this.m_cacheChk.setVisible(visible);
	}

	/*------------------------------/
	 * INNER CLASS
	 *------------------------------*/
	private static class URIMapListEditPanelSettingFileFilter
	extends javax.swing.filechooser.FileFilter
    {
        /**
         * Files are accepted by content rather than extension, using the same format checks as
         * loadSetting(File).
         */
        public boolean accept(File f)
        {
		// Missing files are rejected before any content check is tried.
		if(!f.exists()) return false;
		// Directories are accepted so the user can navigate through them.
		return f.isDirectory() ||
        		XMLUtils.isTarget(
        				f.getAbsolutePath(), "urn:oasis:names:tc:entity:xmlns:xml:catalog",
        				"catalog") ||
        		XMLUtils.isTarget(
        				f.getAbsolutePath(), null, "properties") ||
        		(CommonConstants.INTERNAL_FUNCTION_ENABLED && XMLUtils.isTarget(
        				f.getAbsolutePath(), "http://www.corefiling.com/xbrl/taxonomypackage/v1",
        				"taxonomyPackage")) ||
        		XMLUtils.isTarget(
        				f.getAbsolutePath(), "http://xbrl.org/PWD/2014-01-15/taxonomy-package",
        				"taxonomyPackage") ||
        		XMLUtils.isTarget(
        				f.getAbsolutePath(), "http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package",
        				"taxonomyPackage");
        }

        /**
         * The description mentions *.xml, but accept() decides by the format checks, not by
         * extension.
         */
        public String getDescription()
        {
            StringBuffer sb = new StringBuffer();

            sb.append("XML files (*.xml)");

            return sb.toString();
        }
    }
}
