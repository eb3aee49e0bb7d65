package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

/**
 * A command class of adding RootRelationLink (relLinkElement).
 *
 */
public class AddRootRelationLinkCommand extends CommandBase {

	protected String m_role;
	
	/**
	 * The link that execute inserts and undo removes again. The same instance is also handed to
	 * the model.
	 */
	protected RelationLink m_link;
	protected RelationLink m_nextSiblingOfXLinkRole;
	protected RelationLink m_nextSiblingOfRealTree;
	
	protected RelationLinkModificationModel m_model;
	protected RelationLinkOperatorImpl m_relLinkOperator;

	// when set, an already existing relation link with the same anchor is not an error
	protected boolean m_move;

	//--------------------------------------------------------------
	/**
	 * @param operator operator whose source will be the source of the Model
	 * @param role role URI of the link
	 * @param rel relation link to be added
	 * @param nextSiblingOfXLinkRole next sibling within the xlink:role
	 * @param nextSiblingOfRealTree next sibling within the real tree
	 * @param move whether this is a move operation
	 */
	public AddRootRelationLinkCommand(RelationLinkOperatorImpl operator, 
			 String role, RelationLink rel, RelationLink nextSiblingOfXLinkRole, RelationLink nextSiblingOfRealTree,
			 boolean move){
		super(operator.getSource());
		m_relLinkOperator = operator;
		m_role = role;
		m_link = rel;
		m_nextSiblingOfXLinkRole = nextSiblingOfXLinkRole;
		m_nextSiblingOfRealTree = nextSiblingOfRealTree;
		m_move = move;
		// The model gets only the target role and the added link. The source role, the source link
		// and the xlink:role sibling are passed as null.
		m_model = new RelationLinkModificationModel(null, null, role, null, m_link);
	}

	//--------------------------------------------------------------
	// implementation of Command
	//--------------------------------------------------------------
	
	public void execute() throws CommandExecutionException {
		//Check whether the same relation link as m_link exist or not.
		Anchor anchor = m_link.getAnchor();
		// Looks up the anchor of the link being added under the target role, so a duplicate is
		// found before anything is inserted.
		RelationLink relLink = m_relLinkOperator.getRelationLinkByAnchor(m_role, anchor, true);
		if (!m_move && relLink != null){
			//If no move operation, check duplication
			String message = MessageCreator.createMessage(
				"taxeditor.msg.relationLinkAlreadyExists", 
				new Object[] {LinkbaseUtils.getAnchorName(anchor)});
			// Thrown before the insert, so a rejected add leaves the linkbase unchanged. In a
			// move, an existing link with this anchor is accepted and the insert still runs.
			throw new CommandExecutionException(this, message);
		}
		// The two sibling links set the insert position. A null sibling is passed to the operator
		// unchanged.
		m_relLinkOperator.insertRootRelationLinkImpl(m_role, m_link, 
			m_nextSiblingOfXLinkRole, m_nextSiblingOfRealTree);
	}
	
	public void undo() {
		// Removes the same instance that execute inserted, under the same role.
		m_relLinkOperator.removeRootRelationLinkImpl(m_role, m_link);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addRootRelLink");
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
