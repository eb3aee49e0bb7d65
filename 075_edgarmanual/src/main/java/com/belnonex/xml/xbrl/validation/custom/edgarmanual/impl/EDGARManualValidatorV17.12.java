package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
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
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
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

public class EDGARManualValidatorV17 implements EDGARManualValidator {

    static private final HashSet knownElementNames;

  /**
   * Membership in this list decides which elements get the missing-language check of 6.10.2. It
   * also decides which elements come first in the 6.10.4 messages.
   */
  private List schemas = null;
  private List labelLinkbases = null;
  private ValidationState currentState = null;
  private SQLXBRLQuery query = null;
  private LocationReferenceChecker validationState;
  private DimensionalInstance dimensionalInstance = null;
  private Set elementSet;
  /**
   * This filter is passed to every label query in this class, so it decides which label resources
   * any check can see.
   */
  private ResourceLinkFilter instanceResourceFilter;

  /**
   * 6.10.1 to 6.10.4: checks the standard labels of the elements used in
   * the instance.
   *
   * @param instance the instance to validate
   * @param severityDupLangLbls true if check 6.10.1 should be carried out
   * @param severityMissingLangLbls true if check 6.10.2 should be carried out
   * @param severityDupNameLbls true if check 6.10.3 should be carried out
   * @param collectSet true if check 6.10.4 should be carried out
   * @return true if there are no problems, otherwise false
   */

