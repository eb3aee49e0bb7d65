/*
 * Converts between stored XBRL item values and the strings a user edits in a table cell, and turns
 * an edited value into a command that removes, edits, replaces, creates or nils an item.
 * getEditStringValue shifts a numeric value left by the actual scale for display. setValue
 * normalizes typed input, shifts it right by getScale() and compares it with the old specified
 * value, so unchanged input yields null. The scale comes from the monetary unit info when one is
 * given, otherwise from the superclass.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.app.report.runtime.NumberFormatValueHandler;
import com.belnonex.xml.xbrl.inscrt2.command.EditValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.ReplaceValueCommand;
import com.belnonex.xml.xbrl.inscrt2.command.SetValueToNilCommand;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.MonetaryUnitInfo;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.table.value.EditComponentDelegate;
import com.belnonex.xml.xbrl.inscrt2.table.value.TextFieldDelegate;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.StringTokenizer;

/**
 * 編集可能な数値領域のValueHandlerです。
 * @see BigDecimalFormat
 */
public class EditableNumberFormatValueHandler extends NumberFormatValueHandler {
	/**
	 * 編集コンポーネントのデリゲートです。
	 */
	protected EditComponentDelegate delegate = new TextFieldDelegate(this);

	/**
	 * 編集時のフォーマットです。
	 */
	protected BigDecimalFormat formatForEdit;
	protected InstanceItemCreator creator;
	/**
	 * When this is null, getScale falls back to the superclass scale; otherwise the scale is
	 * looked up for monetaryUnitId.
	 */
	private MonetaryUnitInfo monetaryUnitInfo;
	private String monetaryUnitId;

  /**
   * コンストラクタ
   * @param info MonetaryUnitInfo
   * @param id  金額単位
   */
  public EditableNumberFormatValueHandler(MonetaryUnitInfo info, String id) {
		// The pattern has no grouping separator and only optional fraction digits, and it is used
		// both for display and for storing scaled values.
		formatForEdit = new BigDecimalFormat(
			new DecimalFormat("#.#############################################"));
		monetaryUnitInfo = info;
		monetaryUnitId = id;
	}

	/**
	 * 文字列が正しいかどうかを判定します。
	 *
	 * @param value
	 * @param stringValue
	 */
	public void checkStringValue(InstanceSheetValue value, String stringValue) {
		// 文字列に該当する要素の型を取得する
		ElementDecl eDecl = value.getElementDecl();
		// A throwaway item of the same declaration type is used only to validate; setValue relies
		// on setSpecifiedValue throwing for a rejected string.
		Item item;
		if (eDecl.isNumericItemDecl()) {
			item = value.getInstance().createNumericItem(eDecl);
		} else {
			item = value.getInstance().createNonNumericItem(eDecl);
		}

		// 文字列が要素に適切かどうかを判定する
		item.setSpecifiedValue(stringValue);

		// 問題なければ何も返らない・問題があれば例外が発生する
	}

	public EditComponentDelegate getEditComponentDelegate() {
		return delegate;
	}

	/**
	 * 編集用の文字列を返します。
	 * 数値の場合はスケールに合わせて小数点位置を移動し、編集用フォーマットで整形します。
	 */
	public String getEditStringValue(com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue value) {
		UserElement e = value.getUserElement();
		if (e instanceof NumericItem) {
			NumericItem ni = (NumericItem)e;
			BigDecimal valueBD = ni.getValue();
			String specifiedValue = ni.getSpecifiedValue();

			// A null numeric value means there is no parsed number, so the raw specified text, or
			// an empty string, is shown instead.
			if (valueBD == null) {
				if (specifiedValue != null) {
					// 数値として解釈できない値はそのまま表示する
					return specifiedValue;
				} else {
					return "";
				}
			}

			// For example, a stored 1234000 with scale 3 moves left to 1234 for editing.
			int scale = getActualScale(value);
			if (scale != 0) {
				valueBD = valueBD.movePointLeft(scale);
			}
			String editString = formatForEdit.format(valueBD);
			// BigDecimal has no negative zero, so a specified "-0" would format as "0"; the prefix
			// keeps the minus sign the user entered.
			if (specifiedValue.charAt(0) == '-' && valueBD.signum() == 0) {
				editString = "-"+editString;
			}
			return editString;
		} else if (e instanceof Item) {
			Item item = (Item)e;
			if (item.isNil()) {
				return "";
			} else {
				// 文字列の要素の場合
				return item.getSpecifiedValue();
			}

		}
		else {
			return "";
		}
	}

