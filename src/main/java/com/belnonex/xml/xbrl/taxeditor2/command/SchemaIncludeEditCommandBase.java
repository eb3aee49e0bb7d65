/*
 * Shared base for commands that edit which schemas a schema includes: it keeps the command source
 * and a new XMLSchemaModel built over the target schema, and reports a generic schema-changed
 * event for both execute and undo, which subclasses override with add or remove events.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public abstract class SchemaIncludeEditCommandBase implements Command {
    protected Object m_source;
    protected XMLSchemaModel m_model;

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public SchemaIncludeEditCommandBase(Object source, XMLSchemaModel model) {
        m_source = source;
        m_model = new XMLSchemaModel(model.getXMLSchema());
    }

    public Object getSource() {
        return m_source;
    }

    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_CHANGED;
    }

    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_CHANGED;
    }

    public Model getModel() {
        return m_model;
    }

}
