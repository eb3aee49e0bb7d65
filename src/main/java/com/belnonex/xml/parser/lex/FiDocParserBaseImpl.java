/*
 * Recursive-descent XML parser that reads a document, an external or internal entity, a DTD subset
 * or a plain literal, and reports what it finds as callbacks on an XmlDocParseEventHandler. One of
 * the init overloads sets the source and an entity type code. Parse then dispatches on that code
 * to a grammar method such as document, extSubset or content, and those methods pull characters
 * through a family of getc readers. The readers share one buffer, an index, line and column
 * counters, and a top/tail range marking text not yet reported; they also translate line breaks
 * and switch into pushed layers for entity replacement text. Before handler callbacks the code
 * checks a stop flag set by StopParse and turns it into a StopParseException, which Parse catches
 * together with parse errors and I/O failures before recording a final status.
 */
package com.belnonex.xml.parser.lex;

import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.internal.XmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * FiDocParserBaseImpl document parse implementation class.
 **/
public class FiDocParserBaseImpl implements XmlDocParser
{
  /**
   * Read buffer capacity for document streams; the reader overload of init drops to
   * INBUFFER_SIZE_ENTITY for entity types 3 and 1 when it first allocates, and the buffer always
   * gets one extra slot so fill can complete a surrogate pair.
   */
  private static final int INBUFFER_SIZE_DOCUMENT = 8192;
  private static final int INBUFFER_SIZE_ENTITY = 4096;

  /**
   * Sentinel the readers return at end of input; it is one above the largest char value, so it can
   * never equal a buffered character.
   */
  private static final int EOF_CHAR = 0x10000;

  /**
   * Current capacities of the accumulation, entity-name and element-name buffers; each grows by
   * its own length when full, so 16 becomes 32 and then 64.
   */
  private int ACCBUFFER_SIZE = 16;
  private int ENTBUFFER_SIZE = 16;
  private int ELEMBUFFER_SIZE = 16;
  private int INBUFFER_SIZE = INBUFFER_SIZE_DOCUMENT;

  /**
   * Buffer currently being read: the reusable reader buffer, the caller's entity array, or the
   * chars of a pushed replacement text.
   */
  private char[] m_inBuffer;
  /**
   * Allocated once, with INBUFFER_SIZE + 1 slots, by the first stream-based init and reused by
   * every later one.
   */
  private char[] m_readerBuffer;
  private int m_validLength = 0;
  /**
   * Index of the last character consumed; the readers pre-increment it, so Parse starts it at -1
   * for an array and at 1 with m_validLength 0 for a stream, which forces the first read to call
   * fill.
   */
  private int m_index = 1;
  /**
   * Scratch buffer for names, declaration values, comments and literals; methods empty it by
   * setting m_accValid to 0, and setTopLocation() without an argument empties it as well.
   */
  private char[] m_accBuffer = new char[ACCBUFFER_SIZE];
  private int m_accValid = 0;

  /**
   * Result of CharRef: one UTF-16 unit with slot 1 set to 0, or a surrogate pair in both slots.
   */
  private final char[] m_charref = new char[2];
  /**
   * Holds entity names and the digits of character references.
   */
  private char[] m_entBuffer = new char[ENTBUFFER_SIZE];
  private int m_entValid = 0;

  /**
   * Names of all open elements laid end to end; m_currElemIndex is where the innermost name
   * starts, and element truncates m_elemValid back to it when that element ends, so the buffer
   * behaves as a stack.
   */
  private char[] m_elemBuffer = new char[ELEMBUFFER_SIZE];
  private int m_elemValid = 0;
  private int m_currElemIndex = 0;
  private String m_currElemName = null;
  /**
   * Offset of the colon within m_currElemName, or -1 when the name has none or namespace handling
   * is off.
   */
  private int m_currElemNameColonIndex = -1;
  private String m_currElemNameUri = null;
  private int m_currNsDeclAttrNum = -1;

  /**
   * Set by StopParse; the checks before handler callbacks turn it into a StopParseException.
   */
  private boolean m_bStop = false;

  private XmlDocParseEventHandler m_parseHandler;

  /**
   * Entity type code chosen by init; Parse maps 6 to document, 4 to extParsedEnt, 2 and 7 to
   * extSubset, 3 to intParsedEnt, 1 to intPE and 10 to extLiteral.
   */
  private short m_entityType;
  private Reader m_reader;
  private FiCharacterStreamSource m_streamSource;
  private char[] m_entityString;

  /**
   * Position of the last character read; m_column is 0 right after a line break, and m_prevColumn
   * then keeps the column that break occupied.
   */
  private int m_line = 0;
  private int m_column = 0;
  private int m_prevColumn = 0;

  /**
   * Start and end of the text not yet reported, as inclusive indexes into m_inBuffer plus line and
   * column; a tail index of -1, or any tail below m_topIndex, means nothing is pending.
   */
  private int m_topLineNumber = 1;
  private int m_topColumnNumber = 1;
  private int m_tailLineNumber = 1;
  private int m_tailColumnNumber = 1;
  private int m_topIndex = 0;
  private int m_tailIndex = -1;

  /**
   * Set by the first DOCTYPE so that doctypedecl rejects a second one.
   */
  private boolean m_bDoctypeDetected = false;
  /**
   * Routes default-value pieces to OnFindAttributeDefaultValueFixed when true and to
   * OnFindAttributeDefaultValue otherwise.
   */
  private boolean m_bDtdAttValueFixed;
  /**
   * Status passed to OnEndDocument; any caught exception or a stop request clears it.
   */
  private boolean m_finalStatus = true;
  /**
   * When true, CR and CRLF are read as one LF; it is off for array sources, for reader and stream
   * sources of types 3 and 1, and inside pushed replacement text.
   */
  private boolean m_handleEol = true;
  /**
   * Selects attribute-value mode for entity type 3 in intParsedEnt; it is public, and no method
   * here assigns it.
   */
  public boolean m_bParseAttribute;

  /**
   * Top of the stack of suspended inputs while replacement text pushed by ParseEntityReference is
   * being read.
   */
  private ReaderStack m_rStack = null;

  /**
   * Bitmaps with one 16-bit word per 16 code points, read by isPubidChar below 0x80 and by isSpace
   * below 0x30.
   */
  private static final char[] ctype_PubidChar = {0x2400, 0x0000, 0xffbb, 0xafff, 0xffff, 0x87ff, 0xfffe, 0x07ff};
  private static final char[] ctype_Space = {0x2600, 0x0000, 0x0001};
  /**
   * Two-level character class tables shared by isChar, isContentChar, isNameChar and
   * isNameStartChar and by the inlined copies of those tests.
   */
  private static final byte[] P = FiXmlCType.P;
  private static final byte[] S = FiXmlCType.S;

  /**
   * Saves the reader, buffer, indexes, position and EOL mode in a new ReaderStack node and makes
   * the chars of s the input, with no reader, so reaching its end makes the DTD readers call
   * popLayer. Index -1 makes the next read return s[0], line counting restarts at 1, and line
   * breaks in s are not translated.
   */
  private final void pushLayer(String s) {
    ReaderStack tmp = new ReaderStack();

    tmp.parent = this.m_rStack;
    this.m_rStack = tmp;
    tmp.reader = m_reader;
    m_reader = null;
    tmp.inBuffer = m_inBuffer;
    m_inBuffer = s.toCharArray();
    tmp.validLength = m_validLength;
    this.m_validLength = m_inBuffer.length;
    tmp.index = m_index;
    this.m_index = -1;
    tmp.topIndex = m_topIndex;
    this.m_topIndex = 0;
    tmp.tailIndex = m_tailIndex;
    this.m_tailIndex = -1;
    tmp.line = m_line;
    this.m_line = 1;
    tmp.column = m_column;
    this.m_column = 0;
    tmp.prevColumn = m_prevColumn;
    this.m_prevColumn = 0;
    tmp.handleEol = m_handleEol;
    this.m_handleEol = false;
  }

  /**
   * Restores the state saved by the latest pushLayer and returns its node, or returns null when
   * nothing is pushed, which the callers treat as real end of input.
   */
  private final ReaderStack popLayer() {
	ReaderStack tmp = null;
	
    if (this.m_rStack == null) {
      return null;
    }
    tmp = this.m_rStack;
    m_reader = tmp.reader;
    this.m_inBuffer = tmp.inBuffer;
    this.m_validLength = tmp.validLength;
    this.m_index = tmp.index;
    this.m_topIndex = tmp.topIndex;
    this.m_tailIndex = tmp.tailIndex;
    this.m_line = tmp.line;
    this.m_column = tmp.column;
    this.m_prevColumn = tmp.prevColumn;
    this.m_handleEol = tmp.handleEol;
    this.m_rStack = tmp.parent;

    return tmp;
  }

  /**
   * Forwards a declared encoding name to the stream source; with an array source there is none and
   * the call does nothing.
   */
  private final void setEncoding(String enc)
      throws UnsupportedEncodingException, IOException {
    if (m_streamSource != null) {
      m_streamSource.setEncoding(enc);
    }
  }

  /**
   * Replaces m_reader with the reader the stream source returns; callers reach it after any
   * encoding declaration has been read, so a name given to setEncoding comes first.
   */
  private final void fixEncoding()
      throws UnsupportedEncodingException, IOException {
    if (m_streamSource != null) {
      m_reader = m_streamSource.fixEncoding();
    }
  }

  public final short getEntityType() {
    return m_entityType;
  }

  public final int getLine() {
    return m_column == 0 && m_line > 1 ? m_line - 1 : m_line;
  }

  public final int getColumn() {
    return m_column == 0 ? m_prevColumn : m_column;
  }

  /**
   * Marks the text start offset characters from the current one; a column of 0 or less moves to
   * the previous line, so with m_column 0, m_prevColumn 5 and offset -1 the start is column 4 of
   * the line before.
   */
  private final void setTopLocation(int offset) {
    m_topIndex = m_index + offset;
    m_topLineNumber = m_line;
    this.m_topColumnNumber = m_column + offset;
    if (this.m_topColumnNumber <= 0) {
      --m_topLineNumber;
      this.m_topColumnNumber += m_prevColumn;
    }
  }

  /**
   * Marks the current character as the text start, with the same line-break rule as getLine, and
   * also empties m_accBuffer, so any caller holding accumulated text must read it before calling
   * this.
   */
  private final void setTopLocation() {
    m_topIndex = m_index;
    if (m_column == 0) {
      this.m_topColumnNumber = m_prevColumn;
      m_topLineNumber = m_line - 1;
    }
    else {
      this.m_topColumnNumber = m_column;
      m_topLineNumber = m_line;
    }
    this.m_accValid = 0;
  }

  /**
   * Same arithmetic as setTopLocation(int) for the end of the pending range; offset -1 leaves out
   * the delimiter just read, so a '<' at index 9 ends the text at index 8.
   */
  private final void setTailLocation(int offset) {
    this.m_tailIndex = m_index + offset;
    m_tailLineNumber = m_line;
    this.m_tailColumnNumber = m_column + offset;
    if (this.m_tailColumnNumber <= 0) {
      --m_tailLineNumber;
      this.m_tailColumnNumber += m_prevColumn;
    }
  }

  /**
   * Marks the current character as the last one of the pending range and, unlike setTopLocation(),
   * leaves m_accBuffer alone.
   */
  private final void setTailLocation() {
    this.m_tailIndex = m_index;
    m_tailLineNumber = m_line;

    if (m_column == 0) {
      this.m_tailColumnNumber = m_prevColumn;
      --m_tailLineNumber;
    }
    else {
      this.m_tailColumnNumber = m_column;
    }
  }

  public final int getTopLineNumber() {
    return m_topLineNumber;
  }

  public final int getTopColumnNumber() {
    return m_topColumnNumber;
  }

  public final int getTailLineNumber() {
    return m_tailLineNumber;
  }

  public final int getTailColumnNumber() {
    return m_tailColumnNumber;
  }

  /**
   * Only raises the flag; parsing ends at the next stop check, which throws StopParseException for
   * Parse to catch.
   */
  public final void StopParse() throws IOException {
    m_bStop = true;
  }

  /**
   * An object that has not been through init has neither a stream source nor an entity string, so
   * Parse throws IllegalArgumentException before reaching the type switch.
   */
  public FiDocParserBaseImpl() {
    m_entityType = -2;
    m_handleEol = false;
    m_bStop = false;
    m_entityString = null;
    m_parseHandler = null;
    m_streamSource = null;
    m_inBuffer = null;
  }

  /**
   * Parses the given array in place: it becomes m_inBuffer itself, so rewrites made while reading,
   * such as tabs and line breaks in attribute values turned into spaces, land in it. Line breaks
   * are not translated and no encoding step applies.
   */
  public void init(char[] entityString, XmlDocParseEventHandler parseHandler,
                   short entityType) {
    if (entityString == null || parseHandler == null) {
      throw new IllegalArgumentException();
    }
    // Types 6, 3, 4, 7, 2 and 1 are accepted here; type 10 is accepted by the String overload
    // only.
    if (entityType != 6 &&
        entityType != 3 &&
        entityType != 4 &&
        entityType != 7 &&
        entityType != 2 &&
        entityType != 1) {
      throw new IllegalArgumentException();
    }
    this.m_entityType = entityType;
    this.m_handleEol = false;
    this.m_entityString = entityString;
    this.m_parseHandler = parseHandler;
    this.m_streamSource = null;
    m_inBuffer = m_entityString;
    commonInitialize();
  }

  /**
   * Wraps the reader in an FiInputSource and an FiCharacterStreamSource; Parse obtains the reader
   * it actually reads from that source.
   */
  public void init(Reader reader, XmlDocParseEventHandler parseHandler,
                   short entityType, String encoding) {
    if (reader == null || parseHandler == null) {
      throw new IllegalArgumentException();
    }
    if (entityType != 6 &&
        entityType != 3 &&
        entityType != 4 &&
        entityType != 7 &&
        entityType != 2 &&
        entityType != 1) {
      throw new IllegalArgumentException();
    }
    this.m_entityType = entityType;
    this.m_handleEol = (entityType != 3 &&
                        entityType != 1);
    this.m_bStop = false;
    this.m_entityString = null;
    this.m_parseHandler = parseHandler;
    FiInputSource is = new FiInputSource(reader);
    is.setEncoding(encoding);
    this.m_streamSource = new FiCharacterStreamSource(is);
    // The buffer size is fixed by the first stream-based init: entity types 3 and 1 get 4096 slots
    // plus one, and later init calls reuse whatever size was chosen then.
    if (m_readerBuffer == null) {
      if (entityType == 3 ||
          entityType == 1) {
        INBUFFER_SIZE = INBUFFER_SIZE_ENTITY;
      }
      m_readerBuffer = new char[INBUFFER_SIZE + 1];
    }
    m_inBuffer = m_readerBuffer;
    commonInitialize();
  }

  /**
   * Works like the reader overload, except that the buffer is sized from the current INBUFFER_SIZE
   * without the entity-type adjustment.
   */
  public void init(InputStream stream, XmlDocParseEventHandler parseHandler,
                   short entityType, String encoding) {
    if (stream == null || parseHandler == null) {
      throw new IllegalArgumentException();
    }
    if (entityType != 6 &&
        entityType != 3 &&
        entityType != 4 &&
        entityType != 7 &&
        entityType != 2 &&
        entityType != 1) {
      throw new IllegalArgumentException();
    }
    this.m_entityType = entityType;
    this.m_handleEol = (entityType != 3 &&
                        entityType != 1);
    this.m_bStop = false;
    this.m_entityString = null;
    this.m_parseHandler = parseHandler;
    FiInputSource is = new FiInputSource(stream);
    is.setEncoding(encoding);
    this.m_streamSource = new FiCharacterStreamSource(is);
    if (m_readerBuffer == null) {
      m_readerBuffer = new char[INBUFFER_SIZE + 1];
    }
    m_inBuffer = m_readerBuffer;
    commonInitialize();
  }

  /**
   * Rejects null or empty text and accepts types 6, 4, 7, 2 and 10; line-break translation is
   * always on for this source.
   */
  public void init(String xml, XmlDocParseEventHandler parseHandler,
                   short entityType, String encoding) {
    if (xml == null || xml.length() == 0 || parseHandler == null) {
      throw new IllegalArgumentException();
    }
    if (entityType != 6 &&
        entityType != 4 &&
        entityType != 7 &&
        entityType != 2 &&
        entityType != 10) {
      throw new IllegalArgumentException();
    }
    this.m_entityType = entityType;
    this.m_handleEol = true;
    this.m_bStop = false;
    this.m_entityString = null;
    this.m_parseHandler = parseHandler;
    FiInputSource is = new FiInputSource(xml);
    is.setEncoding(encoding);
    this.m_streamSource = new FiCharacterStreamSource(is);
    if (m_readerBuffer == null) {
      m_readerBuffer = new char[INBUFFER_SIZE + 1];
    }
    m_inBuffer = m_readerBuffer;
    commonInitialize();
  }

