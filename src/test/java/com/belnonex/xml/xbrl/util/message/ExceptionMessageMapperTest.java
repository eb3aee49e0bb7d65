/*
 * Checks how ExceptionMessageMapper turns an exception into a user message loaded from an XML
 * file. A known code gives its own message; an empty message or an unknown code falls back to the
 * default for the exception's family; FRTA exceptions are looked up by their section. A family
 * with no default, or an exception of no known family, gives null. A failed load reports false and
 * drops the messages loaded earlier.
 */
package com.belnonex.xml.xbrl.util.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.File;

import org.junit.Test;

public class ExceptionMessageMapperTest {

	private static String messageFile() {
		// Resolves messages.xml next to this class on the classpath. If the resource is missing,
		// getResource returns null and toString throws.
		return ExceptionMessageMapperTest.class.getResource("messages.xml").toString();
	}

	@Test
	public void mapsExceptionsByCodeSectionAndDefault() {
		ExceptionMessageMapper mapper = new ExceptionMessageMapper();
		assertTrue(mapper.loadUserDefinedMessages(messageFile()));

		assertEquals("schema not found", mapper.getUserDefinedMessage(new XBRLProcessorException(12418, null, null)));
		// an empty message and a missing key both fall back to the family's default
		assertEquals("processor error", mapper.getUserDefinedMessage(new XBRLProcessorException(13065, null, null)));
		assertEquals("bad context", mapper.getUserDefinedMessage(new XBRLDataException(4132, null, null)));
		assertEquals("data error", mapper.getUserDefinedMessage(new XBRLDataException(4193, null, null)));
		// The FRTA message is chosen by the section string "2.1.5".
		assertEquals("FRTA 2.1.5 broken", mapper.getUserDefinedMessage(new FRTAException("2.1.5", "2.1.5", "2.1.5", null, (short) 0)));
		// no default given for FRTA, and an exception of no known family
		assertNull(mapper.getUserDefinedMessage(new FRTAException("7.1.5", "7.1.5", "7.1.5", null, (short) 0)));
		assertNull(mapper.getUserDefinedMessage(new IllegalStateException("x")));
	}

	@Test
	public void missingFileIsReportedAndClearsEarlierMessages() {
		ExceptionMessageMapper mapper = new ExceptionMessageMapper();
		assertTrue(mapper.loadUserDefinedMessages(messageFile()));
		// A file URI for a path under target, relative to the working directory, that the test
		// expects not to exist.
		String missing = new File("target/no-such-messages.xml").toURI().toString();
		assertFalse(mapper.loadUserDefinedMessages(missing));
		// The code loaded successfully before now gives null, so the failed load left no messages
		// behind.
		assertNull(mapper.getUserDefinedMessage(new XBRLProcessorException(12418, null, null)));
	}
}
