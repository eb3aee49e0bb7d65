/*
 * Adds a relation link with no parent to the relation linkbase as an undoable command. The
 * constructor stores the operator, role, child link, an optional earlier isolated-link info and a
 * next sibling, and builds the modification model that listeners receive. execute rejects a child
 * whose anchor already has a relation link. On the first run it creates the isolated link
 * information, copying locator details from the old info when one was given, then registers it
 * with its owning XLink declaration. It may also point an unregistered resource anchor's
 * definition locator at the new locator, and undo reverses both the registration and that locator
 * change.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.function.UserLinkNameResolveFunction;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.UserRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

/**
 * Command for adding an isolated link to relation linkbase.
 * 
 */
public class AddIsolatedLinkCommand extends CommandBase
{
	/**
	 * Built on the first execute and reused on later runs, so executing again after undo registers
	 * the same object instead of creating a new one.
	 */
	private IsolatedLinkInformation	m_linkInfo;
	private RelationLinkModificationModel model;
	private String					m_newRole;
	private RelationLink			child;
	private RelationLinkOperatorImpl	m_relLinkOperator;
	/**
	 * Definition locator the resource anchor had before execute replaced it. It stays null when
	 * nothing was replaced, which tells undo to leave the anchor untouched.
	 */
	private Locator					m_cDefLoc;

	/**
	 * Set only when the operator is a UserRelationLinkOperator, otherwise null.
	 */
	private UserLinkNameResolveFunction m_userLinkNameResolver;

	private IsolatedLinkInformation	m_linkInfoOld;
	private RelationLink			m_nextSibling;

	/**
	 * Constructor
	 * @param relLinkOperator the RelationLinkOperator
	 * @param role role to be set to the isolated link
	 * @param child child node
	 * @param isolatedInfo old IsolatedLinkInformation
	 * @param nextSibling next sibling
	 */
	public AddIsolatedLinkCommand(RelationLinkOperatorImpl relLinkOperator, String role, RelationLink child, IsolatedLinkInformation isolatedInfo, RelationLink nextSibling)
	{
		super(relLinkOperator.getSource());
		m_relLinkOperator = relLinkOperator;
		m_newRole = role;
		this.child = child;
		m_userLinkNameResolver =
			(relLinkOperator instanceof UserRelationLinkOperator) ?
			((UserRelationLinkOperator)relLinkOperator).getUserLinkNameResolver() : null;
		m_linkInfoOld = isolatedInfo;
		m_nextSibling = nextSibling;
		// The model carries only the new role and the child; its other slots are null.
		model = new RelationLinkModificationModel(null, null, m_newRole, null, child);
	}

	/**
	 * Executes the command
	 * 
	 * @exception CommandExecutionException
	 *                if the command cannot be executed
	 */
	public void execute() throws CommandExecutionException
	{
		TaxonomySet taxoSet = m_relLinkOperator.getTaxonomySet();

		Anchor anchor = child.getAnchor();
		if(anchor != null) {
			// Looks up any relation link for this anchor in the operator's linkbase type. A hit
			// aborts with a message naming the anchor, before anything has been changed.
			RelationLink childLink4Child = taxoSet.getRelationLinkByAnchor(m_relLinkOperator.getLinkbaseType(), anchor);
			if(childLink4Child != null) {
				throw new CommandExecutionException(this, MessageCreator.createMessage("taxeditor.msg.relationLinkAlreadyExists", new Object[]{LinkbaseUtils.getAnchorName(anchor)}));
			}
		}
		
		if(m_linkInfo==null){	
			// The role check and info creation run only on the first execute, so a failing role
			// throws before any link information exists.
			CommandUtils.checkURI(this, m_newRole);
			m_linkInfo = m_relLinkOperator.createIsolatedLinkInformation(
					m_newRole, child, null);
			if(m_linkInfoOld != null) {
				copyIsolatedInformation(m_linkInfoOld, m_linkInfo);
			}
		}
		XLinkDecl ownerDecl = m_linkInfo.getOwnerXLinkDecl();
		// The membership test keeps the declaration from holding the same information twice if
		// execute runs while it is still registered.
		if(!ownerDecl.getIsolatedLinkInformationList().contains(m_linkInfo)) 
			ownerDecl.addIsolatedLinkInformation(m_linkInfo);

		if(child.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor rsrcAnchor = (ResourceAnchor) child.getAnchor();
			// Only an anchor with no registered definition locator is redirected to the new
			// locator, and its previous locator is kept for undo.
			if(!rsrcAnchor.isDefinitionLocatorRegistered()){
				m_cDefLoc = rsrcAnchor.getDefinitionLocator();
				rsrcAnchor.setDefinitionLocator(m_linkInfo.getLocator());
				LinkbaseUtils.updateUserLocatorName(
						m_linkInfo.getLocator(), 
						child.getAnchor());
			}
		}
	}

	/**
	 * Undo method.
	 */
	public void undo() {
		// Assumes execute has succeeded at least once, since m_linkInfo is null before that.
		m_linkInfo.getOwnerXLinkDecl().removeIsolatedLinkInformation(m_linkInfo);
		if(m_cDefLoc != null) 
			((ResourceAnchor)child.getAnchor()).setDefinitionLocator(m_cDefLoc);
	}

	/**
	 * Returns the description of this command.
	 * 
	 * @return the command description
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.addRelLink");
	}

	/**
	 * Returns the ModelEventType for this command
	 * 
	 * @return the ModelEventType
	 */
	public ModelEventType getExecuteEventType()
	{
		// Paired with the removal event returned for undo, so listeners see add on execute and
		// remove on undo.
		return RelationLinkModificationModel.RELATION_LINK_ADDED;
	}

	/**
	 * Returns the Model object which is the target of this command
	 * 
	 * @return the Model object
	 */
	public Model getModel()
	{
		return model;
	}

	/**
	 * Returns the ModelEventType of undoing this command
	 * @return the ModelEventType
	 */
	public ModelEventType getUndoEventType()
	{
		return RelationLinkModificationModel.RELATION_LINK_REMOVED;
	}

	private void copyIsolatedInformation(IsolatedLinkInformation oldInfo, IsolatedLinkInformation newInfo)
	{
		Locator oldLoc = oldInfo.getLocator();
		Locator newLoc = newInfo.getLocator();
		// Locator role is carried over only when both locators have the same locator type, while
		// the title is copied in every case.
		if (newLoc.getLocatorType() == oldLoc.getLocatorType()) {
			newLoc.setRole(oldLoc.getRole());
		}
		newLoc.setTitle(oldLoc.getTitle());
		TitleList titles = oldLoc.getTitles();
		int len = titles.size();
		// Old titles are appended to whatever titles the new locator already holds, in their
		// original order.
		for(int i = 0; i < len; i++) {
			newLoc.addTitle(titles.get(i));
		}
		
		// both locators are user locators: copy their user attributes
		if (newLoc.getLocatorType() == 0 && oldLoc.getLocatorType() == 0) {
			UserAttrList newAttrs = ((UserLocator) newLoc).getUserAttrs();
			UserAttrList oldAttrs = ((UserLocator) oldLoc).getUserAttrs();
			int l = oldAttrs.getLength();
			for(int i = 0; i < l; i++) {
				newAttrs.setAttribute(oldAttrs.getNamespaceURI(i), oldAttrs.getLocalName(i), oldAttrs.getValue(i));
			}
		}

	}

}
