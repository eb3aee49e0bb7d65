/*
 * Checks whether the unit attached to an XBRL fact fits the data type of its element, and returns
 * a short title of the expected unit when it does not. The constructor builds an ordered list of
 * checker objects once. isValidUnit asks each checker in turn whether the element's type, or any
 * base type it derives from, is the type that checker covers, and only the first such checker
 * judges the unit. Each checker accepts either a multiply unit with one measure drawn from a set
 * of names and a namespace, or a divide unit whose numerator and denominator are each one measure.
 * The per-unit checker reads the same shared list back to test its denominator against the pure,
 * shares and monetary checkers.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds one checker per supported item type. The ISO 4217 set given to the constructor is shared
 * by reference with the monetary, pure, per-unit and per-share checkers, so later changes to that
 * set change what they accept.
 */
public class UnitTypeRegistryManagerV35 implements UnitTypeRegistryManager
{
	/**
	 * Raw list of TypeChecker instances in the order isValidUnit tries them. PerUnitItemType also
	 * iterates it, so it sees every checker added here, though only the pure, shares and monetary
	 * ones can make it fail.
	 */
	List types = new ArrayList();



	/**
	 * The set is stored, not copied. A null set is not rejected here; it would raise
	 * NullPointerException only when a checker later calls contains on it.
	 */
	public UnitTypeRegistryManagerV35(Set iso4217List)
	{
		// isValidUnitでは要素の型に最初に該当したチェッカーのみで検証するため、並び順に意味がある

		// PerShareItemType
		types.add(new PerShareItemType(iso4217List));

		// PerUnitItemType(分母の検証に以降の各単位定義を使用)
		types.add(new PerUnitItemType(iso4217List));


		//item.unitType.area
		types.add(new AreaItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.energy
		types.add(new EnergyItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.length
		types.add(new LengthItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.mass
		types.add(new MassItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.memory
		types.add(new MemoryItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.power
		types.add(new PowerItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.volume
		types.add(new VolumeItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.percent
		types.add(new PercentItemType());
		
		//item.unitType.electricCurrent
		types.add(new ElectricCurrentItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.voltage
		types.add(new VoltageItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.frequency
		types.add(new FrequencyItemType());
		// check PerUnitItemTypeで参照
		
		//item.unitType.duration
		types.add(new DurationItemType());
		
		//item.unitType.shares
		types.add(new SharesItemType());
		
		//item.unitType.pure
		types.add(new PureItemType(iso4217List));
		
		//flowItemType (volume/duration)
		types.add(new FlowItemType_VolumePerDuration());
		
		//monetaryItemType
		types.add(new MonetaryItemType(iso4217List));
	}

	/**
	 * test unit is valid or not.
	 * @param element
	 * @param testTarget
	 * @return ok ->null, ng ->title string
	 */
	public String isValidUnit(ElementDecl element, Unit testTarget)
	{
		// The first checker whose type matches the element decides the result alone, so a later
		// checker covering another type in the element's base chain is never consulted. If no
		// checker matches, the loop ends and null is returned, so an element of an unlisted type
		// passes with any unit.
		for(Iterator ite = types.iterator(); ite.hasNext();){
			TypeChecker checker = (TypeChecker)ite.next();

			// 要素の型がこのチェッカーの対象でない場合
			if(! checker.isRestrictedItemType(element))
			{
				continue;
			}
			//単位checkを実行
			if(! checker.validate(testTarget))
			{
				// Example: an element typed perShareItemType with a multiply unit of iso4217:USD
				// alone gets "iso4217:.../xbrli:shares", because that checker demands a divide
				// unit.
				return checker.getTitle();
			}
			
			// 各itemTypeで許容されるunitに該当するのは項目単位で1つ
			break;
		}

		// 全てのチェックが有効
		return null;
	}

	/**
	 * Base of all checkers. A subclass sets typeURI and typeName in init to name the schema type
	 * it covers, and implements validate to judge a whole unit or a single measure.
	 */
	private abstract class TypeChecker
	{
		/**
		 * Namespace of the covered type; null means the type is matched by local name alone, in
		 * any namespace.
		 */
		protected String typeURI;
		protected String typeName;
		public TypeChecker()
		{
			// init runs from this constructor, before the subclass constructor body and before
			// subclass field initializers. Fields set in init must therefore carry no initializers
			// of their own, and a subclass constructor can still replace what init stored, as
			// MonetaryItemType does with localNames.
			init();
		}

		/**
		 * Compares a type found while walking base types with the covered one; a null
		 * targetTypeURI skips the namespace comparison, so only the local names must agree.
		 */
		private boolean isItemType(String URI, String name, String targetTypeURI, String targetTypeName)
		{
			// リテラル値でのイコールチェック
			return ((targetTypeURI == null || XWandUtils.s_equals(targetTypeURI,URI))
					&& XWandUtils.s_equals(targetTypeName,name) );

		}
		/**
		 * Tests the element's declared type directly. A null covered URI skips the namespace, and
		 * the covered name must not be null, since equals is called on it.
		 */
		private boolean isItemType(ElementDecl element, String URI, String name)
		{
			return ((URI == null || URI.equals(element.getTypeNamespaceURI()))
					&& name.equals(element.getTypeLocalName()));

		}
		/**
		 *
		 * @param element
		 * @return true : そのunitで有効となるデータ型の単位と判定
		 */
		public boolean isRestrictedItemType(ElementDecl element)
		{
			//単純単位
			if ( isItemType(element, typeURI, typeName) )
			{
				// Direct hit: the declared type is exactly the covered one.
				return true;
			}

			//データ型の基底型を順にさかのぼり、対象の型から導出されているかを確認する
			ContentType contentType = XWandUtils.getContentType(element);
			// Without a content type the base chain cannot be walked, so the element is treated as
			// not of this type.
			if ( contentType == null ){
				return false;
			}
			// Each pass compares the current type, named by its schema's target namespace and its
			// own name, with the covered type, then steps to its base. Example: an element of a
			// local type restricting monetaryItemType fails the direct test, then the walk reaches
			// monetaryItemType in the instance namespace and the monetary checker claims it.
			do {
				// 着目しているpathのunitTypeが有効となる＝true
				if(isItemType(contentType.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
						contentType.getName(), typeURI, typeName ))
				{
					return true;
				}
				// A type with no recorded base ends the chain without a match.
				if ( contentType.getBaseNamespaceURI() == null
						|| contentType.getBaseLocalName() == null )
				{
					//引数のcontentTypeの基底を持たない場合、単位ではない
					return false;
				}

				// The base is looked up in the taxonomy set that owns the element's schema; if the
				// lookup returns null, the loop ends and false is returned.
				contentType = XWandUtils.getContentType(
						element.getOwnerXMLSchema().getOwnerTaxonomySet(),
						contentType.getBaseNamespaceURI(), contentType.getBaseLocalName() );

			} while (contentType != null);

			//末端まで到達して、固定値の単位定義ではない
			return false;

		}
		protected abstract void init();
		public abstract boolean validate(Unit unit);
		/**
		 * Judges a single measure. The divide-only checkers throw UnsupportedOperationException
		 * here, which is why PerUnitItemType skips them in its scan.
		 */
		public abstract boolean validate(Measure measure);
		public abstract String getTitle();
		/**
		 * そのunitTypeがperUnit属性のitemTypeのunitTypeとして使える場合、trueを返す。
		 */
		public abstract boolean isPerItemTypeOnly();
	}
	/**
	 * Accepts a unit made of exactly one measure whose namespace equals namespaceURI and whose
	 * local name is in localNames; subclasses choose both in init.
	 */
	private abstract class QNameTypeChecker extends TypeChecker
	{
		protected String namespaceURI;			// to override init
		protected Set localNames;				// to override init
		@Override
		protected void init()
		{
			// Gives each checker its own empty set and an empty namespace, which a
			// namespace-specific subclass overwrites after calling super.init.
			localNames = new HashSet();
			namespaceURI = "";
		}

		@Override
		public boolean validate(Unit unit)
		{
			// 1: multiply
			if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY)
			{
				// Divide units are rejected, so a unit such as utr:bbl per utr:D never passes a
				// single-measure checker.
				return false;
			}
			Multiply multiply = (Multiply)unit;
			MeasureList measures = multiply.getMeasures();
			// Exactly one measure is required; a unit with two multiplied measures, or none,
			// fails.
			if (measures.size() != 1)
			{
				return false;
			}
			// Delegates to the single-measure test that PerUnitItemType and the flow checker also
			// call directly.
			return validate(measures.get(0));
		}
		public boolean validate(Measure measure)
		{
			String localName = measure.getLocalName();
			if (localNames.contains(localName))
			{
				String namespaceURI = measure.getNamespaceURI();
				// The field is the receiver, so a measure with a null namespace compares false
				// instead of throwing.
				if (this.namespaceURI.equals(namespaceURI))
				{
					return true;
				}
			}
			return false;
		}
		@Override
		public boolean isPerItemTypeOnly()
		{
			return false;
		}
	}

	/**
	 * Fixes the measure namespace to the XBRL instance namespace, used for xbrli:shares.
	 */
	private abstract class XBRLI_QNameTypeChecker extends QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();
			namespaceURI = "http://www.xbrl.org/2003/instance";
		}
	}
	/**
	 * Fixes the measure namespace to the unit registry namespace used by the physical-quantity and
	 * duration checkers.
	 */
	private abstract class UTR_QNameTypeChecker extends QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();
			namespaceURI = "http://www.xbrl.org/2009/utr";
		}
	}
	/**
	 * Fixes the measure namespace to ISO 4217 for monetary units.
	 */
	private abstract class ISO4217_QNameTypeChecker extends QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();
			namespaceURI = "http://www.xbrl.org/2003/iso4217";
		}
	}
	private class MonetaryItemType extends ISO4217_QNameTypeChecker
	{
		public MonetaryItemType(Set iso4217List) {
			super();
			// Replaces the empty set made by init with the caller's ISO 4217 set. A monetary unit
			// then passes only as a single iso4217 measure whose local name is in that set, e.g.
			// iso4217:USD when the set contains USD.
			localNames = iso4217List;
		}
		@Override
		protected void init()
		{
			super.init();

			typeURI = "http://www.xbrl.org/2003/instance";
			typeName = "monetaryItemType";

		}
		public String getTitle()
		{
			return "xbrli:monetaryItemType";
		}
	}

    /**
     * Covers flowItemType in any namespace and accepts only a divide unit of one volume measure
     * over one duration measure, e.g. utr:bbl per utr:D.
     */
    private class FlowItemType_VolumePerDuration extends TypeChecker
    {
    	/**
    	 * Own instances of the volume and duration checkers, used only for their single-measure
    	 * tests. They are created after init has run, and init reads neither.
    	 */
    	TypeChecker typeChecker_volume = new VolumeItemType();
    	TypeChecker typeChecker_duration = new DurationItemType();

		@Override
		public String getTitle()
		{
			return "utr:volumeItemType/xbrli:durationItemType";
		}
		@Override
		protected void init()
		{
			typeURI = null;
			typeName = "flowItemType";
		}
		@Override
		public boolean validate(Unit unit)
		{
			// 2: divide
			if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE)
			{
				return false;
			}
			Divide divide = (Divide)unit;
			//分子の単位
			MeasureList numeratorMeasures = divide.getNumeratorMeasures();
			if (numeratorMeasures.size() != 1)
			{
				return false;
			}
			// The numerator must pass the volume checker's test, that is, be a utr measure with a
			// listed volume name.
			if (! typeChecker_volume.validate(numeratorMeasures.get(0)))
			{
				return false;
			}

			//分母の単位
			MeasureList denominatorMeasures = divide.getDenominatorMeasures();
			if (denominatorMeasures.size() != 1)
			{
				return false;
			}

			//分母の単位定義
			if (! typeChecker_duration.validate(denominatorMeasures.get(0)))
			{
				return false;
			}
			return true;
		}
		public boolean validate(Measure measure)
		{
            // A flow cannot be expressed as one measure, so this checker has no single-measure
            // test.
            throw new UnsupportedOperationException("FlowItemType_VolumePerDuration#validate(Measure measure) isn't supported.");
		}

		/**
		 * Marks this checker as divide-only, so PerUnitItemType leaves it out of its denominator
		 * scan.
		 */
		@Override
		public boolean isPerItemTypeOnly()
		{
			return true;
		}
    }
    /**
     * Accepts xbrli:pure or utr:Rate alone, or a ratio of two ISO 4217 measures whose names are
     * both in the shared set.
     */
    private class PureItemType extends TypeChecker
    {
    	private Set iso4217List;
		public PureItemType(Set iso4217List) {
			super();
			this.iso4217List=iso4217List;
		}

		private boolean checkiso4217(String local)
        {
            if ( local == null )
            {
                return false;
            }
            if (iso4217List.contains(local))
            {
                return true;
            }
            return false;
        }
		@Override
		public String getTitle() {
			return "xbrli:pureItemType";
		}
		@Override
		protected void init() {
			typeURI = "http://www.xbrl.org/2003/instance";
			typeName = "pureItemType";
		}
		@Override
		public boolean validate(Unit unit) {
            // 1: multiply
            if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
                Multiply multiply = (Multiply) unit;
                // The static type Multiply selects the validate(Multiply) overload rather than
                // validate(Unit), so this does not recurse.
                return validate(multiply);
            } else {
                // Every unit that is not a multiply unit is cast to Divide here.
                Divide divide = (Divide) unit;
                return validate(divide);
            }
		}
		private boolean validate(Divide divide) {
            MeasureList numeratorMeasures = divide.getNumeratorMeasures();
            if (numeratorMeasures.size() != 1) {
                return false;
            }
            String namespaceURI_n = numeratorMeasures.get(0).getNamespaceURI();
            String localName_n = numeratorMeasures.get(0).getLocalName();
            // The numerator must be an iso4217 measure in the set. For example, iso4217:USD per
            // iso4217:EUR passes when both codes are listed, while USD per xbrli:shares fails at
            // the denominator.
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI_n) && checkiso4217(localName_n)) {
                // correct
            } else {
                return false;
            }

