/*
 * Adapts the shared RelationLink.FILTER_RESOLVING relation filter to generic link model lists
 * through FilterBase.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl.filter;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;

public final class ResolvingFilter extends FilterBase
{
    private static final long serialVersionUID = -3135661223472524868L;

    protected RelationLinkFilter getFilter()
    {
        return resolvingFilter;
    }

    private static final RelationLinkFilter resolvingFilter = RelationLink.FILTER_RESOLVING;
}
