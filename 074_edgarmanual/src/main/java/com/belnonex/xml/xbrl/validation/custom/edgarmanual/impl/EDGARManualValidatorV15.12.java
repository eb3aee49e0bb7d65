package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EDGARManualValidatorV15
  implements EDGARManualValidator {

  private List extensionSchemaList = null;
  private DimensionalInstance dimInstance = null;
  private ResourceLinkFilter resResolvingOrderingFilter;

  /**
   * Check EDGAR Filer Manual rule: 6.10
   */
  private boolean checkEM_6_10_1__4(Instance inst,
                                    boolean disp_em_6_10_1,
                                    boolean disp_em_6_10_2,
                                    boolean disp_em_6_10_3,
                                    boolean disp_em_6_10_4) {

    boolean valid_flag = true;

    // When no 6.10.1 to 6.10.4 output is wanted, this returns before the costly DTS-wide label
    // scan.
    if (!(disp_em_6_10_1
          || disp_em_6_10_2
          || disp_em_6_10_3
          || disp_em_6_10_4)) { 
      return valid_flag;
    }

    Set elemDeclSet = XWandUtils.getAllElementDeclSet(inst.getTaxonomySet());
    List elemDeclList = new ArrayList(elemDeclSet);
    // Sorting by toString() makes the visiting order repeatable. That fixes which element becomes
    // the first entry of each duplicate list and the order of the 6.10.1 to 6.10.3 reports.
    Collections.sort(elemDeclList, new Comparator() {
        public int compare(Object obj1, Object obj2) {
          ElementDecl elemDecl1 = (ElementDecl)obj1;
          ElementDecl elemDecl2 = (ElementDecl)obj2;
          return elemDecl1.toString().compareTo(elemDecl2.toString());
        }
      });

    // Collections to store element declarations found in the instance.
    Set elemDeclSet4inst = new HashSet();
    List languageList4inst = new ArrayList();

    // Analyze instance
    analyze_instance_tree(inst.getChildren(), elemDeclSet4inst);
    analyze_dimension(inst, elemDeclSet4inst);
    analyze_label(inst, elemDeclSet4inst, languageList4inst);

    // This gives the language loop below, and so the order of its reports, alphabetical order.
    // Null languages sort first.
    Collections.sort(languageList4inst, new Comparator() {   
        public int compare(Object obj1, Object obj2) {
          String lang1 = (String)obj1;
          String lang2 = (String)obj2;
          if (lang1 == null) {
            return -1;
          }
          if (lang2 == null) {
            return 1;
          }
          return lang1.compareTo(lang2);
        }
      });

    // These are the distinct languages not starting with "en". A label in one of them does not
    // count as English for 6.10.3.
    List nonEnLangList0 = new ArrayList();
    int langNum = languageList4inst.size();
    for (int j = 0; j < langNum; j++) {
      String lang = (String)languageList4inst.get(j);
      if (!lang.startsWith("en")) {
        if (!nonEnLangList0.contains(lang)) {
          nonEnLangList0.add(lang);
        }
      }
    }

    // Roles used in label links (link type 4).
    RoleExtractor roleExtractor = new RoleExtractor();
    roleExtractor.loadXLinkRoles(inst.getTaxonomySet());
    List xlinkRoleList = 
      roleExtractor.getXLinkRoles((short)4);
    List arcroleList = 
      roleExtractor.getArcroles((short)4);
    List resourceRoleList = 
      roleExtractor.getResourceRoles((short)4);

    // Keys: English standard label
    // Values: ResourceLinkModel (label): List
    Map duplicateMap = new TreeMap();
    Map singleMap = new HashMap();

    int elemDeclNum = elemDeclList.size();
    for (int i = 0; i < elemDeclNum; i++) {
      ElementDecl elemDecl = (ElementDecl)elemDeclList.get(i);
      
      // Get labels with the role: "http://www.xbrl.org/2003/role/label" and with
      // the English language.
      LinkModelList rmListStd = elemDecl.getResourceLinkModels
        ((short)4,
         resResolvingOrderingFilter,
         "http://www.xbrl.org/2003/role/link",
         "http://www.xbrl.org/2003/arcrole/concept-label",
         "http://www.xbrl.org/2003/role/label",
         "en-US"); // xml:lang=en-US

      // Only the first en-US standard label is keyed. A second standard label on the same element
      // does not count toward 6.10.4.
      if (rmListStd.size() > 0) {
        ResourceLinkModel rm = (ResourceLinkModel)rmListStd.get(0);
        
        String labelStr = ((Label)rm.getResource()).getLabelElementsAsString();
        if (!singleMap.containsKey(labelStr)) {
          // Only one ResourceLinkModel has "labelStr".
          singleMap.put(labelStr, rm);
        } else {
          // Two or more ResourceLinkModels have "labelStr".
          List rmList = (List)duplicateMap.get(labelStr);
          if (rmList == null) {
            rmList = new ArrayList(5);
            duplicateMap.put(labelStr, rmList);
            // Set the initial ResourceLinkModel (label) having "labelStr".
            rmList.add(singleMap.get(labelStr));
          } 
          
          rmList.add(rm);
        }
      }
      
      // The duplicate-label maps above are filled for every element in the DTS, but the 6.10.1 to
      // 6.10.3 checks below run only for elements found in the instance's facts, tuples or
      // dimension members. Moving this skip above the map code would limit 6.10.4 to used
      // elements.
      if (!elemDeclSet4inst.contains(elemDecl)) {
        continue;
      }

      // Report error if no English standard label exists.
      if (disp_em_6_10_1) {
        // rmListStd was fetched for the standard link role, concept-label arcrole, standard label
        // role and en-US only. A label with another role or language does not satisfy 6.10.1.
        if (rmListStd.size() == 0) {
          valid_flag = false;
          reportError("6.10.1", 
                      "An element used in a fact or xbrldi:explicitMember " +
                      "in an instance must have an English standard label in " +
                      "the DTS of that instance.",
                      MessageCreator.createMessage
                      ("edgarManual.err6_10_1_setlabel",
                       new String[] {getElementDeclQName(elemDecl)}),
                      new ElementDecl[] {elemDecl},
                      1);
        }
      }

      int xlinkRoleNum = xlinkRoleList.size();
      for (int j = 0; j < xlinkRoleNum; j++) {
        String xlinkRole = (String)xlinkRoleList.get(j);
        int arcroleNum = arcroleList.size();
        for (int k = 0; k < arcroleNum; k++) {
          String arcrole = (String)arcroleList.get(k);
          int resourceRoleNum = resourceRoleList.size();
          for (int m = 0; m < resourceRoleNum; m++) {
            String resourceRole = (String)resourceRoleList.get(m);
            // Null resource roles are skipped, so no label query is made for them.
            if (resourceRole == null) {
              continue;
            }

            // Get labels for this role combination.
            LinkModelList rmList = elemDecl.getResourceLinkModels
              ((short)4,
               resResolvingOrderingFilter,
               xlinkRole,
               arcrole,
               resourceRole,
               null); // Any language is allowed.
            // A role combination with no labels at all is skipped. It yields neither a
            // missing-language error nor a 6.10.3 error.
            if (rmList.size() == 0) {
              continue;
            } 

            boolean exists_enlabel_only = false;
            // This loops over every language found on the labels of any element used in the
            // instance, not only this element's own languages. So an element can be reported for
            // lacking a language that only other elements use.
            int labelNum = languageList4inst.size();
            for (int n = 0; n < labelNum; n++) {
              String lang = (String)languageList4inst.get(n);

              // Get labels for this role combination and language.
              LinkModelList rmList2 = elemDecl.getResourceLinkModels
                ((short)4,
                 resResolvingOrderingFilter,
                 xlinkRole,
                 arcrole,
                 resourceRole,
                 lang);

              // The flag becomes true once a label exists in any language outside nonEnLangList0,
              // that is, one starting with "en". The prefix test is case-sensitive.
              if ((rmList2.size() > 0)
                  && (exists_enlabel_only == false)
                  && (!(nonEnLangList0.contains(lang)))) {
                exists_enlabel_only = true;          
              }

              // Report error if there is duplicate label.
              if (rmList2.size() > 1) {
                if (disp_em_6_10_2) {
                  valid_flag = false;
                  reportError("6.10.2", 
                              "An element used in a fact or " +
                              "xbrldi:explicitMember in an instance must have " +
                              "at most one label for any combination of the " +
                              "xlink:role attribute and the " +
                              "xml:lang attribute in the DTS of that instance.",
                              MessageCreator.createMessage
                              ("edgarManual.err6_10_2_duplicatelabel",
                               new String[] {getElementDeclQName(elemDecl),
                                             resourceRole,
                                             lang}),
                              new ElementDecl[] {elemDecl},
                              1);
                }
              } else if (rmList2.size() == 0) {
                // rmList2.size() == 0
                if (disp_em_6_10_2) {
                  // A missing label in one of those languages is reported only for elements whose
                  // schema is in extensionSchemaList, which must be set before this check runs.
                  if (extensionSchemaList.contains(elemDecl.getOwnerXMLSchema())) {
                    valid_flag = false;
                    reportError("6.10.2", 
                                "An element used in a fact or " +
                                "xbrldi:explicitMember in an instance must have " +
                                "at most one label for any combination of the " +
                                "xlink:role attribute and the " +
                                "xml:lang attribute in the DTS of that instance.",
                                MessageCreator.createMessage
                                ("edgarManual.err6_10_2",
                                 new String[] {getElementDeclQName(elemDecl),
                                               resourceRole,
                                               lang}),
                                new ElementDecl[] {elemDecl},
                                1);
                  }
                }
              }
            }
            // Report error if there is no label referencing English.
            if (disp_em_6_10_3) {
              // This is reported once per role combination that has labels in some language but
              // none in a language starting with "en".
              if (exists_enlabel_only == false) { // No English label
                valid_flag = false;
                reportError("6.10.3", 
                            "If an element used in an instance is assigned " +
                            "a label in the DTS whose xml:lang attribute " +
                            "does not start with 'en', then the " +
                            "DTS must also contain a link:label for the same " +
                            "element and all other attributes with an xml:lang " +
                            "attribute that starts with 'en'. ",
                            MessageCreator.createMessage
                            ("edgarManual.err6_10_3",
                             new String[] {getElementDeclQName(elemDecl),
                                           resourceRole}),
                            new ElementDecl[] {elemDecl},
                            1);
              }
            }
          }
        }
      }

    }

    if (disp_em_6_10_4) {
      // Error
      if (duplicateMap.size() > 0) {
        // Any label shared by two or more elements makes the whole check fail, even though each
        // label text is reported separately.
        valid_flag = false;

        // Print error messages.
        Iterator duplicateEntries = duplicateMap.entrySet().iterator();
        while (duplicateEntries.hasNext()) {
          Map.Entry entry = (Map.Entry)duplicateEntries.next();
          String labelStr = (String)entry.getKey();
          List rmList = (List)entry.getValue();

          // List the names of element declarations with the same English standard label.
          StringBuffer buff = new StringBuffer();
          int num = rmList.size();
          for (int i = 0; i < num; i++) {
            ResourceLinkModel rm = (ResourceLinkModel)rmList.get(i);
            // The anchor of a label model is the element it labels, so this cast matches how the
            // models were fetched.
            ElementDecl elemDecl = (ElementDecl)rm.getAnchor();
            if (i > 0) {
              buff.append(", ");
            }
            buff.append("'");
            buff.append(getElementDeclQName(elemDecl));
            buff.append("'");
          }

          // The names in buff keep the list's order. Only the models passed to reportError are
          // reordered, with elements from an extension schema moved toward the front.
          Object[] resourceLinkModels = rmList.toArray();
          Arrays.sort(resourceLinkModels, 
                      new Comparator() {
                        public int compare(Object obj1, Object obj2) {
                          ResourceLinkModel resourceLinkModel1 = (ResourceLinkModel)obj1;
                          ResourceLinkModel resourceLinkModel2 = (ResourceLinkModel)obj2;

                          ElementDecl elemDecl1 = (ElementDecl)resourceLinkModel1.getAnchor();
                          ElementDecl elemDecl2 = (ElementDecl)resourceLinkModel2.getAnchor();

                          if (extensionSchemaList.contains
                              (elemDecl1.getOwnerXMLSchema())) {
                            return -1;
                          }
                          if (extensionSchemaList.contains
                              (elemDecl2.getOwnerXMLSchema())) {
                            return 1;
                          }

                          return 0;
                        }
                      });

          reportError("6.10.4", 
                      "The DTS of an instance must have no distinct elements" +
                      " having the same English standard label.",
                      MessageCreator.createMessage
                      ("edgarManual.err6_10_4", 
                       new String[] {labelStr, buff.toString()}),
                      resourceLinkModels,
                      1);
        }
      }
    }

    return valid_flag;
  }

  /**
   * Initialize list of anchors from instance.
   *
   * @param elementList element list (ie. instance children list).
   * @param list list to initialize.
   */
  private void analyze_instance_tree(InstanceElementList elementList,
                                     Collection list) {

    int num = elementList.size();
    for (int i = 0; i < num; i++) {
      InstanceElement xmlInstanceElement = elementList.get(i);

      // Per the casts, type 2 is a numeric item, 3 a non-numeric item and 4 a tuple. Every other
      // element is walked through, so items nested below it are still found.
      switch (xmlInstanceElement.getElementType()) {
      case 2:
      case 3:
        ElementDecl elementDecl;
        if (xmlInstanceElement.getElementType() == 2) {
          // Numeric item.
          elementDecl = ((NumericItem)xmlInstanceElement).getElementDecl();
        } else {
          // Non-numeric item.
          elementDecl = ((NonNumericItem)xmlInstanceElement).getElementDecl();
        } 
        // The contains check keeps the collection free of repeats even when a List is passed in.
        if (!list.contains(elementDecl)) {
          list.add(elementDecl);
        }
        break;
      case 4:
        // Analyze anchor of tuple.
        ElementDecl tElemDecl = ((Tuple)xmlInstanceElement).getElementDecl();
        if (!list.contains(tElemDecl)) {
          list.add(tElemDecl);
        }
        // A tuple's own declaration counts as used, and so do the items inside it.
        analyze_instance_tree(xmlInstanceElement.getChildren(), list);
        break;
      default:
        analyze_instance_tree(xmlInstanceElement.getChildren(), list); // recursive
        break;
      }
    }
  }

  private void analyze_dimension(Instance inst, Collection list) {
    // Without a dimensional instance, dimension and member elements do not count as used, so they
    // escape 6.10.1 to 6.10.3.
    if (dimInstance == null) { return; }
    
    DimensionalContextList contexts =
      dimInstance.getDimensionalContexts();
    int num = contexts.size();
    for (int i = 0; i < num; i++) {
      DimensionalContext context = contexts.get(i);
      ContextSubElementList segmentElements = context.getSegmentElements();

      ElementDecl dimensionItemDecl;
      ElementDecl domainMemberDecl;
      // Segment
      int segmentElemNum = segmentElements.size();
      for (int j = 0; j < segmentElemNum; j++) {
        ExplicitMemberElement member = null;
        TypedMemberElement member2 = null;
        ContextSubElement segmentElem = segmentElements.get(j);        

        ContextSubElementType type = segmentElem.getType();
        // An explicit member adds both its dimension and its domain member. A typed member adds
        // only the dimension, since its value is not an element declaration.
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {

          member = (ExplicitMemberElement)segmentElem;
          dimensionItemDecl 
            = member.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }
          domainMemberDecl 
            = member.getDomainMemberDecl();
          if (!list.contains(domainMemberDecl)) {
            list.add(domainMemberDecl);
          }

        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {

          member2 = (TypedMemberElement)segmentElem;
          dimensionItemDecl 
            = member2.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }

        }
      }

      ContextSubElementList scenarioElements = context.getScenarioElements();
      // Scenario
      int scenarioElemNum = scenarioElements.size();
      // The scenario is handled the same way as the segment, so members in either place count as
      // used.
      for (int j = 0; j < scenarioElemNum; j++) {
        ContextSubElement scenarioElem = scenarioElements.get(j);        

        ExplicitMemberElement member = null;
        TypedMemberElement member2 = null;

        ContextSubElementType type = scenarioElem.getType();
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {

          member = (ExplicitMemberElement)scenarioElem;
          dimensionItemDecl 
            = member.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }
          domainMemberDecl 
            = member.getDomainMemberDecl();
          if (!list.contains(domainMemberDecl)) {
            list.add(domainMemberDecl);
          }

        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {          

          member2 = (TypedMemberElement)scenarioElem;
          dimensionItemDecl 
            = member2.getDimensionItemDecl();
          if (!list.contains(dimensionItemDecl)) {
            list.add(dimensionItemDecl);
          }

        }
      }
    }
  }

  private void analyze_label(Instance inst, Collection list, List languageList) {

    LabelLink labelLink = inst.getTaxonomySet().getLabelLink();

    Iterator elemDeclList = list.iterator();
    while (elemDeclList.hasNext()) {
      ElementDecl elemDecl = (ElementDecl)elemDeclList.next();
      // The null filters fetch every label of the element, whatever its link role, arcrole, label
      // role or language.
      LinkModelList models = labelLink.getResourceModels
        (elemDecl, resResolvingOrderingFilter, null, null, null, null);
      int modelNum = models.size();
      for (int i = 0; i < modelNum; i++) {
        ResourceLinkModel rm = (ResourceLinkModel)models.get(i);
        String language = 
          ((Label)rm.getResource()).getLanguage();
        // Each language is recorded once, so the 6.10.2 language loop does not repeat a language.
        if (!languageList.contains(language)) {
          languageList.add(language);
        }
      }
    }
  }


  /**
   * Check EDGAR FIling Manual rule: 6.10.5.
   */
  private boolean checkEM_6_10_5(Instance inst) {

    boolean valid_flag = true;

    // get extension label linkbase list
    List linkbaseList = 
      getExtensionLinkbases((short)4, inst);

    int num = linkbaseList.size();
    for (int i = 0; i < num; i++) {
      Linkbase linkbase = (Linkbase)linkbaseList.get(i);
      // The loop does not stop at the first failing linkbase, so every extension label linkbase is
      // checked and reported.
      if (checkEM_6_10_5_sub(linkbase, inst) == false) {
        valid_flag = false;
      }
    }
    return valid_flag;
  }
  private boolean checkEM_6_10_5_sub(Linkbase linkbase, Instance inst) {
    
    boolean valid_flag = true;

    XLinkDeclList xlinkDeclList = linkbase.getXLinkDecls();
    int xlinkDeclNum = xlinkDeclList.size();
    for (int i = 0; i < xlinkDeclNum; i++) {
      LinkInformationList linkInformationList 
        = xlinkDeclList.get(i).getLinkInformationList();
      int linkInforNum = linkInformationList.size();
      for (int j = 0; j < linkInforNum; j++) {
        LinkInformation linkInfor 
          = (LinkInformation)linkInformationList.get(j);
        String destLocRole = linkInfor.getDestLocator().getRole();
        // Only arcs whose destination locator has the documentation role are checked here. Other
        // label roles pass.
        if ("http://www.xbrl.org/2003/role/documentation".equals(destLocRole)) {
          Anchor anchor = linkInfor.getSrcLocator()
            .getReferencedAnchor();
          // Locators pointing at anything other than an element declaration are ignored.
          if (anchor instanceof ElementDecl) { 
            ElementDecl elemDecl = (ElementDecl)anchor;
            // Documentation for an element outside the instance's extension schemas breaks 6.10.5.
            // The linkbase is attached to the error so it can be located.
            if (!isExtensionSchema
                (elemDecl.getOwnerXMLSchema(), inst)) {
              valid_flag = false;
              String qname = getElementDeclQName(elemDecl);
              reportError("6.10.5", 
                          "A label linkbase must not have a definition " +
                          "for an element defined in a standard taxonomy.",
                          MessageCreator.createMessage
                          ("edgarManual.err6_10_5", 
                           new String[] {qname, 
                                         URIUtils.getUnescapedSystemId
                                         (linkbase.getSystemId())}),
                          new Linkbase[] {linkbase},
                          1);
            }
          }
        }
      }
    }
    return valid_flag;
  }


}
