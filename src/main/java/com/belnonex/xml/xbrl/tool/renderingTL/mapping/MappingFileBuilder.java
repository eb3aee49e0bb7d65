package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeImpl;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.EditableValueCell;
import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectIdentifierImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectPeriodDurationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectUnitImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class MappingFileBuilder creates mapping files from
 * the information stored by the conversion process.
 */
public class MappingFileBuilder {

    private Element xbrlInformation;
    private Element factAttributesDefinition;
    private Element converterDefinition;
    private Element dimensionAttributesDefinition;
    private Element conceptAttributesDefinition;
    private Element otherAttributesDefinition;
    private Element unitAttributesDefinition;
    private Hashtable factAttributeIds; // <String, String>
    private Hashtable multiplyConverterIds; // <String, String>
    private Hashtable dimensionIds; // <String, String>
    private Hashtable conceptIds; // <String, String>
    private Hashtable unitIds; // <String, String>
    private Hashtable otherIds; // <String, String>
    private List aspectLocations; // <AspectLocationInfo>
    private Instance instance;
    private int repeatCount;
    private ExcelFormBook formBook;
    private TablelinkTemplateInstanceInfo templateInstanceInfo;
    private MappingFileHandler mappingFileHandler = null;
    private ValueHandlerManager valueHandlerManager = null;
    private Measure measure = null;
    private MappingFileMessageHandler messageHandler;

    /**
     * Currency names mapped to their currency codes.
     */
    private static HashMap currencyCodes = new HashMap();
    static {
        // Keys are the currency names a cell may hold, and values are the codes they convert to
        // through the "cur" converter. Each name must be unique, since a repeated put would
        // replace the earlier code.
        currencyCodes.put("UAE Dirham", "AED");
        currencyCodes.put("Afghani", "AFN");
        currencyCodes.put("Lek", "ALL");
        currencyCodes.put("Armenian Dram", "AMD");
        currencyCodes.put("Netherlands Antillean Guilder", "ANG");
        currencyCodes.put("Kwanza", "AOA");
        currencyCodes.put("Argentine Peso", "ARS");
        currencyCodes.put("Australian Dollar", "AUD");
        currencyCodes.put("Aruban Florin", "AWG");
        currencyCodes.put("Azerbaijanian Manat", "AZN");
        currencyCodes.put("Convertible Mark", "BAM");
        currencyCodes.put("Barbados Dollar", "BBD");
        currencyCodes.put("Taka", "BDT");
        currencyCodes.put("Bulgarian Lev", "BGN");
        currencyCodes.put("Bahraini Dinar", "BHD");
        currencyCodes.put("Burundi Franc", "BIF");
        currencyCodes.put("Bermudian Dollar", "BMD");
        currencyCodes.put("Brunei Dollar", "BND");
        currencyCodes.put("Boliviano", "BOB");
        currencyCodes.put("Mvdol", "BOV");
        currencyCodes.put("Brazilian Real", "BRL");
        currencyCodes.put("Bahamian Dollar", "BSD");
        currencyCodes.put("Ngultrum", "BTN");
        currencyCodes.put("Pula", "BWP");
        currencyCodes.put("Belarussian Ruble (2000 Series)", "BYR");
        currencyCodes.put("Belarusian Ruble", "BYN");
        currencyCodes.put("Belize Dollar", "BZD");
        currencyCodes.put("Canadian Dollar", "CAD");
        currencyCodes.put("Congolese Franc", "CDF");
        currencyCodes.put("WIR Euro", "CHE");
        currencyCodes.put("Swiss Franc", "CHF");
        currencyCodes.put("WIR Franc", "CHW");
        currencyCodes.put("Unidades de fomento", "CLF");
        currencyCodes.put("Chilean Peso", "CLP");
        currencyCodes.put("Yuan Renminbi", "CNY");
        currencyCodes.put("Colombian Peso", "COP");
        currencyCodes.put("Unidad de Valor Real", "COU");
        currencyCodes.put("Costa Rican Colon", "CRC");
        currencyCodes.put("Peso Convertible", "CUC");
        currencyCodes.put("Cuban Peso", "CUP");
        currencyCodes.put("Cape Verde Escudo", "CVE");
        currencyCodes.put("Czech Koruna", "CZK");
        currencyCodes.put("Djibouti Franc", "DJF");
        currencyCodes.put("Danish Krone", "DKK");
        currencyCodes.put("Dominican Peso", "DOP");
        currencyCodes.put("Algerian Dinar", "DZD");
        currencyCodes.put("Egyptian Pound", "EGP");
        currencyCodes.put("Nakfa", "ERN");
        currencyCodes.put("Ethiopian Birr", "ETB");
        currencyCodes.put("Euro", "EUR");
        currencyCodes.put("Fiji Dollar", "FJD");
        currencyCodes.put("Falkland Islands Pound", "FKP");
        currencyCodes.put("Pound Sterling", "GBP");
        currencyCodes.put("Lari", "GEL");
        currencyCodes.put("Ghana Cedi", "GHS");
        currencyCodes.put("Gibraltar Pound", "GIP");
        currencyCodes.put("Dalasi", "GMD");
        currencyCodes.put("Guinea Franc", "GNF");
        currencyCodes.put("Quetzal", "GTQ");
        currencyCodes.put("Guyana Dollar", "GYD");
        currencyCodes.put("Hong Kong Dollar", "HKD");
        currencyCodes.put("Lempira", "HNL");
        currencyCodes.put("Croatian Kuna", "HRK");
        currencyCodes.put("Gourde", "HTG");
        currencyCodes.put("Forint", "HUF");
        currencyCodes.put("Rupiah", "IDR");
        currencyCodes.put("New Israeli Sheqel", "ILS");
        currencyCodes.put("Indian Rupee", "INR");
        currencyCodes.put("Iraqi Dinar", "IQD");
        currencyCodes.put("Iranian Rial", "IRR");
        currencyCodes.put("Iceland Krona", "ISK");
        currencyCodes.put("Jamaican Dollar", "JMD");
        currencyCodes.put("Jordanian Dinar", "JOD");
        currencyCodes.put("Yen", "JPY");
        currencyCodes.put("Kenyan Shilling", "KES");
        currencyCodes.put("Som", "KGS");
        currencyCodes.put("Riel", "KHR");
        currencyCodes.put("Comoro Franc", "KMF");
        currencyCodes.put("North Korean Won", "KPW");
        currencyCodes.put("Won", "KRW");
        currencyCodes.put("Kuwaiti Dinar", "KWD");
        currencyCodes.put("Cayman Islands Dollar", "KYD");
        currencyCodes.put("Tenge", "KZT");
        currencyCodes.put("Kip", "LAK");
        currencyCodes.put("Lebanese Pound", "LBP");
        currencyCodes.put("Sri Lanka Rupee", "LKR");
        currencyCodes.put("Liberian Dollar", "LRD");
        currencyCodes.put("Loti", "LSL");
        currencyCodes.put("Lithuanian Litas", "LTL");
        currencyCodes.put("Latvian Lats", "LVL");
        currencyCodes.put("Libyan Dinar", "LYD");
        currencyCodes.put("Moroccan Dirham", "MAD");
        currencyCodes.put("Moldovan Leu", "MDL");
        currencyCodes.put("Malagasy Ariary", "MGA");
        currencyCodes.put("Denar", "MKD");
        currencyCodes.put("Kyat", "MMK");
        currencyCodes.put("Tugrik", "MNT");
        currencyCodes.put("Pataca", "MOP");
        currencyCodes.put("Ouguiya", "MRO");
        currencyCodes.put("Mauritius Rupee", "MUR");
        currencyCodes.put("Rufiyaa", "MVR");
        currencyCodes.put("Kwacha", "MWK");
        currencyCodes.put("Mexican Peso", "MXN");
        currencyCodes.put("Malaysian Ringgit", "MYR");
        currencyCodes.put("Mozambique Metical", "MZN");
        currencyCodes.put("Namibia Dollar", "NAD");
        currencyCodes.put("Naira", "NGN");
        currencyCodes.put("Cordoba Oro", "NIO");
        currencyCodes.put("Norwegian Krone", "NOK");
        currencyCodes.put("Nepalese Rupee", "NPR");
        currencyCodes.put("New Zealand Dollar", "NZD");
        currencyCodes.put("Rial Omani", "OMR");
        currencyCodes.put("Balboa", "PAB");
        currencyCodes.put("Nuevo Sol", "PEN");
        currencyCodes.put("Kina", "PGK");
        currencyCodes.put("Philippine Peso", "PHP");
        currencyCodes.put("Pakistan Rupee", "PKR");
        currencyCodes.put("Zloty", "PLN");
        currencyCodes.put("Guarani", "PYG");
        currencyCodes.put("Qatari Rial", "QAR");
        currencyCodes.put("New Romanian Leu", "RON");
        currencyCodes.put("Serbian Dinar", "RSD");
        currencyCodes.put("Russian Ruble", "RUB");
        currencyCodes.put("Rwanda Franc", "RWF");
        currencyCodes.put("Saudi Riyal", "SAR");
        currencyCodes.put("Solomon Islands Dollar", "SBD");
        currencyCodes.put("Seychelles Rupee", "SCR");
        currencyCodes.put("Sudanese Pound", "SDG");
        currencyCodes.put("Swedish Krona", "SEK");
        currencyCodes.put("Singapore Dollar", "SGD");
        currencyCodes.put("Saint Helena Pound", "SHP");
        currencyCodes.put("Leone", "SLL");
        currencyCodes.put("Somali Shilling", "SOS");
        currencyCodes.put("Surinam Dollar", "SRD");
        currencyCodes.put("South Sudanese Pound", "SSP");
        currencyCodes.put("Dobra", "STD");
        currencyCodes.put("El Salvador Colon", "SVC");
        currencyCodes.put("Syrian Pound", "SYP");
        currencyCodes.put("Lilangeni", "SZL");
        currencyCodes.put("Baht", "THB");
        currencyCodes.put("Somoni", "TJS");
        currencyCodes.put("Turkmenistan New Manat", "TMT");
        currencyCodes.put("Tunisian Dinar", "TND");
        currencyCodes.put("Pa\u2019anga", "TOP");
        currencyCodes.put("Turkish Lira", "TRY");
        currencyCodes.put("Trinidad and Tobago Dollar", "TTD");
        currencyCodes.put("New Taiwan Dollar", "TWD");
        currencyCodes.put("Tanzanian Shilling", "TZS");
        currencyCodes.put("Hryvnia", "UAH");
        currencyCodes.put("Uganda Shilling", "UGX");
        currencyCodes.put("US Dollar", "USD");
        currencyCodes.put("Uruguay Peso en Unidades Indexadas (URUIURUI)", "UYI");
        currencyCodes.put("Peso Uruguayo", "UYU");
        currencyCodes.put("Uzbekistan Sum", "UZS");
        currencyCodes.put("Bolivar", "VEF");
        currencyCodes.put("Dong", "VND");
        currencyCodes.put("Vatu", "VUV");
        currencyCodes.put("Tala", "WST");
        currencyCodes.put("East Caribbean Dollar", "XCD");
        currencyCodes.put("Yemeni Rial", "YER");
        currencyCodes.put("Rand", "ZAR");
        currencyCodes.put("Zambian Kwacha (replaced January 1, 2013)", "ZMK");
        currencyCodes.put("Zambian Kwacha", "ZMW");
        currencyCodes.put("Zimbabwe Dollar", "ZWL");
    }

    /**
     * Creates a mapping file in a given directory.
     *
     * @param outputDirectory The directory path as a string to create the mapping file in.
     * @param fileName The file name of the mapping file.
     * @param formBook {@link ExcelFormBook} instance which has the mapping data collected by the conversion phase.
     * @param templateInstanceInfo the template instance information.
     */
    public void createMappingFile(String outputDirectory, String fileName, ExcelFormBook formBook, TablelinkTemplateInstanceInfo templateInstanceInfo)
        throws DOMException, TransformerException, ParserConfigurationException, IOException{

        // All id tables and the aspect location list are reset on every call, so ids restart for
        // each file. The builder holds this state in fields and therefore builds one file at a
        // time.
        factAttributeIds = new Hashtable();
        multiplyConverterIds = new Hashtable();
        conceptIds = new Hashtable();
        dimensionIds = new Hashtable();
        unitIds = new Hashtable();
        otherIds = new Hashtable();
        aspectLocations = new ArrayList();
        this.formBook = formBook;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        XBRLProcessor processor = new XBRLProcessor();
        // Indentation is requested on the processor that supplies the transformer used to write
        // the file.
        processor.setOutputProperty(OutputKeys.INDENT, "yes");
        Transformer transformer = processor.getTransformer();

        this.templateInstanceInfo = templateInstanceInfo;

        // Build the document to export as a mapping file.
        String outputPath = buildOutputPath(outputDirectory, fileName);
        reportMessage("Start creating mapping information.");
        Document document = buildDocument(builder, formBook, templateInstanceInfo);

        // Write the mapping file to the directory specified.
        reportMessage("Start saving mapping file 'mapping.xml'.");
        transformer.transform(new DOMSource(document), new StreamResult(outputPath));
        reportMessage("Finished.");
    }

    /**
     * Returns the file path of the mapping file.
     *
     * @param outputDirectory the directory of the mapping file.
     * @param fileName the name of the mapping file.
     * @return the full path to the mapping file.
     */
    private String buildOutputPath(String outputDirectory, String fileName){
        // Plain concatenation: a directory "out" and the name "mapping.xml" give "out", the
        // platform separator, then "mapping.xml".
        return outputDirectory +
        File.separator + fileName;
    }

