/*
 * Splits an XPath 2.0 expression string into tokens, one per call to next(), which skips
 * whitespace and (: :) comments and leaves the token kind, an optional text value and the start
 * offset in package-visible fields for the caller to read. Whether a bare name becomes an operator
 * word such as div or eq, and whether '*' and '+' are operators, depends on the recognizeOperator
 * flag. Each call resets that flag to true, and tokens that must be followed by an operand then
 * clear it. A second flag, set after '@' and axis names, makes the next name a QName even when it
 * spells a keyword. Malformed input raises XPathParseException carrying the offending text and its
 * offset.
 */
package com.belnonex.xml.xpath2.expr;

class ExprTokenizer {

  static final int TOK_EOF = 0;
  static final int TOK_QNAME = 1;
  static final int TOK_STAR = 2;
  /**
   * Produced for '+' when an operand is expected, that is, when the previous token cleared
   * recognizeOperator.
   */
  static final int TOK_SIGN_OR_PLURAL = 3;
  static final int TOK_OPTIONAL = 4;
  /**
   * Produced for 'prefix:*'; the token value holds only the prefix.
   */
  static final int TOK_NAME_COLON_STAR = 5;
  /**
   * Produced for '*:local'; the token value holds only the local name.
   */
  static final int TOK_STAR_COLON_NAME = 6;
  static final int TOK_AT = 7;
  static final int TOK_DOT = 8;
  static final int TOK_DOT_DOT = 9;
  static final int TOK_COMMENT_LPAR = 10;
  static final int TOK_PROCESSING_INSTRUCTION_LPAR = 11;
  static final int TOK_TEXT_LPAR = 12;
  static final int TOK_NODE_LPAR = 13;
  static final int TOK_ITEM_LPAR = 14;
  static final int TOK_VOID_LPAR = 15;
  static final int TOK_ELEMENT_LPAR = 16;
  static final int TOK_ATTRIBUTE_LPAR = 17;
  static final int TOK_DOCUMENT_NODE_LPAR = 18;
  static final int TOK_NUMERIC = 19;
  static final int TOK_MULTIPLY = 20;
  static final int TOK_LPAR = 21;
  static final int TOK_RPAR = 22;
  static final int TOK_LSQB = 23;
  static final int TOK_RSQB = 24;
  static final int TOK_LITERAL = 25;
  static final int TOK_DOUBLE = 26;
  static final int TOK_INTEGER = 27;
  static final int TOK_DECIMAL = 28;
  static final int TOK_AXIS = 29;
  static final int TOK_FUNCTION_LPAR = 30;
  static final int TOK_CNAME_LPAR = 31;
  static final int TOK_VARIABLE_REF = 32;
  static final int TOK_SLASH = 33;
  static final int TOK_SLASH_SLASH = 34;
  static final int TOK_VBAR = 35;
  static final int TOK_COMMA = 36;
  static final int TOK_PLUS = 37;
  static final int TOK_MINUS = 38;
  static final int TOK_EQUALS = 39;
  static final int TOK_NOT_EQUALS = 40;
  static final int TOK_GT = 41;
  static final int TOK_LT = 42;
  static final int TOK_GTE = 43;
  static final int TOK_LTE = 44;
  static final int TOK_VAL_EQ = 45;
  static final int TOK_VAL_NE = 46;
  static final int TOK_VAL_LT = 47;
  static final int TOK_VAL_LE = 48;
  static final int TOK_VAL_GT = 49;
  static final int TOK_VAL_GE = 50;
  static final int TOK_NODE_IS = 51;
  static final int TOK_NODE_LT = 52;
  static final int TOK_NODE_GT = 53;
  static final int TOK_AND = 54;
  static final int TOK_OR = 55;
  static final int TOK_MOD = 56;
  static final int TOK_DIV = 57;
  static final int TOK_IDIV = 58;
  static final int TOK_TO = 59;
  static final int TOK_UNION = 60;
  static final int TOK_FOR = 61;
  static final int TOK_RET = 62;
  static final int TOK_IN = 63;
  static final int TOK_SOME = 64;
  static final int TOK_EVERY = 65;
  static final int TOK_SATISFIES = 66;
  static final int TOK_IF = 67;
  static final int TOK_THEN = 68;
  static final int TOK_ELSE = 69;
  static final int TOK_INTERSECT = 70;
  static final int TOK_EXCEPT = 71;
  static final int TOK_CAST = 72;
  static final int TOK_CASTABLE = 73;
  static final int TOK_AS = 74;
  static final int TOK_SCHEMA_ELEMENT_LPAR = 75;
  static final int TOK_SCHEMA_ATTRIBUTE_LPAR = 76;
  static final int TOK_INSTANCE = 77;
  static final int TOK_OF = 78;
  static final int TOK_TREAT = 79;

