/*
 * Adapts the shared RelationLink.FILTER_ORDERING relation filter to generic link model lists
 * through FilterBase.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl.filter;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;

public final class OrderingFilter extends FilterBase
{
    private static final long serialVersionUID = -3232927319927078278L;

    protected RelationLinkFilter getFilter()
    {
        return orderingFilter;
    }

    private static final RelationLinkFilter orderingFilter = RelationLink.FILTER_ORDERING;
}
