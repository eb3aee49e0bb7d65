/*
 * Reads CSV text one line at a time into a Sheet, and writes values back with quoting. parseCSV
 * feeds each line to parseCSV_row with a zero-based index. parseCSV_row splits on commas that are
 * outside double quotes and outside parentheses, and handles backslash escapes inside quotes. On
 * bad input it calls the throwError_ERROR_INVALID_CSV_FORMAT overloads with a one-based line and
 * item number; all of them end in the four-argument one, which builds the detail text and throws
 * MappingProcessorException.
 */
package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.res.CSVErrorResourceKeys;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * CSVファイル解析処理などを提供するユーティリティです
 */
public abstract class CSVUtils {

    /**
     * Builds the CSV error texts by code and is shared by every call, since it is static.
     */
    private static final MessageCreator m_csvError = new MessageCreator(CSVErrorResourceKeys.RESOURCE_NAME);

    /**
     * CSVファイルの解析を行います
     * @param reader 解析対象とするCSVデータのReaderを指定します
     * @return Sheetを返します
     * @throws java.io.IOException データの読み取りでI/Oエラーが発生した場合
     * @throws MappingProcessorException CSVデータの解析に失敗した場合
     */
    public static final Sheet parseCSV(Reader reader)
            throws IOException, MappingProcessorException{
        SheetImpl s = new SheetImpl();
        BufferedReader br = new BufferedReader(reader);
        try {
            int index = 0;
            String line;
            while ((line = br.readLine()) != null) {
                // index++ passes 0 for the first line; the error reports add one.
                s.addRow(parseCSV_row(line, index++));
            }
        } finally {
            // Closing the BufferedReader also closes the Reader passed in, even when a line fails
            // to parse.
            br.close();
        }
        return s;
    }
    
    /**
     * CSVデータの1行分のデータを解析します
     * @param line 解析対象とするCSVデータを指定します
     * @param lineNumber 行番号(0始まり)を指定します
     * @return CSVデータ1行分の値を配列に格納したものを返します
     * @throws MappingProcessorException CSVデータの解析に失敗した場合
     */
    public static final String[] parseCSV_row(String line, int lineNumber)
            throws MappingProcessorException{

        List<String> values = new ArrayList<String>();
        // Each input character yields at most one output character, because an escape shrinks. A
        // buffer of the line's length therefore never overflows, and offset is the length of the
        // value being built.
        char[] chars = new char[line.length()];
        int offset = 0;
        // Depth of open parentheses outside quotes. A comma splits a value only at depth zero, so
        // f(a,b),c gives f(a,b) and c.
        int bracket = 0;
        // True while inside a double-quoted part; the quote characters themselves stay in the
        // value.
        boolean matchQ = false;
        for (int i=0, e=line.length(); i<e; i++) {
            char c = line.charAt(i);
            if (matchQ) {
                if (c == '\\') {
                    // Moves the index past the backslash to the escaped character.
                    if (++i >= e) {
                        // '\'がEOLで終了しています
                        throwError_ERROR_INVALID_CSV_FORMAT(
                                lineNumber+1, values.size()+1,
                                12294);
                    }
                    char q = line.charAt(i);
                    // ", ', \, b, t, n, f, r, u以外はエラー
                    if ((q == '"') || (q == '\'') || (q == '\\')) {
                        chars[offset++] = q;
                    } else if (q == 'b') {
                        chars[offset++] = '\b';
                    } else if (q == 't') {
                        chars[offset++] = '\t';
                    } else if (q == 'n') {
                        chars[offset++] = '\n';
                    } else if (q == 'f') {
                        chars[offset++] = '\f';
                    } else if (q == 'r') {
                        chars[offset++] = '\r';
                    } else if (q == 'u') {
                        // \\uに続く4桁の16進数
                        i += 4;
                        if (i >= e) {
                            throwError_ERROR_INVALID_CSV_FORMAT(
                                    lineNumber+1, values.size()+1,
                                    12295);
                        }
                        String t = line.substring(i-3, i+1);
                        try {
                            // Four hex digits are at most FFFF, so the cast to char keeps the
                            // whole value. A non-hex digit goes to the catch.
                            q = (char)Integer.parseInt(t, 16);
                            chars[offset++] = q;
                        } catch (Exception ex) {
                            throwError_ERROR_INVALID_CSV_FORMAT(
                                    lineNumber+1, values.size()+1,
                                    12295);
                        }
                    } else {
                        throwError_ERROR_INVALID_CSV_FORMAT(
                                lineNumber+1, values.size()+1,
                                12295);
                    }
                } else {
                    // それ以外の文字列はそのまま追加
                    chars[offset++] = c;
                    // An unescaped quote ends the quoted part; an escaped one is handled above and
                    // does not.
                    if (c == '"') {
                        matchQ = false;
                    }
                }
            } else {
                if ((bracket == 0) && (c == ',')) {
                    // A comma outside quotes and parentheses ends the current value, and the comma
                    // is not kept.
                    values.add(String.copyValueOf(chars, 0, offset));
                    offset = 0;
                } else {
                    chars[offset++] = c;
                    if (c == '"') {
                        matchQ = true;
                    }
                    if (c == '(') {
                        bracket++;
                    } else if (c == ')') {
                        bracket--;
                    }
                    // A ')' with no matching '(' is caught at once; extra '(' are caught after the
                    // loop.
                    if (bracket < 0) {
                        // (と)の数が一致しない
                        throwError_ERROR_INVALID_CSV_FORMAT(
                                lineNumber+1, values.size()+1,
                                12291);
                    }
                }
            }
        }

        if (matchQ) {
            // {"}が閉じられていない
            throwError_ERROR_INVALID_CSV_FORMAT(
                    lineNumber+1, values.size()+1,
                    12292);
        }

        if (bracket != 0) {
            // (と)の数が一致しない
            throwError_ERROR_INVALID_CSV_FORMAT(
                    lineNumber+1, values.size()+1,
                    12291);
        }
        
        // The last value is added after the loop, so a line always gives at least one value. An
        // empty line gives one empty string, and a,,b gives a, an empty string and b.
        values.add(String.valueOf(chars, 0, offset));
        offset = 0;
        String[] ret = new String[values.size()];
        values.toArray(ret);
        return ret;
    }

