package com.belnonex.xml.xsc;

/**
 * Makes the document ExiElement of a compiled schema, from which the
 * ExiElements of the instance elements are started.
 */
public final class ExiElementFactory {

    private final SchemaCorpus m_corpus;

    public ExiElementFactory(SchemaCorpus corpus) {
        m_corpus = corpus;
    }

    /**
     * A document whose start resolves the global element declarations. The name of the root is
     * given for the caller's reading only; isFragment is not used by this engine.
     */
    public ExiElement createDocument(String uri, String localName, boolean isFragment) {
        return new ExiElement(m_corpus, -1, -1, true);
    }
}
