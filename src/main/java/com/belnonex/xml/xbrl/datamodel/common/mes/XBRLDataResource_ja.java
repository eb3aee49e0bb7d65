/*
 * Holds the Japanese text for the same hexadecimal message keys as XBRLDataResource.
 * ResourceBundle.getBundle picks it by its _ja suffix when the default locale's language is
 * Japanese, since MessageCreator passes no explicit locale. Its templates use the same numbered
 * markers, though Japanese word order may place them differently: in key "1005", $2 (the taxonomy)
 * appears before $1. formatMessage still fills each marker by its number, so callers pass replace
 * words in the same order for both languages. Any key absent here is served from XBRLDataResource
 * as the parent bundle.
 */
package com.belnonex.xml.xbrl.datamodel.common.mes;

import java.util.ListResourceBundle;

/**
 * This class contains XBRL DataModel Messages.
 */
public final class XBRLDataResource_ja extends ListResourceBundle {

    /** 
     * A mapping table.
     */
    static final Object[][] contents = {
        { "0", "未知のエラーです．" },

        { "1001",
            "リンク情報が設定されていないリンクが存在します．" },

        { "1002",
            "概念等価な項目 '$1' と '$2' (cid=$3) の値が同じではありま" +
            "せん．($4)" },
        
        { "1003",
            "'precision' 属性値は正の整数でなければなりません．" },
        
        { "1004", "'order' 属性値は非負実数でなければなりません．" },
        
        { "1005",
            "タクソノミー '$2' 中の '$1' の 'stockFlow' 属性値は 'stock' です．" +
            "従って，インスタンス文書 '$4' 中のコンテキスト '$3' の時期は " + 
            "'instant' 要素を含まなければなりません．" },

        { "1006",
            "タクソノミー '$2' 中の '$1' の 'stockFlow' 属性値は 'flow' で" +
            "す．従って，インスタンス文書 '$4' 中のコンテキスト '$3' の" +
            "時期は 'startData'，'duration' 及び 'endData' 要素の適切な" +
            "組を含まなければなりません．" },

        { "1007",
            "項目の重複定義は許されていません: $1 ($2)" },

        { "1009",
            "インスタンス文書 '$3' において，コンテキスト '$2' の項目 '$1' " +
            "は存在することが要求されています．" },

        { "100a",
           "未知の 'use' 属性値です: $1" },

        { "100b",
           "未知の 'arcrole' 属性値です: $1" },

        { "100c",
           "演算子における未知の 'name' 属性値です: $1" },
        
        { "100d",
           "未知の 'balance' 属性値です: $1" },
        
        { "1100",
            "値 '$1' の妥当性検証エラー: $2" },

        { "100f",
            "OtherElement の 'substitutionGroup' 属性値は 'xbrli:item' または " +
            "'xbrli:tuple' であってはいけません．" },

        { "1010",
            "抽象項目 '$1' に対して値を追加することはできません．" },

        // Reference Error
        { "2001",
           "XBRL要素 '$1' は所属する XBRL 文書に登録されていません．" },

        { "2002",
            "コンテキスト '$1' は所属する XBRL 文書に登録されていません．" }, 

        { "2003",
            "XBRL要素 '$1' の所属するタクソノミー情報が XBRL 文書に" + 
            "登録されていません．" }, 

        { "2004",
            "コンテキスト '$1' の所属するインスタンス情報が XBRL 文書に" + 
            "登録されていません．" }, 

        { "2005", "指定されたラベルリソースは登録されていません．" }, 

        { "2006", "指定されたリファレンスリソースは登録されていません．" }, 

        { "2007", "指定された脚注リソースは登録されていません．" },

        { "2008", 
          "指定された項目の値は登録されていません．" },
      
        // Identity Error
        { "3001", "所属する文書が一致しません．" }, 

        { "3002", "所属するリンク宣言情報が一致しません．" },

        { "3003", "コンテキストの型と項目の値の型が一致しません．" }, 

        { "3004", "アークの型が一致しません．" }, 

        { "3005", "所属するリンク文書が一致しません．" },

        { "3006", "所属するリンクが一致しません．" },

        { "3007",
            "型が '$3' である項目 '$2' に数値コンテキスト '$1' を設定す" +
            "ることは出来ません．" }, 

        { "3008",
            "型が '$3' である項目 '$2' に非数値コンテキスト '$1' " +
            "を設定することは出来ません．" },
        
        // NotFound Error
        { "4001", "参照のための関係性リンクが見つかりません．" }, 

        { "4002", "参照のためのXBRL要素 '$1' が見つかりません．" },

        { "4003", "参照のためのコンテキスト '$1' が見つかりません．" }, 

        { "4004", "参照のためのタクソノミー '$1' が見つかりません．" }, 

        { "4005", "参照のための part 要素 '$1' が見つかりません．" }, 

        { "4006", "参照のためのスキーマインポート '$1' が見つかりません．" },

        { "4007", "参照のためのリンクベース '$1' が見つかりません．" },
        
        // Unknown Type Error
        { "4101", "未知の値の型です: $1" },

        { "4102", "未知のリンクの型です: $1" }, 

        { "4103", "未知のコンテキストの型です: $1" }, 

        { "4104", "未知のXBRL要素の型です: $1" }, 

        { "4105", "未知の時期の型です: $1" }, 

        { "4106", "未知の単位の型です: $1" }, 

        { "4107", "未知のアークの型です: $1" },
        
        // Reference Limitation
        { "5001",
            "XBRL要素名 '$1' はタクソノミー '$2' 中で既に使用されています．" }, 

        { "5002",
            "XBRL要素の ID '$1' はタクソノミー '$2' 中で既に使用されてい" +
            "ます．" }, 

        { "5003",
            "コンテキスト ID '$1' はインスタンス文書 '$2' 中で既に使用さ" +
            "れています．" }, 

        { "5004",
            "XBRL要素 '$1' は$2リンクから参照されています．" }, 

        { "5005",
            "コンテキスト '$1' は項目 '$2' から参照されています．" }, 

        { "5006", "値は脚注リンクから参照されています．" }, 

        { "5007",
            "タクソノミー '$1' は XBRL 要素 '$2' から参照されています．" }, 

        { "5008",
            "インスタンス '$1' はコンテキスト '$2' から参照されています．" }, 

	    // Miscellaneous
        { "6001",
            "指定されたリンクは$1リンクではありません．" }, 

        { "6002",
            "指定されたリンク情報は$1リンク情報ではありません．" }, 

        { "6004", 
           "関係性リンクに設定されたXBRL要素 '$1' は項目ではありません．" }, 

        { "6005",
            "指定されたリンクはこのリンクの子ではありません．" }, 

        { "6006",
           "関係性リンクに項目が設定されていません．" },

        { "6007",
            "リンクのループが検出されました($1)．" },

        { "6008",
		    "リンクベース情報のループが検出されました($1)．" },

        // XPath Related
        { "7000", "擬似 XPath シンタックスエラー．($1)" },

        { "7001",
            "ロケーションステップが不正です．指定された XBRL 要素が" +
            "定義されていないかタプルではありません．或いは，ルートのパス" +
            "が不正です．($1)" },
    };

    /**
     * Gives ListResourceBundle the Japanese rows. Every key here also exists in XBRLDataResource,
     * so removing a row here silently falls back to the English text instead of failing. A key
     * added only here leaves other locales on the "0" message. The trailing comma after the last
     * row is legal in a Java array initializer.
     */
    public Object[][] getContents() {
        // Returns the static array directly rather than a copy. ListResourceBundle copies these
        // rows into its own lookup map when first queried, so later changes to the array would not
        // show in an already loaded bundle.
        return contents; 
    }

}
