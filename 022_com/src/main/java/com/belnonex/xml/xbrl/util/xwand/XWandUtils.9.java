package com.belnonex.xml.xbrl.util.xwand;

import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.LocaleUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.BindedArcroleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedAttrDeclListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedContentTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedElementDeclListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedRoleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedSimpleTypeListImpl;
import com.belnonex.xml.xbrl.xwand.helper.BindedXBRLDocumentListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stateless collection of static helpers over taxonomy sets, schemas, linkbases and instance
 * items; nothing here holds per-call state.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

    /**
     * Indexed by the linkbase type in isAppropriateLinkbase, so a type outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException there.
     */
    private static final String[] LINK_SUFFIXES = {
        "user", "presentation", "calculation", "definition", "label", "reference", "footnote"
    };

    /* 
     * Namespace URI -> default system ID, used when a required base schema
     * has to be created.
     */
    private static final Map m_nsURIToDefSysIdMap = new HashMap();
    static {
        m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/instance", "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd");
        m_nsURIToDefSysIdMap.put("http://www.xbrl.org/2003/linkbase", "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
    }

    public static final SimpleType getSimpleType(final TaxonomySet taxonomySet,
                                                 final String typeNamespaceURI,
                                                 final String typeLocalName) {
        // A null namespace or local name yields null without touching the taxonomy set.
        if (typeNamespaceURI == null || typeLocalName == null) {
            return null;
        }
        XMLSchema schema = taxonomySet.getXMLSchema(typeNamespaceURI);
        if (schema == null) {
            return null;
        }
        // The schema and the schemas it includes are searched in list order, and the first type
        // with the name wins.
        XBRLDocumentList schemaList = XWandUtils.getIncludedAndSelfSchemas(schema);
        SimpleType type;
        for (int i = 0, size = schemaList.size(); i < size; i++) {
            schema = (XMLSchema) schemaList.get(i);
            type = schema.getSimpleTypeByName(typeLocalName);
            if (type != null) {
                return type;
            }
        }
        return null;
    }

    /**
     * Facets are taken from the first source that supplies a type: the element's own simple type,
     * then the type found by getSimpleType, then a simple content type. Any other case yields
     * null.
     */
    public static FacetList getFacetList(ElementDecl declaration) {

        SimpleType simpleType = declaration.getSimpleType();
        if (simpleType == null) {
            simpleType = XWandUtils.getSimpleType(declaration);
        }
        if (simpleType != null) {
            return simpleType.getFacets();
        }

        ContentType contentType = XWandUtils.getContentType(declaration);
        if (contentType == null) {
            return null;
        }
        // 1: simple content
        if (contentType.getContentType() == 1) {
            return ((SimpleContent) contentType).getFacets();
        }
        return null;
    }

    /**
     * Returns the rounded value of the item, using HALF_UP rounding.
     *
     * If the item is null, null is returned.
     *
     * @param numericItem NumericItem
     * @return BigDecimal
     */
    public static BigDecimal getRoundedValue(NumericItem numericItem) {
        return getRoundedValue(numericItem, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Returns the rounded value of the item.
     *
     * If the item is null, null is returned.
     *
     * @param numericItem NumericItem
     * @param roundingMode int
     * @return BigDecimal
     */
    public static BigDecimal getRoundedValue(NumericItem numericItem, int roundingMode) {
        if (numericItem == null) {
            return null;
        }
        // Fraction items have no single value to round, so numerator divided by denominator is
        // used. A missing part yields null.
        if (numericItem.getElementDecl().isFractionItemDecl()) {
            BigDecimal numerator = numericItem.getNumerator();
            BigDecimal denominator = numericItem.getDenominator();
            if (numerator == null || denominator == null) {
                return null;
            }
            // A zero denominator makes divide throw ArithmeticException. The quotient is cut to 10
            // fraction digits with the caller's rounding mode before the trailing zeros are
            // stripped.
            BigDecimal origin = numerator.divide(denominator,
                                                 10,
                                                 roundingMode);
            String s = origin.toString();
            int index = s.indexOf('.');
            // Without a decimal point there are no fraction digits to strip.
            if (index == -1) {
                return origin;
            } else {
                // Strips trailing zeros of the fraction part.
                for (int i = s.length() - index - 1; i > 0; i--) {
                    if (s.charAt(index + i) != '0') {
                        // i is the number of fraction digits up to the last nonzero one. For 1/4
                        // the quotient is 0.2500000000, the scan stops at '5' with i = 2, and 0.25
                        // is returned. For 1/3, i = 10 equals the scale, so the quotient is
                        // returned unchanged.
                        if (i == origin.scale()) {
                            return origin;
                        } else {
                            // Only zeros are dropped here, so setScale needs no rounding mode and
                            // cannot throw.
                            return origin.setScale(i);
                        }
                    }
                }
                // Every fraction digit was zero. For 2/1 the quotient 2.0000000000 becomes 2.
                return origin.setScale(0);
            }

        } else {
            return numericItem.getRoundedValue(roundingMode);
        }
    }

    /**
     * Returns the first Linkbase that can be identified as the appropriate linkbase.
     *
     * If no linkbase matches, getFirstLinkbase() returns 'null'.
     *
     * @param linkbases XBRLDocumentList
     * @param linkbaseType short
     * @param specifiedRole String
     * @return Linkbase
     */
    public static final Linkbase getFirstLinkbase(final XBRLDocumentList linkbases,
                                                  final short linkbaseType,
                                                  final String specifiedRole) {
        // Linkbases are tested in list order, and those without a system ID are skipped.
        for (int i = 0, size = linkbases.size(); i < size; i++) {
            String systemId = linkbases.get(i).getSystemId();
            if (systemId != null) {
                if (isAppropriateLinkbase(systemId, linkbaseType, specifiedRole)) {
                    return (Linkbase) linkbases.get(i);
                }
            }
        }
        return null;
    }

    /**
     * If the linkbase can be identified as the appropriate linkbase by its system ID, this method returns "true".
     *
     * @param linkbaseSystemId String
     * @param linkbaseType short
     * @param specifiedRole String
     * @return boolean
     */
    public static final boolean isAppropriateLinkbase(final String linkbaseSystemId,
                                                      final short linkbaseType,
                                                      final String specifiedRole) {
        String suffix;
        if (specifiedRole != null) {
            suffix = LINK_SUFFIXES[linkbaseType] + "-" + specifiedRole;
        } else {
            suffix = LINK_SUFFIXES[linkbaseType];
        }
        // For example, linkbase type 1 with a null role matches "x-presentation.xml", and with
        // role "ja" it matches "x-presentation-ja.xml".
        return linkbaseSystemId.endsWith("-" + suffix + ".xml");
    }

    /**
     * Verifies based on the specified definition item and context
     * whether the item's period type fits the period of the specified context.
     *
     * In case Context doesn't have a Period,
     * it is judged that the target item is not fixed in the context.
     *
     * @param decl ElementDecl
     * @param context Context
     * @return boolean
     */
    public static boolean isSpecifiableContext(ElementDecl decl, Context context) {
        Period period = context.getPeriod();
        // A context without a period never fits any item.
        if (period == null) {
            return false;
        }

        // A duration item needs period type 2 or 3. Every other period type of the element,
        // including null, needs period type 1.
        if ("duration".equals(decl.getPeriodType())) {
            if (period == null
                    || !(period.getPeriodType() == 3
                         || period.getPeriodType() == 2)) {
                return false;
            }
        } else {
            if (period == null
                    || period.getPeriodType() != 1) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * For the parameter <code>String</code> object, finds the ISO 639 language code prefixed by '-', '_', '.' or
     * a digit, optionally followed by the ISO 3166 country code, and returns the language string.
     *
     * @param target String
     * @return String
     */
    public static final String getLanguage(String target) {
        // Only the file name part of the URI is scanned.
        String systemId = URIUtils.getFileName(target);

        final char[] languageHeader = new char[]{'-', '_', '.', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        final char[] countryHeader = new char[]{'-', '_', '.'};

        // Each delimiter in turn is tried as the start of a language code, so "my-report-en.xml"
        // first tests "report" and then "en". The method returns null when no candidate passes.
        for (int startIndex = indexOfDelimiter(systemId, languageHeader, 0);
                startIndex >= 0;
                startIndex = indexOfDelimiter(systemId, languageHeader, startIndex + 1)
            ) {
            // The code lies between two delimiters. Digits count as delimiters too, on both sides.
            int endIndex = indexOfDelimiter(systemId, languageHeader, startIndex + 1);
            if (endIndex >= 0) {
                final String languageHeaderAndName = systemId.substring(startIndex + 1, endIndex);
                if (LocaleUtils.isValidLanguage(languageHeaderAndName)) {
                    String returnValue = languageHeaderAndName;

                    boolean isArrowedCountry = false;
                    // An optional country code may follow the language, ending at '-', '_' or '.'.
                    // For "doc_en_US.xml", "en" and then "US" give "en-US" if LocaleUtils accepts
                    // both.
                    int countryEndIndex = indexOfDelimiter(systemId, countryHeader, endIndex + 1);
                    if (countryEndIndex >= 0) {
                        final String countryHeaderAndName = systemId.substring(endIndex + 1, countryEndIndex);
                        if (LocaleUtils.isValidCountry(countryHeaderAndName)) {
                            isArrowedCountry = true;
                            returnValue += "-" + countryHeaderAndName;
                        }
                    }

                    // The match counts only if the code, or the country after it, ends at the last
                    // '.' of the file name. For "foo-ja.xml" that dot is at index 6, which equals
                    // endIndex, so "ja" is returned. A code found earlier in the name is rejected.
                    if (!isArrowedCountry && endIndex >= 0
                        && systemId.lastIndexOf('.') == endIndex) {
                        return returnValue;
                    } else if (isArrowedCountry && countryEndIndex >= 0
                               && systemId.lastIndexOf('.') == countryEndIndex) {
                        return returnValue;
                    }
                }
            }
        }
        return null;
    }

    private static final int indexOfDelimiter(final String target, final char[] delimiters, final int fromIndex) {
        // Returns the first index at or after fromIndex holding any of the delimiters. A fromIndex
        // past the end yields -1.
        for (int i = fromIndex, size = target.length(); i < size; i++) {
            final char c = target.charAt(i);
            for (char j : delimiters) {
                if (c == j) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Copies <code>NamespacePrefix</code> obtained from the specified Schema-related document
     * to the specified <code>XBRLDocument</code>.
     *
     * This method copies <code>NamespacePrefix</code> obtained from the specified <code>source</code> document
     * to the specified <code>target</code> document while following Schema Import and Linkbase Ref
     * recursively.
     *
     * The purpose of this method is to prepare the information necessary for normalizing QNames in the document.
     * However, with this method alone, it is not possible to obtain the prefix information necessary
     * for each <code>namespaceURI</code> in the source document.
     *
     * @param target a <code>XBRLDocument</code> object
     * @param source a <code>XBRLDocument</code> object
     */
    public static final void setPrefix(final XBRLDocument target, final XBRLDocument source) {
        XMLSchema sourceSchema;

        // Document type 2 is treated as a schema. Any other document is resolved to its parent
        // schema, and when none is found nothing is copied.
        if (source.getDocumentType() == 2) {
            sourceSchema = (XMLSchema) source;
        } else {
            sourceSchema = getParentSchema(source);
        }
        if (sourceSchema == null) {
            return;
        }

        // Obtains the Schemas which are imported recursively.
        XBRLDocumentList sourceSchemas = sourceSchema.getDescendantAndSelfSchemas();

        // The schemas are visited before their linkbases in each round. Because the first prefix
        // wins, this order decides which prefix a URI ends up with.
        for (int i = 0, sizes = sourceSchemas.size(); i < sizes; i++) {
            setPrefix_sub(target, (XMLSchema) sourceSchemas.get(i));

            // Obtains the Linkbases of the source schema.
            for (short type = 0; type <= 5; type++) {
                XBRLDocumentList sourceLinkbases = ((XMLSchema) sourceSchemas.get(i)).getLinkbases(type);
                for (int j = 0, sizel = sourceLinkbases.size(); j < sizel; j++) {
                    setPrefix_sub(target, (Linkbase) sourceLinkbases.get(j));
                }
            }
        }
    }

    private static final void setPrefix_sub(final XBRLDocument baseDoc, final XBRLDocument targetDoc) {
        Enumeration namespaceURIs = targetDoc.getNamespaceURIs();
        while (namespaceURIs.hasMoreElements()) {

            final String uri = (String) namespaceURIs.nextElement();
            if (uri != null) {
                // Copying goes from targetDoc into baseDoc. A prefix that baseDoc already has for
                // a URI is kept, so the first document visited wins.
                final String prefix1 = baseDoc.getNamespacePrefix(uri);
                if (prefix1 == null) { // Does not overwrite a prefix that already exists.
                    final String prefix2 = targetDoc.getNamespacePrefix(uri);
                    baseDoc.putNamespacePrefix(uri, prefix2);
                }
            }
        }
    }

    /**
     * This method does nothing.
     *
     * @param baseSchema an XML schema
     * @param targetSchema an XML schema
     */
    public static final void removePrefix(final XMLSchema baseSchema, final XMLSchema targetSchema) {
    }

    /**
     * Corrects base schemas of specified taxonomy set.
     *
     * @param taxonomySet an taxonomy set
     */
    public static final void fixSchemaImports(final TaxonomySet taxonomySet) {
        XWandUtils.fixSchemaImports(taxonomySet, null);
    }

    /**
     * Corrects base schemas of specified taxonomy set.
     *
     * @param taxonomySet an taxonomy set
     * @param errorHandler an error handler used to report warning related to fixing.
     */
    public static final void fixSchemaImports(final TaxonomySet taxonomySet,
                                              final XBRLErrorHandler errorHandler) {
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        for (int i = 0, sizes = schemas.size(); i < sizes; i++) {
            XWandUtils.fixSchemaImports((XMLSchema) schemas.get(i), errorHandler);
        }
    }

    /**
     * Corrects base schemas of specified XML schema.
     *
     * @param aSchema an XML schema
     */
    public static final void fixSchemaImports(final XMLSchema aSchema) {
        XWandUtils.fixSchemaImports(aSchema, null);
    }

    /**
     * Corrects base schemas of specified XML schema.
     *
     * @param aSchema an XML schema
     * @param errorHandler an error handler used to report warning related to fixing.
     */
    public static final void fixSchemaImports(final XMLSchema aSchema,
                                              final XBRLErrorHandler errorHandler) {
        final TaxonomySet taxonomySet = aSchema.getOwnerTaxonomySet();
        final String[] namespaceURIs = aSchema.getRequiredBaseSchemas();
        XMLSchema baseSchema;
        for (int i = 0; i < namespaceURIs.length; i++) {
            final String namespaceURI = namespaceURIs[i];
            baseSchema = taxonomySet.getXMLSchema(namespaceURI);
            if (baseSchema == null) {
                // A missing base schema is created from the default system ID registered for its
                // namespace. A namespace without an entry passes null as the system ID.
                baseSchema = taxonomySet.createXMLSchema((String) m_nsURIToDefSysIdMap.get(namespaceURI), namespaceURI);
            }
            // Every namespace the schema requires is added as a base schema, whether it was found
            // or created.
            aSchema.addBaseSchema(baseSchema);
            // An XBRLProcessorException thrown by the handler is swallowed so the remaining
            // namespaces are still processed. With a null handler, no warning is issued.
            try {
                if (errorHandler != null) {
                    errorHandler.warning(
                        new XBRLProcessorException(
                            MessageCreator.createMessage("common_xwand.msgAddBaseSchema",
                                                         new Object[]{namespaceURI,
                                                         URIUtils.getUnescapedSystemId(baseSchema.getSystemId()),
                                                         URIUtils.getUnescapedSystemId(aSchema.getSystemId())})));
                }
            } catch (XBRLProcessorException e) {
                // ignore
            }
        }
    }

    /**
     * Returns a zero-based index into the <code>LinkList</code>.
     *
     * @param links a <code>LinkList</code> object
     * @param targetLink a <code>Link</code> object
     * @return the index of <code>targetLink</code>, or -1 if it is not found
     * @throws NullPointerException If <code>links</code> is <code>null</code>.
     */
    public static final int indexOf(final LinkList links, final Link targetLink) {
        for (int i = 0, size = links.size(); i < size; i++) {
            // Compares by identity, not equals, so an equal but distinct Link is not found.
            if (links.get(i) == targetLink) {
                return i;
            }
        }
        return -1;
    }

    /**
     * <code>NumericValue</code>を<code>String</code>に変換する。
     * ただし、値がない場合は、長さ0の文字列を返す。
     * @param numericValue 数値資料を表す<code>NumericValue</code>
     * @return 数値を表す<code>String</code>
     */
    public static final String getStringForNumericValue(NumericValue numericValue) {
        return XWandUtils.getStringForNumericValue(numericValue, false);
    }

    /**
     * <code>NumericValue</code>を<code>String</code>に変換する。
     * ただし、値がない場合は、長さ0の文字列を返す。
     * @param numericValue 数値資料を表す<code>NumericValue</code>
     * @param rounded <code>true</code>の場合、丸めた値を変換する。
     * @return 数値を表す<code>String</code>
     */
    public static final String getStringForNumericValue(NumericValue numericValue, boolean rounded) {
        // The special values are tested before getValue, and each maps to a fixed text.
        if (numericValue.isInfinity()) {
            return "INF";
        } else if (numericValue.isNegativeInfinity()) {
            return "-INF";
        } else if (numericValue.isNaN()) {
            return "NaN";
        } else if (numericValue.getValue() != null) {
            if (rounded) {
                return BigDecimalFormat.convertBigDecimalToString(numericValue.getRoundedValue());
            } else {
                return BigDecimalFormat.convertBigDecimalToString(numericValue.getValue());
            }
        } else {
            // No value and no special value gives the empty string rather than null. A null
            // numericValue throws NullPointerException.
            return "";
        }

    }

    /**
     * 指定されたリンクベースで定義されているリンクのリンクタイプを返す。
     * 異なるリンクタイプが混在している場合は0を返す。
     * 指定されたリンクベースからのみ推測されるメソッドなので、結果の正しさが保証されない。用法に注意を要する。
     */
    public static short getLinkType(Linkbase linkbase) {
        // Zero means no link type has been fixed yet, and it is also the result when types
        // disagree or nothing is found, for example in a linkbase without declarations.
        short returnValue = 0;

        XLinkDeclList xLinkDecls = linkbase.getXLinkDecls();
        for (int i = 0, size = xLinkDecls.size(); i < size; i++) {
            XLinkDecl decl = xLinkDecls.get(i);

            if (decl instanceof XLinkDeclInt) {
                XLinkDeclInt xldi = (XLinkDeclInt) decl;
                // A declared type of 0 is ignored. The first nonzero type is kept, and any later
                // different type makes the whole result 0.
                if (xldi.getLinkType() != 0) {
                    if (returnValue == 0
                            || xldi.getLinkType() == returnValue) {
                        returnValue = xldi.getLinkType();
                    } else {
                        return 0;
                    }
                }
            }

            LinkInformationList linkInformations = decl.getLinkInformationList();
            IsolatedLinkInformationList iLinkInformations = decl.getIsolatedLinkInformationList();
            // Only the first entry of each list is looked at. Isolated link information is
            // consulted only when the ordinary list is empty. A zero type here after a type has
            // been fixed counts as a mismatch.
            if (linkInformations.size() > 0) {
                final LinkInformation linkInfo = linkInformations.get(0);
                if (returnValue == 0
                        || linkInfo.getLinkType() == returnValue) {
                    returnValue = linkInfo.getLinkType();
                } else {
                    return 0;
                }
            } else if (iLinkInformations.size() > 0) {
                IsolatedLinkInformation iLinkInfo = iLinkInformations.get(0);
                if (returnValue == 0
                        || iLinkInfo.getLinkType() == returnValue) {
                    returnValue = iLinkInfo.getLinkType();
                } else {
                    return 0;
                }
            }
        }

        return returnValue;
    }

    /**
     * 指定されたXBRLDocumentにリンクが存在するかどうかを返す。
     */
    public static boolean hasLinks(XBRLDocument document) {
        XLinkDeclList xLinkDecls = document.getXLinkDecls();
        for (int i = 0, size = xLinkDecls.size(); i < size; i++) {
            XLinkDecl decl = xLinkDecls.get(i);
            // True as soon as one declaration carries ordinary or isolated link information. A
            // document without declarations gives false.
            if (decl.getLinkInformationList().size() > 0
                    || decl.getIsolatedLinkInformationList().size() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds to the document the linkbases of the primary schemas of the taxonomy set and of their
     * base schemas, which are referenced neither by the schema nor by the document.
     *
     * @param aDocument XBRLDocument
     * @param taxonomySet TaxonomySet
     */
    public static final void completeLinkbaseRef(XBRLDocument aDocument, TaxonomySet taxonomySet) {
        // Tracks visited schemas so that a base schema shared by several primary schemas, or an
        // import cycle, is processed only once.
        Set completed = new HashSet();

        XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
        for (int i = 0, size = schemas.size(); i < size; i++) {
            final XBRLDocument schema = schemas.get(i);

            if (!completed.contains(schema)) {
                completed.add(schema);
                completeLinkbaseRef(aDocument, schema, completed);
            }
        }
    }

    /**
     * <code>linkbase-Ref</code>要素の補足を行う。
     *
     * @param aDocument 元となる<code>XBRLDocument</code>
     * @param aSchema 補足に使う情報を持っている<code>XBRLDocument</code>
     */
    public static final void completeLinkbaseRef(XBRLDocument aDocument, XBRLDocument aSchema) {
        completeLinkbaseRef(aDocument, aSchema, new HashSet());
    }

    /**
     * Recursive step. The caller must add aSchema to completed before calling.
     */
    private static final void completeLinkbaseRef(XBRLDocument aDocument, XBRLDocument aSchema, Set completed) {
        XBRLDocumentList linkbases = aSchema.getLinkbases((short) 0);
        for (int i = 0, size = linkbases.size(); i < size; i++) {
            Linkbase linkbase = (Linkbase) linkbases.get(i);
            // Only linkbases referenced neither by the schema nor by the document are added. This
            // avoids adding the same linkbase twice.
            if (aSchema.getLinkbaseRefProps(linkbase) == null
                    && aDocument.getLinkbaseRefProps(linkbase) == null) {
                short linkType = getLinkType(linkbase);
                // Linkbases whose link type cannot be determined, or whose links mix types, are
                // left out.
                if (linkType != 0) {
                    aDocument.addLinkbase(linkType, linkbase);
                }
            }
        }

        // Only schemas (document type 2) have base schemas to descend into.
        if (aSchema.getDocumentType() == 2) {
            XBRLDocumentList schemas = ((XMLSchema) aSchema).getBaseSchemas();
            for (int i = 0, sizes = schemas.size(); i < sizes; i++) {
                final XBRLDocument subSchema = schemas.get(i);
                if (!completed.contains(subSchema)) {
                    completed.add(subSchema);
                    completeLinkbaseRef(aDocument, subSchema, completed);
                }
            }
        }
    }

    /**
     * Returns merged list of the <code>ElementDecl</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self ElementDeclList is returned.
     *
     * @param schema an XML schema
     * @return merged list of ElementDecl
     */
    public static final ElementDeclList getMergedElementDecls(XMLSchema schema) {
        // Without included schemas, the schema's own list is returned rather than a merged Binded
        // list.
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getElementDecls();
        } else {
            BindedElementDeclListImpl ret = new BindedElementDeclListImpl();
            XBRLDocumentList schemas = getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getElementDecls());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the <code>AttrDecl</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self AttrDeclList is returned.
     *
     * @param schema an XML schema
     * @return merged list of AttrDecl
     */
    public static final AttrDeclList getMergedAttrDecls(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getAttrDecls();
        } else {
            BindedAttrDeclListImpl ret = new BindedAttrDeclListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getAttrDecls());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the <code>RoleType</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self RoleTypeList is returned.
     *
     * @param schema an XML schema
     * @return merged list of RoleType
     */
    public static final RoleTypeList getMergedRoleTypes(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getRoleTypes();
        } else {
            BindedRoleTypeListImpl ret = new BindedRoleTypeListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getRoleTypes());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the <code>ArcroleType</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self ArcroleTypeList is returned.
     *
     * @param schema an XML schema
     * @return merged list of ArcroleType
     */
    public static final ArcroleTypeList getMergedArcroleTypes(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getArcroleTypes();
        } else {
            BindedArcroleTypeListImpl ret = new BindedArcroleTypeListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getArcroleTypes());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the <code>SimpleType</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self SimpleTypeList is returned.
     *
     * @param schema an XML schema
     * @return merged list of SimpleType
     */
    public static final SimpleTypeList getMergedSimpleTypes(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getSimpleTypes();
        } else {
            BindedSimpleTypeListImpl ret = new BindedSimpleTypeListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getSimpleTypes());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the <code>ContentType</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self ContentTypeList is returned.
     *
     * @param schema an XML schema
     * @return merged list of ContentType
     */
    public static final ContentTypeList getMergedContentTypes(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getContentTypes();
        } else {
            BindedContentTypeListImpl ret = new BindedContentTypeListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getContentTypes());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the base schemas of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self BaseSchemaList is returned.
     *
     * @param schema an XML schema
     * @return merged list of XMLSchema
     */
    public static final XBRLDocumentList getMergedBaseSchemas(XMLSchema schema) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getBaseSchemas();
        } else {
            BindedXBRLDocumentListImpl ret = new BindedXBRLDocumentListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getBaseSchemas());
            }
            return ret;
        }
    }

    /**
     * Returns merged list of the <code>Linkbase</code> of the specified <code>schema</code> and the schemas it includes.
     *
     * If the specified <code>schema</code> includes no other schema, self LinkbaseList is returned.
     *
     * @param schema an XML schema
     * @param thekindOfLink short
     * @return merged list of Linkbase
     */
    public static final XBRLDocumentList getMergedLinkbases(XMLSchema schema, short thekindOfLink) {
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getLinkbases(thekindOfLink);
        } else {
            BindedXBRLDocumentListImpl ret = new BindedXBRLDocumentListImpl();
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            for (int i = 0, size = schemas.size(); i < size; i++) {
                ret.add(((XMLSchema) schemas.get(i)).getLinkbases(thekindOfLink));
            }
            return ret;
        }
    }

    /**
     * Returns the first RoleType with the given role URI found in the specified <code>schema</code>
     * or the schemas it includes.
     *
     * @param schema an XML schema
     * @param target String
     * @return the RoleType, or null if none is found
     */
    public static final RoleType getMergedRoleTypeByRoleURI(XMLSchema schema, String target) {
        // With includes, the schema and its included schemas are searched in list order, and the
        // first matching role URI wins.
        if (schema.getIncludedSchemas().size() == 0) {
            return schema.getRoleTypeByRoleURI(target);
        } else {
            XBRLDocumentList schemas = XWandUtils.getIncludedAndSelfSchemas(schema);
            RoleType roleType;
            for (int i = 0, size = schemas.size(); i < size; i++) {
                XMLSchema schema1 = (XMLSchema) schemas.get(i);
                roleType = schema1.getRoleTypeByRoleURI(target);
                if (roleType != null) {
                    return roleType;
                }
            }
            return null;
        }
    }
}
