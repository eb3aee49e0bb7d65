package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * Check methods read requiredContext, dimInstance, domValidator and option from fields rather than
 * parameters, so these must be set before the checks run. reportError receives level 1 for rule
 * violations and 3 for notices.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
	
	private String usTypeURI = "";
	private String usDeiURI = "";
	
	private EDGARManualValidationOption option;
	private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;     // used by checkEM_6_5_27 and checkEM_6_5_32
	private DimensionalInstance dimInstance = null;
	private ResourceLinkFilter resDoNothingFilter;
			
	// EM checkEM_6_5_21 - uses the Required Context
	private boolean checkEM_6_5_21(Instance instance) {
		// Without a Required Context there is nothing to check against, so the rule passes.
		if(requiredContext == null)
			return true;
		
		String usDeiURI=this.usDeiURI; 
		
		// An instance with no document type passes this rule unchecked.
		String documentType = getDocumentType(instance,requiredContext);	
		if(documentType == null)
			return true;
			
		boolean result = true;
		
		// every required element is checked, so that all missing facts are reported
		if(documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
			// The sub-check is called before "&& result" so that it still runs and reports after
			// an earlier failure. Written as "result && ...", the first failure would silence
			// every later missing-fact report.
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityRegistrantName") && result;
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityCentralIndexKey") && result;				
		}
		
		if(documentType.matches("10-K|20-F|40-F")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityCurrentReportingStatus") && result;			
		}

		if(documentType.matches("10-K")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityVoluntaryFilers") && result;			
		}

		if(documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"CurrentFiscalYearEndDate") && result;		
			result = checkEM_6_5_21_sub(instance,usDeiURI,"DocumentFiscalYearFocus") && result;
			result = checkEM_6_5_21_sub(instance,usDeiURI,"DocumentFiscalPeriodFocus") && result;
		}
		
		if(documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityFilerCategory") && result;				
		}

		if(documentType.matches("10-K|20-F")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityWellKnownSeasonedIssuer") && result;
		}

		if(documentType.matches("10-K")) {
			result = checkEM_6_5_21_sub(instance,usDeiURI,"EntityPublicFloat") && result;
		}
		return result;
	}

	private boolean checkEM_6_5_21_sub(Instance instance,String namespace, String elementName) {
		
        List list = getUserElementOfRequiredContext(instance, namespace, elementName);
        ElementDecl ed = instance.getTaxonomySet().getElementDecl(namespace, elementName);
        // Left null when the taxonomy set has no declaration for the element, so the report then
        // carries no related object.
        Object[] relaventObjects = (ed != null) ? new Object[] { ed } : null;
        
        // Zero facts and a single nil fact both produce the "factmissing" message. Two or more
        // facts produce "multifacts".
        if (list.size() == 0) {
			reportError(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_21_factmissing", new String[] { elementName }),
                relaventObjects,
				1);
            return false;
        } else if (list.size() > 1) {
			reportError(
				"6.5.21",
				"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
				MessageCreator.createMessage(
					"edgarManual.err6_5_21_multifacts", new String[] { elementName }),
                 relaventObjects,
				1);
            return false;
        } else {
            Item item = (Item) list.get(0);
            
            if (item.isNil() == true) {
    			reportError(
    				"6.5.21",
    				"An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.",
    				MessageCreator.createMessage(
    					"edgarManual.err6_5_21_factmissing", new String[] { elementName }),
                     relaventObjects,
    				1);
            	return false;
            }
        }
        return true;
    }
	
	//*********************************************************************************
	// EM checkEM_6_5_22 -- This item is an information.
	//*********************************************************************************
	private boolean checkEM_6_5_22(Instance instance) {
		// Always issued as a level 3 notice and never fails.
		reportError(
			"6.5.22",
			"All other elements in the dei namespace are optional.",
			MessageCreator.createMessage("edgarManual.err6_5_22"),
			null,
			3);
		return true;
	}
	
	// EM checkEM_6_5_23 - uses the Required Context
	private boolean checkEM_6_5_23(Instance instance) {
		String usDeiURI=this.usDeiURI; 
		boolean result = true;		

		String elementName = "EntityCentralIndexKey";
        InstanceElementList list = instance.getUserElementsByElementDecl(usDeiURI, elementName);
        int l = list.size();
        
        for (int i = 0; i < l; i++) {
            Item item = (Item) list.get(i);
            Context context = item.getContext();
            // When requiredContext is null, facts in every context are compared. Otherwise only
            // facts whose context is that exact object are compared.
            if (context != requiredContext && requiredContext != null)
            	continue;
            if (context == null)
            	continue;
            
            String xmlValue = item.getSpecifiedValue();            
            String regValue = context.getEntity().getIdentifier().getValue();

            // A nil fact has a null value, never equals the identifier, and is shown as "(nil)" in
            // the message.
            if (regValue.equals(xmlValue) == false) {
                result = false;

                if (xmlValue == null)
                	xmlValue = "(nil)";

                reportError(
                        "6.5.23",
                        "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", 
                        MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { xmlValue, regValue }),
                        new Item[] { item }, 
                        1);
            }            
        }
		
		return result;
	}
	
	// EM checkEM_6_5_24 - skipped when no official registrant name is given
	private boolean checkEM_6_5_24(Instance instance) {		
		String officialRegistrantName = option.getOfficialRegistrantName();
		// With no official name configured, a level 3 notice is issued and the rule passes.
		if(officialRegistrantName == null) {
			reportError(
					"6.5.24",
					"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.",
					MessageCreator.createMessage("edgarManual.msg6_5_24_skip"),
					null,
					3);
			return true;
		}
		
		String usDeiURI=this.usDeiURI;
		boolean result = true;		

		String elementName = "EntityRegistrantName";
        InstanceElementList list = instance.getUserElementsByElementDecl(usDeiURI, elementName);
        int l = list.size();
        
        for (int i = 0; i < l; i++) {
            Item item = (Item) list.get(i);
            // Only facts whose context is the identical requiredContext object are compared. Facts
            // with no value are skipped rather than reported.
            if(item.getContext() != requiredContext) {
            	continue;
            }
            
            if(item.getSpecifiedValue() == null) {
            	continue; 
            }
                        
            String xmlValue = item.getSpecifiedValue();
            // Both sides are upper-cased so the prefix test ignores case. An official name "ACME"
            // passes for "Acme Corp".
            if(xmlValue.toUpperCase().startsWith(officialRegistrantName.toUpperCase()) == false) {
                result = false;
                reportError(
                        "6.5.24",
                        "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", 
                        MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { xmlValue, officialRegistrantName }),
                        new Item[] { item },  
                        1);            	
            }            
        }
		
		return result;
	}
	
	// EM checkEM_6_5_25				
	private boolean checkEM_6_5_25(Instance instance) {
        InstanceElementList result = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {  
            	
            	// Only elements of types 3 and 2 are cast to Item and tested. All others are
            	// rejected without inspection.
            	if(element.getElementType()==3 || element.getElementType()==2){ 
            		ElementDecl ed = ((Item)element).getElementDecl();
            		
            		// A fact fails if its type is, or restricts, domainItemType in either the
            		// configured us-types namespace or the DTR non-numeric namespace.
            		if(isRestrictedItemType(ed,usTypeURI,"domainItemType") || 
           			   isRestrictedItemType(ed,"http://www.xbrl.org/dtr/type/non-numeric","domainItemType")) {
            			return true; 
            		}
            	}
            	return false;
            }
        });
        
        // Passes only when no offending fact exists. Every match is reported individually.
        boolean flag = (result.size() == 0) ? true : false;
        int size = result.size();
        for(int i=0 ; i<size; i++) {	        
            reportError(
                "6.5.25",
                "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.", 
                MessageCreator.createMessage(
                    "edgarManual.err6_5_25",
                    new String[] { getElementDeclQName(((Item)result.get(i)).getElementDecl()),  ((Item)result.get(i)).getContext()!=null ?  ((Item)result.get(i)).getContext().getId() : "null"}),
                new Item[] { (Item)result.get(i) },  
                1);
        }                
        return flag;
    }
			
	// EM checkEM_6_5_26 
	private boolean checkEM_6_5_26(Instance instance) {
			
		String usDeiURI=this.usDeiURI; 
		boolean result = true;
		
		String documentType = getDocumentType(instance, requiredContext);	
		if(documentType == null)
			return true;

		// Segment inspection needs the dimensional view, so without it the rule passes unchecked.
		if(dimInstance == null) {
			return true;
		}
		
		// check us
		if(documentType.matches("10-K|10-Q|20-F|40-F")) 
			result = result && checkEM_6_5_26_sub(instance,usDeiURI,"EntityCommonStockSharesOutstanding");
		return result;
	}

	// checkEM_6_5_26_sub
	private boolean checkEM_6_5_26_sub(Instance instance,String namespace, String elementName) {
			
			InstanceElementList list = instance.getUserElementsByElementDecl(namespace, elementName);		              
            ElementDecl ed = instance.getTaxonomySet().getElementDecl(namespace, elementName);
            Object[] relaventObjects = (ed != null) ? new Object[] { ed } : null;
            
            // An empty list is reported as missing, whatever the document type.
            if(list.size() == 0) {
				reportError(
					"6.5.26",
					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
					MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
	                relaventObjects,
					1);
	            return false;
            }
            
            // Count instances with no segment or StatementClassOfStockAxis
            int l = list.size();
            int countFact = 0;
            boolean factWithNoSegment = false;
            // Holds the distinct member declarations, so a repeated class of stock adds to
            // countFact but not to the set.
            Set classOfStockFound = new HashSet(5); 
            ContextSubElementList segs;
            Item item;
            Context context;
            
            for (int i = 0; i < l; i++) {
                item = (Item) list.get(i);
                
                // Nil facts and facts without a context are ignored for counting.
                if(item.isNil() == true) {
                	continue;
                }
                
                context = item.getContext();
                if(context == null)
                	continue;
                	
                segs = dimInstance.getDimensionalContext(context).getSegmentElements(); 
                
	            if(segs.size() == 0) {
	         		// A second non-nil fact with no segment is reported, and the check stops at
	         		// once without looking at the remaining facts.
	         		if (factWithNoSegment) { // Multiple Fact with no Segment 
	         			reportError(
							"6.5.26", 
							"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", 
							MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
	                        relaventObjects,
							1);
	        			return false;
	        		}        		
	        		factWithNoSegment = true; // Fact with no Segment found
	            	countFact++;  // Count the fact
	            }
	            else if(segs.size() == 1) {
		            ContextSubElement cse = (ContextSubElement) segs.get(0);
		            // need have single member axis named "StatementClassOfStockAxis"
		            if(cse.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
			            ExplicitMemberElement eme = (ExplicitMemberElement)cse;
			            if("StatementClassOfStockAxis".equals(eme.getDimensionItemDecl().getName())) { // Found StatementClass of Stock
			            	classOfStockFound.add(eme.getDomainMemberDecl());
			            	countFact++;			            	
			            }
		            }
	            }
	            // else multiple members
            }
            
            // A non-empty list can still end here with a count of 0, for example when every fact
            // is nil or has no context.
            if(countFact == 0) {
				reportError(
						"6.5.26",
						"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
						MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null),
                        relaventObjects,
						1);
	            return false;
            }
            
            // Single Fact Only
            if(countFact == 1 && factWithNoSegment == false) {
    			reportError(
    					"6.5.26",
    					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
    					MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
                        relaventObjects,
    					1);     	           	
            }

            // Multiple Fact
            else if(countFact > 1 && classOfStockFound.size() != countFact) {		
    			reportError(
    					"6.5.26",
    					"An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
    					MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                        relaventObjects,
    					1);
            }
		
            return true;
	}
		 
	///////////////////////////////////////////////////////////////////////////
	// EM checkEM_6_5_28__31
	///////////////////////////////////////////////////////////////////////////
	private boolean checkEM_6_5_28__31(Instance instance, boolean req_6_5_28, boolean req_6_5_29, boolean req_6_5_30, boolean req_6_5_31) {
		   
		// When no sub-rule is requested, the footnote link is not walked at all.
		if(req_6_5_28 == false && req_6_5_29 == false && req_6_5_30 == false && req_6_5_31 == false)
			return true;

		boolean result = true;
		
		//
		// build link model
		//
		FootnoteLink fnLink = instance.getFootnoteLink();
		AnchorList anchors = fnLink.getAnchors();
		LinkModelList resolved;	
		
		Set  processedSet = new HashSet();
		Set  processedArcRole = new HashSet();
		String arcKey , arcRole;
		int am, am_size = anchors.size();
		int mc;
		for(am = 0; am < am_size; am++) {
		    resolved = fnLink.getResourceModels(anchors.get(am), resDoNothingFilter, null, null, null, null);
		    int rl_size = resolved.size();
		    for(mc=0; mc < rl_size; mc++) {
		        LinkInformation linfo = resolved.get(mc).getLinkInformation();
		        linfo.getOwnerXLinkDecl();
		        Arc arc  = linfo.getArc();
		        Locator srcLoc  = linfo.getSrcLocator();
		        Locator desLoc  = linfo.getDestLocator();
		        // Key built from the source and destination labels. Only the 6.5.30 check uses it
		        // to collapse duplicate reports.
		        arcKey = srcLoc.getLabel() + " " + desLoc.getLabel();
		        
		        if(req_6_5_28) {
		        	String role = desLoc.getRole();
		        	// A destination locator with no role fails as well as one with any role other
		        	// than the standard footnote role.
		        	if(role == null ||
		        			(role!=null && !"http://www.xbrl.org/2003/role/footnote".equals(desLoc.getRole()) )) 
		        	{
						result = false;
						String roleName = role == null ? "(not specified)" : "'" + role + "'";
		        		String p1 = "role : " + roleName + ", xlink:label : '" + srcLoc.getLabel() + "'";
						
						reportError(
								"6.5.28",
								"The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
								MessageCreator.createMessage("edgarManual.err6_5_28", new String[] {"http://www.xbrl.org/2003/role/footnote", p1 }),
					            new LinkModel[] { linfo.getOwnerLinkModel() },
								1);
		        	}					
		        }
		        
		        if(req_6_5_29) {
					// Any role at all on the source locator is reported, including the standard
					// ones.
					if(srcLoc.getRole() != null ) 
			        	{
							result = false;
			        		String p1 = "role : '" + srcLoc.getRole() + "' xlink:label : '" + srcLoc.getLabel() + "'";
			        								
							reportError(
									"6.5.29",
									"The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
									MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { p1 }),
					                new LinkModel[] { linfo.getOwnerLinkModel() },
									1);
			        	}										        
		        }
		        
		        if(req_6_5_30) {
					arcRole = arc.getArcrole();
		            // The from/to label pair goes into processedSet only when the arcrole is
		            // wrong, so each pair is reported at most once. An arc with no arcrole is
		            // never reported.
		            if(processedSet.contains(arcKey) == false && arcRole != null) {
		                if(arcRole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote") == false) {
							processedSet.add(arcKey);
							result = false;
							String p1 = "arcrole : '" + arcRole + " xlink:from :'" + srcLoc.getLabel() +  "' xlink:to : '" + desLoc.getLabel() + "'";
							reportError(
									"6.5.30",
									"The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.",
									MessageCreator.createMessage("edgarManual.err6_5_30", new String[] {"http://www.xbrl.org/2003/arcrole/fact-footnote", p1 }),
					                new LinkModel[] { linfo.getOwnerLinkModel() },
									1);

		            	}  
		        	}
		        }
		    }
		}
		return result;	
	}

	// EM checkEM_6_5_27	
	private boolean checkEM_6_5_27(Instance instance) {
		// The DOM validator may need to read the source document. A read or parse failure is
		// reported with the exception text, and the rule fails.
		try {
			EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] ifcs = domValidator.getInvalidFootnoteLinkChildElement();
			for (int i = 0; i < ifcs.length; i++) {
				reportError(
						"6.5.27",
						"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
						MessageCreator.createMessage(
								"edgarManual.err6_5_27",
								new String[] { ifcs[i].getXLinkRole(),ifcs[i].getElementName()}),
                        new Object[] { instance },
						1);
	        }	
			// Passes only when no invalid child was found.
			return ifcs.length == 0;
						
		} catch (IOException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;

		} catch (SAXException e) {
			reportError(
					"6.5.27",
					"A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
					e.getMessage(),
					null,
					1);
			return false;
		}

	}

	// EM checkEM_6_5_32
	private boolean checkEM_6_5_32(Instance instance) {
		try {
			// Failures are handled as in 6.5.27. Each bad href is reported against the whole
			// instance.
			EDGARManualDOMValidator.InvalidFootnoteLocHref[] required = domValidator.getInvalidFootnoteLocHrefs();
			for (int i = 0; i < required.length; i++) {
				reportError(
						"6.5.32",
						"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
						MessageCreator.createMessage(
								"edgarManual.err6_5_32",
								new String[] { required[i].getXLinkRole(), required[i].getHref() }),
                        new Object[] { instance },
						1);
	        }	
			// Passes only when every locator href was accepted.
			return required.length == 0;
						
		} catch (IOException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;

		} catch (SAXException e) {
			reportError(
					"6.5.32",
					"A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
					e.getMessage(),
					null,
					1);
			return false;
		}
	}	
	
}
