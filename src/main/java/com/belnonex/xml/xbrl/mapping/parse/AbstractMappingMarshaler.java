/*
 * Converts a root mapping definition into an XML DOM and back, using a mappingRoot element that
 * holds two data-information elements, a converterDefinition element and a mappingDefinition
 * element. Subclasses supply the from-side and to-side data marshalers and the shared manager for
 * locations and the manager for value converters, and initMapDataMarshaler must run before any of
 * them is used. Each information block, location and converter is handled by a PartialMarshaler,
 * chosen by object when saving and by element when loading. Converters are processed before
 * mappings because converterIdMap links a converter to its id for the mappings that follow.
 */
package com.belnonex.xml.xbrl.mapping.parse;

import com.belnonex.xml.xbrl.mapping.model.DefaultRepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultRootMapping;
import com.belnonex.xml.xbrl.mapping.model.DefaultSingleMapping;
import com.belnonex.xml.xbrl.mapping.model.MapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.MapValueConverter;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.MappingContainer;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.model.RepeatMapping;
import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.SingleMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.AspectAttributesList;
import com.belnonex.xml.xbrl.mapping.model.xbrl.DimensionAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.OtherAttribute;
import com.belnonex.xml.xbrl.mapping.model.xbrl.UnitAttributes;
import com.belnonex.xml.xbrl.mapping.model.xbrl.XBRLMapDataInformation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.AspectSingleItemLocation;
import com.belnonex.xml.xbrl.mapping.model.xbrl.aspect.DimensionLocation;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * マッッピング定義をXMLデータにマーシャリングする機能スボトラクトクラスです。
 */
public abstract class AbstractMappingMarshaler implements MappingParser {

	/** マッピングルータ要素名 */
	public static final String ELEMENT_MAPPING_ROOT = "mappingRoot";
	/** マッピング定義要素名 */
	public static final String ELEMENT_MAPPING_DEFINITION = "mappingDefinition";
	/** マッピング要素名 */
	public static final String ELEMENT_MAPPING = "mapping";
	/** 繰り返しマッピング要素名 */
	public static final String ELEMENT_REPEAT_MAPPING = "repeatMapping";
	/** 値変換定義要素名 */
	public static final String ELEMENT_CONVERTERS = "converterDefinition";

	/** 移動元属性名 */
	public static final String ATTR_FROM = "from";
	/** 移動先属性名 */
	public static final String ATTR_TO = "to";
	/** 識別ID属性名 */
	public static final String ATTR_ID = "id";
	/** 値変換ID属性名 */
	public static final String ATTR_CONVERTER = "converter";

	/**
	 * Holds state for one save or load and is used in both directions: saving maps converter
	 * objects to generated ids, and loading maps id strings to converter objects. Each save clears
	 * it at the start and end, and each load clears it at the start. Lookups use the keys' equals
	 * and hashCode, so two equal converters share one id.
	 */
	private Map converterIdMap = new HashMap();

	/**
	 * マーシャラーを初期化します。
	 * @param fromSystemId 移動元システムID
	 * @param toSystemId 移動先システムID
	 */
	protected abstract void initMapDataMarshaler(String fromSystemId,String toSystemId)
	throws MappingParseException;

	/**
	 * 移動元のマッピングデータのマーシャラーを取得します。 
	 * @return 移動元のマッピングデータのマーシャラー
	 */
	protected abstract MapDataMarshaler getFromDataMarshaler();

	/**
	 * 移動先のマッピングデータのマーシャラーを取得します。 
	 * @return 移動先のマッピングデータのマーシャラー
	 */
	protected abstract MapDataMarshaler getToDataMarshaler();

	/**
	 * 共通のマッピング位置のマーシャラーマネージャーを所得します。
	 * @return 共通のマッピング位置のマーシャラーマネージャー
	 */
	protected abstract PartialMarshalerManager getCommonMapLocationMarshalerManager();
	
	/**
	 * 値コンバータのマーシャラーマネージャーを取得します。
	 * @return 値コンバータのマーシャラーマネージャー
	 */
	protected abstract PartialMarshalerManager getConverterMarshalerManager();

	// MappingSaver

	/**
	 * マッピング定義をXMLデータに変換します。
	 * @param mapping ルートマッピング定義
	 * @param result 出力先
	 */
	public void saveMappingDefinition(RootMapping mapping,Result result)
	throws MappingParseException {
		// The whole definition is built as a DOM first, then copied into the caller's Result with
		// a copy transformer. A transform failure is rethrown as MappingParseException with its
		// cause kept.
		Document document = saveMappingDefinition(mapping);
		Transformer transformer = XMLUtils.createCopyTransformer();
		try {
			transformer.transform(new DOMSource(document),result);
		}
		catch(TransformerException error) {
			throw new MappingParseException("Transform failed",error);
		}
	}

