/*
 * Checks whether a fact's unit fits the kind of quantity its element's type denotes. The
 * constructor builds an ordered list of type checkers. For each checker, isValidUnit first asks
 * whether the element's type has the checker's type name, either directly or through its chain of
 * base types. When it does, isValidUnit then asks whether the unit has the shape that checker
 * requires. Two checkers need a division unit with an allowed ISO 4217 currency on top; the others
 * need a single measure whose local name is in a fixed set.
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

/**
 * Checks that a unit suits the unit type of an element's type.
 */
public class UnitTypeRegistryManagerV18 implements UnitTypeRegistryManager {

  /**
   * This class represents an individual unit type.
   * This class holds information about the type and its namespace.
   * It also checks a unit against the type and determines
   * if the unit applies to the type.
   */
  private abstract class TypeChecker {

    /**
     * Null in every checker here, so matching depends on local names only, because both name
     * comparisons treat a null namespace as a wildcard.
     */
    protected String typeNamespace;

    protected String typeLocalName;

    {
      // Runs during TypeChecker construction, before any subclass field initializer or constructor
      // body. Fields set here must have no initializer of their own, or it would overwrite them.
      // Fields set by a constructor, such as allowedCurrencies, are not yet available here.
      initialize();
    }

    /**
     * A null reference namespace accepts any target namespace; the local names must always match
     * through XWandUtils.s_equals.
     */
    private boolean matchesQualifiedName(String targetNS, String localName, String refNS, String refLocalName) {
      return ((refNS == null || XWandUtils.s_equals(refNS, targetNS)) &&
              XWandUtils.s_equals(refLocalName, localName));
    }

    /**
     * Determines if the element's type, or a type it is derived from, is the type of this checker.
     */
    public boolean matchesType(ElementDecl decl) {
      if (matchesTypeName(decl, this.typeNamespace, this.typeLocalName)) {
        return true;
      }
      ContentType type = XWandUtils.getContentType(decl);
      if (type == null) {
        return false;
      }
      // Example: for an element whose type is a custom type derived from perShareItemType, the
      // first pass compares the custom name and fails. The base is then looked up in the taxonomy
      // set, and the second pass matches.
      do {
        //checks the namespace and localname against the namespace of the including schema where the content type was defined
        if (matchesQualifiedName(type.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), type.getName(), this.typeNamespace, this.typeLocalName))
          return true;

        // A type missing either part of its base name ends the walk without a match, as does a
        // base that cannot be looked up.
        if (type.getBaseNamespaceURI() == null || type.getBaseLocalName() == null)
          return false;
        //check if the base type matches repeat for the base type
        type = XWandUtils.getContentType(decl.getOwnerXMLSchema().getOwnerTaxonomySet(), type.getBaseNamespaceURI(), type.getBaseLocalName());
      }
      while (type != null);
      return false;
    }

    private boolean matchesTypeName(ElementDecl decl, String namespaceURI, String localName) {
      // localName must be non-null, and every checker's initialize supplies it; a null type local
      // name on the declaration simply fails the equals.
      return (namespaceURI == null || namespaceURI.equals(decl.getTypeNamespaceURI()) )
             && localName.equals(decl.getTypeLocalName());
    }

    /**
     * Must set typeLocalName; subclasses that keep state build it here, because this runs before
     * their constructors.
     */
    protected abstract void initialize();

    public abstract boolean matchesUnit(Unit unit);

