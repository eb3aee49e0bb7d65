package com.belnonex.xml.internal;

import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.SAXException;

/**
 * 
 * XML composer which writes the parse events out as XML text.
 */
public class FiXmlComposer extends FiXmlDocParseEventHandler {
	
	public static final char DXML_LITERALMARK=0x22;	// '"'
	public static final String DXML_LITERALMARK_ENT_REF="&quot;";
	
	/**
	 * The option word packs three fields: the low nibble is the end-of-line mode, the next nibble
	 * the optional whitespace and the third nibble the defaulted-attribute choice. For example,
	 * END_OF_LINE_MODE_CRLF | ADD_OPTIONAL_WHITESPACE is 0x12.
	 */
	public static final int END_OF_LINE_MODE_LF =0;
	public static final int END_OF_LINE_MODE_CR =1;
	public static final int END_OF_LINE_MODE_CRLF =2;
	public static final int ENUM_ENDOFLINE_BITMASK =0x0f;
	public static final int ADD_OPTIONAL_WHITESPACE =0x10;
	public static final int NO_OPTIONAL_WHITESPACE =0x00;
	public static final int ENUM_WHITESPACE_BITMASK =0xf0;
	public static final int INCLUDE_DEFAULTED_ATTRIBUTE =0x100;
	public static final int STRIP_DEFAULTED_ATTRIBUTE =0x000;
	public static final int ENUM_BITMASK_FOR_NOTSPCIFIEDATTR =0xF00;
	
	
	private boolean m_bNextAttrVal=false;
	
	/**
	 * True from OnStartDocument until the first start tag. Comments and processing instructions
	 * written in that span get a line break after them.
	 */
	private boolean m_bFirstElement=false;
	
	/**
	 * OnCloseSTag sets it and OnEndElement clears it, so it only describes the element whose start
	 * tag closed last. A child's end element clears it before the parent's end tag is reached.
	 */
	private boolean m_bIsEmptyTag=false;
		
	/**
	 * Once true, both WriteData overloads return at once, so output stops at the first error. Only
	 * the OnError overloads set it.
	 */
	private boolean m_bErrStopCompose=false;
	
	private boolean m_bInternalDTD;
	private int m_nUserOpt;
	
	// Always ' '.
	private char m_ucWhiteSpace=' ';
	
	private Writer					m_xaXmlArchive;

	private FiXmlSystemId			m_xsiOut;

	private IOException 			m_exception;

	/**
	 * Non-null only while StartParse runs. IsProcessFinished and OnError rely on it being null at
	 * all other times.
	 */
	private XmlDocParser			m_parser;
	

	/**
	 * Constructor. 
	 * 
	 * @param xaXmlS the writer for output.
	 */
	public FiXmlComposer (Writer xaXmlS, FiXmlSystemId xsiOut, int usersetting)
	{
		m_xaXmlArchive    = xaXmlS;
		m_bInternalDTD    = false;
		m_nUserOpt        = usersetting;
		m_xsiOut          = xsiOut;
	}

	/**
	 * Constructor. 
	 * 
	 * @param xaXmlS the writer for output.
	 * @param encoding not used
	 */
	public FiXmlComposer (Writer xaXmlS, FiXmlSystemId xsiOut, int usersetting, String encoding)
	{
		m_xaXmlArchive    = xaXmlS;
		m_bInternalDTD    = false;
		m_nUserOpt        = usersetting;
		m_xsiOut          = xsiOut;
	}

	/**
	 * Aborts the call-back notify process of the parsing.
	 *
	 */
	public void Abort()  throws SAXException
	{
		// Goes through OnError, so output stops, the parser is asked to stop, and StartParse
		// rethrows the error as an IOException.
		OnError(new FjParseException((short)4353));
	}

