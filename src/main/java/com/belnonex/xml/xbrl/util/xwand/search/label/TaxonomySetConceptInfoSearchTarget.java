/*
 * Search target over the item and tuple declarations of a taxonomy set, each wrapped as a concept
 * info whose labels are read from the taxonomy's label links. update() rebuilds both the sorted
 * list of wrapped elements and the list of label languages found across all of them; the
 * constructor runs it once. Every wrapper reports the outer language list, so all concepts share
 * one language set and see it change after each update().
 */
package com.belnonex.xml.xbrl.util.xwand.search.label;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaxonomySetConceptInfoSearchTarget
        implements ConceptInfoSearchTarget {
    public static final String PROP_LABEL_ROLE = "labelRole";
    private TaxonomySet taxonomySet;
    private List targetObjects;
    private List languages; // String(language code)

    public TaxonomySetConceptInfoSearchTarget(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
        targetObjects = new ArrayList();
        languages = new ArrayList(5);
        // This call must come after both lists are created, since update() clears and fills them.
        update();
    }

    /**
     * タクソノミセットから検索対象の要素と言語を取得し直す。<br>
     */
    public void update() {
        targetObjects.clear();
        languages.clear();
        Set set = XWandUtils.getAllElementDeclSet(this.taxonomySet);
        List list = new ArrayList(set);
        // Sorts by prefix, then by name, with null taken as the empty string, so the search order
        // does not depend on the set's iteration order; e.g. a null prefix sorts before prefix a,
        // and a:Cash comes before a:Sales.
        Collections.sort(list, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                ElementDecl arc0 = (ElementDecl) arg0;
                ElementDecl arc1 = (ElementDecl) arg1;
                String arc0Prefix = arc0.getPrefix();
                if (arc0Prefix == null) {
                    arc0Prefix = "";
                }
                String arc1Prefix = arc1.getPrefix();
                if (arc1Prefix == null) {
                    arc1Prefix = "";
                }
                int i = arc0Prefix.compareTo(arc1Prefix);
                if (i != 0) {
                    return i;
                }
                String arc0Name = arc0.getName();
                if (arc0Name == null) {
                    arc0Name = "";
                }
                String arc1Name = arc1.getName();
                if (arc1Name == null) {
                    arc1Name = "";
                }
                return arc0Name.compareTo(arc1Name);
            }
        });
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            ElementDecl elem = (ElementDecl) i.next();
            // Skips declarations that are neither items nor tuples, and any declared in the XBRL
            // instance namespace.
            if ((!elem.isItemDecl() && !elem.isTupleDecl())
                    || "http://www.xbrl.org/2003/instance".equals(elem.getNamespace())) {
                continue;
            }

            targetObjects.add(new ElementDeclLabelInfoImpl(elem));

            // Each resource link's language is added once, in first-seen order across the sorted
            // elements.
            LinkModelList labels = elem.getResourceLinkModels(
                    (short) 4,
                    ResourceLink.FILTER_RESOLVING, null, null);
            for (int j = 0, sz = labels.size(); j < sz; j++) {
                ResourceLinkModel label = (ResourceLinkModel) labels.get(j);
                if (!languages.contains(label.getResource().getLanguage())) {
                    languages.add(label.getResource().getLanguage());
                }
            }
        }
    }

    public Iterator getTargetObjects() {
        return targetObjects.iterator();
    }

    public String[] getLanguages() {
        // Returns a new array on each call, so callers cannot alter the stored list through it.
        return (String[]) languages.toArray(new String[languages.size()]);
    }

    private class ElementDeclLabelInfoImpl implements ElementDeclConceptInfo {
        private ElementDecl elementDecl;

        public ElementDeclLabelInfoImpl(ElementDecl elementDecl) {
            this.elementDecl = elementDecl;
        }

        /**
         * Looks up resource links with the concept-label arcrole for the given link role, role and
         * language. One label returns its text, and several are joined with a comma and space,
         * e.g. Cash and Cash total give "Cash, Cash total". No label gives null.
         */
        public String getLabel(String linkrole, String arcrole, String lang) {
            // ラベルが複数ある場合には連結して返す
            LinkModelList labellist = elementDecl.getResourceLinkModels(
                    (short) 4,
                    ResourceLink.FILTER_RESOLVING, linkrole,
                    "http://www.xbrl.org/2003/arcrole/concept-label", arcrole, lang);
            if (labellist.size() > 0) {
                if (labellist.size() == 1) {
                    Label labelModel = (Label)
                            ((ResourceLinkModel) labellist.get(0)).getResource();
                    return labelModel.getLabelElementsAsString();
                } else {
                    StringBuffer buf = new StringBuffer();
                    for (int j = 0, size = labellist.size(); j < size; j++) {
                        Label label = (Label)
                                ((ResourceLinkModel) labellist.get(j)).getResource();
                        buf.append(label.getLabelElementsAsString());
                        if ((j + 1) < size) {
                            buf.append(", ");
                        }
                    }
                    return buf.toString();
                }
            }
            return null;
        }

        public Iterator getLanguages() {
            // Iterates the outer, shared language list rather than the languages of this element
            // alone.
            return languages.iterator();
        }

        public ElementDecl getElementDecl() {
            return elementDecl;
        }
    }
}
