/*
 * Represents one DTD subset node in the parsed tree. It holds the XML version and encoding, the
 * subset kind fixed at construction, an entity name, and a node name taken from an absolute system
 * id. Subsets are joined in a ring through m_pPrevSubset, which appendSubset extends.
 */
package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlSystemId;

public class FiDtdTreeSubset extends FiDtdNodeContainer {

    private String m_strXMLEncoding = null;
    
    private String m_strXMLVersion = null;
    
    final short m_enumSubset;

    /**
     * Points to itself until appendSubset links this subset to others, so the chain is never null
     * and always closes back on itself.
     */
    private FiDtdTreeSubset m_pPrevSubset;

    private String m_strEntityName;
    
    FiDtdTreeSubset(short subsetid){
        super((short) 21,"#subset");
        
        m_enumSubset = subsetid;
        m_pPrevSubset = this;
        m_strEntityName = null;
    }

    String getXMLEncoding() {
        return m_strXMLEncoding;
    }

    void setXMLEncoding(String val) {
        m_strXMLEncoding = val;
    }

    String getXMLVersion() {
        return m_strXMLVersion;
    }
    
    void setXMLVersion(String val) {
        m_strXMLVersion = val;
    }

    short getSubsetKind() {
        return m_enumSubset;
    }

    void setDtdSystemId(FiXmlSystemId nameSystemId) {
        if ( null != nameSystemId ) {
            setNodeName(nameSystemId.GetAbsoluteSystemId());
        } else {
            setNodeName(null);
        }
    }
       
    //  新しく追加するDTD subset と、このDTD subset の
    //  前方リンクを交換します。
    private void crossSubset(FiDtdTreeSubset pNewSubset) {
        // Swaps the two back links. Example: A and B each start pointing to themselves, and
        // A.appendSubset(B) leaves A to B and B to A. Appending C to A then gives A to C, C to B
        // and B to A.
        FiDtdTreeSubset pNext          = pNewSubset.m_pPrevSubset;
        pNewSubset.m_pPrevSubset = this.m_pPrevSubset;
            this.m_pPrevSubset      = pNext;
    }

    //  DTD subset を追加し、追加した subset を返します。
    FiDtdTreeSubset appendSubset(FiDtdTreeSubset pNewSubset) {
        crossSubset(pNewSubset);
        return pNewSubset;
    }

    /**
     * @return  Container型ノードでリンクされている次のノードを
     *  ParameterEntityReference として返します。
     *  次のノードが自分自身の場合は null を返します。
     */
    public FiDtdNodeParameterEntity getFirstParameterReference() {
        // The next container is cast without a check, so it must be a FiDtdNodeParameterEntity or
        // a ClassCastException follows; only a self-link returns null.
        FiDtdNodeContainer pNext = getNextContainer();
        if (pNext == this) {
            return null;
        }
        
        return (FiDtdNodeParameterEntity)pNext;
    }
    
    void setEntityName(String str) {
        m_strEntityName = str;
    }
    
    String getEntityName() {
        return m_strEntityName;
    }
}
