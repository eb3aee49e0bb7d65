package com.belnonex.xml.xbrl.inlinexbrl.generator;

/**
 * InlineXBRLGeneratorErrorHandlerインターフェースは、
 * InlineXBRLGeneratorでの処理中のメッセージ、警告、エラーを受信するためのインターフェースです。
 */
public interface InlineXBRLGeneratorErrorHandler {

    /**
     * 処理中のメッセージを受け取ります。
     * @param message メッセージ
     */
    public abstract void message(String message);

    /**
     * Inline XBRLドキュメント生成処理中の警告の通知を受け取ります。
     * @param e InlineXBRLの処理中に検出された警告を示すException
     */
    public abstract void warning(InlineXBRLGeneratorException e);

    /**
     * Inline XBRLドキュメント生成処理中のエラーの通知を受け取ります。
     * @param e InlineXBRLの処理中に検出されたエラーを示すException
     */
    public abstract void error(InlineXBRLGeneratorException e);

    /**
     * Inline XBRLドキュメント生成処理中の致命的エラーの通知を受け取ります。
     * @param e InlineXBRLの処理中に検出された致命的エラーを示すException
     */
    public abstract void fatalError(InlineXBRLGeneratorException e);

}
