/*
 * Supplies the English text for XBRL function errors as a ListResourceBundle of key and message
 * pairs. XBRLFunctionMessageCreator registers this bundle by class name and maps each key to it.
 * Any other bundle registered later must use different keys, or registration throws.
 */
package com.belnonex.xml.xbrl.function.res;

import java.util.ListResourceBundle;

/**
 * Message resources for XBRL functions.
 */
public class XBRLFunctionResource extends ListResourceBundle{
    /**
     * Each row is a key and its text. Keys such as XQTNotXBRLItem and NodeIsNotXbrlItem are
     * separate entries that share the same wording. No text has {n} slots, so arguments passed to
     * createMessage do not change the result. Apostrophes would need doubling because the texts
     * are used as MessageFormat patterns.
     */
    static final Object[][] contents = new Object[][] {
        {"XQTNotXBRLItem",                      "The node is not an xbrl item"},
        {"XQTNotXBRLTuple",                     "The node is not an xbrl tuple"},
        {"XQTNotXBRLContext",                   "The node is not an xbrl context"},
        {"XQTNotXBRLUnit",                      "The node is not an xbrl unit"},
        {"NodeIsNotXbrlItem",                   "The node is not an xbrl item"},
        {"PeriodIsForever",                     "The node is a forever period"},
        {"PeriodIsNotInstant",                  "The node is not an instant period"},
        {"ItemIsNotNumeric",                    "The node is not a numeric item"},
        {"invalidDimensionForFact",             "The item cannot validly report a value in its segment or scenario for the specified dimension"},
        {"invalidExplicitDimensionQName",       "The dimension does not specify an explicit dimension in the reference discoverable taxonomy set"},
        {"invalidTypedDimensionQName",          "The dimension does not specify a typed dimension in the reference discoverable taxonomy set"},
        {"invalidConceptQName",                 "The concept name parameter is not the QName of a concept in the reference discoverable taxonomy set."},
        {"ElementIsNotXbrlConcept",             "The node is not an xbrl concept."},
        {"invalidDimensionQName",               "The dimension name parameter is not the QName of a dimension in the reference discoverable taxonomy set."},
        {"unrecognisedExplicitDimensionValueQName", "The member parameter is not the QName of the recognised domain for the specified dimension"},
        {"contextItemNotDimensionalInstance",   "The context item is not dimensional instance. this function cannot be used"},
        {"ambiguousFilterMemberNetwork",        "The filter-member network is not uniquely determined from the DTS by the filter-member linkrole and filter-member arcrole"},
        {"XQTNotDateUnion",                     "The item is neither xs:date nor xs:dateTime"},
        {"XQTNotXBRLEntity",                    "The node is not an xbrl entity"},
        {"XQTNotXBRLPeriod",                    "The node is not an xbrl period"},
        {"XQTNotXBRLIdentifier",                "The node is not an xbrl identifier"},
        {"XQTNotXBRLRoot",                      "The node is not an xbrl root"},
        {"XQTNotXBRLFact",                      "The node is not an xbrl fact"},
        {"XQTNotXBRLMeasure",                   "The node is not an xbrl measure"},
        {"invalidPictureSyntax",                "The picture is invalid"},

        {"invalidFunctionUse",                  "Invalid Function Use."},
        {"invalidRelationType",                 "relationship is not provided from xfi.concept-relationships."},

    };

    /**
     * Returns the shared static array, which ListResourceBundle reads to build its key lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
