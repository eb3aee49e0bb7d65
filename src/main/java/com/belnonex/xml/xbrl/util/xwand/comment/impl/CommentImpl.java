/*
 * Models one comment of a comment document. It holds scalar fields for text, classification names,
 * people, dates and range ids, an optional XML extension fragment, and five child lists. Children
 * added through the add methods must pass the owner check, and related comments are kept as object
 * references. Date setters parse their input before storing it, and the remaining-time and overdue
 * queries derive from the due date and status. cloneCommentComponent deep-copies everything into
 * another document and re-links related comments by id; equals compares all fields, while hashCode
 * uses only id, title and content.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.ActionList;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalCommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Attachment;
import com.belnonex.xml.xbrl.util.xwand.comment.AttachmentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Comment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentComponent;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentList;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.comment.PointerList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.util.Date;

import org.w3c.dom.DocumentFragment;

/**
 * Commentインターフェースを実装するクラスです。
 * 
 */
public class CommentImpl extends CommentComponentImpl implements Comment {

    private static final long serialVersionUID = -3542795212570930658L;

    /** 1日のミリ秒数 */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private String m_id;

    private String m_title;

    private String m_content;

    private QName m_type;

    private QName m_subtype;

    private QName m_priority;

    private QName m_severity;

    private QName m_status;

    private QName m_resolution;

    private String m_issuer;

    /**
     * Stored as text; setIssueDate accepts only strings that CommentUtils.parseDate can read.
     */
    private String m_issueDate;

    private String m_assignedTo;

    /**
     * Stored as text; getRemainingTime parses it again on each call.
     */
    private String m_dueDate;

    private String m_startId;

    private String m_endId;

    private QName m_target;

    /**
     * Arbitrary XML carried with the comment; cloneCommentComponent deep-clones it, and equals
     * compares it by its serialized text.
     */
    private DocumentFragment m_extension;

    private PointerListImpl m_pointers = new PointerListImpl();

    private ActionListImpl m_actions = new ActionListImpl();

    private AttachmentListImpl m_attachments = new AttachmentListImpl();

    private AdditionalCommentListImpl m_additionalComments = new AdditionalCommentListImpl();

    /**
     * Related comments are held as references to Comment objects of the same document, not as ids;
     * cloneCommentComponent resolves them again by id.
     */
    private CommentListImpl m_commentRefs = new CommentListImpl();

    public CommentImpl(CommentDocument commDoc) {
        super(commDoc);
    }

    public String getId() {
        return m_id;
    }

    /**
     * {@inheritDoc}
     */
    public void setId(String id) {
        // The duplicate check runs before any state changes, so a rejected id leaves both the
        // field and the document's id index as they were.
        CommentDocument commDoc = getCommentDocument();
        // 重複していれば IllegalArgumentException
        commDoc.checkComment(this, id);
        // 文書に含まれるコメントならIDの索引を付け替える
        boolean owned = commDoc.getComments().contains(this);
        // Runs while m_id still holds the old id, and only if the index maps that id to this very
        // comment, so another comment registered under the same id is not unlinked.
        if (owned && m_id != null && commDoc.getCommentById(m_id) == this) {
            commDoc.removeCommentId(this);
        }
        m_id = id;
        // A comment not yet in the document gets no index entry here; only a comment found in
        // getComments is registered under the new id.
        if (owned) {
            commDoc.addCommentId(this);
        }
    }

    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public String getContent() {
        return m_content;
    }

    public void setContent(String content) {
        m_content = content;
    }

    public QName getType() {
        return m_type;
    }

    public void setType(QName type) {
        m_type = type;
    }

    public QName getSubtype() {
        return m_subtype;
    }

    public void setSubtype(QName subtype) {
        m_subtype = subtype;
    }

    public QName getPriority() {
        return m_priority;
    }

    public void setPriority(QName priority) {
        m_priority = priority;
    }

    public QName getSeverity() {
        return m_severity;
    }

    public void setSeverity(QName severity) {
        m_severity = severity;
    }

    public QName getStatus() {
        return m_status;
    }

    public void setStatus(QName status) {
        m_status = status;
    }

    public QName getResolution() {
        return m_resolution;
    }

    public void setResolution(QName resolution) {
        m_resolution = resolution;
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
        // Parsing before assigning means an unreadable date throws and the previous issue date
        // stays.
        CommentUtils.parseDate(issueDate);
        m_issueDate = issueDate;
    }

    public String getAssignedTo() {
        return m_assignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        m_assignedTo = assignedTo;
    }

