/*
 * Converts an XBRL instance model into an OIM instance by filling a caller-supplied OIMInstance
 * and passing each component to an output handler as it is saved. transform runs in a fixed order.
 * It registers prefixes from the instance's namespaces, builds context and unit aspects into maps
 * keyed by id, and groups footnote links by fact id. It then records schema references and builds
 * a simple fact for each numeric or non-numeric item, reading those maps. Every prefix lookup
 * scans the OIM instance's prefix list, so a prefix saved earlier shapes every QName built later,
 * and a namespace without one gets a new "scheme" prefix. The maps and id counter are instance
 * fields, so they carry over if transform runs again on the same object.
 */
package com.belnonex.xml.xbrl.oim.processor;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
import com.belnonex.xml.xbrl.oim.model.OIMComponent;
import com.belnonex.xml.xbrl.oim.model.OIMDTSReference;
import com.belnonex.xml.xbrl.oim.model.OIMFootnote;
import com.belnonex.xml.xbrl.oim.model.OIMInstance;
import com.belnonex.xml.xbrl.oim.model.OIMPrefix;
import com.belnonex.xml.xbrl.oim.model.OIMSimpleFact;
import com.belnonex.xml.xbrl.oim.model.aspect.OIMConceptAspect;
import com.belnonex.xml.xbrl.oim.model.aspect.OIMContextAspectCommon;
import com.belnonex.xml.xbrl.oim.model.aspect.OIMTaxonomyDefinedAspect;
import com.belnonex.xml.xbrl.oim.model.aspect.OIMUnitAspect;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.json.JsonValue;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor is protected, so instances come from this package or a subclass; the default
 * handlers below are in place until replaced.
 */
public class OIMXBRLTransformer implements OIMTransformer {

	/**
	 * Set at the start of transform; convertPrefixAndNamespace, createPrefix and
	 * createBaseTypeQName read it, so they need transform to have begun.
	 */
	private Instance instance;

	/**
	 * Stays null when building the dimensional view throws, and then contexts get no dimension
	 * aspects.
	 */
	private DimensionalInstance dimInstance;

	/**
	 * The target model; its prefix list is also the registry that every prefix lookup in this
	 * class scans.
	 */
	private OIMInstance oimInstance;

	/**
	 * Its default does nothing, so output only reaches the OIMInstance unless setOutputHandler is
	 * called before transform.
	 */
	OIMOutputHandler outputHandler = new DefaultOIMOutputHandler();

	/**
	 * Its default ignores every report, so dimension problems show only when
	 * createDimensionalInstance throws.
	 */
	XBRLDimensionErrorHandler dimensionErrorHandler = new DefaultXBRLDimensionErrorHandler();
	
	/**
	 * ファクトIDごとのFootnoteのリスト<br>
	 */
	private HashMap<String, List<OIMFootnote>> footnotesMap = new HashMap<String, List<OIMFootnote>>();
	/**
	 * Keyed by context id; the first context with a given id is kept and later duplicates are
	 * ignored.
	 */
	private HashMap<String, OIMContextAspectCommon> contextMap = new HashMap<String, OIMContextAspectCommon>();
	/**
	 * Keyed by unit id with the same first-wins rule; the value is null for a unit that is neither
	 * multiply nor divide.
	 */
	private HashMap<String, OIMUnitAspect> unitMap = new HashMap<String, OIMUnitAspect>();
	/**
	 * enumerationSetItemType values get spaces collapsed only in this namespace, while
	 * enumerationItemType matches in any namespace.
	 */
	private static final String ENUMERATIONS_NAMESPACE__URI_2 = "http://xbrl.org/CR/2018-04-23/extensible-enumerations-2.0";
	private static final String XSI_NAMESPACE_URI = "http://www.w3.org/2001/XMLSchema-instance";
	
	/**
	 * Holds the ids already used by top-level elements; createIdValue appends each id it makes so
	 * generated ids never repeat.
	 */
	private List<String> instanceElememtIdList = new ArrayList<>();
	/**
	 * Counter behind generated fact ids; it is never reset, so it keeps rising across calls to
	 * transform.
	 */
	private int idNumber = 0;
	
	
	
	
	/*
	 * コンストラクタ
	 */
	protected OIMXBRLTransformer() {
		super();
	}

