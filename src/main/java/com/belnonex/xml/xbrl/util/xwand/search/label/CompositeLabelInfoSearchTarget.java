/*
 * Presents two search targets as one: objects come from both through CompositeIterator, and
 * update() refreshes both.
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import com.belnonex.xml.xbrl.util.CompositeIterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeLabelInfoSearchTarget implements ConceptInfoSearchTarget {
    private ConceptInfoSearchTarget first;
    private ConceptInfoSearchTarget second;
    private String[] languages;

    public CompositeLabelInfoSearchTarget(ConceptInfoSearchTarget first,
                                          ConceptInfoSearchTarget second) {
        this.first = first;
        this.second = second;
        // Builds the language list once: all of first's languages in order, then those of second's
        // not yet present, e.g. {ja, en} and {en, fr} give {ja, en, fr}; update() does not rebuild
        // it.
        List lang = new ArrayList();
        String[] lang1 = first.getLanguages();
        for (int i = 0; i < lang1.length; i++) {
            lang.add(lang1[i]);
        }
        String[] lang2 = second.getLanguages();
        for (int i = 0; i < lang2.length; i++) {
            String l = lang2[i];
            if (!lang.contains(l)) {
                lang.add(l);
            }
        }
        languages = (String[]) lang.toArray(new String[lang.size()]);
    }

    public String[] getLanguages() {
        return languages;
    }

    public Iterator getTargetObjects() {
        // Fresh iterators are fetched from both targets on every call.
        return new CompositeIterator(first.getTargetObjects(), second
                .getTargetObjects());
    }

    public void update() {
        first.update();
        second.update();
    }
}
