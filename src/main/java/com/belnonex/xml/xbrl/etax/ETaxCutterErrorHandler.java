package com.belnonex.xml.xbrl.etax;

/**
 * e-Taxデータのカットと処理結果のタクソノミーへの適用状況を通知するためのエラーハンドラです。
 */

public interface ETaxCutterErrorHandler{

    /**
     * 情報メッセージを処理します。
     *
     * @param message 情報メッセージを表すテキスト
     */
    public void message(String message);
    
    /**
     * 警告メッセージを処理します。
     *
     * @param message 警告メッセージを表すテキスト
     */
    public void warning(String message);
    
    /**
     * エラーメッセージを処理します。
     *
     * @param message エラーメッセージを表すテキスト
     */
    public void error(String message);
}
