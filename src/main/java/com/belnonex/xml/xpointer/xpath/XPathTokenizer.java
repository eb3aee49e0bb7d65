package com.belnonex.xml.xpointer.xpath;

import com.belnonex.xml.xbrl.xpointer.xpath.XMLCharClass;
import com.belnonex.xml.xpointer.processor.XPointerException;

/**
 * This class converts an XPath expression to a string token sequence
 * and holds it in the token buffer,
 * then hands over it to XPathParser.
 */
public class XPathTokenizer {

  //Work area to hold XPath tokens.
  protected static XPathTokenSet xpathTokens = null;
  //Buffer size to hold the current token.
  protected static final int DEFAULT_BUFFER_SIZE = 16;
  //Definition for emptyString.
  protected static final String STRING_EMPTY = "";

  //Target XPath expression.
  protected String patternString;
  //Maximum length of the XPath expression string.
  protected int patternLength;
  //Current position in the XPath expression string.
  protected int currentPosition = 0;

  //ID of the current token.
  protected int currentTokenID = 0;
  //ID of the previous token.
  protected int previousTokenID = 0;

  //Buffer to hold the current token string.
  protected StringBuffer token = new StringBuffer(DEFAULT_BUFFER_SIZE);
  //Buffer to hold the previous token string.
  protected String previousTokenString = STRING_EMPTY;


  /**
   * Constructor.
   */
  public XPathTokenizer() {
    // This call dispatches to a subclass override, so the shared table is created with the
    // subclass's type.
    initializeStatics();

    // With length 0, getNextTokenID returns 0 until setPatternString supplies an expression.
    this.patternString = null;
    this.patternLength = 0;
    this.currentPosition = 0;
    this.currentTokenID = 0;
    this.previousTokenID = 0;
    this.previousTokenString = STRING_EMPTY;
  }

  /**
   * Constructor. Prepare to tokenize the input expressionString.
   * @param expressionString an XPath expression string.
   */
  public XPathTokenizer(String expressionString) throws XPointerException {
    initializeStatics();
    setPatternString(expressionString);
  }

  /**
   * Prepare to process an occurrence of the input expressionString.
   * @param expressionString an XPath expression string.
   */
  public void setPatternString(String expressionString) throws XPointerException {
    // A null expression is rejected with the same error as a blank one.
    if (null == expressionString) {
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4101);
    }

