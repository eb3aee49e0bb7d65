/*
 * Models an assertion-set resource in a formula linkbase and lets callers attach consistency,
 * existence and value assertions to it. Each of the three add methods follows the same steps. It
 * registers the assertion as a child on the shared gnlGenericLink. It then builds a generic arc
 * with the assertion-set arcrole from this set's anchor to the assertion's anchor, and wraps the
 * resulting relation as a link model. getAssertionLinkModels reads children over that same
 * arcrole, so the query side and the add side must keep the string in step. When written out, the
 * set becomes an assertionSet element in the validation namespace, and this class adds no
 * attributes to it.
 */
package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLResourceImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.validation.model.FLExistenceAssertion;
import com.belnonex.xml.xbrl.validation.model.FLValueAssertion;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * assertionSetオブジェクト実装クラス
 */
public class FLAssertionSetImpl
 extends FLResourceImpl implements FLAssertionSet
{

  //
  // Internal interfaces
  //

  /**
   * コンストラクタ
   * 
   * @param linkObject  リンクオブジェクト
   * @param gnlGenericLink  gnlGenericLink1
   * 
   * @throws GNLDataModelException データモデル操作エラー
   */
  public FLAssertionSetImpl
        (
            final XWDLinkObject linkObject,
            final GNLGenericLinkImpl gnlGenericLink
        )
    throws GNLDataModelException
  {
    // All setup is left to the base resource class; this class declares no fields of its own, so
    // nothing further is needed here.
    super(linkObject, gnlGenericLink);
  }


  /**
   * リソースのタイプを取得します。
   * ｛@inheritDoc}
   */
  public short getFormulaResourceType()
  {
    // Constant tag, the same for every instance, since the class holds no state that could change
    // it.
    return FLResource.FORMULA_RESOURCE_TYPE_ASSERTIONSET;
  }


  /**
   * アサーションモデルへのリンクリストを取得します。
   * ｛@inheritDoc}
   */
  public GNLLinkModelList getAssertionLinkModels
        (
            final GNLLinkFilter aFilter,
            final String anOption
        )
  {
    // The arcrole queried here is the one the three add methods write, so this is the lookup side
    // of those methods; aFilter and anOption are passed through unchanged.
    return getChildLinkModels
               (aFilter, anOption,
                "http://xbrl.org/arcrole/2008/assertion-set",
                true);
  }


  /**
   * ローカル変数をアトリビュートから読み込みます（ローカルインターフェース）。
   * ｛@inheritDoc}
   */
  @Override
  protected void setLocalVariableFromAttribute()
    throws GNLDataModelException
  {
  }


  /**
   * ローカル変数を子からデータから読み込みます（ローカルインターフェース）。
   * ｛@inheritDoc}
   */
  @Override
  protected void setLocalVariableFromChildElement()
    throws GNLDataModelException
  {
  }


  /**
   * 整合性アサーションを追加します。
   * ｛@inheritDoc}
   */
  public void addConsistencyAssertion
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLConsistencyAssertion consistencyAssertion
    )
    throws GNLDataModelException
  {
    // Public entry point that delegates and discards the link model returned by
    // addConsistencyAssertion_int, so callers who need the new arc must call the _int form
    // directly.
    addConsistencyAssertion_int
        (linkbase, linkDecl, consistencyAssertion);
  }


  /**
   * 整合性アサーションを追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param consistencyAssertion consistencyAssertion1
   *
   * @return 追加されたリンクモデル
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public GNLLinkModel addConsistencyAssertion_int
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLConsistencyAssertion consistencyAssertion
    )
    throws GNLDataModelException
  {
    // The child is registered before the try block. A failure in this call therefore propagates
    // unwrapped, and a failure in any later step happens after the child is already registered,
    // since nothing below removes it.
    gnlGenericLink.addChild(this, consistencyAssertion);

    try
    {
      // These casts require FLLinkbaseImpl and FLLinkDeclImpl; any other implementation throws
      // ClassCastException, which the generic catch turns into error code 16389.
      final Linkbase xWandLinkbase
          =((FLLinkbaseImpl)linkbase).getXWandLinkbase();
      final XLinkDecl xWandLinkDecl
          =((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

      // The arc runs from this set's anchor to the assertion's anchor, and getXWandAnchor must
      // yield a ResourceAnchor for both, otherwise the cast fails into the same 16389 path.
      final ResourceAnchor from
          =(ResourceAnchor)getXWandAnchor();
      final ResourceAnchor to
          =(ResourceAnchor)
            ((FLConsistencyAssertionImpl)consistencyAssertion).getXWandAnchor();

      // Both ends are resolved with the same xWandLinkDecl that is later passed to
      // createRelationLinkModel.
      final UserRelationLink fromUser
          =gnlGenericLink.getUserRelationLink(xWandLinkDecl, from);
      final UserRelationLink toUser
          =gnlGenericLink.getUserRelationLink(xWandLinkDecl, to);

      // A generic arc with the assertion-set arcrole and an empty attribute map; the arcrole must
      // stay equal to the one getAssertionLinkModels queries.
      final String arcNamespace = "http://xbrl.org/2008/generic";
      final String arcLocalName = "arc";
      final String arcArcrole = "http://xbrl.org/arcrole/2008/assertion-set";
      final Hashtable arcAttributes
          =new Hashtable();

      // The owner taxonomy set is taken from the target linkbase passed in, not from anything held
      // by this object.
      final RelationLinkModel relationLinkModel
          =Utility.createRelationLinkModel
             (xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase, xWandLinkDecl,
              fromUser, toUser,
              arcNamespace, arcLocalName, arcArcrole,
              arcAttributes);

      // Wraps the new relation through the same gnlGenericLink the child was added to and returns
      // it to the caller.
      return gnlGenericLink.createGNLLinkModel(relationLinkModel);
    }
    catch (final GNLDataModelException ex)
    {
      // Rethrows with the same code and arguments but a message produced by FLErrorMessageFormat,
      // keeping the original exception as the cause.
      throw new GNLDataModelException
                (ex.code, ex.arguments,
                 FLErrorMessageFormat.format
                    (ex.code, ex.arguments),
                 ex);
    }
    catch (final Exception ex)
    {
      // Any other exception becomes code 16389 with no arguments, keeping the original only as the
      // cause; this covers a ClassCastException from the casts above or any non-GNL exception from
      // the calls in between.
      throw new GNLDataModelException
                (16389,
                 new Object[0],
                 FLErrorMessageFormat.format
                    (16389,
                     new Object[0]),
                 ex);
    }
  }


  /**
   * 存在アサーションを追加します。
   * {@inheritDoc}
   */
  public void addExistenceAssertion
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLExistenceAssertion existenceAssertion
    )
    throws GNLDataModelException
  {
    // Same delegate pattern as addConsistencyAssertion: the link model returned by the _int form
    // is discarded.
    addExistenceAssertion_int
        (linkbase, linkDecl, existenceAssertion);
  }


  /**
   * 存在アサーションを追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param existenceAssertion existenceAssertion1
   *
   * @return 追加されたリンクモデル
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public GNLLinkModel addExistenceAssertion_int
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLExistenceAssertion existenceAssertion
    )
    throws GNLDataModelException
  {
    // Steps match addConsistencyAssertion_int exactly, including the assertion-set arcrole, so all
    // three assertion kinds are stored under one arcrole and are told apart only by the target
    // object.
    this.gnlGenericLink.addChild(this, existenceAssertion);

    try
    {
      final Linkbase xWandLinkbase
          =((FLLinkbaseImpl)linkbase).getXWandLinkbase();
      final XLinkDecl xWandLinkDecl
          =((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

      final ResourceAnchor from
          =(ResourceAnchor)getXWandAnchor();
      // An existenceAssertion that is not an FLExistenceAssertionImpl fails at this cast and
      // surfaces as code 16389.
      final ResourceAnchor to
          =(ResourceAnchor)
            ((FLExistenceAssertionImpl)existenceAssertion).getXWandAnchor();

      final UserRelationLink fromUser
          =gnlGenericLink.getUserRelationLink(xWandLinkDecl, from);
      final UserRelationLink toUser
          =gnlGenericLink.getUserRelationLink(xWandLinkDecl, to);

      final String arcNamespace = "http://xbrl.org/2008/generic";
      final String arcLocalName = "arc";
      final String arcArcrole = "http://xbrl.org/arcrole/2008/assertion-set";
      final Hashtable arcAttributes
          =new Hashtable();

      final RelationLinkModel relationLinkModel
          =Utility.createRelationLinkModel
             (xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase, xWandLinkDecl,
              fromUser, toUser,
              arcNamespace, arcLocalName, arcArcrole,
              arcAttributes);

      return gnlGenericLink.createGNLLinkModel(relationLinkModel);
    }
    catch (final GNLDataModelException ex)
    {
      throw new GNLDataModelException
                (ex.code, ex.arguments,
                 FLErrorMessageFormat.format
                    (ex.code, ex.arguments),
                 ex);
    }
    catch (final Exception ex)
    {
      throw new GNLDataModelException
                (16389,
                 new Object[0],
                 FLErrorMessageFormat.format
                   (16389,
                    new Object[0]),
                 ex);
    }
  }


  /**
   * 値アサーションを追加します。
   *
   * {@inheritDoc}
   */
  public void addValueAssertion
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLValueAssertion valueAssertion
    )
    throws GNLDataModelException
  {
    // Same delegate pattern; the returned link model is dropped.
    addValueAssertion_int
        (linkbase, linkDecl, valueAssertion);
  }


  /**
   * 値アサーションを追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param valueAssertion valueAssertion1
   *
   * @return 追加されたリンクモデル
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public GNLLinkModel addValueAssertion_int
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLValueAssertion valueAssertion
    )
    throws GNLDataModelException
  {
    // Identical sequence to the two methods above, except that the target must be an
    // FLValueAssertionImpl.
    this.gnlGenericLink.addChild(this, valueAssertion);

    try
    {
      final Linkbase xWandLinkbase
          =((FLLinkbaseImpl)linkbase).getXWandLinkbase();
      final XLinkDecl xWandLinkDecl
          =((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

      final ResourceAnchor from
          =(ResourceAnchor)getXWandAnchor();
      final ResourceAnchor to
          =(ResourceAnchor)
            ((FLValueAssertionImpl)valueAssertion).getXWandAnchor();

      final UserRelationLink fromUser
          =gnlGenericLink.getUserRelationLink(xWandLinkDecl, from);
      final UserRelationLink toUser
          =gnlGenericLink.getUserRelationLink(xWandLinkDecl, to);

      final String arcNamespace = "http://xbrl.org/2008/generic";
      final String arcLocalName = "arc";
      final String arcArcrole = "http://xbrl.org/arcrole/2008/assertion-set";
      final Hashtable arcAttributes
          =new Hashtable();

      final RelationLinkModel relationLinkModel
          =Utility.createRelationLinkModel
             (xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase, xWandLinkDecl,
              fromUser, toUser,
              arcNamespace, arcLocalName, arcArcrole,
              arcAttributes);

      return gnlGenericLink.createGNLLinkModel(relationLinkModel);
    }
    catch (final GNLDataModelException ex)
    {
      throw new GNLDataModelException
        (ex.code, ex.arguments,
         FLErrorMessageFormat.format
         (ex.code, ex.arguments),
         ex);
    }
    catch (final Exception ex)
    {
      throw new GNLDataModelException
        (16389,
         new Object[0],
         FLErrorMessageFormat.format
         (16389,
          new Object[0]),
         ex);
    }
  }



  /**
   * リソースエレメントを作成します（スタテイックインターフェース）。
   * ｛@inheritDoc}
   */
  public static Element getDefaultResourceElement
                            (final Linkbase linkbase,
                             final Document document)
  {
    // Template element for a new assertion set: just the assertionSet element in the validation
    // namespace, with no default attributes added here.
    final Element element
        =Utility.createElementNS
            (linkbase,
             document,
             "http://xbrl.org/2008/validation",
             "assertionSet");

    return element;
  }


  /**
   * リソースエレメントをセットします（インターフェース）。
   *
   * @param linkbase リンクベース
   * @param document ドキュメント
   * @param element  エレメント
   *
   * {@inheritDoc}
   */
  public void setResourceElement
                    (final Linkbase linkbase,
                     final Document document,
                     final Element element)
  {
    // Writes nothing, because the class holds no attribute state; the element passed in is left as
    // created.
    return;
  }


  /**
   * カレントデータを基にエレメントを作成します。
   * ｛@inheritDoc}
   */
  @Override
  public Element getCurrentResourceElement
                          (final Linkbase linkbase,
                           final Document document)
  {
    // Builds a fresh element and runs it through setResourceElement, the same path the consistency
    // assertion uses. Here that call adds nothing, so the content matches
    // getDefaultResourceElement.
    final Element element
        =Utility.createElementNS
            (linkbase,
             document,
             "http://xbrl.org/2008/validation",
             "assertionSet");

    setResourceElement(linkbase, document, element);

    return element;
  }


}
