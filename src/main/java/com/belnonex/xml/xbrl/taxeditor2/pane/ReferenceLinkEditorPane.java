/*
 * Provides the reference-linkbase editor pane: a tree of references and their parts that can be
 * edited, browsed and trimmed. init adds a tool menu with a trim command and builds two popup
 * menus, one for reference nodes and one for part nodes. showPopupMenu picks a popup by node type,
 * and updateComponent enables its items from the current selection and m_editability. Model events
 * refresh the tree, and they rebuild the list of part candidates that the operator holds; that
 * list covers non-abstract part declarations found by walking each primary schema with its
 * included and base schemas. init must run before updateComponent, and createLinkModifier before
 * editorViewChanged, because the menus and m_modifier are only assigned there.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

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
import com.belnonex.xml.xbrl.taxeditor2.function.WebBrowseFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.ReferenceLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditPartValueCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.ReferenceLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ReferenceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.menu.AddPartMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.RemovePartMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.TrimReferenceMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.menu.WebBrowseMenuItemInfo;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PartModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

/**
 * このクラスは、参照リンクのエディターを構成するデフォルトのペインクラスです。
 */
public class ReferenceLinkEditorPane extends ResourceLinkEditorPane {

    /**
     * このペインのIDです。
     */
    public static final String ID = "pane.referencelink";

    /**
     * リンクツリー上で参照ノードに対してポップアップされるメニューです。
     */
    protected JPopupMenu refLinkNodePopup;

    /**
     * リンクツリー上で参照パートノードに対してポップアップされるメニューです。
     */
    protected JPopupMenu partNodePopup;

    /**
     * パート追加メニュー情報です。
     */
    protected AddPartMenuItemInfo addPartMenu;

    /**
     * パート削除メニュー情報です。
     */
    protected RemovePartMenuItemInfo removePartMenu;

    /**
     * ブラウズメニュー情報です。
     */
    protected WebBrowseMenuItemInfo webBrowseMenu;

    /**
     * Shared modifier, created on the first createLinkModifier call and reused after that, so the
     * tree panel and editorViewChanged use the same instance.
     */
    private ReferenceLinkModifier m_modifier;
    /**
     * Characters that make isSecureURL reject a URL wherever they appear in it.
     */
    private static final char[] excludedChars;
    /**
     * Prefixes that make isSecureURL reject a URL that starts with one of them.
     */
    private static final String[] excludedPrefixes;

    static {
        // Registers the editor's message bundle once per class load, so the createMessage lookups
        // in init and trimReference can resolve their keys.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        excludedChars = new char[]{};
        excludedPrefixes = new String[]{"-", "/"};
    }

    /**
     * デフォルトコンストラクタです。<br> 編集可のペインを生成します。
     */
    public ReferenceLinkEditorPane() {
        // Delegates with true, so a pane built with no arguments is editable, as newInstance
        // relies on.
        this(true);
    }

    /**
     * 編集可のリンクエディターペインのコンストラクタです。<br>
     *
     * @param b 編集可の場合は true。<br>
     */
    public ReferenceLinkEditorPane(boolean b) {
        super(b);
    }

    @Override
    public String getId() {
        return ReferenceLinkEditorPane.ID;
    }

    @Override
    public EditorCore newInstance() {
        // Returns a new editable pane on each call, never this one, whatever this pane's own
        // editability is.
        return new ReferenceLinkEditorPane();
    }

    @Override
    public void init() {
        super.init();
        // Title and description come from the bundle registered in the static block.
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.rleditortitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.referenceLink"));
        initMenus();
    }

