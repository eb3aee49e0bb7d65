/*
 * Shows and edits the user resources at the parent and child ends of the current relationship
 * link, one end per tab, each in a document fragment panel. dispLink turns each end's resource
 * anchor into a DOM fragment, loads it into its panel and validates it. When a panel loses focus,
 * its tree changes or editing stops, updateChildNodes compares each panel with the model and runs
 * commands that update the resource's attributes, xml:lang and child nodes. The tree model
 * listener is detached whenever the pane loads fragments itself, so its own loads are never taken
 * for user edits. Model events from other sources make the pane redisplay or revalidate.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.swing.form.FormValidationResultPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.docfrag.DocumentFragmentPanel;
import com.belnonex.xml.xbrl.swing.xwand.prefix.PrefixEditor;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrUpdateCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceChildNodesEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.function.PrefixEditFunction;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Parent-side state uses the m_p prefix and child-side state the m_c prefix; the two sets are
 * filled together by dispLink and read together by updateChildNodes.
 */
public class UserResourceEditorPane extends ALXEditorPaneBase {
    
    /* message resource */
    static {
        // Registered once at class load, before any instance calls MessageCreator.createMessage,
        // so the message keys this pane uses can be resolved.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    
    /**
     * Identifier returned by getId for this pane type.
     */
    public static final String ID = "pane.linkinfo.userresource";
    
    private JPanel m_panel;
    private DocumentFragmentPanel m_pDocFragPanel;
    private DocumentFragmentPanel m_cDocFragPanel;
    /**
     * Parent-end anchor, non-null only while the parent end of the displayed link is a resource
     * anchor holding a UserResource; reset by every dispLink call.
     */
    private ResourceAnchor m_pResourceAnchor;
    private ResourceAnchor m_cResourceAnchor;
    /**
     * Non-null exactly when the parent tab is visible and editable; updateChildNodes skips the
     * parent side while it is null.
     */
    private UserResource m_pUserResource;
    private UserResource m_cUserResource;
    /**
     * Created in initListeners but attached only through enableTreeModelListener, so it can be
     * detached during programmatic fragment loads.
     */
    private TreeModelListener m_treeModelListener;
    private JTabbedPane m_tabPanel;
    /**
     * Validator for tab index 0 (parent); m_cValidator owns tab index 1 (child).
     */
    private MyFormValidator m_pValidator;
    private MyFormValidator m_cValidator;
    
    //--------------------------------------------------------------------------
    // ID
    //--------------------------------------------------------------------------
    public String getId() {
        return ID;
    }
    
    public EditorCore newInstance() {
        // Returns a bare instance; its panels and listeners exist only after init has run.
        return new UserResourceEditorPane();
    }
    
    public void repaint() {
        // Dereferences both panels, so it must not be called before initComponents.
        m_pDocFragPanel.repaint();
        m_cDocFragPanel.repaint();
    }
    
    //--------------------------------------------------------------------------
    // init
    //--------------------------------------------------------------------------
    
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"));
        
        // initListeners reads the panels' trees and text areas, so the components must be created
        // first.
        initComponents();
        initListeners();
        
        super.init();
    }
    
