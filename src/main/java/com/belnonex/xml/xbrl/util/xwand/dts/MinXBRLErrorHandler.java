package com.belnonex.xml.xbrl.util.xwand.dts;

/**
 * MinXBRLProcessorおよびDTS探索のエラーハンドラ。
 */
public interface MinXBRLErrorHandler
{
    /**
     * メッセージを通知します。
     */
    void message( String msg );

    /**
     * 警告を通知します。
     */
    void warning( Exception e );

    /**
     * エラーを通知します。
     */
    void error( Exception e );
}
