/*
 * Edits the document settings of a taxonomy set through a table model: the user marks documents
 * editable, picks element and type target schemas, changes a schema's system ids in a dialog, and
 * can move every editable document into one folder. setTaxonomySet first snapshots each schema's
 * and linkbase's system id, namespace data and editability into DocInfo entries.
 * restoreTaxonomySet writes that snapshot back to the documents and to the shared
 * TaxonomyEditability, so edits can be undone. Every table model change re-runs validateForms,
 * which checks that some row is editable and that the element and type targets exist and are
 * editable. userInit creates the dialog panel, model, renderer and check box, and must run before
 * setTaxonomySet or any other setter.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.panel.ScalableEditPanel;
import com.belnonex.xml.xbrl.swing.table.ScalableTableModel;
import com.belnonex.xml.xbrl.swing.util.JTableUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.model.TaxonomySettingTableModel;
import com.belnonex.xml.xbrl.swing.xwand.renderer.TaxonomySettingTableCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.JTableHeader;

/**
 * Edit panel for taxonomy setting information.
 */
public class TaxonomySettingEditPanel extends ScalableEditPanel implements TaxonomyEditabilityHolder
{
	/**
	 * Dialog panel reused for every schema edit, so its two same-folder check boxes keep their
	 * state from one edit to the next.
	 */
	private TaxonomySystemIdPanel m_panel;
	private TaxonomySettingTableCellRenderer m_renderer;
	private TaxonomySettingTableModel m_tableModel;
	/**
	 * Sets every row's editability at once; its state is saved in m_selAll by loadDocInfos and put
	 * back by restoreTaxonomySet.
	 */
	private JCheckBox m_selAllCBox;
	private JButton m_syncFoldersBtn;

	/** taxonomy set */
	private TaxonomySet m_taxonomySet;

	/** editability for taxonomy set */
	private TaxonomyEditability m_editability;

	/**
	 * Snapshot of one document taken by loadDocInfos; linkbase entries fill only systemId and
	 * editable, leaving the namespace fields null and both target flags false.
	 */
	private class DocInfo
	{
		public String systemId;
		public String targetNamespace;
		public String namespacePrefix;
		public boolean editable;
		public boolean elementTarget;
		public boolean typeTarget;
	}
	
	/** real document to temporary one map */
	private Map m_realDocToTmpDocMap = new HashMap();
	
	/** if true, editing form is validated. */
	private boolean m_validating = true;

	/** saved state of the "change editability of all documents" check box */
	private boolean m_selAll = false;

	static {
		// Registers the bundle so the message keys used with createMessage in this class can be
		// resolved.
		MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
	}
 
	/**
	 * Construct Edit Panel for taxonomy setting information
	 * @param parent parent frame
	 */
	public TaxonomySettingEditPanel(Frame parent) {
		super(parent);
	}

	/**
	 * set taxonomy set
	 * @param taxonomySet new taxonomy set
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet)
	{
		m_taxonomySet = taxonomySet;
		// The snapshot must be taken before the model is loaded, so restoreTaxonomySet returns to
		// these pre-edit values; it reads m_editability, so that must already be set.
		loadDocInfos();
		m_tableModel.setTaxonomySet(m_taxonomySet, m_editability);
		setColumnWidths();
		updateEditButtonState();
		// loadDocInfos copied the old check box state into m_selAll, and both are cleared here, so
		// a later restore leaves the box unchecked for the new set.
		m_selAll = false;
		m_selAllCBox.setSelected(false);
	}

	/**
	 * update taxonomy set from edited docinfos
	 */
	public void updateTaxonomySet()
	{
		// Writes the table's edited values into the documents; edit calls this before opening its
		// dialog so the dialog works on current values.
		m_tableModel.updateTaxonomySet();
	}


	public EditorView getEditorView()
	{
		return m_renderer.getEditorView();
	}

	public void setEditorView(EditorView editorView)
	{
		m_renderer.setEditorView(editorView);
		// Repaints all rows so the renderer draws them with the new view.
		editorViewChanged();
	}

	/**
	 * Remove the specified row 
	 * @param row The index of the row to remove.
	 */
	public void removeRow(int row) {}

