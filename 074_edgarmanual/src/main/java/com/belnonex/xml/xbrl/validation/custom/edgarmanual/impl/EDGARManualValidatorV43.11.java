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
 * A validator class for EDGAR Filer Manual Volume II EDGAR Filing (V43).
 */
public class EDGARManualValidatorV43 implements EDGARManualValidator {
    /** iso 4217 */
    private static final HashSet iso4217;
    /** dimension instance object */
    private DimensionalInstance dimInstance = null;
    /** standard schema manager */
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;

    /**
     * Check EM:6.5.37.
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_5_37(final Instance instance) {
        // Checks every numeric fact against its decimals attribute and keeps going after a
        // failure. Each offending fact gets its own error, and the method returns false if any
        // fact failed.
        boolean valid = true;

        // The cast in the loop relies on every element returned for this type code being a
        // NumericItem; anything else would throw ClassCastException.
        final InstanceElementList elements = instance.getDescendantsAndSelf(
                (short) 2);

        final int size = elements.size();
        for (int i = 0; i < size; i++) {
            final NumericItem numericItem = (NumericItem) elements.get(i);

            // Facts with no value, no decimals, or decimals of INF are never checked, since INF
            // places no limit on the digits.
            if (numericItem.getSpecifiedValue() == null ||
                    numericItem.getDecimals() == null ||
                    "INF".equals(numericItem.getDecimals())) {
                continue;
            }

            String value = numericItem.getSpecifiedValue();
            int pointIndex = value.indexOf('.');
            // This affects the decimals <= 0 branch below. "100." with decimals 0 is checked as
            // the integer "100" and passes, instead of failing for having a point.
            if (pointIndex == value.length() - 1) {
                // a trailing point is treated as no point at all
                value = value.substring(0, value.length() - 1);
                pointIndex = -1;
            }

            boolean err = false;
            // decimals is parsed as a plain int. A decimals value that is not an integer string
            // makes parseInt throw NumberFormatException, and this method does not catch it.
            final int decimals = Integer.parseInt(numericItem.getDecimals());

            if (0 < decimals) {
                if (pointIndex == -1) {
                    // ﾙｰﾙ異常
                } else {
                    // Counts every digit after the point, trailing zeros included. For "1.234"
                    // with decimals 2, pointIndex is 1 and 5 - 1 - 1 = 3 > 2, so it is an error.
                    // "1.230" with decimals 2 is also an error, while "1.23" passes.
                    if (value.length() - pointIndex - 1 > decimals) {
                        err = true;
                    }
                }

            } else { // decimals <= 0
                // With decimals zero or negative, any point left in the value is an error. For
                // example, "1.5" with decimals 0 fails.
                if (pointIndex != -1) {
                    err = true;
                } else {
                    // DecimalsAttributeValue の数値 = -1 * 10進の桁数
                    final int attrNonZeroCount = -1 * decimals;

                    // 0でない最初の位置
                    int firstNonZeroIndex = -1;

                    // 0でない値
                    int firstNonZeroChar;

                    // Scans from the right, so k at the first non-zero digit equals the number of
                    // trailing zeros before it. For "12300", k stops at 2 on the '3'.
                    final int len = value.length();
                    for (int k = 0; k < len; k++) {

                        firstNonZeroChar = value.charAt(
                                value.length() - k - 1);

                        if (firstNonZeroChar == '0') {
                            continue;
                        } else if (firstNonZeroChar >= '1' &&
                                firstNonZeroChar <= '9') {
                            // 0でない値を得た
                            firstNonZeroIndex = k;
                            break;
                        } else {
                            // 数値の文字列ではない
                            firstNonZeroIndex = -1;
                            break;
                        }
                    }

                    // A value of only zeros, or one where a non-digit comes before any non-zero
                    // digit, leaves the index at -1 and is never an error; "000", "-0" and "1E0"
                    // all pass this way. Otherwise the count of trailing zeros must be at least
                    // -decimals. "12300" passes with decimals -2 (2 < 2 is false) and fails with
                    // decimals -3 (2 < 3). With decimals 0 the limit is 0, so no integer value
                    // fails.
                    if (firstNonZeroIndex >= 0) {
                        // 数値の文字列である
                        if (firstNonZeroIndex < attrNonZeroCount) {
                            // 有効でない
                            err = true;
                        }
                    }
                }
            }

            if (err) {
                valid = false;

                // error & invalid
                // context と concept の情報
                {
                    // { 配下のitem名, context-id, value, decimals }
                    final String[] args = new String[4];

                    args[0] = getElementDeclQName(numericItem.getElementDecl());
                    // A fact with no context is still reported, with a null context id in the
                    // message arguments.
                    args[1] = ((numericItem.getContext() != null) ?
                            numericItem.getContext().getId() : null);
                    args[2] = numericItem.getSpecifiedValue();
                    args[3] = numericItem.getDecimals();

                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_37", args);
                    // The rule number and English text are fixed; only the display message varies
                    // with the fact. Failed checks in this class pass 1 as the last argument, and
                    // untestable reminders pass 3.
                    reportError("6.5.37",
                            "The decimals attribute value must not cause non-zero " +
                            "digits in the fact value to be interpreted as zero.",
                            errDispMsg,
                            new Object[] {numericItem},
                            1);
                }
            }
        }

        return valid;
    }

    /**
     * Check EM:6.5.38.
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_5_38(final Instance instance) {
        // Each context whose period type is 2 gets its own error, and the method returns false if
        // there is at least one. Contexts with no period are skipped.
        boolean valid = true;

        final ContextList contexts = instance.getContexts();

        final int size = contexts.size();
        for (int i = 0; i < size; i++) {
            final Context context = contexts.get(i);
            final Period period = context.getPeriod();

            if (period != null &&
                    period.getPeriodType() == 2) {
                valid = false;

                // error & invalid
                {
                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_38",
                            new String[] {context.getId()});
                    reportError("6.5.38",
                            "Do not use element xbrli:forever in contexts.",
                            errDispMsg,
                            new Object[] {context},
                            1);
                }
            }
        }

        return valid;
    }

    /**
     * Check EM:6.5.39.
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_5_39(final Instance instance) {
        // Without a dimensional view of the instance there are no segments to inspect, so the rule
        // passes.
        if (this.dimInstance == null) {
            return true;
        }

        boolean valid = true;

        final DimensionalContextList contexts =
                this.dimInstance.getDimensionalContexts();

        final int contextSize = contexts.size();
        for (int i = 0; i < contextSize; i++) {
            final DimensionalContext context = contexts.get(i);
            final ContextSubElementList segments = context.getSegmentElements();

            final int segSize = segments.size();

            for (int j = 0; j < segSize; j++) {
                final ContextSubElement segment =
                        segments.get(j);

                // Segment content of type OTHER fails the rule outright. The break stops at the
                // first failing segment, so each context yields at most one error and its later
                // segments are not examined.
                if (segment.getType() == ContextSubElementType.OTHER) {
                    valid = false;

                    // error & invalid
                    {
                        final Context owner = context.getContext();

                        final String errDispMsg = MessageCreator.createMessage(
                                "edgarManual.err6_5_39_non_dimension",
                                new String[] {(owner != null)?owner.getId():"null"});
                        reportError("6.5.39",
                                "The dimension of xbrli:typedMember must " +
                                "be defined in a standard taxonomy.",
                                errDispMsg,
                                new Context[] {owner},
                                1);
                    }
                    break;
                }
                // Only typed members are compared with the standard namespaces. Segment children
                // of any type other than OTHER and TYPED_MEMBER pass.
                if (segment.getType() ==
                        ContextSubElementType.TYPED_MEMBER) {
                    final ElementDecl dim =
                            ((TypedMemberElement) segment).getDimensionItemDecl();

                    final String ns = dim.getNamespace();
                    // The dimension's namespace decides, not the member's. dim is used without a
                    // null check, so getDimensionItemDecl() must return a declaration here.
                    if (!stdSchemaManager.isStandardTaxonomyTargetNamespace(ns)) {
                        // 標準schemaと紐付かない場合はエラー
                        valid = false;

                        // error & invalid
                        {
                            final Context owner = context.getContext();
                            final String prefix = dim.getPrefix();
                            String dimName;
                            // The dimension is shown as prefix:name, or as the bare name when the
                            // prefix is null or empty.
                            if (prefix != null && prefix.length() > 0) {
                                dimName = prefix + ":" + dim.getName();
                            } else {
                                dimName = dim.getName();
                            }

                            final String errDispMsg = MessageCreator.createMessage(
                                    "edgarManual.err6_5_39_typed_dimension_non_standard",
                                    new String[] {(owner != null)?owner.getId():"null", dimName});
                            reportError("6.5.39",
                                    "The dimension of xbrli:typedMember must " +
                                    "be defined in a standard taxonomy.",
                                    errDispMsg,
                                    new Context[] {owner},
                                    1);
                        }
                        // A non-standard typed dimension also ends the scan of this context, so
                        // only its first failure is reported.
                        break;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Check perShareItemType: an iso4217 currency divided by xbrli:shares.
     */
    private boolean checkperShareItemType(final Unit unit) {
        // True only for a divide unit with exactly one numerator measure and exactly one
        // denominator measure. The numerator must be an ISO 4217 currency found in the iso4217
        // set, and the denominator must be xbrli:shares. iso4217:USD over xbrli:shares passes if
        // USD is in the set. The cast below relies on type 2 units being Divide instances.
        if (unit.getUnitType() != 2) {
            return false;
        }
        final Divide divide = (Divide) unit;
        final MeasureList numeratorMeasure = divide.getNumeratorMeasures();

        if (numeratorMeasure.size() != 1) {
            return false;
        }

        final String numnamespace = numeratorMeasure.get(0).getNamespaceURI();
        final String numlocalName = numeratorMeasure.get(0).getLocalName();
        
        // The namespace URI is compared, not the prefix, so any prefix bound to this URI is
        // accepted.
        if (!"http://www.xbrl.org/2003/iso4217".equals(numnamespace)) {
            return false;
        }

        if (!checkiso4217(numlocalName)) {
            return false;
        }
        
        final MeasureList denominatorMeasure = divide.getDenominatorMeasures();

        // A denominator with more than one measure fails even if one of them is shares.
        if (denominatorMeasure.size() != 1) {
            return false;
        }

        final String denumnamespace = denominatorMeasure.get(0).getNamespaceURI();
        final String denulocalName = denominatorMeasure.get(0).getLocalName();
        
        if (!"http://www.xbrl.org/2003/instance".equals(denumnamespace)) {
            return false;
        }
 
        if (!"shares".equals(denulocalName)) {
            return false;
        }

        return true;
    }
  
