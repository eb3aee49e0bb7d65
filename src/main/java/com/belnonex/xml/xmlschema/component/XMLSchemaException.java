package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.internal.FjXmlMessage;

import java.text.MessageFormat;

/** 
 * XMLSchemaコンポーネントで発生するエラーを通知するクラスです。
 * このクラスは、コード番号とメッセージ管理クラスから取得するか、
 * 直接Exceptionクラスから取得するのエラーが発生します。
 * <p>
 *
 */
public class XMLSchemaException extends Exception
{
    /**
     * Stays 0 when the exception wraps another exception.
     */
    private short           m_code          = 0;
    private Exception       m_exception     = null;

    /** 
     * コンストラクタです。
     * Exceptionまたは、国際対応のメッセージ管理クラスからエラーが発生した場合に
     * 使用します。<br>
     * <p><b>仕　　様：</b><br>
     * エラー発生時のXMLSchemaExceptionのコードを設定します。<br>
     * コードからXMLSchemaExceptionのメッセージング機能を利用する際には、[XMLSchemaExceptionオブジェクト].getMessage()で取得します。<br>
     * FjXmlMessageの詳細に関しては、FjXmlMessageを参照して下さい。<br>
     * <p>
     * 
     * @param code エラーコード
     * @see java.util.ResourceBundle
     */
    public XMLSchemaException( short code )
    {
        super( FjXmlMessage.getMessage( code, null ) );
        m_code = code;
    }

    /** 
     * コンストラクタです。
     * Exceptionまたは、国際対応のメッセージ管理クラスからのエラーメッセージを
     * フォーマット後にセットします。<br>
     * <p><b>仕　　様：</b><br>
     * エラー発生時のXMLSchemaExceptionのコード、及びフォーマットを設定します。<br>
     * コードからXMLSchemaExceptionのメッセージング機能を利用する際には、[XMLSchemaExceptionオブジェクト].getMessage()で取得します。<br>
     * getMessage()の際には、フォーマットが適用されたメッセージが取得できます。<br>
     * FjXmlMessageの詳細に関しては、FjXmlMessageを参照して下さい。<br>
     * <p>
     *
     * @param code エラーコード
     * @param args フォーマット文字列
     *
     * @see java.util.ResourceBundle
     * @see java.text.MessageFormat
     */
    public XMLSchemaException( short code, String[] args )
    {
        // Arguments fill the message pattern, so "{0}" is replaced by args[0].
        super( MessageFormat.format( FjXmlMessage.getMessage( code, null ), args ) );
        m_code = code;
    }

    /** 
     * コンストラクタです。
     * 自作プログラムでのエラーからこのクラスを利用する場合に使用します。<br>
     * <p><b>仕　　様：</b><br>
     * エラー発生時の例外クラスをセットします。<br>
     * エラーメッセージの取得に関しては、IOException、RuntimeExceptionを参照して下さい。<br>
     * <p>
     * @param e Exeption example) IOException or RuntimeException.
     */
    public XMLSchemaException( Exception e)
    {
        // No message reaches the superclass, so getMessage falls back to the wrapped exception's
        // message.
        m_exception = e;
    }

    /** エラーコードを取得します。<br>
     * <p><b>仕　　様：</b><br>
     * 設定されているエラーコードを取得します。<br>
     * getMessage()のメッセージと対となっている場合にこのコードを参照します。<br>
     * FjXmlMessageの詳細に関しては、FjXmlMessageを参照して下さい。<br>
     * <p>
     * @return エラーコード を返します。
     */
    public short getErrorCode()
    {
        return m_code;
    }

    public String getMessage()
    {
        String message = super.getMessage();
        if ((message == null) && (m_exception != null)) {
            return m_exception.getMessage();
        }
        return message;
    }

    public Exception getException()
    {
        return m_exception;
    }
    
    public String toString()
    {
        // With a wrapped exception the text is that exception's toString, showing its class rather
        // than this one.
        if(m_exception!=null) {
            return m_exception.toString();
        }
        else {
            return super.toString();
        }
    }

}
