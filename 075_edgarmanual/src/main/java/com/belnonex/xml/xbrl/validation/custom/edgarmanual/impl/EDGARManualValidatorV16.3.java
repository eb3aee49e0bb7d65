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
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;

/**
 * Implementation of the EDGARManualValidator interface.
 */

public class EDGARManualValidatorV16 implements EDGARManualValidator {

  private static final java.util.HashSet allowedAttributeNames;
  private static final java.util.HashSet referenceRoleUris;

  /**
   * These lists must be set before any check runs, because the checks call size() and addAll on
   * them without null tests.
   */
  private java.util.List schemas  = null;
  private java.util.List  calculationLinkbases = null;
  private java.util.List  labelLinkbases = null;
  private java.util.List  definitionLinkbases = null;
  private java.util.List  calculationLinkbases2 = null;
  private java.util.List  referenceLinkbases  = null;

  private boolean failOnError;
  private EDGARManualValidationOption validationOption;
  private ValidationState contextUnitChecker = null;
  private FootnoteLinkChecker footnoteLinkChecker;
  private DimensionalInstance dimensionalInstance = null;
  private ERXL erxl;

  private java.util.Set ignoredDocuments;
  private ResourceLinkFilter labelFilter;
  private java.util.List collectedItems = new java.util.ArrayList();

  /**
   * Checks the file name of the instance, every schema and every linkbase against the naming
   * patterns, reporting each failing document separately under 6.3.3. Checking goes on after a
   * failure, so one run reports all bad names. The document lists must be non-null, since size()
   * is called on them directly.
   */
  private boolean validateDocumentNames(Instance instance) {

    // File pattern for document names:
    //   {base}-{date}[_{suffix}].{extension}
    //
    // base: lower case a-z, digits 0-9 and underscore (_); cannot begin with a digit.
    // base and date are joined by an optional hyphen (-); the date is made of digits.
    //
    // The extension must be .xsd for schemas, .xml for instances or _{suffix}.xml
    // for linkbases

    boolean valid=true;


    String base = null;
    String date = null;


    // Group 1 is the base and group 2 the date. The hyphen and the date are both optional, so
    // group 2 may be an empty string. Example: "abc-20090630.xml" gives base "abc" and date
    // "20090630", while "abc.xml" gives base "abc" and date "". Because the base may contain
    // underscores, a name like "abc_cal.xml" also fits the .xml pattern.
    String baseSpec = "([a-z][a-z0-9_]*)-?(\\d*)";
    // These specs are used with String.matches and Matcher.matches, which require the whole file
    // name to fit, so no anchors are needed.
    String insFileSpec = baseSpec+"\\.xml";
    String schemaFileSpec = baseSpec+"\\.xsd";

    String calLinkbaseFileSpec = baseSpec+"_cal\\.xml";
    String defLinkbaseFileSpec = baseSpec+"_def\\.xml";
    String labelLinkbaseFileSpec = baseSpec+"_lab\\.xml";
    String presLinkbaseFileSpec = baseSpec+"_pre\\.xml";
    String refLinkbaseFileSpec = baseSpec+"_ref\\.xml";

    // Only the last path segment of the system id is checked. Directories in the path play no
    // part.
    String filePath = instance.getSystemId();
    String fileName = new File(filePath).getName();

    boolean complextTaxonomy = false;

    String instanceName;
    String schemaName;
    String calLinkbaseName;
    String defLinkbaseName;
    String labelLinkbaseName;
    String presLinkbaseName;
    String refLinkbaseName;

    // if base and date set, use values for the other file message;
    // otherwise use first file to calculate
    if (base != null && date != null){
      instanceName = base+ '-'+date+".xml";
      schemaName = base+ '-'+date+".xsd";
      calLinkbaseName = base+ '-'+date+"_cal.xml";
      defLinkbaseName = base+ '-'+date+"_def.xml";
      labelLinkbaseName = base+ '-'+date+"_lab.xml";
      presLinkbaseName = base+ '-'+date+"_pre.xml";
      refLinkbaseName = base+ '-'+date+"_ref.xml";
    }else{
      Matcher insFileMatch = Pattern.compile(insFileSpec).matcher(fileName);
      String db;
      // both outcomes check the names against the patterns only
      if (insFileMatch.matches()){
        base = insFileMatch.group(1);
        date = insFileMatch.group(2);
        complextTaxonomy = true;
      } else {
        complextTaxonomy = true;

      }

      db = base+'-'+date;

      instanceName = db+".xml";
      schemaName = db+".xsd";
      calLinkbaseName = db+"_cal.xml";
      defLinkbaseName = db+"_def.xml";
      labelLinkbaseName = db+"_lab.xml";
      presLinkbaseName = db+"_pre.xml";
      refLinkbaseName = db+"_ref.xml";
    }




    // check instance:
    if (!complextTaxonomy){
      if (!fileName.equals(instanceName)){
        valid =false;
        reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ins", new String[]{instanceName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{instance},  1);
      }
    } else {
      // The whole name must fit the instance pattern; a partial match is not enough.
      if (!fileName.matches(insFileSpec)){
        valid =false;
        reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{instance},  1);
      }
    }


