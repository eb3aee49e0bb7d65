package com.belnonex.xml.xsc;

/**
 * An element of an instance as the compiled schema sees it: its element
 * declaration (elem, -1 when none matches) and its type. start gives the
 * ExiElement of a child, attr the attribute declaration of an attribute.
 * Made by ExiElementFactory.
 */
public final class ExiElement {

    /** the element declaration, or -1 */
    public final int elem;

    private final int m_type;
    private final boolean m_isDocument;
    private final SchemaCorpus m_corpus;

    ExiElement(SchemaCorpus corpus, int elem, int type, boolean isDocument) {
        m_corpus = corpus;
        this.elem = elem;
        m_type = type;
        m_isDocument = isDocument;
    }

    private static boolean equalsSafe(String s1, String s2) {
        return s1 == s2 || (s1 != null && s1.equals(s2));
    }

    private boolean isComplexType() {
        return m_type != -1 && m_corpus.getNodeType(m_type) == 258;
    }

    private int getGlobalElem(String uri, String localName) {
        for (int l = m_corpus.getSchemaCount() - 1; l >= 0; l--) {
            int e = m_corpus.getElemOfSchema(m_corpus.getSchema(l), uri, localName);
            if (e != -1)
                return e;
        }
        return -1;
    }

    private int getGlobalAttr(String uri, String localName) {
        for (int l = m_corpus.getSchemaCount() - 1; l >= 0; l--) {
            int a = m_corpus.getAttrOfSchema(m_corpus.getSchema(l), uri, localName);
            if (a != -1)
                return a;
        }
        return -1;
    }

    /**
     * The element declaration a term gives to the named child: the declaration itself, a global
     * element substituting it, or a global element allowed by a wildcard.
     */
    private int matchTerm(int term, String uri, String localName) {
        switch (m_corpus.getNodeType(term)) {
        case 513:
            if (equalsSafe(localName, m_corpus.getNameOfElem(term)) && equalsSafe(uri, m_corpus.getTargetNamespaceNameOfElem(term)))
                return term;
            if (m_corpus.isGlobalElement(term)) {
                int another = getGlobalElem(uri, localName);
                if (another != -1 && m_corpus.isSubstitutableElemByAnother(term, another))
                    return another;
            }
            return -1;
        case 5:
            return m_corpus.matchWildcard(term, uri) ? getGlobalElem(uri, localName) : -1;
        default:
            return -1;
        }
    }

    /**
     * Starts a child element. xsiType is the type node named by xsi:type, or -1.
     */
    public ExiElement start(String uri, String localName, int xsiType) {
        int child = -1;
        if (m_isDocument) {
            child = getGlobalElem(uri, localName);
        } else if (isComplexType()) {
            // the element and wildcard particles anywhere in the content model
            int term = m_corpus.getParticleTermOfComplexType(m_type);
            if (term != -1 && m_corpus.getNodeType(term) == 4) {
                for (int i = 0, n = m_corpus.getMemberSubstanceCountOfGroup(term); i < n && child == -1; i++) {
                    int particle = m_corpus.getMemberSubstanceOfGroup(term, i);
                    if (particle != -1)
                        child = matchTerm(m_corpus.getTermOfParticle(particle), uri, localName);
                }
            } else if (term != -1) {
                child = matchTerm(term, uri, localName);
            }
        }
        int type = -1;
        if (child != -1)
            type = xsiType != -1 ? xsiType : m_corpus.getTypeOfElem(child);
        return new ExiElement(m_corpus, child, type, false);
    }

    /**
     * The attribute declaration of an attribute of this element, or -1.
     */
    public int attr(String uri, String localName) {
        if (!isComplexType())
            return -1;
        for (int i = 0, n = m_corpus.getAttrUseCountOfComplexType(m_type); i < n; i++) {
            int attr = m_corpus.getAttrOfAttrUse(m_corpus.getAttrUseOfComplexType(m_type, i));
            if (equalsSafe(localName, m_corpus.getNameOfAttr(attr)) && equalsSafe(uri, m_corpus.getTargetNamespaceNameOfAttr(attr)))
                return attr;
        }
        int wc = m_corpus.getAttrWildcardOfComplexType(m_type);
        if (wc != -1 && m_corpus.matchWildcard(wc, uri))
            return getGlobalAttr(uri, localName);
        return -1;
    }
}