            MeasureList denominatorMeasures = divide.getDenominatorMeasures();
            if (denominatorMeasures.size() != 1) {
                return false;
            }
            String namespaceURI_d = denominatorMeasures.get(0).getNamespaceURI();
            String localName_d = denominatorMeasures.get(0).getLocalName();
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI_d) && checkiso4217(localName_d)) {
                // correct
            } else {
                return false;
            }
			return true;
		}
		/**
		 * Requires exactly one multiplied measure before the measure test.
		 */
		public boolean validate(Multiply multiply) {
            MeasureList measures = multiply.getMeasures();
            if (measures.size() != 1) {
                return false;
            }
            Measure measure = measures.get(0);
            return validate(measure);
		}
		/**
		 * Also used by PerUnitItemType: a denominator of xbrli:pure or utr:Rate matches here and
		 * makes that checker fail.
		 */
		public boolean validate(Measure measure) {
            String localName = measure.getLocalName();
            String namespaceURI = measure.getNamespaceURI();
            if ("Rate".equals(localName) && "http://www.xbrl.org/2009/utr".equals(namespaceURI)) {
                return true;
            }
            if ("pure".equals(localName) && "http://www.xbrl.org/2003/instance".equals(namespaceURI)) {
                return true;
            }
            return false;
		}

		@Override
		public boolean isPerItemTypeOnly() {
			return false;
		}
    }
	/**
	 * Accepts only xbrli:shares as a single measure.
	 */
	private class SharesItemType extends XBRLI_QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();

			typeURI = "http://www.xbrl.org/2003/instance";
			typeName = "sharesItemType";
			localNames.add("shares");
		}
		public String getTitle()
		{
			return "Unit of Ownership (Stock)";
		}
	}
	/**
	 * Covers durationItemType in the instance namespace and accepts one utr measure from the
	 * listed names; FlowItemType_VolumePerDuration reuses it for denominators.
	 */
	private class DurationItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = "http://www.xbrl.org/2003/instance";
			typeName = "durationItemType";
			localNames.add("D");
			localNames.add("H");
			localNames.add("M"); //order is alphabetized order.
			localNames.add("MM");
			localNames.add("Q");
			localNames.add("S");
			localNames.add("WK");
			localNames.add("Y");
		}
		public String getTitle() {
			return "a measure of duration";
		}
	}
	/**
	 * Like QNameTypeChecker, but checks only the local name, so a measure is accepted from any
	 * namespace.
	 */
	private abstract class LocalNameTypeChecker extends TypeChecker
	{
		protected Set localNames;		// to override init
		protected void init()
		{
			localNames = new HashSet();
		}
		public boolean validate(Unit unit)
		{
			// 1: multiply
			if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY)
			{
				return false;
			}
			Multiply multiply = (Multiply)unit;
			MeasureList measures = multiply.getMeasures();
			if (measures.size() != 1)
			{
				return false;
			}
			return validate(measures.get(0));
		}
		public boolean validate(Measure measure)
		{
			String localName = measure.getLocalName();
			// With no namespace check, xbrli:pure and a same-named measure in any other namespace
			// both pass PercentItemType.
			if (localNames.contains(localName))
			{
				return true;
			}
			return false;
		}

		@Override
		public boolean isPerItemTypeOnly()
		{
			return false;
		}
	}
	private class FrequencyItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			// A null typeURI lets frequencyItemType from any namespace select this checker; each
			// checker that follows does the same for its own type name.
			typeURI = null;
			typeName = "frequencyItemType";
			localNames.add("Hz");
		}
		public String getTitle() {
			return "a measure of frequency";
		}
	}
	private class VoltageItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "voltageItemType";
			localNames.add("V");
			localNames.add("kV");
			localNames.add("MV");
			localNames.add("GV");
		}
		public String getTitle() {
			return "a measure of voltage";
		}
	}
	private class ElectricCurrentItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();

			typeURI = null;
			typeName = "electricCurrentItemType";
			localNames.add("A");
		}
		public String getTitle()
		{
			return "a measure of electric current";
		}
	}
	private class PercentItemType extends LocalNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "percentItemType";
			// The only accepted local name, so any single measure named pure passes, whatever its
			// namespace.
			localNames.add("pure");
		}
		public String getTitle()
		{
			return "a measure of percentage";
		}
	}
	/**
	 * Besides direct use, its measure test is reused by FlowItemType_VolumePerDuration for the
	 * numerator.
	 */
	private class VolumeItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();

			typeURI = null;
			typeName = "volumeItemType";
			localNames.add("aft");
			localNames.add("bbl");
			localNames.add("Bcf");
			localNames.add("bu");
			localNames.add("ft3");
			localNames.add("gal");
			localNames.add("l");
			localNames.add("m3");
			localNames.add("MBbls");
			localNames.add("Mcf");
			localNames.add("MMBbls");
			localNames.add("MMcf");
			localNames.add("Tcf");
		}
		public String getTitle() {
			return "a measure of volume";
		}
	}
	private class PowerItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "powerItemType";
			localNames.add("hp");
			localNames.add("TW");
			localNames.add("MW");
			localNames.add("GW");
			localNames.add("kW");
			localNames.add("W");
		}
		public String getTitle() {
			return "a measure of power";
		}
	}

	private class MemoryItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "memoryItemType";
			localNames.add("B");
			localNames.add("GB");
			localNames.add("kB");
			localNames.add("MB");
			localNames.add("TB");
		}
		public String getTitle() {
			return "a measure of memory";
		}
	}

	private class MassItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init()
		{
			super.init();

			typeURI = null;
			typeName = "massItemType";
			localNames.add("g");
			// Names are case-sensitive, so GT and Gt, kT and kt, MT and Mt, T and t are distinct
			// entries.
			localNames.add("GT");
			localNames.add("Gt");
			localNames.add("kg");
			localNames.add("kT");
			localNames.add("kt");
			localNames.add("lb");
			localNames.add("MT");
			localNames.add("Mt");
			localNames.add("oz");
			localNames.add("ozt");
			localNames.add("T");
			localNames.add("t");
		}
		public String getTitle() {
			return "a measure of mass";
		}
	}

	private class LengthItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "lengthItemType";
			localNames.add("cm");
			localNames.add("dm");
			localNames.add("ft");
			localNames.add("in");
			localNames.add("km");
			localNames.add("m");
			localNames.add("mi");
			localNames.add("mm");
			localNames.add("nmi");
			localNames.add("yd");
		}
		public String getTitle() {
			return "a measure of length";
		}
	}

	private class EnergyItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "energyItemType";
			localNames.add("Bcfe");
			localNames.add("Boe");
			localNames.add("Btu");
			localNames.add("Cal");
			localNames.add("ft_lb");
			localNames.add("GWh");
			localNames.add("GWM");
			localNames.add("J");
			localNames.add("kJ");
			localNames.add("kWh");
			localNames.add("MBoe");
			localNames.add("Mcfe");
			localNames.add("mJ");
			localNames.add("MMBoe");
			localNames.add("MMBTU");
			localNames.add("MMcfe");
			localNames.add("MWh");
			localNames.add("MWM");
			localNames.add("Tcfe");
			localNames.add("TWh");
		}
		public String getTitle() {
			return "a measure of energy";
		}
	}

	private class AreaItemType extends UTR_QNameTypeChecker
	{
		@Override
		protected void init() {
			super.init();

			typeURI = null;
			typeName = "areaItemType";
			localNames.add("acre");
			localNames.add("ha");
			localNames.add("sqft");
			localNames.add("sqkm");
			localNames.add("sqm");
			localNames.add("sqmi");
			localNames.add("sqyd");
		}
		public String getTitle() {
			return "a measure of area";
		}
	}
    /**
     * Covers perUnitItemType in any namespace. The unit must be one listed iso4217 measure divided
     * by one measure that the pure, shares and monetary checkers all reject.
     */
    private class PerUnitItemType extends TypeChecker
    {
    	private Set iso4217List;
		public PerUnitItemType(Set iso4217List) {
			super();
			this.iso4217List=iso4217List;
		}

		/**
		 * A null local name is refused before the set lookup.
		 */
		private boolean checkiso4217(String local)
        {
            if ( local == null )
            {
                return false;
            }
            if (iso4217List.contains(local))
            {
                return true;
            }
            return false;
        }
		@Override
		public String getTitle() {
			return "iso4217:.../anything other than pure, shares, or monetary unit";
		}
		@Override
		protected void init() {
			typeURI = null;
			typeName = "perUnitItemType";
		}

		@Override
		public boolean validate(Unit unit) {
			// 2: divide
			if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE)
			{
				return false;
			}
			Divide divide = (Divide) unit;
            MeasureList numeratorMeasures = divide.getNumeratorMeasures();
            if (numeratorMeasures.size() != 1) {
                return false;
            }
            String namespaceURI_n = numeratorMeasures.get(0).getNamespaceURI();
            String localName_n = numeratorMeasures.get(0).getLocalName();
            // Same numerator rule as PerShareItemType, e.g. iso4217:USD with USD in the set.
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI_n) && checkiso4217(localName_n)) {
                // correct
            } else {
                return false;
            }

            MeasureList denominatorMeasures = divide.getDenominatorMeasures();
            if (denominatorMeasures.size() != 1) {
                return false;
            }
            Measure measure = denominatorMeasures.get(0);
            // Scans the shared checker list, which is complete here because validation happens
            // only after the constructor has added every checker.
            for(Iterator ite = types.iterator(); ite.hasNext();){
                TypeChecker checker = (TypeChecker)ite.next();

                // These checkers throw from validate(Measure), so they are never asked about a
                // lone measure.
                if (checker.isPerItemTypeOnly()) {
                    // PerShareItemTypePerUnitItemTypeのvalidに再帰するのでcheck対象から外す
                    continue;
                }
                // Only three checkers can reject the denominator; the rest are scanned but
                // ignored. Traces: USD per utr:bbl passes; USD per xbrli:shares fails on
                // SharesItemType; USD per iso4217:EUR fails on MonetaryItemType when EUR is
                // listed; USD per utr:Rate fails on PureItemType.
                if ((checker instanceof PureItemType || checker instanceof SharesItemType || checker instanceof MonetaryItemType)
                        && checker.validate(measure)) {
                    return false;
                }
            }
            // どのチェッカーにも該当しない分母も許容する
            return true;

		}

		public boolean validate(Measure measure) {
            throw new UnsupportedOperationException("PerUnitItemType#validate(Measure measure) isn't supported.");
		}

		@Override
		public boolean isPerItemTypeOnly() {
			return true;
		}
    }
    /**
     * Covers perShareItemType in any namespace and accepts exactly one listed iso4217 measure
     * divided by exactly xbrli:shares, e.g. iso4217:USD per xbrli:shares.
     */
    private class PerShareItemType extends TypeChecker
    {
    	private Set iso4217List;
		public PerShareItemType(Set iso4217List) {
			super();
			this.iso4217List=iso4217List;
		}

		private boolean checkiso4217(String local){
			if ( local == null ){
				return false;
			}
			if (iso4217List.contains(local)){
				return true;
			}
			return false;
		}

		@Override
		public String getTitle() {
			return "iso4217:.../xbrli:shares";
		}
		@Override
		protected void init() {
			typeURI = null;
			typeName = "perShareItemType";
		}
		@Override
		public boolean validate(Unit unit) {
			// 2: divide
			if(unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE){
				return false;
			}

			Divide divide = (Divide) unit;
            MeasureList numeratorMeasures = divide.getNumeratorMeasures();
            if (numeratorMeasures.size() != 1) {
                return false;
            }
            String namespaceURI_n = numeratorMeasures.get(0).getNamespaceURI();
            String localName_n = numeratorMeasures.get(0).getLocalName();
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI_n) && checkiso4217(localName_n)) {
                // correct
            } else {
                return false;
            }

            MeasureList denominatorMeasures = divide.getDenominatorMeasures();
            if (denominatorMeasures.size() != 1) {
                return false;
            }
            String namespaceURI_d = denominatorMeasures.get(0).getNamespaceURI();
            String localName_d = denominatorMeasures.get(0).getLocalName();
            // The denominator must be xbrli:shares exactly; any other namespace or any other name
            // fails.
            if ("http://www.xbrl.org/2003/instance".equals(namespaceURI_d) && "shares".equals(localName_d)) {
                // correct
            } else {
                return false;
            }
			return true;
		}
		public boolean validate(Measure measure){
            throw new UnsupportedOperationException("PerShareItemType#validate(Measure measure) isn't supported.");
		}
		@Override
		public boolean isPerItemTypeOnly() {
			return true;
		}
    }
}
