/*
 * Provides the editor pane for label relationships, built on the resource-link pane: it sets up
 * the tool menu and popup menu, turns tree nodes into LabelLinkModel objects, and redraws the tree
 * when label-link change events arrive. Two batch actions, trimLabel and divLabel, walk every
 * anchor element in the taxonomy set's label link and each label resource under it. They skip any
 * label whose first link information is not editable. trimLabel strips surrounding whitespace from
 * label text; divLabel moves each label into a linkbase for its target language, creating
 * linkbases as needed, and then queues removal of source linkbases that end up empty. Each action
 * gathers its edits into one DefaultSequenceCommand, runs it only if it holds at least one
 * command, and reports the result in a message dialog.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultPopupMenuCreator;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ToolMenuInfo;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkbaseRemoveIfEmptyCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LabelLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditLabelTextCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LabelLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LabelLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.menu.DivideLabelByLangMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.TrimLabelMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkbaseModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * リレーションシップを編集するためのUIコンポーネントです。
 *
 */
public class LabelLinkEditorPane extends ResourceLinkEditorPane {

    /**
     * Identifier returned by getId; one constant shared by every instance of this pane.
     */
    public static final String ID = "pane.labellink";

    /**
     * Labelリレーションシップノードがポップアップ表示されたときに使用される<code>Popup</code>。
     */
    protected JPopupMenu labelLinkNodePopup;

    /**
     * Filled by createLinkModifier on its first call and returned on every later call, so the tree
     * table panel and any other caller share a single modifier.
     */
    private LabelLinkModifier modifier;

    /**
     * リソースを作成します。
     */
    static {
        // Runs once when the class loads, before any constructor, so the bundle is registered
        // before init and the menu actions look up their message keys.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public LabelLinkEditorPane() {
        // newInstance uses this constructor, so a pane created through newInstance is editable
        // whatever the flag of the pane that created it.
        this(true);
    }

    /**
     * LabelLinkエディタを作成します。
     *
     */
    public LabelLinkEditorPane(boolean editable) {
        // The flag goes to the superclass; initMenus checks isEditable() to decide whether to add
        // the tool menu, the edit popup items and the copy support.
        super(editable);
    }

    /**
     * このエディタを示すIDを返します。
     *
     * @return ID
     */
    public String getId() {
        return ID;
    }

    /**
     * このエディタのインスタンスを生成します。
     *
     * @return エディタのインスタンス
     */
    public EditorCore newInstance() {
        return new LabelLinkEditorPane();
    }

    /**
     * エディタの初期化を行います。
     */
    public void init() {
        // Superclass initialization runs first; initMenus, called last, attaches menus through
        // getParent() and getComponent() and uses the inherited menu actions.
        super.init();

        setDisplayName(MessageCreator.createMessage("taxeditor.pane.lleditortitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.labelLink"));

        // メニューのセットアップを行います。
        initMenus();
    }

    /**
     * メニューを作成します。
     */
    private void initMenus() {
        // Used only in editable mode, to register the tool menu provider with the editor's menu
        // manager.
        Editor editor = getParent();

        DefaultMenuProvider menuProv = new DefaultMenuProvider();
        // A read-only pane registers no tool menu provider at all, so neither trimming nor
        // language splitting can be reached from the menus.
        if (isEditable()) {
            ToolMenuInfo toolItem = new ToolMenuInfo();
            menuProv.addMenu(toolItem);
            {
                DefaultMenuItemInfo item;

                // The local item variable is reused for both children; each executor calls
                // straight into this pane's private batch method.
                item = new TrimLabelMenuItemInfo();
                toolItem.addChild(item);
                item.setMenuExecutor(new MenuExecutor() {
                    public void execute(MenuItemInfo info) {
                        trimLabel();
                    }
                });

                item = new DivideLabelByLangMenuItemInfo();
                toolItem.addChild(item);
                item.setMenuExecutor(new MenuExecutor() {
                    public void execute(MenuItemInfo info) {
                        divLabel();
                    }
                });
            }
            editor.getMenuManager().addMenuProvider(menuProv);
        }

        // ポップアップメニューのセットアップを行います。
        DefaultPopupMenuCreator popupMenuCreator = new DefaultPopupMenuCreator((JComponent)getComponent());

        // An editable pane gets add/remove link and add/remove link-information items, each pair
        // followed by a separator, ahead of expand/collapse; a read-only pane gets only expand and
        // collapse.
        if (isEditable()) {
            popupMenuCreator.addMenuItem(addLinkMenu);
            popupMenuCreator.addMenuItem(removeLinkMenu);
            popupMenuCreator.addSeparator();
            popupMenuCreator.addMenuItem(m_addLinkInfo);
            popupMenuCreator.addMenuItem(m_removeLinkInfo);
            popupMenuCreator.addSeparator();
        }
        popupMenuCreator.addMenuItem(expandMenu);
        popupMenuCreator.addMenuItem(collapseMenu);

        // This popup is what showPopupMenu displays for label-link nodes; any other node falls
        // back to the superclass popup.
        labelLinkNodePopup = popupMenuCreator.createPopupMenu();
        popupMenuCreator.clear();

        if (isEditable()) {
            // The separator and copy entries are added to the popup after it has been built. The
            // copy support object is not stored; constructing it against labelLinkNodePopup is the
            // only step taken here.
            labelLinkNodePopup.addSeparator();

            // 「コピー」のメニュー項目を対応します。
            new LinkTreeTableCopySupport(this, labelLinkNodePopup);
        }
    }

