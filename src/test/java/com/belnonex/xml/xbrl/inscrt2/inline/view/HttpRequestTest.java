/*
 * Feeds HttpRequest a raw HTTP/1.1 request from bytes and checks header parsing: a value keeps the
 * colons after the first one, and a header with nothing after its colon reads as an empty string.
 */
package com.belnonex.xml.xbrl.inscrt2.inline.view;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The inline XBRL viewer's local server reads each browser request through HttpRequest.
 */
public class HttpRequestTest {

    @Test
    public void headersWithAColonInTheValueOrAnEmptyValueAreRead() throws Exception {
        HttpRequest request = new HttpRequest(new ByteArrayInputStream(
                "GET /index.html HTTP/1.1\r\nHost: localhost:8080\r\nCookie:\r\n\r\n".getBytes("US-ASCII")));
        request.loadRequest();
        assertEquals("localhost:8080", request.getHeader("Host"));
        assertEquals("", request.getHeader("Cookie"));
    }
}
