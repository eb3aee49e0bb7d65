/*
 * Declaration node for character data, built from a string or a char-array slice, both passed
 * unchanged to FiDtdNodeDecl.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdCharacterData extends FiDtdNodeDecl {
    
    protected FiDtdCharacterData(short nodetype, String data) {
        
        super(nodetype, data);
    }
    
    protected FiDtdCharacterData(short nodetype, char data[],
            int offset, int length) {
        super(nodetype, data, offset, length);
        
    }
}