	/**
	 * マッピング定義をDocumentに変換します。
	 * @param mapping ルートマッピング定義
	 * @return Document
	 */
	public Document saveMappingDefinition(RootMapping mapping)
	throws MappingParseException {
		// 値コンバータマップをクリア
		this.converterIdMap.clear();

		// マーシャラー初期化
		initMapDataMarshaler(mapping.getFromMapDataInformation().getId(),
				mapping.getToMapDataInformation().getId());

		// ドキュメント作成
		Document document = XMLUtils.createDocumentBuilder().newDocument();

		// 属マッピングルート要素作成
		Element rootElement = document.createElement(ELEMENT_MAPPING_ROOT);
		// The from and to attributes carry the same ids just passed to initMapDataMarshaler, and
		// loading reads them back into initMapDataMarshaler, so a saved file selects the same data
		// marshalers again. The document uses createElement without a namespace, so its nodes have
		// a null local name.
		document.appendChild(rootElement);

		rootElement.setAttribute(ATTR_FROM,mapping.getFromMapDataInformation().getId());
		rootElement.setAttribute(ATTR_TO,mapping.getToMapDataInformation().getId());

		// マッピング定義を構成する各種データ情報のマーシャリング
		marshalInformation(rootElement,mapping);

		// マッピング値変換情報のマーシャリング
		Element converterDefinitionElement = document.createElement(ELEMENT_CONVERTERS);
		// The converters must be marshalled before the mapping definitions, because
		// marshalSingleMapping finds each converter's id in converterIdMap, and marshalConverters
		// fills that map. The output order is the two information elements, then
		// converterDefinition, then mappingDefinition.
		rootElement.appendChild(converterDefinitionElement);
		marshalConverters(converterDefinitionElement,mapping);

		// マッピング定義のマーシャリング
		Element mappingDefinitionElement = document.createElement(ELEMENT_MAPPING_DEFINITION);
		rootElement.appendChild(mappingDefinitionElement);
		marshalMappingContainer(mappingDefinitionElement,mapping);

		// 値コンバータマップをクリア
		this.converterIdMap.clear();
		
		// The map has just been cleared, so the converter objects are not kept after the call
		// returns.
		return document;
	}

	/**
	 * データ情報をマーシャリングします。
	 */
	private void marshalInformation(Element parentElement,RootMapping rootMapping) {
		// データ情報を取得
		MapDataInformation fromInformation = rootMapping.getFromMapDataInformation();
		// Loading reads the first two child elements of the root as the from and to information,
		// so these two must be written first and in this order. The last marshal argument is null
		// because an information block has no enclosing information.
		MapDataInformation toInformation = rootMapping.getToMapDataInformation();

		// マーシャリングの準備
		PartialMarshalerManager markerManager;
		PartialMarshaler marshaler;

		// マーシャリングと追加
		markerManager = getFromDataMarshaler().getInformationMarshalerManager();
		// If there is no manager or no marshaler for the object, nothing is written for that side,
		// and all later elements move forward one position.
		if(markerManager != null) {
			// マーシャラーを取得
			marshaler =
				markerManager.getMarshalerForObject(fromInformation);
			if(marshaler != null) {
				parentElement.appendChild(
						marshaler.marshal(markerManager,parentElement.getOwnerDocument(),fromInformation,null));
			}
		}


		// マーシャリングと追加
		markerManager = getToDataMarshaler().getInformationMarshalerManager();
		if(markerManager != null) {
			// マーシャラーを取得
			marshaler =
				markerManager.getMarshalerForObject(toInformation);
			if(marshaler != null) {
				parentElement.appendChild(
						marshaler.marshal(markerManager,parentElement.getOwnerDocument(),toInformation,null));
			}
		}
	}

	/**
	 * マッピング定義全体をマーシャリングします。
	 * @param parentElement 親要素
	 * @param mappingContainer マッピング定義全体を格納したコンテナオブジェクト
	 */
	protected void marshalMappingContainer(
			Element parentElement,MappingContainer mappingContainer) {
		// The children are written in container order. A child that is neither a SingleMapping nor
		// a RepeatMapping is skipped, and repeat mappings recurse back into this method for their
		// nested children.
		int childCount = mappingContainer.getChildCount();
		for(int index = 0;index < childCount;index++) {
			Mapping mapping = mappingContainer.getChild(index);
			if(mapping instanceof SingleMapping) {
				marshalSingleMapping(parentElement,(SingleMapping)mapping);
			}
			else if(mapping instanceof RepeatMapping) {
				marshalRepeatMapping(parentElement,(RepeatMapping)mapping);
			}
		}
	}

