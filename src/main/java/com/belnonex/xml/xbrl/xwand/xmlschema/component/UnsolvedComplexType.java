/*
 * Abstract base for pending complex type resolutions, holding the definition being built, its
 * state in m_resolved and flags for simple content and redefinition. Subclasses implement resolve
 * and use the shared helpers. resolveBaseType finds another pending complex type by name and
 * namespace in the parser context and resolves it first. getReferencedSchema picks this schema or
 * an imported one by target namespace, and checkCompleteComplex reports whether attribute group
 * references for a complex type are still pending. When a base cannot be found,
 * setUnknownComplexContent or setUnknownSimpleContent fill in placeholder definitions and then
 * call replaceComplexType, which also applies the redefinition flags; validateElementDecl checks
 * an element's value constraint against the content type.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * <code>ComplexType</code>定義への参照を解決するための抽象基底クラスである。
 */
public abstract class UnsolvedComplexType extends Unsolved
{
  /** 型解決のステータス。 */
  protected int m_resolved = 0;
  /** ComplexType定義のスキーマオブジェクトである。 */
  protected XSCComplexTypeDefinition m_complex = null;
  /** 親ComplexType定義がSimpleContentである場合*/
  protected boolean m_isSimpleContent = false;
  /** 親ComplexType定義がRedefineにより再定義されている場合*/
  protected boolean m_isRedefineBase  = false;
  /** 親ComplexType定義がRedefineにより再定義されたものである場合*/
  protected boolean m_isRedefined     = false;
  
  /**
   * コンストラクタ。
   *
   * @param list Namespace URIのインターンに利用されるNamespaceNameList。
   */
  protected UnsolvedComplexType(NamespaceNameList list) {
    super(list);
  }
  
  /**
   * 参照を解決するためのメソッドである。
   *
   * @param schema 関連スキーマ
   * @param parser パーサ
   * @return 参照の解決に成功した場合はtrue、失敗した場合はfalseを返す。
   */
  public abstract boolean resolve(XSCSchema schema, XMLSchemaParser parser) throws SAXException;

  /**
   * Namespace URIの一致するXSCSchemaを取得する。
   *
   * @param nsName Namespace URI
   * @return Namespace URIが一致するXSCSchemaオブジェクト、一致するものが無い場合はnull。
   */
  public XSCSchema getReferencedSchema(String nsName) {
    
    // 自身のターゲット名前空間と一致するか?
    String target = m_schema.getTargetNamespace();
    // Namespaces match when both are null or equal, so a null nsName matches only a schema with no
    // target namespace.
    if(((nsName == null) && (nsName == target)) ||
       ((nsName != null) && nsName.equals(target))) {
      return m_schema;
    }
    
    // 自身がインポートしているスキーマと一致するか?
    Vector schemas = m_schema.getImportedSchemas();
    // A null import list is treated as empty.
    int count = (schemas == null ? 0: schemas.size());
    for(int i = 0; i < count; i ++) {
      XSCSchema schema = (XSCSchema)schemas.elementAt(i);
      // Null entries are skipped; this schema is checked before any import, and the first import
      // whose target namespace matches is returned.
      if(schema != null) {
        target = schema.getTargetNamespace();
        if(((nsName == null) && (nsName == target)) ||
           ((nsName != null) && nsName.equals(target))) {
          return schema;
        }
      }
    }
    
    // 一致するターゲット名前空間が無い
    return null;
  }
  
