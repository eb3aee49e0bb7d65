package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * Adds no child commands itself. The copy work is done by the commands added through addCommand;
 * this class only supplies the description, the model and the event types.
 */
public class CopyRelationLinkCommand extends BindedCommand{

	private RelationLinkModificationModel m_model;

	/**
	 * Constructor.
	 * Much of parameters are for just generating a Model object.
	 *
	 * @param operator RelationLinkOperator instance that will be a source of this Command.
	 * @param fromRole role from which the relation link is copied
	 * @param fromRelLink RelationLink that is copied.
	 * @param toRole role to which the relation link is copied
	 * @param toNextSiblingOfXLinkRole RelationLink stating new sibling
	 * @param toNextSiblingOfRealTree RelationLink stating new sibling
	 */
	public CopyRelationLinkCommand(RelationLinkOperator operator, 
			String fromRole, RelationLink fromRelLink, String toRole, 
			RelationLink toNextSiblingOfXLinkRole, RelationLink toNextSiblingOfRealTree)
	{
		super(operator.getSource());

		// The model holds both ends of the copy: source role and link, and target role and
		// siblings. Execute and undo never change it.
		m_model = new RelationLinkModificationModel(
			fromRole, fromRelLink, toRole, toNextSiblingOfXLinkRole, toNextSiblingOfRealTree);
	}

	//--------------------------------------------------------------
	// implementation of Command
	//--------------------------------------------------------------
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.copyRelLink");
	}

	public ModelEventType getExecuteEventType() {
		return RelationLinkModificationModel.RELATION_LINK_ADDED;
	}

	public Model getModel() {
		return m_model;
	}

	public ModelEventType getUndoEventType() {
		return RelationLinkModificationModel.RELATION_LINK_REMOVED;
	}

}
