package com.belnonex.xml.xbrl.variable.instance.model;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

/**
 * インスタンスを利用するファクトを示すリソースモデルクラスです。
 *
 */ 

public interface FLInstance extends FLParameter {
/**
* インスタンス参照要素を格納する要素のローカル名です。
*/
public static final String ELEMENT_LOCAL_NAME = "instance";

/**
* インスタンス参照要素を格納する要素の名前空間です。
*/
public static final String NAMESPACE_URI = "http://xbrl.org/2010/variable/instance";

/**
* 変数名の名前属性です。
*/
public static final String ATTRIBUTE_NAME_LOCAL_NAME = "name";

/**
* インスタンス参照要素と変数を結ぶarcroleです。
*/
public static final String ARCROLE_INSTANCE_VARIABLE = "http://xbrl.org/arcrole/2010/instance-variable";

/**
* インスタンス参照要素とアサーションを結ぶarcroleです。
*/
public static final String ARCROLE_INSTANCE_ASSERTION = "http://xbrl.org/arcrole/2010/instance-assertion";


/**
 * 変数名を取得します。
 */
public QName getName();

/**
 * 変数名が明示的に指定されているかを返します。
 */
public boolean isNameSpecified();

/**
 * このインスタンス参照要素から発生するリンクモデルのリストを取得します。
 * @param lf リンク処理に用いるフィルタ
 */
public GNLLinkModelList getVariableLinkModels(GNLLinkFilter lf);

/**
 * このインスタンス参照要素から発生するリンクモデルのリストを取得します。
 * @param lf リンク処理に用いるフィルタ
 */
public GNLLinkModelList getAssertionLinkModels(GNLLinkFilter lf);



}