  /**
   * 親型定義に指定されている型の参照解決を行うためのメソッドである。
   *
   * @param nsName    Namespace URI
   * @param lName     ローカル名
   * @param schema    関連スキーマ
   * @param parser    パーサ
   * @return 型の参照解決に成功した場合はtrue、失敗した場合はfalseを返す。
   * @throws XMLSchemaException 型の参照解決に失敗した。
   */
  protected final boolean resolveBaseType(
    String nsName, String lName, XSCSchema schema, XMLSchemaParser parser) throws XMLSchemaException, SAXException {
    
    // The list can hold other kinds of entries, so only UnsolvedComplexType entries are
    // considered, skipping this one and anonymous definitions that have no name to match.
    Vector unsolved = parser.m_context.m_unsolvedComplexType;
    for(int i = 0, count = unsolved.size(); i < count; i ++) {
      if(!(unsolved.elementAt(i) instanceof UnsolvedComplexType))
        continue;
      UnsolvedComplexType u = (UnsolvedComplexType)unsolved.elementAt(i);
      if(unsolved.elementAt(i) == this)
        continue;
      if(u.m_complex.getName() == null) // 無名のComplexType定義
        continue;
      
      String unsolvedNsName = u.m_complex.getTargetNamespace();
      String unsolvedLName  = u.m_complex.getName();
      
      // Namespace URIとローカル名が一致するか?
      if(((lName == null) && (lName == unsolvedLName)) ||
               ((lName != null) && lName.equals(unsolvedLName))) {
        if(((nsName == null) && (nsName == unsolvedNsName)) ||
                 ((nsName != null) && nsName.equals(unsolvedNsName))) {
          
          // 既に解決済み
          if(u.m_resolved == 2) {
            // State 2 means the matched base has already been resolved, so nothing more is done
            // for it.
            return true;
          }
          // 親基底型は、ComplexTypeの参照解決後でないといけない
          else if(u.m_resolved == 1) {
            // A matched base in state 1 is rejected with an exception whose code depends on
            // whether this type has simple content.
            if(m_isSimpleContent) {
              throw new XMLSchemaException((short)6127);
            } else {
              throw new XMLSchemaException((short)5934);
            }
          }
          // 未解決
          else {
            // ComplexTypeの親基底型定義を解決する
            if(u.resolve(schema, parser) == false) {
              // Any other state resolves the base now through its own resolve, and its false
              // result is passed on unchanged.
              return false;
            }
            return true;
          }
        }
      }
    }
    
    // 基底型が定義されているComplexType定義と一致するものが無い
    return false;
  }
  
