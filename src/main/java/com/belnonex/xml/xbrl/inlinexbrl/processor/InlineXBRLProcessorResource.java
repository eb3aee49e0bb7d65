/*
 * Supplies the English text for each numeric message code of the Inline XBRL processor as a Java
 * resource bundle. The table pairs a code string with a message template. ListResourceBundle turns
 * that table into a key lookup the first time any key is asked for, and ResourceBundle.getString
 * then returns the template for a code. Tokens such as $1, $2 and $3 come back exactly as written,
 * because the bundle does no substitution of its own. InlineXBRLProcessorResourceSection keys the
 * same codes to specification sections, so one code can fetch both its text and its section
 * reference.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Loaded through ResourceBundle.getBundle by its fully qualified class name, and with no locale
 * suffix in that name it acts as the base bundle. ListResourceBundle is not serializable itself,
 * so on deserialization the superclass part is rebuilt by its no-argument constructor and the
 * lookup map is reloaded lazily from contents rather than read from the stream.
 */
public final class InlineXBRLProcessorResource extends ListResourceBundle   implements Serializable
{
    /**
     * Each row is {code, template}. The key must be a String and neither cell may be null, or the
     * bundle's first lookup fails with an exception. Every code here is unique; if two rows shared
     * a key, the later row would replace the earlier one in the lookup map. By their texts, 1xxx
     * codes are warnings, 3xxx errors, 4xxx fatal errors, 5xxx duplicates found, 6001 a notice and
     * 7xxx rejected arguments or properties. Numbers absent from the table, such as 3010, make
     * getString throw MissingResourceException. For example, getString("3028") returns "id
     * (id='$1') of ix:$2 element is duplicated." with both tokens still in place.
     */
    static final Object[][] contents = {
		{"0","Internal error."},
        {"1002","The parent element of ix:header element is not XHTML div element which has style attribute value 'display:none'."},
        {"1003","This Inline XBRL document has a DOCTYPE declaration."},
        {"1004","XHTML namespace is not defined as the default in the root html element."},
        {"1005","The warning is detected during schema validation of Inline XBRL."},
        {"1006","Duplicated ix:$1 elements with different values are found. name='$2', contextRef='$3'"},
        {"1007","ix:$2 element is tagged overlapping with ix:$1 element completely."},
        {"1008","The warning is detected during XBRL2.1 validation for transformed data."},
        {"3006","The error is detected during schema validation of Inline XBRL."},
        {"3007","The ancestor of ix:exclude element is not either ix:footnote element or ix:nonNumeric element"},
        {"3008","ix:footnote element (id='$1') does not have footnoteID attribute."},
        {"3009","There are some ix:footnote elements with same footnoteID attribute (footenoteID='$1')."},
        {"3011","ix:footnote element (id='$1') does not have xml:lang attribute in scope."},
        {"3012","ix:fraction element (id='$1') does not have name attribute or contextRef attribute or unitRef attribute."},
        {"3013","ix:fraction element does not have exactly one ix:denominator descendant element."},
        {"3014","ix:fraction element does not have exactly one ix:ix:numerator descendant element."},
        {"3015","ix:fraction element with xsi:nil attribute value 'true' is not the empty element."},
        {"3016","ix:fraction element has the child element with the namespace 'http://www.xbrl.org/2008/inlineXBRL' other than ix:denominator element and ix:numerator element."},
        {"3017","ix:fraction element has attribute which belongs to namespace 'http://www.xbrl.org/2003/instance'."},
        {"3019","tupleRef attribute (tupleRef='$2' ) of ix:fraction element (id='$1') does not match id attribute of ix:tuple element."},
        {"3020","contextRef attribute (contextRef='$2') of ix:fraction element (id='$1') does not match id attribute of xbrli:context element."},
        {"3021","unitRef attribute (unitRef='$2') of ix:fraction element (id='$1') does not match id attribute of xbrli:unit element."},
        {"3022","Transformation of the text data of ix:denominator element of ix:fraction element (id='$1') was failed. val='$2', format='$3'"},
        {"3023","ix:denominator element of ix:fraction element (id='$1') without format attribute has the negative value. val='$2'"},
        {"3024","format attribute value of ix:denominator of ix:fraction element (id='$1') is not registered in Transformation Rules Registry. format='$2'"},
        {"3025","Transformation of the text data of ix:numerator element of ix:fraction element (id='$1') was failed. val='$2', format='$3'"},
        {"3026","ix:numerator element of ix:fraction element (id='$1') without format attribute has the negative value. val='$2'"},
        {"3027","format attribute value of ix:numerator of ix:fraction element (id='$1') is not registered in Transformation Rules Registry. format='$2'"},
        {"3028","id (id='$1') of ix:$2 element is duplicated."},
        {"3029","footnoteRef attribute (footnoteRef='$2') of ix:fraction element (id='$1') does not match footnoteID attribute of ix:footnote element."},
        {"3030","Ancestor of ix:header element is head element of XHTML."},
        {"3031","ix:header element has more than one ix:hidden child element."},
        {"3032","ix:header element has more than one ix:resources child element."},
        {"3034","The parent element of ix:$1 element is not ix:header element."},
        {"3035","ix:nonFraction element (id='$1') does not have name attribute or contextRef attribute or unitRef attribute."},
        {"3036","ix:nonFraction element (id='$1') has both decimals attribute and precision attribute, or neither."},
        {"3037","ix:nonFraction element (id='$1') with xsi:nil attribute value 'true' has decimals attribute or precision attribute."},
        {"3038","ix:nonFraction element (id='$1') has attribute which belongs to namespace 'http://www.xbrl.org/2003/instance'."},
        {"3039","sign attribute of ix:nonFraction element (id='$1') is not '-'. sign='$2'"},
        {"3040","tupleRef attribute (tupleRef='$2' ) of ix:nonFraction element (id='$1') does not match id attribute of ix:tuple element."},
        {"3041","contextRef attribute (contextRef='$2') of ix:nonFraction element (id='$1') does not match id attribute of xbrli:context element."},
        {"3042","unitRef attribute (unitRef='$2') of ix:nonFraction element (id='$1') does not match id attribute of xbrli:unit element."},
        {"3043","Transformation of the text data of ix:nonFraction element (id='$1') was failed. val='$2', format='$3'"},
        {"3044","ix:nonFraction element (id='$1') without format attribute has the negative value. val='$2'"},
        {"3045","format attribute value of ix:nonFraction element (id='$1') is not registered in Transformation Rules Registry. format='$2'"},
        {"3046","footnoteRef attribute (footnoteRef='$2') of ix:nonFraction element (id='$1') does not match footnoteID attribute of ix:footnote element."},
        {"3047","ix:$1 element does not have name attribute or contextRef attribute."},
        {"3048","ix:nonNumeric element (id='$1')  has attribute which belongs to namespace 'http://www.xbrl.org/2003/instance'"},
        {"3049","tupleRef attribute (tupleRef='$2' ) of ix:nonNumeric element (id='$1') does not match id attribute of ix:tuple element."},
        {"3050","contextRef attribute (contextRef='$2') of ix:nonNumeric element (id='$1') does not match id attribute of xbrli:context element."},
        {"3051","Transformation of the text data of ix:nonNumeric element (id='$1') was failed. val='$2', format='$3'"},
        {"3052","format attribute value of ix:nonNumeric element (id='$1') is not registered in Transformation Rules Registry. format='$2'"},
        {"3053","footnoteRef attribute (footnoteRef='$2') of ix:nonNumeric element (id='$1') does not match footnoteID attribute of ix:footnote element."},
        {"3054","The parent element of ix:$1 element (id='$2') is not ix:header element."},
        {"3055","ix:references element has attribute which belongs to namespace 'http://www.xbrl.org/2003/instance'."},
        {"3056","ix:references elements with same target attribute have same attribute with namespace other than 'http://www.xbrl.org/2008/inlineXBRL'. target='$1', name='$2'"},
        {"3060","The parent element of ix:$1 element is not ix:header element."},
        {"3061","ix:tuple element (id='$1') does not have name attribute."},
        {"3062","tuple element (id='$1') does not have the required child elements."},
        {"3063","ix:tuple element (id='$1') has attribute which belongs to namespace 'http://www.xbrl.org/2003/instance'."},
        {"3064","target attribute of ix:tuple element (id='$1') is not equal to target attribute of its child elements."},
        {"3065","$1 element (id='$2') does not have order attribute, although it is the child element of ix:tuple element."},
        {"3066","Each element in the tuple with the same order does not have the same White Space Normalize Value."},
        {"3067","tupleID (tupleID='$2') of ix:tuple element(id='$1') is duplicated."},
        {"3068","footnoteRef attribute (footnoteRef='$1') of ix:tuple element does not match footnoteID attribute of ix:footnote element."},
        {"3070","ix:tuple element (id='$1') must not have the child elements, because its nil attribute is true."},
        {"3071","tupleRef attribute (tupleRef='$2') of ix:tuple element (id='$1') refers itself or its parent tuple element."},
        {"3072","tupleRef attribute (tupleRef='$2') of ix:tuple element (id='$1') does not match tupleId attribute of ix:tuple element."},
        {"3073","version attribute value of html element is not '-//XBRL International//DTD XHTML Inline XBRL 1.0//EN'."},
        {"3076","Although ix:$1 element has sign attribute, negative indicator is included in its element value. val= '$2', sign='$3'"},
        {"3077","The error is detected during XBRL2.1 validation for transformed data."},
        {"3078","sign attribute of ix:denominator element is not '-'. sign='$1'"},
        {"3079","sign attribute of ix:numerator element is not '-'. sign='$1'"},
        {"3080","ix:nonFraction element (id='$1') without format attribute has the non integer value. val='$2'"},
        {"3081","ix:denominator element of ix:fraction element (id='$1') without format attribute has the non integer value. val='$2'"},
        {"3082","ix:numerator element of ix:fraction element (id='$1') without format attribute has the non integer value. val='$2'"},
        
        {"4001","The fatal error is detected during schema validation of Inline XBRL."},
        {"4002","The error is occurred during loading input data."},
        {"4003","The error is occurred during xml processing input data."},
        {"4004","QName {$1}$2 of the root element is not equal {http://www.w3.org/1999/xhtml}html."},
        {"4005","QName ($2) of name attribute of ix:$1 element can't be resolved."},
        {"4006","There must be at least one ix:resources element in the Inline XBRL Document Set."},
        {"4007","There must be at least one ix:references element in the Inline XBRL Document Set."},
        {"4008","The fatal error is detected during XBRL2.1 validation for transformed data."},
        {"4009","The error is occurred during loading or saving transformed data."},
        {"4010","The error is occurred during xml processing transformed data."},
        {"4011","Resolving the relative URI of xlink:href attribute of ix:$1 element is failed. href='$2'"},
        {"4012","There must be at least one ix:header element in the Inline XBRL Document Set."},
        {"4013","RuntimeException is thrown from the implementation of InlineXBRLErrorHandler."},
        {"4014","The error is occurred during transforming Inline XBRL document into XBRL document. element='$1', id='$2'"},
        {"4015","ix:$1 element (id='$2') does not have name attribute."},
        {"4016","RuntimeException is thrown from the implementation of XBRLEntityResolver."},
        {"5001","Duplicated ix:$1 elements are found. name='$2', contextRef='$3'"},
        {"5002","Child elements in ix:tuple element with same order attribute are found."},
        {"6001","The message is notified during XBRL2.1 validation for transformed data."},
        {"7001","The size of the input source array is 0."},
        {"7002","The input source array includes null."},
        {"7003","The specified property name is not supported. name='$1'"},
        {"7004","The specified property value is not supported. val='$1'"}           
	};
    
    /**
     * Called by ListResourceBundle rather than by users, the first time a key of this instance is
     * looked up or listed. The pairs are copied into the bundle's own map at that point and are
     * not read again by that instance.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static array itself, not a copy, so every instance reads the same
        // rows. A row changed after an instance has built its map is seen only by instances whose
        // first lookup comes later.
        return contents;
    }
    
    /**
     * Fixes the serial version so a recompiled class still reads instances written earlier while
     * the value stays the same. No message text is written to the stream, since neither this class
     * nor its superclass has serializable fields.
     */
    private static final long serialVersionUID = 5734604274415210378L;

}