  /**
   * Resets the position, location, DOCTYPE, layer and status state shared by every init overload;
   * Parse sets the line to 1 just before reading.
   */
  private void commonInitialize() {
    m_currElemName = null;
    this.m_bStop = false;
    this.m_prevColumn = 0;
    this.m_column = 0;
    this.m_line = 0;
    this.m_topColumnNumber = 1;
    this.m_topLineNumber = 1;
    this.m_tailColumnNumber = 1;
    this.m_tailLineNumber = 1;
    this.m_topIndex = 0;
    this.m_tailIndex = -1;
    this.m_bDoctypeDetected = false;
    this.m_rStack = null;
    this.m_finalStatus = true;
  }

  /**
   * Basic reader: advances m_index, refills from the reader when the buffer is used up, counts
   * lines and columns, and turns CR or CRLF into one LF when m_handleEol is set. It never pops a
   * pushed layer, so at the end of replacement text it returns EOF_CHAR.
   */
  private final int getc() throws IOException {
    char t;

    if (++m_index < m_validLength) {
      ;
    }
    else if (m_reader == null) {
      Flush();
      return EOF_CHAR;
    }
    else if (fill(0) == -1) {
      return EOF_CHAR;
    }

    t = m_inBuffer[m_index];
    ++m_column;

    // A CR always counts as a line break; the LF of a CRLF pair is skipped below so the pair
    // counts once.
    if (t == '\r') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;
      if (this.m_handleEol) {
        t = '\n';
        // If the CR was the last buffered char, the refill starts at slot 1 with an LF stored in
        // slot 0, so m_index can step back to 0 and the next read lands on slot 1.
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            return t;
          }
          m_inBuffer[0] = '\n';
          if (fill(1) == -1) {
            m_index = 0;
            return t;
          }
        }
        // Staying on a following LF consumes it with the CR, while stepping back makes the next
        // read return the char after the CR: CR LF gives one LF, and CR then 'a' gives LF followed
        // by 'a'.
        m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
      }
    }
    else if (t == '\n') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;
    }

    return t;
  }

  /**
   * DTD reader: like getc, but when a pushed layer ends it restores the outer input, fires
   * OnEndReferenceLiteral and reads on, recursing through as many finished layers as there are.
   * EOF_CHAR comes back only when no layer is left.
   */
  private final int getcPE() throws IOException, StopParseException {
    char t;

    if (++m_index < m_validLength) {
      ;
    }
    else if (m_reader == null) {
      if (popLayer() == null) {
        return EOF_CHAR;
      } 
      else if (m_bStop) {
        throw (new StopParseException(this));
      }

      m_parseHandler.OnEndReferenceLiteral();

      return getcPE();
    }
    else if (fill(0) == -1) {
      if (popLayer() == null) {
        return EOF_CHAR;
      } 
      else if (m_bStop) {
        throw (new StopParseException(this));
      }

      m_parseHandler.OnEndReferenceLiteral();

      return getcPE();
    }

    t = m_inBuffer[m_index];
    ++m_column;

    if (t == '\r') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;
      if (this.m_handleEol) {
        t = '\n';
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            return t;
          }
          m_inBuffer[0] = '\n';
          if (fill(1) == -1) {
            m_index = 0;
            return t;
          }
        }
        m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
      }
    }
    else if (t == '\n') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;
    }

    return t;
  }

  /**
   * Reader for DTD attribute default values; when an input without a reader runs out and a layer
   * is popped, the text gathered so far in m_accBuffer is reported before OnEndReferenceLiteral,
   * so each piece reaches the handler ahead of the marker closing its reference.
   */
  private final int getcDtdAttVal() throws IOException, StopParseException {
    char t;

    if (++m_index < m_validLength) {
      ;
    }
    else if (m_reader == null) {
      if (popLayer() == null) {
        return EOF_CHAR;
      }
      else if (m_bStop) {
        throw (new StopParseException(this));
      }

      if (m_bDtdAttValueFixed) {
        m_parseHandler.OnFindAttributeDefaultValueFixed
            (new String(m_accBuffer, 0, m_accValid));
      }
      else {
        m_parseHandler.OnFindAttributeDefaultValue
            (new String(m_accBuffer, 0, m_accValid));
      }
      m_accValid = 0;

      if (m_bStop) {
        throw (new StopParseException(this));
      }

      m_parseHandler.OnEndReferenceLiteral();

      return getcDtdAttVal();
    }
    else if (fill(0) == -1) {
      if (popLayer() == null) {
        return EOF_CHAR;
      } 
      else if (m_bStop) {
        throw (new StopParseException(this));
      }

      m_parseHandler.OnEndReferenceLiteral();

      return getcDtdAttVal();
    }

    t = m_inBuffer[m_index];
    ++m_column;

    if (t == '\r') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;
      if (this.m_handleEol) {
        t = '\n';
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            return t;
          }
          m_inBuffer[0] = '\n';
          if (fill(1) == -1) {
            m_index = 0;
            return t;
          }
        }
        m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
        m_tailIndex = -1;
      }
    }
    else if (t == '\n') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;
    }

    return t;
  }

  /**
   * Reads the first char of a text run and sets the text start to it; a line break is reported at
   * once as a one-char OnFindText and the start moves past it. At end of input the pending range
   * is cleared to top 0 and tail -1.
   */
  private final int getcAtTop() throws IOException, StopParseException {
    char t;

    if (++m_index < m_validLength) {
      ;
    }
    else if (m_reader == null || fill(0) == -1) {
      m_topIndex = 0;
      m_tailIndex = -1;

      return EOF_CHAR;
    }

    t = m_inBuffer[m_index];
    ++m_column;

    if (t == '\r') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;

      // The CR is overwritten in the buffer so the handler receives an LF for it.
      if (this.m_handleEol) {
        m_inBuffer[m_index] = '\n';
      }

      setTopLocation();
      setTailLocation();

      if (m_bStop) {
        throwStopParse('\r');
      }

      m_parseHandler.OnFindText(m_inBuffer, m_index, 1); // CR
      // The break has been reported, so the pending range is cleared before the lookahead for a
      // CRLF pair.
      m_tailIndex = -1;

      if (this.m_handleEol) {
        t = '\n';
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            return t;
          }
          m_inBuffer[0] = '\n';
          if (fill(1) == -1) {
            // The new buffer holds only the stored LF in slot 0, so text would start at slot 1.
            m_topIndex = 1;
            m_index = 0;
            return t;
          }
        }
        m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
        m_tailIndex = -1;
      }

      // The next text starts one char past the break.
      setTopLocation(1);
    }
    else if (t == '\n') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;

      setTopLocation();
      setTailLocation();

      if (m_bStop) {
        throwStopParse('\n');
      }

      m_parseHandler.OnFindText(m_inBuffer, m_index, 1); // LF
      m_tailIndex = -1;

      setTopLocation(1);
    }
    else {
      setTopLocation();
    }

    return t;
  }

  /**
   * Same as getcAtTop for attribute values, except that a CR or LF is written back as a space
   * before it is reported, so a line break inside a value reaches the handler as a space; the char
   * returned is still the line break.
   */
  private final int getcAtTopForAttValue()
      throws IOException, StopParseException {
    char t;

    if (++m_index < m_validLength) {
      ;
    }
    else if (m_reader == null || fill(0) == -1) {
      m_topIndex = 0;
      m_tailIndex = -1;

      return EOF_CHAR;
    }

    t = m_inBuffer[m_index];
    ++m_column;

    if (t == '\r') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;

      m_inBuffer[m_index] = '\u0020';  // CR -> SPACE

      setTopLocation();
      setTailLocation();

      if (m_bStop) {
        throwStopParse('\r');
      }

      m_parseHandler.OnFindText(m_inBuffer, m_index, 1); // CR
      m_tailIndex = -1;

      if (this.m_handleEol) {
        t = '\n';
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            return t;
          }
          m_inBuffer[0] = '\n';
          if (fill(1) == -1) {
            m_topIndex = 1;
            m_index = 0;
            return t;
          }
        }
        m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
        m_tailIndex = -1;
      }

      setTopLocation(1);
    }
    else if (t == '\n') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;

      setTopLocation();
      setTailLocation();

      if (m_bStop) {
        throwStopParse('\n');
      }

      m_inBuffer[m_index] = '\u0020';  // LF -> SPACE
      m_parseHandler.OnFindText(m_inBuffer, m_index, 1); // SPACE
      m_tailIndex = -1;

      setTopLocation(1);
    }
    else {
      setTopLocation();
    }

    return t;
  }

  /**
   * Reads the next char inside a text run begun by getcAtTop, extending the pending range. Before
   * a refill overwrites the buffer, the range is reported, and the text start then moves to slot 0
   * of the new data.
   */
  private final int getcInText() throws IOException, StopParseException {
    char t;

    if (++m_index < m_validLength) {
      ;
    }
    else if (m_reader == null) {
      Flush();

      return EOF_CHAR;
    }
    else {
      // Step back to the last valid char; a trailing CR or LF has already been reported on its
      // own, so only other text is flushed. With top 8100 and an 8192-char buffer used up, chars
      // 8100 to 8191, 92 in all, go out.
      --m_index;

      if (m_inBuffer[m_index] != '\n' && m_inBuffer[m_index] != '\r') {
        setTailLocation();

        if (m_tailIndex >= m_topIndex) {
          if (m_bStop) {
            throwStopParse('\0');
          }

          m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
        }
      }

      m_index = 0;
      // A refill with offset 0 sets m_index to 0, so the first new char is read below without
      // another increment.
      if (fill(0) == -1) {
        m_topIndex = 0;
        return EOF_CHAR;
      }

      setTopLocation();
    }

    t = m_inBuffer[m_index];
    ++m_column;

    if (t == '\r') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;

      if (this.m_handleEol) {
        m_inBuffer[m_index] = '\n';
      }

      setTailLocation();

      if (m_bStop) {
        throwStopParse('\r');
      }

      // The line break ends the text run: everything from the start up to and including the break
      // goes out in one call.
      m_parseHandler.OnFindText
          (this.m_inBuffer, this.m_topIndex,
           this.m_tailIndex + 1 - this.m_topIndex); // CR
      m_tailIndex = -1;

      if (this.m_handleEol) {
        t = '\n';
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            return t;
          }
          m_inBuffer[0] = '\n';
          if (fill(1) == -1) {
            m_topIndex = 1;
            m_index = 0;
            return t;
          }
        }
        m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
      }
      setTopLocation(1);
    }
    else if (t == '\n') {
      this.m_prevColumn = this.m_column;
      ++m_line;
      this.m_column = 0;

      setTailLocation();

      if (m_bStop) {
        throwStopParse('\n');
      }

      m_parseHandler.OnFindText
          (this.m_inBuffer, this.m_topIndex,
           this.m_tailIndex + 1 - this.m_topIndex); // LF
      m_tailIndex = -1;

      setTopLocation(1);
    }

    return t;
  }

  /**
   * Reads up to INBUFFER_SIZE - offset chars into slot offset onward, after setting m_index and
   * m_validLength to offset, and returns the number of chars after offset or -1 at end of input.
   * Pending text must be reported first, since the new data overwrites it.
   */
  private final int fill(int offset) throws IOException {

    Flush();

    int bytes = 0;
    // With attempts starting at 1 the read runs once; a zero-length read leaves attempts at 0, and
    // fill then returns -1 without closing the reader.
    int attempts = 1;
    int remaining = INBUFFER_SIZE - offset;
    m_index = offset;
    m_validLength = offset;

    do {
      bytes = m_reader.read(m_inBuffer, offset, remaining);
      // End of stream closes the reader and clears m_reader even if close throws, so later reads
      // find no reader and report end of input.
      if (bytes == -1) {
        try {
          m_reader.close();
        } finally {
          m_reader = null;
        }
        return -1;
      }
    } while (bytes == 0 && --attempts > 0);

    if (attempts == 0) {
      return -1;
    }

    m_validLength = m_validLength + bytes;

    // The XOR maps 0xD800 to 0xDBFF onto 0 to 0x3FF, so the shift yields 0 only for a high
    // surrogate: 0xD83D gives 0x3D and then 0, while 0xDC00 gives 0x400 and then 1. One more char
    // is then read so a pair is never split across refills.
    if ((m_inBuffer[m_validLength - 1] ^ 0xd800) >>> 10 == 0) {
      // surrogate pair

      do {
        bytes = m_reader.read(m_inBuffer, m_validLength, 1);
        if (bytes == -1) {
          String s = new FjParseException((short) 4419).
              getMessage();

          // A high surrogate as the last char of the stream is reported as a conversion failure.
          throw new CharConversionException(s);
        }
      } while (bytes == 0 && --attempts > 0);

      if (attempts == 0) {
        String s = new FjParseException((short) 4419).
            getMessage();

        throw new CharConversionException(s);
      }

      m_validLength = m_validLength + bytes;
    }

    // Any tail index referred to the old contents, so it is cleared.
    m_tailIndex = -1;
    return m_validLength - offset;
  }

  private final void Flush() {}

  /**
   * Appends one char, doubling capacity when full: at 16 chars the buffer grows to 32 and
   * ACCBUFFER_SIZE becomes 32.
   */
  private final void appendAcc(int ch) {
    if (this.m_accValid >= ACCBUFFER_SIZE) {
      char[] tmp = m_accBuffer;

      m_accBuffer = new char[tmp.length + ACCBUFFER_SIZE];
      System.arraycopy(tmp, 0, m_accBuffer, 0, tmp.length);
      ACCBUFFER_SIZE += tmp.length;
    }

    this.m_accBuffer[this.m_accValid++] = (char) ch;
  }

  /**
   * Same growth rule as appendAcc, applied to the entity-name buffer.
   */
  private final void appendEnt(int ch) {
    if (this.m_entValid >= ENTBUFFER_SIZE) {
      char[] tmp = m_entBuffer;

      m_entBuffer = new char[tmp.length + ENTBUFFER_SIZE];
      System.arraycopy(tmp, 0, m_entBuffer, 0, tmp.length);
      ENTBUFFER_SIZE += tmp.length;
    }

    this.m_entBuffer[this.m_entValid++] = (char) ch;
  }

  /**
   * Runs one parse of the source set by init: picks the grammar method from m_entityType, turns
   * every exception into a false final status, and closes the reader. Stop requests end quietly;
   * FjParseException and checked exceptions other than IOException go to OnError; runtime and I/O
   * exceptions are stored with setKeepException.
   */
  public final void Parse() throws Exception {
    if (this.m_streamSource != null) {
      m_reader = m_streamSource.getCharacterStream();
      if (m_reader == null) {
        throw new IllegalArgumentException();
      }
      // Index 1 with length 0 makes the first read call fill.
      this.m_validLength = 0;
      this.m_index = 1;
    }
    else {
      if (this.m_entityString == null) {
        throw new IllegalArgumentException();
      }
      this.m_validLength = this.m_entityString.length;
      // Index -1 makes the first read return the first array element.
      this.m_index = -1;
    }

    m_line = 1;
    m_column = 0;

    try {
      switch (this.m_entityType) {

      case 6:
        document();
        break;

      case 4:
        extParsedEnt();
        break;

      case 2:
        extSubset();
        break;

      case 3:
        intParsedEnt();
        break;

      case 7:
        extSubset();
        break;

      case 1:
        intPE();
        break;

      case 10:
        extLiteral();
        break;

      default:
        throw new IllegalArgumentException();
      }
    }
    catch (StopParseException ex) {
      m_finalStatus = false;
    }
    catch (FjParseException ex) {
      m_parseHandler.OnError(ex);
      m_finalStatus = false;
    }
    catch (RuntimeException ex) {
      m_finalStatus = false;
      m_parseHandler.setKeepException(ex);
    }
    catch (IOException ex) {
      m_finalStatus = false;
      m_parseHandler.setKeepException(ex);
    }
    catch (Exception ex) {
      m_parseHandler.OnError(ex);
      m_finalStatus = false;
    }
    finally {
      // The reader is closed whatever the outcome, and m_reader is cleared even if close throws.
      if (m_reader != null) {
        try {
          m_reader.close();
        } finally {
          m_reader = null;
        }
      }
    }

    // Only a document gets OnEndDocument; a stop request makes its status false even when parsing
    // finished normally.
    if (this.m_entityType == 6) {
      if (m_bStop) {
        m_finalStatus = false;
      }
      setTopLocation();
      setTailLocation();
      m_parseHandler.OnEndDocument(m_finalStatus);
    }
  }

  /**
   * prolog returns the first char of the root element name after reading everything before it; the
   * encoding is then fixed, the element parsed with its whole content, and the trailing misc
   * checked.
   */
  private final void document() throws Exception {
    int t = prolog();

    if (isNameStartChar(t)) {
      fixEncoding();
      element(t);
    }
    else {
      arbThrow((short) 5174, t);
    }

    EpilogMisc();
  }

  /**
   * External parsed entity: an optional text declaration, then content. A leading '<' is examined
   * for a '<?xml' target before fixEncoding, since a declared encoding has to reach the stream
   * source first.
   */
  private final void extParsedEnt() throws Exception {
    int t;

    m_topIndex = 0;
    t = getcAtTop();

    if (t == '<') {
      setTopLocation();
      setTailLocation();

      t = getc();
      if (t == '?') {
        t = getc();
        if (!isNameStartChar(t)) {
          arbThrow((short) 5182, t);
        }

        m_accValid = 0;

        do {
          appendAcc(t);
          t = getc();
        } while (isNameChar(t));

        String s = new String(m_accBuffer, 0, m_accValid);

        // Exactly xml starts a text declaration, other case variants of it are rejected, and any
        // other target is an ordinary processing instruction.
        if (s.equals("xml")) {
          TextDecl(t);
        }
        else {
          if (s.equalsIgnoreCase("xml")) {
            arbThrow((short) 5182, t);
          }

          fixEncoding();

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnStartProcessingInstruction();

          // The top column was set at the '<', so adding 2 moves it to the first char of the
          // target; the tail is the char before the one that ended the name.
          this.m_topColumnNumber += 2;
          setTailLocation(-1);

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindProcessingInstructionTarget(s);

          PI(t);
        }
      }
      else {
        fixEncoding();
        // Markup other than a PI at the start; after it, content() reads the rest with a new text
        // start.
        extGEFirstMarkUp(t);
      }

      content();
    }
    else {
      fixEncoding();
      content(t);
    }
  }

  /**
   * Internal general entity text, read either as content or, when m_bParseAttribute is set, as
   * attribute-value text with tabs and line breaks turned into spaces.
   */
  private final void intParsedEnt() throws Exception {
    if (!this.m_bParseAttribute) {
      content();
    }
    else {
      intParsedEntForAttValue();
    }
  }

  /**
   * Parameter-entity text may hold only declarations, PIs, whitespace and parameter-entity
   * references, running right up to end of input.
   */
  private final void intPE() throws Exception {
    int t;

    t = extSubsetDecl();
    if (t != EOF_CHAR) {
      arbThrow((short) 5379, t);
    }
  }

  /**
   * External DTD subset for types 2 and 7: the first token decides whether a text declaration is
   * present, then extSubsetDecl reads the rest, which must end exactly at end of input. OnStartDTD
   * and OnEndDTD bracket the output.
   */
  private final void extSubset() throws Exception {
    int t;

    if (m_bStop) {
      throw (new StopParseException(this));
    }

    m_parseHandler.OnStartDTD();

    t = getcPE();

    // A leading '<' may open a text declaration, a PI or a markup declaration; the encoding is
    // fixed once the first case is ruled out.
    if (t == '<') {
      setTopLocation();
      setTailLocation();
      t = getcPE();

      if (t == '?') {
        t = getcPE();
        if (!isNameStartChar(t)) {
          arbThrow((short) 5182, t);
        }

        m_accValid = 0;
        do {
          appendAcc(t);
          t = getcPE();
        } while (isNameChar(t));

        String s = new String(m_accBuffer, 0, m_accValid);

        if (s.equals("xml")) {
          TextDecl(t);
        }
        else {
          if (s.equalsIgnoreCase("xml")) {
            arbThrow((short) 5182, t);
          }

          fixEncoding();

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnStartProcessingInstruction();

          this.m_topColumnNumber += 2;
          setTailLocation(-1);

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindProcessingInstructionTarget(s);

          PI(t);
        }
      }
      else if (t == '!') {
        fixEncoding();
        MarkUpDecl();
      }
      else {
        arbThrow((short) 5380, t);
      }
    }
    else if (t == '%') {
      // A parameter-entity reference as the first token pushes its replacement text, which the
      // following getcPE calls read.
      fixEncoding();
      t = getcPE();

      if (isNameStartChar(t)) {
        PEReference(t);
      }
      else {
        arbThrow((short) 5454, t);
      }
    }
    else if (isSpace(t)) {
      // A leading whitespace char is consumed here; the declarations after it are read by
      // extSubsetDecl.
      fixEncoding();
    }
    else if (t == EOF_CHAR) {
      // An empty subset still reports both a start and an end.
      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnEndDTD();

      return;
    }
    else {
      arbThrow((short) 5379, t);
    }

    t = extSubsetDecl();
    if (t != EOF_CHAR) {
      arbThrow((short) 5379, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndDTD();
  }

  /**
   * Handles the char after the leading '<' of an external entity when it is not a PI: '!' then '-'
   * starts a comment, '!' then '[' a CDATA section, and a name start an element.
   */
  private final void extGEFirstMarkUp(int ch) throws Exception {
    if (ch == '!') {
      ch = getc();
      if (ch == '-') {
        Comment();
      }
      else if (ch == '[') {
        CDSect();
      }
      else {
        arbThrow((short) 5175, ch);
      }
    }
    else if (ch == '/') {
      // A '/' here would start an end tag with no open element.
      arbThrow((short) 5158, ch);
    }
    else if (isNameStartChar(ch)) {
      element(ch);
    }
    else {
      arbThrow((short) 5175, ch);
    }
  }

  /**
   * Type 10 reads the source as plain text, except that a leading '<?xml' text declaration is
   * parsed. The chars examined while looking for it are kept in m_accBuffer and reported as text
   * if no declaration is found, so '<?foo bar' yields the text '<?foo ' followed by the rest.
   */
  private final void extLiteral() throws Exception {
    int ch;

    m_topIndex = 0;
    m_accValid = 0;
    ch = getcAtTop();
    if (ch == '<') {
      // setTopLocation empties m_accBuffer, so it must come before the first append.
      setTopLocation();
      appendAcc(ch);
      ch = getc();
      if (ch == '?') {
        appendAcc(ch);
        ch = getc();
        if (isNameStartChar(ch)) {
          do {
            appendAcc(ch);
            ch = getc();
          } while (isNameChar(ch));

          String s = new String(m_accBuffer, 0, m_accValid);
          if (s.equals("<?xml")) {
            TextDecl(ch);
            // The char after the declaration's closing '>' starts the text.
            m_accValid = 0;
            ch = getc();
          }
          else {
            fixEncoding();
          }
        }
        else {
          arbThrow((short) 5182, ch);
        }
      }
      else {
        fixEncoding();
      }
    }
    else {
      fixEncoding();
    }

    // The char that ended the check belongs to the text; EOF_CHAR is left out.
    if (ch != EOF_CHAR) {
      appendAcc(ch);
    }
    if (m_bStop) {
      throwStopParse(ch);
    }

    if (this.m_accValid > 0) {
      setTailLocation();
      m_parseHandler.OnFindText(m_accBuffer, 0, this.m_accValid);
      m_accValid = 0;
    }

    // The rest of the input goes through getcAtTop and getcInText, which report text at line
    // breaks and at refills.
    ch = getcAtTop();
    while (ch != EOF_CHAR) {
      ch = getcInText();
    }
  }

  /**
   * Reads everything before the root element and returns the first char of its name. An XML
   * declaration is accepted only as the very first markup; after that, comments, PIs and one
   * DOCTYPE may appear between whitespace, which is reported as text. A '>' from PrologMarkUpOpen
   * means a whole markup item was consumed; any other value is the start of the root name.
   */
  private final int prolog() throws Exception {
    int t;

    m_parseHandler.OnStartDocument();

    t = getcAtTop();
    if (t == '<') {
      setTailLocation();
      setTailLocation();
      t = getc();
      if (t == '?') {
        t = getc();
        if (!isNameStartChar(t)) {
          return arbThrow((short) 5182, t);
        }

        m_accValid = 0;

        do {
          appendAcc(t);
          t = getc();
        } while (isNameChar(t));

        String s = new String(m_accBuffer, 0, m_accValid);
        // A later '<?xml' arrives through PrologMarkUpOpen and PITarget, which rejects that
        // target.
        if (s.equals("xml")) {
          XmlDecl(t);
        }
        else {
          if (s.equalsIgnoreCase("xml")) {
            return arbThrow((short) 5182, t);
          }

          fixEncoding();

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnStartProcessingInstruction();

          this.m_topColumnNumber += 2;
          setTailLocation(-1);

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindProcessingInstructionTarget(s);

          PI(t);
        }
      }
      else {
        fixEncoding();
        t = PrologMarkUpOpen(t);
        if (t != '>') {
          return t;
        }
      }
      t = getcAtTop();
    }
    else if (isSpace(t)) {
      fixEncoding();
      do {
        t = getcInText();
      } while (isSpace(t));

      setTailLocation(-1);

      if (m_tailIndex >= m_topIndex) {
        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnFindText
            (m_inBuffer, m_topIndex, m_tailIndex + 1 - m_topIndex);

        setTopLocation();
      }
    }
    else {
      return arbThrow((short) 5156, t);
    }

    // Loop invariant: t is the next unread char, and the range from m_topIndex holds whitespace
    // not yet reported.
    while (true) {
      if (isSpace(t)) {
        t = getcInText();
      }
      else {
        setTailLocation(-1);

        if (m_tailIndex >= m_topIndex) {
          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindText
              (m_inBuffer, m_topIndex, m_tailIndex + 1 - m_topIndex);

          setTopLocation();
        }

        if (t == '<') {
          setTopLocation();
          setTailLocation();
          t = getc();
          t = PrologMarkUpOpen(t);
          if (t != '>') {
            return t;
          }

          t = getcAtTop();
        }
        else {
          return arbThrow((short) 5156, t);
        }
      }
    }
  }

  /**
   * Dispatches on the char after '<' in the prolog, returning '>' once a PI, comment or DOCTYPE
   * has been read in full, or the char itself when it starts a name, so the caller can tell markup
   * from the root element. 'D' is put into m_accBuffer first so doctypedecl can match the whole
   * keyword.
   */
  private final int PrologMarkUpOpen(int t) throws Exception {
    if (t == '?') {
      return PITarget();
    }
    else if (t == '!') {
      t = getc();
      if (t == '-') {
        return Comment();
      }
      else if (t == 'D') {
        m_accValid = 0;
        appendAcc('D');
        return doctypedecl();
      }
      else {
        return arbThrow((short) 5175, t);
      }
    }
    else if (t == '/') {
      return arbThrow((short) 5158, t);
    }
    else if (isNameStartChar(t)) {
      return t;
    }
    else {
      return arbThrow((short) 5175, t);
    }
  }

  /**
   * Parses the rest of an XML declaration after its target: whitespace, a required version, an
   * optional encoding, an optional standalone and then '?>'. The encoding takes effect through
   * setEncoding inside EncodingDecl, and fixEncoding runs only after the closing '>'.
   */
  private final int XmlDecl(int t) throws Exception {
    if (!isSpace(t)) {
      return arbThrow((short) 5183, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartXmlDecl();

    do {
      t = getc();
    } while (isSpace(t));

    if (t != 'v') {
      return arbThrow((short) 5159, t);
    }

    setTopLocation();

    m_accValid = 0;
    // VersionInfo reads the rest of the keyword into m_accBuffer and compares the whole word, so
    // the 'v' already consumed is put back first.
    appendAcc('v');

    VersionInfo();
    // VersionInfo returns on the closing quote, so the char after the value is read here.
    t = getc();

    if (isSpace(t)) {
      boolean spaceBeforeStandalone = true;

      do {
        t = getc();
      } while (isSpace(t));

      if (t == 'e') {
        setTopLocation();

        m_accValid = 0;
        appendAcc('e');

        EncodingDecl();

        t = getc();

        // standalone must be preceded by white space
        spaceBeforeStandalone = isSpace(t);
        // Without whitespace after the encoding value, standalone is not recognised, and the check
        // for '?' below fails instead.
        while (isSpace(t)) {
          t = getc();
        }
      }

      // spaceBeforeStandalone stays true when no encoding was given, because the whitespace before
      // the keyword has already been consumed.
      if (spaceBeforeStandalone && t == 's') {
        setTopLocation();

        m_accValid = 0;
        appendAcc('s');

        t = SDDecl();

        do {
          t = getc();
        } while (isSpace(t));
      }
    }

    if (t != '?') {
      return arbThrow((short) 5181, t);
    }

    t = getc();
    if (t != '>') {
      return arbThrow((short) 5180, t);
    }

    fixEncoding();

    setTopLocation();
    setTailLocation();

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndXmlDecl();

    return t;
  }

  /**
   * Text declaration of an external entity or subset: version is optional, encoding is required,
   * and '?>' must close it; fixEncoding runs after the '>'. The final arbThrow is reached only
   * when that closing pair is missing.
   */
  private final void TextDecl(int t) throws Exception {
    if (!isSpace(t)) {
      arbThrow((short) 5145, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartTextDeclaration();

    do {
      t = getc();
    } while (isSpace(t));

    if (t == 'v') {
      setTopLocation();

      m_accValid = 0;
      appendAcc('v');

      t = VersionInfo();

      t = getc();
      // A version must be followed by whitespace before the encoding.
      if (!isSpace(t)) {
        arbThrow((short) 5188, t);
      }
      do {
        t = getc();
      } while (isSpace(t));
    }

    if (t == 'e') {
      setTopLocation();

      m_accValid = 0;
      appendAcc('e');

      t = EncodingDecl();

      do {
        t = getc();
      } while (isSpace(t));
    }
    else {
      arbThrow((short) 5188, t);
    }

    if (t == '?') {
      t = getc();
      if (t == '>') {
        fixEncoding();

        setTopLocation();
        setTailLocation();

        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnEndTextDeclaration();

        return;
      }
    }
    arbThrow((short) 5189, t);
  }

  /**
   * Completes the keyword from lowercase letters, checks it is version, then reads '=' and a
   * quoted value of version chars. The value goes to OnFindVersion and the closing quote is
   * returned.
   */
  private final int VersionInfo() throws Exception {
    int t;

    t = getc();
    while (isAsciiLowerCase(t)) {
      appendAcc(t);
      t = getc();
    }

    String s = new String(m_accBuffer, 0, m_accValid);

    if (!s.equals("version")) {
      return arbThrow((short) 5194, t);
    }

    while (isSpace(t)) {
      t = getc();
    }

    if (t != '=') {
      return arbThrow((short) 5176, t);
    }

    do {
      t = getc();
    } while (isSpace(t));

    if (t != '"' && t != '\'') {
      return arbThrow((short) 5177, t);
    }

    // The opening quote must also close the value, so a double quote paired with a single one
    // fails.
    char q = (char) t;

    m_accValid = 0;
    t = getc();
    while (FiXmlCType.isVersionNumChar(t)) {
      appendAcc(t);
      t = getc();
    }

    if (t != q) {
      return arbThrow((short) 5177, t);
    }

    if (m_accValid == 0) {
      return arbThrow((short) 5178, t);
    }

    setTailLocation();

    s = new String(m_accBuffer, 0, m_accValid);

    if (m_bStop) {
      throwStopParse(t);
    }

    this.m_parseHandler.OnFindVersion(s);

    return t;
  }

  /**
   * Same scheme as VersionInfo for the encoding keyword; the value goes to OnFindEncoding and then
   * to setEncoding, whose FjParseException is reported through OnError without ending the parse.
   */
  private final int EncodingDecl() throws Exception {
    int t;

    t = getc();
    while (isAsciiLowerCase(t)) {
      appendAcc(t);
      t = getc();
    }

    String s = new String(m_accBuffer, 0, m_accValid);
    if (!s.equals("encoding")) {
      return arbThrow((short) 5145, t);
    }

    while (isSpace(t)) {
      t = getc();
    }

    if (t != '=') {
      return arbThrow((short) 5143, t);
    }

    do {
      t = getc();
    } while (isSpace(t));

    if (t != '"' && t != '\'') {
      return arbThrow((short) 5144, t);
    }

    char q = (char) t;

    m_accValid = 0;
    t = getc();
    while (FiXmlCType.isEncNameChar(t)) {
      appendAcc(t);
      t = getc();
    }

    // These two failures are thrown as UnsupportedEncodingException, an IOException, so Parse
    // hands them to setKeepException instead of OnError.
    if (t != q) {
      throw (new java.io.UnsupportedEncodingException
             (FjXmlMessage.getMessage((short) 5141, null)));
    }
    if (m_accValid == 0) {
      throw (new java.io.UnsupportedEncodingException
             (FjXmlMessage.getMessage((short) 5142, null)));
    }

    setTailLocation();

    s = new String(m_accBuffer, 0, m_accValid);

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindEncoding(s);

    try {
      setEncoding(s);
    }
    catch (FjParseException e) {
      m_parseHandler.OnError(e);
    }

    return t;
  }

  /**
   * Parses standalone with a lowercase value that must be yes or no and reports it with
   * OnFindStandalone.
   */
  private final int SDDecl() throws Exception {
    int t;

    t = getc();
    while (isAsciiLowerCase(t)) {
      appendAcc(t);
      t = getc();
    }

    String s = new String(m_accBuffer, 0, m_accValid);
    if (!s.equals("standalone")) {
      return arbThrow((short) 5166, t);
    }

    while (isSpace(t)) {
      t = getc();
    }

    if (t != '=') {
      return arbThrow((short) 5165, t);
    }

    do {
      t = getc();
    } while (isSpace(t));

    if (t != '"' && t != '\'') {
      return arbThrow((short) 5167, t);
    }

    char q = (char) t;

    m_accValid = 0;
    t = getc();
    while (isAsciiLowerCase(t)) {
      appendAcc(t);
      t = getc();
    }

    if (t != q) {
      return arbThrow((short) 5168, t);
    }
    if (m_accValid == 0) {
      return arbThrow((short) 5169, t);
    }

    s = new String(m_accBuffer, 0, m_accValid);

    if (!(s.equals("yes") || s.equals("no"))) {
      return arbThrow((short) 5167, t);
    }

    setTailLocation();

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindStandalone(s);

    return t;
  }

  /**
   * Reads a PI target after '<?' and rejects every case variant of xml; the exact lowercase name
   * gives a different error for documents, type 6, than for the other types. PI then reads the
   * body.
   */
  private final int PITarget() throws Exception {
    int t;

    t = getc();
    if (!isNameStartChar(t)) {
      return arbThrow((short) 5182, t);
    }

    m_accValid = 0;
    do {
      appendAcc(t);
      t = getc();
    } while (isNameChar(t));

    String s = new String(m_accBuffer, 0, m_accValid);

    if (s.equalsIgnoreCase("xml")) {
      if (s.equals("xml")) {
        if (this.m_entityType == 6) {
          return arbThrow((short) 5190, t);
        }
        return arbThrow((short) 5191, t);
      }
      return arbThrow((short) 5182, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartProcessingInstruction();

    this.m_topColumnNumber += 2;
    setTailLocation(-1);

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindProcessingInstructionTarget(s);

    return PI(t);
  }

  /**
   * Reads the PI body after the target: either '?>' at once, or whitespace and then chars until
   * '?>'. A '?' not followed by '>' is kept and the char after it reread, so 'a?b?>' gives a?b and
   * '??>' gives ?. Returns the closing '>'.
   */
  private final int PI(int t) throws Exception {
    m_accValid = 0;

    if (t == '?') {
      setTopLocation();
      t = getc();
      if (t != '>') {
        return arbThrow((short) 5160, t);
      }
    }
    else if (isSpace(t)) {
      do {
        t = getc();
      } while (isSpace(t));

      setTopLocation();

      m_accValid = 0;
      while (true) {
        if (t == '?') {
          t = getc();
          if (t == '>') {
            break;
          }
          appendAcc('?');
        }
        else if (isChar(t)) {
          appendAcc(t);
          t = getc();
        }
        else {
          return arbThrow((short) 5161, t);
        }
      }
    }
    else {
      return arbThrow((short) 5182, t);
    }

    // An offset of -2 puts the tail on the char before the closing '?>'.
    setTailLocation(-2);

    String s = new String(m_accBuffer, 0, m_accValid);

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindProcessingInstructionContent(s);

    setTopLocation();
    setTailLocation();

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndProcessingInstruction();

    return t;
  }

  /**
   * Reads a comment after '<!-'; two dashes must be followed by '>', so a double dash cannot occur
   * inside. Chars come through getcPE so comments inside DTD parameter entities work, while the
   * main loop reads inline.
   */
  private final int Comment() throws Exception {
    int t;

    t = getcPE();
    if (t != '-') {
      return arbThrow((short) 5135, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartComment();

    t = getcPE();
    setTopLocation();

    m_accValid = 0;

    while (true) {
      if (t == '-') {
        t = getcPE();
        if (t == '-') {
          t = getcPE();
          if (t != '>') {
            return arbThrow((short) 5134, t);
          }

          // An offset of -3 ends the comment text before the closing dashes and '>'.
          setTailLocation(-3);

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindComment(this.m_accBuffer, 0, this.m_accValid);

          setTopLocation();
          setTailLocation();

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnEndComment();

          return t;
        }
        // A lone '-' is kept, and the char after it is checked on the next pass.
        appendAcc('-');
      }

      if (!isChar(t)) {
        return arbThrow((short) 5133, t);
      }

      appendAcc(t);

      // next character read inline; the end of an entity layer ends the comment scan
      if (++m_index >= m_validLength) {
        if (m_reader == null) {
          if (popLayer() == null) {
            t = EOF_CHAR;
            // continue re-enters the loop with EOF_CHAR, so the character checks at its top decide
            // the outcome.
            continue;
          }
          else if (m_bStop) {
            throw (new StopParseException(this));
          }
          m_parseHandler.OnEndReferenceLiteral();
          return getcPE();
        }
        else if (fill(0) == -1) {
          if (popLayer() == null) {
            t = EOF_CHAR;
            continue;
          }
          else if (m_bStop) {
            throw (new StopParseException(this));
          }
          m_parseHandler.OnEndReferenceLiteral();
          return getcPE();
        }
      }

      t = m_inBuffer[m_index];
      ++m_column;

      if (t == '\r') {
        this.m_prevColumn = this.m_column;
        ++m_line;
        this.m_column = 0;
        if (this.m_handleEol) {
          t = '\n';
          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              continue;
            }
            m_inBuffer[0] = '\n';
            if (fill(1) == -1) {
              m_index = 0;
              continue;
            }
          }
          // CR LF collapses into the LF exactly as in getc.
          m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
        }
      }
      else if (t == '\n') {
        this.m_prevColumn = this.m_column;
        ++m_line;
        this.m_column = 0;
      }
    }
  }

  /**
   * Completes DOCTYPE from uppercase letters after the 'D' placed by PrologMarkUpOpen, then reads
   * the root name, an optional external ID and an optional internal subset in brackets, and
   * requires '>'. Only the first DOCTYPE of a document is accepted.
   */
  private final int doctypedecl() throws Exception {
    int t;

    t = getc();
    while (isAsciiUpperCase(t)) {
      appendAcc(t);
      t = getc();
    }

    String s = new String(m_accBuffer, 0, m_accValid);
    if (!s.equals("DOCTYPE")) {
      return arbThrow((short) 5138, t);
    }

    if (m_bDoctypeDetected) {
      return arbThrow((short) 5139, t);
    }
    m_bDoctypeDetected = true;

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartDOCTYPE();

    if (!isSpace(t)) {
      return arbThrow((short) 5137, t);
    }

    do {
      t = getc();
    } while (isSpace(t));

    if (!isNameStartChar(t)) {
      return arbThrow((short) 5164, t);
    }

    setTopLocation();

    m_accValid = 0;
    do {
      appendAcc(t);
      t = getc();
    } while (isNameChar(t));

    // An offset of -1 ends the name before the char that stopped it.
    setTailLocation(-1);

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindRootElementDecl
        (new String(m_accBuffer, 0, m_accValid));

    m_accValid = 0;

    if (isSpace(t)) {
      do {
        t = getc();
      } while (isSpace(t));
    }

    // Returns t unchanged when neither SYSTEM nor PUBLIC follows.
    t = DoctypeExternalId(t);

    if (t == '[') {
      // InternalDtd consumes up to and including ']'; spaces before '>' are skipped here.
      InternalDtd();
      do {
        t = getc();
      } while (isSpace(t));
    }

    if (t != '>') {
      return arbThrow((short) 5137, t);
    }

    setTopLocation();
    setTailLocation();

    if (m_bStop) {
      throwStopParse(t);
    }
    m_parseHandler.OnEndDOCTYPE();

    return t;
  }

  /**
   * Parses SYSTEM or PUBLIC with their literals inside the DOCTYPE, reports the system literal and
   * normalized public ID together in OnFindExternalDTD, and returns the next non-space char.
   * PUBLIC needs a public literal and whitespace, then the system literal both forms share.
   */
  private final int DoctypeExternalId(int t) throws Exception {
    String s, publicID = null;
    char q;

    setTopLocation();

    if (t == 'S') {
      m_accValid = 0;
      do {
        appendAcc(t);
        t = getc();
      } while (isNameChar(t));

      s = new String(m_accBuffer, 0, m_accValid);
      if (!s.equals("SYSTEM") || !isSpace(t)) {
        return arbThrow((short) 5419, t);
      }
    }
    else if (t == 'P') {
      m_accValid = 0;
      do {
        appendAcc(t);
        t = getc();
      } while (isNameChar(t));

      s = new String(m_accBuffer, 0, m_accValid);
      if (!s.equals("PUBLIC") || !isSpace(t)) {
        return arbThrow((short) 5420, t);
      }

      do {
        t = getc();
      } while (isSpace(t));

      if (t != '"' && t != '\'') {
        return arbThrow((short) 5422, t);
      }

      q = (char) t;

      m_accValid = 0;
      t = getc();
      while (t != q && isPubidChar(t)) {
        appendAcc(t);
        t = getc();
      }
      if (t != q) {
        return arbThrow((short) 5423, t);
      }

      // Public ID chars are limited by isPubidChar, and the literal is normalized by
      // FiXmlUtility.normalizeAsPubid before it is reported.
      publicID = FiXmlUtility.normalizeAsPubid(new String(m_accBuffer, 0,
          m_accValid));

      t = getc();
      if (!isSpace(t)) {
        return arbThrow((short) 5152, t);
      }
    }
    else {
      return t;
    }

    while (isSpace(t)) {
      t = getc();
    }

    if (t != '"' && t != '\'') {
      return arbThrow((short) 5417, t);
    }

    q = (char) t;

    t = getc();
    m_accValid = 0;
    while (t != q && isChar(t)) {
      appendAcc(t);
      t = getc();
    }
    if (t != q) {
      return arbThrow((short) 5418, t);
    }

    setTailLocation();

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindExternalDTD
        (new String(m_accBuffer, 0, m_accValid), publicID);

    t = getc();
    while (isSpace(t)) {
      t = getc();
    }

    return t;
  }

  /**
   * Reads a parameter-entity name up to ';' and asks the handler for its replacement text. Null or
   * empty text closes the reference at once; otherwise the text is pushed as a new input layer,
   * and getcPE fires OnEndReferenceLiteral once that layer is used up. Returns the ';'.
   */
  private final int PEReference(int t) throws Exception {

    m_entValid = 0;

    do {
      appendEnt(t);
      t = getcPE();
    } while (isNameChar(t));

    if (t != ';') {
      return arbThrow((short) 5455, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartReferenceLiteral();

    if (m_bStop) {
      throwStopParse(t);
    }

    String s = m_parseHandler.
        OnFindParamEntityReference(new String(m_entBuffer, 0, m_entValid));

    // Null or empty text pairs the start event with an immediate end.
    if (s == null || s.length() == 0) {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnEndReferenceLiteral();
    }
    else {
      // The pushed layer is read by the following getcPE calls.
      ParseEntityReference(s);
    }

    return t;
  }

  /**
   * Skips whitespace and parameter-entity references in any order, expanding each reference so its
   * text is read next, and returns the first other char. A '%' must be followed by a name start.
   */
  private final int skipPeSpc(int t) throws Exception {
    while (t == '%' || isSpace(t)) {
      if (t == '%') {
        t = getcPE();
        if (isNameStartChar(t)) {
          PEReference(t);
        }
        else {
          arbThrow((short) 5454, t);
        }
      }
      t = getcPE();
    }

    return t;
  }

  /**
   * As skipPeSpc, but the first char must be whitespace or '%', otherwise fjError is raised.
   */
  private final int skipPeMustSpc(int t, short fjError) throws Exception {
    if (!isSpace(t) && t != '%') {
      arbThrow(fjError, t);
    }

    return skipPeSpc(t);
  }

  /**
   * Internal subset after '[': declarations and PIs separated by whitespace and parameter-entity
   * references, up to a ']', which is returned; OnStartDTD and OnEndDTD bracket it.
   */
  private final int InternalDtd() throws Exception {
    int t;

    setTopLocation();
    setTailLocation();

    if (m_bStop) {
      throw (new StopParseException(this));
    }

    m_parseHandler.OnFindInternalDTD();

    t = getc();

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartDTD();

    t = skipPeSpc(t);

    // Each pass handles one markup declaration or PI; t is then the char after it and any
    // separators.
    while (t == '<') {
      setTopLocation();
      setTailLocation();
      t = getcPE();
      if (t == '!') {
        MarkUpDecl();
      }
      else if (t == '?') {
        PITarget();
      }
      else {
        return arbThrow((short) 5380, t);
      }
      // MarkUpDecl and PITarget stop on the closing '>', so the next char is read before skipping
      // separators.
      t = getcPE();
      t = skipPeSpc(t);
    }

    if (t == ']') {
      setTopLocation();
      setTailLocation();

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnEndDTD();

      return t;
    }

    return arbThrow((short) 5379, t);
  }

  /**
   * Dispatches after '<!': '-' goes to Comment, '[' to conditionalSect, and otherwise a keyword is
   * read and the char after it passed to the matching declaration parser.
   */
  private final void MarkUpDecl() throws Exception {
    int t;

    t = getcPE();
    if (isNameStartChar(t)) {
      m_accValid = 0;
    }
    else if (t == '-') {
      Comment();
      return;
    }
    else if (t == '[') {
      conditionalSect();
      return;
    }
    else {
      arbThrow((short) 5384, t);
    }

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    String s = new String(m_accBuffer, 0, m_accValid);

    if (s.equals("ELEMENT")) {
      elementdecl(t);
    }
    else if (s.equals("ATTLIST")) {
      AttlistDecl(t);
    }
    else if (s.equals("ENTITY")) {
      EntityDecl(t);
    }
    else if (s.equals("NOTATION")) {
      NotationDecl(t);
    }
    else {
      arbThrow((short) 5384, t);
    }
  }

  /**
   * Conditional section after '<![': keyword INCLUDE or IGNORE, possibly after whitespace or
   * parameter-entity references, reported as 2 or 1. INCLUDE contents are parsed as declarations;
   * IGNORE contents are collected as raw text and reported in one OnFindConditionalContent call.
   */
  private final void conditionalSect() throws Exception {
    int t;

    if (m_bStop) {
      throw (new StopParseException(this));
    }

    m_parseHandler.OnStartConditionalSection();

    m_accValid = 0;
    t = skipPeSpc(getcPE());
    while (isNameChar(t)) {
      appendAcc(t);
      t = getcPE();
    }

    String s = new String(m_accBuffer, 0, m_accValid);
    m_accValid = 0;

    if (m_bStop) {
      throwStopParse(t);
    }

    if (s.equals("INCLUDE")) {
      m_parseHandler.OnFindConditionalKeyword((short) 2);
      t = includeSect(t);
    }
    else if (s.equals("IGNORE")) {
      m_parseHandler.OnFindConditionalKeyword((short) 1);
      t = ignoreSect(t);
      s = new String(m_accBuffer, 0, m_accValid);
      m_accValid = 0;

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnFindConditionalContent(s);
    }
    else {
      arbThrow((short) 5386, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndConditionalSection();
  }

  /**
   * Requires '[' and then declarations via extSubsetDecl, which stops at the first ']' it cannot
   * parse; that ']' must begin ']]>'.
   */
  private final int includeSect(int t) throws Exception {
    t = skipPeSpc(t);
    if (t != '[') {
      return arbThrow((short) 5387, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindConditionalContentStart();

    t = extSubsetDecl();

    if (t == ']') {
      t = getcPE();
      if (t == ']') {
        t = getcPE();
        if (t == '>') {
          return t;
        }
      }
    }

    return arbThrow((short) 5392, t);
  }

  /**
   * Requires '[' and returns the '>' that ignoreSectContents finds, leaving the ignored text in
   * m_accBuffer.
   */
  private final int ignoreSect(int t) throws Exception {
    t = skipPeSpc(t);
    if (t == '[') {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnFindConditionalContentStart();

      m_accValid = 0;

      return ignoreSectContents();
    }
    else {
      return arbThrow((short) 5389, t);
    }
  }

  /**
   * Copies ignored text into m_accBuffer until the ']]>' closing this level, recursing for each
   * nested '<![' and appending the inner ']]>' again so the nesting stays balanced. Extra brackets
   * before the end are kept: 'a]]]>' gives a].
   */
  private final int ignoreSectContents() throws Exception {

    int t = getcPE();

    while (true) {
      if (t == ']') {
        t = getcPE();
        if (t == ']') {
          t = getcPE();
          while (t == ']') {
            appendAcc(']');
            t = getcPE();
          }
          if (t == '>') {
            return t;
          }
          // Two brackets not followed by '>' are both kept, one here and one below, and the char
          // after them is handled on the next pass.
          appendAcc(']');
        }
        appendAcc(']');
      }
      else if (t == '<') {
        appendAcc('<');
        t = getcPE();
        if (t == '!') {
          appendAcc('!');
          t = getcPE();
          if (t == '[') {
            appendAcc('[');
            ignoreSectContents();
            appendAcc(']');
            appendAcc(']');
            appendAcc('>');
            t = getcPE();
          }
        }
      }
      else if (isChar(t)) {
        appendAcc(t);
        t = getcPE();
      }
      else {
        return arbThrow((short) 5456, t);
      }
    }
  }

  /**
   * Reads markup declarations and PIs with whitespace and parameter-entity references between
   * them, and returns the first char that is none of these: EOF_CHAR at the end of a subset or ']'
   * at the end of an INCLUDE section.
   */
  private final int extSubsetDecl() throws Exception {
    int t;

    t = getcPE();

    while (true) {
      t = skipPeSpc(t);

      if (t != '<') {
        return t;
      }

      setTopLocation();
      setTailLocation();
      t = getcPE();

      if (t == '!') {
        MarkUpDecl();
      }
      else if (t == '?') {
        PITarget();
      }
      else {
        return arbThrow((short) 5380, t);
      }

      t = getcPE();
    }
  }

  /**
   * Replacement text is read by switching the input to it, not by a nested parse.
   */
  private final void ParseEntityReference(String s) {
    pushLayer(s);
  }

  /**
   * Element declaration: reports the name, then either a group opened by '(' (mixed content when
   * '#' follows, children otherwise) or the keyword ANY or EMPTY, and requires '>'.
   */
  private final void elementdecl(int t) throws Exception {
    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartElementDeclaration();

    t = skipPeMustSpc(t, (short) 5393);

    if (!isNameStartChar(t)) {
      arbThrow((short) 5394, t);
    }

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindElementName(new String(m_accBuffer, 0, m_accValid));

    t = skipPeMustSpc(t, (short) 5395);

    if (t == '(') {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnStartGroup();

      t = skipPeSpc(getcPE());
      if (t == '#') {
        t = Mixed();
      }
      else {
        t = ContentPart(t);
      }
    }
    else if (isNameStartChar(t)) {
      t = AnyOrEmpty(t);
    }
    else {
      arbThrow((short) 5396, t);
    }

    t = skipPeSpc(t);

    if (t == '>') {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnEndElementDeclaration();
    }
    else {
      arbThrow((short) 5397, t);
    }
  }

  /**
   * Parses a children group after its '(' recursively, reporting names, nested groups, occurrence
   * marks and separators. One group must use a single separator kind, '|' or ',', reported as 1 or
   * 2, so '(a|b,c)' fails at the comma. Returns the char after the group and its occurrence mark.
   */
  private final int ContentPart(int t) throws Exception {
    short opr = 0;

    while (true) {
      if (t == '(') {
        if (m_bStop) {
          throwStopParse(t);
        }
        m_parseHandler.OnStartGroup();
        t = ContentPart(skipPeSpc(getcPE()));
      }
      else if (isNameStartChar(t)) {

        m_accValid = 0;

        do {
          appendAcc(t);
          t = getcPE();
        } while (isNameChar(t));

        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnFindElementContentChild
            (new String(m_accBuffer, 0, m_accValid));

        // getTimes gives 0 when no occurrence mark follows, and t is then left for the separator
        // checks.
        short times = getTimes(t);
        if (times != 0) {
          if (m_bStop) {
            throwStopParse(t);
          }
          m_parseHandler.OnFindOccurs(times);

          t = getcPE();
        }
      }
      else {
        arbThrow((short) 5402, t);
      }

      t = skipPeSpc(t);

      if (t == ')') {
        if (m_bStop) {
          throwStopParse(t);
        }
        m_parseHandler.OnEndGroup();

        // A group's own occurrence mark follows its ')'.
        short times = getTimes(t = getcPE());
        if (times != 0) {
          if (m_bStop) {
            throwStopParse(t);
          }
          m_parseHandler.OnFindOccurs(times);

          t = getcPE();
        }

        return t;
      }
      else if (t == '|' || t == ',') {
        // The first separator fixes the kind for the rest of the group.
        if (opr == 0) {
          opr = (short) t;
        }
        else if (opr != t) {
          return arbThrow((short) 5404, t);
        }

        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnFindOrder((short) (t == '|' ? 1 : 2));

        t = skipPeSpc(getcPE());
      }
      else {
        return arbThrow((short) 5403, t);
      }
    }
  }

  /**
   * Matches ANY or EMPTY and reports 2 or 1.
   */
  private final int AnyOrEmpty(int t) throws Exception {

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    String s = new String(m_accBuffer, 0, m_accValid);

    if (m_bStop) {
      throwStopParse(t);
    }

    if (s.equals("ANY")) {
      m_parseHandler.OnFindElementContentName((short) 2);
    }
    else if (s.equals("EMPTY")) {
      m_parseHandler.OnFindElementContentName((short) 1);
    }
    else {
      return arbThrow((short) 5398, t);
    }

    return t;
  }

  /**
   * Mixed content after '(#': requires PCDATA, then any number of '| name' entries before ')',
   * with a '*' after the group reported as occurrence 2.
   */
  private final int Mixed() throws Exception {
    int t = getcPE();

    m_accValid = 0;
    while (isNameChar(t)) {
      appendAcc(t);
      t = getcPE();
    }

    String s = new String(m_accBuffer, 0, m_accValid);
    if (!s.equals("PCDATA")) {
      return arbThrow((short) 5457, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindElementContentChild((short) 1);

    t = skipPeSpc(t);
    if (t == '|') {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnFindOrder((short) 1);

      do {
        t = skipPeSpc(getcPE());

        if (!isNameStartChar(t)) {
          return arbThrow((short) 5401, t);
        }

        m_accValid = 0;
        do {
          appendAcc(t);
          t = getcPE();
        } while (isNameChar(t));

        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnFindElementContentChild
            (new String(m_accBuffer, 0, m_accValid));

        t = skipPeSpc(t);

        if (t == ')') {
          break;
        }
        else if (t == '|') {
          if (m_bStop) {
            throwStopParse(t);
          }
          m_parseHandler.OnFindOrder((short) 1);
        }
        else {
          return arbThrow((short) 5400, t);
        }
      } while (true);
    }
    else if (t != ')') {
      return arbThrow((short) 5400, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }
    m_parseHandler.OnEndGroup();

    t = getcPE();
    if (t == '*') {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnFindOccurs((short) 2);

      t = getcPE();
    }

    return t;
  }

  /**
   * Attribute-list declaration: reports the element name and hands the following char to AttDef.
   */
  private final void AttlistDecl(int c) throws Exception {
    int t = c;

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartAttlistDeclaration();

    t = skipPeMustSpc(t, (short) 5428);

    if (!isNameStartChar(t)) {
      arbThrow((short) 5429, t);
    }

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindAttlistDeclarationElementName
        (new String(m_accBuffer, 0, m_accValid));

    AttDef(t);

  }

  /**
   * Reads attribute definitions until '>': each is a name, whitespace, a type (an enumeration in
   * parentheses or a keyword via AttType), whitespace and a default, either a '#' keyword or a
   * quoted value.
   */
  private final void AttDef(int c) throws Exception {
    int t = c;

    if (t == '>') {
      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnEndAttlistDeclaration();
      return;
    }

    t = skipPeMustSpc(t, (short) 5430);
    while (true) {

      if (t == '>') {
        if (m_bStop) {
          throwStopParse(t);
        }
        m_parseHandler.OnEndAttlistDeclaration();

        return;
      }
      else if (isNameStartChar(t)) {

        if (m_bStop) {
          throwStopParse(t);
        }
        m_parseHandler.OnStartAttributeDeclaration();

        m_accValid = 0;
        do {
          appendAcc(t);
          t = getcPE();
        } while (isNameChar(t));

        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnFindAttributeName
            (new String(m_accBuffer, 0, m_accValid));

        t = skipPeMustSpc(t, (short) 5432);

        if (t == '(') {
          if (m_bStop) {
            throwStopParse(t);
          }
          m_parseHandler.OnStartGroup();

          // Enumeration ends on its ')', so the next char is read here.
          Enumeration();
          t = getcPE();
        }
        else if (isNameChar(t)) {
          t = AttType(t);
        }
        else {
          arbThrow((short) 5433, t);
        }
      }
      else {
        arbThrow((short) 5431, t);
      }

      t = skipPeMustSpc(t, (short) 5434);

      if (t == '#') {
        t = DefaultDecl();
      }
      else if (t == '\'' || t == '"') {
        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnStartAttributeDefaultValue();

        m_bDtdAttValueFixed = false;
        DtdAttValue(t);

        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnEndAttributeDeclaration();
        t = getcPE();
      }
      else {
        arbThrow((short) 5442, t);
      }

      if (isSpace(t)) {
        t = skipPeSpc(t);
      }
    }
  }

  /**
   * Enumerated values between '(' and ')', separated by '|'; each is a run of name chars reported
   * through the String form of OnFindAttributeType.
   */
  private final void Enumeration() throws Exception {
    int t;

    t = getcPE();

    while (true) {
      t = skipPeSpc(t);
      if (!isNameChar(t)) {
        arbThrow((short) 5440, t);
      }

      m_accValid = 0;
      do {
        appendAcc(t);
        t = getcPE();
      } while (isNameChar(t));

      if (m_bStop) {
        throwStopParse(t);
      }
      m_parseHandler.OnFindAttributeType
          (new String(m_accBuffer, 0, m_accValid));

      t = skipPeSpc(t);

      if (m_bStop) {
        throwStopParse(t);
      }
      if (t == '|') {
        m_parseHandler.OnFindOrder((short) 1);
        t = getcPE();
        continue;
      }
      else if (t == ')') {
        m_parseHandler.OnEndGroup();
        break;
      }
      else {
        arbThrow((short) 5441, t);
      }
    }
  }

  /**
   * Maps the type keyword to codes 1 to 9, in the order tested, for OnFindAttributeType; NOTATION
   * also reads its list of names.
   */
  private final int AttType(int t) throws Exception {

    m_accValid = 0;
    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    String s = new String(m_accBuffer, 0, m_accValid);

    if (m_bStop) {
      throwStopParse(t);
    }

    if (s.equals("CDATA")) {
      m_parseHandler.OnFindAttributeType((short) 1);
    }
    else if (s.equals("ID")) {
      m_parseHandler.OnFindAttributeType((short) 2);
    }
    else if (s.equals("IDREF")) {
      m_parseHandler.OnFindAttributeType((short) 3);
    }
    else if (s.equals("IDREFS")) {
      m_parseHandler.OnFindAttributeType((short) 4);
    }
    else if (s.equals("ENTITY")) {
      m_parseHandler.OnFindAttributeType((short) 5);
    }
    else if (s.equals("ENTITIES")) {
      m_parseHandler.OnFindAttributeType((short) 6);
    }
    else if (s.equals("NMTOKEN")) {
      m_parseHandler.OnFindAttributeType((short) 7);
    }
    else if (s.equals("NMTOKENS")) {
      m_parseHandler.OnFindAttributeType((short) 8);
    }
    else if (s.equals("NOTATION")) {
      m_parseHandler.OnFindAttributeType((short) 9);
      NotationType(t);
      t = getcPE();
    }
    else {
      return arbThrow((short) 5435, t);
    }

    return t;
  }

  /**
   * Notation names in parentheses after NOTATION and whitespace, separated by '|'.
   */
  private final void NotationType(int c) throws Exception {
    int t = c;

    t = skipPeMustSpc(t, (short) 5436);

    if (t != '(') {
      arbThrow((short) 5438, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }
    m_parseHandler.OnStartGroup();

    t = getcPE();
    while (true) {
      t = skipPeSpc(t);

      if (!isNameStartChar(t)) {
        arbThrow((short) 5439, t);
      }

      m_accValid = 0;
      do {
        appendAcc(t);
        t = getcPE();
      } while (isNameChar(t));

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnFindNOTATIONDeclaredName
          (new String(m_accBuffer, 0, m_accValid));

      t = skipPeSpc(t);

      if (m_bStop) {
        throwStopParse(t);
      }
      if (t == '|') {
        m_parseHandler.OnFindOrder((short) 1);
        t = getcPE();
        continue;
      }
      else if (t == ')') {
        m_parseHandler.OnEndGroup();
        break;
      }
      else {
        arbThrow((short) 5437, t);
      }
    }
  }

  /**
   * After '#': REQUIRED, IMPLIED or FIXED, reported as 1, 2 or 3; FIXED must be followed by
   * whitespace and a quoted value, read with m_bDtdAttValueFixed set.
   */
  private final int DefaultDecl() throws Exception {
    int t = getcPE();

    m_accValid = 0;
    while (isNameChar(t)) {
      appendAcc(t);
      t = getcPE();
    }

    String s = new String(m_accBuffer, 0, m_accValid);

    if (m_bStop) {
      throwStopParse(t);
    }

    if (s.equals("REQUIRED")) {
      m_parseHandler.OnFindAttributeDefaultValue((short) 1);
    }
    else if (s.equals("IMPLIED")) {
      m_parseHandler.OnFindAttributeDefaultValue((short) 2);
    }
    else if (s.equals("FIXED")) {
      m_parseHandler.OnFindAttributeDefaultValue((short) 3);

      t = skipPeMustSpc(t, (short) 5445);

      if (t != '"' && t != '\'') {
        arbThrow((short) 5446, t);
      }

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnStartAttributeDefaultValue();

      m_bDtdAttValueFixed = true;
      DtdAttValue(t);
      t = getcPE();
    }
    else {
      return arbThrow((short) 5444, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndAttributeDeclaration();

    return t;
  }

  /**
   * Reads a quoted default value up to the matching quote, collecting text in m_accBuffer. Each
   * '&' first reports the text so far; a character reference is reported on its own, a predefined
   * entity becomes text, and any other entity has its replacement text fetched from the handler
   * and pushed, so the value may arrive in several pieces.
   */
  private final void DtdAttValue(int t) throws Exception {
    char q = (char) t;

    m_accValid = 0;

    t = getcDtdAttVal();
    while (t != q) {
      if (isContentChar(t) || t == ']') {
        appendAcc(t);
      }
      else if (t == '&') {
        if (this.m_accValid > 0) {
          if (this.m_bStop) {
            throwStopParse(t);
          }

          if (m_bDtdAttValueFixed) {
            m_parseHandler.OnFindAttributeDefaultValueFixed
                (new String(m_accBuffer, 0, m_accValid));
          }
          else {
            m_parseHandler.OnFindAttributeDefaultValue
                (new String(m_accBuffer, 0, m_accValid));
          }

          m_accValid = 0;
        }

        t = getcDtdAttVal();
        if (t == '#') {
          t = CharRef();
          // A character reference that resolves to '<' is rejected here.
          if (t == '<') {
            arbThrow((short) 5131, t);
          }
          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindCharacterReference
              (new String(m_charref, 0, m_charref[1] != 0 ? 2 : 1));

          Flush();
        }
        else if (isNameStartChar(t)) {
          char s = EntityRef(t);

          if (m_bStop) {
            throwStopParse(s);
          }

          // EntityRef returns the predefined char, or 0 for any other name, which is left in
          // m_entBuffer.
          if (s > 0) {
            appendAcc(s);
          }
          else {
            m_parseHandler.OnStartReferenceLiteral();

            if (m_bStop) {
              throwStopParse(s);
            }

            String strtmp = m_parseHandler.OnFindGeneralEntityReference
                (new String(m_entBuffer, 0, m_entValid));

            Flush();

            if (strtmp == null || strtmp.length() == 0) {
              if (m_bStop) {
                throwStopParse(s);
              }
              m_parseHandler.OnEndReferenceLiteral();
            }
            else {
              ParseEntityReference(strtmp);
            }
          }
        }
        else {
          arbThrow((short) 5448, t);
        }
      }
      else {
        arbThrow((short) 5447, t);
      }

      t = getcDtdAttVal();
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    if (m_bDtdAttValueFixed) {
      m_parseHandler.OnFindAttributeDefaultValueFixed
          (new String(m_accBuffer, 0, m_accValid));
    }
    else {
      m_parseHandler.OnFindAttributeDefaultValue
          (new String(m_accBuffer, 0, m_accValid));
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndAttributeDefaultValue();

  }

  /**
   * Entity declaration. Inside the loop, a '%' followed by a name start is a parameter-entity
   * reference that is expanded so its text is read next, a '%' followed by anything else starts a
   * parameter-entity declaration, and a name start begins a general one.
   */
  private final void EntityDecl(int c) throws Exception {
    int t = c;

    if (!isSpace(t)) {
      if (t == '%') {
        t = getcPE();
        if (isNameStartChar(t)) {
          PEReference(t);
        }
        else {
          arbThrow((short) 5454, t);
        }
      }
      else {
        arbThrow((short) 5406, t);
      }
    }

    while (true) {
      if (t == '%') {
        t = getcPE();
        if (isNameStartChar(t)) {
          PEReference(t);
          t = getcPE();
          continue;
        }
        else {
          // A '%' not starting a reference must be followed by whitespace or a reference before
          // the entity name.
          t = skipPeMustSpc(t, (short) 5408);
          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnStartParamEntityDeclaration();

          PEDecl(t);
          break;
        }
      }
      else if (isNameStartChar(t)) {
        if (m_bStop) {
          throwStopParse(t);
        }

        m_parseHandler.OnStartGeneralEntityDeclaration();

        GEDecl(t);
        break;
      }
      else if (isSpace(t)) {
        t = getcPE();
        continue;
      }
      else {
        arbThrow((short) 5407, t);
      }

      t = getcPE();
    }

  }

  /**
   * Parameter-entity declaration: name, whitespace, then a quoted entity value or an external ID,
   * and '>'.
   */
  private final void PEDecl(int c) throws Exception {
    int t = c;

    if (!isNameStartChar(t)) {
      arbThrow((short) 5411, t);
    }

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindParamEntityDeclarationName
        (new String(m_accBuffer, 0, m_accValid));

    t = skipPeMustSpc(t, (short) 5426);

    if (t == '"' || t == '\'') {
      EntityValue(t);
    }
    else if (t == 'S' || t == 'P') {
      ExternalId(t);
    }
    else {
      arbThrow((short) 5427, t);
    }

    // EntityValue and ExternalId stop on the closing quote, so the next char is read before
    // skipping separators.
    t = skipPeSpc(getcPE());
    if (t != '>') {
      arbThrow((short) 5412, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndParamEntityDeclaration();
  }

  /**
   * General entity declaration: name, whitespace, then a quoted value or an external ID optionally
   * followed by whitespace and an NDATA name, and '>'.
   */
  private final void GEDecl(int c) throws Exception {
    int t = c;

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindGeneralEntityDeclarationName
        (new String(m_accBuffer, 0, m_accValid));

    t = skipPeMustSpc(t, (short) 5410);

    if (t == '"' || t == '\'') {
      EntityValue(t);
      t = getcPE();
    }
    else if (t == 'S' || t == 'P') {
      ExternalId(t);
      t = getcPE();
      if (isSpace(t)) {
        t = skipPeSpc(t);
        if (t == 'N') {
          t = NDataDecl(t);
        }
      }
      else if (t == 'N') {
        // NDATA straight after the system literal, with no whitespace, is rejected.
        arbThrow((short) 5425, t);
      }
    }
    else {
      arbThrow((short) 5413, t);
    }

    t = skipPeSpc(t);

    if (t != '>') {
      arbThrow((short) 5409, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndGeneralEntityDeclaration();
  }

  /**
   * SYSTEM and a literal, or PUBLIC with a pubid literal followed by a system literal; each part
   * is reported as it is read, and both keywords need whitespace before their literal.
   */
  private final void ExternalId(int c) throws Exception {
    int t = c;

    if (t == 'S') {
      m_accValid = 0;

      do {
        appendAcc(t);
        t = getcPE();
      } while (isNameChar(t));

      String s = new String(m_accBuffer, 0, m_accValid);
      if (!s.equals("SYSTEM")) {
        arbThrow((short) 5419, t);
      }

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnFindExternalID((short) 1);
    }
    else {
      m_accValid = 0;

      do {
        appendAcc(t);
        t = getcPE();
      } while (isNameChar(t));

      String s = new String(m_accBuffer, 0, m_accValid);
      if (!s.equals("PUBLIC")) {
        arbThrow((short) 5420, t);
      }

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnFindExternalID((short) 2);

      t = skipPeMustSpc(t, (short) 5421);
      if (t != '"' && t != '\'') {
        arbThrow((short) 5422, t);
      }

      char q = (char) t;

      m_accValid = 0;
      t = getcPE();
      while (t != q && isPubidChar(t)) {
        appendAcc(t);
        t = getcPE();
      }

      if (t != q) {
        arbThrow((short) 5423, t);
      }

      String publicID = FiXmlUtility.normalizeAsPubid
          (new String(m_accBuffer, 0, m_accValid));

      if (m_bStop) {
        throwStopParse(t);
      }

      m_parseHandler.OnFindPublicLiteral(publicID);

      t = getcPE();
    }

    t = skipPeMustSpc(t, (short) 5416);

    if (t != '"' && t != '\'') {
      arbThrow((short) 5417, t);
    }

    char q = (char) t;

    m_accValid = 0;
    t = getcPE();
    while (t != q && isChar(t)) {
      appendAcc(t);
      t = getcPE();
    }

    if (t != q) {
      arbThrow((short) 5418, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindSystemLiteral
        (new String(m_accBuffer, 0, m_accValid));
  }

  /**
   * PUBLIC keyword and literal as in ExternalId but without the system literal, which NotationDecl
   * reads itself because it may be absent there.
   */
  private final void PublicID(int c) throws Exception {
    int t = c;

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    String s = new String(m_accBuffer, 0, m_accValid);

    if (!s.equals("PUBLIC")) {
      arbThrow((short) 5420, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindExternalID((short) 2);

    t = skipPeMustSpc(t, (short) 5421);

    if (t != '"' && t != '\'') {
      arbThrow((short) 5422, t);
    }

    char q = (char) t;

    m_accValid = 0;
    t = getcPE();
    while (t != q && isPubidChar(t)) {
      appendAcc(t);
      t = getcPE();
    }

    if (t != q) {
      arbThrow((short) 5423, t);
    }

    String publicID = FiXmlUtility.normalizeAsPubid
        (new String(m_accBuffer, 0, m_accValid));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindPublicLiteral(publicID);
  }

  /**
   * Reads an entity value literal. Parameter-entity references are expanded in place, character
   * references are stored as their chars, and general entity references are copied as written. The
   * loop ends only on the closing quote read in the layer current on entry, so a quote inside a
   * parameter entity's text does not end the value.
   */
  private final void EntityValue(int c) throws Exception {
    char q = (char) c;
    int v;
    int t;
    ReaderStack r = this.m_rStack;

    if (m_bStop) {
      throwStopParse(q);
    }

    m_parseHandler.OnStartEntityLiteral();

    m_accValid = 0;

    t = getcPE();
    while (t != q || this.m_rStack != r) {
      if (t == '%') {
        t = getcPE();
        if (isNameStartChar(t)) {
          PEReference(t);
        }
        else {
          arbThrow((short) 5454, t);
        }
      }
      else if (t == '&') {
        t = getcPE();
        if (t == '#') {
          v = CharRef();
          // A character reference giving '&' is followed by a reference that is copied as written:
          // '&#38;#60;' leaves '&#60;' in the value.
          if (v < 0x10000) {
            appendAcc((char) v);
            if (v == '&') {
              t = getcPE();
              if (t == '#') {
                appendAcc('#');
                PseudoCharRef();
              }
              else if (isNameStartChar(t)) {
                PseudoEntityRef(t);
              }
              else {
                arbThrow((short) 5415, t);
              }
            }
          }
          else {
            // Values above 0xFFFF are stored as the surrogate pair CharRef computed.
            appendAcc(m_charref[0]);
            appendAcc(m_charref[1]);
          }
        }
        else if (isNameStartChar(t)) {
          appendAcc('&');
          do {
            appendAcc(t);
            t = getcPE();
          } while (isNameChar(t));

          if (t != ';') {
            arbThrow((short) 5150, t);
          }
          appendAcc(';');
        }
        else {
          arbThrow((short) 5163, t);
        }
      }
      else if (isChar(t)) {
        appendAcc(t);
      }
      else {
        arbThrow((short) 5414, t);
      }

      t = getcPE();
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindEntityLiteral
        (new String(m_accBuffer, 0, m_accValid));

    if (m_bStop) {
      throwStopParse(t);
    }
    m_parseHandler.OnEndEntityLiteral();

  }

  /**
   * Copies the rest of a character reference after '&#' as text, hex after 'x' or decimal, through
   * the ';'.
   */
  private final void PseudoCharRef() throws Exception {
    int t;

    t = getcPE();

    if (t == 'x') {
      appendAcc('x');

      t = getcPE();
      if (!isAsciiXDigit(t)) {
        arbThrow((short) 5129, t);
      }

      do {
        appendAcc(t);
        t = getcPE();
      } while (isAsciiXDigit(t));

    }
    else if (isAsciiDigit(t)) {
      do {
        appendAcc(t);
        t = getcPE();
      } while (isAsciiDigit(t));
    }
    else {
      arbThrow((short) 5415, t);
    }

    if (t != ';') {
      arbThrow((short) 5415, t);
    }

    appendAcc(';');
  }

  /**
   * Copies an entity name and its ';' as text.
   */
  private final void PseudoEntityRef(int c) throws Exception {
    int t = c;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (t != ';') {
      arbThrow((short) 5415, t);
    }

    appendAcc(';');
  }

  /**
   * Keyword NDATA, whitespace and a notation name, reported with OnFindNDATADeclaredName.
   */
  private final int NDataDecl(int t) throws Exception {

    m_accValid = 0;
    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    String s = new String(m_accBuffer, 0, m_accValid);
    if (!s.equals("NDATA")) {
      return arbThrow((short) 5424, t);
    }

    t = skipPeMustSpc(t, (short) 5424);

    if (!isNameStartChar(t)) {
      return arbThrow((short) 5425, t);
    }

    m_accValid = 0;
    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindNDATADeclaredName
        (new String(m_accBuffer, 0, m_accValid));

    return t;
  }

  /**
   * Notation declaration: name, then PUBLIC with an optional system literal, or SYSTEM with a
   * required one, and '>'.
   */
  private final void NotationDecl(int c) throws Exception {
    int t = c;

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnStartNotationDeclaration();

    t = skipPeMustSpc(t, (short) 5449);

    if (!isNameStartChar(t)) {
      arbThrow((short) 5450, t);
    }

    m_accValid = 0;

    do {
      appendAcc(t);
      t = getcPE();
    } while (isNameChar(t));

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindNotationName(new String(m_accBuffer, 0, m_accValid));

    t = skipPeMustSpc(t, (short) 5451);

    if (t == 'P') {
      PublicID(t);
      t = getcPE();
      if (isSpace(t)) {
        t = skipPeSpc(t);
        // The system literal after a public ID is optional; a non-quote after the whitespace is
        // left for the '>' check.
        if (t == '"' || t == '\'') {
          char q = (char) t;

          m_accValid = 0;
          t = getcPE();
          while (t != q && isChar(t)) {
            appendAcc(t);
            t = getcPE();
          }

          if (t != q) {
            arbThrow((short) 5418, t);
          }

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindSystemLiteral
              (new String(m_accBuffer, 0, m_accValid));
          t = getcPE();
        }
      }
    }
    else if (t == 'S') {
      ExternalId(t);
      t = getcPE();
    }
    else {
      arbThrow((short) 5453, t);
    }

    t = skipPeSpc(t);
    if (t != '>') {
      arbThrow((short) 5452, t);
    }

    if (m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndNotationDeclaration();
  }

  /**
   * Parses one element from its first name char: stores the name in m_elemBuffer after the
   * parent's, reports the start, reads attributes, then either closes an empty element or parses
   * content up to the matching end tag. The parent's name, offsets and namespace data are kept in
   * locals and restored before returning, so recursion tracks the nesting.
   */
  private final int element(int c) throws Exception {
    int t = c;
    int _currElemIndex = m_currElemIndex;
    String _currElemName = m_currElemName;
    m_currElemIndex = m_elemValid;

    int _currElemNameColonIndex = m_currElemNameColonIndex;
    String _currElemNameUri = null;
    int _currNsDeclAttrNum = -1;

    // Without namespaces the name is any run of name chars, colons included.
    if (this.m_parseHandler.IsDisableNamespace()) {
      do {
        // Same doubling growth as appendAcc.
        if (this.m_elemValid >= ELEMBUFFER_SIZE) {
          char[] tmp = m_elemBuffer;

          m_elemBuffer = new char[tmp.length + ELEMBUFFER_SIZE];
          System.arraycopy(tmp, 0, m_elemBuffer, 0, tmp.length);
          ELEMBUFFER_SIZE += tmp.length;
        }

        this.m_elemBuffer[this.m_elemValid++] = (char) t;

        // next character read inline
        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            Flush();
            t = EOF_CHAR;
            break;
          }
          else if (fill(0) == -1) {
            t = EOF_CHAR;
            break;
          }
        }

        t = m_inBuffer[m_index];

        ++m_column;

        if (t == '\r') {
          this.m_prevColumn = this.m_column;

          ++m_line;

          this.m_column = 0;

          if (this.m_handleEol) {
            t = '\n';
            if (++m_index >= m_validLength) {
              if (m_reader == null) {
                // continue in a do-while goes to the loop condition, which then tests the
                // line-break char as the end of the name.
                continue;
              }
              m_inBuffer[0] = '\n';
              if (fill(1) == -1) {
                m_index = 0;
                continue;
              }
            }
            m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
            m_tailIndex = -1;
          }
          continue;
        }
        else if (t == '\n') {
          this.m_prevColumn = this.m_column;

          ++m_line;

          this.m_column = 0;

          continue;
        }

      } while ((S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 4) != 0);

      // The name is the stack slice from m_currElemIndex up to m_elemValid.
      this.m_currElemName =
          new String(this.m_elemBuffer, this.m_currElemIndex,
                     this.m_elemValid - this.m_currElemIndex);

      if (this.m_bStop) {
        throwStopParse(t);
      }

      this.m_parseHandler.OnStartElement(this.m_currElemName);

      if (this.m_bStop) {
        throwStopParse(t);
      }

      this.m_parseHandler.OnOpenSTag(this.m_currElemName);
    }
    else { // support for namespace

      _currElemNameUri = this.m_currElemNameUri;
      _currNsDeclAttrNum = this.m_currNsDeclAttrNum;
      m_currElemNameColonIndex = -1;

      // With namespaces a name may not start with a colon or hold two, and the colon's offset is
      // kept: for p:x it is 1.
      if (t == ':') {
        arbThrow((short) 5, t);
      }
      else {
        do {
          if (m_elemValid >= ELEMBUFFER_SIZE) {
            char[] tmp = m_elemBuffer;

            m_elemBuffer = new char[tmp.length + ELEMBUFFER_SIZE];
            System.arraycopy(tmp, 0, m_elemBuffer, 0, tmp.length);
            ELEMBUFFER_SIZE += tmp.length;
          }

          m_elemBuffer[m_elemValid++] = (char) t;

          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              Flush();
              t = EOF_CHAR;
              break;
            }
            else if (fill(0) == -1) {
              t = EOF_CHAR;
              break;
            }
          }

          t = m_inBuffer[m_index];
          ++m_column;

          if (t == ':') {
            if (m_currElemNameColonIndex != -1) {
              arbThrow((short) 5, t);
            }
            // The colon is not stored yet, so m_elemValid minus the name start is the offset it is
            // about to take.
            m_currElemNameColonIndex = m_elemValid - this.m_currElemIndex;
          }
          else if ( (S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 4) == 0) {
            break;
          }
        } while (true);

        // Line counting for the char that ended the name happens here; the inline loop only
        // advanced the column.
        if (t == '\r') {
          m_prevColumn = m_column;
          ++m_line;
          m_column = 0;
          if (m_handleEol) {
            t = '\n';
            if (++m_index >= m_validLength) {
              if (m_reader != null) {
                m_inBuffer[0] = '\n';
                if (fill(1) == -1) {
                  m_index = 0;
                }
                else {
                  m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
                  m_tailIndex = -1;
                }
              }
            }
            else {
              m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
              m_tailIndex = -1;
            }
          }
        }
        else if (t == '\n') {
          m_prevColumn = m_column;
          ++m_line;
          m_column = 0;
        }

        // A colon as the last char, as in p:, is rejected.
        if (m_currElemNameColonIndex == m_elemValid - m_currElemIndex - 1) {
          arbThrow((short) 5, t);
        }

        this.m_currElemName =
            new String(this.m_elemBuffer, this.m_currElemIndex,
                       this.m_elemValid - this.m_currElemIndex);

        if (this.m_bStop) {
          throwStopParse(t);
        }

        this.m_parseHandler.OnStartElementNS
            (this.m_currElemName, m_currElemNameColonIndex);

        if (this.m_bStop) {
          throwStopParse(t);
        }

        this.m_parseHandler.OnOpenSTagNS
            (this.m_currElemName, m_currElemNameColonIndex);
      }
    }

    // Attribute loop: t is the char after the name or after the last attribute value.
    while (true) {
      if (t == '>') {
        setTopLocation();
        setTailLocation();

        if (this.m_bStop) {
          throwStopParse(t);
        }

        if (this.m_parseHandler.IsDisableNamespace()) {
          this.m_parseHandler.OnCloseSTag(this.m_currElemName, false);
        }
        else {
          this.m_currElemNameUri = this.m_parseHandler.OnCloseSTagNS
              (this.m_currElemName, m_currElemNameColonIndex, false);
          // The namespace data returned by the handler is kept for the end-of-element events.
          m_currNsDeclAttrNum = this.m_parseHandler.GetNsDeclAttrNum();
        }

        // content returns '>' after the matching end tag, or EOF_CHAR when input ends first.
        int tmp = content();

        // Pops this element's name off m_elemBuffer and restores the parent's state.
        this.m_elemValid = this.m_currElemIndex;
        this.m_currElemIndex = _currElemIndex;
        this.m_currElemName = _currElemName;
        m_currElemNameColonIndex = _currElemNameColonIndex;

        if (!this.m_parseHandler.IsDisableNamespace()) {
          this.m_currElemNameUri = _currElemNameUri;
          this.m_currNsDeclAttrNum = _currNsDeclAttrNum;
        }

        if (tmp == EOF_CHAR) {
          unexpectedEof();
        }

        return tmp;
      }
      else if (t == '/') {
        // A '/' must be followed by '>'; the empty element's start-tag close and end are then
        // reported back to back.
        t = getc();
        if (t != '>') {
          return arbThrow((short) 5140, t);
        }

        setTopLocation();
        setTailLocation();

        if (this.m_bStop) {
          throwStopParse(t);
        }

        if (this.m_parseHandler.IsDisableNamespace()) {
          this.m_parseHandler.OnCloseSTag(this.m_currElemName, true);
        }
        else {
          this.m_currElemNameUri = this.m_parseHandler.OnCloseSTagNS
              (this.m_currElemName, m_currElemNameColonIndex, true);
          m_currNsDeclAttrNum = this.m_parseHandler.GetNsDeclAttrNum();
        }

        if (m_bStop) {
          throwStopParse(t);
        }

        if (this.m_parseHandler.IsDisableNamespace()) {
          this.m_parseHandler.OnEndElement(this.m_currElemName);
        }
        else {
          this.m_parseHandler.OnEndElementNS
              (this.m_currElemName,
               m_currElemNameColonIndex,
               m_currNsDeclAttrNum,
               m_currElemNameUri);
        }

        this.m_elemValid = this.m_currElemIndex;
        this.m_currElemIndex = _currElemIndex;
        this.m_currElemName = _currElemName;
        m_currElemNameColonIndex = _currElemNameColonIndex;

        if (!this.m_parseHandler.IsDisableNamespace()) {
          this.m_currElemNameUri = _currElemNameUri;
          this.m_currNsDeclAttrNum = _currNsDeclAttrNum;
        }

        return t;
      }
      else {
        // Attributes must follow whitespace; a name directly after a closing quote falls through
        // to the error.
        if (isSpace(t)) {
          do {
            t = getc();
          } while (isSpace(t));

          if (isNameStartChar(t)) {
            Attribute(t);
            t = getc();
          }
        }
        else {
          return arbThrow((short) 5170, t);
        }
      }
    }
  }

  /**
   * Reads one attribute: name, '=', quoted value. Value text is reported straight from m_inBuffer
   * as ranges between references; tabs and line breaks are rewritten to spaces, '<' is an error,
   * and each '&' splits the range. Ends with OnEndAttribute for the current element.
   */
  private final void Attribute(int c) throws Exception {
    int t = c;
    int tColonLocation = -1;

    m_accValid = 0;
    // Empties m_accBuffer and marks where the name starts.
    setTopLocation();

    if (this.m_parseHandler.IsDisableNamespace()) {
      do {
        appendAcc(t);

        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            Flush();
            t = EOF_CHAR;
            break;
          }
          else if (fill(0) == -1) {
            t = EOF_CHAR;
            break;
          }
        }
        t = m_inBuffer[m_index];
        ++m_column;
      } while ((S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 4) != 0);

      // Line counting for the char after the name happens here, with CRLF handled as in getc.
      if (t == '\r') {
        this.m_prevColumn = this.m_column;

        ++m_line;

        this.m_column = 0;

        if (this.m_handleEol) {
          t = '\n';
          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              t = '\n';
            }
            else {
              m_inBuffer[0] = '\n';
              if (fill(1) == -1) {
                m_index = 0;
                t = '\n';
              }
              else {
                m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
              }
            }
          }
          else {
            m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
          }
        }
      }
      else if (t == '\n') {
        this.m_prevColumn = this.m_column;

        ++m_line;

        this.m_column = 0;
      }

      setTailLocation();

      if (this.m_bStop) {
        throwStopParse(t);
      }

      this.m_parseHandler.OnStartAttribute(new String(m_accBuffer, 0,
          m_accValid));
    }
    else {
      if (t == ':') {
        arbThrow((short) 5, t);
      }
      else {
        do {
          appendAcc(t);

          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              Flush();
              t = EOF_CHAR;
              break;
            }
            else if (fill(0) == -1) {
              t = EOF_CHAR;
              break;
            }
          }
          t = m_inBuffer[m_index];
          ++m_column;

          // The colon is not yet appended, so m_accValid is the offset it takes; a second colon,
          // and below a trailing one, are rejected.
          if (t == ':') {
            if (tColonLocation != -1) {
              arbThrow((short) 5, t);
            }
            tColonLocation = m_accValid;
          }
          else if ( (S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 4) == 0) {
            if (t == '\r') {
              this.m_prevColumn = this.m_column;

              ++m_line;

              this.m_column = 0;

              if (this.m_handleEol) {
                t = '\n';
                if (++m_index >= m_validLength) {
                  if (m_reader == null) {
                    t = '\n';
                  }
                  else {
                    m_inBuffer[0] = '\n';
                    if (fill(1) == -1) {
                      m_index = 0;
                      t = '\n';
                    }
                    else {
                      m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
                    }
                  }
                }
                else {
                  m_index -= m_inBuffer[m_index] != '\n' ? 1 : 0;
                }
              }
            }
            else if (t == '\n') {
              this.m_prevColumn = this.m_column;

              ++m_line;

              this.m_column = 0;
            }

            setTailLocation();

            if (this.m_bStop) {
              throwStopParse(t);
            }

            if (tColonLocation == m_accValid - 1) {
              arbThrow((short) 5, t);
            }
            String s = new String(m_accBuffer, 0, m_accValid);

            this.m_parseHandler.OnStartAttributeNS(s, tColonLocation);

            break;
          }

        } while (true);

      }
    }

    while (isSpace(t)) {
      t = getc();
    }

    if (t != '=') {
      arbThrow((short) 5125, t);
    }

    do {
      t = getc();
    } while (isSpace(t));

    if (t != '\'' && t != '"') {
      arbThrow((short) 5126, t);
    }

    char q = (char) t;

    // The first value char starts the text range; a line break there is reported as a space
    // straight away.
    t = getcAtTopForAttValue();

    while (t != EOF_CHAR) {
      if (t == q) {
        break;
      }
      else if (t == '&') {
        // Text before the '&' is reported first, and the range restarts after the reference.
        setTailLocation(-1);

        if (this.m_tailIndex >= this.m_topIndex) {
          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
        }
        setTopLocation();
        setTailLocation();

        t = getc();
        if (t == '#') {
          t = CharRef();
          // A character reference resolving to '<' is not allowed inside a value.
          if (t == '<') {
            arbThrow((short) 5131, t);
          }

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindCharacterReference
              (new String(m_charref, 0, m_charref[1] != 0 ? 2 : 1));
        }
        else if (isNameStartChar(t)) {
          t = EntityRef(t);

          if (m_bStop) {
            throwStopParse(t);
          }

          // A predefined entity becomes one char of text after the handler's expansion limit
          // check; other names go to OnFindEntityReference.
          if (t > 0) { // standard entity
            m_charref[0] = (char) t;

            if (this.m_parseHandler.checkEntityExpansionLimit(null)) {
              arbThrow((short) 4913, t);
            }

            m_parseHandler.OnFindText(m_charref, 0, 1);
          }
          else {
            setTailLocation();

            m_parseHandler.OnFindEntityReference
                (new String(m_entBuffer, 0, m_entValid));
          }
        }
        else {
          arbThrow((short) 5163, t);
        }

        Flush();
        t = getcAtTopForAttValue();
      }
      else if (t == '<') {
        arbThrow((short) 5124, t);
      }
      else {
        // Grouping is (BMP range and isChar flag) or supplementary range; accepted chars extend
        // the current range, and the inline read below mirrors getcInText with line breaks
        // rewritten to spaces.
        if (((t >= 0 && t < 0xD800) || (t >= 0xE000 && t < 0x10000)) &&
            ( (S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 8) !=
             0) ||
            (t >= 0x10000 && t <= 0x10FFFF)) {

          // The tab is overwritten with a space in the buffer so the reported range carries the
          // space.
          if (t == 0x09) {
            m_inBuffer[m_index] = ' ';
          }

          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              Flush();
              t = EOF_CHAR;
              continue;
            }
            // Before a refill, the range up to the last valid char is reported, unless that char
            // is a line break already sent.
            m_index--;

            if (m_inBuffer[m_index] != '\n' && m_inBuffer[m_index] != '\r') {
              setTailLocation();

              if (m_tailIndex >= this.m_topIndex) {
                if (m_bStop) {
                  throwStopParse('\0');
                }

                m_parseHandler.OnFindText
                    (m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                     this.m_topIndex);
              }
            }

            m_index = 0;
            if (fill(0) == -1) {
              m_topIndex = 0;
              t = EOF_CHAR;
              continue;
            }

            setTopLocation();
          }

          t = m_inBuffer[m_index];
          ++m_column;

          if (t == '\r') {
            this.m_prevColumn = this.m_column;

            ++m_line;

            this.m_column = 0;

            m_inBuffer[m_index] = ' ';  // CR -> SPACE

            setTailLocation();

            if (m_bStop) {
              throwStopParse('\r');
            }

            m_parseHandler.OnFindText
                (m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                 this.m_topIndex); // SPACE
            m_tailIndex = -1;

            if (this.m_handleEol) {
              t = '\n';
              if (++m_index >= m_validLength) {
                if (m_reader == null) {
                  continue;
                }
                m_inBuffer[0] = '\n';
                if (fill(1) == -1) {
                  this.m_topIndex = 1;
                  m_index = 0;
                  continue;
                }
              }
              m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
            }

            setTopLocation(1);
          }
          else if (t == '\n') {
            this.m_prevColumn = this.m_column;

            ++m_line;

            this.m_column = 0;

            setTailLocation(); // LF
            if (m_bStop) {
              throwStopParse('\n');
            }

            // LF -> SPACE
            m_inBuffer[m_index] = ' ';
            m_parseHandler.OnFindText
                (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                 this.m_topIndex); // SPACE
            this.m_tailIndex = -1;

            setTopLocation(1);
          }

        }
        else {
          arbThrow((short) 5124, t);
        }
      }
    }

    // A value must close before end of input.
    if (t == EOF_CHAR) {
      unexpectedEof();
    }

    // An offset of -1 ends the last range before the closing quote.
    setTailLocation(-1);

    if (this.m_tailIndex >= m_topIndex) {
      if (this.m_bStop) {
        throwStopParse(t);
      }

      this.m_parseHandler.OnFindText
          (m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
           this.m_topIndex);
    }

    setTopLocation();
    setTailLocation();

    if (this.m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnEndAttribute(this.m_currElemName);
  }

  /**
   * Entity replacement text read as part of an attribute value: the same rules as the value loop
   * in Attribute, but with no closing quote, so it runs to end of input.
   */
  private final int intParsedEntForAttValue() throws Exception {
    int t;

    m_topIndex = 0;

    t = getcAtTopForAttValue();

    while (t != EOF_CHAR) {
      if (t == '&') {
        this.setTailLocation(-1);

        if (m_tailIndex >= m_topIndex) {
          if (this.m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
        }
        setTopLocation();
        setTailLocation();

        t = this.getc();
        if (t == '#') {
          t = CharRef();
          if (t == '<') {
            arbThrow((short) 5131, t);
          }

          if (m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindCharacterReference
              (new String(m_charref, 0, m_charref[1] != 0 ? 2 : 1));
        }
        else if (isNameStartChar(t)) {
          t = EntityRef(t);

          if (m_bStop) {
            throwStopParse(t);
          }

          if (t > 0) {   // standard entity
            m_charref[0] = (char) t;

            m_parseHandler.OnFindText(m_charref, 0, 1);
          }
          else {
            setTailLocation();
            m_parseHandler.OnFindEntityReference
                (new String(m_entBuffer, 0, m_entValid));
          }
        }
        else {
          arbThrow((short) 5163, t);
        }

        Flush();
        t = getcAtTopForAttValue();
      }
      else if (t == '<') {
        arbThrow((short) 5124, t);
      }
      else {
        if (((t >= 0 && t < 0xD800) || (t >= 0xE000 && t < 0x10000)) &&
            ( (S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 8) !=
             0) ||
            (t >= 0x10000 && t <= 0x10FFFF)) {
          if (t == 0x09) {
            m_inBuffer[m_index] = ' ';
          }
          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              Flush();
              t = EOF_CHAR;
              continue;
            }
            m_index--;

            if (m_inBuffer[m_index] != '\n' && m_inBuffer[m_index] != '\r') {

              this.setTailLocation();

              if (m_tailIndex >= m_topIndex) {
                if (m_bStop) {
                  throwStopParse('\0');
                }

                m_parseHandler.OnFindText
                    (m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                     this.m_topIndex);
              }
            }

            m_index = 0;
            if (fill(0) == -1) {
              m_topIndex = 0;
              t = EOF_CHAR;
              continue;
            }

            setTopLocation();
          }

          t = m_inBuffer[m_index];
          ++m_column;

          if (t == '\r') {
            this.m_prevColumn = this.m_column;

            ++m_line;

            this.m_column = 0;

            m_inBuffer[m_index] = ' ';  // CR -> SPACE

            setTailLocation();

            if (m_bStop) {
              throwStopParse('\r');
            }
            m_parseHandler.OnFindText
                (m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                 this.m_topIndex); // SPACE
            m_tailIndex = -1;

            if (this.m_handleEol) {
              t = '\n';
              if (++m_index >= m_validLength) {
                if (m_reader == null) {
                  continue;
                }
                m_inBuffer[0] = '\n';
                if (fill(1) == -1) {
                  this.m_topIndex = 1;
                  m_index = 0;
                  continue;
                }
              }
              m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
            }

            setTopLocation(1);
          }
          else if (t == '\n') {
            this.m_prevColumn = this.m_column;

            ++m_line;

            this.m_column = 0;

            setTailLocation(); // LF
            if (m_bStop) {
              throwStopParse('\n');
            }

            // LF -> SPACE
            m_inBuffer[m_index] = ' ';
            m_parseHandler.OnFindText
                (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                 this.m_topIndex); // SPACE
            this.m_tailIndex = -1;

            setTopLocation(1);
          }

        }
        else {
          arbThrow((short) 5124, t);
        }

      }
    }

    return t;
  }

  /**
   * Reads the first content char with getcAtTop, which also sets the text start.
   */
  private final int content() throws Exception {
    int t;

    m_topIndex = 0;
    t = getcAtTop();
    return content(t);
  }

  /**
   * Parses content from char c until the end tag of the enclosing element, returning '>', or until
   * end of input, returning EOF_CHAR. Runs of plain content chars stay a range in m_inBuffer and
   * are reported when markup, a reference, a line break or a refill interrupts them; markup and
   * references are passed to the matching parsers.
   */
  private final int content(int c) throws Exception {
    int t = c;

    // Input ending right away is an error only for a document.
    if (t == EOF_CHAR) {
      if (this.m_entityType == 6) {
        unexpectedEof();
      }
      return t;
    }

    while (t != EOF_CHAR) {
      // Inline isContentChar test: consumes the text run, reading chars as getcInText does.
      while ((S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) & 1) != 0) {

        if (++m_index >= m_validLength) {
          if (m_reader == null) {
            Flush();
            t = EOF_CHAR;
            // continue goes back to the inner loop condition, which then tests EOF_CHAR.
            continue;
          }

          m_index--;
          if (m_inBuffer[m_index] != '\n' && m_inBuffer[m_index] != '\r') {
            setTailLocation();

            if (m_tailIndex >= m_topIndex) {
              if (this.m_bStop) {
                throwStopParse('\0');
              }

              this.m_parseHandler.OnFindText
                  (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
                   this.m_topIndex);
            }
          }

          m_index = 0;
          if (fill(0) == -1) {
            m_topIndex = 0;
            t = EOF_CHAR;
            continue;
          }

          setTopLocation();
        }

        t = m_inBuffer[m_index];
        ++m_column;

        if (t == '\r') {
          this.m_prevColumn = this.m_column;

          ++m_line;

          this.m_column = 0;

          if (this.m_handleEol) {
            m_inBuffer[m_index] = '\n';
          }

          setTailLocation();

          if (this.m_bStop) {
            throwStopParse('\r');
          }

          this.m_parseHandler.OnFindText
              (m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex); // CR
          this.m_tailIndex = -1;

          if (m_handleEol) {
            t = '\n';
            if (++m_index >= m_validLength) {
              if (m_reader == null) {
                continue;
              }
              m_inBuffer[0] = '\n';
              if (fill(1) == -1) {
                this.m_topIndex = 1;
                m_index = 0;
                continue;
              }
            }
            m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
          }

          setTopLocation(1);
        }
        else if (t == '\n') {
          this.m_prevColumn = this.m_column;

          ++m_line;

          this.m_column = 0;

          setTailLocation(); // LF

          if (this.m_bStop) {
            throwStopParse('\n');
          }

          this.m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex); // LF
          this.m_tailIndex = -1;

          setTopLocation(1);
        }
      }

      // A '<' ends the text run: text up to the char before it is reported and the range restarts
      // at the '<'.
      if (t == '<') {
        setTailLocation(-1);

        if (this.m_bStop) {
          return throwStopParse(t);
        }

        if (m_tailIndex >= this.m_topIndex) {
          if (this.m_bStop) {
            return throwStopParse(t);
          }

          this.m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
        }

        setTopLocation();
        setTailLocation();

        t = getc();

        if (t == '?') {
          PITarget();
        }
        else if (t == '!') {
          t = getc();

          if (t == '-') {
            Comment();
          }
          else if (t == '[') {
            CDSect();
          }
          else {
            return arbThrow((short) 5175, t);
          }
          // (t == 'D') when (t == <!D...>) was entered which is invalid
        }
        else if (t == '/') {
          // An end tag with no open element, as at the top of an external entity, is an error;
          // otherwise ETag checks it and the '>' returned tells element that its content is
          // complete.
          if (this.m_elemValid == 0) {
            return arbThrow((short) 5158, t);
          }
          ETag();
          return '>';
        }
        else if ( (S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) &
                   2) != 0 || t == '_' || t == ':') {
          element(t);
        }
        else {
          return arbThrow((short) 5175, t);
        }

        t = getcAtTop();
      }
      else if (t == '&') {
        this.setTailLocation(-1);

        if (m_tailIndex >= this.m_topIndex) {
          if (this.m_bStop) {
            return throwStopParse(t);
          }

          this.m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
        }
        this.setTopLocation();
        this.setTailLocation();

        t = getc();
        // Unlike in attribute values, a character reference in content is reported as plain text,
        // even when it gives '<'.
        if (t == '#') {
          CharRef();
          if (this.m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindText
              (m_charref, 0, m_charref[1] != 0 ? 2 : 1);
        }
        else if ( (S[P[t >>> 7] << 6 | t >> 1 & 0x3f] >>> ((t & 1) << 2) &
                   2) != 0 || t == '_' || t == ':') {
          t = EntityRef(t);

          if (this.m_bStop) {
            throwStopParse(t);
          }

          if (t > 0) { // standard entity
            m_charref[0] = (char) t;

            if (this.m_parseHandler.checkEntityExpansionLimit(null)) {
              arbThrow ((short) 4913, t);
            }

            m_parseHandler.OnFindText(m_charref, 0, 1);
          }
          else {
            this.setTailLocation();

            if (this.m_bStop) {
              return throwStopParse(t);
            }

            m_parseHandler.OnFindEntityReference
                (new String(m_entBuffer, 0, m_entValid));
          }
        }
        else {
          return arbThrow((short) 5163, t);
        }

        Flush();
        t = getcAtTop();
      }
      else if (t == ']') {
        t = getcInText();
        if (t == ']') {
          t = getcInText();
          while (t == ']') {
            t = getcInText();
          }
          if (t == '>') {
            return arbThrow((short) 5193, t);
          }
        }
      }
      else if (t == EOF_CHAR) {
        // At end of input m_index is one past the last char, so the tail steps back: for an entity
        // array holding ab the tail becomes 1 and both chars are reported, while after a failed
        // refill it becomes -1 and nothing is.
        this.setTailLocation();
        m_tailIndex--;

        if (m_tailIndex >= this.m_topIndex) {
          if (this.m_bStop) {
            throwStopParse(t);
          }

          this.m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
          this.m_tailIndex = -1;
        }

        return t;
      }
      else {
        return arbThrow((short) 5130, t);
      }
    }

    return t;
  }

  /**
   * Matches the end-tag name char by char against the open name in m_elemBuffer, then allows
   * whitespace before '>' and reports the end. For an open ab, '</a>' stops with one expected char
   * left and '</abc>' leaves a name char after the match; both raise a mismatch.
   */
  private final void ETag() throws Exception {
    int t;
    int tmpElemIndex = m_currElemIndex;
    int tmpElemValid = m_elemValid;
    char[] tmpElemBuffer = m_elemBuffer;

    t = getc();
    // The first char is tested apart so that a non-name char gets its own error code.
    if (tmpElemBuffer[tmpElemIndex++] != t) {
      if (isNameStartChar(t)) {
        arbThrow((short) 5149, t);
      }
      else {
        arbThrow((short) 5148, t);
      }
    }

    t = getc();

    for (; tmpElemIndex < tmpElemValid && tmpElemBuffer[tmpElemIndex] == t;
         ++tmpElemIndex) {

      if (++m_index >= m_validLength) {
        if (m_reader == null) {
          Flush();
          t = EOF_CHAR;
          // continue in a for loop runs the increment and then the condition, which compares the
          // next stored char against EOF_CHAR.
          continue;
        }
        else if (fill(0) == -1) {
          t = EOF_CHAR;
          continue;
        }
      }

      t = m_inBuffer[m_index];

      ++m_column;

      if (t == '\r') {
        this.m_prevColumn = this.m_column;

        ++m_line;

        this.m_column = 0;

        if (this.m_handleEol) {
          t = '\n';
          if (++m_index >= m_validLength) {
            if (m_reader == null) {
              continue;
            }
            m_inBuffer[0] = '\n';
            if (fill(1) == -1) {
              m_index = 0;
              continue;
            }
          }
          m_index -= m_inBuffer[m_index] == '\n' ? 0 : 1;
          m_tailIndex = -1;
        }
      }
      else if (t == '\n') {
        this.m_prevColumn = this.m_column;

        ++m_line;

        this.m_column = 0;
      }
    }

    if (tmpElemIndex < tmpElemValid || isNameChar(t)) {

      arbThrow((short) 5149, t);
    }

    while (isSpace(t)) {
      t = getc();
    }

    if (t != '>') {
      arbThrow((short) 5147, t);
    }

    setTailLocation();

    if (this.m_bStop) {
      throwStopParse(t);
    }

    if (this.m_parseHandler.IsDisableNamespace()) {
      m_parseHandler.OnEndElement(m_currElemName);
    }
    else {
      m_parseHandler.OnEndElementNS(
          m_currElemName, m_currElemNameColonIndex, m_currNsDeclAttrNum,
          m_currElemNameUri);
    }

  }

  /**
   * After '<![': requires CDATA and '[', then collects chars until ']]>', keeping extra brackets
   * before it as ignoreSectContents does, and reports the section as one string.
   */
  private final void CDSect() throws Exception {
    int t;

    t = getc();

    m_accValid = 0;

    while (isNameChar(t)) {
      appendAcc(t);
      t = getc();
    }

    String s = new String(m_accBuffer, 0, m_accValid);

    if (!s.equals("CDATA") || t != '[') {
      arbThrow((short) 5127, t);
    }

    m_accValid = 0;
    t = getc();
    while (true) {
      if (t == ']') {
        t = getc();
        if (t == ']') {
          t = getc();
          while (t == ']') {
            appendAcc(']');
            t = getc();
          }
          if (t == '>') {
            break;
          }
          else {
            appendAcc(']');
          }
        }
        appendAcc(']');
      }
      else if (isChar(t)) {
        appendAcc(t);
        t = getc();
      }
      else {
        arbThrow((short) 5128, t);
      }
    }

    setTailLocation();

    if (this.m_bStop) {
      throwStopParse(t);
    }

    m_parseHandler.OnFindCDataSection
        (new String(m_accBuffer, 0, m_accValid));
  }

  /**
   * Reads a character reference after '&#', hex after 'x' or decimal, up to ';', stores it in
   * m_charref and returns its code point. Leading zeros are skipped, and at most 8 hex or 10
   * decimal significant digits pass before the FiXmlCType.isUcs4Char check.
   */
  private final int CharRef() throws Exception {
    int t, v;

    t = getc();

    m_entValid = 0;

    if (t == 'x') {
      t = getc();

      if (t == '0') {
        do {
          t = getc();
        } while (t == '0');
        // Only zeros were given, so one '0' is kept to give the parse below a digit.
        if (t == ';') {
          appendEnt('0');
        }
        else {
          while (isAsciiXDigit(t)) {
            appendEnt(t);
            t = getc();
          }
        }
      }
      else {
        while (isAsciiXDigit(t)) {
          appendEnt(t);
          t = getc();
        }
      }

      if (t != ';') {
        return arbThrow((short) 5129, t);
      }

      if (m_entValid > 8) {
        return arbThrow((short) 5132, t);
      }

      v = Integer.parseInt(new String(m_entBuffer, 0, m_entValid), 16);

      if (FiXmlCType.isUcs4Char(v) == false) {
        return arbThrow((short) 5131, v);
      }
    }
    else if (isAsciiDigit(t)) {
      if (t == '0') {
        do {
          t = getc();
        } while (t == '0');
        if (t == ';') {
          appendEnt('0');
        }
        else {
          while (isAsciiDigit(t)) {
            appendEnt(t);
            t = getc();
          }
        }
      }
      else {
        do {
          appendEnt(t);
          t = getc();
        } while (isAsciiDigit(t));
      }

      if (t != ';') {
        return arbThrow((short) 5129, t);
      }

      if (m_entValid > 10) {
        return arbThrow((short) 5132, t);
      }

      v = Integer.parseInt(new String(m_entBuffer, 0, m_entValid), 10);

      if (FiXmlCType.isUcs4Char(v) == false) {
        return arbThrow((short) 5131, v);
      }
    }
    else {
      return arbThrow((short) 5129, t);
    }

    // Above 0xFFFF the code point is split into a surrogate pair: 0x1F600 gives (0xF600 >>> 10) +
    // 0xD800 = 0xD83D and 0x200 + 0xDC00 = 0xDE00.
    if (v <= 0xFFFF) {
      m_charref[0] = (char) v;
      m_charref[1] = 0;
    }
    else {
      m_charref[0] = (char) (( (v - 0x10000) >>> 10 & 0x3FF) + 0xD800);
      m_charref[1] = (char) ( (v & 0x3FF) + 0xDC00);
    }

    return v;
  }

  /**
   * Reads an entity name up to ';' into m_entBuffer and returns the char for lt, gt, amp, apos or
   * quot, or 0 for any other name, which callers then take from the buffer.
   */
  private final char EntityRef(int c) throws Exception {
    int t = c;

    m_entValid = 0;

    do {
      appendEnt(t);
      t = getc();
    } while (isNameChar(t));

    if (t != ';') {
      arbThrow((short) 5150, t);
    }

    // Switches on the length first; for length 4, apos and quot share 'o' as third letter, which
    // is tested before the rest.
    switch (m_entValid) {
    case 2:

      if (m_entBuffer[1] == 't') {
        if (m_entBuffer[0] == 'l') {
          return '<';
        }
        if (m_entBuffer[0] == 'g') {
          return '>';
        }
      }
      break;
    case 3: // amp
      if (m_entBuffer[0] == 'a' && m_entBuffer[1] == 'm' &&
          m_entBuffer[2] == 'p') {
        return '&';
      }
      break;
    case 4:

      if (m_entBuffer[2] != 'o') {
        break;
      }
      if (m_entBuffer[0] == 'a' && m_entBuffer[1] == 'p' &&
          m_entBuffer[3] == 's') {
        return '\'';
      }
      if (m_entBuffer[0] == 'q' && m_entBuffer[1] == 'u' &&
          m_entBuffer[3] == 't') {
        return '"';
      }
      break;
    }
    return 0;
  }

  /**
   * After the root element only whitespace, comments and PIs may follow until end of input;
   * whitespace before each markup item is reported as text.
   */
  private final void EpilogMisc() throws Exception {
    int t;

    t = getcAtTop();
    while (true) {
      if (isSpace(t)) {
        t = getcInText();
      }
      else if (t == '<') {
        setTailLocation(-1);
        if (m_tailIndex >= m_topIndex) {
          if (this.m_bStop) {
            throwStopParse(t);
          }

          m_parseHandler.OnFindText
              (this.m_inBuffer, this.m_topIndex, this.m_tailIndex + 1 -
               this.m_topIndex);
        }
        setTopLocation();
        setTailLocation();
        t = getc();
        if (t == '?') {
          PITarget();
          t = getcAtTop();
        }
        else if (t == '!') {
          t = getc();
          if (t == '-') {
            Comment();
            t = getcAtTop();
          }
          else {
            arbThrow((short) 5187, t);
          }
        }
        else {
          arbThrow((short) 5187, t);
        }
      }
      else if (t == EOF_CHAR) {
        return;
      }
      else {
        arbThrow((short) 5186, t);
      }
    }
  }

  /**
   * Occurrence code for OnFindOccurs: '+' gives 3, '*' 2, '?' 1, and any other char 0 for no mark.
   */
  private static final short getTimes(int c) {

    switch (c) {
    case '+':
      return 3;
    case '*':
      return 2;
    case '?':
      return 1;
    default:
      return 0;
    }

  }

  /**
   * Table lookup shared by the class tests: P[c >>> 7] picks a 64-byte row of S for c's block of
   * 128, (c >> 1) & 0x3f the byte holding c and its neighbour, and a shift of 0 or 4 the nibble
   * for even or odd c. Flag 8 is tested here, 4 for name chars, 2 for name starts and 1 for
   * content chars.
   */
  private static final boolean isChar(int c) {
    return (S[P[c >>> 7] << 6 | c >> 1 & 0x3f] >>> ((c & 1) << 2) & 8) != 0;
  }

  private static final boolean isContentChar(int c) {
    return (S[P[c >>> 7] << 6 | c >> 1 & 0x3f] >>> ((c & 1) << 2) & 1) != 0;
  }

  /**
   * Only codes below 0x30 can match; ctype_Space[c >>> 4] holds one bit per code at position c &
   * 0xf, so c = 0x1D reads word 1, bit 13.
   */
  private static final boolean isSpace(int c) {
    return (c < 0x30) && (ctype_Space[c >>> 4] >>> (c & 0xf) & 0x1) != 0;
  }

  private static final boolean isNameChar(int c) {
    return (S[P[c >>> 7] << 6 | c >> 1 & 0x3f] >>> ((c & 1) << 2) & 4) != 0;
  }

  /**
   * Colon and underscore are accepted in addition to the table's name-start flag.
   */
  private static final boolean isNameStartChar(int c) {
    return ( (S[P[c >>> 7] << 6 | c >> 1 & 0x3f] >>> ((c & 1) << 2) & 2) != 0) ||
        (c == '_') || (c == ':');
  }

  /**
   * ASCII only; word c >>> 4 of ctype_PubidChar, bit c & 0xf.
   */
  private static final boolean isPubidChar(int c) {
    return (c < 0x80 && ( (ctype_PubidChar[c >>> 4] >>> (c & 0xf)) & 0x1) != 0);
  }

  private static final boolean isAsciiDigit(int c) {
    return c >= '0' && c <= '9';
  }

  private static final boolean isAsciiXDigit(int c) {
    return
        isAsciiDigit(c)
        || (c >= 'a' && c <= 'f')
        || (c >= 'A' && c <= 'F');
  }

  private static final boolean isAsciiUpperCase(int ch) {
    return (ch >= 'A' && ch <= 'Z');
  }

  private static final boolean isAsciiLowerCase(int ch) {
    return (ch >= 'a' && ch <= 'z');
  }

  /**
   * Thrown when the stop flag is seen; Parse catches it and only clears the final status, without
   * calling OnError.
   */
  private static final class StopParseException extends Exception {
    private final FiDocParserBaseImpl parser;

    StopParseException(FiDocParserBaseImpl self) {
      this.parser = self;
    }
  }

  /**
   * Always throws; a stop request takes precedence over the end-of-input error.
   */
  private final int unexpectedEof() throws FjParseException, StopParseException {
    if (m_bStop) {
      throw (new StopParseException(this));
    }
    else {
      throw (new FjParseException((short) 5192));
    }
  }

  /**
   * Always throws; the int return type lets callers write return arbThrow(...). End of input
   * replaces the given code with the one unexpectedEof uses, even when a stop was requested;
   * otherwise a stop request is thrown in place of the error.
   */
  private final int arbThrow(short fjError, int lastChar)
      throws FjParseException, StopParseException {
    if (lastChar == EOF_CHAR) {
      throw (new FjParseException((short) 5192));
    }
    if (m_bStop) {
      throw (new StopParseException(this));
    }
    throw (new FjParseException(fjError));
  }

  /**
   * Ignores lastChar and always throws.
   */
  private final int throwStopParse(int lastChar) throws StopParseException {
    throw (new StopParseException(this));
  }

  /**
   * One suspended input per pushed replacement text, with parent linking to the next older one;
   * the top and tail line and column numbers are not part of the saved state.
   */
  private final class ReaderStack {
    Reader reader;
    char[] inBuffer;
    int index;
    int validLength;
    int topIndex;
    int tailIndex;
    int line;
    int column;
    int prevColumn;
    boolean handleEol;
    ReaderStack parent;
  }
}