  /**
   * 同一ComplexTypeDefinitionに対する未解決のAttributeGroup参照が残っていたらtrue。
   */
  protected final boolean checkCompleteComplex(XSCComplexTypeDefinition complex, XMLSchemaParser parser) {
    // 未解決の参照を後ろから調べる
    for(int i = parser.m_context.m_unsolved.size(); --i >= 0;) {
      // The list is scanned from the end, and the first UnsolvedComplexRefAttrGroup whose complex
      // type equals the argument ends the search with true.
      Unsolved tmp = (Unsolved)parser.m_context.m_unsolved.elementAt(i);
      
      if(tmp instanceof UnsolvedComplexRefAttrGroup) {
        if(((UnsolvedComplexRefAttrGroup)tmp).getComplexType().equals(complex)) {
          // 同一ComplexTypeDefinitionへの参照あり
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * 属性が除去対象となるWildcardの範囲に収まるかチェックする。
   *
   * @param use 属性使用。
   * @param wildcard ワイルドカード。
   * @return 属性が除去対象のWildcardの範囲なら<code>true</code>、
   *         範囲外なら<code>false</code>。
   */
  protected final boolean isAttrIncludeWildcard(XSCAttributeUse use, XSCWildcard wildcard) {
    if(wildcard == null) {
      // 除去対象なし
      return false;
    }
    
    // Constraint types other than 1, 2 and 3 fall through to true, the same as the any case.
    int constraintType = wildcard.getNamespaceConstraintType();
    XSCAttributeDeclaration attr = use.getAttributeDeclaration();
    
    if(constraintType == 1) {
      // any
      return true;
    }
    else if(constraintType == 2) {
      // not(NS)
      String ns = wildcard.getNamespaceConstraint()[0];
      String nsAttr = attr.getTargetNamespace();
      
      // In the not form an unqualified attribute is never included, and a qualified one is
      // included unless its namespace is the excluded one; with excluded N, an attribute in M
      // gives true and one in N gives false.
      if(nsAttr != null) {
        return !nsAttr.equals(ns);
      } else {
        return false;
      }
    }
    else if(constraintType == 3) {
      // (NS | 0 | ##targetNs | ##local)*
      String[] nsList = wildcard.getNamespaceConstraint();
      String nsAttr = attr.getTargetNamespace();
      
      // In the list form a null entry matches an unqualified attribute; for example the list {N,
      // null} includes attributes in N and attributes with no namespace.
      for(int j = 0; j < nsList.length; j ++) {
        if((nsList[j] == null && nsAttr == null) ||
           (nsList[j] != null && nsList[j].equals(nsAttr))) {
          return true;
        }
      }
      return false;
    }
    
    // デフォルトの場合true
    return true;
  }
  
  /**
   * ダミーParticleオブジェクトを設定するためのメソッドである。
   */
  protected final void setDummyParticle(XSCComplexTypeDefinition complex, XSCSchema schema) {
    
    // Wildcardを持つParticleを生成して設定しておく
    XSCParticle pSequence = new XSCParticle(schema, m_complex, schema.namespaceNameList);  // ComplexがParticleを持つ
    try {
      pSequence.setMaxOccurs(1);
      pSequence.setMinOccurs(1);
    } catch(XMLSchemaException e) {
      ; // 無視する
    }
    // The outer particle, occurring once, takes a model group as its term, and that group holds
    // one inner particle with minimum 0 whose term is a wildcard of constraint type 1, the type
    // isAttrIncludeWildcard treats as any.
    XSCModelGroup sequItem = new XSCModelGroup(schema, pSequence, schema.namespaceNameList);  // Particleはこの実体を持つ
    pSequence.setTerm(sequItem);
    sequItem.setCompositor(3);
    XSCParticle p = new XSCParticle(schema, sequItem, schema.namespaceNameList);  // モデルグループがParticleを持つ
    sequItem.addParticle(p);
    try {
      p.setMinOccurs(0);
      p.setMaxOccurs(-1);
    } catch(XMLSchemaException e) {
      ; // 無視する
    }
    XSCWildcard wc = new XSCWildcard(schema, p, schema.namespaceNameList);  // Particleはこの実体を持つ
    wc.setNamespaceConstraintType(1);
    p.setTerm(wc);
    // Only the outer particle is attached to complex; the model group and wildcard are reached
    // through it.
    complex.setContentModel(pSequence);
  }
  
  /**
   * UnknownComplexContent定義を設定するためのメソッドである。
   */
  protected final void setUnknownComplexContent(
              XSCSchema schema, XMLSchemaParser parser) throws SAXException {
    
      // The placeholder base is named after the unresolved reference, using m_localName and the
      // namespace key turned back into a string.
      UnknownComplexTypeDefinition unknown   = new UnknownComplexTypeDefinition(m_schema, parser.namespaceNameList);
      unknown.setName(m_localName);
      unknown.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
      // ComplexType定義の基底型にはanySimpleTypeを設定しておく
      unknown.setBaseTypeDefinition(new AnyTypeDefinition(parser.namespaceNameList));
      // unknownComplexContentをComplexType定義の基底型定義とする
      m_complex.setBaseTypeDefinition(unknown);
    
    // ダミーのContentModelを設定
    setDummyParticle(m_complex, m_schema);
    
    // ComplexType定義の置き換え
    replaceComplexType(schema, null, parser);
  }
  
  /**
   * UnknownComplexContent定義を設定するためのメソッドである。
   * simpleContentのときに使用される。
   */
  protected final void setUnknownSimpleContent(
              XSCSchema schema, XMLSchemaParser parser) throws SAXException {
    
      // For simple content the placeholder gets an unknown simple type as both its content and its
      // base, and the same simple type becomes m_complex's content model instead of a dummy
      // particle.
      UnknownComplexTypeDefinition unknown = new UnknownComplexTypeDefinition(m_schema, parser.namespaceNameList);
      // ローカルSimpleTypeを生成(unsolved扱い)
      UnknownSimpleTypeDefinition anonymous =
              new UnknownSimpleTypeDefinition(parser.namespaceNameList);
      
      unknown.setName(m_localName);
      unknown.setTargetNamespace((String)namespaceNameList.get(m_namespaceURI));
      unknown.setContent(2, anonymous);
      // ComplexType定義の基底型にはローカルSimpleTypeを設定しておく
      unknown.setBaseTypeDefinition(anonymous);
      // unknownComplexContentをComplexType定義の基底型定義とする
      m_complex.setBaseTypeDefinition(unknown);
      // ローカルSimpleTypeを持つ
      m_complex.setContentModel(anonymous);
    
    // ComplexType定義の置き換え
    replaceComplexType(schema, null, parser);
  }
  
  /**
   * 型定義群内でのComplexType定義を入れ替えるためのメソッドである。
   * Redefineの場合に使用される。
   */
  protected final void replaceComplexType(
              XSCSchema schema, XSCDataTypeDefinition oldll, XMLSchemaParser parser) throws SAXException {
    
    // Redefineにより組み込まれる型定義に対して組込済みフラグを設定
    if(m_isRedefined) {
      // Flag 2 is set on a redefined type before any replacement, while flag 1 for a redefine base
      // is set at the end, even after a reported error.
      m_complex.setFlags(2);
    }
    
    // スキーマに登録されている場合は置き換える
    XMLSchemaComponent parent = m_complex.getParent();
    try {
      // Replacement happens only for a redefined type whose parent is a schema; with an old
      // definition the new one is added to that parent, swapped into schema, and the old
      // definition's name is cleared.
      if(m_isRedefined && (parent instanceof XSCSchema)) {
        if(oldll != null) {
          ((XSCSchema)parent).addTypeDefinition(m_complex);
          if(schema != null) {
            schema.replaceTypeDefinition(m_complex);
            // Any old definition that isn't a simple type is cast to a complex type to clear its
            // name.
            if(oldll instanceof XSCSimpleTypeDefinition) {
              ((XSCSimpleTypeDefinition)oldll).setName(null);
            } else {
              ((XSCComplexTypeDefinition)oldll).setName(null);
            }
          }
        } else {
          // Without an old definition, as when the two unknown-content helpers pass null, only the
          // swap into schema is done.
          if(schema != null) {
            schema.replaceTypeDefinition(m_complex);
          }
        }
      }
    }
    catch(XMLSchemaException e) {
      // A failed add or swap is reported as a parser error rather than thrown, so the flag step
      // below still runs.
      parser.OnError(e.getErrorCode(), e.getMessage(), m_locator);
    }
    
    if(m_isRedefineBase) {
      m_complex.setFlags(1);
    }
    
    return;
  }
  
  /**
   * ElementDeclaration定義のValueConstraintに関しての型チェック。
   */
  protected final void validateElementDecl(XSCElementDeclaration elem, XMLSchemaParser parser) throws SAXException {
    // ElementDeclarationに設定されている属性値制約のValueConstraintの型チェック
    String valueConstraintString = elem.getValueConstraintString();
    // list is set only when the content type is SIMPLETYPE, the only branch below that uses it.
    XSCSimpleTypeDefinition list = null;
    
    // ComplexType定義のValueConstraintの内容が不正
    if(m_complex.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
      list = (XSCSimpleTypeDefinition)m_complex.getContentModel();
      // A content simple type with built-in type 28 draws a warning, plus an error if the element
      // carries a value constraint; checking then continues below.
      if(list.getBuiltInType() == 28) {
        // スキーマコンポーネント制約違反:: Simple Type Definition Repersents(4.1.1.4)違反
        parser.OnWarning((short)4500, m_locator);
        if(valueConstraintString != null) {
          parser.OnError((short)6009, m_locator);
        }
      }
    }
    
    // With no value constraint there is nothing more to check.
    if(valueConstraintString == null) {
      return;
    } else if(m_complex.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE) {
      try {
        // A simple content value is checked against the content simple type using the context's
        // namespace prefix map.
        list.validateSimpleTypeXMLRepresentation(valueConstraintString,
                parser.m_context.getNamespacePrefixMap());
      } catch(XMLSchemaException e) {
        parser.OnError((short)6020, new String[]{valueConstraintString, elem.getName()}, m_locator);
        //  不正な場合は値制約を設定し直す
        elem.setValueConstraintWithType(3, null);
      }
    } else if(m_complex.getContentType() == XSCComplexTypeDefinition.MIXED) {
      try {
        // Mixed content checks the value through the context's string check instead of a type.
        parser.m_context.validateStringXMLRepresentation(valueConstraintString);
      } catch(XMLSchemaException e) {
        parser.OnError((short)6020, new String[]{valueConstraintString, elem.getName()}, m_locator);
        //  不正な場合は値制約を設定し直す
        elem.setValueConstraintWithType(3, null);
      }
    } else {
      // Any other content type draws an error, and the constraint is reset the same way as an
      // invalid value.
      parser.OnError((short)6019, m_locator);
      //  アバウトなマッピング
      elem.setValueConstraintWithType(3, null);
    }
  }
}
