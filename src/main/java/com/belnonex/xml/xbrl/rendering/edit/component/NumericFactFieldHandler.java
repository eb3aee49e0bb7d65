/*
 * Converts numeric fact values between the text a user edits and the stored item value, using the
 * field's scale and maximum fraction digits. getStringForEdit shifts a stored value left by the
 * scale for display. getSpecifiedValueFromEditedString cleans typed text with
 * normalizeNumericValue and shifts it back right. Newly created facts take their decimals
 * attribute from the same scale.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactField;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumericFactFieldHandler extends FactFieldHandler {

  public NumericFactFieldHandler() {
  }

  /**
   * Fact生成コマンドを生成する
   */
  protected Command createCreateFactCommand(FactField factField) {
    return new CreateNumericFactCommand(this, factField);
  }

  /**
   * Fact生成コマンド
   */
  protected class CreateNumericFactCommand extends CreateFactCommand {

    public CreateNumericFactCommand(Object property, FactField factField) {
      super(property, factField);
    }

    public void execute() throws CommandExecutionException {
      super.execute();
      
      // Runs after the base command has created the item; precision is cleared and decimals set
      // from the scale, so a scale of 3 gives decimals "-3".
      NumericItem item = (NumericItem)field.getFactInfo().getItem();
      item.setPrecision(null);
      item.setDecimals(String.valueOf(-field.getScale()));
    }

  }


  /**
   * Fact値を取得する。
   */
  protected String getSpecifiedValueFromEditedString(FactField factField, Item item, String renderingString) {
    // Uses the default locale's symbols. With scale 3 and at most 0 fraction digits, "1,234.5"
    // normalizes to "1234.5", rounds half-up to 1235 and shifts to 1235000. Text that normalizes
    // to nothing, such as "abc" becoming "", fails to parse and is returned unchanged.
    String str = normalizeNumericValue(renderingString, new DecimalFormat().getDecimalFormatSymbols());
    try {
      BigDecimal value = new BigDecimal(str);

      if (factField.getMaximumFractionDigits() != -1) {
        // 小数点以下桁数の正規化
        value = value.setScale(factField.getMaximumFractionDigits(), BigDecimal.ROUND_HALF_UP);
      }
      // スケールを合わせる
      value = value.movePointRight(factField.getScale());
      // 物理値に変換
      DecimalFormat format = new DecimalFormat("#");
      // Pattern "#" gives no grouping, and 300 fraction digits keep every digit the shifted value
      // carries.
      format.setMaximumFractionDigits(300);
      BigDecimalFormat bFormat = new BigDecimalFormat(format);
      return bFormat.format(value);
    } catch (NumberFormatException e) {
      // 数値をパースできない場合はそのまま
      return renderingString;
    }
  }

  /**
   * 表示値をテキストフィールドで編集可能な文字列に変換する。
   */
  protected String getStringForEdit(FactField factField, Item item) {
  	// A missing or nil item edits as an empty string.
  	if (item == null || item.isNil()) return "";
    NumericItem nItem = (NumericItem)item;

    factField.getFactInfo();

    // スケール変換：全桁指定
    BigDecimal value = nItem.getValue().movePointLeft(factField.getScale());

    // フォーマット：桁区切り無し、全桁表示
    DecimalFormat format = new DecimalFormat("#");
    // 表示桁数の指定があればそれに従う
    if (factField.getMaximumFractionDigits() != -1) {
      format.setMaximumFractionDigits(factField.getMaximumFractionDigits());
    }
    // 表示桁数の指定がない場合、小数点以下300桁まで表示する
    else {
      format.setMaximumFractionDigits(300);
    }

    // Reverses the input path: a stored 1235000 with scale 3 becomes 1235 before formatting.
    BigDecimalFormat bFormat = new BigDecimalFormat(format);
    return bFormat.format(value);
  }

  /**
   * 編集された文字列を正規化する。
   * 括弧を付けた負値表現、▲や△
   * 
   * @param str 編集中の文字列
   * @param decimalFormatSymbols ロケール
   * @return ▲や△を-に置き換え、括弧を省略して－を付加したといった正規化を行った文字列
   */
  static public String normalizeNumericValue(String str, DecimalFormatSymbols decimalFormatSymbols) {
    // 桁区切りをとる
    if (str.indexOf(decimalFormatSymbols.getGroupingSeparator()) != -1) {
      // Grouping separators are stripped before the decimal separator is mapped, so in a locale
      // with '.' for grouping and ',' for decimals "1.234,5" becomes "1234,5" and then "1234.5".
      StringBuffer sb = new StringBuffer();
      for (int i = 0, isize = str.length(); i < isize; i++) {
        char c = str.charAt(i);
        if (c != decimalFormatSymbols.getGroupingSeparator()) {
          sb.append(c);
        }
      }
      str = sb.toString();
    }

    // 小数点および負符号の正規化
    str = str.replace(decimalFormatSymbols.getDecimalSeparator(), '.');
    // The locale minus sign and both triangle marks all become '-' before the filter that keeps
    // only digits, '-', '.' and parentheses, which drops currency signs and spaces.
    str = str.replace(decimalFormatSymbols.getMinusSign(), '-');
    str = str.replace('\u25b3', '-'); // △を（指定している環境のデフォルト値ではなく）マイナスに強制変換
    str = str.replace('\u25b2', '-'); // ▲を（指定している環境のデフォルト値ではなく）マイナスに強制変換
    // 負符号、括弧、小数点、及び数値以外の記号の除去
    str = str.replaceAll("[^-0-9.()]", "");

    // 括弧を用いた負値表現の場合
    if (str.indexOf('(') != -1 || str.indexOf(')') != -1) {
      // 括弧付けの場合、負値とみなす
      boolean isNegative = (str.matches("^\\(.*$") || str.matches(".*\\)$")) ? true : false;
      // 括弧を除去し、必要なところに負値記号を付け加える
      str = str.replaceAll("[()]", "");
      // A leading '(' or a trailing ')' marks a negative, so "(1,234)" becomes "(1234)" and then
      // "-1234".
      if (isNegative) {
        str = "-" + str;
      }
    }

    // 変換後の文字列を返す
    return str;
  }
}
