package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs GFM rule checks over a taxonomy. Each check sends findings to reportError and returns false
 * if any finding set noErrorOccured to false.
 */
public class GFMValidatorImpl implements GFMValidator {

	/**
	 * Standard label/reference roles
	 */
	private final static HashSet standardReferenceRoleBag;
	/**
	 * Standard label and reference role URIs. The 1.3.12 to 1.3.14 definition checks skip these
	 * roles.
	 */
	private final static HashSet standardLabelRoleBag;
	
	/**
	 * Extension Taxonomy schemas 
	 */
	private List extensionSchemaList = null;
	
	/**
	 * Checks that no roleURI (1.3.10) or arcroleURI (1.3.16) is defined twice.
	 */
	private boolean checkGM_1_3_10_16(
		Instance inst,
		boolean checkRoles,
		boolean checkArcroles)
	{
		// no check (or no rule)
		if(!checkRoles && !checkArcroles){
			// With both rules turned off, the taxonomy is never read and the check passes.
			return true;
		}
		// no error
		boolean noErrorOccured = true;
		
		// hash set for remember role/arcroleURI
		HashSet checkedRoleBag = new HashSet();
		// Roles and arcroles have separate bags, so a URI used once as a roleURI and once as an
		// arcroleURI does not count as a duplicate.
		HashSet checkedArcroleBag = new HashSet();
		
		// duplicated role/arcroleURIs, used for the error message
		ArrayList currentErrorRoleList = new ArrayList();
		ArrayList currentErrorArcroleList = new ArrayList();
		
		// This scans every schema in the taxonomy set, public ones included, not only
		// extensionSchemaList. A URI defined in a public schema and again in an extension is
		// reported.
		XBRLDocumentList schemaList = inst.getTaxonomySet().getAllSchemas();
		int schemas = schemaList.size();
		for(int i = 0; i < schemas; i++){
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			if(checkRoles){
				RoleTypeList roleTypeList = schema.getRoleTypes();
				int roleTypes = roleTypeList.size();
				for(int ri = 0; ri < roleTypes; ri++){
					RoleType current = roleTypeList.get(ri);
					String roleURI = current.getRoleURI();
					if(checkedRoleBag.contains(roleURI)){
						// Each duplicated URI goes into the error list once. A URI defined in
						// three schemas gives one entry, and noErrorOccured is set false on each
						// repeat.
						if(!currentErrorRoleList.contains(roleURI)){
							currentErrorRoleList.add(roleURI);
						}
						noErrorOccured = false;
					} else {
						// The first definition is recorded. Only later definitions of the same URI
						// count as duplicates.
						checkedRoleBag.add(roleURI);
					}
				}
			}
			if(checkArcroles){
				ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
				int arcroleTypes = arcroleTypeList.size();
				for(int ai = 0; ai < arcroleTypes; ai++){
					ArcroleType current = arcroleTypeList.get(ai);
					String arcroleURI = current.getArcroleURI();
					if(checkedArcroleBag.contains(arcroleURI)){
						if(!currentErrorArcroleList.contains(arcroleURI)){
							currentErrorArcroleList.add(arcroleURI);
						}
						noErrorOccured = false;
					} else {
						checkedArcroleBag.add(arcroleURI);
					}
				}
			}
		}
		
		// duplicated roleURIs
		int origRoleErrors = currentErrorRoleList.size();
		String roleErrorString = 
			MessageCreator.createMessage("gfm.err1_3_10_detail") + " : ";
		// All role duplicates go into a single report, with each URI quoted, e.g. detail : 'uriA'
		// 'uriB'.
		if(origRoleErrors > 0){
			for(int ai = 0; ai < origRoleErrors; ai++){
				roleErrorString = roleErrorString 
					+ " '" + currentErrorRoleList.get(ai) + "'";
			}
			
			// report errors
			reportError(
				"1.3.10",
				MessageCreator.createMessage(
					"gfm.err1_3_10",
					new String[]{roleErrorString}),
				currentErrorRoleList.toArray(),
				1); 

		}
		
		// duplicated arcroleURIs
		int origArcErrors = currentErrorArcroleList.size();
		String arcErrorString = 
			MessageCreator.createMessage("gfm.err1_3_14_detail")  + " : ";
		if(origArcErrors > 0){
			for(int ai = 0; ai < origArcErrors; ai++){
				arcErrorString = arcErrorString 
					+ " '" + currentErrorArcroleList.get(ai) + "'";
			}
			// report errors
			reportError(
				"1.3.16",
				MessageCreator.createMessage(
					"gfm.err1_3_14",
					new String[]{arcErrorString}),
				currentErrorArcroleList.toArray(), 1); 
		}


		// False if any roleURI or arcroleURI is defined twice. Both rules are still reported on
		// their own.
		return noErrorOccured;
	}
	
