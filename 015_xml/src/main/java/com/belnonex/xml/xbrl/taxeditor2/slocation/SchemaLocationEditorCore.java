/*
 * Lets the user review and change the schema location entries of editable taxonomy documents
 * through an OK/Cancel dialog built around a SchemaLocationPanel. The core tracks a current
 * document from selection changes and taxonomy events. It replaces a missing or non-editable
 * choice with the first target schema, and enables the Edit menu item only while that document is
 * editable. The menu item and the SchemaLocationEditFunction registered with the parent editor
 * both take the same path: refill the panel's candidates from the document's taxonomy set, point
 * the panel at the document, then show the dialog. On OK, only candidates whose entries differ
 * from the document's current ones become update commands, which run through the parent editor.
 * init builds the panel, listeners and menu, and these callbacks rely on them.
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

/**
 * getComponent returns null, so this pane embeds no view of its own, and the panel appears only
 * inside the dialog.
 */
public class SchemaLocationEditorCore extends AbstractEditorPane implements ModelSelectionListener, ModelEventListener {
    public static final String ID = "core.schemalocation";

    private SchemaLocationPanel schemaLocationPanel;

    /**
     * Set from the parent's TaxonomyEditabilityModel at init and replaced on
     * TAXONOMY_EDITABILITY_CHANGED, so it can become null later, and the null checks below guard
     * that case.
     */
    private TaxonomyEditability taxonomyEditability;

    private DefaultMenuProvider menuProvider;

    private SchemaLocationSettingMenuItemInfo settingMenuItem;

    /**
     * The document the menu item acts on. It may be null, and it changes only by reference
     * comparison, so the menu state is recomputed only when a different object arrives.
     */
    private XBRLDocument currentDocument;

