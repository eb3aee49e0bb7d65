/*
 * Adds a prohibiting copy of an existing arc, either between two relation links or between an
 * anchor and a resource in a resource link. The constructor used decides which operator field is
 * set, and execute and undo branch on that field. On the first execute the prohibiting link
 * information is built from the original: a new arc with use "prohibited" and priority one above
 * the original, whose newly created locators get no role and an untaken label. execute then makes
 * sure the arc's owning declaration sits in its document and holds the arc, attaches the arc to
 * the link, and rebuilds the model. undo detaches the arc from the link and from the declaration.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.HashSet;
import java.util.Set;

public class ProhibitLinkInformationCommand extends CommandBase {


    /**
     * Relation variant for the arc from parent to child. The model built here holds only the
     * original arc until execute replaces it.
     */
    public ProhibitLinkInformationCommand(
                            RelationLinkOperatorImpl relLinkOperator,
                            String linkRole,
                            RelationLink parent,
                            RelationLink child,
                            LinkInformation original,
                            DefaultValueResolver dvr) {
        super(relLinkOperator.getSource());
        m_relLinkOperator = relLinkOperator;
        m_role = linkRole;
        m_parent = parent;
        m_child = child;
        m_linkInfoOld = original;
        m_model = new LinkInformationModel(
                LinkModel.createLinkModel(parent, child, linkRole, null, original),
                original);
        m_dvr = dvr;
    }


    /**
     * Resource variant for the arc from anchor to resource inside link. The anchor is cast to
     * ElementDecl when the prohibition is created, so it must be one.
     */
    public ProhibitLinkInformationCommand(
                                    ResourceLinkOperatorImpl resLinkOperator,
                                    String linkRole,
                                    ResourceLink link,
                                    Anchor anchor,
                                    Resource resource,
                                    LinkInformation original,
                                    DefaultValueResolver dvr) {
        super(resLinkOperator.getSource());
        m_resLinkOperator = resLinkOperator;
        m_role = linkRole;
        m_resLink = link;
        m_anchor = anchor;
        m_resource = resource;
        m_linkInfoOld = original;
        m_model = new LinkInformationModel(
                LinkModel.createLinkModel(link, anchor, resource, linkRole, null),
                original);
        m_dvr = dvr;
    }


    /**
     * Both constructors dereference their operator before storing it, so exactly one operator
     * field is non-null and exactly one branch runs.
     */
    public void execute() throws CommandExecutionException  {
        if (m_relLinkOperator != null) {
            execute_relLink();
        }
        else
        if (m_resLinkOperator != null) {
            execute_resLink();
        }
    }
    
    
    private void execute_relLink() throws CommandExecutionException {
        // Built once and kept, so an execute after undo re-adds the same object instead of
        // creating another arc and more locators.
        if (m_linkInfo == null) {
            m_linkInfo = createProhibitingLinkInformation(
                                                    m_role, 
                                                    m_parent, m_child,
                                                    m_linkInfoOld);
        }
        try {
            // The owning declaration and the arc are added only when absent. Repeated executes
            // therefore add neither of them twice.
            XLinkDecl ownerDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            XBRLDocument ownerDoc = ownerDecl.getOwnerDocument();
            if (!ownerDoc.getXLinkDecls().contains(ownerDecl)) {
                ownerDoc.addXLinkDecl(ownerDecl);
            }
            if (!ownerDecl.getLinkInformationList().contains(m_linkInfo)) {
                ownerDecl.addLinkInformation(m_linkInfo);
            }
            m_parent.addLinkInformation(m_child, m_linkInfo);
        }
        catch(RuntimeException re) {
            throw new CommandExecutionException(this, re);
        }
        // Rebuilt after the change so the model carries the prohibiting arc alongside the original
        // it copies.
        LinkModel linkModel = LinkModel.createLinkModel(
                                        m_parent, m_child, m_role, null, m_linkInfo); 
        m_model = new LinkInformationModel(
                                        linkModel, m_linkInfo, m_linkInfoOld);
    }


    private void execute_resLink() throws CommandExecutionException {
        if (m_linkInfo == null) {
            m_linkInfo = createProhibitingLinkInformation(
                                                    m_role, 
                                                    m_resLink, m_anchor, m_resource,
                                                    m_linkInfoOld);
        }
        try {
            XLinkDecl ownerDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            XBRLDocument ownerDoc = ownerDecl.getOwnerDocument();
            if (!ownerDoc.getXLinkDecls().contains(ownerDecl)) {
                ownerDoc.addXLinkDecl(ownerDecl);
            }
            if (!ownerDecl.getLinkInformationList().contains(m_linkInfo)) {
                ownerDecl.addLinkInformation(m_linkInfo);
            }
            // Same steps as the relation branch, but the arc is attached inside the resource link
            // between anchor and resource.
            m_resLink.addLinkInformation(m_anchor, m_resource, m_linkInfo);
        }
        catch(RuntimeException re) {
            throw new CommandExecutionException(this, re);
        }
        // Unlike the relation branch, this link model is built without the new link information.
        // It reaches the model only through LinkInformationModel.
        LinkModel linkModel = LinkModel.createLinkModel(
                                        m_resLink, m_anchor, m_resource, 
                                        m_role, null);
        m_model = new LinkInformationModel(
                                        linkModel, m_linkInfo, m_linkInfoOld);
    }


    /**
     * m_linkInfo is kept after undo, so the next execute reuses it.
     */
    public void undo() throws CommandExecutionException {
        if (m_relLinkOperator != null) {
            undo_relLink();
        }
        else
        if (m_resLinkOperator != null) {
            undo_resLink();
        }
    }
    
    
    private void undo_relLink() throws CommandExecutionException {
        try {
            // Only the link and the declaration forget the arc. The declaration stays in its
            // document, so a later execute finds it there and re-adds just the arc.
            m_parent.removeLinkInformation(m_child, m_linkInfo);
            XLinkDecl ownerDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            ownerDecl.removeLinkInformation(m_linkInfo);
        }
        catch(RuntimeException re) {
            throw new CommandExecutionException(this, re);
        }
    }


    private void undo_resLink() throws CommandExecutionException {
        try {
            // Mirrors undo_relLink, removing the arc between anchor and resource before taking it
            // off its declaration.
            m_resLink.removeLinkInformation(m_anchor, m_resource, m_linkInfo);
            XLinkDecl ownerDecl = m_linkInfo.getArc().getOwnerXLinkDecl();
            ownerDecl.removeLinkInformation(m_linkInfo);
        }
        catch(RuntimeException re) {
            throw new CommandExecutionException(this, re);
        }
    }
    public String getDescription() {
        return MessageCreator.createMessage(
                "taxeditor.command.addLinkinfo");
    }

    /**
     * execute announces an added link information and undo a removed one, matching what each does
     * to the owning declaration.
     */
    public ModelEventType getExecuteEventType() {
        return LinkInformationModel.LINK_INFORMATION_ADDED;
    }


    public ModelEventType getUndoEventType() {
        return LinkInformationModel.LINK_INFORMATION_REMOVED;
    }


    public Model getModel() {
        return m_model;
    }


    /**
     * The operator creates a fresh link information between parent and child and records in state
     * which locators it had to create. The original's content is copied in, and then use and
     * priority are set so that the copy prohibits the original.
     */
    private LinkInformation createProhibitingLinkInformation(String linkRole, 
                                                             RelationLink parent,
                                                             RelationLink child,
                                                             LinkInformation templateLinkInfo) {
        LinkbaseUtils.LinkInformationCreationStatus state = new LinkbaseUtils.LinkInformationCreationStatus();
        LinkInformation linkInfo = m_relLinkOperator.createLinkInformation(
                                                    linkRole, parent, child, null, state);
        LinkbaseUtils.copyLinkInformation(templateLinkInfo,
                                         linkInfo,
                                         state,
                                         false, false);

        linkInfo.getArc().setUse("prohibited");
        // Example: an original at priority 0 gives a prohibition at 1, so the prohibiting arc
        // ranks above the arc it copies.
        linkInfo.getArc().setPriority(templateLinkInfo.getArc().getPriority() + 1);
        
        Locator srcLocator = linkInfo.getSrcLocator();
        Locator destLocator = linkInfo.getDestLocator();
        
        // Only locators created for this arc lose their role. Locators reused from the linkbase
        // are left as they are.
        if (state.m_srcLocatorCreated && srcLocator.getRole() != null) {
            srcLocator.setRole(null);
        }
        if (state.m_destLocatorCreated && destLocator.getRole() != null) {
            destLocator.setRole(null);
        }

        // A new locator gets a generated label when it has none or when containsLabel reports its
        // label as taken in the owning declaration. The source label is derived from the parent's
        // anchor.
        if (state.m_srcLocatorCreated) {
            if (srcLocator.getLabel() == null ||
                    LinkbaseUtils.containsLabel(srcLocator.getOwnerXLinkDecl(), 
                                                srcLocator, 
                                                srcLocator.getLabel())) {
                srcLocator.setLabel(
                        LinkbaseUtils.createLocatorLabel(
                                srcLocator.getLocatorType(), 
                                srcLocator.getOwnerXLinkDecl(), 
                                srcLocator, 
                                parent.getAnchor(), 
                                m_dvr,
                                null));
            }
        }
        if (state.m_destLocatorCreated) {
            if ((destLocator.getLabel() == null) ||
                    LinkbaseUtils.containsLabel(destLocator.getOwnerXLinkDecl(), 
                                                destLocator, 
                                                destLocator.getLabel())) {
                // The source locator's label is handed to createLocatorLabel as one to avoid, so
                // the destination does not take the label just given to the source.
                Set exceptLabels = new HashSet();
                if (srcLocator.getLabel() != null) {
                    exceptLabels.add(srcLocator.getLabel());
                }
                destLocator.setLabel(LinkbaseUtils.createLocatorLabel(
                        destLocator.getLocatorType(),
                        destLocator.getOwnerXLinkDecl(), 
                        destLocator, 
                        child.getAnchor(), 
                        m_dvr,
                        exceptLabels)); 
            }
        }
        return linkInfo;
    }
    
    
    /**
     * Resource-case counterpart. The resource role is read from the original arc's destination
     * locator and passed both to the operator when creating the arc and to the label generator for
     * the destination.
     */
    private LinkInformation createProhibitingLinkInformation(String linkRole,
                                                             ResourceLink link,
                                                             Anchor anchor,
                                                             Resource resource,
                                                             LinkInformation templateLinkInfo) {

        // Precondition: the original arc must have a destination locator, because its role is read
        // here before anything is created.
        String resourceLinkRole = templateLinkInfo.getDestLocator().getRole();
        LinkbaseUtils.LinkInformationCreationStatus state = new LinkbaseUtils.LinkInformationCreationStatus();
        LinkInformation linkInfo = 
                    m_resLinkOperator.createLinkInformation(linkRole, 
                                           (ElementDecl) anchor,
                                           resource, 
                                           resourceLinkRole,                                            
                                           null,state);
        LinkbaseUtils.copyLinkInformation(templateLinkInfo,
                                         linkInfo,
                                         state,
                                         false, false);

        // Same rule as the relation case: the copy is marked prohibited at one above the
        // original's priority.
        linkInfo.getArc().setUse("prohibited");
        linkInfo.getArc().setPriority(templateLinkInfo.getArc().getPriority() + 1);
        
        Locator srcLocator = linkInfo.getSrcLocator();
        Locator destLocator = linkInfo.getDestLocator();
        
        if (state.m_srcLocatorCreated && srcLocator.getRole() != null) {
            srcLocator.setRole(null);
        }
        if (state.m_destLocatorCreated && destLocator.getRole() != null) {
            destLocator.setRole(null);
        }

        // The source label is generated from the anchor, and the destination label further below
        // from the anchor, the resource and the resource role.
        if (state.m_srcLocatorCreated) {
            if (srcLocator.getLabel() == null ||
                    LinkbaseUtils.containsLabel(srcLocator.getOwnerXLinkDecl(), 
                                                srcLocator, 
                                                srcLocator.getLabel())) {
                srcLocator.setLabel(
                        LinkbaseUtils.createLocatorLabel(
                                srcLocator.getLocatorType(), 
                                srcLocator.getOwnerXLinkDecl(), 
                                srcLocator, 
                                anchor,
                                m_dvr,
                                null));
            }
        }
        if (state.m_destLocatorCreated) {
            if ((destLocator.getLabel() == null) ||
                    LinkbaseUtils.containsLabel(destLocator.getOwnerXLinkDecl(), 
                                                destLocator, 
                                                destLocator.getLabel())) {
                Set exceptLabels = new HashSet();
                if (srcLocator.getLabel() != null) {
                    exceptLabels.add(srcLocator.getLabel());
                }
                destLocator.setLabel(LinkbaseUtils.createLocatorLabel(
                        destLocator.getLocatorType(),
                        destLocator.getOwnerXLinkDecl(), 
                        destLocator, 
                        anchor,
                        resource,
                        resourceLinkRole,
                        m_dvr,
                        exceptLabels)); 
            }
        }
        return linkInfo;
    }
    

    /**
     * Holds the original-only model until execute replaces it with one holding both arcs.
     */
    private Model  m_model;
    
    private RelationLinkOperatorImpl m_relLinkOperator;
    private ResourceLinkOperatorImpl m_resLinkOperator;
    private String m_role;
    private RelationLink m_parent;
    private RelationLink m_child;
    private Anchor m_anchor;
    private Resource m_resource;
    private ResourceLink m_resLink;
    /**
     * Null until the first execute, then kept across undo and later executes.
     */
    private LinkInformation m_linkInfo;    
    /**
     * The arc being prohibited. It serves as the copy template and as the base for the new
     * priority.
     */
    private LinkInformation m_linkInfoOld;
    private DefaultValueResolver m_dvr;
}
