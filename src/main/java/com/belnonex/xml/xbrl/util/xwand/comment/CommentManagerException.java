/*
 * Checked exception for failed comment reading, saving or editing, built from a message or from a
 * causing exception.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメントの読み込み・保存・操作で発生したエラーを表す例外。
 */
public class CommentManagerException extends Exception {

    public CommentManagerException(String message) {
        super(message);
    }

    /**
     * 原因となった例外のメッセージを持つ例外を作る。
     */
    public CommentManagerException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