    static {
        // Runs once at class load, so the message keys used for the title and the command name
        // resolve before any instance calls init.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
     */
    public String getId() {
        return ID;
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#newInstance()
     */
    public EditorCore newInstance() {
        // Each editor gets a fresh, uninitialised core, and the framework must call init on it
        // before it is used.
        return new SchemaLocationEditorCore();
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
     */
    public void init() {
        // Order matters: the panel must exist before the menu executor or the edit function can
        // fill it, and editability is read before listeners start calling isEditable.
        setDisplayName(MessageCreator.createMessage("taxeditor.panel.schemaLocationEditorTitle"));
        createPanel();
        initEditability();
        registerListeners();
        initMenu();
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
     */
    public void repaint() {
    }

    private void createPanel() {
        schemaLocationPanel = new SchemaLocationPanel();
    }

    private void initEditability() {
        // Looks up the shared editability model on the parent editor. Without one, a default
        // TaxonomyEditability is created so that isEditable calls still have an object.
        TaxonomyEditabilityModel taxonomyEditabilityModel = (TaxonomyEditabilityModel)getParent().getProperty(TaxonomyEditabilityModel.TYPE);
        if (taxonomyEditabilityModel != null) {
            taxonomyEditability = taxonomyEditabilityModel.getTaxonomyEditability();
        }
        else {
            taxonomyEditability = new TaxonomyEditability();
        }
    }

    private void registerListeners() {
        Editor parent = getParent();

        parent.getModelSelectionManager().addModelSelectionListener(this);
        parent.getModelEventManager().addModelEventListener(this);

        // Other components can ask the function manager for SchemaLocationEditFunction.TYPE and
        // open this dialog for any document they pass.
        parent.getFunctionManager().addFunctionProvider(new SchemaLocationEditFunctionImpl());
    }

    private void initMenu() {
        Editor parent = getParent();

        menuProvider = new DefaultMenuProvider();

        EditMenuInfo editMenu = new EditMenuInfo();
        menuProvider.addMenu(editMenu);

        settingMenuItem = new SchemaLocationSettingMenuItemInfo();
        editMenu.addChild(settingMenuItem);
        // Candidates are rebuilt on every invocation, so the list reflects the taxonomy set as
        // loaded at that moment. With no current document the item does nothing.
        settingMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                if (currentDocument != null) {
                    populateCandidates(XWandUtils.getRelatedTaxonomySet(currentDocument));
                    updatePanelDocument(currentDocument);
                    schemaLocationSetting();
                }
            }
        });

        parent.getMenuManager().addMenuProvider(menuProvider);
    }

    /*
     * (non Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener#modelSelectionChanged(java.lang.Object,
     * com.belnonex.xml.xbrl.framework.common.model.Model)
     */
    public void modelSelectionChanged(Object source, Model newModel) {
        // Only XBRLDocumentModel selections are handled, and any other selection leaves the
        // current document as it was.
        if (newModel.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
            XBRLDocument newDocument = ((XBRLDocumentModel)newModel).getDocument();

            // A selection with no document, or one the user cannot edit, falls back to the first
            // target schema, which may itself be null and then disables the item.
            if (newDocument == null && taxonomyEditability != null) {
                newDocument = taxonomyEditability.getFirstTargetSchema();
            }
            else if (newDocument != null && taxonomyEditability != null && !taxonomyEditability.isEditable(newDocument)) {
                newDocument = taxonomyEditability.getFirstTargetSchema();
            }

            if (currentDocument != newDocument) {
                currentDocument = newDocument;
                updateSettingEnabled(currentDocument);
            }
        }
    }

    /*
     * (non Javadoc)
     *
     * @see
     * com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object,
     * com.belnonex.xml.xbrl.framework.common.model.Model,
     * com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // After a taxonomy loads, the previous selection is dropped and the first target schema
        // becomes current.
        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            XMLSchema newDocument = null;

            if (taxonomyEditability != null) {
                newDocument = taxonomyEditability.getFirstTargetSchema();
            }

            if (currentDocument != newDocument) {
                currentDocument = newDocument;
                updateSettingEnabled(currentDocument);
            }
        }
        else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // The event is assumed to come from a TaxonomyEditabilityModel. The current document
            // is replaced only if it has stopped being editable; otherwise it is kept and the menu
            // state is not recomputed.
            taxonomyEditability = ((TaxonomyEditabilityModel)model).getTaxonomyEditability();

            if (taxonomyEditability != null && currentDocument != null && !taxonomyEditability.isEditable(currentDocument)) {
                currentDocument = taxonomyEditability.getFirstTargetSchema();
                updateSettingEnabled(currentDocument);
            }
        }
    }

    /*
     * (non Javadoc)
     *
     * @see com.belnonex.xml.xbrl.framework.common.EditorPane#getComponent()
     */
    public Component getComponent() {
        return null;
    }

    protected void schemaLocationSetting() {
        // The root window is cast to Frame to serve as the dialog owner, and the same panel
        // instance is reused on every opening.
        OKCancelDialog dialog = new OKCancelDialog((Frame)this.getRootWindow(), getDisplayName(), schemaLocationPanel);
        dialog.setResizable(true);

        dialog.addWindowListener(new WindowAdapter() {
            // Closing the window discards any edit still in progress in the panel, so it is not
            // read back later.
            public void windowClosing(WindowEvent e) {
                schemaLocationPanel.cancelEditing();
            }
        });

        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();

        // isAccepted is read after show returns; changes are applied only on OK, and Cancel or
        // close leaves every document untouched.
        if (dialog.isAccepted()) {
            applySchemaLocationChanges();
        }
    }

    private void updatePanelDocument(XBRLDocument newDocument) {
        schemaLocationPanel.setDocument(newDocument);
    }

    /**
     * Clears earlier candidates and then walks every schema in the set. Each editable schema is
     * added, followed by its editable linkbases in type order, and linkbases are checked even when
     * their schema is not editable.
     */
    private void populateCandidates(TaxonomySet target) {
        schemaLocationPanel.removeAllDocumentCandidates();

        XBRLDocumentList schemas = XWandUtils.getAllSchemas(target);
        for (int i = 0, count = schemas.size(); i < count; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);

            if (taxonomyEditability != null && taxonomyEditability.isEditable(schema)) {
                schemaLocationPanel.addDocumentCandidate(schema);
            }

            // linkbase types 0 through 5
            for (short type = 0; type <= 5; type++) {
                XBRLDocumentList linkbases = schema.getLinkbases(type);

                for (int j = 0, lsize = linkbases.size(); j < lsize; j++) {
                    Linkbase linkbase = (Linkbase)linkbases.get(j);

                    if (taxonomyEditability != null && taxonomyEditability.isEditable(linkbase)) {
                        schemaLocationPanel.addDocumentCandidate(linkbase);
                    }
                }
            }
        }
    }

    /**
     * Enabled only if the document is non-null, an editability object exists and it reports the
     * document editable.
     */
    private void updateSettingEnabled(XBRLDocument document) {
        settingMenuItem.setEnabled(document != null && taxonomyEditability != null && taxonomyEditability.isEditable(document));
    }

