/*
 * Adapts the callback-driven parser core it extends to the SAX2 XMLReader and Locator interfaces.
 * parse() picks an input from the InputSource, turns its system id into an absolute escaped URI
 * and hands it to startParse; the core then calls the on* methods here, which forward each event
 * to the registered ContentHandler, DTDHandler, DeclHandler and LexicalHandler. Because these
 * callbacks cannot throw SAXException, a handler exception is stored in m_except and closeParse()
 * is called, and parse() rethrows it once startParse returns. Attributes are collected one at a
 * time by onEndAttribute, completed with DTD defaults and namespace URIs in
 * onCloseSTag/onCloseSTagNS, and cleared after startElement. DTD declarations are reported from
 * the finished DTD tree in onEndDOCTYPE, and features and properties can only change while no
 * parse is running.
 */
package com.belnonex.xml.parser;

import com.belnonex.xml.internal.DocumentEvents;
import com.belnonex.xml.internal.FiSearchableStringStack;
import com.belnonex.xml.internal.FiSimpleStringArray;
import com.belnonex.xml.internal.FiXmlParseEventHandler;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.internal.FiXmlSystemIdFile;
import com.belnonex.xml.internal.FjXmlMessage;
import com.belnonex.xml.parser.dtd.FiDtdCommandComposer;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttributeDefault;
import com.belnonex.xml.parser.dtd.FiDtdNodeComment;
import com.belnonex.xml.parser.dtd.FiDtdNodeDecl;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclAttlist;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclElement;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclGeneralEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclNotation;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclParameterEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeProcessingInstruction;
import com.belnonex.xml.parser.lex.FiXmlUtility;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <b>SAX2</b> ベースのパーサ実装クラスです。<p>
 * org.xml.sax.XMLReader、org.xml.sax.Locator、DocumentEvents を実装し、
 * 解析イベントを登録された SAX ハンドラ（ContentHandler、DTDHandler、ErrorHandler、
 * 拡張ハンドラの DeclHandler、LexicalHandler）へ通知します。<br>
 *
 * @see #setProperty
 * @see #getProperty
 * @see org.xml.sax.XMLReader
 * @see org.xml.sax.Locator
 * @see org.xml.sax.ext.LexicalHandler
 * @see org.xml.sax.ext.DeclHandler
 */

