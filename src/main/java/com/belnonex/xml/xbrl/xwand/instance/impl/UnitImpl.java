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
 * This class represents the root object of {@link com.belnonex.xml.xbrl.xwand.instance.Unit}
 * implementations.<p>
 * 
 * @see com.belnonex.xml.xbrl.xwand.instance.UnitList
 * @see com.belnonex.xml.xbrl.xwand.instance.Unit
 */
public abstract class UnitImpl implements Unit, XBRLComparable, SignatureHolder, SignatureHolderFormula, SHashCodeHolder, Serializable{
  
  // version ID
  private static final long serialVersionUID = 6801898947319373628L;
  
  /**
   * Null until setId is called.
   */
  private String id;
  private Instance instance;
  
  /**
   * setId checks this flag to decide whether the owner's id bookkeeping must be kept in step.
   */
  private boolean m_registered;
  
  /**
   * Constructs the base object with specified parent 'Instance'.<p>
   * 
   * @param instance   the parent of this 'Unit'
   */
  public UnitImpl(Instance instance) {
    // The owner is required; getValidator, getDataProperties and getTaxonomySet all go through it.
    if (instance == null) {
      throw new NullPointerException();
    }
    this.instance = instance;
    m_registered = false;
  }
  
  /**
   * Gets value of the 'id' attribute.<p>
   * 
   * @return value of the 'id' attribute or null if no attribute specified
   */
  public final String getId() {
    return this.id;
  }
  
  /**
   * Sets the 'id' attribute with value.<p>
   * 
   * If the value is not allowed to be 'id' attribute in XML schema construction,
   * {@link #getId()} may return different value from what put in this method.
   * 
   * @param id   value of the 'id' attribute (if null, 'id' attribute will have no value)
   */
  public final void setId(String id) {
    // validation
    XBRLValidator validator   = getValidator();
    XBRLDataProperties prop = getDataProperties();
    if (validator != null) {
      String newId = validator.validateID(id);
      // The normalised id replaces the given one only when normalisation is enabled in the data
      // properties; otherwise the value is stored unchanged.
      if (newId != null && prop.isNormalizeValueEnabled()) {
        id = newId; // changes value
      }
    }
    
    if (isRegistered()) {
      InstanceImpl instance = (InstanceImpl) this.instance;
      // Runs before anything is changed, so if the check throws, the old id and the owner's
      // records stay as they were.
      instance.checkUnit(this, id); // checks whether the new 'id' attribute can be set
      
      // removeUnitId is called while this.id still holds the old value, and addUnitId after the
      // new one is stored; swapping the order would hand both calls the same id.
      instance.removeUnitId(this);
      this.id = id;
      instance.addUnitId(this);
    } else {
      this.id = id;
    }
  }
  
