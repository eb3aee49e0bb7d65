/*
 * Converts an editor-side Comment model into a comment object created by a CommentDocument,
 * filling every required field with a default when the source is missing or invalid. Ids are
 * checked against the target document and pointers are resolved against its XBRL objects, so the
 * document passed in must be the one the comment belongs to. Integer codes for subtype, priority,
 * severity and status are mapped to library QName constants by small private helpers, while type
 * and resolution always get fixed values.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.manager;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.model.Comment;
import com.belnonex.xml.xbrl.util.xml.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.util.xwand.comment.Action;
import com.belnonex.xml.xbrl.util.xwand.comment.AdditionalComment;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentDocument;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManager;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.Pointer;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentUpdator
{
  private static final Comment emptyComment = new Comment(null, null, null, 0, 0, 0, 0, null, null, null, null, null, null, null);
  
  /**
   * Returns the new comment; this method does not add it to the document.
   */
  public static final com.belnonex.xml.xbrl.util.xwand.comment.Comment toNewComment(CommentManager manager, CommentDocument document, Comment ediComment) throws CommentManagerException {
    com.belnonex.xml.xbrl.util.xwand.comment.Comment newComment = document.createComment();
    String id = ediComment.getID();
    String title = ediComment.getTitle();
    String content = ediComment.getContent();
    // errataType and resolutionType stay at -1 and their helpers ignore the argument, so type is
    // always TYPE_ERRATA and resolution always RESOLUTION_FIXED.
    int errataType = -1;
    int subType = ediComment.getType();
    int priority = ediComment.getPriority();
    int severity = ediComment.getSeverity();
    int status = ediComment.getStatus();
    int resolutionType = -1;
    String issuer = ediComment.getBy();
    String issueDate = ediComment.getIssueDate();
    String assigned = ediComment.getAssigned();
    String dueDate = ediComment.getDueDate();
    String resolution = ediComment.getResolution();
    String pointerXPath = ediComment.getPointer();
    String action = ediComment.getAction();
    // Dates are produced as year-month-day digits, with a fixed locale so the output does not
    // depend on the default locale.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
    // An empty id, or one that is not a valid XML id, is replaced by the first unused generated
    // id.
    if ((isEmpty(id)) || (!XMLStringCheckUtils.isId(id))) {
      id = generateId(document);
    }
    newComment.setId(id);
    if (!isEmpty(title)) {
      newComment.setTitle(title);
    }
    else {
      newComment.setTitle("No title");
    }
    
    if (!isEmpty(content)) {
      newComment.setContent(content);
    }
    else {
      newComment.setContent("");
    }
    newComment.setType(errataType(errataType));
    newComment.setSubtype(toSubtype(subType));
    newComment.setPriority(toPriority(priority));
    newComment.setSeverity(toSeverity(severity));
    newComment.setStatus(toStatus(status));
    // The issuer falls back to the JVM user name, then to "Unknown".
    if (!isEmpty(issuer)) {
      newComment.setIssuer(issuer);
    }
    else {
      String user = System.getProperty("user.name");
      if (user == null) {
        user = "Unknown";
      }
      newComment.setIssuer(user);
    }
    // A missing or malformed issue date becomes today's date, but a bad due date below is simply
    // dropped.
    if ((isEmpty(issueDate)) || (!XMLStringCheckUtils.isDate(issueDate))) {
      newComment.setIssueDate(sdf.format(new Date()));
    }
    else {
      newComment.setIssueDate(issueDate);
    }

    if (!isEmpty(assigned)) {
      newComment.setAssignedTo(assigned);
    }
    if (!isEmpty(dueDate) && XMLStringCheckUtils.isDate(dueDate)) {
      newComment.setDueDate(dueDate);
    }

    newComment.setResolution(fixedResolution(resolutionType));
    // Resolution text becomes an additional comment. Its issuer is set only from the source
    // issuer, not from the user-name fallback, and its date follows the same rule as the issue
    // date.
    if (!isEmpty(resolution)) {
      AdditionalComment resComment = document.createAddiftionalComment();
      if (!isEmpty(issuer)) {
        resComment.setIssuer(issuer);
      }
      if ((isEmpty(issueDate)) || (!XMLStringCheckUtils.isDate(issueDate)))
        resComment.setIssueDate(sdf.format(new Date()));
      else {
        resComment.setIssueDate(issueDate);
      }

      if (!isEmpty(resolution)) {
        resComment.setContent(resolution);
      }
      newComment.addAdditionalComment(resComment);
    }
    // The pointer XPath is resolved by the manager against the document's XBRL objects.
    if (!isEmpty(pointerXPath)) {
      Pointer pointer = document.createPointer();
      pointer.setComponent(manager.resolveComponent(document.getXbrlObjects(), pointerXPath, document));

      newComment.addPointer(pointer);
    }
    if (!isEmpty(action)) {
      Action commentAction = document.createAction();
      commentAction.setAction(action);
      newComment.addAction(commentAction);
    }
    return newComment;
  }
  
  /**
   * Tries fixedId_1, fixedId_2 and so on, returning the first id the document reports as unused;
   * with fixedId_1 and fixedId_2 taken, it returns fixedId_3.
   */
  private static String generateId(CommentDocument doc) {
    int n = 1;
    String id = "fixedId_" + n++;
    while (doc.isIdUsed(id))
      id = "fixedId_" + n++;
    return id;
  }
  
  private static QName errataType(int errataType)
  {
    return com.belnonex.xml.xbrl.util.xwand.comment.Comment.TYPE_ERRATA;
  }
  
  /**
   * Maps 0 to editorial, 1 to typo, 2 to missing, 3 to error and 4 to comment; any other code also
   * gives comment.
   */
  private static QName toSubtype(int subType)
  {
    QName result = null;
    if (0 == subType)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SUBTYPE_EDITORIAL;
    else if (1 == subType)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SUBTYPE_TYPO;
    else if (2 == subType)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SUBTYPE_MISSING;
    else if (4 == subType)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SUBTYPE_COMMENT;
    else if (3 == subType)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SUBTYPE_ERROR;
    else {
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SUBTYPE_COMMENT;
    }
    return result;
  }
  
  /**
   * Maps 0 to blocker, 1 to major, 2 to normal and 3 to enhancement; anything else gives normal.
   */
  private static QName toSeverity(int severity)
  {
    QName result = null;
    if (0 == severity)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SEVERITY_BLOCKER;
    else if (3 == severity)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SEVERITY_ENHANCEMENT;
    else if (1 == severity)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SEVERITY_MAJOR;
    else if (2 == severity)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SEVERITY_NORMAL;
    else {
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.SEVERITY_NORMAL;
    }
    return result;
  }
  
  /**
   * The scale is inverted: 1 maps to P5 and 5 to P1, so 2 gives P4. Codes outside 1 to 5 give P3.
   */
  private static QName toPriority(int priority)
  {
    QName result = null;
    if (1 == priority)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.PRIORITY_P5;
    else if (2 == priority)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.PRIORITY_P4;
    else if (3 == priority)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.PRIORITY_P3;
    else if (4 == priority)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.PRIORITY_P2;
    else if (5 == priority)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.PRIORITY_P1;
    else {
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.PRIORITY_P3;
    }
    return result;
  }
  
  /**
   * Maps 0 to new, 1 to assigned, 2 to verified, 3 to resolved and 4 to closed; any other code
   * gives resolved.
   */
  private static QName toStatus(int status) {
    QName result = null;
    if (1 == status)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.STATUS_ASSIGNED;
    else if (4 == status)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.STATUS_CLOSED;
    else if (0 == status)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.STATUS_NEW;
    else if (3 == status)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.STATUS_RESOLVED;
    else if (2 == status)
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.STATUS_VERIFIED;
    else {
      result = com.belnonex.xml.xbrl.util.xwand.comment.Comment.STATUS_RESOLVED;
    }
    return result;
  }
  
  private static QName fixedResolution(int resolutionType) {
    return com.belnonex.xml.xbrl.util.xwand.comment.Comment.RESOLUTION_FIXED;
  }
  
  /**
   * Only null or zero length counts as empty, so a whitespace-only value is kept as given.
   */
  private static boolean isEmpty(String str) {
    return (str == null) || (str.length() == 0);
  }
}