    /**
     * Returns CommandUtils' result. Any exception is shown as an error dialog and reported as
     * false instead of propagating.
     */
    protected boolean executeCommand(Command command) {
        try {
            return CommandUtils.executeCommand(getParent(), command);
        }
        catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }

    private void applySchemaLocationChanges() {
        // Child commands are grouped under one named sequence, so several document updates run as
        // a single command.
        DefaultSequenceCommand mainCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.updateSchemaLocation"));

        List documentList = schemaLocationPanel.getDocumentCandidates();

        for (int i = 0, count = documentList.size(); i < count; i++) {
            XBRLDocument document = (XBRLDocument)documentList.get(i);

            Command childCommand = createSchemaLocationCommand(document);
            if (childCommand != null) {
                mainCommand.addCommand(childCommand);
            }
        }

        // No changed documents means nothing runs, and exactly one means that child runs alone
        // without the sequence. For example, with three candidates of which only one changed, a
        // single UpdateSchemaLocationCommand executes.
        if (mainCommand.getCommandCount() > 0) {
            if (mainCommand.getCommandCount() == 1) {
                executeCommand(mainCommand.getCommand(0));
            }
            else {
                executeCommand(mainCommand);
            }
        }
    }

    /**
     * Copies the panel's entries for the document into parallel arrays, where index i of each
     * array holds one namespace and location pair. Returns null when those pairs already match the
     * document.
     */
    private Command createSchemaLocationCommand(XBRLDocument document) {
        List nsList = new ArrayList();
        List slList = new ArrayList();

        int count = schemaLocationPanel.getSchemaLocationCount(document);

        for (int i = 0; i < count; i++) {
            String nsuri = schemaLocationPanel.getNamespaceURI(document, i);
            String slocation = schemaLocationPanel.getSystemId(document, i);

            nsList.add(nsuri);
            slList.add(slocation);
        }

        String[] nsArray = new String[nsList.size()];
        nsList.toArray(nsArray);

        String[] slArray = new String[slList.size()];
        slList.toArray(slArray);

        if (!matchesAllLocations(document, nsArray, slArray)) {
            return new UpdateSchemaLocationCommand(this, document, nsArray, slArray);
        }

        return null;
    }

    /**
     * The comparison ignores order: the counts must be equal and each panel pair must appear
     * somewhere among the document's entries. For example, document entries (A,a),(B,b) and panel
     * entries (B,b),(A,a) match, so no command is built. Panel entries (A,a),(A,a) against those
     * same document entries also count as a match, because both checks pass.
     */
    private boolean matchesAllLocations(XBRLDocument document, String nsArray[], String slArray[]) {
        if (document.getSchemaLocationEntryCount() != nsArray.length) {
            return false;
        }

        // Bounding the loop by the document's count is equivalent to using the array length, since
        // the check above already made them equal.
        for (int i = 0, count = document.getSchemaLocationEntryCount(); i < count; i++) {
            if (!containsLocationEntry(document, nsArray[i], slArray[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * A linear scan in which both the namespace and the system id must pass XWandUtils.s_equals at
     * the same index.
     */
    private boolean containsLocationEntry(XBRLDocument document, String nsuri, String suri) {
        for (int i = 0, count = document.getSchemaLocationEntryCount(); i < count; i++) {
            String curnsuri = document.getSchemaLocationEntryNamespaceURI(i);
            String cursuri = document.getSchemaLocationEntrySystemId(i);

            if (XWandUtils.s_equals(nsuri, curnsuri) && XWandUtils.s_equals(suri, cursuri)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Acts as both the provider and the function it provides.
     */
    private class SchemaLocationEditFunctionImpl implements SchemaLocationEditFunction, FunctionProvider {
        private SchemaLocationEditFunctionImpl() {
        }

        /**
         * Opens the dialog for the given document without checking its editability and without
         * changing currentDocument or the menu state.
         */
        public void edit(XBRLDocument document) {
            populateCandidates(XWandUtils.getRelatedTaxonomySet(document));
            updatePanelDocument(document);

            schemaLocationSetting();
        }

        public Object getFunction(FunctionType type) {
            // Types are matched by identity, and any other type yields null.
            if (type == SchemaLocationEditFunction.TYPE) {
                return this;
            }

            return null;
        }

        public boolean isFunctionTypeSupported(FunctionType type) {
            return type == SchemaLocationEditFunction.TYPE;
        }
    }
}
