/*
 * Turns an XPath expression string into tokens one at a time; the parser calls nextToken or
 * scanToken and then reads tokenType, tokenValue and tokenStart. Each scan skips whitespace and
 * nested (: :) comments and advances pos past the token, leaving tokenType 0 at end of input. The
 * operatorExpected flag, left by the previous token or forced by nextToken, decides whether "+",
 * "*" and words like div or eq read as operators. The stepStart flag, set after "@" or an axis
 * name, stops the next word from being read as a keyword. Malformed input throws
 * XPathParseException with a code and a character offset.
 */
package com.belnonex.xml.xpath2.expr;

/**
 * ExprLexer related class which generates tokens.
 */

class ExprLexer {

	/** The type of the current token (read-only). */
	
	int tokenType = 0;

	/** String value. */
	String tokenValue = null;

	/** Start position of token (read-only). */
	
	protected int tokenStart = 0;

	private final String source;
	/**
	 * Index of the next unread character; it only moves forward.
	 */
	private int pos = 0;
	private int limit;
	/**
	 * Set to true at the start of every scan and cleared by tokens after which an operand must
	 * follow.
	 */
	private boolean operatorExpected = false;
	private boolean stepStart = false;

	ExprLexer(String source) {
		this.source = source;
		this.limit = source.length();
	}

	/**
	 * Lets the parser override the lexer's own guess about whether an operator may come next.
	 */
	void nextToken(boolean operator) throws XPathParseException {
		operatorExpected = operator;
		scanToken();
	}

