/*
 * Splits an XPath 2.0 expression string into tokens one at a time. Each call to nextToken or
 * scanToken leaves the token kind in tokenType, its text (where it has one) in tokenValue and its
 * start offset in tokenStart, with pos left just after the token. The parser passes in whether an
 * operator may come next, because '*', '+' and names such as div are read differently in operator
 * and operand positions. After each token the lexer sets expectOperator itself, so scanToken can
 * also be called directly. Malformed input is reported as an XPathParseException carrying the
 * offending offset.
 */
package com.belnonex.xml.xpath2.expr;

class XPathLexer {

    /**
     * Kind of the last token scanned; it is 0 once the input is exhausted.
     */
    int tokenType = 0;
    /**
     * Null for punctuation, keywords and operators; otherwise it holds the number text, the name
     * (only the prefix for prefix:*), the variable name without '$', or the string content with
     * doubled delimiters collapsed.
     */
    String tokenValue = null;
    /**
     * Offset of the token's first character, moved past any skipped whitespace and comments; the
     * scanner also uses it as the position for errors.
     */
    protected int tokenStart = 0;

    private final String source;
    private int pos = 0;
    private int end;
    /**
     * Whether the previous token allows an operator to follow; scanToken reads it once as
     * lastExpectOperator.
     */
    private boolean expectOperator = false;
    /**
     * Set after '@' or after an axis name with '::', so that the next name is not taken as a
     * keyword such as for or if.
     */
    private boolean afterAt = false;

    XPathLexer(String source) {
        this.source = source;
        this.end = source.length();
    }

    /**
     * Lets the parser override the state left by the previous token before scanning the next one.
     */
    void nextToken(boolean expectOperator) throws XPathParseException {
        this.expectOperator = expectOperator;
        scanToken();
    }

