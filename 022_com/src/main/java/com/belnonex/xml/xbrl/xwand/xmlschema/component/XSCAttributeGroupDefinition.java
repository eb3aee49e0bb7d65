/*
 * Holds one attribute group definition as a data holder that its factory fills in. It stores the
 * name, the target namespace as an index interned in the shared namespaceNameList, and an ordered
 * list of attribute uses. It also keeps an optional wildcard and annotation, a build position, and
 * the root schema and parent component. Package-private setters populate it, and public getters
 * expose the results.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import java.util.ArrayList;

public class XSCAttributeGroupDefinition extends XSCAbstractSchemaComponent {

    private int            m_buildPosition = 0;
    private String         m_name = null;

    /**
     * Stores an index rather than the string: setTargetNamespace interns the URI and
     * getTargetNamespace looks the index back up.
     */
    private int            m_namespaceURI = 0;
    private ArrayList      m_AttrUseVec = new ArrayList();
    private XSCWildcard    m_Wildcard = null;
    private XSCAnnotation  m_annotation = null;
    private XMLSchemaComponent m_parent;
    private XSCSchema      m_root;


    /**
     * Leaves root and parent null; setRoot and setParent can supply them later.
     */
    XSCAttributeGroupDefinition(NamespaceNameList namespaceNameList){
        this(null, null, namespaceNameList);
    }

    XSCAttributeGroupDefinition(XSCSchema root, XMLSchemaComponent parent, NamespaceNameList namespaceNameList){
    	super(namespaceNameList);
    	m_root = root;
    	m_parent = parent;
    }

    final void setName(String name){
        m_name = name;
    }

    public final String getName(){
        return m_name;
    }


    final void setTargetNamespace(String targetNamespace){
        m_namespaceURI = namespaceNameList.intern(targetNamespace);
    }

    public final String getTargetNamespace(){
        return (String)namespaceNameList.get(m_namespaceURI);
    }


    /**
     * Replaces the whole list with the array's entries in their order; a null array throws on the
     * length read, before the list is cleared.
     */
    final void setAttributeUse(XSCAttributeUse[] attr){
        int size = attr.length;
        m_AttrUseVec.clear();
        for (int i=0;i<size;i++){
            m_AttrUseVec.add(attr[i]);
        }
    }

    final void addAttributeUse(XSCAttributeUse use){
        m_AttrUseVec.add(use);
    }

    /**
     * Returns the live list, not a copy; the factory scans it for duplicates, and addAttributeUse
     * appends to this same list.
     */
    public final ArrayList getAttributeUse(){
        return m_AttrUseVec;
    }

    final void setAttributeWildcard(XSCWildcard wildcard){
        m_Wildcard = wildcard;
    }

    public final XSCWildcard getAttributeWildcard(){
        return m_Wildcard;
    }


    final void setAnnotation(XSCAnnotation annotation){
        m_annotation = annotation;
    }

    public final XSCAnnotation getAnnotation(){
        return m_annotation;
    }

    /**
     * The factory sets 1 when the parser status is 4 and 2 for a group inside redefine content;
     * otherwise it stays 0.
     */
    final void setBuildPosition(int Position){
        m_buildPosition = Position;
    }

    final int getBuildPosition(){
        return m_buildPosition;
    }

    final void setRoot(XSCSchema root) {
    	m_root = root;
    }
    final XSCSchema getRoot() {
    	return m_root;
    }
    final void setParent(XMLSchemaComponent parent) {
    	m_parent = parent;
    }
    final XMLSchemaComponent getParent() {
    	return m_parent;
    }
}
