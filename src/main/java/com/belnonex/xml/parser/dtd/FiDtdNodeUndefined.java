package com.belnonex.xml.parser.dtd;

/**
 * Undefined declaration node
 * 
 * <p>The node name is the original declaration name; the first child, if any,
 * is the declaration it stands for.
 **/
public class FiDtdNodeUndefined extends FiDtdNodeDecl {

    protected FiDtdNodeUndefined(String strName) {
        super((short) 23, strName);
    }

    protected FiDtdNodeDecl getChildDecl(){
        // The first child must be a FiDtdNodeDecl or absent, or the cast throws; with no child
        // this returns null.
        return (FiDtdNodeDecl)getFirstChildNode();
    }
}
