package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメント文書の取込み結果です。
 * <p>
 * 取込み結果の種別: 0 新規追加、1 同一のためスキップ、2 競合しマージ、3 競合し新しいIDで追加
 * </p>
 */
public interface ImportCommentResultInfo extends CommentResultInfo {

    /**
     * 指定の種別になった取込み元のコメントを返します。
     * @param resultType 取込み結果の種別 (0 から 3)
     */
    public CommentList getSourceComments(short resultType);
}
