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

    public static final QName ITEM_TITLE = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "title");

    public static final QName ITEM_CONTENT = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "content");

    public static final QName ITEM_TYPE = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "type");

    public static final QName ITEM_PRIORITY = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "priority");

    public static final QName ITEM_SEVERITY = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "severity");

    public static final QName ITEM_STATUS = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "status");

    public static final QName ITEM_ISSUER = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "issuer");

    public static final QName ITEM_ISSUE_DATE = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "issueDate");

    public static final QName ITEM_ASSIGNED_TO = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "assignedTo");

    public static final QName ITEM_DUE_DATE = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "dueDate");

    public static final QName ITEM_POINTER = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "pointer");

    public static final QName ITEM_ADDITIONAL_COMMENT = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "additionalComment");

    // 種類

    public static final QName TYPE_ERRATA = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "errata");

    public static final QName SUBTYPE_EDITORIAL = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "editorial");

    public static final QName SUBTYPE_TYPO = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "typo");

    public static final QName SUBTYPE_MISSING = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "missing");

    public static final QName SUBTYPE_COMMENT = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "comment");

    public static final QName SUBTYPE_ERROR = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "error");

    // 優先度 (P1 が最も高い)

    public static final QName PRIORITY_P1 = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "P1");

    public static final QName PRIORITY_P2 = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "P2");

    public static final QName PRIORITY_P3 = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "P3");

    public static final QName PRIORITY_P4 = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "P4");

    public static final QName PRIORITY_P5 = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "P5");

    // 重要度 (高い順に blocker, major, normal, enhancement)

    public static final QName SEVERITY_BLOCKER = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "blocker");

    public static final QName SEVERITY_MAJOR = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "major");

    public static final QName SEVERITY_NORMAL = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "normal");

    public static final QName SEVERITY_ENHANCEMENT = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "enhancement");

    // 状態 (進行順)

    public static final QName STATUS_UNCONFIRMED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "unconfirmed");

    public static final QName STATUS_NEW = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "new");

    public static final QName STATUS_ASSIGNED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "assigned");

    public static final QName STATUS_REOPENED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "reopened");

    public static final QName STATUS_RESOLVED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "resolved");

    public static final QName STATUS_VERIFIED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "verified");

    public static final QName STATUS_CLOSED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "closed");

    // 解決

    public static final QName RESOLUTION_FIXED = new QName(CommentConstants.COMMENT_NAMESPACE_URI, "fixed");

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
