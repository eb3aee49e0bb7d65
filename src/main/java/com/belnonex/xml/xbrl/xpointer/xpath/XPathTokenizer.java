package com.belnonex.xml.xbrl.xpointer.xpath;

import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Splits a xpointer pattern into termial symbols for XPath.
 * This class tokenizes the XPointer's pattern string into single 
 * XPath termial symbols according to the XPath grammar, and consumes 
 * the XPointer's pattern string.
 */

public class XPathTokenizer {

    //Constants

    /**Token table for XPointer*/
    protected static XPathTokenSet xpathTokens = null;


    ///////////////////////
    // Member cariables
    ////////////////////////

    /**The string of pattern to be tokenized*/
    protected String patternString;

    /**Length of the pattern string*/
    protected int patternLength;

    /**
     * Current position of pattern string being parsed. <br>
     * Tokenizer's states (current position and the length of pattern string) 
     * are contained in a instance of this class.
     */
    protected int currentPosition = 0;

    /**
     * Token ID for the current token. <br>
     */
    protected int currentTokenID = 0;

    /**
     * Token ID for the previous token. <br>
     */
    protected int previousTokenID = 0;

    /**Initial size of the token buffer*/
    protected final static int DEFAULT_BUFFER_SIZE = 16;

    /**Token buffer. Used to find entries in token table*/
    protected StringBuffer token = new StringBuffer(DEFAULT_BUFFER_SIZE);

    /**String of the previous token*/
    protected String previousTokenString = STRING_EMPTY;

    /**String "" (empty)*/
    protected final static String STRING_EMPTY = "";


    ///////////////////
    // Constructors
    //////////////////

    public XPathTokenizer() {

        // The token table is static and shared by every tokenizer instance; it is created only
        // while it is still null.
        initializeStatics();

        // A tokenizer built here has no pattern until setPatternString is called.
        patternString     = null;
        patternLength     = 0;
        currentPosition   = 0;
        currentTokenID    = 0;
        previousTokenID   = 0;
        previousTokenString = STRING_EMPTY;

        return;
    }

    /**
     * A constructor with a string of pattern to be parsed. <br>
     * Tokenizer will tokenize the pattern string given as a parameter. <br>
     *
     * @param  pattern A string of pattern to be parsed
     * @throws XPointerException Thrown if parser encountered a malformed pattern string
     */
    public XPathTokenizer(String pattern) throws XPointerException {

        initializeStatics();
        // The pattern is checked here, so a null or blank pattern fails the constructor itself.
        setPatternString(pattern);

        return;
    }


    ///////////////////
    // Public Methods
    //////////////////

    /**
     * Set a new pattern to parse. <br>
     * Tokenizer will tokenize the pattern string given as a parameter. <br>
     *
     * @param  pattern A string of pattern to be parsed
     * @throws XPointerException Thrown if the pattern is null or contains only white space
     */
    public void setPatternString(String pattern) throws XPointerException {

        if (null == pattern) {
            // A null pattern and a blank pattern (for example "" or "  ") raise the same error.
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4101);
        }
        patternString     = pattern;
        patternLength     = pattern.length();
        currentPosition   = 0;
        currentTokenID    = 0;
        previousTokenID   = 0;
        // The buffer is cleared so the previous pattern's last token is not reported as current.
        token.setLength(0);
        previousTokenString = STRING_EMPTY;

