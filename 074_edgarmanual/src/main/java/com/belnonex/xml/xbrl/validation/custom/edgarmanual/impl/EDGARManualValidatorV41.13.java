package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EDGAR Filer Manual V41 Validator.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator{

  private static final HashSet standardReferenceRoleBag;
  private static final HashSet standardLabelRoleBag;
  private List extensionSchemaList = null;
  /**
   * A null or empty list turns off the 6.8.11 balance check for the whole call.
   */
  private List linkroleForBSorPL = null;
  private String usTypeURI = "";
  private boolean lc3CheckEnabled = true;

  /**
   * These two formats are shared by every call and are used only inside a synchronized block on
   * the format itself.
   */
  private DateFormat dateFormat674_1 = new SimpleDateFormat("yyyyMMdd");
  private DateFormat dateFormat674_2 = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Runs the selected EDGAR Filer Manual checks on every schema in extensionSchemaList and returns
   * false if any level 1 or level 2 report was raised, or if a delegated element check failed.
   * Level 3 reports never clear the result here. These are the 6.8.5 notice, the 6.8.11 skip
   * notice and the 6.7.12 manual-check notice. An empty schema list returns true.
   */
  private boolean checkEM_6_7_4_7__9_11__13_15__30_and_6_8_5_11_and_6_11_5
              (Instance instance
              ,boolean checkTargetNamespaceFormat
              ,boolean checkNamespacePrefix
              ,boolean checkEmbeddedLinkbase
              ,boolean checkRoleURI
              ,boolean checkRoleUsedOn
              ,boolean checkRoleDefinition
              ,boolean checkArcroleURI
              ,boolean checkArcroleDefinition
              ,boolean checkStandardNameClash
              ,boolean checkElementId
              ,boolean checkNillable
              ,boolean checkTupleSubstitution
              ,boolean checkTypedDomainRef
              ,boolean checkAbstractPeriodType
              ,boolean checkSection6_7_22
              ,boolean checkAxisSubstitution
              ,boolean checkTableSubstitution
              ,boolean checkItemSubstitution
              ,boolean checkLineItemsAbstract
              ,boolean checkDomainMemberName
              ,boolean checkDomainPeriodType
              ,boolean checkNameLength200
              ,boolean checkUriLength255
              ,boolean checkLC3Elements
              ,boolean checkMonetaryBalanceBSPL
              ,boolean checkEM611_5
              ){
    // When element LC3 checking is requested, this level 3 notice is issued once per call, before
    // any schema is examined. It is raised whatever the outcome and does not affect the return
    // value.
    if( checkLC3Elements ){
      reportError("6.8.5"
                 ,"Reserved."
                 ,MessageCreator.createMessage("edgarManual.msg6_8_5")
                 ,null
                 ,3
                 );
    }
    if( checkMonetaryBalanceBSPL ){
      if( linkroleForBSorPL == null || linkroleForBSorPL.isEmpty() ){
        reportError("6.8.11"
                   ,"An xsd:element with a type attribute equal to 'xbrli:monetaryItemType' must have an xbrli:balance attribute if it appears on a statement of income or balance sheet."
                   ,MessageCreator.createMessage("edgarManual.msg6_8_11_skipBS")
                   ,null
                   ,3
                   );
      }
      // From here on the flag means "check and have link roles". With no balance sheet or income
      // statement link roles, the per-element 6.8.11 check is skipped for every schema in this
      // call, after the one skip notice above.
      checkMonetaryBalanceBSPL = linkroleForBSorPL != null && ! linkroleForBSorPL.isEmpty();
    }

    boolean valid = true;
    List targetNamespaceBag = null;
    if(checkStandardNameClash){
      // The public schemas are loaded only when the name-clash check runs. The 6.7.16 block below
      // is the only reader and is guarded by the same flag, so the list is never read while null.
      targetNamespaceBag = getPublicSchema(instance);
    }

    // extensionSchemaList must be set before this is called, because size() is called on it
    // without a null check.
    int length = extensionSchemaList.size();
    for(int count=0; count < length; count++){
      XMLSchema extensionSchema = (XMLSchema)extensionSchemaList.get(count);
      String targetNamespace = extensionSchema.getTargetNamespace();
      // A missing namespace is treated as empty so that the format and length checks still run on
      // it. The prefix check below uses the raw value instead and skips null.
      if(targetNamespace == null){
        targetNamespace = "";
      }
      String[] namespaceFlag = tokenizeNamespace(targetNamespace);
      String targetNamespaceScheme = "";
      String targetNamespaceAuthority = "";
      // Fewer than two tokens leaves the authority empty. Role and arcrole URIs are then compared
      // against those empty values, so they can only pass if they also carry the same scheme and
      // authority tokens.
      switch(namespaceFlag.length){
      case 0:
        break;
      case 1:
        targetNamespaceScheme = namespaceFlag[0];
        break;
      default:
        targetNamespaceScheme = namespaceFlag[0];
        targetNamespaceAuthority = namespaceFlag[1];
        break;
      }

      if( checkTargetNamespaceFormat ){
        // authority and version date are not set, so only the format of the namespace is checked
        String _authority = null;
        String _versionDate = null;
        if(_authority != null && _versionDate != null){
          String _targetNamespace = "http://" + _authority + "/" + _versionDate;
          if(!targetNamespace.equals(_targetNamespace)){
            valid = false;
            reportError("6.7.4"
                       ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                       ,MessageCreator.createMessage("edgarManual.err6_7_4", new String[]{targetNamespace,_targetNamespace})
                       ,new XMLSchema[]{extensionSchema}
                       ,1
                       );
          }
        }else{
          if(URIUtils.isValidURI(targetNamespace) && targetNamespace.matches("http://[^/]+/[^/]+")){
            // The version date is the single path segment after the last slash, "20240131" in the
            // example above.
            String versionDate = targetNamespace.substring(targetNamespace.lastIndexOf('/') + 1);
            try {
              // Both formats are instance fields shared by every call, and SimpleDateFormat keeps
              // parse state, so each use is synchronized on the format itself. Non-lenient parsing
              // rejects impossible dates such as month 13 or day 32 instead of rolling them over.
              synchronized(dateFormat674_1){
                dateFormat674_1.setLenient(false);
                dateFormat674_1.parse(versionDate);
              }
            }catch (ParseException e) {
              // The compact yyyyMMdd form failed, so the dashed form is tried next. The namespace
              // is reported only if both forms fail or the dashed form has the wrong shape.
              try {
                synchronized (dateFormat674_2) {
                  dateFormat674_2.setLenient(false);
                  dateFormat674_2.parse(versionDate);
                }
                // SimpleDateFormat accepts one-digit month or day and ignores trailing text, so a
                // successful parse alone does not prove the shape. This regex forces exactly
                // yyyy-MM-dd; for example "2024-1-31" parses but is still reported. Only the
                // dashed form gets this extra check.
                if (!versionDate.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
                  valid = false;
                  reportError("6.7.4"
                              ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                              ,MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace})
                              ,new XMLSchema[]{extensionSchema}
                              ,1
                  );
                }
              }catch (ParseException e2) {
                valid = false;
                reportError("6.7.4"
                            ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                            ,MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace})
                            ,new XMLSchema[]{extensionSchema}
                            ,1
                );
              }
            }

          }else{
            valid = false;
            reportError("6.7.4"
                       ,"The targetNamespace attribute must match http://{authority}/{versionDate}."
                       ,MessageCreator.createMessage("edgarManual.err6_7_4_format", new String[]{targetNamespace})
                       ,new XMLSchema[]{extensionSchema}
                       ,1
                       );
          }
        }
      } // end checkTargetNamespaceFormat

      if( checkNamespacePrefix ){
        if( extensionSchema.getTargetNamespace() != null ){
          String prefix = extensionSchema.getNamespacePrefix(extensionSchema.getTargetNamespace());
          if(prefix != null && prefix.indexOf('_') >= 0){
            valid = false;
            reportError("6.7.7"
                       ,"Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character."
                       ,MessageCreator.createMessage("edgarManual.err6_7_7",new String[]{prefix,extensionSchema.getTargetNamespace()})
                       ,new XMLSchema[]{extensionSchema}
                       ,1
                       );
          }else if (prefix == null) {
            valid = false;
            reportError("6.7.7"
                        ,
                        "Element xsd:schema must bind a Recommended Namespace Prefix for the targetNamespace attribute that does not contain the underscore character."
                        ,MessageCreator.createMessage(
                "edgarManual.err6_7_7_1",
                new String[] {extensionSchema.getTargetNamespace()})
                        ,new XMLSchema[]{extensionSchema}
                        ,1
            );
          }
        }
      } // end checkNamespacePrefix

      if( checkUriLength255 ){
        // The limit is 255 UTF-8 bytes, not 255 characters. The same limit is applied to role and
        // arcrole URIs below.
        if(isStringExceedInUTF8ByteCount(targetNamespace,255)){
          valid = false;
          reportError("6.7.30"
                     ,"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length."
                     ,MessageCreator.createMessage("edgarManual.err6_7_30_targetNS",new String[]{extensionSchema.getTargetNamespace()})
                     ,new XMLSchema[]{extensionSchema}
                     ,1
                     );
        }
      } // end checkUriLength255

      if( checkEmbeddedLinkbase ){
        if(extensionSchema.getXLinkDecls().size() > 0){
          valid = false;
          reportError("6.7.8"
                     ,"Element xsd:schema must not contain any occurrences of \"embedded\" linkbases."
                     ,MessageCreator.createMessage("edgarManual.err6_7_8",new String[]{URIUtils.getUnescapedSystemId(extensionSchema.getSystemId())})
                     ,new XMLSchema[]{extensionSchema}
                     ,1
                     );
        }
      } // end checkEmbeddedLinkbase

      RoleTypeList roleTypeList = extensionSchema.getRoleTypes();
      int    roleTypeListSize = roleTypeList.size();
      for( int j = 0; j < roleTypeListSize; j++ ){
        RoleType roleType = roleTypeList.get(j);
        if( checkRoleURI ){
          String roleURI = roleType.getRoleURI();
          String[] _namespaceFlag = tokenizeNamespace(roleURI);
          String _namespaceScheme = "";
          String _namespaceAuthority = "";
          boolean _comp = true;
          // A URI without both a scheme and an authority token cannot share them with the
          // namespace, so it is reported. The comparison below is an exact, case-sensitive
          // String.equals on both parts.
          if(_namespaceFlag.length < 2){
            _comp = false;
          }else{
            _namespaceScheme = _namespaceFlag[0];
            _namespaceAuthority = _namespaceFlag[1];
            if(!_namespaceScheme.equals(targetNamespaceScheme) || !_namespaceAuthority.equals(targetNamespaceAuthority)){
              _comp = false;
            }
          }
          if(!_comp){
            valid = false;
            reportError("6.7.9"
                       ,"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. "
                       ,MessageCreator.createMessage("edgarManual.err6_7_9",new String[]{targetNamespaceScheme,targetNamespaceAuthority,roleType.getRoleURI()})
                       ,new RoleType[]{roleType}
                       ,1
                       );
          }
          // Takes the last path segment after "/role/", for example "BalanceSheet" from
          // ".../role/BalanceSheet". A URI without "/role/" or with a trailing slash does not
          // match and is reported at level 2 even when lc3CheckEnabled is false.
          Matcher m = Pattern.compile(".*/role/([^/]+)$").matcher(roleURI);
          if( m.matches() ){
            String value = m.group(1);
            // The buffer goes to checkLC3, and whatever it holds afterwards is put into the
            // message.
            StringBuffer cxw = new StringBuffer(" ");
            if( lc3CheckEnabled && ! checkLC3(value,cxw) ){
              valid = false;
              reportError("6.7.9"
                         ,"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. "
                         ,MessageCreator.createMessage("edgarManual.err6_7_9_2",new String[]{roleType.getRoleURI(),cxw.toString()})
                         ,new RoleType[]{roleType}
                         ,2
                         );
            }
          }else{
            valid = false;
            reportError("6.7.9"
                       ,"The roleURI attribute of a link:roleType element must begin with the same {scheme} and {authority} as the targetNamespace attribute. "
                       ,MessageCreator.createMessage("edgarManual.err6_7_9_2",new String[]{roleType.getRoleURI(),""})
                       ,new RoleType[]{roleType}
                       ,2
                       );
          }
        } // end checkRoleURI

        if( checkRoleUsedOn ){
          boolean definitionLink = false;
          boolean calculationLink = false;
          boolean presentationLink = false;
          UsedOnList usedOnList = roleType.getUsedOns();
          int usedOnListSize = usedOnList.size();
          for(int k = 0; k < usedOnListSize; k++){
            UsedOn usedOn = usedOnList.get(k);
            // Only usedOn entries in the XBRL 2003 linkbase namespace count. Any other usedOn
            // element is ignored here.
            if("http://www.xbrl.org/2003/linkbase".equals(usedOn.getNamespaceURI())){
              String localName = usedOn.getLocalName();
              if("calculationLink".equals(localName)){
                calculationLink = true;
              }else if("definitionLink".equals(localName)){
                definitionLink = true;
              }else if("presentationLink".equals(localName)){
                presentationLink = true;
              }
            }
          }
          // A role used on none of the three standard links is not checked. One or two of them is
          // an error, and all three passes.
          if(definitionLink || calculationLink || presentationLink){
            if( !(definitionLink && calculationLink && presentationLink) ){
              valid = false;
              reportError("6.7.11"
                         ,"A link:roleType declaration with link:usedOn containing link:presentationLink, link:definitionLink or link:calculationLink must also have a link:usedOn for the other two."
                         ,MessageCreator.createMessage("edgarManual.err6_7_11",new String[]{roleType.getRoleURI()})
                         ,new RoleType[]{roleType}
                         ,1
                         );
            }
          }
        } // end checkRoleUsedOn

        if( checkRoleDefinition ){
          // Roles in the standard label and reference role sets need no definition and are exempt
          // from 6.7.12.
          if(!standardLabelRoleBag.contains(roleType.getRoleURI()) && !standardReferenceRoleBag.contains(roleType.getRoleURI())){
            Definition def = roleType.getDefinition();
            // A null definition, a null value and a whitespace-only value are all treated as a
            // missing definition.
            if(def == null || def.getValue() == null || def.getValue().trim().length() == 0 ){
              // missing definition
              valid = false;
              reportError("6.7.12"
                         ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                         ,MessageCreator.createMessage("edgarManual.err6_7_12_defmissing",new String[]{roleType.getRoleURI()})
                         ,new RoleType[]{roleType}
                         ,1
                         );
            }else{
              // Any leading or trailing whitespace that trim would remove is rejected first. Next
              // the value must read digits, " - ", one of Statement, Disclosure, Schedule or
              // Document, " - ", then a title, for example "100 - Statement - Balance Sheet". A
              // well-formed value still gets a level 3 manual-check notice and keeps the result
              // valid.
              String value = def.getValue();
              if(value.matches(".*(\r|\n).*") || value.length() != value.trim().length()){
                // contains whitespaces
                valid = false;
                reportError("6.7.12"
                           ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                           ,MessageCreator.createMessage("edgarManual.err6_7_12_whitespace",new String[]{roleType.getRoleURI(),value})
                           ,new RoleType[]{roleType}
                           ,1
                           );
              }else{
                // contains no whitespaces
                if(!value.matches("[0-9]+ - (Statement|Disclosure|Schedule|Document) - .*$")){
                  // no dash or digit
                  valid = false;
                  reportError("6.7.12"
                             ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                             ,MessageCreator.createMessage("edgarManual.err6_7_12_nodashordigit",new String[]{roleType.getRoleURI(),value})
                             ,new RoleType[]{roleType}
                             ,1
                             );
                }else{
                  // format ok, remaining requirements need a manual check
                  reportError("6.7.12"
                             ,"A link:roleType element must contain a link:definition child element whose content will communicate the title of the section, the level of facts in the instance that a presentation relationship in the base set of that role would display, and sort alphanumerically into the order that sections appear in the official HTML/ASCII document. "
                             ,MessageCreator.createMessage("edgarManual.err6_7_12_manualcheck",new String[]{roleType.getRoleURI()})
                             ,new RoleType[]{roleType}
                             ,3
                             );
                }
              }
            }
          }
        } // end checkRoleDefinition

        if( checkUriLength255 ){
          String roleUri = roleType.getRoleURI();
          if(isStringExceedInUTF8ByteCount(roleUri,255)){
            valid = false;
            reportError("6.7.30"
                       ,"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_30_roleURI",new String[]{roleUri})
                       ,new RoleType[]{roleType}
                       ,1
                       );
          }
        } // end checkUriLength255
      } // end loop roleTypeList

      ArcroleTypeList arcroleTypeList = extensionSchema.getArcroleTypes();
      int    arcroleTypeListSize = arcroleTypeList.size();
      for( int j = 0; j < arcroleTypeListSize; j++ ){
        ArcroleType arcroleType = arcroleTypeList.get(j);
        if( checkArcroleURI ){
          String arcroleURI = arcroleType.getArcroleURI();
          String[] _namespaceFlag = tokenizeNamespace(arcroleURI);
          String _namespaceScheme = "";
          String _namespaceAuthority = "";
          boolean _comp = true;
          if(_namespaceFlag.length < 2){
            _comp = false;
          }else{
            _namespaceScheme = _namespaceFlag[0];
            _namespaceAuthority = _namespaceFlag[1];
            if(!_namespaceScheme.equals(targetNamespaceScheme) || !_namespaceAuthority.equals(targetNamespaceAuthority)){
              _comp = false;
            }
          }
          if(!_comp){
            valid = false;
            reportError("6.7.13"
                       ,"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_13",new String[]{targetNamespaceScheme,targetNamespaceAuthority,arcroleType.getArcroleURI()})
                       ,new ArcroleType[]{arcroleType}
                       ,1
                       );
          }
          // Same rule as for roles, using "/arcrole/": the last segment is checked by checkLC3,
          // and a non-matching URI is reported at level 2.
          Matcher m = Pattern.compile(".*/arcrole/([^/]+)$").matcher(arcroleURI);
          if( m.matches() ){
            String value = m.group(1);
            StringBuffer cxw = new StringBuffer(" ");
            if( lc3CheckEnabled && ! checkLC3(value,cxw) ){
              valid = false;
              reportError("6.7.13"
                         ,"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute."
                         ,MessageCreator.createMessage("edgarManual.err6_7_13_2",new String[]{arcroleType.getArcroleURI(),cxw.toString()})
                         ,new ArcroleType[]{arcroleType}
                         ,2
                         );
            }
          }else{
            valid = false;
            reportError("6.7.13"
                       ,"The arcroleURI attribute of a link:arcroleType element must begin with the same {scheme} and {authority} parts as the targetNamespace attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_13_2",new String[]{arcroleType.getArcroleURI(),""})
                       ,new ArcroleType[]{arcroleType}
                       ,2
                       );
          }
        } // end checkArcroleURI

        if( checkArcroleDefinition ){
          Definition def = arcroleType.getDefinition();
          // Same missing-definition rule as for roles, but arcroles have no standard-role
          // exemption.
          if(def == null || def.getValue() == null || def.getValue().trim().length() == 0 ){
            valid = false;
            reportError("6.7.15"
                       ,"A link:arcroleType element must have a nonempty link:definition."
                       ,MessageCreator.createMessage("edgarManual.err6_7_15",new String[]{arcroleType.getArcroleURI()})
                       ,new ArcroleType[]{arcroleType}
                       ,1
                       );
          }
        } // end checkArcroleDefinition

        if( checkUriLength255 ){
          String arcroleUri = arcroleType.getArcroleURI();
          if(isStringExceedInUTF8ByteCount(arcroleUri,255)){
            valid = false;
            reportError("6.7.30"
                       ,"The content of a targetnamespace, roleURI or arcroleURI attribute in UTF-8 must not exceed 255 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_30_arcroleURI",new String[]{arcroleUri})
                       ,new ArcroleType[]{arcroleType}
                       ,1
                       );
          }
        } // end checkUriLength255
      } // end loop arcroleTypeList


      // element checks
      ElementDeclList elementdeclList = extensionSchema.getElementDecls();
      int elementdeclListSize = elementdeclList.size();
      for(int j=0; j < elementdeclListSize; j++){
        ElementDecl element = elementdeclList.get(j);

        // The element LC3 check needs both the request flag and lc3CheckEnabled. That same field
        // also gates the role and arcrole segment checks.
        if( checkLC3Elements && lc3CheckEnabled && ! checkLC3(element) ){
          valid = false;
        }
        // This flag was already cleared above when no balance sheet or income statement link roles
        // are known.
        if( checkMonetaryBalanceBSPL && ! checkMonetaryItemBalanceInBSPL(element) ){
          valid = false;
        }
        if( checkEM611_5 && ! checkEM_6_11_5(element) ){
          valid = false;
        }

        String name = element.getName();
        String idAttr = element.getId();
        String elementQName = getElementDeclQName(element);

        if(checkStandardNameClash){
          if(name != null){
            boolean notNamespaceClash = true;
            String contextStr = "Element name [" + name + "] in company extension {" + extensionSchema.getTargetNamespace() + "} is also defined in ";
            int targetNamespaceBagSize = targetNamespaceBag.size();
            for(int k=0; k < targetNamespaceBagSize; k++){
              XMLSchema publicSchema = (XMLSchema)targetNamespaceBag.get(k);
              // Every public schema that declares the same name is counted, but the element is
              // reported only once however many clash.
              if(publicSchema.getElementDeclByName(name) != null){
                notNamespaceClash = false;
                contextStr += (" {" + publicSchema.getTargetNamespace() + "}");
              }
            }
            if(!notNamespaceClash){
              valid = false;
              reportError("6.7.16"
                         ,"The name attribute of an xsd:element must not equal any xsd:element name attribute in a standard taxonomy schema that appears in the same instance DTS."
                         ,MessageCreator.createMessage("edgarManual.err6_7_16",new String[]{name})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkStandardNameClash

        if( checkElementId ){
          // The expected id is prefix, underscore, name. For example, prefix "abc" and name
          // "Revenue" give "abc_Revenue". A null id never matches, because equals(null) is false.
          String checkStr = StringUtils.getNonNullString(element.getPrefix()) + "_" + StringUtils.getNonNullString(element.getName());
          if(!checkStr.equals(idAttr)){
            valid = false;
            reportError("6.7.17"
                       ,"The id attribute of an xsd:element must consist of the Recommended Namespace Prefix of the element namespace, followed by one underscore, followed only by its name attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_17",new String[]{checkStr,StringUtils.getNonNullString(idAttr)})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkElementId

        if( checkNillable ){
          // Only item declarations must be nillable. Tuples are caught separately by 6.7.19.
          if(element.isItemDecl() && !element.isNillable()){
            valid = false;
            reportError("6.7.18"
                       ,"The nillable attribute value of an xsd:element must equal 'true'."
                       ,MessageCreator.createMessage("edgarManual.err6_7_18",new String[]{elementQName})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkNillable

        if( checkTupleSubstitution ){
          if(element.isTupleDecl()){
            valid = false;
            reportError("6.7.19"
                       ,"The xsd:element substitutionGroup attribute must not be a member of a substitution group with head 'xbrli:tuple'."
                       ,MessageCreator.createMessage("edgarManual.err6_7_19",new String[]{elementQName})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkTupleSubstitution

        if( checkTypedDomainRef ){
          if(element.getUserAttrs().getIndex("http://xbrl.org/2005/xbrldt","typedDomainRef") >= 0){
            valid = false;
            reportError("6.7.20"
                       ,"An xsd:element must not have an xbrldt:typedDomainRef attribute."
                       ,MessageCreator.createMessage("edgarManual.err6_7_20",new String[]{elementQName})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkTypedDomainRef

        if( element.isAbstract() ){
          if( checkAbstractPeriodType ){
            String periodType = element.getPeriodType();
            // An abstract element without a periodType attribute is not reported. Only a value
            // other than "duration" is.
            if(periodType != null){
              if(!"duration".equals(periodType)){
                valid = false;
                reportError("6.7.21"
                           ,"If the abstract attribute of xsd:element is 'true', then the xbrli:periodType attribute must be 'duration'."
                           ,MessageCreator.createMessage("edgarManual.err6_7_21",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
              }
            }
          }
        } // end isAbstract checkAbstractPeriodType

        if( checkAxisSubstitution ){
          if(name != null){
            boolean endWithAxis = name.endsWith("Axis");
            boolean isDimensionItem = "dimensionItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            // Both directions of the rule are checked. "SegmentAxis" outside xbrldt:dimensionItem
            // is reported, and so is "Segment" inside it. The group is matched by namespace URI
            // and local name, not by prefix.
            if((endWithAxis && !isDimensionItem) || (!endWithAxis && isDimensionItem)){
              valid = false;
              reportError("6.7.23"
                         ,"The xsd:element substitutionGroup attribute must equal 'xbrldt:dimensionItem' if and only if the name attribute ends with 'Axis'. "
                         ,MessageCreator.createMessage("edgarManual.err6_7_23",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkAxisSubstitution

        if( checkTableSubstitution ){
          if(name != null){
            boolean endWithTable = name.endsWith("Table");
            boolean isHypercubeItem = "hypercubeItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            // Same two-way rule for "Table" and xbrldt:hypercubeItem. The name suffix match is
            // case-sensitive.
            if((endWithTable && !isHypercubeItem) || (!endWithTable && isHypercubeItem)){
              valid = false;
              reportError("6.7.24"
                         ,"The xsd:element name attribute must end with 'Table' if and only if substitutionGroup attribute equals 'xbrldt:hypercubeItem'."
                         ,MessageCreator.createMessage("edgarManual.err6_7_24",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkTableSubstitution

        if( checkItemSubstitution ){
          // Only the direct substitution group is compared. An item whose group is itself derived
          // from xbrli:item is reported.
          if(element.isItemDecl()){
            boolean isHypercubeItem = "hypercubeItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            boolean isDimensionItem = "dimensionItem".equals(element.getSubstitutionGroupLocalName())
                                      && "http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI());
            boolean isItem = "item".equals(element.getSubstitutionGroupLocalName())
                             && "http://www.xbrl.org/2003/instance".equals(element.getSubstitutionGroupNamespaceURI());
            if(!isHypercubeItem && !isDimensionItem && !isItem){
              valid = false;
              reportError("6.7.25"
                         ,"If the xsd:element substitutionGroup attribute is not equal to 'xbrldt:dimensionItem' or equal to 'xbrldt:hypercubeItem' then it must equal 'xbrli:item'."
                         ,MessageCreator.createMessage("edgarManual.err6_7_25",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkItemSubstitution

        if( checkLineItemsAbstract ){
          if(name != null && name.endsWith("LineItems")){
            if(!element.isAbstract()){
              valid = false;
              reportError("6.7.26"
                         ,"If xsd:element name attribute ends with 'LineItems' then the abstract attribute must equal 'true'."
                         ,MessageCreator.createMessage("edgarManual.err6_7_26",new String[]{elementQName})
                         ,new ElementDecl[]{element}
                         ,1
                         );
            }
          }
        } // end checkLineItemsAbstract

        if( checkDomainMemberName ){
          if(name != null){
            boolean isDomain = name.endsWith("Domain") || name.endsWith("Member");
            // This is the name-to-type direction of 6.7.27. The block below checks type-to-name,
            // so the rule holds both ways.
            if(isDomain
               && !isRestrictedItemType(element,usTypeURI,"domainItemType")
               && !isRestrictedItemType(element,"http://www.xbrl.org/dtr/type/non-numeric","domainItemType")){
                valid = false;
                reportError("6.7.27"
                           ,"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace."
                           ,MessageCreator.createMessage("edgarManual.err6_7_27_invalidtype",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
            }
          }
        } // end checkDomainMemberName

        // The type counts as a domain type if isRestrictedItemType finds domainItemType in either
        // usTypeURI or the DTR non-numeric namespace. Elements found here are subject to both
        // 6.7.27 and 6.7.28.
        if( isRestrictedItemType(element,usTypeURI,"domainItemType")
            ||
            isRestrictedItemType(element,"http://www.xbrl.org/dtr/type/non-numeric","domainItemType")
            ){
          if( checkDomainMemberName ){
            if(name != null){
              if(!name.endsWith("Domain") && !name.endsWith("Member")){
                valid = false;
                reportError("6.7.27"
                           ,"The xsd:element name attribute must end with 'Domain' or 'Member' if and only if the type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace."
                           ,MessageCreator.createMessage("edgarManual.err6_7_27",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
              }
            }
          } // end checkDomainMemberName

          if( checkDomainPeriodType ){
            if(name != null){
              // A missing periodType also fails here, unlike 6.7.21, because
              // "duration".equals(null) is false.
              if(!"duration".equals(element.getPeriodType())){
                valid = false;
                reportError("6.7.28"
                           ,"If xsd:element type attribute equals or is derived from 'domainItemType' in a standard taxonomy schema target namespace then the xbrli:periodType attribute must equal 'duration'."
                           ,MessageCreator.createMessage("edgarManual.err6_7_28",new String[]{elementQName})
                           ,new ElementDecl[]{element}
                           ,1
                           );
              }
            }
          } // end checkDomainPeriodType
        } // end domainItemType check

        if( checkNameLength200 ){
          // The limit is 200 UTF-8 bytes, not 200 characters, as the rule text states.
          if(isStringExceedInUTF8ByteCount(name,200)){
            valid = false;
            reportError("6.7.29"
                       ,"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_29_element",new String[]{name})
                       ,new ElementDecl[]{element}
                       ,1
                       );
          }
        } // end checkNameLength200

      } // end loop elementdeclListSize

      // Simple and complex type names fall under the same 200-byte rule. They are checked once per
      // schema, after all elements.
      if( checkNameLength200 ){
        SimpleTypeList simpleTypeList = extensionSchema.getSimpleTypes();
        int    simpleTypeListSize = simpleTypeList.size();
        for( int j = 0; j < simpleTypeListSize; j++ ){
          SimpleType simpleType = simpleTypeList.get(j);
          String name = simpleType.getName();
          if(isStringExceedInUTF8ByteCount(name,200)){
            valid = false;
            reportError("6.7.29"
                       ,"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_29_simpleType",new String[]{name})
                       ,new SimpleType[]{simpleType}
                       ,1
                       );
          }
        }

        ContentTypeList contentTypeList = extensionSchema.getContentTypes();
        int    contentTypeListSize = contentTypeList.size();
        for( int j = 0; j < contentTypeListSize; j++ ){
          ContentType contentType = contentTypeList.get(j);
          String name = contentType.getName();
          if(isStringExceedInUTF8ByteCount(name,200)){
            valid = false;
            reportError("6.7.29"
                       ,"The content of an xsd:element, xsd:complexType, or xsd:simpleType name attribute in UTF-8 must not exceed 200 bytes in length."
                       ,MessageCreator.createMessage("edgarManual.err6_7_29_complexType",new String[]{name})
                       ,new ContentType[]{contentType}
                       ,1
                       );
          }
        }
      } // end checkNameLength200

    } // end loop length

    return valid;
  }

}
