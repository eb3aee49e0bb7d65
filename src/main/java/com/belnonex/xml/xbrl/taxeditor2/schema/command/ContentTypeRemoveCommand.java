package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;

/**
 * A class for the command which is to remove a content model (top level)
 * from the Schema.
 *
 */
public class ContentTypeRemoveCommand
	extends ContentTypeEditCommandBase {

    static {
        // Registers the resource bundle when the class loads, so the key in getDescription can be
        // resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    ContentType m_conType;
    ContentType m_nextSibling;
    XMLSchema   m_schema;


  // ========================================================================
    // API for creating an instance.
	// ========================================================================

	/**
	 * An object for which removing of the content type is executed.
	 * @param source a source object of this command.
	 * @param model a model to be executed this command.
	 */
    public ContentTypeRemoveCommand( Object           source, 
                                     ContentTypeModel model) {
      super(source, model);
      // A null model leaves both fields null, without failing in the constructor.
      m_conType =    model!=null ?  model.getContentType() : null;
      m_schema  =    model!=null ?  model.getXMLSchema() : null;
    }
	    

  // ========================================================================
    // Methods overridden in the super class.
  // ========================================================================

	/**
	 * a method which removes the content type from the schema after checking
	 * that it is not referenced. The next sibling is kept for undo.
	 */
	public void execute() throws CommandExecutionException {
      // Runs before anything is read or changed, so if it throws, the schema stays as it was.
      CommandUtils.checkReferenced(this, m_conType);
        final ContentTypeList contentTypes = m_schema.getContentTypes();
        final int index = XWandUtils.indexOf(contentTypes, m_conType);
        // Must be read before removal, while the index is still valid. For example, with three
        // content types, removing index 0 keeps index 1 as the sibling, and removing index 2 keeps
        // null.
        if (0 <= index && index < contentTypes.size() - 1) {
          m_nextSibling = contentTypes.get(index + 1);
        } else {
          m_nextSibling = null;
        }
        try {
          // A RuntimeException from the schema is wrapped, so callers only handle
          // CommandExecutionException.
          m_schema.removeContentType(m_conType);
        } catch (RuntimeException e) {
          throw new CommandExecutionException(this, e);
        }
    }

	/**
	 * a method which undoes the modification by this command
	 * by inserting the removed content type back before its old
	 * next sibling.
	 */
	public void undo() throws CommandExecutionException {
        try {
          // Reinserts before the sibling recorded by execute, which restores the original position
          // when that sibling is still present.
          m_schema.insertContentType(m_conType, m_nextSibling);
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
				"taxeditor.command.removeContentType");
	}

	/**
	 * a method which returns an event type which indicates that the content
	 * type is removed.
	 */
	public ModelEventType getExecuteEventType() {
		// Undo reinserts the type, so REMOVED on execute mirrors ADDED on undo.
		return ContentTypeModel.CONTENT_TYPE_REMOVED;
	}

	/**
	 * a method which returns an event type which indicates the content type
	 * is restored from removing.
	 */
	public ModelEventType getUndoEventType() {
		return ContentTypeModel.CONTENT_TYPE_ADDED;
	}
	
	
}