  /**
   * Results of the last next() call, read directly by callers; currentTokenValue stays null for
   * punctuation and symbol operators.
   */
  int currentToken = TOK_EOF;
  String currentTokenValue = null;
  /**
   * Offset of the current token's first character; whitespace and comments before it move this
   * forward.
   */
  protected int currentTokenStartIndex = 0;

  private final String expr;
  /**
   * Index of the next unread character; after next() returns it points just past the current
   * token.
   */
  private int exprIndex = 0;
  private int exprLength;
  /**
   * Mode for the next call only: true means an operand was just read, so names are checked against
   * operator words and '*' is multiplication.
   */
  private boolean recognizeOperator = false;
  /**
   * Set after '@' or an axis so that the following name is never taken as a keyword such as 'for'
   * or 'and'.
   */
  private boolean recognizeQName = false;

  /**
   * isNameStartChar also accepts every char code 128 and above besides these.
   */
  private static final String nameStartChars =
    "_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
  /**
   * Extra characters allowed only after the first character of a name.
   */
  private static final String nameChars = ".-0123456789";
  private static final String digits = "0123456789";

  ExprTokenizer(String expr) {
    // exprLength is cached once; a null string fails here with a NullPointerException.
    this.expr = expr;
    exprLength = expr.length();
  }

  /**
   * Overrides the operator mode for this one call, letting the caller decide whether '*', '+' and
   * words like 'div' are operators.
   */
  void next(boolean recognizeOperator) throws XPathParseException {
    this.recognizeOperator = recognizeOperator;
    next();
  }

  void next() throws XPathParseException {
    currentTokenValue = null;

    currentTokenStartIndex = exprIndex;
    // Snapshot the modes left by the previous token, then reset them to defaults; the cases below
    // change a flag only when the token they read needs a different mode next.
    boolean recognizeOperator = this.recognizeOperator;
    boolean recognizeQName = this.recognizeQName;
    this.recognizeOperator = true;
    this.recognizeQName = false;

    char ch;
    // Loops only to skip whitespace and comments, which continue; every other case sets one token
    // and leaves the loop.
    while (true) {
      if (exprIndex >= exprLength) {
        currentToken = TOK_EOF;
        break;
      }
      ch = expr.charAt(exprIndex++);
      switch (ch) {
	/* whitespace */
      case ' ':
      case '\t':
      case '\n':
      case '\r':
	// skip white-spaces
	currentTokenStartIndex = exprIndex;
	// Keeps the token offset on its first real character, e.g. in '  a' the token starts at 2.
	continue;

	/* operators */
      case '<':
	// '<<' and '<=' are tried before a single '<'; every form expects an operand next.
	this.recognizeOperator = false;
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == '<') {
	  exprIndex++;
	  currentToken = TOK_NODE_LT;
	} else if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == '=') {
	  exprIndex++;
	  currentToken = TOK_LTE;
	} else {
	  currentToken = TOK_LT;
	}
	break;

      case '!':
	// A lone '!' is not a token, so the error points at the '!' itself.
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == '=') {
	  exprIndex++;
	  currentToken = TOK_NOT_EQUALS;
	  this.recognizeOperator = false;
	} else {
	  throw new XPathParseException
	    (1,
	     new String[] {expr.substring(exprIndex - 1, exprIndex)},
	     exprIndex - 1);
	}
	break;

      case '[':
	currentToken = TOK_LSQB;
	this.recognizeOperator = false;
	break;

      case ']':
	currentToken = TOK_RSQB;
	break;

