/*
 * Holds the comments of a comment document, casting each stored element to Comment on read.
 * Lookups go by identity, so two distinct comments with equal content are kept apart by contains
 * and indexOf.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;

/**
 * CommentListインターフェースを実装するクラスです。
 * 
 */
public class CommentListImpl extends CommentComponentListImpl implements CommentList {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    public Comment get(int index) {
        // Throws ClassCastException if the element at this index is not a Comment.
        return (Comment) getObject(index);
    }

    /**
     * コメントは同一性で探します (内容の等しい別のコメントとは区別します)。
     */
    public boolean contains(Object o) {
        // Built on the same identity lookup as indexOf, so the two methods always agree.
        return indexOfIdentical(o) >= 0;
    }

    /**
     * コメントは同一性で探します。
     */
    public int indexOf(Object o) {
        return indexOfIdentical(o);
    }
}
