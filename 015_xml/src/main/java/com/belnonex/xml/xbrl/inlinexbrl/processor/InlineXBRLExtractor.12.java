package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for building instance content from inline facts: value transformations, footnote and
 * nesting checks, and attribute copying. docs and sysIDs are passed together to getSystemIDofNode.
 */
class InlineXBRLExtractor {

    private InlineXBRLErrorHandler ixbrlEHndlr;

    private InlineXBRLErrorHandler dXbrlEHndlr;

    private static final MessageCreator mesCreator = new MessageCreator("com.belnonex.xml.xbrl.inlinexbrl.processor.InlineXBRLProcessorResource");

    private Document[] docs;

    private String[] sysIDs;

    private static final Set INLINE_ATTRIBUTE_NAME_SET;

    private String ixbrlNsURI;

    class FormatValue {
        FormatValue(String namespaceURI, String localName) {
            this.namespaceURI = null;
            this.localName = null;
            this.namespaceURI = namespaceURI;
            this.localName = localName;
        }

        /**
         * Gives "{namespace}localName" when a namespace is set, otherwise the bare local name.
         */
        String getString() {
            String localName = this.localName;
            if (this.namespaceURI != null && this.namespaceURI.length() > 0) {
                localName = "{" + this.namespaceURI + "}" + this.localName;
            }
            return localName;
        }

        /**
         * This overloads rather than overrides Object.equals, so equals(Object) and hash-based
         * collections still compare by identity. Two values whose strings are both null count as
         * equal.
         */
        boolean equals(FormatValue anotherValue) {
            if (this.getString() != null && this.getString().equals(anotherValue.getString()))
                return true;
            if (this.getString() == null && anotherValue.getString() == null) return true;
            return false;
        }
        String namespaceURI;
        String localName;
    }

    private final void notifyFactsWithExplanatoryFact(InlineXBRLInstanceResultHandlerEx ixbrlIRHEx, Map conExpFacMap, Map elemByIdMap) {
        InstanceElement mItem = null;
        Element item = null;
        String factId = null;
        String[] mFId = (String[]) conExpFacMap.keySet().toArray(new String[0]);

        for (int i = 0; i < mFId.length; i++) {
            factId = mFId[i];
            item = (Element) elemByIdMap.get(factId);
            mItem = (InstanceElement) getMatchedInstanceElement(factId);
            if (mItem != null) {
                List mEFId = (List) conExpFacMap.get(factId);
                ArrayList targetFacts = new ArrayList();
                ArrayList targetItems = new ArrayList();
                int mEFIdSize = mEFId.size();
                for (int j = 0; j < mEFIdSize; j++) {
                    String expFId = (String) mEFId.get(j);
                    InstanceElement mExpItem = (InstanceElement) getMatchedInstanceElement(expFId);
                    // An explanatory id is kept only if it has both a matched counterpart and a
                    // source element, so targetFacts and targetItems stay parallel index by index.
                    // The handler is still called when both arrays are empty.
                    if (mExpItem != null && elemByIdMap.containsKey(expFId)) {
                        Element expFact = (Element) elemByIdMap.get(expFId);
                        targetFacts.add(expFact);
                        targetItems.add(mExpItem);
                    }
                }
                ixbrlIRHEx.factsWithExplanatoryFact((Element) item,
                        (Element[]) targetFacts.toArray(new Element[targetFacts.size()]),
                        (InstanceElement) mItem,
                        (InstanceElement[]) targetItems.toArray(new InstanceElement[targetItems.size()]));

            }
        }
    }

