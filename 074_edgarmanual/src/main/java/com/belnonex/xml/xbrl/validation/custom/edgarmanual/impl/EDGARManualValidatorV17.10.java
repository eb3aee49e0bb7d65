package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for extension schemas against the numbered manual rules. Each check in the main method
 * is switched on by its own flag.
 */
public class EDGARManualValidatorV17
    implements EDGARManualValidator {
  
    /** The bag of all standard related reference roles. */
    private static final HashSet standardReferenceRoleBag;
    /**
     * Label roles exempt from the roleType definition checks (6.7.12), together with the reference
     * role bag.
     */
    private static final HashSet standardLabelRoleBag;
  
    /** List of extension schemas */
    private List extensionSchemaList  = null;
  
    /** List of linkroles for balance sheet and profit and loss */
    private List linkroleForBSorPL = null;
  
    /**
     * Namespace in which domainItemType is first looked for by the 6.7.27 and 6.7.28 checks.
     */
    private String usTypeURI = "";
  

		/**
		 * Runs every enabled check over each extension schema and returns false if any check that
		 * clears isValid failed. Calls passing 3 as the last argument (the LC3 notice, the 6.8.11
		 * skip notice and the 6.7.12 manual-check notice) never clear isValid. Calls passing 2 do.
		 * extensionSchemaList must be set before this runs.
		 */
		private boolean checkEM_6_7_4_7__9_11__13_15__29_and_6_8_5_11_and_6_11_5
        (Instance instance, boolean checkTargetNamespaceFormat,
         boolean checkSchemaPrefixUnderscore,
         boolean checkNoEmbeddedLinkbase, boolean checkRoleURIScheme,
         boolean checkRoleTypeUsedOns, boolean checkRoleDefinition,
         boolean checkArcroleURIScheme, boolean checkArcroleDefinition,
         boolean checkStandardElementNameClash, boolean checkElementId,
         boolean checkNillable, boolean checkNotTupleSubstitution,
         boolean checkNoTypedDomainRef, boolean checkAbstractPeriodType,
         boolean checkUsedElementUnder_fr, boolean checkAxisSuffix,
         boolean checkTableSuffix, boolean checkItemSubstitutionGroup,
         boolean checkLineItemsAbstract, boolean checkDomainMemberName,
         boolean checkDomainPeriodType, boolean checkLC3,
         boolean checkMonetaryItemBalanceInBSPL,
         boolean checkEM_6_11_5) {
    //check ElementDeclName Convention
    if(checkLC3){
      reportError( "6.8.5", "The name attribute of an xsd:element should consist of capitalized words corresponding to the standard label, a convention called LC3.", MessageCreator.createMessage( "edgarManual.msg6_8_5" ), null, 3);
    }

    //check balances of monetaryItemType Elements in Balance Sheet and profit and loss.
    if( checkMonetaryItemBalanceInBSPL ){
      if( linkroleForBSorPL == null || linkroleForBSorPL.isEmpty() ){
        reportError( "6.8.11", "An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.",
MessageCreator.createMessage( "edgarManual.msg6_8_11_skipBS" ), null, 3);
      }

      //if there is no linkrole for BS,PL, This check is skipped.
      checkMonetaryItemBalanceInBSPL = linkroleForBSorPL != null && !linkroleForBSorPL.isEmpty();

    }

    boolean isValid = true;

    //set standard taxonomy schema list
    List standardSchemas = null;
    if (checkStandardElementNameClash) {
      standardSchemas = getPublicSchema(instance);
    }

    int eSize = extensionSchemaList.size();
    for( int i = 0; i < eSize; i++ ){
      XMLSchema extensionSchema = (XMLSchema)extensionSchemaList.get( i );
      String targetNSURI = extensionSchema.getTargetNamespace();
      // A null target namespace is treated as an empty string so the tokenizing and comparisons
      // below do not fail on null.
      if( targetNSURI == null ){
        targetNSURI = "";
      }

      /** Company extension {scheme} value */
      String scheme = "";

      /** Company extension {authority} value */
      String authority = "";

      String[] tokens2 = tokenizeNamespace( targetNSURI );

      // With a single token the authority stays empty. In that case any role or arcrole URI that
      // does yield two tokens will mismatch on authority.
      switch( tokens2.length ){
        case 0:
          scheme = "";
          authority = "";
          break;
        case 1:
          scheme = tokens2[0];
          authority = "";
          break;
        default:
          scheme = tokens2[0];
          authority = tokens2[1];
          break;
      }

      // 6.7.4. The targetNamespace attribute must match http://{authority}/{versionDate},
      // where versionDate matches CCYYMMDD.
      if( checkTargetNamespaceFormat ){
      	// Both expected parts are null, so only the generic format check in the else branch
      	// applies. The exact-match comparison is reached only when both are non-null.
      	String expectedAuthority = null;
    		String expectedVersionDate = null;
      	
    		if (expectedAuthority != null && expectedVersionDate != null) {
    			String expectedTargetNamespace = "http://" + expectedAuthority + "/" + expectedVersionDate;
        	
        	if( !targetNSURI.equals(expectedTargetNamespace) ){
        		isValid = false;
        		reportError( "6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage( "edgarManual.err6_7_4", new String[] {targetNSURI, expectedTargetNamespace} ), new XMLSchema[]{extensionSchema}, 1);
        	} 
        } else {
        	// The URI must be exactly an authority, one slash and eight digits, with no further
        	// path. Non-lenient parsing then rejects impossible dates. For example, 20090230
        	// throws ParseException instead of rolling over into March.
        	if (URIUtils.isValidURI(targetNSURI) && targetNSURI.matches("http://[^/]+/\\d{8}")) {
        		String versionDate = targetNSURI.substring(targetNSURI.lastIndexOf('/') + 1);
        		DateFormat	dateFormat = new SimpleDateFormat("yyyyMMdd");
        		dateFormat.setLenient(false);
        		try {
        			dateFormat.parse(versionDate);
        		} catch (ParseException e) {
                isValid = false;
              	reportError( "6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage( "edgarManual.err6_7_4_format", new String[] {targetNSURI} ), new XMLSchema[]{extensionSchema}, 1);
        		}
        	} else {
            isValid = false;
          	reportError( "6.7.4", "The targetNamespace attribute must match http://{authority}/{versionDate} with versionDate matching CCYYMMDD.", MessageCreator.createMessage( "edgarManual.err6_7_4_format", new String[] {targetNSURI} ), new XMLSchema[]{extensionSchema}, 1);
        	}
        }
      }

      //6.7.7. The underscore character must not be used in the Recommended Namespace Prefix bound to an xsd:schema targetNamespace.
      if( checkSchemaPrefixUnderscore && extensionSchema.getTargetNamespace() != null){
        String recommendedNamespacePrefix = extensionSchema.getNamespacePrefix( extensionSchema.getTargetNamespace() );
        if( recommendedNamespacePrefix != null && recommendedNamespacePrefix.indexOf( '_' ) >= 0 ){
          isValid = false;
          reportError( "6.7.7", "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", MessageCreator.createMessage( "edgarManual.err6_7_7", new String[] {recommendedNamespacePrefix, extensionSchema.getTargetNamespace()}), new XMLSchema[]{extensionSchema}, 1 );
        }
      }

      // 6.7.8. Element xsd:schema must not contain any occurrences of "embedded" linkbases.
      if( checkNoEmbeddedLinkbase && extensionSchema.getXLinkDecls().size() > 0 ){
          isValid = false;
          reportError( "6.7.8", "Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.", MessageCreator.createMessage( "edgarManual.err6_7_8", new String[] {URIUtils.getUnescapedSystemId( extensionSchema.getSystemId() )}), new XMLSchema[]{extensionSchema}, 1 );
      }

      // Start of role type check. --------------------------------------------------------------

      RoleTypeList rts = extensionSchema.getRoleTypes();

      int rSize = rts.size();
      for( int j = 0; j < rSize; j++ ){
        RoleType rt = rts.get( j );

        //6.7.9 Schema authority check for Role URI scheme
        if( checkRoleURIScheme ){
          String rtRoleURI = rt.getRoleURI();

          /** Array string token for schemeauthority */
          String[] tokens = tokenizeNamespace( rtRoleURI );

          /** Company extension {scheme} value */
          String scheme_ = "";

          /** Company extension {authority} value */
          String authority_ = "";

          boolean isValidRoleURIScheme = true;

          if(tokens.length < 2){
            isValidRoleURIScheme = false;
          }
          else{
            scheme_ = tokens[0];
            authority_ = tokens[1];

            // The role URI must share both its scheme and its authority tokens with the target
            // namespace of its own schema. A URI with fewer than two tokens can never match. This
            // test and the LC3 test below are independent, so one roleType can yield two 6.7.9
            // errors.
            if( !scheme_.equals( scheme ) || !authority_.equals( authority ) ){
              isValidRoleURIScheme = false;
            }
          }

          if( !isValidRoleURIScheme ){
            isValid = false;
            reportError( "6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage( "edgarManual.err6_7_9", new String[] {scheme, authority, rt.getRoleURI()} ), new RoleType[]{rt} , 1);
          }

          // This captures the last path segment after "/role/". For example,
          // ".../role/BalanceSheet" yields "BalanceSheet". A URI with no such segment, or one
          // ending in "/", fails the match and gets the level 2 error below.
          Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(rtRoleURI);
          if(m.matches()) {
              String profix = m.group(1);

              // The buffer starts as one space and is handed to checkLC3. Whatever it holds
              // afterwards is placed in the error message.
              StringBuffer message = new StringBuffer(" ");
              if(!checkLC3(profix, message)){
                  isValid = false;
                  reportError( "6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage( "edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), message.toString()} ), new RoleType[]{rt} , 2);
              }
          }
          else{
              isValid = false;
              reportError( "6.7.9", "The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", MessageCreator.createMessage( "edgarManual.err6_7_9_2", new String[] {rt.getRoleURI(), ""} ), new RoleType[]{rt} , 2);
          }
        }

        if( checkRoleTypeUsedOns ){
          //6.7.11 A role type used on one of the presentation, definition or calculation links must be used on all three
          boolean isUsedOnDefinitionLinkbase = false;
          boolean isUsedOnCalculationLinkbase = false;
          boolean isUsedOnPresentationLinkbase = false;
          UsedOnList uol = rt.getUsedOns();

          int uolSize = uol.size();
          for( int k = 0; k < uolSize; k++ ){
            UsedOn uo = uol.get( k );

            if( "http://www.xbrl.org/2003/linkbase".equals( uo.getNamespaceURI() ) ){
              String lname = uo.getLocalName();
              if( "calculationLink".equals( lname ) ){
                isUsedOnCalculationLinkbase = true;
              } else if( "definitionLink".equals( lname ) ){
                isUsedOnDefinitionLinkbase = true;
              } else if( "presentationLink".equals( lname ) ){
                isUsedOnPresentationLinkbase = true;
              }
            }
          }

          // Only a partial set is an error. A roleType used on none of the three links, or on all
          // three, passes. One used on presentationLink and definitionLink but not calculationLink
          // fails.
          if( ( isUsedOnDefinitionLinkbase || isUsedOnCalculationLinkbase || isUsedOnPresentationLinkbase ) && !( isUsedOnDefinitionLinkbase && isUsedOnCalculationLinkbase && isUsedOnPresentationLinkbase ) ){
            isValid = false;
            reportError( "6.7.11", "A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.", MessageCreator.createMessage( "edgarManual.err6_7_11", new String[] {rt.getRoleURI()} ), new RoleType[]{rt} , 1);
          }
        }

        if(checkRoleDefinition){
            // 6.7.12
            // A link:roleType element must contain a link:definition child element whose content will
            // communicate the title of the financial statement section, the level of facts in the instance
            // that a presentation relationship in the base set of that role would display, and sort
            // alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII
            // document.

            if(!standardLabelRoleBag.contains(rt.getRoleURI()) &&
                !standardReferenceRoleBag.contains(rt.getRoleURI())){

                // 1. ignore checks of linkrole with standard label or reference linkroles

                // 2.The roleType must have link:definition
                Definition rtdef = rt.getDefinition();
                if(rtdef == null || rtdef.getValue() == null || rtdef.getValue().trim().length() == 0){
                    isValid = false;
                    reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_defmissing", new String[] {rt.getRoleURI()} ), new RoleType[]{rt} , 1);
                }
                // 3.The definition must not contain line breaks or leading/trailing whitespace
                else{
									String message = rtdef.getValue();
									// Comparing the trimmed length catches whitespace at either
									// end. For example, " 100 - Statement - X" has length 20 but
									// trims to 19.
									if(message.matches(".*(\r|\n).*") || message.length() != message.trim().length()){
										isValid = false;
										reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_whitespace", new String[] {rt.getRoleURI(), message} ), new RoleType[]{rt} , 1);
                	}
                	else{
                		// 4.The definition must have the following format
                		// "{Digits} - {Statement | Disclosure | Schedule | Document} - {Title}"
                		// e.g.) "102000 - Disclosure - Accounting Policies [Policies]"
                		String pattern = "[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$";
                		// matches() tests the whole string. "102000 - Disclosure - Accounting
                		// Policies" passes. "102000-Disclosure-Accounting Policies" fails, because
                		// the spaces around both dashes are required, as is one of the four
                		// category words.
                		if(!message.matches(pattern)){
											isValid = false;
											reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_nodashordigit", new String[] {rt.getRoleURI(), message} ), new RoleType[]{rt} , 1);
                		}
                		else{
                			// This is reached only when the definition passes every automatic
                			// test. It still reports, at level 3, because title and sort order can
                			// only be judged by hand. isValid is left unchanged.
                			reportError( "6.7.12", "A link:roleType element must contain a link:definition child element whose content will communicate the title of the financial statement section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that statements and footnotes appear in the official HTML/ASCII document. ", MessageCreator.createMessage( "edgarManual.err6_7_12_manualcheck", new String[] {rt.getRoleURI()} ), new RoleType[]{rt} , 3);
                		}

                  }
                }
            }
        }
      }

      // End of role type check. ---------------------------------------------------------------

      // Start of arcrole type check. -----------------------------------------------------------

      ArcroleTypeList ats = extensionSchema.getArcroleTypes();
      int aSize = ats.size();
      for( int j = 0; j < aSize; j++ ){
        ArcroleType at = ats.get( j );

        //6.7.13 Schema authority check for Arcrole URI scheme
        if( checkArcroleURIScheme ){
          String atArcroleURI = at.getArcroleURI();

          /** Array string token for schemeauthority */
          String[] tokens_ = tokenizeNamespace( atArcroleURI );

          /** Company extension {scheme} value */
          String scheme_ = "";

          /** Company extension {authority} value */
          String authority_ = "";
          boolean isValidArcRoleURIScheme = true;

          if( tokens_.length < 2 ){
            isValidArcRoleURIScheme = false;
          } else{
            scheme_ = tokens_[0];
            authority_ = tokens_[1];

            if( !scheme_.equals( scheme ) || !authority_.equals( authority ) ){
              isValidArcRoleURIScheme = false;
            }
          }

          if( !isValidArcRoleURIScheme ){
            isValid = false;
            reportError( "6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.",
MessageCreator.createMessage( "edgarManual.err6_7_13", new String[] {scheme, authority, at.getArcroleURI()} ), new ArcroleType[]{at}, 1);
          }

          // This is the same final-segment capture as for roles, but after "/arcrole/". A
          // non-matching URI is a level 2 error.
          Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(atArcroleURI);
          if(m.matches()) {
              String profix = m.group(1);

              StringBuffer message = new StringBuffer(" ");
              if(!checkLC3(profix, message)){
                  isValid = false;
                  reportError( "6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage( "edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), message.toString()} ), new ArcroleType[]{at} , 2);
              }
          }
          else{
              isValid = false;
              reportError( "6.7.13", "The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", MessageCreator.createMessage( "edgarManual.err6_7_13_2", new String[] {at.getArcroleURI(), ""} ), new ArcroleType[]{at} , 2);
          }
        }

        // 6.7.15
        // A link:arcroleType element must have a nonempty link:definition.
        if( checkArcroleDefinition ){
          Definition adef = at.getDefinition();
          // A definition holding only whitespace counts as empty.
          if( adef == null || adef.getValue() == null || adef.getValue().trim().length() == 0 ){
            isValid = false;
            reportError( "6.7.15", "A link:arcroleType element must have a nonempty link:definition.", MessageCreator.createMessage( "edgarManual.err6_7_15", new String[] {at.getArcroleURI()} ), new ArcroleType[]{at}, 1 );

          }
        }
      }
      // End of arcrole type check. -------------------------------------------------------------

      // Start of element declaration check. ----------------------------------------------------

      ElementDeclList edList = extensionSchema.getElementDecls();


      int edSize = edList.size();
      for( int j = 0; j < edSize; j++ ){
				ElementDecl element = edList.get( j );

				//LC3 Check for all Element Decls
				if(checkLC3 && !checkLC3(element)){
					isValid = false;
				}

				//6.8.11 Monetary item balances check in balance sheet or profit and loss.
				if (checkMonetaryItemBalanceInBSPL && !checkMonetaryItemBalanceInBSPL(element)) {
					isValid = false;
				}
				
				//6.11.5.
				if (checkEM_6_11_5 && !checkEM_6_11_5(element)) {
					isValid = false;
				} 

      	String name = element.getName();
      	String id = element.getId();
      	String qname = getElementDeclQName(element);

      	//6.7.16 Not clash standard taxonomy element name.
      	if( checkStandardElementNameClash && name != null ){
      		boolean noClash = true;

      		/** Message listing the standard schemas that also define the element */
      		String conflictElementsMsg = "Element name [" + name + "] in company extension {" + extensionSchema.getTargetNamespace() + "} is also defined in ";

      		// standardSchemas is non-null here, because it was loaded above under the same
      		// checkStandardElementNameClash flag.
      		int sSize = standardSchemas.size();
      		for( int k = 0; k < sSize; k++ ){
      			XMLSchema standardSchema = (XMLSchema)standardSchemas.get( k );

      			// A clash is found by element name alone in each standard schema, whatever its
      			// namespace. One error is reported however many schemas clash.
      			ElementDecl foundEl = standardSchema.getElementDeclByName( name );

      			if( foundEl != null ){
      				noClash = false;

      				String uri = standardSchema.getTargetNamespace();
      				conflictElementsMsg += " {" + uri + "}";
      			}
      		}

      		if( noClash == false ){
            isValid = false;
            reportError( "6.7.16", "The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.", MessageCreator.createMessage( "edgarManual.err6_7_16", new String[] {name} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.17. id attribute must equal concat( Recommended Namespace Prefix, "_", name)
      	if( checkElementId ){
					/** Concatenated id */
      		String concatId = StringUtils.getNonNullString( element.getPrefix() ) + '_' + StringUtils.getNonNullString( element.getName() );

      		if( !concatId.equals( id ) ){
      			isValid = false;
      			reportError( "6.7.17", "The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed by its name attribute.", MessageCreator.createMessage( "edgarManual.err6_7_17", new String[] {concatId, StringUtils.getNonNullString( id )} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.18. nillable must be true
      	if( checkNillable ){
      		if( !element.isNillable() ){
      			isValid = false;
      			reportError( "6.7.18", "The nillable attribute value of an xsd:element must equal 'true'.", MessageCreator.createMessage( "edgarManual.err6_7_18", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.19. The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.
      	if( checkNotTupleSubstitution ){
      		if( element.isTupleDecl() ){
      			isValid = false;
      			reportError( "6.7.19", "The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.", MessageCreator.createMessage( "edgarManual.err6_7_19", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.20. An xsd:element must not have an xbrldt:typedDomainRef attribute.
      	if( checkNoTypedDomainRef ){
      		// A non-negative index means the attribute is present in the xbrldt namespace,
      		// whatever its value.
      		if( element.getUserAttrs().getIndex( "http://xbrl.org/2005/xbrldt", "typedDomainRef" ) >= 0 ){
      			isValid = false;
      			reportError( "6.7.20", "An xsd:element must not have an xbrldt:typedDomainRef attribute.", MessageCreator.createMessage( "edgarManual.err6_7_20", new String[] {qname}), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.21. If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.
      	if( element.isAbstract() && checkAbstractPeriodType ){
      		String ptype = element.getPeriodType();
      		// An abstract element with no periodType passes. Only an explicit non-duration value
      		// fails.
      		if( ptype != null && !"duration".equals( ptype ) ){
      			isValid = false;
      			reportError( "6.7.21", "If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.", MessageCreator.createMessage( "edgarManual.err6_7_21", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.23. The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'.
      	if( checkAxisSuffix && name != null ){
      		boolean endsWithAxis = name.endsWith( "Axis" );

      		boolean isDimensionItem = "dimensionItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );

      		// This is a two-way rule. "FooAxis" without xbrldt:dimensionItem fails, and so does a
      		// dimensionItem element named "Foo". Both the local name and the namespace must match.
      		if( ( endsWithAxis && !isDimensionItem ) || ( !endsWithAxis && isDimensionItem )){
      			isValid = false;
      			reportError( "6.7.23", "The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ", MessageCreator.createMessage( "edgarManual.err6_7_23", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.24. The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.
      	if( checkTableSuffix && name != null ){
      		boolean endsWithTable = name.endsWith( "Table" );
      		boolean isHypercubeItem = "hypercubeItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );

      		// This is the same two-way rule as 6.7.23, pairing the "Table" suffix with
      		// xbrldt:hypercubeItem.
      		if( ( endsWithTable && !isHypercubeItem ) || ( !endsWithTable && isHypercubeItem )){
      			isValid = false;
      			reportError( "6.7.24", "The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.", MessageCreator.createMessage( "edgarManual.err6_7_24", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.25. If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal
      	//to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.
      	if( checkItemSubstitutionGroup && element.isItemDecl() ){
      		boolean isHypercubeItem = "hypercubeItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );
      		boolean isDimensionItem = "dimensionItem".equals( element.getSubstitutionGroupLocalName() ) && "http://xbrl.org/2005/xbrldt".equals( element.getSubstitutionGroupNamespaceURI() );
      		// Only item declarations are checked. Any substitution group other than these three,
      		// compared by namespace and local name, is rejected.
      		boolean isItem =  "item".equals( element.getSubstitutionGroupLocalName() ) && "http://www.xbrl.org/2003/instance".equals( element.getSubstitutionGroupNamespaceURI() );

      		if( !isHypercubeItem && !isDimensionItem && !isItem ){
      			isValid = false;
      			reportError( "6.7.25", "If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.", MessageCreator.createMessage( "edgarManual.err6_7_25", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.26. If xsd:element name attribute ends with LineItems then the abstract attribute must equal 'true'.
      	if( checkLineItemsAbstract && name != null ){
      		if( name.endsWith( "LineItems" ) && !element.isAbstract() ){
      			isValid = false;
      			reportError( "6.7.26", "If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.", MessageCreator.createMessage( "edgarManual.err6_7_26", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.27. The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the
      	//type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.
      	//Here: names ending with 'Domain' or 'Member' whose type is not a domainItemType.
      	if( checkDomainMemberName && name != null ){
      		boolean endsWithDomainOrMember = name.endsWith( "Domain" ) || name.endsWith( "Member" );
      		// The domainItemType is looked for first in usTypeURI, then in the non-numeric type
      		// namespace. Either one counts.
      		boolean isDomainOrMemberItem = isRestrictedItemType( element, usTypeURI, "domainItemType" );

      		if( !isDomainOrMemberItem ){
      			isDomainOrMemberItem = isRestrictedItemType( element, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" );
      		}

      		// This direction covers only names with the suffix whose type is not a domainItemType.
      		// The reverse is handled in the block below.
      		if( endsWithDomainOrMember && !isDomainOrMemberItem ){
      			isValid = false;
      			reportError( "6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage( "edgarManual.err6_7_27_invalidtype", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}

      	//6.7.27. The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the
      	//type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.
      	if( isRestrictedItemType( element, usTypeURI, "domainItemType" )
      			|| isRestrictedItemType( element, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType" ) ){
      		if( checkDomainMemberName && name != null && !name.endsWith( "Domain" ) && !name.endsWith( "Member" ) ){
      			isValid = false;
      			reportError( "6.7.27", "The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", MessageCreator.createMessage( "edgarManual.err6_7_27", new String[] {qname}), new ElementDecl[]{element}, 1 );
      		}

      		//6.7.28. If xsd:element type attribute equals or is derived from 'domainItemType' in a standard
      		//taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.
      		if( checkDomainPeriodType && name != null && !"duration".equals( element.getPeriodType() ) ){
      			isValid = false;
      			reportError( "6.7.28", "If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.", MessageCreator.createMessage( "edgarManual.err6_7_28", new String[] {qname} ), new ElementDecl[]{element}, 1 );
      		}
      	}
      }
    }

    return isValid;
  }

}
