/*
 * Sorts imported source comments into four lists by result type. getSourceComments hands back the
 * same list that addComment appends to, so recorded results show up there at once.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.ImportCommentResultInfo;

/**
 * ImportCommentResultInfoインターフェースを実装するクラスです。
 * 
 */
public class ImportCommentResultInfoImpl implements ImportCommentResultInfo {

    // 取込み結果の種別 0:新規 1:スキップ 2:競合マージ 3:競合追加
    private CommentListImpl[] m_sourceComments = new CommentListImpl[] {
            new CommentListImpl(), new CommentListImpl(), new CommentListImpl(),
            new CommentListImpl() };

    /**
     * 取込み結果を記録します。
     * 
     * @param resultType
     *            取込み結果の種別 (0 から 3)
     * @param source
     *            取込み元のコメント
     * @param target
     *            取込み先の文書で対応するコメント
     */
    public void addComment(short resultType, Comment source, Comment target) {
        // The target comment is not stored. A resultType outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        m_sourceComments[resultType].add(source);
    }

    /**
     * {@inheritDoc}
     */
    public CommentList getSourceComments(short resultType) {
        // Returns the internal list itself, not a copy.
        return m_sourceComments[resultType];
    }
}
