/*
 * Renders each node of a link tree as a label with text, tooltip, colors and an icon. Each call
 * first resets the state left by the previous cell, because the same component instance is
 * returned for every cell. It then picks a per-kind helper by the node's runtime class. Two
 * optional collaborators, set through the setters, shape the output: the editor view supplies
 * label text, qualified names and per-document colors, and the editability checker selects the
 * read-only icon variants and the dark-gray text. When either collaborator is null, the renderer
 * falls back to plain anchor names, default UI colors and editable icons.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer;

import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.UnionIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LabelLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRootTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <code>javax.swing.tree.TreeCellRenderer</code> for 
 * <code>com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode</code>.
 */
public final class LinkTreeCellRenderer extends DefaultTreeCellRenderer
implements EditorViewHolder, TaxonomyEditabilityHolder {
    
    /** リンクルートのアイコン（リンクデータ種別ごと） */
    private static final Icon[] LINK_ROOT_ICONS = {
        Icons.USER_LINKBASE_ICON,
        Icons.PRESENTATION_LINK_ICON,
        Icons.CALCULATION_LINK_ICON,
        Icons.DEFINITION_LINK_ICON,
        Icons.LABEL_LINK_ICON,
        Icons.REFERENCE_LINK_ICON,
        Icons.FOOTNOTE_LINK_ICON
    };
    
    /** エディタビュー */
    private EditorView m_editorView;
    /** 編集可否判定 */
    private TaxonomyEditability m_editability;
    /** ドラッグ */
    private boolean m_dragged = false;


    // constructor
    /**
     * コンストラクタ
     */
    public LinkTreeCellRenderer(){
    }

    // static initializer
    static {
        // マルチリソースバンドル格納
        MessageCreator.
            addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    // public methods override DefaultTreeCellRenderer

    /**
     * ツリーセルの描画コンポーネントを返す。
     *
     * @param tree ツリー
     * @param value ツリーノード値
     * @param selected 選択フラグ
     * @param expanded ノード展開フラグ
     * @param leaf リーフノード判定フラグ
     * @param row 行
     * @param hasFocus フォーカス判定フラグ
     * @return 描画コンポーネント
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
    boolean selected, boolean expanded,
    boolean leaf,int row, boolean hasFocus) {
        
        // The base class sets default text, icon and selection colors. The next two lines then
        // clear the tooltip and icon so that a node kind matched by no branch, or a helper that
        // returns early, shows no icon and no tooltip carried over from the cell rendered before.
        super.getTreeCellRendererComponent
            (tree, value, selected, expanded, leaf, row, hasFocus);
        
        setToolTipText(null);
        setIcon(null);
        
        // 選択色の設定
        setBackgroundNonSelectionColor
            (UIManager.getColor("Tree.textBackground"));
        // Foreground follows the look-and-feel selection state here. The foreground-color helpers
        // called below may still turn it dark gray, but only for unselected nodes.
        if(selected){
            setForeground(UIManager.getColor("Tree.selectionForeground"));
        } else {
            setForeground(UIManager.getColor("Tree.textForeground"));
        }
        
        // While a drag is in progress, the selected row gets a 2-pixel red bottom border as a drop
        // marker. The border is cleared in every other case, otherwise it would stay on later
        // cells.
        if (selected && m_dragged) {
            setBorder
                (BorderFactory.
                 createMatteBorder(0, 0, 2, 0, Color.RED));
        } else {
            setBorder(null);
        }
        
        // ノード種別ごとに表示を設定
        if(value != null){
            // The first matching branch wins. If one of these node classes extends another, the
            // more specific check must stay above it.
            if(value instanceof RelationLinkTreeNode){
                RelationLinkTreeNode node
                    = (RelationLinkTreeNode) value;
                setRelationLinkTreeNode(node);
                setLinkTreeNodeFGColor(node, selected);
            } else if(value instanceof LabelLinkTreeNode){
                LabelLinkTreeNode node
                    = (LabelLinkTreeNode) value;
                setLabelLinkTreeNode(node);
                setLinkTreeNodeFGColor(node, selected);
            } else if(value instanceof ReferenceLinkPartTreeNode){
                ReferenceLinkPartTreeNode node
                    = (ReferenceLinkPartTreeNode) value;
                setReferenceLinkPartTreeNode(node);
                setLinkTreeNodeFGColor(node, selected);
            } else if(value instanceof ReferenceLinkTreeNode){
                ReferenceLinkTreeNode node
                    = (ReferenceLinkTreeNode) value;
                setReferenceLinkTreeNode(node);
                setLinkTreeNodeFGColor(node, selected);
            } else if(value instanceof IsolatedLinkTreeNode){
                IsolatedLinkTreeNode node
                    = (IsolatedLinkTreeNode) value;
                setIsolatedLinkTreeNode(node);
                // Isolated nodes take their text color from their isolated link information rather
                // than from the resolved link information used by the other kinds.
                setIsolatedLinkTreeNodeFGColor(node, selected);
            } else if(value instanceof LinkRootTreeNode){
                LinkRootTreeNode node = (LinkRootTreeNode) value;
                // The link data type indexes the seven-entry icon array directly, so only values 0
                // to 6 are valid. For example, 1 selects the presentation link icon, and any value
                // outside that range throws ArrayIndexOutOfBoundsException.
                setIcon(LINK_ROOT_ICONS[node.getLinkDataType()]);
            } else if(value instanceof LinkRoleTreeNode){
                // The helper sets the role text and tooltip; the icon is the same fixed top icon
                // for every role node.
                setLinkRoleTreeNode((LinkRoleTreeNode) value);
                setIcon(Icons.TOP_ICON);
            }
        }
        
        return this;
    }

    // private method

    /**
     * 関連リンクツリーノードを設定する。
     * @param node RelationLinkTreeNode
     */
    private void setRelationLinkTreeNode(RelationLinkTreeNode node){
        // Label text precedence: the element's label for the arc's preferred label role, then the
        // element's default label, then the anchor's qualified name. Without an editor view, only
        // the anchor's bare local name is shown.
        ElementDecl elementDecl = node.getElementDecl();
        Anchor anchor = node.getAnchor();

        // With no anchor, the node keeps the base class text, no icon and the default background.
        if (anchor == null) {
            return;
        }
        
        String anchorNamespace = LinkbaseUtils.
            getAnchorNamespace(anchor);
        String anchorName = LinkbaseUtils.
            getAnchorName(anchor);
        LinkInformation resolvedLinkInformation =
            node.getResolvedLinkInformation();
        // An arc is available only when the node has resolved link information; without it, no
        // preferred label is looked up.
        Arc arc = (resolvedLinkInformation != null)
            ? resolvedLinkInformation.getArc() : null;
        
        if (m_editorView != null) {
            String preferredLabel = null;
            // アーク種別 1 は表示アーク
            if (arc != null &&
                arc.getArcType() == 1) {
                // The cast depends on the type check just above; other arc types have no preferred
                // label here.
                preferredLabel = ((PresentationArc) arc).
                    getPreferredLabel();
            }
            
            if (elementDecl != null && preferredLabel != null) {
                setText(m_editorView.getLabelString
                        (elementDecl, preferredLabel));
            } else if (elementDecl != null) {
                setText(m_editorView.getLabelString(elementDecl));
            } else {
                setText(m_editorView.
                    getQName(new QName(anchorNamespace, anchorName)));
            }
        } else {
            setText(anchorName);
        }

        // This must run after the text above: for resource, user-node and unresolved anchors it
        // replaces that text with the editor view's own text for the anchor.
        setTextForOtherAnchor(anchor);
        setLinkTreeNodeToolTipText(node);
        setLinkTreeNodeBGColor(node);
        setLinkTreeNodeIcon(node);
    }

    /**
     * Does nothing when there is no editor view or the anchor is not one of the three kinds
     * handled by getNameForOtherAnchor.
     */
    private void setTextForOtherAnchor(Anchor anchor) {
        String nameForOtherAnchor =
            getNameForOtherAnchor(anchor);

        if (nameForOtherAnchor != null) {
            setText(nameForOtherAnchor);
        }
    }

    /**
     * Same rule as setTextForOtherAnchor, but it replaces the tooltip instead of the text.
     */
    private void setToolTipTextForOtehrAnchor(Anchor anchor) {
        String nameForOtherAnchor =
            getNameForOtherAnchor(anchor);

        if (nameForOtherAnchor != null) {
            setToolTipText(nameForOtherAnchor);
        }
    }

    /**
     * Returns null without an editor view, for a null anchor (every instanceof test fails) and for
     * any other anchor kind such as an element declaration. Callers then keep the text they set
     * earlier.
     */
    private String getNameForOtherAnchor(Anchor anchor) {
        String name = null;

        if (m_editorView != null) {
            if (anchor instanceof ResourceAnchor
                || anchor instanceof UserNode
                || anchor instanceof UnresolvedAnchor) {

                name = XWandSwingUtils.getText(anchor, m_editorView);
            }
        }

        return name;
    }

    /**
     * ラベルリンクツリーノードを設定する。
     * @param node LabelLinkTreeNode
     */
    private void setLabelLinkTreeNode(LabelLinkTreeNode node){

        Label label = node.getLabel();

        if (label == null) {
            return;
        }

        // The label's elements joined into one string become the node text. A null label returns
        // above and leaves the base class output.
        setText(label.getLabelElementsAsString());

        setLinkTreeNodeToolTipText(node);
        setLinkTreeNodeBGColor(node);
        setLinkTreeNodeIcon(node);
    }


    /**
     * 参照リンクツリーノードを設定する。
     * @param node ReferenceLinkTreeNode
     */
    private void setReferenceLinkTreeNode(ReferenceLinkTreeNode node){
        // The text is a fixed localized message, looked up in the resource bundle that the static
        // initializer registers when the class loads.
        setText(MessageCreator.
                createMessage("taxeditor.tree.rlref"));
        setLinkTreeNodeToolTipText(node);
        setLinkTreeNodeBGColor(node);
        setLinkTreeNodeIcon(node);
    }


    /**
     * 参照リンクパートツリーノードを設定する。
     * @param node ReferenceLinkPartTreeNode
     */
    private void setReferenceLinkPartTreeNode
        (ReferenceLinkPartTreeNode node) {

        LinkInformation resolvedLinkInformation
            = node.getResolvedLinkInformation();
        // The part counts as editable when there is no checker or no resolved link information, so
        // read-only icons appear only when a checker actually refuses it.
        boolean editable =
            m_editability == null ||
            resolvedLinkInformation == null ||
            m_editability.isEditable(resolvedLinkInformation);

        Part part = node.getPart();
        if (part == null) {
            return;
        }

        // The part is shown by namespace and local name, formatted by the editor view when
        // present, otherwise by the QName's own string form.
        QName name =
            new QName(part.getNamespaceURI(),
                      part.getLocalName());

        if (m_editorView != null) {
            setText(m_editorView.getQName(name));
        } else {
            setText(name.toString());
        }
        setLinkTreeNodeToolTipText(node);
        setLinkTreeNodeBGColor(node);
        // Part nodes get a single part icon with no link overlay; only the editable or read-only
        // variant changes.
        if (editable) {
            setIcon(Icons.PART_ICON);
        } else {
            setIcon(Icons.PART_ICON_IMP);
        }
    }


    /**
     * 独立リンクツリーノードを設定する。
     * @param node IsolatedLinkTreeNode
     */
    private void setIsolatedLinkTreeNode(IsolatedLinkTreeNode node){
        Anchor anchor = node.getAnchor();

        if (anchor == null) {
            return;
        }

        String anchorNamespace =
            LinkbaseUtils.getAnchorNamespace(anchor);
        String anchorName =
            LinkbaseUtils.getAnchorName(anchor);

        // Text follows the same fallback as relation nodes: the qualified name via the editor
        // view, otherwise the bare local name. It is then overridden for resource, user-node and
        // unresolved anchors.
        if (m_editorView != null) {
            setText(m_editorView.
                    getQName(new QName(anchorNamespace, anchorName)));
        } else {
            setText(anchorName);
        }
        setTextForOtherAnchor(anchor);

        // The tooltip starts as the raw qualified name and is replaced only when the editor view
        // yields text for one of the other anchor kinds.
        setToolTipText
            (new QName(anchorNamespace, anchorName).toString());
        setToolTipTextForOtehrAnchor(anchor);

        IsolatedLinkInformation isolatedLinkInformation =
            node.getIsolatedLinkInformation();

        // The owner document of the isolated link drives both the background color here and the
        // editability check below.
        XBRLDocument ownerDocument =
            isolatedLinkInformation.getOwnerDocument();
        if (m_editorView != null && ownerDocument != null) {
            setBackgroundNonSelectionColor
                (m_editorView.getColor(ownerDocument));
        } else {
            setBackgroundNonSelectionColor
                (UIManager.getColor("Tree.textBackground"));
        }

        // The link counts as editable when there is no checker or no owner document.
        boolean editable =
            m_editability == null ||
            ownerDocument == null ||
            m_editability.isEditable(ownerDocument);

        // Isolated nodes always carry the prohibited-link overlay; editability only chooses its
        // normal or dark shade.
        Icon prohibitedIcon =
            editable ? Icons.LINK_PROHIBITED_ICON
                : Icons.LINK_DARK_PROHIBITED_ICON;

        Icon anchorIcon = null;
        if (anchor instanceof ElementDecl) {
            anchorIcon = XWandSwingUtils.
                getIcon((ElementDecl) anchor, editable, true);
        } else if (anchor instanceof UserElement) {
            anchorIcon = XWandSwingUtils.
                getIcon(((UserElement) anchor).getElementDecl(), editable, true);
        } else if (anchor instanceof ResourceAnchor) {
            // Locators are compared by identity. A resource anchor whose definition locator is not
            // this link's own locator gets the reference variant of the generic icon.
            boolean reference =
                ((ResourceAnchor) anchor).getDefinitionLocator() !=
                isolatedLinkInformation.getLocator();
            if (reference) {
                anchorIcon = editable ? Icons.OTHER_ICON_REF
                    : Icons.OTHER_ICON_REF_IMP;
            } else {
                anchorIcon = editable ? Icons.OTHER_ICON
                    : Icons.OTHER_ICON_IMP;
            }
        } else {
            anchorIcon = editable ? Icons.OTHER_ICON
                : Icons.OTHER_ICON_IMP;
        }

        // The prohibited overlay and the anchor icon are combined into one composite icon.
        setIcon(new CompositeIcon(prohibitedIcon, anchorIcon));
    }
 

    /**
     * リンクツリーノードのツールチップテキストを設定する。
     * @param node LinkTreeNode
     */
    private void setLinkTreeNodeToolTipText(LinkTreeNode node){

        String toolTipString = null;

        // The tooltip comes from the resolved link's owner link model, or null when the link is
        // unresolved, together with the anchor. It is applied only when non-empty; otherwise the
        // tooltip stays cleared as set at the start of rendering.
        toolTipString = XWandSwingUtils.getToolTipText
            ((node.getResolvedLinkInformation() != null)
             ? node.getResolvedLinkInformation().getOwnerLinkModel() : null, 
             node.getAnchor(),
             m_editorView,
             this
         );

        if(toolTipString != null && toolTipString.length() > 0){
            setToolTipText(toolTipString);
        }
    }


    /**
     * リンクロールツリーノードを設定する。
     * @param node LinkRoleTreeNode
     */
    private void setLinkRoleTreeNode(LinkRoleTreeNode node){
        LinkOperator operator = node.getLinkOperator();
        TaxonomySet taxonomySet =
            (operator != null) ? operator.getTaxonomySet() : null;
        String xLinkRole = node.getXLinkRole();

        // Without an editor view, the raw role string is shown as is.
        setText(m_editorView != null ? m_editorView.getXLinkRoleString(taxonomySet, xLinkRole) : xLinkRole);
        setLinkTreeNodeToolTipTextForXLinkRole(node);
    }

    /**
     * リンクツリーノードのツールチップテキストを設定する（XLinkRole）。
     * @param node LinkRoleTreeNode
     */
    private void setLinkTreeNodeToolTipTextForXLinkRole(LinkRoleTreeNode node){

        LinkOperator operator = node.getLinkOperator();
        TaxonomySet taxonomySet =
            (operator != null) ? operator.getTaxonomySet() : null;
        // The 0 default never reaches the lookup: with no operator the taxonomy set is also null,
        // so the guard below returns first.
        short linkbaseType = (operator != null)
            ? operator.getLinkbaseType()
            : (short) 0;
        String xLinkRole = node.getXLinkRole();
        String language = m_editorView != null
            ? m_editorView.getLanguage()
            : null;
        
        // Without a taxonomy set or a role there is no tooltip, and the one cleared at the start
        // of rendering stays null.
        if (taxonomySet == null || xLinkRole == null) {
            return;
        }

        String toolTipString = XWandSwingUtils.getToolTipText
            (taxonomySet,
             linkbaseType,
             xLinkRole,
             language,
             this
         );

        if (toolTipString != null) {
            setToolTipText(toolTipString);
        }
    }


    /**
     * リンクツリーノードの背景色を設定する。
     * @param node LinkTreeNode
     */
    private void setLinkTreeNodeBGColor(LinkTreeNode node){

        LinkInformation resolvedLinkInformation =
            node.getResolvedLinkInformation();

        XBRLDocument document
            = (resolvedLinkInformation != null)
            ? resolvedLinkInformation.getOwnerDocument() : null;
        
        // Nodes from different owner documents get the editor view's color for their document.
        // Unresolved nodes, or any node without an editor view, use the default tree background.
        if (m_editorView != null && document != null) {
            setBackgroundNonSelectionColor
                (m_editorView.getColor(document));
        } else {
            setBackgroundNonSelectionColor
                (UIManager.getColor("Tree.textBackground"));
        }
    }
    

    /**
     * リンクツリーノードの文字色を設定する。
     * @param node LinkTreeNode
     */
    private void setLinkTreeNodeFGColor(LinkTreeNode node,
                                        boolean selected) {

        LinkInformation resolvedLinkInformation =
            node.getResolvedLinkInformation();

        XBRLDocument document =
            (resolvedLinkInformation != null)
            ? resolvedLinkInformation.getOwnerDocument() : null;
        
        // Dark gray is applied only when all four conditions hold. Selected rows keep the
        // selection foreground, and without a checker every node looks editable.
        if (document != null &&
            !selected &&
            m_editability != null &&
            !m_editability.isEditable(document))
        {
            setForeground(Color.DARK_GRAY);
        }
    }
    

    /**
     * 独立リンクツリーノードの文字色を設定する。
     * @param node IsolatedLinkTreeNode
     */
    private void setIsolatedLinkTreeNodeFGColor
        (IsolatedLinkTreeNode node, boolean selected) {

        IsolatedLinkInformation isolatedLinkInformation =
            node.getIsolatedLinkInformation();

        XBRLDocument document =
            (isolatedLinkInformation != null)
            ? isolatedLinkInformation.getOwnerDocument() : null;
        
        // Same rule as setLinkTreeNodeFGColor, but the owner document comes from the isolated link
        // information, which may be null here.
        if (document != null &&
            !selected &&
            m_editability != null &&
            !m_editability.isEditable(document))
        {
            setForeground(Color.DARK_GRAY);
        }
    }
    
    /**
     * ノードアイコンを設定する。
     * @param node LinkTreeNode
     */
    private void setLinkTreeNodeIcon(LinkTreeNode node) {

        LinkInformation resolvedLinkInformation =
            node.getResolvedLinkInformation();
        LinkInformationList resolvedLinkInformationList =
            node.getResolvedLinkInformationList();
        LinkInformationList linkInformationList =
            node.getLinkInformationList();

        ElementDecl elementDecl =
            node.getElementDecl();
        Anchor anchor =
            node.getAnchor();
        
        // An unresolved link, or the absence of a checker, counts as editable, so the non-dark
        // icons are used.
        boolean editable =
            m_editability == null ||
            resolvedLinkInformation == null ||
            m_editability.isEditable(resolvedLinkInformation);

        boolean readOnly = !editable;
        // A link counts as prohibited when its resolved arc's use attribute equals "prohibited".
        boolean prohibited =
            resolvedLinkInformation != null &&
            "prohibited".equals(resolvedLinkInformation.
                                getArc().getUse());
        boolean overridden = false;
        if (linkInformationList != null &&
            resolvedLinkInformation != null)
        {
            // A link counts as overridden when the node's full list holds more than one entry
            // equivalent to the resolved one. For example, two equivalent entries give true, while
            // only the resolved entry itself gives false.
            LinkInformationList equivalentLinkInformationList =
                linkInformationList.
                getEquivalentLinkInformationList
                (resolvedLinkInformation);
            if (equivalentLinkInformationList.size() > 1) {
                overridden = true;
            }
        }

        boolean otherUseExist = false;

        // The loop looks for any other resolved entry, compared by identity, whose use is not
        // "prohibited". For example, [resolved, prohibited] leaves the flag false, while
        // [resolved, optional] sets it true at the first match.
        if (resolvedLinkInformationList != null) {
            int size = resolvedLinkInformationList.size();
            for (int i = 0; i < size; i++) {
                LinkInformation otherLinkInformation =
                    resolvedLinkInformationList.get(i);
                if (otherLinkInformation == resolvedLinkInformation) {
                    continue;
                }

                if ("prohibited".equals
                    (otherLinkInformation.getArc().getUse())) {
                    continue;
                }

                otherUseExist = true;
                break;
            }
        }

        Icon linkIcon = null;
        // The eight branches cover every combination of read-only, prohibited and (overridden or
        // other use), so a link icon is always chosen. For example, read-only, not prohibited and
        // overridden gives the dark override icon.
        if (readOnly && prohibited && (overridden || otherUseExist)) {
            linkIcon = Icons.LINK_DARK_PROHIBITED_OVR_ICON;
        } else if (readOnly && prohibited && !overridden && !otherUseExist) {
            linkIcon = Icons.LINK_DARK_PROHIBITED_ICON;
        } else if (readOnly && !prohibited && (overridden || otherUseExist)) {
            linkIcon = Icons.LINK_DARK_OVR_ICON;
        } else if (readOnly && !prohibited && !overridden && !otherUseExist) {
            linkIcon = Icons.LINK_DARK_ICON;
        } else if (!readOnly && prohibited && (overridden || otherUseExist)) {
            linkIcon = Icons.LINK_PROHIBITED_OVR_ICON;
        } else if (!readOnly && prohibited && !overridden && !otherUseExist) {
            linkIcon = Icons.LINK_PROHIBITED_ICON;
        } else if (!readOnly && !prohibited && (overridden || otherUseExist)) {
            linkIcon = Icons.LINK_OVR_ICON;
        } else if (!readOnly && !prohibited && !overridden && !otherUseExist) {
            linkIcon = Icons.LINK_ICON;
        }

        // The anchor icon comes from the element declaration, decorated by resolution status. It
        // is null when there is neither an element declaration nor resolved link information.
        Icon anchorIcon = getIcon
            (elementDecl, resolvedLinkInformation, editable);
        
        if (anchorIcon == null) {

            // Anchors that are not elements fall back to the generic icon in its editable or
            // read-only variant.
            if (anchor instanceof ResourceAnchor ||
                anchor instanceof UserNode ||
                anchor instanceof UnresolvedAnchor)
            {
                anchorIcon = editable ? Icons.OTHER_ICON
                    : Icons.OTHER_ICON_IMP;
            }
        }

        Icon icon = null;
        // The link icon and the anchor icon are combined into one composite; when no anchor icon
        // exists, the link icon is shown alone.
        if (linkIcon != null && anchorIcon != null) {
            icon = new CompositeIcon(linkIcon, anchorIcon);
        } else if (linkIcon != null) {
            icon = linkIcon;
        } else if (elementDecl != null) {
            icon = anchorIcon;
        }

        // Relation nodes flagged as a loop get the loop marker merged on top of whichever icon was
        // chosen.
        if (icon != null && node instanceof RelationLinkTreeNode) {
            boolean loop = ((RelationLinkTreeNode) node).isLoop();
            if (loop) {
                icon = new UnionIcon(icon, Icons.LOOP_ICON);
            }
        }
        
        setIcon(icon);
    }

    
    /**
     * The base icon comes from the element declaration. It is decorated first using the resolved
     * link's owner link model and, if that yields nothing, using the element declaration itself.
     * The decorated icon is returned when present, otherwise the base icon, which may be null.
     */
    private Icon getIcon
        (ElementDecl elementDecl,
         LinkInformation resolvedLinkInformation,
         boolean editable)
    {
        Icon extendedIcon =
            elementDecl != null ?
            XWandSwingUtils.
            getIcon(elementDecl, editable, false, false) : null;
        Icon decorateIcon =
            resolvedLinkInformation != null ?
            XWandSwingUtils.getResolvedIcon
            (extendedIcon, 
             resolvedLinkInformation.getOwnerLinkModel(),
             editable, false) : null;
        if (decorateIcon == null) {
            decorateIcon =
                elementDecl != null ?
                XWandSwingUtils.getResolvedIcon
                (extendedIcon, 
                 elementDecl,
                 editable, false) : null;
        }
        return decorateIcon != null ? decorateIcon : extendedIcon;
    }
    
    /**
     * エディタビュー設定
     * @param editorView エディタビュー
     */
    public void setEditorView(EditorView editorView){
        // The view is read on every render call, so a new value shows from the next cell painted
        // onward.
        m_editorView = editorView;
    }

    /**
     * エディタビュー取得
     * @return エディタビュー
     */
    public EditorView getEditorView(){
        return m_editorView;
    }


    /**
     * 編集可否判定設定
     * @param editability 編集可否判定
     */
    public void setTaxonomyEditability(TaxonomyEditability editability) {
        // A null checker makes every node render as editable.
        m_editability = editability;
    }


    /**
     * 編集可否判定取得
     * @return 編集可否判定
     */
    public TaxonomyEditability getTaxonomyEditability() {
        return m_editability;
    }

    /**
     * ドラッグフラグの設定
     * @param dragged ドラッグフラグ
     */
    public void setDragged(boolean dragged) {
        // The flag affects only selected rows, adding the red drop-marker border while it is true.
        m_dragged = dragged;
    }

    /**
     * ドラッグフラグの取得
     * @return dragged ドラッグフラグ
     */
    public boolean isDragged() {
        return m_dragged;
    }    
}
