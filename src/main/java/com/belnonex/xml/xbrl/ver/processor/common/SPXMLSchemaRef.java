/*
 * Builds XMLSchemaRefImpl components from schemaRef elements in the XBRL 2003 linkbase namespace
 * and checks their xlink:type once each is added. createComponent returns a component only when
 * isElement accepts the node, and null otherwise. componentAdded runs the base class step and then
 * reports an error when xlink:type is anything other than "simple". Unlike the linkbaseRef
 * processors, no arcrole is checked. The nested factory creates the same component from a report,
 * a namespace and a local name, with no DOM node.
 */
package com.belnonex.xml.xbrl.ver.processor.common;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.XMLSchemaRef;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.impl.XMLSchemaRefImpl;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;

import java.io.IOException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * link:schemaRef unit processor.
 */
public final class SPXMLSchemaRef
    extends SubProcessorBase
{
    /**
     * Shared by the processor and its factory, so both report one component type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_XML_SCHEMA_REF;

    public SPXMLSchemaRef()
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
        // Returns a new factory instance on every call.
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
        // Remains null when the node is not accepted as schemaRef; the caller then receives null.
        XMLSchemaRefImpl component = null;

        InnerInformation innerInformation =
            processInformation.getInnerInformation();
        VersioningOption versioningOption =
            processInformation.getVersioningOption();

        // The test is given the linkbase namespace and the local name "schemaRef", plus location,
        // mappedFile and the process information.
        if (this.isElement(
            node, location,
            "http://www.xbrl.org/2003/linkbase", "schemaRef",
            mappedFile, processInformation))
        {
            // The component is owned by the parent's owner report and keeps the node's namespace
            // URI, local name and location.
            component =
                new XMLSchemaRefImpl(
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
        // The base class step runs before the type check.
        super.componentAdded(
            parent, componentNode, processInformation);

        // The added component must implement XMLSchemaRef, or this cast throws ClassCastException.
        XMLSchemaRef targetParent =
            (XMLSchemaRef)parent;
        // Read from the component with getSpecifiedAttributeValue in the XLink namespace.
        String xlinkTypeValue =
            this.getSpecifiedAttributeValue(targetParent,
                "http://www.w3.org/1999/xlink", "type");

        // The literal comes first, so a missing attribute (null) does not throw and is reported as
        // an invalid type, as any value other than "simple" is.
        if (!"simple".equals(xlinkTypeValue))
        {
            this.reportError_ERROR_INVALID_XLINK_TYPE(
                targetParent, xlinkTypeValue, processInformation);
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
            return SPXMLSchemaRef.TYPE;
        }

        @Override
        public VersioningComponentInt createComponent(
            Report baseReport,
            String namespaceURI,
            String localName,
            InnerInformation innerInformation,
            VersioningOption versioningOption)
        {
            // No DOM node is involved, so the location argument is -1.
            XMLSchemaRefImpl newComp =
                new XMLSchemaRefImpl(
                    baseReport, namespaceURI,
                    localName, -1,
                    innerInformation, versioningOption);

            return newComp;
        }
    }
}
