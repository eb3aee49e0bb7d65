package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * ElementDeclインターフェース
 */
public interface ElementDecl extends Anchor, Particle, AnnotationHolder {
	/**
	 * 周期タイプ定数(instant)
	 */
	public static final String PERIOD_TYPE_INSTANT = "instant";
	/**
	 * 周期タイプ定数(duration)
	 */
	public static final String PERIOD_TYPE_DURATION = "duration";
	/**
	 * 貸借属性定数(debit)
	 */
	public static final String BALANCE_DEBIT = "debit";
	/**
	 * 貸借属性定数(credit)
	 */
	public static final String BALANCE_CREDIT = "credit";

	/**
	 * XBRLインスタンスの名前空間定数
	 */
	public static final String XBRL_INSTANCE_NS_URI = "http://www.xbrl.org/2003/instance";
	/**
	 * XBRLリンクベースの名前空間定数
	 */
	public static final String XBRL_LINKBASE_NS_URI = "http://www.xbrl.org/2003/linkbase";
	/**
	 * XMLスキーマの名前空間定数
	 */
	public static final String XML_SCHEMA_NS_URI = "http://www.w3.org/2001/XMLSchema";
	/**
	 * 項目タイプ定数(monetaryItemType)
	 */
	public static final String TYPE_MONETARY_ITEM = "monetaryItemType";
	/**
	 * 項目タイプ定数(sharesItemType)
	 */
	public static final String TYPE_SHARES_ITEM = "sharesItemType";
	/**
	 * 項目タイプ定数(pureItemType)
	 */
	public static final String TYPE_PURE_ITEM = "pureItemType";
	/**
	 * 項目タイプ定数(decimalItemType)
	 */
	public static final String TYPE_DECIMAL_ITEM = "decimalItemType";
	/**
	 * 項目タイプ定数(floatItemType)
	 */
	public static final String TYPE_FLOAT_ITEM = "floatItemType";
	/**
	 * 項目タイプ定数(doubleItemType)
	 */
	public static final String TYPE_DOUBLE_ITEM = "doubleItemType";
	/**
	 * 項目タイプ定数(fractionItemType)
	 */
	public static final String TYPE_FRACTION_ITEM = "fractionItemType";
	/**
	 * 項目タイプ定数(stringItemType)
	 */
	public static final String TYPE_STRING_ITEM = "stringItemType";
	

	/**
	 * 置換グループ定数(item)
	 */
	public static final String SUB_GROUP_ITEM = "item";
	/**
	 * 置換グループ定数(tuple)
	 */
	public static final String SUB_GROUP_TUPLE = "tuple";
	/**
	 * 置換グループ定数(part)
	 */
	public static final String SUB_GROUP_PART = "part";

	/**
	 * ブロックス定数(#all)
	 */
	public static final String BLOCK_ALL = "#all";
	/**
	 * ブロックス定数(extension)
	 */
	public static final String BLOCK_EXTENSION = "extension";
	/**
	 * ブロックス定数(restriction)
	 */
	public static final String BLOCK_RESTRICTION = "restriction";
	/**
	 * ブロックス定数(substitution)
	 */
	public static final String BLOCK_SUBSTITUTION = "substitution";
	
	/**
	 * ファイナル定数(#all)
	 */
	public static final String FINAL_ALL = "#all";
	/**
	 * ファイナル定数(extension)
	 */
	public static final String FINAL_EXTENSION = "extension";
	/**
	 * ファイナル定数(restriction)
	 */
	public static final String FINAL_RESTRICTION = "restriction";

	/**
	 * フォーム定数(qualified)
	 */
	public static final String FORM_QUALIFIED = "qualified";
	/**
	 * フォーム定数(unqualified)
	 */
	public static final String FORM_UNQUALIFIED = "unqualified";

