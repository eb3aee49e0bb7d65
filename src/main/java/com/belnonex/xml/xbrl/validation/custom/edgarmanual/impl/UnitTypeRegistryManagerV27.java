/*
 * Decides whether an XBRL unit fits the item type of the element that uses it, and returns a short
 * title of the expected unit when it does not. The constructor builds an ordered list of checkers,
 * one per item type. Each checker pairs a type name, and optionally a type namespace, with a rule
 * on the unit's measures. isValidUnit asks each checker in turn whether the element's type, or a
 * base type reached through the taxonomy, carries that name, and only the first checker that
 * matches judges the unit. Most checkers accept a unit of one measure from a fixed set of names,
 * while the per-share, per-unit and flow checkers need divide units and the pure checker also
 * accepts one. The per-unit checker reuses the pure, shares and monetary checkers from the same
 * list to refuse denominators.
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

public class UnitTypeRegistryManagerV27 implements UnitTypeRegistryManager {
    /**
     * Ordered list of TypeChecker instances. The order decides which checker judges an element
     * whose type chain matches more than one type name, because isValidUnit stops at the first
     * match. PerUnitItemType also walks this list when it validates.
     */
    List types = new ArrayList();

    /**
     * The same iso4217List set object is given to all four currency-aware checkers, and each keeps
     * a reference to it, so changes made to the set later are seen by them. Each checker's init()
     * runs from the TypeChecker constructor while it is created here.
     */
    public UnitTypeRegistryManagerV27(Set iso4217List) {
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
        types.add(new ElectricCurrentItemType());
        types.add(new VoltageItemType());
        types.add(new FrequencyItemType());
        types.add(new DurationItemType());
        types.add(new SharesItemType());
        types.add(new PureItemType(iso4217List));
        types.add(new FlowItemType_VolumePerDuration());
        // Registered last, so an element whose type chain reaches monetaryItemType and also a type
        // name checked earlier is judged by the earlier checker.
        types.add(new MonetaryItemType(iso4217List));
    }

