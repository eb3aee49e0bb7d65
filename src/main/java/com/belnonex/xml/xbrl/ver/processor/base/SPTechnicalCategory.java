/*
 * Turns a versioning-base technicalCategory element into a TechnicalCategoryImpl component. There
 * are two ways in: createComponent builds it from a parsed DOM node, and the nested factory builds
 * it from a report, a namespace and a local name with no node. Both ways report the same TYPE.
 * Both take an inner information and a versioning option; the node path reads these from
 * ProcessInformation.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.TechnicalCategoryImpl;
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
 * versioning-base:technicalCategory unit processor.
 */
public final class SPTechnicalCategory
    extends SubProcessorBase
{
    /**
     * Shared by the processor and its factory, so both report one component type.
     */
    public static final VersioningComponent.VersioningComponentType TYPE =
        VersioningComponent.COMPONENT_TYPE_TECHNICAL_CATEGORY;

    public SPTechnicalCategory()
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
        // Each call builds a new factory instance; the factory holds no fields besides its serial
        // version constant.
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
        // Stays null when the node is not accepted as a technicalCategory element, and that null
        // is what the caller gets back.
        TechnicalCategoryImpl component = null;

        InnerInformation innerInformation =
            processInformation.getInnerInformation();
        VersioningOption versioningOption =
            processInformation.getVersioningOption();

        // The test is given the versioning-base namespace and the local name "technicalCategory",
        // along with the node's location, the mappedFile flag and the process information.
        if (this.isElement(
            node, location,
            "http://xbrl.org/2013/versioning-base",
            "technicalCategory",
            mappedFile, processInformation))
        {
            // The component is owned by the parent's owner report. It keeps the node's own
            // namespace URI, local name and location rather than the literal values used in the
            // test.
            component =
                new TechnicalCategoryImpl(
                    parent.getOwnerReport(),
                    node.getNamespaceURI(), node.getLocalName(),
                    location, innerInformation, versioningOption);
        }

        return component;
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
            // Returns the outer class's constant, so the factory and the processor cannot disagree
            // on the type.
            return SPTechnicalCategory.TYPE;
        }

        @Override
        public VersioningComponentInt createComponent(
            Report baseReport,
            String namespaceURI,
            String localName,
            InnerInformation innerInformation,
            VersioningOption versioningOption)
        {
            // No DOM node stands behind a factory-built component, so location is passed as -1
            // where the node path passes the node's position.
            TechnicalCategoryImpl newComp =
                new TechnicalCategoryImpl(
                    baseReport, namespaceURI,
                    localName, -1,
                    innerInformation, versioningOption);

            return newComp;
        }
    }
}
