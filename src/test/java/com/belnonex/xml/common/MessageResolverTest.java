package com.belnonex.xml.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.thaiopensource.datatype.xsd.regex.RegexException;

/**
 * Exception messages resolved from the XML message bundle of the exception class
 * (RegexExceptionXMsg.xml of the test resources).
 */
public class MessageResolverTest {

    @Test
    public void messageFromBundleWithArguments() {
        RegexException e = new RegexException(100, new String[] { "pattern", "$0" });
        assertEquals("Cannot use $0 in pattern ($0).", e.getMessage());
    }

    @Test
    public void codeWithoutTextGivesCodeAndArguments() {
        assertEquals("RegexException 101: a, b", new RegexException(101, new String[] { "a", "b" }).getMessage());
        assertEquals("RegexException 102", new RegexException(102, null).getMessage());
    }
}
