/*
 * Changes the anchor of the parent relation link held by a relation link model, as an undoable
 * command. Execute sets the new element declaration as the anchor and undo sets the old one back.
 * Both directions report the same changed event, and the source and model are handed back to the
 * command framework.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * リレーションリンクのロケータのリンク先の変更を行うコマンド
 *
 */
public class RelationLinkElementRefChangeCommand implements Command
{
    private Object source;
    private RelationLinkModel model;
    /**
     * Nothing is read from the link at construction, so undo restores the declaration the caller
     * passed as old, not whatever anchor the link held when execute ran.
     */
    private Anchor oldAnchor;

    private Anchor newAnchor;

    
   
    public RelationLinkElementRefChangeCommand(Object source,
                                    RelationLinkModel model,
                                    ElementDecl oldElementDecl, 
                                    ElementDecl newElementDecl)
    {
        this.source = source;
        this.model = model;
        this.oldAnchor = oldElementDecl;
        this.newAnchor = newElementDecl;
    }
    
    public void execute() throws CommandExecutionException
    {
        model.getParentRelationLink().setAnchor(newAnchor);
    }

    public void undo() throws CommandExecutionException
    {
        model.getParentRelationLink().setAnchor(oldAnchor);
    }

    public String getDescription()
    {
        return "DUMMY";
    }

    public Object getSource()
    {
        return source;
    }
    
    public ModelEventType getExecuteEventType()
    {
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }
    
    public ModelEventType getUndoEventType()
    {
        return RelationLinkModel.RELATION_LINK_CHANGED;
    }

    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
     */
    public Model getModel()
    {
        return model;
    }

}