	/**
	 * The target's prefix list is both read and appended to here, so prefixes already in it decide
	 * which instance prefixes get renamed.
	 */
	public void transform(Instance instance, OIMInstance oimInstance) {

		this.instance = instance;
		
		XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
		// The error handler must be set before createDimensionalInstance so reports during
		// construction reach it.
		dimProcessor.setErrorHandler(this.dimensionErrorHandler);
		try {
			dimInstance = dimProcessor.createDimensionalInstance(instance);
		} catch (XBRLDimensionException e) {
			// Failure is not fatal: facts are still produced, only without dimension aspects on
			// their contexts.
			dimInstance = null;
			
		}

		this.oimInstance = oimInstance;
		
		InstanceElementList instanceElementList = instance.getChildren(); // Instanceの持つtop-levelのElement

		// start must come before the first saveOIMComponent, because each save forwards to the
		// handler at once.
		outputHandler.start(instance.getSystemId());

		Enumeration namespaceUris = instance.getNamespaceURIs();
		// These two prefixes are saved first, so an instance prefix with the same name goes
		// through convertPrefixAndNamespace in the loop below.
		saveOIMComponent(new OIMPrefix("xbrli",
				"http://www.xbrl.org/2003/instance"));
		saveOIMComponent(new OIMPrefix("xbrl",
				"http://www.xbrl.org/WGWD/YYYY-MM-DD"));

		String originalDefaultNamespaceUri = null;
		while (namespaceUris.hasMoreElements()) {
			String namespaceUri = (String) namespaceUris.nextElement();
			String prefix = instance.getNamespacePrefix(namespaceUri);
			// The default namespace has an empty prefix; it is set aside and given a generated
			// prefix after the loop.
			if (prefix.length() == 0 && namespaceUri.length() > 0) {
				originalDefaultNamespaceUri = namespaceUri;
				continue;
			}

			// A taken prefix bound to the same URI yields null and nothing is saved; bound to
			// another URI, it is renamed to a fresh "scheme" prefix and the instance is rebound.
			if (isOIMInstanceHasPrefix(prefix)) {
				OIMPrefix convertedPrefix = this.convertPrefixAndNamespace(prefix,
						namespaceUri);
				if (convertedPrefix != null) {
					saveOIMComponent(convertedPrefix);
				}
				continue;
			} else if (isOIMInstanceHasNamespaceUri(namespaceUri)) {
				continue;
			}

			/* XBRLInstanceのPrefixがxbrlの場合はもう一つorginalにつくる */
			if (prefix.equals("xbrl")) {
				saveOIMComponent(this.convertPrefixAndNamespace(prefix,
						namespaceUri));
			}
			// A prefix unused so far and a URI not yet registered are kept as they stand.
			saveOIMComponent(new OIMPrefix(prefix, namespaceUri));
		}
		if (originalDefaultNamespaceUri != null) {
			// The xbrli namespace already has the fixed "xbrli" prefix, so it gets no generated
			// one.
			if (!originalDefaultNamespaceUri
					.equals("http://www.xbrl.org/2003/instance")) {
				String defaultPrefixTmp = createPrefix();
				saveOIMComponent(new OIMPrefix(defaultPrefixTmp,
						originalDefaultNamespaceUri));
			}
		}

		/* Contexts */
		ContextList contexts = instance.getContexts();
		int contextNumber = contexts.size();
		for (int i = 0; i < contextNumber; i++) {
			Context context = contexts.get(i);

			String contextId = context.getId();
			// Contexts without an id are skipped; items pointing at them get no context aspect.
			if (contextId == null) {
				continue;
			}

			Identifier identifier = context.getEntity().getIdentifier();
			String scheme = identifier.getScheme();
			String identifierValue = identifier.getValue();

			String prefixTmp = null;
			if (scheme != null) {
				// prefixTmp is null here, so the scheme URI is looked up in the OIM prefix list
				// and a new prefix is saved when none exists; the identifier value is stored
				// beside it.
				prefixTmp = this.getPriextOfOIMInstance(prefixTmp, scheme);
			}

			Period period = context.getPeriod();
			int periodType = period.getPeriodType();

			String startDate = null;
			String endDate = null;

			// Instant gives equal start and end dates, duration gives both ends, and any other
			// period type leaves both null.
			switch (periodType) {
			case Period.PERIOD_TYPE_INSTANT: { // instant
				startDate = ((Instant) period).getDate();
				endDate = startDate;
				break;
			}
			case Period.PERIOD_TYPE_DURATION: { // duration
				Duration duration = (Duration) period;
				startDate = duration.getStartDate();
				endDate = duration.getEndDate();
				break;
			}
			default:
				break;
			}

			OIMContextAspectCommon contextAspectCommon = new OIMContextAspectCommon(
					prefixTmp, identifierValue, startDate, endDate);
			
			// Scenario members are added before segment members, each turned into an explicit or
			// typed aspect.
			if (dimInstance != null) {
			DimensionalContext dimContext = dimInstance.getDimensionalContext(context);
			ContextSubElementList scenaList = dimContext.getScenarioElements();
			ContextSubElementList segList = dimContext.getSegmentElements();

			for (int j = 0, size = scenaList.size(); j < size; j++) {
				ContextSubElement element = scenaList.get(j);

				OIMTaxonomyDefinedAspect taxonomyDefinedAspect = getDefinedAspectFromContextSubElement(element, dimInstance);
				contextAspectCommon.addTaxonomyDefinedAspect(taxonomyDefinedAspect);

			}

			for (int j = 0, size = segList.size(); j < size; j++) {
				ContextSubElement element = segList.get(j);

				OIMTaxonomyDefinedAspect taxonomyDefinedAspect = getDefinedAspectFromContextSubElement(element, dimInstance);
				contextAspectCommon.addTaxonomyDefinedAspect(taxonomyDefinedAspect);

			}

			}
			if (!contextMap.containsKey(contextId)) {
				contextMap.put(contextId, contextAspectCommon);
			}
		}// for (int i = 0; i < contextNumber; i++)

		/* Units */
		
		UnitList units = instance.getUnits();
		int unitsNumber = units.size();
		for (int i = 0; i < unitsNumber; i++) {
			Unit unit = units.get(i);
			String unitId = unit.getId();
			int unitType = unit.getUnitType();
			String qNameString = null;
			OIMUnitAspect oimUnitAspect = null;
			// Multiply units put every measure in the numerator; divide units fill both sides;
			// other unit types leave the aspect null.
			switch (unitType) {
			case Unit.UNIT_TYPE_MULTIPLY: {
				MeasureList measures = ((Multiply) unit).getMeasures();
				int measuresNumber = measures.size();
				oimUnitAspect = new OIMUnitAspect();
				for (int mi = 0; mi < measuresNumber; mi++) {
					// Building a measure's QName can register and output a new prefix as a side
					// effect.
					qNameString = createQNameStringFromMeasure(measures.get(mi), instance);
					oimUnitAspect.addNumerator(qNameString);
				}
				break;
			}// case UnitType.simpleUnit
			case Unit.UNIT_TYPE_DIVIDE: {
				Divide divide = (Divide) unit;
				MeasureList numerator = divide.getNumeratorMeasures();
				oimUnitAspect = new OIMUnitAspect();
				int numeratorNumber = numerator.size();
				for (int mi = 0; mi < numeratorNumber; mi++) {
					qNameString = createQNameStringFromMeasure(numerator.get(mi), instance);
					oimUnitAspect.addNumerator(qNameString);
				}
				MeasureList denominator = divide.getDenominatorMeasures();
				int denominatorNumber = denominator.size();
				for (int mi = 0; mi < denominatorNumber; mi++) {
					qNameString = createQNameStringFromMeasure(denominator.get(mi), instance);
					oimUnitAspect.addDenominitor(qNameString);
				}
				break;
			}// case UnitType.compoundUnit
			}// switch (unitType)

			if (!unitMap.containsKey(unitId)) {
				unitMap.put(unitId, oimUnitAspect);
			}
		}// for (int i = 0; i < unitsNumber; i++)

		// Link:Footnotes - Footnote
		// を作成しておく
		XLinkDeclList xLinkDeclList = instance.getXLinkDecls();
		int xLinkDeclListSize = xLinkDeclList.size();
		for (int i = 0; i < xLinkDeclListSize; i++) {
			XLinkDecl xLinkDecl = xLinkDeclList.get(i);
			String xLinkRoleUri = xLinkDecl.getRole();

			LinkInformationList linkInformationList = xLinkDecl.getLinkInformationList();

			int linkInformationListSize = linkInformationList.size();
			for (int j = 0; j < linkInformationListSize; j++) {
				LinkInformation linkInformation = linkInformationList
						.get(j);
				int linkType = linkInformation.getLinkType();
				// Only link information of this type becomes a footnote; all other link types are
				// ignored.
				if (linkType == 6) { // footnote link
					LinkModel linkModel = linkInformation.getOwnerLinkModel();
					Link link = linkModel.getLink();

					OIMFootnote footnote = new OIMFootnote();
					// The footnote's group is the xlink role of the declaration it came from.
					footnote.setGroup(xLinkRoleUri);

					// For a resource link the footnote text is its footnote elements serialized to
					// a string, and it is kept only when the anchor is an item.
					if (link instanceof ResourceLink) {
						ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkModel;
						Resource resource = resourceLinkModel.getResource();
						footnote.setFootnoteType(linkInformation.getArc()
								.getArcrole());

						Footnote footnoteCopy = (Footnote) resource;
						String footnoteString = XMLUtils
								.documentFragmentToString(footnoteCopy
										.getFootnoteElements());

						footnote.setFootnote(footnoteString);
						footnote.setLanguage(footnoteCopy.getLanguage());

						Anchor anchor = resourceLinkModel.getAnchor();

						if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) { // item anchor
							String factId = ((Item) anchor).getId();
							// Several footnotes on one fact accumulate in one list; the map is
							// read later by setFootnotes, and footnotes are never saved on their
							// own.
							if (footnotesMap.containsKey(factId)) {
								List<OIMFootnote> footnoteList = footnotesMap.get(factId);
								footnoteList.add(footnote);
							} else {
								List<OIMFootnote> footnoteList = new ArrayList<>();
								footnoteList.add(footnote);
								footnotesMap.put(factId, footnoteList);
							}
						}

					} else if (link instanceof RelationLink) {
						// For a relation link the child item's id becomes factRef and the footnote
						// is filed under the parent item's id: parent "f1" and child "f2" put a
						// footnote with factRef "f2" in the list for "f1".
						RelationLinkModel relationLinkModel = (RelationLinkModel) linkModel;
						RelationLink relationLink = relationLinkModel.getChildRelationLink();
						
						footnote.setFootnoteType(linkInformation.getArc().getArcrole());
						Anchor anchor = relationLink.getAnchor();
						if (anchor != null) {
							if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
								footnote.setFactRef(((Item) anchor).getId());
							}
						}
						relationLink = relationLinkModel.getParentRelationLink();
						anchor = relationLink.getAnchor();
						if (anchor != null) {
							if (anchor.getAnchorType() == Anchor.ANCHOR_TYPE_USER_ELEMENT) {
								String factId = ((Item) anchor).getId();
								if (footnotesMap.containsKey(factId)) {
									List<OIMFootnote> footnoteList = footnotesMap.get(factId);
									footnoteList.add(footnote);
								} else {
									List<OIMFootnote> footnoteList = new ArrayList<>();
									footnoteList.add(footnote);
									footnotesMap.put(factId, footnoteList);
								}
							}
						}// if (anchor != null)

					}// else if (link instanceof RelationLink)
				}// if (linkType == 6)
			}// for (int j = 0; j < linkInformationListSize; j++)
		}// for (int i = 0; i < xLinkDeclListSize; i++)

		// top levelの複数出現あはなし
		XBRLDocumentList schemas = instance.getSchemas();
		int schemasNumber = schemas.size();
		for (int i = 0; i < schemasNumber; i++) {
			XMLSchema xmlSchema = (XMLSchema) schemas.get(i);
			if(xmlSchema == null) {
				continue;
			}
			String schemaSystemId = xmlSchema.getSystemId();
			OIMDTSReference oimDTSReference = new OIMDTSReference();
			if (schemaSystemId.startsWith("file:///")) {
				schemaSystemId = schemaSystemId.replace("file:///", "");
			}
			oimDTSReference.setReference(schemaSystemId);
			oimDTSReference.setReferencedType("schema");
			saveOIMComponent(oimDTSReference);
		}

		ElementDecl itemDecl = null;
		
		
		// This first pass collects every existing id before any is generated, so a generated id
		// cannot clash with one that appears later in the list.
		for (int erri = 0, erride = instanceElementList.size(); erri < erride; erri++) 
		{
			InstanceElement instanceElement = instanceElementList.get(erri);
			if(instanceElement.getElementType() == InstanceElement.ELEMENT_TYPE_ROOT) {
				continue;
			}
			// Every non-root top-level element is cast to UserElement, so the list must hold only
			// root and user elements.
			UserElement userElement = (UserElement) instanceElement;
			String id = userElement.getId();
			if(id == null) {
				continue;
			}
			instanceElememtIdList.add(id);
		}
		
		// Second pass: builds one fact per element in document order, using the maps filled above.
		for (int elementsi = 0, elementsSize = instanceElementList.size(); elementsi < elementsSize; elementsi++) 
		{

			InstanceElement instanceElement = instanceElementList.get(elementsi);

			OIMSimpleFact oimSimpleFact = new OIMSimpleFact();

			switch (instanceElement.getElementType()) 
			{
				case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM: { // numeric item
					NumericItem numericItem = (NumericItem) instanceElement;
					// 1) Id Value
					String id = numericItem.getId();
					if(id == null) {
						// An item without an id gets a generated one, but setFootnotes still looks
						// up the item's own id, so such facts receive no footnotes.
						id = this.createIdValue(instanceElememtIdList);
					}
					oimSimpleFact.setId(id);
					
					
					// 2) Value, Accuracy - BaseTypeを入れる(ValueとAccuracyはBaseTypeにある)
					setId_NumValue_BaseType(numericItem, oimSimpleFact);
					// 3) Aspect等 - Concept,Context(Entity,Period),Unit(Numeric),
					// Media(基本的には非対応)
					
					setCommonAspect(numericItem, oimSimpleFact);
					// 4) Footnote
					setFootnotes(numericItem, oimSimpleFact);

					break;
				}
				case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM: { // non-numeric item
					NonNumericItem nonNumericItem = (NonNumericItem) instanceElement;
					
					// 1) Id Value
					String id = nonNumericItem.getId();
					if(id == null) {
						id = this.createIdValue(instanceElememtIdList);
					}
					oimSimpleFact.setId(id);
					
					// 2) Value
					setId_NonNumValue_BaseType(nonNumericItem, oimSimpleFact);
					// 3) Concept,Context(Entity,Period),Unit(Numeric), Media(基本的には非対応)
					setCommonAspect(nonNumericItem, oimSimpleFact);
					// 4)Footnote
					setFootnotes(nonNumericItem, oimSimpleFact);
					break;
				}
				// Element types other than the two item kinds leave the fact empty, and it is
				// still saved below.
				default:
					break;
			}

			saveOIMComponent(oimSimpleFact);
		}

		// end is called once, after every component has been output.
		outputHandler.end();
	}

	@Override
	public void setOutputHandler(OIMOutputHandler outputHandler) {
		this.outputHandler = outputHandler;
	}

	private void setId_NumValue_BaseType(NumericItem numericItem,
			OIMSimpleFact oimSimpleFact) {
		// 2) Value, Accuracy
		String oimSimpleFactValue = numericItem.getSpecifiedValue();
		if (oimSimpleFactValue != null) {
			oimSimpleFact.setValue(oimSimpleFactValue);
		} else { // 判定の必要ないが．．．
			oimSimpleFact.setValue(JsonValue.NULL);
		}

		String decimals = numericItem.getDecimals();
		if (decimals != null) {
			MeasureList measureList = null;
			// "INF" maps to accuracy 0 and a number such as "-3" maps to -3; text that does not
			// parse prints a stack trace and leaves accuracy unset, as does absent decimals.
			if (decimals.equals("INF")) {
				oimSimpleFact.setAccuracy(0);
			} else {
				try {
					oimSimpleFact.setAccuracy(Integer.parseInt(decimals));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void setId_NonNumValue_BaseType(Item item, OIMSimpleFact oimSimpleFact) {
		String nonNumericValue = item.getSpecifiedValue();

		ElementDecl elementDecl = item.getElementDecl();
		// The element must have a declared type name, since equalsIgnoreCase is called on it.
		String typeName = elementDecl.getTypeLocalName();
		String typeNamespaceURI = elementDecl.getTypeNamespaceURI();
		
		
		// For enumeration types, runs of spaces collapse to one, so "a  b   c" becomes "a b c";
		// other types keep their value as written.
		if (typeName.equalsIgnoreCase("enumerationItemType")
				|| (typeName.equalsIgnoreCase("enumerationSetItemType") && typeNamespaceURI
						.equals(ENUMERATIONS_NAMESPACE__URI_2))) {
			nonNumericValue = formatSpace(nonNumericValue); // プログラム変数が書き換えられないように
		}

		if (nonNumericValue != null) {
			oimSimpleFact.setValue(nonNumericValue);
		} else { //Nilの場合
			oimSimpleFact.setValue(JsonValue.NULL);
		}
	}

	/**
	 * The concept prefix comes from the OIM prefix list, and a new prefix is registered when the
	 * namespace has none. Context and unit aspects are added only when their id is in the maps filled earlier.
	 */
	private void setCommonAspect(Item item, OIMSimpleFact oimSimpleFact) {

		Instance instance = item.getOwnerInstance();
		
		ElementDecl elementDecl = item.getElementDecl();
		String namespaceUri = elementDecl.getNamespace();
		String localName = elementDecl.getName();
		// The concept prefix comes from the OIM prefix list, and saving a new prefix here outputs
		// it in the middle of the facts.
		String prefixTmp = this.getPriextOfOIMInstance(null, namespaceUri);
		
		OIMConceptAspect oimConceptAspect = new OIMConceptAspect();
		oimConceptAspect.setValue(prefixTmp, localName);
		oimSimpleFact.addAspect(oimConceptAspect);

		// The item must have a context, because its id is read without a null check.
		String contextId = item.getContext().getId();
		
		if (contextId != null) {
			if (contextMap.containsKey(contextId)) {
				oimSimpleFact.addAspect(contextMap.get(contextId));
			}
		}

		// UnitはNumericItemのもの
		if (item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			Unit unitTmp = ((NumericItem) item).getUnit();
			String unitId = unitTmp.getId();
			if (unitId != null) {
				if (unitMap.containsKey(unitId)) {
					oimSimpleFact.addAspect(unitMap.get(unitId));
				}
			}
		}
	}


	private OIMPrefix convertPrefixAndNamespace(String prefix,
			String namespaceUri) {
		// Returns null when the prefix is already bound to this same URI; callers must check for
		// null before saving.
		OIMPrefix retunPrefix = null;

		// The value looked up is the namespace URI already registered under this prefix, despite
		// the variable's name.
		String orginalPrefix = getNamespaceByPrefix(prefix);
		if (orginalPrefix != null) {
			
			if (orginalPrefix.equals(namespaceUri)) { // すでに同一prefixに対し
				// 同一URIが存在しているので何もしなくてよい
				return retunPrefix;
			}
			
			String newPrefix = createPrefix();
			// Rebinding the instance makes its later prefix lookups for this URI return the new
			// prefix, so QNames built afterwards agree with the OIM prefix list.
			instance.removeNamespacePrefix(namespaceUri); 
			instance.putNamespacePrefix(newPrefix, namespaceUri);
			retunPrefix = new OIMPrefix(newPrefix, namespaceUri);

		} else {
			retunPrefix = new OIMPrefix(prefix, namespaceUri);
		}
		return retunPrefix;
	}

	/*
	 * データ型の名前文字列の作成
	 */
	private String createBaseTypeQName(ElementDecl elementDecl) {

		// Tries the type named in the schema of the type's namespace first, using that schema's
		// prefixes; if that yields nothing it falls back to the declaration's own type, and
		// returns an empty string when neither gives a base.
		String returnStr = "";

		String localName = elementDecl.getTypeLocalName();
		String namespaceUri = elementDecl.getTypeNamespaceURI();

		TaxonomySet taxSet = instance.getTaxonomySet();

		if (localName != null && namespaceUri != null) {
			XMLSchema xmlSchema = taxSet.getXMLSchema(namespaceUri);
			if (xmlSchema != null) {
				SimpleType simpleType = xmlSchema.getSimpleTypeByName(localName);
				ContentType contentType = xmlSchema.getContentTypeByName(localName);
				returnStr = createBaseTypeQName_sub(simpleType, contentType, xmlSchema);
			}
		}

		if (returnStr == null || returnStr.length() < 1) {
			SimpleType simpleType = elementDecl.getSimpleType();
			ContentType contentType = elementDecl.getContentType();
			returnStr = createBaseTypeQName_sub(simpleType, contentType, null);
		}

		return returnStr;
	}// private String createBaseTypeQName(ElementDecl elementDecl)

	private String createBaseTypeQName_sub(SimpleType simpleType, ContentType contentType, XMLSchema xmlSchema) {

		// Returns the QName of the type's base type, preferring the simple type over the content
		// type when both are given.
		String baseTypeName = "", simpleTypeBaseName = null, simpleTypeBaseURI = null, declPrefix = null, xmlSchemaPrefix, returnStr = "";
		DerivedType type = null;

		if (simpleType != null) {
			type = simpleType;
		} else if (contentType != null) {
			type = contentType;
		}

		if (type != null) {
			simpleTypeBaseName = type.getBaseLocalName();
			simpleTypeBaseURI = type.getBaseNamespaceURI();

			// The instance's prefixes take priority over the schema's; with no prefix at all, the
			// namespace URI itself stands in the prefix position.
			declPrefix = instance.getNamespacePrefix(simpleTypeBaseURI);
			if(declPrefix == null && xmlSchema != null) {
				declPrefix = xmlSchema.getNamespacePrefix(simpleTypeBaseURI);
			}
			
			if (declPrefix == null || declPrefix.length() < 1) {
				baseTypeName = simpleTypeBaseURI + ":" + simpleTypeBaseName;
			} else {
				baseTypeName = declPrefix + ":" + simpleTypeBaseName;
			}

			returnStr = baseTypeName;
		}// if (type != null)
		return returnStr;
	}

	/*
	 * footnoteの設定
	 */
	private void setFootnotes(Item item, OIMSimpleFact oimSimpleFact) {

		// Passes the list stored for this item's id; items without an id or without footnotes are
		// left unchanged.
		String id = item.getId();
		if (id != null) {
			if (footnotesMap.containsKey(id)) {
				oimSimpleFact.setFootnotes(footnotesMap.get(id));
			}
		}
	}

	/*
	 * 指定のPrefixがあればそれを用いる なければnamespaceUriに対するOIMInstanceのPrefixを探し
	 * それもなければ新たなPrefixを作成して登録する
	 */
	private String getPriextOfOIMInstance(String orgPrefix, String namespaceUri) {

		// A non-empty orgPrefix is returned as it is and not registered; otherwise the prefix for
		// the URI is found or created.
		String prefix = null;

		if (orgPrefix != null && orgPrefix.length() > 0) {
			prefix = orgPrefix;
		} else { // orgPrefixが空の場合，指定のnamespaceUriに対するPrefixがすでに出現しているか見る
			prefix = getPrefixByNamespace(namespaceUri);
		}

		if (prefix == null || prefix.length() < 1) {
			/*
			 * これはNamespaceUriでOIMInstanceのPrefixが出現しなかったため 新たにPrefixを存在しないことを確認して作成する
			 */
			prefix = createPrefix();
			// A new prefix is saved at once, so it is output before the component that needed it.
			saveOIMComponent(new OIMPrefix(prefix, namespaceUri));
		}
		return prefix;
	}

	/*
	 * OIMのInstance内のPrefixListから指定のNamespacくURIのPrefixを取得 なければ Nullを返す
	 */
	private String getPrefixByNamespace(String namespaceUri) {
		// Scans in list order and returns the first match, or null when the URI is unregistered.
		String prefix = null;

		List<OIMPrefix> prefixList = oimInstance.getOIMPrefixList();
		int prefixListNum = prefixList.size();
		for (int i = 0; i < prefixListNum; i++) {
			OIMPrefix oimPrefix = prefixList.get(i);
			if (oimPrefix.getNamespaceURI().equals(namespaceUri)) {
				prefix = oimPrefix.getPrefix();
				break;
			}
		}

		return prefix;
	}

	/*
	 * Prefixが存在しているか
	 */
	private boolean isOIMInstanceHasPrefix(String prefix) {
		// The match is exact and case-sensitive.
		boolean returnBoolean = false;
		List<OIMPrefix> oimPrefixList = oimInstance.getOIMPrefixList();
		int prefixListNum = oimPrefixList.size();
		for (int i = 0; i < prefixListNum; i++) {
			OIMPrefix oimPrefix = oimPrefixList.get(i);
			if (oimPrefix.getPrefix().equals(prefix)) {
				returnBoolean = true;
				break;
			}
		}
		return returnBoolean;
	}

	/*
	 * namespaceが登録済みか
	 */
	private boolean isOIMInstanceHasNamespaceUri(String namespaceUri) {
		// Each entry is checked by asking it for the value of its own prefix, which is compared
		// with the URI.
		boolean returnBoolean = false;
		List<OIMPrefix> oimPrefixList = oimInstance.getOIMPrefixList();
		int prefixListNum = oimPrefixList.size();
		for (int i = 0; i < prefixListNum; i++) {
			OIMPrefix oimPrefix = oimPrefixList.get(i);
			if (oimPrefix.getValue(oimPrefix.getPrefix()).equals(namespaceUri)) {
				returnBoolean = true;
				break;
			}
		}
		return returnBoolean;
	}

	/*
	 * OIMInstance内のPrefixを確認して，被らないように新たなPrefixを用意する
	 * 
	 */

	private String createPrefix(int prefixNumber) {
		// Each clash appends the next counter to the previous candidate rather than replacing it:
		// starting from 0, the tries are "scheme", "scheme1", "scheme12", "scheme123".
		String prefixTmp = "scheme";
		int prefixNumTmp = prefixNumber;

		// Only the OIM prefix list is checked here, not the instance's own bindings.
		while (isOIMInstanceHasPrefix(prefixTmp)) {
			prefixNumTmp++;
			prefixTmp += prefixNumTmp;
		}

		return prefixTmp;
	}

	private String createPrefix() {
		String prefixTmp = "scheme";
		int prefixNumTmp = 0;
		
		// The returned prefix comes from createPrefix(0), so it is unique among the OIM prefixes.
		while (isOIMInstanceHasPrefix(prefixTmp) || instance.getNamespaceURI(prefixTmp) != null) {
			prefixNumTmp++;
			prefixTmp += prefixNumTmp;
		}

		return createPrefix(0);
	}

	/*
	 * スペースは一つにする
	 */
	private String formatSpace(String value) {
		// Only ASCII spaces collapse; tabs and newlines stay, and a leading or trailing run is cut
		// to one space, so "  a" becomes " a".
		if (value == null) {
			return null;
		}
		return value.replaceAll(" +", " ");
	}

	/*
	 * QName文字列の作成
	 */
	private String createQNameString(String nsUri, String localname,
			XBRLDocument xbrlDocument) {
		String qNameString = "";
		// A null namespace or local name yields an empty string; otherwise the prefix is found or
		// created, so a measure in a registered "iso4217" namespace gives "iso4217:USD".
		if (nsUri != null && localname != null) {
			String declPrefix = this.getPriextOfOIMInstance(null, nsUri);
			if (declPrefix == null || declPrefix.length() == 0) {
				qNameString += localname;
			} else {
				qNameString += declPrefix + ':' + localname;
			}
		} else {
			qNameString = "";
		}

		return qNameString;
	}

	private String createQNameStringFromMeasure(Measure measure,
			Instance instance) {
		return this.createQNameString(measure.getNamespaceURI(),
				measure.getLocalName(), instance);
	}

	private OIMTaxonomyDefinedAspect getDefinedAspectFromContextSubElement(
			ContextSubElement element, DimensionalInstance dimensionalInstance) {
		// Sub-elements that are neither explicit nor typed members return an aspect with nothing
		// set.
		OIMTaxonomyDefinedAspect oimTaxonomyDefinedAspect = new OIMTaxonomyDefinedAspect();

		ContextSubElementType elementType = element.getType();

		// Explicit members give dimension and member QNames with an empty base type; a missing
		// declaration leaves its side empty.
		if (elementType.equals(ContextSubElementType.EXPLICIT_MEMBER)) {
			ExplicitMemberElement exmElement = (ExplicitMemberElement) element;
			ElementDecl dimmentionElementDecl = exmElement
					.getDimensionItemDecl();
			ElementDecl domainElementDecl = exmElement.getDomainMemberDecl();

			String dimensionStr = "";
			String memberStr = "";

			if (dimmentionElementDecl != null) {
				dimensionStr = this.createQNameString(dimmentionElementDecl.getNamespace(), dimmentionElementDecl.getName(), instance);
			}

			if (domainElementDecl != null) {
				memberStr = this.createQNameString(domainElementDecl.getNamespace(), domainElementDecl.getName(), instance);
			}

			oimTaxonomyDefinedAspect.setType("explicit");
			oimTaxonomyDefinedAspect.setValue(dimensionStr, memberStr);
			oimTaxonomyDefinedAspect.setBaseType("");

		} else if (elementType.equals(ContextSubElementType.TYPED_MEMBER)) {
			TypedMemberElement tmElement = (TypedMemberElement) element;
			ElementDecl dimensionItemDecl = tmElement.getDimensionItemDecl();
			String dimensionStr = "";
			String memberStr = "";
			String memberTypeStr = "";

			if (dimensionItemDecl != null) {
				dimensionStr = this.createQNameString(
						dimensionItemDecl.getNamespace(),
						dimensionItemDecl.getName(), instance);
				// dimensionalInstance must be non-null here; the base type is taken from the typed
				// dimension's domain element declaration.
				TypedDimensionItem typedDimensionItem = dimensionalInstance.getDimensionalTaxonomy().getDimensionItemSet().getTypedDimensionItem(dimensionItemDecl);
				if (typedDimensionItem != null) {
					memberTypeStr = createBaseTypeQName(typedDimensionItem.getDomainElementDecl());
				}
			}

			Element typedDomainElement = tmElement.getTypedDomainElement();
			if (typedDomainElement != null) {
				// The member value is the element's text content, or null when it is marked
				// xsi:nil.
				memberStr = getStringContentOfElement(typedDomainElement);
			}

			oimTaxonomyDefinedAspect.setType("typed");
			oimTaxonomyDefinedAspect.setValue(dimensionStr, memberStr);
			oimTaxonomyDefinedAspect.setBaseType(memberTypeStr);
		}

		return oimTaxonomyDefinedAspect;

	}

	// This method is used only in case of typed dimension items
	private String getStringContentOfElement(Node elementNode) {
		// Recurses through child nodes and joins text nodes in document order, so
		// "<d><a>1</a>2</d>" gives "12"; attributes and comments add nothing.
		NamedNodeMap nodeMap = elementNode.getAttributes();

		// Because this element could possibly be nil, we need to check its
		// content here always
		if (nodeMap != null) {
			Node attr = nodeMap.getNamedItemNS(XSI_NAMESPACE_URI, "nil");

			// A nil child returns null and is skipped by its parent, so it adds nothing to the
			// joined text.
			if (attr != null && attr.getNodeType() == Node.ATTRIBUTE_NODE) {
				Attr attrNode = (Attr) attr;
				if (attrNode != null
						&& "true".equals(attrNode
								.getValue())) {
					return null;
				}
			}
		}
		StringBuilder builder = new StringBuilder();

		if (elementNode.hasChildNodes()) {
			NodeList nodeList = elementNode.getChildNodes();

			for (int i = 0, n = nodeList.getLength(); i < n; i++) {
				Node childNode = nodeList.item(i);
				String returneStr = getStringContentOfElement(childNode);
				if (returneStr != null) {
					builder.append(returneStr);
				}
			}
		}

		if (elementNode.getNodeType() == Node.TEXT_NODE) {
			builder.append(elementNode.getNodeValue());
		}

		return builder.toString();
	}

	private void saveOIMComponent(OIMComponent component) {

		// Each component goes into the OIMInstance list for its type, and every component is then
		// forwarded to the handler in save order.
		if (component instanceof OIMSimpleFact) {
			oimInstance.addOIMSimpleFactList((OIMSimpleFact) component);

		} else if (component instanceof OIMPrefix) {
			oimInstance.addOIMPrefixList((OIMPrefix) component);

		} else if (component instanceof OIMDTSReference) {
			oimInstance.addOIMDTSReference((OIMDTSReference) component);

		} else if (component instanceof OIMFootnote) {
			oimInstance.addOIMFoototeList((OIMFootnote) component);

		}

		this.outputHandler.outputComponent(component);
	}

	/**
	 * Ignores all callbacks; used until setOutputHandler supplies another.
	 */
	class DefaultOIMOutputHandler implements OIMOutputHandler {

		@Override
		public void outputComponent(OIMComponent component) {

		}

		@Override
		public void start(String documentPath) {

		}

		@Override
		public void end() {

		}

	}

	/**
	 * Discards every error, warning and message from dimension processing.
	 */
	class DefaultXBRLDimensionErrorHandler implements XBRLDimensionErrorHandler {

		@Override
		public void error(XBRLDimensionException exception) {
			
		}// public void error(XBRLDimensionException exception)

		@Override
		public void fatalError(XBRLDimensionException exception) {
			
		}

		@Override
		public void message(String message) {
			
		}

		@Override
		public void warning(XBRLDimensionException exception) {
		}

	}// class DefaultXBRLDimensionErrorHandler implements
		// XBRLDimensionErrorHandler

	private String createIdValue(List<String> idList) {
		// The counter rises before use, so the first id is "f1"; if "f1" is taken the tries are
		// "f1.1", "f1.2" and so on.
		idNumber++;
		
		String baseStr = "f" + idNumber, returnStr = baseStr;
		int num = 0;
		
		while(idList.contains(returnStr)) {
			num++;
			returnStr = baseStr + "." + num;
		}
		
		// Adding the result keeps later generated ids from reusing it.
		idList.add(returnStr);
		return returnStr;
	}

	private String getNamespaceByPrefix(String prefix) {
		// Returns the URI of the first entry with this prefix, or null when the prefix is unused.
		List<OIMPrefix> prefixList = oimInstance.getOIMPrefixList();
		for (OIMPrefix oimPrefix : prefixList) {
			if (oimPrefix.getPrefix().equals(prefix)) {
				return oimPrefix.getNamespaceURI();
			}
		}
		return null;
	}
	
}
