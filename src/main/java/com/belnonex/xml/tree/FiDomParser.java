package com.belnonex.xml.tree;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.XmlDocParser;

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
 * DOMからFiXmlDocParseEventHandlerインターフェースへバインドするためのXmlDocParserクラス。
 *
 * <p>Destination: XmlDocParser interface
 * </p><p> This is a class which binds a DOM tree to FiXmlDocParseEventHandler.
 * It walks the DOM and reports the XML constitution as parse events.
 * Attribute nodes that were not specified are reported only when
 * one of the option bits 0xF00 is set.</p>
 *
 * @see com.belnonex.xml.parser.lex.XmlDocParser
 */
public class FiDomParser implements XmlDocParser{

	/// true when parsing has been asked to stop
	private boolean m_bStopParse = false;

	/////////////
	////Member////
	////////////////
	private Node m_node;    /// Original data of analysis

	/// Event handler of interpretation method
	private FiXmlDocParseEventHandler m_ehParse;

	/// Encoding of the document, or null when it is unknown
	private String m_strEnc = null; 

	/// Action option
	private int m_nUserOpt;
	
	private FiDomXmlDoc m_pDomXmlDoc = null;
	
	//////////////
	////Methods////
	//////////////////
	/**
	* Constructor.
	*
	*<p>It is necessary to call Parse () after the creation of the parser.</p>
	*
	* @param	nodeRoot		Xml document node
	* @param ehParse event handler used for parsing, to return to interpretation method
	* @param nUserOpt Action options
	* @param strEnc strEnc returns the encode of the document.When it does not know encode, it establishes strEnc=null.
	* @see com.belnonex.xml.parser.lex.XmlDocParser
	*/
	public FiDomParser(Node nodeRoot, FiXmlDocParseEventHandler ehParse, int nUserOpt, String strEnc) {
		// parse stop flag
		m_bStopParse = false;
		
		m_node = nodeRoot;
		m_ehParse     = ehParse;
		m_nUserOpt    = nUserOpt;
		m_strEnc      = strEnc;

		// Only a document root carries document information. For any other root m_pDomXmlDoc stays
		// null here, and XmlDeclEvent then reports a text declaration instead. The cast assumes
		// every DOCUMENT_NODE is a FiDocument.
		if (nodeRoot.getNodeType() == Node.DOCUMENT_NODE)
		{
			m_pDomXmlDoc = ((FiDocument)m_node).m_pDomXmlDoc;
		}
	}

	/**
	* The DOM tree is analyzed.
	*
	*/
	public void Parse() {
		// Without a handler no events are sent at all, not even OnStartDocument.
		if (m_ehParse == null) return;	///  Event handler absence

		//////////////////////////////////////
		////Start of document////
		///////////////////////////////

		m_ehParse.OnStartDocument();

		// XmlDeclEvent has already sent OnEndDocument(false) when stopped, so returning here keeps
		// the end event from being sent twice.
		if (XmlDeclEvent() == false) return;

		// A false result means OnEndDocument(false) was already sent, so OnEndDocument(true)
		// follows only a complete walk.
		if (DomParse(m_node) == true)
		{
			///////////////////////////////////////
			////End of document normally////
			/////////////////////////
			m_ehParse.OnEndDocument(true);
		}
	}

	/**
	* Parse stop method. 
	* <p>Parsing stops at the next node that is visited.</p>
	*/
	public void StopParse() {
		// This only sets the flag. It takes effect at the next check in XmlDeclEvent,
		// DocTypeDeclEvent or DomParse.
		m_bStopParse = true;
	}

	/**
	* Not supported.
	*
	* @return always 0
	*/
	public int getCharacters() {
		// unavailable(no use)
		return 0;
	}

	/**
	* Not supported.
	*
	* @return always 0
	*/
	public int getLine() {return 0;}

	/**
	* Not supported.
	*
	* @return always -1
	*/
	public int getColumn() {return -1;}

