/*
 * Represents a single fromURI or toURI child of a URI event. Its kind is fixed at construction and
 * decides both its element local name and its component sub type, while the URI itself is kept in
 * the unqualified value attribute.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.util.ComponentNameUtils;

/**
 * FromURI、及びToURI要素 指標 実装クラス。
 * 
 */
public final class URIIdentifierImpl extends VersioningComponentIDAttributeImpl
   implements URIIdentifier{

   private static final long serialVersionUID = 1387598612080809780L;

   /** 識別子種別 */
   private final short m_idType;

   /**
    * コンストラクタ。
    * 
    * @param report
    *           親報告
    * @param fileName
    *           ファイル名
    * @param systemID
    *           システムID
    * @param node
    *           ノード
    * @param idType
    *           識別子種別
    * @param info
    *           文書内容
    * @param option
    *           オプション
    */
   public URIIdentifierImpl(Report report, String fileName, String systemID,
      int node, short idType, InnerInformation info, VersioningOption option){
      super(report, fileName, systemID, node, info, option);

      //識別子種別の妥当性チェック
      if(idType < 1 || idType > 2)
         throw createError_ERROR_INVALID_TYPE(idType);

      //識別子種別
      m_idType = idType;
   }

   protected final String getComponentNamespaceURI_int(){
      return "http://xbrl.org/2013/versioning-base";
   }

   protected final String getComponentLocalName_int(){
      // Any type other than IDENTIFIER_TYPE_FROM yields toURI; the constructor limits the type to
      // 1 or 2.
      return (getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM) ? "fromURI" : "toURI";
   }

   public final String getValue(){
      // Reads the value attribute in no namespace, the string URIEventImpl compares when judging a
      // changed event.
      return getAttributeValue(null, "value");
   }

   public final void setValue(String uri){
      setAttribute(null, "value", uri);
   }

   public final String getTargetName(){
      return ComponentNameUtils.getName(this);
   }

   public final String getRawTargetName(){
      return ComponentNameUtils.getRawName(this);
   }

   public final short getIdentifierType(){
      return m_idType;
   }

   public final VersioningComponent.VersioningComponentType getComponentType(){
      return COMPONENT_TYPE_URI_IDENTIFIER;
   }

   /**
    * The sub type equals the identifier type, matching the 1 and 2 URIEventImpl passes when
    * creating and looking up its children.
    */
   public final short getComponentSubType(){
      return getIdentifierType();
   }
}
