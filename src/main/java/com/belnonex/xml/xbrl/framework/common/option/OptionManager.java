package com.belnonex.xml.xbrl.framework.common.option;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.Iterator;

/**
 * オプションプロバイダとオプションモデルを管理し、オプションを設定ファイルに保存、読み込みします。
 * エディタ ID を指定せずに追加したプロバイダはプラットフォーム全体のオプションで、
 * 無効にされていないかぎりすべてのエディタのオプションになります。
 */
public interface OptionManager {

	/**
	 * プラットフォーム全体のオプションプロバイダを追加します。
	 */
	void addOptionProvider(OptionProvider provider);

	/**
	 * 指定のエディタだけのオプションプロバイダを追加します。
	 */
	void addOptionProvider(String editorId, OptionProvider provider);

	/**
	 * 指定のエディタでプラットフォーム全体のオプションを無効にします。
	 */
	void addDisabledOptionId(String editorId, String optionId);

	/**
	 * すべてのオプションプロバイダを追加順に取得します。
	 */
	Iterator getAllOptionProviders();

	/**
	 * 指定のエディタのオプションプロバイダ(無効にされていないプラットフォーム全体のものとそのエディタのもの)を取得します。
	 * @param editorId エディタ ID(null の場合プラットフォーム全体のものだけ)
	 */
	Iterator getOptionProvidersForEditor(String editorId);

	/**
	 * 指定の種類のオプションモデルを取得します。
	 * @return オプションモデル(ない場合 null)
	 */
	OptionModel getOptionModel(ModelType type);

	/**
	 * オプションモデルを設定します。同じオプション ID のモデルは置き換えます。
	 */
	void setOptionModel(OptionModel model);

	/**
	 * プロパティ(オプション ID ごとの子)からすべてのオプションを読み込みます。
	 */
	void loadProperties(ConfigProperties properties);

	/**
	 * すべてのオプションをプロパティにオプション ID ごとの子として保存します。
	 */
	void saveProperties(ConfigProperties properties);
}