	/**
	 * Primitive項目タイプをインタフェースで公開する。
	 */
	public interface PrimitiveItemTypes {
		/**
		 * 項目タイプ定数(integerItemType)
		 */
		public static final String TYPE_INTEGER_ITEM = "integerItemType";
		/**
		 * 項目タイプ定数(nonPositiveIntegerItemType)
		 */
		public static final String TYPE_NON_POSITIVE_INTEGER_ITEM = "nonPositiveIntegerItemType";
		/**
		 * 項目タイプ定数(negativeIntegerItemType)
		 */
		public static final String TYPE_NEGATIVE_INTEGER_ITEM = "negativeIntegerItemType";
		/**
		 * 項目タイプ定数(longItemType)
		 */
		public static final String TYPE_LONG_ITEM = "longItemType";
		/**
		 * 項目タイプ定数(intItemType)
		 */
		public static final String TYPE_INT_ITEM = "intItemType";
		/**
		 * 項目タイプ定数(shortItemType)
		 */
		public static final String TYPE_SHORT_ITEM = "shortItemType";
		/**
		 * 項目タイプ定数(byteItemType)
		 */
		public static final String TYPE_BYTE_ITEM = "byteItemType";
		/**
		 * 項目タイプ定数(nonNegativeIntegerItemType)
		 */
		public static final String TYPE_NON_NEGATIVE_INTEGER_ITEM = "nonNegativeIntegerItemType";
		/**
		 * 項目タイプ定数(unsignedLongItemType)
		 */
		public static final String TYPE_UNSIGNED_LONG_ITEM = "unsignedLongItemType";
		/**
		 * 項目タイプ定数(unsignedIntItemType)
		 */
		public static final String TYPE_UNSIGNED_INT_ITEM = "unsignedIntItemType";
		/**
		 * 項目タイプ定数(unsignedShortItemType)
		 */
		public static final String TYPE_UNSIGNED_SHORT_ITEM = "unsignedShortItemType";
		/**
		 * 項目タイプ定数(unsignedByteItemType)
		 */
		public static final String TYPE_UNSIGNED_BYTE_ITEM = "unsignedByteItemType";
		/**
		 * 項目タイプ定数(positiveIntegerItemType)
		 */
		public static final String TYPE_POSITIVE_INTEGER_ITEM = "positiveIntegerItemType";
		/**
		 * 項目タイプ定数(booleanItemType)
		 */
		public static final String TYPE_BOOLEAN_ITEM = "booleanItemType";
		/**
		 * 項目タイプ定数(hexBinaryItemType)
		 */
		public static final String TYPE_HEX_BINARY_ITEM = "hexBinaryItemType";
		/**
		 * 項目タイプ定数(base64BinaryItemType)
		 */
		public static final String TYPE_BASE64_BINARY_ITEM = "base64BinaryItemType";
		/**
		 * 項目タイプ定数(anyURIItemType)
		 */
		public static final String TYPE_ANY_URI_ITEM = "anyURIItemType";
		/**
		 * 項目タイプ定数(QNameItemType)
		 */
		public static final String TYPE_QName_ITEM = "QNameItemType";
		/**
		 * 項目タイプ定数(durationItemType)
		 */
		public static final String TYPE_DURATION_ITEM = "durationItemType";
		/**
		 * 項目タイプ定数(dateTimeItemType)
		 */
		public static final String TYPE_DATE_TIME_ITEM = "dateTimeItemType";
		/**
		 * 項目タイプ定数(timeItemType)
		 */
		public static final String TYPE_TIME_ITEM = "timeItemType";
		/**
		 * 項目タイプ定数(dateItemType)
		 */
		public static final String TYPE_DATE_ITEM = "dateItemType";
		/**
		 * 項目タイプ定数(gYearMonthItemType)
		 */
		public static final String TYPE_G_YEAR_MONTH_ITEM = "gYearMonthItemType";
		/**
		 * 項目タイプ定数(gYearItemType)
		 */
		public static final String TYPE_G_YEAR_ITEM = "gYearItemType";
		/**
		 * 項目タイプ定数(gMonthDayItemType)
		 */
		public static final String TYPE_G_MONTH_DAY_ITEM = "gMonthDayItemType";
		/**
		 * 項目タイプ定数(gDayItemType)
		 */
		public static final String TYPE_G_DAY_ITEM = "gDayItemType";
		/**
		 * 項目タイプ定数(gMonthItemType)
		 */
		public static final String TYPE_G_MONTH_ITEM = "gMonthItemType";
		/**
		 * 項目タイプ定数(normalizedStringItemType)
		 */
		public static final String TYPE_NORMALIZED_STRING_ITEM = "normalizedStringItemType";
		/**
		 * 項目タイプ定数(tokenItemType)
		 */
		public static final String TYPE_TOKEN_ITEM = "tokenItemType";
		/**
		 * 項目タイプ定数(languageItemType)
		 */
		public static final String TYPE_LANGUAGE_ITEM = "languageItemType";
		/**
		 * 項目タイプ定数(NameItemType)
		 */
		public static final String TYPE_NAME_ITEM = "NameItemType";
		/**
		 * 項目タイプ定数(NCNameItemType)
		 */
		public static final String TYPE_NCNAME_ITEM = "NCNameItemType";
	}

