/*
 * Models a consistency-assertion resource that holds a strict flag and two acceptance radii, each
 * paired with a boolean recording whether it was given. Values come either from the loaded
 * element's attributes through setLocalVariableFromAttribute, which reports load errors for a
 * missing or non-boolean strict, or from the public setters, which reject null. Parameters and
 * formulas are attached as children over their own arcroles, using the same steps as the assertion
 * set: register the child, then build the arc, wrapping any error. getParameterLinkModels and
 * getFormulaLinkModels read the children back over those arcroles. On output, setResourceElement
 * writes only the attributes whose flag is set.
 */
package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLErrorMessageFormat;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkDeclImpl;
import com.belnonex.xml.xbrl.formula.model.impl.FLLinkbaseImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLErrorCode;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLAssertion;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;
import com.belnonex.xml.xbrl.variable.model.FLParameter;
import com.belnonex.xml.xbrl.variable.model.impl.FLParameterImpl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;

import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * consistencyAssertionオブジェクト実装クラス
 *
 */
public class FLConsistencyAssertionImpl
 extends FLAssertionImpl implements FLConsistencyAssertion
{

  /** strict */
  private BooleanValue  strict;
  /**
   * True once strict has been read from an attribute or set by setStrict. It stays true after a
   * failed boolean conversion, even though strict is then null.
   */
  private boolean       isStrictSpecified;


  /** absoluteAcceptanceRadius */
  private String        absoluteAcceptanceRadius;
  /**
   * Set to true exactly when absoluteAcceptanceRadius holds a string; the value itself is never
   * parsed in this class.
   */
  private boolean       isAbsoluteAcceptanceRadiusSpecified;


  /** proportionalAcceptanceRadius */
  private String        proportionalAcceptanceRadius;
  /**
   * Same rule as the absolute radius: the flag and a non-null value always go together.
   */
  private boolean       isProportionalAcceptanceRadiusSpecified;


  //
  // Internal interfaces
  //

  /**
   * コンストラクタ
   * 
   * @param linkObject linkObject1
   * @param gnlGenericLink gnlGenericLink1
   *
   * @throws GNLDataModelException データモデル操作エラー
   */
  public FLConsistencyAssertionImpl
        (
            final XWDLinkObject linkObject,
            final GNLGenericLinkImpl gnlGenericLink
        )
    throws GNLDataModelException
  {
    // No field is initialised here, so flags start false and values null until the attribute
    // reader or a setter runs.
    super(linkObject, gnlGenericLink);
  }


  /**
   * strict属性を取得します。
   * {@inheritDoc}
   */
  public BooleanValue getStrict()
  {
    // May be null if strict was never read or set, if the attribute was absent, or if it was
    // present but not convertible; a true isStrictSpecified alone does not guarantee a non-null
    // value.
    return this.strict;
  }
 

  /**
   * strict属性がスペキファイドされたれたかどうかを返します。
   * {@inheritDoc}
   */
  public boolean isStrictSpecified()
  {
    return this.isStrictSpecified;
  }
 

  /**
   * absoluteAcceptanceRadius属性を取得します。
   * {@inheritDoc}
   */
  public String getAbsoluteAcceptanceRadius()
  {
    // Returned as the raw attribute text, not as a number; null when the attribute was absent and
    // never set.
    return this.absoluteAcceptanceRadius;
  }
 

  /**
   * absoluteAcceptanceRadius属性がスペキファイドされたれたかどうかを返します。
   * {@inheritDoc}
   */
  public boolean isAbsoluteAcceptanceRadiusSpecified()
  {
    return this.isAbsoluteAcceptanceRadiusSpecified;
  }


  /**
   * proportionalAcceptanceRadius属性を取得します。
   * {@inheritDoc}
   */
  public String getProportionalAcceptanceRadius()
  {
    // Raw text as for the absolute radius, and independent of it.
    return this.proportionalAcceptanceRadius;
  }
 

  /**
   * proportionalAcceptanceRadius属性がスペキファイドされたれたかどうかを返します。
   * {@inheritDoc}
   */
  public boolean isProportionalAcceptanceRadiusSpecified()
  {
    return this.isProportionalAcceptanceRadiusSpecified;
  }


  /**
   * パラメータリンクモデルリストを取得します。
   * {@inheritDoc}
   */
  public GNLLinkModelList getParameterLinkModels
                            (final GNLLinkFilter aFilter,
                             final String anOption)
  {
    // Reads children over the consistency-assertion-parameter arcrole, the same one
    // addParameter_int writes on its variableArc.
    return getChildLinkModels
               (aFilter, anOption,
                "http://xbrl.org/arcrole/2008/consistency-assertion-parameter",
                true);
  }


  /**
   * 式リンクモデルリストを取得します。
   * {@inheritDoc}
   */
  public GNLLinkModelList getFormulaLinkModels
                            (final GNLLinkFilter aFilter,
                             final String anOption)
  {
    // Reads children over the consistency-assertion-formula arcrole, matching the generic arc
    // written by addFormula_int.
    return getChildLinkModels
               (aFilter, anOption,
                "http://xbrl.org/arcrole/2008/consistency-assertion-formula",
                true);
  }


  /**
   * アサーションのタイプを取得します。
   * ｛@inheritDoc}
   */
  public short getAssertionType()
  {
    // Fixed type tag, independent of any loaded attribute.
    return FLAssertion.ASSERTION_TYPE_CONSISTENCY;
  }


  /**
   * ローカル変数をアトリビュートから読み込みます（ローカルインターフェース）。
   * ｛@inheritDoc}
   */
  @Override
  protected void setLocalVariableFromAttribute()
    throws GNLDataModelException
  {
    // All three attributes are looked up under NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, the same
    // constant used for the name key on parameter arcs.
    final UserAttrList xWandAttrList = getXWandUserAttrList();
    final String namespaceURI
        =NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE;

    final String strictStr = xWandAttrList.getValue(namespaceURI,"strict");
    // Reset before the lookup, so a repeated read starts from unspecified instead of keeping an
    // earlier result.
    this.isStrictSpecified = false;
    if (strictStr != null)
    {
      isStrictSpecified = true;
      // Conversion returns null for text it does not accept. The flag has already been set true at
      // that point, so an invalid value still counts as specified.
      this.strict = Utility.convertBooleanValue(strictStr);
      if (this.strict == null)
      {
        // For a bad value, passes the element name and namespace, the attribute name and
        // namespace, the offending text and the expected boolean type to reportLoadError with code
        // 4098.
        gnlGenericLink.reportLoadError
            (4098,
             new Object[]
               {"consistencyAssertion", "http://xbrl.org/2008/assertion/consistency",
                "strict", namespaceURI,
                strictStr, GNLErrorCode.DATA_TYPE_BOOLEAN});
      }
    }
    else
    {
      // For a missing attribute, reports code 4097 with only the element and attribute names and
      // namespaces. The flag stays false, and strict keeps whatever it held before, because it is
      // not reset here.
      gnlGenericLink.reportLoadError
          (4097,
           new Object[]
             {"consistencyAssertion", "http://xbrl.org/2008/assertion/consistency",
              "strict", namespaceURI});
    }


    // Stored as the raw string with no check. For example, absoluteAcceptanceRadius="0.5" leaves
    // "0.5" here and sets the flag, while an absent attribute leaves null and false; no error is
    // reported either way.
    this.absoluteAcceptanceRadius
        =xWandAttrList.getValue(namespaceURI,"absoluteAcceptanceRadius");
    isAbsoluteAcceptanceRadiusSpecified = false;
    if ( this.absoluteAcceptanceRadius != null )
    {
      this.isAbsoluteAcceptanceRadiusSpecified = true;
    }


    // Handled exactly like the absolute radius and independently of it, so both, one or neither
    // may be specified.
    this.proportionalAcceptanceRadius
        =xWandAttrList.getValue(namespaceURI,"proportionalAcceptanceRadius");
    isProportionalAcceptanceRadiusSpecified = false;
    if ( this.proportionalAcceptanceRadius != null )
    {
      this.isProportionalAcceptanceRadiusSpecified = true;
    }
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
   * ネームスペースURI を取得します。
   * {@inheritDoc}
   */
  @Override
  public String getNamespaceURI()
  {
    // This namespace and the local name below are the same pair that getDefaultResourceElement and
    // getCurrentResourceElement use to create the element.
    return "http://xbrl.org/2008/assertion/consistency";
  }
 

  /**
   * ローカル名を取得します。
   * {@inheritDoc}
   */
  @Override
  public String getElementLocalName()
  {
    return "consistencyAssertion";
  }
 

  /**
   * strict属性をセットします。
   * {@inheritDoc}
   */
  public void setStrict
                (final BooleanValue  strict)
 {
    // パラメータチェック
    if (strict == null)
    {
      // Rejecting null keeps the rule that a set flag comes with a value; no setter clears a flag
      // again.
      throw new NullPointerException();
    }

    this.isStrictSpecified = true;
    this.strict = strict;
  }


  /**
   * absoluteAcceptanceRadius属性をセットします。
   * {@inheritDoc}
   */
  public void setAbsoluteAcceptanceRadius
                (final String absoluteAcceptanceRadius)
  {
    // パラメータチェック
    if (absoluteAcceptanceRadius == null)
    {
      // Null is rejected for the same reason, so the flag never goes true with a null radius
      // through this path.
      throw new NullPointerException();
    }

    this.isAbsoluteAcceptanceRadiusSpecified = true;
    this.absoluteAcceptanceRadius = absoluteAcceptanceRadius;
  }


  /**
   * proportionalAcceptanceRadius属性をセットします。
   * {@inheritDoc}
   */
  public void setProportionalAcceptanceRadius
                (final String proportionalAcceptanceRadius)
  {
    // パラメータチェック
    if (proportionalAcceptanceRadius == null)
    {
      // Same null rule as the absolute radius; the string is stored without any check.
      throw new NullPointerException();
    }

    this.isProportionalAcceptanceRadiusSpecified = true;
    this.proportionalAcceptanceRadius = proportionalAcceptanceRadius;
  }
 

  /**
   * パラメータを追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param parameter parameter1
   * @param arcParameter arcParameter1
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public void addParameter
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLParameter parameter,
      final QNameValue arcParameter
    )
    throws GNLDataModelException
  {
    // Delegates and discards the link model returned by addParameter_int.
    addParameter_int
        (linkbase, linkDecl, parameter, arcParameter);
  }


  /**
   * パラメータを追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param parameter parameter1
   * @param arcParameter arcParameter1
   *
   * @return 追加されたリンクモデル
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public GNLLinkModel addParameter_int
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLParameter parameter,
      final QNameValue arcParameter
    )
    throws GNLDataModelException
  {
    // Registered before the try block, so a failure here is not rewrapped, and a later failure
    // leaves the child registered.
    this.gnlGenericLink.addChild(this, parameter);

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
            ((FLParameterImpl)parameter).getXWandAnchor();

      // Unlike the assertion set, this requires gnlGenericLink to be an FLFormulaLinkImpl;
      // otherwise the cast throws and is reported as code 16389.
      final UserRelationLink fromUser
          =((FLFormulaLinkImpl)gnlGenericLink)
            .getUserRelationLink(xWandLinkDecl, from);
      final UserRelationLink toUser
          =((FLFormulaLinkImpl)gnlGenericLink)
            .getUserRelationLink(xWandLinkDecl, to);

      // Parameters use a variableArc in the variable namespace and carry a name attribute, whereas
      // formulas below use a plain generic arc with no attributes.
      final String arcNamespace = "http://xbrl.org/2008/variable";
      final String arcLocalName = "variableArc";
      final String arcArcrole
          ="http://xbrl.org/arcrole/2008/consistency-assertion-parameter";

      // Builds a QName string for the target linkbase from arcParameter's namespace URI and local
      // name. A null arcParameter throws NullPointerException here, which is reported as code
      // 16389.
      final String qNameString
          =Utility.getQNameString(xWandLinkbase,
                                  arcParameter.getNamespaceURI(),
                                  arcParameter.getLocalName());
      final Map arcAttributes
          =new Hashtable();
      // The map key is a QNameValue with local name name under NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
      // and the value is the string built above; it is the only attribute the parameter arc
      // receives.
      arcAttributes.put
          (new QNameValue
                 (NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE,
                  "name"),
           qNameString);

      final RelationLinkModel relationLinkModel
          =Utility.createRelationLinkModel
             (xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase, xWandLinkDecl,
              fromUser, toUser,
              arcNamespace, arcLocalName, arcArcrole,
              arcAttributes);

      // Wrapped through the same link that registered the child, so the returned model refers to
      // the new arc.
      return ((FLFormulaLinkImpl)gnlGenericLink)
             .createGNLLinkModel(relationLinkModel);
    }
    catch (final GNLDataModelException ex)
    {
      // Keeps the code and arguments but replaces the message with the FLErrorMessageFormat text,
      // keeping the original as the cause.
      throw new GNLDataModelException
        (ex.code, ex.arguments,
         FLErrorMessageFormat.format
         (ex.code, ex.arguments),
         ex);
    }
    catch (final Exception ex)
    {
      // Every other exception type collapses to code 16389 with no arguments, so the original is
      // the only detail kept.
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
   * 式を追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param modelElement modelElement1
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public void addFormula
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLFormula modelElement
    )
    throws GNLDataModelException
  {
    addFormula_int(linkbase, linkDecl, modelElement);
  }


  /**
   * 式を追加します。
   *
   * @param linkbase linkbase1
   * @param linkDecl linkDecl1
   * @param modelElement modelElement1
   *
   * @return 追加されたリンクモデル
   *
   * @throws GNLDataModelException データモデル操作例外
   */
  public GNLLinkModel addFormula_int
    (
      final FLLinkbase linkbase,
      final FLLinkDecl linkDecl,
      final FLFormula modelElement
    )
    throws GNLDataModelException
  {
    // Same register-then-arc sequence as addParameter_int, except that the target must be an
    // FLFormulaImpl and no arc attributes are added.
    this.gnlGenericLink.addChild(this, modelElement);

    try
    {
      final Linkbase xWandLinkbase
          =((FLLinkbaseImpl)linkbase).getXWandLinkbase();
      final XLinkDecl xWandLinkDecl
          =((FLLinkDeclImpl)linkDecl).getXWandXLinkDecl();

      final ResourceAnchor from
          =(ResourceAnchor)getXWandAnchor();
      final ResourceAnchor to
          =(ResourceAnchor)((FLFormulaImpl)modelElement).getXWandAnchor();

      final UserRelationLink fromUser
          =((FLFormulaLinkImpl)gnlGenericLink)
            .getUserRelationLink(xWandLinkDecl, from);
      final UserRelationLink toUser
          =((FLFormulaLinkImpl)gnlGenericLink)
            .getUserRelationLink(xWandLinkDecl, to);

      // A generic arc with an empty attribute map; only the arcrole distinguishes it from the
      // assertion-set arc.
      final String arcNamespace
          ="http://xbrl.org/2008/generic";
      final String arcLocalName
          ="arc";
      final String arcArcrole
          ="http://xbrl.org/arcrole/2008/consistency-assertion-formula";
      final Hashtable arcAttributes
          =new Hashtable();

      final RelationLinkModel relationLinkModel
          =Utility.createRelationLinkModel
             (xWandLinkbase.getOwnerTaxonomySet(), xWandLinkbase, xWandLinkDecl,
              fromUser, toUser,
              arcNamespace, arcLocalName, arcArcrole,
              arcAttributes);

      return ((FLFormulaLinkImpl)gnlGenericLink)
               .createGNLLinkModel(relationLinkModel);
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
      // Same fallback as in addParameter_int: non-GNL failures become code 16389 without
      // arguments.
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
    // Template for a new consistency assertion, created in the consistency namespace.
    final Element element
        =Utility.createElementNS
            (linkbase,
             document,
             "http://xbrl.org/2008/assertion/consistency",
             "consistencyAssertion");

    // New elements default to strict="true" in no namespace. A freshly created assertion therefore
    // carries the one attribute whose absence the reader reports as a load error.
    element.setAttributeNS
      (null,
       "strict",
       "true");

    return element;
  }


  /**
   * リソースエレメントをセットします（インターフェース）。
   * 
   * @param linkbase linkbase1
   * @param document document1
   * @param element element1
   * 
   * {@inheritDoc}
   */
  public void setResourceElement
                    (final Linkbase linkbase,
                     final Document document,
                     final Element element)
  {
    // Each attribute is written only when its flag is set, so an assertion loaded without the
    // radii is written out without them; all three go in no namespace.
    if (isStrictSpecified)
    {
      element.setAttributeNS
        (null,
         "strict",
         this.strict.toString());
    }
    if (isAbsoluteAcceptanceRadiusSpecified)
    {
      element.setAttributeNS
        (null,
         "absoluteAcceptanceRadius",
         this.absoluteAcceptanceRadius);
    }
    if (isProportionalAcceptanceRadiusSpecified)
    {
      element.setAttributeNS
        (null,
         "proportionalAcceptanceRadius",
         this.proportionalAcceptanceRadius);
    }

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
    // Starts from a bare element without the default strict="true", so strict appears only if
    // isStrictSpecified is true.
    final Element element
        =Utility.createElementNS
            (linkbase,
             document,
             "http://xbrl.org/2008/assertion/consistency",
             "consistencyAssertion");

    setResourceElement(linkbase, document, element);

    return element;
  }


  /**
   * オブジェクトをクリアします。
   * {@inheritDoc}
   */
  public void clearAll()
  {
    // Returns at once, leaving every value and flag unchanged.
    return;
  }


}
