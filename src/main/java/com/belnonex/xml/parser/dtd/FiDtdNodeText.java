package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.FiXmlCType;

/**
 * Text node class (base class FiDtdCharacterData) 
 **/
public class FiDtdNodeText extends FiDtdCharacterData{
    /****************************************************************************************************************/
    /********************************************* public method ****************************************************/
    /****************************************************************************************************************/
    /**
     * Separate into two Text (returns the Text after the offset)
     *
     **/
    public FiDtdNodeText splitText(int nOffset) throws FjParseException {
        // A parent link that points to the node itself marks it as detached; splitting it raises
        // error 4096.
        FiDtdNode nodeParent = m_pnodeParent;
        if (nodeParent == this)
            throw new FjParseException((short) 4096);
        // Both substrings are taken from the old text before it is shortened. Example: "abcdef" at
        // offset 2 leaves "ab" here and "cdef" in the new node. An offset outside 0..length throws
        // before anything changes.
        String strNext = m_strNodeName.substring(nOffset);
        m_strNodeName  = m_strNodeName.substring(0,nOffset);
        // The new node goes before the old next sibling, that is, directly after this node.
        FiDtdNode nodeInsert = new FiDtdNodeText(strNext);

        // return result :
        return (FiDtdNodeText)nodeParent.insertBeforeNode( nodeInsert , getNextSiblingNode());
    }
    /****************************************************************************************************************/
    /********************************************* Constructor/Destructor *******************************************/
    /****************************************************************************************************************/
    /**
     * Constructor (character string directly)
     **/
    protected FiDtdNodeText( String strData) {
        super((short) 3, strData);
    }
    /**
     * Returns the general entity reference name if the text is of the form "&amp;name;".
     **/
    protected String getGeneralReferenceName(){
        // null or empty text is never a reference.
        if (m_strNodeName == null || m_strNodeName.equals(""))
            return null;
        int nLength = m_strNodeName.length();
        // Needs a leading '&' and a trailing ';'. Example: "&lt;" yields "lt".
        if ( m_strNodeName.charAt(0)        != '&' ||
            m_strNodeName.charAt(nLength-1) != ';')
            return null;
        // The first name character is collected before it is checked. On failure null is returned,
        // so the partial name never escapes.
        String strReference = "" +m_strNodeName.charAt(1);
        if (!FiXmlCType.isNameStartChar(m_strNodeName.charAt(1)))
            return null;
        // The loop stops before the last character, so the ';' is excluded from the name.
        for(int nIndex=2; nIndex < nLength-1; nIndex ++){
            strReference += m_strNodeName.charAt(nIndex);
            if (!FiXmlCType.isNameChar(m_strNodeName.charAt(nIndex)))
                return null;
        }
        return strReference;
    }
    /****************************************************************************************************************/
    /********************************************* get/set property *************************************************/
    /****************************************************************************************************************/
    protected String getText() {
        return getNodeName();
    }
    protected void    setText( String strData) {
        setNodeName(strData);
    }
    /**
     * Returns true if this text is a character reference
     **/
    protected boolean isCharacterReference(){
        return m_reference;
    }
    
    protected void setCharacterReference(boolean bReference){
            m_reference = bReference;
    }
    /**
     *  Returns true if this text is neither a character reference nor linked to an entity reference.
     **/
    public boolean isNoReference() {
        // true only when the text is not a character reference and its PG link points to itself,
        // that is, it is not chained to any entity reference.
        if (m_reference)
            return false;
        if (m_pnodeNextPG != this)
            return false;
        return true;
    }

    /**
     * Returns the originating general entity declaration.
     **/
    public FiDtdNodeDeclGeneralEntity getGeneralEntityDecl() {
        // null when no reference node is found or it refers to a parameter entity.
        FiDtdNodeParameterEntity node = searchPENode();
        if (node == null || !node.isGeneralEntity())
            return null;
        return node.getGeneralEntityDecl();
    }
    /****************************************************************************************************************/
    /********************************************* Private Property *************************************************/
    /****************************************************************************************************************/
    private boolean m_reference = false;
}