	/**
	 * 名前空間URIを取得する。
	 * @return 名前空間URI
	 */
	public String getNamespace();
	
	/**
	 * プレフィックスを取得する。
	 * @return プレフィックス
	 */
	public String getPrefix();
	
	/**
	 * 要素宣言名を取得する。
	 * @return 要素宣言名
	 */
	public String getName();
	
	/**
	 * 要素宣言名を設定する。
	 * @param name 要素宣言名
	 */
	public void setName(String name);

	/**
	 * IDを取得する。
	 * @return ID
	 */
	public String getId();

	/**
	 * IDを設定する。
	 * @param id ID
	 */
	public void setId(String id);

	/**
	 * 型の名前空間URIを取得する。
	 * @return 名前空間URI
	 */
	public String getTypeNamespaceURI();
	
	/**
	 * 型のローカル名を取得する。
	 * @return ローカル名
	 */
	public String getTypeLocalName();

	/**
	 * 型を設定する。
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 */
	public void setType(String namespaceURI, String localName);
	
	/**
	 * substitutionGroupの名前空間URIを取得する。
	 * @return 名前空間URI
	 */
	public String getSubstitutionGroupNamespaceURI();

	/**
	 * substitutionGroupのローカル名を取得する。
	 * @return ローカル名
	 */
	public String getSubstitutionGroupLocalName();

	/**
	 * SubstitutionGroupを設定する。
	 * @param namespaceURI 名前空間URI
	 * @param localName ローカル名
	 */
	public void setSubstitutionGroup(String namespaceURI, String localName);
	
	/**
	 * Extensible Enumerations で値が制約される項目型かを取得する。
	 * @return 拡張列挙の項目型なら true
	 */
	public boolean isExtEnumerationItemType();

	/**
	 * Extensible Enumerations で値として許される要素宣言を取得する。
	 * @return 要素宣言のリスト。拡張列挙の項目型でなければ空のリスト
	 */
	public ElementDeclList getExtEnumerations();

	/**
	 * abstract属性値を取得する。
	 * @return abstract属性値
	 */
	public boolean isAbstract();

	/**
	 * abstract属性値を設定する。
	 * @param isAbstract abstract属性値
	 */
	public void setAbstract(boolean isAbstract);
	
	/**
	 * 指定するabstract属性の存在有無を取得する。
	 * @return 存在する場合はtrue
	 */
	public boolean isAbstractSpecified();

	/**
	 * 指定するabstract属性の存在有無を設定する。
	 * @param isAbstractSpecified 存在する場合はtrue
	 */
	public void setAbstractSpecified(boolean isAbstractSpecified);

	/**
	 * nillable属性値を取得する。
	 * @return nillable属性値
	 */
	public boolean isNillable();

	/**
	 * nillable属性値を設定する。
	 * @param isNillable nillable属性値
	 */
	public void setNillable(boolean isNillable);
	
	/**
	 * 指定するnillable属性の存在有無を取得する。
	 * @return 存在する場合はtrue
	 */
	public boolean isNillableSpecified();

	/**
	 * 指定するnillable属性の存在有無を設定する。
	 * @param isNillableSpecified 存在する場合はtrue
	 */
	public void setNillableSpecified(boolean isNillableSpecified);

	/**
	 * block属性値を取得する。
	 * @return block属性値
	 */
	public String getBlock();

	/**
	 * block属性値を設定する。
	 * @param block block属性値
	 */
	public void setBlock(String block);
	
	/**
	 * デフォルト値を取得する。
	 * @return デフォルト値
	 */
	public String getDefault();

	/**
	 * デフォルト値を設定する。
	 * @param defaultValue デフォルト値
	 */
	public void setDefault(String defaultValue);
	
	/**
	 * final属性値を取得する。
	 * @return final属性値
	 */
	public String getFinal();

	/**
	 * final属性値を設定する。
	 * @param res final属性値
	 */
	public void setFinal(String res);

	/**
	 * 固定値を取得する。
	 * @return 固定値
	 */
	public String getFixed();

	/**
	 * 固定値を設定する。
	 * @param fixedValue 固定値
	 */
	public void setFixed(String fixedValue);
	
