package com.belnonex.xml.xbrl.util.xml;

import com.belnonex.xml.xbrl.util.DateStringConverter;

/**
 * Static utility used for checking a String according to some XML constraint.
 *
 */
public final class XMLStringCheckUtils {
	/**
	 * All callers share this converter; isDate locks on it for each call.
	 */
	private static final DateStringConverter dateConverter = new DateStringConverter();

	/**
	 * Does that String is legal as Name?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isName(String s) {
		if ((s == null) || (s.length() == 0))
			return false;
		if (!XMLCharCheckUtils.isNameStartChar(s.charAt(0)))
			return false;

		final int LEN = s.length();
	    int pos = 1;
		while (pos < LEN) {
			if (!XMLCharCheckUtils.isNameChar(s.charAt(pos)))
				break;
			pos++;
		}

		// The loop stops at the first non-name character, so reaching LEN means every character
		// passed.
		return (pos == LEN);
	}

	/**
	 * Does that String is legal as Names?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isNames(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		final int LEN = s.length();
		int pos = 0;
		while (true) {
			// Each name must begin with a name-start character, and names are separated by one or
			// more spaces. "a  b" passes, " a" fails here, and "a " fails below once only spaces
			// remain.
			if (!XMLCharCheckUtils.isNameStartChar(s.charAt(pos++)))
				return false;
			while (pos != LEN) {
				if (!XMLCharCheckUtils.isNameChar(s.charAt(pos))) {
					if (!XMLCharCheckUtils.isSpace(s.charAt(pos++)))
						return false;
					for (; pos != LEN; ++pos) {
						if (!XMLCharCheckUtils.isSpace(s.charAt(pos)))
							break;
					}
					// Trailing spaces after the last name are rejected.
					if (pos == LEN)
						return false;
					break;
				}
				++pos;
			}
			if (pos >= LEN)
				break;
		}

		return (pos == LEN);
	}

	/**
	 * Does that String is legal as NCName?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isNCName(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		char c = s.charAt(0);
		// Same rules as isName, except that ':' is not allowed anywhere.
		if (!XMLCharCheckUtils.isNameStartChar(c) || c == ':')
			return false;

		final int LEN = s.length();
		int pos = 1;
		while (pos < LEN) {
			c = s.charAt(pos);
			if (!XMLCharCheckUtils.isNameChar(s.charAt(pos)) || c == ':')
				break;
			pos++;
		}

		return (pos == LEN);
	}

	/**
	 * Does that String is legal as ID?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isId(String s) {
		return isNCName(s);
	}

	/**
	 * Does that String is legal as QName?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isQName(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		char c = s.charAt(0);
		if (!XMLCharCheckUtils.isNameStartChar(c) || c == ':')
			return false;

		final int LEN = s.length();
		int pos = 1;
		while (pos < LEN) {
			c = s.charAt(pos);
			if (!XMLCharCheckUtils.isNameChar(s.charAt(pos)) || c == ':')
				break;
			pos++;
		}
		// No colon was seen, so a plain NCName counts as a QName.
		if (pos == LEN)
			return true;

		// Otherwise there must be exactly one ':' with a non-empty NCName on each side: "a:b"
		// passes, while "a:" and "a:b:c" fail.
		if (c != ':')
			return false;

		if (++pos == LEN)
			return false;

		c = s.charAt(pos);
		if (!XMLCharCheckUtils.isNameStartChar(c) || c == ':')
			return false;

		pos++;
		while (pos < LEN) {
			c = s.charAt(pos);
			if (!XMLCharCheckUtils.isNameChar(s.charAt(pos)) || c == ':')
				break;
			pos++;
		}

		return (pos == LEN);
	}

	/**
	 * Does that String is legal as Nmtoken?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isNmtoken(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		final int LEN = s.length();
		int pos = 0;
		while (pos < LEN) {
			if (!XMLCharCheckUtils.isNameChar(s.charAt(pos)))
				break;
			pos++;
		}

		return (pos == LEN);
	}

	/**
	 * Does that String is legal as Nmtokens?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isNmtokens(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		final int LEN = s.length();
		int pos = 0;
		while (true) {
			// Works like isNames, but a token may start with any name character, so "1a 2b"
			// passes.
			if (!XMLCharCheckUtils.isNameChar(s.charAt(pos++)))
				return false;
			while (pos != LEN) {
				if (!XMLCharCheckUtils.isNameChar(s.charAt(pos))) {
					if (!XMLCharCheckUtils.isSpace(s.charAt(pos++)))
						return false;
					for (; pos != LEN; ++pos) {
						if (!XMLCharCheckUtils.isSpace(s.charAt(pos)))
							break;
					}
					if (pos == LEN)
						return false;
					break;
				}
				++pos;
			}
			if (pos >= LEN)
				break;
		}

		return (pos == LEN);
	}

	/**
	 * Does that String is legal as EntityValue?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isEntityValue(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		final int LEN = s.length();

		// The first character is the quote. The loop breaks on the same quote and the result needs
		// pos == LEN - 1, so that quote must also be the last character.
		char quote = s.charAt(0);
		if (quote != '\"' && quote != '\'')
			return false;

		int pos = 1;
		char value = 0;
		while (pos < LEN) {
			if ((value = s.charAt(pos)) == quote)
				break;

			switch (value) {
			// A parameter-entity reference has the form '%' Name ';'.
			case '%':
				if (++pos == LEN || !XMLCharCheckUtils.isNameStartChar(s
						.charAt(pos)))
					return false;
				while (++pos < LEN && XMLCharCheckUtils.isNameChar(s.charAt(pos)))
					;
				if (pos == LEN || s.charAt(pos) != ';')
					return false;
				break;

			case '&':
				// At least two characters must follow '&', such as a name character and ';'.
				if (++pos + 1 >= LEN)
					return false;
				value = s.charAt(pos);
				if (value == '#') {
					if (++pos == LEN)
						return false;

					int numStartPos = pos;
					int num = 0;
					if (s.charAt(pos) == 'x') {
						if (++pos >= LEN || (!XMLCharCheckUtils.isAsciiXDigit(s
								.charAt(pos))))
							return false;

						++numStartPos;
						++pos;
						while (pos < LEN
								&& XMLCharCheckUtils.isAsciiXDigit(s.charAt(pos)))
							++pos;
						// Leading zeros are skipped before the length check so padded references
						// still pass. If every digit is zero, one is kept so the parsed text is
						// not empty. For example, "&#x00041;" parses "41" as 65.
						while (s.charAt(numStartPos) == '0') {
							++numStartPos;
						}
						if (numStartPos == pos) {
							--numStartPos;
						}
						// At most 8 hex digits are allowed after the zeros. Values above 7FFFFFFF
						// make parseInt throw, which yields false.
						if (pos == LEN || s.charAt(pos) != ';' || pos
								- numStartPos > 8)
							return false;
						try {
							num = Integer.parseInt(s.substring(numStartPos,
									pos), 16);
						} catch (NumberFormatException e) {
							return false;
						}
					} else {
						if (++pos >= LEN || (!XMLCharCheckUtils.isAsciiDigit(s
								.charAt(pos))))
							return false;

						++pos;
						while (pos < LEN
								&& XMLCharCheckUtils.isAsciiDigit(s.charAt(pos)))
							++pos;
						while (s.charAt(numStartPos) == '0') {
							++numStartPos;
						}
						if (numStartPos == pos) {
							--numStartPos;
						}
						// At most 10 decimal digits are allowed. Values above 2147483647 make
						// parseInt throw, which yields false.
						if (pos == LEN || s.charAt(pos) != ';' || pos
								- numStartPos > 10)
							return false;
						try {
							num = Integer.parseInt(s.substring(numStartPos,
									pos), 10);
						} catch (NumberFormatException e) {
							return false;
						}
					}
					if (num == '&') {
						if (++pos + 1 >= LEN)
							break;
						value = s.charAt(pos);
						if (value == '#') {
							if (++pos == LEN)
								return false;

							int nestedNumStartPos = pos;
							int nestedNum = 0;
							if (s.charAt(pos) == 'x') {
								if (++pos >= LEN
										|| (!XMLCharCheckUtils.isAsciiXDigit(s
												.charAt(pos))))
									return false;

								++nestedNumStartPos;
								++pos;
								while (pos < LEN
										&& XMLCharCheckUtils.isAsciiXDigit(s
												.charAt(pos)))
									++pos;
								while (s.charAt(nestedNumStartPos) == '0') {
									++nestedNumStartPos;
								}
								if (nestedNumStartPos == pos) {
									--nestedNumStartPos;
								}
								if (pos == LEN || s.charAt(pos) != ';' || pos
										- nestedNumStartPos > 8)
									return false;
								try {
									nestedNum = Integer.parseInt(s.substring(
											nestedNumStartPos, pos), 16);
								} catch (NumberFormatException e) {
									return false;
								}
							} else {
								if (++pos >= LEN || (!XMLCharCheckUtils
										.isAsciiDigit(s.charAt(pos))))
									return false;

								++pos;
								while (pos < LEN
										&& XMLCharCheckUtils.isAsciiDigit(s
												.charAt(pos)))
									++pos;
								while (s.charAt(nestedNumStartPos) == '0') {
									++nestedNumStartPos;
								}
								if (nestedNumStartPos == pos) {
									--nestedNumStartPos;
								}
								if (pos == LEN || s.charAt(pos) != ';' || pos
										- nestedNumStartPos > 10)
									return false;
								try {
									nestedNum = Integer.parseInt(s.substring(
											nestedNumStartPos, pos), 10);
								} catch (NumberFormatException e) {
									return false;
								}
							}

							if (!XMLCharCheckUtils.isUcs4Char(nestedNum))
								return false;

							++pos;
							break;
						} else if (!XMLCharCheckUtils.isNameStartChar(value))
							break;
						while (++pos < LEN && XMLCharCheckUtils.isNameChar(s.charAt(pos)))
							;
						// steps over the ';' when one ends the name
						if (pos < LEN && s.charAt(pos) == ';')
							++pos;
						break;
					} else {
						// The referenced code point must pass isUcs4Char.
						if (!XMLCharCheckUtils.isUcs4Char(num))
							return false;

						++pos;
						break;
					}
				} else if (XMLCharCheckUtils.isNameStartChar(value))
					; // name matching will be checked later
				else
					return false;
				while (++pos < LEN && XMLCharCheckUtils.isNameChar(s.charAt(pos)))
					;
				if (pos == LEN || s.charAt(pos) != ';')
					return false;
				break;

			default: // literal
				if (!XMLCharCheckUtils.isChar(value))
					return false;

				++pos;
				// BMP contains U+D800 to U+DFFF as surrogates
				if (value < '\uD800' || value > '\uDBFF')
					break;

				// A high surrogate at the end, or one followed by anything but a low surrogate, is
				// rejected; a valid pair is consumed together.
				if (pos == LEN)
					return false;
				char lowerValue = s.charAt(pos);
				if (lowerValue < '\uDC00' || lowerValue > '\uDFFF')
					return false;

				++pos;
				break;
			}
		}

		// pos rests on LEN - 1 only when the loop broke on the matching closing quote there.
		return (pos == LEN - 1);
	}

	/**
	 * Does that String is legal as AttValue?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isAttValue(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		final int LEN = s.length();

		char quote = s.charAt(0);
		if (quote != '\"' && quote != '\'')
			return false;

		int pos = 1;
		char value = 0;
		while (pos < LEN) {
			if ((value = s.charAt(pos)) == quote)
				break;
			else if (XMLCharCheckUtils.isContentChar(value) || value == ']') {
				// 範囲と一文字＋']'を許す。
				++pos;
				// a high surrogate must be followed by a low surrogate
				if (value < '\uD800' || value > '\uDBFF')
					continue;

				if (pos == LEN)
					return false;
				char lowerValue = s.charAt(pos);
				if (lowerValue < '\uDC00' || lowerValue > '\uDFFF')
					return false;

				++pos;
				continue;
			}
			else if (value == '&') {
				if (++pos + 1 >= LEN)
					return false;
				value = s.charAt(pos);
				if (value == '#') {
					if (++pos == LEN)
						return false;

					int numStartPos = pos;
					int num = 0;
					if (s.charAt(pos) == 'x') {
						if (++pos == LEN
								|| (!XMLCharCheckUtils.isAsciiXDigit(s.charAt(pos))))
							return false;

						++numStartPos;
						++pos;
						while (pos < LEN
								&& XMLCharCheckUtils.isAsciiXDigit(s.charAt(pos)))
							++pos;
						while (s.charAt(numStartPos) == '0') {
							++numStartPos;
						}
						if (numStartPos == pos) {
							--numStartPos;
						}
						if (pos == LEN || s.charAt(pos) != ';' || pos
								- numStartPos > 8)
							return false;
						try {
							num = Integer.parseInt(s.substring(numStartPos,
									pos), 16);
						} catch (NumberFormatException e) {
							return false;
						}
					} else {
						if (++pos >= LEN || (!XMLCharCheckUtils.isAsciiDigit(s
								.charAt(pos))))
							return false;

						++pos;
						while (pos < LEN
								&& XMLCharCheckUtils.isAsciiDigit(s.charAt(pos)))
							++pos;
						while (s.charAt(numStartPos) == '0') {
							++numStartPos;
						}
						if (numStartPos == pos) {
							--numStartPos;
						}
						if (pos == LEN || s.charAt(pos) != ';' || pos
								- numStartPos > 10)
							return false;
						try {
							num = Integer.parseInt(s.substring(numStartPos,
									pos), 10);
						} catch (NumberFormatException e) {
							return false;
						}
					}
					// '<' is rejected even when it is written as a character reference.
					if (num != '<' && XMLCharCheckUtils.isUcs4Char(num))
						; // OK
					else
						return false;
					++pos;
					continue;
				} else if (XMLCharCheckUtils.isNameStartChar(value))
					; // name matching will be checked later
				else
					return false;
				while (++pos < LEN && XMLCharCheckUtils.isNameChar(s.charAt(pos)))
					;
				if (pos == LEN || s.charAt(pos) != ';')
					return false;
			} else
				return false;
			// Steps over the ';' that ends an entity reference.
			++pos;
		}

		return (pos == LEN - 1);
	}

	/**
	 * Does that String is legal as SystemLiteral?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isSystemLiteral(String s) {
		// We assume the correct utf-16
		if ((s == null) || (s.length() == 0))
			return false;

		char quote = s.charAt(0);
		if (quote != '\"' && quote != '\'')
			return false;

		final int LEN = s.length();
		int pos = 1;
		char value = 0;
		boolean halfSurrogate = false;
		while (pos < LEN) {
			value = s.charAt(pos);
			if (value == quote || !XMLCharCheckUtils.isChar(value))
				break;
			if (halfSurrogate) {
				// Masking with 0xFC00 keeps the top six bits: 0xD800..0xDBFF give 0xD800 (high)
				// and 0xDC00..0xDFFF give 0xDC00 (low). For example, 0xD83D & 0xFC00 = 0xD800.
				if ((value & 0xFC00) != 0xDC00) // IS_LOW_SURROGATE(value)
					return false;
				halfSurrogate = false;
			} else {
				if ((value & 0xFC00) == 0xD800) // IS_HIGH_SURROGATE(value)
					halfSurrogate = true;
			}
			++pos;
		}

		// Valid only if the loop stopped on the matching quote as the last character and no high
		// surrogate is left unpaired.
		return (pos == LEN - 1 && value == quote && !halfSurrogate);
	}

	/**
	 * Does that String is legal as PubidLiteral?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isPubidLiteral(String s) {
		if ((s == null) || (s.length() == 0))
			return false;

		char quote = s.charAt(0);
		if (quote != '\"' && quote != '\'')
			return false;

		final int LEN = s.length();
		int pos = 1;
		char value = 0;
		while (pos < LEN) {
			value = s.charAt(pos);
			if (value == quote || !XMLCharCheckUtils.isPubidChar(value))
				break;
			++pos;
		}

		return (pos == LEN - 1 && value == quote);
	}

	/**
	 * Does that String is legal as Comment?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isComment(String s) {
		// 7 is the length of the shortest comment, "<!---->".
		if ((s == null) || (s.length() < 7))
			return false;
		final int LEN = s.length();
		if ((s.charAt(0) != '<') || (s.charAt(1) != '!') || (s.charAt(2) != '-') || (s.charAt(3) != '-'))
			return false;

		char value = 0;
		int pos = 4;
		while (pos < LEN) {
			if ((value = s.charAt(pos)) == '-') {
				if (++pos == LEN)
					return false;
				if ((value = s.charAt(pos)) == '-') {
					// The first "--" in the body must be the closing "-->", so "--" cannot appear
					// inside and a comment ending in "--->" fails.
					if (++pos != LEN - 1)
						return false;
					return (s.charAt(pos) == '>');
				}
			}
			if (XMLCharCheckUtils.isChar(value))
				++pos;
			else
				return false;
		}

		return false;
	}

	/**
	 * Does that String is legal as EncName?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isEncName(String s) {
		// EncNameが空文字列のときには無理と予防的に思っている。
		if ((s == null) || (s.length() == 0))
			return false;
		final int LEN = s.length();
		char c = s.charAt(0);
		if (!XMLCharCheckUtils.isAsciiAlpha(c))
			return false;
		int pos = 1;
		while (pos < LEN) {
			if (!XMLCharCheckUtils.isEncNameChar(s.charAt(pos)))
				break;
			pos++;
		}
		return (pos == LEN);
	}

	/**
	 * Does that String is legal as VersionNum?
	 *
	 * @param s String to check
	 * @return result of checking
	 */
	public static final boolean isVersionNum(String s) {
		if ((s == null) || (s.length() == 0))
			return false;
		final int LEN = s.length();
		int pos = 0;
		while (pos < LEN) {
			if (!XMLCharCheckUtils.isVersionNumChar(s.charAt(pos)))
				break;
			pos++;
		}
		return (pos == LEN);
	}

