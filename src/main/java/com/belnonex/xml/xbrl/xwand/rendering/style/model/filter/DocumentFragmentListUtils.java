package com.belnonex.xml.xbrl.xwand.rendering.style.model.filter;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DocumentFragment;

/**
 * Sorts and searches lists of DocumentFragment keys by their XML content rather than only by
 * object equality.
 */
public class DocumentFragmentListUtils {

    public static void sort(List list) {
        // encode each DocumentFragment once up front so the comparator does not have to encode it on every comparison.
        Map encodedStringMap = new HashMap(list.size());
        for (int i = 0; i < list.size(); i++) {
            DocumentFragment fragment = (DocumentFragment) list.get(i);
            // Trimming stops leading and trailing whitespace in the serialized text from affecting
            // the order.
            encodedStringMap.put(fragment, XMLUtils.documentFragmentToString(fragment, true).trim());
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object l, Object r) {
                // The order is lexicographic on the trimmed text. Fragments with identical text
                // compare equal and keep their relative order, because Collections.sort is stable.
                return ((String)encodedStringMap.get(l)).compareTo((String) encodedStringMap.get(r));
            }
        });
    }

    /**
     * First tries the list's own equals check, then compares nodes one by one with
     * XMLUtils.equalsNodes, so a miss costs one structural comparison per element.
     */
    public static boolean contains(List list, DocumentFragment d) {
        if (list.contains(d)) {
            return true;
        }
        // linear search comparing node contents.
        for (int i = 0; i < list.size(); i++) {
            DocumentFragment e = (DocumentFragment) list.get(i);
            if (XMLUtils.equalsNodes(d, e)) {
                return true;
            }
        }
        return false;
    }
}
