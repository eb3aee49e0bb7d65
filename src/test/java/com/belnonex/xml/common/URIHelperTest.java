/*
 * Checks URIHelper.escapeURI: characters allowed in a URI, including an existing %20 escape, pass
 * through unchanged, while spaces, non-ASCII characters and other disallowed ASCII become
 * percent-encoded UTF-8 bytes.
 */
package com.belnonex.xml.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * URIHelper.escapeURI as fn:iri-to-uri uses it.
 */
public class URIHelperTest {

    @Test
    public void reservedAndUnreservedCharactersStay() {
        String uri = "http://www.example.com/00/Weather/CA/Los%20Angeles#ocean?a=1&b=[2];c=$,+!~*'()";
        assertEquals(uri, URIHelper.escapeURI(uri));
    }

    @Test
    public void otherCharactersBecomeUtf8Escapes() {
        assertEquals("http://www.example.com/~b%C3%A9b%C3%A9", URIHelper.escapeURI("http://www.example.com/~b\u00e9b\u00e9"));
        assertEquals("a%20%3Cb%3E%22%7B%7D%7C%5C%5E%60", URIHelper.escapeURI("a <b>\"{}|\\^`"));
        // The surrogate pair is one character, so it becomes one four-byte UTF-8 sequence rather
        // than two separate escapes.
        assertEquals("%F0%9D%84%9E", URIHelper.escapeURI("\ud834\udd1e"));
    }
}