    void scanToken() throws XPathParseException {

        tokenValue = null;
        tokenStart = pos;

        // The previous token's flags are saved because the defaults below overwrite them; branches
        // that end an operand keep expectOperator true, and the others clear it.
        boolean lastExpectOperator = this.expectOperator;
        boolean lastAfterAt = this.afterAt;

        this.expectOperator = true;
        this.afterAt = false;

        // The loop repeats only to skip whitespace and comments; every other character ends in a
        // return or a throw.
        while (pos < end) {
            char c = source.charAt(pos++);
            switch (c) {
                case '\n':
                case '\r':
                case '\t':
                case ' ':
                    // Moving tokenStart keeps leading whitespace out of the token text.
                    tokenStart = pos;
                    // skip whitespace
                    continue;
                case '.':
                    // A dot directly followed by a digit starts a number such as .5 or .5e3, which
                    // gets type 25 when an 'e' or 'E' follows the digits and 27 otherwise.
                    if ((pos < end) && isDigit(source.charAt(pos))) {
                        pos++;
                        scanDigits();
                        if (pos < end) {
                            char c1 = source.charAt(pos);
                            if (c1 == 'e' || c1 == 'E') {
                                pos++;
                                if (pos < end) {
                                    char c2 = source.charAt(pos);
                                    if (c2 == '+' || c2 == '-') {
                                        pos++;
                                    }
                                    scanDigits();
                                }
                                tokenType = 25;
                            } else {
                                tokenType = 27;
                            }
                        } else {
                            tokenType = 27;
                        }
                        tokenValue = source.substring(tokenStart, pos);
                        return;
                    }
                    // Otherwise '..' or '.' is returned with tokenValue left null, and
                    // expectOperator stays true.
                    if ((pos < end) && (source.charAt(pos) == '.')) {
                        pos++;
                        tokenType = 8;
                    } else {
                        tokenType = 7;
                    }
                    return;
                case '@':
                    tokenType = 6;
                    expectOperator = false;
                    afterAt = true;
                    return;
                case '/':
                    // A second slash is checked first, so '//' becomes one token rather than two.
                    expectOperator = false;
                    if ((pos < end) && (source.charAt(pos) == '/')) {
                        pos++;
                        tokenType = 33;
                    } else {
                        tokenType = 32;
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
                    // Worked cases: 42 gives type 26, while 42. and 4.2 give 27. Both 4.2e1 and
                    // 4e1 give 25. An 'e' at the very end of the input still yields type 25, with
                    // no exponent digits.
                    scanDigits();
                    if ((pos < end)) {
                        // can be an integer, decimal or double literal
                        char c1 = source.charAt(pos);
                        if (c1 == '.') {
                            // can be a decimal or double literal
                            pos++;
                            if ((pos < end) && isDigit(source.charAt(pos))) {
                                pos++;
                                scanDigits();
                            }
                            if (pos < end) {
                                char c2 = source.charAt(pos);
                                if (c2 == 'e' || c2 == 'E') {
                                    pos++;
                                    if (pos < end) {
                                        char c3 = source.charAt(pos);
                                        if (c3 == '+' || c3 == '-') {
                                            pos++;
                                        }
                                        scanDigits();
                                    }
                                    tokenType = 25;
                                } else {
                                    tokenType = 27;
                                }
                            } else {
                                tokenType = 27;
                            }
                        } else if (c1 == 'e' || c1 == 'E') {
                            pos++;
                            if (pos < end) {
                                char c2 = source.charAt(pos);
                                if (c2 == '+' || c2 == '-') {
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
                    tokenValue = source.substring(tokenStart, pos);
                    return;
                case '$':
                    // a name (possibly QName)
                    scanName();
                    if (pos == tokenStart + 1) {
                        throw new XPathParseException(1, new String[]{source.substring(pos - 1, pos)}, pos - 1);
                    }
                    if ((pos < end) && (source.charAt(pos) == ':')) {
                        // we have a QName
                        pos++;
                        scanName();
                        // If the last consumed character is still the colon, no local name
                        // followed it, as in $a: .
                        if (source.charAt(pos - 1) == ':') {
                            throw new XPathParseException(1, new String[]{source.substring(pos - 1, pos)}, pos - 1);
                        }
                    }
                    // The '$' is dropped, so $p:x yields p:x.
                    tokenValue = source.substring(tokenStart + 1, pos);
                    tokenType = 31;
                    return;
                case '(':
                    // '(:' opens a comment, which is skipped like whitespace and may nest; the
                    // loop then continues with the next character.
                    if ((pos < end) && (source.charAt(pos) == ':')) {
                        pos++;
                        skipComment();
                        tokenStart = pos;
                        continue;
                    }
                    // A plain '(' is type 20 and expects an operand next.
                    tokenType = 20;
                    expectOperator = false;
                    return;
                case ')':
                    tokenType = 21;
                    return;
                case '[':
                    tokenType = 22;
                    expectOperator = false;
                    return;
                case ']':
                    tokenType = 23;
                    return;
                case ',':
                    expectOperator = false;
                    tokenType = 35;
                    return;
                case '=':
                    expectOperator = false;
                    tokenType = 38;
                    return;
                case '<':
                    expectOperator = false;
                    // The two-character forms '<<' and '<=' are tested before '<'; the '>' case
                    // follows the same order.
                    if ((pos < end) && source.charAt(pos) == '<') {
                        pos++;
                        tokenType = 51;
                    } else if ((pos < end) && (source.charAt(pos) == '=')) {
                        pos++;
                        tokenType = 43;
                    } else {
                        tokenType = 41;
                    }
                    return;
                case '>':
                    expectOperator = false;
                    if ((pos < end) && source.charAt(pos) == '>') {
                        pos++;
                        tokenType = 52;
                    } else if ((pos < end) && (source.charAt(pos) == '=')) {
                        pos++;
                        tokenType = 42;
                    } else {
                        tokenType = 40;
                    }
                    return;
                case '-':
                    expectOperator = false;
                    tokenType = 37;
                    return;
                case '|':
                    expectOperator = false;
                    tokenType = 34;
                    return;
                case '+':
                    expectOperator = false;
                    // '+' gets type 36 where the previous token allowed an operator and type 3
                    // otherwise; both forms clear expectOperator.
                    if (lastExpectOperator) {
                        tokenType = 36;
                    } else {
                        tokenType = 3;
                    }
                    return;
                case '?':
                    tokenType = 4;
                    expectOperator = false;
                    return;
                case '*':
                    // Where an operator may appear, '*' is type 19 and expects an operand next;
                    // otherwise it is type 2 and, like a name, leaves expectOperator true.
                    if (lastExpectOperator) {
                        expectOperator = false;
                        tokenType = 19;
                    } else {
                        tokenType = 2;
                    }
                    return;
                case '!':
                    // Only '!=' is accepted; a lone '!' is an error at its own offset.
                    if ((pos < end) && (source.charAt(pos) == '=')) {
                        pos++;
                        tokenType = 39;
                        expectOperator = false;
                        return;
                    }
                    throw new XPathParseException(1, new String[]{source.substring(pos - 1, pos)}, pos - 1);
                case '"':
                case '\'':
                    // a string literal; a doubled delimiter stands for one delimiter
                    StringBuffer sb = new StringBuffer();
                    char delim = c;
                    // Each pass copies the text up to the next delimiter. A delimiter immediately
                    // followed by another is kept as one character, and scanning resumes after the
                    // pair, so 'it''s' yields it's.
                    while (true) {
                        int posQuot = pos;
                        pos = source.indexOf(c, posQuot);
                        // With no closing delimiter, pos is reset to just after the opening quote
                        // and the error points there.
                        if (pos < 0) {
                            pos = tokenStart + 1;
                            throw new XPathParseException(2, new String[]{c == '"' ? "'\"'" : "\"'\""}, tokenStart + 1);
                        }
                        sb.append(source.substring(posQuot, pos));
                        if (pos < end - 2 && source.charAt(pos + 1) == delim) {
                            sb.append(c);
                            pos = pos + 2;
                        } else {
                            pos++;
                            break;
                        }
                    }
                    tokenValue = sb.toString();
                    tokenType = 24;
                    return;
                default:
                    // Step back so that the character just read is scanned again as the start of a
                    // name.
                    pos--;
                    scanName();
                    // If nothing was scanned, the character cannot start a name, so it is reported
                    // at its own offset.
                    if (pos == tokenStart) {
                        throw new XPathParseException(1, new String[]{source.substring(pos, pos + 1)}, pos);
                    }
                    // A name followed by '::' (whitespace allowed in between) is an axis name;
                    // isAxisSeparator has already set tokenValue and moved pos past the '::'.
                    if (isAxisSeparator()) {
                        expectOperator = false;
                        afterAt = true;
                        tokenType = 28;
                        return;
                    }
                    if ((pos < end) && (source.charAt(pos) == ':')) {
                        // ':' ('*' | NCName)
                        pos++;
                        // For p:* the value is the prefix alone: pos points at '*', so the
                        // substring ends before the colon, and pos then moves past the '*'.
                        if (pos < end && source.charAt(pos) == '*') {
                            // prefix ':' '*'
                            tokenValue = source.substring(tokenStart, pos++ - 1);
                            tokenType = 5;
                            return;
                        }
                        scanName();
                        // A colon as the last consumed character means nothing name-like followed
                        // it, as in p: alone.
                        if (source.charAt(pos - 1) == ':') {
                            throw new XPathParseException(1, new String[]{source.substring(pos - 1, pos)}, pos - 1);
                        }
                        // done, we have a QName
                        tokenValue = source.substring(tokenStart, pos);
                        // A QName followed by '(' gets type 30; isFollowedByParen has already
                        // consumed the '('.
                        if (isFollowedByParen()) {
                            // QName '('
                            expectOperator = false;
                            tokenType = 30;
                            return;
                        }
                        // Otherwise the QName is type 1, and expectOperator keeps its default of
                        // true.
                        tokenType = 1;
                        return;
                    }
                    // an unprefixed name
                    tokenValue = source.substring(tokenStart, pos);
                    // keywords that cannot occur immediately after '@' or an axis
                    if (!lastAfterAt) {
                        if (tokenValue.equals("for")) {
                            tokenType = 60;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("return")) {
                            tokenType = 61;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("in")) {
                            tokenType = 62;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("some")) {
                            tokenType = 63;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("every")) {
                            tokenType = 64;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("satisfies")) {
                            tokenType = 65;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("if")) {
                            tokenType = 66;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("then")) {
                            tokenType = 67;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("else")) {
                            tokenType = 68;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("to")) {
                            tokenType = 58;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("intersect")) {
                            tokenType = 69;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("except")) {
                            tokenType = 70;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("cast")) {
                            tokenType = 71;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("castable")) {
                            tokenType = 72;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("as")) {
                            tokenType = 73;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("instance")) {
                            tokenType = 76;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("of")) {
                            tokenType = 77;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("treat")) {
                            tokenType = 78;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("and")) {
                            tokenType = 53;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("or")) {
                            tokenType = 54;
                            expectOperator = false;
                            return;
                        } else if (tokenValue.equals("union")) {
                            tokenType = 59;
                            expectOperator = false;
                            return;
                        }
                    }
                    // named operators, only where an operator is expected
                    if (lastExpectOperator) {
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
                            throw new XPathParseException(3, new String[]{tokenValue}, tokenStart);
                        }
                        // Every named operator is followed by an operand.
                        expectOperator = false;
                        return;
                    }
                    // node types, kind tests, etc
                    if (isFollowedByParen()) {
                        if (tokenValue.equals("processing-instruction")) {
                            tokenType = 10;
                        } else if (tokenValue.equals("comment")) {
                            tokenType = 9;
                        } else if (tokenValue.equals("node")) {
                            tokenType = 12;
                        } else if (tokenValue.equals("item")) {
                            tokenType = 13;
                        } else if (tokenValue.equals("text")) {
                            tokenType = 11;
                        } else if (tokenValue.equals("empty-sequence")) {
                            tokenType = 14;
                        } else if (tokenValue.equals("element")) {
                            tokenType = 15;
                        } else if (tokenValue.equals("attribute")) {
                            tokenType = 16;
                        } else if (tokenValue.equals("document-node")) {
                            tokenType = 17;
                        } else if (tokenValue.equals("schema-element")) {
                            tokenType = 74;
                        } else if (tokenValue.equals("schema-attribute")) {
                            tokenType = 75;
                        } else {
                            tokenType = 29;
                        }
                        expectOperator = false;
                        return;
                    }
                    // A bare name stays an operand and leaves expectOperator true, so a following
                    // div is read as an operator.
                    tokenType = 1;
                    return;
            }
        }
        // At the end of input the type is 0 and tokenValue is null; further calls keep returning
        // the same result.
        tokenType = 0;
        return;
    }

    /**
     * Consumes one name start character, then any run of name characters, or nothing if the first
     * character cannot start a name. ':' is not a name character, so the callers join prefix and
     * local name.
     */
    private void scanName() {

        if (pos < end && isNameStartChar(source.charAt(pos))) {
            pos++;
            while (pos < end && isNameChar(source.charAt(pos))) {
                pos++;
            }
        }
    }

    private void scanDigits() {

        while (pos < end && isDigit(source.charAt(pos))) {
            pos++;
        }
    }

    /**
     * Called with pos just past '(:'; it returns with pos after the matching ':)'. It recurses for
     * each nested '(:' so that an inner closer does not end the outer comment.
     */
    private void skipComment() {
        while (pos < end) {
            char c = source.charAt(pos++);
            switch (c) {
                case ':':
                    if ((pos < end) && (source.charAt(pos) == ')')) {
                        // hit the end of the comment
                        pos++;
                        return;
                    }
                    break;
                case '(':
                    if ((pos < end) && (source.charAt(pos) == ':')) {
                        // nested comment
                        pos++;
                        skipComment();
                    }
            }
        }
    }

    /**
     * Looks past whitespace for '('. On success it also moves pos past the '(', which its callers
     * rely on; otherwise pos is unchanged.
     */
    private boolean isFollowedByParen() {

        int p = pos;
        while (p < end) {
            switch (source.charAt(p)) {
                case '\r':
                case '\n':
                case '\t':
                case ' ':
                    // skip whitespace
                    p++;
                    break;
                case '(':
                    // the next non-whitespace character is a '('
                    // set the position to be after the '('
                    pos = p + 1;
                    return true;
                default:
                    // the next non-whitespace character is not a '('
                    return false;
            }
        }
        // reached the end of the string without finding a '('
        return false;
    }

    /**
     * Looks past whitespace for '::'. On success it stores the name ending at pos in tokenValue
     * and moves pos past the separator; on failure pos is untouched. A lone ':' is stepped over
     * like whitespace, so only another character ends the search.
     */
    private boolean isAxisSeparator() {

        int p = pos;
        while (p < end) {
            switch (source.charAt(p)) {
                case '\r':
                case '\n':
                case '\t':
                case ' ':
                    // skip whitespace
                    break;
                case ':':
                    if (p + 1 < end && source.charAt(p + 1) == ':') {
                        tokenValue = source.substring(tokenStart, pos);
                        pos = p + 2;
                        return true;
                    }
                    // a single ':' is skipped as well
                    break;
                default:
                    // the next significant character is not a ':'
                    return false;
            }
            p++;
        }
        // reached the end of the string without finding '::'
        return false;
    }

    /**
     * Only the ASCII digits count.
     */
    private final static boolean isDigit(char ch) {
        return "0123456789".indexOf(ch) >= 0;
    }

    /**
     * ASCII letters, '_' and every character from 0x80 upward may start a name, with no finer
     * Unicode check.
     */
    private final static boolean isNameStartChar(char ch) {
        return "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch) >= 0
                || ch >= 0x80;
    }

    /**
     * Adds '.', '-' and the digits to the characters that may start a name.
     */
    private final static boolean isNameChar(char ch) {
        return "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch) >= 0
                || ".-0123456789".indexOf(ch) >= 0
                || ch >= 0x80;
    }
}
