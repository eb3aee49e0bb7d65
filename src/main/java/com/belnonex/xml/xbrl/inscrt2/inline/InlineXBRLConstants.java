/*
 * Names the Inline XBRL namespaces, the prefixes to bind them to, and the local names of the ix
 * elements and attributes, as shared string constants for code that reads or writes Inline XBRL.
 */
package com.belnonex.xml.xbrl.inscrt2.inline;

public class InlineXBRLConstants {
    
    /**
     * Namespace of ix elements; in namespace-aware matching this URI, not the prefix, identifies
     * them.
     */
    public final static String NS_URI_INLINE_XBRL = "http://www.xbrl.org/2008/inlineXBRL";
    /**
     * Namespace of the transformation registry, whose names appear in the format attribute.
     */
    public final static String NS_URI_INLINE_XBRL_TRANS = "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31";
    
    /**
     * Prefixes only apply when writing; input documents may bind the namespaces to other prefixes.
     */
    public final static String PREFIX_INLINE_XBRL = "ix";
    public final static String PREFIX_INLINE_XBRL_TRANS = "ixt";
    public final static String PREFIX_XBRL_INSTANCE = "xbrli";
    
    /**
     * Local names without prefix, to be paired with NS_URI_INLINE_XBRL.
     */
    public final static String ELEM_EXCLUDE = "exclude";
    public final static String ELEM_FOOTNOTE = "footnote";
    public final static String ELEM_FRACTION = "fraction";
    public final static String ELEM_HEADER = "header";
    public final static String ELEM_HIDDEN = "hidden";
    public final static String ELEM_NON_FRACTION = "nonFraction";
    public final static String ELEM_NON_NUMERIC = "nonNumeric";
    public final static String ELEM_TUPLE = "tuple";
    public final static String ELEM_RESOURCES = "resources";
    public final static String ELEM_REFERENCES = "references";
    /**
     * Child elements of a fraction fact.
     */
    public final static String ELEM_NUMERATOR = "numerator";
    public final static String ELEM_DENOMINATOR = "denominator";
    
    /**
     * Attribute names are plain local names, unqualified.
     */
    public final static String ATTR_NAME = "name";
    public final static String ATTR_ORDER = "order";
    public final static String ATTR_TARGET = "target";
    public final static String ATTR_TUPLE_ID = "tupleID";
    public final static String ATTR_TUPLE_REF = "tupleRef";
    public final static String ATTR_FORMAT = "format";
    /**
     * Scale is a power of ten applied to the displayed number, so 1,234 with scale 3 stands for
     * 1234000.
     */
    public final static String ATTR_SCALE = "scale";
    public final static String ATTR_SIGN = "sign";
    public final static String ATTR_FOOTNOTE_REFS = "footnoteRefs";
    public final static String ATTR_ARCROLE = "arcrole";
    public final static String ATTR_FOOTNOTE_ID = "footnoteID";
    public final static String ATTR_FOOTNOTE_LINK_ROLE = "footnoteLinkRole";
    public final static String ATTR_FOOTNOTE_ROLE = "footnoteRole";    
    /**
     * The constant's name speaks of footnotes, but its value is the plain attribute name title.
     */
    public final static String ATTR_FOOTNOTE_TITLE = "title";    
    
}