	/**
	* Not supported.
	*
	* @return always 0
	*/
	public int getTopLineNumber() {return 0;}

	/**
	* Not supported.
	*
	* @return always 0
	*/
	public int getTailLineNumber() {return 0;}

	/**
	* Not supported.
	*
	* @return always -1
	*/
	public int getTopColumnNumber() {return -1;}

	/**
	* Not supported.
	*
	* @return always -1
	*/
	public int getTailColumnNumber() {return -1;}

	/**
	*<p>Returns the type of entity which is under analyzing.
	*</p><p>
	*Always returns -1 (EL_NULL_TYPE).
	*</p>
	*
	* @return entity types 
	*/
	public short getEntityType() {
		// EL_NULL_TYPE
		return -1;
	}

	/**
	*Does nothing.
	*
	 * @param strEntityName not to be used
	*/
	protected void ParseEntityReference(String strEntityName) {
		// unavailable(no use)
	}

	/**
	*XML declaration occurence event. 
	*<p>Reports the XML declaration, or a text declaration when there is no document information.</p>
	*
	*@return false if parsing was stopped, true otherwise.
	*/
	protected boolean XmlDeclEvent() {
		///Stop parse
		if (m_bStopParse == true)
		{
			m_ehParse.OnEndDocument(false);
			return false;
		} 
		// GetXmlVersion always returns "1.0", so a document root always gets an XML declaration.
		// Without document information a text declaration is sent, with version "1.0" and encoding
		// "UTF-8" when none was given.
		if (m_pDomXmlDoc != null)
		{	
			///Read the data of the document 
			String strDomVersion = m_pDomXmlDoc.GetXmlVersion();
			String strDomStandalone = m_pDomXmlDoc.GetXmlStandaloneDecl();
	
			///Only when there is a version, an XML declaration is reported.
			if (strDomVersion.length() != 0 )
			{
				///start xml decl
				m_ehParse.OnStartXmlDecl();
				//version
				m_ehParse.OnFindVersion(strDomVersion);
				//encoding
				if (m_strEnc != null) 
				{
					m_ehParse.OnFindEncoding(m_strEnc);
				}
				//standalone
				if (strDomStandalone.length() != 0) 
				{
					m_ehParse.OnFindStandalone(strDomStandalone);
				}
				//end of xml decl
				m_ehParse.OnEndXmlDecl();
			}
		}
		else
		{
			//start text decl
			m_ehParse.OnStartTextDeclaration();
			//version
			m_ehParse.OnFindVersion("1.0");
			//encoding
			if (m_strEnc != null)
			{
				m_ehParse.OnFindEncoding(m_strEnc);
			}
			else
			{
				m_ehParse.OnFindEncoding("UTF-8");
			}
			//end of text decl
			m_ehParse.OnEndTextDeclaration();
		}
		return true;
	}

