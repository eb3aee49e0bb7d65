package com.belnonex.xml.xbrl.xpointer.xpath;

import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Tokenizer for XPointer patterns, extending XPathTokenizer with
 * the XPointer token set and the handling of "range".
 */

public class XPointerTokenizer extends XPathTokenizer {

    ///////////////////
    // Constructors
    //////////////////

    public XPointerTokenizer() {

        // The implicit super() has already called this override, so this call only repeats the
        // null check.
        initializeStatics();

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
    public XPointerTokenizer(String pattern) throws XPointerException {

        // setPatternString then resets the state and rejects null or blank patterns.
        initializeStatics();
        setPatternString(pattern);

        return;
    }


    ///////////////////
    // Protected Methods
    //////////////////

    /**
     * Initialize static variables whith a new instance of XPointerTokenSet. <br>
     */
    protected synchronized void initializeStatics() {

        // An XPointer table is created only when no table exists yet.
        if (null == xpathTokens) {
            xpathTokens = new XPointerTokenSet();
        }
    }

    /**
    * Get the node type or function name ID of the current token if it is followed by '('.
    * "range" is a node type when followed by "()" and a function name otherwise.
    * The current position is left unchanged.
    *
    * @return The token ID, or 0 if the current token is not followed by '('.
    * @throws XPointerException Thrown if the token before '(' is neither a node type nor a function name
    */
    protected int getNodeTypeAndFunctionNameID() throws XPointerException {

        // Lookahead only: the position is restored on every non-throwing path.
        int current_position = currentPosition;
        skipWhiteSpace();

        //Node Type, or Function Name
        if (hasMoreToken() && '(' == patternString.charAt(currentPosition)) {

            int new_token_id = 0;
            // Consuming the '(' lets the "range" check look at what follows it.
            new_token_id = xpathTokens.getTokenID(token.toString());

            //Skip the '('
            ++currentPosition;

            // "range" needs one more character of lookahead to decide whether it is a node type or
            // a function name.
            if (XPointerTokenSet.TOKEN_ID_DUPLICATED_RANGE == new_token_id ) {

              skipWhiteSpace();
              // "range()" and "range( )" are the node type; "range(x)" and "range(" at the end are
              // the function.
              if (hasMoreToken() && ')' == patternString.charAt(currentPosition)) {
                  currentPosition = current_position;
                  return XPointerTokenSet.toNodeTypeTokenID(new_token_id);
              } else {
                  currentPosition = current_position;
                  return XPointerTokenSet.toFunctionNameTokenID(new_token_id);
              }

            } else if (XPointerTokenSet.isNodeTypeID(new_token_id) ||
                       XPointerTokenSet.isFunctionNameID(new_token_id)) {

                // Restores the position to just after the name, so that '(' is returned as the
                // next token.
                currentPosition = current_position;
                return new_token_id;

            } else {
              // Unknown names before '(' fail even after the '(' was consumed, so the position is
              // not restored.
              throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
            }

        }
        else {
          currentPosition = current_position;
        }

        return 0;
    }
}
