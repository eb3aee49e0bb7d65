/*
 * Supplies the Japanese text for the framework's UI strings as a table of {key, value} rows that
 * ListResourceBundle turns into a lookup map the first time the bundle is queried. Callers ask for
 * a key through the standard ResourceBundle API, for example getString("framework.menuUndo"),
 * which returns "元に戻す" from this table. The license warning row is a MessageFormat pattern, so the
 * caller formats it with a date argument, and the {0, date} element renders that date in the style
 * of the formatter's locale. The class holds no state beyond the static table.
 */
package com.belnonex.xml.xbrl.framework.common.res;

import java.util.ListResourceBundle;

/**
 * This is the Japanese variant, chosen by ResourceBundle.getBundle for locales whose language is
 * "ja". Keys missing here fall back to FrameworkCommonResource.
 */
public class FrameworkCommonResource_ja extends ListResourceBundle {
  /**
   * Overrides ListResourceBundle.getContents().
   *
   * @return Returns contents.
   */
  protected Object[][] getContents()
  {
    // ListResourceBundle calls this when it builds its key map and reads each row as key at index
    // 0 and value at index 1. A row with a null key or value makes that build throw a
    // NullPointerException. The same static array is handed out on every call, so any edit to a
    // row is seen by every instance of this bundle.
    return contents;
  }

  /**
   * This must define the same keys as the default bundle. Row order does not matter because lookup
   * is by key. The license warning must keep its "{0, date}" placeholder so that the same argument
   * is formatted in both languages.
   */
  static final Object[][] contents = {
    { "framework.errLicenseExpired", "使用期限が切れています。" },
    { "framework.warningLicenseWillBeExpired", "本ツールは{0, date}にライセンスが失効し、使用できなくなります。" },
    { "framework.labelDownloadURL", "以下のURLから、本ツールの最新バージョンをダウンロードできます。" },
    { "framework.buttonOpenDownloadPage", "ダウンロードページを開く" },
    { "framework.menuCloseEditor", "このエディタを閉じる" },
    { "framework.menuDefaultLayout", "レイアウトをデフォルトに戻す" },
    { "framework.menuOption", "オプション" },
    { "framework.menuRedo", "やり直し" },
    { "framework.menuSelectEditor", "エディタを選択" },
    { "framework.menuUndo", "元に戻す" },
    { "framework.msgDefaultLayout", "レイアウトをデフォルトに戻してよろしいですか？" },
    { "framework.validation", "バリデーション" },
    { "framework.report", "レポート" },
    { "framework.recentFiles", "最近使ったファイル" },
    { "framework.labelPaneConsoleTitle", "コンソール" },
    { "framework.labelPaneTaskListTitle", "タスクリスト" },
    { "framework.menuSaveConsoleMessages", "コンソールメッセージの保存" },
    { "framework.menuSaveConsoleMessagesAll", "全て" },
    { "framework.menuSaveConsoleMessagesErrors", "エラーメッセージ" },
    { "framework.menuShowToolBar", "ツールバーを表示" },
    { "framework.msgSaveCompleted", "保存が完了しました" },
    { "framework.msgSaveFailed", "保存に失敗しました" },
    { "framework.optionToolbar", "ツールバー" },
    { "framework.labelShowToolbar", "ツールバーを表示する" },
    { "framework.labelUseLargeIcon", "大きなアイコンを使用する" },
    { "framework.menuConfig", "設定" },
    { "framework.menuImportConfig", "設定のインポート" },
    { "framework.menuExportConfig", "設定のエクスポート" },
    { "framework.menuExportDefaultConfig", "デフォルト設定のエクスポート" },
    { "framework.labelSelectCategory", "エクスポートするカテゴリを選択してください" },
    { "framework.labelOutputFile", "出力ファイル" },
    { "framework.msgExportCompleted", "エクスポートが完了しました" },
    { "framework.msgImportCompleted", "インポートが完了しました" },
    { "framework.errSpecifyOutputFile", "ファイルを指定してください" },    
    { "framework.errImportFailed", "インポートに失敗しました" },    
    { "framework.errImportDataNotFound", "設定データが含まれていません" },    
    { "framework.errExportFailed", "エクスポートに失敗しました" },    
    { "framework.errUndoFailed", "元に戻せませんでした" },    
    { "framework.errRedoFailed", "やり直しできませんでした" },    
    { "framework.errSelectItems", "項目を1つ以上選択して下さい" },    
    { "framework.selectAll", "全て選択" },    
    { "framework.deselectAll", "全て非選択" },    
    { "framework.menuShowHideMenus", "メニューの表示/非表示" },    
    { "framework.menuShowHidePanes", "ペインの表示/非表示" },    
    { "framework.menuShowHideViews", "ビューの表示/非表示" },    
    { "framework.labelMenu", "メニュー" },
    { "framework.labelPane", "ペイン" },
    { "framework.labelView", "ビュー" },
    { "framework.labelVisible", "表示" },
    { "framework.labelChangableByEndUser", "一般ユーザーが変更可能" },
    { "framework.labelMenusToBeDisplayed", "表示するメニュー" },
    { "framework.labelPanesToBeDisplayed", "表示するペイン" },
    { "framework.labelViewsToBeDisplayed", "表示するビュー" }
  };
}