	/**
	 * form属性値を取得する。
	 * @return form属性値
	 */
	public String getForm();
	
	/**
	 * form属性値を設定する。
	 * @param form form属性値
	 */
	public void setForm(String form);
	
	/**
	 * リソースのベースURIを取得する。
	 * @return ベースURI
	 */
	public String getBaseURI();

	/**
	 * リソースのベースURIを設定する。
	 * @param baseURI ベースURI
	 */
	public void setBaseURI(String baseURI);
	
	/**
	 * xbrli属性：周期属性値を取得する。。
	 * @return 周期属性値
	 */
	public String getPeriodType();
	
	/**
	 * xbrli属性：周期属性値を設定する。
	 * @param periodType // 周期属性値
	 */
	public void setPeriodType(String periodType);
	
	/**
	 * xbrli属性：貸借属性値を取得する。。
	 * @return 貸借属性値
	 */
	public String getBalance();
	
	/**
	 * xbrli属性：貸借属性値を設定する。
	 * @param balance // 貸借属性値
	 */
	public void setBalance(String balance);

	/**
	 * ドキュメンテーション群を取得する。
	 * @return ドキュメンテーション群
	 */
	public XSDocumentationList getDocumentations();

	/**
	 * ドキュメンテーションを追加する。
	 * @param doc ドキュメンテーション
	 */
	public void addDocumentation(XSDocumentation doc);

	/**
	 * 指定したドキュメントの位置にドキュメンテーションを挿入する。
	 * @param doc ドキュメンテーション
	 * @param insertBefore 挿入したい位置のドキュメンテーション
	 */
	public void insertDocumentation(XSDocumentation doc, XSDocumentation insertBefore);
	
	/**
	 * ドキュメンテーションを除去する。
	 * @param doc ドキュメンテーション
	 * @return 除去に成功した場合はtrue
	 */
	public boolean removeDocumentation(XSDocumentation doc);

	/**
	 * ContentTypeを取得する。
	 * @return	ContentType<br>
	 * 			匿名タイプ以外の場合はnull
	 */
	public ContentType getContentType();
	
	/**
	 * ContentTypeを設定する。匿名タイプの場合のみ有効。
	 * @param contentType ContentType
	 */
	public void setContentType(ContentType contentType);

	/**
	 * SimpleTypeを取得する。
	 * @return	SimpleType<br>
	 * 			匿名タイプ以外の場合はnull
	 */
	public SimpleType getSimpleType();
	
	/**
	 * SimpleTypeを設定する。匿名タイプの場合のみ有効。
	 * @param simpleType SimpleType
	 */
	public void setSimpleType(SimpleType simpleType);

	/**
	 * ユーザ属性群を取得する。
	 * @return ユーザ属性群
	 */
	public UserAttrList getUserAttrs();
	
	/**
	 * 項目であるかを検証する。
	 * @return 項目である場合はtrue
	 */
	public boolean isItemDecl();
	
	/**
	 * 数値項目であるかを検証する。
	 * @return 数値項目である場合はtrue
	 */
	public boolean isNumericItemDecl();
	
	/**
	 * 通貨項目であるかを検証する。
	 * @return 通貨項目である場合はtrue
	 */
	public boolean isMonetaryItemDecl();

	/**
	 * 株式項目であるかを検証する。
	 * @return 株式項目である場合はtrue
	 */
	public boolean isSharesItemDecl();

	/**
	 * 非株式項目であるかを検証する。
	 * @return 非株式項目である場合はtrue
	 */
	public boolean isPureItemDecl();

	/**
	 * 端数項目であるかを検証する。
	 * @return 端数項目である場合はtrue
	 */
	public boolean isFractionItemDecl();
	
	/**
	 * QName項目であるかを検証する。
	 * @return QName項目である場合はtrue
	 */
	public boolean isQNameItemDecl();
	
	/**
	 * タプルであるかを検証する。
	 * @return タプルである場合はtrue
	 */
	public boolean isTupleDecl();
	
	/**
	 * パート要素であるかを検証する。
	 * @return パート要素である場合はtrue
	 */
	public boolean isPartDecl();
	