	/**
	 * Returns next position where the first non-space appears in a String.
	 *
	 * @param s Target String
	 * @param pos Index of a String where the search would be begin
	 * @return Index where the first non-space appears or -1
	 *  when a non-space doesn't exist from pos to the end of s
	 */
	public static final int getNextNots(String s, int pos) {
		// A null string or a start outside 0..length-1 gives -1, the same as a string holding only
		// spaces.
		if ((s == null) || (pos < 0) || (pos >= s.length()))
			return -1;
		final int LEN = s.length();
		while (pos < LEN) {
			if (!XMLCharCheckUtils.isSpace(s.charAt(pos)))
				return pos;
			pos++;
		}
		return -1;
	}

	/**
	 * Returns if the date expression is acceptable or not.
	 */
	public static final boolean isDate(String dateStr) {
		// Calls are serialized on the shared converter.
		synchronized(dateConverter) {
			return dateConverter.isAcceptableDateString(dateStr);
		}
	}
	
	/**
	 * Returns if the prefix String is acceptable or not.
	 */
	public static final boolean isPrefix(String prefixStr) {
		if (!isNCName(prefixStr)) {
			return false;
		} else if (prefixStr.length() >= 3 && prefixStr.substring(0,3).equalsIgnoreCase("xml")) {
			return false;
		}
		return true;
	}
}