public class XMLReader extends FiXmlParseEventHandler
  implements DocumentEvents, org.xml.sax.XMLReader, Locator
{

  /* 属性タイプ文字列のリスト */
  private final static String[] DtdAttributeType_name =
  {
    "NMTOKEN",
    "CDATA",
    "ID",
    "IDREF",
    "IDREFS",
    "ENTITY",
    "ENTITIES",
    "NMTOKEN",
    "NMTOKENS",
    "NOTATION"
  };

  /**
   * Single reusable Attributes object for the start tag being read. onEndAttribute and the public
   * addAttribute append to it, and onCloseSTagNS fills in the URIs of prefixed attributes. Both
   * onCloseSTag variants clear it right after startElement returns or throws, so a handler that
   * needs the attributes later has to copy them during startElement.
   */
  private final AttributesExImpl attributeList = new AttributesExImpl();

  /* DOCTYPE 宣言の情報 */
  private String m_strRootElementName;
  /**
   * Public and system identifiers of the external DTD subset. onFindExternalDTD sets them and both
   * startDTD calls pass them; they stay null until that callback has run.
   */
  private String m_strExtDtdPublicId;
  private String m_strExtDtdSystemId;

  /* 基本ハンドラ */
  private final DefaultHandler Base_Handler = new DefaultHandler();

  /* SAX 標準ハンドラ */
  private DTDHandler m_DTDHandler;
  /**
   * The content, DTD and error handler fields always hold an object. The constructor and the
   * setters put Base_Handler, a DefaultHandler, in place of a null handler, so callbacks call
   * these three without null checks, and the getters report null by comparing against
   * Base_Handler.
   */
  private ContentHandler m_ContentHandler;
  private ErrorHandler m_ErrorHandler;
  /**
   * parse() sets this to Base_Handler the first time it finds no resolver. setEntityResolver(null)
   * copies it into m_Resolver, so that call leaves m_Resolver null before any parse, and parse()
   * then fills it in.
   */
  private EntityResolver m_ResolverBase;
  /* SAX ２拡張ハンドラ */
  private EntityResolver m_Resolver;
  /**
   * The two SAX2 extension handlers have no default object and stay null until setProperty sets
   * them, so every call to them in this class sits behind a null check.
   */
  private DeclHandler m_DeclHandler;
  private LexicalHandler m_LexicalHandler;
  /**
   * Besides SAXExceptions from content handlers, it can hold a RuntimeException from the error
   * handler or any exception passed to setKeepExceptionEx; parse() rethrows it according to its
   * type.
   */
  private Exception m_except; /* ハンドラで発生した例外を保持し、parse() の呼び出し元へ伝播させるために使います */
  /**
   * onFindInternalDTD sets it after sending startDTD and onEndDOCTYPE clears it, so startDTD goes
   * out once per DOCTYPE whether or not an internal subset exists.
   */
  private boolean m_bIsInternalDtdDetected; /* 内部サブセットの検出フラグ */

  private static final String strFEATURES_nmsp = "http://xml.org/sax/features/namespaces"; // boolean
  private static final String strFEATURES_nmpre = "http://xml.org/sax/features/namespace-prefixes"; // boolean
  private static final String strFEATURES_valid = "http://xml.org/sax/features/validation"; // boolean
  private static final String strFEATURES_extent = "http://xml.org/sax/features/external-general-entities"; // boolean
  private static final String strFEATURES_extprm = "http://xml.org/sax/features/external-parameter-entities"; // boolean
  private static final String strFEATURES_strint = "http://xml.org/sax/features/string-interning"; // boolean
  private static final String strFEATURES_resolve = "http://xml.org/sax/features/resolve-dtd-uris"; // boolean
  private static final String strFEATURES_xmlns = "http://xml.org/sax/features/xmlns-uris"; // boolean
  /**
   * Feature state: namespace_prefix lists xmlns attributes among the attributes, intern_flg
   * interns strings given to handlers, resolve_dtd resolves declared system ids against their DTD,
   * and xmlns_uris gives xmlns attributes a namespace URI. parse_indicate is true while parse()
   * runs and makes setFeature and setProperty refuse changes.
   */
  private boolean namespace_prefix;
  private boolean intern_flg;
  private boolean parse_indicate;
  private boolean resolve_dtd;
  private boolean xmlns_uris;
  /**
   * Namespace URI given to xmlns attributes in the attribute list when the xmlns-uris feature is
   * on; without that feature their URI is tmp_nullstring.
   */
  private static final String NAMESPACE_NAME_BOUND_TO_PREFIX_XMLNS = "http://www.w3.org/2000/xmlns/";

  private static final String strPROPERTIES_lexical = "http://xml.org/sax/properties/lexical-handler"; // LexicalHandler 型
  private static final String strPROPERTIES_decl = "http://xml.org/sax/properties/declaration-handler"; // DeclHandler 型

  /**
   * Entity name for skippedEntity when an external DTD subset is not read; SAX reserves the name
   * [dtd] for the external subset.
   */
  private static final String dtd_string = "[dtd]".intern();

  /**
   * Depth of open elements. onStartElement and onStartElementNS raise it, the end of onEndElement
   * and onEndElementNS lowers it, and onStartDocument resets it. onFindText drops text while it is
   * 0, which is outside the document element.
   */
  private int m_elementcount;

  // DTDCommand文字列コンポーザ
  private final FiDtdCommandComposer m_dtdCCompo;

  /**
   * One input descriptor made in the constructor and refilled by each parse() call before it is
   * passed to startParse; getInternalSystemId hands out the same object.
   */
  private FiXmlSystemIdFile m_FiXmlSystemIdFile;

   // コンストラクタ
  /**
   * 初期化を行います。<p>
   */
  public XMLReader()
  {
    /* SAX 標準ハンドラ */
    m_DTDHandler = Base_Handler;
    m_ContentHandler = Base_Handler;
    m_ErrorHandler = Base_Handler;
    /* SAX 2拡張ハンドラ */
    m_DeclHandler = null;
    m_LexicalHandler = null;
    m_Resolver = null;
    // ハンドラからの例外の保持領域
    m_except = null;
    // デフォルト動作は、非妥当性検証処理
    setDisableValidation(true);
    // デフォルトは、外部参照を解決する
    setDisableExtFileExpantion(false);
    // デフォルト動作は、名前空間を認識
    m_bIsDisableNamespace = false;
    /* フラグの初期化 */
    namespace_prefix = false;
    // Feature defaults: namespace-prefixes, string-interning and xmlns-uris off, resolve-dtd-uris
    // on. Together with the calls above, a new reader is namespace-aware, does not validate and
    // expands external entities.
    intern_flg = false;
    parse_indicate = false;
    resolve_dtd = true;
    xmlns_uris = false;
    // DTDCommand文字列コンポーザのインスタンス生成
    m_dtdCCompo = new FiDtdCommandComposer();

      if(m_FiXmlSystemIdFile == null)
         m_FiXmlSystemIdFile = new FiXmlSystemIdFile();

  }

  /**
   * Sets both entity-expansion bits at once. 0x0003 turns on bit 1 (external general entities) and
   * bit 2 (external parameter entities), the bits that setFeature and getFeature use for the two
   * external-entity features, and 0 clears both.
   */
  public void setDisableExtFileExpantion(boolean disable){
      if (disable)
           super.setModeEntityExpansion((short)0x0000);  // 外部参照解決しない
        else
           super.setModeEntityExpansion((short)0x0003);  // 外部参照解決する
  }

  /** DTD の終端で、DTD 内の宣言を各ハンドラへ通知します。 */
  public void onEndDOCTYPE() throws FjParseException
  {
    // Names of notations already reported, so a notation declared twice reaches notationDecl once.
    // It is created only when a DTD tree exists and is cleared in the finally block.
    FiSearchableStringStack rec_ary = null;
    // DTD終端イベント
    super.onEndDOCTYPE();

    // A handler failure stored earlier means the parse is being stopped, so no DTD event is sent.
    if(m_except != null) return;
    try {
      // With m_bSkippedEntity set and an external subset detected, the external subset is reported
      // to the content handler as the skipped entity [dtd] before any declaration.
      if (m_bSkippedEntity && m_bIsExternalDtdDetected) {
        m_ContentHandler.skippedEntity(dtd_string);
      }
      /* onFindInternalDTD で startDTD が通知されていない場合はここで通知する */
      if (!m_bIsInternalDtdDetected) {
        // startDTD is sent here only when no internal subset was seen. Otherwise onFindInternalDTD
        // already sent it, and the else branch resets the flag for the next parse.
        if (m_LexicalHandler != null)
            if (intern_flg)
               m_LexicalHandler.startDTD(m_strRootElementName == null ? null : m_strRootElementName.intern(),m_strExtDtdPublicId == null ? null : m_strExtDtdPublicId.intern(),m_strExtDtdSystemId == null ? null : m_strExtDtdSystemId.intern());
            else
               m_LexicalHandler.startDTD(m_strRootElementName,m_strExtDtdPublicId,m_strExtDtdSystemId);
      }
      else
        m_bIsInternalDtdDetected = false;
      // Declarations are reported by walking the tree's include list with getFirstIncludeDecl and
      // getNextIncludeDecl, so handlers receive them in that list's order rather than as the DTD
      // was read.
      if (m_dtdtree != null)
      {
        rec_ary = new FiSearchableStringStack();
        for (FiDtdNodeDecl an = m_dtdtree.getFirstIncludeDecl(); an != null; an = m_dtdtree.getNextIncludeDecl(an))
        {
          // Node type codes handled: 1 element, 2 attribute list, 5 general entity, 7 parameter
          // entity, 8 processing instruction, 9 comment and 11 notation. Any other node type is
          // passed over without an event.
          switch(an.getNodeType())
          {
            case 1 : // 要素型宣言
              if (m_DeclHandler != null)
              {
                 FiDtdNodeDeclElement decl_elem = (FiDtdNodeDeclElement)an;
                 String element_name = decl_elem.getElementName();
                 // composeElement writes the element's content-model subtree into the composer,
                 // and getString returns the text passed as the model argument of elementDecl.
                 m_dtdCCompo.setExpParaEnt(true);
                 m_dtdCCompo.composeElement(decl_elem.getFirstChildNode());
                 String tmp = m_dtdCCompo.getString();
                 m_dtdCCompo.setExpParaEnt(true);
                 if (intern_flg)
                 m_DeclHandler.elementDecl(element_name == null ? null : element_name.intern(), tmp == null ? null : tmp.intern());
                 else
                 m_DeclHandler.elementDecl(element_name, tmp);
              }
              break;
            case 2 : // 属性リスト宣言
              if (m_DeclHandler != null)
              {
                 // An attribute list whose getDeclElement() is null produces no attributeDecl
                 // events, because the element name passed as the first argument comes from that
                 // declaration.
                 FiDtdNodeDeclAttlist decl_attl = (FiDtdNodeDeclAttlist)an;
                 FiDtdNodeDeclElement decl_elem;
                 if ((decl_elem = decl_attl.getDeclElement()) != null)
                 {
                   String element_name = decl_elem.getElementName();
                   // Names already reported from this attribute list, so a name repeated inside
                   // the same list is reported once.
                   FiSearchableStringStack att_name_ary = new FiSearchableStringStack();
                   FiDtdNodeAttribute node_att = decl_attl.getFirstAttribute();
                   while (node_att != null)
                   {
                     // 重複宣言をスキップ
                     if (node_att != decl_elem.getAttributeNode(node_att.getAttributeName()))
                     {
                       // Only the node that the element declaration returns for this name is
                       // reported. Every other node with the same name is skipped by moving to the
                       // next attribute before any event is built.
                       node_att = node_att.getNextAttribute();
                       continue;
                     }
                     String att_name = node_att.getAttributeName();
                     if (att_name_ary.search(att_name) < 0)
                     {
                       att_name_ary.push(att_name);
                       String tmp_Str = null;
                       // Default code 0 is left when the attribute has no default node; it matches
                       // no case below, so the SAX mode argument stays null.
                       short default_type = 0;
                       FiDtdNodeAttributeDefault att_default;
                       if ((att_default = node_att.getAttributeDefault()) != null)
                       {
                         // A default value is passed only for code 3 (#FIXED) and code 4 (plain
                         // default, mode null), and only when the attribute has a type node. For
                         // #REQUIRED and #IMPLIED the value argument stays null.
                         default_type = att_default.getDefaultType();
                         if ((default_type == 3 || default_type == 4)
                              && node_att.getFirstAttributeType() != null)
                           tmp_Str = node_att.getAttributeDefaultNormalValue();
                       }
                       String att_type = null;
                       // Type codes 1 to 8 read DtdAttributeType_name by index; for example, code
                       // 3 gives IDREF and code 1 gives CDATA. Codes 0 and 9 are built by the
                       // composer from the attribute's type nodes, and any other code leaves
                       // att_type null.
                       switch(node_att.getAttributeType()) {
                         case 0 :
                           m_dtdCCompo.composeAttributeTypeName(node_att);
                           att_type = m_dtdCCompo.getString();
                           break;
                         case 1 :
                           att_type = DtdAttributeType_name[1];
                           break;
                         case 2 :
                           att_type = DtdAttributeType_name[2];
                           break;
                         case 3 :
                           att_type = DtdAttributeType_name[3];
                           break;
                         case 4 :
                           att_type = DtdAttributeType_name[4];
                           break;
                         case 5 :
                           att_type = DtdAttributeType_name[5];
                           break;
                         case 6 :
                           att_type = DtdAttributeType_name[6];
                           break;
                         case 7 :
                           att_type = DtdAttributeType_name[7];
                           break;
                         case 8 :
                           att_type = DtdAttributeType_name[8];
                           break;
                         case 9 :
                           m_dtdCCompo.composeAttributeTypeName(node_att);
                           att_type = m_dtdCCompo.getString();
                           break;
                         default :
                           break;
                       }
                       String tmptmp = null;
                       // Maps the default code to the SAX mode string: 1 gives #REQUIRED, 2 gives
                       // #IMPLIED and 3 gives #FIXED, while 4 or any other code gives null.
                       switch(default_type) {
                         case 1 :
                           tmptmp = "#REQUIRED";
                           break;
                         case 2 :
                           tmptmp = "#IMPLIED";
                           break;
                         case 3 :
                           tmptmp = "#FIXED";
                           break;
                         case 4 :
                           tmptmp = null;
                           break;
                         default :
                           break;
                         }
                       // When string-interning is on, each non-null argument is interned so
                       // handlers can compare names with ==; null arguments stay null.
                       if (intern_flg)
                       m_DeclHandler.attributeDecl(element_name == null ? null : element_name.intern(),
                                                 att_name == null ? null : att_name.intern(),
                                                 att_type == null ? null : att_type.intern(),
                                                 tmptmp == null ? null : tmptmp.intern(),
                                                 tmp_Str == null ? null : tmp_Str.intern());
                       else
                       m_DeclHandler.attributeDecl(element_name,att_name,att_type,tmptmp,tmp_Str);
                     }
                     node_att = node_att.getNextAttribute();
                   } // while
                 }
              }
              break;
            case 5 : // 一般実体宣言
            {
              FiDtdNodeDeclGeneralEntity decl_gent = (FiDtdNodeDeclGeneralEntity)an;
              String tmp_Str = decl_gent.getName();
              // Only the declaration the tree binds to this name is reported, so later
              // declarations of the same general entity name produce no event.
              if (m_dtdtree.getGeneralDecl(tmp_Str) == an)
              {
                // General entity type codes: 3 internal, 4 external parsed, 5 unparsed. The first
                // two need a DeclHandler; unparsed entities go to the DTDHandler, which always
                // holds an object.
                switch(((FiDtdNodeDeclEntity)an).getEntityType()) {
                 case 3: // 内部実体
                   if (m_DeclHandler != null)
                   {
                         if (intern_flg)
                         {
                           String literal = decl_gent.getLiteral();
                           m_DeclHandler.internalEntityDecl(tmp_Str == null ? null : tmp_Str.intern(),literal == null ? null : literal.intern());
                         }
                         else
                         m_DeclHandler.internalEntityDecl(tmp_Str,decl_gent.getLiteral());
                   }
                   break;
                 case 4: // 外部解析対象実体
                    if (m_DeclHandler != null)
                    {
                         String public_id = decl_gent.getPublicId();
                         // With resolve-dtd-uris on, the declared system id is combined by
                         // GetAbsolutePath with the absolute system id of the DTD that declared
                         // the entity, so an id from an external subset is taken relative to that
                         // subset.
                         String system_id = decl_gent.getSystemId();
                         // ベース URI 付与
                         if (system_id != null && resolve_dtd)
                            system_id = FiXmlSystemId.GetAbsolutePath(decl_gent.getDtdSystemId().GetAbsoluteSystemId(),decl_gent.getSystemId());
                         if (intern_flg)
                         m_DeclHandler.externalEntityDecl(tmp_Str == null ? null : tmp_Str.intern(),
                                                          public_id == null ? null : public_id.intern(),
                                                          system_id == null ? null : system_id.intern());
                         else
                         m_DeclHandler.externalEntityDecl(tmp_Str,public_id,system_id);
                     }
                     break;
                 case 5: // 解析対象外実体
                 {
                     // The system id is read only when the entity has an XmlSystemId object;
                     // otherwise null is passed to unparsedEntityDecl.
                     String system_id = decl_gent.getXmlSystemId() == null ? null : decl_gent.getSystemId();
                     if (system_id != null && resolve_dtd)
                        system_id = FiXmlSystemId.GetAbsolutePath(decl_gent.getDtdSystemId().GetAbsoluteSystemId(),decl_gent.getSystemId());
                     if (intern_flg)
                     {
                        String public_id = decl_gent.getPublicId();
                        String notation_name = decl_gent.getNotationName();
                        m_DTDHandler.unparsedEntityDecl(tmp_Str.intern(),public_id == null ? null : public_id.intern(),system_id == null ? null : system_id.intern(),notation_name == null ? null : notation_name.intern());
                     }
                     else
                        m_DTDHandler.unparsedEntityDecl(tmp_Str,decl_gent.getPublicId(),system_id,decl_gent.getNotationName());
                     break;
                 }
                 default:
                     break;
                }
              }
              break;
            }
            case 7 : // パラメタ実体宣言
              if (m_DeclHandler != null)
              {
                FiDtdNodeDeclParameterEntity decl_pent = (FiDtdNodeDeclParameterEntity)an;
                String tmp_Str = decl_pent.getName();
                // Parameter entity names are reported with a leading %, as SAX requires, e.g.
                // %common. As for general entities, only the binding declaration is sent. Here
                // code 1 is internal and code 2 external.
                if (m_dtdtree.getParameterDecl(tmp_Str) == an)
                {
                  switch(((FiDtdNodeDeclEntity)an).getEntityType()) {
                    case 1: // 内部実体
                      if (intern_flg)
                      {
                        String literal = decl_pent.getLiteral();
                        m_DeclHandler.internalEntityDecl(tmp_Str == null ? null : ("%" + tmp_Str).intern(),literal == null ? null : literal.intern());
                      }
                      else
                        m_DeclHandler.internalEntityDecl("%" + tmp_Str,decl_pent.getLiteral());
                      break;
                    case 2: // 外部実体
                    {
                      String public_id = decl_pent.getPublicId();
                      String system_id = decl_pent.getSystemId();
                      // ベース URI 付与
                      if (system_id != null && resolve_dtd)
                         system_id = FiXmlSystemId.GetAbsolutePath(decl_pent.getDtdSystemId().GetAbsoluteSystemId(),decl_pent.getSystemId());
                      if (intern_flg)
                        m_DeclHandler.externalEntityDecl(tmp_Str == null ? null : ("%" + tmp_Str).intern(),public_id == null ? null : public_id.intern(),system_id == null ? null : system_id.intern());
                      else
                        m_DeclHandler.externalEntityDecl("%" + tmp_Str,public_id,system_id);
                      break;
                    }
                    default:
                      break;
                  }
                }
              }
              break;
            case 8 : // 処理命令
            {
              // Processing instructions inside the DTD reach the content handler here, from the
              // tree; onEndProcessingInstruction sends nothing while the DTD tree is being built.
              FiDtdNodeProcessingInstruction dnp = (FiDtdNodeProcessingInstruction)an;
              String target = dnp.getTarget();
              String data = dnp.getData();
              if (intern_flg)
              m_ContentHandler.processingInstruction(target == null ? null : target.intern(),
                                                       data == null ? null : data.intern());
              else
              m_ContentHandler.processingInstruction(target, data);
              break;
            }
            case 9 : // コメント
              if (m_LexicalHandler != null) {
                 // The comment text is converted to a char array and sent whole, from offset 0.
                 String comment = ((FiDtdNodeComment)an).getComment();
                 m_LexicalHandler.comment(comment.toCharArray(),0, comment.toCharArray().length);
              }
              break;
            case 11: // 記法宣言
            {
              // Notations are deduplicated by name through rec_ary instead of a tree lookup. The
              // name is pushed after it is reported, so only the first notation with that name
              // reaches notationDecl.
              String tmp_Str = ((FiDtdNodeDeclNotation)an).getNotationName();
              // 重複宣言をスキップ
              if (rec_ary.search(tmp_Str) < 0) {
                    String public_id = ((FiDtdNodeDeclNotation)an).getPublicId();
                    String system_id = ((FiDtdNodeDeclNotation)an).getSystemId();
                    // ベース URI 付与
                    if (system_id != null && resolve_dtd)
                       system_id = FiXmlSystemId.GetAbsolutePath(((FiDtdNodeDeclNotation)an).getDtdSystemId().GetAbsoluteSystemId(),((FiDtdNodeDeclNotation)an).getSystemId());
                    if (intern_flg)
                      m_DTDHandler.notationDecl(tmp_Str.intern(),public_id != null
                                         ? public_id.intern()
                                         : null,system_id != null
                                         ? system_id.intern() : null);
                    else
                      m_DTDHandler.notationDecl(tmp_Str,public_id,system_id);
                rec_ary.push(tmp_Str);
              }
              break;
            }
            default :
              break;
          }
        }
        // endDTD follows the last reported declaration, closing the DTD for the lexical handler.
        if (m_LexicalHandler != null)
          m_LexicalHandler.endDTD();
        return;
      }
    }
    catch(SAXException e)
    {
      // Any handler exception ends the walk. It is kept for parse() to rethrow, and closeParse()
      // stops the parser.
      m_except = e;
      closeParse();     // パース中止
      return;
    }
    finally {
      // The notation list is emptied whether the walk ended normally, by return or by exception.
      if (rec_ary != null)
        rec_ary.clear();
    }
  }//onEndDOCTYPE()


  /**
   * パラメタ実体参照の検出を通知します。<p>
   */
  public String onFindParamEntityReference( String name )
  {
    // The superclass resolves the reference first, and its result is returned unchanged on every
    // path, including a stored failure.
    String ref = super.onFindParamEntityReference(name);
    if(m_except != null) return ref;

    // With m_bSkippedEntity set, the reference is also reported to the content handler as skipped,
    // named with a leading %, e.g. %ext.
    if (m_bSkippedEntity) {
      try {
          if (intern_flg)
          m_ContentHandler.skippedEntity(("%" + name).intern());
          else
          m_ContentHandler.skippedEntity("%" + name);
      }
      catch(SAXException e)
      {
        m_except = e;
        closeParse();
      }
    }
    return ref;
  } // onFindParamEntityReference()

  /**
   * ドキュメントの開始を通知します。<p>
   */

  public void onStartDocument()
  {
    // Reset at each document start, so text before the document element is dropped and no depth is
    // left over from an earlier parse that stopped inside an element.
    m_elementcount = 0;
    // ドキュメント開始のコールバック
    super.onStartDocument();
    // The locator is given before startDocument, as SAX expects. This object serves as the locator
    // and reads positions from the current parser.
    this.m_ContentHandler.setDocumentLocator(this);
    try {
      m_ContentHandler.startDocument();
    }
    catch(SAXException e)
    {
      m_except = e;
      closeParse();
    }
  } // onStartDocument()

  /**
   * ドキュメントの終了を通知します。<p>
   */
  public void onEndDocument(boolean skip_data)
  {
    // ドキュメント終了のコールバック
    super.onEndDocument(skip_data);
    try {
      m_ContentHandler.endDocument();
    }
    catch(SAXException e)
    {
      m_except = e;
      closeParse();
    }
  } // onEndDocument()

  /**
   * 非名前空間時の開始タグの終了を通知します。<p>
   *
   * @param qname qname : 要素名
   * @param empty empty : 開始タグの形式
   */
  public void onCloseSTag(String qname, boolean empty)
  {
    String attributename = null; //属性名
    String attributevalue = null; //属性値

    // m_CurAttlistAttDefNameBlock and m_CurAttlistAttDefValBlock hold the current element's
    // attribute defaults side by side. ide counts the position, so the value and the entry in
    // m_waryAttlistDeclPosList are read at the same index as the name.
    if(m_CurAttlistAttDefNameBlock != null)
    {
      // デフォルト属性リストを処理する
      attributename = m_CurAttlistAttDefNameBlock.first();
      attributevalue = m_CurAttlistAttDefValBlock.first();

      int ide = 0;
      while(attributename != null)
      {
        // 省略された属性にデフォルト値を補完する
        if(m_QualifiedAttNameList.search(attributename) < 0)
        {
          // Standalone="yes" は、外部 DTD で宣言されたデフォルト属性の補完を拒否
          if(!m_bDisableValid && m_enumStandalone == 1 &&
             m_waryAttlistDeclPosList.elementAt(ide) == 0)
            OnError(new FjParseException((short)4653));

          // While this flag is set, onFindText sends no character data for the default value, and
          // onEndAttribute only looks up the declared type without normalizing.
          m_bIsAttributeDefaultsSupplemented = true;  //DTDデフォルト属性値補完中フラグを立てる

          // The default goes through the same onStartAttribute, onFindText and onEndAttribute
          // steps as a written attribute, so it is appended to attributeList like one.
          // onEndAttribute receives the element name so it can find the element declaration.
          onStartAttribute(attributename);
          attributevalue = m_CurAttlistAttDefValBlock.elementAt(ide);
          // indexOf of the string in itself is 0, so the whole value is passed from offset 0.
          onFindText(attributevalue.toCharArray(), attributevalue.indexOf(attributevalue), attributevalue.length());
          onEndAttribute(qname);

          m_bIsAttributeDefaultsSupplemented = false;  //DTDデフォルト属性値補完中フラグを降ろす
        }
        attributename = m_CurAttlistAttDefNameBlock.next();
        ide++;
      }
    }
    // Explicit attribute names are cleared so the next start tag starts with an empty list. The
    // validator sees the tag only after the defaults have been added.
    m_QualifiedAttNameList.clear();
    if(!m_bDisableValid)
    {
      m_waryAttlistDeclPosList.removeAllElements();
      // 要素開始の妥当性検証処理
      m_validator.OnCloseSTag(qname, empty);
    }
    try{
          String tmp_name;
          if (intern_flg)
             tmp_name = qname.intern();
          else
             tmp_name = qname;
          // Without namespace processing, both URI and local name are tmp_nullstring and only the
          // qualified name carries the element name.
          m_ContentHandler.startElement(tmp_nullstring, tmp_nullstring, tmp_name, attributeList);
          // 属性アクセス配列の破棄
          if (attributeList.getLength() != 0)
                    attributeList.clear();
          return;
      }
      catch(SAXException e)
      {
          // On failure the exception is kept and parsing is stopped, and the attribute list is
          // still cleared so its entries do not carry over.
          m_except = e;
          closeParse();
          if (attributeList.getLength() != 0)
                  attributeList.clear();
          return;
      }
  }
  /**
   * 名前空間時の開始タグの終了を通知します。<p>
   *
   * @param lqname lqname : 要素名
   * @param nspos nspos : 接頭辞の区切り位置（接頭辞なし:-1）
   * @param empty empty : 開始タグの形式
   * @return 要素の名前空間 URI
   */
  public String onCloseSTagNS(String lqname, int nspos, boolean empty)
  {
    String attributename = null; //属性名
    String attributevalue = null; //属性値
    String uri = null;           //要素の名前空間 URI
    String att_uri;
    String att_qname;
    String tmp_name,tmp_name_lname,tmp_name_qname;

    // Defaults are added as in onCloseSTag, but through onStartAttributeNS with the colon position
    // (-1 when the name has no prefix), so a prefixed default goes through the same prefix
    // handling in onEndAttribute as a written one.
    if (m_CurAttlistAttDefNameBlock != null)
    {
      // デフォルト属性リストを処理する
      attributename = m_CurAttlistAttDefNameBlock.first();
      attributevalue = m_CurAttlistAttDefValBlock.first();
      int ide = 0;
      while (attributename != null)
      {
        if (m_QualifiedAttNameList.search(attributename) < 0)
        {
          // Standalone="yes" は、外部 DTD で宣言されたデフォルト属性の補完を拒否
          if (!m_bDisableValid && m_enumStandalone == 1 &&
              m_waryAttlistDeclPosList.elementAt(ide) == 0)
            OnError(new FjParseException((short)4653));
          m_bIsAttributeDefaultsSupplemented = true;
          onStartAttributeNS( attributename, attributename.indexOf(":"));
          onFindText(attributevalue.toCharArray(), attributevalue.indexOf(attributevalue), attributevalue.length());
          onEndAttribute(lqname);
          m_bIsAttributeDefaultsSupplemented = false;
        }
        attributename = m_CurAttlistAttDefNameBlock.next();
        attributevalue = m_CurAttlistAttDefValBlock.next();
        ide++;
      }
    }

    // Element URI: a prefix of exactly xml (nspos 3) is fixed to the XML namespace. Any other
    // prefix is looked up with lqname and nspos, and an unbound prefix raises error 4804 and
    // returns tmp_nullstring without calling startElement.
    int mp_i, size;
    // 要素の名前空間 URI を求める
    if (nspos != -1)
    {
      // 接頭辞 xml は XML 名前空間に束縛済み
      if (nspos == 3 && "xml".equals(lqname.substring(0,3)))
        uri = "http://www.w3.org/XML/1998/namespace";
      else
      {
        // m_NsDeclPrefixList and m_NsDeclUriList are parallel stacks, so the index found for a
        // prefix selects its URI in the other list.
        mp_i = m_NsDeclPrefixList.search(lqname,nspos);
        if (mp_i >= 0)
          uri = m_NsDeclUriList.elementAt(mp_i);
        else
        {
          OnError(new FjParseException((short)4804));
          return tmp_nullstring;
        }
      }
    }
    else
    {
      // デフォルト名前空間の有効範囲
      mp_i = m_NsDeclPrefixList.search(DEFAULT_NAMESPACE_DECL_PREFIX);
      // With no default namespace in scope, an unprefixed element gets tmp_nullstring as its URI.
      if (mp_i < 0)
        uri = tmp_nullstring;
      else
        uri = m_NsDeclUriList.elementAt(mp_i);
    }

    // 接頭辞付き属性に名前空間 URI を設定する
    size = m_QAttNameIndexList.size();
    // Only the prefixed attributes recorded by onEndAttribute are resolved here; unprefixed ones
    // keep tmp_nullstring. Position ia in m_QAttNamePrefixList gives the colon position, and the
    // same position in m_QAttNameIndexList gives the index in attributeList.
    for (int ia = 0; ia < size; ia++)
    {
      int att_pos = m_QAttNamePrefixList.elementAt(ia);
      int att_index = m_QAttNameIndexList.elementAt(ia);
      att_qname = attributeList.getQName(att_index);

      if (att_pos == 3 && "xml".equals(att_qname.substring(0,3)))
        att_uri = "http://www.w3.org/XML/1998/namespace";
      else
      {
        mp_i = m_NsDeclPrefixList.search(att_qname, att_pos);
        if (mp_i < 0) {
          OnError(new FjParseException((short)4804));
          return tmp_nullstring;
        }
        att_uri = m_NsDeclUriList.elementAt(mp_i);
      }

      // 属性名（名前空間 URI とローカル名）の衝突をチェック
      String att_lname = attributeList.getLocalName(att_index);
      // Each resolved attribute is compared with the earlier prefixed ones, whose URIs were set in
      // earlier passes. For example, xmlns:p="u" and xmlns:q="u" with p:x and q:x map both to URI
      // u and local name x, which raises error 4805.
      for (int j = 0; j < ia; j++)
      {
        int prev_index = m_QAttNameIndexList.elementAt(j);
        if (att_lname.equals(attributeList.getLocalName(prev_index)) &&
            att_uri.equals(attributeList.getURI(prev_index)))
        {
          OnError(new FjParseException((short)4805));
          return tmp_nullstring;
        }
      }
      if (intern_flg)
          attributeList.setURI(att_index,att_uri.intern());
      else
          attributeList.setURI(att_index,att_uri);
    }
    // The per-tag lists are emptied so the next start tag begins fresh, and then the validator
    // checks the finished tag.
    m_QAttNamePrefixList.removeAllElements();
    m_QAttNameIndexList.removeAllElements();
    m_QualifiedAttNameList.clear();
    if (!m_bDisableValid)
    {
      m_waryAttlistDeclPosList.removeAllElements();
      // 要素開始の妥当性検証処理
      m_validator.OnCloseSTag(lqname, empty);
    }
    try{
        // Names for startElement: without a prefix, local and qualified name are both lqname. With
        // a prefix, the local name is the text after the colon, e.g. lqname p:item with nspos 1
        // gives item.
        if (nspos == -1) {
          if (intern_flg) {
             tmp_name = uri.intern();
             tmp_name_lname = lqname.intern();
          }
          else {
             tmp_name = uri;
             tmp_name_lname = lqname;
          }
          tmp_name_qname = tmp_name_lname;
        }
        else {
          if (intern_flg) {
             tmp_name = uri.intern();
             tmp_name_lname = lqname.substring(nspos + 1).intern();
             tmp_name_qname = lqname.intern();
          }
          else {
             tmp_name = uri;
             tmp_name_lname = lqname.substring(nspos + 1);
             tmp_name_qname = lqname;
          }
        }
        m_ContentHandler.startElement(tmp_name, tmp_name_lname, tmp_name_qname, attributeList);
        // 属性アクセス配列の破棄
        if (attributeList.getLength() != 0)  attributeList.clear();
        // The element's URI is returned to the caller both here and after a handler failure.
        return uri;
      }
    catch(SAXException e)
    {
        m_except = e;
        closeParse();
        if (attributeList.getLength() != 0)
               attributeList.clear();
        return uri;
    }
  } // onCloseSTagNS()


  /**
   * 属性値の終了を通知します。<p>
   *
   * @param name name : 対応する要素名
   */
  public void onEndAttribute(String name )
  {
    // 通知する属性値（長さを変える可能性有り）
    char[] nstr;
    int i,k,len;
    // 属性値が CDATA 型か
    boolean is_cdata_flg = false;
    // DTD属性宣言検出フラグ
    boolean is_attr_flg = false;
    // 属性宣言を含む属性リスト宣言
    FiDtdNodeDeclAttlist decl_attl = null;
    // DTD属性宣言オブジェクト
    FiDtdNodeAttribute decl_att;

    // 属性値処理中フラグをクリア
     m_bParsingAttValue = false;

    // A written attribute, not a DTD default, gets a type lookup and, when it is declared with a
    // non-CDATA type, whitespace normalization in place.
    if (!m_bIsAttributeDefaultsSupplemented)
    {
    // Type codes index DtdAttributeType_name. Code 1 (CDATA) holds until a matching declaration
    // gives another.
    m_nCurAttrType = 1;
    // DTD の属性宣言から属性タイプを求める
    if (m_dtdtree != null)
    {
      if (m_dtdtree.getFirstChildNode() != null)
      {
        // Searches every attribute list of the element declaration for the current attribute name,
        // which is on top of m_QualifiedAttNameList. The labeled break leaves decl_attl at the
        // matching list; when nothing matches, the loop ends with it null.
        FiDtdNodeDeclElement decl_element = m_dtdtree.getElementDecl(name);
        if (decl_element != null)
        {
          decl_attl = decl_element.getFirstAttlist();
          out: while (decl_attl != null)
          {
            decl_att = decl_attl.getFirstAttribute();
            while(decl_att != null)
            {
              // 属性名が一致する宣言を検索
              if (decl_att.getAttributeName().equals(m_QualifiedAttNameList.peek()))
              {
                // 属性タイプ取得
                m_nCurAttrType = decl_att.getFirstAttributeType().getAttributeType();
                if (m_nCurAttrType == 1)
                  is_cdata_flg = true;
                is_attr_flg = true;
                break out;
              }
              decl_att = decl_att.getNextAttribute();
            }
            // 次の属性リスト宣言を検索
            decl_attl = decl_attl.getNextAttlist();
          }
        }
      }
    }
    // With no declaration and validation off, the value is treated as declared CDATA. Without
    // namespaces this holds for every name; with namespaces it holds only for unprefixed names, so
    // an undeclared prefixed attribute is neither flagged nor normalized.
    if (!is_attr_flg && m_bDisableValid) {
         if (!m_bIsDisableNamespace) {
            if (m_nCurAttNamePrefix < 0) {
                 is_attr_flg = true;
                 is_cdata_flg = true;
           }
         }
         else{
           is_attr_flg = true;
           is_cdata_flg = true;
         }
    }
    if (is_attr_flg) {
      // CDATA 以外の型は正規化する
      if (!is_cdata_flg) {
        // Compacts the buffer in place, with k as write index and i as read index. Example: "  a
        // b " (8 chars) loses both leading spaces, keeps one space of the run of three and drops
        // the trailing one, giving "a b" with k = 3.
        i = k = 0;
        len = m_strCurAttrVal_len;
        // 先頭のスペースを除去
        for ( ; i < len; i++)
          if (m_strCurAttrVal[i] != '\u0020') {
            m_strCurAttrVal[k++] = m_strCurAttrVal[i++];
            break;
          }
        // 連続するスペースを１つにまとめる
        while (i < len)
        {
          if (m_strCurAttrVal[i] != '\u0020')
            m_strCurAttrVal[k++] = m_strCurAttrVal[i++];
          else
          {
            m_strCurAttrVal[k++] = m_strCurAttrVal[i++];
            for ( ; i < len; i++)
              if (m_strCurAttrVal[i] != '\u0020')
              {
                m_strCurAttrVal[k++] = m_strCurAttrVal[i++];
                break;
              }
            // When input ends inside a run of spaces, the single space just copied is a trailing
            // one and is removed by decrementing k. An all-space value ends with k = 0.
            if (i == len)
            {
              // 末尾のスペースを除去
              if (m_strCurAttrVal[i-1] == '\u0020')
                k--;
              break;
            }
          }
        }
        // データが短縮された場合
        if (k != len) {
              // Any shortening counts as a change for the standalone rule. When validating a
              // standalone="yes" document, a change made under an attribute list that is not
              // internal raises error 4655.
              m_strCurAttrVal_len = k;
              // 属性値正規化の Standalone 拒否対応
              if (!m_bDisableValid && m_enumStandalone == 1 &&
                  decl_attl != null && !decl_attl.isInternal())
                OnError(new FjParseException((short)4655));
        }
      }
    }
    }
    else {
        // デフォルト値補完時は正規化せず、属性タイプのみ求める
        m_nCurAttrType = 1;
        // For a supplied default only the declared type is needed, to pick the type string and the
        // token splitting below; the default text is not normalized here.
        if (m_dtdtree != null)
          {
            if (m_dtdtree.getFirstChildNode() != null)
            {
             FiDtdNodeDeclElement decl_element = m_dtdtree.getElementDecl(name);
             if(decl_element != null)
                {
                 decl_attl = decl_element.getFirstAttlist();
                 outtrue: while (decl_attl != null)
                  {
                     decl_att = decl_attl.getFirstAttribute();
                     while(decl_att != null)
                    {
                           // 属性名が一致する宣言を検索
                           if (decl_att.getAttributeName().equals(m_QualifiedAttNameList.peek()))
                          {
                            m_nCurAttrType = decl_att.getFirstAttributeType().getAttributeType();
                            break outtrue;
                          }
                           decl_att = decl_att.getNextAttribute();
                       }
                     decl_attl = decl_attl.getNextAttlist();
                 }
                }
            }
          }
      }

    /* 属性の収集 */
    String tmp_name;
    // The qualified name of the attribute being finished is on top of m_QualifiedAttNameList.
    String att_qname = m_QualifiedAttNameList.peek();

    // IDREFS / ENTITIES / NMTOKENS は空白文字を区切りのスペースに置き換える
    if (m_nCurAttrType == 4 || m_nCurAttrType == 6 || m_nCurAttrType == 8)
    {
      // Splits on space, CR, LF and tab and copies each token into a new array followed by one
      // space. For example, "a\tb\nc" becomes "a b c". Separators that follow each other add
      // nothing, because a copy happens only when i differs from start.
      nstr = new char[m_strCurAttrVal_len];
      len = 0;
      int start = 0;
      for (i = 0; i < m_strCurAttrVal_len; i++)
      {
        char c = m_strCurAttrVal[i];
        if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
        {
          if (i != start)
          {
            System.arraycopy(m_strCurAttrVal, start, nstr, len, i - start);
            len += i - start;
            nstr[len++] = ' ';
          }
          start = i + 1;
        }
      }
      if (start < m_strCurAttrVal_len)
      {
        System.arraycopy(m_strCurAttrVal, start, nstr, len, m_strCurAttrVal_len - start);
        len += m_strCurAttrVal_len - start;
      }
    }
    else
    {
      nstr = m_strCurAttrVal;
      len = m_strCurAttrVal_len;
    }

      // With namespace processing on, a namespace declaration starts a prefix mapping and records
      // its URI; other attributes are handled according to whether they have a prefix.
      if (!m_bIsDisableNamespace)
      {
        if(m_bIsNsDeclAttDetected)
        {
         try {
            // m_enumNsDeclAttType 1 marks a plain xmlns attribute. Other values mark xmlns:prefix,
            // and 2 marks the reserved prefix xml, which may bind only the XML namespace URI.
            if (m_enumNsDeclAttType != 1)
            {
               // 名前空間 URI 宣言値の不正を検出
              if (m_strCurAttrVal_len == 0)
                 { OnError(new FjParseException((short)4802));
                    return;
                 }

               // 接頭辞 xml に XML 名前空間以外の URI が宣言された
              if (m_enumNsDeclAttType == 2 &&
              !("http://www.w3.org/XML/1998/namespace").equals(new String(m_strCurAttrVal,0,m_strCurAttrVal_len)))
                 { OnError(new FjParseException((short)4803));
                    return;
                 }
              tmp_name = new String(m_strCurAttrVal,0,m_strCurAttrVal_len);
              // 接頭辞と名前空間の対応を通知
              if (intern_flg)
              m_ContentHandler.startPrefixMapping(m_strCurAttNameLocalPart == null ? null : m_strCurAttNameLocalPart.intern()
                                                     ,tmp_name == null ? null : tmp_name.intern()
                                                     );
              else
              m_ContentHandler.startPrefixMapping(m_strCurAttNameLocalPart
                                                     ,tmp_name
                                                     );
            }
            else   // 「xmlns」属性
            {
               // デフォルト名前空間の対応を通知
                tmp_name = new String(m_strCurAttrVal,0,m_strCurAttrVal_len);
              if (intern_flg)
              m_ContentHandler.startPrefixMapping(
                                                     tmp_nullstring
                                                   ,tmp_name == null ? null : tmp_name.intern()
                                                   );
              else
              m_ContentHandler.startPrefixMapping(
                                                     tmp_nullstring
                                                   ,tmp_name
                                                   );
            }
            // The declared URI is added to m_NsDeclUriList, which onCloseSTagNS resolves prefixes
            // against and onEndElementNS trims when the element's scope ends.
            m_NsDeclUriList.addElement(new String(m_strCurAttrVal,0,m_strCurAttrVal_len));
          }catch (SAXException e)
          {
             m_except = e;
             closeParse();
          }
          // With namespace-prefixes on, the declaration is also listed as an attribute. With
          // xmlns-uris on, it gets the xmlns namespace URI and the prefix as its local name
          // (xmlns:p gives p); otherwise both stay tmp_nullstring.
          if (namespace_prefix)
            {
             String tmp_at=tmp_nullstring;
             String tmp_lname_at=tmp_nullstring;

             if (xmlns_uris)
             {
                 tmp_at = NAMESPACE_NAME_BOUND_TO_PREFIX_XMLNS;
                 tmp_lname_at = m_strCurAttNameLocalPart == null ?
                                      tmp_nullstring :
                                                 m_strCurAttNameLocalPart;
             }
              if (intern_flg)
              attributeList.addAttribute(tmp_at.intern(),
                                                 tmp_lname_at.intern(),
                                                 att_qname.intern(),
                                                 DtdAttributeType_name[m_nCurAttrType],
                                         new String(nstr,0,len));
              else
              attributeList.addAttribute(tmp_at,tmp_lname_at,att_qname,DtdAttributeType_name[m_nCurAttrType],new String(nstr,0,len));

             }
        }
        else
        if(m_nCurAttNamePrefix != -1){
            // 接頭辞付き属性
            m_strCurAttNameLocalPart = att_qname.substring(m_nCurAttNamePrefix + 1);

            // The URI stays tmp_nullstring for now. The index just appended (getLength() - 1) goes
            // into m_QAttNameIndexList so onCloseSTagNS can set the URI once the whole tag is
            // read, because a declaration may follow the attribute that uses it, as in <e p:a="1"
            // xmlns:p="u">.
            if (intern_flg)
            attributeList.addAttribute(tmp_nullstring,
                                               m_strCurAttNameLocalPart.intern(),
                               att_qname.intern(),
                                               DtdAttributeType_name[m_nCurAttrType],
                                               new String(nstr,0,len));
                else
            attributeList.addAttribute(tmp_nullstring,
                             m_strCurAttNameLocalPart,
                             att_qname,
                             DtdAttributeType_name[m_nCurAttrType],
                             new String(nstr,0,len));
            m_QAttNameIndexList.addElement(attributeList.getLength() - 1);
        }
        else{
           if (intern_flg)
              tmp_name = att_qname.intern();
           else
              tmp_name = att_qname;
           // An unprefixed attribute has no namespace, and its local name equals its qualified
           // name.
           attributeList.addAttribute(tmp_nullstring,
                             tmp_name,
                             tmp_name,
                             DtdAttributeType_name[m_nCurAttrType],
                             new String(nstr,0,len));

        }
      }  //名前空間を使わない場合
      else
     {
        // With namespaces off, only the qualified name is set; URI and local name stay
        // tmp_nullstring.
        if (intern_flg)
          attributeList.addAttribute(tmp_nullstring,
                             tmp_nullstring,
                             att_qname.intern(),
                             DtdAttributeType_name[m_nCurAttrType],
                             new String(nstr,0,len));
        else
          attributeList.addAttribute(tmp_nullstring,
                             tmp_nullstring,
                             att_qname,
                             DtdAttributeType_name[m_nCurAttrType],
                             new String(nstr,0,len));
      }
        // The validator gets the buffer as normalized above but before token splitting, copied
        // into a new String.
        if(!m_bDisableValid)
        {
              // 属性の妥当性検証処理
              m_validator.OnFindAttributeValue(new String(m_strCurAttrVal,0,m_strCurAttrVal_len));
              // 属性値の終了を知らせる
              m_validator.OnEndAttribute();
        }
  } // onEndAttribute()


  /**
   * 非名前空間型の要素の開始を通知します。<p>
   *
   * @param qname qname : 要素名
   */
  public void onStartElement( String qname ) throws FjParseException
  {
    // Counts the element after the superclass handles it, so a FjParseException thrown there
    // leaves the depth unchanged.
    super.onStartElement(qname);
    m_elementcount++;
  } // onStartElement()

  /**
   * 名前空間型の要素の開始を通知します。<p>
   *
   * @param lqname lqname : 要素名
   * @param nspos nspos    : 接頭辞の区切り位置（接頭辞なし:-1）
   */
  public void onStartElementNS( String lqname, int nspos) throws FjParseException
  {
    super.onStartElementNS(lqname, nspos);
    m_elementcount++;
  } // onStartElementNS()

  /**
   * 非名前空間型の要素（終了タグ）の検出を通知します。<p>
   *
   * @param name name : 要素名
   */
  public void onEndElement( String name )
  {
    // 妥当性検証処理中？
    if(!m_bDisableValid)
    {
      // Pending ignorable whitespace is checked as element character data before the end tag is
      // committed to the validator.
      if (m_bIgnorableWhitespeceFound)
      {
        m_bValidateCharacterDataOfElement = true;
        m_validator.OnEndText();
        m_bValidateCharacterDataOfElement = false;
        m_bIgnorableWhitespeceFound = false;
      }
      m_bTextFound = false;
      // Commit end element by validator
      m_validator.OnEndElement(name);
    }
    // Replacement content left in m_strRepConts is sent as characters before endElement and
    // cleared in the finally block. A handler failure here returns before endElement is called.
    if(m_strRepConts != null)
    {
      char[] out = m_strRepConts.toCharArray();
      try {
        m_ContentHandler.characters(out,0, out.length);
      } catch(SAXException e)
      {
        m_except = e;
        closeParse();     // パース中止
        return;
      } finally
      {
        m_strRepConts = null;
      }
    }
    try {
        if (intern_flg)
        m_ContentHandler.endElement(tmp_nullstring, tmp_nullstring, name.intern());
          else
        m_ContentHandler.endElement(tmp_nullstring, tmp_nullstring, name);
      }catch(SAXException e)
       {
           m_except = e;
           closeParse();
       }
       // The depth drops even when endElement throws.
       m_elementcount--;
  } // onEndElement()

  /**
   * 名前空間型の要素（終了タグ）の検出を通知します。<p>
   *
   * @param lqname lqname      : 要素名
   * @param nspos nspos        : 接頭辞の区切り位置（接頭辞なし:-1）
   * @param scope_count scope_count : 要素で宣言された名前空間の数
   * @param uri uri            : 要素の名前空間 URI
   */
  public void onEndElementNS( String lqname, int nspos, int scope_count, String uri)
  {
    // 妥当性検証処理中？
    if (!m_bDisableValid)
    {
      if (m_bIgnorableWhitespeceFound)
      {
        m_bValidateCharacterDataOfElement = true;
        m_validator.OnEndText();
        m_bValidateCharacterDataOfElement = false;
        m_bIgnorableWhitespeceFound = false;
      }
      m_bTextFound = false;
      // Commit end element by validator
      m_validator.OnEndElement(lqname);
    }
    if (m_strRepConts != null)
    {
      char[] out = m_strRepConts.toCharArray();
      try {
        m_ContentHandler.characters(out, 0, out.length);
      } catch(SAXException e)
      {
        m_except = e;
        closeParse();     // パース中止
        return;
      } finally
      {
        m_strRepConts = null;
      }
    }
    String tmp;
    try {
      // Local name as in onCloseSTagNS: the part after the colon, or lqname itself when nspos is
      // -1.
      if (nspos == -1)
          tmp = lqname;
      else
          tmp = lqname.substring(nspos + 1);
         if (intern_flg)
             m_ContentHandler.endElement(uri.intern(), tmp.intern(), lqname.intern());
         else
             m_ContentHandler.endElement(uri, tmp, lqname);
      /* 要素で宣言された名前空間の有効範囲を終了する */
      for (int i = 0; i < scope_count; i++)
      {
        // The scope_count declarations made on this element are popped after endElement, the order
        // SAX uses. The default-namespace entry is recognized by its first character and reported
        // as tmp_nullstring. Each pop also removes the matching URI, keeping the two lists
        // aligned.
        tmp =  m_NsDeclPrefixList.pop();
        if (tmp.charAt(0) != DEFAULT_NAMESPACE_DECL_PREFIX.charAt(0))
        {
          if (intern_flg)
              m_ContentHandler.endPrefixMapping(tmp == null ? null : tmp.intern());
          else
              m_ContentHandler.endPrefixMapping(tmp);
        }
        else
            m_ContentHandler.endPrefixMapping(tmp_nullstring);
        m_NsDeclUriList.removeLast();
      }
    }
    catch(SAXException e)
     {
          m_except = e;
          closeParse();
     }
     m_elementcount--;
  }// onEndElementNS()


  /**
   * テキストの検出を通知します。<p>
   *
   * @param src src : ソースバッファ
   * @param pos pos : オフセット
   * @param len len : 文字列の長さ
   */
    public void onFindText(char[] src, int pos, int len)
    {
        // The superclass sees all text first. It is then dropped when it belongs to an attribute
        // value, to a supplied default, or lies outside the document element, and a set
        // m_bSkipCharEvent swallows one text event and is reset.
        super.onFindText(src, pos, len);
     if (m_bParsingAttValue || m_bIsAttributeDefaultsSupplemented)
            return;
        // 文書要素の外のテキストは通知しない
        if(m_elementcount == 0)
            return;
      if(m_bSkipCharEvent )
      {
        m_bSkipCharEvent = false;
        return;
      }
     try {
      // When validator_flag is set, the text goes out as ignorable whitespace instead of character
      // data.
      if(!validator_flag)
         m_ContentHandler.characters(src,pos,len);
      else
        m_ContentHandler.ignorableWhitespace(src,pos,len);
      }
     catch(SAXException e)
    {
      m_except = e;
      closeParse();
    }
  } // onFindText()

  /**
   * 処理命令の終了を知らせます。
   *
   */
  public void onEndProcessingInstruction()
  {
   // DTD ツリー構築中はスーパークラスに任せる
   if (m_bCreatingDtdTree){
        // Inside the DTD nothing is sent here; onEndDOCTYPE later reports the DTD tree's
        // processing instruction nodes.
        super.onEndProcessingInstruction();
     }
   else
   {
    try {
      if (intern_flg)
      m_ContentHandler.processingInstruction(m_strPITarget.intern()
            ,m_strPIContent == null ? null : m_strPIContent.intern());
      else
            m_ContentHandler.processingInstruction(m_strPITarget
                                                   ,m_strPIContent
                                                   );
    }catch(SAXException e)
    {
      m_except = e;
      closeParse();
    }
   }
  } // onEndProcessingInstruction()

  public void onFindComment(char[] data, int start, int limit ) throws FjParseException
  {
    super.onFindComment(data, start, limit);
    // Comments inside the DTD are not sent here; onEndDOCTYPE sends the tree's comment nodes.
    // limit is passed as the SAX length argument.
    if (!m_bCreatingDtdTree && m_LexicalHandler != null) {
      try {
        m_LexicalHandler.comment(data, start, limit);
      }
      catch(SAXException e)
      {
        m_except = e;
        closeParse();
      }
    }
    return;
  } // onFindComment

  public void onFindCDataSection( String cdata )
  {
    super.onFindCDataSection(cdata);
    // A set m_bSkipCharEvent suppresses this one section and is reset. Otherwise the content is
    // framed by startCDATA and endCDATA when a lexical handler is set.
    if (m_bSkipCharEvent)
    {
      m_bSkipCharEvent = false;
      return;
    }
    try {
      if (m_LexicalHandler != null)
        m_LexicalHandler.startCDATA();
      m_ContentHandler.characters(cdata.toCharArray(), cdata.indexOf(cdata), cdata.length());
      if (m_LexicalHandler != null)
        m_LexicalHandler.endCDATA();
      }
    catch(SAXException e)
    {
      m_except = e;
      closeParse();
    }
    return;

  } // onFindCDataSection()

  public void onFindEntityReference( String name )
  {
    try {
      // startEntity and endEntity bracket the expansion done by the superclass, so events produced
      // while expanding fall between them. References inside attribute values get no entity
      // events.
      if(!m_bParsingAttValue && m_LexicalHandler != null )
       if (intern_flg)
        m_LexicalHandler.startEntity(name == null ? null : name.intern());
           else
        m_LexicalHandler.startEntity(name);
      super.onFindEntityReference(name);
      // A failure stored during expansion ends the method here, without endEntity or
      // skippedEntity.
      if(m_except != null) return;
      if(!m_bParsingAttValue && m_LexicalHandler != null )
       if (intern_flg)
        m_LexicalHandler.endEntity(name == null ? null : name.intern());
           else
        m_LexicalHandler.endEntity(name);
      // With m_bSkippedEntity set, the reference is also reported to the content handler as
      // skipped, under its plain name.
      if (m_bSkippedEntity) {
       if (intern_flg)
        m_ContentHandler.skippedEntity(name.intern());
           else
        m_ContentHandler.skippedEntity(name);
      }
    }
    catch(SAXException e)
    {
        m_except = e;
        closeParse();
    }
  } // onFindEntityReference()

  public void onFindRootElementDecl(String root)
  {
    super.onFindRootElementDecl(root);
    // Kept for startDTD, which onFindInternalDTD or onEndDOCTYPE sends.
    m_strRootElementName = root;
    return;
  } // onFindRootElementDecl()

  public void onFindExternalDTD( String systemid, String publicid)
  {
    super.onFindExternalDTD(systemid, publicid);
    // startDTD 通知用に保持する
    m_strExtDtdPublicId = publicid;
    // This callback receives the system id first, while startDTD takes the public id before the
    // system id; the two fields keep them apart.
    m_strExtDtdSystemId = systemid;
    return;
  } // onFindExternalDTD

  public void onFindInternalDTD()
  {
    super.onFindInternalDTD();
    // startDTD goes out when the internal subset begins, before its declarations are reported. The
    // flag set afterwards stops onEndDOCTYPE from sending it again, and it is set even if the
    // handler threw.
    if (m_LexicalHandler != null)
   try {
       if (intern_flg)
          m_LexicalHandler.startDTD(m_strRootElementName == null ? null : m_strRootElementName.intern(),m_strExtDtdPublicId == null ? null : m_strExtDtdPublicId.intern(),m_strExtDtdSystemId == null ? null : m_strExtDtdSystemId.intern());
       else
          m_LexicalHandler.startDTD(m_strRootElementName,m_strExtDtdPublicId,m_strExtDtdSystemId);
       }
     catch(SAXException e)
    {
      m_except = e;
      closeParse();
    }
      // 内部サブセットの検出フラグ
      m_bIsInternalDtdDetected = true;
    return;
  } // onFindInternalDTD()

  // 解析を開始する。
  // 文字ストリーム、バイトストリーム、システム識別子の順に入力を選択する。

  public void parse( InputSource input ) throws SAXException, IOException
  {
    String systemid = null;
    Reader reader_input = null;
    InputStream stream_input = null;
    String escaped_uri;
    // 解決ハンドラが未設定ならば、基本ハンドラをセットする
    if(m_Resolver == null)
    {
      // Base_Handler serves as the resolver when none was set, and m_ResolverBase remembers it for
      // later setEntityResolver(null) calls.
      m_ResolverBase = Base_Handler;
      m_Resolver = m_ResolverBase;
    }
    // The resolver and this object as the event receiver are installed on every call, so a handler
    // set between two parses takes effect.
    super.setResolver(m_Resolver);
    super.setDocumentEvents(this);

    // 保持している例外をクリアする。
    m_except = null;
    // A null InputSource is passed to OnError as error 4355. If that leaves an exception in
    // m_except, it is rethrown by type after destruct(); otherwise parse() returns without
    // parsing.
    if (input == null)
    {
      OnError(new FjParseException((short)4355));
        if(m_except != null)
        {
            super.destruct();
            if(m_except instanceof SAXException)
                throw (SAXException)m_except;
            else if(m_except instanceof IOException)
                throw (IOException)m_except;
            else if(m_except instanceof RuntimeException)
                throw (RuntimeException)m_except;
              else throw new SAXException(m_except.getMessage(), m_except);
        }
        return;
    }
    // 解析中フラグ
    parse_indicate = true;
    // From here, setFeature and setProperty refuse changes. m_except and the internal-subset flag
    // are reset so state from a previous parse does not carry over.
    m_except = null;
    m_bIsInternalDtdDetected = false;
    systemid = input.getSystemId();
    try {
      // 文字ストリームを優先
      if((reader_input = input.getCharacterStream()) != null)
      {
           // Input preference: a character stream wins over a byte stream, which wins over the
           // system id. With a stream, the escaped system id is only passed along and may be null;
           // the byte stream also takes the InputSource's encoding.
           escaped_uri = toEscapedUri(systemid);
           m_FiXmlSystemIdFile.setFiXmlSystemIdFile(null, escaped_uri, (short)6, null, reader_input, null);
           super.startParse(m_FiXmlSystemIdFile, null, escaped_uri);
      }
      // バイトストリーム
      else if((stream_input = input.getByteStream()) != null)
      {
           escaped_uri = toEscapedUri(systemid);
           m_FiXmlSystemIdFile.setFiXmlSystemIdFile(null, escaped_uri, (short)6, stream_input, null, input.getEncoding());
           super.startParse(m_FiXmlSystemIdFile, null, escaped_uri);
      }
      // ストリームが無い場合はシステム識別子で指定
      else
      {
        // Without a stream, a non-empty system id is required; a null or empty one is error 4410.
        if (systemid == null || systemid.length() <= 0)
        {
          OnError(new FjParseException((short)4410));
          if(m_except != null)
          {
            if(m_except instanceof SAXException)
                throw (SAXException)m_except;
            else if(m_except instanceof IOException)
                throw (IOException)m_except;
            else if(m_except instanceof RuntimeException)
                throw (RuntimeException)m_except;
            else throw m_except;
          }
          return;
        }
        // The system id becomes an absolute, escaped URI before it is opened, through the
        // platform-specific rules in toEscapedUri.
        escaped_uri = toEscapedUri(systemid);
        m_FiXmlSystemIdFile.setFiXmlSystemIdFile(input.getPublicId(), escaped_uri, (short)6, null, null, input.getEncoding());
        super.startParse(m_FiXmlSystemIdFile, input.getPublicId(), escaped_uri);
      }
      // After startParse returns, a handler exception kept by a callback is rethrown by its type.
      // Other types fall to the catch clauses below, where a plain Exception is wrapped in a
      // SAXException.
      parse_indicate = false;
      if(m_except != null)
      {
        if(m_except instanceof SAXException)
            throw (SAXException)m_except;
        else if(m_except instanceof IOException)
            throw (IOException)m_except;
        else if(m_except instanceof RuntimeException)
            throw (RuntimeException)m_except;
        else throw m_except;
      }
    }
    catch(FjParseException e)
    {
        // A parser error is first offered to the error handler through OnErrorEx. If nothing is
        // kept, it is wrapped in a SAXException and thrown; otherwise the kept exception is
        // thrown.
        parse_indicate = false;
        super.destruct();
        if(!OnErrorEx(e.getMessage(),e.getPublicId(),e.getSystemId(),
            e.getLineNumber(),e.getColumnNumber(), e)) {
            throw new SAXException(e.getMessage(), e);
        }
        if(m_except != null)
        {
            if(m_except instanceof SAXException)
                throw (SAXException)m_except;
            else if(m_except instanceof RuntimeException)
                throw (RuntimeException)m_except;
            else if(m_except instanceof IOException)
                throw (IOException)m_except;
            else throw new SAXException(m_except.getMessage(), m_except);
        }
    }
    catch(SAXException e)
    {
        // Each catch clears parse_indicate and calls destruct() before throwing, so features can
        // be changed again after a failed parse.
        parse_indicate = false;
        super.destruct();
        throw e;
    }
    catch(IOException e)
    {
        parse_indicate = false;
        super.destruct();
        throw e;
    }
    catch(RuntimeException e)
    {
        parse_indicate = false;
        super.destruct();
        throw e;
    }
    catch(Exception e)
    {
        parse_indicate = false;
        super.destruct();
        throw new SAXException(e.getMessage(), e);
    }
    // A normal finish also releases the parser state.
    super.destruct();
  } // parse()

    /**
     * 標準的なエラー処理
     * @return true:例外を保持した / false:処理を継続する
     */

    public boolean OnErrorEx( String msg, String publicid, String systemid,
                                  int line, int col, Exception e )
    {
        // A FjParseException reaches the error handler only when isException() is true. Fatal ones
        // go to fatalError, warnings to warning and the rest to error. The method returns true
        // exactly when an exception has been kept in m_except.
        if(e instanceof FjParseException)
        {
            SAXParseException ex = new SAXParseException(((FjParseException)e).getMessage(),
                                                         publicid, systemid, line, col, e);
            if(((FjParseException)e).isException())
            {
                try {
                    if(((FjParseException)e).isFatalError()) {
                        m_ErrorHandler.fatalError(ex);
                        // Throwing ex here sends it to the catch below, so a fatal error is kept
                        // in m_except whether fatalError returns or throws.
                        throw ex;   // 例外
                    }
                    if(((FjParseException)e).isWarning())
                        m_ErrorHandler.warning(ex);
                    else
                        m_ErrorHandler.error(ex);
                    return false;
                }catch(SAXException se)
                {
                    m_except = se;
                    return true;
                }catch(RuntimeException re)
                {
                    m_except = re;
                    return true;
                }
            }
            return false;
        }
        else
        {
            // Any other exception is treated as fatal: fatalError is called, and the
            // SAXParseException, or whatever the handler threw instead, is kept.
            SAXParseException ex = new SAXParseException(msg,
                                                         publicid, systemid, line, col, e);
            try {
                m_ErrorHandler.fatalError(ex);
                throw ex;       // 例外
            }catch(SAXException se)
            {
                m_except = se;
                return true;
            }catch(RuntimeException re)
            {
                m_except = re;
                return true;
            }
        }
    } // OnErrorEx()
    // ハンドラの登録
  public void setEntityResolver( EntityResolver handler)
  {
    // null restores m_ResolverBase, which is Base_Handler after the first parse and null before
    // it. The resolver is passed on at once and again by each parse().
    if (handler == null)
      m_Resolver = m_ResolverBase;
    else
      m_Resolver = handler;
    super.setResolver(m_Resolver);
    return;
  } // setEntityResolver()

  public void setDTDHandler( DTDHandler handler)
  {
    // null restores Base_Handler, so callbacks never need a null check, and getDTDHandler then
    // reports null; the content and error handler setters work the same way.
    if(handler == null)
      m_DTDHandler = Base_Handler;
    else
      m_DTDHandler = handler;
    return;
  }
  public void setContentHandler( ContentHandler handler)
  {
    if(handler == null)
      m_ContentHandler = Base_Handler;
    else
      m_ContentHandler = handler;
    return;
  }
   public void setErrorHandler( ErrorHandler handler)
   {
      if (handler == null)
        m_ErrorHandler = Base_Handler;
      else
        m_ErrorHandler = handler;
      return;
   }
  public void parse( String systemid) throws SAXException, IOException
  {
    // A bare system id is wrapped in an InputSource and takes the system-id branch of
    // parse(InputSource).
    parse(new InputSource(systemid));
    return;
  }

  public EntityResolver getEntityResolver()
  {
    // Base_Handler is reported as null, so a caller only ever gets back a handler it set itself.
    if(this.Base_Handler == m_Resolver) {
      return null;
    }
    return m_Resolver;
  }

  public DTDHandler getDTDHandler()
  {
    if (this.Base_Handler == m_DTDHandler)
      return null ;
    return  m_DTDHandler;
  }

  public ContentHandler getContentHandler()
  {
    if(this.Base_Handler == m_ContentHandler)
      return null;
    return m_ContentHandler;
  }
  public ErrorHandler getErrorHandler()
  {
    if(this.Base_Handler == m_ErrorHandler)
      return null;
    return m_ErrorHandler;
  }

  public void OnSave() {}   // Do nothing
  public void OnLoad() {}   // Do nothing

  public String getPublicId() {
    return super.getPublicId();
  }
  public String getSystemId() {
    return super.getSystemId();
  }

  // 現在の解析パーサから位置情報を取得する
  public int getLineNumber()
  {
    XmlDocParser parser;

    // Positions are the tail line and column of the parser currently active; -1, the SAX value for
    // an unknown position, is returned when none is active.
    if((parser = getCurrentParser()) != null)
      return parser.getTailLineNumber();
    return -1;
  }

  public int getColumnNumber()
  {
    XmlDocParser parser;

    if((parser = getCurrentParser()) != null)
      return parser.getTailColumnNumber();
    return -1;
  }

  /**
   * システム識別子を絶対 URI に変換し、ASCII 以外の文字をエスケープします。<p>
   * ファイル区切り文字が `\' の環境では Windows 形式、それ以外では UNIX 形式として扱います。
   *
   * @param uri uri : システム識別子
   * @return 変換後の URI
   * @throws IOException パスの正規化に失敗したとき
   */
  private String toEscapedUri(String uri) throws IOException
  {
    // null and empty ids are returned unchanged. The platform's file separator decides between
    // Windows and UNIX path rules.
    if (uri == null)
      return null;
    if(uri.length() == 0)
      return uri;
    if (System.getProperty("file.separator").charAt(0) == '\\')
       return getAbsoluteUriForWin(uri);
    else
       return getAbsoluteUriForUnix(uri);
  } // toEscapedUri()

  private String getAbsoluteUriForWin(String uri) throws IOException {
          // path_flg marks input treated as a file path: it starts with a backslash or has a drive
          // colon at index 1, as in C:\doc.xml.
          boolean path_flg = false ;
          if (uri.charAt(0) == '\\') // `\' で始まるパス
             path_flg = true ;
          else if (uri.length() > 1 && uri.charAt(1) == ':')  // ドライブ名付きパス
             path_flg = true ;

        // empty_flg stays true when no URI scheme is found, meaning the text is a plain path or a
        // relative reference.
        boolean empty_flg = true ;
          if (!path_flg) {
        int i = FiXmlSystemId.GetAbsoluteUriColonPos(uri);
            if (i > 0) {   // スキーム付き URI
               empty_flg = false;
                    int len = uri.length() - 1 ;
                // After a scheme colon at i, an unsupported scheme or a '/' right after the colon
                // marks an absolute URI. With path_flg true and empty_flg false, it is returned
                // unchanged.
                if (i < len && (FiXmlSystemId.isSupportSchemaName(uri) == false || uri.charAt(i + 1) == '/')) {
                   path_flg = true;
                }
            else if (i < len && uri.charAt(i + 2) == ':') { // スキームの後にドライブ名が続く
                   uri = "file:///" + uri.substring(i + 1) ;
                   path_flg = true ;
                }
               }
        }
          if (empty_flg && path_flg) {
              File tmp_file = new File(uri);
              uri = tmp_file.getCanonicalPath();
            uri = uri.replace('\\','/');    // 置換
              try {
                 uri = FiXmlUtility.toEscapedUri(uri);
              }catch(UnsupportedEncodingException ue)
                 { return uri; }
          }
          if (!path_flg) { // カレント・ディレクトリからの相対パス
             String pwd = System.getProperty("user.dir");
           String newchar = "file:///" + pwd.replace('\\','/');
             try {
             newchar = FiXmlUtility.toEscapedUri(newchar);
              }catch(UnsupportedEncodingException e2) { return uri; }
             return FiXmlSystemId.GetAbsolutePath(newchar+'/',uri);   // '/'を追加
          }
          else if (empty_flg)
             if (uri.charAt(0) == '/')
                // UNC パスの処理
                return new StringBuffer("file://").append(uri).toString();
             else
                return new StringBuffer("file:///").append(uri).toString();
          else
             return uri;
  } // getAbsoluteUriForWin()

   // UNIX
  private String getAbsoluteUriForUnix( String uri ) {
          if (uri == null)
             return uri;
          if (uri.length() >= 1 && uri.charAt(0) == '/') {
             try {
                uri = FiXmlUtility.toEscapedUri(uri);
             }catch(UnsupportedEncodingException ue)  { return uri; }
             return new StringBuffer("file://").append(uri).toString();
        }
          // カレント・ディレクトリの絶対化
          else if (uri.length() >= 1) {
             String pwd = System.getProperty("user.dir");
             String newchar = new StringBuffer("file://").append(pwd).toString();
             try {
                newchar = FiXmlUtility.toEscapedUri(newchar);
             }catch(UnsupportedEncodingException e3) { return uri; }
             return FiXmlSystemId.GetAbsolutePath(newchar+'/',uri);
          }
          else
             return uri;
   } // getAbsoluteUriForUnix()

  public void setFeature(String name, boolean value)
  throws SAXNotRecognizedException, SAXNotSupportedException {
    // 解析中の変更は禁止
    if(parse_indicate) {
         // Changes are refused while parse() runs, with a SAXNotSupportedException.
         throw new SAXNotSupportedException(FjXmlMessage.getMessage((short)4237, null));
    }
    // The namespaces and validation features are stored inverted, as disable flags, so true turns
    // the disabling off.
    if(strFEATURES_nmsp.equals(name)) {
      setDisableNamespace(value == true ? false : true);
      return;
    }
    else if(strFEATURES_nmpre.equals(name)) {
     namespace_prefix = value;
     return;
    }
    else if(strFEATURES_valid.equals(name)) {
       setDisableValidation(value == true ? false : true);
       return;
    }
    else if(strFEATURES_extent.equals(name)) {
       // Each external-entity feature is one bit of the expansion mode: 1 for general and 2 for
       // parameter entities. For example, mode 3 with external-general-entities set to false
       // becomes 3 & ~1 = 2.
       short entity_apply = getModeEntityExpansion();
       if (value)
           setModeEntityExpansion((short)(entity_apply | 1));
       else
           setModeEntityExpansion((short)(entity_apply & ~1));
       return;
    }
    else if(strFEATURES_extprm.equals(name)) {
      short entity_apply = getModeEntityExpansion();
       if (value)
           setModeEntityExpansion((short)(entity_apply | 2));
       else
           setModeEntityExpansion((short)(entity_apply & ~2));
       return;
    }
    else if(strFEATURES_strint.equals(name)) {
      intern_flg = value;
      return;
    }
    else if ("http://xml.belnonex.com/xml/features/datatype-normalization".equals(name))
    {
       // A feature outside the SAX set; here it only sets m_bScheDataNor, which getFeature reads
       // back.
       this.m_bScheDataNor = value;
       return;
    }
    else if (strFEATURES_resolve.equals(name))
    {
      resolve_dtd = value;
      return;
    }
    else if(strFEATURES_xmlns.equals(name))
    {
      xmlns_uris = value;
      return;
    }
    else
      throw new SAXNotRecognizedException(FjXmlMessage.getMessage((short)4235, null));
  }

  public boolean getFeature(String name)
  throws SAXNotRecognizedException, SAXNotSupportedException {
    // Readable during parsing as well. Each answer is derived from the same flags setFeature
    // writes, and unknown names throw SAXNotRecognizedException.
    if(strFEATURES_nmsp.equals(name))
       return m_bIsDisableNamespace ? false : true;
    else if(strFEATURES_nmpre.equals(name))
       return namespace_prefix;
    else if(strFEATURES_resolve.equals(name))
      return resolve_dtd;
    else if(strFEATURES_xmlns.equals(name))
     return xmlns_uris;
    else if(strFEATURES_valid.equals(name))
       return m_bDisableValid ? false : true;
    else if(strFEATURES_extent.equals(name))
       return ((getModeEntityExpansion() & 1) == 1) ? true : false;
    else if(strFEATURES_extprm.equals(name))
       return ((getModeEntityExpansion() & 2) == 2) ? true : false;
    else if(strFEATURES_strint.equals(name))
      return intern_flg;
    else if ("http://xml.belnonex.com/xml/features/datatype-normalization".equals(name))
       return m_bScheDataNor;
    else
       throw new SAXNotRecognizedException(FjXmlMessage.getMessage((short)4235, null));
  }

public void setProperty(String name, java.lang.Object value)
throws SAXNotRecognizedException, SAXNotSupportedException  {
  // Refused during parsing, like setFeature. The handler properties accept null to remove the
  // handler and reject an object of the wrong type with SAXNotSupportedException.
  if(parse_indicate) {
         throw new SAXNotSupportedException(FjXmlMessage.getMessage((short)4237, null));
        }
  if(strPROPERTIES_decl.equals(name))
  {
    if(value == null){
      m_DeclHandler = null;
      return;
    }
    if (value instanceof DeclHandler)
      m_DeclHandler = (DeclHandler)value;
    else
      throw new SAXNotSupportedException(FjXmlMessage.getMessage((short)4241, null));
    return;
  }
  else
    if(strPROPERTIES_lexical.equals(name))
     {
        if(value == null)
     {
          m_LexicalHandler = null;
          return;
       }
       if (value instanceof LexicalHandler)
           m_LexicalHandler = (LexicalHandler)value;
       else
        {
        throw new SAXNotSupportedException(FjXmlMessage.getMessage((short)4241, null));
        }
         return;
      }
      else if ("http://java.sun.com/xml/jaxp/properties/schemaLanguage".equals(name))
      {
        // Only the XML Schema namespace URI is accepted as the schema language; null turns schema
        // validation off.
        if (value == null)
          m_bSchemaVal = false;
        else if ("http://www.w3.org/2001/XMLSchema".equals(value))
          m_bSchemaVal = true;
        else
          throw new SAXNotSupportedException(FjXmlMessage.getMessage((short)4241, null));
         return;
      }
      else if ("http://java.sun.com/xml/jaxp/properties/schemaSource".equals(name))
      {
        // A non-null schema source is accepted only after the XML Schema language has been set;
        // null clears the stored source.
        m_bSchemaSource = true;
        if (value == null)
          this.m_objSchemaSourceValue = null;
        else if (m_bSchemaVal)
          this.m_objSchemaSourceValue = value;
        else
          throw new SAXNotSupportedException(FjXmlMessage.getMessage((short)4242, null));
        return;
      }
    else
      throw new SAXNotRecognizedException(FjXmlMessage.getMessage((short)4236, null));
}
public Object getProperty(String name)
throws SAXNotRecognizedException, SAXNotSupportedException  {
  // Handler properties return null when unset. schemaLanguage reports the XML Schema URI only
  // while schema validation is on.
  if(strPROPERTIES_decl.equals(name))
    return  m_DeclHandler ;
  else if(strPROPERTIES_lexical.equals(name))
    return m_LexicalHandler ;
  else if("http://java.sun.com/xml/jaxp/properties/schemaLanguage".equals(name))
      return m_bSchemaVal ? "http://www.w3.org/2001/XMLSchema" : null;
  else if ("http://java.sun.com/xml/jaxp/properties/schemaSource".equals(name))
      return m_objSchemaSourceValue;
  else
    throw new SAXNotRecognizedException(FjXmlMessage.getMessage((short)4236, null));
    }
    /**
     * Five parallel arrays hold one attribute each at the same index, and getLength counts the
     * qualified names. Index lookups by name search linearly and give -1 when nothing matches.
     */
    private static final class AttributesExImpl implements Attributes {
      private final FiSimpleStringArray uris = new FiSimpleStringArray();//URI
      private final FiSimpleStringArray localNames = new FiSimpleStringArray();//LocalPart
      private final FiSimpleStringArray qnames = new FiSimpleStringArray();//Qname
      private final FiSimpleStringArray types = new FiSimpleStringArray();//Type
      private final FiSimpleStringArray values = new FiSimpleStringArray();//AttributesValue

      /**
       * Used by onCloseSTagNS to set the URI of an attribute appended earlier, at that attribute's
       * index.
       */
      private void setURI(int i, String string) {
             uris.setElementAtGrow(string,i);
      }

      /**
       * Appends one element to each of the five arrays, keeping every index aligned across them.
       */
      private void addAttribute(String uri,String localName,String qname,String type,String value) {
             this.qnames.addElement(qname);
             this.types.addElement(type);
             this.values.addElement(value);
             this.localNames.addElement(localName);
             this.uris.addElement(uri);
      }

      private void clear() {
             qnames.removeAllElements();
             types.removeAllElements();
             values.removeAllElements();
             uris.removeAllElements();
             localNames.removeAllElements();
      }

      public int getLength() {
             return qnames.size();
      }

      public String getURI(int of) {
             return uris.elementAt(of);
      }

      public String getLocalName(int of) {
             return localNames.elementAt(of);
      }

      public String getQName(int of) {
             return qnames.elementAt(of);
      }

      public String getType(int of) {
             return types.elementAt(of);
      }

      public String getValue(int of) {
             return values.elementAt(of);
      }

      /**
       * Matches URI and local name with equals. Attributes added without a namespace carry
       * tmp_nullstring as URI, so a lookup for them must pass that same value.
       */
      public int getIndex(String uri, String localName) {
             int number = qnames.size();
             for (int i = 0; i < number; i++)
                   if (uris.elementAt(i).equals(uri) &&
                             localNames.elementAt(i).equals(localName))
                          return i;

             return -1;
      }

      public int getIndex(String QName) {
             return qnames.indexOf(QName);
      }

      public String getType(String uri, String localName) {
             return getType(getIndex(uri, localName));
      }
      public String getType(String QName) {
             return getType(qnames.indexOf(QName));
      }
      public String getValue(String uri, String localName) {
             return getValue(getIndex(uri, localName));
      }
      public String getValue(String QName) {
             return getValue(qnames.indexOf(QName));
      }
      /**
       * Replaces only the value of the attribute with this qualified name; its URI, names and type
       * stay as they were.
       */
      private void replaceAttrValue(String name, String newvalue) {
             values.setElementAt(newvalue, qnames.indexOf(name));
      }
    }
    /**
     * Appends to the pending attribute list, which the next startElement delivers before the list
     * is cleared.
     */
    public void addAttribute(String uri,String localName,String qname,String type,String value) {
        attributeList.addAttribute(uri, localName, qname, type, value); //属性追加

    }

    public void replaceAttrValue(String name, String newvalue) {
        attributeList.replaceAttrValue(name, newvalue); //属性値交換
    }
    public FiXmlSystemIdFile getInternalSystemId()
    {
        return m_FiXmlSystemIdFile;
    }

     /**
      * A non-null exception stored here is rethrown by parse() after startParse returns, and it
      * makes onEndDOCTYPE, onFindParamEntityReference and onFindEntityReference stop early.
      */
     public void setKeepExceptionEx(Exception e) {
             m_except = e;
     }

     public Exception getKeepException() {
             return m_except;
     }

}                                               // End Class XMLReader
