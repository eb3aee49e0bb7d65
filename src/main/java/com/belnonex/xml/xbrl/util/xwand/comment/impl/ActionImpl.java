/*
 * Holds one action entry of a comment as a single text value owned by a comment document. Equality
 * and hashing depend only on that text, so actions owned by different documents can be equal.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

/**
 * Actionインターフェースを実装するクラスです。
 * 
 */
public class ActionImpl extends CommentComponentImpl implements Action {

    private static final long serialVersionUID = 4551896264512706219L;

    private String m_action; // 対応内容

    public ActionImpl(CommentDocument commDoc) {
        super(commDoc);
    }

    /**
     * {@inheritDoc}
     */
    public String getAction() {
        return m_action;
    }

    /**
     * {@inheritDoc}
     */
    public void setAction(String action) {
        m_action = action;
    }

    /**
     * {@inheritDoc}
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc) {
        // The copy is owned by the given document, so it can be linked to comments there without
        // failing their owner check.
        ActionImpl action = new ActionImpl(commDoc);
        action.m_action = m_action;
        return action;
    }

    public int hashCode() {
        return 31 * Action.class.hashCode() + XWandUtils.hashCode(getAction());
    }

    /**
     * Any Action implementation with the same text matches, whatever document owns it.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Action) {
            return XWandUtils.equals(((Action) obj).getAction(), getAction());
        }
        return false;
    }
}
