/*
 * Presentation-link variant of RelationLinkEditorPane, supplying the pieces the base class asks
 * for. These are a presentation tree table panel, a relation link modifier, linkbase type 1, and
 * link models built from the selected tree node. eventOccurred() adds a refresh of an element
 * declaration's tree display. This happens when a locator role or an arc arcrole changes in a link
 * model of type 4, which the code casts to LabelLinkModel.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.LinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.PresentationLinkTreeTablePanel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.RelationLinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.PresentationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;

import javax.swing.tree.TreeNode;

/**
 * PresentationLinkエディタペインです.
 */
@SuppressWarnings("serial")
public class PresentationLinkEditorPane extends RelationLinkEditorPane {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public static final String ID = "pane.presentationlink";

    //********************************************************************************
    // Constructors
    //********************************************************************************

    /**
     * PresentationLinkエディタペインクラスのインスタンスを構築します.
     */
    public PresentationLinkEditorPane() {
        // The default constructor passes true, adding the default undo operation listener.
        this(true);
    }

    /**
     * PresentationLinkエディタペインクラスのインスタンスを構築します.
     */
    public PresentationLinkEditorPane(final boolean addDefaultUndoOperationListener) {
        super(addDefaultUndoOperationListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LinkTreeTablePanel createLinkTreeTablePanel(final LinkOperator linkOperator) {
        // Calls createLinkModifier(), which casts m_linkOperator, so the operator must be set
        // before the base class asks for the panel.
        return new PresentationLinkTreeTablePanel(linkOperator, createLinkModifier());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected short getLinkbaseType() {
        // Linkbase type value the base class uses for this pane.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EditorCore newInstance() {
        return new PresentationLinkEditorPane();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        super.init();
        // Display name and description are set after super.init(), so these values are the ones
        // that remain.
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.pleditortitle"));
        setDescription(MessageCreator.createMessage("taxeditor.panel.desc.presentationLink"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LinkModifier createLinkModifier() {
        // Requires m_linkOperator to be a RelationLinkOperator; the modifier receives the parent
        // editor, m_comListener and this pane.
        return new RelationLinkModifier(getParent(), m_comListener, this,
                (RelationLinkOperator)m_linkOperator);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LinkModel createLinkModel(final TreeNode node) {
        LinkModel model;
        // A relation node yields a model with its parent link, link, role and resolved link
        // information. A link-role node carries only its role. Any other node, including null,
        // yields an all-null model.
        if(node instanceof RelationLinkTreeNode) {
            final RelationLinkTreeNode nd = (RelationLinkTreeNode)node;
            final PresentationLink parent = (PresentationLink)nd.getParentRelationLink();
            final PresentationLink link = (PresentationLink)nd.getRelationLink();
            model = new PresentationLinkModel(
                    parent, link, nd.getXLinkRole(), null, nd.getResolvedLinkInformation());
        } else if(node instanceof LinkRoleTreeNode) {
            final LinkRoleTreeNode nd = (LinkRoleTreeNode)node;
            model = new PresentationLinkModel(null, null, nd.getXLinkRole(), null, null);
        } else {
            model = new PresentationLinkModel(null, null, null, null, null);
        }
        return model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void eventOccurred(final Object sender, final Model model, final ModelEventType eventId) {
        // Base handling runs first; the branches below only add tree refreshes.
        super.eventOccurred(sender, model, eventId);
        if(eventId.isEventTypeSupported(LocatorModel.LOCATOR_ROLE_CHANGED)) {
            // ラベルリンクのロケータのロールが変更された場合は、ツリー上の要素定義の表示を更新します.
            final LocatorModel locatorModel = (LocatorModel)model;
            final LinkModel linkModel = locatorModel.getLinkModel();
            // Only link models of type 4 are cast to LabelLinkModel; other link types leave the
            // tree untouched.
            if(linkModel != null && linkModel.getLinkType() == 4) {
                final LabelLinkModel labelModel = (LabelLinkModel)linkModel;
                final ElementDecl elementDecl = labelModel.getElementDecl();
                m_treePanel.elementDeclUpdated(elementDecl);
            }
        } else if(eventId.isEventTypeSupported(ArcModel.ARC_ARCROLE_CHANGED)) {
            final ArcModel arcModel = (ArcModel)model;
            final LinkModel linkModel = arcModel.getLinkModel();
            // Same refresh as for a locator role change, triggered by an arcrole change on an arc
            // of a type 4 link.
            if(linkModel != null && linkModel.getLinkType() == 4) {
                final LabelLinkModel labelModel = (LabelLinkModel)linkModel;
                final ElementDecl elementDecl = labelModel.getElementDecl();
                m_treePanel.elementDeclUpdated(elementDecl);
            }
        }
    }
}
