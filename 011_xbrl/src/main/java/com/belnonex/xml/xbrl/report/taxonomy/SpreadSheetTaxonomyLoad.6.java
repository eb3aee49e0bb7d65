package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import javax.xml.XMLConstants;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SpreadSheetTaxonomyLoad
{
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    /**
     * Maps a prefix to its XMLSchema in the DTS.
     */
    private Hashtable schemasByPrefix = null;

    private ArrayList entryList = null;

    private Hashtable entryTable = null;

    /**
     * Maps a prefix to a HashMap of names used to keep overview naming on the overview sheet.
     */
    private Hashtable fileMap = null;

    /**
     * Maps a prefix to a HashMap from the original name to the LC3 name.
     */
    private Hashtable definitionMap = null;

    /**
     * Maps a prefix to a HashSet of LC3 names already issued.
     */
    private Hashtable elementTable = null;

    private LabelLC3Converter lc3Converter = new LabelLC3Converter();

    SpreadSheetTaxonomyLoadOption options = new SpreadSheetTaxonomyLoadOption();

    private String basePath = null;

    private boolean processed = false;

    /**
     * Loads one worksheet into dts. Rows up to the concept header are parsed as the header. Each
     * later row becomes one element declaration. A row with a fatal problem is reported and
     * skipped, and loading continues with the next row.
     */
    private void loadWorksheet(Worksheet wsh, TaxonomySet dts, StyleTable styleTable, boolean isOverviewSheet)
    {
        String sheetName = wsh.getName();

        Table table = wsh.getTable();
        RowList rows = table.getRows();

        XMLSchemaProcessor xsdProcessor = new XMLSchemaProcessor(null, null, null, null, null, null, null);
        RefToQNameMap refMap = new RefToQNameMap();
        HashMap refNames = new HashMap();
        XBRLDocToDupPrefixSetMap dupPrefixes = new XBRLDocToDupPrefixSetMap();

        ArrayList checkList = new ArrayList();

        SchemaLoadColumnInfo columnInfo = new SchemaLoadColumnInfo();

        int lastCellPosIn = 0;
        // Stays -1 until a row containing the concept header keywords is found. After that it is
        // the horizontal offset added to every reported column position.
        int header_offset_ip1 = -1;

        //get offset to find out header concept line.
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            header_offset_ip1 = getHorizontalOffset(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_CONCEPTS);
            if (header_offset_ip1 >= 0) {
                break;
            }
        }
        // Without a header row nothing is created for this sheet, not even the instance schema
        // below.
        if (header_offset_ip1 < 0) {
            //if there is no header concept line, this may be broken or empty sheet.
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }
        XMLSchema instSchema = createSchema(dts, "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd","http://www.xbrl.org/2003/instance");

        HashSet baseAppliedSchema = new HashSet();

        boolean isHeaderBlock = true;
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            if (isHeaderBlock) {
                // A return of 0 ends the header block. -3 means a duplicate column. Any other
                // value keeps the following rows in the header block.
                int ret = columnInfo.parseConceptHeader(row, header_offset_ip1, sheetName, r);
                if (ret == 0) {
                    isHeaderBlock = false;
                    // The header's column count sets how many cells are read from each later row.
                    lastCellPosIn = columnInfo.getColumnCount();
                } else if (ret == -3) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Duplicate header column found. Check the sheet."));
                }
            } else {
                String arrayString[] = readStringArray(header_offset_ip1, lastCellPosIn, row, table, styleTable, sheetName, r);
                if (arrayString == null) {
                  continue;
                }

                if (columnInfo.isSkipLine(arrayString)) {
                    continue;
                }

                // Indexes used below: 1 prefix, 2 name, 3 id, 4 type, 5 enumeration, 6
                // substitutionGroup, 7 balance, 8 period type, 9 abstract, 10 nillable, 11
                // typedDomainRef, 12 content model, 13 domain, 14 linkrole, 15 headUsable. Entries
                // 2, 5 and 12 to 15 are dereferenced without a null check, so they must be
                // non-null.
                String array[] = columnInfo.getConceptDefintion(arrayString);
                if (isBlankArray(array)) {
                    continue;
                }

                String prefix = array[1];

                // schemasByPrefix must be filled before any sheet is loaded.
                XMLSchema xsd = (XMLSchema) schemasByPrefix.get(prefix);
                if (xsd == null) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
                    continue;
                }

                //make sure name is meet XML NCName
                String name = array[2].trim();

                // With LC3 conversion on, definitionMap, elementTable and, for the overview sheet,
                // fileMap must be non-null.
                if (this.options.isLC3NameConversion()) {
                    //overwrite name as LC3 standardized name

                    HashMap tmpDefMap = (HashMap) this.definitionMap.get(prefix);
                    if (tmpDefMap == null) {
                        tmpDefMap = new HashMap();
                        this.definitionMap.put(prefix, tmpDefMap);
                    }
                    // definitionMap lives in a field, so a repeated original name is rejected
                    // across every sheet loaded by this instance, not only this one. Names taken
                    // from fileMap below are never recorded here.
                    String lc3Name = (String) tmpDefMap.get(name);// find LC3 name for same definition case
                    if (lc3Name != null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                header_offset_ip1 +
                                columnInfo.getNameColPos() + 1,
                                "Detected same name's elements declaration. Skip loading the line. name="+
                                name));
                        continue;
                    }

                    String tmpName = null;
                    if (isOverviewSheet) {
                        HashMap nameTable = (HashMap) this.fileMap.get(prefix);
                        if (nameTable != null) {
                            tmpName = (String) nameTable.get(name);
                        }
                    }

                    if (tmpName != null) {
                        //keep overview file element naming rule.
                        name = tmpName;
                    } else {

                        // elementSet holds the LC3 names already issued for this prefix, so
                        // createLC3Name can avoid producing one twice. Like definitionMap, it
                        // persists across sheets.
                        HashSet elementSet = (HashSet) this.elementTable.get(prefix);
                        if (elementSet == null) {
                            elementSet = new HashSet();
                            this.elementTable.put(prefix, elementSet);
                        }

                        lc3Name = this.lc3Converter.createLC3Name(name, elementSet);
                        if (lc3Name == null || lc3Name.length() == 0) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getNameColPos() + 1,
                                    "Missed to create LC3 satisfied element name. Skip loading the line. name="+
                                    name));
                            continue;
                        }
                        tmpDefMap.put(name, lc3Name);
                        if (!name.equals(lc3Name)) {
                            errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getNameColPos() + 1,
                                    "Name is edited along with LC3 naming rule. Original name = " +
                                    name + ",  LC3 name=" + lc3Name));
                        }

                        elementSet.add(lc3Name);
                        name = lc3Name;
                    }
                }

                String conceptName = new StringBuffer().append(prefix).append(":").append(name).toString();
                // checkList is local to this call, so it only catches duplicates within one sheet.
                // Duplicates from earlier sheets are caught by the getElementDeclByName check
                // below.
                if (checkList.contains(conceptName)) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                            header_offset_ip1 +
                            columnInfo.getNameColPos() + 1,
                            "XMLSchema already has same name's element declaration. Skip loading the line. name="+
                            name));
                    continue;

                }
                //make sure no same name concept exists at one dts.
                checkList.add(conceptName.toString());


                //make sure no same name concept exists at one xsd.
                if (xsd.getElementDeclByName(name) != null) {

                    // On the overview sheet an existing declaration is expected, so the row is
                    // skipped quietly. A warning is shown only when detailed warnings are enabled.
                    if (isOverviewSheet) {

                        if (this.options.isOutputDetailedWarning()) {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getNameColPos() + 1,
                                    "XMLSchema already has same name's element declaration. The element declaration must be defined in overview sheet. Skip loading the line. name="+
                                    name));
                        }
                        continue;
                    }

                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                            header_offset_ip1 +
                            columnInfo.getNameColPos() + 1,
                            "XMLSchema already has same name's element declaration. Skip loading the line. name="+
                            name));
                    continue;

                }

                // elDecl is added to xsd only at the end of this row. Every continue before that
                // discards it, including the one in the typedDomainRef block after most attributes
                // are already set.
                ElementDecl elDecl = xsd.createElementDecl();
                try {
                    elDecl.setName(name);
                } catch (Exception e) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getNameColPos() + 1,
                            e.getMessage() + "   Error in name of concept. Skip loading the line. name='" + name + "'"));
                    continue;
                }

                String id = array[3];
                if (id == null || id.length() == 0) {
                    errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1,
                            "No ID is set. generate from prefix and name. id="+prefix+'_' + name));
                    // For example, prefix "abc" and name "Sales" give the id "abc_Sales".
                    id = new StringBuffer().append(prefix).append('_').append(name).toString();
                } else {

                    // With FRTA conversion on, any id that differs from prefix_name is replaced by
                    // prefix_name. The warning is only shown when the supplied id already exists.
                    // The duplicate check below applies to the final id.
                    if (this.options.isFRTAIDConversion()) {
                        //FRTA 提案版 ID命名規則ベースのトレーサビリティ確保案
                        String convertedId = new StringBuffer().append(prefix).append('_').append(name).toString();
                        if (!id.equals(convertedId)) {
                            if (xsd.getElementDeclById(id) != null) {
                                errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                                        columnInfo.getIDColPos() + 1,
                                        "XMLSchema already has same id's element declaration. FRTA rule applied ID will be created."));
                            }  
                            id = convertedId;
                        }
                    }

                }

                //make sure no same id concept exists at one xsd.
                if (xsd.getElementDeclById(id) != null) {

                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getIDColPos() + 1,
                            "XMLSchema already has same id's element declaration. Skip loading the line. name="+
                            name+", id="+id));
                    continue;

                }

                try {
                    elDecl.setId(id);
                } catch (Exception e) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getIDColPos() + 1,
                            e.getMessage() + "   Error in id of concept. Skip loading the line. id='" + id + "'"));
                    continue;
                }

                // The instance schema is made a base of each target schema once per call. It goes
                // before the existing first base schema, or is added if there is none. This
                // happens even if the row is dropped later.
                if (!baseAppliedSchema.contains(xsd)) {
                    //add base XMLSchema
                    XBRLDocumentList baseList = xsd.getBaseSchemas();
                    if (baseList.size() > 0) {
                        xsd.insertBaseSchema(instSchema, (XMLSchema) baseList.get(0));
                    } else {
                        xsd.addBaseSchema(instSchema);
                    }
                    baseAppliedSchema.add(xsd);
                }

                String substitutionGroup = array[6];
                String[] result = parseQName(substitutionGroup);
                if (result != null) {
                    applySubstitutionGroup(sheetName, result[0], result[1], elDecl, dts,
                                           (array[8] != null && array[8].length() > 0)?true:false,
                                           r+1, columnInfo.getSubstitutionGroupColPos() +1);
                } else {
                    if (substitutionGroup != null && substitutionGroup.length() > 0){
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getSubstitutionGroupColPos() + 1,
                            "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + name + ",  QName = " + substitutionGroup));
                    }
                }

                String type = array[4];
                String[] tt = parseQName(type);
                if (tt != null) {
                    // The mode is 2 when the enumeration column has a value and 1 when it is
                    // empty.
                    short mode = 2;
                    if (array[5].length() == 0) {
                        mode = 1;
                    }
                    applyDeclaredType(sheetName, tt[0], tt[1], dts, elDecl, mode, r+1, header_offset_ip1 +
                            columnInfo.getTypeColPos() + 1);

                } else {
                    if (type != null && type.length() > 0){
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getTypeColPos() + 1,
                            "Type value could not be parsed correctly. Skip putting type. Element Name = " + name + ",  QName = " + type));
                    }
                }

                // Checked only after the substitution group and type have been applied to elDecl.
                if (elDecl.isTupleDecl() && (type == null || type.length() == 0)) {
                    addIdAttribute(elDecl, xsd);
                }

                addEnumerationFacets(sheetName, r+1, header_offset_ip1 +
                        columnInfo.getEnumerationColPos() + 1, array[5], elDecl, xsd, prefix, name);

                // Only item declarations receive a balance and a period type. A missing or invalid
                // period type is reported for every such row and falls back to "instant".
                if (elDecl.isItemDecl()) {
                    String balance = array[7];
                    if (balance != null && balance.length() > 0) {
                        if (elDecl.isMonetaryItemDecl()) {
                            try {
                                elDecl.setBalance(balance);
                            } catch (IllegalArgumentException e) {
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                        header_offset_ip1 +
                                        columnInfo.getBalanceColPos() +
                                        1, e.getMessage() + "  Skip putting balance attribute. Please edit later."));
                            }
                        } else {
                            //if balance attribute is set at non monetaryItemType, should output error message.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getBalanceColPos() +
                                    1,
                                    "Balance attribute can only be set to an item which type is monetaryItemType. Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType."));
                        }
                    }

                    String periodType = array[8];
                    if (periodType != null && periodType.length() > 0) {
                        try {
                            elDecl.setPeriodType(periodType);
                        } catch (IllegalArgumentException e) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getPeriodTypeColPos() +
                                    1, "Period Type is invalid even though it is item declaration. Set as instant. QName=" + prefix + (prefix == null || prefix.length() == 0 ? "" : ":") + name + ", period type=" + periodType));
                            elDecl.setPeriodType("instant");
                        }
                    } else {
                        // output error message at every item declaration if period type is not set.
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                header_offset_ip1 +
                                columnInfo.getPeriodTypeColPos() +
                                1,
                                "Period Type is not set even though it is item declaration. Set as instant. QName=" + prefix + (prefix == null || prefix.length() == 0 ? "" : ":") + name));
                        elDecl.setPeriodType("instant");
                    }
                }

                String isAbstract = array[9];
                if (isAbstract != null && isAbstract.length() > 0) {
                    // A value of "true" or "1" in any case gives true. Any other non-empty value
                    // gives false. An empty cell leaves the declaration unchanged.
                    boolean res = ("true".equalsIgnoreCase(isAbstract) || "1".equalsIgnoreCase(isAbstract))?true:false;
                    elDecl.setAbstract(res);
                }

                String nillable = array[10];
                if (nillable != null && nillable.length() > 0) {
                    boolean res = ("true".equalsIgnoreCase(nillable) || "1".equalsIgnoreCase(nillable))?true:false;
                    elDecl.setNillable(res);
                }
                //Set typedDomainRef attribute

                String typedDomainRef = array[11];
                    // The value must have the form prefix:domain. A value without a colon, or a
                    // domain name not declared in that schema, throws inside the try, so only the
                    // attribute is skipped.
                    if (typedDomainRef != null && typedDomainRef.length() > 0) {
                        try {
                            String[] temp = typedDomainRef.split(":");
                            String tprefix = temp[0];
                            String domain = temp[1];
                            XMLSchema xsd2 = (XMLSchema) this.schemasByPrefix.get(tprefix);
                            if (xsd2 == null) {
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + tprefix));
                                // An unknown typedDomainRef prefix drops the whole row. Other
                                // typedDomainRef failures only skip the attribute.
                                continue;
                            }
                            //a domain declared in the same schema is referred without a location
                            String schemaLocation = xsd == xsd2 ? "" : xsd2.getSystemId();
                            String domainId = xsd2.getElementDeclByName(domain).getId();
                            // Both schema locations are made absolute against basePath before
                            // being made relative to each other. The result is the relative
                            // location, then '#', then the domain's id.
                            String relativeLocation = URIUtils.toEscapedRelativeURLString(URIUtils.toAbsoluteURLString(this.basePath,
                                    xsd.getSystemId()),
                                    URIUtils.toAbsoluteURLString(this.basePath, schemaLocation));
                            typedDomainRef = new StringBuffer().append(relativeLocation).append("#").append(domainId).toString();
                            elDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef",
                                    typedDomainRef);
                        } catch (Exception e) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getTypedDomainRefColPos() +
                                    1, "Could not set the value to typedDomainRef attribute. Check the value. Skip setting typedDomainRef attribute."));
                        }
                    }

                // A content model of one character or less is ignored.
                String content = array[12].trim();
                if (content.length() > 1) {

                    try {

                        Element contentElement = parseElement(content);
                        contentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
                                                      "xmlns:xsd", XMLConstants.W3C_XML_SCHEMA_NS_URI);
                        //add xmlns:PREFIXStr="namespace" to this contentElement, collecting all declared namespaces in XBRL document.
                        Enumeration en = this.schemasByPrefix.keys();
                        String prefixStr = null;
                        String namespaceStr = null;
                        while (en.hasMoreElements()) {
                            prefixStr = (String) en.nextElement();
                            XMLSchema xsdStr = (XMLSchema) this.schemasByPrefix.get(prefixStr);
                            // If schemasByPrefix has the key "xsd", that binding replaces the XML
                            // Schema namespace set just above.
                            namespaceStr = xsdStr.getTargetNamespace();
                            contentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
                                                          "xmlns:" + prefixStr, namespaceStr);
                        }

                        // refMap, refNames and dupPrefixes build up over all rows of the sheet.
                        // They are resolved only once, by embedReferencedElementDecls after the
                        // loop.
                        ContentType contentType = xsdProcessor.createContentType(xsd, null, null, contentElement, refMap,
                                refNames, dupPrefixes);

                        if (contentType == null) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                    1, header_offset_ip1 +
                                    columnInfo.getContentModelPos() + 1,
                                    "Could not set the value to Content Model. Check the value. Skip setting Content Model."));
                        } else {
                            // A ContentType that is not ComplexContent fails this cast. The catch
                            // below reports it and skips the content model.
                            ComplexContent cc = (ComplexContent) contentType;
                            if (cc.getModelGroup() == null) {
                                xsd.createSequence();
                            }
                            elDecl.setContentType(cc);
                        }

                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getContentModelPos() + 1,
                                "Could not set the value to Content Model. Check the value. Skip setting Content Model."));

                    }
                }

                String domainValue = array[13].trim();
                String linkroleValue = array[14].trim();
                String headUsableValue = array[15].trim();

                if (domainValue.length() > 0) {
                    try {
                        elDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations",
                                                           "domain", domainValue);
                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getExtEnumDomainColPos() + 1,
                                "Could not set the value to {http://xbrl.org/2014/extensible-enumerations}domain attribute. Check the value. Skip setting this attribute."));

                    }
                }
                
                if (linkroleValue.length() > 0) {
                    try {
                        elDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations",
                                                           "linkrole", linkroleValue);
                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getExtEnumLinkroleColPos() + 1,
                                "Could not set the value to {http://xbrl.org/2014/extensible-enumerations}linkrole attribute. Check the value. Skip setting this attribute."));

                    }
                }

                // 1/true and 0/false are normalised to "true"/"false". Any other value is written
                // as given.
                if (headUsableValue.length() > 0) {
                    if ("1".equalsIgnoreCase(headUsableValue) || "true".equalsIgnoreCase(headUsableValue)) {
                        headUsableValue = "true";
                    } else if ("0".equalsIgnoreCase(headUsableValue) || "false".equalsIgnoreCase(headUsableValue)) {
                        headUsableValue = "false";
                    }

                    try {
                        elDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations",
                                                           "headUsable", headUsableValue);
                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getExtEnumHeadUsableColPos() + 1,
                                "Could not set the value to {http://xbrl.org/2014/extensible-enumerations}headUsable attribute. Check the value. Skip setting this attribute."));

                    }
                }
                
                xsd.addElementDecl(elDecl);
            }
        }

        // If this fails, the method returns before the missing-header check below is reached.
        try {
            xsdProcessor.embedReferencedElementDecls(dts, refMap, refNames, new HashMap());
        } catch (XBRLProcessorException e) {
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, header_offset_ip1 +
                   columnInfo.getContentModelPos() + 1,
                   "Could not set the value to Content Model. Check the value. Skip setting Content Model."));
           return;
        }
        // The header keywords were found, but parseConceptHeader never returned 0, so no row was
        // loaded.
        if (isHeaderBlock) {
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
    }

    /**
     * The XML Schema namespace is bound to the prefix "xsd", or to the default namespace when that
     * option is set. The first child must be an Element, otherwise the cast fails.
     */
    private Element parseElement(String src) throws SAXException
    {
        String namespaces = null;
        Map prefixMap = new HashMap();
        
        if (!this.options.isUseDefaultNamespace()) {
            prefixMap.put(XMLConstants.W3C_XML_SCHEMA_NS_URI, "xsd");
        } else {
            prefixMap.put(XMLConstants.W3C_XML_SCHEMA_NS_URI, "");
        }
        DocumentFragment df = XMLUtils.stringToDocumentFragment(src, prefixMap);
        return (Element) df.getFirstChild();

    }

    /**
     * prefix holds a namespace URI here. For any namespace other than the instance or XML Schema
     * namespace, an unknown simple type is created empty in that schema. That schema must exist in
     * dts.
     */
    private void resolveType(String prefix, String name, TaxonomySet dts, ElementDecl decl, int lineNum) {
        if (!"http://www.xbrl.org/2003/instance".equals(prefix) && !"http://www.w3.org/2001/XMLSchema".equals(prefix)) {
            XMLSchema baseSchema = dts.getXMLSchema(prefix);
            SimpleType base = baseSchema.getSimpleTypeByName(name);
            if (base == null) {
                errorHandler.warning(new SpreadSheetTaxonomyLoadException("Parts", lineNum, -1, "Unknown SimpleType is specified. Created empty SimpleType. Please edit later. name = " + name));
                base = baseSchema.createSimpleType();
                base.setName(name);
                baseSchema.addSimpleType(base);
            }
        }
        try {
            decl.setType(prefix, name);
        } catch (Exception e) {
            // Messages from here always name the sheet "Parts". If setType fails, the type falls
            // back to xs:string.
            errorHandler.error(new SpreadSheetTaxonomyLoadException("Parts", lineNum, -1, e.getMessage() + "  Set type as xs:string. Please edit later."));
            decl.setType("http://www.w3.org/2001/XMLSchema", "string");
        }
    }
}
