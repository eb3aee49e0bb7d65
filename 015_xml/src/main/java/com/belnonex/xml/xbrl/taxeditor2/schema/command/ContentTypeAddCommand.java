package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * A command which adds a <code>ContentType</code> to a <code>XMLSchema</code>.
 *
 */
public class ContentTypeAddCommand extends ContentTypeEditCommandBase {

    static { // initializer block
        // Registers the resource bundle when the class loads, so the key used by getDescription
        // can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private ContentType contentType;
    private XMLSchema schema;
    private ContentType insertBeforeContentType;

    /**
     * Constructor.
     * <p>
     * The new <code>ContentType</code> is inserted before the <code>ContentType</code>
     * of <code>insertBeforeContentTypeModel</code>.
     * @param source the source of this command.
     * @param contentTypeModel the model of the content type to be added.
     * @param insertBeforeContentTypeModel an indicating <code>ContentType</code>'s model before which
     *                               the content type should be inserted to.
     */
    public ContentTypeAddCommand(Object source, 
                        ContentTypeModel contentTypeModel, ContentTypeModel insertBeforeContentTypeModel) {
        // Both models are dereferenced here, so neither may be null. The content type and its
        // neighbour are fixed for every redo.
        super(source, contentTypeModel);
        contentType = contentTypeModel.getContentType();
        insertBeforeContentType = insertBeforeContentTypeModel.getContentType();
        // The schema is taken from the added model, not from the model to insert before.
        schema = contentTypeModel.getXMLSchema();
    }

    /**
     * implements Command.execute()
     */
    public void execute() throws CommandExecutionException {
        try {
            // Runtime failures from the schema are rethrown as CommandExecutionException tied to
            // this command.
            schema.insertContentType(contentType,insertBeforeContentType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this,e);
        }
    }

    /**
     * implements Command.undo()
     */
    public void undo() throws CommandExecutionException {
        try {
            // Undo removes the same ContentType object that execute inserted; the neighbour is not
            // consulted.
            schema.removeContentType(contentType);
        } catch (RuntimeException e) {
            throw new CommandExecutionException(this,e);
        }
    }

    /**
     * implements Command.getDescription()
     */
    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addContentType");
    }
    /**
     * implements Command.getExecuteEventType()
     */
    public ModelEventType getExecuteEventType() {
        // Execute reports an addition and undo a removal, mirroring the list change each one
        // makes.
        return ContentTypeModel.CONTENT_TYPE_ADDED;
    }
    /**
     * implements Command.getUndoEventType()
     */
    public ModelEventType getUndoEventType() {
        return ContentTypeModel.CONTENT_TYPE_REMOVED;
    }
}