	/**
	 * 単一マッピングをマーシャリングします。
	 * @param parentElement 親要素
	 * @param mapping 単一マッピング
	 */
	protected void marshalSingleMapping(Element parentElement,SingleMapping mapping) {
		// The root mapping supplies the from and to data information, which is passed to each
		// location marshaler as context.
		RootMapping rootMapping = mapping.getRootMapping();

		// 単一マッピング要素の作成
		Document document = parentElement.getOwnerDocument();
		// The mapping element is appended to its parent first and filled afterwards. Loading takes
		// its first element child as the from location and its second as the to location.
		Element mappingElement = document.createElement(ELEMENT_MAPPING);
		parentElement.appendChild(mappingElement);

		// 移動元と移動先のをマッピング座標マーシャリング
		SingleMapLocation fromMapLocation = mapping.getMapLocation(true);
		SingleMapLocation toMapLocation = mapping.getMapLocation(false);

		// マーシャリングの準備
		PartialMarshaler marshaler;
		PartialMarshalerManager fromMarkerManager;
		PartialMarshalerManager toMarkerManager;
		// This is the fallback for locations that the side-specific manager cannot handle. It is
		// only consulted when the side-specific manager itself is not null.
		PartialMarshalerManager commonMarkerManager = getCommonMapLocationMarshalerManager();

		// マーシャリングと追加
		fromMarkerManager = getFromDataMarshaler().getMapLocationMarshalerManager();
		// When the from data marshaler has no location manager, no from element is written, even
		// if the common manager could marshal the location.
		if(fromMarkerManager != null) {
			// マーシャラーを取得
			marshaler =
				fromMarkerManager.getMarshalerForObject(fromMapLocation);
			// When a common marshaler is used, it still receives fromMarkerManager as its manager
			// argument, not the common manager.
			if(marshaler == null) {
				// マーシャラーを取得
				marshaler =
					commonMarkerManager.getMarshalerForObject(fromMapLocation);
			}
			if(marshaler != null) {
				mappingElement.appendChild(
						marshaler.marshal(fromMarkerManager,document,fromMapLocation,rootMapping.getFromMapDataInformation()));
			}
		}
		
		// マーシャリングと追加
		toMarkerManager = getToDataMarshaler().getMapLocationMarshalerManager();
		// The to side follows the same rules as the from side, but uses the to data marshaler and
		// the to data information.
		if(toMarkerManager != null) {
			// マーシャラーを取得
			marshaler =
				toMarkerManager.getMarshalerForObject(toMapLocation);
			if(marshaler == null) {
				// マーシャラーを取得
				marshaler =
					commonMarkerManager.getMarshalerForObject(toMapLocation);
			}
			if(marshaler != null) {
				mappingElement.appendChild(
						marshaler.marshal(toMarkerManager,document,toMapLocation,rootMapping.getToMapDataInformation()));
			}
		}

		// 値コンバータのマーシャリング
		MapValueConverter converter = mapping.getConverter();
		// The converter attribute is written only when marshalConverters registered this
		// converter. If the converter is not in the root's converter list, or no marshaler handled
		// it, the mapping element has no converter attribute.
		if(converter != null) {
			// For example, a converter at index 2 of the root list was stored under "conv2", so
			// the mapping gets converter="conv2".
			String id = (String)this.converterIdMap.get(converter);
			if(id != null) {
				mappingElement.setAttribute(ATTR_CONVERTER,id);
			}
		}
	}

	/**
	 * マッピング定義をマーシャリングします。
	 * @param parentElement 親要素
	 * @param repeatMapping 繰り返しマッピング
	 */
	protected void marshalRepeatMapping(Element parentElement,RepeatMapping repeatMapping) {
		// Repeat locations use only the side-specific repeat managers. Unlike single mappings,
		// there is no fallback to the common manager here.
		RootMapping rootMapping = repeatMapping.getRootMapping();

		// 繰り返しマッピング要素の作成
		Document document = parentElement.getOwnerDocument();
		Element repeatMappingElement = document.createElement(ELEMENT_REPEAT_MAPPING);
		parentElement.appendChild(repeatMappingElement);

		// 移動元と移動先のをマッピング座標マーシャリング
		RepeatMapLocation fromMapLocation = repeatMapping.getRepeatMapLocation(true);
		RepeatMapLocation toMapLocation = repeatMapping.getRepeatMapLocation(false);

		// マーシャリングの準備
		PartialMarshaler marshaler;
		PartialMarshalerManager fromMarkerManager;
		PartialMarshalerManager toMarkerManager;

		// マーシャリングと追加
		fromMarkerManager = getFromDataMarshaler().getRepeatMapLocationMarshalerManager();
		// A null manager or a missing marshaler leaves out that side's location element. The
		// loader then treats the first nested mapping element as a location, so both locations are
		// expected here.
		if(fromMarkerManager != null) {
			// マーシャラーを取得
			marshaler =
				fromMarkerManager.getMarshalerForObject(fromMapLocation);
			if(marshaler != null) {
				repeatMappingElement.appendChild(
						marshaler.marshal(fromMarkerManager,document,fromMapLocation,rootMapping.getFromMapDataInformation()));
			}
		}
		
		// マーシャリングと追加
		toMarkerManager = getToDataMarshaler().getRepeatMapLocationMarshalerManager();
		if(toMarkerManager != null) {
			// マーシャラーを取得
			marshaler =
				toMarkerManager.getMarshalerForObject(toMapLocation);
			// After the two location elements, the nested mappings are added to this same element.
			// The loader skips the location elements when reading the children, because it only
			// accepts mapping and repeatMapping by local name.
			if(marshaler!= null) {
				repeatMappingElement.appendChild(
						marshaler.marshal(toMarkerManager,document,toMapLocation,rootMapping.getToMapDataInformation()));
			}
		}

		// 繰り返しマッピング内のマッピング定義をマーシャリング
		marshalMappingContainer(repeatMappingElement,repeatMapping);
	}

