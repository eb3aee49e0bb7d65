/*
 * Defines the "SPEC21" option set: a fixed list of XBRL processor property keys, a map from
 * constant-style field names to those keys, and a default map and a current map. Both maps are
 * filled from a new XBRLProcessor's own property values. The constructor must fill propNameSet
 * before initPropertiesMap walks it, so defPropMap and propMap both start with the processor's
 * defaults. The copy constructor builds those defaults first and then overlays the given option
 * through the inherited copy.
 */
package com.belnonex.xml.xbrl.validation.spec21;

import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.Map;
import java.util.Set;

public class Spec21Option extends AbstractEachOption{

  /**
   * コンストラクタ。
   */
  public Spec21Option() {
    super("SPEC21");
    // fieldNameValueMap, propNameSet, defPropMap and propMap are inherited from
    // AbstractEachOption; the order of these calls matters because the property maps are built
    // from propNameSet.
    initFieldNameValueMap(fieldNameValueMap);
    initPropNameSet(propNameSet);
    initPropertiesMap(defPropMap);
    initPropertiesMap(propMap);
  }

  /**
   * コンストラクタ(コピーコンストラクタ）
   * 指定したオプションのコピーを生成する。
   */
  public Spec21Option(Spec21Option op) {
    // this() runs before the null check, so a null argument still builds the full defaults before
    // the NullPointerException is thrown.
    this();
    if (op == null) {
      throw new NullPointerException();
    } else {
      copy(op);
    }
  }

  /**
   * Returns the inherited map itself, so a caller's changes affect this option.
   */
  public Map getPropFieldNameValueMap() {
    return fieldNameValueMap;
  }

  /**
   * Called once for defPropMap and once for propMap, so each constructor call creates two
   * processors and queries every key twice.
   */
  private void initPropertiesMap(Map map) {
    //プロパティのマップを作成する
    XBRLProcessor xbrlP = new XBRLProcessor();
    // Keys come out in the set's iteration order; this does not affect the resulting map.
    String[] keys = (String[])propNameSet.toArray(new String[0]);
    for(int i=0;i<keys.length;i++){
      try{
        map.put(keys[i], xbrlP.getProperty(keys[i]));
      }catch(XBRLProcessorException ex){
        // A key the processor rejects aborts construction with an unchecked exception that wraps
        // the processor's checked one.
        throw new RuntimeException(ex);
      }
    }
  }

  /**
   * Lists 24 keys. Each key needs a matching entry in initFieldNameValueMap and must be a property
   * the processor accepts, or construction fails.
   */
  private void initPropNameSet(Set set){
    set.add("http://www.belnonex.com/xml/xwand/allow-computation-error");
    set.add("http://www.belnonex.com/xml/xwand/calculation-option");
    set.add("http://www.belnonex.com/xml/xwand/check-calculation");
    set.add("http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple");
    set.add("http://www.belnonex.com/xml/xwand/check-id-attr-decl");
    set.add("http://www.belnonex.com/xml/xwand/check-item-consistency");
    set.add("http://www.belnonex.com/xml/xwand/check-network-cycles");
    set.add("http://www.belnonex.com/xml/xwand/comments");
    set.add("http://www.belnonex.com/xml/xwand/contributing-item-type");
    set.add("http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation");
    set.add("http://www.belnonex.com/xml/xwand/merge-included-schema");
    set.add("http://www.belnonex.com/xml/xwand/normalize-value");
    set.add("http://www.belnonex.com/xml/xwand/output-relative-path");
    set.add("http://www.belnonex.com/xml/xwand/output-verbose-xml");
    set.add("http://www.belnonex.com/xml/xwand/perform-schema-validation");
    set.add("http://www.belnonex.com/xml/xwand/process-calculation-link");
    set.add("http://www.belnonex.com/xml/xwand/process-definition-link");
    set.add("http://www.belnonex.com/xml/xwand/process-footnote-link");
    set.add("http://www.belnonex.com/xml/xwand/process-label-link");
    set.add("http://www.belnonex.com/xml/xwand/process-presentation-link");
    set.add("http://www.belnonex.com/xml/xwand/process-reference-link");
    set.add("http://www.belnonex.com/xml/xwand/process-user-linkbase");
    set.add("http://www.belnonex.com/xml/xwand/skip-schema-uris");
    set.add("http://www.belnonex.com/xml/xwand/validate-tuple");
  }

  /**
   * Maps 24 field names to the same 24 keys that initPropNameSet lists, one entry per key.
   */
  private void initFieldNameValueMap(Map map){
    map.put("ALLOW_COMPUTATION_ERROR","http://www.belnonex.com/xml/xwand/allow-computation-error");
    map.put("CALCULATION_OPTION","http://www.belnonex.com/xml/xwand/calculation-option");
    map.put("CHECK_CALCULATION","http://www.belnonex.com/xml/xwand/check-calculation");
    map.put("CHECK_DUPLICATE_ITEM_TUPLE","http://www.belnonex.com/xml/xwand/check-duplicate-item-tuple");
    map.put("CHECK_ID_ATTR_DECL","http://www.belnonex.com/xml/xwand/check-id-attr-decl");
    map.put("CHECK_ITEM_CONSISTENCY","http://www.belnonex.com/xml/xwand/check-item-consistency");
    map.put("CHECK_NETWORK_CYCLES","http://www.belnonex.com/xml/xwand/check-network-cycles");
    map.put("COMMENTS","http://www.belnonex.com/xml/xwand/comments");
    map.put("CONTRIBUTING_ITEM_TYPE","http://www.belnonex.com/xml/xwand/contributing-item-type");
    map.put("IGNORE_INCOMPLETE_CALCULATION","http://www.belnonex.com/xml/xwand/ignore-incomplete-calculation");
    map.put("MERGE_INCLUDED_SCHEMA","http://www.belnonex.com/xml/xwand/merge-included-schema");
    map.put("NORMALIZE_VALUE","http://www.belnonex.com/xml/xwand/normalize-value");
    map.put("OUTPUT_RELATIVE_PATH","http://www.belnonex.com/xml/xwand/output-relative-path");
    map.put("OUTPUT_VERBOSE_XML","http://www.belnonex.com/xml/xwand/output-verbose-xml");
    map.put("PERFORM_SCHEMA_VALIDATION","http://www.belnonex.com/xml/xwand/perform-schema-validation");
    map.put("PROCESS_CALCULATION_LINK","http://www.belnonex.com/xml/xwand/process-calculation-link");
    map.put("PROCESS_DEFINITION_LINK","http://www.belnonex.com/xml/xwand/process-definition-link");
    map.put("PROCESS_FOOTNOTE_LINK","http://www.belnonex.com/xml/xwand/process-footnote-link");
    map.put("PROCESS_LABEL_LINK","http://www.belnonex.com/xml/xwand/process-label-link");
    map.put("PROCESS_PRESENTATION_LINK","http://www.belnonex.com/xml/xwand/process-presentation-link");
    map.put("PROCESS_REFERENCE_LINK","http://www.belnonex.com/xml/xwand/process-reference-link");
    map.put("PROCESS_USER_LINKBASE","http://www.belnonex.com/xml/xwand/process-user-linkbase");
    map.put("SKIP_SCHEMA_URIS","http://www.belnonex.com/xml/xwand/skip-schema-uris");
    // The field name does not match the end of its key, so the key cannot be derived from the
    // field name; the map is the only link between them.
    map.put("VALIDATE_TUPLE_CONTENT","http://www.belnonex.com/xml/xwand/validate-tuple");
  }
}
