/*
 * Pairs a Throwable with a severity level and, optionally, argument objects or a system id. The
 * four level constants are separate instances, so ClassifiedErrorList tells levels apart by
 * reference.
 */
package com.belnonex.xml.xbrl.util.error;

public class ClassifiedError {
    /**
     * Shared severity markers; each new ErrorLevel() is a distinct object, which the reference
     * comparison in countByLevel relies on.
     */
    public static final ErrorLevel LEVEL_FATAL_ERROR = new ErrorLevel();
    public static final ErrorLevel LEVEL_ERROR = new ErrorLevel();
    public static final ErrorLevel LEVEL_WARNING = new ErrorLevel();
    public static final ErrorLevel LEVEL_MESSAGE = new ErrorLevel();

    private Throwable error;
    private ErrorLevel level;
    private Object[] errorObjects;
    private String systemId;

    public ClassifiedError(ErrorLevel level, Throwable error) {
        this.level = level;
        this.error = error;
    }
    /**
     * Leaves systemId null; it can be set later with setSystemId.
     */
    public ClassifiedError(ErrorLevel level, Throwable error, Object[] errorObjects) {
        this.level = level;
        this.error = error;
        this.errorObjects = errorObjects;
    }

    /**
     * Leaves errorObjects null until setErrorObjects is called.
     */
    public ClassifiedError(ErrorLevel level, Throwable error, String systemId) {
        this.level = level;
        this.error = error;
        this.systemId = systemId;
    }

    public Throwable getError() {
        return error;
    }
    public ErrorLevel getLevel() {
        return level;
    }
    public Object[] getErrorObjects() {
        return errorObjects;
    }
    public void setErrorObjects(Object[] errorObjects) {
        this.errorObjects = errorObjects;
    }
    public String getSystemId() {
        return systemId;
    }
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
    
}
