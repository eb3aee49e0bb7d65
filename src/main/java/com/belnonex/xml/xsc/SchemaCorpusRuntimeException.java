package com.belnonex.xml.xsc;

import com.belnonex.xml.common.MessageResolver;

/**
 * Unchecked exception for a SchemaCorpus used in a way its content does not allow, such as a
 * node of the wrong kind.
 */
public class SchemaCorpusRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private static final MessageResolver m_msgs = new MessageResolver(SchemaCorpusRuntimeException.class);

	private final int m_code;
	private final String m_message;

	SchemaCorpusRuntimeException(int code, String[] args) {
		m_code = code;
		m_message = m_msgs.getMessage(code, args);
	}

	public int getCode() {
		return m_code;
	}

	public String getMessage() {
		return m_message;
	}
}
