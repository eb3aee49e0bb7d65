/*
 * Decides whether a fact's unit fits the item type of its element, for a fixed set of
 * measure-bearing item types. The constructor fills an ordered list with one checker per item
 * type. isValidUnit asks each checker in turn whether the element's type is that item type or
 * derives from it, walking base content types through the taxonomy set, and then whether the unit
 * has the shape and measures that type allows. The title of the first checker that matches the
 * type but rejects the unit is returned, so list order decides which title is reported.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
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
 * Checks that the unit of an item whose type is, or derives from, one of the
 * known item types uses one of the measures allowed for that type.
 */
public class UnitTypeRegistryManagerCR implements UnitTypeRegistryManager {
	/**
	 * Raw list of TypeChecker instances, filled only by the constructor; isValidUnit reads it in
	 * insertion order.
	 */
	List types = new ArrayList();

	private abstract class TypeChecker {
		protected String typeURI;
		protected String typeName;

		public TypeChecker() {
			// Runs the subclass override before any subclass field initializer or constructor
			// body, so subclass fields set in init must not also have initializers, or those would
			// overwrite what init stored.
			init();
		}

		/**
		 * Compares a content type's namespace and name with the checker's target; a null target
		 * namespace matches any namespace, so only the local names decide.
		 */
		private boolean isItemType(String nsURI1, String local_name1,
				String nsURI2, String local_name2) {
			if ((nsURI2 != null) && !XWandUtils.s_equals(nsURI2, nsURI1)) {
				return false;
			}
			if (!XWandUtils.s_equals(local_name2, local_name1)) {
				return false;
			}
			return true;
		}

		/**
		 * Checks the element's own declared type; name must be non-null or equals throws, which
		 * every subclass ensures by setting typeName in init.
		 */
		private boolean isItemType(ElementDecl element, String namespace,
				String name) {
			if ((namespace != null) && !namespace.equals(element.getTypeNamespaceURI())) {
				return false;
			}
			if (!name.equals(element.getTypeLocalName())) {
				return false;
			}
			return true;
		}

		/**
		 * Returns true at the first match, first on the declared type and then up the chain of
		 * base content types.
		 */
		public boolean isRestrictedItemType(ElementDecl element) {
			if (isItemType(element, typeURI, typeName)){
				return true;
			}
			
			ContentType ct1 = XWandUtils.getContentType(element);
			if(ct1 == null){
				return false;
			}
			
			// walk up the base types
			while (true){
				// The namespace used is the target namespace of the schema that includes the
				// content type's owner schema.
				if (isItemType(ct1.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), 
						ct1.getName(), 
						typeURI, typeName)){
					return true;
				}
				// A type with no named base ends the chain without a match.
				if(ct1.getBaseNamespaceURI() == null
						|| ct1.getBaseLocalName() == null){
						return false;
				}
				// Resolves the base through the taxonomy set that owns the element's schema.
				// Example: a type restricting areaItemType fails on its own name, loads
				// areaItemType here, and matches on the next pass.
				ct1 = XWandUtils.getContentType(element.getOwnerXMLSchema().getOwnerTaxonomySet(), 
						ct1.getBaseNamespaceURI(), 
						ct1.getBaseLocalName() );
				// A base that cannot be resolved ends the walk as no match.
				if(ct1 == null) return false;
			}
		}

		protected abstract void init();

		public abstract boolean validate(Unit unit);