  /**
   * Checks whether this 'Unit' is considered as a CURRENCY unit or not.<p>
   * 
   * This instance is considered as a CURRENCY 'Unit' if
   * it can be visible as follows.
   * <pre>
   *   &lt;unit id="USD"&gt;
   *     &lt;measure&gt;iso4217:USD&lt;/measure&gt;
   *   &lt;/unit&gt;
   * </pre>
   * 
   * @return true  if this 'Unit' is considered as a CURRENCY unit
   *         false if this 'Unit' is considered as NOT a CURRENCY unit
   */
  public final boolean isCurrency() {
    // Unit type 1 is the one this code casts to Multiply; any other type is never a currency unit.
    if (getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      Multiply mult = (Multiply) this;
      MeasureList list = mult.getMeasures();
      // Exactly one measure is required, so a product such as USD multiplied by shares is not a
      // currency unit.
      if (list.size() == 1) {
        Measure m = list.get(0);
        String ns = m.getNamespaceURI();
        String ln = m.getLocalName(); 
        if (XBRLStringManager.isIso4217NsURI(ns) && XBRLStringManager.isISO4217CurrencyCode(ln)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Checks whether this 'Unit' is considered as a SHARE unit or not.<p>
   * 
   * This instance is considered as a SHARE 'Unit' if
   * it can be visible as follows.
   * <pre>
   *   &lt;unit id="SHARE"&gt;
   *     &lt;measure&gt;xbrli:shares&lt;/measure&gt;
   *   &lt;/unit&gt;
   * </pre>
   * 
   * @return true  if this 'Unit' is considered as a SHARE unit
   *         false if this 'Unit' is considered as NOT a SHARE unit
   */
  public final boolean isShares() {
    // Same single-measure Multiply rule as isCurrency, with the XBRL instance namespace and local
    // name "shares".
    if (getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      Multiply mult = (Multiply) this;
      MeasureList list = mult.getMeasures();
      if (list.size() == 1) {
        Measure m = list.get(0);
        String ns = m.getNamespaceURI();
        String ln = m.getLocalName(); 
        if (XBRLStringManager.isXbrlInsNsURI(ns) && "shares".equals(ln)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Checks whether this 'Unit' is considered as a PURE unit or not.<p>
   * 
   * This instance is considered as a PURE 'Unit' if
   * it can be visible as follows.
   * <pre>
   *   &lt;unit id="PURE"&gt;
   *     &lt;measure&gt;xbrli:pure&lt;/measure&gt;
   *   &lt;/unit&gt;
   * </pre>
   * 
   * @return true  if this 'Unit' is considered as a PURE unit
   *         false if this 'Unit' is considered as NOT a PURE unit
   */
  public final boolean isPure() {
    // Same single-measure Multiply rule as isCurrency, with the XBRL instance namespace and local
    // name "pure".
    if (getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      Multiply mult = (Multiply) this;
      MeasureList list = mult.getMeasures();
      if (list.size() == 1) {
        Measure m = list.get(0);
        String ns = m.getNamespaceURI();
        String ln = m.getLocalName(); 
        if (XBRLStringManager.isXbrlInsNsURI(ns) && "pure".equals(ln)) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Checks whether this 'Unit' s-equals to another 'Unit'.
   * 
   * @param another  another 'Unit' implementation to check
   * @param pMap     the checked pairs of objects
   * @return true  if this 'Unit' s-equals to another 'Unit'
   *         false otherwise
   * 
   * @see Unit
   * @see com.belnonex.xml.xbrl.xwand.helper.InstanceUtils
   */
  public boolean s_equals(XBRLComparable another, Map pMap) {
    // Null or a non-Unit argument is simply unequal and is not passed on to the Unit overload.
    if (another == null || !(another instanceof Unit)) {
      return false;
    }
    return s_equals((Unit) another, pMap);
  }
  
  /**
   * Checks the 'Unit' equality.<p>
   * 
   * @param another   another Unit to check
   * @param pMap      the checked pair of objects
   * @return          if equal : Boolean.TRUE
   *                  not equal: Boolean.FALSE
   *                  unknown  : null
   * 
   * @see com.belnonex.xml.xbrl.xwand.helper.InstanceUtils
   */
  protected final Boolean equals(Unit another, Map pMap) {
    return InstanceUtils.equals(this, another, pMap);
  }
  
  /**
   * Registers the fact as the 'Unit' equality.<p>
   * 
   * @param another     another Unit to check
   * @param isEqualRes     result
   * @param pMap        the checked pair of objects
   * 
   * @see com.belnonex.xml.xbrl.xwand.helper.InstanceUtils
   */
  protected final void registEquals(Unit another, boolean isEqualRes, Map pMap) {
    InstanceUtils.registEquals(this, another, isEqualRes, pMap);
  }
  
  /**
   * Gets the signature of the {@link com.belnonex.xml.xbrl.xwand.instance.MeasureList}.<p>
   * 
   * @param mList   the measures to sign
   * @return the signature of the {@link com.belnonex.xml.xbrl.xwand.instance.MeasureList}
   */
  protected final String getSignature(MeasureList mList) {
    // sorted, so that the order of the measures doesn't matter
    Set treeSet = new TreeSet();
    // The TreeSet sorts the measure signatures, so [b, a] and [a, b] sign the same; equal
    // signatures also collapse into one entry, so [a, a] signs the same as [a].
    int size = mList.size();
    for (int i = 0; i < size; i++) {
      treeSet.add(Utils.getSignature((MeasureImpl) mList.get(i)));
    }
    return Utils.getSignature(treeSet);
  }

  /**
   * Formula form: the measures keep their order (repeats still collapse).
   */
  protected final String getSignatureFormula(MeasureList mList) {
    Set set = new LinkedHashSet();
    int size = mList.size();
    for (int i = 0; i < size; i++) {
      set.add(Utils.getSignature((MeasureImpl) mList.get(i)));
    }
    return Utils.getSignature(set);
  }
  
  public final boolean isRegistered() {
    return m_registered;
  }
  
  public final void setRegistered(boolean registered) {
    // Only flips the flag; it does not update the owner's id records, which setId keeps in step
    // only while this flag is true.
    m_registered = registered;
  }
  
  //----------------
  // OWNER TOUCHES
  //----------------
  
  /**
   * Gets the 'Instance' object which contains this 'Unit' object.<p>
   * 
   * @return the 'Instance' object which contains this 'Unit' object
   */
  public final Instance getOwnerInstance() {
    return this.instance;
  }
  
  //---------------------
  // OWNER LINK TOUCHES
  //---------------------
  
  /**
   * Gets the 'XBRLValidator' object related to the owner 'Instance'.<p>
   * 
   * @return the 'XBRLValidator' object related to the owner 'Instance'
   */
  public final XBRLValidator getValidator() {
    return XBRLUtils.getValidator(getOwnerInstance());
  }
  
  /**
   * Gets the 'XBRLDataProperties' object related to the owner 'Instance'.<p>
   * 
   * @return the 'XBRLDataProperties' object related to the owner 'Instance'
   */
  public final XBRLDataProperties getDataProperties() {
    return XBRLUtils.getDataProperties(getOwnerInstance());
  }
  
  /**
   * Gets the 'TaxonomySet' related to the owner 'Instance'.<p>
   * 
   * @return the 'TaxonomySet' related to the owner 'Instance'
   */
  protected final TaxonomySetImpl getTaxonomySet() {
    return XBRLUtils.getRelatedTaxonomySet(getOwnerInstance());
  }
  
}
