package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * A class for the command which is to add a top level conten type into the
 * Schema.
 *
 */
public class ContentTypeAddCommand
	extends ContentTypeEditCommandBase {

    static {
        // Registers the resource bundle when the class loads, so the key in getDescription can be
        // resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Read from the models once in the constructor. Later changes to what the models return do not
     * affect these references.
     */
    ContentType m_conType;
    ContentType m_nextSibling;
    XMLSchema   m_schema;


  // ========================================================================
    // API for creating an instance.
  // ========================================================================

	/**
	 * An object for which addition of a content type is executed
     * as the ContentTypeModel model which is a target of the modification
	 * @param source a source object of this command.
	 * @param model a model to be executed this command.
	 * @param nextSiblingModel a model of the content type which becomes the
	 *        next sibling of the added content type.
	 */
    public ContentTypeAddCommand( Object           source, 
                                  ContentTypeModel model,
                                  ContentTypeModel nextSiblingModel) {
      super(source, model);
      m_conType     = model.getContentType();
      // nextSiblingModel is dereferenced here, so callers must pass a non-null model.
      m_nextSibling = nextSiblingModel.getContentType();
      m_schema      = model.getXMLSchema();
    }


  // ========================================================================
    // Methods overridden in the super class.
  // ========================================================================

    /**
     * This command adds a modified model of content type which is a target of
     * the change as a new content type.
     * @throws CommandExecutionException when modification can't be done.
     */
    public void execute() throws CommandExecutionException {
        // A RuntimeException from the schema is wrapped, so callers only handle
        // CommandExecutionException, which carries this command.
        try {
          m_schema.insertContentType(m_conType, m_nextSibling);
        } catch (RuntimeException e) {
          throw new CommandExecutionException(this, e);
        }
    }

	/**
	 * a method which returns an event type which indicates addition of the
	 * content type.
	 */
	public ModelEventType getExecuteEventType() {
		// Undo removes what execute inserted, so ADDED and REMOVED mirror each other.
		return ContentTypeModel.CONTENT_TYPE_ADDED;
	}

	/**
	 * a method which returns an event type which indicates the top level
	 * content type is removed by undoing this command.
	 */
	public ModelEventType getUndoEventType() {
		return ContentTypeModel.CONTENT_TYPE_REMOVED;
	}

	/**
     * This method undoes the modification by this command. In this command,
     * this method removes a content type model which is added by the execute
     * method.
	 */
    public void undo() throws CommandExecutionException {
        try {
          // Removal needs only the content type itself, so no sibling is stored for undo.
          m_schema.removeContentType(m_conType);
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
				"taxeditor.command.addContentType");
	}
	
	
}
