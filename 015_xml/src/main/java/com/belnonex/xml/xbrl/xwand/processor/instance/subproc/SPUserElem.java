/*
 * Builds XBRL item and tuple objects from SAX element events for any element outside the XBRL
 * instance and linkbase namespaces, using the taxonomy declaration to pick numeric item,
 * non-numeric item or tuple. createComponent makes the element from its start tag and attributes
 * and attaches it to its parent. componentChildrenAdded stores the collected text as the item
 * value, and validateComponent checks it. A contextRef or unitRef whose id is not yet known goes
 * into per-ProcessInformationSax pending maps. instanceCreated later resolves those ids and checks
 * the deferred items, so setUp must run before parsing and instanceCreated after the whole
 * instance is read.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.NonNumericItemImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.NumericItemImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.TupleImpl;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.util.SAXProcUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.ElementDeclInt;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * デフォルト ターゲットの名前空間（及びその要素）を持たないサブプロセッサです。
*/

public final class SPUserElem extends SPTextHolderBase {
	
	/**
	 * Codes for the five attribute names. Callers compare them by identity (==), which holds
	 * because attrCodes hands back these same Integer instances.
	 */
	private static final Integer  idCode          = new Integer(1);
	private static final Integer  contextRefCode  = new Integer(2);
	private static final Integer  unitRefCode     = new Integer(3);
	private static final Integer  decimalsCode    = new Integer(4);
	private static final Integer  precisionCode   = new Integer(5);
	/**
	 * Attribute local name to code. It is consulted only for attributes with an empty namespace
	 * URI, so a namespaced "id" gets a null code and is not treated as the id.
	 */
	private static final Map <String, Integer> attrCodes
	                              = new HashMap <String, Integer> ();

	static {
		attrCodes.put ("id", idCode);
		attrCodes.put ("contextRef", contextRefCode);
		attrCodes.put ("unitRef", unitRefCode);
		attrCodes.put ("decimals", decimalsCode);
		attrCodes.put ("precision", precisionCode);
	}

	/**
	 * For each processing run, maps an item to the trimmed contextRef id that matched no context
	 * when the attribute was read. Built lazily by pendingContextMap and read again by
	 * instanceCreated.
	 */
	private Map<ProcessInformationSax,Map<Item,String>> pendingContexts;
	/**
	 * Same as pendingContexts but for unitRef ids on numeric items.
	 */
	private Map<ProcessInformationSax,Map<NumericItem,String>> pendingUnits;
	/**
	 * Read from a processor feature in setUp; when true, checkElement first warns about duplicate
	 * siblings.
	 */
	private boolean checkDuplicates = false;

	public SPUserElem () {
		super ();
	}

	/**
	 * Drops the pending maps of every processing run, not just one.
	 */
	@Override
	public void init (short papaCode)
	{
		super.init (papaCode);

		pendingContexts  = null;
		pendingUnits     = null;
	}

	/**
	 * Like init, discards all pending state for every run.
	 */
	@Override
	public void dispose (short papaCode)
	{
		super.dispose (papaCode);

		pendingContexts  = null;
		pendingUnits     = null;
	}


	/**
	 * Prepares one processing run: reads the duplicate-check feature and empties any pending
	 * references left in this run's maps.
	 */
	@Override
	public void setUp (ProcessInformationSax pi)
	{
		super.setUp (pi);

		try {
			// If reading the feature throws, the stack trace is printed and checkDuplicates keeps
			// whatever value it held before.
			checkDuplicates = SAXProcUtils.isYes (
					pi.getXBRLProcessor (),
					"http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple");
		} catch (XBRLProcessorException e) {
			e.printStackTrace();
		}

		// Empties leftovers, so a reused ProcessInformationSax cannot resolve items from an
		// earlier parse.
		clearPending (pi);
	}

	@Override
	public void tearDown (ProcessInformationSax pi)
	{
		super.tearDown (pi);

		clearPending (pi);
	}

	/**
	 * Passes create=false, so it never allocates a map. The inner maps are emptied but stay
	 * registered under pi.
	 */
	private void clearPending (ProcessInformationSax pi)
	{
		Map <Item, String> pendingCx =
								pendingContextMap (pi, false);
		Map <NumericItem, String> pendingU =
								pendingUnitMap (pi, false);

		if (pendingCx != null)
			pendingCx.clear ();
		if (pendingU != null)
			pendingU.clear ();
	}

