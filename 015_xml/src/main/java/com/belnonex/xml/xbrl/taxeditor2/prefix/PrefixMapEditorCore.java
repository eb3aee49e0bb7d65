/*
 * Manages the editing of namespace-prefix mappings for the XBRL documents of a taxonomy. It tracks
 * one current document, enables an Edit-menu item to match, and shows a modal OK/Cancel dialog
 * around a shared PrefixMapPanel. When the dialog is accepted, it turns the changes into commands.
 * Setup runs in init in this order: build the panel, read the editability, register the listeners
 * and the function provider, then install the menu. Selection and taxonomy events update
 * currentDocument, falling back to the first target schema when the document is null or not
 * editable. The menu item and PrefixEditFunctionImpl both lead to prefixMapSetting, which fills
 * the panel, shows the dialog and, when it is accepted, runs one update command per changed
 * document through CommandUtils.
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
 * Acts as an editor pane, as a model selection listener and as a model event listener, so one
 * instance both reacts to the host editor and owns the dialog.
 */
public class PrefixMapEditorCore extends AbstractEditorPane implements ModelSelectionListener, ModelEventListener {
    public static final String ID = "core.prefixmap";

    static {
        // Registers the bundle in a static block so that every createMessage key used below, such
        // as the panel title and command name, resolves before any instance exists.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Created once in init and reused by every dialog; its document candidates are rebuilt each
     * time prefixMapSetting runs, so nothing from an earlier dialog is kept.
     */
    private PrefixMapPanel panel = null;
    
    /**
     * Replaced on each editability-changed event with whatever the model returns, which is why
     * most uses check it for null first.
     */
    private TaxonomyEditability editability = null;
    
    private DefaultMenuProvider menuProvider = null;
    private PrefixMapSettingMenuItemInfo settingMenuInfo = null;
    /**
     * The document the menu item acts on; while it is null the menu executor does nothing and the
     * item is disabled.
     */
    private XBRLDocument currentDocument = null;
    
    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new PrefixMapEditorCore();
    }

    /**
     * panel must exist before any dialog opens, and settingMenuInfo is created by initMenu, while
     * updateSettingEnabled, which the listener callbacks call, dereferences it.
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.panel.prefixEditorTitle"));
        
        createPanel();
        initEditability();
        registerListeners();
        initMenu();
    }

    private void createPanel() {
        panel = new PrefixMapPanel();
    }

    private void initEditability() {
        // When the parent editor has no editability model yet, an empty TaxonomyEditability is
        // used instead of null.
        TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel)getParent().getProperty(TaxonomyEditabilityModel.TYPE);
        if (editabilityModel != null) {
            this.editability = editabilityModel.getTaxonomyEditability();
        }
        else {
            // まだモデルがない場合は、空状態とする
            this.editability = new TaxonomyEditability();
        }
    }

    private void registerListeners() {
        Editor editor = getParent();
        editor.getModelSelectionManager().addModelSelectionListener(this);
        editor.getModelEventManager().addModelEventListener(this);
        // Lets other components open this dialog through the function manager by asking for
        // PrefixEditFunction.TYPE.
        editor.getFunctionManager().addFunctionProvider(new PrefixEditFunctionImpl());
    }
    
    private void initMenu() {
        Editor editor = getParent();
        
        menuProvider = new DefaultMenuProvider();
        
        EditMenuInfo editMenuInfo = new EditMenuInfo();
        menuProvider.addMenu(editMenuInfo);
        
        // 名前空間プレフィックスの設定
        settingMenuInfo = new PrefixMapSettingMenuItemInfo();
        editMenuInfo.addChild(settingMenuInfo);
        // The executor checks currentDocument again at click time, because selection events can
        // clear it after the item was enabled.
        settingMenuInfo.setMenuExecutor(
            new MenuExecutor() {
                public void execute(MenuItemInfo item) {
                    if (currentDocument != null) {
                        prefixMapSetting(currentDocument);
                    }
                }
            });
        
        editor.getMenuManager().addMenuProvider(menuProvider);
    }
    
    /**
     * Picks the document to edit. A null active document becomes the first target schema, which
     * may itself be null. A document that is not editable is also replaced by that schema. The
     * menu state is refreshed only when the chosen reference differs from the current one, by
     * identity. For example, selecting a read-only linkbase makes currentDocument the first target
     * schema, and the menu stays enabled only if that schema is editable.
     */
    public void modelSelectionChanged(Object source, Model model) {
        if (model.isModelTypeSupported(XBRLDocumentModel.TYPE)) {
            XBRLDocumentModel doc = (XBRLDocumentModel)model;
            XBRLDocument document = doc.getDocument();
            if (document == null) {
                // アクティブはnullなので、最初のターゲットスキーマを代表とする。
                // ターゲットスキーマが0の場合は、currentDocumentもnullとする。
                if (this.editability != null) {
                    document = this.editability.getFirstTargetSchema();
                }
            }
            else {
                if (this.editability != null) {
                    if (!this.editability.isEditable(document)) {
                        document = this.editability.getFirstTargetSchema();
                    }
                }
            }
            
            if (this.currentDocument != document) {
                this.currentDocument = document;
                updateSettingEnabled(document);
            }
        }
    }
    
