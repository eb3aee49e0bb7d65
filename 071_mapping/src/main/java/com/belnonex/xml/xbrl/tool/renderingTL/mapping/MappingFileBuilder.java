/*
 * Builds a mapping document that tells a sheet-to-XBRL writer which workbook cell holds each fact
 * value and which concept, period, identifier, unit and dimensions that fact carries, then writes
 * it to disk as indented XML. createMappingFile resets the ID tables and calls createDocument.
 * createDocument lays out the skeleton and the shared definition sections, which are kept in
 * fields, then walks each sheet's first table: closed two-dimensional tables get one flat mapping
 * per value cell, tables with an open row or column header get a repeatMapping, and tables with
 * Z-axis headers are expanded by appendZAxisRecursive over every Z selection. Each mapping refers
 * to shared definition entries by ID, and four Hashtables deduplicate those entries by composite
 * key so that repeated combinations reuse one ID. setMappingFileHandler has to be called before
 * createMappingFile; until then getValueHandler returns null, so no converter or factAttributes
 * reference is written.
 */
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

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XBRLインスタンスデータのTablelinkテンプレートへの書き込みを行うための、マッピングファイルを作成します。
 */
public class MappingFileBuilder {

    /**
     * Holds the shared factAttributes entries. createDocument assigns it before the sheet walk
     * because appendFactAttributes appends into it for every mapped numeric cell.
     */
    private Element factAttributesDefinition;

    /**
     * Holds the multiplyConverter entries from appendMultiplyConverter and the per-sheet
     * filing-indicator valueMapConverters that createDocument appends directly. It is a child of
     * mappingRoot, not of xbrlInformation.
     */
    private Element converterDefinition;

    /**
     * Holds one dimensionAttributes entry per distinct key built in appendDimensionAttributes;
     * mappings point at these entries through the space-separated ref of their dimension element.
     */
    private Element dimensionAttributesDefinition;

    /**
     * Holds one conceptAttributes entry per distinct qualified name and axis; appendConceptRef
     * appends here the first time a combination is seen.
     */
    private Element conceptAttributesDefinition;

    /**
     * Maps a factAttributes dedup key (unit content, decimals, unit mode and precision mode joined
     * without separators) to the ID already emitted for it. createMappingFile replaces it on every
     * run.
     */
    private Hashtable factAttributeIds;

    /**
     * Maps a scale-factor string such as "1000" to the multiplyConverter ID first created for that
     * scale.
     */
    private Hashtable converterIds;

    /**
     * Maps the composite dimension key from appendDimensionAttributes to its ID;
     * makeUniqueDimensionId also scans its values so that two different keys never receive the
     * same ID.
     */
    private Hashtable dimensionAttributeIds;

    /**
     * Maps a key of the form qualified name + "_" + axis letter to a concept ID;
     * makeUniqueConceptId scans its values to keep the IDs distinct.
     */
    private Hashtable conceptIds;

    /**
     * Replaced for every non-TOC sheet from the first table's dimension information; createItem
     * uses it to build the item whose declaration selects a value handler.
     */
    private Instance instance; // テーブルを作った，インスタンス．

    /**
     * Optional; when it is null, logMessage discards every progress message.
     */
    private MappingFileMessageHandler messageHandler;

    /**
     * Read only inside setMappingFileHandler, which copies out the value handler manager and the
     * measure.
     */
    private MappingFileHandler mappingFileHandler = null;

    /**
     * Stays null until setMappingFileHandler runs; while it is null, getValueHandler always
     * returns null.
     */
    private ValueHandlerManager valueHandlerManager = null;

    /**
     * Measure taken from the mapping file handler. getUnitString uses it as the whole unit of
     * monetary items and as the numerator of per-share units.
     */
    private Measure measure = null;


    /**
     * Entry point. Per-sheet failures are caught and printed inside createDocument, so this method
     * throws only for parser configuration, DOM or transform problems and for I/O errors. The file
     * is written only after the whole document has been built.
     */
    public void createMappingFile(String mappingDirectory,
                                  String mappingFile,
                                  ExcelFormBook excelFormBook,
                                  TablelinkTemplateInstanceInfo tempInfo)
            throws DOMException, TransformerException, ParserConfigurationException, IOException {

        // Fresh tables on each call, so a reused builder never dedups against IDs whose elements
        // belong to an earlier, discarded document.
        this.factAttributeIds = new Hashtable();
        this.converterIds = new Hashtable();
        this.conceptIds = new Hashtable();
        this.dimensionAttributeIds = new Hashtable();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();

        // The processor only supplies a Transformer with indentation switched on; the DOM itself
        // comes from the plain JAXP builder created above.
        XBRLProcessor processor = new XBRLProcessor();
        processor.setOutputProperty(OutputKeys.INDENT, "yes");

        // TransformerはXSLTのトランスフォーマのクラス
        Transformer transformer = processor.getTransformer();

        // For example, directory "out" and file "mapping.xml" give "out" + File.separator +
        // "mapping.xml".
        String output = buildFilePath(mappingDirectory, mappingFile);

        logMessage("Start creating mapping information.");
        // ドキュメント作成処理（メイン）
        Document doc = createDocument(builder, excelFormBook, tempInfo);

        // 保存。　transformerが変形＆保存する
        logMessage("Start saving mapping file 'mapping.xml'.");
        // Serialises the DOM straight to the output path; this is the only place that touches the
        // file system.
        transformer.transform(new DOMSource(doc), new StreamResult(output));

        logMessage("Finished.");
    }

    /**
     * Plain concatenation with one File.separator between the parts; neither part is checked or
     * normalised.
     */
    private String buildFilePath(String directoryPath, String fileName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(directoryPath);
        buffer.append(File.separator);
        buffer.append(fileName);
        return buffer.toString();
    }

    /**
     * Order matters here: the four definition sections are created, stored in fields and attached
     * before the sheet loop, because the fact helpers append shared entries into them while
     * walking cells. Each sheet sits in its own try block, so a failing sheet is reported on
     * stderr and the loop moves on; elements that sheet appended before failing stay in the
     * document.
     */
    private Document createDocument(DocumentBuilder builder,
                                    ExcelFormBook excelFormBook,
                                    TablelinkTemplateInstanceInfo tempInfo)
            throws DOMException {

        // sheetのずれ補正用
        int offset = excelFormBook.getOffset();

        // mappingFileのエレメント作成クラス(Document)
        Document doc = builder.newDocument();

        // マッピング定義ファイルのルートノード作成
        Element mappingRoot = createMappingRoot(doc);
        // Resulting tree: mappingRoot holds sheetInformation, xbrlInformation, converterDefinition
        // and mappingDefinition, in that order.
        doc.appendChild(mappingRoot);

        // 'sheetInformation'エレメント作成
        Element sheetInformation = createSheetInformation(doc);
        mappingRoot.appendChild(sheetInformation);

        // 'xbrlInformation'エレメント作成
        Element xbrlInformation = createXbrlInformation(doc);
        mappingRoot.appendChild(xbrlInformation);

        // Aspect情報作成メソッド
        Element aspectLocation = createAspectLocation(doc, tempInfo, offset);
        // The book-wide aspectLocation reads period start, period end, identifier and scheme from
        // fixed cells on sheet number offset; see createAspectLocation.
        xbrlInformation.appendChild(aspectLocation);

        // 'contextFilterDefinition'エレメント作成
        Element contextFilterDefinition = createContextFilterDefinition(doc);
        xbrlInformation.appendChild(contextFilterDefinition);

        // Attached while still empty; later appends show up in place, because the DOM holds these
        // nodes by reference.
        factAttributesDefinition = createFactAttributesDefinition(doc);
        xbrlInformation.appendChild(this.factAttributesDefinition);

        dimensionAttributesDefinition = createDimensionAttributesDefinition(doc);
        xbrlInformation.appendChild(this.dimensionAttributesDefinition);

        conceptAttributesDefinition = createConceptAttributesDefinition(doc);
        xbrlInformation.appendChild(this.conceptAttributesDefinition);

        // converterDefinition sits directly under mappingRoot, after xbrlInformation, so
        // converters follow the XBRL information in the output.
        converterDefinition = createConverterDefinition(doc);
        mappingRoot.appendChild(this.converterDefinition);

        Element mappingDefinition = createMappingDefinition(doc);
        mappingRoot.appendChild(mappingDefinition);

        // Counts every sheet, a "TOC" sheet included, which is why the filing-indicator repeat
        // below gets maxSheetNo - 1 rows.
        int maxSheetNo = excelFormBook.getNumberOfSheet();
        // sheetIndex is not reassigned later, so the sheet repeat and every filing-indicator
        // mapping refer to sheet number offset. tableIndex starts at the same value and is
        // advanced once per sheet, and it is the sheet number written into fact mappings.
        int sheetIndex = 0 + offset;
        int tableIndex = 0 + offset;
        int sheetStartRow = 0;
        int sheetStartColumn = 0;

        // When the book's filing-indicator flag is set, a tuple mapping and one valueMapConverter
        // per eligible sheet are produced.
        boolean createClump = excelFormBook.getFilingIndicator_f();

        // シート展開のためのRepeatMapping情報作成
        sheetStartRow = excelFormBook.getSheet(0).getTableInfo(0).getStartRow();
        // The filing-indicator start cell comes from table 0 of sheet 0. sheetStartRow then grows
        // by one per non-TOC sheet, so with start row 5 the first three such sheets put their
        // indicators on rows 5, 6 and 7.
        sheetStartColumn = excelFormBook.getSheet(0).getTableInfo(0).getStratColumn();

        // This outer repeatMapping is the filing-indicator block: it repeats by row, is not
        // extensible, and spans maxSheetNo - 1 rows and one column, so a book of 4 sheets gives
        // rowSize 3.
        Element repeatMapping = doc.createElement("repeatMapping");
        mappingDefinition.appendChild(repeatMapping);
        repeatMapping.appendChild(createSheetRepeatMappingInformation(doc,
                true, // rowRepeat,
                sheetIndex,
                sheetStartRow,
                sheetStartColumn,
                maxSheetNo - 1,
                1,
                false
        ));

        // The tuple element follows the sheet repeat information and comes before any per-sheet
        // converter mapping appended in the loop.
        if (createClump) {
            repeatMapping.appendChild(createTupleMappingInformation(doc));
        }

        // シート（テーブル）のループ処理
        ExcelFormSheet excelFormSheet = null;
        // excelFormSheet is declared outside the try block so that the catch can name the failing
        // sheet.
        for (int sheet = 0; sheet < maxSheetNo; sheet++) {
            try {
                // シートを取得
                excelFormSheet = excelFormBook.getSheet(sheet);
                // TOCシート用の補正
                if ("TOC".equals(excelFormSheet.getSheetName())) {
                    // A sheet named exactly "TOC" produces no mappings; it only consumes one
                    // tableIndex, so the sheets after it keep their numbering. sheetStartRow is
                    // not advanced, so it takes no filing-indicator row.
                    tableIndex = tableIndex + 1;
                } else {
                    // FIの重複が無い場合、FilingIndicator用のコンバータとマッピングを出力する
                    if (!excelFormSheet.hasDuplicateFI() && createClump) {
                        // For example, tableIndex 2 with start cell row 5, column 1 gives
                        // converter name "conv2_5_1". The mapping reads that cell on sheet
                        // sheetIndex and outputs the sheet's FI code when the cell holds "x" or
                        // "X".
                        String converterName = buildConverterName(tableIndex, sheetStartRow, sheetStartColumn);
                        Element mapping = createValueMapConverter(doc,
                                converterName,
                                excelFormSheet.getFICode());
                        converterDefinition.appendChild(mapping);
                        repeatMapping.appendChild(createConverterMapping(doc,
                                converterName,
                                sheetIndex,
                                sheetStartRow,
                                sheetStartColumn));
                    }

                    // Only table 0 of the sheet drives the axis analysis and the two-dimensional
                    // and open cases; the other table infos are read only on the Z-axis path.
                    MappingTableInfo tinfo = excelFormSheet.getTableInfo(0);

                    // 1テーブル目のTableオブジェクトからInstanceを取得
                    Table table = tinfo.getTable();
                    // The instance field is overwritten here for each sheet, so createItem always
                    // works against the instance of the table being mapped.
                    instance = ((TableImpl) table).getInformation().getDimIns().getInstance();

                    TableHeader rowHeader = table.getRowHeader();

                    // -----------------------------------------
                    // 　軸の状態判定
                    // ----------------------------------------
                    // 1. 列ヘッダに開いた項目があるか .
                    boolean hasOpenColumn = hasOpenAspectNodes(table.getColumnHeader());

                    // 2. 行ヘッダに開いた項目があるか .
                    boolean hasOpenRow = hasOpenAspectNodes(rowHeader);

                    // A table open on both axes is left with continue. tableIndex and
                    // sheetStartRow are advanced first, so the next sheet gets its own table
                    // number and filing-indicator row.
                    if (hasOpenColumn && hasOpenRow) {
                        // The log reports the loop counter sheet, not tableIndex, despite the text
                        // "tableIndex=".
                        logMessage("Skipped unsupported table that column and row headers are opened. tableIndex=" + sheet);
                        tableIndex++;
                        sheetStartRow = sheetStartRow + 1;
                        continue;
                    }

                    // Get z axis headers:
                    ZAxisHeaderList zHeaders = table.getZAxisHeaders();
                    // Without Z headers: a table closed on both axes gets one flat mapping per
                    // value cell, with tableIndex as the sheet number and the table info's start
                    // row as the row base; a table open on one axis gets a single repeatMapping
                    // with no stopper.
                    if (zHeaders.size() == 0) {
                        // 二次元表の場合
                        if (hasOpenColumn == false && hasOpenRow == false)
                            appendValueCellMappings(doc,
                                    mappingDefinition,
                                    table,
                                    tableIndex,
                                    tinfo.getStartRow()
                            );
                        else {
                            Element mapping;
                            mapping = createRepeatMapping(table,
                                    doc,
                                    hasOpenRow,
                                    tableIndex,
                                    tinfo.getStartRow(),
                                    tinfo.getStratColumn(),
                                    null);

                            // The repeatMapping becomes a direct child of mappingDefinition,
                            // beside the flat mappings.
                            mappingDefinition.appendChild(mapping);
                        }
                    }
                    // 3次元表（Z軸あり）の場合
                    else {
                        // If any currently selected Z header cell carries a typed dimension, the
                        // whole Z expansion runs getRepeatNumber times; otherwise it runs once.
                        int zLoopCount = 1;
                        if (hasTypedDimension(zHeaders))
                            zLoopCount = excelFormSheet.getRepeatNumber();

                        // テーブルが展開されているときは，複数回Z軸ヘッダのセルをloopする．
                        int sheetNumber = 0;
                        // The call passes sheetNumber as the recursion's table-info index and
                        // tableIndex as the sheet number written into mappings. The returned index
                        // continues across repetitions, so with 2 non-abstract Z cells and 3
                        // repetitions the leaves read table infos 0 through 5 in order.
                        for (int n = 0; n < zLoopCount; n++) {
                            int endSheetNo = appendZAxisRecursive(doc,
                                    mappingDefinition,
                                    zHeaders,
                                    0,     // index,
                                    table,
                                    sheetNumber,
                                    excelFormSheet,
                                    tableIndex,
                                    hasOpenColumn,
                                    hasOpenRow
                            );
                            // Equivalent to always taking endSheetNo; the next repetition starts
                            // at the next unused table info.
                            if (endSheetNo != sheetNumber)
                                sheetNumber = endSheetNo;
                        }
                    }
                    // Runs once per processed sheet after all of its tables, so the next sheet
                    // gets the next sheet number in its mappings.
                    tableIndex++;

                    sheetStartRow = sheetStartRow + 1;
                }
            } catch (Throwable e) {
                System.err.println("Failed to output Sheet: " + excelFormSheet.getSheetName() + ".");
                e.printStackTrace();
            }
        }

        return doc;
    }

