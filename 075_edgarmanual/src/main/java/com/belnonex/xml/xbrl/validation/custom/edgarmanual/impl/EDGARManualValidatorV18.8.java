package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Each check method returns false only when it has found a violation, and it reports every
 * violation it finds before it returns.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

  private List schemas = null;
  private List labelLinkbases = null;
  private List items = null;
  private List arcroles = null;
  private Context context = null;

  private LocationReferenceChecker footnoteValidator;

  private ERXL erxl;

  private RelationLinkFilter relationFilter;

  private SchemaLocationChecker activeNamespaceFilter = standardNamespaceFilter;

  /**
   * @section 6.6.27
   */
  private boolean checkSpecificTypeChoice(Instance instance) {
    // This section cannot be checked by the program. It reports a level-3 notice for manual review
    // and always returns true, so it never fails the run. The same holds for the placeholder
    // checks that follow.
    reportIssue(
      "6.6.27",
      "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.28
   */
  private boolean checkMostSpecificReference(Instance instance) {
    reportIssue(
      "6.6.28",
      "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }

  /**
   * @section 6.6.29
   */
  private boolean checkElementChoicePrecedence(Instance instance) {
    reportIssue(
      "6.6.29",
      "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.30
   */
  private boolean checkBalanceSign(Instance instance) {
    reportIssue(
      "6.6.30",
      "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.31
   */
  private boolean checkNoScaleFactor(Instance instance) {
    reportIssue(
      "6.6.31",
      "The content of a numeric fact never has a scale factor.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.32
   */
  private boolean checkDecimalsAccuracy(Instance instance) {
    reportIssue(
      "6.6.32",
      "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.33
   */
  private boolean checkCalculationDigits(Instance instance) {
    reportIssue(
      "6.6.33",
      "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.34
   */
  private boolean checkCurrencyUnitScale(Instance instance) {
    // Here the notice says a query can help rather than asking only for a manual check. It is
    // still level 3 and never fails.
    reportIssue(
      "6.6.34",
      "Do not define or use units that imply a scale factor on a currency.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.35
   */
  private boolean checkUnitScaleOnce(Instance instance) {
    reportIssue(
      "6.6.35",
      "Each unit must appear with only one implicit power-of-ten scale factor per instance.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.36
   */
  private boolean checkDateFormat(Instance instance) {
    // This notice says the rule is left to XBRL validation. This method checks nothing itself and
    // always passes.
    reportIssue(
 	   "6.6.36",
	   "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
	   MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
	   null,
	   3);
    return true;
  }

  /**
   * @section 6.6.37
   */
  private boolean checkDurationFormat(Instance instance) {
    reportIssue(
      "6.6.37",
      "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
      null,
      3);
    return true;
  }

  /**
   * @section 6.6.38
   */
  private boolean checkPeriodFormat(Instance instance) {
    reportIssue(
      "6.6.38",
      "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.6.39
   */
  private boolean checkFootnoteLinks(Instance instance) {
    reportIssue(
      "6.6.39",
      "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }

  /**
   * @section 6.6.40
   */
  private boolean checkDistinctFootnotes(Instance instance) {
    reportIssue(
      "6.6.40",
      "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
      null,
      3);
    return true;
  }
  
  /**
   * @section 6.7.1
   */
  private boolean checkNoSchemaInclude(Instance instance) {
	boolean result = true;
	// The schemas list must be set before any check runs. A null list throws NullPointerException
	// here.
	int size = this.schemas.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)schemas.get(i);
      // Each schema with an include is reported separately, so one run lists all offenders.
      if (this.footnoteValidator.hasSchemaInclude(schema)) {
        result = false;
        // Level 1 is used for rule violations the program finds itself, as against the level-3
        // notices above.
        reportIssue(
          "6.7.1",
          "The xsd:schema must not have an xsd:include element.",
          MessageCreator.createMessage("edgarManual.err6_7_1", new String[] {schema.getTargetNamespace()}),
          new XMLSchema[] {schema},
          1);
      }
    }
    return result;
  }

  /**
   * @section 6.7.2
   */
  private boolean checkImportLocations(Instance instance) {
	// A null filter turns off this rule, and the method reports success without looking at any
	// schema.
	SchemaLocationChecker namespaceFilter = this.activeNamespaceFilter;  
    if (namespaceFilter == null) {
      return true;
    }
    
    boolean result = true;
    int size = this.schemas.size();
    for (int i = 0; i < size; i++) {
	  XMLSchema schema = (XMLSchema) this.schemas.get(i);
	  XBRLDocumentList baseList = schema.getBaseSchemas();
	  int baseSize = baseList.size();
	  for (int j=0; j<baseSize; j++) {
		XMLSchema baseSchema = (XMLSchema)baseList.get(j);
		if (this.erxl != null) {
		  boolean correctFlg = false; 
		  ERXLItem ervItem = null;
		  // Look the base schema up in the ERXL by its systemId and compare the namespace;
		  // if it is not found that way, look it up by its targetNamespace and compare the systemId.
		  ervItem = this.erxl.getItemBySystemId(baseSchema.getSystemId());
		  // A match by systemId still needs the namespace to agree. A null targetNamespace counts
		  // as a mismatch.
		  if (ervItem != null) {
		    if ((baseSchema.getTargetNamespace() != null) &&
		        (baseSchema.getTargetNamespace().equals(ervItem.getNamespace()))) {
		      // targetNamespace matches
			  correctFlg = true;  
			} else {
			  correctFlg = false;
			}
		  } else {
		    // Reached only when the systemId is not in the ERXL. A null targetNamespace leaves
		    // ervItem null, so the schema falls through to the standard-namespace check below.
		    if (baseSchema.getTargetNamespace() != null) {
		      ervItem = this.erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace());
		      // If neither lookup finds an entry, ervItem stays null and the namespace filter
		      // decides instead of the ERXL.
		      if (ervItem != null) {
		        if ((baseSchema.getSystemId() != null) &&
			        (baseSchema.getSystemId().equals(ervItem.getHref()))) {
			      // namespace found and systemId matches
			      correctFlg = true;  
			    } else {
			      correctFlg = false;
			    }
		      }
	        }
		  }
		  // -----------------------------------------------------------------------------
		  //  The base schema is listed in the ERXL: report a mismatch, if any.
		  // -----------------------------------------------------------------------------
		  if ((ervItem != null) && (!correctFlg)) {
			  reportIssue(
			    "6.7.2",
			    "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
			    MessageCreator.createMessage("edgarManual.err6_7_2", new String[] {baseSchema.getTargetNamespace(),URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
			    new Object[] {baseSchema},
			    1);
			}
		  else if (ervItem == null) {
			// -----------------------------------------------------------------------------
			// The base schema is not listed in the ERXL: check it against the standard namespaces.
			// -----------------------------------------------------------------------------
		    if (namespaceFilter.isStandardNamespace(baseSchema.getTargetNamespace())) {
			  if (!namespaceFilter.isStandardSchema(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
				result = false;
				reportIssue(
				  "6.7.2",
				   "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
				   MessageCreator.createMessage("edgarManual.err6_7_2", new String[] {baseSchema.getTargetNamespace(),URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
				   new Object[] {baseSchema},
				   1);
			  }
		    }
		  }
		} else {
		  // With no ERXL loaded, the namespace filter is the only source of what counts as
		  // standard.
		  if (namespaceFilter.isStandardNamespace(baseSchema.getTargetNamespace())) {
		    if (!namespaceFilter.isStandardSchema(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
			  result = false;
			  reportIssue(
			    "6.7.2",
			    "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
			    MessageCreator.createMessage("edgarManual.err6_7_2", new String[] {baseSchema.getTargetNamespace(),URIUtils.getUnescapedSystemId(baseSchema.getSystemId())}),
			    new Object[] {baseSchema},
			    1);
		    }
		  }
		}
	  }
	}
	return result;
  }
  
  /**
   * @section 6.7.3
   */
  private boolean checkTargetNamespaceAuthority(Instance instance) {
      // As in the import check, a null filter skips this rule and returns true.
      SchemaLocationChecker namespaceFilter = this.activeNamespaceFilter;  
      if (namespaceFilter == null) {
          return true;
        }
    boolean result = true;
    int size = this.schemas.size();
    for (int i = 0; i < size; i++) {
      XMLSchema schema = (XMLSchema)this.schemas.get(i);
      // Every listed schema whose own targetNamespace the filter accepts as standard gets its own
      // issue. The loop goes on after the first failure.
      if (namespaceFilter.isStandardNamespace(schema.getTargetNamespace())) {
        result = false;
        reportIssue(
            "6.7.3",
            "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
            MessageCreator.createMessage("edgarManual.err6_7_3", new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()),schema.getTargetNamespace()}),
            new Object[] {schema},
            1);
      }
    }
    return result;
  }
  
  /**
   * Always fails.
   */
  private boolean checkRuleAlwaysFailing(Instance instance) {
    return false;
  }
  
  /**
   * Always fails.
   */
  private boolean checkOtherRuleAlwaysFailing(Instance instance) {
    return false;
  }
  
  /**
   * Split path by slashes, and return splitted path
   */
  private static String[] splitPath(String path) {
	  // StringTokenizer drops empty tokens, so leading, trailing or doubled slashes add no
	  // entries. "/a//b/" gives {"a", "b"}, and "" gives an empty array.
	  StringTokenizer st = new StringTokenizer(path,"/");
	  int cnt = st.countTokens();
	  // countTokens is taken before any token is read, so the array size matches the tokens the
	  // loop fills.
	  String rs[] = new String[cnt];
	  int i = 0;
	  while(st.hasMoreTokens()) {
		rs[i] = st.nextToken();
		i++;
	  }
	  return rs;
  }
  
  /**
   * @section 6.7.10
   * @section 6.7.14
   */
  private boolean checkDuplicateRoleTypes(Instance instance, boolean checkRoleType, boolean checkArcroleType) {
	  
	  // If both checkRoleType and checkArcroleType are false, it doesn't have to be validated, 
	  // so this method returns true.
	  
	  if ((checkRoleType == false) && (checkArcroleType == false)) {
		  // Nothing is read from the instance when both flags are off.
		  return true;
	  }

	  // - checkRoleType
	  // If false is specified, roleType processing is not executed.
	  // If true is specified, roleType processing is executed.
	  
	  // - checkArcroleType
	  // If false is specified, arcroleType processing is not executed.
	  // If true is specified, arcroleType processing is executed.

	  boolean result = true;
	  
	  // These sets hold URIs already seen. Role URIs and arcrole URIs are tracked apart, so the
	  // same string as a role and as an arcrole is not a duplicate.
	  HashSet roleURIList = new HashSet(); 
	  HashSet arcroleURIList = new HashSet();
	  List duplicateRoleURIList = new ArrayList();
	  List duplicateArcroleURIList = new ArrayList();
	  // Scans every schema in the instance's taxonomy set, not only the schemas field, so
	  // duplicates across imported schemas are caught too.
	  XBRLDocumentList taxonomyList = instance.getTaxonomySet().getAllSchemas();
	  int taxonomyListSize = taxonomyList.size();
	  
	  for (int i=0; i<taxonomyListSize; i++) {
		  XMLSchema schema = (XMLSchema)taxonomyList.get(i);
		  // roleType
		  if (checkRoleType == true) {
		      RoleTypeList roleTypeList = schema.getRoleTypes();
		      int roleTypeListSize = roleTypeList.size();
		      for (int j = 0; j < roleTypeListSize; j++) {
		    	  String roleURI = roleTypeList.get(j).getRoleURI();
		    	  // roleType entries with no roleURI are ignored rather than counted as duplicates
		    	  // of each other.
		    	  if (roleURI != null) {
		    		  if (roleURIList.contains(roleURI)) {
		    			  result = false;
		    			  // A URI seen three times is listed once. The list keeps the order in
		    			  // which duplicates were first found.
		    			  if (duplicateRoleURIList.contains(roleURI) == false) {
		    				  duplicateRoleURIList.add(roleURI);
		    			  }
		    		  } else {
		    			  // This roleURI hasn't been checked yet.
		    			  roleURIList.add(roleURI);
		    		  }
		    	  }
		      }	   
		  }
		  // arcroleType
		  if (checkArcroleType == true) {
		      ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
		      int arcroleTypeListSize = arcroleTypeList.size();
		      for (int j = 0; j < arcroleTypeListSize; j++) {
			      String arcroleURI = arcroleTypeList.get(j).getArcroleURI();
			      // As with roles, a null arcroleURI is skipped.
			      if (arcroleURI != null) {
			    	  if (arcroleURIList.contains(arcroleURI)) {
			    		  result = false;
			    		  if (duplicateArcroleURIList.contains(arcroleURI) == false) {
			    			  duplicateArcroleURIList.add(arcroleURI);
			    		  }
			    	  } else {
			    		  // This arcroleURI hasn't been checked yet.
			    		  arcroleURIList.add(arcroleURI);
			    	  }
			      }
		      }
          }
	  }

	  /*****************************************************************************
	   * 6.7.10
	   * A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.
	   *****************************************************************************/
	  int duplicateRoleURICount = duplicateRoleURIList.size();
	  String roleURI = "Duplicated roles : ";
	  if (duplicateRoleURICount > 0) {
		  for (int k=0; k<duplicateRoleURICount; k++) {
		      // The prefix already ends in a space and each entry adds one more. Duplicates a and
		      // b give "Duplicated roles :  'a' 'b'", with two spaces after the colon.
		      roleURI = roleURI + " '" + duplicateRoleURIList.get(k) + "'";
		  }
		  // All duplicate role URIs go into a single issue, and the URIs themselves are passed as
		  // the related objects.
		  reportIssue(
			  "6.7.10",
			  "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
			  MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[] {roleURI}),
			  duplicateRoleURIList.toArray(),
			  1);
	  }
	  /*****************************************************************************
	   * 6.7.14
	   * A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.
	   *****************************************************************************/
	  int duplicateArcroleURICount = duplicateArcroleURIList.size();
	  String arcroleURI = "Duplicated arcroles : ";
	  if (duplicateArcroleURICount > 0) {
		  for (int m=0; m<duplicateArcroleURICount; m++) {
		      arcroleURI = arcroleURI + " '" + duplicateArcroleURIList.get(m) + "'";
		  }
		  // As for roles, one issue covers every duplicated arcrole URI.
		  reportIssue(
			  "6.7.14",
			  "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
			  MessageCreator.createMessage("edgarManual.err6_7_14", new String[] {arcroleURI}),
			  duplicateArcroleURIList.toArray(),
			  1);
	  }
	  return result;
  }
}
