/*
 * Extends the numeric handler with display formatting and input scaling. For display, a cell's
 * value is read and negated when its preferred label is a negated label and sign flipping is on.
 * It is then divided either by ten to the power of a negative decimals attribute or by the value
 * unit, and formatted with the held DecimalFormat. For input, the decimal point of a string can be
 * shifted by the input scale before storing, and created items get this handler's unit and
 * decimals through a wrapping item creator. Turning enabled off falls back to plain numeric
 * behaviour in both display methods.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreatorWithInputSettings;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数値型値ハンドラです。NumericValueHandlerに比べて、書式設定を適用できます。
 */
public class FormattedNumericValueHandler extends NumericValueHandler {
	
	/*
	 * 数値引数フォーマッタです。
	 */
	protected DecimalFormat df;
	
	/*
	 * BigDecimal引数対応フォーマッタです。
	 */
	protected BigDecimalFormat bdFormat;
	
	/*
	* この数値値ハンドラによる制御が有効か否か。
	 */
	protected boolean enabled;
	
	/*
	 * 値の除算に使用する単位を示します。
	 * value -> displayString の場合に除算となります。
	 */
	protected int valueUnit;
	
	/*
	 * valueUnitのBigDecimal表現です。
	 */
	protected BigDecimal valueUnitDec;
	
	/**
	 * 否定ラベルによる符号反転を行うか否かを表します。
	 */
	protected boolean signFlipByNegatedLabelEnabled;
	
	/**
	 * decimalsにより処理を切り替えるか否かを表します。
	 */
	protected boolean useDecimalsAsScale = false;
	
	/**
	 * 利用単位です。
	 */
	protected Unit unit = null;
	
	/**
	 * 入力時の単位桁数です。
	 */
	protected int inputScale = 0;
	
	/**
	 * 小数桁数の指定値です。
	 */
	protected String decimals = null;
	
	//*** public constructor ***//

	/**
	 * デフォルトの設定で構築します。
	 */
	public FormattedNumericValueHandler() {
		
		super();
		
		// This pattern groups by thousands and keeps at most two fraction digits; with it,
		// DecimalFormat renders 1234567.891 as 1,234,567.89.
		df = new DecimalFormat("###,###.##");
		bdFormat = new BigDecimalFormat(df);
	
		this.enabled = true;
		// A unit of 1 means no division on display; see setValueUnit.
		this.valueUnit = 1;
		this.valueUnitDec = new BigDecimal("1");
		this.signFlipByNegatedLabelEnabled = InstanceCreatorConstants.SIGN_FLIP_BY_NAGATED_LABEL_ENABLED;
	}
	
	/**
	 * 指定されたハンドラで構築します。
	 * @param handler 複写元ハンドラ
	 */
	public FormattedNumericValueHandler(FormattedNumericValueHandler handler) {
		
		super();
		
		// The format is cloned so that changing it through one handler leaves the copy alone,
		// while valueUnitDec and unit are shared references.
		this.df = (DecimalFormat) handler.df.clone();
		this.bdFormat = new BigDecimalFormat(df);
		this.enabled = handler.enabled;
		this.valueUnit = handler.valueUnit;
		this.valueUnitDec = handler.valueUnitDec;
		this.signFlipByNegatedLabelEnabled = handler.signFlipByNegatedLabelEnabled;
		this.useDecimalsAsScale = handler.useDecimalsAsScale;
		this.unit = handler.unit;
		this.inputScale = handler.inputScale;
		this.decimals = handler.decimals;
	}
	
	//*** ValueHandler ***//

	/**
	 * 指定された文字列の値チェックを行います。
	 * このハンドラの実装では、super.checkStringValue(value, v)を呼び出します。
	 * @param value セル値座標です。
	 * @param v チェック値です。
	 */
	public void checkStringValue(InstanceSheetValue value, String v) {
		super.checkStringValue(value, v);
	}
	