	/**
	 * Set column widths
	 */
	private void setColumnWidths() 
	{
		JTable table = getTable();
		// Column 0 is pinned to 18 px by equal min, max and preferred widths, while columns 2 to 4
		// cannot shrink below 72 px; this is re-applied after each model reload.
		table.getColumnModel().getColumn(0).setMaxWidth(18);
		table.getColumnModel().getColumn(0).setMinWidth(18);
		table.getColumnModel().getColumn(0).setPreferredWidth(18);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		table.getColumnModel().getColumn(2).setMinWidth(72);
		table.getColumnModel().getColumn(2).setPreferredWidth(72);
		table.getColumnModel().getColumn(3).setMinWidth(72);
		table.getColumnModel().getColumn(3).setPreferredWidth(72);
		table.getColumnModel().getColumn(4).setMinWidth(72);
		table.getColumnModel().getColumn(4).setPreferredWidth(72);
	}

	/**
	 * Initialize GUI settings
	 * @throws Exception
	 */
	protected void userInit() throws Exception
	{
		// create panel
		m_panel = new TaxonomySystemIdPanel();
		m_panel.setSyncBsEnabled(false);
		
		m_renderer = new TaxonomySettingTableCellRenderer();
		// This cast relies on createTableModel returning a TaxonomySettingTableModel.
		m_tableModel = (TaxonomySettingTableModel)getTableModel();
		// Single selection means edit and updateEditButtonState only ever deal with one selected
		// row.
		getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_selAllCBox = new JCheckBox(MessageCreator.createMessage("button.changeEditabilityOfAllDocuments"));
		m_syncFoldersBtn = new JButton(MessageCreator.createMessage("button.syncFolders"));
		JPanel boxPanel = new JPanel();
		boxPanel.add(m_syncFoldersBtn);
		boxPanel.add(m_selAllCBox);
		// The sync button and select-all check box sit in the north part of the base class's
		// button panel.
		getButtonBasePanel().add(boxPanel, BorderLayout.NORTH);
		m_selAllCBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				setAllEditable();
			}
		});
		m_syncFoldersBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				chooseBaseFolder();
			}
		});

		// Starts with an empty editability; setTaxonomyEditability can replace it later, including
		// the copy held by the dialog panel.
		m_editability = new TaxonomyEditability();

		// register cell renderer
		JTable table = getTable();
		// The renderer draws every cell whose column class is XBRLDocument, Short or Boolean.
		table.setDefaultRenderer(XBRLDocument.class,   m_renderer);
		table.setDefaultRenderer(Short.class,                         m_renderer);
		table.setDefaultRenderer(Boolean.class,                       m_renderer);

		// Reordering is off because setColumnWidths refers to columns by their index 0 to 4.
		table.getTableHeader().setReorderingAllowed(false);
		JTableHeader header = table.getTableHeader();
		Dimension size = header.getPreferredSize();
		// Only the header height is fixed at 20 px; its preferred width is kept.
		size.height = 20;
		header.setPreferredSize(size);

		// add list selection listener for control enable state of edit button
		table.getSelectionModel().addListSelectionListener(
			new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					updateEditButtonState();
				}
			});

		// add model listener for validating forms when the table changes
		m_tableModel.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent event)
			{
				// A model change can alter the selected row's editability and the counts checked
				// in validateForms, so both are refreshed.
				updateEditButtonState();
				validateForms();
			}
		});
	}

