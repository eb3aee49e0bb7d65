/*
 * Compiles pattern strings into Regex wrappers through a thaiopensource regex engine.
 * compile(String) and compile(String, short) fill in BEHAVE_AS_XMLSCHEMA and no options. The full
 * form returns null for a null pattern; with no delegate engine it skips all checks and returns a
 * Regex that matches every non-null string.
 */
package com.belnonex.xml.xsc;

import com.thaiopensource.datatype.xsd.regex.RegexSyntaxException;

public final class RegexEngine {

    private final com.thaiopensource.datatype.xsd.regex.RegexEngine delegate;

    RegexEngine(final com.thaiopensource.datatype.xsd.regex.RegexEngine are) {
        delegate = are;
    }

    public Regex compile(final String s)
    throws SchemaValidatorException {
        return compile(s, BEHAVE_AS_XMLSCHEMA);
    }

    public Regex compile(final String s, final short behavior)
    throws SchemaValidatorException {
        return compile(s, behavior, ((RegexOptions) (null)));
    }

    public Regex compile(final String pattern, final short behavior, final RegexOptions options)
    throws SchemaValidatorException {
        com.thaiopensource.datatype.xsd.regex.Regex regex = null;
        if (pattern != null) {
            if (delegate != null) {
                try {
                    // SimpleTypeValidator screens a pattern before the engine sees it. Both this
                    // rejection and an engine syntax error surface as SchemaValidatorException
                    // code 36 with the pattern as its replacement, and the syntax error case also
                    // carries the library exception.
                    if (!SimpleTypeValidator.isValidPattern(pattern)) {
                        throw new SchemaValidatorException(
                                36, new String[] {pattern}, 
                                (SchemaCorpus) null, -1);
                    }
                    regex = delegate.compile(pattern, behavior,
                            options != null ? options.getDelegate() : null);
                } catch (RegexSyntaxException e) {
                    SchemaValidatorException vex = 
                        new SchemaValidatorException(
                                36, new String[] {pattern}, 
                                (SchemaCorpus) null, -1);
                    vex.setException(e);
                    throw vex;
                }
            }
            return new Regex(regex);
        } else {
            return null;
        }
    }

    /**
     * Behaviour values passed to the delegate's compile call to choose XML Schema or XPath pattern
     * handling.
     */
    public static final short BEHAVE_AS_XMLSCHEMA = 0;
    public static final short BEHAVE_AS_XPATH = 1;

}
