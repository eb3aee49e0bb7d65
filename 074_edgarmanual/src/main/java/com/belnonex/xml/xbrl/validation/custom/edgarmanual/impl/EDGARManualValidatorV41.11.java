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
 * Validator for the EDGAR Manual rules. Each checkEM_ method handles one section, reports through
 * reportError, and returns false only when it reported at least one error.
 */
public class EDGARManualValidatorV41 implements EDGARManualValidator {
    // known ISO 4217 currency codes
    private static final HashSet iso4217;
    /**
     * This stays null for an instance without dimensional elements. checkEM_6_5_39 treats that as
     * a pass.
     */
    private DimensionalInstance dimInstance = null;
    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    /**
     * Checks that no numeric fact carries more precision than its decimals attribute allows. Facts
     * with no value, no decimals, or decimals "INF" are skipped. It keeps going after a failure so
     * that every offending fact is reported, and returns false if any was found.
     */
    private boolean checkEM_6_5_37(Instance instance) {
        boolean retValue = true;
        InstanceElementList elemList = instance.getDescendantsAndSelf((short)2);
        int count = elemList.size();
        for(int i=0; i<count; i++) {
            NumericItem item = (NumericItem)elemList.get(i);
            if(item.getSpecifiedValue() == null) {
                continue;
            }
            if(item.getDecimals() == null) continue;
            if("INF".equals(item.getDecimals())) continue;
            String specifiedValue = item.getSpecifiedValue();
            boolean errorFlag = false;

            // get position of '.' of the first normalized number.
            int position = specifiedValue.indexOf('.');
            // A value ending in '.' such as "5." is treated as "5" with no fraction part. A lone
            // "." becomes empty and so never reports an error.
            if(position == specifiedValue.length() - 1) {
                // last digit of the series is '.' then ignore the last digit.
                specifiedValue = specifiedValue.substring(0, specifiedValue.length() - 1);
                position = -1;
            }

            // decimals must be a plain integer here. Any other text apart from "INF" makes
            // Integer.parseInt throw NumberFormatException, which ends the whole check.
            int decimals = Integer.parseInt(item.getDecimals());
            // TODO: check e-
            if(decimals <= 0 ) { // 0 includes.
                // With no fraction part, the number of trailing zeros must be at least -decimals.
                // With decimals 0 that bound is zero, so any integer value passes.
                if(position == -1) {
                    // check zero count of the least significant digits.
                    int zeroCount = 0;
                    int firstDigitPosition = -1;
                    int valueLength = specifiedValue.length();
                    // This walks from the right and counts '0' characters until it hits the first
                    // other character. zeroCount then equals the number of trailing zeros.
                    for(; zeroCount < valueLength; zeroCount++) {
                        char value = specifiedValue.charAt(specifiedValue.length()-zeroCount-1);
                        if(value != '0' ) {
                            // Only a digit from 1 to 9 sets firstDigitPosition. Values made only
                            // of zeros, or ending in a character that is not a digit, leave it at
                            // -1 and are not reported.
                            if('0' < value && value <= '9') {
                                // found non-zero digits.
                                firstDigitPosition = zeroCount;
                            }
                            break;
                        }
                    }
                    if(firstDigitPosition >=0) {
                        // For example, "1200" with decimals -3 has 2 trailing zeros, and 2 < 3, so
                        // the 2 would be read as zero and this is an error. "1000" with decimals
                        // -3 has 3 zeros and passes.
                        if(firstDigitPosition < -decimals) {
                            errorFlag = true;
                        }
                    }
                } else {
                    // When decimals is zero or negative, any value that still has digits after the
                    // '.' is reported. For example, "12.5" with decimals 0 fails.
                    errorFlag = true;
                }
            } else if(decimals > 0) {
                if(position != -1) {
                    // This counts every character after the '.'. For example, "1.234" with
                    // decimals 2 gives fractionCount 3 > 2, so it is an error. "1.23" passes.
                    int fractionCount = specifiedValue.length() - position - 1;
                    if(fractionCount > decimals) {
                        errorFlag = true;
                    }
                }
            }
             // The message uses item.getSpecifiedValue() again, so it shows the value as written,
             // including any trailing '.' that was stripped above.
             if(errorFlag) {
                 retValue = false;
                 String ns = getElementDeclQName(item.getElementDecl());
                 // A fact with no context still gets reported, with a null id in the message.
                 String contextid = item.getContext() != null ? item.getContext().getId() : null;
                 String description = "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.";
                 String message = MessageCreator.createMessage("edgarManual.err6_5_37", new String[]{ns, contextid, item.getSpecifiedValue(), item.getDecimals()});
                 reportError("6.5.37", description, message, new Object[]{item}, 1);
            }
        }
        return retValue;
    }
    //
    // 6.5.38
    //
    private boolean checkEM_6_5_38(Instance instance) {
        // Reports every context whose period type is 2 with the xbrli:forever message. Contexts
        // without a period are skipped. It returns false if any context was reported.
        boolean retValue = true;
        ContextList conList = instance.getContexts();
        int conListLen = conList.size();
        for(int i = 0; i < conListLen; i++) {
            Context context = conList.get(i);
            Period period =  context.getPeriod();
            if(period != null) {
                if(period.getPeriodType() == 2) {
                    retValue = false;
                    String description = "Do not use element xbrli:forever in contexts.";
                    String message = MessageCreator.createMessage("edgarManual.err6_5_38", new String[]{context.getId()});
                    reportError("6.5.38", description, message, new Object[] { context }, 1);
                }
            }
        }
        return retValue;
    }
    private boolean checkEM_6_5_39(Instance instance) {
        boolean retValue = true;
        // A null dimInstance means the instance has no dimensional elements, so there is nothing
        // to check.
        if(dimInstance == null) return true; // if no dimensional elements exist in the instance then return true.
         // Check xbrli:typeMember elements are defined in a standard taxonomy

        // check segments in a dimensional context.
        DimensionalContextList dimContextList = dimInstance.getDimensionalContexts();
        for(int i = 0, contextCounter = dimContextList.size(); i < contextCounter; i++) {
            DimensionalContext dimContext = dimContextList.get(i);
            ContextSubElementList subElements = dimContext.getSegmentElements();
            for(int j = 0, subElementCounter = subElements.size(); j < subElementCounter; j++) {
                ContextSubElement subElement = subElements.get(j);
                // A segment child that is neither an explicit nor a typed member is reported under
                // the same rule, using its own message key.
                if(subElement.getType() == ContextSubElementType.OTHER) {
                    // The dimension does not start with xbrldi:explicitMember or xbrli:typedMember
                    Context context = dimContext.getContext();
                    String description = "The dimension of xbrli:typedMember must be defined in a standard taxonomy.";
                    String message = MessageCreator.createMessage("edgarManual.err6_5_39_non_dimension",
                        new String[]{(context != null ? context.getId() : "null")});
                    reportError("6.5.39", description, message, new Context[] { context }, 1);
                    retValue = false;
                    // The break stops at the first error in this context's segment, so each
                    // context is reported at most once. The outer loop still checks the remaining
                    // contexts.
                    break;
                } else if(subElement.getType() == ContextSubElementType.TYPED_MEMBER) {
                    // The segment is an xbrli:typedMember; check where its dimension is declared.
                    TypedMemberElement tms = (TypedMemberElement)subElement;
                    ElementDecl elementDecl = tms.getDimensionItemDecl();
                    String dimensionItemns = elementDecl.getNamespace();
                    // Only typed members are checked against the standard taxonomy namespaces.
                    // Explicit members never fail this rule.
                    if(!stdSchemaManager.isStandardTaxonomyTargetNamespace(dimensionItemns)) {
                        // The dimension is not defined in a standard taxonomy.
                        Context context = dimContext.getContext();
                        String dimPrefix = elementDecl.getPrefix();
                        String dimLocalName = elementDecl.getName();
                        String dimQName = null;
                        // An empty or null prefix gives just the local name, so the message never
                        // shows a leading ':'.
                        if(dimPrefix != null && dimPrefix.length() > 0) {
                            dimQName = dimPrefix+ ":" + dimLocalName;
                        } else {
                            dimQName = dimLocalName;
                        }
                        String description = "The dimension of xbrli:typedMember must be defined in a standard taxonomy.";
                        String message = MessageCreator.createMessage("edgarManual.err6_5_39_typed_dimension_non_standard",
                                new String[]{(context != null ? context.getId() : "null"), dimQName});
                        reportError("6.5.39", description, message, new Context[] { context }, 1);
                        retValue = false;
                        break;
                    }
                }
            }
        }
         return retValue;
    }
    /**
     * Returns true only for a unit that divides exactly one ISO 4217 currency measure by exactly
     * one xbrli:shares measure. For example, iso4217:USD / xbrli:shares passes, but USD/EUR or a
     * denominator with two measures does not.
     */
    private boolean checkperShareItemType(Unit unit) {
        // checking is per share unit type.
        if(unit.getUnitType() != 2) {
            return false;
        }
        // The cast depends on unit type 2 always being a Divide. Any other type returns false
        // before reaching this line.
        Divide divide = (Divide)unit;
        // The numerator must be a single ISO 4217 currency.
        MeasureList numeratorMeasures = divide.getNumeratorMeasures();
        if(numeratorMeasures.size() != 1) {
            return false;
        }
        String nsURI = numeratorMeasures.get(0).getNamespaceURI();
        String localName = numeratorMeasures.get(0).getLocalName();
        // Both the namespace and a known currency code are required. A currency-like local name in
        // any other namespace fails.
        if("http://www.xbrl.org/2003/iso4217".equals(nsURI)) {
            if(checkiso4217(localName)) {
                MeasureList denominatorMeasures = divide.getDenominatorMeasures();
                if(denominatorMeasures.size() != 1) return false;
                String nsURI2 = denominatorMeasures.get(0).getNamespaceURI();
                String localName2= denominatorMeasures.get(0).getLocalName();
                if("http://www.xbrl.org/2003/instance".equals(nsURI2)) {
                    if("shares".equals(localName2)) {
                        return true;
                    }
                }
                return false;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
    /**
     * Returns true only for a Multiply unit with exactly one measure whose local name is one of
     * the six area names below.
     */
    private boolean checkareaItemType(Unit unit) {
         // Check the unit is valid area unit type.
        if(unit.getUnitType() != 1) {
            return false;
        }
        // The cast depends on unit type 1 always being a Multiply. Other types have already
        // returned false.
        Multiply multiply = (Multiply)unit;
        MeasureList measures = multiply.getMeasures();
        if(measures.size() != 1) {
            return false;
        }
        // Only the local name is compared, so a measure in any namespace with one of these names
        // is accepted.
        String localName = measures.get(0).getLocalName();
        if("sqft".equals(localName)) {
            return true;
        }
        if("sqyd".equals(localName)) {
            return true;
        }
        if("sqmi".equals(localName)) {
            return true;
        }
        if("acre".equals(localName)) {
            return true;
        }
        if("sqm".equals(localName)) {
            return true;
        }
        if("sqkm".equals(localName)) {
            return true;
        }
        return false;
    }
    /**
     * Returns false for null. The lookup uses String.equals, so it is case-sensitive and "usd"
     * does not match "USD".
     */
    private boolean checkiso4217(String currencyCode) {
        if(currencyCode == null) {
            return false;
        }
        if(EDGARManualValidatorV41.iso4217.contains(currencyCode)) {
            return true;
        }
        return false;
    }
    /**
     * Validates a footnote's HTML content. Prohibited tags and attributes are gathered into one
     * error, and each bad href or src value is reported on its own. A footnote with no content
     * fragment passes.
     */
    private boolean checkFootnoteContent(Instance instance, Footnote footnote, NamedNodeMap documentAttrs) {
        DocumentFragment fragment = footnote.getFootnoteElements();
        if(fragment == null) return true;
        boolean result = true;
        // create error message components
        String footnoteString = XMLUtils.documentFragmentToString(fragment);

        // Only the message text is shortened: at most 200 characters, followed by "...". The
        // checks below still run on the full fragment.
        if(footnoteString.length() > 200) {
            footnoteString = footnoteString.substring(0, 200) + "...";
        }
        String footnoteXMLElementId = "Footnote : '" + footnoteString + "'";
        // check the tag and attribute
        EDGARManualHTMLUtils.ProhibitedContent prohibitedElementOrAttributeNames = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
        // All prohibited names are combined into one report, formatted like "Tags : 'a', 'b',
        // Attributes : 'x'".
        if(!prohibitedElementOrAttributeNames.isEmpty()) {
            result = false;
            String[] prohibitedElements = prohibitedElementOrAttributeNames.getTags();
            String[] prohibitedAttributes = prohibitedElementOrAttributeNames.getAttributes();

            StringBuffer prohibitedArrayString = new StringBuffer();
            // make tag string.
            if(prohibitedElements.length > 0) {
                prohibitedArrayString.append("Tags : ");
                for(int i=0; i<prohibitedElements.length; i++) {
                    String prohibitedElement = prohibitedElements[i];
                    if(i>0) {
                        prohibitedArrayString.append(", ");
                    }
                    prohibitedArrayString.append("'"+prohibitedElement+"'");
                }
            }
            // make attribute string.
            if(prohibitedAttributes.length > 0) {
                // The ", " between the two parts is added only when tags were listed first. An
                // attribute-only report therefore starts with "Attributes : ".
                if(prohibitedArrayString.length() > 0) {
                    prohibitedArrayString.append(", ");
                }
                prohibitedArrayString.append("Attributes : ");
                for(int i=0; i<prohibitedAttributes.length; i++) {
                    String prohibitedAttribute = prohibitedAttributes[i];
                    if(i>0) {
                        prohibitedArrayString.append(", ");
                    }
                    prohibitedArrayString.append("'"+prohibitedAttribute+"'");
                }
            }

            reportError("6.5.34",
                          "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                          MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                                new String[]{footnoteXMLElementId + ", " + prohibitedArrayString.toString()}),
                          new Object[] { footnote }, 1);
        }

        // Attribute checking.
        // wrap the footnote content in a dummy element
        Element dummy = fragment.getOwnerDocument().createElementNS(null, "dummy");
        // import DocumentFragment into the document.
        dummy.appendChild((DocumentFragment)fragment.getOwnerDocument().importNode(fragment, true));

        // check href attributes of the footnote content.
        Attr[] invalidAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr( instance.getSystemId(), dummy);
        // The attributes come from a dummy element that holds a deep copy of the fragment made by
        // importNode. The footnote's own fragment keeps its children, and the utilities get a
        // single Element root to search.
        if(invalidAttrs != null && invalidAttrs.length > 0) {
            for(int a = 0; a < invalidAttrs.length; a++) {
                Attr attr = invalidAttrs[a];
                reportError("6.5.34",
                            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
                                  new String[]{footnoteXMLElementId, attr.getNodeValue() }), new Object[] { footnote }, 1);

            }
        }

        // This reuses the same dummy copy. Each bad src value gets its own report, just like href.
        invalidAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr( instance.getSystemId(), dummy);
        if(invalidAttrs != null && invalidAttrs.length > 0) {
            for(int a = 0; a < invalidAttrs.length; a++) {
                Attr attr = invalidAttrs[a];
                reportError("6.5.34",
                            "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
                                  new String[]{footnoteXMLElementId, attr.getNodeValue() }), new Object[] { footnote}, 1);
            }
        }
        return result;
     }
    /**
      * Section  6.6 Instance Requirements
      * 6.6.1
      */
    private boolean checkEM_6_6_1(Instance instance) {
        String description = "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems");
        reportError("6.6.1", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.2
      */
    private boolean checkEM_6_6_2(Instance instance) {
        String description = "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems");
        reportError("6.6.2", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.3
      */
    private boolean checkEM_6_6_3(Instance instance) {
        String description = "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.3", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.4
      */
    private boolean checkEM_6_6_4(Instance instance) {
        String description = "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.4", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.5
      */
    private boolean checkEM_6_6_5(Instance instance) {
        String description = "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.5", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.6
      */
    private boolean checkEM_6_6_6(Instance instance) {
        String description = "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.6", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.7
      */
    private boolean checkEM_6_6_7(Instance instance) {
        String description = "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.7", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.8
      */
    private boolean checkEM_6_6_8(Instance instance) {
        String description = "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.8", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.9
      */
    private boolean checkEM_6_6_9(Instance instance) {
        String description = "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.9", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.10
      */
    private boolean checkEM_6_6_10(Instance instance) {
        String description = "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.10", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.11
      */
    private boolean checkEM_6_6_11(Instance instance) {
        String description = "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.11", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.12
      */
    private boolean checkEM_6_6_12(Instance instance) {
        String description = "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.12", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.13
      */
    private boolean checkEM_6_6_13(Instance instance) {
        String description = "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.13", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.14
      */
    private boolean checkEM_6_6_14(Instance instance) {
        String description = "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.14", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.15
      */
    private boolean checkEM_6_6_15(Instance instance) {
        String description = "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.15", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.16
      */
    private boolean checkEM_6_6_16(Instance instance) {
        String description = "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.16", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.17
      */
    private boolean checkEM_6_6_17(Instance instance) {
        String description = "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.17", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.18
      */
    private boolean checkEM_6_6_18(Instance instance) {
        String description = "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp");
        reportError("6.6.18", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.19
      */
    private boolean checkEM_6_6_19(Instance instance) {
        String description = "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a fact containing the policy as a block of text, if the DocumentType requires \"level 2\" tagging.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.19", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.20
      */
    private boolean checkEM_6_6_20(Instance instance) {
        String description = "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate fact block of text, if the DocumentType requires \"level 3\" tagging.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.20", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.21
      */
    private boolean checkEM_6_6_21(Instance instance) {
        // The reserved section is still reported, so the output lists every section number in
        // order.
        String description = "Reserved.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.21", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.22
      */
    private boolean checkEM_6_6_22(Instance instance) {
        String description = "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a fact, if the DocumentType requires \"level 4\" tagging.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.22", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.23
      */
    private boolean checkEM_6_6_23(Instance instance) {
        String description = "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.23", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.24
      */
    private boolean checkEM_6_6_24(Instance instance) {
        String description = "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.24", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.25
      */
    private boolean checkEM_6_6_25(Instance instance) {
        String description = "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.25", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.26
      */
    private boolean checkEM_6_6_26(Instance instance) {
        String description = "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.26", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.27
      */
    private boolean checkEM_6_6_27(Instance instance) {
        String description = "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.27", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.28
      */
    private boolean checkEM_6_6_28(Instance instance) {
        String description = "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.28", description, message, null, 3);
        return true;
    }
    /**
      * 6.6.29
      */
    private boolean checkEM_6_6_29(Instance instance) {
        String description = "When choosing the most appropriate element for facts in one or more periods, the element's xbrli:periodType attribute takes precedence over the type attribute, which takes precedence over the element's documentation string if present, which in turn takes precedence over the label string, which in turn takes precedence over link:reference elements.";
        String message = MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually");
        reportError("6.6.29", description, message, null, 3);
        return true;
    }
}
