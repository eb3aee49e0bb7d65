/*
 * An abstract qualified name made of a namespace, local part, prefix and qualified string, with
 * equality left to subclasses. toQName wraps the name in a QName view whose getters call back into
 * it, so the view always reports what this Name currently returns.
 */
package com.belnonex.xml.xpath2.dm;

import com.belnonex.xml.xsc.QName;

public abstract class Name {
    // definitions.
    public abstract String getNamespace();
    public abstract String getLocalPart();
    public abstract String getPrefix();
    public abstract String getQName();
    // services.
    final QName toQName() {
        return new QNameImpl();
    }
    public abstract boolean equals(Object obj);
    // ----------------------------
    private class QNameImpl implements QName {
        private final Name name;

        private QNameImpl() {
            name = Name.this;
        }

        public String getNamespace() {return name.getNamespace();}
        public String getLocalPart() {return name.getLocalPart();}
        public String getQualifiedName() {return name.getQName();}
        public String getPrefix() {return name.getPrefix();}

        /**
         * Prints prefix:localPart, or only the local part when the prefix is null or empty.
         */
        public String toString() {
            String lPart = getLocalPart();
            String prefix = getPrefix();
            if(prefix!=null && prefix.length()!=0)
                return prefix+":"+lPart;
            else
                return lPart;
        }
    }
}
