/*
 * Japanese message bundle with the same keys as the English one, which ResourceBundle selects when
 * the default locale is Japanese. The English bundle acts as its parent, so a key missing here
 * still resolves to the English text. The INT_0001 text here has no {0}, so the error argument
 * passed with that code does not appear in Japanese output.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.mes;

import java.util.ListResourceBundle;

/**
 * This resource contains messages in japanese.
 */
public class InstanceOptimizerResource_ja extends ListResourceBundle {
    
        /**
         * Each key must also exist in the English bundle; placeholders use the same argument
         * indices as the English patterns.
         */
        static final Object[][] contents = {
            {String.valueOf(InstanceOptimizerResourceKeys.INT_0001),"内部エラーが発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5001),"未使用のコンテキストを削除する際にエラーが発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5002),"未使用の単位を削除する際にエラーが発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5003),"未使用の名前空間を削除する際にエラーが発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5004),"InstanceOptimizerErrorHandlerで例外が発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5005),"InstanceOptimizerResultHandlerで例外が発生しました"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5006),"重複したコンテキストを削除する際にエラーが発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.FTL_5007),"重複した単位を削除する際にエラーが発生しました。"},
            {String.valueOf(InstanceOptimizerResourceKeys.ERR_1001),"プロパティの設定に失敗しました。 name=\"{0}\", value=\"{1}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3001),"未使用のコンテキストを削除しました。 コンテキストID=\"{0}\", システム識別子=\"{1}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3002),"未使用の単位を削除しました。 単位ID=\"{0}\", システム識別子=\"{1}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3003),"未使用の名前空間宣言を削除しました。 名前空間接頭辞=\"{0}\", 名前空間URI=\"{1}\", システム識別子=\"{2}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3004),"重複したコンテキストを削除しました。また、削除したコンテキストへの参照情報(contextRef属性)を \"{1}\" に修正しました。コンテキストID=\"{0}\", システム識別子=\"{2}\""},
            {String.valueOf(InstanceOptimizerResourceKeys.MES_3005),"重複した単位を削除しました。また、削除した単位への参照情報(unitRef属性)を \"{1}\" に修正しました。 単位ID=\"{0}\", システム識別子=\"{2}\""},
        };
        /**
         * Supplies the array that ListResourceBundle turns into its key lookup.
         */
        protected  Object[][] getContents() {
            return contents;
        }
    
}
