package com.belnonex.xml.xbrl.mappingeditor.datavalidator;

/**
 * data validation result
 */
public interface DataValidationResult {

    /**
     * error level "NO ERROR"
     */
    public static final int LEVEL_NO_ERROR = 0;
    /**
     * error level "WARNING"
     */
    public static final int LEVEL_WARNING = 1;
    /**
     * error level "ERROR"
     */
    public static final int LEVEL_ERROR = 2;

    /**
     * gets data validator
     * 
     * @return data validator
     */
    DataValidator getValidator();

    /**
     * gets error level
     * 
     * @return error level
     */
    int getErrorLevel();

    /**
     * gets ID
     * 
     * @return ID
     */
    String getId();

    /**
     * gets message
     * 
     * @return message string
     */
    String getMessage();

    /**
     * gets error object
     * 
     * @return error object
     */
    Object[] getErrorObjects();

    /**
     * gets target data
     * 
     * @return target data
     */
    Object getTargetData();

}
