/*
 * Carries an error code with a message formatted from the message text stored for that code, or
 * wraps another exception and borrows its message and string form. Callers such as the union
 * resolver hand getErrorCode and getMessage on to the parser's error reporting.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XmlMessageProxy;

import java.text.MessageFormat;

/**
 * スキーマ内の構成要素を処理する際に発生した処置を業務に動作の継続可能とする例外処置
 *
 */
public class XMLSchemaException extends Exception {

    /**
     * 自動シリアル版数番号
     */
    private static final long serialVersionUID = 6985386927418741025L;

    /**
     * エラーコード
     */
    private short m_code = 0;

    /**
     * 例外処理
     */
    private Exception m_exception = null;

    
    /**
     * コンストラクタ
     *
     * @param errorCode エラーコード
     */
    public XMLSchemaException(short errorCode) {
        super(MessageFormat.format(XmlMessageProxy.getMessage(errorCode), (Object[]) null));
        m_code = errorCode;
    }

    
    /**
     * コンストラクタ
     *
     * @param errorCode エラーコード
     * @param args エラー要因情報
     */
    public XMLSchemaException(short errorCode, String[] args) {
        // The args fill the placeholders of the message text for the code through MessageFormat.
        super(MessageFormat.format(XmlMessageProxy.getMessage(errorCode), (Object[]) args));
        m_code = errorCode;
    }

    
    /**
     * コンストラクタ
     *
     * @param exception 前段JREの例外処理
     */
    public XMLSchemaException(Exception exception) {
        // No message is given to the superclass here, so the code stays 0 and getMessage falls
        // back to the wrapped exception.
        m_exception = exception;
    }

    /**
     * エラーコードを取得
     *
     * @return エラーコード
     */
    public short getErrorCode() {
        return m_code;
    }

    /**
     * エラーメッセージを取得
     *
     * @return エラーメッセージ
     */
    public String getMessage()
    {
        String msg = super.getMessage();
        // A formatted message wins; the wrapped exception's message is used only when none was
        // set.
        if (msg == null && m_exception != null) {
            return m_exception.getMessage();
        }
        return msg;
    }

    /**
     * 原因となった例外要因を取得
     *
     * @return 原因となった例外要因
     */
    public Exception getException() {
        return m_exception;
    }

    /**
     * 例外文字列を取得
     *
     * @return 例外文字列
     */
    public String toString() {
        if (m_exception != null) return m_exception.toString();
        return super.toString();
    }
}
