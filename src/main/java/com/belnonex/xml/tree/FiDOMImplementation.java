package com.belnonex.xml.tree;

import com.belnonex.xml.parser.lex.FiXmlStringType;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 * DOMImplementation of this DOM tree.
 */
class FiDOMImplementation  implements DOMImplementation{

  /**
   * One shared instance is handed out by getImplementation. Because the constructor is public,
   * other instances can exist, and createDocument accepts only document types made by the same
   * instance.
   */
  private final static FiDOMImplementation domImpl = new FiDOMImplementation();

  /**
   * Constructor of FiDOMImplementation.
   */
  public FiDOMImplementation() {}

  /**
   * Return Implementation.
   */
  protected static FiDOMImplementation getImplementation() {
    return domImpl;
  }

  /**
   * Test if the DOM implementation implements a specific feature.
   * @param _strFeature The package name of the feature to test.
   * @param _strVersion This is the version number of the package name to test. In
   * Level 1, this is the string "1.0".
   * @return <code>true</code> if the feature is implemented in the specified
   * version, <code>false</code> otherwise.
   */
  public boolean hasFeature (String _strFeature, String _strVersion){
      boolean isCore,isTraversal;
      
      // Feature names ignore case, but versions must match exactly. Core and XML accept 1.0, 2.0
      // or no version, and Traversal accepts only 2.0 or no version.
      isCore = ("XML".equalsIgnoreCase(_strFeature) || "Core".equalsIgnoreCase(_strFeature)) 
      && (_strVersion == null || _strVersion.length() == 0 || "1.0".equals(_strVersion) || "2.0".equals(_strVersion));
      
      isTraversal = "Traversal".equalsIgnoreCase(_strFeature) && (_strVersion == null || _strVersion.length() == 0 || "2.0".equals(_strVersion));
      return isCore || isTraversal;
  }

  public Object getFeature(String feature, String version) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Create Document Type.
   * @param _strQualifiedName: The qualified name of the document type to be created.
   * @param _strPublicId : The external subset public identifier.
   * @param _strSystemId : The external subset system identifier.
   */
  public DocumentType createDocumentType(String _strQualifiedName, String _strPublicId, String _strSystemId) throws DOMException{
        
	// The name check runs first, so bad characters give INVALID_CHARACTER_ERR. A valid name that
	// is not a QName, such as "a:b:c", gives NAMESPACE_ERR.
	if (!FiXmlStringType.isName(_strQualifiedName)) {
		throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);	
	} 
    if (!FiXmlStringType.isQName(_strQualifiedName)) {
    	throw new FiDOMException( DOMException.NAMESPACE_ERR);
    }
    FiDocumentType fnew = new FiDocumentType();
    fnew.setNodeName(_strQualifiedName);
	fnew.m_creatorDOMimpl = this;
    
    // The public and system ids are stored in this object, which createDocument later hands to the
    // new document.
    FiDomXmlDoc pDDoc = new FiDomXmlDoc();
    pDDoc.SetDtdPublicId(_strPublicId);
    pDDoc.SetDtdSystemId(_strSystemId);
    fnew.m_pDomXmlDoc = pDDoc;
    return fnew;
  }

  /**
   * Create Document with its document element, optionally using the given DocumentType.
   * @param _strNamespaceURI: The namespace URI of the document element to create.
   * @param _strQualifiedName: The qualified name of the document element to be created.
   * @param _docType: The type of document to create. It must not belong to a document yet and
   *                  must have been created by this implementation, otherwise
   *                  DOMException(WRONG_DOCUMENT_ERR) will be thrown.
   */
  public Document createDocument(String _strNamespaceURI, String _strQualifiedName, DocumentType _docType) throws DOMException {
	
	// The names are checked before the doctype, so a bad name fails even when the doctype would be
	// rejected.
	FiNameSpaceEdit.isLegalNames(_strNamespaceURI, _strQualifiedName, false, false);
		
		if(_docType == null) {
			XmlDocument fdcNew = new XmlDocument();
			Element elemForAppend = fdcNew.createElementNS(_strNamespaceURI, _strQualifiedName);
			fdcNew.appendChild(elemForAppend);
			return fdcNew;
		

		} else if( !(_docType.getOwnerDocument() == null && (((FiDocumentType)_docType).m_creatorDOMimpl == this)) ) {
			// WRONG_DOCUMENT_ERR
			throw new FiDOMException(DOMException.WRONG_DOCUMENT_ERR);	 
 
 
		}else {
			XmlDocument fdcNew = new XmlDocument();
 
			((FiDocumentType)_docType).setOwnerDocumentUnderSubTree(fdcNew);

			fdcNew.m_pDomXmlDoc=((FiDocumentType)_docType).m_pDomXmlDoc;

			fdcNew.setDoctype(_docType);
			Element elemForAppend = fdcNew.createElementNS(_strNamespaceURI, _strQualifiedName);
			fdcNew.appendChild(elemForAppend);
			return fdcNew;
		}
	}
}
