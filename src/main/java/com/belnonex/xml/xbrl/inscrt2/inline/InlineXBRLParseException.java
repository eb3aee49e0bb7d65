package com.belnonex.xml.xbrl.inscrt2.inline;

/**
 * このインポートシステムで発生する例外を表することに使用される
 *
 */
public class InlineXBRLParseException extends Exception {
    /**
     * <tt>InlineXBRLParseException</tt>のインスタンスを生成する。
     *
     */
    public InlineXBRLParseException() {
        // Message stays null and the cause can still be set once with initCause.
        super();
    }

    /**
     * <tt>InlineXBRLParseException</tt>のインスタンスを生成する。
     *
     * @param message メッセージ文字列
     * @param cause  原因
     */
    public InlineXBRLParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * <tt>InlineXBRLParseException</tt>のインスタンスを生成する。
     *
     * @param message メッセージ文字列
     */
    public InlineXBRLParseException(String message) {
        super(message);
    }

    /**
     * <tt>InlineXBRLParseException</tt>のインスタンスを生成する。
     *
     * @param cause 原因
     */
    public InlineXBRLParseException(Throwable cause) {
        // The message becomes cause.toString(), or null when cause is null.
        super(cause);
    }
}
