/*
 * Represents a file attached to a comment: name, MIME type, description and raw bytes. The getter
 * and setter pass the byte array by reference. cloneCommentComponent copies the array, so a clone
 * made for another document shares no bytes with this one. Equality covers all four fields, while
 * the hash uses only name and body.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Attachment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

/**
 * Attachmentインターフェースを実装するクラスです。
 * 
 */
public class AttachmentImpl extends CommentComponentImpl implements Attachment {

    private static final long serialVersionUID = -1906475011358812274L;

    private String m_name; // ファイル名

    private String m_type; // MIMEタイプ

    private String m_description; // 説明

    private byte[] m_body; // 内容

    public AttachmentImpl(CommentDocument commDoc) {
        super(commDoc);
    }

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getType() {
        return m_type;
    }

    public void setType(String type) {
        m_type = type;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public byte[] getBody() {
        return m_body;
    }

    public void setBody(byte[] body) {
        m_body = body;
    }

    /**
     * {@inheritDoc}
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc) {
        AttachmentImpl attachment = new AttachmentImpl(commDoc);
        attachment.m_name = m_name;
        attachment.m_type = m_type;
        attachment.m_description = m_description;
        // A null body stays null, because calling clone on it would throw NullPointerException.
        attachment.m_body = (m_body != null) ? m_body.clone() : null;
        return attachment;
    }

    public int hashCode() {
        // Type and description are left out of the hash; objects equal under equals still agree on
        // name and body, so leaving them out keeps the two consistent.
        int result = Attachment.class.hashCode();
        result = 31 * result + XWandUtils.hashCode(getName());
        result = 31 * result + XWandUtils.hashCode(getBody());
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Attachment) {
            Attachment lhs = (Attachment) obj;
            return XWandUtils.equals(lhs.getName(), getName())
                    && XWandUtils.equals(lhs.getType(), getType())
                    && XWandUtils.equals(lhs.getDescription(), getDescription())
                    && XWandUtils.equals(lhs.getBody(), getBody());
        }
        return false;
    }
}
