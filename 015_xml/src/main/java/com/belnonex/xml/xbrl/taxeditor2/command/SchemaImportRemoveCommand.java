/*
 * Detaches an imported schema and can put it back. When a schema is selected, it is removed from
 * that schema's base schemas; otherwise it is removed from the taxonomy set's primary schemas.
 * execute records the schema that followed it in that list, removes it and its prefix, saves the
 * location of every schema and linkbase in the set, then strips the locations tied to the removed
 * schema. undo reinserts it before the recorded sibling, restores the prefix and writes every
 * saved location back.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SchemaImportRemoveCommand extends SchemaImportEditCommandBase {
    protected XMLSchemaModel m_schemaModel;

    /**
     * Entry that came right after the removed schema, or null when it was last or not found; undo
     * inserts before it.
     */
    protected XMLSchema m_nextSibling;
    /**
     * Maps each document to its location as read just before execute strips locations; documents
     * whose location is null are not stored.
     */
    private Map schemaLocations = new HashMap();

    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public SchemaImportRemoveCommand(Object source,
            XMLSchemaModel schemaModel, XMLSchemaModel model) {
        super(source, model);

        // A null schemaModel becomes a model wrapping null, which execute and undo read as "work
        // on the primary schemas".
        m_schemaModel = new XMLSchemaModel(schemaModel != null ? schemaModel
                .getXMLSchema() : null);
    }

    public void execute() throws CommandExecutionException {
        XMLSchema selection = m_schemaModel.getXMLSchema();
        XMLSchema imporedSchema = m_model.getXMLSchema();
        TaxonomySet parent = imporedSchema.getOwnerTaxonomySet();
        XBRLDocumentList siblings = selection != null ? selection
                .getBaseSchemas() : parent.getPrimarySchemas();
        int index = XWandUtils.indexOf(siblings, imporedSchema);
        // Covers both "not found" (index -1) and "last entry": index 2 in a list of size 3 has no
        // successor.
        if (index >= 0 && index < siblings.size() - 1) {
            m_nextSibling = (XMLSchema) siblings.get(index + 1);
        } else {
            m_nextSibling = null;
        }
        if (selection != null) {
            selection.removeBaseSchema(imporedSchema);
            XWandUtils.removePrefix(selection, imporedSchema);
        } else {
            parent.removePrimarySchema(imporedSchema);
        }

        // Locations are saved after the detach but before removeSchemaLocations, so they hold the
        // values undo must bring back.
        saveSchemaLocations();
        XWandUtils.removeSchemaLocations(parent, imporedSchema);
    }

    public void undo() throws CommandExecutionException {
        XMLSchema selection = m_schemaModel.getXMLSchema();
        XMLSchema importedSchema = m_model.getXMLSchema();
        TaxonomySet parent = importedSchema.getOwnerTaxonomySet();
        if (selection != null) {
            selection.insertBaseSchema(importedSchema, m_nextSibling);
            XWandUtils.setPrefix(selection, importedSchema);
        } else {
            parent.insertPrimarySchema(importedSchema, m_nextSibling);
        }

        restoreSchemaLocations();
    }

    private void saveSchemaLocations() {
        // Cleared so that a repeated execute does not keep entries from an earlier run.
        schemaLocations.clear();

        TaxonomySet taxonomySet = m_model.getXMLSchema().getOwnerTaxonomySet();
        XBRLDocumentList allSchemas = taxonomySet.getAllSchemas();
        int size = allSchemas.size();
        for (int i = 0; i < size; i++) {
            XBRLDocument schema = allSchemas.get(i);
            String location = schema.getSchemaLocation();
            if (location != null) {
                schemaLocations.put(schema, location);
            }
        }
        // Visits linkbase type codes 0 through 5 inclusive, taking every linkbase of each type.
        for (short linkbaseType = 0; linkbaseType <= 5; linkbaseType++) {
            XBRLDocumentList allLinkbases = taxonomySet
                    .getAllLinkbases(linkbaseType);
            size = allLinkbases.size();
            for (int i = 0; i < size; i++) {
                XBRLDocument linkbase = allLinkbases.get(i);
                String location = linkbase.getSchemaLocation();
                if (location != null) {
                    schemaLocations.put(linkbase, location);
                }
            }
        }
    }

    private void restoreSchemaLocations() {
        // Writes every saved entry back; documents not in the map keep whatever location they have
        // now.
        for (Iterator i = schemaLocations.keySet().iterator(); i.hasNext();) {
            XBRLDocument doc = (XBRLDocument) i.next();
            doc.setSchemaLocation((String) schemaLocations.get(doc));
        }
    }

    public ModelEventType getExecuteEventType() {
        return XMLSchemaModel.XML_SCHEMA_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return XMLSchemaModel.XML_SCHEMA_ADDED;
    }

    public String getDescription() {
        return MessageCreator
                .createMessage("taxeditor.command.detachSchema");
    }
}
