/*
 * Makes an XML source for an inline XBRL document readable more than once. At construction, stream
 * content is drained into a byte or char array. A fresh stream over that copy goes to
 * XMLUtils.getDOMSource, and a second fresh stream is kept for later loading. The encoding is read
 * from the XML declaration in the buffered copy, and the file size is known only when bytes were
 * buffered. Read and parse failures are swallowed, which leaves the buffers or the document null.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.gfm.impl.xml.FiCharacterStreamSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Inline XBRL document information.
 */
public class InlineXBRLDocumentInfo {

    /**
     * Initial capacity of the byte and char buffers in getBytes and getChars; the buffers grow
     * past it as needed.
     */
    private static final int BYTEARRAY_INITIAL_LENGTH = 8192;
    
    /**
     * Returned by getSourceForLoading. It is replaced by a new stream over the buffered copy
     * because reading the caller's stream has consumed it. If nothing was buffered, it stays the
     * caller's source.
     */
    private Source originalSource;
    /**
     * Null when parsing failed, so getDocument then returns null.
     */
    private DOMSource domSource;
    /**
     * At most one of bytes and chars is set: an input stream or system ID fills bytes, a reader
     * fills chars.
     */
    private byte[] bytes;
    private char[] chars;
    /**
     * A DOMSource is used as is, with no buffering, so getFileSize returns -1 and canGetEncoding
     * returns false for it. Sources that are not StreamSource go straight to parsing.
     */
    public InlineXBRLDocumentInfo(Source source) {
        this.originalSource = source;
        if (source instanceof DOMSource) {
            domSource = (DOMSource)source;
        } else {
         
            if (source instanceof StreamSource) {
                StreamSource streamSource = (StreamSource) source;

                // When both an input stream and a reader are set, the input stream wins. Streams
                // the caller supplied are read but not closed.
                if (streamSource.getInputStream() != null) {
                    bytes = getBytes(streamSource.getInputStream(), false);
                } else if (streamSource.getReader() != null){
                    chars = getChars(streamSource.getReader(), false);
                } else {
                    // システムIDがNullの場合にはIllegalArgumentExceptionを投げる(外に出す)
                    String systemId = source.getSystemId();
                    if(systemId == null) {
                        throw new IllegalArgumentException("System ID is not set");
                    }
                    // Streams opened here are closed after reading. If opening fails, bytes stays
                    // null and the unbuffered source is still passed to parsing below.
                    if (URIUtils.isLocalFile(systemId)) {
                        try {
                            bytes = getBytes(new FileInputStream(systemId), true);
                        } catch (FileNotFoundException e) {
                            // do nothing.
                        }
                    } else {
                        try {
                            bytes = getBytes(new URL(systemId).openStream(), true);
                        } catch (IOException e) {
                            // do nothing.
                        }
                    }
                }
                // Two separate array streams are needed because each is consumed on its own, one
                // by parsing and one by whoever loads getSourceForLoading. Both share the same
                // array.
                if (bytes != null) {
                    source = new StreamSource(new ByteArrayInputStream(bytes), source.getSystemId());
                    originalSource = new StreamSource(new ByteArrayInputStream(bytes), source.getSystemId());
                } else if (chars != null){
                    source = new StreamSource(new CharArrayReader(chars), source.getSystemId());
                    originalSource = new StreamSource(new CharArrayReader(chars), source.getSystemId());
                }
            }
            try {
                domSource = XMLUtils.getDOMSource(source);
            } catch (Exception e) {
                // do nothing.
            }
        }
    }

