/*
 * Represents an ArcroleType within the XMLSchema that owns it. The URI and id change events derive
 * from ARCROLE_TYPE_CHANGED, which, like the added and removed events, derives from
 * XML_SCHEMA_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

public final class ArcroleTypeModel extends XMLSchemaModel {

  public static final ModelType TYPE = new ModelType(XMLSchemaModel.TYPE);

  public static final ModelEventType ARCROLE_TYPE_CHANGED = new ModelEventType(XML_SCHEMA_CHANGED);

  public static final ModelEventType ARCROLE_TYPE_ARCROLE_URI_CHANGED = new ModelEventType(ARCROLE_TYPE_CHANGED);

  public static final ModelEventType ARCROLE_TYPE_ID_CHANGED = new ModelEventType(ARCROLE_TYPE_CHANGED);

  public static final ModelEventType ARCROLE_TYPE_ADDED = new ModelEventType(XML_SCHEMA_CHANGED);

  public static final ModelEventType ARCROLE_TYPE_REMOVED = new ModelEventType(XML_SCHEMA_CHANGED);

  private ArcroleType arcroleType;

  /**
   * Leaves both schema and arcrole type unset until setArcroleType is called.
   */
  public ArcroleTypeModel() {
  }

  /**
   * @param arcroleType ArcroleType
   */
  public ArcroleTypeModel(ArcroleType arcroleType) {
    // The schema is taken from the arcrole type itself, so a null arcroleType throws
    // NullPointerException here.
    this(arcroleType.getOwnerXMLSchema(), arcroleType);
  }

  /**
   * @param schema XMLSchema
   * @param arcroleType ArcroleType
   */
  public ArcroleTypeModel(XMLSchema schema, ArcroleType arcroleType) {
    setArcroleType(schema, arcroleType);
  }

  /**
   * @param schema XMLSchema
   * @param arcroleType ArcroleType
   */
  public void setArcroleType(XMLSchema schema, ArcroleType arcroleType) {
    // Schema and type are set in one call so both constructors and later callers replace them as a
    // pair.
    setXMLSchema(schema);
    this.arcroleType = arcroleType;
  }

  /**
   * @return ArcroleType
   */
  public ArcroleType getArcroleType() {
    return arcroleType;
  }

  public boolean isModelTypeSupported(ModelType modelType) {
    return TYPE.isModelTypeSupported(modelType);
  }
}
