/*
 * Builds one composite edit command that renames a schema's element declarations from their label
 * text and can also remake their IDs and role and arcrole information. All the work happens in the
 * constructor. Schemas whose target namespace has no prefix are skipped. Otherwise, with automatic
 * namespace correction switched off, it walks the declarations, picks a label for each, derives a
 * new name that avoids collisions, and queues a name edit command followed by optional ID and
 * link-info commands. Nothing is renamed directly: a declaration carries its new name only while
 * its ID and link info are worked out, and then gets its old name back.
 */
package com.belnonex.xml.xbrl.plugin.frta.command;

import com.belnonex.xml.xbrl.plugin.frta.res.FRTAResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ElementNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.ExtendedSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;

import java.util.HashSet;
import java.util.Set;

/**
 * Element name remake command.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ElementNameRemakeCommand extends ExtendedSequenceCommand {

    /** FRTA Plugin Resource. */
    static {
        MessageCreator.addResourceBundle(FRTAResourceKeys.RESOURCE_NAME);
    }

    /**
     * Creates a new element name/ID remake command.
     *
     * @param source Command source
     * @param schemaModel XML schema model
     * @param nameConverter Element name converter
     * @param defaultValueResolver Default value resolver
     * @param editability Taxonomy editability
     * @param remakeId true if element IDs are remade
     * @param remakeRoleAndArcroleURIs true if role URIs and arcrole URIs are remade
     */
    public ElementNameRemakeCommand(Object source, XMLSchemaModel schemaModel,
            LabelLC3Converter nameConverter, DefaultValueResolver defaultValueResolver,
            TaxonomyEditability editability, boolean remakeId, boolean remakeRoleAndArcroleURIs) {
        // When the namespace check below returns early, this command is left with no child
        // commands.
        super(source, MessageCreator.createMessage("frta.command.remakeElementName"));

        XMLSchema schema = schemaModel.getXMLSchema();
        String namespace = schema.getTargetNamespaceOfIncludingSchema();

        // Only schemas whose target namespace has a prefix are processed
        if (schema.getNamespacePrefix(StringUtils.getNonNullString(namespace)) == null) return;

        // Temporarily disable AutoNSCorrection while the commands are created
        XBRLDataProperties dataProperties = ((XMLSchemaInt)schema).getDataProperties();
        // The caller's setting is saved so the finally block restores it even if building the
        // commands throws.
        boolean tempAutoNSCorrection = dataProperties.isAutoNSCorrectionEnabled();
        try {
            dataProperties.setAutoNSCorrectionEnabled(false);

            addRenameCommands(source, schema, nameConverter, defaultValueResolver, editability,
                    remakeId, remakeRoleAndArcroleURIs);

        } finally {
            dataProperties.setAutoNSCorrectionEnabled(tempAutoNSCorrection);
        }
    }

    private void addRenameCommands(Object source, XMLSchema schema,
            LabelLC3Converter nameConverter, DefaultValueResolver defaultValueResolver,
            TaxonomyEditability editability, boolean remakeId, boolean remakeRoleAndArcroleURIs) {

        ElementDeclList decls = schema.getElementDecls();

        // Create name list and id list
        Set assignedNames = new HashSet();
        // schemaNames starts with every current name in the schema, while assignedNames holds only
        // names given during this pass; both gain each new name.
        Set schemaNames = collectElementNames(schema);
        Set assignedIds = new HashSet();

        // Create element name and IDs
        for (int index = 0, num = decls.size(); index < num; index++) {
            ElementDecl decl = decls.get(index);
            String currentName = decl.getName();

            // Get preferred label text
            String labelText = getPreferredLabelText(decl);
            // Declarations with no usable label, or for which the converter returns null, keep
            // their current names and get no commands.
            if (labelText == null) continue;

            // Create LC3 element name
            String newName = nameConverter.createLC3Name(labelText, assignedNames);
            if (newName == null) continue;

            // Collision check
            if (newName.equals(currentName)) continue;
            // The first converter call only knows names assigned in this pass, so it can return a
            // name another declaration already has; the retry passes the full set of schema names.
            // The retried name is not compared with currentName again.
            if (schemaNames.contains(newName)) {
                // If newName already exists, create another name avoiding collision
                newName = nameConverter.createLC3Name(labelText, schemaNames);
            }

            ElementDeclModel model = new ElementDeclModel(decl);

            // Rename
            addCommand(new ElementNameEditCommand(source, model, newName));
            // Adding the new name to both sets keeps later declarations in this pass from being
            // given it.
            assignedNames.add(newName);
            schemaNames.add(newName);

            if (remakeId) {
                // The declaration carries the new name only while its default ID is computed; the
                // name is restored afterwards, and the real rename is left to the queued
                // ElementNameEditCommand.
                decl.setName(newName);

                // Updates ID
                String currentId, newId, elementId;

                currentId = decl.getId();
                elementId = defaultValueResolver.getElementId(decl);

                // When the resolver gives a null or empty ID, newId becomes null; if the current
                // ID is not null this queues an ID edit that sets it to null.
                if (elementId != null && elementId.length() > 0) {
                    newId = TaxonomyUtils.getDefaultElementId(schema, decl, elementId, assignedIds);
                } else {
                    newId = null;
                }

                decl.setName(currentName);

                // A command is queued only when the ID changes; each new ID is added to
                // assignedIds, which is passed to getDefaultElementId for the declarations that
                // follow.
                if (!XWandUtils.s_equals2(newId, currentId)) {
                    addCommand(new ElementIdEditCommand(source, model, newId));
                    if (newId != null) assignedIds.add(newId);
                }
            }

            if (remakeRoleAndArcroleURIs) {
                // As with the ID, the link-info command is built while the declaration carries the
                // new name, and the old name is restored right after.
                decl.setName(newName);
                LinkInfoRemakeCommand command = new LinkInfoRemakeCommand(source, model, editability,
                        defaultValueResolver);
                decl.setName(currentName);

                addCommand(command);
            }
        }
    }

    // Tries sources from most to least specific and stops at the first label found. The order is:
    // standard label in en-US, then en; concept-label arcs with the standard label role in en-US,
    // then US; any label in en-US, then en; concept-label arcs with any role in en-US, then US;
    // any resource link in en-US, then US. If none of these gives a label, the same steps are
    // repeated without a language. The result is the label's text, or null if nothing matched.
    private String getPreferredLabelText(ElementDecl decl) {
        Label label;
        label = decl.getStandardLabel("en-US");
        if (label == null) label = decl.getStandardLabel("en");
        if (label == null) {
            label = findLabel(decl, null, "http://www.xbrl.org/2003/arcrole/concept-label",
                    "http://www.xbrl.org/2003/role/label", "en-US");
        }
        if (label == null) {
            label = findLabel(decl, null, "http://www.xbrl.org/2003/arcrole/concept-label",
                    "http://www.xbrl.org/2003/role/label", "US");
        }
        if (label == null) label = decl.getLabel(null, "en-US");
        if (label == null) label = decl.getLabel(null, "en");
        if (label == null) {
            label = findLabel(decl, null, "http://www.xbrl.org/2003/arcrole/concept-label", null,
                    "en-US");
        }
        if (label == null) {
            label = findLabel(decl, null, "http://www.xbrl.org/2003/arcrole/concept-label", null,
                    "US");
        }
        if (label == null) label = findLabel(decl, null, null, null, "en-US");
        if (label == null) label = findLabel(decl, null, null, null, "US");
        if (label == null) label = decl.getStandardLabel(null);
        if (label == null) {
            label = findLabel(decl, null, "http://www.xbrl.org/2003/arcrole/concept-label",
                    "http://www.xbrl.org/2003/role/label", null);
        }
        if (label == null) label = decl.getLabel(null, null);
        if (label == null) {
            label = findLabel(decl, null, "http://www.xbrl.org/2003/arcrole/concept-label", null,
                    null);
        }
        if (label == null) label = findLabel(decl, null, null, null, null);
        return (label != null) ? label.getLabelElementsAsString() : null;
    }

    private Label findLabel(ElementDecl decl, String linkRole, String arcRole, String role,
            String lang) {
        // Asks for resource link models of kind 4, with the resolving and ordering filter applied,
        // and casts the resource of the first result to Label; an empty list gives null.
        final ResourceLinkFilter FILTERCOND = ResourceLink.FILTER_RESOLVING_AND_ORDERING;
        LinkModelList rlmList = decl.getResourceLinkModels((short) 4, FILTERCOND,
                linkRole, arcRole, role, lang);
        return (rlmList.size() > 0) ? (Label)((ResourceLinkModel)rlmList.get(0)).getResource()
                : null;
    }

    // Declarations with a null name are left out of the returned set.
    private Set collectElementNames(XMLSchema schema) {
        Set names = new HashSet();
        ElementDeclList decls = schema.getElementDecls();
        for (int i = 0, num = decls.size(); i < num; i++) {
            String name = decls.get(i).getName();
            if (name != null) names.add(name);
        }
        return names;
    }
}
