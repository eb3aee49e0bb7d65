/*
 * Converts values of multi-valued enumeration cells for the table, using the text-field delegate
 * built from the same element declaration as the list of allowed members. setValue reduces an
 * ElementDecl, an ElementDecl array, an Item or a String to a space-separated list of member
 * codes, dropping non-members and duplicates, before the superclass stores it. getViewStringValue
 * shows the stored codes as labels joined by ", " once an editor view is set. The editor view and
 * the regular-expression flag are passed straight to the delegate.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.enumeration.EnumerationUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <enumerationsItem>の値の編集を行う代替コンポーネントです。
 * <p>
 * 複数選択可能なEnumerationの値をキーボード入力を用いて選択できるコンポーネントです。
 * 選択は編集対話選択と同じになり、選択のためのダイアログが表示されます。
 */
public class EnumerationsItemValueHandler extends NonNumericValueHandler
		implements ValueHandlerEx, EditorViewHolder
{
	/**
	 * Holds the member declarations; its contains method is the membership test for every setValue
	 * branch.
	 */
	private EnumerationsItemTextFieldDelegate delegate;

	/**
	 * 指定された要素宣言に応じた<code>EnumerationsItemValueHandler</code>を
	 * インスタンス化します。
	 * 
	 * @param decl	要素宣言
	 */
	public EnumerationsItemValueHandler(ElementDecl decl) {
		// Passing this lets the delegate read the cell's edit string through this handler.
		delegate = new EnumerationsItemTextFieldDelegate(this, decl);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * <code>EnumerationsItemTextFieldDelegate</code>を返します。
	 */
	public EditComponentDelegate getEditComponentDelegate() {
		return delegate;
	}
	
	/**{@inheritDoc}*/
	public Command setValue(InstanceItemCreator creator,
			InstanceSheetValue isv, Object value) {

		// Any other value type leaves declArray null, and the value reaches the superclass
		// unchanged.
		ElementDecl[] declArray = null;
		if (value instanceof ElementDecl) {
			declArray = new ElementDecl[] { (ElementDecl) value };
		} else
			if (value instanceof ElementDecl[]) {
			declArray = (ElementDecl[]) value;
		}
		if (declArray != null) {
			// Enumerationの配列の場合は非選択項目を排除
			String[] stringArray = new String[declArray.length];
			Instance ins = isv.getInstance();
			// ElementDeclが選択肢に含まれているかを判定し、
			// 含まれていればEnumerationの"QName"に変更
			for (int i = 0; i < declArray.length; i++) {
				ElementDecl decl = declArray[i];
				// For example [A, B, A, C] with C not a member yields [qA, qB, qA, ""], which
				// distinctNonEmpty and join turn into "qA qB".
				if (!delegate.contains(decl)) {
					// 選択肢に含まれない場合は空文字列にする
					stringArray[i] = "";
				} else {
					// Enumerationの"QName"に変更
					stringArray[i] =	StringUtils.getNonNullString(
							EnumerationUtils.getQName(ins, decl, true));
				}
			}
			value = StringUtils.join(
					distinctNonEmpty(stringArray), " "); //$NON-NLS-1$
		} else if (value instanceof Item) {
			// Enumerationsの場合も非選択項目を排除
			Instance ins = isv.getInstance();
			// The Item's specified value is split into codes; codes that resolve to no declaration
			// or to a non-member are blanked and later removed.
			String svalue = ((Item) value).getSpecifiedValue();
			String[] sa = StringUtils.split(svalue);
			for (int i = 0; i < sa.length; i++) {
				ElementDecl decl = EnumerationUtils.getElementDecl(ins, sa[i]);
				if (decl == null || !delegate.contains(decl)) {
					// 選択肢に含まれない値は空文字列にする
					sa[i] = "";
				}
			}
			value = StringUtils.join(
					distinctNonEmpty(sa), " "); //$NON-NLS-1$
		} else if (value instanceof String) {
			// Enumerationsの場合も非選択項目を排除
			Instance ins = isv.getInstance();
			// A string is filtered the same way as an Item's specified value, so typed or pasted
			// text also loses codes that are not members.
			String[] sa = StringUtils.split((String) value);
			for (int i = 0; i < sa.length; i++) {
				ElementDecl decl = EnumerationUtils.getElementDecl(ins, sa[i]);
				if (decl == null || !delegate.contains(decl)) {
					// 選択肢に含まれない値は空文字列にする
					sa[i] = "";
				}
			}
			value = StringUtils.join(
					distinctNonEmpty(sa), " "); //$NON-NLS-1$
		}
		return super.setValue(creator, isv, value);
	}
	
	/**
	 * 重複部と空文字列を除きます。
	 * 
	 * @param sa	選択肢コード列
	 * @return	空文字列と重複部を除いたもの
	 */
	private String[] distinctNonEmpty(String[] sa) {
		List list = new ArrayList();
		Set vTable = new HashSet();
		for (int i = 0; i < sa.length; i++) {
			String s = sa[i];
			if (s.length() > 0 && !vTable.contains(s)) {
				list.add(s);
				vTable.add(s);
			}
		}
		return (String[]) list.toArray(new String[0]);
	}

	/**
	 * 何もしません。
	 * 
	 * @param isv	値の変更対象セル
	 * @param newValue	新しい値
	 */
	public void checkStringValue(InstanceSheetValue isv, String newValue) {
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Itemに対してSpecifiedValueを設定します。<code>String</code>のnullの
	 * 場合処理なしとします。
	 */
	public void setItemValue(Item item, String value) {
		if (value != null) {
			item.setSpecifiedValue(value);
		}		
	}

	/**{@inheritDoc}*/
	public EditorView getEditorView() {
		return delegate.getEditorView();
	}

	/**{@inheritDoc}*/
	public void setEditorView(EditorView editorView) {
		delegate.setEditorView(editorView);
	}

	/**
	 * 正規表現の使用フラグをON/OFF切替します。
	 * 
	 * @param useRegexp	正規表現を使用する場合は<code>true</code>を指定する
	 */
	public void setUseRegexp(boolean useRegexp) {
		delegate.setUseRegexp(useRegexp);
	}
	
	/** {@inheritDoc}
	 * <p>
	 * 表示文字列は各Enumeration値のラベル文字列をカンマ区切りで
	 * 連結したものとなります。
	 */
	public String getViewStringValue(InstanceSheetValue value) {
		if (delegate.getEditorView() == null) {
			return super.getViewStringValue(value);
		}
		if (value.getUserElement() == null) {
			return super.getViewStringValue(value);
		}
		// Assumes that a cell's user element is always an Item.
		Item item = (Item) value.getUserElement();
		if (item.getSpecifiedValue() == null) {
			return super.getViewStringValue(value);
		}
		String[] codeArray = StringUtils.split(item.getSpecifiedValue());
		String[] labelArray = new String[codeArray.length];
		Instance instance = value.getInstance();
		for (int i = 0; i < codeArray.length; i++) {
			String code = codeArray[i];
			labelArray[i] = code;	// in case of unknown code
			ElementDecl decl = EnumerationUtils.getElementDecl(
					instance, code);
			if (decl != null) {
				labelArray[i] = delegate.getEditorView().getLabelString(decl);
			}
		}
		return StringUtils.join(labelArray, ", ");
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * <code>true</code>を返します。
	 */
	public boolean useOwnEditComponentDelegate() {
		return true;
	}
}
