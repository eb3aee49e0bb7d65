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
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EDGARManualValidatorV47 implements EDGARManualValidator {

    private boolean isAxisInRole(Instance instance, 
                                 String roleUri, 
                                 ElementDecl axisCandidate)
    {
        TaxonomySet taxonomy = instance.getTaxonomySet();
        RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
        // 1. get all the root nodes in parent/child (presentation) for this role
        // 2. traverse the parent/child link base, for each link representing a dimension axis,
        //    put concept in list and traverse the tree
        // 3. the candidate is a dimension axis of the role if it's in this list
        List listAxis = new ArrayList();
        LinkList rootsAnchor = relModels.getRootRelationLinks(roleUri);
       
        for(int j= 0; j<rootsAnchor.size(); j++) {
            PresentationLink root = (PresentationLink)rootsAnchor.get(j);
            ElementDecl e = (ElementDecl)root.getAnchor();
            // Roots that are themselves axes are skipped along with everything beneath them, so
            // only axes under a non-axis root count.
            if (!"dimensionItem".equals(e.getSubstitutionGroupLocalName())) {
                addAxes(root, listAxis, roleUri); 
            }
        }
        // Match is by equals on the declaration. A candidate absent from the role's tree returns
        // false.
        if (listAxis.contains(axisCandidate)) {
            return true;
        }
        return false;
    }

    private void reportError6_26_4_Invalid_Member(String cmd, 
                                                  Item factAsTB,
                                                  ElementDecl mem, 
                                                  ElementDecl dim) {
        String ctxId = "";
        Context itemContext = factAsTB.getContext();
        // With no context, the message shows an empty context id instead of failing.
        if (itemContext != null) {
            ctxId = itemContext.getId();
        }
        reportError("6.26.4", 
                    "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
                    MessageCreator.createMessage("edgarManual.err6_26_4_invalid_member",
                                                 new Object[]{getElementDeclQName(factAsTB.getElementDecl()),
                                                              ctxId, cmd,
                                                              getElementDeclQName(mem),
                                                              getElementDeclQName(dim)}),
                    new Object[]{factAsTB},
                    1);
    }

    private void reportError6_26_4_Invalid_Axis(String cmd, 
                                                Item factAsTB,
                                                ElementDecl dim) {
        String ctxId = "";
        Context itemContext = factAsTB.getContext();
        // Same null-context handling as the member variant: the id is left empty.
        if (itemContext != null) {
            ctxId = itemContext.getId();
        }
        reportError("6.26.4", 
                    "Facts of type 'text block' having text content containing an embedding command must have valid embedding command syntax.",
                    MessageCreator.createMessage("edgarManual.err6_26_4_invalid_axis",
                                                 new Object[]{getElementDeclQName(factAsTB.getElementDecl()),
                                                              ctxId, cmd, 
                                                              getElementDeclQName(dim)
                                                   }),
                    new Object[]{factAsTB},
                    1);
    }

    private boolean isDomainInAxisDefinedByPresentation(String roleUri, 
                                                        ElementDecl axis,
                                                        ElementDecl domain,
                                                        Instance ins) {
        // A null or empty role has no presentation tree, so the domain can't be found.
        if (roleUri == null || roleUri.length() < 1) {
            return false;
        }
        TaxonomySet taxonomy = ins.getTaxonomySet();
        RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
        LinkList rootsAnchor = relModels.getRootRelationLinks(roleUri);
        for(int j= 0; j<rootsAnchor.size(); j++) {
            PresentationLink root = (PresentationLink)rootsAnchor.get(j);
            // The axis search starts at the root's children, so a root anchor itself never matches
            // the axis.
            LinkModelList candidateAxisList = root.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
            PresentationLink candidateAxis = getAxisInLinkList(roleUri, candidateAxisList, axis);
            if (candidateAxis != null) {
                List listDomains = new ArrayList();
                LinkModelList listDomain = candidateAxis.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                for (int i=0; i<listDomain.size(); i++) {
                    PresentationLink pn = (PresentationLink)(listDomain.get(i)).getLink();
                    ElementDecl e = (ElementDecl)pn.getAnchor();
                    if (e != null) {
                        String subLocalName = e.getTypeLocalName();
                        // Domains are recognised by type local name, at any depth under the axis,
                        // so nested members of that type count too.
                        if ("domainItemType".equals(subLocalName)) {
                            listDomains.add(e);
                        }
                    }
                    LinkModelList nextLevel = pn.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                    if (nextLevel != null) {
                        getDomainInAxis(nextLevel, listDomains, roleUri);
                    }
                }
                // If this root's occurrence of the axis lacks the domain, the next root is still
                // tried.
                if (listDomains.contains(domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void getDomainInAxis(LinkModelList axis, List<ElementDecl> listDomains, String roleUri) {
        // Either argument null ends this branch quietly. Found domains are appended in place.
        if (listDomains == null || axis == null) {
            return;
        }
        for (int i=0; i<axis.size(); i++) {
            PresentationLink pn = (PresentationLink)(axis.get(i)).getLink();
            ElementDecl e = (ElementDecl)pn.getAnchor();
            if (e != null) {
                String subLocalName = e.getTypeLocalName();
                if ("domainItemType".equals(subLocalName)) {
                    listDomains.add(e);
                }
            }
            LinkModelList nextLevel = pn.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
            if (nextLevel != null) {
                getDomainInAxis(nextLevel, listDomains, roleUri);
            }
        }

    }

    private PresentationLink getAxisInLinkList(String roleUri, LinkModelList linkModelList, ElementDecl axis) {
        if (linkModelList == null || axis == null) {
            return null;
        }
        PresentationLink candidateAxis = null;
        for (int i=0; i<linkModelList.size(); i++) {
            PresentationLink currentAxis = (PresentationLink)(linkModelList.get(i)).getLink();            
            // Depth-first: the first match in tree order is returned. A null result from a subtree
            // leaves the loop going on to later siblings.
            if (axis.equals((ElementDecl)currentAxis.getAnchor())) {
                candidateAxis = currentAxis;
                break;
            }
            LinkModelList nextLevel = currentAxis.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
            if (nextLevel != null) {
                candidateAxis = getAxisInLinkList(roleUri, nextLevel, axis);
                if (candidateAxis != null) {
                    return candidateAxis;
                }
            }
        }
        return candidateAxis;        
    }

    /**
     * Returns true when either argument is null. Otherwise each role's facts are checked against
     * the axes the role provides, and every offending dimension is reported.
     */
    private boolean checkEM_6_26_6(Instance instance, Map<String, List<ElementDecl>> roleAxes) {
        boolean isValid = true;
        if (roleAxes == null || instance == null) {
            return isValid;
        }
        for (Map.Entry<String, List<ElementDecl>> entry : roleAxes.entrySet()) {
            String roleUri = entry.getKey();
            List<ElementDecl> axes = entry.getValue();
            TaxonomySet taxonomy = instance.getTaxonomySet();
            RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
            LinkList rootsAnchor = relModels.getRootRelationLinks(roleUri);
            for(int j= 0; j<rootsAnchor.size(); j++) {
                PresentationLink root = (PresentationLink)rootsAnchor.get(j);
                ElementDecl e = (ElementDecl)root.getAnchor();
                if (!"dimensionItem".equals(e.getSubstitutionGroupLocalName())) {
                    // This appends to the list stored in roleAxes, so the caller's map is changed.
                    // An axis already supplied by the caller, or present in several places, can
                    // appear twice, which contains() tolerates.
                    addAxes(root, axes, roleUri); 
                }
            }
            List<InstanceElementList> allFacts = new ArrayList<InstanceElementList>();
            // Only line-item concepts reached through non-dimensional nodes contribute facts.
            // Members under an axis are never visited.
            getLineItemFactsIn6_26_6(roleUri, instance, rootsAnchor, allFacts, new HashSet<ElementDecl>());
            for (int i=0; i<allFacts.size(); i++) {
                InstanceElementList facts = allFacts.get(i);
                for (int j=0; j<facts.size(); j++) {
                    InstanceElement fact = facts.get(j);
                    if (fact instanceof Item) {
                        Item item = (Item)fact;
                        Context ctx = item.getContext();
                        ContextEntity cEntity  = ctx.getEntity();
                        String ctxId = ctx.getId();
                        //check segments
                        if (cEntity != null) {
                            Segment segment = cEntity.getSegment();
                            if (segment != null) {
                                if (segment.getSegmentElements() != null) {
                                    NodeList nlSegments = segment.getSegmentElements().getChildNodes();
                                    //iterate the nodes (segments)
                                    for (int k=0; k<nlSegments.getLength(); k++) {
                                        Node segNode = nlSegments.item(k);
                                        NamedNodeMap attributes = segNode.getAttributes();
                                        // DOM gives null attributes for non-element children such
                                        // as whitespace text, so those are skipped. Every element
                                        // child must carry a "dimension" attribute in prefix:local
                                        // form, or the lookup or the [1] index throws.
                                        if (attributes != null) {
                                            String dimensionMember = attributes.getNamedItem("dimension").getNodeValue();
                                            // Splitting with limit 2 keeps later colons in the
                                            // local part: "ex:RegionAxis" gives prefix "ex" and
                                            // local name "RegionAxis".
                                            String prefix = dimensionMember.split(":", 2)[0];
                                            String localName = dimensionMember.split(":", 2)[1];
                                            String ns = instance.getNamespaceURI(prefix);
                                            ElementDecl memberDecl = instance.getTaxonomySet().getElementDecl(ns, localName);
                                            // A dimension is reported once per fact, per segment
                                            // or scenario child, whose axis is not collected for
                                            // the role.
                                            if (!axes.contains(memberDecl)) {
                                                isValid = false;
                                                reportError("6.26.6", 
                                                            "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                            MessageCreator.createMessage("edgarManual.err6_26_6",
                                                                                         new Object[]{roleUri, getElementDeclQName(memberDecl), getElementDeclQName(item.getElementDecl()),
                                                                                                      ctxId}),
                                                            new Object[]{item},
                                                            2);                                                
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //check scenarios
                        Scenario scenario = ctx.getScenario();
                        if (scenario != null) {
                            if (scenario.getScenarioElements() != null) {
                                NodeList nlScenarios = scenario.getScenarioElements().getChildNodes();
                                //iterate the nodes (scenarios)
                                for (int k=0; k<nlScenarios.getLength(); k++) {
                                    Node segNode = nlScenarios.item(k);
                                    NamedNodeMap attributes = segNode.getAttributes();
                                    if (attributes != null) {
                                        String dimensionMember = attributes.getNamedItem("dimension").getNodeValue();
                                        String prefix = dimensionMember.split(":", 2)[0];
                                        String localName = dimensionMember.split(":", 2)[1];
                                        String ns = instance.getNamespaceURI(prefix);
                                        ElementDecl memberDecl = instance.getTaxonomySet().getElementDecl(ns, localName);
                                        if (!axes.contains(memberDecl)) {
                                            isValid = false;
                                            reportError("6.26.6", 
                                                        "An embedding command and the effective presentation relationship base set designated by its role URI should together provide an ordering of row axes and column axes for all facts it displays.",
                                                        MessageCreator.createMessage("edgarManual.err6_26_6",
                                                                                     new Object[]{roleUri, getElementDeclQName(memberDecl), getElementDeclQName(item.getElementDecl()),
                                                                                                  ctxId}),
                                                        new Object[]{item},
                                                        2);                                                
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isValid;
    }

    private void addAxes(PresentationLink node, List<ElementDecl> list, String roleUri) {
        if (node == null) {
            return;
        }
        ElementDecl e = (ElementDecl)node.getAnchor();
        // Every dimensionItem at any depth is collected, including the starting node. The anchor
        // is assumed non-null.
        if ("dimensionItem".equals(e.getSubstitutionGroupLocalName())) {
            list.add(e);
        }
        LinkModelList nextLevel = node.getChildModels(null, roleUri, null);
        for (int i=0; i<nextLevel.size(); i++) {
            if (nextLevel.get(i) != null) {
                addAxes((PresentationLink)(nextLevel.get(i)).getLink(), list, roleUri);
            }
        }
    }

    private void getLineItemFactsIn6_26_6(String roleUri,
                                          Instance instance,
                                          LinkList rootsAnchor,
                                          List<InstanceElementList> list, 
                                          Set<ElementDecl> uniqueSet) {
        for(int j= 0; j<rootsAnchor.size(); j++) {
            PresentationLink node = (PresentationLink)rootsAnchor.get(j);
            ElementDecl e = (ElementDecl)node.getAnchor();
            // Descent continues only below nodes that pass this test, so subtrees under an axis, a
            // domain or a member are not searched. uniqueSet stops a concept repeated in the tree
            // from adding its facts twice, but its subtree is still walked again.
            if (!("http://xbrl.org/2005/xbrldt".equals(e.getSubstitutionGroupNamespaceURI()) &&
                  "dimensionItem".equals(e.getSubstitutionGroupLocalName())) &&
                 "item".equals(e.getSubstitutionGroupLocalName()) &&
                 !"domainItemType".equals(e.getTypeLocalName())) {
                if (!uniqueSet.contains(e)) {
                    uniqueSet.add(e);
                    InstanceElementList facts = instance.getUserElementsByElementDecl(e);
                    if (facts != null && facts.size() > 0) {
                        list.add(facts);
                    }
                }
                 LinkModelList nextLevel = node.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                 getLineItemFactsIn6_26_6(roleUri, instance, nextLevel, list, uniqueSet);
            }
        }
    }
    
   /**
    * This overload walks child arcs, whose entries need getLink(). The root overload reads
    * PresentationLink entries directly.
    */
   private void getLineItemFactsIn6_26_6(String roleUri,
                                         Instance instance,
                                         LinkModelList nodes,
                                         List<InstanceElementList> list, 
                                         Set<ElementDecl> uniqueSet) {
        for(int j= 0; j<nodes.size(); j++) {
            PresentationLink node = (PresentationLink)(nodes.get(j)).getLink();
            ElementDecl e = (ElementDecl)node.getAnchor();
            if (!("http://xbrl.org/2005/xbrldt".equals(e.getSubstitutionGroupNamespaceURI()) &&
                  "dimensionItem".equals(e.getSubstitutionGroupLocalName())) &&
                 "item".equals(e.getSubstitutionGroupLocalName()) &&
                 !"domainItemType".equals(e.getTypeLocalName())) {
                if (!uniqueSet.contains(e)) {
                    uniqueSet.add(e);
                    InstanceElementList facts = instance.getUserElementsByElementDecl(e);
                    if (facts != null && facts.size() > 0) {
                        list.add(facts);
                    }
                }
                 LinkModelList nextLevel = node.getChildModels(RelationLink.FILTER_DO_NOTHING, roleUri, null);
                 getLineItemFactsIn6_26_6(roleUri, instance, nextLevel, list, uniqueSet);
            }
        }
    }

    private List<InstanceElement> getAllTextBlocksInInstance(Instance instance) {
        final List<InstanceElement> result = new ArrayList<InstanceElement>();
        // The filter's answer is always false. Text blocks are gathered into result as a side
        // effect, and the list returned by the call is ignored.
        instance.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement e) {
                    // get only textblocks
                    short elType = e.getElementType();
                    // Element types 2 and 3 are the ones cast to Item here. Any other type is
                    // never cast.
                    if (elType == 2 ||
                        elType == 3) {
                        Item item = (Item)e;
                        if (item.getElementDecl() != null &&
                        	"textBlockItemType".equals(item.getElementDecl().getTypeLocalName())) {
                                result.add(e);
                        }
                    }
                    return false;
                }
            });
        return result;
    }

    private boolean isStatementOfChangeEquityTitle(String title) {
        if (title == null) {
            return false;
        }
        if (title.contains("parenthetical")) {
            return false;
        }
        String lowCaseTitle = title.toLowerCase();
        // Examples: "Statement of Stockholders' Equity" and "Statement of Changes in Deficit"
        // match; "Partners' Capital" matches through the capital branch.
        if (lowCaseTitle.contains("equity") || lowCaseTitle.contains("deficit")) {
            if (lowCaseTitle.contains("stockholder") || lowCaseTitle.contains("shareholder")) {
                return true;
            } else if (lowCaseTitle.contains("changes")) {
                return true;
            }
        } else if (lowCaseTitle.contains("capital")) {
            if (lowCaseTitle.contains("partners") || lowCaseTitle.contains("accounts")) {
                return true;
            }
        } else if (lowCaseTitle.contains("statement") && lowCaseTitle.contains("equity")) {
            return true;
        }
        return false;
    }
    
    /**
     * Examples: "(ex_A,ex_B)" gives ["ex:A","ex:B"]; "ex_A ex_B" gives the same; "ex_A" gives
     * ["ex:A"]; "*" gives ["*"]. A token with no underscore, or one character long, is dropped.
     * modifiedBy must be non-null.
     */
    public List<String> getMembersFormToken(String modifiedBy) {
        List<String> results = new ArrayList<String>();
        // A blank modifier yields an empty list, not "*".
        if ("".equals(modifiedBy.trim())) {
            return results;
        }
        String separator = "_";
        // The bracket and space checks run on the untrimmed string, so surrounding whitespace
        // changes which branch is taken.
        if (modifiedBy.startsWith("(") && modifiedBy.endsWith(")")) {
            //the modifier = (tik1, tik2, tik3...)
            String sub = modifiedBy.substring(1, modifiedBy.length()-1);
            String[] sers = sub.split(",");
            for (int i=0; i<sers.length; i++) {
                String member = sers[i];
                if (member.length() > 1 && member.contains(separator)) {
                    String memberContent = member.replace(separator, ":");
                    results.add(memberContent);
                }
            }
            
        } else if (modifiedBy.contains(" ")) {
            String[] sers = modifiedBy.split(" ");
            for (int i=0; i<sers.length; i++) {
                String member = sers[i];
                if (member.length() > 1 && member.contains(separator)) {
                    String memberContent = member.replace(separator, ":");
                    results.add(memberContent);
                }
            }
        } else if (modifiedBy.contains(separator)) {
            String memberContent = modifiedBy.replace(separator, ":");
            results.add(memberContent);
        } else if ("*".equals(modifiedBy.trim())) {
            results.add(modifiedBy.trim());
        }
        return results;
        
    }

    /**
     * Each text block is checked on its own: at least one selected fact (6.26.7) and at most
     * twenty (6.26.8).
     */
    private boolean checkEM_6_26_7_8(Instance instance, List<TextblockEmbeddingCommandFact> filtered_TextBlocks) {
        boolean isValid = true;
        for (TextblockEmbeddingCommandFact eachTBFact : filtered_TextBlocks) {
            String roleURI = eachTBFact.getRoleUri();
            Item factAsTB = eachTBFact.getItem();
            String factName = getElementDeclQName(factAsTB.getElementDecl());
            String ctxId = "";
            if (factAsTB.getContext() != null) {
                ctxId = factAsTB.getContext().getId();
            }
            // Only roles whose URI contains "barchart", in any case, are checked. Other text
            // blocks, and those with no role, are passed over.
            if (roleURI == null || roleURI.toLowerCase().contains("barchart") == false) {
                continue; //go to next fact text block
            }
            //get all elements in the bar chart role
            TaxonomySet taxonomy = instance.getTaxonomySet();
            HashSet balanceSheetElements = new HashSet();
            RelationLinkMap relModels = taxonomy.getRelationLinkMap((short) 1);
            // Items are gathered from the children of each root, so concepts used only as roots
            // are not included.
            LinkList rootsAnchor = taxonomy.getRootPresentationLinks(roleURI, null);
            for(int i=0; i<rootsAnchor.size(); i++) {
                LinkModelList childArcs = relModels.getChildModels(roleURI, 
                                                                   (RelationLink)rootsAnchor.get(i));
                for(int j=0; j<childArcs.size(); j++) {
                    getAllItem((RelationLinkModel)childArcs.get(j), roleURI, 
                               balanceSheetElements, true);
                }
            }
            //get members of the command
            List<TextblockEmbeddingCommandFact.EmbeddingCommandIterators> iteratorsList = eachTBFact.getIteratorsList();
            List<String> memberAnnualReturn = null;
            boolean isSelectAll = false;
            // With no iterators, every fact of the role's concepts is selected.
            if (iteratorsList == null) {
                memberAnnualReturn = new ArrayList<String>();
                memberAnnualReturn.add("*");
            } else {            
                for (TextblockEmbeddingCommandFact.EmbeddingCommandIterators each : iteratorsList) {
                    if (each.getFirstToken().getFirstTokenType() == 1) {
                        // When several iterators have first token type 1, the last one wins. A
                        // non-null iterator list must hold at least one such iterator, or
                        // memberAnnualReturn stays null when its size is read below.
                        memberAnnualReturn = getMembersFormToken(each.getFourthToken().getValue());
                    }
                }
            }
            if (memberAnnualReturn.size() == 1 && "*".equals(memberAnnualReturn.get(0).trim())) {
                isSelectAll = true;
            }
            boolean isAnnualReturnFound = false;
            List<Item> selectedFactsList = new ArrayList<Item>();
            //get all elements in the instance that belong to this role and
            //check they have dimensions that belong to the defined Annual Return
            for (ElementDecl el : (HashSet<ElementDecl>)balanceSheetElements) {
                InstanceElementList pItemList = null;
                List<String> dimensionMember = new ArrayList<String>();
                //get all instances of this element
                pItemList = instance.getDescendantsAndSelf(el);
                for (int pIndex = 0; pIndex < pItemList.size(); pIndex ++) {
                    InstanceElement pItemAbstract = pItemList.get(pIndex);
                    Item pItem = (Item)pItemAbstract;
                    Context pContext = pItem.getContext();
                    ContextEntity pEntity = pContext.getEntity();
                    Segment pSegment = pEntity.getSegment();
                    //get the segment of the instance
                    if (pSegment != null) {
                        NodeList nodes = pSegment.getSegmentElements().getChildNodes(); 
                        Node node = null;
                        for(int pNodeIndex = 0, pNodeLen = nodes
                                .getLength(); pNodeIndex < pNodeLen; pNodeIndex++) {
                            //get all dimension members
                            node = nodes.item(pNodeIndex); 
                            // The member text is read from the first child of the node that
                            // follows each segment child, not from the segment child itself.
                            Node valueNode = node.getNextSibling();
                            if (valueNode != null) {
                                valueNode = valueNode.getChildNodes().item(0);
                                if (valueNode != null) {
                                    String dimensionMem = (valueNode.getNodeValue() == null)? "" : valueNode.getNodeValue();
                                    if (!dimensionMember.contains(dimensionMem)) {
                                        dimensionMember.add(dimensionMem);
                                    }    
                                }
                            }
                        }
                    }
                    // A fact is selected only when its distinct member texts equal the requested
                    // members as a set: same count, any order. A fact with an extra dimension is
                    // skipped. A blank fourth token gives an empty request, so it selects exactly
                    // the facts that have no segment.
                    if (isSelectAll || (dimensionMember.size() == memberAnnualReturn.size() && 
                        dimensionMember.containsAll(memberAnnualReturn))) { //has to check the values of the dimensions + their members)
                        //selected fact found
                        isAnnualReturnFound = true;
                        selectedFactsList.add(pItem);
                    }
                }
            }
            if (!isAnnualReturnFound) {
                reportError("6.26.7",
                            "A Bar Chart should select at least one Annual Return fact.",
                            MessageCreator.createMessage("edgarManual.err6_26_7",
                                                         new String[] {roleURI, factName, ctxId}),
                            new Object[] {factAsTB},
                            2);
                isValid = false;
            }
            // isValid carries over between text blocks. Once any earlier block fails 6.26.7, the
            // 6.26.8 limit is no longer checked for later blocks. The limit counts facts, so 21
            // selected facts report and 20 do not.
            if (isValid && selectedFactsList.size() > 20) {
                reportError("6.26.8",
                            "A Bar Chart must select no more than twenty Annual Return facts.",
                            MessageCreator.createMessage("edgarManual.err6_26_8",
                                                         new String[] {roleURI, factName, ctxId}),
                            new Object[] {factAsTB},
                            1);
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Items of types 3 and 2 add their declarations. Nested tuples (type 4) are flattened
     * recursively, and tuple declarations themselves are not added.
     */
    private void getAllElementDecl(List<ElementDecl> dimensionmembersList, Tuple tuple) {
        InstanceElementList tupleChildren = tuple.getChildren();
        for (int i = 0, len = tupleChildren.size(); i < len; i++) {
            InstanceElement child = tupleChildren.get(i);
            if (child.getElementType() == 3) {
                dimensionmembersList.add(((UserElement)child).getElementDecl());
            }
            if (child.getElementType() == 2) {
                dimensionmembersList.add(((UserElement)child).getElementDecl());
            }
            if (child.getElementType() == 4) {
                getAllElementDecl(dimensionmembersList, (Tuple)child);
            }
        }
    }  

    /**
     * Result: the linkbases the set lists for linkRole, followed by the linkbases listed under 0
     * whose first non-zero arc type equals linkRole.
     */
    private XBRLDocumentList getAllLinkbases (TaxonomySet taxonomy, short linkRole) {
        XBRLDocumentList baseLinkbases = taxonomy.getAllLinkbases(linkRole);
        XBRLDocumentList allLinkbases = taxonomy.getAllLinkbases((short) 0);
        // With nothing listed under 0, the base list itself is returned rather than a new list.
        if (allLinkbases.size() == 0) {
            return baseLinkbases;
        }
        XBRLDocumentListImpl allUniqueLinkbases = new XBRLDocumentListImpl(baseLinkbases.size()+allLinkbases.size());
        for (int i=0, count=baseLinkbases.size(); i<count; i++) {
            allUniqueLinkbases.add(baseLinkbases.get(i));
        }
        for (int i=0, count=allLinkbases.size(); i<count; i++) {
            XBRLDocument linkbase = allLinkbases.get(i);
            if (getLinkType(linkbase) == linkRole) {
                allUniqueLinkbases.add(linkbase);
            }
        }
        return allUniqueLinkbases;
    }

    /**
     * A linkbase is classified by the first non-zero arc type found across its XLink declarations
     * in order. It is 0 when it has no arcs or only zero-typed ones.
     */
    private short getLinkType(XBRLDocument linkbase) {
        short linkType = 0;
        XLinkDeclList listXlink = linkbase.getXLinkDecls();
        for (int i=0, count=listXlink.size(); i<count; i++) {
            final LinkInformationList listLinkInfo = listXlink.get(i).getLinkInformationList();
            for (int j=0, len=listLinkInfo.size(); j < len; j++) {
                final Arc arc = listLinkInfo.get(j).getArc();
                if (arc != null) {
                    linkType = arc.getArcType();
                    if (linkType != 0) {
                        return linkType;
                    }
                }
            }
        }
        return linkType;
    }

}
