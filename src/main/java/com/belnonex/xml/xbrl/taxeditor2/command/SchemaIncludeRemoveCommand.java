/*
 * Removes a schema from a parent schema's include list and drops its namespace prefix. Before
 * removing, execute records the schema that follows it so that undo can insert it back at the same
 * place and set the prefix again. Undo therefore needs execute to have run first on the same
 * command.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public class SchemaIncludeRemoveCommand extends SchemaImportEditCommandBase {
    protected XMLSchemaModel m_schemaModel;
    /**
     * Set only by execute; null means the removed schema was last in the list or was not found
     * there.
     */
    protected XMLSchema m_nextSibling;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public SchemaIncludeRemoveCommand(Object source, XMLSchemaModel schemaModel, XMLSchemaModel model) {
        super(source, model);
        m_schemaModel = new XMLSchemaModel(schemaModel.getXMLSchema());
    }

    public void execute() throws CommandExecutionException {
        XMLSchema schemaParent = m_schemaModel.getXMLSchema();
        XMLSchema schemaChild = m_model.getXMLSchema();
        XBRLDocumentList list = schemaParent.getIncludedSchemas();
        // Remember the following schema so that undo can restore the original position
        int index = XWandUtils.indexOf(list, schemaChild);
        // Example: with includes [A, B, C], removing B gives index 1 and records C; removing C
        // gives index 2, which is not below size - 1 = 2, so no sibling is kept.
        if (index < 0 || index >= list.size() - 1) {
            m_nextSibling = null;
        } else {
            m_nextSibling = (XMLSchema) list.get(index + 1);
        }

        schemaParent.removeIncludedSchema(schemaChild);
        XWandUtils.removePrefix(schemaParent, schemaChild);
    }

    public void undo() throws CommandExecutionException {
        XMLSchema schemaParent = m_schemaModel.getXMLSchema();
        XMLSchema schemaChild = m_model.getXMLSchema();
        // m_nextSibling is the schema captured in execute, so the child goes back just before it,
        // or with a null insertion point if none was captured.
        schemaParent.insertIncludedSchema(schemaChild, m_nextSibling);
        XWandUtils.setPrefix(schemaParent, schemaChild);
    }

    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.detachSchema");
    }
}
