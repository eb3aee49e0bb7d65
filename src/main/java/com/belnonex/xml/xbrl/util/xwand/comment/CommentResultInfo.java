package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメント処理の結果を表す型です。処理の種類ごとの結果 ({@link ImportCommentResultInfo} 等)
 * がこれを拡張します。
 */
public interface CommentResultInfo {
}
