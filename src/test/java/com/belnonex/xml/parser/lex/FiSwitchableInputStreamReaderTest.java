/*
 * Checks that a bulk read over four ASCII bytes returns all four characters at once, and that the
 * next bulk read reports end of stream with -1.
 */
package com.belnonex.xml.parser.lex;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class FiSwitchableInputStreamReaderTest {

    @Test
    public void arrayReadOfAsciiInputEndsWithMinusOne() throws Exception {
        FiSwitchableInputStreamReader reader =
            new FiSwitchableInputStreamReader(new ByteArrayInputStream("<a/>".getBytes("US-ASCII")));
        char[] buf = new char[16];
        assertEquals(4, reader.read(buf, 0, buf.length));
        assertEquals("<a/>", new String(buf, 0, 4));
        assertEquals(-1, reader.read(buf, 0, buf.length));
    }
}
