/*
 * Concept info holding one plain label per language, as filled from CSV rows by ConceptInfoUtils.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LabelOnlyConceptInfo implements ConceptInfo {
    private Map labels;

    public LabelOnlyConceptInfo() {
        labels = new HashMap(2);
    }

    public String getLabel(String linkrole, String role, String lang) {
        // Only the standard XBRL link role together with the standard label role yields a label;
        // any other pair, or a null, gives null.
        if (!"http://www.xbrl.org/2003/role/link".equals(linkrole)
                || !"http://www.xbrl.org/2003/role/label".equals(role)) {
            return null;
        }
        return (String) labels.get(lang);
    }

    public Iterator getLanguages() {
        return labels.keySet().iterator();
    }

    public void setLabel(String lang, String label) {
        labels.put(lang, label);
    }
}
