/*
 * A sink for the serialized result tree. Callers first fetch a byte stream or a writer, then read
 * getEncoding and keepOpen to learn the encoding and whether to close the stream.
 */
package com.belnonex.xml.xslt.processor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 出力先
 *
 * 結果ツリーのシリアライズ結果を受け取る出力先です。
 */
public interface Destination {

    /**
     * 出力のエンコーディング(出力ストリームを取得した後で有効)
     */
    public String getEncoding();

    /**
     * 出力後にストリームを閉じない場合 true
     */
    public boolean keepOpen();

    public OutputStream getOutputStream(String uri, String requestedEncoding) throws IOException;

    public Writer getWriter(String uri, String requestedEncoding) throws IOException;

    /**
     * 相対システムIDを解決した出力先、解決できない場合は null
     */
    public Destination resolve(String relSysId);
}
