package com.belnonex.xml.xbrl.tool.diff.engine;

import com.belnonex.xml.xbrl.tool.diff.util.DocumentLoader;
import com.belnonex.xml.xbrl.tool.diff.util.MessageReporter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.Vector;

/**
 * Main part
 *
 */
public class DiffEngine {

    private DocumentLoader                  loader = null;
    private MessageReporter            messageReporter = null;
    /**
     * One model per engine. Each successful diff call clears and refills it, so getDiffResult
     * always reflects only the most recent comparison.
     */
    private DiffModel                       diffModel = new DiffModel();

    /**
     * Constructor with MessageReporter 
     * @param messageReporter target message reporter
     */
    public DiffEngine(MessageReporter messageReporter) {
        loader = new DocumentLoader(messageReporter);
        this.messageReporter = messageReporter;
    }

    /**
     * Load given taxonomy
     * 
     * @param sysid target system ID
     * @return TaxonomySet object
     */
    public TaxonomySet loadTaxonomy(String sysid) {
        return loader.loadTaxonomy(sysid);
    }

    /**
     * Return DiffModel object that this engine generated.
     * 
     * @return DiffModel object
     */
    public DiffModel getDiffResult() {
        return diffModel;
    }

    /**
     * Main method of diff engine core.
     * It compares two given TaxonomySets and store the result to the model.
     * @param left TaxonomySet object of left side
     * @param right TaxonomySet object of right side
     * @return boolean return the result of the comparison by the boolean type. return true if a comparison is executed normally, otherwise return false.
     */
    public boolean diff(TaxonomySet left, TaxonomySet right) {
        // A null side returns false before anything is cleared, so the model still holds the
        // previous comparison's items.
        if ( left == null || right == null ) {
            return false;
        }
        // Clearing first is required because setSchemaRelation skips declarations already in its
        // tables. Entries left from an earlier run would suppress new items.
        diffModel.clear();
        schemaDiff(left, right);
        return true;
    }

    /**
     * Private method of schema comparator.
     * 
     * @param left left-sided TaxonomySet
     * @param right right sided TaxonomySet
     */
    private void schemaDiff(TaxonomySet left, TaxonomySet right) {
        // Each vector lists schemas in discovery order: a primary schema, then its base schemas
        // depth-first. That order decides which same-named declaration is paired first.
        Vector fromOrderdSchema = new Vector();
        Vector toOrderdSchema   = new Vector();
        
        // collect schemas
        XBRLDocumentList xdl = left.getPrimarySchemas();
        for (int i = 0; i < xdl.size(); i ++) {
            XMLSchema xschema = (XMLSchema)xdl.get(i);
            createDeclTable(xschema, fromOrderdSchema);
        }
        xdl = right.getPrimarySchemas();
        for (int i = 0; i < xdl.size(); i ++) {
            XMLSchema xschema = (XMLSchema)xdl.get(i);
            createDeclTable(xschema, toOrderdSchema);
        }
        
        // from-sided comparison
        for (int i = 0; i < fromOrderdSchema.size(); i ++) {
            XMLSchema xschema = (XMLSchema)fromOrderdSchema.elementAt(i);
            ElementDeclList edl = xschema.getElementDecls();
            for (int j = 0; j < edl.size(); j ++) {
                ElementDecl fromDecl = edl.get(j);
                String name = fromDecl.getName();
                // picupToNode skips to-side declarations that are already paired. So two from-side
                // declarations with the same name pair with two different to-side ones, or with
                // null once none are left.
                ElementDecl toDecl = picupToNode(toOrderdSchema, name);
                diffModel.setSchemaRelation(fromDecl, toDecl);
            }
        }
        // to-sided comparison
        for (int i = 0; i < toOrderdSchema.size(); i ++) {
            XMLSchema xschema = (XMLSchema)toOrderdSchema.elementAt(i);
            ElementDeclList edl = xschema.getElementDecls();
            for (int j = 0; j < edl.size(); j ++) {
                ElementDecl toDecl = edl.get(j);
                // Only to-side declarations left unpaired by the from pass become to-only items.
                if ( diffModel.isToTested(toDecl) == false ) {
                    diffModel.setSchemaRelation(null, toDecl);
                }
            }
        }
    }
    
    /**
     * Collects the given schema and its base schemas, skipping the XBRL and XLink specification schemas.
     * 
     * @param xschema schema to start from
     * @param orderdSchema vector that receives the collected schemas
     */
    private void createDeclTable(XMLSchema xschema, Vector orderdSchema) {
        
        // Schemas in these specification namespaces are left out of the comparison. Base schemas
        // reached only through them are left out too, because the recursion stops here.
        if ( "http://www.xbrl.org/2003/instance".equals(xschema.getTargetNamespace()) 
            || "http://www.xbrl.org/2003/linkbase".equals(xschema.getTargetNamespace())  
            || "http://www.xbrl.org/2003/XLink".equals(xschema.getTargetNamespace()) 
            || "http://www.w3.org/1999/xlink".equals(xschema.getTargetNamespace()) 
        ) {
            return;
        }
        // A schema is added before its base schemas, so a parent's declarations are searched
        // before those it builds on.
        orderdSchema.add(xschema);
        XBRLDocumentList xdl = xschema.getBaseSchemas();
        for (int i = 0; i < xdl.size(); i ++) {
            XMLSchema child = (XMLSchema)xdl.get(i);
            createDeclTable(child, orderdSchema);
        }
    }

    /**
     * Finds the first to-sided element declaration with the given name that has not been compared yet.
     * 
     * @param toOrderdSchema to-sided schemas
     * @param name element name
     * @return matching ElementDecl, or null if none
     */
    private ElementDecl picupToNode(Vector toOrderdSchema, String name) {
        ElementDecl result = null;
        for (int i = 0; i < toOrderdSchema.size(); i ++) {
            XMLSchema xschema = (XMLSchema)toOrderdSchema.elementAt(i);
            // The first schema in vector order that declares the name decides. If that declaration
            // is already paired, later schemas are searched.
            result = xschema.getElementDeclByName(name);
            if ( result != null ) {
                if ( diffModel.isToTested(result) == false ) {
                    return result;
                }
            }
        }
        return null;
    }
    
    
}
