package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The class provides the assertion of EDGAR Manual Ver17 .
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
	/** List of schemas specific to extension issuer */
	private List extensionSchemaList = null;
	/** nullable */
	private DimensionalInstance dimInstance = null;
	/** Resource resolving ordering filter */
	private ResourceLinkFilter resResolvingOrderingFilter;

	/** EDGAR Manual 6.10.1, 6.10.2, 6.10.3 and 6.10.4 checker */
	private boolean checkEM_6_10_1__4( Instance inst,
									   boolean is10_1, boolean is10_2, boolean is10_3, boolean is10_4 ) {
		// With every check disabled, nothing is loaded and the result is a pass.
		if ( !is10_1 && !is10_2 && !is10_3 && !is10_4 ) {
			return true;
		} 
		
		boolean ret = true;
		
		// get all element declarations
		Set declSet = XWandUtils.getAllElementDeclSet( inst.getTaxonomySet() );
		List declSetList = new ArrayList( declSet );
		// Sorting by toString fixes the walk order, so for each shared label text the first
		// declaration in this order is the one kept in firstMap and listed first in the 6.10.4
		// message.
		Collections.sort( declSetList, new Comparator() {
			public int compare( Object o1, Object o2 ) {
				ElementDecl dcl1 = (ElementDecl) o1;
				ElementDecl dcl2 = (ElementDecl) o2;
				return dcl1.toString().compareTo( dcl2.toString() );
			}
		});
		
		// get element declarations of elements used in the instance
		Set usedDeclSet = new HashSet();
		ArrayList usedLangList = new ArrayList();
		// Used declarations must be collected before analyze_label, which reads languages only
		// from the labels of those declarations.
		analyze_instance_tree( inst.getChildren(), usedDeclSet );
		// Dimension
		analyze_dimension( inst, usedDeclSet );			
		// Label
		analyze_label( inst, usedDeclSet, usedLangList );
		
		// Sorting keeps the language loops in a stable order, with null placed first.
		Collections.sort( usedLangList, new Comparator() {
			public int compare( Object o1, Object o2 ) {
				String l1 = (String) o1;
				String l2 = (String) o2;
				if ( l1 == null )
					return -1;
				else if ( l2 == null ) 
					return 1;
				return l1.compareTo( l2 );
			}
		});
		
		//get other-than-English lang
		List srcLangList = new ArrayList();
		// Each non-en-US language is added once, even if it occurs more than once in the used
		// list.
		for ( int i=0, len=usedLangList.size(); i<len; i++ ) {
			String lang = (String) usedLangList.get(i);
			if ( !lang.equals("en-US") && !srcLangList.contains( lang ) ) {
				srcLangList.add( lang );
			}
		}
		
		RoleExtractor extractor = new RoleExtractor();
		extractor.loadXLinkRoles( inst.getTaxonomySet() );
		
		//get XLinkRoles defined in label linkbase.
		List xlRoles = extractor.getXLinkRoles( (short) 4 );
		
		//get Arcroles defined in label linkbase.
		List arcRoles = extractor.getArcroles( (short) 4 );
		
		//get ResourceRoles defined in label linkbase.
		List resRoles = extractor.getResourceRoles( (short) 4 );
		
		// A TreeMap reports the 6.10.4 groups in label text order.
		Map dups = new TreeMap();
		Map firstMap = new HashMap();
		
		for ( Iterator itr = declSetList.iterator(); itr.hasNext();) {
			ElementDecl decl = (ElementDecl) itr.next();
			// Only the first standard-role en-US label counts for 6.10.1 and 6.10.4; an empty list
			// means the element has no such label.
			LinkModelList lst = decl.getResourceLinkModels( (short) 4, this.resResolvingOrderingFilter,
					"http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/arcrole/concept-label",
                    "http://www.xbrl.org/2003/role/label", "en-US" );
			if ( lst.size() > 0 ) {
				ResourceLinkModel model = (ResourceLinkModel) lst.get(0);
				Label label = (Label) model.getResource();
				String xy = label.getLabelElementsAsString();
				// Duplicate English labels are gathered across every declaration in the DTS, not
				// only used ones. For A, B and C all labelled "Revenue", firstMap keeps A, then
				// dups gets [A, B] when B is seen and [A, B, C] after C.
				if ( !firstMap.containsKey( xy ) ) {
					firstMap.put( xy, model );
				} else {
					List l = (List) dups.get( xy );
					if ( l == null ) {
						l = new ArrayList( 5 );
						dups.put( xy, l );
						l.add( firstMap.get(xy) );
					}
					l.add( model );
				}
			}
			
			// Check if the decl is used in fact or xbrldi:explicitMember in the instance
			if ( usedDeclSet.contains( decl ) ) {
				
				// 6.10.1
				if ( is10_1 ) {
					if ( lst.size() == 0 ) {
						ret = false;
						reportError( "6.10.1", "An element used in a fact or xbrldi:explicitMember in an instance must have an English standard label in the DTS of that instance.", // xwand doc
								MessageCreator.createMessage( "edgarManual.err6_10_1_setlabel",  // error message key
								new String[] { getElementDeclQName(decl) } ), 
									new ElementDecl[] { decl }, 1 
						);
					}
				}
				// 6.10.2 & 6.10.3
				for ( int i=0, len=xlRoles.size(); i<len; i++ ) {
					String xlrole = (String) xlRoles.get(i);
					for ( int j=0, jlen=arcRoles.size(); j<jlen; j++ ) {
						String arcrole = (String) arcRoles.get(j);
						for ( int k=0, klen=resRoles.size(); k<klen; k++ ) {
							String resrole = (String) resRoles.get(k);
							if ( resrole == null )
								continue;
							
							LinkModelList mlst1 = decl.getResourceLinkModels( (short) 4, this.resResolvingOrderingFilter,
									xlrole, arcrole, resrole, null
							);
							
							//It is not assertable when mlst1 is empty.
							if ( mlst1.size() != 0 ) {
								
								boolean flag = false;
								for ( int l=0, llen=usedLangList.size(); l<llen; l++ ) {
									String lang = (String) usedLangList.get(l);
									
									LinkModelList mlst = decl.getResourceLinkModels( (short) 4, this.resResolvingOrderingFilter,
											xlrole, arcrole, resrole, lang
									);
									
									// srcLangList holds the used languages other than en-US, so
									// flag turns true only once a label for this role combination
									// is found in en-US.
									if ( mlst.size() > 0 && !flag && !srcLangList.contains( lang ) ) {
										flag = true;
									}
									
									// More than one label for the same role and language is a
									// 6.10.2 duplicate, whatever schema owns the element.
									if ( mlst.size() > 1 ) {
										if ( is10_2 ) {
											ret = false;
											reportError( "6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.",
													MessageCreator.createMessage( "edgarManual.err6_10_2_duplicatelabel",
													new String[] { getElementDeclQName(decl), resrole, lang } ), 
														new ElementDecl[] { decl }, 1 
											);
										}
									} else if ( mlst.size() == 0 ) {
										//mlst must not be empty
										if ( is10_2 && this.extensionSchemaList.contains( decl.getOwnerXMLSchema() )) {
											ret = false;
											reportError( "6.10.2", "An element used in a fact or xbrldi:explicitMember in an instance must have at most one label for any combination of the xlink:role attribute and the xml:lang attribute in the DTS of that instance.", // xwand doc
													MessageCreator.createMessage( "edgarManual.err6_10_2",
													new String[] { getElementDeclQName(decl), resrole, lang } ), 
														new ElementDecl[] { decl }, 1 
											);
										}
									}
								}
								
								// Labels exist for this role combination but none in en-US, which
								// breaks 6.10.3.
								if ( is10_3 && !flag ) {
									//Could not find the label.
									ret = false;
									reportError( "6.10.3", "If an element used in an instance is assigned a label in the DTS whose xml:lang attribute is not \"en-US\", then the DTS must also contain a link:label for the same element and all other attributes with an xml:lang attribute equal to \"en-US\".",
											MessageCreator.createMessage( "edgarManual.err6_10_3",
											new String[] { getElementDeclQName(decl), resrole } ), 
												new ElementDecl[] { decl }, 1 
									);
								}
							}
						}
					}
				}
			}
		}
		
		// 6_10_4
		if ( is10_4 && dups.size() > 0 ) {
			ret = false;
			for ( Iterator itr = dups.entrySet().iterator(); itr.hasNext(); ) {
				Map.Entry entry = (Map.Entry) itr.next();
				String label = (String) entry.getKey();
				List addedList = (List) entry.getValue();
				// The names in the message follow the sorted declaration order because they are
				// built before the anchors are re-sorted.
				StringBuffer buf = new StringBuffer();
				for ( int i=0, len=addedList.size(); i<len; i++ ) {
					ResourceLinkModel model = (ResourceLinkModel) addedList.get(i);
					ElementDecl decl = (ElementDecl) model.getAnchor();
					if ( i>0 ) {
						buf.append( ", " );
					}
					buf.append( "'" );
					buf.append( getElementDeclQName( decl ) );
					buf.append( "'" );
				}
				// Sorting the anchors puts extension schema elements ahead of standard ones in the
				// reported objects.
				Object[] o = addedList.toArray();
				// elements of extension schemas come first
				Arrays.sort( o, new Comparator() {
					public int compare( Object o1, Object o2 ) {
						ResourceLinkModel m1 = (ResourceLinkModel) o1;
						ResourceLinkModel m2 = (ResourceLinkModel) o2;
						ElementDecl d1 = (ElementDecl) m1.getAnchor();
						ElementDecl d2 = (ElementDecl) m2.getAnchor();
						if ( extensionSchemaList.contains( d1.getOwnerXMLSchema() ) ) {
							return -1;
						} else if ( extensionSchemaList.contains( d2.getOwnerXMLSchema() ) ) {
							return 1;
						} else {
							return 0;
						}
					}
				});
				reportError( "6.10.4", "The DTS of an instance must have no distinct elements having the same English standard label (xml:lang attribute equal to \"en-US\").",
						MessageCreator.createMessage( "edgarManual.err6_10_4",
						new String[] { label, buf.toString() } ), 
							o, 1
				);
			}
		}
		
		return ret;
	}
	
	// utility for 6.10.1, 6.10.2, 6.10.3 and 6.10.4
	private void analyze_instance_tree( InstanceElementList list, 
			Collection addedList ) {
		for ( int i=0, len=list.size(); i<len; i++ ) {
			InstanceElement element = list.get(i);
			switch ( element.getElementType() ) {
			// Numeric items, non-numeric items and tuples add their declaration once each. Any
			// other element type adds nothing itself, but its children are still walked.
			case 2 :
				{
					ElementDecl decl = ((NumericItem) element).getElementDecl();
					if ( !addedList.contains( decl ) ) {
						addedList.add( decl );
					}
					break;
				}
			case 3 :
				{
					ElementDecl decl = ((NonNumericItem) element).getElementDecl();
					if ( !addedList.contains( decl ) ) {
						addedList.add( decl );
					}	
					break;
				}
			case 4 :
				{
					// Tuples count as used, and their nested items are collected as well.
					ElementDecl decl = ((Tuple) element).getElementDecl();
					if ( !addedList.contains( decl ) ) {
						addedList.add( decl );
					}
					analyze_instance_tree( element.getChildren(), addedList );
					break;
				}
			default : 
				analyze_instance_tree( element.getChildren(), addedList );
				break;
			}
		}
	}
	
	// utility for 6.10.1, 6.10.2, 6.10.3 and 6.10.4
	private void analyze_dimension( Instance inst,
			Collection addedList ) {
		
		// Without a dimensional instance no dimension or member declarations are added, so only
		// fact declarations count as used.
		if ( this.dimInstance == null )
			return;
		
		DimensionalContextList list = dimInstance.getDimensionalContexts();
		for ( int i=0, len=list.size(); i<len; i++ ) {
			DimensionalContext ctx = list.get(i);
			
			ContextSubElementType type;
			ContextSubElement element;
			
			ContextSubElementList segList = ctx.getSegmentElements();
			
			for ( int j=0, len2=segList.size(); j<len2; j++ ) {
				element = segList.get(j);
				type = element.getType();
				// An explicit member marks both its dimension and its member declaration as used,
				// while a typed member marks only the dimension.
				if ( type.equals( ContextSubElementType.EXPLICIT_MEMBER ) ) {
					ExplicitMemberElement ememb = (ExplicitMemberElement) element;
					ElementDecl decl1 = ememb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
					ElementDecl decl2 = ememb.getDomainMemberDecl();
					if ( !addedList.contains( decl2 ) ) {
						addedList.add( decl2 );
					}
				} else if ( type.equals( ContextSubElementType.TYPED_MEMBER ) ) {
					TypedMemberElement tmemb = (TypedMemberElement) element;
					ElementDecl decl1 = tmemb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
				}
			}
			
			// Scenario members are collected the same way as segment members.
			ContextSubElementList scnList = ctx.getScenarioElements();
			for ( int j=0, len2=scnList.size(); j<len2; j++ ) {
				element = scnList.get(j);
				type = element.getType();
				if ( type.equals( ContextSubElementType.EXPLICIT_MEMBER ) ) {
					ExplicitMemberElement ememb = (ExplicitMemberElement) element;
					ElementDecl decl1 = ememb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
					ElementDecl decl2 = ememb.getDomainMemberDecl();
					if ( !addedList.contains( decl2 ) ) {
						addedList.add( decl2 );
					}
				} else if ( type.equals( ContextSubElementType.TYPED_MEMBER ) ) {
					TypedMemberElement tmemb = (TypedMemberElement) element;
					ElementDecl decl1 = tmemb.getDimensionItemDecl();
					if ( !addedList.contains( decl1 ) ) {
						addedList.add( decl1 );
					}
				}
			}
			
		}
	}
	
	private void analyze_label( Instance inst, 
			Collection addedList,
			List langList ) {
		// Every distinct language found on any label of a used declaration is recorded once, in
		// the order first seen.
		LabelLink labelLink = inst.getTaxonomySet().getLabelLink();
		for ( Iterator itr = addedList.iterator(); itr.hasNext(); ) {
			ElementDecl decl = (ElementDecl) itr.next();
			LinkModelList mlst = labelLink.getResourceModels(
					decl, this.resResolvingOrderingFilter,
					null, null, null, null
			);
			for ( int j=0, len=mlst.size(); j<len; j++ ) {
				ResourceLinkModel model = (ResourceLinkModel) mlst.get(j);
				Label label = (Label) model.getResource();
				String lang = label.getLanguage();
				if ( !langList.contains( lang ) ) {
					langList.add( lang );
				}
			}
		}
	}
	
	/** EDGAR Manual 6.10.5 checker*/
	private boolean checkEM_6_10_5( Instance inst ) {
		boolean ret = true;
		// All extension label linkbases are checked, even after a failure, so every violation is
		// reported.
		List list = getExtensionLinkbases( (short) 4, inst );
		for ( int i=0, len=list.size(); i<len; i++ ) {
			Linkbase linkbase = (Linkbase) list.get(i);
			if ( !this.checkEM_6_10_5_sub( linkbase, inst ) ) {
				ret = false;
			}
		}
		return ret;
	}
	
	private boolean checkEM_6_10_5_sub( Linkbase linkbase, Instance inst ) {
		boolean ret = true;
		XLinkDeclList list = linkbase.getXLinkDecls();
		for ( int i=0, len=list.size(); i<len; i++ ) {
			LinkInformationList infolist = list.get(i).getLinkInformationList();
			for ( int j=0, jlen=infolist.size(); j<jlen; j++ ) {
				LinkInformation info = infolist.get(j);
				// Only arcs whose destination has the documentation role are examined.
				if ( "http://www.xbrl.org/2003/role/documentation".equals( info.getDestLocator().getRole() ) ) {
					Anchor src = info.getSrcLocator().getReferencedAnchor();
					// Sources that are not element declarations are ignored.
					if ( src instanceof ElementDecl ) {
						//element decl
						ElementDecl decl = (ElementDecl) src;
						// A documentation label is allowed only for elements owned by an extension
						// schema.
						if ( !isExtensionSchema( decl.getOwnerXMLSchema(), inst ) ) {
							String key = getElementDeclQName( decl );
							//wrong use of label linkbase
							ret = false;
							reportError( "6.10.5", "A label linkbase must not have a definition for an element defined in a standard taxonomy.",
									MessageCreator.createMessage( "edgarManual.err6_10_5",
									new String[] { key, URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ),
										new Linkbase[] { linkbase }, 1
							);
						}
					}
				}
			}
		}
		return ret;
	}
	
}
