/*
 * Collects dimension validation exceptions into two maps, one for errors and one for warnings.
 * Each map is keyed by the exception's QName string and holds that name's exceptions in the order
 * they were added. Running totals are kept alongside the maps, so the counts cover every add since
 * the last clear. Readers enumerate the names in sorted order and then fetch each name's list,
 * which is how the writer walks it.
 */
package com.belnonex.xml.xbrl.apps.validator.dimension;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;

/**
 * XBRL Dimension Exception List
 */
public class DimensionExceptionList {


    /**
     * Maps a QName string to an ArrayList of exceptions; addException stores only lists here,
     * which is what the casts in the getters rely on.
     */
    private java.util.Map errorMap;
    private java.util.Map warningMap;
    /**
     * Each count equals the sum of list sizes in its map, because every add increments exactly one
     * counter and appends to exactly one list, and clear resets both together.
     */
    private int errorCount;
    private int warningCount;

    private com.belnonex.xml.xbrl.frta.util.KeySorter keySorter;

    public DimensionExceptionList() {
        errorMap = new java.util.HashMap();
        warningMap = new java.util.HashMap();
        errorCount = 0;
        warningCount = 0;
        keySorter = new com.belnonex.xml.xbrl.frta.util.KeySorter();
    }

    public void clear() {
        errorMap.clear();
        warningMap.clear();
        errorCount = 0;
        warningCount = 0;
    }

    /**
     * Adds an exception, grouped by its QName; type 2 is a warning, anything else an error.
     */
    public void addException(XBRLDimensionException e, int type) {
        String tns = e.getNamespaceURI();

        java.util.Map table = null;
        // Any type other than 2 counts as an error, so 1, 0 or 3 all land in errorMap.
        if (type == 2) {
            table = warningMap;
            warningCount++;
        } else {
            table = errorMap;
            errorCount++;
        }

        String qName = e.getQName();
        // The group is created on the first exception with a given QName; later ones with the same
        // name are appended behind it.
        java.util.List<XBRLDimensionException> list = (java.util.ArrayList<XBRLDimensionException>)(table.get(qName));
        if (list == null) {
            list = new java.util.ArrayList<XBRLDimensionException>();
            table.put(qName, list);
        }

        list.add(e);
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public java.util.Enumeration getErrorNames() {
        return sortedElements(errorMap.keySet());
    }

    /**
     * @return ArrayList<XBRLDimensionException>
     */
    public final java.util.List<XBRLDimensionException> getErrors(String name) {
        // Returns null for a name that has never received an error, so callers must check before
        // iterating.
        return (java.util.List<XBRLDimensionException>) errorMap.get(name);
    }

    public java.util.Enumeration getWarningNames() {
        return sortedElements(warningMap.keySet());
    }

    /**
     * @return ArrayList<XBRLDimensionException>
     */
    public final java.util.List<XBRLDimensionException> getWarnings(String name) {
        return (java.util.List<XBRLDimensionException>) warningMap.get(name);
    }

    /**
     * Copies the keys into a Vector before sorting, so the map's key set is left untouched; the
     * String keys sort lexicographically, e.g. "a:y" comes before "b:x".
     */
    private java.util.Enumeration sortedElements(java.util.Collection set) {
        java.util.Vector list = new java.util.Vector(set);
        java.util.Collections.sort(list);
        return list.elements();
    }

}
