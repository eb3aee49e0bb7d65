/*
 * Carries a numeric code, a localized description, an optional cause, a copied array of supplement
 * objects and a source location, and derives a severity type from the code's range. Error, warning
 * and fatal codes are built as type * 1000 + offset, so initType can recover the severity without
 * a table; information codes are literals from 5000, while TYPE_INFORMATION is 4. Every
 * constructor goes through init, which copies the supplement array, converts the system id and
 * sets the type. getMessage appends the cause to the description, while getDescription gives the
 * bare text.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcei;

import com.belnonex.xml.xbrl.xwand.util.Utils;

/**
 * <p>
 * Exception class for validation HMRC entity identifier.</br>
 * It may include some objects as supplement information to identify errors.
 * </p>
 */
public class HMRCEntityIdentifierException extends Exception
{
    /**
     * Location of the checked input: the unescaped absolute URI when the conversion in init
     * succeeds, otherwise the value as given, which may be null.
     */
    private String          systemId;
    /**
     * One of the TYPE_ constants, derived from code in initType and never set directly.
     */
    private int             type;
    /**
     * Never null after construction, because init turns a null argument into an empty array.
     */
    private Object[]        supObjs;
    private int             code;

    /**
     * Severity values that codes carry in their thousands digit, e.g. the FSA registration number
     * format error is 1 * 1000 + 1 = 1001.
     */
    public static final int TYPE_ERROR           = 1;
    public static final int TYPE_WARNING         = 2;
    public static final int TYPE_FATAL           = 3;
    public static final int TYPE_INFORMATION     = 4;
    public static final int TYPE_INTERNAL        = 0;

    public static final int INTERNAL_ERROR       = TYPE_INTERNAL * 1000 + 0;
    public static final int ERROR_HMRC_ENTITY_IDENTIFIER_NONCOMPLIANT_WITH_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER_FORMAT
                                                                  = TYPE_ERROR * 1000 + 0;
    public static final int ERROR_HMRC_ENTITY_IDENTIFIER_NONCOMPLIANT_WITH_FSA_REGISTRATION_NUMBER_FORMAT
                                                                  = TYPE_ERROR * 1000 + 1;
    public static final int FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_LOADING_INPUT_DATA
                                                                  = TYPE_FATAL * 1000 + 0;
    public static final int FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_XML_PROCESSING_INPUT_DATA
                                                                  = TYPE_FATAL * 1000 + 1;
    public static final int FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER
                                                                  = TYPE_FATAL * 1000 + 2;
    /**
     * Written as literals in the 5000 range, which initType maps to TYPE_INFORMATION even though
     * that constant's value is 4.
     */
    public static final int INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_COMPANY_REGISTRATION_NUMBER
                                                                  = 5000;
    public static final int INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER
                                                                  = 5001;
    public static final int INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_FSA_REGISTRATION_NUMBER
                                                                  = 5002;
    public static final int INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_REGISTERED_CHARITY_NUMBER
                                                                  = 5003;
    public static final int INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_COMPANY_INCORPORATED_ABROAD_NUMBER
                                                                  = 5004;
    public static final int INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_UNIQUE_TAXPAYER_REFERENCE_NUMBER
                                                                  = 5005;

    /**
     * Message keys for the validator's IllegalArgumentException texts; 7001 to 7004 fall in no
     * range that initType handles.
     */
    static final int ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_SIZE_ZERO
                                                                  = 7001;
    static final int ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_INCLUDE_NULL
                                                                  = 7002;
    static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED
                                                                  = 7003;
    static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_VALUE_UNSUPPORTED
                                                                  = 7004;

    /**
     * Constructors are protected, so instances come from this package or from subclasses; when
     * supplement objects or a system id are not given, null is passed on to init.
     */
    protected HMRCEntityIdentifierException(int code, String description)
    {
        this(code, description, (Object[])null, (String)null);
    }
    
    protected HMRCEntityIdentifierException(int code, String description, Throwable cause)
    {
        this(code, description, (Object[])null, (String)null, cause);
    }
    
    protected HMRCEntityIdentifierException(int code, String description, Object[] supObjs)
    {
        this(code, description, supObjs, (String)null);
    }
    
    protected HMRCEntityIdentifierException(int code, String description, Object[] supObjs, String systemId)
    {
        super(description);
        init(code, supObjs, systemId);
    }

    protected HMRCEntityIdentifierException(int code, String description, Object[] supObjs, String systemId, Throwable cause)
    {
        super(description, cause);
        init(code, supObjs, systemId);
    }

    /**
     * Copies supObjs element by element, so later changes to the caller's array do not reach this
     * exception; the objects themselves are shared, not copied.
     */
    private void init(int code, Object[] supObjs, String systemId)
    {
        this.code = code;
        if(supObjs == null)
        {
            this.supObjs = new Object[0];
        }
        else
        {
            int size0 = supObjs.length;
            this.supObjs = new Object[size0];
            for(int index = 0; index < size0; index++)
            {
                this.supObjs[ index ] = supObjs[ index ];
            }
        }

        // The system id is made absolute and then unescaped; if either step throws anything, the
        // value passed in is kept unchanged.
        try
        {
            systemId = Utils.toUnescapedURIString(Utils.toAbsoluteURIString(systemId));
        }
        catch(Throwable t)
        {
        }
        
        this.systemId = systemId;

        initType(code);
    }

    /**
     * Ranges: 0 gives TYPE_INTERNAL, 1000 to 1999 error, 2000 to 2999 warning, 3000 to 3999 fatal,
     * 5000 to 5999 information; e.g. 3002 yields TYPE_FATAL. Any other code, such as 4000 or 7001,
     * leaves type at its default of 0, the same value as TYPE_INTERNAL.
     */
    private void initType(int code)
    {
        if(code == 0)
        {
            type = TYPE_INTERNAL;
        }
        else if(1000 <= code && code < 2000)
        {
            type = TYPE_ERROR;
        }
        else if(2000 <= code && code < 3000)
        {
            type = TYPE_WARNING;
        }
        else if(3000 <= code && code < 4000)
        {
            type = TYPE_FATAL;
        }
        else if(5000 <= code && code < 6000)
        {
            type = TYPE_INFORMATION;
        }
    }

    public int getCode()
    {
        return code;
    }
    
    /**
     * Returns the text given to the constructor by calling Throwable's getMessage, which skips the
     * override below.
     */
    public String getDescription()
    {
        return super.getMessage();
    }

    /**
     * Example: description "Cannot load" with an IOException cause whose message is "x" gives
     * "Cannot load java.io.IOException: x"; without a cause only the description is returned.
     */
    public String getMessage()
    {
        StringBuffer str = new StringBuffer();
        str.append(getDescription());
        
        Throwable cause = getCause();
        if(cause != null)
        {
            str.append(" ");
            str.append(cause.toString());
        }

        return str.toString();
    }

    /**
     * Returns the held array itself rather than a copy; for the validator's identifier reports it
     * holds the enclosing context element.
     */
    public Object[] getSupplementObjects()
    {
        return supObjs;
    }

    public int getType()
    {
        return type;
    }
    
    public String getSystemId()
    {
        return systemId;
    }
}
