/*
 * Implements the DOM doctype node: a name, read-only maps of entities and notations, and a public
 * id, system id and internal subset read from an attached FiDomXmlDoc. It takes no children, so
 * insertBefore, replaceChild and appendChild throw HIERARCHY_REQUEST_ERR. Cloning goes through the
 * owner document's builder and locks each copied entry, and ownership changes reach into both
 * maps.
 */
package com.belnonex.xml.tree;

import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 *
 * This class implements the DOM document type node.
 *
 */
class FiDocumentType
    extends FiNode
    implements DocumentType {
    /**
     * Entity and notation maps; either may be null, in which case its getter returns an empty map.
     */
    protected FiNamedNodeMap m_pnnmapEntities;
    protected FiNamedNodeMap m_pnnmapNotations;

    private String m_ustrNodeName;

    /**
     * Source of the public id, system id and internal subset; when it is null, those getters
     * return null.
     */
    protected FiDomXmlDoc m_pDomXmlDoc;

    protected com.belnonex.xml.tree.FiDOMImplementation m_creatorDOMimpl;
  
    

    public String getNodeName() {
        return m_ustrNodeName;
    }

    /**
     * Sets the name returned by both getNodeName and getName.
     */
    protected final void setNodeName(String publicId) {
        m_ustrNodeName = publicId;
    }

    public String getName() {
        return m_ustrNodeName;
    }

    /**
     * A missing map yields a fresh empty map on each call that is never stored, so nodes added to
     * it are not kept.
     */
    public NamedNodeMap getEntities() {
        return (m_pnnmapEntities == null)
            ? (new FiNamedNodeMap())
            : (m_pnnmapEntities);
    }

    public NamedNodeMap getNotations() {
        return (m_pnnmapNotations == null)
            ? (new FiNamedNodeMap())
            : (m_pnnmapNotations);
    } // getNotations():NamedNodeMap

    public Node insertBefore(Node node, Node node1) throws DOMException {
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    } // insertBefore(Node, Node):Node

    public Node replaceChild(Node node, Node node1) throws DOMException {
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    } // replaceChild(Node, Node):Node

    public Node appendChild(Node node) throws DOMException {
        throw new FiDOMException(DOMException.HIERARCHY_REQUEST_ERR);
    } // appendChild(Node) :Node

    /**
     * The clone's maps come from createDocumentTypeByBuilder already read-only. Each entry is
     * cloned with the same depth, added with no parent and then locked, and the map is marked
     * read-only again. The FiDomXmlDoc is constructed from this one when present, and
     * FiDocument.cloneNode later takes it for the cloned document.
     */
    public Node cloneNode(boolean isDeep) {
        FiDocumentType cloneNode = 
            m_pdocumentOwner.createDocumentTypeByBuilder(m_ustrNodeName);
       
        if(this.m_pDomXmlDoc != null)
            cloneNode.m_pDomXmlDoc = new FiDomXmlDoc(this.m_pDomXmlDoc);
      
        FiNamedNodeMap entityMap;
        int endFor;
        if (null != m_pnnmapEntities) {
            endFor = m_pnnmapEntities.getLength();
            entityMap = (FiNamedNodeMap) cloneNode.getEntities();
            FiNode entClone;
            for (int i = 0; i < endFor; ++i) {
                entClone = (FiNode)m_pnnmapEntities.m_pNodeList[i].cloneNode(isDeep);
                entityMap.AddNode(entClone, null);
                entClone.setReadOnly();
            }
            entityMap.m_bReadOnly = true;
        }

        if (null != m_pnnmapNotations) {
            endFor = m_pnnmapNotations.getLength();
            entityMap = (FiNamedNodeMap) cloneNode.getNotations();
            FiNode notClone;
            for (int i = 0; i < endFor; ++i) {
                notClone = (FiNode)((FiNotation)m_pnnmapNotations.item(i)).cloneNode(isDeep);
                entityMap.AddNode(notClone, null);
                notClone.setReadOnly();
            }
            entityMap.m_bReadOnly = true;
        }
        return cloneNode;
    } // cloneNode(boolean):Node

    public short getNodeType() {
        return DOCUMENT_TYPE_NODE;
    }

    /**
     * Values are read lazily from m_pDomXmlDoc.
     */
    public String getPublicId() {
        return (m_pDomXmlDoc != null)
              ? m_pDomXmlDoc.GetDtdPublicId()
              : null;
    }
    public String getSystemId() {
        return (m_pDomXmlDoc != null)
              ? m_pDomXmlDoc.GetDtdSystemId()
              : null;
    }
    public String getInternalSubset() {
        return (m_pDomXmlDoc != null)
              ? m_pDomXmlDoc.GetInternalDtd()
              : null;
    }
    
    /**
     * Reassigns the owner here and in every entity and notation entry, since these hang off the
     * maps rather than the child list.
     */
    protected void setOwnerDocumentUnderSubTree(FiDocument pNewOwnerDocument) {
        m_pdocumentOwner = pNewOwnerDocument;
        if (m_pnnmapEntities != null) {
            for (int i = 0; i < m_pnnmapEntities.m_nNextIndex; ++i) {
                m_pnnmapEntities.m_pNodeList[i].setOwnerDocumentUnderSubTree(pNewOwnerDocument);
            }
        }
        if (m_pnnmapNotations != null) {
            for (int i = 0; i < m_pnnmapNotations.m_nNextIndex; ++i) {
                m_pnnmapNotations.m_pNodeList[i].setOwnerDocumentUnderSubTree(pNewOwnerDocument);
            }
        }

    }
 }
