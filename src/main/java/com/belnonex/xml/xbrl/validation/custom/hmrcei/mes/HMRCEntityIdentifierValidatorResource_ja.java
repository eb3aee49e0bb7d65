/*
 * Japanese variant of the same message table, which ResourceBundle picks for Japanese locales with
 * the base bundle as its parent. It repeats every key of the base table with translated text and
 * the same $1 to $3 markers.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcei.mes;

import java.util.ListResourceBundle;

/**
 * Resource bundle for HMRCEntityIdentifierValidator. (Japanese in UTF-8)
 */
public class HMRCEntityIdentifierValidatorResource_ja extends ListResourceBundle {

    /**
     * Keys and markers must stay in step with the base table, since a key dropped here is served
     * in English from the parent; the literals hold Japanese characters directly, so the
     * compile-time source encoding matters.
     */
    static final Object[][] contents = {
        { "0", "0" },

        { "1000", "コンテキストのエンティティ識別子($1)がFSA相互会社公開登録番号のフォーマットに準拠していません。コンテキストId=$2 スキーム=$3" },
        { "1001", "コンテキストのエンティティ識別子($1)がFSA登録番号のフォーマットに準拠していません。コンテキストId=$2 スキーム=$3" },

        // error
        { "3000", "入力データのロード時にエラーが発生しました。" },
        { "3001", "入力データのXML処理中にエラーが発生しました。" },
        { "3002", "HMRCEntityIdentifierErrorHandlerの実装クラスでRuntimeExceptionがスローされました。" },

        // info
        { "5000", "コンテキストのエンティティ識別子($1)は会社登録番号を表しています。コンテキストId=$2 スキーム=$3" },
        { "5001", "コンテキストのエンティティ識別子($1)はFSA相互会社公開登録番号を表しています。コンテキストId=$2 スキーム=$3" },
        { "5002", "コンテキストのエンティティ識別子($1)はFSA登録番号を表しています。コンテキストId=$2 スキーム=$3" },
        { "5003", "コンテキストのエンティティ識別子($1)は登録済チャリティ番号を表しています。コンテキストId=$2 スキーム=$3" },
        { "5004", "コンテキストのエンティティ識別子($1)は現地法人番号を表しています。コンテキストId=$2 スキーム=$3" },
        { "5005", "コンテキストのエンティティ識別子($1)は納税者参照番号を表しています。コンテキストId=$2 スキーム=$3" },

        { "7001", "入力ソースの配列のサイズが0です。" },
        { "7002", "入力ソースの配列にnullが含まれています。" },
        { "7003", "指定されたプロパティ名はサポートしていません。name=$1" },
        { "7004", "指定されたプロパティ値はサポートしていません。value=$1" }
    };

    /**
     * Returns the shared array as the pairs ResourceBundle searches before falling back to the
     * parent.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
