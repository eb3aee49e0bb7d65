/*
 * Maps each message code of the Inline XBRL processor to the specification section its check
 * refers to, or to a short category label for codes with no section. Both this table and the one
 * in InlineXBRLProcessorResource hold the same set of code keys, so a caller can use one code to
 * get the message text from that bundle and the section from this one. A few section strings are
 * also exposed as public constants, for direct use without a bundle lookup.
 */
package com.belnonex.xml.xbrl.inlinexbrl.processor;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Loaded with ResourceBundle.getBundle by this class's full name. As in the message bundle, the
 * inherited lookup state is rebuilt by the superclass constructor on deserialization.
 */
public final class InlineXBRLProcessorResourceSection extends ListResourceBundle   implements Serializable
{
    /**
     * Section references for duplicated-id findings, one per element kind. These strings are not
     * rows of contents, so they are reached only as Java fields and not through getString. As
     * compile-time String constants, their values are copied into the classes that use them, so a
     * change takes effect there only after those classes are recompiled. Each value also appears
     * in the table; for example, "Inline XBRL Part1. Section 6.1.2" is the value for codes 3019 to
     * 3029, except 3028.
     */
    public static final String ID_NOT_UNIQUE_FOOTNOTE           = "Inline XBRL Part1. Section 5.1.2";
    public static final String ID_NOT_UNIQUE_FRACTION           = "Inline XBRL Part1. Section 6.1.2";
    public static final String ID_NOT_UNIQUE_NONFRACTION        = "Inline XBRL Part1. Section 9.1.2";
    public static final String ID_NOT_UNIQUE_NONNUMERIC         = "Inline XBRL Part1. Section 10.1.2";
    public static final String ID_NOT_UNIQUE_REFERENCES         = "Inline XBRL Part1. Section 11.1.2";
    /**
     * Context and unit share one section value, so this string alone does not tell the two element
     * kinds apart.
     */
    public static final String ID_NOT_UNIQUE_CONTEXT            = "Inline XBRL Part1. Section 12.1.2";
    public static final String ID_NOT_UNIQUE_UNIT               = "Inline XBRL Part1. Section 12.1.2";
    public static final String ID_NOT_UNIQUE_TUPLE              = "Inline XBRL Part1. Section 13.1.2";
    