  private boolean checkLabels(Instance instance, boolean severityDupLangLbls,
                              boolean severityMissingLangLbls,
                              boolean severityDupNameLbls,
                              boolean collectSet) {
    // no checks enabled, no errors
    if (!severityDupLangLbls && !severityMissingLangLbls &&
        !severityDupNameLbls && !collectSet) {
      // With every check disabled, nothing is collected or queried.
      return true;
    }

    boolean result = true;
    Set variableNames = XWandUtils.getAllElementDeclSet(instance.
        getTaxonomySet());

    List orderedVariableNames = new ArrayList(variableNames);
    // Ordering by toString fixes which element of a duplicate-label group is seen first and so
    // heads its list. It also keeps the order of messages stable across runs.
    Collections.sort(orderedVariableNames, new Comparator() {
      public int compare(Object o1, Object o2) {
        ElementDecl e1 = (ElementDecl)o1;
        ElementDecl e2 = (ElementDecl)o2;
        return e1.toString().compareTo(e2.toString());
      }
    });

    Set usedVariableNames = new HashSet();
    List documentLanguages = new ArrayList();
    // Used declarations come from facts and tuples first, then from dimensional contexts. Only
    // their labels contribute languages.
    collectElementDecls(instance.getChildren(), usedVariableNames);
    collectDimensionDecls(instance, usedVariableNames);
    collectLanguages(instance, usedVariableNames, documentLanguages);

    // The sort puts null languages first and the others in string order. This fixes the order of
    // the per-language messages.
    Collections.sort(documentLanguages, new Comparator() {
      public int compare(Object o1, Object o2) {
        String language1 = (String)o1;
        String language2 = (String)o2;
        if (language1 == null) {
          return -1;
        }
        if (language2 == null) {
          return 1;
        }

        return language1.compareTo(language2);
      }
    });

    // This holds the distinct languages other than "en-US", in the sorted order of
    // documentLanguages.
    List nonEnglishLanguages = new ArrayList();
    int size = documentLanguages.size();
    for (int i = 0; i < size; i++) {
      String language = (String)documentLanguages.get(i);
      if (!language.equals("en-US") &&
          !nonEnglishLanguages.contains(language)) {
        nonEnglishLanguages.add(language);
      }
    }
    // Only roles registered in the taxonomy set are iterated below.
    RoleExtractor re = new RoleExtractor();
    re.loadXLinkRoles(instance.getTaxonomySet());

    List linkRoles = re.getXLinkRoles((short) 4);
    List arcRoles = re.getArcroles((short) 4);
    List labelRoles = re.getResourceRoles((short) 4);

    // A TreeMap makes the 6.10.4 messages come out in label-text order.
    Map fasbLabelSetsByText = new TreeMap();
    Map labelLinkModelsByName = new HashMap();

    for (Iterator it = orderedVariableNames.iterator(); it.hasNext(); ) {
      ElementDecl var = (ElementDecl)it.next();

      LinkModelList labelLinkModels = var.getResourceLinkModels(
          (short) 4,
          instanceResourceFilter, "http://www.xbrl.org/2003/role/link",
          "http://www.xbrl.org/2003/arcrole/concept-label",
          "http://www.xbrl.org/2003/role/label", "en-US");
      // This grouping runs before the usedVariableNames test below, so 6.10.4 compares the first
      // en-US standard label of every element in the DTS, not only of elements used in the
      // instance. Only get(0) is looked at when an element has several such labels.
      if (labelLinkModels.size() > 0) {
        // add the object to the appropriate list (separate label lists for
        // the exact same label elements) through a map
        ResourceLinkModel labelLinkModel = (ResourceLinkModel)
            labelLinkModels.get(0);
        Label label = (Label)labelLinkModel.getResource();
        String labelStr = label.getLabelElementsAsString();
        // The first element seen with a label text is held in labelLinkModelsByName. The second
        // one creates a list in fasbLabelSetsByText, seeded with that first model. For three
        // elements A, B, C labelled "Revenue", A is stored alone, B creates [A, B] and C appends
        // to give [A, B, C]. So fasbLabelSetsByText only ever holds groups of two or more.
        if (labelLinkModelsByName.containsKey(labelStr)) {
          List labelLinkModelList = (List)fasbLabelSetsByText.get(labelStr);
          if (labelLinkModelList == null) {
            // new entry
            labelLinkModelList = new ArrayList(5);
            fasbLabelSetsByText.put(labelStr, labelLinkModelList);
            labelLinkModelList.add(labelLinkModelsByName.get(labelStr));
          }
          labelLinkModelList.add(labelLinkModel);
        } else {
          labelLinkModelsByName.put(labelStr, labelLinkModel);
        }
      }

      // Everything below applies only to elements found in facts, tuples or dimensional contexts
      // of the instance.
      if (!usedVariableNames.contains(var)) {
        // element isn't actually used in the instance
        continue;
      }

      // An element with no en-US standard label is reported under 6.10.1.
      if (severityDupLangLbls && labelLinkModels.size() == 0) {
        // var has no en-US label
        result = false;
        reportMessage("6.10.1",
                      "An element used in a fact or xbrldi:explicitMember " +
                      "in an instance must have an English standard label " +
                      "in the DTS of that instance.",
                      MessageCreator.createMessage("edgarManual.err6_10_1_setlabel",
            new String[] {getQualifiedName(var)}),
                      new ElementDecl[] {var},
                      1);
      }

      // Every link role, arc role and label role known to the taxonomy set is tried. The cost per
      // used element is roles × arcroles × label roles × languages label queries.
      int linkRoleCount = linkRoles.size();
      for (int i = 0; i < linkRoleCount; i++) {
        String linkRole = (String)linkRoles.get(i);
        int arcRoleCount = arcRoles.size();
        for (int j = 0; j < arcRoleCount; j++) {
          String arcRole = (String)arcRoles.get(j);
          int labelRoleCount = labelRoles.size();
          for (int k = 0; k < labelRoleCount; k++) {
            String labelRole = (String)labelRoles.get(k);
            // A null label role is skipped, because passing it would leave the query unrestricted
            // by role.
            if (labelRole == null) {
              // null resource roles are skipped
              continue;
            }
            labelLinkModels = var.getResourceLinkModels(
                (short) 4,
                instanceResourceFilter, linkRole, arcRole, labelRole, null);
            // Role combinations for which the element has no label at all are skipped. 6.10.2 and
            // 6.10.3 therefore only fire for combinations the element actually uses.
            if (labelLinkModels.size() == 0) {
              continue;
            }
            boolean englishFound = false;
            int languageCount = documentLanguages.size();
            for (int m = 0; m < languageCount; m++) {
              String language = (String)documentLanguages.get(m);
              labelLinkModels = var.getResourceLinkModels(
                  (short) 4,
                  instanceResourceFilter, linkRole, arcRole, labelRole, language);
              // A label found in a language outside nonEnglishLanguages, that is "en-US",
              // satisfies 6.10.3 for this role combination.
              if (labelLinkModels.size() > 0 &&
                  !englishFound && !nonEnglishLanguages.contains(language)) {
                englishFound = true;
              }
              // More than one label for the same role combination and language is a duplicate.
              if (labelLinkModels.size() > 1) {
                if (severityMissingLangLbls) {
                  result = false;
                  reportMessage("6.10.2",
                                "An element used in a fact or " +
                                "xbrldi:explicitMember in an instance must " +
                                "have at most one label for any combination " +
                                "of the xlink:role attribute and the " +
                                "xml:lang attribute in the DTS of that instance.",
                                MessageCreator.
                                createMessage("edgarManual.err6_10_2_duplicatelabel",
                      new String[] {
                      getQualifiedName(var), labelRole, language}),
                                new ElementDecl[] {var}, 1);
                }
              } else if (labelLinkModels.size() == 0 && severityMissingLangLbls
                         && schemas.contains(var.getOwnerXMLSchema())) {
                result = false;
                reportMessage("6.10.2",
                              "An element used in a fact or " +
                              "xbrldi:explicitMember in an instance must " +
                              "have at most one label for any combination " +
                              "of the xlink:role attribute and the " +
                              "xml:lang attribute in the DTS of that instance.",
                              MessageCreator.createMessage("edgarManual.err6_10_2",
                    new String[] {
                    getQualifiedName(var), labelRole, language}),
                              new ElementDecl[] {var}, 1);
              }
            }
            if (severityDupNameLbls && !englishFound) {
              // labels exist for this role, but none with xml:lang "en-US"
              result = false;
              reportMessage("6.10.3",
                            "If an element used in an instance is assigned a " +
                            "label in the DTS whose xml:lang attribute is " +
                            "not \"en-US\", then the DTS must also contain a " +
                            "link:label for the same element and all other " +
                            "attributes with an xml:lang attribute equal to " +
                            "\"en-US\".",
                            MessageCreator.createMessage(
                                                        "edgarManual.err6_10_3",
                  new String[] {getQualifiedName(var), labelRole}),
                            new ElementDecl[] {var},
                            1);

            }
          }
        }
      }
    }
    // Any group of elements sharing a label makes the result false, and one message is reported
    // per label text.
    if (collectSet && fasbLabelSetsByText.size() > 0) {
      // some non-unique labels appear in the variable set
      result = false;
      for (Iterator it = fasbLabelSetsByText.entrySet().iterator();
           it.hasNext(); ) {
        Map.Entry entry = (Map.Entry)it.next();
        String name = (String)entry.getKey();
        List labels = (List)entry.getValue();
        // This builds a list such as 'p:A', 'p:B' for the message.
        StringBuffer variables = new StringBuffer();
        int size2 = labels.size();
        for (int i = 0; i < size2; i++) {
          ElementDecl vn = (ElementDecl)
              ( (ResourceLinkModel) labels.get(i)).getAnchor();
          if (i > 0) {
            variables.append(", ");
          }
          variables.append("\'");
          variables.append(getQualifiedName(vn));
          variables.append("\'");
        }

        Object[] arLabels = labels.toArray();
        // This sort runs after the variables string is built. The message text keeps the
        // alphabetical element order, while the objects passed to reportMessage put elements whose
        // owning schema is in schemas first.
        Arrays.sort(arLabels, new Comparator() {
          public int compare(Object o1, Object o2) {
            ResourceLinkModel rlm1 = (ResourceLinkModel)o1;
            ResourceLinkModel rlm2 = (ResourceLinkModel)o2;
            ElementDecl anchor1 = (ElementDecl)rlm1.getAnchor();
            ElementDecl anchor2 = (ElementDecl)rlm2.getAnchor();
            if (schemas.contains(anchor1.
                getOwnerXMLSchema())) {
              return -1;
            }
            if (schemas.contains(anchor2.
                getOwnerXMLSchema())) {
              return 1;
            }
            return 0;
          }
        });

        reportMessage("6.10.4",
                      "The DTS of an instance must have no distinct " +
                      "elements having the same English standard label " +
                      "(xml:lang attribute equal to \"en-US\").",
                      MessageCreator.createMessage("edgarManual.err6_10_4", new String[] {
      name, variables.toString()}), arLabels,
                      1);
      }
    }

    return result;
  }

