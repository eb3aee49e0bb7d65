/*
 * Carries the inputs of one archive processing run: the input system id, the error handler, and a
 * URI cache that is never null.
 */
package com.belnonex.xml.xbrl.taxpack.processor.common;

import com.belnonex.xml.xbrl.taxpack.util.ErrorHandlerWrapper;

import java.util.HashMap;
import java.util.Map;

public class ProcessInformation {

    public String m_sysId;  // input archive system id

    public ErrorHandlerWrapper m_errHandler;

    private final Map m_uriCache;

    public ProcessInformation(Map uriCache) {
        if (uriCache == null)
            uriCache = new HashMap();
        m_uriCache = uriCache;
    }

    public Map getUriCache() {
        return m_uriCache;
    }

}
