package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

/**
 * A class for the command which is to move a top level content model into
 * a new place.
 *
 */
public class ContentTypeMoveCommand
	extends ContentTypeEditCommandBase {

    static {
        // Registers the resource bundle when the class loads, so the key in getDescription can be
        // resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    ContentType m_conType;
    ContentType m_nextSibling;
    /**
     * Set by execute rather than the constructor, so it reflects the order at the moment of the
     * move.
     */
    ContentType m_oldSibling;
    XMLSchema   m_schema;


  // ========================================================================
    // API for creating an instance.
	// ========================================================================

	/**
	 * An object for which moving of the content type is executed.
	 * @param source a source object of this command.
	 * @param model a model to be executed this command.
	 * @param nextSiblingModel a model of the content type which becomes the
	 *        next sibling of the moved content type.
	 */
    public ContentTypeMoveCommand( Object           source, 
                                  ContentTypeModel model,
                                  ContentTypeModel nextSiblingModel) {
      super(source, model);
      m_conType     = model.getContentType();
      m_nextSibling = nextSiblingModel.getContentType();
      m_schema      = model.getXMLSchema();
    }
	    

  // ========================================================================
    // Override methods for Command interface.  
  // ========================================================================

	/**
     * This method moves the modified model of content type which is a target
     * of the modification. Besides it keeps the original old sibling for undo
     * this modification.
	 */
    public void execute() throws CommandExecutionException {
        final ContentTypeList contentTypes = m_schema.getContentTypes();
        // Must be read before insertContentType reorders the list. For example, with three content
        // types and the moved one at index 1, the old sibling is the one at index 2. At index 2,
        // or with a negative index, it is null.
        final int index = XWandUtils.indexOf(contentTypes, m_conType);
        if (0 <= index && index < contentTypes.size() - 1) {
          m_oldSibling = contentTypes.get(index + 1);
        } else {
          m_oldSibling = null;
        }

        try {
          // m_nextSibling comes from the constructor, so the target position is fixed when the
          // command is created.
          m_schema.insertContentType(m_conType, m_nextSibling);
        } catch (RuntimeException e) {
          throw new CommandExecutionException(this, e);
        }
    }

	/**
	 * This command undoes the move by moving to the original place.
	 */
    public void undo() throws CommandExecutionException {
        try {
          // Reinserts before the sibling found by execute; if that was null, null is passed to
          // insertContentType.
          m_schema.insertContentType(m_conType, m_oldSibling);
        } catch (RuntimeException e) {
          throw new CommandExecutionException(this, e);
        }
    }
	
	/**
	 * a method which returns a label which indicates this command, it is
	 * resolved from the resource.
	 */
	public String getDescription() {
		return MessageCreator.createMessage(
				"taxeditor.command.moveContentType");
	}

	/**
	 * a method which returns an event type which indicates that the content
	 * type is moved by executing this command.
	 */
	public ModelEventType getExecuteEventType() {
		// The same MOVED event is sent both ways, since undo is just another move.
		return ContentTypeModel.CONTENT_TYPE_MOVED;
	}

	/**
	 * a method which returns an event type which indicates the content 
	 * type is moved to the original place from a current one.  
	 */
	public ModelEventType getUndoEventType() {
		return ContentTypeModel.CONTENT_TYPE_MOVED;
	}
}
