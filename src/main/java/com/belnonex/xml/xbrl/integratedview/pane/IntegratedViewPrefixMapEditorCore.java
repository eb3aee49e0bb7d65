/*
 * Lets the user view or edit namespace prefix mappings in a dialog, and keeps the loaded
 * instance's prefixes aligned with schema target namespace changes. init builds the panel,
 * registers this object for model events and selections, and adds one menu item whose executor
 * calls prefixMapSetting. Model events fill instance and taxonomySet, and selections fill
 * selectedXBRLDocument. prefixMapSetting reads these to choose the panel's document and
 * candidates, and in editable mode an accepted dialog becomes an UpdateInstancePrefixMapCommand
 * run by the parent editor. A target namespace change rewrites instance mappings directly and
 * broadcasts the changed pairs as a PREFIX_MAP_UPDATED event.
 */
package com.belnonex.xml.xbrl.integratedview.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.UnpermittedCommandException;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.EditMenuInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelSelectionListener;
import com.belnonex.xml.xbrl.inscrt2.command.UpdateInstancePrefixMapCommand;
import com.belnonex.xml.xbrl.inscrt2.menu.PrefixMapSettingMenuItemInfo;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.menu.ShowPrefixMapMenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.res.IntegratedViewResourceKeys;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapPanel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

