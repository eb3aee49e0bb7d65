/*
 * Defines the common base of every comment-document element. Each element is Serializable, can
 * report the CommentDocument it belongs to, and can be copied into another document through
 * cloneCommentComponent. The interface also declares QName constants, all in one namespace. One
 * group names the items a comment can carry, and the others give the allowed values for type,
 * subtype, priority, severity, status and resolution. Each constant is its own QName instance, so
 * an identity comparison matches only when the value is that exact object.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.io.Serializable;

/**
 * コメント文書を構成する要素 (コメント文書、コメント、ポインタ、アクション、添付、追加コメント)
 * の共通インターフェースです。
 * <p>
 * 種類・優先度・重要度・状態・解決の値は、コメントの名前空間の QName 定数で表します。
 * コメント文書から読み込んだ値は CommentUtils.getQName によりこれらの定数そのものになるため、
 * == で比較できます。
 * </p>
 */
public interface CommentComponent extends Serializable {

    // 項目名

    public static final QName ITEM_TITLE = new QName("http://xbrl.belnonex.com/xwand/support/comments", "title");

    public static final QName ITEM_CONTENT = new QName("http://xbrl.belnonex.com/xwand/support/comments", "content");

    public static final QName ITEM_TYPE = new QName("http://xbrl.belnonex.com/xwand/support/comments", "type");

    public static final QName ITEM_PRIORITY = new QName("http://xbrl.belnonex.com/xwand/support/comments", "priority");

    /**
     * Item name for severity, whose values are the SEVERITY_ constants; severity is a separate
     * field from priority and has its own ranking.
     */
    public static final QName ITEM_SEVERITY = new QName("http://xbrl.belnonex.com/xwand/support/comments", "severity");

    public static final QName ITEM_STATUS = new QName("http://xbrl.belnonex.com/xwand/support/comments", "status");

    public static final QName ITEM_ISSUER = new QName("http://xbrl.belnonex.com/xwand/support/comments", "issuer");

    /**
     * Issue dates are kept as yyyy-MM-dd strings; AdditionalComment can also return the value as a
     * Date, or null when there is none.
     */
    public static final QName ITEM_ISSUE_DATE = new QName("http://xbrl.belnonex.com/xwand/support/comments", "issueDate");

    public static final QName ITEM_ASSIGNED_TO = new QName("http://xbrl.belnonex.com/xwand/support/comments", "assignedTo");

    /**
     * The due date drives Comment.isOverdue and getRemainingTime, which count to the end of that
     * day; with no due date the remaining time is Long.MAX_VALUE.
     */
    public static final QName ITEM_DUE_DATE = new QName("http://xbrl.belnonex.com/xwand/support/comments", "dueDate");

    /**
     * Item name for pointers, which a Comment holds as a PointerList with add and remove
     * operations rather than as a single value.
     */
    public static final QName ITEM_POINTER = new QName("http://xbrl.belnonex.com/xwand/support/comments", "pointer");

    /**
     * Item name for additional comments, which a Comment keeps as an ordered list that
     * insertAdditionalComment can insert into before a given entry.
     */
    public static final QName ITEM_ADDITIONAL_COMMENT = new QName("http://xbrl.belnonex.com/xwand/support/comments", "additionalComment");

    // 種類

    public static final QName TYPE_ERRATA = new QName("http://xbrl.belnonex.com/xwand/support/comments", "errata");

    /**
     * Subtype values are stored through Comment.setSubtype, separately from the type field;
     * nothing here ties a subtype to a particular type.
     */
    public static final QName SUBTYPE_EDITORIAL = new QName("http://xbrl.belnonex.com/xwand/support/comments", "editorial");

    public static final QName SUBTYPE_TYPO = new QName("http://xbrl.belnonex.com/xwand/support/comments", "typo");

    public static final QName SUBTYPE_MISSING = new QName("http://xbrl.belnonex.com/xwand/support/comments", "missing");

    /**
     * The local name is generalComment, so the constant name and the stored name differ.
     */
    public static final QName SUBTYPE_COMMENT = new QName("http://xbrl.belnonex.com/xwand/support/comments", "generalComment");

    public static final QName SUBTYPE_ERROR = new QName("http://xbrl.belnonex.com/xwand/support/comments", "error");

    // 優先度 (P1 が最も高い)

    public static final QName PRIORITY_P1 = new QName("http://xbrl.belnonex.com/xwand/support/comments", "P1");

    public static final QName PRIORITY_P2 = new QName("http://xbrl.belnonex.com/xwand/support/comments", "P2");

    public static final QName PRIORITY_P3 = new QName("http://xbrl.belnonex.com/xwand/support/comments", "P3");

    public static final QName PRIORITY_P4 = new QName("http://xbrl.belnonex.com/xwand/support/comments", "P4");

    public static final QName PRIORITY_P5 = new QName("http://xbrl.belnonex.com/xwand/support/comments", "P5");

    // 重要度 (高い順に blocker, major, normal, enhancement)

    public static final QName SEVERITY_BLOCKER = new QName("http://xbrl.belnonex.com/xwand/support/comments", "blocker");

    public static final QName SEVERITY_MAJOR = new QName("http://xbrl.belnonex.com/xwand/support/comments", "major");

    public static final QName SEVERITY_NORMAL = new QName("http://xbrl.belnonex.com/xwand/support/comments", "normal");

    public static final QName SEVERITY_ENHANCEMENT = new QName("http://xbrl.belnonex.com/xwand/support/comments", "enhancement");

    // 状態 (進行順)

    public static final QName STATUS_UNCONFIRMED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "unconfirmed");

    public static final QName STATUS_NEW = new QName("http://xbrl.belnonex.com/xwand/support/comments", "new");

    public static final QName STATUS_ASSIGNED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "assigned");

    /**
     * Reopened is not among the finished states, so a comment set to it counts as unfinished again
     * and can become overdue.
     */
    public static final QName STATUS_REOPENED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "reopened");

    /**
     * Resolved, verified and closed are the states Comment.isFinished accepts; a finished comment
     * is never overdue and reports Long.MAX_VALUE as its remaining time.
     */
    public static final QName STATUS_RESOLVED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "resolved");

    public static final QName STATUS_VERIFIED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "verified");

    public static final QName STATUS_CLOSED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "closed");

    // 解決

    public static final QName RESOLUTION_FIXED = new QName("http://xbrl.belnonex.com/xwand/support/comments", "fixed");

    /**
     * この要素が属するコメント文書を返します。
     * @return コメント文書
     */
    public CommentDocument getCommentDocument();

    /**
     * この要素を指定のコメント文書に属する要素として複製します。
     * @param commDoc 複製先のコメント文書
     * @return 複製された要素
     */
    public CommentComponent cloneCommentComponent(CommentDocument commDoc);
}
