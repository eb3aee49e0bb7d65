/*
 * Wraps an XPath error code as a QName value, through a private Name whose namespace and prefix
 * are fixed and whose local part is the code.
 */
package com.belnonex.xml.xpath2.dm;

/**
 * The QName of an error code of XPath 2.0 and its functions, err:CODE in the namespace
 * http://www.w3.org/2005/xqt-errors.
 */
class XPathErrorIdentifier extends AtomicQNameValue {

    XPathErrorIdentifier(String code) throws XPathException {
        super(new ErrorName(code));
    }

    private static final class ErrorName extends Name {
        private final String localPart;

        ErrorName(String localPart) {
            this.localPart = localPart;
        }

        public String getNamespace() {
            return "http://www.w3.org/2005/xqt-errors";
        }

        public String getLocalPart() {
            return localPart;
        }

        public String getPrefix() {
            return "err";
        }

        public String getQName() {
            return "err:" + localPart;
        }

        /**
         * Matches any Name with the same local part and the error namespace, whatever its prefix.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof Name))
                return false;
            Name other = (Name)obj;
            return localPart.equals(other.getLocalPart())
                && getNamespace().equals(other.getNamespace());
        }

        /**
         * Hashes only the local part, which equal names share, so it stays consistent with equals.
         */
        public int hashCode() {
            return localPart.hashCode();
        }

        public String toString() {
            return getQName();
        }
    }
}
