package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Validator for the rules of the EDGAR Filer Manual.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {
	private List extensionCalculationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private String usTypeURI = "";
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;

	
	/**
	 * EFM 6.14.3: source and target of an effective calculation relationship
	 * must have the same period type.
	 */
	private boolean checkEM_6_14_3( Instance instance ) {
		boolean resultFlg = true;
		
		// The extension calculation linkbase list must be filled before this runs; only arcs in
		// those linkbases are checked.
		for ( int i=0, len=extensionCalculationLinkbaseList.size(); i < len; i++ ) {
			Linkbase calculationLb = (Linkbase)extensionCalculationLinkbaseList.get(i);
			XLinkDeclList extLList = calculationLb.getXLinkDecls();
			for ( int j=0, l=extLList.size(); j < l; j++ ) {
				XLinkDecl extL = extLList.get(j);
				LinkInformationList liList = extL.getLinkInformationList();
				for ( int k=0, l2=liList.size(); k < l2; k++ ) {
					LinkInformation li = liList.get(k);
					// only summation-item arcs are checked
					if ( ! "http://www.xbrl.org/2003/arcrole/summation-item".equals(li.getArc().getArcrole()) ){
						continue;
					}
					if ( ! isEffectualLinkInformation( li ) ) {
						continue;
					}
					// prohibiting arcs are skipped
					if ( "prohibited".equals(li.getArc().getUse()) ) {
						continue;
					}
					
					RelationLinkModel rlm = (RelationLinkModel)li.getOwnerLinkModel();
					ElementDecl souelm = (ElementDecl)rlm.getParentRelationLink().getAnchor();
					ElementDecl tarelm = (ElementDecl)rlm.getChildRelationLink().getAnchor();
					// A source with no period type is not compared.
					if ( souelm.getPeriodType() != null )
						if ( ! souelm.getPeriodType().equals( tarelm.getPeriodType() ) ) {
							resultFlg = false;
							String roleuri = extL.getRole(); 
							reportError( "6.14.3",
								"The source and target of an effective calculation relationship must have equal values of the xblri:periodType attribute.",
								MessageCreator.createMessage("edgarManual.err6_14_3",
									new String[]{ roleuri, getElementDeclQName( souelm ), getElementDeclQName( tarelm ) } ),
								new Object[]{ rlm }, 1 );
						}
				}
			}
		}
		
		return resultFlg;
	}
	
	
	/**
	 * EFM 6.14.4: no directed cycles in effective summation-item relationships.
	 * 
	 * EFM 6.14.5: the source and target of an effective calculation relationship
	 * whose elements are both used in the instance must share a presentation extended link.
	 */
	private boolean checkEM_6_14_4__5( Instance instance, boolean isCheck6_14_4, boolean isCheck6_14_5 ) {
		boolean resultFlg = true;
		
		// Used both as the filter for pairs collected per role and to limit 6.14.5 to
		// relationships whose two elements have facts in the instance.
		Set elmDecls = getElementDeclsUsedInInstance( instance );
		
		Set usedInCalculationLinkElements = new HashSet();
		
		String[] roles = XWandUtils.getXLinkRoles( instance.getTaxonomySet(), (short) 2 );
		for ( int i=0,len=roles.length; i<len; i++ ) {
			// The cycle test runs for every role even when only 6.14.5 is requested.
			boolean hasCycle = getElementDeclsInRelationLink(
				instance.getTaxonomySet(), (short) 2,
				roles[i], "http://www.xbrl.org/2003/arcrole/summation-item",
				usedInCalculationLinkElements,
				elmDecls
			);
			if ( isCheck6_14_4 && hasCycle ) {
				resultFlg = false;
				reportError( "6.14.4",
					"There must be no directed cycles in effective relationships having arc role http://www.xbrl.org/2003/role/summation-item.",
					MessageCreator.createMessage("edgarManual.err6_14_4",
						new String[]{ roles[i] } ),
					new Object[]{ roles[i] }, 1 );
			}
			// Cleared so the pairs collected for one role do not carry into the next.
			usedInCalculationLinkElements.clear();
		}
		
		if ( isCheck6_14_5 ) {
			List calculationELinkModelList = getRelationLinkModelList( 
				instance.getTaxonomySet(), 
				(short) 2, 
				"http://www.xbrl.org/2003/arcrole/summation-item" );
			
			Set presentationUsedRoleUris = new HashSet();
			
			for ( int ii=0, max=calculationELinkModelList.size(); ii<max; ii++ ) {
				RelationLinkModel calcRLM = 
					(RelationLinkModel)calculationELinkModelList.get(ii);
				ElementDecl parentElement = (ElementDecl)calcRLM.getParentRelationLink().getAnchor();
				ElementDecl childElement = (ElementDecl)calcRLM.getChildRelationLink().getAnchor();
				if ( ! ( elmDecls.contains( parentElement ) && elmDecls.contains( childElement ) ) ) {
					// only relationships whose elements are both used in the instance
					continue;
				}
				
				// 1) roles of presentation links in which the child is a target
				presentationUsedRoleUris.clear();
				LinkModelList presentationLmoList = 
					childElement.getParentRelationLinkModels( (short) 1,relResolvingFilter,
														  null,"http://www.xbrl.org/2003/arcrole/parent-child");
				// The child's presentation roles are gathered from both directions, as target
				// (step 1) and as source (step 2).
				for ( int parentCount=0, parentCountMax=presentationLmoList.size(); parentCount<parentCountMax; parentCount++ ) {
					LinkModel presentationLM = presentationLmoList.get(parentCount);
					
					String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
					if ( roleUri != null ) {
						presentationUsedRoleUris.add( roleUri );
					}
				}
				// 2) roles of presentation links in which the child is a source
				presentationLmoList = 
					childElement.getChildRelationLinkModels( (short) 1,relResolvingFilter,
						null,"http://www.xbrl.org/2003/arcrole/parent-child");
				
				for ( int childCount=0, childCountMax=presentationLmoList.size(); childCount<childCountMax; childCount++ ) {
					LinkModel presentationLM = presentationLmoList.get(childCount);
					
					String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
					if ( roleUri != null ) {
						presentationUsedRoleUris.add( roleUri );
					}
				}
				// 3) does the parent appear as a target in one of those roles
				boolean hasSubCalculationRelation = false;
				presentationLmoList = 
					parentElement.getParentRelationLinkModels( (short) 1, relResolvingFilter,
														  null,"http://www.xbrl.org/2003/arcrole/parent-child");
				for ( int parentCount=0, parentCountMax=presentationLmoList.size(); parentCount<parentCountMax; parentCount++ ) {
					LinkModel presentationLM = presentationLmoList.get(parentCount);
					
					String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
					// A parent found in any one of the child's presentation roles satisfies the
					// rule, so the search stops at the first hit.
					if ( roleUri != null && presentationUsedRoleUris.contains(roleUri) ) {
						hasSubCalculationRelation = true;
						break;
					}
				}
				// 4) does the parent appear as a source in one of those roles
				if ( ! hasSubCalculationRelation ) {
					presentationLmoList = 
						parentElement.getChildRelationLinkModels( (short) 1,relResolvingFilter,
							null,"http://www.xbrl.org/2003/arcrole/parent-child");
					for ( int childCount=0, childCountMax=presentationLmoList.size(); childCount<childCountMax; childCount++ ) {
						LinkModel presentationLM = presentationLmoList.get(childCount);
						
						String roleUri = presentationLM.getLinkInformation().getOwnerXLinkDecl().getRole();
						if ( roleUri != null && presentationUsedRoleUris.contains(roleUri) ) {
							hasSubCalculationRelation = true;
							break;
						}
					}
				}
				
				// Reported only when the parent shares no presentation role with the child in
				// either direction.
				if ( ! hasSubCalculationRelation ) {
					resultFlg = false;
					reportError( "6.14.5", 
						"If an instance contains non-empty facts for the source and target of an effective calculation relationship, then at least one effective presentation relationship that the source and target appear in (because of 6.12.3) must be either (a) a relationship with each other or (b) two relationships with any other elements that share a single extended link.",
						MessageCreator.createMessage("edgarManual.err6_14_5",
							new String[]{ calcRLM.getLinkInformation().getOwnerXLinkDecl().getRole(),
									getElementDeclQName( parentElement ),
									getElementDeclQName( childElement )
							} ),
						new Object[]{ calcRLM },
						1 
					);
				}
			}
		}
		
		return resultFlg;
	}
	

	/**
	 * Collects every relationship model of the given arcrole reachable from the roots of each
	 * role, each one once, in depth-first order.
	 */
	private List getRelationLinkModelList( TaxonomySet taxonomySet, short linkType, String arcRole ) {
		ArrayList rlList = new ArrayList();
		
		String[] roles = XWandUtils.getXLinkRoles( taxonomySet, linkType );
		Stack parentStack = null;
		Set usedLinkInformationSet = new HashSet();
		
		// Any other link type returns an empty list.
		if ( linkType == 1 
				|| linkType == 2 
				|| linkType == 3 ) {
			
			for ( int i=0,len=roles.length; i<len; i++ ) {
				LinkList rootLinkList = taxonomySet.getRootRelationLinks( linkType,
					relResolvingFilter,
					roles[i], arcRole);
				
				for ( int j=0, l=rootLinkList.size(); j<l; j++ ) {
					// Each root starts with an empty path, while the set of collected link
					// information carries over.
					parentStack = new Stack();
					getChildModelsRecursive( rlList, (RelationLink)rootLinkList.get(j), roles[i], parentStack, usedLinkInformationSet );
				}
			}
		}
		
		return rlList;
	}
	
	private void getChildModelsRecursive( List rlList, RelationLink parentLink, String roleUri, Stack parentStack, Set usedLinkInformationSet ) {
		// stop at a cycle
		if ( parentStack.contains( parentLink.getAnchor() ) ) {
			return;
		}
		
		parentStack.push( parentLink.getAnchor() );
		
		LinkModelList childLinkList = parentLink.getChildModels( relResolvingFilter, roleUri, null );
		for ( int i=0, len=childLinkList.size(); i<len; i++ ) {
			RelationLinkModel rl = (RelationLinkModel)childLinkList.get(i);
			
			// each link information is collected only once
			if ( ! usedLinkInformationSet.contains( rl.getLinkInformation() ) ) {
				usedLinkInformationSet.add( rl.getLinkInformation() );
				
				rlList.add( rl );
				getChildModelsRecursive( rlList, rl.getChildRelationLink(), roleUri, parentStack, usedLinkInformationSet );
			}
		}
		
		// Popping restores the path for the parent's next sibling; every push at line 254 has this
		// matching pop.
		parentStack.pop();
	}
	
	private Set getElementDeclsUsedInInstance( final Instance instance ) {
		final Set result = new HashSet();
		
		instance.getDescendantsAndSelf(
			new InstanceElementFilter() {
			public boolean accept( InstanceElement search ) {
				if ( search instanceof UserElement ) {
					result.add( ( (UserElement)search ).getElementDecl() );
				}
				
				// only collects; nothing is selected
				return false;
			}
			}
		);
		
		return result;
	}
	
	/**
	 * Returns true if any role-filtered tree under the roots contains a directed cycle. Each
	 * relationship's source and target are added to result only when both are in the filter set; a
	 * null filter adds every pair.
	 */
	private boolean getElementDeclsInRelationLink(TaxonomySet taxonomySet, short linkType, String roleUri,
			String arcRole, Set result, Set usedInCalculationLink) {
		
		// Roots are fetched without a role; the role and arcrole filter is applied to their child
		// models.
		LinkList rootLinkList = taxonomySet.getRootRelationLinks( linkType );
		
		Stack parentStack = new Stack();
		
		boolean result2 = false;   // true if any cycle was found
		
		for ( int i=0, len=rootLinkList.size(); i<len; i++ ) {
			LinkModelList childLinkList = ((RelationLink)rootLinkList.get(i)).getChildModels(
				relResolvingFilter, roleUri, arcRole);
			for ( int j=0, l=childLinkList.size(); j<l; j++ ) {
				// Each top-level relationship gets a fresh path. Only targets are pushed, so for
				// A→B→A the repeat is found when B is reached a second time as a target.
				parentStack.clear();
				result2 |= getElementDeclsInRelationLinkSub(
					(RelationLinkModel)childLinkList.get(j),
					roleUri, arcRole,
					result, usedInCalculationLink, parentStack );
			}
		}
		
		return result2;
	}
	
	private boolean getElementDeclsInRelationLinkSub(RelationLinkModel parentLinkModel, String roleUri,
			String arcRole, Set result, Set usedInCalculationLink, Stack parentStack) {
		
		// a target already on the path means a cycle
		if ( parentStack.contains( parentLinkModel.getChildRelationLink().getAnchor() ) ) {
			return true;
		}
		
		parentStack.push( parentLinkModel.getChildRelationLink().getAnchor() );
		
		ElementDecl child = (ElementDecl)parentLinkModel.getChildRelationLink().getAnchor();
		ElementDecl parent = (ElementDecl)parentLinkModel.getParentRelationLink().getAnchor();
		if ( usedInCalculationLink != null ) {
			if ( usedInCalculationLink.contains( parent ) && usedInCalculationLink.contains( child ) ) {
				result.add( parent );
				result.add( child );
			}
		} else {
			result.add( parent );
			result.add( child );
		}
		
		LinkModelList childLinkList = parentLinkModel.getChildRelationLink().getChildModels(
			relResolvingFilter, roleUri, arcRole);
		
		boolean hasCycle = false;
		for ( int i=0, len=childLinkList.size(); i<len; i++ ) {
			hasCycle |= getElementDeclsInRelationLinkSub( (RelationLinkModel)childLinkList.get(i), roleUri,
				arcRole, result, usedInCalculationLink, parentStack );
		}
		
		parentStack.pop();
		
		return hasCycle;
	}
	
	
	/**
	 * EFM 6.15.1: a calculation linkbase of a standard taxonomy should not be in the DTS of an instance.
	 */
	private boolean checkEM_6_15_1( Instance instance ) {
		boolean resultFlg = true;
		
		// Without ERXL the check cannot run: a stored load-failure message is reported if there is
		// one, and the check still returns true.
		if ( erxl == null ) {
			if ( erxlLoadFailedMessage != null ) {
				reportError( "6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					erxlLoadFailedMessage, null, 2 );
			}
			return true;
		}
		
		XBRLDocumentList calculationLbList = getAllLinkbases( instance.getTaxonomySet(), (short) 2 );
		for ( int i=0, len=calculationLbList.size(); i<len; i++ ) {
			Linkbase xdoc = (Linkbase)calculationLbList.get(i);
			// Extension linkbases and additional linkbases are exempt; every other calculation
			// linkbase whose system id ERXL does not contain is reported.
			if ( extensionCalculationLinkbaseList.contains(xdoc) )
				continue;
			
			if ( isAdditionalLinkbase( instance, xdoc ) ) {
				continue;
			}
			
			if ( ! erxl.containsSystemId( xdoc.getSystemId() ) ) {
				resultFlg = false;
				reportError( "6.15.1", "A calculation linkbase of a standard taxonomy should not be included in the DTS of an instance.",
					MessageCreator.createMessage("edgarManual.err6_15_1",
						new String[]{ URIUtils.getUnescapedSystemId( xdoc.getSystemId() ) } ),
					new Linkbase[]{ xdoc }, 1 );
			}
		}
		
		return resultFlg;
	}
	
	/**
	 * EFM 6.15.2: not testable; reported as a notice to check manually.
	 */
	private boolean checkEM_6_15_2( Instance instance ) {
		// Always returns true; the notice asks for a manual check and does not fail validation.
		boolean resultFlg = true;
		
		reportError( "6.15.2", "If the original HTML/ASCII document shows two or more line items along with their net or total during or at the end of the Required Context period, and the instance contains corresponding numeric facts, then the DTS of the instance must have an effective calculation relationship from the total element to each of the contributing line items. ",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually" ),
			null, 3 );
		
		return resultFlg;
	}
	
	/**
	 * EFM 6.15.3: not testable; reported as a notice to check manually.
	 */
	private boolean checkEM_6_15_3( Instance instance ) {
		// Always returns true, as in 6.15.2.
		boolean resultFlg = true;
		
		reportError( "6.15.3", "If a footnote in the original HTML/ASCII document contains alternate line items that sum to the same total amount, then the XBRL instance document for that footnote must have calculation relationships for the original and alternate line items in distinct base sets.",
			MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
			null, 3 );
		
		return resultFlg;
	}
	
	/**
	 * EFM 6.15.4: a fact's element should not have the same calculation target in more than one base set.
	 */
	private boolean checkEM_6_15_4( Instance instance ) {
		
		XBRLResultSet result = executeQuery(
			"select distinct xlinkrole, parentelement, element"
			+ " from calculation"
			+ " where parentelement in (select element from fact)"
			+ " order by parentelement, element"
		);
		
		boolean resultFlg = true;
		
		// A null result set means no rows were examined, and the check passes.
		if ( result != null ) {
			List roles = new ArrayList(5);
			ElementDecl parentElement = null;
			ElementDecl childElement = null;
			
			while ( result.next() ) {
				ElementDecl dbParentElement = (ElementDecl)result.getObject( "parentelement" );
				ElementDecl dbChildElement = (ElementDecl)result.getObject( "element" );
				String role = result.getString( "xlinkrole" );
				
				// The query orders rows by parentelement then element, so every row for one
				// source/target pair arrives together; identity comparison is enough because each
				// row repeats the same declaration objects. Example: rows (A,B,r1), (A,B,r2),
				// (A,C,r1) report A→B with roles r1 and r2 when the A→C row arrives.
				if ( parentElement == dbParentElement && childElement == dbChildElement ) {
					// same source and target: collect the role
					roles.add( role );
				} else {
					// On the very first row both remembered elements are still null and the role
					// list is empty, so nothing is reported before the first pair starts.
					if ( roles.size() > 1 ) {
						resultFlg = false;
						reportError_6_15_4( roles, parentElement, childElement );
					}
					
					// start a new source/target pair
					parentElement = dbParentElement;
					childElement = dbChildElement;
					roles.clear();
					roles.add( role );
				}
			}
			
			// The last pair has no following row to trigger its report, so it is flushed here
			// after the loop.
			if ( roles.size() > 1 ) {
				resultFlg = false;
				reportError_6_15_4( roles, parentElement, childElement );
			}
		}
		
		return resultFlg;
	}
	/** Reports 6.15.4 for one source/target pair found in several roles. */
	private void reportError_6_15_4( List roles, ElementDecl parentElement, ElementDecl childElement ) {
		// One slot per role; a slot stays null when no summation-item model from the parent to the
		// child is found in that role.
		RelationLinkModel[] objs = new RelationLinkModel[ roles.size() ];
		
		StringBuffer s = new StringBuffer();
		for ( int k=0, len=roles.size(); k<len; k++ ) {
			String role = (String)roles.get( k );
			if ( k > 0 ) {
				s.append( ", " );
			}
			s.append( "'" ); s.append( role ); s.append( "'" );
			
			LinkModelList presentationChildLinks = 
				parentElement.getChildRelationLinkModels( (short) 2, 
					relResolvingOrderingFilter,
					role, "http://www.xbrl.org/2003/arcrole/summation-item" );
			for ( int l=0, cnt=presentationChildLinks.size(); l<cnt; l++ ) {
				RelationLinkModel rlm = (RelationLinkModel)presentationChildLinks.get(l);
				if ( rlm.getChildRelationLink().getAnchor() == childElement ) {
					// Only the first matching model in each role is attached to the report.
					objs[k] = rlm;
					break;
				}
			}
		}
		
		reportError( "6.15.4", "A fact in an instance whose element is the source of an effective calculation relationship in the instance DTS should not have the same calculation relationship target in more than one base set.",
			MessageCreator.createMessage("edgarManual.err6_15_4",
				new String[]{ s.toString(), getElementDeclQName( parentElement ), getElementDeclQName( childElement ) } ),
			objs, 
			1 );
	}
	
	
	/**
	 * EFM 6.16.2: an axis of the extension taxonomy must have exactly one default.
	 */
	private boolean checkEM_6_16_2( Instance instance ) {
		boolean resultFlg = true;
		
		// axes with a dimension-domain but no dimension-default
		XBRLResultSet result = executeQuery(
			"select distinct parentelement"
			+ " from definition"
			+ " where parentelement in "
			+ " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain')"
			+ " and not (parentelement in "
			+ " (select parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'))"
				);
		
		if ( result != null ) {
			while ( result.next() ) {
				ElementDecl parentElement = (ElementDecl)result.getObject( "parentelement" );
				// Only axes whose dimension arcs lie in an extension definition linkbase are
				// reported.
				if ( isAxisDefinedInExtendedTaxonomy( parentElement ) ) {
					resultFlg = false;
					reportError( "6.16.2", "Reserved.",
						MessageCreator.createMessage("edgarManual.err6_16_2", new String[]{
							getElementDeclQName( parentElement ) } ), 
						new Object[]{ parentElement }, 1 );
				}
			}
		}
		
		// axes with more than one dimension-default
		result = executeQuery(
			"select parentelement"
			+ " from definition"
			+ " where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'"
		);
		
		if ( result != null ) {
			Set Cached = new HashSet();      // axes seen once
			Set analyzedParentElement = new HashSet();   // axes already reported
			
			while ( result.next() ) {
				
				ElementDecl parentElement = (ElementDecl)result.getObject( "parentelement" );
				if ( analyzedParentElement.contains( parentElement ) )
					continue;
				
				// Axes outside the extension are skipped before the first-seen set is touched.
				if ( ! isAxisDefinedInExtendedTaxonomy( parentElement ) ) {
					continue;
				}
				
				// The second row for an axis reports it once and marks it analysed, so later rows
				// are skipped. Example: an axis with three defaults gives one report.
				if ( Cached.contains( parentElement ) ) {
					analyzedParentElement.add( parentElement );
					
					resultFlg = false;
					reportError( "6.16.2", "Reserved.",
						MessageCreator.createMessage( "edgarManual.err6_16_2_multidefault", new String[]{
							getElementDeclQName( parentElement ) } ), 
						new Object[] { parentElement }, 1 );
				} else {
					Cached.add( parentElement );
				}
			}
		}
		
		return resultFlg;
	}
	
	/** Whether a dimension-domain or dimension-default arc of the axis lies in an extension definition linkbase. */
	private boolean isAxisDefinedInExtendedTaxonomy( ElementDecl parentElement ) {
		// Dimension-domain arcs are searched first; dimension-default arcs are searched only when
		// none of those lies in an extension linkbase.
		boolean isAxisDefinedInExtendedTaxonomy = false;
		
		LinkModelList childLinkList = parentElement.getChildRelationLinkModels(
			(short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-domain" );
		for ( int l=0,sz=childLinkList.size(); l<sz; l++ ) {
			XBRLDocument linkbaseDoc = childLinkList.get(l).getLinkInformation().getOwnerDocument();
			if ( extensionDefinitionLinkbaseList.contains( linkbaseDoc ) ) {
				isAxisDefinedInExtendedTaxonomy = true;
				break;
			}
		}
		if ( ! isAxisDefinedInExtendedTaxonomy ) {
			childLinkList = parentElement.getChildRelationLinkModels(
				(short) 3, relResolvingFilter, null, "http://xbrl.org/int/dim/arcrole/dimension-default" );
			for ( int l=0,sz=childLinkList.size(); l<sz; l++ ) {
				XBRLDocument linkbaseDoc = childLinkList.get(l).getLinkInformation().getOwnerDocument();
				if ( extensionDefinitionLinkbaseList.contains( linkbaseDoc ) ) {
					isAxisDefinedInExtendedTaxonomy = true;
					break;
				}
			}
		}
		return isAxisDefinedInExtendedTaxonomy;
	}
	
	/**
	 * EFM 6.16.3: the target of a dimension-domain or dimension-default relationship must be a domain or member.
	 */
	private boolean checkEM_6_16_3( Instance instance ) {
		boolean resultFlg = true;
		
		// Lists dimension-domain and dimension-default arcs whose target is not domainItemType, or
		// whose type namespace is neither usTypeURI nor the non-numeric namespace.
		XBRLResultSet result = executeQuery(
			"select linkbasesystemid, xlinkrole, parentelement, element, arcrole"
			+ " from definition"
			+ " where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') "
			+ " and ((elementtypeuri != \\" + usTypeURI + "\\ and elementtypeuri !=\\" + "http://www.xbrl.org/dtr/type/non-numeric" + "\\)"
			+ " or elementtypename != 'domainItemType')"
		);
		
		if ( result != null ) {
			while ( result.next() ) {
				resultFlg = false;
				XBRLDocument xdoc = (XBRLDocument)result.getObject( "linkbasesystemid" );
				// Only rows from extension definition linkbases are reported.
				if ( ! extensionDefinitionLinkbaseList.contains( xdoc ) )
					continue;
				
				ElementDecl elemDecl = (ElementDecl)result.getObject( "element" );
				String role = result.getString( "xlinkrole" );
				String arcrole = result.getString( "arcrole" );
				LinkModel lm = getLinkModelFromArc( (Arc) result.getObject( "arcrole" ) );
				
				reportError( "6.16.3", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/dimension-domain' or 'http://xbrl.org/int/arcrole/dimension-default' must be a Domain or Member. ",
					MessageCreator.createMessage("edgarManual.err6_16_3", 
						new String[]{ role, arcrole, getElementDeclQName( elemDecl ) } ), 
						new Object[]{ lm }, 1);
			}
		}
		
		return resultFlg;
	}
	
}