	/**
	 * Starts the parsing and calls back notify for parsing. 
	 *
	 * @param sx the parser object
	 */
	public void StartParse (XmlDocParser sx) throws IOException
	{
	    if (sx == null)
		{
		    FjParseException exception = new FjParseException ((short)4356);
		    throw new java.io.IOException (exception.getMessage());
		} 
	    // Sets the System ID of the output XML file
	    if (m_xsiOut!=null) {
	    	setSystemId(m_xsiOut.GetAbsoluteSystemId());
	    }
	    // Executes parsing process
	    m_parser  = sx;
	    // An exception thrown by Parse is kept in m_exception unless OnError already recorded an
	    // error, so both reach the caller. Clearing m_parser afterwards makes IsProcessFinished
	    // return true and keeps a later OnError from calling StopParse.
	    try { m_parser.Parse (); } catch (Exception e) {
	        if (m_exception == null) { m_exception = (e instanceof IOException) ? (IOException)e : new IOException (e.getMessage()); }
	    } m_parser = null;
	    // Nothing in this class resets m_exception or m_bErrStopCompose, so once an error is
	    // recorded this instance writes nothing more and every later StartParse rethrows that
	    // error.
	    if (m_exception != null) { throw m_exception; }
	}
		
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the start of the document-entity.
	 *
	 */
	public void OnStartDocument ()
		{
		    m_bFirstElement = true;
		}
	
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the end of the document-entity.
	 *
	 */
	public void OnEndDocument (boolean isSkippedEntity)
		{
			WriteEndOfLine();
			
            // A flush failure goes to OnError, so StartParse rethrows it. After an earlier error
            // the flush is skipped.
            if( !m_bErrStopCompose ) { try { m_xaXmlArchive.flush(); } catch( IOException e ) { OnError(e); return; } }
		}
	
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the start of the XML declaration.
	 *
	 */
	public void OnStartXmlDecl ()
		{
			WriteData("<?xml");
		}
	
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the end of the XML declaration.
	 *
	 */
	public void OnEndXmlDecl ()
		{
			// Puts "?>"
			
			// [23] XMLDecl  ::= '<?xml' VersionInfo EncodingDecl? SDDecl? S? '?>'
			WriteWhiteSpaceQ();
			WriteData("?>");
			
			WriteEndOfLine();
			
		}

	/**
	 * Called back by the FjSAXParser object 
	 * when finding the version number.
	 *
	 * @param string Version string
	 */
	public void OnFindVersion (String string)
		{
			// Puts "version"
			WriteWhiteSpace();
			WriteData("version");
			// Puts '='
			WriteEq();
			// The value is written as given, without escaping.
			WriteData(DXML_LITERALMARK); WriteData(string); WriteData(DXML_LITERALMARK);
		}
	
	/**
	 * Called back by the FjSAXParser object 
	 * when finding the encoding 
	 *
	 * @param string the scheme name string of a encoding
	 */
	public void OnFindEncoding (String string)
		{
			// Puts "encoding"
			WriteWhiteSpace();
			WriteData("encoding");
			// Puts '='
			WriteEq();
			WriteData(DXML_LITERALMARK); WriteData(string); WriteData(DXML_LITERALMARK); 
		}

	/**
	 * Called back by the FjSAXParser object when there is a value in 
	 * the standalone in the XML declaration of the XML document.
	 *
	 * @param string a character string of standalone
	 */
	public void OnFindStandalone(String string)
		{
			// Puts "standalone"
			WriteWhiteSpace();
			WriteData("standalone");
			// Puts '='
			WriteEq();
			WriteData(DXML_LITERALMARK); WriteData(string); WriteData(DXML_LITERALMARK); 
		}
	
	/**
	 * Called back by the FjSAXParser object when finding the start of 
	 * the doctype declaration.	 *
	 */
	public void OnStartDOCTYPE()
		{
			// Puts "<!DOCTYPE"
			WriteData("<!DOCTYPE");
		}
	
	/**
	 * Called back by the FjSAXParser object when finding the end of 
	 * the doctype declaration.
	 *
	 */
	public void OnEndDOCTYPE()
		{;
			// [28] doctypedecl   ::= '<!DOCTYPE' S Name (S ExternalID)? S? ('[' intSubset ']' S?)? '>'
			
			// Puts '>'
			WriteData('>');
			
			WriteEndOfLine();
		}
	
	/**
	 * Called back by the FjSAXParser object when finding Root Element Decl.
	 *
	 * @param string The Root Element Decl.
	 */
	public void OnFindRootElementDecl(String string)
		{
			// Puts the root element decl
			WriteWhiteSpace();
			WriteData(string);
		}
	
