/*
 * Base behaviour for versioning events with one fromURI and one toURI identifier child. Setters
 * build or accept URIIdentifier components and swap them in through replaceChild. Getters find
 * them by component type and sub type 1 or 2. The static occurrence table declares the allowed
 * children, and for changed events the status comes from comparing the two URI values.
 */
package com.belnonex.xml.xbrl.ver.base.impl;

import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.URIEvent;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.util.StringUtils;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

/**
 * NamespaceRename要素、及びRoleChange要素イベント 基底実装クラス。
 * 
 */
public abstract class URIEventImpl extends EventImpl
   implements URIEvent{

   private static final long serialVersionUID = -5011289485775797885L;

   //子コンポーネントのタイプ、及び発生回数
   public static final VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES =
      new VersioningComponent.VersioningComponentType[]{
         COMPONENT_TYPE_URI_IDENTIFIER
      };
   /**
    * Names the URI identifier type once per child slot, so it lines up index by index with
    * CHILD_COMP_SUB_TYPES and CHILD_COMP_OCCURS when the occurrence table is built.
    */
   public final static VersioningComponent.VersioningComponentType[] CHILD_COMPONENT_TYPES2 =
      new VersioningComponent.VersioningComponentType[]{
         COMPONENT_TYPE_URI_IDENTIFIER,
         COMPONENT_TYPE_URI_IDENTIFIER
      };
   /**
    * Sub type 1 is the fromURI slot and 2 the toURI slot; the getters, setters and
    * URIIdentifierImpl.getComponentSubType use the same numbers.
    */
   public final static short[] CHILD_COMP_SUB_TYPES = new short[]{
      1,//fromURI
      2//toURI
   };
   public static final int[][] CHILD_COMP_OCCURS = new int[][]{
      {1, 1},//fromURI
      {1, 1},//toURI
   };
   /**
    * Built once at class load from the three parallel arrays above, so they must keep the same
    * length and order.
    */
   public static final ComponentOccurrence[] CHILD_COMP_OCCRS =
      VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES2,
         CHILD_COMP_SUB_TYPES, CHILD_COMP_OCCURS);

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
    * @param eventType
    *           イベント種別
    * @param info
    *           文書内容
    * @param option
    *           オプション
    */
   public URIEventImpl(Report report, String fileName, String systemID,
      int node, short eventType, InnerInformation info, VersioningOption option){
      // Event types 1 and 2 are rejected only after the superclass constructor has run.
      super(report, fileName, systemID, node, eventType, info, option);
      
      //イベント種別の妥当性チェック
      if(eventType == 1 || eventType == 2)
         throw createError_ERROR_INVALID_TYPE(eventType);
   }

   public final URIIdentifier getFromURI(){
      return (URIIdentifier)getIdentifier(COMPONENT_TYPE_URI_IDENTIFIER, (short)1);
   }

   /**
    * Creates a sub type 1 identifier, attaches it as the fromURI child and only then writes the
    * value, so a rejected child leaves no value written.
    */
   public final URIIdentifier setFromURI(String uri){
      final URIIdentifier uid =
         (URIIdentifier)getOwnerReport().createComponent(
            COMPONENT_TYPE_URI_IDENTIFIER, (short)1);
      
      //子要素セット
      setFromURI(uid);
      
      //属性セット
      uid.setValue(uri);
      
      return uid;
   }

   /**
    * A null argument skips the type check and goes straight to replaceChild with the current
    * fromURI child.
    */
   public final void setFromURI(URIIdentifier fromURI){
      //識別子種別チェック
      if(fromURI != null && fromURI.getIdentifierType() != Identifier.IDENTIFIER_TYPE_FROM)
         throw createError_ERROR_INVALID_IDENTIFIER(fromURI);
      
      //fromURIセット
      replaceChild(getFromURI(), fromURI);
   }

   public final URIIdentifier getToURI(){
      return (URIIdentifier)getIdentifier(COMPONENT_TYPE_URI_IDENTIFIER, (short)2);
   }

   /**
    * Same steps as setFromURI(String), using sub type 2.
    */
   public final URIIdentifier setToURI(String uri){
      final URIIdentifier uid =
         (URIIdentifier)getOwnerReport().createComponent(
            COMPONENT_TYPE_URI_IDENTIFIER, (short)2);
      
      //子要素セット
      setToURI(uid);
      
      //属性セット
      uid.setValue(uri);
      
      return uid;
   }

   /**
    * Mirrors setFromURI, requiring IDENTIFIER_TYPE_TO.
    */
   public final void setToURI(URIIdentifier toURI){
      //識別子種別チェック
      if(toURI != null && toURI.getIdentifierType() != Identifier.IDENTIFIER_TYPE_TO)
         throw createError_ERROR_INVALID_IDENTIFIER(toURI);
      
      //toURIセット
      replaceChild(getToURI(), toURI);
   }

   /**
    * Only changed events are judged here: a missing child or missing value gives
    * EVENT_STATUS_INVALID; otherwise two equal strings pass false to getEventStatus(boolean).
    * Other event types use the inherited status.
    */
   public short getEventStatus(){
      final URIIdentifier fromURI = getFromURI();
      final URIIdentifier toURI = getToURI();

      //イベント種別が3の場合は値比較を行う
      if(getEventType() == Event.EVENT_TYPE_CHANGED){

         //子コンポーネントが設定されていない場合は状態2
         if(fromURI == null || toURI == null)
            return Event.EVENT_STATUS_INVALID;

         //文字列値が決定されていない場合は状態2
         final String fromVal = fromURI.getValue();
         final String toVal = toURI.getValue();
         if(fromVal == null || toVal == null)
            return Event.EVENT_STATUS_INVALID;

         //値を比較して結果採用
         return getEventStatus(!StringUtils.equals(fromVal, toVal));
      }

      return super.getEventStatus();
   }

   public final VersioningComponent.VersioningComponentType[] getChildComponentTypes(){
      return CHILD_COMPONENT_TYPES;
   }

   protected final ComponentOccurrence[] getChildComponentOccurrences(){
      return CHILD_COMP_OCCRS;
   }
}
