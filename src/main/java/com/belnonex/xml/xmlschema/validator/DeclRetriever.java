/*
 * Finds the schema declaration that governs a DOM element by replaying the element path through a
 * SchemaValidator built on this object. ZPath supplies the elements as namespace and local-name
 * pairs; each sibling before the last at a level gets a start and an end event, the last gets only
 * a start event, and the walk then moves down to its first child. The component the validator
 * reports at the end decides the result, and an element declaration found is kept for
 * getElementDeclaration. The namespace prefix and URI lists are static fields of ZPath.
 */
package com.belnonex.xml.xmlschema.validator;

import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.xmlschema.component.XMLSchemaComponent;
import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.component.XSCDataTypeDefinition;
import com.belnonex.xml.xmlschema.component.XSCElementDeclaration;
import com.belnonex.xml.xmlschema.component.XSCSchema;
import com.belnonex.xml.xmlschema.component.XSCWildcard;

import org.w3c.dom.Element;

/**
 * XMLインスタンスのvalidation時に、パスを解析して、element要素のスキーマ宣言を取得する。
 *
 */
public class DeclRetriever
{

    // constant, 名前空間およびlocal nameのariryの添字
    
    /** 名前空間定数 */
    static final int NAMESPACEURI = 0;

    /** local name定数 */
    static final int LOCALNAME    = 1;

    // m_elemDecl is element declaration. 
    // if this object is not null, then element declaration could be retrieved.
    
    /** スキーマ宣言の要素 */
    private XSCElementDeclaration m_elemDecl = null;

    /** XSCSchema */
    public XSCSchema m_schema = null;

    // m_wildcard is wild card object.
    
    /** wild card */
    public XSCWildcard m_wildcard = null;

    // m_typeAttrValue has type attribute value for alternative element declaration.
    
    /** タイプの属性値のalternative要素宣言 */
    public String m_typeAttrValue = null;

    // m_nilAttrValue has nil attribute value for nillable element.
    
    /** nilの属性値の空の要素 */
    public String m_nilAttrValue = null;

    /**
     * 要素までのパスを検証して、要素のスキーマ宣言から型を取得する。
     *
     *@param elem 対象の要素
     *@param aSchema XMLSchemaオブジェクト
     *@return 要素宣言の型定義（要素宣言でない場合null）
     *@throws XMLSchemaException 検証異常の場合、または宣言を取得できない場合
     */
    public XSCDataTypeDefinition retrieve(Element elem, XSCSchema aSchema) throws XMLSchemaException 
    {
        
        m_schema = aSchema;
        
        ZPath zp = ZPath.createFromDOM(elem);
        
        // The validator is handed this retriever, so it works with this object's state during the
        // walk.
        SchemaValidator sv = new SchemaValidator(aSchema, this);
        
        // dex holds the current element as a two-entry array indexed by NAMESPACEURI and
        // LOCALNAME.
        String[] dex = zp.getNextSibling();
        
        // Runs once per level: after the last sibling is left open, getFirstChild moves one level
        // down, and the walk stops when it returns null.
        do {
        
            try {
            
                while(true) {
                
                    sv.startElement(dex[NAMESPACEURI], dex[LOCALNAME]);

                    String[] sibling = zp.getNextSibling();
                    
                    // With no further sibling, this element keeps its type and nil attribute
                    // values and gets no end event, so the validator stays inside it for its
                    // children.
                    if(sibling == null) {
                    
                        // 最後の兄弟要素では属性を保持して子要素へ進む
                        m_typeAttrValue = zp.getTypeAttr();
                        
                        m_nilAttrValue = zp.getNilAttr();
                        
                        break;
                    }
                    
                    // Values from an earlier step are cleared so they never belong to an element
                    // that is closed.
                    m_typeAttrValue = null;
                    
                    m_nilAttrValue = null;
                    
                    sv.endElement(dex[NAMESPACEURI], dex[LOCALNAME]);
                    
                    dex = sibling;
                }
            } catch(XMLSchemaException xmls) {
                throw xmls;
            }
        } while((dex = zp.getFirstChild()) != null);
        
        XMLSchemaComponent retobj = sv.getContributeSchemaComponent();
        
        // No component was reported: error 6216 names the element and says lax when a wildcard
        // with processContents 2 is recorded, skip otherwise.
        if(retobj == null) {
            String anyType = "skip";
            if(m_wildcard != null && m_wildcard.getProcessContents() == 2) {
                anyType = "lax";
            }
            throw new XMLSchemaException((short) 6216, new String[]{elem.getTagName(), anyType});
        }
        
        // A component other than an element declaration gives null and leaves m_elemDecl at its
        // earlier value.
        if(!(retobj instanceof XSCElementDeclaration)) {
            return null;
        }
        
        m_elemDecl = (XSCElementDeclaration)retobj;

        return m_elemDecl.getTypeDefinition();                
    }    
    
    /**
     * 取得した要素宣言を返す。retrieveの実行前はnullを返す。
     *
     *@return 要素：宣言オブジェクト<br>
     */
    public XSCElementDeclaration getElementDeclaration() 
    {
        // Changes only when a retrieve ends on an element declaration.
        return m_elemDecl;
    }
        
    /**
     * 名前空間プレフィックスのリストを取得する。
     *
     *@return プレフィックスのリスト
     */
    public FiSearchableStringStack getNamespacePrefixList() 
    {
        // Read from a static field of ZPath, so every retriever shares this list.
        return ZPath.m_NsPrefixList;
    }

    /**
     * 名前空間URIのリストを取得する。
     *
     *@return namespaceURIのリスト
     */
    public FiSimpleStringArray getNamespaceUriList()
    {
        return ZPath.m_NsUriList;
    }

}