    private final void notifyFactsWithExplanatoryFact(InlineXBRLDocumentResultHandlerEx ixbrlIRHEx, Map conExpFacMap, Map elemByIdMap, Map matchedByElemMap) {
        Element mItem = null;
        Element item = null;
        String factId = null;
        List elemMap = null;
        String[] mFId = (String[]) conExpFacMap.keySet().toArray(new String[0]);

        for (int i = 0; i < mFId.length; i++) {
            factId = mFId[i];
            item = (Element) elemByIdMap.get(factId);
            mItem = null;
            elemMap = getMatchedElement(null, factId, matchedByElemMap);
            // Index 1 of the list returned by getMatchedElement holds the counterpart element
            // passed to the handler. Facts without a match are skipped.
            if (elemMap != null) mItem = (Element) elemMap.get(1);
            if (mItem != null) {
                List mEFId = (List) conExpFacMap.get(factId);
                ArrayList targetFacts = new ArrayList();
                ArrayList targetItems = new ArrayList();
                int mEFIdSize = mEFId.size();
                for (int j = 0; j < mEFIdSize; j++) {
                    String expFId = (String) mEFId.get(j);
                    List mExpItemMap = getMatchedElement(null, expFId, matchedByElemMap);
                    if (mExpItemMap != null && elemByIdMap.containsKey(expFId)) {
                        Element expFact = (Element) elemByIdMap.get(expFId);
                        targetFacts.add(expFact);
                        targetItems.add(mExpItemMap.get(1));
                    }
                }
                ixbrlIRHEx.factsWithExplanatoryFact(
                        (Element) item,
                        (Element[]) targetFacts.toArray(new Element[targetFacts.size()]),
                        (Element) mItem,
                        (Element[]) targetItems.toArray(new Element[targetItems.size()]));

            }
        }
    }

    private final String resolveHrefRelativeURI(Element element) throws InlineXBRLException {

        String href_URI_ref = null;
        String href_URI = null;
        String base_URI = null;

        String sourceSystemID = getSystemIDofNode(element, docs, sysIDs);
        href_URI_ref = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");

        int sp = href_URI_ref.indexOf('#');

        // The fragment is cut off before resolving and is not part of the returned URI, except
        // when the href is only a fragment, or empty, and the source system ID is unknown; then
        // the href is returned unchanged.
        href_URI = (sp < 0 ? href_URI_ref : href_URI_ref.substring(0, sp));

        if (href_URI == null || href_URI.length() == 0) {
            if (sourceSystemID == null) {
                return href_URI_ref;
            } else {
                // A fragment-only href such as "#f1" refers to the document that holds the
                // element, so its system ID is used.
                href_URI = sourceSystemID;
            }

        }

        try {

            if (new URI(href_URI).isAbsolute()) return href_URI;
            base_URI = Utils.toShortDirectory(com.belnonex.xml.xbrl.xwand.util.XMLUtils.resolveBaseURI(Utils.toShortDirectory(sourceSystemID), element));

        } catch (Throwable t) {
            int errorCode = 16401;
            String errorMessage = mesCreator.createMessage(errorCode, new String[]{element.getLocalName(), href_URI_ref}) + getAttrMessage((Element) element, new String[0]);
            fatalError(new InlineXBRLException(errorCode, errorMessage, new Object[]{element}, sourceSystemID, t));

        }

        return Utils.toAbsoluteURLString(base_URI, href_URI);

    }

    private void setErrorHandler(InlineXBRLErrorHandler handler) {
        // With no handler given, the default handler held in dXbrlEHndlr is used.
        if (handler == null) {
            this.ixbrlEHndlr = this.dXbrlEHndlr;
        } else {
            this.ixbrlEHndlr = handler;
        }
    }

    public static String translateMonetaryIntegerDecimalSeparatedType(String gValue) {
        String monValue = "";
        return translateNumOnly(translateYen2Period(gValue));
    }

    public static String translateMonetaryIntegerDecimalSeparatedJpType(String gValue) {
        String monValue = "";
        // Full-width digits are folded to ASCII first because translateYen2Period keeps only ASCII
        // digits and would otherwise drop them all.
        return translateNumOnly(translateYen2Period(translateZenkaku2Hankaku(gValue)));
    }