		public abstract String getTitle();
	}

	private abstract class LocalNameTypeChecker extends TypeChecker {
		protected Set localNames;

		protected void init() {
			localNames = new HashSet();
		}

		/**
		 * Accepts only a multiply unit with exactly one measure whose local name is in localNames;
		 * a two-measure unit such as sqm times sqm is rejected.
		 */
		public boolean validate(Unit unit) {
			// 1: multiply unit
			if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) {
				return false;
			}
			MeasureList ml = ((Multiply) unit).getMeasures();

			if (ml.size() != 1) {
				return false;
			}

			// the namespace is not checked
			String localName = ml.get(0).getLocalName();
			// The set lookup is case-sensitive, so "T" and "t" in the mass list are distinct
			// entries.
			if (localNames.contains(localName))
				return true;
			else
				return false;
		}
	}

	/**
	 * perShareItemType
	 */
	private class PerShareItemType extends TypeChecker {
		/**
		 * Allowed currency codes passed in by the owning registry; this class does not change the
		 * set.
		 */
		private Set iso4217List;

		public PerShareItemType(Set iso4217List) {
			this.iso4217List = iso4217List;
		}

		private boolean checkiso4217(String str) {
			if (str == null)
				return false;
			if (iso4217List.contains(str))
				return true;
			return false;
		}

		public String getTitle() {
			return "iso4217:.../xbrli:shares";
		}

		protected void init() {
			typeURI = null;
			typeName = "perShareItemType";
		}

		/**
		 * Example: iso4217:USD divided by xbrli:shares passes when the set holds "USD"; a multiply
		 * unit, two numerator measures, or a denominator of pure fails.
		 */
		public boolean validate(Unit unit) {
			// 2: divide unit
			if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) {
				return false;
			}
			Divide d = (Divide) unit;
			MeasureList ml = d.getNumeratorMeasures();
			if (ml.size() != 1) {
				return false;
			}
			String nsURI = ml.get(0).getNamespaceURI();
			String local = ml.get(0).getLocalName();
			// The numerator namespace must equal the ISO 4217 namespace exactly and the local code
			// must be in the set.
			if (!("http://www.xbrl.org/2003/iso4217".equals(nsURI))
					|| (!checkiso4217(local))) {
				return false;
			}
			ml = d.getDenominatorMeasures();
			if (ml.size() != 1) {
				return false;
			}
			nsURI = ml.get(0).getNamespaceURI();
			local = ml.get(0).getLocalName();
			// The denominator must be exactly the shares measure in the XBRL instance namespace.
			if (("http://www.xbrl.org/2003/instance".equals(nsURI))
					&& ("shares".equals(local))) {
				return true;
			}
			return false;
		}
	}

	/**
	 * areaItemType
	 */
	private class AreaItemType extends LocalNameTypeChecker {
		protected void init() {
			// Creates localNames before the adds below; without this call they would throw a
			// NullPointerException.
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
	 * energyItemType
	 */
	private class EnergyItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			typeURI = null;
			typeName = "energyItemType";
			localNames.add("Boe");
			localNames.add("Btu");
			localNames.add("Cal");
			localNames.add("ft_lb");
			localNames.add("J");
			localNames.add("kWh");
			localNames.add("MWh");
			localNames.add("mJ");
			localNames.add("MMBoe");
			localNames.add("MMBTU");
			localNames.add("MBoe");
			localNames.add("Mcfe");
			localNames.add("kJ");
		}

		public String getTitle() {
			return "a measure of energy";
		}
	}

	/**
	 * lengthItemType
	 */
	private class LengthItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			typeURI = null;
			typeName = "lengthItemType";
			localNames.add("nmi");
			localNames.add("mi");
			localNames.add("dm");
			localNames.add("in");
			localNames.add("m");
			localNames.add("cm");
			localNames.add("mm");
			localNames.add("km");
			localNames.add("yd");
			localNames.add("ft");
		}

		public String getTitle() {
			return "a measure of length";
		}
	}

	/**
	 * massItemType
	 */
	private class MassItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			typeURI = null;
			typeName = "massItemType";
			localNames.add("g");
			localNames.add("kg");
			localNames.add("Mg");
			localNames.add("lb");
			localNames.add("T");
			localNames.add("t");
			localNames.add("ozt");
			localNames.add("oz");
		}

		public String getTitle() {
			return "a measure of mass";
		}
	}

	/**
	 * memoryItemType
	 */
	private class MemoryItemType extends LocalNameTypeChecker {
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

	/**
	 * powerItemType
	 */
	private class PowerItemType extends LocalNameTypeChecker {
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

	/**
	 * volumeItemType
	 */
	private class VolumeItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			typeURI = null;
			typeName = "volumeItemType";
			localNames.add("bbl");
			localNames.add("ft3");
			localNames.add("gal");
			localNames.add("MBbls");
			localNames.add("Mcf");
			localNames.add("MMBbls");
			localNames.add("MMcf");
			localNames.add("l");
			localNames.add("m3");
			localNames.add("bu");
		}

		public String getTitle() {
			return "a measure of volume";
		}
	}

	/**
	 * percentItemType
	 */
	private class PercentItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			typeURI = null;
			typeName = "percentItemType";
			// Percentages accept only the single dimensionless pure measure.
			localNames.add("pure");
		}

		public String getTitle() {
			return "a measure of percentage";
		}
	}

	/**
	 * Order here is the order isValidUnit tests; the currency set goes only to the per-share
	 * checker.
	 */
	public UnitTypeRegistryManagerCR(Set iso4217List) {
		types.add(new PerShareItemType(iso4217List));
		types.add(new AreaItemType());
		types.add(new EnergyItemType());
		types.add(new LengthItemType());
		types.add(new MassItemType());
		types.add(new MemoryItemType());
		types.add(new PowerItemType());
		types.add(new VolumeItemType());
		types.add(new PercentItemType());
	}

	/**
	 * Returns the title of the first known item type that the element's type
	 * matches and whose measures the unit does not satisfy, or null if the
	 * unit is valid.
	 */
	public String isValidUnit(ElementDecl itemType, Unit unit) {
		for (Iterator iter = types.iterator(); iter.hasNext();) {
			TypeChecker element = (TypeChecker) iter.next();
			// A checker whose type does not match the element is skipped, so an element matching
			// none of the item types yields null whatever its unit.
			if (element.isRestrictedItemType(itemType)
					&& !element.validate(unit)) {
				return element.getTitle();
			}
		}
		return null;
	}
}
