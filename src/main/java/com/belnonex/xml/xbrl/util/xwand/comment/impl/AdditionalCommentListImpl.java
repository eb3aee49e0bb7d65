/*
 * Typed list of follow-up remarks; get casts the stored element, and CommentImpl fills it through
 * insert so that a remark can be placed before a given one.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalCommentList;

/**
 * AdditionalCommentListインターフェースを実装するクラスです。
 * 
 */
public class AdditionalCommentListImpl extends CommentComponentListImpl implements AdditionalCommentList {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    public AdditionalComment get(int index) {
        return (AdditionalComment) getObject(index);
    }
}
