/*
 * Callback that receives the outcome of a comment operation, such as an import.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメント処理 (取込み等) の結果を受け取るハンドラです。
 */
public interface CommentResultHandler {

    public void result(CommentResultInfo info);
}