    public String getDueDate() {
        return m_dueDate;
    }

    /**
     * {@inheritDoc}
     */
    public void setDueDate(String dueDate) {
        // Same check as the issue date; getRemainingTime later parses this value again.
        CommentUtils.parseDate(dueDate);
        m_dueDate = dueDate;
    }

    public String getStartId() {
        return m_startId;
    }

    public void setStartId(String startId) {
        m_startId = startId;
    }

    public String getEndId() {
        return m_endId;
    }

    public void setEndId(String endId) {
        m_endId = endId;
    }

    public QName getTarget() {
        return m_target;
    }

    public void setTarget(QName target) {
        m_target = target;
    }

    public DocumentFragment getExtension() {
        return m_extension;
    }

    public void setExtension(DocumentFragment extension) {
        m_extension = extension;
    }

    public PointerList getPointers() {
        return m_pointers;
    }

    public void addPointer(Pointer pointer) {
        // Rejects a null pointer with NullPointerException and a pointer from another document
        // with IllegalArgumentException, before anything is appended.
        checkOwner(pointer);
        m_pointers.add(pointer);
    }

    public boolean removePointer(Pointer pointer) {
        // Removes by identity, so an equal pointer that is a different object stays; returns false
        // when the pointer is absent.
        return m_pointers.remove(pointer);
    }

    public ActionList getActions() {
        return m_actions;
    }

    public void addAction(Action action) {
        checkOwner(action);
        m_actions.add(action);
    }

    public AttachmentList getAttachments() {
        return m_attachments;
    }

    public void addAttachment(Attachment attachment) {
        checkOwner(attachment);
        m_attachments.add(attachment);
    }

    public AdditionalCommentList getAdditionalComments() {
        return m_additionalComments;
    }

    public void addAdditionalComment(AdditionalComment additionalComment) {
        // Delegates with a null reference, which appends at the end.
        insertAdditionalComment(additionalComment, null);
    }

    /**
     * {@inheritDoc}
     */
    public void insertAdditionalComment(AdditionalComment additionalComment,
                                        AdditionalComment refAdditionalComment) {
        checkOwner(additionalComment);
        // The owner check runs first, so a failing insert leaves the list unchanged; a reference
        // remark that is not in the list throws IllegalArgumentException.
        m_additionalComments.insert(additionalComment, refAdditionalComment);
    }

    public CommentList getCommentRefs() {
        return m_commentRefs;
    }

