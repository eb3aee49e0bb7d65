package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * A target linkbase/xlinkdecl of a resource copy is specified.
 */
public interface CopyDestinationResolver {

    /**
     * Returns the link declaration that a copy of the given resource should go into.
     */
    public GNLLinkDecl resolveXLinkDecl(GNLResource resource_);

    public GNLLinkbase resolveLinkbase(GNLResource resource_);
}
