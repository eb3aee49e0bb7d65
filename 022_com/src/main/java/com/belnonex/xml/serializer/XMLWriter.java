/*
 * Serializes SAX document events as XML text, acting as a DefaultHandler whose callbacks write
 * straight to an output. startDocument opens the output (a file, a caller's stream or a caller's
 * writer), picks an encoder from the OutputFormatter and writes the XML declaration. startElement,
 * characters, ignorableWhitespace and processingInstruction then append markup, and endDocument
 * checks completeness and calls finish to flush or close. A stack of open element names and the
 * m_hasChild flag are shared by these callbacks: a start tag is left open so that a later
 * endElement can turn it into an empty-element tag. With validation on, names, attribute values
 * and character data are checked, and any problem is thrown as a SAXException after flushing what
 * was already written.
 */
package com.belnonex.xml.serializer;

import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The 'XMLWriter' provides output functionality for the
 * <code>org.xml.sax.helpers.DefaultHandler</code> interface. Together
 * with an instance of 'OutputFormatter', 'XMLWriter' <i>serializes</i>
 * all SAX document events passed to it, according to the settings of
 * the 'OutputFormatter'.
 * <p>
 * Output goes to a file, to an output stream or to a user-provided
 * writer. Empty elements are written in EmptyElemTag form
 * (i.e. &lt;tag/&gt;).
 * <p>
 * When validation is enabled, 'XMLWriter' checks document events and
 * their data against XML syntax. On a problem it stops and reports it
 * in the form of <code>org.xml.sax.SAXException</code>.
 */