    /**
     * 区切り文字または引用符を含む文字列を引用符で囲み、引用符"は二重にしてエスケープします<br/>
     * どちらも含まない場合はそのままの文字列を返します
     * @param s エスケープする文字列を指定します
     * @param delima 区切り文字を指定します
     * @return エスケープ後の文字列を返します
     */
    public static String wrap(String s, char delima) {
        // A string with neither the delimiter nor a quote comes back as the same object. For the
        // value a"b the result is "a""b": the quote is doubled and the whole is wrapped.
        if ((s.indexOf(delima) == -1) && (s.indexOf('"') == -1)) {
            return s;
        }
        // The capacity is only a starting size; doubled quotes make the buffer grow.
        StringBuffer sb = new StringBuffer(s.length()+2);
        sb.append('"');
        for (int i=0, e=s.length(); i<e; i++) {
            char c = s.charAt(i);
            if (c == '"') {
                sb.append('"');
                sb.append('"');
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }

    public static final void throwError_ERROR_INVALID_CSV_FORMAT(int lineNumber, int itemNumber)
            throws MappingProcessorException {
        // Uses the default code 4097 when the caller has no specific one.
        throwError_ERROR_INVALID_CSV_FORMAT(lineNumber, itemNumber, 4097);
    }

    public static final void throwError_ERROR_INVALID_CSV_FORMAT(int lineNumber, int itemNumber, int errorCode)
            throws MappingProcessorException {
        // An empty parameter list, for messages that need no values.
        String[] params = {};
        throwError_ERROR_INVALID_CSV_FORMAT(lineNumber, itemNumber, errorCode, params);
    }

    public static final void throwError_ERROR_INVALID_CSV_FORMAT(int lineNumber, int itemNumber, int errorCode, String[] params)
            throws MappingProcessorException {
        // The CSV-specific text becomes the single argument of the outer exception, with code
        // 12801 and the one-based line and item numbers. This method never returns normally.
        String message = m_csvError.createMessage(errorCode, params);
        String[] messageArray = {message};
        Object[] argsArray = {};
        throw new MappingProcessorException(
                12801,
                messageArray, argsArray, null, null, lineNumber, itemNumber);
    }

}
