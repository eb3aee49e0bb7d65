package com.belnonex.xml.xbrl.gnl.model.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;

/**
 * Default implementation.
 * <p>The basic linkbase and xlinkdecl are specified, and all resources are
 * copied to them.
 */
public class DefaultCopyDestinationResolverImpl implements
        CopyDestinationResolver {

    private GNLLinkDecl linkdecl;

    private GNLLinkbase linkbase;

    /**
     * The linkbase comes first here, the reverse of the field order.
     */
    public DefaultCopyDestinationResolverImpl(GNLLinkbase linkbase_,
            GNLLinkDecl linkdecl_) {
        linkdecl = linkdecl_;
        linkbase = linkbase_;
    }

    /**
     * The resource is ignored. Every resource resolves to the same linkbase and xlinkdecl that
     * were given to the constructor.
     */
    public GNLLinkDecl resolveXLinkDecl(GNLResource resource_) {
        return linkdecl;
    }

    public GNLLinkbase resolveLinkbase(GNLResource resource_) {
        return linkbase;
    }
}
