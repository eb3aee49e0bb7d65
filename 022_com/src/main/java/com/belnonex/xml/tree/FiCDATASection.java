package com.belnonex.xml.tree;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 *  org.w3c.dom.CDATASectionインターフェースの実装
 * 
 */
final class FiCDATASection extends FiText implements CDATASection
{

    /**
     *  コンストラクタ。
     * @param section  セクションのテキスト
     * @param document オーナードキュメント
     */
    FiCDATASection(String section, FiDocument document)
    {
        super(section, document);
    }

    /**
     *  指定位置でテキストを分割し、後半を新しいCDATAセクションとして返す
     * @param offset 分割位置
     * @exception DOMException INDEX_SIZE_ERR
     * @return 後半のCDATAセクション
     */
    public Text splitText(int offset) throws DOMException
    {
        String ustrText;
        // offset may equal the length. For example, "abcd" split at 4 leaves "abcd" and returns an
        // empty section. Null text throws even for offset 0.
        if (getNodeValue_int() == null ||
            offset < 0 || offset > getNodeValue_int().length())
            throw new FiDOMException(INDEX_SIZE_ERR);
        ustrText = getNodeValue_int().substring(offset);
        FiCDATASection newText = new FiCDATASection(ustrText, getOwnerDocument_int());
        // The new section is inserted right after this one only when this node has a parent;
        // otherwise it is returned detached.
        setNodeValue_int(getNodeValue_int().substring(0, offset));
        // the new node is inserted as the next sibling of the original node.
        if (getParentNode_int() != null)
            getParentNode_int().insertNode(newText, getChildIndex_int() + 1);
        return newText;
    }

    /**
     *  rfc 1.7.
     */
     
    public short getNodeType()
    {
        return CDATA_SECTION_NODE;
    }

    /**
     *  rfc 1.1.
     */
     
    public String getNodeName()
    {
        return "#cdata-section";
    }

    /**
     *  rfc 3.3.
     */
     
    public Node cloneNode(boolean deep)
    {
        // deep is ignored; the text is always copied.
        return new FiCDATASection(getNodeValue_int(), getOwnerDocument_int());
    }

    //ーーーーーーーーーーーーーーーーーーーーーーーーーーーーーー
    // end of FiCDATASection object
}
