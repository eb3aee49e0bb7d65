package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A class for the command which is to add (insert) a child model of content
 * model.
 *
 */

public class ContentModelAddCommand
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
	 * An object for which addition of a child model to the content model
     * model model is executed, the content model model
     * (<code>ContentModelModel</code>) which is a target of the modification,
     * the content model model (<code>ContentModelModel</code>) which is added
     * to the content model model, and a sibling model wich becomes next of the
     * added content model.
	 * @param source an object as a source of this command.
     * @param parent a content model model which is added a new child model.
     * @param child a content model model to be added to the original model.
	 * @param nextSibling a content model model wich becomes a sibling of the
     *        added content model model.
	 */
	public ContentModelAddCommand( Object source, 
                                   ContentModelModel parent, 
                                   ContentModelModel child, 
                                   ContentModelModel nextSibling ) {
	  // An addition has no old parent or old next sibling, so both are passed as null. The
	  // modification model is then built with a null old parent.
	  super(source, null, null, parent, child, nextSibling);
	}


	//  ========================================================================
    //  Methods overridden in the super class.
    //  ========================================================================
	/**
     * This command adds a child model of content model which is a target of
     * the change to a new place. 
	 */
    public void execute() throws CommandExecutionException {
	  // Execute this command. 
      m_parent.insertChild(m_child, m_nextSibling);
	}

	/**
     * This method indicates the event type which will be sent when
     * this command is executed. 
     * @return event type of execution.
	 */
    public ModelEventType getExecuteEventType() {
	  // Undo removes exactly what execute inserted, so the event types mirror each other: added on
	  // execute, removed on undo.
	  return ContentModelModificationModel.CONTENT_MODEL_ADDED;
	}

	/**
     * This method indicates the event type which will be sent when
     * this command is undone. 
     * @return event type of undo execution.
	 */
    public ModelEventType getUndoEventType() {
	  // Must stay the inverse of getExecuteEventType, because undo only calls removeChild on the
	  // same parent.
	  return ContentModelModificationModel.CONTENT_MODEL_REMOVED;
	}

	/**
     * This command removes a model of content model which is a target of
     * the change from the old place.
	 */
	public void undo() throws CommandExecutionException {
	  // Undo this command. 
      m_parent.removeChild(m_child);
	}
	
	/**
	 * a method which returns a label which indicates this command, it is
	 * resolved from the resource.
	 */
	public String getDescription() {
		// The key must exist in the bundle registered in the static block.
		return MessageCreator.createMessage(
				"taxeditor.command.addContentModel");
	}
	
	
}
