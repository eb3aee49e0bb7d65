/*
 * Holds a DOM attribute's value in one of two forms: a plain, interned string, or a child list of
 * Text and EntityReference nodes inherited from the parent-node base. setValue removes any
 * children before storing a string. The child accessors (getFirstChild, getLastChild, item,
 * appendChild) first turn a stored string into a single Text child and clear the string. getValue
 * and getLength answer from whichever form is present. Insert, replace and append check read-only
 * status and allow only text and entity-reference content, checked recursively. Sibling getters
 * and getParentNode return null, while getOwnerElement exposes the element stored in the parent
 * slot.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  org.w3c.dom.Attrインターフェースの実装
 * 
 */
final class FiAttr extends NodeNS implements Attr
{
    
    /** 固有情報：属性名 */
    String	m_ustrNodeName;		// [Name]
    /** 固有情報：強制書き込み指定 */
    boolean	m_flagSpecified;	// [Specified] T	setValueされた
    /** 固有情報：属性値直接格納用 ＰＵＢＬＩＣメソッドにより NODEに変換される */
    private String	m_ustrAttrValue;	// [m_pNodeList]
    /** 固有情報：子リスト用INDEX NO */
    private short	m_nChildIndexNo;
    /**
     *  コンストラクタ
     *　@param nodeName 属性名
     *  @param doc ドキュメント本体
     */
    FiAttr(String nodeName, FiDocument doc)
    {
        // A new attribute has neither a string nor children, so getValue returns "" and getLength
        // returns 0 until a value is set.
        m_ustrNodeName = nodeName;
        m_flagSpecified = true;
        setOwnerDocument_int(doc);
    }
    //^^^^^^ 内部処理用メソッド ＦＮＯＤＥ Accessor ^^^^^^^^
    /**
     * 平文のまま保持している属性値を返す。
     * 子ノードに変換済みの場合は null。
    **/

    protected final String getAttrValue_int()
    {
        return m_ustrAttrValue;
    }

    /**
     * Non-null values are interned through the owner document when there is one. A null value is
     * stored unchanged and marks the child-list form.
     */
    protected final void setAttrValue_int(String ustrAttrValue)
    {
        // オーナードキュメントがあれば文字列をインターンする
        if(ustrAttrValue != null){
            FiDocument m_pManage =
                (FiDocument) getOwnerDocument_int();
            if(m_pManage != null)
                ustrAttrValue = m_pManage.intern(ustrAttrValue);
        }
        m_ustrAttrValue = ustrAttrValue;
    }
    // 親から見る子リスト用のNO
    protected final int getChildIndex_int()
    {
        return m_nChildIndexNo;
    }

    /**
     * childIndexの値が設定可能な範囲に収まってない場合は例外を投げる。
     */
    protected final void setChildIndex_int(int nChildIndexNo)
    {
        // 一つの要素に32768個以上の属性があった場合は例外を投げる。
        if(nChildIndexNo > 0x7FFF)
            throw new IllegalStateException("Maximum count of attributes is limited to 32767");
        m_nChildIndexNo = (short) nChildIndexNo;
    }
    //^^^^^^^^^^^^^^^^^^ 以上内部処理用メソッド ^^^^^^^^
    /**
     *  rfc 1.2.
     */
     
    public String getName()
    {
        return m_ustrNodeName;
    }
    /**
     * FiAttr　内部Access用
     * @param ustrNodeName
     */
    final void setNodeName(String ustrNodeName)
    {
        m_ustrNodeName = ustrNodeName;
    }

    /**
     *  rfc 1.3.
     */
     
    public boolean getSpecified()
    {
        return m_flagSpecified;
    }
    final void setSpecified(boolean flagSpecified)
    {
        m_flagSpecified = flagSpecified;
    }

    /**
     *  rfc 1.4.
     *  xmlparserでは非正規化属性値が保持される
     */
     
    public String getValue()
    {
        // In child form the text of each Text child and the normalized content of each entity
        // reference are concatenated. For example, Text "a" followed by a reference normalizing to
        // "b" gives "ab". Every non-text child is cast to FiEntityReference.
        String ustrValue = getAttrValue_int();
        if (ustrValue != null) {		// "abc", etc.
            return ustrValue;
        } else {			// TEXT, ENTREF
            int nNextIndex = m_nNextIndex;
            // With no string and no children the value is the empty string, not null.
            if (nNextIndex <= 0) {
                return "";
            }
            StringBuffer sb = new StringBuffer();
            FiNode[] pNodeList = m_pNodeList;
            for(int i = 0; i < nNextIndex; i++)
            {
                FiNode node = pNodeList[i];
                    if( node.getNodeType() == TEXT_NODE) {
                        sb.append(node.getNodeValue());
                    }else{
                        String strNormal;
                        FiEntityReference ent = (FiEntityReference)pNodeList[i];
                        strNormal = ent.getNormalizeContent();
                        sb.append( strNormal );
                    }
            }
            ustrValue = sb.toString();
            return ustrValue;
        }
    }

