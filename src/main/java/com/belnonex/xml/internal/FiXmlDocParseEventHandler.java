package com.belnonex.xml.internal;

import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * This is a support class for interface XmlDocParseEventHandler 
 * to program parse handlers easily.
 * If you use this by inheriting this class,
 * you can prepare the action you do not use easily.
 * </p>
 * @see		XmlDocParseEventHandler
 */
public class FiXmlDocParseEventHandler implements XmlDocParseEventHandler
{
	/**
	 * Public Id.
	 */
  	private String		m_publicId		= null;
	
	/**
	 * System Id.
	 */
  	private String		m_systemId		= null;

	/**
	 * the parser .
	 */
	protected XmlDocParser				m_parser 			= null;

	/**
	 * Receives errors and kept exceptions. When it is null, every error passed to callOnErrorEx
	 * closes the parse.
	 */
	private DocumentEvents m_DocumentEvents = null;

	protected boolean m_bDisableValid = false;
  
	private FiXmlSystemId m_xmlSystemId;
    
	/**
	 * Null means no error is recorded. startParseIn clears it at the start of each run.
	 */
	FjParseException m_Exception = null;

    /**
     * CloseParse sets it, and it is reset only when a new parse starts.
     */
    private boolean m_bStop = false;
  
	/**
	 * Whether the body of the start tag is skipped after the onCloseSTag call.
	 */
	protected boolean		m_bSkippedEntity;

	// Namespace Free Support
	protected boolean m_bIsDisableNamespace;
	/**
	 * Never assigned in this class, so GetNsDeclAttrNum returns 0 unless a subclass sets it.
	 */
	protected int m_nNsDeclAttrNum;
  

	// Constructor------------------------------------------------------------
  
	/**
	 * The constructor of base class(basically there is no process in this constructor).
	 */
  	public FiXmlDocParseEventHandler()
  	{
		m_DocumentEvents = null;
		m_bDisableValid = false;
    	m_bStop         = false;
  	}
  
	/**
	 * destructor
	 */
  	public void destruct()
  	{
    	// for ensuring GC, this procedure remove references.
    	m_parser = null;
    	// Only drops references: the parser is not stopped and nothing is closed.
    	m_DocumentEvents = null;
    	m_xmlSystemId = null;
		m_Exception = null;
  	}
  
    /**
     * get current position status and transfer it as exception.
     */
  	public FjParseException getCurrentPosition()
  	{
    	// The IDs and position are those at the time of the call. Line and column are -1 when
    	// there is no parser.
    	return SetErrorPosition( new FjParseException() );
  	}
  
  	// Method-----------------------------------------------------------------
  
  	/**
  	 * Set whether the validation processing of the document is done
  	 * during parse processing.
  	 *
  	 * @param disable  true if no validation
  	 */
  	public void setDisableValidation(boolean disable)
  	{
    	m_bDisableValid = disable;
  	}

	/**
	 * Return whether the validation processing of the document is done
	 * during parse processing.
	 *
	 * @return boolean
	 */
	public boolean getDisableValidation()
	{
		return m_bDisableValid;
	}
  
	/**
	 * Return whether the body of the start tag is skipped after the onCloseSTag call.
	 *
	 * @return true if the body of the start tag is skipped after onCloseSTag method call
	 */
   	public boolean isSkippedEntity()
   	{
		return m_bSkippedEntity;
  	}

  	/**
  	 * Set whether the body of the start tag is skipped after onCloseSTag method call.
  	 *
  	 * @param skipped true if the parsing is skipped
  	 */
  	public void setSkippedEntity(boolean skipped)
  	{
		m_bSkippedEntity = skipped;
	}

	/**
	 * Set the exception which is parsed this XML document at this time.
	 *
	 * @param e the exception parsed this time
	 */
	public void SetError(FjParseException e)
	{
		m_Exception = e;
	}
	
	/**
	 * Return the exception which is parsed last at this time.
	 *
	 * @return the exception which is parsed this time
	 */
	public FjParseException GetError()
	{
		if (m_Exception == null)
			m_Exception = new FjParseException();
		return m_Exception;
	}
	
	/**
	 * Clear the exception which is parsed this XML document have been set.
	 */
	public void ClearError()
	{
		m_Exception = null;
	}
	
	/**
	 * Return whether the error have been set already or not.
	 *
	 * @return (boolean) true if this object has some excepton information
	 */
	protected boolean IsErrorDetected()
	{
		// Returns false when no error is recorded, as before any error or after ClearError.
		return m_Exception != null && m_Exception.isException();
	}
	
