/*
 * Models the concepts container of the versioning-dimensions namespace, which holds concept
 * children and merges what each of them selects. The addConcept overloads create a concept through
 * the owner report, attach it with addChild, and only then set its declaration or primary item.
 * insertConcept and removeConcept go straight to the inherited child operations. getConcepts
 * returns a typed view built in the constructor, and getAllElementDecls unions the per-concept
 * results.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Concept;
import com.belnonex.xml.xbrl.ver.insasp.Concepts;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.ElementDeclListImpl;

public final class ConceptsImpl
    extends VersioningComponentIDAttributeImpl
    implements Concepts
{
    private static final long serialVersionUID = -5769045519477977554L;
    public static final VersioningComponentType[] CHILD_COMPONENT_TYPES = new VersioningComponentType[]
    {
        COMPONENT_TYPE_CONCEPT
    };
    public static final int[][] CHILD_COMP_OCCURS = new int[][]
    {
        { 1, -1 }, // component
    };
    public static final ComponentOccurrence[] CHILD_COMP_OCCRS = VersioningUtils.createComponentOccurrences(
        CHILD_COMPONENT_TYPES, CHILD_COMP_OCCURS);

    /**
     * Final typed view for concept children, built once for COMPONENT_TYPE_CONCEPT and returned by
     * getConcepts.
     */
    private final VersioningComponentList<Concept> m_conceptList;

    public ConceptsImpl(Report ownerReport, String id, String xmlFilePath, int lineNumber,
        InnerInformation innerInformation, VersioningOption options)
    {
        super(ownerReport, id, xmlFilePath, lineNumber, innerInformation, options);
        this.m_conceptList = createComponentListWrapper(COMPONENT_TYPE_CONCEPT);
    }

    @Override
    protected String getComponentNamespaceURI_int()
    {
        return "http://xbrl.org/2013/versioning-dimensions";
    }
    @Override
    protected String getComponentLocalName_int()
    {
        return "concepts";
    }

    public VersioningComponentList<Concept> getConcepts()
    {
        return m_conceptList;
    }
    public Concept addConcept(ElementDecl value)
    {
        Concept comp = (Concept)getOwnerReport().createComponent(COMPONENT_TYPE_CONCEPT);
        // The concept is attached before setElementDecl, so it already has this parent when that
        // setter runs.
        addConcept(comp);
        comp.setElementDecl(value);
        return comp;
    }
    public Concept addConcept(PrimaryItem value)
    {
        Concept comp = (Concept)getOwnerReport().createComponent(COMPONENT_TYPE_CONCEPT);
        addConcept(comp);
        // setPrimaryItem also sets the matching declaration on the new concept.
        comp.setPrimaryItem(value);
        return comp;
    }
    public void addConcept(Concept component)
    {
        addChild(component);
    }
    public void insertConcept(Concept ins, Concept ref)
    {
        insertChild(ins, ref);
    }
    public boolean removeConcept(Concept component)
    {
        return removeChild(component);
    }
    public VersioningComponentType[] getChildComponentTypes()
    {
        return CHILD_COMPONENT_TYPES;
    }
    @Override
    public VersioningComponentType getComponentType()
    {
        return COMPONENT_TYPE_CONCEPTS;
    }

    @Override
    protected ComponentOccurrence[] getChildComponentOccurrences()
    {
        return CHILD_COMP_OCCRS;
    }

    @Override
    public boolean isLocalElement()
    {
        return true;
    }

    // 各conceptを巡回し、結果をすべてリストに格納する。
    public ElementDeclList getAllElementDecls()
    {
        ElementDeclListImpl elemList = new ElementDeclListImpl();
        // Concepts are visited in child order, and each concept applies its own axis and network.
        VersioningComponentList<Concept> conceptList = getConcepts();

        final int n = conceptList.size();
        for(int i = 0; i < n; ++i)
        {
            Concept concept = conceptList.get(i);
            ElementDeclList elems = concept.getAllElementDecls();
            final int k = elems.size();
            for(int l = 0; l < k; ++l)
            {
                ElementDecl elemDecl = elems.get(l);
                // Duplicates across concepts are dropped, so each declaration appears once, in the
                // order of the first concept that yields it. Example: concepts giving [A, B] and
                // [B, C] merge to [A, B, C].
                if(!elemList.contains(elemDecl))
                {
                    elemList.add(elemDecl);
                }
            }
        }
        return elemList;
    }
}