// Only the first checker whose item type matches the element is consulted:
// returns its title when the unit does not fit that type, otherwise null.
    public String isValidUnit(ElementDecl elementDecl, Unit unit) {
        // Example: for an element typed xbrli sharesItemType with unit iso4217:USD, SharesItemType
        // matches and its validate fails, so its title is returned. With xbrli:shares it passes
        // and the break returns null. An element whose type matches no checker also gets null.
        for (Iterator it=types.iterator(); it.hasNext();) {
            TypeChecker checker = (TypeChecker)it.next();
            if (! checker.isRestrictedItemType(elementDecl)) continue;
            if (! checker.validate(unit)) {
                return checker.getTitle();
            }
            // Stopping here means later checkers never judge a unit that the first matching
            // checker has already accepted.
            break;
        }
        return null;
    }

    /**
     * Base for every checker. typeURI and typeName name the item type the checker owns, and a null
     * typeURI matches that name in any namespace. The validate methods decide whether a unit or a
     * single measure is acceptable, and isPerItemTypeOnly marks checkers whose validate(Measure)
     * cannot be used.
     */
    private abstract class TypeChecker {
        protected String typeURI;
        protected String typeName;
        /**
         * init() is called here, before subclass field initializers and constructor bodies run.
         * Values set in init() must not depend on subclass fields, and a subclass field with an
         * initializer would overwrite what init() set. MonetaryItemType relies on this order to
         * replace localNames after init().
         */
        public TypeChecker() {
            init();
        }
        /**
         * Compares an already split type QName with the checker's. A null uri skips the namespace
         * test.
         */
        private boolean isItemType(String elmURI, String elmName, String uri, String name) {
            return (uri == null || XWandUtils.s_equals(uri, elmURI)) && XWandUtils.s_equals(name, elmName);
        }
        /**
         * Same test against the element's declared type QName. It uses String.equals on name,
         * which every concrete init() sets.
         */
        private boolean isItemType(ElementDecl elementDecl, String uri, String name) {
            return (uri == null || uri.equals(elementDecl.getTypeNamespaceURI())) && name.equals(elementDecl.getTypeLocalName());
        }
        /**
         * Tries the declared type first. Otherwise it walks from the element's content type up
         * through its base types, looked up by namespace and local name in the element's taxonomy
         * set. It stops when a type carries the checker's name or when the chain ends, so a custom
         * type based on one named volumeItemType is checked as volume.
         */
        public boolean isRestrictedItemType(ElementDecl elementDecl) {
            if (isItemType(elementDecl, typeURI, typeName) == true) return true;
            ContentType ct = XWandUtils.getContentType(elementDecl);
            if (ct == null) return false;
            for (; ; ) {
                // The namespace compared here comes from the owning schema's
                // getTargetNamespaceOfIncludingSchema, not from the element.
                if (isItemType(ct.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(),
                               ct.getName(), typeURI, typeName) == true) return true;
                // A type that has no base QName ends the walk with no match.
                if (ct.getBaseNamespaceURI() == null || ct.getBaseLocalName() == null) return false;
                ct = XWandUtils.getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(),
                                               ct.getBaseNamespaceURI(), ct.getBaseLocalName());
                // A base type that cannot be found in the taxonomy set also ends the walk.
                if (ct == null) return false;
            }
        }
        protected abstract void init();
        public abstract boolean validate(Unit unit);
        public abstract boolean validate(Measure measure);
        public abstract String getTitle();
        public abstract boolean isPerItemTypeOnly();
    }
    /**
     * Accepts only a multiply unit of exactly one measure whose local name is in localNames and
     * whose namespace equals namespaceURI exactly. Subclasses fill in both in init().
     */
    private abstract class QNameTypeChecker extends TypeChecker {
        protected String namespaceURI;
        protected Set localNames;
        private QNameTypeChecker() {
            super();
        }
        /**
         * Subclass init() methods call this first and then add names, so the set exists before
         * they add to it.
         */
        protected void init() {
            localNames = new HashSet();
            namespaceURI = "";
        }
        public boolean validate(Unit unit) {
            // Divide units, such as a currency per share, are refused here.
            if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) return false;
            MeasureList mList = ((Multiply)unit).getMeasures();
            // An empty measure list or a product of two or more measures fails. Only a lone
            // measure goes on to the name check.
            if (mList.size() != 1) return false;
            return validate(mList.get(0));
        }
        public boolean validate(Measure measure) {
            String localName = measure.getLocalName();
            if (localNames.contains(localName)) {
                // This local variable hides the field, which is why the expected value is read
                // through this.namespaceURI.
                String namespaceURI = measure.getNamespaceURI();
                if (this.namespaceURI.equals(namespaceURI)) return true;
            }
            return false;
        }
        public boolean isPerItemTypeOnly() { return false; }
    }
    /**
     * Expected measures must be in the XBRL instance namespace.
     */
    private abstract class XBRLI_QNameTypeChecker extends QNameTypeChecker {
        private XBRLI_QNameTypeChecker() {
            super();
        }
        protected void init() {
            super.init();
            namespaceURI = "http://www.xbrl.org/2003/instance";
        }
    }
    /**
     * Expected measures must be in the utr namespace.
     */
    private abstract class UTR_QNameTypeChecker extends QNameTypeChecker {
        private UTR_QNameTypeChecker() {
            super();
        }
        protected void init() {
            super.init();
            namespaceURI = "http://www.xbrl.org/2009/utr";
        }
    }
    /**
     * Expected measures must be in the iso4217 namespace.
     */
    private abstract class ISO4217_QNameTypeChecker extends QNameTypeChecker {
        private ISO4217_QNameTypeChecker() {
            super();
        }
        protected void init() {
            super.init();
            namespaceURI = "http://www.xbrl.org/2003/iso4217";
        }
    }// limitations: unit needs to be only one unit for validation
    /**
     * Accepts one iso4217 measure whose local name is in the supplied currency set, for types
     * named monetaryItemType in the XBRL instance namespace. Example: iso4217:USD passes when USD
     * is in the set, but iso4217:USD/xbrli:shares fails because it is a divide unit.
     */
    private class MonetaryItemType extends ISO4217_QNameTypeChecker {
        public MonetaryItemType(Set iso4217List) {
            super();
            // Runs after init() and replaces the empty HashSet made by QNameTypeChecker.init()
            // with the caller's currency set itself.
            localNames = iso4217List;
        }
        protected void init() {
            super.init();
            typeURI = "http://www.xbrl.org/2003/instance";
            typeName = "monetaryItemType";
        }
        public String getTitle() {
            return "xbrli:monetaryItemType";
        }
    }
