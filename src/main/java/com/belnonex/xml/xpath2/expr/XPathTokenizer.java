/*
 * Splits an XPath expression string into tokens, one per call, leaving the numeric kind in
 * tokenType, any text in tokenValue and the start offset in tokenStart. Whether an operator may
 * come next decides how '*', '+' and words such as div or eq are read. nextToken takes that flag
 * from the parser, while scanToken on its own uses the value left by the previous token. Names,
 * numbers, strings and variables are read by small helpers that all advance the shared pos cursor,
 * and nested (: :) comments are skipped like whitespace.
 */
package com.belnonex.xml.xpath2.expr;

/**
 * The lexical analyzer.
 * Token types are numeric codes; 0 marks the end of input.
 */
class XPathTokenizer {

    private final String input;
    /**
     * Index of the next unread character; every scan and peek helper moves it forward.
     */
    private int pos = 0;
    private int length;
    /**
     * True when an operator rather than an operand may come next; it decides how '*', '+' and the
     * word operators are read.
     */
    private boolean expectOperator = false;
    /**
     * Set after '@' or an axis name so that the next name bypasses the keyword list.
     */
    private boolean afterAt = false;

    int tokenType = 0;
    /**
     * Text of names, numbers, strings, variables and axis names; null for punctuation and at end
     * of input.
     */
    String tokenValue = null;
    /**
     * Offset of the current token after any skipped whitespace and comments; error positions are
     * derived from it.
     */
    protected int tokenStart = 0;

    XPathTokenizer(String input) {
        this.input = input;
        length = input.length();
    }

    /**
     * The parser's flag replaces the value derived from the previous token before scanning starts.
     */
    void nextToken(boolean expectOperator) throws XPathParseException {
        this.expectOperator = expectOperator;
        scanToken();
    }

