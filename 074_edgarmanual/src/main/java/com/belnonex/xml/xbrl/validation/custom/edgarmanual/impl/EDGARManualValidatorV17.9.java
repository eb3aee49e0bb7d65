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

/**
 * Each EDGAR manual rule is a separate check that returns true on pass. A check reports every
 * violation it finds rather than stopping at the first one.
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {

  private EDGARManualDOMValidator domValidator;
  /**
   * This list is null until it is set. Checks 6.7.1 to 6.7.3 call size() on it, so it must be set
   * before they run.
   */
  private List extensionSchemaList = null;
  /**
   * The ERXL is optional. When it is null, 6.7.2 relies only on the standard-schema manager.
   */
  private ERXL erxl;

  /**
   * Checks 6.7.2 and 6.7.3 are skipped when this manager is null.
   */
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

  /**
   * Rules 6.6.13 to 6.6.40 cannot be decided from the instance alone. Each one always emits a
   * notice with level 3 and no target objects, and always returns true, so none of them can fail
   * validation. Detected violations elsewhere use level 1.
   */
  private boolean checkEM_6_6_13(Instance instance) {
    reportError("6.6.13",
      "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_14(Instance instance) {
    reportError("6.6.14",
      "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_15(Instance instance) {
    reportError("6.6.15",
      "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_16(Instance instance) {
    reportError("6.6.16",
      "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_17(Instance instance) {
    reportError("6.6.17",
      "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_18(Instance instance) {
    reportError("6.6.18",
      "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_19(Instance instance) {
    reportError("6.6.19",
      "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_20(Instance instance) {
    reportError("6.6.20",
      "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_21(Instance instance) {
    reportError("6.6.21",
      "Reserved.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_22(Instance instance) {
    reportError("6.6.22",
      "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_23(Instance instance) {
    reportError("6.6.23",
      "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_24(Instance instance) {
    reportError("6.6.24",
      "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_25(Instance instance) {
    reportError("6.6.25",
      "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_26(Instance instance) {
    reportError("6.6.26",
      "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_27(Instance instance) {
    reportError("6.6.27",
      "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_28(Instance instance) {
    reportError("6.6.28",
      "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_29(Instance instance) {
    reportError("6.6.29",
      "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.",
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
    return true;
  }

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
      "Each unit must appear with only one implicit scale factor per instance.",
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
    return true;
  }

  /**
   * The ISO 8601 date, duration and period rules are left to XBRL validation, so they only emit
   * the "done by XBRL validation" notice here.
   */
  private boolean checkEM_6_6_36(Instance instance) {
    reportError("6.6.36",
      "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_37(Instance instance) {
    reportError("6.6.37",
      "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.",
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"), null, 3);
    return true;
  }

  private boolean checkEM_6_6_38(Instance instance) {
    reportError("6.6.38",
      "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.",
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

  /**
   * Each extension schema with an xsd:include gets its own report, targeting that schema. The
   * other schemas are still checked after a failure.
   */
  private boolean checkEM_6_7_1(Instance instance) {
    int schemaSize = extensionSchemaList.size();
    boolean result = true;
    for (int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      if (domValidator.checkSchemaInclude(schema)) {
        result = false;
        reportError("6.7.1",
          "The xsd:schema must not have an xsd:include element.",
          MessageCreator.createMessage("edgarManual.err6_7_1", new String[]{schema.getTargetNamespace()}),
          new XMLSchema[]{schema}, 1);
      }
    }
    return result;
  }

  private boolean checkEM_6_7_2(Instance instance) {
    // Without a standard-schema manager there is nothing to compare against, so the rule reports a
    // pass instead of failing.
    if (stdSchemaManager == null) return true;
    int schemaSize = extensionSchemaList.size();
    boolean result = true;
    for (int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      // The base schemas are the schemas an extension schema imports, and each one is checked on
      // its own.
      XBRLDocumentList baseticList = schema.getBaseSchemas();
      int baseticsSize = baseticList.size();
      for (int j = 0; j < baseticsSize; j++) {
        XMLSchema source = (XMLSchema) baseticList.get(j);
        // Checking by HREF
        ERXLItem item = null;
        // When an ERXL is present and lists this import, its verdict is final: the continue below
        // skips the standard-schema manager for that import. Only imports the ERXL does not know
        // fall through to the manager check.
        if (erxl != null) {
          boolean invalid = false;
          // The system id is looked up first. A match there requires the import's target namespace
          // to equal the item's namespace, and a null target namespace counts as a mismatch.
          item = erxl.getItemBySystemId(source.getSystemId());
          if (item != null) {
            invalid = (source.getTargetNamespace() == null || !source.getTargetNamespace().equals(item.getNamespace()));
          } else {
            // The namespace lookup runs only when the system id is unknown and a target namespace
            // exists. A namespace match then requires the system id to equal the item's href, and
            // a null system id counts as a mismatch.
            if (source.getTargetNamespace() != null) {
              item = erxl.getItemByTargetNamespace(source.getTargetNamespace());
              invalid =
                (item != null && (source.getSystemId() == null || !source.getSystemId().equals(item.getHref())));
            }
          }
          if (item != null) {
            if (invalid) {
              reportError("6.7.2",
                "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                MessageCreator.createMessage("edgarManual.err6_7_2", new String[]{source.getTargetNamespace(), URIUtils.getUnescapedSystemId(source.getSystemId())}),
                new Object[]{source}, 1);
            }
            // The ERXL decided this import, so the standard-schema manager must not judge it a
            // second time.
            continue;
          }
        }
        // This is reached when there is no ERXL, or when the ERXL lists neither this system id nor
        // this namespace.
        if (stdSchemaManager.isStandardTaxonomyTargetNamespace(source.getTargetNamespace())) {
          if (!stdSchemaManager.isValidSystemIdForTargetNamespace(source.getTargetNamespace(),
            source.getSystemId())) {
            result = false;
            reportError("6.7.2",
              "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
              MessageCreator.createMessage("edgarManual.err6_7_2", new String[]{source.getTargetNamespace(), URIUtils.getUnescapedSystemId(source.getSystemId())}),
              new Object[]{source}, 1);
          }
        }
      }
    }
    return result;
  }

  private boolean checkEM_6_7_3(Instance instance) {
    // Without a standard-schema manager the rule is skipped and reports a pass.
    if (stdSchemaManager == null) return true;
    int schemaSize = extensionSchemaList.size();
    boolean result = true;
    for (int i = 0; i < schemaSize; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      // An extension schema fails when the manager recognizes its targetNamespace as a standard
      // one. There is one report per offending schema.
      if (stdSchemaManager.isStandardTaxonomyTargetNamespace(schema.getTargetNamespace())) {
        result = false;
        reportError("6.7.3",
          "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
          MessageCreator.createMessage("edgarManual.err6_7_3", new String[]{URIUtils.getUnescapedSystemId(schema.getSystemId()), schema.getTargetNamespace()}),
          new Object[]{schema}, 1);
      }
    }

    return result;
  }

  private boolean checkEM_6_7_5(Instance instance) {
    return false;
  }

  private boolean checkEM_6_7_6(Instance instance) {
    return false;
  }

  private static String[] tokenizeNamespace(String targetNamespace) {
    StringTokenizer st = new StringTokenizer(targetNamespace, "/");
    String[] partialNamespace = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      partialNamespace[i++] = st.nextToken();
    }
    return partialNamespace;
  }

  /**
   * Rules 6.7.10 and 6.7.14 share one scan of the whole DTS, standard schemas included. The flags
   * pick which rule runs, and with both false nothing is scanned and the result is a pass.
   */
  private boolean checkEM_6_7_10_14(Instance instance, boolean needCheckRoleType, boolean needCheckArcroleType) {
    if (!needCheckRoleType && !needCheckArcroleType) return true;
    boolean result = true;
    HashSet roleTypes = new HashSet();
    HashSet arcroleTypes = new HashSet();
    ArrayList duplicateRoleTypes = new ArrayList();
    ArrayList duplicateArcroleTypes = new ArrayList();

    // Rules 6.7.1 to 6.7.3 use only the extension schema list, but this scan covers every schema
    // in the taxonomy set.
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    int schemasSize = schemas.size();
    for (int i = 0; i < schemasSize; i++) {
      XMLSchema schema = (XMLSchema) schemas.get(i);
      if (needCheckRoleType) {
        RoleTypeList roles = schema.getRoleTypes();
        int rolesSize = roles.size();
        for (int j = 0; j < rolesSize; j++) {
          String roleURI = roles.get(j).getRoleURI();
          // A roleType without a roleURI is ignored rather than counted as a duplicate.
          if (roleURI != null) {
            // The first occurrence of a URI is only recorded. A second or later occurrence fails
            // the rule, and the duplicate list keeps each URI once, in the order it first
            // repeated.
            if (!roleTypes.contains(roleURI)) {
              roleTypes.add(roleURI);
            } else {
              if (!duplicateRoleTypes.contains(roleURI)) {
                duplicateRoleTypes.add(roleURI);
              }
              result = false;
            }
          }
        }
      }
      if (needCheckArcroleType) {
        ArcroleTypeList arcroles = schema.getArcroleTypes();
        int arcrolesSize = arcroles.size();
        for (int j = 0; j < arcrolesSize; j++) {
          String arcroleURI = arcroles.get(j).getArcroleURI();
          // An arcroleType without an arcroleURI is ignored rather than counted as a duplicate.
          if (arcroleURI != null) {
            if (!arcroleTypes.contains(arcroleURI)) {
              arcroleTypes.add(arcroleURI);
            } else {
              if (!duplicateArcroleTypes.contains(arcroleURI)) {
                duplicateArcroleTypes.add(arcroleURI);
              }
              result = false;
            }
          }
        }
      }
    }
    // All duplicates go into a single report per rule. Each entry adds " 'uri'", so two duplicates
    // a and b give "Duplicated roles :  'a' 'b'", with two spaces after the colon.
    String message = "Duplicated roles : ";
    int size = duplicateRoleTypes.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        message += " '" + duplicateRoleTypes.get(i) + "'";
      }
      // There is no report when no role URI repeats, even if arcroles did.
      reportError("6.7.10",
        "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
        MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[]{message}),
        duplicateRoleTypes.toArray(), 1);
    }

    message = "Duplicated arcroles : ";
    size = duplicateArcroleTypes.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        message += " '" + duplicateArcroleTypes.get(i) + "'";
      }
      // There is no report when no arcrole URI repeats.
      reportError("6.7.14",
        "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
        MessageCreator.createMessage("edgarManual.err6_7_14", new String[]{message}),
        duplicateArcroleTypes.toArray(), 1);
    }

    return result;
  }
}
