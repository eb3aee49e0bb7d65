/*
 * Works out, once at construction, which element declarations may be added as children of one
 * given declaration, then answers accept queries against that result. The constructor reads the
 * declaration's content type. For complex content it collects declarations from the ancestor types
 * when the type is an extension, then from the type's own model group and group reference, through
 * the recursive addParticles. Meeting an any particle switches the filter into wildcard mode.
 * accept rejects some kinds of declaration before it checks the wildcard or the collected list,
 * and setPartAllowed may be called at any time because accept reads the flag on each call.
 */
package com.belnonex.xml.xbrl.swing.xwand.docfrag;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 指定されたElementDeclの子要素として追加可能なElementDeclを受け入れる
 * フィルターです。
 */
public class ElementDeclChildFilter implements Filter {
  /** 空リスト */
  private final List emptyList = Arrays.asList(new String[0]);
  
  /** ElementDecl */
  private ElementDecl elementDecl;
  
  /** 追加可能なElementDeclのリスト */
  private List elementDecls;
  
  /** any */
  private boolean anyAllowed = false;
  
  /** 名前空間のマッチャ */
  private OtherElementSelectionPanel.AnyNamespaceMatcher anyMatcher;
  
  /** Part */
  private boolean partAllowed;
  
  ////////////////////////////////////////////////////////////////////////
  // コンストラクタ
  ////////////////////////////////////////////////////////////////////////
  /**
   * コンストラクタ
   *
   * @param elementDecl  対象となるElementDecl
   */
  public ElementDeclChildFilter(ElementDecl elementDecl) {
    // Stored first because addParticles reads this declaration's schema to build the any matcher.
    this.elementDecl = elementDecl;
    
    ContentType contentType = XWandUtils.getContentType(elementDecl);
    // With no content type the list stays empty and anyAllowed is true with no matcher, so accept
    // passes every declaration that survives its kind checks.
    if (contentType == null) {
      // 型情報がない場合は何でも可
      elementDecls = emptyList;
      anyAllowed = true;

    } else {
      // Only complex content fills the list; for other kinds the list is empty and anyAllowed
      // stays false, so accept rejects everything.
      switch (contentType.getContentType()) {
      case ContentType.CONTENT_TYPE_COMPLEX:
        ComplexContent content = (ComplexContent) contentType;
        elementDecls = new ArrayList();
        // 継承の場合
        if (contentType.isExtension()) {
          // Inherited particles go in before the type's own, so the list holds base-type children
          // first.
          addInheritedParticles(content, elementDecls);
        }
        addParticles(content.getModelGroup(), elementDecls);
        if (content.getGroupRef() != null) {
          addParticles(content.getGroupRef().getGroupDecl().getModelGroup(), elementDecls);
        }
        break;

        // complexContent以外の場合
      default:
        elementDecls = emptyList;
        break;
      }
    }
  }
  
  /**
   * 継承元のComplexContentに属するすべてのParticleを追加する
   *
   * @param content   対象となるComplexContent
   * @param result    結果を格納するList
   */
  private void addInheritedParticles(ComplexContent content, List result) {
    // 継承の場合、継承元ComplexTypeを探す。ここではいったんリストを作成し、
    // リストの逆順にエレメントの内容をたどっていく
    List ancestors = new ArrayList(5);
    
    ComplexContent current = content;
    // Climbs the base types until a type is not an extension, its base name is incomplete, or the
    // base is not complex content; each base is looked up in the starting content's taxonomy set.
    while (current.isExtension()) {
      String baseNamespaceURI = current.getBaseNamespaceURI();
      String baseLocalName = current.getBaseLocalName();
      if ((baseNamespaceURI == null) || (baseLocalName == null)) {
        break;
      }
      ContentType contentType = XWandUtils.getContentType(content.getOwnerXMLSchema().getOwnerTaxonomySet(), baseNamespaceURI, baseLocalName);
      if ((contentType != null) && (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX)) {
        current = (ComplexContent) contentType;
        // Collected nearest base first, then reversed below. For example, if C extends B and B
        // extends A, the list [B, A] becomes [A, B], and the constructor then adds C's own
        // particles.
        ancestors.add(current);
      } else {
        break;
      }
    }
    
    // リストを逆順にしておく
    Collections.reverse(ancestors);
    
    // ループ
    for (int i = 0; i < ancestors.size(); i++) {
      // Each ancestor adds its model group and then its group reference's model group, the same
      // order the constructor uses for the type itself.
      ComplexContent ancestor = (ComplexContent) ancestors.get(i);
      addParticles(ancestor.getModelGroup(), result);
      if (ancestor.getGroupRef() != null) {
        addParticles(ancestor.getGroupRef().getGroupDecl().getModelGroup(), result);
      }
    }
  }