    // All scan state is reset, so one instance can be reused for a new expression.
    this.patternString = expressionString;
    this.patternLength = expressionString.length();
    this.currentPosition = 0;
    this.currentTokenID = 0;
    this.previousTokenID = 0;
    this.token.setLength(0);
    this.previousTokenString = STRING_EMPTY;
    // Leading whitespace is skipped, so an empty or all-whitespace expression fails the check
    // below.
    skipWhiteSpace();
    if (!hasMoreToken()) {
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4101);
    }
  }

  /**
   * Return the ID of the previous token.
   * @return the ID of the previous token.
   */
  public final int getPreviousTokenID() {
    return previousTokenID;
  }

  /**
   * Return the ID of the current token.
   * @return the ID of the current token.
   */
  public final int getCurrentTokenID() {
    return currentTokenID;
  }

  /**
   * Return the ID of the next token and move to the next selector.
   * @return the ID of the next token.
   */
  public int getNextTokenID() throws XPointerException {
    // The previous ID and string are saved before the reset, because shouldBeOperatorToken and the
    // operand-position check read them.
    previousTokenID = currentTokenID;
    previousTokenString = token.toString();

    //Return 0 for no tokens.
    currentTokenID = 0;
    token.setLength(0);

    // At end of input this returns 0 with an empty token, and later calls keep returning 0.
    skipWhiteSpace();
    if (!hasMoreToken()) {
      return currentTokenID;
    }

    // The first character is consumed before any test, and fixed symbol forms are tried first.
    char selector = patternString.charAt(currentPosition);
    token.append(selector);
    ++currentPosition;

    //Check NoNCName tokens.
    currentTokenID  = getNoNCNameTokenID(selector);

    if (0 != currentTokenID) {
      return currentTokenID;
    }

    // A number token takes digits with at most one '.', so "12.5" becomes one token.
    if (XPathTokenSet.isDigit(selector)) {
      //Digit number. Add all digits together.
      appendDigits();
      currentTokenID = 16386;
    } else if (('_' != selector) && !XMLCharClass.isLetter(selector)) {
      //Let's check Others tokens.
      currentTokenID = xpathTokens.getTokenID(token.toString());
      // Any other character that cannot start a name must be in the token table.
      if (0 == currentTokenID) {
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
      } else if ((2058 == currentTokenID)
                 && (XPathTokenSet.isOperatorID(previousTokenID)
                     || (0   == previousTokenID)
                     || (257 == previousTokenID)
                     || (259 == previousTokenID)
                     || (264 == previousTokenID))) {
        //Same symbol in operand position gets its alternate ID.
        currentTokenID = 2059;
      }
    } else {
      //Let's check qname.
      while (hasMoreToken()) {
        // Name characters include '-' and '.', so "a-b" stays one token, while ':' stops the scan.
        selector = patternString.charAt(currentPosition);
        if (!isNCNameChar(selector)) {
          break;
        }
        token.append(selector);
        ++currentPosition;
      }

      // After an operand, a name must map to an operator ID, or the expression is rejected.
      if (shouldBeOperatorToken()) {
        currentTokenID = xpathTokens.getTokenID(token.toString());
        currentTokenID = XPathTokenSet.toOperatorTokenID(currentTokenID);
        if (0 != currentTokenID) {
          return currentTokenID;
        }
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4098);
      }

      // A name followed by '(' must be a node type or function name; position is restored so '('
      // comes back as the next token.
      currentTokenID = getNodeTypeAndFunctionNameID();
      if (0 != currentTokenID) {
        return currentTokenID;
      }

      // When input remains, selector is the character that stopped the name scan, the one at
      // currentPosition.
      if (hasMoreToken() && (':' == selector)) {
        if (hasMoreToken(1)) {
          //Check :: token.
          char nextChar = patternString.charAt(currentPosition + 1);
          // "name::" must be a known axis name.
          if (':' == nextChar) {
            currentTokenID = xpathTokens.getTokenID(token.toString());
            currentTokenID = XPathTokenSet.toAxisNameTokenID(currentTokenID);
            if (0 != currentTokenID) {
              return currentTokenID;
            }
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4099);
          }

          //Check NameTest.
          if ('*' == nextChar) {
            // "prefix:*" is a name test, and both characters are consumed.
            token.append(":*");
            currentPosition += 2;
            currentTokenID = 514;
            return currentTokenID;
          } else if (('_' == nextChar) || XMLCharClass.isLetter(nextChar)) {
            // "prefix:local" is read as a single name test.
            token.append(':');
            ++currentPosition;
            appendNCName();
            currentTokenID = 515;
            return currentTokenID;
          }
          // Otherwise the colon and the next character go into the error message; whitespace is
          // left out.
          token.append(selector);
          if (!XMLCharClass.isWhiteSpace(nextChar)) {
            token.append(nextChar);
          }
          currentPosition += 2;
        } else {
          // A colon at the end of input.
          token.append(selector);
          ++currentPosition;
        }
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
      }

      //Check rest of axis
      int restorePosition = currentPosition;
      // Whitespace may sit between an axis name and "::", as in "child ::x". This is only a peek,
      // and position is restored when no "::" follows.
      skipWhiteSpace();

      // hasMoreToken(1) guarantees both colons exist before charAt is called.
      if (hasMoreToken(1)
          && (':' == patternString.charAt(currentPosition))
          && (':' == patternString.charAt(currentPosition + 1))) {
        currentTokenID = xpathTokens.getTokenID(token.toString());
        currentTokenID = XPathTokenSet.toAxisNameTokenID(currentTokenID);
        if (0 != currentTokenID) {
          return currentTokenID;
        }
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4099);
      }
      currentPosition = restorePosition;

      //NameTest
      currentTokenID = 515;
    }

    return currentTokenID;
  }

  /**
   * Return the string of the previous selector.
   * @return the string of the previous selector.
   */
  public final String getPreviousTokenString() {
    return previousTokenString;
  }

  /**
   * Return the string of the current selector.
   * @return the string of the current selector.
   */
  public final String getCurrentTokenString() {
    return token.toString();
  }

  /**
   * Return the current literal token without its quotes.
   * @return the literal's content, or null if the current token is not a literal.
   */
  public final String getCurrentLiteralTokenString() throws XPointerException {
    // The token keeps both quotes, so "'ab'" yields "ab".
    if (16385 == currentTokenID) {
      try {
        return token.substring(1, token.length() - 1);
      } catch (StringIndexOutOfBoundsException sioobe) {
        return null;
      }
    }
    return null;
  }

  /**
   * Initialize static work area or something to be shared between instances.
   */
  protected synchronized void initializeStatics() {
    // The table is created once and shared by every instance, so the first creator decides whether
    // it is the XPath or the XPointer set.
    if (null == xpathTokens) {
      xpathTokens = new XPathTokenSet();
    }
  }

  /**
   * Check how many tokens are left.
   * @return true if there are more tokens.
   */
  protected final boolean hasMoreToken() {
    return currentPosition < patternLength;
  }

  /**
   * Check how many tokens are left.
   * @param lookAhead all tokens will be counted.
   * @return true if there are more tokens.
   */
  protected final boolean hasMoreToken(int lookAhead) {
    // True when the character at currentPosition + lookAhead exists, so hasMoreToken(1) means at
    // least two characters remain.
    return currentPosition + lookAhead < patternLength;
  }

  /**
   * Skip White Space of patternString.
   */
  protected final void skipWhiteSpace() {
    while (currentPosition < patternLength) {
      if (XMLCharClass.isWhiteSpace(patternString.charAt(currentPosition))) {
        ++currentPosition;
      } else {
        return;
      }
    }
  }

  /**
   * Check non-NCName tokens.
   * @param selector a candidate for token's head.
   * @return ID of the processed token.
   */
  protected int getNoNCNameTokenID(char selector) throws XPointerException {
    // Selector is already in token and consumed. 0 is returned for characters not handled here, so
    // the caller tries the other forms.
    int result = 0;

    switch (selector) {
      case '.':
        // ".." is one token, "." followed by digits is a number such as ".25", and anything else
        // is a lone ".".
        if (hasMoreToken()) {
          char nextChar = patternString.charAt(currentPosition);
          if ('.' == nextChar) {
            token.append('.');
            ++currentPosition;
          } else  if (XPathTokenSet.isDigit(nextChar)) {
            token.append(nextChar);
            ++currentPosition;
            //get rest of digit
            while (hasMoreToken()) {
              nextChar = patternString.charAt(currentPosition);
              if (!XPathTokenSet.isDigit(nextChar)){
                break;
              }
              token.append(nextChar);
              ++currentPosition;
            }
            result = 16386;
            // This leaves the switch at once with the number ID, skipping the table lookup.
            break;
          }
        }
        if (0 == result) {
          result = xpathTokens.getTokenID(token.toString());
        }
        break;

      case '/':
        // Reads "/" or "//".
        if (hasMoreToken() && ('/' == patternString.charAt(currentPosition))) {
          token.append('/');
          ++currentPosition;
        }
        result = xpathTokens.getTokenID(token.toString());
        break;
      case ':':
        // Only "::" is accepted; a lone ':' is an error.
        if (hasMoreToken() && (':' == patternString.charAt(currentPosition))) {
          token.append(':');
          ++currentPosition;
          result = xpathTokens.getTokenID(token.toString());
        }
        if (0 == result) {
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
        }
        break;
      case '<':
      case '>':
        // Reads "<" or "<=", and ">" or ">=".
        if (hasMoreToken() && ('=' == patternString.charAt(currentPosition))) {
          token.append('=');
          ++currentPosition;
        }
        result = xpathTokens.getTokenID(token.toString());
        break;
      case '*':
        result = xpathTokens.getTokenID(token.toString());
        // '*' after an operand is an operator; elsewhere it is a name test.
        if (shouldBeOperatorToken()) {
          result = XPathTokenSet.toOperatorTokenID(result);
        } else {
          result = XPathTokenSet.toNameTestTokenID(result);
        }
        break;
      case '!':
        // Only "!=" is accepted; a lone '!' is an error.
        if (hasMoreToken() && ('=' == patternString.charAt(currentPosition))) {
          token.append('=');
          ++currentPosition;
          result = xpathTokens.getTokenID(token.toString());
        }
        if (0 == result) {
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
        }
        break;
      case '$':
        // '$' must be followed by a QName, and the token keeps the '$'.
        if (hasMoreToken() && appendQName()) {
          result = 16387;
        }
        if (0 == result) {
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
        }
        break;
      case '\'':
      case '"':
        // A quote at the end of input can never be closed.
        if (!hasMoreToken()) {
          //Delimiter with no exit.
          throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
        }
        char end = ('\'' == selector) ? '"' : '\'';
        appendLiteral(selector, end);
        result = 16385;
        break;
    }

    return result;
  }

  /**
   * Append a new token to the QName.
   * @expression QName = NCName (':' NCName)?.
   * @return true if succeeds.
   */
  protected boolean appendQName() {
    // A trailing ':' that no name start follows stays unconsumed, and true is still returned.
    if (appendNCName()) {
      if (!hasMoreToken()) {
        return true;
      }
      char selector = patternString.charAt(currentPosition);
      if (':' == selector) {
        if (hasMoreToken(1)) {
          selector = patternString.charAt(currentPosition + 1);
          if (('_' == selector) || XMLCharClass.isLetter(selector)) {
            token.append(':');
            ++currentPosition;
            appendNCName();
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Append a new token to the current token, which is NCName.
   * NCName = Letter (NCNameChar)*
   * @return true if succeeds.
   */
  protected boolean appendNCName() {
    // Returns false with nothing consumed when input is exhausted or the first character is
    // neither '_' nor a letter.
    if (!hasMoreToken()) {
      return false;
    }

    char selector = patternString.charAt(currentPosition);
    if (('_' == selector) || XMLCharClass.isLetter(selector)) {
      token.append(selector);
      ++currentPosition;
    } else {
      return false;
    }

    while (hasMoreToken()) {
      selector = patternString.charAt(currentPosition);
      if (!isNCNameChar(selector)){
        break;
      }
      token.append(selector);
      ++currentPosition;
    }

    return true;
  }

  /**
   * Check whether the selector is an NCNameChar or not.
   * @param selector a character to be tested.
   * @return true if the test is ok.
   */
  protected boolean isNCNameChar(char selector) {
    // Separators are rejected first, even where a later test would accept them.
    if (XPathTokenSet.isSeparator(selector)) {
      return false;
    }
    if (('_' == selector)
        || ('-' == selector)
        || ('.' == selector)
        || XMLCharClass.isLetter(selector)
        || XMLCharClass.isDigit(selector)
        || XMLCharClass.isCombiningChar(selector)
        || XMLCharClass.isExtender(selector)) {
      return true;
    }
    return false;
  }

  /**
   * Append a new token(String value) to the current token,
   * patternString.charAt(currentPosition) must exist.
   * @param start the first string's double quote or single quote.
   * @param end the quote character that is not allowed inside the literal.
   */
  protected void appendLiteral(char start, char end) throws XPointerException {
    char selector;
    if (!hasMoreToken()) {
      //Delimiter with no exit.
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
    }
    selector = start;
    while (hasMoreToken()) {
      selector = patternString.charAt(currentPosition);
      if (end == selector) {
        //The other quote character is not allowed in the string
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
      } else {
        token.append(selector);
        ++currentPosition;
        if (start == selector) {
          break;
        }
      }
    }
    // Running out of input before the closing quote is an error.
    if (start != selector) {
      throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4100);
    }
  }

  /**
   * Append rest of the consecutive digit number to the current token,
   * patternString.charAt(currentPosition) must be a digit.
   */
  protected void appendDigits() {
    //If "." exist already, we don't need to check it again.
    boolean hasDecimal = false;

    while (hasMoreToken()) {
      char selector = patternString.charAt(currentPosition);
      // Only the first '.' is taken, so "1.2.3" yields "1.2".
      if ('.' == selector) {
        if (hasDecimal) {
          break;
        }
        hasDecimal = true;
      } else if (!XPathTokenSet.isDigit(selector)) {
        break;
      }
      token.append(selector);
      ++currentPosition;
    }
  }

  /**
   * Judge whether current token should be an operator token or not.
   * @return true if the token is an operator.
   */
  protected boolean shouldBeOperatorToken() {
    // A token is an operator only right after an operand: never at the start, never after an
    // operator or any of the IDs listed here.
    switch (previousTokenID) {
    case 0:
      //no previous token, (begining of the current token)
    case 257:
    case 259:
    case 263:
    case 264:
    case 265:
      return false;

    default:
      break;
    }

    if (XPathTokenSet.isOperatorID(previousTokenID)) {
      return false;
    }

    return true;
  }

  /**
   * Get nodeTpe ID or FunctionName ID after current NCName Token.
   */
  protected int getNodeTypeAndFunctionNameID() throws XPointerException {
    int result = 0;
    // This peeks past whitespace for '(' without consuming it, and position is restored on every
    // path.
    int restorePosition = currentPosition;
    skipWhiteSpace();
    if (hasMoreToken() && ('(' == patternString.charAt(currentPosition))) {
      result = xpathTokens.getTokenID(token.toString());
      if (!XPathTokenSet.isNodeTypeID(result)
          && !XPathTokenSet.isFunctionNameID(result)) {
        throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 4097, token.toString());
      }
      currentPosition = restorePosition;
    } else {
      currentPosition = restorePosition;
      result = 0;
    }

    return result;
  }

}
