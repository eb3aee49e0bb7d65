/*
 * Implements both XBRL entity lookups by returning null, so this resolver supplies no input or
 * output entity.
 */
package com.belnonex.xml.xbrl.dm.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

/**
 * An EntityResolver interface used by default.
 */
public final class DefaultEntityResolver implements XBRLEntityResolver {
    public Source resolveInputEntity(String publicId, String systemId) {
        return null;
    };

    /**
     * Parameter order here is systemId then publicId, the reverse of the input lookup.
     */
    public Result resolveOutputEntity(String systemId, String publicId) {
        return null;
    };
}
