/*
 * Reports failures while resolving or running custom XPath functions, each carrying one of the
 * integer codes below, the function's QName and optional message arguments. The constructor builds
 * the message at once: it maps the code through errorNames to a key, looks up that key's pattern
 * in the CustomFunctionMsgResources bundle and fills it with MessageFormat. The superclass always
 * receives ERROR_FUNCTION_CALL as its own code, so the specific cause must be read through
 * getExCode.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.text.MessageFormat;

public class CustomFunctionExprException extends XPathException
{
	/**
	 * Shared by all instances; patterns are looked up in it by the error names below.
	 */
	static MessageResource msgResource = 
        new MessageResource("com.belnonex.xml.xbrl.formula.evaluate.CustomFunctionMsgResources"); //$NON-NLS-1$

    /**
     * Has no message key: its slot in errorNames is null.
     */
    public static final int ERROR_FUNCTION_CALL = 0;
    
    public static final int FUNCTION_NOT_FOUND = 1;
    static final String FUNCTION_NOT_FOUND_ERROR_NAME = "notFound"; //$NON-NLS-1$
    
    public static final int UNEXPECTED_EXCEPTION_IN_EVALUATE = 2;
    static final String UNEXPECTED_EXCEPTION_IN_EVALUATE_ERROR_NAME = "unexpectedExceptionInEvaluate"; //$NON-NLS-1$
    
    public static final int UNEXPECTED_EXCEPTION_IN_RESOLVER = 3;
    static final String UNEXPECTED_EXCEPTION_IN_RESOLVER_ERROR_NAME = "unexpectedExceptionInResolver"; //$NON-NLS-1$
    
    public static final int USER_EXCEPTION = 4;
    static final String USER_EXCEPTION_ERROR_NAME = "userException"; //$NON-NLS-1$
    
    public static final int MISMATCH_SEQUENCE_TYPE = 5;
    static final String MISMATCH_SEQUENCE_TYPE_ERROR_NAME = "mismatchSequenceType"; //$NON-NLS-1$
    
    public static final int UNSUPPORTED_ARGUMENT_DATATYPE = 6;
    static final String UNSUPPORTED_ARGUMENT_DATATYPE_ERROR_NAME = "unsupportedDataType"; //$NON-NLS-1$
    
    public static final int UNSUPPORTED_RETURN_SEQUENCE_TYPE = 7;
    static final String UNSUPPORTED_RETURN_DATATYPE_ERROR_NAME = "unsupportedReturnSequenceType"; //$NON-NLS-1$
    
    public static final int DUPLICATED_FUNCTION = 8;
    static final String DUPLICATED_FUNCTION_ERROR_NAME = "duplicatedFunction"; //$NON-NLS-1$

    public static final int INVALID_OUTPUT_SEQUENCETYPE = 9;
    static final String INVALID_OUTPUT_SEQUENCETYPE_ERROR_NAME = "invalidOutputSeqType"; //$NON-NLS-1$
    
    public static final int INVALID_INPUT_SEQUENCETYPE = 10;
    static final String INVALID_INPUT_SEQUENCETYPE_ERROR_NAME = "invalidInputSeqType"; //$NON-NLS-1$
    
    public static final int INVALID_RETURN_OBJECT = 11;
    static final String INVALID_RETURN_OBJECT_ERROR_NAME = "invalidReturnObject"; //$NON-NLS-1$
    
    public static final int INVALID_CFI_STEP_XPATH = 12;
    static final String INVALID_CFI_STEP_XPATH_ERROR_NAME = "invalidCFIStepXPath"; //$NON-NLS-1$
    
    public static final int INVALID_CFI_OUTPUT_XPATH = 13;
    static final String INVALID_CFI_OUTPUT_XPATH_ERROR_NAME = "invalidCFIOutputXPath"; //$NON-NLS-1$
    
    /**
     * Sizes errorNames, so a new code must stay within this index or become the new last index,
     * and needs its own slot in the static block.
     */
    public static final int LAST_ERROR_INDEX = INVALID_CFI_OUTPUT_XPATH;
    
    /**
     * Indexed by code; getName reads it directly, so a code outside 0..LAST_ERROR_INDEX raises
     * ArrayIndexOutOfBoundsException during construction.
     */
    static String[] errorNames = new String[LAST_ERROR_INDEX + 1];
    static {
    	errorNames[ERROR_FUNCTION_CALL] = null;
    	errorNames[FUNCTION_NOT_FOUND] = FUNCTION_NOT_FOUND_ERROR_NAME;
    	errorNames[UNEXPECTED_EXCEPTION_IN_EVALUATE] = UNEXPECTED_EXCEPTION_IN_EVALUATE_ERROR_NAME;
    	errorNames[UNEXPECTED_EXCEPTION_IN_RESOLVER] = UNEXPECTED_EXCEPTION_IN_RESOLVER_ERROR_NAME;
    	errorNames[USER_EXCEPTION] = USER_EXCEPTION_ERROR_NAME;
    	errorNames[MISMATCH_SEQUENCE_TYPE] = MISMATCH_SEQUENCE_TYPE_ERROR_NAME;
    	errorNames[UNSUPPORTED_ARGUMENT_DATATYPE] = UNSUPPORTED_ARGUMENT_DATATYPE_ERROR_NAME;
    	errorNames[UNSUPPORTED_RETURN_SEQUENCE_TYPE] = UNSUPPORTED_RETURN_DATATYPE_ERROR_NAME;
    	errorNames[DUPLICATED_FUNCTION] = DUPLICATED_FUNCTION_ERROR_NAME;
    	errorNames[INVALID_OUTPUT_SEQUENCETYPE] = INVALID_OUTPUT_SEQUENCETYPE_ERROR_NAME;
    	errorNames[INVALID_INPUT_SEQUENCETYPE] = INVALID_INPUT_SEQUENCETYPE_ERROR_NAME;
    	errorNames[INVALID_RETURN_OBJECT] = INVALID_RETURN_OBJECT_ERROR_NAME;
    	errorNames[INVALID_CFI_STEP_XPATH] = INVALID_CFI_STEP_XPATH_ERROR_NAME;
    	errorNames[INVALID_CFI_OUTPUT_XPATH] = INVALID_CFI_OUTPUT_XPATH_ERROR_NAME;
    }
    
	/**
	 * The specific cause, one of the constants above; distinct from the code given to the
	 * superclass.
	 */
	private int code;
	private Object [] msgArgs;
	private QName funcName;
	
 
	public CustomFunctionExprException(int code, String fNS, String fLN, Object [] msgArgs) {
		this(code, fNS, fLN, msgArgs, null, null);
 	}

	/**
	 * qname and nestedEx are handed to XPathException unchanged, while fNS and fLN become
	 * funcName.
	 */
	public CustomFunctionExprException(int code, String fNS, String fLN, Object [] msgArgs, AtomicQNameValue qname, Exception nestedEx) {
		super(ERROR_FUNCTION_CALL, null, qname, null, nestedEx);
		this.code = code;
		this.msgArgs = msgArgs;
		this.funcName = new QName(fNS, fLN);
		// Must come after code and msgArgs are assigned, because getErrorMessage reads both.
		m_message = getErrorMessage();
 	}
 	
  	public final int getExCode() {
		return this.code;
	}

  	
  	public QName getFuncName() {
		return funcName;
	}
  	

	public String getErrorMessage() {
		String name = getName();
		String pattern = msgResource.getPattern(name);
		// Without arguments the pattern is returned as is, so MessageFormat quoting such as
		// doubled apostrophes is not processed.
		if (this.msgArgs == null) {
			return pattern;
		}
		// E.g. a pattern containing {0} with msgArgs {"bad step"} yields that text in place of
		// {0}; the custom function wrapper passes one formatted XPath error text this way.
		return MessageFormat.format(pattern, this.msgArgs);
	}

	private String getName() {
		return errorNames[this.code];
	}

}