    /**
     * Saves the incoming flags and resets them, with expectOperator set to true. As a result, only
     * tokens that must be followed by an operand, such as operators, '(' and keywords, need to
     * clear it.
     */
    void scanToken() throws XPathParseException {
        tokenValue = null;
        tokenStart = pos;
        boolean nextExpectOperator = expectOperator;
        boolean inAfterAt = afterAt;
        expectOperator = true;
        afterAt = false;

        // Loops only to skip whitespace and comments; every other character ends in a return or a
        // throw.
        while (true) {
            // End of input gives token 0, and further calls keep returning it.
            if (pos >= length) {
                tokenValue = null;
                tokenType = 0;
                return;
            }
            char c = input.charAt(pos++);
            switch (c) {
            case ' ':
            case '\t':
            case '\r':
            case '\n':
                // skip whitespace
                tokenStart = pos;
                continue;
            case '@':
                tokenType = 6;
                expectOperator = false;
                afterAt = true;
                return;
            case '(':
                // '(:' opens a comment, which is skipped like whitespace; a plain '(' is token 20
                // and expects an operand next.
                if (pos < length && input.charAt(pos) == ':') {
                    // a comment
                    pos++;
                    skipComment();
                    tokenStart = pos;
                    continue;
                } else {
                    tokenType = 20;
                    expectOperator = false;
                    return;
                }
            case ')':
                tokenType = 21;
                return;
            case ',':
                expectOperator = false;
                tokenType = 35;
                return;
            case '$':
                scanNCName();
                // If no name follows '$', pos is just past the '$', and the error points at that
                // '$'.
                if (pos == tokenStart + 1)
                    throw new XPathParseException(
                                1,
                                new String[] { input.substring(pos - 1, pos) },
                                pos - 1);
                // A colon right after the name makes a prefixed QName. Example: '$p:v' yields
                // token 31 with tokenValue 'p:v', without the '$'.
                if (pos < length && input.charAt(pos) == ':') {
                    // QName
                    pos++;
                    scanNCName();
                    // An empty local part leaves pos just after the colon, which is then reported.
                    if (input.charAt(pos - 1) == ':')
                        throw new XPathParseException(
                                1,
                                new String[] { input.substring(pos - 1, pos) },
                                pos - 1);
                }
                tokenValue = input.substring(tokenStart + 1, pos);
                tokenType = 31;
                return;
            case '[':
                tokenType = 22;
                expectOperator = false;
                return;
            case ']':
                tokenType = 23;
                return;
            case '.':
                // A dot followed by a digit starts a number: '.5' is token 27, and '.5e3', with an
                // exponent, is token 25.
                if (pos < length && isDigit(input.charAt(pos))) {
                    pos++;
                    scanDigits();
                    if (pos < length) {
                        char nc = input.charAt(pos);
                        if (nc == 'e' || nc == 'E') {
                            pos++;
                            if (pos < length) {
                                nc = input.charAt(pos);
                                if (nc == '+' || nc == '-') {
                                    pos++;
                                }
                                scanDigits();
                            }
                            tokenType = 25;
                        } else {
                            tokenType = 27;
                        }
                    } else tokenType = 27;

                    tokenValue = input.substring(tokenStart, pos);
                    return;
                }
                // Otherwise '..' is token 8 and a lone '.' is token 7; both leave expectOperator
                // true.
                if (pos < length && input.charAt(pos) == '.') {
                    pos++;
                    tokenType = 8;
                } else {
                    tokenType = 7;
                }
                return;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                // Digits alone are token 26 ('12'), digits with a fraction part are token 27
                // ('12.' or '12.5'), and any form with an exponent is token 25 ('12e3', '1.5E-2').
                // tokenValue keeps the text as written.
                scanDigits();
                if (pos < length) {
                    c = input.charAt(pos);
                    if (c == '.') {
                        pos++;
                        if (pos < length && isDigit(input.charAt(pos))) {
                            pos++;
                            scanDigits();
                        }
                        if (pos < length) {
                            c = input.charAt(pos);
                            if (c == 'e' || c == 'E') {
                                pos++;
                                if (pos < length) {
                                    c = input.charAt(pos);
                                    if (c == '+' || c == '-') {
                                        pos++;
                                    }
                                    scanDigits();
                                }
                                tokenType = 25;
                            } else {
                                tokenType = 27;
                            }
                        } else tokenType = 27;
                    } else if (c == 'e' || c == 'E') {
                        pos++;
                        if (pos < length) {
                            c = input.charAt(pos);
                            if (c == '+' || c == '-') {
                                pos++;
                            }
                            scanDigits();
                        }
                        tokenType = 25;
                    } else {
                        tokenType = 26;
                    }
                } else {
                    tokenType = 26;
                }

                tokenValue = input.substring(tokenStart, pos);
                return;
            // '/' is token 32 and '//' is token 33; both expect an operand next.
            case '/':
                expectOperator = false;
                if (pos < length && input.charAt(pos) == '/') {
                    pos++;
                    tokenType = 33;
                } else {
                    tokenType = 32;
                }
                return;
            case '|':
                expectOperator = false;
                tokenType = 34;
                return;
            // The same character is token 3 when an operand was expected and token 36 when an
            // operator was.
            case '+':
                expectOperator = false;
                if (! nextExpectOperator) {
                    tokenType = 3;
                } else {
                    tokenType = 36;
                }
                return;
            // Unlike '+', '-' is always token 37, whatever was expected.
            case '-':
                expectOperator = false;
                tokenType = 37;
                return;
            case '*':
                // After an operand '*' is token 19 and an operand must follow. Otherwise it is
                // token 2 and, like a name, leaves expectOperator true.
                if (nextExpectOperator) {
                    /*
                     * In the grammar, '*' is so-called
                     * "MultiplyOperator", and the lexical analyzer
                     * returns the corresponding token if the token
                     * appeared in certain contexts.
                     */
                    expectOperator = false;
                    tokenType = 19;
                } else {
                    tokenType = 2;
                }
                return;
            case '=':
                expectOperator = false;
                tokenType = 38;
                return;
            // '!' is valid only as part of '!='; alone it is reported at its own offset.
            case '!':
                if (pos < length && input.charAt(pos) == '=') {
                    pos++;
                    tokenType = 39;
                    expectOperator = false;
                    return;
                } else {
                    throw new XPathParseException(
                                1,
                                new String[] { input.substring(pos - 1, pos) },
                                pos - 1);
                }
            // The two-character forms are tried first, so '<<' gives 51, '<=' gives 43 and a lone
            // '<' gives 41.
            case '<':
                expectOperator = false;
                if (pos < length && input.charAt(pos) == '<') {
                    pos++;
                    tokenType = 51;
                } else if (pos < length && input.charAt(pos) == '=') {
                    pos++;
                    tokenType = 43;
                } else {
                    tokenType = 41;
                }
                return;
            // Same scheme as '<': '>>' gives 52, '>=' gives 42 and '>' gives 40.
            case '>':
                expectOperator = false;
                if (pos < length && input.charAt(pos) == '>') {
                    pos++;
                    tokenType = 52;
                } else if (pos < length && input.charAt(pos) == '=') {
                    pos++;
                    tokenType = 42;
                } else {
                    tokenType = 40;
                }
                return;
            case '?':
                tokenType = 4;
                expectOperator = false;
                return;
            case '"':
            case '\'':
                // Reads up to the next matching quote, and a doubled quote stands for one quote
                // character. Example: 'it''s' yields tokenValue it's as token 24.
                StringBuffer sb = new StringBuffer();
                int start;
                while (true) {
                    start = pos;
                    pos = input.indexOf(c, pos);

                    // With no closing quote, pos is reset just past the opening quote, and the
                    // error names that quote character.
                    if (pos < 0) {
                        pos = tokenStart + 1;
                        throw new XPathParseException(
                                     2,
                                     new String[] {
                                         c == '\"' ? "'\"'" : "\"'\""
                                     }, tokenStart + 1);
                    }

                    sb.append(input.substring(start, pos));

                    // Two quote characters in a row add one literal quote, and the search resumes
                    // after both.
                    if (pos < length - 2 && input.charAt(pos + 1) == c) {
                        // append a quote
                        sb.append(c);
                        pos += 2;
                    } else {
                        pos++;
                        break;
                    }
                }

                tokenValue = sb.toString();
                tokenType = 24;
                return;
            default: {
                // pos steps back so the name includes the current character. If no name could be
                // read, that character is illegal and is reported at its offset.
                pos--;
                scanNCName();
                if (pos == tokenStart) {
                    throw new XPathParseException(
                                 1,
                                 new String[] { input.substring(pos, pos + 1) },
                                 pos);
                }

                // A name followed by '::', with spaces allowed before it, is an axis name (token
                // 28). peekDoubleColon stores the name and consumes the colons, and afterAt keeps
                // the following name out of the keyword list.
                if (peekDoubleColon()) {
                    // we have a KeywordAxisName
                    expectOperator = false;
                    afterAt = true;
                    tokenType = 28;
                    return;
                }

                // A prefix followed by ':'. Example: 'p:*' becomes token 5 with tokenValue 'p',
                // and pos moves past the '*'.
                if (pos < length && input.charAt(pos) == ':') {
                    // QName
                    pos++;
                    if (pos < length && input.charAt(pos) == '*') {
                        tokenValue = input.substring(tokenStart, pos++ - 1);
                        tokenType = 5;
                        return;
                    }
                    scanNCName();
                    // An empty local part after the colon is reported at the colon.
                    if (input.charAt(pos - 1) == ':')
                        throw new XPathParseException(
                                      1,
                                      new String[] {
                                          input.substring(pos - 1, pos)
                                      },
                                      pos - 1);
                    tokenValue = input.substring(tokenStart, pos);
                    // A prefixed name followed by '(' is token 30, with the parenthesis consumed
                    // by peekOpenParen; otherwise it is a QName, token 1.
                    if (peekOpenParen()) {
                        expectOperator = false;
                        tokenType = 30;
                    } else {
                        tokenType = 1;
                    }
                    return;
                } else {
                    tokenValue = input.substring(tokenStart, pos);
                    // Check keywords first
                    if (! inAfterAt) {
                        // Keywords match by exact spelling, and each clears expectOperator because
                        // an operand follows. After '@' or an axis name this list is skipped, so
                        // '@for' reads as an attribute name.
                        if (tokenValue.equals("for")) {
                            tokenType = 60;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("return")) {
                            tokenType = 61;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("in")) {
                            tokenType = 62;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("some")) {
                            tokenType = 63;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("every")) {
                            tokenType = 64;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("satisfies")) {
                            tokenType = 65;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("if")) {
                            tokenType = 66;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("then")) {
                            tokenType = 67;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("else")) {
                            tokenType = 68;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("to")) {
                            tokenType = 58;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("intersect")) {
                            tokenType = 69;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("except")) {
                            tokenType = 70;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("cast")) {
                            tokenType = 71;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("castable")) {
                            tokenType = 72;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("as")) {
                            tokenType = 73;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("instance")) {
                            tokenType = 76;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("of")) {
                            tokenType = 77;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("treat")) {
                            tokenType = 78;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("and")) {
                            tokenType = 53;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("or")) {
                            tokenType = 54;
                            expectOperator = false;
                            return;
                        }
                        if (tokenValue.equals("union")) {
                            tokenType = 59;
                            expectOperator = false;
                            return;
                        }
                    }
                    // Where an operator is expected, a bare word must be mod, div, idiv, eq, ne,
                    // lt, le, gt, ge or is. Any other word there is error 3, naming the word at
                    // tokenStart.
                    if (nextExpectOperator) {
                        if (tokenValue.equals("mod")) {
                            tokenType = 55;
                        } else if (tokenValue.equals("div")) {
                            tokenType = 56;
                        } else if (tokenValue.equals("idiv")) {
                            tokenType = 57;
                        } else if (tokenValue.equals("eq")) {
                            tokenType = 44;
                        } else if (tokenValue.equals("ne")) {
                            tokenType = 45;
                        } else if (tokenValue.equals("lt")) {
                            tokenType = 46;
                        } else if (tokenValue.equals("le")) {
                            tokenType = 47;
                        } else if (tokenValue.equals("gt")) {
                            tokenType = 48;
                        } else if (tokenValue.equals("ge")) {
                            tokenType = 49;
                        } else if (tokenValue.equals("is")) {
                            tokenType = 50;
                        } else {
                            throw new XPathParseException(
                                            3,
                                            new String[] {
                                                tokenValue
                                            }, tokenStart);
                        }
                        expectOperator = false;
                    } else if (peekOpenParen()) {
                        if (tokenValue.equals("processing-instruction"))
                            tokenType = 10;
                        else if (tokenValue.equals("comment"))
                            tokenType = 9;
                        else if (tokenValue.equals("node"))
                            tokenType = 12;
                        else if (tokenValue.equals("item"))
                            tokenType = 13;
                        else if (tokenValue.equals("text"))
                            tokenType = 11;
                        else if (tokenValue.equals("empty-sequence"))
                            tokenType = 14;
                        else if (tokenValue.equals("element"))
                            tokenType = 15;
                        else if (tokenValue.equals("attribute"))
                            tokenType = 16;
                        else if (tokenValue.equals("document-node"))
                            tokenType = 17;
                        else if (tokenValue.equals("schema-element"))
                            tokenType = 74;
                        else if (tokenValue.equals("schema-attribute"))
                            tokenType = 75;
                        else {
                            tokenType = 29;
                        }
                        expectOperator = false;
                    } else {
                        // A plain unprefixed name is token 1 and leaves expectOperator true.
                        tokenType = 1;
                    }
                    return;
                }
            }
            }
        }
    }


