/*
 * Japanese message table for the taxonomy package plugin, served through the standard
 * ListResourceBundle lookup. Each row of the static array pairs a dotted key with its localized
 * text. Keys starting with panel. hold action captions and their descriptions, keys starting with
 * label. hold item and dialog titles, and keys starting with msg. hold task progress and
 * validation messages. The task classes in this package take their names from msg.creatingTaxPack
 * and msg.processingTaxPacks. They log msg.processingTaxPacksComp when they finish, filling its
 * {0} slot with the elapsed milliseconds.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.taxpack.res;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class for a Japanese locale because of the _ja suffix. A key
 * absent here is looked up in the parent bundle of the same base name, and a key found nowhere
 * raises MissingResourceException. Each row must be a two-element array whose first element is a
 * String key. ListResourceBundle rejects a null key or value with NullPointerException when it
 * first builds its lookup table. Keys are matched exactly, so a caller must spell a key character
 * for character as the row that defines it.
 */
public class TaxPackPluginResource_ja extends ListResourceBundle {

	// -----------------------------------------
	// カテゴリ別のタクソノミーパッケージ表示状態
	// -----------------------------------------
	// タクソノミーパッケージ(XML)を開く
	// タクソノミーパッケージ(XML)を開いて編集します
	// カタログ(XML)を開く
	// カタログ(XML)を開いて編集します
	// タクソノミーパッケージ(ZIP)を閲覧する
	// タクソノミーパッケージ(ZIP)を閲覧します
	// タクソノミーパッケージ(ZIP)を検証する
	// タクソノミーパッケージ(ZIP)を検証します
	// タクソノミーパッケージ(ZIP)を作成する
	// タクソノミーパッケージ(ZIP)を作成します
	// META-INFフォルダ(タクソノミーパッケージ)を作成する
	// META-INFフォルダ(タクソノミーパッケージ)を作成します
	// タクソノミーパッケージ(XML)を作成する
	// カタログ(XML)を作成する
	// タクソノミーパッケージ(XML)を編集する
	// カタログ(XML)を編集する
	// タクソノミーパッケージ(ZIP)
	// タクソノミーパッケージ(XML)
	// カタログ(XML)
    // -----------------------------------------
    // 編集BOX系
    // -----------------------------------------
	// エントリーポイント情報の新規追加
    // エントリーポイント情報の編集
    // マッピング情報の新規追加
    // マッピング情報の編集 
	// -----------------------------------------
    // 作業系
    // -----------------------------------------
    // タクソノミーパッケージを処理しています。
    // 処理が終了しました。({0} ms)
    // タクソノミーパッケージの処理に失敗しました。
	// -----------------------------------------
    // 作業系(タクソノミーパッケージ)
    // -----------------------------------------
    // タクソノミーパッケージを作成しています。
    // 同一の@uriStartStringの値が既に指定されています。
	// -----------------------------------------
    // バリデーション関係
    // -----------------------------------------
    // 不当な国コードです
    