	/**
	 * 自身のsubstitutionGroupを指定する名前空間プレフィックスと要素名で表現するとした場合に、<br>
	 * その名前空間プレフィックスと要素名と等しいか、<br>
	 * その名前空間プレフィックスと要素がsubstitutionGroupの直接又は間接のヘッドに当たるかを検証する。
	 * @param namespaceURI	substitutionGroupとして検証したい名前空間URI
	 * @param localName	substitutionGroupとして検証したい要素名
	 * @return 検証対象と一致または直接又は間接のヘッドである場合はtrue
	 */
	public boolean canSubstituteElement(String namespaceURI, String localName);

	/**
	 * 指定する属性が設定可能な要素であるかを検証する。
	 * @param namespaceURI	設定したい属性の名前空間URI
	 * @param localName	設定したい属性のローカル名
	 * @return 設定可能である場合はtrue
	 */
	public boolean canSetAttribute(String namespaceURI, String localName);

	/**
	 * 指定する要素型名を示す名前空間と要素型名が自身又は自身の祖先要素型と一致するかを検証する。
	 * @param namespaceURI 名前空間URI
	 * @param localName 要素型名
	 * @return 一致する場合はtrue
	 */
	public boolean hasDescendantOrSelfTypeOf(String namespaceURI, String localName);
	
	/**
	 * リンクタイプを指定してリンクを取得する。
	 * @param linkType リンクタイプ
	 * @return Link
	 */
	public Link getLink(short linkType);
		
	/**
	 * Follows arcs that start at this element in the link selected by linkType, the same selector
	 * getLink takes. Results are narrowed by filter, arcrole and role. Arcroles for this use are
	 * the parent-child, summation-item and definition constants on the arc interfaces.
	 */
	public LinkModelList getChildRelationLinkModels(short linkType, RelationLinkFilter filter, String arcrole, String role);

	/**
	 * Reverse of getChildRelationLinkModels: collects arcs that end at this element, so each model
	 * leads to a parent. For a summation-item arc the parent is the total this element contributes
	 * to, using the arc's weight.
	 */
	public LinkModelList getParentRelationLinkModels(short linkType, RelationLinkFilter filter, String arcrole, String role);

	/**
	 * Collects arcs from this element to resources such as labels or references, narrowed by
	 * linkType, filter, arcrole and role.
	 */
	public LinkModelList getResourceLinkModels(short linkType, ResourceLinkFilter filter, String arcrole, String role);

	/**
	 * Adds two narrowers to the shorter overload: fromRole applies to the element side of each arc
	 * and toRole to the resource side. The resource side is where a label's role, such as
	 * LabelLocator.ROLE_TERSE, is held.
	 */
	public LinkModelList getResourceLinkModels(short linkType, ResourceLinkFilter filter, String arcrole, String role, String fromRole, String toRole);

	/**
	 * Unlike LabelLink.getStandardLabel, which takes a language in this position, this overload
	 * takes a role string.
	 */
	public Label getStandardLabel(String role);

	/**
	 * Concept-label arcs use LabelArc.ARCROLE_CONCEPT_LABEL. toRole is one of the LabelLocator
	 * role constants, for example ROLE_TOTAL_LABEL for a total line.
	 */
	public Label getLabel(String arcrole, String toRole);
	
	/**
	 * Also narrows by the role on the element side and by language, an xml:lang code such as "en"
	 * or "ja". Several labels can share one role and differ only by language.
	 */
	public Label getLabel(String arcrole, String toRole, String fromRole, String language);

	/**
	 * Appends a relation from this element to child under arcrole in the link selected by
	 * linkType.
	 */
	public RelationLinkModel addChild(short linkType, Anchor child, XLinkDecl xlinkDecl, String arcrole);

	/**
	 * Works like addChild, but the new child is placed ahead of insertBefore among this element's
	 * children, which sets its order in a presentation tree.
	 */
	public RelationLinkModel insertChild(short linkType, Anchor child, Anchor insertBefore, XLinkDecl xlinkDecl, String arcrole);

	/**
	 * Links this element to resource in the link selected by linkType. arcrole names the relation
	 * and role is the resource's role.
	 */
	public ResourceLinkModel addResource(short linkType, Resource resource, XLinkDecl xlinkDecl, String arcrole, String role);

	/**
	 * Builds a label resource from text and lang and links it from this element. Its parameters
	 * match LabelLink's text overload of addLabel, minus the from element.
	 */
	public ResourceLinkModel addLabel(String text, String lang, XLinkDecl xlinkDecl, String role);

	/**
	 * オーナーXMLSchemaを取得する。
	 * @return オーナーXMLSchema
	 */
	public XMLSchema getOwnerXMLSchema();
}
