/*
 * Shows the user-defined resources at the two ends of a relation link in two document-fragment
 * panels on separate tabs, and turns the user's edits back into undoable commands. dispLink reads
 * the link's from and to anchors, loads each UserResource as a fragment into its panel and
 * revalidates. Focus loss in either panel, or any change to a panel's tree model, calls
 * applyEdits, which compares each panel with its anchor's current content and runs one combined
 * command for the differences. The anchor and resource fields are the shared state: dispLink sets
 * them and applyEdits reads them. The tree listener is detached whenever code reloads the panels,
 * so that a reload is not taken for an edit.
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

public class UserResourceEditorPane
    extends ALXEditorPaneBase
{
    /**
     *	エディタ ID を表す定数です.
     */
    public static final String ID = "pane.linkinfo.userresource";

    static {
        // マルチロケール対応
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Holds only the tab pane, placed at the north of a BorderLayout; getComponent returns it as
     * the pane's view.
     */
    private JPanel mainPanel;
    private DocumentFragmentPanel parentPanel;
    private DocumentFragmentPanel childPanel;
    /**
     * Anchors and resources of the link's from end (parent) and to end (child). A pair stays null
     * when that end is not a UserResource, and a null resource makes applyEdits skip that side.
     */
    private ResourceAnchor parentAnchor;
    private ResourceAnchor childAnchor;
    private UserResource parentResource;
    private UserResource childResource;
    /**
     * Created in registerListeners but attached to the tree models only by addTreeListeners; one
     * instance serves both panels, so removal by identity undoes both registrations.
     */
    private TreeModelListener treeListener;

    /**
     * Tab 0 holds the parent panel and tab 1 the child panel; selectParentTab, selectChildTab and
     * each validator's tabIndex rely on that order.
     */
    private JTabbedPane tabbedPane;

    /**
     * Each validator checks one panel's resource and marks that panel's tab with an error icon.
     */
    private MyFormValidator parentValidator;
    private MyFormValidator childValidator;

    public UserResourceEditorPane() {
        super();
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new UserResourceEditorPane();
    }

    public void repaint() {
        parentPanel.repaint();
        childPanel.repaint();
    }

    /**
     *  初期化を行います.
     */
    public void init() {
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"));
        // Panels must exist before registerListeners attaches focus listeners to their tree and
        // text area.
        buildPanels();
        registerListeners();
        super.init();
    }

    /**
     *  GUI 部品を構築します.
     */
    private void buildPanels() {
        Editor parent = getParent();

        mainPanel = new JPanel(new BorderLayout());

        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

        //// 自動補完
        AutoCompleteManager autoCompleteManager;
        // Uses the auto-complete manager from the parent editor's AutoCompleteManagerModel
        // property when one is set, otherwise the shared instance; both panels use the one chosen
        // here.
        if (parent.getProperty(AutoCompleteManagerModel.TYPE) != null) {
            autoCompleteManager = ((AutoCompleteManagerModel)parent.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
        } else {
            autoCompleteManager = AutoCompleteManager.getSharedInstance();
        }

        // 開始要素
        parentPanel = new DocumentFragmentPanel(MessageCreator.createMessage("xwand.swing.labelResource"),
                                                null, autoCompleteManager);
        parentPanel.setBorder(
            SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"))
        );
        parentPanel.setPreferredSize(new Dimension(100, 200));
        // Both panels are set to single-root mode; buildChildCommand later reads only the
        // fragment's first child as the resource element.
        parentPanel.setMultiRootEnabled(false);

        // 終了要素
        childPanel = new DocumentFragmentPanel(MessageCreator.createMessage("xwand.swing.labelResource"),
                                               null, autoCompleteManager);
        childPanel.setBorder(
            SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource"))
        );
        childPanel.setPreferredSize(new Dimension(100, 200));
        childPanel.setMultiRootEnabled(false);

        // validation
        parentValidator = new MyFormValidator(parentPanel, 0);
        childValidator = new MyFormValidator(childPanel, 1);

        // validation
        FormValidationResultPanel parentResultPanel
                                    = new FormValidationResultPanel(parentPanel, parentValidator);
        FormValidationResultPanel childResultPanel
                                    = new FormValidationResultPanel(childPanel, childValidator);

        // The order of these two addTab calls fixes the indexes 0 and 1 used by the validators and
        // the tab-selection methods.
        tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")
                            + " (" + MessageCreator.createMessage("") + ")",
                          parentResultPanel);
        tabbedPane.addTab(MessageCreator.createMessage("taxeditor.pane.linkInfoEditorUserResource")
                            + " (" + MessageCreator.createMessage("panel.locc") + ")",
                          childResultPanel);

        // The child tab is the one shown first.
        tabbedPane.setSelectedComponent(childResultPanel);

        mainPanel.add(tabbedPane, BorderLayout.NORTH);

        // One delegating PrefixEditor shared by both panels. It looks up PrefixEditFunction on
        // first use rather than while the panels are built, and returns false, meaning no edit,
        // while no such function is found.
        PrefixEditor prefixEditor = new PrefixEditor() {
            private PrefixEditor delegate = null;

            public boolean edit(XBRLDocument document) {
                resolveDelegate();
                if (delegate != null) {
                    return delegate.edit(document);
                } else {
                    return false;
                }
            }

            public boolean edit(XBRLDocument document,
                    String prefix, String namespaceURI) {
                resolveDelegate();
                if (delegate != null) {
                    return delegate.edit(document, prefix, namespaceURI);
                } else {
                    return false;
                }
            }

            private void resolveDelegate() {
                // prefix 編集機能の存在確認を遅延させる.
                if (delegate == null) {
                    delegate = getPrefixEditFunction();
                }
            }
        };
        // prefix エディタを設定
        parentPanel.setPrefixEditor(prefixEditor);
        childPanel.setPrefixEditor(prefixEditor);
    }

    /**
     *  リスナの登録を行います.
     */
    private void registerListeners() {
        // 編集通知
        FocusAdapter focusListener = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                applyEdits();
            }
        };
        parentPanel.getTreePanel().getTree().addFocusListener(focusListener);
        parentPanel.getTextPanel().getTextArea().addFocusListener(focusListener);
        childPanel.getTreePanel().getTree().addFocusListener(focusListener);
        childPanel.getTextPanel().getTextArea().addFocusListener(focusListener);

        // 変更通知
        treeListener = new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                applyEdits();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                applyEdits();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                applyEdits();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                applyEdits();
            }
        };
    }

    /**
     *  @see com.belnonex.xml.xbrl.taxeditor2.pane.ALXEditorPaneBase#initRoleCandidates()
     */
    public void initRoleCandidates() {
    }

    /**
     *  prefix 編集を行う Function を取得します.
     *  @return  prefix 編集 Function
     */
    private PrefixEditFunction getPrefixEditFunction() {
        // A null result leaves the delegating prefix editor returning false.
        return (PrefixEditFunction)getParent()
                        .getFunctionManager()
                        .findFunction(PrefixEditFunction.TYPE);
    }

    /**
     *  リンク情報の初期化を行います.
     */
    protected void initLink() {
        // Listeners are detached around clearing the panels so that emptying them does not run
        // applyEdits.
        removeTreeListeners();
        parentPanel.setDocumentFragment(null);
        childPanel.setDocumentFragment(null);
        addTreeListeners();
        repaint();
    }

    /**
     *  このビューが持つツリーパネル (ドキュメントフラグメントパネル) の
     *  ツリーに TreeModelListener を登録します.
     */
    private void addTreeListeners() {
        // The model is fetched anew on each call, so the listener attaches to whatever model the
        // tree holds after a reload; removeTreeListeners must run before a reload so the old
        // registration is undone.
        parentPanel.getTreePanel().getTree().getModel().addTreeModelListener(treeListener);
        childPanel.getTreePanel().getTree().getModel().addTreeModelListener(treeListener);
    }

    /**
     *  このビューが持つツリーパネル (ドキュメントフラグメントパネル) の
     *  ツリーに TreeModelListener の登録を解除します.
     */
    private void removeTreeListeners() {
        parentPanel.getTreePanel().getTree().getModel().removeTreeModelListener(treeListener);
        childPanel.getTreePanel().getTree().getModel().removeTreeModelListener(treeListener);
    }

    /**
     *  リンク情報の表示を更新します.
     */
    protected void dispLink() {
        // With no link information the panels are cleared instead of filled.
        LinkInformation linkInfo = getLinkInformation();
        if (linkInfo == null) {
            initLink();
            return;
        }

        // Detached while the panels are refilled so that loading does not run applyEdits; they are
        // reattached near the end of this method.
        removeTreeListeners();

        parentPanel.setDocument(linkInfo.getOwnerDocument());
        parentPanel.setDocumentFragment(null);
        childPanel.setDocument(linkInfo.getOwnerDocument());
        childPanel.setDocumentFragment(null);

        // Cleared first so that a link whose ends are not user resources leaves both sides null,
        // hides both panels and makes applyEdits skip them.
        parentAnchor = null;
        parentResource = null;
        childAnchor = null;
        childResource = null;

        //// XlinkModel からリソースノードを取得して保持
        LinkModel linkModel = linkInfo.getOwnerLinkModel();

        // リレーションリンクのみ対応
        if (linkModel instanceof RelationLinkModel) {
            RelationLinkModel model = (RelationLinkModel)linkModel;
            Anchor fromAnchor = model.getParentRelationLink()
                                    .getAnchor();
            Anchor toAnchor = model.getChildRelationLink()
                                    .getAnchor();

            // The from anchor becomes the parent side only when it is a ResourceAnchor whose
            // resource is a UserResource; any other anchor or resource type leaves that side null.
            if (fromAnchor instanceof ResourceAnchor) {
                ResourceAnchor resAnchor = (ResourceAnchor)fromAnchor;
                Resource resource = resAnchor.getResource();
                if (resource instanceof UserResource) {
                    parentAnchor = resAnchor;
                    parentResource = (UserResource)resource;
                    DocumentFragment resNode =
                        TaxonomyUtils.toDocumentFragment(parentAnchor);
                    parentPanel.setDocumentFragment(resNode);
                }
            }

            if (toAnchor instanceof ResourceAnchor) {
                ResourceAnchor resAnchor = (ResourceAnchor)toAnchor;
                Resource resource = resAnchor.getResource();
                if (resource instanceof UserResource) {
                    childAnchor = resAnchor;
                    childResource = (UserResource)resource;
                    DocumentFragment resNode =
                        TaxonomyUtils.toDocumentFragment(childAnchor);
                    childPanel.setDocumentFragment(resNode);
                }
            }
        }

        // A panel is shown only when its end of the link is a user resource.
        parentPanel.setVisible((parentResource != null));
        childPanel.setVisible((childResource != null));

        // A null resource makes that validator skip the child-node check.
        parentValidator.setResource(parentResource);
        childValidator.setResource(childResource);

        // validate
        parentValidator.validateForms();
        childValidator.validateForms();

        addTreeListeners();

        updateEditability();

        repaint();
    }

    /**
     *  ロールの候補表示を更新します.
     */
    protected void updateRoleCandidates() {
        if (getLinkInformation() == null)
            return;
    }

    /**
     *  編集可否表示を更新します.
     */
    protected void updateEditability() {
        if (getLinkInformation() == null)
            return;
    }

    /**
     *  ビューを更新します.
     */
    protected void updateEditorView() {
        // The null checks allow this to run before init has built the panels.
        if (parentPanel != null) parentPanel.setEditorView(m_editorView);
        if (childPanel != null) childPanel.setEditorView(m_editorView);
    }

    /**
     *  view のコンポーネントを返します.
     */
    public Component getComponent() {
        return mainPanel;
    }

    /**
     *  @see com.belnonex.xml.xbrl.taxeditor2.pane.ALXEditorPaneBase#getParentPanelFormValidator()
     */
    public FormValidator getParentPanelFormValidator() {
        return parentValidator;
    }

    /**
     *  @see com.belnonex.xml.xbrl.taxeditor2.pane.ALXEditorPaneBase#getChildPanelFormValidator()
     */
    public FormValidator getChildPanelFormValidator() {
        return childValidator;
    }

    /**
     *  タブペインの「開始要素」タブを選択します.
     */
    public void selectParentTab() {
        tabbedPane.setSelectedIndex(0);
    }

    /**
     *  タブペインの「終了要素」タブを選択します.
     */
    public void selectChildTab() {
        tabbedPane.setSelectedIndex(1);
    }

    public void eventOccurred(Object source, Model model,
                              ModelEventType type) {
        super.eventOccurred(source, model, type);

        // リソースが変更された場合の処理
        if (model.isModelTypeSupported(ResourceAnchorModel.TYPE) && source != this) {
            ResourceAnchor resourceAnchor = ((ResourceAnchorModel)model)
                                                   .getResourceAnchor();
            if (resourceAnchor == parentAnchor
            || resourceAnchor == childAnchor) {
                dispLink();
            }

        // ユーザ属性が変更された場合の処理
        } else if (model.isModelTypeSupported(LocatorUserAttrModel.TYPE) && source != this) {
            // Reloads when the changed user attribute belongs to a locator of the link this pane
            // shows, since those attributes appear on the element in each panel.
            LocatorUserAttrModel userAttrModel = (LocatorUserAttrModel)model;
            if (userAttrModel.getLocatorModel()
                    .getLinkInformation()
                    == getLinkInformation()) {
                dispLink();
            }

        // 要素名が変わった可能性(=リソース候補)
        } else if (type.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
            ElementDeclModel elemModel = (ElementDeclModel)model;
            ElementDecl decl = elemModel.getElementDecl();
            // abstract な要素を弾く
            if (!decl.isAbstract()
            // リソースと代替可能な要素のみ許可
            && decl.canSubstituteElement("", "resource")) {
                dispLink();
            }

        // prefix リストが変わった
        } else if (type.isEventTypeSupported(PrefixMapModel.PREFIX_MAP_UPDATED)) {
            parentValidator.validateForms();
            childValidator.validateForms();
        }

    }

    /**
     *  編集状態を解除します.
     */
    protected void stopEditing() {
        applyEdits();
    }

    /**
     *  編集を適用します.
     */
    private void applyEdits() {
        try {
            // One outer command groups the changes of both sides so they execute together as a
            // single step.
            DefaultSequenceCommand cmd
                = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editUserResource"));

            // 開始要素について
            if (parentResource != null) {
                Command parentCmd
                    = buildChildCommand(parentPanel, parentAnchor, parentResource);
                if (parentCmd != null) cmd.addCommand(parentCmd);
            }

            // 終了要素について
            if (childResource != null) {
                Command childCmd
                    = buildChildCommand(childPanel, childAnchor, childResource);
                if (childCmd != null) cmd.addCommand(childCmd);
            }

            // 開始要素と終了要素のいずれにも変更を加えない場合は何もしない
            if (cmd.isEmpty())
                return;

            executeCommand(cmd);

            // validation
            parentValidator.validateForms();
            childValidator.validateForms();

        } catch (Exception ex) {
            // エラーメッセージの表示
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                                            JOptionPane.ERROR_MESSAGE);
            // 編集された内容が不正な場合は元の内容を表示し直す
            removeTreeListeners();
            parentPanel.setDocumentFragment(TaxonomyUtils.toDocumentFragment(parentAnchor));
            childPanel.setDocumentFragment(TaxonomyUtils.toDocumentFragment(childAnchor));
            addTreeListeners();
        }
    }

    /**
     *  開始要素/終了要素の変更があった場合に編集コマンドを構築します.
     *  @param linkPanel 編集入力が行われている DocumentFragmentPanel
     *  @param anchor 編集されたアンカー
     *  @param resource 編集されたリソース
     *  @return 発行が必要な Command, 無い場合は null
     */
    private Command buildChildCommand(DocumentFragmentPanel linkPanel, ResourceAnchor anchor,
                                      UserResource resource) {
        // A command is built only when the panel holds a fragment that differs node for node from
        // the anchor's current fragment; otherwise null tells applyEdits to add nothing for this
        // side.
        DocumentFragment oldResNode = TaxonomyUtils.toDocumentFragment(anchor);
        if (linkPanel.getDocumentFragment() != null
                && !XMLUtils.equalsNodes(linkPanel.getDocumentFragment(), oldResNode)) {
            // 更新
            DefaultSequenceCommand cmd
                    = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editUserResource"));

            // アンカーのユーザ属性一覧を取得
            UserAttrList userAttrList = TaxonomyUtils.getUserAttrs(anchor);

            // ドキュメントフラグメントからエレメントノードを得る
            Element newElement = (Element)linkPanel.getDocumentFragment()
                                        .getFirstChild();

            // リソースの子ノードを得る
            DocumentFragment childNodes
                = XMLUtils.getChildrenAsDocumentFragment(newElement);

            // リソースに指定された xml:lang 属性を得る
            String newLang = getLangAttribute(newElement);

            // ユーザ属性を得る
            NamedNodeMap newAttrMap = newElement.getAttributes();

            // Attributes are applied through the anchor's definition locator; a null result, when
            // no link uses that locator, just leaves out the attribute step.
            Command attrCmd = buildAttrCommand(anchor.getDefinitionLocator(),
                                               userAttrList, newAttrMap);
            if (attrCmd != null) {
                cmd.addCommand(attrCmd);
            }

            // 言語が異なるならコマンドを追加
            if (!XWandUtils.s_equals2(newLang, resource.getLanguage())) {
                cmd.addCommand(new UserResourceLangEditCommand(this, anchor, newLang));
            }
            // 子ノードの更新コマンドを追加
            cmd.addCommand(new UserResourceChildNodesEditCommand(this, anchor, childNodes));
            return cmd;
        }
        return null;
    }

    /**
     *  ユーザ属性に変更を加えるコマンドを作成する
     *  @param locator 対象のロケータ
     *  @param userAttrList 対象のロケータに属するユーザ属性一覧
     *  @param newAttrMap 新しく適用する属性情報
     *  @return ユーザ属性適用コマンド
     */
    private Command buildAttrCommand(Locator locator, UserAttrList userAttrList,
                                     NamedNodeMap newAttrMap) {
        LinkInformation targetLink = null;

        // Finds the first link information of the locator's owning XLink declaration that uses
        // this exact locator as source or destination; that link is needed to build the
        // LocatorModel the update command acts on.
        LinkInformationList linkInfoList = locator.getOwnerXLinkDecl()
                                                  .getLinkInformationList();
        int infoCount = linkInfoList.size();
        for (int i = 0; i < infoCount; i++) {
            LinkInformation info = linkInfoList.get(i);
            if (info.getSrcLocator() == locator
            || info.getDestLocator() == locator) {
                targetLink = info;
                break;
            }
        }

        // No matching link means no attribute command; the caller still adds the language and
        // child-node steps.
        if (targetLink == null)
            return null;

        com.belnonex.xml.xbrl.taxeditor2.model.LinkModel linkModel =
            com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(targetLink.getOwnerLinkModel());

        LocatorModel locatorModel = new LocatorModel(linkModel, targetLink, locator);

        // 属性リスト
        List attrList = new ArrayList();

        // Every attribute on the edited element except xml:lang becomes one entry, so the array
        // built below is the complete new attribute set handed to UserAttrUpdateCommand.
        int attrLen = newAttrMap.getLength();
        for (int i = 0; i < attrLen; i++) {
            Attr attr = (Attr)newAttrMap.item(i);
            String namespaceUri = attr.getNamespaceURI();
            String attrName = attr.getLocalName();
            String attrValue = attr.getValue();

            //// xml:lang 属性は変更しない.
            if ("lang".equals(attrName)
            && "http://www.w3.org/XML/1998/namespace".equals(namespaceUri))
                continue;

            // An attribute the list reports as not settable or not valid aborts the whole command.
            // The message names it as {namespace}local, or as the bare local name without a
            // namespace; for example code in namespace urn:a gives {urn:a}code.
            if (!((UserAttrListImpl)userAttrList).isSettableAttribute(namespaceUri, attrName)
            || !((UserAttrListImpl)userAttrList).isValidAttribute(namespaceUri, attrName)) {
                String attrStr = (namespaceUri!=null) ? "{"+namespaceUri+"}"+attrName : attrName;
                throw new TERuntimeException(MessageCreator.createMessage("msg.invalidAttrName")
                                           + " : " + attrStr);
            }

            attrList.add(new UserAttrUpdateCommand.Attr(namespaceUri, attrName, attrValue));
        }

        // 属性変更コマンド作成
        UserAttrUpdateCommand.Attr[] attrs = new UserAttrUpdateCommand.Attr[attrList.size()];
        attrList.toArray(attrs);
        return new UserAttrUpdateCommand(this, locatorModel, userAttrList, attrs);
    }

    /**
     *  要素に指定された xml:lang 属性値を取得します.
     *  @param element 要素
     *  @return 言語コード、指定されていなければ null
     */
    private String getLangAttribute(Element element) {
        // DOM getAttributeNS returns an empty string for an absent attribute; absent and empty
        // values both become null, so a missing language compares the same way in
        // buildChildCommand.
        String ret = element.getAttributeNS("http://www.w3.org/XML/1998/namespace",
                                            "lang");
        return (ret.length()>0) ? ret : null;
    }

    /**
     *  UserResourceEditorPane 内部クラス用のアクセサです.
     */
    static PrefixEditFunction getPrefixEditFunction(UserResourceEditorPane editorPane) {
        return editorPane.getPrefixEditFunction();
    }

    /**
     *  UserResourceEditorPane 内部クラス用のアクセサです.
     */
    static void applyEditsOf(UserResourceEditorPane editorPane) {
        editorPane.applyEdits();
    }

    /**
     *  UserResourceEditorPane 内部クラス用のアクセサです.
     */
    static JTabbedPane tabsOf(UserResourceEditorPane editorPane) {
        return editorPane.tabbedPane;
    }

    /**
     * Validates one panel's UserResource and reports each result both to registered handlers and
     * as an icon on that panel's tab.
     */
    private class MyFormValidator
        implements FormValidator
    {
        private List handlers;
        private DocumentFragmentPanel panel;
        private UserResource resource;
        private int tabIndex;

        public MyFormValidator(DocumentFragmentPanel panel, int tabIndex)
        {
            this.panel = panel;
            this.tabIndex = tabIndex;
        }

        public void setResource(UserResource resource) {
            this.resource = resource;
        }

        public void addFormValidationHandler(FormValidationHandler handler) {
            // The handler list is created on first registration; removing a handler before any
            // registration does nothing.
            if (handlers == null) handlers = new ArrayList(2);
            handlers.add(handler);
        }

        public void removeFormValidationHandler(FormValidationHandler handler) {
            if (handlers == null) return;
            handlers.remove(handler);
        }

        /**
         * A null resource skips the check and reports success. An exception from
         * validateChildNodes becomes an error event carrying its message, and no success event
         * follows it.
         */
        public void validateForms() {
            if (resource != null) {
                try {
                    resource.validateChildNodes();
                } catch (Exception ex) {
                    fireValidation(
                        new FormValidationEvent(panel, 0,
                                                ex.getMessage(), panel)
                    );
                    return;
                }
            }

            // OK
            fireValidation(new FormValidationEvent(panel));
        }

        protected void fireValidation(FormValidationEvent evt) {
            if (handlers != null) {
                int len = handlers.size();
                for (int i = 0; i < len; i++) {
                    ((FormValidationHandler)handlers.get(i)).formValidated(evt);
                }
            }
            // The bounds check covers calls made before both tabs are added. Error level 0, the
            // level of the error event built in validateForms, sets the error icon; any other
            // level removes the icon.
            if (tabIndex < tabsOf(UserResourceEditorPane.this).getTabCount()) {
                boolean showIcon = evt.getErrorLevel() == 0;
                tabsOf(UserResourceEditorPane.this).setIconAt(tabIndex, (showIcon ? Icons.ERROR_ICON : null));
            }
        }
    }

}
