package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.QName;

/**
 * An abstract class for a name, either an expanded-QName or a
 * prefixed-QName.  For an expanded-QName, <code>getPrefix()</code>
 * results in <code>null</code>.
 * <p>
 * Instances can be converted to <code>com.belnonex.xml.xsc.QName</code>,
 * whose <code>toString</code> method returns the name in
 * [<i>prefix</i>:]<i>local-name</i> format.
 * </p>
 */
public abstract class Name {
    /**
     * Returns "URI part" of a name.
     * @return "URI part" of a name
     */
    public abstract String getNamespace();
    /**
     * Return "local part" of a name.
     * @return "local part" of a name
     */
    public abstract String getLocalPart();
    /**
     * Return "prefix part" of a name, <code>null</code> for expanded-QName.
     * @return "prefix part" of a name, <code>null</code> for expanded-QName
     */
    public abstract String getPrefix();
    /**
     * Return "text representation of QName" in [<i>prefix</i>:]<i>
     *     local-name</i> format.
     * @return "text representation of QName" in [<i>prefix</i>:]<i>
     *     local-name</i> format
     */
    public abstract String getQName();
    /**
     * Results in true if two names, one is represented by an expanded-QName
     * not having prefix, another is represented by a prefixed-QName, are
     * equivalent.
     * @param obj object to be tested for equality with this Name
     * @return true iff represent the same name
     */
    public abstract boolean equals(Object obj);

    /**
     * Each call returns a new adapter that reads through to this name rather than copying its
     * parts.
     */
    final QName toQName() {
        return new QNameImpl();
    }

    /**
     * Non-static inner class; it keeps its enclosing Name in a field and delegates every accessor
     * to it.
     */
    private class QNameImpl extends QName {
        private final Name name;

        private QNameImpl() {
            name = Name.this;
        }

        public String getNamespace() {
            return name.getNamespace();
        }

        public String getLocalPart() {
            return name.getLocalPart();
        }

        public String getQualifiedName() {
            return name.getQName();
        }

        public String getPrefix() {
            return name.getPrefix();
        }

        public String toString() {
            String localName = getLocalPart();
            String prefix = getPrefix();
            // An empty prefix is treated like a missing one, so no leading colon is written.
            return prefix == null || prefix.length() == 0?
                    localName :
                    prefix + ":" + localName;
        }
    }
}