	void scanToken() throws XPathParseException {
		tokenValue = null;
		tokenStart = pos;
		// The previous token's flags are copied before being reset, because the checks below need
		// the old values.
		boolean allowOperator = operatorExpected;
		boolean allowStepStart = stepStart;
		operatorExpected = true;
		stepStart = false;
		while (pos < limit) {
			char ch = source.charAt(pos++);
			switch (ch) {
			case ' ':
			case '\t':
			case '\r':
			case '\n':
				// skip whitespace
				tokenStart = pos;
				break;
			case '(':
				// "(:" starts a comment, which is skipped before scanning continues. A "(" not
				// followed by ":" is a parenthesis after which an operand is expected.
				if (pos < limit && source.charAt(pos) == ':') {
					pos++;
					skipComment();
					tokenStart = pos;
					break;
				}
				tokenType = 21;
				operatorExpected = false;
				return;
			case ')':
				tokenType = 22;
				return;
			case '[':
				tokenType = 23;
				operatorExpected = false;
				return;
			case ']':
				tokenType = 24;
				return;
			case '$':
				// If no name follows "$" (pos is still tokenStart + 1), the error points at the
				// "$" itself.
				scanNCName();
				if (pos == tokenStart + 1) {
					throw new XPathParseException(
							1,
							new String[] { this.source
									.substring(pos - 1, pos) },
							pos - 1);
				}
				if (pos < limit && source.charAt(pos) == ':') {
					pos++;
					scanNCName();
					if (source.charAt(pos - 1) == ':') {
						throw new XPathParseException(
								1,
								new String[] { this.source.substring(pos - 1,
										pos) }, pos - 1);
					}
				}
				// The value leaves out the "$": "$p:x" gives tokenValue "p:x" with type 32.
				tokenValue = source.substring(tokenStart + 1, pos);
				tokenType = 32;
				return;
			case '\'':
			case '"':
				StringBuffer buf = new StringBuffer();
				do {
					int spos = pos;
					pos = source.indexOf(ch, pos);
					// Unterminated literal: the error is reported one character past the opening
					// quote, naming the missing quote.
					if (pos < 0) {
						pos = tokenStart + 1;
						throw new XPathParseException(
								2,
								new String[] { ch == '"' ? "'\"'" : "\"'\"" },
								tokenStart + 1);
					}
					buf.append(source.substring(spos, pos));
					// a doubled quote stands for one quote character
					if (pos < limit - 2 && source.charAt(pos + 1) == ch) {
						buf.append(ch);
						pos += 2;
						continue;
					}
					pos++;
					break;
				} while (true);
				tokenValue = buf.toString();
				tokenType = 25;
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
				// Numeric literal. A plain digit run gives 27, a dot gives 28 and an exponent
				// gives 26: "12" gives 27, "1.5" and "1." give 28, and "1.5e3" or "2E-1" give 26.
				scanDigits();
				if (pos < limit) {
					ch = source.charAt(pos);
					if (ch == '.') {
						pos++;
						if (pos < limit && isDigit(source.charAt(pos))) {
							pos++;
							scanDigits();
						}
						if (pos < limit) {
							ch = source.charAt(pos);
							if (ch == 'e' || ch == 'E') {
								pos++;
								if (pos < limit) {
									ch = source.charAt(pos);
									if (ch == '+' || ch == '-') {
										pos++;
									}
									scanDigits();
								}
								tokenType = 26;
							} else {
								tokenType = 28;
							}
						} else {
							tokenType = 28;
						}
					} else if (ch == 'e' || ch == 'E') {
						pos++;
						if (pos < limit) {
							ch = source.charAt(pos);
							if (ch == '+' || ch == '-') {
								pos++;
							}
							scanDigits();
						}
						tokenType = 26;
					} else {
						tokenType = 27;
					}
				} else {
					tokenType = 27;
				}
				tokenValue = source.substring(tokenStart, pos);
				return;
			case '.':
				// A dot followed by a digit starts a decimal such as ".5". Otherwise ".." gives 9
				// and a single "." gives 8.
				if (pos < limit && isDigit(source.charAt(pos))) {
					pos++;
					scanDigits();
					if (pos < limit) {
						ch = source.charAt(pos);
						if (ch == 'e' || ch == 'E') {
							pos++;
							if (pos < limit) {
								ch = source.charAt(pos);
								if (ch == '+' || ch == '-') {
									pos++;
								}
								scanDigits();
							}
							tokenType = 26;
						} else {
							tokenType = 28;
						}
					} else {
						tokenType = 28;
					}
					tokenValue = source.substring(tokenStart, pos);
					return;
				} else if (pos < limit && source.charAt(pos) == '.') {
					pos++;
					tokenType = 9;
				} else {
					tokenType = 8;
				}
				return;
			case '@':
				tokenType = 7;
				operatorExpected = false;
				// stepStart makes the word after "@" a name even when it spells a keyword, so
				// "@for" names an attribute.
				stepStart = true;
				return;
			case '/':
				operatorExpected = false;
				if (pos < limit && source.charAt(pos) == '/') {
					pos++;
					tokenType = 34;
				} else {
					tokenType = 33;
				}
				return;
			case '|':
				operatorExpected = false;
				tokenType = 35;
				return;
			case '+':
				operatorExpected = false;
				// "+" after an operand gives 37; in operand position it gives 3. "-" always gives
				// 38.
				if (allowOperator) {
					tokenType = 37;
				} else {
					tokenType = 3;
				}
				return;
			case '-':
				operatorExpected = false;
				tokenType = 38;
				return;
			case '*':
				// After an operand "*" gives 20. In operand position, "*:name" gives 6 with only
				// the local name as value, and a bare "*" gives 2. Both of these leave
				// operatorExpected true.
				if (allowOperator) {
					operatorExpected = false;
					tokenType = 20;
				} else if (pos < limit && source.charAt(pos) == ':') {
					pos++;
					int op = pos;
					scanNCName();
					if (pos == tokenStart) {
						throw new XPathParseException(
								1,
								new String[] { this.source.substring(pos,
										pos + 1) }, pos);
					}
					tokenValue = source.substring(op, pos);
					tokenType = 6;
				} else {
					tokenType = 2;
				}
				return;
			case '=':
				operatorExpected = false;
				tokenType = 39;
				return;
			case '!':
				// "!" is accepted only as part of "!="; on its own it is error 1 at that
				// character.
				if (pos < limit && source.charAt(pos) == '=') {
					pos++;
					tokenType = 40;
					operatorExpected = false;
					return;
				}
				throw new XPathParseException(1,
						new String[] { this.source.substring(pos - 1, pos) },
						pos - 1);
			case '<':
				operatorExpected = false;
				// The longer forms are tried first: "<<" gives 52, "<=" gives 44 and "<" gives 42.
				// ">" follows the same pattern.
				if (pos < limit && source.charAt(pos) == '<') {
					pos++;
					tokenType = 52;
				} else if (pos < limit && source.charAt(pos) == '=') {
					pos++;
					tokenType = 44;
				} else {
					tokenType = 42;
				}
				return;
			case '>':
				operatorExpected = false;
				if (pos < limit && source.charAt(pos) == '>') {
					pos++;
					tokenType = 53;
				} else if (pos < limit && source.charAt(pos) == '=') {
					pos++;
					tokenType = 43;
				} else {
					tokenType = 41;
				}
				return;
			case ',':
				operatorExpected = false;
				tokenType = 36;
				return;
			case '?':
				tokenType = 4;
				operatorExpected = false;
				return;
			default:
				// Any other character is reread as the start of a name. If it cannot start a name,
				// error 1 names that character.
				pos--;
				scanNCName();
				if (pos == tokenStart) {
					throw new XPathParseException(
							1,
							new String[] { source.substring(pos, pos + 1) },
							pos);
				}
				// A name followed by "::" (whitespace allowed between them) is an axis name. The
				// following step must be an operand and cannot be a keyword.
				if (isAxisSeparatorAhead()) {
					operatorExpected = false;
					stepStart = true;
					tokenType = 29;
					return;
				}
				
				// "p:*" gives 5 with the prefix "p" as value. "fn:count(" gives 31 with value
				// "fn:count" and consumes the "(". A prefixed name without "(" gives 1.
				if (pos < limit && source.charAt(pos) == ':') {
					pos++;
					if (pos < limit && source.charAt(pos) == '*') {
						tokenValue = source.substring(tokenStart, pos++ - 1);
						tokenType = 5;
						return;
					}
					scanNCName();
					if (source.charAt(pos - 1) == ':') {
						throw new XPathParseException(
								1,
								new String[] { this.source.substring(pos - 1,
										pos) }, pos - 1);
					}
					tokenValue = source.substring(tokenStart, pos);
					if (peekOpenParen()) {
						operatorExpected = false;
						tokenType = 31;
						return;
					}
					tokenType = 1;
					return;
				}
				tokenValue = source.substring(tokenStart, pos);
				// Keywords are recognised in either operator position, but not right after "@" or
				// an axis. Each one expects an operand next.
				if (!allowStepStart) {
					if (tokenValue.equals("for")) {
						tokenType = 61;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("return")) {
						tokenType = 62;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("in")) {
						tokenType = 63;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("some")) {
						tokenType = 64;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("every")) {
						tokenType = 65;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("satisfies")) {
						tokenType = 66;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("if")) {
						tokenType = 67;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("then")) {
						tokenType = 68;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("else")) {
						tokenType = 69;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("to")) {
						tokenType = 59;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("intersect")) {
						tokenType = 70;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("except")) {
						tokenType = 71;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("cast")) {
						tokenType = 72;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("castable")) {
						tokenType = 73;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("as")) {
						tokenType = 74;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("instance")) {
						tokenType = 77;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("of")) {
						tokenType = 78;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("treat")) {
						tokenType = 79;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("and")) {
						tokenType = 54;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("or")) {
						tokenType = 55;
						operatorExpected = false;
						return;
					} else if (tokenValue.equals("union")) {
						tokenType = 60;
						operatorExpected = false;
						return;
					}
				}
				// In operator position, any word that is not one of these operator names is error
				// 3, so two names cannot follow each other.
				if (allowOperator) {
					if (tokenValue.equals("mod")) {
						tokenType = 56;
					} else if (tokenValue.equals("div")) {
						tokenType = 57;
					} else if (tokenValue.equals("idiv")) {
						tokenType = 58;
					} else if (tokenValue.equals("eq")) {
						tokenType = 45;
					} else if (tokenValue.equals("ne")) {
						tokenType = 46;
					} else if (tokenValue.equals("lt")) {
						tokenType = 47;
					} else if (tokenValue.equals("le")) {
						tokenType = 48;
					} else if (tokenValue.equals("gt")) {
						tokenType = 49;
					} else if (tokenValue.equals("ge")) {
						tokenType = 50;
					} else if (tokenValue.equals("is")) {
						tokenType = 51;
					} else {
						throw new XPathParseException(
								3,
								new String[] { tokenValue }, tokenStart);
					}
					operatorExpected = false;
					return;
				}
				// In operand position, a name followed by "(" is either a kind test (types 10 to
				// 18, 75, 76) or a function call (30). The "(" has already been consumed by
				// peekOpenParen.
				if (peekOpenParen()) {
					if (tokenValue.equals("processing-instruction")) {
						tokenType = 11;
					} else if (tokenValue.equals("comment")) {
						tokenType = 10;
					} else if (tokenValue.equals("node")) {
						tokenType = 13;
					} else if (tokenValue.equals("item")) {
						tokenType = 14;
					} else if (tokenValue.equals("text")) {
						tokenType = 12;
					} else if (tokenValue.equals("empty-sequence")) {
						tokenType = 15;
					} else if (tokenValue.equals("element")) {
						tokenType = 16;
					} else if (tokenValue.equals("attribute")) {
						tokenType = 17;
					} else if (tokenValue.equals("document-node")) {
						tokenType = 18;
					} else if (tokenValue.equals("schema-element")) {
						tokenType = 75;
					} else if (tokenValue.equals("schema-attribute")) {
						tokenType = 76;
					} else {
						tokenType = 30;
					}
					operatorExpected = false;
					return;
				}
				// Any other bare name is a name test and leaves operatorExpected true.
				tokenType = 1;
				return;
			}
		}
		// Also reached when only whitespace or comments remained.
		tokenType = 0;
	}

