/*
 * Checks whether the unit used by an XBRL fact fits the item type of its element declaration,
 * following unit type registry rules. The constructor fills an ordered list of checkers.
 * isValidUnit walks that list and takes the first checker whose type name matches the
 * declaration's type or any base type in its derivation chain. That checker then tests the unit's
 * measures. A mismatch returns the checker's describe() text naming the expected unit; a match, or
 * no applicable checker, returns null. Simple checkers compare a single multiply measure against
 * fixed name sets, compound checkers inspect divide units, and the per-unit checker consults the
 * other checkers through the shared list.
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
 * A helper class to check the validity against the unit type registry.
 * @see UnitTypeRegistryManager
 */
public class UnitTypeRegistryManagerV27 implements UnitTypeRegistryManager {

	/**
	 * {@inheritDoc}
	 */
	public String isValidUnit(ElementDecl ed, Unit unit) {
		// Only the first checker whose declared type applies is consulted, so the order set up by
		// the constructor decides which rule judges a type whose derivation chain reaches several
		// registered type names.
		for (Iterator it = checkers.iterator(); it.hasNext();) {
			TypeChecker t = (TypeChecker) it.next();
			if (t.matchesDeclType(ed)) {
				if(! t.matchesUnit(unit)) {
					// A mismatch reports the expected unit in readable form, for example "a
					// measure of area" when an areaItemType element carries a utr:kg unit.
					return t.describe();
				} else {
					// A matching unit ends the search at once, so later checkers for the same
					// declaration never get a chance to reject it.
					break;
				}
			}
		}
		// Null means either the unit fits, or no checker recognises the declaration's type, so
		// unknown types pass without complaint.
		return null;
	}

	/**
	 * Filled only by the constructor and read both by isValidUnit and by PerUnitItemType, which
	 * scans it to find the pure, shares and monetary checkers.
	 */
	private List checkers = new ArrayList();

	/**
	 * Constructor with the set of currency-unit names
	 * @param currencyUnitNames set of currency-unit names
	 */
	public UnitTypeRegistryManagerV27(Set currencyUnitNames) {
		// The one currency-name set is handed to the per-share, per-unit, pure and monetary
		// checkers, so all four agree on which iso4217 local names count as currencies. The
		// compound per-share and per-unit checkers come first, ahead of the plain ones, and
		// monetary comes last.
		checkers.add(new PerShareItemType(currencyUnitNames));
		checkers.add(new PerUnitItemType(currencyUnitNames));
		// item types (local names of measures are checked)
		checkers.add(new AreaItemType());
		checkers.add(new EnergyItemType());
		checkers.add(new LengthItemType());
		checkers.add(new MassItemType());
		checkers.add(new MemoryItemType());
		checkers.add(new PowerItemType());
		checkers.add(new VolumeItemType());
		// percent (special case)
		checkers.add(new PercentItemType());
		// further item types
		checkers.add(new ElectricCurrentItemType());
		checkers.add(new VoltageItemType());
		checkers.add(new FrequencyItemType());
		checkers.add(new DurationItemType());
		// The registered shares, pure and monetary instances are the ones PerUnitItemType finds by
		// instanceof when it rules out non-unit denominators.
		checkers.add(new SharesItemType());
		// pure
		checkers.add(new PureItemType(currencyUnitNames));
		// flow item type (compound type)
		checkers.add(new FlowItemType_VolumePerDuration());
		// monetary item type
		checkers.add(new MonetaryItemType(currencyUnitNames));
	}

	/**
	 * Base of every checker: subclasses set typeNamespace and typeLocalName in init(), and a null
	 * typeNamespace means the type name matches in any namespace.
	 */
	private abstract class TypeChecker {
		protected String typeNamespace;
		protected String typeLocalName;

		public TypeChecker() {
			// init() runs before any subclass constructor body or subclass field initializer.
			// Fields it sets must therefore carry no initializer in subclasses, and constructor
			// arguments such as currency sets are stored only after it returns.
			init();
		}

		protected abstract void init();
		