    /**
     * Check areaItemType
     */
    private boolean checkareaItemType(final Unit unit) {
        // True only for a multiply unit with a single measure named sqft, sqyd, sqmi, acre, sqm or
        // sqkm. The cast below relies on type 1 units being Multiply instances.
        if (unit.getUnitType() != 1) {
            return false;
        }
        final Multiply multply = (Multiply) unit;
        final MeasureList measureList = multply.getMeasures();

        if (measureList.size() != 1) {
            return false;
        }

        // Only the local name is compared; the measure's namespace URI is not looked at here.
        final String localName = measureList.get(0).getLocalName();     
        
        if (!"sqft".equals(localName) && 
            !"sqyd".equals(localName) && 
            !"sqmi".equals(localName) &&
            !"acre".equals(localName) && 
            !"sqm".equals(localName) && 
            !"sqkm".equals(localName)) {
            return false;
        }
        
        return true;
    }

    /**
     * Check iso4217
     */
    private boolean checkiso4217(final String currencyCode) {
        
        // Null is rejected before the lookup. The lookup uses equals, so a code must match an
        // entry of the iso4217 set exactly, including case.
        if (currencyCode == null) {
            return false;
        }
        
        if (!iso4217.contains(currencyCode)) {
            return false;
        }
        
        return true;
    }

