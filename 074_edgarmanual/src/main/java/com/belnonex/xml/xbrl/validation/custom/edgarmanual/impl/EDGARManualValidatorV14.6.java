package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xml.sax.SAXException;

/**
 * 自定义验证：EDGAR Manual（米国提出要綱マニュアル）
 *
 * @see EDGARManualValidator
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {

    /** 型のネームスペース */
    private String usTypeURI = "http://xbrl.us/us-types/";

    /** DEI のネームスペース */
    private String usDeiURI = "http://xbrl.us/dei/";

    /** 設定値 */
    private EDGARManualValidationOption option;

    /** Required Context */
    private com.belnonex.xml.xbrl.xwand.instance.Context requiredContext = null;

    private EDGARManualDOMValidator domValidator;

    private DimensionalInstance dimInstance = null;

    private ResourceLinkFilter resDoNothingFilter;

    /**
     * 6.5.21 のチェック
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_21(Instance instance) {
        if (requiredContext == null) {
            return true;
        }

        String namespace = usDeiURI;
        boolean result = true;
        boolean subResult;

        // Required Context の Document Type を取得
        String documentType = getDocumentType(instance, requiredContext);
        if (documentType == null) {
            return true;
        }

        // 必須エンティティ情報Document Type
        if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS|10|S-1|S-3|S-4|S-11|8-K|F-1|F-3|F-10|497|485BPOS")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityRegistrantName");
            // Each sub-check runs before the AND, so every missing element is reported, not only
            // the first one.
            result = result && subResult;
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityCentralIndexKey");
            result = result && subResult;
        }

        // String.matches must cover the whole document type, so "10" here accepts only exactly
        // "10", and a value such as "10-K/A" fails every list in this method.
        if (documentType.matches("10-K|20-F|40-F")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityCurrentReportingStatus");
            result = result && subResult;
        }

        if (documentType.matches("10-K")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityVoluntaryFilers");
            result = result && subResult;
        }

        if (documentType.matches("10-K|10-Q|20-F|40-F|6-K|NCSR|N-Q|NCSRS")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "CurrentFiscalYearEndDate");
            result = result && subResult;
            subResult = checkEM_6_5_21_sub(instance, namespace, "DocumentFiscalYearFocus");
            result = result && subResult;
            subResult = checkEM_6_5_21_sub(instance, namespace, "DocumentFiscalPeriodFocus");
            result = result && subResult;
        }

        if (documentType.matches("10-K|10-Q|20-F|10|S-1|S-3|S-4|S-11")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityFilerCategory");
            result = result && subResult;
        }

        if (documentType.matches("10-K|20-F")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityWellKnownSeasonedIssuer");
            result = result && subResult;
        }

        if (documentType.matches("10-K")) {
            subResult = checkEM_6_5_21_sub(instance, namespace, "EntityPublicFloat");
            result = result && subResult;
        }

        return result;
    }

    /**
     * The rule needs exactly one fact, and it must not be nil. No fact and a single nil fact both
     * give "factmissing", and two or more give "multifacts". relatedComponent stays null when the
     * taxonomy has no declaration for the element.
     */
    private boolean checkEM_6_5_21_sub(Instance instance, String namespace, String localName) {
        List infoList = getUserElementOfRequiredContext(instance, namespace, localName);
        ElementDecl overarcherSchemaElementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] relatedComponent = null;
        if (overarcherSchemaElementDecl != null) {
            relatedComponent = new Object[] { overarcherSchemaElementDecl };
        }
        if (infoList.size() == 0) {
            reportError("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { localName }), relatedComponent, 1);
            return false;
        } else if (infoList.size() > 1) {
            reportError("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", MessageCreator.createMessage("edgarManual.err6_5_21_multifacts", new String[] { localName }), relatedComponent, 1);
            return false;
        } else if (((Item) infoList.get(0)).isNil()) {
            reportError("6.5.21", "An instance must contain one non-empty fact for each required Entity Information element, each with a contextRef attribute referring to a Required Context. The value of an EntityPublicFloat fact in an instance will be 0 for an entity that has only public debt.", MessageCreator.createMessage("edgarManual.err6_5_21_factmissing", new String[] { localName }), relatedComponent, 1);
            return false;
        }
        return true;
    }

    /**
     * 6.5.22
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_22(Instance instance) {
        // This rule only states that the other dei elements are optional. It always issues one
        // level-3 message and always passes.
        reportError("6.5.22", "All other elements in the dei namespace are optional.", MessageCreator.createMessage("edgarManual.err6_5_22"), null, 3);
        return true;
    }

    /**
     * 6.5.23
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_23(Instance instance) {
        boolean result = true;
        InstanceElementList infoList = instance.getUserElementsByElementDecl(usDeiURI, "EntityCentralIndexKey");
        int infoSize = infoList.size();
        for (int i = 0; i < infoSize; i++) {
            Item info = (Item) infoList.get(i);
            Context context = info.getContext();
            // The comparison is by reference to the Required Context object. When no Required
            // Context exists, every EntityCentralIndexKey fact is compared against its own
            // context's identifier.
            if (context == requiredContext || requiredContext == null) {
                String value = info.getSpecifiedValue();
                String identifierValue = context.getEntity().getIdentifier().getValue();
                // The comparison is called on identifierValue, so a nil fact (null value) counts
                // as a mismatch. It is then shown as "(nil)" in the message only.
                if (!identifierValue.equals(value)) {
                    if (value == null) {
                        value = "(nil)";
                    }
                    reportError("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { value, identifierValue }), new Item[] { info }, 1);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 6.5.24
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_24(Instance instance) {
        boolean result = true;
        String registrantName = option.getOfficialRegistrantName();
        // With no official name configured, only a level-3 skip message is issued and the result
        // stays true.
        if (registrantName == null) {
            reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);

        } else {
            InstanceElementList infoList = instance.getUserElementsByElementDecl(usDeiURI, "EntityRegistrantName");
            int infoSize = infoList.size();
            for (int i = 0; i < infoSize; i++) {
                Item info = (Item) infoList.get(i);
                // Nil facts and facts outside the Required Context are not compared. Missing or
                // nil facts are handled by 6.5.21.
                if (info.getContext() == requiredContext && info.getSpecifiedValue() != null) {
                    String value = info.getSpecifiedValue();
                    // Both sides are upper-cased, giving a case-insensitive prefix test. For
                    // example, "Acme" passes against "ACME CORP", but "Acme Inc" fails against
                    // "ACME CORP".
                    if (!value.toUpperCase().startsWith(registrantName.toUpperCase())) {
                        reportError("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { value, registrantName }), new Item[] { info }, 1);
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 6.5.25
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_25(Instance instance) {
        InstanceElementList infoList = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            @Override
            public boolean accept(InstanceElement infoElement) {
                // 要素種別 3 と 2 のみが Item
                if (infoElement.getElementType() != 3 && infoElement.getElementType() != 2) {
                    return false;
                }
                ElementDecl itemTypeInfo = ((Item) infoElement).getElementDecl();
                return isRestrictedItemType(itemTypeInfo, usTypeURI, "domainItemType");
            }
        });
        // The check passes only when no fact of a domainItemType (or a restriction of it) exists.
        // Every such fact is reported individually.
        boolean result = infoList.size() == 0;
        int infoSize = infoList.size();
        for (int i = 0; i < infoSize; i++) {
            Item info = (Item) infoList.get(i);

            reportError("6.5.25", "Elements with a type attribute equal to or a restriction of 'us-types:domainItemType' must not appear as facts in an instance. ", MessageCreator.createMessage("edgarManual.err6_5_25", new String[] { getElementDeclQName(info.getElementDecl()), info.getContext().getId() }), new Item[] { info }, 1);

        }
        return result;
    }

    /**
     * 6.5.26
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_26(Instance instance) {
        String namespace = usDeiURI;
        boolean result = true;
        boolean subResult;

        // Required Context の Document Type を取得
        String documentType = getDocumentType(instance, requiredContext);
        if (documentType == null) {
            return true;
        }
        // Segments are read through dimInstance, so without it this check passes without
        // reporting.
        if (dimInstance == null) {
            return true;
        }

        // 発行株式のクラスの情報のチェック
        if (documentType.matches("10-K|10-Q|20-F|40-F")) {
            subResult = checkEM_6_5_26_sub(instance, namespace, "EntityCommonStockSharesOutstanding");
            result = result && subResult;
        }

        return result;
    }

    /**
     * Counts "logical" facts. A non-nil fact with a context and no segment counts once. A fact
     * whose only segment child is an explicit member on StatementClassOfStockAxis counts once and
     * records its member. Any other segment, such as another axis, a typed member or several
     * children, is ignored and not counted.
     */
    private boolean checkEM_6_5_26_sub(Instance instance, String namespace, String localName) {
        InstanceElementList infoList = instance.getUserElementsByElementDecl(namespace, localName);
        ElementDecl overarcherSchemaElementDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] relatedComponent = null;
        if (overarcherSchemaElementDecl != null) {
            relatedComponent = new Object[] { overarcherSchemaElementDecl };
        }
        if (infoList.size() == 0) {
            reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), relatedComponent, 1);
            return false;
        }

        int logicalFactCount = 0;
        boolean facttWithNonSegment = false;
        // The initial capacity only sizes the set. Duplicate members collapse, and the comparison
        // below relies on that.
        Set axisMemberSet = new HashSet(5);

        int infoSize = infoList.size();
        for (int i = 0; i < infoSize; i++) {
            Item info = (Item) infoList.get(i);
            if (info.isNil()) {
                continue;
            }
            Context context = info.getContext();
            if (context == null) {
                continue;
            }
            ContextSubElementList subElements = dimInstance.getDimensionalContext(context).getSegmentElements();
            if (subElements.size() == 0) {
                // A second fact without a segment ends the check at once with false. Later facts
                // are not examined.
                if (facttWithNonSegment) {
                    reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), relatedComponent, 1);
                    return false;
                }
                facttWithNonSegment = true;
                logicalFactCount += 1;

            } else if (subElements.size() == 1) {
                ContextSubElement subElement = subElements.get(0);
                if (subElement.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                    ExplicitMemberElement memberElement = (ExplicitMemberElement) subElement;
                    // EntityCommonStockSharesOutstanding::us-gaap:StatementClassOfStockAxis
                    if ("StatementClassOfStockAxis".equals(memberElement.getDimensionItemDecl().getName())) {
                        axisMemberSet.add(memberElement.getDomainMemberDecl());
                        logicalFactCount += 1;
                    }
                }

            }
        }

        // Nil facts, context-less facts and other segments all leave the count at 0, which is
        // reported like a missing fact.
        if (logicalFactCount == 0) {
            reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), relatedComponent, 1);
            return false;
        }
        // One class-of-stock fact with no plain fact is reported, but the method still returns
        // true.
        if (logicalFactCount == 1 && facttWithNonSegment == false) {
            reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), relatedComponent, 1);
        } else if (logicalFactCount > 1) {

            // With several facts, every counted fact must add a distinct member. Example: a plain
            // fact plus members A and B gives count 3 and set size 2, so it is reported. Two facts
            // on member A give count 2 and set size 1, also reported. Either way the method
            // returns true.
            if (axisMemberSet.size() != logicalFactCount) {
                reportError("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), relatedComponent, 1);
            }
        }
        return true;
    }

    /**
     * Runs 6.5.28 to 6.5.30 in one pass over the footnote link. Each flag enables its rule.
     * commentRoleCheck is only consulted in the early exit below.
     */
    private boolean checkEM_6_5_28__31(Instance instance, boolean footNoteRoleCheck, boolean locRoleCheck, boolean arcRoleCheck, boolean commentRoleCheck) {
        if (!footNoteRoleCheck && !locRoleCheck && !arcRoleCheck && !commentRoleCheck) {
            // チェック項目がない
            return true;
        }

        boolean result = true;
        FootnoteLink linkbase = instance.getFootnoteLink();
        AnchorList anchorList = linkbase.getAnchors();
        Set errorArcSet = new HashSet();
        Set errorFootnoteArcSet = new HashSet();
        int anchorSize = anchorList.size();
        for (int i = 0; i < anchorSize; i++) {
            LinkModelList linkModelList = linkbase.getResourceModels(anchorList.get(i), resDoNothingFilter, null, null, null, null);
            int linkModelSize = linkModelList.size();
            for (int j = 0; j < linkModelSize; j++) {
                LinkModel model = linkModelList.get(j);
                LinkInformation linkInfo = model.getLinkInformation();
                linkInfo.getOwnerXLinkDecl();

                Arc arc = linkInfo.getArc();
                Locator srcLocator = linkInfo.getSrcLocator();
                Locator destLocator = linkInfo.getDestLocator();
                // The key joins the from and to labels with a space, so 6.5.30 is reported once
                // per label pair even when several arcs share it.
                String errorFootnoteArcKey = srcLocator.getLabel() + " " + destLocator.getLabel();

                if (footNoteRoleCheck) {
                    String role = destLocator.getRole();
                    // A footnote resource with no role fails just like one with a different role.
                    // The message shows "(not specified)" in that case.
                    if (role == null || (role != null && !"http://www.xbrl.org/2003/role/footnote".equals(destLocator.getRole()))) {
                        result = false;
                        String value = "(not specified)";
                        if (role != null) {
                            value = "'" + role + "'";
                        }
                        String infomation = "role : " + value + ", xlink:label : '" + srcLocator.getLabel() + "'";
                        reportError("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_28", new String[] { "http://www.xbrl.org/2003/role/footnote", infomation }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

                if (locRoleCheck) {
                    // Any role present on the locator is reported, and each arc reports it again.
                    if (srcLocator.getRole() != null) {
                        result = false;
                        String infomation = "role : '" + srcLocator.getRole() + "'" + " xlink:label : '" + srcLocator.getLabel() + "'";
                        reportError("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { infomation }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

                if (arcRoleCheck) {
                    String arcrole = arc.getArcrole();
                    // A missing arcrole is not reported. Only an explicit arcrole other than
                    // fact-footnote is.
                    if (!errorFootnoteArcSet.contains(errorFootnoteArcKey) && arcrole != null && !arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote")) {
                        errorFootnoteArcSet.add(errorFootnoteArcKey);
                        result = false;
                        String infomation = "arcrole : '" + arcrole + " xlink:from :'" + srcLocator.getLabel() + "' xlink:to : '" + destLocator.getLabel() + "'";
                        reportError("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { "http://www.xbrl.org/2003/arcrole/fact-footnote", infomation }), new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

            }

        }

        return result;
    }

    /**
     * 6.5.27
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_27(Instance instance) {
        try {
            // The DOM validator reads the document itself. IO and parse failures become a single
            // rule error with no related component, and the check fails.
            EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidList = domValidator.getInvalidFootnoteLinkChildElement();
            for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement invalid : invalidList) {
                reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", MessageCreator.createMessage("edgarManual.err6_5_27", new String[] { invalid.getXLinkRole(), invalid.getElementName() }), new Object[] { instance }, 1);
            }
            // The check passes only when no invalid child was found. Each one is reported against
            // the whole instance.
            return invalidList.length == 0;
        } catch (IOException e) {
            reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", e.getMessage(), null, 1);
            return false;
        }
    }

    /**
     * 6.5.32
     *
     * @param instance インスタンス
     * @return 問題なければ true, あれば false
     */
    private boolean checkEM_6_5_32(Instance instance) {
        try {
            // Same pattern as 6.5.27: each bad href is reported against the instance, and read
            // failures make the check fail.
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalidList = domValidator.getInvalidFootnoteLocHrefs();
            for (EDGARManualDOMValidator.InvalidFootnoteLocHref invalid : invalidList) {
                reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", MessageCreator.createMessage("edgarManual.err6_5_32", new String[] { invalid.getXLinkRole(), invalid.getHref() }), new Object[] { instance }, 1);
            }
            return invalidList.length == 0;
        } catch (IOException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", e.getMessage(), null, 1);
            return false;
        }
    }

}
