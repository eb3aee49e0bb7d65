/*
 * Reads bytes whose encoding is still unknown. Until a delegate exists, each byte accepted by
 * ctable_usascii is returned as a char of the same value. The first rejected byte, or a call to
 * setEncoding or fixEncoding, installs a delegate reader. After that every read, skip and ready
 * call goes to it. The delegate is built at most once and never replaced. The lookahead relies on
 * the byte stream's mark and reset, so this reader itself refuses mark and reset.
 */
package com.belnonex.xml.parser.lex;

import com.belnonex.xml.parser.FjParseException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

final class FiSwitchableInputStreamReader extends Reader {
    
    /**
     * Buffer size used when the given stream lacks mark support and has to be wrapped.
     */
    private static final int BUFFER_LENGTH = 8192;
    
    private static final int BYTEBUFFER_LENGTH = 256; 
    /**
     * Holds the bytes peeked by read(char[], int, int). At most 256 are examined per call.
     */
    private final byte[] m_bbuf = new byte[BYTEBUFFER_LENGTH];
    
    private final InputStream inStream;
    /**
     * Null until the encoding is decided; once set, every read goes to it.
     */
    private Reader reader;
    
    /**
     * そのまま文字として扱うことが出来るバイトか判定する為のビットテーブルです。
     *   0x09, 0x0A, 0x0D   有効
     *   0x20 ～ 0x7F       有効
     *   上記以外           無効
     */
    private static final byte [] ctable_usascii = {
         0x00, 0x26, 0x00, 0x00, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,      // 0x00-0x3F
         (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF,     // 0x40-0x7F
         0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,      // 0x80-0xBF
         0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00       // 0xC0-0xFF
    };
    
    /**
     * InputStream に BufferedInputStream をラップし、エンコーディング情報が与えられるまでは
     * テーブルで有効なバイトをそのまま文字として返し、無効なバイトが現れた時点で
     * UTF-8 として解釈する Reader に切り替えます。
     * @param inStream バイトストリーム
     */
    FiSwitchableInputStreamReader(InputStream inStream) {
        if (inStream.markSupported()) {
            this.inStream = inStream;
        } else {
            this.inStream = new BufferedInputStream(inStream, BUFFER_LENGTH);
        }
        reader = null;
    }

    /**
     * 指定された文字エンコーディングにより Reader を構築します。
     * 既に Reader に切り替わっている場合は、その Reader を返します。
     * UTF-16 系のエンコーディングは許可しません。
     * @param encName xml 宣言から与えられた文字エンコーディング
     * @return 文字エンコーディングした後の Reader
     * @throws FjParseException 文字エンコーディング名の不正
     * @throws UnsupportedEncodingException Java がサポートしていないエンコーディング
     * @throws IOException Reader 入力エラー
     */
    Reader setEncoding(String encName)
        throws FjParseException, UnsupportedEncodingException, IOException {
        
        if (reader == null) {
            // Matched case-insensitively, but only the unhyphenated "UTF8" gets FiUtf8Reader;
            // "UTF-8" goes to InputStreamReader. The "Unicode" and "UTF-16" prefix tests are
            // case-sensitive and raise 5144.
            if (encName.equalsIgnoreCase("UTF8")) {
                reader = new FiUtf8Reader(inStream);
            } else if (encName.startsWith("Unicode")|encName.startsWith("UTF-16")) {
                throw new FjParseException((short)5144);
            } else {
                reader = new InputStreamReader(inStream, encName);
            }
        }
        
        // A delegate that already exists is returned unchanged, whatever name is passed.
        return reader;
    }
    
    /**
     * 入力のエンコーディング情報を処理しないことを宣言して、Utf8Reader を構築します。
     * @return Utf8Reader
     * @throws IOException Reader 入力エラー
     */
    Reader fixEncoding() throws IOException {
        
        if (reader == null) {
            reader = new FiUtf8Reader(inStream);
        }
        
        return reader;
    }
    
    /**
     * Reader メソッドをオーバーライド
     * 無効なバイトが入力された場合は、以降 UTF-8 として解釈します。
     */
    public int read() throws IOException {
    
        if (reader == null) {
            // The one-byte mark lets a rejected byte be pushed back, so the UTF-8 reader decodes
            // it from its first byte.
            inStream.mark(1);
            int c = inStream.read();
            if (isAcceptable(c)) {
                return c;
            }
            inStream.reset();
            reader = new FiUtf8Reader(inStream);
        }
        
        return reader.read();
    }

    /**
     * Reader メソッドをオーバーライド
     * 先頭バイトが無効な場合は、以降 UTF-8 として解釈します。
     * それ以外は、無効なバイトの手前までを返します。
     */
    public int read(char[] buf, int offset, int len) throws IOException {
        
        if (reader != null) {
            return reader.read(buf, offset, len);
        }
        
        // Peeks min(len, 256) bytes and rewinds. For example, len 1000 peeks 256 bytes.
        int strSize = (len < BYTEBUFFER_LENGTH) ? len : BYTEBUFFER_LENGTH;
        inStream.mark(strSize);
        int rc = inStream.read(m_bbuf, 0, strSize);
        inStream.reset();
        
        // A rejected first byte switches to UTF-8 decoding for this call and all later ones.
        if (!isAcceptable(m_bbuf[0])) {
            reader = new FiUtf8Reader(inStream);
            return reader.read(buf, offset, len);
        }

        int i;
        for (i = 0; i < rc; i++) {
            if (!isAcceptable(m_bbuf[i])) {
                break;
            }
            buf[i + offset] = (char)(m_bbuf[i] & 0xFF);
            // Accepted bytes are consumed one at a time, so the stream stops just before the first
            // rejected byte. For example, two accepted bytes and then a rejected one return 2, and
            // the next call switches.
            inStream.skip(1);
        }
        
        // 読み込んだ文字数を返します。EOF の場合は 0 ではなく -1 です。
        return (i > 0) ? i : rc;
    }

    /**
     * Reader メソッドをオーバーライド
     * 無効なバイトが入力された場合は、以降 UTF-8 として解釈します。
     */
    public long skip(long n) throws IOException {
        
        // Accepted bytes are consumed singly. At a rejected byte the stream rewinds and the
        // remaining count goes to the new delegate. For example, n=5 with two accepted bytes
        // returns 2 plus reader.skip(3).
        long rest = n;
        
        if (reader == null) {

            for (; rest > 0; rest--) {
                inStream.mark(1);
                if (!isAcceptable(inStream.read())) {
                    inStream.reset();
                    reader = new FiUtf8Reader(inStream);
                    break;
                }
            }
            
            if (reader == null) {
                return n - rest;
            }
        }

        return (n - rest) + reader.skip(rest);
    }

    /**
     * Reader メソッドをオーバーライド
     */
    public boolean ready() throws IOException {
        if (reader == null) {
            // Before a delegate exists, readiness depends only on bytes being available from the
            // byte stream.
            if (inStream.available() > 0) {
                return true;
            } else {
                return false;
            }
        }

        return reader.ready();
    }
    
    /**
     * Reader メソッドをオーバーライド
     */
    public boolean markSupported() {
        // Matches mark and reset, which always throw IOException.
        return false;
    }
    
    /**
     * Reader メソッドをオーバーライド
     */
    public void mark(int readAheadLimit) throws IOException {
        throw new IOException();
    }
    
    /**
     * Reader メソッドをオーバーライド
     */
    public void reset() throws IOException {
        throw new IOException();
    }
    
    /**
     * Reader メソッドをオーバーライド
     */
    public void close() throws IOException {
        // Closes the delegate first if there is one, then the byte stream itself.
        if (reader != null) {
            reader.close();
        }
        inStream.close();
    }

    /**
     * 1 バイト文字単位が、文書で利用できるか否かを判定します。
     * @param code 入力テーブルと照合するコード
     * @return 文書で利用できる文字の場合は true、できない場合は false
     */
    private static boolean isAcceptable(int code) {

        // Masking maps sign-extended negative bytes to 128..255. For example, byte -1 gives tix
        // 255 and is looked up at bit 7 of ctable_usascii[31].
        int tix = (code & 0xFF);
        if (((ctable_usascii[tix >>> 3] >>> (tix & 0x07)) & 0x01) != 0x00) {
            return true;
        }
        
        return false;
    }
    
}
