/*
 * Walks a DOM node tree depth-first and turns each node into calls on an FiXmlComposer, which
 * writes it out as XML text. parse() sends the start-document event, then the XML or text
 * declaration from xmlDeclEvent, then the recursive domParse. domParse calls docTypeDeclEvent when
 * it reaches a document type node. All three steps check the stop flag on entry; once stopParse
 * has set it, the next check sends onEndDocument(false) and returns false, which ends every level
 * of the recursion.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FiXmlComposer;
import com.belnonex.xml.parser.FjParseException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * This is the parser class that converts an XML tree to a character stream.<br>
 */

public class FiDomParser{

	private boolean m_bStopParse = false;

	private final Node m_node;
	private final FiXmlComposer m_ehParse;
	/**
	 * The low nibble picks the line terminator for internal DTD lines; any bit in 0x0f00 also
	 * writes attributes that were not specified.
	 */
	private final int  m_nUserOpt;
	private String m_strEnc = null;
	/**
	 * Holds the declaration and DTD data; it is set from the source document here and replaced
	 * when domParse reaches a document type node.
	 */
	private FiDomXmlDoc m_pDomXmlDoc = null;


	//----------------------------------------------------------------
	// インターフェース定義
	//----------------------------------------------------------------

	/**
	 *  Parse initialization.  Configured parser options and event handler.
	 *
	 * @param pSrcNode    node for parsing.
	 *
	 * @param pEventHandler   FiXmlComposer instance for event notification
	 *
	 * @param nWriteOpt  representation option.
	 *
	 * @param strEnc  encoding name, or null.
	 */
	FiDomParser(Node  pSrcNode,
						FiXmlComposer pEventHandler,
						int nWriteOpt,
						String strEnc
						)
	{
		this.m_bStopParse  = false;
		this.m_node    = pSrcNode;
		this.m_ehParse = pEventHandler;
		this.m_nUserOpt   = nWriteOpt;
		this.m_strEnc = strEnc;

		// Only a document source has declaration data; for any other source this stays null, so
		// xmlDeclEvent writes a text declaration.
		if ( pSrcNode.getNodeType() == Node.DOCUMENT_NODE)
			m_pDomXmlDoc = ((FiDocument)m_node).m_pDomXmlDoc;
	}

	/**
	 * Starts parsing.
	 *
	 *@return  none
	 */
	public void parse() {
		// With no handler nothing is sent, not even a start or end event.
		if ( m_ehParse == null ) return;
		m_ehParse.onStartDocument();

		if(!xmlDeclEvent()) return;

		// The successful end is sent only when the walk finishes; a stopped walk has already sent
		// onEndDocument(false), so the end event goes out once.
		if(domParse(m_node))
			m_ehParse.onEndDocument( true );
		return;

	}

	/**
	 * Stops parsing.
	 *
	 *@return  none
	 */
	public void stopParse() {
		m_bStopParse = true;
	}


	/***************************************************
	 *Xml宣言のイベント。
	 ***************************************************/
	private boolean xmlDeclEvent(){
		if ( m_bStopParse ) {
			m_ehParse.onEndDocument( false );
			return false;
		}

		if ( m_pDomXmlDoc != null ) {
			String strVersion = m_pDomXmlDoc.getXmlVersion();
			// An empty version suppresses the whole declaration; the encoding is written only when
			// one was supplied.
			if ( strVersion.length() != 0 ) {
				m_ehParse.onStartXmlDecl();
				m_ehParse.onFindVersion( strVersion );
				if( m_strEnc != null ) {
					m_ehParse.onFindEncoding( m_strEnc );
				}
				m_ehParse.onEndXmlDecl();
			}
		}else{
			// No document data, such as an element or entity source: write a text declaration with
			// version 1.0 and encoding UTF-8 unless one was given.
			m_ehParse.onStartTextDeclaration();
			m_ehParse.onFindVersion("1.0");
			if(m_strEnc!=null){
				m_ehParse.onFindEncoding(m_strEnc);
			}else{
				m_ehParse.onFindEncoding("UTF-8");
			}
			m_ehParse.onEndTextDeclaration();
		}
		return true;
	}