	/**
	 * Return a copy of the exception carrying the current system ID,
	 * public ID and parse position.
	 *
	 * @param e the exception to copy
	 */
	public FjParseException SetErrorPosition(FjParseException e)
	{
		// Returns a new exception and leaves e unchanged. Line and column stay -1 while no parser
		// exists.
		FjParseException tmpe;
		FjParseException outErr;
		int line   = -1;
		int column = -1;
		
		String sysid = getSystemId();
		String pubid = getPublicId();
		if( m_parser != null) // if m_parser has not been formed yet, then use default position (-1,-1)
		{
			line   = m_parser.getLine();
			column = m_parser.getColumn();
		}
	
		tmpe    = e;

		// Only the code and the super message are carried over. Any IDs or position already on e
		// are replaced by this handler's values.
		outErr = new FjParseException (tmpe.getCode(), tmpe.getSuperMessage());
		outErr.setSystemId(sysid);
		outErr.setPublicId(pubid);
		outErr.setLineNumber(line);
		outErr.setColumnNumber(column);
		
		return outErr;
	}
	
	/**
	 * Set the System ID of the XML document parsed.
	 *
	 * @param systemId System ID of the XML document parsed
	 */
	public void setSystemId(String systemId)
	{
		m_systemId = systemId;
	}
	
	/**
	 * Return the System Id of the XML document parsed.
	 *
	 * @return the System Id of the XML document parsed
	 */
	public String getSystemId()
	{
		return m_systemId;
	}
  
	/**
	 * Set the the FiXmlSystemId of the XML document parsed.
	 * this method is automatically called in startParse(InputSource).
	 *
	 */
  	public void setXmlSystemId(FiXmlSystemId systemId)
  	{
    	m_xmlSystemId = systemId;
  	}
	
	public FiXmlSystemId getXmlSystemId()
  	{
    	return m_xmlSystemId;
  	}
	/**
	 * Set the Public ID of the XML document parsed.
	 *
	 * @param publicId Public ID of the XML document parsed
	 */
	public void setPublicId(String publicId)
	{
		m_publicId = publicId;
	}
	
	/**
	 * Return the Public Id of the XML document parsed.
	 *
	 * @return the Public ID of the XML document parsed
	 */
	public String getPublicId()
	{
		return m_publicId;
	}
	
	/**
	 * Return if the version is supported or not.
	 * This class supports XML 1.0 only.
	 *
	 * @param version XML version string
	 * @return true if the version is supported.
	 */
 	public boolean isSupportedXMLVersion(String version)
 	{
   		// Only the exact string "1.0" is accepted, and null gives false.
   		return ("1.0".equals(version)) ? true : false;
	}
	
	/**
	 * Do nothing. This is called after the parsing ends.
	 */
	public void clearPresentHandler()
	{
		/* do nothing */
	}

    private void startParseIn(FiXmlSystemId systemId) throws IOException
    {
		// Reset on every run so that a stop or an error from an earlier parse does not carry over.
		m_bStop         = false;
		
		m_Exception = null;
		
		// A SAXException goes to setKeepException and is not rethrown. IOException and
		// RuntimeException propagate to the caller, and any other exception is reported through
		// callOnErrorEx.
		try{
            // m_parser is assigned before Parse so that CloseParse, called from callbacks, can
            // stop it. It stays set after Parse returns.
            m_parser = systemId.CreateParser(this);
            m_parser.Parse();
        }catch(SAXException se) {
            // should be kept in m_DocumentEvents
            setKeepException(se);
        }catch(IOException ie) {
            // should not call onError
            throw ie;
        }catch(RuntimeException re) {
            // should pass on
            throw re;
        }catch(Exception ee) {
            callOnErrorEx(ee);
        }
        // Reached only when no exception propagates. An IOException or RuntimeException from Parse
        // skips it.
        clearPresentHandler();
    }
  
    /**
	 * Parse start with an already resolved system id.
	 * The public id and system id are kept as given.
     * @param publicId
     * @param systemId
     */
    public void startParse(FiXmlSystemId systemResolvedId, String publicId, String systemId) throws IOException {
		// keep original values for the application layer
		setXmlSystemId(systemResolvedId);
		// Parsing reads from the resolved ID, while these two strings are what getSystemId,
		// getPublicId and error positions report.
		setSystemId(systemId);
		setPublicId(publicId);
		
        startParseIn(systemResolvedId);
        
    }
    /**
	 * Parse start.
     */
    public void startParse(InputSource source) throws IOException {

		FiXmlSystemId systemId;
		try{
			// A creation failure is reported through callOnErrorEx, no parse starts, and nothing
			// is thrown to the caller.
			systemId = FiXmlSystemIdFileFactory.CreateXmlSystemIdFile(source.getPublicId(), source.getSystemId(), null, (short)6);
		}catch(Exception e){
			callOnErrorEx(e);
			return;
		}

		// keep original values for the application layer
		setXmlSystemId(systemId);
		setSystemId(source.getSystemId());
		setPublicId(source.getPublicId());

        startParseIn(systemId);
    }

