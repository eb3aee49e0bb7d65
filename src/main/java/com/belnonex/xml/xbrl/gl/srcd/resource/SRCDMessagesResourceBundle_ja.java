/*
 * Supplies the Japanese text for the numbered status, warning and error messages of the SRCD
 * conversion, keyed by code strings such as "3001" or "1000". The standard resource-bundle lookup
 * reads the key/value table built in getContents. Codes in the 1000 range report progress steps
 * and elapsed time. Most codes in the 3000 range report a failure, followed by a skip, a default
 * or an early end. Many texts carry positional markers such as $0, $1 and $2, which stay literal
 * in this table.
 */
package com.belnonex.xml.xbrl.gl.srcd.resource;

import java.util.ListResourceBundle;

/**
 * The _ja suffix lets ResourceBundle.getBundle pick this class for a Japanese locale when the base
 * name SRCDMessagesResourceBundle is requested. Lookups of keys missing here fall through to the
 * parent bundle, if getBundle finds one.
 */
public class SRCDMessagesResourceBundle_ja extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle creates bundle classes through reflection and needs this public
   * no-argument constructor. Removing it or making it non-public would stop the class from loading
   * as a bundle.
   */
  public SRCDMessagesResourceBundle_ja()
  {
    super();
  }

  /**
   * ListResourceBundle calls this lazily on the first key lookup and caches the result in its own
   * map, so later edits to a returned array have no effect. Every entry must be a two-element
   * {key, value} row. A null key or value makes the superclass throw NullPointerException while it
   * builds that map.
   */
  protected Object[][] getContents()
  {
    // Row order does not matter, because lookup goes through a map built from the rows; for
    // example, "2000" sits between "3003" and "3004" and is still found. If a key were listed
    // twice, the later row would overwrite the earlier one in that map. The rows store the texts
    // as given, including their spacing and markers. A key such as "3027" returns its text with $0
    // to $3 still in place.
    return ( new Object[][]
      {
        { "3000", "集約先タクソノミセットID要素がみつからないか値が指定されていません。"    },

        { "3001", "集約先タクソノミセットID要素の値に重複が見つかりました。 後半の定義はスキップします。ID: $0"                },

        { "3002", "集約先タクソノミセットの読み込み＆インスンタンスの作成に失敗しました。登録をスキップします。ID: $0"            },

        { "3003", "xbrlInfo 要素の解析に失敗しました。登録をスキップします。 ID: $0"               },

        { "2000", "XBRLInclude要素が見つかりました。他の情報を利用するために、この値は利用されません。 $0"              },

        { "3004", "集約タクソノミセットが未指定か適切なDTSを読み込めていません。もしくはデフォルトの出力先タクソノミセットが指定されていません。SRCD処理を終了します。" },

        { "3005", "summaryReportingTaxonomyIDRefがないが、summaryReportingTaxonomiesは一つしか存在しないので、そのsummaryReportingTaxonomies情報を使います。"            },

        { "3006", "summaryReportingTaxonomyIDRefがないが、summaryReportingTaxonomiesは複数存在するので、以下のキーのsummaryReportingTaxonomies情報を使います。 key=$0"        },

        { "3007", "summaryReportingTaxonomyIDRefとsummaryReportingTaxonomiesを利用して出力先情報を解決できなかったので、デフォルトの出力先情報を使います。"        },

        { "3008", "該当する集約先タクソノミセットが見つかりませんでした。デフォルトを設定します。 ID: $0"            },

        { "3009", "適切なDecimals/Precision設定がされていません。 decimals = INFとしてデフォルト設定します。"         },

        { "3010", "集約ピリオド内の情報が不足しています。この集約ピリオドの作成をスキップします。"         },

        { "3011", "集約ピリオドにの期末日が不足しています。この集約ピリオドの作成をスキップします。"         },

        { "3012", "集約ピリオドとsummaryReportingElementで指定された要素宣言のperiodTypeがマッチしません。デフォルトの対応するピリオドを使います。$0"         },

        { "3013", "セグメント情報を登録する際にエラーが発生しました。このセグメントの登録をスキップします。$0"         },

        { "3014", "シナリオ情報を登録する際にエラーが発生しました。このシナリオの登録をスキップします。$0"         },

        { "3015", "summaryContentの値をXMLとして解析中にエラーが発生しました。このコンテンツの追加をスキップします。 Contents=($0), error=$1"         },

        { "3016", "$0の値をXMLとして解析中にエラーが発生しました。このコンテンツの追加をスキップします。 Contents=($1), error=$2"         },

        { "3017", "集約ユニットの分子の値が正しく設定されていません。 この集約ユニットの登録をスキップします。 Numerator: [$0]"         },

        { "3018", "集約ユニットの分母の値が正しく設定されていません。 この集約ユニットの登録をスキップします。 Denominator: [$0]"         },

        { "3019", "集約ユニットの作成に失敗しました。この集約ユニットの登録をスキップします。"         },

        { "3020", "集約ユニットとsummaryReportingElementで指定された要素宣言の型がマッチしません。デフォルトの対応するユニットを使います。 Element={$0}$1"         },

        { "3021", "指定されたxbrlInfoによってデータが作成されるインスタンスが特定できませんでした。 このxbrlInfoの処理をスキップします。"         },

        { "3022", "xbrlInfo中に指定されたdetailMatchingElementによって指定されたファクトがGLインスタンス中に見つかりませんでした。 このxbrlInfoの処理をスキップします。"         },

        { "3023", "detailedContentFilter要素のコンテンツであるXPath式の評価中にエラーが発生しました。 真を返したものとして扱います。 [$0]"         },

        { "3024", "SRCD情報からコンテキストのピリオド情報をとれませんでした。デフォルトの日付を利用します。"         },

        { "3025", "reportingDateSelectorによって必要とされる日付がすべて獲得できませんでした。"         },

        { "3026", "デフォルト値であるgl-cor:amountをdetailMatchingElementとして処理を続行します。"         },

        { "3027", "コンバートする値がコンバート先の要素宣言のデータ型にマッチしません。 source={$0}$1 target={$2}$3"         },

        { "3028", "作成されたアイテムは親タプルに追加できません。内容モデル参照。ルートに追加します。 Parent={$0}$1 child={$2}$3"         },

        { "3029", "reportingDateSelectorで指定された要素宣言に該当するFactの値は日付に変換できません。 Element=[{$0}$1] value=[$2]"         },

        { "3030", "reportingDateSelectorで指定された要素宣言に該当するFactsの並びが期初日よりも期末日が以前の日となります。並べ替えます。 ('$0','$1')"         },

        { "3031", "reportingDateSelectorで指定された要素宣言に該当するFactsの並びを使って変換できませんでした。 ('$0','$1')"         },

        { "3032", "$0 の情報で要素宣言の作成に失敗しました。名前空間とローカル名が正しく設定されていません。この要素の追加をスキップします。 Namespace={$1}, name=($2)"         },

        { "3033", "不適切な QName 文字列が見つかりました。 Value=[$0]"         },

        { "3034", "コンテキストのコピー中にエラーが発生しました。 Value=[$0]"         },

        { "3035", "インスタンスのテンプレートコピー中にエラーが発生しました。 Value=[$0]"         },

        { "3036", "対象となるDTS内に適切な要素宣言が見つかりませんでした。 Value=[$0]"         },

        { "3037", "ロケーションパスの解析中にエラーが発生しました。 LocationPath='$0'"         },

        { "3038", "ロケーションパスのルートはXBRL要素である必要があります。 LocationPath='$0'"         },

        { "3039", "指定された要素宣言のタプルは存在しません。 Element[{$0}$1] locationPath='$2'"         },

        { "3040", "指定された要素宣言はタプルではありません。 Element[{$0}$1] locationPath='$2'"         },

        { "3041", "ロケーションパスの[]の中は1以上の整数を指定してください。 [$0]"         },

        { "3042", "ロケーションパス中に指定されたタプルは親タプルに追加できません。内容モデル参照。ここまでのパスを利用します。 Parent={$0}$1 child{$2}$3"         },

        { "1000", "SRCD 変換処理開始。"         },

        { "1001", "SRCD 変換処理終了。($0 msec)"         },

        { "1002", "文書情報を解析しています。"         },

        { "1003", "エンティティ情報を解析しています。"         },

        { "1004", "各エントリを解析しています。"         },

        { "1005", "XBRLディメンション検証を行っています。"         },

        { "3043", "XBRLディメンション検証で不明なエラーが発生しました。 Detail = $0"         },

        { "3044", "fact-explanatory-factのarcroleTypeを持つスキーマがDTSに存在しません。Footnoteの追加をスキップします。"         },

        { "3045", "適用される金額のamount fieldが不正です。 [Target Instance] element={$0}$1. [GL Instance] gl-cor:amount=$2, gl-cor:signOfAmount=$3, gl-cor:debitCreditCode=$4"         },

        { "3046", "適用される金額のamount fieldが不正です。Duplicateな金額型アイテムのサムアップを中止します。 [Target Instance] element={$0}$1. [GL Instance] gl-cor:amount=$2, gl-cor:signOfAmount=$3, gl-cor:debitCreditCode=$4"         },

        { "2001", "ターゲットインスタンスの金額型アイテムのbalance属性が定義されていません。 [Target Instance] element={$0}$1"         },

        { "1006", "nil値のgl-cor:signOfAmountを検出しました。指定されていないものとみなします。 [gl-cor:signOfAmount] context=$0"         },

        { "1007", "nil値のgl-cor:debitCreditCodeを検出しました。指定されていないものとみなします。 [gl-cor:debitCreditCode] context=$0"         },

        { "3047", "gl-cor:signOfAmountの値が不正です。Duplicateな金額型アイテムのサムアップを中止します。 [gl-cor:signOfAmount] context=$0"         },

        { "3048", "debitCreditCodeの値が不正です。Duplicateな金額型アイテムのサムアップを中止します。 [gl-cor:debitCreditCode] context=$0"         },

        { "", "" }
      }
    );
  }
}