  /**
   * Recursively collects all ElementDecls used in an instance tree into the
   * given Collection.
   *
   * @param children the children to start from
   * @param collection the Collection in which to collect the elements
   */
  private void collectElementDecls(InstanceElementList children,
                                   Collection collection) {
    int size = children.size();
    for (int i = 0; i < size; i++) {
      InstanceElement child = children.get(i);
      ElementDecl childDecl;
      // Types 2, 3 and 4 are handled as numeric items, non-numeric items and tuples. A tuple adds
      // its own declaration and then recurses into its children. Any other element is not added
      // but is still searched for nested items.
      switch (child.getElementType()) {
        case 2:
          childDecl = ( (NumericItem) child).getElementDecl();
          // The contains test keeps each declaration once even when the caller passes a List.
          if (!collection.contains(childDecl)) {
            collection.add(childDecl);
          }
          break;
        case 3:
          childDecl = ( (NonNumericItem) child).getElementDecl();
          if (!collection.contains(childDecl)) {
            collection.add(childDecl);
          }
          break;
        case 4:
          childDecl = ( (Tuple) child).getElementDecl();
          if (!collection.contains(childDecl)) {
            collection.add(childDecl);
          }
          collectElementDecls(child.getChildren(), collection);
          break;
        default:
          // Other child element. Recurse.
          collectElementDecls(child.getChildren(), collection);
      }
    }
  }

