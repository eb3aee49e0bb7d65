package com.belnonex.xml.xbrl.framework.common.conf;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * 設定保存/読み込みを行うコンポーネントのインタフェース<br/>
 * 
 * 本インタフェースを実装したクラスは <code>ConfigurableComponentManager</code> に登録され、
 * 保存・読み込み処理の対象となる。
 * 
 */
public interface ConfigurableComponent {

	/** モード：すべてのプロパティを保存/読み込み */
	public final static int MODE_ALL = 0;

	/** モード：デフォルト値だけを保存/読み込み */
	public final static int MODE_DEFAULT = 1;

	/**
	 * コンポーネントのプロパティを保存する<br/>
	 * 
	 * @param mode
	 *            保存モード
	 * @param config
	 *            属性を出力する <code>ConfigProperties</code>
	 */
	public void saveProperties(int mode, ConfigProperties config);

	/**
	 * コンポーネントのプロパティを読み込む<br/>
	 * 
	 * @param mode
	 *            読み込みモード
	 * @param config
	 *            属性を読み込む <code>ConfigProperties</code>
	 */
	public void loadProperties(int mode, ConfigProperties config);
}
