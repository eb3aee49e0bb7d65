/*
 * Supplies the English detail texts for table-structure findings, keyed by four-digit codes as
 * strings. Keys 1001 to 1027 look from the presentation side: missing links, 'Table', 'Axis',
 * 'Line Items', 'Domain' and 'Member' elements with the wrong children, count, type or label
 * suffix, presentation relationships with no matching definition relationship, and definition arcs
 * that carry xbrldt:targetRole. Keys 2001 to 2010 look from the definition side: definition
 * relationships with no matching presentation relationship, presentation arcs other than
 * parent-child, a missing '[Domain]' suffix, and 'Axis' or 'Domain' elements found outside a
 * 'Table'.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.res;

import java.util.ListResourceBundle;

/**
 * Java's ResourceBundle lookup finds this bundle by its class name. A getString call for a code
 * not listed here, such as 1002 or 1004, throws MissingResourceException rather than returning
 * null, so any new code must get its own row.
 */
public class USGAAPTableStructureValidationDetailResource extends ListResourceBundle {
    /**
     * Each row pairs a key with a message template. The numbered markers $1 to $5 follow the order
     * of the values named in the text: in 1003, for example, $1 is the extended link role, $2 the
     * hypercube and $3 the standard label. Keys must stay unique strings, and neither range is
     * contiguous. Keys 1023 to 1027 share a five-marker layout that differs only in the
     * relationship named, while 1001 and 1019 have no markers at all.
     */
    static final Object[][] contents = {
            {"1001", "Taxonomy has no presentation links." },
            {"1003", "A 'Table' element doesn't have standard label with suffix '[Table]'. extended link role='$1', hypercube='$2', standard label='$3'" },
            {"1005", "A 'Table' element has the child element other than 'Axis' element and 'Line Items' element. extended link role='$1', hypercube='$2' inappropriate element='$3'" },
            {"1006", "A 'Table' element has no 'Line Items' element. extended link role='$1', hypercube='$2'" },
            {"1007", "A 'Table' element has plural 'Line Items' elements. extended link role='$1', hypercube='$2'" },
            {"1008", "A 'Table' element has no 'Axis' elements. extended link role='$1', hypercube='$2'" },
            {"1009", "A 'Line Items' element isn't last child of a 'Table' element. extended link role='$1', hypercube='$2' primary item='$3'" },
            {"1010", "An 'Axis' element doesn't have standard label with suffix '[Axis]'. extended link role='$1', dimension item='$2', standard label='$3'" },
            {"1011", "A 'Line Items' element doesn't have standard label with suffix '[Line Items]'. extended link role='$1', primary item='$2', standard label='$3'" },
            {"1012", "A 'Line Items' element isn't an abstract element of type 'xbrli:stringItemType'. extended link role='$1', primary item='$2', type='$3'" },
            {"1013", "An 'Axis' element has no 'Domain' element. extended link role='$1', dimension item='$2'" },
            {"1014", "An 'Axis' element has the child element other than 'Domain' element. extended link role='$1', dimension item='$2' inappropriate element='$3'" },
            {"1015", "An 'Axis' element has plural 'Domain' elements. extended link role='$1', dimension item='$2'" },
            {"1016", "A 'Domain' element has the child element other than 'Domain' element and 'Member' element. extended link role='$1', domain item='$2' inappropriate element='$3'" },
            {"1017", "A 'Member' element doesn't have standard label with suffix '[Member]'. extended link role='$1', domain member='$2', standard label='$3'" },
            {"1018", "A 'Member' element has the child element other than 'Member' element. extended link role='$1', domain member='$2' inappropriate element='$3'" },
            {"1019", "Taxonomy has no definition links." },
            {"1020", "Definition links don't have the same extended link role as the presentation link. extended link role='$1'" },
            {"1021", "Definition link doesn't have the relationship which corresponds to the 'parent-child' relationship of presentation link. extended link role='$1', source='$2', target='$3', corresponding arcrole='$4'" },
            {"1022", "Definition link doesn't have the 'dimension-default' relationship which corresponds to the 'parent-child' relationship between 'Axis' element and 'Domain' element of presentation link. extended link role='$1', source='$2', target='$3'" },
            {"1023", "Definition arc of the has-hypercube relationship has the 'xbrldt:targetRole' attribute. extended link role='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
            {"1024", "Definition arc of the hypercube-dimension relationship has the 'xbrldt:targetRole' attribute. extended link role='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
            {"1025", "Definition arc of the dimension-domain relationship has the 'xbrldt:targetRole' attribute. extended link role='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
            {"1026", "Definition arc of the domain-member relationship has the 'xbrldt:targetRole' attribute. extended link role='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },
            {"1027", "Definition arc of the dimension-default relationship has the 'xbrldt:targetRole' attribute. extended link role='$1', source='$2', target='$3', arcrole='$4', targetRole='$5'" },

            {"2001", "Presentation links don't have the same extended link role as the definition link. extended link role='$1'" },
            {"2002", "Presentation link doesn't have the same relationship as the has-hypercube relationship of definition link. extended link role='$1', source='$2', target='$3', arcrole='$4'" },
            {"2003", "Presentation link doesn't have the same relationship as the hypercube-dimension relationship of definition link. extended link role='$1', source='$2', target='$3', arcrole='$4'" },
            {"2004", "Presentation link doesn't have the same relationship as the dimension-domain relationship of definition link. extended link role='$1', source='$2', target='$3', arcrole='$4'" },
            {"2005", "Presentation link doesn't have the same relationship as the domain-member relationship of definition link. extended link role='$1', source='$2', target='$3', arcrole='$4'" },
            {"2006", "Presentation link has a relationship other than 'parent-child' relationship. extended link role='$1', source='$2', target='$3', arcrole='$4'" },
            {"2007", "'A 'Line Items' element has the descendant element other than primary item element. extended link role='$1', line item='$2' inappropriate element='$3'" },
            {"2008", "A 'Domain' element doesn't have standard label with suffix '[Domain]'. extended link role='$1', domain item='$2', standard label='$3'" },
            {"2009", "An 'Axis' element without a 'Table' element exists in the presentation link. extended link role= '$1' dimension item='$2'" },
            {"2010", "A 'Domain' element without a 'Table' element exists in the presentation link. extended link role= '$1' domain item='$2'" },
    };

    /**
     * Returns the static array itself, not a copy; ListResourceBundle reads it when it builds its
     * key table on the first lookup, so the same array backs every instance of this bundle.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
