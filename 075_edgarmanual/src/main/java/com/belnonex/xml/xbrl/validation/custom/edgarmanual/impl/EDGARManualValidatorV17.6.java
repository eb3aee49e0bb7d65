package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * <p>Edgar Filer Manual Version 17 Validator.</p>
 */
public class EDGARManualValidatorV17 implements EDGARManualValidator {
    
    private static final HashSet knownElementNames;
    
    private List allLinkbases = null;
    private List documentList = null;
    private String deiNamespace = "";
    private EDGARManualValidationOption validationOption;
    private SQLXBRLQuery xbrlQuery = null;
    /**
     * This is the Required Context, compared by identity in 6.5.23 and 6.5.24. Null makes 6.5.23
     * compare every fact.
     */
    private Context context = null;
    /**
     * This supplies the footnoteLink child and loc href findings for 6.5.27 and 6.5.32. Its
     * getters may throw IOException or SAXException.
     */
    private LocationReferenceChecker validationState;    
    private DimensionalInstance dimensionalInstance = null;
    private Set elementSet;
    private ResourceLinkFilter linkbaseResourceFilter;
    /**
     * This decides which schema system ids count as standard locations in the 6.5.30 arcrole
     * check.
     */
    private StandardLocationChecker activeAccessor = defaultAccessor;

    /**
     * <p>6.5.21: exactly one non-nil fact of the given element must exist in the Required Context.</p>
     */
    private boolean checkRequiredEntityFact(Instance instance, String namespaceName, String localName ) {
        boolean result = true;        
        List facts = getFactsInRequiredContext(instance, namespaceName, localName);
        ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespaceName, localName);
        // Without a declaration for the element, messages are reported with no target object.
        Object[] target = (elementDecl == null ? null : new Object[]{ elementDecl });
        
