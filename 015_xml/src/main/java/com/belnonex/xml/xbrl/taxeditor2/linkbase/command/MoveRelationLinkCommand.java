/*
 * Supplies, for moving a relation link from an old parent to a new parent, the modification model,
 * description and event types that the bound command reports. The model is built once in the
 * constructor and is the same object after execute and after undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

public class MoveRelationLinkCommand extends BindedCommand {
    private RelationLinkModificationModel model; 
    public MoveRelationLinkCommand(RelationLinkOperator operator, String linkbaseType ,RelationLink oldParent, String linkType, RelationLink oldChild, RelationLink newParent){
        super(operator.getSource()); 
        // The slots take linkbase type, old parent, link type, old child and new parent in that
        // order, matching the constructor of CopyRelationLinkCommand, where the last two slots
        // hold the copy target and child instead.
        model = new RelationLinkModificationModel(linkbaseType, oldParent, linkType,  oldChild, newParent); 
    }
    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.moveRelLink");
    }
 
    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // Listeners get one moved event for the whole change rather than a removal and an
        // addition.
        return RelationLinkModificationModel.RELATION_LINK_MOVED;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel() {
        return model;
    }

    /**
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        // Undo reports the same moved event as execute, so listeners must read the model's parents
        // to tell the two directions apart.
        return RelationLinkModificationModel.RELATION_LINK_MOVED;
    }

}
