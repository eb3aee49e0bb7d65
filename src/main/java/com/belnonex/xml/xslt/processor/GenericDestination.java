/*
 * Base destination that records the output encoding and wraps a subclass's OutputStream in a
 * character Writer. getWriter calls getOutputStream first, which in FileDestination records the
 * encoding through setEncoding, and then reads that encoding back to pick the Writer's charset.
 */
package com.belnonex.xml.xslt.processor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * 出力先オブジェクト
 *  
 * FXSLは、結果ツリーのシリアライズ処理の結果をDestinationオブジェクトとして受け取ります。
 */
public abstract class GenericDestination implements Destination {

    private String encoding;

    /**
     * 出力エンコーディングを取得します。
     * このメソッドは、出力処理後に呼び出す必要があります。
     * @return 出力のエンコーディング
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * 出力のエンコードを記録します。
     * @param suggested エンコーディング(nullの場合はUTF-8)
     */
    protected void setEncoding(String suggested) {
        // A null suggestion is recorded as UTF-8; any other value is converted to its IANA name by
        // EncodingName.
        if (suggested == null) {
            encoding = "UTF-8";
        } else {
            encoding = EncodingName.toIana(suggested);
        }
    }

    public boolean keepOpen() {
        return false;
    }

    /**
     * Writerの取得をします。
     * これは状況に応じて 文字セットをの設定を含むwriterの作成を行います。
     * @param uri ドキュメントの表現
     * @param requestedEncoding 要求する文字のエンコーディング
     */
    public Writer getWriter(String uri, String requestedEncoding)
        throws IOException, UnsupportedEncodingException {
        // getOutputStream has to run before getEncoding, because that is where the encoding is
        // recorded; otherwise the previous or null value would be used.
        OutputStream out = getOutputStream(uri, requestedEncoding);
        return new OutputStreamWriter(out, EncodingName.toJava(getEncoding()));
    }

    /**
     * OutputStreamの取得をします。
     * これは状況に合わせてstreamの作成を行います。
     * ただし、文字セットの付加は行いません
     * @param uri ドキュメントの表現
     * @param requestedEncoding 要求する文字のエンコーディング
     */

    public abstract OutputStream getOutputStream(String uri, String requestedEncoding) 
    throws IOException;

    /**
     * By default there is no relative destination; FileDestination overrides this to resolve
     * against its file's parent directory.
     */
    public Destination resolve(String relSysId) {
        return null;
    }

}
