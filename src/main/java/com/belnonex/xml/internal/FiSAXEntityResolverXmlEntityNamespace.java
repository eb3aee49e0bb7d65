/*
 * Routes all three entity lookups of the base namespace through one helper, so that file-based
 * system IDs come back carrying the SAX EntityResolver held here. The helper attaches the resolver
 * only when one is set and the result is a FiXmlSystemIdFile; any other result is returned
 * unchanged. Replacing the resolver with setEntityResolver affects only lookups made after the
 * change.
 */
package com.belnonex.xml.internal;

import org.xml.sax.EntityResolver;

/**
 * 外部実体をSAXのEntityResolver経由で解決する実体名前空間。
 * 取り出した外部実体(FiXmlSystemIdFile)にEntityResolverを設定して返す。
 */
public class FiSAXEntityResolverXmlEntityNamespace extends FiXmlEntityNamespace {

    private EntityResolver m_resolver;

    public FiSAXEntityResolverXmlEntityNamespace(EntityResolver resolver) {
        super();
        m_resolver = resolver;
    }

    public void setEntityResolver(EntityResolver resolver) {
        m_resolver = resolver;
    }

    public FiXmlSystemId GetEntryEntityXmlSystemId(String pName, short eType) {
        return setResolver(super.GetEntryEntityXmlSystemId(pName, eType));
    }

    public FiXmlSystemId GetEntryGeneralEntityXmlSystemId(String pName) throws Exception {
        return setResolver(super.GetEntryGeneralEntityXmlSystemId(pName));
    }

    public FiXmlSystemId GetEntryParameterEntityXmlSystemId(String pName) throws Exception {
        return setResolver(super.GetEntryParameterEntityXmlSystemId(pName));
    }

    private FiXmlSystemId setResolver(FiXmlSystemId xsiEntity) {
        // instanceof is false for null, so a failed lookup is returned as null without a cast.
        if (m_resolver != null && xsiEntity instanceof FiXmlSystemIdFile) {
            ((FiXmlSystemIdFile) xsiEntity).setEntityResolver(m_resolver);
        }
        return xsiEntity;
    }
}