	/**
	 * 編集した値から、要素を追加・更新・置換・削除するCommandを作成します。
	 *
	 * @param creator  InstanceItemCreator
	 * @param sheetValue 編集対象の値
	 * @param newValue 新しい値（null、String または Item）
	 * @return 作成したCommand。変更がない場合はnull
	 */
	public com.belnonex.xml.xbrl.framework.common.command.Command setValue(InstanceItemCreator creator,
			InstanceSheetValue sheetValue,
			Object newValue) {
		// A null value removes an existing item; an empty cell or a row-only entry produces no
		// command.
		if (newValue == null) {
			if (sheetValue.isEmpty()) {
				return null;
			} else if (sheetValue.getUserElement() instanceof Item) {
				return new RemoveValueCommand(this, (Item)sheetValue.getUserElement());
			} else {
				return null; // 行だけのときはnull
			}
		} else if (newValue instanceof Item) {
			Item item = (Item)newValue;
			ElementDecl eDecl = item.getElementDecl();

			// A nil Item is applied only when the declaration is nillable.
			if (item.isNil()) {
				if (eDecl.isNillable()) {
					return setValueToNil(creator, sheetValue);
				} else {
					// 空を設定しても意味がなかった場合は、何もしない
					return null;
				}
			}

			// Fraction items are flattened to a decimal string: 3/2 gives d=1.5, i=1, so "1.5";
			// 4/2 gives 2.0 and i==d, so "2".
			if (eDecl.isFractionItemDecl()) {
				NumericItem fractionItem = (NumericItem)item;

				double d = fractionItem.getNumerator().doubleValue() / fractionItem.getDenominator().doubleValue();
				int i = (int)d;
				if (i == d) {
					newValue = String.valueOf(i);
				} else {
					newValue = String.valueOf(d);
				}
			} else {
				newValue = item.getSpecifiedValue();
			}

			// 数値の場合は表示用のスケールに合わせる
			if (eDecl.isNumericItemDecl()) {
				try {
					BigDecimal decimal = new BigDecimal((String)newValue);
					decimal = decimal.movePointLeft(getScale());
					newValue = formatForEdit.format(decimal);
				}
				catch(NumberFormatException ex) {}
			}
		}
		if (newValue instanceof String) {
			String newStringValue = (String)newValue;
			// Empty input on an existing item is first validated; if the declaration rejects an
			// empty value, the item is removed instead of edited.
			if (newStringValue.length() == 0
				&& !sheetValue.isEmpty()
				&& sheetValue.getUserElement() instanceof Item)
			{
				try {
					checkStringValue(sheetValue, newStringValue);
				} catch (Exception ex) {
					// 空文字列が無効な値の場合は削除する
					return new RemoveValueCommand(this, (Item)sheetValue.getUserElement());
				}
			}

			// Commas, parentheses and triangle signs are only rewritten for numeric declarations.
			if (sheetValue.getElementDecl().isNumericItemDecl()) {
				newStringValue = normalizeNumber(newStringValue);
			}

			// 内容が存在するものを選択している場合
			if (!sheetValue.isEmpty()) {
				if (!(sheetValue.getUserElement() instanceof Item)) {
					return null; // 行だけのときはnull
				}
				Item item = (Item)sheetValue.getUserElement();
				// Example: "1,234" is normalized to "1234" and with scale 3 becomes "1234000". The
				// comparison with the old specified value is textual, so "1234000" against
				// "1234000.0" still counts as a change.
				if (!item.isNil()) {
					String oldValue = item.getSpecifiedValue();
					if (item instanceof NumericItem) {
						try {
							BigDecimal decimal = new BigDecimal(newStringValue);
							decimal = decimal.movePointRight(getScale());
							newStringValue = formatForEdit.format(decimal);
						}
						catch(NumberFormatException ex) {}
					}

					// 本当に変更があった場合にのみ、値を変更する
					if (isSameValue(newStringValue, oldValue)) {
						return null;
					} else {
						return new EditValueCommand(this, item, newStringValue);
					}
				}
				// nilの要素を新しいItemで置き換える
				if (creator != null) {
					Item newItem = creator.createDefaultItem(sheetValue.getParent(),
						sheetValue.getElementDecl(),
						sheetValue.getContextFilter(),
						sheetValue.getContextCondition(),
						newStringValue);
					if (newItem == null) {
						return null;
					}
					// The normalized string is set first, so it remains the value if the scaled
					// conversion below fails to parse.
					newItem.setSpecifiedValue(newStringValue);
					if (item.getContext() != null) {
						newItem.setContext(item.getContext());
					}
					if (item instanceof NumericItem) {
						NumericItem oldNumericItem = (NumericItem)item;
						NumericItem newNumericItem = (NumericItem)newItem;
						if (oldNumericItem.getUnit() != null) {
							newNumericItem.setUnit(oldNumericItem.getUnit());
						}
						try {
							BigDecimal decimal = new BigDecimal(newStringValue);
							decimal = decimal.movePointRight(getScale());
							newNumericItem.setSpecifiedValue(formatForEdit.format(decimal));
						}
						catch(NumberFormatException ex) {}
					} else if (item instanceof NonNumericItem){
						NonNumericItem oldNonNumericItem = (NonNumericItem)item;
						NonNumericItem newNonNumericItem = (NonNumericItem)newItem;
						newNonNumericItem.setLanguage(oldNonNumericItem.getLanguage());
					}
					return new ReplaceValueCommand(this, item, newItem);
				}
			}

			// 行のみの時のもの
            if (creator != null) {
                Item newItem = creator.createDefaultItem(sheetValue.getParent(),
                    sheetValue.getElementDecl(),
                    sheetValue.getContextFilter(),
                    sheetValue.getContextCondition(),
                    newStringValue);
                if (newItem != null) {
                    newItem.setSpecifiedValue(newStringValue);
					if (newItem instanceof NumericItem) {
						NumericItem newNumericItem = (NumericItem)newItem;
						try {
						  BigDecimal decimal = new BigDecimal(newStringValue);
						  decimal = decimal.movePointRight(getScale());
						  newNumericItem.setSpecifiedValue(formatForEdit.format(decimal));
						}
						catch(NumberFormatException ex) {}
					}
                    return new NewValueCommand(this, newItem, sheetValue.getParent());
                } else {
                    return null;
                }
            }
        }
        return null;
    }

