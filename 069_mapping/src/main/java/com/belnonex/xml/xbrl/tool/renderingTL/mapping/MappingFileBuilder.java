/*
 * Builds an XML mapping document that records where, on spreadsheet form sheets, each XBRL fact
 * value and its aspects sit, then serializes it to a file. createMappingFile resets the id tables
 * and prepares an indenting transformer. buildDocument then creates the fixed skeleton and walks
 * the book sheet by sheet, using each sheet's first table as the model. Closed tables become one
 * <mapping> per usable value cell, tables with an open row or column header become <repeatMapping>
 * elements, and tables with Z-axis headers are expanded recursively over every member combination.
 * Converter and fact-attribute elements are shared between cells through key-to-id tables kept in
 * fields. setMappingFileHandler supplies the value handler manager and measure; without it no
 * converter or fact attributes are written.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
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
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.HeaderCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.ValueCellImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.utils.RNTableUtils;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.util.MappingUtils;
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
import java.util.Hashtable;
import java.util.List;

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

// マッピングファイル構築クラス
// マッピングファイルを表すオブジェクトを構築する
public class MappingFileBuilder {
    // <factAttributesDefinition>要素
    private Element factAttributesDefinition;
    // <converterDefinition>要素
    private Element converterDefinition;
    // <factAttributes>要素のid属性値
    private Hashtable factAttributeIds;
    // <multiplyConverter>要素のid属性値
    private Hashtable converterIds;

    // Instanceオブジェクト
    private Instance instance;

    // このクラスでログ出力に使用するMappingFileMessageHandler
    private MappingFileMessageHandler messageHandler;
    // MappingFileHandler参照用フィールド
    private MappingFileHandler fileHandler = null;
    // 値ハンドラを取得するためのValueHandlerManager参照用フィールド
    private ValueHandlerManager valueHandlerManager = null;
    // 数値型の値の単位として使用されるMeasureのフィールド
    private Measure measure = null;

    // マッピングファイルを生成する
    public void createMappingFile(String basePath, String fileName,
        ExcelFormBook excelFormBook, TablelinkTemplateInstanceInfo templateInstanceInfo)
            throws DOMException, TransformerException, ParserConfigurationException, IOException {
        // id格納用Hashtableを初期化する
        factAttributeIds = new Hashtable();
        // Both id tables are rebuilt on every call, so converter and fact-attribute ids are only
        // reused within one output file, never across files written by the same builder.
        converterIds = new Hashtable();

        // Document作成のためのDocumentBuilderを取得する
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();

        // XBRLProcessorオブジェクトを作成し、出力用のTransformerを取得する
        XBRLProcessor processor = new XBRLProcessor();
        // Output is pretty-printed with an indent of two spaces per level; both properties are set
        // on the processor before its transformer is taken.
        processor.setOutputProperty(OutputKeys.INDENT, "yes");
        processor.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
        Transformer transforme = processor.getTransformer();

        // 保存先のファイルパスを作成する
        String filePath = filePath(basePath, fileName);
        
        // 処理開始をログに出力する
        logMessage("Start creating mapping information.");

        // マッピングファイル構築用のDocumentを取得する
        Document mappingFile = buildDocument(builder, excelFormBook, templateInstanceInfo);

        // 作成したDOM構造のマッピング情報オブジェクトをDOMSourceオブジェクトに変換し、
        // ファイルに保存する
        logMessage("Start saving mapping file 'mapping.xml'.");
        // The whole DOM is written to the joined path in one step; a write failure surfaces as a
        // TransformerException to the caller, and the final log line is then not reached.
        transforme.transform(new DOMSource(mappingFile), new StreamResult(filePath));

        // 処理完了をログに出力する
        logMessage("Finished.");
    }

    /**
     * Joins directory and file name with the platform separator, e.g. "out" and "m.xml" give
     * "out/m.xml" on a '/' platform; the parts are appended as given.
     */
    private String filePath(String path, String fileName) {
        StringBuilder builder = new StringBuilder();
        builder.append(path);
        builder.append(File.separator);
        builder.append(fileName);
        return builder.toString();
    }

    /**
     * マッピング情報を表すマッピングファイルのツリーを構築する。
     * 
     * @param builder DocumentBuilderオブジェクト
     * @param excelFormBook ExcelFormBookオブジェクト
     * @param templateInstanceInfo TLテンプレートインスタンス情報
     * @return Documentオブジェクト
     * @throws DOMException DOMオブジェクトエラー
     */
    private Document buildDocument(DocumentBuilder builder, ExcelFormBook excelFormBook,
        TablelinkTemplateInstanceInfo templateInstanceInfo) throws DOMException {
        // 形式シートの番号のオフセットを取得
        int sheetOffset = excelFormBook.getOffset();
        
        // 1. Documentオブジェクトを作成する
        Document document = builder.newDocument();

        // 2. マッピングファイルのルート要素を作成する
        Element root = createMappingRoot(document);
        // Children are appended to the root in this order: sheetInformation, xbrlInformation,
        // converterDefinition, mappingDefinition, and that order is the element order in the
        // written file.
        document.appendChild(root);

        // 3. <sheetInformation>要素を作成する
        root.appendChild(createSheetInformation(document));

        // 4. <xbrlInformation>要素を作成する
        Element xbrlInformationElement = createXbrlInformation(document);
        // xbrlInformation receives, in order, the fixed period/identifier/scheme locations, the
        // context filter definition and the fact attributes definition.
        root.appendChild(xbrlInformationElement);

        // 5. 期間・識別子・スキームの形式シート上の入力位置を設定する
        xbrlInformationElement.appendChild(createPeriodLocation(document, templateInstanceInfo, sheetOffset));

        // 6. マッピングファイルの<contextFilterDefinition>要素を作成する
        xbrlInformationElement.appendChild(createContextFilterDefinition(document));

        // 7. マッピングファイルの<factAttributesDefinition>要素を作成する
        factAttributesDefinition = createFactAttributesDefinition(document);
        // Kept in a field because every per-cell mapping path adds shared <factAttributes>
        // children to it, so it must be set before any table is processed.
        xbrlInformationElement.appendChild(factAttributesDefinition);

        // 8. マッピングファイルの<converterDefinition>要素を作成する
        converterDefinition = createConverterDefinition(document);
        // Also kept in a field: multiply converters from numeric cells and the FI value-map
        // converters are all appended here, directly under the root.
        root.appendChild(converterDefinition);

        // 9. マッピングファイルの<mappingDefinition>要素を作成する
        Element mappingDefinition = createMappingDefinition(document);
        // Receives the shared FI repeatMapping first and then, in sheet order, the per-table
        // mappings and repeat mappings.
        root.appendChild(mappingDefinition);

        // 形式シートの数を取得する
        int numberOfSheet = excelFormBook.getNumberOfSheet();

        // 繰り返しマッピングとFIのマッピングで使用する形式シートの番号
        int rowPos = 0 + sheetOffset;
        // 出力対象の形式シートの番号
        int sheetIndex = 0 + sheetOffset;

        int sheetCount = 0;
        int tableIndex = 0;
        // FIは含まれているかどうか
        boolean hasFI = excelFormBook.getFilingIndicator_f();
        // FIの座標(最初のシートのもの)
        int FIStartLocationY = excelFormBook.getSheet(0).getTableInfo(0).getStartRow();
        // The FI cells of all sheets are laid out from the first sheet's first-table start
        // position: the column stays fixed and the row advances by one for each sheet that is
        // processed or skipped as doubly open, but not for TOC sheets.
        int FIStartLocationX = excelFormBook.getSheet(0).getTableInfo(0).getStratColumn();
        // <repeatMapping>要素の親要素
        Element repeatMappingElement = document.createElement("repeatMapping");
        // One repeatMapping element collects the FI layout: a row-direction repeat on sheet rowPos
        // starting at the FI coordinates, numberOfSheet - 1 rows by one column with extension off
        // (5 sheets give rowSize 4), the optional tuple information and every FI mapping.
        mappingDefinition.appendChild(repeatMappingElement);
        // 繰り返しマッピングの定義を追加する
        repeatMappingElement.appendChild(createSheetRepeatMappingInformation(document,
                true, rowPos, FIStartLocationY, FIStartLocationX, numberOfSheet - 1, 1, false));
        // The tuple information is added only when the book reports FI, so that repeat carries no
        // tuple otherwise.
        if (hasFI == true) {
            // FIが定義されている場合のみFITupleを設定する
            repeatMappingElement.appendChild(createTupleMappingInformation(document));
        }
        // ある一つのSheetを表すExcelFormSheetオブジェクト
        ExcelFormSheet s = null;
        // 形式シートの数だけループ
        for (int i = 0; i < numberOfSheet; i++) {
            // Each sheet is handled inside its own try, so an exception on one sheet is printed to
            // stderr and the loop goes on with the next sheet.
            try {
                // 指定したインデックスに該当するExcelFormSheetオブジェクトを取得
                s = excelFormBook.getSheet(i);
                // TOCシートをスキップする
                if ("TOC".equals(s.getSheetName())) {
                    // A TOC sheet still takes up a sheet number, because sheetIndex advances, but
                    // it gets no FI row and no mappings.
                    sheetIndex++;
                    continue;
                }

                // 重複FIがなく，FIがある場合
                if ((s.hasDuplicateFI() == false) && (hasFI == true)) {
                    // FIの<valueMapConverter>を追加する
                    Element tempValueMapConverterElement = createValueMapConverter(
                            document, converterIdForValueMap(sheetIndex, FIStartLocationY, FIStartLocationX), s.getFICode());
                    // The converter id is built from the sheet index and the FI coordinates, e.g.
                    // sheet 3 at row 10, column 2 gives "conv3_10_2"; the same id is passed to the
                    // FI mapping below, which ties the cell to this converter mapping "x" or "X"
                    // to the sheet's FI code.
                    converterDefinition.appendChild(tempValueMapConverterElement);
                    // FIのマッピングを追加する
                    repeatMappingElement.appendChild(createFilingIndicatorMapping(
                            document, converterIdForValueMap(sheetIndex, FIStartLocationY, FIStartLocationX),
                            rowPos, FIStartLocationY, FIStartLocationX));
                }

                // 形式シートの先頭の帳票表の情報を取得
                MappingTableInfo tableInfo = s.getTableInfo(0);
                // Only table 0 serves as the layout model of the sheet; further table infos are
                // used only for their start rows and stoppers when Z-axis combinations are
                // expanded.
                Table table = tableInfo.getTable();

                // Instanceオブジェクトをテーブルから取得する
                instance = ((TableImpl) table).getInformation().getDimIns().getInstance();

                // 帳票表データから行・列ヘッダを取得
                TableHeader rowHeader = table.getRowHeader();

                // A header counts as open when its EditableTableHeader reports at least one aspect
                // node aspect type.
                boolean columnHeaderOpen2 = hasAspectNodeTypes(table.getColumnHeader());
                boolean rowHeaderOpen2 = hasAspectNodeTypes(rowHeader);
                if (rowHeaderOpen2 == true && columnHeaderOpen2 == true) {
                    // Tables open on both axes get no mappings, yet they still advance the sheet
                    // number and the FI row so that the following sheets keep their positions.
                    logMessage("Skipped unsupported table that column and row headers are opened. tableIndex=" + i);
                    sheetIndex++;
                    FIStartLocationY++;
                    continue;
                }
                
                // Z軸ヘッダを取得する
                ZAxisHeaderList axis = table.getZAxisHeaders();
                // Without Z-axis headers the single table info at index 0 gives the position, and
                // no recursion is needed.
                if (axis.size() == 0) {
                    // Z軸ヘッダがない場合
                    if (columnHeaderOpen2 == true || rowHeaderOpen2 == true) {
                        // The vertical flag is rowHeaderOpen2, so an open row header repeats
                        // downward and an open column header repeats sideways; no stopper is
                        // passed because no following table is consulted here.
                        Element repeatMapping = createRepeatMapping(table, document, rowHeaderOpen2,
                                sheetIndex, tableInfo.getStartRow(), tableInfo.getStratColumn(), null);
                        mappingDefinition.appendChild(repeatMapping);
                    } else {
                        // A table with no open header maps each usable value cell once, offset by
                        // the table's start row.
                        appendValueMappings(document, mappingDefinition, table, sheetIndex, tableInfo.getStartRow());
                    }
                } else {
                    // 繰り返し回数を設定します。
                    // Z軸にTypedDimensionがある場合はシートの繰り返し回数を使用する。
                    int repeatNumber = 1;
                    // When a selected Z cell carries a typed dimension, the sheet's repeat number
                    // decides how many times the whole member-combination walk is repeated.
                    if (hasTypedDimension(axis) == true) {
                        repeatNumber = s.getRepeatNumber();
                    }
                    // Z軸のメンバごとに使用するテーブル情報のインデックス
                    int tableIndex2 = 0;
                    for (int repeatCount = 0; repeatCount < repeatNumber; repeatCount++) {
                        // Each pass resumes from the table index returned by the previous pass, so
                        // successive passes use successive table infos; with three passes and one
                        // non-abstract combination, table infos 0, 1 and 2 are used.
                        int tempTableIndex = addZAxisMappings(document, mappingDefinition, axis, 0, table,
                                tableIndex2, s, sheetIndex, columnHeaderOpen2, rowHeaderOpen2);
                        if (tempTableIndex != tableIndex2) {
                            tableIndex2 = tempTableIndex;
                        }
                    }
                }
                // Both counters advance only after a sheet's mappings have been appended, keeping
                // sheet numbers and FI rows in step.
                sheetIndex++;
                FIStartLocationY++;
            } catch (Throwable t) {
                // 失敗したことを出力する
                System.err.println("Failed to output Sheet: " + s.getSheetName() + ".");
                // The trace is printed and the loop continues; buildDocument itself does not
                // rethrow.
                t.printStackTrace();
            }
        }
        return document;
    }

    // Z軸のメンバを順に選択し、選択状態ごとのマッピングをマッピングファイルに書き出します。
    private int addZAxisMappings(Document document, Element mappingDefinition,
            ZAxisHeaderList axis, int z, Table table, int tableIndex,
            ExcelFormSheet sheet, int sheetIndex, boolean columnHeaderOpen, boolean rowHeaderOpen) {

        // z is the number of Z headers already given a selection; reaching axis.size() means every
        // header has a member selected. buildDocument calls this only with a non-empty list, so z
        // - 1 is at least 0 here. The return value is the next unused table-info index; e.g.
        // headers with 2 and 3 members give 6 leaf visits, and each non-abstract one consumes one
        // index.
        if (axis.size() <= z) {
            // すべてのZ軸ヘッダのメンバが選択された状態
            // 最後のZ軸ヘッダを取得する
            ZAxisHeader zi = (ZAxisHeader) axis.get(z - 1);
            // A combination in which any selected Z member is abstract is skipped without
            // consuming a table info.
            if (zi.getSelectedZAxis().isAbstract() == true
                    || hasAbstractHeader((EditableZAxisHeaderList) axis) == true) {
                return tableIndex;
            } else {
                // テーブルの開始行を読み取る
                MappingTableInfo tableInfo = sheet.getTableInfo(tableIndex);
                // The table info at tableIndex supplies the start row for this combination, so the
                // sheet's table infos are matched one-to-one with the emitted combinations, in
                // visit order.
                int terStartRow = tableInfo.getStartRow();
                // 行列ヘッダーに含まれるOpenの有無で実数値をマッピングファイルに書き出すのか、繰り返しマッピングとしてマッピングファイルに書き出すかが決定されます。
                if (columnHeaderOpen == false && rowHeaderOpen == false) {
                    // 表モデルから表データ(factに値する実数データ)を書き出す
                    appendValueMappings(document, mappingDefinition,
                            table, sheetIndex, terStartRow);
                    if (hasAspectNodeTypes(zi) && !hasAbstractHeader((EditableZAxisHeaderList) axis)
                            && hasTypedDimension(axis)) {
                        appendValueMappings(document, mappingDefinition,
                                table, sheetIndex, terStartRow);
                    }

                } else {
                    // Openの場合繰り返しマッピングとしてマッピングファイルに書き出す
                    String cellValueRepeatStopper=null;
                    // 次のテーブルがある場合はその停止条件を使用する
                    if(tableIndex+1<sheet.getNumberOfTable()){
                        // An open table repeats until the stopper value of the next table info, so
                        // its rows stop where the next table begins; the last table on the sheet
                        // gets no stopper.
                        cellValueRepeatStopper=sheet.getTableInfo(tableIndex+1).getTableStopper();
                    }
                    Element repeatMapping = createRepeatMapping(table, document, rowHeaderOpen,
                            sheetIndex, tableInfo.getStartRow(), tableInfo.getStratColumn(),cellValueRepeatStopper);
                    mappingDefinition.appendChild(repeatMapping);
                }

                // The index advances only for combinations that produced output, so that abstract
                // combinations leave no gap in the table infos.
                tableIndex++;
            }
        } else {
            // 次のZ軸ヘッダの各メンバを選択して再帰する
            ZAxisHeader zi = (ZAxisHeader) axis.get(z);
            // Each member of header z is selected in turn before recursing, and the leaf reads
            // this selection state from the header objects. After the loop the header stays on its
            // last member; a header with no members produces no leaf and returns tableIndex
            // unchanged.
            int allmenber = zi.length();
            // DimensionMember内でのループ
            for (int i = 0; i < allmenber; i++) {
                // このMemberの表の値を選択する
                zi.select(i);
                int tempTableIndex = addZAxisMappings(document, mappingDefinition, axis, z + 1,
                        table, tableIndex, sheet, sheetIndex,
                        columnHeaderOpen, rowHeaderOpen);
                if (tempTableIndex != tableIndex) {
                    // 返却値の持ち替え
                    tableIndex = tempTableIndex;
                }
            }
        }
        return tableIndex;
    }

    // TypedDimensionが存在するかを調べる
    private boolean hasTypedDimension(ZAxisHeaderList axis) {
        // The check looks only at the currently selected Z header cells, so its answer depends on
        // the selection state at the moment of the call.
        boolean result = false;
        TableCellList cellList = axis.getAllSelectedZHeaderCell();

        for (int i = 0; i < cellList.size(); i++) {
            AspectInformationList aiList = ((HeaderCell) cellList.get(i)).getAspectInformations();

            for (int j = 0; j < aiList.size(); j++) {
                if (aiList.get(j).getType().equals(AspectType.TYPED_DIMENSION)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /*
     * 抽象ヘッダがあるかを調べる
     */
    private boolean hasAbstractHeader(EditableZAxisHeaderList axis) {
        // Returns true as soon as any header's selected member is abstract; an empty list gives
        // false.
        int count = axis.size();

        for (int i = 0; i < count; i++) {
            if (((ZAxisHeader) axis.get(i)).getSelectedZAxis().isAbstract()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 指定したテーブルモデルに対応する事実を出力する。
     * 
     * @param document Documentオブジェクト
     * @param root 出力先の親要素
     * @param model 帳票の表モデルを表すTableオブジェクト
     * @param currentSheetIndex 出力対象の事実をを含む形式シートのインデックス
     * @param rowOffset 座標調整用
     * @throws DOMException DOMエラー
     */
    private void appendValueMappings(Document document, Element root,
            Table model, int currentSheetIndex, int rowOffset) throws DOMException {

        // 値セルの開始位置を求める
        int columnOffset = model.getRowHeader().layer();
        int rowCount = model.getRowCount();
        int rowNum = model.getColumnHeader().layer() + rowOffset;
        int colCount = model.getColumnCount();
        
        logMessage("Start analyzing rendering model from instance. sheetIndex=" + currentSheetIndex);

        // 表モデルの行ループを行う
        HashMap allDuplicatableHyperCubes = new HashMap();
        for (int fy = 0; fy < rowCount; fy++) {
            // 受け取ったレンダリングモデルから抽象的な値以外の値を書き出す
            // -----列ループ-----
            for (int fx = 0; fx < colCount; fx++) {
                // 表モデルからValueCellインスタンスを取得する
                ValueCell valueCell = model.getValueCell(fy, fx);
                if (valueCell == null) {
                	// Where the plain model returns no value cell, the editable table's cell at
                	// the same position is used.
                	valueCell = ((ValueCell) getEditableValueCell2(model, fy, fx));
                }
                // The three checks run in order (not abstract, dimensionally available, matches a
                // hypercube), and the hypercube lookup runs only for cells that pass the first
                // two.
                if (!valueCell.isAbstract() // 抽象的な値は出力しない
                    // ディメンション上有効な値のみ
                    && !((ValueCellImpl) valueCell).isDimensionallyUnavailable(
                        allDuplicatableHyperCubes) // 任意のハイパーキューブと適合
                    && RNTableUtils.hasHypercube(model, TableStyleSheet.getElementDecl(
                        model, ((ValueCellImpl) valueCell).getAllAspects()),
                        ((ValueCellImpl) valueCell).getAllAspects(),
                        allDuplicatableHyperCubes, ((TableImpl) model).getTableInformation())) {
                    // 創建fact对应的mapping并追加到文件结构中
                    appendFactMapping(document, root, model, valueCell,
                            currentSheetIndex, rowNum + fy, columnOffset + fx, rowNum, columnOffset,
                            rowOffset);
                }
            }
        }
    }

    private ElementDecl getConceptDecl(ValueCell vc) {
        // Returns the first CONCEPT aspect of the cell, or null when it has none.
        AspectInformationList aspectInfos = ((ValueCellImpl) vc).getAspectInformations();

        ElementDecl conceptDecl = null;
        for (int i = 0; i < aspectInfos.size(); i++) {
            AspectInformation aInfo = (AspectInformation) aspectInfos.get(i);
            AspectType atype = aInfo.getType();
            Object aAspect = aInfo.getAspect();

            if (atype.equals(AspectType.CONCEPT)) {
                conceptDecl = (ElementDecl) aAspect;
                break;
            }
        }
        return conceptDecl;
    }

    // ファイル出力用事実要素を作成します
    private Item createFactItem(ValueCell vc) {
        ElementDecl conceptDecl = getConceptDecl(vc);
        Item item = null;

        // Itemオブジェクトを作成する
        // Instanceオブジェクトに存在するコンセプトに対応するファクトを作成する
        if (conceptDecl.isNumericItemDecl() == true) {
            // The item is created in the instance taken from the current sheet's table in
            // buildDocument, so this must run after that field is set for the sheet.
            item = instance.createNumericItem(conceptDecl);
        } else {
            item = instance.createNonNumericItem(conceptDecl);
        }
        return item;
    }

    /**
     * 指定したItemから値ハンドラを取得する。
     * @param item 指定したItemオブジェクト
     * @return 値ハンドラ。取得できない場合はnullを返す。
     */
    private ValueHandler getValueHandler(Item item) {
        ValueHandler valueHandler = null;
        if (item != null) {
            // The item is wrapped with two null arguments only to ask the manager for its handler;
            // the result is null when there is no item or no manager.
            UserElementInstanceSheetValue userValue = new UserElementInstanceSheetValue(
                    item, null, null);
            if (valueHandlerManager != null) {
                valueHandler = valueHandlerManager.getValueHandler(userValue);
            }
        }
        return valueHandler;
    }

    // 事実のマッピング分を完成させる
    private void appendFactMapping(Document document, Element root, Table model, ValueCell vc,
        int sheetNumber, int row, int column, int rowOffset, int columnOffset, int ycoordinateOffset)
            throws DOMException {

        // row and column are the cell's absolute sheet coordinates. Of the three offsets, only
        // ycoordinateOffset, the table's start row, is used further: it places Z typed-dimension
        // values on the row above the table.
        Item item = createFactItem(vc);
        ValueHandler valueHandler = getValueHandler(item);
        // The converter id is null for non-numeric cells or when no handler was found, and the
        // <mapping> is then written without a converter attribute.
        String converterId = addMultiplyConverter(document, valueHandler, converterDefinition,
                sheetNumber, row, column);

        // <mapping>要素を作成し、root要素に追加する
        Element mapping = createMapping(document, converterId);
        // The mapping is attached before its children are built; the children still appear inside
        // it, because DOM appends to a node that is already in the tree.
        root.appendChild(mapping);

        // <mapping>要素に形式シート上の事実の値の座標を追加する
        mapping.appendChild(createSheetMapLocation(document, sheetNumber, row, column));

        // <aspectLocation>要素を作成し、<mapping>要素に追加する
        Element aspectLocation = createZAspectLocation(document, model,
                vc.getAspectInformations(), sheetNumber, rowOffset, columnOffset, ycoordinateOffset);
        mapping.appendChild(aspectLocation);

        // Fact attributes are referenced only when a handler exists; otherwise the aspectLocation
        // has no factAttributes attribute.
        if (valueHandler != null) {
            // 値ハンドラが存在する場合は、値ハンドラから構築した<factAttributes>要素を指定する
            String factAttributesId = addFactAttributes(document, valueHandler, 
                factAttributesDefinition, sheetNumber, row, column, item);
            aspectLocation.setAttribute("factAttributes", factAttributesId);
        }
    }

    /**
     * Returns null for any handler that is not a FormattedNumericValueHandler, including null.
     * scaleFactor and ratio both get 10 to the input scale as an integer string, e.g. input scale
     * 3 gives "1000" and 0 gives "1".
     */
    private String addMultiplyConverter(Document document, ValueHandler valueHandler,
            Element converterDefinition, int sheetNumber, int row, int column) throws DOMException {
        Element multiplyConverter = document.createElement("multiplyConverter");
        String factorId = "";

        if (valueHandler instanceof FormattedNumericValueHandler) {
            FormattedNumericValueHandler numericValueHandler = (FormattedNumericValueHandler) valueHandler;

            // <multiplyConverter>要素に"scaleFactor"属性を設定する（必須）
            String scaleFactor = "1";
            int inputScale = numericValueHandler.getInputScale();
            if (inputScale != 0) {
                scaleFactor = Integer.toString((int) Math.pow(10, inputScale));
            }
            multiplyConverter.setAttribute("scaleFactor", scaleFactor);
            // <multiplyConverter>要素に"ratio"属性を設定する（必須）
            multiplyConverter.setAttribute("ratio", scaleFactor);
            factorId = factorId + scaleFactor;

            // Converters are shared by factor alone: every later cell with the same scale reuses
            // the first cell's id, and the element built for it is not attached.
            String converterId = findExistingId(converterIds, factorId);

            if (converterId == null)
            {
                // The id comes from the coordinates of the first cell that needs this factor, e.g.
                // sheet 2, row 15, column 4 gives "conv2_15_4".
                converterId = converterId(sheetNumber, row, column);
                converterIds.put(factorId, converterId);
                // <multiplyConverter>要素に"id"属性を設定する
                multiplyConverter.setAttribute("id", converterId);
                converterDefinition.appendChild(multiplyConverter);
            }

            return converterId;
        }
        return null;
    }

    private String converterId(int sheetNumber, int y, int x) {
        return "conv" + sheetNumber + "_" + y + "_" + x;
    }

    /**
     * 値ハンドラから構築した単位または数値の属性を表す<factAttributes>要素を作成し、
     * 指定した<factAttributesDefinition>要素に追加する。
     * 同じ内容の<factAttributes>要素が既にある場合はそのidを返す。
     * 
     * @param document Documentオブジェクト
     * @param targetValueHandler 値ハンドラ
     * @param factAttributesDefinition 対象の<factAttributesDefinition>要素
     * @param sheetNumber 形式シートの番号
     * @param row 行数
     * @param column 列数
     * @param item ファクトを表現するItem
     * @return <factAttributes>要素のid属性値
     * @throws DOMException DOMエラー
     */
    private String addFactAttributes(Document document, ValueHandler targetValueHandler,
        Element factAttributesDefinition, int sheetNumber, int row, int column, Item item)
            throws DOMException {
        
        // The lookup key concatenates the values written to the element, so cells with identical
        // attributes share one <factAttributes>. E.g. unit U with decimals "2" gives the key U +
        // "2contentfixedDecimals".
        Element factAttributesElement = document.createElement("factAttributes");
        // 同じ内容の<factAttributes>要素を探すためのキー
        String attributesKey = "";

        if (targetValueHandler instanceof FormattedNumericValueHandler) {
            FormattedNumericValueHandler numericValueHandler = (FormattedNumericValueHandler) targetValueHandler;

            Unit actualUnit = numericValueHandler.getUnit();

            // 数値型の場合は<factAttributes>要素に"unitContent"属性を設定する（必須）
            String unitContent = getUnitString(item, actualUnit, actualUnit == null);
            // The unit counts as pure when the handler supplies no Unit; getUnitString then writes
            // the pure unit for pure-typed and other non-special concepts.
            factAttributesElement.setAttribute("unitContent", unitContent);
            attributesKey = attributesKey + unitContent;
            
            // 数値型の場合は"unitMode"属性の値は"content"とする
            String unitMode = "content";
            
            String precisionDecimalsMode;
            // With decimals present the mode is fixedDecimals and the value is written; with null
            // the mode is auto and no precisionDecimalsValue attribute exists.
            String decimals = numericValueHandler.getDecimals();

            if (decimals != null) {
                precisionDecimalsMode = "fixedDecimals";
                // 数値型の場合は<factAttributes>要素に"precisionDecimalsValue"属性を設定する（条件付き必須）
                factAttributesElement.setAttribute("precisionDecimalsValue", decimals);
                attributesKey = attributesKey + decimals;
            } else {
                precisionDecimalsMode = "auto";
            }

            // 数値型の場合は<factAttributes>要素に"unitMode"属性を設定する（必須）
            factAttributesElement.setAttribute("unitMode", unitMode);
            attributesKey = attributesKey + unitMode;

            // 数値型の場合は<factAttributes>要素に"precisionDecimalsMode"属性を設定する（必須）
            factAttributesElement.setAttribute("precisionDecimalsMode", precisionDecimalsMode);
            attributesKey = attributesKey + precisionDecimalsMode;
        } else {
            // 文字列型の場合は<factAttributes>要素に"unitMode"属性を設定する（必須）
            factAttributesElement.setAttribute("unitMode", "auto");
            
            // 文字列型の場合は<factAttributes>要素に"precisionDecimalsMode"属性を設定する（必須）
            factAttributesElement.setAttribute("precisionDecimalsMode", "auto");
            // Every non-numeric fact produces the same key "autoauto", so all of them share a
            // single <factAttributes> element.
            attributesKey = attributesKey + "auto";
            attributesKey = attributesKey + "auto";
        }

        // On a hit, the new element is dropped and the id of the earlier equal element is
        // returned.
        String id = findExistingId(factAttributeIds, attributesKey);
        if (id == null)
        {
            // 固有のIDを作成し、Hashtableに保存する
            id = attributeId(sheetNumber, row, column);
            // The id is named after the first cell with these attributes, e.g. "attr2_15_4"; later
            // equal cells reuse it.
            factAttributeIds.put(attributesKey, id);
            // 対象の<factAttributes>要素に"id"属性を設定する
            factAttributesElement.setAttribute("id", id);
            // <factAttributesDefinition>要素に<factAttributes>要素を追加する
            factAttributesDefinition.appendChild(factAttributesElement);
        }

        return id;
    }

    /**
     * Scans every key and returns the id stored under the key equal to the given one, or null when
     * there is none, including for an empty table.
     */
    private String findExistingId(Hashtable hashtable, String key) {
        Enumeration all = hashtable.keys();
        String id = null;
        
        while (all.hasMoreElements()) {
            String productId = (String) all.nextElement();
            if (key.equals(productId)) {
                id = (String) hashtable.get(productId);
            }
        }
        
        return id;
    }

    private String attributeId(int sheetNumber, int y, int x) {
        return "attr" + sheetNumber + "_" + y + "_" + x;
    }

    /**
     * 単位を文字列に変換する。
     * 
     * @param item 対象のItemオブジェクト
     * @param unit マッピング対象の値の単位を表すUnitオブジェクト
     * @param unitIsPure 対象の値が無単位か
     * @return 指定した単位に対応する文字列
     */
    private String getUnitString(Item item, Unit unit, boolean unitIsPure) {
        // The branches are tried in order. Monetary concepts use the configured measure and ignore
        // the handler unit, shares concepts get the fixed shares unit, and pure concepts get the
        // pure unit or the handler unit. perShareItemType builds a ratio, and all other types fall
        // back to pure or the handler unit.
        Instance instance = item.getOwnerInstance();
        String unitStr = null;
        if (item.getElementDecl().isMonetaryItemDecl()) {
            unitStr = MappingUtils.convertMeasureToString(instance, measure);
        } else if (item.getElementDecl().isSharesItemDecl()) {
            unitStr = "{http://www.xbrl.org/2003/instance}:shares";
        } else if (item.getElementDecl().isPureItemDecl()) {
            if (unitIsPure) {
                unitStr = "{http://www.xbrl.org/2003/instance}:pure";
            } else {
                unitStr = MappingUtils.convertUnitToString(unit);
            }
        } else if ("perShareItemType".equals(
                item.getElementDecl().getTypeLocalName())) {
            // The per-share unit is built in the item's own instance as a divide, with the
            // configured measure as numerator and the shares measure of the XBRL instance
            // namespace as denominator.
            Measure sharesMeasure = instance.createMeasure();
            sharesMeasure.setValue("http://www.xbrl.org/2003/instance", "shares");
            Divide divide = instance.createDivide();
            divide.addNumeratorMeasure(measure);
            divide.addDenominatorMeasure(sharesMeasure);
            unitStr = MappingUtils.convertUnitToString(divide);
        } else if (unitIsPure){
            unitStr = "{http://www.xbrl.org/2003/instance}:pure";
        } else {
            unitStr = MappingUtils.convertUnitToString(unit);
        }
        return unitStr;
    }

    private boolean hasAspectNodeTypes(TableHeader header) {
        // Also used with a ZAxisHeader; every header passed here is cast to EditableTableHeader.
        return (((EditableTableHeader) header).getAspectNodeAspectTypes().length >= 1);
    }

    /**
     * マッピングファイルのDocumentのルート要素となる<mappingRoot>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return マッピングファイルのDocumentのルート要素
     * @throws DOMException DOMエラー
     */
    private Element createMappingRoot(Document document) throws DOMException {
        Element mappingRoot = document.createElement("mappingRoot");
        // The root declares the direction of the mapping, from sheet cells to XBRL.
        mappingRoot.setAttribute("from", "sheet");
        mappingRoot.setAttribute("to", "xbrl");
        return mappingRoot;
    }

    /**
     * 形式シートの情報を表す<sheetInformation>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<sheetInformation>要素
     * @throws DOMException DOMエラー
     */
    private Element createSheetInformation(Document document) throws DOMException {
        return document.createElement("sheetInformation");
    }

    /**
     * XBRL Instance関連情報を表す<xbrlInformation>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<xbrlInformation>要素
     * @throws DOMException 
     */
    private Element createXbrlInformation(Document document) throws DOMException {
        return document.createElement("xbrlInformation");
    }

    /**
     * contextフィルタの定義に関する情報を表す<contextFilterDefinition>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<contextFilterDefinition>要素
     * @throws DOMException 
     */
    private Element createContextFilterDefinition(Document document) throws DOMException {
        return document.createElement("contextFilterDefinition");
    }

    /**
     * Factの属性の定義に関する情報を表す<factAttributesDefinition>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<factAttributesDefinition>要素
     * @throws DOMException 
     */
    private Element createFactAttributesDefinition(Document document) throws DOMException {
        return document.createElement("factAttributesDefinition");
    }

    /**
     * 値変換に関する情報を表す<converterDefinition>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<converterDefinition>要素
     * @throws DOMException 
     */
    private Element createConverterDefinition(Document document) throws DOMException {
        return document.createElement("converterDefinition");
    }

    /**
     * マッピングに関する情報を表す<mappingDefinition>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<mappingDefinition>要素
     * @throws DOMException 
     */
    private Element createMappingDefinition(Document document) throws DOMException {
        return document.createElement("mappingDefinition");
    }

    /**
     * マッピング情報を表す<mapping>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @param converterIdStr 対象の<mapping>要素が使用する値変換の要素のID
     * @return 作成した<mapping>要素
     * @throws DOMException 
     */
    private Element createMapping(Document document, String converterIdStr) throws DOMException {
        Element mapping = document.createElement("mapping");
        // The converter attribute is optional and is written only for a non-null, non-empty id.
        if (converterIdStr != null && converterIdStr.length() > 0) {
            // オプションの"converter"属性を設定する
            mapping.setAttribute("converter", converterIdStr);
        }
        return mapping;
    }

    /**
     * 形式シートにおけるデータの位置を表す<sheetMapLocation>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @param sheetNumber 形式シートの番号
     * @param row 行数
     * @param column 列数
     * @return 作成した<sheetMapLocation>要素
     * @throws DOMException 
     */
    private Element createSheetMapLocation(Document document, int sheetNumber, int row,
            int column) throws DOMException {
        // Coordinates are written as given; every offset arithmetic happens in the callers.
        Element smLocation = document.createElement("sheetMapLocation");
        smLocation.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        smLocation.setAttribute("row", Integer.toString(row));
        smLocation.setAttribute("column", Integer.toString(column));
        return smLocation;
    }

    /**
     * 繰り返しマッピングの外部を指すことができる<sheetMapLocation>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @param sheetNumber 形式シートの番号
     * @param row 行数
     * @param column 列数
     * @param outsideRepeat 「繰り返しマッピングの外部」を表す位置か
     * @return 作成した<sheetMapLocation>要素
     * @throws DOMException 
     */
    private Element createSheetMapLocationWithRepeat(Document document, int sheetNumber, int row,
        int column, boolean outsideRepeat) throws DOMException {
        
        Element smLocation = document.createElement("sheetMapLocation");
        smLocation.setAttribute("sheetNumber", Integer.toString(sheetNumber));
        smLocation.setAttribute("row", Integer.toString(row));
        smLocation.setAttribute("column", Integer.toString(column));
        // The outsideRepeat attribute is written only when true and is absent otherwise; it marks
        // a location that is read outside the repeated block.
        if (outsideRepeat) {
            smLocation.setAttribute("outsideRepeat", "true");
        }
        return smLocation;
    }

    /**
     * The four locations are fixed on sheet sheetOffset, column 1: period start on row 2, period
     * end on row 3, identifier on row 4 and scheme on row 5, with the post-increment advancing one
     * row each time.
     */
    private Element createPeriodLocation(Document document,
            TablelinkTemplateInstanceInfo templateInstanceInfo, int sheetOffset) throws DOMException {
        // 期間・識別子・スキームの入力先の座標(1列目の2行目から順に配置される)
        int ycoordinate = 2;
        int xcoordinate = 1;

        Element aspectLocation = document.createElement("aspectLocation");
        aspectLocation.appendChild(
                createPeriodStartLocation(document, sheetOffset, ycoordinate++, xcoordinate));
        aspectLocation.appendChild(
                createPeriodEndLocation(document, sheetOffset, ycoordinate++, xcoordinate));
        aspectLocation.appendChild(
                createIdentifierLocation(document, sheetOffset, ycoordinate++, xcoordinate));
        aspectLocation.appendChild(
                createSchemeLocation(document, sheetOffset, ycoordinate++, xcoordinate));

        return aspectLocation;
    }
    /**
     * The value form carries a fixed value taken from an aspect, while the Location variants carry
     * a child sheetMapLocation that is read from the sheet; identifier, scheme and period end
     * follow the same pair pattern.
     */
    private Element createPeriodStart(Document document, String periodStart) {
        Element periodStartElement = document.createElement("periodStart");
        periodStartElement.setAttribute("value", periodStart);
        return periodStartElement;
    }

    private Element createPeriodStartLocation(Document document, int sheetNumber,
            int row, int column) {
        Element periodStartElement = document.createElement("periodStart");
        periodStartElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return periodStartElement;
    }

    private Element createPeriodEnd(Document document, String periodEnd) {
        Element periodEndElement = document.createElement("periodEnd");
        periodEndElement.setAttribute("value", periodEnd);
        return periodEndElement;
    }

    private Element createPeriodEndLocation(Document document, int sheetNumber, int row, int column) {
        Element periodEndElement = document.createElement("periodEnd");
        periodEndElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return periodEndElement;
    }

    private Element createPeriodInstant(Document document, String periodStart) {
        Element periodElement = document.createElement("periodInstant");
        periodElement.setAttribute("value", periodStart);
        return periodElement;
    }

    private Element createIdentifier(Document document, String identifier) {
        Element identifierElement = document.createElement("identifier");
        identifierElement.setAttribute("value", identifier);
        return identifierElement;
    }

    private Element createIdentifierLocation(Document document, int sheetNumber, int row, int column) {
        Element identifierElement = document.createElement("identifier");
        identifierElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return identifierElement;
    }

    private Element createScheme(Document document, String scheme) {
        Element schemeElement = document.createElement("scheme");
        schemeElement.setAttribute("value", scheme);
        return schemeElement;
    }

    private Element createSchemeLocation(Document document, int sheetNumber, int row, int column) {
        Element schemeElement = document.createElement("scheme");
        schemeElement.appendChild(createSheetMapLocation(document, sheetNumber, row, column));
        return schemeElement;
    }

    /**
     * The axis attribute is written only when a header type is given; the FI mapping passes null
     * and so has none.
     */
    private Element createConcept(Document document, String conceptCode, HeaderType header) {
        Element conceptElement = document.createElement("concept");
        conceptElement.setAttribute("value", conceptCode);
        if (header != null) {
            conceptElement.setAttribute("axis", getAxisCode(header));
        }
        return conceptElement;
    }

    /**
     * value is written only for explicit members; typed dimensions pass null and get a sheet
     * location child from the caller instead. axis is always written.
     */
    private Element createDimension(Document document, String namespaceURI, String localName,
            String memberNameCode, HeaderType header) {
        Element dimensionElement = document.createElement("dimension");

        dimensionElement.setAttribute("namespaceURI", namespaceURI);
        dimensionElement.setAttribute("localName", localName);

        if (memberNameCode != null) {
            dimensionElement.setAttribute("value", memberNameCode);
        }
        dimensionElement.setAttribute("axis", getAxisCode(header));
        return dimensionElement;
    }

    /**
     * COLUMN maps to "x", ROW to "y" and Z to "z"; any other value, null included, falls back to
     * "x".
     */
    private String getAxisCode(HeaderType header) {
        String axisCode = "x";
        if (header == HeaderType.COLUMN) {
            axisCode = "x";
        } else if (header == HeaderType.ROW) {
            axisCode = "y";
        } else if (header == HeaderType.Z) {
            axisCode = "z";
        }
        return axisCode;
    }

    // <repeatMappingInformation>要素を作成する
    private Element createRepeatMappingInformation(Document document) {
        // Appended as an empty element after the sheet repeat information of each repeat mapping.
        Element e = document.createElement("repeatMappingInformation");
        return e;
    }

    /**
     * 形式シートにおけるデータの座標と場所、及び繰り返し時のデータの向きを表す<sheetRepeatMappingInformation>要素を作成する。
     * 
     * @param direction 繰り返し時のデータの向き(trueの場合は行方向、falseの場合は列方向)
     * @param sheetNumber 形式シートの番号
     * @param row 開始行の番号
     * @param column 開始列の番号
     * @param rowSize データの行数
     * @param columnSize データの列数
     * @param allowExtension 繰り返しの拡張を許可するか
     */
    private Element createSheetRepeatMappingInformation(Document document, boolean direction,
            int sheetNumber, int row, int column, int rowSize, int columnSize, boolean allowExtension) {
        
        // Every repeat gets defaultMaxRepeatCount 1 and ignoreEmptyData "true"; direction true
        // gives repeatDirection "row" and false gives "column".
        Element sheetRepeatMappingInformationElement =
            document.createElement("sheetRepeatMappingInformation");
        
        sheetRepeatMappingInformationElement.setAttribute(
                "sheetNumber", Integer.toString(sheetNumber));
        sheetRepeatMappingInformationElement.setAttribute(
                "row", Integer.toString(row));
        sheetRepeatMappingInformationElement.setAttribute(
                "column", Integer.toString(column));
        sheetRepeatMappingInformationElement.setAttribute(
                "rowSize", Integer.toString(rowSize));
        sheetRepeatMappingInformationElement.setAttribute(
                "columnSize", Integer.toString(columnSize));
        sheetRepeatMappingInformationElement.setAttribute(
                "defaultMaxRepeatCount", Integer.toString(1));
        if (allowExtension) {
            sheetRepeatMappingInformationElement.setAttribute("allowExtension", "true");
        } else {
            sheetRepeatMappingInformationElement.setAttribute("allowExtension", "false");
        }
        sheetRepeatMappingInformationElement.setAttribute(
                "ignoreEmptyData", "true");

        String repeatDirection = "";
        if (direction) {
            repeatDirection = "row";
        } else {
            repeatDirection = "column";
        }
        sheetRepeatMappingInformationElement.setAttribute(
                "repeatDirection", repeatDirection);
        return sheetRepeatMappingInformationElement;
    }

    /**
     * 一つのセルだけから構成されたOpenの繰り返しの終了条件を作成する。
     * 
     * @param cellValueRepeatStopper 終了条件対象のセルの値
     * @return 作成した<cellValueRepeatStopper>要素
     */
    private Element createCellValueRepeatStopper(Document document, String cellValueRepeatStopper) {
        // The stopper cell is checked with a column offset of 0 and a row offset of 1.
        Element repeatStopperElement = document.createElement("cellValueRepeatStopper");
        repeatStopperElement.setAttribute("value", cellValueRepeatStopper);
        repeatStopperElement.setAttribute("columnOffset", "0");
        repeatStopperElement.setAttribute("rowOffset", "1");
        return repeatStopperElement;
    }

    /**
     * 繰り返しマッピングを表す<repeatMapping>要素を作成する。
     * 
     * @param table 帳票の表モデルを表すTableオブジェクト
     * @param vertical 縦方向の繰り返しか
     * @param sheetNumber 座標情報の格納先として出力する際の形式シートの番号
     * @param row 開始行の番号
     * @param column 開始列の番号
     * @param stopper 終了条件
     * @return 作成した<repeatMapping>要素
     */
    private Element createRepeatMapping(Table table, Document document, boolean vertical,
            int sheetNumber, int row, int column, String stopper) {
        Element repeatMappingElement = document.createElement("repeatMapping");
        
        // Tableから属性値を取得する
        TableHeader rowHeader = table.getRowHeader();
        TableHeader columnHeader = table.getColumnHeader();
        
        int rowSize = 0;
        int columnSize = 0;
        // Vertical case: the block is the row header's length high and as wide as the row-header
        // columns plus the value columns, and it starts below the column-header layers. E.g. a
        // table at row 5, column 1 with 2 column-header layers, a row header of length 1 and 2
        // columns, and 4 value columns gives row 7, rowSize 1, columnSize 6.
        if (vertical) {
            // 縦方向の繰り返しの場合
            rowSize = rowHeader.length();
            // 行ヘッダと値の部分を合わせた列数
            columnSize = rowHeader.getColumnCount() + table.getColumnCount();
            row += columnHeader.layer();
        } else {
            // 横方向の繰り返しの場合
            rowSize = columnHeader.getRowCount() + table.getRowCount();
            columnSize = columnHeader.length();
            // Horizontal case: the block is as high as the column-header rows plus the value rows
            // and as wide as the column header's length, and it starts right of the row-header
            // layers.
            column += rowHeader.layer();
        }

        // Table repeats allow extension, whereas the FI repeat built in buildDocument does not.
        Element repeatMappingInfoElement = createSheetRepeatMappingInformation(document,
                vertical, sheetNumber, row, column, rowSize, columnSize, true);
        repeatMappingElement.appendChild(repeatMappingInfoElement);
        // The stopper is nested inside the sheet repeat information, not directly under
        // repeatMapping.
        if (stopper != null) {
            Element stopperElement = createCellValueRepeatStopper(document, stopper);
            repeatMappingInfoElement.appendChild(stopperElement);
        }
        repeatMappingElement.appendChild(createRepeatMappingInformation(document));

        if (vertical) {
            // 行方向のOpenの場合
            
            // 行ヘッダの階層数と長さを取得
            int headerLayer = rowHeader.layer();
            int headerLength = rowHeader.length();
            int columnCount = table.getColumnCount();

            // factの写像先の座標の定義を構築する
            // -----------------------------------------
            int fy = row + headerLength - 1;
            int fx = column + headerLayer;

            ArrayList cordinates = new ArrayList();
            int ct = 0;
            // For each row-header layer on the template row, a cell whose axis is a
            // TLOpenDefinitionNode records its first aspect as kind 1, at row fy and column i, the
            // layer index.
            for (int i = 0; i < headerLayer; i++) {
                HeaderCell hCell = rowHeader.getHeaderCell(headerLength - 1, i);
                if (hCell != null) {
                    AspectInformationList aInfos = hCell.getAspectInformations();
                    if (aInfos.size() >= 1) {
                        if (((HeaderCellImpl) hCell).getAxis() instanceof TLOpenDefinitionNode) {
                            // Openのアスペクトを持つヘッダセルの座標を追加する
                            SheetMapLocationInfo sheetMapLocationInfo = new SheetMapLocationInfo(
                                    aInfos.get(0), fy, i, 1);
                            cordinates.add(sheetMapLocationInfo);
                            ct++;
                        }
                    }
                }
            }

            // Z軸で選択されているTypedDimensionの座標を追加する
            TableCellList tCellList = table.getZAxisHeaders().getAllSelectedZHeaderCell();

            // Selected Z typed dimensions are recorded as kind 2 on the row above the table's
            // original start row, at the index of the Z cell. In the example, 7 - (2 + 1) gives
            // row 4.
            for (int i = 0; i < tCellList.size(); i++) {
                HeaderCell tCell = (HeaderCell) tCellList.get(i);
                AspectInformationList aInfos = tCell.getAspectInformations();

                for (int j = 0; j < aInfos.size(); j++) {
                    AspectInformation aInfo = (AspectInformation) aInfos.get(j);

                    if (aInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
                        SheetMapLocationInfo sheetMapLocationInfo = new SheetMapLocationInfo(aInfo,
                                row - (columnHeader.layer() + 1), i, 2);
                        cordinates.add(sheetMapLocationInfo);
                    }
                }
            }

            HashMap allDuplicatableHyperCubes = new HashMap();

            // 抽象ヘッダ以外を繰り返しマッピングとして追加する
            // 列ループ
            for (int fxj = 0; fxj < columnCount; fxj++) {
                // ValueCellの取得
                ValueCell valueCell = table.getValueCell(headerLength - 1, fxj);
                // ValueCellが取得できない場合はEditableValueCellを取得する
                if (valueCell == null) {
                	// Where the plain model has no cell at this position, the editable table's
                	// cell is used.
                	valueCell = ((ValueCell) getEditableValueCell2(table, headerLength - 1, fxj));
                }
                // fx advances on every branch, so it always equals the first value column plus fxj
                // and skipped cells leave a gap at their sheet column.
                if (valueCell.isAbstract() == true) {
                    // 抽象的な値の場合読飛ばす
                    fx++;
                } else if (((ValueCellImpl) valueCell).isDimensionallyUnavailable(allDuplicatableHyperCubes) == true) {
                    // ディメンション上無効な値の場合読飛ばす
                    fx++;
                } else if (RNTableUtils.hasHypercube(table,
                        TableStyleSheet.getElementDecl(table, ((ValueCellImpl) valueCell).getAllAspects()),
                        ((ValueCellImpl) valueCell).getAllAspects(),
                        allDuplicatableHyperCubes, ((TableImpl) table).getTableInformation()) == false) {
                    // ハイパーキューブに適合しないものは読飛ばす
                    fx++;
                } else {
                    // 座標と情報をmappingファイルに書き込む
                    Element mappingElement = createFactMapping(document, table, valueCell,
                            valueCell.getAspectInformations(), cordinates, vertical,
                            sheetNumber, fy, fx);
                    repeatMappingElement.appendChild(mappingElement);
                    fx++;
                }
            }
        } else {
            // 列方向のOpenの場合
            
            // 列ヘッダの長さと階層数を取得
            int headerLength = columnHeader.length();
            int headerLayer = columnHeader.layer();

            // 表モデルの行数
            int rowCount = table.getRowCount();

            // factの写像先の開始座標
            int fy = row + headerLayer;
            int fx = column;

            ArrayList cordinates = new ArrayList();

            for (int i = 0; i < headerLayer; i++) {
                // Open column-header cells are recorded as kind 0, at relative row i + 1 and
                // column fx.
                HeaderCell hCell = columnHeader.getHeaderCell(i, headerLength - 1);
                if (hCell != null) {
                    AspectInformationList aInfos = hCell.getAspectInformations();
                    if (aInfos.size() > 0) {
                        if (((HeaderCellImpl) hCell).getAxis() instanceof TLOpenDefinitionNode) {
                            // Openのアスペクトを持つヘッダセルの座標を追加する
                            SheetMapLocationInfo sheetMapLocationInfo = new SheetMapLocationInfo(
                                    aInfos.get(0), i + 1, fx, 0);
                            cordinates.add(sheetMapLocationInfo);
                        }
                    }
                }
            }

            HashMap allDuplicatableHyperCubes = new HashMap();

            // 行ループ
            for (int fy2 = 0; fy2 < rowCount; fy2++) {
                // 受け取ったレンダリングモデルから抽象的な値以外を書き出す
                ValueCell valueCell = table.getValueCell(fy2, headerLength - 1);
                // ValueCellが取得できない場合はEditableValueCellを取得する
                if (valueCell == null) {
                	// The same fallback to the editable value cell as in the vertical case.
                	valueCell = (ValueCell) getEditableValueCell2(table, fy2, headerLength - 1);
                }

                // fy advances on every branch, so it stays aligned with the sheet row of each
                // value row even when cells are skipped.
                if (valueCell.isAbstract() == true) {
                    // 抽象的な値の場合読飛ばす
                    fy++;
                } else if (((ValueCellImpl) valueCell).isDimensionallyUnavailable(allDuplicatableHyperCubes) == true) {
                	// ディメンション上無効な値の場合読飛ばす
                	fy++;
                } else if (RNTableUtils.hasHypercube(table,
                        TableStyleSheet.getElementDecl(table, ((ValueCellImpl) valueCell).getAllAspects()),
                        ((ValueCellImpl) valueCell).getAllAspects(),
                        allDuplicatableHyperCubes, ((TableImpl) table).getTableInformation()) == false) {
                    // ハイパーキューブに適合しないものは読飛ばす
                    fy++;
                } else {
                    // 座標と情報をmappingファイルに書き込む
                    Element mappingElement = createFactMapping(document, table, valueCell,
                            valueCell.getAspectInformations(), cordinates, vertical,
                            sheetNumber, fy, fx);
                    repeatMappingElement.appendChild(mappingElement);
                    fy++;
                }
            }
        }
        return repeatMappingElement;
    }
    
    /**
     * 指定した座標の値セルを取得する。
     * 
     * @param table 帳票の表モデルを表すTableオブジェクト
     * @param row 行数
     * @param column 列数
     * @return 指定した座標のEditableValueCellオブジェクト
     */
    private EditableValueCell getEditableValueCell2(Table table, int row, int column) {
        // Assumes the table is an EditableTable; the cast is unchecked.
        return ((EditableTable)table).getEditableValueCell(row, column);
    }

    private Element createFactMapping(Document document, Table table, ValueCell valueCell,
            AspectInformationList aspectInfoList, List openCordinates, boolean vertical,
            int sheetNumber, int factY, int factX) {

        // Follows the same converter, location and fact-attributes steps as appendFactMapping, but
        // the aspect locations come from the recorded open-aspect coordinates instead of the Z
        // depth.
        Item item = createFactItem(valueCell);
        ValueHandler valueHandler = getValueHandler(item);
        String mulConverId = addMultiplyConverter(document, valueHandler,
                converterDefinition, sheetNumber, factY, factX);

        // <mapping>要素の作成
        Element mappingElement = createMapping(document, mulConverId);
        // <sheetMapLocation>要素の追加
        mappingElement.appendChild(createSheetMapLocation(document, sheetNumber, factY, factX));
        // <aspectLocation>要素の追加
        Element aspectLocationElement = createAspectLocationWithSheetInfo(document,
                table, aspectInfoList, openCordinates, vertical, sheetNumber, factY, factX);
        mappingElement.appendChild(aspectLocationElement);

        if (valueHandler != null) {
            // <factAttributes>要素を追加
            String factAttributesId = addFactAttributes(document, valueHandler,
                factAttributesDefinition, sheetNumber, factY, factX, item);
            aspectLocationElement.setAttribute("factAttributes", factAttributesId);
        }
        
        return mappingElement;
    }

    /**
     * 値セルのアスペクトを表す<aspectLocation>要素を作成する。
     * Z軸のTypedDimensionにはその入力位置を追加する。
     * 
     * @param document Documentオブジェクト
     * @param model 帳票の表モデルを表すTableオブジェクト
     * @param aspectInfoList アスペクト情報リスト
     * @param sheetNumber 形式シートの番号
     * @param row 行数
     * @param column 列数
     * @param columnOffset TypedDimensionの入力行の調整用
     * @throws DOMException DOMエラー
     */
    private Element createZAspectLocation(Document document, Table model,
            AspectInformationList aspectInfoList,
            int sheetNumber, int row, int column, int columnOffset) throws DOMException {
        Element aspectLocation = document.createElement("aspectLocation");

        // 空の値を無視するモードを設定
        aspectLocation.appendChild(createSpecialValueMappingMode(document, "", "ignore"));

        int aspectListSize = aspectInfoList.size();
        // depth counts Z headers in the order their aspects appear, starting from -1 so that the
        // first Z header gives column 0. It rises whenever a Z aspect belongs to a header object
        // other than the one just seen.
        int depth = -1;
        TableHeader prevHeader = null;
        
        for (int i = 0; i < aspectListSize; i++) {
            AspectInformation aspectInfo = (AspectInformation) aspectInfoList.get(i);
            
            TableHeader header = model.getTableHeader(aspectInfo);
            HeaderType headerType = header.getHeaderType();

            // Z軸のヘッダが変わるごとに深さを数える
            if (headerType == HeaderType.Z) {
                if (prevHeader != header) {
                    prevHeader = header;
                    depth++;
                }
            }

            // Typed dimensions get a sheet location on the row above the table's start row, at
            // column depth. E.g. a table starting at row 12 reads the first Z header's value from
            // row 11, column 0, and the second header's from row 11, column 1.
            Element aspectElement = appendAspect(document, aspectLocation, aspectInfo, headerType);
            if (aspectElement != null
                    && aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
                aspectElement.appendChild(
                        createSheetMapLocation(document, sheetNumber, columnOffset - 1, depth));
            }
        }
        return aspectLocation;
    }

    /**
     * 繰り返しマッピング内の値セルのアスペクトを表す<aspectLocation>要素を作成する。
     * Openのアスペクトにはその入力位置を追加する。
     * 
     * @param document Documentオブジェクト
     * @param model 帳票の表モデルを表すTableオブジェクト
     * @param aspectInfoList アスペクト情報リスト
     * @param smandimensionLocation Openのアスペクトの座標リスト
     * @param vertical 縦方向の繰り返しか
     * @param sheetNumber 形式シートの番号
     * @param row 行数
     * @param column 列数
     * @return 作成した<aspectLocation>要素
     * @throws DOMException DOMエラー
     */
    private Element createAspectLocationWithSheetInfo(Document document, Table model,
            AspectInformationList aspectInfoList, List smandimensionLocation,
            boolean vertical, int sheetNumber, int row, int column) throws DOMException {
        // Each aspect element is compared against every recorded coordinate, and a location is
        // appended for each match, so one aspect can gain several locations.
        Element aspectLocation = document.createElement("aspectLocation");

        // 空の値を無視するモードを設定
        aspectLocation.appendChild(createSpecialValueMappingMode(document, "", "ignore"));

        int aspectListSize = aspectInfoList.size();
        int fy2 = row;
        int fx2 = column;
        for (int i = 0; i < aspectListSize; i++) {
            AspectInformation aspectInfo = (AspectInformation) aspectInfoList.get(i);

            TableHeader header = model.getTableHeader(aspectInfo);
            HeaderType headerType = header.getHeaderType();
            AspectType aspectType = aspectInfo.getType();

            Element aspectElement = appendAspect(document, aspectLocation, aspectInfo, headerType);
            if (aspectElement != null) {
                for (int j = 0; j < smandimensionLocation.size(); j++) {
                    SheetMapLocationInfo mapLocationInfo = (SheetMapLocationInfo) smandimensionLocation.get(j);

                    boolean outsideRepeat = false;
                    // Kind 2 entries, the Z typed dimensions, are read outside the repeated block;
                    // kinds 0 and 1 are read inside it.
                    if (mapLocationInfo.getKind() == 2) {
                        // Z軸のTypedDimensionの場合は繰り返しマッピングの外部の位置とする
                        outsideRepeat = true;
                    }
                    AspectInformation aspectInfo2 = mapLocationInfo.getInformation();
                    fy2 = mapLocationInfo.getRow();
                    fx2 = mapLocationInfo.getColumn();
                    if (isSameAspect(aspectInfo, aspectInfo2)) {
                        aspectElement.appendChild(
                            createSheetMapLocationWithRepeat(document, sheetNumber, fy2, fx2, outsideRepeat));
                    }
                }
            }
        }
        return aspectLocation;
    }

    /**
     * Uses the same "conv" + sheet + "_" + row + "_" + column format as the multiply converter
     * ids.
     */
    private String converterIdForValueMap(int sheetNumber, int row, int column) {
        return "conv" + sheetNumber + "_" + row + "_" + column;
    }

    /**
     * Both lowercase and uppercase "x" in an FI cell are mapped to the given FI code; any other
     * cell content has no map entry here.
     */
    private Element createValueMapConverter(Document document, String converterId, String formNumber) {
        Element valueMapConverter = document.createElement("valueMapConverter");
        valueMapConverter.setAttribute("id", converterId);

        // FIの値変換の対応を追加する
        valueMapConverter.appendChild(createValueMap(document, formNumber, "x"));
        valueMapConverter.appendChild(createValueMap(document, formNumber, "X"));

        return valueMapConverter;
    }

    private Element createValueMap(Document document, String formNumber, String x) {
        Element valueMap = document.createElement("valueMap");
        valueMap.setAttribute("in", x);
        valueMap.setAttribute("out", formNumber);

        return valueMap;
    }

    /**
     * FIのマッピングを作成する。
     * 
     * @param document Documentオブジェクト
     * @param converterId <valueMapConverter>要素のID
     * @param sheetNumber 形式シートの番号
     * @param row 行数
     * @param column 列数
     * @return 作成したFIのマッピング情報を表す<mapping>要素
     */
    private Element createFilingIndicatorMapping(Document document, String converterId, int sheetNumber, int row, int column) {
        // The FI mapping always names its converter and marks the aspectLocation with
        // duplicateFactAllowed "true". The concept is the filingIndicator concept with no axis
        // attribute.
        Element mapping = document.createElement("mapping");
        mapping.setAttribute("converter", converterId);
        mapping.appendChild(createSheetMapLocation(document, sheetNumber, row, column));

        Element aspectLocation = document.createElement("aspectLocation");
        aspectLocation.setAttribute("duplicateFactAllowed", "true");
        aspectLocation.appendChild(createConcept(document,
                "{http://www.eurofiling.info/xbrl/ext/filing-indicators}:filingIndicator",
                (HeaderType) null));
        mapping.appendChild(aspectLocation);

        return mapping;
    }

    /**
     * FI(FilingIndicator)がある場合、タプルとすべてのFactをマッピングする<tupleMappingInformation>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @return 作成した<tupleMappingInformation>要素
     */
    private Element createTupleMappingInformation(Document document) {
        // The tuple information names the fIndicators tuple in the filing-indicators namespace;
        // buildDocument adds it only when the book reports FI.
        Element tupleMappingInformationew = document.createElement("tupleMappingInformation");
        tupleMappingInformationew.setAttribute("namespaceURI",
                "http://www.eurofiling.info/xbrl/ext/filing-indicators");
        tupleMappingInformationew.setAttribute("name", "fIndicators");
        return tupleMappingInformationew;
    }

    /**
     * 特殊な値をマッピングするモードを表す<specialValueMappingMode>要素を作成する。
     * 
     * @param document Documentオブジェクト
     * @param value 特殊な値
     * @param mode 特殊な値をマッピングするときに使用するモード
     * @return 作成した<specialValueMappingMode>要素
     */
    private Element createSpecialValueMappingMode(Document document, String value, String mode) {
        Element specialValueMappingMode = document.createElement("specialValueMappingMode");
        specialValueMappingMode.setAttribute("value", value);
        specialValueMappingMode.setAttribute("mode", mode);
        return specialValueMappingMode;
    }

    /**
     * 引数で指定した2つの<aspectInformation>の表すアスペクトが一致するかを判定する。
     * 
     * @param aInfo1 判定対象のアスペクト情報
     * @param aInfo2 判定対象のアスペクト情報
     * @return 判定結果
     */
    private boolean isSameAspect(AspectInformation aInfo1, AspectInformation aInfo2) {
        // Comparison is by reference, not equals. Aspects of different types never match. Explicit
        // dimensions must share the dimension declaration and member object, typed dimensions only
        // the declaration (their values are not compared), and all other types the same aspect
        // object.
        boolean isMatched = false;

        if (aInfo1.getType().equals(aInfo2.getType()) == true) {
            AspectType aspectType = aInfo1.getType();

            if (aspectType.equals(AspectType.EXPLICIT_DIMENSION)) {
                AspectExplicitDimension explicitDimension1 = (AspectExplicitDimension) aInfo1;
                AspectExplicitDimension explicitDimension2 = (AspectExplicitDimension) aInfo2;

                if (explicitDimension1.getExplicitDimensionItemDecl() ==
                        explicitDimension2.getExplicitDimensionItemDecl()) {
                    // 2つのアスペクトのMember名を比較する
                    if (aInfo1.getAspect() == aInfo2.getAspect()) {
                        isMatched = true;
                    }
                }
            } else if (aspectType.equals(AspectType.TYPED_DIMENSION)) {
                AspectTypedDimension typedDimension1 = (AspectTypedDimension) aInfo1;
                AspectTypedDimension typedDimension2 = (AspectTypedDimension) aInfo2;

                if (typedDimension1.getTypedDimensionItemDecl() ==
                        typedDimension2.getTypedDimensionItemDecl()) {
                    isMatched = true;
                }
            } else {
                // 2つのアスペクトの値を比較する
                if (aInfo1.getAspect() == aInfo2.getAspect()) {
                    isMatched = true;
                }
            }
        }
        return isMatched;
    }

    
    private Element appendAspect(Document document, Element aspectLocation,
        AspectInformation aInfo, HeaderType headerType) throws DOMException {

        // Returns the element to which callers may attach sheet locations. IDENTIFIER appends a
        // scheme and an identifier and returns the identifier, and PERIOD_DURATION appends start
        // and end and returns end. UNIT and unlisted types append nothing and return null, so
        // callers attach nothing for them.
        Element aspectElement = null;

        AspectType type = aInfo.getType();
        Object aspect = aInfo.getAspect();
        if (type.equals(AspectType.IDENTIFIER)) {
            Identifier identifier = (Identifier) aspect;
            String scheme = identifier.getScheme();
            aspectLocation.appendChild(createScheme(document, scheme));

            aspectElement = createIdentifier(document, identifier.getValue());
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.IDENTIFIER_SCHEME)) {
            aspectElement = createScheme(document, (String) aspect);
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.IDENTIFIER_VALUE)) {
            aspectElement = createIdentifier(document, (String) aspect);
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.PERIOD_DURATION)) {
            Duration period = (Duration) aspect;
            Date sDate = period.getStartDateAsDateObject();
            // Dates are formatted as yyyy-MM-dd with the default time zone of the JVM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            aspectLocation
                    .appendChild(createPeriodStart(document, sdf.format(sDate)));
            aspectElement = createPeriodEnd(document, sdf.format(period.getEndDateAsDateObject()));
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.PERIOD_DURATION_START)) {
            Date sDate = (Date) aspect;
            aspectElement = createPeriodStart(document, new SimpleDateFormat(
                    "yyyy-MM-dd").format(sDate));
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.PERIOD_DURATION_END)) {
            Date sDate = (Date) aspect;
            aspectElement = createPeriodEnd(document, new SimpleDateFormat(
                    "yyyy-MM-dd").format(sDate));
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.PERIOD_INSTANT)) {
            Date date = ((Instant) aspect).getDateAsDateObject();
            aspectElement = createPeriodInstant(document, new SimpleDateFormat(
                    "yyyy-MM-dd").format(date));
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.UNIT)) {
            // 単位はここでは出力しない
        } else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
            ElementDecl dimensionItemDecl = ((AspectExplicitDimension) aInfo)
                    .getExplicitDimensionItemDecl();
            String namespaceURI = dimensionItemDecl.getNamespace();
            String localName = dimensionItemDecl.getName();
            // Explicit members are written in the same Clark-style form as concepts.
            String memberNameStr = getConceptQName((ElementDecl) aspect, true);

            aspectElement = createDimension(document, namespaceURI, localName,
                    memberNameStr, headerType);
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.TYPED_DIMENSION)) {
            ElementDecl dimensionItemDecl = ((AspectTypedDimension) aInfo).getTypedDimensionItemDecl();
            String namespaceURI = dimensionItemDecl.getNamespace();
            String localName = dimensionItemDecl.getName();
            String memberNameStr = null;

            // Typed dimensions are written without a value attribute; their value is read from the
            // sheet location that callers add.
            aspectElement = createDimension(document, namespaceURI, localName,
                    memberNameStr, headerType);
            aspectLocation.appendChild(aspectElement);
        } else if (type.equals(AspectType.CONCEPT)) {
            String conceptNameStr = getConceptQName((ElementDecl) aspect, true);
            aspectElement = createConcept(document, conceptNameStr, headerType);
            aspectLocation.appendChild(aspectElement);
        }

        return aspectElement;
    }

    /**
     * A concept without a prefix yields its bare local name. Otherwise isClark gives
     * "{namespace}:name" and false gives "prefix:name", e.g. prefix "ex", name "Sales" and
     * namespace N give "{N}:Sales". Every call here passes true.
     */
    private String getConceptQName(ElementDecl conceptValue, boolean isClark) {
        String conceptName = conceptValue.getPrefix();
        if (conceptName == null || conceptName.length() == 0) {
            // プレフィックスが存在しない場合は要素名のみを返す
            return conceptValue.getName();
        }
        if (isClark) { // Clark記法で出力する場合
            conceptName = "{" + conceptValue.getNamespace() + "}";
        }
        return conceptName + ":" + conceptValue.getName();
    }

    public void setMessageHandler(MappingFileMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public MappingFileMessageHandler getMessageHandler() {
        return messageHandler;
    }

    // メッセージをログ報告する
    private void logMessage(String message) {
        // Logging is a no-op until a message handler is set.
        if (messageHandler != null) {
            messageHandler.message(message);
        }
    }

    /**
     * Reached only through setMappingFileHandler, so the manager always comes from the file
     * handler.
     */
    private void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
        this.valueHandlerManager = valueHandlerManager;
    }

    /**
     * Expects a non-null handler and should be called before createMappingFile. The value handler
     * manager and the measure used for monetary and per-share units are both read from it at this
     * point.
     */
    public void setMappingFileHandler(MappingFileHandler mappingFileHandler) {
        this.fileHandler = mappingFileHandler;
        setValueHandlerManager(fileHandler.getValueHandlerManager());
        measure = fileHandler.getMeasure();
    }

    // Openのアスペクトの形式シート上の位置を保持するクラス
    class SheetMapLocationInfo {
        /**
         * kind is 1 for open row-header cells, 0 for open column-header cells and 2 for selected Z
         * typed dimensions; only 2 is treated specially, as outside the repeat. The -1 defaults
         * are always replaced by the constructor.
         */
        AspectInformation information = null;
        int row = -1;
        int column = -1;
        int kind = -1;

        /**
         * Stores one open aspect together with the row and column its value is read from, as
         * computed in createRepeatMapping.
         */
        SheetMapLocationInfo(AspectInformation information, int row, int column, int kind) {
            this.information = information;
            this.row = row;
            this.column = column;
            this.kind = kind;
        }

        public AspectInformation getInformation() {
            return information;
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

}
