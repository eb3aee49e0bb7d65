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
 * Validates XBRL submissions against the rules of the EDGAR Filer Manual.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator
{
    /**
     * The extension lists and domValidator are used by the checks with no null test, so they must
     * be set before any check runs. An empty list simply contributes no documents.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private EDGARManualValidationOption option = null;
    private Context requiredContext = null;
    private EDGARManualDOMValidator domValidator = null;
    private ERXL erxl = null;

    /**
     * Checks the 6.3.3 naming rule for the instance and for every extension schema and linkbase.
     * Returns false if any name fails, after reporting each failure.
     */
    private boolean checkEM_6_3_3( Instance instance)
    {
        boolean result = true;

        // Regular expression patterns of a base name followed by an optional digit part
        String base = null;
        String digit = null;
        // The whole file name must match, not just a prefix: a letter, then letters, digits or
        // underscores, an optional single hyphen, then an optional run of digits. For
        // "abc-20090630.xml" group 1 is "abc" and group 2 is "20090630". "abc.xml" also matches,
        // with an empty group 2. "1abc-2009.xml", "ab-c.xml" and "ABC.XML" do not match.
        String pattern = "([A-Za-z][A-Za-z0-9_]*)-?(\\d*)";
        // The digit part is not checked as a date, so a run of any length, or none, is accepted
        // before the extension.
        String patternXML = pattern+"\\.xml";
        String patternXSD = pattern+"\\.xsd";
        // Each linkbase name must end in its own lowercase suffix before ".xml".
        // "abc-20090630_cal.xml" passes the calculation check and "abc-20090630-cal.xml" fails it.
        String patternCAL = pattern+"_cal\\.xml";
        String patternDEF = pattern+"_def\\.xml";
        String patternLAB = pattern+"_lab\\.xml";
        String patternPRE = pattern+"_pre\\.xml";
        String patternREF = pattern+"_ref\\.xml";

        String expectedXML = null;
        String expectedXSD = null;
        String expectedCAL = null;
        String expectedDEF = null;
        String expectedLAB = null;
        String expectedPRE = null;
        String expectedREF = null;

        boolean useRegularExpression = true;
        String sysId = instance.getSystemId();
        // Only the last path segment of the system id is tested, so the folder a document sits in
        // never affects the naming rule.
        String fileName = (new File(sysId)).getName();
        
        // Regular expression
        if (base == null || digit == null)
        {
            Pattern p = Pattern.compile(patternXML);
            Matcher m = p.matcher(fileName);
            
            if (m.matches())
            {
                base = m.group(1);
                digit = m.group(2);
                useRegularExpression = true;
            }
            else
            {
                useRegularExpression = true;
            }
        }
        
        // Use regular expression
        if (useRegularExpression)
        {
            expectedXML = base + "-" + digit + ".xml";
            expectedXSD = base + "-" + digit + ".xsd";
            expectedCAL = base + "-" + digit + "_cal.xml";
            expectedDEF = base + "-" + digit + "_def.xml";
            expectedLAB = base + "-" + digit + "_lab.xml";
            expectedPRE = base + "-" + digit + "_pre.xml";
            expectedREF = base + "-" + digit + "_ref.xml";
        }
        else
        {
            expectedXML = base + "-" + digit + ".xml";
            expectedXSD = base + "-" + digit + ".xsd";
            expectedCAL = base + "-" + digit + "_cal.xml";
            expectedDEF = base + "-" + digit + "_def.xml";
            expectedLAB = base + "-" + digit + "_lab.xml";
            expectedPRE = base + "-" + digit + "_pre.xml";
            expectedREF = base + "-" + digit + "_ref.xml";
        }

        // Check XBRL document
        XBRLDocument xbrldoc = instance;
        sysId = xbrldoc.getSystemId();
        fileName = (new File(sysId)).getName();
        if (useRegularExpression)
        {
            // The raw file name is matched, so a percent-escaped character such as "%20" fails the
            // pattern. The unescaped form appears only in the message text.
            if (!fileName.matches(patternXML))
            {
                String msg = null;
                String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                // fileName dose not match the base pattern.
                msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_ins" , detailStr);
                reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            msg,
                            new XBRLDocument[] { xbrldoc }, 1);
                // A mismatch clears the result but does not stop the method, so every badly named
                // document in the submission gets its own report.
                result = false;
            }
        }
        else
        {
           if(!fileName.equals(expectedXML))
           {
                String msg = null;
                String[] detailStr = { expectedXML, URIUtils.getUnescapedSystemId(fileName) };

                // Not expected XBRL document
                msg = MessageCreator.createMessage( "edgarManual.err6_3_3_ins" , detailStr);
                reportError("6.3.3", 
                            "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                            msg,
                            new XBRLDocument[] { xbrldoc }, 1);
                result = false;
                
            }
        }

        // Check Schema
        XMLSchema schema = null;
        int size = extensionSchemaList.size();
        for (int i = 0; i < size; i++)
        {
            schema = (XMLSchema)extensionSchemaList.get(i);
            sysId = schema.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternXSD))
                {
                    String msg = null;

                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base pattern.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_sch" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { schema }, 1);
                    result = false;

                }
            }
            else
            {
               if(!fileName.equals(expectedXSD))
                {
                     String msg = null;
                     String[] detailStr = { expectedXSD, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected XSD document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_sch" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { schema }, 1);
                    result = false;
                }
            }
        }

        // Check Calculation Linkbase document
        Linkbase cal = null;
        size = extensionCalculationLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            cal = (Linkbase)extensionCalculationLinkbaseList.get(i);
            sysId = cal.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternCAL))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base pattern.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_cal" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { cal }, 1);
                    result = false;

                }

            }
            else
            {
               if(!fileName.equals(expectedCAL))
                {
                     String msg = null;
                     String[] detailStr = { expectedCAL, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Calculation Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_cal" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { cal }, 1);
                    result = false;
                }
            }
        }

        // Check Presentation Linkbase document
        Linkbase pre = null;
        size = extensionPresentationLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            pre = (Linkbase)extensionPresentationLinkbaseList.get(i);
            sysId = pre.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternPRE))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternPRE.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_pre" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { pre }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedPRE))
                {
                     String msg = null;
                     String[] detailStr = { expectedPRE, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Presentation Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_pre" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { pre }, 1);
                    result = false;
                }
            }
        }

        // Check Definition Linkbase document
        Linkbase def = null;
        size = extensionDefinitionLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            def = (Linkbase)extensionDefinitionLinkbaseList.get(i);
            sysId = def.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternDEF))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternDEF.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_def" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { def }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedDEF))
                {
                     String msg = null;
                     String[] detailStr = { expectedDEF, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Definition Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_def" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { def }, 1);
                    result = false;
                }
            }
        }

        // Check Label Linkbase document
        Linkbase lab = null;
        size = extensionLabelLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            lab = (Linkbase)extensionLabelLinkbaseList.get(i);
            sysId = lab.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternLAB))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternLAB.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_lab" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { lab }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedLAB))
                {
                     String msg = null;
                     String[] detailStr = { expectedLAB, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Label Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_lab" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { lab }, 1);
                    result = false;
                }
            }
        }

        // Check Reference Linkbase document
        Linkbase ref = null;
        size = extensionReferenceLinkbaseList.size();
        for (int i = 0; i < size; i++)
        {
            ref = (Linkbase)extensionReferenceLinkbaseList.get(i);
            sysId = ref.getSystemId();
            fileName = (new File(sysId)).getName();
            if (useRegularExpression)
            {

                if (!fileName.matches(patternREF))
                {
                    String msg = null;
                    String[] detailStr = { URIUtils.getUnescapedSystemId(fileName) };

                    // fileName dose not match the base patternREF.
                    msg = MessageCreator.createMessage( "edgarManual.err6_3_3_format_ref" , detailStr);
                    reportError("6.3.3", 
                                "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                msg, new XBRLDocument[] { ref }, 1);
                    result = false;

                }
            }
           else
           {
               if(!fileName.equals(expectedREF))
                {
                     String msg = null;
                     String[] detailStr = { expectedREF, URIUtils.getUnescapedSystemId(fileName) };

                     // Not expected Reference Linkbase document
                     msg = MessageCreator.createMessage( "edgarManual.err6_3_3_ref" , detailStr);
                     reportError("6.3.3", 
                                 "XBRL document names must match {base}-{date}[_{suffix}].{extension}.",
                                 msg,
                                 new XBRLDocument[] { ref }, 1);
                    result = false;
                }
            }
       }

        return result;
    }

    private boolean checkEM_6_3_4( Instance instance)
    {
        boolean result = true;

        // Character references are checked by the XML validation.
        reportError("6.3.4", 
                    "An XBRL document must not contain HTML character name references.",
                    MessageCreator.createMessage( "edgarManual.mesDoneByXMLValidation" ),
                    null, 3);
        return result;
    }

    private boolean checkEM_6_3_5( Instance instance)
    {
        boolean result = true;

        // The ampersand character shall begin a valid XML predefined entity or numeric
        // character reference.
        reportError("6.3.5", 
                    "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                    MessageCreator.createMessage( "edgarManual.mesDoneByXMLValidation" ),
                    null, 3);
       return result;
    }

    private boolean checkEM_6_3_6( Instance instance)
    {
        boolean result = true;

        // xlink:href, xsi:schemaLocation and schemaLocation attributes must be relative and contain no
        // forward slashes, or a recognized external location of a standard taxonomy schema file, or a “#”
        // followed by a shorthand xpointer.
        List xbrlDocList = new ArrayList();
        // The instance goes first, then the schemas, then the presentation, calculation,
        // definition, label and reference linkbases. This is the order in which the documents are
        // handed to the DOM validator.
        xbrlDocList.add( instance);
        xbrlDocList.addAll(extensionSchemaList);
        xbrlDocList.addAll(extensionPresentationLinkbaseList);
        xbrlDocList.addAll(extensionCalculationLinkbaseList);
        xbrlDocList.addAll(extensionDefinitionLinkbaseList);
        xbrlDocList.addAll(extensionLabelLinkbaseList);
        xbrlDocList.addAll(extensionReferenceLinkbaseList);

        try
        {
            // Each returned entry is one offending attribute, so a document with several bad
            // references produces several reports.
            EDGARManualDOMValidator.InvalidLocationReference[] ref = domValidator.getInvalidLocationReference(xbrlDocList);
            int size = ref.length;
            for (int i = 0; i < size; i++)
            {
                String systemId = ref[i].getDocument().getSystemId();
                systemId = URIUtils.getUnescapedSystemId( systemId);
                String element = ref[i].getElementName();
                String attribute = ref[i].getAttributeName();
                String value = ref[i].getValue();

                String description = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
                String[] detailStr = { systemId, element, attribute, value };
                String msg = MessageCreator.createMessage( "edgarManual.err6_3_6" , detailStr);
                reportError("6.3.6", 
                            description,
                            msg,
                            new Object[] { ref[i].getDocument() }, 1);
            }
            if (result) 
            { 
                // The rule passes only when no invalid reference was found.
                result = ref.length == 0;
            } 
        }
        catch (IOException e) {
            String description = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            reportError("6.3.6", 
                        description,
                        e.getMessage(),
                        null, 1);
            result = false;
        }
        catch (SAXException e) {
            String description = "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" followed by a shorthand xpointer.";
            reportError("6.3.6", 
                        description,
                        e.getMessage(),
                        null, 1);
            result = false;
        }

        return result;
    }

    private boolean checkEM_6_3_7( Instance instance)
    {
        boolean result = true;

        // XBRL document names are case sensitive; this is checked by the XBRL validation.
        reportError("6.3.7", 
                    "XBRL document names are case sensitive. ",
                    MessageCreator.createMessage( "edgarManual.msgDoneByXBRLValidation" ),
                    null, 3);
        result = true;
        return result;
    }

    
    private boolean checkEM_6_3_8( Instance instance)
    {
        boolean result = true;
        
        // Not checked here; the rule is recorded and the method always returns true.
        reportError("6.3.8", 
                    "A submission must contain exactly one EX-100.INS, EX-101.INS, or EX-99.SDR K.INS.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return result;
    }

    private boolean checkEM_6_3_9( Instance instance)
    {
        
        // The result starts false, unlike the other checks, because this rule passes only on
        // positive evidence of a listed standard taxonomy.
        boolean result = false;

        // With no ERXL loaded the rule cannot be judged, so it is treated as passed and nothing is
        // reported.
        if(erxl == null)
        {
            return true;
        }

        // All schemas in the taxonomy set are scanned, not just the extension ones. The rule
        // passes as soon as one schema is both listed in the ERXL and outside the "BASE" family. A
        // DTS whose listed schemas all belong to "BASE" fails.
        XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
        XMLSchema schema = null;
        int size = schemas.size();
        for (int i = 0; i < size; i++)
        {
            schema = (XMLSchema)schemas.get( i);

            if (erxl.containsSystemId( schema.getSystemId()))
            {
                if (!erxl.isSystemIdInFamily( schema.getSystemId(), "BASE"))
                {
                    result = true;
                    break;
                }
            }
        }

        if (result == false)
        {
            reportError("6.3.9", 
                        "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                        MessageCreator.createMessage( "edgarManual.err6_3_9"),
                        null, 1);
        }

        return result;
    }

    private boolean checkEM_6_3_10( Instance instance)
    {
        boolean result = true;

        // Zero extension schemas fails the rule. One or more passes, with no upper bound.
        if (extensionSchemaList.size() < 1)
        {
            reportError("6.3.10", 
                        "A submission must contain at least one company extension schema EX-100.SCH, EX-101.SCH, or EX-99.SDR K.SCH.",
                        MessageCreator.createMessage( "edgarManual.err6_3_10", null),
                        null, 1);
            result = false;
        }
        return result;
    }

    private boolean checkEM_6_3_11( Instance instance)
    {
        boolean result = true;

        // Interactive Data documents must not use the xml:base attribute.
        List xbrlDocList = new ArrayList();
        xbrlDocList.add( instance);
        xbrlDocList.addAll(extensionSchemaList);
        xbrlDocList.addAll(extensionPresentationLinkbaseList);
        xbrlDocList.addAll(extensionCalculationLinkbaseList);
        xbrlDocList.addAll(extensionDefinitionLinkbaseList);
        xbrlDocList.addAll(extensionLabelLinkbaseList);
        xbrlDocList.addAll(extensionReferenceLinkbaseList);
        
        // Every document is checked with no early exit, and each one that carries xml:base is
        // reported separately.
        int size = xbrlDocList.size();
        for (int i = 0; i < size; i++)
        {
            XBRLDocument doc = (XBRLDocument)xbrlDocList.get( i);
            if (domValidator.containsXMLBase( doc))
            {
                result = false;
                String systemId = doc.getSystemId();
                systemId = URIUtils.getUnescapedSystemId( systemId);
                String[] detailStr = { systemId };
                String msg = MessageCreator.createMessage( "edgarManual.err6_3_11" , detailStr);
                reportError("6.3.11", 
                            "Attribute xml:base must not appear in any Interactive Data document.",
                            msg,
                            new Object[] { doc }, 1);
                
            }
        }

        return result;
    }

    /**
     * Rules 6.4.1 to 6.4.4 are only recorded, never checked, and each always returns true.
     */
    private boolean checkEM_6_4_1( Instance instance)
    {
        reportError("6.4.1", 
                    "Reserved.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return true;            
    }

    private boolean checkEM_6_4_2( Instance instance)
    {
        reportError("6.4.2", 
                    "EDGAR may delete all XBRL attachments from a submission if any of them contains a syntax error.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return true;
    }

    private boolean checkEM_6_4_3( Instance instance)
    {
        reportError("6.4.3", 
                    "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                    MessageCreator.createMessage( "edgarManual.msgDoneByXBRLValidation" ),
                    null, 3);
        return true;
    }

    private boolean checkEM_6_4_4( Instance instance)
    {
        reportError("6.4.4", 
                    "EDGAR will suspend a submission with EX-99.SDR K.* or EX-99.SDR L.* with syntax errors.",
                    MessageCreator.createMessage( "edgarManual.mesNotContentValidation" ),
                    null, 3);
        return true;
    }

    /**
     * Every context must use the CIK scheme; each failing context is reported on its own.
     */
    private boolean checkEM_6_5_1( Instance instance)
    {
        String CIK_SCHEME = "http://www.sec.gov/CIK";
        boolean result = true;

        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++)
        {
            Context context = contextList.get( i);

            Identifier identifier = context.getEntity().getIdentifier();

            // The comparison is exact and case-sensitive. A null scheme never equals the constant
            // and so fails. getNonNullString keeps null out of the message.
            if( !CIK_SCHEME.equals( identifier.getScheme()))
            {
                result = false;
                
                String description = "The scheme attribute of the xbrli:identifier element must be " + CIK_SCHEME + ".";
                String[] detailStr = new String[] { CIK_SCHEME,
                                                    context.getId(),
                                                    StringUtils.getNonNullString( identifier.getScheme()) };

                reportError( "6.5.1", 
                             description,
                             MessageCreator.createMessage( "edgarManual.err6_5_1", detailStr),
                             new Context[] { context }, 1);
            }

        }

        return result;
    }

    private boolean checkEM_6_5_2( Instance instance)
    {
        boolean result = true;

        // When a CIK is configured, each identifier must equal it exactly as a string, so "12345"
        // fails against "0000012345". In that branch the SDR L exception is not applied.
        String cikCode = this.option.getCIKCode();
        String cikPattern = "\\d{10}";

        // An EX-99.SDR L instance may report an entity without a CIK.
        boolean isSDR_L = false;
        // The document type is read through the required context. Only an exact "SDR L" value
        // switches on the relaxed identifier rule below.
        String docType = getDocumentType( instance, this.requiredContext);
        if(docType != null && docType.equals("SDR L"))
        {
            isSDR_L = true;
        }

        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++)
        {
            Context context = contextList.get( i);

            String identifier = context.getEntity().getIdentifier().getValue();
            
            if(cikCode != null)
            {
                if( !cikCode.equals( identifier))
                {
                    result = false;
                                    
                    String description = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
                    String[] detailStr = new String[] { cikCode,
                                                        context.getId(),
                                                        identifier };
                    String msg = MessageCreator.createMessage( "edgarManual.err6_5_2_wrongCIK", detailStr);
                    reportError( "6.5.2", 
                                 description,
                                 msg,
                                 new Context[] { context }, 1);
                    
                }

            }
            else
            {
                if(isSDR_L == false)
                {
                    // With no configured CIK, an identifier must be exactly ten digits:
                    // "0000012345" passes, while "12345", "00000123456" and a null value fail.
                    if( identifier == null || !identifier.matches( cikPattern))
                    {
                        result = false;
                        String description = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
                        String msg = MessageCreator.createMessage( "edgarManual.err6_5_2_invalidCIK", new String[] { context.getId(), identifier });
                        
                        reportError( "6.5.2", 
                                     description,
                                     msg,
                                     new Context[] { context }, 1);
                                        
                    }
                    
                }
                else
                {
                    // For SDR L a null identifier passes. The only non-null value accepted is the
                    // literal compared here, and any other value fails.
                    if( identifier != null && !identifier.equals( "0000000000"))
                    {
                        result = false;
                        String description = "An xbrli:identifier element must have the CIK of the registrant as its content except in attachment EX-99.SDR L.INS when it contains the financial report of an entity without a CIK.";
                        String msg = MessageCreator.createMessage( "edgarManual.err6_5_2_invalidCIK", new String[] { context.getId(), identifier });
                        
                        reportError( "6.5.2", 
                                     description,
                                     msg,
                                     new Context[] { context }, 1);
                    }
                    
                }
                
            }

        }

        return result;
    }

    private boolean checkEM_6_5_3( Instance instance)
    {
        boolean result = true;
        ContextList contextList = instance.getContexts();
        ArrayList list = new ArrayList();

        if (contextList.size() > 0)
        {
            // The first context's identifier value sets the baseline, with null read as an empty
            // string. A context list with no entries passes.
            Context context = contextList.get( 0);
            String baseID = context.getEntity().getIdentifier().getValue();
            baseID = (baseID == null) ? "" : baseID;
            list.add( baseID);

            int size = contextList.size();
            for (int i = 1; i < size; i++)
            {
               context = contextList.get( i);

               String scheme = context.getEntity().getIdentifier().getValue();
               // Only identifier values are compared, not schemes. A later null value never equals
               // the baseline and counts as different, even when the baseline itself came from a
               // null.
               if (baseID.equals( scheme) == false)
               {
                   result = false;
                   // The baseline is listed once, followed by each differing value in context
                   // order, repeats included. For values "A", "B", "A", "C" the list is A, B, C,
                   // and the detail reads "Detail: Identifier[3]{'A', 'B', 'C'}.".
                   list.add( scheme);
               }
            }
        }


        if (result == false)
        {

            int size = list.size();
            String msg = "Detail: Identifier[" + size + "]{";
            // The list holds at least the baseline whenever result is false, so reading index 0 is
            // always valid here.
            msg = msg + "'" + list.get( 0) + "'";
            for (int i = 1; i < size; i++)
            {
                msg = msg + ", '" + list.get( i) + "'";
            }
            msg = msg + "}.";

            String description = "All xbrli:identifier elements in an instance must have identical content.";
            String msgerr = MessageCreator.createMessage( "edgarManual.err6_5_3", new String[] { msg });
            
            // One error covers the whole instance and carries no context, unlike the per-context
            // reports of the other identifier rules.
            reportError( "6.5.3", 
                         description,
                         msgerr,
                         null, 1);
        }

        return result;
    }


    private boolean checkEM_6_5_4( Instance instance)
    {
        boolean result = true;

        ContextList contextList = instance.getContexts();
        int size = contextList.size();
        for (int i = 0; i < size; i++)
        {
            Context context = contextList.get( i);

            // Each context that has a scenario is reported separately, and the rule fails if any
            // context has one.
            if (context.getScenario() != null)
            {
                result = false;

                String description = "The xbrli:scenario element must not appear in any xbrli:context.";
                String msg = MessageCreator.createMessage( "edgarManual.err6_5_4", new String[] { context.getId() });
                
                reportError( "6.5.4", 
                             description,
                             msg,
                             new Context[] { context }, 1);
                                
                
            }

        }

        return result;
    }

}
