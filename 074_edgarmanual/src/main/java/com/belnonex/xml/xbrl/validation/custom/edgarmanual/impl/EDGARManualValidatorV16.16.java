package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EDGARManualValidatorV16 implements EDGARManualValidator {

	// dimension-namespace: http://xbrl.org/2005/xbrldt

	private List extensionSchemaList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;

	/**
	 * When this is null, 6.16.4 and 6.16.7 are skipped and pass.
	 */
	private DimensionalInstance dimInstance = null;

	private ERXL erxl;
	private String erxlLoadFailedMessage;

	private RelationLinkFilter relResolvingFilter;
	private RelationLinkFilter relResolvingOrderingFilter;

	private ResourceLinkFilter resDoNothingFilter;

	/**
	 * This starts empty so that 6.16.9 passes when no dimension warnings are queued.
	 */
	private List dimWarningList = new ArrayList();

	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_4( Instance instance ) {

		// Without a dimensional instance there is no dimensional taxonomy to inspect, so the check
		// passes.
		if( dimInstance == null ) {
			return true;
		}
		boolean result = true;
		DimensionalTaxonomy dimTaxonomy = dimInstance.getDimensionalTaxonomy();
		Set ancestorAnchorSet = new HashSet();

		// Primary Items
		PrimaryItemList priItemList = dimTaxonomy.getRootPrimaryItems();
		int priItemSize = priItemList.size();
		for( int i = 0; i < priItemSize; i++ ) {

			PrimaryItem pItem = (PrimaryItem)priItemList.get( i );
			boolean ret = checkEM_6_16_4_sub( pItem, ancestorAnchorSet );
			if( !ret ) {
				// error
				reportError( "6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
							MessageCreator.createMessage( "edgarManual.err6_16_4", new String[]{ pItem.getXLinkRole() } ),
							new Object[]{ pItem.getXLinkRole() }, 1 );
			}

			// Clearing per root limits the search to one primary item tree. An element shared
			// between two separate roots is not a cycle.
			ancestorAnchorSet.clear();
			result &= ret;
		}

		// Dimension Items
		DimensionItemList dimItemList = dimTaxonomy.getDimensionItemSet().getExplicitDimensionItems();
		int dimItemSize = dimItemList.size();
		for( int i = 0; i < dimItemSize; i++ ) {
			ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem)dimItemList.get( i );
			DimensionDomainRelationshipList disrList = explicitDimItem.getDimensionDomainRelationships();
			int disrSize = disrList.size();
			for( int j = 0; j < disrSize; j++ ) {
				DomainMember dMem = disrList.get( j ).getDomainMember();
				boolean ret = checkEM_6_16_4_sub( dMem, ancestorAnchorSet );
				if( !ret ) {
					// error
					reportError( "6.16.4", "The xlink:arcrole attributes 'http://xbrl.org/int/dim/arcrole/domain-member' and 'http://xbrl.org/int/dim/arcrole/dimension-domain' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0.",
								MessageCreator.createMessage( "edgarManual.err6_16_4", new String[]{ dMem.getXLinkRole() } ),
								new Object[]{ dMem.getXLinkRole() }, 1 );
				}
				result &= ret;
			}
			// Cleared per dimension, not per domain relationship, so a member reachable from two
			// domains of the same dimension is reported as a cycle.
			ancestorAnchorSet.clear();
		}
		return result;
	}
	private boolean checkEM_6_16_4_sub( DomainMember dMember, Set ancestorAnchorSet  ) {
		// Entries are never removed on the way back up, so this set holds every element seen from
		// the current root, not just the ancestors on the path. An element reached by two
		// different paths also fails, which is how an undirected cycle shows up, not only a
		// directed loop.
		if( ancestorAnchorSet.contains( dMember.getElementDecl() ) ) {
			return false;
		}
		ancestorAnchorSet.add( dMember.getElementDecl() );

		DomainMemberList dmList = dMember.getChildren();
		boolean ret = true;
		int dmListSize = dmList.size();
		for( int i = 0; i < dmListSize; i++ ) {
			// The &= still evaluates the recursive call after an earlier false, so every branch is
			// walked and every element is entered into the set.
			ret &= checkEM_6_16_4_sub( (DomainMember)dmList.get(i), ancestorAnchorSet );
		}
		return ret;
	}

	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_5( Instance instance ) {
		boolean result = true;
		// EXCEPT ALL against the DISTINCT rows removes one copy of each (role, parent) pair, so
		// only surplus copies remain. For example, three 'all' arcs from one parent in one role
		// leave two rows, while a single arc leaves none.
		XBRLResultSet rs = executeQuery( "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
				+ "except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'"
				+ "order by xlinkrole, parentelement" );

		if( rs != null ) {
			Set keySet = new HashSet();
			while( rs.next() ) {
				// Any remaining row means that some (role, parent) pair has more than one 'all'
				// arc.
				result = false;
				String xlinkrole 		= rs.getString( "xlinkrole" );
				ElementDecl parentEle 	= (ElementDecl)rs.getObject( "parentelement" );

				// The key collapses the surplus rows of one pair, so each pair is reported once.
				// With two surplus rows, the second row finds the key and is skipped.
				String key = xlinkrole + " " + System.identityHashCode( parentEle ); // ( xlinkrole, parentEle ).hashCode()の代用
				if( !keySet.contains( key ) ) {
					keySet.add( key );
					// error
					reportError( "6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.",
								MessageCreator.createMessage( "edgarManual.err6_16_5", new String[]{ xlinkrole, getElementDeclQName( parentEle ) } ),
								new Object[]{ xlinkrole, parentEle }, 1 );
				}
			}
		}

		return result;
	}

	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_6( Instance instance ) {
		boolean result = true;
		XBRLResultSet rs = executeQuery( "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'" );

		if( rs != null ) {
			while( rs.next() ) {
				Arc arc = (Arc)rs.getObject( "arcrole" );
				RelationLinkModel rlm = (RelationLinkModel)getLinkModelFromArc( arc );

				UserAttrList uaList = arc.getUserAttrs();
				String closed = uaList.getValue( "http://xbrl.org/2005/xbrldt", "closed" );

				// xbrldt:closedのdefault値はtrue
				if( !"false".equals( closed ) ){
					result = false;
					String xlinkRole = arc.getOwnerXLinkDecl().getRole();
					ElementDecl parentElement = (ElementDecl)rlm.getParentRelationLink().getAnchor();
					ElementDecl childElement = (ElementDecl)rlm.getChildRelationLink().getAnchor();

					// error
					reportError( "6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
								MessageCreator.createMessage( "edgarManual.err6_16_6", new String[]{ xlinkRole, getElementDeclQName( parentElement ), getElementDeclQName( childElement ) } ),
								new Object[]{ rlm }, 1 );

				}
			}
		}

		return result;
	}

	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_7( Instance instance ) {

		// Without a dimensional instance the axes cannot be collected, so the check passes.
		if( dimInstance == null ) {
			return true;
		}
		List allAxisList = new ArrayList();
		List otherAxisList = new ArrayList();

		boolean result = true;
		// Each definition role is checked separately, because positive and negative tables are
		// only compared within one xlink:role.
		for( String xlinkRole : XWandUtils.getXLinkRoles( instance.getTaxonomySet(), (short)3 ) ) {

			PrimaryItemList priItemList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems( xlinkRole );
			int priItemSize = priItemList.size();
			for( int j = 0; j < priItemSize; j++ ) {

				PrimaryItem pItem = (PrimaryItem)priItemList.get(j);

				// The lists are reset per root primary item, so each tree, including its
				// descendants, is judged on its own.
				otherAxisList.clear();
				allAxisList.clear();

				getAxisList( pItem, allAxisList, otherAxisList );

				// axes of negative tables that do not appear in a positive table
				otherAxisList.removeAll( allAxisList );
				if( !otherAxisList.isEmpty() ) {

					int otherAxisSize = otherAxisList.size();
					for( int k = 0; k < otherAxisSize; k++ ) {
						// error
						ElementDecl axis = (ElementDecl)otherAxisList.get( k );
						reportError( "6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
									MessageCreator.createMessage( "edgarManual.err6_16_7", new String[]{ xlinkRole, getElementDeclQName( axis ) } ),
									new Object[]{ xlinkRole, axis }, 1 );
					}
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * This fills the two lists by walking the item and all its child primary items. Any type other
	 * than ALL goes to the negative list. The contains test keeps each axis at most once per list.
	 */
	private void getAxisList( PrimaryItem pItem, List allAxisList, List otherHasHypercubeList ) {
		// collect the axes of positive (all) and negative (notAll) tables separately
		HasHypercubeRelationshipList hhList = pItem.getHasHypercubeRelationships();
		if( hhList.size() > 0 ) {

			int hhListSize = hhList.size();
			for( int i = 0; i < hhListSize; i++ ) {

				HasHypercubeRelationship hh = (HasHypercubeRelationship)hhList.get( i );
				List hhList2;

				if( hh.getType() == HasHypercubeRelationshipType.ALL ) {
					hhList2 = allAxisList;
				} else {
					hhList2 = otherHasHypercubeList;
				}

				HypercubeDimensionRelationshipList hdrList = hh.getHypercube().getHypercubeDimensionRelationships();
				int hdrSize = hdrList.size();
				for( int j = 0; j < hdrSize; j++ ) {

					ElementDecl axisEle = hdrList.get( j ).getDimensionItem().getElementDecl();
					if( !hhList2.contains( axisEle ) ) {
						hhList2.add( axisEle );
					}
				}
			}
		}

		PrimaryItemList pList = pItem.getChildPrimaryItems();
		int pListSize = pList.size();
		for( int i =0; i < pListSize; i++ ) {
			getAxisList( (PrimaryItem)pList.get( i ), allAxisList, otherHasHypercubeList );
		}

	}

	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_8( Instance instance ) {

		boolean result = true;

		for( String xlinkRole : XWandUtils.getXLinkRoles( instance.getTaxonomySet(), (short)3 ) ) {

			LinkList rootLinkList = instance.getTaxonomySet().getRootRelationLinks( (short)3,
																					xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll" );
			int linkSize = rootLinkList.size();
			for( int j = 0; j < linkSize; j++ ) {

				RelationLink link = (RelationLink)rootLinkList.get( j );
				// The children of a root notAll link are the targets of its notAll arcs in this
				// role.
				LinkModelList childList = link.getChildModels( relResolvingOrderingFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/notAll" );
				int lodcSize = childList.size();
				for( int k = 0; k < lodcSize; k++ ) {

					RelationLinkModel lm = (RelationLinkModel)childList.get( k );
					RelationLink targetRL = lm.getChildRelationLink();

					// The target is reported once for every notAll arc that reaches it in this
					// role, so the same element can appear more than once.
					if( targetRL.getParentModels( relResolvingOrderingFilter, xlinkRole, "http://xbrl.org/int/dim/arcrole/all" ).size() > 0 ) {
						// err
						ElementDecl tElement = (ElementDecl)targetRL.getAnchor();
						result = false;
						reportError( "6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.",
									MessageCreator.createMessage( "edgarManual.err6_16_8",  new String[]{ xlinkRole, getElementDeclQName( tElement ) } ),
									new Object[]{ xlinkRole, tElement }, 1 );
					}
				}
			}
		}

		return result;
	}

	/**
	 * 章 : 6.16 章 : ディメンション
	 */
	private boolean checkEM_6_16_9( Instance instance ) {
		// A null list and an empty list both mean there is nothing to report.
		if( dimWarningList == null || dimWarningList.size() == 0 ) {
			return true;
		}

		// Every queued dimension warning is an error, so a non-empty list always fails.
		boolean result = false;

		int dimWarningSize = dimWarningList.size();
		for( int i = 0; i < dimWarningSize; i++ ) {

			XBRLDimensionException de = (XBRLDimensionException)dimWarningList.get( i );
			// The source objects are read by position as target role, link role, source element
			// and target element.
			String dmTargetRole = (String)de.getSourceObjects()[0];
			String linkRole = (String)de.getSourceObjects()[1];
			ElementDecl fromEle = (ElementDecl)de.getSourceObjects()[2];
			ElementDecl toEle = (ElementDecl)de.getSourceObjects()[3];

			LinkModelList lmList = fromEle.getChildRelationLinkModels( (short)3, relResolvingFilter,
																					linkRole, null );
			Object[] linkModels = null;
			int lmListSize = lmList.size();
			for( int j = 0; j < lmListSize; j++ ) {

				LinkModel lm = lmList.get( j );
				UserAttrList uaList = lm.getLinkInformation().getArc().getUserAttrs();
				if( uaList != null ){
					String targetRole = uaList.getValue( "http://xbrl.org/2005/xbrldt", "targetRole" );
					if( dmTargetRole.equals( targetRole ) ){
						// When several arcs match the target role, the last one wins. If none
						// match, the error is reported with null objects.
						linkModels = new Object[]{ lm };
					}
				}
			}
			// error
			reportError( "6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).",
						MessageCreator.createMessage( "edgarManual.err6_16_9", new String[]{ dmTargetRole, linkRole, getElementDeclQName( fromEle ), getElementDeclQName( toEle ) } ),
						linkModels, 1 );
		}
		return result;
	}


	/**
	 * 章 : 6.17 章 : 標準タグのDefinition Linkbase
	 *
	 * 命名ガイドラインから調査を行わず、ERXLファイルに収録されている Definition Linkbase は許可する。
	 *
	 */

	private boolean checkEM_6_17_1( Instance instance ) {

		boolean result = true;

		// Without a loaded ERXL, the check cannot tell standard linkbases from others. It reports
		// the load failure with level 2 if one was recorded, and still passes.
		if( erxl == null ) {
			if( erxlLoadFailedMessage != null ) {
				reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							erxlLoadFailedMessage,
							null, 2 );
			}
			return true;
		}
		XBRLDocumentList linkbases = getAllLinkbases( instance.getTaxonomySet(), (short)3 );

		int linkbaseSize = linkbases.size();
		for( int i = 0; i < linkbaseSize; i++ ) {

			Linkbase linkbase = (Linkbase)linkbases.get( i );

			// Extension and additional linkbases are exempt. Every other linkbase must be listed
			// in the ERXL.
			if( extensionDefinitionLinkbaseList.contains( linkbase ) ) {
				continue;
			}
			if( isAdditionalLinkbase( instance, linkbase ) ) {
				continue;
			}

			if( !erxl.containsSystemId( linkbase.getSystemId() ) ) {
				result = false;
				// error
				reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage( "edgarManual.err6_17_1",
							new String[]{ URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ),
							new Linkbase[]{ linkbase }, 1 );
			}
		}
		return result;
	}

	/**
	 * 章 : 6.18 会社拡張リファレンス
	 */
	private boolean checkEM_6_18_1( Instance instance ) {

		boolean result = true;
		int extensionSchemaSize = extensionSchemaList.size();
		for( int i = 0; i < extensionSchemaSize; i++ ) {
			ElementDeclList eList = ((XMLSchema)extensionSchemaList.get( i )).getElementDecls();
			int eListSize = eList.size();
			for( int j = 0; j < eListSize; j++ ) {

				ElementDecl e = eList.get( j );
				// Any reference resource found for a company element is an error, whatever its
				// role.
				if( e.getResourceLinkModels( (short)5, resDoNothingFilter, null, null ).size() > 0 ) {
					result = false;
					// error
					reportError( "6.18.1", "An element that has a company specific namespace must not have a reference.",
								MessageCreator.createMessage( "edgarManual.err6_18_1",
								new String[]{ getElementDeclQName( e ) } ),
								new Object[]{ e }, 1 );
				}
			}
		}
		return result;

	}

	/**
	 * 章 : 6.18 会社拡張リファレンス
	 */
	private boolean checkEM_6_18_2( Instance instance ) {

		boolean result = true;
		// This set makes each standard element report once, however many extension reference
		// linkbases or links point at it.
		Set wrongRefEleSet = new HashSet();

		int linkbaseSize = extensionReferenceLinkbaseList.size();
		for( int i = 0; i < linkbaseSize; i++ ) {

			XLinkDeclList xlList = ((Linkbase)extensionReferenceLinkbaseList.get( i )).getXLinkDecls();
			int xlListSize = xlList.size();
			for( int j = 0; j < xlListSize; j++) {

				LinkInformationList liList = xlList.get( j ).getLinkInformationList();
				int liListSize = liList.size();
				for( int k = 0; k < liListSize; k++ ) {

					// This cast expects every link information in a reference linkbase to belong
					// to a resource link model.
					Anchor anchor = ( (ResourceLinkModel)( liList.get(k).getOwnerLinkModel() ) ).getAnchor();
					// anchor type 1: element declaration
					if( anchor.getAnchorType() == 1 ) {
						ElementDecl e = (ElementDecl)anchor;
						// Only elements owned by a schema outside the extension schema list count
						// as standard-taxonomy elements.
						if( !extensionSchemaList.contains( e.getOwnerXMLSchema() ) ) {
							if( !wrongRefEleSet.contains( e ) ) {

								wrongRefEleSet.add( e );
								result = false;
								// error
								reportError( "6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
											MessageCreator.createMessage( "edgarManual.err6_18_2",
											new String[]{ getElementDeclQName( e ) } ),
											new Object[]{ e }, 1 );
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 章 : 6.19 標準タグのReference Linkbase
	 *
	 * 命名ガイドラインから調査を行わず、ERXLファイルに収録されている Reference Linkbase は許可する。
	 *
	 */

	private boolean checkEM_6_19_1( Instance instance ) {

		boolean result = true;
		// Same handling as 6.17.1: a load failure is reported at level 2 and the check passes.
		if( erxl == null ) {
			if( erxlLoadFailedMessage != null ) {
				reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							erxlLoadFailedMessage,
							null, 2 );
			}
			return true;
		}
		XBRLDocumentList linkbases = getAllLinkbases( instance.getTaxonomySet(), (short)5 );

		int linkbaseSize = linkbases.size();
		for( int i = 0; i < linkbaseSize; i++ ) {

			Linkbase linkbase = (Linkbase)linkbases.get( i );

			// Extension and additional linkbases are exempt. Every other reference linkbase must
			// be listed in the ERXL.
			if( extensionReferenceLinkbaseList.contains( linkbase ) ) {
				continue;
			}
			if( isAdditionalLinkbase( instance, linkbase ) ) {
				continue;
			}

			if( !erxl.containsSystemId( linkbase.getSystemId() ) ) {
				result = false;
				// error
				reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
							MessageCreator.createMessage( "edgarManual.err6_19_1",
							new String[]{ URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ),
							new Linkbase[]{ linkbase }, 1 );
			}
		}
		return result;
	}

	/**
	 * This returns the linkbases of the given type plus those general linkbases whose actual link
	 * type matches. When there are no general linkbases, the type-specific list is returned
	 * unchanged.
	 */
	private XBRLDocumentList getAllLinkbases( TaxonomySet tSet, short linkType ) {

		XBRLDocumentList linkbases = tSet.getAllLinkbases( linkType );
		// 汎用リンクベースを取得する。
		XBRLDocumentList generalLinkbases = tSet.getAllLinkbases( (short)0 );
		if( generalLinkbases.size() == 0 ) {
			return linkbases;
		} else {

			// The capacity is sized for the worst case, in which every general linkbase matches.
			XBRLDocumentListImpl linkbases2 = new XBRLDocumentListImpl( linkbases.size() + generalLinkbases.size() );

			int linkbasesSize = linkbases.size();
			for( int i = 0; i < linkbasesSize; i++ ) {
				linkbases2.add( linkbases.get( i ) );
			}
			int generalLinkbasesSize = generalLinkbases.size();
			for( int i = 0; i < generalLinkbasesSize; i++ ) {
				XBRLDocument linkbase = generalLinkbases.get( i );
				// A general linkbase is included only if its contents resolve to the requested
				// type. Others are left out.
				if( getLinkType( linkbase ) == linkType ) {
					linkbases2.add( linkbase );
				}
			}
			return linkbases2;
		}
	}

}