	/**
	 * 指定されたNumericValueの値を、表示用の文字列形式に変換します。
	 * @param value 対象とする数値値インスタンスです。
	 * ただし、数値が取得できない場合は XWandUtils.getStringForNumericValue の結果を返します。
	 * @return 表示用文字列形式です。
	 * <p>enableがfalseのときには、super.getCalculatedStringValueを呼び出します。
	 * <p>enableがtrueのときには、BigDecimalFormatのformat(BigDecimal)を利用して変換を実施します。
	 */
	public String getCalculatedStringValue(NumericValue value) {
		
		if (!isEnabled()) {
			return super.getCalculatedStringValue(value);
		}
		
		if (value == null) {
			return "";
		}
		
		if (value.getValue() == null) {
			// 数値が取得できない場合
			return XWandUtils.getStringForNumericValue(value, true); 
		}
		
		// 丸め処理されたものを使う
		BigDecimal d = value.getRoundedValue();
		// The decimals attribute takes precedence over valueUnit. Only a negative whole number
		// such as "-3" triggers division; any other decimals value leaves d unscaled.
		if (useDecimalsAsScale) {
			String decimals = value.getDecimals();
			if (decimals != null && decimals.matches("-\\d+")) {
				try {
					int decimalsValue = Integer.parseInt(decimals);
					double ddd = Math.pow(10.0, -decimalsValue);
					// ROUND_HALF_UP is a rounding mode, not a scale, so the result keeps
					// d's scale: with decimals "-3", 1234500 becomes 1234500 / 1000 = 1235.
					d = d.divide(new BigDecimal(ddd), BigDecimal.ROUND_HALF_UP);
				} catch (NumberFormatException ex) {
					// do nothing
				}
			}
		} else if (valueUnit != 1){
			// With valueUnit 1000 and a rounded value of 2499, the result keeps scale 0 and rounds
			// half up to 2.
			d = d.divide(valueUnitDec, BigDecimal.ROUND_HALF_UP);
		}
		return format(d);
	}
	
	/**
	 * 指定されたアイテムに対して、指定された文字列表現から内容を設定します。NumericItemのSpecifiedValueです。
	 * 文字列に含まれるカンマは除去されます。
	 * @param dstItem 設定先のアイテムです。
	 * @param x 設定文字列です。
	 */
	public void setItemValue(Item dstItem, String x) {
		// Only delegates; commas and sign notation are normalised by the parent's removeComma.
		super.setItemValue(dstItem, x);
	}
	
	/**
	 * 入力時単位桁数が指定されている場合は文字列値の小数点を移動し、
	 * 単位と小数桁数を適用するアイテム生成器を介して格納します。
	 * @param creator アイテム選択＆生成ユーティリティです。
	 * @param value 格納先のセル位置です。
	 * @param content アイテム値です。NumericItemまたはNumericValueかその文字列表現です。
	 * @see com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler#setValue(
	 *  com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator,
	 *  com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue,
	 *  java.lang.Object)
	 */
	public Command setValue(InstanceItemCreator creator, InstanceSheetValue value, Object content) {

		//
		// 入力時単位桁数による変換を行う
		//
		if (inputScale != 0 && content instanceof String) {
			// With inputScale 3, "1,234" becomes 1234 and moves to 1234000, so typed thousands are
			// stored as units. A negative inputScale moves the point left instead.
			try {
				String content2 = removeComma((String)content);
				// 先頭が'-'だったらフラグをONに
				boolean flipSign = content2.startsWith("-");
				// 小数にする
				BigDecimal bd = new BigDecimal(content2);
				
				// 小数点をinputScale分移動
				bd = bd.movePointRight(inputScale);
				// 文字列に変換する
				content = BigDecimalFormat.convertBigDecimalToString(bd);
				// 先頭が - で指定絶対値がゼロだったら符号を付け直す
				if (flipSign && bd.doubleValue() == 0d) {
					// BigDecimal has no negative zero, so input such as "-0" loses its sign in
					// parsing; the sign is added back so the typed minus survives.
					content = "-" + content;
				}
			} catch (NumberFormatException ex) {
				// Do nothing
			}
		}

		// Text that failed to parse above reaches this point unchanged. Wrapping the creator makes
		// any item created for this cell take this handler's unit and decimals.
		InstanceItemCreatorWithInputSettings creator2 = new MyInstanceItemCreator(creator);
		
		return super.setValue(creator2, value, content);
	}
	