        if (facts.size() == 0) {
            reportMessage("6.5.21", 
                "An instance must contain one non-empty fact for each required Entity Information element, " + 
                "each with a contextRef attribute referring to a Required Context. " +
                "The value of an EntityPublicFloat fact in an instance will be 0 for " +
                "an entity that has only public debt.",
                MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
                                             new String[]{ localName }
                                             ), target, 1);
            result = false;
        } else if (facts.size() > 1) {
            reportMessage("6.5.21", 
                    "An instance must contain one non-empty fact for each required Entity Information element, " + 
                    "each with a contextRef attribute referring to a Required Context. " +
                    "The value of an EntityPublicFloat fact in an instance will be 0 for " +
                    "an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_multifacts",
                                                 new String[]{ localName }
                                                 ), target, 1);
                result = false;
        } else if (((Item)facts.get(0)).isNil()) {
            reportMessage("6.5.21", 
                    "An instance must contain one non-empty fact for each required Entity Information element, " + 
                    "each with a contextRef attribute referring to a Required Context. " +
                    "The value of an EntityPublicFloat fact in an instance will be 0 for " +
                    "an entity that has only public debt.",
                    MessageCreator.createMessage("edgarManual.err6_5_21_factmissing",
                                                 new String[]{ localName }
                                                 ), target, 1);
                result = false;
        }
        
        return result;
    }
    
    /**
     * <p>6.5.22: reports that the other dei elements are optional.</p>
     */
    private boolean reportOptionalDeiElements(Instance instance) {
        boolean result = true;
        // This is informational only, and the method always returns true.
        reportMessage("6.5.22", 
                "All other elements in the dei namespace are optional.",
                MessageCreator.createMessage("edgarManual.err6_5_22"), 
                null, 3);
        
        return result;
    }
    
    /**
     * <p>6.5.23: dei:EntityCentralIndexKey must equal the context's xbrli:identifier.</p>
     */
    private boolean checkEntityCentralIndexKey(Instance instance) {
        boolean result = true;
        
        InstanceElementList list = instance.getUserElementsByElementDecl(this.deiNamespace, "EntityCentralIndexKey");
        
        for (int idx = 0, size = list.size(); idx < size; idx++) {
            Item entityCentralIndexKeyFact = (Item)list.get(idx);
            Context context = entityCentralIndexKeyFact.getContext();
            
            // When no Required Context is set, every EntityCentralIndexKey fact is compared;
            // otherwise only facts whose context is that same object. Facts without a context are
            // never compared.
            if (context == this.context || this.context == null) {
                if (context != null) {
                    String centralIndexKey = entityCentralIndexKeyFact.getSpecifiedValue();
                    String ciKey = context.getEntity().getIdentifier().getValue();

                    // ciKey is the receiver, so a nil fact with a null value still compares as
                    // unequal and is shown as "(nil)".
                    if (!ciKey.equals(centralIndexKey)) {
                        if (centralIndexKey == null) {
                            centralIndexKey = "(nil)";
                        }
                        reportMessage("6.5.23", 
                                "The contents of the dei:EntityCentralIndexKey " +
                                "fact in the Required Context must equal the content of the " +
                                "xbrli:identifier element in that context.",
                                MessageCreator.createMessage("edgarManual.err6_5_23",
                                                             new String[]{ centralIndexKey, ciKey }
                                                             ), 
                                new Item[]{ entityCentralIndexKeyFact }, 1);
                        result = false;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * <p>6.5.24: the official registrant name must be a case-insensitive prefix of
     * dei:EntityRegistrantName in the Required Context; skipped when no name is configured.</p>
     */
    private boolean checkEntityRegistrantName(Instance instance) {
        boolean result = true;
        
        String registrantName = this.validationOption.getOfficialRegistrantName();
        
        // With no configured name the rule is only noted as skipped and result stays true.
        if (registrantName == null) {
            reportMessage("6.5.24", 
                    "The official Registrant Name that corresponds to the " +
                    "CIK of the xbrli:identifier text content " +
                    "must be a case-insensitive prefix " +
                    "of the dei:EntityRegistrantName fact in the Required Context.",
                    MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), 
                    null, 3);
        }
        else {
            InstanceElementList list = instance.getUserElementsByElementDecl(this.deiNamespace, "EntityRegistrantName");
            for (int idx = 0, size = list.size(); idx < size; idx++) {
                Item entityRegistrantNameFact = (Item)list.get(idx);
                
                // This is an identity comparison with the Required Context. Facts with no
                // specified value are passed over rather than reported.
                if (entityRegistrantNameFact.getContext() == this.context && 
                        entityRegistrantNameFact.getSpecifiedValue() != null) {
                    String candidateName = entityRegistrantNameFact.getSpecifiedValue();
                    // Both sides are upper-cased, so registrant "Acme Corp" accepts a fact "ACME
                    // CORP INC" but not "The Acme Corp".
                    if (candidateName.toUpperCase().startsWith(registrantName.toUpperCase()) == false) {
                        reportMessage("6.5.24", 
                                "The official Registrant Name that corresponds to the " +
                                "CIK of the xbrli:identifier text content " +
                                "must be a case-insensitive prefix " +
                                "of the dei:EntityRegistrantName fact in the Required Context.",
                                MessageCreator.createMessage("edgarManual.err6_5_24",
                                                             new String[]{ candidateName, registrantName }
                                                             ), 
                                new Item[]{ entityRegistrantNameFact }, 1);
                        result = false;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * <p>6.5.25: elements of type domainItemType must not appear as facts.</p>
     */
    private boolean checkNoDomainItemFacts(Instance instance) {
        boolean result = true;
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement instanceElement) {
                // Only instance elements of kind 2 or 3 are tested, and the cast to Item below
                // relies on that filter.
                if (instanceElement.getElementType() == 3 || instanceElement.getElementType() == 2) {
                    ElementDecl elementDecl = ((Item)instanceElement).getElementDecl();
                    // domainItemType is matched in either namespace: the one returned by
                    // getSourceDocumentName() or the DTR non-numeric type namespace.
                    if (hasTypeOf(elementDecl, getSourceDocumentName(), "domainItemType")) {
                        return true;
                    }
                    else if (hasTypeOf(elementDecl, "http://www.xbrl.org/dtr/type/non-numeric", "domainItemType")) {
                        return true;
                    }
                }
                return false;
            }
        });
        
        // Any match fails the rule. Each offending fact then gets its own message, with "null"
        // shown for a fact lacking a context.
        result = list.size() == 0;
        
        for (int idx = 0, size = list.size(); idx < size; idx++) {
            Item domainItem = (Item)list.get(idx);
            reportMessage("6.5.25", 
                    "Elements with a type attribute equal to or a restriction of " +
                    "'domainItemType' in a standard taxonomy " +
                    "schema target namespace must not appear as facts in an instance.",
                    MessageCreator.createMessage("edgarManual.err6_5_25",
                                                 new String[]{ 
                                                     getQualifiedName(domainItem.getElementDecl()),
                                                     domainItem.getContext() == null ? "null" : domainItem.getContext().getId()
                                                 }
                                                 ), new Item[]{ domainItem }, 1);
        }
        
        return result;
    }
    
    /**
     * <p>6.5.26: for 10-K, 10-Q, 20-F and 40-F documents, checks the
     * EntityCommonStockSharesOutstanding facts.</p>
     */
    private boolean checkDocumentTypeShares(Instance instance) {
        boolean result = true;
        String taxonomyNamespace = this.deiNamespace;
        String documentType = getDocumentType(instance, this.context);
        
        if (documentType == null) {
            return true;
        }
        else if (this.dimensionalInstance == null) {
            return true;
        }

        // String.matches must match the whole value, so "10-K" is checked but "10-K/A" or "10-KT"
        // are not.
        if(documentType.matches("10-K|10-Q|20-F|40-F")) {
            boolean factExists = this.checkStockClassFacts(instance, 
                                                           taxonomyNamespace, 
                                                           "EntityCommonStockSharesOutstanding");
            result = result && factExists; 
        }
        
        return result;
    }
    
    /**
     * <p>6.5.26: one fact without segment, or one fact per class of stock
     * on StatementClassOfStockAxis.</p>
     */
    private boolean checkStockClassFacts(Instance instance, String namespace, String localName) {
        boolean result = true;
        InstanceElementList list = instance.getUserElementsByElementDecl(namespace, localName);
        ElementDecl elementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] target = (elementDecl == null ? null : new Object[]{ elementDecl });
        
        if (list.size() == 0) {
            reportMessage("6.5.26", 
                    "An instance with dei:DocumentType of " +
                    "10-K, 10-Q, 20-F, or 40-F must have " +
                    "at least one dei:EntityCommonStockSharesOutstanding fact " +
                    "for each class of stock outstanding.",
                    MessageCreator.createMessage("edgarManual.err6_5_26_factmissing",
                                                 null), 
                    target, 1);
            result = false;
        }
        else { // list.size() >= 1
            int factCount = 0;
            int factWithDummySegment = 0;
            Set stockClasses = new HashSet(5);

            
            for (int idx = 0, size = list.size(); idx < size; idx++) {
                Item fact = (Item)list.get(idx);
                
                // Nil facts and facts without a context are ignored. An instance whose only such
                // facts are nil therefore ends up in the factCount == 0 branch.
                if (fact.isNil())
                    continue;
                
                Context context = fact.getContext();
                
                if (context == null)
                    continue;
                
                
                // This relies on dimensionalInstance being non-null, which checkDocumentTypeShares
                // ensures before calling.
                ContextSubElementList segments = this.dimensionalInstance.getDimensionalContext(context).getSegmentElements();
                
                // A context with no segment is the single allowed fact without a class of stock. A
                // second one ends the whole check at once with false and skips the summary checks
                // below.
                if (segments.size() == 0) {
                    if (factWithDummySegment != 0) {
                        reportMessage("6.5.26",
                                "An instance with dei:DocumentType of " +
                                "10-K, 10-Q, 20-F, or 40-F must have " +
                                "at least one dei:EntityCommonStockSharesOutstanding fact " +
                                "for each class of stock outstanding.",
                                MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock",
                                                             null), 
                                target, 1);
                        return false;
                    }
                    
                    factWithDummySegment = 1;
                    factCount += 1;
                }
                else if (segments.size() == 1) {
                    ContextSubElement element = segments.get(0);
                    
                    if (element.getType() != ContextSubElementType.EXPLICIT_MEMBER)
                        continue;
                        
                    ExplicitMemberElement memberElement = ((ExplicitMemberElement)element);
                    String localDimensionName = memberElement.getDimensionItemDecl().getName();
                    
                    if ("StatementClassOfStockAxis".equals(localDimensionName)) {
                        // Classes are keyed by the member declaration, so two facts naming the
                        // same member count as one class.
                        stockClasses.add(memberElement.getDomainMemberDecl());
                        factCount += 1;
                    }
                }
            }
            
            if (factCount == 0) {
                reportMessage("6.5.26",
                        "An instance with dei:DocumentType of " +
                        "10-K, 10-Q, 20-F, or 40-F must have " +
                        "at least one dei:EntityCommonStockSharesOutstanding fact " +
                        "for each class of stock outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_factmissing",
                                                     null), 
                        target, 1);
                result = false;
            }
            else if (factCount == 1 && factWithDummySegment == 0) {
                reportMessage("6.5.26",
                        "An instance with dei:DocumentType of " +
                        "10-K, 10-Q, 20-F, or 40-F must have " +
                        "at least one dei:EntityCommonStockSharesOutstanding fact " +
                        "for each class of stock outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment",
                                                     null), 
                        target, 1);
            }
            else if (factCount > 1 && stockClasses.size() != factCount) {
                reportMessage("6.5.26",
                        "An instance with dei:DocumentType of " +
                        "10-K, 10-Q, 20-F, or 40-F must have " +
                        "at least one dei:EntityCommonStockSharesOutstanding fact " +
                        "for each class of stock outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock",
                                                     null), 
                        target, 1);
            }
        }
        
        return result;
    }
    
    /**
     * <p>6.5.28 - 6.5.30: roles and arcroles used in the footnote link.
     * An arcrole outside a standard location is reported without failing the check.</p>
     */
    private boolean checkFootnoteLinks(Instance instance, 
                                       boolean isFootnoteRoleCheck, 
                                       boolean isLocRoleCheck, 
                                       boolean isArcroleCheck, 
                                       boolean isDefaultXLinkCheck) {
        // With every flag off the footnote link is never read.
        if (!isFootnoteRoleCheck && !isLocRoleCheck && !isArcroleCheck && !isDefaultXLinkCheck) {
            return true;
        }
        
        boolean result = true;
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        AnchorList anchorList = footnoteLink.getAnchors();
        HashSet footnoteRoles = new HashSet();
        HashSet footnoteArcroles = new HashSet();
        
        for (int anchorIdx = 0, anchorListSize = anchorList.size(); anchorIdx < anchorListSize; anchorIdx++) {
            Anchor anchor = anchorList.get(anchorIdx);
            LinkModelList resourceModelList =
                footnoteLink.getResourceModels(anchor,
                                               this.linkbaseResourceFilter,
                                               null,
                                               null,
                                               null,
                                               null);
            
            for (int modelIdx = 0, modelListSize = resourceModelList.size(); 
                 modelIdx < modelListSize; modelIdx++) {
                LinkModel linkModel = resourceModelList.get(modelIdx);
                LinkInformation info = linkModel.getLinkInformation();
                info.getOwnerXLinkDecl();
                Arc arc = info.getArc();
                Locator sourceLocator = info.getSrcLocator();
                Locator targetLocator = info.getDestLocator();
                StringBuffer label = new StringBuffer().append(sourceLocator.getLabel()).append(" ").append(targetLocator.getLabel());;
                
                if (isFootnoteRoleCheck) {
                    String footnoteRole = "http://www.xbrl.org/2003/role/footnote";
                    String targetRole = targetLocator.getRole();
                    
                    // The target role must be exactly the XBRL 2.1 footnote role, and a missing
                    // role is reported as "(not specified)".
                    if (targetRole == null || 
                            (targetRole != null && 
                                    "http://www.xbrl.org/2003/role/footnote".equals(targetLocator.getRole()) == false)) {
                        result = false;
                        String schemaName = targetRole == null ? "(not specified)" : new StringBuffer("'").append(targetRole).append("'").toString();
                        String arcName = new StringBuffer("role : ").append(schemaName).append(
                                ", xlink:label : '").append(sourceLocator.getLabel()).append("'").toString();
                        reportMessage("6.5.28",
                                "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                                MessageCreator.createMessage("edgarManual.err6_5_28", 
                                        new String[]{ footnoteRole, arcName}
                                ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                    }
                }
                
                if (isLocRoleCheck) {
                    String sourceRole = sourceLocator.getRole();
                    
                    // Any non-null role on the source locator fails, whatever its value.
                    if (sourceRole != null){
                        result = false;
                        String arcName = new StringBuffer("role : '").append(sourceLocator.getRole()).append(
                                "' xlink:label : '").append(sourceLocator.getLabel()).append("'").toString();
                        reportMessage("6.5.29",
                                "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                                MessageCreator.createMessage("edgarManual.err6_5_29", 
                                        new String[]{ arcName}
                                ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                    }
                }
                
                if (isArcroleCheck) {
                    String arcRole = arc.getArcrole();
                    
                    if (arcRole != null) {
                        // An arcrole with no declared arcroleType in the taxonomy set is not
                        // reported. Only a declaration whose schema system id is outside the
                        // standard locations is.
                        ArcroleType arcroleType =  XWandUtils.getArcroleTypeByArcroleURI(instance.getTaxonomySet(), arc.getArcrole());
                        
                        if (arcroleType != null) {
                            if (!activeAccessor.isStandardLocation(arcroleType.getOwnerXMLSchema().getSystemId())) {
                                StringBuffer strRole = new StringBuffer("arcrole : '").append(arcRole).append(" xlink:from :'").
                                    append(sourceLocator.getLabel()).append("' ");
                                
                                strRole.append("xlink:to : '").append(targetLocator.getLabel()).append("'");
                                reportMessage("6.5.30",
                                        "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
                                        MessageCreator.createMessage("edgarManual.err6_5_30", 
                                                new String[]{ strRole.toString()}
                                        ), new LinkModel[]{ info.getOwnerLinkModel() }, 1);
                            }
                        }
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * <p>6.5.27: a link:footnoteLink may only hold link:loc, link:footnote and link:footnoteArc.</p>
     */
    private boolean checkFootnoteLinkChildren(Instance instance) {
        try {
            LocationReferenceChecker.InvalidFootnoteLinkChildElement[] invalidElements = this.validationState.getFootnoteLinkChildElements();
            
            for (int idx = 0; idx < invalidElements.length; idx++) {
                LocationReferenceChecker.InvalidFootnoteLinkChildElement invalidFootnoteLinkChildElement = invalidElements[idx];
                
                reportMessage("6.5.27", 
                        "A link:footnoteLink element must have no children other than " +
                        "link:loc, link:footnote, and link:footnoteArc.",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_27", new String[] {
                                        invalidFootnoteLinkChildElement.getXLinkRole(), 
                                        invalidFootnoteLinkChildElement.getElementName()
                                }
                        ), 
                        new Object[] { instance }, 1);
            }
            
            // Each invalid child is reported against the whole instance, and the check passes only
            // when none were found.
            return invalidElements.length == 0;
        } catch (IOException e) {
            this.reportMessage("6.5.27", 
                    "A link:footnoteLink element must have no children other than " +
                    "link:loc, link:footnote, and link:footnoteArc.",
                    e.getMessage(), 
                    null, 1);
        } catch (SAXException e) {
            this.reportMessage("6.5.27", 
                    "A link:footnoteLink element must have no children other than " +
                    "link:loc, link:footnote, and link:footnoteArc.",
                    e.getMessage(), 
                    null, 1);
        }
        
        return false;
    }
    
    /**
     * <p>6.5.32: a link:loc xlink:href in a footnote link must start with "#".</p>
     */
    private boolean checkFootnoteLocHrefs(Instance instance) {
        try {
            LocationReferenceChecker.InvalidFootnoteLocHref[] invalidElements = this.validationState.getFootnoteLocHrefs();
            
            for (int idx = 0; idx < invalidElements.length; idx++) {
                LocationReferenceChecker.InvalidFootnoteLocHref invalidFootnoteLocHref = invalidElements[idx];
                
                reportMessage("6.5.32", 
                        "A link:footnoteLink link:loc xlink:href attribute " +
                        "must start with the sharp sign \"#\".",
                        MessageCreator.createMessage(
                                "edgarManual.err6_5_32", new String[] {
                                        invalidFootnoteLocHref.getXLinkRole(), 
                                        invalidFootnoteLocHref.getHref()
                                }
                        ), 
                        new Object[] { instance }, 1);
            }
            
            // Each bad href is reported against the whole instance, and the check passes only when
            // none were found.
            return invalidElements.length == 0;
        } catch (IOException e) {
            this.reportMessage("6.5.32", 
                    "A link:footnoteLink link:loc xlink:href attribute " +
                    "must start with the sharp sign \"#\".",
                    e.getMessage(), 
                    null, 1);
        } catch (SAXException e) {
            this.reportMessage("6.5.32", 
                    "A link:footnoteLink link:loc xlink:href attribute " +
                    "must start with the sharp sign \"#\".",
                    e.getMessage(), 
                    null, 1);
        }
        
        return false;
    }
    
    /**
     * <p>6.5.33: every nonempty footnote must be linked to a fact.</p>
     */
    private boolean checkUnconnectedFootnotes(Instance instance) {
        boolean result = true;
        XLinkDeclList xLinkDeclList = instance.getXLinkDecls();
        
        for (int xLinkDeclIdx = 0, size = xLinkDeclList.size(); xLinkDeclIdx < size; xLinkDeclIdx += 1) {
            IsolatedLinkInformationList info = xLinkDeclList.get(xLinkDeclIdx).getIsolatedLinkInformationList();
            boolean foundError = false;
            
            if(info.size() > 0) {
                List footnote = new ArrayList();
                // Result turns false for any xlink declaration with isolated link information.
                // This holds even when none of it is a nonempty footnote and no message is
                // reported.
                result = false;
                String footnoteList = "Unconnected footnotes : ";
                
                for(int isolatedLinkInformationIdx = 0, infoSize = info.size(); isolatedLinkInformationIdx < infoSize; isolatedLinkInformationIdx += 1) {
                    Anchor anchor = info.get(isolatedLinkInformationIdx).getAnchor();
                    
                    // resource type 6 is a footnote
                    if (anchor instanceof ResourceAnchor
                            && ((ResourceAnchor)anchor).getResource().getResourceType() == 6) {
                        Footnote footnoteElement = (Footnote)((ResourceAnchor)anchor).getResource();
                        if (footnoteElement.getFootnoteElementsAsString().length() > 0) {
                            // foundError doubles as the separator flag, so a comma goes before
                            // every footnote after the first within this declaration.
                            if (foundError)
                                footnoteList += ",";
                            String content = footnoteElement.getFootnoteElementsAsString();
                            // Each footnote is cut to 200 characters in the message; a
                            // 250-character footnote shows its first 200 characters followed by
                            // "...".
                            if (content.length() > 200)
                                content = content.substring(0, 200) + "...";
                            footnoteList += " footnote '" + content + "'";
                            foundError = true;
                            footnote.add(footnoteElement);
                        }
                    }
                }
                
                if (foundError) {
                    reportMessage("6.5.33", 
                            "Every nonempty link:footnote element must be linked to " +
                            "at least one fact.", 
                            MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { footnoteList }), 
                            footnote.toArray(), 1);
                }
            }
        }
                
        return result;
    }
    
}
