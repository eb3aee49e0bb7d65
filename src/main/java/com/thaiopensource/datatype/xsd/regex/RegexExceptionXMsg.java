package com.thaiopensource.datatype.xsd.regex;

import com.belnonex.xml.common.XMLResourceBundle;

/**
 * Message resource bundle for RegexException.
 */
public class RegexExceptionXMsg extends XMLResourceBundle
{
}
