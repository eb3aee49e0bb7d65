/*
 * Shows one table row per document of a taxonomy set, where the user marks documents as editable
 * and as element or type targets, and edits a schema's system ids through a dialog. setTaxonomySet
 * first copies each schema's and linkbase's system id, namespace, prefix and flags into
 * m_realDocToTmpDocMap, so restoreTaxonomySet can roll back later edits, while updateTaxonomySet
 * pushes table edits into the taxonomy set. The settings can be saved to and loaded from a
 * properties file keyed by document file name. Every table model change reruns validateForms,
 * which reports through notifyValidationResult whether editable documents and editable element and
 * type targets exist. userInit creates the model, renderer, dialog panel and check box that
 * setTaxonomySet and the other public methods dereference, so it must run before them.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.model.TaxonomySettingTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.TaxonomySettingTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;

import org.xml.sax.SAXException;

/**
 * A panel for displaying and editing the editability and target settings of the documents
 * in a taxonomy set. The settings can be saved to and loaded from a setting file.
 */
public class TaxonomySettingEditPanel extends ScalableEditPanel implements TaxonomyEditabilityHolder
{
	/** system id panel */
	private TaxonomySystemIdPanel	m_panel;
	/** taxonomy cell renderer*/
	private TaxonomySettingTableCellRenderer	m_renderer;
	/** table model */
	private TaxonomySettingTableModel	m_tableModel;
	/** check box for changing the editability of all documents */
    private JCheckBox m_selAllCBox;
	/** button for synchronizing folders */
    private JButton m_syncFoldersBtn;
	/** button for loading setting files */
    private JButton m_loadBtn;
	/** button for saving setting files */
    private JButton m_saveBtn;
	/** taxonomy set */
    private TaxonomySet	m_taxonomySet;
	/** stored state of each document, keyed by the document */
    private Map	m_realDocToTmpDocMap = new HashMap();
	/** taxonomy editability */
    private TaxonomyEditability	m_editability;
	/** validating flag */
    private boolean	m_validating;
	/** select all flag */
    private boolean	m_selAll;
    
