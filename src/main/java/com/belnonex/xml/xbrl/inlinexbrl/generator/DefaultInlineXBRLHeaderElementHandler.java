package com.belnonex.xml.xbrl.inlinexbrl.generator;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import org.w3c.dom.Document;

/**
 * DefaultInlineXBRLHeaderElementHandler provides default rules for target document within Multiple Target Document.
 * All methods always return 0, the index of the first Document in the given array.
 */
public class DefaultInlineXBRLHeaderElementHandler implements InlineXBRLHeaderElementHandler {

    /**
     * get target document index for Context.
     * @return target document index
     */
    public int getTargetDocumentIndexForContext(Context context, Document[] targetDocuments){
        // Neither argument is read. Every Context goes to index 0 whatever the array holds,
        // including an empty array.
        return 0;
    }

    /**
     * get target document index for Unit.
     * @return target document index
     */
    public int getTargetDocumentIndexForUnit(Unit unit, Document[] targetDocuments){
        // Index 0 for every Unit, whatever the arguments.
        return 0;
    }
    /**
     * get target document index for SchemaRef.
     * @return target document index
     */
    public int getTargetDocumentIndexForSchemaRef(XMLSchema xmlSchema, Document[] targetDocuments){
        return 0;
    }
    /**
     * get target document index for LinkbaseRef.
     * @return target document index
     */
    public int getTargetDocumentIndexForLinkbaseRef(Linkbase linkbase, Document[] targetDocuments) {
        return 0;
    }
    /**
     * get target document index for hidden facts.
     * @return target document index
     */
    public int getTargetDocumentIndexForHiddenFact(Item item, Document[] targetDocuments) {
        // Hidden facts also always go to index 0.
        return 0;
    }

    /**
     * get target document index for Tuple.
     * @return target document index
     */
    public int getTargetDocumentIndexForTuple(Tuple tuple, Document[] targetDocuments) {
        return 0;
    }

    /**
     * get target document index for hidden fragment of Footnote.
     * @return target document index
     */
    public int getTargetDocumentIndexForHiddenFootnote(Footnote footnote, Document[] targetDocuments) {
        return 0;
    }

    /**
     * get target document index for RoleRef.
     * @return target document index
     */
    public int getTargetDocumentIndexForRoleRef(String roleURI, Document[] targetDocuments) {
        // roleURI is not read, so every roleRef lands in the first document.
        return 0;
    }

    /**
     * get target document index for ArcroleRef.
     * @return target document index
     */
    public int getTargetDocumentIndexForArcroleRef(String arcroleURI, Document[] targetDocuments) {
        // Same rule as every other method here: index 0, with no argument read.
        return 0;
    }

}
