/*
 * Exception for optimizer errors, built by BaseOptimizer from a code, a level string, a resolved
 * message, a system ID, extra objects and a cause. Message and cause go to Exception; the other
 * four values are kept only in private fields.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer;

import com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes.InstanceOptimizerResourceKeys;

/**
 * インスタンスの最適化で起きたエラーです。エラーコードはメッセージのリソースキーです。
 */
public class InstanceOptimizerException extends Exception {

    /**
     * Each code is the string form of a resource key value, so it can be passed to
     * BaseOptimizer.createException, where it selects the message text.
     */
    public static final String ERROR_SETTING_PROPERTY_IS_FAILED = String.valueOf(InstanceOptimizerResourceKeys.ERR_1001);
    public static final String FATAL_ERROR_IS_OCCURRED_IN_ERROR_HANDLER = String.valueOf(InstanceOptimizerResourceKeys.FTL_5004);
    public static final String FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_DUPLICATED_CONTEXT = String.valueOf(InstanceOptimizerResourceKeys.FTL_5006);
    public static final String FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_DUPLICATED_UNIT = String.valueOf(InstanceOptimizerResourceKeys.FTL_5007);
    public static final String FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_CONTEXT = String.valueOf(InstanceOptimizerResourceKeys.FTL_5001);
    public static final String FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_NAMESPACE = String.valueOf(InstanceOptimizerResourceKeys.FTL_5003);
    public static final String FATAL_ERROR_IS_OCCURRED_WHEN_REMOVE_UNUSED_UNIT = String.valueOf(InstanceOptimizerResourceKeys.FTL_5002);
    public static final String INTERNAL_ERROR_IS_OCCURRED = String.valueOf(InstanceOptimizerResourceKeys.INT_0001);

    /**
     * These fields are set only by the constructor and nothing shown reads them back.
     * BaseOptimizer passes "fatalError" as the level when it wraps a handler failure.
     */
    private String errorCode;
    private String level;
    private String systemId;
    private Object[] supplementObjects;

    public InstanceOptimizerException(String errorCode, String level, String message,
            String systemId, Object[] supplementObjects, Exception cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.level = level;
        this.systemId = systemId;
        this.supplementObjects = supplementObjects;
    }
}