    /**
     * external DTD parse starter.
     */
    public void startDtdParse(InputSource source) throws IOException {
        // not check the text declaration here
        String systemId_gen = modifySystemId(source.getSystemId());
        FiXmlSystemId xmlSystemId;
        try{
            xmlSystemId = FiXmlSystemIdFileFactory.CreateXmlSystemIdFile(null, systemId_gen, null, (short)7);
        }catch(Exception e) {
            callOnErrorEx(e);
            return;
        }
        
        setXmlSystemId(xmlSystemId);
        // The normalized ID is recorded here, whereas startParse keeps the source's ID as given.
        setSystemId(systemId_gen);
        setPublicId(source.getPublicId());

        startParseIn(xmlSystemId);
    }

	// Turns backslashes into slashes and prefixes drive paths with "file:/"
	private final String modifySystemId(String systemId) {
		String systemId_gen = "";
		// A null system ID throws NullPointerException here.
		int size = systemId.length();
		char ac = 0;
		
		for (int i = 0; i < size; i++) {
			ac = systemId.charAt(i);
			if (ac=='\\') {
				systemId_gen = systemId_gen + '/';
			}
			else {
				systemId_gen = systemId_gen + ac;
			}
		}
		
		// The ID needs at least three characters, or charAt throws. Example: C:\dir\a.dtd becomes
		// C:/dir/a.dtd and then file:/C:/dir/a.dtd, while a relative ..\a.dtd becomes ../a.dtd
		// with no prefix.
		if ((systemId_gen.charAt(1) == ':') && (systemId_gen.charAt(2) == '/')) {
			systemId_gen = "file:/" + systemId_gen;
		}
		
		return systemId_gen;
	}
	
	/**
	 * A parse error gets a position if it lacks one and is then stored. The parse closes when the
	 * listener returns true, when the error is fatal, or when there is no listener. Any other
	 * exception is stored as an empty FjParseException that carries the position, is passed
	 * unchanged to the listener, and always closes the parse.
	 */
	public void callOnErrorEx(Exception ex) {
		if (ex instanceof FjParseException) {
			// A. Parsing error
			FjParseException fjex = (FjParseException)ex;
			
			// A missing system ID together with line -1 marks an exception that has no position
			// yet. SetErrorPosition returns a new object, so the stored exception is not the one
			// passed in.
			if( fjex.getSystemId() == null && fjex.getLineNumber() == -1 ) { // position not set yet
			    fjex = SetErrorPosition(fjex);
			}
			
			SetError(fjex); // Update Exception

			if (m_DocumentEvents != null) {
				if (m_DocumentEvents.OnErrorEx(null, fjex.getPublicId(), fjex.getSystemId(), fjex.getLineNumber(), fjex.getColumnNumber(), fjex)) {
					CloseParse(); // close!
				} else if (fjex.isFatalError()) {
					CloseParse();
				}
			} else {
				CloseParse(); // close!
			}
		} else {
			// B. Other than parsing error
			FjParseException fjex = SetErrorPosition(new FjParseException());
			
			// The stored error is the positioned wrapper, while the listener below receives the
			// original exception.
			SetError(fjex); // Update Exception
			
			if (m_DocumentEvents != null) {
				m_DocumentEvents.OnErrorEx(null, fjex.getPublicId(), fjex.getSystemId(), fjex.getLineNumber(), fjex.getColumnNumber(), ex);
			}
			
			CloseParse(); // close!
		}
	}
	
	/**
	 * callback : Set the exception.
	 *
	 * @param e the parsed exception to set
	 */
	public void OnError(FjParseException e)
	{
	    // Delegates so that the position is filled in and the close rules of callOnErrorEx apply.
	    callOnErrorEx(e);
	}

	/**
	 * callback : Error.
	 *
	 * @param e 
	 */
	public void OnError(Exception e)
    {
        // for the callbacks thrown from the parser
		FjParseException fjex = SetErrorPosition(new FjParseException());
		
		// The parse closes whatever the listener returns. SetError runs after CloseParse, so it
		// replaces the error CloseParse stores when StopParse fails.
		if (m_DocumentEvents != null) {
			if (m_DocumentEvents.OnErrorEx(null, fjex.getPublicId(), fjex.getSystemId(), fjex.getLineNumber(), fjex.getColumnNumber(), e)) {
			}
			
			// should call close anyway
    		CloseParse(); // close!
        } else {
    		CloseParse(); // close!
        }
        
		SetError(fjex);
    }

