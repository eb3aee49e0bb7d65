/*
 * Hands back the caller's own stream on every call, and keepOpen is true, so
 * OutputMethodHandlerImpl flushes the stream without closing it.
 */
package com.belnonex.xml.xslt.processor;

import java.io.OutputStream;

/**
 * 呼び出し側のOutputStreamへ出力する出力先。ストリームは閉じません。
 */
public class OutputStreamDestination extends GenericDestination {
    private final OutputStream os;

    public OutputStreamDestination(OutputStream os) {
        this.os = os;
    }

    public OutputStream getOutputStream(String uri, String suggestedEncoding) {
        setEncoding(suggestedEncoding);
        return os;
    }

    public boolean keepOpen() {
        return true;
    }
}