    /**
     * {@inheritDoc}
     * Label リレーションシップの変更が通知されたときにツリーテーブルを更新します。
     */
    public void eventOccurred(Object src, Model model, ModelEventType type) {
        // Superclass handling runs for every event. Only the three label-link event types reach
        // the cast below, which assumes any model delivered with those types is a
        // LabelLinkModificationModel.
        super.eventOccurred(src, model, type);

        // Label リレーションシップが編集、作成または削除されたときに、それらを
        // ツリーテーブルに反映します。
        if (type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED) ||
            type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED) ||
            type.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
            LabelLinkModificationModel lmodel = (LabelLinkModificationModel)model;
            updateTree(lmodel.getLabel());
        }
    }

    /**
     * 指定したノードがLabelリレーションシップのノードの場合にその<code>Popup</code>を表示します。
     *
     * @param node 対象のノード
     * @param component <code>Popup</code>を表示させるコンポーネント
     * @param x 現在のx座標
     * @param y 現在のy座標
     */
    protected void showPopupMenu(TreeNode node, Component component, int x, int y) {
        // A null node fails the instanceof test and goes to the superclass.
        if (node instanceof LabelLinkTreeNode) {
            labelLinkNodePopup.show(component, x, y);
        } else {
            super.showPopupMenu(node, component, x, y);
        }
    }

    /**
     * Labelリレーションシップを追加します。
     */
    protected void addLink() {
        // When a label-link node is selected, the new link goes under that node's parent and
        // targets the operator's current element declaration. Any other selection is handled by
        // the superclass.
        if (m_selectedTreeNode instanceof LabelLinkTreeNode) {
            TreeNode parentNode = m_selectedTreeNode.getParent();
            ElementDecl to = m_linkOperator.getCurrentElementDecl();
            addLink(parentNode, to);
        } else {
            super.addLink();
        }
    }

    /**
     * {@inheritDoc}
     */
    protected LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator linkOperator) {
        // The panel receives the same cached modifier that createLinkModifier hands to every
        // caller.
        return new LabelLinkTreeTablePanel(linkOperator, createLinkModifier());
    }

    /**
     * {@inheritDoc}
     */
    protected LinkModifier createLinkModifier() {
        // Built lazily on the first call. m_linkOperator must be a LabelLinkOperator by then, or
        // the cast fails.
        if (modifier == null) {
            this.modifier = new LabelLinkModifier(getParent(),
                                                  m_comListener,
                                                  this,
                                                  (LabelLinkOperator) m_linkOperator);
        }
        return modifier;
    }

    /**
     * 指定したツリーノードに基づいたLinkModelを作成します。
     *
     * @param treeNode 目的となるツリーノード
     * @return 作成されたモデル。対応するものがない場合は空のモデルを返します。
     */
    protected LinkModel createLinkModel(TreeNode treeNode) {
        // A label-link node gives a model with link, source element, label and role. A role node
        // gives only the role. Anything else, including null, gives an all-null model. The arcrole
        // argument is null in every case.
        if (treeNode instanceof LabelLinkTreeNode) {
            LabelLinkTreeNode node = (LabelLinkTreeNode)treeNode;
            LabelLink labelLink = node.getLabelLink();
            ElementDecl from = node.getElementDecl();
            Label to = node.getLabel();
            String role = node.getXLinkRole();
            return new LabelLinkModel(labelLink, from, to, role, null);
        } else if (treeNode instanceof LinkRoleTreeNode) {
            LinkRoleTreeNode node = (LinkRoleTreeNode) treeNode;
            String role = node.getXLinkRole();
            return new LabelLinkModel(null, null, null, role, null);
        } else {
            return new LabelLinkModel(null, null, null, null, null);
        }
    }

    /**
     * 選択中のツリーノードに対して追加要求が行われたときの処理を行います。
     * 選択中のツリーノードがリレーションシップのノードの場合にはリレーションシップの追加処理を行います。
     */
    protected void additionRequested() {
        // Any LinkTreeNode is sent to addLink, which itself separates label-link nodes from other
        // link nodes.
        if (m_selectedTreeNode instanceof LinkTreeNode) {
            addLink();
        } else {
            super.additionRequested();
        }
    }

    /**
     * リンクベースタイプを取得します。
     *
     * @return リンクベースタイプ（ラベルリンクベース）
     */
    protected short getLinkbaseType() {
        // divLabel reads this value once and passes it as the linkbase type to
        // getAppropriateLinkbase, LinkbaseUtils and the linkbase add and remove commands.
        return 4;
    }

    /**
     * ラベルの前後の空白のトリミングを行います。
     */
    private void trimLabel() {
        // All trims are collected here so they run as one command through executeCommand.
        DefaultSequenceCommand seqCommand = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.commandLabel"));
        String message;

        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        // Without a taxonomy set no commands are added, and the "no label" message is shown.
        if (taxonomySet != null) {
            LabelLink labelLink = taxonomySet.getLabelLink();

            AnchorList anchorList = labelLink.getAnchors();

            int anchorCount = anchorList.size();
            for (int anchorID = 0; anchorID < anchorCount; anchorID++) {
                ElementDecl fromElementDecl = (ElementDecl) anchorList.get(anchorID);

                ResourceList resourceList = labelLink.getResources(fromElementDecl);

                int resourceCount = resourceList.size();
                for (int resourceID = 0; resourceID < resourceCount; resourceID++) {
                    Label label = (Label) resourceList.get(resourceID);
                    LinkInformationList linkInformationList = labelLink.getLinkInformationList(fromElementDecl, label);

                    // A label with no link information is skipped. Otherwise only the first entry
                    // decides editability.
                    if (linkInformationList.size() > 0) {
                        LinkInformation linkInformation = linkInformationList.get(0);
                        boolean isEditable = m_editability.isEditable(linkInformation);
                        if (isEditable) {
                            String labelElementText = label.getLabelElementsAsString();
                            // Null text stays null. For example, " Sales " becomes "Sales", the
                            // two differ, and a command is queued; "Sales" trims to itself and is
                            // skipped.
                            String trimmedText = (labelElementText != null)
                                                 ? labelElementText.trim() : null;

                            if (!XWandUtils.s_equals2(labelElementText, trimmedText)) {
                                // The role of the extended link that owns the first arc is passed
                                // so the edit targets the label within that role.
                                String xLinkRole = linkInformation.getArc()
                                                .getOwnerXLinkDecl()
                                                .getRole();
                                seqCommand.addCommand(new EditLabelTextCommand(
                                    this, labelLink, xLinkRole,
                                    fromElementDecl, label, trimmedText));
                            }
                        }
                    }
                }
            }
        }

        // Success shows the trim message. An exception during execution shows only its message in
        // an error dialog.
        if (seqCommand.getCommandCount() > 0) {
            try {
                executeCommand(seqCommand);

                message = MessageCreator.createMessage("taxeditor.msg.trimLabel");
                MessageDialog.showMessageDialog(getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            message =
                MessageCreator.createMessage("taxeditor.msg.trimNoLabel");
            MessageDialog.showMessageDialog(getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * 言語分割処理を行います。
     */
    private void divLabel() {
        DefaultSequenceCommand seqCommand = new DefaultSequenceCommand(
            this, MessageCreator.createMessage("taxeditor.command.divLabelByLang"));
        String message;

        // Fetched once and reused for every lookup, creation and removal below.
        short linkbaseType = getLinkbaseType();
        // modifiedLBMap keeps linkbases created in this run, keyed by system ID, so a second label
        // that needs the same new linkbase reuses it instead of creating and adding another.
        // beforeLbList collects the distinct former owners, which are checked for emptiness after
        // the loop.
        Map modifiedLBMap = new HashMap();
        List beforeLbList = new ArrayList();

        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        if (taxonomySet != null) {
            // A single map shared by every OwnerLinkbaseChangeCommand queued in this run; the
            // commands manage its contents.
            HashMap addedLanguageCodeSet = new HashMap();
            LabelLink labelLink = taxonomySet.getLabelLink();
            AnchorList anchorList = labelLink.getAnchors();

            int anchorCount = anchorList.size();
            for (int anchorID = 0; anchorID < anchorCount; anchorID++) {
                ElementDecl fromElementDecl = (ElementDecl) anchorList.get(
                    anchorID);

                ResourceList resourceList = labelLink.getResources(fromElementDecl);

                int resourceCount = resourceList.size();
                for (int resourceID = 0; resourceID < resourceCount; resourceID++) {
                    Label label = (Label) resourceList.get(resourceID);
                    LinkInformationList linkInformationList = labelLink.
                        getLinkInformationList(fromElementDecl, label);

                    if (linkInformationList.size() > 0) {
                        LinkInformation linkInformation = linkInformationList.get(0);
                        boolean isEditable = m_editability.isEditable(linkInformation);
                        if (isEditable) {
                            XBRLDocument beforeOwnerLinkbase =
                                linkInformation.getOwnerDocument();

                            String language = label.getLanguage();
                            // The label's language is mapped to a target document language and
                            // compared with the language derived from the current owner's system
                            // ID. A label already in a matching document is left where it is.
                            String translationTargetDocumentLanguage =
                                LinkbaseUtils.getTargetLanguage(language, true,
                                    m_linkOperator.isDefLangToDefLb());
                            if (!XWandUtils.s_equals(translationTargetDocumentLanguage,
                                    XWandUtils.getLanguage(beforeOwnerLinkbase.
                                    getSystemId()))) {
                                XMLSchema parentSchema = null;
                                // 文書タイプ 2 はスキーマ
                                if (beforeOwnerLinkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                                    parentSchema = (XMLSchema)
                                        beforeOwnerLinkbase;
                                } else {
                                    parentSchema =
                                        XWandUtils.getParentSchema(beforeOwnerLinkbase);
                                }

                                // If no parent schema was found or it is not editable, the
                                // editability's first target schema is used instead.
                                if ((parentSchema == null) ||
                                        !m_editability.
                                        isEditable(parentSchema)) {
                                    parentSchema = m_editability.getFirstTargetSchema();
                                }

                                // Target search order: first, an editable linkbase of the parent
                                // schema with the matching language; then the editability's first
                                // target linkbase; then one already created in this run under the
                                // same system ID; and finally a new linkbase.
                                Linkbase newOwnerLinkbase = getAppropriateLinkbase(
                                    parentSchema, linkbaseType,
                                    translationTargetDocumentLanguage);
                                if ((newOwnerLinkbase == null) ||
                                        !m_editability.isEditable(newOwnerLinkbase)) {
                                    newOwnerLinkbase = m_editability.getFirstTargetLinkbase(
                                        linkbaseType,
                                        translationTargetDocumentLanguage);
                                }

                                if (newOwnerLinkbase == null) {
                                    String systemId = LinkbaseUtils.getLinkbaseSystemId(
                                        parentSchema, linkbaseType,
                                        translationTargetDocumentLanguage);

                                    if (modifiedLBMap.containsKey(systemId)) {
                                        newOwnerLinkbase = (Linkbase) modifiedLBMap.
                                            get(systemId);
                                    } else {
                                        newOwnerLinkbase =
                                            LinkbaseUtils.createLinkbase(
                                                parentSchema,
                                                linkbaseType,
                                                translationTargetDocumentLanguage);
                                        // The new linkbase takes its prefixes from the document
                                        // that owns the arc's extended link.
                                        XWandUtils.setPrefix(
                                            newOwnerLinkbase,
                                            linkInformation.getArc().
                                                    getOwnerXLinkDecl().
                                                    getOwnerDocument());
                                        modifiedLBMap.put(systemId, newOwnerLinkbase);

                                        XMLSchemaModel schemaModel =
                                            new XMLSchemaModel(parentSchema);
                                        LinkbaseModel afterModel =
                                            new LinkbaseModel(
                                                newOwnerLinkbase);
                                        LinkbaseModel beforeModel =
                                            new LinkbaseModel(null);
                                        // The add command uses an empty "before" model and is
                                        // queued ahead of the OwnerLinkbaseChangeCommand below
                                        // that moves the label into this linkbase.
                                        seqCommand.addCommand(new LinkbaseAddCommand(this,
                                            schemaModel,
                                            linkbaseType,
                                            afterModel, beforeModel, m_editability));
                                    }
                                }

                                String xLinkRole = linkInformation
                                                .getArc()
                                                .getOwnerXLinkDecl()
                                                .getRole();
                                String arcrole = linkInformation
                                                .getArc()
                                                .getArcrole();

                                LabelLinkModel labelLinkModel = new LabelLinkModel(
                                    labelLink, fromElementDecl, label,
                                    xLinkRole, arcrole);
                                LinkInformationModel linkInformationModel =
                                    new LinkInformationModel(labelLinkModel,
                                        linkInformation);
                                // Every editable label whose language does not match its current
                                // document gets one move command, whether its target linkbase was
                                // found or created.
                                seqCommand.addCommand(new OwnerLinkbaseChangeCommand(
                                    this, linkInformationModel,
                                    labelLink, fromElementDecl, label,
                                    newOwnerLinkbase, addedLanguageCodeSet));

                                // List.contains uses equals, so each former owner is recorded once
                                // even if it held many moved labels.
                                if (!beforeLbList.contains(beforeOwnerLinkbase)) {
                                    beforeLbList.add(beforeOwnerLinkbase);
                                }
                            }
                        }
                    }
                }
            }
        }

        // These removal checks are queued after every move. Only former owners that are linkbases
        // are considered; for each, a LinkbaseRemoveIfEmptyCommand is added per editable parent
        // schema.
        int beforeLbCnt = beforeLbList.size();
        for (int i = 0; i < beforeLbCnt; ++i) {
            XBRLDocument beforeOwnerLinkbase =
                (XBRLDocument) beforeLbList.get(i);
            // 文書タイプ 3 はリンクベース
            if (beforeOwnerLinkbase.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
                Linkbase linkbase = (Linkbase) beforeOwnerLinkbase;

                XBRLDocumentList parentSchemaList = XWandUtils.getParentSchemas(linkbase);

                int parentSchemaCnt = parentSchemaList.size();
                for (int j = 0; j < parentSchemaCnt; ++j) {
                    XMLSchema parentSchema = (XMLSchema)
                        parentSchemaList.get(j);
                    boolean isEditable = m_editability.isEditable(parentSchema);

                    if (isEditable) {
                        XMLSchemaModel schemaModel = new XMLSchemaModel(parentSchema);
                        LinkbaseModel afterModel    = new LinkbaseModel(linkbase);
                        seqCommand.addCommand(new LinkbaseRemoveIfEmptyCommand(this,
                            schemaModel,
                            linkbaseType,
                            afterModel,
                            m_editability));
                    }
                }
            }
        }

        // The flow matches trimLabel: run only when something was queued, show an error dialog
        // with the exception message on failure, otherwise show the "nothing to split" message.
        if (seqCommand.getCommandCount() > 0) {
            try {
                executeCommand(seqCommand);

                message = MessageCreator.createMessage("taxeditor.msg.divLabelByLang");
                MessageDialog.showMessageDialog(getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                MessageDialog.showMessageDialog(getComponent(), e.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            message = MessageCreator.createMessage("taxeditor.msg.divNoLabelByLang");
            MessageDialog.showMessageDialog(getComponent(), message, JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * 指定した言語のLinkbaseを取得します。
     *
     * @param parentSchema スキーマ
     * @param linkbaseType リンクベースのタイプ
     * @param language 言語
     * @return 指定した言語のLinkbase
     */
    private Linkbase getAppropriateLinkbase(XMLSchema parentSchema,
                                            short linkbaseType,
                                            String language) {
        // Returns the first editable linkbase, in the schema's list order, whose language from its
        // system ID matches; returns null when there is none.
        XBRLDocumentList linkbaseList = parentSchema.getLinkbases(linkbaseType);
        int linkbaseCnt = linkbaseList.size();
        for (int i = 0; i < linkbaseCnt; ++i) {
            Linkbase linkbase = (Linkbase) linkbaseList.get(i);
            if (m_editability.isEditable(linkbase)) {
                String linkbaseLanguage = XWandUtils.getLanguage(linkbase.getSystemId());
                if (XWandUtils.s_equals(language, linkbaseLanguage)) {
                    return linkbase;
                }
            }

        }
        return null;
    }

}
