package com.belnonex.xml.xsc;

import com.belnonex.xml.common.NestedException;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
Serious linkage errors which may occur while compiling
**/
final class SchemaCompilerLinkageError
	extends LinkageError implements NestedException
{
	private static final long serialVersionUID = 2998183054427292186L;
	
	private final Exception m_exception;
	
	SchemaCompilerLinkageError(
		String message,
		Exception exception
	) {
		super(message);
		m_exception = exception;
	}

	/**
	Gets internal nested exception.
	**/
	public Exception getException() {
		return m_exception;
	}
	
	/**
	Gets the message followed by the stack trace of the nested exception, if any.
	**/
	public String getMessage() {
		
		StringBuffer buf = new StringBuffer();
		
		buf.append(super.getMessage());
		buf.append('\n');

		// Without a nested exception, the result is the plain message followed by a single
		// newline.
		if (m_exception != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			m_exception.printStackTrace(pw);
			// Closing flushes the PrintWriter, so the whole trace is in the StringWriter before it
			// is read.
			pw.close();
			sw.flush();
			buf.append(sw.toString());
		}

		return buf.toString();
	}
}
