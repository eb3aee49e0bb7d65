/*
 * Keeps one element's attributes in parallel arrays indexed by position, so names, types, values
 * and specified flags for attribute i sit at the same index i. Namespace names live in a separate
 * array that addAttribute does not touch, and callers fill it with addNamespaceName or
 * setNamespaceName. Lookups by name find the position with names.indexOf and read the matching
 * array at that position. clear restores the initial state so one instance can be reused for the
 * next element.
 */
package com.belnonex.xml.parser;

import com.belnonex.xml.internal.FiSimpleIntArray;
import com.belnonex.xml.internal.FiSimpleStringArray;

/**
 * Parser が DocumentHandler に渡す属性リスト。
 */
public class AttributeListNsImpl implements AttributeListNs {

    private FiSimpleStringArray names = new FiSimpleStringArray();
    private FiSimpleStringArray types = new FiSimpleStringArray();
    private FiSimpleStringArray values = new FiSimpleStringArray();
    /**
     * Filled apart from addAttribute, so the caller must keep its positions in step with names.
     */
    private FiSimpleStringArray namespaceNames = new FiSimpleStringArray();
    /**
     * Holds 1 for an attribute given in the document and 0 for one supplied by default;
     * isSpecified tests for nonzero.
     */
    private FiSimpleIntArray specified = new FiSimpleIntArray();
    private String ownerElementNamespaceName = "";
    private String idAttributeName = null;

    public AttributeListNsImpl() {
    }

    /**
     * 属性を追加する。defaultValue は属性の既定値(この一覧では保持しない)。
     */
    public void addAttribute(String name, String type, String value,
            String defaultValue, boolean isSpecified) {
        // The four arrays are appended together so they stay aligned; defaultValue is not stored
        // anywhere.
        names.addElement(name);
        types.addElement(type);
        values.addElement(value);
        specified.addElement(isSpecified ? 1 : 0);
    }

    public void addNamespaceName(String namespaceName) {
        namespaceNames.addElement(namespaceName);
    }

    public void setNamespaceName(String namespaceName, int i) {
        // Writes at position i rather than appending, so a namespace name can be set after its
        // attribute was added.
        namespaceNames.setElementAtGrow(namespaceName, i);
    }

    public void setOwnerElementNamespaceName(String namespaceName) {
        ownerElementNamespaceName = namespaceName;
    }

    public void setIdAttributeName(String name) {
        idAttributeName = name;
    }

    public void replaceAttrValue(String name, String value) {
        // Only the value changes; the type and specified flag at that position stay as they were.
        values.setElementAt(value, names.indexOf(name));
    }

    public void clear() {
        names.removeAllElements();
        types.removeAllElements();
        values.removeAllElements();
        namespaceNames.removeAllElements();
        specified.removeAllElements();
        ownerElementNamespaceName = "";
        idAttributeName = null;
    }

    public int getLength() {
        return names.size();
    }

    public String getName(int i) {
        return names.elementAt(i);
    }

    public String getType(int i) {
        return types.elementAt(i);
    }

    public String getValue(int i) {
        return values.elementAt(i);
    }

    public String getType(String name) {
        return types.elementAt(names.indexOf(name));
    }

    public String getValue(String name) {
        return values.elementAt(names.indexOf(name));
    }

    public String getOwnerElementNamespaceName() {
        return ownerElementNamespaceName;
    }

    public String getNamespaceName(int i) {
        String ns = namespaceNames.elementAt(i);
        // A null entry is reported as "", the interface's value for no namespace.
        return (ns == null) ? "" : ns;
    }

    public String getIdAttributeName() {
        return idAttributeName;
    }

    public boolean isSpecified(int i) {
        return specified.elementAt(i) != 0;
    }
}