	/**
	 * Returns null, meaning no component, when the parent is neither an Instance nor a Tuple, when
	 * the element is in the XBRL instance or linkbase namespace, when it is undeclared, or when
	 * its declaration is neither item nor tuple. Item is tested before tuple, and numeric before
	 * non-numeric.
	 */
	public Object createComponent
		(Object papaComp, String namespaceURI, String localName,
		 String qName, Attributes attrs, ProcessInformationSax pi)
			throws XBRLProcessorException
	{
		if (papaComp instanceof Instance || papaComp instanceof Tuple) {
		} else {
			return null;
		}

		if (XBRLStringManager.isXbrlInsNsURI (namespaceURI) ||
				XBRLStringManager.isXbrlLinkbaseNsURI (namespaceURI)) {
			return null;
		}

		// The element declaration is looked up by namespace and local name in the taxonomy set
		// held by pi.
		Instance     ins  = pi.getInstance ();
		ElementDeclInt    schemaElem =
						(ElementDeclInt) pi.getTaxonomySet (
				).getElementDecl (namespaceURI, localName);
		// The owner passed is null because no element object exists yet to attach to the error.
		if (schemaElem == null) {
			reportUndeclaredElement (ins, null, namespaceURI, localName, pi);
			return null;
		}

		UserElement  elem         = null;
		Object       papaCompObj  = papaComp;
		// The modified flag and node info go unchanged to every classification test and
		// constructor, so they all judge the same declaration view.
		boolean      isSeikika    = schemaElem.isModified ();
		ValidationInfo vi       = schemaElem.getElementNodeInfo ();
		ElementDeclInt  schemaElemInt = (ElementDeclInt) schemaElem;
		if (schemaElemInt.isItemDecl (isSeikika, vi)) {
			if (schemaElemInt.isNumericItemDecl (isSeikika, vi)) {
				elem = createNumericItem (
						schemaElem, attrs, isSeikika, vi, pi);
			} else {
				elem = createNonNumericItem (
						schemaElem, attrs, isSeikika, vi, pi);
			}
		} else if (schemaElemInt.isTupleDecl (isSeikika, vi)) {
			elem = createTuple (
						schemaElem, attrs, isSeikika, vi, pi);
		} else {
			// タプルともアイテムとも言えない。
			reportNonItemElement (ins, null, namespaceURI, localName, pi);
			return null;
		}

		// If addChild throws, the error is reported but the element is still returned, so its
		// content and validation callbacks still reach it.
		InstanceElement  ie = (InstanceElement) papaCompObj;
		try {
			ie.addChild (elem);
		} catch (RuntimeException e) {
			reportError (e, pi);
		}

		// Runs only once an element was created, before componentChildrenAdded reads its text
		// through getText.
		initText ();

		return elem;
	}

	/**
	 * Called after the element's content is read. It stores the text as the specified value for
	 * numeric and non-numeric items other than fraction items. Tuples and fraction items ignore
	 * the text.
	 */
	@Override
	public void componentChildrenAdded (Object comp, ProcessInformationSax pi)
					throws XBRLProcessorException, IOException, SAXException
	{
		super.componentChildrenAdded (comp, pi);

		UserElement  elem       = (UserElement) comp;
		ElementDecl  elemDecl   = elem.getElementDecl ();
		short        elemType   = elem.getElementType ();
		// 要素タイプ 2: 数値アイテム, 3: 非数値アイテム
		boolean      isNumeric  =  (elemType == 2);
		boolean      isItem     = (isNumeric ||
									  elemType == 3);
		// Only a numeric item can be a fraction item. Its value comes from numerator and
		// denominator, which checkElement tests.
		boolean      isFractionItem = (isNumeric &&
									(elemDecl.isFractionItemDecl ()));

		// The first argument tells getText whether the element is numeric.
		String       text       = getText (isNumeric, false, pi);

		if (isItem && !isFractionItem) {
			Item    item = (Item) elem;

			// A nil item with no text is left without a value. A non-nil item with no text gets
			// "", so a value is always set.
			if (! isEmpty (text)) {
				((Item) item).setSpecifiedValue (text);
			} else if (! item.isNil ()) {
				//	テキストマネージャからは文字列が返ってこなかった場合は、
				//	空文字列を指定する。
				try {
					item.setSpecifiedValue ("");
				} catch (XBRLDataException e) {
					//	ここに入ることはないはず。
				}
			}
		}
	}

	/**
	 * Resolves pending contexts, then pending units, then checks the deferred items. Checking last
	 * means checkElement sees every reference that could be resolved. An item whose context id
	 * never appears gets an unknown-context report here and then a missing-context report from
	 * checkElement.
	 */
	@Override
	public void instanceCreated (Instance ins, ProcessInformationSax pi)
					throws XBRLProcessorException, IOException, SAXException
	{
		super.instanceCreated (ins, pi);

		resolvePendingContexts (ins, pi);
		resolvePendingUnits    (ins, pi);
		checkPendingItems      (ins, pi);
	}

