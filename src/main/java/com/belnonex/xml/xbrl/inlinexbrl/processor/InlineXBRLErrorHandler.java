package com.belnonex.xml.xbrl.inlinexbrl.processor;

/**
 * InlineXBRLProcessorがライブラリ内部で検出したエラーに関する情報を通知するためのインターフェース。
 */
public interface InlineXBRLErrorHandler {
    /**
     * メッセージを通知する。
     *
     * @param message メッセージ
     */
    void message(String message);

    /**
     * 重大度INFORMATIONのエラーに関する情報を通知する。
     *
     * @param exception エラー情報を保持している例外
     */
    void information(InlineXBRLException exception);

    /**
     * 重大度WARNINGのエラーに関する情報を通知する。
     *
     * @param exception エラー情報を保持している例外
     */
    void warning(InlineXBRLException exception);

    /**
     * 重大度ERRORのエラーに関する情報を通知する。
     *
     * @param exception エラー情報を保持している例外
     */
    void error(InlineXBRLException exception);

    /**
     * 重大度FATAL_ERRORのエラーに関する情報を通知する。
     *
     * @param exception エラー情報を保持している例外
     */
    void fatalError(InlineXBRLException exception);
}