//-----------------------------------------------------------------------------
// Button Action Logic
//-----------------------------------------------------------------------------

	/**
	 * Unsupported for this panel
	 */
	protected void add() {}

	/**
	 * edit a selected docinfo
	 */
	protected void edit()
	{
		JTable table = getTable();
		int row = table.getSelectedRow();
		// Without a selected row there is nothing to edit.
		if (row < 0) return;

		XBRLDocument doc = m_tableModel.getDocument(row);
		// document type 2 is an XML schema
		XMLSchema schema = (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ? (XMLSchema)doc : XWandUtils.getParentSchema(doc);
		// Stops when the row's schema is not editable, when no schema is found for the document,
		// or when the schema is an XBRL standard schema.
		if (!m_tableModel.isXMLSchemaEditable(row) || schema == null || XWandUtils.isXbrlStdXMLSchema(schema)) return;

		// load values
		boolean syncBs = m_panel.isSameDirForBSCheckBoxSelected();
		// Both check box states are saved so a cancelled dialog can put back whatever the user
		// toggled inside it.
		boolean syncLb = m_panel.isSameDirForLBCheckBoxSelected();

		// update taxonomy set for file selector
		updateTaxonomySet();

		// show dialog
		m_panel.setSchema(schema);
		Frame parent = getParentFrame();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("swing.panel.property"), m_panel);
		dialog.setResizable(true);
		displayDialog(dialog);

		if (dialog.isAccepted()) {
			// update
			int column = table.getSelectedColumn();
			// Applies the system ids entered in the dialog to the documents.
			m_panel.updateSystemIds(false);
			// With a loaded set the whole model is rebuilt from it; without one only the edited
			// row is repainted.
			if (m_taxonomySet != null) {
				m_tableModel.setTaxonomySet(m_taxonomySet, m_editability);
			} else {
				m_tableModel.fireTableRowsUpdated(row, row);
			}
			setColumnWidths();
			// The previous cell is selected again only if it still exists, e.g. row 3 is skipped
			// when the reload leaves 3 rows.
			if ((0 <= row) && (0 <= column) && (row < table.getRowCount()) && (column < table.getColumnCount())) {
				JTableUtils.select(table, row, column);
			}
		} else {
			// revert changes
			m_panel.setSameDirForBSCheckBoxSelected(syncBs);
			m_panel.setSameDirForLBCheckBoxSelected(syncLb);
		}
	}

	/**
	 * creates table model for scalable list
	 */
	protected ScalableTableModel createTableModel()
	{
		return new TaxonomySettingTableModel();
	}

//-----------------------------------------------------------------------------
// Enable Settings
//-----------------------------------------------------------------------------

	protected boolean isAddEnabled()
	{
		return false;
	}

	protected boolean isEditEnabled()
	{
		return true;
	}

	/**
	 * Not permitted to delete documents from taxonomy set.
	 */
	protected boolean isDelEnabled()
	{
		return false;
	}

	protected void editorViewChanged()
	{
		// An empty table is skipped, since the update range 0 to getRowCount() - 1 would be 0 to
		// -1.
		if (m_tableModel.getRowCount() > 0) {
			JTable table = getTable();
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();

			m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
			setColumnWidths();
			if ((0 <= row) && (0 <= col) && (row < table.getRowCount()) && (col < table.getColumnCount())) {
				JTableUtils.select(table, row, col);
			}
		}
	}

	private void loadDocInfos()
	{
		// Each load replaces the earlier snapshot completely.
		m_realDocToTmpDocMap.clear();

		XBRLDocumentList schemaList = XWandUtils.getAllSchemas(m_taxonomySet);
		int size = schemaList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			DocInfo info = new DocInfo();
			info.systemId = schema.getSystemId();
			// Stores the namespace from getTargetNamespaceOfIncludingSchema, and
			// restoreTaxonomySet later writes it back with setTargetNamespace.
			info.targetNamespace = schema.getTargetNamespaceOfIncludingSchema();
			// A null namespace is turned into a non-null string for the prefix lookup, and
			// restoreTaxonomySet converts it the same way so both use the same key.
			info.namespacePrefix = schema.getNamespacePrefix(StringUtils.getNonNullString(info.targetNamespace));
			info.editable = m_editability.isEditable(schema);
			// The two target flags come from membership in the ElementDecl and DerivedType target
			// schema lists.
			info.elementTarget = m_editability.getTargetSchemas(ElementDecl.class).contains(schema);
			info.typeTarget    = m_editability.getTargetSchemas(DerivedType.class).contains(schema);
			m_realDocToTmpDocMap.put(schema, info);

			// linkbase types 0 to 5
			for (short j = 0; j <= 5; j++) {
				XBRLDocumentList linkbaseList = schema.getLinkbases(j);
				int lbSize = linkbaseList.size();
				for (int k = 0; k < lbSize; k++) {
					Linkbase linkbase = (Linkbase)linkbaseList.get(k);
					info = new DocInfo();
					info.systemId = linkbase.getSystemId();
					info.editable = m_editability.isEditable(linkbase);
					m_realDocToTmpDocMap.put(linkbase, info);
				}
			}
		}

		// Saved so restoreTaxonomySet can put the check box back as it was at load time.
		m_selAll = m_selAllCBox.isSelected();
	}
	
	/**
	 * restore taxonomy set to the loaded values
	 */
	public void restoreTaxonomySet()
	{
		XBRLDocumentList schemaList = XWandUtils.getAllSchemas(m_taxonomySet);
		int size = schemaList.size();
		for (int i = 0; i < size; i++) {
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			// Schemas with no snapshot entry are left as they are.
			DocInfo info = (DocInfo)m_realDocToTmpDocMap.get(schema);
			if (info != null) {
				schema.setSystemId(info.systemId);
				schema.setTargetNamespace(info.targetNamespace);
				if (info.namespacePrefix != null) {
					schema.putNamespacePrefix(StringUtils.getNonNullString(info.targetNamespace), info.namespacePrefix);
				}
				// The schema is cleared first and then rebuilt from the flags, so the restore
				// matches the snapshot whatever was changed; any schema that was a target is also
				// made editable.
				m_editability.removeEditableSchema(schema);
				m_editability.removeTargetSchema(schema);
				if (info.editable || info.elementTarget || info.typeTarget) m_editability.addEditableSchema(schema);
				// The element target uses the one-argument addTargetSchema, while the type target
				// names DerivedType explicitly.
				if (info.elementTarget) m_editability.addTargetSchema(schema);
				if (info.typeTarget   ) m_editability.addTargetSchema(DerivedType.class, schema);
			}

			// linkbase types 0 to 5
			for (short j = 0; j <= 5; j++) {
				// Each linkbase's system id and editability are restored the same way, by removing
				// it and then re-adding it only if the snapshot marked it editable.
				XBRLDocumentList linkbaseList = schema.getLinkbases(j);
				int lbSize = linkbaseList.size();
				for (int k = 0; k < lbSize; k++) {
					Linkbase linkbase = (Linkbase)linkbaseList.get(k);
					info = (DocInfo)m_realDocToTmpDocMap.get(linkbase);
					if (info != null) {
						linkbase.setSystemId(info.systemId);
						m_editability.removeEditableLinkbase(linkbase);
						if (info.editable) m_editability.addEditableLinkbase(linkbase);
					}
				}
			}
		}

		m_selAllCBox.setSelected(m_selAll);
	}

