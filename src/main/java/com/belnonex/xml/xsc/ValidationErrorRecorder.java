package com.belnonex.xml.xsc;

/**
 * Keeps the first error reported to it, for callers that build the exception themselves once
 * parsing is over.
 */
final class ValidationErrorRecorder {

    private boolean m_hasError;
    private int m_code;
    private String[] m_args;
    private SchemaCorpus m_corpus;
    private int m_type = -1;

    ValidationErrorRecorder() {
    }

    /**
     * Later reports are ignored once an error is held.
     */
    void reportError(int code, String[] args, SchemaCorpus corpus, int type) {
        if (m_hasError)
            return;
        m_hasError = true;
        m_code = code;
        m_args = args;
        m_corpus = corpus;
        m_type = type;
    }

    boolean hasError() {
        return m_hasError;
    }

    int getErrorCode() {
        return m_code;
    }

    String[] getErrorArguments() {
        return m_args;
    }

    SchemaCorpus getSchemaCorpus() {
        return m_corpus;
    }

    int getTypeNumber() {
        return m_type;
    }
}
