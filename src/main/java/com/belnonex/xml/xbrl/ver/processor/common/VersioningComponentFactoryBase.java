/*
 * A base for the component factories that subprocessors hand out, in which both createComponent
 * overloads throw UnsupportedOperationException. A subclass overrides only the overload it can
 * serve and the other keeps failing; the factory in SPConceptAttributeEvent overrides only the
 * eventId overload.
 */
package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;

/**
 * The base class of the {@link VersioningComponentFactory} provided by the {@link SubProcessor}.
 * 
 */
public abstract class VersioningComponentFactoryBase extends VersioningComponentFactory
{
    private static final long serialVersionUID = -1784333272051194588L;
    
    /**
     * Unsupported.
     */
    public VersioningComponentInt createComponent(
            final Report ownerReport,
            final String namespaceURI,
            final String localName,
            final InnerInformation innerInfo,
            final VersioningOption option
        )
    {
        // Reached by any caller that passes no event kind to a subclass factory that has not
        // overridden this overload.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Unsupported.
     */
    public VersioningComponentInt createComponent(
            final Report ownerReport,
            final String namespaceURI,
            final String localName,
            final short eventId,
            final InnerInformation innerInfo,
            final VersioningOption option
        )
    {
        // A subclass that creates event components overrides this overload, since the eventId here
        // is handed to the component it builds.
        throw new UnsupportedOperationException();
    }
}