    /**
     * A taxonomy load always resets the target to the first target schema. An editability change
     * swaps in the new editability and only moves currentDocument if it is non-null and has become
     * non-editable; a null currentDocument is left as is.
     */
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
            XMLSchema firstTaxonomy = null;
            if (this.editability != null) {
                firstTaxonomy = this.editability.getFirstTargetSchema();
            }
            if (this.currentDocument != firstTaxonomy) {
                this.currentDocument = firstTaxonomy;
                updateSettingEnabled(firstTaxonomy);
            }
        }
        else if (eventType.isEventTypeSupported(TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED)) {
            TaxonomyEditabilityModel m = (TaxonomyEditabilityModel)model;
            this.editability = m.getTaxonomyEditability();

            // 表示情報更新
            if (this.editability != null && this.currentDocument != null && !this.editability.isEditable(this.currentDocument)) {
                // 現在の表示文書が編集不可になったため、代わりの文書を表示。
                this.currentDocument = this.editability.getFirstTargetSchema();
                updateSettingEnabled(this.currentDocument);
            }
        }
    }

    /*-------------------------------------------------*
     * 以下、Viewに関するメソッドの実装
     *-------------------------------------------------*/
    public Component getComponent() {
        // Returns null, so error dialogs from executeCommand are shown with a null parent
        // component.
        return null;
    }

    /**
     * Opens the dialog with no preset mapping row.
     */
    protected boolean prefixMapSetting(XBRLDocument document) {
        return prefixMapSetting(document, null, null);
    }

    /**
     * Fills the panel with the editable candidates of the document's taxonomy set, then selects
     * the document. If it is not among the candidates, setDocument replaces them with that
     * document alone. isAccepted is read right after show returns, so this relies on the dialog
     * having closed by then. getRootWindow must be a Frame for the cast to succeed.
     */
    protected boolean prefixMapSetting(XBRLDocument document, String namespace, String prefix) {
        // テーブルモデルの設定
        updateDocumentCandidates(XWandUtils.getRelatedTaxonomySet(document));
        panel.setDocument(document);

        // プレフィックスマップの追加
        if (namespace != null || prefix != null) {
            // The panel ignores the request when the URI or the prefix is already mapped, and
            // fills in a generated default for whichever value is null.
            panel.addPrefixMap(namespace, prefix);
        }

        // ダイアログの表示
        OKCancelDialog dlg = new OKCancelDialog((Frame)getRootWindow(), getDisplayName(), panel);
        dlg.setResizable(true);
        dlg.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Cancels any cell edit still in progress when the window is closed, so typed
                    // text is not committed to the table model.
                    panel.cancelEditing();
                }
            });
        dlg.pack();
        SwingUtils.centeringComponent(dlg);
        dlg.show();

        // キャンセル／更新の判定
        if (dlg.isAccepted()) {
            return executePrefixUpdate();
        }

        return false;
    }

    /**
     * Lists candidates in order: each schema of the taxonomy set, then its linkbases for types 0
     * through 5. Only the ones the current editability accepts are added. With a null editability,
     * nothing is added.
     */
    private void updateDocumentCandidates(TaxonomySet taxonomySet) {
        panel.removeAllDocumentCandidates();
        XBRLDocumentList xbrls = XWandUtils.getAllSchemas(taxonomySet);
        int cnt = xbrls.size();
        for (int i = 0; i < cnt; i++) {
            XMLSchema schema = (XMLSchema) xbrls.get(i);
            if (this.editability != null && this.editability.isEditable(schema)) {
                panel.addDocumentCandidate(schema);
            }
            for (short type = 0; type <= 5; type++) {
                XBRLDocumentList linkbases = schema.getLinkbases(type);
                int lbCnt = linkbases.size();
                for (int j = 0; j < lbCnt; j++) { 
                    Linkbase linkbase = (Linkbase) linkbases.get(j);
                    if (this.editability != null && this.editability.isEditable(linkbase)) {
                        panel.addDocumentCandidate(linkbase);
                    }
                }
            }
        }        
    }
    
    private void updateSettingEnabled(XBRLDocument document) {
        // 設定元XBRLが存在しない場合は無効にする。また、編集可能な文書ではない場合も無効に。
        settingMenuInfo.setEnabled(document != null && this.editability != null && this.editability.isEditable(document));
    }

    /**
     * Any exception from the command framework becomes an error message dialog and a false result,
     * so callers see a failure only as false.
     */
    protected boolean executeCommand(Command command) {
        try {
            return CommandUtils.executeCommand(getParent(), command);
        }
        catch (Exception ex) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }

    /**
     * Builds one update command per candidate document whose mapping changed. With no changes it
     * returns false without executing anything. With exactly one command it runs that command
     * directly instead of the sequence wrapper, for example when three candidates exist and only
     * one was edited.
     */
    private boolean executePrefixUpdate() {
        // コマンドの構築
        DefaultSequenceCommand command = new
                         DefaultSequenceCommand(
                           this,
                           MessageCreator.createMessage("taxeditor.command.updatePrefixes"));
        List docList = panel.getDocumentCandidates();
        int cnt = docList.size();
        for (int i = 0; i < cnt; i++) {
            XBRLDocument doc = (XBRLDocument) docList.get(i);
            Command cmd = createUpdateCommand(doc);
            if (cmd != null) {
                command.addCommand(cmd);
            }
        }

        // コマンドの実行
        if (command.getCommandCount() > 0) {
            if (command.getCommandCount() == 1) {
                return executeCommand(command.getCommand(0));
            }
            return executeCommand(command);
        }

        return false;
    }
    
    /**
     * Computes the difference between the table rows and the document's declared namespaces. For
     * example, with a document holding A→a and B→b and table rows A→a and C→c: A is unchanged and
     * skipped, C has no current prefix and is added as (C, c), and B, which is missing from the
     * table, is added as (B, null). The order of the null-prefix entries follows HashSet iteration
     * and is unspecified. It returns null when nothing differs.
     */
    private Command createUpdateCommand(XBRLDocument document) {
        // 新しく設定されるマップ情報をもとに、対象ドキュメント
        // で利用している名前空間とマッチングさせる必要がある
        // そのため、XBRLDocumentから名前空間情報を取得して照合する。

        Set uris = new HashSet();
        for (Enumeration e = document.getNamespaceURIs(); e.hasMoreElements();) {
            uris.add(e.nextElement());
        }
        
        // 更新対象のprefix-namespaceURIリストを生成する。
        // 現在のXBRLDocumentの名前空間/プレフィックスマップと
        // 一致するものは除外する。
        List namespaceList = new ArrayList();
        List prefixList = new ArrayList();  
        int cnt = panel.getPrefixCount(document);
        for (int i = 0; i < cnt; i++) {
            String uri = panel.getNamespaceURI(document, i);
            // Removing every URI that appears in the table leaves in uris only the namespaces the
            // user removed from the table.
            uris.remove(uri);

            String prefix = panel.getPrefix(document, i);
            String currentPrefix = document.getNamespacePrefix(uri);

            if (currentPrefix == null || !currentPrefix.equals(prefix)) {
                namespaceList.add(uri);
                prefixList.add(prefix);
            }
        }
        for (Iterator i = uris.iterator(); i.hasNext();) {
            namespaceList.add(i.next());
            prefixList.add(null);
        }
        String[] namespaceURIs = (String[]) namespaceList.toArray(new String[namespaceList.size()]);
        String[] prefixes = (String[]) prefixList.toArray(new String[prefixList.size()]);

        return (namespaceURIs.length > 0)
               ? new UpdatePrefixMapCommand( // コマンドの作成
                   this,
                   document,
                   namespaceURIs,
                   prefixes,
                   editability
                 )
               : null;
    }
    
    public void repaint() {
    }
    
    /**
     * Exposes prefixMapSetting through the function manager. getFunction and
     * isFunctionTypeSupported compare the type by identity, so only PrefixEditFunction.TYPE
     * returns this object.
     */
    private class PrefixEditFunctionImpl implements PrefixEditFunction, FunctionProvider  {
        public boolean edit(XBRLDocument document) {
            return prefixMapSetting(document);
        }

        public boolean edit(XBRLDocument document, String namespaceURI, String prefix) {
            return prefixMapSetting(document, namespaceURI, prefix);
        }

        public Object getFunction(FunctionType functionType) {
            if (functionType == PrefixEditFunction.TYPE)
                return this;
            else
                return null;
        }

        public boolean isFunctionTypeSupported(FunctionType functionType) {
            return (functionType == PrefixEditFunction.TYPE);
        }
    }
}
