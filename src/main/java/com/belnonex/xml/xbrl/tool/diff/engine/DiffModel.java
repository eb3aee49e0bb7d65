/*
 * Records the pairing results of the schema comparison. Each DiffItem is kept in a list in
 * creation order and indexed in two hash tables, one by its from-side declaration and one by its
 * to-side declaration. The isFromTested and isToTested queries use those tables to tell whether a
 * declaration is already paired. Parallel tables and lists exist for presentation, definition,
 * calculation, label and reference results; in this class only clear() touches them.
 * DiffEngine.diff calls clear() before each schema pass, so results never mix across comparisons.
 */
package com.belnonex.xml.xbrl.tool.diff.engine;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * XBRL node model for comparison.
 */
public class DiffModel {

    /**
     * Keys are ElementDecl objects, so lookups depend on ElementDecl's equals and hashCode.
     * Hashtable rejects null keys, which is why setSchemaRelation stores only the non-null sides.
     */
    private Hashtable      fromSchemaDiffTable             = new Hashtable();
    private Hashtable      toSchemaDiffTable               = new Hashtable();
    private ArrayList      schemaDiffList                  = new ArrayList();

    private Hashtable      fromPresentationDiffTable       = new Hashtable();
    private Hashtable      toPresentationDiffTable         = new Hashtable();
    private ArrayList      presentationDiffList            = new ArrayList();

    private Hashtable      fromDefinitionDiffTable         = new Hashtable();
    private Hashtable      toDefintionDiffTable            = new Hashtable();
    private ArrayList      definitionDiffList              = new ArrayList();

    private Hashtable      fromCalculationDiffTable        = new Hashtable();
    private Hashtable      toCalculationDiffTable          = new Hashtable();
    private ArrayList      calculationDiffList             = new ArrayList();

    private Hashtable      fromLabelDiffTable              = new Hashtable();
    private Hashtable      toLabelDiffTable                = new Hashtable();
    private ArrayList      labelDiffList                   = new ArrayList();

    private Hashtable      fromReferenceDiffTable          = new Hashtable();
    private Hashtable      toReferenceDiffTable            = new Hashtable();
    private ArrayList      referenceDiffList               = new ArrayList();

    public void clear() {
        fromSchemaDiffTable.clear();
        toSchemaDiffTable.clear();
        schemaDiffList.clear();

        fromPresentationDiffTable.clear();
        toPresentationDiffTable.clear();
        presentationDiffList.clear();

        fromDefinitionDiffTable.clear();
        toDefintionDiffTable.clear();
        definitionDiffList.clear();

        fromCalculationDiffTable.clear();
        toCalculationDiffTable.clear();
        calculationDiffList.clear();

        fromLabelDiffTable.clear();
        toLabelDiffTable.clear();
        labelDiffList.clear();

        fromReferenceDiffTable.clear();
        toReferenceDiffTable.clear();
        referenceDiffList.clear();
    }

    public void setSchemaRelation(ElementDecl from, ElementDecl to ){
        // An item is created only when at least one non-null side is not yet recorded; a call with
        // (null, null), or with both sides already recorded, does nothing. Example: after
        // setSchemaRelation(a, null), a later call setSchemaRelation(a, b) with b new adds a
        // second item and replaces a's table entry.
        if ( ( from != null && fromSchemaDiffTable.get(from) == null )
                || ( to != null && toSchemaDiffTable.get(to) == null ) ) {
            DiffItem item = new DiffItem(from, to);
            if ( from != null ){
                fromSchemaDiffTable.put(from,item);
            }
            if ( to != null ){
                toSchemaDiffTable.put(to,item);
            }
            // The list keeps every item in creation order, even one whose table entry was later
            // replaced. sizeOfSchemaDiff and getDiffItem read this list.
            schemaDiffList.add(item);
        }
    }
    
    public int sizeOfSchemaDiff(){
        return schemaDiffList.size(); 
    }
    /**
     * Index must be in the range 0 to sizeOfSchemaDiff() - 1; otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    public DiffItem getDiffItem(int i){
        return (DiffItem)schemaDiffList.get(i);
    }
    /**
     * A null argument returns false without reaching Hashtable.get, which would throw on a null
     * key.
     */
    public boolean isFromTested(ElementDecl from){
        if ( from != null && fromSchemaDiffTable.get(from) != null ){
            return true;
        }
        return false;
    }
    public boolean isToTested(ElementDecl to){
        if ( to != null && toSchemaDiffTable.get(to) != null ){
            return true;
        }
        return false;
    }
    
    public void setRelationLinkRelation(
            RelationLink fromParent, 
            RelationLink fromChild, 
            RelationLink toParent, 
            RelationLink toChild,
            short type) {
        
    }

    public void setResourceLinkRelation(
            ResourceLink fromLink, 
            ElementDecl fromAnchor,
            Resource fromResource, 
            ResourceLink toLink, 
            ElementDecl toAnchor,
            Resource toResource,  
            short type) {
        
    }
}