    /**
     * Check footnote content.
     * @param footnote footnote.
     * @return ok?
     */
    private boolean checkFootnoteContent(final Instance instance, 
            final Footnote footnote, final NamedNodeMap fwdRefs) {
        // A footnote without element content passes. Otherwise three kinds of finding are checked:
        // prohibited tags or attributes, bad href values and bad src values.
        final DocumentFragment elements = footnote.getFootnoteElements();

        if (elements == null) {
            return true;
        }

        boolean valid = true;

        String displayText = XMLUtils.documentFragmentToString(elements);
        // The footnote text shown in messages is cut to 200 characters followed by "...", so a
        // 250-character footnote shows only its first 200.
        if (displayText.length() > 200) {
            displayText = displayText.substring(0, 200) + "...";
        }
        displayText = "Footnote : '" + displayText + "'";

        // checking inner tags and attributes
        final EDGARManualHTMLUtils.ProhibitedContent prohibitedCont =
                EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(
                        elements.getChildNodes());

        // All prohibited tags and attributes go into a single error. Tags come first, then
        // attributes, each quoted and comma separated, e.g. Tags : 'x', 'y', Attributes : 'z'.
        if (!prohibitedCont.isEmpty()) {
            valid = false;

            // error & invalid
            {
                final String[] invalidTags = prohibitedCont.getTags();
                final String[] invalidAttributes = prohibitedCont.getAttributes();

                final StringBuffer disp = new StringBuffer();
                if (invalidTags.length > 0) {
                    disp.append("Tags : ");
                    for (int i = 0; i < invalidTags.length; i++) {
                        final String invalidTag = invalidTags[i];
                        if (i > 0) {
                            disp.append(", ");
                        }
                        disp.append("'").append(invalidTag).append("'");
                    }
                }
                if (invalidAttributes.length > 0) {
                    // The separator before "Attributes : " is added only when tags were already
                    // listed, so attributes alone start the text without a leading comma.
                    if (disp.length() > 0) {
                        disp.append(", ");
                    }
                    disp.append("Attributes : ");
                    for (int i = 0; i < invalidAttributes.length; i++) {
                        final String invalidAttribute = invalidAttributes[i];
                        if (i > 0) {
                            disp.append(", ");
                        }
                        disp.append("'").append(invalidAttribute).
                                append("'");
                    }
                }

                final String errDispMsg = MessageCreator.createMessage(
                        "edgarManual.err6_5_34_invalidtagattr",
                        new String[] {displayText + ", " + disp.toString()});
                reportError("6.5.34",
                        "The content of a link:footnote element must satisfy " +
                        "the content model of the BODY tag as defined in 5.2.2.",
                        errDispMsg,
                        new Object[] {footnote},
                        1);
            }
        }

        // wrap a copy of the footnote content in a dummy element
        Element context = elements.getOwnerDocument().createElementNS(null, "dummy");
        // importNode makes a deep copy owned by the same document, so the footnote's own fragment
        // is not moved. Appending a fragment moves its children under the wrapper, so the href and
        // src helpers get a single Element root to search.
        context.appendChild((DocumentFragment) elements.getOwnerDocument().importNode(elements, true));

        // checking a values of href attribute
        {
            final Attr[] invalidHref =
                    EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), context);

