package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Check the EDGAR Filer Manual Volume II rules by XWand.
 */

public class EDGARManualValidatorV16 implements EDGARManualValidator
{
    /**
     * Role and arcrole URIs in these sets count as standard without looking anything up in the
     * taxonomy set.
     */
    private static final HashSet standardArcroleBag;
    private static final HashSet standardReferenceRoleBag;
    private static final HashSet standardLabelRoleBag;
    /**
     * Schemas in this list are treated as filer extensions, so a role or arcrole defined only in
     * them does not count as standard. The list must be filled before any of the definition checks
     * run.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private List extensionUnspecifiedLinkbaseList = null;
    private EDGARManualDOMValidator domValidator;


    /**
     * Check the role, arcrole, priority, order and weight attributes of the links in the document
     */
    private boolean checkRoleAttributeNonEmpty(TaxonomySet taxonomySet, XBRLDocument taxonomy, boolean xlinkRole, boolean xlinkRoleInStandard,
	boolean arcroleInStandard, boolean priority, boolean presentationArcOrder, boolean calculationArcOrder, boolean calculationArcWeight, boolean definitionArcOrder){
	boolean result = true;
	XLinkDeclList xLinkDeclList = taxonomy.getXLinkDecls();
	for(int i = 0, size = xLinkDeclList.size(); i < size; i++){
	    XLinkDecl xLinkDecl = xLinkDeclList.get(i);
	    // A missing role on the extended link declaration is reported against the declaration
	    // itself. Problems in its arcs are reported against the arc's owning link model.
	    if(xlinkRole && ! xLinkDecl.isRoleSpecified()){
		result = false;
		reportError("6.9.4",
		            "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
		            MessageCreator.createMessage("edgarManual.err6_9_4_xlinkrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		            new XLinkDecl[] {xLinkDecl},
		            1);
	    }
	    LinkInformationList linkingInformationList = xLinkDecl.getLinkInformationList();
	    for(int j = 0, size2 = linkingInformationList.size(); j < size2; j++){
		LinkInformation linkingInformation = linkingInformationList.get(j);
		Locator destLocator = linkingInformation.getDestLocator();
		if(destLocator instanceof LabelLocator){
		    String roleURI = destLocator.getRole();
		    // A null role means the attribute is absent, which falls under 6.9.4. Only a present
		    // role goes on to the 6.9.5 check, so one locator never triggers both rules.
		    if(roleURI == null){
		        if(xlinkRole){
		            result = false;
		            reportError("6.9.4",
		                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
		                        MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }else if(! checkRoleDefinitionInStandardForLabelResource(taxonomySet, roleURI)){
		        if(xlinkRoleInStandard){
		            result = false;
		            reportError("6.9.5",
		                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
		                        MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }
	        }
		// This is a separate test rather than an else branch. A locator that is neither a label
		// nor a reference skips both role checks, but its arc is still checked below.
		if(destLocator instanceof ReferenceLocator){
		    String roleURI = destLocator.getRole();
		    if(roleURI == null){
		        if(xlinkRole){
		            result = false;
		            reportError("6.9.4",
		                        "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
		                        MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }else if(! checkRoleDefinitionInStandardForReferenceResource(taxonomySet, roleURI)){
		        if(xlinkRoleInStandard){
		            result = false;
		            reportError("6.9.5",
		                        "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
		                        MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		                        new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                        1);
		        }
		    }
	        }
		Arc arc = linkingInformation.getArc();
		if(arcroleInStandard){
		    // An arcrole passes if it is in the built-in set or is declared by at least one
		    // arcroleType outside the extension schemas.
		    if(! checkArcroleDefinitionInStandard(taxonomySet, arc.getArcrole())){
		        result = false;
		        reportError("6.9.6",
		                    "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy.",
		                    MessageCreator.createMessage("edgarManual.err6_9_6", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
		                    new LinkModel[] {linkingInformation.getOwnerLinkModel()},
		                    1);
		    }
		}
		//Check the priority attribute value
		if(priority){
	            int priorityValue = arc.getPriority();
	            // The limit is exclusive: a priority of 9 passes and a priority of 10 fails.
	            if(priorityValue >= 10){
		        result = false;
			    reportError("6.9.9",
			    		    "The value of the priority attribute must be strictly less than 10. ",
				            MessageCreator.createMessage("edgarManual.err6_9_9",
				            		new String[] {String.valueOf(priorityValue),
				            		URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
				            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
				            1);
	            }
	        }
		//Check presence of order attribute
		if(! arc.isOrderSpecified()){
	            result = false;
	            // Going by the rules reported, arc type 1 is presentation, 2 is calculation and 3
	            // is definition. Any other arc type reports nothing here.
	            switch(arc.getArcType()){
	                case 1:
	                    if(presentationArcOrder){
	                        result = false;
	    			    reportError("6.12.1",
	    					        "The link:presentationArc element requires an order attribute.",
						            MessageCreator.createMessage("edgarManual.err6_12_1",
						            		new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
						            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
						            1);
	                    }
	                    break;
	                case 2:
	                    if(calculationArcOrder){
	                        result = false;
	    			    reportError("6.14.1",
	    					        "Element link:calculationArc requires an order attribute.",
						            MessageCreator.createMessage("edgarManual.err6_14_1",
						            		new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
						            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
						            1);
	                    }
	                    break;
	                case 3:
	                    if(definitionArcOrder){
	                        result = false;
	    			    reportError("6.16.1",
	    					        "Element link:definitionArc requires an order attribute.",
						            MessageCreator.createMessage("edgarManual.err6_16_1",
						            		new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
						            new LinkModel[] {linkingInformation.getOwnerLinkModel()},
						            1);
	                    }
	                    break;
			}
		}
		//About calculationArcWeight
		if(calculationArcWeight){
		    // Only calculation arcs carry a weight. Other arc types pass this check untouched even
		    // when the flag is set.
		    if(arc instanceof CalculationArc){
			CalculationArc calculationArc = (CalculationArc)arc;
			BigDecimal weight = calculationArc.getWeight();
			// compareTo is used instead of equals, so the scale is ignored. For example, "1.0",
			// "1" and "-1.00" are all accepted, while "0.5" and "2" are rejected.
			if(!(weight.compareTo(new BigDecimal("-1")) == 0 || weight.compareTo(new BigDecimal("1")) == 0)){
			    result = false;
			    reportError("6.14.2",
				        "Element link:calculationArc requires a weight attribute value equal to 1 or -1.",
					MessageCreator.createMessage("edgarManual.err6_14_2",
							new String[] {weight.toString(), URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
					new LinkModel[] {linkingInformation.getOwnerLinkModel()},
					1);
			}
		    }
		}
	    }
	    // Isolated resources have no arc or owning link model, so their errors point at the whole
	    // taxonomy document.
	    IsolatedLinkInformationList isolatedResourceList = xLinkDecl.getIsolatedLinkInformationList();
	    for(int j = 0, size3 = isolatedResourceList.size(); j < size3; j++){
		IsolatedLinkInformation isolatedResource = isolatedResourceList.get(j);
		Locator destLocator = isolatedResource.getLocator();
		// Only resource anchors are checked. A label or reference locator with any other kind of
		// anchor is skipped here.
		if(destLocator instanceof LabelLocator && isolatedResource.getAnchor() instanceof ResourceAnchor){
		    String roleURI = destLocator.getRole();
		    if(roleURI == null){
			if(xlinkRole){
			    result = false;
			    reportError("6.9.4",
					"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
					MessageCreator.createMessage("edgarManual.err6_9_4_labelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
					new XBRLDocument[] {taxonomy},
					1);
			}
		    }else if(! checkRoleDefinitionInStandardForLabelResource(taxonomySet, roleURI)){
			if(xlinkRoleInStandard){
			    result = false;
			    reportError("6.9.5",
					"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
					MessageCreator.createMessage("edgarManual.err6_9_5_label", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
					new XBRLDocument[] {taxonomy},
					1);
			}
                    }
		}
		if(destLocator instanceof ReferenceLocator && isolatedResource.getAnchor() instanceof ResourceAnchor){
		    String roleURI = destLocator.getRole();
		    if(roleURI == null){
			if(xlinkRole){
			    result = false;
			    reportError("6.9.4",
					"The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty.",
					MessageCreator.createMessage("edgarManual.err6_9_4_referencelrole", new String[] {URIUtils.getUnescapedSystemId(taxonomy.getSystemId()), destLocator.getLabel()}),
					new XBRLDocument[] {taxonomy},
					1);
			}
		    }else if(! checkRoleDefinitionInStandardForReferenceResource(taxonomySet, roleURI)){
			if(xlinkRoleInStandard){
			    result = false;
			    reportError("6.9.5",
					"The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. ",
					MessageCreator.createMessage("edgarManual.err6_9_5_ref", new String[] {roleURI, URIUtils.getUnescapedSystemId(taxonomy.getSystemId())}),
					new XBRLDocument[] {taxonomy},
					1);
			}
                    }
		}
	    }
	}
	return result;
    }

    /**
     * Check the arcrole definition in the standard
     */
    private boolean checkArcroleDefinitionInStandard(TaxonomySet taxonomySet, String arcroleURI){
        // The default is false, so a URI is treated as non-standard unless it is in the built-in
        // set or has a matching definition.
        boolean result = false;
	if(standardArcroleBag.contains(arcroleURI)){
	    result = true;
	}else{
	    // An arcrole that is declared both in an extension and in a non-extension schema still
	    // counts as standard. One outside declaration is enough.
	    ArcroleTypeList arcroleList = taxonomySet.getArcroleTypesByArcroleURI(arcroleURI);
	    for(int i = 0, size = arcroleList.size(); i < size; i++){
                XMLSchema ownerSchema = arcroleList.get(i).getOwnerXMLSchema();
                if(! extensionSchemaList.contains(ownerSchema)){
                    result = true;
                    break;
                }
            }
        }
	return result;
    }

    /**
     * Check the role on the label resources has the definition in the standard
     */
    private boolean checkRoleDefinitionInStandardForLabelResource(TaxonomySet taxonomySet, String roleURI){
	boolean result = false;
	if(standardLabelRoleBag.contains(roleURI)){
	    result = true;
	}else{
	    // An empty role-type list leaves the result false, so a URI that is declared nowhere is
	    // treated as non-standard.
	    RoleTypeList roleList = taxonomySet.getRoleTypesByRoleURI(roleURI);
	    for(int i = 0, size = roleList.size(); i < size; i++){
                XMLSchema ownerSchema = roleList.get(i).getOwnerXMLSchema();
                if(! extensionSchemaList.contains(ownerSchema)){
                    result = true;
                    break;
                }
	    }
	}
	return result;
    }

    /**
     * Check the role on the reference resource has the definition in the standard
     */
    private boolean checkRoleDefinitionInStandardForReferenceResource(TaxonomySet taxonomySet, String roleURI){
	boolean result = false;
	if(standardReferenceRoleBag.contains(roleURI)){
	    result = true;
	}else{
	    RoleTypeList roleList = taxonomySet.getRoleTypesByRoleURI(roleURI);
	    for(int i = 0, size = roleList.size(); i < size; i++){
                XMLSchema ownerSchema = roleList.get(i).getOwnerXMLSchema();
                if(! extensionSchemaList.contains(ownerSchema)){
                    result = true;
                    break;
                }
	    }
	}
	return result;
    }

    /**
     * Check the validation 6.9.7(all extended links in a linkbase are of one type)
     */
    private boolean checkEM_6_9_7(Instance instance){
        boolean result = true;

        // All extension linkbase kinds, including those of unspecified type, are checked together,
        // because the one-type rule applies whatever the linkbase holds.
        List linkbaseList = new ArrayList();
        linkbaseList.addAll(extensionPresentationLinkbaseList);
        linkbaseList.addAll(extensionCalculationLinkbaseList);
        linkbaseList.addAll(extensionDefinitionLinkbaseList);
        linkbaseList.addAll(extensionLabelLinkbaseList);
        linkbaseList.addAll(extensionReferenceLinkbaseList);
        linkbaseList.addAll(extensionUnspecifiedLinkbaseList);
        for(int i = 0, size = linkbaseList.size(); i < size; i++){
            Linkbase linkbase = (Linkbase)linkbaseList.get(i);
            // The DOM validator decides whether every extended link in the linkbase shares one
            // namespace and local name. Each failing linkbase gets its own error.
            if(! domValidator.checkOnlyOneTypeExtendedLink(linkbase)){
                reportError("6.9.7",
                            "All extended link elements in a single linkbase must have the same namespace and local name. ",
                            MessageCreator.createMessage("edgarManual.err6_9_7", new String[] {URIUtils.getUnescapedSystemId(linkbase.getSystemId())}),
                            new Object[] {linkbase},
                            1);
            }
        }

        return result;
    }

    /**
     * Check the validation 6.9.8(no duplicate equivalent relationships)
     */
    private boolean checkEM_6_9_8(Instance instance){
        boolean result = true;

        //A warning is always reported from this validation.
        reportError("6.9.8",
                    "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.",
                    MessageCreator.createMessage("edgarManual.msg6_9_8"),
                    null,
                    3);

        return result;
    }

}