  /**
   * Particleに属する<code>ElementDecl</code>をすべてListに追加する
   *
   * @param particle  対象となるParticle（ModelGroupの場合は再帰になる）
   * @param result    結果を格納するList
   */
  private void addParticles(Particle particle, List result) {
    // 中身なし
    if (particle == null) {
      // A missing model group adds nothing.
      return;
    }
    
    if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
      ElementRef ref = (ElementRef) particle;
      // An element reference adds the declaration it points to; the contains check keeps each
      // declaration once when several groups or ancestors share it.
      if (!result.contains(ref.getElementDecl())) {
        result.add(ref.getElementDecl());
      }
      
    } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
      if (!result.contains(particle)) {
        result.add(particle);
      }
      
    } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
      GroupRef groupRef = (GroupRef) particle;
      addParticles(groupRef.getGroupDecl().getModelGroup(), result);
      
    } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_ANY) {
      // If several any particles are found, the last one's matcher replaces the earlier ones.
      // Declarations collected after this are still listed, but accept no longer consults the
      // list.
      anyAllowed = true;
      // anyで許可される名前空間のマッチャ
      Any any = (Any) particle;
      anyMatcher = new OtherElementSelectionPanel.AnyNamespaceMatcher(elementDecl.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema(), any.getNamespace());
      
    } else if (particle instanceof ModelGroup) {
      // Recursing into each child particle flattens nested groups into one list.
      ParticleList ps = ((ModelGroup)particle).getParticlesEx();
      int size = ps.size();
      for (int i = 0; i < size; i++) {
        addParticles(ps.get(i), result);
      }
    }
  }
  
  ////////////////////////////////////////////////////////////////////////
  // Filter Interface
  ////////////////////////////////////////////////////////////////////////
  /**
   * テスト
   *
   * @param obj 対象となるオブジェクト（ElementDeclのはずなのでそれ以外は無視）
   *
   * @return 許されている場合は<code>true</code>、されていない場合は<code>false</code>
   */
  public boolean accept(Object obj) {
    if (!(obj instanceof ElementDecl)) {
      return false;
    }
    
    // Abstract, tuple and item declarations are always rejected; part declarations are rejected
    // unless partAllowed is true.
    ElementDecl ed = (ElementDecl) obj;
    // abstractの場合
    if (ed.isAbstract() || ed.isTupleDecl() || ed.isItemDecl() || (!partAllowed && ed.isPartDecl())) {
      return false;
    }
    
    // Wildcard mode overrides the list: with no matcher any remaining declaration passes;
    // otherwise the candidate's including-schema target namespace must match.
    if (anyAllowed) {
      if (anyMatcher == null) {
        return true;
      }
      return anyMatcher.matches(ed.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema());
    }

    if (elementDecls == null) {
      return false;
    }
    
    if (elementDecls.contains(ed)) {
      return true;
    }
    
    // 途中で派生している場合
    int size = elementDecls.size();
    // A declaration that is not listed is still accepted when XWandUtils.isDerivedElementDecl
    // reports it as derived from any listed declaration.
    for (int i = 0; i < size; i++) {
      if (XWandUtils.isDerivedElementDecl((ElementDecl) elementDecls.get(i), ed)) {
        return true;
      }
    }
    return false;
  }
  ////////////////////////////////////////////////////////////////////////
  // IsAny（何でも良い場合はtrue）
  ////////////////////////////////////////////////////////////////////////
  public boolean isAny() {
    // True when the type had no content type or when an any particle was found.
    return anyAllowed;
  }
  
  ////////////////////////////////////////////////////////////////////////
  // ElementDecl一覧を返す
  ////////////////////////////////////////////////////////////////////////
  public List getElementDecls() {
    // Returns the internal list itself; in the empty case it is a fixed-size list that rejects
    // additions.
    return elementDecls;
  }

  /**
   * 要素内容：要素中に定義されたElementDeclの中から名前が一致するものを返す
   * 見つからない場合<code>null</code>を返す
   *
   * @param namespace  名前空間
   * @param name       要素名
   *
   * @return 一致するElementDecl、ない場合は<code>null</code>
   */
  public ElementDecl getElementDecl(String namespace, String name) {
    // Linear search in list order, so a declaration inherited from a base type is found before a
    // same-named declaration of the type itself.
    int size = elementDecls.size();
    for (int i = 0; i < size; i++) {
      ElementDecl ed = (ElementDecl) elementDecls.get(i);
      if (XWandUtils.s_equals(ed.getName(), name)
          && XWandUtils.s_equals(ed.getNamespace(), namespace)) {
        return ed;
      }
    }

    return null;
  }
  
  ////////////////////////////////////////////////////////////////////////
  // (Propertyアクセス）Part
  ////////////////////////////////////////////////////////////////////////
  public boolean isPartAllowed() {
    return partAllowed;
  }
  
  public void setPartAllowed(boolean partAllowed) {
    this.partAllowed = partAllowed;
  }
}