	/***************************************************
	 *DTDのイベント。
	 ***************************************************/
	private boolean docTypeDeclEvent(){
		if ( m_bStopParse ) {
			m_ehParse.onEndDocument( false );
			return false;
		}

		if ( m_pDomXmlDoc == null ) return true;

		String	strSytemId,
							strPublicId,
							strInternalDtd;

		strPublicId = m_pDomXmlDoc.getDtdPublicId();
		strSytemId  = m_pDomXmlDoc.getDtdSystemId();
		strInternalDtd = m_pDomXmlDoc.getInternalDtd();

		Document pDoc = ( m_node.getNodeType() == Node.DOCUMENT_NODE )
							? (Document)m_node : m_node.getOwnerDocument();
		Element pRootElem = ( pDoc == null ) ? null : pDoc.getDocumentElement();
		// A DOCTYPE needs the root element's tag name, so a missing root reports a parse error and
		// stops the output.
		if(pRootElem == null){
			FjParseException ex = new FjParseException( (short) 4411 );
			m_ehParse.OnError( ex );
			m_ehParse.onEndDocument( false );
			return false;
		}

		// A DOCTYPE is written only if there is a system id, a public id or an internal subset.
		if( strSytemId != null ||
			strPublicId != null ||
			strInternalDtd != null)
		{
			m_ehParse.onStartDOCTYPE();
			m_ehParse.onFindRootElementDecl( pRootElem.getTagName() );
			if( strSytemId != null ) {
				// onFindExternalDTD takes both ids, so a missing public id is passed as an empty
				// string.
				if( strPublicId == null ) strPublicId = "";
				m_ehParse.onFindExternalDTD( strSytemId, strPublicId );
			}

			if(strInternalDtd != null ) {
				m_ehParse.onFindInternalDTD();
				m_ehParse.onStartDTD();
				char[] chars;
				String strTag;
				int nLineEnd, nLineStart = 0;
				// Any option value other than 0 or 1 keeps CRLF; for example, nibble 2 gives
				// "\r\n".
				String strTerm = "\r\n";
				// Low nibble of the user options selects the line terminator: 1 = CR, 0 = LF.
				int nOpt = m_nUserOpt & 0x000f;
				if ( nOpt == 1 )
					strTerm = "\r";
				else if ( nOpt == 0 )
					strTerm = "\n";

				// Splits the subset at each LF and writes every non-empty line as a tab, the line
				// and the terminator; with "<!A>\n\n<!B>" the blank middle line is skipped.
				while( (nLineEnd = strInternalDtd.indexOf( (int)'\n', nLineStart )) >= 0 ) {
					if ( nLineStart != nLineEnd ) {
						strTag = '\t' + strInternalDtd.substring( nLineStart, nLineEnd ) + strTerm;
						chars = strTag.toCharArray();
						m_ehParse.onFindText( chars, 0, chars.length );
					}
			        nLineStart = nLineEnd + 1;
				}
				// Writes any text after the last LF, such as "<!B>" in the example above, which
				// the loop leaves unwritten.
				if ( nLineEnd < 0 && nLineStart < strInternalDtd.length() ) {
					strTag = '\t' + strInternalDtd.substring(nLineStart) + strTerm;
					chars = strTag.toCharArray();
					m_ehParse.onFindText( chars, 0, chars.length );
				}

				m_ehParse.onEndDTD();
			}
			m_ehParse.onEndDOCTYPE();
		}
		return true;
	}//docTypeDeclEvent

