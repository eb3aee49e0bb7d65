/*
 * Typed list of attachments; get casts each stored element to Attachment, and
 * CommentImpl.addAttachment fills it after its owner check.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.Attachment;
import com.belnonex.xml.xbrl.util.xwand.comment.AttachmentList;

/**
 * AttachmentListインターフェースを実装するクラスです。
 * 
 */
public class AttachmentListImpl extends CommentComponentListImpl implements AttachmentList {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    public Attachment get(int index) {
        return (Attachment) getObject(index);
    }
}
