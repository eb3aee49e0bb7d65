/*
 * Finishes a complex type that is defined by restricting another type's complex content, once its
 * base type can be looked up. The constructor only stores the parsed parts, and resolve links the
 * base type, content model, attribute uses and attribute wildcard into the target
 * XSCComplexTypeDefinition. Each failure path reports through parser.OnError, and most of them
 * then substitute an anyType base and a dummy particle before finishing. The state in m_resolved
 * lets the caller call resolve again. When resolve returns false because the base or its
 * attributes are not complete yet, it must be called again later. Fields such as m_complex,
 * m_locator and the base QName parts are inherited from UnsolvedComplexType.
 */
package com.belnonex.xml.xmlschema.component;

import com.belnonex.xml.xmlschema.parser.XMLSchemaParser;

import java.util.Vector;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 *  ComplexType の restrictedComplexContent のunsolved を解決するクラス
 */

public class UnsolvedRestrictedComplexContent extends UnsolvedComplexType
{
  /**
   * Particle written inside the restriction. When it is null, or its group holds no particles, the
   * content is treated as empty and setParticle supplies the content model.
   */
  private XSCParticle m_particle        = null;
  /**
   * Attribute uses written locally. resolve inserts the uses drawn from attribute groups at index
   * 0 of this same Vector, so it grows during resolution.
   */
  private Vector      m_attrUseVec      = null;
  /**
   * References to attribute groups, each a String array read as [0] namespace (may be null) and
   * [1] local name.
   */
  private Vector      m_attrGroupVec    = null;
  /**
   * Attributes marked prohibited, in the same [namespace, local name] array form. resolve removes
   * matching inherited or local uses.
   */
  private Vector      m_prohibitedQName = null;
  /**
   * Wildcard written locally. It becomes the starting wildcard before the group and parent
   * wildcards are intersected into it.
   */
  private XSCWildcard m_wildcard        = null;
  /**
   * Annotation of the definition, added to the complex type only after the attribute groups are
   * processed.
   */
  private XSCAnnotation m_annotation    = null;

  
  /**
   *  &lt;complexType&gt;の&lt;complexContent&gt;&lt;restriction&gt;のcomponent.
   *
   *  @param complex 対応するComplexTypeDefinitionオブジェクト
   *  @param qName base型のQName
   *  @param particle &lt;group&gt;または&lt;choice&gt;、&lt;sequence&gt;
   *  @param attrUse 定義内のattribute usesのVector
   *  @param attrGroup 定義内のattribute groupのVector
   *  @param prohibitedQName 定義内でprohibitされたattributeのQName
   *  @param attrWildcard 定義内のwildcard
   *  @param annotation 定義のAnnotation
   *  @param isRedefineBase redefine内のcomponentでbase型参照先が同じ
   *  @param isRedefined redefineの参照先がこの要素である
   *  @param locator 解析対象ファイルでの対応位置
   */
  public UnsolvedRestrictedComplexContent(XSCComplexTypeDefinition complex,
                                          String[]                 qName,
                                          XSCParticle              particle,
                                          Vector                   attrUse,
                                          Vector                   attrGroup,
                                          Vector                   prohibitedQName,
                                          XSCWildcard              attrWildcard,
                                          XSCAnnotation            annotation,
                                          boolean                  isRedefineBase,
                                          boolean                  isRedefined,
                                          Locator                  locator)
  {
    // Only assignments happen here. qName must hold at least two entries (namespace, then local
    // name), and the Vectors are kept by reference, so resolve changes the caller's attribute-use
    // Vector.
    m_complex = complex;
    m_namespaceURI = qName[0];
    m_localName = qName[1];
    m_particle = particle;
    m_attrUseVec = attrUse;
    m_attrGroupVec = attrGroup;
    m_prohibitedQName = prohibitedQName;
    m_wildcard = attrWildcard;
    m_annotation = annotation;
    m_isRedefineBase = isRedefineBase;
    m_isRedefined = isRedefined;
    m_locator = locator;
  }