	/**
	 * Defers checking of any element still waiting in either pending map. Example: an item whose
	 * contextRef names a context declared later in the document is a key in pendingCx, so it is
	 * skipped here and checked in checkPendingItems.
	 */
	@Override
	public void validateComponent (Object comp, ProcessInformationSax pi)
					throws XBRLProcessorException, IOException, SAXException
	{
		super.validateComponent (comp, pi);

		Map <Item, String> pendingCx =
								pendingContextMap (pi, false);
		Map <NumericItem, String> pendingU =
								pendingUnitMap (pi, false);
		if ((pendingCx == null || pendingCx.size () == 0 ||
								! pendingCx.containsKey (comp)) &&
				(pendingU == null || pendingU.size () == 0 ||
								! pendingU.containsKey (comp))) {
			checkElement (comp, pi);
		}
	}

	/**
	 * Checks a finished user element. For items it checks the context and period type, then the
	 * unit, value and precision/decimals of numeric items, then fills in an empty value for
	 * non-numeric items. Tuples get only the optional duplicate warning.
	 */
	private void checkElement
			(Object comp, ProcessInformationSax pi)
					throws XBRLProcessorException, IOException, SAXException
	{
		UserElement  elem  = (UserElement) comp;
		if (checkDuplicates) {
			warnDuplicateSibling (elem, elem, pi.getCompCache (), pi);
		}

		Instance     ins   = pi.getInstance ();

		short        type  = elem.getElementType ();
		ElementDeclInt    decl  = (ElementDeclInt) elem.getElementDecl ();

		//	最初に、アイテムの時は、コンテキストと期間の整合性をチェック。
		if (type == 2 ||
						type == 3) {
			Item    item = (Item) elem;
			Context cx   = item.getContext ();
			// A context without a period skips the period-type check but is not otherwise reported
			// here.
			Period  per  = cx != null ? cx.getPeriod () : null;

			if (cx == null) {
				//	コンテキストの指定がない。エラー。当然、
				//	期間のチェックは不能。
				reportMissingContext (ins, item,
						item.getNamespace (), item.getName (), pi);
			} else if (per != null) {
				//	コンテキストと、期間タイプの整合性をとる。
				if (XBRLStringManager.isPeriodInstant (
										decl.getPeriodType ())) {
					// A declaration with an instant period type requires period type 1. A duration
					// declaration accepts 2 or 3. Any other declared period type is not checked.
					if (per.getPeriodType () != 1) {
						reportInstantPeriodMismatch (ins, decl, item, pi);
					}
				} else if (XBRLStringManager.isPeriodDulation (
										decl.getPeriodType ())) {
					if (per.getPeriodType () != 3 &&
							per.getPeriodType () != 2) {
						reportDurationPeriodMismatch (ins, decl, item, pi);
					}
				}
			}
		}

		//	次に、アイテムの型毎のチェック
		if (type == 2) {
			NumericItem  item = (NumericItem) elem;
			UnitImpl    unit = (UnitImpl) item.getUnit ();
			boolean      monetary = false;
			boolean      shares   = false;
			// The same modified flag and node info as at creation decide the monetary, shares and
			// fraction tests.
			boolean      seikika  = decl.isModified ();
			ValidationInfo vi   = decl.getElementNodeInfo ();

			//	単位のチェック - 単位のタイプと、アイテムのデクラレーション
			//	との整合性を照合。
			if (unit != null) {
				// Monetary is tested before shares, so a declaration that passes both is held only
				// to the currency rule.
				if (decl.isMonetaryItemDecl (seikika, vi)) {
					monetary = true;

					if (! unit.isCurrency ()) {
						reportNonMonetaryUnit (ins, item,
								item.getNamespace (), item.getName (), pi);
					}
				} else if (decl.isSharesItemDecl (seikika, vi)) {
					shares  = true;

					if (! unit.isShares ()) {
						reportNonSharesUnit (ins, item,
								item.getNamespace (), item.getName (), pi);
					}
				}
			} else {
				// A missing unit is reported but the value checks still run. Monetary and shares
				// then stay false, so the fraction test depends on the declaration alone.
				reportMissingUnit (ins, item,
						item.getNamespace (), item.getName (), pi);
			}

			//	さらに、アイテムの値のチェック。
			if (! item.isNil ()) {
				boolean  fraction = (! monetary && ! shares && 
													decl.isFractionItemDecl (
															seikika, vi));

				// Example: a non-fraction item with text "100" and neither decimals nor precision
				// passes this test but is reported by the next one. A fraction item missing its
				// denominator is reported here and skips the next test.
				if ((! fraction && item.getSpecifiedValue () == null) ||
						(fraction && (item.getNumerator () == null ||
										  item.getDenominator () == null))) {
					reportMissingValue (ins, item,
							item.getNamespace (), item.getName (), pi);
				}

				if (! fraction && item.getPrecision () == null && item.getDecimals () == null) {
					reportMissingPrecisionAndDecimals (ins, item,
							item.getNamespace (), item.getName (), pi);
				}
			}
		} else if (type == 3) {
			NonNumericItem  item = (NonNumericItem) elem;

			// A nil non-numeric item is left valueless and not reported.
			if (! item.isNil ()) {
				if (item.getSpecifiedValue () == null) {
					//	何も値が登録されていない場合は、空文字列で詰める。
					//	詰められなければエラー。
					try {
						// Fills a null value with "". An XBRLDataException is reported as a
						// missing value, and any other runtime failure goes through reportError.
						item.setSpecifiedValue ("");
					} catch (XBRLDataException e) {
						reportMissingValue (ins, item,
								item.getNamespace (), item.getName (), pi);
					} catch (RuntimeException e) {
						reportError (e, pi);
					}
				}
			}
		}
	}