  /**
   * Collects the dimension and domain member ElementDecls used in the
   * segments and scenarios of all dimensional contexts into the given
   * Collection.
   *
   * @param instance the Instance being validated
   * @param collection the Collection in which to collect the elements
   */
  private void collectDimensionDecls(Instance instance,
                                     Collection collection) {

    // Without dimensional data there are no explicit or typed members to collect.
    if (dimensionalInstance == null) {
      return;
    }

    DimensionalContextList contexts = dimensionalInstance.
        getDimensionalContexts();
    int size = contexts.size();
    for (int i = 0; i < size; i++) {
      DimensionalContext context = contexts.get(i);
      ElementDecl elem = null, elem2 = null;
      ContextSubElementList subElems = context.getSegmentElements();
      int size2 = subElems.size();
      for (int j = 0; j < size2; j++) {
        elem = null;
        elem2 = null;
        ContextSubElement subElem = subElems.get(j);
        ContextSubElementType type = subElem.getType();
        // An explicit member contributes both its dimension and its domain member. A typed member
        // contributes only its dimension, since its value is not an element declaration. Segment
        // and scenario are scanned the same way.
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement expElem = (ExplicitMemberElement) subElem;
          elem = expElem.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
          elem2 = expElem.getDomainMemberDecl();
          if (!collection.contains(elem2)) {
            collection.add(elem2);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement val = (TypedMemberElement) subElem;
          elem = val.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
        } else {
          elem2 = null;
        }
      }

      subElems = context.getScenarioElements();
      size2 = subElems.size();
      for (int j = 0; j < size2; j++) {
        ContextSubElement subElem = subElems.get(j);
        elem = null;
        elem2 = null;
        ContextSubElementType type = subElem.getType();
        if (type.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
          ExplicitMemberElement expElem = (ExplicitMemberElement) subElem;
          elem = expElem.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
          elem2 = expElem.getDomainMemberDecl();
          if (!collection.contains(elem2)) {
            collection.add(elem2);
          }
        } else if (type.equals(ContextSubElementType.TYPED_MEMBER)) {
          TypedMemberElement val = (TypedMemberElement) subElem;
          elem = val.getDimensionItemDecl();
          if (!collection.contains(elem)) {
            collection.add(elem);
          }
        } else {
          elem2 = null;
        }
      }

    }
  }

