/*
 * Represents a CDATA section, using the text-node storage of FiText under its own node type and
 * name. Splitting and cloning produce CDATA sections rather than plain text nodes.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

class FiCDATASection extends FiText implements CDATASection{
  
  protected FiCDATASection(String _strValue,FiDocument pDocument){
    super(_strValue,pDocument);
  }
  public Text splitText(int offset)throws DOMException{
    // An offset equal to the length is allowed and gives an empty tail; for example, "abcde" at
    // offset 2 keeps "ab" and returns "cde".
    if (m_ustrNodeValue == null || offset < 0 || offset > m_ustrNodeValue.length()){
      throw new FiDOMException(org.w3c.dom.DOMException.INDEX_SIZE_ERR);
    }
    FiCDATASection ncd = new FiCDATASection(m_ustrNodeValue.substring(offset), m_pdocumentOwner);
    m_ustrNodeValue= m_ustrNodeValue.substring(0,offset);
    if (m_pnodeParent != null){
      // The tail goes straight after this node, at its child index plus one; a detached node
      // returns the tail without a parent.
      m_pnodeParent.InsertNode(ncd,m_nChildIndexNo+1);
    }
    return ncd;
  }
  
  public short getNodeType(){
    return Node.CDATA_SECTION_NODE;
  }
  
  public String getNodeName(){
    return "#cdata-section";
  }
  
  public Node cloneNode(boolean deep){
    // The value is always copied, whatever deep says, since this node has no children.
    return new FiCDATASection(m_ustrNodeValue, m_pdocumentOwner);
  }
}
