/*
 * Declares a comment component whose only own property is an action string.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメントに対して行った対応を表します。
 */
public interface Action extends CommentComponent {

    public String getAction();

    public void setAction(String action);
}