  /**
   * Collects the languages of all labels of the given elements in the
   * TaxonomySet of the instance.
   *
   * @param instance the Instance being validated
   * @param usedElements the elements whose labels are looked at
   * @param documentLanguages the List to which the languages are added
   */
  private void collectLanguages(Instance instance,
                                Collection usedElements,
                                List documentLanguages) {

    LabelLink labelLink = instance.getTaxonomySet().getLabelLink();
    for (Iterator var = usedElements.iterator(); var.hasNext(); ) {
      ElementDecl anchor = (ElementDecl) var.next();
      // All labels of the element are fetched, in every role and language. The languages are kept
      // in order of first appearance without repeats, and the caller sorts them afterwards.
      LinkModelList labelLinkModels = labelLink.getResourceModels(
          anchor, instanceResourceFilter, null, null, null, null);
      int size = labelLinkModels.size();
      for (int i = 0; i < size; i++) {
        LinkModel resourceModel = labelLinkModels.get(i);
        Label label = (Label) ( (ResourceLinkModel) resourceModel).getResource();
        String language = label.getLanguage();
        if (!documentLanguages.contains(language)) {
          documentLanguages.add(language);
        }
      }
    }
  }

  /**
   * 6.10.5: checks the label linkbases for definitions of elements defined
   * in a standard taxonomy.
   *
   * @param instance the instance to validate
   * @return true if there are no problems, otherwise false
   */
  private boolean checkLinkbases(Instance instance) {
    boolean result = true;
    List linkbases = getLinkbasesOfType((short) 4, instance);

    // Every linkbase is checked even after one fails, so all messages are reported.
    int size = linkbases.size();
    for (int i = 0; i < size; i++) {
      if (!checkLinkbaseDefinitions( (Linkbase) linkbases.get(i), instance)) {
        result = false;
      }
    }
    return result;
  }