	/**
	 * Checks the schemas of the extension taxonomy, their role/arcrole types
	 * and their element declarations.
	 */
	private boolean checkGM_1_3_4_7__9_11_13__15_17__31_and_1_5_9_and_2_3_5_and_2_4_4
		(Instance inst,
		 boolean checkTargetNamespace,
		 boolean checkNamespacePrefixes,
		 boolean checkXLinkElements,
		 boolean checkRoleURI,
		 boolean checkRoleUsedOn,
		 boolean checkRoleDefinition,
		 boolean checkRoleDefinitionWhitespace,
		 boolean checkRoleDefinitionNoNumberAtStart,
		 boolean checkArcroleURI,
		 boolean checkArcroleDefinition,
		 boolean checkElementDuplication,
		 boolean checkElementID,
		 boolean checkElementNillable,
		 boolean checkTupleElements,
		 boolean checkTypedDomainElements,
		 boolean checkAbstractElementPeriodType,
		 boolean checkAbstractElementBalance, // not implemented 
		 boolean checkElementNameAxis,
		 boolean checkElementNameTable,
		 boolean checkElementItemSubstitution,
		 boolean checkLineItemsAbstract,
		 boolean checkDomainMemberElements,
		 boolean checkDomainMemberPeriodType,
		 boolean checkDomainMemberAbstract,
		 boolean checkNameLength,
		 boolean checkUtf8Length,
		 boolean manual159,
		 boolean manual231,
		 boolean manual244
		)
	{
		// no error
		boolean noErrorOccured = true;
		
		// get current public schemas for duplication check
        List publicSchemaList = null;
		// The public schema list is loaded only for the 1.3.18 check, and publicSchemaList is read
		// only inside that branch. When the check is off it stays null.
		if(checkElementDuplication){
			publicSchemaList = getPublicSchema(inst);
		}

        // for all extension schemas
 		int schemas = extensionSchemaList.size();
		for(int i = 0; i < schemas; i++){
			XMLSchema schema = (XMLSchema)extensionSchemaList.get(i);
			
			// target namespace
			String targetNamespace = schema.getTargetNamespace();
			if(targetNamespace == null){
				// A missing targetNamespace becomes "" so that tokenizing, the regex and the
				// length check never get null. The 1.3.7 check still reads the raw value and skips
				// a null namespace.
				targetNamespace = "";
			}
			
			// namespace prefix/token
			String prefixAndTokens[] = tokenizeNamespace(targetNamespace);
			String token_before = "";
			String token_2 = "";
			// When there are fewer than two tokens, the missing ones stay "". The 1.3.9 and 1.3.15
			// checks compare role and arcrole URI tokens against token_before and token_2.
			switch(prefixAndTokens.length){
				case 0:
					break;
				case 1:
					token_before = prefixAndTokens[0];
					break;
				default:
					token_before = prefixAndTokens[0];
					token_2 = prefixAndTokens[1];
					break;
			}
			
			// 1.3.4: target namespace format(http://<root>/yyyy-MM-dd)
			if(checkTargetNamespace){
				// The regex only limits the shape. Dashes in the date part are optional, so both
				// 2009-06-30 and 20090630 pass.
				if(URIUtils.isValidURI(targetNamespace)
				&& targetNamespace.matches("http://[^/]+/\\d{4}-?\\d{2}-?\\d{2}")){
					// URI OK
					// (data inspection)
					String urlDate = 
						targetNamespace.substring(targetNamespace.lastIndexOf('/') + 1).replaceAll("-", "");
					SimpleDateFormat parser = 
						new SimpleDateFormat("yyyyMMdd");
					parser.setLenient(false);
					try{
						parser.parse(urlDate);
					} catch (ParseException pe){
						noErrorOccured = false;
						reportError(
								"1.3.4",
								MessageCreator.createMessage(
									"gfm.err1_3_4",
									new String[]{targetNamespace}),
									new XMLSchema[]{schema},
									1);
					}
				} else {
					noErrorOccured = false;
					reportError(
						"1.3.4",
						MessageCreator.createMessage(
							"gfm.err1_3_4",			
						new String[]{targetNamespace}),
							new XMLSchema[]{schema},
							1);
				}
			}
			
			// 1.3.7: Namespace Prefix
			if(checkNamespacePrefixes && schema.getTargetNamespace() != null){
				// Only an underscore in the prefix bound to the target namespace is reported. A
				// schema with no such prefix passes.
				String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
				if(prefix != null && prefix.indexOf('_') >= 0){
					noErrorOccured = false;
					reportError(
						"1.3.7",
						MessageCreator.createMessage(
							"gfm.err1_3_7",			
							new String[]{prefix, schema.getTargetNamespace()}),
							new XMLSchema[]{schema},
							1);
				}
			}
			
			// 1.3.33: URI size length
			if(checkUtf8Length){
				// 1.3.33: targetNamespace
				if(isStringExceedInUTF8ByteCount(targetNamespace, 255)){
					noErrorOccured = false;
					reportError(
						"1.3.33",
						MessageCreator.createMessage(
							"gfm.err1_3_33",			
						new String[]{"targetNamespace", schema.getTargetNamespace()}),
							new XMLSchema[]{schema},
							1);
				}
			}
			
			// 1.3.8: XLink element
			if(checkXLinkElements && schema.getXLinkDecls().size() > 0){
				noErrorOccured = false;
				reportError(
					"1.3.8",
					MessageCreator.createMessage(
						"gfm.err1_3_8",			
					new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId())}),
						new XMLSchema[]{schema},
						1);
			}
			