    public abstract String getDescription();

  }

  /**
   * This class represents checker of a type that must be a currency per a unit other than pure, shares or a currency.
   */
  private class PerUnitItemType extends TypeChecker {

    /**
     * Stored by reference and shared with PerShareItemType, so later changes to the caller's set
     * affect both checkers.
     */
    private Set allowedCurrencies;

    public PerUnitItemType(Set allowedCurrencies) {
      this.allowedCurrencies = allowedCurrencies;
    }

    private boolean isAllowedCurrency(String localName) {
      return (localName != null && allowedCurrencies.contains(localName)) ? true : false;
    }

    public String getDescription() {
      return "iso4217:.../anything other than pure, shares, or monetary unit";
    }

    protected void initialize() {
      typeNamespace = null;
      typeLocalName = "perUnitItemType";
    }

    public boolean matchesUnit(Unit unit) {
      // Only unit type 2 is examined further, and the unit is then cast to Divide; any other type
      // fails.
      if (unit.getUnitType() != 2)
        return false;
      Divide divide = (Divide) unit;

      MeasureList list = divide.getNumeratorMeasures();
      if (list.size() != 1)
        return false;
      String namespace = list.get(0).getNamespaceURI();
      String localName = list.get(0).getLocalName();
      // The numerator must be exactly one ISO 4217 measure with an allowed code; anything else
      // falls through to false.
      if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && isAllowedCurrency(localName)) {
        list = divide.getDenominatorMeasures();
        if (list.size() != 1)
          return false;
        namespace = list.get(0).getNamespaceURI();
        localName = list.get(0).getLocalName();
        // Denominator outcomes: shares or pure in the XBRL instance namespace fail, any ISO 4217
        // currency fails, and every other single measure passes. For example, an allowed currency
        // over another currency is rejected.
        if ("http://www.xbrl.org/2003/instance".equals(namespace)) {
          if ("shares".equals(localName) || "pure".equals(localName))
            return false;
        }
        else if ("http://www.xbrl.org/2003/iso4217".equals(namespace)) {
          return false;
        }
        return true;
      }
      return false;
    }

  }

  /**
   * This class represents checker of a type that must be a currency per share.
   */
  private class PerShareItemType extends TypeChecker {

    private Set allowedCurrencies;

    public PerShareItemType(Set allowedCurrencies) {
      this.allowedCurrencies = allowedCurrencies;
    }

    private boolean isAllowedCurrency(String localName) {
      return (localName != null && allowedCurrencies.contains(localName)) ? true : false;
    }

    public String getDescription() {
      return "iso4217:.../xbrli:shares";
    }

    protected void initialize() {
      typeNamespace = null;
      typeLocalName = "perShareItemType";
    }

    public boolean matchesUnit(Unit unit) {
      if (unit.getUnitType() != 2)
        return false;
      Divide divide = (Divide) unit;

      MeasureList list = divide.getNumeratorMeasures();
      if (list.size() != 1)
        return false;
      String namespace = list.get(0).getNamespaceURI();
      String localName = list.get(0).getLocalName();
      if ("http://www.xbrl.org/2003/iso4217".equals(namespace) && isAllowedCurrency(localName)) {
        list = divide.getDenominatorMeasures();
        if (list.size() != 1)
          return false;
        namespace = list.get(0).getNamespaceURI();
        localName = list.get(0).getLocalName();
        // Only shares in the XBRL instance namespace is accepted: an allowed currency over shares
        // passes, while the same currency over pure or over a currency fails.
        if ("http://www.xbrl.org/2003/instance".equals(namespace) && "shares".equals(localName))
          return true;
        else
          return false;
      }
      return false;
    }

  }

  /**
   * This class represents any type that allows for a set of a single measure unit localnames.
   */
  private abstract class LocalNameTypeChecker extends TypeChecker {

    /**
     * Created by super.initialize and filled by each subclass's initialize; lookup is
     * case-sensitive, so "T" and "t" are separate entries.
     */
    protected Set localNames;

    protected void initialize() {
      localNames = new HashSet();
    }

    public boolean matchesUnit(Unit unit) {
      // Only unit type 1 is examined further, read as a Multiply, so a division unit never passes
      // these checkers.
      if (unit.getUnitType() != 1)
        return false;

      MeasureList list = ((Multiply)unit).getMeasures();
      // Exactly one measure is required, so a unit listing the same measure twice fails.
      if (list.size() != 1)
        return false;
      // Only the local name is compared; a matching name from any namespace passes.
      String localName = list.get(0).getLocalName();
      if (!this.localNames.contains(localName))
        return false;
      return true;
    }

  }

  private class AreaItemType extends LocalNameTypeChecker {

    protected void initialize() {
      // super.initialize must come first, since it creates the set the following adds write into;
      // without it they throw NullPointerException.
      super.initialize();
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

    public String getDescription() {
      return "a measure of area";
    }

  }

  private class EnergyItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "energyItemType";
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

    public String getDescription() {
      return "a measure of energy";
    }

  }

  private class LengthItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "lengthItemType";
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

    public String getDescription() {
      return "a measure of length";
    }

  }

  private class MassItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "massItemType";
      localNames.add("g");
      localNames.add("kg");
      localNames.add("Mg");
      localNames.add("lb");
      localNames.add("T");
      localNames.add("t");
      localNames.add("ozt");
      localNames.add("oz");
    }

    public String getDescription() {
      return "a measure of mass";
    }

  }

  private class MemoryItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "memoryItemType";
      localNames.add("B");
      localNames.add("GB");
      localNames.add("kB");
      localNames.add("MB");
      localNames.add("TB");
    }

    public String getDescription() {
      return "a measure of memory";
    }

  }

  private class PowerItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "powerItemType";
      localNames.add("hp");
      localNames.add("TW");
      localNames.add("MW");
      localNames.add("GW");
      localNames.add("kW");
      localNames.add("W");
    }

    public String getDescription() {
      return "a measure of power";
    }

  }

  private class VolumeItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "volumeItemType";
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

    public String getDescription() {
      return "a measure of volume";
    }

  }

  private class PercentItemType extends LocalNameTypeChecker {

    protected void initialize() {
      super.initialize();
      typeNamespace = null;
      typeLocalName = "percentItemType";
      // The only entry is pure, so a percentage fact needs a single measure named pure.
      localNames.add("pure");
    }

    public String getDescription() {
      return "a measure of percentage";
    }

  }

  /**
   * The type checkers applied to each element.
   */
  List checkers = new ArrayList();

  /**
   * Constructs this processor with the checkers of all supported unit types.
   * @param allowedCurrencies set of allowed currency codes
   */
  public UnitTypeRegistryManagerV18(Set allowedCurrencies) {

    // Order matters: isValidUnit returns on the first applicable checker that rejects the unit, so
    // a type matched by several checkers gets the earliest failing description.
    checkers.add(new PerShareItemType(allowedCurrencies));
    checkers.add(new PerUnitItemType(allowedCurrencies));
    checkers.add(new AreaItemType());
    checkers.add(new EnergyItemType());
    checkers.add(new LengthItemType());
    checkers.add(new MassItemType());
    checkers.add(new MemoryItemType());
    checkers.add(new PowerItemType());
    checkers.add(new VolumeItemType());
    checkers.add(new PercentItemType());
  }

  /**
   * Determines if the specified unit applies to the element's type.
   * @param decl the element declaration
   * @param unit the unit to check
   * @return the description of the expected unit if not valid, otherwise, null is returned.
   * @see TypeChecker
   */
  public String isValidUnit(ElementDecl decl, Unit unit) {
    Iterator iter = checkers.iterator();
    while (iter.hasNext()) {
      TypeChecker checker = (TypeChecker)iter.next();
      // Checkers whose type does not match are skipped, so an element of a type none recognise
      // always gets null, whatever its unit.
      boolean flag = checker.matchesType(decl);
      if (flag) {
        // A matching checker that accepts the unit does not end the loop; later checkers may still
        // match and reject.
        if (!checker.matchesUnit(unit)) {
          return checker.getDescription();
        }
      }
    }
    // Example: for an element typed perShareItemType, if no other checker matches its type, an
    // allowed currency over shares gets null, while the same currency over pure gets the per-share
    // description from the first checker.
    return null;
  }

}