  /**
   *  参照先の構築ができている場合に必要となる実体をセットする。
   *
   *  @param schema 対応するXSCSchemaオブジェクト
   *  @param parser XMLSchemaParserオブジェクト
   *  
   *  @return 解決できた場合は true、後で再度解決が必要な場合は false.
   *  @exception org.xml.sax.SAXException エラー通知時のException
   *  
   */
  public final boolean resolve(XSCSchema schema,XMLSchemaParser parser)
    throws SAXException
  {
    int k, j;
    
    // 解決済みの場合は何もしない
    if (m_resolved == 2) return true;
    // Marks resolution as under way. A later return of false resets this to 0, and every completed
    // path, error fallbacks included, sets 2 so that further calls return true at once.
    m_resolved = 1;
    
    // Schema中のliteralな型の定義、または、redefine内でredefine指定された型
    // の定義に自分自身を指定していないか?
    if (m_complex.getName() != null &&
        (m_localName.equals(m_complex.getName()) &&
         (m_namespaceURI == null && (m_namespaceURI ==
                                     m_complex.getTargetNamespace())||
          (m_namespaceURI != null && m_namespaceURI.equals
           (m_complex.getTargetNamespace()))) &&
         m_isRedefined == false))
    {
      // Reached when the base QName equals this type's own name and target namespace and the type
      // is not the target of a redefine. A null namespace matches only a null target namespace.
      parser.OnError((short) 5934,m_locator);
      // Shared fallback pattern: an anyType base, a dummy particle, redefineComplexType with no
      // parent, then resolution is marked complete and true is returned, so the caller does not
      // retry.
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      super.setDummyParticle(m_complex,schema);
      super.redefineComplexType(null,parser);
	  m_resolved = 2;
      return true;
    }
    
    // base属性が適正な型を参照しているかのチェック
    XSCDataTypeDefinition base_type =
        schema.getTypeDefinitionVector(m_namespaceURI, m_localName);
    // Lookup order: the schema's own type table first, and the superclass lookup only when this
    // type is not the target of a redefine.
    if (base_type == null && m_isRedefined == false)
    {
      base_type = super.getTypeDefinition(schema);
    }

    // The XML Schema namespace's anyType QName always yields a fresh XSCAnyType, whatever the
    // lookups above returned.
    if ("http://www.w3.org/2001/XMLSchema".equals(m_namespaceURI) &&
        "anyType".equals(m_localName))
    {
      base_type = new XSCAnyType();
    }
    
    // base型が見つからなかった
    if (base_type == null)
    {
      // The placeholder base keeps the requested local name and namespace and has anyType as its
      // own base, so it names the type that could not be found.
      parser.OnError((short) 5937,m_locator);
      XSCComplexTypeDefinition tmp = new XSCUnknownComplexTypeDefinition(schema);
      tmp.setName(m_localName);
      tmp.setTargetNamespace(m_namespaceURI);
      tmp.setBaseTypeDefinition(new XSCAnyType());
      
      m_complex.setBaseTypeDefinition(tmp);
      super.setDummyParticle(m_complex,schema);
      super.redefineComplexType(null,parser);
	  m_resolved = 2;
      return true;
    }
    
    // base型がsimpleTypeだった
    if (base_type.isSimpleTypeDefinition())
    {
      // A complex-content restriction cannot have a simple type as its base.
      parser.OnError((short) 5935,m_locator);
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      super.setDummyParticle(m_complex,schema);
      super.redefineComplexType(null,parser);
	  m_resolved = 2;
      return true;
    }
    
    // redefineの場合で、base型として参照されている型の構築がまだ必要な状態
    if (m_isRedefined == true && ((XSCComplexTypeDefinition)base_type).getBuildPosition() != 1)
    {
      // Only an error is reported here and resolution goes on. A null target namespace selects the
      // message that takes just the name, otherwise both namespace and name are passed.
      if (((XSCComplexTypeDefinition)base_type).getTargetNamespace() == null)
      {
        parser.OnError(
          (short) 6095,
          new String[] { ((XSCComplexTypeDefinition)base_type).getName() },
          m_locator);
      }
      else
      {
        parser.OnError(
          (short) 6096,
          new String[] {
          ((XSCComplexTypeDefinition)base_type).getTargetNamespace(),
          ((XSCComplexTypeDefinition)base_type).getName() },
          m_locator);
      }
    }
    
    XSCComplexTypeDefinition parent;
    // base_type is not a simple type past the check above, and from here on it is used as a
    // complex type.
    parent = (XSCComplexTypeDefinition)base_type;

    // base属性の値が指す要素のスキーマが参照されてまだ取り込まれていない場合
    if (parent.getBaseTypeDefinition() == null)
    {
      // A parent with no base of its own has not been linked yet, so the superclass resolves that
      // base now. If this fails and the type is not a redefine target, the anyType fallback is
      // used. If it is a redefine target, the exception is swallowed and the null check below
      // handles it.
      try
      {
        super.resolveBaseType(((XSCComplexTypeDefinition)base_type).getTargetNamespace(),
                            ((XSCComplexTypeDefinition)base_type).getName(),
                            schema,parser);
      }
      catch(XMLSchemaException e)
      {
        if (m_isRedefined == false)
        {
          parser.OnError(e.getErrorCode(),e.getMessage(),m_locator);
          m_complex.setBaseTypeDefinition(new XSCAnyType());
          super.setDummyParticle(m_complex,schema);
          super.redefineComplexType(null,parser);
          m_resolved = 2;
          return true;
        }
      }
      
    }
    
    // ここまできてbase型のbase型への参照が解決できなかった
    XSCDataTypeDefinition parentBase = parent.getBaseTypeDefinition();
    if (parentBase == null)
    {
      // Unlike the earlier unknown-base case, this placeholder gets no name, namespace or base.
      parser.OnError((short) 5937,m_locator);
      XSCUnknownComplexTypeDefinition tmp = new XSCUnknownComplexTypeDefinition(schema);
      m_complex.setBaseTypeDefinition(tmp);
      super.setDummyParticle(m_complex,schema);
      super.redefineComplexType(null,parser);
	  m_resolved = 2;
      return true;
    }
    
    // base型がsimple contentを持つcomplexTypeだった
    if (parent.getContentType() == XSCComplexTypeDefinition.SIMPLETYPE ||
        parentBase.isSimpleTypeDefinition())
    {
      // Either the parent's content type is SIMPLETYPE or the parent's own base is a simple type,
      // so there is no element content to restrict.
      parser.OnError((short) 5936,m_locator);
      m_complex.setBaseTypeDefinition(new XSCAnyType());
      super.setDummyParticle(m_complex,schema);
      super.redefineComplexType(null,parser);
	  m_resolved = 2;
      return true;
    }
    
    // base型のderivation methodにrestrictionが含まれている
    if ((parent.getFinal() & 2) == 2)
    {
      // This tests bit value 2 of the parent's final flags. The error does not stop resolution.
      parser.OnError((short) 5957,m_locator);
    }
    
    // 解決できたので、base TypeDefinitionをセット
    try
    {
      // Both calls can report that the parent is not ready. In that case resolve returns false
      // with m_resolved back at 0, before the base type is set. Exceptions from either call are
      // only reported, and resolution continues.
      if (super.checkCompleteComplex(parent,parser) == true)
      {
        m_resolved = 0;
        return false;
      }
      if (XSCComplexTypeDefinitionFactory.copyAttributeUses(parent,m_complex,
                                                            parser.m_context.m_root) == false)
      {
        m_resolved = 0;
        return false;
      }
    }
    catch(XMLSchemaException e)
    {
      parser.OnError(e.getErrorCode(),e.getMessage(),m_locator);
    }
    
    m_complex.setBaseTypeDefinition(parent);
    
    // 子要素のcontent許可チェック
    boolean bAllow = false;
    // bAllow records whether the parent accepts empty content: either its content type is EMPTY or
    // its content model is a particle whose isEmptiable is true.
    if (parent.getContentType() == XSCComplexTypeDefinition.EMPTY)
    {
      bAllow = true;
    }
    else
    {
      XMLSchemaComponent model = parent.getContentModel();
      if (model instanceof XSCParticle)
      {
        if (((XSCParticle)model).isEmptiable() == true)
        {
          // 要素のない空のコンテントモデル
          bAllow = true;
        }
      }
    }
    
    // With no particle, the restriction has empty content. This is an error when the parent does
    // not accept empty content, and setParticle installs the empty model either way.
    if (m_particle == null)
    {
      if (bAllow == false)
      {
        // 要素がないなのにbase型がempty以外のコンテントを許可している
        parser.OnError((short) 5966,m_locator);
      }
      setParticle(schema);
    }
    else
    {
      XMLSchemaComponent model = m_particle.getTerm();
      if (model == null)
      {
        if (bAllow == false)
        {
          // 要素がないなのにbase型がempty以外のコンテントを許可している
          parser.OnError((short) 5966,m_locator);
        }
        setParticle(schema);
      }
      else
      {
        if (model instanceof XSCModelGroup)
        {
          int compositor = ((XSCModelGroup)model).getCompositor();
          
          // Compositor values 1 and 3 with an empty particle list count as empty content. For
          // compositor 2, an empty list counts as empty only when the particle's minOccurs is also
          // 0.
          if ((compositor == 1 ||
               compositor == 3) &&
              ((XSCModelGroup)model).getParticlesVector().isEmpty() == true)
          {
            // 要素のない空のコンテントモデル
            if (bAllow == false)
            {
              // 要素がないなのにbase型がempty以外のコンテントを許可している
              parser.OnError((short) 5966,m_locator);
            }
            setParticle(schema);
          }
          else
          if (compositor == 2 &&
              m_particle.getMinOccurs() == 0 &&
              ((XSCModelGroup)model).getParticlesVector().isEmpty() == true)
          {
            // 要素のない空のコンテントモデル
            if (bAllow == false)
            {
              // 要素がないのにbase型がempty以外のコンテントを許可している
              parser.OnError((short) 5966,m_locator);
            }
            setParticle(schema);
          }
          else
          {
            // The queued entry is an Object array of {complex type, locator}. A term that is
            // neither null nor an XSCModelGroup reaches none of these branches.
            m_complex.setContentModel(m_particle);
            
            // 子要素のチェックは、キック先の処理でできない場合があるので、
            // 該当ComplexTypeが出てくればキックするためのVectorに保存。
            Object[] unsolved = { m_complex, m_locator };
            parser.m_context.m_restrictedComplex.addElement(unsolved);
          }
        }
      }
    }
    // ComplexTypeにAttributeUsesをセット
    // attribute groupから引用するもの
    k = m_attrGroupVec.size();
    // localCount is the number of local attribute uses, used to undo the group insertions on a
    // retry. Groups are visited from last to first.
    int localCount = m_attrUseVec.size();
    XSCWildcard wild = null;
    while(--k >= 0)
    {
      String[] qNameGroup = (String[])m_attrGroupVec.elementAt(k);
      // Group lookup follows the same order as the base-type lookup: the schema table, then the
      // superclass.
      XSCAttributeGroupDefinition attrGroup = schema.getAttributeGroupDefinitionVector(qNameGroup[0],qNameGroup[1]);
      
      // 先にこのスキーマの定義済みに同名があるかをチェック
      if (attrGroup == null)
      {
        // まだ参照可能な状態にない場合
        attrGroup = super.getAttributeGroupDefinition(schema,qNameGroup[0],qNameGroup[1]);
      }
      if (attrGroup == null)
      {
        // A missing group is reported, by local name alone when the namespace is null, and then
        // skipped. Its wildcard is skipped too.
        if (qNameGroup[0] == null)
        {
          parser.OnError((short) 5925,new String[] { qNameGroup[1] },m_locator);
        }
        else
        {
          parser.OnError((short) 5926,qNameGroup,m_locator);
        }
        continue;
      }
      
      // 念のため不正なnullがないように
      Vector avec = attrGroup.getAttributeUseVector();
      // Normalises the group's uses. A non-empty Vector gets a fresh array of equal length, which
      // is passed with it to copyAttributeUses and read back afterwards. An empty Vector with an
      // existing array is rebuilt from that array. With size 0 the copy and the checks below are
      // skipped.
      XSCAttributeUse ause[] = attrGroup.getAttributeUse();
      int size = avec.size();
      if (size > 0)
      {
        ause = new XSCAttributeUse[size];
      }
      else
      if (size == 0 && ause != null)
      {
        size = ause.length;
        
        avec = new Vector(size);
        for(int o = 0; o < size; o++)
          avec.addElement(ause[o]);
      }
      
      try
      {
        if (size > 0 &&
            XSCComplexTypeDefinitionFactory.copyAttributeUses(m_complex,avec,ause,schema) == false)
        {
          // Rolls back by removing from the front, where the group uses were inserted. For
          // example, with localCount 2 and size 5, three elements are removed, and resolve returns
          // false so the caller retries.
          while (m_attrUseVec.size() > localCount)
            m_attrUseVec.removeElementAt(0);
          m_resolved = 0;
          return false;
        }
      }
      catch(XMLSchemaException e)
      {
        parser.OnError(e.getErrorCode(),e.getMessage(),m_locator);
      }
      
      // resrictionでも同名のattributeの存在をチェック
      for(j = 0; j < size; j++)
      {
        // Each group use is compared by name and namespace against every use collected so far,
        // local and group alike. A null namespace matches only null.
        String name = ause[j].getAttributeDeclaration().getName();
        String ns = ause[j].getAttributeDeclaration().getTargetNamespace();
        
        int kazu = m_attrUseVec.size();
        for(int a = 0; a < kazu; a++)
        {
          // attributeUsesの同名チェック
          XSCAttributeDeclaration dec = ((XSCAttributeUse)m_attrUseVec.elementAt(a)).getAttributeDeclaration();
          if (dec != null && name.equals(dec.getName()) &&
              ((ns == null && ns == dec.getTargetNamespace()) ||
               (ns != null && ns.equals(dec.getTargetNamespace()))))
          {
            // 同名の属性があります
            if (ns == null)
            {
              parser.OnError((short) 5904,new String[] { name },m_locator);
            }
            else
            {
              parser.OnError((short) 5908,new String[] { ns,name },m_locator);
            }
            
            // 後の處理で取り残されないように…
            ause[j] = null;
            break;
          }
        }
        
        if (ause[j] != null)
          m_attrUseVec.insertElementAt(ause[j],0);
      }


      // The first group wildcard found is cloned, and each later one is intersected into that
      // clone. A failed intersection is only reported.
      XSCWildcard wild2 = attrGroup.getAttributeWildcard();
      if (wild2 != null)
      {
        if (wild != null)
        {
          try
          {
            wild.intersection(wild2);
          }
          catch(XMLSchemaException e)
          {
            parser.OnError((short) 5968,m_locator);
          }
        }
        else
          wild = XSCWildcardFactory.makeClone(wild2,schema);
      }
    }
    m_complex.addAnnotation(m_annotation);
    
    
    // resrictionでも同名のattributeの存在をチェック
    k = m_attrUseVec.size();
    // Each collected use is matched against the attribute-use pairs already on the complex type.
    // When one matches, the restricting declaration is checked against it and that pair is removed
    // from the Vector returned by getAttributeUsePairsVector, so the use added at the end of the
    // loop takes its place.
    while(--k >= 0)
    {
      XSCAttributeUse attrUse = (XSCAttributeUse) m_attrUseVec.elementAt(k);

      XSCAttributeDeclaration decl = attrUse.getAttributeDeclaration();
      String name = decl.getName();
      String ns = decl.getTargetNamespace();
      
      Vector vec = m_complex.getAttributeUsePairsVector();
      int size = vec.size();
      for(j = 0; j < size; j++)
      {
        XSCAttributeUse use2 = (XSCAttributeUse) vec.elementAt(j);
        
        // attributeUsesの同名チェック ＆ inheriting the definition check
        XSCAttributeDeclaration dec = use2.getAttributeDeclaration();
        if (dec != null && name.equals(dec.getName()) &&
            ((ns == null && ns == dec.getTargetNamespace()) ||
             (ns != null && ns.equals(dec.getTargetNamespace()))))
        {
          // 該当attributeの定義の整合性チェック
          parser.m_context.checkRestrictedAttrDecl(attrUse,use2,m_locator);
          vec.removeElementAt(j);
          break;
        }
      }
      // j equals size only when no pair matched. The use then has to fit the parent's attribute
      // wildcard, otherwise it is reported and not added.
      if (j == size)
      {
        // attributeの定義の整合性チェック(Wildcardのチェック)　→　4.
        if (super.
             isAttrIncludeWildcard(attrUse,
                                   parent.
                                   getAttributeWildcard()) == false)
        {
          if (ns == null)
          {
            parser.OnError((short) 5961,new String[] { name },m_locator);
          }
          else
          {
            parser.OnError((short) 5962,new String[] { ns,name },m_locator);
          }
          attrUse = null;
        }
      }
      
      if (attrUse != null)
        m_complex.addAttributeUsePair(attrUse);
    }
    
    // prohibiteされたもの
    if (m_prohibitedQName.isEmpty() == false)
    {
      String[] qNameGroup;
      
      k = m_prohibitedQName.size();
      // Works on a clone. For each prohibited QName, only the first matching pair, scanning from
      // the end, is removed. The type's pairs are then reset to an empty array and the remaining
      // ones added back in order.
      Vector vec = (Vector)m_complex.getAttributeUsePairsVector().clone();
      while(--k >= 0)
      {
        qNameGroup = (String[]) m_prohibitedQName.elementAt(k);
        j = vec.size();
        while(--j >= 0)
        {
          XSCAttributeUse use = (XSCAttributeUse) vec.elementAt(j);
          
          XSCAttributeDeclaration dec = use.getAttributeDeclaration();
          if (dec == null) continue;
          
          String ns = dec.getTargetNamespace();
          
          if (qNameGroup[1].equals(dec.getName()) &&
              ((qNameGroup[0] == null && qNameGroup[0] == ns) ||
               (qNameGroup[0] != null && qNameGroup[0].equals(ns))))
          {
            vec.removeElementAt(j);
            break;
          }
        }
      }

      m_complex.setAttributeUsePairs(new XSCAttributeUse[0]);

      
      j = vec.size();
      for(int o = 0; o < j; o++)
        m_complex.addAttributeUsePair((XSCAttributeUse) vec.elementAt(o));
    }
    
    // attributeUsesについて、base型がrequiredなもので、自分が含んでいないか
    Vector avec1 = parent.getAttributeUsePairsVector();
    // For each required use of the parent, the loop over this type's pairs ends with j below 0
    // only when no pair has the same name and namespace. That case is reported with the local name
    // only.
    Vector avec2 = m_complex.getAttributeUsePairsVector();
    k = avec1.size();
    while(--k >= 0)
    {
      XSCAttributeUse use = (XSCAttributeUse) avec1.elementAt(k);
      
      if (use.isRequired() == false) continue;
      
      String name = use.getAttributeDeclaration().getName();
      String ns = use.getAttributeDeclaration().getTargetNamespace();
      
      j = avec2.size();
      while(--j >= 0)
      {
        XSCAttributeUse use2 = (XSCAttributeUse) avec2.elementAt(j);
        XSCAttributeDeclaration dec = use2.getAttributeDeclaration();
        
        if (name.equals(dec.getName()) &&
            ((ns == null && ns == dec.getTargetNamespace()) ||
             (ns != null && ns.equals(dec.getTargetNamespace()))))
        {
          break;
        }
      }
      if (j < 0)
      {
        parser.OnError((short) 5946,new String[] { name },m_locator);
      }
    }

    // AttributeWildcard 
    m_complex.setAttributeWildcard(m_wildcard);
    // The local wildcard, which may be null, is set first. A group wildcard is used alone, with
    // its annotation cleared, when there is no local one. Otherwise it is intersected into the
    // local one.
    if (wild != null)
    {
      if (m_wildcard == null)
      {
        wild.setAnnotation(null);
        m_complex.setAttributeWildcard(wild);
      }
      else
      {
        try
        {
          // ネスト文中のものとAND
          m_complex.getAttributeWildcard().intersection(wild);
        }
        catch(XMLSchemaException e)
        {
          parser.OnError((short) 5968,m_locator);
        }
      }
    }

    // attribute wildcard は base 型のそれによる制限
    XSCWildcard parentWildcard = parent.getAttributeWildcard();
    // With no parent wildcard, any wildcard on this type is reported and removed. Otherwise this
    // type's wildcard is intersected with the parent's, or, if it has none, a clone of the
    // parent's is used.
    if (parentWildcard == null)
    {
      if (m_complex.getAttributeWildcard() != null)
      {
        parser.OnError((short) 5943,m_locator);
        m_complex.setAttributeWildcard(null);
      }
    }
    else
    {
      if (m_complex.getAttributeWildcard() != null)
      {
        // ネスト文中のものとchild元のものとAND
        try
        {
          m_complex.getAttributeWildcard().intersection(parentWildcard);
        }
        catch(XMLSchemaException e)
        {
          parser.OnError((short) 5969,m_locator);
        }
      }
      else
      {
        m_complex.setAttributeWildcard(XSCWildcardFactory.makeClone(parentWildcard,schema));
      }
    }

    
    // Only this successful path passes the real parent to redefineComplexType. The error fallbacks
    // pass null.
    super.redefineComplexType(parent,parser);
    m_resolved = 2;
    return true;
  }



  /*
   *  いわゆるemptyParticleをセットする
   */
  private final void setParticle(XSCSchema schema)
  {
    // For a MIXED type, the empty content is a particle with minOccurs and maxOccurs of 0 and a
    // null term. Exceptions from those setters are ignored. Any other content type gets
    // setContentModel(1, null).
    if (m_complex.getContentType() == XSCComplexTypeDefinition.MIXED)
    {
      XSCParticle p = new XSCParticle(schema,m_complex);
      try
      {
        p.setMinOccurs(0);
        p.setMaxOccurs(0);
      }
      catch(XMLSchemaException e)
      {
      }
      p.setTerm((XSCModelGroup)null);
      m_complex.setContentModel(p);
    }
    else
    {
      m_complex.setContentModel(1,null);
    }
  }
}
