/*
 * Shared DOMImplementation that reports the supported features and creates document types and
 * documents. createDocumentType builds a detached FiDocumentType, marks it with this instance and
 * gives it an FiDomXmlDoc holding the public and system ids. createDocument accepts either no type
 * or such a detached type created here. It attaches the type to a new XmlDocument, shares its
 * FiDomXmlDoc and appends the root element.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.lex.FiXmlStringType;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

/**
 *  org.w3c.dom.DOMImplementationインターフェースの実装。
 * 単一のインスタンスを共有する。
 * 
 */
final class FiDOMImplementation implements DOMImplementation
{
    /**
     * Created eagerly; the private constructor leaves this as the only instance, which
     * getImplementation returns.
     */
    private final static FiDOMImplementation domImpl = new FiDOMImplementation();
    //===========================================================
    // consructor
    //===========================================================
    private FiDOMImplementation()
    {
    }
    /**
     * XML/Core (1.0, 2.0) と Traversal (2.0) をサポートする
     * @param feature 機能名
     * @param version バージョン
     * @return サポートの有無
     */
    public boolean hasFeature(String feature, String version)
    {
        // Returns false only when both tests fail. For example, ("core", "2.0") and ("XML", null)
        // return true, ("Traversal", "") returns true, and ("Traversal", "1.0") returns false.
        if(!(("XML".equalsIgnoreCase(feature)||"Core".equalsIgnoreCase(feature))&&((version==null)||(version.length()==0)||(version.equals("1.0"))||(version.equals("2.0")))))
        if(!("Traversal".equalsIgnoreCase(feature)&&((version==null)||(version.length()==0)||(version.equals("2.0")))))
        return false;
        return true;
    }
    /**
     * オーナードキュメントを持たない DocumentType を作成する
     * @param dstrQualifiedName 新規DTDの qualifiedName
     * @param dstrPublicId DTDの公開識別子
     * @param dstrSystemId DTDのシステム識別子
     * @return DOCTYPE
     * @exception DOMException INVALID_CHARACTER_ERR, NAMESPACE_ERR
     */
    public DocumentType createDocumentType(String dstrQualifiedName, String dstrPublicId, String dstrSystemId) throws DOMException
    {
        // name checks
        if(!FiXmlStringType.isName( dstrQualifiedName ))
        throw new FiDOMException( DOMException.INVALID_CHARACTER_ERR );

        // The name check comes first, so a name that is not a valid XML name raises
        // INVALID_CHARACTER_ERR before any namespace check.
        if(!FiXmlStringType.isQName( dstrQualifiedName ))
        throw new FiDOMException( DOMException.NAMESPACE_ERR );
        FiDocumentType dt = new FiDocumentType();
        dt.setNodeName(dstrQualifiedName);
        // Recording the creator lets createDocument refuse document types from another
        // implementation instance.
        dt.m_creatorDOMimpl = this;
        FiDomXmlDoc doc =new FiDomXmlDoc();
        doc.setDtdPublicId(dstrPublicId);
        doc.setDtdSystemId(dstrSystemId);
        dt.m_pDomXmlDoc = doc;
        return dt;
    }
    /**
     * 文書要素を持つ新しいドキュメントを作成する
     *【引数】
     * @param dstrNs 作成docの名前空間URI
     * @param dstrQn 作成docの qualifiedName
     * @param dtDocType 作成docの DOCTYPE
     * @return XmlDocument
     * @exception DOMException WRONG_DOCUMENT_ERR, NAMESPACE_ERR
     */
    public Document createDocument(String dstrNs, String dstrQn, DocumentType dtDocType) throws DOMException
    {
        // 名前空間URI チェック
        FiNameSpaceEdit.isLegalNames( dstrNs, dstrQn, false, false);
        // Without a document type the new document holds only the root element created from the
        // namespace and qualified name.
        if(dtDocType==null){
        XmlDocument newDoc = new XmlDocument();
        Element e = newDoc.createElementNS(dstrNs,dstrQn);
        newDoc.appendChild(e);
        return newDoc;
        }
        //         1.オーナードキュメントが無いこと 2.この実装で作成された documenttype であること
        if((dtDocType.getOwnerDocument()!=null)||(!(((FiDocumentType) dtDocType).m_creatorDOMimpl ==this))){
        throw new FiDOMException( DOMException.WRONG_DOCUMENT_ERR );
        }
        XmlDocument newDoc = new XmlDocument();
        ((FiDocumentType) dtDocType).setOwnerDocumentUnderSubTree( newDoc );
        newDoc.m_pDomXmlDoc = ((FiDocumentType) dtDocType).m_pDomXmlDoc;
        newDoc.setDoctype(dtDocType);
        Element e = newDoc.createElementNS(dstrNs,dstrQn);
        newDoc.appendChild(e);
        return newDoc;
    }
    // 共有インスタンスを返す
    final static FiDOMImplementation getImplementation()
    {
        return domImpl;
    }
}