      case '/':
	this.recognizeOperator = false;
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == '/') {
	  exprIndex++;
	  currentToken = TOK_SLASH_SLASH;
	} else {
	  currentToken = TOK_SLASH;
	}
	break;

      case '|':
	this.recognizeOperator = false;
	currentToken = TOK_VBAR;
	break;

      case ',':
	this.recognizeOperator = false;
	currentToken = TOK_COMMA;
	break;

      case '+':
	this.recognizeOperator = false;
	// Uses the snapshot: after an operand '+' is TOK_PLUS, otherwise TOK_SIGN_OR_PLURAL, as in a
	// leading '+1'.
	if (recognizeOperator) {
	  currentToken = TOK_PLUS;
	} else {
	  currentToken = TOK_SIGN_OR_PLURAL;
	}
	break;

      case '-':
	this.recognizeOperator = false;
	// Unlike '+', '-' is not split by mode.
	currentToken = TOK_MINUS;
	break;

      case '=':
	this.recognizeOperator = false;
	currentToken = TOK_EQUALS;
	break;

      case '>':
	this.recognizeOperator = false;
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == '>') {
	  exprIndex++;
	  currentToken = TOK_NODE_GT;
	} else if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == '=') {
	  exprIndex++;
	  currentToken = TOK_GTE;
	} else {
	  currentToken = TOK_GT;
	}
	break;

      case '?':
	currentToken = TOK_OPTIONAL;
	this.recognizeOperator = false;
	break;

      case '@':
	currentToken = TOK_AT;
	this.recognizeOperator = false;
	// The following name is an attribute name test, so '@for' yields TOK_AT and then a QName 'for'
	// rather than TOK_FOR.
	this.recognizeQName = true;
	break;

      case '(': // '(' or '(:'
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == ':') {
	  // skip comments
	  exprIndex++;
	  // Nested comments are handled by scanComment; the token start then moves past the comment
	  // and scanning resumes as for whitespace.
	  scanComment();
	  currentTokenStartIndex = exprIndex;
	  continue; // skip white-spaces
	} else {
	  currentToken = TOK_LPAR;
	  this.recognizeOperator = false;
	}
	break;

      case ')':
	currentToken = TOK_RPAR;
	break;

	/* variable reference */
      case '$':
	scanName();
	// scanName moves only over a valid name; if the index is still just after '$', no name
	// followed and the error points at the '$'.
	if (exprIndex == currentTokenStartIndex + 1) {
	  throw new XPathParseException
	    (1,
	     new String[] {expr.substring(exprIndex - 1, exprIndex)},
	     exprIndex - 1);
	}
	// An optional ':' plus local name forms a prefixed variable; if the character before the index
	// is still ':', the local part was empty, as in '$p:'.
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == ':') {
	  exprIndex++;
	  scanName();
	  if (expr.charAt(exprIndex - 1) == ':') {
	    throw new XPathParseException
	      (1,
	       new String[] {expr.substring(exprIndex - 1, exprIndex)},
	       exprIndex - 1);
	  }
	}
	// The value excludes the '$', e.g. '$p:x' gives 'p:x'.
	currentTokenValue =
	  expr.substring(currentTokenStartIndex + 1, exprIndex);
	currentToken = TOK_VARIABLE_REF;
	break;

	/* star or multiply */
      case '*':
	// After an operand '*' is multiplication; otherwise it is a wildcard, and '*:item' gives
	// TOK_STAR_COLON_NAME with value 'item'.
	if (recognizeOperator) {
	  this.recognizeOperator = false;
	  currentToken = TOK_MULTIPLY;
	} else {
	  if (exprIndex < exprLength
	    && expr.charAt(exprIndex) == ':') {
	    int startIndex = ++exprIndex;
	    scanName();
	    if (exprIndex == currentTokenStartIndex) {
	      throw new XPathParseException
		(1,
		 new String[] {expr.substring(exprIndex, exprIndex + 1)},
		 exprIndex);
	    }
	    currentTokenValue = expr.substring(startIndex, exprIndex);
	    currentToken = TOK_STAR_COLON_NAME;
	  } else {
	    currentToken = TOK_STAR;
	  }
	}
	break;

	/* literal */
      case '"':
      case '\'':
	{
	  // A doubled quote character inside the literal stands for one quote, e.g. 'it''s' yields
	  // it's.
	  StringBuffer valueB = new StringBuffer();
	  int startIndex;
	  while (true) {
	    startIndex = exprIndex;
	    exprIndex = expr.indexOf(ch, exprIndex);
	    // Unterminated literal: the index is put back just after the opening quote and that offset
	    // is reported.
	    if (exprIndex < 0) {
	      exprIndex = currentTokenStartIndex + 1;
	      throw new XPathParseException
		(2,
		 new String[] {ch == '"' ? "'\"'" : "\"'\""},
		 currentTokenStartIndex + 1);
	    }
	    valueB.append(expr.substring(startIndex, exprIndex));
	    // A quote counts as doubled only when at least two characters follow it; otherwise it
	    // closes the literal.
	    if ((exprIndex < exprLength - 2)
	      && expr.charAt(exprIndex + 1) == ch) {
	      valueB.append(ch);
	      exprIndex += 2;
	    } else {
	      break;
	    }
	  }
	  exprIndex++;
	  currentTokenValue = valueB.toString();
	  currentToken = TOK_LITERAL;
	  break;
	}

	/* numeric */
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
	// The character after the integer part decides the kind: '12' is TOK_INTEGER, '1.5' and '1.'
	// TOK_DECIMAL, '1.5e3' and '1e3' TOK_DOUBLE.
	scanDigits();
	if (exprIndex < exprLength) {
	  switch (expr.charAt(exprIndex)) {
	  case '.':
	    exprIndex++;
	    if (exprIndex < exprLength
	      && isDigit(expr.charAt(exprIndex))) {
	      exprIndex++;
	      scanDigits();
	    }
	    if (exprIndex < exprLength
	      && (expr.charAt(exprIndex) == 'e'
		  || expr.charAt(exprIndex) == 'E')) {
	      exprIndex++;
	      if (exprIndex < exprLength) {
		ch = expr.charAt(exprIndex);
		if (ch == '+' || ch == '-') {
		  exprIndex++;
		}
		scanDigits();
	      }
	      currentToken = TOK_DOUBLE;
	    } else {
	      currentToken = TOK_DECIMAL;
	    }
	    break;

	  case 'e':
	  case 'E':
	    exprIndex++;
	    // The sign is optional and scanDigits accepts zero digits, so '1e' still becomes
	    // TOK_DOUBLE.
	    if (exprIndex < exprLength) {
	      ch = expr.charAt(exprIndex);
	      if (ch == '+' || ch == '-') {
		exprIndex++;
	      }
	      scanDigits();
	    }
	    currentToken = TOK_DOUBLE;
	    break;

	  default:
	    currentToken = TOK_INTEGER;
	    break;
	  }
	} else {
	  currentToken = TOK_INTEGER;
	}
	// The value is the exact source text of the number, left for the caller to convert.
	currentTokenValue =
	  expr.substring(currentTokenStartIndex, exprIndex);
	break;

      case '.':
	// '.' plus a digit starts '.5' (TOK_DECIMAL) or '.5e2' (TOK_DOUBLE); otherwise it is '.' or
	// '..', both leaving operator mode on, so in '. div 2' div is an operator.
	if (exprIndex < exprLength
	  && isDigit(expr.charAt(exprIndex))) {
	  exprIndex++;
	  scanDigits();
	  if (exprIndex < exprLength) {
	    switch (expr.charAt(exprIndex)) {
	    case 'e':
	    case 'E':
	      exprIndex++;
	      if (exprIndex < exprLength) {
		ch = expr.charAt(exprIndex);
		if (ch == '+' || ch == '-') {
		  exprIndex++;
		}
		scanDigits();
	      }
	      currentToken = TOK_DOUBLE;
	      break;

	    default:
	      currentToken = TOK_DECIMAL;
	      break;
	    }
	  } else {
	    currentToken = TOK_DECIMAL;
	  }
	  currentTokenValue =
	    expr.substring(currentTokenStartIndex, exprIndex);
	} else {
	  if (exprIndex < exprLength
	    && expr.charAt(exprIndex) == '.') {
	    exprIndex++;
	    currentToken = TOK_DOT_DOT;
	  } else {
	    currentToken = TOK_DOT;
	  }
	}
	break;

      default:
	// QName, axis or keywords
	exprIndex--;
	scanName();
	if (exprIndex == currentTokenStartIndex) {
	  // not a name
	  throw new XPathParseException
	    (1,
	     new String[] {expr.substring(exprIndex, exprIndex + 1)},
	     exprIndex);
	}
	// isAxis looks past whitespace for '::', e.g. 'child :: x' gives TOK_AXIS 'child', and the
	// name after it is never a keyword.
	if (isAxis()) {
	  this.recognizeOperator = false;
	  this.recognizeQName = true;
	  currentToken = TOK_AXIS;
	} else if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == ':') {
	  exprIndex++;
	  if (exprIndex < exprLength
	    && expr.charAt(exprIndex) == '*') {
	    currentTokenValue =
	      expr.substring(currentTokenStartIndex, exprIndex++ - 1);
	    currentToken = TOK_NAME_COLON_STAR;
	  } else {
	    scanName();
	    if (expr.charAt(exprIndex - 1) == ':') {
	      throw new XPathParseException
		(1,
		 new String[] {expr.substring(exprIndex - 1, exprIndex)},
		 exprIndex - 1);
	    }
	    currentTokenValue =
	      expr.substring(currentTokenStartIndex, exprIndex);
	    // followingParen consumes the '(', even after whitespace, so 'fn:count (' becomes one
	    // TOK_CNAME_LPAR with value 'fn:count'.
	    if (followingParen()) {
	      this.recognizeOperator = false;
	      currentToken = TOK_CNAME_LPAR;
	    } else {
	      currentToken = TOK_QNAME;
	    }
	  }
	} else {
	  // QName or keyword
	  currentTokenValue = expr.substring(currentTokenStartIndex, exprIndex);
	  // Keywords are matched in either operator mode and each expects an operand next.
	  if (! recognizeQName) {
	    if (currentTokenValue.equals("for")) {
	      currentToken = TOK_FOR;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("return")) {
	      currentToken = TOK_RET;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("in")) {
	      currentToken = TOK_IN;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("some")) {
	      currentToken = TOK_SOME;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("every")) {
	      currentToken = TOK_EVERY;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("satisfies")) {
	      currentToken = TOK_SATISFIES;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("if")) {
	      currentToken = TOK_IF;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("then")) {
	      currentToken = TOK_THEN;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("else")) {
	      currentToken = TOK_ELSE;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("to")) {
	      currentToken = TOK_TO;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("intersect")) {
	      currentToken = TOK_INTERSECT;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("except")) {
	      currentToken = TOK_EXCEPT;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("cast")) {
	      currentToken = TOK_CAST;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("castable")) {
	      currentToken = TOK_CASTABLE;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("as")) {
	      currentToken = TOK_AS;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("instance")) {
	      currentToken = TOK_INSTANCE;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("of")) {
	      currentToken = TOK_OF;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("treat")) {
	      currentToken = TOK_TREAT;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("and")) {
	      currentToken = TOK_AND;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("or")) {
	      currentToken = TOK_OR;
	      this.recognizeOperator = false;
	      break;
	    } else if (currentTokenValue.equals("union")) {
	      currentToken = TOK_UNION;
	      this.recognizeOperator = false;
	      break;
	    }
	  }

	  // After an operand any other bare name must be an operator word; anything unlisted raises an
	  // error, e.g. 'a b' fails on 'b'.
	  if (recognizeOperator) {
	    if (currentTokenValue.equals("mod")) {
	      currentToken = TOK_MOD;
	    } else if (currentTokenValue.equals("div")) {
	      currentToken = TOK_DIV;
	    } else if (currentTokenValue.equals("idiv")) {
	      currentToken = TOK_IDIV;
	    } else if (currentTokenValue.equals("eq")) {
	      currentToken = TOK_VAL_EQ;
	    } else if (currentTokenValue.equals("ne")) {
	      currentToken = TOK_VAL_NE;
	    } else if (currentTokenValue.equals("lt")) {
	      currentToken = TOK_VAL_LT;
	    } else if (currentTokenValue.equals("le")) {
	      currentToken = TOK_VAL_LE;
	    } else if (currentTokenValue.equals("gt")) {
	      currentToken = TOK_VAL_GT;
	    } else if (currentTokenValue.equals("ge")) {
	      currentToken = TOK_VAL_GE;
	    } else if (currentTokenValue.equals("is")) {
	      currentToken = TOK_NODE_IS;
	    } else {
	      throw new XPathParseException
		(3,
		 new String[] {currentTokenValue},
		 currentTokenStartIndex);
	    }
	    this.recognizeOperator = false;
	    break;
	  } else {
	    // Operand position: a name followed by '(', which is consumed, is a node kind test when it
	    // matches one of these words and a function call otherwise; a plain QName keeps operator
	    // mode on.
	    if (followingParen()) {
	      // node kind test, function call
	      if (currentTokenValue.equals("processing-instruction")) {
		currentToken = TOK_PROCESSING_INSTRUCTION_LPAR;
	      } else if (currentTokenValue.equals("comment")) {
		currentToken = TOK_COMMENT_LPAR;
	      } else if (currentTokenValue.equals("node")) {
		currentToken = TOK_NODE_LPAR;
	      } else if (currentTokenValue.equals("item")) {
		currentToken = TOK_ITEM_LPAR;
	      } else if (currentTokenValue.equals("text")) {
		currentToken = TOK_TEXT_LPAR;
	      } else if (currentTokenValue.equals("empty-sequence")) {
		currentToken = TOK_VOID_LPAR;
	      } else if (currentTokenValue.equals("element")) {
		currentToken = TOK_ELEMENT_LPAR;
	      } else if (currentTokenValue.equals("attribute")) {
		currentToken = TOK_ATTRIBUTE_LPAR;
	      } else if (currentTokenValue.equals("document-node")) {
		currentToken = TOK_DOCUMENT_NODE_LPAR;
	      } else if (currentTokenValue.equals("schema-element")) {
		currentToken = TOK_SCHEMA_ELEMENT_LPAR;
	      } else if (currentTokenValue.equals("schema-attribute")) {
		currentToken = TOK_SCHEMA_ATTRIBUTE_LPAR;
	      } else {
		currentToken = TOK_FUNCTION_LPAR;
	      }
	      this.recognizeOperator = false;
	      break;
	    } else {
	      currentToken = TOK_QNAME;
	      break;
	    }
	  }
	}
	break;

      }
      // Reached by every case except whitespace and comments, ending the loop with one token set.
      break;
    }
  }

  /**
   * Moves over one unprefixed name; leaves the index unchanged when the first character cannot
   * start a name, which callers detect by comparing positions.
   */
  private void scanName() {
    if (exprIndex < exprLength
	&& isNameStartChar(expr.charAt(exprIndex))) {
	for (exprIndex++;
	     exprIndex < exprLength;
	     exprIndex++) {
	    if (!isNameChar(expr.charAt(exprIndex))) {
		break;
	    }
	}
    }
  }

  private void scanDigits() {
    while (exprIndex < exprLength
      && isDigit(expr.charAt(exprIndex))) {
      exprIndex++;
    }
  }

  /**
   * Called just after '(:'; consumes through the matching ':)', recursing on nested '(:' so '(: a
   * (: b :) c :)' ends after the outer ':)'; without a closing ':)' it stops at end of input and
   * next() returns TOK_EOF.
   */
  private void scanComment() {
    while (exprIndex < exprLength) {
      final char ch = expr.charAt(exprIndex++);
      switch (ch) {
      case '(':
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == ':') {
	  exprIndex++;
	  scanComment();
	}
	break;

      case ':':
	if (exprIndex < exprLength
	  && expr.charAt(exprIndex) == ')') {
	  exprIndex++;
	  return;
	}
	break;

      default:
	break;
      }
    }
  }

  /**
   * Looks past whitespace without moving exprIndex; only when the next other character is '(' does
   * it move exprIndex past it.
   */
  private boolean followingParen() {
    int startIndex = exprIndex;
    while (startIndex < exprLength) {
      final char ch = expr.charAt(startIndex);
      switch (ch) {
      case ' ':
      case '\t':
      case '\n':
      case '\r':
	startIndex++;
	break;

      case '(':
	exprIndex = startIndex + 1;
	return true;

      default:
	return false;
      }
    }
    return false;
  }

  /**
   * Same look-ahead for '::'; a single ':' is passed over, so 'p:x' returns false at 'x'. On
   * success it stores the scanned name and moves past '::'.
   */
  private boolean isAxis() {
    int startIndex = exprIndex;
    while (startIndex < exprLength) {
      final char ch = expr.charAt(startIndex);
      switch (ch) {
      case ' ':
      case '\t':
      case '\n':
      case '\r':
	break;

      case ':':
	if (startIndex + 1 < exprLength
	  && expr.charAt(startIndex + 1) == ':') {
	  currentTokenValue = expr.substring(currentTokenStartIndex, exprIndex);
	  exprIndex = startIndex + 2;
	  return true;
	}
	break;

      default:
	return false;
      }

      startIndex++;
    }
    return false;
  }

  private static final boolean isDigit(char c) {
    return digits.indexOf(c) >= 0;
  }

  private static final boolean isNameStartChar(char c) {
    // Any char code 128 or above counts, whatever the character is.
    return nameStartChars.indexOf(c) >= 0 || c >= 128;
  }

  private static final boolean isNameChar(char c) {
    return nameStartChars.indexOf(c) >= 0
      || nameChars.indexOf(c) >= 0
      || c >= 128;
  }

}
