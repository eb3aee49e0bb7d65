/*
 * Turns versioning-base fromURI and toURI elements into URIIdentifierImpl components and records
 * which of the two each one is as a short kind: 1 for fromURI, 2 for toURI. createComponent works
 * from a DOM node and reads the inner information and versioning option from ProcessInformation.
 * The nested factory builds the same component from a report, a namespace and a local name, with a
 * kind given by the caller and no node. Both paths report the same TYPE.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.URIIdentifierImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

/**
 * versioning-base:fromURI/toURI unit processor.
 */
public final class SPURIIdentifier
    extends SubProcessorBase
{
    /**
     * One constant serves both the processor and its factory, so both name the same component
     * type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_URI_IDENTIFIER;

    public SPURIIdentifier()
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
        // A new factory instance is returned on every call.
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
        // Remains null when the node matches neither fromURI nor toURI, and the caller receives
        // that null.
        URIIdentifierImpl component = null;

        InnerInformation innerInformation =
            processInformation.getInnerInformation();
        VersioningOption versioningOption =
            processInformation.getVersioningOption();

        // fromURI is tested first; the toURI test runs only when this one fails, so one node never
        // yields two components.
        if (this.isElement(
            node, location,
            "http://xbrl.org/2013/versioning-base",
            "fromURI",
            mappedFile, processInformation))
        {
            // kind 1: fromURI
            component =
                new URIIdentifierImpl(
                    parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(),
                    location,
                    (short) 1, innerInformation,
                    versioningOption);
        }
        else if (this.isElement(
            node, location,
            "http://xbrl.org/2013/versioning-base",
            "toURI",
            mappedFile, processInformation))
        {
            // kind 2: toURI
            component =
                new URIIdentifierImpl(
                    parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(),
                    location,
                    (short) 2, innerInformation,
                    versioningOption);
        }

        // The result is either a URIIdentifierImpl with kind 1 or 2, or null.
        return component;
    }

    private static final class ComponentFactoryImpl
        extends VersioningComponentFactoryBase
    {
        /**
         * Fixes the serialized form's version for this factory class.
         */
        private static final long serialVersionUID = 3143228350009480845L;

        private ComponentFactoryImpl()
        {
        }

        @Override
        public VersioningComponent.VersioningComponentType getComponentType()
        {
            return SPURIIdentifier.TYPE;
        }

        @Override
        public VersioningComponentInt createComponent(
            Report baseReport,
            String namespaceURI,
            String localName,
            short kind,
            InnerInformation innerInformation,
            VersioningOption versioningOption)
        {
            // The kind is passed through unchanged, so matching the node path takes 1 for fromURI
            // or 2 for toURI. The location is -1 because no DOM node is involved.
            URIIdentifierImpl newComp =
                new URIIdentifierImpl(
                    baseReport, namespaceURI, localName, -1,
                    kind, innerInformation, versioningOption);

            return newComp;
        }
    }
}