    // check schemas:
    int size = schemas.size();
    // Each schema is checked and reported on its own, so one wrong name does not hide the others.
    for (int i=0; i<size; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      filePath = schema.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(schemaName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_sch", new String[]{schemaName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{schema},  1);
        }
      } else {
        if (!fileName.matches(schemaFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{schema},  1);
        }
      }
    }
    // check linkbases:

    // cal base spec
    size = calculationLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) calculationLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(calLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_cal", new String[]{calLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(calLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // pre base spec
    size = labelLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) labelLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(presLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_pre", new String[]{presLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(presLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // def base spec
    size = definitionLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) definitionLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(defLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_def", new String[]{defLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(defLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_def", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // lab base spec
    size = calculationLinkbases2.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) calculationLinkbases2.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(labelLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_lab", new String[]{labelLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(labelLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }
    // ref base spec
    size = referenceLinkbases.size();
    for (int i=0; i<size; i++) {
      Linkbase linkbase = (Linkbase) referenceLinkbases.get(i);
      filePath = linkbase.getSystemId();
      fileName = new File(filePath).getName();
      if (!complextTaxonomy){
        if (!fileName.equals(refLinkbaseName)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_ref", new String[]{refLinkbaseName, URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      } else {
        if (!fileName.matches(refLinkbaseFileSpec)){
          valid =false;
          reportMessage( "6.3.3", "XBRL document names must match {base}-{date}[_{suffix}].{extension}.", MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", new String[]{URIUtils.getUnescapedSystemId(fileName)}), new XBRLDocument[]{linkbase},  1);
        }
      }
    }

    return valid;
  }


  /**
   * Level 3 is used here, as in every rule that only notes the check happens elsewhere. The method
   * always returns true.
   */
  private boolean checkHtmlCharacterReferences(Instance instance) {
    reportMessage( "6.3.4", "An XBRL document must not contain HTML character name references.", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3 );

    // checked by the XML validation

    return true;
  }

  private boolean checkAmpersandEntities(Instance instance) {
    reportMessage( "6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ", MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3 );

    // checked by the XML validation

    return true;
  }

  /**
   * The instance comes first, then every schema and linkbase list. Each invalid reference is
   * reported with its own document, and the rule passes only when none are found. An IOException
   * or SAXException during the scan gives a single message carrying the exception text and makes
   * the rule fail.
   */
  private boolean checkLocationReferences(Instance instance){
    java.util.List documents = new java.util.ArrayList();
    documents.add(instance);
    documents.addAll(schemas);
    documents.addAll(labelLinkbases);
    documents.addAll(calculationLinkbases);
    documents.addAll(definitionLinkbases);
    documents.addAll(calculationLinkbases2);
    documents.addAll(referenceLinkbases);

    try{
      FootnoteLinkChecker.InvalidLocationReference[] invalidHrefs = footnoteLinkChecker.findInvalidLocations(documents);
      for(int i=0; i<invalidHrefs.length; i++) {
        reportMessage(
            "6.3.6",
            "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and " +
            "the schemaLocation attribute must be relative and contain no forward slashes, or a " +
            "recognized external location of a standard taxonomy schema file, or a \"#\" followed " +
            "by a shorthand xpointer.",
            MessageCreator.createMessage(
                "edgarManual.err6_3_6",
                new String[]{
                    URIUtils.getUnescapedSystemId(invalidHrefs[i].getDocument().getSystemId()),
                    invalidHrefs[i].getElementName(),
                    invalidHrefs[i].getAttributeName(),
                    invalidHrefs[i].getValue()
                }
            ),
            new Object[]{invalidHrefs[i].getDocument()},
            1
        );
      }
      return (invalidHrefs.length == 0);
    }catch(java.io.IOException ioe){
      reportMessage(
          "6.3.6",
          "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and " +
          "the schemaLocation attribute must be relative and contain no forward slashes, or a " +
          "recognized external location of a standard taxonomy schema file, or a \"#\" followed " +
          "by a shorthand xpointer.",
          ioe.getMessage(),
          null,
          1
      );
    }catch(SAXException se){
      reportMessage(
          "6.3.6",
          "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and " +
          "the schemaLocation attribute must be relative and contain no forward slashes, or a " +
          "recognized external location of a standard taxonomy schema file, or a \"#\" followed " +
          "by a shorthand xpointer.",
          se.getMessage(),
          null,
          1
      );
    }
    // Reached only after one of the exceptions above, so a scan that could not finish is treated
    // as a failure.
    return false;

  }


  private boolean checkDocumentNameCase(Instance instance){
    reportMessage( "6.3.7", "XBRL document names are case sensitive. ", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3 );

    // not a processing rule
    return true;
  }

  private boolean checkSubmissionInstanceCount(Instance instance){
    reportMessage( "6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3 );

    // not a processing rule

    return true;
  }

  /**
   * The rule passes as soon as one schema in the whole taxonomy set is listed in erxl and lies
   * outside the "BASE" family. A failure is reported once for the submission, with no document
   * attached.
   */
  private boolean checkStandardTaxonomy(Instance instance){

    boolean valid = false;

    // Without the reference list the rule cannot be decided, so it is passed.
    if (erxl == null){
      //VALID since reference files are not set
      return true;
    }


    // a standard taxonomy is a known schema outside the BASE family
    XBRLDocumentList allSchemas = instance.getTaxonomySet().getAllSchemas();
    int size = allSchemas.size();
    outer : for (int i=0; i<size; i++) {
      XMLSchema schema = (XMLSchema) allSchemas.get(i);
      if(erxl.containsSystemId(schema.getSystemId())
          && !erxl.isSystemIdInFamily(schema.getSystemId(),"BASE")){
        valid = true;
        break outer;
      }
    }
    if (!valid) {
      reportMessage( "6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.", MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1 );
    }

    return valid;
  }

  /**
   * Only the number of company schemas is checked. An empty list fails with one message for the
   * submission.
   */
  private boolean checkCompanyExtensionSchema(Instance instance){
    boolean valid = true;


    int size = schemas.size();
      if (size<1) {
        valid = false;
        reportMessage( "6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.", MessageCreator.createMessage("edgarManual.err6_3_10", null ), null, 1 );
     }

    return valid;
  }


  /**
   * Every document is examined, so each one carrying xml:base gets its own message.
   */
  private boolean checkXmlBaseAttribute(Instance instance) {

    boolean valid = true;

    java.util.List docs = new java.util.ArrayList();
    docs.add(instance);
    docs.addAll(schemas);
    docs.addAll(labelLinkbases);
    docs.addAll(calculationLinkbases);
    docs.addAll(definitionLinkbases);
    docs.addAll(calculationLinkbases2);
    docs.addAll(referenceLinkbases);

    XBRLDocument doc;
    for(int i=0, size=docs.size(); i<size; ++i){
      doc =  (XBRLDocument)docs.get(i);
      if(footnoteLinkChecker.hasXmlBaseAttribute(doc)){
        valid = false;
        reportMessage(
            "6.3.11",
            "Attribute xml:base must not appear in any Interactive Data document.",
            MessageCreator.createMessage(
                "edgarManual.err6_3_11",
                new String[] {
                    URIUtils.getUnescapedSystemId(doc.getSystemId())
                }
            ),
            new Object[] {doc},
            1
        );
      }
    }
    return valid;
  }

  private boolean checkOnlyXbrlDocuments(Instance instance) {
    reportMessage( "6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3 );
    // not a processing rule
    return true;
  }

  private boolean checkTruncationNotice(Instance instance) {
    reportMessage( "6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.", MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3 );
    // not a processing rule
    return true;
  }

  private boolean checkXbrl21Validity(Instance instance) {
    reportMessage( "6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.", MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3 );
    // done by the XBRL validation
    return true;
  }

  /**
   * The scheme must equal the required URI exactly, case included. Every context is checked, and
   * each one with a different scheme gets its own message.
   */
  private boolean checkCikScheme(Instance instance) {
    String requiredScheme = "http://www.sec.gov/CIK";
    boolean valid = true;

    ContextList contexts = instance.getContexts();
    Identifier identifier;
    Context context;
    for(int i=0, size=contexts.size(); i<size; ++i){
      context = contexts.get(i);
      identifier = context.getEntity().getIdentifier();

      // The constant is the receiver, so a null scheme fails the rule instead of throwing.
      if(!requiredScheme.equals(identifier.getScheme())){
        valid =false;

        reportMessage(
            "6.5.1",
            "The scheme attribute of the xbrli:identifier element must be " +
            "http://www.sec.gov/CIK.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_1",
                new String[] {
                    requiredScheme,
                    context.getId(),
                    StringUtils.getNonNullString(identifier.getScheme())
                }
            ),
            new Context[] {context},
            1
        );
      }
    }

    return valid;
  }

  /**
   * When a CIK option is set, every identifier must equal it exactly; a null identifier never
   * equals it and is reported. Without the option, the identifier must be exactly ten digits.
   * Example: "0000123456" fits, "123456" and "012 345 678" do not.
   */
  private boolean checkIdentifierCik(Instance instance) {
    String cik = validationOption.getCIKCode();
    String cik2Pattern = "\\d{10}";

    boolean valid = true;
    ContextList contexts = instance.getContexts();
    Context context;

    Identifier identifier;
    String identifierValue;
    for(int i=0, size=contexts.size(); i<size; ++i){
      context = contexts.get(i);
      identifier = context.getEntity().getIdentifier();
      identifierValue = identifier.getValue();


      // Rule: CIK must have a length of 10 digits with no spaces
      // IF CIK is set, then the above CIK will override, otherwise
      // cik2Pattern is used

      if(cik != null){
        if(!cik.equals(identifierValue)){
          valid =false;
          reportMessage(
              "6.5.2",
              "An xbrli:identifier element must have the CIK of the registrant as its content.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_2_wrongCIK",
                  new String[] {
                      cik,
                      context.getId(),
                      identifierValue
                  }
              ),
              new Context[] {context},
              1
          );
        }
      }else{
        // The null test comes first because calling matches on a null value would throw.
        if ((identifierValue == null) || !identifierValue.matches(cik2Pattern)) {
          reportMessage(
              "6.5.2",
              "An xbrli:identifier element must have the CIK of the registrant as its content.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_2_invalidCIK",
                  new String[] {
                      context.getId(),
                      identifierValue

                  }
              ),
              new Context[] {context},
              1
          );
        }
      }


    }

    return valid;
  }

  /**
   * Compares every context's identifier with the first context's. A null first value becomes "" so
   * equals() cannot throw, and a null later value then counts as different. An empty context list
   * passes. The message lists the first value followed by every differing value, repeats included.
   * Example: values A, A, B, C give "Detail: Identifier[3]{'A', 'B', 'C'}."
   */
  private boolean checkIdentifierConsistency(Instance instance) {
    boolean valid = true;
    ContextList contexts = instance.getContexts();
    String initialIdentifierValue;
    String currentIdentifierValue;
    ArrayList errorMessageArguments = new ArrayList();

    if(contexts.size() > 0){
      initialIdentifierValue = contexts.get(0).getEntity().getIdentifier().getValue();
      if(initialIdentifierValue == null){
        initialIdentifierValue = "";
      }
      errorMessageArguments.add(initialIdentifierValue);

      for(int i=1, size=contexts.size(); i<size; ++i){
        currentIdentifierValue = contexts.get(i).getEntity().getIdentifier().getValue();
        if(!initialIdentifierValue.equals(currentIdentifierValue)){
            valid =false;
          errorMessageArguments.add(currentIdentifierValue);
        }
      }
    }

    if(!valid){
      int size = errorMessageArguments.size();
      String identifiers = "Detail: Identifier["+size+"]{";
      // Index 0 always exists here, because valid only turns false after the first value has been
      // added.
      identifiers += "'"+errorMessageArguments.get(0)+"'";
      for(int i=1; i<size; ++i){
        identifiers += ", '"+errorMessageArguments.get(i)+"'";
      }
      identifiers += "}.";
      reportMessage(
          "6.5.3",
          "All xbrli:identifier elements in an instance must have " +
          "identical content.",
          MessageCreator.createMessage(
              "edgarManual.err6_5_3",
              new String[] {identifiers}
          ),
          null,
          1
      );
    }

    return valid;
  }

  /**
   * Only the presence of a scenario element counts; its content is never looked at. Each offending
   * context is reported.
   */
  private boolean checkScenarioAbsent(Instance instance) {
    boolean valid = true;
    ContextList contexts = instance.getContexts();
    Context context;
    for(int i=0, size=contexts.size(); i<size; ++i){
      context = contexts.get(i);
      if(context.getScenario() != null){
        valid =false;
        reportMessage(
            "6.5.4",
            "The xbrli:scenario element must not appear in any xbrli:context.",
            MessageCreator.createMessage(
                "edgarManual.err6_5_4",
                new String[] {
                    context.getId()
                }
            ),
            new Context[] {context},
            1
        );
      }
    }
    return valid;
  }

  /**
   * Only explicit members are allowed in a segment. Typed members and any other child elements
   * fail.
   */
  private boolean checkSegmentContent(Instance instance) {

    // Without dimensional information the segments cannot be classified, so the rule is passed.
    if (dimensionalInstance==null){
      // return valid, unable to process
      return true;
    }

    boolean valid = true;
    DimensionalContextList dimensionalContexts = dimensionalInstance.getDimensionalContexts();

    DimensionalContext dimensionalContext;
    ContextSubElementList elements;
    ContextSubElement element;
    Context context;
    for(int i=0, size=dimensionalContexts.size(); i<size; ++i){
      dimensionalContext = dimensionalContexts.get(i);
      elements = dimensionalContext.getSegmentElements();
      // Stops at the first typed member or other child, so each context gets at most one message
      // even when several children break the rule.
      for(int j=0, jsize=elements.size(); j<jsize; ++j){
        element = elements.get(j);
        if(
            element.getType() == ContextSubElementType.TYPED_MEMBER ||
            element.getType() == ContextSubElementType.OTHER
          ){
          // The context may be null; its id then prints as "null".
          context = dimensionalContext.getContext();
          reportMessage(
              "6.5.5",
              "If an xbrli:segment element appears in a context, then its " +
              "children must be one or more xbrldi:explicitMember elements.",
              MessageCreator.createMessage(
                  "edgarManual.err6_5_5",
                  new String[] {
                      (context!=null?context.getId():"null")
                  }
              ),
              new Context[] {context},
              1
          );
          valid =false;
          break;
        }
      }
    }

    return valid;
  }

  /**
   * Left to dimensional validation. This only records a note and always returns true.
   */
  private boolean checkExplicitMemberQName(Instance instance){
    reportMessage(
        "6.5.6",
        "The content of xbrldi:explicitMember and xbrldi:measure is a QName.",
         MessageCreator.createMessage("edgarManual.msgDoneByDimensionValidation"),
            null, 3
    );

    // done by dimensional validation
    return true;
  }

}
