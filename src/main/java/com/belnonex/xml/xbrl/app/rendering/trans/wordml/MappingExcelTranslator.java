/*
 * Writes a Book as xlsx, and, when an instance is given, also embeds that XBRL instance and a
 * mapping definition part that ties cells to facts. outputMappedExcelFile creates a fresh root
 * mapping and converter cache before building the Book. outputField, overriding the base class,
 * adds one mapping per non-abstract fact with a resolved element and context. After embedding, the
 * accumulated mapping is saved as xbrlMapping/mapping.xml and linked from the workbook. The
 * mapping state lives only for one outputMappedExcelFile call and is cleared after writing, so
 * outputField relies on that call having set it up.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticField;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.converter.MultiplySingleNumericValueConverter;
import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterList;
import com.belnonex.xml.xbrl.mapping.model.sheet.SheetMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.sheet.SingleSheetMapLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSetting;
import com.belnonex.xml.xbrl.mapping.model.xbrl.ItemAttributeSettingList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.parse.MappingParseException;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultOOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationship;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * BookTranslator を継承してできたクラス. SheetMapping, XBRLMappingを出力します
 */
public class MappingExcelTranslator extends BookTranslator {

	private RootMapping rootMapping;
	/**
	 * Keyed by "scale" plus the scale, so facts sharing a scale reuse one converter, which is
	 * added to the root mapping only once.
	 */
	private Map converterCache;

	/**
	 * XBRL文書からMapping定義ファイル付きExcel出力(xlsx).
	 * 
	 * @param aInstance XBRLインスタンス
	 * @param aPresTree 表レイアウト
	 * @param output アウトプット
	 * @throws SAXException XML解析中にエラーが発生した場合
	 * @throws IOException なんらかのエラーが発生した場合
	 * @throws XBRLProcessorException XBRLインスタンスの解析/処理中にエラーがある場合
	 * @throws MappingParseException Mappingの出力中にエラーがある場合
	 * @throws TransformerException javax.xml.transform.Transformerの生成時に発生することがある
	 * */
	public void outputMappedExcelFile(Instance aInstance, StaticElement aPresTree,
			OutputStream output)
			throws IOException, SAXException, TransformerException, XBRLProcessorException,
			MappingParseException {
		SheetMapDataInformation sheetInfo = new SheetMapDataInformation();
		XBRLMapDataInformation xbrlInfo = new XBRLMapDataInformation();
		rootMapping = new DefaultRootMapping(sheetInfo, xbrlInfo);
		converterCache = new HashMap();

		// Built after the mapping state exists, so fields output while the Book is created can add
		// mappings to rootMapping.
		OOXMLContent content =
				Excel2007StyledSheetExporter.createOOXMLContent(createBook(aPresTree));
		OOXMLPart workbookPart = content
				.getPartByContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
		// Without an instance, only the plain workbook is written and no mapping part is added.
		if (aInstance != null) {
			// Instanceを埋め込み
			String oldSystemId = aInstance.getSystemId();
			try {
				OOXMLXBRLEmbedder embedder = new OOXMLXBRLEmbedder();
				embedder.embedXBRLIntoOOXML(aInstance, content);

				// MappingXMLをPartとして保存する
				Document mappingDoc = new DefaultMappingParser().saveMappingDefinition(rootMapping);

				OOXMLFile mappingPart =
						new DefaultOOXMLFile("xbrlMapping/mapping.xml", new DOMSource(mappingDoc));
				content.addPart(mappingPart);
				content.getContentTypeFile()
						.addOverrideContentType(
								mappingPart.getPartName(),
								"application/xbrl.mappingDefinition+xml");
				// The workbook's relationship file is expected to exist here; the mapping part is
				// linked to it as "mappingId1" with an absolute target.
				content.getRelationshipForPart(workbookPart.getPartName())
						.addRelationship(new OOXMLRelationship("mappingId1",
								"http://xbrl.vendor.example/2008/relationships/mapping",
								new StringBuffer().append("/")
										.append(mappingPart.getPartName())
										.toString(),
								false));
			} finally {
				// The instance's system id is restored whatever embedding did to it, even when
				// embedding throws.
				aInstance.setSystemId(oldSystemId);
			}
		}
		content.write(output);

		// Resets per-call state; outputField cannot be used again until the next
		// outputMappedExcelFile call recreates it.
		rootMapping = null;
		converterCache.clear();
	}

