package com.belnonex.xml.xbrl.xwand.rendering.processor;

/**
 *Rendering Linkの構文解析の時に発生したエラーを受け取るインターフェースです。
 */
public interface RenderingLinkProcessorErrorHandler {

    /**
     * メッセージで発生したイベントを通知します
     * @param message イベントのメッセージ
     */
    void message(String message);

    /**
     * 警告メッセージで発生したイベントを通知します
     * @param exception 構文解析で発生した警告
     */
    void warning(RenderingLinkProcessorException exception);

    /**
     * エラーメッセージで発生したイベントを通知します
     * @param exception 構文解析で発生したエラー
     */
    void error(RenderingLinkProcessorException exception);

    /**
     * 処理中に回復不可なエラーが発生したイベントを通知します
     * @param exception 構文解析で発生したエラー
     */
    void fatalError(RenderingLinkProcessorException exception);
}
