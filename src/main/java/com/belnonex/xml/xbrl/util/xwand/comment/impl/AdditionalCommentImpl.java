/*
 * Represents a follow-up remark on a comment: text, issuer and an issue date kept as a string. The
 * date setter checks its input with CommentUtils.parseDate, and the same parser turns the stored
 * string into a Date on request. Copies are made for a target document, and equality compares all
 * three fields.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;

import java.util.Date;

/**
 * AdditionalCommentインターフェースを実装するクラスです。
 * 
 */
public class AdditionalCommentImpl extends CommentComponentImpl implements AdditionalComment {

    private static final long serialVersionUID = 6310436625018453093L;

    private String m_content; // 内容

    private String m_issuer; // 発行者

    private String m_issueDate; // 発行日 (yyyy-MM-dd)

    public AdditionalCommentImpl(CommentDocument commDoc) {
        super(commDoc);
    }

    public String getContent() {
        return m_content;
    }

    public void setContent(String content) {
        m_content = content;
    }

    public String getIssuer() {
        return m_issuer;
    }

    public void setIssuer(String issuer) {
        m_issuer = issuer;
    }

    public String getIssueDate() {
        return m_issueDate;
    }

    /**
     * {@inheritDoc}
     */
    public void setIssueDate(String issueDate) {
        // 日付として解釈できなければ例外
        CommentUtils.parseDate(issueDate);
        // Assigned only after the parse above returns normally, so an unreadable date throws and
        // the previous value stays.
        m_issueDate = issueDate;
    }

    /**
     * {@inheritDoc}
     */
    public Date getIssueDateAsDateObject() {
        // Parses the stored string on each call instead of caching a Date, so the result follows
        // the current field.
        return CommentUtils.parseDate(m_issueDate);
    }

    /**
     * {@inheritDoc}
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc) {
        AdditionalCommentImpl ac = new AdditionalCommentImpl(commDoc);
        ac.m_content = m_content;
        ac.m_issuer = m_issuer;
        ac.m_issueDate = m_issueDate;
        return ac;
    }

    public int hashCode() {
        // The issuer is left out of the hash even though equals compares it; objects that are
        // equal still share content and date, so their hashes agree.
        int result = AdditionalComment.class.hashCode();
        result = 31 * result + XWandUtils.hashCode(getContent());
        result = 31 * result + XWandUtils.hashCode(getIssueDate());
        return result;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AdditionalComment) {
            AdditionalComment lhs = (AdditionalComment) obj;
            return XWandUtils.equals(lhs.getContent(), getContent())
                    && XWandUtils.equals(lhs.getIssuer(), getIssuer())
                    && XWandUtils.equals(lhs.getIssueDate(), getIssueDate());
        }
        return false;
    }
}
