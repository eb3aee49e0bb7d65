/*
 * Wraps a compiled XML Schema regular expression from the thaiopensource library and converts that
 * library's RegexException into this package's RegexException. Instances come from
 * RegexEngine.compile, which passes a null delegate when it has no engine, and such a Regex
 * reports a match for every non-null string.
 */
package com.belnonex.xml.xsc;

import java.util.ArrayList;


public final class Regex {

    private final com.thaiopensource.datatype.xsd.regex.Regex delegate;

    /**
     * Package-private, so only code in this package, such as RegexEngine, creates instances.
     */
    Regex(final com.thaiopensource.datatype.xsd.regex.Regex aer) {
        delegate = aer;
    }

    /**
     * A null string never matches, whatever the delegate.
     */
    public boolean matchesAsWhole(final String s) {
        boolean result = false;
        if (s != null) {
            result = (delegate == null ? true : delegate.matchesAsWhole(s));
        }
        return result;
    }

    public boolean matches(final String s) {
        boolean result = false;
        if (s != null) {
            result = (delegate == null ? true : delegate.matches(s));
        }
        return result;
    }

    public void setReplacement(final String s)
    throws RegexException {
        try {
            delegate.setReplacement(s);
        } catch (com.thaiopensource.datatype.xsd.regex.RegexException e) {
            throw new RegexException(e);
        }
    }

    public String replace(final String s)
    throws RegexException {
        try {
            return delegate.replace(s);
        } catch (com.thaiopensource.datatype.xsd.regex.RegexException regexexception) {
            throw new RegexException(regexexception);
        }
    }

    public ArrayList tokenize(final String s)
    throws RegexException {
        try {
            return delegate.tokenize(s);
        } catch (com.thaiopensource.datatype.xsd.regex.RegexException regexexception) {
            throw new RegexException(regexexception);
        }
    }

}