    /**
     * Advances pos over a name only if the current character can start one; otherwise pos stays
     * put, which callers use to detect a missing name. ':' is not a name character, so a QName
     * takes two calls.
     */
    private void scanNCName() {
        if (pos < length && isNameStart(input.charAt(pos))) {
            while (++pos < length && isNameChar(input.charAt(pos)))
                ;
        }
    }

    private void scanDigits() {
        while (pos < length && isDigit(input.charAt(pos))) {
            pos++;
        }
    }

    /**
     * Called with pos just past '(:'. It returns after the matching ':)', recursing on each nested
     * '(:', so '(: a (: b :) c :)' is skipped whole. An unclosed comment consumes the rest of the
     * input.
     */
    private void skipComment() {
        while (pos < length) {
            switch (input.charAt(pos++)) {
            case '(':
                // check for nested comment
                if (pos < length && input.charAt(pos) == ':') {
                   pos++;
                   skipComment();
                }
                continue;
            case ':':
                if (pos < length && input.charAt(pos) == ')') {
                    pos++;
                    return;
                }
                continue;
            }
        }
    }

    /**
     * Looks past spaces, tabs and line breaks for '('. If one is found, pos moves past it so the
     * parenthesis belongs to the current token; otherwise pos is untouched.
     */
    private boolean peekOpenParen() {
        int i = pos;
        while (i < length) {
            switch (input.charAt(i)) {
            case '(':
                pos = i + 1;
                return true;
            case ' ':
            case '\t':
            case '\r':
            case '\n':
                i++;
                continue;
            default:
                return false;
            }
        }

        return false;
    }

