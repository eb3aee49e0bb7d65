/*
 * Holds the string vocabulary of the comments XML format: the namespace, element and attribute
 * names, and the allowed text values for comment type, subtype, priority, severity, status and
 * resolution. Everything is a public static final String, so the class carries no state and is
 * only read.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.manager;

public class CommentKeywords
{
  /**
   * Namespace URI that the element names below belong to.
   */
  public static final String NAMESPACE = "http://xbrl.belnonex.com/xwand/support/comments/";
  /**
   * Local element names. Some share text with value constants, such as "comment" and "assigned",
   * so context decides which meaning applies.
   */
  public static final String ELEM_COMMENTS = "comments";
  public static final String ELEM_COMMENT = "comment";
  public static final String ELEM_COMMENTSUMMARY = "commentSummary";
  public static final String ELEM_HEADER = "header";
  public static final String ELEM_TITLE = "title";
  public static final String ELEM_CONTENT = "content";
  public static final String ELEM_TYPE = "type";
  public static final String ELEM_SUBTYPE = "subtype";
  public static final String ELEM_PRIORITY = "priority";
  public static final String ELEM_SEVERITY = "severity";
  public static final String ELEM_STATUS = "status";
  public static final String ELEM_ISSUER = "issuer";
  public static final String ELEM_ISSUEDATE = "issueDate";
  public static final String ELEM_ASSIGNED = "assigned";
  public static final String ELEM_DUEDATE = "dueDate";
  public static final String ELEM_RESOLUTION = "resolution";
  public static final String ELEM_RESOLUTIONTYPE = "resolutionType";
  public static final String ELEM_POINTER = "pointer";
  public static final String ELEM_ACTION = "action";
  /**
   * Name of the identifying attribute on a comment.
   */
  public static final String ATT_ID = "id";
  /**
   * Subtype values for a comment.
   */
  public static final String TYPE_SUB_EDITORIAL = "editorial";
  public static final String TYPE_SUB_TYPO = "typo";
  public static final String TYPE_SUB_MISSING = "missing";
  public static final String TYPE_SUB_COMMENT = "comment";
  /**
   * Top-level comment type values.
   */
  public static final String TYPE_BUSINESS = "business";
  public static final String TYPE_TECHNICAL = "technical";
  public static final String TYPE_ERRATA = "errata";
  /**
   * Priorities are written as the digit strings one to five, not as numbers.
   */
  public static final String PRIORITY_ONE = "1";
  public static final String PRIORITY_TWO = "2";
  public static final String PRIORITY_THREE = "3";
  public static final String PRIORITY_FOUR = "4";
  public static final String PRIORITY_FIVE = "5";
  /**
   * Severity values, from blocker down to enhancement.
   */
  public static final String SEVERITY_BLOCKER = "blocker";
  public static final String SEVERITY_CRITICAL = "critical";
  public static final String SEVERITY_MAJOR = "major";
  public static final String SEVERITY_MINOR = "minor";
  public static final String SEVERITY_TRIVIAL = "trivial";
  public static final String SEVERITY_ENHANCEMENT = "enhancement";
  /**
   * Workflow status values.
   */
  public static final String STATUS_UNCONFIRMED = "unconfirmed";
  public static final String STATUS_NEW = "new";
  public static final String STATUS_ASSIGNED = "assigned";
  public static final String STATUS_REOPENED = "reopened";
  public static final String STATUS_RESOLVED = "resolved";
  public static final String STATUS_VERIFIED = "verified";
  public static final String STATUS_CLOSED = "closed";
  /**
   * Resolution values. They share the STATUS_RESOLVED_ prefix but describe how a resolved comment
   * was closed.
   */
  public static final String STATUS_RESOLVED_UNRESOLVED = "unresolved";
  public static final String STATUS_RESOLVED_FIXED = "fixed";
  public static final String STATUS_RESOLVED_INVALID = "invalid";
  public static final String STATUS_RESOLVED_WONTFIX = "wontfix";
  public static final String STATUS_RESOLVED_LATER = "later";
  public static final String STATUS_RESOLVED_REMIND = "remind";
  public static final String STATUS_RESOLVED_DUPLICATE = "duplicate";
  public static final String STATUS_RESOLVED_WORKSFORME = "worksforme";
}
