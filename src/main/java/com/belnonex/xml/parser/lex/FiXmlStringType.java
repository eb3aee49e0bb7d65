/*
 * Static checks of whether a whole string matches one XML lexical form: names, name tokens,
 * qualified names, quoted entity, attribute, system and public-id literals, comments, encoding
 * names and version numbers. Each check walks the string left to right with a single index and
 * hands each character to a FiXmlCType predicate. The loop stops at the first character that does
 * not fit, and success means the index reached the expected end. The class keeps no state, and
 * every boolean check returns false for null or empty input. getNextNots is a scanning helper that
 * returns the index of the next non-space character, or -1.
 */
package com.belnonex.xml.parser.lex;

public final class FiXmlStringType {
    public FiXmlStringType() {
    }

    /**
     * True when the first character passes isNameStartChar and every later one passes isNameChar;
     * for example "a1" passes and "1a" fails.
     */
    public static final boolean isName(String s) {
        boolean bflg = true;
        int nbpos;
        if (s != null && s.length() != 0) {
            if (!FiXmlCType.isNameStartChar(s.charAt(0))) {
                return false;
            } else {
                int i = 1;

                // The loop has no body and leaves i at the first failing character, so i equals
                // the length only when the whole string matched.
                for (nbpos = s.length(); i < nbpos && FiXmlCType.isNameChar(s.charAt(i)); ++i) {
                }

                bflg = i == nbpos;
            }
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Accepts one or more names separated by runs of space characters, so "a b" and "a   b" pass.
     * A leading space fails the name-start test, and a trailing space runs off the end at the
     * final return false.
     */
    public static final boolean isNames(String s) {
        int nbpos;
        int naftern;
        if (s != null && s.length() != 0) {
            naftern = s.length();
            nbpos = 0;

            // Each pass of the labelled loop begins with nbpos on the first character of a name;
            // the continue below re-enters here after a separator.
            label86:
            while (true) {
                if (!FiXmlCType.isNameStartChar(s.charAt(nbpos))) {
                    return false;
                }

                for (++nbpos; nbpos != naftern; ++nbpos) {
                    if (!FiXmlCType.isNameChar(s.charAt(nbpos))) {
                        // A character that is neither a name character nor a space rejects the
                        // string.
                        if (!FiXmlCType.isSpace(s.charAt(nbpos))) {
                            return false;
                        }

                        // skip the separating spaces; the next name starts at the first non-space
                        for (++nbpos; nbpos != naftern; ++nbpos) {
                            if (!FiXmlCType.isSpace(s.charAt(nbpos))) {
                                continue label86;
                            }
                        }

                        // The string ended inside a run of spaces, so the separator is not
                        // followed by another name.
                        return false;
                    }
                }

                // The inner loop reached the end of the string while still inside a name.
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Like isName, except that ':' is rejected in every position; "a:b" fails and "a_b" passes.
     */
    public static final boolean isNCName(String s) {
        boolean bflg = true;
        int nbpos;
        int nafterNS;
        char ch;
        if (s != null && s.length() != 0) {
            ch = s.charAt(0);
            if (FiXmlCType.isNameStartChar(ch) && ch != ':') {
                nbpos = 1;

                for (nafterNS = s.length(); nbpos < nafterNS; ++nbpos) {
                    ch = s.charAt(nbpos);
                    // The loop also breaks on a colon, which leaves nbpos short of the length and
                    // makes the result false.
                    if (!FiXmlCType.isNameChar(s.charAt(nbpos)) || ch == ':') {
                        break;
                    }
                }

                bflg = nbpos == nafterNS;
            } else {
                bflg = false;
            }
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Accepts an unprefixed name or prefix ':' local, where each part follows the isNCName rules.
     * For "p:a" the first loop stops on ':' at 1, the local part is scanned from 2, and the result
     * is true. "p:", ":a", "p::a" and "p:a:b" all fail.
     */
    public static final boolean isQName(String s) {
        boolean bflg = true;
        int nbpos;
        int nafterNS;
        char ch;
        if (s != null && s.length() != 0) {
            ch = s.charAt(0);
            if (FiXmlCType.isNameStartChar(ch) && ch != ':') {
                nbpos = 1;

                for (nafterNS = s.length(); nbpos < nafterNS; ++nbpos) {
                    ch = s.charAt(nbpos);
                    if (!FiXmlCType.isNameChar(s.charAt(nbpos)) || ch == ':') {
                        break;
                    }
                }

                // The whole string was scanned without meeting a colon, so it is an unprefixed
                // name.
                if (nbpos == nafterNS) {
                    bflg = true;
                } else {
                    // the prefix must be followed by a single ':' and a local part
                    if (ch != ':') {
                        // The first loop stopped on a character that cannot appear in a name at
                        // all.
                        return false;
                    }

                    ++nbpos;
                    // A colon as the last character leaves an empty local part.
                    if (nbpos == nafterNS) {
                        return false;
                    }

                    ch = s.charAt(nbpos);
                    if (FiXmlCType.isNameStartChar(ch) && ch != ':') {
                        for (++nbpos; nbpos < nafterNS; ++nbpos) {
                            ch = s.charAt(nbpos);
                            if (!FiXmlCType.isNameChar(s.charAt(nbpos)) || ch == ':') {
                                break;
                            }
                        }

                        // A second colon in the local part also stops this loop short of the end,
                        // so "p:a:b" stops at 3 of 5 and fails.
                        bflg = nbpos == nafterNS;
                    } else {
                        bflg = false;
                    }
                }
            } else {
                bflg = false;
            }
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Every character only has to pass isNameChar, with no start-character rule, so "1a" and "-x"
     * can pass where isName would fail.
     */
    public static final boolean isNmtoken(String s) {
        boolean bflg = true;
        int nbpos;
        int nafterNS;
        if (s != null && s.length() != 0) {
            nbpos = 0;

            for (nafterNS = s.length(); nbpos < nafterNS && FiXmlCType.isNameChar(s.charAt(nbpos)); ++nbpos) {
            }

            bflg = nbpos == nafterNS;
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Same walk as isNames, but each token's first character only has to pass isNameChar. Leading
     * and trailing spaces are still rejected.
     */
    public static final boolean isNmtokens(String s) {
        int nbpos;
        int nafterNS;
        if (s != null && s.length() != 0) {
            nafterNS = s.length();
            nbpos = 0;

            label86:
            while (true) {
                if (!FiXmlCType.isNameChar(s.charAt(nbpos))) {
                    return false;
                }

                for (++nbpos; nbpos != nafterNS; ++nbpos) {
                    if (!FiXmlCType.isNameChar(s.charAt(nbpos))) {
                        if (!FiXmlCType.isSpace(s.charAt(nbpos))) {
                            return false;
                        }

                        // skip the separating spaces; the next token starts at the first non-space
                        for (++nbpos; nbpos != nafterNS; ++nbpos) {
                            if (!FiXmlCType.isSpace(s.charAt(nbpos))) {
                                continue label86;
                            }
                        }

                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks a quoted literal. The first character picks the quote, and the first later match of
     * it ends the scan. '%' must start '%Name;' and '&' must start '&Name;' or a decimal or hex
     * character reference whose code passes isUcs4Char. Other characters must pass isChar, and a
     * high surrogate needs a low surrogate right after it. The result is true only when that
     * closing quote is the last character.
     */
    public static final boolean isEntityValue(String s) {
        int naftI;
        int nbpos;
        char ech;
        char ch;
        char ch1;
        int u4pos;
        int code;
        if (s != null && s.length() != 0) {
            naftI = s.length();
            ch = s.charAt(0);
            if (ch != '"' && ch != '\'') {
                return false;
            }

            ech = ch;
            nbpos = 1;

            while (nbpos < naftI) {
                ch = s.charAt(nbpos);
                if (ch == ech) {
                    break;
                }

                if (ch == '%') {
                    // parameter entity reference: '%' Name ';'
                    ++nbpos;
                    // The '%' must be followed by a name start character.
                    if (nbpos == naftI || !FiXmlCType.isNameStartChar(s.charAt(nbpos))) {
                        return false;
                    }

                    for (++nbpos; nbpos < naftI && FiXmlCType.isNameChar(s.charAt(nbpos)); ++nbpos) {
                    }

                    // The parameter entity name must end with ';' before the end of the string.
                    if (nbpos == naftI || s.charAt(nbpos) != ';') {
                        return false;
                    }

                    ++nbpos;
                } else if (ch == '&') {
                    ++nbpos;
                    // At least two characters must remain after the '&', so a bare "&" before the
                    // closing quote fails.
                    if (nbpos + 1 >= naftI) {
                        return false;
                    }

                    ch1 = s.charAt(nbpos);
                    if (ch1 == '#') {
                        ++nbpos;
                        if (nbpos == naftI) {
                            return false;
                        }

                        // u4pos marks where the digits begin; in the hex branch it is moved past
                        // the 'x' below.
                        u4pos = nbpos;
                        if (s.charAt(nbpos) == 'x') {
                            ++nbpos;
                            // A hex reference needs at least one hex digit right after the 'x'.
                            if (nbpos >= naftI || !FiXmlCType.isAsciiXDigit(s.charAt(nbpos))) {
                                return false;
                            }

                            ++u4pos;

                            for (++nbpos; nbpos < naftI && FiXmlCType.isAsciiXDigit(s.charAt(nbpos)); ++nbpos) {
                            }

                            // Leading zeros do not count toward the digit limit. "&#x0000041;"
                            // parses "41", which is 0x41 = 65.
                            while (u4pos < nbpos && s.charAt(u4pos) == '0') {
                                ++u4pos;
                            }

                            if (u4pos == nbpos) {
                                // For an all-zero reference such as "&#x00;", step back one so the
                                // parsed substring is "0" and not empty.
                                --u4pos;
                            }

                            // At most 8 significant hex digits are allowed. "&#x80000000;" passes
                            // this limit but exceeds the int range, so parseInt throws and the
                            // catch returns false.
                            if (nbpos == naftI || s.charAt(nbpos) != ';' || nbpos - u4pos > 8) {
                                return false;
                            }

                            try {
                                code = Integer.parseInt(s.substring(u4pos, nbpos), 16);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        } else {
                            // A decimal reference needs a digit right after '#'; "&#;" fails here.
                            if (!FiXmlCType.isAsciiDigit(s.charAt(nbpos))) {
                                return false;
                            }

                            for (++nbpos; nbpos < naftI && FiXmlCType.isAsciiDigit(s.charAt(nbpos)); ++nbpos) {
                            }

                            // Leading zeros are skipped as in the hex branch, so "&#0065;" parses
                            // "65".
                            while (u4pos < nbpos && s.charAt(u4pos) == '0') {
                                ++u4pos;
                            }

                            if (u4pos == nbpos) {
                                --u4pos;
                            }

                            // At most 10 significant decimal digits are allowed. "&#2147483648;"
                            // has 10, but parseInt throws on it and the result is false.
                            if (nbpos == naftI || s.charAt(nbpos) != ';' || nbpos - u4pos > 10) {
                                return false;
                            }

                            try {
                                code = Integer.parseInt(s.substring(u4pos, nbpos), 10);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }

                        // 38 is the code of '&'. The reference that follows is written without its
                        // own '&', so "&#38;lt;" and "&#38;#60;" pass; other text after it is plain.
                        if (code == 38) {
                            // a reference to '&' may be followed by the rest of another reference
                            ++nbpos;
                            // With fewer than two characters left after the ';', the main loop
                            // resumes at nbpos, where the closing quote is expected.
                            if (nbpos + 1 >= naftI) {
                                continue;
                            }

                            // A second reference without its own '&' is parsed here with the same
                            // digit rules; its code is not checked for 38 again, so only one level
                            // chains.
                            ch1 = s.charAt(nbpos);
                            if (ch1 == '#') {
                                ++nbpos;
                                if (nbpos == naftI) {
                                    return false;
                                }

                                u4pos = nbpos;
                                if (s.charAt(nbpos) == 'x') {
                                    ++nbpos;
                                    if (nbpos >= naftI || !FiXmlCType.isAsciiXDigit(s.charAt(nbpos))) {
                                        return false;
                                    }

                                    ++u4pos;

                                    for (++nbpos; nbpos < naftI && FiXmlCType.isAsciiXDigit(s.charAt(nbpos)); ++nbpos) {
                                    }

                                    while (u4pos < nbpos && s.charAt(u4pos) == '0') {
                                        ++u4pos;
                                    }

                                    if (u4pos == nbpos) {
                                        --u4pos;
                                    }

                                    if (nbpos == naftI || s.charAt(nbpos) != ';' || nbpos - u4pos > 8) {
                                        return false;
                                    }

                                    try {
                                        code = Integer.parseInt(s.substring(u4pos, nbpos), 16);
                                    } catch (NumberFormatException e) {
                                        return false;
                                    }
                                } else {
                                    if (!FiXmlCType.isAsciiDigit(s.charAt(nbpos))) {
                                        return false;
                                    }

                                    for (++nbpos; nbpos < naftI && FiXmlCType.isAsciiDigit(s.charAt(nbpos)); ++nbpos) {
                                    }

                                    while (u4pos < nbpos && s.charAt(u4pos) == '0') {
                                        ++u4pos;
                                    }

                                    if (u4pos == nbpos) {
                                        --u4pos;
                                    }

                                    if (nbpos == naftI || s.charAt(nbpos) != ';' || nbpos - u4pos > 10) {
                                        return false;
                                    }

                                    try {
                                        code = Integer.parseInt(s.substring(u4pos, nbpos), 10);
                                    } catch (NumberFormatException e) {
                                        return false;
                                    }
                                }

                                // The chained character reference must still pass isUcs4Char.
                                if (!FiXmlCType.isUcs4Char(code)) {
                                    return false;
                                }
                            } else {
                                // If the next character cannot start a name, the main loop
                                // re-reads it as plain text from the same position.
                                if (!FiXmlCType.isNameStartChar(ch1)) {
                                    continue;
                                }

                                for (++nbpos; nbpos < naftI && FiXmlCType.isNameChar(s.charAt(nbpos)); ++nbpos) {
                                }

                                // A name run not closed by ';' counts as plain text, and the main
                                // loop resumes at the character that ended the run.
                                if (nbpos == naftI || s.charAt(nbpos) != ';') {
                                    continue;
                                }
                            }
                        } else if (!FiXmlCType.isUcs4Char(code)) {
                            return false;
                        }

                        // Steps over the ';' that closed the reference, or the chained one.
                        ++nbpos;
                    } else {
                        // General entity reference: '&' Name ';'.
                        if (!FiXmlCType.isNameStartChar(ch1)) {
                            return false;
                        }

                        for (++nbpos; nbpos < naftI && FiXmlCType.isNameChar(s.charAt(nbpos)); ++nbpos) {
                        }

                        if (nbpos == naftI || s.charAt(nbpos) != ';') {
                            return false;
                        }

                        ++nbpos;
                    }
                } else {
                    if (!FiXmlCType.isChar(ch)) {
                        return false;
                    }

                    ++nbpos;
                    // A high surrogate in the range D800 to DBFF must be followed by a low
                    // surrogate in DC00 to DFFF, and the pair is consumed together.
                    if (ch >= '\ud800' && ch <= '\udbff') {
                        if (nbpos == naftI) {
                            return false;
                        }

                        ch1 = s.charAt(nbpos);
                        if (ch1 < '\udc00' || ch1 > '\udfff') {
                            return false;
                        }

                        ++nbpos;
                    }
                }
            }

            // The loop breaks on the closing quote, and nbpos must then be the last index. If no
            // quote is found, nbpos equals the length and the result is false; a quote before the
            // end, as in "'a'b", also fails.
            return nbpos == naftI - 1;
        } else {
            return false;
        }
    }

    /**
     * Same walk as isEntityValue, but there is no '%' handling and no chaining after a reference
     * to '&'. Plain characters must pass isContentChar or be ']'. A character reference whose code
     * is 60 is rejected.
     */
    public static final boolean isAttValue(String s) {
        int naftI;
        int nbpos;
        char ch;
        char ech;
        char ch1;
        int u4pos;
        int codtmp;
        if (s != null && s.length() != 0) {
            naftI = s.length();
            ch = s.charAt(0);
            if (ch != '"' && ch != '\'') {
                return false;
            }

            ech = ch;
            nbpos = 1;

            while (nbpos < naftI) {
                ch = s.charAt(nbpos);
                if (ch == ech) {
                    break;
                }

                // Any character that is not a content character, not ']' and not '&' rejects the
                // value.
                if (!FiXmlCType.isContentChar(ch) && ch != ']') {
                    if (ch != '&') {
                        return false;
                    }

                    ++nbpos;
                    // At least two characters must remain after the '&', as in isEntityValue.
                    if (nbpos + 1 >= naftI) {
                        return false;
                    }

                    ch1 = s.charAt(nbpos);
                    if (ch1 == '#') {
                        ++nbpos;
                        if (nbpos == naftI) {
                            return false;
                        }

                        u4pos = nbpos;
                        if (s.charAt(nbpos) == 'x') {
                            ++nbpos;
                            if (nbpos == naftI || !FiXmlCType.isAsciiXDigit(s.charAt(nbpos))) {
                                return false;
                            }

                            ++u4pos;

                            for (++nbpos; nbpos < naftI && FiXmlCType.isAsciiXDigit(s.charAt(nbpos)); ++nbpos) {
                            }

                            while (u4pos < nbpos && s.charAt(u4pos) == '0') {
                                ++u4pos;
                            }

                            if (u4pos == nbpos) {
                                --u4pos;
                            }

                            if (nbpos == naftI || s.charAt(nbpos) != ';' || nbpos - u4pos > 8) {
                                return false;
                            }

                            try {
                                codtmp = Integer.parseInt(s.substring(u4pos, nbpos), 16);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        } else {
                            if (!FiXmlCType.isAsciiDigit(s.charAt(nbpos))) {
                                return false;
                            }

                            for (++nbpos; nbpos < naftI && FiXmlCType.isAsciiDigit(s.charAt(nbpos)); ++nbpos) {
                            }

                            while (u4pos < nbpos && s.charAt(u4pos) == '0') {
                                ++u4pos;
                            }

                            if (u4pos == nbpos) {
                                --u4pos;
                            }

                            if (nbpos == naftI || s.charAt(nbpos) != ';' || nbpos - u4pos > 10) {
                                return false;
                            }

                            try {
                                codtmp = Integer.parseInt(s.substring(u4pos, nbpos), 10);
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }

                        // a character reference to '<' is rejected as well
                        if (codtmp == 60 || !FiXmlCType.isUcs4Char(codtmp)) {
                            return false;
                        }

                        // Steps over the ';' of the character reference.
                        ++nbpos;
                    } else {
                        if (!FiXmlCType.isNameStartChar(ch1)) {
                            return false;
                        }

                        for (++nbpos; nbpos < naftI && FiXmlCType.isNameChar(s.charAt(nbpos)); ++nbpos) {
                        }

                        if (nbpos == naftI || s.charAt(nbpos) != ';') {
                            return false;
                        }

                        ++nbpos;
                    }
                } else {
                    ++nbpos;
                    // Surrogate pairing is checked the same way as in isEntityValue.
                    if (ch >= '\ud800' && ch <= '\udbff') {
                        if (nbpos == naftI) {
                            return false;
                        }

                        ch1 = s.charAt(nbpos);
                        if (ch1 < '\udc00' || ch1 > '\udfff') {
                            return false;
                        }

                        ++nbpos;
                    }
                }
            }

            // True only when the closing quote was found at the last index.
            return nbpos == naftI - 1;
        } else {
            return false;
        }
    }

    /**
     * Accepts a quoted string whose inner characters pass isChar and are not the quote. bsur
     * carries a pending high surrogate from one character to the next. The mask 0xfc00 matches
     * D800 for a high surrogate and DC00 for a low one.
     */
    public static final boolean isSystemLiteral(String s) {
        boolean bflg = true;
        char ch;
        char ech;
        int naftI;
        int nbpos;
        boolean bsur;
        if (s != null && s.length() != 0) {
            ch = s.charAt(0);
            if (ch == '"' || ch == '\'') {
                ech = ch;
                naftI = s.length();
                bsur = false;

                for (nbpos = 1; nbpos < naftI; ++nbpos) {
                    ch = s.charAt(nbpos);
                    // The loop stops on the closing quote or on an invalid character; the final
                    // check tells the two apart through ch.
                    if (ch == ech || !FiXmlCType.isChar(ch)) {
                        break;
                    }

                    if (bsur) {
                        // a high surrogate has to be followed by a low surrogate
                        if ((ch & 0xfc00) != 0xdc00) {
                            return false;
                        }

                        bsur = false;
                    } else if ((ch & 0xfc00) == 0xd800) {
                        bsur = true;
                    }
                }

                // For "'a'" the loop stops at index 2, which is length - 1, on the quote, so the
                // result is true. A lone "'" leaves nbpos at 1 against 0 and fails. A high
                // surrogate directly before the quote leaves bsur set and fails.
                bflg = nbpos == naftI - 1 && ch == ech && !bsur;
            } else {
                bflg = false;
            }
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Same shape as isSystemLiteral, with each inner character tested by isPubidChar and no
     * surrogate tracking.
     */
    public static final boolean isPubidLiteral(String s) {
        boolean bflg = true;
        char ch;
        char ech;
        int naftI;
        int nbpos;
        if (s != null && s.length() != 0) {
            ch = s.charAt(0);
            if (ch == '"' || ch == '\'') {
                ech = ch;
                naftI = s.length();

                for (nbpos = 1; nbpos < naftI; ++nbpos) {
                    ch = s.charAt(nbpos);
                    if (ch == ech || !FiXmlCType.isPubidChar(ch)) {
                        break;
                    }
                }

                // True only if the scan stopped on the quote at the last index.
                bflg = nbpos == naftI - 1 && ch == ech;
            } else {
                bflg = false;
            }
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Accepts "<!--" text "-->", so the shortest match is the 7-character "<!---->". For
     * "<!--a-->", 'a' passes isChar, the '-' at 5 and the '-' at 6 form the first "--", 7 is the
     * last index, and it holds '>', so the result is true.
     */
    public static final boolean isComment(String s) {
        int naftI;
        char ch;
        int nbpos;
        if (s != null && s.length() >= 7) {
            naftI = s.length();
            if (s.charAt(0) == '<' && s.charAt(1) == '!' && s.charAt(2) == '-' && s.charAt(3) == '-') {
                nbpos = 4;

                while (nbpos < naftI) {
                    ch = s.charAt(nbpos);
                    if (ch == '-') {
                        ++nbpos;
                        // A '-' as the last character cannot begin the closing "-->".
                        if (nbpos == naftI) {
                            return false;
                        }

                        ch = s.charAt(nbpos);
                        if (ch == '-') {
                            // "--" is only allowed as part of the closing "-->"
                            ++nbpos;
                            // The first "--" must be followed by exactly one more character, so
                            // "<!--a--b-->" fails.
                            if (nbpos != naftI - 1) {
                                return false;
                            }

                            return s.charAt(nbpos) == '>';
                        }
                    }

                    // After a single '-', ch holds the character after it, which is checked here;
                    // the '-' itself is not passed to isChar.
                    if (!FiXmlCType.isChar(ch)) {
                        return false;
                    }

                    ++nbpos;
                }

                // The scan reached the end without finding "--".
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The first character must pass isAsciiAlpha and the rest isEncNameChar; "8bit" fails on its
     * first character.
     */
    public static final boolean isEncName(String s) {
        boolean bflg = true;
        int nbpos;
        int naftI;
        if (s != null && s.length() != 0) {
            if (!FiXmlCType.isAsciiAlpha(s.charAt(0))) {
                return false;
            } else {
                nbpos = 1;

                for (naftI = s.length(); nbpos < naftI && FiXmlCType.isEncNameChar(s.charAt(nbpos)); ++nbpos) {
                }

                bflg = nbpos == naftI;
            }
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Every character must pass isVersionNumChar; there is no separate rule for the first one.
     */
    public static final boolean isVersionNum(String s) {
        boolean bflg = true;
        int nbpos;
        int naftI;
        if (s != null && s.length() != 0) {
            nbpos = 0;

            for (naftI = s.length(); nbpos < naftI && FiXmlCType.isVersionNumChar(s.charAt(nbpos)); ++nbpos) {
            }

            bflg = nbpos == naftI;
        } else {
            bflg = false;
        }

        return bflg;
    }

    /**
     * Returns the index of the first non-space character at or after nextS. For ("  a", 0) it
     * returns 2 and for ("a  ", 1) it returns -1. Null input or an out-of-range nextS also gives
     * -1.
     */
    public static final int getNextNots(String s, int nextS) {
        if (s != null && nextS >= 0 && nextS < s.length()) {
            int naftI = s.length();

            for (int i = nextS; i < naftI; ++i) {
                if (!FiXmlCType.isSpace(s.charAt(i))) {
                    return i;
                }
            }
        }

        return -1;
    }
}