    private void initComponents() {
        Editor editor = getParent();
        
        m_panel = new JPanel(new BorderLayout());
        m_tabPanel = new JTabbedPane(JTabbedPane.BOTTOM);
        
        // Both panels share one auto-complete manager: the editor's own one if the editor carries
        // an AutoCompleteManagerModel property, otherwise the shared instance.
        AutoCompleteManager autoCompleteManager; {
            if (editor.getProperty(AutoCompleteManagerModel.TYPE) != null) {
                AutoCompleteManagerModel model =
                    (AutoCompleteManagerModel)editor.getProperty(
                        AutoCompleteManagerModel.TYPE);
                autoCompleteManager =  model.getAutoCompleteManager();
            }else {
                autoCompleteManager = AutoCompleteManager.getSharedInstance();
            }
        }
        
        m_pDocFragPanel = new DocumentFragmentPanel(
            MessageCreator.createMessage("xwand.swing.labelResource"),
            null,
            autoCompleteManager);
        
        m_pDocFragPanel.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")));
        m_pDocFragPanel.setPreferredSize(new Dimension(100, 200));
        // Single root only, because updateChildNodes_sub takes the fragment's first child as the
        // resource's root element.
        m_pDocFragPanel.setMultiRootEnabled(false);
        
        m_cDocFragPanel = new DocumentFragmentPanel(
            MessageCreator.createMessage("xwand.swing.labelResource"),
            null,
            autoCompleteManager);
        
        m_cDocFragPanel.setBorder(SwingUtils.createBoldTitledBorder(
            MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")));
        m_cDocFragPanel.setPreferredSize(new Dimension(100, 200));
        m_cDocFragPanel.setMultiRootEnabled(false);
        
        // The tab indices passed here must match the order of the addTab calls below, since each
        // validator sets the error icon on the tab at its index.
        m_pValidator = new MyFormValidator(m_pDocFragPanel, 0);
        m_cValidator = new MyFormValidator(m_cDocFragPanel, 1);
        
        FormValidationResultPanel parentPanel = new FormValidationResultPanel(
            m_pDocFragPanel, m_pValidator);
        
        FormValidationResultPanel childPanel = new FormValidationResultPanel(
            m_cDocFragPanel, m_cValidator);
        
        String tabTitle;
        
        tabTitle  = new StringBuffer()
        .append(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"))
        .append(" (")
        .append(MessageCreator.createMessage("panel.locp"))
        .append(")")
        .toString();
        // Parent tab is added first (index 0) and the child tab second (index 1); selectParentTab
        // and selectChildTab rely on this order.
        m_tabPanel.addTab(tabTitle, parentPanel);
        
        tabTitle  = new StringBuffer()
        .append(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"))
        .append(" (")
        .append(MessageCreator.createMessage("panel.locc"))
        .append(")")
        .toString();
        m_tabPanel.addTab(tabTitle, childPanel);
        
        // The child tab is shown first when the pane opens.
        m_tabPanel.setSelectedComponent(childPanel);
        
        m_panel.add(m_tabPanel, BorderLayout.NORTH);
        
        // A single delegating prefix editor serves both panels; it looks up the editor's
        // PrefixEditFunction at the first edit call rather than during construction.
        PrefixEditor prefixEditor = new PrefixEditor() {
            private PrefixEditor m_prefixEditor = null;
            
            public boolean edit(XBRLDocument doc) {
                updatePrefixEditor();
                if (m_prefixEditor != null) {
                    // Returns false without editing when no PrefixEditFunction is registered.
                    return m_prefixEditor.edit(doc);
                } else {
                    return false;
                }
            }
            
            public boolean edit(XBRLDocument doc, String nsPrefix, String nsURI) {
                updatePrefixEditor();
                if (m_prefixEditor != null) {
                    return m_prefixEditor.edit(doc, nsPrefix, nsURI);
                } else {
                    return false;
                }
            }
            
            // The lookup is repeated on every call until a function is found; after that the found
            // function is reused.
            private void updatePrefixEditor() {
                if (m_prefixEditor == null) {
                    m_prefixEditor = getPrefixEditFunction();
                }
            }
        } ;
        
        m_pDocFragPanel.setPrefixEditor(prefixEditor);
        m_cDocFragPanel.setPrefixEditor(prefixEditor);
    }
    
    private void initListeners() {
        // Losing focus in either panel's tree or text area commits that panel's edits to the
        // model.
        FocusAdapter focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                updateChildNodes();
            }
        };
        
        m_pDocFragPanel.getTreePanel().getTree().addFocusListener(focusListener);
        m_pDocFragPanel.getTextPanel().getTextArea().addFocusListener(focusListener);
        
        m_cDocFragPanel.getTreePanel().getTree().addFocusListener(focusListener);
        m_cDocFragPanel.getTextPanel().getTextArea().addFocusListener(focusListener);
        
        // Every tree change (node edit, insert, remove or restructure) triggers the same full
        // comparison in updateChildNodes.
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
    
    public void initRoleCandidates() {
    }
    
    private PrefixEditFunction getPrefixEditFunction() {
        Editor editor = getParent();
        return (PrefixEditFunction)editor.getFunctionManager().findFunction(PrefixEditFunction.TYPE);
    }
    
    //--------------------------------------------------------------------------
    // initLink/dispLink
    //--------------------------------------------------------------------------
    
    protected void initLink() {
        // Emptying the panels with the listener detached keeps the clearing from being treated as
        // an edit of the resources.
        disableTreeModelListener();
        m_pDocFragPanel.setDocumentFragment(null);
        m_cDocFragPanel.setDocumentFragment(null);
        enableTreeModelListener();
        
        repaint();
    }
    
    /**
     * Calls are paired with disableTreeModelListener in this class, bracketing each programmatic
     * setDocumentFragment call.
     */
    private void enableTreeModelListener() {
        m_pDocFragPanel.getTreePanel().getTree().getModel().addTreeModelListener(m_treeModelListener);
        m_cDocFragPanel.getTreePanel().getTree().getModel().addTreeModelListener(m_treeModelListener);
    }
    
    private void disableTreeModelListener() {
        m_pDocFragPanel.getTreePanel().getTree().getModel().removeTreeModelListener(m_treeModelListener);
        m_cDocFragPanel.getTreePanel().getTree().getModel().removeTreeModelListener(m_treeModelListener);
    }
    
    protected void dispLink() {
        // 親linkinfoが存在することの確認
        LinkInformation linkInformation = getLinkInformation();
        // No link selected: both panels are just cleared and the anchor fields keep their previous
        // values.
        if (linkInformation == null) {
            initLink();
            return;
        }
        
        disableTreeModelListener();
        
        // document fragmentの初期化
        m_pDocFragPanel.setDocument(linkInformation.getOwnerDocument());
        m_pDocFragPanel.setDocumentFragment(null);
        m_cDocFragPanel.setDocument(linkInformation.getOwnerDocument());
        m_cDocFragPanel.setDocumentFragment(null);
        
        // Cleared so that an end which is not a user resource is never edited through a stale
        // anchor from the previously shown link.
        m_pResourceAnchor = null;
        m_pUserResource   = null;
        m_cResourceAnchor = null;
        m_cUserResource   = null;
        
        LinkModel linkModel = linkInformation.getOwnerLinkModel();
        // Only relationship links have parent and child ends; for any other link model both sides
        // stay null and both panels are hidden.
        if (linkModel instanceof RelationLinkModel) {
            RelationLinkModel relLinkModel = (RelationLinkModel)linkModel;
            Anchor pAnchor = relLinkModel.getParentRelationLink().getAnchor();
            Anchor cAnchor = relLinkModel.getChildRelationLink().getAnchor();
            
            // A parent end is shown only when its anchor is a ResourceAnchor whose resource is a
            // UserResource; any other anchor or resource type leaves that side empty.
            if (pAnchor instanceof ResourceAnchor) {
                ResourceAnchor resourceAnchor = (ResourceAnchor)pAnchor;
                Resource resource = resourceAnchor.getResource();
                if (resource instanceof UserResource) {
                    m_pResourceAnchor = resourceAnchor;
                    m_pUserResource   = (UserResource)resource;
                    
                    DocumentFragment docFrag = TaxonomyUtils.toDocumentFragment(m_pResourceAnchor);
                    
                    m_pDocFragPanel.setDocumentFragment(docFrag);
                }
            }
            
            if (cAnchor instanceof ResourceAnchor) {
                ResourceAnchor resourceAnchor = (ResourceAnchor)cAnchor;
                Resource resource = resourceAnchor.getResource();
                if (resource instanceof UserResource) {
                    m_cResourceAnchor = resourceAnchor;
                    m_cUserResource   = (UserResource)resource;
                    
                    DocumentFragment docFrag =
                        TaxonomyUtils.toDocumentFragment(m_cResourceAnchor);
                    
                    m_cDocFragPanel.setDocumentFragment(docFrag);
                }
            }
        }
        
        // Hides the panel of any end without a user resource; its tab stays in place.
        m_pDocFragPanel.setVisible(m_pUserResource != null);
        m_cDocFragPanel.setVisible(m_cUserResource != null);
        
        // A null resource makes that validator report success without validating anything.
        m_pValidator.setUserResource(m_pUserResource);
        m_cValidator.setUserResource(m_cUserResource);
        
        // Refreshes the tab error icons for the newly loaded resources before editing starts.
        m_pValidator.validateForms();
        m_cValidator.validateForms();
        
        // Re-attached only after both fragments are loaded, so loading them causes no edit
        // commands.
        enableTreeModelListener();
        updateEditability();
        repaint();
    }
    
    protected void updateRoleCandidates() {
        if (getLinkInformation() == null) {
            return;
        }
    }
    
    protected void updateEditability() {
        if (getLinkInformation() == null) {
            return;
        }
    }
    
    protected void updateEditorView() {
        // Guarded because the editor view may be set before initComponents has created the panels.
        if (m_pDocFragPanel != null) {
            m_pDocFragPanel.setEditorView(m_editorView);
        }
        
        if (m_cDocFragPanel != null) {
            m_cDocFragPanel.setEditorView(m_editorView);
        }
    }
    
    //--------------------------------------------------------------------------
    // getComponent
    //--------------------------------------------------------------------------
    public Component getComponent() {
        return m_panel;
    }
    
    //--------------------------------------------------------------------------
    // getPanelFormValidator
    //--------------------------------------------------------------------------
    public FormValidator getParentPanelFormValidator() {
        return m_pValidator;
    }
    
    public FormValidator getChildPanelFormValidator() {
        return m_cValidator;
    }
    
    public void selectParentTab() {
        // Index 0 is the parent tab, given the addTab order in initComponents.
        m_tabPanel.setSelectedIndex(0);
    }
    
    public void selectChildTab() {
        m_tabPanel.setSelectedIndex(1);
    }
    
    //--------------------------------------------------------------------------
    // eventOccurred
    //--------------------------------------------------------------------------
    public void eventOccurred(Object source, Model model,
    ModelEventType eventType) {
        // Events raised by this pane itself are skipped by the first two branches, since the
        // panels already show those edits; the last two branches ignore the source.
        super.eventOccurred(source, model, eventType);
        
        if (model.isModelTypeSupported(ResourceAnchorModel.TYPE) && source != this) {
            ResourceAnchorModel resourceAnchorModel = (ResourceAnchorModel)model;
            
            ResourceAnchor resourceAnchor = resourceAnchorModel.getResourceAnchor();
            // Compared by identity, so only changes to the anchors currently shown cause a reload.
            if (resourceAnchor == m_pResourceAnchor || resourceAnchor == m_cResourceAnchor) {
                dispLink();
            }
        } else if (model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && source != this) {
            LocatorUserAttrModel locatorUserAttrModel = (LocatorUserAttrModel)model;
            // Redisplays when user attributes change on a locator of the link information this
            // pane shows.
            if (locatorUserAttrModel.getLocatorModel().getLinkInformation() == getLinkInformation()) {
                dispLink();
            }
        } else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
            ElementDecl elementDecl = ((ElementDeclModel)model).getElementDecl();
            
            if (!elementDecl.isAbstract() &&
            elementDecl.canSubstituteElement("http://www.xbrl.org/2003/XLink",
            "resource")) {
                dispLink();
            }
        } else if (eventType.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
            m_pValidator.validateForms();
            m_cValidator.validateForms();
        }
    }
    
    //--------------------------------------------------------------------------
    // updateChildNodes / updateChildNodes subs
    //--------------------------------------------------------------------------
    protected void stopEditing() {
        // Commits any pending panel edits before editing stops.
        updateChildNodes();
    }
    
    /**
     * Gathers the commands for both ends into one sequence command and executes it only if at
     * least one end changed, then revalidates both sides. On any exception, such as
     * TERuntimeException for an invalid attribute name, the message is shown and both panels are
     * reloaded from the model with the listener detached, which discards the rejected edits.
     */
    final void updateChildNodes() {
        try {
            DefaultSequenceCommand sequenceCommand = new DefaultSequenceCommand(
                this,
                MessageCreator.createMessage("taxeditor.command.editUserResource"));
            
            // Ends without a user resource are skipped, since their panels are hidden and hold no
            // fragment of their own.
            if (m_pUserResource != null) {
                Command parentCommand = updateChildNodes_sub(m_pDocFragPanel, m_pResourceAnchor, m_pUserResource);
                if (parentCommand != null) sequenceCommand.addCommand(parentCommand);
            }
            
            if (m_cUserResource != null) {
                Command childCommand = updateChildNodes_sub(m_cDocFragPanel, m_cResourceAnchor, m_cUserResource);
                if (childCommand != null) sequenceCommand.addCommand(childCommand);
            }
            
            if ( ! sequenceCommand.isEmpty()) {
                executeCommand(sequenceCommand);
                
                m_pValidator.validateForms();
                m_cValidator.validateForms();
            }
        } catch (Exception e) {
            MessageDialog.showMessageDialog(getComponent(),
                e.getMessage(), JOptionPane.ERROR_MESSAGE);
            
            disableTreeModelListener();
            
            // Reloading from the anchors restores what the model holds, because the failed command
            // was not executed.
            m_pDocFragPanel.setDocumentFragment(TaxonomyUtils.toDocumentFragment(m_pResourceAnchor));
            m_cDocFragPanel.setDocumentFragment(TaxonomyUtils.toDocumentFragment(m_cResourceAnchor));
            
            enableTreeModelListener();
        }
    }
    
    /**
     * Returns null when the panel is empty or its fragment equals the one built from the model by
     * XMLUtils.equalsNodes; otherwise returns a sequence of, in order, an attribute update (when
     * the locator's link is found), an xml:lang change (only when it differs) and a replacement of
     * the child nodes, which is always included. For example, a panel root with xml:lang="en",
     * attribute foo="1" and text "x", against a resource whose language is "ja", yields an
     * attribute update holding only foo, a language edit to "en", and a child-node edit with "x".
     */
    private Command updateChildNodes_sub(
    DocumentFragmentPanel panel,
    ResourceAnchor resourceAnchor,
    UserResource resource) {
        // ユーザリソースの子要素更新（＋リソースの属性更新）
        DocumentFragment docFrag = TaxonomyUtils.toDocumentFragment(resourceAnchor);
        
        if (panel.getDocumentFragment() != null) {
            if (!XMLUtils.equalsNodes(panel.getDocumentFragment(), docFrag)) {
                DefaultSequenceCommand resourceCommand = new DefaultSequenceCommand(
                    this,
                    MessageCreator.createMessage("taxeditor.command.editUserResource"));
                
                // Read from the model before any command is built, and passed to the attribute
                // command as its list to update.
                UserAttrList orgUserAttrList = TaxonomyUtils.getUserAttrs(resourceAnchor);
                
                // The cast assumes the single root is an element; multi-root is disabled on both
                // panels.
                Element rootElement = (Element)panel.getDocumentFragment().getFirstChild();
                
                DocumentFragment newChildNodes =
                    XMLUtils.getChildrenAsDocumentFragment(rootElement);
                
                // An absent or empty xml:lang gives null, which then differs from any set language
                // and produces a language edit.
                String lang = getLanguage(rootElement);
                NamedNodeMap rootAttrs = rootElement.getAttributes();
                
                Command attrCommand = getUserAttrUpdateCommand(
                    resourceAnchor.getDefinitionLocator(),
                    orgUserAttrList,
                    rootAttrs);
                
                if (attrCommand != null) {
                    resourceCommand.addCommand(attrCommand);
                }
                
                if (!XWandUtils.s_equals2(lang, resource.getLanguage())) {
                    Command langCommand = new UserResourceLangEditCommand(
                        this,
                        resourceAnchor,
                        lang);
                    
                    resourceCommand.addCommand(langCommand);
                }
                
                Command commandResource = new UserResourceChildNodesEditCommand(
                    this,
                    resourceAnchor,
                    newChildNodes);
                
                resourceCommand.addCommand(commandResource);
                
                return resourceCommand;
            }
        }
        
        return null;
    }
    
    /**
     * Finds the first link information in the locator's XLink declaration whose source or
     * destination is this exact locator, and returns null, so no attribute update, when there is
     * none. Every root attribute except xml:lang is checked as settable and valid by the
     * UserAttrListImpl cast; the first that fails throws TERuntimeException. When the link is
     * found a command is always returned, even with an empty attribute array if the root carries
     * only xml:lang.
     */
    private Command getUserAttrUpdateCommand(
    Locator locator,
    UserAttrList userAttrList,
    NamedNodeMap attrList) {
        LinkInformation linkInformation = null;
        
        LinkInformationList linkInformationList
            = locator.getOwnerXLinkDecl().getLinkInformationList();
        for (int i = 0; i < linkInformationList.size(); i++) {
            LinkInformation item = linkInformationList.get(i);
            if (item.getSrcLocator() == locator || item.getDestLocator() == locator) {
                linkInformation = item;
                break;
            }
        }
        if (linkInformation == null) {
            return null;
        }
        
        com.belnonex.xml.xbrl.taxeditor2.model.LinkModel linkModel =
            com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(
                linkInformation.getOwnerLinkModel());
        // The locator model ties the command to this locator within its link, built from the
        // taxeditor2 LinkModel wrapper.
        LocatorModel locatorModel = new LocatorModel(
            linkModel,
            linkInformation,
            locator);
        
        List attrItems = new ArrayList();
        for (int i = 0, n = attrList.getLength(); i < n; i++) {
            Attr attr = (Attr)attrList.item(i);
            String attrURI = attr.getNamespaceURI();
            String attrLocalName = attr.getLocalName();
            String attrValue = attr.getValue();
            if ("lang".equals(attrLocalName) &&
            "http://www.w3.org/XML/1998/namespace".equals(attrURI)) {
                // @xml:langはコマンドに渡さない
            } else {
                // validator
                if (((UserAttrListImpl)userAttrList).isSettableAttribute(attrURI, attrLocalName) &&
                ((UserAttrListImpl)userAttrList).isValidAttribute(attrURI, attrLocalName)) {
                    // ok
                } else {
                    //-------------------------
                    // エラー
                    //-------------------------
                    String attrName = (attrURI != null) ?
                    (new StringBuffer()
                    .append("{")
                    .append(attrURI)
                    .append("}")
                    .append(attrLocalName)
                    .toString()) :
                        attrLocalName;
                    
                    throw new TERuntimeException(
                        MessageCreator.createMessage("msg.invalidAttrName") +
                        " : " + attrName
                        );
                }
                
                // Reached only for attributes that passed both checks.
                attrItems.add(new UserAttrUpdateCommand.Attr(attrURI, attrLocalName, attrValue));
            }
        }
        
        UserAttrUpdateCommand.Attr[] attrs = new UserAttrUpdateCommand.Attr[attrItems.size()];
        attrItems.toArray(attrs);
        
        UserAttrUpdateCommand command = new UserAttrUpdateCommand(
            this,
            locatorModel,
            userAttrList,
            attrs);
        
        return command;
    }
    
    private String getLanguage(Element rootElement) {
        // getAttributeNS returns an empty string rather than null when the attribute is absent, so
        // that case and an explicit empty value both become null.
        String lang = rootElement.getAttributeNS(
            "http://www.w3.org/XML/1998/namespace", "lang");
        return (lang.length() > 0) ? lang : null;
    }
    
    //--------------------------------------------------------------------------
    // inner class
    //
    // リソースのchildNode部を対象としたform validationを行う
    //--------------------------------------------------------------------------
    private class MyFormValidator implements FormValidator {
        /**
         * Created on the first handler registration; stays null until then, which notify and
         * remove both allow for.
         */
        private List handlers;
        private DocumentFragmentPanel m_panel;
        private UserResource m_userResource;
        /**
         * Tab whose icon reflects this validator's result; 0 for parent, 1 for child.
         */
        private int m_tabIndex;
        
        public MyFormValidator(final DocumentFragmentPanel panel, final int tabIndex) {
            m_panel= panel;
            m_tabIndex = tabIndex;
        }
        
        public void setUserResource(final UserResource userResource) {
            m_userResource = userResource;
        }
        
        public void addFormValidationHandler(FormValidationHandler handler) {
            if (handlers == null) handlers = new ArrayList(2);
            handlers.add(handler);
        }
        
        public void removeFormValidationHandler(FormValidationHandler handler) {
            if (handlers == null) return;
            handlers.remove(handler);
        }
        
        public void validateForms() {
            if (m_userResource != null) {
                try {
                    // Any exception here means validation failed; its message becomes the error
                    // text.
                    m_userResource.validateChildNodes();
                    
                } catch (Exception e) {
                    // Error level 0 marks a failure; the return skips the success event that
                    // follows.
                    notifyValidationResult(
                        new FormValidationEvent(
                        m_panel,
                        0,
                        e.getMessage(),
                        m_panel)
                        );
                    return;
                }
            }
            
            // Sent both after successful validation and when no resource is set.
            notifyValidationResult(new FormValidationEvent(m_panel));
        }
        
        protected void notifyValidationResult(FormValidationEvent event) {
            if (handlers != null) {
                // Handlers are notified in registration order.
                for (int i = 0, n = handlers.size(); i < n; ++i) {
                    ((FormValidationHandler)handlers.get(i)).formValidated(event);
                }
            }
            // Guards against results sent before the tabs are added, since the validators are
            // created before the addTab calls.
            if (m_tabIndex < m_tabPanel.getTabCount()) {
                // Level 0 is the level validateForms uses for failures, so it sets the error icon
                // and any other level clears it.
                boolean hasError= event.getErrorLevel() == 0;
                m_tabPanel.setIconAt(m_tabIndex,
                hasError? Icons.ERROR_ICON : null);
            }
        }
    }
}