    static final Object[][] contents = {
    	{"xwexplorer.plugin.taxpack.panel.openTaxPackXML",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(XML)\u3092\u958b\u304f"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.openTaxPackXMLDesc",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(XML)\u3092\u958b\u3044\u3066\u7de8\u96c6\u3057\u307e\u3059"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.openCatalogXML",
    		"\u30ab\u30bf\u30ed\u30b0(XML)\u3092\u958b\u304f"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.openCatalogXMLDesc",
    		"\u30ab\u30bf\u30ed\u30b0(XML)\u3092\u958b\u3044\u3066\u7de8\u96c6\u3057\u307e\u3059"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.viewTaxPack",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)\u3092\u95b2\u89a7\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.viewTaxPackDesc",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)\u3092\u95b2\u89a7\u3057\u307e\u3059"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.validateTaxPack",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)\u3092\u691c\u8a3c\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.validateTaxPackDesc",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)\u3092\u691c\u8a3c\u3057\u307e\u3059"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.createTaxPack",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)\u3092\u4f5c\u6210\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.createTaxPackDesc",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)\u3092\u4f5c\u6210\u3057\u307e\u3059"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.createTaxPacMetaDatak",
    		"META-INF\u30d5\u30a9\u30eb\u30c0(\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8)\u3092\u4f5c\u6210\u3059\u308b"}, //$NON-NLS-1$	
    	{"xwexplorer.plugin.taxpack.panel.createTaxPackMetaDataDesc",
    		"META-INF\u30d5\u30a9\u30eb\u30c0(\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8)\u3092\u4f5c\u6210\u3057\u307e\u3059"}, //$NON-NLS-1$	
    	{"xwexplorer.plugin.taxpack.panel.createTaxPackXML",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(XML)\u3092\u4f5c\u6210\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.createCatalogXML",
    		"\u30ab\u30bf\u30ed\u30b0(XML)\u3092\u4f5c\u6210\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.editTaxPackXML",
    		"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(XML)\u3092\u7de8\u96c6\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.panel.editCatalogXML",
    		"\u30ab\u30bf\u30ed\u30b0(XML)\u3092\u7de8\u96c6\u3059\u308b"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.label.taxPack", //$NON-NLS-1$
    	"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(ZIP)"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.label.taxPackXML", //$NON-NLS-1$
    	"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8(XML)"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.label.catalogXML", //$NON-NLS-1$
    	"\u30ab\u30bf\u30ed\u30b0(XML)"}, //$NON-NLS-1$
        {"xwexplorer.plugin.taxpack.label.newEntryInfo", //$NON-NLS-1$
        "\u30a8\u30f3\u30c8\u30ea\u30fc\u30dd\u30a4\u30f3\u30c8\u60c5\u5831\u306e\u65b0\u898f\u8ffd\u52a0"}, //$NON-NLS-1$
        {"xwexplorer.plugin.taxpack.label.editEntryInfo", //$NON-NLS-1$
        "\u30a8\u30f3\u30c8\u30ea\u30fc\u30dd\u30a4\u30f3\u30c8\u60c5\u5831\u306e\u7de8\u96c6"}, //$NON-NLS-1$
        {"xwexplorer.plugin.taxpack.label.addMappingInfo", //$NON-NLS-1$
        "\u30de\u30c3\u30d4\u30f3\u30b0\u60c5\u5831\u306e\u65b0\u898f\u8ffd\u52a0"}, //$NON-NLS-1$
        {"xwexplorer.plugin.taxpack.label.newMappingInfo", //$NON-NLS-1$
        "\u30de\u30c3\u30d4\u30f3\u30b0\u60c5\u5831\u306e\u7de8\u96c6"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.msg.processingTaxPacks", //$NON-NLS-1$
    	"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8\u3092\u51e6\u7406\u3057\u3066\u3044\u307e\u3059\u3002"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.msg.processingTaxPacksComp", //$NON-NLS-1$
    	"\u51e6\u7406\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002({0} ms)"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.msg.failedToProcessTaxPacks", //$NON-NLS-1$
    	"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8\u306e\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.msg.creatingTaxPack", //$NON-NLS-1$
    	"\u30bf\u30af\u30bd\u30ce\u30df\u30fc\u30d1\u30c3\u30b1\u30fc\u30b8\u3092\u4f5c\u6210\u3057\u3066\u3044\u307e\u3059\u3002"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.msg.sameUriStartString", //$NON-NLS-1$
    	"\u540c\u4e00\u306e@uriStartString\u306e\u5024\u304c\u65e2\u306b\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u3059\u3002"}, //$NON-NLS-1$
    	{"xwexplorer.plugin.taxpack.msg.invalidCountryCode", //$NON-NLS-1$
    	"\u4e0d\u5f53\u306a\u56fd\u30b3\u30fc\u30c9\u3067\u3059"}, //$NON-NLS-1$

       };

    /**
     * ListResourceBundle calls this once, on the first lookup, and copies the rows into its own
     * map, so later lookups never touch the array again. If two rows share a key, the later row
     * wins, because each row is put into that map in array order.
     */
    @Override
    protected Object[][] getContents() {
        // The shared static array is handed out directly rather than copied. Any message with a
        // {0} slot, such as the completion message, needs the caller to supply that argument when
        // formatting.
        return contents;
    }
}