//-----------------------------------------------------------------------------
// UI Information Methods
//-----------------------------------------------------------------------------

	/**
	 * Enable or disable the EDIT button
	 */
	private void updateEditButtonState()
	{
		JTable table = getTable();
		int row = table.getSelectedRow();
		// The row is bounds-checked because a reload can leave the selection index past the last
		// row.
		setEditButtonEnabled((row >= 0) && (row < table.getRowCount()) && m_tableModel.isXMLSchemaEditable(row));
	}

	/**
	 * sets the editability of all rows to the state of the check box
	 */
	private void setAllEditable()
	{
		int size = m_tableModel.getRowCount();
		for (int i = 0; i < size; i++) {
			// Every row takes the check box's current state, whatever its own value was before.
			m_tableModel.setEditable(i, m_selAllCBox.isSelected());
		}
	}

	/**
	 * choose a base folder and move the editable documents into it
	 */
	private void chooseBaseFolder()
	{
		FileSelectionPanel panel = new FileSelectionPanel(false);
		// Only folders can be chosen, and the added filter also lists only directories.
		panel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		panel.addChoosableFileFilter(new FileFilter()
		{
			public boolean accept(File f)
			{
				return f.isDirectory();
			}
			public String getDescription()
			{
				return MessageCreator.createMessage("label.folder");
			}
		});

		// The chooser starts in the folder of the first target schema; with no target schema it
		// keeps its own default.
		XMLSchema schema = XWandUtils.getFirstTargetSchema(m_taxonomySet, m_editability);

		if (schema != null) {
			File dir = XWandUtils.getDirectory(schema, FileSelectionPanel.getInitPath());
			panel.setCurrentDirectory(dir);
			panel.setFileString(dir.getAbsolutePath());
		}

		Frame parent = getParentFrame();
		FormValidationOKCancelDialog dialog = new FormValidationOKCancelDialog(parent, MessageCreator.createMessage("label.baseFolder"), panel);
		displayDialog(dialog);
		if (dialog.isAccepted()) {
			String base = panel.getFileString();
			// A trailing separator is added so that each file name resolves inside the folder,
			// e.g. base "C:\tax" becomes "C:\tax\".
			if (!base.endsWith("/") && !base.endsWith("\\")) base += "\\";
			int size = m_tableModel.getRowCount();
			for (int i = 0; i < size; i++) {
				if (m_tableModel.isEditable(i)) {
					XBRLDocument doc = m_tableModel.getDocument(i);
					// Only the file name of each editable document is kept, and its folder part is
					// replaced by the chosen base.
					doc.setSystemId(URIUtils.toAbsoluteURIString(base, URIUtils.getFileName(doc.getSystemId())));
				}
			}
			m_tableModel.fireTableRowsUpdated(0, size);
		}
	}

