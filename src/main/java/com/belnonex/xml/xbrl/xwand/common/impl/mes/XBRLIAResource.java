/*
 * English texts for checks on XBRL attributes, roles, arcroles, namespaces and element types,
 * served through ListResourceBundle. Each text names the offending value with $1 and, in some, the
 * context with $2, $3 or $4. The texts for keys 1002, 1006 to 1011, 1014, 1015 and 1019 to 1024
 * spell out the values that are allowed. Lookup is by exact key string, so the order of entries
 * inside the table carries no meaning.
 */
package com.belnonex.xml.xbrl.xwand.common.impl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Keys here include letters, such as "103a" to "103c", which fit ids written in hex.
 */
public final class XBRLIAResource extends ListResourceBundle implements Serializable {
    private static final long serialVersionUID = -6567028365639907683L;

    /**
     * Each row pairs a key with its text; the short comments above the rows name the attribute or
     * rule that a group covers. A null key or text would make ListResourceBundle throw when it
     * builds its lookup map. In texts such as '{$1}$2', the first argument is wrapped in braces
     * directly before the second, so the two print as a single token.
     */
    static final Object[][] contents={
        {"0","Internal error: $1"},
            // usedOn
        {"1001","The usedOn element value '$1' is not expected."},
            // processContents
        {"1002","The processContents attribute value '$1' is not expected. Valid values are 'lax', 'skip', and 'strict'."},
            // cannot use arcrole for XLink type
        {"1004","The arcrole '$1' cannot be used for '$2'."},
            // arcrole
        {"1005","The arcrole attribute value '$1' is not expected for '$2'."},
            // XLink actuate & show
        {"1006","The actuate attribute value '$1' is not expected. Valid values are 'onLoad', 'onRequest', 'other', and 'none'."},
        {"1007","The show attribute value '$1' is not expected. Valid values are 'new', 'replace', 'embed', 'other', and 'none'."},
            // use
        {"1008","The use attribute value '$1' is not expected. Valid values are 'optional' and 'prohibited'."},
            // order
        {"1009","The order attribute value '$1' is not expected. Valid values are numbers."},
            // cyclesAllowed
        {"1010","The cyclesAllowed attribute value '$1' is not expected. Valid values are 'any', 'undirected', and 'none'."},
            // attributeFormDefault, elementFormDefault
        {"1011","The form attribute value '$1' is not expected. Valid values are 'qualified' and 'unqualified'."},
            // not qualified
        {"1037","The name '{$1}$2' cannot be used for an attribute of the element '{$3}$4'."},
        {"103a","The name '{$1}$2' cannot be used for an element value of the element '{$3}$4'."},
            // weight != 0
        {"1013","An weight attribute value cannot be 0."},
            // invalid attribute value
        {"1014","The periodType attribute value '$1' is not expected. Valid values are 'instant' and 'duration'."},
        {"1015","The balance attribute value '$1' is not expected. Valid values are 'debit' and 'credit'."},
            // invalid namespace
        {"1016","The namespace name '$1' is not permitted."},
            // role
        {"1017","The role '$1' cannot be used for '$2'."},
        {"1035","The role attribute value '$1' is not expected for '$2'."},
            // denominator of fraction != 0
        {"1018","A denominator cannot be 0."},
            // precision & decimals
        {"1019","The precision attribute value '$1' is not expected. Valid values are non-negative integers and 'INF'."},
        {"1020","The decimals attribute value '$1' is not expected. Valid values are integers and 'INF'."},
            // minOccurs & maxOccurs
        {"1021","The minOccurs attribute value '$1' is not expected. Valid values are non-negative integers."},
        {"1022","The maxOccurs attribute value '$1' is not expected. Valid values are non-negative integers and 'unbounded'."},
        {"1023","The minOccurs attribute value '$1' is not expected. A minOccurs attribute value for 'all' group has to be either 0 or 1."},
        {"1024","The maxOccurs attribute value '$1' is not expected. A maxOccurs attribute value for 'all' group has to be 1."},
            // block & final
        {"1033","The block attribute value '$1' is not expected."},
        {"1034","The final attribute value '$1' is not expected."},
            // role reference
        {"1025","No role declaration '$1' is available."},
            // role not usable for label resources
        {"1026","The role attribute value '$1' is defined as not usable for label resources."},
            // role is empty
        {"1027","The role attribute value cannot be empty string."},
            // linkbase
        {"1030","The link type '$1' is not expected."},
        {"1031","The namespace prefix '$1' is not permitted."},
            // role
        {"1032","The role '$1' cannot be used for '$2'."},
        {"1036","The role attribute value '$1' is not expected for '$2'."},
            // element type
        {"103b","The element type '$1' is not expected."},
            // user-defined XLinks
        {"103c","The name '{$1}$2' cannot be used for the user-defined XLink declaration as it belongs to the namespace defined in the XBRL standard."}
    };

    /**
     * Returns the shared static array itself; ListResourceBundle reads it once into its own lookup
     * map on first use.
     */
    @Override
    public Object[][] getContents(){
        return contents;
    }
}