	public com.belnonex.xml.xbrl.framework.common.command.Command setValueToNil(InstanceItemCreator creator,
		InstanceSheetValue sheetValue) {
		ElementDecl eDecl = sheetValue.getElementDecl();
		// An existing Item is nilled in place; a row-only entry gives null.
		if (!sheetValue.isEmpty()) {
			// 既存のItemをNilにするだけの処理
			if (sheetValue.getUserElement() instanceof Item) {
				Item oldItem = (Item)sheetValue.getUserElement();
				SetValueToNilCommand command =
				new SetValueToNilCommand(this, oldItem);

				return command;
			} else {
				return null; // 行だけのときはnull
			}
		} else {
			// nilのItemを新規に作成する
			if (creator == null) {

			} else {
				Item item = creator.createDefaultItem(sheetValue.getParent(),
					sheetValue.getElementDecl(),
					sheetValue.getContextFilter(),
					sheetValue.getContextCondition(),
					null);
				// instanceof is false for null, so the null check after this block still catches a
				// failed creation. A nil numeric item carries no precision or decimals.
				if (item instanceof NumericItem) {
					NumericItem numericItem = (NumericItem)item;

					// nilの数値項目には精度を持たせない
					numericItem.setPrecision(null);
					numericItem.setDecimals(null);
				}
				if (item == null) {
					return null;
				}
				item.setNil(true);
				NewValueCommand command =
					new NewValueCommand(this, item, sheetValue.getParent());

				return command;
			}
			// Without a creator no nil item can be made.
			return null;
		}
	}

	/**
	 * Equality that treats two nulls as equal.
	 */
	private boolean isSameValue(String newStringValue, String oldStringValue) {
		if (newStringValue == null) {
			return oldStringValue == null;
		} else {
			return newStringValue.equals(oldStringValue);
		}
	}

	/**
	 * Itemに対して文字列を設定する
	 * @param item
	 * @param string
	 */
	public void setItemValue(Item item, String string) {
		item.setSpecifiedValue(string);
	}

	/**
	 * 小数点位置のスケールを返します。<br>
	 * 金額単位情報がない場合はスーパークラスのスケールを返します。
	 * @return スケール
	 */
	public int getScale() {
		if (monetaryUnitInfo == null) {
			return super.getScale();
		} else {
			return monetaryUnitInfo.getMonetaryUnit(monetaryUnitId);
		}
	}

	/**
	 * XBRLの数値表記に変換します。
	 * 桁区切りのカンマを削除し、括弧で囲まれた値や△・▲で始まる値を負数に変換します。
	 * ex）
	 *    12,345 ->  12345
	 *  （12,345） ->  -12345
	 *
	 * @param src
	 * @return
	 */
	private String normalizeNumber(String src) {
		// Commas are stripped only when the default locale groups with ',', so in locales with
		// another separator commas pass through.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		String dst = src.trim();
		if (symbols.getGroupingSeparator() == ',' && dst.indexOf(',') != -1) {
			StringBuffer result = new StringBuffer();
			StringTokenizer tokenizer = new StringTokenizer(dst, ",");
			while (tokenizer.hasMoreTokens()) {
				result.append(tokenizer.nextToken());
			}
			dst = result.toString();
		}
		// Either ASCII or full-width brackets are accepted at each end: "(12,345)" becomes
		// "(12345)" after stripping, then "-12345"; "△500" becomes "-500".
		if ((dst.startsWith("(") ||
			dst.startsWith("（")) &&
			(dst.endsWith(")") ||
			dst.endsWith("）"))) {
			dst = "-"+dst.substring(1, dst.length()-1);
		} else if (dst.startsWith("△") ||
			dst.startsWith("▲")){
			dst = "-"+dst.substring(1);
		}
		return dst;
	}
}