	/**
	 * 指定されたインスタンスシートセル値の、編集セルへの表示値を取得します。
	 * userElementが数値アイテムの場合だけ、表示用フォーマットでの変換が行われます。
	 * @param value 変換対象とするインスタンスシートセル値です。
	 * @return 変換文字列です。
	 */
	public String getViewStringValue(InstanceSheetValue value) {
		
		// Only this method and getCalculatedStringValue honour enabled; setValue applies
		// inputScale and the wrapping creator either way.
		if (!enabled) {
			return super.getViewStringValue(value);
		}
		
		UserElement userElem = value.getUserElement();
		
		if (userElem instanceof NumericItem) {
			
			NumericItem numericItem = (NumericItem)userElem;
			// This value may already be sign-flipped for a negated label, so the displayed number
			// can differ in sign from the stored one.
			BigDecimal bd = this.getBigDecimalFromInstanceSheetValue(value);
			String specifiedValue = numericItem.getSpecifiedValue();
			// With no numeric value, the specified text is shown as entered, or an empty string if
			// there is none.
			if (bd == null) {
				if (specifiedValue != null) {
					return specifiedValue;
				} else {
					return "";
				}
			}
			// Same scaling as getCalculatedStringValue, except that decimals is read from the item
			// rather than from the value.
			if (useDecimalsAsScale) {
				String decimals = numericItem.getDecimals();
				if (decimals != null && decimals.matches("-\\d+")) {
					try {
						int decimalsValue = Integer.parseInt(decimals);
						bd = bd.divide(new BigDecimal(Math.pow(10.0,  -decimalsValue)), BigDecimal.ROUND_HALF_UP);
					} catch (NumberFormatException ex) {
						// do nothing
					}
				}
			} else if (valueUnit != 1){
				bd = bd.divide(this.valueUnitDec, BigDecimal.ROUND_HALF_UP);
			}
			// A zero BigDecimal carries no sign, so the block below restores the minus from the
			// entered text. With the default pattern, "-0" is shown as "-0".
			String formattedValue = format(bd);
			// 負のゼロが指定されている場合は負号を付ける
			if (specifiedValue.charAt(0) == '-' && bd.signum() == 0) {
				if (df.getNegativePrefix() != null) {
					formattedValue = df.getNegativePrefix() + formattedValue;
				}
				if (df.getNegativeSuffix() != null) {
					formattedValue =
						formattedValue +
						df.getNegativeSuffix().replaceAll("%", "");
				}
			}
			return formattedValue;
		} else {
		
			return super.getViewStringValue(value);
		}
	}

	//*** new methods ***//
	
	/**
	 * ハンドラで利用する数値フォーマットを取得します。
	 * @return ハンドラ数値フォーマットです。
	 */
	public DecimalFormat getDecimalFormat() {
		
		return df;
	}