    public void addCommentRef(Comment comment) {
        checkOwner(comment);
        // Stores the comment object itself; duplicates are not filtered out.
        m_commentRefs.add(comment);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isFinished() {
        // Only the resolved, verified and closed status constants count as finished; any other
        // status is treated as unfinished.
        QName status = getStatus();
        return STATUS_RESOLVED.equals(status) || STATUS_VERIFIED.equals(status)
                || STATUS_CLOSED.equals(status);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOverdue() {
        // A comment that has no due date or is finished gets Long.MAX_VALUE from getRemainingTime,
        // so it is never overdue.
        return getRemainingTime() < 0;
    }

    /**
     * {@inheritDoc}
     */
    public long getRemainingTime() {
        // Example: if the parsed due instant lies 12 hours in the past, the result is 86,400,000 −
        // 43,200,000 = 43,200,000 ms, still positive; it turns negative once more than a full day
        // has passed since that instant.
        Date dueDate = CommentUtils.parseDate(getDueDate());
        // A finished comment gets no deadline even when its due date has passed.
        if (dueDate == null || isFinished()) {
            return Long.MAX_VALUE;
        }
        // 期限の日の終わり (翌日の 0 時) までの時間
        return dueDate.getTime() + ONE_DAY - System.currentTimeMillis();
    }

    /**
     * {@inheritDoc}
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc) {
        // The copy is owned by commDoc. Scalar fields share their references, the extension
        // fragment is deep-cloned, and each child is cloned into commDoc.
        CommentImpl comment = new CommentImpl(commDoc);
        // IDはそのまま写す (重複する場合は CommentUtils.changeToUniqueId で付け替える)
        comment.m_id = m_id;
        comment.m_title = m_title;
        comment.m_content = m_content;
        comment.m_type = m_type;
        comment.m_subtype = m_subtype;
        comment.m_priority = m_priority;
        comment.m_severity = m_severity;
        comment.m_status = m_status;
        comment.m_resolution = m_resolution;
        comment.m_issuer = m_issuer;
        comment.m_issueDate = m_issueDate;
        comment.m_assignedTo = m_assignedTo;
        comment.m_dueDate = m_dueDate;
        comment.m_startId = m_startId;
        comment.m_endId = m_endId;
        comment.m_target = m_target;
        // cloneNode(true) copies the whole fragment subtree, so edits to the clone's extension do
        // not reach this comment.
        comment.m_extension = (m_extension != null) ? (DocumentFragment) m_extension
                .cloneNode(true) : null;
        for (int i = 0, n = m_pointers.size(); i < n; i++) {
            // Children are cloned with the target document so that they belong to it; they are
            // added directly, without checkOwner.
            comment.m_pointers.add(m_pointers.get(i).cloneCommentComponent(commDoc));
        }
        for (int i = 0, n = m_actions.size(); i < n; i++) {
            comment.m_actions.add(m_actions.get(i).cloneCommentComponent(commDoc));
        }
        for (int i = 0, n = m_attachments.size(); i < n; i++) {
            comment.m_attachments.add(m_attachments.get(i).cloneCommentComponent(commDoc));
        }
        for (int i = 0, n = m_additionalComments.size(); i < n; i++) {
            comment.m_additionalComments.add(m_additionalComments.get(i)
                    .cloneCommentComponent(commDoc));
        }
        // 関連コメントは複製先の文書で同じIDを持つコメントに付け替える (ないものは落とす)
        for (int i = 0, n = m_commentRefs.size(); i < n; i++) {
            // Within the same document the referenced object itself is kept; for another document
            // the reference is looked up by id there. Referenced comments must therefore be in
            // commDoc before this one is cloned if the links are to be kept.
            Comment ref = m_commentRefs.get(i);
            Comment target = (commDoc == getCommentDocument()) ? ref
                    : (ref.getId() != null ? commDoc.getCommentById(ref.getId()) : null);
            if (target != null) {
                comment.m_commentRefs.add(target);
            }
        }
        return comment;
    }

    public int hashCode() {
        // Hashes only id, title and content; equal comments agree on these, so the hash stays
        // consistent with the much wider equals.
        int result = Comment.class.hashCode();
        result = 31 * result + XWandUtils.hashCode(getId());
        result = 31 * result + XWandUtils.hashCode(getTitle());
        result = 31 * result + XWandUtils.hashCode(getContent());
        return result;
    }

    /**
     * すべての項目と子要素が等しければ等しいものとします。関連コメントはIDで比べ、
     * 属するコメントドキュメントは問いません。
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any Comment implementation, not only CommentImpl, unlike the list classes, which
        // require the same concrete class.
        if (!(obj instanceof Comment)) {
            return false;
        }
        Comment lhs = (Comment) obj;
        // Extension fragments are compared as serialized strings, so two separately built
        // fragments with the same markup match.
        return XWandUtils.equals(lhs.getId(), getId())
                && XWandUtils.equals(lhs.getTitle(), getTitle())
                && XWandUtils.equals(lhs.getContent(), getContent())
                && XWandUtils.equals(lhs.getType(), getType())
                && XWandUtils.equals(lhs.getSubtype(), getSubtype())
                && XWandUtils.equals(lhs.getPriority(), getPriority())
                && XWandUtils.equals(lhs.getSeverity(), getSeverity())
                && XWandUtils.equals(lhs.getStatus(), getStatus())
                && XWandUtils.equals(lhs.getResolution(), getResolution())
                && XWandUtils.equals(lhs.getIssuer(), getIssuer())
                && XWandUtils.equals(lhs.getIssueDate(), getIssueDate())
                && XWandUtils.equals(lhs.getAssignedTo(), getAssignedTo())
                && XWandUtils.equals(lhs.getDueDate(), getDueDate())
                && XWandUtils.equals(lhs.getStartId(), getStartId())
                && XWandUtils.equals(lhs.getEndId(), getEndId())
                && XWandUtils.equals(lhs.getTarget(), getTarget())
                && XWandUtils.equals(extensionString(lhs.getExtension()),
                        extensionString(getExtension()))
                && XWandUtils.equals(lhs.getPointers(), getPointers())
                && XWandUtils.equals(lhs.getActions(), getActions())
                && XWandUtils.equals(lhs.getAttachments(), getAttachments())
                && XWandUtils.equals(lhs.getAdditionalComments(), getAdditionalComments())
                && CommentUtils.equalsRef(lhs.getCommentRefs(), getCommentRefs());
    }

    private static String extensionString(DocumentFragment df) {
        return (df != null) ? XMLUtils.documentFragmentToString(df, true) : null;
    }
}