public class IntegratedViewPrefixMapEditorCore extends AbstractEditorPane implements ModelEventListener,
        ModelSelectionListener {

    /** 識別子 */
    public static final String ID = "core.integratedview.prefixmap";

    /**
     * Created in init and reused for every dialog. clean, setEditable and prefixMapSetting
     * dereference it, so none of them may run before init.
     */
    private PrefixMapPanel prefixPanel;

    /**
     * Decides in init between an edit-menu settings item and a view-menu display item. It also
     * decides whether an accepted dialog produces an update command.
     */
    private boolean editable;

    /**
     * Set on INSTANCE_LOADED. While it is null, taxonomy loads may replace taxonomySet and target
     * namespace changes are ignored.
     */
    private Instance instance;
    /**
     * Taken from the loaded instance, or from a TAXONOMY_LOADED event when no instance is loaded.
     */
    private TaxonomySet taxonomySet;

    /**
     * Used by prefixMapSetting as the panel's document when no instance is loaded.
     */
    private XBRLDocument selectedXBRLDocument;

    private DefaultMenuProvider menuProvider;

    /**
     * Either a PrefixMapSettingMenuItemInfo or a ShowPrefixMapMenuItemInfo, depending on editable.
     * Its label also becomes the display name and the dialog title.
     */
    private DefaultMenuItemInfo prefixMenuItem;

    static {
        // ShowPrefixMapMenuItemInfo registers no bundle itself, so this class-load registration is
        // what lets its label key resolve when init creates it.
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewResourceKeys.RESOURCE_NAME);
    }

    /**
     * Defaults to editable mode.
     */
    public IntegratedViewPrefixMapEditorCore() {
        this(true);
    }

    public IntegratedViewPrefixMapEditorCore(boolean editable) {
        this.editable = editable;
    }

    public void clean() {
        prefixPanel.setDocument(null);
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#getId()
     */
    public String getId() {
        return ID;
    }

    /**
     * Always returns an editable core, whatever this one's mode is.
     */
    public EditorCore newInstance() {
        return new IntegratedViewPrefixMapEditorCore();
    }

    /*
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.framework.common.EditorCore#repaint()
     */
    public void repaint() {}

    /**
     * Must run before any other method that touches prefixPanel. The listener registrations are
     * what make later model events and selections populate instance, taxonomySet and
     * selectedXBRLDocument.
     */
    public void init() {
        prefixPanel = new PrefixMapPanel();

        Editor editor = getParent();

        editor.getModelEventManager().addModelEventListener(this);
        editor.getModelSelectionManager().addModelSelectionListener(this);

        menuProvider = new DefaultMenuProvider();

        if (editable) {
            prefixMenuItem = new PrefixMapSettingMenuItemInfo();

            EditMenuInfo editMenu = new EditMenuInfo();
            editMenu.addChild(prefixMenuItem);

            menuProvider.addMenu(editMenu);
        } else {
            prefixMenuItem = new ShowPrefixMapMenuItemInfo();

            ViewMenuInfo viewMenu = new ViewMenuInfo();
            viewMenu.addChild(prefixMenuItem);

            menuProvider.addMenu(viewMenu);
        }

        prefixMenuItem.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo source) {
                prefixMapSetting();
            }
        });

        // The display name reuses the menu label, so the same text also titles the dialog.
        setDisplayName(prefixMenuItem.getMenuString());

        editor.getMenuManager().addMenuProvider(menuProvider);

        // Runs last because it pushes the mode into the panel created above.
        setEditable(editable);
    }

    public void prefixMapSetting() {
        // Nothing happens until an instance or a taxonomy set has been loaded.
        if (instance != null || taxonomySet != null) {
            updateDocumentCandidates();

            // ドキュメントをここでセットする。
            if (instance != null) {
                prefixPanel.setDocument(instance);
            } else if (selectedXBRLDocument != null) {
                prefixPanel.setDocument(selectedXBRLDocument);
            } else {
                // Reached only when no instance is loaded, so taxonomySet is non-null here. The
                // first primary schema is used when no document has been selected.
                prefixPanel.setDocument(taxonomySet.getPrimarySchemas().get(0));
            }

            // The root window is cast to Frame, so the editor's root window must be a Frame.
            OKCancelDialog dialog = new OKCancelDialog((Frame) getRootWindow(), getDisplayName(), prefixPanel);

            dialog.setResizable(true);
            dialog.pack();
            SwingUtils.centeringComponent(dialog);
            dialog.show();

            // isAccepted is read right after show returns, and a cancelled dialog leaves the
            // instance untouched.
            if (dialog.isAccepted()) {
                // In read-only mode, or when the panel does not show an instance, accepting the
                // dialog changes nothing.
                if (editable && prefixPanel.getDocument() instanceof Instance) {
                    Command command = createUpdatePrefixMapCommand();
                    executeCommand(command);
                }
            }
        }
    }

    /**
     * Builds parallel arrays that list only changes: panel rows whose prefix is new or differs
     * from the instance's, then each instance namespace missing from the panel, paired with null.
     * Example: an instance {A→a, B→b, C→c} with rows A→a, B→x, D→d gives URIs [B, D, C] and
     * prefixes [x, d, null].
     */
    private Command createUpdatePrefixMapCommand() {
        Instance document = (Instance) prefixPanel.getDocument();

        // Starts with every namespace the instance maps. Each panel row removes its URI, which
        // leaves only the namespaces the user dropped.
        Set<String> namespaceURISet = new HashSet<String>();
        Enumeration<String> namespaces = document.getNamespaceURIs();

        while (namespaces.hasMoreElements()) {
            namespaceURISet.add(namespaces.nextElement());
        }

        List<String> namespaceURIList = new ArrayList<String>();
        List<String> prefixList = new ArrayList<String>();

        int count = prefixPanel.getPrefixCount();

        for (int i = 0; i < count; i++) {
            String namespaceURI = prefixPanel.getNamespaceURI(i);

            // Removing a URI that is not in the set, such as a newly added one, does nothing.
            namespaceURISet.remove(namespaceURI);

            String prefix = prefixPanel.getPrefix(i);

            String oldPrefix = document.getNamespacePrefix(namespaceURI);

            // An unchanged prefix adds nothing. If the panel holds two rows for one URI, each row
            // is compared separately.
            if (oldPrefix == null) {
                namespaceURIList.add(namespaceURI);
                prefixList.add(prefix);
            } else if (oldPrefix.equals(prefix) == false) {
                namespaceURIList.add(namespaceURI);
                prefixList.add(prefix);
            }
        }

        // The set is a HashSet, so dropped namespaces are appended in no fixed order.
        for (String namespaceURI : namespaceURISet) {
            namespaceURIList.add(namespaceURI);
            prefixList.add(null);
        }

        String[] namespaceURIs = namespaceURIList.toArray(new String[namespaceURIList.size()]);
        String[] prefixes = prefixList.toArray(new String[prefixList.size()]);

        return new UpdateInstancePrefixMapCommand(this, document, namespaceURIs, prefixes);
    }

    /**
     * Both failure types are reported in an error dialog instead of propagating, so the caller
     * carries on after a failed update.
     */
    private void executeCommand(Command command) {
        try {
            getParent().executeCommand(command);
        } catch (CommandExecutionException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (UnpermittedCommandException e) {
            MessageDialog.showMessageDialog(getRootWindow(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Keeps the previous document when the new selection is not an XBRL document model.
     */
    public void modelSelectionChanged(Object source, Model selectedModel) {
        if (selectedModel.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
            selectedXBRLDocument = ((XBRLDocumentModel) selectedModel).getDocument();
        }
    }

    public void eventOccurred(Object source, Model targetModel, ModelEventType type) {
        if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            instance = ((InstanceModel) targetModel).getInstance();
            // An instance's taxonomy set takes precedence, so later TAXONOMY_LOADED events are
            // ignored while an instance is loaded.
            taxonomySet = instance.getTaxonomySet();
        } else if (type.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            if (instance == null) {
                taxonomySet = ((TaxonomySetModel) targetModel).getTaxonomySet();
            }
        }

        // This is checked separately from the load events rather than as an else, so an event type
        // that supports both is handled by both branches.
        if (type.isEventTypeSupported(XMLSchemaModel.TARGET_NAMESPACE_CHANGED)) {
            XMLSchemaModel xsModel = (XMLSchemaModel) targetModel;
            XMLSchema xsDoc = xsModel.getXMLSchema();
            schemaTargetNamespaceChanged(xsDoc);
        }
    }

    /*
     * ターゲット名前空間の変更に対する処理を行う。
     */
    private void schemaTargetNamespaceChanged(XMLSchema xsDoc) {
        // 処理対象となった名前空間URIと接頭辞
        List<String> prefixList = new ArrayList<String>(2);
        List<String> namespaceURIList = new ArrayList<String>(2);

        // Worked case: the instance maps {n1→a, n2→b} and the schema maps its target n1 to b. The
        // existing a differs from b, and b already names n2. So n2's mapping is removed and n1→b
        // is put, giving URIs [n2, n1] and prefixes [null, b].
        String targetNamespace = xsDoc.getTargetNamespace();
        String prefix = xsDoc.getNamespacePrefix(targetNamespace);

        // The loaded instance is updated. Nothing is done until one is loaded.
        if (instance == null) {
            // With no instance loaded, nothing is mapped and no event is dispatched.
            return;
        }
        String existingPrefix = instance.getNamespacePrefix(targetNamespace);

        // 接頭辞が既に登録されているかどうか
        if (existingPrefix == null) {
            // A schema with no prefix for its own target namespace changes nothing, but an empty
            // update is still dispatched.
            if (prefix == null) {
                // nop.
            } else {
                // 指定された接頭辞に既にマッピングが存在しないかをチェック
                String newPrefixMapNamespaceURI = XWandUtils.getNamespaceURI(instance, prefix);

                // マッピングが存在している場合
                if (newPrefixMapNamespaceURI != null) {
                    // 旧マッピングの削除
                    instance.removeNamespacePrefix(newPrefixMapNamespaceURI);
                    // A null prefix in the event marks a namespace whose mapping was removed to
                    // free the prefix for the target namespace.
                    prefixList.add(null);
                    namespaceURIList.add(newPrefixMapNamespaceURI);
                }

                // 新しい接頭辞とのマッピング
                instance.putNamespacePrefix(targetNamespace, prefix);
                prefixList.add(prefix);
                namespaceURIList.add(targetNamespace);
            }
        } else {
            // The same steps as above, run only when the schema's prefix differs from the one the
            // instance already uses.
            if (prefix == null) {
                // nop.
            } else if (existingPrefix.equals(prefix) == false) {
                // 指定された接頭辞に既にマッピングが存在しないかをチェック
                String newPrefixMapNamespaceURI = XWandUtils.getNamespaceURI(instance, prefix);

                // マッピングが存在する場合
                if (newPrefixMapNamespaceURI != null) {
                    // 旧マッピングの削除
                    instance.removeNamespacePrefix(newPrefixMapNamespaceURI);
                    prefixList.add(null);
                    namespaceURIList.add(newPrefixMapNamespaceURI);
                }

                // 新しい接頭辞とのマッピング
                instance.putNamespacePrefix(targetNamespace, prefix);
                prefixList.add(prefix);
                namespaceURIList.add(targetNamespace);
            } else {
                // nop.
            }
        }

        // コンポーネントのテーブル情報を更新
        String[] prefixes = prefixList.toArray(new String[prefixList.size()]);
        String[] namespaceURIs = namespaceURIList.toArray(new String[namespaceURIList.size()]);

        // Dispatched on every call that gets past the instance check, even when both arrays are
        // empty. By this point the instance has already been changed directly, without a Command.
        PrefixMapModel prefixModel = new PrefixMapModel();
        prefixModel.setPrefixMaps(namespaceURIs, prefixes);
        getParent().getModelEventManager().dispatchModelEvent(this, prefixModel, PrefixMapModel.PREFIX_MAP_UPDATED);
    }

    /**
     * Returns null because the panel is shown only in the dialog opened by prefixMapSetting.
     */
    public Component getComponent() {
        return null;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Needs prefixPanel, so calling this before init throws a NullPointerException.
        prefixPanel.setEditable(editable);
    }

    /**
     * Rebuilt each time the dialog opens, so newly loaded schemas appear. The order is the
     * instance first, then each schema followed by its linkbases.
     */
    private void updateDocumentCandidates() {
        // Without a taxonomy set the list is not cleared, so the previous candidates stay.
        if (taxonomySet == null) {
            return;
        }

        prefixPanel.removeAllDocumentCandidates();

        if (instance != null) {
            prefixPanel.addDocumentCandidate(instance);
        }

        XBRLDocumentList schemas = XWandUtils.getAllSchemas(taxonomySet);

        for (int i = 0, sz = schemas.size(); i < sz; i++) {
            // Each entry is cast to XMLSchema, so the list must hold only schemas.
            XMLSchema schema = (XMLSchema) schemas.get(i);

            prefixPanel.addDocumentCandidate(schema);

            // リンクベース種別 0～5 を順に走査する
            for (short j = 0; j <= 5; j++) {
                XBRLDocumentList linkbases = schema.getLinkbases(j);

                for (int k = 0, lsz = linkbases.size(); k < lsz; k++) {
                    Linkbase linkbase = (Linkbase) linkbases.get(k);

                    prefixPanel.addDocumentCandidate(linkbase);
                }
            }
        }
    }
}
