/*
 * Carries an error reported by an external validator. The error has a code made of namespace URI,
 * local name and prefix, a description, spec references, extra objects and a source location.
 * getMessage rebuilds its text from these fields and adds the code's QName only when the code is a
 * spec code. Both predefined codes, USER_DEFINED and WRAPPED_ERROR, have no namespace, so they
 * never count as spec errors and never show in that prefix.
 */
package com.belnonex.xml.xbrl.xwand.processor.ext;

import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;

/**
 * 外部の検証器が報告する例外.
 */
public class ExternalXBRLValidatorException extends Exception {

    private static final long serialVersionUID = -3196406823170414567L;

    /**
     * エラーコード. 名前空間URI, ローカル名, 接頭辞の組.
     */
    public static class ExternalXBRLValidatorExceptionCode implements Serializable {

        private static final long serialVersionUID = 6213371306546733466L;

        private String m_namespaceName;
        private String m_localName;
        private String m_prefix;

        /**
         * Protected, so codes come from this package, subclasses, or the constants below.
         */
        protected ExternalXBRLValidatorExceptionCode(String namespaceName, String localName, String prefix) {
            m_namespaceName = namespaceName;
            m_localName = localName;
            m_prefix = prefix;
        }

        /**
         * 仕様で定められたエラーコードかどうか.
         */
        public boolean isSpecError() {
            // A null namespace marks a non-spec code, as both predefined codes are built.
            return m_namespaceName != null;
        }

        /**
         * 接頭辞:ローカル名 を返す. 仕様のエラーコードでなければnull.
         */
        public String getQName() {
            if (!isSpecError()) return null;
            // Example: prefix "xbrl" and local name "bad" give "xbrl:bad"; a null or empty prefix
            // gives "bad".
            return (m_prefix == null || m_prefix.length() == 0) ? m_localName : m_prefix + ":" + m_localName;
        }

        /**
         * {名前空間URI}ローカル名 を返す. メッセージリソースのキー.
         */
        public String getExpandedName() {
            // Example: namespace "u" and local name "e" give "{u}e"; without a namespace only "e"
            // is returned.
            return (m_namespaceName == null) ? m_localName : "{" + m_namespaceName + "}" + m_localName;
        }

        public String toString() {
            return getExpandedName();
        }
    }

    /** 利用者定義のエラー. */
    public static final ExternalXBRLValidatorExceptionCode USER_DEFINED =
        new ExternalXBRLValidatorExceptionCode(null, "userDefined", null);

    /** 他の例外を包んだエラー. */
    public static final ExternalXBRLValidatorExceptionCode WRAPPED_ERROR =
        new ExternalXBRLValidatorExceptionCode(null, "wrappedError", null);

    private ExternalXBRLValidatorExceptionCode m_code;
    private String m_description;
    private ExternalSpecDescription[] m_specDescriptions;
    private Object[] m_additionalObjects;
    private String m_publicId;
    private String m_systemId;
    private int m_lineNumber;
    private int m_columnNumber;

    /**
     * コンストラクタ.
     */
    public ExternalXBRLValidatorException(ExternalXBRLValidatorExceptionCode code, String description,
            ExternalSpecDescription[] specDescriptions, Object[] additionalObjects,
            String publicId, String systemId, int lineNumber, int columnNumber) {
        super(description);
        m_code = code;
        m_description = description;
        // Null arrays become empty ones, so these two getters never return null.
        m_specDescriptions = (specDescriptions != null) ? specDescriptions : new ExternalSpecDescription[0];
        m_additionalObjects = (additionalObjects != null) ? additionalObjects : new Object[0];
        m_publicId = publicId;
        m_systemId = systemId;
        m_lineNumber = lineNumber;
        m_columnNumber = columnNumber;
    }

    /**
     * 他の例外を包むコンストラクタ. コードはWRAPPED_ERRORになる.
     */
    public ExternalXBRLValidatorException(Throwable cause, Object[] additionalObjects,
            String publicId, String systemId, int lineNumber, int columnNumber) {
        // A null cause leaves the description null as well.
        this(WRAPPED_ERROR, (cause != null) ? cause.getMessage() : null, null, additionalObjects,
                publicId, systemId, lineNumber, columnNumber);
        // The cause is set after the chained constructor because that constructor takes no cause;
        // Throwable allows initCause only once.
        initCause(cause);
    }

    public ExternalXBRLValidatorExceptionCode getCode() {
        return m_code;
    }

    public String getDescription() {
        return m_description;
    }

    public ExternalSpecDescription[] getSpecDescriptions() {
        return m_specDescriptions;
    }

    public Object[] getAdditionalObjects() {
        return m_additionalObjects;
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

    /**
     * The message given to super is not used; the text is rebuilt from the fields on every call.
     */
    public String getMessage() {
        return getMessage_int();
    }

    /**
     * メッセージの形式: [エラーコード] 説明 (systemId, line=n, column=m)
     */
    protected String getMessage_int() {
        String mes = getDescription();
        if (m_systemId != null) {
            try {
                mes += " (" + Utils.toUnescapedURIString(m_systemId);
                if (m_lineNumber >= 0 && m_columnNumber >= 0) {
                    mes += ", line=" + m_lineNumber + ", column=" + m_columnNumber;
                }
                mes += ")";
            } catch (Exception e) {
            }
        }
        // Example: a spec code with QName "xbrl:bad" turns "text" into "[xbrl:bad] text".
        String key = (m_code != null) ? m_code.getQName() : null;
        if (key != null) {
            mes = "[" + key + "] " + mes;
        }
        return mes;
    }
}
