/*
 * Represents an occurrence indicator of an element content model as a node of type 14 whose node
 * name repeats the indicator character. The constructor hands the base a null name, and setKind
 * then records the kind and sets the matching name.
 */
package com.belnonex.xml.parser.dtd;

/**
 * Occurrence indicator ("?" / "*" / "+") node of an element content model.
 **/            
public class FiDtdNodeOccurs extends FiDtdNode {
    /** Occurrence type (1: "?", 2: "*", 3: "+") */  
    private short m_enumOccurs;

    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     ** Constructor (specify occurrence type)
     **/ 
    protected FiDtdNodeOccurs(short enumOccurs){
        super((short) 14, null);
        // This must run after the super call, so that the name set for the kind replaces the null
        // given to the base.
        setKind(enumOccurs);
    }
    /****************************************************************************************************************/
    /********************************************* get/set property  ***********************************/
    /****************************************************************************************************************/
    /**
     ** Get occurrence type
     **/
    public short getKind(){
        return m_enumOccurs;
    }
    /**
     ** Set occurrence type
     ** - Node name is also set automatically
     **/
    protected void setKind(short nKind){
        m_enumOccurs = nKind;
        // For example, kind 2 stores 2 and names the node "*". Kind 0 or any value not listed
        // stores the kind but leaves the name as it was, which stays null for a node built with
        // such a kind.
        switch  (m_enumOccurs) {
        case 1:
            setNodeName("?");
            break;
        case 2:
            setNodeName("*");
            break;
        case 3:
            setNodeName("+");
            break;
        case 0:
        default:
            break;
        }
    }
}