	/**
	 * Raises a warning, not an error, when InstanceUtils finds duplicate siblings in the component
	 * cache. checkElement passes the element itself as the target node.
	 */
	private void warnDuplicateSibling
			(UserElement elem, Object targetNode, Map compCache,
					ProcessInformationSax pi)
								throws XBRLProcessorException
	{
		XBRLErrorHandler  eh = pi.getErrorHandler ();

		if (InstanceUtils.hasDuplicateSiblings (elem, compCache)) {
			String       uri   = elem.getOwnerInstance ().getSystemId ();
			int          line  = getLineNumber (pi);
			int          col   = getColumnNumber (pi);
			ElementDecl  decl  = elem.getElementDecl ();
			String[]     rep   = new String[2];
			// Uses the target namespace of the including schema of the declaration, not the
			// element's own namespace string.
			rep[0]   = decl.getOwnerXMLSchema ().
											getTargetNamespaceOfIncludingSchema ();
			rep[1] = decl.getName ();
			Object[]     tar   = new Object[1];
				tar[0] = targetNode;

			eh.warning (
					new XBRLProcessorException (8225,
						rep, tar, null, uri, line, col));
		}
	}

	public String getTargetNamespaceURI ()
	{
		//	任意のネームスペースに適用されるからである。
		return null;
	}


	public String getTargetLocalName ()
	{
		//	任意の要素名に適用されるからである。
		return null;
	}

	//	ヘルパーメソッド定義。
	private UserElement createNumericItem (
			ElementDeclInt decl, Attributes attrs, boolean seikika,
									   ValidationInfo vi, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		// Builds a numeric item. Attributes are handled in document order: id, nil and contextRef
		// through handleItemAttribute, then unitRef, decimals and precision here, and everything
		// else through handleGenericAttribute.
		Instance     ins      = pi.getInstance ();
		NumericItemImpl  elem =
					new NumericItemImpl (ins, decl, seikika, vi);
		boolean      fraction = decl.isFractionItemDecl (seikika, vi);
		// xsi:nil is set before the loop so the nil state is known from the start. The loop meets
		// the same attribute again and applyNil reports values other than "true" or "false".
		readNil (elem, attrs);

		int          count   = attrs.getLength ();
		for (int i = 0; i < count; i ++) {
			String   uri             = attrs.getURI (i);
			String   attrLocalName   = attrs.getLocalName (i);
			String   attrQName       = attrs.getQName (i);
			String   value           = attrs.getValue (i);

			// When the parser gives no local name, the qualified name is used in its place for the
			// code lookup and the later name tests.
			if (attrLocalName == null) {
				attrLocalName = attrQName;
			}

			// A namespaced attribute always gets a null code, so it can reach only the nil or
			// xml:lang checks or the generic handler.
			Integer  attrCode      = isEmpty (uri) ?
						(Integer) attrCodes.get (attrLocalName) : null;

			try {
				boolean  processed = handleItemAttribute (elem, uri,
									 attrLocalName, value, attrCode, pi);

				if (! processed) {
					if (attrCode == unitRefCode) {
						resolveUnit (ins, elem, value, pi);
					} else if (attrCode == decimalsCode) {
						applyDecimals (ins, elem, fraction, value, pi);
					} else if (attrCode == precisionCode) {
						applyPrecision (ins, elem, fraction, value, pi);
					} else {
						handleGenericAttribute (elem, uri,
												attrLocalName, value, pi);
					}
				}
			} catch (RuntimeException e) {
				reportError (e, pi);
			}
		}

		return elem;
	}

	/**
	 * A unit found by id is set at once. An id with no unit yet is queued for instanceCreated. If
	 * trimIntern yields null, the unknown-unit report is made at once with a null id.
	 */
	private void resolveUnit (Instance ins, NumericItem elem,
			String value, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		String  unitId = trimIntern (value, true, false, pi);
		Unit  unit = unitId != null ? ins.getUnitById (unitId) : null;

		if (unit != null) {
			elem.setUnit (unit);
		} else if (unitId != null) {
			pendingUnitMap (pi, true).put (elem, unitId);
		} else {
			reportUnknownUnit (ins, elem, unitId, pi);
		}
	}

