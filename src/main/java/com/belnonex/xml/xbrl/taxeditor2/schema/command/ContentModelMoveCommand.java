package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A class for the command which is to move a child model of content model
 * to a new place from an old place.
 *
 */

public class ContentModelMoveCommand
	extends ContentModelEditCommandBase {

    static {
        // Registers the resource bundle when the class loads, so the key in getDescription can be
        // resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }


//  ========================================================================
    //  API for creating an instance.
    //  ========================================================================

	/**
	 * An object for which modification of the content model model is executed,
     * the original parent content model model and an sibling model which 
     * shares parent content model model as the model which is a target of
     * the modification, and its new parent content model model and a new
     * next sibling model.
	 * @param source an object as a source of this command.
     * @param oldParent a original content model model of a child content model
     *        which is added a new child model.
     * @param oldNextSibling a original sibling model wich becomes a sibling of 
     *        the child content model.
     * @param parent a new content model model of the added content model.
     * @param child the content model model to be moved.
	 * @param nextSibling a new sibling model wich becomes a sibling of the
     *        added content model.
	 */
    public ContentModelMoveCommand(Object source,
                                   ContentModelModel oldParent,
                                   ContentModelModel oldNextSibling,
                                   ContentModelModel parent,
                                   ContentModelModel child,
                                   ContentModelModel nextSibling) {
      // All six values are kept, because undo needs the old parent and old next sibling to put the
      // child back.
      super(source, oldParent, oldNextSibling, parent, child, nextSibling);
    }


	//  ========================================================================
    //  Methods overridden in the super class.
    //  ========================================================================
	/**
     * This command adds a child model of content model which is a target of
     * the change to a new place. In addition, this comand removes the model
     * from an original place, if it is needed depending on a changed situation.  
	 */
    public void execute() throws CommandExecutionException {
	  // Execute this command. 
      m_parent.insertChild(m_child, m_nextSibling);
      // Insertion comes first, so with different parents the child is briefly held by both.
      // Parents are compared by reference. When they are the same object, only insertChild runs
      // and is relied on to reposition the child; removing afterwards would drop the child just
      // inserted.
      if (m_oldParent != m_parent) {
        m_oldParent.removeChild(m_child);
      }
	}

	/**
     * This method indicates the event type which will be sent when
     * this command is executed. 
     * @return event type.
	 */
    public ModelEventType getExecuteEventType() {
      // The same MOVED event is sent both ways, since undo is just another move.
      return ContentModelModificationModel.CONTENT_MODEL_MOVED;
	}

	/**
     * This method returns undo event type which will be raised by undoing of
     * this command.
     * @return undo event type of this command.
	 */
    public ModelEventType getUndoEventType() {
      // Must match getExecuteEventType; undo reverses the move and does not add or remove.
      return ContentModelModificationModel.CONTENT_MODEL_MOVED;
	}

	/**
     * This comand adds a child model of content model which is a target of
     * modification  to the original place. In addition, this comand removes
     * the model from a current place, if it is needed depending on a changed
     * situation.  
	 */
	public void undo() throws CommandExecutionException {
	  // Undo this command. 
      m_oldParent.insertChild(m_child, m_oldNextSibling);
      // Mirror of execute: reinsert before the old next sibling first, then remove from the new
      // parent only if it differs.
      if (m_parent != m_oldParent) {
        m_parent.removeChild(m_child);
      }
      
	}
	
	/**
	 * a method which returns a label which indicates this command, it is
	 * resolved from the resource.
	 */
	public String getDescription() {
		return MessageCreator.createMessage(
				"taxeditor.command.moveContentModel");
	}

}
