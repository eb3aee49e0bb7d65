/*
 * Turns table aspect types into XBRL instance objects, using fixed context values the resolver
 * holds: entity scheme and identifier, an instant date, duration start and end dates, and one
 * measure. Either constructor fills these values. resolve then picks a branch by aspect type,
 * builds the object on the given Instance and wraps it in RNResolverAspectInfoImpl. For UNIT, an
 * optional ValueHandlerManager chooses a value handler for the element. When that handler is a
 * FormattedNumericValueHandler holding a Unit, pure and unclassified item types get a copy of that
 * unit. In all other cases the unit is built from the element's item type.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver;

import com.belnonex.xml.xbrl.inscrt2.inputtable.UserElementInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectResolver;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.TableCell;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.impl.MeasureListImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * テンプレートインスタンス情報から軸を解決するクラス
 *
 */
public class DefaultAspectResolver implements AspectResolver {

	/**
	 * Passed as the scheme argument when the IDENTIFIER aspect builds an Identifier, and returned
	 * as is for IDENTIFIER_SCHEME.
	 */
	private String scheme;
	private String identifier;
	private String startDate;
	private String endDate;
	/**
	 * Used only by PERIOD_INSTANT; the duration aspects read startDate and endDate instead.
	 */
	private String date;
	private String currency;
	/**
	 * Numerator of monetary and per-share units. It stays null when the first constructor gets a
	 * null or empty list.
	 */
	private Measure measure;

	private ValueHandlerManager valueHandlerManager = null;

	/**
	 * コンストラクタ
	 *
	 * @param scheme
	 * @param identifier
	 * @param date
	 * @param startDate
	 * @param endDate
	 * @param currency
	 * @param measure
	 */
	public DefaultAspectResolver(String scheme, String identifier,
			String date, String startDate, String endDate,
			MeasureListImpl currency, MeasureListImpl measure) {
		this.scheme = scheme;
		this.identifier = identifier;
		this.date = date;
		this.startDate = startDate;
		this.endDate = endDate;
		// Only the first measure of the list is kept, so a list of JPY and USD keeps JPY.
		if (measure != null && measure.size() > 0) {
			this.measure = measure.get(0);
		}
	}

	/**
	 * Copies every context value from the template instance info, including the measure as a
	 * single Measure.
	 */
	public DefaultAspectResolver(TablelinkTemplateInstanceInfo tlinfo) {
		this.scheme = tlinfo.getScheme();
		this.identifier = tlinfo.getIdentifier();
		this.date = tlinfo.getDate();
		this.startDate = tlinfo.getStartDate();
		this.endDate = tlinfo.getEndDate();
		this.currency = tlinfo.getCurrency();
		this.measure = tlinfo.getMeasure();
	}

