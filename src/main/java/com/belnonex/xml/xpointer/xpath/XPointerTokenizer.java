package com.belnonex.xml.xpointer.xpath;

import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * This class converts an XPointer expression to a string token sequence
 * and holds it in the token buffer,
 * then hands over it to XPathParser.
 */
public class XPointerTokenizer extends XPathTokenizer {


  /**
   * Constructor.
   */
  public XPointerTokenizer() {
    // The implicit super() has already dispatched to this override; repeating the call does
    // nothing once the table exists.
    initializeStatics();

    this.patternString = null;
    this.patternLength = 0;
    this.currentPosition = 0;
    this.currentTokenID = 0;
    this.previousTokenID = 0;
    this.previousTokenString = STRING_EMPTY;
  }

  /**
   * Constructor. Prepare to tokenize the input expressionString.
   * @param expressionString an XPointer expression string.
   */
  public XPointerTokenizer(String expressionString) throws XPointerException {
    initializeStatics();
    setPatternString(expressionString);
  }

  /**
   * Initialize static work area or something to be shared between instances.
   */
  protected synchronized void initializeStatics() {
    // The XPointer set is chosen only if no earlier instance has already created the shared table.
    if (null == xpathTokens) {
      xpathTokens = new XPointerTokenSet();
    }
  }

  /**
   * Get nodeTpe ID or FunctionName ID after current NCName Token.
   */
  protected int getNodeTypeAndFunctionNameID() throws XPointerException {
    int result = 0;
    int restorePosition = currentPosition;
    skipWhiteSpace();
    if (hasMoreToken() && ('(' == patternString.charAt(currentPosition))) {
      result = xpathTokens.getTokenID(token.toString());
      // '(' is consumed only to look at what follows, and every path restores currentPosition.
      ++currentPosition;
      if (result == XPointerTokenSet.TOKEN_ID_DUPLICATED_RANGE) {
        //duplexed range() for nodetest and function.
        skipWhiteSpace();
        // "range()" and "range( )" are the node type; anything inside the parentheses makes it the
        // function.
        if (hasMoreToken() && (')' == patternString.charAt(currentPosition))) {
          //nodetest: range()
          currentPosition = restorePosition;
          result = XPathTokenSet.toNodeTypeTokenID(result);
        } else {
          //function:  range(nodeset, nodeset)
          currentPosition = restorePosition;
          result = XPathTokenSet.toFunctionNameTokenID(result);
        }
      } else {
        // Any other name before '(' must be a node type or function name.
        if (!XPathTokenSet.isNodeTypeID(result)
            && !XPathTokenSet.isFunctionNameID(result)) {
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
        }
        currentPosition = restorePosition;
      }
    } else {
      currentPosition = restorePosition;
      result = 0;
    }

    return result;
  }

}
