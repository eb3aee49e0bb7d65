/*
 * Base for optimizers: it builds results and exceptions whose messages come from a code and its
 * parameters, then hands them to the result or error handler given at construction. If a handler
 * fails, its exception is wrapped in a new fatal InstanceOptimizerException, and that one
 * propagates.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.impl;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerErrorHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerException;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResult;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.InstanceOptimizerResultHandler;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes.InstanceOptimizerResourceKeys;
import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes.MessageCreator;

/**
 * 最適化処理の基底クラスです。結果とエラーを作ってハンドラに渡します。
 */
public abstract class BaseOptimizer {

    protected InstanceOptimizerResultHandler resultHandler;
    protected InstanceOptimizerErrorHandler errorHandler;

    /**
     * Handlers are stored as given. A null handler makes setResult or setException hit a
     * NullPointerException, which is then caught and wrapped as a fatal error.
     */
    public BaseOptimizer(InstanceOptimizerResultHandler rh, InstanceOptimizerErrorHandler eh) {
        this.resultHandler = rh;
        this.errorHandler = eh;
    }

    /**
     * Null or empty params pick the one-argument overload. For example, params of new Object[0]
     * give createMessage(code), not createMessage(code, params).
     */
    private String createMessage(String code, Object[] params) {
        if (params == null || params.length == 0) {
            return MessageCreator.createMessage(code);
        }
        return MessageCreator.createMessage(code, params);
    }

    /**
     * コード(メッセージのキー)とその引数から結果を作ります。
     */
    protected InstanceOptimizerResult createResult(String code, Object[] params,
            String systemId, Object[] supplementObjects) {
        return new InstanceOptimizerResult(code, createMessage(code, params), systemId, supplementObjects);
    }

    /**
     * コード(メッセージのキー)とその引数から例外を作ります。
     */
    protected InstanceOptimizerException createException(String code, String level, Object[] params,
            String systemId, Object[] supplementObjects, Exception cause) {
        return new InstanceOptimizerException(code, level, createMessage(code, params), systemId,
                supplementObjects, cause);
    }

    /**
     * 結果を結果ハンドラに渡します。ハンドラが失敗した場合は致命的エラーを投げます。
     */
    protected void setResult(InstanceOptimizerResult result, Object[] params,
            String systemId, Object[] supplementObjects) throws InstanceOptimizerException {
        // The catch covers every Exception, including an InstanceOptimizerException thrown on
        // purpose by the handler. That exception does not pass through as is; it becomes the cause
        // of a new fatal exception whose code is the string form of FTL_5005.
        try {
            resultHandler.result(result);
        } catch (Exception e) {
            throw createException(String.valueOf(InstanceOptimizerResourceKeys.FTL_5005), "fatalError", params, systemId, supplementObjects, e);
        }
    }

    /**
     * 例外をエラーハンドラに渡します。ハンドラが失敗した場合は致命的エラーを投げます。
     */
    protected void setException(InstanceOptimizerException exception, Object[] params,
            String systemId, Object[] supplementObjects) throws InstanceOptimizerException {
        // A handler that rethrows the error it receives has it wrapped as the cause of a fatal
        // exception coded FATAL_ERROR_IS_OCCURRED_IN_ERROR_HANDLER. With
        // DefaultInstanceOptimizerErrorHandler nothing is thrown, so this returns normally.
        try {
            errorHandler.error(exception);
        } catch (Exception e) {
            throw createException(InstanceOptimizerException.FATAL_ERROR_IS_OCCURRED_IN_ERROR_HANDLER,
                    "fatalError", params, systemId, supplementObjects, e);
        }
    }
}
