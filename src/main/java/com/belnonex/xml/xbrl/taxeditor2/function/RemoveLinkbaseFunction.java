package com.belnonex.xml.xbrl.taxeditor2.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * リンクベース削除を行う。
 * 
 *
 */
public interface RemoveLinkbaseFunction {

  /** このFunctionを扱うFunctionType */
  public static final FunctionType TYPE = new FunctionType();

  /**
   * リンクベース削除を行う。
   * 
   * @param xmlSchema 削除対象のXMLSchema
   * @param linkbases 削除するリンクベース
   */
  void removeLinkbases(XMLSchema xmlSchema, Linkbase[] linkbases);

}
