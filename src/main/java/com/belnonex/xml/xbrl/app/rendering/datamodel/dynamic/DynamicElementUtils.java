/*
 * Collects, in depth-first pre-order, every element of a tree of static and dynamic elements that
 * is an instance of a given class, and uses that walk to find a document context held by
 * descendants. The three public overloads differ only in parameter type and share one recursive
 * helper that appends to a single list. Two flags choose whether conditional elements are walked
 * through their candidates or their children, and whether grouped fields are entered.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticConditionalElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticGroupedField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticImage;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticTableRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for DynamicElement
 *
 */
public class DynamicElementUtils {
    /**
     *
     * @param elem     StaticElement to catalog<br>
     * @param cls      the cataloged object
     * @param useCandidates true catalogs StaticElement in candidates of ConditionalElement
     * @param expandGroupedField true catalogs the element included in a grouped field
     * @return List of StaticElement that is instance of cls in the order of catalog (may be empty, but never null)
     */
    public static List getAllDescendantElements(StaticElement elem
                                                , Class cls
                                                , boolean useCandidates
                                                , boolean expandGroupedField) {
        List list = new ArrayList();
        getAllStaticElementsSub(elem, cls, list, useCandidates, expandGroupedField);
        return list;
    }

    /**
     * See getAllDescendantElements(StaticElement, Class, boolean, boolean).
     *
     * @param elem DynamicElement
     */
    public static List getAllDescendantElements(DynamicElement elem
                                                , Class cls
                                                , boolean useCandidates
                                                , boolean expandGroupedField) {
        List list = new ArrayList();
        getAllStaticElementsSub(elem, cls, list, useCandidates, expandGroupedField);
        return list;
    }

    /**
     * See getAllDescendantElements(StaticElement, Class, boolean, boolean).
     *
     * @param elem Object (StaticElement or DynamicElement)
     */
    public static List getAllDescendantElements(Object elem
                                                , Class cls
                                                , boolean useCandidates
                                                , boolean expandGroupedField) {
        List list = new ArrayList();
        getAllStaticElementsSub(elem, cls, list, useCandidates, expandGroupedField);
        return list;
    }

    /**
     * Visits elem before its descendants, so for a group holding A then B the list order is the
     * group, A's subtree, then B's subtree. elem must not be null, because getClass is called on
     * it, and children are passed down without a null check.
     */
    private static void getAllStaticElementsSub(Object elem
                                                , Class cls
                                                , List list
                                                , boolean useCandidates
                                                , boolean expandGroupedField) {
        // Matching uses the runtime class, so subclasses and implementations of cls count; a
        // matched element is still descended into, so nested matches are all collected.
        if(cls.isAssignableFrom(elem.getClass())) {
            list.add(elem);
        }

        // The branches are exclusive and tested in this order, so an object that is both a
        // conditional element and a group is walked only as a conditional element; objects of any
        // other type are leaves that can match but are not descended into.
        if(elem instanceof StaticConditionalElement) {
            StaticConditionalElement conditionalElement = (StaticConditionalElement)elem;
            if(useCandidates) { // includes candidate elements
                int count = conditionalElement.getCandidateElementCount();
                for(int i=0 ; i<count ; i++) {
                    getAllStaticElementsSub(conditionalElement.getCandidateElement(i)
                                            , cls, list,useCandidates,expandGroupedField);
                }
            } else { // includes only child elements
                int count = conditionalElement.getChildCount();
                for(int i=0 ; i<count ; i++) {
                    getAllStaticElementsSub(conditionalElement.getChild(i)
                                            , cls, list,useCandidates,expandGroupedField);
                }
            }
        } else if(elem instanceof StaticGroupedField) {
            // With expandGroupedField false the grouped field itself can still match, but its
            // inner element is not visited.
            if(expandGroupedField) {
                getAllStaticElementsSub(((StaticGroupedField)elem).getIncludingElement()
                                        , cls, list, useCandidates, expandGroupedField);
            }
        } else if(elem instanceof StaticImage) {
            // An image's inner element is visited whatever the flags are.
            getAllStaticElementsSub(((StaticImage)elem).getIncludingElement()
                                        , cls, list, useCandidates, expandGroupedField);
        } else if(elem instanceof StaticElementGroup) {
            StaticElementGroup group = (StaticElementGroup) elem;
            int count = group.getChildCount();
            for(int i=0 ; i<count ; i++) {
                getAllStaticElementsSub(group.getChild(i), cls, list, useCandidates, expandGroupedField);
            }
        } else if(elem instanceof StaticTable) {
            // Tables are walked row by row and rows cell by cell, so cells are reached only
            // through their rows.
            StaticTable table = (StaticTable)elem;
            int count = table.getRowCount();
            for(int i=0 ; i<count ; i++) {
                getAllStaticElementsSub(table.getRow(i), cls, list, useCandidates, expandGroupedField);
            }
        } else if(elem instanceof StaticTableRow) {
            StaticTableRow row = (StaticTableRow)elem;
            int count = row.getCellCount();
            for(int i=0 ; i<count ; i++) {
                getAllStaticElementsSub(row.getCell(i), cls, list, useCandidates, expandGroupedField);
            }
        }
    }

    /**
     * @return DocumentContext obtained from children. Returns null if a child does not exist.
     *         However the one associated with "element" is not considered
     */
    public static DocumentContext getDocumentContextFromChildren(StaticElement element) {
        // Candidates and grouped fields are both included so that a holder anywhere below element
        // is found; if element itself is a holder it is in the list and is removed next.
        List list = getAllDescendantElements(element, DocumentContextHolder.class, true, true);
        // The list is empty only when element is not a holder and has no holder below it; if
        // element is the only holder, the list empties after the removal and null is still
        // returned.
        if(list.isEmpty()) {
            return null;
        }

        // removes element associated with "element"
        list.remove(element);

        // The first holder in visit order with a non-null context wins; holders whose context is
        // null are passed over.
        for(int i=0 ,n=list.size() ; i<n ; i++) {
            DocumentContextHolder holder = (DocumentContextHolder)list.get(i);
            DocumentContext docContext = holder.getDocumentContext();
            if(docContext != null) {
                return docContext;
            }
        }

        return null;
    }
}