    /**
     * Builds the document that contains all the mapping file data.
     *
     * @param builder the builder of document.
     * @param formBook the ExcelFormBook object which contains Excel data model with the mapping data.
     * @param templateInstanceInfo the template instance information.
     * @return the Document object that contains all the mapping file data.
     */
    private Document buildDocument(DocumentBuilder builder, ExcelFormBook formBook, TablelinkTemplateInstanceInfo templateInstanceInfo)
        throws DOMException {
        int sheetNumber;
        ExcelFormSheet sheet = null;
        int startRow;
        int startColumn;
        TableHeader areaHeader;
        boolean isColTyped;
        boolean isRowTyped;
        boolean isZTyped;
        boolean isExpZ;
        Table table;
        MappingTableInfo tableInfo;
        int tableNumber;
        int sheetOffset = formBook.getOffset();

        // Children appear in the output in the order they are appended here. The definition
        // containers are kept in fields before any mapping is built, because the helpers append
        // shared definitions into them.
        Document document = builder.newDocument();
        document.appendChild(createGeneratorComment(document));
        Element root = createMappingRoot(document);
        document.appendChild(root);
        root.appendChild(createSheetInformation(document));
        xbrlInformation = createXbrlInformation(document);
        root.appendChild(xbrlInformation);

        // The template's period and entity values are read from fixed cells of the sheet at the
        // book offset, ahead of any table mapping.
        Element aspectLocation = createTemplateAspectLocation(document, templateInstanceInfo, sheetOffset);
        xbrlInformation.appendChild(aspectLocation);

        xbrlInformation.appendChild(createContextFilterDefinition(document));
        factAttributesDefinition = createFactAttributesDefinition(document);
        xbrlInformation.appendChild(factAttributesDefinition);
        dimensionAttributesDefinition = createDimensionAttributesDefinition(document);
        xbrlInformation.appendChild(dimensionAttributesDefinition);
        conceptAttributesDefinition = createConceptAttributesDefinition(document);
        xbrlInformation.appendChild(conceptAttributesDefinition);
        otherAttributesDefinition = createOtherAttributesDefinition(document);
        xbrlInformation.appendChild(otherAttributesDefinition);
        unitAttributesDefinition = createUnitAttributesDefinition(document);
        xbrlInformation.appendChild(unitAttributesDefinition);
        converterDefinition = createConverterDefinition(document);
        root.appendChild(converterDefinition);
        Element mappingDef = createMappingDefinition(document);
        root.appendChild(mappingDef);
        sheetNumber = formBook.getNumberOfSheet();
        boolean doLengthening = false;
        // Sheet indices written to the file start at the book offset. startTable is also advanced
        // for TOC sheets, so it keeps pace with s while no sheet throws.
        int startSheetMap = 0 + sheetOffset;
        int startTable = 0 + sheetOffset;
        boolean isFilingIndicator = formBook.getFilingIndicator_f();
        // Filing indicator cells start at the top-left of the first table of the first sheet, so
        // that sheet must hold a table. startRow then moves down one row per non-TOC sheet, giving
        // each sheet its own indicator row on the sheet at startSheetMap.
        startRow = formBook.getSheet(0).getTableInfo(0).getStartRow();
        startColumn = formBook.getSheet(0).getTableInfo(0).getStratColumn();
        Element repeatMappingDef = document.createElement("repeatMapping");
        mappingDef.appendChild(repeatMappingDef);
        // doLengthening is passed as repeatCol here, and the final false as doLengthening. This
        // region therefore repeats by row only, is sheetNumber - 1 rows by 1 column, and cannot be
        // extended.
        repeatMappingDef.appendChild(createSheetRepeatMappingInformation(document,
                                                                            true,
                                                                            doLengthening,
                                                                            startSheetMap,
                                                                            startRow, 
                                                                            startColumn, 
                                                                            sheetNumber - 1, 
                                                                            1, 
                                                                            false));
        // Tuple information is only written when the book uses filing indicators, matching the
        // per-sheet indicator mappings below.
        if (isFilingIndicator) {
            repeatMappingDef.appendChild(createTupleMappingInformation(document));
        }

        for (int s = 0; s < sheetNumber; s++) {
            try {
                sheet = formBook.getSheet(s);

                // A TOC sheet gets no mappings but still advances the sheet index. startRow is not
                // advanced, so no filing indicator row is used for it.
                if ("TOC".equals(sheet.getSheetName())) {

                    startTable++;

                } else {

                    // Sheets with a duplicated filing indicator get no indicator mapping. The
                    // first converter turns both cell states into the sheet's indicator code. The
                    // second, with the "_2" suffix, turns them into true and false for the filed
                    // attribute.
                    if(!sheet.hasDuplicateFI() && isFilingIndicator){
                        String convId = buildCellConverterId(startTable, startRow, startColumn);
                        HashMap tempVMap = new HashMap();
                        tempVMap.put("positive", sheet.getFICode());
                        tempVMap.put("negative", sheet.getFICode());
                        Element convertorForValueMap = createValueMapConverter(document, convId, tempVMap);
                        converterDefinition.appendChild(convertorForValueMap);

                        String valueMapId = convId + "_2";
                        HashMap tempVMap2 = new HashMap();
                        tempVMap2.put("positive", "true");
                        tempVMap2.put("negative", "false");
                        Element valueMapConv = createValueMapConverter(document, valueMapId, tempVMap2);
                        converterDefinition.appendChild(valueMapConv);
                        repeatMappingDef.appendChild(createFilingIndicatorMapping(document, convId, valueMapId, startSheetMap, startRow, startColumn));
                    }

                    tableInfo = sheet.getTableInfo(0);
                    // The instance is kept in a field because createCellItem builds every fact
                    // item of this sheet from it.
                    table = tableInfo.getTable();
                    //-- Obtains an XWand Instance from the table model.
                    instance = ((TableImpl)table).getInformation().getDimIns().getInstance();
                    areaHeader = table.getRowHeader();
                    // A header counts as typed when it has at least one aspect node. Typed headers
                    // are mapped through a repeat mapping, the others cell by cell.
                    isColTyped = hasAspectNodeTypes(table.getColumnHeader());
                    isRowTyped = hasAspectNodeTypes(areaHeader);
                    ZAxisHeaderList zaxis = table.getZAxisHeaders();
                    isZTyped = hasTypedOrUnitAspects(zaxis);
                    isExpZ = hasExplicitDimensionAspects(zaxis, table);

                    if (zaxis.size() == 0) {
                        // There is no ZAxis.
                        // Without typed axes the cells are mapped one by one, otherwise by a repeat mapping.
                        if (!isColTyped && !isRowTyped){
                            appendCellMappings(document, mappingDef, table, startTable, tableInfo.getStartRow());
                        } else {
                            mappingDef.appendChild(createRepeatMapping(table, document, isRowTyped, isColTyped, startTable, tableInfo.getStartRow(), tableInfo.getStratColumn(), null));
                        }
                    } else {

                        //-- This case handles the sheet that table has ZAxis.
                        int tableNo = 0;
                        tableNumber = appendZAxisMappings(document, mappingDef, zaxis, 0, table, tableNo, sheet, startTable, isColTyped, isRowTyped, isZTyped, isExpZ);
                        if (tableNumber != tableNo) {
                            tableNo = tableNumber;
                        }
                    }

                    // These counters are reached only when the sheet completed. A sheet that
                    // throws advances neither of them.
                    startTable++;
                    startRow++;
                }
            } catch(Throwable e) {
                // Any Throwable from one sheet is printed and the loop goes on with the next
                // sheet. Elements already appended for the failing sheet stay in the document.
                System.err.println("Failed to output Sheet: " + sheet.getSheetName() + ".");
                e.printStackTrace();
            }
        }
        // Append aspect locations that have been defined throughout the generation procedure.
        appendAspectLocations(document);

        return document;
    }

    /**
     * Repeats cell mappings for the same table for each combination of the z axis members.
     *
     * @param document the Document object
     * @param parent the parent node to append new nodes to.
     * @param axisList the z axis headers of the table.
     * @param axisListNo the index of the z axis header processed by this call.
     * @param table the Table object that defines the table structure.
     * @param tableNo the index of the next table info of the sheet.
     * @param sheet the ExcelFormSheet of the table, which is used to obtain sheet level info such as max repeat number.
     * @param sheetTableStart the sheet number used in the mapping locations.
     * @param isColTyped If true, the table is column-typed.
     * @param isRowTyped If true, the table is row-typed.
     * @param isZTyped If true, the z axis contains typed or open aspects.
     * @param isExpZ If true, the z axis contains explicit dimensions with members.
     * @return the index of the next table info.
     */
    private int appendZAxisMappings(Document document,
                                    Element parent,
                                    ZAxisHeaderList axisList,
                                    int axisListNo,
                                    Table table,
                                    int tableNo,
                                    ExcelFormSheet sheet,
                                    int sheetTableStart,
                                    boolean isColTyped,
                                    boolean isRowTyped,
                                    boolean isZTyped,
                                    boolean isExpZ)
        {
        MappingTableInfo tableInfo;
        // This is the leaf of the recursion. Every z header has a member selected, so mappings are
        // produced for this member combination. It is only reached with at least one z header in
        // the list, because the header at axisListNo - 1 is read below.
        if (axisList.size() <= axisListNo ){
            repeatCount = 1;

            if ((isZTyped || isExpZ)){
                // Typed or explicit z axes repeat the table once per table info of the sheet,
                // capped by the sheet's repeat number. For example, a repeat number of 5 with 3
                // table infos gives 3 repeats. Without them one mapping is made per combination.
                repeatCount = sheet.getRepeatNumber() > sheet.getNumberOfTable() ?  sheet.getNumberOfTable() : sheet.getRepeatNumber();
            }
            for(int i = 0; i < repeatCount; i++){
                // A combination whose selected member is abstract on any z header makes no mapping
                // and uses no table info. The next usable combination therefore takes the same
                // table index.
                if(((ZAxisHeader)axisList.get(axisListNo - 1)).getSelectedZAxis().isAbstract() || hasAbstractZAxis((EditableZAxisHeaderList)axisList)){
                    continue;
                }
                tableInfo = sheet.getTableInfo(tableNo);
                int startRow = tableInfo.getStartRow();
                if (!isColTyped && !isRowTyped){
                    //-- Appends cells cell by cell.
                    appendCellMappings(document, parent, table, sheetTableStart, startRow);
                } else {
                    String stopper = null;
                    // The stopper of the following table info ends the repeat region of this one.
                    // The last table of the sheet gets no stopper.
                    if (tableNo < sheet.getNumberOfTable() - 1) {
                        stopper = sheet.getTableInfo(tableNo + 1).getTableStopper();
                    }
                    parent.appendChild(createRepeatMapping(table, document, isRowTyped, isColTyped, sheetTableStart, tableInfo.getStartRow(), tableInfo.getStratColumn(), stopper));
                }
                tableNo++;
                // Once a non-zero table max number of table infos has been used on a typed or
                // explicit z axis, no further repeats are made. tableNo is returned so that the
                // caller and the remaining members continue from it.
                if (sheet.getTableMaxNumber() != 0 && tableNo > sheet.getTableMaxNumber() - 1 && (isZTyped || isExpZ)) {
                    break;
                }
            }
            return tableNo;
        }

        //-- Repeats the table mapping for all members of this z axis.
        ZAxisHeader header = (ZAxisHeader)axisList.get(axisListNo);
        // Each member of this z header is selected in turn before recursing into the next header.
        // The last header therefore varies fastest: headers with 2 and 3 members reach the leaf 6
        // times. The selection stays on the header, so the leaf and the helpers it calls see the
        // current combination.
        int zaxisNum = header.length();
        for(int z = 0; z < zaxisNum; z++){
            header.select(z);
            int nextTableNo = appendZAxisMappings(document, parent, axisList, axisListNo + 1, table, tableNo, sheet, sheetTableStart, isColTyped, isRowTyped, isZTyped, isExpZ);
            if( nextTableNo != tableNo){
                tableNo = nextTableNo;
            }
            // For typed or explicit z axes the walk over further members returns as soon as
            // tableNo passes the last index allowed by the table max number.
            if( tableNo > sheet.getTableMaxNumber() - 1  && (isZTyped || isExpZ)){
                return tableNo;
            }
        }
        return tableNo;
    }

    /**
     * Checks whether typed dimensions or open unit, period or identifier aspects are included
     * in the selected cells of the z axes.
     *
     * @param axisList the ZAxisHeaderList object
     * @return true if such an aspect is found.
     */
    private boolean hasTypedOrUnitAspects(ZAxisHeaderList axisList){
        boolean hasType = false;
        // Checks every selected z header cell. A typed dimension always counts; unit, period and
        // identifier aspects count only when open.
        TableCellList zheads = axisList.getAllSelectedZHeaderCell();
        for(int h = 0; h < zheads.size(); h++){
            HeaderCell head = (HeaderCell)zheads.get(h);
            AspectInformationList aspects = head.getAspectInformations();
            for(int a = 0; a < aspects.size(); a++){
                AspectInformation aspectInfo = aspects.get(a);
                if(aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
                    hasType = true;
                } else if(aspectInfo.getType().equals(AspectType.UNIT) 
                          || aspectInfo.getType().equals(AspectType.PERIOD_DURATION)
                          || aspectInfo.getType().equals(AspectType.IDENTIFIER)){
                    if(isOpenDefinitionAxis(aspectInfo)){
                        // A unit, period or identifier axis with open definition node has been found.
                        hasType = true;
                    }
                }
            }
        }
        return hasType;

    }

