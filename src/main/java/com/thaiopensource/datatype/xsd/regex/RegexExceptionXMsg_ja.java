package com.thaiopensource.datatype.xsd.regex;

import com.belnonex.xml.common.XMLResourceBundle;

/**
 * Japanese message resource bundle for RegexException.
 */
public class RegexExceptionXMsg_ja extends XMLResourceBundle
{
}