	/**
	 * 値コンバータをマーシャリングします。
	 */
	protected void marshalConverters(Element parentElement,RootMapping rootMapping) {
		// Every converter element is created in the same document as parentElement.
		Document document = parentElement.getOwnerDocument();

		// マーシャラーを取得
		PartialMarshalerManager manager = getConverterMarshalerManager();

		// The id comes from the converter's index in the root list, not from how many converters
		// were written. If indexes 0, 1 and 2 exist and index 1 has no marshaler, the ids written
		// are conv0 and conv2.
		int converterCount = rootMapping.getConverterCount();
		for(int counter = 0;counter < converterCount;counter++) {
			// 値コンバータを取得
			MapValueConverter converter = rootMapping.getConverter(counter);

			// マーシャラーを取得
			PartialMarshaler marshaler =
				manager.getMarshalerForObject(converter);
			// A converter with no marshaler is left out and gets no id, so mappings that use it
			// get no converter attribute.
			if(marshaler != null) {
				// マーシャリング
				Element converterElement =
					marshaler.marshal(manager, document, converter, null);

				// 識別IDを設定
				parentElement.appendChild(converterElement);

				String id = "conv"+counter;
				converterElement.setAttribute(ATTR_ID,id);
				// The key is the converter object, which marshalSingleMapping looks up later.
				this.converterIdMap.put(converter,id);
			}
		}
	}

	// MappingLoader

	/**
	 * XMLデータからマッピング定義を作成します。
	 * @param source ソース
	 * @return ルートマッピング定義
	 */
	public RootMapping loadMappingDefinition(Source source)
	throws MappingParseException {
		// ソースがStreamSourceの場合は専用の処理を行う
		if(source instanceof StreamSource) {
			// A StreamSource is parsed directly into a DOM, carrying its system id, public id,
			// byte stream and reader over to a SAX InputSource. When a reader is set, the SAX
			// parser reads characters from it in preference to the byte stream.
			StreamSource streamSource = (StreamSource)source;

			DocumentBuilder builder =
				XMLUtils.createDocumentBuilder();
			InputSource parseSource = new InputSource();
			parseSource.setSystemId(streamSource.getSystemId());
			parseSource.setPublicId(streamSource.getPublicId());
			parseSource.setByteStream(streamSource.getInputStream());
			parseSource.setCharacterStream(streamSource.getReader());

			try {
				// Parse and IO failures are rethrown as MappingParseException.
				return loadMappingDefinition(builder.parse(parseSource));
			}
			catch(SAXException error) {
				throw new MappingParseException(error);
			}
			catch(IOException error) {
				throw new MappingParseException(error);
			}
		}
		else if(source instanceof DOMSource) {
			DOMSource domSource = (DOMSource)source;
			// A DOMSource must wrap a Document itself. A null node or an element node is rejected,
			// not wrapped in a new document.
			if(domSource.getNode() == null) throw new MappingParseException("DOMSource must have a document node");
			if(domSource.getNode().getNodeType() != Node.DOCUMENT_NODE) throw new MappingParseException("DOMSource must have a document node");
			return loadMappingDefinition((Document)domSource.getNode());
		}
		else {
			// Any other Source type is copied by an identity transform into a DOMResult that has
			// no node, so the transformer creates a new Document for it.
			Transformer transformer =
				XMLUtils.createCopyTransformer();
			DOMResult domResult = new DOMResult();
			try {
				transformer.transform(source,domResult);
				return loadMappingDefinition((Document)domResult.getNode());
			}
			catch(TransformerException error) {
				throw new MappingParseException(error);
			}
		}
	}