  private boolean checkLinkbaseDefinitions(Linkbase linkbase,
                                           Instance instance) {
    boolean result = true;
    XLinkDeclList links = linkbase.getXLinkDecls();
    int size = links.size();
    for (int i = 0; i < size; i++) {
      LinkInformationList linkInfoList = links.get(i).getLinkInformationList();
      int size2 = linkInfoList.size();
      for (int j = 0; j < size2; j++) {
        LinkInformation linkInfo = linkInfoList.get(j);
        // Only labels whose destination locator has the documentation role are treated as
        // definitions.
        if ("http://www.xbrl.org/2003/role/documentation".equals(
            linkInfo.getDestLocator().getRole())) {
          Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
          // Locators that reference anything other than an element declaration are ignored.
          if (anchor instanceof ElementDecl) {
            ElementDecl elem = (ElementDecl) anchor;
            if (!isStandardSchema(elem.getOwnerXMLSchema(), instance)) {
              String elementName = getQualifiedName(elem);
              reportMessage("6.10.5",
                            "A label linkbase must not have a definition " +
                            "for an element defined in a standard " +
                            "taxonomy.",
                            MessageCreator.
                            createMessage("edgarManual.err6_10_5",
                  new String[] {
                  elementName, URIUtils.getUnescapedSystemId(linkbase.getSystemId())
                }),
                            new Linkbase[] {linkbase},
                            1);
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * 6.10.6 and 6.10.8 Label Text
   *
   * The text in labels must satisfy the following rules.
   *
   * <ol>
   *   <li> The ASCII text of link:label must be a string of fewer than
   *        511 characters with no two consecutive XML whitespace characters
   *        unless its xlink:role attribute is
   *        \"http://www.xbrl.org/2003/label/documentation\".</li>
   *   <li> The text of link:label must not have leading or trailing XML
   *        whitespace.</li>
   * </ol>
   *
   * @param instance the instance to validate
   * @param severitySpecialCharacters true if check 6.10.6 should be
   * carried out
   * @param severityTerseAreLabelsBeginningWithUpperCaseLetter only used to
   * decide whether any check is enabled
   * @param severityXMLWhitespace true if check 6.10.8 should be
   * carried out
   * @return true if there are no problems, otherwise false
   */
  private boolean checkLabelText(Instance instance,
                                 boolean severitySpecialCharacters,
                                 boolean severityTerseAreLabelsBeginningWithUpperCaseLetter,
                                 boolean severityXMLWhitespace
                                 ) {

    // The terse-label flag has no check of its own here. It only keeps this method from returning
    // early.
    if (!severitySpecialCharacters &&
        !severityTerseAreLabelsBeginningWithUpperCaseLetter &&
        !severityXMLWhitespace) {
      // no labels are to be checked
      return true;
    }

    boolean result = true;
    LabelLink rootLink = instance.getTaxonomySet().getLabelLink();
    AnchorList allVariables = rootLink.getAnchors();
    int size = allVariables.size();
    for (int i = 0; i < size; i++) {
      Anchor anchor = allVariables.get(i);
      LinkModelList allLabels = rootLink.getResourceModels(anchor,
          instanceResourceFilter, null, null, null, null);
      int size2 = allLabels.size();
      for (int j = 0; j < size2; j++) {
        ResourceLinkModel linkModel = (ResourceLinkModel) allLabels.get(j);
        LinkInformation linkInfo = linkModel.getLinkInformation();
        // Only labels whose owning document is in labelLinkbases are checked. Labels elsewhere in
        // the DTS are ignored.
        if (labelLinkbases.contains(linkInfo.getOwnerDocument())) {
          Label link = (Label) linkModel.getResource();
          String linkString = link.getLabelElementsAsString();
          // Null and empty labels are skipped. This guard also keeps charAt(0) and charAt(length -
          // 1) below in range.
          if (linkString != null && linkString.length() > 0) {
            // The documentation role is exempt from 6.10.6 but not from the whitespace check of
            // 6.10.8.
            if (!"http://www.xbrl.org/2003/role/documentation".equals(
                linkInfo.getDestLocator().getRole())) {
              if (severitySpecialCharacters) {
                // link:label must be a string of fewer than 511 characters
                if (linkString.length() < 511) {
                  // No '<' and no non-ASCII characters
                  int slen = linkString.length();
                  for (int k = 0; k < slen; k++) {
                    char chr = linkString.charAt(k);
                    // Each label is reported at most once for '<' or a non-ASCII character,
                    // because the scan stops at the first hit.
                    if (chr == '<' || chr > 127) {
                      result = false;
                      reportMessage("6.10.6",
                                    "The ASCII text of link:label must be " +
                                    "a string of fewer than 511 characters " +
                                    "with no consecutive XML whitespace " +
                                    "characters and no occurrences of '<' " +
                                    "unless its xlink:role attribute is " +
                                    "'http://www.xbrl.org/2003/label/documentation'.",
                                    MessageCreator.
                                    createMessage("edgarManual.err6_10_6_specialchar",
                          new String[] {
                          linkString}),
                                    new LinkModel[] {linkInfo.getOwnerLinkModel()},
                                    1);
                      break;
                    }
                  }
                  // Tab, CR and LF are turned into spaces first, so any pair of XML whitespace
                  // characters counts. For example, "A\t B" becomes "A  B" and is flagged. The
                  // replacement also keeps '.' in the pattern from failing on line breaks.
                  if (linkString.replaceAll("[\\r\\n\\t]", " ").matches(".*  .*")) {

                    result = false;
                    reportMessage("6.10.6",
                                  "The ASCII text of link:label must be " +
                                  "a string of fewer than 511 characters " +
                                  "with no consecutive XML whitespace " +
                                  "characters and no occurrences of '<' " +
                                  "unless its xlink:role attribute is " +
                                  "'http://www.xbrl.org/2003/label/documentation'.",
                                  MessageCreator.
                                  createMessage("edgarManual.err6_10_6_consecutivespaces",
                        new String[] {
                        linkString}),
                                  new LinkModel[] {linkInfo.getOwnerLinkModel()},
                                  1);
                    break;
                  }
                } else {
                  result = false;
                  reportMessage("6.10.6",
                                "The ASCII text of link:label must be " +
                                "a string of fewer than 511 characters " +
                                "with no consecutive XML whitespace " +
                                "characters and no occurrences of '<' " +
                                "unless its xlink:role attribute is " +
                                "'http://www.xbrl.org/2003/label/documentation'.",
                                MessageCreator.
                                createMessage("edgarManual.err6_10_6_toolong",
                      new String[] {
                      linkString}),
                                new LinkModel[] {linkInfo.getOwnerLinkModel()},
                                1);
                }
              }
            }
            if (severityXMLWhitespace) {
              // no leading or trailing XML whitespace allowed
              char chr = linkString.charAt(0);
              // Tab, LF, CR and space are the XML whitespace characters. Each end is tested on its
              // own, so " x " gets two messages, and a label of a single space gets both.
              if (chr == 9 || chr == 10 || chr == 13 || chr == 32) {
                result = false;
                reportMessage("6.10.8",
                              "The text of link:label must not have " +
                              "leading or trailing XML whitespace.",
                              MessageCreator.
                              createMessage("edgarManual.err6_10_8_pred",
                    new String[] {linkString}),
                              new LinkModel[] {linkInfo.getOwnerLinkModel()},
                              1);
              }
              chr = linkString.charAt(linkString.length() - 1);
              if (chr == 9 || chr == 10 || chr == 13 || chr == 32) {
                result = false;
                reportMessage("6.10.8",
                              "The text of link:label must not have " +
                              "leading or trailing XML whitespace.",
                              MessageCreator.
                              createMessage("edgarManual.err6_10_8_follow",
                    new String[] {linkString}),
                              new LinkModel[] {linkInfo.getOwnerLinkModel()},
                              1);
              }
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * 6.11.1 Item Label Text
   *
   * Assign a label of an element used in an instance the same text as the
   * corresponding line item in the original HTML/ASCII document.
   *
   * @param instance the instance to validate
   * @return true
   */
  private boolean checkItemLabelText(Instance instance) {
    // This rule is not checked automatically. A message is always reported with level 3 and no
    // objects, and the method always returns true.
    String param = "edgarManual.msgNotTestableCheckManually";
    String resultDetail = MessageCreator.createMessage(param);
    reportMessage("6.11.1",
                  "Assign a label of an element used in an instance the same text as the corresponding line item in the original HTML/ASCII document. ",
                  resultDetail, null, 3);
    return true;
  }

  /**
   * 6.11.2 Parenthetical Label Text
   *
   * Assign a label of a parenthetical element the same text as the
   * corresponding text in the original HTML/ASCII document.
   *
   * @param instance the instance to validate
   * @return true
   */
  private boolean checkParentheticalLabel(Instance instance) {
    // This rule is not checked automatically. A message is always reported with level 3 and no
    // objects, and the method always returns true.
    String param = "edgarManual.msgNotTestableCheckManually";
    String resultDetail = MessageCreator.createMessage(param);
    reportMessage("6.11.2",
                  "Assign a label of a parenthetical element the same text as the corresponding text in the original HTML/ASCII document. ",
                  resultDetail, null, 3);
    return true;
  }

  /**
   * 6.11.3 Numeric Label Suffix
   *
   * If an numeric element is in presentation relationships in a relationship
   * group with other numeric elements, and its units differ from the other
   * elements and in the minority, then the suffix of its label must specify
   * those units.
   *
   * @param instance the instance to validate
   * @return true
   */
  private boolean checkNumericLabelSuffix(Instance instance) {
    // This rule is not checked automatically. The message notes that a query can help, and the
    // method always returns true.
    String param = "edgarManual.msgNotTestableQueryCanHelp";
    String resultDetail = MessageCreator.createMessage(param);
    reportMessage("6.11.3",
                  "If an numeric element is in presentation relationships in a relationship group with other numeric elements, and its units differ from the other elements and in the minority, then the suffix of its label must specify those units. ",
                  resultDetail, null, 3);
    return true;
  }

}
