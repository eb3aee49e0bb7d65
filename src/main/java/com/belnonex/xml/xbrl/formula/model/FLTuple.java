package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

/**
 * Tuple定義
 * @see FLVariableSet
 */
public interface FLTuple extends FLVariableSet {

	/** Local part */
	public static final String ELEMENT_LOCAL_NAME = "tuple";

	/** namespace URI */
	public static final String NAMESPACE_URI = "http://xbrl.org/2010/formula/tuple";

	/** local attribute value */
	public static final String ATTRIBUTE_VALUE_LOCAL_NAME = "value";

	/** local attribute source */
	public static final String ATTRIBUTE_SOURCE_LOCAL_NAME = "source";

	/** Namespace Prefix */
	public static final String ELEMENT_PREFIX = "tuple";

	/**
	 * tuple:source属性の取得<br>
	 * QName形式の実態を取得する。未設定の場合、nullを返す。<br>
	 * 名前空間などの情報が含まれるため、GDLモデル上でSimpleTypeを用いない。
	 * @return tuple:source属性の実態(QNameの形で提供)
	 */
	public QName getSource();

	/**
	 * tuple:source属性のQName形式での取得<br>
	 * @return tuple:source属性の実態(QNameValue構造で提供)
	 */
	public QNameValue getSourceQNameValue();

	/**
	 * tuple:source属性のQName形式での設定<br>
	 * @param source tuple:source属性でのquery type
	 */
	public void setSource(QNameValue source);

	/**
	 * AspectsListの取得
	 * @return Aspectsリスト
	 */
	public FLAspectsList getAspectsList();

	/**
	 * Aspectsの追加
	 * @param aspects Aspects
	 */
	public void addAspects(FLAspects aspects);

	/**
	 * source属性が指定されているかを確認します。<br>
	 * source属性を省略された場合のみ、子供要素であるAspectsを要素として指定されることに注意してください。<br>
	 * @return 指定された場合 true
	 */
	public boolean isSourceSpecified();
	
}
