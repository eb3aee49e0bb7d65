package com.belnonex.xml.xbrl.preparer.res;

import java.util.ListResourceBundle;

/**
 * <code>ResourceBundle</code> object that contains the Japanese resources.
 */
public class ToolResource_ja extends ListResourceBundle
{
   /**
    * Contents of the Japanese resource file.
    */
   static final Object[][] contents =
   {
      {ToolResourceKeys.labelAddNewElement, "新規に要素を追加"},
      {ToolResourceKeys.labelUseDefinedElement, "定義済みの要素を使用"},
      {ToolResourceKeys.labelElementToUse, "使用する要素"},
      {ToolResourceKeys.labelSearchDefinedElements, "定義済み要素の検索"},
      {ToolResourceKeys.labelLabelSearch, "ラベル検索"},
      {ToolResourceKeys.labelDefinitionLinkSearch, "定義リンクから検索"},
      {ToolResourceKeys.labelUseSelectedElement, "選択した要素を使用"},
      {ToolResourceKeys.labelKeyWord, "キーワード"},
      {ToolResourceKeys.errNotAbsolutePath, "絶対パスを入力してください"},
      {ToolResourceKeys.errLabelSpecifiedInPrefLabel, "このラベルロールは表示リンクのpreferredLabel属性に指定されているため、削除できません"},
   };

   /**
    * Return the content of this <code>ResourceBundle</code>.
    * @return The <code>contents</code> static array of
    *         <code>Object</code> in this class.
    */
   protected Object[][] getContents()
   {
      // getBundle picks this bundle when the default locale is Japanese. Keys left out here
      // resolve from ToolResource as the parent bundle.
      return contents;
   }
}
