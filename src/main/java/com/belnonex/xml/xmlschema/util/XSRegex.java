/*
 * Rewrites an XML Schema pattern into java.util.regex syntax in one left-to-right pass. Most
 * characters are copied as they are; escapes, character classes, anchors and the dot are rewritten
 * where the two syntaxes differ. The only state kept across characters is the character-class
 * nesting depth, which decides how '[', ']', '-' and '&' are written out.
 */
package com.belnonex.xml.xmlschema.util;

/**
 * XML Schema の正規表現(pattern ファセット)を java.util.regex の正規表現に変換する。
 * XML Schema の正規表現は文字列全体に一致するので、変換後の式は String.matches で使う。
 */
public class XSRegex {

    // \i : 名前の先頭文字, \c : 名前文字 (XML 1.0 第5版の NameStartChar, NameChar)
    private static final String NAME_START_CHARS =
        ":A-Z_a-z\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u02FF\\u0370-\\u037D"
        + "\\u037F-\\u1FFF\\u200C-\\u200D\\u2070-\\u218F\\u2C00-\\u2FEF"
        + "\\u3001-\\uD7FF\\uF900-\\uFDCF\\uFDF0-\\uFFFD";
    /**
     * The hyphen is escaped so it stays a literal inside the brackets that later wrap this set.
     */
    private static final String NAME_CHARS =
        NAME_START_CHARS + "\\-.0-9\\u00B7\\u0300-\\u036F\\u203F-\\u2040";

    private XSRegex() {
    }

    /**
     * 正規表現のクラスが使えることを確かめるために呼ばれる。
     */
    public static boolean judge() {
        return true;
    }

    /**
     * XML Schema の正規表現を Java の正規表現に変換する。
     */
    public static String toJavaRegex(String xsRegex) {
        StringBuffer buf = new StringBuffer();
        int len = xsRegex.length();
        // Counts the open brackets, including one extra level for each class subtraction; zero
        // means the scanner is outside any class.
        int classDepth = 0;
        for (int i = 0; i < len; i++) {
            char c = xsRegex.charAt(i);
            // Escapes are handled before the class state, so they are translated the same way
            // inside and outside brackets; a backslash as the last character falls through to the
            // plain branches.
            if (c == '\\' && i + 1 < len) {
                // Consumes the escaped character, so an escaped bracket never changes classDepth.
                char e = xsRegex.charAt(++i);
                switch (e) {
                case 'i':
                    buf.append("[").append(NAME_START_CHARS).append("]");
                    break;
                case 'I':
                    buf.append("[^").append(NAME_START_CHARS).append("]");
                    break;
                case 'c':
                    buf.append("[").append(NAME_CHARS).append("]");
                    break;
                case 'C':
                    buf.append("[^").append(NAME_CHARS).append("]");
                    break;
                case 'd':
                    // Java's \d matches only ASCII digits by default, so the Unicode decimal-digit
                    // category is named explicitly.
                    buf.append("\\p{Nd}");
                    break;
                case 'D':
                    buf.append("\\P{Nd}");
                    break;
                case 's':
                    buf.append("[ \\t\\n\\r]");
                    break;
                case 'S':
                    buf.append("[^ \\t\\n\\r]");
                    break;
                case 'w':
                    // The word character is written as the complement of the punctuation,
                    // separator and other categories.
                    buf.append("[^\\p{P}\\p{Z}\\p{C}]");
                    break;
                case 'W':
                    buf.append("[\\p{P}\\p{Z}\\p{C}]");
                    break;
                case 'p':
                case 'P':
                    // \p{IsBasicLatin} (ブロック名) は Java では \p{InBasicLatin}
                    int end = xsRegex.indexOf('}', i);
                    if (i + 1 < len && xsRegex.charAt(i + 1) == '{' && end > 0) {
                        String prop = xsRegex.substring(i + 2, end);
                        if (prop.startsWith("Is")) {
                            // For example \p{IsBasicLatin} becomes \p{InBasicLatin}, while a
                            // category such as \p{Lu} is copied unchanged.
                            prop = "In" + prop.substring(2);
                        }
                        buf.append('\\').append(e).append('{').append(prop).append('}');
                        // Jumps to the closing brace; the loop's increment then resumes just after
                        // it.
                        i = end;
                    } else {
                        buf.append('\\').append(e);
                    }
                    break;
                default:
                    // Any other escape, such as \. or \-, is copied with its backslash.
                    buf.append('\\').append(e);
                    break;
                }
            } else if (classDepth > 0) {
                // Trace for [a-z-[aeiou]]: the '-' before 'z' is plain, this '-' emits &&[^ and
                // the depth goes to 2, and the two closing brackets bring it back to 0, giving
                // [a-z&&[^aeiou]].
                if (c == '-' && i + 1 < len && xsRegex.charAt(i + 1) == '[') {
                    // 文字クラスの差 [a-z-[aeiou]] は Java では [a-z&&[^aeiou]]
                    buf.append("&&[^");
                    // Skips the '[' because the &&[^ just written already opens the subtracted
                    // class.
                    i++;
                    classDepth++;
                } else if (c == '[') {
                    // Escaped so that Java does not read it as a nested union class.
                    buf.append("\\[");
                } else if (c == ']') {
                    buf.append(']');
                    classDepth--;
                } else if (c == '&') {
                    // Escaped so that a pair of ampersands is not read as Java's class
                    // intersection.
                    buf.append("\\&");
                } else {
                    buf.append(c);
                }
            } else if (c == '[') {
                buf.append('[');
                classDepth++;
                if (i + 1 < len && xsRegex.charAt(i + 1) == '^') {
                    buf.append('^');
                    i++;
                }
            } else if (c == '^' || c == '$') {
                // XML Schema では ^ と $ はただの文字
                buf.append('\\').append(c);
            } else if (c == '.') {
                // Java's default dot also excludes other line terminators, so the set excluding
                // only \n and \r is written out.
                buf.append("[^\\n\\r]");
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