			// *** Role ***
			RoleTypeList roleTypeList = schema.getRoleTypes();
			int roles = roleTypeList.size();
			for(int ri = 0; ri < roles; ri++){
				RoleType rType = roleTypeList.get(ri);
				
				// Rule 1.3.9: Namespace
				if(checkRoleURI){
					String tokens[] = tokenizeNamespace(rType.getRoleURI());
					String token1 = "";
					String token2 = "";
					boolean validRoleURI = true;
					// A role URI that gives fewer than two tokens always fails 1.3.9, whatever the
					// schema namespace is.
					if(tokens.length < 2){
						// token size 1
						validRoleURI = false;
					} else {
						token1 = tokens[0];
						token2 = tokens[1];
						// Both of the first two tokens must equal those of the schema's target
						// namespace.
						if(!token1.equals(token_before)
							|| !token2.equals(token_2)){
							validRoleURI = false;
						}
					}
					if(!validRoleURI){
						noErrorOccured = false;
						reportError(
							"1.3.9",
							MessageCreator.createMessage(
								"gfm.err1_3_9",			
							new String[]{token_before, token_2, rType.getRoleURI()}),
								new RoleType[]{rType},
								1);
					}
				}
				
				// Rule 1.3.11: UsedOn
				if(checkRoleUsedOn){
					boolean foundD = false, foundC = false, foundP = false;
					UsedOnList usedOnList = rType.getUsedOns();
					int usedOns = usedOnList.size();
					for(int di = 0; di < usedOns; di++){
						UsedOn current = usedOnList.get(di);
						if("http://www.xbrl.org/2003/linkbase".equals(current.getNamespaceURI())){
							String localName = current.getLocalName();
							if("calculationLink".equals(localName)){
								foundC = true;
							} else if("definitionLink".equals(localName)){
								foundD = true;
							} else if("presentationLink".equals(localName)){
								foundP = true;
							}
						}
					}
					// A role used on none of the three link types is not reported. Only a partial
					// set (one or two of the three) is an error.
					if((foundD || foundC || foundP)){
						// a role used on one of link:calculationLink, link:definitionLink
						// and link:presentationLink must be used on all three.
						if(!foundD || !foundC || !foundP){
							noErrorOccured = false;
							reportError(
								"1.3.11",
								MessageCreator.createMessage(
									"gfm.err1_3_11",			
								new String[]{rType.getRoleURI()}),
									new RoleType[]{rType},
									1);
						}	
					}
				}
				
				// 1.3.12: Definition
				boolean standardRole =
					standardLabelRoleBag.contains(rType.getRoleURI())
					|| standardReferenceRoleBag.contains(rType.getRoleURI());
				if((	   checkRoleDefinition
					    || checkRoleDefinitionWhitespace
					    || checkRoleDefinitionNoNumberAtStart
					)
				    && !standardRole
				){
					// A missing definition, a null value and a whitespace-only value are all
					// treated as absent.
					Definition def = rType.getDefinition();
					// check parts only when definition exists;
					if(def == null || def.getValue() == null || def.getValue().trim().length() == 0){
						// check A
						if(checkRoleDefinition){
							noErrorOccured = false;
							reportError(
								"1.3.12",
								MessageCreator.createMessage(
									"gfm.err1_3_12_defmissing",			
								new String[]{rType.getRoleURI()}),
									new RoleType[]{rType},
									1);
						}
					} else {
						// definition exists
						String value = def.getValue();
						// This is an if/else chain, so each role gets at most one of: whitespace
						// error, number-prefix error, or manual-check notice. A whitespace error
						// hides the other two.
						if((checkRoleDefinitionWhitespace
								&& value.matches(".*(\r|\n).*"))
							|| (value.length() != value.trim().length())
						){
							// check B
							noErrorOccured = false;
							reportError(
								"1.3.13",
								MessageCreator.createMessage(
									"gfm.err1_3_13_whitespace",			
								new String[]{rType.getRoleURI(), value}),
									new RoleType[]{rType},
									1);
						} else if(checkRoleDefinitionNoNumberAtStart
							&& !value.matches("[0-9]+ - .*$")
						){
							// check C
							noErrorOccured = false;
							reportError(
								"1.3.14",
								MessageCreator.createMessage(
									"gfm.err1_3_14_nodashordigit",			
								new String[]{rType.getRoleURI(), value}),
									new RoleType[]{rType},
									1);
						} else {
							// check A : existing but manual check
							if(checkRoleDefinition){
								// This is reported at level 3 and leaves noErrorOccured unchanged,
								// so a definition that only needs manual review does not fail the
								// check.
								reportError(
									"1.3.12",
									MessageCreator.createMessage(
										"gfm.err1_3_12_manualcheck",			
									new String[]{rType.getRoleURI()}),
										new RoleType[]{rType},
										3);
							}
						}
					}
				}
				
				// 1.3.33: URI size length
				if(checkUtf8Length){
					// 1.3.33: roleURI
					String roleURI = rType.getRoleURI();
					if(isStringExceedInUTF8ByteCount(roleURI, 255)){		
						noErrorOccured = false;
						reportError(
							"1.3.33",
							MessageCreator.createMessage(
								"gfm.err1_3_33",			
							new String[]{"roleURI", roleURI}),
								new RoleType[]{rType},
								1);
					}
				}
			}
			
