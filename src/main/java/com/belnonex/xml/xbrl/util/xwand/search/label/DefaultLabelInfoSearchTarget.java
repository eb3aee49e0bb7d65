/*
 * Search target over a fixed list of concept infos, copied at construction so later changes to the
 * caller's list or array do not reach it.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DefaultLabelInfoSearchTarget implements ConceptInfoSearchTarget {
    private List targets; // ConceptInfo
    private String[] languages;

    public DefaultLabelInfoSearchTarget(ConceptInfo[] targets) {
        this(Arrays.asList(targets));
    }

    public DefaultLabelInfoSearchTarget(List targets) {
        this.targets = new ArrayList(targets);
        // The languages are the union over all infos, in first-seen order, gathered once.
        List list = new ArrayList();
        for (Iterator i = getTargetObjects(); i.hasNext(); ) {
            ConceptInfo info = (ConceptInfo) i.next();
            for (Iterator j = info.getLanguages(); j.hasNext(); ) {
                String lang = (String) j.next();
                if (!list.contains(lang)) {
                    list.add(lang);
                }
            }
        }
        languages = (String[]) list.toArray(new String[list.size()]);
    }

    public String[] getLanguages() {
        return languages;
    }

    public Iterator getTargetObjects() {
        return targets.iterator();
    }

    /**
     * There is nothing to refresh, since the list is fixed at construction.
     */
    public void update() {
    }
}
