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
 * Validator for EDGAR Manual rules on extension linkbases. The extension lists must be filled
 * before any check runs, because each check reads their sizes and contents directly, and a list
 * still null throws NullPointerException.
 */
public class EDGARManualValidatorV27 
	implements EDGARManualValidator{
	/** List as a system bag of standard arcroles. */
	private static final HashSet standardArcroleBag;

	/** List as a system bag of standard roles for reference resources. */
	private static final HashSet standardReferenceRoleBag;

	/** List as a system bag of standard roles for label resources. */
	private static final HashSet standardLabelRoleBag;

	/** An extension element schema list. */
	private List extensionSchemaList = null;

	/** An extension calculation linkbase list. */
	private List extensionCalculationLinkbaseList = null;
	
	/** An extension presentation linkbase list. */
	private List extensionPresentationLinkbaseList = null;
	
	/** An extension definition linkbase list. */
	private List extensionDefinitionLinkbaseList = null;
	
	/** An extension label linkbase list. */
	private List extensionLabelLinkbaseList = null;
	
	/** An extension reference linkbase list. */
	private List extensionReferenceLinkbaseList = null;

	/** An extension unspecified linkbase list. */
	private List extensionUnspecifiedLinkbaseList = null;
	
	/** A DOM-level validator. */
	private EDGARManualDOMValidator domValidator;

	/**
	 *	Check the arcs and resources of the extension calculation, presentation, definition, label and reference linkbases.
	 *	@param instance The instance.
	 *  @param roleRequired The "role attribute required." rule is executed or not.
	 *  @param labelRoleDefined The "label role defined." rule is executed or not.
	 *  @param arcroleDefined The "arcrole defined." rule is executed or not.
	 *  @param priorityRange The "priority less than 10" rule is executed or not.
	 *  @param presentationOrder The "Order specified for presentation arc" rule is executed or not.
	 *  @param calculationOrder The "Order specified for calculation arc" rule is executed or not.
	 *  @param calculationWeight The "Weight of calculation arc" rule is executed or not.
	 *  @param definitionOrder The "Order specified for definition arc" rule is executed or not.  
	 *	@return True if no check fails, false otherwise.
	 */
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1( Instance instance, 
		boolean roleRequired , boolean labelRoleDefined , boolean arcroleDefined , boolean priorityRange , 
		boolean presentationOrder , boolean calculationOrder , boolean calculationWeight , boolean definitionOrder ){
		// Return no error if no rule is executed.
		if( ! ( roleRequired || labelRoleDefined || arcroleDefined || priorityRange || presentationOrder || calculationOrder || calculationWeight || definitionOrder ) )
			return true;

		// Get objects.
		TaxonomySet taxonomySet = instance.getTaxonomySet();
		// This stays true while every linkbase passes, despite its name.
		boolean error = true;

		// Check extension calculation linkbases.
		for( int i = 0 , j = extensionCalculationLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionCalculationLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension presentation linkbases.
		for( int i = 0 , j = extensionPresentationLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionPresentationLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension definition linkbases.
		for( int i = 0 , j = extensionDefinitionLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionDefinitionLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension label linkbases.
		for( int i = 0 , j = extensionLabelLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionLabelLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		// Check extension reference linkbases.
		for( int i = 0 , j = extensionReferenceLinkbaseList.size() ; i < j ; ++i )
			if( ! checkRoleAttributeNonEmpty( taxonomySet , ( Linkbase )extensionReferenceLinkbaseList.get( i ) , roleRequired , labelRoleDefined , arcroleDefined , priorityRange , presentationOrder , calculationOrder , calculationWeight , definitionOrder ) )
				error = false;
	
		return error;
	}

	/**
	 *	Check the roles of the links and resources and the arcroles, priorities, orders and weights of the arcs in a document.
	 *	@param taxonomySet A taxonomy set.
	 * 	@param document The XBRL document to check.
	 * 	@param roleRequired The "role attribute required." rule is executed or not.
	 *  @param labelRoleDefined The "label role defined." rule is executed or not.
	 *  @param arcroleDefined The "arcrole defined." rule is executed or not.
	 *  @param priorityRange The "priority less than 10" rule is executed or not.
	 *  @param presentationOrder The "Order specified for presentation arc" rule is executed or not.
	 *  @param calculationOrder The "Order specified for calculation arc" rule is executed or not.
	 *  @param calculationWeight The "Weight of calculation arc" rule is executed or not.
	 *  @param definitionOrder The "Order specified for definition arc" rule is executed or not.  
	 *	@return True if no check fails, false otherwise.
	 */
	private boolean checkRoleAttributeNonEmpty( TaxonomySet taxonomySet , XBRLDocument document , 
		boolean roleRequired , boolean labelRoleDefined , boolean arcroleDefined , boolean priorityRange , 
		boolean presentationOrder , boolean calculationOrder , boolean calculationWeight , boolean definitionOrder ){
		// Checks never exit early. Every violation in the document is reported, and this only
		// records whether any occurred.
		boolean noError = true;

		// Check the role of the xlink:type attribute's value equals to "extended" or "resource".
		XLinkDeclList list = document.getXLinkDecls();
		// Walks the extended-link and resource declarations of the document. Each declaration also
		// carries its arcs and its isolated resources, which are checked below.
		for( int i = 0 , j = list.size() ; i < j ; ++i ){
			XLinkDecl linkDecl = list.get( i );
			
			// Check the role is specified or not.
			if( roleRequired && ! linkDecl.isRoleSpecified() ){
				noError = false;
				// The target is the declaration itself, so the report points at the link or
				// resource element that lacks the role.
				reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
					MessageCreator.createMessage( "edgarManual.err6_9_4_xlinkrole" , new String[]{
						URIUtils.getUnescapedSystemId( document.getSystemId() )
						} ) , new XLinkDecl[]{ linkDecl } , 1 );
			}

			// Check the role of the locator.
			LinkInformationList linkInformationList = linkDecl.getLinkInformationList();
			// Each entry pairs an arc with its destination locator. Role, arcrole, priority, order
			// and weight are all checked per entry.
			for( int k = 0 , l = linkInformationList.size() ; k < l ; ++k ){
				LinkInformation linkInformation = linkInformationList.get( k );

				// Get the label locator.
				Locator locator = linkInformation.getDestLocator();
				if( locator instanceof LabelLocator ){
					// Get the role.
					String loc_role = locator.getRole();
					// A missing role is only reported under roleRequired. A present but
					// nonstandard role is only reported under labelRoleDefined, so one locator
					// produces at most one of the two.
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_labelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForLabelResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_label" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
				}

				// Get the reference locator.
				if( locator instanceof ReferenceLocator ){
					// Get the role.
					String loc_role = locator.getRole();
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_referencelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForReferenceResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_ref" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
					}
				}
				
				// Get the arc.
				Arc arc = linkInformation.getArc();

				// Check the arcrole is defined in the standard or not.
				if( arcroleDefined && ! checkArcroleDefinitionInStandard( taxonomySet , arc.getArcrole() ) ){
					// error from 6.9.6
					noError = false;
					// Reported once per arc whose arcrole is neither in the bag nor declared
					// outside the extension schemas.
					reportError( "6.9.6" , "The text preceding a sharp sign '#' in an xlink:href attribute of link:arcroleRef must be a standard taxonomy." , 
						MessageCreator.createMessage( "edgarManual.err6_9_6" , new String[]{
							URIUtils.getUnescapedSystemId( document.getSystemId() )
							} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
				}

				// Check the priority is less than 10.
				if( priorityRange ){
					// Priority is only read when the rule is switched on.
					int priority = arc.getPriority();
					// The limit is exclusive: 9 passes and 10 fails. Negative priorities pass.
					if( priority >= 10 ){
						// 6.9.9 error
						noError = false;
						reportError( "6.9.9" , "The value of the priority attribute must be strictly less than 10. " , 
							MessageCreator.createMessage( "edgarManual.err6_9_9" , new String[]{
								String.valueOf( priority ) , 
								URIUtils.getUnescapedSystemId( document.getSystemId() )
								} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
					}
				}

				// Check the order of the arc.
				if( ! arc.isOrderSpecified() ){
					// This is set whenever an arc lacks an order attribute, before the switch
					// checks any of the per-type flags.
					noError = false;
					// 1: presentation arc, 2: calculation arc, 3: definition arc.
					switch( arc.getArcType() ){
					case 1 :
						if( presentationOrder ){
							noError = false;
							reportError( "6.12.1" , "The link:presentationArc element requires an order attribute." , 
								MessageCreator.createMessage( "edgarManual.err6_12_1" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
						break;
					case 2 :
						if( calculationOrder ){
							noError = false;
							reportError( "6.14.1" , "Element link:calculationArc requires an order attribute." , 
								MessageCreator.createMessage( "edgarManual.err6_14_1" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
						break;
					case 3 :
						if( definitionOrder ){
							noError = false;
							reportError( "6.16.1" , "Element link:definitionArc requires an order attribute." , 
								MessageCreator.createMessage( "edgarManual.err6_16_1" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
						}
						break;
					}
				}
				
				// Check the weight.
				if( calculationWeight && arc instanceof CalculationArc ){
					// The weight is only checked on calculation arcs, whatever the
					// calculationOrder flag says.
					CalculationArc calculationArc = ( CalculationArc )arc;
					BigDecimal weight = calculationArc.getWeight();
					// Uses compareTo rather than equals so that scale is ignored. For example, a
					// weight of "1.00" or "-1.0" passes, while "0.5", "2" or "-2" fails.
					// BigDecimal.equals would reject "1.00" against "1".
					if( ! ( weight.compareTo( new BigDecimal( "-1" ) ) == 0 || weight.compareTo( new BigDecimal( "1" ) ) == 0 ) ){
						noError = false;
						reportError( "6.14.2" , "Element link:calculationArc requires a weight attribute value equal to 1 or -1." , 
							MessageCreator.createMessage( "edgarManual.err6_14_2" , new String[]{
								weight.toString() , 
								URIUtils.getUnescapedSystemId( document.getSystemId() )
								} ) , new LinkModel[]{ linkInformation.getOwnerLinkModel() } , 1 );
					}
				}
			}

			// Check the role of the isolated resource.
			IsolatedLinkInformationList isolatedLinkInformationList = linkDecl.getIsolatedLinkInformationList();
			// Isolated entries are resources not reached by any arc. Only label and reference
			// resources are role-checked here.
			for( int k = 0 , l = isolatedLinkInformationList.size() ; k < l ; ++k ){
				IsolatedLinkInformation isolatedLinkInformation = isolatedLinkInformationList.get( k );

				Locator locator = isolatedLinkInformation.getLocator();

				// Label resource.
				if( locator instanceof LabelLocator && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor ){
					// Get the role.
					String loc_role = locator.getRole();
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_labelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForLabelResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_label" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
				}

				// Reference resource.
				if( locator instanceof ReferenceLocator && isolatedLinkInformation.getAnchor() instanceof ResourceAnchor ){
					// Get the role.
					String loc_role = locator.getRole();
					if( loc_role == null ){
						if( roleRequired ){
							// 6.9.4 error
							noError = false;
							reportError( "6.9.4" , "The xlink:role attribute of an element with a type='extended' attribute or a type='resource' attribute must be present and must not be empty." , 
								MessageCreator.createMessage( "edgarManual.err6_9_4_referencelrole" , new String[]{
									URIUtils.getUnescapedSystemId( document.getSystemId() ) ,
									locator.getLabel()
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
					else if( ! checkRoleDefinitionInStandardForReferenceResource( taxonomySet , loc_role ) ){
						// 6.9.5 error
						if( labelRoleDefined ){
							noError = false;
							reportError( "6.9.5" , "The xlink:role attribute of an element with an xlink:type attribute of 'resource' must be present and must be defined in XBRL 2.1 or a standard taxonomy. " , 
								MessageCreator.createMessage( "edgarManual.err6_9_5_ref" , new String[]{
									loc_role ,
									URIUtils.getUnescapedSystemId( document.getSystemId() )
									} ) , new XBRLDocument[]{ document } , 1 );
						}
					}
				}
			}
		}
		return noError;
	}

	/**
	 * Check if arcrole types are defined in the standard.
	 * @param taxonomySet
	 * @param arcrole
	 * @return True if the arcrole type is defined in the standard, false otherwise
	 */
	private boolean checkArcroleDefinitionInStandard( TaxonomySet taxonomySet , String arcrole ){
		// Arcroles listed in the standard bag.
		if( standardArcroleBag.contains( arcrole ) )
			return true;

		// A role or arcrole counts as standard when it is in the bag or when at least one
		// declaring schema is outside the extension schemas. For example, if one declaration is in
		// an extension schema and another is in a base schema, the result is true. If there is no
		// declaration at all, the result is false.
		ArcroleTypeList arcroleTypeList = taxonomySet.getArcroleTypesByArcroleURI( arcrole );
		for( int i = 0 , c = arcroleTypeList.size() ; i < c ; ++i ){
			XMLSchema schema = arcroleTypeList.get( i ).getOwnerXMLSchema();

			// If the arcrole type is defined in the extension taxonomies, then the arcrole is not defined in the standard, otherwise, it is in the standard.
			if( ! extensionSchemaList.contains( schema ) )
				return true;
		}

		// No declaring schema lies outside the extension schemas, so the arcrole is treated as
		// nonstandard.
		return false;
	}
	
	/**
	 * Check if label role types are defined in the standard.
	 * @param taxonomySet
	 * @param role
	 * @return True if the label role type is defined in the standard, false otherwise
	 */
	private boolean checkRoleDefinitionInStandardForLabelResource( TaxonomySet taxonomySet , String role ){
		// Roles listed in the standard bag.
		if( standardLabelRoleBag.contains( role ) )
			return true;

		// All role types with this URI are considered, since the same URI may be declared in
		// several schemas.
		RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI( role );
		for( int i = 0 , c = roleTypeList.size() ; i < c ; ++i ){
			XMLSchema schema = roleTypeList.get( i ).getOwnerXMLSchema();

			// If the role type is defined in the extension taxonomies, then the role is not defined in the standard, otherwise, it is in the standard.
			if( ! extensionSchemaList.contains( schema ) )
				return true;
		}

		// Every declaration found is in an extension schema, or none was found.
		return false;
	}
	
	/**
	 * Check if reference role types are defined in the standard.
	 * @param taxonomySet
	 * @param role
	 * @return True if the reference role type is defined in the standard, false otherwise
	 */
	private boolean checkRoleDefinitionInStandardForReferenceResource( TaxonomySet taxonomySet , String role ){
		// Roles listed in the standard bag.
		if( standardReferenceRoleBag.contains( role ) )
			return true;

		// The lookup is the same as for label roles, with a separate bag of standard reference
		// roles checked first.
		RoleTypeList roleTypeList = taxonomySet.getRoleTypesByRoleURI( role );
		for( int i = 0 , c = roleTypeList.size() ; i < c ; ++i ){
			XMLSchema schema = roleTypeList.get( i ).getOwnerXMLSchema();

			// If the role type is defined in the extension taxonomies, then the role is not defined in the standard, otherwise, it is in the standard.
			if( ! extensionSchemaList.contains( schema ) )
				return true;
		}

		// No declaring schema lies outside the extension schemas.
		return false;
	}
	
	/**
	 * Check EM-6.9.7
	 */
	private boolean checkEM_6_9_7( Instance instance )
	{
		boolean ok = true;

		// Gather all the linkbases into one list.
		List linkbases = new ArrayList();
		// The order of these additions fixes the order of reports: presentation first, then
		// calculation, definition, label, reference and unspecified.
		linkbases.addAll( extensionPresentationLinkbaseList );
		linkbases.addAll( extensionCalculationLinkbaseList );
		linkbases.addAll( extensionDefinitionLinkbaseList );
		linkbases.addAll( extensionLabelLinkbaseList );
		linkbases.addAll( extensionReferenceLinkbaseList );
		// Unspecified linkbases are included here, so this rule also covers linkbases of no known
		// kind.
		linkbases.addAll( extensionUnspecifiedLinkbaseList );

		final int lkbsSize = linkbases.size();
		for ( int ii = 0; ii < lkbsSize; ++ii )
		{
			Linkbase lkb = ( Linkbase )linkbases.get( ii );
			// Each linkbase is judged on its own. A mismatch across two different linkbases does
			// not count.
			if ( domValidator.checkOnlyOneTypeExtendedLink( lkb ) == false )
			{
				reportError( "6.9.7", "All extended link elements in a single linkbase must have the same namespace and local name. ",
				             MessageCreator.createMessage( "edgarManual.err6_9_7",
				                                           new String[]{
					URIUtils.getUnescapedSystemId( lkb.getSystemId() )
				}
				), new Object[]{ lkb }, 1 );
			}

		} // for ii

		// The result does not depend on the loop above.
		return ok;
	}
	
	/**
	 * Check EM-6.9.8
	 */
	private boolean checkEM_6_9_8( Instance instance )
	{
		// Only reports an informational message.
		reportError( "6.9.8", "Arcs that are defined as equivalent in XBRL 2.1 and having the same value for the use attribute are duplicate relationships.", MessageCreator.createMessage( "edgarManual.msg6_9_8" ), null, 3 );

		// This rule never fails validation.
		return true;
	}
}
