/*
 * Undoable command for removing a root relation link. It defines no execute or undo of its own, so
 * those come from BindedCommand. It supplies the description, the event types and the model.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;

public class RemoveRootRelationLinkCommand extends BindedCommand
{
    private RelationLinkModificationModel model;


    public RemoveRootRelationLinkCommand(Object source, String oldParentLink,
                                         RelationLink rootRelLink)
    {
        super(source);
        // Only the old parent link and the root relation link are set. The other three slots are
        // null, so the model carries just these two values.
        model = new RelationLinkModificationModel(
                null, null, oldParentLink, null, rootRelLink);
    }


    public String getDescription()
    {
        return MessageCreator
                .createMessage("taxeditor.command.removeRootRelLink");
    }

    public ModelEventType getExecuteEventType()
    {
        return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }

    public Model getModel()
    {
        return model;
    }

    public ModelEventType getUndoEventType()
    {
        return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }
}