    /**
     * InputStreamを、終わりまで独自にバッファリング
     */
    private byte[] getBytes(InputStream pInput, boolean pNeed2Close) {
        // Copies the stream one byte at a time through a buffered wrapper until end of stream. On
        // IOException it returns null and drops what was read so far. The stream is closed only
        // when pNeed2Close is true.
        BufferedInputStream bufferedInputStream;
        if (pInput instanceof BufferedInputStream) {
            bufferedInputStream = (BufferedInputStream) pInput;
        } else {
            bufferedInputStream = new BufferedInputStream(pInput);
        }

        int t_Byte;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(BYTEARRAY_INITIAL_LENGTH);

        try {
            while ((t_Byte = bufferedInputStream.read()) != -1) {
                byteArrayOutputStream.write(t_Byte);
            }
            return byteArrayOutputStream.toByteArray(); 
            
        } catch (IOException e) {
            return null;
        } finally {
            if (pNeed2Close) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * CharStreamを、終わりまで独自にバッファリング
     */
    private char[] getChars(Reader pInput, boolean pNeed2Close) {
        // Same scheme as getBytes, for characters. It returns null on IOException and closes the
        // reader only when pNeed2Close is true.
        BufferedReader is;
        if (pInput instanceof BufferedReader) {
            is = (BufferedReader) pInput;
        } else {
            is = new BufferedReader(pInput);
        }

        int t_Char;
        CharArrayWriter os = new CharArrayWriter(BYTEARRAY_INITIAL_LENGTH);
        try {
            while ((t_Char = is.read()) != -1) {
                os.write(t_Char);
            }
            return os.toCharArray(); // toCharArrayはコピーを返す。
            
        } catch (IOException e) {
            return null;
        } finally {
            if (pNeed2Close) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getSystemId() {
        return originalSource.getSystemId();
    }

    /**
     * Returns -1 when the content arrived as characters, as a DOM, or could not be read.
     */
    public int getFileSize() {
        return bytes != null ? bytes.length : -1;
    }

    /**
     * Return true if can be obtained Encoding.
     * @return return true if can be obtained Encoding.
     */
    public boolean canGetEncoding() {
        return bytes != null || chars != null;
    }

    /**
     * Expects the DOMSource node to be a Document.
     */
    public Document getDocument() {
        return domSource != null ? (Document)domSource.getNode() : null;
    }
    
    public Source getSourceForLoading() {
        return originalSource;
    }

    /**
     * Only the first line of the buffered content is checked, because readLine stops at a line
     * break. A declaration that spans lines therefore yields null. So do version other than 1.0, a
     * missing encoding attribute, a missing buffer or a read error.
     */
    public String getEncoding() {
        BufferedReader reader = null;
        try {
            if (bytes != null) {
                reader = new FiCharacterStreamSource(new ByteArrayInputStream(bytes)).getCharacterStream();
            } else if (chars != null) {
                reader = new BufferedReader(new CharArrayReader(chars));
            } else {
                return null;
            }
            String head = reader.readLine();
            if (head == null) return null;
            // Group 1 is the quoted version and group 2 is the quoted encoding, quotes included.
            // The optional standalone part is allowed but ignored. The leading ^ means the
            // declaration must open the line.
            Matcher m = Pattern.compile(
                    "^<\\?xml" +
                    "[ \\t\\r\\n]+" +                             // 1リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "version" +                                   // "version"の文字列
                    "[ \\t\\r\\n]*" +                             // 0リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "=" +                                         // "="
                    "[ \\t\\r\\n]*" +                             // 0リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "(\"1.0\"|'1.0')" +                           // "1.0"又は'1.0'の文字列
                    "[ \\t\\r\\n]+" +                             // 1リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "encoding" +                                  // "encoding"の文字列
                    "[ \\t\\r\\n]*" +                             // 0リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "=" +                                         // "="
                    "[ \\t\\r\\n]*" +                             // 0リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "(\"([A-Za-z]([A-Za-z0-9._]|-)*)\"" +           // "で括られたencodingの文字列
                    "|" +
                    "'([A-Za-z]([A-Za-z0-9._]|-)*)')" +              // 'で括られたencodingの文字列
                    "([ \\t\\r\\n]+" +                              // 1リターン以上のWhiteSpace(SPACE,TAB,CR,LF)
                    "standalone" +                                 // "standalone"の文字列
                    "[ \\t\\r\\n]*" +                              // 0リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "=" +                                          // "="
                    "[ \\t\\r\\n]*" +                              // 0リターン以上のWhiteSpace(SPACE,TAB,CR,LF),
                    "(\"(yes|no)\"" +                              // "で括られたyes又はnoの文字列
                    "|" +
                    "'(yes|no)'))?" +                                 // 'で括られたyes又はnoの文字列
                    "[ \\t\\r\\n]*\\?>"
            ).matcher(head);
            if (m.find()) {
                // Example: <?xml version="1.0" encoding='UTF-8'?> gives group 2 = 'UTF-8', and
                // stripping both quote kinds returns UTF-8.
                return m.group(2).replaceAll("\"|'", "");
            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
    }

}