// this is for compound units, but not handled as PerUnitItemType
    private class FlowItemType_VolumePerDuration extends TypeChecker {
        /**
         * These initializers run after the TypeChecker constructor has already called init(),
         * which does not use them.
         */
        TypeChecker typeChecker_volume = new VolumeItemType();
        TypeChecker typeChecker_duration = new DurationItemType();
        private FlowItemType_VolumePerDuration() {
            super();
        }
        public String getTitle() {
            return "utr:volumeItemType/xbrli:durationItemType";
        }
        protected void init() {
            // A null typeURI lets a type named flowItemType in any namespace match.
            typeURI = null;
            typeName = "flowItemType";
        }
        /**
         * Example: utr:bbl divided by utr:D passes. xbrli:shares/utr:D fails the numerator test,
         * and a multiply unit of utr:bbl fails at once.
         */
        public boolean validate(Unit unit) {
            if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) return false;
            Divide divide = (Divide)unit;
            MeasureList numerators = divide.getNumeratorMeasures();
            if (numerators.size() != 1) return false;
            if (typeChecker_volume.validate(numerators.get(0)) == false) return false;
            MeasureList denominators = divide.getDenominatorMeasures();
            if (denominators.size() != 1) return false;
            if (typeChecker_duration.validate(denominators.get(0)) == false) return false;
            return true;
        }
        public boolean validate(Measure measure) {
            throw new UnsupportedOperationException("FlowItemType_VolumePerDuration#validate(Measure measure) isn't supported.");
        }
        /**
         * Returning true makes PerUnitItemType's loop skip this checker before it could reach the
         * throwing validate(Measure).
         */
        public boolean isPerItemTypeOnly() {
            return true;
        }
    }
    /**
     * For types named pureItemType in the XBRL instance namespace. Accepts utr:Rate or xbrli:pure
     * as a lone measure, or a ratio of two currencies from the set.
     */
    private class PureItemType extends TypeChecker {
        private Set iso4217List;
        public PureItemType(Set iso4217List) {
            super();
            this.iso4217List = iso4217List;
        }
        /**
         * A null local name is refused without looking in the set.
         */
        private boolean checkiso4217(String target) {
            if (target != null) {
                if (iso4217List.contains(target) == true) return true;
            }
            return false;
        }
        public String getTitle() {
            return "xbrli:pureItemType";
        }
        protected void init() {
            typeURI = "http://www.xbrl.org/2003/instance";
            typeName = "pureItemType";
        }
// limitations: unit needs to be only one unit for validation
        public boolean validate(Unit unit) {
            if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) return validate((Multiply)unit);
            else return validate((Divide)unit);
        }
        /**
         * Example: iso4217:USD over iso4217:EUR passes when both codes are in the set. USD over
         * xbrli:shares fails on the denominator, and utr:bbl over iso4217:USD fails on the
         * numerator.
         */
        private boolean validate(Divide divide) {
            MeasureList kl = divide.getNumeratorMeasures();
            if (kl.size() != 1) return false;
            String namespaceURI = kl.get(0).getNamespaceURI();
            String localName = kl.get(0).getLocalName();
            //case : iso4217
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI) == true && checkiso4217(localName) == true) {
                //check bottom is iso4217 too
                MeasureList bl = divide.getDenominatorMeasures();
                if (bl.size() != 1) {
                    return false;
                }
                String bamespaceURI = bl.get(0).getNamespaceURI();
                String blocalName = bl.get(0).getLocalName();
                if ("http://www.xbrl.org/2003/iso4217".equals(bamespaceURI) == true && checkiso4217(blocalName) == true) return true;
                else return false;
            } else {
                return false;
            }
        }
        public boolean validate(Multiply multiply) {
            MeasureList l = multiply.getMeasures();
            if (l.size() != 1) return false;
            return validate(l.get(0));
        }
        /**
         * PerUnitItemType also calls this to refuse pure and Rate denominators.
         */
        public boolean validate(Measure measure) {
            String localName = measure.getLocalName();
            String namespaceURI = measure.getNamespaceURI();
            if ("Rate".equals(localName) == true && "http://www.xbrl.org/2009/utr".equals(namespaceURI) == true) return true;
            if ("pure".equals(localName) == true && "http://www.xbrl.org/2003/instance".equals(namespaceURI) == true) return true;
            return false;
        }
        public boolean isPerItemTypeOnly() { return false; }
    }
    /**
     * Only xbrli:shares passes. PerUnitItemType also uses this checker to refuse shares
     * denominators.
     */
    private class SharesItemType extends XBRLI_QNameTypeChecker {
        private SharesItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = "http://www.xbrl.org/2003/instance";
            typeName = "sharesItemType";
            localNames.add("shares");
        }

        public String getTitle() {
            return "Unit of Ownership (Stock)";
        }
    }
    /**
     * The element type must be named durationItemType in the XBRL instance namespace, while the
     * measures come from utr. FlowItemType_VolumePerDuration reuses it for its denominator.
     */
    private class DurationItemType extends UTR_QNameTypeChecker {
        private DurationItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = "http://www.xbrl.org/2003/instance";
            typeName = "durationItemType";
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
    /**
     * Works like QNameTypeChecker but compares only the local name, so a measure in any namespace
     * with a listed name passes.
     */
    private abstract class LocalNameTypeChecker extends TypeChecker {
        protected Set localNames;
        private LocalNameTypeChecker() {
            super();
        }
        protected void init() {
            localNames = new HashSet();
        }
        public boolean validate(Unit unit) {
            if (unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) return false;
            MeasureList mList = ((Multiply)unit).getMeasures();
            if (mList.size() != 1) return false;
            return validate(mList.get(0));
        }
        public boolean validate(Measure measure) {
            String localName = measure.getLocalName();
            if (localNames.contains(localName) == true) return true;
            return false;
        }
        public boolean isPerItemTypeOnly() { return false; }
    }
    private class FrequencyItemType extends UTR_QNameTypeChecker {
        private FrequencyItemType() {
            super();
        }
        protected void init() {
            super.init();
            // A null typeURI lets a type named frequencyItemType in any namespace match.
            typeURI = null;
            typeName = "frequencyItemType";
            localNames.add("Hz");
        }
        public String getTitle() {
            return "a measure of frequency";
        }
    }
    private class VoltageItemType extends UTR_QNameTypeChecker {
        private VoltageItemType() {
            super();
        }
        protected void init() {
            super.init();
            // As with the other utr checkers that have a null typeURI, only the type's local name
            // must match.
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
    private class ElectricCurrentItemType extends UTR_QNameTypeChecker {
        private ElectricCurrentItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = null;
            typeName = "electricCurrentItemType";
            localNames.add("A");
        }
        public String getTitle() {
            return "a measure of electric current";
        }
    }
    /**
     * Built on the local-name check, so a measure named pure in any namespace, not only xbrli, is
     * accepted for percentItemType.
     */
    private class PercentItemType extends LocalNameTypeChecker {
        private PercentItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = null;
            typeName = "percentItemType";
            localNames.add("pure");
        }
        public String getTitle() {
            return "a measure of percentage";
        }
    }
    /**
     * FlowItemType_VolumePerDuration also uses this checker for its numerator.
     */
    private class VolumeItemType extends UTR_QNameTypeChecker {
        private VolumeItemType() {
            super();
        }
        protected void init() {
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
    private class PowerItemType extends UTR_QNameTypeChecker {
        private PowerItemType() {
            super();
        }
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
    private class MemoryItemType extends UTR_QNameTypeChecker {
        private MemoryItemType() {
            super();
        }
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
    private class MassItemType extends UTR_QNameTypeChecker {
        private MassItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = null;
            typeName = "massItemType";
            localNames.add("g");
            // Set lookups are case-sensitive, which is why GT and Gt, kT and kt, MT and Mt, and T
            // and t each appear separately.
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
    private class LengthItemType extends UTR_QNameTypeChecker {
        private LengthItemType() {
            super();
        }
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
    private class EnergyItemType extends UTR_QNameTypeChecker {
        private EnergyItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = null;
            typeName = "energyItemType";
            // Only the listed spellings pass. For example, MMBTU is accepted, but a differently
            // capitalised MMBtu is not.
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
    private class AreaItemType extends UTR_QNameTypeChecker {
        private AreaItemType() {
            super();
        }
        protected void init() {
            super.init();
            typeURI = null;
            typeName = "areaItemType";
            // Each name is tested together with the utr namespace, so an area name in any other
            // namespace fails.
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
     * For perUnitItemType: one currency from the set divided by exactly one measure that is not
     * pure, Rate, shares or a listed currency.
     */
    private class PerUnitItemType extends TypeChecker {
        private Set iso4217List;
        public PerUnitItemType(Set iso4217List) {
            super();
            this.iso4217List = iso4217List;
        }
        private boolean checkiso4217(String target) {
            if (target != null) {
                if (iso4217List.contains(target) == true) return true;
            }
            return false;
        }
        public String getTitle() {
            return "iso4217:.../anything other than pure, shares, or monetary unit";
        }
        protected void init() {
            typeURI = null;
            typeName = "perUnitItemType";
        }
// limitations: unit needs to be only one unit for validation
        public boolean validate(Unit unit) {
            // Example: iso4217:USD/utr:bbl passes. USD/xbrli:shares is refused by SharesItemType,
            // USD/iso4217:EUR by MonetaryItemType when EUR is in the set, and USD/xbrli:pure by
            // PureItemType.
            if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) return false;
            Divide divide = (Divide)unit;
            MeasureList numerators = divide.getNumeratorMeasures();
            if (numerators.size() != 1) return false;
            String namespaceURI = numerators.get(0).getNamespaceURI();
            String localName = numerators.get(0).getLocalName();
            //case : iso4217
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI) == true && checkiso4217(localName) == true) {
                MeasureList denominators = divide.getDenominatorMeasures();
                if (denominators.size() != 1) {
                    return false;
                }
                Measure measure = denominators.get(0);
                // Walks the outer registry list, which is complete by the time validation runs.
                // Per-item-only checkers are skipped first because their validate(Measure) throws.
                // The instanceof test comes before validate, so no other checker is asked.
                for (Iterator it=types.iterator(); it.hasNext();) {
                    TypeChecker checker = (TypeChecker)it.next();
                    if (checker.isPerItemTypeOnly() == true) continue;
                    if ((checker instanceof PureItemType || checker instanceof SharesItemType || checker instanceof MonetaryItemType)
                            && checker.validate(measure) == true) return false;
                }
                // Any other denominator passes, including one that no checker recognises.
                return true;
            } else return false;
        }
        public boolean validate(Measure measure) {
            throw new UnsupportedOperationException("PerUnitItemType#validate(Measure measure) isn't supported.");
        }
        public boolean isPerItemTypeOnly() { return true; }
    }
    /**
     * For perShareItemType: one currency from the set over exactly xbrli:shares, such as
     * iso4217:USD/xbrli:shares. A multiply unit, or any other numerator or denominator, fails.
     */
    private class PerShareItemType extends TypeChecker {
        private Set iso4217List;
        public PerShareItemType(Set iso4217List) {
            super();
            this.iso4217List = iso4217List;
        }
        private boolean checkiso4217(String target) {
            if (target != null) {
                if (iso4217List.contains(target) == true) return true;
            }
            return false;
        }
        public String getTitle() {
            return "iso4217:.../xbrli:shares";
        }
        protected void init() {
            typeURI = null;
            typeName = "perShareItemType";
        }
// limitations: unit needs to be only one unit for validation
        public boolean validate(Unit unit) {
            if (unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE) return false;
            Divide divide = (Divide)unit;
            MeasureList kl = divide.getNumeratorMeasures();
            if (kl.size() != 1) return false;
            String namespaceURI = kl.get(0).getNamespaceURI();
            String localName = kl.get(0).getLocalName();
            //case : iso4217
            if ("http://www.xbrl.org/2003/iso4217".equals(namespaceURI) == true && checkiso4217(localName) == true) {
                //check bottom is shares
                MeasureList bl = divide.getDenominatorMeasures();
                if (bl.size() != 1) {
                    return false;
                }
                String bamespaceURI = bl.get(0).getNamespaceURI();
                String blocalName = bl.get(0).getLocalName();
                // The denominator must be in the XBRL instance namespace, so a measure named
                // shares in any other namespace fails.
                if ("http://www.xbrl.org/2003/instance".equals(bamespaceURI) == true && "shares".equals(blocalName) == true) return true;
                else return false;
            } else {
                return false;
            }
        }
        public boolean validate(Measure measure) {
            throw new UnsupportedOperationException("PerShareItemType#validate(Measure measure) isn't supported.");
        }
        public boolean isPerItemTypeOnly() { return true; }
    }
}