            if (invalidHref != null && invalidHref.length > 0) {
                // Each bad href value gets its own error. A null or empty result reports nothing.
                for (int i = 0; i < invalidHref.length; i++) {
                    final Attr invalidHrefAttr = invalidHref[i];

                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_34_invalidhrefattr",
                            new String[] {displayText, invalidHrefAttr.getNodeValue()});
                    reportError("6.5.34",
                            "The content of a link:footnote element must satisfy " +
                            "the content model of the BODY tag as defined in 5.2.2.",
                            errDispMsg,
                            new Object[] {footnote},
                            1);
                }
            }
        }

        // checking a values of src attribute
        {
            final Attr[] invalidSrc =
                    EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), context);

            if (invalidSrc != null && invalidSrc.length > 0) {
                // Same as for href: one error per bad src value, and nothing for a null or empty
                // result.
                for (int i = 0; i < invalidSrc.length; i++) {
                    final Attr invalidSrcAttr = invalidSrc[i];

                    final String errDispMsg = MessageCreator.createMessage(
                            "edgarManual.err6_5_34_invalidsrcattr",
                            new String[] {displayText, invalidSrcAttr.getNodeValue()});
                    reportError("6.5.34",
                            "The content of a link:footnote element must satisfy " +
                            "the content model of the BODY tag as defined in 5.2.2.",
                            errDispMsg,
                            new Object[] {footnote},
                            1);
                }
            }
        }

        // Only prohibited tags or attributes make this method return false. Bad href and src
        // values are reported above but leave the return value unchanged.
        return valid;
    }

    /**
     * Check EM:6.6.1.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_1(final Instance instance) {

        // This rule is not checked automatically. It is always reported at level 3 with no target
        // objects as a reminder, and the method always returns true. The other untestable checks
        // below follow the same pattern and differ only in rule text and message key.
        boolean valid = true;

        reportError("6.6.1",
                "In an instance reporting a fiscal year, non-numeric facts " +
                "containing text about any portion of that or a prior year " +
                "must have a contextRef attribute to an xbrli:context for " +
                "the reporting period year.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.2.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_2(final Instance instance) {

        boolean valid = true;

        reportError("6.6.2",
                "In an instance reporting a fiscal year-to-date, the non-" +
                "numeric facts containing text about any portion of the " +
                "year-to-date or prior year must have a contextRef attribute " +
                "to an xbrli:context representing the year-to-date.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.3.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_3(final Instance instance) {

        boolean valid = true;

        reportError("6.6.3",
                "Facts about a registrant must have an xbrli:context " +
                "element in the default legal entity, except for facts " +
                "that apply only to a reportable segment or a " +
                "subsidiary with separate reporting obligations to the " +
                "Commission.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.4.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_4(final Instance instance) {

        boolean valid = true;

        reportError("6.6.4",
                "If facts about a Consolidated Entity and one or more of " +
                "its subsidiaries, each with separate reporting " +
                "obligations to the Commission, appear in a single " +
                "instance, it is a consolidating instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.5.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_5(final Instance instance) {

        boolean valid = true;

        reportError("6.6.5",
                "The contexts for facts about entities other than the " +
                "Consolidated Entity must have xbrli:explicit Member with " +
                "a dimension attribute equal to dei:LegalEntityAxis and " +
                "distinct values.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.6.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_6(final Instance instance) {

        boolean valid = true;

        reportError("6.6.6",
                "Facts in a consolidating instance with a context that " +
                "names an entity with subsidiaries, applies collectively " +
                "to subsidiaries within that subset.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.7.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_7(final Instance instance) {

        boolean valid = true;

        reportError("6.6.7",
                "In a consolidating instance, facts that apply only to " +
                "the parent company and not to any specific subsidiaries " +
                "must have contexts whose xbrldi:explicitMember elements " +
                "have a dimension attribute of dei:LegalEntityAxis and " +
                "value us-gaap:ParentCompanyMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.8.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_8(final Instance instance) {

        boolean valid = true;

        reportError("6.6.8",
                "In a consolidating instance, facts that apply only to " +
                "eliminations between subsidiaries must have contexts " +
                "whose xbrldi:explicitMember elements have a dimension " +
                "attribute of dei:LegalEntityAxis and " +
                "value us-gaap:ConsolidationEliminationsMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.9.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_9(final Instance instance) {

        boolean valid = true;

        reportError("6.6.9",
                "Facts that apply to all classes of stock in a " +
                "submission must have an xbrli:context element without a " +
                "dimension attribute equal to " +
                "us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.10.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_10(final Instance instance) {

        boolean valid = true;

        reportError("6.6.10",
                "An instance containing facts that are only specific to " +
                "distinct stock classes in a statement must distinguish " +
                "those facts using xbrli:context elements whose " +
                "xbrldi:explicitMember elements have a dimension " +
                "attribute of us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.11.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_11(final Instance instance) {

        boolean valid = true;

        reportError("6.6.11",
                "An instance containing multiple reports about the same " +
                "entity for the same periods under different reporting " +
                "assumptions must distinguish the facts in different " +
                "reports using xbrli:context elements whose " +
                "xbrldi:explicitMember elements have a dimension " +
                "attribute of us-gaap:StatementScenarioAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.12.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_12(final Instance instance) {

        boolean valid = true;

        reportError("6.6.12",
                "An instance must contain a fact for each combination of line " +
                "item and period that appears on the face of the financial " +
                "statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.13.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_13(final Instance instance) {

        boolean valid = true;

        reportError("6.6.13",
                "The facts representing a line item that appears on the face " +
                "of the financial statements of the corresponding official " +
                "HTML/ASCII document must use the same element in " +
                "different periods. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.14.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_14(final Instance instance) {

        boolean valid = true;

        reportError("6.6.14",
                "An instance must contain a fact for each amount " +
                "disclosed parenthetically in line items that " +
                "appears on the face of the financial statements of the " +
                "corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.15.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_15(final Instance instance) {

        boolean valid = true;

        reportError("6.6.15",
                "The xsi:nil=\"true\" attribute must be used only to convey " +
                "a value that is different from both \"zero\" and different " +
                "from not reporting the fact at all, or to identify a fact " +
                "detailed only by a link:footnote.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.16.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_16(final Instance instance) {

        boolean valid = true;

        reportError("6.6.16",
                "An instance must contain facts containing each complete " +
                "footnote and each required schedule (as set forth in " +
                "Article 12 of Regulation S-X) of the corresponding " +
                "official HTML/ASCII document, as a single block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.17.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_17(final Instance instance) {

        boolean valid = true;

        reportError("6.6.17",
                "An instance must not contain facts that " +
                "do not appear in the corresponding " +
                "official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.18.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_18(final Instance instance) {

        boolean valid = true;

        reportError("6.6.18",
                "Page headers and footers appearing in an official " +
                "HTML/ASCII document must not appear in any of the facts " +
                "or link:footnote elements of an instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.19.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_19(final Instance instance) {

        boolean valid = true;

        reportError("6.6.19",
                "For each significant accounting policy within the " +
                "accounting policies footnote of the corresponding " +
                "official HTML/ASCII document, an instance must contain " +
                "a fact containing the policy as a block of text, " +
                "if the DocumentType requires \"level 2\" tagging.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.20.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_20(final Instance instance) {

        boolean valid = true;

        reportError("6.6.20",
                "An instance must contain each table within each footnote " +
                "in the corresponding official HTML/ASCII document as a " +
                "separate fact block of text, " +
                "if the DocumentType requires \"level 3\" tagging.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.21.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_21(final Instance instance) {

        boolean valid = true;

        // The rule text is only "Reserved.", yet it is still reported like the other untestable
        // rules.
        reportError("6.6.21",
                "Reserved.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.22.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_22(final Instance instance) {

        boolean valid = true;

        reportError("6.6.22",
                "An instance must contain separately each monetary value" +
                ", percentage, and number in each footnote in the corresponding " +
                "official HTML/ASCII document, as a fact, " +
                "if the DocumentType requires \"level 4\" tagging.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.23.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_23(final Instance instance) {

        boolean valid = true;

        reportError("6.6.23",
                "An element used in numeric facts representing amounts " +
                "must have an xbrli:periodType attribute that is the same " +
                "as the amounts reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.24.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_24(final Instance instance) {

        boolean valid = true;

        reportError("6.6.24",
                "If an element used in numeric facts representing amounts " +
                "in one or more periods has a definition, then the scope of " +
                "that definition must include the material amounts reported for " +
                "that line item in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.25.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_25(final Instance instance) {

        boolean valid = true;

        reportError("6.6.25",
                "An element must not be used in numeric facts representing amounts " +
                "of a line item in different periods if it has a definition " +
                "that explicitly excludes one or more of the material amounts " +
                "in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.26.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_26(final Instance instance) {

        boolean valid = true;

        reportError("6.6.26",
                "When there is a choice among different elements that have " +
                "definitions consistent with a set of facts in one or more periods" +
                ", use the element with the narrowest definition.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.27.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_27(final Instance instance) {

        boolean valid = true;

        reportError("6.6.27",
                "If there is a choice among different elements whose type attribute is " +
                "consistent with a set of facts in one or more periods, use " +
                "the element with the most specific type attribute.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.28.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_28(final Instance instance) {

        boolean valid = true;

        reportError("6.6.28",
                "When there is a choice among different elements having " +
                "distinct link:reference elements in a standard taxonomy, " +
                "use the element with the most specific reference.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

    /**
     * Check EM:6.6.29.
     * Not Testable
     * @param instance instance
     * @return ok?
     */
    private boolean checkEM_6_6_29(final Instance instance) {

        boolean valid = true;

        reportError("6.6.29",
                "When choosing the most appropriate element for facts in one or " +
                "more periods, the element's xbrli:periodType attribute takes " +
                "precedence over the type attribute, which takes precedence over " +
                "the element's documentation string if present, which in turn " +
                "takes precedence over the label string, which in turn takes " +
                "precedence over link:reference elements.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"),
                null,
                3);

        return valid;
    }

}
