/*
 * Describes moving a dragged relation link to a new place beside a target link. The constructor
 * packs the link role, the dragged link, the target role, the target's parent and the target into
 * a RelationLinkModificationModel, which getModel hands out. Execute and undo both report
 * RELATION_LINK_MOVED, so either direction is announced as a move, and the description is a
 * localized message.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

public class MoveRelationLinkCommand extends BindedCommand {


    public MoveRelationLinkCommand(RelationLinkOperator relLinkOperator,
                                   String linkRole, RelationLink draggedLink,
                                   String targetRole, 
                                   RelationLink parentOfTargetLink,
                                   RelationLink targetLink) {
        // Only the operator's source is taken from relLinkOperator, and the operator itself is not
        // stored. A null operator therefore fails right here.
        super(relLinkOperator.getSource());
        m_model = new RelationLinkModificationModel(
                            linkRole, draggedLink,
                            targetRole, 
                            parentOfTargetLink, 
                            targetLink);
    }


    public String getDescription() {
        return MessageCreator.createMessage(
                "taxeditor.command.moveRelLink");
    }


    public ModelEventType getExecuteEventType() {
        return RelationLinkModificationModel.RELATION_LINK_MOVED;
    }


    public Model getModel() {
        return m_model;
    }


    public ModelEventType getUndoEventType() {
        return RelationLinkModificationModel.RELATION_LINK_MOVED;
    }
    
    
    private RelationLinkModificationModel m_model;
}
