/*
 * Adds one XML schema to another schema's include list as an undoable command, inserting it before
 * a given sibling schema and then setting a namespace prefix for it in the parent. Undo removes
 * the include and then the prefix, the reverse of execute. The add and remove event types replace
 * the base class's generic change event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class SchemaIncludeAddCommand extends SchemaIncludeEditCommandBase {
    /**
     * Model of the including (parent) schema; the command builds its own model objects around the
     * caller's XMLSchema instances rather than keeping the caller's models.
     */
    protected XMLSchemaModel m_schemaModel;

    protected XMLSchemaModel m_nextSibling;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public SchemaIncludeAddCommand(Object source, XMLSchemaModel schemaModel, XMLSchemaModel model,
            XMLSchemaModel nextSibling) {
        super(source, model);
        m_schemaModel = new XMLSchemaModel(schemaModel.getXMLSchema());
        // A null sibling stays null, and execute then passes null as the insertion point.
        m_nextSibling = nextSibling == null ? null : new XMLSchemaModel(nextSibling.getXMLSchema());
    }

    public void execute() throws CommandExecutionException {
        XMLSchema schemaParent = m_schemaModel.getXMLSchema();
        XMLSchema schemaChild = m_model.getXMLSchema();

        // The include is inserted before the prefix is set, and undo removes the include before
        // removing the prefix.
        schemaParent.insertIncludedSchema(schemaChild,
                m_nextSibling == null ? null : m_nextSibling.getXMLSchema());
        XWandUtils.setPrefix(schemaParent, schemaChild);
    }

    public void undo() throws CommandExecutionException {
        XMLSchema schemaParent = m_schemaModel.getXMLSchema();
        XMLSchema schemaChild = m_model.getXMLSchema();

        schemaParent.removeIncludedSchema(schemaChild);
        XWandUtils.removePrefix(schemaParent, schemaChild);
    }

    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.includeSchema");
    }
}
