package com.belnonex.xml.xbrl.validation.util;

/**
 *  <p> Exception reported by the HrefExtractor, classified by a type
 *      and identified by a code.</P>
 *
 */
public class HrefExtractorException extends Exception {
   
    /** ERROR */
    public static final int ERROR = 1;
    /** WARNING */
    public static final int WARNING = 2;
    /** INFORMATION */
    public static final int INFORMATION = 3;
    /** MESSAGE */
    public static final int MESSAGE = 4;
    /** FATAL Error */
    public static final int FATAL = 5;
    
    
    /**
     * The code is one of the HrefExtractorResourceKeys values. -1 is only the field default.
     */
    private int code = -1;
    private int type = ERROR;
    /**
     * The message is kept in its own field because super() gets none. getMessage is overridden to
     * return it.
     */
    private String message = null;
    private Object[] sourceObject = null;

    /**
     * Constructs a new HrefExtractorException with a message String.
     *
     * @param code the integer value about this exception.
     * @param message Describes the exception
     * @param sourceObject Objects that are caused this exception or null.
     * @param type One of {ERROR, WARNING, INFORMATION, FATAL };
     * @param cause The cause of this exception.
     */
    public HrefExtractorException(int code, String message, Object[] sourceObject,  int type, Throwable cause) {
       super();
       this.code = code;
       this.type = type;
       this.message = message;
       this.sourceObject = sourceObject;
       // initCause may run only once per Throwable. A null cause is allowed and leaves getCause
       // null, which DefaultHandler checks for.
       this.initCause(cause);
    }

    /**
     * Entry point for Getting Exception code
     *
     * @return int code
     */
    public int getCode() {
        return this.code;
    }
    /**
     * Entry point for Getting Exception type
     *
     * @return int type
     */
    public int getType() {
        return this.type;
    }
    
    /**
     * Return Message Text
     *
     * @return message String
     */
    public String getMessage() {
        return this.message;
    }
    
    /**
     * Return source objects.
     *
     * @return Object array, never null
     */
    public Object[] getSourceObject() {
       // A null array is replaced lazily by an empty one, so callers never receive null.
       if ( null == sourceObject ) this.sourceObject = new Object[0];
       return this.sourceObject;
    }
    
    
}