    // tableIndex : シート内テーブルのインデックス番号
    private int appendZAxisRecursive(Document doc,
                                     Element mappingDefinition,
                                     ZAxisHeaderList listener,
                                     int index,
                                     Table table,
                                     int tableIndex,
                                     ExcelFormSheet excelFormSheet,
                                     int sheetNumber,
                                     boolean openColumn,
                                     boolean openRow) {

        // 全てのZ軸ヘッダのセルが選択された場合
        if (listener.size() <= index) {
            // Leaf of the recursion: index has passed the last Z header, so every Z header has a
            // selection. The returned value is the next unused table-info index on the sheet, and
            // that is the only state carried between leaves. A leaf maps the table as it stands
            // under the current selections against its own MappingTableInfo.
            Element mapping;
            // index equals listener.size() here, so this is the last Z header; it exists because
            // createDocument recurses only when the list is non-empty.
            ZAxisHeader zAxisHeader = (ZAxisHeader) listener.get(index - 1);
            if (zAxisHeader.getSelectedZAxis().isAbstract() || hasAbstractHeader((EditableZAxisHeaderList) listener)) {
                // A leaf whose selection includes an abstract Z cell returns without consuming a
                // table info, so the next real leaf reuses the same sheet position.
                return tableIndex;
            }

            // The table info is picked by the running leaf counter, which is why abstract leaves
            // must not advance it.
            MappingTableInfo tinfo = excelFormSheet.getTableInfo(tableIndex);
            int tableStartRow = tinfo.getStartRow();

            // Closed on both axes: one flat mapping per value cell, at this table's start row,
            // tagged with the sheet number passed in from createDocument.
            if (openRow == false && openColumn == false) {
                appendValueCellMappings(doc,
                        mappingDefinition,
                        table,
                        sheetNumber,
                        tableStartRow
                );
                // When the last Z header has open aspect nodes and some selected Z cell carries a
                // typed dimension, appendValueCellMappings runs a second time with the same
                // arguments, appending the same set of cell mappings again.
                if (hasOpenAspectNodes(zAxisHeader) && !hasAbstractHeader((EditableZAxisHeaderList) listener)) {
                    if (hasTypedDimension(listener))
                        appendValueCellMappings(doc,
                                mappingDefinition,
                                table,
                                sheetNumber,
                                tableStartRow);
                } // if
            }
            // 展開される場合
            else {
                // If another table info follows on this sheet, its stopper text becomes a
                // cellValueRepeatStopper, so the repeat ends where the next table begins. With 3
                // infos, index 1 uses the stopper of info 2, and index 2 gets none.
                String nextTableTriggerCellValue = null;
                if (tableIndex < (excelFormSheet.getNumberOfTable() - 1)) {
                    MappingTableInfo nextTableInfo = excelFormSheet.getTableInfo(tableIndex + 1);
                    nextTableTriggerCellValue = nextTableInfo.getTableStopper();
                }

                mapping = createRepeatMapping(table,
                        doc,
                        openRow,
                        sheetNumber,
                        tinfo.getStartRow(),
                        tinfo.getStratColumn(),
                        nextTableTriggerCellValue
                );

                mappingDefinition.appendChild(mapping);
            }
            // Advanced only for leaves that produced output, so consecutive real leaves consume
            // consecutive table infos.
            tableIndex++;
        }
        // 現在のZ軸ヘッダのセルを順に選択し，次のZ軸ヘッダへ再帰する
        else {
            // Inner level: selects each cell of this Z header in turn and recurses one level
            // deeper, so the leaves see every combination. Headers of 2 and 3 cells give 6 leaves,
            // in order (0,0), (0,1), (0,2), (1,0) and so on. The header is left on its last cell
            // afterwards.
            ZAxisHeader header = (ZAxisHeader) listener.get(index);
            int headerCount = header.length();
            for (int i = 0; i < headerCount; i++) {
                header.select(i);
                int endSheetIndex = appendZAxisRecursive(doc,
                        mappingDefinition,
                        listener,
                        index + 1,
                        table,
                        tableIndex,
                        excelFormSheet,
                        sheetNumber,
                        openColumn,
                        openRow);
                // Carries the leaf counter forward, so the next selection continues from the table
                // infos already consumed.
                if (endSheetIndex != tableIndex)
                    tableIndex = endSheetIndex;
            }
        }
        return tableIndex;
    }

    /**
     * Looks only at the currently selected Z header cells, so the answer changes as
     * appendZAxisRecursive moves the selections. Any aspect of type TYPED_DIMENSION sets the
     * result; the loops still run to the end.
     */
    private boolean hasTypedDimension(ZAxisHeaderList headerList) {
        boolean has = false;
        TableCellList cellList = headerList.getAllSelectedZHeaderCell();

        for (int i = 0; i < cellList.size(); i++) {
            AspectInformationList aiList =
                    ((HeaderCell) cellList.get(i)).getAspectInformations();

            for (int ii = 0; ii < aiList.size(); ii++) {
                AspectInformation info = aiList.get(ii);
                if (info.getType().equals(AspectType.TYPED_DIMENSION))
                    has = true;
            }
        }
        return has;
    }

    /**
     * True as soon as any Z header's selected cell is abstract; an empty list gives false.
     */
    private boolean hasAbstractHeader(EditableZAxisHeaderList listener) {
        int size = listener.size();
        for (int i = 0; i < size; i++) {
            ZAxisHeader header = (ZAxisHeader) listener.get(i);
            if (header.getSelectedZAxis().isAbstract())
                return true;
        }
        return false;
    }

