/*
 * Carries a mapping error in one of two forms: a numeric code with replacement strings, whose text
 * a shared MessageCreator builds, or a given description with an optional cause. Either form also
 * holds supplementary objects and an optional source location. getDescription picks the form by
 * the code, getMessage appends the location in parentheses, and toString uses getMessage.
 */
package com.belnonex.xml.xbrl.dm;

import com.belnonex.xml.xbrl.xwand.util.MessageCreator;

/**
 * マッピング処理中に生じたエラーを表現します。
 * コードから作られた例外の説明は dm.res.MappingProcessorResource から作られます。
 */
public class MappingProcessorException extends Exception {

	private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.dm.res.MappingProcessorResource");

	/** 説明がそのまま与えられた例外のコード */
	public static final int USER_DEFINED = 1;

	/**
	 * Stays USER_DEFINED unless the code constructor sets it, and getDescription relies on it to
	 * return the plain description.
	 */
	private int m_code = USER_DEFINED;
	private String[] m_repStrs = new String[0];
	private Object[] m_supObjs = new Object[0];
	private String m_publicId;
	private String m_systemId;
	/**
	 * A value of -1 means the line is unknown, and getMessage then leaves out both the line and
	 * the column.
	 */
	private int m_lineNumber = -1;
	private int m_columnNumber = -1;

	public MappingProcessorException(int code, String[] repStrs, Object[] supObjs,
			String publicId, String systemId, int lineNumber, int columnNumber) {
		m_code = code;
		m_repStrs = repStrs == null ? new String[0] : repStrs;
		m_supObjs = supObjs == null ? new Object[0] : supObjs;
		setLocation(publicId, systemId, lineNumber, columnNumber);
	}

	public MappingProcessorException(String description, Throwable cause, Object[] supObjs,
			String publicId, String systemId, int lineNumber, int columnNumber) {
		super(description, cause);
		m_supObjs = supObjs == null ? new Object[0] : supObjs;
		setLocation(publicId, systemId, lineNumber, columnNumber);
	}

	public MappingProcessorException(Throwable cause, Object[] supObjs,
			String publicId, String systemId, int lineNumber, int columnNumber) {
		// A null cause gives a null description.
		this(cause == null ? null : cause.getMessage(), cause, supObjs, publicId, systemId, lineNumber, columnNumber);
	}

	private void setLocation(String publicId, String systemId, int lineNumber, int columnNumber) {
		m_publicId = publicId;
		m_systemId = systemId;
		m_lineNumber = lineNumber;
		m_columnNumber = columnNumber;
	}

	public int getCode() {
		return m_code;
	}

	public Object[] getSupplementObjects() {
		return m_supObjs;
	}

	public String getDescription() {
		if (m_code == USER_DEFINED) {
			return super.getMessage();
		}
		return mesCreator.createMessage(m_code, m_repStrs);
	}

	public String getMessage() {
		String mes = getDescription();
		if (m_systemId != null || m_lineNumber >= 0) {
			mes += " (";
			if (m_systemId != null) {
				mes += m_systemId;
			}
			if (m_lineNumber >= 0) {
				mes += (m_systemId != null ? ", " : "") + "line=" + m_lineNumber;
				if (m_columnNumber >= 0) {
					mes += ", column=" + m_columnNumber;
				}
			}
			mes += ")";
		}
		return mes;
	}

	public String getPublicId() {
		return m_publicId;
	}

	public String getSystemId() {
		return m_systemId;
	}

	public int getLineNumber() {
		return m_lineNumber;
	}

	public int getColumnNumber() {
		return m_columnNumber;
	}

	public String toString() {
		String mes = getMessage();
		return mes != null ? mes : super.toString();
	}
}
