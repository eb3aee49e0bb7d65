package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Checks an XBRL instance against EDGAR Filer Manual rules. Each checkEM_ method reports through
 * reportError and returns whether its rule passed. Rules this class cannot test from document
 * content are reported at severity 3 with no document attached, and always return true. Real
 * failures use severity 1.
 */
public class EDGARManualValidatorV39 implements EDGARManualValidator {

    /**
     * The six extension lists must be non-null before checkEM_6_3_3, 6_3_6, 6_3_10 or 6_3_11 run,
     * because those call size() or addAll() on them directly. An empty list is allowed and just
     * means nothing of that kind is checked.
     */
    private List extensionSchemaList = null;
	private List extensionCalculationLinkbaseList = null;
	private List extensionPresentationLinkbaseList = null;
	private List extensionDefinitionLinkbaseList = null;
	private List extensionLabelLinkbaseList = null;
	private List extensionReferenceLinkbaseList = null;
    private EDGARManualValidationOption option;
    /**
     * Passed to getDocumentType in checkEM_6_5_2 to decide whether the instance is an SDR L
     * attachment.
     */
    private Context requiredContext = null;
	private EDGARManualDOMValidator domValidator;
    private ERXL erxl;

    /**
     * Determines whether the concept named by the element's "name" attribute is eligible for
     * transformation. Concepts whose item type is anyURI, base64Binary, hexBinary, NOTATION,
     * QName, time, token or language are not eligible.
     *
     * @param elm The element carrying the "name" attribute
     * @param inst The instance document for the element under test
     *
     * @return True if eligible, or if the concept cannot be resolved
     */
    private boolean isEligibleForTransformation(Element elm, Instance inst) {

        // Defaults to eligible, so a concept that cannot be resolved is treated as eligible.
        boolean isEligible = true;
        // getAttributeNS yields an empty string when the attribute is absent, which ends up in the
        // empty-name return below. With more than one colon, only the first two parts are used.
        String[] nsname = elm.getAttributeNS(null,"name").split(":");
        String ns = "";
        String name = "";
        // An unprefixed name keeps ns as "", so it is looked up in no namespace. An unknown prefix
        // also ends up as "".
        if (nsname.length > 1) {
            ns = getNamespaceByPrefix(inst,nsname[0].trim());
            name = nsname[1].trim();
        } else {
            name = nsname[0].trim();
        }
        // A missing or blank name counts as eligible rather than failing the lookup.
        if (name.length() == 0) return true;
        // get element decl
        ElementDecl decl = inst.getTaxonomySet().getElementDecl(ns,name);
        if (decl != null) {
            String dtype = decl.getTypeLocalName();
            // Compared by local type name only, so a type with one of these local names in any
            // namespace is also excluded.
            if ("anyURIItemType".equals(dtype) || "base64BinaryItemType".equals(dtype) ||
            	"hexBinaryItemType".equals(dtype) || "NOTATIONItemType".equals(dtype) ||
            	"QNameItemType".equals(dtype) || "timeItemType".equals(dtype) ||
            	"tokenItemType".equals(dtype) || "languageItemType".equals(dtype)) {
                isEligible = false;
            }
        }
        return isEligible;
    }


    /**
     * Gets namespace for given prefix.
     *
     * @param inst Instance whose schemas are searched
     * @param prefix Namespace prefix to look up
     * @return The matching target namespace, or an empty string if none matches
     */
    private String getNamespaceByPrefix(Instance inst, String prefix) {
        // Stays "" when no schema declares the prefix for its own target namespace.
        String ret = "";
        // Traverse all schemas referenced from the instance and
        // find namespace prefix that matches the specified one.
        XBRLDocumentList schemas = inst.getTaxonomySet().getAllSchemas();
        for (int i=0,n=schemas.size(); i<n; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            String ns = schema.getTargetNamespace();
            // The first matching schema in getAllSchemas order wins. If two schemas map the prefix
            // to different namespaces, the later one is never seen.
            if (ns != null && prefix.equals(schema.getNamespacePrefix(ns))) {
                ret = ns;
                break;
            }
        }
        return ret;
    }

