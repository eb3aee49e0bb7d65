package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;

/**
 * Snapshot value model of BoundVariable.
 * 
 */
public class BoundVariableValue {

  // marker for data types without object mapping
  private static final QName UNSUPPORTED_DATATYPE =
    new QName("unsuported", "datatype");

  // ---- instance fields ----

  protected final Item item;
  protected Instance instance;
  protected UserElement fact;
  protected String stringValue;
  protected QName dataType;
  protected String dataLocalName;
  protected Object valueObject;

  /**
   * Constructor
   * 
   * @param valueItem
   *            bound variable value(Item)
   */
  public BoundVariableValue(Item valueItem) {
    this.item = valueItem;
    this.fact = XPath2Utils.item2Fact(valueItem);
    if (fact == null) {
      // A value bound to a fact has no instance; the instance is only looked up otherwise.
      this.instance = XPath2Utils.item2Instance(valueItem);
    }
    // Null means not yet computed. After setDataInfo it is never null: it becomes
    // UNSUPPORTED_DATATYPE when no type or mapping is found, so the lookup does not run again.
    dataType = null; // lazy parse initialize
    valueObject = null; // lazy parse initialize
  }

  /**
   * whether this value is bound Fact
   * 
   * @return whether this is bound Fact
   */
  public boolean isBoundFact() {
    return fact != null;
  }

  /**
   * get DataType local name
   * 
   * @return DataType local name
   */
  public String getDataTypeLocalName(boolean useCompatibleObjectMapping) {
    if (dataType == null) {
      // The flag passed on the first call decides the cached type and value; later calls with the
      // other flag get the cached result.
      setDataInfo(useCompatibleObjectMapping);
    }
    // Compared by identity with the marker, which is reported as null.
    return (dataType == UNSUPPORTED_DATATYPE) ? null : dataType.getLocalName();
  }

  /**
   * get DataType namespace
   * 
   * @return DataType namespace
   */
  public String getDataTypeNamespace(boolean useCompatibleObjectMapping) {
    if (dataType == null) {
      setDataInfo(useCompatibleObjectMapping);
    }
    return (dataType == UNSUPPORTED_DATATYPE) ? null : dataType.getNamespaceURI();
  }

  /**
   * get bound fact
   * 
   * @return fact
   */
  public UserElement getBoundFact() {
    return fact;
  }
  
  /**
   * get bound instance
   * 
   */
  public Instance getBoundInstance() {
    return instance;
  }

  /**
   * get value as string
   * 
   * @return string value
   */
  public String getValueAsString() {
    if (stringValue == null) {
      if (item instanceof AtomicQNameValue) {
        // QName values use XPath2Utils' QName form instead of the item's string value. The result
        // is cached after the first call.
        this.stringValue = XPath2Utils.toQNameString((AtomicQNameValue) item);
      } else {
        this.stringValue = item.getStringValue();
      }
    }
    return stringValue;
  }

  /**
   * get value as object
   * 
   * @return object value
   */
  public Object getValueObject(boolean useCompatibleObjectMapping) {
    if (dataType == null) {
      setDataInfo(useCompatibleObjectMapping);
    }
    return valueObject;
  }

  /**
   * set Data information
   * 
   * @param useCompatibleObjectMapping
   */
  private void setDataInfo(boolean useCompatibleObjectMapping) {
    if (dataType != null) return;

    this.dataType = XPath2Utils.getDataType(item);
    // A bound instance wins over a fact. Only unbound values are mapped to an object from their
    // base primitive type.
    Object val = this.instance;
    if (val == null) val = fact;
    if (val == null) { // not bound(fact or instance)
      if (dataType != null) { // 有効なType指定の場合のみ値のObject mapping
        final Object converted = XPath2Utils.convertBuiltInDataToObject(
          XPath2Utils.getBasePrimitiveDataType(item), item,
          item.getStringValue(), useCompatibleObjectMapping);
        if (converted != null) {
          val = converted;
        } else {
          // A failed mapping reports the type as unsupported and leaves the value null.
          this.dataType = null;
        }
      }
    }
    if (dataType == null) {
      dataType = UNSUPPORTED_DATATYPE;
    }
    this.valueObject = val;
  }
}
