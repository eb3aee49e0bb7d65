/*
 * Edits the taxonomy's label link in a tree table, and on editable panes adds two tool actions:
 * trimming whitespace from label text, and moving each label's link into a linkbase for that
 * label's language. init sets the display strings and then builds the menus. Both tool actions
 * walk every anchor and label of the taxonomy's label link and skip any pair whose first link
 * information is not editable. They queue their changes into one DefaultSequenceCommand, run it
 * through executeCommand and report the outcome in a message dialog. Label edit, add and remove
 * model events refresh the tree around the affected label.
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
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * Specializes the resource-link pane for label links: label tree nodes get their own popup, link
 * models are LabelLinkModel instances, and one link modifier is shared by every tree table panel.
 */
public class LabelLinkEditorPane extends ResourceLinkEditorPane {
    public static final String ID = "pane.labellink";
    /**
     * Shown only when a LabelLinkTreeNode is selected; it is built once in createMenus, and other
     * nodes fall back to the superclass popup.
     */
    protected JPopupMenu labelLinkNodePopup;
    /**
     * Created lazily by createLinkModifier and then reused, so every caller gets the same modifier
     * instance.
     */
    private LabelLinkModifier labelLinkModifier;
    static {
        // Registers the editor's message bundle when the class loads, before any MessageCreator
        // key below is looked up.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public LabelLinkEditorPane() {
        // Defaults to an editable pane, which enables the tool menu and the edit entries of the
        // popup.
        this(true);
    }

    public LabelLinkEditorPane(boolean editable) {
        super(editable);
    }

    public String getId() {
        return ID;
    }

    /**
     * Each call returns a new editable pane, even when this instance was created read-only.
     */
    public EditorCore newInstance() {
        return new LabelLinkEditorPane();
    }

    public void init() {
        super.init();
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.lleditortitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.labelLink"));
        // Menus are built after super.init; createMenus reads getParent() and the inherited menu
        // fields such as addLinkMenu and expandMenu.
        createMenus();
    }