	/**
	 * callback : Error at the given position.
	 */
	public void OnError(Exception ex, String pubid, String sysid, int line, int col)
	{
		// The position comes from the arguments, not from the parser. The error is never stored
		// with SetError, and the parse goes on when there is no listener or the listener returns
		// false.
		FjParseException fjex = new FjParseException();
		fjex.setPublicId(pubid);
		fjex.setSystemId(sysid);
		fjex.setLineNumber(line);
		fjex.setColumnNumber(col);
		
		if (m_DocumentEvents != null) {
			if (m_DocumentEvents.OnErrorEx(null, fjex.getPublicId(), fjex.getSystemId(), fjex.getLineNumber(), fjex.getColumnNumber(), ex)) {
				CloseParse(); // close!
			}
		}
	}

	/**
	 * Set DocumentEvents.
	 *
	 * @param docEvents DocumentEvents set
	 */
	public void setDocumentEvents(DocumentEvents docEvents) 
	{
		m_DocumentEvents = docEvents;
	}
	
	/**
	 * Return DocumentEvents.
	 *
	 * @return DocumentEvents object of this class instance
	 */
	public DocumentEvents getDocumentEvents() 
	{
		return m_DocumentEvents;
	}
	
    /**
     * Does the event handling status already closed.
     */
    protected final boolean isParseClosed() {
        return m_bStop;
    }
    
    /**
     * Fully Stop the event parse action.
     * should only call this method to stop the events (within it should call lexical StopParse)
     */
    protected void CloseParse() {
        XmlDocParser sx = m_parser;
        
        // Marked closed even when no parser exists, so isParseClosed reports true either way.
        m_bStop = true; // mark to be finished
        if( sx == null ) { return; }
        // A failed StopParse is stored as an error and not thrown.
        try{ sx.StopParse(); }catch(IOException e) {
			SetError(new FjParseException((short)4096));
		}
    }
    
    /**
     * set the exception to pass on to this application's invoker (kept in m_DocumentEvents).
     */
    public void setKeepException(Exception e) 
    {
        // Without a listener the exception is dropped, but the parse is still closed.
        if( m_DocumentEvents != null ) 
        	m_DocumentEvents.setKeepExceptionEx(e); // set exception to keep

        // should call close anyway
    	CloseParse(); // close!
    }

    // -----------------------------------------------------------------------
	// (FiXmlDocParseEventHandler interface)
	/**
	 * Do nothing : callback : Start Document.
	 *
	 */
	public void OnStartDocument()
	{
	}
	
	/**
	 * Do nothing : callback : End Document.
	 *
	 * @param isSkippedEntity if the body of the start tag is skipped
	 */
	public void OnEndDocument(boolean isSkippedEntity)
	{
	}
	
	/**
	 * Do nothing : callback : Start XML Declaration.
	 *
	 */
	public void OnStartXmlDecl()
	{
	}
	
	/**
	 * Do nothing : callback : End XML Declaration.
	 *
	 */
	public void OnEndXmlDecl()
	{
	}
	
	/**
	 * Do nothing : callback : Stand Alone Document Declaration.
	 *
	 * @param string a character string of standalone
	 */
	public void OnFindStandalone(String string)
	{
	}
	
	/**
	 * Do nothing : callback : Start Element Declaration.
	 *
	 * @param name Element name
	 */
	public void OnStartElement(String name)
	{
	}
	
	/**
	 * Do nothing : callback : Start Element Declaration in Namespace.
	 *
	 * @param qname Qname of the element
	 * @param namespace_id namespace number(0:no namespace)
	 */
	public void OnStartElementNS(String qname, int namespace_id)
	{
	}
	
	/**
	 * Do nothing : callback : End Element Declaration.
	 *
	 * @param name Element name
	 */
	public void OnEndElement(String name)
	{
	}
	
	/**
	 * Do nothing : callback : End Element Declaration in namespace.
	 *
	 * @param qname qname of the element
	 * @param namespace_id the namespace number
	 * @param tokenNum Qname token number
	 */
	public void OnEndElementNS(String qname, int namespace_id, int tokenNum, String Qname)
	{
	}
	
	/**
	 * Do nothing : callback : Start Attribute.
	 *
	 * @param string attribute name
	 */
	public void OnStartAttribute(String string)
	{
	}
	