		/**
		 * The first pair is the candidate schema type and the second pair is this checker's
		 * target. A null target namespace accepts any namespace, while local names must be equal
		 * under XWandUtils.s_equals.
		 */
		private boolean matchesName(String baseNamespaceURI, String baseLocalName, String thisNamespaceURI, String thisLocalName) {
			boolean result = false;
			if (thisNamespaceURI == null || XWandUtils.s_equals(thisNamespaceURI, baseNamespaceURI)) {
				if (XWandUtils.s_equals(thisLocalName, baseLocalName)) {
					result = true;
				}
			}

			return result;
		}
		
		/**
		 * Compares the declaration's own type QName directly. typeLocalName must be non-null here,
		 * and every init() sets it.
		 */
		private boolean matchesType(ElementDecl ed, String typeNamespace, String typeLocalName) {
			return ((typeNamespace == null || typeNamespace.equals(ed.getTypeNamespaceURI())) && typeLocalName.equals(ed.getTypeLocalName())); 
		}
		public boolean matchesDeclType(ElementDecl ed) {
			if (matchesType(ed, typeNamespace, typeLocalName)) {
				return true;
			}
			// Without a content type there is no derivation chain to follow, so only the direct
			// name check above could have matched.
			ContentType ct = XWandUtils.getContentType(ed);
			if (ct == null) {
				return false;
			} 
			// Walks up the type hierarchy one base type at a time. For a type derived from
			// xbrli:monetaryItemType, the loop reaches monetaryItemType on a later step and
			// returns true.
			do {
				// The namespace used is the target namespace of the schema that includes the
				// content type's owner schema, so types from included schemas are compared under
				// the including schema's namespace.
				if (matchesName(ct.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), ct.getName(), typeNamespace, typeLocalName)) { 
					return true; 
				} 
				// A type with no base name ends the chain without a match. A base that cannot be
				// resolved makes ct null and ends the loop.
				if (ct.getBaseNamespaceURI() != null && ct.getBaseLocalName() != null) {
					ct = XWandUtils.getContentType(ed.getOwnerXMLSchema().getOwnerTaxonomySet(),ct.getBaseNamespaceURI(), ct.getBaseLocalName());
				} else {
					return false;
				}
			} while (ct != null);
			return false;
		}

		public abstract boolean matchesUnit(Unit unit);

		/**
		 * Tests one measure in isolation. PerUnitItemType relies on this when it probes other
		 * checkers, and the compound checkers throw here instead of answering.
		 */
		public abstract boolean matchesMeasure(Measure measure);
		
		public abstract String describe();
		