	/**
	 * Called back by the FjSAXParser object when finding start of
	 * the internal dtd. Writes nothing.
	 *
	 */
	public void OnFindInternalDTD()
		{
		}
	
	/**
	 * Called back by the FjSAXParser object when finding start of
	 * the external dtd.
	 *
	 * @param string system name string
	 * @param String1 public name string
	 */
	public void OnFindExternalDTD(String string,String String1)
		{
			// [75] ExternalID  ::= 'SYSTEM' S SystemLiteral | 'PUBLIC' S PubidLiteral S SystemLiteral
			//  Puts 'SYSTEM' or 'PUBLIC'
			WriteWhiteSpace();
			// An empty public ID selects the SYSTEM form. Otherwise PUBLIC is written, followed by
			// the public ID in double quotes.
			if (String1.length() == 0)
				WriteData("SYSTEM");
			else
			{
				WriteData("PUBLIC");
				WriteWhiteSpace();
				WriteData('"');
				WriteData(String1); 
				WriteData('"');
			}
 
			// Puts system name string
			WriteWhiteSpace();
			final char DQUOT='"';
			// A system literal cannot contain its own delimiter, so a value that holds '"' is
			// wrapped in single quotes instead. Example: a"b is written as 'a"b'.
			if( string.indexOf(DQUOT) < 0 ) { 
				WriteData(DQUOT);
				WriteData(string);
				WriteData(DQUOT);
			}
			else {
				final char SQUOT='\'';
				WriteData(SQUOT);
				WriteData(string); 
				WriteData(SQUOT);
			}
		}
	

	/**
	 * Called back by the FjSAXParser object when finding the start of an 
	 * element declaration.
	 *
	 * @param aname qname of the element
	 */
	public void OnStartElement (String aname)
		{
			WriteData('<');			
			WriteData(aname);
			// The first start tag ends the prolog, so later comments and processing instructions
			// get no line break.
			m_bFirstElement = false; 
		}

	/**
	 * Called back by the FjSAXParser object when finding the end of an 
	 * element declaration.
	 *
	 * @param aname qname of the element
	 */
	public void OnEndElement (String aname)
		{
			// An empty tag was already closed with "/>"
			if (m_bIsEmptyTag)
			{
			}
			else {
				WriteData("</");
				WriteData(aname);
				WriteWhiteSpaceQ();
				WriteData('>');
			}
			// Cleared so that the enclosing element's end tag is still written.
			m_bIsEmptyTag = false;
		}

	/**
	 * Called back by the FjSAXParser object when  finding the start 
	 * of an attribute.
	 *
	 * @param attrName The qualified name of an attribute.
	 */
	public void OnStartAttribute(String attrName)
		{
			// Puts an attribute
			
			WriteWhiteSpace();
			WriteData(attrName);
			
			// [41] Attribute   ::= Name Eq AttValue	 
			
			//Puts '='
			WriteEq();
			// Puts ""
			WriteData(DXML_LITERALMARK);
			m_bNextAttrVal=true;
		}
	
	/**
	 * Called back by the FjSAXParser object when finding the end of 
	 * an attribute.
	 *
	 */
	public void OnEndAttribute()
		{
			// Puts ""
			WriteData(DXML_LITERALMARK);
			
			m_bNextAttrVal=false;
		}
	
