package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkRoleModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Iterator;
import java.util.List;

/**
 * Command to change xlink:role.
 * 
 */
public class ChangeXLinkRoleCommand extends CommandBase {

	private String m_newRole;
	private String m_oldRole;
	/**
	 * Null until execute or undo runs. Each run replaces it with a model for the direction just
	 * applied.
	 */
	private XLinkRoleModificationModel m_model;
	private LinkOperatorImpl m_linkOperator;

	//--------------------------------------------------------------
	/**
	 * Constructor.
	 * @param linkOperator operator whose source will be the source of the associated model.
	 * @param oldRole role URI to be replaced.
	 * @param newRole new role URI.
	 */
	public ChangeXLinkRoleCommand(LinkOperatorImpl linkOperator, 
	  String oldRole, String newRole) {
		super(linkOperator.getSource());
		m_linkOperator = linkOperator;
		m_oldRole = oldRole;
		m_newRole = newRole;
	}

	//--------------------------------------------------------------
	// implements Command
	//--------------------------------------------------------------

	public void execute() throws CommandExecutionException {
		// new key check
		CommandUtils.checkURI(this, m_newRole);

		// replace
		changeXLinkRoleInternal(m_oldRole, m_newRole);


		// Built only after the change succeeds, with the new role first and the old role second.
		// Undo swaps the two.
		m_model = new XLinkRoleModificationModel (m_linkOperator.getLinkbaseType (), m_newRole, m_oldRole);
		return;

	}

	public void undo() {
		// The same routine with the roles swapped. The roleType declarations added by execute stay
		// in the schema.
		changeXLinkRoleInternal(m_newRole, m_oldRole);

		m_model = new XLinkRoleModificationModel (m_linkOperator.getLinkbaseType (), m_oldRole, m_newRole);
		
		return;
	}

	/**
	 * returns the localized description of this <CODE>Command</CODE>.
	 * @return localized description of this <CODE>Command</CODE>
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editXLinkRole");
	}


	/** returns the type of the event notified when the method <CODE>execute()</CODE> was called.
	 * @return event type
	 */
	public ModelEventType getExecuteEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_EDITED;
	}

	public Model getModel() {
		return this.m_model;
	}

	/** returns the type of the event notified when the method <CODE>undo()</CODE> was called.
	 * @return event type
	 */
	public ModelEventType getUndoEventType() {
		return XLinkRoleModificationModel.LINKBASE_ROLE_EDITED;
	}

	//--------------------------------------------------------------
	// Private methods
	//--------------------------------------------------------------

	private void changeXLinkRoleInternal(String oldRole, String newRole) {
		// check newkey
		URIUtils.checkURI(newRole);

		// Declarations that use the old role. Only editable ones are changed; the rest keep the
		// old role.
		Iterator itr = m_linkOperator.getXLinkDecls(oldRole);

		while ( itr.hasNext() ) {
			XLinkDecl decl = (XLinkDecl) itr.next();
			if (m_linkOperator.isEditable(decl)) {
				
				//xsd:roleType
				XMLSchema xsd = m_linkOperator.getFirstTargetSchema();
				String usedOn = TaxonomyUtils.getUsedOnValue(m_linkOperator.getLinkbaseType(),decl);
				// A roleType for this role and usedOn value is added only if the schema lacks one,
				// so repeated execute and undo do not duplicate it.
				if ( !TaxonomyUtils.containsRoleType(xsd, newRole, usedOn) )
					TaxonomyUtils.addRoleType(xsd, newRole, usedOn);

				decl.setRole(newRole);
			}
		}

		// The map entry moves to the new key with its list, so the role map follows the rename.
		Object old = m_linkOperator.removeMapXLinkRole(oldRole);
		m_linkOperator.putMapXLinkRole(newRole, (List) old);
	}

}