	/**
	 * マッピング定義をDocumentからロードします。
	 * @param document Document
	 * @return ルートマッピング定義
	 */
	public RootMapping loadMappingDefinition(Document document)
	throws MappingParseException {
		// 値コンバータマップをクリア
		this.converterIdMap.clear();

		// ドキュメントルート
		Element rootElement = document.getDocumentElement();
		// An empty Document has no document element and is rejected here.
		if(rootElement == null) throw new MappingParseException("Document node does have a root element");

		// Elements created with DOM Level 1 createElement, or parsed without namespace support,
		// have a null local name. Every later check here compares local names, so such input is
		// refused. This includes a Document returned directly by saveMappingDefinition, so round
		// trips have to go through a namespace-aware parse.
		if(rootElement.getLocalName() == null) throw new MappingParseException("XML nodes must be namespace-aware");
		// Only the local name is compared; any namespace on the root is accepted.
		checkElement(rootElement,ELEMENT_MAPPING_ROOT);

		// マーシャラー初期化
		initMapDataMarshaler(rootElement.getAttribute(ATTR_FROM),
				rootElement.getAttribute(ATTR_TO));

		// A null result means the two information elements were missing or could not be
		// unmarshalled. Nothing has been put into converterIdMap yet at this point.
		RootMapping rootMapping = createRootMapping(rootElement);
		if(rootMapping == null) return null;

		// 値変換ロード
		NodeList childList =
			XMLUtils.getChildElementsByTagNameNS(rootElement,null,ELEMENT_CONVERTERS);
		// Only the first converterDefinition child is read.
		if(childList.getLength() > 0) {
			// Converters must be loaded before the mappings, because unmarshalSingleMapping
			// resolves each converter attribute through converterIdMap.
			unmarshalConverters(rootMapping,(Element)childList.item(0));
		}

		// マッピング定義のロード
		childList = XMLUtils.getChildElementsByTagNameNS(rootElement,null,ELEMENT_MAPPING_DEFINITION);
		if(childList.getLength() > 0) {
			// This fills the root with the single and repeat mappings. Each single mapping whose
			// converter id is known gets its converter here.
			unmarshalMappingContainer(rootMapping,(Element)childList.item(0));
		}

		//--- ロード後処理を行い、正しい状態に復元する ---
		//  ・値コンバータを正しく設定する

		// ディメンションの値コンバータを設定
		AspectAttributesList dimensionList = ((XBRLMapDataInformation)rootMapping.getToMapDataInformation()).getDimensionAttributes();

		// The aspect attributes of the to-side information have their own single mappings, which
		// hold only a converter id after loading. Each id is now resolved against converterIdMap.
		// The casts require the to information to be XBRLMapDataInformation, and every listed
		// attribute to have a DefaultSingleMapping.
		List idList = dimensionList.getIdList();
		int size = idList.size();
		for(int i = 0; i < size; i++) {
			DimensionAttributes attr = (DimensionAttributes)dimensionList.getAspectAttributesById((String)idList.get(i));

			DefaultSingleMapping mapping = (DefaultSingleMapping)(attr.getSingleMapping());
			DimensionLocation toLocation = (DimensionLocation)mapping.getToLocation();
			// For dimensions, the converter id is read from the DimensionLocation of the to side,
			// not from the mapping itself as it is for units and other attributes.
			String converterId = toLocation.getConverterId();

			// A null or empty id is skipped. An id that no loaded converter carries leaves the
			// mapping without a converter, with no error. For example, "conv2" resolves only if a
			// converter element had id="conv2".
			if(converterId != null && converterId.length() > 0) {
				MapValueConverter converter = (MapValueConverter)this.converterIdMap.get(converterId);

				if(converter != null) {
					mapping.setConverter(converter);
				}
			}
		}

		// 単位の値コンバータを設定
		AspectAttributesList unitList = ((XBRLMapDataInformation)rootMapping.getToMapDataInformation()).getUnitAttributes();

		idList = unitList.getIdList();
		size = idList.size();
		for(int i = 0; i < size; i++) {
			UnitAttributes attr = (UnitAttributes)unitList.getAspectAttributesById((String)idList.get(i));

			DefaultSingleMapping mapping = (DefaultSingleMapping)(attr.getSingleMapping());
			// Unit attributes keep the converter id on the mapping itself.
			String converterId = mapping.getConverterId();

			if(converterId != null && converterId.length() > 0) {
				MapValueConverter converter = (MapValueConverter)this.converterIdMap.get(converterId);

				if(converter != null) {
					mapping.setConverter(converter);
				}
			}
		}

		// その他属性の値コンバータを設定
		AspectAttributesList otherAttrList = ((XBRLMapDataInformation)rootMapping.getToMapDataInformation()).getOtherAttributes();

		idList = otherAttrList.getIdList();
		size = idList.size();
		for(int i = 0; i < size; i++) {
			OtherAttribute attr = (OtherAttribute)otherAttrList.getAspectAttributesById((String)idList.get(i));

			DefaultSingleMapping mapping = (DefaultSingleMapping)(attr.getSingleMapping());
			// Other attributes are resolved the same way as unit attributes.
			String converterId = mapping.getConverterId();

			if(converterId != null && converterId.length() > 0) {
				MapValueConverter converter = (MapValueConverter)this.converterIdMap.get(converterId);

				if(converter != null) {
					mapping.setConverter(converter);
				}
			}
		}

		// DEI属性の値コンバータを設定
		AspectSingleItemLocation deiAttr = ((XBRLMapDataInformation)rootMapping.getToMapDataInformation()).getDefaultAspectInformation();
		// The default aspect information may be absent, in which case nothing is done. When it is
		// present, both its period end mapping and its period start mapping must be non-null
		// DefaultSingleMapping instances.
		if (deiAttr != null) {
		DefaultSingleMapping mappingPeriodEnd = (DefaultSingleMapping)(deiAttr.getPeriodEndMapping());
		String converterId = mappingPeriodEnd.getConverterId();

		if(converterId != null && converterId.length() > 0) {
			MapValueConverter converter = (MapValueConverter)this.converterIdMap.get(converterId);

			if(converter != null) {
				mappingPeriodEnd.setConverter(converter);
			}
		}

		// The period start mapping is resolved in the same way as the period end mapping, using
		// its own converter id.
		DefaultSingleMapping mappingPeriodStart = (DefaultSingleMapping)(deiAttr.getPeriodStartMapping());
		String converterId1 = mappingPeriodStart.getConverterId();

		if(converterId1 != null && converterId1.length() > 0) {
			MapValueConverter converter = (MapValueConverter)this.converterIdMap.get(converterId1);

			if(converter != null) {
				mappingPeriodStart.setConverter(converter);
			}
		}
		}
		
		
		// 通貨の値コンバータを設定
		// 対象範囲は全てのSingleMappingとする
		// Single mappings nested inside repeat mappings are visited as well.
		Mapping[] singleMappings = MappingUtils.getAllSingleMappings(rootMapping);
		for(int i = 0; i < singleMappings.length; i++ ){
			Mapping mapping = singleMappings[i];
			if(mapping instanceof DefaultSingleMapping){
				DefaultSingleMapping singleMapping = (DefaultSingleMapping)mapping;
				SingleMapLocation toLocation = singleMapping.getToLocation();
				// Only a to location that is an AspectSingleItemLocation carries a unit mapping.
				// For any other location type, this step does nothing.
				if(toLocation instanceof AspectSingleItemLocation){
					AspectSingleItemLocation location = (AspectSingleItemLocation)toLocation;
					// UnitMapping
					DefaultSingleMapping unit = (DefaultSingleMapping)(location.getUnitMapping());
					// A location without a unit mapping is skipped. An existing unit mapping is
					// resolved like the attribute mappings above.
					if(unit != null){
						String converterId = unit.getConverterId();
						if(converterId != null && converterId.length() > 0) {
							MapValueConverter converter = (MapValueConverter)this.converterIdMap.get(converterId);
							if(converter != null) {
								unit.setConverter(converter);
							}
						}
					}
				}
			}
		}

		// 値コンバータマップをクリア
		this.converterIdMap.clear();

		// converterIdMap was cleared just above, so the id-to-converter links from this load are
		// not kept.
		return rootMapping;
	}

