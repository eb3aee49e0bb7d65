package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.SHashCodeHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolderFormula;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLComparable;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base implementation of Unit.
 *
 */
public abstract class UnitImpl
   implements
      Unit,
      XBRLComparable,
      SignatureHolder,
      SignatureHolderFormula,
      SHashCodeHolder,
      Serializable {
   
   private static final long serialVersionUID = 6801898947319373628L;

   /**
    * the Instance that owns this Unit.
    */
   private Instance instance;
   /**
    * Unit id if specified.<br>
    * null if no id is specified.
    */
   private String id;
   /**
    * true if this Unit is included in the related instance.<br>
    */
   private boolean m_registered;

   //=============================================================
   //  constructor
   //=============================================================

   /**
    * Constructor.<br>
    * 
    * @param ins the Instance
    */
   public UnitImpl(Instance ins) {
      // The owner instance is required because the validator, data properties and taxonomy set are
      // all looked up through it.
      if (ins == null) {
         throw new NullPointerException();
      }
      instance = ins;
      m_registered = false;
   }


   //=============================================================
   //  Core interface
   //=============================================================

   /**
    * Get the value of the id attribute of this Unit.<br>
    * 
    * @return id
    */
   public final String getId() {
      return id;
   }

   /**
    * Set the value of the id attribute of this Unit.<br>
    * 
    * @param idValue id
    */
   public final void setId(String idValue) {
      // The normalized id replaces the argument only when a validator exists, it returns a
      // normalized form, and normalize-value is enabled. Otherwise the id is stored as passed,
      // null included.
      XBRLValidator vl = getValidator();
      XBRLDataProperties prop = getDataProperties();

      if (vl != null) {
         // ID validation
         String normalized = vl.validateID(idValue);
         if (normalized != null) {
            // normalize value
            if (prop.isNormalizeValueEnabled()) {
               idValue = normalized;
            }
         }
      }

      // A registered unit is known to its instance by id, so the new id is checked there before
      // anything changes.
      if (isRegistered()) {
         // unit element is included in XBRL instance
         InstanceImpl ii = (InstanceImpl) instance;
         // check Id
         ii.checkUnit(this, idValue);

         // Removing before the assignment and adding after it keeps the instance's id lookup in
         // step with the field. Reversing either step leaves this unit filed under its old id.
         ii.removeUnitId(this);
         id = idValue;
         ii.addUnitId(this);
      } else {
         // unit element is not included in XBRL instance
         id = idValue;
      }
   }

   /**
        * Determines whether this measure indicates the currency unit.
        * 
        * @return <code>true</code> if the measure item value of this unit is equal to ISO 4217:currency; 
        * <code>false</code> otherwise.
        */

   public final boolean isCurrency() {
      // unit type 1: multiply
      if (getUnitType() == 1) {
         // Type 1 units are cast to Multiply. Only a unit with exactly one measure can qualify, so
         // a product of two measures returns false even if one of them is a currency.
         MeasureList measures = ((Multiply) this).getMeasures();
         if (measures.size() == 1) {
            Measure measure = measures.get(0);
            String uri = measure.getNamespaceURI();
            String localName = measure.getLocalName();

            if (XBRLStringManager.isIso4217NsURI(uri)
               && (XBRLStringManager.isISO4217CurrencyCode(localName))) {
               return true;
            }
         }
      }
      return false;
   }

   /**
     * Determines whether this measure indicates the shares unit.
     * 
     * @return <code>true</code> if the measure item value of this unit is equal to xbrl:shares; 
     * <code>false</code> otherwise.
     */

   public final boolean isShares() {
      // Same single-measure rule as isCurrency. The local name must be exactly shares, compared
      // case-sensitively.
      if (getUnitType() == 1) {
         MeasureList measures = ((Multiply) this).getMeasures();
         if (measures.size() == 1) {
            Measure measure = measures.get(0);
            String uri = measure.getNamespaceURI();
            String localName = measure.getLocalName();

            if (XBRLStringManager.isXbrlInsNsURI(uri) && ("shares").equals(localName)) {
               return true;
            }
         }
      }
      return false;
   }
   
   
    /**
     * Determines whether this measure indicates the pure unit.
     * 
     * @return <code>true</code> if the measure item value of this unit is equal to xbrl:pure; 
     * <code>false</code> otherwise.
     */

   public final boolean isPure() {
      if (getUnitType() == 1) {
         MeasureList measures = ((Multiply) this).getMeasures();
         if (measures.size() == 1) {
            Measure measure = measures.get(0);
            String uri = measure.getNamespaceURI();
            String localName = measure.getLocalName();

            if (XBRLStringManager.isXbrlInsNsURI(uri) && ("pure").equals(localName)) {
               return true;
            }
         }
      }
      return false;
   }


   //=============================================================
   //  XBRLComparable implementation
   //=============================================================

   /**
    * Determined whether this object is semantically equal to the specified Object.<br>
    * This method is implemented on the subclass
    * 
    * @param obj the Object to compare, it must be an Unit.
    * @param otherFixedDecimals a Map containing the decimals attributes of other fixed approximate decimal.
    * @return true if this object is equal to the other Object. 
    *           false otherwise.
    */
   public boolean s_equals(XBRLComparable obj, Map otherFixedDecimals) {
      // Anything that is not a Unit, null included, is never equal. Otherwise the call goes to the
      // Unit-typed overload.
      if (obj == null || !(obj instanceof Unit)) {
         return false;
      }
      return s_equals((Unit) obj, otherFixedDecimals);
   }

   //=============================================================
   //  protected methods
   //=============================================================

   /**
    * Evaluates whether this object is semantically equivalent to the specified object.
    * 
    * @param u the u, that is non-null instance.
    * @param otherFixedDecimals    a Map containing the decimals attributes of other note-set-approximate decimal.
    * @return true if those object are equal, false otherwise. 
    * @see InstanceUtils#equals(Unit, Unit, Map)
    */
   protected final Boolean equals(Unit u, Map otherFixedDecimals) {
      return InstanceUtils.equals(this, u, otherFixedDecimals);
   }

   /**
    * Set relation.<br>
    * 
    * @param unit    the unit
    * @param v        the equals results
    * @param otherFixedDecimals a Map containing the decimals attributes of other note-set-approximate decimal.
    * @see InstanceUtils#registEquals(Unit, Unit, boolean, Map)
    */
   protected final void registEquals(Unit unit, boolean v, Map otherFixedDecimals) {
      InstanceUtils.registEquals(this, unit, v, otherFixedDecimals);
   }

   /**
    * @param ml MeasureList
    * @return signature of measures
    */
   protected final String getSignature(MeasureList ml) {
      // The TreeSet sorts the measure signatures and drops repeats, so measure order does not
      // matter: measures listed as B, A give the same signature as A, B.
      Set set = new TreeSet();
      int len = ml.size();
      for (int i = 0; i < len; i++) {
         set.add(Utils.getSignature((MeasureImpl) (ml.get(i))));
      }
      return Utils.getSignature(set);
   }

   /**
    * @param ml MeasureList
    * @return signature of numerator or denominator
    */
   protected final String getSignatureFormula(MeasureList ml) {
      // Unlike getSignature, the LinkedHashSet keeps list order, so reordered measures give a
      // different signature. Repeated measures still collapse to one entry.
      Set set = new LinkedHashSet();
      int len = ml.size();
      for (int i = 0; i < len; i++) {
         set.add(Utils.getSignatureFormula((MeasureImpl) (ml.get(i))));
      }
      return Utils.getSignature(set);
   }

   /**
    * {@inheritDoc}.
    */
   public final boolean isRegistered() {
      return m_registered;
   }

   /**
    * {@inheritDoc}.
    */
   public final void setRegistered(boolean v) {
      // Only flips the flag. setId reads it to decide whether the instance's id lookup must be
      // updated.
      m_registered = v;
   }

   /**
    * {@inheritDoc}.
    */
   public final Instance getOwnerInstance() {
      return instance;
   }

   /**
    * {@inheritDoc}.
    */
   public final XBRLValidator getValidator() {
      return XBRLUtils.getValidator(getOwnerInstance());
   }

   /**
    * {@inheritDoc}.
    */
   public final XBRLDataProperties getDataProperties() {
      return XBRLUtils.getDataProperties(getOwnerInstance());
   }

   /**
    * {@inheritDoc}.
    */
   protected final TaxonomySetImpl getTaxonomySet() {
      return XBRLUtils.getRelatedTaxonomySet(getOwnerInstance());
   }
}