	/***********************************************************
	 *	ノードをパースする
	 *@param inputNode パースするノード
	 *@return 続行する場合は true、中断した場合は false
	 */
	private boolean domParse(Node inputNode) {
		if ( m_bStopParse ) {
			m_ehParse.onEndDocument( false );
			return false;
		}

		switch ( inputNode.getNodeType() ) {
		case Node.ELEMENT_NODE:{
			String unOpenTag = inputNode.getNodeName();
			m_ehParse.onStartElement( unOpenTag );
			m_ehParse.onOpenSTag( unOpenTag );
			// Attributes are visited before onCloseSTag so that they end up inside the start tag.
			NamedNodeMap nnMap = ((FiElement)inputNode).m_pnnmapAttributes;
			if(nnMap!=null){
				for ( int idx = 0; idx < nnMap.getLength(); idx++ ) {
					if(!domParse(nnMap.item(idx))) return false;
				}
			}
			NodeList children = inputNode.getChildNodes();
			int nCount = children.getLength();
			boolean bEomptyTag = false;
			if(nCount==0) bEomptyTag = true;
			m_ehParse.onCloseSTag( unOpenTag, bEomptyTag );

			for ( int idx = 0; idx < nCount; idx++ ) {
				if(!domParse(children.item(idx))) return false;
			}
			m_ehParse.onEndElement( unOpenTag );
			break; }
		case Node.ATTRIBUTE_NODE:{
			FiAttr nnAttr = (FiAttr)inputNode;
			// Defaulted attributes (not specified) are skipped unless an option bit in 0x0f00 is
			// set.
			if((m_nUserOpt & 0x0f00)==0 &&
			   nnAttr.m_flagSpecified==false)
				break;
			m_ehParse.onStartAttribute( nnAttr.m_ustrNodeName );
			String strValues = nnAttr.getValue();
			m_ehParse.onFindText( strValues.toCharArray(), 0, strValues.length());
			m_ehParse.onEndAttribute();
			break; }
		case Node.TEXT_NODE:{
			String strValues = ((Text)inputNode).getData();
			// Null data still sends a zero-length text event.
			if ( strValues == null )
				m_ehParse.onFindText( null, 0, 0);
			else
				m_ehParse.onFindText( strValues.toCharArray(), 0, strValues.length());
			break; }
		case Node.CDATA_SECTION_NODE: {
			String strValues = ((CDATASection)inputNode).getData();
			m_ehParse.onFindCDataSection( strValues );
			break; }
		case Node.COMMENT_NODE: {
			String strValues = ((Comment)inputNode).getData();
			if ( strValues == null )
				m_ehParse.onFindComment( null, 0, 0);
			else
				m_ehParse.onFindComment( strValues.toCharArray(), 0, strValues.length() );
			break; }
		case Node.PROCESSING_INSTRUCTION_NODE: {
			m_ehParse.onFindProcessingInstructionTarget( inputNode.getNodeName() );
			m_ehParse.onFindProcessingInstructionContent
									( ((ProcessingInstruction)inputNode).getData()  );
			break; }
		case Node.ENTITY_NODE:
			// An entity other than the start node writes its own declaration before its children;
			// for the start node, parse() has already sent one.
			if(inputNode != m_node && !xmlDeclEvent()) return false;
			// No break: the children are processed below.
		case Node.DOCUMENT_NODE: {
			NodeList children = inputNode.getChildNodes();
			for ( int idx = 0; idx < children.getLength(); idx++ ) {
				if(!domParse(children.item(idx))) return false;
			}
			break; }
		case Node.DOCUMENT_TYPE_NODE: {
			// The DOCTYPE is built from this node's data, while the root name comes from the
			// document.
			m_pDomXmlDoc = ((FiDocumentType)inputNode).m_pDomXmlDoc;
			if(!docTypeDeclEvent()) return false;
			break; }
		case Node.ENTITY_REFERENCE_NODE: {
			String unOpenTag = inputNode.getNodeName();
			m_ehParse.onFindEntityReference( unOpenTag );
			break; }
		// Notations produce no output.
		case Node.NOTATION_NODE: break;
		default: break;
		}

		return true;
	}//domParse

}// End of class
