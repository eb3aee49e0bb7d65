/*
 * Lets the user edit the schemaLocation entries of editable schemas and linkbases in a dialog
 * built around a SchemaLocationPanel, and applies the changes as commands through the parent
 * editor. The dialog can be opened from an Edit menu item or through the
 * SchemaLocationEditFunction that init registers. Selection and taxonomy events keep m_xbrlDoc on
 * an editable document, falling back to the first target schema. The menu item is enabled only
 * while that document is editable. When the dialog is accepted, each candidate's edited rows are
 * compared with its current entries, and only changed documents produce an
 * UpdateSchemaLocationCommand.
 */
package com.belnonex.xml.xbrl.taxeditor2.slocation;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.function.FunctionProvider;
import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.function.SchemaLocationEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class SchemaLocationEditorCore extends AbstractEditorPane implements ModelSelectionListener,
		ModelEventListener {

	public static final String ID = "core.schemalocation";

	SchemaLocationPanel m_sLocationPanel;;
	private TaxonomyEditability m_editability;
	private DefaultMenuProvider menuProvider;
	private SchemaLocationSettingMenuItemInfo m_sLocationMenuItem;
	/**
	 * Document the menu action opens in the dialog. It is null when neither the selection nor the
	 * editability supplies one, and the menu executor then does nothing.
	 */
	private XBRLDocument m_xbrlDoc;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public SchemaLocationEditorCore() {
		super();
	}

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new SchemaLocationEditorCore();
	}

	public void repaint() {
	}

	/**
	 * The panel must exist before the menu executor or the edit function use it. initModels sets
	 * m_editability before the listeners start delivering selections and events.
	 */
	public void init() {
		setDisplayName(MessageCreator
				.createMessage("taxeditor.panel.schemaLocationEditorTitle"));
		initComponents();
		initModels();
		initListeners();
		initMenus();
	}

	private void initComponents() {
		this.m_sLocationPanel = new SchemaLocationPanel();
	}

	private void initModels() {
		// When the parent has no editability model, a fresh TaxonomyEditability is used in its
		// place.
		TaxonomyEditabilityModel taxoModel = (TaxonomyEditabilityModel) getParent()
				.getProperty(TaxonomyEditabilityModel.TYPE);
		if (taxoModel != null) {
			this.m_editability = taxoModel.getTaxonomyEditability();
		} else {
			this.m_editability = new TaxonomyEditability();
		}
	}

	private void initListeners() {
		Editor parent = getParent();
		parent.getModelSelectionManager().addModelSelectionListener(this);
		parent.getModelEventManager().addModelEventListener(this);
		parent.getFunctionManager().addFunctionProvider(
				new SchemaLocationEditFunctionImpl());
	}

	private void initMenus() {
		Editor parent = getParent();

		menuProvider = new DefaultMenuProvider();
		EditMenuInfo editMenu = new EditMenuInfo();
		menuProvider.addMenu(editMenu);

		m_sLocationMenuItem = new SchemaLocationSettingMenuItemInfo();
		editMenu.addChild(m_sLocationMenuItem);

		// Candidates are rebuilt from the taxonomy set related to m_xbrlDoc on every invocation,
		// so the dialog reflects the taxonomy as it is now.
		m_sLocationMenuItem.setMenuExecutor(new MenuExecutor() {
			public void execute(MenuItemInfo item) {
				if (m_xbrlDoc != null) {
					updateDocumentCandidates(XWandUtils
							.getRelatedTaxonomySet(m_xbrlDoc));
					selectDocument(m_xbrlDoc);

					schemaLocationSetting();
				}
			}
		});
		parent.getMenuManager().addMenuProvider(menuProvider);
	}

	public void modelSelectionChanged(Object source, Model selected) {
		if (selected.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
			XBRLDocumentModel xbrlDocModel = (XBRLDocumentModel) selected;
			XBRLDocument doc = xbrlDocModel.getDocument();

			// A selection with no document, or with a document that is not editable, falls back to
			// the first target schema, which may itself be null.
			if (doc == null && m_editability != null) {
				doc = this.m_editability.getFirstTargetSchema();
			} else if (doc != null && m_editability != null
					&& !m_editability.isEditable(doc)) {
				doc = this.m_editability.getFirstTargetSchema();
			}

			// The menu is refreshed only when the target reference actually changes.
			if (m_xbrlDoc != doc) {
				m_xbrlDoc = doc;
				updateMenus(m_xbrlDoc);
			}
		}
	}

	public void eventOccurred(Object source, Model model, ModelEventType event) {
		// A newly loaded taxonomy always resets the target to its first target schema.
		if (event.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
			XMLSchema doc = null;
			if (m_editability != null) {
				doc = m_editability.getFirstTargetSchema();
			}
			if (m_xbrlDoc != doc) {
				m_xbrlDoc = doc;
				updateMenus(m_xbrlDoc);
			}
		} else if (event
				.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
			// On an editability change, the new editability object replaces the old one. The
			// target is re-chosen only if the current document is no longer editable. A null
			// target is left null, and the menu is not refreshed in that case.
			TaxonomyEditabilityModel taxoModel = (TaxonomyEditabilityModel) model;
			m_editability = taxoModel.getTaxonomyEditability();

			if (m_editability != null) {
				if (m_xbrlDoc != null && !m_editability.isEditable(m_xbrlDoc)) {
					m_xbrlDoc = m_editability.getFirstTargetSchema();
					updateMenus(m_xbrlDoc);
				}
			}
		}
	}

	public Component getComponent() {
		return null;
	}

	protected void schemaLocationSetting() {
		OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(),
				getDisplayName(), m_sLocationPanel);
		dialog.setResizable(true);
		// Closing the window through its frame cancels any cell edit in progress. This keeps a
		// half-typed value from staying in the table model.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				m_sLocationPanel.cancelEditing();
			}
		});
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.show();
		// The commands are built from the panel only when the user accepted the dialog. A
		// cancelled dialog leaves every document unchanged.
		if (dialog.isAccepted()) {
			executeUpdateSchemaLocationCommand();
		}
	}

	private void selectDocument(XBRLDocument doc) {
		m_sLocationPanel.setDocument(doc);
	}

	private void updateDocumentCandidates(TaxonomySet taxoSet) {
		m_sLocationPanel.removeAllDocumentCandidates();

		XBRLDocumentList allSchemas = XWandUtils.getAllSchemas(taxoSet);
		for (int i = 0, size = allSchemas.size(); i < size; i++) {
			XMLSchema schema = (XMLSchema) allSchemas.get(i);
			// A schema that is not editable is left out, but its linkbases are still checked one
			// by one.
			if (m_editability != null && m_editability.isEditable(schema)) {
				m_sLocationPanel.addDocumentCandidate(schema);
			}

			// linkbase kinds 0 through 5
			for (short j = 0; j <= 5; j++) {
				XBRLDocumentList linkbases = schema.getLinkbases(j);
				for (int k = 0, linkbaseSize = linkbases.size(); k < linkbaseSize; k++) {
					Linkbase linkbase = (Linkbase) linkbases.get(k);
					if (m_editability != null
							&& m_editability.isEditable(linkbase)) {
						m_sLocationPanel.addDocumentCandidate(linkbase);
					}
				}
			}
		}
	}

	private void updateMenus(XBRLDocument doc) {
		// Enabled only for a non-null document that the current editability marks as editable.
		m_sLocationMenuItem.setEnabled(doc != null && m_editability != null
				&& m_editability.isEditable(doc));
	}

	protected boolean executeCommand(Command command) {
		try {
			// Any exception from execution is reported in an error dialog and turned into a false
			// result. getComponent() returns null, so that dialog gets no parent component.
			return CommandUtils.executeCommand(getParent(), command);
		} catch (Exception ex) {
			MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Collects one command per candidate whose rows differ from its current entries. Unchanged
	 * candidates add nothing, so an accepted dialog with no edits runs nothing.
	 */
	private void executeUpdateSchemaLocationCommand() {
		DefaultSequenceCommand seqCommand = new DefaultSequenceCommand(this,
				MessageCreator
						.createMessage("taxeditor.command.updateSchemaLocation"));
		List docs = m_sLocationPanel.getDocumentCandidates();

		for (int i = 0, size = docs.size(); i < size; i++) {
			XBRLDocument doc = (XBRLDocument) docs.get(i);
			Command command = getExecuteUpdateSchemaLocationCommand(doc);
			if (command != null) {
				seqCommand.addCommand(command);
			}
		}

		if (seqCommand.getCommandCount() > 0) {
			// A single change runs as its own command rather than wrapped in the sequence. For
			// example, if only one of three candidates changed, that one command is executed
			// directly.
			if (seqCommand.getCommandCount() == 1) {
				executeCommand(seqCommand.getCommand(0));
			} else {
				executeCommand(seqCommand);
			}
		}
	}

	/**
	 * Reads the document's rows in table order into parallel namespace and system-id arrays. It
	 * returns null when they match the document's current entries.
	 */
	private Command getExecuteUpdateSchemaLocationCommand(XBRLDocument doc) {
		String[] namespaceURIs = null;
		String[] systemIds = null;

		List nss = new ArrayList();
		List ssIds = new ArrayList();

		for (int i = 0, size = m_sLocationPanel.getSchemaLocationCount(doc); i < size; i++) {
			String namespaceURI = m_sLocationPanel.getNamespaceURI(doc, i);
			String systemId = m_sLocationPanel.getSystemId(doc, i);
			nss.add(namespaceURI);
			ssIds.add(systemId);
		}

		namespaceURIs = new String[nss.size()];
		nss.toArray(namespaceURIs);
		systemIds = new String[ssIds.size()];
		ssIds.toArray(systemIds);

		if (!isSame(doc, namespaceURIs, systemIds)) {
			return new UpdateSchemaLocationCommand(this, doc, namespaceURIs,
					systemIds);
		} else {
			return null;
		}
	}

	/**
	 * Order-insensitive comparison: the counts must be equal, and each edited pair must occur
	 * somewhere among the document's entries. For example, entries (A,a),(B,b) against edits
	 * (B,b),(A,a) count as the same, while edits (A,a),(B,x) do not.
	 */
	private boolean isSame(XBRLDocument doc, String[] namespaceURIs,
			String[] systemIds) {
		if (doc.getSchemaLocationEntryCount() != namespaceURIs.length) {
			return false;
		}

		// Iterating up to the document's count is within bounds of both arrays, because the length
		// check above has already made them equal.
		for (int i = 0, size = doc.getSchemaLocationEntryCount(); i < size; i++) {
			if (!hasSame(doc, namespaceURIs[i], systemIds[i])) {
				return false;
			}
		}

		return true;
	}

	private boolean hasSame(XBRLDocument doc, String namespaceURI,
			String systemId) {
		// Linear scan that stops at the first entry matching both the namespace URI and the system
		// id.
		for (int i = 0, size = doc.getSchemaLocationEntryCount(); i < size; i++) {
			String nsURI = doc.getSchemaLocationEntryNamespaceURI(i);
			String sysId = doc.getSchemaLocationEntrySystemId(i);

			if (XWandUtils.s_equals(namespaceURI, nsURI)
					&& XWandUtils.s_equals(systemId, sysId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Exposes the dialog to other components through the function manager. edit accepts any
	 * document: if the document is not among the rebuilt candidates, the panel's setDocument
	 * replaces the candidates with that document alone.
	 */
	private class SchemaLocationEditFunctionImpl implements
			SchemaLocationEditFunction, FunctionProvider {
		public void edit(XBRLDocument doc) {
			updateDocumentCandidates(XWandUtils.getRelatedTaxonomySet(doc));
			selectDocument(doc);
			schemaLocationSetting();
		}

		public Object getFunction(FunctionType functionType) {
			// Function types are matched by identity, so only the exact
			// SchemaLocationEditFunction.TYPE instance is served.
			if (functionType == SchemaLocationEditFunction.TYPE) {
				return this;
			}
			return null;
		}

		public boolean isFunctionTypeSupported(FunctionType functionType) {
			return functionType == SchemaLocationEditFunction.TYPE;
		}
	}
}
