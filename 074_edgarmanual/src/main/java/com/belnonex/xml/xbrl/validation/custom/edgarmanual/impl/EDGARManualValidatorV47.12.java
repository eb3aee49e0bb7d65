package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXLItem;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class EDGARManualValidatorV47 implements EDGARManualValidator {
	/**
	 * This must be set before the 6.7.x checks run, because they call size() on it.
	 */
	private List extensionSchemaList = null;
	private EDGARManualDOMValidator domValidator;
	private ERXL erxl;
	/**
	 * Setting this to null turns 6.7.2 and 6.7.3 into checks that always pass.
	 */
	private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

	/**
	 * The 6.6.30 to 6.6.40 checks test nothing and always return true. Each issues one level 3
	 * report with no objects attached, where real violations elsewhere use level 1.
	 */
	private boolean checkEM_6_6_30(Instance instance) {
		reportError("6.6.30",
				"Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_31(Instance instance) {
		reportError("6.6.31",
				"The content of a numeric fact never has a scale factor.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}

	private boolean checkEM_6_6_32(Instance instance) {
		reportError("6.6.32",
				"The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_33(Instance instance) {
		reportError("6.6.33",
				"Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
				MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_34(Instance instance) {
		reportError("6.6.34",
				"Do not define or use units that imply a scale factor on a currency.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_35(Instance instance) {
		reportError("6.6.35",
				"Each unit must appear with only one implicit power-of-ten scale factor per instance.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_36(Instance instance) {
		reportError("6.6.36",
				"If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_37(Instance instance) {
		reportError("6.6.37",
				"If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_38(Instance instance) {
		reportError("6.6.38",
				"Reserved.",
				MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_39(Instance instance) {
		reportError("6.6.39",
				"Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}
	private boolean checkEM_6_6_40(Instance instance) {
		reportError("6.6.40",
				"Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
				MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
		return true;
	}

	/*
	 * Check that no extension schema has an xsd:include element
	 */
	private boolean checkEM_6_7_1(Instance instance) {
		boolean ret = true;
		XMLSchema schema;
		int count = extensionSchemaList.size();
		// Every extension schema is checked and reported separately, and a failure does not stop
		// the loop.
		for (int i = 0; i < count; i++) {
			schema = (XMLSchema) extensionSchemaList.get(i);
			if (domValidator.checkSchemaInclude(schema)) {
				ret = false;

				reportError("6.7.1",
						"The xsd:schema must not have an xsd:include element.",
						MessageCreator.createMessage("edgarManual.err6_7_1",
								new String[] { schema.getTargetNamespace() }),
								new XMLSchema[] { schema }, 1);
			}
		}
		return ret;

	}

	private boolean checkEM_6_7_2(Instance instance) {
		// just return true if simpleStdSchemaManager is not intended to be used.
		if (stdSchemaManager == null) return true;
		boolean ret = true;
		XMLSchema extensionSchema;
		int extensionCount = extensionSchemaList.size();
		for (int extnIdx = 0; extnIdx < extensionCount; extnIdx++) {
			extensionSchema = (XMLSchema) extensionSchemaList.get(extnIdx);
			XBRLDocumentList baseSchemas = extensionSchema.getBaseSchemas();
			int baseSchemaCount = baseSchemas.size();
			XMLSchema baseSchema;
			for (int i = 0; i < baseSchemaCount; i++) {
				baseSchema = (XMLSchema) baseSchemas.get(i);

				// Check against ERXL first, if it is available.
				if (erxl != null) {
					boolean isError = false;
					ERXLItem erxlItem = erxl.getItemBySystemId(baseSchema.getSystemId());
					if (erxlItem != null) {
						// A base schema whose system id is listed in the ERXL fails when its
						// target namespace is absent or differs from the listed namespace.
						if ((baseSchema.getTargetNamespace() == null) ||
								(!baseSchema.getTargetNamespace().equals(erxlItem.getNamespace()))) {
							isError = true;
						}
					} else if (baseSchema.getTargetNamespace() != null){
						erxlItem = erxl.getItemByTargetNamespace(baseSchema.getTargetNamespace());
						if (erxlItem != null) {
							if ((baseSchema.getSystemId() == null) || (! baseSchema.getSystemId().equals(erxlItem.getHref()))) {
								isError = true;
							}
						}
					}
					// Once an ERXL entry matches by either key, the standard schema manager is not
					// consulted for this base schema, whether or not an error was reported.
					if (erxlItem != null) {
						if (isError) {
							reportError(
									"6.7.2",
									"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, "
									+ "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
									MessageCreator.createMessage("edgarManual.err6_7_2",
											new String[] { baseSchema.getTargetNamespace(),
											URIUtils.getUnescapedSystemId(baseSchema.getSystemId()) }),
											new Object[] { baseSchema }, 1);
						}
						continue;
					}
				}

				// Check against the taxonomy manager.
				if (stdSchemaManager.isStandardTaxonomyTargetNamespace(baseSchema.getTargetNamespace())) {
					if (! stdSchemaManager.isValidSystemIdForTargetNamespace(baseSchema.getTargetNamespace(), baseSchema.getSystemId())) {
						ret = false;
						reportError(
								"6.7.2",
								"If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, "
								+ "then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
								MessageCreator.createMessage("edgarManual.err6_7_2",
										new String[] { baseSchema.getTargetNamespace(),
										URIUtils.getUnescapedSystemId(baseSchema.getSystemId()) }),
										new Object[] { baseSchema }, 1);
					}
				}
			}
		}
		return ret;
	}

	private boolean checkEM_6_7_3(Instance instance) {
		// just return true if simpleStdSchemaManager is not intended to be used.
		if (stdSchemaManager == null) return true;
		boolean ret = true;
		XMLSchema schema;
		int extensionCount = extensionSchemaList.size();
		for (int i = 0; i < extensionCount; i++) {
			schema = (XMLSchema) extensionSchemaList.get(i);
			// An extension schema fails if the manager recognizes its target namespace as a
			// standard taxonomy namespace.
			if (stdSchemaManager.isStandardTaxonomyTargetNamespace(schema
					.getTargetNamespace())) {
				ret = false;
				reportError(
						"6.7.3",
						"The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
						MessageCreator.createMessage("edgarManual.err6_7_3",
								new String[] {
								URIUtils.getUnescapedSystemId(schema.getSystemId()),
								schema.getTargetNamespace() }),
								new Object[] { schema }, 1);

			}
		}
		return ret;
	}

	private boolean checkEM_6_7_5(Instance instance) {
		return false;
	}
	private boolean checkEM_6_7_6(Instance instance) {
		return false;
	}

	private static String[] tokenizeNamespace(String namespace) {
		StringTokenizer tokenizer = new StringTokenizer(namespace, "/");
		String[] tokenized = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			tokenized[i++] = tokenizer.nextToken();
		}
		return tokenized;
	}

	/*
	 * Check that each roleURI and arcroleURI is defined only once in the DTS
	 */
	private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoles,
			boolean checkArcroles) {
		// With both flags off the DTS is not scanned and the check passes.
		if (!(checkRoles || checkArcroles))
			return true;
		boolean ret = true;
		HashSet setRoles = new HashSet();
		HashSet setArcroles = new HashSet();
		ArrayList listRoles = new ArrayList();
		ArrayList listArcroles = new ArrayList();

		XMLSchema schema;
		// Every schema in the DTS is scanned, standard and extension alike, so a duplicate across
		// any two schemas is caught.
		XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
		int schemaCount = schemaList.size();

		RoleTypeList roleTypeList;
		ArcroleTypeList arcroleTypeList;
		int roleTypeCount;
		int arcroleTypeCount;
		String href;
		for (int i = 0; i < schemaCount; i++) {
			schema = (XMLSchema) schemaList.get(i);
			if (checkRoles) {
				roleTypeList = schema.getRoleTypes();
				roleTypeCount = roleTypeList.size();
				for (int ii = 0; ii < roleTypeCount; ii++) {
					href = roleTypeList.get(ii).getRoleURI();
					// Role types without a roleURI are neither counted nor reported.
					if (href != null) {
						// The set holds each URI the first time it is seen. The list records a URI
						// only on its second occurrence, so it appears once however often it
						// repeats. For role URIs A, B, A, A, B the list is [A, B].
						if (setRoles.contains(href)) {
							if (!listRoles.contains(href)) {
								listRoles.add(href);
							}
							ret = false;
						} else {
							setRoles.add(href);
						}
					}
				}
			}
			if (checkArcroles) {
				arcroleTypeList = schema.getArcroleTypes();
				arcroleTypeCount = arcroleTypeList.size();
				for (int ii = 0; ii < arcroleTypeCount; ii++) {
					href = arcroleTypeList.get(ii).getArcroleURI();
					if (href != null) {
						if (setArcroles.contains(href)) {
							if (!listArcroles.contains(href)) {
								listArcroles.add(href);
							}
							ret = false;
						} else {
							setArcroles.add(href);
						}
					}
				}
			}
		}

		// Report Errors (roleType)
		int count = listRoles.size();
		String results = "Duplicated roles : ";
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				// Each entry adds a space and a quoted URI after the prefix, which already ends in
				// a space. [A, B] gives "Duplicated roles :  'A' 'B'". All duplicates go into a
				// single report.
				results = results + " '" + listRoles.get(i) + "'";
			}
			reportError(
					"6.7.10",
					"A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
					MessageCreator.createMessage(
							"edgarManual.err6_7_10_roleType",
							new String[] { results }), listRoles.toArray(), 1);
		}

		// Report Errors (arcroleType)
		count = listArcroles.size();
		results = "Duplicated arcroles : ";
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				results = results + " '" + listArcroles.get(i) + "'";
			}
			reportError(
					"6.7.14",
					"A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
					MessageCreator.createMessage("edgarManual.err6_7_14",
							new String[] { results }), listArcroles.toArray(), 1);
		}
		return ret;
	}
}