			// *** Arcrole ***
			ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
			int arcroles = arcroleTypeList.size();
			for(int ri = 0; ri < arcroles; ri++){
				ArcroleType aType = arcroleTypeList.get(ri);
				
				// 1.3.15 Namespace
				if(checkArcroleURI){
					String arcURI = aType.getArcroleURI();
					String tokens[] = tokenizeNamespace(arcURI);
					String token1 = "";
					String token2 = "";
					boolean validArcURI = true;
					if(tokens.length < 2){
						// token size 1
						validArcURI = false;
					} else {
						token1 = tokens[0];
						token2 = tokens[1];
						if(!token1.equals(token_before)
							|| !token2.equals(token_2)){
							validArcURI = false;
						}
					}
					if(!validArcURI){
						noErrorOccured = false;
						reportError(
							"1.3.15",
							MessageCreator.createMessage(
								"gfm.err1_3_15",			
							new String[]{token_before, token_2, aType.getArcroleURI()}),
								new ArcroleType[]{aType},
								1);
					}
					// extract the last /{str}
					Pattern roleNamePattern =
						Pattern.compile(".*/arcrole/([^/]+)$");
					Matcher matcher = roleNamePattern.matcher(arcURI);
					if(matcher.matches()){
						String roleName = matcher.group(1);
						StringBuffer toBeCapitalizedBuf = new StringBuffer(" ");
						// checkLC3 fills toBeCapitalizedBuf, and its content is passed into the
						// message. This finding is reported at level 2.
						if(!checkLC3(roleName, toBeCapitalizedBuf)){
							noErrorOccured = false;
							reportError(
								"1.3.15",
								MessageCreator.createMessage(
									"gfm.err1_3_15_2",			
								new String[]{aType.getArcroleURI(), toBeCapitalizedBuf.toString()}),
									new ArcroleType[]{aType},
									2);

						}
					} else {
						// An arcrole URI with no /arcrole/<name> ending is reported under the same
						// message with an empty detail.
						noErrorOccured = false;
						reportError(
							"1.3.15",
							MessageCreator.createMessage(
								"gfm.err1_3_15_2",			
							new String[]{aType.getArcroleURI(), ""}),
								new ArcroleType[]{aType},
								2);
					}
				}
				
				// 1.3.17 Definition
				if(checkArcroleDefinition){
					Definition def = aType.getDefinition();
					if(def == null || def.getValue() == null 
					|| def.getValue().trim().length() == 0){
						noErrorOccured = false;
						reportError(
							"1.3.17",
							MessageCreator.createMessage(
								"gfm.err1_3_17",			
							new String[]{aType.getArcroleURI()}),
								new ArcroleType[]{aType},
								1);
					}
				}
				
				// 1.3.33: URI size length
				if(checkUtf8Length){
					// 1.3.33: arcroleURI
					String arcroleURI = aType.getArcroleURI();
					if(isStringExceedInUTF8ByteCount(arcroleURI, 255)){		
						noErrorOccured = false;
						reportError(
							"1.3.33",
							MessageCreator.createMessage(
								"gfm.err1_3_33",			
							new String[]{"arcroleURI", arcroleURI}),
								new ArcroleType[]{aType},
								1);
					}
				}
			}
			
