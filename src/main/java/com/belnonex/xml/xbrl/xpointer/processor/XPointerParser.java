package com.belnonex.xml.xbrl.xpointer.processor;

import com.belnonex.xml.xbrl.xpointer.util.NCNameString;
import com.belnonex.xml.xbrl.xpointer.util.QNameString;
import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class handles the parsing of XPointer bodies.
 */
final class XPointerParser {
    /**
     * The type of pointer: 1 for shorthand, 2 for scheme.
     */
    private short type;
    /**
     * The name of a shorthand XPointer; or null if the type is scheme.
     */
    private String name;
    /**
     * Holds SchemePart objects in the order they appear. It stays empty for a shorthand pointer.
     */
    private Vector parts = new Vector();

    private char[] chars;
    private int length;
    private int pos;
    /**
     * Whitespace is skipped only between parts, never before the first one.
     */
    private boolean started = false;

    XPointerParser(String body)
            throws XPointerException {
        // A null or empty body is rejected before it is classified.
        if ((null == body) || (0 == body.length())) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4101);
        }
        // A body that is one whole NCName is a shorthand pointer. Anything else is parsed as
        // scheme parts, e.g. "xmlns(a=b) element(/1)".
        if (NCNameString.isValidForm(body)) {
            name = body;
            type = 1;
        } else {
            chars = body.toCharArray();
            length = body.length();
            pos = 0;
            parseParts();
            type = 2;
        }
    }

    /**
     * Returns the XPointer type (e.g., scheme or shorthand) of
     * the pointer body.
     *
     * @return the type
     */
    int getType() {
        return(type);
    }

    /**
     * Returns the name of the shorthand XPointer (e.g, element ID); or null
     * if the type is scheme.
     *
     * @return the name
     */
    String getName() {
        return(name);
    }

    /**
     * Returns the parts (e.g., name-value pairs) in the XPointer body;
     * empty if the type is shorthand.
     *
     * @return the XPointer parts
     */
    Enumeration getParts() throws XPointerException {
        return(parts.elements());
    }

    /**
     * Parses one or more parts of an XPointer body.
     *
     * @throws XPointerException  if the body is malformed
     */
    private void parseParts()
            throws XPointerException {
        for (SchemePart part = parsePart(); null != part; part = parsePart()) {
            parts.addElement(part);
        }
    }

    /**
     * Parses and returns one part from the XPointer body. Updates the
     * location of the current position.
     *
     * @return the part's name and value; or null if there are no remaining
     *  parts
     * @throws XPointerException  if the part is malformed
     */
    private SchemePart parsePart()
            throws XPointerException {
        if (pos >= length) {
            return(null);
        } else if (started) {
            skipWhitespace();
        } else {
            started = true;
        }

        // The scheme name may be a QName, and it must be followed directly by '(' with no
        // whitespace in between.
        int nameEnd = QNameString.getEndIndex(chars, pos);
        if (nameEnd < 0) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        int nameStart = pos;
        try {
            if ('(' != chars[nameEnd]) {
                throw new XPointerException((short) 1, 8198);
            }
        } catch(IndexOutOfBoundsException e){
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8198);
        }

        pos = nameEnd + 1;
        int valueStart = pos;
        int valueEnd = pos;
        // Counts unescaped parentheses, so balanced nested ones stay in the value.
        // "xpointer(id('a'))" gives the value "id('a')".
        int parenLevel = 1;
        for (; pos < length; pos++) {
            char confusion = chars[pos];
            if ('(' == confusion) {
                parenLevel++;
            } else if (')' == confusion) {
                parenLevel--;
                if (0 == parenLevel) {
                    break;
                }
            } else if ('^' == confusion) {
                // '^' may escape only '^', '(' or ')'. The caret is dropped and the next character
                // is copied without changing the depth, so "a^)b" yields "a)b".
                try {
                    char escapedChar = chars[pos + 1];
                    if (('^' != escapedChar) &&
                        ('(' != escapedChar) &&
                        (')' != escapedChar)) {
                        throw new XPointerException((short) 1, 8213);
                    }
                } catch(IndexOutOfBoundsException e) {
                    throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8213);
                }
                pos++; // skip the escape char and only append next char
            }
            // The unescaped value is compacted in place from valueStart on. valueEnd never passes
            // pos, so no unread character is overwritten. chars is this parser's own copy from
            // toCharArray.
            chars[valueEnd++] = chars[pos];
        }
    
        try {
            // Reaching the end before the depth returns to zero means a parenthesis is unbalanced.
            if (')' != chars[pos]) {
                throw new XPointerException((short) 1, 8199);
            }
        } catch(IndexOutOfBoundsException e){
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8199);
        }

        // Moves past the closing ')'. The next call skips any whitespace before the following
        // part.
        pos += 1;
        // The name lies before valueStart, so the in-place compaction never touches it.
        String partName = new String(chars, nameStart, nameEnd - nameStart);
        String partValue = new String(chars, valueStart, valueEnd - valueStart);
        return(new SchemePart(partName, partValue));
    }

    /**
     * Starting at the current position, skip past any whitespace characters.
     */
    private void skipWhitespace() {
        while (pos < length) {
            if (!XMLCharClass.isWhiteSpace(chars[pos])) {
                return;
            } else {
                pos++;
            }
        }
    }

}
