package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Checks extension taxonomy content against EDGAR Manual rules. The extension linkbase lists,
 * linkroleForBSorPL, ignoreXBRLDocuments and relResolvingOrderingFilter start out null and are
 * read without null checks, so they must be set before any check runs.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

	private List extensionCalculationLinkbaseList    =  null;
	private List extensionPresentationLinkbaseList   =  null;
	private List extensionDefinitionLinkbaseList     =  null;
	private List extensionLabelLinkbaseList          =  null;
	private List extensionReferenceLinkbaseList      =  null;
	private List linkroleForBSorPL                   =  null;
	private Set ignoreXBRLDocuments;
	private RelationLinkFilter relResolvingOrderingFilter;



	/**
	 * Rules that cannot be tested automatically only report the rule text and a message key. They
	 * pass no target objects and use 3 as the last argument instead of the 1 used where a
	 * violation is found, and they always return true.
	 */
	private boolean checkEM_6_8_1( Instance inst){
		reportError( "6.8.1" ,
		"A schema that changes any xsd:element or type declarations or changes any relationships in its DTS from an earlier version of itself in such a way as to " +
		"invalidate earlier instances must use only the {versionDate} portion of its targetNamespace attribute to identify the new version." ,
		MessageCreator.createMessage(  "edgarManual.msg6_8_1"  ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_2( Instance inst){
		reportError( "6.8.2" ,
		"A schema must contain at least one link:linkbaseRef element for each of the linkbases that are required for the submission to be valid." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_3( Instance inst){

		reportError( "6.8.3" ,
		"Do not define link:arcroleType (or link:roleType for a resource-type element) that means the same as arc roles or resource roles that are already defined in the " +
		"XBRL 2.1 specification or in a standard taxonomy." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_4( Instance inst){
		reportError( "6.8.4" ,
		"Wherever possible, registrants should assign a standard and other labels for an element defined in a standard taxonomy schema in preference to declaring a new " +
		"element in a company schema. " ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}

	/**
	 * A null or empty name returns false without reporting an error. Only a non-empty name that
	 * breaks a rule is reported under 6.8.5.
	 */
	private boolean checkLC3( ElementDecl elem ) {
		boolean result = true;
		StringBuffer msg = new StringBuffer( " " );
		String name =elem.getName();

		if( name==null || name.length() == 0 ) return false;
		result = checkLC3( name , msg ) ;

		if( ! result) {
			reportError( "6.8.5" ,
			"The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3." ,
			MessageCreator.createMessage(  "edgarManual.err6_8_5" ,
			new String[]{ getElementDeclQName( elem ) , msg.toString() }
			) ,
			new ElementDecl[]{ elem } ,
			1 );
		}
		return result;
	}

	/**
	 * Collects every rule the name breaks into msg instead of stopping at the first. Only the
	 * first character is tested for underscore or lower case, so digits and upper-case letters
	 * pass there.
	 */
	private boolean checkLC3( String name , StringBuffer msg ) {
		int length;
		char c;
		boolean result = true;
		if(( name == null )|| ( name.length()==0 )) return false;

		c = name.charAt(0);

		if( c =='_' )  {
		 	result = false;
		  	msg.append( " 3. The first character of a name attribute must not be underscore.");
		}
		if( Character.isLowerCase( c ) ) {
		 	result = false;
		  	msg.append( " 4. The first character of a name attribute must be capitalized.");
		}

		length = name.length();
		// The rule 5 text is appended once per offending character, not once per name. For
		// example, "Net(Loss)" gives false with the text appended twice. The text itself lists no
		// characters.
		for( int i = 0 ; i < length ; i++ ){
		 	c = name.charAt(i);
		  	if(( c=='(')||( c==')')||( c=='*')||( c=='+')||
		     	( c=='[')||( c==']')||( c=='?')||
		     	( c=='\\')||( c=='/')||( c=='^')||
		     	( c=='{')||( c=='}')||( c=='|')||
		     	( c=='@')||( c=='#')||( c=='%')||( c=='^')||
		     	( c=='=')||( c=='~')||( c=='`')||( c=='\u201C')||( c=='\u2018')||( c==';')||
		     	( c==':')||( c==',')||( c=='<')||( c=='>')||( c=='&')||
		     	( c=='$')||( c=='\u20A4')||( c=='\u20AC')
		     ) {
		 		result = false;
		 		msg.append(" 5. The following characters are not allowed in a name attribute:");
		     }
		}
		return result;
	}

	private boolean checkEM_6_8_6( Instance inst){
		reportError( "6.8.6" ,
		"Do not include company-specific or period-specific information in an xsd:element name attribute for elements having other than type 'domainItem Type'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_7( Instance inst){
		reportError( "6.8.7" ,
		"An xsd:element name attribute should be consistent with its standard label and follow a style similar to the convention used in standard taxonomies." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_8_8( Instance inst){
		reportError( "6.8.8" ,
		"Declare an xsd:element with an abstract attribute equal to 'true' if an appropriate abstract element does not exist, and use the presentation linkbase to have facts " +
		"rendered sequentially." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}



	private boolean checkEM_6_8_9( Instance inst){
		reportError( "6.8.9" ,
		"Declare an xsd:element with a type attribute equal to 'xbrli:monetaryItemType' if the standard taxonomy schema contains only monetary type elements that, in the " +
		"judgment of the registrant, are too broadly defined for a given line item." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_10( Instance inst){
		reportError( "6.8.10" ,
		"Do not declare different elements for different values of the same underlying line item." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}




	/**
	 * Non-monetary elements pass. A monetary element needs a balance attribute only if it has a
	 * parent or child relationship under one of the roles in linkroleForBSorPL. The roles are
	 * tried in list order, and the search stops at the first role with any relationship.
	 */
	private boolean checkMonetaryItemBalanceInBSPL( ElementDecl elem ){
		if( ! elem.isMonetaryItemDecl() ) return true;

		LinkModelList lml = null;
		boolean result = true;
		int top = linkroleForBSorPL.size() ;
		String role;
   		for( int i = 0 ; i < top ; i++ ) {
   			role = (String) linkroleForBSorPL.get(i);
			lml = elem.getParentRelationLinkModels(
				(short) 1 ,
				relResolvingOrderingFilter ,
				role,
				null
				);
			// The child lookup runs only when no parent was found, so an element that has children
			// but no parent still counts as appearing in the statement.
			if( lml.size() == 0 ) {
				lml = elem.getChildRelationLinkModels(
					(short) 1 ,
					relResolvingOrderingFilter ,
					role,
					null
					);
			}
			if( lml.size()>0 ) break;
   		}


		// lml stays null when linkroleForBSorPL is empty, so an empty role list lets every element
		// pass.
		if( (lml==null) || (lml.size()==0 ) ) return true;




		if( elem.getBalance() == null ){
			reportError( "6.8.11" ,
			"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet." ,
			MessageCreator.createMessage(  "edgarManual.err6_8_11" ,
			new String[]{getElementDeclQName( elem )}
			) ,
			new ElementDecl[]{ elem } ,
			1 );

			result = false;
        }

		return result ;
	}

	private boolean checkEM_6_8_12( Instance inst){
		reportError( "6.8.12" ,
		"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' has an xbrli:periodType attribute equal to 'instant' if and only if it represents beginning " +
		"and end of period balances, as distinct to balances defined over a period of time." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_13( Instance inst){
		reportError( "6.8.13" ,
		"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' that represents an adjustment must have a xbrli:periodType attribute equal to 'duration'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_14( Instance inst){
		reportError( "6.8.14" ,
		"A ratio of values that would have the same unitRef attribute must be declared as an xsd:element with a type attribute equal to or derived from 'percentItemType' in a " +
		"standard taxonomy schema target namespace, even though its value is not scaled by 100." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_15( Instance inst){
		reportError( "6.8.15" ,
		"A ratio of values for which its facts would have different values for the unitRef attribute and a denominator other than xbrli:shares must be declared as an " +
		"xsd:element with a type attribute equal to xbrli:pureItemType." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_16( Instance inst){
		reportError( "6.8.16" ,
		"If facts in an instance are dates, but no xsd:element in a standard taxonomy with a type attribute equal to 'xbrli:dateItemType' is appropriate, declare an " +
		"xsd:element with a type attribute equal to 'xbrli:dateItemType'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_17( Instance inst){
		reportError( "6.8.17" ,
		"If facts in an instance are a mixture of text, date, numbers or other values, and no xsd:element in a standard taxonomy with a type attribute equal to " +
		"'xbrli:stringItemType' is appropriate, then declare an xsd:element with a type attribute equal to 'xbrli:stringItemType'." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableQueryCanHelp" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_18( Instance inst){
		reportError( "6.8.18" ,
		"If no standard taxonomy schema contains domain member elements specific enough to distinguish between facts needing distinct values of 'xbrldi:explicitMember', then " +
		"declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_19( Instance inst){
		reportError( "6.8.19" ,
		"Do not declare an xsd:element with a type attribute equal to or derived from 'domainItemType' in a standard taxonomy schema target namespace as an explicit " +
		"\"total\" domain member." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_20( Instance inst){
		reportError( "6.8.20" ,
		"For value and narrative facts, declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:dimensionItem' if a standard taxonomy schema contains no " +
		"Axis element for a reporting axis appearing in the original HTML/ASCII document." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}

	private boolean checkEM_6_8_21( Instance inst){
		reportError( "6.8.21" ,
		"Declare an xsd:element with a substitutionGroup attribute equal to 'xbrldt:hypercubeItem' if a standard taxonomy schema contains no Table elements appropriate to " +
		"the reporting axis needed." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}

	/**
	 * Returns true without reporting anything, unlike the other rules that are not tested
	 * automatically.
	 */
	private boolean checkEM_6_8_22( Instance inst){
		return true;
	}

	private boolean checkEM_6_8_23( Instance inst){
		reportError( "6.8.23" ,
		"Define an xsd:element with a type attribute equal to 'us-types:textBlockItemType' or a type equal to or derived by restriction from the type 'escapedItemType' in a " +
		"standard taxonomy schema namespace if the standard taxonomy schema contains only text block type elements that, in the judgment of the registrant, are too broadly defined " +
		"for a footnote or table." ,
		MessageCreator.createMessage(  "edgarManual.msgNotTestableCheckManually" ) ,
		null ,
		3 );

		return true;
	}


	private boolean checkEM_6_9_1( Instance inst){
		reportError( "6.9.1" ,
		 "A link:linkbase must be XML Linking Language (XLink) 1.0 valid." ,
		 MessageCreator.createMessage(  "edgarManual.msgDoneByXLinkProcessor" ) ,
		 null ,
		 3 );

		return true;

	}

    private boolean checkEM_6_9_2( Instance inst){
	   	reportError( "6.9.2" ,
			   "An effective relationship exists between a target and source element when there is an element with an xlink:type attribute of 'arc' and a use attribute of " +
           "\"optional\" that has a higher value of the priority attribute than any equivalent relationship in its base set." ,
		MessageCreator.createMessage(  "edgarManual.msg6_9_2" ) ,
		null ,
		3 );

		return true;
    }



    private boolean checkEM_6_9_3( Instance inst){
		boolean result = true ;
		// Extension linkbases are scanned in presentation, calculation, definition, label,
		// reference order, which fixes the order of the reported errors.
		List list = new ArrayList();
		list.addAll( extensionPresentationLinkbaseList );
		list.addAll( extensionCalculationLinkbaseList );
		list.addAll( extensionDefinitionLinkbaseList );
		list.addAll( extensionLabelLinkbaseList );
		list.addAll( extensionReferenceLinkbaseList );
		int top = list.size();

		for( int i = 0 ; i < top ; i++ ) {
		 	Linkbase lb = (Linkbase) list.get(i);
		 	XLinkDeclList xdl = lb.getXLinkDecls();
			int topx = xdl.size();
			for( int ix = 0 ; ix < topx ; ix++ ) {
		        		XLinkDecl xd = xdl.get(ix);
				LinkInformationList infs = xd.getLinkInformationList();
				int topinf = infs.size();
				for( int iinf = 0 ; iinf < topinf ; iinf ++ ) {
					LinkInformation li1 = infs.get( iinf );
					// Every LinkInformation is tested and each failure is reported. The loop does
					// not stop at the first one, so result only records that at least one was
					// found.
					if( ! isEffectualLinkInformation( li1 ) ) {
						result = false ;

						String filename     = URIUtils.getUnescapedSystemId( lb.getSystemId() );
						String roleref   	= xd.getRole();
						String arcrole  	= li1.getArc().getArcrole() ;
						int priority   = li1.getArc().getPriority() ;
						// The owner cannot be null here, because isEffectualLinkInformation treats
						// a null owner as effectual. Anything that is not a RelationLinkModel is
						// cast to ResourceLinkModel, and anchors are cast to ElementDecl.
						LinkModel pmodel = li1.getOwnerLinkModel();
						String parentString = null;
						String childString = null;
						if( pmodel instanceof RelationLinkModel ) {
							RelationLinkModel prm = (RelationLinkModel) pmodel ;
							parentString = getElementDeclQName( ( (ElementDecl) prm.getParentRelationLink().getAnchor() ) );
							childString = getElementDeclQName(  (ElementDecl) prm.getChildRelationLink().getAnchor() );
						} else {
							ResourceLinkModel prm = (ResourceLinkModel) pmodel ;
							parentString = getElementDeclQName( (ElementDecl) prm.getAnchor() );
							childString = getResourceAsString( prm.getResource() );
						}

						reportError( "6.9.3" ,
						"A link:linkbase in a submission must have no ineffectual relationships." ,
						MessageCreator.createMessage(  "edgarManual.err6_9_3" ,
						new String[]{
							filename ,
							roleref ,
							arcrole ,
							String.valueOf( priority ),
							parentString ,
							childString
						}
						) ,
						new Object[]{ pmodel } ,
						1 );
					}
				}

		    }

		}

		return result;

	}


	/**
	 * Decides whether li is the relationship that wins among its equivalents. A missing owner
	 * model counts as effectual. When there are several equivalents, any entry not from an ignored
	 * document that has a higher priority makes li ineffectual. Among the rest, the highest
	 * priority wins, and a prohibiting arc takes over a tie. Otherwise the first entry in list
	 * order stays the winner. The final test is by identity, so li is effectual only if it is that
	 * exact entry.
	 */
	private boolean isEffectualLinkInformation( LinkInformation li ) {
		LinkModel owner = li.getOwnerLinkModel();
  		if( owner == null ) return true;
		LinkInformationList infs = owner.getEquivalentAndSelfLinkInformationList();
		// A lone relationship has nothing to override it, so it is effectual unless it is itself a
		// prohibiting arc. The ignored-document set is not consulted on this path.
		if( infs.size() == 1 ) {
			if( "prohibited".equals( li.getArc().getUse() ) ) return false;
			return true;
		}
		LinkInformation effectual = null;
		int top = infs.size();
		for( int i = 0 ; i < top ; i++ ) {
			LinkInformation linf = infs.get(i) ;
			// Entries from ignored documents neither win nor override. If li itself comes from
			// such a document, it is skipped as well, and the method returns false.
			if( ignoreXBRLDocuments.contains( linf.getOwnerDocument() ) ) continue;
			int priority = linf.getArc().getPriority();
			if( priority > li.getArc().getPriority() ) {
			    return false ;
			} else if( effectual == null ) {
				effectual = linf;
			} else if( priority > effectual.getArc().getPriority() ){
				effectual = linf ;
			} else if( (priority == effectual.getArc().getPriority()) && "prohibited".equals( linf.getArc().getUse() ) ) {
			    effectual = linf;
			}
		}
		return effectual == li;

	}

    /**
     * Types 4, 6 and 5 are read as Label, Footnote and Reference. Any other type yields an empty
     * string.
     */
    private String getResourceAsString( Resource r) {
        if( r.getResourceType() == 4 ) {
            return ((Label) r).getLabelElementsAsString();
        } else if( r.getResourceType() == 6 ) {
            return ( (Footnote) r).getFootnoteElementsAsString();
        } else if( r.getResourceType() == 5 ) {
            // Parts are written as "localName : value", joined by two spaces with nothing
            // trailing. For example, parts Name=X and Section=3 give "Name : X  Section : 3".
            StringBuffer sb = new StringBuffer();
            Reference  refer = (Reference) r;
            PartList parts = refer.getParts();
            int top = parts.size();
            for( int i = 0 ; i < top ; i++ ) {
                Part part = parts.get( i );
                sb.append( part.getLocalName() );
                sb.append( " : " );
                sb.append( part.getValue() );
                if( i < top-1 ) sb.append( "  ");
            }
            return sb.toString();
        }

        return "" ;
    }




	/**
	 * When every flag is false, nothing is checked and the lists are not touched. Otherwise each
	 * extension linkbase goes through checkRoleAttributeNonEmpty with the same flags, in
	 * calculation, presentation, definition, label, reference order.
	 */
	private boolean checkEM_6_9_4__6_9_and_6_12_1_and_6_14_1_2_and_6_16_1( Instance inst,
		boolean line , boolean pagewall , boolean code , boolean trailingspace ,
		boolean headtrailingspace , boolean emptylink , boolean emptyarc ,
		boolean redundantroletype )
	{

		if( line || pagewall || code || trailingspace || headtrailingspace || emptylink
			|| emptyarc || redundantroletype ){

			TaxonomySet ts = inst.getTaxonomySet();
			boolean result = true;
			int top = extensionCalculationLinkbaseList.size();
			// A failure only clears result. Every linkbase is still checked, so errors from all of
			// them are reported.
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionCalculationLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionPresentationLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionPresentationLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionDefinitionLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionDefinitionLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionLabelLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionLabelLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			top = extensionReferenceLinkbaseList.size();
			for( int i = 0 ; i < top ; i++ ) {
				if (!checkRoleAttributeNonEmpty(ts,(Linkbase) extensionReferenceLinkbaseList.get(i),line,pagewall,code,trailingspace,headtrailingspace,emptylink,emptyarc,redundantroletype))result = false;
			}
			return result;
		}
		return true;


	}

}