//-----------------------------------------------------------------------------
// Getter/Setter Methods
//-----------------------------------------------------------------------------

	/**
	 * Returns whether the <code>same folder of linkbases</code> check box is selected.
	 */
	public boolean isSameDirForLBCheckBoxSelected()
	{
		// Delegates to the dialog panel, which owns the check box.
		return m_panel.isSameDirForLBCheckBoxSelected();
	}

	/**
	 * Sets the selection state of the <code>same folder of linkbases</code> check box.
	 */
	public void setSameDirForLBCheckBoxSelected(boolean selected)
	{
		m_panel.setSameDirForLBCheckBoxSelected(selected);
	}

	public boolean isSameDirForBSCheckBoxSelected()
	{
		return m_panel.isSameDirForBSCheckBoxSelected();
	}

	public void setSameDirForBSCheckBoxSelected(boolean selected)
	{
		m_panel.setSameDirForBSCheckBoxSelected(selected);
	}

	/**
	 * Returns the TaxonomyEditability.
	 */
	public TaxonomyEditability getTaxonomyEditability()
	{
		return m_editability;
	}

	/**
	 * Sets the TaxonomyEditability.
	 */
	public void setTaxonomyEditability(TaxonomyEditability editability)
	{
		m_editability = editability;
		// The dialog panel gets the same editability object, so both of them read and change the
		// same state.
		m_panel.setTaxonomyEditability(editability);

		if (m_taxonomySet != null) {
			JTable table = getTable();
			int row = table.getSelectedRow();
			int col = table.getSelectedColumn();

			// Reloads the rows so they show the new editability, then restores the selected cell
			// if it still exists.
			m_tableModel.setTaxonomySet(m_taxonomySet, m_editability);
			setColumnWidths();
			if ((0 <= row) && (0 <= col) && (row < table.getRowCount()) && (col < table.getColumnCount())) {
				JTableUtils.select(table, row, col);
			}
		}
	}

//-----------------------------------------------------------------------------
// For Validation
//-----------------------------------------------------------------------------

	public void validateForms()
	{
		// When validation is off or the panel is not showing, a success event with no message is
		// reported.
		if (!m_validating || !isShowing()) {
			notifyValidationResult(new FormValidationEvent(this));
			return;
		}

		JTable target = getTable();

		int editableCount = 0;
		int elementTargetCount = 0;
		int typeTargetCount = 0;
		// These flags are ANDed over the target rows and stay true when there are no targets, a
		// case the count checks catch first.
		boolean allElementTragetsEditable = true;
		boolean allTypeTargetsEditable = true;
		int size = m_tableModel.getRowCount();
		for (int i = 0; i < size; i++) {
			if (m_tableModel.isEditable(i)) editableCount++;
			if (m_tableModel.isElementTarget(i)) {
				elementTargetCount++;
				allElementTragetsEditable &= m_tableModel.isEditable(i);
			}
			if (m_tableModel.isTypeTarget(i)) {
				typeTargetCount++;
				allTypeTargetsEditable &= m_tableModel.isEditable(i);
			}
		}
		// The checks run in order and only the first failure is reported, e.g. a table with no
		// editable row reports msg.selectEditableSchema even if the targets are missing too.
		if (editableCount == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.selectEditableSchema"), target));
		} else if (elementTargetCount == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.selectElementTarget"), target));
		} else if (typeTargetCount == 0) {
			notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("msg.selectTypeTarget"), target));
		} else if (!allElementTragetsEditable) {
			notifyValidationResult(new FormValidationEvent(this, 0, "The element target must be editable.", target));
		} else if (!allTypeTargetsEditable) {
			notifyValidationResult(new FormValidationEvent(this, 0, "The type target must be editable.", target));
		} else {
			// All checks passed, so an event with no message is reported.
			notifyValidationResult(new FormValidationEvent(this));
		}
	}

}
