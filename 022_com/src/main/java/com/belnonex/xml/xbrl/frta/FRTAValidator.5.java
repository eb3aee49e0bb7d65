package com.belnonex.xml.xbrl.frta;

import com.belnonex.xml.xbrl.frta.util.ArcOverrideChecker;
import com.belnonex.xml.xbrl.frta.util.PrefferedLabelChecker;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FRTAValidator{

    private FRTAOption option = null;
    
    private final RoleExtractor roleExtractor = new RoleExtractor();
    
    private PrefferedLabelChecker labelChecker;
    
    private ArcOverrideChecker arcOverrideChecker = null;
    
    private LinkRoleRegistryDataModel linkRoleRegistry = null;
    

	
    /**
     * Rule 3.1.11 has two paths. When the target namespace has no '/', it is split by hand as
     * scheme:authority:rest. Otherwise it is parsed with java.net.URI. Returns false after the
     * first reported violation.
     */
    public boolean checkTargetNamespaceAndRoleURIs3_1_11(XMLSchema schema) {
    	String rule_id = "3.1.11";
    	String rule_description = "The role URI in a roleType element MUST be an LRR approved role or begin with the same scheme and authority parts as the target namespace of the taxonomy schema where it appears.";
    	
        RoleTypeList roleTypes = schema.getRoleTypes();
        // A schema with no role types and no arcrole types passes without any namespace checks.
        if (roleTypes.size() == 0 && schema.getArcroleTypes().size() == 0) { return true; }
        
        String registerName = "";
    	// The prefix "Check LRR." is added to later messages only when no link role registry is
    	// configured.
    	if (linkRoleRegistry == null) {
    		registerName = "Check LRR.";
    	}
    	
    	String targetNamespace = schema.getTargetNamespace();
        
        if (targetNamespace == null) {
            reportError(new FRTAException(rule_id, rule_description, "No targetnamespace specified. Skip the test.", new Object[]{new Integer(1)}, schema, (short) 1), rule_description, rule_id);
            return true;
        }
        
        // Hand split for namespaces without '/'. For example, "urn:example:abc" gives scheme "urn"
        // and authority "example", and "urn:example" gives the same. A colon at index 0, or no
        // colon, marks the namespace as bad for every role URI.
        if (targetNamespace.indexOf('/') < 0) {
        	boolean throw_error_for_uri = false;
        	String targetNamespace_scheme = null;
        	String targetNamespace_authority = null;

        	int colon_in_uri = targetNamespace.indexOf(':');
        	if(colon_in_uri > 0){
	        	targetNamespace_scheme = targetNamespace.substring(0, colon_in_uri);
	        	String temp = targetNamespace.substring(colon_in_uri+1);
	        	int another_colon_in_uri = temp.indexOf(':');
	        	if(another_colon_in_uri > 0){
	        		targetNamespace_authority = temp.substring(0, another_colon_in_uri);
	        	}
	        	else{
	        		targetNamespace_authority = temp;
	        	}
        	}
        	else{
        		throw_error_for_uri = true;
        	}
        	
            // In this branch the result rests on the first role type whose URI is not null: it
            // either reports and returns false, or returns true. Later role types are not
            // examined.
            for (int i = 0; i < roleTypes.size(); i++) {
            	
                String roleURI = roleTypes.get(i).getRoleURI();
                String roleURI_scheme = null;
                String roleURI_authority = null;
                if (roleURI != null) {
                	colon_in_uri = roleURI.indexOf(':');
                	if(colon_in_uri > 0){
	                	roleURI_scheme = roleURI.substring(0, colon_in_uri);
	                	String temp = roleURI.substring(colon_in_uri+1);
	        	        int another_colon_in_uri = temp.indexOf(':');
	        	        if(another_colon_in_uri > 0){
	        	        	roleURI_authority = temp.substring(0, another_colon_in_uri);
	        	        }
	        	        else{
	        	        	roleURI_authority = temp;
	        	        }
        	        }
	            	else{
	            		throw_error_for_uri = true;
	            	}

                	if(throw_error_for_uri || 
							(!(roleURI_authority.equals(targetNamespace_authority)) ||
							!(roleURI_scheme.equals(targetNamespace_scheme)))){
                		reportError(new FRTAException(rule_id, rule_description, "Check LRR. roleURI='" + roleURI + "' See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(2), roleURI,schema.getSystemId() }, schema, (short) 1), rule_description, rule_id);
                		return false;
                	}
                	return true;
                }
            }
        }
        	
        // Reached when the namespace contains '/', or when no role type above had a non-null URI.
        // A namespace that java.net.URI cannot parse is reported under rule 4.3.1, not 3.1.11.
        URI target_url = null;
        try {
            target_url = new URI(targetNamespace);
        } catch (URISyntaxException e) {
            reportError(new FRTAException(rule_id, rule_description, "Probably 4.3.1 violation. " + targetNamespace + "  Check LRR. See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(3), targetNamespace, schema.getSystemId() }, schema, (short) 1), "Probably 4.3.1 violation. ", "4.3.1");
            return false;
        }
        String targetNamespace_scheme = target_url.getScheme();
        String targetNamespace_authority = target_url.getAuthority();

	    for (int i = 0; i < roleTypes.size(); i++) {
	        	
	        String roleURI = roleTypes.get(i).getRoleURI();
	        if (roleURI != null) {
	            	
	           	if (linkRoleRegistry != null) {
	           		// A single registered role URI makes the whole schema pass, and any later role
	           		// types go unchecked.
	           		if (hasRegisteredRoleAny(roleURI)) { return true; }
	           	}
	            	
	            	
	           	if (roleURI.indexOf('/') < 0) {
	            		
	           		boolean throw_error_for_uri = false;
	           		String local_name = null;
	            		
	           		int colon_in_uri = roleURI.indexOf(':');
	               	if(colon_in_uri > 0){
	               		String temp = roleURI.substring(colon_in_uri+1);
	       	            int another_colon_in_uri = temp.indexOf(':');
	       	            if(another_colon_in_uri > 0){
	       	            	local_name = temp.substring(0, another_colon_in_uri);
	       	            }
	       	            else{
	       	            	local_name = temp;
	       	            }
	        	            
	           	        if("xbrl".equals(local_name) && "www.xbrl.org".equals(targetNamespace_authority)) return true;
	            	        
	           	        throw_error_for_uri = true;
	               	}
	           		else{
	           			throw_error_for_uri = true;
	           		}

	            		
	       			if(throw_error_for_uri){
	       				reportError(new FRTAException(rule_id, rule_description, registerName + " " + roleURI + " See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(5), registerName, roleURI, schema.getSystemId() }, schema, (short) 1), rule_description, rule_id);
	               		return false;
	       			}
	       			return true;
	           	}
	            	
	            	
	           	URI role_url = null;
	           	try {
	           	    role_url = new URI(roleURI);
	           	} catch (URISyntaxException e) {
	               	reportError(new FRTAException(rule_id, rule_description, "Probably 4.3.1 violation. " + roleURI + " " + registerName + " See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(4), roleURI, registerName, schema.getSystemId() }, schema, (short) 1), "Probably 4.3.1 violation. ", "4.3.1");
	               	return false;
	           	}
	           	// java.net.URI gives a null authority for opaque URIs such as "urn:a:b". A role of
	           	// that kind then fails the comparison below whenever the namespace has both scheme
	           	// and authority.
	           	String roleURI_scheme = role_url.getScheme();
	           	String roleURI_authority = role_url.getAuthority();
	            	
	            	
	           	// When the namespace has no scheme or no authority, role URIs containing '/' are
	           	// not compared and pass.
	           	if (targetNamespace_authority != null && (targetNamespace_scheme != null)) {
	           		if (!(targetNamespace_authority.equals(roleURI_authority)) ||
	           				!(targetNamespace_scheme.equals(roleURI_scheme))) {
                   		reportError(new FRTAException(rule_id, rule_description, registerName + " " + roleURI + " See File = '" + schema.getSystemId() + "'", new Object[]{new Integer(5), registerName, roleURI, schema.getSystemId() }, schema, (short) 1), rule_description, rule_id);
	           			return false;
	           		}
	           	}
	        }
	    }
        return true;
    }
	
    /**
     * Checks that all arcs whose source and target both refer to concepts specify an order attribute
     */
    public boolean checkXLinkDeclEmptyOrderForResourceLink3_1_13(Linkbase linkbase) {
    	
    	String rule_id = "3.1.13";
    	String rule_description = "All arcs whose source and target both refer to concepts MUST specify an order attribute.";

        XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();

        for (int i = 0; i < xlinkDecls.size(); i++) {
            XLinkDecl child = xlinkDecls.get(i);

            String linkRole = child.getRole();
            Set anchors = new java.util.HashSet();

            LinkInformationList arcList = child.getLinkInformationList();
            
            for (int j = 0; j < arcList.size(); j++) {
                LinkInformation linkInfo = (LinkInformation) arcList.get(j);

                Locator srcLoc = linkInfo.getSrcLocator();
                Locator destLoc = linkInfo.getDestLocator();
                
                //if either the source or target does not refer to a concept, continue
                if(srcLoc.getLocatorType() == 4 || 
             	   srcLoc.getLocatorType() == 5  ||  srcLoc.getLocatorType() == 6 ||
               		   destLoc.getLocatorType() == 4 ||
               		   destLoc.getLocatorType() == 5  ||  destLoc.getLocatorType() == 6){
               	   continue;
                }
                
                // Reached only when neither locator has type 4, 5 or 6. The check stops at the
                // first arc without an order attribute in the linkbase.
                Arc arc = linkInfo.getArc();
                boolean order_specified = arc.isOrderSpecified();
                
                if (!order_specified) {
                	reportError(new FRTAException(rule_id, rule_description, "Parent='" + srcLoc.getId() + "' Child='" + destLoc.getId() + "' arcrole='" + arc.getArcrole() + "' See File = '" + linkbase.getSystemId() + "' Set order attribute.", new Object[]{new Integer(2), srcLoc.getId(), destLoc.getId(), arc.getArcrole(), linkbase.getSystemId() }, linkbase, (short) 1), rule_description, rule_id);
                	return false;
                }
                
            }
        }
        return true;
    }

    
    public boolean checkXLinkDeclEmptyOrder3_1_13(Linkbase linkbase) {
    	
    	String rule_id = "3.1.13";
    	String rule_description = "All arcs whose source and target both refer to concepts MUST specify an order attribute.";
    	
        XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();

        for (int i = 0; i < xlinkDecls.size(); i++) {
            XLinkDecl child = xlinkDecls.get(i);
            String linkRole = child.getRole();
            Set anchors = new java.util.HashSet();

            LinkInformationList arcList = child.getLinkInformationList();
            
            for (int j = 0; j < arcList.size(); j++) {
                LinkInformation linkInfo = (LinkInformation) arcList.get(j);

                Locator srcLoc = linkInfo.getSrcLocator();
                Locator destLoc = linkInfo.getDestLocator();
                
           	   // Same check as the method above. It differs only in the first detail argument
           	   // passed with the report (1 here, 2 there).
           	   if(srcLoc.getLocatorType() == 4 || 
        	   srcLoc.getLocatorType() == 5  ||  srcLoc.getLocatorType() == 6 ||
          		   destLoc.getLocatorType() == 4 ||
          		   destLoc.getLocatorType() == 5  ||  destLoc.getLocatorType() == 6){
             	   continue;
               }
                
                Arc arc = linkInfo.getArc();
                boolean orderSpecified = arc.isOrderSpecified();
                
	            if (!orderSpecified) {
	            	
	            	reportError(new FRTAException(rule_id, rule_description, "Parent='" + srcLoc.getId() + "' Child='" + destLoc.getId() + "' arcrole='" + arc.getArcrole() + "' See File = '" + linkbase.getSystemId() + "' Set order attribute.", new Object[]{new Integer(1), srcLoc.getId(), destLoc.getId(), arc.getArcrole(),  linkbase.getSystemId() }, linkbase, (short) 1), rule_description, rule_id);
	            	return false;
	            }
              
            }
        }
        return true;
    }

    /**
     * Check two relationships defined by arcs in the same base set with the use attribute having the value optional, having concepts as targets and sharing
     * the same from concept SHOULD have distinct values for the order attribute.
     */
    public boolean checkOrderInSameRoleSameCalculationLink3_1_14(CalculationLink link, String targetRole, String arcrole, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
	return checkOrderInSameRole(link, targetRole, arcrole, "CalculationLink", http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors);
    }
    public boolean checkOrderInSameRoleSameDefinitionLink3_1_14(DefinitionLink link, String targetRole, String arcrole, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
	return checkOrderInSameRole(link, targetRole, arcrole, "DefinitionLink", http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors);
    }
    public boolean checkOrderInSameRoleSamePresentationLink3_1_14(PresentationLink link, String targetRole, String arcrole, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
	return checkOrderInSameRole(link, targetRole, arcrole, "PresentationLink", http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors);
    }

    /**
     * Checks one anchor's children for repeated order values on optional arcs, then recurses into
     * each such child. The anchor set is supplied by the caller and shared across the whole walk.
     * Each anchor is checked at most once, which also ends recursion when relationships form a
     * cycle. Returns false if any level reported a clash.
     */
    private boolean checkOrderInSameRole(RelationLink link, String targetRole, String arcrole, String linkbaseName, HashSet http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors) {
    	String rule_id = "3.1.14";
    	String rule_description = "Two relationships defined by arcs in the same base set with the 'use' attribute having the value 'optional', having concepts as targets and sharing the same 'from' concept SHOULD have distinct values for the 'order' attribute.";
    	boolean result = true;
    	
    	
    	Anchor anchor = link.getAnchor();
	    if (anchor == null) return true;
	    // The set is filled here, before the children are visited, so an anchor reached again
	    // through a cycle returns true at once.
	    if (http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors.contains(anchor)) return true;
	    http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors.add(anchor);
    	
    	
        LinkModelList lml = link.getChildModels(null, targetRole, arcrole);
		//check if their order is different.
        HashSet order_set = new java.util.HashSet();
        for (int i = 0; i < lml.size(); i++) {
        	
    	    RelationLink childLink = (RelationLink) lml.get(i).getLink();
            LinkInformation linkInfo = lml.get(i).getLinkInformation();
            String use = linkInfo.getArc().getUse();
        	
            // Only optional arcs are compared and only they are recursed into. Children reached
            // only through other use values are not visited from here.
            if ("optional".equals(use)) {
            	
                XBRLDocument childDoc = (XBRLDocument)linkInfo.getArc().getOwnerXLinkDecl().getOwnerDocument();
        	    XMLSchema schema = arcOverrideChecker.getOwnerSchema(childDoc);

				// When no owner schema is found for the arc's document, the child is skipped
				// entirely: its order is not recorded and its subtree is not walked.
				if (schema == null) continue;
				
	    	    // Orders are compared as Double values with equals(). For example, orders 1.0 and
	    	    // 1.0 on two optional arcs from the same parent give one report naming the second
	    	    // child. 1.0 and 2.0 give none. Under Double.equals, 0.0 and -0.0 count as
	    	    // distinct.
	    	    Double order = new Double(linkInfo.getArc().getOrder());
	    	    
	    	    boolean order_exist = false;
	    	    
	    	    for(Iterator iter = order_set.iterator(); iter.hasNext(); ){
	    	    	if(order.equals((Double)iter.next())){
	                	order_exist = true;
	                	
	                	reportError(new FRTAException(rule_id, rule_description, "Parent = '" + ((ElementDecl) link.getAnchor()).getName() + "' One of the children = '" + (childLink.getAnchor() != null ? ((ElementDecl) childLink.getAnchor()).getName() : "null") + "'  order = " + order + "  linkbase=" + linkbaseName + " Set different order attribute value.", new Object[]{((ElementDecl) link.getAnchor()).getName() , (childLink.getAnchor() != null ? ((ElementDecl) childLink.getAnchor()).getName() : "null"), order, linkbaseName }, link, (short) 2), rule_description, rule_id);
		    	        result = false;
		    	        break;
	    	    	}
	    	    }
	    	    // A repeated order is reported but not added again, so a third arc with the same
	    	    // order is reported again against the value already in the set.
	    	    if(!order_exist) order_set.add(order);
    	
    	        //proceed its children
                if (!checkOrderInSameRole((RelationLink)childLink, targetRole, arcrole, linkbaseName, http_www_xbrl_org_2003_arcrole_summation_item_checked_anchors)) {
                    result = false;
                }
	    	}
        }
        return result;
    }
	
    /**
     * Rule 3.2.3: checks the preferred labels of the parent-child relationships in each presentation link role.
     */
    public boolean checkPreferredLabelExist3_2_3(TaxonomySet taxonomy) {
		int i;
		List pr_roles = roleExtractor.getXLinkRoles((short) 1);
		for(i=0;i<pr_roles.size(); i++){
			// The checker is cleared for each presentation role, so parent-child pairs from
			// different roles are never checked together. The check stops at the first role that
			// fails.
			labelChecker.clear();
			String role = (String)pr_roles.get(i);
			String arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";

			LinkList ll = taxonomy.getRootPresentationLinks(role, arcrole);
			for (int cnt = 0; cnt < ll.size(); cnt++) {
				Object link = ll.get(cnt);
				// Each root link gets a fresh visited set, so a link reachable from two roots is
				// collected once per root.
				collectParentChildRelations((PresentationLink) link, role, arcrole, new java.util.HashSet());
			} 
			if(!labelChecker.checkPrefferedLabel()) return false;
		}
		return true;
	}
	
	/**
	 * Records every non-prohibited parent-child pair reachable from this link in the given role
	 * and arcrole. The visited set stops repeat visits and cycles.
	 */
	private void collectParentChildRelations(PresentationLink link, String role, String arcrole, Set filter) {
		if (filter.contains(link)) return;
		filter.add(link);
		
		LinkModelList lml = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole);
		for (int i = 0; i < lml.size(); i++) {
			LinkInformation linkInfo = lml.get(i).getLinkInformation();
			
			String use = linkInfo.getArc().getUse();
			// A prohibited arc is skipped along with everything beneath it through that arc.
			if("prohibited".equals(use)) continue;
			PresentationLink childLink = (PresentationLink) lml.get(i).getLink();
			labelChecker.addParentChild(link,childLink,linkInfo,role,arcrole);
			collectParentChildRelations(childLink, role, arcrole, filter);
		}
	}

        /**
         * Adds to res every non-abstract element declaration reachable through the model group,
         * including the content of tuples. The loop filter holds visited model groups, so a group
         * reached twice is expanded only once.
         */
        private void collectElementDecls(ModelGroup mg, HashSet res, ElementDecl exclude_element , HashSet loop_filter) {

            if (mg == null) return;

            if (loop_filter.contains(mg)) {
                return;
            }
            loop_filter.add(mg);

            ParticleList childList = mg.getParticlesEx();

            for (int i = 0; i < childList.size(); i++) {

                Particle content = childList.get(i);

                switch (content.getParticleType()) {
                    // Types 1 to 3 are nested model groups and are expanded in place.
                    case 1:
                    case 2:
                    case 3:

                        collectElementDecls((ModelGroup) content, res, exclude_element, loop_filter);
                        break;

                    case 4:
                        // skip particles that can never occur
                        if (((ElementRef)content).getMaxOccurs() <= 0 && content.getMaxOccurs() != -1) {
                        	break;
                        }

                        // Particles whose maxOccurs is -1 are kept. Only those with 0 or another
                        // negative value are skipped above.
                        ElementDecl ed = ((ElementRef) content).getElementDecl();
                        if(ed == null) continue;
                        
                        // The excluded element is matched by identity. It is neither added nor
                        // expanded, even when it is a tuple.
                        if (ed == exclude_element) continue;
                        if(!ed.isAbstract()) {
                            res.add(ed);
                        }
                        
                        if (ed.isTupleDecl()) {
                            ComplexContent tupleContent = getComplexContent(ed);
                            if (tupleContent != null) {
                                collectElementDecls(tupleContent.getModelGroup(), res, exclude_element, loop_filter);
                                // A tuple's content is read both from its own model group and from
                                // a group reference, if either is present.
                                collectElementDecls(getGroupRefModelGroup(tupleContent), res, exclude_element, loop_filter);
                            }
                        }
                        break;

                    case 5:
                        if (content.getMaxOccurs() <= 0 && content.getMaxOccurs() != -1) {
                        	break;
                        }

                        ElementDecl ed2 = (ElementDecl) content;
                        if(!ed2.isAbstract()) {
                            res.add(ed2);
                        }
                        if (ed2.isTupleDecl()) {
                            ComplexContent tupleContent = getComplexContent(ed2);
                            if (tupleContent != null) {
                                collectElementDecls(tupleContent.getModelGroup(), res, exclude_element, loop_filter);
                                collectElementDecls(getGroupRefModelGroup(tupleContent), res, exclude_element, loop_filter);
                            }
                            
                        }
                        break;
                        
                     case 7:
                    	 // A group reference is followed only when its declaration and model group
                    	 // exist.
                    	 if (((GroupRef)content).getMaxOccurs() <= 0 && content.getMaxOccurs() != -1) {
                             break;
                         }

                    	 GroupDecl sToAdd = ((GroupRef)content).getGroupDecl();
                    	 if (sToAdd == null) break;
                    	 
                    	 ModelGroup innergroup = sToAdd.getModelGroup();
                    	 if (innergroup != null) {
                             collectElementDecls(innergroup, res, exclude_element, loop_filter);
                         }
                         break;
                        
                    default:
                        break;
                }
            }
        }

    private ModelGroup getGroupRefModelGroup(ComplexContent in) {
        if (in != null) {
            GroupRef gr = in.getGroupRef();
            if (gr == null) return null;

            GroupDecl groupDecl = gr.getGroupDecl();
            if (groupDecl != null) {
                ModelGroup mg = groupDecl.getModelGroup();
                return mg;
            }
        }
        return null;
    }
    
     /**
      * Prefers the element's own content type. Otherwise the content is looked up by type name in
      * the schema for the type's namespace. A type that has no namespace, or that is in the XBRL
      * instance namespace, yields null.
      */
     private ComplexContent getComplexContent(ElementDecl ed) {

        ComplexContent complexContent = (ComplexContent) ed.getContentType();
        if (complexContent != null) {
            return complexContent;
        }

        String typeLocalName = ed.getTypeLocalName();
        String typeNamespaceURI = ed.getTypeNamespaceURI();
        if (typeNamespaceURI == null && typeLocalName == null) {
            return null;
        }
        if (typeNamespaceURI != null && !"http://www.xbrl.org/2003/instance".equals(typeNamespaceURI)) {
            XMLSchema s = ed.getOwnerXMLSchema().getOwnerTaxonomySet().getXMLSchema(typeNamespaceURI);
            complexContent = (ComplexContent) findContentType(s, typeLocalName);
            return complexContent;
        }
        return null;
    }

}
