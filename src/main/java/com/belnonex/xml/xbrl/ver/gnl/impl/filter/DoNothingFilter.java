/*
 * Adapts the shared RelationLink.FILTER_DO_NOTHING relation filter to generic link model lists
 * through FilterBase.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl.filter;

import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;

public final class DoNothingFilter extends FilterBase
{
    private static final long serialVersionUID = 1269832745127549402L;

    protected RelationLinkFilter getFilter()
    {
        return doNothingFilter;
    }

    private static final RelationLinkFilter doNothingFilter = RelationLink.FILTER_DO_NOTHING;
}
