package com.belnonex.xml.xsc;

import com.belnonex.xml.common.MessageResolver;
import com.belnonex.xml.common.NestedException;

/**
 * Exception for errors found while validating against a SchemaCorpus, or while checking values
 * of its simple types. It carries the code of the error, the corpus and the node of the schema
 * component concerned (-1 when none), and the schema and instance paths of the validator at the
 * time it was reported.
 */
public class SchemaValidatorException extends Exception implements NestedException {

	private static final long serialVersionUID = 1L;

	/**
	Message resolver.
	**/
	private static final MessageResolver m_msgs = new MessageResolver(SchemaValidatorException.class);

	private final int m_code;
	private final String m_message;
	private final transient SchemaCorpus m_corpus;
	private final int m_node;
	private Exception m_exception = null;
	private int[] m_contextSchemaPath = null;
	private int[] m_contextInstancePath = null;

	SchemaValidatorException(int code, String[] args, SchemaCorpus corpus, int node) {
		m_code = code;
		m_message = m_msgs.getMessage(code, args);
		m_corpus = corpus;
		m_node = node;
	}

	/**
	Gets code of this exception.
	**/
	public int getCode() {
		return m_code;
	}

	public String getMessage() {
		return m_message;
	}

	public Exception getException() {
		return m_exception;
	}

	void setException(Exception exception) {
		m_exception = exception;
	}

	/**
	 * The corpus the node belongs to, or null.
	 */
	public SchemaCorpus getSchemaCorpus() {
		return m_corpus;
	}

	/**
	 * The schema component concerned, or -1.
	 */
	public int getNode() {
		return m_node;
	}

	void setContextSchemaPath(int[] path) {
		m_contextSchemaPath = path;
	}

	/**
	 * Nodes of the states open when the error was reported, outermost first; null when it was
	 * not reported by a validator.
	 */
	public int[] getContextSchemaPath() {
		return m_contextSchemaPath;
	}

	void setContextInstancePath(int[] path) {
		m_contextInstancePath = path;
	}

	public int[] getContextInstancePath() {
		return m_contextInstancePath;
	}
}
