/*
 * Builds, when constructed, a sequence of edits that recompute the id of each element declaration
 * in a schema's declaration list. For each declaration the resolver supplies a base id,
 * TaxonomyUtils turns it into a final id given the ids already queued, and an ElementIdEditCommand
 * is added when the result differs from the current id. Running and undoing the queued edits is
 * left to ExtendedSequenceCommand. If the target namespace has no prefix, the sequence stays
 * empty.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.HashSet;

/**
 * Command for remaking ID's of all elements in a schema
 */
public class ElementIdRemakeCommand extends ExtendedSequenceCommand {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }
    /**
     * Constructs a command
     * @param owner the object who executes this command
     * @param schemaModel the schema model
     * @param resolver the resolver object for default values
     */
    public ElementIdRemakeCommand(Object owner, XMLSchemaModel schemaModel, DefaultValueResolver resolver) {
        super(owner, MessageCreator.createMessage("taxeditor.command.remakeElementId"));
        XMLSchema schema = schemaModel.getXMLSchema();
        // Nothing to do unless the target namespace has a prefix.
        if (schema.getNamespacePrefix(
                StringUtils.getNonNullString(schema.getTargetNamespaceOfIncludingSchema())) == null)
            return;
        // We collect new ids
        HashSet<String> prevIds = new HashSet<String>();
        ElementDeclList elList = schema.getElementDecls();
        int siz = elList.size();
        for (int i = 0 ; i < siz ; i++) {
            ElementDecl eld = elList.get(i);
            String name = eld.getName();
            String oldId = eld.getId();
            // A null or empty resolver result makes newId null, so a changed declaration is queued
            // with a null id instead of a generated one.
            String elementId = resolver.getElementId(eld);
            String newId;
            if (elementId != null && elementId.length() > 0)
                newId = TaxonomyUtils.getDefaultElementId(schema, eld, elementId, prevIds);
            else
                newId = null;
            // Only declarations whose id would change get a child command, so running this twice
            // in a row queues nothing the second time.
            if (!XWandUtils.s_equals2(newId, oldId)) {
                // A declaration is touched only if it is named and either already has an id or is
                // an item or tuple. Other declarations without an id are not given one.
                if ((eld.getId() != null || eld.isItemDecl() || eld.isTupleDecl()) && name != null) {
                    ElementDeclModel elm = new ElementDeclModel(eld);
                    addCommand(new ElementIdEditCommand(owner, elm, newId));
                    // Only ids that are actually queued enter prevIds, which is passed to
                    // getDefaultElementId for later declarations. Ids left unchanged are never
                    // added to it.
                    if (newId != null)
                        prevIds.add(newId);
                }
            }
        }
    }
}
