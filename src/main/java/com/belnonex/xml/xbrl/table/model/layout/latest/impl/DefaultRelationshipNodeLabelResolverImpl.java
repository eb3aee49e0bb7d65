/*
 * Produces labels for relationship nodes from the taxonomy's label linkbase, and uses an element's
 * prefix:name when no label is found. resolve handles concept and explicit dimension aspects only;
 * every other aspect type yields "". Both paths end in resolveElementLabel, which asks getLabel
 * for the standard-role label in the default locale's language. getLabel takes the first matching
 * resource link model from the element declaration.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.RelationshipNodeLabelResolver;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.Locale;

public class DefaultRelationshipNodeLabelResolverImpl  
    extends AbstractDefinitionNodeLabelResolver 
    implements RelationshipNodeLabelResolver {


    /**
     * The label starts empty, so an aspect type other than concept or explicit dimension returns
     * "".
     */
    public String resolve(DimensionalInstance instance, AspectInformation ai, LinkModel lm) {
        String label = "";
        AspectType type = ai.getType();
        if (type.equals(AspectType.CONCEPT)) {
            AspectConcept cai = (AspectConcept) ai;
            label = label + getConceptLabel(cai, lm);
        } else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
        	AspectExplicitDimension aex = (AspectExplicitDimension) ai;
        	label = label + getExplicitDimensionLabel(instance, aex, lm);
        }

        return label;
    }

    public String getConceptLabel(AspectConcept ai, LinkModel lm) {

        ElementDecl ed = ai.getElementDecl();
        return resolveElementLabel(ed, lm);
    }



    /**
     * Only the member is labelled here, not the dimension, so the result is the member's linkbase
     * label or its prefix:name.
     */
    public String getExplicitDimensionLabel(DimensionalInstance instance,
            AspectExplicitDimension ai, LinkModel lm) {
        String label;
        ElementDecl edim = ai.getExplicitDimensionItemDecl();
        ElementDecl evm = ai.getMemberDecl();

        // A missing member falls back to the default domain member that the dimensional taxonomy
        // declares for this dimension.
        if (evm == null) {
            // evm が null の場合、ＸＢＲＬ全体の明示的ディメンションデフォルト
            evm = instance.getDimensionalTaxonomy().getDimensionItemSet().getDefaultDomainMemberDecl(edim);
        }

        label = resolveElementLabel(evm, lm);
        return label;
    }







    public String resolveElementLabel(ElementDecl ed, LinkModel lm) {
        
        // A null declaration returns null rather than a string.
        if (ed == null) {
            return null;
        }
        
        // The lookup uses the standard link role, the concept-label arcrole and the standard label
        // role. The language is Locale.getLanguage() of the JVM default locale, such as "en" or
        // "ja", so the same taxonomy can give different labels on differently configured machines.
        String label = getLabel(ed,"http://www.xbrl.org/2003/role/link",  //pLinkRole
                "http://www.xbrl.org/2003/arcrole/concept-label", //pArcRole
                "http://www.xbrl.org/2003/role/label",  //pResourceRole
                Locale.getDefault().getLanguage()); //pResourceLang
        
        if (label != null) {
            return label;
        }
        
        // ラベル取得できなかった場合は、要素名からラベルを生成
        String prefix = ed.getPrefix();
        String localName = ed.getName();
        
        return prefix + ":" + localName;
    }


    /**
     * The element's resource link models are queried with model type 4 and the
     * FILTER_RESOLVING_AND_ORDERING filter, and only the first result is used. The method returns
     * null when the list is empty or the first model has no resource.
     */
    public String getLabel(ElementDecl conceptDecl, String linkRole, String arcRole, String resourceRole, String resourceLang) {

        // ラベルに対応する ＬｉｎｋＭｏｄｅｌ を取得
        LinkModelList lml = conceptDecl.getResourceLinkModels((short) 4, //modelType
                ResourceLink.FILTER_RESOLVING_AND_ORDERING, //linkbaseRefFilter
                linkRole, //linkRole
                arcRole, //arcRole 
                resourceRole, //resourceRole（ラベルのロール）
                resourceLang); //resourceLang （ラベルの言語）

        // get the child
        ResourceLinkModel rlm = (lml.size() > 0) ? (ResourceLinkModel)lml.get(0) : null;

        // get the resource
        Label lbl = (rlm != null) ? (Label)rlm.getResource() : null;

        if (lbl != null) {
            // The label resource's content is returned as a string.
            return lbl.getLabelElementsAsString();
        } else {
            return null;
        }

    }

}
