package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.TextblockEmbeddingCommandFact;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * EDGARManualValidatorV41 class.
 *
 * EDGARマニュアルに関する妥当性チェックのクラスです。
 *
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {

    /**
     * 表埋め込みコマンド6_26_4
     * axis要素が「表埋め込みコマンドPRESENTATION」のroleURIで定義された
     * ディメンション要素であるかチェックします．
     *
     */
    private boolean isAxisInRole(Instance instance, String roleURI, ElementDecl axis) {
        TaxonomySet taxonomySet = instance.getTaxonomySet();
        RelationLinkMap relationshipset = taxonomySet.getRelationLinkMap((short)1);
        List<ElementDecl> lstAxes = new ArrayList<ElementDecl>();
        LinkList presentationDefinitionLinks = relationshipset.getRootRelationLinks(roleURI);
        for (int i = 0; i < presentationDefinitionLinks.size(); i++) {
            PresentationLink link = (PresentationLink) presentationDefinitionLinks.get(i);
            ElementDecl root = (ElementDecl) link.getAnchor();
            // A root anchored on a dimensionItem is not treated as a presentation tree, so axes
            // sitting directly under such a root are not counted for this role.
            if("dimensionItem".equals(root.getSubstitutionGroupLocalName())) {
                //rootがdimensionItemの場合、presentation linkとみなしない
                continue;
            }
            addAxes(link, lstAxes, roleURI); // get all child links
        }
        // True only when the axis appears under one of the role's non-dimension roots, at any
        // depth.
        if (lstAxes.contains(axis)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * EDGARMANUAL 6.26.4
     * report invalid member error.
     * create error message.
     *
     *
     */
    private void reportError6_26_4_Invalid_Member(String roleURI, Item item, ElementDecl axis,
            ElementDecl member) {
        // Stays empty when the fact has no context, so the message still gets a value in that
        // position.
        String contextId = "";
        Context harr_context = item.getContext();

        if (harr_context != null) {
            contextId = harr_context.getId();
        }

        String errorMessage = MessageCreator.createMessage(
                "edgarManual.err6_26_4_invalid_member",
                new Object[] { getElementDeclQName(item.getElementDecl()), contextId, roleURI,
                        getElementDeclQName(axis), getElementDeclQName(member) });
        String ruleId = "6.26.4";
        String description = "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.";
        // This invalid-member error is reported at level 1, while 6.26.6 and 6.26.7 use level 2.
        reportError(ruleId, description, errorMessage, new Object[] { item }, 1);

    }

    /**
     * EDGARMANUAL 6.26.4
     * report invalid axis error.
     * create error message.
     *
     *
     */
    private void reportError6_26_4_Invalid_Axis(String roleURI, Item item, ElementDecl axis) {

        String contextId = "";
        Context harr_context = item.getContext();

        if (harr_context != null) {
            contextId = harr_context.getId();
        }

        String errorMessage = MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis",
                new Object[] { getElementDeclQName(item.getElementDecl()), contextId, roleURI,
                getElementDeclQName(axis) });
        String ruleId = "6.26.4";
        String description = "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.";
        reportError(ruleId, description, errorMessage, new Object[] { item }, 1);
    }

    /**
     * 表埋め込みコマンド6_26_4
     * doamain要素がAxisで定義されているかチェックします．
     *
     */
    private boolean isDomainInAxisDefinedByPresentation(String roleURIToEmbed, ElementDecl axis,
            ElementDecl member, Instance document) {

        // A missing or empty role URI can define no axis, so the member is reported as not
        // defined.
        if (null == roleURIToEmbed || roleURIToEmbed.length() < 1) {
            return false;
        }

        TaxonomySet taxonomySet = document.getTaxonomySet();
        RelationLinkMap relationshipset = taxonomySet.getRelationLinkMap((short)1);

        LinkList presentationDefinitionLinks = relationshipset.getRootRelationLinks(roleURIToEmbed);
        for (int i = 0; i < presentationDefinitionLinks.size(); i++) {
            PresentationLink link = (PresentationLink) presentationDefinitionLinks.get(i);

            // The axis is searched at any depth below each root, and the first match wins. Domains
            // are then gathered from everything under that axis, and the result is true at the
            // first root where the member is among them.
            LinkModelList childlinkModels = link.getChildModels(RelationLink.FILTER_DO_NOTHING, roleURIToEmbed, null);
            /* axis want to find its presentation link */
            PresentationLink target = getAxisInLinkList(roleURIToEmbed, childlinkModels, axis);
            if (null == target) {
                continue;
            }

            /* axis find, and to find its domain */
            List<ElementDecl> domains = new ArrayList<ElementDecl>();
            LinkModelList tmpChildLinks = target.getChildModels(RelationLink.FILTER_DO_NOTHING, roleURIToEmbed, null);

            for (int i1 = 0; i1 < tmpChildLinks.size(); i1++) {
                PresentationLink child = (PresentationLink) tmpChildLinks.get(i1).getLink();
                ElementDecl elementdecl = (ElementDecl) child.getAnchor();
                /* if child is domain */
                if(null != elementdecl && "domainItemType".equals(elementdecl.getTypeLocalName())) {
                    domains.add(elementdecl);
                }
                // The direct child was tested above, so the descent starts from its children to
                // look for deeper domains.
                LinkModelList _childLinkModels = child.getChildModels(
                        RelationLink.FILTER_DO_NOTHING, roleURIToEmbed, null);
                if (_childLinkModels != null) {
                    getDomainInAxis(_childLinkModels, domains, roleURIToEmbed);
                }
            }

            if (domains.contains(member)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recursively appends every domainItemType anchor under the given links. An element reached by
     * two paths is added twice, which does not affect the contains test.
     */
    private void getDomainInAxis(LinkModelList presentationlinks,
            List<ElementDecl> domains,
            String roleURI) {

        if(null == domains || null == presentationlinks) {
            return;
        }

        for (int i = 0; i < presentationlinks.size(); i++) {

            PresentationLink presentationlink = (PresentationLink) presentationlinks.get(i).getLink();
            ElementDecl elementdecl = (ElementDecl) presentationlink.getAnchor();

            if(null != elementdecl && "domainItemType".equals(elementdecl.getTypeLocalName())) {
                domains.add(elementdecl);
            }

            LinkModelList childlinkModels = presentationlink.getChildModels(RelationLink.FILTER_DO_NOTHING,
                        roleURI, null);
            if (childlinkModels != null) {
                getDomainInAxis(childlinkModels, domains, roleURI);
            }
        }
    }

    /**
     * Depth-first search that returns the first link anchored on axis, or null when none is found.
     * Only the entries of the given list and their descendants are tested, never the link whose
     * children were passed in.
     */
    private PresentationLink getAxisInLinkList(String roleURI,
            LinkModelList link,
            ElementDecl axis) {

        if (null == link || null == axis) {
            return null;
        }

        PresentationLink result = null;
        for (int i = 0; i < link.size(); i++) {
            PresentationLink linkItem = (PresentationLink) link.get(i).getLink();
            ElementDecl root = (ElementDecl) linkItem.getAnchor();
            if(axis.equals(root)) {
                result = linkItem;
                break;
            } else {
                LinkModelList deeper = linkItem.getChildModels(RelationLink.FILTER_DO_NOTHING, roleURI, null);
                if(null != deeper) {
                    result = getAxisInLinkList(roleURI, deeper, axis);
                    if(result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /***************< begin checking 6.26.6 and 6_26.7, 6.26.8 */

    /**
     * 【Flow】
     * 表埋め込みコマンドのroleURIごとに、PL中のfactのディメンションが軸として定義されているかチェックします.
     *
     * @param instance XBRL instanceインスタンス
     * @param embedElementMap 表埋め込みコマンド
     *
     * @return エラーあり : false
     */
    private boolean checkEM_6_26_6 (Instance instance, Map<String, List<ElementDecl>> embedElementMap){

        // Stays true when either argument is null, so nothing is reported in that case. It turns
        // false on the first 6.26.6 error, but checking continues so that every error is reported.
        boolean result = true;

        /* check null */
        if(null == embedElementMap || null == instance){
            return result;
        }

        /*
        embedElementMap: {含むURIのrole URI={含んだfactの要素リスト}
         */
        Set<Map.Entry<String, List<ElementDecl>>> embedElementSets = embedElementMap.entrySet();

        Iterator<Map.Entry<String, List<ElementDecl>>> it = embedElementSets.iterator();

        while (it.hasNext()) {

            Map.Entry<String, List<ElementDecl>> entrys = it.next();
            // テキストボックスに含むURIのrole URI
            String embeddedRoleURI = entrys.getKey();

            List<ElementDecl> embeddedElements = entrys.getValue();
            // add all axes found in the presentation links of the role

            TaxonomySet taxonomySet = instance.getTaxonomySet();
            RelationLinkMap relationshipset = taxonomySet.getRelationLinkMap((short)1);

            LinkList prh = relationshipset.getRootRelationLinks(embeddedRoleURI);
            for (int i = 0; i < prh.size(); i++) {
                PresentationLink link = (PresentationLink) prh.get(i);
                ElementDecl root = (ElementDecl) link.getAnchor();
                if("dimensionItem".equals(root.getSubstitutionGroupLocalName())) {
                    //rootがdimensionItemの場合、presentation linkとみなしない
                    continue;
                }
                // Axes are appended to the list held in embedElementMap itself. After this loop
                // each of the map's lists holds the embedded elements plus every dimensionItem
                // under the role's non-dimension roots, and the membership test below relies on
                // that.
                addAxes(link, embeddedElements, embeddedRoleURI); // get all child links
            }

            // get all fact in presentation link
            List<InstanceElementList> itemList = new ArrayList<InstanceElementList>();

            Set<ElementDecl> processedElements = new HashSet<ElementDecl>();
            getLineItemFactsIn6_26_6(embeddedRoleURI, instance, prh, itemList, processedElements);

            // get just fact in item list, if fact's dimension is not in the element list, its error
            for (int i = 0; i < itemList.size(); i++) {
                InstanceElementList instanceElements = itemList.get(i);
                for (int j = 0; j < instanceElements.size(); j++) {
                    InstanceElement instanceElement = instanceElements.get(j);
                    if (instanceElement instanceof Item) {
                        Item item = (Item) instanceElement;
                        Context context = item.getContext();

                        //テキストボックスに含むURIのrole URI
                        String roleUri =embeddedRoleURI;
                        //errorをtestしているfactのContext
                        String contextId =context.getId();

                        //context下のentityからsegmentを取得
                        ContextEntity entity = context.getEntity();
                        if(null != entity) {
                            Segment segment = entity.getSegment();
                            if(null != segment && null != segment.getSegmentElements()) {
                                NodeList segmentChildren = segment.getSegmentElements().getChildNodes();
                                for(int x=0; x < segmentChildren.getLength() ; x++) {
                                    Node segmentChild = segmentChildren.item(x);
                                    NamedNodeMap xx = segmentChild.getAttributes();
                                    // Text and comment nodes have no attribute map, so only
                                    // element children of the segment are read as dimension
                                    // members.
                                    if(null != xx) {
                                        String value = xx.getNamedItem("dimension").getNodeValue();
                                        // The dimension attribute is a QName. For
                                        // "us-gaap:FooAxis" the prefix is "us-gaap" and the name
                                        // is "FooAxis", and the prefix is resolved through the
                                        // instance's namespace declarations.
                                        String axis_prefix = value.split(":", 2)[0];
                                        String axis_name = value.split(":", 2)[1];
                                        String axis_uri = instance.getNamespaceURI(axis_prefix);
                                        ElementDecl axis =  taxonomySet.getElementDecl(axis_uri, axis_name);

                                        // Every dimension of the fact is tested separately, so one
                                        // fact with two undeclared axes is reported twice, once
                                        // per axis.
                                        if(!embeddedElements.contains(axis)){
                                            String errorMsg = MessageCreator.createMessage(
                                                    "edgarManual.err6_26_6",
                                                    new Object[] { roleUri,
                                                          getElementDeclQName(axis),
                                                          getElementDeclQName(item.getElementDecl()),
                                                          contextId });
                                            // The same rule and description are repeated for
                                            // scenario dimensions below, so any change to this
                                            // text must be made in both places.
                                            reportError("6.26.6",
                                                        "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                        errorMsg, new Object[] { item }, 2);
                                            result = false;
                                        }
                                    }
                                }
                            }
                        }
                        // The scenario is checked the same way as the segment and on its own, so a
                        // context may be reported for both.
                        Scenario scenario = context.getScenario();
                        if(null != scenario && null != scenario.getScenarioElements()) {
                            NodeList scenarioChildren = scenario.getScenarioElements().getChildNodes();
                            for(int x=0; x < scenarioChildren.getLength() ; x++) {
                                Node scenarioChild = scenarioChildren.item(x);
                                NamedNodeMap xx = scenarioChild.getAttributes();
                                if(null != xx) {
                                    String value = xx.getNamedItem("dimension").getNodeValue();
                                    String axis_prefix = value.split(":", 2)[0];
                                    String axis_name = value.split(":", 2)[1];
                                    String axis_uri = instance.getNamespaceURI(axis_prefix);
                                    ElementDecl axis =  taxonomySet.getElementDecl(axis_uri, axis_name);

                                    if(!embeddedElements.contains(axis)){
                                        String errorMsg = MessageCreator.createMessage(
                                                "edgarManual.err6_26_6",
                                        new Object[] { roleUri,
                                                getElementDeclQName(axis),
                                                getElementDeclQName(item.getElementDecl()),
                                                contextId });
                                        reportError("6.26.6",
                                                "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                errorMsg, new Object[] { item }, 2);
                                        result = false;
                                    }
                                }
                            }
                        }

                    }
                }//for

            }
        }

        return result;
    }

    /*
     * add axis from PresentatinLink
     */
    private void addAxes(
            PresentationLink presentationLink,
            List<ElementDecl> axesList /* out param */,
            String roleURI) {

        if (null == presentationLink) {
            return;
        }

        // get root
        ElementDecl root = (ElementDecl) presentationLink.getAnchor();
        if ("dimensionItem".equals(root.getSubstitutionGroupLocalName())) {
            axesList.add(root);
        }

        LinkModelList children = presentationLink.getChildModels(null, roleURI, null);
        for (int i = 0; i < children.size(); i++) {
            if(null != children.get(i)){
                PresentationLink child = (PresentationLink) children.get(i).getLink();
                addAxes(child, axesList, roleURI);
            }
        }
        return;
    }

    /**
     * Get all line item's facts of presentation link.
     * 【Result】
     * 該roleUriのPLで直接とその子孫のline itemのfactリストを格納.
     *
     * @param roleGor role URI
     * @param instance XBRL instanceインスタンス
     * @param links presentation links
     * @param collectedFacts 取得したfactリスト
     * @param processedElements 処理済みの要素
     */
    private void getLineItemFactsIn6_26_6(String roleGor,
            Instance instance,
            LinkList links,
            List<InstanceElementList> collectedFacts /* out */,
            Set<ElementDecl> processedElements/* out */) {

        // Only non-domain items are collected and descended into. A dimensionItem branch is pruned
        // whole, and an anchor of any other substitution group also ends the descent on that
        // branch. An element met under several parents has its facts added only once, through
        // processedElements, but its subtree is still walked again each time.
        for (int i = 0; i < links.size(); i++) {
            PresentationLink link = (PresentationLink) links.get(i);
            ElementDecl element = (ElementDecl) link.getAnchor();
            if ("http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI())
                    && "dimensionItem".equals(element.getSubstitutionGroupLocalName())) {
                /*
                 * substitutionGroupがxbrldt:dimensionItemならスキップする
                 */
                continue;
            } else if("item".equals(element.getSubstitutionGroupLocalName())
                    && !"domainItemType".equals(element.getTypeLocalName())) {
                if (!processedElements.contains(element)) {
                    processedElements.add(element);
                    InstanceElementList factList = instance.getUserElementsByElementDecl(element);
                    // An element with no facts adds nothing, so each entry of collectedFacts is a
                    // non-empty fact list.
                    if(null != factList && factList.size()>0) {
                        collectedFacts.add(factList);
                    }
                }
                // 子ノードの判定続行
                LinkModelList childlinkModels = link.getChildModels(RelationLink.FILTER_DO_NOTHING,
                        roleGor, null);
                getLineItemFactsIn6_26_6(roleGor, instance, childlinkModels,
                        collectedFacts, processedElements);
            }
        }
    }

    /**
     * Overload for nested levels: the entries here are link models, so each link is reached
     * through getLink(), while the overload above takes the root links directly. The filtering and
     * descent rules are the same in both.
     */
    private void getLineItemFactsIn6_26_6(String roleGor,
            Instance instance,
            LinkModelList links,
            List<InstanceElementList> collectedFacts /* out */,
            Set<ElementDecl> processedElements/* out */) {

        for (int i = 0; i < links.size(); i++) {
            PresentationLink link = (PresentationLink) links.get(i).getLink();
            ElementDecl element = (ElementDecl) link.getAnchor();
            if ("http://xbrl.org/2005/xbrldt".equals(element.getSubstitutionGroupNamespaceURI())
                    && "dimensionItem".equals(element.getSubstitutionGroupLocalName())) {
                continue;
            } else if("item".equals(element.getSubstitutionGroupLocalName())
                    && !"domainItemType".equals(element.getTypeLocalName())) {
                if (!processedElements.contains(element)) {
                    processedElements.add(element);
                    InstanceElementList factList = instance.getUserElementsByElementDecl(element);
                    if(null != factList && factList.size()>0) {
                        collectedFacts.add(factList);
                    }
                }
                LinkModelList childlinkModels = link.getChildModels(RelationLink.FILTER_DO_NOTHING,
                        roleGor, null);
                getLineItemFactsIn6_26_6(roleGor, instance, childlinkModels,
                        collectedFacts, processedElements);
            }
        }
    }
    /***************< end checking 6.26.6 and 6_26.7, 6.26.8 */

    /***************< begin checking 6.26.7, 6.26.8 */

    /**
     * 【Flow】
     * instance中のtext block項目をすべて取得します.
     *
     * @param instance XBRL instanceインスタンス
     *
     * @return すべてTextBlockItem項目
     */
    private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {

        final List<InstanceElement> result = new ArrayList<InstanceElement>();

        /***  filter ***/
        InstanceElementFilter filter = new InstanceElementFilter() {

            public boolean accept(InstanceElement instanceElement) {

                short elementType = instanceElement.getElementType();
                // Element types 2 and 3 are both handled as items here and in getAllElementDecl.
                if (elementType == 2 || elementType == 3) {
                    Item item =(Item) instanceElement;
                    if(null != item.getElementDecl()) {
                        if("textBlockItemType".equals(item.getElementDecl().getTypeLocalName())){
                            // all text block items
                            result.add(instanceElement);
                        }
                    }

                }
                return false;
            }
        };

        instance.getDescendantsAndSelf(filter);

        /***  filter ***/
        return result;
    }

    /**
     * if statement title is statement change changes in equity, return true. else return false.
     *
     * @param roleName
     * @return
     */
    private boolean isStatementOfChangeEquityTitle(String roleName){

        if(null == roleName) {
            return false;
        }

        // statement title not contain 'parenthetical'
        if(roleName.contains("parenthetical")) {
            return false;
        }

        boolean result = false;
        // Matching is done on the lower-cased title, so the keywords below match in any letter
        // case.
        String localRoleName = roleName.toLowerCase();

        // CONDITION 1.
        // if contains 'equity' or 'deficit', and also 'stockholder', 'shareholder' or 'changes'
        if(localRoleName.contains("equity") || localRoleName.contains("deficit")){
            if(localRoleName.contains("stockholder") || localRoleName.contains("shareholder")) {
                result = true;
            } else if(localRoleName.contains("changes")) {
                result = true;
            }
        // CONDITION 2.
        // if contains 'capital' (if statement title contains 'partners' or 'accounts')
        } else if(localRoleName.contains("capital")) {
            if(localRoleName.contains("partners") || localRoleName.contains("accounts")) {
                result = true;
            }

        }else if(localRoleName.contains("statement") && localRoleName.contains("equity")) {
            result = true;
        }
        return result;
    }

    /**
     * split '(','_','*',',',''
     * @param input
     * @return
     */
    public List<String> getMembersFormToken(String input) {
        List<String> result = new ArrayList<String>();
        // input must not be null. Blank input yields an empty list.
        if("".equals(input.trim())) {
            return result;
        }
        String [] tempMembers = null;
        // Examples: "(us-gaap_A,us-gaap_B)" gives [us-gaap:A, us-gaap:B], "x_A y_B" gives [x:A,
        // y:B], "x_A" gives [x:A], and "*" gives [*]. Tokens of length one or without '_' are
        // dropped, and every '_' in a token is replaced, so "p_A_B" becomes "p:A:B".
        if(input.startsWith("(") && input.endsWith(")")) {
            tempMembers = input.substring(1, input.length() - 1).split(",");
            for(int i = 0; i < tempMembers.length; i++) {
                String temp = tempMembers[i];
                if(temp.length()> 1 && temp.contains("_")) {
                    result.add(temp.replace("_", ":"));
                }
            }
        }else if(input.contains(" ")) {
            tempMembers = input.split(" ");
            for(int i = 0; i < tempMembers.length; i++) {
                String temp = tempMembers[i];
                if(temp.length()> 1 && temp.contains("_")) {
                    result.add(temp.replace("_", ":"));
                }
            }
        }else if(input.contains("_")) {
            result.add(input.replace("_", ":"));
        } else if("*".equals(input.trim())) {
            result.add(input.trim());
        }
        return result;
    }

    /**
     * check barcharts 6.26.7 and 6.26.8
     * 【Flow】
     * [test] a bar chart selects at least one fact and no more than twenty facts
     *
     * @param instance XBRL instanceインスタンス
     * @param lstEmbedInfo 表埋め込み情報
     * @return エラーあり : false
     */
    private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> lstEmbedInfo){

        // Accumulates over all commands. It turns false once any bar chart fails 6.26.7 or 6.26.8.
        boolean result = true;

        for (TextblockEmbeddingCommandFact embeddingInfo : lstEmbedInfo) {

            String roleURI = embeddingInfo.getRoleUri();
            Item currentItem = embeddingInfo.getItem();

            String currentElementName = getElementDeclQName(currentItem.getElementDecl());

            String currentContextId = "";
            if(null != currentItem.getContext()) {
                currentContextId = currentItem.getContext().getId();
            }

            // check is barcharts?
            if (roleURI!=null && roleURI.toLowerCase().contains("barchart")) {
                TaxonomySet taxonomySet = instance.getTaxonomySet();
                // all line items of the role
                HashSet<ElementDecl> lineItems = new HashSet<ElementDecl>();
                RelationLinkMap relationLinkMap = taxonomySet.getRelationLinkMap((short)1);
                // get all parents from roleURI
                LinkList roots = taxonomySet.getRootPresentationLinks(roleURI, null);
                for (int i = 0; i < roots.size(); i++) {
                    LinkModelList presentationLinkModels = relationLinkMap.getChildModels(roleURI, (RelationLink) roots.get(i));
                    for (int j = 0; j < presentationLinkModels.size(); j++) {
                        RelationLinkModel presentationLinkModel = (RelationLinkModel) presentationLinkModels.get(j);
                        // get all child items->itemList
                        getAllItem(presentationLinkModel, roleURI, lineItems, true);
                    }
                }

                /*** get numbers of members of selected facts token***/

                boolean allExist = false;
                List<String> members = null;
                List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsList = embeddingInfo.getIteratorsList();
                // With no iterators the command selects everything, which is the same as a "*"
                // token.
                if(null == iteratorsList) {
                    members = new ArrayList<String>();
                    members.add("*");
                }else{
                    // When several iterators have a first token of type 1, the last one decides
                    // the member list.
                    for (TextblockEmbeddingCommandFact.EmbeddingCommandIterators iter: iteratorsList) {
                        if (iter.getFirstToken().getFirstTokenType() == 1) {
                            members = getMembersFormToken(iter.getFourthToken().getValue());
                        }
                    }
                }

                if(members.size() == 1 && "*".equals(members.get(0).trim())) {
                    allExist = true;
                }
                /*** get numbers of members of selected facts token***/

                boolean isValid = false;
                List<InstanceElement> actuaItemList = new ArrayList<InstanceElement>();
                //itemList get all item
                for (ElementDecl elementDecl : lineItems) {
                    // members collected over all facts of this line item
                    List<String> temp_members = new ArrayList<String>();
                    InstanceElementList fact_list_a_line_item = instance.getDescendantsAndSelf(elementDecl);
                    for (int j = 0; j < fact_list_a_line_item.size(); j++) {
                        Item item = (Item)fact_list_a_line_item.get(j);
                        Segment segment = item.getContext().getEntity().getSegment();

                        if(null != segment) {
                            NodeList segmentNodes = segment.getSegmentElements().getChildNodes();

                            Node display_nodes_node = null;
                            int length= segmentNodes.getLength();
                            for (int xmlNodeIndex = 0; xmlNodeIndex < length; xmlNodeIndex++) {
                                // base on xbrl instance is node type
                                display_nodes_node = segmentNodes.item(xmlNodeIndex).getNextSibling();

                                if(null != display_nodes_node){
                                    // base on xbrl instance is node type
                                    Node ttttest = display_nodes_node.getChildNodes().item(0);
                                    String member_local_name =null;
                                    if(null != ttttest){
                                        // base on xbrl instance is node type
                                        member_local_name = ttttest.getNodeValue()==null?"":ttttest.getNodeValue();
                                        if(!temp_members.contains(member_local_name)){
                                            temp_members.add(member_local_name);
                                        }
                                    }
                                }
                            }
                        }

                        if(allExist) {
                            isValid = true;
                            actuaItemList.add(item);
                        }else if (temp_members.size() == members.size()
                                && temp_members.containsAll(members)) {
                            isValid = true;
                            actuaItemList.add(item);
                        }
                    }
                }

                if(!isValid) {
                    String errorMsg = MessageCreator.createMessage(
                            "edgarManual.err6_26_7",
                            new String[] { roleURI,currentElementName, currentContextId });
                    reportError("6.26.7", "A Bar Chart should select at least one Annual Return fact.", errorMsg, new Object[] { currentItem }, 2);
                    result = false;
                }

                // This is checked only while no error has been recorded in this call, including
                // errors from earlier commands. With 21 selected facts it is reported, and with 20
                // it is not.
                if(result && actuaItemList.size()>20) {
                    String errorMsg = MessageCreator.createMessage(
                            "edgarManual.err6_26_8",
                    new String[] { roleURI,currentElementName, currentContextId });
                    reportError("6.26.8", "A Bar Chart must select no more than twenty Annual Return facts.", errorMsg, new Object[] { currentItem }, 1);
                    result = false;
                }
            }

        }
        return result;
    }

    /**
     * collect element declarations of all items in the tuple
     * @param lstElements
     * @param tuple
     */
    private void getAllElementDecl(List<ElementDecl> lstElements, Tuple tuple) {

        // Collects item declarations in document order and descends into nested tuples, so items
        // inside inner tuples are included too.
        InstanceElementList childItems = tuple.getChildren();

        int childrenCount = childItems.size();
        for(int i = 0; i < childrenCount; i ++) {

            InstanceElement child = childItems.get(i);

            // item
            if(child.getElementType() == 3) {
                UserElement capacity = (UserElement) child;
                lstElements.add(capacity.getElementDecl());
            }

            // item
            if(child.getElementType() == 2) {
                UserElement capacity = (UserElement) child;
                lstElements.add(capacity.getElementDecl());
            }

            // tuple
            if(child.getElementType() == 4) {
                Tuple capacity = (Tuple) child;
                getAllElementDecl(lstElements, capacity);
            }
        }
    }

    /**********< checking 6.26.7, 6.26.8 end***********/

    /**
     * Retrieve linkbase files of specified type.
     *
     * 指定したタイプのリンクベースファイルの一覧を取得します．<br>
     *
     * @param set Taxonomy set.
     * @param linkType linkbase type
     * @return list of linkbase files of specified type list.
     */
    private XBRLDocumentList getAllLinkbases(TaxonomySet set,
            short linkType) {
        XBRLDocumentList linkbases = set.getAllLinkbases(linkType);
        XBRLDocumentList normalLinkbases = set.getAllLinkbases((short) 0);

        // 通常のLinkbaseがない場合、指定したtypeのLinkbase一覧をそのまま返す
        if (normalLinkbases.size() == 0) {
            return linkbases;
        } else {
            // 通常Linkbaseのうち指定したtypeのものを追加
            XBRLDocumentListImpl localList = new XBRLDocumentListImpl(
                    linkbases.size() + normalLinkbases.size());

            for (int i = 0; i < linkbases.size(); i++) {
                localList.add(linkbases.get(i));
            }
            // add normal linkbases of the wanted type
            for (int i = 0; i < normalLinkbases.size(); i++) {
                XBRLDocument linkbase = normalLinkbases.get(i);

                // check normal Linkbase type == type wanted?
                if (this.getLinkType(linkbase) == linkType) {
                    localList.add(linkbase);
                }
            }

            return localList;
        }
    }

    /**
     * get Linkbase type.
     *
     * @param doc target xbrl document
     * @return linkbase type.
     */
    private short getLinkType(XBRLDocument doc) {
        // The first arc with a nonzero arc type decides the result. A document without such an arc
        // is reported as type 0.
        XLinkDeclList xlinks = doc.getXLinkDecls();
        for (int i = 0, size = xlinks.size(); i < size; i++) {
            LinkInformationList list = xlinks.get(i).getLinkInformationList();
            for(int index = 0 , tmpSize = list.size() ; index < tmpSize ; index++){
                Arc arc = list.get(index).getArc();
                if (arc != null &&
                        arc.getArcType() != 0) {
                    return arc.getArcType();
                }
            }
        }
        return 0;
    }


}