	/**
	 * Null values are ignored. Fraction items reject decimals. Decimals and precision exclude each
	 * other, decided by attribute order. Example: decimals="2" then precision="3" stores decimals
	 * 2, and applyPrecision then sees decimals set and reports the conflict without storing
	 * precision.
	 */
	private void applyDecimals (Instance ins, NumericItem elem,
			boolean fraction, String value, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		if (value == null) return;

		if (fraction) {
			reportFractionPrecisionDecimals (ins, elem,
					elem.getNamespace (), elem.getName (), pi);
		} else if (elem.getPrecision () != null) {
			reportDecimalsConflict (ins, elem,
					elem.getNamespace (), elem.getName (), pi);
		} else {
			try {
				// setDecimals signals a bad value with IllegalArgumentException, which becomes an
				// invalid-decimals report.
				elem.setDecimals (trimIntern (value, true, false, pi));
			} catch (IllegalArgumentException e) {
				reportInvalidDecimals (ins, elem,
						elem.getNamespace (), elem.getName (), pi);
			}
		}
	}

	/**
	 * Mirror of applyDecimals: it rejects precision on fraction items or when decimals was already
	 * set, and reports values setPrecision refuses.
	 */
	private void applyPrecision (Instance ins, NumericItem elem,
			boolean fraction, String value, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		if (value == null) return;

		if (fraction) {
			reportFractionPrecisionDecimals (ins, elem,
					elem.getNamespace (), elem.getName (), pi);
		} else if (elem.getDecimals () != null) {
			reportDecimalsConflict (ins, elem,
					elem.getNamespace (), elem.getName (), pi);
		} else {
			try {
				elem.setPrecision (trimIntern (value, true, false, pi));
			} catch (IllegalArgumentException e) {
				reportInvalidPrecision (ins, elem,
						elem.getNamespace (), elem.getName (), pi);
			}
		}
	}

	/**
	 * Builds a non-numeric item. It accepts id, nil, contextRef and xml:lang. unitRef, decimals
	 * and precision are reported as errors, and other attributes go to handleGenericAttribute.
	 */
	private UserElement createNonNumericItem
			(ElementDeclInt decl, Attributes attrs, boolean seikika,
									   ValidationInfo vi, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		Instance     ins      = pi.getInstance ();
		NonNumericItemImpl  elem =
					new NonNumericItemImpl (ins, decl, seikika, vi);
		readNil (elem, attrs);

		int          count   = attrs.getLength ();
		for (int i = 0; i < count; i ++) {
			String   uri            = attrs.getURI (i);
			String   attrLocalName  = attrs.getLocalName (i);
			String   attrQName      = attrs.getQName (i);
			String   value          = attrs.getValue (i);

			if (attrLocalName == null) {
				attrLocalName = attrQName;
			}

			Integer  attrCode      = isEmpty (uri) ?
						(Integer) attrCodes.get (attrLocalName) : null;

			try {
				boolean  processed = handleItemAttribute (elem, uri,
									 attrLocalName, value, attrCode, pi);

				if (! processed) {
					// xml:lang is recognised by its local name plus the XML namespace. Its code is
					// always null because its URI is not empty.
					if (attrCode == null &&
								"lang".equals (attrLocalName) &&
								"http://www.w3.org/XML/1998/namespace".equals (uri)) {
						applyLanguage (elem, value, pi);
					} else if (attrCode == unitRefCode) {
						reportUnexpectedUnitRef (ins, elem,
								elem.getNamespace (), elem.getName (), pi);
					} else if (attrCode == decimalsCode ||
							attrCode == precisionCode) {
						reportUnexpectedPrecision (ins, elem,
								elem.getNamespace (), elem.getName (), pi);
					} else {
						handleGenericAttribute (elem, uri,
												attrLocalName, value, pi);
					}
				}
			} catch (RuntimeException e) {
				reportError (e, pi);
			}
		}

		return elem;
	}

	/**
	 * Sets the language only when a value is present. The trimIntern flags differ from the id and
	 * ref calls.
	 */
	private void applyLanguage (NonNumericItem elem,
			String value, ProcessInformationSax pi)
	{
		if (value != null) {
			elem.setLanguage (trimIntern (value, true, true, pi));
		}
	}

