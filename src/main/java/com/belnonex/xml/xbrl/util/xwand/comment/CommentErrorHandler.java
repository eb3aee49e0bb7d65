/*
 * Declares four callbacks, from fatal error down to plain message, each receiving a
 * CommentManagerException that it may rethrow.
 */
package com.belnonex.xml.xbrl.util.xwand.comment;

/**
 * コメント処理のエラーを受け取るハンドラ。例外を投げると処理を中断する。
 */
public interface CommentErrorHandler {
    void fatalError(CommentManagerException cme) throws CommentManagerException;

    void error(CommentManagerException cme) throws CommentManagerException;

    void warning(CommentManagerException cme) throws CommentManagerException;

    void message(CommentManagerException cme) throws CommentManagerException;
}