	/** resource bundle */
    static {
        // Registers this panel's message bundle once at class load, before any instance resolves
        // its keys through MessageCreator.createMessage.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }

	/**
	 * constructor
	 */
    public TaxonomySettingEditPanel(Frame parent)
    {
        super(parent);
        // validateForms runs its checks only while this is true, and nothing in this class sets it
        // to false.
        m_validating = true;
        m_selAll = false;
    }

	/**
	 * Sets the taxonomy set
	 * @param taxonomySet TaxonomySet
	 */
    public void setTaxonomySet(TaxonomySet taxonomySet)
    {
        // Assigned before storeTaxonomySet, which reads m_taxonomySet to build the snapshot.
        m_taxonomySet = taxonomySet;
        // The snapshot is taken before the table model binds to the set, so it records the state
        // before any edit made through the table or the system id dialog.
        storeTaxonomySet();
        m_tableModel.setTaxonomySet(taxonomySet, m_editability);
        initTableColumnWidth();
        // Rechecks the edit button against whatever row is selected now that the rows have been
        // replaced.
        tableSelectionChanged();
        // Cleared after storeTaxonomySet has already copied the old check box state, so
        // restoreTaxonomySet later puts back the value the box had before this call.
        m_selAll = false;
        m_selAllCBox.setSelected(m_selAll);
    }

	/**
	 * Applies the changes in the table model to the taxonomy set
	 */
    public void updateTaxonomySet()
    {	
        // edit() calls this before opening its dialog, so the dialog panel sees the flags
        // currently shown in the table.
        m_tableModel.updateTaxonomySet();
    }

	/**
	 * Returns the editor view
	 * @return EditorView
	 */
    public EditorView getEditorView()
    {
        // The renderer holds the current view, so no separate field is kept here.
        return m_renderer.getEditorView();
    }

	/**
	 * Sets the editor view
	 * @param name EditorView
	 */
    public void setEditorView(EditorView name)
    {
        // The renderer is updated first so that the repaint in editorViewChanged draws with the
        // new view.
        m_renderer.setEditorView(name);
        editorViewChanged();
    }

	/**
	 * Overrides ScalableEditPanel's removeRow()
	 */
    public void removeRow(int row)
    {	
    }

	/**
	 * Sets up table column width
	 */
    private void initTableColumnWidth()
    {
        // Assumes the model has at least five columns. Every model reload in this class calls this
        // again so the widths are reapplied.
        JTable table = getTable();
        // Column 0 is pinned to 18 pixels because its maximum, minimum and preferred widths are
        // equal.
        table.getColumnModel().getColumn(0).setMaxWidth(18);
        table.getColumnModel().getColumn(0).setMinWidth(18);
        table.getColumnModel().getColumn(0).setPreferredWidth(18);
        table.getColumnModel().getColumn(1).setPreferredWidth(250);
        // Columns 2 to 4 can grow but never shrink below 72 pixels.
        table.getColumnModel().getColumn(2).setMinWidth(72);
        table.getColumnModel().getColumn(2).setPreferredWidth(72);
        table.getColumnModel().getColumn(3).setMinWidth(72);
        table.getColumnModel().getColumn(3).setPreferredWidth(72);
        table.getColumnModel().getColumn(4).setMinWidth(72);
        table.getColumnModel().getColumn(4).setPreferredWidth(72);
    }

	/**
	 * overrides user initialization method
	 * @throws Exception
	 */
    @Override
	protected void userInit() throws Exception
    {
        // One panel instance serves every edit() dialog, so its check box state carries over
        // between dialogs; edit() saves and restores that state around each dialog.
        m_panel = new TaxonomySystemIdPanel();
        m_panel.setSyncBsEnabled(false);
        m_renderer = new TaxonomySettingTableCellRenderer();
        // The cast holds because createTableModel below returns a TaxonomySettingTableModel.
        m_tableModel = (TaxonomySettingTableModel)getTableModel();
        // 0 is ListSelectionModel.SINGLE_SELECTION, so edit() and tableSelectionChanged work on
        // one row from getSelectedRow.
        getTable().setSelectionMode(0);
        JPanel edgePanel = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
        m_loadBtn = createLoadSettingButton();
        m_saveBtn = createSaveSettingButton();
        panel.add(m_loadBtn);
        panel.add(m_saveBtn);
        // "East" is BorderLayout.EAST, which puts the load and save buttons at the right of the
        // top bar.
        edgePanel.add(panel, "East");
        add(edgePanel, "North");
        m_selAllCBox = new JCheckBox(MessageCreator.createMessage("button.changeEditabilityOfAllDocuments"));
        m_syncFoldersBtn = new JButton(MessageCreator.createMessage("button.syncFolders"));
        // The variable is reused for a second row that holds the sync button and the check box,
        // below the base panel's buttons.
        panel = new JPanel();
        panel.add(m_syncFoldersBtn);
        panel.add(m_selAllCBox);
        getButtonBasePanel().add(panel, "North");
        // Clicking the box copies its new state to the editable flag of every row.
        m_selAllCBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
                selectAll();
			}
		});
        m_syncFoldersBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
                syncFolders();
			}
		});
        // A new, empty editability object is made here; setTaxonomySet hands it to the model, and
        // setTaxonomyEditability can replace it later.
        m_editability = new TaxonomyEditability();
        JTable table = getTable();
        // Each Class is cached in a static field the first time it is needed; cells whose column
        // class is XBRLDocument, Short or Boolean are all drawn by m_renderer.
        table.setDefaultRenderer(xbrlDocumentClass == null ? (xbrlDocumentClass = classForName("com.belnonex.xml.xbrl.xwand.common.XBRLDocument")) : xbrlDocumentClass, m_renderer);
        table.setDefaultRenderer(shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass, m_renderer);
        table.setDefaultRenderer(booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass, m_renderer);
        // initTableColumnWidth addresses columns by view index, so moving a column would put its
        // widths on the wrong column.
        table.getTableHeader().setReorderingAllowed(false);
        JTableHeader header = table.getTableHeader();
        // Only the header height is fixed at 20 pixels; the preferred width computed by Swing is
        // kept.
        Dimension dim = header.getPreferredSize();
        dim.height = 20;
        header.setPreferredSize(dim);
        // Keeps the edit button in step with the selected row.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent ev) {
                tableSelectionChanged();
			}
		});
        // Any model change, including loads, select-all and dialog updates, rechecks the edit
        // button and revalidates the form.
        m_tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent ev) {
                tableSelectionChanged();
                validateForms();
			}
		});
    }

	/**
	 * Adding rows is not supported
	 */
    @Override
	protected void add()
    {
    	//nothing to do
    }

	/**
	 * Opens the system id dialog for the schema of the selected row
	 */
    @Override
	protected void edit()
    {
        // Nothing happens when no row is selected, because getSelectedRow returns -1 then.
        JTable table = getTable();
        int row = table.getSelectedRow();
        if (row >= 0)
        {
            XBRLDocument doc = m_tableModel.getDocument(row);
            // A document whose type code is 2 is used as the schema itself; any other document
            // falls back to its parent schema, which may be null.
            XMLSchema schema = doc.getDocumentType() == 2 ? (XMLSchema)doc : XWandUtils.getParentSchema(doc);
            // The dialog opens only for a row whose schema is editable, present and not a standard
            // XBRL schema; otherwise the call returns silently.
            if (!m_tableModel.isXMLSchemaEditable(row) || schema == null || XWandUtils.isXbrlStdXMLSchema(schema))
                return;
            // Saves the shared panel's two check boxes so a cancelled dialog leaves them as they
            // were.
            boolean bDir2 = m_panel.isSameDirForBSCheckBoxSelected();
            boolean bDir3 = m_panel.isSameDirForLBCheckBoxSelected();
            // Pushes the table's current flags into the taxonomy set before the dialog reads the
            // schema.
            updateTaxonomySet();
            m_panel.setSchema(schema);
            Frame parent = getParentFrame();
            FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("swing.panel.property"), m_panel);
			dialog.setResizable(true);
            displayDialog(dialog);
            if (dialog.isAccepted())
            {
                // The selected column is kept so the same cell can be reselected after the rows
                // are rebuilt.
                int col = table.getSelectedColumn();
                m_panel.updateSystemIds(false);
                if (m_taxonomySet != null)
                {
                    // With a taxonomy set present the whole model is rebuilt, since the dialog may
                    // have changed system ids; without one only the edited row is repainted.
                    m_tableModel.setTaxonomySet(m_taxonomySet, m_editability);
                } else
                {
                    m_tableModel.fireTableRowsUpdated(row, row);
                }
                initTableColumnWidth();
                // The rebuilt table may have fewer rows or columns, so the old cell is reselected
                // only when it is still in range.
                if (row >= 0 && col >= 0 && row < table.getRowCount() && col < table.getColumnCount())
                    JTableUtils.select(table, row, col);
            } else
            {
                // On cancel the panel's check boxes go back to the states saved before the dialog
                // opened.
                m_panel.setSameDirForBSCheckBoxSelected(bDir2);
                m_panel.setSameDirForLBCheckBoxSelected(bDir3);
            }
        }
    }

	/**
	 * Overrides ScalableEditPanel's createTableModel()
	 * @return ScalableTableModel
	 */
    @Override
	protected ScalableTableModel createTableModel()
    {
        // userInit casts getTableModel() to this type, so the two must stay in step.
        return new TaxonomySettingTableModel();
    }

	/**
	 * Embodies ScalableEditPanel's isAddEnabled() method
	 * @return false
	 */
    @Override
	protected boolean isAddEnabled()
    {
        // Rows come only from the taxonomy set, so adding stays off, matching the empty add().
        return false;
    }

	/**
	 * Embodies ScalableEditPanel's isEditEnabled() method
	 * @return true
	 */
    @Override
	protected boolean isEditEnabled()
    {
        // Edit is offered here, but tableSelectionChanged turns the button on only for rows whose
        // schema is editable.
        return true;
    }

	/**
	 * Embodies ScalableEditPanel's isDelEnabled() method
	 * @return false
	 */
    @Override
	protected boolean isDelEnabled()
    {
        // Deleting stays off, matching the empty removeRow.
        return false;
    }

	/**
	 * Redraws the table after the editor view has changed
	 */
    protected void editorViewChanged()
    {
        // An empty table is skipped, which avoids calling fireTableRowsUpdated(0, -1).
        if (m_tableModel.getRowCount() > 0)
        {
            JTable table = getTable();
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();
            // Repaints every row so the renderer's new view shows, then reapplies widths and
            // reselects the old cell when it is still in range.
            m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
            initTableColumnWidth();
            if (row >= 0 && col >= 0 && row < table.getRowCount() && col < table.getColumnCount())
                JTableUtils.select(table, row, col);
        }
    }

	/**
	 * Remembers the current state of the documents in the taxonomy set
	 */
    private void storeTaxonomySet()
    {
        // Clears the snapshot first so documents of an earlier set are not restored into the new
        // one.
        m_realDocToTmpDocMap.clear();
        // Keys are the live schema and linkbase objects, so restoreTaxonomySet finds an entry only
        // for the same objects that exist now.
        XBRLDocumentList schemas = XWandUtils.getAllSchemas(m_taxonomySet);
        for (int i = 0; i < schemas.size(); i++)
        {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            DocInfo tmpDoc = new DocInfo();
            tmpDoc.m_sysId = schema.getSystemId();
            // The namespace may be null; getNonNullString keeps the prefix lookup from receiving
            // null.
            tmpDoc.m_namespace = schema.getTargetNamespaceOfIncludingSchema();
            tmpDoc.m_prefix = schema.getNamespacePrefix(StringUtils.getNonNullString(tmpDoc.m_namespace));
            tmpDoc.m_editable = m_editability.isEditable(schema);
            // A schema counts as element target when it is among the target schemas for
            // ElementDecl, and as type target when it is among those for DerivedType.
            tmpDoc.m_elemTarget = m_editability.getTargetSchemas(elementDeclClass == null ? (elementDeclClass = classForName("com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl")) : elementDeclClass).contains(schema);
            tmpDoc.m_typeTarget = m_editability.getTargetSchemas(derivedTypeClass == null ? (derivedTypeClass = classForName("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType")) : derivedTypeClass).contains(schema);
            m_realDocToTmpDocMap.put(schema, tmpDoc);
            // Linkbase lists are read for every code from 0 through 5 inclusive; for a linkbase
            // only the system id and the editable flag are kept.
            for (short j = 0; j <= 5; j++)
            {
                XBRLDocumentList linkbases = schema.getLinkbases(j);
                int count = linkbases.size();
                for (int k = 0; k < count; k++)
                {
                    Linkbase linkbase = (Linkbase)linkbases.get(k);
                    DocInfo tmpDoc1 = new DocInfo();
                    tmpDoc1.m_sysId = linkbase.getSystemId();
                    tmpDoc1.m_editable = m_editability.isEditable(linkbase);
                    m_realDocToTmpDocMap.put(linkbase, tmpDoc1);
                }

            }

        }

        // Records the check box state so restoreTaxonomySet can put it back.
        m_selAll = m_selAllCBox.isSelected();
    }

	/**
	 * Restores the state remembered when the taxonomy set was set
	 */
    public void restoreTaxonomySet()
    {
        // Walks the set's current schemas; a schema added after the snapshot has no entry and is
        // left unchanged, though its linkbases are still checked.
        XBRLDocumentList schemas = XWandUtils.getAllSchemas(m_taxonomySet);
        for (int i = 0; i < schemas.size(); i++)
        {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            DocInfo tmpDoc = (DocInfo)m_realDocToTmpDocMap.get(schema);
            if (tmpDoc != null)
            {
                // The namespace is written back even when the stored value is null, while the
                // prefix is written only if one was recorded.
                schema.setSystemId(tmpDoc.m_sysId);
                schema.setTargetNamespace(tmpDoc.m_namespace);
                if (tmpDoc.m_prefix != null)
                    schema.putNamespacePrefix(StringUtils.getNonNullString(tmpDoc.m_namespace), tmpDoc.m_prefix);
                // Clearing both memberships before re-adding makes the result match the snapshot,
                // whatever edits happened in between.
                m_editability.removeEditableSchema(schema);
                m_editability.removeTargetSchema(schema);
                // A schema that was an element or type target is also made editable, even when its
                // own editable flag was false.
                if (tmpDoc.m_editable || tmpDoc.m_elemTarget || tmpDoc.m_typeTarget)
                    m_editability.addEditableSchema(schema);
                // Element-target membership goes back through the one-argument addTargetSchema,
                // and type-target membership through the overload that takes the DerivedType
                // class.
                if (tmpDoc.m_elemTarget)
                    m_editability.addTargetSchema(schema);
                if (tmpDoc.m_typeTarget)
                    m_editability.addTargetSchema(derivedTypeClass == null ? (derivedTypeClass = classForName("com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType")) : derivedTypeClass, schema);
            }
            // Linkbases are restored even when their schema had no snapshot entry.
            for (short j = 0; j <= 5; j++)
            {
                XBRLDocumentList linkbases = schema.getLinkbases(j);
                int count = linkbases.size();
                for (int k = 0; k < count; k++)
                {
                    Linkbase linkbase = (Linkbase)linkbases.get(k);
                    DocInfo tmpDoc1 = (DocInfo)m_realDocToTmpDocMap.get(linkbase);
                    if (tmpDoc1 != null)
                    {
                        linkbase.setSystemId(tmpDoc1.m_sysId);
                        // Editability is cleared and re-added only when the snapshot says so, so
                        // the linkbase ends in its stored state.
                        m_editability.removeEditableLinkbase(linkbase);
                        if (tmpDoc1.m_editable)
                            m_editability.addEditableLinkbase(linkbase);
                    }
                }

            }

        }

        // setSelected fires no ActionEvent, so selectAll does not run and the restored row flags
        // stay as they are.
        m_selAllCBox.setSelected(m_selAll);
    }

	/**
	 * Enables the edit button when the selected row's schema is editable
	 */
    private void tableSelectionChanged()
    {
        JTable table = getTable();
        int row = table.getSelectedRow();
        // The bounds check guards against a selection left over from a model with more rows; the
        // button is on only for a row whose schema is editable.
        setEditButtonEnabled(row >= 0 && row < table.getRowCount() && m_tableModel.isXMLSchemaEditable(row));
    }

	/**
	 * Creates the button for loading a setting file
	 * @return JButton
	 */
    private JButton createLoadSettingButton()
    {
        // Only the button and its listener are built here; loadSetting() does the file choice and
        // the load.
        JButton btn = new JButton(MessageCreator.createMessage("xwand.swing.button.load"));
        btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
                loadSetting();
				
			}

        });
        return btn;
    }

	/**
	 * Creates the button for saving a setting file
	 * @return JButton
	 */
    private JButton createSaveSettingButton()
    {
        // Only the button and its listener are built here; saveSetting() does the file choice and
        // the write.
        JButton btn = new JButton(MessageCreator.createMessage("xwand.swing.button.save"));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                saveSetting();
            }

        });
        return btn;
    }

	/**
	 * Lets the user choose a setting file and loads it
	 */
	private void loadSetting()
    {
        JFileChooser fileChooser = createFileChooserForSettingFile();
        // 0 is JFileChooser.APPROVE_OPTION, so cancelling does nothing; any exception from the
        // load is shown by its message in a dialog.
        if (fileChooser.showOpenDialog(this) == 0)
            try
            {
                String settingFile = loadSetting(fileChooser.getSelectedFile());
                if (settingFile != null)
                {
                    // The directory of the loaded file becomes the start folder for later file
                    // choosers.
                    FileSelectionPanel.setInitPath(XWandUtils.getDirectory(settingFile, FileSelectionPanel.getInitPath()).getAbsolutePath());
                    MessageDialog.showMessageDialog(this, MessageCreator.createMessage("xwand.swing.msg.settingLoaded"), 1);
                }
            }
            catch (Exception e)
            {
                MessageDialog.showMessageDialog(this, e.getMessage(), 0);
            }
    }

	/**
	 * Lets the user choose a setting file and saves the settings to it
	 */
	private void saveSetting()
    {
        JFileChooser fileChooser = createFileChooserForSettingFile();
        // 0 is JFileChooser.APPROVE_OPTION; cancelling the save dialog leaves everything
        // unchanged.
        if (fileChooser.showSaveDialog(this) == 0)
            try
            {
                File f = fileChooser.getSelectedFile();
                // The overwrite check gets the same .xml-suffixed path that saveSetting(File)
                // writes, and the save happens only when the check returns true.
                if (BackupUtils.checkOverrideFile(this, URIUtils.fixSuffix(f.getAbsolutePath(), new String[]{"xml"}, "xml"), false))
                {
                    String settingFile = saveSetting(f);
                    if (settingFile != null)
                    {
                        // On success the save folder becomes the start folder for later choosers.
                        FileSelectionPanel.setInitPath(XWandUtils.getDirectory(settingFile, FileSelectionPanel.getInitPath()).getAbsolutePath());
                        MessageDialog.showMessageDialog(this, MessageCreator.createMessage("xwand.swing.msg.settingSaved"), 1);
                    }
                }
            }
            catch (Exception e)
            {
                MessageDialog.showMessageDialog(this, e.getMessage(), 0);
            }
    }

	/**
	 * Creates a file chooser for setting files
	 * @return JFileChooser
	 */
    private JFileChooser createFileChooserForSettingFile()
    {
        // Falls back to the JVM working directory when no start path has been set.
        String initPath = FileSelectionPanel.getInitPath() == null ? System.getProperty("user.dir") : FileSelectionPanel.getInitPath();
        JFileChooser fileChooser = new JFileChooser(initPath);
        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), fileChooser);
        fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
                String path = f.getAbsolutePath();
                // Directories stay visible so the user can browse; files are listed only when
                // XMLUtils.isTarget accepts them for "properties".
                return XMLUtils.isTarget(path, null, "properties") || f.isDirectory();
			}

			@Override
			public String getDescription() {
                return MessageCreator.createMessage("xwand.swing.arg.x", "xml files(*.properties)");
			}

        });
		return fileChooser;
    }

	/**
	 * Applies the settings in the given file to the table
	 * @param file setting file
	 * @throws MarshalException, IOException, SAXException
	 * @return path of the loaded file
	 */
	private String loadSetting(File file) throws MarshalException, IOException, SAXException
    {
        String path = file.getAbsolutePath();
        // Any other file is rejected with a RuntimeException, which loadSetting() catches and
        // shows.
        if (XMLUtils.isTarget(path, null, "properties"))
        {
            ConfigProperties settings = new FileXMLConfigPropertiesMarshaler(path).unmarshal();
            // Keys are built exactly as in saveSetting(File): repeated file names get a counter
            // suffix starting at 2, so rows named a.xsd, b.xml, a.xsd, a.xsd yield a.xsd, b.xml,
            // a.xsd.2 and a.xsd.3. A file therefore matches only when the rows come in the same
            // order as when it was saved.
            Set usedNames = new HashSet();
            for (int i = 0; i < m_tableModel.getRowCount(); i++)
            {
                String fileName = URIUtils.getFileName(m_tableModel.getDocument(i).getSystemId());
                String key = fileName;
                for (int cnt = 2; usedNames.contains(key); key = (new StringBuffer().append(fileName).append(".").append(cnt++)).toString());
                usedNames.add(key);
                String values[] = settings.getPropertyAsStringArray(key);
                // A missing key, or a value with other than three items, leaves that row
                // unchanged.
                if (values != null && values.length == 3)
                {
                    // Only the exact string "yes" gives true; any other value gives false.
                    boolean editable = "yes".equals(values[0]);
                    boolean elemTarget = "yes".equals(values[1]);
                    boolean typeTarget = "yes".equals(values[2]);
                    m_tableModel.setEditable(i, editable);
                    m_tableModel.setElementTarget(i, elemTarget);
                    m_tableModel.setTypeTarget(i, typeTarget);
                }
            }

            return path;
        } else
        {
            throw new RuntimeException(MessageCreator.createMessage("xwand.msg.invalidSettingFile"));
        }
    }

	/**
	 * Saves the settings of the table to the given file
	 * @param file setting file
	 * @throws MarshalException
	 * @return path of the saved file
	 */
    private String saveSetting(File file) throws MarshalException
    {
        // The suffix is fixed before writing so the returned path is the file actually written.
        String path = URIUtils.fixSuffix(file.getAbsolutePath(), new String[]{
            "xml"
        }, "xml");
        FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(path);
        ConfigProperties settings = new ConfigProperties();
        Set usedNames = new HashSet();
        for (int i = 0; i < m_tableModel.getRowCount(); i++)
        {
            String fileName = URIUtils.getFileName(m_tableModel.getDocument(i).getSystemId());
            String key = fileName;
            for (int cnt = 2; usedNames.contains(key); key = (new StringBuffer().append(fileName).append(".").append(cnt++)).toString());
            usedNames.add(key);
            // Each row becomes a yes/no triple in the order editable, element target, type target,
            // which is the order loadSetting(File) reads.
            String editable = m_tableModel.isEditable(i) ? "yes" : "no";
            String elemTarget = m_tableModel.isElementTarget(i) ? "yes" : "no";
            String typeTarget = m_tableModel.isTypeTarget(i) ? "yes" : "no";
            String value[] = {
                editable, elemTarget, typeTarget
            };
            settings.setProperty(key, value);
        }

        // The file is written once, after every row is in the properties.
        marshaler.marshal(settings);
        return path;
    }

	/**
	 * Sets the editability of all documents to the state of the check box
	 */
    private void selectAll()
    {
        // Only the editable flag follows the check box; element and type target flags are left
        // alone.
        for (int i = 0; i < m_tableModel.getRowCount(); i++)
            m_tableModel.setEditable(i, m_selAllCBox.isSelected());

    }

	/**
	 * Moves the system ids of all editable documents into a chosen base folder
	 */
    private void syncFolders()
    {
        FileSelectionPanel fileSelectionPanel = new FileSelectionPanel(false);
        fileSelectionPanel.getFileChooser().setFileSelectionMode(1);
        fileSelectionPanel.addChoosableFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
                return f.isDirectory();
			}

			@Override
			public String getDescription() {
                return "folders";
			}

        });

        // When a target schema exists, the chooser starts in its directory; otherwise it keeps its
        // default.
        XMLSchema schema = XWandUtils.getFirstTargetSchema(m_taxonomySet, m_editability);
        if (schema != null)
        {
            File currentDir = XWandUtils.getDirectory(schema, FileSelectionPanel.getInitPath());
            fileSelectionPanel.setCurrentDirectory(currentDir);
            fileSelectionPanel.setFileString(currentDir.getAbsolutePath());
        }
        Frame parent = getParentFrame();
        FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("label.baseFolder"), fileSelectionPanel);
        displayDialog(dialog);
        if (dialog.isAccepted())
        {
            String baseFolder = fileSelectionPanel.getFileString();
            // A backslash is added when the path lacks a trailing separator, so C:\tax becomes
            // C:\tax\ before a file name such as a.xsd is joined to it.
            if (!baseFolder.endsWith("/") && !baseFolder.endsWith("\\"))
                baseFolder = (new StringBuffer().append(baseFolder).append("\\").toString());
            int cnt = m_tableModel.getRowCount();
            // Only editable rows are moved; each keeps its file name and gets the chosen folder.
            for (int i = 0; i < cnt; i++)
                if (m_tableModel.isEditable(i))
                {
                    XBRLDocument doc = m_tableModel.getDocument(i);
                    doc.setSystemId(URIUtils.toAbsoluteURIString(baseFolder, URIUtils.getFileName(doc.getSystemId())));
                }

            // Repaints the rows so the new system ids show.
            m_tableModel.fireTableRowsUpdated(0, cnt);
        }
    }

	/**
	 * @return boolean
	 */
    public boolean isSameDirForLBCheckBoxSelected()
    {
        // Delegates to the shared dialog panel, so this needs m_panel from userInit.
        return m_panel.isSameDirForLBCheckBoxSelected();
    }

    /**
     * Sets the same check box that edit() saves and restores around its dialog.
     */
    public void setSameDirForLBCheckBoxSelected(boolean same)
    {
        m_panel.setSameDirForLBCheckBoxSelected(same);
    }

	/**
	 * @return boolean
	 */
    public boolean isSameDirForBSCheckBoxSelected()
    {
        // Delegates to the shared dialog panel, so this needs m_panel from userInit.
        return m_panel.isSameDirForBSCheckBoxSelected();
    }

    /**
     * Sets the same check box that edit() saves and restores around its dialog.
     */
    public void setSameDirForBSCheckBoxSelected(boolean same)
    {
        m_panel.setSameDirForBSCheckBoxSelected(same);
    }

	/**
	 * @return TaxonomyEditability
	 */
    public TaxonomyEditability getTaxonomyEditability()
    {
        // Returns the field itself, so changes made through it act on this panel's state.
        return m_editability;
    }

	/**
	 * Sets the taxonomy editability and refreshes the table
	 */
    public void setTaxonomyEditability(TaxonomyEditability	editability)
    {
        // storeTaxonomySet is not rerun, so a later restoreTaxonomySet writes the snapshot flags
        // into this new object.
        m_editability = editability;
        m_panel.setTaxonomyEditability(editability);
        // Without a taxonomy set only the reference is replaced; with one the model is rebuilt,
        // and the old cell is reselected when it is still in range.
        if (m_taxonomySet != null)
        {
            JTable table = getTable();
            int row = table.getSelectedRow();
            int col = table.getSelectedColumn();
            m_tableModel.setTaxonomySet(m_taxonomySet, m_editability);
            initTableColumnWidth();
            if (row >= 0 && col >= 0 && row < table.getRowCount() && col < table.getColumnCount())
                JTableUtils.select(table, row, col);
        }
    }

	/**
	 * Checks that an editable document and editable element and type targets are selected
	 */
    public void validateForms()
    {
        // When validation is off or the panel is hidden, the one-argument event that means no
        // error is sent.
        if (!m_validating || !isShowing())
        {
            notifyValidationResult(new FormValidationEvent(this));
        } else
        {
            JTable table = getTable();
            int editableCount = 0;
            int elementTargetEditable = 0;
            int typeTargetEditable = 0;
            // Both flags start true, so they can only fail when at least one target row is not
            // editable.
            boolean bElemEditable = true;
            boolean bTypeEditable = true;
            for (int row = 0; row < m_tableModel.getRowCount(); row++)
            {
                if (m_tableModel.isEditable(row))
                    editableCount++;
                if (m_tableModel.isElementTarget(row))
                {
                    elementTargetEditable++;
                    bElemEditable &= m_tableModel.isEditable(row);
                }
                if (m_tableModel.isTypeTarget(row))
                {
                    typeTargetEditable++;
                    bTypeEditable &= m_tableModel.isEditable(row);
                }
            }

            // The checks run in a fixed order and only the first failure is reported. For example,
            // row A editable and element target plus row B not editable and type target give
            // counts 1, 1 and 1, but bTypeEditable is false, so "The type target must be
            // editable." is reported.
            if (editableCount == 0)
            {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.selectEditableSchema"), table));
                return;
            }
            if (elementTargetEditable == 0)
            {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.selectElementTarget"), table));
                return;
            }
            if (typeTargetEditable == 0)
            {
                notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.selectTypeTarget"), table));
                return;
            }
            // Every row marked as element target must also be editable.
            if(!bElemEditable){
                notifyValidationResult(new FormValidationEvent(this, 0, "The element target must be editable.", table));
                return;
            }
            // Every row marked as type target must also be editable.
            if(!bTypeEditable){
                notifyValidationResult(new FormValidationEvent(this, 0, "The type target must be editable.", table));
                return;
            }
            // All checks passed, so the no-error event is sent.
            notifyValidationResult(new FormValidationEvent(this));
        }
    }

	/**
	 * Loads a class by name
	 * @param name class name
	 * @return Class
	 */
    static Class classForName(String name)
    {
        try
        {
            // A ClassNotFoundException becomes a NoClassDefFoundError, an Error, so callers of the
            // lazy class caches need no try block.
            return Class.forName(name);
        }
        catch(ClassNotFoundException cfe)
        {
            throw new NoClassDefFoundError(cfe.getMessage());
        }
    }

    /**
     * Each cache starts null and is filled by the first ternary that needs that class.
     */
    static Class xbrlDocumentClass; 
    static Class shortClass; 
    static Class booleanClass; 
    static Class elementDeclClass; 
    static Class derivedTypeClass; 

	/**
	 * Stored state of a document
	 */
	private class DocInfo
	{
		/** system id */
		public String m_sysId;
		/** name space */
		public String m_namespace;
		/** prefix */
		public String m_prefix;
		/** editable */
		public boolean m_editable;
		/** element target */
		public boolean m_elemTarget;
		/** type target */
		public boolean m_typeTarget;
	}

}
