/*
 * Checks rule 5.1.9: when equivalent arcs come from a base schema and an extension, the extension
 * arc must have the higher priority. Construction runs initialize, which walks each primary schema
 * and its included and imported schemas, mapping every linkbase to the schema that references it.
 * checkPriorityValueConsistency takes a list of equivalent arcs and resolves each arc's document
 * to a schema through that map. It then compares the priorities of every pair whose schemas are
 * linked by import, reporting each inconsistent pair to the handler, or to standard output when
 * there is none.
 */
package com.belnonex.xml.xbrl.frta.util;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.frta.FRTAValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

public class ArcOverrideChecker {
    
    public ArcOverrideChecker(TaxonomySet taxonomySet, FRTAValidationHandler validationHandler) {
        this.taxonomySet = taxonomySet;
        this.validationHandler = validationHandler;
        initialize();
    }
    
    /**
     * Clears the map first, so a repeated call rebuilds it from the current primary schemas
     * instead of adding to old entries; each primary schema starts with an empty stack.
     */
    public void initialize() {
        
        ownerSchemas.clear();
        
        XBRLDocumentList schemaList = taxonomySet.getPrimarySchemas();
        for (int i=0; i<schemaList.size(); i++) {
            mapLinkbasesToSchema((XMLSchema)schemaList.get(i), new Stack());
        }
    }
    
    private void mapLinkbasesToSchema(XMLSchema schema, Stack schemaStack) {
        
        // The stack holds only the schemas on the current recursion path, which stops include and
        // import cycles; a schema reachable by two paths is still walked twice.
        if (schemaStack.contains(schema)) {
            return;
        }
        schemaStack.push(schema);
        try {
            XBRLDocumentList linkbaseList = null;
            
            // Each of the six linkbase kinds is mapped the same way; when several schemas
            // reference one linkbase, Hashtable.put keeps the schema visited last.
            linkbaseList = schema.getLinkbases((short) 2);
            for (int i=0; i<linkbaseList.size(); i++) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                ownerSchemas.put(linkbase, schema);
            }
            
            linkbaseList = schema.getLinkbases((short) 3);
            for (int i=0; i<linkbaseList.size(); i++) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                ownerSchemas.put(linkbase, schema);
            }
            
