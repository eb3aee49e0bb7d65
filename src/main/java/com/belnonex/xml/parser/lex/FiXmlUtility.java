/*
 * Text helpers for public identifiers and URIs. normalizeAsPubid trims spaces and collapses inner
 * runs of them. fromEscapedUri2 turns a percent-escaped string into UTF-8 bytes and decodes them.
 * toEscapedUri and toEscapedUri2 encode to UTF-8 and percent-escape bytes outside an allowed set.
 * None of the methods keeps state.
 */
package com.belnonex.xml.parser.lex;

import com.belnonex.xml.internal.FiXmlSystemId;

import java.io.File;
import java.io.UnsupportedEncodingException;

public final class FiXmlUtility {
    /**
     * Null or empty input is returned as given; otherwise "  a   b  " becomes "a b".
     */
    public static final String normalizeAsPubid(String svalue) {
        if (svalue != null && svalue.length() != 0) {
            int length = svalue.length();
            StringBuffer wret = new StringBuffer();
            boolean bflg = false;

            int i;
            // The loop has no body and only skips leading spaces.
            for(i = 0; i < length && FiXmlCType.isSpace(svalue.charAt(i)); ++i) {
            }

            // runs of spaces collapse to one blank; trailing spaces are dropped
            while(i < length) {
                if (FiXmlCType.isSpace(svalue.charAt(i))) {
                    bflg = true;
                    ++i;
                } else {
                    if (bflg) {
                        wret.append(' ');
                        bflg = false;
                    }

                    wret.append(svalue.charAt(i));
                    ++i;
                }
            }

            return new String(wret);
        } else {
            return svalue;
        }
    }

    /**
     * Each buffer char holds one byte value. A %XX escape adds its byte as is, ASCII adds itself,
     * and chars below 2048 add two UTF-8 bytes while others add three. For 'é' (233) the bytes are
     * 233>>>6|192 = 0xC3 and (233&63)|128 = 0xA9, the same as the input "%C3%A9". Surrogates are
     * rejected, so supplementary characters cannot be converted.
     */
    public static final String fromEscapedUri2(String schemeSpecificPart) throws UnsupportedEncodingException, IllegalArgumentException {
        StringBuffer ubuf = new StringBuffer();
        int count1 = schemeSpecificPart.length();

        // collect UTF-8 bytes (one per char), decoding %XX escapes and encoding other characters
        for(int i = 0; i < count1; ++i) {
            char ch = schemeSpecificPart.charAt(i);
            if (ch == '%') {
                // The '%' must have two characters after it; for "ab%4", i = 2 is greater than 4 -
                // 3 and the method throws.
                if (i > schemeSpecificPart.length() - 3) {
                    throw new IllegalArgumentException();
                }

                char ch2 = schemeSpecificPart.charAt(i + 1);
                char ch3 = schemeSpecificPart.charAt(i + 2);
                // Both characters after '%' must be hex digits, or the method throws
                // IllegalArgumentException.
                if (FiXmlCType.isAsciiXDigit(ch2) && FiXmlCType.isAsciiXDigit(ch3) && ch2 < 256 && ch3 < 256) {
                    ubuf.append((char)Integer.parseInt(schemeSpecificPart.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    throw new IllegalArgumentException();
                }
            } else if (ch < 128) {
                ubuf.append(ch);
            } else if (ch < 2048) {
                ubuf.append((char)(ch >>> 6 | 192));
                ubuf.append((char)((ch & 63) | 128));
            } else {
                if (ch >= '\ud800' && ch < '\ue000') {
                    throw new IllegalArgumentException();
                }

                ubuf.append((char)(ch >>> 12 | 224));
                ubuf.append((char)(ch >>> 6 & 63 | 128));
                ubuf.append((char)((ch & 63) | 128));
            }
        }

        // Casting each char to byte keeps its low eight bits, so 0xC3 is stored as byte -61 with
        // the same bit pattern.
        byte[] abuf = new byte[ubuf.length()];
        int index = ubuf.length();

        for(int i = 0; i < index; ++i) {
            abuf[i] = (byte)ubuf.charAt(i);
        }

        return new String(abuf, 0, abuf.length, "UTF8");
    }

    /**
     * Encodes the string as UTF-8 and keeps printable ASCII bytes except the listed characters.
     * Every other byte becomes '%' and two lowercase hex digits, so a space becomes "%20" and 'é'
     * becomes "%c3%a9".
     */
    public static final String toEscapedUri(String schemeSpecificPart) throws UnsupportedEncodingException {
        byte[] b = schemeSpecificPart.getBytes("UTF8");
        StringBuffer sbuf = new StringBuffer();

        for(int i = 0; i < b.length; ++i) {
            char ch = (char)(b[i] & 255);
            if ((ch < 0 || ch > ' ') && ch < 127 && ch != '"' && ch != '%' && ch != '<' && ch != '>' && ch != '{' && ch != '}' && ch != '|' && ch != '\\' && ch != '^' && ch != '`' && ch != '#') {
                sbuf.append(ch);
            } else {
                sbuf.append('%');
                // Integer.toString gives a single digit below 16, so a zero is added first; byte
                // 0x0A becomes "%0a".
                if (ch < 16) {
                    sbuf.append('0');
                }

                sbuf.append(Integer.toString(ch, 16));
            }
        }

        return new String(sbuf);
    }

    /**
     * Returns the path unchanged unless it has a supported scheme name, a colon position of 1, or
     * a leading '/' or '\'. Otherwise it escapes like toEscapedUri but over a wider set that adds
     * & [ ] ? @ ; : = + $ and ','. File.separatorChar is kept, and ':' is also kept when the
     * separator is '\'. With '/' as the separator, "/a b:c" becomes "/a%20b%3ac".
     */
    public static final String toEscapedUri2(String path) throws UnsupportedEncodingException {
        if (path != null && path.length() != 0) {
            if (!FiXmlSystemId.isSupportSchemaName(path) && FiXmlSystemId.GetAbsoluteUriColonPos(path) != 1 && path.charAt(0) != '/' && path.charAt(0) != '\\') {
                return path;
            } else {
                byte[] b = path.getBytes("UTF8");
                StringBuffer sbuf = new StringBuffer();

                for (int i = 0; i < b.length; ++i) {
                    char ch = (char) (b[i] & 255);
                    if (ch == File.separatorChar) {
                        sbuf.append(ch);
                    } else if (File.separatorChar == '\\' && ch == ':') {
                        sbuf.append(ch);
                    } else if ((ch < 0 || ch > ' ') && ch < 127 && ch != '"' && ch != '%' && ch != '&' && ch != '<' && ch != '>' && ch != '{' && ch != '}' && ch != '|' && ch != '\\' && ch != '^' && ch != '`' && ch != '[' && ch != ']' && ch != '#' && ch != '?' && ch != '@' && ch != ';' && ch != ':' && ch != '=' && ch != '+' && ch != '$' && ch != ',') {
                        sbuf.append(ch);
                    } else {
                        sbuf.append('%');
                        if (ch < 16) {
                            sbuf.append('0');
                        }

                        sbuf.append(Integer.toString(ch, 16));
                    }
                }

                return new String(sbuf);
            }
        } else {
            return path;
        }
    }

    public FiXmlUtility() {
    }
}
