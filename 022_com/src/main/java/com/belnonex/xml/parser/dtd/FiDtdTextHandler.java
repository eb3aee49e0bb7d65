package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.XmlDocParser;

class FiDtdTextHandler extends FiXmlDocParseEventHandler {
    
    /**
     * バッファリングの為の文字列です。
     */
    private StringBuffer m_buffer = null;
    

    private void callDocumentEventsError(FjParseException exception) {
        setError(exception);
        super.OnError(exception);
    }
    
    private void setDtdError(short ecode) {
        callDocumentEventsError(setErrorPosition(new FjParseException(ecode)));
    }
    
    /**
     * XML のバージョンを検査するメソッドです。
     * サポートしていないバージョンの場合はエラーを通知します。
     * @param version XML のバージョン番号です。
     */
    public void onFindVersion(String version) {
        if (!isSupportedXMLVersion(version)) {
            setDtdError((short)4401);
        }
    }
    
    /**
     * エンコーディング宣言を受け取ります。何も処理しません。
     * @param version エンコーディング名です。
     */
    public void onFindEncoding(String version) {
    }
    
    /**
     * テキストを受け取り、バッファに追加するメソッドです。
     * @param chars 文字データの char[] です。
     * @param start char[]の開始位置です。
     * @param length 追加する文字数です。
     */
    public void onFindText(char[] chars, int start, int length) {
        if (m_buffer == null) {
            m_buffer = new StringBuffer();
        }
        m_buffer.append(chars, start, length);
    }
    
    /**
     * バッファリングしたテキストを取得するメソッドです。
     * @return バッファリングしたテキスト。無い場合は空文字列
     */
    final String getText() {
        if (m_buffer==null) {
            return "";
        }
        return m_buffer.toString();
    }
    
    /**
     * parser を設定するメソッドです。
     * @param parser 使用する XmlDocParser です。
     */
    void setParser(XmlDocParser parser) {
        m_parser = parser;
    }
    
    /**
     * パースが終了しているかを検定します。
     * @return boolean true:終了
     */
    boolean isTextClosed() {
        return isParseClosed();
    }
    
}
