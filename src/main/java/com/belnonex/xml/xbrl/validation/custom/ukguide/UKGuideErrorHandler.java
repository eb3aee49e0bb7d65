package com.belnonex.xml.xbrl.validation.custom.ukguide;

/**
 * UKガイドバリデータのエラー情報を呼び出し元に通知するインターフェースです。<br>
 * UKガイドバリデータは、エラーが検出されるたびに呼び出し元に対してこのインターフェースを通知します。<br>
 */
public interface UKGuideErrorHandler {
    /**
     * UKガイドバリデータのエラーを受け取るメソッドです。<br>
      * ユーザが強制回復可能と判断可能な例外を送る場合に使用されることを想定しています。<br>
    * @param e 発生したエラー
     */
    void error(UKGuideException e);
    
    /**
       * UKガイドバリデータの致命的エラーを受け取るメソッドです。<br>
      * 処理を中断を想定した例外を送る場合に使用されることを想定しています。<br>
       * @param e 発生したエラー
      */
    void fatalError(UKGuideException e);
    
    /**
     * UKガイドバリデータの警告を受け取るメソッドです。<br>
     * ユーザが注意・確認が必要と判断可能なエラーを例外に送る場合に使用されることを想定しています。<br>
    * @param e 発生したエラー
     */
    void warning(UKGuideException e);
    
   /**
    * UKガイドバリデータの情報を受け取るメソッドです。<br>
    * ユーザが任意で処理を起こすことが可能なエラーを例外に送る場合に使用されることを想定しています。<br>
    * @param e 発生したエラー
    */
   void information(UKGuideException e);
   
   /**
    * UKガイドバリデータの実行情報を受け取るメソッドです。<br>
    * @param m 実行情報のメッセージ
    */
   void message(String m);
}