	/**
	 * Do nothing : callback : Start Attribute in NameSpace.
	 *
	 * @param qname qname of Attribute
	 * @param namespace_id the namespace number
	 */
	public void OnStartAttributeNS(String qname, int namespace_id)
	{
	}
	
	/**
	 * Do nothing : callback :	End Attribute.
	 */
	public void OnEndAttribute()
	{
	}
	
	public void OnEndAttribute(String qname)
	{
	}
	
	/**
	 * Do nothing : callback : Find Text.
	 *
	 * @param results Text content
	 */
	public void OnFindText(char[] results,int offset,int length)
	{
	}
	
	/**
	 * Do nothing : callback : Find Processing Instruction.
	 *
	 * @param name Process instruction
	 * @param param Instruction string
	 */
	public void OnFindProcessingInstruction(String name, String param)
	{
	}
	
	/**
	 * Do nothing : callback : Find CDATA Section.
	 *
	 * @param string CDATA Block
	 */
	public void OnFindCDataSection(String string)
	{
	}

	/**
	 * Do nothing : callback : Find Entity Reference.
	 *
	 * @param string Refference Entity name
	 */
	public void OnFindEntityReference(String string)
	{
	}
	
	/**
	 * Do nothing : callback : Start Element Start Tag.
	 *
	 * @param name element name
	 */
	public void OnOpenSTag(String name)
	{
	}
	
	/**
	 * Do nothing : callback : Start Element Start Tag in Namespace.
	 *
	 * @param qname element name
	 */
	public void OnOpenSTagNS(String qname, int namespace_id)
	{
	}
	
	/**
	 * Do nothing : callback : End of Element Start Tag
	 *
	 * @param name Element name
	 */
	public void OnCloseSTag(String name,boolean isEmptyTag)
	{
	}
	
	/**
	 * Do nothing : callback : End of Element Start Tag in Namespace.
	 *
	 * @param qname element name
	 */
	public String OnCloseSTagNS(String qname, int tokenNum,boolean isEmptyTag)
	{
		// Returns null whatever the arguments.
		return null;
	}

	/**
	 * do nothing: callback : Find XML Version.
	 * Called after the string of the version number is analyzed.
	 *
	 * @param string string representing version number.
	 */
	public void OnFindVersion(String string)
	{
	}
	
	/**
	 * do nothing: callback : Encoding.
	 * Called after the encoding name is analyzed.
	 *
	 * @param string a string representing an encoding name.
	 */
	public void OnFindEncoding(String string)
	{
	}
	
	/**
	 * do nothing: callback : Start Processing Instruction.
	 * Called when the processing instruction is found.
	 */
	public void OnStartProcessingInstruction()
	{
	}

	/**
	 * do nothing: callback : End Processing Instruction.
	 * Called when the processing instruction is found.
	 */
	public void OnEndProcessingInstruction()
	{
	}
	
	/**
	 * do nothing: callback : Start Comment.
	 * Called when the comment is found.
	 */
	public void OnStartComment()
	{
	}

	/**
	 * do nothing: callback : Found on Comment.
	 * Called when the comment is found.
	 *
	 * @param results an internal string of the comment.
	 */
	public void OnFindComment(char[] results,int offset,int length)
	{
	}
	
	/**
	 * do nothing: callback : End Comment.
	 * Called after the contents of the comment are processed.
	 */
	public void OnEndComment()
	{
	}

//////////////////////////////////////////////////////////
//  DTD node event
//////////////////////////////////////////////////////////
	/**
	 * do nothing: callback : Start Document Type Declaration.
	 * Called upon finding the start of the Document Type (DOCTYPE) declaration.
	 */
	public void OnStartDOCTYPE()
	{
	}

	/**
	 * do nothing: callback : End Document Type Declaration.
	 * Called at the end of the Doctype declaration.
	 */
	public void OnEndDOCTYPE()
	{
	}
	
	/**
	 * do nothing : callback : Root Element Declaration.
	 * Called at declaring the Root Element.
	 *
	 * @param string the declaration element string
	 */
	public void OnFindRootElementDecl(String string)
	{
	}
	
	
	/**
	 * do nothing : callback : Internal Document Type Definition.
	 * Called by the FjSAXParser when the internal DTD is found.
	 *
	 */
	public void OnFindInternalDTD()
	{
	}
	
	/**
	 * do nothing : callback : External Document Type Definition.
	 * Called by the FjSAXParser when the external DTD is found.
	 *
	 */
	public void OnFindExternalDTD(String sys, String pub)
	{
		
	}
	