	/**
	 * AspectResolver#resolve(Instance instance, ElementDecl decl,
	 * TableCell tableCell, AspectType aspectType)
	 *
	 * @param instance
	 * @param aspectType
	 *            座標の軸タイプ
	 * @return AspecInformationの実装オブジェクト
	 *         処理対象外の軸タイプの場合はnullを返す
	 */
	public AspectInformation resolve(Instance instance, ElementDecl decl,
			TableCell tableCell, AspectType aspectType) {
		// Stays null for SCENARIO, SEGMENT and any aspect type not listed, so callers must handle
		// a null result.
		AspectInformation aspectInfo = null;

		// aspectType is compared with equals, so it must not be null.
		if (aspectType.equals(AspectType.IDENTIFIER)) {
			// The identifier value is passed first and the scheme second.
			Identifier i = instance.createIdentifier(identifier, scheme);
			aspectInfo = new RNResolverAspectInfoImpl(i, null,
					AspectType.IDENTIFIER);
		} else if (aspectType.equals(AspectType.IDENTIFIER_SCHEME)) {
			aspectInfo = new RNResolverAspectInfoImpl(scheme, null,
					AspectType.IDENTIFIER_SCHEME);
		} else if (aspectType.equals(AspectType.IDENTIFIER_VALUE)) {
			aspectInfo = new RNResolverAspectInfoImpl(identifier, null,
					AspectType.IDENTIFIER_VALUE);
		} else if (aspectType.equals(AspectType.PERIOD_DURATION)) {
			// Both duration bounds come from the stored strings, in the format the instance
			// factory accepts.
			Duration d = instance.createDuration(startDate, endDate);
			aspectInfo = new RNResolverAspectInfoImpl(d, null,
					AspectType.PERIOD_DURATION);
		} else if (aspectType.equals(AspectType.PERIOD_DURATION_END)) {
			// The duration start and end aspects carry a Date object, while PERIOD_INSTANT carries
			// the Instant itself.
			Instant i = instance.createInstant(endDate);
			aspectInfo = new RNResolverAspectInfoImpl(i.getDateAsDateObject(),
					null, AspectType.PERIOD_DURATION_END);
		} else if (aspectType.equals(AspectType.PERIOD_DURATION_START)) {
			Instant i = instance.createInstant(startDate);
			aspectInfo = new RNResolverAspectInfoImpl(i.getDateAsDateObject(),
					null, AspectType.PERIOD_DURATION_START);
		} else if (aspectType.equals(AspectType.PERIOD_INSTANT)) {
			// PERIOD_INSTANT uses the date field, not startDate or endDate.
			Instant i = instance.createInstant(date);
			aspectInfo = new RNResolverAspectInfoImpl(i, null,
					AspectType.PERIOD_INSTANT);
		} else if (aspectType.equals(AspectType.SCENARIO)) {
			// nop
		} else if (aspectType.equals(AspectType.SEGMENT)) {
			//nop
		} else if (aspectType.equals(AspectType.UNIT)) {
			// Declares the iso4217 prefix on the instance before any unit is built, so measures in
			// that namespace get a prefix.
			instance.putNamespacePrefix("http://www.xbrl.org/2003/iso4217", "iso4217");
			// This numeric item exists only so the value handler manager can choose the handler
			// for this element.
			NumericItem ni = instance.createNumericItem(decl);
			UserElementInstanceSheetValue uv = new UserElementInstanceSheetValue(ni, null, null);
			ValueHandler valueHandler = null;
			// Without a manager, valueHandler stays null, the instanceof test fails and the unit
			// comes from the item type.
			if(valueHandlerManager != null){
				valueHandler = valueHandlerManager.getValueHandler(uv);
			}
			// 情報単位が設定されていない場合は既存の処理に任せる
			if(valueHandler instanceof FormattedNumericValueHandler) {
				Unit unit = ((FormattedNumericValueHandler)valueHandler).getUnit();
				if(unit == null){
					aspectInfo = resolveUnitAspect(instance, decl);
				}else{
					// A handler unit is present, so pure and unclassified types copy it, while
					// monetary, shares and per-share types still use their fixed units.
					aspectInfo = resolveUnitAspectFromUnit(instance, decl,unit);
				}
			}else{
				aspectInfo = resolveUnitAspect(instance, decl);
			}
		}
		return aspectInfo;
	}

	/**
	 * 要素の型から単位の軸情報を決定する
	 */
	private AspectInformation resolveUnitAspect(Instance inst, ElementDecl decl) {
		AspectInformation ai = null;
		Measure measure = null;
		// The checks run in this order: monetary, shares, pure, then the perShareItemType local
		// name. Any other type, for example a plain decimal item, gets the pure unit.
		if (decl.isMonetaryItemDecl()) {
			ai = monetaryUnitAspect(inst);
		} else if (decl.isSharesItemDecl()) {
			ai = sharesUnitAspect(inst);
		} else if (decl.isPureItemDecl()) {
			ai = pureUnitAspect(inst);
		} else if ("perShareItemType".equals(decl
				.getTypeLocalName())) {
			ai = perShareUnitAspect(inst);
		} else {
			ai = pureUnitAspect(inst);
		}
		return ai;
	}

	/**
	 * 要素の型から単位の軸情報を決定する(pure等は指定された単位を複製して使う)
	 */
	private AspectInformation resolveUnitAspectFromUnit(Instance inst, ElementDecl decl,Unit unit) {
		AspectInformation ai = null;
		Measure measure = null;
		// The checks use the same order as resolveUnitAspect. Only the pure branch and the final
		// fallback use the handler's unit.
		if (decl.isMonetaryItemDecl()) {
			ai = monetaryUnitAspect(inst);
		} else if (decl.isSharesItemDecl()) {
			ai = sharesUnitAspect(inst);
		} else if (decl.isPureItemDecl()) {
			ai = unitAspectFromUnit(inst,unit);
		} else if ("perShareItemType".equals(decl
				.getTypeLocalName())) {
			ai = perShareUnitAspect(inst);
		} else {
			ai = unitAspectFromUnit(inst,unit);
		}
		return ai;
	}

	/**
	 * The measure field must be non-null here. Its local name becomes the unit id, so a measure
	 * named JPY gives the id "JPY".
	 */
	private AspectInformation monetaryUnitAspect(Instance inst) {
		// Unlike copyUnit, this Multiply is not passed to addUnit; it is only wrapped in the
		// aspect information.
		Multiply m = inst.createMultiply();
		m.addMeasure(measure);
		m.setId(measure.getLocalName());
		return new RNResolverAspectInfoImpl(m, null, AspectType.UNIT);
	}

