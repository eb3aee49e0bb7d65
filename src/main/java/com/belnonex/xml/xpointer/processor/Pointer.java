/*
 * Splits pointer text into either a shorthand name or an ordered list of scheme-name and data
 * parts. For scheme-based text, the constructor runs nextPointerPart over the char array until the
 * input is used up and stores a PointerPart for each part. Escapes are removed in place during
 * parsing, so each part's data is already unescaped when XPointerProcessor hands it to a scheme
 * processor.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xpointer.util.NCNameString;
import com.belnonex.xml.xpointer.util.QNameString;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

import java.util.Enumeration;
import java.util.Vector;

final class Pointer {
    final static short POINTER_UNKNOWN = 0; // error
    final static short POINTER_SHORTHAND = 1;
    final static short POINTER_SCHEMEBASED = 2;

    private Vector pointerParts;
    private int length;
    private char[] pointerArray;
    private int parseIndex;
    /**
     * False before the first part, so leading whitespace is not skipped; whitespace is allowed
     * only between parts.
     */
    private boolean skipPrecedingWhitespace;

    private short pointerType;
    private String shortHand;

    Pointer(String pointerText) throws XPointerException {
        skipPrecedingWhitespace = false;
        pointerParts = new Vector();
        if (null == pointerText || 0 == pointerText.length()) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4101);
        }
        // Text that is entirely an NCName, such as "intro", is a shorthand pointer. Any other text
        // must parse fully as scheme parts, or the constructor throws.
        if (NCNameString.isValidForm(pointerText)) {
            shortHand = pointerText;
            pointerType = POINTER_SHORTHAND;
        } else {
            pointerArray = pointerText.toCharArray();
            length = pointerText.length();
            parseIndex = 0;
            parseSchemeBased();
            pointerType = POINTER_SCHEMEBASED;
        }
    }

    int getPointerType() {
        return pointerType;
    }

    String getShortHand() {
        return shortHand;
    }

    Enumeration getSchemeBased() throws XPointerException {
        return pointerParts.elements();
    }

    private void parseSchemeBased() throws XPointerException {
        PointerPart node;
        for (node = nextPointerPart(); null != node; node = nextPointerPart()) {
            pointerParts.addElement(node);
        }
    }

    private PointerPart nextPointerPart() throws XPointerException {
        int stop = 0, arrayBegin = 0;

        // Skip white space chars at the beginning of each pointer part,
        // except for the first one.
        if (parseIndex >= length) {
            return null;
        } else if (skipPrecedingWhitespace) {
            skipWhitespace();
        } else {
            skipPrecedingWhitespace = true;
        }
        // stop is where the scheme QName ends and must hold the opening parenthesis; a negative
        // value means no QName starts at parseIndex.
        stop = QNameString.getEndIndex(pointerArray, parseIndex);
        if (0 > stop) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        arrayBegin = parseIndex;
        try {
            if ('(' != pointerArray[stop]) {
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8198);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8198);
        }
        parseIndex = stop + 1;
        int nameBegin = parseIndex;
        // count tracks unmatched parentheses and starts at 1 for the opening one. Nested balanced
        // pairs stay in the data, and the loop ends at the ')' that brings count to zero, which is
        // not copied.
        int count = 1; // the number of '(' - ')'
        int data = nameBegin;
        for (;;) {
            if (parseIndex < length) {
                char c = pointerArray[parseIndex];
                if ('(' == c) {
                    count++;
                } else if (')' == c) {
                    count--;
                    if (0 == count) {
                        break;
                    }
                } else if ('^' == c) {
                    try {
                        c = pointerArray[parseIndex + 1];
                        if ('^' == c || '(' == c || ')' == c) {
                            parseIndex++;
                        } else {
                            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8213);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8213);
                    }
                }
                // Compacts the data in place. data never passes parseIndex, so only characters
                // that have already been read are overwritten; for "xpointer(a^)b)" the data
                // becomes "a)b".
                pointerArray[data] = pointerArray[parseIndex];
                data++;
                parseIndex++;
            } else {
                break;
            }
        }
        // Reaching the end of the text with parentheses still open leaves parseIndex at length,
        // and the bounds catch reports the missing close.
        try {
            if (')' != pointerArray[parseIndex]) {
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
        }
        parseIndex += 1;
        String name = new String(pointerArray, arrayBegin, stop - arrayBegin);
        String d = new String(pointerArray, nameBegin, data - nameBegin);
        return new PointerPart(name, d);
    }

    private void skipWhitespace() {
        while (parseIndex < length) {
            char c = pointerArray[parseIndex];
            if (XMLCharClass.isWhiteSpace(c)) {
                parseIndex++;
            } else {
                break;
            }
        }
    }
}
