/*
 * Builds LinkbaseRefImpl components from linkbaseRef elements in the XBRL 2003 linkbase namespace
 * and validates their XLink attributes after each is added. createComponent uses isElement to
 * decide whether the node qualifies and returns null when it does not. componentAdded first runs
 * the inherited step, then checks that xlink:type is "simple" and that xlink:arcrole is present
 * and passes StringUtils.isArcroleLinkbaseRef, reporting through the error helpers. The nested
 * factory creates the same component from a report, a namespace and a local name, with no node.
 */
package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.LinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.LinkbaseRefImpl;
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
public final class SPLinkbaseRef
    extends SubProcessorBase
{
    /**
     * Used by both the processor and its factory, so both give the same component type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_LINKBASE_REF;

    public SPLinkbaseRef()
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
        // A fresh factory instance is returned on each call.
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
        // Left null when the node does not qualify, and returned as null in that case.
        LinkbaseRefImpl component = null;

        InnerInformation innerInformation =
            processInformation.getInnerInformation();
        VersioningOption versioningOption =
            processInformation.getVersioningOption();

        // The test is given the linkbase namespace and the local name "linkbaseRef", together with
        // location, mappedFile and the process information.
        if (this.isElement(
            node, location,
            "http://www.xbrl.org/2003/linkbase",
            "linkbaseRef",
            mappedFile, processInformation))
        {
            // Ownership goes to the parent's owner report; the namespace URI, local name and
            // location come from the node itself.
            component =
                new LinkbaseRefImpl(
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
        // The inherited step must run first; the attribute checks follow it.
        super.componentAdded(
            parent, componentNode, processInformation);

        // The added component is cast to LinkbaseRef, so it must implement that interface or a
        // ClassCastException is thrown.
        LinkbaseRef targetParent =
            (LinkbaseRef)parent;
        // Each value is read with getSpecifiedAttributeValue in the XLink namespace.
        String xlinkTypeValue =
            this.getSpecifiedAttributeValue(targetParent,
                "http://www.w3.org/1999/xlink", "type");
        String xlinkArcroleValue =
            this.getSpecifiedAttributeValue(targetParent,
                "http://www.w3.org/1999/xlink", "arcrole");

        // The literal is the receiver, so a null value is compared rather than dereferenced; an
        // absent xlink:type leads to the invalid-type report with null.
        if (!"simple".equals(xlinkTypeValue))
        {
            this.reportError_ERROR_INVALID_XLINK_TYPE(
                targetParent, xlinkTypeValue, processInformation);
        }

        // Null and empty are both treated as a missing arcrole. The result of the type check above
        // does not affect this branch.
        if (StringUtils.isNullOrEmpty(xlinkArcroleValue))
        {
            this.reportError_ERROR_MISSING_XLINK_ARCROLE(
                targetParent, processInformation);
        }
        else
        {
            // Only a non-empty arcrole reaches this test; a value it rejects is reported along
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
            return SPLinkbaseRef.TYPE;
        }

        @Override
        public VersioningComponentInt createComponent(
            Report baseReport,
            String namespaceURI,
            String localName,
            InnerInformation innerInformation,
            VersioningOption versioningOption)
        {
            // A factory-built component has no node position, so -1 is passed as its location.
            LinkbaseRefImpl newComp =
                new LinkbaseRefImpl(
                    baseReport, namespaceURI,
                    localName, -1,
                    innerInformation, versioningOption);

            return newComp;
        }
    }
}
