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
 * Checks EDGAR manual rules against one instance and the company extension documents held in the
 * lists below. Each checkEM method reports every violation it finds and returns false if there was
 * at least one; rules that are not checked here only emit a notice and return true.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {
    /**
     * These six lists start null and must be filled before any check runs, because the checks call
     * size() or addAll on them directly.
     */
    private List extensionSchemaList = null;
    private List extensionCalculationLinkbaseList = null;
    private List extensionPresentationLinkbaseList = null;
    private List extensionDefinitionLinkbaseList = null;
    private List extensionLabelLinkbaseList = null;
    private List extensionReferenceLinkbaseList = null;
    private EDGARManualValidationOption option;
    private EDGARManualDOMValidator domValidator;
    private ERXL erxl;

    /**
     * This rule cannot be judged from document content, so it is only reported with level 3, not
     * the level 1 used for violations, and always passes.
     */
    private boolean checkEM_6_3_2(Instance ins) {
        reportError("6.3.2", "XBRL instance, schema, and linkbase documents must be attached to an EDGAR submission using the EX-100.* or EX-101.* document types.",
                    MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_3_3(Instance ins) {
    boolean r = true;
    String extentionName = null;
    String date = null;
    String new_name;
    // Group 1 is the base name: a lowercase letter, then lowercase letters, digits or underscores.
    // Group 2 is the date: an optional hyphen and any number of digits, possibly none. For
    // example, "abc-20090630.xml" gives base "abc" and date "20090630". Uppercase letters never
    // match.
    String base_pattern = "([a-z][a-z0-9_]*)-?(\\d*)";
    // String.matches needs the whole name to match, so no extra suffix may follow the digits. For
    // example, "abc-20090630-x.xml" fails. "abc_cal.xml" still passes as an instance name, because
    // the underscore part is taken into the base group.
    String ins_string = base_pattern + "\\.xml";
    String sch_string = base_pattern + "\\.xsd";
    String cal_string = base_pattern + "_cal\\.xml";
    String def_string = base_pattern + "_def\\.xml";
    String lab_string = base_pattern + "_lab\\.xml";
    String pre_string = base_pattern + "_pre\\.xml";
    String ref_string = base_pattern + "_ref\\.xml";

    int len;
    File inputFile;
    String file_name;

    int i = 0;
    String ins_filename = ins.getSystemId();
    inputFile = new File(ins_filename);
    // Only the last path component is compared, so the directory in the system id plays no part.
    file_name = inputFile.getName();


    String inspattern = ins_string;
    int no_option_flag = 0;
    if (extentionName == null || date == null) {
      no_option_flag = 1;
      Pattern p = Pattern.compile(ins_string);
      Matcher m = p.matcher(file_name);
      if (m.matches()) {
        extentionName = m.group(1);
        date = m.group(2);

      }
      else {
        no_option_flag = 1;
      }
    }

    // exact names expected from the base name and date
    new_name = extentionName + "-" + date;
    String ins_name = new_name + ".xml";
    String sch_name = new_name + ".xsd";
    String cal_name = new_name + "_cal.xml";
    String def_name = new_name + "_def.xml";
    String lab_name = new_name + "_lab.xml";
    String pre_name = new_name + "_pre.xml";
    String ref_name = new_name + "_ref.xml";

    // When the flag is set, each name is only tested against its pattern. Otherwise it must equal
    // the exact name built above. The two branches use different message keys ("format_" versus
    // plain).
    if (no_option_flag != 0) {
      if (!file_name.matches(inspattern)) {
        String[] params = {URIUtils.getUnescapedSystemId(file_name)};
        reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                    MessageCreator.createMessage("edgarManual.err6_3_3_format_ins", params), new XBRLDocument[] {ins},
                    1);
        r = false;
      }
    }
    else {
      if (!file_name.equals(ins_name)) {
        String[] params = {ins_name, URIUtils.getUnescapedSystemId(file_name)};
        reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                    MessageCreator.createMessage("edgarManual.err6_3_3_ins", params), new XBRLDocument[] {ins},
                    1);
        r = false;
      }
    }

    // Each extension document kind is checked against its own suffix, and every failing file is
    // reported, not just the first.
    len = this.extensionSchemaList.size();
    for (i = 0; i < len; i++) {
      XMLSchema sch = (XMLSchema) this.extensionSchemaList.get(i);
      String sch_filename = sch.getSystemId();
      inputFile = new File(sch_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(sch_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_sch", params), new XBRLDocument[] {sch},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(sch_name)) {
          String[] params = {sch_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_sch", params), new XBRLDocument[] {sch},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionCalculationLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionCalculationLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(cal_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_cal", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(cal_name)) {
          String[] params = {cal_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_cal", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionPresentationLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionPresentationLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(pre_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_pre", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(pre_name)) {
          String[] params = {pre_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_pre", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionDefinitionLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionDefinitionLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(def_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_def", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(def_name)) {
          String[] params = {def_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_def", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionLabelLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionLabelLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(lab_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_lab", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(lab_name)) {
          String[] params = {lab_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_lab", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    len = this.extensionReferenceLinkbaseList.size();
    for (i = 0; i < len; i++) {
      Linkbase linkbase = (Linkbase) this.extensionReferenceLinkbaseList.get(i);
      String linkbase_filename = linkbase.getSystemId();
      inputFile = new File(linkbase_filename);
      file_name = inputFile.getName();
      if (no_option_flag != 0) {
        if (!file_name.matches(ref_string)) {
          String[] params = {URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_format_ref", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
      else {
        if (!file_name.equals(ref_name)) {
          String[] params = {ref_name, URIUtils.getUnescapedSystemId(file_name)};
          reportError("6.3.3", "XBRL document names must match {base}-{date}[-{suffix}].{extension}.",
                      MessageCreator.createMessage("edgarManual.err6_3_3_ref", params), new XBRLDocument[] {linkbase},
                      1);
          r = false;
        }
      }
    }
    return r;
  }

  /**
   * Character references are left to XML validation; this only emits a notice and always passes.
   */
  private boolean checkEM_6_3_4(Instance ins) {
    reportError("6.3.4", "An XBRL document must not contain HTML character name references.",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_3_5(Instance ins) {
    reportError("6.3.5", "The ampersand character must begin a valid XML predefined entity or numeric character reference. ",
                MessageCreator.createMessage("edgarManual.mesDoneByXMLValidation"), null, 3);
    return true;
  }
  /**
   * Checks the instance and all extension documents in a single DOM pass. Each bad reference gets
   * its own report naming the document, element, attribute and value.
   */
  private boolean checkEM_6_3_6(Instance ins) {
    boolean r = true;
    List document_list = new ArrayList();
    document_list.add(ins);
    document_list.addAll(this.extensionSchemaList);
    document_list.addAll(this.extensionPresentationLinkbaseList);
    document_list.addAll(this.extensionCalculationLinkbaseList);
    document_list.addAll(this.extensionDefinitionLinkbaseList);
    document_list.addAll(this.extensionLabelLinkbaseList);
    document_list.addAll(this.extensionReferenceLinkbaseList);

    try {
      EDGARManualDOMValidator.InvalidLocationReference[] locations = domValidator.getInvalidLocationReference(document_list);
      for (EDGARManualDOMValidator.InvalidLocationReference location : locations) {
        String[] params = new String[] { URIUtils.getUnescapedSystemId(location.getDocument().getSystemId()),
          location.getElementName(), location.getAttributeName(), location.getValue()};
        reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must " +
                    "be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" " +
                    "followed by a shorthand xpointer.",
                    MessageCreator.createMessage("edgarManual.err6_3_6", params),
                    new Object[]{location.getDocument()}, 1);
      }
      if(locations.length != 0){
        r=false;
      }
    }
    catch(IOException e) {
      reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must " +
                    "be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" " +
                    "followed by a shorthand xpointer.",
                    e.getMessage(), null, 1);
      r = false;
    }
    catch(SAXException e) {
      reportError("6.3.6", "The URI content of the xlink:href attribute, the xsi:schemaLocation attribute and the schemaLocation attribute must " +
                    "be relative and contain no forward slashes, or a recognized external location of a standard taxonomy schema file, or a \"#\" " +
                    "followed by a shorthand xpointer.",
                    e.getMessage(), null, 1);
      r = false;
    }

    return r;
  }

  private boolean checkEM_6_3_7(Instance ins) {
    reportError("6.3.7", "XBRL document names are case sensitive. ",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_3_8(Instance ins) {
    reportError("6.3.8", "A submission must contain exactly one EX-100.INS or EX-101.INS.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }

  /**
   * When no ERXL list is configured the rule is skipped and passes silently. Otherwise it passes
   * if any schema in the whole taxonomy set, including imported ones, is listed there.
   */
  private boolean checkEM_6_3_9(Instance ins) {
    boolean r = false;
    if (this.erxl == null) {
      return true;
    }
    XBRLDocumentList schemas = ins.getTaxonomySet().getAllSchemas();
    int len = schemas.size();
    for (int i = 0; i < len; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      if (this.erxl.containsSystemId(schema.getSystemId())) {
        r = true;
        break;
      }
    }

    // A single report with no document attached, since the failure belongs to the taxonomy set as
    // a whole.
    if (!r) {
      reportError("6.3.9", "Filers must use one of the taxonomies as specified on the SEC website as their standard taxonomy.",
                  MessageCreator.createMessage("edgarManual.err6_3_9"), null, 1);
    }
    return r;
  }

  private boolean checkEM_6_3_10(Instance ins) {
    boolean r = true;
    // Fails only when there are no extension schemas at all; having more than one is not reported
    // here.
    if (this.extensionSchemaList.size() < 1) {
      reportError("6.3.10", "A submission must contain at least one company extension schema EX-100.SCH or EX-101.SCH.",
                  MessageCreator.createMessage("edgarManual.err6_3_10", null), null, 1);
      r = false;
    }
    return r;
  }

  private boolean checkEM_6_3_11(Instance ins) {
    boolean r = true;
    List document_list = new ArrayList();
    document_list.add(ins);
    document_list.addAll(this.extensionSchemaList);
    document_list.addAll(this.extensionPresentationLinkbaseList);
    document_list.addAll(this.extensionCalculationLinkbaseList);
    document_list.addAll(this.extensionDefinitionLinkbaseList);
    document_list.addAll(this.extensionLabelLinkbaseList);
    document_list.addAll(this.extensionReferenceLinkbaseList);
    int len = document_list.size();
    // Every document is tested, so all documents containing xml:base are reported.
    for(int i = 0; i < len; i++){
      XBRLDocument document = (XBRLDocument) document_list.get(i);
      if (domValidator.containsXMLBase(document)) {
        r = false;
        String[] params = {URIUtils.getUnescapedSystemId(document.getSystemId())};
        reportError("6.3.11", "Attribute xml:base must not appear in any Interactive Data document.",
                    MessageCreator.createMessage("edgarManual.err6_3_11", params), new Object[] {document}, 1);
      }
    }
    return r;
  }

  private boolean checkEM_6_4_1(Instance ins) {
    reportError("6.4.1", "Since XBRL documents must be contained in an official SEC submission, EDGAR will suspend any submission that contains only XBRL documents.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_4_2(Instance ins) {
    reportError("6.4.2", "EDGAR may truncate a submission if any rule in this manual is violated.",
                MessageCreator.createMessage("edgarManual.mesNotContentValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_4_3(Instance ins) {
    reportError("6.4.3", "The XBRL instance documents in a submission must be XBRL 2.1 valid.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_5_1(Instance ins) {
    String cik_scheme = "http://www.sec.gov/CIK";
    boolean r = true;
    ContextList cl = ins.getContexts();
    for (int i = 0, len = cl.size(); i < len; i++) {
      Context c = cl.get(i);
      Identifier id = c.getEntity().getIdentifier();
      // Calling equals on the constant means a missing scheme counts as a mismatch instead of
      // throwing; getNonNullString keeps the message printable.
      if (!cik_scheme.equals(id.getScheme())) {
        r = false;
        String[] params = {cik_scheme, c.getId(), StringUtils.getNonNullString(id.getScheme())};
        reportError("6.5.1", "The scheme attribute of the xbrli:identifier element must be http://www.sec.gov/CIK.",
                    MessageCreator.createMessage("edgarManual.err6_5_1", params), new Context[] {c}, 1);
      }
    }
    return r;
  }

  private boolean checkEM_6_5_2(Instance ins) {
    String cik = option.getCIKCode();
    String pattern = "\\d{10}";
    boolean r = true;
    ContextList cl = ins.getContexts();
    for (int i = 0, len = cl.size(); i < len; i++) {
      Context c = cl.get(i);
      String val = c.getEntity().getIdentifier().getValue();
      // With a configured CIK, every identifier must equal it exactly as a string. Without one, it
      // only has to be exactly ten digits, for example "0000123456"; "123456" or " 0000123456"
      // fail.
      if (cik != null) {
        if (!cik.equals(val)) {
          r = false;
          String[] params = {cik, c.getId(), val};
          reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.",
                      MessageCreator.createMessage("edgarManual.err6_5_2_wrongCIK", params), new Context[] {c},
                      1);
        }
      }
      else {
        // A null identifier value always fails this branch. In the branch above it also fails,
        // since equals(null) is false.
        if (val == null || !val.matches(pattern)) {
          r = false;
          String[] params = {c.getId(), val};
          reportError("6.5.2", "An xbrli:identifier element must have the CIK of the registrant as its content.",
                      MessageCreator.createMessage("edgarManual.err6_5_2_invalidCIK", params), new Context[] {c},
                      1);
        }
      }
    }
    return r;
  }

  /**
   * The first context's identifier is the reference, and a null reference is treated as "". With
   * no contexts, the rule passes.
   */
  private boolean checkEM_6_5_3(Instance ins) {
    boolean r = true;
    ContextList cl = ins.getContexts();
    String hizuke_instance = null;
    ArrayList value_list = new ArrayList();
    if (cl.size() > 0) {
      hizuke_instance = cl.get(0).getEntity().getIdentifier().getValue();
      if (hizuke_instance == null) {
        hizuke_instance = "";
      }
      value_list.add(hizuke_instance);
      // Each differing value is appended without removing duplicates, so the message lists the
      // reference followed by every mismatch in context order.
      for (int i = 1, len = cl.size(); i < len; i++) {
        String val = cl.get(i).getEntity().getIdentifier().getValue();
        if (!hizuke_instance.equals(val)) {
          r = false;
          value_list.add(val);
        }
      }
    }
    if (!r) {
      int len = value_list.size();
      // For example, identifiers "A", "B", "A", "C" give "Detail: Identifier[3]{'A', 'B', 'C'}.";
      // the count includes the reference. A null value prints as 'null'.
      String msg = "Detail: Identifier[" + len + "]{";
      msg += "'" + value_list.get(0) + "'";
      for (int i = 1; i < len; i++) {
        msg += ", '" + value_list.get(i) + "'";
      }
      msg += "}.";
      // One report covers the whole instance, so no context is attached.
      reportError("6.5.3", "All xbrli:identifier elements in an instance must have identical content.",
                  MessageCreator.createMessage("edgarManual.err6_5_3", new String[] {msg}), null, 1);
    }
    return r;
  }

  private boolean checkEM_6_5_4(Instance ins) {
    boolean r = true;
    ContextList cl = ins.getContexts();
    for (int i = 0, len = cl.size(); i < len; i++) {
      Context c = cl.get(i);
      // Any scenario element fails, whatever it contains; one report is made per context.
      if (c.getScenario() != null) {
        r = false;
        String[] params = {c.getId()};
        reportError("6.5.4", "The xbrli:scenario element must not appear in any xbrli:context.",
                    MessageCreator.createMessage("edgarManual.err6_5_4", params), new Context[] {c}, 1);
      }
    }
    return r;
  }

}