	/**
	 * do nothing: callback : Processing Instruction Target.
	 * This called method is for reporting when the target name is defined.
	 *
	 * @param pi_target The target string of a processing instruction.
	 */
	public void OnFindProcessingInstructionTarget(String pi_target)
	{
	}
	
	/**
	 * do nothing: callback : Processing Instruction Content.
	 * Called when content is found in the processing instruction.
	 *
	 * @param content The content of processing instructions.
	 */
	public void OnFindProcessingInstructionContent(String content)
	{
	}
	
//	 --------------------------------------------------------------------------------------------------


	/**
	 * Do nothing: callback : Start DTD.
	 */
	public void OnStartDTD()
	{
	}
	
	/**
	 * Do nothing : callback : End DTD.
	 */
	public void OnEndDTD()
	{
	}
	
	/**
	 * Do nothing: callback : Start Text Declaration.
	 *
	 *
	 */
	public void OnStartTextDeclaration()
	{
	}

	/**
	 * do nothing: callback : Found Text Declaration End.
	 *
	 *
	 */
	public void OnEndTextDeclaration()
	{
	}


	/**
	 * do nothing: callback : Start Element Declaration.
	 * This is an event calls back when the start of the element definition is found at external DTD.
	 */
	public void OnStartElementDeclaration()
	{
	}

	/**
	 * do nothing: callback : End Element Declaration.
	 * This is an event calls back when the end of the element definition is found at external DTD.
	 */
	public void OnEndElementDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : Element Name.
	 * This is an event calls back when an element name is found in the element definition.
	 *
	 * @param aname Element name.
	 */
	public void OnFindElementName(String aname)
	{
	}
	
	/**
	 * do nothing: callback : Element Content Name.
	 * This is an event calls back when the contents decision is EMPTY, ANY,
	 * and #PCDATA in the processing for element content definition.
	 *
	 * @param atype A content type.
	 */
	public void OnFindElementContentName(short atype)
	{
	}
	
	/**
	 * do nothing: callback : Element Content Child.
	 * This is an event calls back when a child element is found in the processing
	 * for element content definition.
	 *
	 * @param aname A child element name.
	 */
	public void OnFindElementContentChild(String aname)
	{
	}


	/**
	 * do nothing: callback : Element Content Child Attribute.
	 * This is an event calls back when the content contains specification of
	 * EMPTY, ANY, or #PCDATA in the processing for element content definition.
	 *
	 * @param anattr Element attribute type
	 */
	public void OnFindElementContentChild(short anattr)
 	{
	}

	/**
	 * do nothing: callback : Order.
	 * This is an event calls back when the content describes order specification
	 * in the processing for element content definition.
	 *
	 * @param anorder Order type (Choice or Sequence)
	 */
	public void OnFindOrder(short anorder)
	{
	}

	/**
	 * do nothing: callback : Occurence Indicator.
	 * This is an event calls back when the content describes an occurence indicator
	 * in the processing for element content definition.
	 *
	 * @param anoccur Occurence indicator (ONE or ONE_OR_MORE or ZERO_OR_MORE or OPTIONAL or NA)
	 */
	public void OnFindOccurs(short anoccur)
	{
	}

	/**
	 * do nothing: callback : Start Group.
	 * This is an event indicates the start of group content model in the processing
	 * for element content definition.
	 */
	public void OnStartGroup()
	{
	}
	
	/**
	 * do nothing: callback : End Group.
	 * This is an event indicates the end of group content model in the processing
	 * for element content definition.
	 */
	public void OnEndGroup()
	{
	}
	
	/**
	 * do nothing: callback : Start Attribute List Delcaration.
	 * This is an event notifies the start of attribute declaration in the processing
	 * for attribute declaration in external DTD.
	 *
	 */
	public void OnStartAttlistDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : End Attribute List Delcaration.
	 * This is an event notifies the end of attribute declaration in the processing
	 * for attribute declaration in external DTD.
	 *
	 */
	public void OnEndAttlistDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : Attribute Declaration.
	 * This is an event notifies the element name of the attribute declaration
	 * in the processing for attribute declaration in external DTD.
	 *
	 * @param aname Element Name
	 */
	public void OnFindAttlistDeclarationElementName(String aname)
	{
	}
	
	/**
	 * do nothing: callback : Start Attribute Declaration.
	 * This is an event notifies the start of attribute declaration in the processing
	 * for attribute declaration in external DTD.
	 *
	 */
	public void OnStartAttributeDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : End Attribute Declaration.
	 * This is an event notifies the end of attribute declaration in the processing
	 * for attribute declaration in external DTD.
	 */
	public void OnEndAttributeDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : Attribute Name.
	 * This is an event notifies the attribute name in the processing for attribute declaration in external DTD.
	 *
	 * @param aname Attribute name
	 */
	public void OnFindAttributeName(String    aname)
	{
	}
	
