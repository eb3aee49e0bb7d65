package com.belnonex.xml.xbrl.gnl.model;

/**
 * <p>
 * Title:        GNLDataModelException
 * </p>
 *
 */
public class GNLDataModelException extends Exception {
    /**
     * Problem code
     */
    public int code = GNLErrorCode.GNL_ERROR_NOT_SPECIFIED;

    /**
     * Problem sub-code
     */
    public int sub_code = 0;

    /**
     * a list of Objects used in error information supplement.
     */
    public Object[] arguments = null;

    /**
     * Create a new GNLDataModelException.
     *
     */
    protected GNLDataModelException() { }

    /**
     * <p>
     * Create a new GNLDataModelException.
     * </p>
     *
     * @param code GNL code
     * @param arguments a list of Objects used in error information supplement.
     * @param cause Cause
     */
    public GNLDataModelException(int code, Object[] arguments, Throwable cause) {
        // Throwable(cause) sets the message to cause.toString(). For a cause IOException("x"),
        // getDescription gives "java.io.IOException: x" and getMessage gives "java.io.IOException:
        // x x".
        super(cause);
        this.code = code;
        this.arguments = arguments;
    }

    /**
     * <p>
     * Create a new GNLDataModelException.
     * </p>
     *
     * @param code GNL code
     * @param arguments a list of Objects used in error information supplement.
     */
    public GNLDataModelException(int code, Object[] arguments) {
        // No message is set here, so getDescription returns null and getMessage returns the text
        // "null".
        this.code = code;
        this.arguments = arguments;
    }

    /**
     * <p>
     * Create a new GNLDataModelException.
     * </p>
     *
     * @param code GNL code
     * @param sub_code GNL sub-code
     * @param arguments a list of Objects used in error information supplement.
     * @param cause Cause
     */
    public GNLDataModelException(int code, int sub_code, Object[] arguments, Throwable cause) {
        // sub_code is set after delegating, because the delegated constructor leaves it at 0.
        this(code, arguments, cause);
        this.sub_code = sub_code;
    }

    /**
     * <p>
     * Create a new GNLDataModelException.
     * </p>
     *
     * @param code GNL code
     * @param sub_code GNL sub-code
     * @param arguments a list of Objects used in error information supplement.
     */
    public GNLDataModelException(int code, int sub_code, Object[] arguments) {
        this(code, arguments);
        this.sub_code = sub_code;
    }

    /**
     * Create a new GNLDataModelException.
     *
     * @param code GNL code
     * @param arguments a list of Objects used in error information supplement.
     * @param message Error message
     * @param cause Problem cause
     */
    public GNLDataModelException(int code, Object[] arguments, String message,
                                 Throwable cause) {
        super(message,  cause);
        this.code = code;
        this.arguments = arguments;
    }

    /**
     * <p>Return the detail description.</p>
     *
     * @return detail description
     */
    public String getDescription() {
        // The raw Throwable message without the cause text; it may be null.
        String description = super.getMessage();
        return description;
    }

    /**
     * <p>
     * Return a detail message for this GNLDataModelException
     * </p>
     *
     * <p>
     * Return the detail description including the Cause.
     * if Cause is set and its detail message is set,
     * the detail description and  the detail message of the Cause.
     * </p>
     *
     * @return a detail message
     */
    public String getMessage() {
        // For a description "bad" and a cause message "io", this gives "bad io". A null or empty
        // cause message adds nothing.
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(getDescription());
        Throwable throwable = getCause();
        if (throwable != null) {
            String msg = throwable.getMessage();
            if (msg != null && msg.length() > 0) {
                stringbuffer.append(" ");
                stringbuffer.append(msg);
            }
        }
        return stringbuffer.toString();
    }

    /**
     * <p>
     * Return the code number
     * </p>
     *
     * @return code number
     */
    public int getCode() {
        return code;
    }

    /**
     * <p>
     * Return the sub-code number
     * </p>
     *
     * @return sub-code number
     */
    public int getSubCode() {
        return sub_code;
    }

    /**
     * <p>
     * Return a list of Objects used in error information supplement.
     * </p>
     *
     * @return a list of Objects used in error information supplement.
     */
    public Object[] getSupplementObjects() {
        return arguments;
    }
}