    /**
     * Walks every value cell of a closed table and appends one flat mapping for each usable cell.
     * Sheet position is row = i + column-header layers + start row, and column = ii + row-header
     * layers. For example, start row 3, two column-header layers and one row-header layer put cell
     * (0,0) at row 5, column 1.
     */
    private void appendValueCellMappings(Document doc,
                                         Element parent,
                                         Table table,
                                         int sheetIndex,
                                         int sheetStartRow
    )
            throws DOMException {

        // Despite its name, this value is the row-header width in layers and becomes the column
        // offset.
        int sheetRowOffset = table.getRowHeader().layer();
        int startRow = table.getRowCount();

        int sheetColumnOffset = table.getColumnHeader().layer() + sheetStartRow;
        int startColumn = table.getColumnCount();

        logMessage("Start analyzing rendering model from instance. "
                + "sheetIndex=" + sheetIndex);

        // Check dimensional validity:
        HashMap validation = new HashMap();

        Object valueCell;

        for (int i = 0; i < startRow; i++) {
            for (int ii = 0; ii < startColumn; ii++) {
                // getValueCell may return null; the editable table's cell for the same position is
                // used instead.
                valueCell = table.getValueCell(i, ii);
                // NB. cannot read a dirty table, so read editor's ValueCell:
                if (valueCell == null) {
                    valueCell = getEditableValueCell2(table, i, ii);
                }
                // Abstract cells, dimensionally unavailable cells and cells without a valid
                // hypercube get no mapping, and so no converter or attributes entry either.
                if (((ValueCell) valueCell).isAbstract()) continue;
                if (((ValueCellImpl) valueCell).isDimensionallyUnavailable(validation))
                    continue; // Never available
                if (RNTableUtils.hasHypercube(table,
                        TableStyleSheet.getElementDecl(table, ((ValueCellImpl) valueCell).getAllAspects()),
                        ((ValueCellImpl) valueCell).getAllAspects(),
                        validation,
                        ((TableImpl) table).getTableInformation()) == false)
                    continue; // No valid Hypercube
                // The last argument reaches createAspectLocationElement as startRow, where
                // dimension repeat-stop cells are placed on row startRow - 1, the row above the
                // table.
                appendFactMapping(doc,
                        parent,
                        table,
                        (ValueCell) valueCell,
                        sheetIndex,
                        i + sheetColumnOffset, // NB. csv row index.
                        ii + sheetRowOffset,
                        sheetColumnOffset,
                        sheetRowOffset,
                        sheetStartRow
                );
            }
        }
    }

    /**
     * Returns the declaration of the first CONCEPT aspect on the cell, or null when the cell has
     * none.
     */
    private ElementDecl findConceptDecl(ValueCell valueCell) {
        ElementDecl ret = null;
        AspectInformationList list = ((ValueCellImpl) valueCell)
                .getAspectInformations();
        for (int i = 0; i < list.size(); i++) {
            AspectInformation info = list.get(i);
            AspectType type = info.getType();
            Object obj = info.getAspect();
            if (type.equals(AspectType.CONCEPT)) {
                ret = (ElementDecl) obj;
                break;
            }
        }
        return ret;
    }

    /**
     * The item exists only so that the value handler manager can choose a handler from its
     * declaration. It requires a concept aspect: with none, concept is null and the next call
     * throws, which createDocument's per-sheet catch reports.
     */
    private Item createItem(ValueCell valueCell) {
        ElementDecl concept = findConceptDecl(valueCell);
        Item item = null;
        if (concept.isNumericItemDecl())
            item = instance.createNumericItem(concept);
        else
            item = instance.createNonNumericItem(concept);

        return item;
    }

    /**
     * Wraps the item with null containers; returns null when the item is null or no manager has
     * been set.
     */
    private ValueHandler getValueHandler(Item item) {
        ValueHandler handler = null;

        if (item != null) {
            UserElementInstanceSheetValue uesv =
                    new UserElementInstanceSheetValue(item,
                            null, // row_Container,
                            null  //conectContainerList
                    );
            if (valueHandlerManager != null)
                handler = valueHandlerManager.getValueHandler(uesv);
        }
        return handler;
    }

    /**
     * Builds one flat mapping: the converter comes first so its ID can go on the mapping element,
     * then the cell location, then the aspect location. A factAttributes reference is set on the
     * aspectLocation only when a value handler exists.
     */
    private void appendFactMapping(Document doc,
                                   Element parent,
                                   Table table,
                                   ValueCell valueCell,
                                   int sheetIndex,
                                   int sheetRow,
                                   int sheetColumn,
                                   int sheetRowOffset,
                                   int sheetColumnOffset,
                                   int sheetStartRow) throws DOMException {

        Item item = createItem(valueCell);
        ValueHandler handler = getValueHandler(item);

        // Null unless the handler is a FormattedNumericValueHandler; createMapping then leaves the
        // converter attribute out.
        String converterId =
                appendMultiplyConverter(doc,
                        handler,
                        converterDefinition,
                        sheetIndex,
                        sheetRow,
                        sheetColumn);

        Element mapping;
        mapping = createMapping(doc, converterId);
        parent.appendChild(mapping);

        mapping.appendChild(createSheetMapLocation(doc,
                sheetIndex, sheetRow, sheetColumn));

        Element aspectLocation = createAspectLocationElement(doc,
                table,
                valueCell.getAspectInformations(),
                sheetIndex,
                sheetRowOffset,
                sheetColumnOffset,
                sheetStartRow
        );
        mapping.appendChild(aspectLocation);

        if (handler != null) {
            String attrId =
                    appendFactAttributes(doc, handler,
                            factAttributesDefinition,
                            sheetIndex, sheetRow, sheetColumn, item);
            // The reference sits on aspectLocation, not on the mapping element, and may point at
            // an entry first created for a different cell.
            aspectLocation.setAttribute("factAttributes", attrId);
        }
    }

    /**
     * コンバータ登録
     */
    private String appendMultiplyConverter(Document doc,
                                           ValueHandler handler,
                                           Element converterDefinition,
                                           int sheetNo,
                                           int rowIndex,
                                           int cellIndex) throws DOMException {
        // Only a FormattedNumericValueHandler gets a converter. Scale 0 gives "1", otherwise 10 to
        // the input scale cast to int: 3 gives "1000", -2 gives 0.01 and so "0", and 10 or more
        // clamps to "2147483647". The first cell with a scale names the converter after its
        // position, for example "conv2_7_3"; later cells with the same scale get that ID back, and
        // their new element is never attached.
        Element elm = doc.createElement("multiplyConverter");
        String keyId = "";

        // ValueHandlerがFormattedNumericValueHandlerの場合
        if (handler instanceof FormattedNumericValueHandler) {
            int inputScaleVal = ((FormattedNumericValueHandler) handler).getInputScale();
            String scaleFactor = "";

            if (inputScaleVal == 0) {
                scaleFactor = "1";
            } else {
                scaleFactor = Integer.toString((int) Math.pow(10, inputScaleVal));
            }
            elm.setAttribute("scaleFactor", scaleFactor);
            elm.setAttribute("ratio", scaleFactor);

            // keyId starts empty, so the key is just the scale string; scaleFactor and ratio carry
            // the same value.
            keyId = keyId + scaleFactor;
            // keyIdを元にIDの値を検索
            String converterId = findValueByKey(converterIds, keyId);

            if (converterId == null) {

                converterId = buildConverterId(sheetNo, rowIndex, cellIndex);
                converterIds.put(keyId, converterId);

                elm.setAttribute("id", converterId);
                converterDefinition.appendChild(elm);
            }
            return converterId;
        }
        return null;
    }

