package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 *Command to remove a XMLSchema instance from a base schemas.
 *
 */
public class RemoveBaseSchemaCommand implements Command {
    
    private Object source;
    private XMLSchemaModel model;
    private XMLSchema schema;
    private XMLSchema xmlSchema;
    private XMLSchema nextSchema;
    
    /**
     * Constructor with a source object, the XMLSchema instance owning the base schemas,
     * and the base schema to remove. 
     */
    public RemoveBaseSchemaCommand(Object source, XMLSchema schema, XMLSchema xmlSchema) {
        this.source = source;
        this.schema = schema;
        this.xmlSchema = xmlSchema;
        // The model wraps the removed base schema, not the schema that owns the list.
        model = new XMLSchemaModel(xmlSchema);
    }
    
    /** 
     * Executes the command. 
     */
    public void execute() throws CommandExecutionException {
        //get the next XMLSchema instance in the base schema list.
        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
        // Despite its name, size holds the index of xmlSchema, or -1 when it is not in the list.
        int size = getIndexOfSchema(baseSchemas, xmlSchema);
        // Remembers the schema that follows xmlSchema so undo can restore the same position. When
        // xmlSchema is last or absent, undo appends it instead.
        if (size != -1 && size < baseSchemas.size()-1) {
            nextSchema = (XMLSchema)baseSchemas.get(size + 1);
        } else {
            nextSchema = null;
        }
        schema.removeBaseSchema(xmlSchema);
    }

    /** 
     * Undoes the command. 
     */
    public void undo() throws CommandExecutionException {
        // Re-inserting before the remembered follower restores the order. For example, removing B
        // from [A, B, C] remembers C, and undo puts B back before C.
        if (nextSchema != null) {
            schema.insertBaseSchema(xmlSchema, nextSchema);
        } else {
            schema.addBaseSchema(xmlSchema);
        }
    }

    /** gets an index of a XMLSchema instance in a base schemas */
    private int getIndexOfSchema(XBRLDocumentList schemas, XBRLDocument xmlSchema) {
        int size = schemas.size();
        for (int i = 0; i < size; i++) {
            // Identity comparison, not equals: only the very same instance counts as found.
            if (schemas.get(i) == xmlSchema) {
                return i;
            }
        }
        return -1;
    }
    
    /** 
     * Gets the textual description of this Command. 
     */
    public String getDescription() {
        return MessageCreator.createMessage("inscrt.menuRemoveSchemaReference");
    }

    /** 
     * Gets the ModelEventType when <code>execute</code> is called. 
     */
    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    /** 
     * Gets the ModelEventType when <code>undo</code> is called. 
     */
    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    /** 
     * Gets the model on which this Command operates. 
     */
    public Model getModel() {
        return model;
    }

    /** 
     * Gets the source object for this event. 
     */
    public Object getSource() {
        return source;
    }
}
