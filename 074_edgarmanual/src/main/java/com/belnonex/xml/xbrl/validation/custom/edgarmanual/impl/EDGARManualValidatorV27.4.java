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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * This is the EDGAR Manual validator.
 *  
 */
public class EDGARManualValidatorV27 implements EDGARManualValidator {
    /**
     * Extension documents are grouped by kind: schemas hold XMLSchema objects and the linkbase
     * lists hold Linkbase objects, as the casts in the checks expect. The checks call size() on
     * them directly, so all six must be set to non-null lists before any check runs.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private EDGARManualValidationOption option;
    /**
     * Inspects the raw documents for xml:base attributes and for location references that the
     * object model does not expose.
     */
    private EDGARManualDOMValidator domValidator;

    /**
     * Optional. The segment check in 6.5.5 passes without reporting anything while this is null.
     */
    private DimensionalInstance dimInstance = null;

	/**
	 * Optional. The standard-taxonomy check in 6.3.9 passes without reporting anything while this
	 * is null.
	 */
	private ERXL erxl;

    /**
     * 6.3.3 All XBRL document names (extension schemas, linkbases,
     * instances) must match one of the following sets of naming rules:
     * 
     * {base}-{date}.{extension} (often used when a submission only
     * contains one instance) or
     * {base}-{date}_{instance-explicit-sequence}.{extension} or
     * {base}-{date}_{doctype}-{indicator}.{extension}
     * 
     *  
     */
    private boolean checkEM_6_3_3(Instance instance) {
        boolean sts = true;

        String base = null;
        String date = null;

        // Group 1 is the base: a letter followed by letters, digits or underscores. Group 2 is the
        // digits after an optional hyphen. For example, "abc-123.xml" gives base "abc" and digits
        // "123", and "abc.xml" still matches with group 2 empty. The suffix patterns below append
        // to this base, so each document kind is told apart only by its ending.
        final String baseRegexBase = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
        
        final String regexPfield_db = baseRegexBase + "\\.xml";
        final String regexPfield_ds = baseRegexBase + "\\.xsd";
        final String regexPfield_dc = baseRegexBase + "_cal\\.xml";
        final String regexPfield_da = baseRegexBase + "_def\\.xml";
        final String regexPfield_dl = baseRegexBase + "_lab\\.xml";
        final String regexPfield_dp = baseRegexBase + "_pre\\.xml";
        final String regexPfield_dr = baseRegexBase + "_ref\\.xml";

        String instSystemId = instance.getSystemId();
        String instFilename;
        {
            File f = new File(instSystemId);
            // Only the last path segment is compared, so the directory a document sits in never
            // affects the naming rule.
            instFilename = f.getName(); // gets file name
        }

        boolean regex = false;

        // Both base and date are still null here, so this block always runs and sets regex to true
        // on both outcomes. The document loops below therefore test each name against its suffix
        // pattern.
        if (base == null || date == null) {
            regex = true;
            // instance
            Matcher m = Pattern.compile(regexPfield_db).matcher(instFilename);
            if (m.matches()) {
                base = m.group(1);
                date = m.group(2);
            } else {
                regex = true;
            }
        }

        // Expected exact names for each document kind, all sharing the instance's base and date.
        // For example, base "abc" and date "123" give "abc-123_cal.xml" for calculation.
        String baseDate = base + "-" + date;

        String name_db = baseDate + ".xml";
        String name_ds = baseDate + ".xsd";
        String name_dc = baseDate + "_cal.xml";
        String name_da = baseDate + "_def.xml";
        String name_dl = baseDate + "_lab.xml";
        String name_dp = baseDate + "_pre.xml";
        String name_dr = baseDate + "_ref.xml";

        final String errorCode1 = "6.3.3";
        final String spec = "XBRL document names must match {base}-{date}[_{suffix}].{extension}.";
        if (!regex) {
            if (!instFilename.equals(name_db)) {
                String template = "edgarManual.err6_3_3_ins";
                String expectedFile = name_db;

                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { expectedFile, URIUtils.getUnescapedSystemId(instFilename) });

                XBRLDocument[] relatedDocuments = new XBRLDocument[] { instance };

                reportError(errorCode1, spec, errorMessage, relatedDocuments,
                    1);
                sts = false;
            }
        } else {
            if (!instFilename.matches(regexPfield_db)) {
                String template = "edgarManual.err6_3_3_format_ins";

                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { URIUtils.getUnescapedSystemId(instFilename) });

                XBRLDocument[] relatedDocuments = new XBRLDocument[] { instance };
                reportError(errorCode1, spec, errorMessage, relatedDocuments,
                    1);
                sts = false;
            }
        }

        // Every extension document is checked and reported on its own. The loops never stop at the
        // first mismatch, so one call can report many 6.3.3 errors.
        for (int i = 0, n = extensionSchemaList.size(); i < n; i++) {
            XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
            String systemId = schema.getSystemId();

            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_ds)) {
                    String template = "edgarManual.err6_3_3_sch";
                    String expectedFile = name_ds;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        schema
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_ds)) {
                    String template = "edgarManual.err6_3_3_format_sch";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        schema
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Calculation linkbases must end in "_cal.xml".
        for (int i = 0, n = extensionCalculationLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionCalculationLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dc)) {
                    String template = "edgarManual.err6_3_3_cal";
                    String expectedFile = name_dc;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dc)) {
                    String template = "edgarManual.err6_3_3_format_cal";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Presentation linkbases must end in "_pre.xml".
        for (int i = 0, n = extensionPresentationLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionPresentationLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dp)) {
                    String template = "edgarManual.err6_3_3_pre";
                    String expectedFile = name_dp;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dp)) {
                    String template = "edgarManual.err6_3_3_format_pre";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Definition linkbases must end in "_def.xml".
        for (int i = 0, n = extensionDefinitionLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionDefinitionLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_da)) {
                    String template = "edgarManual.err6_3_3_def";
                    String expectedFile = name_da;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_da)) {
                    String template = "edgarManual.err6_3_3_format_def";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Label linkbases must end in "_lab.xml".
        for (int i = 0, n = extensionLabelLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionLabelLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dl)) {
                    String template = "edgarManual.err6_3_3_lab";
                    String expectedFile = name_dl;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dl)) {
                    String template = "edgarManual.err6_3_3_format_lab";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        // Reference linkbases must end in "_ref.xml".
        for (int i = 0, n = extensionReferenceLinkbaseList.size(); i < n; i++) {
            Linkbase linkbase = (Linkbase) extensionReferenceLinkbaseList.get(i);
            String systemId = linkbase.getSystemId();
            String filename;
            {
                File f = new File(systemId);
                filename = f.getName(); // gets file name
            }

            if (!regex) {
                if (!filename.equals(name_dr)) {
                    String template = "edgarManual.err6_3_3_ref";
                    String expectedFile = name_dr;

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { expectedFile,
                            URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };

                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            } else {
                if (!filename.matches(regexPfield_dr)) {
                    String template = "edgarManual.err6_3_3_format_ref";

                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { URIUtils.getUnescapedSystemId(filename) });

                    XBRLDocument[] relatedDocuments = new XBRLDocument[] {
                        linkbase
                    };
                    reportError(errorCode1, spec, errorMessage,
                        relatedDocuments, 1);
                    sts = false;
                }
            }
        }

        return sts;
    }

    /**
     * 6.3.4 An XBRL document must not contain HTML character name references.
     * This is done by XML validation.
     * 
     *  
     */
    private boolean checkEM_6_3_4(Instance instance) {
        // This rule is not checked here. The note is reported with last argument 3, as for every
        // rule in this class handled outside it, and the method always returns true.
        reportError("6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
                null, 3);

        return true;
    }

    /**
     * 6.3.5 The ampersand character must begin a valid XML predefined entity or
     * numeric character reference.
     * 
     * This is done by XML validation.
     * 
     *  
     */
    private boolean checkEM_6_3_5(Instance instance) {
        reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"),
                null, 3);
        return true;
    }

    /**
     * 6.3.6: The URI content of the xlink:href attribute, the xsi:schemaLocation
     * attribute and the schemaLocation attribute must be relative and contain no
     * forward slashes, or a recognized external location of a standard taxonomy
     * schema file, or a "#" followed by a shorthand xpointer.
     *  
     */
    private boolean checkEM_6_3_6(Instance instance) {
    	// The instance comes first, then every extension document. The same set is used by the
    	// xml:base check in 6.3.11.
    	List targetDocuments = new ArrayList();
        targetDocuments.add(instance);
        targetDocuments.addAll(extensionSchemaList);
        targetDocuments.addAll(extensionPresentationLinkbaseList);
        targetDocuments.addAll(extensionCalculationLinkbaseList);
        targetDocuments.addAll(extensionDefinitionLinkbaseList);
        targetDocuments.addAll(extensionLabelLinkbaseList);
        targetDocuments.addAll(extensionReferenceLinkbaseList);
        
        try{
        	// Every offending reference in every document is collected in one pass, and each one
        	// becomes a separate error naming its document, element, attribute and value.
        	EDGARManualDOMValidator.InvalidLocationReference[] invalidReferences = domValidator.getInvalidLocationReference(targetDocuments);
        	
            for(int i=0; i< invalidReferences.length; i++){
            	EDGARManualDOMValidator.InvalidLocationReference invalidRef = invalidReferences[i];
            	
            	String template = "edgarManual.err6_3_6";
                String errorMessage = MessageCreator.createMessage(template, 
                		new String[]{ URIUtils.getUnescapedSystemId(invalidRef .getDocument().getSystemId()),
                					  invalidRef.getElementName(),
                					  invalidRef.getAttributeName(),
                					  invalidRef.getValue()
                		});
                Object[] relatedDocuments = new Object [] {invalidRef .getDocument()};
                String errorCode = "6.3.6";
                String spec = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
                reportError(errorCode, spec, errorMessage, relatedDocuments, 1);
            }
            
            // The check passes only when no reference was found.
            return invalidReferences.length == 0;
        } catch (IOException e){
            String errorCode = "6.3.6";
            String spec = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            String message = e.getMessage();
            reportError(errorCode, spec, message, null, 1);
            return false;
        } catch (SAXException e){
            String errorCode = "6.3.6";
            String spec = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            String message = e.getMessage();
            reportError(errorCode, spec, message, null, 1);
            return false;
        }

    }

    /**
     * 6.3.7 XBRL document names are case sensitive. 
     * 
     * This is done by XBRL Common validation.
     * 
     *  
     */
    private boolean checkEM_6_3_7(Instance instance) {
        reportError("6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null, 3);
        return true;
    }

    /**
     * 6.3.8 A submission must contain exactly one EX-100.INS or EX-101.INS.
     * 
     * This is not checked by content validation.
     *  
     */
    private boolean checkEM_6_3_8(Instance instance) {
        reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);
        return true;
    }


    /**
     * 6.3.9 Filers must use one of the taxonomies as specified on the SEC
     * website as their standard taxonomy.
     *  
     */
    private boolean checkEM_6_3_9(Instance instance) {
    	boolean sts = false;
    	
    	// Without a loaded ERXL there is nothing to compare against, so the rule passes without
    	// reporting.
    	if(erxl == null){
    		// the ERXL could not be loaded, so the check is skipped
    		return true;
    	}
    	
        // All schemas in the taxonomy set are searched, not only the extension schemas. One match
        // is enough.
        XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
    	
        for(int i=0, n=allSchemas.size(); i < n; i++){
        	XMLSchema currentSchema = (XMLSchema) allSchemas.get(i);
        	// A schema counts only if the ERXL lists its system id and it is not in the "BASE"
        	// family. Schemas from that family alone do not satisfy the rule.
        	if(erxl.containsSystemId(currentSchema.getSystemId())
        		&& !erxl.isSystemIdInFamily(currentSchema.getSystemId(), "BASE")){
        			sts = true;
        			break;        		
        	}
        }
        
        // A single error is reported whatever the number of schemas, because none of them
        // qualified.
        if(!sts){
            String errorCode = "6.3.9";
            String spec = "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.";
            String message = MessageCreator.createMessage("edgarManual.err6_3_9");
            reportError(errorCode, spec, message, null, 1);
        }

        return sts;        
    	
    }

    /**
     * 6.3.10 A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH. 
     * 
     * @param instance the target instance
     * @return true/false
     *  
     */
    private boolean checkEM_6_3_10(Instance instance) {
        // Only the count matters here. How the schemas are named is checked in 6.3.3.
        if(extensionSchemaList.size() >= 1){
            return true;
        } else {
            String errorCode = "6.3.10";
            String spec = "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.";
            String message = MessageCreator.createMessage("edgarManual.err6_3_10", null);
            reportError(errorCode, spec, message, null, 1);
            return false;
        }
    }    


    /**
     * 6.3.11 Attribute xml:base must not appear in any Interactive Data document.
     * 
     * @param instance the instance
     * @return true/false
     */
    private boolean checkEM_6_3_11(Instance instance) {
        List targetDocuments = new ArrayList();
        targetDocuments.add(instance);
        targetDocuments.addAll(extensionSchemaList);
        targetDocuments.addAll(extensionPresentationLinkbaseList);
        targetDocuments.addAll(extensionCalculationLinkbaseList);
        targetDocuments.addAll(extensionDefinitionLinkbaseList);
        targetDocuments.addAll(extensionLabelLinkbaseList);
        targetDocuments.addAll(extensionReferenceLinkbaseList);
        
        boolean sts = true;
                
        // Each document that carries xml:base is reported on its own. The loop visits all
        // documents, so one call can report several errors.
        for(int i=0, n=targetDocuments.size(); i<n; i++){
        	
        	XBRLDocument currentDocument = (XBRLDocument)targetDocuments.get(i);
        	boolean containsXMLBase = domValidator.containsXMLBase(currentDocument);
            
        	if(containsXMLBase){ 
           		sts = false;
                // ERROR
                String errorCode = "6.3.11";
                String spec = "Attribute xml:base must not appear in any Interactive Data document.";
                String message = MessageCreator.createMessage("edgarManual.err6_3_11",
                    new String[] { URIUtils.getUnescapedSystemId(currentDocument.getSystemId()) });
                Object[] relatedDocuments = new Object[] { currentDocument };
	
                reportError(errorCode, spec, message, relatedDocuments,
	                    1);
	
           	} 
        }            
                        
        return sts;
    }


    /**
     * 6.4.1 Reserved.
     *  
     */
    private boolean checkEM_6_4_1(Instance instance) {
        reportError("6.4.1", "Reserved.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                null, 3);
        return true;
    }

    /**
     * 6.4.2 EDGAR may delete all XBRL attachments from a submission if any of
     * them contains a syntax error.
     *  
     */
    private boolean checkEM_6_4_2(Instance d) {
        reportError("6.4.2", "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.", 
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"),
                    null, 3);
        return true;
    }

    /**
     * 6.4.3 The XBRL instance documents in a submission must be XBRL 2.1 valid. 
     * 
     * This is done by XBRL Common validation.
     *  
     */
    private boolean checkEM_6_4_3(Instance d) {
        reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null, 3);
        return true;
    }

    /**
     * 6.5.1 The scheme attribute of the xbrli:identifier element must be
     * "http://www.sec.gov/CIK".
     *  
     */
    private boolean checkEM_6_5_1(Instance instance) {
        // The comparison is exact and case-sensitive. A missing scheme is null, does not equal
        // this value and is reported.
        final String entityScheme = "http://www.sec.gov/CIK";

        boolean sts = true;

        Instance d = instance;

        ContextList contextList = d.getContexts();

        for (int i = 0, n = contextList.size(); i < n; i++) {
            Context c = contextList.get(i);

            Identifier id = c.getEntity().getIdentifier();

            String docEntityScheme = id.getScheme();
            if (!entityScheme.equals(docEntityScheme)) {
                sts = false;
                
                String errorCode = "6.5.1";                
                String spec = "The scheme attribute of the xbrli:identifier element must be "+entityScheme+".";

                String template = "edgarManual.err6_5_1";
                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { entityScheme, c.getId(), StringUtils.getNonNullString(docEntityScheme) });

                Context[] relatedDocuments = new Context[] { c };
                reportError(errorCode, spec, errorMessage, relatedDocuments,
                    1);
                
            }
        }

        return sts;
    }

    /**
     * 6.5.2 An xbrli:identifier element must have the CIK of the registrant as its content.
     *  
     */
    private boolean checkEM_6_5_2(Instance instance) {
        // When a CIK is configured, every identifier must equal it exactly. When none is
        // configured, each identifier is only checked for the CIK form.
        String validCIK = option.getCIKCode();
        
        // Exactly ten digits and nothing else. For example, "0000123456" matches, while "123456"
        // and "0000123456 " do not.
        final String CIKPattern = "\\d{10}";

        boolean sts = true;

        Instance d = instance;

        ContextList contextList = d.getContexts();

        for (int i = 0, n = contextList.size(); i < n; i++) {
            Context c = contextList.get(i);

            Identifier id = c.getEntity().getIdentifier();

            String value = id.getValue();
            
            if(validCIK != null){
                if(!validCIK.equals(value)){
                    sts = false;
                    
                    // ERROR
                    String errorCode = "6.5.2";
                    String spec = "An xbrli:identifier element must have the CIK of the registrant as its content.";
                    
                    String template = "edgarManual.err6_5_2_wrongCIK";
                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { validCIK, c.getId(), value });

                    Context[] relatedDocuments = new Context[] { c };
                    reportError(errorCode, spec, errorMessage, relatedDocuments,
                        1);
                    
                }
            } else {
                // A missing identifier value is reported here too, since it cannot be a CIK.
                if(value == null || !value.matches(CIKPattern)){
                    // ERROR
                    String errorCode = "6.5.2";
                    String spec = "An xbrli:identifier element must have the CIK of the registrant as its content.";
                    
                    String template = "edgarManual.err6_5_2_invalidCIK";
                    String errorMessage = MessageCreator.createMessage(template,
                        new String[] { c.getId(), value });

                    Context[] relatedDocuments = new Context[] { c };
                    reportError(errorCode, spec, errorMessage, relatedDocuments,
                        1);
                    
                }                
            }
        }

        return sts;
    }

    /**
     * 6.5.3 All xbrli:identifier elements in an instance must have identical content.
     *  
     */
    private boolean checkEM_6_5_3(Instance instance) {
        boolean sts = true;

        ContextList contextList = instance.getContexts();
        ArrayList idValueList = new ArrayList();
        
        // With no contexts there is nothing to compare and the rule passes.
        if(contextList.size() > 0){
            // The first context's identifier is the reference value. Each later one is compared
            // against it, not against its neighbour.
            Context c = contextList.get(0);
            String id = c.getEntity().getIdentifier().getValue();
            if (id == null) {
                // A missing first identifier is compared as "". A later missing identifier never
                // equals the reference and is reported as a difference.
                id = "";
            }
            
            idValueList.add(id);
            for (int i = 1, n = contextList.size(); i < n; i++) {
                Context c2 = contextList.get(i);
                final String id2 = c2.getEntity().getIdentifier().getValue();
                if (!id.equals(id2)) {
                    sts = false;
                    // Every differing value is added, including repeats. For example, identifiers
                    // A, B, A, B give the list {A, B, B}.
                    idValueList.add(id2);
                }                
            }
        }
        
        if(!sts){
            String errorCode = "6.5.3";
            String spec = "All xbrli:identifier elements in an instance must have identical content.";
            
            // The detail lists the reference first, then each differing value. The list above
            // gives "Detail: Identifier[3]{'A', 'B', 'B'}.".
            int size = idValueList.size();
            String detail = 
                "Detail: Identifier[" + size + "]{";
            detail += "'" + idValueList.get(0) + "'";
            
            for(int i=1; i < size; i++){
                detail += ", '" + idValueList.get(i) + "'";
            }
            
            detail +=  "}.";
            
            String template = "edgarManual.err6_5_3";
            String errorMessage = MessageCreator.createMessage(template,
                new String[] {detail });

            // No single context is at fault, so the error is reported once with no related
            // documents.
            Context[] relatedDocuments = null;
            reportError(errorCode, spec, errorMessage, relatedDocuments,
                1);            
        }

        return sts;
    }

    /**
     * 6.5.4 The xbrli:scenario element must not appear in any xbrli:context.
     *  
     */
    private boolean checkEM_6_5_4(Instance instance) {
        boolean sts = true;

        Instance d = instance;

        ContextList contextList = d.getContexts();

        for (int i = 0, n = contextList.size(); i < n; i++) {
            Context c = contextList.get(i);

            // Any scenario element fails the rule, even an empty one.
            if (c.getScenario() != null) {
                sts = false;

                // ERROR
                String errorCode = "6.5.4";
                String spec = "The xbrli:scenario element must not appear in any xbrli:context.";

                String template = "edgarManual.err6_5_4";
                String errorMessage = MessageCreator.createMessage(template,
                    new String[] { c.getId() });

                Context[] relatedDocuments = new Context[] { c };
                reportError(errorCode, spec, errorMessage, relatedDocuments,
                    1);
            }
        }

        return sts;
    }

    /**
     * 6.5.5 If an xbrli:segment element appears in an xbrli:context, then its
     * child must be one or more xbrldi:explicitMember elements. 
     *  
     */
    private boolean checkEM_6_5_5(Instance instance) {
        // Without the dimensional view, segment children cannot be inspected, so the rule passes.
        if(dimInstance == null) {
            return true;
        }
        
        boolean sts = true;
        
        DimensionalContextList dcList = dimInstance.getDimensionalContexts();
        
        for(int i=0, n=dcList.size(); i<n; i++){
            DimensionalContext dc = dcList.get(i);
            
            ContextSubElementList seList = dc.getSegmentElements();
            
            for(int j=0, m=seList.size(); j<m; j++){
                ContextSubElement se = seList.get(j);
                ContextSubElementType type = se.getType();
                // Explicit members are the only children allowed. A typed member or any other
                // element fails the context.
                if(type == ContextSubElementType.TYPED_MEMBER ||
                        type == ContextSubElementType.OTHER){
                    sts = false;
                    
                    // The underlying context may be null. The message then shows "null" in place
                    // of its id.
                    Context c = dc.getContext(); 
                    
                    String errorCode = "6.5.5";
        			String spec = "If an xbrli:segment element appears in a context, then its children must be one or more xbrldi:explicitMember elements.";
                    String template = "edgarManual.err6_5_5";
                    
            		String errorMessage = MessageCreator.createMessage(template,
                            new String[] { c != null ? c.getId() : "null" });

            		Context[] relatedDocuments = new Context [] {c}; 
                    reportError(errorCode, spec, errorMessage, relatedDocuments, 1);	
                    // One error per context is enough, so the remaining segment children of this
                    // context are skipped and the next context is checked.
                    break;
                }
            }
        }
                
        return sts;
    }

    /**
     * 6.5.6 Reserved.
     *
     */     
    private boolean checkEM_6_5_6(Instance instance) {
        // This rule is not checked here. The note is reported with last argument 3, like the other
        // rules this class leaves to other validation.
        reportError("6.5.6", "Reserved.", MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
                null, 3);
        return true;
    }
}