	/**
	* Document type declaration occurrence event.
	* @return false on error or if parsing was stopped, true otherwise.
	*/
	private boolean DocTypeDeclEvent() {
		if (m_bStopParse == true) {

			///  Stop parse
			m_ehParse.OnEndDocument(false);
			return false;
		} 
		// m_pDomXmlDoc was just replaced by the doctype node's own information, so null means that
		// node has none.
		if (m_pDomXmlDoc == null)
		{
			return true;
		}
		
		//Read DTD infomation from the document
		String strSytemId = m_pDomXmlDoc.GetDtdSystemId();
		String strPublicId = m_pDomXmlDoc.GetDtdPublicId();
		String strInternalDtd = m_pDomXmlDoc.GetInternalDtd();

		// document type decl node
		Document pDoc = (m_node.getNodeType() == Node.DOCUMENT_NODE)
			? (Document)m_node : m_node.getOwnerDocument();
		Element  elementRoot = (pDoc == null) ? null : pDoc.getDocumentElement();
		// Error 4411 is raised even when the DOCTYPE has no identifiers or internal subset,
		// because this check comes first.
		if (elementRoot == null) {
			//error(no root element)
			FjParseException err = new FjParseException ((short) 4411);
			m_ehParse.OnError(err); 

			///  Stop parse
			m_ehParse.OnEndDocument(false);
			return false;
		}

		// With no system id, public id or internal subset, no DOCTYPE events are sent.
		if (strSytemId == null && strPublicId == null && strInternalDtd == null)
		{
			return true;
		}

		m_ehParse.OnStartDOCTYPE();

		//Set Root Element name
		m_ehParse.OnFindRootElementDecl(elementRoot.getTagName());

		/// Set extrenal id 
		if (strSytemId != null )
		{
			// A missing public id is passed on as an empty string.
			if (strPublicId == null)
			{
				m_ehParse.OnFindExternalDTD(strSytemId,"");
			}
			else
			{
				m_ehParse.OnFindExternalDTD(strSytemId,strPublicId);
			}
		}
		
		if (strInternalDtd != null)
		{
			//start internal DTD
			m_ehParse.OnFindInternalDTD();
			m_ehParse.OnStartDTD();

			//Each non-empty line of the internal subset is reported indented,
			//ending with the line break selected by the option
			String strBR = "\r\n";
			// The low four bits pick the line break: 0 gives "\n", 1 gives "\r", and any other
			// value gives "\r\n".
			int nnewline = ( m_nUserOpt & 0x0F );
			if (nnewline == 1)
				strBR = "\r";
			else if (nnewline == 0)
				strBR = "\n";



			int nIndex1 = 0;
			int nIndex2;
			// The subset is split only at '\n', so a '\r' before it stays in the line text. Empty
			// lines are skipped. Example: "<!A>\n\n<!B>" gives "\t<!A>"+strBR and "\t<!B>"+strBR.
			while ( (nIndex2 = strInternalDtd.indexOf('\n' ,nIndex1)) >= 0)
			{
				if (nIndex1 == nIndex2)
				{
					nIndex1 = nIndex2 + 1 ;
					continue;
				}
				String strOut = "\t" + strInternalDtd.substring(nIndex1 , nIndex2) + strBR;
				m_ehParse.OnFindText(strOut.toCharArray(),0,strOut.length());
				nIndex1 = nIndex2 + 1 ;
			}
			// After the loop nIndex2 is always negative. This sends the last line when the subset
			// does not end with '\n'.
			if (nIndex2 < 0 && nIndex1 < strInternalDtd.length())
			{
				String strOut = 	"\t" + strInternalDtd.substring(nIndex1) + strBR;
				m_ehParse.OnFindText(strOut.toCharArray(),0,strOut.length());
			}
			m_ehParse.OnEndDTD();
		}
		m_ehParse.OnEndDOCTYPE();

		return true;
	}