	/**
	 * Called back by the FjSAXParser object when finding text.
	 *
	 * @param astring character array to be put out
	 * @param length the length of the data of the character array to be put out
	 */
	public void OnFindText(char[] astring, int offset, int length)
		{
		    // Inside the internal DTD subset, text is written verbatim, with no escaping and no
		    // end-of-line conversion.
		    if (m_bInternalDTD)
		    {
		        WriteData(new String(astring,offset,length));
		        return;
		    }
		
			int iterStrLen;
			int extEndPos = offset+length;
			
			if (astring != null) 
			{
			    StringBuffer buffer = new StringBuffer();
			    
				// Attribute values are wrapped in double quotes, so the quote itself is escaped
				// and newlines pass through unchanged. Example: a<"b becomes a&lt;&quot;b.
				if (m_bNextAttrVal) {
					for (iterStrLen=offset; iterStrLen<extEndPos; iterStrLen++) {
						switch(astring[iterStrLen]) {
							case '&':
								buffer.append("&amp;");
								break;
							case '<':
								buffer.append("&lt;");
								break;
							case '>':
								buffer.append("&gt;");
								break;
							case DXML_LITERALMARK:
								buffer.append(DXML_LITERALMARK_ENT_REF);
								break;
							default:
								buffer.append(astring[iterStrLen]);
								break;
						}
					}
				}
				else {
					// In content the double quote is kept as it is, and each '\n' becomes the
					// configured end of line. Example in CRLF mode: x\ny becomes x\r\ny.
					for (iterStrLen=offset; iterStrLen<extEndPos; iterStrLen++) {
						switch(astring[iterStrLen]) {
							case '&':
								buffer.append("&amp;");
								break;
							case '<':
								buffer.append("&lt;");
								break;
							case '>':
								buffer.append("&gt;");
								break;
							case '\n':
							    // \n is written as the configured end of line
							    WriteData(buffer.toString());
							    buffer.setLength(0);
								WriteEndOfLine();
								break;
							default:
								buffer.append(astring[iterStrLen]);
								break;
						}
					}
				}
				WriteData(buffer.toString());
			}
		}
	
	
	/**
	 * Called back by the FjSAXParser object when finding a comment.
	 *
	 * @param astring character array to be put out
	 * @param length the length of the data of the character array to be put out
	 */
	public void OnFindComment(char[] astring, int offset, int length)
		{
			// <!--
			WriteData("<!--");
			// Puts comment string
			if (astring != null) 
			{
				// Comment text is written without escaping.
				WriteData(new String(astring,offset,length));
			}
			// -->
			WriteData("-->");
			
			if (m_bFirstElement) {
				WriteEndOfLine();
			}
		}
	
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the processing instruction.
	 *
	 * This is not supported in this version.
	 */
	public void OnFindProcessingInstruction(String target, String instruction)
		{
		
		}
	
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the target of the processing instruction.
	 *
	 * @param target the target string of processing instruction
	 */
	public void OnFindProcessingInstructionTarget(String target)
		{
			WriteData("<?");
			WriteData(target);
		}
	
	/**
	 * Called back by the FjSAXParser object when finding 
	 * the content of the processing instruction.
	 *
	 * @param content the content string of processing instruction
	 */
	public void OnFindProcessingInstructionContent(String content)
		{
			// Null or empty content writes only "?>", with no separating space.
			if (content!=null) {
				if (content.length()!=0) {
					WriteWhiteSpace();
					WriteData(content);
				}
			}
			
			// Puts "?>"
			WriteData("?>");
			
			if (m_bFirstElement) {
				WriteEndOfLine();
			}
		}
	
	/**
	 * CDATA content is written unescaped, and null gives an empty section.
	 */
	public void OnFindCDataSection(String tmpstring)
		{
			WriteData("<![CDATA[");
			if (tmpstring != null)
				WriteData(tmpstring);
			WriteData("]]>");
		}

	/**
	 * Called back by the FjSAXParser object when finding 
	 * the entity reference.
	 * 
	 * @param string the qualified name of an entity which the entity reference refers
	 */
	public void OnFindEntityReference(String string)
		{
			WriteData('&');
			WriteData(string);
			WriteData(';');
		}
	
	/**
	 * Notifies an error. Called back by the FjSAXParser when an error occurs.
	 *
	 * @param e contents of an error.
	 */
	public void OnError (FjParseException e) 
		{
		    // The flag is set before StopParse so that nothing more is written while the parser
		    // stops. This overload replaces the base class one, so callOnErrorEx is not used and
		    // only the message is kept.
		    m_bErrStopCompose = true;
		    if( m_parser != null ) {
				try { m_parser.StopParse(); } catch( IOException ie ) { }
			}
		    m_exception = new IOException (e.getMessage()); 
		} 

