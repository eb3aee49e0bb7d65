/*
 * Registers, at construction, one function for each type in the XML Schema namespace of schema 0
 * of the vanilla schema corpus that passes a four-part filter, plus one for untypedAtomic. Each
 * function is added through addFunction with an empty namespace prefix map and the type id.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
* 此类实现了内置原子类型的所有简单类型构造函数。
*/
public class XSFunctions extends ExtensionContextBase {
  private final int SCHEMA_ID;
  public XSFunctions() throws XPathParseException {
    SchemaCorpus schemaCorpus = VanillaSchema.getSchemaCorpus();
    SCHEMA_ID = schemaCorpus.getSchema(0);
    int namespace = schemaCorpus.getNamespaceOfSchema(SCHEMA_ID, "http://www.w3.org/2001/XMLSchema");
    int length = schemaCorpus.getTypeCountOfNamespace(namespace);
    for (int i = 0; i < length; i++) {
      int type = schemaCorpus.getTypeOfNamespace(namespace, i);
      // All four tests must hold, and a type failing any of them is skipped, so the set of
      // functions depends on what the corpus holds for that namespace.
      if ((schemaCorpus.getNodeType(type) == 0x101) && (schemaCorpus.getSerialOfType(type) != 46) && !"NOTATION".equals(schemaCorpus.getNameOfType(type)) && (schemaCorpus.getVarietyOfSimpleType(type) == 2)) {
        addFunction(new aj(schemaCorpus.getNameOfType(type), "http://www.w3.org/2001/XMLSchema", m_nameTable.getEmptyExprNamespacePrefixMap(), schemaCorpus, type));
      }
    }
    // 加载XMLSchema的附加类型，"untypedAtomic"。
    addFunction(new aj("untypedAtomic", "http://www.w3.org/2001/XMLSchema", m_nameTable.getEmptyExprNamespacePrefixMap(), schemaCorpus, -1));
  }
}
