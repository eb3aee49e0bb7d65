/*
 * Keeps an ordered list of parameter values, each keyed by a namespace URI and a local name. The
 * backing list is created on the first setParameter call, so every reader treats a null list as
 * empty: getLength returns zero, getIndex returns -1, and indexed access throws
 * IndexOutOfBoundsException. setParameter updates an existing key in place, and setValue routes
 * through it, so both apply the same null and reserved-name checks.
 */
package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;

import java.util.ArrayList;

public class FormulaLinkParameterList {
    /**
     * Holds at most one Parameter per namespace and local name pair, because setParameter looks
     * the key up before it adds.
     */
    private ArrayList params = null;

    public void setParameter(String namespaceURI, String localName, Object value) {
        // The list is created before the arguments are checked, so a rejected call still leaves an
        // empty list in place of null.
        if (this.params == null)
            this.params = new ArrayList(2);
        // The namespace may be null; only the local name and the value are required.
        if ((localName == null) || (value == null))
            throw new NullPointerException();
        // the standard instance parameters are reserved
        if (("http://xbrl.org/2010/variable/instance".equals(namespaceURI)) && (("standard-input-instance"
                .equals(localName)) || ("standard-output-instance".equals(localName)))) {
            // These two names are rejected only in that namespace; the same local names under any
            // other namespace are accepted.
            throw new IllegalArgumentException();
        }
        // An existing key keeps its position and has its entry overwritten, while a new key is
        // appended at the end.
        int index = getIndex(namespaceURI, localName);
        if (index < 0) {
            FormulaLinkParameterList.Parameter parameter = new FormulaLinkParameterList.Parameter(namespaceURI,
                    localName, value);
            this.params.add(parameter);
        } else {
            FormulaLinkParameterList.Parameter parameter = (FormulaLinkParameterList.Parameter) this.params.get(index);

            parameter.setNamespaceURI(namespaceURI);
            parameter.setLocalName(localName);
            parameter.setValue(value);
        }
    }

    /**
     * Returns zero before the first setParameter call, because the list does not exist yet.
     */
    public int getLength() {
        if (this.params == null)
            return 0;
        return this.params.size();
    }

    /**
     * Throws IndexOutOfBoundsException before any parameter is set, and ArrayList.get also throws
     * it for an index outside 0 to getLength() - 1.
     */
    public String getNamespaceURI(int index) {
        if (this.params == null)
            throw new IndexOutOfBoundsException();
        return ((FormulaLinkParameterList.Parameter) this.params.get(index)).getNamespaceURI();
    }

    public String getLocalName(int index) {
        if (this.params == null)
            throw new IndexOutOfBoundsException();
        return ((FormulaLinkParameterList.Parameter) this.params.get(index)).getLocalName();
    }

    public Object getValue(int index) {
        if (this.params == null)
            throw new IndexOutOfBoundsException();
        return ((FormulaLinkParameterList.Parameter) this.params.get(index)).getValue();
    }

    /**
     * Stored values are never null, since setParameter and setValue both reject null, so a null
     * result always means the key is absent.
     */
    public Object getValue(String namespaceURI, String localName) {
        int index = getIndex(namespaceURI, localName);
        if (index >= 0)
            return getValue(index);
        return null;
    }

    /**
     * Searches linearly in insertion order; a null local name throws NullPointerException even
     * when the list is empty, because that check runs first.
     */
    public int getIndex(String namespaceURI, String localName) {
        if (localName == null)
            throw new NullPointerException();
        if (this.params == null) {
            return -1;
        }
        // The argument and each stored namespace pass through the same getNonNullString call, so
        // both sides are compared in the same form.
        namespaceURI = FLXWandUtils.getNonNullString(namespaceURI);
        int size = this.params.size();
        for (int i = 0; i < size; i++) {
            FormulaLinkParameterList.Parameter parameter = (FormulaLinkParameterList.Parameter) this.params.get(i);

            // Stored local names are never null because setParameter rejects them, which makes it
            // safe to call equals on them directly.
            if ((FLXWandUtils.getNonNullString(parameter.getNamespaceURI()).equals(namespaceURI))
                    && (parameter.getLocalName().equals(localName))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Empties the list but keeps it allocated; before any setParameter call this does nothing.
     */
    public void clear() {
        if (this.params == null) {
            return;
        }
        this.params.clear();
    }

    /**
     * Replaces a value by position by passing the entry's own key back to setParameter. Example:
     * with entries A and B, setValue(1, v) reads B, getIndex returns 1, and B's value becomes v.
     */
    public void setValue(int index, Object value) {
        if (value == null)
            throw new NullPointerException();
        if (this.params == null) {
            throw new IndexOutOfBoundsException();
        }
        FormulaLinkParameterList.Parameter parameter = (FormulaLinkParameterList.Parameter) this.params.get(index);

        setParameter(parameter.getNamespaceURI(), parameter.getLocalName(), value);
    }

    /**
     * Later entries shift down by one, so any index held for them becomes one too high.
     */
    public void removeParameter(int index) {
        if (this.params == null)
            throw new IndexOutOfBoundsException();
        this.params.remove(index);
    }

    /**
     * Mutable holder for one key and value; the outer class's methods return only its fields and
     * never the holder itself.
     */
    public static class Parameter {
        private String namespaceURI;
        private String localName;
        private Object value;

        public Parameter(String namespaceURI, String localName, Object value) {
            this.namespaceURI = namespaceURI;
            this.localName = localName;
            this.value = value;
        }

        public void setNamespaceURI(String namespaceURI) {
            this.namespaceURI = namespaceURI;
        }

        public String getNamespaceURI() {
            return this.namespaceURI;
        }

        public void setLocalName(String localName) {
            this.localName = localName;
        }

        public String getLocalName() {
            return this.localName;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return this.value;
        }
    }
}