	/**
	 * Parse based on Node class information
	 * <p>Reports the node and its descendants to the FiXmlDocParseEventHandler.</p>
	 * @param nodeTree data node
	* @return false on error or if parsing was stopped, true otherwise.
	*/
	protected boolean DomParse(Node nodeTree)
	{
		// The flag is checked at every visited node, including attributes. The false return
		// unwinds every recursive call without sending further events.
		if (m_bStopParse == true)
		{
			///  Stop parse
			m_ehParse.OnEndDocument(false);
			return false;
		}

		int nChildC;
		String strName;
		int nNodeType = nodeTree.getNodeType();
		NodeList nlistChild = null;

		switch (nNodeType) {
		case Node.CDATA_SECTION_NODE:
			CDATASection selCDATA = (CDATASection)nodeTree;
			m_ehParse.OnFindCDataSection(selCDATA.getData());
			break;

		// Null text data is reported as a null array with length 0.
		case Node.TEXT_NODE:
			Text setText = (Text)nodeTree;
			String str;
				String strTmp = setText.getData();
				if (strTmp == null)
				{
					m_ehParse.OnFindText(null, 0, 0);
				}
				else
				{
				m_ehParse.OnFindText(strTmp.toCharArray(),0,strTmp.length());
				}
			break;

		case Node.COMMENT_NODE:
			Comment selComment = (Comment)nodeTree;
			str = selComment.getData();
			if (str == null)
			{
				m_ehParse.OnFindComment(null,0,0);
			}
			else
			{
				m_ehParse.OnFindComment(str.toCharArray(), 0, str.length());
			}
			break;

		case Node.PROCESSING_INSTRUCTION_NODE:
			ProcessingInstruction  pi = (ProcessingInstruction)nodeTree;
			m_ehParse.OnFindProcessingInstructionTarget(pi.getNodeName());
			m_ehParse.OnFindProcessingInstructionContent(pi.getData());
			break;

		case Node.ENTITY_REFERENCE_NODE:
			strName = nodeTree.getNodeName();
			m_ehParse.OnFindEntityReference(strName);
			break;

		case Node.ATTRIBUTE_NODE: 
			{
				FiAttr attr = (FiAttr)nodeTree;
				// 1.Unspecified attributes are reported only when an option bit 0xF00 is set
				if ((m_nUserOpt & 0xF00) != 0 || attr.m_flagSpecified == true)
				{
					m_ehParse.OnStartAttribute(attr.m_ustrNodeName);

					// 2.Set attribute value of DOM's order
					String str1 = attr.getValue();
					m_ehParse.OnFindText(str1.toCharArray(),0,str1.length());

					//end attribute
					m_ehParse.OnEndAttribute();
				}
			}
			break;

		case Node.ELEMENT_NODE:
			{
				strName = nodeTree.getNodeName();

				// 1.create start tag
				m_ehParse.OnStartElement(strName);
				m_ehParse.OnOpenSTag( strName);

				// 2.attributes
				NamedNodeMap pmap = ((FiElement)nodeTree).m_pnnmapAttributes;
				if (pmap != null)
				{
					for (int i = 0 ; i < pmap.getLength() ; i++)
					{
						Node attr = pmap.item(i);
						if (DomParse(attr) == false) return false;
					}
				}
				/// child nodes
				nlistChild = nodeTree.getChildNodes();
				nChildC = nlistChild.getLength();
				boolean bEmpty = false;
				// An element counts as empty only when it has no child nodes at all.
				if (nChildC == 0) bEmpty = true;
								
				// 3.close start tag
				m_ehParse.OnCloseSTag(strName,bEmpty);

				for (int i = 0 ; i < nChildC ; i++)
				{
					/// Move to child
					Node nodeChild = nlistChild.item(i);
					if (DomParse(nodeChild) == false) return false;
				}

				// 4.end tag
				m_ehParse.OnEndElement(strName);
			}
			break;


		// There is no break here: after its text declaration, an entity's children are walked the
		// same way as a document's.
		case Node.ENTITY_NODE: 
			//Output text declaration
			if (nodeTree != m_node && XmlDeclEvent() == false) return false;

		case Node.DOCUMENT_NODE:
			///Recursive call to the sons. 
			nlistChild = nodeTree.getChildNodes();
			nChildC = nlistChild.getLength();
			for (int i = 0 ; i < nChildC ; i++)
			{
				Node nodeChild = nlistChild.item(i);
				if (DomParse(nodeChild) == false) return false;
			}
			break;

		case Node.DOCUMENT_TYPE_NODE:
			// The doctype node's own information replaces m_pDomXmlDoc for DocTypeDeclEvent to
			// read. Children of the doctype node are not visited.
			m_pDomXmlDoc = ((FiDocumentType)nodeTree).m_pDomXmlDoc;
			if (DocTypeDeclEvent() == false) return false;
			break;

		// These node types send no events, and their children are not visited.
		case Node.NOTATION_NODE:
		case Node.DOCUMENT_FRAGMENT_NODE:
		default:
			break;
		}
		return true;
	}

}
