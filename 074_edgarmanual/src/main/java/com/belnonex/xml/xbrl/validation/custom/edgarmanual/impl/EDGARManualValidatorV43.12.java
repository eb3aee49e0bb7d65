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

public class EDGARManualValidatorV43 implements EDGARManualValidator {

  private EDGARManualDOMValidator domValidator;
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
  private List extensionSchemaList = null;
  private ERXL erxl;

  /**
   * EM 6.6.30 Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.
   */
  private boolean checkEM_6_6_30(Instance instance) {
    // This rule cannot be checked automatically. It always reports a notice at level 3, not the
    // level 1 used by failing checks, and still returns true.
    boolean valid = true;
    reportError("6.6.30"
        , "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.31 The content of a numeric fact never has a scale factor.
   */
  private boolean checkEM_6_6_31(Instance instance) {
    boolean valid = true;

    reportError("6.6.31"
        , "The content of a numeric fact never has a scale factor."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.32 The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.
   */
  private boolean checkEM_6_6_32(Instance instance) {
    boolean valid = true;

    reportError("6.6.32"
        , "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.33 Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.
   */
  private boolean checkEM_6_6_33(Instance instance) {
    boolean valid = true;

    reportError("6.6.33"
        , "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document."
        , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.34 Do not define or use units that imply a scale factor on a currency.
   */
  private boolean checkEM_6_6_34(Instance instance) {
    // Unlike the manual-only rules, this notice uses a message key saying a query can help. The
    // rule still passes.
    boolean valid = true;

    reportError("6.6.34"
        , "Do not define or use units that imply a scale factor on a currency."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.35 Each unit must appear with only one implicit power-of-ten scale factor per instance.
   */
  private boolean checkEM_6_6_35(Instance instance) {
    boolean valid = true;

    reportError("6.6.35"
        , "Each unit must appear with only one implicit power-of-ten scale factor per instance."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.36 If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.
   */
  private boolean checkEM_6_6_36(Instance instance) {
    // This notice states that XBRL validation already covers the rule. Nothing is examined here
    // and the result is always true.
    boolean valid = true;

    reportError("6.6.36"
        , "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date."
        , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.37 If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.
   */
  private boolean checkEM_6_6_37(Instance instance) {
    boolean valid = true;

    reportError("6.6.37"
        , "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration."
        , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.38 Reserved.
   */
  private boolean checkEM_6_6_38(Instance instance) {
    // The reserved rule still emits the same level-3 notice as the checks handled by XBRL
    // validation.
    boolean valid = true;

    reportError("6.6.38"
        , "Reserved."
        , MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.39 Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.
   */
  private boolean checkEM_6_6_39(Instance instance) {
    boolean valid = true;

    reportError("6.6.39"
        , "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }

  /**
   * EM 6.6.40 Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.
   */
  private boolean checkEM_6_6_40(Instance instance) {
    boolean valid = true;

    reportError("6.6.40"
        , "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements."
        , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
        , null, 3);

    return valid;
  }

  // Section 6.7

  /**
   * EM 6.7.1 The xsd:schema must not have an xsd:include element.
   */
  private boolean checkEM_6_7_1(Instance instance) {
    boolean valid = true;

    // extensionSchemaList must already be populated. Only extension schemas are inspected, and
    // each offending schema gets its own report.
    int count = extensionSchemaList.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      if (domValidator.checkSchemaInclude(schema)) {
        valid = false;
        reportError("6.7.1"
            , "The xsd:schema must not have an xsd:include element."
              , MessageCreator.createMessage("edgarManual.err6_7_1", new String[] {schema.getTargetNamespace()})
                , new XMLSchema[] {schema}, 1);
      }
    }

    return valid;
  }

  /**
   * EM 6.7.2 If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.
   */
  private boolean checkEM_6_7_2(Instance instance) {
    // Without a standard schema manager the whole rule is treated as passing, including the ERXL
    // path, even when erxl is set.
    if (stdSchemaManager == null) return true;

    boolean valid = true;

    int count = extensionSchemaList.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      XBRLDocumentList importedList = schema.getBaseSchemas();
      int importedCount = importedList.size();
      for (int j = 0; j < importedCount; j++) {
        XMLSchema importedSchema = (XMLSchema) importedList.get(j);
        if (erxl != null) {
          // erxl is available.
          // Checks using erxl.
          ERXLItem erxlItem = erxl.getItemBySystemId(importedSchema.getSystemId());
          boolean error = false;
          if (erxlItem != null) {
            if (importedSchema.getTargetNamespace() != null) {
              if (!importedSchema.getTargetNamespace().equals(erxlItem.getNamespace())) {
                error = true;
              }
            } else {
              error = true;
            }
          } else
          // Couldn't find system id from erxl.
          {
            // The namespace lookup runs only when the system id is unknown to ERXL. If that
            // namespace is listed, the system id must equal the entry's href exactly, and a
            // missing system id counts as a mismatch. If the namespace is null or unlisted,
            // erxlItem stays null and control falls through.
            if (importedSchema.getTargetNamespace() != null) {
              erxlItem = erxl.getItemByTargetNamespace(importedSchema.getTargetNamespace());
              if (erxlItem != null) {
                if (importedSchema.getSystemId() != null) {
                  if (!importedSchema.getSystemId().equals(erxlItem.getHref())) {
                    error = true;
                  }
                } else {
                  error = true;
                }
              }
            }
          }
          // The error flag is read only when an item was found, so an import that ERXL does not
          // know is never reported from this branch.
          if (erxlItem != null) {
            if (error) {
              reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace."
                  , MessageCreator.createMessage("edgarManual.err6_7_2", new String[] { importedSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) })
                      , new Object[] {importedSchema}, 1);
            }
            // Once ERXL resolves the import, by system id or by namespace, the standard-schema
            // check below is skipped. It runs only when erxl is null or neither ERXL lookup found
            // an item.
            continue;
          }
        }
        // Checks using SEC schema.
        if (stdSchemaManager.isStandardTaxonomyTargetNamespace(importedSchema.getTargetNamespace())) {
          // The namespace belongs to a standard taxonomy, so the imported system id must be one
          // the manager accepts for that namespace.
          if (!stdSchemaManager.isValidSystemIdForTargetNamespace(importedSchema.getTargetNamespace(),
              importedSchema.getSystemId())) {
            valid = false;
            reportError("6.7.2", "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace."
                , MessageCreator.createMessage("edgarManual.err6_7_2", new String[] { importedSchema.getTargetNamespace(), URIUtils.getUnescapedSystemId(importedSchema.getSystemId()) })
                    , new Object[] {importedSchema}, 1);
          }
        }
      }
    }

    return valid;
  }

  /**
   * EM 6.7.3 The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.
   */
  private boolean checkEM_6_7_3(Instance instance) {
    if (stdSchemaManager == null) return true;

    boolean valid = true;
    int count = extensionSchemaList.size();
    String note = "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.";
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) extensionSchemaList.get(i);
      // The schema's whole target namespace is passed to the manager. A match reports this schema
      // and makes the rule fail.
      if (stdSchemaManager.isStandardTaxonomyTargetNamespace(schema.getTargetNamespace())) {
        valid = false;
        reportError("6.7.3", note
            , MessageCreator.createMessage("edgarManual.err6_7_3",
                new String[] {URIUtils.getUnescapedSystemId(schema.getSystemId()), schema.getTargetNamespace()})
                      , new Object[] {schema}, 1);
      }
    }

    return valid;
  }

  /**
   * EM 6.7.5 The base part of an xsd:schema targetNamespace attribute must be unique within a Filer submission.
   * Not checked; always returns false.
   */
  private boolean checkEM_6_7_5(Instance instance) {
    return false;
  }

  /**
   * EM 6.7.6 The URI in the schemaLocation attribute of an xsd:import element must end with the value of the namespace attribute.
   * Not checked; always returns false.
   */
  private boolean checkEM_6_7_6(Instance instance) {
    return false;
  }

  /**
   * Splits a namespace URI into its '/'-separated parts.
   */
  private static String[] tokenizeNamespace(String namespace) {
    StringTokenizer tokenizer = new StringTokenizer(namespace, "/");
    // The array is sized from countTokens before iterating, so it is filled exactly with no
    // trailing nulls.
    String[] tokens = new String[tokenizer.countTokens()];
    int i = 0;
    while (tokenizer.hasMoreTokens()) {
      tokens[i++] = tokenizer.nextToken();
    }
    return tokens;
  }

  /**
   * EM 6.7.14 A DTS must not contain more than one arcroleType element with equal values of the arcroleURI attribute.
   * EM 6.7.10 A DTS must not contain more than one roleType element with equal values of the roleURI attribute.
   *
   * Argument: checkRoles
   *           If true, this checks duplicated role.
   *           If false, this doesn't check duplicated role.
   *
   * Argument: checkArcroles
   *           If true, this checks duplicated arcrole.
   *           If false, this doesn't check duplicated arcrole.
   */
  private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoles, boolean checkArcroles) {
    // With both flags false there is nothing to compare, so the rule passes without touching the
    // taxonomy.
    if ((!checkRoles) && (!checkArcroles)) return true;

    boolean valid = true;
    int count;
    // The HashSets record URIs already seen. The ArrayLists keep duplicates in discovery order for
    // the message. Role and arcrole URIs are tracked separately, so one URI used once as a role
    // and once as an arcrole is not a duplicate.
    HashSet roleURIList = new HashSet();
    HashSet arcRoleURIList = new HashSet();
    ArrayList duplicatedRoleURIList = new ArrayList();
    ArrayList duplicatedArcroleURIList = new ArrayList();

    // Every schema in the taxonomy set is scanned, not only extensions, so a roleURI defined in
    // both a standard and an extension schema counts as a duplicate.
    XBRLDocumentList schemaList = instance.getTaxonomySet().getAllSchemas();
    count = schemaList.size();
    for (int i = 0; i < count; i++) {
      XMLSchema schema = (XMLSchema) schemaList.get(i);

      if (checkRoles) {
        /*
         * roleType
         */
        RoleTypeList roleTypeList = schema.getRoleTypes();
        int roleTypeListCount = roleTypeList.size();
        for (int j = 0; j < roleTypeListCount; j++) {
          // Section 6.7.10
          String roleURI = roleTypeList.get(j).getRoleURI();
          // A null roleURI is skipped, so any number of null values never counts as a duplicate.
          if (roleURI != null) {
            if (roleURIList.contains(roleURI)) {
              // A URI is listed once however often it repeats. For roleURIs A, B, A, A, the
              // duplicate list is [A] and valid becomes false.
              if (!duplicatedRoleURIList.contains(roleURI)) {
                duplicatedRoleURIList.add(roleURI);
              }
              valid = false;
            } else {
              roleURIList.add(roleURI);
            }
          }
        }
      }

      /*
       * arcroleType
       */
      if (checkArcroles) {
        ArcroleTypeList arcRoleTypeList = schema.getArcroleTypes();
        int arcRoleTypeCount = arcRoleTypeList.size();
        for (int j = 0; j < arcRoleTypeCount; j++) {
          // Section 6.7.14
          String arcroleURI = arcRoleTypeList.get(j).getArcroleURI();
          // A null arcroleURI is skipped in the same way as a null roleURI.
          if (arcroleURI != null) {
            if (arcRoleURIList.contains(arcroleURI)) {
              if (!duplicatedArcroleURIList.contains(arcroleURI)) {
                duplicatedArcroleURIList.add(arcroleURI);
              }
              valid = false;
            } else {
              arcRoleURIList.add(arcroleURI);
            }
          }
        }
      }
    }

    // Each duplicate is appended with a leading space after a prefix that already ends in one.
    // Duplicates A and B give "Duplicated roles :  'A' 'B'", with two spaces after the colon.
    String msg = "Duplicated roles : ";
    count = duplicatedRoleURIList.size();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        msg = msg + " '" + duplicatedRoleURIList.get(i) + "'";
      }
      // One report covers all duplicated roles. The URIs themselves are passed as the error's
      // objects.
      reportError("6.7.10"
          , "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute."
            , MessageCreator.createMessage("edgarManual.err6_7_10_roleType", new String[] {msg})
            , duplicatedRoleURIList.toArray(), 1);
    }

    msg = "Duplicated arcroles : ";
    count = duplicatedArcroleURIList.size();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        msg = msg + " '" + duplicatedArcroleURIList.get(i) + "'";
      }
      // One report covers all duplicated arcroles, mirroring the role report above.
      reportError("6.7.14"
          , "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute."
            , MessageCreator.createMessage("edgarManual.err6_7_14", new String[] {msg})
            , duplicatedArcroleURIList.toArray(), 1);
    }

    return valid;
  }
}
