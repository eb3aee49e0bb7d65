/*
 * Edits, in one Swing pane, the XLink user resources at the two ends of a relationship link and
 * the other attributes of its arc. dispLink reads the current LinkInformation, turns each end
 * whose ResourceAnchor holds a UserResource into a DOM fragment for a DocumentFragmentPanel, and
 * loads the arc into a UserAttrListEditPanel. Edits flow back through saveChanges, which runs on
 * focus loss, on tree model events or from stopEditing; it compares each panel with the anchor and
 * executes attribute, language and child-node commands as one sequence. Tree listeners are
 * detached whenever the pane itself rewrites the panels, so a reload is not saved back as an edit.
 * Two inner validators check the resources' child nodes and, like the attribute panel, set error
 * icons on the tabs of the cascade view.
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
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrUpdateCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceChildNodesEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserResourceLangEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceAnchorModel;
import com.belnonex.xml.xbrl.taxeditor2.prefix.PrefixMapModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * XLinkユーザリソースエディタペインのクラスです。
 */
public class UserResourceEditorPane2
    extends ALXEditorPaneBase
{
    /**
     * Identifier returned by getId for this pane type.
     */
    public static final String ID = "pane.linkinfo.userresource2";

    /**
     * Root component returned by getComponent; it holds the view-mode bar at NORTH and either
     * panelGrid or tabbedPane at CENTER.
     */
    private JPanel contentPanel;

    /** 親要素のエディタパネル **/
    private DocumentFragmentPanel parentPanel;

    /** 子要素のエディタパネル */
    private DocumentFragmentPanel childPanel;

    /** ユーザ属性リストエディタパネル */
    private UserAttrListEditPanel userAttrPanel;

    /** 親要素のリソースアンカー */
    private ResourceAnchor parentAnchor;

    /** 子要素のリソースアンカー */
    private ResourceAnchor childAnchor;

    /** 親要素のリソース */
    private UserResource parentResource;

    /** 子要素のリソース */
    private UserResource childResource;

    /** ツリーモデルリスナ */
    private TreeModelListener treeModelListener;

    /**
     * Tile layout: three columns in the order parent, arc attributes, child.
     */
    private JPanel panelGrid;
    /**
     * Cascade layout with tabs at the bottom; tabs 0, 1 and 2 hold parent, arc attributes and
     * child, and the validation handlers in registerListeners set icons by these indexes.
     */
    private JTabbedPane tabbedPane;
    /**
     * Tab reselected when switching to cascade; it starts at 2, so the first switch shows the
     * child tab, and it is saved from the tab pane each time the view goes back to tile.
     */
    private int selectedTabIndex = 2;

    /**
     * Validate the parent and child fragment panels; dispLink gives each the UserResource of its
     * end, or null.
     */
    private MyFormValidator parentValidator;
    private MyFormValidator childValidator;

    /**
     * The wrappers that pair each editor with its validation result; these, not the bare editors,
     * are what move between the grid and the tabs.
     */
    private JPanel parentResultPanel;
    private JPanel childResultPanel;
    private JPanel userAttrResultPanel;

    /**
     * Runs once when the class is loaded, so the message keys used below can be resolved.
     */
    static
    {
        // リソースバンドルを登録
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタです。
     */
    public UserResourceEditorPane2()
    {
    }

    @Override
    public String getId()
    {
        return ID;
    }

    /**
     * Returns a new, unbuilt pane; its panels exist only after init has run initComponents.
     */
    @Override
    public EditorCore newInstance()
    {
        return new UserResourceEditorPane2();
    }

    /**
     * Needs init to have run, as all three panels are created there.
     */
    public void repaint()
    {
        parentPanel.repaint();
        childPanel.repaint();
        userAttrPanel.repaint();
    }

    /**
     * Order matters: registerListeners attaches to trees and panels that initComponents must build
     * first.
     */
    @Override
    public void init()
    {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"));

        initComponents();

        // リスナを追加します。
        registerListeners();

        super.init();
    }

    /**
     * Builds the three editors around one auto-complete manager and one prefix editor, wraps them
     * in result panels and starts in tile mode.
     */
    private void initComponents()
    {
        // The owner frame is found from the parent editor's component and passed to the attribute
        // panel.
        final Editor parent = getParent();
        final Frame ownerFrame = SwingUtils.getFrameAncestor(parent.getComponent());

        contentPanel = new JPanel(new BorderLayout());

        panelGrid = new JPanel(new GridLayout(1, 3));
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        AutoCompleteManager autoCompleteManager;
        // An auto-complete manager stored as a property on the parent editor wins; without it the
        // shared instance is used.
        if(parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
            AutoCompleteManagerModel autoCompleteManagerModel = (AutoCompleteManagerModel) parent.getProperty(AutoCompleteManagerModel.TYPE);
            autoCompleteManager = autoCompleteManagerModel.getAutoCompleteManager();
        }
        else {
            autoCompleteManager = AutoCompleteManager.getSharedInstance();
        }

        // 親要素
        parentPanel = new DocumentFragmentPanel(
            MessageCreator.createMessage(
                "xwand.swing.labelResource"), null, autoCompleteManager);

        String parentPanelTitle =
            MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource") + " (" +
            MessageCreator.createMessage("panel.linkp") + ")";
        {
            parentPanel.setBorder(
                SwingUtils.createBoldTitledBorder(parentPanelTitle));
            parentPanel.setPreferredSize(new Dimension(100, 200));
            // Only one root is allowed; createResourceCommand treats the fragment's first child as
            // the resource element.
            parentPanel.setMultiRootEnabled(false);

        }

        // 子要素
        childPanel = new DocumentFragmentPanel(
            MessageCreator.createMessage(
                "xwand.swing.labelResource"), null, autoCompleteManager);

        String childPanelTitle =
            MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource") + " (" +
            MessageCreator.createMessage("panel.linkc") + ")";
        {
            childPanel.setBorder(
                SwingUtils.createBoldTitledBorder(childPanelTitle));
            childPanel.setPreferredSize(new Dimension(100, 200));
            childPanel.setMultiRootEnabled(false);
        }

        userAttrPanel = new UserAttrListEditPanel(ownerFrame, autoCompleteManager);
        {
            String title =
                MessageCreator.createMessage("panel.title.otherAttr") + " (" +
                MessageCreator.createMessage("panel.title.arc") + ")";

            userAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(title));
            userAttrPanel.setPreferredSize(new Dimension(100, 100));
        }

        // The attribute panel is itself a FormValidator (see getUserAttrPanelFormValidator), so
        // its result panel is built without a separate validator.
        parentValidator = new MyFormValidator(parentPanel);
        childValidator = new MyFormValidator(childPanel);

        parentResultPanel = new FormValidationResultPanel(parentPanel, parentValidator);
        childResultPanel = new FormValidationResultPanel(childPanel, childValidator);
        userAttrResultPanel = new FormValidationResultPanel(userAttrPanel);

        // Same order as the tabs in setTabbedView.
        panelGrid.add(parentResultPanel);
        panelGrid.add(userAttrResultPanel);
        panelGrid.add(childResultPanel);

        JPanel viewModePanel = createViewModePanel();

        contentPanel.add(viewModePanel, BorderLayout.NORTH);
        contentPanel.add(panelGrid, BorderLayout.CENTER);

        // One prefix editor shared by all three editors.
        DefaultPrefixEditor prefixEditor = new DefaultPrefixEditor(parent);
        parentPanel.setPrefixEditor(prefixEditor);
        childPanel.setPrefixEditor(prefixEditor);
        userAttrPanel.setPrefixEditor(prefixEditor);
    }

    /**
     * Tile and cascade radio buttons in one ButtonGroup; tile starts selected to match the grid
     * built in initComponents, and one listener serves both by reading only the cascade button's
     * state.
     */
    private JPanel createViewModePanel()
    {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JRadioButton tileMode = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelTile"));
        final JRadioButton cascadeMode = new JRadioButton(MessageCreator.createMessage("xwand.swing.labelCascade"));
        p.add(tileMode);
        p.add(cascadeMode);

        tileMode.setSelected(true);
        ActionListener l = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setTabbedView(cascadeMode.isSelected());
            }
        };

        tileMode.addActionListener(l);
        cascadeMode.addActionListener(l);

        ButtonGroup bg = new ButtonGroup();
        bg.add(tileMode);
        bg.add(cascadeMode);

        return p;
    }

    /**
     * b true switches to cascade, false to tile; clearLayout runs first because a Swing component
     * has only one parent, and the result panels are moved between the grid and the tabs.
     */
    private void setTabbedView(boolean b) {
        if(b) {
            clearLayout();

            String parentPanelTitle =
                MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource") + " (" +
                MessageCreator.createMessage("panel.linkp") + ")";
            tabbedPane.addTab(parentPanelTitle, parentResultPanel);

            String msg = MessageCreator.createMessage("panel.title.otherAttr");
            String key = MessageCreator.createMessage("panel.title.arc");
            String userAttrResultPanelTitle = msg + " (" + key + ")";
            tabbedPane.addTab(userAttrResultPanelTitle, userAttrResultPanel);

            String childPanelTitle =
                MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource") + " (" +
                MessageCreator.createMessage("panel.linkc") + ")";
            tabbedPane.addTab(childPanelTitle, childResultPanel);

            contentPanel.add(tabbedPane, BorderLayout.CENTER);
            // The tabs exist again at this point, so the saved index selects one of the three.
            tabbedPane.setSelectedIndex(selectedTabIndex);
        }
        else {
            // Read before clearLayout, whose removeAll empties the tab pane.
            selectedTabIndex = tabbedPane.getSelectedIndex();

            clearLayout();

            panelGrid.add(parentResultPanel);
            panelGrid.add(userAttrResultPanel);
            panelGrid.add(childResultPanel);
            contentPanel.add(panelGrid, BorderLayout.CENTER);
        }

        // Recomputes the layout after the center child was swapped.
        contentPanel.revalidate();
    }

    /**
     * Detaches both containers from contentPanel and empties them; removing a container that is
     * not a child of contentPanel does nothing, so this works from either view.
     */
    private void clearLayout() {
        contentPanel.remove(panelGrid);
        contentPanel.remove(tabbedPane);

        panelGrid.removeAll();
        tabbedPane.removeAll();
    }

    /**
     * Wires the sources of saveChanges and validation: focus loss on the tree or text area of
     * either fragment panel, attribute events forwarded with the attribute panel as source, and
     * tab icons from the three validators; the tree model listener is only created here and
     * attached later by addTreeListeners.
     */
    private void registerListeners()
    {
        FocusAdapter fa = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                saveChanges();
            }
        };

        parentPanel.getTreePanel().getTree().addFocusListener(fa);
        parentPanel.getTextPanel().getTextArea().addFocusListener(fa);
        childPanel.getTreePanel().getTree().addFocusListener(fa);
        childPanel.getTextPanel().getTextArea().addFocusListener(fa);

        userAttrPanel.addUserAttrListener(new UserAttrListener(){
            public void changed(UserAttrEvent evt) {
                UserResourceEditorPane2.this.changed(userAttrPanel, evt);
            }
            public void added(UserAttrEvent evt) {
                UserResourceEditorPane2.this.added(userAttrPanel, evt);
            }
            public void removed(UserAttrEvent evt) {
                UserResourceEditorPane2.this.removed(userAttrPanel, evt);
            }
        });

        parentValidator.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent event) {
                // Tabs exist only in cascade view; in tile view the count is 0 and no icon is set.
                // Error level 0 is what MyFormValidator fires when validateChildNodes throws, so
                // that shows the error icon and any other level clears it.
                if(tabbedPane.getTabCount() > 0) {
                    Icon icon = (event.getErrorLevel() == 0) ?
                    Icons.ERROR_ICON : null;
                    tabbedPane.setIconAt(0, icon);
                }
            }
        });

        userAttrPanel.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent event) {
                if(tabbedPane.getTabCount() > 1) {
                    Icon icon = (event.getErrorLevel() == 0) ?
                    Icons.ERROR_ICON : null;
                    tabbedPane.setIconAt(1, icon);
                }
            }
        });

        childValidator.addFormValidationHandler(new FormValidationHandler() {
            public void formValidated(FormValidationEvent event) {
                if(tabbedPane.getTabCount() > 2) {
                    Icon icon = (event.getErrorLevel() == 0) ?
                    Icons.ERROR_ICON : null;
                    tabbedPane.setIconAt(2, icon);
                }
            }
        });

        // Any change in a fragment tree's model is saved at once.
        treeModelListener = new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent evt) {
                saveChanges();
            }
            public void treeNodesInserted(TreeModelEvent evt) {
                saveChanges();
            }
            public void treeNodesRemoved(TreeModelEvent evt) {
                saveChanges();
            }

            public void treeStructureChanged(TreeModelEvent evt) {
                saveChanges();
            }
        };
    }

    @Override
    public void initRoleCandidates()
    {}

    /**
     * Clears the pane when there is no link; the fragments are emptied with tree listeners
     * removed, so the clearing is not saved, and the attribute reset runs between
     * pushUserAttrListeners and popUserAttrListeners; attribute editing is then switched off.
     */
    @Override
    protected void initLink()
    {
        removeTreeListeners();
        userAttrPanel.pushUserAttrListeners();
        parentPanel.setDocumentFragment(null);
        childPanel.setDocumentFragment(null);
        userAttrPanel.init();
        userAttrPanel.setEditable(false);
        addTreeListeners();
        userAttrPanel.popUserAttrListeners();

        repaint();
    }

    /**
     * Looks up the tree model on each call instead of caching it, so it attaches to whatever model
     * the tree holds after a fragment was loaded; each call pairs with an earlier
     * removeTreeListeners.
     */
    private void addTreeListeners()
    {
        parentPanel.getTreePanel().getTree().getModel().addTreeModelListener(treeModelListener);
        childPanel.getTreePanel().getTree().getModel().addTreeModelListener(treeModelListener);
    }

    private void removeTreeListeners()
    {
        parentPanel.getTreePanel().getTree().getModel().removeTreeModelListener(treeModelListener);
        childPanel.getTreePanel().getTree().getModel().removeTreeModelListener(treeModelListener);
    }

    /**
     * リンク要素のノードをユーザインターフェースに表示します。
     */
    @Override
    protected void dispLink()
    {
        // Without a link the pane is cleared through initLink.
        final LinkInformation linkInfo = getLinkInformation();

        if(linkInfo == null) {
            initLink();
            return;
        }

        // Loading the fragments below would otherwise fire treeModelListener and write them
        // straight back through saveChanges.
        removeTreeListeners();

        {
            // Both panels get the link's owner document and an empty fragment before any end is
            // loaded.
            parentPanel.setDocument(linkInfo.getOwnerDocument());
            parentPanel.setDocumentFragment(null);
            childPanel.setDocument(linkInfo.getOwnerDocument());
            childPanel.setDocumentFragment(null);

            // Reset so that an end that is not a user resource stays null, which hides its panel
            // and makes saveChanges skip it.
            parentAnchor = null;
            parentResource = null;
            childAnchor = null;
            childResource = null;

            final LinkModel link = linkInfo.getOwnerLinkModel();
            // Only a RelationLinkModel has parent and child ends; any other link model leaves both
            // panels empty and hidden.
            if(link instanceof RelationLinkModel) {
                final RelationLinkModel simpleLink = (RelationLinkModel)link;
                final Anchor anchor1 = simpleLink.getParentRelationLink().getAnchor();
                final Anchor anchor2 = simpleLink.getChildRelationLink().getAnchor();

                if(anchor1 instanceof ResourceAnchor) {
                    final ResourceAnchor resourceAnchor = (ResourceAnchor)anchor1;
                    final Resource resource = resourceAnchor.getResource();
                    if(resource instanceof UserResource) {
                        parentAnchor = resourceAnchor;
                        parentResource = (UserResource)resource;

                        DocumentFragment df = TaxonomyUtils.toDocumentFragment(parentAnchor);
                        parentPanel.setDocumentFragment(df);
                    }
                }

                if(anchor2 instanceof ResourceAnchor) {
                    final ResourceAnchor resourceAnchor = (ResourceAnchor)anchor2;
                    final Resource resource = resourceAnchor.getResource();
                    if(resource instanceof UserResource) {
                        childAnchor = resourceAnchor;
                        childResource = (UserResource)resource;

                        DocumentFragment df = TaxonomyUtils.toDocumentFragment(childAnchor);
                        childPanel.setDocumentFragment(df);
                    }
                }
            }

            // For example, a parent that is a locator to an element and a child that is a user
            // resource show only the child panel.
            parentPanel.setVisible(parentResource != null);
            childPanel.setVisible(childResource != null);

            // A null resource makes validateForms fire a plain event with no error.
            parentValidator.setResource(parentResource);
            childValidator.setResource(childResource);

            setArcToPanel(linkInfo.getArc());

        }

        // Validation runs on the freshly loaded state, before listeners come back and before
        // editability is applied.
        parentValidator.validateForms();
        childValidator.validateForms();

        userAttrPanel.validateForms();

        addTreeListeners();

        updateEditability();

        repaint();
    }

    @Override
    protected void updateRoleCandidates()
    {
        final LinkInformation linkInfo = getLinkInformation();
        if(linkInfo == null) {
            return;
        }
    }

    /**
     * エディタ領域でユーザーに変更を行なわれても良いかどうかの設定をします。
     */
    @Override
    protected void updateEditability()
    {
        // For react link types 4, 5 and 6 the arc attributes are editable only on link information
        // index 0 and only if m_editability allows; for any other type m_editability alone
        // decides. The fragment panels are not changed here.
        final LinkInformation linkInfo = getLinkInformation();
        if(linkInfo == null) {
            return;
        }

        switch(getReactLinkType()) {
        case 4:
        case 5:
        case 6:
            userAttrPanel.setEditable(
                getLinkInformationIndex() == 0 && m_editability.isEditable(linkInfo));
            break;
        default:
            userAttrPanel.setEditable(m_editability.isEditable(linkInfo));
        }
    }

    /**
     * エディタビューの更新を行います。
     */
    @Override
    protected void updateEditorView()
    {
        // The null checks let this run before init has built the panels.
        if(parentPanel != null) {
            parentPanel.setEditorView(m_editorView);
        }

        if(childPanel != null) {
            childPanel.setEditorView(m_editorView);
        }

        if(userAttrPanel != null) {
            userAttrPanel.setEditorView(m_editorView);
        }
    }

    /**
     * 属性パネルのvalueに従って、arc要素の属性テーブルを設定します。
     *
     * @param arc arc要素のノードです。
     */
    protected void setArcToPanel(Arc arc)
    {
        // Uses the base class helper with a null first argument, so only the arc attribute panel
        // is filled.
        setArcToPanel(null, userAttrPanel, arc);
    }

    /**
     * arc要素の属性ノードのテーブルの値を更新します。
     */
    private void refreshArc()
    {
        // Reloads only the arc attributes, leaving the fragment panels as they are; eventOccurred
        // uses it when another source changed this arc.
        final LinkInformation linkInfo = getLinkInformation();
        if(linkInfo == null) {
            return;
        }

        setArcToPanel(linkInfo.getArc());
    }

    @Override
    public Component getComponent()
    {
        return contentPanel;
    }

    @Override
    public FormValidator getParentPanelFormValidator()
    {
        return parentValidator;
    }

    @Override
    public FormValidator getChildPanelFormValidator()
    {
        return childValidator;
    }

    /**
     * The attribute panel serves as its own validator.
     */
    @Override
    public FormValidator getUserAttrPanelFormValidator()
    {
        return userAttrPanel;
    }

    @Override
    public void selectParentTab()
    {
    }

    @Override
    public void selectChildTab()
    {
    }

    /**
     * The branches are tried in order and only the first match runs. The checks on source != this
     * keep this pane's own commands from reloading it; anchors and arcs are compared by identity
     * with the ones shown.
     */
    @Override
    public void eventOccurred(Object source, Model model, ModelEventType eventType)
    {
        super.eventOccurred(source, model, eventType);
        if((model.isModelTypeSupported(ResourceAnchorModel.TYPE)) && (source != this)) {
            final ResourceAnchor anchor = ((ResourceAnchorModel)model).getResourceAnchor();
            if((anchor == parentAnchor) || (anchor == childAnchor)) {
                dispLink();
            }
        }
        else if(model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && (source != this)) {
            final LocatorUserAttrModel locatorUserAttrModel = ((LocatorUserAttrModel)model);
            if(locatorUserAttrModel.getLocatorModel().getLinkInformation() == getLinkInformation()) {
                dispLink();
            }
        }
        else if(eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
            // A rename of a non-abstract element that can substitute for the XLink resource
            // element reloads the pane, whatever its source.
            final ElementDecl elem = ((ElementDeclModel)model).getElementDecl();
            if(!(elem.isAbstract()) &&
                elem.canSubstituteElement("http://www.xbrl.org/2003/XLink", "resource"))
            {
                dispLink();
            }
        }
        else if(model.isModelTypeSupported(ArcUserAttrModel.TYPE) && (source != this)) {
            final Arc arc = ((ArcUserAttrModel)model).getArcModel().getArc();
            final LinkInformation info = getLinkInformation();
            if(info == null) {
                return;
            }
            if(info.getArc() == arc) {
                refreshArc();
            }
        }
        else if(eventType.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
            // After a prefix map update both fragments are validated again, without a reload.
            parentValidator.validateForms();
            childValidator.validateForms();
        }
    }

    @Override
    protected void stopEditing()
    {
        // Fragments are saved first, then the attribute panel commits its pending edit.
        saveChanges();
        userAttrPanel.stopEditing();
    }

    /**
     * 変更内容を保存します。
     */
    private void saveChanges()
    {
        // Both ends go into one sequence executed as a single command; if neither end changed,
        // nothing runs and validation is skipped.
        try {
            DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(
                this, MessageCreator.createMessage(
                    "taxeditor.command.editUserResource"));

            if(parentResource != null) {
                Command parentCmd =
                    createResourceCommand(parentPanel, parentAnchor, parentResource);
                if(parentCmd != null) {
                    seqCmd.addCommand(parentCmd);
                }
            }

            if(childResource != null) {
                Command childCmd =
                    createResourceCommand(childPanel, childAnchor, childResource);
                if(childCmd != null) {
                    seqCmd.addCommand(childCmd);
                }
            }

            if(!seqCmd.isEmpty()) {
                executeCommand(seqCmd);

                parentValidator.validateForms();
                childValidator.validateForms();
            }

        }
        catch(Exception e) {
            // Any failure, such as the TERuntimeException raised for an invalid attribute name, is
            // shown and both panels are reloaded from their anchors, discarding the edit;
            // listeners are detached so the reload is not saved again.
            MessageDialog.showMessageDialog(getComponent(), e.getMessage(),
                JOptionPane.ERROR_MESSAGE);

            removeTreeListeners();
            parentPanel.setDocumentFragment(TaxonomyUtils.toDocumentFragment(parentAnchor));
            childPanel.setDocumentFragment(TaxonomyUtils.toDocumentFragment(childAnchor));
            addTreeListeners();
        }
    }

    /**
     * パネルに表示された情報からリソースに適用するのに適したコマンドを生成します。
     *
     * @param panel リソースのエディタパネル。
     * @param anchor リソースアンカー。
     * @param res ユーザリソース。
     * @return リソースに適用するのに適したコマンド。変更がない場合はnull。
     */
    private Command createResourceCommand(DocumentFragmentPanel panel, ResourceAnchor anchor, UserResource res)
    {
        // Returns null when the panel is empty or matches the anchor's current fragment. Otherwise
        // it builds a sequence of an attribute update (when a link uses the anchor's locator), a
        // language edit (when xml:lang changed) and always a child-node replacement. Example:
        // changing only xml:lang from en to ja builds an attribute command from the other
        // attributes, a language edit to ja, and a child-node edit with the unchanged children.
        DocumentFragment df = TaxonomyUtils.toDocumentFragment(anchor);
        if(panel.getDocumentFragment() != null) {
            if(!XMLUtils.equalsNodes(panel.getDocumentFragment(), df)) {
                DefaultSequenceCommand cmd = new DefaultSequenceCommand(
                    this, MessageCreator.createMessage(
                        "taxeditor.command.editUserResource"));

                UserAttrList userAttrs = TaxonomyUtils.getUserAttrs(anchor);
                // The first child is taken as the resource element.
                Element node0 = (Element)panel.getDocumentFragment().getFirstChild();

                DocumentFragment childDf = XMLUtils.getChildrenAsDocumentFragment((Element)node0);
                String lang = getLanguage(node0);
                NamedNodeMap src = ((Element)node0).getAttributes();

                Command attrCommand = createAttrCommand(anchor.getDefinitionLocator(), userAttrs, src);
                if(attrCommand != null) {
                    cmd.addCommand(attrCommand);
                }

                // getLanguage turns an absent xml:lang into null before it is compared with the
                // resource's language.
                if(!XWandUtils.s_equals2(lang, res.getLanguage())) {
                    cmd.addCommand(new UserResourceLangEditCommand(this, anchor, lang));
                }
                cmd.addCommand(new UserResourceChildNodesEditCommand(this, anchor, childDf));

                return cmd;
            }
        }
        return null;
    }

    /**
     * Uses the first LinkInformation of the locator's owner XLink declaration whose source or
     * destination is this locator; with none it returns null and attributes stay unchanged. Every
     * attribute except xml:lang must be settable and valid for userAttrs, otherwise a
     * TERuntimeException aborts the whole save.
     */
    private Command createAttrCommand(Locator locator, UserAttrList userAttrs, NamedNodeMap src)
    {
        LinkInformation li = null;
        LinkInformationList lis = locator.getOwnerXLinkDecl().getLinkInformationList();
        int n = lis.size();
        for(int i=0; i<n; i++) {
            LinkInformation candidate = lis.get(i);
            if((candidate.getSrcLocator() == locator) ||
               (candidate.getDestLocator() == locator)) {
                li = candidate;
                break;
            }
        }
        if(li == null) {
            return null;
        }

        com.belnonex.xml.xbrl.taxeditor2.model.LinkModel lm = com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(
            li.getOwnerLinkModel());
        LocatorModel locatorModel = new LocatorModel(
            lm, li, locator);

        // Holds UserAttrUpdateCommand.Attr entries in the order the attribute map lists them.
        List attrList = new ArrayList();
          int attrCount = src.getLength();
          for(int i=0; i<attrCount; i++) {
              Attr attr = (Attr)src.item(i);
              String uri = attr.getNamespaceURI();
              String loc = attr.getLocalName();
              String value = attr.getValue();
              // xml:lang は言語として別に扱う
              if("lang".equals(loc) &&
                 "http://www.w3.org/XML/1998/namespace".equals(uri)) {
                  continue;
              }
              if(((UserAttrListImpl)userAttrs).isSettableAttribute(uri, loc) &&
                 ((UserAttrListImpl)userAttrs).isValidAttribute(uri, loc)) {
                  attrList.add(new UserAttrUpdateCommand.Attr(uri, loc, value));
              }
              else {
                  // A namespace u and local name a give the name {u}a; with no namespace only a is
                  // shown.
                  String name = uri != null ? "{" + uri + "}" + loc : loc;
                  throw new TERuntimeException(
                      MessageCreator.createMessage(
                          "msg.invalidAttrName") + " : " + name);
              }
          }

          // The array can be empty when xml:lang is the only attribute.
          UserAttrUpdateCommand.Attr[] attrs = new UserAttrUpdateCommand.Attr[attrList.size()];
          attrList.toArray(attrs);

        return new UserAttrUpdateCommand(this, locatorModel, userAttrs, attrs);
    }

    /**
     * A missing or empty xml:lang is returned as null.
     */
    private String getLanguage(Element node)
    {
        String lang = node.getAttributeNS("http://www.w3.org/XML/1998/namespace", "lang");
        return lang.length() > 0 ? lang : null;
    }

    /**
     * Validates one fragment panel against its UserResource. validateForms fires exactly one event
     * per call: error level 0 with the exception message when validateChildNodes throws, otherwise
     * a plain event, and a plain event too when no resource is set.
     */
    private class MyFormValidator implements FormValidator {
        private List handlers;
        private DocumentFragmentPanel panel;
        private UserResource resource;

        public MyFormValidator(DocumentFragmentPanel panel) {
            this.panel = panel;
        }

        public void setResource(UserResource resource) {
            this.resource = resource;
        }

        /**
         * The handler list is created on first use.
         */
        public void addFormValidationHandler(FormValidationHandler l) {
            if(handlers == null) {
                handlers = new ArrayList(2);
            }
            handlers.add(l);
        }

        public void removeFormValidationHandler(FormValidationHandler l) {
            if(handlers == null) {
                return;
            }
            handlers.remove(l);
        }

        public void validateForms() {
            if(resource != null) {
                try {
                    resource.validateChildNodes();
                }
                catch(Exception ex) {
                    FormValidationEvent event = new FormValidationEvent(
                        panel, 0,
                        ex.getMessage(), panel);

                    fireFormValidated(event);
                    return;
                }
            }
            FormValidationEvent event = new FormValidationEvent(panel);
            fireFormValidated(event);
        }

        /**
         * Handlers are called in the order added; with none registered nothing happens.
         */
        protected void fireFormValidated(FormValidationEvent event) {
            if(handlers == null) {
                return;
            }

            for(int i = 0, n = handlers.size(); i < n; i++) {
                FormValidationHandler h = (FormValidationHandler)handlers.get(i);
                h.formValidated(event);
            }
        }
    }
}
