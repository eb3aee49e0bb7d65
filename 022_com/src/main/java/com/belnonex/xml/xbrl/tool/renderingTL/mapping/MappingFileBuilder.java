/*
 * Builds an XML mapping document that says which spreadsheet cells of an ExcelFormBook become
 * which XBRL facts, then writes it to disk. createMappingFile resets the ID caches, has
 * buildMappingDocument assemble the whole DOM in memory, and serializes it with indentation.
 * buildMappingDocument creates a fixed skeleton and then walks every sheet. For each sheet it adds
 * filing-indicator mappings and either one mapping per value cell or repeatMapping blocks,
 * depending on whether the table headers have open aspect nodes, recursing over z-axis selections.
 * The two definition elements and the two Hashtables are shared across all sheets so that
 * identical converters and fact-attribute sets are written once and referenced by ID.
 * setMappingFileHandler supplies the value handler manager and measure used while mapping cells.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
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
import com.belnonex.xml.xbrl.table.model.layout.Table;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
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
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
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

public class MappingFileBuilder {

	/**
	 * Container under xbrlInformation; getFactAttributesId appends each new unique factAttributes
	 * entry here, so buildMappingDocument must assign it before any cell mapping is built.
	 */
	private Element factAttributesDefinition;
	/**
	 * Container under mappingRoot that receives every multiplyConverter and valueMapConverter; it
	 * is assigned before the sheet loop for the same reason as factAttributesDefinition.
	 */
	private Element converterDefinition;
	/**
	 * Maps a key concatenated from unit string, decimals and modes to the ID of the first
	 * factAttributes element made for that key, so later cells with the same settings reuse that
	 * ID.
	 */
	private Hashtable factAttributesIds;
	/**
	 * Maps a scale factor string such as "1000" to the ID of the first multiplyConverter made for
	 * it.
	 */
	private Hashtable converterIds;
	/**
	 * XBRL instance of the table being processed; it is replaced for each non-TOC sheet, and
	 * appendValueCellMapping creates sample items in it.
	 */
	private Instance instance;

	private MappingFileMessageHandler messageHandler;

	/**
	 * Read only inside setMappingFileHandler, to pull out the value handler manager and measure.
	 */
	private MappingFileHandler mappingFileHandler = null;
	/**
	 * Stays null until setMappingFileHandler runs; while null, cell mappings get neither a
	 * converter nor a factAttributes reference.
	 */
	private ValueHandlerManager valueHandlerManager = null;
	/**
	 * Measure taken from the handler; getUnitString uses it as the unit of monetary concepts and
	 * as the numerator of per-share units.
	 */
	private Measure measure = null;

	/**
	 * コンストラクタです。
	 */
	public MappingFileBuilder() {
	}

	/**
	 * The whole document is built before anything is written, so the transform runs once on a
	 * finished tree. Parser, transform and I/O failures are all passed to the caller unchanged.
	 */
	public void createMappingFile(String mappingDirPath, String mappingFilePath, ExcelFormBook book,
			TablelinkTemplateInstanceInfo info) throws DOMException, TransformerException, ParserConfigurationException,
			IOException {

		// Fresh caches on each call, so IDs remembered from an earlier call are not reused against
		// a new document whose definition elements do not contain them.
		factAttributesIds = new Hashtable();
		converterIds = new Hashtable();

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

		XBRLProcessor processor = new XBRLProcessor();
		processor.setOutputProperty(OutputKeys.INDENT, "yes");
		// The indent-amount key is in the Xalan namespace and sets a two-space indent alongside
		// the standard INDENT flag.
		processor.setOutputProperty("{http://xml.apache.org/xalan}indent-amount", "2");
		Transformer transformer = processor.getTransformer();

		// Joins directory and file name with the platform separator, for example "out" and
		// "mapping.xml" give "out/mapping.xml" on Unix.
		String mappingFileName = mappingFilePath(mappingDirPath, mappingFilePath);

		logMessage("Start creating mapping information.");
		Document mappingFileDoc = buildMappingDocument(docBuilder, book, info);

		logMessage("Start saving mapping file 'mapping.xml'.");
		DOMSource source = new DOMSource(mappingFileDoc);
		StreamResult result = new StreamResult(mappingFileName);
		transformer.transform(source, result);

		logMessage("Finished.");
	}

	/**
	 * Plain concatenation with no check for a trailing separator on the directory or a leading one
	 * on the file name.
	 */
	private String mappingFilePath(String mappingDirPath, String mappingFilePath) {

		StringBuffer mappingFilePathBuf = new StringBuffer();
		mappingFilePathBuf.append(mappingDirPath);

		mappingFilePathBuf.append(File.separator);
		mappingFilePathBuf.append(mappingFilePath);

		return mappingFilePathBuf.toString();
	}

	/**
	 * The skeleton must exist before the sheet loop, because filing-indicator and cell mappings
	 * append into converterDefinition, factAttributesDefinition and mappingDefinition while the
	 * loop runs.
	 */
	private Document buildMappingDocument(DocumentBuilder docBuilder, ExcelFormBook book, TablelinkTemplateInstanceInfo info)
			throws DOMException {

		Document mappingDocument = docBuilder.newDocument();

		// mapping root
		Element mappingRoot = createMappingRoot(mappingDocument);
		mappingDocument.appendChild(mappingRoot);

		Element sheetInformation = createSheetInformation(mappingDocument);
		mappingRoot.appendChild(sheetInformation);
		Element xbrlInformation = createXbrlInformation(mappingDocument);
		mappingRoot.appendChild(xbrlInformation);
		// Points period, identifier and scheme at fixed cells of sheet 0, the cells where the
		// book's header values are expected.
		Element aspectLocation = createAspectLocation(mappingDocument, info);
		xbrlInformation.appendChild(aspectLocation);
		Element contextFilterDefinition = createContextFilterDefinition(mappingDocument);
		xbrlInformation.appendChild(contextFilterDefinition);

		factAttributesDefinition = createFactAttributesDefinition(mappingDocument);
		xbrlInformation.appendChild(factAttributesDefinition);

		converterDefinition = createConverterDefinition(mappingDocument);
		mappingRoot.appendChild(converterDefinition);

		Element mappingDefinition = createMappingDefinition(mappingDocument);
		mappingRoot.appendChild(mappingDefinition);

		// 初期設定
		int sheetNumber = book.getNumberOfSheet();
		int mappingTableIndex = 0;
		int sheetIndex = 0;
		int startRow = 0;
		int stratColumn = 0;
		int rowSize = 0;
		int columnSize = 0;
		boolean filingIndicator_f = book.getFilingIndicator_f();
		// The indicator position comes from the first table of sheet 0. startRow is later advanced
		// once per processed table, so each sheet's filing indicator lands one row lower.
		startRow = book.getSheet(sheetIndex).getTableInfo(0).getStartRow();
		stratColumn = book.getSheet(sheetIndex).getTableInfo(0).getStratColumn();
		// This single top-level repeatMapping holds the sheet-repeat settings, the optional tuple
		// information and every filing-indicator mapping.
		Element repeatMapping = mappingDocument.createElement("repeatMapping");
		mappingDefinition.appendChild(repeatMapping);
		// A row-direction repeat starting at the indicator cell of sheet 0, with rowSize equal to
		// the sheet count minus one and columnSize 1. For example, a book of 5 sheets gives
		// rowSize 4, and extension is not allowed.
		Element repeatMapping_sheetRepeatMappingInformation = createSheetRepeatMappingInformation(mappingDocument, true,
				sheetIndex, startRow, stratColumn, sheetNumber - 1, 1, false);
		repeatMapping.appendChild(repeatMapping_sheetRepeatMappingInformation);
		// The tuple wrapper for indicators is added only when the book has filing indicators
		// enabled.
		if (filingIndicator_f == true) {
			Element repeatMapping_FI = createTupleMappingInformation(mappingDocument);
			repeatMapping.appendChild(repeatMapping_FI);
		}

		for (int bookSheetIndex = 0; bookSheetIndex < sheetNumber; bookSheetIndex++) {

			ExcelFormSheet sheet = book.getSheet(bookSheetIndex);
			// A TOC sheet produces no mappings. It advances only mappingTableIndex, not startRow,
			// so the next sheet's indicator uses the same row.
			if ("TOC".equals(sheet.getSheetName())) {
				mappingTableIndex++;
			}

			else {
				// F表示判定
				if (sheet.hasDuplicateFI() == false && filingIndicator_f == true) {

					// The ID combines table index, row and column, for example "conv2_5_1" for
					// table 2 at row 5, column 1.
					String converterId = buildValueMapConverterId(mappingTableIndex, startRow, stratColumn);
					Element converter = createValueMapConverter(mappingDocument, converterId, sheet.getFICode());
					converterDefinition.appendChild(converter);

					Element mapping_FI = createFilingIndicatorMapping(mappingDocument, converterId, sheetIndex, startRow,
							stratColumn);
					repeatMapping.appendChild(mapping_FI);
				}
				
				MappingTableInfo tableInfo = sheet.getTableInfo(0);
				Table table = tableInfo.getTable();
				// Replaces the shared instance so that sample items made for this sheet's cells
				// belong to this table's instance.
				instance = ((TableImpl) table).getInformation().getDimIns().getInstance();

				TableHeader columnHeader = table.getColumnHeader();
				TableHeader rowHeader = table.getRowHeader();

				boolean hasOpenColumnHeader = hasOpenAspectNodes(columnHeader);
				boolean hasOpenRowHeader = hasOpenAspectNodes(rowHeader);

				// Tables whose row and column headers are both open are logged and produce no cell
				// mappings.
				if (hasOpenColumnHeader && hasOpenRowHeader) {
					logMessage("Skipped unsupported table that column and row headers are opened. tableIndex="
							+ bookSheetIndex);
					mappingTableIndex++;
					startRow++;
				}

				else {

					ZAxisHeaderList zHeaderList = table.getZAxisHeaders();
					//Z軸がない場合
					if (zHeaderList.size() == 0) {
						if (hasOpenColumnHeader || hasOpenRowHeader) {
							Element repeatMapping_Concept = createRepeatMapping(table, mappingDocument, hasOpenRowHeader,
									mappingTableIndex, tableInfo.getStartRow(), tableInfo.getStratColumn(),null);
							mappingDefinition.appendChild(repeatMapping_Concept);
						} else {
							appendValueCellMappings(mappingDocument, mappingDefinition, table, mappingTableIndex, tableInfo.getStartRow());
						}
					} else {
						// Z軸がある場合
						int zAxisCount = 1;
						//typedDim.が定義されている場合、Z軸を10回だけ補正で定義する。
						if (hasTypedDimension(zHeaderList) == true){
							zAxisCount = 10;
						}
						
						// tempNum carries the table-info index returned by each pass into the next
						// pass, so each pass continues with the sheet's following table infos
						// instead of restarting at 0.
						int tempNum = 0;
						for (int i = 0; i < zAxisCount; i++) {
							int size = appendZAxisMappings(mappingDocument, mappingDefinition, zHeaderList, 0, table, tempNum, sheet,
									mappingTableIndex, hasOpenColumnHeader, hasOpenRowHeader);
							if (size != tempNum){
								tempNum = size;
							}
						}
					}
					// A table skipped because both headers are open advances both counters
					// too, so the next sheet gets its own sheet number and indicator row.
					mappingTableIndex++;
					startRow++;
				}
			}
		}
		return mappingDocument;
	}

	/**
	 * Recursive walk over every combination of z-axis members. Level headerIndex selects each
	 * member of its header in turn and recurses one level deeper. Once headerIndex reaches the
	 * list size, the current combination is mapped using the table info at tableInfoLocationIndex,
	 * and the advanced index is returned. For example, z headers with 3 and 2 members give 6
	 * combinations, which use table infos 0 to 5 when no selection is abstract.
	 */
	private int appendZAxisMappings(Document mappingDocument, Element parent, ZAxisHeaderList zHeaderList, int headerIndex,
			Table table, int tableInfoLocationIndex, ExcelFormSheet sheet, int mappingTableIndex, boolean hasOpenColumnHeader,
			boolean hasOpenRowHeader) {
		// Leaf case. headerIndex - 1 is the last z header, whose selection and those of all other
		// headers must be non-abstract for anything to be written.
		if (zHeaderList.size() <= headerIndex) {
			ZAxisHeader zHeader = (ZAxisHeader) zHeaderList.get(headerIndex - 1);
			if (zHeader.getSelectedZAxis().isAbstract() == false
					&& hasAbstractZAxisHeader((EditableZAxisHeaderList) zHeaderList) == false) {
				MappingTableInfo tableInfo = sheet.getTableInfo(tableInfoLocationIndex);
				int startRow = tableInfo.getStartRow();
				if (hasOpenColumnHeader || hasOpenRowHeader) {
					{
						// 次のTableInfoを設定
						String nextTableLabel = null;
						if (tableInfoLocationIndex < sheet.getNumberOfTable() - 1) {
							MappingTableInfo nextInfo = sheet.getTableInfo(tableInfoLocationIndex + 1);
							nextTableLabel = nextInfo.getTableStopper();
						}
						Element repeatMapping_Concept = createRepeatMapping(table, mappingDocument, hasOpenRowHeader,
								mappingTableIndex, tableInfo.getStartRow(), tableInfo.getStratColumn(), nextTableLabel);
						parent.appendChild(repeatMapping_Concept);
					}
				} else {
					// Both headers are fixed, so every value cell gets its own mapping at this
					// table info's start row.
					appendValueCellMappings(mappingDocument, parent, table, mappingTableIndex, startRow);
					// 軸にtypedDimension要素が定義されている場合
					if (hasOpenAspectNodes(zHeader) && hasAbstractZAxisHeader((EditableZAxisHeaderList) zHeaderList) == false) {
						if (hasTypedDimension(zHeaderList) == true) {
							appendValueCellMappings(mappingDocument, parent, table, mappingTableIndex, startRow);
						}
					}

				}
				// The index advances only for combinations that produced mappings; abstract
				// combinations leave it unchanged.
				tableInfoLocationIndex++;
			}
		} else {
			ZAxisHeader zHeader = (ZAxisHeader) zHeaderList.get(headerIndex);
			int zHeaderCount = zHeader.length();
			for (int i = 0; i < zHeaderCount; i++) {
				// select changes the header's current member, and later calls read that selection
				// through getSelectedZAxis. The last member stays selected after the loop ends.
				zHeader.select(i);
				int size = appendZAxisMappings(mappingDocument, parent, zHeaderList, headerIndex + 1, table,
						tableInfoLocationIndex, sheet, mappingTableIndex, hasOpenColumnHeader, hasOpenRowHeader);
				// Takes the index returned by the deeper level so that sibling branches continue
				// with the next unused table info.
				if (size != tableInfoLocationIndex) {
					tableInfoLocationIndex = size;
				}
			}
		}
		return tableInfoLocationIndex;
	}

	/**
	 * 軸にtypedDim.定義がある場合
	 * @param zHeaderList Z軸ヘッダー要素リスト
	 * @return typedDim.定義がある場合はtrue,ない場合はfalseを返却する。
	 */
	private boolean hasTypedDimension(ZAxisHeaderList zHeaderList){
		
		// Visits every aspect of every selected z header cell without stopping early; one
		// TYPED_DIMENSION aspect is enough to return true.
		boolean hasDimension = false;
		
		//Z軸のヘッダーセルリストを取得
		TableCellList tableCellList = zHeaderList.getAllSelectedZHeaderCell();
		//セルリストの数だけ処理
		for (int i = 0; i < tableCellList.size(); i++) {
			HeaderCell headerCell = (HeaderCell) tableCellList.get(i);
			//取得したセルリストの属性情報を取得
			AspectInformationList aspectList = headerCell.getAspectInformations();
			//属性情報の数だけ処理
			for (int j = 0; j < aspectList.size(); j++) {
				AspectInformation aspectInfo = aspectList.get(j);
				//typedDim.の場合
				if(aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)){
					hasDimension = true;
				}
			}
		}
		
		return hasDimension;
	}
	

	/**
	 * True as soon as any z header's currently selected member is abstract; it reads the current
	 * selections, so the result depends on the last select calls.
	 */
	private boolean hasAbstractZAxisHeader(EditableZAxisHeaderList zHeaderList) {
		int len = zHeaderList.size();
		for (int i = 0; i < len; i++) {
			ZAxisHeader zHeader = (ZAxisHeader) zHeaderList.get(i);
			if (zHeader.getSelectedZAxis().isAbstract() == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * rowOffset is the row header's layer count and columnOffset is the column header's layer
	 * count plus startRow. Table row i goes to sheet row i + columnOffset and table column j to
	 * sheet column j + rowOffset. For example, 2 column-header layers, 1 row-header layer and
	 * startRow 10 put value cell (0,0) at row 12, column 1.
	 */
	private void appendValueCellMappings(Document mappingDocument, Element mappingDefinition, Table table, int sheetNumber,
			int startRow) throws DOMException {
		int rowOffset = table.getRowHeader().layer();
		int rowCount = table.getRowCount();
		int columnOffset = table.getColumnHeader().layer() + startRow;
		int columnCount = table.getColumnCount();

		logMessage("Start analyzing rendering model from instance. sheetIndex=" + sheetNumber);
		// One map is passed to the availability and hypercube checks of every cell in this table.
		HashMap notAlongList = new HashMap();

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				ValueCell valueCell = table.getValueCell(i, j);
				// When the plain lookup returns null, the editable cell is used; this cast
				// requires the table to be an EditableTable.
				if (valueCell == null) {
					valueCell = getEditableValueCell(table, i, j);
				}
				// Three skip cases, each giving no mapping: abstract cells, cells that are
				// dimensionally unavailable, and cells whose aspects have no hypercube in the
				// table.
				if (valueCell.isAbstract() == true) {
					// skip
				} else if (((ValueCellImpl) valueCell).isDimensionallyUnavailable(notAlongList)) {
					// skip
				} else if (RNTableUtils.hasHypercube(table, TableStyleSheet.getElementDecl(table,
						((ValueCellImpl) valueCell).getAllAspects()), ((ValueCellImpl) valueCell).getAllAspects(), notAlongList,
						((TableImpl) table).getTableInformation()) == false) {
					// skip
				} else {
					appendValueCellMapping(mappingDocument, mappingDefinition, valueCell, sheetNumber, i + columnOffset, j
							+ rowOffset, columnOffset, rowOffset, startRow);
				}
			}
		}
	}

	/**
	 * Finds the cell's concept, creates a sample item for it only to ask the value handler manager
	 * for a handler, then writes one mapping. The handler decides the scale converter and the unit
	 * and decimals settings.
	 */
	private void appendValueCellMapping(Document mappingDocument, Element mappingDefinition, ValueCell valueCell,
			int sheetNumber, int rowIndex, int columnIndex, int columnOffset, int rowOffset, int startRow) throws DOMException {
		boolean valueHandlerNotFound = false;
		AspectInformationList aspectList = ((ValueCellImpl) valueCell).getAspectInformations();
		ElementDecl element = null;
		// Takes the first CONCEPT aspect; later aspects are not examined once it is found.
		for (int i = 0; i < aspectList.size(); i++) {
			AspectInformation aspectInfo = aspectList.get(i);
			AspectType aspectType = aspectInfo.getType();
			Object aspect = aspectInfo.getAspect();

			if (aspectType.equals(AspectType.CONCEPT)) {
				element = (ElementDecl) aspect;
				break;
			}
		}
		Item item = null;

		// Numeric concepts get a numeric item so the manager can return a numeric handler with
		// scale, unit and decimals.
		if (element.isNumericItemDecl()) {
			item = instance.createNumericItem(element);
		} else {
			item = instance.createNonNumericItem(element);
		}

		ValueHandler valueHandler = null;
		if (item != null) {
			// Wraps the sample item with null for the other two constructor arguments, only so it
			// can be passed to getValueHandler.
			UserElementInstanceSheetValue tempValue = new UserElementInstanceSheetValue((UserElement) item, null, null);
			if (valueHandlerManager != null) {
				valueHandler = valueHandlerManager.getValueHandler(tempValue);
			} else {
				// Without a manager, valueHandler stays null, so the mapping also gets no
				// converter.
				valueHandlerNotFound = true;
			}
		}

		// sheetMapLocation要素
		String converterIdValue = getMultiplyConverterId(mappingDocument, valueHandler, converterDefinition, sheetNumber,
				rowIndex, columnIndex);
		Element mapping = createMapping(mappingDocument, converterIdValue);
		mappingDefinition.appendChild(mapping);
		Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetNumber, rowIndex, columnIndex);
		mapping.appendChild(sheetMapLocation);

		// Aspect要素
		Element aspectLocattion = createCellAspectLocation(mappingDocument, valueCell.getAspectInformations(), sheetNumber,
				columnOffset, rowOffset, startRow);
		mapping.appendChild(aspectLocattion);
		// A manager that is set but returns no handler still reaches this branch, and the cell
		// then gets the shared "auto" attributes set.
		if (valueHandlerNotFound == false) {
			// fact要素
			String attributesID = getFactAttributesId(mappingDocument, valueHandler, factAttributesDefinition, sheetNumber,
					rowIndex, columnIndex, item);
			aspectLocattion.setAttribute("factAttributes", attributesID);
		}
	}

	/**
	 * Only formatted numeric handlers produce a converter. The scale becomes 10 to that power, cut
	 * to int, and is used for both scaleFactor and ratio, for example a scale of 3 gives "1000".
	 * The first cell with a given factor defines the converter and gives it its own position-based
	 * ID. Later cells with that factor get the cached ID, and the element built for them is never
	 * appended.
	 */
	private String getMultiplyConverterId(Document mappingDocument, ValueHandler valueHandler, Element converterDefinition,
			int sheetNumber, int rowIndex, int columnIndex) throws DOMException {
		Element converter = mappingDocument.createElement("multiplyConverter");

		String key = "";
		double scale = 0;
		if ((Object) valueHandler instanceof FormattedNumericValueHandler) {
			scale = ((FormattedNumericValueHandler) (Object) valueHandler).getInputScale();
			String scaleFactor = "1";
			// A scale of 0 keeps the factor at "1".
			if (scale != 0) {
				scaleFactor = Integer.toString((int) Math.pow(10, scale));
			}
			converter.setAttribute("scaleFactor", scaleFactor);
			converter.setAttribute("ratio", scaleFactor);

			key = key + scaleFactor;
			String converterId = findId(converterIds, key);
			if (converterId == null) {
				converterId = buildMultiplyConverterId(sheetNumber, rowIndex, columnIndex);
				converterIds.put(key, converterId);
				converter.setAttribute("id", converterId);
				converterDefinition.appendChild(converter);
			}

			return converterId;
		}
		return null;
	}

	/**
	 * Formats "conv" plus sheet, row and column joined by underscores, for example (1, 12, 3)
	 * gives "conv1_12_3".
	 */
	private String buildMultiplyConverterId(int sheetNumber, int rowIndex, int columnIndex) {
		StringBuffer converterIdBuf = new StringBuffer();
		converterIdBuf.append("conv");
		converterIdBuf.append(sheetNumber);
		converterIdBuf.append("_");
		converterIdBuf.append(rowIndex);
		converterIdBuf.append("_");
		converterIdBuf.append(columnIndex);
		return converterIdBuf.toString();
	}

	/**
	 * Builds a factAttributes element and a dedupe key from the same settings. For example, a unit
	 * "{ns}:EUR" with decimals "2" gives the key "{ns}:EUR2contentfixedDecimals". Non-numeric or
	 * unhandled cells always give the key "autoauto", so they all share one element.
	 */
	private String getFactAttributesId(Document mappingDocument, ValueHandler valueHandler, Element factAttributesDefinition,
			int sheetNumber, int rowIndex, int columnIndex, Item item) throws DOMException {
		Element factAttributes = mappingDocument.createElement("factAttributes");

		String key = "";
		if ((Object) valueHandler instanceof FormattedNumericValueHandler) {
			FormattedNumericValueHandler numericValueHandler = (FormattedNumericValueHandler) (Object) valueHandler;
			Unit unit = numericValueHandler.getUnit();
			// A handler with no unit of its own makes getUnitString fall back to xbrli:pure for
			// pure and other non-special concepts.
			boolean usePure = unit == null;
			String unitRefContent = getUnitString(item, unit, usePure);

			factAttributes.setAttribute("unitContent", unitRefContent);
			key = key + unitRefContent;

			// The initial "content" is always replaced below, by "fixedDecimals" when decimals are
			// given and by "auto" otherwise.
			String precisionDecimalsMode = "content";
			String decimals = numericValueHandler.getDecimals();

			if (decimals != null) {
				precisionDecimalsMode = "fixedDecimals";
				factAttributes.setAttribute("precisionDecimalsValue", decimals);
				key = key + decimals;
			} else {
				precisionDecimalsMode = "auto";
			}
			// Numeric handler cells always take their unit from the fixed unitContent written
			// above.
			factAttributes.setAttribute("unitMode", "content");
			key = key + "content";
			factAttributes.setAttribute("precisionDecimalsMode", precisionDecimalsMode);
			key = key + precisionDecimalsMode;
		} else {
			factAttributes.setAttribute("unitMode", "auto");
			factAttributes.setAttribute("precisionDecimalsMode", "auto");
			key = key + "auto";
			key = key + "auto";
		}

		// An existing ID means an equal set was already written, so this element is dropped and
		// only its ID is returned.
		String attributesId = findId(factAttributesIds, key);
		if (attributesId == null) {
			attributesId = buildFactAttributesId(sheetNumber, rowIndex, columnIndex);
			factAttributesIds.put(key, attributesId);
			factAttributes.setAttribute("id", attributesId);

			factAttributesDefinition.appendChild(factAttributes);
		}

		return attributesId;
	}

	/**
	 * Scans every key and returns the value stored under the one equal to key, or null when none
	 * matches.
	 */
	private String findId(Hashtable table, String key) {
		@SuppressWarnings("rawtypes")
		Enumeration keys = table.keys();
		String id = null;
		while (keys.hasMoreElements()) {
			String tempKey = (String) keys.nextElement();
			if (key.equals(tempKey)) {
				id = (String) table.get(tempKey);
			}
		}
		return id;
	}

	/**
	 * Same layout as the converter IDs but prefixed "attr", for example (1, 12, 3) gives
	 * "attr1_12_3".
	 */
	private String buildFactAttributesId(int sheetNumber, int rowIndex, int columnIndex) {
		StringBuffer attributesIdBuf = new StringBuffer();
		attributesIdBuf.append("attr");
		attributesIdBuf.append(sheetNumber);
		attributesIdBuf.append("_");
		attributesIdBuf.append(rowIndex);
		attributesIdBuf.append("_");
		attributesIdBuf.append(columnIndex);
		return attributesIdBuf.toString();
	}

	/**
	 * Picks the unit by concept type, in this order: monetary, shares, pure, perShareItemType,
	 * anything else. Monetary always uses the measure from the handler and ignores the handler's
	 * unit. Shares is fixed to xbrli:shares. Strings take the "{namespace}:local" form.
	 */
	private String getUnitString(Item factItem, Unit unit, boolean usePure) {
		// This local variable hides the instance field and uses the item's own owner instance.
		Instance instance = factItem.getOwnerInstance();
		String unitContentValue = null;
		Unit tempUnit = null;
		Divide divide = null;
		Measure measureShares = null;

		if (factItem.getElementDecl().isMonetaryItemDecl()) {
			unitContentValue = MappingUtils.convertMeasureToString(instance, this.measure);
		}

		else if (factItem.getElementDecl().isSharesItemDecl()) {
			unitContentValue = "{http://www.xbrl.org/2003/instance}:" + "shares";
		}

		else if (factItem.getElementDecl().isPureItemDecl()) {
			if (usePure) {
				unitContentValue = "{http://www.xbrl.org/2003/instance}:" + "pure";
			} else {
				unitContentValue = MappingUtils.convertUnitToString(unit);
			}
		}

		else if ("perShareItemType".equals(factItem.getElementDecl().getTypeLocalName())) {
			// Per-share units are built as a divide of the stored measure over xbrli:shares and
			// then converted to a string.
			measureShares = instance.createMeasure();
			measureShares.setValue("http://www.xbrl.org/2003/instance", "shares");
			divide = instance.createDivide();
			divide.addNumeratorMeasure(this.measure);
			divide.addDenominatorMeasure(measureShares);
			tempUnit = divide;
			unitContentValue = MappingUtils.convertUnitToString(tempUnit);
		}

		else {
			if (usePure) {
				unitContentValue = "{http://www.xbrl.org/2003/instance}:" + "pure";
			} else {
				unitContentValue = MappingUtils.convertUnitToString(unit);
			}
		}

		return unitContentValue;
	}

	/**
	 * A header counts as open when it reports at least one aspect-node aspect type. The cast makes
	 * any header that is not an EditableTableHeader, including z headers passed from
	 * appendZAxisMappings, fail with ClassCastException.
	 */
	private boolean hasOpenAspectNodes(TableHeader header) {
		EditableTableHeader tableHeader = (EditableTableHeader) header;
		return tableHeader.getAspectNodeAspectTypes().length < 1 ? false : true;
	}

	// mappingRoot
	private Element createMappingRoot(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("mappingRoot");
		// Declares the direction of the mapping, from sheet cells to XBRL.
		e.setAttribute("from", "sheet");
		e.setAttribute("to", "xbrl");
		return e;
	}

	private Element createSheetInformation(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("sheetInformation");
		return e;
	}

	private Element createXbrlInformation(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("xbrlInformation");
		return e;
	}

	private Element createContextFilterDefinition(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("contextFilterDefinition");
		return e;
	}

	private Element createFactAttributesDefinition(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("factAttributesDefinition");
		return e;
	}

	private Element createConverterDefinition(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("converterDefinition");
		return e;
	}

	private Element createMappingDefinition(Document mappingDocument) throws DOMException {
		Element e = mappingDocument.createElement("mappingDefinition");
		return e;
	}

	/**
	 * The converter attribute is written only for a non-empty ID, so a null from
	 * getMultiplyConverterId leaves the mapping without one.
	 */
	private Element createMapping(Document mappingDocument, String converterId) throws DOMException {
		Element e = mappingDocument.createElement("mapping");
		if (converterId != null && converterId.length() > 0) {
			e.setAttribute("converter", converterId);
		}
		return e;
	}

	private Element createSheetMapLocation(Document mappingDocument, int sheetNumber, int rowIndex, int columnIndex)
			throws DOMException {
		Element e = mappingDocument.createElement("sheetMapLocation");
		e.setAttribute("sheetNumber", Integer.toString(sheetNumber));
		e.setAttribute("row", Integer.toString(rowIndex));
		e.setAttribute("column", Integer.toString(columnIndex));
		return e;
	}

	/**
	 * Uses fixed cells on sheet 0, column 1: periodStart at row 2, periodEnd at row 3, identifier
	 * at row 4 and scheme at row 5, taken in order by the post-increments.
	 */
	private Element createAspectLocation(Document mappingDocument, TablelinkTemplateInstanceInfo info) throws DOMException {
		int sheetIndex = 0;
		int rowIndex = 2;
		int columnIndex = 1;
		Element e = mappingDocument.createElement("aspectLocation");

		// periodStart要素
		Element tempElement = createPeriodStartLocation(mappingDocument, sheetIndex, rowIndex++, columnIndex);
		e.appendChild(tempElement);

		// periodEnd要素
		tempElement = createPeriodEndLocation(mappingDocument, sheetIndex, rowIndex++, columnIndex);
		e.appendChild(tempElement);

		// identifier要素
		tempElement = createIdentifierLocation(mappingDocument, sheetIndex, rowIndex++, columnIndex);
		e.appendChild(tempElement);

		// scheme要素
		tempElement = createSchemeLocation(mappingDocument, sheetIndex, rowIndex++, columnIndex);
		e.appendChild(tempElement);
		return e;
	}

	/**
	 * The plain creators carry a literal value attribute, while the matching Location creators
	 * point at a sheet cell instead.
	 */
	private Element createPeriodStart(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("periodStart");
		e.setAttribute("value", value);
		return e;
	}

	private Element createPeriodStartLocation(Document mappingDocument, int sheetNumber, int rowIndex, int columnIndex) {
		Element e = mappingDocument.createElement("periodStart");

		Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetNumber, rowIndex, columnIndex);
		e.appendChild(sheetMapLocation);
		return e;
	}

	private Element createPeriodEnd(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("periodEnd");
		e.setAttribute("value", value);
		return e;
	}

	private Element createPeriodEndLocation(Document mappingDocument, int sheetNumber, int rowIndex, int columnIndex) {
		Element e = mappingDocument.createElement("periodEnd");

		Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetNumber, rowIndex, columnIndex);
		e.appendChild(sheetMapLocation);
		return e;
	}

	private Element createPeriodInstant(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("periodInstant");
		e.setAttribute("value", value);
		return e;
	}

	private Element createIdentifier(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("identifier");
		e.setAttribute("value", value);
		return e;
	}

	private Element createIdentifierLocation(Document mappingDocument, int sheetNumber, int rowIndex, int columnIndex) {
		Element e = mappingDocument.createElement("identifier");

		Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetNumber, rowIndex, columnIndex);
		e.appendChild(sheetMapLocation);
		return e;
	}

	private Element createScheme(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("scheme");
		e.setAttribute("value", value);
		return e;
	}

	private Element createSchemeLocation(Document mappingDocument, int sheetNumber, int rowIndex, int columnIndex) {
		Element e = mappingDocument.createElement("scheme");

		Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetNumber, rowIndex, columnIndex);
		e.appendChild(sheetMapLocation);
		return e;
	}

	private Element createConcept(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("concept");
		e.setAttribute("value", value);
		return e;
	}

	/**
	 * Typed dimensions pass a null value, so the element gets no value attribute and instead
	 * receives a sheetMapLocation child from its caller.
	 */
	private Element createDimension(Document mappingDocument, String namespaceURI, String localName, String value) {
		Element e = mappingDocument.createElement("dimension");
		e.setAttribute("namespaceURI", namespaceURI);
		e.setAttribute("localName", localName);
		if (value != null) {
			e.setAttribute("value", value);
		}
		return e;
	}

	private Element createRepeatMappingInformation(Document mappingDocument) {
		Element e = mappingDocument.createElement("repeatMappingInformation");
		return e;
	}

	/**
	 * Every repeat allows at most 1 repeat by default and ignores empty data. isConceptNeed only
	 * switches allowExtension, and rowDirection selects "row" or "col".
	 */
	private Element createSheetRepeatMappingInformation(Document mappingDocument, boolean rowDirection, int sheetIndex,
			int rowIndex, int columnIndex, int rowSize, int columnSize, boolean isConceptNeed) {
		Element e = mappingDocument.createElement("sheetRepeatMappingInformation");
		e.setAttribute("sheetNumber", Integer.toString(sheetIndex));
		e.setAttribute("row", Integer.toString(rowIndex));
		e.setAttribute("column", Integer.toString(columnIndex));
		e.setAttribute("rowSize", Integer.toString(rowSize));
		e.setAttribute("columnSize", Integer.toString(columnSize));
		e.setAttribute("defaultMaxRepeatCount", "1");
		if(isConceptNeed){
			e.setAttribute("allowExtension", "true");
		}else{
			e.setAttribute("allowExtension", "false");
		}
		e.setAttribute("ignoreEmptyData", "true");
		if (rowDirection) {
			e.setAttribute("repeatDirection", "row");
		} else {
			e.setAttribute("repeatDirection", "col");
		}
		
		return e;
	}

	/**
	 * The stopper matches value with a fixed offset of one row and no column offset.
	 */
	private Element createCellValueRepeatStopper(Document mappingDocument, String value) {
		Element e = mappingDocument.createElement("cellValueRepeatStopper");
		e.setAttribute("value", value);
		e.setAttribute("columnOffset", "0");
		e.setAttribute("rowOffset", "1");
		return e;
	}

	/**
	 * Builds one repeating block for a table with one open header. In row direction it covers
	 * rowHeader.length() rows and the row header's columns plus the table's columns, starting
	 * below the column header's layers. Column direction is the mirror image, shifting right past
	 * the row header's layers. For example, a start row of 10 under a 2-layer column header starts
	 * the repeat at row 12.
	 */
	private Element createRepeatMapping(Table table, Document mappingDocument, boolean rowDirection, int sheetIndex,
			int rowIndex, int columnIndex, String tableStopperValue) {
		Element repeatMapping = mappingDocument.createElement("repeatMapping");

		TableHeader rowHeader = table.getRowHeader();
		TableHeader columnHeader = table.getColumnHeader();

		int sheetRepeatMappingInformation_rowSize = 0;
		int sheetRepeatMappingInformation_columnSize = 0;

		if (rowDirection) {
			sheetRepeatMappingInformation_rowSize = rowHeader.length();
			sheetRepeatMappingInformation_columnSize = rowHeader.getColumnCount() + table.getColumnCount();
			rowIndex = rowIndex + columnHeader.layer();

		} else {
			sheetRepeatMappingInformation_rowSize = columnHeader.getRowCount() + table.getRowCount();
			sheetRepeatMappingInformation_columnSize = columnHeader.length();
			columnIndex = columnIndex + rowHeader.layer();
		}

		Element repeatMapping_sieetRepeatMappingInformation = createSheetRepeatMappingInformation(mappingDocument, rowDirection,
				sheetIndex, rowIndex, columnIndex, sheetRepeatMappingInformation_rowSize,
				sheetRepeatMappingInformation_columnSize, true);
		repeatMapping.appendChild(repeatMapping_sieetRepeatMappingInformation);

		if (tableStopperValue != null) {
			Element cellValueRepeatStopper = createCellValueRepeatStopper(mappingDocument, tableStopperValue);
			repeatMapping_sieetRepeatMappingInformation.appendChild(cellValueRepeatStopper);
		}

		Element repeatMappingInformation = createRepeatMappingInformation(mappingDocument);
		repeatMapping.appendChild(repeatMappingInformation);

		// The template is table row rowLayer - 1. Its mappings sit on that sheet row, starting
		// right after the row header's columns.
		if (rowDirection) {
			int columnLayer = rowHeader.layer();
			int rowLayer = rowHeader.length();
			int cellCount = table.getColumnCount();

			int locationRowIndex = rowIndex + rowLayer - 1;
			int locationColumnIndex = columnIndex + columnLayer;
			List validAspectInfoList = new ArrayList();
			// Collects the first aspect of each row header cell in the template row. A header
			// aspect's position in this list becomes the sheet column used in
			// createMatchedAspectLocation. Null cells and cells without aspects are left out, so a
			// list position can be smaller than its layer.
			for (int i = 0; i < columnLayer; i++) {
				HeaderCell tempHC = rowHeader.getHeaderCell(rowLayer - 1, i);
				if (tempHC != null) {
					AspectInformationList aspectInformations = tempHC.getAspectInformations();
					
					if(aspectInformations.size() >= 1){
						AspectInformation aspectInformation = aspectInformations.get(0);
						validAspectInfoList.add(aspectInformation);
					}
				}
			}

			HashMap notAlongList = new HashMap();
			for (int i = 0; i < cellCount; i++) {
				ValueCell valueCell = table.getValueCell(rowLayer - 1, i);
				if (valueCell == null) {
					valueCell = getEditableValueCell(table, rowLayer - 1, i);
				}
				// The column index advances for skipped cells too, so each later mapping stays
				// aligned with its sheet column.
				if (valueCell.isAbstract() == true) {
					// skip
					locationColumnIndex = locationColumnIndex + 1;
				} else if (((ValueCellImpl) valueCell).isDimensionallyUnavailable(notAlongList) == true) {
					// skip
					locationColumnIndex = locationColumnIndex + 1;
				} else if (RNTableUtils.hasHypercube(table, TableStyleSheet.getElementDecl(table,
						((ValueCellImpl) valueCell).getAllAspects()), ((ValueCellImpl) valueCell).getAllAspects(), notAlongList,
						((TableImpl) table).getTableInformation()) == false) {
					// skip
					locationColumnIndex = locationColumnIndex + 1;
				} else {
					Element mapping = createCellMapping(mappingDocument, valueCell.getAspectInformations(), validAspectInfoList,
							rowDirection, sheetIndex, locationRowIndex, locationColumnIndex);
					repeatMapping.appendChild(mapping);
					locationColumnIndex = locationColumnIndex + 1;
				}
			}
		} else {
			// In column direction, every cell of table column 0 is mapped, without the abstract,
			// availability or hypercube checks. Each mapping moves one row down from the first row
			// below the column header.
			int rowLayer = columnHeader.length();
			int columnLayer = columnHeader.layer();
			int cellCount = table.getRowCount();
			int locationRowIndex = rowIndex + columnLayer;
			int locationColumnIndex = columnIndex;

			List tempList = new ArrayList();

			// Uses the first aspect of each cell in column-header row 0, with one entry per header
			// position.
			for (int i = 0; i < rowLayer; i++) {
				HeaderCell tempHC = columnHeader.getHeaderCell(0, i);
				AspectInformation tempAspectInformation = tempHC.getAspectInformations().get(0);
				tempList.add(tempAspectInformation);
			}

			for (int i = 0; i < cellCount; i++) {
				ValueCell valueCell = table.getValueCell(i, 0);
				if (valueCell == null) {
					valueCell = getEditableValueCell(table, i, 0);
				}
				Element mapping = createCellMapping(mappingDocument, valueCell.getAspectInformations(), tempList, rowDirection,
						sheetIndex, locationRowIndex, locationColumnIndex);
				repeatMapping.appendChild(mapping);
				locationRowIndex = locationRowIndex + 1;
			}
		}
		return repeatMapping;
	}

	/**
	 * Requires the table to be an EditableTable; the cast fails otherwise.
	 */
	private EditableValueCell getEditableValueCell(Table table, int rowIndex, int colIndex) {
		return ((EditableTable) table).getEditableValueCell(rowIndex, colIndex);
	}

	private Element createCellMapping(Document mappingDocument, AspectInformationList aspectInformations,
			List validAspectInfoList, boolean rowDirection, int sheetIndex, int rowIndex, int columnIndex) {
		Element e = mappingDocument.createElement("mapping");

		Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetIndex, rowIndex, columnIndex);
		e.appendChild(sheetMapLocation);

		Element matchedAspectLocation = createMatchedAspectLocation(mappingDocument, aspectInformations, validAspectInfoList,
				rowDirection, sheetIndex, rowIndex, columnIndex);
		e.appendChild(matchedAspectLocation);

		return e;
	}

	/**
	 * Starts with a specialValueMappingMode that ignores empty values, then adds one element per
	 * aspect. Only typed dimensions get a cell location, at row startRow - 1 and column 1, for
	 * example row 9 when startRow is 10.
	 */
	private Element createCellAspectLocation(Document mappingDocument, AspectInformationList aspectInformationList,
			int sheetIndex, int columnOffset, int rowOffset, int startRow) throws DOMException {
		Element aspectLocation = mappingDocument.createElement("aspectLocation");

		Element specialValueMappingMode = createSpecialValueMappingMode(mappingDocument, "", "ignore");
		aspectLocation.appendChild(specialValueMappingMode);

		int size = aspectInformationList.size();
		for (int i = 0; i < size; i++) {
			AspectInformation aspectInformation = aspectInformationList.get(i);
			Element element = createAspectElement(mappingDocument, aspectLocation, aspectInformation);
			if ((element != null) && (aspectInformation.getType().equals(AspectType.TYPED_DIMENSION))) {
				Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetIndex, startRow - 1, 1);
				element.appendChild(sheetMapLocation);
			}
		}
		return aspectLocation;
	}

	/**
	 * For each aspect that produces an element, every equal header aspect in tempList adds a cell
	 * location to that element. In row direction the location is the mapping's row and column j.
	 * In column direction it is row j and the mapping's column. Here j is the list position
	 * itself, not shifted by the block's start, and several matches add several locations.
	 */
	private Element createMatchedAspectLocation(Document mappingDocument, AspectInformationList aspectInformations,
			List tempList, boolean rowDirection, int sheetIndex, int rowIndex, int columnIndex) throws DOMException {
		Element aspectLocation = mappingDocument.createElement("aspectLocation");

		Element specialValueMappingMode = createSpecialValueMappingMode(mappingDocument, "", "ignore");
		aspectLocation.appendChild(specialValueMappingMode);

		int size = aspectInformations.size();
		int repeatRowIndex = rowIndex;
		int repeatColumnIndex = columnIndex;
		for (int i = 0; i < size; i++) {
			AspectInformation aspectInformation = aspectInformations.get(i);
			Element element = createAspectElement(mappingDocument, aspectLocation, aspectInformation);
			if (element != null) {
				for (int j = 0; j < tempList.size(); j++) {
					AspectInformation tempAspectInformation = (AspectInformation) tempList.get(j);

					if (isSameAspect(aspectInformation, tempAspectInformation)) {
						if (rowDirection) {
							repeatRowIndex = rowIndex;
							repeatColumnIndex = j;
						} else {
							repeatRowIndex = j;
							repeatColumnIndex = columnIndex;
						}
						Element sheetMapLocation = createSheetMapLocation(mappingDocument, sheetIndex, repeatRowIndex,
								repeatColumnIndex);
						element.appendChild(sheetMapLocation);
					}
				}
			}

		}
		return aspectLocation;
	}

	/**
	 * Same "conv" layout as buildMultiplyConverterId, with the table index in place of the sheet
	 * number.
	 */
	private String buildValueMapConverterId(int mappingTableIndex, int row, int column) {
		StringBuffer converterIdBuf = new StringBuffer();
		converterIdBuf.append("conv");
		converterIdBuf.append(mappingTableIndex);
		converterIdBuf.append("_");
		converterIdBuf.append(row);
		converterIdBuf.append("_");
		converterIdBuf.append(column);
		return converterIdBuf.toString();
	}

	/**
	 * Maps the cell input "x" to the sheet's indicator code, so a cell marked x yields that code
	 * as the fact value.
	 */
	private Element createValueMapConverter(Document mappingDocument, String converterId, String value) {
		Element e = mappingDocument.createElement("valueMapConverter");
		e.setAttribute("id", converterId);
		Element valueMap = mappingDocument.createElement("valueMap");
		valueMap.setAttribute("in", "x");
		valueMap.setAttribute("out", value);
		e.appendChild(valueMap);
		return e;
	}

	/**
	 * Maps the indicator cell through its value-map converter to the filingIndicator concept;
	 * duplicate facts are allowed on this location.
	 */
	private Element createFilingIndicatorMapping(Document mappingDocument, String converterId, int sheetNumber, int rowIndex,
			int columnIndex) {
		Element mapping_F = mappingDocument.createElement("mapping");

		mapping_F.setAttribute("converter", converterId);
		Element sheetMapLocation_F = createSheetMapLocation(mappingDocument, sheetNumber, rowIndex, columnIndex);
		mapping_F.appendChild(sheetMapLocation_F);

		Element aspectLocation_F = mappingDocument.createElement("aspectLocation");
		aspectLocation_F.setAttribute("duplicateFactAllowed", "true");

		Element tempElement_F = createConcept(mappingDocument,
				"{http://www.eurofiling.info/xbrl/ext/filing-indicators}:filingIndicator");
		aspectLocation_F.appendChild(tempElement_F);

		mapping_F.appendChild(aspectLocation_F);

		return mapping_F;
	}

	/**
	 * Declares the tuple in the filing-indicators namespace that wraps the indicator facts.
	 */
	private Element createTupleMappingInformation(Document mappingDocument) {
		Element e_FI = mappingDocument.createElement("tupleMappingInformation");
		e_FI.setAttribute("namespaceURI", "http://www.eurofiling.info/xbrl/ext/filing-indicators");
		e_FI.setAttribute("name", "fIndicators");
		return e_FI;
	}

	private Element createSpecialValueMappingMode(Document mappingDocument, String value, String mode) {
		Element e = mappingDocument.createElement("specialValueMappingMode");
		e.setAttribute("value", value);
		e.setAttribute("mode", mode);
		return e;
	}

	/**
	 * Aspects of different types never match. Explicit dimensions must share the same dimension
	 * declaration object and the same member object. Typed dimensions only need the same dimension
	 * declaration, because their values are not compared. Every other type needs the very same
	 * aspect object. All comparisons are by reference, so equal but distinct objects do not match.
	 */
	@SuppressWarnings("deprecation")
	private boolean isSameAspect(AspectInformation aspectInformation, AspectInformation tempAspectInformation) {
		boolean result = false;
		if (aspectInformation.getType().equals(tempAspectInformation.getType())) {
			AspectType type = aspectInformation.getType();
			if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
				AspectExplicitDimension explicitAspectInfo = (AspectExplicitDimension) aspectInformation;
				ElementDecl dim = explicitAspectInfo.getExplicitDimensionItemDecl();

				explicitAspectInfo = (AspectExplicitDimension) tempAspectInformation;
				ElementDecl tempDim = explicitAspectInfo.getExplicitDimensionItemDecl();

				if (dim == tempDim) {
					if (aspectInformation.getAspect() == tempAspectInformation.getAspect()) {
						return true;
					}
				}
			} else if (type.equals(AspectType.TYPED_DIMENSION)) {
				AspectTypedDimension explicitAspectInfo = (AspectTypedDimension) aspectInformation;
				ElementDecl dim = explicitAspectInfo.getTypedDimensionItemDecl();

				explicitAspectInfo = (AspectTypedDimension) tempAspectInformation;
				ElementDecl tempDim = explicitAspectInfo.getTypedDimensionItemDecl();

				if (dim == tempDim) {
					return true;
				}
			} else {
				if (aspectInformation.getAspect() == tempAspectInformation.getAspect()) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Appends the elements for one aspect to aspectLocation and returns the one a caller may
	 * attach a cell location to. IDENTIFIER appends scheme and identifier and returns the
	 * identifier. PERIOD_DURATION appends start and end and returns the end. Unit aspects and
	 * unlisted types return null. Dates are written as yyyy-MM-dd in the default time zone of
	 * SimpleDateFormat.
	 */
	private Element createAspectElement(Document mappingDocument, Element aspectLocation, AspectInformation aspectInformation)
			throws DOMException {
		AspectType type = aspectInformation.getType();
		Object aspect = aspectInformation.getAspect();
		Element e = aspectLocation;
		Element result = null;

		if (type.equals(AspectType.IDENTIFIER)) {
			Identifier identifier = (Identifier) aspect;
			e = createScheme(mappingDocument, identifier.getScheme());
			aspectLocation.appendChild(e);
			result = createIdentifier(mappingDocument, identifier.getValue());
			aspectLocation.appendChild(result);
		} else if (type.equals(AspectType.IDENTIFIER_SCHEME)) {
			result = createScheme(mappingDocument, (String) aspect);
			aspectLocation.appendChild(result);
		} else if (type.equals(AspectType.IDENTIFIER_VALUE)) {
			result = createIdentifier(mappingDocument, (String) aspect);
			aspectLocation.appendChild(result);
		} else if (type.equals(AspectType.PERIOD_DURATION)) {
			Duration duration = (Duration) aspect;
			Date startDate = duration.getStartDateAsDateObject();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Element periodStart = createPeriodStart(mappingDocument, formatter.format(startDate));
			aspectLocation.appendChild(periodStart);

			result = createPeriodEnd(mappingDocument, formatter.format(duration.getEndDateAsDateObject()));
			aspectLocation.appendChild(result);

		} else if (type.equals(AspectType.PERIOD_DURATION_START)) {
			Date startDate = (Date) aspect;
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			result = createPeriodStart(mappingDocument, formatter.format(startDate));
			aspectLocation.appendChild(result);

		} else if (type.equals(AspectType.PERIOD_DURATION_END)) {
			Date endDate = (Date) aspect;
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			result = createPeriodEnd(mappingDocument, formatter.format(endDate));
			aspectLocation.appendChild(result);

		} else if (type.equals(AspectType.PERIOD_INSTANT)) {
			Date dateObject = ((Instant) aspect).getDateAsDateObject();
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			result = createPeriodInstant(mappingDocument, formatter.format(dateObject));
			aspectLocation.appendChild(result);

		} else if (type.equals(AspectType.UNIT)) {
			// unit aspects are not mapped
		} else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
			AspectExplicitDimension dimAspectInfo = (AspectExplicitDimension) aspectInformation;
			ElementDecl dim = dimAspectInfo.getExplicitDimensionItemDecl();
			ElementDecl dimDecl = (ElementDecl) aspect;
			// The member is written in the "{namespace}:name" form, because conceptName is called
			// with true.
			String value = conceptName(dimDecl, true);
			result = createDimension(mappingDocument, dim.getNamespace(), dim.getName(), value);
			aspectLocation.appendChild(result);
		} else if (type.equals(AspectType.TYPED_DIMENSION)) {
			AspectTypedDimension dimAspectInfo = (AspectTypedDimension) aspectInformation;
			ElementDecl dim = dimAspectInfo.getTypedDimensionItemDecl();
			result = createDimension(mappingDocument, dim.getNamespace(), dim.getName(), null);
			aspectLocation.appendChild(result);
		} else if (type.equals(AspectType.CONCEPT)) {
			ElementDecl elementDecl = (ElementDecl) aspect;
			result = createConcept(mappingDocument, conceptName(elementDecl, true));
			aspectLocation.appendChild(result);
		}

		return result;
	}

	/**
	 * Without a prefix, only the local name is returned. With a prefix, true gives
	 * "{namespace}:name" and leaves out the prefix itself, while false gives "prefix:name". Both
	 * callers in this class pass true.
	 */
	private String conceptName(ElementDecl elementDecl, boolean mEditablePrefix) {
		String prefix = elementDecl.getPrefix();

		if (prefix == null || prefix.length() == 0) {
			// Prefix is not used.
			return elementDecl.getName();
		} else {
			StringBuffer buf = new StringBuffer();
			if (mEditablePrefix) {
				buf.append("{");
				buf.append(elementDecl.getNamespace());
				buf.append("}");
			} else {
				buf.append(prefix);
			}
			buf.append(":");
			buf.append(elementDecl.getName());
			return buf.toString();
		}
	}

	public void setMessageHandler(MappingFileMessageHandler handler) {
		messageHandler = handler;
	}

	public MappingFileMessageHandler getMessageHandler() {
		return messageHandler;
	}

	/**
	 * Messages are dropped when no handler is set.
	 */
	private void logMessage(String msg) {
		if (messageHandler != null) {
			messageHandler.message(msg);
		}
	}

	private void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {

		this.valueHandlerManager = valueHandlerManager;
	}

	/**
	 * ハンドラを設定します。
	 */
	public void setMappingFileHandler(MappingFileHandler handler) {
		this.mappingFileHandler = handler;
		setValueHandlerManager(this.mappingFileHandler.getValueHandlerManager());
		this.measure = this.mappingFileHandler.getMeasure();
	}
}