    public static String translateDateLongJpType(String gValue) {
        String mdateValue = "";
        return translateWarekiToSeireki(translateZenkaku2Hankaku(gValue));
    }

    public static String translateGYearMonthJpType(String gValue) {
        String gYearMonthValue = "";
        return translateWarekiToSeireki(translateZenkaku2Hankaku(gValue));
    }

    public static String translateDateLongJpgType(String gValue) {
        String mdateValue = "";
        return translateJpSeirekiToSeireki(translateZenkaku2Hankaku(gValue));
    }

    public static String translateGYearMonthJpgType(String gValue) {
        String gYearMonthValue = "";
        return translateJpSeirekiToSeireki(translateZenkaku2Hankaku(gValue));
    }

    public static String translateJPY2Normal(String gValue) {
        String monValue = "";
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            // Commas and U+92AD are dropped, U+5186 becomes '.', and everything else is kept.
            if (c == ',' || c == 0x92AD) {
            } else if (c == 0x5186) {
                monValue = monValue + ".";
            } else {
                monValue = monValue + c;
            }
        }
        return monValue;
    }

    public static String translateNumOnly(String gValue) {
        String numValue = "";
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            // Only ASCII digits and '.' survive, so "-1,234.5" becomes "1234.5"; sign and grouping
            // are lost.
            if ((0x30 <= c && c <= 0x39)
                    || c == 0x2E) {
                numValue = numValue + c;
            }
        }
        return numValue;
    }

    public static String translateNormal2JPY(String gValue) {
        String monValue = "";
        boolean pointFlag = false;
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            if ((0x30 <= c && c <= 0x39)
                    || c == 0x2C
                    || c == 0x2D) {
                // drop a zero in the tens place of the sen part
                if (pointFlag && i == gValue.length() - 2 && c == 0x30) {

                } else {
                    monValue = monValue + c;
                }
            }
            if (c == 0x2E) {
                monValue = monValue + "\u5186";
                pointFlag = true;
            } else if (!pointFlag && i == gValue.length() - 1) {
                monValue = monValue + "\u5186";
            } else if (pointFlag && i == gValue.length() - 1) {
                monValue = monValue + "\u92ad";
            }
        }
        return monValue;
    }

    public static String translateZenkaku2Hankaku(String gValue) {
        String hankakuValue = "";
        char c;
        int gValueLen = gValue.length();
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            if (0xff10 <= c && c <= 0xff19) {
                // Full-width digits map by offset: 0xff13 - 0xff10 = 3, so the result is '3'.
                hankakuValue = hankakuValue + (char) (0x30 + (c - 0xff10));

            } else if (c == 0xff0c) {
                hankakuValue = hankakuValue + ",";
            } else if (c == 0xff0e) {
                hankakuValue = hankakuValue + ".";
            } else {
                hankakuValue = hankakuValue + c;
            }
        }
        return hankakuValue;
    }


    public static String translateWarekiToSeireki(String gValue) {
        String Value = "";
        String valueYear = "";
        String valueMonth = "";
        String valueDay = "";
        int eraYear = 0;
        String eraName = "";
        int flagCount = 1;
        int gValueLen = gValue.length();

        String reN = "(明|大|昭|平).*";
        String reL = "(明治|大正|昭和|平成).*";

        Pattern pattern = Pattern.compile(reN);
        Pattern patternL = Pattern.compile(reL);
        Matcher mN = pattern.matcher(gValue);
        Matcher mL = patternL.matcher(gValue);

        // The two-character era names must be tried first, because the one-character pattern also
        // matches them; tested the other way round, only one character would be skipped and the
        // second would end up in the year, which parseInt then rejects.
        if (mL.matches()) {
            eraName = gValue.substring(0, 2);
            eraYear = translateNengouToSeireki(eraName);
        } else if (mN.matches()) {
            eraName = gValue.substring(0, 1);
            eraYear = translateNengouToSeireki(eraName);
        }

        // the era name, if any, is skipped
        for (int i = eraName.length(); i < gValueLen; i++) {
            // Characters before each marker go to the current part, and the marker itself moves on
            // to the next part. Anything after the third marker is ignored. If there is no day
            // part, the result is "year-month".
            if ((flagCount == 1) && (gValue.charAt(i) != '年')) {
                valueYear = valueYear + gValue.charAt(i);
            } else if ((flagCount == 2) && (gValue.charAt(i) != '月')) {
                valueMonth = valueMonth + gValue.charAt(i);
            } else if ((flagCount == 3) && (gValue.charAt(i) != '日')) {
                valueDay = valueDay + gValue.charAt(i);
            } else if ((flagCount == 1) && (gValue.charAt(i) == '年')
                    || (flagCount == 2) && (gValue.charAt(i) == '月')
                    || (flagCount == 3) && (gValue.charAt(i) == '日')) {
                flagCount = flagCount + 1;
            }
        }

        // This year string is treated as year 1.
        if (valueYear.equals("元")) valueYear = "1";
        String notZeroMonth = "";

        // The era's first Gregorian year counts as year 1, hence the minus one. For example,
        // "平成3年4月1日" gives 3 + 1989 - 1 = 1991, so the result is "1991-4-1". Month and day are
        // copied as written, without zero padding, and a year part that is not an integer makes
        // parseInt throw NumberFormatException.
        Value = Integer.parseInt(valueYear) + eraYear - 1 + "";
        if (valueDay == null || valueDay.length() == 0) {
            Value = Value + "-" + valueMonth;
        } else {
            Value = Value + "-" + valueMonth + "-" + valueDay;
        }

        return Value;
    }

    /**
     * Returns the first Gregorian year of the named era, or 0 for an unrecognised name.
     */
    public static int translateNengouToSeireki(String eraName) {
        int eraYear = 0;

        if (eraName.equals("明治") || eraName.equals("明")) {
            eraYear = 1868;
        } else if (eraName.equals("大正") || eraName.equals("大")) {
            eraYear = 1912;
        } else if (eraName.equals("昭和") || eraName.equals("昭")) {
            eraYear = 1926;
        } else if (eraName.equals("平成") || eraName.equals("平")) {
            eraYear = 1989;
        }
        return eraYear;
    }

    /**
     * The year is taken as written; only the markers are turned into '-' separators.
     */
    public static String translateJpSeirekiToSeireki(String gValue) {
        String Value = "";
        String valueYear = "";
        String valueMonth = "";
        String valueDay = "";
        int flagCount = 1;
        int gValueLen = gValue.length();

        for (int i = 0; i < gValueLen; i++) {
            if ((flagCount == 1) && (gValue.charAt(i) != '年')) {
                valueYear = valueYear + gValue.charAt(i);
            } else if ((flagCount == 2) && (gValue.charAt(i) != '月')) {
                valueMonth = valueMonth + gValue.charAt(i);
            } else if ((flagCount == 3) && (gValue.charAt(i) != '日')) {
                valueDay = valueDay + gValue.charAt(i);
            } else if ((flagCount == 1) && (gValue.charAt(i) == '年')
                    || (flagCount == 2) && (gValue.charAt(i) == '月')
                    || (flagCount == 3) && (gValue.charAt(i) == '日')) {
                flagCount = flagCount + 1;
            }
        }

        String notZeroMonth = "";

        Value = valueYear;
        if (valueDay == null || valueDay.length() == 0) {
            Value = Value + "-" + valueMonth;
        } else {
            Value = Value + "-" + valueMonth + "-" + valueDay;
        }
        return Value;
    }

    public static String translateYen2Period(String gValue) {
        String monValue = "";
        int gValueLen = gValue.length();
        char c;
        for (int i = 0; i < gValueLen; i++) {
            c = gValue.charAt(i);
            // Only ASCII digits are kept and U+5186 becomes the decimal point; commas and any
            // existing '.' are dropped.
            if ((0x30 <= c && c <= 0x39)) {
                monValue = monValue + c;
            } else if (c == 0x5186) {
                monValue = monValue + '.';
            }
        }
        return monValue;
    }


    private final boolean isMachedFootnoteIdFound(String fragFootnoteId, List footnoteList) {
        int listSize = footnoteList.size();
        for (int i = 0; i < listSize; i++) {
            Element[] footnoteTuple = (Element[]) footnoteList.get(i);
            // Each list entry is an Element array whose element at index 1 carries the footnoteID
            // attribute.
            if (fragFootnoteId.equals(footnoteTuple[1].getAttributeNS(null, "footnoteID"))) {
                return true;
            }
        }
        return false;
    }

    private final void checkFootnoteIdMatchedFootnoteRef(List footnoteList,
                                                         String footnoteRef,
                                                         Element fact,
                                                         int errorCode) throws InlineXBRLException {
        if (footnoteRef.indexOf(" ") != -1) {
            // footnoteRef includes more than 1 id reference -> separate string by white spaces
            String[] mFId = (String[]) footnoteRef.split(" ");
            int mFIdSize = mFId.length;
            for (int i = 0; i < mFIdSize; i++) {
                if (!isMachedFootnoteIdFound(mFId[i], footnoteList))
                    notifyErrorForIncorrectFootnoteRef(mFId[i], fact, errorCode);
            }
        } else {
            if (!isMachedFootnoteIdFound(footnoteRef, footnoteList))
                notifyErrorForIncorrectFootnoteRef(footnoteRef, fact, errorCode);
        }
    }

    private final void notifyErrorForIncorrectFootnoteRef(String fragFootnoteId,
                                                          Element fact,
                                                          int errorCode) throws InlineXBRLException {

        String factId = fact.getAttributeNS(null, "id");
        String[] rMesInfo = createErrorMessage(fact, new String[]{factId, fragFootnoteId}, errorCode, true);
        rMesInfo[0] = rMesInfo[0] + getAttrMessage(fact, new String[]{"id"});
        error(new InlineXBRLException(errorCode, rMesInfo[0], new Object[]{fact}, rMesInfo[1]));

    }

    private final void addFactSetWithFootnoteRef2Map(String key,
                                                     Element footnoteElement,
                                                     InstanceElement reportableFact,
                                                     Map footnoteSetsByFact,
                                                     Map footnoteSetsByFootRef) {

        // The same set instance is stored in both maps under the same key, so a change made
        // through one map is visible through the other.
        HashSet currentFootnoteAndRepFact = new HashSet();
        currentFootnoteAndRepFact.add(reportableFact);
        currentFootnoteAndRepFact.add(footnoteElement);

        ArrayList prevVals = (ArrayList) footnoteSetsByFact.get(key);
        if (prevVals == null) {
            prevVals = new ArrayList();
            footnoteSetsByFact.put(key, prevVals);
        }
        prevVals.add(currentFootnoteAndRepFact);
        ArrayList prevFootnoteVals = (ArrayList) footnoteSetsByFootRef.get(key);
        if (prevFootnoteVals == null) {
            prevFootnoteVals = new ArrayList();
            footnoteSetsByFootRef.put(key, prevFootnoteVals);
        }
        prevFootnoteVals.add(currentFootnoteAndRepFact);

    }

    private final void checkOverlappingOfNestedElements(List mEDiffList) throws InlineXBRLException {

        int listSize = mEDiffList.size();
        boolean isOverlapping = false;
        for (int j = 0; j < listSize; j++) {
            Element item = null;
            // Entries are either Element arrays, of which index 1 is checked, or single elements;
            // anything else is skipped.
            Object itemO = mEDiffList.get(j);
            if (itemO instanceof Element[])
                item = ((Element[]) itemO)[1];
            else if (itemO instanceof Element)
                item = (Element) itemO;
            else
                continue;

            // Despite its name, the flag records that the item has an ix:hidden ancestor; such
            // items are not checked.
            isOverlapping = false;

            Node pNode = item.getParentNode();

            // elements inside a hidden section are not checked
            while (pNode != null && pNode.getNodeType() == Node.ELEMENT_NODE) {
                String namespaceURI = pNode.getNamespaceURI();
                String localName = pNode.getLocalName();
                if (ixbrlNsURI.equals(namespaceURI) && "hidden".equals(localName)) {
                    isOverlapping = true;
                    break;
                }
                pNode = pNode.getParentNode();
            }
            if (!isOverlapping) {
                NodeList nList = item.getChildNodes();
                // Only an item whose single child node is an element in the inline namespace is
                // warned about; any text node, including whitespace, or a second child suppresses
                // the warning.
                if (nList.getLength() == 1) {
                    Node oNode = nList.item(0);
                    if (oNode.getNodeType() == Node.ELEMENT_NODE) {
                        String namespaceURI = oNode.getNamespaceURI();
                        String localName = oNode.getLocalName();
                        if (ixbrlNsURI.equals(namespaceURI)) {
                            int errorCode = 4103;
                            String rMess = mesCreator.createMessage(errorCode, new String[]{item.getLocalName(), localName}) + getAttrMessage((Element) oNode, new String[0]);
                            warning(new InlineXBRLException(errorCode, rMess, new Object[]{item, (Element) oNode}, getSystemIDofNode(item, docs, sysIDs)));
                        }
                    }
                }
            }
        }
    }

    private final void checkNegativeValueWithSignAttribute(FormatValue format,
                                                           String sign,
                                                           String value,
                                                           String tdname,
                                                           Element element) throws InlineXBRLException {
        // format: If format attribute is a transformation that represents zero, then skip this method
        if ("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(format.namespaceURI)) {
            if ("zerodash".equals(format.localName)) {
                return;
            }
        } else {
            if ("numdash".equals(format.localName)) {
                return;
            }
        }

        if ("-".equals(sign)) {
            for (int j = 0; j < InlineXBRLConstants.NEGATIVE_INDICATORS.length; j++) {
                String indicator = InlineXBRLConstants.NEGATIVE_INDICATORS[j];
                // Each indicator found raises its own error, so a value containing two indicators
                // is reported twice.
                if (value.indexOf(indicator) != -1) {
                    int errorCode = 12406;
                    String rMess = mesCreator.createMessage(errorCode, new String[]{tdname, value, indicator}) + getAttrMessage(element, new String[0]);
                    error(new InlineXBRLException(errorCode, rMess, new Object[]{element}, getSystemIDofNode(element, docs, sysIDs)));
                }
            }
        }

    }


    /**
     * Returns the message and the source system ID in that order; the ID is null when getUri is
     * false.
     */
    private String[] createErrorMessage(Element e, String[] subMessages, int code, boolean getUri) {
        String message = mesCreator.createMessage(code, subMessages);
        String uri = null;
        if (getUri) uri = getSystemIDofNode(e, docs, sysIDs);
        return new String[]{message, uri};
    }

    private final void addNsDeclToRootElement(Element parent,
                                              String namespaceURI,
                                              String prefix) {
        NamedNodeMap attrs = parent.getAttributes();
        int attrsLength = attrs.getLength();
        Attr xmlnsAttr = null;
        Attr currentAttr = null;
        String xmlnsAttrName = null;
        String xmlnsAttrValue = null;
        for (int j = 0; j < attrsLength; j++) {
            currentAttr = (Attr) attrs.item(j);
            xmlnsAttrName = currentAttr.getNodeName();
            // A declaration for the URI under any prefix counts as present, so no second
            // declaration is added even when the requested prefix differs.
            if (xmlnsAttrName.startsWith("xmlns")) {
                xmlnsAttrValue = currentAttr.getNodeValue();
                if (namespaceURI.equals(xmlnsAttrValue)) {
                    xmlnsAttr = currentAttr;
                    break;
                }
            }
        }
        if (xmlnsAttr == null) {
            if (prefix != null && prefix.length() > 0) {
                parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, namespaceURI);
            } else {
                parent.setAttributeNS(null, "xmlns", namespaceURI);
            }
        }
    }

    private final void copyIdAttrToUserElement(Element element, UserElement item) throws InlineXBRLException {
        String id = element.getAttributeNS(null, "id");
        if (id != null && id.length() != 0) {
            // An id that is already set on the item wins, and an empty or absent id is ignored.
            if (item.getId() == null) {
                try {
                    item.setId(id);
                } catch (Exception e) {
                    String localName = element.getLocalName();
                    Object[] tuples = new Object[]{element};
                    String[] rMesInfo = createErrorMessage(element, new String[]{localName, id}, 16404, true);
                    rMesInfo[0] = rMesInfo[0] + getAttrMessage(element, new String[]{"id"});
                    // A rejected id, for example one already in use, is fatal rather than skipped.
                    fatalError(new InlineXBRLException(16404, rMesInfo[0], tuples, rMesInfo[1], e));
                }

            } // an id that is already set is kept
        }
    }

    private final void copyOtherAttrToUserElement(Element element,
                                                  UserElement item,
                                                  Instance instance) throws InlineXBRLException {
        NamedNodeMap table = element.getAttributes();
        int tableLength = table.getLength();
        Node aux = null;
        String namespaceURI = null;
        String localName = null;
        String value = null;
        for (int i = 0; i < tableLength; i++) {
            aux = table.item(i);
            namespaceURI = aux.getNamespaceURI();
            localName = aux.getLocalName();
            value = aux.getNodeValue();
            if ("http://www.w3.org/2000/xmlns/".equals(namespaceURI)) {
                // A default namespace declaration is registered with the empty prefix.
                if ("xmlns".equals(localName)) localName = "";
                try {
                    instance.putNamespacePrefix(value, localName);
                } catch (Exception e) {
                    String tdname = element.getLocalName();
                    String attversionstring = element.getAttributeNS(null, "id");
                    Object[] tuples = new Object[]{element};
                    String[] rMesInfo = createErrorMessage(element, new String[]{tdname, attversionstring}, 16404, true);
                    rMesInfo[0] = rMesInfo[0] + getAttrMessage(element, new String[]{"id"});
                    fatalError(new InlineXBRLException(16404, rMesInfo[0], tuples, rMesInfo[1], e));
                }
            } else if ("http://www.w3.org/XML/1998/namespace".equals(namespaceURI) && "base".equals(localName)) {
            } else if ("http://www.w3.org/2001/XMLSchema-instance".equals(namespaceURI) && "nil".equals(localName)) {
            } else if (INLINE_ATTRIBUTE_NAME_SET.contains(localName)) {
            } else {
                UserAttrList rUserAttrList = item.getUserAttrs();
                try {
                    // xml:lang is not copied either; every other attribute becomes a user
                    // attribute.
                    if (!"http://www.w3.org/XML/1998/namespace".equals(namespaceURI) || !"lang".equals(localName))
                        rUserAttrList.setAttribute(namespaceURI, localName, value);
                } catch (Exception e) {
                    String tdname = element.getLocalName();
                    String attversionstring = element.getAttributeNS(null, "id");
                    Object[] tuples = new Object[]{element};
                    String[] rMesInfo = createErrorMessage(element, new String[]{tdname, attversionstring}, 16404, true);
                    rMesInfo[0] = rMesInfo[0] + getAttrMessage(element, new String[]{"id"});
                    fatalError(new InlineXBRLException(16404, rMesInfo[0], tuples, rMesInfo[1], e));
                }
            }
        }
    }

}
