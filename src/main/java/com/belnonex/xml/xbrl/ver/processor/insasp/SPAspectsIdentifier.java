/*
 * Turns the fromAspects and toAspects elements of the 2013 versioning-dimensions namespace into
 * AspectsIdentifierImpl components whose type short is 1 or 2, and returns null for any other
 * element. After the base validation, validateComponent checks that no dimension element is named
 * twice among the identifier's children. The nested factory builds the same implementation from a
 * namespace, local name and type, with -1 as the index. createComponent forwards to
 * createComponentInt, passing its sysId argument as the index.
 */
package com.belnonex.xml.xbrl.ver.processor.insasp;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.insasp.AspectsIdentifier;
import com.belnonex.xml.xbrl.ver.insasp.ExplicitDimension;
import com.belnonex.xml.xbrl.ver.insasp.TypedDimension;
import com.belnonex.xml.xbrl.ver.insasp.impl.AspectsIdentifierImpl;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class SPAspectsIdentifier extends SubProcessorBase {

    public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_ASPECTS_IDENTIFIER;

    public VersioningComponentInt createComponentInt(VersioningComponent component,
            Node node, int index, boolean forUser, ProcessInformation sysProp) {
        VersioningComponentInt comp = null;
        InnerInformation innerInfo = sysProp.getInnerInformation();
        VersioningOption vOption = sysProp.getVersioningOption();
        // identifier type: 1 = from, 2 = to
        if (isElement(node, index, "http://xbrl.org/2013/versioning-dimensions", "fromAspects", forUser, sysProp)) {
            comp = new AspectsIdentifierImpl(component.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), index, (short) 1, innerInfo, vOption);
        } else if (isElement(node, index, "http://xbrl.org/2013/versioning-dimensions", "toAspects", forUser, sysProp)) {
            comp = new AspectsIdentifierImpl(component.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(), index, (short) 2, innerInfo, vOption);
        }
        return comp;
    }

    /**
     * Explicit and typed dimensions share one set of element declarations, so the kind of the
     * later child decides which error is raised. For example, with children explicit A then typed
     * A, the typed one is reported as a duplicate typed dimension aspect. Children whose element
     * declaration is null are neither checked nor recorded. Duplicates are found through the
     * declarations' equals and hashCode, because the set is a HashSet.
     */
    @Override
    public void validateComponent(VersioningComponent component,
            Node node, ProcessInformation sysProp)
            throws VersioningProcessorException, IOException, SAXException {
        super.validateComponent(component, node, sysProp);
        AspectsIdentifier aiComp = (AspectsIdentifier) component;
        VersioningComponentList vcl = aiComp.getChildren();
        Set<ElementDecl> set = new HashSet<ElementDecl>();
        // Children are visited in list order, so the first occurrence of a declaration is accepted
        // and each later occurrence is reported separately.
        for (int i = 0, size = vcl.size(); i < size; i++) {
            VersioningComponent vc = vcl.get(i);
            // isExtendedTypeOf is used instead of an exact type match, so components of types
            // extending the explicit or typed dimension types are checked as well.
            if (vc.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_EXPLICIT_DIMENSION)) {
                ExplicitDimension ed = (ExplicitDimension) vc;
                ElementDecl elemDecl = ed.getElementDecl();
                if (elemDecl != null) {
                    // After a duplicate is reported the loop continues, so one validation can
                    // report several duplicates; whether the report throws depends on the
                    // inherited error method and the handler.
                    if (set.contains(elemDecl)) {
                        reportError_ERROR_DIM_DUPLICATE_EXPLICIT_DIMENSION_ASPECT(ed, sysProp);
                    } else {
                        set.add(elemDecl);
                    }
                }
            } else if (vc.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_TYPED_DIMENSION)) {
                TypedDimension td = (TypedDimension) vc;
                ElementDecl elemDecl = td.getElementDecl();
                if (elemDecl != null) {
                    if (set.contains(elemDecl)) {
                        reportError_ERROR_DIM_DUPLICATE_TYPED_DIMENSION_ASPECT(td, sysProp);
                    } else {
                        set.add(elemDecl);
                    }
                }
            }
        }
    }

    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }

    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }

    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase {

        private static final long serialVersionUID = 2491778230791152955L;

        private ComponentFactoryImpl() {
        }

        public VersioningComponentInt createComponent(Report ownerReport,
                String namespaceURI, String localName, short type, InnerInformation innerInfo, VersioningOption versioningOption) {
            return new AspectsIdentifierImpl(ownerReport, namespaceURI, localName, -1, type, innerInfo, versioningOption);
        }

        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }
    }

    public VersioningComponent createComponent(
            VersioningComponent ownerComponent, Node childNode, int sysId,
            boolean isUserXml, ProcessInformation sysProp) {
        return createComponentInt(ownerComponent, childNode, sysId, isUserXml, sysProp);
    }
}