	/**
	 * Builds a tuple. Only id and nil are handled. contextRef and unitRef are reported, while
	 * decimals and precision, having no branch here, fall to handleGenericAttribute.
	 */
	private UserElement createTuple (
			ElementDeclInt decl, Attributes attrs, boolean seikika,
									   ValidationInfo vi, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		Instance     ins      = pi.getInstance ();
		Tuple        elem     = new TupleImpl (ins, decl, seikika, vi);
		readNil (elem, attrs);

		int          count   = attrs.getLength ();
		for (int i = 0; i < count; i ++) {
			String   uri             = attrs.getURI (i);
			String   attrLocalName   = attrs.getLocalName (i);
			String   attrQName       = attrs.getQName (i);
			String   value           = attrs.getValue (i);

			if (attrLocalName == null) {
				attrLocalName = attrQName;
			}

			Integer  attrCode      = isEmpty (uri) ?
						(Integer) attrCodes.get (attrLocalName) : null;

			try {
				boolean  processed = handleCoreAttribute (elem, uri,
									 attrLocalName, value, attrCode, pi);

				if (! processed) {
					if (attrCode == contextRefCode) {
						reportUnexpectedContextRef (ins, elem,
								elem.getNamespace (), elem.getName (), pi);
					} else if (attrCode == unitRefCode) {
						reportUnexpectedTupleUnitRef (ins, elem,
								elem.getNamespace (), elem.getName (), pi);
					} else {
						handleGenericAttribute (elem, uri,
												attrLocalName, value, pi);
					}
				}
			} catch (RuntimeException e) {
				reportError (e, pi);
			}
		}

		return elem;

	}

	/**
	 * Returns true when the attribute was id, xsi:nil or contextRef. unitRef, decimals and
	 * precision are left to the calling builder.
	 */
	private boolean handleItemAttribute (Item elem, String uri,
			String attrLocalName, String value, Integer attrCode, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		boolean      processed = false;
		Instance     ins       = pi.getInstance ();

		processed = handleCoreAttribute ((UserElement) elem, uri,
												attrLocalName, value, attrCode, pi);

		if (! processed) {
			if (attrCode == contextRefCode) {
				processed = true;
				resolveContext (ins, elem, value, pi);
			}
		}

		return processed;
	}

	/**
	 * Same three outcomes as resolveUnit: set the context now, queue the id for instanceCreated,
	 * or report at once when trimIntern yields null.
	 */
	private void resolveContext (Instance ins, Item elem,
			String value, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		String  cxId = trimIntern (value, true, false, pi);
		Context cx   = cxId != null ? ins.getContextById (cxId) : null;

		if (cx != null) {
			elem.setContext (cx);
		} else if (cxId != null) {
			pendingContextMap (pi, true).put (elem, cxId);
		} else {
			reportUnknownContext (ins, elem, cxId, pi);
		}
	}

	/**
	 * Returns false for anything but an unnamespaced id or xsi:nil. The nil test requires a null
	 * code and the exact XML Schema instance namespace.
	 */
	private boolean handleCoreAttribute (UserElement elem, String uri,
			String attrLocalName, String value, Integer attrCode, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		boolean      processed = true;

		if (attrCode == idCode) {
			applyId (elem, value, pi);
		} else if (attrCode == null && "nil".equals (attrLocalName) &&
						"http://www.w3.org/2001/XMLSchema-instance".equals (uri)) {
			applyNil (elem, value, pi);
		} else {
			processed = false;
		}

		return processed;
	}

	/**
	 * The trimmed value becomes the element id. Null values leave the id untouched.
	 */
	private void applyId (UserElement elem, String value, ProcessInformationSax pi)
	{
		if (value != null) {
			elem.setId (trimIntern (value, true, false, pi));
		}
	}

	/**
	 * Only "true" or "false" after trimming are accepted. Anything else is reported and leaves the
	 * nil flag as readNil set it.
	 */
	private void applyNil (UserElement elem, String value, ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		if (value != null) {
			if ("true".equals (value.trim ())) {
				elem.setNil (true);
			} else if ("false".equals (value.trim ())) {
				elem.setNil (false);
			} else {
				reportInvalidNil (pi.getInstance (), elem,
						elem.getNamespace (), elem.getName (), pi);
			}
		}
	}