    /**
     * 属性値を設定する。読み取り専用の場合は例外を投げる。
     */
     
    public void setValue(String ustrValue)
    {
        if (m_bReadOnly) {
            throw newExceptionNoModificationAllowed();
        }
        // Existing children must go first. Otherwise getValue would return only the new string,
        // and a later getFirstChild would add that string as an extra child after the old ones.
        if (m_nNextIndex > 0) {	// setAttrValue_intの為removeAllChildrenが必須
            removeAllChildren();
        }
        // A null argument is stored as "" so the attribute stays in string form instead of
        // entering the child-list form with no children.
        setAttrValue_int(ustrValue==null?"":ustrValue);
        m_flagSpecified = true;
    }
    // same as setValue() w/o readOnly check
    final void setValueNoCheck(String ustrValue)
    {
        if (m_nNextIndex > 0) {
            removeAllChildren();
        }
        setAttrValue_int(ustrValue==null?"":ustrValue);
        m_flagSpecified = true;
    }

    /**
     *  rfc 1.5.
     */
     
    public Element getOwnerElement()
    {
        // The owning element is kept in the parent slot, which getParentNode hides by returning
        // null.
        if (getParentNode_int() == null)
            return null;
        return (Element)getParentNode_int();
    }

    /**
     *  rfc 2.1.
     */
     
    public Node	getParentNode()
    {
        return null;
    }

    /**
     *  rfc 2.2.
     */
     
    public Node	getPreviousSibling()
    {
        return null;
    }

    /**
     *  rfc 2.5.
     */
     
    public Node	getNextSibling()
    {
        return null;
    }

    /**
     *  rfc 3.3.
     * 平文の属性値、またはＴＥＸＴおよびＥＮＴＲＥＦの子ノードを複製する
     */
     
    public Node cloneNode(boolean deep)
    {
        // The clone copies the name, the namespace URI and the owner document. A shallow clone has
        // no value, so its getValue is "". A deep clone copies either the plain string or the
        // child nodes through the owner document.
        FiAttr attr = new FiAttr(m_ustrNodeName, getOwnerDocument_int());
        attr.m_dstrNamespaceURI = m_dstrNamespaceURI;
        attr.m_flagSpecified = true;
        if (deep) {
            if (getAttrValue_int() != null) {
                attr.setAttrValue_int(getAttrValue_int());
            } else {	// 子ノードを複製する
                getOwnerDocument_int().copyChildNodes(attr, this, false, false);
            }
        }
        return attr;
    }

    /**
     *  rfc 5.2.
     */
     
    public Node insertBefore(Node insnode, Node refChild) throws DOMException
    {
        // A null reference node means append, which runs the same checks through appendChild.
        if (refChild == null)
            return appendChild(insnode);
        checkNewAttrChild((FiNode)insnode);
        // The reference node must already be a child of this attribute, or NOT_FOUND_ERR is
        // thrown.
        if (this != (FiParentNode)refChild.getParentNode())
            throw new FiDOMException(NOT_FOUND_ERR);
        // Inserting a node before itself changes nothing and returns it.
        if (insnode == refChild)
            return refChild;
        return insertBeforeNoCheck((FiNode)insnode, (FiNode)refChild);
    }

    /**
     *  rfc 5.3.
     */
     
    public Node replaceChild(Node newnode, Node refChild) throws DOMException
    {
        checkNewAttrChild((FiNode)newnode);
        // Unlike insertBefore, a null reference node is an error here rather than meaning append.
        if(refChild == null || this != ((FiNode)refChild).getParentNode_int())
            throw new FiDOMException(NOT_FOUND_ERR);
        // same and ok
        if (newnode == refChild)
            return refChild;
        return replaceChildNoCheck((FiNode)newnode, (FiNode)refChild);
    }

    /**
     *  rfc 5.4.
     * 【引数】
     *    @param newnode 追加するノード
     *    @exception DOMException NO_MODIFICATION_ALLOWED_ERR, HIERARCHY_REQUEST_ERR, WRONG_DOCUMENT_ERR
     * 【返却】
     *    @return 新しいNode
     */
     
    public Node appendChild(Node newnode) throws DOMException
    {
        // Validation always precedes the insertion, so a rejected node leaves the attribute
        // unchanged.
        checkNewAttrChild((FiNode)newnode);
        appendChildNoCheck((FiNode)newnode);
        return newnode;
    }

