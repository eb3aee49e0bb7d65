/*
 * Represents a choice or sequence connector of an element content model as a node of type 15 named
 * "|" for kind 1 or "," for kind 2. Construction passes a null name, and setKind then records the
 * kind and sets the name.
 */
package com.belnonex.xml.parser.dtd;

/**
 * Order ("|" / ",") node of an element content model.
 **/            
public class FiDtdNodeOrder extends FiDtdNode {
        
    /** Order type (1: "|", 2: ",") */
    private short m_enumOrder;

    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     ** Constructor (specify order type)
     **/ 
    protected FiDtdNodeOrder(short enumOrder){
        super((short) 15, null);
        setKind(enumOrder);
    }
    /****************************************************************************************************************/
    /********************************************* get/set property  ***********************************/
    /****************************************************************************************************************/
    /**
     ** Get order type
     **/
    public short getKind(){
        return m_enumOrder;
    }

    /**
     ** Set order type
     ** - Also set node name
     **/
    protected void setKind(short nKind){
        m_enumOrder = nKind;
        // Kind 0 or any other value stores the kind but keeps the previous name, so a node built
        // with such a kind keeps its null name.
        switch  (m_enumOrder) {
        case 1:
                setNodeName("|");
            break;
        case 2:
                setNodeName(",");
            break;
        case 0:
        default:
            break;
        }
    }
}
