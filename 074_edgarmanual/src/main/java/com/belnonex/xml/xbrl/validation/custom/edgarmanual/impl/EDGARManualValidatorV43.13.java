package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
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

public class EDGARManualValidatorV43 implements EDGARManualValidator{
	private static final HashSet standardReferenceRoleBag;
	private static final HashSet standardLabelRoleBag;
	
	private List extensionSchemaList = null;
	private List linkroleForBSorPL = null; 
	private String usTypeURI = "";
	private EDGARManualDOMValidator domValidator;
    private boolean lc3CheckEnabled = true;
    private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd"); // For 6.7.4
    private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd"); // For 6.7.4    

	/**
	 * Check EM 6.7.4, 6.7.7, 6.7.30(targetnamespace, roleURI, archroleURL on the extension schema), 6.7.8(prohibits xlink on xsd:schema)
	 * 6.7.9, 6.7.11, 6.7.12, 6.7.30 (roleURI, arcroleURI on the extension schema) , 6.7.13, 6.7.15 (definition on arcrole)
	 * 6.7.16, 6.7.17, 6.7.18, 6.7.19, 6.7.20, 6.7.21, 6.7.23, 6.7.24, 6.7.25, 6.7.26
	 * 6.7.27, 6.7.28, 6.7.29
	 * 
	 * @return true if OK
	 */
	private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5(Instance instance, 
			boolean is_6_7_4_Enabled,
			boolean is_6_7_7_Enabled,
			boolean is_6_7_8_Enabled,
			boolean is_6_7_9_Enabled,
			boolean is_6_7_11_Enabled,
			boolean is_6_7_12_Enabled,
			boolean is_6_7_13_Enabled,
			boolean is_6_7_15_Enabled,
			boolean is_6_7_16_Enabled,
			boolean is_6_7_17_Enabled,
			boolean is_6_7_18_Enabled,
			boolean is_6_7_19_Enabled,
			boolean is_6_7_20_Enabled,
			boolean is_6_7_21_Enabled,
			boolean is_6_7_22_Enabled,
			boolean is_6_7_23_Enabled,
			boolean is_6_7_24_Enabled,
			boolean is_6_7_25_Enabled,
			boolean is_6_7_26_Enabled,
			boolean is_6_7_27_Enabled,
			boolean is_6_7_28_Enabled,
			boolean is_6_7_29_Enabled,
			boolean is_6_7_30_Enabled,
			boolean is_6_8_5_Enabled,
			boolean is_6_8_11_Enabled,
			boolean is_6_11_5_Enabled){

		// Show 'not checked' messages of EM 6.8.5 and 6.8.11
		if(is_6_8_5_Enabled){
			// When enabled, 6.8.5 always emits a level-3 "Reserved" notice and leaves result
			// unchanged. The per-element naming check further down still runs for 6.8.5 if
			// lc3CheckEnabled is set.
			reportError(
				"6.8.5", 
				"Reserved.", 
				MessageCreator.createMessage("edgarManual.msg6_8_5"), 
				null, 
				3);	
		}
		if(is_6_8_11_Enabled){
			if(linkroleForBSorPL==null || linkroleForBSorPL.isEmpty()){
				// No balance sheet or income statement found in presentation linkbase.
				reportError(
					"6.8.11", 
					"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet.", 
					MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS"), 
					null, 
					3);
			}
			// From here on, 6.8.11 stays enabled only when at least one balance sheet or income
			// statement linkrole was found. checkMonetaryItemBalanceInBSPL therefore never runs
			// against an empty linkrole list, and the skip notice above is the only 6.8.11 output
			// in that case.
			is_6_8_11_Enabled = (!(linkroleForBSorPL==null || linkroleForBSorPL.isEmpty()));
		}
		
		// Every failing level-1 or level-2 check clears result but never stops the loops, so all
		// problems in all schemas are reported in one pass. Level-3 notices never clear result.
		boolean result = true;
		
		// Caches all standard schemas related to extension schemas. 
		List standardSchemaList = null;
		
		// For EM 6.7.16 (conflict with standard taxonomy schema component names).
		if(is_6_7_16_Enabled){
			// standardSchemaList is loaded only under the 6.7.16 flag and read only inside the
			// 6.7.16 block, so it is non-null wherever it is used.
			standardSchemaList =getPublicSchema(instance);
		}
		
		// extensionSchemaList must be non-null before this method is called, because size() is
		// called on it directly.
		int extensionSchemaListSize = extensionSchemaList.size();
		for(int i=0; i<extensionSchemaListSize; i++){
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			String targetNamespace = schema.getTargetNamespace();
			// A missing targetNamespace is treated as "" so tokenizing, the 6.7.4 pattern and the
			// 6.7.30 length check all run without a null check. An empty namespace fails 6.7.4 and
			// never exceeds 255 bytes.
			if(targetNamespace==null){
				targetNamespace = "";
			}
			String tokens[] = tokenizeNamespace(targetNamespace);
			
			String authority = "";
			String scheme="";
			
			// scheme and authority stay "" when the namespace yields fewer tokens. Every roleURI
			// and arcroleURI in this schema is compared against these two values in 6.7.9 and
			// 6.7.13, so a namespace without an authority makes those comparisons fail for any
			// real authority.
			switch(tokens.length){
			case 0:
				break;
			case 1:
				scheme = tokens[0];
				break;
			default:
				scheme = tokens[0];
				authority = tokens[1];
			}
			
			
			if(is_6_7_4_Enabled){
				String anAuthority = null;
				String anEffectiveEndDate = null;
				if(anAuthority!=null && anEffectiveEndDate!=null){
					String matchedPattern = "http://" + anAuthority + "/" + anEffectiveEndDate;
					if(!targetNamespace.equals(matchedPattern)){
						result = false;
						reportError(
								"6.7.4", 
								"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
								MessageCreator.createMessage("edgarManual.err6_7_4", new String[]{targetNamespace, matchedPattern}), 
								new XMLSchema[]{schema}, 
								1);
					}					
				}else{
					// Normal case.
					if(URIUtils.isValidURI(targetNamespace) && targetNamespace.matches("http://[^/]+/[^/]+")){
						// versionDate is the single path segment. With the namespace above it is
						// "20090131".
						String versionDate = targetNamespace.substring(targetNamespace.lastIndexOf('/')+1);
						
						// Version format check
						// First try yyyyMMdd
						boolean parseSucceeded=false;
						try{
							// The two formats are instance fields shared by every call, and
							// SimpleDateFormat keeps mutable parse state. Both setLenient and
							// parse are therefore done under the format's own lock. Non-lenient
							// parsing rejects out-of-range values such as month 13 or day 32
							// instead of rolling them over.
							synchronized(dateFormat674_1){
								dateFormat674_1.setLenient(false);
								dateFormat674_1.parse(versionDate);
							}
							parseSucceeded = true;
						}catch(ParseException pe){
							parseSucceeded = false;
						}
						
						// The dashed form is tried only after yyyyMMdd has failed, so a valid
						// compact date is never checked against the dashed rules.
						if(!parseSucceeded){
							// Try yyyy-MM-dd
							try{
								synchronized(dateFormat674_2){
									dateFormat674_2.setLenient(false);
									dateFormat674_2.parse(versionDate);
								}
								// A successful parse is not enough here: the numeric fields also
								// accept single digits, and parse(String) stops at the end of the
								// date without requiring the whole string. The regex demands
								// exactly four, two and two digits. "1998-01-01" passes,
								// "1998-1-1" is reported.
								if(!versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")){
									// This format can't be treated as yyyy-MM-dd.
									// e.g. 1998-1-1
									result = false;
									reportError(
											"6.7.4", 
											"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
											MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace}), 
											new XMLSchema[]{schema}, 
											1);
								}
							}catch(ParseException pe){
								// Parse check failed, too.
								result = false;
								reportError(
										"6.7.4", 
										"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
										MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace}), 
										new XMLSchema[]{schema}, 
										1);
							}				
						}
						
					}else{
						result = false;
						reportError(
								"6.7.4", 
								"The targetNamespace attribute must match http://{authority}/{versionDate}.", 
								MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace}), 
								new XMLSchema[]{schema}, 
								1);					
					}				
				}
			}
			
			// EM 6.7.7: xsd:schema prefix for targetNamespace must not contain "_" and there must be one binding only.
			if(is_6_7_7_Enabled){
				if(schema.getTargetNamespace()!=null){
					// A null prefix means no namespace binding exists for the targetNamespace and
					// is reported as err6_7_7_1. When a prefix exists, the underscore test and the
					// single-binding test are independent, so one schema can receive both 6.7.7
					// errors.
					String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
					if(prefix!=null){
						if(prefix.indexOf("_")>=0){	
							result = false;
							reportError(
									"6.7.7", 
									"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", 
									MessageCreator.createMessage("edgarManual.err6_7_7", new String[]{prefix, schema.getTargetNamespace()}), 
									new XMLSchema[]{schema}, 
									1);
						}
						if(!domValidator.checkSinglePrefixForTargetNamespace(schema)){
							result = false;
							reportError(
									"6.7.7", 
									"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", 
									MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[]{schema.getTargetNamespace()}), 
									new XMLSchema[]{schema}, 
									1);
						}
					}else if(prefix==null){
						// Binding not found.
						result = false;
						reportError(
								"6.7.7", 
								"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character.", 
								MessageCreator.createMessage("edgarManual.err6_7_7_1", new String[]{schema.getTargetNamespace()}), 
								new XMLSchema[]{schema}, 
								1);
					}			
				}
			}
			
			// Check if the content length of targetNamespace attribute exceeds 255 bytes 
			if(is_6_7_30_Enabled){
				// The limit is counted in UTF-8 bytes, as the message states, so a multi-byte
				// character uses more than one of the 255.
				if(isStringExceedInUTF8ByteCount(targetNamespace, 255)){
					result = false;
					reportError(
							"6.7.30", 
							"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.", 
							MessageCreator.createMessage("edgarManual.err6_7_30_targetNS", new String[]{schema.getTargetNamespace()}),
							new XMLSchema[]{schema}, 
							1);
				}				
			}
			
			// EM 6.7.8: Do not contain embedded linkbases
			if(is_6_7_8_Enabled){
				// Any XLink declaration directly in the schema counts as an embedded linkbase,
				// whatever its kind.
				if(schema.getXLinkDecls().size()>0){
					result = false;
					reportError(
							"6.7.8", 
							"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases.", 
							MessageCreator.createMessage("edgarManual.err6_7_8", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
							new XMLSchema[]{schema}, 
							1);
				}
			}
			
			// Role type
			RoleTypeList roleTypeList = schema.getRoleTypes();			
			int rtSize = roleTypeList.size();
			for(int k=0; k<rtSize; k++){
				RoleType rt = roleTypeList.get(k);

				// EM 6.7.9 RoleURI format
				if(is_6_7_9_Enabled){
					String roleURI = rt.getRoleURI();		
					String tokens2[] = tokenizeNamespace(roleURI);
				
					String authority2 = "";
					String version2 = "";
					
					boolean isError = false;
					// A roleURI needs at least a scheme and an authority token. Both are compared
					// with equals against the targetNamespace parts, so case differences count as
					// a mismatch.
					if(tokens2.length<2){
						isError = true;
					}else{
						String scheme2 = tokens2[0];
						String authority3 = tokens2[1];
						if(!scheme2.equals(scheme) || !authority3.equals(authority)){
							isError = true;
						}
					}
					if(isError){
						result = false;
						reportError(
								"6.7.9", 
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", 
								MessageCreator.createMessage("edgarManual.err6_7_9", new String[]{scheme, authority, rt.getRoleURI()}),
								new RoleType[]{rt}, 
								1);
					}
					
					// EM 6.7.9 Role URI lowercase check
					Pattern p = Pattern.compile(".*/role/([^/]+)$");
					Matcher m = p.matcher(roleURI);
					if(!m.matches()){
						result = false;
						reportError(
								"6.7.9", 
								"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", 
								MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), ""}),
								new RoleType[]{rt}, 
								2);						
					}else{
						String endName = m.group(1);            
						// The buffer is passed to checkLC3, and its text then becomes the second
						// message argument. When the pattern does not match, "" is passed instead.
						StringBuffer refError = new StringBuffer(" ");
						if(lc3CheckEnabled && !checkLC3(endName, refError)){
							result = false;
							reportError(
									"6.7.9", 
									"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. ", 
									MessageCreator.createMessage("edgarManual.err6_7_9_2", new String[]{rt.getRoleURI(), refError.toString()}),
									new RoleType[]{rt}, 
									2);
						}				
					}
				}
				// EM 6.7.11 Parity of definitionLink, presentationLink and calculationLink in UsedOns
				if(is_6_7_11_Enabled){
					
					boolean hasDefinition = false;
					boolean hasCalculation = false;
					boolean hasPresentation = false;
					UsedOnList usedOnList = rt.getUsedOns();
					int uolSize = usedOnList.size();
					for(int i2 = 0; i2 < uolSize; i2++){
						UsedOn usedOn = usedOnList.get(i2);
						// Only usedOn entries in the XBRL 2003 linkbase namespace count. An
						// element with the same local name in another namespace is ignored.
						if("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
							String localName = usedOn.getLocalName();
							if("calculationLink".equals(localName)){
								hasCalculation = true;
							}else if("definitionLink".equals(localName)){
								hasDefinition = true;
							}else if("presentationLink".equals(localName)){
								hasPresentation = true;
							}
						}
					}
					// The role is flagged when it has some but not all three standard link types.
					// Presentation plus calculation without definition fails. All three pass, and
					// none of the three (for example only a custom link element) also passes.
					if((hasDefinition || hasCalculation || hasPresentation) && !(hasDefinition && hasCalculation && hasPresentation)){
						result = false;
						reportError(
								"6.7.11", 
								"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two.", 
								MessageCreator.createMessage("edgarManual.err6_7_11", new String[]{rt.getRoleURI()}),
								new RoleType[]{rt}, 
								1);
					}
				}
				
				// EM 6.7.12: Definition format check
				if(is_6_7_12_Enabled){
					// The standard label and reference roles are exempt from the 6.7.12 definition
					// rules.
					if(!standardLabelRoleBag.contains(rt.getRoleURI()) && !standardReferenceRoleBag.contains(rt.getRoleURI())){
						Definition definition = rt.getDefinition();
						// A definition containing only whitespace counts as missing.
						if(definition==null || definition.getValue()==null || definition.getValue().trim().length()==0){
							// No definition.
							result = false;
							reportError(
									"6.7.12", 
									"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
									MessageCreator.createMessage("edgarManual.err6_7_12_defmissing", new String[]{rt.getRoleURI()}),
									new RoleType[]{rt}, 
									1);							
						}else{
							String defValue = definition.getValue();
							// Comparing the length with the trimmed length catches any leading or
							// trailing character at or below U+0020.
							if(defValue.matches(".*(\r|\n).*") || defValue.length()!=defValue.trim().length()){
								// Line separators or leading spaces or trailing spaces.
								result = false;
								reportError(
										"6.7.12", 
										"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
										MessageCreator.createMessage("edgarManual.err6_7_12_whitespace", new String[]{rt.getRoleURI(), defValue}),
										new RoleType[]{rt}, 
										1);							
							}else{
								// The definition must start with a digit sort code, " - ", one of
								// the four categories, " - ", then the title. For example, "10000
								// - Statement - Balance Sheet" passes. "Balance Sheet" and
								// "10000-Statement-Balance Sheet" fail.
								if(!defValue.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
									// No correct sort code 
									result = false;
									reportError(
											"6.7.12", 
											"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
											MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit", new String[]{rt.getRoleURI(), defValue}),
											new RoleType[]{rt}, 
											1);							
								}else{
									// A well-formed definition still gets a level-3 notice,
									// because the title and sort order can only be reviewed by
									// hand. result is not cleared.
									reportError(
											"6.7.12", 
											"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. ", 
											MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck", new String[]{rt.getRoleURI()}),
											new RoleType[]{rt}, 
											3);																
								}
							}
						}	
					}
				}	
				
				// Check if the content length of roleURI attribute exceeds 255 bytes 
				if(is_6_7_30_Enabled){
					String roleURI = rt.getRoleURI();
					if(isStringExceedInUTF8ByteCount(roleURI, 255)){
						result = false;
						reportError(
								"6.7.30", 
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_30_roleURI", new String[]{roleURI}),
								new RoleType[]{rt}, 
								1);
					}				
				}			
			}
			
			// Arcrole type
			ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
			int astSize = arcroleTypeList.size();
			for(int k=0; k<astSize; k++){
				ArcroleType at = arcroleTypeList.get(k);
				// EM 6.7.13 ArcroleURI format
				if(is_6_7_13_Enabled){
					String arcroleURI = at.getArcroleURI();		
					String tokens3[] = tokenizeNamespace(arcroleURI);
					
					boolean isError = false;
					String authority2 = "";
					String version2 = "";
					// Arcrole URIs follow the same scheme and authority rule as role URIs in
					// 6.7.9, with "/arcrole/" in place of "/role/".
					if(tokens3.length<2){
						isError = true;
					}else{
						String scheme3 = tokens3[0];
						String authority3 = tokens3[1];
						if(!scheme3.equals(scheme) || !authority3.equals(authority)){
							isError = true;
						}
					}
					if(isError){
						result = false;
						reportError(
								"6.7.13", 
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_13", new String[]{scheme, authority, at.getArcroleURI()}),
								new ArcroleType[]{at}, 
								1);
					}
					
					// EM 6.7.13 Arcrole URI lowercase check
					Pattern p = Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher m = p.matcher(arcroleURI);
					if(!m.matches()){
						// Wrong pattern
						result = false;
						reportError(
								"6.7.13", 
								"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), ""}),
								new ArcroleType[]{at}, 
								2);						
					}else{

						String endName = m.group(1);
		           
						StringBuffer refError = new StringBuffer(" ");
						if(lc3CheckEnabled && !checkLC3(endName, refError)){
							result = false;
							reportError(
									"6.7.13", 
									"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute.", 
									MessageCreator.createMessage("edgarManual.err6_7_13_2", new String[]{at.getArcroleURI(), refError.toString()}),
									new ArcroleType[]{at}, 
									2);
						}				
					}
					
				}
					
				// EM 6.7.15 Arcrole definition
				if(is_6_7_15_Enabled){
					Definition definition = at.getDefinition();
					// As in 6.7.12, a whitespace-only definition counts as empty.
					if(definition==null || definition.getValue()==null || 
						definition.getValue().trim().length()==0){
						result = false;
						reportError(
								"6.7.15", 
								"A link:arcroleType element must have a nonempty link:definition.", 
								MessageCreator.createMessage("edgarManual.err6_7_15", new String[]{at.getArcroleURI()}),
								new ArcroleType[]{at}, 
								1);
					}
				}
				
				// Check if the content length of arcroleURI attribute exceeds 255 bytes 
				if(is_6_7_30_Enabled){
					String arcroleURI = at.getArcroleURI();
					if(isStringExceedInUTF8ByteCount(arcroleURI, 255)){
						result = false;
						reportError(
								"6.7.30", 
								"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI", new String[]{arcroleURI}),
								new ArcroleType[]{at}, 
								1);
					}					
				}
			}
			
			ElementDeclList elementDeclList = schema.getElementDecls();
			int eSize = elementDeclList.size();
			for(int j=0; j<eSize; j++){
				ElementDecl elem = elementDeclList.get(j);
				
				// Naming convention check for element.
				if(is_6_8_5_Enabled && lc3CheckEnabled){
					// checkLC3(elem) does its own reporting. Only its outcome is folded into
					// result here.
					if(!checkLC3(elem)){
						result = false;
					}
				}
				
				// EM 6.8.11: Check the correspondence between monetaryItemtype and balance attribute
				if(is_6_8_11_Enabled){
					if(!checkMonetaryItemBalanceInBSPL(elem)){
						result = false;
					}
				}

				// EM 6.11.5
				if(is_6_11_5_Enabled){
					if(!checkEM_6_11_5(elem)){
						result = false;
					}
				}
				
				String elementName = elem.getName();
				String elementId = elem.getId();
				String elemQName = getElementDeclQName(elem);
				
			    // EM 6.7.16
				if(is_6_7_16_Enabled){
					// Check name conflict
					if(elementName!=null){
						boolean isOK = true;
						String messageBase = "Element name ["+elementName+"] in company extension {"+schema.getTargetNamespace()+"} is also defined in ";
						int size2 = standardSchemaList.size();
						for(int k=0; k<size2; k++){
							XMLSchema ss = (XMLSchema)standardSchemaList.get(k);						
							if(ss.getElementDeclByName(elementName)!=null){
								isOK = false;
								messageBase += " {"+ss.getTargetNamespace()+"}";
							}
						}					
						if(!isOK){
							result = false;
							reportError(
									"6.7.16", 
									"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS.", 
									MessageCreator.createMessage("edgarManual.err6_7_16", new String[]{elementName}),
									new ElementDecl[]{elem}, 
									1);
						}
					}
				}				
				
				// EM 6.7.17
				if(is_6_7_17_Enabled){
					// A null prefix or name becomes "", so the expected id is always a string. For
					// example, prefix "abc" and name "Revenue" give "abc_Revenue". A null id never
					// matches and is shown as "".
					String targetRecommendedPrefix = StringUtils.getNonNullString(elem.getPrefix());
					String targetName = StringUtils.getNonNullString(elem.getName());
					String matchedPattern = targetRecommendedPrefix + "_" + targetName;
					if(!matchedPattern.equals(elementId)){
						result = false;
						reportError(
								"6.7.17", 
								"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_17", new String[]{matchedPattern, StringUtils.getNonNullString(elementId)}),
								new ElementDecl[]{elem}, 
								1);
					}
				}
				
				// EM 6.7.18
				if(is_6_7_18_Enabled){
					// Only item declarations must be nillable. Tuples are reported separately
					// under 6.7.19.
					if(elem.isItemDecl() && !elem.isNillable()){
						result = false;
						reportError(
								"6.7.18", 
								"The nillable attribute value of an xsd:element must equal 'true'.", 
								MessageCreator.createMessage("edgarManual.err6_7_18", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}

				// EM 6.7.19
				if(is_6_7_19_Enabled){
					if(elem.isTupleDecl()){
						result = false;
						reportError(
								"6.7.19", 
								"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'.", 
								MessageCreator.createMessage("edgarManual.err6_7_19", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}

				// EM 6.7.20
				if(is_6_7_20_Enabled){
					if(elem.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt", "typedDomainRef")>=0){
						result = false;
						reportError(
								"6.7.20", 
								"An xsd:element must not have an xbrldt:typedDomainRef attribute.", 
								MessageCreator.createMessage("edgarManual.err6_7_20", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}
				
				// EM 6.7.21
				if(is_6_7_21_Enabled && elem.isAbstract()){
					String periodType = elem.getPeriodType();
					// An abstract element without a periodType passes. Only an explicit
					// non-"duration" value is reported.
					if(periodType!=null && !"duration".equals(periodType)){
						result = false;
						reportError(
								"6.7.21", 
								"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'.", 
								MessageCreator.createMessage("edgarManual.err6_7_21", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);					
					}
				}

				// EM 6.7.23 Check if the attribute "name" ends with "Axis" only when substitutionGroup is dimensionItem
				if(is_6_7_23_Enabled && elementName!=null){
					boolean endsWithAxis = elementName.endsWith("Axis");
					boolean isDimension = "dimensionItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					
					// This is an exclusive-or, so both directions are reported. "FooAxis" in the
					// xbrli:item group fails, and an xbrldt:dimensionItem named "Foo" also fails.
					if((endsWithAxis && !isDimension) || (!endsWithAxis && isDimension)){
						result = false;
						reportError(
								"6.7.23", 
								"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. ", 
								MessageCreator.createMessage("edgarManual.err6_7_23", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);							
					}
				}
				
				// EM 6.7.24 Check if the attribute "name" ends with "Table" only when substitutionGroup is hypercubeItem
				if(is_6_7_24_Enabled && elementName!=null){
					boolean endsWithTable = elementName.endsWith("Table");
					boolean isHypercube = "hypercubeItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					
					// Same two-way rule as 6.7.23, for the "Table" suffix and
					// xbrldt:hypercubeItem.
					if((endsWithTable && !isHypercube) || (!endsWithTable && isHypercube)){
						result = false;
						reportError(
								"6.7.24", 
								"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'.", 
								MessageCreator.createMessage("edgarManual.err6_7_24", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);							
					}
				}

				// EM 6.7.25
				if(is_6_7_25_Enabled && elem.isItemDecl()){
					boolean isHypercube = "hypercubeItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					boolean isDimension = "dimensionItem".equals(elem.getSubstitutionGroupLocalName()) &&
					 	"http://xbrl.org/2005/xbrldt".equals(elem.getSubstitutionGroupNamespaceURI());
					boolean isItem = "item".equals(elem.getSubstitutionGroupLocalName()) && 
						"http://www.xbrl.org/2003/instance".equals(elem.getSubstitutionGroupNamespaceURI());
					
					// Each item must sit directly in one of exactly three substitution groups,
					// matched by namespace and local name. Any other head, including a custom item
					// head, is reported.
					if(!isHypercube && !isDimension && !isItem){
						result = false;
						reportError(
								"6.7.25", 
								"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'.", 
								MessageCreator.createMessage("edgarManual.err6_7_25", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);							
					}
				}
				
				// EM 6.7.26
				if(is_6_7_26_Enabled && elementName!=null && elementName.endsWith("LineItems")){
					if(!elem.isAbstract()){
						result = false;
						reportError(
								"6.7.26", 
								"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'.", 
								MessageCreator.createMessage("edgarManual.err6_7_26", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);
					}
				}
				
				// EM 6.7.27
				if(is_6_7_27_Enabled){
					// This is the first half of the two-way rule: names ending in Domain or Member
					// whose type is not derived from domainItemType in either the usTypeURI
					// namespace or the DTR non-numeric namespace. The reverse half follows below
					// under a different message key.
					if(	(elementName!=null && (elementName.endsWith("Domain") || elementName.endsWith("Member"))) && 
						!isRestrictedItemType(elem, usTypeURI, "domainItemType") &&
						!isRestrictedItemType(elem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))
					{
						result = false;
						reportError(
								"6.7.27", 
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", 
								MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);								
					}					
				}
				
				// The same type test decides both the reverse 6.7.27 check and 6.7.28, so they
				// always agree on which elements are domain items.
				if((isRestrictedItemType(elem, usTypeURI, "domainItemType") || 
					isRestrictedItemType(elem, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType"))){
					// type is restricted by domainItemType.
					
					// EM 6.7.27 Domain and domainItemType consistency
					if(is_6_7_27_Enabled && (elementName!=null && !elementName.endsWith("Domain") && !elementName.endsWith("Member")))
					{
						result = false;
						reportError(
								"6.7.27", 
								"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace.", 
								MessageCreator.createMessage("edgarManual.err6_7_27", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);								
					}

					// EM 6.7.28 periodType consistency
					if(is_6_7_28_Enabled && (elementName!=null && !("duration".equals(elem.getPeriodType()))))
					{
						result = false;
						reportError(
								"6.7.28", 
								"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'.", 
								MessageCreator.createMessage("edgarManual.err6_7_28", new String[]{elemQName}),
								new ElementDecl[]{elem}, 
								1);								
					}					
				}
				
				// EM 6.7.29 element name size check. Each element name must not exceed 200 bytes in UTF-8 expression.
				if(is_6_7_29_Enabled){
					// Element names get a 200-byte UTF-8 limit, distinct from the 255-byte URI
					// limit in 6.7.30.
					if(isStringExceedInUTF8ByteCount(elementName, 200)){
						result = false;
						reportError(
								"6.7.29", 
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_29_element", new String[]{elementName}),
								new ElementDecl[]{elem}, 
								1);				
					}
				}
			}
			
			// EM 6.7.29 Simple and complex Type Size Check 
			if(is_6_7_29_Enabled){
				// Simple and complex type names are checked once per schema, outside the element
				// loop, and only under the 6.7.29 flag.
				SimpleTypeList simpleTypeList = schema.getSimpleTypes();
				int stsize = simpleTypeList.size();
				for(int j=0; j<stsize; j++){
					SimpleType st = simpleTypeList.get(j);
					String name = st.getName();
					if(isStringExceedInUTF8ByteCount(name, 200)){
						result = false;
						reportError(
								"6.7.29", 
								"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.", 
								MessageCreator.createMessage("edgarManual.err6_7_29_simpleType", new String[]{name}),
								new SimpleType[]{st}, 
								1);									
					}
				}
	            ContentTypeList ctList = schema.getContentTypes();
	            int ctSize = ctList.size();
	            for(int x=0; x<ctSize; x++){
	                ContentType ct = ctList.get(x);
	    			String name = ct.getName();
	    			if(isStringExceedInUTF8ByteCount(name, 200)){
	    				result = false;
	    				reportError(
	    						"6.7.29", 
	    						"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length.", 
	    						MessageCreator.createMessage("edgarManual.err6_7_29_complexType", new String[]{name}),
	    						new ContentType[]{ct}, 
	    						1);									
	    			}
	            }
			}		
		}
		
		return result;
	}	
}
