package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.ResourceLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * An edit command for editing locator model role.
 *
 */
public class EditLocatorRoleCommand extends CommandBase {

	private LocatorModel m_model;
	private Resource m_resource;
	private ElementDecl m_elem;
	private String m_newRole;
	private String m_oldRole;

	private LinkInformation m_linkInfo;
	/**
	 * The label link or the reference link, chosen in the constructor from the linkbase type.
	 */
	private ResourceLink m_resLink;

	/**
	 * Constructor.
	 * @param operator resource link operator whose source will be the source of this command.
	 * @param locatorModel locator model which is modified by the transaction.
	 * @param role xlink:role of the extended link.
	 * @param elem  element declaration.
	 * @param resource resource the locator refers to.
	 * @param newRole new role string to be registered; empty means no role.
	 */
	public EditLocatorRoleCommand(ResourceLinkOperator operator, 
	  LocatorModel locatorModel, String role, ElementDecl elem, 
	  Resource resource, String newRole){
		super(operator.getSource());

		m_model = locatorModel;

		m_resource = resource;

		// linkbase type 4 selects the label link, anything else the reference link
		if (operator.getLinkbaseType () == 4) {
			m_resLink = operator.getTaxonomySet().getLabelLink();
		} else {
			m_resLink = operator.getTaxonomySet().getReferenceLink();
		}

		// Resolved once here. Execute and undo both act on the destination locator found at
		// construction.
		m_linkInfo = m_resLink.getResolvedLinkInformation(
			elem, resource, role, null);

		// An empty role is stored as null, meaning no role, so "" and null behave the same.
		m_newRole = (newRole != null && newRole.length() <=0) ? null : newRole;
	}

	//--------------------------------------------------------------
	// implements of Command 
	//--------------------------------------------------------------

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editLocRole");
	}

	public ModelEventType getExecuteEventType() {
		return LocatorModel.LOCATOR_ROLE_CHANGED;
	}

	public Model getModel() {
		return m_model;
	}

	public ModelEventType getUndoEventType() {
		return LocatorModel.LOCATOR_ROLE_CHANGED;
	}

	//--------------------------------------------------------------
	// implementation of internal command
	//--------------------------------------------------------------
	
	public void execute() throws CommandExecutionException {
		//Preset old role of locator (for undo)
		m_oldRole = m_linkInfo.getDestLocator().getRole();
		//Check new role validity
		CommandUtils.checkURI(this, m_newRole);
		// Reached only if the check passes, so a rejected role leaves the locator unchanged.
		m_linkInfo.getDestLocator().setRole(m_newRole);
		return;

	}

	public void undo() throws CommandExecutionException {
		// Restores the role read by the last execute.
		m_linkInfo.getDestLocator().setRole(m_oldRole);
		return;
	}

}
