package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import java.util.ArrayList;
import java.util.List;

/**
 * Validator for the EDGAR Manual rules 6.5.20 to 6.5.26. Each check returns false when it reports
 * a failure and true when it passes or is skipped. Rules 6.5.20 and 6.5.21 pass without checking
 * when there is no Required Context.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {
  private String usTypeURI = "";
  private String usDeiURI = "";
  
  private EDGARManualValidationOption option;
  
  /**
   * Fact contexts are compared to this by identity (==), not by content, in most checks. So a
   * context with equal content but a different object does not count as the Required Context.
   */
  private Context requiredContext = null;
  
  private DimensionalInstance dimInstance = null;
  
  private boolean checkEM_6_5_20(Instance instance) {
    if(requiredContext == null){
      // Suppress this rule (check) if the instance does not have any required context.
      return true;
    }
    String ns = usDeiURI;
    String localName;
    boolean result = true;
    localName = "DocumentType"; {
      // The sub-check runs before "&& result" so its errors are reported even when result is
      // already false. Swapping the operands would short-circuit and hide them.
      result = checkEM_6_5_20_sub(instance, ns, localName) && result;
      List factList = getUserElementOfRequiredContext(instance, ns, localName);
      if(result && factList.size() == 1){
        Item item = (Item)factList.get(0);
        FacetList facetList = XWandUtils.getFacetList(item.getElementDecl());
        boolean hasEnumFacet = false;
        if(facetList != null){
          for(int i = 0, n = facetList.size(); i < n; i++){
            // Any facet of type 11 sets hasEnumFacet. The scan stops at the first one found.
            if(facetList.get(i).getFacetType() == 11){
              hasEnumFacet = true;
              break;
            }
          }
        }
        // Without that facet, a value is rejected if it contains a lowercase ASCII letter, unless
        // it is "Other" in any case. For example, "10-K" and "other" pass, but "10-k" fails.
        if(!hasEnumFacet && !"Other".equalsIgnoreCase(item.getSpecifiedValue()) &&
            item.getSpecifiedValue().matches(".*[a-z].*")){
          reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype", 
                  new String[]{item.getSpecifiedValue()}), new Object[]{item}, 1);
          // Returning here skips the DocumentPeriodEndDate and AmendmentFlag checks, so none of
          // their errors are reported for this instance.
          return false;
        } else if(hasEnumFacet && item.getSpecifiedValue() == null) {
          reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
              MessageCreator.createMessage("edgarManual.err6_5_20_invaliddocumenttype_noValue", 
                  new String[0]), new Object[]{item}, 1);
          return false;
        }
      }
    }
    localName = "DocumentPeriodEndDate"; {
      result = checkEM_6_5_20_sub(instance, ns, localName) && result;
    }
    localName = "AmendmentFlag"; {
      boolean result2 = checkEM_6_5_20_sub(instance, ns, localName);
      // result2 is evaluated first so the sub-check always runs and reports, whatever result
      // already holds.
      result = result && result2;
      List factList = getUserElementOfRequiredContext(instance, ns, localName);
      if(factList.size() == 1) {
        Item factItem = (Item)factList.get(0);
        // Only the exact string "true" counts. "TRUE" or "1" takes the else branch.
        if("true".equals(factItem.getSpecifiedValue())) {
          // Element 'AmendmentFlag' is "true"
          // checkEM_6_5_20_sub will check that element 'AmendmentDescription' occurs in instance.
          localName = "AmendmentDescription";
          if(factList.size() == 1) {
            // If element AmendmentFlag occurs once, check element AmendmentDescription.
            result2 = checkEM_6_5_20_sub(instance, ns, localName);
            result = result && result2;
          }
        } else {
          // Element 'AmendmentFlag' is NOT "true"
          // Report the first non-nil 'AmendmentDescription' fact of the required context.
          factList = getUserElementOfRequiredContext(instance, ns, "AmendmentDescription");
          
          // Only the first non-nil AmendmentDescription is reported, however many there are. This
          // error does not clear result.
          for(int i = 0, n = factList.size(); i < n; i++) {
            factItem = (Item)factList.get(i);
            if(!factItem.isNil()) {
              reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
                  MessageCreator.createMessage("edgarManual.err6_5_20_unnecessaryfact", 
                      new String[0]), new Object[]{factItem}, 1);
              break;
            }
          }
        }
      }
    }
    return result;
  }
  /**
   * Returns the facts of the element that count as being in the Required Context. requiredContext
   * must be non-null here because it is dereferenced for instant facts. Facts whose context is
   * null are dropped.
   */
  private List getUserElementOfRequiredContext(Instance instance,
      String namespaceURI, String localName) {
    InstanceElementList elementList = instance.getUserElementsByElementDecl(namespaceURI, localName);
    List retList = new ArrayList(elementList.size());
    for(int j = 0, m = elementList.size(); j < m; j++){
      Item factItem = (Item)elementList.get(j);
      // Non-numeric facts in a language other than English are skipped.
      if(factItem.getElementType() == 3){
        String lang = ((NonNumericItem)factItem).getLanguage();
        if(lang != null && !lang.startsWith("en")){
          continue;
        }
      }
      if("duration".equals(factItem.getElementDecl().getPeriodType())) {
        // Duration facts must use the Required Context itself.
        if(factItem.getContext() == requiredContext) {
          retList.add(factItem);
        }
      } else {
        // They must have the same entity and scenario as the Required Context and an instant period.
        Context factContext = factItem.getContext();
        if(factContext != null){
          ContextEntity entity = factContext.getEntity();
          Period period = factContext.getPeriod();
          Scenario scenario = factContext.getScenario();
          
          if(period != null && period.getPeriodType() == 1 &&
              entity != null && entity.s_equals(requiredContext.getEntity()) &&
              (scenario == requiredContext.getScenario() || 
                  scenario.s_equals(requiredContext.getScenario()))){
            retList.add(factItem);
          }  
        }
      }
    }
    return retList;
  }
  /**
   * A nil fact is reported with the same "factmissing" message as an absent one. args is null when
   * the taxonomy set has no declaration for the element.
   */
  private boolean checkEM_6_5_20_sub(Instance instance, String namespaceURI,
      String localName) {
    // The element must have exactly one non-nil fact in the Required Context.
    List factList = getUserElementOfRequiredContext(instance, namespaceURI, localName);
    ElementDecl targetDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
    Object[] args = targetDecl != null ? new Object[]{targetDecl} : null;
    if(factList.size() == 0){
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
              new String[]{localName}), args, 1);
      return false;
    } else if(factList.size() > 1){
      reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
          MessageCreator.createMessage("edgarManual.err6_5_20_multifacts", 
              new String[]{localName}), args, 1);
      return false;
    } else {
      Item factItem = (Item)factList.get(0);
      if(factItem.isNil()) {
        reportError("6.5.20", "For each required Document Information element, an instance must contain a fact with that element and a contextRef attribute referring to its Required Context.",
            MessageCreator.createMessage("edgarManual.err6_5_20_factmissing", 
                new String[]{localName}), args, 1);
        return false;
      }
    }
    return true;
  }
  /**
   * String.matches requires the whole document type to match one alternative. So "10-K/A" needs
   * its own entry, and "10-K " with a trailing space matches nothing. An absent document type
   * passes.
   */
  private boolean checkEM_6_5_21(Instance instance) {
    // Each required Entity Information element, chosen by the document type, must have
    // exactly one non-nil fact in a Required Context.
    String ns = usDeiURI;
    String localName;
    boolean result = true;
    if(requiredContext == null){
      // Suppress this rule (check) if the instance does not have any required context.
      return true;
    }
    String docType = getDocumentType(instance, requiredContext);
    if(docType == null) {
      return true;
    }
    String regEx;
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|6-K|NCSR|N-CSR|N-CSRS|N-Q|" + 
    "6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|" + 
    "10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A|" + 
    "8-K|F-1|F-3|F-10|497|485BPOS|8-K/A|F-1/A|F-3/A|F-10/A|" + 
    "K SDR|L SDR|Other";
    localName = "EntityRegistrantName";
    if(docType.matches(regEx)) {   
      {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "EntityCentralIndexKey"; {  
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
    }
    // Each group below adds requirements for a narrower set of document types. One type can
    // trigger several groups; for example, "10-K" requires all the listed elements.
    regEx = "10-K|10-KT|20-F|40-F|10-K/A|10-KT/A|20-F/A|40-F/A";
    localName = "EntityCurrentReportingStatus";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
      result = result && result2;
    }
    regEx = "10-K|10-KT|10-K/A|10-KT/A";
    if(docType.matches(regEx)) {
      localName = "EntityVoluntaryFilers"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "EntityPublicFloat"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
    }
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A|" + 
    "6-K|NCSR|N-CSR|N-CSRS|N-Q|" + 
    "6-K/A|NCSR/A|N-CSR/A|N-CSRS/A|N-Q/A|" + 
    "K SDR|L SDR";
    if(docType.matches(regEx)) {
      localName = "CurrentFiscalYearEndDate"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "DocumentFiscalYearFocus"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
      localName = "DocumentFiscalPeriodFocus"; {
        boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
        result = result && result2;
      }
    }
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|" + 
    "10|S-1|S-3|S-4|S-11|POS AM|10/A|S-1/A|S-3/A|S-4/A|S-11/A";
    localName = "EntityFilerCategory";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
      result = result && result2;
    }
    regEx = "10-K|10-KT|20-F|10-K/A|10-KT/A|20-F/A";
    localName = "EntityWellKnownSeasonedIssuer";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_21_sub(instance, ns, localName);
      result = result && result2;
    }
    return result;
  }
  /**
   * Same counting rule as checkEM_6_5_20_sub: exactly one non-nil fact, reported under 6.5.21.
   */
  private boolean checkEM_6_5_21_sub(Instance instance, String namespaceURI,
      String localName) {
    List factList = getUserElementOfRequiredContext(instance, namespaceURI, localName);
    ElementDecl targetDecl = instance.getTaxonomySet().getElementDecl(namespaceURI, localName);
    Object[] args = targetDecl != null ? new Object[]{targetDecl} : null;
    String singleErrorMsg = "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. " + 
    "The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.";
    if(factList.size() == 0){
      reportError("6.5.21", singleErrorMsg, 
          MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", 
              new String[]{localName}), args, 1);
      return false;
    } else if(factList.size() > 1){
      reportError("6.5.21", singleErrorMsg, 
          MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", 
              new String[]{localName}), args, 1);
      return false;
    } else {
      Item factItem = (Item)factList.get(0);
      if(factItem.isNil()) {
        reportError("6.5.21", singleErrorMsg,
            MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", 
                new String[]{localName}), args, 1);
        return false;
      }
    }
    return true;
  }
  /**
   * Always passes. It only emits a level-3 message, the same level 6.5.24 uses when it skips.
   */
  private boolean checkEM_6_5_22(Instance instance) {
    reportError("6.5.22", "All other elements in the dei namespace are optional.", 
        MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
    return true;
  }
  /**
   * When there is no Required Context, every EntityCentralIndexKey fact with a context is checked
   * against its own context's identifier. The comparison is an exact string match, so "0001234567"
   * does not equal "1234567".
   */
  private boolean checkEM_6_5_23(Instance instance) {
    // The dei:EntityCentralIndexKey fact in the Required Context must equal, as a string,
    // the xbrli:identifier of that context.
    boolean result = true;
    String ns = usDeiURI;
    String localName = "EntityCentralIndexKey"; {
      InstanceElementList factList = instance.getUserElementsByElementDecl(ns, localName);
      for(int i = 0, n = factList.size(); i < n; i++){
        Item factItem = (Item)factList.get(i);
        Context ctx = factItem.getContext();
        if((ctx == requiredContext || requiredContext == null) && ctx != null){
          String factCIK = factItem.getSpecifiedValue();
          String ctx_identifier = ctx.getEntity().getIdentifier().getValue();
          if(!ctx_identifier.equals(factCIK)) {
            result = false;
            // A null value is shown as "(nil)" in the message only after the mismatch is found.
            if(factCIK == null){
              factCIK = "(nil)";
            }
            reportError("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", 
                MessageCreator.createMessage("edgarManual.err6_5_23", 
                    new String[]{factCIK, ctx_identifier}), new Item[]{factItem}, 1);
          }
        }
      }
    }
    return result;
  }
  /**
   * With no official name in the option, the rule is reported as skipped and passes. Only facts
   * whose context is identical to requiredContext and whose value is non-null are checked. The
   * comparison upper-cases both strings with the default locale. For example, official "ABC"
   * passes "abc holdings" but fails "The ABC".
   */
  private boolean checkEM_6_5_24(Instance instance) {
    // The official Registrant Name must be a case-insensitive prefix of the
    // dei:EntityRegistrantName fact in the Required Context.
    String registranName = option.getOfficialRegistrantName();
    if(registranName == null){
      reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive " +
      "prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.", 
          MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
      return true;
    }
    // 6.5.24: entity identifier = 0000000000 -> don't perform the validation of entity name.
    boolean result = true;
    String ns = usDeiURI;
    String localName = "EntityRegistrantName";
    {
      InstanceElementList factList = instance.getUserElementsByElementDecl(ns, localName);
      for(int i = 0, n = factList.size(); i < n; i++){
        Item factItem = (Item)factList.get(i);
        if(factItem.getContext() == requiredContext){
          if(factItem.getSpecifiedValue() != null) {
            String factRegName = factItem.getSpecifiedValue();
            if(!factRegName.toUpperCase().startsWith(registranName.toUpperCase())){
              // A CIK given in the option takes priority. When it is set, the context identifier
              // is not consulted for the 0000000000 exemption.
              String ctxCIK = option.getCIKCode();
              if(ctxCIK != null) {
                if(ctxCIK.equals("0000000000")) {
                  continue;
                }
              } else {
                String ctx_identifier = factItem.getContext().getEntity().getIdentifier().getValue();
                if(ctx_identifier != null && ctx_identifier.equals("0000000000")) {
                  continue;
                }
              }
              result = false;
              reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive " +
                  "prefix of the dei:EntityRegistrantName fact in the Required Context, unless the xbrli:identifier value is 0000000000.", 
                  MessageCreator.createMessage("edgarManual.err6_5_24", 
                      new String[]{factRegName, registranName}), new Item[]{factItem}, 1);
            }
          }
        }
      }
    }
    return result;
  }
  /**
   * Scans every element in the instance, not just the Required Context. Type 3 and type 2 items
   * are failures if their type is or restricts domainItemType in either namespace. Each such fact
   * gets its own error.
   */
  private boolean checkEM_6_5_25(Instance instance) {
    InstanceElementList existingFactList = instance.getDescendantsAndSelf(new InstanceElementFilter() {
      public boolean accept(InstanceElement source) {
        if(source.getElementType() == 3 || 
            source.getElementType() == 2) {
          Item item = ((Item)source);
          ElementDecl elementDecl = item.getElementDecl();
          if(isRestrictedItemType(elementDecl, usTypeURI, "domainItemType") ||
              isRestrictedItemType(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
            return true;
          }
        }
        return false;
      }
    });
    boolean result = existingFactList.size() == 0;
    // Show error messages;
    for(int i = 0, n = existingFactList.size(); i < n; i++) {
      Item factItem = (Item)existingFactList.get(i);
      reportError("6.5.25", "Elements with a type attribute equal to or a restriction of 'domainItemType' in a standard taxonomy schema target namespace must not appear as facts in an instance.",
          MessageCreator.createMessage("edgarManual.err6_5_25", 
              new String[]{getElementDeclQName(factItem.getElementDecl()), factItem.getContext() != null ? factItem.getContext().getId() : "null"}), 
          new Item[]{factItem}, 1);
    }
    return result;
  }
  
  /**
   * Passes without checking when there is no document type or no dimensional instance.
   * getDocumentType is called even when requiredContext is null.
   */
  private boolean checkEM_6_5_26(Instance instance) {
    // Checks EntityCommonStockSharesOutstanding for 10-K, 10-Q, 20-F and 40-F and their subtypes.
    String ns = usDeiURI;
    String localName;
    boolean result = true;
    String docType = getDocumentType(instance, requiredContext);
    if(docType == null) {
      return true;
    }
    if(dimInstance == null) {
      return true;
    }
    String regEx;
    localName = "EntityCommonStockSharesOutstanding"; 
    // Only these annual and quarterly report types and their amendments need the
    // shares-outstanding fact. 6-K and N-series types do not.
    regEx = "10-K|10-KT|10-Q|10-QT|20-F|40-F|10-K/A|10-KT/A|10-Q/A|10-QT/A|20-F/A|40-F/A";
    if(docType.matches(regEx)) {
      boolean result2 = checkEM_6_5_26_sub(instance, ns, localName);
      result = result && result2;
    }
    return result;
  }
}
