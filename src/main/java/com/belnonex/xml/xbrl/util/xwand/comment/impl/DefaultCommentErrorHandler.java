/*
 * Handler used when none is set. Fatal errors and errors are rethrown unchanged, which stops the
 * caller's operation. Warnings and messages are printed to standard error with a tag, and
 * processing continues.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;

/**
 * エラーハンドラが設定されていない場合に使うハンドラ。
 * 致命的なエラーとエラーは例外を投げて処理を中断し、警告とメッセージは標準エラー出力に書く。
 */
public class DefaultCommentErrorHandler implements CommentErrorHandler {

    public void fatalError(CommentManagerException cme) throws CommentManagerException {
        throw cme;
    }

    public void error(CommentManagerException cme) throws CommentManagerException {
        throw cme;
    }

    public void warning(CommentManagerException cme) throws CommentManagerException {
        // Only the message is printed, with no stack trace. A null message prints as "null".
        System.err.println("[WARNING] " + cme.getMessage());
    }

    public void message(CommentManagerException cme) throws CommentManagerException {
        System.err.println("[MESSAGE] " + cme.getMessage());
    }
}
