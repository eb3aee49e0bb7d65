package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Storage which has result value (QName) and result code of processing
 * QName conversion (String -> QName). 
 */
public class QNameConvResult {
    
    /** Error not specified */
    public static final int ERROR_NOT_SPECIFIED  = 0;
    /** Error prefix declaration */
    public static final int ERROR_PREFIX_DECLARED  = 1;
    /** Error production rule */
    public static final int ERROR_PRODUCTION_RULE = 2;

    /** String -> QName Result value of the converted data */
    private  QName   resultValue = null;
    /** [error code] */
    private int     errorCode    = 0;

    /**
     * Success case.
     */
    public QNameConvResult(QName resultValue_) {
        // Success leaves errorCode at 0.
        resultValue = resultValue_;
    }
    
    /**
     * Failure case.
     */
    public QNameConvResult(int code_) {
        // Failure leaves resultValue null, so callers check the code before using the value.
        errorCode = code_;
    }
    
    /**
     * Get the result value of converted data (String -> QName).
     */
    public QName getResultValue() {
        return resultValue;
    }
    
    /**
     * Get error code during processing conversion (String -> QName). It is 0 if
     * no error is detected.
     * @return Error code
     */
    public int getErrorCode() {
        return errorCode;
    }
}