			// *** Element Decl ***
			ElementDeclList edList = schema.getElementDecls();
			int decls = edList.size();
			for(int edi = 0; edi < decls; edi++){
				ElementDecl ed = edList.get(edi);
				
				// GFM Original Method
				if(manual159 && !checkGM_1_5_9(ed)){
					noErrorOccured = false;
				}
				if(manual231 && !checkLC3(ed)){
					noErrorOccured = false;
				}
				if(manual244 && !checkGM_2_4_4(ed)){
					noErrorOccured = false;
				}

				// values
				String localName = ed.getName();
				String edID = ed.getId();
				String qName = getElementDeclQName(ed);
				
				// Duplication
				// 1.3.18: Same Name
				if(checkElementDuplication && localName != null){
					boolean valid = true;
					String duplicatedURIList = 
						MessageCreator.createMessage(
							"gfm.err1_3_18_detail",
							new String[]{localName, schema.getTargetNamespace()});
					int publicSize = publicSchemaList.size();
					for(int psi = 0; psi < publicSize; psi++){
						XMLSchema psSchema = (XMLSchema)publicSchemaList.get(psi);
						if(psSchema.getElementDeclByName(localName) != null){
							valid = false;
							duplicatedURIList = duplicatedURIList + " '" 
								+ psSchema.getTargetNamespace() + "'";
						}
					}
					if(!valid){
						noErrorOccured = false;
						reportError(
							"1.3.18",
							MessageCreator.createMessage(
								"gfm.err1_3_18",			
							new String[]{localName}),
								new ElementDecl[]{ed},
								1);
					}
				}

				// 1.3.19: Element attr->ID
				if(checkElementID){
					// Null prefix or name parts become "". With prefix abc and name Revenue the
					// expected id is abc_Revenue. With no prefix it is _Revenue.
					String checkValue = 
						StringUtils.getNonNullString(ed.getPrefix()) + "_" 
						+ StringUtils.getNonNullString(ed.getName());
					if(!checkValue.equals(edID)){
						noErrorOccured = false;
						reportError(
							"1.3.19",
							MessageCreator.createMessage(
								"gfm.err1_3_19",			
								new String[]{checkValue, StringUtils.getNonNullString(edID)}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.20: Element nillable
				if(checkElementNillable && !ed.isNillable()){
					noErrorOccured = false;
					reportError(
						"1.3.20",
						MessageCreator.createMessage(
							"gfm.err1_3_20",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.21: should not have tuple element
				if(checkTupleElements && ed.isTupleDecl()){
					noErrorOccured = false;
					reportError(
						"1.3.21",
						MessageCreator.createMessage(
							"gfm.err1_3_21",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.22: should not have typedDomainRef attribute
				if(checkTypedDomainElements 
					&& ed.getUserAttrs().getIndex(
						"http://xbrl.org/2005/xbrldt", "typedDomainRef") >= 0){

					noErrorOccured = false;
					reportError(
						"1.3.22",
						MessageCreator.createMessage(
							"gfm.err1_3_22",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.23: Abstract and PeriodType
				if(ed.isAbstract() && checkAbstractElementPeriodType){
					String periodType = ed.getPeriodType();
					// An abstract element with no periodType passes. Only a value other than
					// duration is reported.
					if(periodType != null && !"duration".equals(periodType)){
						noErrorOccured = false;
						reportError(
							"1.3.23",
							MessageCreator.createMessage(
								"gfm.err1_3_23",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.25: element name ending with Axis
				if(checkElementNameAxis && localName != null){
					boolean isAxis = 
						localName.endsWith("Axis");
					boolean isDimension = 
						"dimensionItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					// The name ends with Axis exactly when the substitution group is
					// xbrldt:dimensionItem. A mismatch in either direction is an error.
					if((isAxis && !isDimension) || (!isAxis && isDimension)){
						noErrorOccured = false;
						reportError(
							"1.3.25",
							MessageCreator.createMessage(
								"gfm.err1_3_25",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.26: element name ending with Table
				if(checkElementNameTable && localName != null){
					boolean isTable = 
						localName.endsWith("Table");
					boolean isHypercube = 
						"hypercubeItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					// The name ends with Table exactly when the substitution group is
					// xbrldt:hypercubeItem. A mismatch in either direction is an error.
					if((isTable && !isHypercube) || (!isTable && isHypercube)){
						noErrorOccured = false;
						reportError(
							"1.3.26",
							MessageCreator.createMessage(
								"gfm.err1_3_26",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.27: Item element and substitutionGroup
				if(checkElementItemSubstitution && ed.isItemDecl()){
					boolean isHypercube = 
						"hypercubeItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					boolean isDimension = 
						"dimensionItem".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://xbrl.org/2005/xbrldt".equals(
							ed.getSubstitutionGroupNamespaceURI());
					boolean isItem = 
						"item".equals(
							ed.getSubstitutionGroupLocalName())
						&& "http://www.xbrl.org/2003/instance".equals(
							ed.getSubstitutionGroupNamespaceURI());
					// An item declaration must sit directly in one of these three substitution
					// groups. Derived groups are not accepted here.
					if(!isHypercube && !isDimension && !isItem){
						noErrorOccured = false;
						reportError(
							"1.3.27",
							MessageCreator.createMessage(
								"gfm.err1_3_27",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.28: LineItems
				if(checkLineItemsAbstract
					&& localName != null 
					&& localName.endsWith("LineItems") && !ed.isAbstract()){
					noErrorOccured = false;
					reportError(
						"1.3.28",
						MessageCreator.createMessage(
							"gfm.err1_3_28",
							new String[]{qName}),
							new ElementDecl[]{ed},
							1);
				}
				
				// 1.3.29: Domain/Member
				if(checkDomainMemberElements
					&& localName != null && (localName.endsWith("Domain") || localName.endsWith("Member"))){
					// This direction checks names: a Domain or Member name requires nonnum
					// domainItemType.
					if(!"domainItemType".equals(ed.getTypeLocalName()) 
						|| !isNonnumTypeURI(ed.getTypeNamespaceURI()))
					{
						noErrorOccured = false;
						reportError(
							"1.3.29",
							MessageCreator.createMessage(
								"gfm.err1_3_29_invalidtype",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				// This direction checks types: the block runs for every domainItemType element
				// whatever its name. So 1.3.30 and 1.3.31 also apply to wrongly named ones.
				if("domainItemType".equals(ed.getTypeLocalName()) 
					&& isNonnumTypeURI(ed.getTypeNamespaceURI()))
				{
					if(checkDomainMemberElements
						&& localName != null && (!localName.endsWith("Domain") && !localName.endsWith("Member"))){
							noErrorOccured = false;
							reportError(
								"1.3.29",
								MessageCreator.createMessage(
									"gfm.err1_3_29",
									new String[]{qName}),
									new ElementDecl[]{ed},
									1);
					}
					// 1.3.30: Domain/Member PeriodType
					if(checkDomainMemberPeriodType
						&& localName != null && !"duration".equals(ed.getPeriodType())){
							noErrorOccured = false;
							reportError(
								"1.3.30",
								MessageCreator.createMessage(
									"gfm.err1_3_30",
									new String[]{qName}),
									new ElementDecl[]{ed},
									1);
					}
					// 1.3.31: Domain/Member Abstract
					if(checkDomainMemberAbstract && !ed.isAbstract()){
						noErrorOccured = false;
						reportError(
							"1.3.31",
							MessageCreator.createMessage(
								"gfm.err1_3_31",
								new String[]{qName}),
								new ElementDecl[]{ed},
								1);
					}
				}
				
				// 1.3.32: Item element name length(Max 200bytes in UTF-8 encoding)
				if(checkNameLength
					&& isStringExceedInUTF8ByteCount(localName, 200))
				{
					noErrorOccured = false;
					reportError(
						"1.3.32",
						MessageCreator.createMessage(
								"gfm.err1_3_32",
								new String[]{localName}),
							new ElementDecl[]{ed},
							1);
				}
			}
			// End of ED
			
			// Simple/Complex Types
			if(checkNameLength){
				
				// Simple and complex type names share the 200-byte limit of 1.3.32 and are checked
				// only when checkNameLength is set.
				SimpleTypeList stList = schema.getSimpleTypes();
				int types = stList.size();
				for(int sti = 0; sti < types; sti++){
					SimpleType st = stList.get(sti);
					String name = st.getName();
					// 1.3.32: Simple/Complex Types name length
					if(isStringExceedInUTF8ByteCount(name, 200))
					{
						noErrorOccured = false;
						reportError(
							"1.3.32",
							MessageCreator.createMessage(
									"gfm.err1_3_32",
									new String[]{name}),
								new SimpleType[]{st},
								1);
					}
				}
				
				ContentTypeList ctList = schema.getContentTypes();
				types = ctList.size();
				for(int ccti = 0; ccti < types; ccti++){
					ContentType ctype = ctList.get(ccti);
					String name = ctype.getName();
					// 1.3.32: Simple/Complex Types name length
					if(isStringExceedInUTF8ByteCount(name, 200))
					{
						noErrorOccured = false;
						reportError(
							"1.3.32",
							MessageCreator.createMessage(
									"gfm.err1_3_32",
									new String[]{name}),
								new ContentType[]{ctype},
								1);
					}
				}
			}
		}

		// False if any check set noErrorOccured. Level-3 manual-check notices do not count.
		return noErrorOccured;
	}

}
