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

public class EDGARManualValidatorV15 implements EDGARManualValidator {

  /**
   * Non-null by default; setting it to null makes checks 6.7.2 and 6.7.3 pass outright.
   */
  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager; // default

  /**
   * Must be set before any 6.7.x schema check runs, since those checks call size() on it.
   */
  private List extensionSchemaList = null;

  /**
   * May be null, in which case 6.7.2 relies on the standard schema manager alone.
   */
  private ERXL erxl ;

  private EDGARManualDOMValidator domValidator;

  /**
   * The 6.6.x rules from here on cannot be decided from the instance alone; each always reports a
   * severity 3 notice pointing to a manual check and returns true.
   */
  private boolean
  checkEM_6_6_30(Instance inst) {
    // Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.
    String shortDesc = "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.";
    reportError("6.6.30" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_31(Instance inst) {
    // The content of a numeric fact never has a scale factor.
    String shortDesc = "The content of a numeric fact never has a scale factor.";
    reportError("6.6.31" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_32(Instance inst) {
    // The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.
    String shortDesc = "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.";
    reportError("6.6.32" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_33(Instance inst) {
    // Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.
    String shortDesc = "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.";
    reportError("6.6.33" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_34(Instance inst) {
    // Do not define or use units that imply a scale factor on a currency.
    String shortDesc = "Do not define or use units that imply a scale factor on a currency.";
    // For 6.6.34, 6.6.35, 6.6.39 and 6.6.40 the notice says a query can assist the manual check.
    reportError("6.6.34" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_35(Instance inst) {
    // Each unit must appear with only one implicit scale factor per instance.
    String shortDesc = "Each unit must appear with only one implicit scale factor per instance.";
    reportError("6.6.35" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_36(Instance inst) {
    // If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.
    String shortDesc
      = "If a fact whose element type attribute equals 'us-types:dateString' or a restriction of it refers to a specific date, then it must be an ISO 8601 format date.";
    // Rules 6.6.36 to 6.6.38 are covered by XBRL schema validation, so only a notice is issued
    // here.
    reportError("6.6.36" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_37(Instance inst) {
    // If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.
    String shortDesc
      = "If a fact whose element type attribute is 'us-types:durationString' or a restriction of it refers to a specific length of time, then it must be an ISO 8601 format duration.";
    reportError("6.6.37" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_38(Instance inst) {
    // If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.
    String shortDesc
      = "If a fact whose element type attribute is 'us-types:periodString' or a restriction of it refers to a specific calendar period, then it must be an ISO 8601 format period.";
    reportError("6.6.38" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_39(Instance inst) {
    // Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.
    String shortDesc
      = "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.";
    reportError("6.6.39" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_6_40(Instance inst) {
    // Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the
    // financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.

    String shortDesc
      = "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the"
      + " financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.";
    reportError("6.6.40" , shortDesc ,
      MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp") , null , 3);
    return true;
  }

  private boolean
  checkEM_6_7_1(Instance inst) {
    // Manual rule: 6.7.1
    // The xsd:schema must not have an xsd:include element.
    // check all but base taxonomy schemas. 
    boolean rc = true;
    // Only extension schemas are examined; standard taxonomy schemas are not in this list.
    int n = extensionSchemaList.size();
    for (int i = 0; i < n; ++i) {
      XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
      if (domValidator.checkSchemaInclude(xmlSchema)) {
        rc = false;
        // Severity 1 marks a detected violation, unlike the severity 3 notices of the 6.6.x rules.
        reportError("6.7.1" , "The xsd:schema must not have an xsd:include element." ,
          MessageCreator.createMessage("edgarManual.err6_7_1" ,
          new String[] { xmlSchema.getTargetNamespace() }) , new XMLSchema [] { xmlSchema } ,
          1);
      }
    }
    return rc;
  }

  private boolean
  checkEM_6_7_2(Instance inst) {
    // With no standard schema manager set, the check passes.
    if (stdSchemaManager == null) {
      return true;
    } // no standard schema manager was set;
    boolean rc = true;
    int n = extensionSchemaList.size();
    for (int i = 0; i < n; ++i) {
      XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
      XBRLDocumentList imports = xmlSchema.getBaseSchemas();
      // Only schemas imported directly by an extension schema are checked, not deeper imports.
      for (int k = 0, cnt = imports.size(); k < cnt; ++k) {
        XMLSchema impSchema = (XMLSchema) imports.get(k);
        if (erxl != null) {
          boolean mismatch = false;
          // A schema known to the ERXL by system id passes only if its target namespace equals the
          // ERXL namespace; a null target namespace counts as a mismatch.
          ERXLItem item = erxl.getItemBySystemId(impSchema.getSystemId());
          if (item != null) {
            if (impSchema.getTargetNamespace() == null
              || !impSchema.getTargetNamespace().equals(item.getNamespace())) {
              mismatch = true;
            }
          } else if (impSchema.getTargetNamespace() != null) { // no key href
            // Reached only when the system id is not in the ERXL and the target namespace is
            // non-null; a null system id or one differing from the ERXL href is a mismatch.
            item = erxl.getItemByTargetNamespace(impSchema.getTargetNamespace());
            if (item != null) {
              mismatch = !(impSchema.getSystemId() != null && impSchema.getSystemId()
                .equals(item.getHref()));
            }
          }
          // Once the ERXL knows the import by either key, the standard schema manager is not
          // asked, even if the ERXL reports no mismatch.
          if (item != null) {
            // known to the ERXL: the standard schema manager is not consulted
            if (mismatch) {
              reportError("6.7.2" ,
                "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema,"
                  + " then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." ,
                MessageCreator.createMessage("edgarManual.err6_7_2" ,
                new String[] { impSchema.getTargetNamespace() ,
                URIUtils.getUnescapedSystemId(impSchema.getSystemId()) }) ,
                new Object[] { impSchema } , 1);
            }
            continue;
          }
        }
        // Applies when the ERXL is null or knows neither the system id nor the namespace of the
        // import.
        if (stdSchemaManager
          .isStandardTaxonomyTargetNamespace(impSchema.getTargetNamespace())
          && !stdSchemaManager.isValidSystemIdForTargetNamespace(impSchema
          .getTargetNamespace(), impSchema.getSystemId())) {
          rc = false;
          reportError("6.7.2" ,
            "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema,"
              + " then its schemaLocation attribute must be the standard taxonomy assigned to that namespace." ,
            MessageCreator.createMessage("edgarManual.err6_7_2" ,
            new String[] { impSchema.getTargetNamespace() ,
            URIUtils.getUnescapedSystemId(impSchema.getSystemId()) }) ,
            new Object[] { impSchema } , 1);
        }
      }
    }
    return rc;
  }

  private boolean
  checkEM_6_7_3(Instance instance) {
    // With no standard schema manager set, the check passes.
    if (stdSchemaManager == null) {
      return true;
    } // no standard schema manager was set;
    boolean rc = true;
    int n = extensionSchemaList.size();
    for (int i = 0; i < n; ++i) {
      XMLSchema xmlSchema = (XMLSchema) extensionSchemaList.get(i);
      // Whether an extension namespace clashes rests entirely on the standard schema manager.
      if (stdSchemaManager
        .isStandardTaxonomyTargetNamespace(xmlSchema.getTargetNamespace())) {
        rc = false;
        reportError("6.7.3" ,
          "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a"
            + " targetNamespace attribute of any standard taxonomy schema." ,
          MessageCreator.createMessage("edgarManual.err6_7_3" ,
          new String[] { URIUtils.getUnescapedSystemId(xmlSchema.getSystemId())
          , xmlSchema.getTargetNamespace() }) , new Object[] { xmlSchema } ,
          1);
      }
    }
    return rc;
  }

  private boolean
  checkEM_6_7_5(Instance instance) {
    // Manual rule: 6.7.5 (not implemented)
    boolean rc = false;
    return rc;
  }

  private boolean
  checkEM_6_7_6(Instance instance) {
    // Manual rule: 6.7.6 (not implemented)
    boolean rc = false;
    return rc;
  }


  private static String[]
  tokenizeNamespace(String namespace) {
    StringTokenizer st
      = new StringTokenizer(namespace, "/");
    String[] s = new String[st.countTokens()];
    int i = 0;
    while (st.hasMoreTokens()) {
      s[i++] = st.nextToken();
    }
    return s;
  }

  private boolean
  checkEM_6_7_10_14(Instance instance
  , boolean reportDupRoleType , boolean reportDupArcroleType) {
    // With both flags off the DTS is not walked at all.
    if (!reportDupRoleType && !reportDupArcroleType) {
      return true;
    } // nothing to do
    boolean rc = true;
    HashSet roleTypeSet = new HashSet();
    HashSet arcroleTypeSet = new HashSet();
    ArrayList dupRoleTypeList = new ArrayList();
    ArrayList dupArcroleTypeList = new ArrayList();
    // Unlike the 6.7.x schema checks, this scans every schema in the DTS, including standard ones,
    // so a duplicate between a standard and an extension schema is caught too.
    XBRLDocumentList schemas = instance.getTaxonomySet().getAllSchemas();
    for (int i = 0, imax = schemas.size(); i < imax; ++i) {
      XMLSchema sch = (XMLSchema)schemas.get(i);
      String roleType;
      if (reportDupRoleType) {
        RoleTypeList rlst = sch.getRoleTypes();
        for (int k = 0, kmax = rlst.size(); k < kmax; ++k) {
          roleType = rlst.get(k).getRoleURI();
          // The first occurrence of a URI goes into the set and each later one is a duplicate;
          // e.g. role URIs A, B, A, A give a duplicate list of just [A].
          if (roleTypeSet.contains(roleType)) {
            // The contains check keeps a URI seen three or more times from being listed twice.
            if (!dupRoleTypeList.contains(roleType)) {
              dupRoleTypeList.add(roleType);
            }
            rc = false;
          } else {
            roleTypeSet.add(roleType);
          }
        }
      }
      if (reportDupArcroleType) {
        ArcroleTypeList alst = sch.getArcroleTypes();
        for (int k = 0, kmax = alst.size(); k < kmax; ++k) {
          roleType = alst.get(k).getArcroleURI();
          if (arcroleTypeSet.contains(roleType)) {
            if (!dupArcroleTypeList.contains(roleType)) {
              dupArcroleTypeList.add(roleType);
            }
            rc = false;
          } else {
            arcroleTypeSet.add(roleType);
          }
        }
      }
    }
    int kmax = dupRoleTypeList.size();
    String errorDetail = "Duplicated roles : ";
    // One error per rule lists all duplicates; e.g. [A, B] gives "Duplicated roles :  'A' 'B'",
    // with a double space after the colon from the quoting prefix.
    if (kmax > 0) {
      for (int k = 0; k < kmax; ++k) {
        errorDetail += " '" + dupRoleTypeList.get(k) + "'";
      }
      reportError("6.7.10" ,
        "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute." ,
        MessageCreator.createMessage("edgarManual.err6_7_10_roleType" ,
        new String[] { errorDetail }) , dupRoleTypeList.toArray() ,
        1);
    }

    kmax = dupArcroleTypeList.size();
    errorDetail = "Duplicated arcroles : ";
    if (kmax > 0) {
      for (int k = 0; k < kmax; ++k) {
        errorDetail += " '" + dupArcroleTypeList.get(k) + "'";
      }
      reportError("6.7.14" ,
        "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute." ,
        MessageCreator.createMessage("edgarManual.err6_7_14" ,
        new String[] { errorDetail }) , dupArcroleTypeList.toArray() ,
        1);
    }
    return rc;
  }

}