	/**
	 * pos moves only if the first character can start a name, so callers detect a missing name by
	 * comparing pos. The colon is not a name character, so prefixed names are read in two parts.
	 */
	private void scanNCName() {
		if (pos < limit && isNameStartChar(source.charAt(pos))) {
			while (++pos < limit && isNameChar(source.charAt(pos)))
				;
		}
	}

	private void scanDigits() {
		while (pos < limit && isDigit(source.charAt(pos))) {
			pos++;
		}
	}

	/**
	 * Nested "(:" recurses so that each one needs its own ":)". A comment with no end consumes the
	 * rest of the input without raising an error.
	 */
	private void skipComment() {
		while (pos < limit) {
			switch (source.charAt(pos++)) {
			case '(':
				if (pos < limit && source.charAt(pos) == ':') {
					pos++;
					skipComment();
				}
				break;
			case ':':
				if (pos < limit && source.charAt(pos) == ')') {
					pos++;
					return;
				}
				break;
			}
		}
	}
	/**
	 * Looks past whitespace. On finding "(", pos moves just after it; otherwise pos is left
	 * unchanged.
	 */
	private boolean peekOpenParen() {
		int p = pos;
		for (; p < limit; p++) {
			char ch = source.charAt(p);
			switch (ch) {
			case ' ':
			case '\t':
			case '\r':
			case '\n':
				// skip whitespace
				break;
			case '(':
				pos = p + 1;
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	
	/**
	 * Only whitespace may separate the name from "::". tokenValue is taken before pos jumps past
	 * the separator, so it holds just the axis name.
	 */
	private boolean isAxisSeparatorAhead() {
		for (int p = pos; p < limit; p++) {
			switch (source.charAt(p)) {
			case ':':
				if (p + 1 < limit && source.charAt(p + 1) == ':') {
					tokenValue = source.substring(tokenStart, pos);
					pos = p + 2;
					return true;
				}
				break;
			case ' ':
			case '\t':
			case '\n':
			case '\r':
				break;
			default:
				return false;
			}
		}
		return false;
	}

	private static final boolean isDigit(char ch) {
		return ("0123456789").indexOf(ch) >= 0;
	}

	/**
	 * Underscore, ASCII letters and every character at or above 0x80 qualify. Name characters
	 * additionally allow digits, "." and "-".
	 */
	private static final boolean isNameStartChar(char ch) {
		return ("_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
				.indexOf(ch) >= 0
				|| ch >= 0x80;
	}

	private static final boolean isNameChar(char ch) {
		return ("_abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
				.indexOf(ch) >= 0
				|| (".-0123456789").indexOf(ch) >= 0 || ch >= 0x80;
	}
}
