/*
 * Builds and applies a prohibiting copy of an existing arc as an undoable editor command, for
 * either a parent-child relation link or an element-resource link. Each constructor sets one of
 * the two operators and leaves the other null, and execute and undo branch on which one is set. On
 * the first execute, the new LinkInformation is created from oldLinkInformation with use
 * "prohibited" and a higher priority. It is then cached, so a later execute inserts the same
 * object that undo removed. After execute, the model is rebuilt to carry both the new and the old
 * link information; execute reports an addition and undo reports a removal.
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
	 * Extended-link role the new arc is created under; it is also passed into every LinkModel
	 * built here.
	 */
	private String xLinkRole;

	private RelationLink parentLink;

	private RelationLink childLink;

	private ResourceLink resourceLink;

	private Anchor anchor;

	private Resource resource;

	/**
	 * Null until the first execute; afterwards it holds the created arc, so undo and any repeated
	 * execute work on the same instance.
	 */
	private LinkInformation linkInformation;

	/**
	 * Arc being overridden: its contents are copied, and its priority plus one becomes the new
	 * arc's priority.
	 */
	private LinkInformation oldLinkInformation;

	/**
	 * Starts as a model of the old link information only; execute replaces it with one holding
	 * both the new and the old.
	 */
	private Model model;

	private RelationLinkOperatorImpl relationLinkOperator;

	private ResourceLinkOperatorImpl resourceLinkOperator;

	private DefaultValueResolver defaultValueResolver;


	/**
	 * Constructor for ProhibitLinkInformationCommand on a relation link.
	 */
	public ProhibitLinkInformationCommand(RelationLinkOperatorImpl operator, String xLinkRole,
			RelationLink parentLink, RelationLink childLink, LinkInformation oldLinkInformation, DefaultValueResolver defaultValueResolver) {
		// The operator's source becomes the command source, so a null operator fails here with
		// NullPointerException before any field is set.
		super(operator.getSource());

		this.relationLinkOperator = operator;
		this.xLinkRole = xLinkRole;
		this.parentLink = parentLink;
		this.childLink = childLink;
		this.oldLinkInformation = oldLinkInformation;

		// The initial model describes the relation with oldLinkInformation only, because the new
		// arc does not exist until execute.
		LinkModel linkModel = LinkModel.createLinkModel(parentLink, childLink,
				xLinkRole, null, oldLinkInformation);
		model = new LinkInformationModel(linkModel, oldLinkInformation);

		this.defaultValueResolver = defaultValueResolver;
	}

	/**
	 * Constructor for ProhibitLinkInformationCommand on a resource link.
	 */
	public ProhibitLinkInformationCommand(ResourceLinkOperatorImpl operator, String xLinkRole,
			ResourceLink resourceLink, Anchor anchor, Resource resource, LinkInformation oldLinkInformation, DefaultValueResolver defaultValueResolver) {
		super(operator.getSource());

		this.resourceLinkOperator = operator;
		this.xLinkRole = xLinkRole;
		this.resourceLink = resourceLink;
		this.anchor = anchor;
		this.resource = resource;
		this.oldLinkInformation = oldLinkInformation;

		LinkModel linkModel = LinkModel.createLinkModel(resourceLink, anchor,
				resource, xLinkRole, null);
		model = new LinkInformationModel(linkModel, oldLinkInformation);

		this.defaultValueResolver = defaultValueResolver;
	}

	public void execute() throws CommandExecutionException {
		// Only the operator passed to the constructor that ran is non-null, so this picks the
		// relation or the resource branch.
		if (relationLinkOperator != null) {
			addRelationLinkInformation();
		} else if (resourceLinkOperator != null) {
			addResourceLinkInformation();
		}
	}

	private void addRelationLinkInformation() throws CommandExecutionException {
		
		// Created only once. Creation runs outside the try below, so a RuntimeException from it
		// propagates unwrapped rather than as CommandExecutionException.
		if (linkInformation == null) {
			linkInformation = createRelationLinkInformation(xLinkRole,
					parentLink, childLink, oldLinkInformation);
		}
		try {
			XLinkDecl xLinkDecl = linkInformation.getArc().getOwnerXLinkDecl();
			XBRLDocument document = xLinkDecl.getOwnerDocument();
			// The arc's owning declaration is attached to its document first, then the arc to the
			// declaration, then the arc to the parent-child pair; the contains checks keep a
			// repeated execute from adding duplicates.
			if (!(document.getXLinkDecls().contains(xLinkDecl))) {
				document.addXLinkDecl(xLinkDecl);
			}
			if (!(xLinkDecl.getLinkInformationList().contains(linkInformation))) {
				xLinkDecl.addLinkInformation(linkInformation);
			}
			parentLink.addLinkInformation(childLink, linkInformation);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}

		LinkModel linkModel = LinkModel.createLinkModel(parentLink, childLink,
				xLinkRole, null, linkInformation);
		// Rebuilt after the change so getModel reports the new arc alongside the one it overrides.
		model = new LinkInformationModel(linkModel, linkInformation, oldLinkInformation);
		
	}

	private void addResourceLinkInformation() throws CommandExecutionException {
		if (linkInformation == null) {
			linkInformation = createResourceLinkInformation(xLinkRole,
					resourceLink, anchor, resource, oldLinkInformation);
		}

		try {
			XLinkDecl xLinkDecl = linkInformation.getArc().getOwnerXLinkDecl();
			XBRLDocument document = xLinkDecl.getOwnerDocument();
			if (!(document.getXLinkDecls().contains(xLinkDecl))) {
				document.addXLinkDecl(xLinkDecl);
			}
			if (!(xLinkDecl.getLinkInformationList().contains(linkInformation))) {
				xLinkDecl.addLinkInformation(linkInformation);
			}
			// Same order as the relation branch, but the arc is registered under the
			// anchor-resource pair of the resource link.
			resourceLink.addLinkInformation(anchor, resource, linkInformation);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}

		LinkModel linkModel = LinkModel.createLinkModel(resourceLink, anchor,
				resource, xLinkRole, null);
		model = new LinkInformationModel(linkModel, linkInformation, oldLinkInformation);
		
	}

	public void undo() throws CommandExecutionException {
		if (relationLinkOperator != null) {
			undoRelationLinkInformation();
		} else if (resourceLinkOperator != null) {
			undoResourceLinkInformation();
		}
	}

	private void undoRelationLinkInformation() throws CommandExecutionException {
		try {
			// Removes the arc from the parent-child pair and then from its owning declaration; the
			// declaration itself stays in the document.
			parentLink.removeLinkInformation(childLink, linkInformation);
			linkInformation.getArc().getOwnerXLinkDecl().removeLinkInformation(
					linkInformation);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	private void undoResourceLinkInformation() throws CommandExecutionException {
		try {
			// Mirror of the relation undo, keyed by anchor and resource instead of the child link.
			resourceLink.removeLinkInformation(anchor, resource, linkInformation);
			linkInformation.getArc().getOwnerXLinkDecl().removeLinkInformation(
					linkInformation);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 * The message key names an addition, matching the LINK_INFORMATION_ADDED event reported on
	 * execute.
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addLinkinfo");
	}

	public ModelEventType getExecuteEventType() {
		return LinkInformationModel.LINK_INFORMATION_ADDED;
	}

	public ModelEventType getUndoEventType() {
		return LinkInformationModel.LINK_INFORMATION_REMOVED;
	}

	public Model getModel() {
		return model;
	}

	private LinkInformation createRelationLinkInformation(String xLinkRole,
			RelationLink parentLink, RelationLink childLink,
			LinkInformation oldLinkInformation) {

		// createStatus records whether the operator had to create new source and destination
		// locators; only those locators get their role cleared and their label regenerated below.
		LinkbaseUtils.LinkInformationCreationStatus createStatus = new LinkbaseUtils.LinkInformationCreationStatus();
		LinkInformation linkInformation = relationLinkOperator
				.createLinkInformation(xLinkRole, parentLink, childLink, null, createStatus);

		// Copies the old arc's contents into the new one before use and priority are overwritten,
		// so the copy cannot override those two settings.
		LinkbaseUtils.copyLinkInformation(oldLinkInformation, linkInformation,
				createStatus, false, false);
		linkInformation.getArc().setUse("prohibited");
		// Priority is one above the overridden arc; for example, an old priority of 0 gives 1, and
		// 3 gives 4.
		linkInformation.getArc().setPriority(oldLinkInformation.getArc().getPriority() + 1);
		
		Locator srcLocator = linkInformation.getSrcLocator();
		Locator destLocator = linkInformation.getDestLocator();
		
		// Role is cleared only on freshly created locators; reused locators keep whatever role
		// they already had.
		if (createStatus.m_srcLocatorCreated) {
			if (srcLocator.getRole() != null) {
				srcLocator.setRole(null);
			}					
		}
		if (createStatus.m_destLocatorCreated) {
			if (destLocator.getRole() != null) {
				destLocator.setRole(null);
			}
		}
		
		if (createStatus.m_srcLocatorCreated) {
			// A label is generated when the new locator has none, or when
			// LinkbaseUtils.containsLabel finds its label in the owning declaration; otherwise the
			// copied label is kept.
			if (srcLocator.getLabel() == null || LinkbaseUtils.containsLabel(srcLocator.getOwnerXLinkDecl(), srcLocator, srcLocator.getLabel())) {  
				srcLocator.setLabel(LinkbaseUtils.createLocatorLabel(
						srcLocator.getLocatorType(),
						srcLocator.getOwnerXLinkDecl(),
						srcLocator,
						parentLink.getAnchor(),
						defaultValueResolver,
						null));
			}
		}
		if (createStatus.m_destLocatorCreated) {
			if (destLocator.getLabel() == null || LinkbaseUtils.containsLabel(destLocator.getOwnerXLinkDecl(), destLocator, destLocator.getLabel())) {
				// The source label, possibly just generated, is passed to the destination's label
				// generation in usedLabels, whereas the source generation passes null.
				Set usedLabels = new HashSet();
				if (srcLocator.getLabel() != null) {
					usedLabels.add(srcLocator.getLabel());
				}
				destLocator.setLabel(LinkbaseUtils.createLocatorLabel(
						destLocator.getLocatorType(),
						destLocator.getOwnerXLinkDecl(),
						destLocator,
						childLink.getAnchor(),
						defaultValueResolver,
						usedLabels));
			}
		}
		return linkInformation;
	}

	private LinkInformation createResourceLinkInformation(String xLinkRole,
			ResourceLink resourceLink, Anchor anchor, Resource resource,
			LinkInformation oldLinkInformation) {

		// The role of the old arc's destination locator is reused for the new arc's resource and
		// for its label.
		String xLinkRole1 = oldLinkInformation.getDestLocator().getRole();
		LinkbaseUtils.LinkInformationCreationStatus createStatus = new LinkbaseUtils.LinkInformationCreationStatus();

		LinkInformation linkInformation = resourceLinkOperator
				.createLinkInformation(xLinkRole, (ElementDecl) anchor, resource, xLinkRole1, null, createStatus);

		LinkbaseUtils.copyLinkInformation(oldLinkInformation, linkInformation,
				createStatus, false, false);
		
		linkInformation.getArc().setUse("prohibited");
		linkInformation.getArc().setPriority(oldLinkInformation.getArc().getPriority() + 1);
		
		Locator srcLocator = linkInformation.getSrcLocator();
		Locator destLocator = linkInformation.getDestLocator();
		if (createStatus.m_srcLocatorCreated) {
			if (srcLocator.getRole() != null) {
				srcLocator.setRole(null);
			}					
		}
		if (createStatus.m_destLocatorCreated) {
			if (destLocator.getRole() != null) {
				destLocator.setRole(null);
			}
		}
		if (createStatus.m_srcLocatorCreated) {
			if (srcLocator.getLabel() == null || LinkbaseUtils.containsLabel(srcLocator.getOwnerXLinkDecl(), srcLocator, srcLocator.getLabel())) {  
				srcLocator.setLabel(LinkbaseUtils.createLocatorLabel(
						srcLocator.getLocatorType(),
						srcLocator.getOwnerXLinkDecl(),
						srcLocator,
						anchor,
						defaultValueResolver,
						null));
			}
		}
		if (createStatus.m_destLocatorCreated) {
			if (destLocator.getLabel() == null || LinkbaseUtils.containsLabel(destLocator.getOwnerXLinkDecl(), destLocator, destLocator.getLabel())) {
				Set usedLabels = new HashSet();
				if (srcLocator.getLabel() != null) {
					usedLabels.add(srcLocator.getLabel());
				}
				// Unlike the relation case, both locators are labelled from the same anchor, and
				// the destination label also takes the resource and xLinkRole1.
				destLocator.setLabel(LinkbaseUtils.createLocatorLabel(
						destLocator.getLocatorType(),
						destLocator.getOwnerXLinkDecl(),
						destLocator,
						anchor,
						resource,
						xLinkRole1,
						defaultValueResolver,
						usedLabels));
			}
		}
		
		return linkInformation;
	}
}
