/*
 * Builds GenericLinkbaseRefImpl components from linkbaseRef elements in the XBRL 2003 linkbase
 * namespace, then checks their XLink attributes once each component is added. createComponent
 * returns a component only when isElement accepts the node, and null otherwise. componentAdded
 * runs the base class step first, then checks xlink:type and xlink:arcrole, passing each problem
 * to an error-reporting helper along with the process information. The nested factory builds the
 * same component from a report, a namespace and a local name, without a DOM node.
 */
package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.GenericLinkbaseRefImpl;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.util.StringUtils;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * link:linkbaseRef unit processor.
 */
public final class SPGenericLinkbaseRef
    extends SubProcessorBase
{
    /**
     * Shared by the processor and its factory, so both report one component type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_GENERIC_LINKBASE_REF;

    public SPGenericLinkbaseRef()
    {
    }

    @Override
    public VersioningComponent.VersioningComponentType getComponentType()
    {
        return TYPE;
    }

    @Override
    public VersioningComponentFactory newComponentFactory()
    {
        // Each call returns a new factory instance.
        return new ComponentFactoryImpl();
    }

    @Override
    public VersioningComponentInt createComponent(
        VersioningComponent parent,
        Node node,
        int location,
        boolean mappedFile,
        ProcessInformation processInformation)
    {
        // Stays null when the node is not accepted as linkbaseRef; that null is the result in that
        // case.
        GenericLinkbaseRefImpl component = null;

        InnerInformation innerInformation =
            processInformation.getInnerInformation();
        VersioningOption versioningOption =
            processInformation.getVersioningOption();

        // The test is given the linkbase namespace and the local name "linkbaseRef", along with
        // location, mappedFile and the process information.
        if (this.isElement(
            node, location,
            "http://www.xbrl.org/2003/linkbase",
            "linkbaseRef",
            mappedFile, processInformation))
        {
            // The component belongs to the parent's owner report and takes the node's namespace
            // URI, local name and location.
            component = new GenericLinkbaseRefImpl(
                parent.getOwnerReport(),
                node.getNamespaceURI(), node.getLocalName(), location,
                innerInformation, versioningOption);
        }

        return component;
    }

    @Override
    public void componentAdded(
        VersioningComponent parent,
        Node componentNode,
        ProcessInformation processInformation)
        throws
            VersioningProcessorException,
            IOException, SAXException
    {
        // The base class step runs before any attribute is checked.
        super.componentAdded(
            parent, componentNode, processInformation);

        // The cast needs the added component to implement GenericLinkbaseRef; any other type
        // throws ClassCastException here.
        GenericLinkbaseRef targetParent =
            (GenericLinkbaseRef)parent;
        // Both attribute values are read from the component with getSpecifiedAttributeValue under
        // the XLink namespace.
        String xlinkTypeValue =
            this.getSpecifiedAttributeValue(targetParent,
                "http://www.w3.org/1999/xlink", "type");
        String xlinkArcroleValue =
            this.getSpecifiedAttributeValue(targetParent,
                "http://www.w3.org/1999/xlink", "arcrole");

        // Putting the literal first keeps a null value from throwing, so an absent xlink:type is
        // reported as an invalid type with a null value. For example, "extended" or null both
        // reach the error call.
        if (!"simple".equals(xlinkTypeValue))
        {
            this.reportError_ERROR_INVALID_XLINK_TYPE(
                targetParent, xlinkTypeValue, processInformation);
        }

        // A null or empty arcrole is reported as missing. This check does not depend on the
        // outcome of the type check above.
        if (StringUtils.isNullOrEmpty(xlinkArcroleValue))
        {
            this.reportError_ERROR_MISSING_XLINK_ARCROLE(
                targetParent, processInformation);
        }
        else
        {
            // A non-empty arcrole that StringUtils.isArcroleLinkbaseRef rejects is reported along
            // with the expected linkbase arcrole URI.
            if (!StringUtils.isArcroleLinkbaseRef(xlinkArcroleValue))
            {
                this.reportError_ERROR_INVALID_XLINK_ARCROLE(
                    targetParent, xlinkArcroleValue,
                    "http://www.w3.org/1999/xlink/properties/linkbase",
                    processInformation);
            }
        }
    }

    private static final class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        /**
         * Fixes the serialized form's version for this factory class.
         */
        private static final long serialVersionUID = 147184756556125272L;

        private ComponentFactoryImpl()
        {
        }

        @Override
        public VersioningComponent.VersioningComponentType getComponentType()
        {
            return SPGenericLinkbaseRef.TYPE;
        }

        @Override
        public VersioningComponentInt createComponent(
            Report baseReport,
            String namespaceURI,
            String localName,
            InnerInformation innerInformation,
            VersioningOption versioningOption)
        {
            // With no DOM node behind it, the component gets -1 as its location.
            GenericLinkbaseRefImpl newComp =
                new GenericLinkbaseRefImpl(
                    baseReport, namespaceURI,
                    localName, -1,
                    innerInformation, versioningOption);

            return newComp;
        }
    }
}
