/*
 * Checks whether the unit of an XBRL fact fits the item type of the fact's element declaration,
 * and returns a short description of the expected unit when it does not. The constructor builds an
 * ordered list of checkers, each bound to a type local name (sometimes also a namespace) and to a
 * rule for acceptable measures. isValidUnit asks each checker in turn whether the element's type,
 * or any base type up its derivation chain, is its own type, and only the first match decides.
 * Most checkers require a multiply unit with exactly one measure, while the ratio types inspect
 * divide units, and the per-unit rule uses other checkers from the same list to exclude
 * denominators. One caller-supplied set of ISO 4217 codes is shared by the currency-aware
 * checkers.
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

public class UnitTypeRegistryManagerV34 implements UnitTypeRegistryManager {

	/**
	 * Order matters: because the base chain is walked, a type derived through several listed type
	 * names (say perShareItemType and monetaryItemType) matches more than one checker, and only
	 * the earliest one here judges it. PerUnitItemType also reads this list when it validates.
	 */
	List types = new ArrayList();
	
	/**
	 * The same iso4217List reference is handed to four checkers; MonetaryItemType uses it directly
	 * as its set of accepted measure names.
	 */
	public UnitTypeRegistryManagerV34(Set iso4217List) {
		types.add(new PerShareItemType(iso4217List)); //iso4217:.../xbrli:shares
		types.add(new PerUnitItemType(iso4217List)); //iso4217:.../anything other than pure, shares, or monetary unit
		types.add(new AreaItemType());
		types.add(new EnergyItemType());
		types.add(new LengthItemType());
		types.add(new MassItemType());
		types.add(new MemoryItemType());
		types.add(new PowerItemType());
		types.add(new VolumeItemType());
		types.add(new PercentItemType());
		types.add(new ElectricCurrentItemType());
		types.add(new VoltageItemType());
		types.add(new FrequencyItemType());
		types.add(new DurationItemType());
		types.add(new SharesItemType());
		types.add(new PureItemType(iso4217List)); //utr:Rate, xbrli:pure
		types.add(new FlowItemType_VolumePerDuration());
		types.add(new MonetaryItemType(iso4217List));

	}
	
	/**
	 * Returns null both when the unit fits and when no checker claims the element's type. Example:
	 * an element of type utr:areaItemType with unit xbrli:pure is claimed by AreaItemType, "pure"
	 * is not in its set, so the result is "a measure of area".
	 */
	public String isValidUnit(ElementDecl e, Unit unit) {
		for(Iterator it=types.iterator(); it.hasNext();) {
			TypeChecker checker = (TypeChecker) it.next();
			if(!checker.isRestrictedItemType(e)) continue;
			if(!checker.validate(unit)) return checker.getTitle();

			else break; //only the first matching item type is checked
		}
		return null;
	}

	/**
	 * typeURI and typeName name the item type a checker claims; a null typeURI means the namespace
	 * is not compared, only the local name.
	 */
	private abstract class TypeChecker {
		protected String typeURI;
		protected String typeName;

		/**
		 * init() runs here, before any subclass field initializer or constructor body. So init()
		 * must not read subclass fields, and a field set in init() must have no initializer, or
		 * Java would reset it afterwards. Constructor bodies run after init(), which
		 * MonetaryItemType relies on to replace its name set.
		 */
		public TypeChecker() {
			init();
		}

		/**
		 * Matches a schema type's QName; the comparisons go through XWandUtils.s_equals.
		 */
		private boolean isItemType(String uri, String name, String typeURI, String typeName) {
			if( (typeURI==null || XWandUtils.s_equals(typeURI, uri)) 
					&& XWandUtils.s_equals(typeName, name)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Checks the element's declared type QName directly, before any schema lookup.
		 */
		private boolean isItemType(ElementDecl e, String typeURI, String typeName) {
			if( (typeURI==null || typeURI.equals(e.getTypeNamespaceURI())) 
					&& typeName.equals(e.getTypeLocalName())) {
				return true;
			}
			return false;
		}
		
		/**
		 * Example: an element typed with a custom type restricting utr:areaItemType fails the
		 * direct check, then the loop compares the custom type, looks up its base and matches
		 * areaItemType. The walk ends false when a type has no base QName or the base cannot be
		 * found.
		 */
		public boolean isRestrictedItemType(ElementDecl e) {
			if(isItemType(e, this.typeURI, this.typeName)) return true;

			ContentType type = XWandUtils.getContentType(e);
			if(type==null) return false;

			// walk up the base type chain
			while(true) {
				if(isItemType(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), type.getName(), this.typeURI, this.typeName)) {
					return true;
				}
				else if(type.getBaseNamespaceURI()!=null && type.getBaseLocalName()!=null) {
					// The base type is looked up in the taxonomy set that owns the element's
					// schema, not the current type's schema.
					type = XWandUtils.getContentType(e.getOwnerXMLSchema().getOwnerTaxonomySet(), type.getBaseNamespaceURI(), type.getBaseLocalName());
					if(type!=null) continue;
					else return false;
				}
				else {
					return false;
				}
			}
		}

		protected abstract void init();

		public abstract boolean validate(Unit unit);
		/**
		 * Used for single-measure checks and by PerUnitItemType to test a denominator against
		 * other checkers.
		 */
		public abstract boolean validate(Measure m);
		public abstract String getTitle();
		/**
		 * True marks checkers that accept only divide units and whose validate(Measure) throws.
		 */
		public abstract boolean isPerItemTypeOnly();
	}

	/**
	 * Ignores the measure's namespace; PercentItemType therefore accepts a measure named "pure"
	 * from any namespace.
	 */
	private abstract class LocalNameTypeChecker extends TypeChecker {
		protected Set localNames;

		protected void init() {
			localNames = new HashSet();
		}

		/**
		 * A divide unit, or a multiply unit with zero or several measures, always fails.
		 */
		public boolean validate(Unit unit) {
			if(unit.getUnitType()!=Unit.UNIT_TYPE_MULTIPLY) return false; //multiply
			MeasureList measures = ((Multiply)unit).getMeasures();
			if(measures.size()!=1) return false;
			return validate( measures.get(0) );
		}
		
		public boolean validate(Measure m) {
			String localName = m.getLocalName();
			if ( localNames.contains(localName) ) {
				return true;
			}
			return false;
		}

		public boolean isPerItemTypeOnly() { 
			return false; 
		}

	}

	/**
	 * Accepts a measure only when both its local name is in localNames and its namespace equals
	 * namespaceURI exactly.
	 */
	private abstract class QNameTypeChecker extends TypeChecker {
		protected String namespaceURI;
		protected Set localNames;

		protected void init() {
			this.localNames = new HashSet();
			this.namespaceURI = "";
		}

		public boolean validate(Unit unit) {
			if(unit.getUnitType()!=Unit.UNIT_TYPE_MULTIPLY) return false; //multiply
			MeasureList measures = ((Multiply)unit).getMeasures();
			if(measures.size()!=1) return false;
			return validate( measures.get(0) );
		}
		
		/**
		 * For AreaItemType, utr:sqft passes, but sqft in any other namespace fails.
		 */
		public boolean validate(Measure m) {
			String localName = m.getLocalName();
			if ( localNames.contains(localName) ) {
				String namespaceURI = m.getNamespaceURI();
				if ( this.namespaceURI.equals(namespaceURI) ) {
					return true;
				}
			}
			return false;
		}

		public boolean isPerItemTypeOnly() { 
			return false; 
		}

	}

	private abstract class XBRLI_QNameTypeChecker extends QNameTypeChecker {
		protected void init() {
			super.init();
			this.namespaceURI = "http://www.xbrl.org/2003/instance";
		}

	}

	private abstract class UTR_QNameTypeChecker extends QNameTypeChecker {
		/**
		 * Subclasses call super.init() first so the set and namespace exist before they add names.
		 */
		protected void init() {
			super.init();
			this.namespaceURI = "http://www.xbrl.org/2009/utr";
		}

	}

	private abstract class ISO4217_QNameTypeChecker extends QNameTypeChecker {
		protected void init() {
			super.init();
			this.namespaceURI = "http://www.xbrl.org/2003/iso4217";
		}
	}


	private class AreaItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			// With a null typeURI, any type named areaItemType in any namespace is claimed by this
			// checker.
			this.typeURI = null;
			this.typeName = "areaItemType";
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

	private class EnergyItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "energyItemType";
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

	private class LengthItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "lengthItemType";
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

	private class MassItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "massItemType";
			localNames.add("g");
			// Set lookups are case-sensitive, so each spelling that should pass is listed
			// separately.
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

	private class MemoryItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "memoryItemType";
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

	private class PowerItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "powerItemType";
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

	private class VolumeItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "volumeItemType";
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

	private class PercentItemType extends LocalNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "percentItemType";
			// Only the local name "pure" is accepted; see LocalNameTypeChecker for the namespace
			// rule.
			localNames.add("pure");
		}

		public String getTitle() {
			return "a measure of percentage";
		}

	}

	private class ElectricCurrentItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "electricCurrentItemType";
			localNames.add("A");
		}

		public String getTitle() {
			return "a measure of electric current";
		}

	}

	private class VoltageItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "voltageItemType";
			localNames.add("V");
			localNames.add("kV");
			localNames.add("MV");
			localNames.add("GV");
		}

		public String getTitle() {
			return "a measure of voltage";
		}

	}

	private class FrequencyItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "frequencyItemType";
			localNames.add("Hz");
		}

		public String getTitle() {
			return "a measure of frequency";
		}

	}

	private class DurationItemType extends UTR_QNameTypeChecker {

		protected void init() {
			super.init();
			// The type name is matched only in the xbrli namespace, while the accepted measures
			// must be in the utr namespace set by the parent class.
			this.typeURI = "http://www.xbrl.org/2003/instance";
			this.typeName = "durationItemType";
			localNames.add("D");
			localNames.add("H");
			localNames.add("M");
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

	private class SharesItemType extends XBRLI_QNameTypeChecker {

		protected void init() {
			super.init();
			this.typeURI = "http://www.xbrl.org/2003/instance";
			this.typeName = "sharesItemType";
			// Only xbrli:shares passes, as a single multiply measure.
			localNames.add("shares");
		}

		public String getTitle() {
			return "Unit of Ownership (Stock)";
		}

	}

	/**
	 * Accepts a divide unit of one volume measure over one duration measure, e.g. utr:bbl / utr:D;
	 * a multiply unit, or extra measures on either side, fails.
	 */
	private class FlowItemType_VolumePerDuration extends TypeChecker {

		/**
		 * These field initializers run after init(), so the nested checkers are usable in validate
		 * but would still be null inside init().
		 */
		TypeChecker typeChecker_volume = new VolumeItemType();
		TypeChecker typeChecker_duration = new DurationItemType();

		protected void init() {
			this.typeURI = null;
			this.typeName = "flowItemType";
		}

		public boolean validate(Unit unit) {
			if(unit.getUnitType()!=Unit.UNIT_TYPE_DIVIDE) return false; //divide
			Divide divide = (Divide)unit;
			//Volume
			MeasureList numerators = divide.getNumeratorMeasures();
			if(numerators.size()!=1) return false;
			if(!typeChecker_volume.validate( numerators.get(0) )) return false;
			//Duration
			MeasureList denominators = divide.getDenominatorMeasures();
			if(denominators.size()!=1) return false;
			if(!typeChecker_duration.validate( denominators.get(0) )) return false;
			//ok.
			return true;
		}
		
		public boolean validate(Measure m) {
			// Never reached from PerUnitItemType, because isPerItemTypeOnly returns true here.
			throw new UnsupportedOperationException("FlowItemType_VolumePerDuration#validate(Measure measure) isn't supported.");
		}

		public String getTitle() {
			return "utr:volumeItemType/xbrli:durationItemType";
		}

		public boolean isPerItemTypeOnly() { 
			return true; 
		}

	}

	/**
	 * Accepts a single multiply measure utr:Rate or xbrli:pure, or a divide of one listed ISO 4217
	 * code over another.
	 */
	private class PureItemType extends TypeChecker {

		private Set iso4217List;

		public PureItemType(Set iso4217List) {
			this.iso4217List = iso4217List;
		}

		/**
		 * A null code, or one absent from the caller's set, fails.
		 */
		private boolean checkiso4217(String code) {
			if(code==null || !iso4217List.contains(code)) return false;
			return true;
		}
		
		protected void init() {
			this.typeURI = "http://www.xbrl.org/2003/instance";
			this.typeName = "pureItemType";
		}

		public boolean validate(Unit unit) {
			// Any unit that is not a multiply is handled as a divide.
			if(unit.getUnitType()==Unit.UNIT_TYPE_MULTIPLY) { //multiply
				return validate( (Multiply)unit );
			}
			else {
				return validate( (Divide)unit );
			}
		}

		/**
		 * Example: iso4217:USD / iso4217:EUR passes when both codes are in the set; iso4217:USD /
		 * xbrli:shares fails at the denominator. The two codes may be equal.
		 */
		private boolean validate(Divide d) {
			/* 
			numerator=iso4217
			denominator=iso4217
			*/
			MeasureList numerators = d.getNumeratorMeasures();
			if(numerators.size()!=1) return false;
			
			String namespaceURI = numerators.get(0).getNamespaceURI();
			String localName = numerators.get(0).getLocalName();
			
			if("http://www.xbrl.org/2003/iso4217".equals(namespaceURI) && checkiso4217(localName)) {
				//ok. go next
			}
			else {
				return false;
			}

			MeasureList denominators = d.getDenominatorMeasures();
			if(denominators.size()!=1) return false;

			namespaceURI = denominators.get(0).getNamespaceURI();
			localName = denominators.get(0).getLocalName();

			if("http://www.xbrl.org/2003/iso4217".equals(namespaceURI) && checkiso4217(localName)) {
				//ok. go next
			}
			else {
				return false;
			}
			
			return true;
		}
		
		public boolean validate(Multiply multiply) {
			MeasureList measures = multiply.getMeasures();
			if(measures.size()!=1) return false;
			return validate( measures.get(0) );
		}
		
		public boolean validate(Measure m) {
			/*
			utr:Rate
			xbrli:pure
			*/

			String localName1 = m.getLocalName();
			String namespaceURI1 = m.getNamespaceURI();

			if("Rate".equals(localName1) && "http://www.xbrl.org/2009/utr".equals(namespaceURI1)) {
				return true;
			}

			if("pure".equals(localName1) && "http://www.xbrl.org/2003/instance".equals(namespaceURI1)) {
				return true;
			}

			return false;
		}
		
		public String getTitle() {
			return "xbrli:pureItemType";
		}
		
		public boolean isPerItemTypeOnly() { 
			return false; 
		}

	}

	/**
	 * Accepts a single multiply measure in the iso4217 namespace whose local name is in the
	 * caller's ISO set.
	 */
	private class MonetaryItemType extends ISO4217_QNameTypeChecker {

		public MonetaryItemType(Set localNames) {
			// Runs after init(), replacing the empty set made by QNameTypeChecker.init() with the
			// shared ISO set, so the code list itself becomes the accepted names.
			this.localNames = localNames;
		}

		protected void init() {
			super.init();
			this.typeURI = "http://www.xbrl.org/2003/instance";
			this.typeName = "monetaryItemType";
		}

		public String getTitle() {
			return "xbrli:monetaryItemType";
		}

	}

	/**
	 * Accepts a divide of one listed ISO 4217 currency over one measure that the pure, shares and
	 * monetary checkers all reject.
	 */
	private class PerUnitItemType extends TypeChecker {

		private Set iso4217List;

		public PerUnitItemType(Set iso4217List) {
			this.iso4217List = iso4217List;
		}

		/**
		 * A null code, or one absent from the caller's set, fails.
		 */
		private boolean checkiso4217(String code) {
			if(code==null || !iso4217List.contains(code)) return false;
			return true;
		}
		
		protected void init() {
			this.typeURI = null;
			this.typeName = "perUnitItemType";
		}

		public boolean validate(Unit unit) {
			if(unit.getUnitType()!=Unit.UNIT_TYPE_DIVIDE) return false; //divide
			Divide divide = (Divide)unit;
			/* 
			numerator=iso4217
			denominator=any single measure
			*/
			MeasureList numerators = divide.getNumeratorMeasures();
			if(numerators.size()!=1) return false;
			
			String namespaceURI = numerators.get(0).getNamespaceURI();
			String localName = numerators.get(0).getLocalName();
			
			if("http://www.xbrl.org/2003/iso4217".equals(namespaceURI) && checkiso4217(localName)) {
				//ok, go next
			}
			else {
				return false;
			}
			
			MeasureList denominators = divide.getDenominatorMeasures();
			if(denominators.size()!=1) return false;

			Measure measure = denominators.get(0);
			// The denominator is rejected if any of those checkers accepts it, so xbrli:pure,
			// utr:Rate, xbrli:shares and listed iso4217 codes fail. Example: iso4217:USD / utr:gal
			// passes, iso4217:USD / iso4217:EUR fails.
			for(Iterator it=types.iterator(); it.hasNext();) {
				TypeChecker checker = (TypeChecker) it.next();
				// Skipping per-item-only checkers first keeps their throwing validate(Measure)
				// from being called.
				if(checker.isPerItemTypeOnly()) continue;
				if(!(checker instanceof PureItemType || checker instanceof SharesItemType || checker instanceof MonetaryItemType)) continue;
				if(checker.validate(measure)) return false;
			}
			
			return true;
		}
		
		public boolean validate(Measure m) {
			throw new UnsupportedOperationException("PerUnitItemType#validate(Measure measure) isn't supported.");
		}
		
		public String getTitle() {
			return "iso4217:.../anything other than pure, shares, or monetary unit";
		}
		
		public boolean isPerItemTypeOnly() { 
			return true; 
		}

	}

	/**
	 * Accepts a divide of one listed ISO 4217 currency over exactly xbrli:shares.
	 */
	private class PerShareItemType extends TypeChecker {

		private Set iso4217List;

		public PerShareItemType(Set iso4217List) {
			this.iso4217List = iso4217List;
		}

		/**
		 * A null code, or one absent from the caller's set, fails.
		 */
		private boolean checkiso4217(String code) {
			if(code==null || !iso4217List.contains(code)) return false;
			return true;
		}
		
		protected void init() {
			this.typeURI = null;
			this.typeName = "perShareItemType";
		}

		public boolean validate(Unit unit) {
			if(unit.getUnitType()!=Unit.UNIT_TYPE_DIVIDE) return false; //divide
			Divide divide = (Divide)unit;
			/* 
			numerator=iso4217
			denominator=xbrli:shares
			*/
			MeasureList numerators = divide.getNumeratorMeasures();
			if(numerators.size()!=1) return false;
			
			String namespaceURI1 = numerators.get(0).getNamespaceURI();
			String localName1 = numerators.get(0).getLocalName();
			
			if("http://www.xbrl.org/2003/iso4217".equals(namespaceURI1) && checkiso4217(localName1)) {
				//ok, go next
			}
			else {
				return false;
			}
			
			MeasureList denominators = divide.getDenominatorMeasures();
			if(denominators.size()!=1) return false;

			String namespaceURI2 = denominators.get(0).getNamespaceURI();
			String localName2 = denominators.get(0).getLocalName();

			// Namespace and name must both match; a shares measure in any other namespace, e.g.
			// iso4217:USD / utr:shares, fails.
			if("http://www.xbrl.org/2003/instance".equals(namespaceURI2) && "shares".equals(localName2)) {
				return true;
			}

			return false;
		}
		
		public boolean validate(Measure m) {
			throw new UnsupportedOperationException("PerShareItemType#validate(Measure measure) isn't supported.");
		}
		
		/**
		 * isValidUnit returns this text as the description of the expected unit when validation
		 * fails.
		 */
		public String getTitle() {
			return "iso4217:.../xbrli:shares";
		}
		
		public boolean isPerItemTypeOnly() { 
			return true; 
		}

	}

}
