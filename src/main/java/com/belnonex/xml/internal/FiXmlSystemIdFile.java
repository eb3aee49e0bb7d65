/*
 * Describes an external entity or document source and turns it into a configured parser. Callers
 * set the ids, the declaring location, the entity type code and, optionally, a stream, reader,
 * encoding or EntityResolver. CreateParser then chooses its input by type code, asking the
 * resolver first when one is set. It initialises the inherited m_parser, which is created on first
 * use and reused by later calls. GetAbsoluteSystemId resolves a relative system id against the
 * declaring location, or against the working directory when there is none, and
 * CreateRelativeXmlSystemId links new instances to this one as their base.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.lex.FiDocParserBaseImpl;
import com.belnonex.xml.parser.lex.FiXmlUtility;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FiXmlSystemIdFile extends FiXmlSystemId {
    private String m_usPublicId;
    private String m_usSystemId;
    /**
     * Source whose absolute system id is the base for resolving a relative m_usSystemId; when
     * null, the working directory is used instead.
     */
    private FiXmlSystemId m_xsiDeclLocatedXmlSystemId;
    private short m_eEntityType;
    private String m_usContentType;
    /**
     * Preloaded inputs, read only for type code 6 in CreateParser, where the reader wins over the
     * stream when both are set; m_encoding goes to every parser init and may be replaced by the
     * resolver's encoding.
     */
    public java.io.InputStream m_isStream;
    public java.io.Reader m_rReader;
    public String m_encoding;
    private EntityResolver m_erEntityResolver;

    public FiXmlSystemIdFile() {
	super();
	}

    public FiXmlSystemIdFile(String a_publicId, String a_url, 
			     FiXmlSystemId a_xsiDeclLocatedXmlSystemId, 
			     short a_eEntityType, String a_enc) {
	super();
	m_usPublicId = a_publicId;
	SetSystemId(a_url);
	m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
	m_eEntityType = a_eEntityType;
	m_encoding = a_enc;
    }

    public FiXmlSystemIdFile(String a_publicId, String a_url, 
			     FiXmlSystemId a_xsiDeclLocatedXmlSystemId, 
			     short a_eEntityType) {
	super();
	m_usPublicId = a_publicId;
	SetSystemId(a_url);
	m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
	m_eEntityType = a_eEntityType;
	m_usContentType = null;
	}

    public FiXmlSystemIdFile(String a_publicId, String a_url, 
			     FiXmlSystemId a_xsiDeclLocatedXmlSystemId, 
			     short a_eEntityType, java.io.InputStream a_isStream, String a_enc) { 
        super();
        m_usPublicId = a_publicId;
        SetSystemId(a_url);
        m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
        m_eEntityType = a_eEntityType;
        m_usContentType = null;
	m_isStream = a_isStream;
	m_encoding = a_enc;
    }


    public FiXmlSystemIdFile(String a_publicId, String a_url, 
			     FiXmlSystemId a_xsiDeclLocatedXmlSystemId, 
			     short a_eEntityType, java.io.Reader a_rReader, String a_enc) {
        super();
        m_usPublicId = a_publicId;
        SetSystemId(a_url);
        m_xsiDeclLocatedXmlSystemId = a_xsiDeclLocatedXmlSystemId;
        m_eEntityType = a_eEntityType;
        // Unlike the other constructors, this one sets the content type to an empty string rather
        // than null, and GetContentType reports it.
        m_usContentType = new String();
	m_isStream = null;
	m_rReader = a_rReader;
	m_encoding = a_enc;
    }


    /**
     * Copies another source's resolved public id, absolute system id and type; the declaring
     * location is dropped because the copied id is already that source's absolute form.
     */
    public FiXmlSystemIdFile(FiXmlSystemId a_fxsi, EntityResolver a_erEntityResolver) {
        super();
        m_erEntityResolver = a_erEntityResolver;
        m_usPublicId = a_fxsi.GetResolvedPublicId();
        SetSystemId(a_fxsi.GetAbsoluteSystemId());
        m_xsiDeclLocatedXmlSystemId = null;
        m_eEntityType = a_fxsi.GetEntityType();
        m_usContentType = null;
	m_isStream = null;
	m_rReader = null;
	m_encoding = null;
    }


    public short GetEntityType() {
        return m_eEntityType;
    }


    public XmlDocParser CreateParser(
            FiXmlDocParseEventHandler a_xdpehHandler)
        throws SAXException, IOException{
        
        XmlDocParser xdpParser = null;

        switch (m_eEntityType) {
        case 2:
        case 4:
        case 7:
        case 10:
            // The parser is created once and reused, so each call re-initialises the same instance
            // for the new handler.
            if ( m_parser == null ) {
                m_parser = new FiDocParserBaseImpl();
		
            }
            // With a resolver, its InputSource is used in the order character stream, byte stream,
            // then its system id; a null InputSource falls back to this source's absolute system
            // id.
            if ( m_erEntityResolver != null ) {
		InputSource isSource = 
		m_erEntityResolver.resolveEntity(m_usPublicId, m_usSystemId.toString());
		if (isSource != null) {
		    // The resolved system and public ids overwrite this object's own, so later calls and
		    // GetAbsoluteSystemId see the resolved values.
		    String urlStr = isSource.getSystemId();
		    SetSystemId(urlStr);
		    m_usPublicId = isSource.getPublicId();
		    Reader rReader;
		    InputStream istr;
		    if ((rReader = isSource.getCharacterStream()) != null) {
			m_parser.init(rReader, 
				      a_xdpehHandler, 
				      m_eEntityType, 
				      m_encoding);
		    } else if ((istr = isSource.getByteStream()) != null) {
			// Only the byte-stream and URL branches take the InputSource's encoding, replacing
			// m_encoding even with null; a character stream is already decoded, so m_encoding
			// stays as it was.
			m_encoding = isSource.getEncoding();
			m_parser.init(istr, 
				      a_xdpehHandler, 
				      m_eEntityType, 
				      m_encoding);
		    } else if (urlStr != null) {
			m_encoding = isSource.getEncoding();
			// m_usSystemId was just set to urlStr, so the resolver's system id is used as given,
			// without GetAbsoluteSystemId resolution.
			m_parser.init(m_usSystemId.toString(), 
				      a_xdpehHandler, 
				      m_eEntityType, 
				      m_encoding);
		    } else
			m_parser.init(m_usSystemId.toString(), 
				      a_xdpehHandler, 
				      m_eEntityType, 
				      m_encoding);
		} 
		else
		    m_parser.init(GetAbsoluteSystemId(), 
				  a_xdpehHandler, 
				  m_eEntityType, 
				  m_encoding);
		xdpParser = m_parser;
	    }
            else {
                m_parser.init(GetAbsoluteSystemId(), a_xdpehHandler, m_eEntityType, m_encoding);
                xdpParser = m_parser;
            }
            break;

	case 6:
            if (m_parser == null) {
                m_parser = new FiDocParserBaseImpl();
            }

	    // Preloaded input takes priority in this order: reader, byte stream, then the absolute
	    // system id.
	    if (m_rReader != null) {
		m_parser.init(m_rReader, a_xdpehHandler, m_eEntityType, 
			      m_encoding);
		xdpParser = m_parser;
	    } else if (m_isStream != null) {
		m_parser.init(m_isStream, a_xdpehHandler, m_eEntityType,
			      m_encoding);
		xdpParser = m_parser;
	    } else {
		m_parser.init(GetAbsoluteSystemId(), a_xdpehHandler, m_eEntityType, 
			      m_encoding);
		xdpParser = m_parser;
	    }
            break;
        default:
            // Other type codes get no initialisation: the current parser is returned as it is, or
            // null if none has been created yet.
            xdpParser = m_parser;
            break;
        }
        return xdpParser;
    }

    public FiXmlDocParseEventHandler CreateEventHandler() {
        return null;
    }


    
    public FiXmlDocParseEventHandler CreateEventHandler(
            int a_eBuilderTargetType) {
        return null;
    }
    
    /**
     * Sources of this kind carry no literal text: the getter always returns a single space and the
     * setter ignores its argument.
     */
    public String GetLiteralEntityValue() {
        return " ";
    }

    public void SetLiteralEntityValue(String a_usLiteralEntityValue) {
    }

    public String GetResolvedPublicId() {
        return m_usPublicId;
    }

    public void SetUnresolvedPublicId(String a_usUnresolvedPublicId) {
        m_usPublicId = a_usUnresolvedPublicId;
    }

    public void SetResolvedPublicId(String a_usResolvedPublicId) {
        m_usPublicId = a_usResolvedPublicId;
    }

    public String GetAbsoluteSystemId() {
        String usAbsoluteSystemId = null;
	String usCurrentDirectory = null;
        int iUriSeparateColonPos = 0;
        
        if (m_usSystemId == null) {
            usAbsoluteSystemId = m_usSystemId;
        } else {
            iUriSeparateColonPos = FiXmlSystemId.GetAbsoluteUriColonPos(m_usSystemId);
            // The id is treated as relative when the colon position is 0 or less, at or past the
            // last character, or belongs to a supported scheme whose colon is not followed by '/'.
            if (iUriSeparateColonPos <= 0 || 
                iUriSeparateColonPos >= m_usSystemId.length() - 1 ||
                (FiXmlSystemId.isSupportSchemaName(m_usSystemId) && 
                 m_usSystemId.charAt(iUriSeparateColonPos + 1) != '/')) {
                if (m_xsiDeclLocatedXmlSystemId == null 
                    || m_xsiDeclLocatedXmlSystemId.GetAbsoluteSystemId() == null) {
                    usCurrentDirectory = System.getProperty("user.dir");
                    String fs = System.getProperty("file.separator");
		    String usCdir;
                    if (fs.charAt(0) == '/') {
			usCdir = "file://" + usCurrentDirectory;
                    } else {
			usCdir = "file:///" + usCurrentDirectory.replace('\\', '/');
                    }
		    
		    try {
			usAbsoluteSystemId = FiXmlSystemId.GetAbsolutePath(
			    FiXmlUtility.toEscapedUri(usCdir) + '/', 
			    m_usSystemId
			    );
		    } catch (UnsupportedEncodingException e) {
			usAbsoluteSystemId = m_usSystemId;
		    }
                } else {
                    usAbsoluteSystemId = FiXmlSystemId.GetAbsolutePath(
                                            m_xsiDeclLocatedXmlSystemId.GetAbsoluteSystemId(),
                                            m_usSystemId);
                }
            } else {
                usAbsoluteSystemId = m_usSystemId;
            }
        }
        
        return usAbsoluteSystemId;
    }
    
    public void SetSystemId(String a_usSystemId) {
        m_usSystemId = a_usSystemId;
        return;
    }
    
    public String GetNotationName() {
        return new String("");
    }
    
    public void SetNotationName(String a_usNotationName) {
    }

    public FiXmlSystemId GetDeclLocatedXmlSystemId() {
        return m_xsiDeclLocatedXmlSystemId;
    }
    
    public String GetContentType() {
        return m_usContentType;
    }
    
    /**
     * The new source records this one as its declaring location, so its relative system id
     * resolves against this source's absolute id.
     */
    public FiXmlSystemId CreateRelativeXmlSystemId(
        String a_usPublicId,
        String a_usSystemId,
        short a_entity_type) throws Exception {

        return new FiXmlSystemIdFile(a_usPublicId, a_usSystemId, this, a_entity_type);
    }

    /**
     * Re-initialises every field except the entity resolver and the parser, so one object can be
     * reused for another source.
     */
    public void setFiXmlSystemIdFile(String a_usPublicId, String a_usSystemId,
	FiXmlSystemId a_xsi, short a_eEntityType, java.io.InputStream a_istr, 
	java.io.Reader a_rReader, String enc) throws Exception {
        m_usPublicId = a_usPublicId;
        SetSystemId(a_usSystemId);
        m_xsiDeclLocatedXmlSystemId = a_xsi;  // declared location address
        m_eEntityType = a_eEntityType;
        m_usContentType = null;
	m_isStream = a_istr; 
	m_rReader = a_rReader; 
	m_encoding = enc;
    }
    
    // entity resolver consulted for external entities in CreateParser
    public void setEntityResolver(EntityResolver er){
    	m_erEntityResolver = er;
    }
    
}