    /**
     * @6.3.1 Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document
     * Types.
     *
     * @param doc Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_1(Instance doc) {

        // Notice only: attachment rules cannot be seen in the documents, so this is informational
        // and never fails.
        reportError(
                "6.3.1",
                "Use EDGARLink Online Submission Templates 1, 2, and 3 to attach XBRL Document Types.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);

        return true;
    }

    /**
     * @6.3.2 XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission
     * using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_2(Instance doc) {

        reportError(
        		"6.3.2",
        		"XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.*, EX-101.*, EX-99.SDR K.*, or EX-99.SDR L.* DocumentTypes.",
        		MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }

    /**
     * @6.3.3 XBRL document names must match {base}-{date}[_{suffix}].{extension}.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_3(Instance doc) {

    	// Every document is checked even after a failure. Each bad name gets its own error, and
    	// the result is false if any name failed.
    	boolean bRet = true;

        String base = null;
        String date = null;

    	// Group 1 is the base and must start with a letter. Group 2 is the date digits. Both the
    	// hyphen and the digits are optional. For example, "abc-20100331.xml" gives base "abc" and
    	// date "20100331", and "abc.xml" also matches with an empty date. Matching is case
    	// sensitive, so ".XML" or "_CAL.xml" fail.
    	String noSuffixPart = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
    	String instancePattern = noSuffixPart + "\\.xml";
    	String schemaPattern = noSuffixPart + "\\.xsd";
    	String calPattern = noSuffixPart + "_cal\\.xml";
    	String defPattern = noSuffixPart + "_def\\.xml";
    	String labPattern = noSuffixPart + "_lab\\.xml";
    	String prePattern = noSuffixPart + "_pre\\.xml";
    	String refPattern = noSuffixPart + "_ref\\.xml";

    	String instanceName = doc.getSystemId();
        // Only the last path segment of the system id is compared, so directories or URI prefixes
        // do not affect the check.
        instanceName = new File(instanceName).getName();
        boolean parsePart = false;
        // base and date are parsed from the instance name. If the instance name does not match,
        // they stay null.
        if (base == null || date == null) {
            Pattern p = Pattern.compile(instancePattern);
            Matcher m = p.matcher(instanceName);
            if (m.matches()) {
                base = m.group(1);
                date = m.group(2);
            }
            parsePart = true;
        }

    	// Exact expected names are derived from the instance name. For example, "abc-20100331.xml"
    	// gives "abc-20100331_cal.xml" for the calculation linkbase, and "abc.xml" gives
    	// "abc-_cal.xml".
    	String base_date = base + "-" + date;
    	String instanceNameFormat = base_date + ".xml";
    	String schemaNameFormat = base_date + ".xsd";
    	String calNameFormat = base_date + "_cal.xml";
    	String defNameFormat = base_date + "_def.xml";
    	String labNameFormat = base_date + "_lab.xml";
    	String preNameFormat = base_date + "_pre.xml";
    	String refNameFormat = base_date + "_ref.xml";

        // The wildcard check tests each file against its own pattern only. It does not require the
        // same base or date as the instance, so "abc-20100331.xml" with "xyz_cal.xml" passes.
        // Because the base may contain underscores, an instance named "abc_cal.xml" also matches
        // instancePattern.
        if (parsePart) { // specify wildcard check
        	if (!instanceName.matches(instancePattern)) {
        		reportError(
        				"6.3.3",
        				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
        				MessageCreator.createMessage("edgarManual.err6_3_3_format_ins",
        						new String[] { URIUtils.getUnescapedSystemId(instanceName) }),
        						new XBRLDocument[] { doc }, 1);

        		bRet = false;
        	}
        } else { // specify complete pattern check
        	if (!instanceName.equals(instanceNameFormat)) {
        		reportError(
        				"6.3.3",
        				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
        				MessageCreator.createMessage("edgarManual.err6_3_3_ins",
        						new String[] { instanceNameFormat, URIUtils.getUnescapedSystemId(instanceName) }),
        						new XBRLDocument[] { doc }, 1);

        		bRet = false;
        	}
        }

    	// Extension schemas must end in ".xsd". Linkbases below must end in their role suffix, for
    	// example "_pre.xml" for presentation.
    	int n = extensionSchemaList.size();
    	for (int i = 0; i < n; i++) {
    		XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            String systemId = schema.getSystemId();
            String schemaName = new File(systemId).getName();

            if (parsePart) { // specify wildcard check
            	if (!schemaName.matches(schemaPattern)) {
            		reportError(
            				"6.3.3",
            				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
            				MessageCreator.createMessage("edgarManual.err6_3_3_format_sch",
            						new String[] { URIUtils.getUnescapedSystemId(schemaName) }),
            						new XBRLDocument[] { schema }, 1);

            		bRet = false;
            	}
            } else { // specify complete pattern check
            	if (!schemaName.equals(schemaNameFormat)) {
            		reportError(
            				"6.3.3",
            				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
            				MessageCreator.createMessage("edgarManual.err6_3_3_sch",
            						new String[] { schemaNameFormat, URIUtils.getUnescapedSystemId(schemaName) }),
            						new XBRLDocument[] { schema }, 1);

            		bRet = false;
            	}
            }
    	}

        // calculation linkbase
        n = extensionCalculationLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionCalculationLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String calName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!calName.matches(calPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_cal",
             						new String[] { URIUtils.getUnescapedSystemId(calName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!calName.equals(calNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_cal",
             						new String[] { calNameFormat, URIUtils.getUnescapedSystemId(calName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // presentation linkbase
         n = extensionPresentationLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionPresentationLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String preName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!preName.matches(prePattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_pre",
             						new String[] { URIUtils.getUnescapedSystemId(preName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!preName.equals(preNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_pre",
             						new String[] { preNameFormat, URIUtils.getUnescapedSystemId(preName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // definition linkbase
         n = extensionDefinitionLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionDefinitionLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String defName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!defName.matches(defPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_def",
             						new String[] { URIUtils.getUnescapedSystemId(defName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!defName.equals(defNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_def",
             						new String[] { defNameFormat, URIUtils.getUnescapedSystemId(defName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // label linkbase
         n = extensionLabelLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionLabelLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String labName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!labName.matches(labPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_lab",
             						new String[] { URIUtils.getUnescapedSystemId(labName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!labName.equals(labNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_lab",
             						new String[] { labNameFormat, URIUtils.getUnescapedSystemId(labName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

         // reference linkbase
         n = extensionReferenceLinkbaseList.size();
         for (int i = 0; i < n; i++) {

             Linkbase linkbaseRef = (Linkbase) extensionReferenceLinkbaseList.get(i);
             String systemId = linkbaseRef.getSystemId();
             String refName = new File(systemId).getName();

             if (parsePart) { // specify wildcard check
             	if (!refName.matches(refPattern)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_format_ref",
             						new String[] { URIUtils.getUnescapedSystemId(refName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             } else { // specify complete pattern check
             	if (!refName.equals(refNameFormat)) {
             		reportError(
             				"6.3.3",
             				"XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
             				MessageCreator.createMessage("edgarManual.err6_3_3_ref",
             						new String[] { refNameFormat, URIUtils.getUnescapedSystemId(refName) }),
             						new XBRLDocument[] { linkbaseRef }, 1);

             		bRet = false;
             	}
             }
         }

    	return bRet;
    }

    /**
     * @6.3.4 An XBRL document must not contain HTML character name references.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_4(Instance doc) {
        reportError(
        		"6.3.4",

                "An XBRL document must not contain HTML character name references.",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);

        return true;
    }

    /**
     * @6.3.5 The ampersand character must begin a valid XML predefined entity or numeric character
     * reference.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_5(Instance doc) {

        reportError(
                "6.3.5",
                "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
                null, 3);

        return true;
    }

    /**
     * @6.3.6 The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the
     * schemaLocation attribute must be relative and contain no forward slashes, or a recognized external
     * location of a standard taxonomy schema file, or a "#" followed by a shorthand xpointer.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_6(Instance doc) {

    	boolean bRet = true;

        // The instance comes first, then every extension document. The same set is used by
        // checkEM_6_3_11.
        List domList = new ArrayList();
        domList.add(doc);
        domList.addAll(this.extensionSchemaList);
        domList.addAll(this.extensionPresentationLinkbaseList);
        domList.addAll(this.extensionCalculationLinkbaseList);
        domList.addAll(this.extensionDefinitionLinkbaseList);
        domList.addAll(this.extensionLabelLinkbaseList);
        domList.addAll(this.extensionReferenceLinkbaseList);

        try {
			// Every offending reference is reported, one error each, with its document, element,
			// attribute and value.
			EDGARManualDOMValidator.InvalidLocationReference[] refList = domValidator.getInvalidLocationReference(domList);

			// The rule fails exactly when at least one invalid reference is found.
			bRet = (refList.length == 0)? true:false;
        	for (EDGARManualDOMValidator.InvalidLocationReference ref:refList) {
                reportError(
                		"6.3.6",
                        "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        MessageCreator.createMessage(
            					"edgarManual.err6_3_6",
            					new String[] {
            						URIUtils.getUnescapedSystemId(ref.getDocument().getSystemId()),
            						ref.getElementName(),
            						ref.getAttributeName(),
            						ref.getValue()
            					}),
                        new Object[]{ref.getDocument()},
                        1);
        	}
		} catch (IOException e) {
            // A read or parse failure is reported with the exception text and no document
            // attached, and makes the rule fail.
            reportError(
            		"6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    e.getMessage(),
                    null,
                    1);

        	bRet = false;
		} catch (SAXException e) {
            reportError(
            		"6.3.6",
                    "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                    e.getMessage(),
                    null,
                    1);

        	bRet = false;
		}

        return bRet;
    }

    /**
     * @6.3.7 XBRL document names are case sensitive.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_7(Instance doc) {
        reportError(
        		"6.3.7",
                "XBRL document names are case sensitive. ",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);

        return true;
    }

    /**
     * @6.3.8 A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_8(Instance doc) {

    	reportError(
        		"6.3.8",
        		"A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
        		MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
        		null, 3);
    	return true;
    }

    /**
     * @6.3.9 Filers must use one of the taxonomies as specified on the SEC website as their standard
     * taxonomy.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_9(Instance doc) {

        // Starts false, so a DTS with no qualifying standard schema fails.
        boolean bRet = false;

        // Without the ERXL list, the standard taxonomy cannot be identified, so the rule passes
        // without any check.
        if (erxl == null) {
            return true;
        }
        XBRLDocumentList docs = doc.getTaxonomySet().getAllSchemas();
        int n = docs.size();
        for (int i=0; i<n; i++) {
            XMLSchema schema = (XMLSchema)docs.get(i);
            // Passes as soon as any schema in the DTS is listed in ERXL and is not in the "BASE"
            // family. Schemas only in "BASE" do not satisfy the rule on their own.
            if (erxl.containsSystemId(schema.getSystemId())) {
                if (!erxl.isSystemIdInFamily(schema.getSystemId(),"BASE")) {
                    bRet = true;
                    break;
                }
            }
        }
        // Only one error is raised for the whole DTS, with no document attached.
        if (!bRet) {
            reportError(
            		"6.3.9",
                    "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                    MessageCreator.createMessage("edgarManual.err6_3_9"),
                    null, 1);
        }
        return bRet;
    }

    /**
     *  @6.3.10 A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or
     * EX-99.SDR K.SCH.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_10(Instance doc) {

        // An empty extension schema list fails. Any count of one or more passes.
        if (this.extensionSchemaList.size() < 1) {
            reportError(
            		"6.3.10",
                    "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
                    MessageCreator.createMessage("edgarManual.err6_3_10", null),
                    null, 1);
            return false;
        }
        return true;
    }

    /**
     * @6.3.11 Attribute xml:base must not appear in any Interactive Data document.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_3_11(Instance doc){

    	boolean bRet = true;

        List domList = new ArrayList();
        domList.add(doc);
        domList.addAll(this.extensionSchemaList);
        domList.addAll(this.extensionPresentationLinkbaseList);
        domList.addAll(this.extensionCalculationLinkbaseList);
        domList.addAll(this.extensionDefinitionLinkbaseList);
        domList.addAll(this.extensionLabelLinkbaseList);
        domList.addAll(this.extensionReferenceLinkbaseList);

        // All documents are scanned, so each one containing xml:base gets its own error.
        for (int i = 0, n = domList.size(); i < n; i++){

        	XBRLDocument targetDoc = (XBRLDocument) domList.get(i);

        	if (domValidator.containsXMLBase(targetDoc)){
        		bRet = false;
                reportError(
                		"6.3.11",
                        "Attribute xml:base must not appear in any Interactive Data document.",
                        MessageCreator.createMessage(
                        		"edgarManual.err6_3_11",
                        		new String[] { URIUtils.getUnescapedSystemId(targetDoc.getSystemId()) }),
                        new Object[]{targetDoc}, 1);
        	}
        }

        return bRet;
    }

    /**
     * @6.4.1 Reserved
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_1(Instance doc) {
        reportError(
        		"6.4.1",
        		"Reserved.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);

        return true;
    }

    /**
     * @6.4.2 EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax
     * error.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_2(Instance doc) {

        reportError(
                "6.4.2",
                "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);

        return true;
    }

    /**
     * @6.4.3 The XBRL instance documents in a submission must be XBRL 2.1 valid.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_3(Instance doc) {

        reportError(
        		"6.4.3",
                "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null, 3);

        return true;
    }

    /**
     * @6.4.4 EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_4_4(Instance doc) {

        reportError(
        		"6.4.4",
        		"EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);

        return true;
    }

    /**
     * @6.5.1 The scheme attribute of the xbrli:identifier element must be
     * http://www.sec.gov/CIK.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_5_1(Instance doc) {

        // Compared as an exact, case-sensitive string. Any other spelling, including a trailing
        // slash, is reported.
        String secCikScheme = "http://www.sec.gov/CIK";

        boolean ret = true;

        ContextList contexts = doc.getContexts();
        for (int i=0, n=contexts.size(); i<n; i++) {
            Context cxt = (Context)contexts.get(i);
            Identifier id = cxt.getEntity().getIdentifier();
            String scheme = id.getScheme();
            // A missing scheme also fails here. Every context is checked, and each failing one is
            // reported.
            if (!secCikScheme.equals(scheme)) {
            	ret = false;
                reportError(
                		"6.5.1",
                        "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                        MessageCreator.createMessage("edgarManual.err6_5_1", new String[] {
                                secCikScheme, cxt.getId(), StringUtils.getNonNullString(scheme) }),
                        new Context[] {  cxt }, 1);
            }
        }
        return ret;
    }

    /**
     * @6.5.2 An xbrli:identifier element must have the CIK of the registrant as its content except in attachment
     * EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.
     *
     * @param doc XBRLDocument Instance to be checked.
     * @return true/false.
     */
    private boolean checkEM_6_5_2(Instance doc) {

        // When a CIK is given in the options, it takes precedence over the document-type rules
        // below.
        String cik = option.getCIKCode();
        // Used with matches(), so the whole value must be exactly ten digits. Leading zeros are
        // needed: "0000123456" passes, "123456" does not.
        String pattern = "\\d{10}";
        boolean ret = true;

        String doctype = getDocumentType(doc, requiredContext);
        // True only for an "SDR L" document type. A null document type counts as not SDR L.
        boolean checkCIK = (doctype != null && doctype.equals("SDR L")) ? true : false;

        ContextList contexts = doc.getContexts();
        for (int i=0, n=contexts.size(); i<n; i++) {
            Context cxt = (Context)contexts.get(i);
            String val = cxt.getEntity().getIdentifier().getValue();
            // Exact string comparison, so "123456" does not equal a configured "0000123456".
            if (cik != null) {
                if (!cik.equals(val)) {
                	ret = false;
                    reportError(
                    		"6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", new String[] {
                                    cik, cxt.getId(), val }),
                            new Context[] {  cxt }, 1);
                }
            } else if (!checkCIK){
                // A null identifier value is reported in this branch.
                if (val == null || !val.matches(pattern)) {
                    reportError(
                    		"6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] {
                                     cxt.getId(), val }),
                            new Context[] {  cxt }, 1);
                }
            } else {
                // For SDR L, only the literal ten-zero value is accepted, and a null value is not
                // reported.
                if (val != null && !val.equals("0000000000")) {
                    reportError(
                    		"6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.",
                            MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", new String[] {
                                    cxt.getId(), val }),
                            new Context[] {  cxt }, 1);
                }
            }
        }

        return ret;
    }

}
