package com.belnonex.xml.internal;

/**
 * パース中の文書イベント(ロード完了、エラー)をアプリケーション側へ通知するインターフェース。
 */
public interface DocumentEvents {
    /**
     * 文書のロード完了を通知する。
     */
    void OnLoad();

    /**
     * エラーを通知する。trueを返すとエラーとして扱い、falseなら警告として続行する。
     */
    boolean OnErrorEx(String message, String publicId, String systemId,
            int lineNumber, int columnNumber, Exception exception);

    /**
     * ユーザのエラーハンドラ呼び出し後にパーサが投げる例外を設定する。
     */
    void setKeepExceptionEx(Exception exception);
}