            linkbaseList = schema.getLinkbases((short) 4);
            for (int i=0; i<linkbaseList.size(); i++) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                ownerSchemas.put(linkbase, schema);
            }
            
            linkbaseList = schema.getLinkbases((short) 1);
            for (int i=0; i<linkbaseList.size(); i++) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                ownerSchemas.put(linkbase, schema);
            }
            
            linkbaseList = schema.getLinkbases((short) 5);
            for (int i=0; i<linkbaseList.size(); i++) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                ownerSchemas.put(linkbase, schema);
            }
            
            linkbaseList = schema.getLinkbases((short) 0);
            for (int i=0; i<linkbaseList.size(); i++) {
                Linkbase linkbase = (Linkbase)linkbaseList.get(i);
                ownerSchemas.put(linkbase, schema);
            }
            
            XBRLDocumentList includedSchemaList = schema.getIncludedSchemas();
            for (int i=0; i<includedSchemaList.size(); i++) {
                XMLSchema includedSchema = (XMLSchema)includedSchemaList.get(i);
                // The XBRL instance and linkbase schemas are skipped, so their linkbases stay out
                // of the map and the walk does not descend into them; imported schemas are
                // filtered the same way below.
                if ("http://www.xbrl.org/2003/instance".equals(includedSchema.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(includedSchema.getTargetNamespace())) {
                    continue;
                }
                mapLinkbasesToSchema(includedSchema, schemaStack);
            }
            
            XBRLDocumentList importedSchemaList = schema.getBaseSchemas();
            for (int i=0; i<importedSchemaList.size(); i++) {
                XMLSchema importedSchema = (XMLSchema)importedSchemaList.get(i);
                if ("http://www.xbrl.org/2003/instance".equals(importedSchema.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(importedSchema.getTargetNamespace())) {
                    continue;
                }
                mapLinkbasesToSchema(importedSchema, schemaStack);
            }
        }
        finally {
            // Popping in finally keeps the stack limited to the current path even when a schema
            // accessor throws.
            schemaStack.pop();
        }
        
        return;
    }
    
    /**
     * A schema is its own owner. A linkbase maps to the schema found by initialize, or null if no
     * walked schema referenced it. Any other document gives null.
     */
    public XMLSchema getOwnerSchema(XBRLDocument taxonomySet) {
        if (taxonomySet instanceof XMLSchema) {
            return (XMLSchema)taxonomySet;
        }
        if (taxonomySet instanceof Linkbase) {
            return (XMLSchema)ownerSchemas.get(taxonomySet);
        }
        return null;
    }
    
    public void checkPriorityValueConsistency(ArrayList arcInformationList, ElementDecl parentLabel, ElementDecl childLabel, String linkRole) {
        // A null concept is shown as "null"; the message text is built once here and reused for
        // every reported pair.
        checkPriorityOrder(arcInformationList, " parent=" + ((parentLabel != null) ? parentLabel.getName(): "null"), " child=" + ((childLabel != null) ? childLabel.getName() : "null"), linkRole);
    }
    
    public void checkPriorityValueConsistency(ArrayList arcInformationList, ElementDecl parentLabel, Resource resource, String linkRole) {
        // Unlike the other overload this needs a non-null concept; a Label resource is described
        // by its label text and any other resource as REFERENCE.
        String conceptString = " concept=" + parentLabel.getName();
        String resourceString = (resource instanceof Label) ? " resource=" + ((Label)resource).getLabelElementsAsString() : " resource=REFERENCE"; 
        checkPriorityOrder(arcInformationList, conceptString, resourceString, linkRole);
    }
    
    private void checkPriorityOrder(ArrayList arcInformationList, String parentLabel, String childLabel, String linkRole) {
        
        // With fewer than two arcs there is no pair to compare.
        if (arcInformationList.size() < 2) {
            return;
        }
        
        for (int i=0; i<arcInformationList.size(); i++) {
            
            LinkInformation linkInfo = (LinkInformation)arcInformationList.get(i);
            int priority = linkInfo.getArc().getPriority();
            // A schema stands for itself and a linkbase for its mapped owner; arcs in unmapped
            // linkbases or other documents are skipped.
            XBRLDocument baseSchema = linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
            XMLSchema baseSchemaDoc = null;
            if (baseSchema instanceof XMLSchema) {
                baseSchemaDoc = (XMLSchema)baseSchema;
            }
            else if (baseSchema instanceof Linkbase) {
                baseSchemaDoc = (XMLSchema)ownerSchemas.get(baseSchema);
                if (baseSchemaDoc == null) {
                    continue;
                }
            }
            else {
                continue;
            }
                        
            if (baseSchema != null) {
                 
                // Starting j at i and skipping i == j visits each unordered pair once, with the
                // earlier arc always passed first to isPriorityConsistent.
                for (int j=i; j<arcInformationList.size(); j++) {
                    
                    if (i == j) {
                        continue;
                    }
                    
                    LinkInformation arcInfo = (LinkInformation)arcInformationList.get(j);
                    int priority2 = arcInfo.getArc().getPriority();
                    XBRLDocument baseSchema2 = arcInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
                    XMLSchema baseSchemaDoc2 = null;
                    if (baseSchema2 instanceof XMLSchema) {
                        baseSchemaDoc2 = (XMLSchema)baseSchema2;
                    }
                    else if (baseSchema2 instanceof Linkbase) {
                        baseSchemaDoc2 = (XMLSchema)ownerSchemas.get(baseSchema2);
                    }
                    else {
                        continue;
                    }
                    if (baseSchemaDoc2 == null) {
                        continue;
                    }
                    
                    // Example: index 0 holds a base arc of priority 0 in schema B, and index 1 an
                    // equivalent arc of priority 0 in schema E, which imports B. hasBaseSchema(E,
                    // B) is true, so the check needs 0 < 0; it fails, and one 5.1.9 finding is
                    // raised carrying the index-0 arc.
                    if (! isPriorityConsistent(priority, baseSchemaDoc, priority2, baseSchemaDoc2)) {
                        
                        if (validationHandler != null) {
                            String[] params = {parentLabel, childLabel, linkRole};
                            FRTAValidator.staticReportError(validationHandler, new FRTAException("5.1.9", "When an arc in an extension is equivalent to an arc in the base, the extension arc SHOULD have a higher priority than the base arc.", parentLabel+childLabel+" Link="+linkRole, params, linkInfo, (short) 2), null, null);
                        }
                        else {
                            System.out.println("[FRTA ERROR] 5.1.9 When an arc in an extension is equivalent to an arc in the base, the extension arc SHOULD have a higher priority than the base arc.");
                        }
                    }
                }
            }
        }
        return;
    }
    
    /**
     * If the second schema reaches the first through its base schemas, the second is the extension
     * and needs the strictly higher priority; in the reverse case the first does. Equal priorities
     * fail whenever the schemas are related, and when neither reaches the other the pair passes
     * whatever the priorities.
     */
    private boolean isPriorityConsistent(int parentPriority, XMLSchema parentSchema, int childPriority, XMLSchema childSchema) {
        
        if (hasBaseSchema(childSchema, parentSchema, new Stack())) {
            if (parentPriority < childPriority) {
                return true;
            }
            else {
                return false;
            }
        }
        
        if (hasBaseSchema(parentSchema, childSchema, new Stack())) {
            if (parentPriority > childPriority) {
                return true;
            }
            else {
                return false;
            }
        }

        return true;
    }
    
    /**
     * True when schemaParent is schema itself or is reachable through base schemas. Entries are
     * never popped, so the stack works as a visited set for one search, and each call needs a
     * fresh stack.
     */
    public boolean isBaseOrItself(XMLSchema schema, XMLSchema schemaParent, Stack schemaStack) {
        if (schemaParent == schema) {
            return true;
        }
        if (schemaStack.contains(schema)) {
            return false;
        }
        schemaStack.push(schema);
        XBRLDocumentList baseSchemaList = schema.getBaseSchemas();
        for (int i=0; i<baseSchemaList.size(); i++) {
            XMLSchema base = (XMLSchema)baseSchemaList.get(i);
            if (isBaseOrItself(base, schemaParent, schemaStack)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Strict search: schema itself does not count, only a schema reached through one or more
     * base-schema links. The stack is popped on exit, so it guards against cycles on the current
     * path only.
     */
    private boolean hasBaseSchema(XMLSchema schema, XMLSchema schemaBase, Stack schemaStack) {
        
        if (schemaStack.contains(schema)) {
            return false;
        }
        schemaStack.push(schema);
        
        try {
            XBRLDocumentList baseSchemaList = schema.getBaseSchemas();
            for (int i=0; i<baseSchemaList.size(); i++) {
                XBRLDocument base = baseSchemaList.get(i);
                if (schemaBase == base) {
                    return true;
                }
                if (hasBaseSchema((XMLSchema)base, schemaBase, schemaStack)) {
                    return true;
                }
            }
            
        }
        finally {
            schemaStack.pop();
        }
        return false;
    }
    
    private FRTAValidationHandler validationHandler;
    private TaxonomySet taxonomySet;
    
    /**
     * Maps each linkbase to its owning XMLSchema; filled by initialize and read by getOwnerSchema
     * and checkPriorityOrder.
     */
    private Hashtable ownerSchemas = new Hashtable();
}