        skipWhiteSpace();
        // After skipping leading white space, nothing left means the pattern was empty or only
        // white space.
        if (!hasMoreToken()) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4101);
        }

        return;
    }

    /**
     * Get the token ID of the previous token in the pattern string. <br>
     *
     * @return The token ID that was had been processed at the previous call. <br>
     */
    public final int getPreviousTokenID() {

        return previousTokenID;
    }

    /**
     * Get the token ID of the current token in the pattern string. <br>
     *
     * @return The token ID returned by the last call of getNextTokenID. <br>
     */
    public final int getCurrentTokenID() {

        return currentTokenID;
    }

    /**
     * Read the next token in the pattern string. <br>
     *
     * @return The token ID of the token just read, or 0 if the pattern is exhausted. <br>
     */
    public int getNextTokenID() throws XPointerException {

        // The previous ID and string must be saved before the buffer is cleared, since the current
        // token string is read from that buffer.
        previousTokenID = currentTokenID;
        previousTokenString = token.toString();
        currentTokenID  = 0;
        token.setLength(0);
        skipWhiteSpace();
        if (!hasMoreToken()) {
            // End of pattern gives 0, yet the shift above has already run, so each further call
            // moves one more 0 into the previous ID.
            return 0;
        }
        // The first character is consumed before dispatching, so every helper below starts at the
        // character after it.
        char currentCha = patternString.charAt(currentPosition);
        token.append(currentCha);
        ++currentPosition;

        //Get operator word (for non NCName tokens)
        //Tokenizer now parsing ., .., /, //, :, ::, !=, <, <=, >, >=,
        //*, $name and literals
        currentTokenID = getNoNCNameTokenID(currentCha);
        // A non-zero ID means the character was fully handled as an operator, axis separator,
        // variable, literal or a number starting with '.'.
        if (0 != currentTokenID) {

            return currentTokenID;
        }
        //Get number: digits followed by an optional . and 0 or more digits.
        if (XPathTokenSet.isDigit(currentCha)) {

            // Numbers such as "12", "12." and "12.5" all get the number ID; "1.2.3" stops after
            // "1.2".
            appendDigits();
            currentTokenID = 16386;

            return currentTokenID;
        }
        //Get NCName, QName, NCName:* or axisName
        if ('_' == currentCha || XMLCharClass.isLetter(currentCha)) {

            //Get NCName or a part of QName, including axisName and axisName::
            while (hasMoreToken()) {

                // After this loop, currentCha holds the character that ended the name, unless the
                // loop ran out of input.
                currentCha = patternString.charAt(currentPosition);
                if (!isNCNameChar(currentCha)) {
                    break;
                }
                token.append(currentCha);
                ++currentPosition;
            }
            //Tokenizer now parsing
            //and, or, mod, div (Operator NName)
            if (shouldBeOperatorToken()) {

                // A name right after an operand is read as an operator, so "a and b" gives an
                // operator and "a foo b" throws the illegal-operator error.
                currentTokenID = xpathTokens.getTokenID(token.toString());
                currentTokenID = XPathTokenSet.toOperatorTokenID(currentTokenID);
                if (0 != currentTokenID) {
                    return currentTokenID;
                } else {
                    //Illigal operator token.
                    throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4098);
                }
            }
            //Tokenizer now parsing
            //node-type and function-name
            currentTokenID = getNodeTypeAndFunctionNameID();
            // That check skips white space before '(' but restores the position, so
            // currentPosition is again just past the name.
            if (0 != currentTokenID) {

                return currentTokenID;
            }
            else if (hasMoreToken() && ':' == currentCha) {

                //Name directly followed by ':'
                if (hasMoreToken(1)) {
                    // This branch runs only when the name is directly followed by ':', and this
                    // reads the character after that ':'.
                    char nextCha = patternString.charAt(currentPosition + 1);
                    //Tokenizer now parsing axisName::
                    if (':' == nextCha) {

                        // Only names that map to an axis are accepted before "::"; for example
                        // "foo::x" throws.
                        currentTokenID = xpathTokens.getTokenID(token.toString());
                        currentTokenID = XPathTokenSet.toAxisNameTokenID(currentTokenID);
                        if (0 != currentTokenID) {
                            return currentTokenID;
                        } else {
                            //Illigal axisName token.
                            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4099);
                        }

                    } else if ('*' == nextCha) {

                        //NCName:*
                        token.append(":*");
                        // Moves past both ':' and '*', so "ns:*" is one token.
                        currentPosition += 2;
                        currentTokenID = 514;

                        return currentTokenID;

                    } else if (('_' == nextCha || XMLCharClass.isLetter(nextCha))) {

                        //QName
                        token.append(':');
                        // Moves past the ':' so that appendNCName reads the local part, for
                        // example "ns:item".
                        ++currentPosition;
                        appendNCName();
                        currentTokenID = 515;

                        return currentTokenID;

                    } else {

                        // The error text shows the name, the ':' and the offending character,
                        // white space excepted; for example "a:1" gives "a:1".
                        token.append(currentCha);
                        if (!XMLCharClass.isWhiteSpace(nextCha)) {
                            token.append(nextCha);
                        }
                        // Consumes both characters so that the reported token and the position
                        // agree.
                        currentPosition += 2;
                    }
                } else {

                    // A name ending the pattern with ':' (for example "a:") gives "a:" in the
                    // error text.
                    token.append(currentCha);
                    ++currentPosition;
                }

                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
            } else {

                //Tokenizer now parsing NCName, possibly an axisName followed by white space and ::
                int savedPosition = currentPosition;
                // Lookahead allowing white space between an axis name and "::", as in "child ::x".
                skipWhiteSpace();

                // hasMoreToken(1) makes sure both characters of "::" exist before reading them.
                if (hasMoreToken(1) &&
                    ':' == patternString.charAt(currentPosition) &&
                    ':' == patternString.charAt(currentPosition + 1)) {

                    currentTokenID = xpathTokens.getTokenID(token.toString());
                    currentTokenID = XPathTokenSet.toAxisNameTokenID(currentTokenID);
                    if (0 != currentTokenID) {
                        return currentTokenID;
                    } else {
                        //Illigal axisName token.
                        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4099);
                    }

                } else {
                    //Tokenizer is parsing a token only includes NCName (not QName nor axisName::)
                    currentPosition = savedPosition;
                    // Without a following "::" the white space is not consumed, and the plain name
                    // gets the same ID as a QName.
                    currentTokenID = 515;
                }
            }
        }
        //any other characters
        else {
            // Any other single character must be in the table; for example '#' throws.
            currentTokenID = xpathTokens.getTokenID(token.toString());
            if (0 == currentTokenID) {

                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
            }
            //A minus at the start, after an operator or after one of the
            //tokens 257, 259 or 264 is taken as a negation
            if (2058 == currentTokenID) {

                // A minus at the start, after an operator or after 257, 259 or 264 becomes the
                // negation token, as in "-1" or "a * -1". Elsewhere it stays a binary minus, as in
                // "a - 1".
                if (XPathTokenSet.isOperatorID(previousTokenID) ||
                    0 == previousTokenID ||
                    257 == previousTokenID ||
                    259 == previousTokenID ||
                    264 == previousTokenID) {
                    currentTokenID = 2059;
                }
            }
        }

        return currentTokenID;
    }

    /**
     * Get the string of the previous token. <br>
     *
     * @return The string of the token read before the current one. <br>
     */
    public final String getPreviousTokenString() {

        return previousTokenString;
    }

    /**
     * Get the string of the current token (token read by the last call of getNextTokenID). <br>
     *
     * @return The string of the current token. <br>
     */
    public final String getCurrentTokenString() {

        return token.toString();
    }

    /**
     * Get the literal of the current token without its enclosing quotes. <br>
     *
     * @return The literal, or null if the current token is not a literal. <br>
     */
    public final String getCurrentLiteralTokenString() throws XPointerException {

        // Only literal tokens are unquoted; for any other token the result is null.
        if (16385 == currentTokenID) {
            try {
                // Drops the enclosing quotes: "'abc'" becomes "abc".
                return token.substring(1, token.length() - 1);
            }
            catch(StringIndexOutOfBoundsException e) {

            }
        }
        return null;
    }


    ///////////////////
    // Protected Methods
    //////////////////

    /**
     * Initialize static variables. <br>
     */
    protected synchronized void initializeStatics() {

        // The first tokenizer to run this decides which table every later instance uses.
        if (null == xpathTokens) {
            xpathTokens = new XPathTokenSet();
        }
    }

    /**
     * Check if there remains one or more characters left in pattern string. <br>
     *
     * @return True if there remains one or more characters left in pattern string (FALSE if all of the characters were read) <br>
     */
    protected final boolean hasMoreToken() {

        return (currentPosition < patternLength);
    }

    /**
     * Check if there remains more than n characters left in pattern string. <br>
     *
     * @param  n The offset from the current position to be checked
     * @return True if the character at current position + n exists <br>
     */
    protected final boolean hasMoreToken(int n) {

        // With n = 1 this checks that the character after the current one exists; for example, at
        // position 3 of a 5-character pattern, index 4 is the last one.
        return ((currentPosition + n) < patternLength);
    }

    /**
     * Skip processing characters, until found character is not an XML white space character. <br>
     */
    protected final void skipWhiteSpace() {

        while (currentPosition < patternLength &&
               XMLCharClass.isWhiteSpace(patternString.charAt(currentPosition))) {
            currentPosition++;
        }
        return;
    }

    /**
     * Get the token word in the table and set the current token ID. <br>
     * This method is expected to return an appropriate ID of the given non-NCName token. <br>
     *
     * @param  c the first character of the token
     * @return ID number assigned to the token, or 0. <br>
     */
    protected int getNoNCNameTokenID(char c) throws XPointerException {

        int tokenID = 0;
        // Characters without a case here, such as '(', ',' or '-', return 0 and are handled by the
        // caller.
        switch (c) {

            case ':': {
                // A single ':' is never a token and always throws; only "::" is accepted.
                if (hasMoreToken() && ':' == patternString.charAt(currentPosition)) {
                    token.append(':');
                    ++currentPosition;
                    tokenID = xpathTokens.getTokenID(token.toString());
                }
                if (0 == tokenID) {
                    throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
                }
            }
            break;
            case '/': {
                // "//" is taken as a whole before "/", because matching is greedy.
                if (hasMoreToken() && '/' == patternString.charAt(currentPosition)) {
                    token.append('/');
                    ++currentPosition;
                }
                tokenID = xpathTokens.getTokenID(token.toString());
            }
            break;
            case '.': {
                // ".." comes before a decimal check, so "..5" is ".." followed by the number "5".
                if (hasMoreToken()) {
                    char nextCha = patternString.charAt(currentPosition);
                    if ('.' == nextCha) {
                        token.append('.');
                        currentPosition++;
                    } else if (XPathTokenSet.isDigit(nextCha)) {
                        // A leading '.' followed by digits is a number, so ".5" gets the number
                        // ID.
                        token.append(nextCha);
                        ++currentPosition;
                        while (hasMoreToken()) {
                            nextCha = patternString.charAt(currentPosition);
                            if (!XPathTokenSet.isDigit(nextCha)) {
                                break;
                            }
                            token.append(nextCha);
                            ++currentPosition;
                        }
                        tokenID = 16386;
                    }
                }
                // A lone '.' and ".." are looked up in the table.
                if (0 == tokenID){
                    tokenID = xpathTokens.getTokenID(token.toString());
                }
            }
            break;
            case '!': {
                // '!' is only valid as part of "!=".
                if (hasMoreToken() && '=' == patternString.charAt(currentPosition)) {
                    token.append('=');
                    ++currentPosition;
                    tokenID = xpathTokens.getTokenID(token.toString());
                }
                if (0 == tokenID) {
                    throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
                }
            }
            break;
            case '<':
            case '>': {
                // "<=" and ">=" are taken whole; otherwise the single character is looked up.
                if (hasMoreToken() && ('=' == patternString.charAt(currentPosition))) {
                    token.append('=');
                    ++currentPosition;
                }
                tokenID = xpathTokens.getTokenID(token.toString());
            }
            break;
            case '*': {
                tokenID = xpathTokens.getTokenID(token.toString());
                if (shouldBeOperatorToken()) {
                    tokenID = XPathTokenSet.toOperatorTokenID(tokenID); 
                } else {
                    tokenID = XPathTokenSet.toNameTestTokenID(tokenID); 
                }
            }
            break;
            case '$': {
                // '$' must be directly followed by a name; "$", "$ x" and "$1" all throw.
                if (hasMoreToken() && appendQName()){
                    tokenID = 16387;
                }
                if (0 == tokenID) {
                    throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
                }
            }
            break;
            case '"':
            case '\'': {
                // A quote ending the pattern cannot open a literal.
                if (hasMoreToken()) {
                    // Only the other quote character is forbidden inside, so "'a\"b'" throws while
                    // "\"a'b\"" is allowed.
                    appendLiteral(c, ('\'' == c) ? '\"' : '\'');
                    tokenID = 16385;
                } else {
                  throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
                }
            }
        }

        // A result of 0 hands the character back to getNextTokenID.
        return tokenID;
    }

    /**
     * Append a QName string to the token and skip to the next token position. <br>
     * This mothod eats a QName (e.g. <xsl:template> -&gt; xsl:template) from 
     * the pattern string and parser will process the end of the element. <br>
     *
     * @return True if the next token is valid QName string.
     * False if the next token is not a valid QName string.
     */
    protected boolean appendQName() {

        if (appendNCName()) {
            // A name that ends the pattern is complete.
            if (!hasMoreToken()) {
                return true;
            }
            // The colon is only taken when a name start follows it, so "$p:" and "$p:1" yield "p"
            // and leave ':' for the next call.
            if (':' == patternString.charAt(currentPosition) &&
                   hasMoreToken(1)) {
                char nextCha = patternString.charAt(currentPosition + 1);
                if ('_' == nextCha || XMLCharClass.isLetter(nextCha)) {
                    token.append(':');
                    ++currentPosition;
                    appendNCName();
                }
            }
            // The prefix alone is still a valid name, so true is returned even when no local part
            // was added.
            return true;
        }
        return false;
    }

    /**
     * Append an NCName string to the current token and skip to 
     * the next token position. <br>
     * This mothod eats an NCName (e.g. NAME(...) -&gt; NAME) from 
     * the pattern string and parser will process the openning 
     * parentheses . <br>
     *
     * @return True if the next token is valid NCName string.
     * False if the next token is not a valid NCName string.
     */
    protected boolean appendNCName() {

        // On false, neither the token nor the position has changed.
        if (!hasMoreToken()) {
            return false;
        }
        char nextCha = patternString.charAt(currentPosition);
        if ('_' != nextCha && !XMLCharClass.isLetter(nextCha)) {
            return false;
        } else {
            token.append(nextCha);
            ++currentPosition;
            while (hasMoreToken()) {
                nextCha = patternString.charAt(currentPosition);
                if (!isNCNameChar(nextCha)) {
                    break;
                }
                token.append(nextCha);
                ++currentPosition;
            }
        }
        return true;
    }

    /**
     * Check if the specified character is used in NCName.
     *
     * @param  target_char  The character to be tested.
     * @return true if the given character was a 
     * NCNameChar, false otherwise
     */
    protected boolean isNCNameChar(char target_char) {

        return (Utils.isNCNameChar(target_char));
    }

    /**
     * Append the literal to the current token and skip to 
     * the next token position. <br>
     * This mothod eats a literal (a string enclosed with " or ', e.g. ('literal') -&gt; 'literal') from 
     * the pattern string and parser will process the end of the element. <br>
     *
     * @param  start_delim The quote character that encloses the literal
     * @param  end_delim   The other quote character, not allowed inside the literal
     * @throws XPointerException Thrown if the literal is not closed or contains end_delim
     */
    protected void appendLiteral(char start_delim, char end_delim) throws XPointerException {

        // The token already holds the opening quote, and the closing quote will be appended by the
        // loop below.
        if (!hasMoreToken()) {
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
        }

        // This is seeded with the opening quote so that the final check below also works when the
        // loop never runs.
        char nextCha = start_delim;

        while (hasMoreToken()) {
            nextCha = patternString.charAt(currentPosition);
            // A forbidden quote stops the literal immediately, even when a closing quote follows
            // later.
            if (end_delim == nextCha) {
              throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
            }
            token.append(nextCha);
            ++currentPosition;
            // The closing quote is appended before the loop ends, so the token keeps both quotes.
            if (start_delim == nextCha) {
              break;
            }
        }
        // The input ran out before a closing quote, as in "'abc".
        if (start_delim != nextCha) {
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
        }
    }

    /**
     * Append the digits to the current token and skip to 
     * the next token position. <br>
     * This mothod eats digits with at most one period (e.g. 123.4 -&gt; 123.4) from 
     * the pattern string. <br>
     */
    protected void appendDigits() {

        char nextCha;
        // Tracks whether a '.' was already taken, so at most one period is appended.
        boolean appendNfl = false;
        while (hasMoreToken()) {
            nextCha = patternString.charAt(currentPosition);
            if ('.' == nextCha) {
                // A second period ends the number without being consumed.
                if (false != appendNfl) {
                    break;
                }
                appendNfl = true;
            } else if (!XPathTokenSet.isDigit(nextCha)) {
                break;
            }
            token.append(nextCha);
            ++currentPosition;
        }
    }

    /**
     * Check from the previous token whether the current token should be an operator or not. <br>
     *
     * @return True if the current token should be an operator token.
     */
    protected boolean shouldBeOperatorToken() {

      boolean found = false;

      // Start of pattern, the listed IDs and any operator are followed by an operand, never by an
      // operator.
      switch (previousTokenID) {

        case 0 : 
        case 257 : 
        case 259 : 
        case 263 :
        case 264 :
        case 265 : {
          found = false;
        }
        break;
        default: {
          if (XPathTokenSet.isOperatorID(previousTokenID)) {
            found = false;
          }
          else {
            found = true;
          }
        }
        break;
      }

      return found;
    }

    /**
     * Get the node type or function name ID of the current token if it is followed by '('.
     * The current position is left unchanged.
     *
     * @return The token ID, or 0 if the current token is not followed by '('.
     * @throws XPointerException Thrown if the token before '(' is neither a node type nor a function name
     */
    protected int getNodeTypeAndFunctionNameID() throws XPointerException {

        // Lookahead only: on every return path the position goes back to just after the name.
        int current_position = currentPosition;
        skipWhiteSpace();

        //Node Type, or Function Name
        if (hasMoreToken() && '(' == patternString.charAt(currentPosition)) {

            int new_token_id = 0;
            // White space between name and '(' is allowed, as in "text ()".
            new_token_id = xpathTokens.getTokenID(token.toString());

            if (XPathTokenSet.isNodeTypeID(new_token_id) ||
                XPathTokenSet.isFunctionNameID(new_token_id)) {
                // The '(' is left to be returned as the next token.
                currentPosition = current_position;
                return new_token_id;
            } else {
                // A name before '(' that is neither a node type nor a function, such as "foo(",
                // throws.
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
            }
        }
        else {
          // Without a '(' the skipped white space is also restored.
          currentPosition = current_position;
        }

        return 0;
    }

}