	@Override
	protected void outputField(OutputLocation aLocation, StaticField aField) {
		// The cell is always written by the base class first; the mapping is only added on top of
		// it.
		super.outputField(aLocation, aField);
		if (!(aField instanceof FactField)) {
			return;
		}
		FactField fact = (FactField) aField;
		if (fact.getFactInfo() == null) {
			return;
		}
		ElementDecl elem = fact.getFactInfo().getElementDecl();
		Context ctx = fact.getFactInfo().getContext();
		fact.getFactInfo().getItem();
		// 要素定義とコンテキストが解決でき、抽象要素でない場合のみマッピングする
		if ((elem == null) || (ctx == null) || elem.isAbstract()) {
			return;
		}

		// The mapping source is the exact sheet, row and column where the field was written.
		SingleSheetMapLocation location =
				new SingleSheetMapLocation(aLocation.sheetIndex, aLocation.row, aLocation.column);
		SingleItemLocation itemLocation =
				new SingleItemLocation(elem.getNamespace(), elem.getName());
		XBRLMapDataInformation mapInfo = (XBRLMapDataInformation) rootMapping.getToMapDataInformation();
		FilterList filters = mapInfo.getFilters();

		if (ctx != null) {
			// One ContextIdFilter per context id is shared by all mappings of that context; its id
			// and its context id are both the context's id.
			Filter contextFilter = filters.getFilterById(ctx.getId());
			if (contextFilter == null) {
				contextFilter = new ContextIdFilter(ctx.getId(), ctx.getId());
				filters.add(contextFilter);
			}
			itemLocation.setFilter(contextFilter);
		}
		// A "-" cell maps to a nil fact, and an empty cell removes the fact.
		Map specialModeMap = new HashMap(1);
		specialModeMap.put("-", "nil");
		itemLocation.setSpecialValueModeMappingMap(specialModeMap);
		itemLocation.setEmptyValueMappingMode("remove");
		MapValueConverter value = null;
		// For scale 3, the converter multiplies by BigDecimal("1000.0"), and setting "decimals3"
		// gets decimals value "-3". For scale -2, the multiplier is 0.01 and the decimals value is
		// "2". Scale 0 gets neither a converter nor a setting.
		if (fact.getScale() != 0) {
			String converterKey = "scale" + fact.getScale();
			value = (MapValueConverter) converterCache.get(converterKey);
			if (value == null) {
				double scaleDigit = Math.pow(10d, fact.getScale());
				value =
						new MultiplySingleNumericValueConverter(
								new BigDecimal(String.valueOf(scaleDigit)));
				converterCache.put(converterKey, value);
				rootMapping.addConverter(value);
			}
			String decimalsKey = "decimals" + fact.getScale();
			ItemAttributeSettingList settings = mapInfo.getItemAttributeSettings();
			ItemAttributeSetting setting = settings.getItemAttributeSettingById(decimalsKey);
			if (setting == null) {
				setting = new ItemAttributeSetting(decimalsKey);
				setting
						.setPrecisionDecimalsMode(2);
				setting.setPrecisionDecimalsValue(String.valueOf(-(fact.getScale())));
				settings.add(setting);
			}
			itemLocation.setItemAttributeSetting(setting);
		}

		DefaultSingleMapping mapping = new DefaultSingleMapping(location, itemLocation);
		if (value != null) {
			mapping.setConverter(value);
		}
		rootMapping.addChild(mapping);
	}
}
