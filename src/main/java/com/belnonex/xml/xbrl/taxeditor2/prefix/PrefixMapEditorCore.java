/*
 * Provides prefix-map editing for XBRL documents inside the editor framework. init builds a
 * PrefixMapPanel, reads the editability model, registers selection and event listeners and a
 * PrefixEditFunction provider, and adds an Edit menu item. Selection and taxonomy events keep
 * m_xbrlDoc pointed at an editable document, falling back to the first target schema, and enable
 * the menu item to match. The menu item or the function opens an OK/Cancel dialog over the panel.
 * On acceptance, every candidate document whose prefixes differ from the panel gets an
 * UpdatePrefixMapCommand, run alone or inside one sequence command.
 */
package com.belnonex.xml.xbrl.taxeditor2.prefix;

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
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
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
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * <P>The class for prefix editor.</P>
 */
public class PrefixMapEditorCore extends AbstractEditorPane implements ModelSelectionListener,
        ModelEventListener {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Returned by getId to identify this core within the framework.
     */
    public static final String ID = "core.prefixmap";

    /**
     * Created once in init and reused for every dialog, which is why updateDocumentCandidates
     * clears its candidate list before each opening.
     */
    PrefixMapPanel m_prefixPanel;

    /**
     * Set in initModels and replaced on each editability-changed event; that event can leave it
     * null, so every use checks for null.
     */
    private TaxonomyEditability m_editability;

    private DefaultMenuProvider menuProvider;

    private PrefixMapSettingMenuItemInfo m_prefixMenuItem;

    /**
     * Document the Edit menu action works on; while it is null the menu action does nothing.
     */
    private XBRLDocument m_xbrlDoc;

    public String getId() {
        return ID;
    }

    /**
     * The new instance is not initialized; init must run before it is used.
     */
    public EditorCore newInstance() {
        return new PrefixMapEditorCore();
    }

    public void repaint() {
        // do nothing
    }

    /**
     * <P>Initialize the editor pane.</P>
     */
    public void init() {
        // initComponents runs first because the menu action and the function provider both use
        // m_prefixPanel, and initModels sets m_editability before any listener can consult it.
        setDisplayName(MessageCreator.createMessage("taxeditor.panel.prefixEditorTitle"));
        initComponents();
        initModels();
        initListeners();
        initMenus();
    }

    private void initComponents() {
        m_prefixPanel = new PrefixMapPanel();
    }

    private void initModels() {
        Editor editor = getParent();
        // When the parent editor has no editability model, a new TaxonomyEditability is used, so
        // m_editability is non-null after init.
        TaxonomyEditabilityModel model =
                (TaxonomyEditabilityModel) editor.getProperty(TaxonomyEditabilityModel.TYPE);
        if (model != null) {
            m_editability = model.getTaxonomyEditability();
        } else {
            m_editability = new TaxonomyEditability();
        }
    }

    private void initListeners() {
        Editor editor = getParent();
        editor.getModelSelectionManager().addModelSelectionListener(this);
        editor.getModelEventManager().addModelEventListener(this);
        // Lets other components ask the editor for PrefixEditFunction.TYPE and open the dialog
        // themselves, optionally with a preset mapping.
        editor.getFunctionManager().addFunctionProvider(new PrefixEditFunctionImpl());
    }

    private void initMenus() {
        Editor editor = getParent();
        menuProvider = new DefaultMenuProvider();
        EditMenuInfo editMenu = new EditMenuInfo();
        menuProvider.addMenu(editMenu);
        m_prefixMenuItem = new PrefixMapSettingMenuItemInfo();
        editMenu.addChild(m_prefixMenuItem);
        // The action is ignored while no document is targeted, which covers the moment before the
        // first selection arrives.
        m_prefixMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo menuItem) {
                if (m_xbrlDoc != null) {
                    prefixMapSetting(m_xbrlDoc);
                }
            }
        });
        editor.getMenuManager().addMenuProvider(menuProvider);
    }

    /**
     * <P>Handles the selected model event.</P>
     * @param source Editor itself
     * @param selectedModel selected model
     */
    public void modelSelectionChanged(Object source, Model selectedModel) {
        // Only XBRL document selections matter; any other selection leaves m_xbrlDoc and the menu
        // state as they were.
        if (selectedModel.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
            XBRLDocument xbrlDoc = ((XBRLDocumentModel) selectedModel).getDocument();
            // A null or non-editable selected document is replaced by the first target schema, so
            // the menu targets an editable document where one exists; selecting a read-only
            // linkbase, for example, retargets the menu to that schema.
            if ((xbrlDoc == null) && (m_editability != null)) {
                xbrlDoc = m_editability.getFirstTargetSchema();
            } else if ((xbrlDoc != null) && (m_editability != null)) {
                if (!m_editability.isEditable(xbrlDoc)) {
                    xbrlDoc = m_editability.getFirstTargetSchema();
                }
            }

            // Reference comparison: the menu state is recomputed only when the target document
            // actually changes.
            if (m_xbrlDoc != xbrlDoc) {
                m_xbrlDoc = xbrlDoc;
                updateMenus(xbrlDoc);
            }
        }
    }

    /**
     * <P>Handles the model event.</P>
     * @param source Editor itself
     * @param eventModel model for which the event occurs
     * @param event model event type
     */
    public void eventOccurred(Object source, Model eventModel, ModelEventType event) {
        // After a taxonomy load the target resets to the first target schema, or to null when no
        // editability is known, whatever was selected before.
        if (event.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            XBRLDocument xbrlDoc = null;
            if (m_editability != null) {
                xbrlDoc = m_editability.getFirstTargetSchema();
            }
            if (m_xbrlDoc != xbrlDoc) {
                m_xbrlDoc = xbrlDoc;
                updateMenus(xbrlDoc);
            }
        } else if (event.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            // If the current target is no longer editable under the new rules, the target moves to
            // the first target schema; a null target is left null and the menu state stays
            // unchanged.
            m_editability = ((TaxonomyEditabilityModel) eventModel).getTaxonomyEditability();

            if ((m_editability != null) && (m_xbrlDoc != null)) {
                if (!m_editability.isEditable(m_xbrlDoc)) {
                    XBRLDocument d = m_editability.getFirstTargetSchema();
                    m_xbrlDoc = d;
                    updateMenus(d);
                }
            }
        }
    }

    /**
     * <P>Returns the component of this pane.</P>
     * @return always <code>null</code>
     */
    public Component getComponent() {
        // executeCommand passes this value as the parent of its error dialog.
        return null;
    }

    /**
     * <P>The deployment setting of prefix maps.</P>
     * @param doc selected document
     * @return boolean <code>true</code> if editing success, <code>false</code> if editing cancelled or not editing
     */
    protected boolean prefixMapSetting(XBRLDocument doc) {
        // Opens the dialog with no preset namespace mapping.
        return prefixMapSetting(doc, null, null);
    }

    /**
     * Returns true only when the dialog is accepted and the resulting command executes
     * successfully; cancelling, or accepting with no changes, returns false.
     */
    protected boolean prefixMapSetting(XBRLDocument doc, String namespaceURI, String prefix) {
        TaxonomySet set = XWandUtils.getRelatedTaxonomySet(doc);
        updateDocumentCandidates(set);

        m_prefixPanel.setDocument(doc);
        // Either argument alone is enough to add a row; a namespace URI with a null prefix still
        // produces a preset mapping.
        if ((namespaceURI != null) || (prefix != null)) {
            m_prefixPanel.addPrefixMap(namespaceURI, prefix);
        }

        // The cast requires the root window to be a Frame; any other window type throws
        // ClassCastException here.
        OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(), getDisplayName(), m_prefixPanel);
        dialog.setResizable(true);
        // Closing the window cancels any cell edit still in progress in the panel's table.
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                m_prefixPanel.cancelEditing();
            }
        });
        dialog.pack();
        SwingUtils.centeringComponent(dialog);
        dialog.show();
        // Read after show returns, once the user has closed the dialog.
        boolean accepted = dialog.isAccepted();

        if (accepted) {
            return executeUpdatePrefixMapCommand();
        }

        return false;
    }

    /**
     * Rebuilds the panel's candidates from every schema in the taxonomy set and every linkbase
     * those schemas reference, keeping only editable documents; when m_editability is null no
     * candidate is added.
     */
    private void updateDocumentCandidates(TaxonomySet taxonomy) {
        m_prefixPanel.removeAllDocumentCandidates();

        XBRLDocumentList schemas = XWandUtils.getAllSchemas(taxonomy);
        int schemaCount = schemas.size();
        for (int i = 0; i < schemaCount; i++) {
            XMLSchema schema = (XMLSchema) schemas.get(i);
            if ((m_editability != null) && m_editability.isEditable(schema)) {
                m_prefixPanel.addDocumentCandidate(schema);
            }

            // linkbase types 0 through 5
            for (short j = 0; j <= 5; j++) {
                XBRLDocumentList linkbases = schema.getLinkbases(j);
                int linkbaseCount = linkbases.size();
                for (int k = 0; k < linkbaseCount; k++) {
                    Linkbase base = (Linkbase) linkbases.get(k);
                    if ((m_editability != null) && m_editability.isEditable(base)) {
                        m_prefixPanel.addDocumentCandidate(base);
                    }
                }
            }
        }
    }

    private void updateMenus(XBRLDocument xbrlDoc) {
        // The menu item is enabled only when a document is targeted, editability is known and that
        // document is editable.
        boolean enable = ((xbrlDoc != null) && (m_editability != null) && m_editability.isEditable(xbrlDoc));
        m_prefixMenuItem.setEnabled(enable);
    }

    /**
     * Executes the command.
     */
    protected boolean executeCommand(Command command) {
        try {
            // An exception from the command is shown as an error message and reported as false;
            // otherwise the command's own result is returned.
            return CommandUtils.executeCommand(getParent(), command);
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private boolean executeUpdatePrefixMapCommand() {

        Command command = null;
        DefaultSequenceCommand sequence =
                new DefaultSequenceCommand(this,
                        MessageCreator.createMessage("taxeditor.command.updatePrefixes"));

        // Every candidate is examined, not just the displayed document; documents without changes
        // yield null and are skipped.
        List documents = m_prefixPanel.getDocumentCandidates();
        int docCount = documents.size();
        for (int j = 0; j < docCount; j++) {
            XBRLDocument x = (XBRLDocument) documents.get(j);

            command = getExecuteUpdatePrefixMapCommand(x);
            if (command != null) {
                sequence.addCommand(command);
            }
        }

        if (sequence.getCommandCount() > 0) {
            // A single command runs directly, without the sequence wrapper; with no commands the
            // method returns false even though the dialog was accepted.
            if (sequence.getCommandCount() == 1) {
                return executeCommand(sequence.getCommand(0));
            }
            return executeCommand(sequence);
        }

        return false;
    }

    private Command getExecuteUpdatePrefixMapCommand(XBRLDocument doc) {
        // Starts with every namespace the document declares; each URI the panel lists is removed
        // below, so the URIs left over are the ones the panel dropped.
        Set ns = new HashSet();
        for (Enumeration e = doc.getNamespaceURIs(); e.hasMoreElements(); ) {
            ns.add(e.nextElement());
        }

        List uriList = new ArrayList();
        List prefixList = new ArrayList();

        int prefixCount = m_prefixPanel.getPrefixCount(doc);
        for (int i = 0; i < prefixCount; i++) {
            String uri = m_prefixPanel.getNamespaceURI(doc, i);
            ns.remove(uri);
            String p = m_prefixPanel.getPrefix(doc, i);

            String dp = doc.getNamespacePrefix(uri);

            // Only new or changed pairs are kept: if the document maps URI A to "a", a panel row
            // (A, "a") is skipped, (A, "b") is kept, and a URI with no prefix in the document is
            // always kept.
            if ((dp == null) || (!dp.equals(p))) {
                uriList.add(uri);
                prefixList.add(p);
            }
        }

        // namespaces no longer in the panel are removed (null prefix)
        for (Iterator it = ns.iterator(); it.hasNext(); ) {
            // These removals follow the iteration order of the HashSet.
            uriList.add(it.next());
            prefixList.add(null);
        }

        // The two arrays are parallel: prefixes[i] is the new prefix for uris[i], or null to
        // remove it.
        String[] uris = (String[]) uriList.toArray(new String[uriList.size()]);
        String[] prefixes = (String[]) prefixList.toArray(new String[prefixList.size()]);

        // No differences means no command, which lets executeUpdatePrefixMapCommand skip this
        // document.
        if (uris.length > 0) {
            return new UpdatePrefixMapCommand(this, doc, uris, prefixes, m_editability);
        } else {
            return null;
        }
    }

    /**
     * Acts as both the function provider and the function: getFunction returns this object only
     * for PrefixEditFunction.TYPE, matched by identity, and null for any other type.
     */
    private class PrefixEditFunctionImpl implements PrefixEditFunction, FunctionProvider {
        public boolean edit(XBRLDocument doc) {
            return prefixMapSetting(doc);
        }

        public boolean edit(XBRLDocument doc, String namespaceURI, String prefix) {
            return prefixMapSetting(doc, namespaceURI, prefix);
        }

        public Object getFunction(FunctionType functionType) {
            if (functionType == PrefixEditFunction.TYPE) {
                return this;
            } else {
                return null;
            }
        }

        public boolean isFunctionTypeSupported(FunctionType functionType) {
            return functionType == PrefixEditFunction.TYPE;
        }
    }
}
