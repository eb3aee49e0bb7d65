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

public class EDGARManualValidatorV41
  implements EDGARManualValidator
{
  /**
   * Must be set before the 6.7.x checks run. They call size() on it without a null check.
   */
  private List extensionSchemaList = null;

  private EDGARManualDOMValidator domValidator;

  private ERXL erxl;

  private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

  private boolean checkEM_6_6_30(Instance instance)
  {
    // Rules 6.6.30 to 6.6.40 are not checked by code. Each only reports its rule text with a note
    // and returns true, so none of them ever fails.
    reportError("6.6.30",
                "Invert the sign of a numeric fact whose element has an xbrli:balance value that is inconsistent with the reporting concept being reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_31(Instance instance)
  {
    reportError("6.6.31",
                "The content of a numeric fact never has a scale factor.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_32(Instance instance)
  {
    reportError("6.6.32",
                "The value of the decimals attribute of a fact must correspond to the accuracy of the corresponding amount as reported in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_33(Instance instance)
  {
    reportError("6.6.33",
                "Do not resolve calculation inconsistencies by inserting digits that do not appear in the official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_34(Instance instance)
  {
    reportError("6.6.34",
                "Do not define or use units that imply a scale factor on a currency.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_35(Instance instance)
  {
    reportError("6.6.35",
                "Each unit must appear with only one implicit power-of-ten scale factor per instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_36(Instance instance)
  {
    reportError("6.6.36",
                "If a fact whose element type attribute equals 'us-types:dateStringItemType' or a restriction of it refers to a specific date, then its value must be a valid XML Schema date.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_37(Instance instance)
  {
    reportError("6.6.37",
                "If a fact whose element type attribute is 'us-types:durationStringItemType' or a restriction of it refers to a specific length of time, then its value must be a valid XML Schema duration.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_38(Instance instance)
  {
    // A reserved rule is still reported so that the sequence of rule numbers stays complete.
    reportError("6.6.38",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msgDoneByXBRLValidation"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_39(Instance instance)
  {
    reportError("6.6.39",
                "Text that is shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by a superscript must appear in the corresponding instance as the text of a link:footnote element.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_6_40(Instance instance)
  {
    reportError("6.6.40",
                "Distinct texts that are shown in the official HTML/ASCII document at the bottom of a page on the face of the financials preceded by distinct superscripts must appear in the corresponding instance as the text of distinct link:footnote elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);
    return true;
  }

  private boolean checkEM_6_7_1(Instance instance)
  {
    boolean okFlag = true;

    // Check EM 6.7.1 : No xsd:schema must have xsd:include.
    int len = extensionSchemaList.size();
    XMLSchema eSchema = null;
    boolean result = false;
    // Each extension schema is reported separately, so a DTS with two offending schemas yields two
    // errors.
    for (int i = 0; i < len; i++)
    {
      eSchema = (XMLSchema)extensionSchemaList.get(i);
      result = domValidator.checkSchemaInclude(eSchema);
      if (result == true)
      {
	okFlag = false;
        reportError("6.7.1",
                    "The xsd:schema must not have an xsd:include element.",
                    MessageCreator.createMessage("edgarManual.err6_7_1",
                                                 new String[]{eSchema.getTargetNamespace()}),
                    new XMLSchema[]{eSchema},
                    1);
      }
    }

    return okFlag;
  }

  private boolean checkEM_6_7_2(Instance instance)
  {
    // With no standard schema manager this rule is skipped and passes. The ERXL branch is skipped
    // too, even when ERXL is loaded.
    if (stdSchemaManager == null)
    {
      // 標準スキームが読み込まれていない場合は何もしない。
      return true;
    }

    boolean okFlag = true;

    // Check EM 6.7.2 :If an xsd:import element has a namespace attribute equal to a standard taxonomy schema,
    //                 then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.
    int len = extensionSchemaList.size();
    XMLSchema eSchema = null;
    for (int i = 0; i < len; i++)
    {
      eSchema = (XMLSchema)extensionSchemaList.get(i);

      // The base schemas of an extension schema are the ones it imports, and each is checked on
      // its own.
      XBRLDocumentList listOfImportedSchema = eSchema.getBaseSchemas();

      int impLen = listOfImportedSchema.size();
      XMLSchema bSchema = null;
      for (int j = 0; j < impLen; j++)
      {
        bSchema = (XMLSchema)listOfImportedSchema.get(j);

        // Get ERXLItem of the impoted schema.
        if (erxl != null)
        {
          // ERXLを利用して検査.
          boolean commitError = false;
          ERXLItem item = null;
          // The systemId lookup comes first. On a hit, the imported schema's targetNamespace must
          // equal the listed namespace, and a missing targetNamespace counts as a mismatch.
          item = erxl.getItemBySystemId(bSchema.getSystemId());
          if (item != null)
          {
            // 宣言がsystemIdによって見つかった場合にはnamespaceが一致しているかをチェック.
            if (bSchema.getTargetNamespace() == null)
            {
              // targetNamespaceが存在しない場合
              commitError = true;
            }
            else
            {
              if (!bSchema.getTargetNamespace().equals(item.getNamespace()))
              {
                commitError = true;
              }
            }
          }
          else
          {
            // 宣言がsystemIdによっては見つからなかった場合にはnamespaceでの宣言で
            // 一致するものが見つかるかチェックする.
            // ERXLにおいては宣言の重複が許されていないので最初に見つかったものを利用する.
            // 1つのnamespaceに対して複数の宣言が存在して、それを列挙できる手段がない.
            if (bSchema.getTargetNamespace() != null)
            {
              // Only reached when the systemId is not listed. The namespace lookup then requires
              // the systemId to equal the listed href, and a null systemId is an error.
              item = erxl.getItemByTargetNamespace(bSchema.getTargetNamespace());
              if (item != null)
              {
                // 宣言がnamespaceによって見つかりかつ、宣言されているsystemIdが
                // 一致しなければエラーとする.
                if (bSchema.getSystemId() == null)
                {
                  // systemIdが存在しない場合はエラーとする.
                  commitError = true;
                }
                else
                {
                  if (!bSchema.getSystemId().equals(item.getHref()))
                  {
                    commitError = true;
                  }
                }
              }
            }
          }
          // A null item means ERXL has no entry for either key, so no ERXL error can be raised for
          // this import.
          if (item != null)
          {
            if (commitError == true)
            {
              reportError("6.7.2",
                          "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                          MessageCreator.createMessage("edgarManual.err6_7_2",
                                                       new String[]
                                                       {bSchema.getTargetNamespace(),
                                                       URIUtils.getUnescapedSystemId(bSchema.getSystemId())}),
                          new Object[]{bSchema},
                          1);
            }
            // When ERXL knows the imported schema, by systemId or by namespace, its verdict is
            // final and the standard-schema check below is skipped. Unlisted schemas fall through
            // to that check. An error here is reported but does not clear okFlag.
            continue;
          }
        }

        // This is the fallback when ERXL is absent or does not list the import. Only imports whose
        // namespace the standard manager recognises are checked.
        if (stdSchemaManager.isStandardTaxonomyTargetNamespace(bSchema.getTargetNamespace()))
        {
          if (!stdSchemaManager.isValidSystemIdForTargetNamespace(bSchema.getTargetNamespace(),
                                                                  bSchema.getSystemId()))
          {
	    okFlag = false;
            reportError("6.7.2",
                        "If an xsd:import element has a namespace attribute equal to a standard taxonomy schema, then its schemaLocation attribute must be the standard taxonomy assigned to that namespace.",
                        MessageCreator.createMessage("edgarManual.err6_7_2",
                                                     new String[]
                                                     {bSchema.getTargetNamespace(),
                                                     URIUtils.getUnescapedSystemId(bSchema.getSystemId())}),
                        new Object[]{bSchema},
                        1);
          }
        }
      }
    }

    return okFlag;
  }

  private boolean checkEM_6_7_3(Instance instance)
  {
    // Without a standard schema manager there is nothing to compare against, so this rule passes.
    if (stdSchemaManager == null)
    {
      // 標準スキームが読み込まれていない場合は何もしない。
      return true;
    }

    boolean okFlag = true;

    // Check EM 6.7.3 :The authority part of an xsd:schema targetNamespace attribute must not equal the
    //                 authority part of a targetNamespace attribute of any standard taxonomy schema.
    int len = extensionSchemaList.size();
    XMLSchema eSchema = null;
    for (int i = 0; i < len; i++)
    {
      eSchema = (XMLSchema)extensionSchemaList.get(i);
      // One error is reported for each extension schema whose targetNamespace the standard manager
      // recognises.
      if (stdSchemaManager.isStandardTaxonomyTargetNamespace(eSchema.getTargetNamespace()))
      {
	okFlag = false;
        reportError("6.7.3",
                    "The authority part of an xsd:schema targetNamespace attribute must not equal the authority part of a targetNamespace attribute of any standard taxonomy schema.",
                    MessageCreator.createMessage("edgarManual.err6_7_3",
                                                 new String[]
                                                 {URIUtils.getUnescapedSystemId(eSchema.getSystemId()),
                                                 eSchema.getTargetNamespace()}),
                    new Object[]{eSchema},
                    1);
      }
    }

    return okFlag;
  }

  private boolean checkEM_6_7_5(Instance instance)
  {
    return false;
  }

  private boolean checkEM_6_7_6(Instance instance)
  {
    return false;
  }

  private static String[] tokenizeNamespace(String inNamespace)
  {
    StringTokenizer tokenizer = new StringTokenizer(inNamespace, "/");
    String[] retTokens = new String[tokenizer.countTokens()];
    int i = 0;
    while(tokenizer.hasMoreTokens())
    {
      retTokens[i++] = tokenizer.nextToken();
    }
    return retTokens;
  }

  /**
   * Scans every schema in the instance's taxonomy set, not only the extension schemas, so a clash
   * with a standard schema also counts. With both flags false it returns true without scanning.
   */
  private boolean checkEM_6_7_10_14(Instance instance, boolean checkRoles, boolean checkArcroles)
  {
    if (!(checkRoles || checkArcroles)) return true;

    // Check EM 6.7.10 : A DTS must not contain more than one link:roleType element with equal values of the roleURI.
    // Check EM 6.7.14 : A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI.

    boolean okFlag = true;

    HashSet checkRoleSet = new HashSet();
    HashSet checkArcroleSet = new HashSet();
    ArrayList duplicatedRoles = new ArrayList();
    ArrayList duplicatedArcroles = new ArrayList();

    XBRLDocumentList targetSchemas = instance.getTaxonomySet().getAllSchemas();
    int targetP = targetSchemas.size();
    XMLSchema targetSchema = null;
    for (int i = 0; i < targetP; i++)
    {
      targetSchema = (XMLSchema)targetSchemas.get(i);
      if (checkRoles)
      {
        RoleTypeList roleTypes = targetSchema.getRoleTypes();
        int len = roleTypes.size();
        String id = null;
        for (int j = 0; j < len; j++)
        {
          id = roleTypes.get(j).getRoleURI();
          // roleTypes without a roleURI are ignored.
          if (id != null)
          {
            // The first occurrence of a URI goes into the set. Each later occurrence marks a
            // failure, but the URI is listed only once however many times it repeats.
            if (checkRoleSet.contains(id))
            {
              if (!duplicatedRoles.contains(id)) duplicatedRoles.add(id);
              okFlag = false;
            }
            else
            {
              checkRoleSet.add(id);
            }
          }
        }
      }
      if (checkArcroles)
      {
        ArcroleTypeList arcroleTypes = targetSchema.getArcroleTypes();
        int len = arcroleTypes.size();
        String id = null;
        for (int j = 0; j < len; j++)
        {
          id = arcroleTypes.get(j).getArcroleURI();
          // arcroleTypes without an arcroleURI are ignored.
          if (id != null)
          {
            // Same rule as for roles: later occurrences fail, and each URI is listed once.
            if (checkArcroleSet.contains(id))
            {
              if (!duplicatedArcroles.contains(id)) duplicatedArcroles.add(id);
              okFlag = false;
            }
            else
            {
              checkArcroleSet.add(id);
            }
          }
        }
      }
    }

    // One error covers all duplicated roles. With two duplicates the text is "Duplicated roles :
    // 'a' 'b'", with two spaces before the first entry.
    int dupLen = duplicatedRoles.size();
    String errStr = "Duplicated roles : ";
    if (dupLen > 0)
    {
      for (int i = 0; i < dupLen; i++)
      {
        errStr = errStr + " '" + duplicatedRoles.get(i) + "'";
      }
      reportError("6.7.10",
                  "A DTS must not contain more than one link:roleType element with equal values of the roleURI attribute.",
                  MessageCreator.createMessage("edgarManual.err6_7_10_roleType",
                                               new String[]{errStr}),
                  duplicatedRoles.toArray(),
                  1);
    }

    // The arcrole report is built the same way and is independent of the role report.
    dupLen = duplicatedArcroles.size();
    errStr = "Duplicated arcroles : ";
    if (dupLen > 0)
    {
      for (int i = 0; i < dupLen; i++)
      {
        errStr = errStr + " '" + duplicatedArcroles.get(i) + "'";
      }
      reportError("6.7.14",
                  "A DTS must not contain more than one link:arcroleType element with equal values of the arcroleURI attribute.",
                  MessageCreator.createMessage("edgarManual.err6_7_14",
                                               new String[]{errStr}),
                  duplicatedArcroles.toArray(),
                  1);
    }
    return okFlag;
  }
}