    // must be called before insertBefore, replaceChild, and appendChild
    private void checkNewAttrChild(FiNode newnode) throws DOMException
    {
        // The checks run in order: read-only, null node, other owner document, then node type.
        // Fragments and entity references pass only if their whole subtree passes.
        if (m_bReadOnly)
            throw new FiDOMException(NO_MODIFICATION_ALLOWED_ERR);
        if (newnode == null)
            throw new FiDOMException(HIERARCHY_REQUEST_ERR);
        if (getOwnerDocument_int() != newnode.getOwnerDocument_int())
            throw new FiDOMException(WRONG_DOCUMENT_ERR);
        switch (newnode.getNodeType()) {
        case TEXT_NODE:
            break;
        case DOCUMENT_FRAGMENT_NODE:
        case ENTITY_REFERENCE_NODE:
            // descend to check each children here
            checkNewAttrDescend((FiParentNode)newnode);
            break;
        default:
            throw new FiDOMException(HIERARCHY_REQUEST_ERR);
        }
    }
    // 子孫がテキストかエンティティ参照のみであることを再帰的に検査する
    private static final void checkNewAttrDescend(FiParentNode pnd) throws DOMException{
        // Recurses through entity references. A fragment holding a Text and an Element fails with
        // HIERARCHY_REQUEST_ERR at the element.
        FiNode[] pNodeList = pnd.m_pNodeList;
        for(int i = 0, nNextIndex = pnd.m_nNextIndex; i < nNextIndex; i++) {
            FiNode node;
            node = pNodeList[i];
            switch (node.getNodeType()) {
            case TEXT_NODE:
                break;
            case ENTITY_REFERENCE_NODE:
                checkNewAttrDescend((FiParentNode)node);
                break;
            default:
                throw new FiDOMException(HIERARCHY_REQUEST_ERR);
            }
        }
    }

    /**
     *   rfc 1.1
     */
     
    public String getNodeName()
    {
        return getName();
    }

    /**
     *  rfc 1.6.
     *  getValue() と同じ
     */
     
    public String getNodeValue()
    {
        return getValue();
    }
    /**
     *  rfc 1.6.
     *  setValue() と同じ
     */
     
    public void setNodeValue(String nodeValue)
    {
        setValue(nodeValue);
    }

    /**
     *  rfc 1.7.
     */
     
    public short getNodeType()
    {
        return ATTRIBUTE_NODE;
    }

    /**
     *  rfc 5.1. 専用追加
     * 平文の属性値があれば先にテキストノードへ変換してから追加する。
     */
    void appendChildNoCheck(FiNode insnode)
    {
        // A stored string is first turned into a Text child so the appended node follows it. For
        // example, value "ab" plus an appended Text "c" gives children "ab" and "c", and getValue
        // returns "abc".
        if (getAttrValue_int() != null) {
            FiText child = new FiText(getAttrValue_int(),
                                               getOwnerDocument_int());
            setAttrValue_int(null);
            addNode(child);
        }
        super.appendChildNoCheck(insnode);
    }

    /**
     *  rfc 5.6. 平文の属性値はここでテキストノードに変換される
     */
     
    public Node getFirstChild()
    {
        // The Text child created here takes over this attribute's read-only flag, and the
        // conversion happens only once because the string is cleared.
        if (getAttrValue_int() != null) {
            FiText child = new FiText(getAttrValue_int(),
                                               getOwnerDocument_int());
            child.m_bReadOnly = m_bReadOnly;
            setAttrValue_int(null);
            addNode(child);
            return child;
        }
        if (m_nNextIndex <= 0)
            return null;
        return m_pNodeList[0];
    }

    /**
     *  rfc 5.7. 平文の属性値はここでテキストノードに変換される
     */
     
    public Node	getLastChild()
    {
        if (getAttrValue_int() != null) {
            FiText ntext = new FiText(getAttrValue_int(),
                                               getOwnerDocument_int());
            ntext.m_bReadOnly = m_bReadOnly;
            setAttrValue_int(null);
            addNode(ntext);
            return ntext;
        }
        if (m_nNextIndex <= 0)
            return null;
        return m_pNodeList[m_nNextIndex - 1];
    }

    /**
     *  rfc 5.8. 平文の属性値も子ノードとして扱う
     */
     
    public boolean hasChildNodes()
    {
        // An attribute whose value is "" still reports a child, because the empty string is
        // non-null.
        return getAttrValue_int() != null || m_nNextIndex > 0;
    }

    /**
     *  rfc 7.1. 平文の属性値はここでテキストノードに変換される
     */
     
    public Node item(int index)
    {
        // In string form only index 0 exists; asking for it converts the string to a child, and
        // any other index returns null without converting.
        if (getAttrValue_int() != null) {
            if (index != 0)
                return null;
            FiText ntext = new FiText(getAttrValue_int(),
                                               getOwnerDocument_int());
            ntext.m_bReadOnly = m_bReadOnly;
            setAttrValue_int(null);
            addNode(ntext);
            return ntext;
        }
        if (index < m_nNextIndex && index >= 0)
            return m_pNodeList[index];
        else
            return null;
    }

    /**
     *  rfc 7.2.
     */
     
    public int getLength()
    {
        // The string form counts as one child without being converted.
        return getAttrValue_int() != null ? 1 : m_nNextIndex; 
    }

    // end of object FiAttr
}
