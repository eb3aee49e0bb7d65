/*
 * Mutable set of regex flags that forwards every getter and setter to a thaiopensource options
 * object created in the constructor. RegexEngine.compile hands that object to the underlying
 * engine through the package-private getDelegate. The flags cover dot-all, multiline, ignoring
 * case, removing whitespace and stripping reluctant quantifiers.
 */
package com.belnonex.xml.xsc;

public final class RegexOptions {

    private com.thaiopensource.datatype.xsd.regex.RegexOptions delegate;

    public RegexOptions() {
        delegate = new com.thaiopensource.datatype.xsd.regex.RegexOptions();
    }

    /**
     * Package-private, so only code in this package can reach the library options object.
     */
    com.thaiopensource.datatype.xsd.regex.RegexOptions getDelegate() {
        return delegate;
    }

    public void setDotAll(final boolean b) {
        delegate.setDotAll(b);
    }

    public boolean isDotAll() {
        return delegate.isDotAll();
    }

    public void setMultiline(final boolean b) {
        delegate.setMultiline(b);
    }

    public boolean isMultiline() {
        return delegate.isMultiline();
    }

    public void setIgnoreCase(final boolean b) {
        delegate.setIgnoreCase(b);
    }

    public boolean isIgnoreCase() {
        return delegate.isIgnoreCase();
    }

    public void setRemoveWhitespace(final boolean b) {
        delegate.setRemoveWhitespace(b);
    }

    public boolean isRemoveWhitespace() {
        return delegate.isRemoveWhitespace();
    }

    public void setStripReluctantQuantifier(final boolean b) {
        delegate.setStripReluctantQuantifier(b);
    }

    public boolean isStripReluctantQuantifier() {
        return delegate.isStripReluctantQuantifier();
    }

}