		/**
		 * True marks checkers whose matchesMeasure is unsupported, so callers that probe single
		 * measures must skip them.
		 */
		public abstract boolean isCompound();
	}

	/**
	 * Matches a unit only when it is a multiply unit with exactly one measure whose QName is in
	 * the given namespace and local-name set.
	 */
	private abstract class QNameTypeChecker extends TypeChecker {

		protected String qnameNamespace;
		protected Set localNames;

		protected void init() {
			localNames = new HashSet();
			// Starts as the empty namespace; each namespace subclass replaces it after calling
			// this init().
			qnameNamespace = "";
		}

		public boolean matchesUnit(Unit unit) {
			// 1: multiply
			if (unit.getUnitType() != 1)
				return false;
			// Unit type 1 guarantees the object is a Multiply, so the cast is only reached for
			// multiply units.
			MeasureList mlst = ((Multiply) unit).getMeasures();
			// Products of several measures, such as utr:sqft times utr:sqft, are rejected even if
			// each measure alone would fit.
			if (mlst.size() != 1)
				return false;
			return matchesMeasure(mlst.get(0));
		}

		public boolean matchesMeasure(Measure measure) {
			String localName = measure.getLocalName();
			if (localNames.contains(localName)) {
				String ns = measure.getNamespaceURI();
				// Namespace must equal exactly; a measure with a null namespace never matches
				// because the comparison starts from qnameNamespace.
				if (qnameNamespace.equals(ns)) {
					return true;
				}
			}
			return false;
		}
		
		public boolean isCompound() {
			return false;
		}

	}
	
	/**
	 * The three abstract subclasses differ only in the namespace their measures must carry: XBRL
	 * instance, UTR or ISO 4217.
	 */
	private abstract class XBRLI_QNameTypeChecker extends QNameTypeChecker {
		protected void init() {
			super.init();
			qnameNamespace = "http://www.xbrl.org/2003/instance";
		}
	}

	private abstract class UTR_QNameTypeChecker extends QNameTypeChecker {
		protected void init() {
			super.init();
			qnameNamespace = "http://www.xbrl.org/2009/utr";
		}
	}

	private abstract class ISO4217_QNameTypeChecker extends QNameTypeChecker {
		protected void init() {
			super.init();
			qnameNamespace = "http://www.xbrl.org/2003/iso4217";
		}
	}

	/**
	 * Like QNameTypeChecker but checks the local name alone, so a measure's namespace is never
	 * looked at.
	 */
	private abstract class LocalNameTypeChecker extends TypeChecker {
		protected Set localNames;

		protected void init() {
			localNames = new HashSet();
		}

		public boolean matchesUnit(Unit unit) {
			// 1: multiply
			if (unit.getUnitType() != 1)
				return false;
			MeasureList mlst = ((Multiply) unit).getMeasures();
			if (mlst.size() != 1)
				return false;
			return matchesMeasure(mlst.get(0));
		}

		public boolean matchesMeasure(Measure measure) {
			String localName = measure.getLocalName();
			if (localNames.contains(localName)) {
				return true;
			}
			return false;
		}
		
		public boolean isCompound() {
			return false;
		}

	}

	// monetary item type (currency code as local name)
	private class MonetaryItemType extends ISO4217_QNameTypeChecker {
		public MonetaryItemType(Set localNames) {
			super();
			// Replaces the empty set made in init() with the caller's currency set, so monetary
			// measures must be iso4217 QNames whose local name is one of the currency names.
			this.localNames = localNames;
		}

		protected void init() {
			super.init();
			typeNamespace = "http://www.xbrl.org/2003/instance";
			typeLocalName = "monetaryItemType";
		}

		public String describe() {
			return "xbrli:monetaryItemType";
		}
	}

	//----------------------------------------------------------------------------------------------------
	// Per share unit
	//----------------------------------------------------------------------------------------------------
	private class PerShareItemType extends TypeChecker {
		private Set currencyCodes;

		/**
		 * Matches iso4217:currency divided by xbrli:shares. For example, iso4217:USD /
		 * xbrli:shares passes when USD is in the set, while iso4217:USD / xbrli:pure fails.
		 */
		public PerShareItemType(Set currencyCodes) {
			super();
			this.currencyCodes = currencyCodes;
		}

		private boolean isCurrencyCode(String code) {
			// A null code never counts as a currency; otherwise it is plain membership in the
			// supplied set.
			return (code == null) ? false : (currencyCodes.contains(code) ? true : false);
		}

		public String describe() {
			return "iso4217:.../xbrli:shares";
		}

		protected void init() {
			typeNamespace = null;
			typeLocalName = "perShareItemType";
		}

		public boolean matchesUnit(Unit unit) {
			// 2: divide
			if (unit.getUnitType() != 2)
				return false;
			Divide divide = (Divide) unit;
			MeasureList mlst = divide.getNumeratorMeasures();
			if (mlst.size() != 1)
				return false;
			String namespace = mlst.get(0).getNamespaceURI();
			String localName = mlst.get(0).getLocalName();
			// The denominator is read only after the numerator proves to be a known currency; any
			// other numerator falls through to false.
			if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && isCurrencyCode(localName)) {
				mlst = divide.getDenominatorMeasures();
				if (mlst.size() != 1)
					return false;
				namespace = mlst.get(0).getNamespaceURI();
				localName = mlst.get(0).getLocalName();
				if ("http://www.xbrl.org/2003/instance".equals(namespace) && "shares".equals(localName)) {
					return true;
				}
			}
			return false;
		}

		public boolean matchesMeasure(Measure measure) {
			throw new UnsupportedOperationException("PerShareItemType#validate(Measure measure) isn't supported.");
		}

		public boolean isCompound() {
			return true;
		}
	}

	//----------------------------------------------------------------------------------------------------
	// Per unit
	//----------------------------------------------------------------------------------------------------
	private class PerUnitItemType extends TypeChecker {
		private Set currencyCodes;

		public PerUnitItemType(Set currencyCodes) {
			super();
			this.currencyCodes = currencyCodes;
		}

		private boolean isCurrencyCode(String code) {
			return (code == null) ? false : (currencyCodes.contains(code) ? true : false);
		}

		public String describe() {
			return "iso4217:.../anything other than pure, shares, or monetary unit";
		}

		protected void init() {
			typeNamespace = null;
			typeLocalName = "perUnitItemType";
		}

		/**
		 * Accepts a single-currency numerator over a single-measure denominator that none of the
		 * pure, shares or monetary checkers would accept on its own.
		 */
		public boolean matchesUnit(Unit unit) {
			// 2: divide
			if (unit.getUnitType() != 2)
				return false;
			Divide divide = (Divide) unit;
			MeasureList mlst = divide.getNumeratorMeasures();
			if (mlst.size() != 1)
				return false;
			String namespace = mlst.get(0).getNamespaceURI();
			String localName = mlst.get(0).getLocalName();
			if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && isCurrencyCode(localName)) {
				mlst = divide.getDenominatorMeasures();
				if (mlst.size() != 1)
					return false;
				Measure msr = mlst.get(0);
				// Scans the enclosing manager's checker list, so this method relies on the
				// constructor having registered those checker instances.
				Iterator i = checkers.iterator();
				while (i.hasNext()) {
					TypeChecker checker = (TypeChecker) i.next();
					// Compound checkers throw UnsupportedOperationException from matchesMeasure,
					// so they must be skipped before any probing.
					if (checker.isCompound())
						continue;
					// For example, iso4217:USD / iso4217:EUR is rejected when EUR is a known
					// currency, and iso4217:USD / xbrli:pure is rejected by the pure checker.
					if ((checker instanceof PureItemType || checker instanceof SharesItemType || checker instanceof MonetaryItemType)
							&& checker.matchesMeasure(msr)) {
						return false;
					}
				}
				// Any remaining denominator is accepted, whatever its namespace, so iso4217:USD /
				// utr:bbl passes.
				return true; // any xbrli:measure
			}
			return false;
		}

		public boolean matchesMeasure(Measure measure) {
			throw new UnsupportedOperationException("PerUnitItemType#validate(Measure measure) isn't supported.");
		}

		public boolean isCompound() {
			return true;
		}

	}

	//------------------------------------------------------------------------------------------
	// Special case
	//------------------------------------------------------------------------------------------
	private class PureItemType extends TypeChecker {

		private Set currencyCodes;

		/**
		 * Pure values accept either a single utr:Rate or xbrli:pure measure, or a ratio of two
		 * known currencies.
		 */
		public PureItemType(Set currencyCodes) {
			super();
			this.currencyCodes = currencyCodes;
		}

		private boolean isCurrencyCode(String code) {
			return (code == null) ? false : (currencyCodes.contains(code) ? true : false);
		}

		public String describe() {
			return "xbrli:pureItemType";
		}

		protected void init() {
			typeNamespace = "http://www.xbrl.org/2003/instance";
			typeLocalName = "pureItemType";
		}

		/**
		 * Valid if unit type is either "Divide" or "Multiply".
		 * 
		 * @param unit
		 *            Unit object
		 * @return true if valid.
		 */
		public boolean matchesUnit(Unit unit) {
			// 1: multiply
			if (unit.getUnitType() == 1) {
				return matchesMultiply((Multiply) unit);
			}
			// Every unit type other than 1 goes down the divide path.
			return matchesDivide((Divide) unit);
		}

		/**
		 * Check if the given Divide object has a pure-Divide unit. The checked format of pure-Divide is as follows. numerator: iso4217:currencyCode denominator: iso4217:currencyCode
		 * 
		 * @param divide
		 *            Divide object
		 * @return true if valid.
		 */
		private boolean matchesDivide(Divide divide) {
			MeasureList mlst = divide.getNumeratorMeasures();
			if (mlst.size() != 1)
				return false;
			String namespace = mlst.get(0).getNamespaceURI();
			String localName = mlst.get(0).getLocalName();
			// Both sides must be single known iso4217 currencies. For example, iso4217:EUR /
			// iso4217:USD passes, and iso4217:EUR / xbrli:shares fails at the denominator.
			if (!"http://www.xbrl.org/2003/iso4217".equals(namespace) || !isCurrencyCode(localName)) {
				return false;
			} else {
				mlst = divide.getDenominatorMeasures();
				if (mlst.size() != 1)
					return false;
				namespace = mlst.get(0).getNamespaceURI();
				localName = mlst.get(0).getLocalName();
				if (!"http://www.xbrl.org/2003/iso4217".equals(namespace) || !isCurrencyCode(localName)) {
					return false;
				} else {
					return true;
				}
			}
		}

		/**
		 * Check if the given Multiply object has a pure-Multiply unit. The checked format is as follows. utr:Rate xbrli:pure
		 * 
		 * @param multiply
		 *            Multiply object
		 * @return true if valid.
		 */
		public boolean matchesMultiply(Multiply multiply) {
			MeasureList mlst = multiply.getMeasures();
			if (mlst.size() != 1)
				return false;
			return matchesMeasure(mlst.get(0));
		}

		/**
		 * Check if the given Measure object has a pure-Measure unit. The checked format is as follows. localName:Rate namespace:http://www.xbrl.org/2009/utr localName:pure
		 * namespace:http://www.xbrl.org/2003/instance
		 * 
		 * @param measure
		 *            Measure object
		 * @return true if valid.
		 */
		public boolean matchesMeasure(Measure measure) {
			String localName = measure.getLocalName();
			String namespace = measure.getNamespaceURI();
			// Unlike PercentItemType, both namespace and local name are checked here, so pure in
			// any other namespace is refused.
			if ("Rate".equals(localName) && "http://www.xbrl.org/2009/utr".equals(namespace)) {
				return true;
			} else if ("pure".equals(localName) && "http://www.xbrl.org/2003/instance".equals(namespace)) {
				return true;
			}
			return false;
		}

		public boolean isCompound() {
			return false;
		}

	}

	//----------------------------------------------------------------------------------------------------
	// Normal item types
	//----------------------------------------------------------------------------------------------------
	
	private class AreaItemType extends UTR_QNameTypeChecker {
		/**
		 * Area measures must be UTR QNames, so utr:sqft passes while the same local name in
		 * another namespace does not.
		 */
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "areaItemType";
			localNames.add("acre");
			localNames.add("ha");
			localNames.add("sqft");
			localNames.add("sqkm");
			localNames.add("sqm");
			localNames.add("sqmi");
			localNames.add("sqyd");
		}

		public String describe() {
			return "a measure of area";
		}
	}

	private class EnergyItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "energyItemType";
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

		public String describe() {
			return "a measure of energy";
		}
	}

	private class LengthItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "lengthItemType";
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

		public String describe() {
			return "a measure of length";
		}
	}

	private class MassItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "massItemType";
			localNames.add("g");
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

		public String describe() {
			return "a measure of mass";
		}
	}

	private class MemoryItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "memoryItemType";
			localNames.add("B");
			localNames.add("GB");
			localNames.add("kB");
			localNames.add("MB");
			localNames.add("TB");
		}

		public String describe() {
			return "a measure of memory";
		}
	}

	private class PowerItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "powerItemType";
			localNames.add("hp");
			localNames.add("TW");
			localNames.add("MW");
			localNames.add("GW");
			localNames.add("kW");
			localNames.add("W");
		}

		public String describe() {
			return "a measure of power";
		}
	}

	private class VolumeItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "volumeItemType";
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

		public String describe() {
			return "a measure of volume";
		}
	}

	// percent (local name must be pure, in any namespace)
	private class PercentItemType extends LocalNameTypeChecker {
		/**
		 * Any single measure whose local name is pure passes, in whatever namespace it is
		 * declared.
		 */
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "percentItemType";
			localNames.add("pure");
		}

		public String describe() {
			return "a measure of percentage";
		}
	}

	// electric current item type
	private class ElectricCurrentItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "electricCurrentItemType";
			localNames.add("A");
		}

		public String describe() {
			return "a measure of electric current";
		}
	}

	// voltage item type
	private class VoltageItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "voltageItemType";
			localNames.add("V");
			localNames.add("kV");
			localNames.add("MV");
			localNames.add("GV");
		}

		public String describe() {
			return "a measure of voltage";
		}
	}

	// frequency item type
	private class FrequencyItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			typeNamespace = null;
			typeLocalName = "frequencyItemType";
			localNames.add("Hz");
		}

		public String describe() {
			return "a measure of frequency";
		}
	}

	// duration item type
	private class DurationItemType extends UTR_QNameTypeChecker {
		protected void init() {
			super.init();
			// Unlike most registry types here, the declaration's type namespace is fixed to the
			// XBRL instance namespace, while the accepted measures still have to be in the UTR
			// namespace.
			typeNamespace = "http://www.xbrl.org/2003/instance";
			typeLocalName = "durationItemType";
			localNames.add("D"); // Day
			localNames.add("H"); // Hour
			localNames.add("M"); // Month
			localNames.add("MM"); // Minute
			localNames.add("Q"); // Quarter
			localNames.add("S"); // Second
			localNames.add("WK"); // Week
			localNames.add("Y"); // Year
		}

		public String describe() {
			return "a measure of duration";
		}
	}

	// shares item type
	private class SharesItemType extends XBRLI_QNameTypeChecker {
		protected void init() {
			super.init();
			// The declared type and the single accepted measure are both in the XBRL instance
			// namespace, so only xbrli:shares passes.
			typeNamespace = "http://www.xbrl.org/2003/instance";
			typeLocalName = "sharesItemType";
			localNames.add("shares");
		}

		public String describe() {
			return "Unit of Ownership (Stock)";
		}
	}

	//------------------------------------------------------------------------------------------
	// Compound item type (flow item type = volume / duration)
	//------------------------------------------------------------------------------------------
	private class FlowItemType_VolumePerDuration extends TypeChecker {

		/**
		 * Private instances used only to test numerator and denominator measures. They are
		 * separate from the registered volume and duration checkers, with their own name sets
		 * built by their own init().
		 */
		TypeChecker volumeChecker;

		TypeChecker durationChecker;

		public FlowItemType_VolumePerDuration() {
			super();
			// Created after super() returns, so they are not yet available inside this class's
			// init().
			volumeChecker = new VolumeItemType();
			durationChecker = new DurationItemType();
		}

		public String describe() {
			return "utr:volumeItemType/xbrli:durationItemType";
		}

		protected void init() {
			typeNamespace = null;
			typeLocalName = "flowItemType";
		}

		/**
		 * Valid if unit type is "Divide".
		 * 
		 * @param unit
		 *            Unit object
		 * @return true if valid.
		 */
		public boolean matchesUnit(Unit unit) {
			// 2: divide
			if (unit.getUnitType() != 2)
				return false;
			Divide divide = (Divide) unit;

			/* Check numerator measure. (accepts volume measure) */
			MeasureList mlst = divide.getNumeratorMeasures();
			if (mlst.size() != 1)
				return false;
			// The numerator must be one UTR volume measure. For example, utr:bbl passes here and
			// utr:D fails.
			if (!volumeChecker.matchesMeasure(mlst.get(0))) {
				return false;
			}

			/* Check denominator measure. (accepts duration measure) */
			mlst = divide.getDenominatorMeasures();
			if (mlst.size() != 1)
				return false;
			// The denominator must be one UTR duration measure, so utr:bbl / utr:D is a valid flow
			// unit while utr:bbl / utr:bbl is not.
			if (!durationChecker.matchesMeasure(mlst.get(0))) {
				return false;
			}

			return true;
		}

		/**
		 * Unsupported.
		 * 
		 * @param measure
		 *            Measure object
		 * @throws UnsupportedOperationException
		 *            always
		 */
		public boolean matchesMeasure(Measure measure) {
			throw new UnsupportedOperationException("FlowItemType_VolumePerDuration#validate(Measure measure) isn't supported.");
		}

		public boolean isCompound() {
			return true;
		}
	}

}
