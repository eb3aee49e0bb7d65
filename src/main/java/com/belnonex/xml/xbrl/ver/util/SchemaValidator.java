package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentListImpl;
import com.belnonex.xml.xbrl.ver.common.internal.AttributeInt;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaCorpusRuntimeException;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorErrorHandler;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.TypedValue;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XBRL-L スキーマ検証に関するユーティリティ・クラスです。<br>
 *
 */
public final class SchemaValidator implements Serializable
{
  

  private static final long serialVersionUID = 8705648021160195069L;

  /**
   * {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}。
   */
  private SchemaCorpus m_corpus;
  
  /**
   * {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更元)。
   */
  private SchemaCorpus m_fromCorpus;
  
  /**
   * {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更後)。
   */
  private SchemaCorpus m_toCorpus;
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更元)。
   */
  private SchemaCorpus m_fromBindedCorpus;
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更後)。
   */
  private SchemaCorpus m_toBindedCorpus;
  
  /**
   * {@link #m_corpus} に対応する {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}。
   */
  private transient SchemaVMCache corpusVMCache;
  
  /**
   * {@link #m_fromBindedCorpus} に対応する {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}。
   */
  private transient SchemaVMCache fromVMCache;
  
  /**
   * {@link #m_toBindedCorpus} に対応する {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}。
   */
  private transient SchemaVMCache toVMCache;

  /**
   * キャッシュ。
   */
  private Map<String,Map<String,Integer>> m_nsToLnToElemMap = new HashMap<String,Map<String,Integer>>();

  /**
   * キャッシュ。
   */
  private Map<String,Map<String,Integer>> m_nsToLnToAttrMap = new HashMap<String,Map<String,Integer>>();

  /**
   * キャッシュ。
   */
  private Map<String,Map<String,Integer>> m_nsToLnToTypeMap = new HashMap<String,Map<String,Integer>>();

  /**
   * キャッシュ。
   */
  private Map<String,Integer> m_nsToSchemaMap = new HashMap<String,Integer>();

  /**
   * OK だったURIのセット。
   */
  private Set<String> m_okURISet = new HashSet<String>();

  /**
   * 登録処理中に内容モデルを展開済みの要素。
   */
  private transient Set<Integer> m_registeredElems;

  /**
   * {@link com.belnonex.xml.xbrl.ver.impl.GNLVersioningReport GNLVersioningReport} 生成時の利用かどうか。
   */
  private boolean m_forGNL;


  /**
   * SchemaValidator を構築します。
   */
  public SchemaValidator ()
  {
    // The default is not for GNL, so the well-known versioning elements are registered whenever a
    // corpus is set.
    this (false);
  }

  /**
   * SchemaValidator を構築します。
   * @param forGNL {@link com.belnonex.xml.xbrl.ver.impl.GNLVersioningReport GNLVersioningReport} 生成時に利用する場合は true.
   */
  public SchemaValidator (boolean forGNL)
  {
    m_forGNL = forGNL;
  }
  
  /**
   * {@link com.belnonex.xml.xbrl.ver.impl.GNLVersioningReport GNLVersioningReport} 生成時に利用するかどうか返します。
   * @return {@link com.belnonex.xml.xbrl.ver.impl.GNLVersioningReport GNLVersioningReport} 生成時に利用するなら true.
   */
  public boolean isForGNL ()
  {
    return m_forGNL;
  }

  /**
   * {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} を取得します。
   * @return {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   */
  public SchemaCorpus getSchemaCorpus ()
  {
    return m_corpus;
  }

  /**
   * {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} を設定します。
   * @param corpus 新しい {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   */
  public void setSchemaCorpus (SchemaCorpus corpus)
  {
    // This compares by reference, so setting the same corpus again keeps every cache. Any other
    // value, including null, rebinds the from/to corpora and drops all cached indices, because
    // those indices belong to the previous corpus.
    if (corpus != m_corpus)
    {
      m_corpus = corpus;
      corpusVMCache = (corpus != null) ? new SchemaVMCache (corpus) : null;
      // Binding reads m_corpus, so it has to run after m_corpus is assigned.
      bindFromCorpus ();
      bindToCorpus ();
      m_nsToLnToElemMap.clear ();
      m_nsToLnToAttrMap.clear ();
      m_nsToLnToTypeMap.clear ();
      m_nsToSchemaMap.clear ();
      m_okURISet.clear ();

      // Registration must come after the caches are cleared, or the clear would discard it. A
      // validator built for GNL starts with empty caches.
      if (!isForGNL ())
      {
        registerWellKnownElements ();
      }
    }
  }
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更元) を取得します。<br>
   * 設定されていない場合、{@link #getSchemaCorpus SchemaCorpus} を返します。
   * @return {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   */
  public SchemaCorpus getFromSchemaCorpus ()
  {
    // This returns the bound corpus, which is always null while no main corpus is set.
    return m_fromBindedCorpus;
  }
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更元) を設定します。
   * @param corpus 新しい {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   */
  public void setFromSchemaCorpus (SchemaCorpus corpus)
  {
    if (corpus != m_fromCorpus)
    {
      m_fromCorpus = corpus;
      bindFromCorpus ();
    }
  }
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更後) を取得します。<br>
   * 設定されていない場合、{@link #getSchemaCorpus SchemaCorpus} を返します。
   * @return {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   */
  public SchemaCorpus getToSchemaCorpus ()
  {
    return m_toBindedCorpus;
  }
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更後) を設定します。
   * @param corpus 新しい {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   */
  public void setToSchemaCorpus (SchemaCorpus corpus)
  {
    if (corpus != m_toCorpus)
    {
      m_toCorpus = corpus;
      bindToCorpus ();
    }
  }

  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更元) のバインドと再初期化を行います。<br>
   */
  private void bindFromCorpus ()
  {
    // The from corpus is bound only while a main corpus exists. A from corpus set earlier is kept
    // in m_fromCorpus and is bound when setSchemaCorpus is called.
    m_fromBindedCorpus = (m_corpus != null) ? ValidationUtils.bindSchemaCorpus (m_corpus, m_fromCorpus) : null;
    fromVMCache = (m_fromBindedCorpus != null) ? new SchemaVMCache (m_fromBindedCorpus) : null;
  }
  
  /**
   * 基底 {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} (変更後) のバインドと再初期化を行います。<br>
   */
  private void bindToCorpus ()
  {
    // Same rule as bindFromCorpus: this is null without a main corpus and is rebuilt on every main
    // corpus change.
    m_toBindedCorpus = (m_corpus != null) ? ValidationUtils.bindSchemaCorpus (m_corpus, m_toCorpus) : null;
    toVMCache = (m_toBindedCorpus != null) ? new SchemaVMCache (m_toBindedCorpus) : null;
  }
  
  /**
   * {@link #m_corpus} に対応する {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache} を取得します。
   * @return {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}.
   */
  private SchemaVMCache getCorpusVMCache ()
  {
    return corpusVMCache;
  }
  
  /**
   * {@link #m_fromBindedCorpus} に対応する {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache} を取得します。
   * @return {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}.
   */
  private SchemaVMCache getFromVMCache ()
  {
    return fromVMCache;
  }
  
  /**
   * {@link #m_toBindedCorpus} に対応する {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache} を取得します。
   * @return {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}.
   */
  private SchemaVMCache getToVMCache ()
  {
    return toVMCache;
  }
  
  /**
   * 指定したコンポーネントとその祖先の中で最初に見つかった {@link com.belnonex.xml.xbrl.ver.common.VersioningComponent#getIdentifier 識別子} 
   * の種別に対応する、{@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus} から生成された
   * {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache} を取得します。
   * @param component {@link com.belnonex.xml.xbrl.ver.common.VersioningComponent VersioningComponent}.
   * @return {@link com.belnonex.xml.xsc.SchemaVMCache SchemaVMCache}.
   */
  private SchemaVMCache getVMCacheFor (VersioningComponent component)
  {
    // The nearest identifier on the component or its ancestors picks the cache. With no identifier
    // the main corpus is used. Type 1 selects the from side, and every other type selects the to
    // side.
    Identifier id = VersioningUtils.getIdentifierFromAncestorOrSelf (component);
    if (id == null)
    {
      return getCorpusVMCache ();
    }
    else
    {
      // 種別 1 は変更元
      return (id.getIdentifierType () == Identifier.IDENTIFIER_TYPE_FROM) ? getFromVMCache () : getToVMCache ();
    }
  }

  /**
   * バージョニング規格の要素とその内容モデルに含まれる要素を事前に登録します。
   */
  private void registerWellKnownElements ()
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    m_registeredElems = new HashSet<Integer> ();
    // These elements, and the elements reachable through their content models, are put into the
    // element cache ahead of any lookup. A name missing from the corpus gives -1, which
    // registerElement only logs.
    registerElement (corpus, getElement ("http://xbrl.org/2013/versioning-dimensions", "aspectModelChange"));
    registerElement (corpus, getElement ("http://xbrl.org/2013/versioning-dimensions", "explicitDimension"));
    registerElement (corpus, getElement ("http://xbrl.org/2010/versioning-instance-aspects", "period"));
    registerElement (corpus, getElement ("http://xbrl.org/2010/versioning-instance-aspects", "unit"));
    registerElement (corpus, getElement ("http://xbrl.org/2010/versioning-tuples", "location"));
    registerElement (corpus, getElement ("http://xbrl.org/2010/versioning-relationship-sets", "relationshipSetModelChange"));
  }
  
  /**
   * 指定した要素のインデックスと同じ名前(要素名)、同じ名前空間のスキーマ要素がキャッシュされているかを確認し、存在しない場合はキャッシュします。
   * @param corpus {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   * @param index 要素のインデックス
   */
  private void registerElement (SchemaCorpus corpus, int index)
  {
    if (corpus != null && index != -1)
    {
      String ns = corpus.getTargetNamespaceNameOfElem (index);
      String ln = corpus.getNameOfElem (index);
      // The lookup does not require a global element, so a local element registered earlier is
      // found here too. The first index stored for a name wins.
      int cachedIndex = findElementInCache (ns, ln, false);
      if (cachedIndex == -1)
      {
        // Passing false stores local elements as well. cacheElement would store global ones only.
        cacheElementChecked (ns, ln, index, false);
      }
      else if (cachedIndex != index)
      {
        int cachedType = corpus.getTypeOfElem (cachedIndex);
        int type = corpus.getTypeOfElem (index);
        // Two local elements with the same name and the same type are treated as equivalent and
        // are not logged. Any other clash is only logged, and the cached index stays.
        if (corpus.isGlobalElement (cachedIndex) || corpus.isGlobalElement (index) || cachedType != type)
        {
          VersioningUtils.debug ("同じ要素が違う番号: {" + ns + "}" + ln + " " + index + " (" + cachedIndex + ")");
        }
      }
      // Registration descends into the element's content group once per element, even when the
      // element was already cached.
      if (m_registeredElems.add (index))
      {
        registerGroup (corpus, corpus.getGroupOfElem (index));
      }
    }
    else
    {
      VersioningUtils.debug ("引数がnull");
    }
  }

  /**
   * 指定したグループに含まれるすべての要素について登録します。
   * @param corpus {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   * @param group グループ
   */
  private void registerGroup (SchemaCorpus corpus, int group)
  {
    if (group != -1)
    {
      for (int i = 0, length = corpus.getMemberSubstanceCountOfGroup (group); i < length; i++)
      {
        int particle = corpus.getMemberSubstanceOfGroup (group, i);
        if (particle != -1)
        {
          int type = corpus.getTermTypeOfParticle (particle);
          // Only element terms (2) and group terms (0) are followed. Other term types are skipped.
          if (type == 2) // 要素
          {
            registerElement (corpus, corpus.getTermOfParticle (particle));
          }
          else if (type == 0) // グループ
          {
            registerGroup (corpus, corpus.getTermOfParticle (particle));
          }
        }
      }
    }
  }

  /**
   * 指定した値をバリデートします。
   * @param lex 値。lexicalForm。
   * @param typeNS 型の名前空間。
   * @param typeLN 型のローカル名。
   * @param nsRes {@link com.belnonex.xml.xsc.SimpleTypeValidationInfo SimpleTypeValidationInfo}.
   * @param nsMap {@link com.belnonex.xml.xsc.NamespacePrefixMap NamespacePrefixMap}.
   * @return 標準化されたlexical値。
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   * @throws VersioningSchemaValidatorException 内部エラー。
   */
  public String validateValue (String lex, String typeNS, String typeLN, SimpleTypeValidationInfo nsRes, NamespacePrefixMap nsMap)
    throws SchemaCorpusRuntimeException, SchemaValidatorException, VersioningSchemaValidatorException
  {
    if (getSchemaCorpus () != null && typeNS != null && typeLN != null)
    {
      lex = validateValue (lex, getType (typeNS, typeLN), nsRes, nsMap);
    }
    return lex;
  }

  /**
   * 指定した値をバリデートします。
   * @param lex 値。lexicalForm。
   * @param type 型。
   * @param nsRes {@link com.belnonex.xml.xsc.SimpleTypeValidationInfo SimpleTypeValidationInfo}.
   * @param nsMap {@link com.belnonex.xml.xsc.NamespacePrefixMap NamespacePrefixMap}.
   * @return 標準化されたlexical値。
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   * @throws VersioningSchemaValidatorException 内部エラー。
   */
  public String validateValue (String lex, int type, SimpleTypeValidationInfo nsRes, NamespacePrefixMap nsMap)
    throws SchemaCorpusRuntimeException, SchemaValidatorException, VersioningSchemaValidatorException
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    // If the value is null, no corpus is set, or the type is -1, the value is returned unchanged
    // with no validation.
    if (lex != null && corpus != null && type != -1)
    {
      SimpleTypeValidator validator = corpus.getSimpleTypeValidator ();
      // A local info object is created when none is passed because isAnyUriValue reads the typed
      // value that the validator stores in it.
      if (nsRes == null)
      {
        nsRes = new SimpleTypeValidationInfo ();
      }
      lex = validator.validate (lex, type, nsRes, nsMap);
      if (isAnyUriValue (nsRes))
      {
        // anyURI values get a further syntax check after schema validation. The check uses the
        // normalized value returned by the validator.
        lex = checkUri (corpus, type, lex);
      }
    }
    return lex;
  }

  /**
   * 指定した値をバリデートします。
   * @param lex 値。lexicalForm。
   * @param elem 要素。
   * @param nsRes {@link com.belnonex.xml.xsc.SimpleTypeValidationInfo SimpleTypeValidationInfo}.
   * @param nsMap {@link com.belnonex.xml.xsc.NamespacePrefixMap NamespacePrefixMap}.
   * @return 標準化されたlexical値。
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   * @throws VersioningSchemaValidatorException 内部エラー。
   */
  public String validateElementValue (String lex, int elem, SimpleTypeValidationInfo nsRes, NamespacePrefixMap nsMap)
    throws SchemaCorpusRuntimeException, SchemaValidatorException, VersioningSchemaValidatorException
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (lex != null && corpus != null && elem != -1)
    {
      SimpleTypeValidator validator = corpus.getSimpleTypeValidator ();
      if (nsRes == null)
      {
        nsRes = new SimpleTypeValidationInfo ();
      }
      lex = validator.validateElemValue (lex, elem, nsRes, nsMap);
      if (isAnyUriValue (nsRes))
      {
        lex = checkUri (corpus, elem, lex);
      }
    }
    return lex;
  }

  /**
   * 指定した値をバリデートします。
   * @param lex 値。lexicalForm。
   * @param attr 属性。
   * @param nsRes {@link com.belnonex.xml.xsc.SimpleTypeValidationInfo SimpleTypeValidationInfo}.
   * @param nsMap {@link com.belnonex.xml.xsc.NamespacePrefixMap NamespacePrefixMap}.
   * @return 標準化されたlexical値。
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   * @throws VersioningSchemaValidatorException 内部エラー。
   */
  public String validateAttributeValue (String lex, int attr, SimpleTypeValidationInfo nsRes, NamespacePrefixMap nsMap)
    throws SchemaCorpusRuntimeException, SchemaValidatorException, VersioningSchemaValidatorException
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (lex != null && corpus != null && attr != -1)
    {
      SimpleTypeValidator validator = corpus.getSimpleTypeValidator ();
      if (nsRes == null)
      {
        nsRes = new SimpleTypeValidationInfo ();
      }
      lex = validator.validateAttrValue (lex, attr, nsRes, nsMap);
      if (isAnyUriValue (nsRes))
      {
        lex = checkUri (corpus, attr, lex);
      }
    }
    return lex;
  }
  
  /**
   * TypedValueがAtomicTypedValueで、その値が xs:anyURI 基底型かどうかを返します。
   * @param nsRes {@link com.belnonex.xml.xsc.SimpleTypeValidationInfo SimpleTypeValidationInfo}.
   * @return xs:anyURI 基底型なら true.
   */
  private boolean isAnyUriValue (SimpleTypeValidationInfo nsRes)
  {
    TypedValue tv = nsRes.getTypedValue ();
    if (tv instanceof AtomicTypedValue)
    {
      AtomicTypedValue atv = (AtomicTypedValue)tv;
      SchemaCorpus ctx = atv.getSchemaCorpus ();
      int type = atv.getType ();
      if (ctx != null && type != -1
          && ctx.getSerialOfType (ctx.getPrimitiveTypeOfAtomicSimpleType (type)) == 18) // xs:anyURI 18
      {
        return true;
      }
    }
    return false;    
  }

  /**
   * URI型の場合に、正しいURIかどうかチェックします。
   * @param corpus {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   * @param index 型/要素/属性のインデックス。
   * @param lex 値。lexicalForm。
   * @return 元の lex が okだった場合はlex, ngだった場合 {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   * @throws VersioningSchemaValidatorException 妥当でないURI文字列が指定された場合。
   */
  private String checkUri (SchemaCorpus corpus, int index, String lex) throws VersioningSchemaValidatorException
  {
    // Null and empty values pass unchecked. Only values that passed are remembered in m_okURISet,
    // so a rejected value is checked again every time it appears.
    if (!StringUtils.isNullOrEmpty (lex) && !m_okURISet.contains (lex))
    {
      int colon = lex.indexOf (':');
      boolean absUri = (lex.startsWith ("\\") || lex.startsWith ("/"));
      try {
        if (colon > 2 || (colon < 0 && !absUri))
        {
          // 絶対/相対URI
          // URIとして構文が正しければOK
          String tmp = lex.replace ('\\', '/');
          try {
            new URI(tmp);
          } catch (Exception e){
              // エスケープしたURI文字列で再度確認する
              new URI(Utils.toEscapedURIString(tmp));
          }
        }
        else
        {
          // 絶対, 相対パス： getCanonicalPath()に通れば、ローカルパスとして有効とみなす。
          new File(lex).getCanonicalPath();
        }
      }
      catch (Exception ex)
      {
        // Any exception from either branch becomes the same invalid-anyURI error, which carries
        // the corpus index of the type, element or attribute.
        throw createInvalidUriException (corpus, index, lex);
      }

      // The value is added only after a successful check. The set is cleared whenever the main
      // corpus changes.
      m_okURISet.add (lex);
    }

    return lex;
  }
  
  /**
   * 妥当でないURI文字列の例外情報を返します。
   * @param corpus {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   * @param index スキーマコーパスのインデックス
   * @param lex 問題のある値
   * @return 例外情報
   */
  private VersioningSchemaValidatorException createInvalidUriException (SchemaCorpus corpus, int index, String lex)
  {
    String msg = new VersioningIllegalArgumentException ("ERROR_INVALID_ANY_URI", new String[]{lex}).getMessage ();
    return new VersioningSchemaValidatorException (msg, corpus, index);
  }

  /**
   * 指定したコンポーネントの子どもをバリデートします。
   * @param element コンポーネント。
   * @param docFrag コンポーネントのコンテンツ。
   * @param namespaces 名前空間情報。名前空間のプレフィクスとそれに対応する名前空間名を交互に並べた配列。
   *   プレフィクスは空文字列以外文字列を intern する必要あり。
   * @param result バリデーション結果
   * @return docFrag, バリデーションエラーがある場合はnull。
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   */
  public DocumentFragment validateElementContents (VersioningComponent element, DocumentFragment docFrag, String[] namespaces, ValidationResult result)
    throws SchemaCorpusRuntimeException, SchemaValidatorException
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    SchemaVMCache schemaVMCache = getVMCacheFor (element);
    int elemNode = ((VersioningComponentInt)element).getSchemaNode ();
    if (corpus == null || schemaVMCache == null || docFrag == null || elemNode == -1)
    {
      VersioningUtils.debug ("引数がnull");
      return docFrag;
    }
    SchemaVM vm = getSchemaVM (schemaVMCache, elemNode);
    if (vm == null)
    {
      VersioningUtils.debug ("SchemaVMがnull");
      return docFrag;
    }
    // Subtree mode is on here because the DOM content below is validated in depth.
    vm.setValidatingSubtree (true);

    int start = vm.startElement (elemNode, namespaces);
    if (start == -1)
    {
      VersioningUtils.debug ("startElementがnull");
      return docFrag;
    }
    // The component's own attributes are not validated. The start tag is closed with no
    // attributes.
    vm.startAttributes ();
    vm.endAttributes ();
    SchemaValidatorErrorHandlerWrapper errorHandler = new SchemaValidatorErrorHandlerWrapper (result);
    // The handler is installed after the start tag, so only errors from the content onward reach
    // result.
    vm.setErrorHandler (errorHandler);
    
    validateChildNodes (docFrag, vm, namespaces, errorHandler);
    vm.endElement (elemNode);

    // hasErrors looks at the whole result list, so errors already in a ValidationResult that is
    // passed in also make this return null.
    return errorHandler.hasErrors () ? null : docFrag;
  }
  
  /**
   * 要素に対応するSchemaVMをキャッシュから取得します。
   * @param schemaVMCache SchemaVMCache
   * @param node 要素に対応するスキーマコーパスのインデックス
   * @return SchemaVM(リセット済み)
   */
  private SchemaVM getSchemaVM (SchemaVMCache schemaVMCache, int node)
  {
    if (schemaVMCache == null || node == -1)
    {
      VersioningUtils.debug ("schemaVMCacheかノードがnull");
      return null;
    }
    // An exact match for the node is tried first, then the broader lookup. A VM that is found is
    // reset so no state is carried over from an earlier validation.
    SchemaVM vm = schemaVMCache.getSchemaVM (node);
    if (vm == null)
    {
      vm = schemaVMCache.getSchemaVMBroadly (node);
    }
    if (vm != null)
    {
      vm.reset ();
    }
    return vm;
  }

  /**
   * 指定したスキーマVMを使用して、指定したノードの子どもをバリデートします。
   * @param node ノード。
   * @param vm {@link com.belnonex.xml.xsc.SchemaVM SchemaVM}. stack内部状態。
   * @param baseNamespaces ベースとなる名前空間情報。
   * @param errorHandler {@link com.belnonex.xml.xsc.SchemaValidatorErrorHandler SchemaValidatorErrorHandler}.
   * @return バリデーションエラーがない場合はtrue.
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   */
  private boolean validateChildNodes (Node node, SchemaVM vm, String[] baseNamespaces, SchemaValidatorErrorHandlerWrapper errorHandler)
    throws SchemaCorpusRuntimeException, SchemaValidatorException
  {
    NodeList nodes = node.getChildNodes ();
    for (int i = 0, length = nodes.getLength (); i < length; i++)
    {
      Node child = nodes.item (i);
      if (child.getNodeType () == Node.ELEMENT_NODE)
      {
        String ns = StringUtils.nullify (child.getNamespaceURI ());
        String ln = StringUtils.nullify (child.getLocalName ());
        // getAttributeNS gives an empty string, not null, when xsi:type is absent.
        String at = ((Element)child).getAttributeNS ("http://www.w3.org/2001/XMLSchema-instance", "type");
        // Each child gets the declarations in scope at that child, so sibling declarations do not
        // leak between elements.
        String[] namespaces = addNamespaceDeclarations (baseNamespaces, child);
        int start = vm.startElement (ns, ln, at, namespaces);
        // When a child cannot be started, the remaining siblings and the open end tags are
        // skipped. The result only reflects the errors collected so far.
        if (start == -1)
        {
          VersioningUtils.debug ("startElementがnull");
          return !errorHandler.hasErrors ();
        }
        vm.startAttributes ();
        NamedNodeMap attributes = child.getAttributes ();
        for (int j = 0, k = attributes.getLength (); j < k; j++)
        {
          Attr attr = (Attr)attributes.item (j);
          String prefix = StringUtils.nullify (attr.getNamespaceURI ());
          String name = attr.getNodeName ();
          // Namespace declarations, both prefixed and default, are not passed to the VM as
          // attributes. They are handled through the namespaces array instead.
          if (!StringUtils.isXmlnsNsURI (prefix) && !"xmlns".equals (name))
          {
            vm.attribute (prefix, StringUtils.nullify (attr.getLocalName ()), attr.getValue ());
          }
        }
        vm.endAttributes ();
        // The nested result is ignored because errors collect in the shared handler.
        validateChildNodes (child, vm, namespaces, errorHandler);
        vm.endElement (ns, ln);
      }
      else if (XMLUtils.isTextNode (child))
      {
        // Text nodes are passed on. Other node types, such as comments, are skipped.
        vm.characters (child.getNodeValue ());
      }
    }
    return !errorHandler.hasErrors ();
  }

  /**
   * 指定したノードの直下の名前空間定義を加えた名前空間情報の配列を返します。
   * baseNamespacesと同じ要素からなる配列を返す場合があります。
   * @param baseNamespaces ベースとなる名前空間情報の配列
   * @param node ノード
   * @return 配列。baseNamespacesと同じ要素からなる配列を返す場合があります。
   */
  private String[] addNamespaceDeclarations (String[] baseNamespaces, Node node)
  {
    List<String> namespaces = null;
    NamedNodeMap attributes = node.getAttributes ();
    for (int i = 0, j = attributes.getLength (); i < j; i++)
    {
      Attr attr = (Attr)attributes.item (i);
      String ns = attr.getNamespaceURI ();
      String ln = attr.getNodeName ();
      if (StringUtils.isXmlnsNsURI (ns) || "xmlns".equals (ln))
      {
        ln = attr.getLocalName ();
        String name = attr.getValue ();
        // A default namespace declaration ("xmlns") is stored under the empty prefix.
        if (ln == null || "xmlns".equals (ln))
        {
          ln = "";
        }
        // The base array is copied only when the node declares at least one namespace. Without
        // declarations the same array is returned.
        if (namespaces == null)
        {
          namespaces = new ArrayList<String> ();
          for (String s : baseNamespaces)
          {
            namespaces.add (s);
          }
        }
        boolean rebound = false;
        for (int k = 0; k + 1 < namespaces.size (); k += 2)
        {
          if (StringUtils.equals (ln, namespaces.get (k)))
          {
            namespaces.set (k + 1, StringUtils.nullify (name));
            rebound = true;
          }
        }
        if (!rebound)
        {
          // Prefixes are interned because, as the javadoc of validateElementContents says,
          // prefixes other than the empty string must be interned.
          namespaces.add (StringUtils.intern2 (ln));
          // An empty declaration value is stored as null.
          namespaces.add (StringUtils.nullify (name)); // lexical form
        }         
      }
    }
    return (namespaces != null) ? StringUtils.toArray (namespaces) : baseNamespaces;
  }


  /**
   * 指定したコンポーネントの子どもをすべてバリデートします。
   * @param component コンポーネント。
   * @param result バリデーション結果
   * @return バリデーションエラーがない場合はtrue.
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   */
  public boolean validateChildren (VersioningComponent component, ValidationResult result)
    throws SchemaCorpusRuntimeException, SchemaValidatorException
  {
    // With no insertion, the full contents are checked and the element is closed.
    return validateComponentContents (component, null, null, result);
  }


  /**
   * 指定したコンポーネントのコンテンツと指定したコンポーネントの子どもをバリデートします。
   * @param component コンポーネント。
   * @param insertBefore コンテンツまたは追加される子どもが挿入される前のコンポーネント。null 可。
   * @param insert insertBefore が有効のとき、これは追加されるコンポーネントとみなされます。それ以外は無視されます。
   * @param result バリデーション結果
   * @return バリデーションエラーがない場合はtrue.
   * @throws SchemaCorpusRuntimeException {@link com.belnonex.xml.xsc.SchemaCorpusRuntimeException SchemaCorpusRuntimeException}.
   * @throws SchemaValidatorException {@link com.belnonex.xml.xsc.SchemaValidatorException SchemaValidatorException}.
   */
  @SuppressWarnings({ "unchecked" })
  private boolean validateComponentContents (VersioningComponent component, VersioningComponent insertBefore, VersioningComponent insert, ValidationResult result)
    throws SchemaCorpusRuntimeException, SchemaValidatorException
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    SchemaVMCache schemaVMCache = getVMCacheFor (component);
    // If nothing can be checked (no corpus, no cache or no component), the result is true.
    if (corpus == null || schemaVMCache == null || component == null)
    {
      VersioningUtils.debug ("引数がnull");
      return true;
    }
    int node = ((VersioningComponentInt)component).getSchemaNode ();
    if (node == -1)
    {
      VersioningUtils.debug ("ノードがnull");
      return true;
    }
    SchemaVM vm = getSchemaVM (schemaVMCache, node);
    if (vm == null)
    {
      VersioningUtils.debug ("SchemaVMがnull");
      return true;
    }
    // Subtree mode is off, so each child is checked only as a start and end tag at its position in
    // the parent's content model.
    vm.setValidatingSubtree (false);

    int start = vm.startElement (node);
    if (start == -1)
    {
      VersioningUtils.debug ("startElementがnull");
      // Unlike the setup checks above, a failure to start the component itself counts as invalid.
      return false;
    }
    vm.startAttributes ();
    vm.endAttributes ();

    SchemaValidatorErrorHandlerWrapper errorHandler = new SchemaValidatorErrorHandlerWrapper (result);
    vm.setErrorHandler (errorHandler);

    // components
    VersioningComponentList<VersioningComponent> components = getChildrenWithInsertion (component, insertBefore, insert);
    for (int i = 0, length = components.size (); i < length; i++)
    {
      VersioningComponent child = components.get (i);
      int childNode = ((VersioningComponentInt)child).getSchemaNode ();
      if (childNode == -1)
      {
        VersioningUtils.debug ("ノードがnull");
        return !errorHandler.hasErrors ();
      }
      if (vm.startElement (childNode) == -1)
      {
        VersioningUtils.debug ("startElementがnull");
        return !errorHandler.hasErrors ();
      }
      vm.endElement (childNode);
    }
    if (component.getComponentValue () != null)
    {
      vm.characters (component.getComponentValue ());
    }
    // others
    if (component.getComponentContents () != null)
    {
      NodeList nodes = component.getComponentContents ().getChildNodes ();
      for (int i = 0, length = nodes.getLength (); i < length; i++)
      {
        Node child = nodes.item (i);
        if (child.getNodeType () == Node.ELEMENT_NODE)
        {
          String ns = StringUtils.nullify (child.getNamespaceURI ());
          String ln = StringUtils.nullify (child.getLocalName ());
          // Elements in the extra contents are started without xsi:type and without namespace
          // declarations.
          if (vm.startElement (ns, ln, null, null) == -1)
          {
            VersioningUtils.debug ("startElementがnull");
            return !errorHandler.hasErrors ();
          }
          vm.endElement (ns, ln);
        }
        else if (XMLUtils.isTextNode (child))
        {
          vm.characters (child.getNodeValue ());
        }
      }
    }
    // When insertBefore is given, the element is left open, so content that is still missing at
    // the end is not reported.
    if (insertBefore == null)
    {
      vm.endElement (node);
    }
    return !errorHandler.hasErrors ();
  }
  
  /**
   * 指定したコンポーネントの直下の子どもを取得します。
   * insertBeforeが指定されている場合、insertはコピーされたコンポーネントに追加されます。
   * @param component コンポーネント
   * @param insertBefore insertを挿入する位置を示すコンポーネント
   * @param insert 挿入されるコンポーネント
   * @return コンポーネント
   */
  private VersioningComponentList<VersioningComponent> getChildrenWithInsertion (VersioningComponent component, VersioningComponent insertBefore, VersioningComponent insert)
  {
    if (insertBefore == null)
    {
      return component.getChildren ();
    }
    // The children are copied so the insertion does not change the component's own child list.
    VersioningComponentList<VersioningComponent> originals = component.getChildren ();
    VersioningComponentListImpl<VersioningComponent> result = new VersioningComponentListImpl<VersioningComponent> ();
    for (int i = 0, length = originals.size (); i < length; i++)
    {
      result.add (originals.get (i));
    }
    result.insert (insertBefore, insert);
    return result;
  }

  /**
   * 指定した要素に指定した属性を設定できるかどうか返します。<br>
   * 判定できない場合は true を返します。
   * @param elem element.
   * @param namespace 名前空間. null可。
   * @param localName ローカル名.
   * @return 設定できる場合、または判定できない場合は true.
   */
  public boolean canSetAttribute (int elem, String namespace, String localName)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    // If there is no corpus, the element is -1, or the local name is null, the answer is true
    // because it cannot be decided.
    if (corpus == null || elem == -1 || localName == null)
    {
      VersioningUtils.debug ("引数がnull");
      return true;
    }
    namespace = StringUtils.nullify (namespace);
    if (corpus.getAttrUseOrAttrOfElem (elem, namespace, StringUtils.nullify (localName)) != -1)
    {
      return true;
    }
    int wc = corpus.getAttrWildcardOfElem (elem);
    if (wc != -1 && matchesWildcard (corpus, wc, namespace))
    {
      return true;
    }
    return false;
  }

  /**
   * 指定したWildcardと名前空間の整合性を返します。
   * @param corpus {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   * @param wc Wildcard のインデックス.
   * @param namespace 名前空間。null可。
   * @return 整合性を持つならtrue.
   */
  private boolean matchesWildcard (SchemaCorpus corpus, int wc, String namespace)
  {
    switch (corpus.getConstraintTypeOfWildcard (wc))
    {
      case 0: // any
        return true;
      case 1: // 指定した名前空間以外
      {
        String exclude = corpus.getNamespaceNameOfWildcard (wc, 0);
        // With an excluded namespace, a namespace matches only if it is present and different from
        // it. With no excluded namespace, any present namespace matches. An absent namespace never
        // matches this case.
        return (exclude != null) ? (namespace != null && !StringUtils.equals (namespace, exclude)) : (namespace != null);
      }
      case 2: // 名前空間のリスト
      {
        for (int i = 0, j = corpus.getNamespaceCountOfWildcard (wc); i < j; i++)
        {
          if (StringUtils.equals (namespace, corpus.getNamespaceNameOfWildcard (wc, i)))
          {
            return true;
          }
        }
        return false;
      }
      // Unknown constraint types match nothing.
      default:
        return false; 
    }   
  }

  /**
   * 指定した要素が持つべき値を保持していない属性のQNameを返します。<br>
   * @param component コンポーネント.
   * @param ignoreDefaultValue デフォルト値を考慮しないなら true.
   * @return 該当する属性の QName のリスト.
   */
  public List<QName> getRequiredAttributes (VersioningComponent component, boolean ignoreDefaultValue)
  {
    List<QName> names = new ArrayList<QName> ();
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || component == null)
    {
      VersioningUtils.debug ("引数がnull");
      return names;
    }
    int node = ((VersioningComponentInt)component).getSchemaNode ();
    if (node == -1)
    {
      VersioningUtils.debug ("ノードがnull");
      return names;
    }
    int length = corpus.getAttrUseCountOfElem (node);
    for (int i = 0; i < length; i++)
    {
      int attrUse = corpus.getAttrUseOfElem (node, i);
      if (!corpus.isRequiredAttrUse (attrUse))
      {
        continue;
      }
      int attr = corpus.getAttrOfAttrUse (attrUse);
      String ns = corpus.getTargetNamespaceNameOfAttr (attr);
      String ln = corpus.getNameOfAttr (attr);
      String prefix = component.getPrefixByNamespaceURIFromAncestorOrSelf (ns);
      Attribute a = component.getAttribute (ns, ln);
      // Only attribute uses marked required are examined. With ignoreDefaultValue the attribute is
      // reported unless it has a specified value. Otherwise it is reported unless isSpecified is
      // true.
      if (a == null || (ignoreDefaultValue ? (((AttributeInt)a).getSpecifiedValue () == null) : !a.isSpecified ()))
      {
        names.add (new QName (ns, ln, prefix));
      }
    }
    return names;
  }

  /**
   * 指定した要素のvalueが持つべきデフォルト値を返します。<br>
   * 指定されていない場合は null.
   * @param elem 要素
   * @return デフォルト値。無視可。
   */
  public String getDefaultElementValue (int elem)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    String value = null;
    // Constraint kind 0 gives null. Any other kind returns the lexical value stored with the
    // element.
    if (corpus != null && elem != -1 && corpus.getConstraintOfElem (elem) != 0)
    {
      value = corpus.getConstraintLexicalValueOfElem (elem);
    }
    return value;
  }

  /**
   * 指定した要素または属性のvalueが持つべきデフォルト値を返します。<br>
   * 指定されていない場合は null.
   * @param elem 要素
   * @param attr 属性
   * @return デフォルト値。無視可。
   */
  public String getDefaultAttributeValue (int elem, int attr)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    String value = null;
    if (corpus == null || attr == -1)
    {
      return value;
    }
    // The attribute declaration's own value constraint comes first. The element's attribute use is
    // consulted only when the declaration has none.
    if (corpus.getConstraintOfAttr (attr) != 0)
    {
      value = corpus.getConstraintLexicalValueOfAttr (attr);
    }

    if (value == null && elem != -1)
    {
      for (int i = 0, j = corpus.getAttrUseCountOfElem (elem); i < j; i++)
      {
        int attrUse = corpus.getAttrUseOfElem (elem, i);
        if (attrUse != -1 && corpus.getAttrOfAttrUse (attrUse) == attr)
        {
          if (corpus.getConstraintOfAttrUse (attrUse) != 0)
          {
            value = corpus.getConstraintLexicalValueOfAttrUse (attrUse);
          }
          // The search stops at the first use of this attribute, even if that use has no
          // constraint.
          break;
        }
      }
    }
    return value;
  }

  /**
   * 指定した要素が持つべき属性が、その要素に対して必須かどうかを返します。<br>
   * elemが -1の場合は、その属性に関係なく false を返します。
   * @param elem グローバルな要素以外の要素のインデックス。-1可。
   * @param attr 属性。
   * @return 必須属性ならtrue.
   */
  public boolean isRequiredAttribute (int elem, int attr)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || attr == -1 || elem == -1)
    {
      return false;
    }
    // The first attribute use that refers to attr decides the answer. An attribute the element
    // does not use gives false.
    for (int i = 0, j = corpus.getAttrUseCountOfElem (elem); i < j; i++)
    {
      int attrUse = corpus.getAttrUseOfElem (elem, i);
      if (attrUse != -1 && corpus.getAttrOfAttrUse (attrUse) == attr)
      {
        return corpus.isRequiredAttrUse (attrUse);
      }
    }
    return false;
  }

  /**
   * Elementのコンテントモデルが空または子要素しか持てないコンテントモデル(element-only)かどうかを返します。
   * @param elem element.
   * @return element-onlyモデルの場合はtrue.
   */
  public boolean isElementOnly (int elem)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || elem == -1)
    {
      return false;
    }
    int contentClass = corpus.getContentClassOfElem (elem);
    // 3: element-only, 0: empty
    return (contentClass == 3 || contentClass == 0);
  }

  /**
   * 指定した要素番号の要素のビルトイン型のローカル名を返します。
   * @param elem element.
   * @return ビルトイン型のローカル名。存在しない場合は null.
   */
  public String getElementBuiltInTypeLocalName (int elem)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    String localName = null;
    if (corpus != null && elem != -1)
    {
      localName = getSimpleTypeBuiltInTypeLocalName (corpus.getSimpleTypeOfElem (elem));
    }
    return localName;
  }


  /**
   * 指定した属性番号の属性のビルトイン型のローカル名を返します。
   * @param attr attribute.
   * @return ビルトイン型のローカル名。存在しない場合は null.
   */
  public String getAttributeBuiltInTypeLocalName (int attr)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    String localName = null;
    if (corpus != null && attr != -1)
    {
      localName = getSimpleTypeBuiltInTypeLocalName (corpus.getTypeOfAttr (attr));
    }
    return localName;
  }


  /**
   * 指定したSimpleTypeのビルトイン型のローカル名を返します。
   * @param type SimpleType.
   * @return ビルトイン型のローカル名。存在しない場合は null.
   */
  public String getSimpleTypeBuiltInTypeLocalName (int type)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    String localName = null;
    if (corpus != null && type != -1)
    {
      // The base type chain is walked until a built-in type is reached. A restriction of xs:string
      // gives "string". Reaching the ur-type gives null.
      if (corpus.isBuiltinSimpleType (type))
      {
        return corpus.getNameOfType (type);
      }
      if (!corpus.isUrType (type))
      {
        localName = getSimpleTypeBuiltInTypeLocalName (corpus.getBaseTypeOfType (type));
      }
    }
    return localName;
  }

  /**
   * 指定したコンテントモデル内で使用できる要素を検索します. グループはすべて展開して解析します。
   * @param context 要素が所属しているコンテントモデル（所属要素）. グローバル要素の場合は-1.
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @return element.
   */
  public int getElementOfElement (
                    int context,
                    String namespace,
                    String localName)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    int element = -1;
    if (corpus == null || localName == null)
    {
      return element;
    }
    element = getElement (namespace, localName, context == -1);
    // search in the group
    if (element == -1 && context != -1)
    {
      int contentModel = corpus.getGroupOfElem (context);
      element = findElementInGroup (corpus, contentModel, namespace, localName);
    }
    return element;    
  }


  /**
   * 指定したコンテンツモデル内で使用できる子要素番号を取得. グループモデルはすべて展開して解析します。
   * @param corpus {@link com.belnonex.xml.xsc.SchemaCorpus SchemaCorpus}.
   * @param contentModel コンテントモデル.
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @return element.
   */
  private int findElementInGroup (SchemaCorpus corpus, int contentModel, String namespace, String localName)
  {
    if (contentModel != -1)
    {
      // The search is depth-first in particle order. The first element with a matching name and
      // namespace wins, including one found inside a nested group.
      for (int i = 0, length = corpus.getMemberSubstanceCountOfGroup (contentModel); i < length; i++)
      {
        int particle = corpus.getMemberSubstanceOfGroup (contentModel, i);
        if (particle != -1)
        {
          int type = corpus.getTermTypeOfParticle (particle);
          if (type == 2) // 要素
          {
            int element = corpus.getTermOfParticle (particle);
            String currentNamespace = corpus.getTargetNamespaceNameOfElem (element);
            if (StringUtils.equals (corpus.getNameOfElem (element), localName) && StringUtils.equals (currentNamespace, namespace))
            {
              return element;
            }
          }
          else if (type == 0) // グループ
          {
            int result = findElementInGroup (corpus, corpus.getTermOfParticle (particle), namespace, localName);
            if (result != -1)
            {
              return result;
            }
          }
        }
      }
    }
    return -1;
  }


  /**
   * 指定した要素が保持できる属性のグローバル定義を検索します。
   * @param context 所属要素（所属要素が-1の場合もあり. 属性のグローバル定義を使用する）.
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @return attribute.
   */
  public int getAttributeOfElement (
                    int context,
                    String namespace,
                    String localName)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    int attribute = -1;
    if (corpus == null || localName == null)
    {
      return attribute;
    }
    attribute = getAttribute (namespace, localName, context == -1);
    // When the name lookup fails inside a context, the context element's attribute use for that
    // name is used.
    if (attribute == -1 && context != -1)
    {
      int attrUse = corpus.getAttrUseOfElem (context, StringUtils.nullify (namespace), StringUtils.nullify (localName));
      if (attrUse != -1)
      {
        attribute = corpus.getAttrOfAttrUse (attrUse);
      }
    }
    return attribute;
  }


  /**
   * 指定した名前空間、ローカル名で定義された要素を検索します。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @return element.
   */
  public int getElement (String namespace, String localName)
  {
    return getElement (namespace, localName, false);
  }

  
  /**
   * 指定した名前空間、ローカル名で定義された要素を検索します。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param globalOnly グローバルに定義された要素の場合のみ返すなら true.
   * @return element.
   */
  public int getElement (String namespace, String localName, boolean globalOnly)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    int element = -1;
    // A null namespace always gives -1, so elements without a namespace are never found here.
    if (corpus == null || namespace == null || localName == null)
    {
      return element;
    }
    int cachedIndex = findElementInCache (namespace, localName, globalOnly);
    // Misses are not cached, so a name that is not found is looked up in the corpus again each
    // time.
    if (cachedIndex == -1)
    {
      int schema = getSchema (namespace);
      if (schema != -1)
      {
        element = corpus.getElemOfNamespace (schema, StringUtils.nullify (localName));
        if (element != -1)
        {
          // Through this path only global elements enter the cache. Local ones get there only
          // through registerElement.
          cacheElement (namespace, localName, element);
        }
      }
    }
    else
    {
      element = cachedIndex;
    }
    return element;
  }

  
  /**
   * 要素のインデックスのキャッシュから要素を検索します。<br>
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param globalOnly グローバルに定義された要素の場合のみ返すなら true.
   * @return element。要素のインデックス.
   */
  private int findElementInCache (String namespace, String localName, boolean globalOnly)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null)
    {
      VersioningUtils.debug ("引数がnull");
      return -1;
    }
    int found = lookupIndex (namespace, localName, m_nsToLnToElemMap);
    if (found != -1 && (globalOnly ? corpus.isGlobalElement (found) : true))
    {
      return found;
    }
    return -1;
  }

  
  /**
   * 要素情報のキャッシュをします。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param element element.
   */
  private void cacheElement (String namespace, String localName, int element)
  {
    cacheElementChecked (namespace, localName, element, true);
  }
  

  /**
   * 要素情報のキャッシュをします。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param element element.
   * @param globalOnly グローバルに定義された要素の場合のみキャッシュするなら true.
   */
  private void cacheElementChecked (String namespace, String localName, int element, boolean globalOnly)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || element == -1)
    {
      VersioningUtils.debug ("引数がnull");
      return;
    }
    if (globalOnly && !corpus.isGlobalElement (element))
    {
      return;
    }
    storeIndex (namespace, localName, element, m_nsToLnToElemMap);
  }


  /**
   * 指定した名前空間、ローカル名で定義された属性を検索します。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param globalOnly グローバルに定義された属性の場合のみ返すなら true.
   * @return attribute.
   */
  public int getAttribute (String namespace, String localName, boolean globalOnly)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    int attribute = -1;
    if (corpus == null || namespace == null || localName == null)
    {
      return attribute;
    }
    int cachedIndex = findAttributeInCache (namespace, localName, !globalOnly);
    if (cachedIndex == -1)
    {
      int schema = getSchema (namespace);
      if (schema != -1)
      {
        // Misses are not cached, and only global attributes are stored.
        attribute = corpus.getAttrOfNamespace (schema, Utils.nullify (localName));
        if (attribute != -1)
        {
          cacheAttribute (namespace, localName, attribute);
        }
      }
    }
    else
    {
      attribute = cachedIndex;
    }
    return attribute;
  }

  
  /**
   * 属性のインデックスのキャッシュから属性を検索します。<br>
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param globalOnly グローバルに定義された属性の場合のみ返すなら true.
   * @return attribute。属性のインデックス.
   */
  private int findAttributeInCache (String namespace, String localName, boolean globalOnly)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null)
    {
      VersioningUtils.debug ("引数がnull");
      return -1;
    }
    int found = lookupIndex (namespace, localName, m_nsToLnToAttrMap);
    if (found != -1 && (globalOnly ? corpus.isGlobalAttribute (found) : true))
    {
      return found;
    }
    return -1;
  }


  /**
   * 属性情報のキャッシュをします。グローバルに定義された属性以外は登録しないことにご注意ください。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param attribute attribute.
   */
  private void cacheAttribute (String namespace, String localName, int attribute)
  {
    cacheAttributeChecked (namespace, localName, attribute, true);
  }


  /**
   * 属性情報のキャッシュをします。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param attribute attribute.
   * @param globalOnly グローバルに定義された属性の場合のみキャッシュするなら true.
   */
  private void cacheAttributeChecked (String namespace, String localName, int attribute, boolean globalOnly)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || attribute == -1)
    {
      VersioningUtils.debug ("引数がnull");
      return;
    }
    if (globalOnly && !corpus.isGlobalAttribute (attribute))
    {
      return;
    }
    storeIndex (namespace, localName, attribute, m_nsToLnToAttrMap);
  }


  /**
   * 指定した名前空間、ローカル名で定義された要素、属性、タイプの型を検索します。
   * @param namespace 名前空間 targetNamespace または xsi:type で指定された名前空間。
   * @param localName ローカル名。
   * @return 要素、属性、タイプの型。
   */
  public int getType (String namespace, String localName)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    int type = -1;
    if (corpus == null || namespace == null || localName == null)
    {
      return type;
    }
    // Types are cached whatever their scope.
    int cachedIndex = findTypeInCache (namespace, localName);
    if (cachedIndex == -1)
    {
      int schema = getSchema (namespace);
      if (schema != -1)
      {
        type = corpus.getTypeOfNamespace (schema, StringUtils.nullify (localName));
        if (type != -1)
        {
          cacheType (namespace, localName, type);
        }
      }
    }
    else
    {
      type = cachedIndex;
    }
    return type;
  }

  
  /**
   * 要素、属性、タイプの型のインデックスのキャッシュから要素、属性、タイプの型を検索します。<br>
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @return 要素、属性、タイプの型. 要素、属性、タイプの型のインデックス.
   */
  private int findTypeInCache (String namespace, String localName)
  {
    return lookupIndex (namespace, localName, m_nsToLnToTypeMap);
  }


  /**
   * 要素、属性、タイプの型のキャッシュをします。
   * @param namespace 名前空間 targetNamespace または xsi:type で指定された名前空間。
   * @param localName ローカル名。
   * @param type 要素、属性、タイプの型。
   */
  private void cacheType (String namespace, String localName, int type)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || type == -1)
    {
      VersioningUtils.debug ("引数がnull");
      return;
    }
    storeIndex (namespace, localName, type, m_nsToLnToTypeMap);
  }


  /**
   * Map からインデックスを返します。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param map Map.
   * @return インデックス。存在しない場合 -1.
   */
  private int lookupIndex (String namespace, String localName, Map<String,Map<String,Integer>> map)
  {
    Map<String,Integer> localNameToIndexMap = map.get (namespace);
    if (localNameToIndexMap != null)
    {
      Integer found = localNameToIndexMap.get (localName);
      if (found != null)
      {
        return found;
      }
    }
    return -1;
  }


  /**
   * Map にインデックスを登録します。
   * @param namespace 名前空間.
   * @param localName ローカル名.
   * @param index インデックス。
   * @param map Map.
   */
  private void storeIndex (String namespace, String localName, int index, Map<String,Map<String,Integer>> map)
  {
    Map<String,Integer> localNameToIndexMap = map.get (namespace);
    if (localNameToIndexMap == null)
    {
      localNameToIndexMap = new HashMap<String,Integer> ();
      map.put (namespace, localNameToIndexMap);
    }
    // An existing entry for the same name is overwritten.
    localNameToIndexMap.put (localName, new Integer (index));
  }


  /**
   * 指定した名前空間のスキーマを検索します。
   * @param namespace 名前空間.
   * @return schema.
   */
  public int getSchema (String namespace)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    int schema = -1;
    if (corpus == null || namespace == null)
    {
      return schema;
    }
    int cachedSchema = findSchemaIndex (namespace);
    if (cachedSchema != -1)
    {
      return cachedSchema;
    }
    // Schemas are scanned in corpus order. The first schema that contains the namespace is cached
    // and returned. A namespace that is not found is not cached.
    for (int i = 0, length = corpus.getSchemaCount (); i < length; i++)
    {
      int idx = corpus.getSchema (i);
      if (idx != -1)
      {
        schema = corpus.getNamespaceOfSchema (idx, StringUtils.nullify (namespace));
        if (schema != -1)
        {
          cacheSchemaIndex (namespace, schema);
          break;
        }
      }
    }
    return schema;
  }

  
  /**
   * スキーマのインデックスのキャッシュからスキーマを検索します。<br>
   * @param namespace 名前空間.
   * @return schema。スキーマのインデックス.
   */
  private int findSchemaIndex (String namespace)
  {
    Integer found = m_nsToSchemaMap.get (namespace);
    if (found != null)
    {
      return found;
    }
    return -1;
  }


  /**
   * スキーマのインデックスを登録します。
   * @param namespace 名前空間.
   * @param schemaIndex スキーマのインデックス.
   */
  private void cacheSchemaIndex (String namespace, int schemaIndex)
  {
    SchemaCorpus corpus = getSchemaCorpus ();
    if (corpus == null || schemaIndex == -1)
    {
      VersioningUtils.debug ("引数がnull");
      return;
    }
    m_nsToSchemaMap.put (namespace, new Integer (schemaIndex));
  }
  
  
  /**
   * ストリームから SchemaValidator を復元します。<br>
   * @param in Stream.
   * @throws IOException I/O の例外.
   * @throws ClassNotFoundException Class not found.
   */
  private void readObject (ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // The VM caches are transient and are rebuilt from the restored corpora. The lookup maps and
    // the OK-URI set are restored with the object.
    in.defaultReadObject ();
    if (m_corpus != null)
    {
      corpusVMCache = new SchemaVMCache (m_corpus);
    }
    if (m_fromBindedCorpus != null)
    {
      fromVMCache = new SchemaVMCache (m_fromBindedCorpus);
    }
    if (m_toBindedCorpus != null)
    {
      toVMCache = new SchemaVMCache (m_toBindedCorpus);
    }
  }
  
  
  /**
   * 
   * スキーマバリデーションの結果を保持します。
   *
   */
  public static final class ValidationResult
  {
    /**
     * The same list is returned to callers and filled by the error handler, so entries accumulate
     * across validations that share one result.
     */
    private final List<SchemaValidatorException> errors = new ArrayList<SchemaValidatorException> ();
    
    public List<SchemaValidatorException> getErrors ()
    {
      return errors;
    }
  }

  /**
   * {@link com.belnonex.xml.xsc.SchemaValidatorErrorHandler SchemaValidatorErrorHandler}のラッパークラスです。
   *
   */
  private static final class SchemaValidatorErrorHandlerWrapper implements SchemaValidatorErrorHandler
  {
    private final ValidationResult result;
    private boolean ignoreCode113;
    
    public SchemaValidatorErrorHandlerWrapper (ValidationResult result)
    {
      // Code 113 is ignored by default.
      this (result, true);
    }

    public SchemaValidatorErrorHandlerWrapper (ValidationResult result, boolean ignoreCode113)
    {
      // Without a result, errors go to a private result. hasErrors still works, but the errors are
      // not visible to the caller.
      this.result = (result != null) ? result : new ValidationResult ();
      this.ignoreCode113 = ignoreCode113;
    }
    
    public List getErrors ()
    {
      return result.getErrors ();
    }
    
    public boolean hasErrors ()
    {
      return !getErrors ().isEmpty ();
    }

    /**
     * Errors are recorded and never rethrown, so validation goes on past the first error.
     */
    public void error (SchemaValidatorException e) throws SchemaValidatorException
    {
      if (!ignoreCode113 || e.getCode () != 113)
      {
        result.getErrors ().add (e);
      }
    }
    
    public void fatalError (SchemaValidatorException e) throws SchemaValidatorException
    {
      // Fatal errors are recorded the same way, with the same filter on code 113.
      if (!ignoreCode113 || e.getCode () != 113)
      {
        result.getErrors ().add (e);
      }
    }
  }
}
