package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * Delegates to a configurable XBRLEntityResolver and normalizes the
 * system IDs of the resolved entities.
 */
public final class DefaultEntityResolver implements XBRLEntityResolver {

    private XBRLEntityResolver m_xbrlEntityResolver = null;

    /**
     * Sets the resolver to delegate to; setting this instance itself clears it.
     * @param xbrlEntResolver the delegate resolver
     */
    public void setEntityResolver(XBRLEntityResolver xbrlEntResolver) {
        // Keeping this instance as its own delegate would make every resolve call recurse into
        // itself without end.
        if (xbrlEntResolver != this) {
            this.m_xbrlEntityResolver = xbrlEntResolver;
        } else {
            this.m_xbrlEntityResolver = null;
        }
    }

    /**
     * @return the delegate resolver, or null
     */
    public XBRLEntityResolver getEntityResolver(){
        return this.m_xbrlEntityResolver;
    }

    /**
     * @return the delegate's source with a fixed file URL, or null
     */
    public Source resolveInputEntity(String publicId, String systemId) {

        // Returns null when there is no delegate or when the delegate returns null.
        Source url = null;
        if (m_xbrlEntityResolver != null) {
            url = m_xbrlEntityResolver.resolveInputEntity(publicId, systemId);
            if (url != null) {
                // The system ID is rewritten in place on the object the delegate returned.
                url.setSystemId(Utils.fixFileURL(url.getSystemId()));
            }
        }
        return url;
    }

    /**
     * @return the delegate's result with a fixed file URL, or null
     */
    public Result resolveOutputEntity(String targetNS, String entUri) {

        Result url = null;
        if (m_xbrlEntityResolver != null) {
            url = m_xbrlEntityResolver.resolveOutputEntity(targetNS, entUri);
            if (url != null) {
                url.setSystemId(Utils.fixFileURL(url.getSystemId()));
            }
        }
        return url;
    }
}
