package com.belnonex.xml.parser.dtd;

/**
 * Element child node of an element content model.
 * 
 * <p>The node name is the element name.
 **/     
public class FiDtdNodeElement extends FiDtdNode {
    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     * Constructor (node name--element name)
     **/
    protected FiDtdNodeElement(String strName) {
        // Node type 20. The element name is the node name, so setElementName and getElementName
        // act on the same field as setNodeName and getNodeName.
        super((short) 20,strName);
    }

    /****************************************************************************************************************/
    /********************************************* Property ******************************************/
    /****************************************************************************************************************/

    /** Set the element name */
    protected void setElementName(String strName){
        setNodeName( strName);
    }
  
    /** Get the element name */
    protected String getElementName(){
        return getNodeName();
    }

}
