package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * A class for the command which is to remove a child model of content model
 * from a current place.
 *
 */

public class ContentModelRemoveCommand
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
     * An object for which this command is executed, the parent content model 
     * of the removed content model and the next sibling model of it. 
	 * @param source an object as a source of this command.
	 * @param parent a parent content model of the removed content model.
	 * @param child a content model to be removed from the model.
     * @param nextSibling a next sibling of the removed content model, if there
     * isn't any other sibling content model, null is needed.
	 */
    public ContentModelRemoveCommand(Object source,
                                      ContentModelModel parent, 
                                      ContentModelModel child, 
                                      ContentModelModel nextSibling) {

      // Only parent, child and next sibling are used. The next sibling is kept so undo can
      // reinsert the child before it; per the constructor docs, null means the child had no
      // following sibling.
      super(source, null, null, parent, child, nextSibling);
    }

	
	//========================================================================
    //  Methods overridden in the super class.
    //  ========================================================================
	/**
     * This command removes a child model of content model which is a target of
     * the modification from the current place.
	 */
    public void execute() throws CommandExecutionException {
	  // Execute this command. 
      m_parent.removeChild(m_child);

	}

	/**
     * This method indicates the event type which will be sent when
     * this command is executed. 
     * @return event type.
	 */
    public ModelEventType getExecuteEventType() {
	  // Execute removes and undo reinserts, so the event types mirror each other.
	  return ContentModelModificationModel.CONTENT_MODEL_REMOVED;
	}

	/**
     * This method returns undo event type which will be raised by undoing of
     * this command.
     * @return undo event type.
	 */
    public ModelEventType getUndoEventType() {
	  // Must stay the inverse of getExecuteEventType, because undo calls insertChild with the
	  // stored next sibling.
	  return ContentModelModificationModel.CONTENT_MODEL_ADDED;
	}

	/**
     * This comand adds the removed child model of content model which is a 
     * target of modification back to the original place.
	 */
	public void undo() throws CommandExecutionException {
	  // Undo this command. 
      m_parent.insertChild(m_child, m_nextSibling);

	}
	
	/**
	 * a method which returns a label which indicates this command, it is
	 * resolved from the resource.
	 */
	public String getDescription() {
		return MessageCreator.createMessage(
				"taxeditor.command.removeContentModel");
	}
	
}