    /**
     * Same "conv" + sheet_row_column pattern as buildConverterName, so a multiply converter and a
     * filing-indicator converter built from the same three numbers would share an ID string.
     */
    private String buildConverterId(int sheetNo, int rowIndex, int cellIndex) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("conv");
        buffer.append(sheetNo);
        buffer.append("_");
        buffer.append(rowIndex);
        buffer.append("_");
        buffer.append(cellIndex);
        return buffer.toString();
    }

    /**
     * Factタグ登録
     */
    private String appendFactAttributes(Document doc,
                                        ValueHandler handler,
                                        Element factAttributesDefinition,
                                        int sheetNo,
                                        int rowIndex,
                                        int cellIndex,
                                        Item item) throws DOMException {
        // Builds the factAttributes dedup key by concatenation without separators. A formatted
        // numeric cell gives unitContent + decimals (when present) + "content" + "fixedDecimals"
        // or "auto"; any other handler gives "autoauto". The first cell with a key supplies the
        // ID, for example "attr1_10_4"; later cells reuse it and their element is dropped.
        Element factAttr = doc.createElement("factAttributes");

        String keyId = "";
        String unitMode;
        String precisionDecimalsMode;
        String unitContent;

        // ValueHandlerがFormattedNumericValueHandlerの場合
        if (handler instanceof FormattedNumericValueHandler) {
            Unit unit = ((FormattedNumericValueHandler) handler).getUnit();
            // A handler without a unit is treated as pure, which getUnitString only honours for
            // pure and non-special item types.
            boolean isPure = unit == null;
            unitContent = getUnitString(item, unit, isPure);

            factAttr.setAttribute("unitContent", unitContent);
            keyId = keyId + unitContent;

            String decimalsOrFactor =
                    ((FormattedNumericValueHandler) handler).getDecimals();
            // With no decimals, the mode is "auto" and no precisionDecimalsValue attribute is
            // written.
            if (decimalsOrFactor != null) {
                precisionDecimalsMode = "fixedDecimals";
                factAttr.setAttribute("precisionDecimalsValue",
                        decimalsOrFactor);
                keyId = keyId + decimalsOrFactor;
            } else
                precisionDecimalsMode = "auto";

            unitMode = "content";
            factAttr.setAttribute("unitMode", unitMode);
            keyId = keyId + unitMode;

            factAttr.setAttribute("precisionDecimalsMode", precisionDecimalsMode);
            keyId = keyId + precisionDecimalsMode;
        } else {
            unitMode = "auto";
            factAttr.setAttribute("unitMode", unitMode);
            keyId = keyId + unitMode;

            precisionDecimalsMode = "auto";
            factAttr.setAttribute("precisionDecimalsMode", precisionDecimalsMode);
            keyId = keyId + precisionDecimalsMode;
        }


        // Lookup by the full key, so any change in unit, decimals or modes produces a separate
        // entry and ID.
        String measureId = findValueByKey(factAttributeIds, keyId);

        if (measureId == null) {
            measureId = buildFactAttributeId(sheetNo, rowIndex, cellIndex);
            factAttributeIds.put(keyId, measureId);

            factAttr.setAttribute("id", measureId);
            factAttributesDefinition.appendChild(factAttr);
        }

        return measureId;
    }

    /**
     * Linear scan over the keys comparing with equals; gives the same result as a direct get for
     * String keys. Returns null when absent, and key must not be null.
     */
    private String findValueByKey(Hashtable table, String key) {
        String ret = null;
        Enumeration enu = table.keys();
        String tmpVal;

        while (enu.hasMoreElements()) {
            tmpVal = (String) enu.nextElement();
            if (key.equals(tmpVal)) {
                ret = (String) table.get(tmpVal);
            }
        }
        return ret;
    }

    /**
     * IDs follow the pattern "attr" + sheet + "_" + row + "_" + column of the first cell that
     * needed the entry.
     */
    private String buildFactAttributeId(int sheetNo, int rowIndex, int cellIndex) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("attr");
        buffer.append(sheetNo);
        buffer.append("_");
        buffer.append(rowIndex);
        buffer.append("_");
        buffer.append(cellIndex);
        return buffer.toString();
    }

    /**
     * Picks the unit text from the item's declaration in this order: monetary uses the
     * handler-independent measure field; shares gives a fixed shares QName; pure gives pure unless
     * the handler has a unit; a type local name of perShareItemType builds measure divided by
     * shares; anything else behaves like pure. The unit parameter is consulted only in the pure
     * and fallback branches.
     */
    private String getUnitString(Item item, Unit unit, boolean isPure) {
        Instance instance = item.getOwnerInstance();
        String unitValue = null;

        if (item.getElementDecl().isMonetaryItemDecl()) {
            unitValue = MappingUtils.convertMeasureToString(instance, measure);
        } else if (item.getElementDecl().isSharesItemDecl()) {
            unitValue = "{http://www.xbrl.org/2003/instance}:shares";
        } else if (item.getElementDecl().isPureItemDecl()) {
            if (isPure) {
                unitValue = "{http://www.xbrl.org/2003/instance}:pure";
            } else {
                unitValue = MappingUtils.convertUnitToString(unit);
            }
        } else if ("perShareItemType".equals(item.getElementDecl().getTypeLocalName())) {
            // A fresh shares measure and divide are created in the item's owner instance on every
            // call, giving a unit of the form measure / shares.
            Measure measure1 = instance.createMeasure();
            measure1.setValue("http://www.xbrl.org/2003/instance", "shares");

            Divide divide = instance.createDivide();
            divide.addNumeratorMeasure(measure);
            divide.addDenominatorMeasure(measure1);

            unitValue = MappingUtils.convertUnitToString(divide);
        } else {
            if (isPure) {
                unitValue = "{http://www.xbrl.org/2003/instance}:pure";
            } else {
                unitValue = MappingUtils.convertUnitToString(unit);
            }
        }

        return unitValue;
    }


    /**
     * Casts to EditableTableHeader, and it is also called with ZAxisHeader objects, so those must
     * be editable headers at runtime. True when the header reports at least one aspect-node aspect
     * type.
     */
    private boolean hasOpenAspectNodes(TableHeader hrd) {
        return ((EditableTableHeader) hrd)
                .getAspectNodeAspectTypes().length >= 1;
    }

    /**
     * Declares the direction of the mapping: from sheet cells to XBRL.
     */
    private Element createMappingRoot(Document doc) throws DOMException {
        Element elem = doc.createElement("mappingRoot");
        elem.setAttribute("from", "sheet");
        elem.setAttribute("to", "xbrl");
        return elem;
    }

    private Element createSheetInformation(Document doc) throws DOMException {
        Element elem = doc.createElement("sheetInformation");
        return elem;
    }

    private Element createXbrlInformation(Document doc) throws DOMException {
        Element elem = doc.createElement("xbrlInformation");
        return elem;
    }

    private Element createContextFilterDefinition(Document doc) throws DOMException {
        Element elem = doc.createElement("contextFilterDefinition");
        return elem;
    }

    /**
     * Created empty; appendFactAttributes fills it later through the field.
     */
    private Element createFactAttributesDefinition(Document doc) throws DOMException {
        Element elem = doc.createElement("factAttributesDefinition");
        return elem;
    }

    private Element createDimensionAttributesDefinition(Document doc) throws DOMException {
        Element elem = doc.createElement("dimensionAttributesDefinition");
        return elem;
    }

    private Element createConceptAttributesDefinition(Document doc) throws DOMException {
        Element elem = doc.createElement("conceptAttributesDefinition");
        return elem;
    }

    private Element createConverterDefinition(Document doc) throws DOMException {
        Element elem = doc.createElement("converterDefinition");
        return elem;
    }

    private Element createMappingDefinition(Document doc) throws DOMException {
        Element elem = doc.createElement("mappingDefinition");
        return elem;
    }

    /**
     * The converter attribute is written only for a non-empty ID, so a null from
     * appendMultiplyConverter gives a plain mapping.
     */
    private Element createMapping(Document doc, String converter)
            throws DOMException {
        Element elem = doc.createElement("mapping");
        if (converter != null && converter.length() > 0)
            elem.setAttribute("converter", converter);
        return elem;
    }

    /**
     * Numbers are written exactly as the callers pass them; no base adjustment happens here.
     */
    private Element createSheetMapLocation(Document doc,
                                           int sheetNumber,
                                           int rowNumber,
                                           int columnNumber)
            throws DOMException {
        Element elem = doc.createElement("sheetMapLocation");
        elem.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        elem.setAttribute("row", Integer.toString(rowNumber));
        elem.setAttribute("column", Integer.toString(columnNumber));
        return elem;
    }

    /**
     * outsideRepeat is present only when true; appendDimensionAttributes reads it with
     * getAttribute, which yields an empty string when the attribute is absent.
     */
    private Element createSheetMapLocationWithRepeat(Document doc,
                                                     int sheetNumber,
                                                     int rowNumber,
                                                     int columnNumber,
                                                     boolean outsideRepeat
    )
            throws DOMException {
        Element elem = doc.createElement("sheetMapLocation");
        elem.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        elem.setAttribute("row", Integer.toString(rowNumber));
        elem.setAttribute("column", Integer.toString(columnNumber));
        if (outsideRepeat)
            elem.setAttribute("outsideRepeat", "true");
        return elem;
    }

    /**
     * Fixed layout on sheet number offset, column 1: period start on row 2, period end on row 3,
     * identifier on row 4 and scheme on row 5, because the row counter is post-incremented once
     * per child.
     */
    private Element createAspectLocation(Document doc, TablelinkTemplateInstanceInfo tempInfo, int offset) throws DOMException {

        int rowNumber = 2;
        int columnNumber = 1;

        Element elem = doc.createElement("aspectLocation");

        // Period Start
        elem.appendChild(createPeriodStartFromLocation(doc, offset, rowNumber++, columnNumber));

        // Period End
        elem.appendChild(createPeriodEndFromLocation(doc, offset, rowNumber++, columnNumber));

        // Identifier
        elem.appendChild(createIdentifierFromLocation(doc, offset, rowNumber++, columnNumber));

        // Scheme
        elem.appendChild(createSchemeFromLocation(doc, offset, rowNumber++, columnNumber));

        return elem;
    }

    /**
     * The value-literal builders such as this one serve appendAspect for aspects fixed by the
     * table; the FromLocation variants serve only the book-wide cell locations.
     */
    private Element createPeriodStart(Document doc, String startPeriod) {
        Element pStart = doc.createElement("periodStart");
        pStart.setAttribute("value", startPeriod);
        return pStart;
    }

    private Element createPeriodStartFromLocation(Document doc, int sheetno, int row, int column) {
        Element pStart = doc.createElement("periodStart");
        pStart.appendChild(createSheetMapLocation(doc, sheetno, row, column));
        return pStart;
    }

    private Element createPeriodEnd(Document doc, String endPeriod) {
        Element pEnd = doc.createElement("periodEnd");
        pEnd.setAttribute("value", endPeriod);
        return pEnd;
    }

    private Element createPeriodEndFromLocation(Document doc, int sheetno, int row, int column) {
        Element pEnd = doc.createElement("periodEnd");
        pEnd.appendChild(createSheetMapLocation(doc, sheetno, row, column));
        return pEnd;
    }

    private Element createPeriodInstant(Document doc, String instant) {
        Element instantElm = doc.createElement("periodInstant");
        instantElm.setAttribute("value", instant);
        return instantElm;
    }

    private Element createUnit(Document doc, String unit) {
        Element unitElm = doc.createElement("unit");
        unitElm.setAttribute("value", unit);
        return unitElm;
    }

    private Element createIdentifier(Document doc, String value) {
        Element idElm = doc.createElement("identifier");
        idElm.setAttribute("value", value);
        return idElm;
    }

    private Element createIdentifierFromLocation(Document doc, int sheetno, int row, int column) {
        Element idElm = doc.createElement("identifier");
        idElm.appendChild(createSheetMapLocation(doc, sheetno, row, column));
        return idElm;
    }

    private Element createScheme(Document doc, String scheme) {
        Element schem = doc.createElement("scheme");
        schem.setAttribute("value", scheme);
        return schem;
    }

    private Element createSchemeFromLocation(Document doc, int sheetno, int row, int column) {
        Element schem = doc.createElement("scheme");
        schem.appendChild(createSheetMapLocation(doc, sheetno, row, column));
        return schem;
    }

    // Concept
    private Element createConceptAttributes(Document doc,
                                            String nameSpace,
                                            String conceptName,
                                            HeaderType headerType,
                                            String id) {
        Element concept = doc.createElement("conceptAttributes");

        concept.setAttribute("id", id);
        concept.setAttribute("value", nameSpace);
        if (headerType != null)
            concept.setAttribute("axis", headerTypeToAxis(headerType));
        return concept;
    }

    // name : Element
    private Element appendConceptRef(Document doc,
                                     String nsLocalName, // {ns}name
                                     String conceptName, // name
                                     HeaderType headerType
    ) {
        // ネームスペースと軸を取得
        String keyId = nsLocalName + "_" + headerTypeToAxis(headerType);

        // 既にConceptが存在するか確認のために取得処理
        String conceptId = findValueByKey(conceptIds, keyId);

        // Conceptが未作成の場合のみ新規作成
        if (conceptId == null || (conceptId.length() < 1)) {
            // ConceptID作成
            conceptId = makeUniqueConceptId(conceptName,
                    headerType);
            conceptIds.put(keyId, conceptId);
            Element conceptAttributes = createConceptAttributes(doc,
                    nsLocalName,
                    conceptName,
                    headerType,
                    conceptId);
            conceptAttributesDefinition.appendChild(conceptAttributes);
        }

        Element conceptElm = doc.createElement("concept");
        conceptElm.setAttribute("ref", conceptId);
        return conceptElm;
    }

    // Dimension
    private Element createDimensionAttributes(Document doc,
                                              String nameSpace,
                                              String dimensionName,
                                              String value,
                                              HeaderType headerType,
                                              String id
    ) {
        Element e = doc.createElement("dimensionAttributes");
        e.setAttribute("id", id);
        e.setAttribute("namespaceURI", nameSpace);
        e.setAttribute("localName", dimensionName);
        if (value != null)
            e.setAttribute("value", value);
        e.setAttribute("axis", headerTypeToAxis(headerType));
        return e;
    }

    /**
     * Registers a dimension once per composite key and appends its ID plus a space to ref. A new
     * entry takes ownership of the passed repeat-stop location and member elements by appending
     * them. When the key already exists, those elements stay unattached and null is returned.
     */
    private Element appendDimensionAttributes(Document doc,
                                              String nameSpace,
                                              String dimensionName,
                                              String localName,
                                              String value,
                                              HeaderType headerType,
                                              StringBuffer ref,
                                              Element repeatStopMapLocation,
                                              List memberElements
    ) {
        // 登録済みか確認するためのキー
        StringBuffer buff = new StringBuffer();
        buff.append(nameSpace);
        buff.append("_");
        buff.append(dimensionName);
        buff.append("_");
        // A null value, as for typed dimensions, is appended as the text "null", so typed and
        // explicit keys never collide on this part.
        buff.append(value);
        buff.append("_");
        buff.append(headerTypeToAxis(headerType));

        // Including the stop cell in the key means the same dimension read from different cells
        // gets separate entries and IDs.
        if (repeatStopMapLocation != null) {
            buff.append("_");
            buff.append(repeatStopMapLocation.getAttribute("sheetNumber"));
            buff.append("_");
            buff.append(repeatStopMapLocation.getAttribute("row"));
            buff.append("_");
            buff.append(repeatStopMapLocation.getAttribute("column"));
            buff.append("_");
            buff.append(repeatStopMapLocation.getAttribute("outsideRepeat"));
            buff.append("_");
        }

        // Member attributes join the key, so filters with different members give separate entries;
        // an empty list adds nothing.
        if (memberElements != null) {
            for (int i = 0; i < memberElements.size(); i++) {
                Element member = (Element) memberElements.get(i);
                buff.append("_");
                buff.append(member.getAttribute("qname"));
                buff.append("_");
                buff.append(member.getAttribute("linkrole"));
                buff.append("_");
                buff.append(member.getAttribute("arcrole"));
                buff.append("_");
                buff.append(member.getAttribute("axis"));
            }
        }

        String id = findValueByKey(dimensionAttributeIds, buff.toString());
        Element binding = null;

        if (id == null || id.length() < 1) {
            id = makeUniqueDimensionId(nameSpace,
                    dimensionName,
                    localName,
                    headerTypeToAxis(headerType));
            dimensionAttributeIds.put(buff.toString(), id);
            binding = createDimensionAttributes(doc,
                    nameSpace,
                    dimensionName,
                    value,
                    headerType,
                    id);
            if (repeatStopMapLocation != null)
                binding.appendChild(repeatStopMapLocation);

            if (memberElements != null && memberElements.size() > 0) {
                for (int i = 0; i < memberElements.size(); i++)
                    binding.appendChild((Element) memberElements.get(i));
            }

            dimensionAttributesDefinition.appendChild(binding);
        }

        // The ID is appended whether the entry is new or reused; callers trim the final space,
        // giving for example "d_A_x d_B_y".
        ref.append(id);
        ref.append(" ");
        return binding;
    }

    private Element createDimension(Document doc, String ref) {
        Element dim = doc.createElement("dimension");
        dim.setAttribute("ref", ref);
        return dim;
    }

    /**
     * Called with the dimension name as localName and, for explicit dimensions, the member name as
     * value. That gives "d_Dim_Mem_x" for explicit dimensions and "d_Dim_y" for typed ones. Taken
     * IDs get "_1", "_2" and so on in sequence.
     */
    private String makeUniqueDimensionId(String nsURI, String localName, String value, String axis) {
        String baseId = "";
        if (value != null)
            baseId = "d_" + localName + "_" + value + "_" + axis;
        else
            baseId = "d_" + localName + "_" + axis;

        String uniqueId = null;
        for (int i = 0; ; i++) {
            if (uniqueId == null)
                uniqueId = baseId;
            if (!dimensionAttributeIds.containsValue(uniqueId))
                break;
            uniqueId = baseId + "_" + Integer.toString(i + 1);
        }
        return uniqueId;
    }

    /**
     * Tries "c_" + name + "_" + axis, then appends "_0", "_1" and so on. For example, a taken
     * "c_Assets_y" leads to "c_Assets_y_0".
     */
    private String makeUniqueConceptId(String localName, HeaderType headerType) {
        String baseId = "";
        baseId = "c_" + localName + "_" + headerTypeToAxis(headerType);

        String uniqueId = null;
        for (int i = 0; ; i++) {
            if (uniqueId == null)
                uniqueId = baseId;
            if (!conceptIds.containsValue(uniqueId))
                break;
            uniqueId = baseId + "_" + Integer.toString(i);
        }
        return uniqueId;
    }

    /**
     * Each attribute is written only when the model yields a non-empty string, so a member element
     * may have no attributes at all.
     */
    private Element createMember(Document doc,
                                 FLMemberModel memberModel) {
        Element elm = doc.createElement("member");
        String attr;
        attr = getMemberQName(memberModel);
        if (attr != null && attr.length() > 0)
            elm.setAttribute("qname", attr);
        attr = getLinkroleValue(memberModel);
        if (attr != null && attr.length() > 0)
            elm.setAttribute("linkrole", attr);
        attr = getArcroleValue(memberModel);
        if (attr != null && attr.length() > 0)
            elm.setAttribute("arcrole", attr);
        attr = getAxisValue(memberModel);
        if (attr != null && attr.length() > 0)
            elm.setAttribute("axis", attr);
        return elm;
    }

    /**
     * Only member info type 1 is read as a QName, formatted as "{" + uri + "}:" + local name; any
     * other info type gives null.
     */
    private static String getMemberQName(FLMemberModel memberModel) {
        String ret = null;
        FLMemberInfo flMemberInfo = memberModel.getMemberInfo();
        if (flMemberInfo != null
                && flMemberInfo.getInfoType() == 1) {
            FLMemberQNameInfo info = (FLMemberQNameInfo) flMemberInfo;
            QNameValue qname = info.getQNameValue();
            String namespaceUri = qname.getNamespaceURI();
            String localName = qname.getLocalName();
            ret = "{" + namespaceUri + "}"
                    + ":" + localName;
        }
        return ret;
    }

    private static String getLinkroleValue(FLMemberModel memberModel) {
        String ret = null;
        FLLinkroleInfo linkroleInfo = memberModel.getLinkrole();
        if (linkroleInfo != null)
            ret = linkroleInfo.getValue();
        return ret;
    }

    private static String getArcroleValue(FLMemberModel memberModel) {
        String ret = null;
        FLArcroleInfo arcroleInfo = memberModel.getArcrole();
        if (arcroleInfo != null)
            ret = arcroleInfo.getValue();
        return ret;
    }

    private static String getAxisValue(FLMemberModel memberModel) {
        String ret = null;
        FLAxisInfo axisInfo = memberModel.getAxis();
        if (axisInfo != null)
            ret = axisInfo.getValue();
        return ret;
    }

    /**
     * Column, null and any other type all give "x"; only ROW gives "y" and Z gives "z".
     */
    private String headerTypeToAxis(HeaderType headerType) {
        String axis = "x";
        if (headerType == HeaderType.COLUMN)
            axis = "x";
        else if (headerType == HeaderType.ROW)
            axis = "y";
        else if (headerType == HeaderType.Z)
            axis = "z";
        return axis;
    }

    private Element createRepeatMappingInformation(Document doc) {
        Element elm = doc.createElement("repeatMappingInformation");
        return elm;
    }

    /**
     * Builds the repeat information element. defaultMaxRepeatCount is always "1" and
     * ignoreEmptyData always "true"; allowExtension and repeatDirection come from the flags.
     */
    private Element createSheetRepeatMappingInformation(Document doc,
                                                        boolean rowRepeat,
                                                        int sheetNumber,
                                                        int rowNumber,
                                                        int columnNumber,
                                                        int rowSize,
                                                        int columnSize,
                                                        boolean allowExtention) {
        Element sheetRepeat = doc.createElement("sheetRepeatMappingInformation");

        sheetRepeat.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        sheetRepeat.setAttribute("row", Integer.toString(rowNumber));
        sheetRepeat.setAttribute("column", Integer.toString(columnNumber));
        sheetRepeat.setAttribute("rowSize", Integer.toString(rowSize));
        sheetRepeat.setAttribute("columnSize", Integer.toString(columnSize));
        sheetRepeat.setAttribute("defaultMaxRepeatCount", "1");
        if (allowExtention)
            sheetRepeat.setAttribute("allowExtension", "true");
        else
            sheetRepeat.setAttribute("allowExtension", "false");
        sheetRepeat.setAttribute("ignoreEmptyData", "true");

        String direction;
        if (rowRepeat)
            direction = "row";
        else
            direction = "column";

        sheetRepeat.setAttribute("repeatDirection", direction);

        return sheetRepeat;
    }

    /**
     * The trigger value is looked for with column offset 0 and row offset 1.
     */
    private Element createCellValueRepeatStopper(Document doc, String triggerStr) {
        Element stopperElm = doc.createElement("cellValueRepeatStopper");
        stopperElm.setAttribute("value", triggerStr);
        stopperElm.setAttribute("columnOffset", "0");
        stopperElm.setAttribute("rowOffset", "1");
        return stopperElm;
    }

    /**
     * Builds one repeatMapping for a table that is open on one axis. For a row repeat, rowSize
     * counts row-header positions with an open node in any layer (once each), columnSize is the
     * row-header width plus the table's columns, and the start row moves below the column header.
     * For example, 2 open positions, a 1-column row header, 4 value columns, start row 3 and 2
     * header layers give rowSize 2, columnSize 5 and row 5. A column repeat is the same with rows
     * and columns swapped.
     */
    private Element createRepeatMapping(Table table,
                                        Document doc,
                                        boolean rowRepeat,
                                        int sheetNumber,
                                        int rowNumber,
                                        int columnNumber,
                                        String nextTableTriggerCellValue
    ) {
        Element outer = doc.createElement("repeatMapping");

        // Build the sheet repeat mapping information:
        int rowSize = -1;
        int columnSize = -1;

        TableHeader columnHeader = table.getColumnHeader();
        TableHeader rowHeader = table.getRowHeader();

        int numberOfContent = 0;

        if (rowRepeat) {
            // Get the count of opened aspect nodes:
            for (int i = 0; i < rowHeader.length(); i++) {
                for (int ii = 0; ii < rowHeader.layer(); ii++) {
                    HeaderCell headerCell = rowHeader.getHeaderCell(i, ii);
                    if (headerCell == null)
                        continue;
                    Object node = ((HeaderCellImpl) headerCell).getAxis();
                    // break counts each header position once, even when several of its layers hold
                    // open nodes.
                    if (node instanceof TLOpenDefinitionNode) {
                        numberOfContent++;
                        break;
                    }
                }
            }
            rowSize = numberOfContent;
            columnSize = rowHeader.getColumnCount() + table.getColumnCount();
            // Start column is column header layer add to sheet column:
            rowNumber += columnHeader.layer();
        } else {
            rowSize = columnHeader.getRowCount() + table.getRowCount();

            for (int i = 0; i < columnHeader.length(); i++) {
                for (int ii = 0; ii < columnHeader.layer(); ii++) {
                    // Column headers are indexed (layer, position), the reverse of the row-header
                    // call above.
                    HeaderCell headerCell = columnHeader.getHeaderCell(ii, i);
                    if (headerCell == null)
                        continue;
                    Object node = ((HeaderCellImpl) headerCell).getAxis();
                    if (node instanceof TLOpenDefinitionNode) {
                        numberOfContent++;
                        break;
                    }
                }
            }
            columnSize = numberOfContent;

            // Start column is row header layer add to sheet row:
            columnNumber += rowHeader.layer();
        }

        Element sheetRepeat =
                createSheetRepeatMappingInformation(doc,
                        rowRepeat,
                        sheetNumber,
                        rowNumber,
                        columnNumber,
                        rowSize,
                        columnSize,
                        true // allowExtension
                );
        outer.appendChild(sheetRepeat);

        // The stopper goes inside the sheet repeat information, so the next table's marker ends
        // this repeat.
        if (nextTableTriggerCellValue != null) {
            sheetRepeat.appendChild(createCellValueRepeatStopper(doc, nextTableTriggerCellValue));
        }

        // Build Map Inside repeat mapping information:
        outer.appendChild(createRepeatMappingInformation(doc));

        int sheetRowOffset = 0;
        int sheetColumnOffset = 0;
        Element mapping;


        // If there is an open row header column,
        // Create fact mappings per row header cell:
        if (rowRepeat) {
            // Row repeat: only the last row-header position is mapped, as the template row. The
            // sheet row is rowNumber (already shifted) + length - 1; the first value column is
            // columnNumber + row-header layers.
            int startRow = rowHeader.layer();
            int lastRow = rowHeader.length();
            int lastColumn = table.getColumnCount();

            sheetRowOffset = rowNumber + lastRow - 1;
            sheetColumnOffset = columnNumber + startRow;

            List outsideAOList = new ArrayList();
            int IOLCount = 0;

            // 左列エリアの開いた項目を調査する。
            // Get open aspect nodes
            for (int r = 0; r < startRow; r++) {
                HeaderCell headerCell = rowHeader.getHeaderCell(lastRow - 1, r);
                if (headerCell == null)
                    continue;
                AspectInformationList aiList =
                        headerCell.getAspectInformations();
                if (aiList.size() < 1)
                    continue;

                Object node = ((HeaderCellImpl) headerCell).getAxis();

                if (node instanceof TLOpenDefinitionNode) {
                    outsideAOList.add(new SheetMapLocationInfo(aiList.get(0),
                            sheetRowOffset,
                            r,
                            1));
                    IOLCount++;
                }
            }

            // Z軸に開いた項目があるか調査
            ZAxisHeaderList zAxisHeaders = table.getZAxisHeaders();
            TableCellList zCellList = zAxisHeaders.getAllSelectedZHeaderCell();
            int zcount = 0;
            for (int z = 0; z < zCellList.size(); z++) {
                // NB. Special case: dimensle Aspect where a member has been selected
                // on a Z axis location must be mapped, agains normal prohibition of
                // disclosing dimensional AspectInformation on a Z axis.
                AspectInformationList aISet;
                aISet = ((HeaderCell) zCellList.get(z)).getAspectInformations();

                for (int j = 0; j < aISet.size(); j++) {
                    AspectInformation info = aISet.get(j);

                    if (info.getType().equals(AspectType.TYPED_DIMENSION)) {
                        zcount++;
                        outsideAOList.add(new SheetMapLocationInfo(info,
                                rowNumber
                                        - (columnHeader.layer() + 1),
                                z + zcount,
                                2));
                    } else if (info.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                        if (hasExplicitMembers(info, table)) {
                            zcount++;
                            outsideAOList.add(new SheetMapLocationInfo(info,
                                    rowNumber - (columnHeader.layer() + 1),
                                    z + zcount,
                                    2));
                        }
                    }
                }
            }

            // sheetColumn advances for every value cell, skipped ones included, so each mapping
            // stays aligned with its sheet column.
            int sheetRow = sheetRowOffset;
            int sheetColumn = sheetColumnOffset;

            // Iterate columns for each cell fact mapping
            HashMap validation = new HashMap();
            // lastColumn counts the table's value columns only; the row-header columns are already
            // covered by sheetColumnOffset.
            for (int i = 0; i < lastColumn; i++) {
                Object valueCell = table.getValueCell(lastRow - 1, i);
                // NB. cannot read a dirty table, so read editor's ValueCell:
                if (valueCell == null)
                    valueCell = getEditableValueCell2(table, lastRow - 1, i);

                if (((ValueCell) valueCell).isAbstract()) {
                    sheetColumn++;
                    continue;
                }
                if (((ValueCellImpl) valueCell)
                        .isDimensionallyUnavailable(validation)) {
                    sheetColumn++;
                    continue; // Never available
                }

                if (RNTableUtils.
                        hasHypercube(table,
                                TableStyleSheet.getElementDecl(table, ((ValueCellImpl) valueCell).getAllAspects()),
                                ((ValueCellImpl) valueCell).getAllAspects(),
                                validation,
                                ((TableImpl) table).getTableInformation()) == false) {
                    sheetColumn++;
                    continue; // No valid Hypercube
                }

                AspectInformationList aiList = ((ValueCell) valueCell)
                        .getAspectInformations();
                // Built with the open-location list, so aspects read from open cells get
                // repeat-stop locations instead of fixed values.
                mapping = createFactMappingElement(doc,
                        table,
                        (ValueCell) valueCell,
                        aiList,
                        outsideAOList,
                        rowRepeat, // row
                        sheetNumber,
                        sheetRow,
                        sheetColumn
                );
                // Each fact mapping is appended straight under outer, next to the repeat
                // information.
                outer.appendChild(mapping);
                sheetColumn++;
            }
        }

        // <<< Otherwise we have open columns above
        else {
            // Column repeat: every column-header position is walked, and for each one every table
            // row is mapped. Rows start below the column header, at rowNumber + layers, and the
            // column is the shifted columnNumber + i.
            int startRow = columnHeader.length();
            int endRow = columnHeader.layer();
            int lastRow = table.getRowCount();

            for (int i = 0; i < startRow; i++) {

                sheetRowOffset = rowNumber + endRow;
                sheetColumnOffset = columnNumber;

                List lastAList = new ArrayList();

                // 上行エリアの開いている項目を調査する。
                // Get open columns
                for (int ii = 0; ii < endRow; ii++) {
                    HeaderCell headerCell;
                    headerCell = columnHeader.getHeaderCell(ii, i);

                    if (headerCell == null)
                        continue;
                    AspectInformationList aiList =
                            headerCell.getAspectInformations();
                    if (aiList.size() <= 0)
                        continue;

                    Object node = ((HeaderCellImpl) headerCell).getAxis();

                    // The open location is recorded at row ii + 1 and at this position's sheet
                    // column, kind 0, using the cell's first aspect.
                    if (node instanceof TLOpenDefinitionNode) {
                        // Save column occurrance of aspect node for mapping:
                        lastAList.add(
                                new SheetMapLocationInfo(aiList.get(0),
                                        ii + 1,
                                        sheetColumnOffset + i,
                                        0));
                    }
                }

                // Z軸に開いた項目があるか調査
                ZAxisHeaderList zAxisHeaders = table.getZAxisHeaders();
                // Same Z rule as the row branch, but rowNumber is unshifted here, so rowNumber - 1
                // is again the row just above the table.
                TableCellList zCellList = zAxisHeaders.getAllSelectedZHeaderCell();
                int zcount = 0;
                for (int z = 0; z < zCellList.size(); z++) {
                    // NB. Special case: dimensle Aspect where a member has been selected
                    // on a Z axis location must be mapped, agains normal prohibition of
                    // disclosing dimensional AspectInformation on a Z axis.
                    AspectInformationList aISet = ((HeaderCell) zCellList.get(z)).getAspectInformations();

                    for (int j = 0; j < aISet.size(); j++) {
                        AspectInformation info = aISet.get(j);

                        if (info.getType().equals(AspectType.TYPED_DIMENSION)) {
                            zcount++;
                            lastAList.add(new SheetMapLocationInfo(info,
                                    rowNumber - 1,
                                    z + zcount,
                                    2));
                        } else if (info.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
                            if (hasExplicitMembers(info, table)) {
                                zcount++;
                                lastAList.add(new SheetMapLocationInfo(info,
                                        rowNumber - 1,
                                        z + zcount,
                                        2));
                            }
                        }
                    }
                }


                // The list built for this position applies only to this column's facts; the next
                // position builds a new one.
                int sheetRow = sheetRowOffset;
                int sheetColumn = sheetColumnOffset + i;

                // Iterate rows for each cell fact mapping
                HashMap validation = new HashMap();
                for (int ii = 0; ii < lastRow; ii++) {
                    Object valueCell = table.getValueCell(ii, i);
                    // NB. cannot read a dirty table, so read editor's ValueCell:
                    if (valueCell == null)
                        valueCell = getEditableValueCell2(table, ii, i);

                    // sheetRow advances for every table row, so a skipped cell still occupies its
                    // sheet row.
                    if (((ValueCell) valueCell).isAbstract()) {
                        sheetRow++;
                        continue;
                    }
                    if (((ValueCellImpl) valueCell)
                            .isDimensionallyUnavailable(validation)) {
                        sheetRow++;
                        continue; // Never available
                    }

                    if (RNTableUtils.
                            hasHypercube(table,
                                    TableStyleSheet.getElementDecl(table, ((ValueCellImpl) valueCell).getAllAspects()),
                                    ((ValueCellImpl) valueCell).getAllAspects(),
                                    validation,
                                    ((TableImpl) table).getTableInformation()) == false) {
                        sheetRow++;
                        continue; // No valid Hypercube
                    }

                    AspectInformationList aiList = ((ValueCell) valueCell)
                            .getAspectInformations();
                    // The caller's sheetNumber is written into each mapping, so one sheet repeat
                    // and its facts share a sheet number.
                    mapping = createFactMappingElement(doc,
                            table,
                            (ValueCell) valueCell,
                            aiList,
                            lastAList,
                            rowRepeat,
                            sheetNumber, // sheetIndex,
                            sheetRow,
                            sheetColumn
                    );
                    outer.appendChild(mapping);

                    sheetRow++;
                }
            }
        }
        return outer;
    }

    /**
     * Casts to EditableTable, so the fallback works only for editable tables.
     */
    private EditableValueCell getEditableValueCell2(Table table, int row, int column) {
        EditableValueCell valueCell =
                ((EditableTable) table).getEditableValueCell(row, column);
        return valueCell;
    }

    // RepeatMapping内のFactのマッピングを作成する
    private Element createFactMappingElement(Document doc,
                                             Table table,
                                             ValueCell valueCell,
                                             AspectInformationList aiList,
                                             List lastAList,
                                             boolean rowRepeat,
                                             int sheetNumber, // sheetIndex,
                                             int sheetRow,
                                             int sheetColumn) {
        Item item = createItem(valueCell);
        ValueHandler handler = getValueHandler(item);
        String converterId = appendMultiplyConverter(doc, handler, converterDefinition, sheetNumber, sheetRow, sheetColumn);

        Element mapping;
        mapping = createMapping(doc, converterId);
        mapping.appendChild(createSheetMapLocation(doc, sheetNumber, sheetRow, sheetColumn));
        Element aspectLocation = createAspectLocationWithMappings(doc, table, aiList, lastAList, rowRepeat, sheetNumber, sheetRow, sheetColumn);
        mapping.appendChild(aspectLocation);

        if (handler != null) {
            String attrId = appendFactAttributes(doc, handler, factAttributesDefinition, sheetNumber, sheetRow, sheetColumn, item);
            aspectLocation.setAttribute("factAttributes", attrId);
        }
        return mapping;
    }

    /**
     * Builds the aspect location for a flat mapping. zNo starts at -1 and keeps the last Z header
     * seen across aspects; typeNo counts typed dimensions and explicit dimensions with filter
     * members. Each such dimension gets a stop cell at row startRow - 1 and column zNo + typeNo:
     * with start row 10 on Z header 0, two typed dimensions give (9,1) and (9,2).
     */
    private Element createAspectLocationElement(Document doc,
                                                Table table,
                                                AspectInformationList aiList,
                                                int sheetNumber,
                                                int sheetRowOffset,
                                                int sheetColumnOffset,
                                                int startRow) throws DOMException {
        Element elm = doc.createElement("aspectLocation");
        // Every aspect location starts with a special-value rule that maps an empty cell value to
        // "ignore".
        elm.appendChild(createSpecialValueMappingMode(doc, "", "ignore"));

        StringBuffer dimensionRef = new StringBuffer();
        int aiSize = aiList.size();

        int zNo = -1;
        int typeNo = 0;

        for (int i = 0; i < aiSize; i++) {
            AspectInformation ai = aiList.get(i);
            TableHeader header = table.getTableHeader(ai);
            // Z軸の場合は何番目のZ軸ヘッダかを取得
            if (header.getHeaderType() == HeaderType.Z) {
                for (int count = 0; count < table.getZAxisHeaders().size(); count++) {
                    // Headers are matched by reference; if the same header object appeared twice,
                    // the last index would win.
                    if (header == table.getZAxisHeaders().get(count)) {
                        zNo = count;
                    }
                }
            }

            AspectType aiType = ai.getType();
            Element repeatStopMapLocation = null;
            List members = null;
            if (aiType.equals(AspectType.TYPED_DIMENSION)) {
                typeNo++;
                repeatStopMapLocation = createSheetMapLocation(doc, sheetNumber, startRow - 1, zNo + typeNo);
            } else if (aiType.equals(AspectType.EXPLICIT_DIMENSION)) {
                if (hasExplicitMembers(ai, table)) {
                    typeNo++;
                    repeatStopMapLocation = createSheetMapLocation(doc, sheetNumber, startRow - 1, zNo + typeNo);
                    members = createAspectMemberElements(doc, ai, header);
                }
            }

            // aiを元にElementを作成
            appendAspect(doc,
                    elm,
                    ai,
                    header,
                    dimensionRef,
                    repeatStopMapLocation,
                    members
            );
        } // for

        // Trims the trailing space left by appendDimensionAttributes; no dimension element is
        // written when the cell has no dimension aspects.
        if (dimensionRef.length() > 0) {
            dimensionRef.deleteCharAt(dimensionRef.length() - 1);
            elm.appendChild(createDimension(doc, dimensionRef.toString()));
        }
        return elm;
    }

    /**
     * Like createAspectLocationElement, but stop cells come from the recorded open locations: each
     * aspect is compared with every entry, the last match wins, and kind 2 entries are flagged
     * outsideRepeat. Members are built for every match, and that list is empty for non-explicit
     * aspects.
     */
    private Element createAspectLocationWithMappings(Document doc,
                                                     Table table,
                                                     AspectInformationList aiList,
                                                     List lastLocations,
                                                     boolean rowRepeat,
                                                     int sheetNumber, // sheetIndex,
                                                     int repeatingRow,
                                                     int repeatStopColumnNo)
            throws DOMException {
        Element elm = doc.createElement("aspectLocation");
        elm.appendChild(createSpecialValueMappingMode(doc, "", "ignore"));

        StringBuffer dimensionRef = new StringBuffer();
        int aiSize = aiList.size();

        int mapRow = repeatingRow;
        int mapColumn = repeatStopColumnNo;

        for (int i = 0; i < aiSize; i++) {
            AspectInformation ai = aiList.get(i);
            TableHeader header = table.getTableHeader(ai);
            HeaderType aiHeaderType = header.getHeaderType();
            AspectType aiType = ai.getType();
            Element repeatStopMapLocation = null;
            List members = null;

            // 開いた項目を検査
            for (int j = 0, size1 = lastLocations.size(); j < size1; j++) {
                SheetMapLocationInfo aoInfo = (SheetMapLocationInfo) lastLocations.get(j);
                // Only kind 2, the Z-axis dimensions, counts as outside the repeat; kinds 0 and 1
                // are open header cells inside it.
                boolean outsideRepeat = aoInfo.getKind() == 2;
                AspectInformation aoAI = aoInfo.getAspectInformation();
                int tmpRow = aoInfo.getRow();
                int tmpColumn = aoInfo.getColumn();
                // Cell情報を出力
                if (isSameAspect(ai, aoAI)) {
                    repeatStopMapLocation = createSheetMapLocationWithRepeat(doc, sheetNumber, tmpRow, tmpColumn, outsideRepeat);
                    members = createAspectMemberElements(doc, ai, header);
                }
            }

            // aiを元にElementを作成
            appendAspect(doc,
                    elm,
                    ai,
                    header,
                    dimensionRef,
                    repeatStopMapLocation,
                    members
            );
        }

        if (dimensionRef.length() > 0) {
            dimensionRef.deleteCharAt(dimensionRef.length() - 1);
            elm.appendChild(createDimension(doc, dimensionRef.toString()));
        }
        return elm;
    }

    /**
     * Pairs an aspect with the sheet cell it is read from. The kind values used are 0 for open
     * column headers, 1 for open row headers and 2 for Z-axis dimensions.
     */
    class SheetMapLocationInfo {
        AspectInformation aspectInformation = null;
        int row = -1;
        int column = -1;
        int kind = -1;

        SheetMapLocationInfo(AspectInformation aspectInformation,
                             int row,
                             int column,
                             int kind) {
            this.aspectInformation = aspectInformation;
            this.row = row;
            this.column = column;
            this.kind = kind;
        }

        public AspectInformation getAspectInformation() {
            return aspectInformation;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getKind() {
            return kind;
        }
    }


    /**
     * Gives filing-indicator converter names the same pattern as multiply converter IDs, for
     * example "conv3_6_1".
     */
    private String buildConverterName(int sheetNo, int rowIndex, int cellIndex) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("conv");
        buffer.append(sheetNo);
        buffer.append("_");
        buffer.append(rowIndex);
        buffer.append("_");
        buffer.append(cellIndex);
        return buffer.toString();
    }

    /**
     * Maps both "x" and "X" in the cell to the sheet's FI code, so either case marks the table as
     * filed.
     */
    private Element createValueMapConverter(Document doc,
                                            String converterId,
                                            String factValue) {
        Element conv = doc.createElement("valueMapConverter");
        conv.setAttribute("id", converterId);

        conv.appendChild(createValueMap(doc, factValue, "x"));
        conv.appendChild(createValueMap(doc, factValue, "X"));

        return conv;
    }

    private Element createValueMap(Document doc, String out, String in) {
        Element map = doc.createElement("valueMap");

        map.setAttribute("in", in);
        map.setAttribute("out", out);
        return map;
    }

    // FilingIndicator用のマッピング作成
    private Element createConverterMapping(Document doc,
                                           String converterId,
                                           int sheetNumber,
                                           int rowNumber,
                                           int columnNumber) {
        Element parent = doc.createElement("mapping");
        parent.setAttribute("converter", converterId);

        parent.appendChild(createSheetMapLocation(doc, sheetNumber, rowNumber, columnNumber));

        Element dm = doc.createElement("aspectLocation");
        dm.setAttribute("duplicateFactAllowed", "true");

        dm.appendChild(appendConceptRef(doc,
                "{http://www.eurofiling.info/xbrl/ext/filing-indicators}:filingIndicator",
                "filingIndicator",
                null
                )
        );

        parent.appendChild(dm);
        return parent;
    }

    /**
     * Groups the filing-indicator facts under one tuple in the fixed filing-indicators namespace.
     */
    private Element createTupleMappingInformation(Document doc) {
        Element tmi = doc.createElement("tupleMappingInformation");
        tmi.setAttribute("namespaceURI", "http://www.eurofiling.info/xbrl/ext/filing-indicators");
        tmi.setAttribute("name", "fIndicators");
        return tmi;
    }

    /**
     * Written as an element so the reader treats the given cell value according to mode.
     */
    private Element createSpecialValueMappingMode(Document doc,
                                                  String value,
                                                  String mode) {
        Element svm = doc.createElement("specialValueMappingMode");
        svm.setAttribute("value", value);
        svm.setAttribute("mode", mode);
        return svm;
    }

    /**
     * Compares by reference, not equals: explicit dimensions match on the same dimension
     * declaration and the same member; typed dimensions on the same declaration alone; other
     * aspects on the same aspect object. Aspects of different types never match.
     */
    private boolean isSameAspect(AspectInformation ai1, AspectInformation ai2) {
        boolean same = false;
        if (ai1.getType().equals(ai2.getType())) {
            AspectType aiType = ai1.getType();
            if (aiType.equals(AspectType.EXPLICIT_DIMENSION)) {
                if ((((AspectExplicitDimension) ai1)
                        .getExplicitDimensionItemDecl() ==
                        ((AspectExplicitDimension) ai2)
                                .getExplicitDimensionItemDecl()) &&
                        (ai1.getAspect() == ai2.getAspect()))
                    same = true;
            } else if (aiType.equals(AspectType.TYPED_DIMENSION)) {
                if ((((AspectTypedDimension) ai1)
                        .getTypedDimensionItemDecl() ==
                        ((AspectTypedDimension) ai2)
                                .getTypedDimensionItemDecl()))
                    same = true;
            } else
                if ((ai1.getAspect() == ai2.getAspect()))
                    same = true;
        }
        return same;
    }


    /**
     * Turns one aspect into output. Concepts, periods, identifiers and units become child elements
     * of aspectLocation, while dimensions are registered in the shared definition and add their ID
     * to dimensionRef. Aspect types not handled here produce nothing and return null.
     */
    private Element appendAspect(Document doc,
                                 Element aspectLocation,
                                 AspectInformation aspectInformation,
                                 TableHeader headerCell,
                                 StringBuffer dimensionRef,
                                 Element repeatStopElementAspectLocation,
                                 List memberElements
    ) throws DOMException {
        AspectType type = aspectInformation.getType();
        Object aspect = aspectInformation.getAspect();

        // 作成タグ用変数
        Element elm = null;

        if (type.equals(AspectType.IDENTIFIER)) {
            // One identifier aspect yields two elements, scheme first and identifier value second.
            Identifier identifier = (Identifier) aspect;

            // scheme追加
            elm = createScheme(doc, identifier.getScheme());
            aspectLocation.appendChild(elm);

            // identifier追加
            elm = createIdentifier(doc, identifier.getValue());
            aspectLocation.appendChild(elm);

        } else if (type.equals(AspectType.IDENTIFIER_SCHEME)) {
            elm = createScheme(doc, (String) aspect);
            aspectLocation.appendChild(elm);
        } else if (type.equals(AspectType.IDENTIFIER_VALUE)) {
            elm = createIdentifier(doc, (String) aspect);
            aspectLocation.appendChild(elm);
        } else if (type.equals(AspectType.PERIOD_DURATION)) {
            Duration duration = (Duration) aspect;
            Date startDate = duration.getStartDateAsDateObject();
            // Dates are formatted with the yyyy-MM-dd pattern in the default time zone of the
            // running JVM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            elm = createPeriodStart(doc, sdf.format(startDate));

            aspectLocation.appendChild(elm);

            elm = createPeriodEnd(doc, sdf.format(duration.getEndDateAsDateObject()));

            aspectLocation.appendChild(elm);

        } else if (type.equals(AspectType.PERIOD_DURATION_START)) {
            Date startDate = (Date) aspect;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            elm = createPeriodStart(doc, sdf.format(startDate));

            aspectLocation.appendChild(elm);
        } else if (type.equals(AspectType.PERIOD_DURATION_END)) {
            Date endDate = (Date) aspect;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            elm = createPeriodEnd(doc, sdf.format(endDate));

            aspectLocation.appendChild(elm);
        } else if (type.equals(AspectType.PERIOD_INSTANT)) {
            Date startDate = ((Instant) aspect).getDateAsDateObject();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            elm = createPeriodInstant(doc, sdf.format(startDate));

            aspectLocation.appendChild(elm);
        } else if (type.equals(AspectType.UNIT)) {
            // Units of this kind are converted with a different helper than getUnitString, which
            // is used for factAttributes.
            elm = createUnit(doc, XWandUtils.convertUnitToString((Unit) aspect));

            aspectLocation.appendChild(elm);
        } else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
            ElementDecl declaration =
                    ((AspectExplicitDimension) aspectInformation)
                            .getExplicitDimensionItemDecl(); // DIM Label
            ElementDecl member = ((ElementDecl) aspect); // member label.

            // The member value is "{namespace}:name" when the member has a non-empty prefix,
            // otherwise its bare name.
            String prefixDim = getPrefixedName(member, true);

            elm = appendDimensionAttributes(doc,
                    declaration.getNamespace(),
                    declaration.getName(),
                    member.getName(),
                    prefixDim,
                    headerCell.getHeaderType(),
                    dimensionRef,
                    repeatStopElementAspectLocation,
                    memberElements);

        } else if (type.equals(AspectType.TYPED_DIMENSION)) {
            ElementDecl declaration =
                    ((AspectTypedDimension) aspectInformation)
                            .getTypedDimensionItemDecl(); // DIM Label
            // Typed dimensions pass no member name or value, so their key and ID depend only on
            // dimension, axis, stop cell and members.
            elm = appendDimensionAttributes(doc,
                    declaration.getNamespace(),
                    declaration.getName(),
                    null,
                    null,
                    headerCell.getHeaderType(),
                    dimensionRef,
                    repeatStopElementAspectLocation,
                    memberElements);
        } else if (type.equals(AspectType.CONCEPT)) {
            ElementDecl concept = ((ElementDecl) aspect);

            elm = appendConceptRef(doc,
                    getPrefixedName(concept, true),
                    concept.getName(),
                    headerCell.getHeaderType());

            aspectLocation.appendChild(elm);
        }

        return elm;
    }

    /**
     * Only explicit dimensions produce members. Filters are gathered from the header's aspect
     * nodes whose dimension QName matches, and the first member of each matching explicit
     * dimension filter becomes a member element; other aspect types get an empty list.
     */
    private List createAspectMemberElements(Document doc,
                                            AspectInformation aspectInformation,
                                            TableHeader headerCell) {
        List ret = new ArrayList();
        if (aspectInformation.getType().equals(AspectType.EXPLICIT_DIMENSION)) {

            AspectExplicitDimensionImpl aspect = (AspectExplicitDimensionImpl) aspectInformation;
            EditableTableHeaderImpl header = (EditableTableHeaderImpl) headerCell;
            ElementDecl dimDeclaration = aspect.getExplicitDimensionItemDecl();
            Set aSet = header.getAllAspectNodes();
            Set setOfList = getGNLLinkObjectListSet(aspect, dimDeclaration, aSet);
            List memberModels = getMemberModels(setOfList, dimDeclaration);
            for (int i = 0; i < memberModels.size(); i++) {
                FLMemberModel model = (FLMemberModel) memberModels.get(i);
                Element memberElm = createMember(doc, model);
                ret.add(memberElm);
            }
        }
        return ret;
    }

    /**
     * With ns true the result is "{namespace}:name", but only when the declaration has a non-empty
     * prefix; without a prefix the bare name is used. Every call here passes true.
     */
    private String getPrefixedName(ElementDecl elementDecl, boolean ns) {
        String prefix = elementDecl.getPrefix();

        String qname = null;

        if (prefix != null && prefix.length() != 0) {
            if (ns) {
                String fullPrefix = "{" + elementDecl.getNamespace() + "}";
                qname = fullPrefix + ":" + elementDecl.getName();
            } else {
                qname = prefix + ":" + elementDecl.getName();
            }
        } else
            qname = elementDecl.getName();
        return qname;
    }


    public void setMessageHandler(MappingFileMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public MappingFileMessageHandler getMessageHandler() {
        return this.messageHandler;
    }

    /**
     * Messages are dropped when no handler is set.
     */
    private void logMessage(String message) {
        if (messageHandler != null)
            messageHandler.message(message);
    }

    private void setValueHandlerManager(ValueHandlerManager manager) {
        this.valueHandlerManager = manager;
    }

    /**
     * Must be called before createMappingFile. It copies the handler's value handler manager and
     * measure at this moment, and fileHandler must not be null.
     */
    public void setMappingFileHandler(MappingFileHandler fileHandler) {
        this.mappingFileHandler = fileHandler;
        this.setValueHandlerManager(this.mappingFileHandler
                .getValueHandlerManager());
        this.measure = this.mappingFileHandler.getMeasure();
    }

    /**
     * Returns null, not an empty set, when aSet is empty; getMemberModels treats null as no
     * members. Nodes without a dimension QName, with a different dimension, or with no filters are
     * skipped.
     */
    public static Set getGNLLinkObjectListSet(AspectExplicitDimensionImpl dimenionAspect, ElementDecl dimDeclaration, Set<TLAspectNode> aSet) {
        // dimDeclarationに該当するAspectNodeをaSetから全て取得し，
        // そのAspectNodeが持つフィルタ情報(GNLLinkObjectList)を集める
        // フィルタ情報はAspectNode毎にGNLLinkObjectListに保持されている
        Set setOfList = new HashSet();
        if (aSet.size() == 0)
            return null;
        Iterator ite = aSet.iterator();
        while (ite.hasNext()) {
            TLAspectNode node = (TLAspectNode) ite.next();
            QNameValue qname = ((TLAspectNodeImpl) node).getChildElement().getDimensionQName();
            if (qname == null)
                continue;
            String localName = qname.getLocalName();
            if (qname.getNamespaceURI().equals(dimDeclaration.getNamespace())
                    && localName.equals(dimDeclaration.getName())) {
                GNLLinkObjectList list = node.getFilters();
                if (list.size() == 0)
                    continue;
                setOfList.add(list);
            }
        }
        return setOfList;
    }

    /**
     * Collects one member model per matching explicit dimension filter across all lists; other
     * filter kinds are ignored, and a null set gives an empty list.
     */
    public static List getMemberModels(Set setOfList, ElementDecl dimDeclaration) {
        List ret = new ArrayList();
        if (setOfList == null)
            return ret;
        Iterator iterator = setOfList.iterator();
        while (iterator.hasNext()) {
            GNLLinkObjectList list = (GNLLinkObjectList) iterator.next();
            for (int i = 0, size = list.size(); i < size; i++) {
                GNLLinkObject obj = list.get(i);
                if (obj instanceof FLExplicitDimensionFilter) {
                    FLExplicitDimensionFilter ediFilter = (FLExplicitDimensionFilter) obj;
                    FLMemberModel memberModel = getMemberModel(ediFilter, dimDeclaration);
                    if (memberModel != null)
                        ret.add(memberModel);
                }
            }
        }
        return ret;
    }

    /**
     * Only a QName dimension reference (info type 0) naming dimDeclaration counts, and only the
     * first member of such a filter is returned; everything else gives null.
     */
    public static FLMemberModel getMemberModel(FLExplicitDimensionFilter ediFilter,
                                               ElementDecl dimDeclaration) {
        FLQNameInfo qnameInfo = ediFilter.getDimension().getQNameInfo();
        if (qnameInfo.getInfoType() == 0) {
            FLQNameType qnameType = (FLQNameType) qnameInfo;
            QNameValue qnameValue = qnameType.getQNameValue();
            String namespaceURI = qnameValue.getNamespaceURI();
            String localName = qnameValue.getLocalName();
            if (dimDeclaration.getNamespace().equals(namespaceURI)
                    && dimDeclaration.getName().equals(localName)) {
                FLMemberModelList memberModels =
                        ediFilter.getMembers();
                if (memberModels.size() > 0)
                    return memberModels.get(0);
            }
        }
        return null;
    }


    /**
     * Casts to the explicit-dimension implementation, so callers check the aspect type first. True
     * when at least one filter on the aspect's header yields a member for this dimension.
     */
    private boolean hasExplicitMembers(AspectInformation info, Table table) {
        if (info == null)
            return false;
        AspectExplicitDimensionImpl ai = (AspectExplicitDimensionImpl) info;
        ElementDecl dimDecl = ai.getExplicitDimensionItemDecl();

        EditableTableHeaderImpl header = (EditableTableHeaderImpl) table.getTableHeader(info);
        Set aSet = header.getAllAspectNodes();

        Set setOfList = getGNLLinkObjectListSet(ai, dimDecl, aSet);

        List models = getMemberModels(setOfList, dimDecl);
        if (models == null || models.size() <= 0) {
            return false;
        }
        return true;
    }


}
