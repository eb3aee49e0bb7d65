package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.w3c.dom.DocumentFragment;

/**
 * A class representing an editor pane for editing document fragments to edit 
 * child nodes of the user resource.
 * It will be used to edit the ResourceAnchor of the IsolatedLink.
 * 
 * @see UserResource
 * 
 */
public class IsolatedUserResourceEditorPane extends ALXEditorPaneBase {
    /**
     * Identifier of this class. ("pane.isolinkinfo.isouserresource")
     */
    public static final String ID = "pane.isolinkinfo.isouserresource";

    /**
     * Component 
     */
    private JPanel m_panel;    

    private DocumentFragmentPanel m_cDocFragPanel; 
    private ResourceAnchor m_cResourceAnchor;
    private UserResource m_cUserResource;
    
    private javax.swing.event.TreeModelListener m_treeModelListener;
    
    private MyFormValidator m_cValidator;

    /**
     * Constructor.
     * Generates a new isolated user resource editor pane for editing child nodes.
     */
    public IsolatedUserResourceEditorPane() {
        super();
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance () {
        return new IsolatedUserResourceEditorPane();
    }
                                          
    /**
     * Re-displays document fragments.
     */
    public void repaint(){
        // Needs init() to have run first, since the fragment panel is created in initComponents().
        m_cDocFragPanel.repaint();
    }
    
    /**
     * Initializes the entire screen.
     * Sets the display name, creates the components and sets up the listeners.
     */
    public void init() {
        this.setDisplayName(MessageCreator.createMessage( "taxeditor.pane.linkInfoEditorUserResource" ));
        initComponents();
        initListeners();

        // The base initialisation runs last, so the panel, validator and listener objects already
        // exist when it runs.
        super.init();
    }
    
    /**
     * Helper method for initializing the layout and such.
     */
    private void initComponents() {
        // 自動補完マネージャは Editor のプロパティから入手。
        Editor editor = this.getParent();
        
        m_panel = new JPanel(new BorderLayout());  
        
        // ドキュメント断片コンポーネントを作成して配置。
        AutoCompleteManager manager;
        // Uses the editor's own completion manager if it has one; otherwise falls back to the
        // shared instance.
        if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
            manager = ((AutoCompleteManagerModel)
                editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
        } else {
            manager = AutoCompleteManager.getSharedInstance();
        }
        m_cDocFragPanel = new DocumentFragmentPanel(MessageCreator.createMessage("xwand.swing.labelResource"), null, manager); 
        m_cDocFragPanel.setBorder( SwingUtils.createBoldTitledBorder( MessageCreator.createMessage( "taxeditor.pane.linkInfoEditorUserResource" )));
        m_cDocFragPanel.setPreferredSize(new Dimension(100, 200));
        // Only one root node is allowed, matching the one user resource shown per anchor.
        m_cDocFragPanel.setMultiRootEnabled(false);      // 複数ルートを禁止する。

        // バリデータ生成。
        m_cValidator = new MyFormValidator(m_cDocFragPanel);
        // The result panel wraps the fragment panel, so validation messages appear next to the
        // edited content.
        JPanel m_cValidationPanel = new FormValidationResultPanel(m_cDocFragPanel, m_cValidator);
        m_cValidationPanel.add(m_cDocFragPanel, BorderLayout.CENTER);  
        
        m_panel.add(m_cValidationPanel, BorderLayout.NORTH);
        
        // プレフィクスエディタ（PrefixEditFunction）呼び出し設定
        m_cDocFragPanel.setPrefixEditor(new PrefixEditor() {
            // The prefix function is looked up on the first edit, not at construction. While the
            // lookup returns null, every edit retries it and returns false. Once found, it is
            // cached.
            private PrefixEditor m_prefixEditor = null;

            public boolean edit(XBRLDocument resource) {
                updatePrefixEditor();
                if (m_prefixEditor != null) {
                    return m_prefixEditor.edit(resource);
                } else {
                    return false;
                }
            }

            public boolean edit(XBRLDocument resource, String prefix, String namespaceURI) {
                updatePrefixEditor();
                if (m_prefixEditor != null) {
                    return m_prefixEditor.edit(resource, prefix, namespaceURI);
                } else {
                    return false;
                }
            }

            private void updatePrefixEditor() {
                if (m_prefixEditor == null) {
                    m_prefixEditor = getPrefixEditFunction();
                }
            }
        });
    }

    private void initListeners() {
        // ツリーノードとテキストエリアのフォーカス喪失時に updateChildNodes を呼ぶ。
        ChildNodesFocusListener childNodesFocusListener = new ChildNodesFocusListener(this);
        // The tree and the text area are the two places the fragment is edited, so losing focus in
        // either one triggers an update.
        m_cDocFragPanel.getTreePanel().getTree().addFocusListener(childNodesFocusListener);
        m_cDocFragPanel.getTextPanel().getTextArea().addFocusListener(childNodesFocusListener);

        // ツリーモデルが更新された場合も updateChildNodes を呼ぶ。
        m_treeModelListener = new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                updateChildNodes();
            }
            public void treeNodesInserted(TreeModelEvent e) {
                updateChildNodes();
            }
            public void treeNodesRemoved(TreeModelEvent e) {
                updateChildNodes();
            }
            public void treeStructureChanged(TreeModelEvent e) {
                updateChildNodes();
            }
        };
    }
    
    /**
     * Initializes the role candidates.
     * The isolated resource does not have a role, so it does nothing.
     */
    public void initRoleCandidates() {
        // ない。
    }
    
    /**
     * Returns the prefix editor function.
     */
    private PrefixEditFunction getPrefixEditFunction() {
        return (PrefixEditFunction) this.getParent().getFunctionManager().findFunction(PrefixEditFunction.TYPE);
    }
       
    /**
     * Initializes the link. Clears the document fragment so that no link is being edited.
     */
    protected void initLink() {
        // The listener is detached while the fragment is replaced in code, so the replacement does
        // not count as a user edit. The calls must stay paired so the listener is never registered
        // twice.
        disableTreeModelListener();
        m_cDocFragPanel.setDocumentFragment((DocumentFragment)null);      // 断片を外す。
        enableTreeModelListener();
        this.repaint();
    }

    /**
     * Enables tree model listeners.
     */ 
    private void enableTreeModelListener() {
        m_cDocFragPanel.getTreePanel().getTree().getModel().addTreeModelListener(m_treeModelListener);
    }

    private void disableTreeModelListener() {
        m_cDocFragPanel.getTreePanel().getTree().getModel().removeTreeModelListener(m_treeModelListener);
    }

    /**
     * Shows the link being edited. If there is no isolated link information, the link is initialized.
     */
    protected void dispLink() {
    	
        IsolatedLinkInformation linkInformation = this.getIsolatedLinkInformation();    // link information getting.
        if (linkInformation == null) {
            // initLink() does its own detach and reattach, so returning before the detach below
            // keeps the calls balanced.
            this.initLink();
            return;
        }

        // 開始。
        disableTreeModelListener();
        
        // 一旦初期化。
        m_cDocFragPanel.setDocument(linkInformation.getOwnerDocument());
        // All state is cleared before the anchor is examined. An anchor that is not a user
        // resource then leaves no stale fragment, anchor or resource behind.
        m_cDocFragPanel.setDocumentFragment((DocumentFragment)null);
        m_cResourceAnchor = null;
        m_cUserResource = null;

        // 該当リソースノードを取り出す。
        Anchor anchor = linkInformation.getAnchor();
        // Only a ResourceAnchor whose resource is a UserResource is shown. Any other anchor leaves
        // both fields null.
        if (anchor instanceof ResourceAnchor) {
            ResourceAnchor cResourceAnchor = (ResourceAnchor) anchor;
            Resource resource = cResourceAnchor.getResource();
            if (resource instanceof UserResource) {
                m_cResourceAnchor = cResourceAnchor;
                m_cUserResource = (UserResource) resource;
                
                // ドキュメント断片に変換して表示。
                DocumentFragment fragment = TaxonomyUtils.toDocumentFragment(m_cResourceAnchor);
                m_cDocFragPanel.setDocumentFragment(fragment);
            } 
        } 

        // バリデータ更新。
        m_cDocFragPanel.setVisible(m_cUserResource != null);
        // The resource must be set before validating, or the previous link's resource would be
        // checked.
        m_cValidator.setUserResource(m_cUserResource);
        m_cValidator.validateForms();
        
        // Reattached only after the new fragment is in place, so that loading it does not fire
        // updateChildNodes().
        enableTreeModelListener();
        
        // 編集可能状態更新。
        this.updateEditability();
        this.repaint();
    }

    /**
     * Updates type of role. There is nothing any role in the isolated user resource pane, so it does nothing. 
     */
    protected void updateRoleCandidates() {
        IsolatedLinkInformation isoLinkInformation = this.getIsolatedLinkInformation();
        if (isoLinkInformation == null) {
            return;
        }
    }

    /**
     * Updates editability.
     */ 
    protected void updateEditability() {
        IsolatedLinkInformation isoLinkInformation = getIsolatedLinkInformation();
        if (isoLinkInformation == null) {
            return;
        }
    }

    /**
     * Updates the view type for strings.
     */
    protected void updateEditorView() {
        if (m_cDocFragPanel != null) {
            // The null check covers calls made before init() has created the panel.
            m_cDocFragPanel.setEditorView(m_editorView);
        }
    }

    /**
     * Returns the component for display area for the editor.
     * 
     * @return the originating component
     */
    public Component getComponent() {
        return m_panel;
    }
    
    /**
     * Returns the validator of the document fragment panel.
     * 
     * @return the FormValidator
     */
    public FormValidator getChildPanelFormValidator() {
        return m_cValidator;
    }
    
    /**
     * Event handler.
     * If the changed model is the ResourceAnchorModel of the displayed resource anchor,
     * or a LocatorUserAttrModel of the displayed link, the link is displayed again.
     * If the prefix map was updated, the forms are validated again.
     */
    public void eventOccurred(Object source, Model model, ModelEventType event) {
        super.eventOccurred(source, model, event);

        // Events raised by this pane itself are ignored. The anchor is compared by identity, so
        // only the exact instance being shown triggers a redisplay.
        if (model.isModelTypeSupported(ResourceAnchorModel.TYPE) && source != this) {
            // ひな型-リンク変更による変更通知。
            ResourceAnchorModel anchorModel = (ResourceAnchorModel) model;
            if (anchorModel.getResourceAnchor() == m_cResourceAnchor) {
                dispLink();
            }
        
        } else if (model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && source != this) {
            // ロケータ属性追加／属性値変更／削除による変更通知。
            LocatorUserAttrModel locatorUserAttrModel = (LocatorUserAttrModel) model;
            // Redisplays only when the locator belongs to the same link information object as this
            // pane.
            if (locatorUserAttrModel.getLocatorModel().getLinkInformation() == this.getLinkInformation()) {
                dispLink();
            }

        } else {
            // The prefix map check runs only when neither model type above matched. Prefixes can
            // change whether the child nodes validate.
            if (event.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
                 // プレフィクスマップの変更： バリデーション処理。
                  m_cValidator.validateForms();
            }        
        }
    }
    
    /**
     * Event called by the framework that this pane should stop editing.
     * Calls updateChildNodes().
     */
    protected void stopEditing() {
        updateChildNodes();
    }

    /**
     * Called when the child nodes may have been edited. Does nothing.
     */
    final void updateChildNodes(){
    }
    
    /**
     * Inner class. Validator form.
     */
    private class MyFormValidator implements FormValidator {
        // private fields 
        private List handlers;
        private DocumentFragmentPanel m_panel;
        private UserResource m_userResource;
        
        /**
         * Which is the only constructor.
         * 
         * @param panel This panel being validated.
         */
        public MyFormValidator(DocumentFragmentPanel panel) {
            this.m_panel = panel;
        }
        
        /**
         * Setting methods.
         * Set up the user resource to validate.
         * 
         * @param userResource the user resource to validate
         */
        public void setUserResource(UserResource userResource) {
            this.m_userResource = userResource;
        }
      
        /**
         * Add an event handler validation after each form field.
         * @param handler a event handler
         */
        public void addFormValidationHandler(FormValidationHandler handler) {
            if (handlers == null) {
                // The list is created on the first registration. Until then, notifying and
                // removing do nothing.
                handlers = new ArrayList(2);
            }
            handlers.add(handler);
        }

        /**
         * Remove the event handler validation after each form field.
         * @param handler a event handler
         */
        public void removeFormValidationHandler(FormValidationHandler handler) {
            if (handlers == null) {
                return;
            }
            handlers.remove(handler);
        }
        
        /**
         * Execute the validation.
         * If validating the child nodes throws, an event with the error message is notified;
         * otherwise an event without errors is notified.
         */
        public void validateForms() {
            if (m_userResource != null) {
                try {
                    m_userResource.validateChildNodes();
                } catch (Exception ex) {
                    // Reports error code 0 with the exception's message. The return stops the
                    // no-error event below from also being sent, so each validation produces
                    // exactly one event.
                    notifyValidationResult(new FormValidationEvent(m_panel, 0, ex.getMessage(), m_panel));
                    return;
                }
            }
            // Also sent when there is no user resource, which clears any earlier error shown.
            notifyValidationResult(new FormValidationEvent(m_panel));
        }
        
        /**
         * Notification of the verification result.
         * Calls the "formValidated" method of the handlers registered
         * with addFormValidationHandler(FormValidationHandler).
         * @param event validation event
         */
        protected void notifyValidationResult(FormValidationEvent event) {
            if (handlers != null) {
                // The size is read once, so a handler added during dispatch is not called in this
                // round.
                final int size = handlers.size();
                for (int i = 0; i < size; i++) {
                    FormValidationHandler handler = (FormValidationHandler) handlers.get(i);
                    handler.formValidated(event);
                }
            }
        }
    }
}