	/**
	 * ルートマッピングを作成します。
	 * @param rootElement ルート要素
	 * @return ルートマッピング
	 */
	private RootMapping createRootMapping(Element rootElement)
	throws MappingParseException {
		// The elements are chosen by position, not by name: the first element child is the from
		// information and the second is the to information. Text and comment nodes are skipped.
		NodeList childList = rootElement.getChildNodes();

		// データ情報の読み込み
		Element xbrlReferenceElement = null;
		Element arelleElement = null;

		int count = childList.getLength();
		for(int counter = 0;counter < count;counter++) {
			Node node = childList.item(counter);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				if(xbrlReferenceElement == null) {
					xbrlReferenceElement = (Element)node;
				}
				else if(arelleElement == null) {
					arelleElement = (Element)node;
					// The scan stops once two elements are found, so later children such as
					// converterDefinition are not examined here.
					break;
				}
			}
		}

		// If the root has fewer than two element children, the load returns null, not an
		// exception.
		if(xbrlReferenceElement != null && arelleElement != null) {
			MapDataInformation fromInformation = null;
			MapDataInformation toInformation = null;

			// マーシャラー
			PartialMarshaler marshaler;

			// マーシャラーマネージャー
			PartialMarshalerManager markerManager;

			// マーシャラーと分解
			markerManager = getFromDataMarshaler().getInformationMarshalerManager();
			if(markerManager != null) {
				// マーシャラーを取得
				marshaler = markerManager.getMarshalerForElement(xbrlReferenceElement);
				if(marshaler != null) {
					fromInformation =
						(MapDataInformation)marshaler.unmarshal(markerManager,xbrlReferenceElement,null);
				}
			}
			
			// マーシャラーと分解
			markerManager = getToDataMarshaler().getInformationMarshalerManager();
			// The to information is unmarshalled through the to data marshaler's manager,
			// mirroring the from side.
			if(markerManager!= null) {
				// マーシャラーを取得
				marshaler = markerManager.getMarshalerForElement(arelleElement);
				if(marshaler != null) {
					toInformation =
						(MapDataInformation)marshaler.unmarshal(markerManager,arelleElement,null);
				}
			}

			// If either side had no manager or no matching marshaler, or unmarshalled to null, the
			// whole load returns null.
			if(fromInformation != null && toInformation != null)
				return new DefaultRootMapping(fromInformation,toInformation);
			else
				return null;
		}
		else {
			return null;
		}
	}

	/**
	 * 値変換定義を読み込みます。
	 */
	protected void unmarshalConverters(RootMapping rootMapping,Element convertersElement)
	throws MappingParseException {
		// マーシャラーを取得
		PartialMarshalerManager markerManager = getConverterMarshalerManager();

		// The children are read in document order, so converters are added to the root in the same
		// order they were saved.
		NodeList childList = convertersElement.getChildNodes();

		int count = childList.getLength();
		for(int counter = 0;counter < count;counter++) {
			Node node = childList.item(counter);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				// 要素を取得
				Element childElement = (Element)node;

				// marshaller
				PartialMarshaler marshaler =
					markerManager.getMarshalerForElement(childElement);

				// An element with no marshaler is skipped. It is neither added to the root nor
				// registered under its id.
				if(marshaler != null) {
					// 値コンバータをロード
					MapValueConverter converter =
						(MapValueConverter)marshaler.unmarshal(markerManager, childElement,null);
					
					// 値コンバータをルートマッピングに追加する
					rootMapping.addConverter(converter);

					// 識別IDを保存
					String id = childElement.getAttribute(ATTR_ID);
					// The id read here is the key that mapping and aspect converter attributes
					// refer to. If two elements share an id, the later one replaces the earlier in
					// the map, though both stay in the root's converter list.
					this.converterIdMap.put(id,converter);
				}
			}
		}
	}

	/**
	 * マッピングコンテナをロードする処理です。
	 * 単一マッピング定義と繰り返しマッピング定義を読み込みます。
	 * @param parent 親マッピングコンテナ
	 * @param containerElement マッピング定義群の要素
	 */
	protected void unmarshalMappingContainer(MappingContainer parent,Element containerElement)
	throws MappingParseException {
		NodeList childList = containerElement.getChildNodes();

		// マッピング定義の読み込み
		int count = childList.getLength();
		for(int counter = 0;counter < count;counter++) {
			Node node = childList.item(counter);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				Element elem = (Element)node;
				// Children are dispatched by local name. Any other element, such as the location
				// elements inside a repeatMapping, is ignored.
				if(ELEMENT_MAPPING.equals(elem.getLocalName())) {
					unmarshalSingleMapping(parent,elem);
				}
				else if(ELEMENT_REPEAT_MAPPING.equals(elem.getLocalName())){
					unmarshalRepeatMapping(parent,elem);
				}
			}
		}
	}

	/**
	 * 単一のマッピング定義をロードします。
	 * @param parent 親マッピング定義
	 * @param mappingElement マッピング定義要素
	 */
	private void unmarshalSingleMapping(
			MappingContainer parent,Element mappingElement)
	throws MappingParseException {
		// The root mapping is reached through the parent chain. It supplies the from and to
		// information that the location unmarshallers use as context.
		RootMapping rootMapping = parent.getRootMapping();

		DefaultSingleMapping mapping =
			new DefaultSingleMapping();

		// 子要素を取得
		NodeList childList = mappingElement.getChildNodes();
		Element fromLocationElement = null;
		Element toLocationElement = null;

		// 子要素検索
		int count = childList.getLength();
		// The first element child becomes the from location and the second the to location,
		// whatever their names.
		for(int counter = 0;counter < count;counter++) {
			Node node = childList.item(counter);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				if(fromLocationElement == null) {
					fromLocationElement = (Element)node;
				}
				else if(toLocationElement == null) {
					toLocationElement = (Element)node;
					break;
				}
			}
		}

		// A mapping element with fewer than two element children is dropped entirely and never
		// added to the parent.
		if(fromLocationElement != null && toLocationElement != null) {
			// マーシャラーを取得
			PartialMarshaler marshaler;
			PartialMarshalerManager commonManager = getCommonMapLocationMarshalerManager();

			PartialMarshalerManager manager;
			Object data;

			// 移動元マッピング座標ロード
			manager = getFromDataMarshaler().getMapLocationMarshalerManager();// This can return a null
			// A null manager leaves the from location unset, but the mapping is still added.
			if(manager != null) {
				marshaler = manager.getMarshalerForElement(fromLocationElement);
				if(marshaler == null) {
					// When the common manager supplies the marshaler, the side-specific manager is
					// still the one passed to unmarshal.
					marshaler = commonManager.getMarshalerForElement(fromLocationElement);
				}
				if(marshaler != null) {
					data = marshaler.unmarshal(manager, fromLocationElement, rootMapping.getFromMapDataInformation());
					mapping.setMapLocation(true,(SingleMapLocation)data);
				}
			}

			// 移動先マッピング座標ロード
			manager = getToDataMarshaler().getMapLocationMarshalerManager();// This can return a null
			if(manager != null) {
				marshaler = manager.getMarshalerForElement(toLocationElement);
				if(marshaler == null) {
					marshaler = commonManager.getMarshalerForElement(toLocationElement);
				}
				if(marshaler != null) {
					data = marshaler.unmarshal(manager, toLocationElement, rootMapping.getToMapDataInformation());
					mapping.setMapLocation(false,(SingleMapLocation)data);
				}
			}

			// 値変換復元
			String converterId =
				mappingElement.getAttribute(ATTR_CONVERTER);
			MapValueConverter converter =
				(MapValueConverter)this.converterIdMap.get(converterId);
			// The converter is set only when the attribute names an id registered by
			// unmarshalConverters. The mapping is then added to the parent even if a location or
			// the converter was not resolved.
			if(converter != null) {
				mapping.setConverter(converter);
			}

			// 親に追加
			parent.addChild(mapping);
		}
	}

	/**
	 * 繰り返しマッピングをロードします。
	 * @param parent 親マッピング定義
	 * @param mappingElement マッピング定義要素
	 */
	private void unmarshalRepeatMapping(
			MappingContainer parent,Element mappingElement)
	throws MappingParseException {
		// The root mapping is reached through the parent, and the nested mappings do the same
		// through this repeat mapping.
		RootMapping rootMapping = parent.getRootMapping();

		DefaultRepeatMapping mapping =
			new DefaultRepeatMapping();

		// 子要素を取得
		NodeList childList = mappingElement.getChildNodes();
		Element fromLocationElement = null;
		Element toLocationElement = null;

		// 子要素検索
		int count = childList.getLength();
		for(int counter = 0;counter < count;counter++) {
			Node node = childList.item(counter);
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				if(fromLocationElement == null) {
					fromLocationElement = (Element)node;
				}
				else if(toLocationElement == null) {
					toLocationElement = (Element)node;
					break;
				}
			}
		}

		// If either location element is missing, the repeat mapping and all of its nested mappings
		// are dropped.
		if(fromLocationElement != null && toLocationElement != null) {
			// マーシャラーを取得
			PartialMarshaler marshaler;
			PartialMarshalerManager manager;
			Object data;

			// 移動元マッピング座標ロード
			manager = getFromDataMarshaler().getRepeatMapLocationMarshalerManager();// This can return a null
			// Repeat locations have no fallback to the common manager, which mirrors
			// marshalRepeatMapping.
			if(manager != null) {
				marshaler =
						manager.getMarshalerForElement(fromLocationElement);
				if(marshaler != null) {
					data = marshaler.unmarshal(manager, fromLocationElement, rootMapping.getFromMapDataInformation());
					mapping.setRepeatMapLocation(true,(RepeatMapLocation)data);
				}
			}

			// 移動先マッピング座標ロード
			manager = getToDataMarshaler().getRepeatMapLocationMarshalerManager();// This can return a null
			if(manager != null) {
				marshaler =
						manager.getMarshalerForElement(toLocationElement);
				if(marshaler != null) {
					data = marshaler.unmarshal(manager, toLocationElement, rootMapping.getToMapDataInformation());
					// The repeat mapping is then attached to its parent before its children are
					// loaded, because each child calls getRootMapping on it. The same element is
					// then scanned again for nested mapping and repeatMapping elements.
					mapping.setRepeatMapLocation(false,(RepeatMapLocation)data);
				}
			}

			// 親に追加
			parent.addChild(mapping);

			// 単一および繰り返しマッピングをロードする
			unmarshalMappingContainer(mapping,mappingElement);
		}
	}

	/**
	 * 要素の判定を行います。
	 * @param element 判定対象要素
	 * @param name 期待する要素名
	 */
	private void checkElement(Element element,String name)
	throws MappingParseException {
		// Only local names are compared. A null local name also fails this check, and the message
		// then reports null.
		if(name.equals(element.getLocalName()) == false) {
			throw new MappingParseException("Illegal element : "+element.getLocalName());
		}
	}
}