	/**
	 * First tries to store the attribute as a user attribute. If that fails, it reports
	 * XBRL-standard-namespace attributes and xsi:type, and silently drops anything else.
	 */
	private boolean handleGenericAttribute (UserElement elem, String uri,
						String attrLocalName, String value, ProcessInformationSax pi)
							throws XBRLProcessorException
	{
		boolean      processed = false;

		//	ユーザ属性として埋め込めた場合は処理済みとする。
		processed = embedUserAttr (elem.getUserAttrs (),
										uri, attrLocalName, value, pi);

		if (! processed) {
			Instance ins   = pi.getInstance ();

			if (XBRLStringManager.isXbrlStdNsURI (uri)) {
				reportNonStandardAttribute (ins, elem,
						elem.getNamespace (), elem.getName (),
						attrLocalName, pi);
			} else if (XBRLStringManager.isXmlSchemaInsNsURI (uri) &&
							"type".equals (attrLocalName)) {
				reportXsiTypeNotAllowed (ins, elem,
						elem.getNamespace (), elem.getName (), pi);
			}
		}

		return processed;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case, so every other present value
	 * sets nil to false.
	 */
	private void readNil (UserElement elem, Attributes attrs)
	{
		String  value = attrs.getValue ("http://www.w3.org/2001/XMLSchema-instance", "nil");

		if (value != null) {
			elem.setNil (Boolean.valueOf (value.trim ()));
		}
	}

	/**
	 * Pending entries are not removed here. checkPendingItems reads the same map afterwards, and
	 * setUp or tearDown clears it. The stored id is used as written, without trimming again.
	 */
	private void resolvePendingContexts (Instance ins,
			ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		Map <Item, String> pendingCx = pendingContextMap (pi, false);

		if (pendingCx != null) {
			Iterator <Map.Entry <Item, String>> itItem =
						pendingCx.entrySet ().iterator ();
			while (itItem.hasNext ()) {
				Map.Entry <Item, String>  entry = itItem.next ();

				Item     item  = entry.getKey ();
				String   value = entry.getValue ();
				Context  cx    = ins.getContextById (value);

				if (cx != null) {
					item.setContext (cx);
				} else {
					reportUnknownContext (ins, item, value, pi);
				}
			}
		}
	}

	/**
	 * Same pass as resolvePendingContexts for unit ids, reporting each id that still matches no
	 * unit.
	 */
	private void resolvePendingUnits (Instance ins,
			ProcessInformationSax pi)
				throws XBRLProcessorException
	{
		Map <NumericItem, String> pendingU =
				pendingUnitMap (pi, false);

		if (pendingU != null) {
			Iterator <Map.Entry <NumericItem, String>> itItem =
						pendingU.entrySet ().iterator ();
			while (itItem.hasNext ()) {
				Map.Entry <NumericItem, String>  entry = itItem.next ();

				NumericItem  item  = entry.getKey ();
				String   value = entry.getValue ();
				Unit  unit  = ins.getUnitById (value);

				if (unit != null) {
					item.setUnit (unit);
				} else {
					reportUnknownUnit (ins, item, value, pi);
				}
			}
		}
	}

	/**
	 * Runs checkElement on every item that was pending, whether or not its reference was resolved.
	 * checkedItems stops double checks: an item pending on both context and unit is checked once,
	 * in the context loop.
	 */
	private void checkPendingItems (Instance ins,
			ProcessInformationSax pi)
				throws XBRLProcessorException, IOException, SAXException
	{
		Set <UserElement> checkedItems = new HashSet <UserElement> ();
		Map <Item, String> pendingCx = pendingContextMap (pi, false);
		Map <NumericItem, String> pendingU =
				pendingUnitMap (pi, false);

		if (pendingCx != null) {
			Iterator <Item> itItem = pendingCx.keySet ().iterator ();
			while (itItem.hasNext ()) {
				Item  item = itItem.next ();
				if (! checkedItems.contains (item)) {
					checkElement (item, pi);
					checkedItems.add (item);
				}
			}
		}

		if (pendingU != null) {
			Iterator <NumericItem> itItem = pendingU.keySet ().iterator ();
			while (itItem.hasNext ()) {
				NumericItem  item = itItem.next ();
				if (! checkedItems.contains (item)) {
					checkElement (item, pi);
					checkedItems.add (item);
				}
			}
		}
	}

	/**
	 * With create=false it never allocates and may return null, which every caller tests. New
	 * inner maps are LinkedHashMaps, so resolution and checks follow the order in which the
	 * references were read.
	 */
	private Map<Item, String> pendingContextMap (ProcessInformationSax pi,
				boolean create)
	{
		if (pendingContexts == null && create)
			pendingContexts = new HashMap <ProcessInformationSax, Map <Item, String>> ();

		Map <Item, String> pendingCx = pendingContexts != null
							? (Map <Item, String>) pendingContexts.get (pi) : null;

		if (pendingCx == null && create) {
			pendingCx = new LinkedHashMap <Item, String> ();
			pendingContexts.put (pi, pendingCx);
		}

		return pendingCx;
	}

	/**
	 * Unit counterpart of pendingContextMap, with the same null and ordering rules.
	 */
	private Map<NumericItem, String> pendingUnitMap (ProcessInformationSax pi,
				boolean create)
	{
		if (pendingUnits == null && create)
			pendingUnits = new HashMap <ProcessInformationSax, Map <NumericItem, String>> ();

		Map <NumericItem, String> pendingU =
					pendingUnits != null ? (Map <NumericItem, String>)
						pendingUnits.get (pi) : null;

		if (pendingU == null && create) {
			pendingU = new LinkedHashMap <NumericItem, String> ();
			pendingUnits.put (pi, pendingU);
		}

		return pendingU;
	}

	/**
	 * Each report method builds an XBRLProcessorException from a code, replacement strings, a
	 * one-element target array, the instance system id and the current line and column. It hands
	 * this to the error handler, whose error call may throw and so end the caller.
	 */
	private void reportUndeclaredElement (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12403,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12404, with the element namespace and local name as replacements and a null owner from
	 * createComponent.
	 */
	private void reportNonItemElement (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12404,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12405 for an xsi:nil value applyNil could not read.
	 */
	private void reportInvalidNil (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12405,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12372, raised by checkElement when a monetary declaration's unit fails isCurrency.
	 */
	private void reportNonMonetaryUnit (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12372,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12373, raised when a shares declaration's unit fails isShares.
	 */
	private void reportNonSharesUnit (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12373,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12369, raised when a numeric item has no unit at check time.
	 */
	private void reportMissingUnit (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12369,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12408 with the single replacement being the unit id, which can be null when reported
	 * from resolveUnit.
	 */
	private void reportUnknownUnit (Instance ins, Object owner,
										   String idRef, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[1];
		rep[0]                    = idRef;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12408,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12320, shared by numeric value checks and the failed "" fill for non-numeric items.
	 */
	private void reportMissingValue (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12320,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12333 for a unitRef on a non-numeric item.
	 */
	private void reportUnexpectedUnitRef (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12333,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12370. The replacements come from the declaration's owning schema and name, not from
	 * the item.
	 */
	private void reportInstantPeriodMismatch (Instance ins, ElementDecl elemSchema,
								Object owner, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		XMLSchema    schema = elemSchema.getOwnerXMLSchema ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]     = schema.getTargetNamespaceOfIncludingSchema ();
		rep[1] = elemSchema.getName ();
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12370,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12371, built the same way as the instant mismatch.
	 */
	private void reportDurationPeriodMismatch (Instance ins, ElementDecl elemSchema,
								Object owner, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		XMLSchema    schema = elemSchema.getOwnerXMLSchema ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]     = schema.getTargetNamespaceOfIncludingSchema ();
		rep[1] = elemSchema.getName ();
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12371,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12368 for an item whose context is still null at check time.
	 */
	private void reportMissingContext (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12368,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12407 with the context id as its only replacement.
	 */
	private void reportUnknownContext (Instance ins, Object owner,
										   String idRef, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[1];
		rep[0]                    = idRef;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12407,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12334 for a contextRef on a tuple.
	 */
	private void reportUnexpectedContextRef (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12334,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12335 for a unitRef on a tuple.
	 */
	private void reportUnexpectedTupleUnitRef (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12335,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12339 with four replacements: element namespace, element name, the XBRL instance
	 * namespace and the attribute name.
	 */
	private void reportNonStandardAttribute (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   String attributeName, ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[4];
		rep[0]            = namespaceURI;
		rep[1]
						  = localName;
		rep[2]            = "http://www.xbrl.org/2003/instance";
		rep[3]            = attributeName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12339,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12346 for xsi:type on a user element.
	 */
	private void reportXsiTypeNotAllowed (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12346,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12331, used by both applyDecimals and applyPrecision when the other attribute was
	 * already set.
	 */
	private void reportDecimalsConflict (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12331,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12544 when setPrecision throws IllegalArgumentException.
	 */
	private void reportInvalidPrecision (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12544,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12545 when setDecimals throws IllegalArgumentException.
	 */
	private void reportInvalidDecimals (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12545,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12321 for a non-nil, non-fraction numeric item with neither precision nor decimals.
	 */
	private void reportMissingPrecisionAndDecimals (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12321,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12324 for decimals or precision on a fraction item.
	 */
	private void reportFractionPrecisionDecimals (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12324,
					rep, tar, null, uri, line, col));
	}

	/**
	 * Code 12332 for decimals or precision on a non-numeric item.
	 */
	private void reportUnexpectedPrecision (Instance ins, Object owner,
										   String namespaceURI, String localName,
										   ProcessInformationSax pi)
											throws XBRLProcessorException
	{
		XBRLErrorHandler  eh   = pi.getErrorHandler ();
		String       uri  = ins.getSystemId ();
		int          line = getLineNumber (pi);
		int          col  = getColumnNumber (pi);
		String[]     rep  = new String[2];
		rep[0]             = namespaceURI;
		rep[1]       = localName;
		Object[]     tar  = new Object[1];
			tar[0]    = owner;

		eh.error (
				new XBRLProcessorException (12332,
					rep, tar, null, uri, line, col));
	}

}
