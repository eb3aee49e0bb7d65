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

/**
 * Runs EDGAR Manual label checks against an instance and its DTS. The ordering filter, the
 * extension schema list and the dimensional instance are read by every check, so they must be set
 * before a check runs.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator
{
    /**
     * Filter deciding the resolving order of resource links
     */

     private ResourceLinkFilter resResolvingOrderingFilter;

    /**
     * Schemas of the extension taxonomy.
     */
    private List extensionSchemaList = null;

    /**
     * The dimensional instance object about the target instance
     */

    private DimensionalInstance dimInstance = null;

    /**
     ***********************************************************************
     * [EDGAR Manual(EM) 6.10] : Labels on Elements
     ***********************************************************************
     * Element used in a fact or xbrldi:explicitMember must meet following
     * rules.
     *
     * [EDGAR Manual(EM) 6.10.1] : The DTS of an instance must have an English
     * standard label for all elements used in that instance.
     *
     * [EDGAR Manual(EM) 6.10.2] : The DTS of an instance must have at most one
     * label for any combination of the xlink:role attribute and the xml:lang
     * attribute for all elements used in that instance.
     *
     * [EDGAR Manual(EM) 6.10.3] : If an element used in an instance is assigned
     * a label whose xml:lang does not start with 'en', then the DTS must also
     * contain a link:label for the same element and all other xml:lang
     * attributes that start with 'en'.
     *
     * [EDGAR Manual(EM) 6.10.4] : The DTS of an instance must have no distinct
     * elements having the same English standard label.
     *
     * @param instance instance document
     * @param isErrorAtLabelElementNotExist(6.10.1)
     *   - Whether an error is returned if have no English label element
     *     associated with the element
     * @param isErrorAtLabelElementAreSame(6.10.2)
     *   - Whether an error is returned if have two or more label element
     *     associated with the element if its roles and xml:lang
     *     is identical.
     * @param isErrorAtNoEnglishLabelElement(6.10.3)
     *   - Whether an error is returned if have no English label element
     *     other than the English standard labels and at least one other
     *     label - eg. in Spanish, German... - is provided
     * @param isErrorAtEnglishLabelDuplicated(6.10.4)
     *   - Whether an error is returned if two distinct elements have the same English standard label.
     * @see ElementDecl#getResourceLinkModels(short,
          ResourceLinkFilter,
          String,
          String,
          String,
          String)
     */

    private boolean checkEM_6_10_1__4(Instance instance,
        boolean isErrorAtLabelElementNotExist,
        boolean isErrorAtLabelElementAreSame,
        boolean isErrorAtNoEnglishLabelElement,
        boolean isErrorAtEnglishLabelDuplicated)
    {
        // to return value
        boolean isOkAll = true;

        // To verify EDGAR Manual(EM)6.10, one of isErrorAt**** must be "true"
        if(isErrorAtLabelElementNotExist == false &&
           isErrorAtLabelElementAreSame  == false &&
           isErrorAtNoEnglishLabelElement== false &&
           isErrorAtEnglishLabelDuplicated == false)
        {
            // When all four flags are false, nothing is collected or reported and the check
            // passes.
            return true;

        } // end of if

        // Acquire a collection of all element declarations from TaxonomySet
        Set elementDeclSet = XWandUtils.
            getAllElementDeclSet(instance.getTaxonomySet());

        // Acquire the items from a list defined in an element declaration set
        List elementDeclList = new ArrayList(elementDeclSet);

        // Sort the element declaration list
        Collections.sort(elementDeclList, new Comparator()
        {
            public int compare (Object obj1, Object obj2)
            {
                ElementDecl decl1 = (ElementDecl) obj1;
                ElementDecl decl2 = (ElementDecl) obj2;

                // Sorting by toString gives a fixed order for every later pass, whatever order the
                // set iterates in. That order decides which element becomes the "first" holder of
                // a label in firstLabelMap, and the order of names in 6.10.4 messages.
                return decl1.toString().compareTo(decl2.toString());
            } // end of compare
            
        });

        // Set of element declarations used in target instance
        Set elementUsedInstanceSet   = new HashSet();

        // List of language of label
        ArrayList labelLanguageList   = new ArrayList();

        // 1.
        // Acquire an element from all the elements in the instance tree
        InstanceElementList instElemList = instance.getChildren();
        // Order matters. Steps 1 and 2 must fill elementUsedInstanceSet before step 3, because
        // analyze_label reads label languages only from elements already in the set.
        analyze_instance_tree(instElemList, elementUsedInstanceSet);

        // 2.
        // Acquire the elements used in dimensions of the instance
        analyze_dimension(instance, elementUsedInstanceSet);

        // 3.
        // Extract a value of xml:lang attribute in label used by all elements
        // used in the instance
        analyze_label(instance, elementUsedInstanceSet,
              labelLanguageList);

        // Sort labelLanguageList
        Collections.sort(labelLanguageList, new Comparator()
        {
            public int compare (Object obj1, Object obj2)
            {
                String lang1 = (String) obj1;
                String lang2 = (String) obj2;

                // Null languages sort before all others, so labels without xml:lang come first in
                // the list.
                if(lang1 == null)
                {
                    return -1;
                }
                else if(lang2 == null)
                {
                    return 1;
                }
                else
                {
                    return lang1.compareTo(lang2);
                }

            } // end of compare

        });

        // Listing the non-English language of label
        ArrayList nonEnglishLabelLang = new ArrayList();

        // Determine the language of label other than English
        for(int i = 0; i < labelLanguageList.size(); i++)
        {
            String labelLang = (String) labelLanguageList.get(i);

            // A prefix match, so "en", "en-US" and "en-GB" all count as English, and "ja" or "de"
            // do not. Each non-English language is recorded once.
            if((labelLang.startsWith("en") == false) &&
                nonEnglishLabelLang.contains(labelLang) != true)
            {
               nonEnglishLabelLang.add(labelLang);

            } // end of if

        } // end of for

        // Object in order to acquire the xlink:role list used
        // by the target element
        RoleExtractor roleExtractor = new RoleExtractor();
        roleExtractor.loadXLinkRoles(instance.getTaxonomySet());

        // List of xlink:role to be used in extended link
        List linkRoleList = roleExtractor.getXLinkRoles((short) 4);
        // List of xlink:arcrole to be used in extended link
        List linkArcRoleList = roleExtractor.getArcroles((short) 4);
        // List of xlink:role to be used in resource
        List linkResRoleList = roleExtractor.getResourceRoles((short) 4);

        // Label group (with the same English standard label) being linked to
        // a distinct element. The value is a List consisting of distinct
        // ElementDecl's ResourceLinkModel's
        Map duplicatedLabelMap = new TreeMap();
        // Holds the first model seen for each English standard label string. It is needed so the
        // first element can join the group once a second element with the same text turns up.
        Map firstLabelMap = new HashMap();

        // [Advance preparation] Pick out a duplicated label
        // For EDGAR Manual(EM)6.10.4, check if two or more English standard
        // labels for distinct element exist.
        for(Iterator itr = elementDeclList.iterator(); itr.hasNext(); )
        {
            ElementDecl elementDecl = (ElementDecl) itr.next();

            // Acquire English standard label
            LinkModelList labelModels = elementDecl.getResourceLinkModels(
                        (short) 4,
                        resResolvingOrderingFilter,
                        "http://www.xbrl.org/2003/role/link",
                        "http://www.xbrl.org/2003/arcrole/concept-label",
                        "http://www.xbrl.org/2003/role/label",
                        "en-US");

            // Only the first English standard label of each element takes part in the duplicate
            // search.
            if(labelModels.size() > 0)
            {
                ResourceLinkModel labelModel =
                    (ResourceLinkModel) labelModels.get(0);
                Label label = (Label) labelModel.getResource();
                String labelString = label.getLabelElementsAsString();

                if(firstLabelMap.containsKey(labelString) == false)
                {
                    firstLabelMap.put(labelString, labelModel);
                }
                else
                {
                    List labelList = (List) duplicatedLabelMap.get(labelString);
                    if(labelList == null)
                    {
                        labelList = new ArrayList(5);
                        duplicatedLabelMap.put(labelString, labelList);

                        // The first holder is added only when the group is created. Without this,
                        // a third match would add it again. Three elements A, B and C labelled
                        // "Revenue" give the group [A, B, C].
                        labelList.add(firstLabelMap.get(labelString));
                    } // end of if

                    labelList.add(labelModel);
                } // end of if

            } // end of if

        } // end of for
        // Check only the elements used in the instance
        for(Iterator itr = elementDeclList.iterator(); itr.hasNext();)
        {
            // Acquire ElementDecl object
            ElementDecl elementDecl = (ElementDecl) itr.next();

            // Acquire English standard label
            LinkModelList standardLabelModel = elementDecl.getResourceLinkModels(
                                                (short) 4,
                                                resResolvingOrderingFilter,
                                                "http://www.xbrl.org/2003/role/link",
                                                "http://www.xbrl.org/2003/arcrole/concept-label",
                                                "http://www.xbrl.org/2003/role/label",
                                                "en-US");

            // Declarations not used in a fact or dimension member skip the 6.10.1 to 6.10.3
            // checks.
            if (elementUsedInstanceSet.contains(elementDecl) != true)
            {
                continue;
            }

            // 6.10.1
            if ((isErrorAtLabelElementNotExist == true) &&
                (standardLabelModel.size() == 0))
            {
                // Not exist the standard label in target element
                isOkAll = false;
                // Reported once per used element that has no label for the standard link role,
                // concept-label arcrole, label role and en-US.
                reportError("6.10.1",
                            "An element used in a fact or " +
                            "xbrldi:explicitMember in an instance " +
                            "must have an English standard label in " +
                            "the DTS of that instance.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_10_1_setlabel",
                                new String[] {
                                    getElementDeclQName(elementDecl) }),
                            new ElementDecl[] { elementDecl },
                            1);
            }
            // 6.10.2
            int linkRoleSize = linkRoleList.size();
            for(int i = 0; i < linkRoleSize; i++)
            {
                // Acquire xlink:role
                String role = (String) linkRoleList.get(i);

                int linkArcRoleSize = linkArcRoleList.size();
                for(int j = 0; j < linkArcRoleSize; j++)
                {
                    // Acquire xlink:arcrole
                    String arcRole = (String) linkArcRoleList.get(j);

                    int linkResRoleSize = linkResRoleList.size();
                    for(int k = 0; k < linkResRoleSize; k++)
                    {
                        // Acquire xlink:role from resource
                        String resRole = (String) linkResRoleList.get(k);

                        // Null resource roles are skipped, so no lookup is made without a role.
                        if (resRole == null)
                        {
                            continue;
                        }

                        // Check the xlink:role combination whether normal
                        LinkModelList resLinkModel = elementDecl.getResourceLinkModels(
                                (short) 4,
                                resResolvingOrderingFilter,
                                role,
                                arcRole,
                                resRole,
                                null);
                        // If there is no label at the combination of xlink:roles,
                        // there is no need to check 6.10.2 and 6.10.3.
                        if (resLinkModel.size() == 0)
                        {
                            // When the role combination has no labels in any language, neither
                            // 6.10.2 nor 6.10.3 applies to it.
                            continue;
                        }

                        // Reset for each role combination, so English labels under one resource
                        // role do not count for another.
                        boolean isEnLabelExisting = false;
                        int labelLangSize = labelLanguageList.size();
                        for(int m = 0; m < labelLangSize; m++)
                        {
                            // Acquire the xml:lang attribute of the label
                            String lang = (String) labelLanguageList.get(m);

                            // Acquire a link element corresponding to the
                            // attribute value of xml:lang
                            LinkModelList linkModel = elementDecl.getResourceLinkModels(
                                    (short) 4,
                                    resResolvingOrderingFilter,
                                    role,
                                    arcRole,
                                    resRole,
                                    lang);

                            // Determine whether an English label is provided.
                            if(linkModel.size() > 0 &&
                               isEnLabelExisting == false)
                            {
                                // A language that is not in nonEnglishLabelLang starts with "en".
                                // Any en* label under this combination therefore marks English as
                                // present. With labels only in "ja", the flag stays false and
                                // 6.10.3 is reported.
                                if(nonEnglishLabelLang.contains(lang) != true)
                                {
                                    isEnLabelExisting = true;

                                } // end of if
                            }

                            // 6.10.2
                            // If two or more elements for target labels are
                            // used, an error will be returned.
                            if (linkModel.size() > 1)
                            {
                                // One error per role combination and language that resolves to
                                // more than one label.
                                if (isErrorAtLabelElementAreSame == true)
                                {
                                    // Two or more labels having respectively
                                    // identical xlink:role and xml:lang

                                    isOkAll = false;
                                    reportError("6.10.2",
                                            "An element used in a fact or " +
                                            "xbrldi:explicitMember in an instance " +
                                            "must have at most one label for any " +
                                            "combination of the xlink:role " +
                                            "attribute and the xml:lang attribute " +
                                            "in the DTS of that instance.",
                                            MessageCreator.createMessage(
                                                "edgarManual.err6_10_2_duplicatelabel",
                                                new String[] {
                                                    getElementDeclQName(elementDecl),
                                                    resRole,
                                                    lang }),
                                            new ElementDecl[] { elementDecl },
                                            1);

                                } // end of if

                            }
                            else if(linkModel.size() == 0)
                            {
                                // If there is no label at the combination of
                                // xlink:roles and it belongs to a extension
                                // taxonomy, an error will be reported.
                                if(isErrorAtLabelElementAreSame == true)
                                {
                                    // Whether an element is defined in the extension
                                    // taxonomy
                                    if(extensionSchemaList.contains(elementDecl.getOwnerXMLSchema()) == true)
                                    {

                                        isOkAll = false;
                                        reportError("6.10.2",
                                                "An element used in a fact or " +
                                                "xbrldi:explicitMember in an instance " +
                                                "must have at most one label for any " +
                                                "combination of the xlink:role " +
                                                "attribute and the xml:lang attribute " +
                                                "in the DTS of that instance.",
                                                MessageCreator.createMessage(
                                                    "edgarManual.err6_10_2",
                                                    new String[] {
                                                       getElementDeclQName(elementDecl),
                                                       resRole,
                                                       lang }),
                                                new ElementDecl[] { elementDecl },
                                                1);

                                    } // end of if

                                } // end of if

                            } // end of if

                        } // end of for

                        // 6.10.3
                        // [Rule]:
                        //    if there is a label having xml:lang attribute
                        //    which is not started with "en" at the combination of xlink:roles
                        //    and there is no English label element.
                        if (isErrorAtNoEnglishLabelElement == true)
                        {
                            // Fires only when the combination has labels but none of them are in
                            // an en* language. So it is reported once per role combination, not
                            // once per language.
                            if ((isEnLabelExisting != true))
                            {
                                isOkAll = false;
                                reportError("6.10.3",
                                    "If an element used in an instance is assigned " +
                                    "a label in the DTS whose xml:lang attribute " +
                                    "does not start with 'en', then the DTS must " +
                                    "also contain a link:label for the same element " +
                                    "and all other attributes with an xml:lang " +
                                    "attribute that starts with 'en'. ",
                                    MessageCreator.createMessage(
                                        "edgarManual.err6_10_3",
                                        new String[] {
                                            getElementDeclQName(elementDecl),
                                            resRole }),
                                    new ElementDecl[] { elementDecl },
                                    1);

                            } // end of if

                        } // end of if

                    } // end of for

                } // end of for

            } // end of for

        } // end of for

        // Groups come from the pre-pass over the whole DTS, so usage in the instance plays no part
        // here.
        if (isErrorAtEnglishLabelDuplicated == true)
        {
            if (duplicatedLabelMap.size() > 0)
            {
                // Determine whether an extension taxonomy schema is included in the ResourceLinkModel's anchors.
                // If so sort the order so that ElementDecl's ResourceLinkModel's with the extension taxonomy schema comes first.
                for(Iterator itr = duplicatedLabelMap.entrySet().iterator(); itr.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry)itr.next();
                    String labelStr = (String)entry.getKey();
                    List labelList = (List)entry.getValue();

                    // Names are listed in group order, which is declaration toString order,
                    // because this runs before the sort below. Two elements give "'a:X', 'b:Y'".
                    StringBuffer goodNames = new StringBuffer();
                    for(int i = 0, size = labelList.size(); i < size; i++)
                    {
                        ResourceLinkModel resModel = (ResourceLinkModel)labelList.get(i);
                        ElementDecl anchor = (ElementDecl) resModel.getAnchor();
                        if (i > 0)
                        {
                            goodNames.append(", ");
                        }
                        goodNames.append("\'");
                        goodNames.append(getElementDeclQName(anchor));
                        goodNames.append("\'");
                    } // end of for

                    Object[] labels = labelList.toArray();
                    // The sort moves models whose anchor is in an extension schema ahead of the
                    // others. This sorted array is what gets passed as the error targets.
                    Arrays.sort(labels, new Comparator()
                    {
                        public int compare (Object obj1, Object obj2)
                        {
                            ResourceLinkModel model1 = (ResourceLinkModel) obj1;
                            ResourceLinkModel model2 = (ResourceLinkModel) obj2;
                            ElementDecl anchor1 = (ElementDecl) model1.getAnchor();
                            ElementDecl anchor2 = (ElementDecl) model2.getAnchor();
                            
                            if (extensionSchemaList.contains(anchor1.getOwnerXMLSchema()))
                            {
                                return -1;
                            }
                            else if (extensionSchemaList.contains(anchor2.getOwnerXMLSchema()))
                            {
                                return 1;
                            }
                            else
                            {
                                return 0;
                            }

                        }
                        
                    });
                    
                    // One 6.10.4 error per label string shared by two or more elements.
                    isOkAll = false;
                    reportError("6.10.4",
                            "The DTS of an instance must have no distinct " +
                            "elements having the same English standard label.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_10_4",
                                new String[] {
                                   labelStr, goodNames.toString() }),
                            labels,
                            1);

                } // end of for

            } // end of if

        } // end of if

        return isOkAll;

    } // end of checkEM_6_10_1__4

    /**
     * Analyzing InstanceElement to figure out the ElementDecl object
     * corresponding to it
     *
     * @param instElemList  list of instance element
     * @param elementInstanceSet collection to store element declaration
     */
    private void analyze_instance_tree(InstanceElementList instElemList,
                                       Collection elementInstanceSet)
    {
        // Adds the declarations of numeric items, non-numeric items and tuples, as the casts show.
        // Every other element type is only descended into.
        for(int i = 0, size = instElemList.size(); i < size; i++)
        {
            // Acquire an instance element object
            // and determine the element type
            InstanceElement instElem = (InstanceElement) instElemList.get(i);

            switch(instElem.getElementType())
            {
                case 2:
                {
                    // Acquire reference to element declaration
                    ElementDecl elementDecl = ((NumericItem) instElem).
                            getElementDecl();
                    // Add to elementInstanceSet
                    if (elementInstanceSet.contains(elementDecl) != true)
                    {
                        // The contains check keeps the collection free of duplicates even when a
                        // List is passed in.
                        elementInstanceSet.add(elementDecl);

                    } // end of if

                    break;

                } // end of case NumericItem

                case 3:
                {
                    // Acquire reference to element declaration
                    ElementDecl elementDecl = ((NonNumericItem) instElem).
                            getElementDecl();
                    // Add to elementInstanceSet
                    if (elementInstanceSet.contains(elementDecl) != true)
                    {
                        elementInstanceSet.add(elementDecl);

                    } // end of if

                    break;

                } // end of case NonNumericItem

                case 4:
                {
                    // Acquire reference to element declaration
                    ElementDecl elementDecl = ((Tuple) instElem).getElementDecl();
                    // Add to elementInstanceSet
                    if (elementInstanceSet.contains(elementDecl) != true)
                    {
                        elementInstanceSet.add(elementDecl);

                    } // end of if

                    // execute recursively
                    analyze_instance_tree(instElem.getChildren(),
                                          elementInstanceSet);

                    break;

                } // end of case Tuple

                default:
                {
                    // execute recursively
                    analyze_instance_tree(instElem.getChildren(),
                                          elementInstanceSet);

                } // end of default

            } // end of switch

        } // end of for

    } // end of analyze_instance_tree

    /**
     * Determines if an element is used in xbrldi:explicitMember or
     * xbrldi:typedMember and stores it in the element-instance collection
     *
     * @param instance    target instance
     * @param elementInstanceSet   collection to store element declaration
     */
    private void analyze_dimension(Instance instance,
                                   Collection elementInstanceSet)
    {
        // With no dimensional instance, dimension and member elements are not collected. The label
        // checks then cover only fact elements.
        if(dimInstance == null)
        {
            return;

        } // end of if


        DimensionalContextList dimContextList = dimInstance.getDimensionalContexts();
        for(int i = 0, size = dimContextList.size(); i < size; i++)
        {
            DimensionalContext dimContext = dimContextList.get(i);

            // dimension element declaration
            ElementDecl dimItemDecl = null;
            // domain member element
            ElementDecl dimMember = null;

            // access segment
            ContextSubElementList dimItemList = dimContext.getSegmentElements();
            for(int j = 0, dizeSize = dimItemList.size(); j < dizeSize; j++)
            {
                // Cleared for each segment child, so a typed member cannot keep the previous
                // explicit member's domain member.
                dimMember = null;

                // acquire ContextSubElement
                ContextSubElement dimContextElem = dimItemList.get(j);

                // Segment type?
                ContextSubElementType eleType = dimContextElem.getType();
                if(eleType.equals(ContextSubElementType.EXPLICIT_MEMBER))
                {
                    ExplicitMemberElement explmemElem = (ExplicitMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = explmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                    // acquire ElementDecl
                    dimMember = explmemElem.getDomainMemberDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimMember) == false)
                    {
                        elementInstanceSet.add(dimMember);

                    } // end of if

                }
                else if(eleType.equals(ContextSubElementType.TYPED_MEMBER))
                {
                    TypedMemberElement typedmemElem = (TypedMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = typedmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                }

            } // end of for

            // access scenario
            dimItemList = dimContext.getScenarioElements();
            // Scenario children are handled the same way as segment children, so members in either
            // place count as used.
            for(int j = 0, dizeSize = dimItemList.size(); j < dizeSize; j++)
            {
                dimMember = null;

                // acquire ContextSubElement
                ContextSubElement dimContextElem = dimItemList.get(j);

                // Scenario type?
                ContextSubElementType eleType = dimContextElem.getType();
                if(eleType.equals(ContextSubElementType.EXPLICIT_MEMBER))
                {
                    ExplicitMemberElement explmemElem = (ExplicitMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = explmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                    // acquire ElementDecl
                    dimMember = explmemElem.getDomainMemberDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimMember) == false)
                    {
                        elementInstanceSet.add(dimMember);

                    } // end of if

                }
                else if(eleType.equals(ContextSubElementType.TYPED_MEMBER))
                {
                    TypedMemberElement typedmemElem = (TypedMemberElement) dimContextElem;

                    // acquire ElementDecl
                    dimItemDecl = typedmemElem.getDimensionItemDecl();
                    // If the ElementDecl is not already in elementInstanceSet
                    // then add it
                    if (elementInstanceSet.contains(dimItemDecl) == false)
                    {
                        elementInstanceSet.add(dimItemDecl);

                    } // end of if

                }

            } // end of for

        } // end of for

    } // end of analyze_dimension

    /**
     * Analyze the label used in the element
     *
     * @param instance    target instance
     * @param elementInstanceSet element declarations used in the instance
     * @param lableLangList   for storing language of label
     */
    private void analyze_label(Instance instance,
                               Collection elementInstanceSet,
                               List lableLangList)
    {
        // acquire label-link element
        LabelLink labelLink = instance.getTaxonomySet().getLabelLink();

        // acquire the list of language of label used by the elements
        for(Iterator itr = elementInstanceSet.iterator(); itr.hasNext(); )
        {
            ElementDecl elemDecl = (ElementDecl) itr.next();

            // All four criteria are null, so labels of every role and language attached to the
            // element are gathered.
            LinkModelList resModelList = labelLink.getResourceModels(
                elemDecl, resResolvingOrderingFilter,
                null, null, null, null);
            for(int j = 0, resModelSize = resModelList.size(); j < resModelSize; j++)
            {
                // acquire ResourceLinkModel object
                ResourceLinkModel resModel = (ResourceLinkModel) resModelList.get(j);
                // acquire Label object
                Label label = (Label) resModel.getResource();

                // Obtain the language of label
                String labelLang = label.getLanguage();
                // Each language is stored once. A label with no xml:lang adds a null entry, and
                // the comparator in checkEM_6_10_1__4 allows for that.
                if(lableLangList.contains(labelLang) != true)
                {
                    lableLangList.add(labelLang);

                } // end of if

            } // end of for

        } // end of for

    } // end of analyze_label

     /**
     ***********************************************************************
     * [EDGAR Manual(EM) 6.10.5] : A label linkbase must not have a
     * definition for an element defined in a standard taxonomy.
     ***********************************************************************
     * @param tgtInstance Instance document to be verified
     * @see #checkEM_6_10_5_sub(Linkbase, Instance)
     */
    private boolean checkEM_6_10_5(Instance tgtInstance)
    {
        boolean isOkAll = true;

        // Target label linkbase extraction
        List labelLinkbases = getExtensionLinkbases(
                                    (short) 4,
                                    tgtInstance);

        for(int j = 0, size = labelLinkbases.size(); j < size; j++)
        {
            Linkbase tgtLinkbase = (Linkbase) labelLinkbases.get(j);

            // A failure in one linkbase does not stop the rest from being checked.
            if (checkEM_6_10_5_sub(tgtLinkbase, tgtInstance) != true)
            {
                isOkAll = false;

            } // end of if

        } // end of for

        return isOkAll;

    } // checkEM_6_10_5

    /**
     * Sub-routine of checkEM_6_10_5
     *
     * @param tgtLinkbase label linkbase to be checked
     * @param instance Instance document
     * @see #checkEM_6_10_5(Instance)
     */
    private boolean checkEM_6_10_5_sub(Linkbase tgtLinkbase,
                                       Instance instance)
    {
        boolean isOkAll = true;

        XLinkDeclList xlinkDecls = tgtLinkbase.getXLinkDecls();
        for(int i = 0, linksize = xlinkDecls.size(); i < linksize; i++)
        {
            LinkInformationList linkInfos = xlinkDecls.get(i).getLinkInformationList();
            for(int ii = 0, infosize = linkInfos.size(); ii < infosize; ii++)
            {
                LinkInformation linkInfo = linkInfos.get(ii);

                // Only documentation labels are checked
                if("http://www.xbrl.org/2003/role/documentation".equals(
                            linkInfo.getDestLocator().getRole()) != true)
                {
                    continue;

                } // end of if

                // Acquire ElementDecl object from LinkLocator object
                Anchor anchor = linkInfo.getSrcLocator().getReferencedAnchor();
                // Locators that point at anything other than an element declaration are ignored.
                if(anchor instanceof ElementDecl)
                {
                    ElementDecl elem = (ElementDecl) anchor;
                    // Determine whether elem defined in XMLSchema object is
                    // defined in a standard taxonomy
                    if(isExtensionSchema(elem.getOwnerXMLSchema(), instance) != true)
                    {
                        // Standard taxonomy
                        String elemName = getElementDeclQName(elem);
                        reportError("6.10.5",
                            "A label linkbase must not have a definition for an element defined " +
                            "in a standard taxonomy.",
                            MessageCreator.createMessage(
                                "edgarManual.err6_10_5",
                                new String[] {
                                   elemName,
                                   URIUtils.getUnescapedSystemId(
                                       tgtLinkbase.getSystemId()) }),
                            new Linkbase[] { tgtLinkbase },
                            1);

                    } // end of if

                } // end of if

            } // end of for

        } // end of for

        return isOkAll;

    } // end of checkEM_6_10_5_sub

 } // end of class
