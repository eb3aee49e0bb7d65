package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunction;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionException;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class InlineXBRLExtractor
{
    /**
     * Compared with compareTo, not equals, so a zero of any scale such as "0.00" counts as zero.
     */
    private static final BigDecimal ZERO = new BigDecimal("0");

    /**
     * One function set per transformation version, chosen by format namespace.
     */
    private TransformationFunctionSet functionSet20110731 = 
        new com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731();
    private TransformationFunctionSet functionSet20130630 = 
        new com.belnonex.xml.xbrl.inlinexbrl.transform.ver20130630.TransformationFunctionSet20130630();
    private TransformationFunctionSet functionSet20150226 = 
        new com.belnonex.xml.xbrl.inlinexbrl.transform.ver20150226.TransformationFunctionSet20150226();

    /**
     * Pairs a linked fact id with its order; only the id is read when building locators here.
     */
    private static class FactIdAndOrder
    {
        private int order = 0;
        private String factId = null;
        FactIdAndOrder(String factId, int order)
        {
            this.factId = factId;
            this.order = order;
        }
        String getFactId()
        {
            return factId;
        }
        int getOrder()
        {
            return order;
        }
    }

    class FormatValue
    {
        String namespaceURI = null;
        String localName = null;

        FormatValue(String namespaceURI, String localName)
        {
            this.namespaceURI = namespaceURI;
            this.localName = localName;
        }
        
        /**
         * Gives "{uri}local" when the namespace is non-empty, else the bare local name. Example:
         * ("urn:x", "numdotcomma") gives "{urn:x}numdotcomma".
         */
        String getString()
        {
            String value = localName;
            if (this.namespaceURI != null && this.namespaceURI.length() > 0) 
                value = "{" + this.namespaceURI + "}" + this.localName;
            return value;
        }
        
        /**
         * This overloads rather than overrides Object.equals, so collections and Object-typed
         * calls still use identity. Two values match when their strings are equal, or when both
         * are null (null local name and empty namespace).
         */
        boolean equals(FormatValue value)
        {
            if (this.getString() != null && this.getString().equals(value.getString()))
                return true;
            if (this.getString() == null && value.getString() == null)
                return true;
            return false;
        }
    }


    /**
     * 数値項目の値を、@format属性値によって変換します。
     */
    private String getTranslatedNumberItemValue(String value, FormatValue format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {
        // Dispatch uses the exact namespace URI of the format QName. Any other namespace,
        // including null or empty, falls through to the 2010-04-20 rules, which compare only the
        // local name.
        if ("http://www.xbrl.org/inlineXBRL/transformation/2015-02-26".equals(format.namespaceURI)) {
            // 2015-02-26版変換関数集合
            return getTranslatedNumberItemValue20150226(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(format.namespaceURI)) {
            // 2011-07-31版変換関数集合
            return getTranslatedNumberItemValue20110731(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.xbrl.org/inlineXBRL/transformation/2013-06-30".equals(format.namespaceURI)) {
            // 2013-06-30版変換関数集合
            return getTranslatedNumberItemValue20130630(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.xbrl.org/inlineXBRL/transformation/2014-05-14".equals(format.namespaceURI)) {
            // 2014-05-14版変換関数集合    
            return getTranslatedNonNumericValue20140514(value, format.localName, location, elem, throwErrorIfIllFormat);
        } else if ("http://www.sec.gov/inlineXBRL/transformation/2015-08-31".equals(format.namespaceURI)) {
            // 2015-08-31版変換関数集合    
            return getTranslatedNonNumericValueSEC20150831(value, format.localName, location, elem, throwErrorIfIllFormat);
        } else {
            // 2010-04-20版トランスフォーム関数集合
            // 旧バージョン、及び独自拡張の場合は、旧トランスフォーム関数集合（2010-04-20版）を使用    
            return getTranslatedNumberItemValue20100420(value, format.localName, scale, sign, location, elem, throwErrorIfIllFormat);
            
        }
    }

    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale @scale属性値
     * @param sign @sign属性値
     * @param location XBRLインスタンスでの位置情報
     */
    private String getTranslatedNumberItemValue20100420(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {

        // Matching uses the trimmed text, but on failure the untrimmed value is returned.
        String shapedValue = value.trim();

        // These defaults apply to an empty format and to the monetary formats: '.' is the decimal
        // mark and ',' is skipped.
        int decimalChar = '.';
        int separatorChar = ',';
        boolean needsInteger = true;
        boolean formatValueCorrect = false;

        if ("numcomma".equals(format)) {
            decimalChar = ',';
            separatorChar = '.';
            // Digits with an optional comma decimal and no grouping: "12,5" becomes "12.5".
            if (shapedValue.matches("\\d+(,\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numdotcomma".equals(format)) {
            decimalChar = ',';
            separatorChar = '.';
            if (shapedValue.matches("\\d{1,3}(\\.\\d{3,3})*(,\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numcommadot".equals(format)) {
            decimalChar = '.';
            separatorChar = ',';
            if (shapedValue.matches("\\d{1,3}(,\\d{3,3})*(\\.\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numspacedot".equals(format)) {
            decimalChar = '.';
            separatorChar = ' ';
            if (shapedValue.matches("\\d{1,3}( \\d{3,3})*(\\.\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numspacecomma".equals(format)) {
            decimalChar = ',';
            separatorChar = ' ';
            if (shapedValue.matches("\\d{1,3}( \\d{3,3})*(,\\d+)?")) {
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("monetaryintegerdecimalseparated".equals(format)) {
            if (shapedValue.matches("([^\\d^,^\\.]*)(0|([1-9][0-9]{0,2}((,|\\.)?[0-9]{3})*))([^\\d^,^\\.]+)(\\d+)([^\\d^,^\\.]*)")) {
                formatValueCorrect = true;
                shapedValue = translateMonetaryIntegerDecimalSeparatedType(shapedValue);
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("monetaryintegerdecimalseparatedjp".equals(format)) {
            if (shapedValue.matches("([^\\d^,^\\.^，^．^０-９]*)([0０]|([1-9１-９][0-9０-９]{0,2}((,|\\.|\uFF0C|\uFF0E)?[0-9０-９]{3})*))([^\\d^,^\\.^，^．^０-９]+)([\\d０-９])+([^\\d,\\.，．０-９]*)")) {
                formatValueCorrect = true;
                shapedValue = translateMonetaryIntegerDecimalSeparatedJpType(shapedValue);
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if ("numdash".equals(format)) {
            // Only a lone "-" is accepted, and it means zero.
            if ("-".equals(shapedValue)) {
                shapedValue = "0";
                formatValueCorrect = true;
            } else {
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
            }
        } else if (format == null || format.length() == 0) {
            formatValueCorrect = true;
            if (!elem.hasAttributeNS(null, "format")) 
                needsInteger = shapedValue.matches("[-|+]?((\\d+([.]\\d+)?)|([.]\\d+))");
        } else {
            // An unknown local name converts nothing; the original value is returned.
            if (throwErrorIfIllFormat) errorFormatAttributeValue(location, format, elem);
        }
        // Any failed check returns the original untrimmed value. The error calls run only when
        // throwErrorIfIllFormat is set.
        if (!formatValueCorrect) {
            return value;
        }

        // The sign attribute becomes a leading '-' in the BigDecimal text.
        StringBuffer intValue = new StringBuffer();
        if ("-".equals(sign)) {
            intValue.append('-');
        }
        boolean negativeflag = false;
        // Digits are kept, the decimal character becomes '.', the separator is dropped, and any
        // other character fails. The decimal test runs first, so a character set as both counts as
        // the decimal mark.
        for (int i = 0, n = shapedValue.length(); i < n; i ++) {
            char ch = shapedValue.charAt(i);
            if (ch == decimalChar) {
                intValue.append('.');
            } else if (ch >= '0' && ch <= '9') {
                intValue.append(ch);
            } else if (ch == '-' ) {
                // 「-」は書式指定がない場合に限り、先頭に一つだけ書ける
                if (i != 0 || (format != null && format.length() != 0) ) {
                    formatValueCorrect = false;
                    if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
                    break;
                }
                if (i == 0) {
                    // 負の値の場合フラグを立てる
                    negativeflag = true;
                }
            } else {
                if (ch == separatorChar) {
                    // do nothing
                } else {
                    formatValueCorrect = false;
                    if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, new Exception());
                    break;
                }
            }
        }
        // A value failing the no-attribute pattern is reported as that, in preference to the
        // negative-sign error.
        if (formatValueCorrect) {
            if (!needsInteger) {
                // format属性がなく、数値の書式に合わない場合はエラー
                formatValueCorrect = false;
                if (throwErrorIfIllFormat) errorNonIntegerNumberWithoutFormatAttribute(location, value, elem);
            } else {
                // 負の値の場合はエラー
                if (negativeflag){
                    formatValueCorrect = false;
                    if (throwErrorIfIllFormat) errorNegativeNumberWithoutFormatAttribute(location, value, elem);
                }
            }
        }
        if (formatValueCorrect) {
            try {
                // Example: "1234.5" with scale "3" gives 1234500, and with scale "-2" gives
                // 12.345. A scale that is not an integer makes parseInt throw
                // NumberFormatException, which is reported like a bad value.
                BigDecimal intValueDecimal = new BigDecimal(intValue.toString());
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                // ゼロの場合は負号が失われるため付け直す
                if(ZERO.compareTo(intValueDecimal)==0 && "-".equals(sign)){
                    unifiedValue = "-"+unifiedValue;
                }
                return unifiedValue;
            } catch (NumberFormatException ex) {
                formatValueCorrect = false;
                if (throwErrorIfIllFormat) errorTransformationFailed(location, value, format, elem, ex);
            }
        }
        if (!formatValueCorrect) {
            return value;
        }
        return intValue.toString();
    }
    
    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale  @scale属性値
     * @param sign   @sign属性値
     * @param location XBRLインスタンスでの位置情報
     * @param elem エレメントのDOM
     * @param throwErrorIfIllFormat errorメソッドの呼び出しを行うか否か
     */
    private String getTranslatedNumberItemValue20110731(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {
        String shapedValue = value.trim();
        // A leading '-' with a null or empty format is reported only when throwErrorIfIllFormat is
        // set, and the function lookup still runs afterwards.
        if(shapedValue.length()>0 && shapedValue.charAt(0)=='-' && (format == null || (format != null && format.length() == 0))&& throwErrorIfIllFormat)
            errorNegativeNumberWithoutFormatAttribute(location, value, elem);
        TransformationFunction function
            = this.functionSet20110731.getFunction(format);
        // A null function means the format name is not in this version's set; the value is
        // returned unchanged.
        if (function == null) {
            if (throwErrorIfIllFormat) 
                errorFormatAttributeValue(location, format, elem);
        } else {
            try {
                // The transform result must parse as a BigDecimal. Either failure keeps the
                // original untrimmed value.
                String rawNumericValue =
                    function.transform(shapedValue);
                BigDecimal intValueDecimal = new BigDecimal(rawNumericValue);
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                // Here sign is prefixed to the formatted text after conversion, so a zero with
                // sign="-" also keeps its minus.
                if ("-".equals(sign)) {
                    unifiedValue = "-" + unifiedValue;
                }
                value = unifiedValue;
            } catch (TransformationFunctionException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            } catch (NumberFormatException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            }
        }
        return value;
    }

    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale  @scale属性値
     * @param sign   @sign属性値
     * @param location XBRLインスタンスでの位置情報
     * @param elem エレメントのDOM
     * @param throwErrorIfIllFormat errorメソッドの呼び出しを行うか否か
     */
    private String getTranslatedNumberItemValue20130630(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {
        // Same flow as the 2011-07-31 converter, with the 2013-06-30 function set.
        String shapedValue = value.trim();
        // format属性なしで負号付きの値はエラー
        if(shapedValue.length()>0 && shapedValue.charAt(0)=='-' && (format == null || (format != null && format.length() == 0))&& throwErrorIfIllFormat)
            errorNegativeNumberWithoutFormatAttribute(location, value, elem);
        TransformationFunction function
            = this.functionSet20130630.getFunction(format);
        if (function == null) {
            if (throwErrorIfIllFormat)
                errorFormatAttributeValue(location, format, elem);
        } else {
            try {
                String rawNumericValue =
                    function.transform(shapedValue);
                BigDecimal intValueDecimal = new BigDecimal(rawNumericValue);
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                if ("-".equals(sign)) {
                    unifiedValue = "-" + unifiedValue;
                }
                value = unifiedValue;
            } catch (TransformationFunctionException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            } catch (NumberFormatException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            }
        }
        return value;
    }
    
    /**
     * 数値項目の値を、@format属性値によって変換します。
     * @param value 値
     * @param format @format属性値
     * @param scale  @scale属性値
     * @param sign   @sign属性値
     * @param location XBRLインスタンスでの位置情報
     * @param elem エレメントのDOM
     * @param throwErrorIfIllFormat errorメソッドの呼び出しを行うか否か
     */
    private String getTranslatedNumberItemValue20150226(String value, String format, String scale, String sign, String location, Element elem, boolean  throwErrorIfIllFormat)
        throws InlineXBRLException
    {

        // Same flow as the 2011-07-31 converter, with the 2015-02-26 function set.
        String shapedValue = value.trim();
        // format属性なしで負号付きの値はエラー
        if(shapedValue.length()>0 && shapedValue.charAt(0)=='-' && (format == null || (format != null && format.length() == 0))&& throwErrorIfIllFormat)
            errorNegativeNumberWithoutFormatAttribute(location, value, elem);
        TransformationFunction function
            = this.functionSet20150226.getFunction(format);
        if (function == null) {
            if (throwErrorIfIllFormat)
                errorFormatAttributeValue(location, format, elem);
        } else {
            try {
                String rawNumericValue =
                    function.transform(shapedValue);
                BigDecimal intValueDecimal = new BigDecimal(rawNumericValue);
                if (scale != null && scale.length() > 0) {
                    intValueDecimal = intValueDecimal.movePointRight(Integer.parseInt(scale));
                }
                String unifiedValue =
                    BigDecimalFormat.convertBigDecimalToString(intValueDecimal);
                if ("-".equals(sign)) {
                    unifiedValue = "-" + unifiedValue;
                }
                value = unifiedValue;
            } catch (TransformationFunctionException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            } catch (NumberFormatException ex) {
                if (throwErrorIfIllFormat)
                    errorTransformationFailed (
                        location,
                        value,
                        format,
                        elem,
                        ex
                    );
            }
        }
        return value;
    }
    
    /**
     * Builds one footnoteLink under parent for each footnote whose id is a key of the analyzer's
     * own link map. Returns two-element arrays {new footnote element, source element} and records
     * each new footnote in footNoteLinkMap against its linked fact list.
     */
    private List  createXBRLFootnoteLinkElementWithMap(Document[] inlineXBRLDoc, Element parent, String targetNamespace, HashMap footNoteLinkMap) throws InlineXBRLException
    {
        
        List footnoteElementList = new ArrayList();
        Document xbrlDoc = parent.getOwnerDocument();
        FootnoteAnalyzer fa = new FootnoteAnalyzer(inlineXBRLDoc, targetNamespace);
        FootnoteInfo[] fis = fa.getFootnoteInfos();
        Set ids = fa.getFootNoteLinkMap().keySet();
        String defaultLinkNamespace = "http://www.xbrl.org/2003/linkbase";
        String defaultXLinkNamespace = "http://www.w3.org/1999/xlink";
        // Reuse the prefix the root already binds to the linkbase namespace; otherwise bind "link"
        // on the root so the prefixed names below resolve.
        String linkPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
            xbrlDoc.getDocumentElement(), 
            defaultLinkNamespace
        );
        if (linkPrefix == null) {
            Element root = xbrlDoc.getDocumentElement();
            linkPrefix = "link";
            root.setAttributeNS(
                "http://www.w3.org/2000/xmlns/",
                "xmlns:link",
                defaultLinkNamespace
            );
        }
        String linkPrefixExt = "";
        // An empty prefix means the namespace is the default one, so names are written unprefixed.
        if (linkPrefix.length() > 0) linkPrefixExt = linkPrefix + ":";
        String xLinkPrefix = com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
            xbrlDoc.getDocumentElement(), 
            defaultXLinkNamespace
        );
        if (xLinkPrefix == null) {
            xLinkPrefix = "xlink";
            addMissingNamespaceDecl(
                xbrlDoc.getDocumentElement(), 
                defaultXLinkNamespace, 
                xLinkPrefix
            );
            
        }
        String xLinkPrefixExt = "";
        if (xLinkPrefix.length() > 0) xLinkPrefixExt = xLinkPrefix + ":";
        Set factIds = new HashSet();
        for (int i = 0; i < fis.length; i ++) {
            // Footnotes absent from the analyzer's link map produce no output.
            if (!ids.contains(fis[i].getId())) continue;
            String xLinkRole = fis[i].getXlinkRole();
            String footnoteRole = fis[i].getRole();
            String footnoteTitle = fis[i].getTitle();
            Element footnoteLinkElement 
                = xbrlDoc.createElementNS(
                    defaultLinkNamespace, 
                    linkPrefixExt + "footnoteLink"
                );
            appendChildWithIndent(parent, footnoteLinkElement, true);
            footnoteLinkElement.setAttributeNS(
                defaultXLinkNamespace,
                xLinkPrefixExt + "role",
                xLinkRole
            );
            footnoteLinkElement.setAttributeNS(
                defaultXLinkNamespace,
                xLinkPrefixExt + "type",
                "extended"
            );
            Element footnoteElement 
                = xbrlDoc.createElementNS(
                    defaultLinkNamespace, 
                    linkPrefixExt + "footnote"
                );
            // importNode makes a deep copy owned by xbrlDoc, because a node from another Document
            // cannot be appended directly.
            footnoteElement.appendChild(xbrlDoc.importNode(fis[i].getContent(), true));
            // Copied XHTML elements may depend on a namespace declaration left behind in the
            // source document. Any element whose prefix differs from the prefix found bound to
            // XHTML at that element gets its own declaration; an empty prefix becomes a default
            // xmlns.
            NodeList nl = footnoteElement.getElementsByTagNameNS(
                "http://www.w3.org/1999/xhtml",
                "*"
            );
            for (int j = 0, jCnt = nl.getLength(); j < jCnt; j ++) {
                Element el = (Element)nl.item(j);
                String prefix = el.getPrefix();
                if (prefix == null) prefix = "";
                if (
                    !prefix.equals(
                        com.belnonex.xml.xbrl.util.xml.XMLUtils.getNamespacePrefix(
                            el,
                            "http://www.w3.org/1999/xhtml"
                        )
                    )
                ) {
                    if (prefix.length() == 0) {
                        el.setAttributeNS(
                            "http://www.w3.org/2000/xmlns/", 
                            "xmlns",
                            "http://www.w3.org/1999/xhtml"
                        );
                    } else {
                        el.setAttributeNS(
                            "http://www.w3.org/2000/xmlns/", 
                            "xmlns:" + prefix,
                            "http://www.w3.org/1999/xhtml"
                        );
                    }
                }
            }
            // Every footnote is labelled "footnote" and every locator "fact". Each footnoteLink
            // holds one footnote, so the single arc below joins all its locators to it.
            footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "label", "footnote");
            footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "role", footnoteRole);
            footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "type", "resource");
            if (footnoteTitle != null) {
                footnoteElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "title", footnoteTitle);
            }
            if (fis[i].getLang() != null) {
            	footnoteElement.setAttributeNS(
            		"http://www.w3.org/XML/1998/namespace",
            		"xml:lang",
            		fis[i].getLang()
            	);
            }
            if (fis[i].getFootnoteResourceId() != null) {
            	footnoteElement.setAttributeNS(null, "id", fis[i].getFootnoteResourceId());
            }
            copyAttributes(fis[i].getElement(), footnoteElement, "nonnull", false);
            appendChildWithIndent(footnoteLinkElement, footnoteElement, false);
            // Each entry pairs the new footnote element with its source element in the inline
            // document.
            footnoteElementList.add(new Element[]{footnoteElement, fis[i].getElement()});
            
            FactIdAndOrder[] linkedFactIdAndOrders = fis[i].getLinkedFactIdAndOrders();
            // Duplicate fact ids are dropped only within one footnote, so the same fact can still
            // get a locator in several footnote links.
            factIds.clear();
            // With no linked facts the link holds only the footnote, with no locator and no arc.
            if (linkedFactIdAndOrders.length > 0) {
                for (int j = 0; j < linkedFactIdAndOrders.length; j ++) {
                    if (factIds.contains(linkedFactIdAndOrders[j].getFactId())) continue;
                    factIds.add(linkedFactIdAndOrders[j].getFactId());
                    Element factLocElement 
                        = xbrlDoc.createElementNS(
                            defaultLinkNamespace,
                            linkPrefixExt + "loc"
                        );
                    factLocElement.setAttributeNS(
                        defaultXLinkNamespace,
                        xLinkPrefixExt + "label",
                        "fact"
                    );
                    factLocElement.setAttributeNS(
                        defaultXLinkNamespace,
                        xLinkPrefixExt + "type",
                        "locator"
                    );
                    factLocElement.setAttributeNS(
                        defaultXLinkNamespace,
                        xLinkPrefixExt + "href",
                        "#" + linkedFactIdAndOrders[j].getFactId()
                    );
                    appendChildWithIndent(footnoteLinkElement, factLocElement, false);
                }
                Element footnoteArcElement 
                    = xbrlDoc.createElementNS(
                        defaultLinkNamespace,
                        linkPrefixExt + "footnoteArc"
                    );
                footnoteArcElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "from", "fact");
                footnoteArcElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "to", "footnote");
                footnoteArcElement.setAttributeNS(defaultXLinkNamespace, xLinkPrefixExt + "type", "arc");
                footnoteArcElement.setAttributeNS(
                    defaultXLinkNamespace, 
                    xLinkPrefixExt + "arcrole",
                    fis[i].getArcrole()
                );
                appendChildWithIndent(footnoteLinkElement, footnoteArcElement, false);
            }
            
            // Filled for every emitted footnote, keyed by the new element, even when no facts are
            // linked.
            footNoteLinkMap.put(footnoteElement, fis[i].getLinkedFactList());
        }
        return footnoteElementList;
    }


}