    /**
     * Builds the tool menu and both popups; every menu item field used by updateComponent is
     * assigned here.
     */
    private void initMenus() {
        DefaultMenuProvider provider = new DefaultMenuProvider();
        // ツールメニュー
        if (isEditable()) {
            ToolMenuInfo toolMenu = new ToolMenuInfo();
            provider.addMenu(toolMenu);
            DefaultMenuItemInfo trimMenu = new TrimReferenceMenuItemInfo();
            toolMenu.addChild(trimMenu);
            trimMenu.setMenuExecutor(new MenuExecutor() {
                public void execute(MenuItemInfo source) {
                    trimReference();
                }
            });
        }
        // Registers the provider with the parent's menu manager even when it is empty.
        getParent().getMenuManager().addMenuProvider(provider);

        addPartMenu = new AddPartMenuItemInfo();
        // The accelerator is cleared, so the same item can appear in both popups without a
        // shortcut binding.
        addPartMenu.setAccelerator(null);
        addPartMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo source) {
                addPart();
            }
        });

        removePartMenu = new RemovePartMenuItemInfo();
        removePartMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo source) {
                removeLinks();
            }
        });

        webBrowseMenu = new WebBrowseMenuItemInfo();
        webBrowseMenu.setMenuExecutor(new MenuExecutor() {
            public void execute(MenuItemInfo source) {
                browseWeb();
            }
        });

        // One creator builds both popups; clear() between them keeps items from one popup out of
        // the next.
        DefaultPopupMenuCreator creator = new DefaultPopupMenuCreator((JComponent) getComponent());
        if (isEditable()) {
            // The add and remove link items and link info items come from the base pane; this
            // popup adds only part addition and the expand and collapse items.
            creator.addMenuItem(addLinkMenu);
            creator.addMenuItem(removeLinkMenu);
            creator.addSeparator();
            creator.addMenuItem(m_addLinkInfo);
            creator.addMenuItem(m_removeLinkInfo);
            creator.addSeparator();
            creator.addMenuItem(addPartMenu);
            creator.addSeparator();

        }
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        // Popup for reference nodes; read-only panes get only expand and collapse.
        refLinkNodePopup = creator.createPopupMenu();

        creator.clear();
        if (isEditable()) {
            creator.addMenuItem(addPartMenu);
            creator.addMenuItem(removePartMenu);
            creator.addSeparator();
        }
        creator.addMenuItem(webBrowseMenu);
        creator.addSeparator();
        creator.addMenuItem(expandMenu);
        creator.addMenuItem(collapseMenu);
        // Popup for part nodes; the browse item is always present, but updateComponent enables it
        // only when getURL finds a usable URL.
        partNodePopup = creator.createPopupMenu();

        creator.clear();
        if (isEditable()) {
            refLinkNodePopup.addSeparator();
            // Copy support is added after the separator of each editable popup, so copy items come
            // last in both menus.
            new LinkTreeTableCopySupport(this, refLinkNodePopup);
            partNodePopup.addSeparator();
            new LinkTreeTableCopySupport(this, partNodePopup);
        }
    }

    @Override
    public void eventOccurred(Object source, Model model, ModelEventType eventType) {
        // The base class handles the event first, and the tree refresh and candidate rebuild below
        // then work on the state it has updated.
        super.eventOccurred(source, model, eventType);

        // Reference events refresh the tree at the changed reference, and part events further down
        // refresh it at the changed part; either way the model is cast to
        // ReferenceLinkModificationModel.
        if (eventType.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_EDITED)
                || eventType.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_ADDED)
                || eventType.isEventTypeSupported(ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED)) {
            Reference ref = ((ReferenceLinkModificationModel) model).getReference();
            updateTree(ref);
        } else if (eventType.isEventTypeSupported(ReferenceLinkModificationModel.PART_EDITED)
                || eventType.isEventTypeSupported(ReferenceLinkModificationModel.PART_ADDED)
                || eventType.isEventTypeSupported(ReferenceLinkModificationModel.PART_REMOVED)) {
            Part part = ((ReferenceLinkModificationModel) model).getPart();
            updateTree(part);
        }

        // Documentation model events are skipped, so documentation edits never rebuild the part
        // candidates.
        if (!model.isModelTypeSupported(XSDocumentationModel.TYPE)) {
            // An added element changes the candidates only if it is a non-abstract part
            // declaration, the same test used by updatePartCandidates.
            if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_ADDED)) {
                ElementDecl ed = ((ElementDeclModel) model).getElementDecl();
                if (ed != null && !ed.isAbstract() && ed.isPartDecl()) {
                    updatePartCandidates();
                }
            } else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_CHANGED)) {
                // A changed element counts if it is already a candidate or would qualify now; this
                // also covers a former candidate that became abstract and must drop out.
                List refCandidates = ((ReferenceLinkOperator) m_linkOperator).getReferenceCandidates();
                ElementDecl ed = ((ElementDeclModel) model).getElementDecl();
                if (ed != null && (refCandidates.contains(ed) || (!ed.isAbstract() && ed.isPartDecl()))) {
                    updatePartCandidates();
                    // Only a name change needs a tree refresh, because the tree shows element
                    // names; other changes only rebuild the candidates.
                    if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_NAME_CHANGED)) {
                        updateTree(ed);
                    }
                }
            } else if (eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_REMOVED) || eventType.isEventTypeSupported(ElementDeclModel.ELEMENT_MOVED)) {
                List refCandidates = ((ReferenceLinkOperator) m_linkOperator).getReferenceCandidates();
                ElementDecl ed = ((ElementDeclModel) model).getElementDecl();
                if (ed != null && (refCandidates.contains(ed) || (!ed.isAbstract() && ed.isPartDecl()))) {
                    updatePartCandidates();
                }
            }
        }
    }

    @Override
    protected void showPopupMenu(TreeNode node, Component comp, int x, int y) {
        // Part nodes are tested before reference nodes; any other node gets the base pane's popup.
        if (node instanceof ReferenceLinkPartTreeNode) {
            partNodePopup.show(comp, x, y);
        } else if (node instanceof ReferenceLinkTreeNode) {
            refLinkNodePopup.show(comp, x, y);
        } else {
            super.showPopupMenu(node, comp, x, y);
        }
    }

    @Override
    protected void updateComponent() {
        super.updateComponent();
        // Only a reference node has resolved link information; any other selection leaves current
        // null, which disables adding and removing parts.
        LinkInformation current = (m_selectedTreeNode instanceof ReferenceLinkTreeNode) ? ((ReferenceLinkTreeNode) m_selectedTreeNode).getResolvedLinkInformation() : null;
        // With no editability checker, any resolved link is enough. Otherwise the resolved link
        // must be the first in the node's list and that link must be editable; for example, a
        // reference whose resolved link is second in its list stays disabled.
        boolean linkenabled = current != null
                && (m_editability == null
                || (((ReferenceLinkTreeNode) m_selectedTreeNode).getLinkInformationList().get(0) == current && m_editability.isEditable(current)));
        boolean islink = (m_selectedTreeNode instanceof ReferenceLinkTreeNode);
        boolean ispart = (m_selectedTreeNode instanceof ReferenceLinkPartTreeNode);

        String url = getURL();
        addPartMenu.setEnabled(linkenabled);
        removePartMenu.setEnabled(linkenabled);
        webBrowseMenu.setEnabled(url != null);
        // The base buttons are only forced off here; when linkenabled is true they keep whatever
        // super.updateComponent set.
        if (islink && !linkenabled) {
            m_addButton.setEnabled(linkenabled);
        }
        if (ispart && !linkenabled) {
            m_delButton.setEnabled(linkenabled);
        }
    }

    protected void browseWeb() {

        try {
            // Looks up the browse function each time, and does nothing when the parent provides
            // none.
            WebBrowseFunction func = (WebBrowseFunction) getParent().getFunctionManager().findFunction(WebBrowseFunction.TYPE);

            if (func != null) {
                // The URL is worked out again at click time from the current selection, not taken
                // from the value used to enable the menu.
                String url = getURL();
                if (url != null) {
                    func.browse(url);
                }
            }

        } catch (Exception ex) {
            // Any failure in the lookup or browse shows its message in an error dialog instead of
            // leaving the handler.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    protected void addLink() {
        // On a reference node the new link goes under the node's parent, for the element that the
        // operator currently has.
        if (m_selectedTreeNode instanceof ReferenceLinkTreeNode) {
            // The parent is the node above the reference, so the new entry becomes its sibling.
            addLink(m_selectedTreeNode.getParent(), m_linkOperator.getCurrentElementDecl());
        } else {
            super.addLink();
        }
    }

    protected void addPart() {
        // On a part node the parent is its reference node, so the new link is created under that
        // reference.
        if (m_selectedTreeNode instanceof ReferenceLinkPartTreeNode) {
            addLink(m_selectedTreeNode.getParent(), m_linkOperator.getCurrentElementDecl());
        } else {
            // Calls the base addLink directly, skipping the reference-node branch of this class's
            // override.
            super.addLink();
        }
    }

    @Override
    protected LinkTreeTablePanel createLinkTreeTablePanel(LinkOperator operator) {
        // The panel gets the shared modifier from createLinkModifier, so it and this pane edit
        // through the same object.
        return new ReferenceLinkTreeTablePanel(operator, createLinkModifier());
    }

    @Override
    protected LinkModifier createLinkModifier() {
        // The modifier is built once, with the operator cast to ReferenceLinkOperator; later calls
        // return the same instance.
        if (m_modifier == null) {
            m_modifier = new ReferenceLinkModifier(getParent(), m_comListener, this, (ReferenceLinkOperator) m_linkOperator);
        }
        return m_modifier;
    }

    /**
     * Builds a model that describes the selected node, filling in as much as the node type allows,
     * from the full part down to all nulls.
     */
    protected LinkModel createLinkModel(TreeNode node) {
        LinkModel model;
        if (node instanceof ReferenceLinkPartTreeNode) {
            ReferenceLinkPartTreeNode refpart = (ReferenceLinkPartTreeNode) node;
            ReferenceLink reflink = refpart.getReferenceLink();
            ElementDecl element = refpart.getElementDecl();
            Reference ref = refpart.getReference();
            Part part = refpart.getPart();
            // Part nodes carry link, element, reference, part and role; the last argument is
            // always null here.
            model = new PartModel(reflink, element, ref, part, refpart.getXLinkRole(), null);
        } else if (node instanceof ReferenceLinkTreeNode) {
            ReferenceLinkTreeNode reflink = (ReferenceLinkTreeNode) node;
            ReferenceLink nlink = reflink.getReferenceLink();
            ElementDecl element = reflink.getElementDecl();
            Reference ref = reflink.getReference();
            model = new ReferenceLinkModel(nlink, element, ref, reflink.getXLinkRole(), null);
        } else if (node instanceof LinkRoleTreeNode) {
            LinkRoleTreeNode lnode = (LinkRoleTreeNode) node;
            // A role node only knows its role, so link, element and reference stay null.
            model = new ReferenceLinkModel(null, null, null, lnode.getXLinkRole(), null);
        } else {
            // Any other node, including null, gets a model with every field null.
            model = new ReferenceLinkModel(null, null, null, null, null);
        }
        return model;
    }

    @Override
    protected void additionRequested() {
        // Addition on a link tree node goes through addPart; other nodes use the base behaviour.
        if (m_selectedTreeNode instanceof LinkTreeNode) {
            addPart();
        } else {
            super.additionRequested();
        }
    }

    @Override
    protected void taxonomyChanged(TaxonomySetModel model) {
        super.taxonomyChanged(model);
        // A new taxonomy set or schema can add or remove part declarations, so the candidates are
        // rebuilt after the base handling.
        updatePartCandidates();
    }

    @Override
    protected void schemaChanged(XMLSchemaModel model) {
        super.schemaChanged(model);
        updatePartCandidates();
    }

    @Override
    protected boolean editorViewChanged() {
        boolean update = super.editorViewChanged();
        // Passes the new view to the modifier; m_modifier is only non-null once createLinkModifier
        // has run.
        m_modifier.setEditorView(m_editorView);
        return update;
    }

    @Override
    protected short getLinkbaseType() {
        // Constant linkbase type code for this pane, handed to the base pane.
        return 5;
    }

    /**
     * Builds the candidate list again from scratch and replaces the operator's list, so removed
     * declarations do not linger.
     */
    private void updatePartCandidates() {
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        List candidates = new ArrayList();
        // Visited schemas are shared across all primary schemas, so a schema reached from two of
        // them is scanned once.
        Set schemaSet = new HashSet();
        XBRLDocumentList schemaList = taxonomySet.getPrimarySchemas();
        // Candidates keep the visiting order: the primary schemas in list order, each followed by
        // its included and then its base schemas.
        for (int i = 0, size = schemaList.size(); i < size; i++) {
            XMLSchema schema = (XMLSchema) schemaList.get(i);
            updatePartCandidates(schema, candidates, schemaSet);
        }
        ((ReferenceLinkOperator) m_linkOperator).setReferenceCandidates(candidates);
    }

    private void updatePartCandidates(XMLSchema schema, List candidates, Set schemaSet) {
        // Stops on a schema already visited; for example, if A includes B and B has A as a base,
        // the walk returns at A instead of looping.
        if (schemaSet.contains(schema)) {
            return;
        }
        // The schema is marked before its children are walked, which keeps cycles from recursing
        // without end.
        schemaSet.add(schema);

        ElementDeclList eles = schema.getElementDecls();
        for (int i = 0, size = eles.size(); i < size; i++) {
            ElementDecl element = eles.get(i);
            // Only non-abstract part declarations become candidates, the test that eventOccurred
            // also applies.
            if (!element.isAbstract() && element.isPartDecl()) {
                candidates.add(element);
            }
        }
        // Included schemas are walked first, then base schemas, each through the same visited set.
        XBRLDocumentList schemas = schema.getIncludedSchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema subschema = (XMLSchema) schemas.get(i);
            updatePartCandidates(subschema, candidates, schemaSet);
        }
        schemas = schema.getBaseSchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            XMLSchema subschema = (XMLSchema) schemas.get(i);
            updatePartCandidates(subschema, candidates, schemaSet);
        }
    }

    private String getURL() {
        String url = null;
        // Only part nodes can give a URL; any other selection returns null.
        if (m_selectedTreeNode instanceof ReferenceLinkPartTreeNode) {
            Part part = ((ReferenceLinkPartTreeNode) m_selectedTreeNode).getPart();
            String value = (part != null) ? part.getValue() : null;
            if (value != null) {
                try {
                    // Trims and escapes the value; if escaping throws, value keeps its untrimmed
                    // text and is still checked below.
                    value = URIUtils.toEscapedURIString(value.trim());
                } catch (IOException ignore) {
                }
                // The value must be a valid URI and pass isSecureURL; if either check fails,
                // getURL returns null and the browse item stays disabled.
                if (URIUtils.isValidURI(value) && isSecureURL(value)) {
                    url = value;
                }
            }
        }
        return url;
    }

    private boolean isSecureURL(String url) {
        // Only the http, https and file schemes pass; a value starting with "ftp:" or a bare
        // relative path returns false here.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:/")) {
            return false;
        }
        // Rejects the URL if any listed character appears anywhere in it.
        for (int i = 0; i < excludedChars.length; i++) {
            if (url.indexOf(excludedChars[i]) >= 0) {
                return false;
            }
        }
        // Rejects the URL if it starts with any listed prefix; a URL passes only when both loops
        // find nothing.
        for (int i = 0; i < excludedPrefixes.length; i++) {
            if (url.startsWith(excludedPrefixes[i])) {
                return false;
            }
        }
        return true;
    }

    private void trimReference() {
        // Every trim edit goes into one sequence command, so the whole trim runs through
        // executeCommand once.
        DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.commandReference"));
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        // With no taxonomy set the command stays empty and the no-reference message is shown.
        if (taxonomySet != null) {
            ReferenceLink rlink = taxonomySet.getReferenceLink();
            AnchorList anchors = rlink.getAnchors();
            for (int i = 0, acount = anchors.size(); i < acount; i++) {
                ElementDecl anchor = (ElementDecl) anchors.get(i);
                ResourceList refs = rlink.getResources(anchor);
                for (int j = 0, rcount = refs.size(); j < rcount; j++) {
                    Reference ref = (Reference) refs.get(j);
                    LinkInformationList lis = rlink.getLinkInformationList(anchor, ref);
                    // A reference with no link information between this anchor and it is skipped.
                    if (lis.size() > 0) {
                        LinkInformation li = lis.get(0);
                        // Editability is judged from the first link information only, and when
                        // that link is editable all the reference's parts are trimmed.
                        if (m_editability == null || m_editability.isEditable(li)) {
                            PartList parts = ref.getParts();
                            for (int k = 0, pcount = parts.size(); k < pcount; k++) {
                                Part part = parts.get(k);
                                String original = part.getValue();
                                String value = (original != null) ? original.trim() : null;
                                // A part value such as " abc " becomes "abc", differs, and gets an
                                // edit; a value that is already trimmed adds nothing.
                                if (!XWandUtils.s_equals2(original, value)) {
                                    // The role comes from the link that owns the first arc, so the
                                    // edit is recorded under that link role.
                                    String role = li.getArc().getOwnerXLinkDecl().getRole();
                                    command.addCommand(new EditPartValueCommand(this, rlink, role, anchor, ref, part, value));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The success message appears only after executeCommand returns; an exception shows its
        // message in an error dialog instead.
        if (command.getCommandCount() > 0) {
            try {
                executeCommand(command);
                MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.trimReference"), JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception ex) {
                MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            // Shown when no part value needed trimming, so the user learns that nothing changed.
            MessageDialog.showMessageDialog(getComponent(), MessageCreator.createMessage("taxeditor.msg.trimNoReference"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

}