    /**
     * Rows are {code, section or label} and use exactly the keys of
     * InlineXBRLProcessorResource.contents, so a code missing from one table is missing from both,
     * and getString throws MissingResourceException for it. Codes with no section carry a category
     * label instead: 0 an internal exception, several 4xxx codes a fatal exception, 6001 a message
     * and 7xxx an illegal exception. For example, getString("4011") returns "This is Fatal
     * Exception.", while getString("4012") returns "Inline XBRL Part1. Section 7.1.3".
     */
    static final Object[][] contents = {
        {"0","This is Internal Exception."},
        {"1002","Inline XBRL Part1. Section 7.1.2"},
        {"1003","Inline XBRL Part0. Section 3.5.1"},
        {"1004","Inline XBRL Part0. Section 7.2"},
        {"1005","Inline XBRL Part1. Section 3.3.1"},
        {"1006","Inline XBRL Part0. Section 5.2"},
        {"1007","Inline XBRL Part0. Section 5.3"},
        {"1008","Inline XBRL Part1. Section 3.2"},
        {"3006","Inline XBRL Part1. Section 3.3.1"},
        {"3007","Inline XBRL Part1. Section 4.1.1"},
        {"3008","Inline XBRL Part1. Section 5.1.1"},
        {"3009","Inline XBRL Part1. Section 5.1.2"},
        {"3011","Inline XBRL Part1. Section 5.1.2"},
        {"3012","Inline XBRL Part1. Section 6.1.1"},
        {"3013","Inline XBRL Part1. Section 6.1.1"},
        {"3014","Inline XBRL Part1. Section 6.1.1"},
        {"3015","Inline XBRL Part1. Section 6.1.1"},
        {"3016","Inline XBRL Part1. Section 6.1.1"},
        {"3017","Inline XBRL Part1. Section 6.1.1"},
        {"3019","Inline XBRL Part1. Section 6.1.2"},
        {"3020","Inline XBRL Part1. Section 6.1.2"},
        {"3021","Inline XBRL Part1. Section 6.1.2"},
        {"3022","Inline XBRL Part1. Section 6.1.2"},
        {"3023","Inline XBRL Part1. Section 6.1.2"},
        {"3024","Inline XBRL Part1. Section 6.1.2"},
        {"3025","Inline XBRL Part1. Section 6.1.2"},
        {"3026","Inline XBRL Part1. Section 6.1.2"},
        {"3027","Inline XBRL Part1. Section 6.1.2"},
        {"3028","Inline XBRL Part0. Section 2.4"},
        {"3029","Inline XBRL Part1. Section 6.1.2"},
        {"3030","Inline XBRL Part1. Section 7.1.1"},
        {"3031","Inline XBRL Part1. Section 7.1.1"},
        {"3032","Inline XBRL Part1. Section 7.1.1"},
        {"3034","Inline XBRL Part1. Section 8.1.1"},
        {"3035","Inline XBRL Part1. Section 9.1.1"},
        {"3036","Inline XBRL Part1. Section 9.1.1"},
        {"3037","Inline XBRL Part1. Section 9.1.1"},
        {"3038","Inline XBRL Part1. Section 9.1.1"},
        {"3039","Inline XBRL Part1. Section 9.1.1"},
        {"3040","Inline XBRL Part1. Section 9.1.2"},
        {"3041","Inline XBRL Part1. Section 9.1.2"},
        {"3042","Inline XBRL Part1. Section 9.1.2"},
        {"3043","Inline XBRL Part1. Section 9.1.2"},
        {"3044","Inline XBRL Part1. Section 9.1.2"},
        {"3045","Inline XBRL Part1. Section 9.1.2"},
        {"3046","Inline XBRL Part1. Section 9.1.2"},
        {"3047","Inline XBRL Part1. Section 10.1.1"},
        {"3048","Inline XBRL Part1. Section 10.1.1"},
        {"3049","Inline XBRL Part1. Section 10.1.2"},
        {"3050","Inline XBRL Part1. Section 10.1.2"},
        {"3051","Inline XBRL Part1. Section 10.1.2"},
        {"3052","Inline XBRL Part1. Section 10.1.2"},
        {"3053","Inline XBRL Part1. Section 10.1.2"},
        {"3054","Inline XBRL Part1. Section 11.1.1"},
        {"3055","Inline XBRL Part1. Section 11.1.1"},
        {"3056","Inline XBRL Part1. Section 11.1.2"},
        {"3060","Inline XBRL Part1. Section 12.1.1"},
        {"3061","Inline XBRL Part1. Section 13.1.1"},
        {"3062","Inline XBRL Part1. Section 13.1.1"},
        {"3063","Inline XBRL Part1. Section 13.1.1"},
        {"3064","Inline XBRL Part1. Section 13.1.1"},
        {"3065","Inline XBRL Part1. Section 13.1.2"},
        {"3066","Inline XBRL Part1. Section 13.1.2"},
        {"3067","Inline XBRL Part1. Section 13.1.2"},
        {"3068","Inline XBRL Part1. Section 13.1.2"},
        {"3070","Inline XBRL Part1. Section 13.1.2"},
        {"3071","Inline XBRL Part1. Section 13.1.2"},
        {"3072","Inline XBRL Part1. Section 13.1.2"},
        {"3073","Inline XBRL Part0. Section 3.5.2"},
        {"3076","Inline XBRL Part0. Seciton 5.7"},
        {"3077","Inline XBRL Part1. Section 3.2"},
        {"3078","Inline XBRL Part1. Section 6.1.1"},
        {"3079","Inline XBRL Part1. Section 6.1.1"},      
        {"3080","Inline XBRL Part1. Section 9.1.2"},
        {"3081","Inline XBRL Part1. Section 6.1.2"},
        {"3082","Inline XBRL Part1. Section 6.1.2"},      
        
        {"4001","Inline XBRL Part1. Section 3.3.1"},
        {"4002","This is Fatal Exception."},
        {"4003","This is Fatal Exception."},
        {"4004","Inline XBRL Part1. Section 3.3.1"},
        {"4005","This is Fatal Exception."},
        {"4006","Inline XBRL Part1. Section 12.1.2"},
        {"4007","Inline XBRL Part1. Section 11.1.2"},
        {"4008","Inline XBRL Part1. Section 3.2"},
        {"4009","This is Fatal Exception."},
        {"4010","This is Fatal Exception."},
        {"4011","This is Fatal Exception."},
        {"4012","Inline XBRL Part1. Section 7.1.3"},
        {"4013","This is Fatal Exception."},
        {"4014","This is Fatal Exception."},
        {"4015","This is Fatal Exception."},
        {"4016","This is Fatal Exception."},
        {"5001","Inline XBRL Part0. Section 5.2"},
        {"5002","Inline XBRL Part1. Section 13.1.2"},
        {"6001","This is message."},
        {"7001","This is Illegal Exception."},
        {"7002","This is Illegal Exception."},
        {"7003","This is Illegal Exception."},
        {"7004","This is Illegal Exception."}
        };
    
    /**
     * Called by ListResourceBundle on the first lookup of an instance. It returns the shared
     * static table itself, which is copied once into that instance's lookup map.
     */
    public Object[][] getContents()
    {
        return contents;
    }
    
    /**
     * Fixes the serial version across recompiles. No section data is written, since neither this
     * class nor its superclass has serializable fields.
     */
    private static final long serialVersionUID = 5734604274415210378L;

}
