package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.ERXL;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * Each check below reports under an EDGAR manual rule number through reportIssue and returns
 * whether the documents passed. In this file, level 1 goes with each violation found, and level 3
 * with a notice that the rule is covered by another validation or is not checked from document
 * content.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {

    private static final HashSet STATIC_ENTRIES;

    /** Schema documents */
    private List schemas = null;

    /** Calculation linkbase documents */
    private List definitionArcs = null;

    /** Presentation linkbase documents */
    private List labelLinkbases = null;

    /** Definition linkbase documents */
    private List referenceLinkbases = null;

    /** Label linkbase documents */
    private List allowedLabelDocuments = null;

    /** Reference linkbase documents */
    private List definitionLinkbases = null;

    private List items = null;

    /** The validation options */
    private EDGARManualValidationOption validationOption;
    private ValidationState validationContext = null;
    /**
     * The same checker serves both the location check and the xml:base check.
     */
    private LocationReferenceChecker footnoteValidator;
    private DimensionalInstance dimensionalInstance = null;
    private ERXL erxl;
    private String instanceSystemId;
    private ResourceLinkFilter labelFilter;

    private DocumentFilter baseNamespaceFilter = new NoOpDocumentFilter();

    /**
     * Starts out as the same no-op filter object as baseNamespaceFilter.
     */
    private DocumentFilter activeNamespaceFilter = baseNamespaceFilter;

    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Checks rule 6.3.3 names for the instance and for every document in the six document lists.
     * Each failing document is reported on its own and checking carries on, so one call can report
     * several names. An empty list adds no reports.
     */
    private boolean checkDocumentNames(Instance instance) {

            boolean isOK = true;

            String base = null;
            String date = null;
            // Group 1 is the base: a letter, then letters, digits or underscores. Group 2 is the
            // date digits after an optional hyphen. For example, "abc-20091231_cal.xml" matches
            // patternCal with base "abc" and date "20091231". Because the base may contain
            // underscores, "abc_cal.xml" also matches the plain patternXml with base "abc_cal".
            String ok = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
            String patternXml = ok + "\\.xml";
            String patternXsd = ok + "\\.xsd";
            String patternCal = ok + "_cal\\.xml";
            String patternDef = ok + "_def\\.xml";
            String patternLab = ok + "_lab\\.xml";
            String patternPre = ok + "_pre\\.xml";
            String patternRef = ok + "_ref\\.xml";

            boolean isStrict = false;

            String systemId = instance.getSystemId();
            File instanceFile = new File(systemId);
            String instanceName = instanceFile.getName();

            if (base == null || date == null) {
                Pattern compiled = Pattern.compile(patternXml);
                Matcher matcher = compiled.matcher(instanceName);

                if (matcher.matches()) {
                    base = matcher.group(1);// base
                    date = matcher.group(2);// date

                    isStrict = true;
                } else {
                    isStrict = true;
                }
            }

            // Builds the exact expected names from the instance's base and date. For example, base
            // "abc" and date "20091231" give "abc-20091231.xsd" and "abc-20091231_cal.xml".
            String documentBase = base + "-" + date;
            String xml = documentBase + ".xml";
            String xsd = documentBase + ".xsd";
            String cal = documentBase + "_cal.xml";
            String def = documentBase + "_def.xml";
            String lab = documentBase + "_lab.xml";
            String pre = documentBase + "_pre.xml";
            String ref = documentBase + "_ref.xml";

            // instance
            if (isStrict) {
                // In this mode each document is tested only against the pattern for its own
                // suffix. It is not compared with the instance's base and date, so documents with
                // different bases all pass.
                if (!instanceName.matches(patternXml)) {
                    isOK = false;

                    reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            MessageCreator.createMessage("edgarManual.err6_3_3_format_ins",
                                    new String[] { URIUtils.getUnescapedSystemId(instanceName) }),
                            new XBRLDocument[] { instance }, 1);
                }
            } else {
                if (!instanceName.equals(xml)) {
                    isOK = false;

                    reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[] { xml,
                                    URIUtils.getUnescapedSystemId(instanceName) }), new XBRLDocument[] { instance },
                            1);
                }
            }

            // schema
            for (int i = 0, imax = schemas.size(); i < imax; i++) {
                XMLSchema schema = (XMLSchema) schemas.get(i);
                String schemaSystemId = schema.getSystemId();
                // Only the last path segment of the system id is compared, so the directories it
                // sits in do not affect the check. The message shows the unescaped form of that
                // name.
                File schemaFile = new File(schemaSystemId);
                String schemaName = schemaFile.getName();

                if (isStrict) {
                    if (!schemaName.matches(patternXsd)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_sch",
                                        new String[] { URIUtils.getUnescapedSystemId(schemaName) }),
                                new XBRLDocument[] { schema }, 1);
                    }
                } else {
                    if (!schemaName.equals(xsd)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[] { xsd,
                                        URIUtils.getUnescapedSystemId(schemaName) }), new XBRLDocument[] { schema },
                                1);
                    }
                }
            }

            // cal
            for (int i = 0, imax = definitionArcs.size(); i < imax; i++) {
                // Documents in definitionArcs are held to the _cal suffix.
                Linkbase definitionLinkbase = (Linkbase) definitionArcs.get(i);
                String definitionLinkbaseSystemId = definitionLinkbase.getSystemId();
                File definitionLinkbaseFile = new File(definitionLinkbaseSystemId);
                String definitionLinkbaseName = definitionLinkbaseFile.getName();

                if (isStrict) {
                    if (!definitionLinkbaseName.matches(patternCal)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_cal",
                                        new String[] { URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                } else {
                    if (!definitionLinkbaseName.equals(cal)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[] { cal,
                                        URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                }
            }

            // pre
            for (int i = 0, imax = labelLinkbases.size(); i < imax; i++) {
                // Documents in labelLinkbases are held to the _pre suffix.
                Linkbase labelLinkbase = (Linkbase) labelLinkbases.get(i);
                String labelLinkbaseSystemId = labelLinkbase.getSystemId();
                File labelLinkbaseFile = new File(labelLinkbaseSystemId);
                String labelLinkbaseName = labelLinkbaseFile.getName();

                if (isStrict) {
                    if (!labelLinkbaseName.matches(patternPre)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_pre",
                                        new String[] { URIUtils.getUnescapedSystemId(labelLinkbaseName) }),
                                new XBRLDocument[] { labelLinkbase }, 1);
                    }
                } else {
                    if (!labelLinkbaseName.equals(pre)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[] { pre,
                                        URIUtils.getUnescapedSystemId(labelLinkbaseName) }),
                                new XBRLDocument[] { labelLinkbase }, 1);
                    }
                }
            }

            // def
            for (int i = 0, imax = referenceLinkbases.size(); i < imax; i++) {
                // Documents in referenceLinkbases are held to the _def suffix.
                Linkbase referenceLinkbase = (Linkbase) referenceLinkbases.get(i);
                String referenceLinkbaseSystemId = referenceLinkbase.getSystemId();
                File referenceLinkbaseFile = new File(referenceLinkbaseSystemId);
                String referenceLinkbaseName = referenceLinkbaseFile.getName();

                if (isStrict) {
                    if (!referenceLinkbaseName.matches(patternDef)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_def",
                                        new String[] { URIUtils.getUnescapedSystemId(referenceLinkbaseName) }),
                                new XBRLDocument[] { referenceLinkbase }, 1);
                    }
                } else {
                    if (!referenceLinkbaseName.equals(def)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[] { def,
                                        URIUtils.getUnescapedSystemId(referenceLinkbaseName) }),
                                new XBRLDocument[] { referenceLinkbase }, 1);
                    }
                }
            }

            // lab
            for (int i = 0, imax = allowedLabelDocuments.size(); i < imax; i++) {
                // Documents in allowedLabelDocuments are held to the _lab suffix.
                Linkbase allowedLabelDocument = (Linkbase) allowedLabelDocuments.get(i);
                String allowedLabelDocumentSystemId = allowedLabelDocument.getSystemId();
                File allowedLabelDocumentFile = new File(allowedLabelDocumentSystemId);
                String allowedLabelDocumentName = allowedLabelDocumentFile.getName();

                if (isStrict) {
                    if (!allowedLabelDocumentName.matches(patternLab)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_lab",
                                        new String[] { URIUtils.getUnescapedSystemId(allowedLabelDocumentName) }),
                                new XBRLDocument[] { allowedLabelDocument }, 1);
                    }
                } else {
                    if (!allowedLabelDocumentName.equals(lab)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[] { lab,
                                        URIUtils.getUnescapedSystemId(allowedLabelDocumentName) }),
                                new XBRLDocument[] { allowedLabelDocument }, 1);
                    }
                }
            }

            // ref
            for (int i = 0, imax = definitionLinkbases.size(); i < imax; i++) {
                // Documents in definitionLinkbases are held to the _ref suffix.
                Linkbase definitionLinkbase = (Linkbase) definitionLinkbases.get(i);
                String definitionLinkbaseSystemId = definitionLinkbase.getSystemId();
                File definitionLinkbaseFile = new File(definitionLinkbaseSystemId);
                String definitionLinkbaseName = definitionLinkbaseFile.getName();

                if (isStrict) {
                    if (!definitionLinkbaseName.matches(patternRef)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_format_ref",
                                        new String[] { URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                } else {
                    if (!definitionLinkbaseName.equals(ref)) {
                        isOK = false;

                        reportIssue("6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[] { ref,
                                        URIUtils.getUnescapedSystemId(definitionLinkbaseName) }),
                                new XBRLDocument[] { definitionLinkbase }, 1);
                    }
                }
            }

            return isOK;
        }

         /**
          * Notice only: this rule is left to XML validation, so the check always passes.
          */
         private boolean checkHtmlReferences(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        reportIssue("6.3.4", "An XBRL document must not contain HTML character name references.", message, null, 3);

        // default: true
        return true;
    }

    /**
     * Notice only: this rule is left to XML validation, so the check always passes.
     */
    private boolean checkAmpersands(Instance instance) {
        String message = MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation");
        reportIssue("6.3.5", "The ampersand character must begin a valid XML predefined entity or " + "numeric character reference. ", message, null, 3);

        // default: true
        return true;
    }

    /**
     * Collects the instance first, then all six document lists, and checks their location
     * attributes in a single pass. Each bad reference is reported against the document that holds
     * it.
     */
    private boolean checkInvalidLocations(Instance instan) {
	List docs = new ArrayList();
	docs.add(instan);
	docs.addAll(schemas);
	docs.addAll(labelLinkbases);
	docs.addAll(definitionArcs);
	docs.addAll(referenceLinkbases);
	docs.addAll(allowedLabelDocuments);
	docs.addAll(definitionLinkbases);

        
        try{
            LocationReferenceChecker.InvalidLocationReference[] badLocations = footnoteValidator.findInvalidLocations(docs);
            
            for (LocationReferenceChecker.InvalidLocationReference badLocation : badLocations){
                String detail = MessageCreator.createMessage("edgarManual.err6_3_6",
                        new String[]{
                            URIUtils.getUnescapedSystemId(badLocation.getDocument().getSystemId()),
                            badLocation.getElementName(),
                            badLocation.getAttributeName(),
                            badLocation.getValue()
                        });
                reportIssue("6.3.6","The URI content of the xlink:href attribute, the xsi:schemaLocation attribute "
                        +"and the schemaLocation attribute must be relative and contain no forward slashes, or a "
                        +"recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        detail,new Object[]{badLocation.getDocument()},1);
            }
            // The check passes only when no invalid location was found.
            return (badLocations.length == 0);
            
        } catch(IOException e){
            reportIssue("6.3.6","The URI content of the xlink:href attribute, the xsi:schemaLocation attribute "
                        +"and the schemaLocation attribute must be relative and contain no forward slashes, or a "
                        +"recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        e.getMessage(),null,1);
            
            return false;
        }
        catch(SAXException e){
            reportIssue("6.3.6","The URI content of the xlink:href attribute, the xsi:schemaLocation attribute "
                        +"and the schemaLocation attribute must be relative and contain no forward slashes, or a "
                        +"recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.",
                        e.getMessage(),null,1);
            return false;
        }
    }

    /**
     * Notice only: this rule is left to XBRL validation, so the check always passes.
     */
    private boolean checkCaseSensitiveNames(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"); 
         reportIssue("6.3.7","XBRL document names are case sensitive. ",message,null,3);

         return true;
    }
    
    
    /**
     * Notice only: this rule is not checked from document content, so the check always passes.
     */
    private boolean checkSubmissionInstances(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation"); 
         reportIssue("6.3.8","A submission must contain exactly one EX-100.INS or EX-101.INS.",message,null,3);

         return true;
    }
  
    /**
     * With no erxl, the rule is skipped without any report. Otherwise it passes as soon as one
     * schema in the instance's taxonomy set is listed in erxl and lies outside the "BASE" family.
     */
    private boolean checkStandardTaxonomy(Instance instance){
        boolean isOK = false;
        
        if (erxl == null) {
            return true;
        }
        
    XBRLDocumentList taxonomySchemas = instance.getTaxonomySet().getAllSchemas();

    for (int i = 0, imax = taxonomySchemas.size(); i < imax; i++) {
        XMLSchema schema = (XMLSchema) taxonomySchemas.get(i);
        String systemId = schema.getSystemId();

        if (erxl.containsSystemId(systemId)) {

        // Schemas of the "BASE" family are known to erxl but do not count as a standard taxonomy.
        if (erxl.isSystemIdInFamily(systemId, "BASE")) {
            } else {
              isOK = true;

              break;
            }
        }
    }

    if (!isOK) {
      String detail = MessageCreator.createMessage("edgarManual.err6_3_9");
      reportIssue("6.3.9","Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", detail,null,1);
    }

    return isOK;
    }

    /**
     * Passes only if at least one company schema is present in schemas.
     */
    private boolean checkCompanySchemaPresence(Instance instance){
        boolean isOK = true;
        
        if (schemas.size() < 1) {
            isOK = false;

            String detail = MessageCreator.createMessage("edgarManual.err6_3_10",null);
            reportIssue("6.3.10","A submission must contain at least one company extension schema "+"EX-100.SCH or EX-101.SCH.",detail,null,1);

        }

        return isOK;
    }

    /**
     * Checks the same set of documents as the location check. Every document that carries xml:base
     * is reported, not only the first.
     */
    private boolean checkXmlBaseAbsent(Instance instan){
        boolean isOK = true;

        List docs = new ArrayList();
        docs.add(instan);
        docs.addAll(schemas);
        docs.addAll(labelLinkbases);
        docs.addAll(definitionArcs);
        docs.addAll(referenceLinkbases);
        docs.addAll(allowedLabelDocuments);
        docs.addAll(definitionLinkbases);

        for (int i = 0, imax = docs.size(); i < imax; i++) {
            XBRLDocument document = (XBRLDocument) docs.get(i);

            if (footnoteValidator.hasXmlBaseAttribute(document)) {
                isOK = false;
                String detail = MessageCreator.createMessage("edgarManual.err6_3_11",
                        new String[] { URIUtils.getUnescapedSystemId(document.getSystemId()) });
                reportIssue("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.", detail,
                        new Object[] { document }, 1);
            }
        }

        return isOK;
    }
         
    /**
     * Notice only: this rule is not checked from document content, so the check always passes.
     */
    private boolean checkSubmissionOnlyDocuments(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation"); 
         reportIssue("6.4.1","Since XBRL documents must be contained in an official SEC submission, "
         			+"EDGAR will suspend any submission that contains only XBRL documents.",
                 message,null,3);

         return true;
    }
    
    /**
     * Notice only: this rule is not checked from document content, so the check always passes.
     */
    private boolean checkTruncationNotice(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.mesNotContentValidation"); 
         reportIssue("6.4.2","EDGAR may truncate a submission if any rule in this manual is violated.",message,null,3);

         return true;
    }

    /**
     * Notice only: this rule is left to XBRL validation, so the check always passes.
     */
    private boolean checkXbrl21Valid(Instance instance){
         String message = MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"); 
         reportIssue("6.4.3","The XBRL instance documents in a submission must be XBRL 2.1 valid.",message,null,3);

         return true;
    } 
    
    /**
     * The comparison is exact and case-sensitive. A missing scheme also fails, because equals is
     * called on the constant, which never throws on null.
     */
    private boolean checkCikScheme(Instance instance){
	boolean isOK = true;
	String validScheme = "http://www.sec.gov/CIK";

	ContextList contextList = instance.getContexts();

	for (int i = 0, imax = contextList.size(); i < imax; i++) {
	  Context context = contextList.get(i);
	  Identifier identifier = context.getEntity().getIdentifier();

	  if (!validScheme.equals(identifier.getScheme())) {
		isOK = false;

		String detail = MessageCreator.createMessage("edgarManual.err6_5_1",
				new String[] { validScheme, context.getId(), StringUtils.getNonNullString(identifier.getScheme()) });
		reportIssue("6.5.1","The scheme attribute of the xbrli:identifier element must be "
				+"http://www.sec.gov/CIK.",detail,new Context[] { context },1);

	  }
	}

	return isOK;	
	}
	
	/**
	 * With a configured CIK, every identifier must equal it exactly. Without one, each identifier
	 * only has to be exactly ten digits; for example, "0000123456" passes and "123456" fails.
	 */
	private boolean checkCikContent(Instance instance){
        boolean isOK = true;
        
        String companyIdentifier = validationOption.getCIKCode();
        String cikPattern = "\\d{10}";// 10 decimal digits

        ContextList contextList = instance.getContexts();

        for (int i = 0, imax = contextList.size(); i < imax; i++) {
            Context context = contextList.get(i);
            Identifier identifier = context.getEntity().getIdentifier();
            String value = identifier.getValue();

            if (companyIdentifier != null) {
                if (!companyIdentifier.equals(value)) {
                    isOK = false;

                    String detail = MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK",
                            new String[] { companyIdentifier, context.getId(), value });
                    reportIssue("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            detail, new Context[] { context }, 1);
                }
            } else {
                if (value == null || !value.matches(cikPattern)) {
                    // Without a configured CIK, only the 10-digit format is checked.
                    String detail = MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK",
                            new String[] { context.getId(), value });
                    reportIssue("6.5.2",
                            "An xbrli:identifier element must have the CIK of the registrant as its content.",
                            detail, new Context[] { context }, 1);

                }

            }
        }

        return isOK;
    }
    
    /**
     * Compares every context's identifier with the identifier of the first context. With no
     * contexts, nothing is compared and the check passes.
     */
    private boolean checkIdentifierConsistency(Instance instance){
        boolean isOK = true;

        ContextList contextList = instance.getContexts();

        List identifiers = new ArrayList();
        if (contextList.size() > 0) {
            Context context = contextList.get(0);
            Identifier first = context.getEntity().getIdentifier();
            String firstValue = first.getValue();
            // Replacing null with an empty string keeps the equals call below from throwing. A
            // first context without an identifier value then only matches contexts whose value is
            // also empty.
            if (firstValue == null) {
                firstValue = "";
            }
            identifiers.add(firstValue);

            for (int i = 1, imax = contextList.size(); i < imax; i++) {
                Context context0 = contextList.get(i);
                Identifier identifier = context0.getEntity().getIdentifier();
                String value = identifier.getValue();

                if (!firstValue.equals(value)) {
                    isOK = false;

                    // Only values that differ from the first are collected, and they are not
                    // de-duplicated. With values "A", "A", "B", "B", the message detail is
                    // "Detail: Identifier[3]{'A', 'B', 'B'}.". A null value here differs from any
                    // first value and prints as 'null'.
                    identifiers.add(value);
                }
            }
        }

        if (!isOK) {
            int imax = identifiers.size();
            StringBuffer buf = new StringBuffer();
            buf.append("Detail: Identifier[").append(imax).append("]{");
            // Index 0 always exists here, because isOK can only be false after the first value has
            // been added.
            buf.append("'").append(identifiers.get(0)).append("'");

            for (int i = 1; i < imax; i++) {
                buf.append(", '").append(identifiers.get(i)).append("'");
            }

            buf.append("}.");

            String detail = MessageCreator.createMessage("edgarManual.err6_5_3",
                    new String[] { buf.toString() });
            reportIssue("6.5.3", "All xbrli:identifier elements in an instance must have "+"identical content.",
                    detail, null, 1);
        }

        return isOK;
    }
     
    
    /**
     * Every context that has a scenario is reported, and the check fails.
     */
    private boolean checkScenarioAbsent(Instance instance){
	boolean isOK = true;

	ContextList contextList = instance.getContexts();

	for (int i = 0, imax = contextList.size(); i < imax; i++) {
	  Context context = contextList.get(i);

	  if (context.getScenario() != null) {
		isOK = false;

		String detail = MessageCreator.createMessage("edgarManual.err6_5_4", new String[] { context.getId() });
		reportIssue("6.5.4","The xbrli:scenario element must not appear in any xbrli:context.",detail,
				new Context[] { context },1);


	  }
	}

	return isOK;
    }

    /**
     * With no dimensional instance, the rule is skipped without any report.
     */
    private boolean checkSegmentChildren(Instance instan){
        boolean isOK = true;
        
	if (dimensionalInstance == null) {
	  return true;
	}

	DimensionalContextList dimensionalContextList = dimensionalInstance.getDimensionalContexts();

	for (int i = 0, imax = dimensionalContextList.size(); i < imax; i++) {
	  DimensionalContext dimensionalContext = dimensionalContextList.get(i);

	  ContextSubElementList segmentElementList = dimensionalContext.getSegmentElements();
	  for (int j = 0, jmax = segmentElementList.size(); j < jmax; j++) {
		ContextSubElement element = segmentElementList.get(j);

		// Only explicit members are allowed. For each context, just the first typed member or
		// other child is reported, because the break ends the scan of that context only and the
		// next context is still checked.
		if (element.getType() == ContextSubElementType.TYPED_MEMBER || element.getType() == ContextSubElementType.OTHER) {
		  Context context = dimensionalContext.getContext();

		  // A segment whose context is absent is reported with the text "null" in place of an id.
		  String detail = MessageCreator.createMessage("edgarManual.err6_5_5", new String[] { (context != null) ? context.getId() : "null" });
		  reportIssue("6.5.5","If an xbrli:segment element appears in a context, then its children "
                          +"must be one or more xbrldi:explicitMember elements.",detail,
                          new Context[] { context },1);

		  isOK = false;

		  break;

		}
	  }
	}

	return isOK;
    }
    
    /**
     * Notice only: this rule is left to dimension validation, so the check always passes.
     */
    private boolean checkExplicitMemberQName(Instance instance){

         String message = MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation");
         reportIssue("6.5.6","The content of xbrldi:explicitMember and xbrldi:measure is a QName.",message,null,3);

         return true;
    
    } 
}