	/**
	 * ハンドラで利用する数値フォーマットを指定します。
	 * @param df ハンドラ数値フォーマットです。
	 */
	public void setDecimalFormat(DecimalFormat df) {
		
		this.df = df;
		// Keeps the BigDecimal formatter pointing at the new format so that format uses it from
		// now on.
		bdFormat.setDecimalFormat(df);
	}
	
	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		
		return enabled;
	}

	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		
		this.enabled = enabled;
	}

	/**
	 * 利用する値の除算に使用する単位を取得します。
	 * @return 利用する値の除算に使用する単位です。
	 */
	public int getValueUnit() {
		
		return valueUnit;
	}

	/**
	 * 利用する値の除算に使用する単位を設定します。
	 * @param valueUnit 利用する値の除算に使用する単位です。
	 * @throws IllegalArgumentException 零が指定されたときに生じます。
	 */
	public void setValueUnit(int valueUnit) throws IllegalArgumentException {
		
		// Zero is rejected because display divides by this unit.
		if (valueUnit == 0) {
			throw new IllegalArgumentException("specified zero");
		}
		
		this.valueUnit = valueUnit;
		// An int converts to double exactly, so the BigDecimal holds the exact unit, for example
		// 1000.
		this.valueUnitDec = new BigDecimal((double)this.valueUnit); 
	}

	/**
	 * 指定された数値を、ハンドラで保持する数値フォーマットに基づいてフォーマットし
	 * 文字列に変換します。
	 * @param x フォーマット数値です。
	 * @return フォーマット後の文字列です。
	 */
	public String format(BigDecimal x) {
		
		return bdFormat.format(x);
	}
	
	/**
	 * 指定されたインスタンスシートセル値から、対応するセルの数値型アイテムをBigDecimalとして取り出します。
	 * 数値型アイテムでない場合や値が取り出せない場合はnullを返します。
	 * アイテム値が取り出せる場合で、instanceSheetValueに対応する表示ラベルが、否定ラベルである場合かつ、
	 * signFlipByNegatedLabelEnabled==trueのときには、アイテム値がBigDecimal化された値を反転した値が
	 * 取り出されます。
	 * @return インスタンスシートセル値から変換した数値です。
	 */
	protected BigDecimal getBigDecimalFromInstanceSheetValue(InstanceSheetValue instanceSheetValue) {
		
		BigDecimal d;
		UserElement ue = instanceSheetValue.getUserElement();
		// Non-numeric elements and empty cells yield null, which getViewStringValue shows as the
		// specified text or as an empty string.
		if (ue == null || ue.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
			return null;
		}

		d = ((NumericItem)ue).getValue();
		
		// With flipping on and a negated preferred label, a stored 500 comes back as -500.
		if(	this.signFlipByNegatedLabelEnabled && d != null
				&& isNegatedInstanceSheetValue(instanceSheetValue)) {
			
			d = d.negate();
		}
		return d;
	}

	/**
	 * 否定ラベルによる符号反転を有効化するか否かを取得します。
	 * 有効に場合はtrueを返します。
	 * @return 否定ラベルが指定されたものに対して符号反転を有効化する場合true、それ以外はfalseです。
	 */
	public boolean isSignFlipByNegatedLabelEnabled() {
		return signFlipByNegatedLabelEnabled;
	}	

	/**
	 * 否定ラベルによる符号反転を有効化するか否かを設定します。
	 * trueを指定すると有効になります。
	 * @param enabled 否定ラベルが指定されたものに対して符号反転を有効化する場合true、それ以外はfalseです。
	 */
	public void setSignFlipByNegatedLabelEnabled(boolean enabled) {
		this.signFlipByNegatedLabelEnabled = enabled;
	}

	/**
	 * 数値調整に小数桁数を利用するか否かを取得します。利用する場合はtrueを返します。
	 * @return 数値調整に小数桁数を利用する場合true、それ以外の場合はfalseです。
	 */
	public boolean isUseDecimalsAsScale() {
		return useDecimalsAsScale;
	}

	/**
	 * 数値調整に小数桁数を利用するか否かを設定します。利用する場合はtrueを指定します。
	 * 初期時はfalseです。
	 * @param decimalsAsScale 数値調整に小数桁数を利用する場合true、それ以外の場合はfalseです。
	 */
	public void setUseDecimalsAsScale(boolean decimalsAsScale) {
		this.useDecimalsAsScale = decimalsAsScale;
	}

	/**
	 * 指定された表示ラベル文字列をもとに否定ラベルかどうかを判定して、判定結果を返します。
	 * 否定ラベルの場合はtrueを返し、それ以外はfalseを返します。
	 * displayLabelText が null の場合はfalseを返します。
	 */
	public static final boolean isNegatedLabelRole(String displayLabelText) {

		// A null label is never treated as negated; otherwise the default special label role
		// manager decides.
		return displayLabelText != null &&
			SpecialLabelRoleManagerDefault.getDefault().isNegated(displayLabelText);
	}

	/**
	 * 指定されたInstanceSheetValueに対応する表示ラベルが否定ラベル（負のラベル）であるか否かを判定して、
	 * 判定結果を返します。否定ラベルの場合はtrueを返し、それ以外はfalseを返します。
	 */
	public static final boolean isNegatedInstanceSheetValue(InstanceSheetValue isv) {

		return isNegatedLabelRole(isv.getPreferredLabel());
	}

	/**
	 * 単位を取得します。
	 */
	public Unit getUnit() {
		return unit;
	}

	/**
	 * 単位を指定します。
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * 入力時桁数を取得します。
	 */
	public int getInputScale() {
		return inputScale;
	}

	/**
	 * 入力時桁数を指定します。
	 */
	public void setInputScale(int inputScale) {
		this.inputScale = inputScale;
	}

	/**
	 * decimalsの指定値を取得します。
	 */
	public String getDecimals() {
		return decimals;
	}

	/**
	 * decimalsを指定します。
	 * nullでも可、その場合は設定は無効となります。
	 */
	public void setDecimals(String decimals) {
		this.decimals = decimals;
	}
	
	/**
	 * このハンドラの単位と小数桁数を、生成されたアイテムに適用するアイテム生成器です。
	 */
	private class MyInstanceItemCreator implements InstanceItemCreatorWithInputSettings {
		/**
		 * The wrapped creator does the actual checks and creation; this class only adjusts the
		 * items it returns.
		 */
		private InstanceItemCreator creator;
		public MyInstanceItemCreator(InstanceItemCreator creator) {
			this.creator = creator;
		}
		/**
		 * Reads the outer handler's fields at call time, so later setDecimals or setUnit calls
		 * affect an existing wrapper.
		 */
		public String getDecimals() {
			return decimals;
		}
		public Unit getUnit() {
			return unit;
		}
		public int getItemCreatable(InstanceElement node, ElementDecl elemDecl,
				NamedFilter filter, Object newValue) {
			return creator.getItemCreatable(node, elemDecl, filter, newValue);
		}
		public Item createDefaultItem(InstanceElement node,
				ElementDecl elemDecl, NamedFilter filter, Object newValue,
				String unitRef) {
			
			NumericItem item = (NumericItem)creator.createDefaultItem(node, elemDecl, filter, newValue, unitRef);
			if (item == null) {
				return null;
			}
			
			// The unit is set only if the owning instance already lists it among its units;
			// otherwise the item keeps whatever unit the wrapped creator gave it.
			if (unit != null && node.getOwnerInstance().getUnits().contains(unit)) {
				item.setUnit(unit);
			}
			// Nil items get no decimals. For all other items, precision is cleared before decimals
			// is set, so the item carries decimals only.
			if (!item.isNil() && decimals != null) {
				item.setPrecision(null);
				item.setDecimals(decimals);
			}
			return item;
		}
	}
}