public class XMLWriter extends DefaultHandler {

// Control characters that are not allowed in XML text.
private static final boolean ERR_CHAR[] ; 
static {
	// Indexed by a char value up to 0x20, with true marking the C0 controls XML forbids. Tab
	// (0x9), LF (0xa), CR (0xd) and space (0x20) stay false, so callers must test ch <= 0x20
	// before indexing.
	ERR_CHAR = new boolean[0x21] ;
	ERR_CHAR[0x0] = true ;
	ERR_CHAR[0x1] = true ;
	ERR_CHAR[0x2] = true ;
	ERR_CHAR[0x3] = true ;
	ERR_CHAR[0x4] = true ;
	ERR_CHAR[0x5] = true ;
	ERR_CHAR[0x6] = true ;
	ERR_CHAR[0x7] = true ;
	ERR_CHAR[0x8] = true ;
	ERR_CHAR[0xb] = true ;
	ERR_CHAR[0xc] = true ;
	ERR_CHAR[0xe] = true ;
	ERR_CHAR[0xf] = true ;
	ERR_CHAR[0x10] = true ;
	ERR_CHAR[0x11] = true ;
	ERR_CHAR[0x12] = true ;
	ERR_CHAR[0x13] = true ;
	ERR_CHAR[0x14] = true ;
	ERR_CHAR[0x15] = true ;
	ERR_CHAR[0x16] = true ;
	ERR_CHAR[0x17] = true ;
	ERR_CHAR[0x18] = true ;
	ERR_CHAR[0x19] = true ;
	ERR_CHAR[0x1a] = true ;
	ERR_CHAR[0x1b] = true ;
	ERR_CHAR[0x1c] = true ;
	ERR_CHAR[0x1d] = true ;
	ERR_CHAR[0x1e] = true ;
	ERR_CHAR[0x1f] = true ;
}

/**
 * Character references for white space inside attribute values; writing them as references stops a
 * parser's attribute-value normalization from turning them into spaces. CHAR_REF_r is also used
 * for CR in character data.
 */
private static final String CHAR_REF_n = "&#xA;" ;
private static final String CHAR_REF_r = "&#xD;" ;
private static final String CHAR_REF_t = "&#x9;" ;

/**
 * Escapes for markup characters, used by writeAttValue and characters; only characters escapes
 * '>'.
 */
private static final String CHAR_REF_lt = "&lt;" ;
private static final String CHAR_REF_gt = "&gt;" ;
private static final String CHAR_REF_amp = "&amp;" ;


/**
 * Used only inside attribute values, which writeAttValue delimits with double quotes.
 */
private static final String CHAR_REF_quot = "&quot;" ;

/**
 * Exactly one of m_filename, m_oStream and u_writer is non-null, fixed by the constructor used. It
 * decides how startDocument builds m_writer and whether finish closes it.
 */
private final String m_filename ;
private final OutputStream m_oStream ;
/**
 * The writer that all output goes through; it is null until startDocument builds it and is rebuilt
 * by each later startDocument.
 */
private Writer m_writer ;

private final Writer u_writer ;

/**
 * Its settings are read when startDocument runs, so changes made through getOutputFormatter take
 * effect at the next document. Its m_inUse flag is set while a document is in progress and cleared
 * by finish.
 */
private OutputFormatter m_format = new OutputFormatter() ;
private boolean m_namespace = true ;

private boolean m_doValidate = true ;

/**
 * Set by the first endDocument call, so a repeated call skips the checks and only calls finish
 * again.
 */
private boolean m_bendDocument ;

/**
 * True from startDocument until finish. While it is set, setValidating and setNamespaceAware are
 * ignored and a second startDocument is an error.
 */
private boolean m_start = false ;

/**
 * m_ENStack holds the qNames of open elements and m_nextENS is its depth, where 0 means outside
 * the root. When full, the array grows by ENSTACK_BSIZE slots; for example, pushing a fifth name
 * into length 4 copies the names into length 8.
 */
private static final int ENSTACK_BSIZE = 4 ;
private int m_nextENS = 0 ;
private String[] m_ENStack = new String[ENSTACK_BSIZE] ;

// false while the last start tag is still open (its '>' not yet written)
private boolean m_hasChild ;
/**
 * Set when the first top-level element starts. With validation, a second top-level element, or an
 * endDocument without any, is an error.
 */
private boolean m_rootElementFound ;

/**
 * Locale passed to FjXmlMessage for every error message text.
 */
private Locale m_locale ;

{
	m_locale = Locale.getDefault() ;
}

/**
 * Constructs a new 'XMLWriter' instance with output stream specified
 * by file path.
 *
 * @param filename the path of output stream to be processed
 */
public XMLWriter(String filename) throws SAXException {
	// A null or empty path is rejected here; the file itself is opened only by startDocument.
	if (filename == null || filename.length() == 0)
		throw makeSAXException((short) 5635, "XMLWriter") ;
	m_filename = filename ;
	m_oStream = null ;
	u_writer = null ;
}

/**
 * Constructs a new 'XMLWriter' instance with output specified as
 * an OutputStream.
 *
 * @param oStream the output stream to be processed
 */
public XMLWriter(OutputStream oStream) throws SAXException {
	if (oStream == null)
		throw makeSAXException((short) 5635, "XMLWriter") ;
	m_filename = null ;
	m_oStream = oStream ;
	u_writer = null ;
}

/**
 * Constructs a new 'XMLWriter' instance with specified user-provided
 * writer.
 * <p>
 * The user-provided writer should offer encoding that matches the 
 * encoding of the output stream.
 *
 * @param writer the user-provided writer to be used
 */
public XMLWriter(Writer writer) throws SAXException {
	if (writer == null)
		throw makeSAXException((short) 5635, "XMLWriter") ;
	// The writer is not wrapped yet: startDocument uses it directly if it is a BufferedWriter and
	// otherwise buffers it with XWriter.
	u_writer = writer ;
	m_filename = null ;
	m_oStream = null ;
}


/**
 * Has no effect between startDocument and finish, so a document is checked under one setting
 * throughout.
 */
public void setValidating(boolean flag) {
	if (m_start) return ;
	m_doValidate = flag ;
}

/**
 * With namespace awareness, element and attribute names are checked as QNames, otherwise as plain
 * Names.
 */
public void setNamespaceAware(boolean flag) {
	if (m_start) return ;
	m_namespace = flag ;
}

/**
 * Flushes buffered output; only a writer opened on a file path is closed, and a caller's stream or
 * writer is left open. Resetting m_start and m_inUse lets the same instance and formatter start
 * another document.
 */
public void finish() throws SAXException {
	try {
		if (m_writer != null) {
			m_writer.flush() ;
			if (m_filename != null) {
				m_writer.close() ;
				m_writer = null ;
			} else {
				m_writer.flush() ;
				if (m_oStream != null) m_writer = null ;
			}
		}
		m_format.m_inUse = false ;
		m_start = false ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}

public void startDocument() throws SAXException {
	try {
		if (m_start || m_format.m_inUse)
			errFound((short) 5632, "startDocument") ;
		if (u_writer == null) {
			OutputStream oStream = m_oStream ;
			if (oStream == null)
				oStream = new FileOutputStream(m_filename) ;
			// The Java encoding name "UTF8" selects the built-in Utf8Writer encoder; any other
			// name goes through an OutputStreamWriter buffered by XWriter.
			if (m_format.m_javaEncoding.equals("UTF8"))
				m_writer = new Utf8Writer(oStream) ;
			else m_writer = new XWriter(new OutputStreamWriter(oStream, 
						    m_format.m_javaEncoding)) ;
		} else {
			// A caller's BufferedWriter already buffers, so it is used as is.
			if (u_writer instanceof BufferedWriter) m_writer = u_writer ;
			else m_writer = new XWriter(u_writer) ;
		}
		// m_hasChild starts true because no start tag is open yet, so the first startElement
		// writes no stray '>'.
		m_hasChild = m_format.m_inUse = m_start = true ;
		m_bendDocument = m_rootElementFound = false ;
		m_nextENS = 0 ;
		// The declaration is skipped only when omission is requested and m_xmlEncoding is null or
		// the same String instance as "UTF-16"; otherwise writeXmlDecl runs even if omission was
		// requested.
		if (m_format.m_OmitXMLDeclaration) {
			if (m_format.m_xmlEncoding == null
			    || m_format.m_xmlEncoding == "UTF-16") return ;
		}
		writeXmlDecl() ;
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		// Any other exception, such as an IOException from opening the file or an unsupported
		// encoding name, is wrapped so callers only see SAXException.
		throw makeSAXException((short) 5634, ex) ;
	}
}

public void endDocument() throws SAXException {
	try {
		if (!m_bendDocument) {
			m_bendDocument = true ;
			if (!m_start) errFound((short) 5632, 
						      "endDocument") ;
			// The document counts as complete only if a root element was seen and every started
			// element was ended.
			if (m_doValidate) {
				if (!m_rootElementFound || m_nextENS > 0) 
					errFound((short) 5632, 
						      "endDocument") ;
			}
		}
		// finish runs on every call, including a repeated one, once the checks have passed.
		finish() ;
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}

public void startElement(String namespaceURI,
			 String localName,
			 String qName,
			 Attributes attrs)
	throws SAXException {
	try {
		if (m_doValidate) {
			if (!m_start) errFound((short) 5632, 
						      "startElement") ;
			if (qName == null) errFound((short) 5, 
				                             qName) ;
			else if (m_namespace) {
				if (!FiXmlStringType.isQName(qName)) 
					errFound((short) 5, qName) ;
			} else if (!FiXmlStringType.isName(qName)) 
				errFound((short) 5, qName) ;
			// Stack depth zero means this element is top-level.
			if (m_nextENS <= 0) {
				if (m_rootElementFound) 
					errFound((short) 5187, qName) ;
				m_rootElementFound = true ;
			}
		}
		// Closes the parent's start tag, which was left open in case the parent turned out to be
		// empty.
		if (!m_hasChild) m_writer.write('>') ;
		m_hasChild = false ;
		m_writer.write('<') ;
		m_writer.write(qName) ;
		if (attrs != null) {
			int len = attrs.getLength() ;
			if (len > 0) {
				boolean hasID = false ;
				// Validation pass over all attributes before any attribute is written. Duplicate
				// names are found by comparing each qName with every earlier one.
				for (int i = 0; i < len; i++) {
					if (m_doValidate) {
						String qN = attrs.getQName(i) ;
						if (qN != null) {
							for (int k = 0; k < i; k++) {
								if (qN.equals(attrs.getQName(k)))
									errFound((short) 4867, 
										  qN) ;
							}
							if (m_namespace) {
								if (!FiXmlStringType.isQName(qN)) 
									errFound((short) 5, qN) ;
							} else if (!FiXmlStringType.isName(qN)) 
								errFound((short) 5, qN) ;
						} else errFound((short) 5, qN) ;
						String aType = attrs.getType(i) ;
						// CDATA values are not checked. Each other DTD attribute type has its
						// value checked by the matching FiXmlStringType test, and an unknown type
						// name is an error.
						if (!"CDATA".equals(aType)) {
							String value = attrs.getValue(i) ;
							// At most one ID attribute is allowed per element; hasID tracks
							// whether one has been seen.
							if ("ID".equals(aType)) {
								if (!FiXmlStringType.isName(value))
									errFound((short) 4624, 
										  value) ;
								if (hasID)
									errFound((short) 4625, 
										  qName) ;
								hasID = true ;
							} else if ("IDREF".equals(aType)) {
								if (!FiXmlStringType.isName(value))
									errFound((short) 4628, 
										  value) ;
							} else if ("IDREFS".equals(aType)) {
								if (!FiXmlStringType.isNames(value))
									errFound((short) 4628, 
										  value) ;
							} else if ("NMTOKEN".equals(aType)) {
								if (!FiXmlStringType.isNmtoken(value))
									errFound((short) 4631, 
										  value) ;
							} else if ("NMTOKENS".equals(aType)) {
								if (!FiXmlStringType.isNmtokens(value))
									errFound((short) 4631, 
										  value) ;
							} else if ("ENTITY".equals(aType)) {
								if (!FiXmlStringType.isName(value))
									errFound((short) 4630, 
										  value) ;
							} else if ("ENTITIES".equals(aType)) {
								if (!FiXmlStringType.isNames(value))
									errFound((short) 4630, 
										  value) ;
							} else if ("NOTATION".equals(aType)) {
								if (!FiXmlStringType.isName(value))
									errFound((short) 4633, 
										  value) ;
							} else errFound((short) 5435, 
									    aType) ;
						}
					}
				}
				// Writing pass. The start tag's '>' is not written here, and m_hasChild stays
				// false so endElement can still write '/>'.
				for (int i = 0; i < len; i++) {
					m_writer.write(' ') ;
					m_writer.write(attrs.getQName(i)) ;
					m_writer.write('=') ;
					writeAttValue(attrs.getValue(i)) ;
				}
			}
		}
                if (m_nextENS >= m_ENStack.length) {
                        String[] buf = new String[m_nextENS+ENSTACK_BSIZE] ;
                        System.arraycopy(m_ENStack, 0, buf, 0, m_nextENS) ;
                        m_ENStack = buf ;
                }
                m_ENStack[m_nextENS++] = qName ;
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}

public void endElement(String namespaceURI,
		       String localName,
		       String qName) throws SAXException {
	try {
		// The name must match the innermost open element.
		if (m_doValidate) {
			if (m_nextENS <= 0) errFound((short) 5632, 
							  "endElement") ;
			if (!m_ENStack[m_nextENS-1].equals(qName)) 
				errFound((short) 4866, qName) ;
		}
		// If content followed the start tag, its '>' was already written and a full end tag is
		// needed. Otherwise the open start tag is completed as an empty tag, e.g. "<br" plus "/>"
		// gives "<br/>", and m_hasChild becomes true because the parent now has content.
		if (m_hasChild) {
			m_writer.write('<') ;
			m_writer.write('/') ;
			m_writer.write(qName) ;
			m_writer.write('>') ;
		} else {
			m_writer.write('/') ;
			m_writer.write('>') ;
			m_hasChild = true ;
		}
		// Pops the stack; a newline follows the end of each top-level element.
		if (--m_nextENS <= 0) m_writer.write('\n') ;
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}

public void characters(char[] ch, int start, int length)
	throws SAXException {
	try {
		// The range checks throw plain runtime exceptions, which the generic catch below wraps as
		// a SAXException with code 5634. Without validation, a null array is ignored.
		if (m_doValidate) {
			if (!m_start) errFound((short) 5632, 
						      "characters") ;
			if (ch == null) throw new NullPointerException() ;
			else if (start < 0 || length < 0
				 || start+length > ch.length) 
				throw new IndexOutOfBoundsException() ;
		} else if (ch == null) return ;
		// Closing an open start tag here means the element will get a full end tag.
		if (!m_hasChild) {
			m_writer.write('>') ;
			m_hasChild = true ;
		}
		int count = start + length ;
		// Inside an element the text is copied in runs, with start marking the first unwritten
		// char. Each char needing a replacement first flushes the run before it and then writes
		// its reference. For "a<b", "a" is written, then "&lt;", then the tail "b" by the final
		// write.
		if (m_nextENS > 0) {
			for (int i = start; i < count; i++) {
				char ch2 = ch[i] ;
				if (ch2 <= 0x20) {
					// Tab and LF pass through unchanged. CR is written as "&#xD;". Any other
					// control char raises 5130 after the text before it has been written. errFound
					// throws, so only CR reaches the next writes.
					if (ERR_CHAR[ch2] || ch2 == 0xd) {
						if (i > start) m_writer.write(ch, start, i-start) ;
						if (ch2 != 0xd) 
							errFound((short) 5130) ;
						m_writer.write(CHAR_REF_r) ;
						start = i + 1 ;
					}
				} else if (ch2 == '<') {
					if (i > start) m_writer.write(ch, start, i-start) ;
					m_writer.write(CHAR_REF_lt) ;
					start = i + 1 ;
				} else if (ch2 == '>') {
					if (i > start) m_writer.write(ch, start, i-start) ;
					m_writer.write(CHAR_REF_gt) ;
					start = i + 1 ;
				} else if (ch2 == '&') {
					if (i > start) m_writer.write(ch, start, i-start) ;
					m_writer.write(CHAR_REF_amp) ;
					start = i + 1 ;
				}
			}
			if (start < count) m_writer.write(ch, start, 
							  count-start) ;
		} else if (m_doValidate) {
			// Outside the root element only white space is allowed.
			for (int i = count-1; i >= start; i--) {
				// Outside the root nothing is written. With validation, a non-white char raises
				// 5186 after the root element and 5 before it, and a forbidden control char raises
				// 5.
				if (ch[i] > 0x20)
					errFound(m_rootElementFound ? 
						      (short) 5186 : 
						      (short) 5, 
						      new String(ch, start, length)) ;
				else if (ERR_CHAR[ch[i]]) 
					errFound((short) 5) ;
			}
		} // No action done if element context is out of root element.
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}


public void ignorableWhitespace(char[] ch, int start, int length)
	throws SAXException {
	try {
		if (m_doValidate) {
			if (!m_start) errFound((short) 5632, 
						      "ignorableWhitespace") ;
			if (ch == null) throw new NullPointerException() ;
			else if (start < 0 || length < 0
				 || start+length > ch.length) 
				throw new IndexOutOfBoundsException() ;
		} else if (ch == null) return ;
		if (!m_hasChild) {
			m_writer.write('>') ;
			m_hasChild = true ;
		}
		// Any char above 0x20 or any forbidden control char is rejected; tab, LF, CR and space
		// pass.
		if (m_doValidate) {
			// Only white space characters are allowed here.
			for (int i = start+length-1; i >= start; i--) {
				if (ch[i] > 0x20)
					errFound((short) 5, 
						      new String(ch, start, length)) ;
				else if (ERR_CHAR[ch[i]]) 
					errFound((short) 5) ;
			}
		}
		// Written unchanged and only inside the root element; unlike characters, CR is not turned
		// into a reference here.
		if (length > 0 && m_nextENS > 0) 
			m_writer.write(ch, start, length) ;
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}

public void processingInstruction(String target,
				  String data) throws SAXException {
	try {
		if (m_doValidate) {
			if (!m_start) errFound((short) 5632, 
						      "processingInstruction") ;
			// The reserved target "xml" is not accepted as a
			// processing instruction.
			if (target == null || !FiXmlStringType.isName(target)
			    || target.equalsIgnoreCase("xml"))
				errFound((short) 5, target) ;
			// Data containing "?>" would end the instruction early, so it is refused.
			if (data != null && data.indexOf("?>") >= 0)
				errFound((short) 5, data) ;
		}
		if (!m_hasChild) {
			m_writer.write('>') ;
			m_hasChild = true ;
		}
		m_writer.write('<') ;
		m_writer.write('?') ;
		m_writer.write(target) ;
		if (data != null) {
			m_writer.write(' ') ;
			m_writer.write(data) ;
		}
		m_writer.write('?') ;
		m_writer.write('>') ;
		// Instructions outside the root element end with a newline, like top-level end tags.
		if (m_nextENS <= 0) m_writer.write('\n') ;
	} catch (SAXException ex) {
		throw ex ;
	} catch (Exception ex) {
		throw makeSAXException((short) 5634, ex) ;
	}
}

/**
 * Returns the formatter held in m_format, whose settings are read at the next startDocument.
 */
public OutputFormatter getOutputFormatter() { return m_format ; }


/**
 * Builds the message text for the code in m_locale followed by the detail in parentheses, e.g.
 * message M with info "XMLWriter" gives "M(XMLWriter)".
 */
private SAXException makeSAXException(short code, String info) {
	return new SAXException(new StringBuffer(String.valueOf(FjXmlMessage.getMessage(code, m_locale)))
				.append('(').append(info).append(')').toString()) ;
}

/**
 * Keeps the underlying exception as the cause.
 */
private SAXException makeSAXException(short code, Exception ex) {
	return new SAXException(FjXmlMessage.getMessage(code, m_locale), 
				ex) ;
}

/**
 * Flushes what was written so far before throwing, so output up to the failing event reaches the
 * destination.
 */
private void errThrow(SAXException ex) throws SAXException, IOException {
	if (m_writer != null) m_writer.flush() ;
	throw ex ;
}

/**
 * Never returns normally; callers rely on it throwing, so code after a failed check is not
 * reached.
 */
private void errFound(short code)
	throws SAXException, IOException {
	errThrow(new SAXException(FjXmlMessage.getMessage(code, m_locale))) ;
}

private void errFound(short code, String info)
	throws SAXException, IOException {
	errThrow(new SAXException(new StringBuffer(String.valueOf(FjXmlMessage.getMessage(code, m_locale)))
				  .append('(').append(info).append(')').toString())) ;
}

/**
 * Example: m_version "1.0" and m_xmlEncoding "UTF-8" give <?xml version="1.0" encoding="UTF-8"?>
 * and a newline; with no encoding, the encoding pseudo-attribute is left out.
 */
private void writeXmlDecl() throws IOException {
	m_writer.write("<?xml version=\"") ;
	m_writer.write(m_format.m_version) ;
	m_writer.write('\"') ;
	if (m_format.m_xmlEncoding != null) {
		m_writer.write(" encoding=\"") ;
		m_writer.write(m_format.m_xmlEncoding) ;
		m_writer.write('\"') ;
	}
	m_writer.write("?>\n") ;
}

private void writeAttValue(String value)
	throws SAXException, IOException {
	if (value == null) return ;
	int len = value.length() ;
	m_writer.write('\"') ;
	for (int i = 0; i < len; i++) {
		char ch = value.charAt(i) ;
		// Chars above 0x20 are copied except <, & and the quote, which become references; '>' is
		// legal in a quoted value. At or below 0x20, LF, CR and tab become references, space
		// passes, and any other control char is an error.
		if (ch > 0x20) {
			if (ch == '<') m_writer.write(CHAR_REF_lt) ;
			else if (ch == '&') m_writer.write(CHAR_REF_amp) ;
			else if (ch == '\"') m_writer.write(CHAR_REF_quot) ;
			else {
				// A surrogate pair is written in one array so it is encoded as one character.
				char[] buf = (Character.isHighSurrogate(ch) && i + 1 < len
				              && Character.isLowSurrogate(value.charAt(i + 1)))
				             ? new char[] {ch, value.charAt(++i)} : new char[] {ch} ;
				m_writer.write(buf, 0, buf.length) ;
			}
		} else if (ch == '\n') m_writer.write(CHAR_REF_n) ;
		else if (ch == '\r') m_writer.write(CHAR_REF_r) ;
		else if (ch == '\t') m_writer.write(CHAR_REF_t) ;
		else if (ch != ' ') errFound((short) 5124,
						  value) ;
		else m_writer.write(' ') ;
	}
	m_writer.write('\"') ;
}


/**
 * A char buffer of 8192 placed in front of another Writer; that writer receives output only when
 * the buffer fills, on flush or on close.
 */
private final static class XWriter extends Writer {
	private final Writer m_writer ;
	private final char[] m_buf ;
	private int pos = 0 ;

	private XWriter(Writer writer) {
		m_writer = writer ;
		m_buf = new char[8192] ;
	}

	public void close() throws IOException {
		flush() ;
		m_writer.close() ;
	}

	public void flush() throws IOException {
		if (pos > 0) {
			m_writer.write(m_buf, 0, pos) ;
			pos = 0 ;
		}
		m_writer.flush() ;
	}

	public void write(int c) throws IOException {
		// Drains the buffer only when it is full, then stores the char.
		if (pos >= m_buf.length) {
			m_writer.write(m_buf, 0, pos) ;
			pos = 0 ;
		}
		m_buf[pos++] = (char)c ;
	}

	public void write(String str) throws IOException {
		int len = str.length() ;
		// If the string does not fit, the buffer is drained first. Strings longer than half the
		// buffer (4096) are then passed straight through, and shorter ones fit in the now empty
		// buffer. For example, pos 8000 and length 300 drains 8000 chars and copies the 300 to
		// position 0.
		if (len+pos > m_buf.length) {
			if (pos > 0) {
				m_writer.write(m_buf, 0, pos) ;
				pos = 0 ;
			}
			if (len > (m_buf.length>>1)) {
				m_writer.write(str) ;
				return ;
			}
		}
		// Up to four chars are copied one by one and longer strings with getChars; both leave pos
		// just after the copied text.
		if (len <= 4) {
			for (int i = 0; i < len; i++) m_buf[pos++] = str.charAt(i) ;
		} else {
			str.getChars(0, len, m_buf, pos) ;
			pos += len ;
		}
	}

	/**
	 * Applies the same fit-or-pass-through rule as write(String) to a char range.
	 */
	public void write(char[] cBuf, int start, int length) throws IOException {
		if (length+pos > m_buf.length) {
			if (pos > 0) {
				m_writer.write(m_buf, 0, pos) ;
				pos = 0 ;
			}
			if (length > (m_buf.length>>1)) {
				m_writer.write(cBuf, start, length) ;
				return ;
			}
		}
		if (length <= 4) {
			while (length-- > 0) m_buf[pos++] = cBuf[start++] ;
		} else {
			System.arraycopy(cBuf, start, m_buf, pos, length) ;
			pos += length ;
		}
	}
}


/**
 * Encodes chars to UTF-8 itself into a 32768-byte buffer in front of the stream, which receives
 * bytes only when the buffer drains.
 */
private final static class Utf8Writer extends Writer {
	private final OutputStream m_oStream ;
	private byte[] m_buf ;
	private int pos = 0 ;

	private Utf8Writer(OutputStream oStream) {
		m_oStream = oStream ;
		m_buf = new byte[32768] ;
	}

	public void close() throws IOException {
		flush() ;
		m_oStream.close() ;
	}

	public void flush() throws IOException {
		if (pos > 0) {
			m_oStream.write(m_buf, 0, pos) ;
			pos = 0 ;
		}
		m_oStream.flush() ;
	}

	/**
	 * Stores only the low 8 bits as one byte, so it is correct only for chars below 0x80; every
	 * single-char write in XMLWriter passes an ASCII char.
	 */
	public void write(int c) throws IOException {
		if (pos >= m_buf.length) {
			m_oStream.write(m_buf, 0, pos) ;
			pos = 0 ;
		}
		m_buf[pos++] = (byte)c ;
	}

	public void write(String str) throws IOException {
		int len = str.length() ;
		// Reserves three bytes per char, the most a single UTF-16 char needs (a surrogate pair
		// takes four bytes for two chars), so the loop below never checks for space. If even an
		// empty buffer is too small, it is replaced with one of exactly l bytes, which then stays.
		int l = (len<<1)+len ;
		if (l+pos > m_buf.length) {
			if (pos > 0) {
				m_oStream.write(m_buf, 0, pos) ;
				pos = 0 ;
			}
			if (l > m_buf.length) m_buf = new byte[l] ;
		}
		for (int i=0,ch,cv,cv2; i < len; i++) {
			// Example: 0xE9 gives C3 A9 and 0x20AC gives E2 82 AC; a lone or misplaced surrogate
			// is written as '?'.
			if ((ch = str.charAt(i)) < 0x80) 
				m_buf[pos++] = (byte)ch ;
			else if (ch < 0x800) {
				m_buf[pos++] = (byte)((ch>>>6)|0xc0) ;
				m_buf[pos++] = (byte)((ch&0x3f)|0x80) ;
			} else if (ch < 0xd800 || ch >= 0xe000) {
				m_buf[pos++] = (byte)((ch>>>12)|0xe0) ;
				m_buf[pos++] = (byte)(((ch>>>6)&0x3f)|0x80) ;
				m_buf[pos++] = (byte)((ch&0x3f)|0x80) ;
			} else if (ch < 0xdc00) {
				// The constant 56613888 equals (0xD800<<10)+0xDC00-0x10000, so 0xD83D followed by
				// 0xDE00 yields 0x1F600, written as F0 9F 98 80.
				if ((i+1 < len)
				    && (cv = (int)str.charAt(i+1)) >= 0xdc00
				    && cv < 0xe000) {
					i++ ;
					// code point of the surrogate pair
					cv2 = (ch<<10)+cv-56613888 ;
					m_buf[pos++] = (byte)((cv2>>>18)|0xf0) ;
					m_buf[pos++] = (byte)(((cv2>>>12)&0x3f)|0x80) ;
					m_buf[pos++] = (byte)(((cv2>>>6)&0x3f)|0x80) ;
					m_buf[pos++] = (byte)((cv2&0x3f)|0x80) ;
				} else m_buf[pos++] = (byte)'?' ;
			 } else m_buf[pos++] = (byte)'?' ;
		}
	}

	/**
	 * Uses the same encoding and space rule as write(String), over cBuf from start to
	 * start+length.
	 */
	public void write(char[] cBuf, int start, int length) throws IOException {
		int l = (length<<1)+length ;
		if (l+pos > m_buf.length) {
			if (pos > 0) {
				m_oStream.write(m_buf, 0, pos) ;
				pos = 0 ;
			}
			if (l > m_buf.length) m_buf = new byte[l] ;
		}
		for (int i=start,j=start+length,ch,cv,cv2; i < j; i++) {
			if ((ch = (int)cBuf[i]) < 0x80) 
				m_buf[pos++] = (byte)ch ;
			else if (ch < 0x800) {
				m_buf[pos++] = (byte)((ch>>>6)|0xc0) ;
				m_buf[pos++] = (byte)((ch&0x3f)|0x80) ;
			} else if (ch < 0xd800 || ch >= 0xe000) {
				m_buf[pos++] = (byte)((ch>>>12)|0xe0) ;
				m_buf[pos++] = (byte)(((ch>>>6)&0x3f)|0x80) ;
				m_buf[pos++] = (byte)((ch&0x3f)|0x80) ;
			} else if (ch < 0xdc00) {
				if ((i+1 < j)
				    && (cv = (int)cBuf[i+1]) >= 0xdc00
				    && cv < 0xe000) {
					i++ ;
					// code point of the surrogate pair
					cv2 = (ch<<10)+cv-56613888 ;
					m_buf[pos++] = (byte)((cv2>>>18)|0xf0) ;
					m_buf[pos++] = (byte)(((cv2>>>12)&0x3f)|0x80) ;
					m_buf[pos++] = (byte)(((cv2>>>6)&0x3f)|0x80) ;
					m_buf[pos++] = (byte)((cv2&0x3f)|0x80) ;
				} else m_buf[pos++] = (byte)'?' ;
			 } else m_buf[pos++] = (byte)'?' ;
		}
	}
}


}
