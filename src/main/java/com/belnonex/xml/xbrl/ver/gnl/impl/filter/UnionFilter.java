/*
 * Chains two generic link filters. filter runs the first on the input list, then the second on
 * that output, passing both the same document URIs. The constructor rejects null for either.
 */
package com.belnonex.xml.xbrl.ver.gnl.impl.filter;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkFilter;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModelList;

import java.io.Serializable;

public final class UnionFilter implements GenericLinkFilter, Serializable
{
    private static final long serialVersionUID = 5190107595355688034L;

    public UnionFilter( GenericLinkFilter filter1, GenericLinkFilter filter2 )
    {
        if( filter1 == null || filter2 == null )
            throw new NullPointerException();
        m_filter3 = filter1;
        m_filter4 = filter2;
    }

    public GenericLinkModelList filter( GenericLinkModelList list, String startDocUri, String currentLinkbaseUri )
    {
        return m_filter4.filter(
            m_filter3.filter( list, startDocUri, currentLinkbaseUri ),
            startDocUri,
            currentLinkbaseUri
        );
    }

    /**
     * m_filter3 holds the first constructor argument and is applied first; m_filter4 holds the
     * second and receives m_filter3's output.
     */
    private GenericLinkFilter m_filter3;
    private GenericLinkFilter m_filter4;
}
