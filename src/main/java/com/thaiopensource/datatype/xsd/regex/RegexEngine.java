/*
 * Compiles a pattern into a Regex under XML Schema or XPath behaviour, with the given options.
 */
package com.thaiopensource.datatype.xsd.regex;

public interface RegexEngine {
    short BEHAVE_AS_XMLSCHEMA = 0;
    short BEHAVE_AS_XPATH = 1;
    Regex compile(String re, short behaviour, RegexOptions options)
        throws RegexSyntaxException;
}
