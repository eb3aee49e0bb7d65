package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.util.HashSet;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Checks from the EDGAR manual. Each check reports every violation it finds through reportError
 * and returns false if there was any. The 6.6.x checks cannot be tested automatically. They only
 * post a level 3 notice and always return true.
 */
public class EDGARManualValidatorV47 implements EDGARManualValidator {
    /** 次元インスタンス */
    private DimensionalInstance dimInstance = null;
    /** スキーマ標準タクソノミーマネージャクラス */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    /**
     * 6.5.37チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_5_37(final Instance instance) {
        boolean isValid = true;

        // Every element this call returns is cast to NumericItem in the loop below, so the filter
        // must yield numeric items only. Any other element would cause a ClassCastException.
        final InstanceElementList facts = instance.getDescendantsAndSelf((short) 2);
        final int factsSize = facts.size();
        for (int i = 0; i < factsSize; i++) {
            final NumericItem nitem = (NumericItem)facts.get(i);
            // A fact with no specified value has no digits to compare against decimals, so it is
            // skipped.
            if (nitem.getSpecifiedValue() == null) {
                continue;
            }
            // Without a decimals attribute, or with "INF", no digits are rounded away, so the rule
            // cannot be broken.
            if (nitem.getDecimals() == null
                    || "INF".equals(nitem.getDecimals())) {
                continue;
            }
            boolean is6_5_37NG = false;

            String realValue = nitem.getSpecifiedValue();
            int decimalPoint = nitem.getSpecifiedValue().indexOf('.');
            // A trailing point carries no fractional digits, so it is dropped and the value is
            // treated as an integer. For example, "1200." is checked as "1200". A point anywhere
            // else is kept and handled in the branches below.
            if (decimalPoint == realValue.length() - 1) {
                realValue = realValue.substring(0, realValue.length() - 1);
                decimalPoint = -1;
            }

            // decimals has already been checked to be neither null nor "INF". Any other text that
            // is not a plain integer makes parseInt throw NumberFormatException, which leaves the
            // whole check.
            final int decimals = Integer.parseInt(nitem.getDecimals());

            if (decimals <= 0) {
                // When decimals is zero or negative, any decimal point that survived the trim
                // above is reported at once, without looking at the digits.
                if (decimalPoint != -1) {
                    is6_5_37NG = true;
                } else {
                    // Count the trailing zeros of the integer value. The scan stops at the first
                    // character that is not '0', and digitNum is set only if that character is 1
                    // to 9. For "1200" it becomes 2. A value made only of zeros, such as "0" or
                    // "000", leaves digitNum at -1 and is never reported.
                    int digitNum = -1;
                    for (int j = 0, strLength = realValue.length(); j < strLength; j++) {
                        final char ch = realValue.charAt(realValue.length() - j - 1);
                        if (ch == '0') {
                            continue;
                        }
                        if (ch >= '1' && ch <= '9'){
                            digitNum = j;
                        }
                        break;
                    }
                    // With a negative decimals value, fewer trailing zeros than -decimals means a
                    // non-zero digit sits in a place that decimals rounds away. For example,
                    // "1200" with decimals -3 gives 2 < 3 and is reported. "12000" with decimals
                    // -3 gives 3 < 3, which is false, so it passes.
                    if (digitNum >= 0 && digitNum < -decimals) {
                        is6_5_37NG = true;
                    }
                }
            } else {
                // With positive decimals, the number of characters after the point must not exceed
                // decimals. For example, "1.234" with decimals 2 gives 5 - 1 - 1 = 3 > 2 and is
                // reported. "1.23" gives 2 and passes. A value without a point always passes here.
                if (decimalPoint != -1
                        && realValue.length() - decimalPoint - 1 > decimals) {
                    is6_5_37NG = true;
                }
            }
            // Each offending fact gets its own report. The loop keeps going, so every fact in the
            // instance is checked even after the first failure.
            if (is6_5_37NG) {
                isValid = false;
                final String elementDeclQName
                                = getElementDeclQName(nitem.getElementDecl());
                // A fact with no context still gets reported, and the context id in the message is
                // then null.
                final String contextId
                                = nitem.getContext() != null ? nitem.getContext().getId()
                                                                                   : null;
                reportError("6.5.37", "The decimals attribute value must not cause non-zero"
                                                                + " digits in the fact value to be interpreted as zero.",
                                                MessageCreator.createMessage("edgarManual.err6_5_37",
                                                                new String[] { elementDeclQName, contextId,
                                                                                nitem.getSpecifiedValue(),
                                                                                nitem.getDecimals(), }),
                                                                new Object[] {nitem}, 1);
            }
        }
        // This is false if at least one fact was reported above.
        return isValid;
    }

    /**
     * 6.5.38チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_5_38(final Instance instance) {
        boolean isValid = true;
        final ContextList contexts = instance.getContexts();
        final int contextsSize = contexts.size();
        for (int i = 0; i < contextsSize; i++) {
            final Context context = contexts.get(i);
            final Period period = context.getPeriod();
            // Contexts without a period are skipped. Period type 2 is what this check reports
            // under the xbrli:forever message, and every such context gets its own report.
            if (period != null
                            && period.getPeriodType() == 2) {
                isValid = false;
                reportError("6.5.38", "Do not use element xbrli:forever in contexts.",
                                MessageCreator.createMessage("edgarManual.err6_5_38",
                                                new String[] { context.getId(), }),
                                                new Object[] {context}, 1);
            }
        }
        return isValid;
    }

    /**
     * 6.5.39チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_5_39(final Instance instance) {
        // Without a dimensional instance there are no segment members to inspect, so the rule is
        // treated as passed and nothing is reported.
        if (dimInstance == null) {
            return true;
        }

        boolean isValid = true;

        final DimensionalContextList dimContexts
                                = dimInstance.getDimensionalContexts();
        final int dimContextsSize = dimContexts.size();
        for (int i = 0; i < dimContextsSize; i++) {
            final DimensionalContext dimContext = dimContexts.get(i);
            final ContextSubElementList segmentElements
                                = dimContext.getSegmentElements();
            final int segmentElementsSize = segmentElements.size();
            for (int j = 0; j < segmentElementsSize; j++) {
                final ContextSubElement ctxElem = segmentElements.get(j);
                // A segment child that is neither a dimension member nor recognised otherwise is
                // reported under rule 6.5.39. It uses its own message key, but the same rule text
                // as a non-standard typed dimension.
                if (ctxElem.getType() == ContextSubElementType.OTHER) {
                    // segment内の次元以外の要素はルール違反とする
                    final Context context = dimContext.getContext();

                    this.reportError("6.5.39",
                                    "The dimension of xbrli:typedMember must be defined "
                                                    + "in a standard taxonomy.",
                                                    MessageCreator.createMessage(
                                                                    "edgarManual.err6_5_39_non_dimension",
                                                                    new String[] { context != null
                                                                                                                    ? context.getId() : "null", }),
                                                                                                                    new Context[] { context }, 1);
                    isValid = false;
                    // At most one error is reported per context. The first offending segment
                    // element stops the scan of that context, and the remaining contexts are still
                    // checked.
                    break;
                }
                if (ctxElem.getType() == ContextSubElementType.TYPED_MEMBER) {
                    // TypedMemberのdimensionを取得し、それが標準taxonomyの要素かどうか
                    // チェック
                    final ElementDecl dim
                                    = ((TypedMemberElement)ctxElem).getDimensionItemDecl();
                    // dim is dereferenced without a null check, so every typed member is expected
                    // to resolve to a dimension declaration.
                    final String ns = dim.getNamespace();
                    if (stdSchemaManager.isStandardTaxonomyTargetNamespace(ns) == false) {
                        // 標準taxonomyではないのでルール違反
                        final Context context = dimContext.getContext();
                        final String prefix = dim.getPrefix();
                        final String localName = dim.getName();
                        // 標準taxonomy外の要素のプレフィクス:localNameを取得
                        final String qualifiedDim;
                        // When there is no prefix, or an empty one, the message shows the local
                        // name alone instead of a leading ":".
                        if (prefix != null && prefix.length() > 0) {
                            qualifiedDim = prefix + ":" + localName;
                        } else {
                            qualifiedDim = localName;
                        }

                        this.reportError("6.5.39",
                                        "The dimension of xbrli:typedMember must be defined "
                                                        + "in a standard taxonomy.",
                                                        MessageCreator.createMessage(
                                                                        "edgarManual.err6_5_39_typed_dimension_non_standard",
                                                                        new String[] { context != null
                                                                                                                        ? context.getId() : "null" , qualifiedDim, }),
                                                                                                                        new Context[] { context }, 1);
                        isValid = false;
                        break;
                    }
                }
            }
        }
        return isValid;
    }

    /** per share item type判定用ISO4217通貨コード */
    private static final HashSet iso4217;

