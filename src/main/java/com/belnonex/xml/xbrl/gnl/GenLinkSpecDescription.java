/*
 * Describes the Generic Links specification to the external-spec framework, fixing title and
 * version from GenLinkConstants while the caller supplies reference URI, prefix, URL and role.
 */
package com.belnonex.xml.xbrl.gnl;

import com.belnonex.xml.xbrl.xwand.processor.ext.ExternalSpecDescriptionImpl;

/**
 * Implementation of ExternalSpecDescription for XBRL Generic Links support.
 */
public class GenLinkSpecDescription extends ExternalSpecDescriptionImpl {
    private static final long serialVersionUID = -5857174590165033828L;

    public GenLinkSpecDescription(String refuri, String refprefix,
            String urlstr, short role) {
        super (GenLinkConstants.SPEC_TITLE,
                GenLinkConstants.SPEC_VERSION,
                refuri,
                refprefix,
                urlstr,
                role);
    }
}
