package com.belnonex.xml.xbrl.taxpack.processor;

/**
 * Taxonomy Package Processorの発行するエラーを処理するインタフェイスです。
 * アプリケーションプログラマはこのインタフェイスの実装クラスを作成しTaxPackProcessor#setErrorHandler()にこのインタフェイスのインスタンスを渡すことで、エラー処理をカスタマイズすることができます。
 */
public interface TaxPackErrorHandler {

    /**
     * Taxonomy Package Processorがfatal errorを発行したときに呼び出されます。
     * fatal errorは、ZIPアーカイブ、XMLファイルなどの文法的または論理的に致命的なエラーです。
     * @param exception fatal error
     * @throws TaxPackProcessorException Xwandが送出する例外
     */
    public void fatalError(TaxPackProcessorException exception) throws TaxPackProcessorException;

    /**
     * Taxonomy Package Processorがerrorを発行したときに呼び出されます。
     * @param exception error
     * @throws TaxPackProcessorException Xwandが送出する例外
     */
    public void error(TaxPackProcessorException exception) throws TaxPackProcessorException;

    /**
     * Taxonomy Package Processorがwarningを発行したときに呼び出されます。
     * warningは、ファイルなどの警告情報です。
     * @param exception warning
     * @throws TaxPackProcessorException Xwandが送出する例外
     */
    public void warning(TaxPackProcessorException exception) throws TaxPackProcessorException;

    /**
     * Taxonomy Package Processorがmessageを発行したときに呼び出されます。
     * @param exception message
     * @throws TaxPackProcessorException Xwandが送出する例外
     */
    public void message(TaxPackProcessorException exception) throws TaxPackProcessorException;
}