	/**
	 * Notifies an error. Called back by the FjSAXParser when an error occurs.
	 *
	 * @param e contents of an error.
	 */
	public void OnError (IOException e) 
		{
		    m_bErrStopCompose = true;
		    if( m_parser != null ) {
				try { m_parser.StopParse(); } catch( IOException ie ) { }
			}
		    m_exception = e;
		}

	/**
	 * Do nothing. 
	 * 
	 */
	public void OnOpenSTag(String tag)
		{
		}

	/**
	 * Called back by the FjSAXParser object when finding 
	 * the closing of a start bracket of an element definition.
	 *
	 * @param tag an expression 'qualified name (Qname)'.
	 */
	public void OnCloseSTag(String tag,boolean isEmptyTag)
		{
			WriteWhiteSpaceQ();
			if (isEmptyTag)
				WriteData("/>");
			else
				WriteData('>');
				
			// The next OnEndElement reads this to decide whether an end tag is still needed.
			m_bIsEmptyTag = isEmptyTag;
		}

	/**
	 * Call back by the FjSAXParser object when finding 
	 * the start of an internal DTD.
	 */
	public void OnStartDTD()
		{
			m_bInternalDTD=true;
			WriteWhiteSpaceQ();
			WriteData('[');
			
			WriteEndOfLine();
		}

	/**
	 * Call back by the FjSAXParser object when finding 
	 * the end of an internal DTD.
	 */
	public void OnEndDTD()
		{
			m_bInternalDTD=false;
			WriteData(']');
			WriteWhiteSpaceQ();
		}
	
	/**
	 * Notify the start of an textDeclaration. Called back by the FjSAXParser 
	 * when finding the start of an textDeclaration of a text entity.
	 *
	 */
	public void	OnStartTextDeclaration()
	{
			// Puts "<?xml"
			WriteData("<?xml");
	}
		
	/**
	 * Notifies the end of an textDecl. Called back by the FjSAXParser 
	 * when finding the end of an textDecl of a text entity.
	 *
	 */
	public void	OnEndTextDeclaration()
		{
			// Puts "?>"
			// [77] TextDecl ::= '<?xml' VersionInfo? EncodingDecl S? '?>'
			WriteWhiteSpaceQ();
			WriteData("?>");
		}
	
	
	// Writes a string to the output; does nothing after an error
	private void WriteData (String string) 
		{
		    if( m_bErrStopCompose ) { return; }
		    try { m_xaXmlArchive.write( string ); } catch( IOException e ) { OnError( e ); return; }
		}
	
	private void WriteData (char ch) 
		{
		    if( m_bErrStopCompose ) { return; }
		    try { m_xaXmlArchive.write( ch ); } catch( IOException e ) { OnError( e ); return; }
		}
	
	/**
	 * Writes an optional white space if any white space bit is set in the user options.
	 */
	private void WriteWhiteSpaceQ() {
		// Any bit inside 0xf0 turns the space on, not only 0x10.
		if( ( m_nUserOpt & ENUM_WHITESPACE_BITMASK ) !=0 ) {
			WriteWhiteSpace();
		}
	}
	
	private void WriteEndOfLine() {
		// Any mode other than LF writes '\r', and any mode other than CR writes '\n'. Mode 2 gives
		// "\r\n", and the unlisted modes 3 to 15 also give "\r\n".
		int tmp = m_nUserOpt & ENUM_ENDOFLINE_BITMASK;
		if(tmp!=END_OF_LINE_MODE_LF) {
			WriteData('\r');
		}
		if(tmp!=END_OF_LINE_MODE_CR) {
			WriteData('\n');
		}
	}
	
	/**
	 * Writes a single white space.
	 */
	private void WriteWhiteSpace() {
		WriteData(m_ucWhiteSpace);
	}
	
	/**
	 * With optional whitespace this writes " = ", otherwise "=".
	 */
	private void WriteEq() {
		WriteWhiteSpaceQ();
		WriteData('=');
		WriteWhiteSpaceQ();
	}

	/**
	 * Check if the parse in this composer class has been done.
	 */
	public boolean IsProcessFinished() {
		if (m_parser != null) {
			return false;
		} else {
			return true;
		}
	}
}
