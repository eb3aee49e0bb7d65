package com.belnonex.xml.parser.dtd;

/**
 * Processing instruction node class (base class FiDtdNodeDecl) 
 * 
 * <p>The node name is the target; the content is held in a text child node.
 * 
 * @see FiDtdNode
 * @see FiDtdNodeText
 **/
public class FiDtdNodeProcessingInstruction extends FiDtdNodeDecl {
            /****************************************************************************************************************/
    /* Constructor / Destructor / etc                                                                                     */
    /****************************************************************************************************************/
    /**
     ** Constructor (processing instruction target and a text node for the content)
     **/
    protected FiDtdNodeProcessingInstruction(String strTarget, String strData){
        // Type 8; the target is kept as the node name.
        super((short) 8,strTarget);
        // There is always one text child, even when strData is null, so getData sees a child from
        // construction on.
        FiDtdNodeText nodeText = new FiDtdNodeText(strData);
        appendChildNode(nodeText);
    }
    /****************************************************************************************************************/
    /********************************************* get/set property ***********************************/

    /**
     ** Get the processing target
     **/
    public String getTarget(){
        return getNodeName();
    }
    /**
     * Set the processing target.
     **/
    protected void setTarget(String strTarget){
        setNodeName(strTarget);
    }
    /**
     ** Get the content of the processing instruction.
     **/ 
    public String getContent(){
        return getData();
    }
    /**
     * getContent and getData return the same value: the first child's text.
     */
    public String getData(){
        FiDtdNode nodeText = getFirstChildNode();
        // null only when the node has no child at all.
        if (nodeText == null) 
            return null;
        return nodeText.getNodeName();
    }
    /**
     ** Set the content of the processing instruction.
     **/ 
    protected void setData(String strData) {
        FiDtdNode nodeText = getFirstChildNode();
        if (nodeText == null)
            nodeText = new FiDtdNodeText(strData);
        // Changes the text of the existing first child in place.
        nodeText.setNodeName(strData);
    }
    public void setContent(String strData) {
        setData(strData);
    }
}
