/*
 * Loads DTD content into a DTD tree by driving the parse-event handling inherited from
 * FiDtdParseEventHandler. LoadString parses DTD text passed in directly, while LoadDtd parses from
 * a system id and turns a non-warning parse error into a SAXParseException. Both loaders first
 * switch on load mode, install the given tree and add default document events if none are set.
 * m_pHandler refers to this builder until destruct clears it.
 */
package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.internal.FiXmlSystemIdLiteral;
import com.belnonex.xml.parser.FjParseException;

import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class FiDtdBuilder extends FiDtdParseEventHandler {
    /*****************************
     * class members 
     */
    private FiDtdParseEventHandler m_pHandler;
    
    /*****************************
     * Constructor 
     */
    public FiDtdBuilder() {
        // The handler is the builder itself, so SetDtdBuildSystemID reaches the inherited setter,
        // and LoadString refuses to run once destruct has nulled it.
        m_pHandler = this;
    }
    
    /*****************************
     * methods 
     */
    public void destruct() {
        super.destruct();
        m_pHandler = null;
    }
    
    public void Abort() {
    }
    
    /**
     * @return	DTD tree object.
     */
    public FiDtdTree createDtdTreeNew(){
        // No parsing happens between the two events, so the result is whatever tree they leave in
        // m_dtdTree.
        OnStartDTD();
        OnEndDTD();
        return GetDtdTree();
    }
    
    /**
     * @param	FiDtdTree object.
     * @param	DTD text to parse.
     * @return	true -- success; false -- failure.
     */
    public boolean LoadString(FiDtdTree dtdTree, String type)
    	throws SAXException, IOException {
        
        // The guard tests the tree already held, not the dtdTree argument; with none held, nothing
        // is parsed and false comes back.
        if (m_pHandler != null && GetDtdTree() != null) {
            SetDtdBuildSystemID(null);
            setModeLoad(true);
            SetDtdTree(dtdTree);
            if (getDocumentEvents() == null) {
                setDocumentEvents(new FiDtdDocumentEvents());
            }
            // The DTD text is wrapped as a literal system id; no error check follows, so true is
            // returned whenever startParse returns.
            startParse(new FiXmlSystemIdLiteral(type, null, (short)7), null, null);
            return true;
        }
        return false;
    }
    
    
    /**
     * Copies the message and position of the parse error and keeps it as the cause.
     */
    private final SAXParseException createSAXParseException(FjParseException ex) {
        return new SAXParseException(ex.getMessage(), ex.getPublicId(), ex.getSystemId(),
        											ex.getLineNumber(), ex.getColumnNumber(), ex);
    }
    
        
    /**
     * LoadDtd()
     * @param	FiDtdTree object
     * @param	systemId of DTD file
     * @return	true -- success; false -- failure.
     */
    public boolean LoadDtd(FiDtdTree dtdTree, String systemId)
    	throws SAXException, IOException {
    	
        if( GetDtdTree() == null )
            return false;
        
        InputSource systemIdSource = new InputSource(systemId);
        setModeLoad(true);
        SetDtdTree(dtdTree);
        if( getDocumentEvents() == null ){
            setDocumentEvents(new FiDtdDocumentEvents());
        }
        startDtdParse(systemIdSource);
        
        FjParseException dtdError = GetError();
        
        // Warnings fall through, so the method still returns true.
        if (dtdError.isException() && !dtdError.isWarning()) {
        	throw createSAXParseException(dtdError);
        }
        	
        return true;
    }
    
    /**
     * @param	FiXmlSystemId object
     */
    protected void SetDtdBuildSystemID(FiXmlSystemId systemId) {
        m_pHandler.setDtdSystemId( systemId );
    }
    
    /**
     * @return  DTD tree object
     */
    public FiDtdTree GetDtdTree(){
        return m_dtdTree;
    }
}
