/*
 * Static helpers that check a qualified name against namespace rules and split off its local name.
 * isLegalNames returns normally for an acceptable name and otherwise throws a FiDOMException with
 * INVALID_CHARACTER_ERR or NAMESPACE_ERR.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.lex.FiXmlCType;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import org.w3c.dom.DOMException;

class FiNameSpaceEdit
{
    /**
     * With bIsCheckColon true any colon is rejected, and a name without one is still run through
     * the prefix rules below, with the whole name acting as the prefix.
     */
    protected static final void isLegalNames(String     dstrNamespaceURI,
                                             String     dstrQualifiedName,
                                             boolean    bIsCheckColon,
                                             boolean    bIsAttribute)
        throws DOMException
    {
        String  dstrPrefix= dstrQualifiedName;
        int     nFirstColon;
        boolean bIsPrefixXmlns= false;

        //First check is legal name.
        if (!(FiXmlStringType.isName(dstrQualifiedName))) {
            throw new FiDOMException(DOMException.INVALID_CHARACTER_ERR);
        }

        //check is legal name.
        bIsPrefixXmlns= dstrQualifiedName.equals("xmlns");
        nFirstColon= dstrQualifiedName.indexOf(':');
        if (nFirstColon >= 0) {
            // Rejects a colon at the start or end, a second colon, or a character after the colon
            // that cannot start a name; "a:b" passes, while ":b", "a:" and "a:b:c" all fail.
            if ((bIsCheckColon) ||
                (nFirstColon == 0) ||
                (nFirstColon +1 >= dstrQualifiedName.length()) ||
                (dstrQualifiedName.indexOf(':', nFirstColon +1) >= 0) ||
                (!(FiXmlCType.isNameStartChar(dstrQualifiedName.charAt(nFirstColon +1)))))
            {
                throw new FiDOMException(DOMException.NAMESPACE_ERR);
            }
            dstrPrefix =
                dstrQualifiedName.substring(0, nFirstColon);
            bIsPrefixXmlns= dstrPrefix.equals("xmlns");
        }
        else {
            // An unprefixed name returns here with no namespace check, unless colon checking is on
            // or the name is the attribute "xmlns".
            if ((bIsCheckColon) ||
                ((bIsAttribute) && (bIsPrefixXmlns == true)))
            {
//              No ':' but CheckColon is true or ++++xmlns++++
            }
            else {
                return;
            }
        }

        //if(is prefix xmlns)
        if (bIsPrefixXmlns == true) {
            if ((bIsAttribute == true) &&
                ("http://www.w3.org/2000/xmlns/".equals(dstrNamespaceURI)))
            {
                return;
            }
            else {
                throw new FiDOMException(DOMException.NAMESPACE_ERR);
            }
        }

        //if(is prefix xml)
        if (dstrPrefix.equals("xml")) {
            if ("http://www.w3.org/XML/1998/namespace".equals(dstrNamespaceURI)) {
                return;
            }
            else {
                throw new FiDOMException(DOMException.NAMESPACE_ERR);
            }
        }

        //Third, If dstrNamespaceURI == null, it is namespace err.
        if (dstrNamespaceURI == null) {
            throw new FiDOMException(DOMException.NAMESPACE_ERR);
        }
        return;
    }

    /**
     * Returns the text after the first colon, or the whole name when it has none; "a:b" gives "b".
     */
    protected static final String  splitNameLocal(String  dstrQualifiedName){
        int     nIndexColon;

        nIndexColon = dstrQualifiedName.indexOf(':', 0);
        if (nIndexColon < 0) {
            return dstrQualifiedName;
        }
        else {
            return dstrQualifiedName.substring(nIndexColon +1);
        }
    }

}