    /**
     * Peeks if there is a double colon, optionally preceded by whitespace.
     * If so, the sequence is consumed and returns true,
     * the sequence up to the starting point of the double colon is
     * set to {@code tokenValue}.
     * @return true if so, false otherwise.
     */
    private boolean peekDoubleColon() {
        for (int i = pos; i < length; i++) {
            switch (input.charAt(i)) {
            case ':':
                if (i + 1 < length && input.charAt(i + 1) == ':') {
                    // The stored name ends at pos, so whitespace before '::' is not part of
                    // tokenValue.
                    tokenValue = input.substring(tokenStart, pos);
                    pos = i + 2;
                    return true;
                }
                // FALLTHROUGH
            case ' ':
            case '\t':
            case '\r':
            case '\n':
                break;
            default:
                return false;
            }
        }

        return false;
    }

    /**
     * Only ASCII digits count.
     */
    private static final boolean isDigit(char c) {
        return "0123456789".indexOf(c) >= 0;
    }

    /**
     * ASCII letters and '_' start a name, and every character at or above 0x80 is accepted without
     * further checks.
     */
    private static final boolean isNameStart(char c) {
        return "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    .indexOf(c) >= 0
                        || c >= 0x80;
    }

    /**
     * Name characters add '.', '-' and ASCII digits to the start set; ':' is not included.
     */
    private static final boolean isNameChar(char c) {
        return "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    .indexOf(c) >= 0
                        || ".-0123456789".indexOf(c) >= 0
                            || c >= 0x80;
    }
}
// end of XPathTokenizer.java
