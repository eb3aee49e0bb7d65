/*
 * Runs a Transformer into the Destination's stream. With no internal DTD and a "\n" separator,
 * output streams straight through. Otherwise it is buffered, decoded, edited as text and
 * re-encoded. Afterwards the stream is flushed or closed according to keepOpen.
 */
package com.belnonex.xml.xslt.processor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

/**
 * 変換結果を、スタイルシートのxsl:outputに従ってシリアライズし、出力先(Destination)に書き出します。
 * 内部DTD宣言が設定されている場合はルート要素の前に文書型宣言として挿入し、
 * 行区切り文字が"\n"以外の場合は改行をその文字に置き換えます。
 */
public class OutputMethodHandlerImpl implements OutputMethodHandler {

    private XSLProcessor processor;
    private Destination destination;
    private String internalDtdDecl;
    private String lineSeparator = "\n";

    public OutputMethodHandlerImpl(XSLProcessor processor) {
        this.processor = processor;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    public void setInternalDtdDecl(String contents) {
        internalDtdDecl = contents;
    }

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public void output(Transformer transformer, Source source) throws IOException, TransformerException {
        if (destination == null) {
            throw new IOException("no destination");
        }
        // The media type goes in as the uri argument, and the xsl:output encoding goes in as the
        // requested encoding.
        OutputStream os = destination.getOutputStream(transformer.getOutputProperty(OutputKeys.MEDIA_TYPE),
                                                      transformer.getOutputProperty(OutputKeys.ENCODING));
        try {
            if (internalDtdDecl == null && "\n".equals(lineSeparator)) {
                transformer.transform(source, new StreamResult(os));
            } else {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                transformer.transform(source, new StreamResult(buf));
                // The encoding is read only after getOutputStream, once the Destination's value is
                // valid. A null or unknown name decodes as UTF-8.
                String charset = EncodingName.toJava(destination.getEncoding());
                String text = buf.toString(charset);
                String method = transformer.getOutputProperty(OutputKeys.METHOD);
                // A DOCTYPE is inserted for every method except html and text.
                if (internalDtdDecl != null && !"html".equals(method) && !"text".equals(method)) {
                    text = insertInternalDtd(text);
                }
                if (!"\n".equals(lineSeparator)) {
                    // This runs after insertion, so newlines inside the inserted DOCTYPE are
                    // converted too; with "\r\n", each "\n" becomes "\r\n".
                    text = text.replace("\n", lineSeparator);
                }
                os.write(text.getBytes(charset));
            }
        } finally {
            // Streams the destination keeps open still have buffered output pushed out.
            if (destination.keepOpen()) {
                os.flush();
            } else {
                os.close();
            }
        }
    }

    /**
     * ルート要素の開始タグの前に "<!DOCTYPE ルート要素名 [内部DTD宣言]>" を挿入します。
     */
    private String insertInternalDtd(String text) {
        int start = 0;
        // Any '<' followed by '?' or '!' is skipped, as is a '<' at the very end. For example, in
        // "<?xml version='1.0'?><doc/>" the first '<' is passed over and the root starts at index
        // 21.
        while ((start = text.indexOf('<', start)) >= 0) {
            if (start + 1 < text.length() && text.charAt(start + 1) != '?' && text.charAt(start + 1) != '!') {
                break;
            }
            start++;
        }
        if (start < 0) {
            return text;
        }
        int end = start + 1;
        // The name ends at whitespace, '/' or '>', so "<doc/>" gives "doc" and the DOCTYPE lands
        // just before "<doc/>".
        while (end < text.length() && " \t\r\n/>".indexOf(text.charAt(end)) < 0) {
            end++;
        }
        String name = text.substring(start + 1, end);
        return text.substring(0, start) + "<!DOCTYPE " + name + " [\n" + internalDtdDecl + "\n]>\n" + text.substring(start);
    }
}