    private void createMenus() {
        // The editor is used only to register the tool menu, which happens only for editable
        // panes.
        Editor editor = getParent();

        DefaultMenuProvider menuProvider = new DefaultMenuProvider();

        // Both tool actions change the taxonomy, so read-only panes get no tool menu at all.
        if (isEditable()) {
            ToolMenuInfo toolMenuInfo = new ToolMenuInfo();
            menuProvider.addMenu(toolMenuInfo);

            DefaultMenuItemInfo trimLabelItem = new TrimLabelMenuItemInfo();
            toolMenuInfo.addChild(trimLabelItem);
            // Selecting the item runs trimLabels on this pane through trimLabelsOf.
            trimLabelItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo info) {
                    trimLabelsOf(LabelLinkEditorPane.this);
                }
            });

            DefaultMenuItemInfo divideItem = new DivideLabelByLangMenuItemInfo();
            toolMenuInfo.addChild(divideItem);
            // Selecting the item runs divideLabelsByLang on this pane through
            // divideLabelsByLangOf.
            divideItem.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo info) {
                    divideLabelsByLangOf(LabelLinkEditorPane.this);
                }
            });

            editor.getMenuManager().addMenuProvider(menuProvider);
        }

        // The creator is bound to this pane's component; edit entries come first, and read-only
        // panes still get the expand and collapse entries.
        DefaultPopupMenuCreator pmc = new DefaultPopupMenuCreator(
                (JComponent) getComponent());
        if (isEditable()) {
            pmc.addMenuItem(addLinkMenu);
            pmc.addMenuItem(removeLinkMenu);
            pmc.addSeparator();
            pmc.addMenuItem(m_addLinkInfo);
            pmc.addMenuItem(m_removeLinkInfo);
            pmc.addSeparator();
        }
        pmc.addMenuItem(expandMenu);
        pmc.addMenuItem(collapseMenu);

        // The popup is created first, and the creator is cleared only afterwards.
        labelLinkNodePopup = pmc.createPopupMenu();
        pmc.clear();

        if (isEditable()) {
            labelLinkNodePopup.addSeparator();
            // Editable panes get copy support attached to the end of the popup, after a separator;
            // the support object is not kept in a field.
            new LinkTreeTableCopySupport(labelLinkNodePopup);
        }
    }

    public void eventOccurred(Object source, Model model,
            ModelEventType eventType) {
        // The superclass handles every event first; the label-specific refresh below comes on top
        // of it.
        super.eventOccurred(source, model, eventType);

        if (eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_EDITED)
                || eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_ADDED)
                || eventType.isEventTypeSupported(LabelLinkModificationModel.LABEL_LINK_REMOVED)) {
            // The model is cast without a check, so these three event types must always carry a
            // LabelLinkModificationModel.
            LabelLinkModificationModel ml = (LabelLinkModificationModel) model;
            updateTree(ml.getLabel());
        }
    }

    protected void showPopupMenu(TreeNode selectedNode, Component comp, int x,
            int y) {
        // Label nodes get the label popup; all other nodes, for example link-role nodes, use the
        // superclass popup.
        if (selectedNode instanceof LabelLinkTreeNode) {
            labelLinkNodePopup.show(comp, x, y);
        } else {
            super.showPopupMenu(selectedNode, comp, x, y);
        }
    }

    protected void addLink() {
        if (m_selectedTreeNode instanceof LabelLinkTreeNode) {
            // With a label node selected, the link is added against that node's parent, using the
            // operator's current element declaration.
            addLink(m_selectedTreeNode.getParent(), m_linkOperator.getCurrentElementDecl());
        } else {
            super.addLink();
        }
    }

    protected LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator linkOperator) {
        // Every tree table panel is given the shared modifier from createLinkModifier.
        return new LabelLinkTreeTablePanel(linkOperator, createLinkModifier());
    }

    protected LinkModifier createLinkModifier() {
        if (labelLinkModifier == null) {
            // m_linkOperator is cast to LabelLinkOperator, so this pane needs a label link
            // operator; the modifier built on the first call is kept for the pane's life.
            labelLinkModifier = new LabelLinkModifier(getParent(), m_comListener,
                    this, (LabelLinkOperator) m_linkOperator);
        }
        return labelLinkModifier;
    }

    protected LinkModel createLinkModel(TreeNode selectedTreeNode) {
        // The fields filled depend on the node: a label node supplies link, element, label and
        // role, a link-role node supplies only the role, and any other node gives an all-null
        // model; the arcrole is always null here.
        if (selectedTreeNode instanceof LabelLinkTreeNode) {
            LabelLinkTreeNode labelNode = (LabelLinkTreeNode) selectedTreeNode;
            LabelLink labelLink = labelNode.getLabelLink();
            ElementDecl ownerElement = labelNode.getElementDecl();
            Label label = labelNode.getLabel();
            return new LabelLinkModel(labelLink, ownerElement, label, labelNode.getXLinkRole(),
                    null);
        } else if (selectedTreeNode instanceof LinkRoleTreeNode) {
            LinkRoleTreeNode linkRoleNode = (LinkRoleTreeNode) selectedTreeNode;
            return new LabelLinkModel(null, null, null, linkRoleNode.getXLinkRole(), null);
        } else {
            return new LabelLinkModel(null, null, null, null, null);
        }
    }

    protected void additionRequested() {
        // Any LinkTreeNode selection, label nodes included, is treated as a request to add a link;
        // other nodes go to the superclass.
        if (m_selectedTreeNode instanceof LinkTreeNode) {
            addLink();
        } else {
            super.additionRequested();
        }
    }

    protected short getLinkbaseType() {
        // This value is passed as the linkbase type to findLinkbase, to linkbase creation and to
        // the add and remove linkbase commands.
        return 4;
    }

    /**
     * Queues one EditLabelTextCommand for each editable label whose text differs from its trimmed
     * form, then runs them all as one sequence; the first LinkInformation of each element and
     * label pair decides editability and supplies the owner role.
     */
    private void trimLabels() {
        DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, MessageCreator
                .createMessage("taxeditor.command.commandLabel"));
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        // Without a taxonomy set the sequence stays empty and the no-label message is shown.
        if (taxonomySet != null) {
            LabelLink labelLink = taxonomySet.getLabelLink();
            AnchorList anchors = labelLink.getAnchors();
            int aCount = anchors.size();
            for (int a = 0; a < aCount; a++) {
                ElementDecl ownerWc = (ElementDecl) anchors.get(a);
                ResourceList resources = labelLink.getResources(ownerWc);
                int rCount = resources.size();
                for (int r = 0; r < rCount; r++) {
                    Label label = (Label) resources.get(r);
                    LinkInformationList lis = labelLink.getLinkInformationList(ownerWc, label);
                    // Labels with no link information are skipped.
                    if (lis.size() > 0) {
                        LinkInformation li = (LinkInformation) lis.get(0);
                        if (m_editability.isEditable(li)) {
                            String text = label.getLabelElementsAsString();
                            // Trimming keeps null as null, so a label without text is compared
                            // null against null.
                            String trimedText = (text != null? text.trim(): null);
                            if (!XWandUtils.s_equals2(text, trimedText)) {
                                String ownerRole = li.getArc().getOwnerXLinkDecl().getRole();
                                sequence.addCommand(new EditLabelTextCommand(this, labelLink,
                                                                             ownerRole, ownerWc,
                                                                             label, trimedText));
                            }
                        }
                    }
                }
            }
        }
        // All queued edits run as one command; if it throws, the exception message is shown
        // instead of the success message.
        if (sequence.getCommandCount() > 0) {
            try {
                executeCommand(sequence);
                MessageDialog.showMessageDialog(getComponent(), MessageCreator
                        .createMessage("taxeditor.msg.trimLabel"), 1);
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                        0);
            }
        } else {
            MessageDialog
                    .showMessageDialog(getComponent(), MessageCreator
                            .createMessage("taxeditor.msg.trimNoLabel"),
                            1);
        }
    }

    /**
     * For each editable label whose target language differs from the language taken from its owner
     * document's system ID, queues an OwnerLinkbaseChangeCommand that moves the link into a
     * linkbase of that language. The target is the first of: an editable matching linkbase of the
     * owner schema, the editability's first target linkbase, or a newly created one. Linkbases
     * that lost links are then queued for removal if empty.
     */
    private void divideLabelsByLang() {
        short linkbaseType = getLinkbaseType();
        // Linkbases created during this run, keyed by system ID, so that labels needing the same
        // new linkbase share one LinkbaseAddCommand.
        Map linkbases = new HashMap();
        // Owner documents that had a link moved out, each listed once.
        List changedDocs = new ArrayList();
        DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, MessageCreator
                .createMessage("taxeditor.command.divLabelByLang"));
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        if (taxonomySet != null) {
            // One map is shared by every OwnerLinkbaseChangeCommand queued in this run.
            HashMap map = new HashMap();
            LabelLink labelLink = taxonomySet.getLabelLink();
            AnchorList anchors = labelLink.getAnchors();
            int aCount = anchors.size();
            for (int a = 0; a < aCount; a++) {
                ElementDecl ownerWc = (ElementDecl) anchors.get(a);
                ResourceList resources = labelLink.getResources(ownerWc);
                int rCount = resources.size();
                for (int r = 0; r < rCount; r++) {
                    Label label = (Label) resources.get(r);
                    LinkInformationList lis = labelLink.getLinkInformationList(ownerWc, label);
                    if (lis.size() > 0) {
                        LinkInformation li = (LinkInformation) lis.get(0);
                        if (m_editability.isEditable(li)) {
                            XBRLDocument doc = li.getOwnerDocument();
                            String newLang = LinkbaseUtils.getTargetLanguage(label.getLanguage(), true, m_linkOperator.isDefLangToDefLb());
                            String currentLang = XWandUtils.getLanguage(doc.getSystemId());
                            if (!XWandUtils.s_equals(newLang, currentLang)) {
                                XMLSchema schema;
                                // The owner document is used as the schema when its document type
                                // says so; otherwise its parent schema is looked up.
                                if (doc.getDocumentType() == 2) {
                                    schema = (XMLSchema) doc;
                                } else {
                                    schema = XWandUtils.getParentSchema(doc);
                                }
                                // A missing or non-editable schema is replaced by the
                                // editability's first target schema.
                                if (schema == null || !m_editability.isEditable(schema)) {
                                    schema = m_editability.getFirstTargetSchema();
                                }
                                
                                Linkbase linkbase = findLinkbase(schema, linkbaseType, newLang);
                                if (linkbase == null || !m_editability.isEditable(linkbase)) {
                                    linkbase = m_editability.getFirstTargetLinkbase(linkbaseType, newLang);
                                }
                                // No existing linkbase fits, so one is created for this schema,
                                // type and language, or taken from those already created in this
                                // run.
                                if (linkbase == null) {
                                    String sysId = LinkbaseUtils.getLinkbaseSystemId(schema,
                                            linkbaseType, newLang);
                                    if (linkbases.containsKey(sysId)) {
                                        linkbase = (Linkbase) linkbases.get(sysId);
                                    } else {
                                        linkbase = LinkbaseUtils.createLinkbase(schema, linkbaseType,
                                                newLang);
                                        // The new linkbase takes its prefixes from the document
                                        // that owns the label's extended link.
                                        XWandUtils.setPrefix(linkbase, li.getArc().getOwnerXLinkDecl().getOwnerDocument());
                                        linkbases.put(sysId, linkbase);
                                        XMLSchemaModel xsm = new XMLSchemaModel(schema);
                                        LinkbaseModel lm1 = new LinkbaseModel(linkbase);
                                        LinkbaseModel lm2 = new LinkbaseModel(null);
                                        // The add command is queued before this label's move
                                        // command, so the sequence creates the linkbase before
                                        // moving a link into it.
                                        sequence.addCommand(new LinkbaseAddCommand(this, xsm, linkbaseType, lm1, lm2, m_editability));
                                    }
                                }

                                // Role and arcrole come from the first link information's arc, so
                                // the moved link keeps them.
                                String role = li.getArc().getOwnerXLinkDecl().getRole();
                                String arcrole = li.getArc().getArcrole();
                                LabelLinkModel lln = new LabelLinkModel(labelLink, ownerWc,
                                        label, role, arcrole);
                                LinkInformationModel lim1 = new LinkInformationModel(lln, li);
                                sequence.addCommand(new OwnerLinkbaseChangeCommand(this, lim1, labelLink, ownerWc, label, linkbase, map));
                                if (!changedDocs.contains(doc)) {
                                    changedDocs.add(doc);
                                }
                            }
                        }
                    }
                }
            }
        }
        // These commands are queued only after every move. For each changed document whose type is
        // 3, every editable parent schema gets a LinkbaseRemoveIfEmptyCommand, which runs after
        // the moves.
        int dCount = changedDocs.size();
        for (int d = 0; d < dCount; d++) {
            XBRLDocument doc = (XBRLDocument) changedDocs.get(d);
            if (doc.getDocumentType() == 3) {
                Linkbase linkbase = (Linkbase) doc;
                XBRLDocumentList schemas = XWandUtils.getParentSchemas(linkbase);
                int sCount = schemas.size();
                for (int s = 0; s < sCount; s++) {
                    XMLSchema schema = (XMLSchema) schemas.get(s);
                    if (m_editability.isEditable(schema)) {
                        XMLSchemaModel xsm = new XMLSchemaModel(schema);
                        LinkbaseModel lm1 = new LinkbaseModel(linkbase);
                        sequence.addCommand(new LinkbaseRemoveIfEmptyCommand(this, xsm, linkbaseType, lm1, m_editability));
                    }
                }
            }
        }
        // The result is reported the same way as in trimLabels.
        if (sequence.getCommandCount() > 0) {
            try {
                executeCommand(sequence);
                MessageDialog.showMessageDialog(getComponent(), MessageCreator
                        .createMessage("taxeditor.msg.divLabelByLang"), 1);
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(getComponent(), ex.getMessage(),
                        0);
            }
        } else {
            MessageDialog
                    .showMessageDialog(getComponent(), MessageCreator
                            .createMessage("taxeditor.msg.divNoLabelByLang"),
                            1);
        }
    }

    /**
     * Returns the first editable linkbase of the given type linked from schema whose system ID
     * yields targetLang, or null; schema must not be null.
     */
    private Linkbase findLinkbase(XMLSchema schema, short linkbaseType, String targetLang) {
        XBRLDocumentList ls = schema.getLinkbases(linkbaseType);
        int lCount = ls.size();
        for (int l = 0; l < lCount; l++) {
            Linkbase linkbase = (Linkbase) ls.get(l);
            if (m_editability.isEditable(linkbase)) {
                String sysId = linkbase.getSystemId();
                String lang = XWandUtils.getLanguage(sysId);
                if (XWandUtils.s_equals(targetLang, lang)) {
                    return linkbase;
                }
            }
        }
        return null;
    }

// Action implementations
    static void trimLabelsOf(LabelLinkEditorPane pane) {
        // Entry point called by the trim tool menu executor.
        pane.trimLabels();
    }
    
    static void divideLabelsByLangOf(LabelLinkEditorPane pane) {
        // Entry point called by the divide-by-language tool menu executor.
        pane.divideLabelsByLang();
    }
}
