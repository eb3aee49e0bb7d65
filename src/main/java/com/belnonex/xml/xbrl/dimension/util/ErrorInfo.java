package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.impl.HypercubeContextValidator;

/**
 * Cumulative object of error for dimension.
 */
public class ErrorInfo 
{
	/**
	 * Constructor of {@link ErrorInfo} class.
	 */

	public ErrorInfo() 
	{
		clear();
	}

	/**
	 * Internal use.
	 * @param code error code. 
	 */
	public void setError( int code ) 
	{
		this.code = code;
	}

	/**
	 * Internal use.
	 * @param code error code. 
	 * @param repStrs error arguments.
	 * @param supObjs other objects.
	 */
	public void setError( int code, Object[] repStrs, Object[] supObjs ) 
	{
		// Does not reset cause, so a cause from an earlier four-argument call stays.
		setError(code);
		this.repStrs = repStrs;
		this.supObjs = supObjs;
	}

	/**
	 * Internal use.
	 * @param code error code. 
	 * @param repStrs error arguments.
	 * @param supObjs other objects.
	 * @param cause the cause.
	 */
	public void setError( 
		int code, Object[] repStrs, Object[] supObjs, 
		Throwable cause) 
	{
		setError(code, repStrs, supObjs);
		this.cause = cause;
	}

	/**
	 * Internal use.
	 * @return the internal error code.
	 */

	public int getCode() 
	{
		return code;
	}

	/**
	 * Internal use.
	 * @return the error arguments for the error. 
	 */

	public Object[] getRepStrs() 
	{
		return repStrs;
	}

	/**
	 * Internal use.
	 * @return the other objects.
	 */

	public Object[] getSupObjs() 
	{
		return supObjs;
	}

	/**
	 * Internal use.
	 * @return the cause of the error.
	 */

	public Throwable getCause() 
	{
		return cause;
	}

	/**
	 * Internal use.
	 * @return <code>true</code> if error occurred.
	 */

	public boolean hasError() 
	{
		// -1 is the no-error code set by clear.
		return (getCode() != -1);
	}

	/**
	 * Internal use.
	 * @return <code>true</code> if has detail information.
	 */

	public boolean hasDetail() 
	{
		return (getRepStrs() != null && getSupObjs() != null);
	}

	/**
	 * Internal use.
	 */

	public void clear() 
	{
		code = -1;
		repStrs = null;
		supObjs = null;
		cause = null;
		// Also drops the validator and the dimension info. After clearing, set the validator again
		// before calling getErrorDimensionInfo.
		hypercubeValidator = null;
		errorDimensionInfo = null;
	}

	/**
	 * Internal use.
	 * @return the exception built from the recorded error.
	 * @throws IllegalStateException if no error with detail information has been recorded.
	 */

	public XBRLDimensionException createXBRLDimensionException() 
	{
		// setError(int) alone leaves repStrs and supObjs null, so building the exception then
		// throws IllegalStateException.
		if (hasError() && hasDetail()) 
		{
			if (cause != null) 
			{
				return new XBRLDimensionException(
					getCode(), 
					getRepStrs(), 
					getSupObjs(), getCause());
			}
			return new XBRLDimensionException(
				getCode(), 
				getRepStrs(), 
				getSupObjs() );
		}

		throw new IllegalStateException();
	}

	private int code;
	private Object[] repStrs;
	private Object[] supObjs;
	private Throwable cause;

	private HypercubeContextValidator hypercubeValidator = null;
	private ErrorDimensionInfoImpl errorDimensionInfo = null;
	
	/**
	 * Getter of error dimension information.
	 * 
	 * @return the error dimension information.
	 */
	public ErrorDimensionInfoImpl getErrorDimensionInfo()
	{
		// Created once with the validator current at the first call. A later
		// setHypercubeContextValidator does not reach an info already created.
		if( errorDimensionInfo == null ) {
            errorDimensionInfo = new ErrorDimensionInfoImpl( hypercubeValidator );
        }
		return errorDimensionInfo;
	}
	
	/**
	 * Setter of error dimenion information.
	 * 
	 * @param edi the error dimension information.
	 */
	public void setErrorDimensionInfo( ErrorDimensionInfoImpl edi )
	{
		this.errorDimensionInfo = edi;
	}
	
	/**
	 * Setter of hypercube context validator.
	 * 
	 * @param validator the context validator of the hypercube.
	 */
	public void setHypercubeContextValidator( HypercubeContextValidator validator )
	{
		this.hypercubeValidator = validator;
	}
}