	private AspectInformation pureUnitAspect(Instance inst) {
		Multiply m = inst.createMultiply();
		Measure measure = inst.createMeasure();
		// The measure is pure in the XBRL instance namespace, so the unit id becomes "pure".
		measure.setValue("http://www.xbrl.org/2003/instance", "pure");
		m.addMeasure(measure);
		m.setId(measure.getLocalName());
		return new RNResolverAspectInfoImpl(m, null, AspectType.UNIT);
	}

	private AspectInformation unitAspectFromUnit(Instance inst,Unit unit) {
		return new RNResolverAspectInfoImpl(copyUnit(inst,unit), null, AspectType.UNIT);
	}

	private AspectInformation sharesUnitAspect(Instance inst) {
		Multiply m = inst.createMultiply();
		Measure measure = inst.createMeasure();
		// The measure is shares in the XBRL instance namespace, so the unit id becomes "shares".
		measure.setValue("http://www.xbrl.org/2003/instance", "shares");
		m.addMeasure(measure);
		m.setId(measure.getLocalName());
		return new RNResolverAspectInfoImpl(m, null, AspectType.UNIT);
	}

	/**
	 * 通貨/株 の単位を生成する
	 */
	private AspectInformation perShareUnitAspect(Instance inst) {
		Measure shares = inst.createMeasure();
		shares.setValue("http://www.xbrl.org/2003/instance", "shares");
		Divide div = inst.createDivide();
		// The measure field is the numerator and shares is the denominator, so with JPY the unit
		// reads JPY per shares.
		div.addNumeratorMeasure(measure);
		div.addDenominatorMeasure(shares);
		// The id is the shares local name followed by the measure's, for example "sharesJPY".
		div.setId(shares.getLocalName() + measure.getLocalName());
		return new RNResolverAspectInfoImpl(div, null, AspectType.UNIT);
	}

	/**
	 * 単位を指定インスタンス上に複製して追加する
	 */
	private Unit copyUnit(Instance instance,Unit unit){
		Unit copied = null;
		// Only multiply and divide units are copied. For any other unit type nothing is added to
		// the instance and null is returned.
		switch(unit.getUnitType()){
		case Unit.UNIT_TYPE_MULTIPLY: // multiply
			MeasureList mesList = ((Multiply)unit).getMeasures();
			Multiply m = instance.createMultiply();
			for(int i = 0, len =mesList.size() ; i< len; i++){
				Measure copyMeasure = mesList.get(i);
				Measure measure = instance.createMeasure();
				// A fresh Measure is created on the target instance with the same namespace and
				// local name, so the copy does not reuse the source's measure objects.
				measure.setValue(copyMeasure.getNamespaceURI(),copyMeasure.getLocalName());
				m.addMeasure(measure);
			}
			// The copy keeps the source unit's id and is then registered on the target instance
			// with addUnit.
			m.setId(unit.getId());
			instance.addUnit(m);
			copied = m;
			break;
		case Unit.UNIT_TYPE_DIVIDE: // divide
			Divide div = (Divide)unit;
			MeasureList denomList = div.getDenominatorMeasures();
			MeasureList nomList = div.getNumeratorMeasures();
			Divide d = instance.createDivide();
			// Denominators are copied before numerators. Within each list the original order is
			// kept.
			for(int i = 0, len =denomList.size() ; i< len; i++){
				Measure copyMeasure = denomList.get(i);
				Measure measure = instance.createMeasure();
				measure.setValue(copyMeasure.getNamespaceURI(),copyMeasure.getLocalName());
				d.addDenominatorMeasure(measure);
			}
			for(int i = 0, len =nomList.size() ; i< len; i++){
				Measure copyMeasure = nomList.get(i);
				Measure measure = instance.createMeasure();
				measure.setValue(copyMeasure.getNamespaceURI(),copyMeasure.getLocalName());
				d.addNumeratorMeasure(measure);
			}
			// As with multiply, the source id is reused before the divide unit is added to the
			// instance.
			d.setId(unit.getId());
			instance.addUnit(d);
			copied = d;
			break;
		default:
			break;
		}
		return copied;
	}

	/**
	 * This is optional. Until it is set, UNIT aspects always take the item-type fallback.
	 */
	public void setValueHandlerManager(ValueHandlerManager valueHandlerManager) {
		// Replaces any earlier manager. Later UNIT resolutions ask this manager for the element's
		// value handler.
		this.valueHandlerManager = valueHandlerManager;
	}

}