    /**
     * True when the member currently selected on any z header is abstract.
     */
    private boolean hasAbstractZAxis(EditableZAxisHeaderList axisList){
        int length = axisList.size();
        for (int i = 0; i < length; i++) {
            if(((ZAxisHeader)axisList.get(i)).getSelectedZAxis().isAbstract()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a mapping for every usable value cell of the table.
     *
     * @param document the Document object.
     * @param parent the parent node to append new nodes to.
     * @param table the Table object that defines the table structure.
     * @param sheetNo the sheet index.
     * @param startRow the number of the top row of the table in a sheet.
     * @exception DOMException an exception that occurred during the generating elements.
     */
    private void appendCellMappings(Document document,
                                    Element parent,
                                    Table table,
                                    int sheetNo,
                                    int startRow)
        throws DOMException{

        // Maps every usable value cell to its sheet position: row = r + column header layers +
        // startRow, column = c + row header layers. With 2 column header layers, startRow 5 and 1
        // row header layer, value cell (0,0) maps to row 7, column 1.
        int rowStartingAreaWidth = table.getRowHeader().layer();
        int rowMaxNum = table.getRowCount();
        int colStartingAreaHeight = table.getColumnHeader().layer();
        colStartingAreaHeight += startRow;
        int colMaxNum = table.getColumnCount();
        reportMessage("Start analyzing rendering model from instance. sheetIndex=" + sheetNo);

        // A single map is passed to every availability and hypercube check on this table.
        HashMap dimensionallyUnavailable = new HashMap();
        for(int r = 0; r < rowMaxNum; r++){ // row
            for(int c = 0; c < colMaxNum; c++){ // column
                ValueCell cell = table.getValueCell(r,c);
                // Cells that getValueCell does not return are taken from the editable table, which
                // requires an EditableTable.
                if(cell == null) {
                    cell = getEditableValueCell2(table, r, c);
                }
                // Abstract cells, dimensionally unavailable cells and cells whose concept has no
                // hypercube for their aspects get no mapping.
                if(cell.isAbstract()){
                    continue;
                }

                ValueCellImpl valueCellImpl = (ValueCellImpl) cell;
                if(valueCellImpl.isDimensionallyUnavailable(dimensionallyUnavailable)){
                    continue;
                }

                ElementDecl conceptDecl = TableStyleSheet.getElementDecl(table, valueCellImpl.getAllAspects());
                boolean hasHypercube = RNTableUtils.hasHypercube(table, conceptDecl, valueCellImpl.getAllAspects(), dimensionallyUnavailable, ((TableImpl)table).getTableInformation());
                if (!hasHypercube) {
                    continue;
                }

                appendCellMapping(document, parent, table, cell, sheetNo, r + colStartingAreaHeight, c + rowStartingAreaWidth, colStartingAreaHeight, rowStartingAreaWidth, startRow);
            }
        }
    }

    /**
     * Finds a concept element declaration for the given cell.
     *
     * @param cell the ValueCell object.
     * @return the ElementDecl object of the concept of the cell.
     */
    private ElementDecl getConceptDecl(ValueCell cell){
        // Returns the first concept aspect of the cell, or null when the cell has none.
        AspectInformationList allAspects = ((ValueCellImpl)cell).getAspectInformations();
        int nAsps = allAspects.size();
        ElementDecl conceptDecl = null;

        for(int j = 0; j < nAsps; j++){
            AspectInformation aspectInformation = allAspects.get(j);
            AspectType aspectType = aspectInformation.getType();
            Object aspect = aspectInformation.getAspect();
            // concept
            if (aspectType.equals(AspectType.CONCEPT)) {
                conceptDecl = (ElementDecl)aspect;
                break;
            }
        }
        return conceptDecl;
    }

    /**
     * Instantiates an Item object for the given cell.
     *
     * @param cell the Cell object of the table instance.
     * @return the Item object for the cell.
     */
    private Item createCellItem(ValueCell cell){
        // The cell must carry a concept aspect. The item is numeric or non-numeric as its
        // declaration says and is created in the instance of the current sheet.
        ElementDecl conceptDecl = getConceptDecl(cell);
        Item item = null;
        if (conceptDecl.isNumericItemDecl()) {
            item = instance.createNumericItem(conceptDecl);
        } else {
            item = instance.createNonNumericItem(conceptDecl);
        }

        return item;
    }

    /**
     * Returns an item value handler for the given xwand Item.
     *
     * @param item the xwand Item object.
     * @return the item value handler.
     */
    private ValueHandler getItemValueHandler(Item item){
        ValueHandler itemHandler = null;
        // Without an item, or before setMappingFileHandler has supplied a manager, null is
        // returned. The cell then gets no multiply converter and no unit or precision attributes;
        // only the rule attribute can still apply.
        if (item != null) {
            UserElementInstanceSheetValue elementItem = new UserElementInstanceSheetValue(item, null, null);
            ValueHandlerManager manager = valueHandlerManager;
            if (manager != null) {
                itemHandler = valueHandlerManager.getValueHandler(elementItem);
            }
        }
        return itemHandler;
    }

    /**
     * Appends a mapping element for a cell, together with its multiply converter and fact attributes.
     *
     * @param document the Document object.
     * @param parent the parent node to append new nodes to.
     * @param table the Table object that defines the table structure.
     * @param cell the value cell.
     * @param sheetNo the sheet index.
     * @param row row of mapping location.
     * @param column column of mapping location.
     * @param colStartingAreaHeight the column header height plus the start row.
     * @param rowStartingAreaWidth the row header width.
     * @param startRow the start row of the table.
     */
    private void appendCellMapping(Document document,
                                    Element parent,
                                    Table table,
                                    ValueCell cell,
                                    int sheetNo,
                                    int row,
                                    int column,
                                    int colStartingAreaHeight,
                                    int rowStartingAreaWidth,
                                    int startRow)
        throws DOMException{

        // The converter id is resolved before the location elements because it becomes an
        // attribute of the mapping element. A null id leaves the mapping without a converter.
        Item item = createCellItem(cell);
        ValueHandler valueHandler = getItemValueHandler(item);

        // Make a mapping element with a multiply converter for the cell.
        Element converterElement = createMappingElement(document, getMultiplyConverterId(document, valueHandler, converterDefinition, sheetNo, row, column));
        parent.appendChild(converterElement);

        converterElement.appendChild(createSheetMapLocation(document, sheetNo, row, column));
        Element aspectLocation = createAspectLocationForCell(document, table, cell.getAspectInformations(),
        sheetNo, colStartingAreaHeight, rowStartingAreaWidth, startRow, item);
        converterElement.appendChild(aspectLocation);

        // Append fact attributes for the cell, whose id is referenced by the aspect location element above.
        String factAttributesId = getFactAttributesId(document, valueHandler, factAttributesDefinition, sheetNo, row, column, item);
        // The fact attributes id is set only after the aspect location exists. A cell with no fact
        // attributes keeps the location without a factAttributes reference.
        if(factAttributesId != null && factAttributesId.length() > 0){
            aspectLocation.setAttribute("factAttributes", factAttributesId);
        }
    }

    /**
     * Creates a comment that describes the generator in the mapping file.
     *
     * @return the comment created.
     */
    private Comment createGeneratorComment(Document document){
        // A PRODUCT_NAME system property replaces the default generator name in the comment.
        String productName = System.getProperty("PRODUCT_NAME");
        if (productName == null) {
            productName = "Interstage XWand";
        }
        return document.createComment("Generated by " + productName + " Mapping Generator B0009 January 5, 2017 ");
    }

    /**
     * Gets an id for a multiply converter whose factor corresponds to the input scale of the value handler.
     * An existing converter id is returned if such a converter already exists.
     * If not, a converter with a new id is created.
     *
     * @param document the Document object.
     * @param valueHandler the ValueHandler object for the cell.
     * @param multiplyConverters the element to append new converters to.
     * @param sheetNo the sheet index.
     * @param row row of mapping location.
     * @param column column of mapping location.
     * @return the id of a multiply converter to be used, or null if the handler is not numeric.
     */
    private String getMultiplyConverterId(Document document,
                                        ValueHandler valueHandler,
                                        Element multiplyConverters,
                                        int sheetNo,
                                        int row,
                                        int column)
        throws DOMException {

        int inputScale = 0;
        Element converter = document.createElement("multiplyConverter");
        String hashCode = "";

        // Only formatted numeric handlers get a converter. Every other handler, or none, returns
        // null.
        if (valueHandler instanceof FormattedNumericValueHandler) {
            inputScale = ((FormattedNumericValueHandler)valueHandler).getInputScale();
            String scaleFactorStr = "1";
            // The factor is 10 to the power of the input scale and is written identically as
            // scaleFactor and ratio. An input scale of 3 gives "1000", a scale of 0 gives "1".
            if (inputScale != 0) {
                scaleFactorStr = Integer.toString((int)Math.pow(10, inputScale));
            }
            converter.setAttribute("scaleFactor", scaleFactorStr);
            converter.setAttribute("ratio", scaleFactorStr);
            hashCode = hashCode + scaleFactorStr;

            // Reuses a converter with the same factor, otherwise creates a new one.
            String converterId = lookupId(multiplyConverterIds, hashCode);
            // Converters are keyed by the factor string alone. Every cell with factor 1000 shares
            // the id of the first such cell, for example "conv2_7_3" for sheet 2, row 7, column 3.
            // The element built above is discarded when an id already exists.
            if (converterId == null) {
                converterId = buildConverterId(sheetNo, row, column);
                multiplyConverterIds.put(hashCode, converterId);
                converter.setAttribute("id", converterId);
                multiplyConverters.appendChild(converter);
            }
            return converterId;
        }

        return null;
    }
    
    /**
     * Creates the id of a multiply converter.
     */
    private String buildConverterId(int sheetIndex, int rowPos, int columnPos){
        return "conv" + sheetIndex + "_" + rowPos + "_" + columnPos;
    }

    /**
     * Evaluates the EIOPA precisionDecimalsMode rule for monetary facts.
     *
     * @param factItem the Item object of the cell.
     * @param sheetIndex sheet index.
     * @return the precisionDecimalsMode value, or null if no rule applies.
     */
    private String getEiopaRule(Item factItem, int sheetIndex) {
    
        // Only monetary facts can get a rule. A null result lets the caller fall back to the value
        // handler.
        if (!factItem.getElementDecl().isMonetaryItemDecl()) {
            return null;
        }

        // Sheets that use rule A
        List pertinentA = new ArrayList();
        pertinentA.add("s.06.02");
        pertinentA.add("se.06.02");
        pertinentA.add("s.08.01");
        pertinentA.add("s.06.02");
        pertinentA.add("s.11.01");
        pertinentA.add("e.01.01");

        String nsdir = formBook.getTargetNamespace();
        // No rule applies unless the book's target namespace contains the namespace string below.
        if (nsdir == null || nsdir.indexOf("http://eiopa.europa.eu/") == -1) {
            return null;
        }

        ExcelFormSheet factSheet = formBook.getSheet(sheetIndex);
        String factSheetName = factSheet.getSheetName().toLowerCase();
        String rule = "eiopaRuleB";
        // Sheets are matched by substring of the lower-cased sheet name. A sheet named
        // "S.06.02.01.01" contains "s.06.02" and gets rule A; any sheet matching none of the codes
        // gets rule B.
        for (int i = 0; i < pertinentA.size(); ++i) {
            if (factSheetName.indexOf((String)pertinentA.get(i)) != -1) {
                rule = "eiopaRuleA";
                break;
            }
        }

        return rule;
    }

    /**
     * Gets an id for the fact attributes of a cell. Identical fact attributes are shared;
     * a new factAttributes element is created only for a new combination.
     *
     * @param document the Document object.
     * @param valueHandler the value handler of the cell.
     * @param factAttributesDefinition the parent element of the factAttributes elements.
     * @param sheetNo the sheet index.
     * @param row the row of the sheet map location of the cell.
     * @param column the column of the sheet map location of the cell.
     * @param factItem the Item object of the cell.
     * @return the id of the fact attributes, or null if there is no value handler.
     */
    private String getFactAttributesId(Document document,
                                    ValueHandler valueHandler,
                                    Element factAttributesDefinition,
                                    int sheetNo,
                                    int row,
                                    int column,
                                    Item factItem)
        throws DOMException{

        String factUnitLabel = "";
        Element factAttributesElement = document.createElement("factAttributes");

        String factAttrKey = "";
        // A rule takes precedence over the value handler. Such facts get only
        // precisionDecimalsMode, even without a handler, and never get unit attributes from this
        // method.
        String eiopaRuleValue = getEiopaRule(factItem, sheetNo);
        if (eiopaRuleValue != null && eiopaRuleValue.length() > 0) {
            // Set EIOPA precisionDecimalsMode rule
            factAttributesElement.setAttribute("precisionDecimalsMode", eiopaRuleValue);
            factAttrKey += eiopaRuleValue;
        } else if (valueHandler == null) {
            // Without a rule and without a handler the cell gets no fact attributes.
            return null;
        } else if (valueHandler instanceof FormattedNumericValueHandler) {
            FormattedNumericValueHandler numericHandler = (FormattedNumericValueHandler)valueHandler;
            Unit unit = numericHandler.getUnit();
            // When the handler has no unit, the unit content falls back by item type; see
            // getUnitContent.
            factUnitLabel = getUnitContent(factItem, unit, unit == null);
            factAttributesElement.setAttribute("unitContent", factUnitLabel);
            factAttrKey += factUnitLabel;
            String unitMode = "content";
            String precisionValue = numericHandler.getDecimals();
            String precisionMode;
            // A handler that reports decimals pins them as fixedDecimals. Otherwise precision is
            // left to auto.
            if (precisionValue != null) {
                precisionMode = "fixedDecimals";
                factAttributesElement.setAttribute("precisionDecimalsValue", precisionValue);
                factAttrKey += precisionValue;
            } else {
                precisionMode = "auto";
            }

            factAttributesElement.setAttribute("unitMode", unitMode);
            factAttrKey += unitMode;

            factAttributesElement.setAttribute("precisionDecimalsMode", precisionMode);
            factAttrKey += precisionMode;
        } else {
            factAttributesElement.setAttribute("unitMode", "auto");
            factAttrKey += "auto";

            factAttributesElement.setAttribute("precisionDecimalsMode", "auto");
            factAttrKey += "auto";
        }
        // The key joins the attribute values in a fixed order, so identical combinations share one
        // id. The element is appended only for a new key, and its id names the first cell that
        // needed it, for example "attr2_7_3".
        String attributesId = lookupId(factAttributeIds, factAttrKey);
        if (attributesId == null) {
            attributesId = buildAttrId(sheetNo, row, column);
            factAttributeIds.put(factAttrKey, attributesId);
            factAttributesElement.setAttribute("id", attributesId);

            factAttributesDefinition.appendChild(factAttributesElement);
        }

        return attributesId;
    }

    /**
     * Looks up the id stored for the given key.
     *
     * @param ids the hashtable that stores ids for each identical key.
     * @param key the key.
     * @return the id stored in the hashtable for the key, otherwise null.
     */
    private String lookupId(Hashtable ids, String key){
        // Gives the same result as ids.get(key), using a linear scan. The key must not be null.
        Enumeration keys = ids.keys();
        String id = null;
        while(keys.hasMoreElements()){
            String theKey = (String)keys.nextElement();
            if(key.equals(theKey)){
                id = (String)ids.get(theKey);
            }
        }
        return id;
    }

    /**
     * Finds an existing aspect location that holds the given aspect info and returns its id.
     *
     * @param aspectLocations the list of the objects which contain aspect location information.
     * @param info the AspectInfo object of the searched location
     * @return id of the last aspect location containing an equal AspectInfo, otherwise null.
     */
    private String findAspectLocationId(List aspectLocations, AspectInfo info){
        String locationId = null;
        int nLocs = aspectLocations.size();
        // The loop does not stop at a match, so the last matching location wins. findAspectInfo
        // picks that location's info of the same type, and matchesKey compares type, value and
        // sheet location.
        for(int i = 0; i < nLocs; i++){
            AspectLocationInfo loc = (AspectLocationInfo)aspectLocations.get(i);
            if(info.matchesKey(loc.findAspectInfo(info.getType()))){
                locationId = loc.getId();
            }
        }
        return locationId;
    }

    /**
     * Creates the id of a fact attributes element.
     */
    private String buildAttrId(int sheetIndex, int rowPos, int columnPos){
        return "attr" + sheetIndex + "_" + rowPos + "_" + columnPos;
    }

    /**
     * Returns the unit content string for the given item.
     *
     * @param item the fact item.
     * @param unit the unit of the value handler.
     * @param noUnit true if the value handler has no unit.
     * @return the unit string.
     */
    private String getUnitContent(Item item, Unit unit, boolean noUnit){
        Instance ownerInstance = item.getOwnerInstance();
        String unitContent;
        // Branch order matters. Monetary items use the measure from setMappingFileHandler and
        // ignore the handler's unit. Shares and pure items use fixed measures. Only after those is
        // the type name checked for per-share values.
        if (item.getElementDecl().isMonetaryItemDecl()) {
            unitContent = MappingUtils.convertMeasureToString(ownerInstance, measure);
        } else if (item.getElementDecl().isSharesItemDecl()) {
            unitContent = "{http://www.xbrl.org/2003/instance}:shares";
        } else if (item.getElementDecl().isPureItemDecl()) {
            // Pure items, and the final fallback below, use the pure measure when the handler has
            // no unit.
            if (noUnit) {
                unitContent = "{http://www.xbrl.org/2003/instance}:pure";
            } else {
                unitContent = MappingUtils.convertUnitToString(unit);
            }
        } else if ("perShareItemType".equals(item.getElementDecl().getTypeLocalName())) {
            // Currency per share
            Measure shares = ownerInstance.createMeasure();
            // A per-share unit divides the handler measure by shares, both created in the owner
            // instance of the item.
            shares.setValue("http://www.xbrl.org/2003/instance", "shares");
            Divide divide = ownerInstance.createDivide();
            divide.addNumeratorMeasure(measure);
            divide.addDenominatorMeasure(shares);
            unitContent = MappingUtils.convertUnitToString(divide);
        } else if (noUnit) {
            unitContent = "{http://www.xbrl.org/2003/instance}:pure";
        } else {
            unitContent = MappingUtils.convertUnitToString(unit);
        }
        return unitContent;
    }

    /**
     * Checks whether the header has at least one aspect node.
     */
    private boolean hasAspectNodeTypes(TableHeader header){
        // Requires an EditableTableHeader. A single aspect node type is enough to treat the header
        // as typed.
        return ((EditableTableHeader)header).getAspectNodeAspectTypes().length >= 1;
    }

    /**
     * Appends the aspect locations created up to the time.
     *
     * @param document the Document object.
     */
    private void appendAspectLocations(Document document){

        // Called once after all sheets, so every location collected while building cells is
        // written after the other definition containers, under the id that cells already
        // reference.
        int nLocs = aspectLocations.size();
        for(int i = 0; i < nLocs; i++){
            AspectLocationInfo locationInfo = (AspectLocationInfo)aspectLocations.get(i);
            Element aspectLocationElement = document.createElement("aspectLocation");
            aspectLocationElement.setAttribute("id", locationInfo.getId());
            int infoNum = locationInfo.getAspectInfoCount();
            for(int j = 0; j < infoNum; j++){
                AspectInfo info = locationInfo.getAspectInfoAt(j);
                String value = info.getValue();
                // Infos built without a location element carry sheet -1, which makes the create
                // methods below omit the sheetMapLocation child.
                int sheetNo = info.getSheetNumber();
                int row = info.getRow();
                int column = info.getColumn();
                Element aspect = null;
                // Only these four info types are ever created in this class, so one branch always
                // matches.
                if(info.getType().equals("identifier")){
                    aspect = createIdentifier(document, value, sheetNo, row, column);
                } else if(info.getType().equals("scheme")){
                    aspect = createScheme(document, value, sheetNo, row, column);
                } else if(info.getType().equals("periodStart")){
                    aspect = createPeriodStart(document, value, sheetNo, row, column);
                } else if(info.getType().equals("periodEnd")){
                    aspect = createPeriodEnd(document, value, sheetNo, row, column);
                }
                aspectLocationElement.appendChild(aspect);
            }
            xbrlInformation.appendChild(aspectLocationElement);
        }
    }

    /**
     * Creates the aspectLocation element of the template whose period and entity
     * values are read from fixed cells of the sheet.
     *
     * @param document the Document object.
     * @param info the template instance information.
     * @param sheetOffset the sheet index.
     * @return the aspectLocation element.
     */
    private Element createTemplateAspectLocation(Document document,
                                              TablelinkTemplateInstanceInfo info,
                                              int sheetOffset) throws DOMException {
        // Period start, period end, identifier and scheme are read from rows 4, 5, 6 and 7 of
        // column 1 on the sheet at the offset. The post-increment moves down one row per element.
        // This location has no id attribute.
        int row = 4;
        int column = 1;
        Element aspectLocationElement = document.createElement("aspectLocation");
        aspectLocationElement.appendChild(createPeriodStartFromLocation(document, sheetOffset, row++, column));
        aspectLocationElement.appendChild(createPeriodEndFromLocation(document, sheetOffset, row++, column));
        aspectLocationElement.appendChild(createIdentifierFromLocation(document, sheetOffset, row++, column));
        aspectLocationElement.appendChild(createSchemeFromLocation(document, sheetOffset, row++, column));
        return aspectLocationElement;
    }

    /**
     * Creates a periodStart element with an optional value and an optional sheet map location.
     *
     * @param document the Document object.
     * @param value the string representation of the value.
     * @param sheetNumber the sheet index for the sheet map location, -1 for none.
     * @param row the location row for the sheet map location.
     * @param column the location column for the sheet map location.
     * @return the periodStart element.
     */
    private Element createPeriodStart(Document document,
                                    String value,
                                    int sheetNumber,
                                    int row,
                                    int column){
        Element aspectElement = document.createElement("periodStart");
        // A null value omits the value attribute, and sheet -1 omits the location child.
        if(value != null){
            aspectElement.setAttribute("value", value);
        }
        if(sheetNumber != -1){
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        }
        return aspectElement;
    }

    /**
     * Creates a periodStart element whose value is read from the given sheet location.
     */
    private Element createPeriodStartFromLocation(Document document,
                                             int sheetNumber,
                                             int row,
                                             int column){
        Element aspectElement = document.createElement("periodStart");
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return aspectElement;
    }

    /**
     * Creates a periodEnd element with an optional value and an optional sheet map location.
     *
     * @param document the Document object.
     * @param value the string representation of the value.
     * @param sheetNumber the sheet index for the sheet map location, -1 for none.
     * @param row the location row for the sheet map location.
     * @param column the location column for the sheet map location.
     * @return the periodEnd element.
     */
    private Element createPeriodEnd(Document document,
                                String value,
                                int sheetNumber,
                                int row,
                                int column){
        Element aspectElement = document.createElement("periodEnd");
        if(value != null){
            aspectElement.setAttribute("value", value);
        }
        if(sheetNumber != -1){
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        }
        return aspectElement;
    }

    /**
     * Creates a periodEnd element whose value is read from the given sheet location.
     */
    private Element createPeriodEndFromLocation(Document document,
                                        int sheetNumber,
                                        int row,
                                        int column){
        Element aspectElement = document.createElement("periodEnd");
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return aspectElement;
    }

    /**
     * Creates a unit reference for the value item.
     *
     * @param document the Document object.
     * @param unitLabel the label string of the unit.
     * @param mapLocation the sheet map location of this unit.
     * @return the unit reference element.
     */
    private Element createUnitReference(Document document,
                                       String unitLabel,
                                       Element mapLocation){

        return createUnitRefWithConverter(document, unitLabel, mapLocation, null);
    }

    /**
     * Creates a unit reference, defining the unit attributes with the converter if they do not exist yet.
     *
     * @param document the Document object.
     * @param unitLabel the label string of the unit.
     * @param mapLocation the sheet map location of this unit.
     * @param converter the id of the converter.
     * @return the unit reference element.
     */
    private Element createUnitRefWithConverter(Document document,
                                            String unitLabel,
                                            Element mapLocation,
                                            String converter){

        // The key is the unit label plus the sheet location. A fixed unit is shared across cells,
        // while a unit read from the sheet is defined once per location. A null label is appended
        // as the text "null".
        StringBuffer buf = new StringBuffer();
        buf.append(unitLabel);
        buf.append("_");

        if(mapLocation != null){
            buf.append("_");
            buf.append(mapLocation.getAttribute("sheetNumber"));
            buf.append("_");
            buf.append(mapLocation.getAttribute("row"));
            buf.append("_");
            buf.append(mapLocation.getAttribute("column"));
            buf.append("_");
            buf.append(mapLocation.getAttribute("outsideRepeat"));
            buf.append("_");
        }

        String unitId = lookupId(unitIds, buf.toString());
        // Only a new key gets a unitAttributes definition, with the location and converter
        // attached. A later call with the same key does not attach its own location or converter.
        if(unitId == null || unitId.length() < 1){

            unitId = nextUnitId();
            unitIds.put(buf.toString(), unitId);

            Element unit = createUnitAttributes(document, unitId, unitLabel);
            if(mapLocation != null){
                unit.appendChild(mapLocation);
            }
            if(converter != null){
                unit.setAttribute("converter", converter);
            }
            unitAttributesDefinition.appendChild(unit);
        }
        // Every call returns a fresh unit reference pointing at the shared id.
        Element unitRef = document.createElement("unit");
        unitRef.setAttribute("ref", unitId);

        return unitRef;
    }

    /**
     * Creates a definition element of a unit.
     *
     * @param document the Document object.
     * @param id the id for the unit definition node.
     * @param unitLabel the label of the unit
     * @return the unit definition element.
     */
    private Element createUnitAttributes(Document document, String id, String unitLabel){
        Element unit = document.createElement("unitAttributes");
        unit.setAttribute("id", id);
        unit.setAttribute("value", unitLabel);
        return unit;
    }

    /**
     * Creates an identifier element with an optional value and an optional sheet map location.
     *
     * @param document the Document object.
     * @param value the string representation of the value.
     * @param sheetNumber the sheet index for the sheet map location, -1 for none.
     * @param row the location row for the sheet map location.
     * @param column the location column for the sheet map location.
     * @return the identifier element.
     */
    private Element createIdentifier(Document document,
                                    String value,
                                    int sheetNumber,
                                    int row,
                                    int column){
        Element aspectElement = document.createElement("identifier");
        if(value != null){
            aspectElement.setAttribute("value", value);
        }
        if(sheetNumber != -1){
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        }
        return aspectElement;
    }

    /**
     * Creates an identifier element with the given value.
     */
    private Element createIdentifierValue(Document document,
                                    String value){
        Element aspectElement = document.createElement("identifier");
        aspectElement.setAttribute("value", value);
        return aspectElement;
    }

    /**
     * Creates an identifier element whose value is read from the given sheet location.
     */
    private Element createIdentifierFromLocation(Document document,
                                            int sheetNumber,
                                            int row,
                                            int column){
        Element aspectElement = document.createElement("identifier");
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return aspectElement;
    }

    /**
     * Creates a scheme element with an optional value and an optional sheet map location.
     *
     * @param document the Document object.
     * @param value the string representation of the value.
     * @param sheetNumber the sheet index for the sheet map location, -1 for none.
     * @param row the location row for the sheet map location.
     * @param column the location column for the sheet map location.
     * @return the scheme element.
     */
    private Element createScheme(Document document,
                                String value,
                                int sheetNumber,
                                int row,
                                int column){
        Element aspectElement = document.createElement("scheme");
        if(value != null){
            aspectElement.setAttribute("value", value);
        }
        if(sheetNumber != -1){
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        }
        return aspectElement;
    }

    /**
     * Creates a scheme element with the given value.
     */
    private Element createSchemeValue(Document document,
                                String value){
        Element aspectElement = document.createElement("scheme");
        aspectElement.setAttribute("value", value);
        return aspectElement;
    }

    /**
     * Creates a scheme element whose value is read from the given sheet location.
     */
    private Element createSchemeFromLocation(Document document,
                                        int sheetNumber,
                                        int row,
                                        int column){
        Element aspectElement = document.createElement("scheme");
            aspectElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return aspectElement;
    }

    /**
     * Creates a conceptAttributes definition element.
     *
     * @param document the Document object.
     * @param value the qualified name of the concept.
     * @param localName the local name of the concept.
     * @param type the header type of the concept, may be null.
     * @param id the id of the definition.
     * @return the conceptAttributes element.
     */
    private Element createConceptAttributes(Document document,
                                        String value,
                                        String localName,
                                        HeaderType type,
                                        String id){
        Element concept = document.createElement("conceptAttributes");
        concept.setAttribute("id", id);
        concept.setAttribute("value", value);
        if(type != null){
            concept.setAttribute("axis", getAxisLetter(type));
        }
        return concept;
    }

    /**
     * Creates a concept reference, defining the concept attributes if they do not exist yet.
     *
     * @param document the Document object.
     * @param qualifiedName the qualified name of the concept.
     * @param localName the local name of the concept.
     * @param type the header type of the concept.
     * @return the concept reference element.
     */
    private Element createConceptRef(Document document,
                                    String qualifiedName,
                                    String localName,
                                    HeaderType type){
        // The key combines the braced-namespace concept name with the axis letter, so the same
        // concept on the x and y axes gets two definitions. A null type counts as x in the key.
        String key = qualifiedName + "_" + getAxisLetter(type);
        String conceptId = lookupId(conceptIds, key);
        if(conceptId == null || conceptId.length() < 1){
            conceptId =  buildConceptId(localName, type);
            conceptIds.put(key, conceptId);
            Element concept = createConceptAttributes(document, qualifiedName, localName, type, conceptId);
            conceptAttributesDefinition.appendChild(concept);
        }
        Element conceptElement = document.createElement("concept");
        conceptElement.setAttribute("ref", conceptId);
        return conceptElement;
    }

    /**
     * Creates a dimensionAttributes definition element.
     *
     * @param document the Document object.
     * @param namespace the namespace URI of the QName.
     * @param localPart the local name of the QName.
     * @param value the string representation of the value.
     * @param type the header type.
     * @param id the id of the dimension definition.
     * @param keyColumnType the key column type, may be null.
     * @return the dimensionAttributes element.
     */
    private Element createDimensionAttributes(Document document,
                                          String namespace,
                                          String localPart,
                                          String value,
                                          HeaderType type,
                                          String id,
                                          String keyColumnType){
        Element dimension = document.createElement("dimensionAttributes");
        dimension.setAttribute("id", id);
        dimension.setAttribute("namespaceURI", namespace);
        dimension.setAttribute("localName", localPart);
        if(value != null){
            dimension.setAttribute("value", value);
        }
        dimension.setAttribute("axis", getAxisLetter(type));
        // The key-column-type attribute is written only when it is non-empty.
        if(keyColumnType != null && keyColumnType.length() > 0){
            dimension.setAttribute("key-column-type", keyColumnType);
        }
        return dimension;
    }

    /**
     * Finds or defines dimension attributes for the given dimension and appends
     * their id, followed by a space, to the given buffer.
     *
     * @param document the Document object.
     * @param namespace the namespace URI of the dimension qName.
     * @param localName the localName of the dimension qName.
     * @param value the member name, used for the id.
     * @param key the qualified member name, used as the value attribute.
     * @param type the header type of the dimension.
     * @param sb the string buffer that collects the dimension ids.
     * @param mapLocation the sheet map location, may be null.
     * @param memberRefs member elements, may be null.
     * @param keyColumnType the key column type, may be null.
     * @return the dimensionAttributes element created, or null if it already existed.
     */
    private Element createDimensionRef(Document document,
                                          String namespace,
                                          String localName,
                                          String value,
                                          String key,
                                          HeaderType type,
                                          StringBuffer sb,
                                          Element mapLocation,
                                          List memberRefs,
                                          String keyColumnType){
        // The key holds everything that ends up in the definition: dimension, member name, axis,
        // key column type, sheet location and member refs. Any difference among these yields a new
        // dimensionAttributes element.
        String dimensionId = null;
        Element dimension = null;
        StringBuffer buf = new StringBuffer();
        buf.append(namespace);
        buf.append("_");
        buf.append(localName);
        buf.append("_");
        buf.append(key);
        buf.append("_");
        buf.append(getAxisLetter(type));

        if(keyColumnType != null){
            buf.append(keyColumnType);
        }

        if(mapLocation != null){
            buf.append("_");
            buf.append(mapLocation.getAttribute("sheetNumber"));
            buf.append("_");
            buf.append(mapLocation.getAttribute("row"));
            buf.append("_");
            buf.append(mapLocation.getAttribute("column"));
            buf.append("_");
            buf.append(mapLocation.getAttribute("outsideRepeat"));
            buf.append("_");
       }
       if(memberRefs != null){
            for (int i = 0; i < memberRefs.size(); i++) {
                Element memberRef = (Element) memberRefs.get(i);
                buf.append("_");
                buf.append(memberRef.getAttribute("qname"));
                buf.append("_");
                buf.append(memberRef.getAttribute("linkrole"));
                buf.append("_");
                buf.append(memberRef.getAttribute("arcrole"));
                buf.append("_");
                buf.append(memberRef.getAttribute("axis"));
            }
        }

        dimensionId = lookupId(dimensionIds, buf.toString());
        // Checks if there is a dimension element with the dimension for the cell.
        if(dimensionId == null || dimensionId.length() < 1){
            dimensionId = buildDimensionId(namespace, localName, value, getAxisLetter(type));
            dimensionIds.put(buf.toString(), dimensionId);
            dimension = createDimensionAttributes(document, namespace, localName, key, type, dimensionId, keyColumnType);

            if (mapLocation != null) {
                dimension.appendChild(mapLocation);
            }
            if (memberRefs != null && memberRefs.size() > 0) {
                for (int i = 0; i < memberRefs.size(); i++) {
                    dimension.appendChild((Element) memberRefs.get(i));
                }
            }
            dimensionAttributesDefinition.appendChild(dimension);
        }
        // The id, not the element, is appended to sb followed by a space. Callers drop the final
        // space and write all ids as one reference.
        sb.append(dimensionId);
        sb.append(" ");

        // Returns null when the definition already existed, so the return value cannot be used to
        // reach the definition.
        return dimension;
    }

    private Element createDimensionRefById(Document document, String id){
        Element dimension = document.createElement("dimension");
        dimension.setAttribute("ref", id);
        return dimension;
    }

    /**
     * Generates a unique id for a dimension attributes element.
     *
     * @param namespace the namespace URI of the dimension qName
     * @param localName the localName of the dimension qName
     * @param value the member name of the dimension, may be null
     * @param key the axis letter
     * @return a unique dimension id.
     */
    private String buildDimensionId(String namespace,
                                        String localName,
                                        String value,
                                        String key){
        String id = "";
        String prefix = null;
        String pivotId = null;
        // Ids read "d_" + local name + optional member name + "_" + axis letter, for example
        // "d_ABC_m1_y". When taken, "_1", "_2" and so on are appended until an unused id is found.
        if(value != null){
            pivotId = "d_" + localName + "_" + value + "_" + key;
        } else {
            pivotId = "d_" + localName + "_" + key;
        }
        int n = 0;
        while(true){
            if(prefix == null){
                prefix = pivotId;
            }
            id = prefix;
            if(!dimensionIds.containsValue(id)){
                break;
            }
            prefix = pivotId + "_" + Integer.toString(++n);
        }
        return id;
    }

    /**
     * Generates an id for a unit attributes.
     *
     * @return an id for a unit which has a unique value in this document.
     */
    private String nextUnitId(){
        // Yields "u", then "u_1", "u_2" and so on: the first value not yet used as a unit id.
        String id = "";
        String pivotId = "u";
        String branch = null;
        int n = 0;
        while(true){
            if(branch == null){
                branch = pivotId;
            }
            id = branch;
            if(!unitIds.containsValue(id)){
                break;
            }
            branch = pivotId + "_" + Integer.toString(++n);
        }
        return id;
    }

    /**
     * Gets, or creates, an aspect location for the given period.
     *
     * @param document the Document object.
     * @param mapLocation the sheet map location of this period.
     * @param start the start date of the period.
     * @param end the end date of the period.
     * @param startwithLocation unused flag for the start.
     * @param endWithLocation unused flag for the end.
     * @return the id of the aspect location.
     */
    private String getPeriodAspectId(Document document,
                                        Element mapLocation,
                                        String start,
                                        String end,
                                        boolean startwithLocation,
                                        boolean endWithLocation){
        return findOrAddPeriodLocation(document, mapLocation, start, end, startwithLocation, endWithLocation, null);
    }

    /**
     * Finds an existing aspect location holding the given period, or creates a new one.
     *
     * @param document the Document object.
     * @param mapLocation the sheet map location of this period.
     * @param start the start date string of the period.
     * @param end the end date string of the period.
     * @param ownStartLocationName unused flag for the start.
     * @param ownEndLocationName unused flag for the end.
     * @param hashCode unused element.
     * @return the period aspect location id.
     */
    private String findOrAddPeriodLocation(Document document,
                                            Element mapLocation,
                                            String start,
                                            String end,
                                            boolean ownStartLocationName,
                                            boolean ownEndLocationName,
                                            Element hashCode){
        String startPeriodAspectId = null;
        String endPeriodAspectId = null;
        String aspectId = null;
        AspectInfo startInfo;
        AspectInfo endInfo;
        startInfo = new AspectInfo("periodStart", start, mapLocation);
        endInfo = new AspectInfo("periodEnd", end, mapLocation);
        // An existing location is reused only when the start and the end are both found in the
        // same one. Otherwise a new location is added, even if one of them matched elsewhere.
        startPeriodAspectId = findAspectLocationId(aspectLocations, startInfo);
        endPeriodAspectId = findAspectLocationId(aspectLocations, endInfo);
        // Found a same aspect in the past
        if (startPeriodAspectId != null && endPeriodAspectId != null && startPeriodAspectId.equals(endPeriodAspectId)) {
            aspectId = startPeriodAspectId;
        } else {
            // If not, create a new aspectLocation.
            aspectId = nextAspectLocationId();
            AspectLocationInfo aspectLocation = new AspectLocationInfo(aspectId);
            aspectLocation.addAspectInfo(startInfo);
            aspectLocation.addAspectInfo(endInfo);
            aspectLocations.add(aspectLocation);
        }
        return aspectId;
    }

    /**
     * Finds an existing aspect location holding the given identifier and scheme, or creates a new one.
     */
    private String findOrAddIdentifierLocation(Document document,
                                            Element mapLocation,
                                            String identifierValue,
                                            String schemeValue){
        String identifierAspectId = null;
        String schemeAspectId = null;
        String aspectId = null;
        AspectInfo identifierInfo;
        AspectInfo schemeInfo;
        identifierInfo = new AspectInfo("identifier", identifierValue, mapLocation);
        schemeInfo = new AspectInfo("scheme", schemeValue, mapLocation);
        // As for periods, a location is reused only when identifier and scheme are both found in
        // the same one.
        identifierAspectId = findAspectLocationId(aspectLocations, identifierInfo);
        schemeAspectId = findAspectLocationId(aspectLocations, schemeInfo);
        // Found a same aspect in the past
        if (identifierAspectId != null && schemeAspectId != null && identifierAspectId.equals(schemeAspectId)) {
            aspectId = identifierAspectId;
        } else {
            // If not, create a new aspectLocation.
            aspectId = nextAspectLocationId();
            AspectLocationInfo aspectLocation = new AspectLocationInfo(aspectId);
            aspectLocation.addAspectInfo(identifierInfo);
            aspectLocation.addAspectInfo(schemeInfo);
            aspectLocations.add(aspectLocation);
        }
        return aspectId;
    }

    /**
     * Generates an id for an aspect location.
     *
     * @return an id for an aspect location which has a unique value in this document.
     */
    private String nextAspectLocationId(){
        // Ids run "a", "a_1", "a_2". Each check scans the whole location list, so cost grows with
        // the number of locations.
        String id = "";
        String pivotId = "a";
        String initialId = null;
        int n = 0;
        while(true){
            if(initialId == null){
                initialId = pivotId;
            }
            id = initialId;
            if(!containsLocationId(aspectLocations, id)){
                break;
            } else {
                // Cannot use this id, tries with a new one with a suffix.
                initialId = pivotId + "_" + Integer.toString(++n);
            }
        }
        return id;
    }

    /**
     * Checks whether the id was already assigned to an aspect location.
     *
     * @param aspectLocations the List that holds AspectLocationInfos.
     * @param id the aspect location id.
     * @return true if the id is contained in the aspectLocations.
     */
    private boolean containsLocationId(List aspectLocations, String id){
        boolean contained = false;
        int nLocs = aspectLocations.size();
        for(int n = 0; n < nLocs; n++){
            if(id.equals(((AspectLocationInfo)aspectLocations.get(n)).getId())) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    /**
     * Finds the aspect location information whose id is the given string.
     *
     * @param locationId the location id to find
     * @return the AspectLocationInfo object whose id is the given string, otherwise null
     */
    private AspectLocationInfo findLocationById(String locationId){
        AspectLocationInfo info = null;
        int nLocs = aspectLocations.size();
        for(int i = 0; i < nLocs; i++){
            AspectLocationInfo temp = (AspectLocationInfo)aspectLocations.get(i);
            if(locationId.equals(temp.getId())){
                info = temp;
                break;
            }
        }
        return info;
    }

    /**
     * Generates an id for a concept attributes.
     *
     * @return an id for a concept which has a unique value in this document.
     */
    private String buildConceptId(String localName, HeaderType type){
        String id = "";
        // Ids run "c_" + name + "_" + axis letter, then with "_0", "_1" appended. Unlike unit and
        // dimension ids, the first suffix here is 0.
        String pivotId = "c_" + localName + "_" + getAxisLetter(type);
        String branch = null;
        int n = 0;
        while(true){
            if(branch == null){
                branch = pivotId;
            }
            id = branch;
            if(!conceptIds.containsValue(id)){
                break;
            }
            branch = pivotId + "_" + Integer.toString(n);
            n++;
        }
        return id;
    }

    /**
     * Creates a member element for a member model.
     *
     * @param document the Document object.
     * @param member the member model of an explicit dimension filter.
     * @return a member element.
     */
    private Element createMemberElement(Document document, FLMemberModel member) {
        Element memberElement = document.createElement("member");

        // Null or empty values leave their attribute out, so a member element may end up with no
        // attributes.
        String qname = getMemberQName(member);
        if (qname != null && qname.length() > 0) {
            memberElement.setAttribute("qname", qname);
        }

        String linkrole = getLinkrole(member);
        if (linkrole != null && linkrole.length() > 0) {
            memberElement.setAttribute("linkrole", linkrole);
        }

        String arcrole = getArcrole(member);
        if (arcrole != null && arcrole.length() > 0) {
            memberElement.setAttribute("arcrole", arcrole);
        }

        String axis = getAxisValue(member);
        if (axis != null && axis.length() > 0) {
            memberElement.setAttribute("axis", axis);
        }

        return memberElement;

    }

    private static String getMemberQName(FLMemberModel member) {
        String memberQName = null;
        FLMemberInfo memberInfo = member.getMemberInfo();
        // Info type 1 is a member given as a QName value.
        if (memberInfo != null && (memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE)) {
            QNameValue qname = ((FLMemberQNameInfo)memberInfo).getQNameValue();
            String namespaceURI = qname.getNamespaceURI();
            String localName = qname.getLocalName();
            // Written as {namespace}:local, for example "{ns}:m1".
            memberQName = new StringBuilder().append("{").append(namespaceURI).append("}").append(":").append(localName).toString();
        }
        return memberQName;
    }

    private static String getLinkrole(FLMemberModel member) {
        String linkrole = null;
        FLLinkroleInfo linkroleInfo = member.getLinkrole();
        if (linkroleInfo != null) {
            linkrole = linkroleInfo.getValue();
        }
        return linkrole;
    }

    private static String getArcrole(FLMemberModel member) {
        String arcrole = null;
        FLArcroleInfo arcroleInfo = member.getArcrole();
        if (arcroleInfo != null) {
            arcrole = arcroleInfo.getValue();
        }
        return arcrole;
    }

    private static String getAxisValue(FLMemberModel member) {
        String axisValue = null;
        FLAxisInfo axis = member.getAxis();
        if (axis != null) {
            axisValue = axis.getValue();
        }
        return axisValue;
    }

    private String getAxisLetter(HeaderType headerType){
        // Column headers, and any other or null header type, give x; rows give y and the z axis
        // gives z.
        String letter = "x";
        if(headerType == HeaderType.COLUMN){
            letter = "x";
        } else if(headerType == HeaderType.ROW){
            letter = "y";
        } else if(headerType == HeaderType.Z){
            letter = "z";
        }
        return letter;
    }

    /**
     * Creates and returns the repeatMappingInformation element.
     *
     * @param document the Document object.
     * @return The repeatMappingInformation element created.
     */
    private Element createRepeatMappingInformation(Document document){
        return document.createElement("repeatMappingInformation");
    }

    /**
     * Creates and returns the sheetRepeatMappingInformation element.
     *
     * @param document the Document object.
     * @param repeatRow true if rows are repeated.
     * @param repeatCol true if columns are repeated as well as rows.
     * @param sheetNumber the sheet index.
     * @param row the row location of the top-left of the region.
     * @param column the column location of the top-left of the region.
     * @param rowSize the row size of the region.
     * @param columnSize the column size of the region.
     * @param doLengthening true if the region may be extended.
     * @return The sheetRepeatMappingInformation element created.
     */
    private Element createSheetRepeatMappingInformation(Document document,
                                                        boolean repeatRow,
                                                        boolean repeatCol,
                                                        int sheetNumber,
                                                        int row,
                                                        int column,
                                                        int rowSize,
                                                        int columnSize,
                                                        boolean doLengthening){
        Element repeat = document.createElement("sheetRepeatMappingInformation");
        repeat.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        repeat.setAttribute("row", Integer.toString(row));
        repeat.setAttribute("column", Integer.toString(column));
        repeat.setAttribute("rowSize", Integer.toString(rowSize));
        repeat.setAttribute("columnSize", Integer.toString(columnSize));
        // Every region defaults to one repeat and ignores empty data. The direction is row-column
        // when both flags are set, row for rows only, and column otherwise.
        repeat.setAttribute("defaultMaxRepeatCount", "1");
        if(doLengthening){
            repeat.setAttribute("allowExtension", "true");
        } else {
            repeat.setAttribute("allowExtension", "false");
        }
        repeat.setAttribute("ignoreEmptyData", "true");
        String direction = null;
            if(repeatRow){
                if(repeatCol){
                    direction = "row-column";
                } else {
                    direction = "row";
                }
        } else {
            direction = "column";
        }
        repeat.setAttribute("repeatDirection", direction);
        return repeat;
    }

    /**
     * Creates a cellValueRepeatStopper element.
     *
     * @param document the Document object
     * @param value the stopper string
     * @return The cellValueRepeatStopper element created.
     */
    private Element createCellValueRepeatStopper(Document document,
                                                    String value){
        Element stopper = document.createElement("cellValueRepeatStopper");
        stopper.setAttribute("value", value);
        // The stopper offsets are fixed at one row down and no columns across.
        stopper.setAttribute("columnOffset", "0");
        stopper.setAttribute("rowOffset", "1");
        return stopper;
    }

    /**
     * Creates the repeatMapping element that contains the repeat region information
     * and the mappings of one repeated row or column.
     *
     * @param table the Table object.
     * @param document the Document object.
     * @param isRowTyped If true, the rows of the table are typed.
     * @param isColTyped If true, the columns of the table are typed.
     * @param sheetNumber the sheet number.
     * @param row the top location of the table.
     * @param column the left location of the table.
     * @param stopper the cell value repeat stopper for the repeatMapping, may be null.
     * @return the repeatMapping element.
     */
    private Element createRepeatMapping(Table table,
                                        Document document,
                                        boolean isRowTyped,
                                        boolean isColTyped,
                                        int sheetNumber,
                                        int row,
                                        int column,
                                        String stopper){
        Element repeatMapping = document.createElement("repeatMapping");
        int rowSize = 0;
        int columnSize = 0;
        // Number of abstract rows in front of the repeat region
        int zOffset = 0;
        TableHeader rowHeader = table.getRowHeader();
        TableHeader colHeader = table.getColumnHeader();
        // Both axes typed: rowSize counts the row header rows that hold an open definition node,
        // and columnSize counts the column header columns that do. Each row or column is counted
        // once. The region starts after the header layers on both axes.
        if(isRowTyped && isColTyped){
            int areaHeight = rowHeader.length();
            int areaWidth = rowHeader.layer();
            for(int r = 0; r < areaHeight; r++){
                for(int h = 0; h < areaWidth; h++){
                    HeaderCell hcell = rowHeader.getHeaderCell(r, h);
                    if(hcell != null){
                        TLDefinitionNode node = (((HeaderCellImpl)hcell).getAxis());
                        if(node instanceof TLOpenDefinitionNode){
                            rowSize++;
                            break;
                        }
                    }
                }
            }
            areaHeight = colHeader.length();
            areaWidth = colHeader.layer();
            for(int r = 0; r < areaHeight; r++){
                for(int h = 0; h < areaWidth; h++){
                    // The column header is addressed as (layer, position) and the row header as
                    // (position, layer), hence the swapped arguments here.
                    HeaderCell hcell = colHeader.getHeaderCell(h, r);
                    if(hcell != null){
                        TLDefinitionNode node = (((HeaderCellImpl)hcell).getAxis());
                        if(node instanceof TLOpenDefinitionNode){
                            columnSize++;
                            break;
                        }
                    }
                }
            }
            row += colHeader.layer();
            column += rowHeader.layer();
        } else if(isRowTyped){
            // Rows typed only: rowSize counts open rows and zOffset counts abstract rows, at most
            // one per row. The region spans the full width of the row header plus the value
            // columns.
            int areaHeight = rowHeader.length();
            for(int r = 0; r < areaHeight; r++){
                boolean isAxisAbstract = false;
                int areaWidth = rowHeader.layer();
                for(int h = 0; h < areaWidth; h++){
                    HeaderCell hcell = rowHeader.getHeaderCell(r, h);
                    if(hcell != null){
                        TLDefinitionNode tla = ((HeaderCellImpl)hcell).getAxis();
                        //-- Detecting Abstract row
                        if(!isAxisAbstract && tla instanceof TLClosedDefinitionNode && ((TLClosedDefinitionNode)tla).isAbstract() != null && (((TLClosedDefinitionNode)tla).isAbstract().booleanValue())){
                            isAxisAbstract = true;
                            zOffset++;
                        }
                        if(tla instanceof TLOpenDefinitionNode){
                            rowSize++;
                            break;
                        }
                    }
                }
            }
            columnSize = rowHeader.getColumnCount() + table.getColumnCount();
            row += colHeader.layer();
        } else {
            // Columns typed only: the region spans the full height of the column header plus the
            // value rows, and columnSize counts the open columns.
            rowSize = colHeader.getRowCount() + table.getRowCount();
            int areaHeight = colHeader.length();
            for(int h = 0; h < areaHeight; h++){
                int areaWidth = colHeader.layer();
                for(int r = 0; r < areaWidth; r++){
                    HeaderCell hcell = colHeader.getHeaderCell(r, h);
                    if(hcell != null){
                        TLDefinitionNode tla = ((HeaderCellImpl)hcell).getAxis();
                        if(tla instanceof TLOpenDefinitionNode){
                            columnSize++;
                            break;
                        }
                    }
                }
            }
            column += rowHeader.layer();
        }

        // The region start moves down by zOffset so that abstract rows stay outside the repeat.
        // zOffset is only non-zero in the rows-typed case.
        Element sheetRepeatMapping = createSheetRepeatMappingInformation(document, isRowTyped, isColTyped, sheetNumber, row + zOffset, column, rowSize, columnSize, true);
        repeatMapping.appendChild(sheetRepeatMapping);
        if(stopper != null){
            sheetRepeatMapping.appendChild(createCellValueRepeatStopper(document, stopper));
        }
        repeatMapping.appendChild(createRepeatMappingInformation(document));

        // Location kinds: 0 = column header, 1 = row header, 2 = z axis.
        if(isRowTyped && isColTyped){
            int areaHeight = colHeader.length();
            int areaWidth = colHeader.layer();

            List locations = new ArrayList(); // of SheetMapLocationInfo.
            for(int r = 0; r < areaHeight; r++){
                int cOffset = column;
                for(int h = 0; h < areaWidth; h++){
                    HeaderCell hcell = colHeader.getHeaderCell(h, r);
                    if(hcell != null){
                        AspectInformationList aspects = hcell.getAspectInformations();
                        if(aspects.size() > 0 && ((HeaderCellImpl)hcell).getAxis() instanceof TLOpenDefinitionNode){
                            locations.add(new SheetMapLocationInfo(aspects.get(0), h + 1, cOffset + r, 0));
                        }
                    }
                }
            }
            int rowAreaWidth = rowHeader.layer();
            int rowAreaHeight = rowHeader.length();
            int width = table.getColumnCount();
            // Only the last row of the row header and the value cells in that row are mapped, all
            // at sheet row lastRow.
            int lastRow = row + rowAreaHeight - 1;
            int cellColumn = column;
            for(int h = 0; h < rowAreaWidth; h++){
                HeaderCell hcell = rowHeader.getHeaderCell(rowAreaHeight - 1, h);
                if(hcell != null){
                    AspectInformationList aspects = hcell.getAspectInformations();
                    if(aspects.size() >= 1 && ((HeaderCellImpl)hcell).getAxis() instanceof TLOpenDefinitionNode){
                        locations.add(new SheetMapLocationInfo(aspects.get(0), lastRow, h, 1));
                    }
                }
            }

            // Open z aspects, and explicit z dimensions with filtered members, are read from the
            // row above the table. Here row already includes the column header layers, so row -
            // (layers + 1) is the original row - 1. The column counter number grows across all z
            // cells, so on the first z cell two such aspects land in columns 1 and 2.
            TableCellList zheads = table.getZAxisHeaders().getAllSelectedZHeaderCell();
            int number = 0;
            for(int h = 0; h < zheads.size(); h++){
                HeaderCell head = (HeaderCell)zheads.get(h);
                AspectInformationList aspects = head.getAspectInformations();
                for(int a = 0; a < aspects.size(); a++){
                    AspectInformation aspectInfo = aspects.get(a);
                    if(aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)
                        || aspectInfo.getType().equals(AspectType.PERIOD_DURATION)
                        || aspectInfo.getType().equals(AspectType.UNIT)
                        || aspectInfo.getType().equals(AspectType.IDENTIFIER)){
                        number++;
                        locations.add(new SheetMapLocationInfo(aspectInfo, row - (colHeader.layer() + 1), h + number, 2));
                    } else if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                        if(hasExplicitMembers(aspectInfo, table) ){
                            number++;
                            locations.add(new SheetMapLocationInfo(aspectInfo, row - (colHeader.layer() + 1), h + number, 2));
                        }
                    }
                }
            }

            HashMap dimensionallyUnavailable = new HashMap();
            for(int c = 0; c < width; c++){
                ValueCell cell = table.getValueCell(rowAreaHeight - 1, c);
                if(cell == null) {
                    cell = getEditableValueCell2(table, rowAreaHeight - 1, c);
                }
                // Skipped cells still advance cellColumn, so every later cell keeps the sheet
                // column of its own value cell.
                if(cell.isAbstract()){
                    cellColumn++;
                    continue;
                }

                ValueCellImpl valueCellImpl = (ValueCellImpl) cell;
                if(valueCellImpl.isDimensionallyUnavailable(dimensionallyUnavailable)) {
                    cellColumn++;
                    continue;
                }

                ElementDecl conceptDecl = TableStyleSheet.getElementDecl(table, valueCellImpl.getAllAspects());
                boolean hasHypercube = RNTableUtils.hasHypercube(table, conceptDecl, valueCellImpl.getAllAspects(), dimensionallyUnavailable, ((TableImpl)table).getTableInformation());
                if (!hasHypercube) {
                    cellColumn++;
                    continue;
                }
                repeatMapping.appendChild(createCellMappingElement(document,
                                                        table,
                                                        cell,
                                                        cell.getAspectInformations(),
                                                        locations,
                                                        isRowTyped,
                                                        sheetNumber,
                                                        lastRow,
                                                        cellColumn++));
            }
        } else if(isRowTyped){
            int areaHeight = rowHeader.length();
            int areaWidth = rowHeader.layer();
            int width = table.getColumnCount();
            int lastRow = row + areaHeight - 1;
            // The value cells start right after the row header columns.
            int cellColumn = column + areaWidth;
            List locations = new ArrayList(); // of SheetMapLocationInfo.
            int rEnd = areaHeight - 1;
            for(int h = 0; h < areaWidth; h++){
                int cDelta = h;
                HeaderCell hcell = rowHeader.getHeaderCell(rEnd, cDelta);
                if(hcell == null){
                    for(int i = h-1; i >= 0; i--){
                        hcell = rowHeader.getHeaderCell(rEnd, i);
                        if(hcell != null){
                            cDelta = i;
                            break;
                        }
                    }
                }
                if(hcell != null){
                    AspectInformationList aspects = hcell.getAspectInformations();
                    if(aspects.size() >= 1 && ((HeaderCellImpl)hcell).getAxis() instanceof TLOpenDefinitionNode){
                        locations.add(new SheetMapLocationInfo(aspects.get(0), lastRow, cDelta, 1));
                    }
                }
            }
            TableCellList zheads = table.getZAxisHeaders().getAllSelectedZHeaderCell();
            int number = 0;
            for(int h = 0; h < zheads.size(); h++){
                HeaderCell head = (HeaderCell)zheads.get(h);
                AspectInformationList aspects = head.getAspectInformations();
                for(int a = 0; a < aspects.size(); a++){
                    AspectInformation aspectInfo = aspects.get(a);
                    if(aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)
                        || aspectInfo.getType().equals(AspectType.PERIOD_DURATION)
                        || aspectInfo.getType().equals(AspectType.UNIT)
                        || aspectInfo.getType().equals(AspectType.IDENTIFIER)){
                        number++;
                        locations.add(new SheetMapLocationInfo(aspectInfo, row - (colHeader.layer() + 1), h + number, 2));
                    } else if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                        if(hasExplicitMembers(aspectInfo, table) ){
                            number++;
                            locations.add(new SheetMapLocationInfo(aspectInfo, row - (colHeader.layer() + 1), h + number, 2));
                        }
                    }
                }
            }

            HashMap dimensionallyUnavailable = new HashMap();
            for(int c = 0; c < width; c++){
                ValueCell cell = table.getValueCell(areaHeight - 1, c);
                if(cell == null) {
                    cell = getEditableValueCell2(table, areaHeight - 1, c);
                }
                if(cell.isAbstract()){
                    cellColumn++;
                    continue;
                }

                ValueCellImpl valueCellImpl = (ValueCellImpl) cell;
                if(valueCellImpl.isDimensionallyUnavailable(dimensionallyUnavailable)){
                    cellColumn++;
                    continue;
                }

                ElementDecl conceptDecl = TableStyleSheet.getElementDecl(table, valueCellImpl.getAllAspects());
                boolean hasHypercube = RNTableUtils.hasHypercube(table, conceptDecl, valueCellImpl.getAllAspects(), dimensionallyUnavailable, ((TableImpl)table).getTableInformation());
                if (!hasHypercube) {
                    cellColumn++;
                    continue;
                }

                repeatMapping.appendChild(createCellMappingElement(document,
                                                        table,
                                                        cell,
                                                        cell.getAspectInformations(),
                                                        locations,
                                                        isRowTyped,
                                                        sheetNumber,
                                                        lastRow,
                                                        cellColumn++));
            }
        } else {
            int areaHeight = colHeader.length();
            int areaWidth = colHeader.layer();
            int depth = table.getRowCount();
            for(int h = 0; h < areaHeight; h++){
                // Columns typed: each value column is mapped down its rows, with its own list of
                // header locations built afresh for that column.
                int cellRow = row + areaWidth;
                int cOffset = column;
                List locations = new ArrayList(); // of SheetMapLocationInfo.
                for(int r = 0; r < areaWidth; r++){
                    int cDelta = h;
                    HeaderCell hcell = colHeader.getHeaderCell(r, h);
                    // A header cell spanning several columns is null in the columns it covers. The
                    // nearest cell to the left on the same layer is used instead, and its column
                    // becomes the location.
                    if(hcell == null){
                        for(int i = h-1; i >= 0; i--){
                            hcell = colHeader.getHeaderCell(r, i);
                            if(hcell != null){
                                cDelta = i;
                                break;
                            }
                        }
                    }
                    if(hcell != null){
                        AspectInformationList aspects = hcell.getAspectInformations();
                        if(aspects.size() > 0 && ((HeaderCellImpl)hcell).getAxis() instanceof TLOpenDefinitionNode){
                            locations.add(new SheetMapLocationInfo(aspects.get(0), r + row, cOffset + cDelta, 0));
                        }
                    }
                }
                TableCellList zheads = table.getZAxisHeaders().getAllSelectedZHeaderCell();
                int number = 0;
                for(int i = 0; i < zheads.size(); i++){
                    HeaderCell head = (HeaderCell)zheads.get(i);
                    AspectInformationList aspects = head.getAspectInformations();
                    for(int a = 0; a < aspects.size(); a++){
                        AspectInformation aspectInfo = aspects.get(a);
                        if(aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)
                            || aspectInfo.getType().equals(AspectType.PERIOD_DURATION)
                            || aspectInfo.getType().equals(AspectType.UNIT)
                            || aspectInfo.getType().equals(AspectType.IDENTIFIER)){
                            number++;
                            // In this branch row was not moved past the column header, so row - 1
                            // is the row above the table, the same sheet row the other branches
                            // reach.
                            locations.add(new SheetMapLocationInfo(aspectInfo, row - 1, i + number, 2));
                        } else if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                            if(hasExplicitMembers(aspectInfo, table) ){
                                number++;
                                locations.add(new SheetMapLocationInfo(aspectInfo, row - 1, i + number, 2));
                            }
                        }
                    }
                }

                HashMap dimensionallyUnavailable = new HashMap();
                for(int d = 0; d < depth; d++){
                    ValueCell cell = table.getValueCell(d, h);
                    if(cell == null) {
                        cell = getEditableValueCell2(table, d, h);
                    }
                    if(cell.isAbstract()){
                        cellRow++;
                        continue;
                    }

                    ValueCellImpl valueCellImpl = (ValueCellImpl) cell;
                    if(valueCellImpl.isDimensionallyUnavailable(dimensionallyUnavailable)){
                        cellRow++;
                        continue;
                    }

                    ElementDecl conceptDecl = TableStyleSheet.getElementDecl(table, valueCellImpl.getAllAspects());
                    boolean hasHypercube = RNTableUtils.hasHypercube(table, conceptDecl, valueCellImpl.getAllAspects(), dimensionallyUnavailable, ((TableImpl)table).getTableInformation());
                    if (!hasHypercube) {
                        cellRow++;
                        continue;
                    }

                    repeatMapping.appendChild(createCellMappingElement(document,
                                                            table,
                                                            cell,
                                                            cell.getAspectInformations(),
                                                            locations,
                                                            isRowTyped,
                                                            sheetNumber,
                                                            cellRow++,
                                                            cOffset + h));
                }
            }
        }
        return repeatMapping;
    }

    /**
     * Requires the table to be an EditableTable.
     */
    private EditableValueCell getEditableValueCell2(Table table, int row, int column) {
        return ((EditableTable)table).getEditableValueCell(row, column);
    }

    /**
     * Creates a mapping element for a value cell inside a repeat mapping.
     *
     * @param document the Document object
     * @param table the Table object
     * @param cell the value cell.
     * @param allAspects the aspects of the cell.
     * @param locations a list of SheetMapLocationInfos of the repeated aspects.
     * @param isRowTyped If true, the table is row-typed.
     * @param sheetNumber the sheet index.
     * @param row the row of the cell.
     * @param column the column of the cell.
     * @return the mapping element.
     */
    private Element createCellMappingElement(Document document,
                                                    Table table,
                                                    ValueCell cell,
                                                    AspectInformationList allAspects,
                                                    List locations,
                                                    boolean isRowTyped,
                                                    int sheetNumber,
                                                    int row,
                                                    int column){

        // Same steps as appendCellMapping, except that aspect values come from the repeated header
        // locations.
        Item factItem = createCellItem(cell);
        ValueHandler valueHandler = getItemValueHandler(factItem);

        // Make a mapping element with a multiply converter for the cell.
        Element converterElement = createMappingElement(document, getMultiplyConverterId(document, valueHandler, converterDefinition, sheetNumber, row, column));
        converterElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));

        Element aspectLocation = createAspectLocationFromSheetMap(document, table, allAspects,
            locations, isRowTyped, sheetNumber, row, column);
        converterElement.appendChild(aspectLocation);
        // Append fact attributes for the cell, whose id is referenced by the aspect location element above.
        String factAttributesId = getFactAttributesId(document, valueHandler, factAttributesDefinition, sheetNumber, row, column, factItem);
        if(factAttributesId != null && factAttributesId.length() > 0){
            aspectLocation.setAttribute("factAttributes", factAttributesId);
        }
        return converterElement;
    }

    /**
     * Creates an aspect location element for the given cell.
     *
     * @param document the Document object
     * @param table the Table object
     * @param allAspects the aspect list of the ValueCell object
     * @param sheetNumber the sheet index which contains this table
     * @param colStartingAreaHeight the column header height plus the start row (unused).
     * @param rowStartingAreaWidth the row header width (unused).
     * @param startRow the start row of the table to which the cell belongs.
     * @param factItem the fact item of the cell.
     * @return the aspect location element created.
     */
    private Element createAspectLocationForCell(Document document,
                                            Table table,
                                            AspectInformationList allAspects,
                                            int sheetNumber,
                                            int colStartingAreaHeight,
                                            int rowStartingAreaWidth,
                                            int startRow,
                                            Item factItem)
        throws DOMException {
        Element aspectLocationElement = document.createElement("aspectLocation");
        aspectLocationElement.appendChild(createSpecialValueMappingMode(document, "", "ignore"));

        StringBuffer buf = new StringBuffer();
        int conditionalSize = allAspects.size();
        int index = -1;
        TableHeader header = null;
        int offset = 0;
        // index keeps the position of the z header last seen, and offset counts the open aspects
        // so far. Each open z aspect is read from row startRow - 1 at column index + offset. On
        // the first z header, a typed dimension followed by an open unit land in columns 1 and 2.
        for(int j = 0; j < conditionalSize; j++){
            AspectInformation aspect = allAspects.get(j);
            header = table.getTableHeader(aspect);
            if(header.getHeaderType() == HeaderType.Z){
                for(int z = 0; z < table.getZAxisHeaders().size(); z++){
                    if(header == table.getZAxisHeaders().get(z)){
                        index = z;
                    }
                }
            }
            AspectType aspectType = aspect.getType();
            Element aspectElement = null;
            List memberRefs = null;

            // Open aspects on the z axis are read from the cells above the table.
            if(aspectType.equals(AspectType.TYPED_DIMENSION)){
                offset++;
                aspectElement = createSheetMapLocation(document, sheetNumber, startRow - 1, index + offset);
            } else if(aspectType.equals(AspectType.EXPLICIT_DIMENSION) && hasExplicitMembers(aspect, table) ){
                offset++;
                aspectElement = createSheetMapLocation(document, sheetNumber, startRow - 1, index + offset);
                memberRefs = createExplicitMemberRefs(document, aspect, header);
                // Monetary facts take their unit from a CUS or OC dimension cell through a currency converter.
                ElementDecl dimensionItem = ((AspectExplicitDimension)aspect).getExplicitDimensionItemDecl();
                if (isMonetaryItem(factItem)) {
                    // The unit of a monetary fact is read from the same cell as the currency
                    // dimension and passed through a currency converter. For one dimension the
                    // cell holds a currency name; for the other, a Total/NA entry maps to the
                    // template currency.
                    if (isCusDimension(dimensionItem)) {
                        String valueMapId = ensureCurrencyValueMap(document);
                        aspectLocationElement.appendChild(createUnitRefWithConverter(document,
                                                                             null,
                                                                             createSheetMapLocation(document, sheetNumber, startRow - 1, index + offset),
                                                                             valueMapId));
                    } else if (isOcDimension(dimensionItem)) {
                        String valueMapId = ensureDefaultCurrencyValueMap(document);
                        aspectLocationElement.appendChild(createUnitRefWithConverter(document,
                                                                             null,
                                                                             createSheetMapLocation(document, sheetNumber, startRow - 1, index + offset),
                                                                             valueMapId));
                    }
                }

            } else if((aspectType.equals(AspectType.UNIT)
                    || aspectType.equals(AspectType.PERIOD_DURATION)
                    || aspectType.equals(AspectType.IDENTIFIER)) ) {
                if(isOpenDefinitionAxis(aspect)){
                    offset++;
                    aspectElement = createSheetMapLocation(document, sheetNumber, startRow - 1, index + offset);
                }
            }

            appendAspectConstraint(document, aspectLocationElement, aspect, header, buf, aspectElement, memberRefs);

        }
        // Each dimension id was added with a trailing space. The last space is dropped and all ids
        // are written as one space-separated dimension reference.
        if(buf.length() > 0){
            buf.deleteCharAt(buf.length() - 1);
            aspectLocationElement.appendChild(createDimensionRefById(document, buf.toString()));
        }
        return aspectLocationElement;
    }

    /**
     * Ensures that the currency converter exists (for CUS dimension).
     */
    private String ensureCurrencyValueMap(Document document) {
        // The currency converter is added to converterDefinition once and then reused through its
        // fixed id.
        if (!hasAttributeId("cur")) {
            Element currencyConverter = createValueMapConverter(document, "cur", currencyCodes);
            converterDefinition.appendChild(currencyConverter);
        }
        return "cur";
    }

    /**
     * @param   id - converter id
     * 
     * @return  true - if a converter with specified id has been found
     *          false - otherwise
     */
    private boolean hasAttributeId(String id) {
        // Every child of converterDefinition is cast to Element; this holds because this class
        // only appends elements there.
        NodeList nodes = converterDefinition.getChildNodes();
        int length = nodes.getLength();
        boolean has = false;
        for (int i = 0; i < length; i++) {
            String value = ((Element)nodes.item(i)).getAttribute("id");
            if (id.equals(value)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Ensures that the default currency converter exists (for OC dimension).
     */
    private String ensureDefaultCurrencyValueMap(Document document) {
        if (!hasAttributeId("cur2")) {
            HashMap currencyCode = new HashMap();

            // The template currency is used with any prefix up to the first colon removed, so
            // "iso4217:USD" gives "USD". A missing or empty currency gives EUR. The only input
            // mapped is "Total/NA".
            String currency = templateInstanceInfo.getCurrency();
            if (currency != null && currency.length() >= 1) {
                if (currency.indexOf(":") != -1) {
                    currency = currency.substring(currency.indexOf(":") + 1);
                }
            } else {
                currency = "EUR";
            }

            currencyCode.put("Total/NA", currency);
            Element currencyOCConverter = createValueMapConverter(document, "cur2", currencyCode);
            converterDefinition.appendChild(currencyOCConverter);
        }
        return "cur2";
    }

    /**
     * Checks if the item is monetary type.
     * 
     * @param anItem - an item to check
     * 
     * @return true - if the item is monetary
     *         false - otherwise
     */
    private boolean isMonetaryItem(Item anItem) {
        if (anItem != null) {
            return anItem.getElementDecl().isMonetaryItemDecl();
        }
        return false;
    }

    private boolean isCusDimension(ElementDecl anItem) {
        boolean result = false;
        if (anItem == null) {
            return false;
        }

        String nsURI = anItem.getNamespace();
        String name = anItem.getName();
        if ("http://www.eba.europa.eu/xbrl/crr/dict/dim".equals(nsURI) && "CUS".equals(name)) {
            result = true;
        }

        return result;
    }

    private boolean isOcDimension(ElementDecl anItem) {
        boolean result = false;
        if (anItem == null) {
            return false;
        }

        String nsURI = anItem.getNamespace();
        String name = anItem.getName();
        if ("http://eiopa.europa.eu/xbrl/s2c/dict/dim".equals(nsURI) && "OC".equals(name)) {
            result = true;
        }

        return result;
    }

    /**
     * Creates an aspect location element for a cell of a repeat mapping, using the
     * sheet locations of the repeated aspects.
     */
    private Element createAspectLocationFromSheetMap(Document document,
                                          Table table,
                                          AspectInformationList aspects,
                                          List locations,
                                          boolean isRowTyped,
                                          int sheetNumber,
                                          int row,
                                          int column)
        throws DOMException {
        Element aspectLocationElement = document.createElement("aspectLocation");
        aspectLocationElement.appendChild(createSpecialValueMappingMode(document, "", "ignore"));
        StringBuffer buf = new StringBuffer();
        int length = aspects.size();
        TableHeader header = null;
        for (int i = 0; i < length; i++) {
            AspectInformation aspect = aspects.get(i);
            header = table.getTableHeader(aspect);
            header.getHeaderType();
            aspect.getType();
            int locSize = locations.size();

            Element aspectElement = null;
            List memberRefs = null;
            // The loop does not stop at a match, so the last matching location wins, and member
            // refs are rebuilt for each match. Aspects without a location keep a null constraint
            // and are written with their fixed value.
            for (int j = 0; j < locSize; j++) {
                SheetMapLocationInfo info = (SheetMapLocationInfo)locations.get(j);
                AspectInformation loc = info.getAspect();
                int locationRow = info.getRow();
                int locationColumn = info.getColumn();
                if(isSameAspect(aspect, loc)){
                    //-- Found location information for the aspect.
                    aspectElement = createSheetMapLocationWithRepeat(document, sheetNumber, locationRow, locationColumn, info.getKind());
                    memberRefs = createExplicitMemberRefs(document, aspect, header);
                }
            }

            appendAspectConstraint(document, aspectLocationElement, aspect, header, buf, aspectElement, memberRefs);

        }
        if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
            aspectLocationElement.appendChild(createDimensionRefById(document, buf.toString()));
        }
        return aspectLocationElement;
    }

    /**
     * Same form as buildConverterId, for example "conv1_3_0". The filing indicator appends "_2"
     * for its second converter.
     */
    private String buildCellConverterId(int sheet, int row, int column){
        return "conv" + sheet + "_" + row + "_" + column;
    }

    /**
     * Builds a string identifier for other attribute tags.
     */
    private String buildOtherId(int sheet, int row, int column){
        // For example "o1_3_0" for sheet 1, row 3, column 0.
        return "o" + sheet + "_" + row + "_" + column;
    }

    private Element createValueMapConverter(Document document, String convId, HashMap valueMap){
        Element converter = document.createElement("valueMapConverter");
        converter.setAttribute("id", convId);
        // HashMap iteration order is not specified, so the valueMap children are written in no
        // particular order.
        Iterator keys = valueMap.keySet().iterator();
        while(keys.hasNext()){
            String key = (String)keys.next();
            converter.appendChild(createValueMap(document, key, (String)valueMap.get(key)));
        }
        return converter;
    }

    private Element createOtherAttribute(Document document, String id, String converterId,
                                        String namespaceURI, String localName, String value){
        Element mapping = document.createElement("otherAttribute");
        mapping.setAttribute("id", id);
        mapping.setAttribute("converter", converterId);
        mapping.setAttribute("namespaceURI", namespaceURI);
        mapping.setAttribute("localName", localName);
        if(value != null && value.length() > 0){
            mapping.setAttribute("value", value);
        }
        return mapping;
    }

    private Element createOtherAttrRef(Document document, String ref){
        Element other = document.createElement("otherAttr");
        other.setAttribute("ref", ref);
        return other;
    }

    private Element createValueMap(Document document, String attrIn, String attrOut){
        Element valueMap = document.createElement("valueMap");
        valueMap.setAttribute("in", attrIn);
        valueMap.setAttribute("out", attrOut);
        return valueMap;
    }

    /**
     * Creates the mapping of the filing indicator of a sheet.
     *
     * @param document the Document object.
     * @param fIndicatorconvId the id of the converter of the filing indicator code.
     * @param valueMapConvId the id of the converter of the filed attribute.
     * @param sheetNo the sheet index.
     * @param row the row of the location.
     * @param column the column of the location.
     * @return the mapping element.
     */
    private Element createFilingIndicatorMapping(Document document,
                                                    String fIndicatorconvId, 
                                                    String valueMapConvId,
                                                    int sheetNo, 
                                                    int row, 
                                                    int column){
        Element mapping = document.createElement("mapping");
        mapping.setAttribute("converter", fIndicatorconvId);
        mapping.appendChild(createSheetMapLocation(document, sheetNo, row, column));
        Element aspect = document.createElement("aspectLocation");
        // Duplicate facts are allowed for the filing indicator concept. The filed attribute reads
        // the same cell as the mapping, through the true/false converter.
        aspect.setAttribute("duplicateFactAllowed", "true");
        // A null header type gives a concept definition without an axis attribute.
        aspect.appendChild(createConceptRef(document,
                                            "{http://www.eurofiling.info/xbrl/ext/filing-indicators}:filingIndicator",
                                            "filingIndicator",
                                            null));
        String otherId = buildOtherId(sheetNo, row, column);
        Element otherAttrs = createOtherAttribute(document, otherId, valueMapConvId, "http://www.eurofiling.info/xbrl/ext/filing-indicators", "filed", null);
        otherAttributesDefinition.appendChild(otherAttrs);
        otherAttrs.appendChild(createSheetMapLocation(document, sheetNo, row, column));
        aspect.appendChild(createOtherAttrRef(document, otherId));
        mapping.appendChild(aspect);
        return mapping;
    }

    private Element createTupleMappingInformation(Document document){
        Element mapInfo = document.createElement("tupleMappingInformation");
        mapInfo.setAttribute("namespaceURI", "http://www.eurofiling.info/xbrl/ext/filing-indicators");
        mapInfo.setAttribute("name", "fIndicators");
        return mapInfo;
    }

    /**
     * Sets mapping mode of special values such as no data.
     *
     * @param document the Document object.
     * @param valueOfData a string value of the value in a cell.
     * @param mappingMode a mapping mode for the value.
     * @return the specialValueMappingMode element.
     */
    private Element createSpecialValueMappingMode(Document document, String valueOfData, String mappingMode){
        Element element = document.createElement("specialValueMappingMode");
        element.setAttribute("value", valueOfData);
        element.setAttribute("mode", mappingMode);
        return element;
    }

    /**
     * Checks if two aspects are the same.
     *
     * @param aspectInfoX an aspectInformation for one of aspects.
     * @param aspectInfoY an aspectInformation for another of aspects.
     * @return true if aspectInfoX and aspectInfoY are the same.
     */
    private boolean isSameAspect(AspectInformation aspectInfoX, AspectInformation aspectInfoY){
        boolean same = false;
        // Comparison is by reference. Explicit dimensions must share the declaration and the
        // member object, typed dimensions only the declaration, and every other type the aspect
        // object itself.
        if(aspectInfoX.getType().equals(aspectInfoY.getType())){
            AspectType aspectType = aspectInfoX.getType();
            if(aspectType.equals(AspectType.EXPLICIT_DIMENSION)){
                if(((AspectExplicitDimension)aspectInfoX).getExplicitDimensionItemDecl() == ((AspectExplicitDimension)aspectInfoY).getExplicitDimensionItemDecl()){
                    if(aspectInfoX.getAspect() == aspectInfoY.getAspect()){
                        same = true;
                    }
                }
            } else if(aspectType.equals(AspectType.TYPED_DIMENSION)){
                if(((AspectTypedDimension)aspectInfoX).getTypedDimensionItemDecl() == ((AspectTypedDimension)aspectInfoY).getTypedDimensionItemDecl()){
                    same = true;
                }
            } else if(aspectInfoX.getAspect() == aspectInfoY.getAspect()){
                same = true;
            }
        }
        return same;
    }

    /**
     * Adds the constraint of one aspect to an aspect location element.
     *
     * @param document the Document object.
     * @param aspectLocationElement the aspect location element of the cell.
     * @param aspectInfo the aspectInformation for the aspect.
     * @param header the table header of the aspect.
     * @param buf the string buffer that collects the dimension ids.
     * @param aspectConstraint the sheet map location of the aspect value, may be null.
     * @param memberRefs member elements for explicit dimensions, may be null.
     * @return the element created for the aspect, or null.
     */
    private Element appendAspectConstraint(Document document,
                                            Element aspectLocationElement,
                                            AspectInformation aspectInfo,
                                            TableHeader header,
                                            StringBuffer buf,
                                            Element aspectConstraint,
                                            List memberRefs){
        AspectType aspectType = aspectInfo.getType();
        Object aspect = aspectInfo.getAspect();
        Element aspectElement = null;
        String ref = null;

        // Identifier and period aspects share the ref attribute of the aspect location element.
        // One aspect location therefore holds identifier, scheme, period start and period end for
        // a cell. getAttribute returns an empty string when ref is not yet set.
        if (aspectType.equals(AspectType.IDENTIFIER)) {
            Identifier identifier = (Identifier)aspect;
            // Open aspects have null values. Their location info is then keyed by the sheet
            // location alone, and the value is read from the sheet.
            String identityValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : identifier.getValue();
            String identitySchemeValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : identifier.getScheme();

            // Get identifier location id if it is already defined.
            ref = aspectLocationElement.getAttribute("ref");
            if(ref != null && ref.length() > 0){
                AspectInfo startInfo = new AspectInfo("identifier", identityValue, aspectConstraint);
                AspectInfo endInfo = new AspectInfo("scheme", identitySchemeValue, aspectConstraint);
                AspectLocationInfo locationInfo = findLocationById(ref);
                boolean hasStartInfo = locationInfo.hasAspectType("identifier");
                boolean hasEndInfo = locationInfo.hasAspectType("scheme");
                // Adding infos changes the location for every cell that already references it.
                // This happens only when the location holds neither type yet, so values those
                // cells rely on are never replaced.
                if(!hasStartInfo && !hasEndInfo){
                    locationInfo.addAspectInfo(startInfo);
                    locationInfo.addAspectInfo(endInfo);
                } else {
                    if(!locationInfo.containsAspectInfo(startInfo) || !locationInfo.containsAspectInfo(endInfo)){
                        // The referenced aspect location conflicts with the new values; find or create another one.
                        String identifierLocationId = findOrAddIdentifierLocation(document, aspectConstraint, identityValue, identitySchemeValue);
                        aspectLocationElement.setAttribute("ref", identifierLocationId);
                    }
                }
            } else {
                ref = findOrAddIdentifierLocation(document, aspectConstraint, identityValue, identitySchemeValue);
                aspectLocationElement.setAttribute("ref", ref);
            }
        } else if(aspectType.equals(AspectType.IDENTIFIER_SCHEME)){
            aspectElement = createSchemeValue(document, (String)aspect);
            aspectLocationElement.appendChild(aspectElement);
        } else if(aspectType.equals(AspectType.IDENTIFIER_VALUE)){
            aspectElement = createIdentifierValue(document, (String)aspect);
            aspectLocationElement.appendChild(aspectElement);

        } else if(aspectType.equals(AspectType.PERIOD_DURATION)){
            Duration duration = (Duration)aspect;
            Date date = duration.getStartDateAsDateObject();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.format(date);
            String startValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : df.format(duration.getStartDateAsDateObject());
            String endValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : df.format(duration.getEndDateAsDateObject());

            // Get duration location id if it is already defined.
            ref = aspectLocationElement.getAttribute("ref");
            if(ref != null && ref.length() > 0){
                AspectInfo startInfo = new AspectInfo("periodStart", startValue, aspectConstraint);
                AspectInfo endInfo = new AspectInfo("periodEnd", endValue, aspectConstraint);
                AspectLocationInfo locationInfo = findLocationById(ref);
                boolean hasStartInfo = locationInfo.hasAspectType("periodStart");
                boolean hasEndInfo = locationInfo.hasAspectType("periodEnd");
                if(!hasStartInfo && !hasEndInfo){
                    locationInfo.addAspectInfo(startInfo);
                    locationInfo.addAspectInfo(endInfo);
                } else {
                    if(!locationInfo.containsAspectInfo(startInfo) || !locationInfo.containsAspectInfo(endInfo)){
                        // The referenced aspect location conflicts with the new duration; find or create another one.
                        String durationLocationId = getPeriodAspectId(document, aspectConstraint, startValue, endValue, true, true);
                        aspectLocationElement.setAttribute("ref", durationLocationId);
                    }
                }
            } else {
                ref = getPeriodAspectId(document, aspectConstraint, startValue, endValue, true, true);
                aspectLocationElement.setAttribute("ref", ref);
            }

        } else if(aspectType.equals(AspectType.PERIOD_DURATION_START)) {
            Date date = ((Date)aspect);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            String startValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : df.format(date);

            ref = aspectLocationElement.getAttribute("ref");
            if (ref != null && ref.length() > 0) {
                AspectInfo startInfo = new AspectInfo("periodStart", startValue, aspectConstraint);
                AspectLocationInfo locationInfo = findLocationById(ref);
                boolean hasStartInfo = locationInfo.hasAspectType("periodStart");
                if(hasStartInfo){
                    if(!locationInfo.containsAspectInfo(startInfo)) {
                        // A period start on its own gets a location keyed without a sheet
                        // location.
                        String durationLocationId = getPeriodAspectId(document, null, startValue, null, true, false);
                        aspectLocationElement.setAttribute("ref", durationLocationId);
                    }
                } else {
                    locationInfo.addAspectInfo(startInfo);
                }
            } else {
                ref = getPeriodAspectId(document, null, startValue, null, true, false);
                aspectLocationElement.setAttribute("ref", ref);
            }
        } else if(aspectType.equals(AspectType.PERIOD_DURATION_END)) {
            Date date = ((Date)aspect);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String endValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : df.format(date);

            ref = aspectLocationElement.getAttribute("ref");
            if(ref != null && ref.length() > 0){
                AspectInfo endInfo = new AspectInfo("periodEnd", endValue, aspectConstraint);
                AspectLocationInfo aspectLocation = findLocationById(ref);
                boolean hasEndInfo = aspectLocation.hasAspectType("periodEnd");
                if(hasEndInfo){
                    if(!aspectLocation.containsAspectInfo(endInfo)) {
                        String durationLocationId = getPeriodAspectId(document, null, null, endValue, false, true);
                        aspectLocationElement.setAttribute("ref", durationLocationId);
                    }
                } else {
                    aspectLocation.addAspectInfo(endInfo);
                }
            } else {
                ref = getPeriodAspectId(document, null, null, endValue, false, true);
                aspectLocationElement.setAttribute("ref", ref);
            }

        } else if(aspectType.equals(AspectType.PERIOD_INSTANT)){
            // An instant is stored as a period end only.
            Date date = ((Instant)aspect).getDateAsDateObject();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String endValue = (isOpenDefinitionAxis(aspectInfo)) ?
                null : df.format(date);

            ref = aspectLocationElement.getAttribute("ref");
            if(ref != null && ref.length() > 0){
                AspectInfo endInfo = new AspectInfo("periodEnd", endValue, aspectConstraint);
                AspectLocationInfo aspectLocation = findLocationById(ref);
                boolean hasEndInfo = aspectLocation.hasAspectType("periodEnd");
                if(hasEndInfo){
                    if(!aspectLocation.containsAspectInfo(endInfo)) {
                        String durationLocationId = getPeriodAspectId(document, null, null, endValue, false, true);
                        aspectLocationElement.setAttribute("ref", durationLocationId);
                    }
                } else {
                    aspectLocation.addAspectInfo(endInfo);
                }
            } else {
                ref = getPeriodAspectId(document, null, null, endValue, false, true);
                aspectLocationElement.setAttribute("ref", ref);
            }

        } else if(aspectType.equals(AspectType.UNIT)){
            String unitLabelForValue = XWandUtils.convertUnitToString((Unit)aspect);
            // An open unit is read from its sheet location. A fixed unit is shared through its
            // label.
            if(isOpenDefinitionAxis(aspectInfo)){
                aspectElement = createUnitReference(document, unitLabelForValue, aspectConstraint);
            } else {
                aspectElement = createUnitReference(document, unitLabelForValue, (Element)null);
            }
            aspectLocationElement.appendChild(aspectElement);

        } else if(aspectType.equals(AspectType.EXPLICIT_DIMENSION)){
            ElementDecl axisElement = ((AspectExplicitDimension)aspectInfo).getExplicitDimensionItemDecl();
            ElementDecl memberElement = (ElementDecl)aspect;
            // The member is written as its braced-namespace name, for example "{ns}:m1", while its
            // local name goes into the generated id.
            String conceptQName = getConceptQualifiedName(memberElement, true);
            aspectElement = createDimensionRef(document,
                    axisElement.getNamespace(),
                    axisElement.getName(),
                    memberElement.getName(),
                    conceptQName, // key
                    header.getHeaderType(),
                    buf,
                    aspectConstraint,
                    memberRefs,
                    null);

        } else if(aspectType.equals(AspectType.TYPED_DIMENSION)){
            // Typed dimensions carry no member value. The key-column-type label of their breakdown
            // is used in the key and in the definition.
            String key = findHeaderLabelKey(header, aspectInfo);
            ElementDecl element = ((AspectTypedDimension)aspectInfo).getTypedDimensionItemDecl();
            aspectElement = createDimensionRef(document,
                    element.getNamespace(),
                    element.getName(),
                    null,
                    null, // key
                    header.getHeaderType(),
                    buf,
                    aspectConstraint,
                    memberRefs,
                    key);

        } else if(aspectType.equals(AspectType.CONCEPT)){
            ElementDecl elementDecl = ((ElementDecl)aspect);
            aspectElement = createConceptRef(document,
                    getConceptQualifiedName(elementDecl, true),
                    elementDecl.getName(),
                    header.getHeaderType());
            // Concept and unit references are appended here. Dimension ids are only collected in
            // buf and are written by the caller.
            aspectLocationElement.appendChild(aspectElement);
        }
        return aspectElement;
    }

    /**
     * Finds the key-column-type label of the breakdown of the header cell that holds the given aspect.
     */
    private String findHeaderLabelKey(TableHeader header, AspectInformation aspectInfo){
        String key = null;
        int rows = header.getRowCount();
        int columns = header.getColumnCount();
        AspectInformation headerAspect = null;
        // The inner break only leaves the aspect loop, so the last matching header cell supplies
        // the label. The result is null when no cell matches.
        for(int row = 0; row < rows; row++){
            for(int column = 0; column < columns; column++){
                HeaderCell cell = header.getHeaderCell(row, column);
                if(cell == null){
                    continue;
                }
                AspectInformationList headerAspects = cell.getAspectInformations();
                for(int i = 0, length = headerAspects.size(); i < length; i++){
                    headerAspect = headerAspects.get(i);
                    if(isSameAspect(headerAspect, aspectInfo)){
                        key = ((HeaderCellImpl)cell).getBreakdown().getLabel("http://www.xbrl.org/2003/role/link", "http://eiopa.europa.eu/eu/xbrl/role/key-column-type", "en");
                        break;
                    }
                }
            }
        }
        return key;
    }

    /**
     * Creates member elements for the members that the aspect nodes of the header
     * define for an explicit dimension.
     *
     * @param document the Document object.
     * @param aspectInfo an aspect information for an aspect.
     * @param header the table header of the aspect.
     * @return a list of member elements.
     */
    private List createExplicitMemberRefs(Document document, AspectInformation aspectInfo, TableHeader header){
        List memberRefs = new ArrayList();
        // Non-explicit aspects get an empty list. Only the first member of each matching filter
        // becomes a member element.
        if (!aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
            return memberRefs;
        }
        ElementDecl dimensionDecl = ((AspectExplicitDimension)aspectInfo).getExplicitDimensionItemDecl();
        EditableTableHeaderImpl editableHeader = (EditableTableHeaderImpl) header;
        Set setOfGnlLinkObjectList = getGNLLinkObjectListSet((AspectExplicitDimensionImpl)aspectInfo,
                                                   dimensionDecl,
                                                   editableHeader.getAllAspectNodes());
        List memberModelList = getMemberModels(setOfGnlLinkObjectList, dimensionDecl);
        for (int i = 0; i < memberModelList.size(); i++) {
            memberRefs.add(createMemberElement(document, (FLMemberModel) memberModelList.get(i)));
        }
        return memberRefs;
    }

    /**
     * Returns the qualified name of an element declaration.
     *
     * @param elementDecl the element declaration.
     * @param useNamespace If true, the prefix is replaced by the namespace in braces.
     * @return the qualified name, or the local name if the declaration has no prefix.
     */
    private String getConceptQualifiedName(ElementDecl elementDecl, boolean useNamespace){
        String prefix = elementDecl.getPrefix();
        // A declaration with no prefix returns its bare local name, even when useNamespace is
        // true.
        if(prefix != null && prefix.length() != 0){
            if(useNamespace){
                prefix = "{" + elementDecl.getNamespace() + "}";
            }
            return prefix + ":" + elementDecl.getName();
        }
        return elementDecl.getName();
    }

    private Element createMappingElement(Document document, String convId){
        Element mapping = document.createElement("mapping");
        // Without a converter id the mapping has no converter attribute.
        if(convId != null && convId.length() > 0){
            mapping.setAttribute("converter", convId);
        }
        return mapping;
    }

    private Element createMappingDefinition(Document document){
        return document.createElement("mappingDefinition");
    }

    /**
     * Creates a sheet map location.
     *
     * @param document the Document object.
     * @param sheetNumber the sheet index.
     * @param row the sheet location row.
     * @param column the sheet location column.
     * @return the sheet map location.
     */
    private Element createSheetMapLocation(Document document, int sheetNumber, int row, int column){
        Element element = document.createElement("sheetMapLocation");
        element.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        element.setAttribute("row", Integer.toString(row));
        element.setAttribute("column", Integer.toString(column));
        return element;
    }

    /**
     * Creates a sheet map location that lies outside the repeated region.
     *
     * @param document the Document object.
     * @param sheetNumber the sheet index.
     * @param row the sheet location row.
     * @param column the sheet location column.
     * @param position 0 for outside the row repeat, 1 for outside the column repeat, otherwise outside the repeat.
     * @return the sheet map location.
     */
    private Element createSheetMapLocationWithRepeat(Document document,
                                           int sheetNumber,
                                           int row,
                                           int column,
                                           int position){
        Element element = document.createElement("sheetMapLocation");
        element.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        element.setAttribute("row", Integer.toString(row));
        element.setAttribute("column", Integer.toString(column));
        // Kind 0 marks a location outside the row repeat, kind 1 outside the column repeat, and
        // any other kind outside the repeat as a whole.
        if(position == 0){
            element.setAttribute("outsideRowRepeat", "true");
        } else if(position == 1){
            element.setAttribute("outsideColumnRepeat", "true");
        } else {
            element.setAttribute("outsideRepeat", "true");
        }
        return element;
    }

    /**
     * Creates the mappingRoot element.
     * @return the mappingRoot element.
     */
    private Element createMappingRoot(Document document)
        throws DOMException {
        Element root = document.createElement("mappingRoot");
        root.setAttribute("from", "sheet");
        root.setAttribute("to", "xbrl");
        return root;
    }

    /**
     * Creates a sheetInformation element.
     * @return the sheetInformation element.
     */
    private Element createSheetInformation(Document document)
        throws DOMException {
        return document.createElement("sheetInformation");
    }

    /**
     * Creates a xbrlInformation element.
     * @return the xbrlInformation element.
     */
    private Element createXbrlInformation(Document document)
        throws DOMException {
            return document.createElement("xbrlInformation");
    }

    /**
     * Creates a contextFilterDefinition.
     * @return the contextFilterDefinition element.
     */
    private Element createContextFilterDefinition(Document document)
        throws DOMException {
            return document.createElement("contextFilterDefinition");
    }

    /**
     * Creates a factAttributesDefinition.
     * @return the factAttributesDefinition element.
     */
    private Element createFactAttributesDefinition(Document document)
        throws DOMException {
            return document.createElement("factAttributesDefinition");
    }

    /**
     * Creates a dimensionAttributesDefinition element.
     * @return the dimensionAttributesDefinition element.
     */
    private Element createDimensionAttributesDefinition(Document document)
        throws DOMException {
            return document.createElement("dimensionAttributesDefinition");
    }

    /**
     * Creates a conceptAttributesDefinition element.
     * @return the conceptAttributesDefinition element.
     */
    private Element createConceptAttributesDefinition(Document document)
        throws DOMException {
            return document.createElement("conceptAttributesDefinition");
    }

    /**
     * Creates a otherAttributesDefinition element.
     * @return the otherAttributesDefinition element.
     */
    private Element createOtherAttributesDefinition(Document document)
        throws DOMException {
            return document.createElement("otherAttributesDefinition");
    }

    /**
     * Creates a unitAttributesDefinition element.
     * @return the unitAttributesDefinition element.
     */
    private Element createUnitAttributesDefinition(Document document)
        throws DOMException {
            return document.createElement("unitAttributesDefinition");
    }

    /**
     * Creates a converterDefinition element.
     * @return the converterDefinition element.
     */
    private Element createConverterDefinition(Document document)
        throws DOMException {
            return document.createElement("converterDefinition");
    }

    /**
     * Sets MappingFileMessageHandler to notify the status of mapping file generation to its client.
     *
     * @param handler MappingFileMessageHandler object.
     */
    public void setMessageHandler(MappingFileMessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * Returns the MappingFileMessageHandler.
     *
     * @return messageHandler MappingFileMessageHandler object.
     */
    public MappingFileMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Sends status messages.
     */
    private void reportMessage(String message){
        // Messages are dropped when no handler has been set.
        MappingFileMessageHandler handler = messageHandler;
        if(handler != null){
            handler.message(message);
        }
    }

    /**
     * Sets a ValueHandlerManager object.
     * @param manager the manager for getting value handlers of items.
     */
    private void setValueHandlerManager(ValueHandlerManager manager) {
        valueHandlerManager = manager;
    }

    public void setMappingFileHandler(MappingFileHandler handler) {
        // Must be called before createMappingFile, since it supplies the value handler manager and
        // the measure used for monetary units. The handler must not be null.
        mappingFileHandler = handler;
        setValueHandlerManager(handler.getValueHandlerManager());
        measure = handler.getMeasure();
    }

    /**
     * Collects the non-empty filter lists of the aspect nodes whose dimension
     * is the given dimension declaration.
     *
     * @return the set of GNLLinkObjectList instances, or null if the given set is empty.
     */
    public static Set getGNLLinkObjectListSet(
        AspectExplicitDimensionImpl aspectExp,
        ElementDecl dimensionDecl,
        Set<TLAspectNode> set) {
        Set result = new HashSet();

        // An empty node set yields null rather than an empty set; getMemberModels accepts null.
        if (set.size() == 0)
            return null;

        Iterator<TLAspectNode> iter = set.iterator();
        while (iter.hasNext()) {
            TLAspectNode aspectNode = iter.next();
            QNameValue decl = ((TLAspectNodeImpl)aspectNode).getChildElement().getDimensionQName();
            // Aspect nodes without a dimension QName are skipped. Only nodes for exactly this
            // dimension that have at least one filter contribute.
            if (decl == null) {
                continue;
            }
            String declLocalPart = decl.getLocalName();
            String nsURI = decl.getNamespaceURI();
            if (nsURI.equals(dimensionDecl.getNamespace())
                    && declLocalPart.equals(dimensionDecl.getName())
            ) {
                GNLLinkObjectList gnlLinkObjectList = aspectNode.getFilters();
                if (gnlLinkObjectList.size() != 0) {
                    result.add(gnlLinkObjectList);
                }
            }
        }

        return result;
    }

    /**
     * Returns the FLMemberModel objects of the explicit dimension filters in the given
     * filter lists whose dimension is the given dimension declaration.
     *
     * @param setOfGnlLinkObjectList a set of GNLLinkObjectList objects, may be null.
     * @param dimensionDecl ElementDecl object that represents a dimension element declaration
     * @return a list of FLMemberModel objects, empty if there are none.
     */
    public static List getMemberModels(
        Set setOfGnlLinkObjectList,
        ElementDecl dimensionDecl) {

        List result = new ArrayList();

        if ( setOfGnlLinkObjectList == null)
            return result;

        Iterator iter = setOfGnlLinkObjectList.iterator();
        while (iter.hasNext()) {
            GNLLinkObjectList gnlLinkObjectList = (GNLLinkObjectList) iter.next();
            int size = gnlLinkObjectList.size();
            for (int i = 0; i < size; i++) {
                GNLLinkObject gnlLinkObject = gnlLinkObjectList.get(i);
                // Filters of other kinds are skipped.
                if (gnlLinkObject instanceof FLExplicitDimensionFilter) {
                    FLMemberModel memberModel =
                        getMemberModel((FLExplicitDimensionFilter)gnlLinkObject, dimensionDecl);
                    if (memberModel != null) {
                        result.add(memberModel);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first FLMemberModel of the explicit dimension filter if the dimension of
     * the filter is given as a QName equal to the given dimension declaration.
     *
     * @param explicitDimensionFilter an explicit dimension filter.
     * @param dimensionDecl ElementDecl object that represents a dimension element declaration.
     * @return the first member model, or null if the conditions are not satisfied.
     */
    public static FLMemberModel getMemberModel(
            FLExplicitDimensionFilter explicitDimensionFilter,
            ElementDecl dimensionDecl) {

        final FLQNameInfo flQNameInfo = explicitDimensionFilter.getDimension().getQNameInfo();
        // Info type 0 is a dimension given as a QName.
        if (flQNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
            final QNameValue qNameValue = ((FLQNameType)flQNameInfo).getQNameValue();
            final String nsURI = qNameValue.getNamespaceURI();
            final String localPart = qNameValue.getLocalName();

            if (dimensionDecl.getNamespace().equals(nsURI) &&
                    dimensionDecl.getName().equals(localPart)
            ) {
                FLMemberModelList memberModelList = explicitDimensionFilter.getMembers();
                if (memberModelList.size() > 0) {
                    // Only the first member of the filter is returned, even when it lists more.
                    return memberModelList.get(0);
                }
            }
        }

        return null;
    }

    /**
     * True when any selected z cell holds an explicit dimension with filtered members, which makes
     * the z axis repeat like a typed one.
     */
    private boolean hasExplicitDimensionAspects(ZAxisHeaderList axisList, Table table){
        TableCellList zheads = axisList.getAllSelectedZHeaderCell();
        for(int h = 0; h < zheads.size(); h++){
            HeaderCell head = (HeaderCell)zheads.get(h);
            AspectInformationList aspects = head.getAspectInformations();
            for(int a = 0; a < aspects.size(); a++){
                AspectInformation aspectInfo = aspects.get(a);
                if(aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)){
                    if (hasExplicitMembers(aspectInfo, table)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasExplicitMembers(AspectInformation aspectInfo, Table table){
        if (aspectInfo == null) {
            return false;
        }
        ElementDecl dimensionDecl =  ((AspectExplicitDimension)aspectInfo).getExplicitDimensionItemDecl();
        // An explicit dimension counts only when an aspect node of its own header filters it with
        // at least one member. Such aspects are then read from the sheet like open ones.
        EditableTableHeaderImpl editableHeader = (EditableTableHeaderImpl)table.getTableHeader(aspectInfo);
        Set setOfGnlLinkObjectList = getGNLLinkObjectListSet((AspectExplicitDimensionImpl)aspectInfo,
                                                   dimensionDecl,
                                                   editableHeader.getAllAspectNodes());
        List memberModelList = getMemberModels(setOfGnlLinkObjectList, dimensionDecl);
        if (memberModelList != null && memberModelList.size() > 0) {
            return true;
        }
        return false;
    }

    // Checks if a unit, period duration or identifier aspect comes from an open definition node.
    private boolean isOpenDefinitionAxis(AspectInformation aspectInfo){
        HeaderCell cell = null;
        // Only unit, period duration and identifier aspects can be open; every other type gives
        // false.
        if(aspectInfo.getType().equals(AspectType.UNIT)){
            cell = ((AspectUnitImpl)aspectInfo).getHeaderCell();
        } else if(aspectInfo.getType().equals(AspectType.PERIOD_DURATION)){
            cell = ((AspectPeriodDurationImpl)aspectInfo).getHeaderCell();
        } else if(aspectInfo.getType().equals(AspectType.IDENTIFIER)){
            cell = ((AspectIdentifierImpl)aspectInfo).getHeaderCell();
        } else {
            return false;
        }

        TLDefinitionNode node = ((HeaderCellImpl)cell).getAxis();
        if(TLDefinitionNodeType.OPEN_DEFINITION_NODE == node.getDefinitionNodeType()){
            return true;
        }
        return false;
    }

    /**
     * One aspect location of the output: an id plus at most one AspectInfo per type.
     */
    class AspectLocationInfo {
        String locationId;
        List aspectInfos = new ArrayList();

        AspectLocationInfo(String id){
            locationId = id;
        }

        public String getId(){
            return locationId;
        }

        // Adds the info unless an info of the same type is already present.
        public void addAspectInfo(AspectInfo info){
            // A second info of the same type is ignored, so the first value stored for a type
            // wins.
            if(!hasAspectType(info.getType())){
                aspectInfos.add(info);
            }
        }

        public AspectInfo findAspectInfo(String type){
            int len = aspectInfos.size();
            for(int i = 0; i < len; i++){
                AspectInfo a = (AspectInfo)aspectInfos.get(i);
                if(type.equals(a.getType())){
                    return a;
                }
            }
            return null;
        }

        public boolean hasAspectType(String type){
            int len = aspectInfos.size();
            for(int i = 0; i < len; i++){
                AspectInfo a = (AspectInfo)aspectInfos.get(i);
                if(type.equals(a.getType())){
                    return true;
                }
            }
            return false;
        }

        public boolean containsAspectInfo(AspectInfo aspectInfo){
            int len = aspectInfos.size();
            for(int i = 0; i < len; i++){
                AspectInfo a = (AspectInfo)aspectInfos.get(i);
                if(a.matchesKey(aspectInfo)){
                    return true;
                }
            }
            return false;
        }

        public int getAspectInfoCount(){
            return aspectInfos.size();
        }

        public AspectInfo getAspectInfoAt(int index){
            return (AspectInfo)aspectInfos.get(index);
        }
    }

    /**
     * One period or entity value of an aspect location. The key is the type, the value when not
     * null, then sheet, row, column and outsideRepeat of the location. For example, type scheme
     * with value s at sheet 0, row 4, column 1 gives "scheme_s_0_4_1__".
     */
    class AspectInfo {
        String type;
        String value;
        Element element;
        int sheetNumber = -1;
        int row = -1;
        int column = -1;
        String key;

        public AspectInfo(String type, String value, Element element) {
            this.type = type;
            this.value = value;
            this.element = element;
            if(element != null){
                // A location element must carry numeric sheetNumber, row and column attributes.
                // Without an element all three stay -1.
                sheetNumber = Integer.parseInt(element.getAttribute("sheetNumber"));
                row = Integer.parseInt(element.getAttribute("row"));
                column = Integer.parseInt(element.getAttribute("column"));
            }
            key = getKey();
        }

        public boolean matchesKey(AspectInfo aspectInfo) {
            if (aspectInfo != null && key.equals(aspectInfo.getKey())) {
                return true;
            }
            return false;
        }

        public String getType(){
            return type;
        }

        public String getValue(){
            return value;
        }

        public int getSheetNumber(){
            return sheetNumber;
        }

        public int getRow(){
            return row;
        }

        public int getColumn(){
            return column;
        }

        private String getKey(){
            if( key == null) {
                key = buildKey();
            }
            return key;
        }

        private String buildKey(){
            StringBuffer buf = new StringBuffer();
            buf.append(type);
            if(value != null){
                buf.append("_");
                buf.append(value);
            }
            if(element != null){
                buf.append("_");
                buf.append(element.getAttribute("sheetNumber"));
                buf.append("_");
                buf.append(element.getAttribute("row"));
                buf.append("_");
                buf.append(element.getAttribute("column"));
                buf.append("_");
                buf.append(element.getAttribute("outsideRepeat"));
                buf.append("_");
            }
            return buf.toString();
        }
    }

    /**
     *  Sheet location of a repeated aspect.
     *  The kind is 0 for the column header, 1 for the row header and 2 for the z axis.
     */
    class SheetMapLocationInfo {
        AspectInformation aspect = null;
        int row = -1;
        int column = -1;
        int kind = -1;
        SheetMapLocationInfo(AspectInformation information, int row, int column, int kind){
            this.aspect = information;
            this.row = row;
            this.column = column;
            this.kind = kind;
        }
        public AspectInformation getAspect(){
            return aspect;
        }
        public int getRow(){
            return row;
        }
        public int getColumn(){
            return column;
        }
        public int getKind(){
            return kind;
        }
    }
}
