package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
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

/*
 * Checks EDGAR manual rules against an XBRL instance.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

	/**
	 * The extension lists must be filled before the 6.17 to 6.19 checks run, since those checks
	 * use them without a null test. The dimension checks accept a null dimInstance.
	 */
	private List extensionSchemaList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
	private DimensionalInstance dimInstance = null;
	
	private ERXL erxl;
	private String erxlLoadFailedMessage;
	
  private RelationLinkFilter relResolvingFilter;
  private RelationLinkFilter relResolvingOrderingFilter;

  private ResourceLinkFilter resDoNothingFilter;
	
	
	
	private boolean checkEM_6_16_4( Instance inst )
	{		
		boolean result = true;
		
		// With no dimensional instance there are no domains to walk, so the rule passes.
		if ( dimInstance == null )
			return true;
		
		DimensionItemList dimItemList = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
		Set dimMemberSet = new HashSet();
		DomainMember domMem;
		boolean localResult;
		
		for ( int i = 0, dimCount = dimItemList.size() ; i < dimCount ; i++ )
		{
			ExplicitDimensionItem exDimItem = (ExplicitDimensionItem) dimItemList.get( i );
			DimensionDomainRelationshipList domList = exDimItem.getDimensionDomainRelationships();
			for ( int j = 0, domListCount = domList.size(); j < domListCount; j++ )
			{	
				domMem = domList.get( j ).getDomainMember();		// Get the DomainMember
				localResult = checkEM_6_16_4_sub( domMem, dimMemberSet );
				if ( !localResult )
					reportError( "6.16.4", "The xlink:arcrole attribute 'http://xbrl.org/int/dim/arcrole/domain-member' must have no undirected cycles in any Directed Relationship Set as defined in XBRL Dimensions 1.0."
							, MessageCreator.createMessage( "edgarManual.err6_16_4", new String[] { domMem.getXLinkRole() } ), new Object[] { domMem.getXLinkRole() }, 1 );
				// The visited set covers one dimension-domain relationship only; without clearing
				// it, members shared by separate domains would be reported as cycles.
				dimMemberSet.clear();
				
				result &= localResult;
			}
		}
		return result;
	}
	
	/**
	 * Depth-first walk that records every element reached from one domain root. Elements are never
	 * removed on the way back, so an element reached by two paths (a diamond, i.e. an undirected
	 * cycle) fails just like a directed cycle. Checking contains before adding also stops the
	 * recursion on a directed cycle.
	 */
	private boolean checkEM_6_16_4_sub( DomainMember domMem, Set dimMemberSet )
	{
		if ( dimMemberSet.contains( domMem.getElementDecl() ) )
			return false;
		
		dimMemberSet.add( domMem.getElementDecl() );
		
		DomainMemberList childDomMemList = domMem.getChildren();
		boolean result = true;
		for ( int i = 0, count = childDomMemList.size();  i < count;  i++ )
		{
			// The compound assignment always evaluates the call, so the walk still visits all
			// remaining children after a failure.
			result &= checkEM_6_16_4_sub( childDomMemList.get( i ), dimMemberSet );
		}
		
		return result;
	}
	
	
	
	private boolean checkEM_6_16_5( Instance inst )
	{
		boolean result = true;
		
		// EXCEPT ALL removes one copy of each distinct (role, source) pair, so only the surplus
		// rows remain. Three "all" arcs from one source in one role leave two rows, and a unique
		// pair leaves none.
		XBRLResultSet allSet = executeQuery( "select xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'except all select distinct xlinkrole, parentelement from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/all'order by xlinkrole, parentelement" );
		if ( allSet == null )
			return result;
		
		Set reportedSet = new HashSet();
		Object colValue;
		while ( allSet.next() )		// Each remaining row is a duplicate "all" relationship; report it once per link role and source element.
		{	
			// Any remaining row already means a duplicate, so the result fails even for a pair
			// that has already been reported.
			result = false;
			
			colValue = allSet.getString( "xlinkrole" );
			String linkRole = (String) colValue;
			colValue = allSet.getObject( "parentelement" );
			ElementDecl parentElem = (ElementDecl) colValue;
			
			// The key pairs the role with the element's identity hash, so the surplus rows of one
			// pair give a single report.
			String linkRoleAndParentElem = linkRole + " " + System.identityHashCode( parentElem );	
			
			if ( !reportedSet.contains( linkRoleAndParentElem ) )
			{
				reportedSet.add( linkRoleAndParentElem );
				
				reportError( "6.16.5", "The DTS of an instance must contain in each base set, for each source element, at most one effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all'.", 
						MessageCreator.createMessage( "edgarManual.err6_16_5", new String[] { linkRole, getElementDeclQName( parentElem ) } ) 
						, new Object[] { linkRole, parentElem }, 1 );
			}
		}
		
		return result;
	}
	
	
	
	private boolean checkEM_6_16_6( Instance inst )
	{
		boolean result = true;
		
		Arc arc;
		RelationLinkModel linkModel;
		XBRLResultSet resultSet = executeQuery( "select arcrole from definition where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'" );
		if ( resultSet == null )
		{
			return result;
		}
		
		while ( resultSet.next() )
		{
			Object colValue;
			colValue = resultSet.getObject( "arcrole" );
			arc = (Arc) colValue;
			linkModel = (RelationLinkModel) getLinkModelFromArc( arc );
			
			// Only the literal value "false" passes; an arc with no xbrldt:closed attribute gets
			// null here and is reported.
			if ( !"false".equals( arc.getUserAttrs().getValue( "http://xbrl.org/2005/xbrldt", "closed" ) ) )
			{
				result = false;
				String linkrole = arc.getOwnerXLinkDecl().getRole();
				ElementDecl fromElem = (ElementDecl) linkModel.getParentRelationLink().getAnchor();
				ElementDecl toElem = (ElementDecl) linkModel.getChildRelationLink().getAnchor();
				
				reportError( "6.16.6", "An effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must have an xbrldt:closed attribute equal to 'false'.",
						MessageCreator.createMessage( "edgarManual.err6_16_6", new String[] { linkrole, getElementDeclQName( fromElem ), getElementDeclQName( toElem ) } ) 
						, new Object[] { linkModel }, 1 );
			}
		}
		
		return result;
	}
	
	
	
	private boolean checkEM_6_16_7( Instance inst )
	{
		if ( dimInstance == null )		// Without dimensional information there is nothing to check.
			return true;
		
		List allAxes;
		List negativeAxes = new ArrayList();
		List positiveAxes = new ArrayList();
		boolean result = true;
		
		for ( String linkRole : XWandUtils.getXLinkRoles( inst.getTaxonomySet(), (short) 3 ) )
		{
			PrimaryItemList primItemList = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems( linkRole );
			for ( int i = 0, primItemCount = primItemList.size(); i < primItemCount; i++ )
			{
				negativeAxes.clear();
				positiveAxes.clear();
				
				PrimaryItem primItem = primItemList.get( i );
				getAxisList( primItem, positiveAxes, negativeAxes );
				// allAxes aliases negativeAxes, so removeAll trims that list in place. This is
				// harmless only because both lists are cleared before the next root primary item.
				// Example: notAll axes {A, B} and all axes {B} leave {A} to report.
				allAxes = negativeAxes;
				allAxes.removeAll( positiveAxes );
				if ( !allAxes.isEmpty() )
				{
					for ( int j = 0, size = allAxes.size(); j < size; j++ )
					{
						ElementDecl elem = (ElementDecl) allAxes.get( j );
						reportError( "6.16.7", "An axis of a negative table must appear in a positive table in a definitionLink having an equal value of xlink:role.",
								MessageCreator.createMessage( "edgarManual.err6_16_7", new String[] { linkRole, getElementDeclQName( elem ) } ) 
								, new Object[] { linkRole, elem }, 1 );
					}
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Collects into the caller's lists the axes of every hypercube attached to primItem or any
	 * descendant primary item. Axes of "all" hypercubes go to positiveAxis and the rest to
	 * negativeAxis. Each axis is added at most once per list, so the lists stay free of duplicates
	 * across the whole recursion.
	 */
	private void getAxisList( PrimaryItem primItem, List positiveAxis, List negativeAxis )
	{
		ElementDecl axisElem;
		HypercubeDimensionRelationshipList hypercubeRelationships;
		List axisListToAdd;
	  HasHypercubeRelationshipList hasHypercubeList = primItem.getHasHypercubeRelationships();
	  if ( hasHypercubeList.size() > 0 )
	  {
			HasHypercubeRelationship hasHypercube;
	  	for ( int i = 0, hasHypercubeListSize = hasHypercubeList.size(); i < hasHypercubeListSize; i++ )
		  {		// The list of has-hypercubes that the primary item has.
		  	hasHypercube = hasHypercubeList.get( i );		// Get the current has-hypercube.
		  	// Any type other than ALL counts as negative.
		  	axisListToAdd = hasHypercube.getType() == HasHypercubeRelationshipType.ALL ? positiveAxis : negativeAxis;
				hypercubeRelationships = hasHypercube.getHypercube().getHypercubeDimensionRelationships();
				for ( int j = 0, size = hypercubeRelationships.size(); j < size; j++ )
				{
					axisElem = hypercubeRelationships.get( j ).getDimensionItem().getElementDecl();
					if ( !axisListToAdd.contains( axisElem ) )
						 axisListToAdd.add( axisElem );
				}
			}
	  }
		PrimaryItemList childPrimItemList = primItem.getChildPrimaryItems();
		for ( int i = 0, size = childPrimItemList.size(); i < size; i++ )
		  getAxisList( childPrimItemList.get( i ), positiveAxis, negativeAxis );
	}
	
	
	
	private boolean checkEM_6_16_8( Instance inst )
	{
		boolean result = true;
		
		LinkList linkList;
		LinkModelList childLinkModelList;
		LinkModelList parentList;
		RelationLink parentRelationLink;
		
		for ( String linkRole : XWandUtils.getXLinkRoles( inst.getTaxonomySet(), (short) 3 ) )
		{
			linkList = inst.getTaxonomySet().getRootRelationLinks( (short) 3, linkRole, "http://xbrl.org/int/dim/arcrole/notAll" );	
			for ( int i = 0, linkBaseSize = linkList.size(); i < linkBaseSize; i++ )	
			{	
				// The children of a notAll root are the hypercubes it targets; each target is then
				// checked for an "all" parent in the same role.
				childLinkModelList = ( (RelationLink) linkList.get( i ) ).getChildModels( relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/notAll" );
				for ( int j = 0, lmlSize = childLinkModelList.size(); j < lmlSize; j++ )
				{
					parentRelationLink = ( (RelationLinkModel) childLinkModelList.get( j ) ).getChildRelationLink();
					parentList = parentRelationLink.getParentModels( relResolvingOrderingFilter, linkRole, "http://xbrl.org/int/dim/arcrole/all" );	// Get all the effective parents whose arcrole is "all".
					
					// There is one report per notAll arc, so a hypercube targeted by several
					// notAll arcs can be reported more than once.
					if ( parentList.size() > 0 )
					{
						ElementDecl childElem = ((ElementDecl) parentRelationLink.getAnchor() );
						result = false;
						reportError( "6.16.8", "The target of an effective relationship with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/notAll' must not be the target of an effective arc with an xlink:arcrole attribute equal to 'http://xbrl.org/int/dim/arcrole/all' in link:definitionLink elements having equal values of xlink:role.", 
								MessageCreator.createMessage( "edgarManual.err6_16_8", new String[] { linkRole, getElementDeclQName( childElem ) } ), new Object[] { linkRole, childElem }, 1 );
					}
				}
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Holds XBRLDimensionException warnings. The source objects of each must be, in order, the
	 * role name, the arcrole, the source element and the target element.
	 */
	private List dimWarningList = new ArrayList();
	
	/**
	 * Every stored warning counts as a failure, so this returns false whenever the list is
	 * non-empty and reports each warning once.
	 */
	private boolean checkEM_6_16_9( Instance inst )
	{
		if ( ( dimWarningList == null ) || ( dimWarningList.size() == 0 ) )
			return true;
		
		boolean result = false;
		XBRLDimensionException dimEx;
		LinkModelList childLinkModelList;
		
		for ( int i = 0, size = dimWarningList.size(); i < size; i++ )
		{
			dimEx = (XBRLDimensionException) dimWarningList.get( i );
		  String roleName = (String) dimEx.getSourceObjects()[ 0 ];
		  String arcrole = (String) dimEx.getSourceObjects()[ 1 ];
			ElementDecl fromElem = (ElementDecl) dimEx.getSourceObjects()[ 2 ];
		  ElementDecl toElem = (ElementDecl) dimEx.getSourceObjects()[ 3 ];	
		  
		  Object[] objs = null;
			
		  {							// Find the relationship whose xbrldt:targetRole is the reported role.
				// objs stays null when no child relationship carries the reported targetRole; when
				// several do, the last one found is reported.
				childLinkModelList = fromElem.getChildRelationLinkModels( (short) 3, relResolvingFilter, arcrole, null );
				for ( int j = 0, childLinkModelListSize = childLinkModelList.size(); j < childLinkModelListSize; j++ )
				{
					LinkModel lm = (LinkModel) childLinkModelList.get( j );
					Arc a = lm.getLinkInformation().getArc();
					UserAttrList userAttrs = a.getUserAttrs();
					if ( userAttrs != null )
					{
						String targetRole = userAttrs.getValue( "http://xbrl.org/2005/xbrldt", "targetRole" );
						if ( roleName.equals( targetRole ) )
							objs = new Object[] { lm };
					}
				}
		  }
		  
		  reportError( "6.16.9", "If the value of attribute xbrldt:targetRole on an effective definition relationship is not empty, then that relationship must have at least one effective consecutive relationship (as defined by the XBRL Dimensions specification).", 
						MessageCreator.createMessage( "edgarManual.err6_16_9", new String[] { roleName, arcrole, getElementDeclQName( fromElem ), getElementDeclQName( toElem ) } ), objs, 1 );
		}
		
		return result;
	}
	
	
	
	private boolean checkEM_6_17_1( Instance inst )
	{
		boolean result = true;
		
		// Without an ERXL the check passes. A load failure is reported only with severity 2 and
		// does not make the result false.
		if ( erxl == null )
		{
			if ( erxlLoadFailedMessage != null )
				reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage, null, 2 );
			return true;
		}
		
	  XBRLDocumentList linkbases = getAllLinkbases( inst.getTaxonomySet(), (short) 3 );
	  Linkbase linkbase;
	  for ( int i = 0, size = linkbases.size() ; i < size ; i++ )
	  {
	  	linkbase = (Linkbase) linkbases.get( i );
	   		// Skip extension definition linkbases and additional linkbases; any other linkbase must be listed in the ERXL.
	   	if ( !extensionDefinitionLinkbaseList.contains( linkbase ) && !isAdditionalLinkbase( inst, linkbase ) && !erxl.containsSystemId( linkbase.getSystemId() ) )	// If the system ID isn't included in the ERXL, then it's INVALID.
	   	{
	   		result = false;
	   		reportError( "6.17.1", "A definition linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
	   				MessageCreator.createMessage( "edgarManual.err6_17_1", new String[] { URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ), new Linkbase[] { linkbase }, 1 );
	   	}
	  }
	  
	  return result;
	}
	
	
	
	private boolean checkEM_6_18_1( Instance inst )
	{
		boolean result = true;
		XMLSchema xmlSchema;
		ElementDeclList elementDeclList;
		ElementDecl elem;
		
		// Only element declarations of company extension schemas are examined; standard taxonomy
		// elements are covered by rule 6.18.2.
		for ( int i = 0, size = extensionSchemaList.size(); i < size; i++ )
		{
			xmlSchema = (XMLSchema) extensionSchemaList.get( i );
			elementDeclList = xmlSchema.getElementDecls();
			for ( int j = 0, size2 = elementDeclList.size(); j < size2; j++ )
			{
				elem = elementDeclList.get( j );
				// The error is reported once per element, however many references it has.
				if ( elem.getResourceLinkModels( (short) 5, resDoNothingFilter, null, null ).size() > 0 )
				{
					result = false;
					reportError( "6.18.1", "An element that has a company specific namespace must not have a reference.",
							MessageCreator.createMessage( "edgarManual.err6_18_1", new String[] { getElementDeclQName( elem ) } ), new Object[] { elem }, 1 );
				}
			}
		}
		
		return result;
	}
	
	
	
	private boolean checkEM_6_18_2( Instance inst )
	{
		boolean result = true;
		
		Set errElemSet = new HashSet();		// It's used to check if an error has been found for the same element. (The number of error detection should be one per element, not one per label)
		
		Linkbase refLinkBase;
		XLinkDeclList xlinkDeclList;
    ResourceLinkModel resLinkModel;
    LinkInformationList linkInfoList;
		
		for ( int i = 0, size = extensionReferenceLinkbaseList.size(); i < size; i++ )
		{
			refLinkBase = (Linkbase) extensionReferenceLinkbaseList.get( i );

			xlinkDeclList = refLinkBase.getXLinkDecls();
	    for ( int j = 0, xlinkDeclListSize = xlinkDeclList.size(); j < xlinkDeclListSize; j++ )  
	    {
	    	linkInfoList = xlinkDeclList.get( j ).getLinkInformationList();
				for ( int k = 0, linkInfoListSize = linkInfoList.size(); k < linkInfoListSize; k++ )
				{
					resLinkModel = (ResourceLinkModel) linkInfoList.get( k ).getOwnerLinkModel();
					Anchor a = resLinkModel.getAnchor();
					if ( a.getAnchorType() == 1 )		// The anchor is an element declaration.
					{
						ElementDecl elem = (ElementDecl) a;
						// References on extension elements are left to rule 6.18.1.
						if ( !extensionSchemaList.contains( elem.getOwnerXMLSchema() ) )		// If the element is not in an extension schema.
							if ( !errElemSet.contains( elem ) )		// Report an error, if no errors have been found for the same element.
							{
								errElemSet.add( elem );
								result = false;
								reportError( "6.18.2", "A company extension reference linkbase must not add, remove, or change references for any element declared in a standard taxonomy schema.",
										MessageCreator.createMessage( "edgarManual.err6_18_2", new String[] { getElementDeclQName( elem ) } ), new Object[] { elem }, 1 );
							}
					}
				}
			}
		}
		
		return result;
	}
	
	
	
	private boolean checkEM_6_19_1( Instance inst )
	{
		boolean result = true;
		
		// Same ERXL handling as rule 6.17.1.
		if ( erxl == null )
		{
			if ( erxlLoadFailedMessage != null )
				reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.",
						erxlLoadFailedMessage, null, 2 );
			return true;
		}
		
	  XBRLDocumentList linkbases = getAllLinkbases( inst.getTaxonomySet(), (short) 5 );
	  Linkbase linkbase;
	  for ( int i = 0, size = linkbases.size() ; i < size ; i++ )
	  {
	  	linkbase = (Linkbase) linkbases.get( i );
			
	  	if ( !extensionReferenceLinkbaseList.contains( linkbase ) && !isAdditionalLinkbase( inst, linkbase ) && !erxl.containsSystemId( linkbase.getSystemId() ) )	// If the system ID isn't included in the ERXL, then it's INVALID.
	   	{
	   		result = false;
	   		reportError( "6.19.1", "A reference linkbase of a standard taxonomy should not be included in the DTS of an instance.", 
	   				MessageCreator.createMessage( "edgarManual.err6_19_1",new String[] { URIUtils.getUnescapedSystemId( linkbase.getSystemId() ) } ), new Linkbase[] { linkbase }, 1 );
	   	}
	  }
	  
	  return result;
	}
	
	
	/**
	 * Returns the linkbases of the given type plus any type-0 documents whose links turn out to be
	 * of that type. With no type-0 documents, the list from the taxonomy set is returned as is.
	 * Otherwise a new list sized for both sources is built.
	 */
	private XBRLDocumentList getAllLinkbases( TaxonomySet tSet, short type )
	{
		XBRLDocumentList allLinkbases = tSet.getAllLinkbases( type );

		// Plain XML documents may also hold links of the requested type.
		XBRLDocumentList xbrlDocLB = tSet.getAllLinkbases( (short) 0 );
		if ( xbrlDocLB.size() == 0 )
			return allLinkbases;

		XBRLDocumentListImpl result = new XBRLDocumentListImpl( allLinkbases.size() + xbrlDocLB.size() );
		XBRLDocument xbrlDoc;
		int size;
		size = allLinkbases.size();
		for ( int i = 0; i < size; i++ )
			result.add( allLinkbases.get( i ) );
		
		size = xbrlDocLB.size();
		for ( int i = 0; i < size; i++ )
		{
			xbrlDoc = xbrlDocLB.get( i );
			short lbType = getLinkType( xbrlDoc );
			if ( lbType == type )
				result.add( xbrlDoc );
		}

		return result;
	}
	
	
	/**
	 * Returns the type of the first arc with a non-zero type, or 0 when there is none. A document
	 * whose arcs are all type 0 is therefore never matched for a non-zero type, and a document
	 * mixing link types is classed by whichever typed arc comes first.
	 */
	private short getLinkType( XBRLDocument xbrldoc )
	{
		short linkType = 0;

		LinkInformationList linkInfoList;
		Arc arc;
		XLinkDeclList xlinkDeclList = xbrldoc.getXLinkDecls();
		int declCount = xlinkDeclList.size();
		int linkCount;
		for ( int i = 0; i < declCount; i++ )
		{
			linkInfoList = xlinkDeclList.get( i ).getLinkInformationList();
			linkCount = linkInfoList.size();
			for ( int j = 0; j < linkCount; j++ )
			{
				arc = linkInfoList.get( j ).getArc();
				if ( arc != null )
				{
					short at = arc.getArcType();
					if ( at != 0 )		// The first typed arc decides the link type.
					{
						return at;
					}
				}
			}
		}

		return linkType;
	}
	
	
}
