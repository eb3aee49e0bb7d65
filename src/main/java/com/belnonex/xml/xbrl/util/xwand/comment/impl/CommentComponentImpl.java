/*
 * Base for the parts of a comment document. It stores the owning document given at construction
 * and offers checkOwner, which CommentImpl calls before linking a child, so that linked parts
 * belong to the same document as their parent.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * CommentComponentインターフェースの実装の基底クラスです。
 * 
 */
public abstract class CommentComponentImpl implements CommentComponent {

    private static final long serialVersionUID = -2871540427731845309L;

    private CommentDocument m_commDoc; // オーナーコメントドキュメント

    static {
        // メッセージリソースを登録
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    }

    /**
     * 指定のコメントドキュメントに属する要素を生成します。
     * 
     * @param commDoc
     *            オーナーコメントドキュメント
     */
    protected CommentComponentImpl(CommentDocument commDoc) {
        // The owner is fixed here and this class has no setter for it; to move a part to another
        // document, clone it with cloneCommentComponent.
        m_commDoc = commDoc;
    }

    /**
     * {@inheritDoc}
     */
    public CommentDocument getCommentDocument() {
        return m_commDoc;
    }

    /**
     * 子要素がこの要素と同じコメントドキュメントに属することを確かめます。
     * 
     * @param child
     *            子要素
     * @exception NullPointerException
     *                子要素がnullの場合
     * @exception IllegalArgumentException
     *                他のコメントドキュメントに属する場合
     */
    protected void checkOwner(CommentComponent child) {
        if (child == null) {
            throw new NullPointerException();
        }
        // Owners are compared by identity, so two distinct document objects with equal content
        // still count as different owners.
        if (child.getCommentDocument() != getCommentDocument()) {
            throw new IllegalArgumentException(MessageCreator
                    .createMessage("common_xwand.repository.msgOwnerComDocNotIdentical"));
        }
    }
}
