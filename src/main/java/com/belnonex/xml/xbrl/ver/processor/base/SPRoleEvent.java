/*
 * Handles the versioning-base roleChange element as a role event. It builds the event with a fixed
 * transition type and, during validation, checks the event's from and to role URIs against the
 * taxonomy sets of the owning report's from and to DTS. A URI passes if XBRLStringManager
 * recognises it as a standard XLink or XBRL role, or if the chosen DTS defines a role type for it;
 * otherwise an invalid-role-change error naming the direction is reported. A missing identifier,
 * value, DTS or taxonomy set skips the check for that side.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.base.impl.RoleEventImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The role event processor.
 */
public final class SPRoleEvent extends SPEventBase
{
    /**
     * Type of this component.
     */
    public static final VersioningComponent.VersioningComponentType TYPE
        = VersioningComponent.COMPONENT_TYPE_ROLE_EVENT;

    /**
     * Constructor.
     */
    public SPRoleEvent()
    {

    }

    //
    // implementation of SubProcessorBase:
    //

    /** {@inheritDoc} */
    public VersioningComponentInt createComponentImpl(VersioningComponent owner,
                                               Node parent,
                                               int index,
                                               boolean isAny,
                                               ProcessInformation pInfo)
    {
        // the result
        RoleEventImpl retVal = null;

        final InnerInformation ii = pInfo.getInnerInformation();

        final VersioningOption option = pInfo.getVersioningOption();

        // The element matched is roleChange; for any other element the method returns null.
        if (isElement(parent,
                      index,
                      "http://xbrl.org/2013/versioning-base",
                      "roleChange",
                      isAny,
                      pInfo))
        {
            // Parsed role changes always get transition type (short) 3, whereas the factory below
            // takes the type as a parameter.
            retVal = new RoleEventImpl(owner.getOwnerReport(),
                                         parent.getNamespaceURI(),
                                         parent.getLocalName(),
                                         index,
                                         (short) 3,
                                         ii,
                                         option);
        }

        // done.
        return retVal;
    }

    /** {@inheritDoc} */
    public void validateComponent(VersioningComponent comp,
                                  Node parent,
                                  ProcessInformation pInfo)
        throws VersioningProcessorException, IOException, SAXException
    {
        // Base event validation runs first. The two URIs are then checked independently, so one
        // event can produce two errors, one per direction.
        super.validateComponent(comp, parent, pInfo);

        final RoleEvent event = (RoleEvent) comp;

        final URIIdentifier fromRole = event.getFromURI();
        final URIIdentifier toRole = event.getToURI();

        checkRoleUri(fromRole, pInfo);
        checkRoleUri(toRole, pInfo);
    }

    /**
     * Each early return means the check cannot be made, not that the URI is invalid: no
     * identifier, no value, no DTS on that side, or no taxonomy set in it.
     */
    private void checkRoleUri(URIIdentifier uri,
                              ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        if (uri == null)
            return;
        final String roleUri = uri.getValue();
        if (roleUri == null)
            return;
        // The DTS is picked from the identifier's own type: the from type uses the report's from
        // DTS, and every other type uses the to DTS.
        final Report report = uri.getOwnerReport();
        // identifier type 1 refers to the from DTS
        final DTSIdentifier dtsId = uri.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM
            ? report.getFromDTS()
            : report.getToDTS();
        final TaxonomySet taxonomySet
            = dtsId == null
                ? null
                : dtsId.getTaxonomySet();
        if (taxonomySet == null)
            return;

        // Standard roles are accepted without a lookup. For example, a custom role URI that no
        // roleType in the chosen DTS declares gives an empty list below and one error.
        if (!XBRLStringManager.isXLinkRole(roleUri)
            && !XBRLStringManager.isRole(roleUri))
        {
            if (taxonomySet.getRoleTypesByRoleURI(roleUri).size() == 0)
            {
                reportInvalidRoleChange(uri, pInfo);
            }
        }
    }

    /**
     * 
     * {@inheritDoc}
     */
    public VersioningComponent.VersioningComponentType getComponentType()
    {
        return TYPE;
    }

    /**
     * 
     * {@inheritDoc}
     */
    public VersioningComponentFactory newComponentFactory()
    {
        return new ComponentFactoryImpl();
    }

    /**
     * Reports invalid role URI in role change.
     * @param uri The uri.
     * @param pInfo The <code>ProcessInformation</code>.
     * @throws VersioningProcessorException if the error handler throws 
     * the exception.
     */
    private void reportInvalidRoleChange(URIIdentifier uri,
                                        ProcessInformation pInfo)
        throws VersioningProcessorException
    {
        // The direction is derived the same way as the DTS choice in checkRoleUri, so the message
        // names the side that was checked.
        final String direction
            = uri.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM
                ? "from"
                : "to";
        // Message arguments are the identifier's QName, the role URI and the direction; the
        // location is the current report's system id, with line and column unknown.
        reportError(
            new VersioningProcessorException(
                VersioningProcessorException.ERROR_BASE_INVALID_ROLE_CHANGE,
                new String[] {
                    VersioningUtils.getQName(uri),
                    uri.getValue(),
                    direction
                },
                new Object[] {
                    uri,
                },
                null,
                pInfo.getReportSystemId(),
                -1,
                -1),
            pInfo);
    }

    /**
     *
     * {@inheritDoc} 
     */
    public VersioningComponent createComponent(VersioningComponent owner,
                                               Node parent,
                                               int index,
                                               boolean isAny,
                                               ProcessInformation pInfo)
    {
        // Both entry points build the event through createComponentImpl, so they match.
        return createComponentImpl(owner, parent, index, isAny, pInfo);
    }

    /**
     * A factory for generating 
     * {@link com.belnonex.xml.xbrl.ver.base.RoleEvent RoleEvents} objects.
     * 
     * @see com.belnonex.xml.xbrl.ver.base.RoleEvent RoleEvent
     */
    private final static class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        /** The serial version UID */
        private static final long serialVersionUID = 3143228350009480845L;

        /**
         * Constructs a new component factory of role events.
         */
        private ComponentFactoryImpl()
        {
            super();
        }
        
        /**
         * 
         * {@inheritDoc}
         */
        public VersioningComponentInt createComponent(Report report,
                                                      String namespaceURI,
                                                      String localName,
                                                      short transitionType,
                                                      InnerInformation ii,
                                                      VersioningOption option)
        {
            // Events made by the factory get index -1 and the caller's transition type instead of
            // the fixed value used when parsing.
            return new RoleEventImpl(report,
                                     namespaceURI,
                                     localName,
                                     -1,
                                     transitionType,
                                     ii,
                                     option);
        }

        /**
         * 
         * {@inheritDoc}
         */
        public VersioningComponent.VersioningComponentType getComponentType()
        {
            return TYPE;
        }

    }
}
