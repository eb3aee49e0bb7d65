package com.belnonex.xml.parser.dtd;

/**
 * "#PCDATA" node of an element content model.
 **/            
public class FiDtdNodePCDATA extends FiDtdNode{

    /** Element child node category   */  
    private int m_enumElementChild;
    
    /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     ** Constructor (specify the element child category)
     **/ 
    protected FiDtdNodePCDATA(int enumElementChild){
        // setKind replaces "#PCDATA" right away: kind 1 gives "PCDATA" and any other kind gives
        // "". So "#PCDATA" never survives construction.
        super((short) 19,"#PCDATA");
        
        setKind(enumElementChild);
    }
    
    protected FiDtdNodePCDATA(){
        super((short) 19,"#PCDATA");
        
        // With no argument the kind is 1, so the name ends as "PCDATA".
        setKind(1);  // default element child category
    }
    /****************************************************************************************************************/
    /********************************************* get/set property  ***********************************/
    /****************************************************************************************************************/
    /**
     ** Get PCDATA's child node category
     **/
    public int getKind(){
        return m_enumElementChild;
    }
    /**
     ** Set PCDATA child node category
     ** - Also set node name ("PCDATA" for category 1, otherwise empty)
     **/
    protected void setKind(int nKind){
        // Unlike the occurrence and order nodes, unknown kinds clear the name to "" rather than
        // keep the old one.
        m_enumElementChild = nKind;
        switch  (m_enumElementChild) {
        case 1:
            setNodeName("PCDATA");
            break;
        case 0:
        default:
                setNodeName("");
            break;
        }
    }
}