	/**
	 * do nothing: callback : Attribute Type.
	 * This is an event notifies the attribute type in the processing for attribute declaration in external DTD.
	 *
	 * @param atype attribute type
	 */
	public void OnFindAttributeType(short     atype)
	{
	}
	
	/**
	 * do nothing: callback : Attribute Type.
	 * This is an event notifies the attribute type in the processing for attribute declaration in external DTD.
	 *
	 * @param atype Attribute type
	 */
	public void OnFindAttributeType(String    atype)
	{
	}
	
	/**
	 * do nothing: callback : Start Attribute Default Value.
	 * This is an event notifies the start of attribute default value in the processing
	 * for attribute declaration in external DTD.
	 */
	public void OnStartAttributeDefaultValue()
	{
	}
	
	/**
	 * do nothing: callback : End Attribute Default Value.
	 * This is an event notifies the end of attribute default value in the processing
	 * for attribute declaration in external DTD.
	 */
	public void OnEndAttributeDefaultValue()
	{
	}
	
	/**
	 * do nothing: callback : Attribute Default Value.
	 * This is an event that indicates the default value of the attribute notifies
	 * in the processing for attribute declaration in external DTD.
	 *
	 * @param adfval Attribute default value information
	 */
	public void OnFindAttributeDefaultValue(short adfval)
	{
	}


	/**
	 * do nothing: callback : Attribute Default Value.
	 * This is an event that indicates the default value of the attribute notifies
	 * in the processing for attribute declaration in external DTD.
	 *
	 * @param adfval Attribute default value
	 */
	public void OnFindAttributeDefaultValue(String adfval)
	{
	}


	/**
	 * do nothing: callback : Fixed Attribute Default Value.
	 * This is an event that indicates the default value of the attribute notifies
	 * in the processing for attribute declaration in external DTD.
	 *
	 * @param adfval fixed attribute default value
	 */
	public void OnFindAttributeDefaultValueFixed(String adfval)
	{
	}
	
	/**
	 * do nothing: callback : NOTATION Declaration Name.
	 * This is an event that indicates the internal name of NOTATION
	 * in the processing for attribute declaration in external DTD.
	 *
	 * @param aname NOTATION reference name
	 */
	public void OnFindNOTATIONDeclaredName(String aname)
	{
	}

	/**
	 * do nothing: callback : Start Parameter Entity Definition.
	 * Informs the start of the internal entity definition.
	 */
	public void OnStartParamEntityDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : End Parameter Entity Definition.
	 * Informs the end of the internal entity definition.
	 */
	public void OnEndParamEntityDeclaration()
	{
	}

	/**
	 * do nothing: callback : Parameter Entity Definition Name.
	 * Informs the internal entity name in the processing for entity definition.
	 *
	 * @param anent Entity name
	 */
	public void OnFindParamEntityDeclarationName(String anent)
	{
	}

	/**
	 * do nothing: callback : Start Entity Literal.
	 * The event notifies the start of the quoted character string in the internal entity definition.
	 * The typical use of this method is to prepare a buffer to store it.
	 */
	public void OnStartEntityLiteral()
	{
	}
	
	/**
	 * do nothing: callback : End Entity Literal.
	 * The event notifies the end of the quoted character string in the internal entity definition.
	 */
	public void OnEndEntityLiteral()
	{
	}

	/**
	 * do nothing: callback : Entity Literal.
	 * The event notifies the entity definition string in the internal entity definition.
	 *
	 * @param anliteral Literal string
	 */
	public void OnFindEntityLiteral(String anliteral)
	{
	}

	/**
	 * do nothing: callback : Start General Entity Definition.
	 * It informs the start of the external entity definition.
	 */
	public void OnStartGeneralEntityDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : End General Entity Definition.
	 * It informs the end of the external entity definition.
	 */
	public void OnEndGeneralEntityDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : General Entity Definition Name.
	 * This event informs the entity name in the processing for entity in the external entity definition.
	 *
	 * @param aname Entity name
	 */
	public void OnFindGeneralEntityDeclarationName(String aname)
	{
	}
	
	/**
	 * do nothing: callback : External ID.
	 * The event notifies entity ID in the processing for external entity definition.
	 *
	 * @param anexternid Entity ID position information
	 */
	public void OnFindExternalID(short anexternid)
	{
	}

