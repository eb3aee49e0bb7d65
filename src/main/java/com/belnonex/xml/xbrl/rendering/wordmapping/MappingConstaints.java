/*
 * Names and part file names for the custom XML parts that link a Word document to XBRL data.
 * Element names carry the em prefix, which the writer binds to NAMESPACE_CUSTOMXML. File names
 * come in item and itemProp pairs, one pair per part; MappedWordMLTranslator writes the mapping
 * pair under customXml/.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

/**
 * <p>This class defined some constaints used by mapping functionalities</p>
 * 
 */
public class MappingConstaints
{
    // custom xml region
    public static final String NAMESPACE_CUSTOMXML = "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed";
    /**
     * Qualified names: the em prefix must be declared with NAMESPACE_CUSTOMXML wherever these are
     * used.
     */
    public static final String ELEMENT_INSTANCES_ROOT = "em:Instance";
    public static final String ELEMENT_TAXONOMIES_ROOT = "em:Taxonomies";
    public static final String ELEMENT_TAXONOMIES_ITEMS = "em:Taxonomy";
    public static final String ELEMENT_MAPPING_ROOT = "em:ValueHolder";
    public static final String ELEMENT_MAPPING_ITEMS = "em:XBRLFact";
    
    public static final String FILENAME_INSTANCES = "item1.xml";
    public static final String FILENAME_INSTANCESPROP = "itemProp1.xml";
    
    public static final String FILENAME_TAXONOMIES = "item2.xml";
    public static final String FILENAME_TAXONOMIESPROP = "itemProp2.xml";
    
    /**
     * Its relationship target in MappedWordMLTranslator also spells out item3.xml, so both must
     * change together.
     */
    public static final String FILENAME_MAPPING = "item3.xml";
    public static final String FILENAME_MAPPINGPROP = "itemProp3.xml";    
}
