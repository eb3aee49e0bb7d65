/*
 * Checks whether an instance unit is allowed for a concept whose type is, or derives from, one of
 * a fixed set of restricted item types. The constructor registers one checker per type.
 * isValidUnit asks each checker in turn whether the concept's type matches by local name, through
 * the declaration or its content-type base chain, and returns the title of the first matching
 * checker whose validate rejects the unit, or null when none does. Simple measure types accept a
 * single multiplied measure from a fixed local-name set. The per-share and per-unit checkers
 * accept a divide unit with one currency measure from the supplied ISO 4217 code set over a single
 * denominator.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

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

public class UnitTypeRegistryManagerV18 implements UnitTypeRegistryManager {

	/**
	 * Checkers in registration order; isValidUnit stops at the first failing match, so this order
	 * decides which title is reported.
	 */
	List types = new ArrayList();

    /**
     * Registers the checkers for the restricted item types.
     */
	public UnitTypeRegistryManagerV18(Set iso4217List) {
		// Both divide-unit checkers share the same code set passed in here.
		types.add(new PerShareItemType(iso4217List));
		types.add(new PerUnitItemType(iso4217List));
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
	 * Example: a concept typed massItemType with a single multiplied measure "kg" passes, so this
	 * returns null; with measure "lb" over "kg" it returns "a measure of mass".
	 */
	public String isValidUnit(ElementDecl decl, Unit unit) {
		for (Iterator i = types.iterator(); i.hasNext();) {
			TypeChecker type = (TypeChecker) i.next();
			if (type.isRestrictedItemType(decl)) {
				if (!type.validate(unit)) {
					return type.getTitle();
				}
			}
		}
		return null;
	}

	/**
	 * Each subclass sets typeName in init, and all of them leave typeURI null, so types match by
	 * local name in any namespace.
	 */
	private abstract class TypeChecker {
		protected String typeURI;

		protected String typeName;

		/**
		 * init runs from this constructor, before subclass field initializers and constructor
		 * bodies, so anything init fills must not be reset by a later initializer.
		 */
		public TypeChecker() {
			init();
		}

		private boolean isItemType(String uri, String name,
				String typeURI, String typeName) {
			if ((typeURI == null || XWandUtils.s_equals(typeURI, uri))
					&& XWandUtils.s_equals(typeName, name)) {
				return true;
			} else {
				return false;
			}
		}

		private boolean isItemType(ElementDecl decl, String typeURI,
				String typeName) {
			// typeName must be non-null here, since equals is called on it.
			if ((typeURI == null || typeURI.equals(decl.getTypeNamespaceURI()))
					&& typeName.equals(decl.getTypeLocalName())) {
				return true;
			} else {
				return false;
			}
		}

		public boolean isRestrictedItemType(ElementDecl decl) {
			if (isItemType(decl, typeURI, typeName)) {
				return true;
			}
			// If the declared type name does not match, the check follows the declaration's
			// content type and then each base type it names.
			ContentType contentType = XWandUtils.getContentType(decl);
			if (contentType == null) {
				return false;
			}
			while (true) {
				// The content type's namespace comes from the target namespace of the including
				// schema, not from the declaration.
				if (isItemType(contentType.getOwnerXMLSchema()
						.getTargetNamespaceOfIncludingSchema(), contentType
						.getName(), typeURI, typeName)) {
					return true;
				}
				// The walk ends with false when a type names no base or its base cannot be
				// resolved in the taxonomy set.
				if (contentType.getBaseNamespaceURI() != null
						&& contentType.getBaseLocalName() != null) {
					contentType = XWandUtils.getContentType(decl.getOwnerXMLSchema()
							.getOwnerTaxonomySet(), contentType
							.getBaseNamespaceURI(), contentType
							.getBaseLocalName());
					if (contentType == null)
						return false;
				} else {
					return false;
				}
			}
		}

		protected abstract void init();

		public abstract boolean validate(Unit unit);

		public abstract String getTitle();
	}

	private abstract class LocalNameTypeChecker extends TypeChecker {
		/**
		 * Filled in init rather than by a field initializer, because an initializer would run
		 * after the superclass constructor has already called init and would replace the filled
		 * set with an empty one.
		 */
		protected Set localNames;

		protected void init() {
			localNames = new HashSet();
		}

		/**
		 * Only a multiply unit with exactly one measure can pass; its namespace is not checked,
		 * only its local name. For example, "m3" passes for volume, but "m3" times "m3" fails on
		 * size.
		 */
		public boolean validate(Unit unit) {
			if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY)
				return false;
			MeasureList ml = ((Multiply) unit).getMeasures();
			if (ml.size() != 1)
				return false;
			String ln = ml.get(0).getLocalName();
			if (localNames.contains(ln))
				return true;
			return false;
		}
	}

	private class PercentItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "percentItemType";
			localNames.add("pure");
		}

		public String getTitle() {
			return "a measure of percentage";
		}
	}

	private class VolumeItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "volumeItemType";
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

	private class PowerItemType extends LocalNameTypeChecker {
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

	private class MemoryItemType extends LocalNameTypeChecker {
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

	private class MassItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "massItemType";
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

	private class LengthItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "lengthItemType";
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

	private class EnergyItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
			this.typeURI = null;
			this.typeName = "energyItemType";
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

	private class AreaItemType extends LocalNameTypeChecker {
		protected void init() {
			super.init();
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

	private class PerUnitItemType extends TypeChecker {
		/**
		 * Set of accepted currency codes, supplied by the registry's constructor.
		 */
		private Set iso4217List;

		public PerUnitItemType(Set iso4217List) {
			this.iso4217List = iso4217List;
		}

    /**
     * Returns true if the code is in the set of ISO 4217 currency codes.
     */
    private boolean checkiso4217(String code) {
        // A null code or one absent from the set fails.
        if (code != null && iso4217List.contains(code)) {
            return true;
        } else {
            return false;
        }
    }

		public String getTitle() {
			return "iso4217:.../anything other than pure, shares, or monetary unit";
		}

		protected void init() {
			typeURI = null;
			typeName = "perUnitItemType";
		}

		/**
		 * Accepts a currency over one other measure, such as iso4217 "USD" over "acre". It rejects
		 * shares, pure, any currency denominator, and units with more than one numerator or
		 * denominator measure.
		 */
		public boolean validate(Unit unit) {
			if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE)
				return false;
			Divide u = (Divide) unit;
			MeasureList nml = u.getNumeratorMeasures();
			if (nml.size() != 1)
				return false;
			String ns = nml.get(0).getNamespaceURI();
			String ln = nml.get(0).getLocalName();
	    // The numerator must be an ISO 4217 measure whose local name is in the configured code
	    // set.
	    if (!"http://www.xbrl.org/2003/iso4217".equals(ns)
	        || !checkiso4217(ln)) {
	      return false;
	    }
			MeasureList dml = u.getDenominatorMeasures();
			if (dml.size() != 1)
				return false;
			ns = dml.get(0).getNamespaceURI();
			ln = dml.get(0).getLocalName();
			// Instance-namespace denominators other than shares and pure, such as any other local
			// name, are accepted.
			if ("http://www.xbrl.org/2003/instance".equals(ns)) {
				if ("shares".equals(ln) || "pure".equals(ln)) {
					return false;
				}
				return true;
			} else if ("http://www.xbrl.org/2003/iso4217".equals(ns)) {
				return false;
			}
			// Measures in any other namespace are accepted.
			return true;
		}
	}

	private class PerShareItemType extends TypeChecker {
		private Set iso4217List;

		public PerShareItemType(Set iso4217List) {
			this.iso4217List = iso4217List;
		}

    /**
     * Returns true if the code is in the set of ISO 4217 currency codes.
     */
    private boolean checkiso4217(String code) {
        if (code != null && iso4217List.contains(code)) {
            return true;
        } else {
            return false;
        }
    }

		public String getTitle() {
			return "iso4217:.../xbrli:shares";
		}

		protected void init() {
			typeURI = null;
			typeName = "perShareItemType";
		}

		/**
		 * Accepts only one ISO 4217 currency from the code set over exactly one xbrli:shares
		 * measure. For example, "USD" over "shares" in the instance namespace passes, and "USD"
		 * over "pure" fails.
		 */
		public boolean validate(Unit unit) {
			if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE)
				return false;
			Divide u = (Divide) unit;
			MeasureList nml = u.getNumeratorMeasures();
			if (nml.size() != 1)
				return false;
			String ns = nml.get(0).getNamespaceURI();
			String ln = nml.get(0).getLocalName();
	    if (!"http://www.xbrl.org/2003/iso4217".equals(ns)
	        || !checkiso4217(ln)) {
	      return false;
	    }
			MeasureList dml = u.getDenominatorMeasures();
			if (dml.size() != 1)
				return false;
			ns = dml.get(0).getNamespaceURI();
			ln = dml.get(0).getLocalName();
			if (!"http://www.xbrl.org/2003/instance".equals(ns)
				|| !"shares".equals(ln))
				return false;
			return true;
		}
	}
}