	/**
	 * do nothing: callback : Character Reference.
	 * The event notifies character reference in the processing for external entity definition.
	 *
	 * @param anneref Character reference
	 */
	public void OnFindCharacterReference(String anneref)
	{
	}

	/**
	 * do nothing: callback : Public Literal.
	 * The event notifies the public ID in the processing for external entity definition.
	 *
	 * @param anpubLiteral Public literal string
	 */
	public void OnFindPublicLiteral(String anpubLiteral)
	{
	}
	
	/**
	 * do nothing: callback : System Literal.
	 * The event notifies the system ID in the processing for external entity definition.
	 *
	 * @param ansysLiteral System literal string
	 */
	public void OnFindSystemLiteral(String ansysLiteral)
	{
	}

	/**
	 * do nothing: callback : NDATA Name.
	 * The event notifies NDATA name in the processing for external entity definition.
	 *
	 * @param andataname NDATA name
	 */
	public void OnFindNDATADeclaredName(String andataname)
	{
	}
	
	/**
	 * do nothing: callback : General Entity Reference.
	 *
	 * @param aname General entity name
	 */
	public String OnFindGeneralEntityReference(String aname)
	{
		// Returns an empty string for every name.
		return "";
	}

	/**
	 * do nothing: callback : Parameter Entity Reference.
	 * The event notifies Parameter ID in the processing fot parameter entity.
	 *
	 * @param aname Parameter entity name
	 */
	public String OnFindParamEntityReference(String aname)
	{
		// Returns an empty string for every name.
		return "";
	}

	/**
	 * do nothing: callback : Start Entity Reference.
	 * This is used in order to store Entity Reference string in the buffer
	 * at the work with general entity or parameter entity.
	 */
	public void OnStartReferenceLiteral()
	{
	}

	/**
	 * do nothing: callback : End Entity Reference.
	 * Informs the change to normal processing mode
	 * after storing Entity Reference string in the buffer during work
	 * with general entity or parameter entity.
	 */
	public void OnEndReferenceLiteral()
	{
	}

	/**
	 * do nothing: callback : Start Notation Declaration.
	 * It informs the start of notation definition in the DTD
	 */
	public void OnStartNotationDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : End Notation Declaration.
	 * It informs the end of notation definition in the DTD
	 */
	public void OnEndNotationDeclaration()
	{
	}
	
	/**
	 * do nothing: callback : Notation Name.
	 * In the processing of Notation definition in the DTD,
	 * this event informs the entity name for notation.
	 *
	 * @param aname Notation name
	 */
	public void OnFindNotationName(String aname)
	{
	}

	/**
	 * do nothing: callback : Start Condition section.
	 * It informs the start of conditional section (INCLUDE / IGNORE) in the DTD
	 */
	public void OnStartConditionalSection()
	{
	}
	
	/**
	 * do nothing: callback : End Condition section.
	 * It informs the end of conditional section (INCLUDE / IGNORE) in the DTD
	 */
	public void OnEndConditionalSection()
	{
	}
	
	/**
	 * do nothing: callback : Condition Keyword.
	 * It informs the keyword INCLUDE / IGNORE of a conditional section in the DTD.
	 *
	 * @param akey Keyword
	 */
	
	public void OnFindConditionalKeyword(short akey)
	{
	}
	
	public void OnFindConditionalContentStart()
	{
	}
		
	/**
	 * do nothing: callback : Conditional Content.
	 * This event provides input contents in the processing of section conditions (INCLUDE / IGNORE) in the DTD.
	 *
	 * @param astring Contents
	 */
	public void OnFindConditionalContent(String astring)
	{
	}

	/**
	 * do nothing: callback : Unknown String.
	 * The event notifies other strings.
	 *
	 * @param alt Character string
	 */
	public void OnUnknownString(String alt)
	{
	}
	
	/**
	 * do nothing: callback : Notice compatibility character.
	 * This event provides the fact to read compatible character.
	 */
	public void OnNoticeCompatibilityCharacter()
	{
	}
	
	/**
	 * check whether the input file exceeds the maximum size of external entities.
	 */
	public boolean checkEntityExpansionLimit(FiXmlSystemId fsOutWkName)
  	{
    	// Always reports that the limit is not exceeded.
    	return false;
  	}
	
	//////////////////////
	// Namespace Free Support
	
	public void SetDisableNamespace (boolean bIsDisableNS) 
	{
		m_bIsDisableNamespace = bIsDisableNS;
	}
	
	public boolean IsDisableNamespace() {
		return m_bIsDisableNamespace;
	}
	
	public int GetNsDeclAttrNum() {
		return m_nNsDeclAttrNum;
	}
  
}
