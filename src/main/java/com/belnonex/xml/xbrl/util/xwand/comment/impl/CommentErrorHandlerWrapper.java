/*
 * Lets one comment error handler serve both comment-manager errors and XBRL processor errors.
 * Comment-manager callbacks pass straight to the wrapped handler. XBRL processor callbacks wrap
 * the exception in a CommentManagerException, pass it on, and turn any exception the handler
 * throws back into an XBRLProcessorException. Because a null handler is replaced by a default one,
 * the wrapped handler is never null once the constructor has run.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.impl;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

/**
 * CommentErrorHandlerをラップして、スロー例外を切り替えるクラス。
 * 
 */
public class CommentErrorHandlerWrapper implements CommentErrorHandler, XBRLErrorHandler {

    // コメントハンドラ
    private CommentErrorHandler errorHandler;

    /**
     * コメントエラーハンドララッパーを構築します。
     */
    public CommentErrorHandlerWrapper() {
        // 初期状態ではデフォルトのエラーハンドラが登録される
        this.setErrorHandler(null);
    }

    /**
     * コメントエラーハンドラを取得します。
     * 
     * @return コメントエラーハンドラ
     */
    public CommentErrorHandler getErrorHandler() {
        // Never returns null, because setErrorHandler replaces null with a default handler.
        return errorHandler;
    }

    /**
     * コメントエラーハンドラをセットします。 nullを指定した場合、デフォルトのエラーハンドラを登録します。
     * 
     * @param errorHandler
     *            コメントエラーハンドラ
     */
    public void setErrorHandler(CommentErrorHandler errorHandler) {
        // Falling back to a default here saves the callbacks from having to check for null.
        if (errorHandler == null) {
            // nullの場合デフォルトをセット
            errorHandler = new DefaultCommentErrorHandler();
        }
        this.errorHandler = errorHandler;
    }

    /**
     * {@inheritDoc}
     */
    public void fatalError(CommentManagerException cme) throws CommentManagerException {
        // The wrapped handler decides whether processing stops by throwing or continues by
        // returning.
        errorHandler.fatalError(cme);
    }

    /**
     * {@inheritDoc}
     */
    public void error(CommentManagerException cme) throws CommentManagerException {
        errorHandler.error(cme);
    }

    /**
     * {@inheritDoc}
     */
    public void warning(CommentManagerException cme) throws CommentManagerException {
        errorHandler.warning(cme);
    }

    /**
     * {@inheritDoc}
     */
    public void message(CommentManagerException cme) throws CommentManagerException {
        errorHandler.message(cme);
    }

    /**
     * {@inheritDoc}
     */
    public void fatalError(XBRLProcessorException xpe) throws XBRLProcessorException {
        try {
            // The handler sees the processor error wrapped as a CommentManagerException; if it
            // returns normally, nothing is thrown.
            errorHandler.fatalError(new CommentManagerException(xpe));
        } catch (CommentManagerException cme) {
            // Only the message is carried over to the new exception; the caught exception is not
            // attached as its cause.
            throw new XBRLProcessorException(cme.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void error(XBRLProcessorException xpe) throws XBRLProcessorException {
        try {
            // Same wrap and rethrow scheme as fatalError, at error severity.
            errorHandler.error(new CommentManagerException(xpe));
        } catch (CommentManagerException cme) {
            throw new XBRLProcessorException(cme.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void warning(XBRLProcessorException xpe) throws XBRLProcessorException {
        try {
            // Same wrap and rethrow scheme, at warning severity.
            errorHandler.warning(new CommentManagerException(xpe));
        } catch (CommentManagerException cme) {
            throw new XBRLProcessorException(cme.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void message(XBRLProcessorException xpe) throws XBRLProcessorException {
        try {
            // Same wrap and rethrow scheme, at message severity.
            errorHandler.message(new CommentManagerException(xpe));
        } catch (CommentManagerException cme) {
            throw new XBRLProcessorException(cme.getMessage());
        }
    }
}
