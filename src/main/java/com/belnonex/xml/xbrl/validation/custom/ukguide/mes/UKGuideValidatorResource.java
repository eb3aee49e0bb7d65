/*
 * Supplies the default message texts for the UK Guide checks as a Java resource bundle, keyed by
 * the message number written as a string. The $1 and $2 marks in a text show where per-message
 * values belong, such as element names, context ids, file names or system ids. The same keys
 * reappear in the section bundles, so one number can yield both a message and the guide section it
 * refers to.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide.mes;

import java.util.ListResourceBundle;

/**
 * The UK Guide class to store message contents.
 */
public class UKGuideValidatorResource extends ListResourceBundle{
    
    /**
     * Each row pairs a key with its text, and ListResourceBundle turns these pairs into a lookup
     * by key. The order of rows therefore has no effect on lookup, for example 5001 coming before
     * 3001. Codes in the 1000s and 2000s describe findings against the guide, and 3001 wraps a
     * runtime exception thrown by a handler. 4001 and 4002 are the numbers
     * UKGuideValidator.setProperty asks for when it rejects a property name or value, and those
     * two texts carry no placeholder.
     */
    static final Object [][] contents = {
            {"0", "0"},
            {"1001", "The line item used the inappropriate dimension member. dimension=\"$1\", contextId=\"$2\""},
            {"1002", "The same tag was assigned to different data values with the same context. element=\"$1\", " +
            		"contextId=\"$2\""},
            {"1003", "The same child tag was occurred in the tuple with the same context. element=\"$1\", contextId=\"$2\""},
            {"1004", "A single other tag, which is labelled as other, was used to tag multiple different items for the same period. element=\"$1\", contextId=\"$2\""},
            {"1005", "The necessary tags were not used. name=\"$1\""},
            {"1006", "Not decimals attribute but precision attribute wasd use to indicate the accuracy of numeric values. element=\"$1\", contextId=\"$2\""},
            {"1007", "Entity identifier scheme was not correct. contextId=\"$1\""},
            {"1008", "The tags which are not included in the UK-IFRS presentation views were used. element=\"$1\", contextId=\"$2\""},
            {"1010", "Extension taxonomies changed the definition of elements in the basic taxonomies. element=\"$1\""},
            {"1011", "Extension taxonomies changed the presentation of elements in the basic taxonomies. element=\"$1\""},
            {"1012", "A primary item was reported with a dimension member to which it is not linked in a hypercube. hypercube=\"$1\""},
            {"1013", "Dimension was defined using the scenario element of context. hypercube=\"$1\""},
            
            {"2001", "Label of abstract element did not end with '[heading]' nor '[explanation]'. label=\"$1\", element=\"$2\""},
            {"2002", "The data type is not available in UK taxonomies. type=\"$1\", element=\"$2\""},
            {"2003", "The label of the default dimension member did not end with '[default]'. label=\"$1\", element=\"$2\""},
            {"2004", "The label of the tuple heaading element did not end with '[grouping]'. label=\"$1\", element=\"$2\""},
            {"2005", "The taxonomy extensions were found. namespace=\"$1\", systemId=\"$2\""},
            {"2006", "There are the taxonomy files of which extensions are inappropriate. filename=\"$1\", systemId=\"$2\""},
            {"2010", "Unreported data was tagged. element=\"$1\", contextId=\"$2\""},
            {"2011", "The 'Currencies' dimension was used for assigning currencies to monetary values. element=\"$1\", contextId=\"$2\""},
            {"2012", "The filename of XBRL instance documents generated from Inline XBRL documents is not following the UK Guide naming conversion. filename=\"$1\""},
            {"2013", "The dimensional domain members were not abstract. element=\"$1\""},
            {"2014", "Dimension had a different default when used in different hypercubes. dimension=\"$1\""},
            {"2015", "Hypercubes were not linked to primary items through the 'all' relationship. hypercube=\"$1\""},
            {"2016", "The calculation linkbases were found. systemId=\"$1\""},
            
            {"5001", "The system identifier of referenced UK taxonomy was not correct."},
            
            {"3001", "RuntimeException is thrown from the implementation of InlineXBRLErrorHandler. error=\"$1\""},
            
            {"4001", "The specified property name is not supported."},
            {"4002", "The specified property value is not supported."}
    };
    
    /**
     * Hands the shared static table to ListResourceBundle, which reads it when the bundle is first
     * queried. Every instance returns the same array rather than a copy.
     */
    public Object [][] getContents(){
        return contents;
    }
}