    /**
     * per share item type判定を行う<br/>
     * <br/>
     * Units
     * <divide> <unitNumerator> <measure>iso4217:XXX</measure> </unitNumerator>
     * <unitDenominator> <measure>xbrli:shares</measure> </unitDenominator> </divide>
     *
     * @param unit 判定対象unit
     */
    private boolean checkperShareItemType(final Unit unit) {
        // Unit type 2 is cast to Divide on the next line, so that type must always be a Divide
        // unit.
        if (unit.getUnitType() != 2) {
            return false;
        }
        final Divide divideUnit = (Divide)unit;
        final MeasureList numeratorList = divideUnit.getNumeratorMeasures();
        // Exactly one numerator measure, in the ISO 4217 namespace and listed in iso4217, and
        // exactly one denominator measure, xbrli:shares, are accepted. For example, USD/shares
        // passes. USD*USD/shares, or USD over any other measure, fails.
        if (numeratorList.size() != 1) {
            return false;
        }
        final String nameSpace = numeratorList.get(0).getNamespaceURI();
        final String localName = numeratorList.get(0).getLocalName();
        if ("http://www.xbrl.org/2003/iso4217".equals(nameSpace)) {
            if (!checkiso4217(localName)) {
                return false;
            }
        } else {
            return false;
        }

        final MeasureList denominatorList = divideUnit.getDenominatorMeasures();
        if (denominatorList.size() != 1) {
            return false;
        }
        if ("http://www.xbrl.org/2003/instance".equals(denominatorList.get(0)
                        .getNamespaceURI())) {
            if (!"shares".equals(denominatorList.get(0)
                            .getLocalName())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * area item type判定を行う<br/>
     * <br/>
     * <unit> <measure>xxx:sqft</measure> </unit>
     *
     * @param unit 判定対象unit
     */
    private boolean checkareaItemType(final Unit unit) {
        // Unit type 1 is cast to Multiply on the next line, so that type must always be a Multiply
        // unit.
        if (unit.getUnitType() != 1) {
            return false;
        }
        final Multiply multiplyUnit = (Multiply)unit;
        final MeasureList measuresList = multiplyUnit.getMeasures();
        if (measuresList.size() != 1) {
            return false;
        }
        // Only the local name is compared and the namespace is ignored. A single measure with any
        // prefix and one of these six area names is accepted, and a compound unit such as
        // sqft*sqft is not.
        final String localName = measuresList.get(0).getLocalName();
        if (!"sqft".equals(localName)
                        && !"sqyd".equals(localName)
                        && !"sqmi".equals(localName)
                        && !"acre".equals(localName)
                        && !"sqm".equals(localName)
                        && !"sqkm".equals(localName)) {
            return false;
        }

        return true;
    }

    /**
     * iso4217通貨定義判定を行う<br/>
     * <br/>
     *
     * @param isoName ISO4217のName文字列
     */
    private boolean checkiso4217(final String isoName) {
        // A null name is rejected before the set lookup, so a unit whose measure has no local name
        // is never treated as a currency.
        if (isoName == null) {
            return false;
        }
        if (iso4217.contains(isoName)) {
            return true;

        }
        return false;
    }

    /**
     * link:footnoteのコンテンツチェックを行う
     *
     * @param instance インスタンス
     * @param footnote footnote
     * @param footnoeLocId 属性マップ（本チェックでは使用しない）
     * @return 正常：true
     */
    private boolean checkFootnoteContent(final Instance instance,
                                    final Footnote footnote, final NamedNodeMap footnoeLocId) {
        final DocumentFragment footnoteElements
                        = footnote.getFootnoteElements();
        // A footnote without element content has nothing to check against the BODY content model,
        // so it passes with no report.
        if (footnoteElements == null) {
            return true;
        }

        boolean isValid = true;
        String footnoteStr = XMLUtils.documentFragmentToString(footnoteElements);
        // The label is capped so that long footnotes do not flood the message. For example, 250
        // characters of content show the first 200 followed by "...".
        if (footnoteStr.length() > 200) {
            footnoteStr = footnoteStr.substring(0, 200) + "...";
        }
        final String footnoteLabel = "Footnote : '" + footnoteStr + "'";

        final EDGARManualHTMLUtils.ProhibitedContent contents
                        = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                                        footnoteElements.getChildNodes());
        if (!contents.isEmpty()) {
            isValid = false;
            final String[] prohibitedTags = contents.getTags();
            final String[] prohibitedAttributes
                            = contents.getAttributes();

            // The prohibited tags and attributes are folded into a single report, with tags first.
            // For example: "Tags : 'x', 'y', Attributes : 'z'". The ", " between the two groups is
            // added only when both groups are present.
            final StringBuffer buffer = new StringBuffer();
            if (prohibitedTags.length > 0) {
                buffer.append("Tags : ");
                for (int ii = 0; ii < prohibitedTags.length; ii++) {
                    final String tag = prohibitedTags[ii];
                    if (ii > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(tag);
                    buffer.append("'");
                }
            }

            if (prohibitedAttributes.length > 0) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append("Attributes : ");
                for (int ii = 0; ii < prohibitedAttributes.length; ii++) {
                    final String attr = prohibitedAttributes[ii];
                    if (ii > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(attr);
                    buffer.append("'");
                }
            }

            reportError(
                            "6.5.34",
                            "The content of a link:footnote element must satisfy the "
                                            + "content model of the BODY tag as defined in 5.2.2.",
                                            MessageCreator.createMessage(
                                                            "edgarManual.err6_5_34_invalidtagattr",
                                                            new String[] { footnoteLabel
                                                                                            + ", " + buffer.toString(), }),
                                                                                            new Object[] { footnote }, 1);
        }

        // footnoteの内容をダミー要素に取り込み、href/src属性を検査する
        final Element dummy
                        = footnoteElements.getOwnerDocument().createElementNS(null,
                                        "dummy");
        // The footnote content is deep-copied with importNode into a detached dummy element. This
        // gives the href and src scans a single element root. The footnote's own fragment is left
        // in place, because appending a DocumentFragment moves its children and only the copy is
        // moved.
        dummy.appendChild((DocumentFragment)footnoteElements.getOwnerDocument()
                        .importNode(footnoteElements, true));
        // Each invalid href attribute is reported separately, with its value and the same footnote
        // label.
        final Attr[] hrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(
                        instance.getSystemId(), dummy);
        if (hrefAttrs != null && hrefAttrs.length > 0) {
            for (int ii = 0; ii < hrefAttrs.length; ii++) {
                final Attr hrefAttr = hrefAttrs[ii];
                reportError(
                                "6.5.34",
                                "The content of a link:footnote element must satisfy the "
                                                + "content model of the BODY tag as defined in 5.2.2.",
                                                MessageCreator.createMessage(
                                                                "edgarManual.err6_5_34_invalidhrefattr",
                                                                new String[] { footnoteLabel,
                                                                                                hrefAttr.getNodeValue() }),
                                                                                                new Object[] { footnote }, 1);
            }
        }
        // Each invalid src attribute is reported the same way. These src reports and the href
        // reports above run whether or not the tag check found anything.
        final Attr[] srcAttrs
                        = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(),
                                        dummy);
        if (srcAttrs != null && srcAttrs.length > 0) {
            for (int ii = 0; ii < srcAttrs.length; ii++) {
                final Attr srcAttr = srcAttrs[ii];
                reportError(
                                "6.5.34",
                                "The content of a link:footnote element must satisfy the "
                                                + "content model of the BODY tag as defined in 5.2.2.",
                                                MessageCreator.createMessage(
                                                                "edgarManual.err6_5_34_invalidsrcattr",
                                                                new String[] { footnoteLabel,
                                                                                                srcAttr.getNodeValue() }),
                                                                                                new Object[] { footnote }, 1);
            }
        }

        return isValid;
    }

    // 6.6.1～6.6.29

    /**
	* 6.6.1チェック。<br/>
	*
	* @param instance チェック対象インスタンス
	*/
    private boolean checkEM_6_6_1(Instance instance) {
        // This rule needs a reading of the filing text, so only a "not testable" notice is posted,
        // with no target objects. The method never fails, whatever the instance holds.
        reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts "
                        + "containing text about any portion of that or a prior year must "
                        + "have a contextRef attribute to an xbrli:context for the "
                        + "reporting period year.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.2チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_2(final Instance instance) {
        reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the "
                        + "non-numeric facts containing text about any portion of the "
                        + "year-to-date or prior year must have a contextRef attribute to "
                        + "an xbrli:context representing the year-to-date.",
                        MessageCreator.createMessage(
                                        "edgarManual.msgNotTestableCheckNumericItems"),
                                        null, 3);
        return true;
    }

    /**
     * 6.6.3チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_3(final Instance instance) {
        reportError("6.6.3", "Facts about a registrant must have an xbrli:context element "
                        + "in the default legal entity, except for facts that apply only "
                        + "to a reportable segment or a subsidiary with separate reporting"
                        + " obligations to the Commission.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.4チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_4(final Instance instance) {
        reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its "
                        + "subsidiaries, each with separate reporting obligations to the "
                        + "Commission, appear in a single instance, it is a consolidating "
                        + "instance.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.5チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_5(final Instance instance) {
        reportError("6.6.5", "The contexts for facts about entities other than the "
                        + "Consolidated Entity must have xbrli:explicit Member with a "
                        + "dimension attribute equal to dei:LegalEntityAxis and distinct "
                        + "values.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.6チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_6(final Instance instance) {
        reportError("6.6.6", "Facts in a consolidating instance with a context that names "
                        + "an entity with subsidiaries, applies collectively to "
                        + "subsidiaries within that subset.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.7チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_7(final Instance instance) {
        reportError("6.6.7", "In a consolidating instance, facts that apply only to the "
                        + "parent company and not to any specific subsidiaries must have "
                        + "contexts whose xbrldi:explicitMember elements have a dimension "
                        + "attribute of dei:LegalEntityAxis and value "
                        + "us-gaap:ParentCompanyMember.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.8チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_8(final Instance instance) {
        reportError("6.6.8", "In a consolidating instance, facts that apply only to "
                        + "eliminations between subsidiaries must have contexts whose "
                        + "xbrldi:explicitMember elements have a dimension attribute of "
                        + "dei:LegalEntityAxis and value "
                        + "us-gaap:ConsolidationEliminationsMember.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.9チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_9(final Instance instance) {
        reportError("6.6.9", "Facts that apply to all classes of stock in a submission must "
                        + "have an xbrli:context element without a dimension attribute "
                        + "equal to us-gaap:StatementClassOfStockAxis.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.10チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_10(final Instance instance) {
        reportError("6.6.10", "An instance containing facts that are only specific to "
                        + "distinct stock classes in a statement must distinguish those "
                        + "facts using xbrli:context elements whose xbrldi:explicitMember "
                        + "elements have a dimension attribute of "
                        + "us-gaap:StatementClassOfStockAxis.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.11チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_11(final Instance instance) {
        reportError("6.6.11", "An instance containing multiple reports about the same "
                        + "entity for the same periods under different reporting "
                        + "assumptions must distinguish the facts in different reports "
                        + "using xbrli:context elements whose xbrldi:explicitMember "
                        + "elements have a dimension attribute of "
                        + "us-gaap:StatementScenarioAxis.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.12チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_12(final Instance instance) {
        reportError("6.6.12", "An instance must contain a fact for each combination of "
                        + "line item and period that appears on the face of the financial "
                        + "statements of the corresponding official HTML/ASCII document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.13チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_13(final Instance instance) {
        reportError("6.6.13", "The facts representing a line item that appears on the face "
                        + "of the financial statements of the corresponding official "
                        + "HTML/ASCII document must use the same element in different "
                        + "periods. ",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.14チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_14(final Instance instance) {
        reportError("6.6.14", "An instance must contain a fact for each amount disclosed "
                        + "parenthetically in line items that appears on the face of the "
                        + "financial statements of the corresponding official HTML/ASCII "
                        + "document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.15チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_15(final Instance instance) {
        reportError("6.6.15", "The xsi:nil=\"true\" attribute must be used only to convey "
                        + "a value that is different from both \"zero\" and different "
                        + "from not reporting the fact at all, or to identify a fact "
                        + "detailed only by a link:footnote.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.16チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_16(final Instance instance) {
        reportError("6.6.16", "An instance must contain facts containing each complete "
                        + "footnote and each required schedule (as set forth in Article "
                        + "12 of Regulation S-X) of the corresponding official HTML/ASCII "
                        + "document, as a single block of text.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.17チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_17(final Instance instance) {
        reportError("6.6.17", "An instance must not contain facts that do not appear in "
                        + "the corresponding official HTML/ASCII document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.18チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_18(final Instance instance) {
        reportError("6.6.18", "Page headers and footers appearing in an official HTML/ASCII "
                        + "document must not appear in any of the facts or link:footnote "
                        + "elements of an instance.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.19チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_19(final Instance instance) {
        reportError("6.6.19", "For each significant accounting policy within the "
                        + "accounting policies footnote of the corresponding official "
                        + "HTML/ASCII document, an instance must contain a fact containing "
                        + "the policy as a block of text, if the DocumentType requires "
                        + "\"level 2\" tagging.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.20チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_20(final Instance instance) {
        reportError("6.6.20", "An instance must contain each table within each footnote in "
                        + "the corresponding official HTML/ASCII document as a separate "
                        + "fact block of text, if the DocumentType requires \"level 3\" "
                        + "tagging.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.21チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_21(final Instance instance) {
        // The reserved rule still posts a notice so that every number from 6.6.1 to 6.6.29 appears
        // in the results.
        reportError("6.6.21", "Reserved.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.22チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_22(final Instance instance) {
        reportError("6.6.22", "An instance must contain separately each monetary value, "
                        + "percentage, and number in each footnote in the corresponding "
                        + "official HTML/ASCII document, as a fact, if the DocumentType "
                        + "requires \"level 4\" tagging.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.23チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_23(final Instance instance) {
        reportError("6.6.23", "An element used in numeric facts representing amounts must "
                        + "have an xbrli:periodType attribute that is the same as the "
                        + "amounts reported.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.24チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_24(final Instance instance) {
        reportError("6.6.24", "If an element used in numeric facts representing amounts in "
                        + "one or more periods has a definition, then the scope of that "
                        + "definition must include the material amounts reported for that "
                        + "line item in the corresponding official HTML/ASCII document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.25チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_25(final Instance instance) {
        reportError("6.6.25", "An element must not be used in numeric facts representing "
                        + "amounts of a line item in different periods if it has a "
                        + "definition that explicitly excludes one or more of the "
                        + "material amounts in the corresponding official HTML/ASCII "
                        + "document.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.26チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_26(final Instance instance) {
        reportError("6.6.26", "When there is a choice among different elements that have "
                        + "definitions consistent with a set of facts in one or more "
                        + "periods, use the element with the narrowest definition.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.27チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_27(final Instance instance) {
        reportError("6.6.27", "If there is a choice among different elements whose type "
                        + "attribute is consistent with a set of facts in one or more "
                        + "periods, use the element with the most specific type attribute.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.28チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_28(final Instance instance) {
        reportError("6.6.28", "When there is a choice among different elements having "
                        + "distinct link:reference elements in a standard taxonomy, use "
                        + "the element with the most specific reference.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

    /**
     * 6.6.29チェック。<br/>
     *
     * @param instance チェック対象インスタンス
     */
    private boolean checkEM_6_6_29(final Instance instance) {
        reportError("6.6.29", "When choosing the most appropriate element for facts in "
                        + "one or more periods, the element's xbrli:periodType attribute "
                        + "takes precedence over the type attribute, which takes "
                        + "precedence over the element's documentation string if "
                        + "present, which in turn takes precedence over the label string,"
                        + " which in turn takes precedence over link:reference elements.",
                        MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                        null, 3);
        return true;
    }

}
