/*
 * Reads and writes the XML form of ConfigProperties through streams supplied by the caller,
 * returning the same stream on every call. When closeStream is true, the base class closes the
 * stream after the first marshal or unmarshal, so each stream serves a single call. A null stream
 * makes that direction fail with MarshalException.
 */
package com.belnonex.xml.xbrl.util.property;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamXMLConfigPropertiesMarshaler extends XMLConfigPropertiesMarshaler {

    private InputStream input;
    private OutputStream output;
    private boolean closeStream;

    /**
     * 指定したストリームに出力する
     * @param input InputStream
     * @param output OutputStream
     * @param closeStream 読み書きのあとにストリームをcloseするならtrue
     */
    public StreamXMLConfigPropertiesMarshaler(InputStream input, OutputStream output, boolean closeStream) {
        this.input = input;
        this.output = output;
        this.closeStream = closeStream;
    }
    
    protected InputStream getInputStream() throws IOException {
        return input;
    }

    protected OutputStream getOutputStream() throws IOException {
        return output;
    }

    protected boolean closeStreamAutomatically() {
        return closeStream;
    }
}
