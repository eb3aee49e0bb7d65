/*
 * Creates errataCategory components of a versioning report from matching DOM elements, and
 * supplies a factory that builds them without a source node. The class overrides no later
 * processing steps, so a parsed category needs nothing beyond its creation here.
 */
package com.belnonex.xml.xbrl.ver.processor.base;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.impl.ErrataCategoryImpl;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentFactory;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.ver.processor.common.SubProcessorBase;
import com.belnonex.xml.xbrl.ver.processor.common.VersioningComponentFactoryBase;

import org.w3c.dom.Node;

public final class SPErrataCategory extends SubProcessorBase {
    public static final VersioningComponent.VersioningComponentType TYPE = VersioningComponent.COMPONENT_TYPE_ERRATA_CATEGORY;
    
    public SPErrataCategory() {
    }
    
    public VersioningComponent.VersioningComponentType getComponentType() {
        return TYPE;
    }
    
    public VersioningComponentFactory newComponentFactory() {
        return new ComponentFactoryImpl();
    }
    
    /**
     * Returns an ErrataCategoryImpl only for an errataCategory element in the versioning-base
     * namespace and null for any other node; unlike the identifier and event components, the
     * constructor takes no type code.
     */
    public VersioningComponentInt createComponentImpl(VersioningComponent owner,
            Node node, int index, boolean canIgnore, ProcessInformation procInfo) {
        ErrataCategoryImpl comp = null;
        InnerInformation info = procInfo.getInnerInformation();
        VersioningOption opt = procInfo.getVersioningOption();
        
        if (isElement(node, index, "http://xbrl.org/2013/versioning-base",
                "errataCategory", canIgnore, procInfo)) {
            comp = new ErrataCategoryImpl(owner.getOwnerReport(), node.getNamespaceURI(), node.getLocalName(),
                    index, info, opt);
        }
        
        return comp;
    }

    /**
     * Delegates so that both entry points produce the same component.
     */
    public VersioningComponent createComponent(VersioningComponent owner,
            Node node, int index, boolean canIgnore, ProcessInformation procInfo) {
        return createComponentImpl(owner, node, index, canIgnore, procInfo);
    }

    /**
     * Builds ErrataCategoryImpl with index -1 in place of a node index; its createComponent takes
     * no type argument, which matches the constructor.
     */
    private static final class ComponentFactoryImpl extends VersioningComponentFactoryBase {
        private static final long serialVersionUID = -6007728867916261715L;

        private ComponentFactoryImpl() {            
        }
        
        public VersioningComponentInt createComponent(Report owner, String ns,
                String ln, InnerInformation info, VersioningOption opt) {
            return new ErrataCategoryImpl(owner, ns, ln, -1, info, opt);
        }
        
        public VersioningComponent.VersioningComponentType getComponentType() {
            return TYPE;
        }        
    }
}
