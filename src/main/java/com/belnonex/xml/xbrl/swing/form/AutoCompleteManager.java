/*
 * Keeps an input history for each key and fills editable combo boxes with that history followed by
 * fixed items. getHistory builds a new list without storing it, and register(key, list) stores it
 * and refills the combo boxes tied to that key. Only combo boxes tied with register(key, comboBox)
 * are refilled; initJComboBox fills a box once but does not tie it. The combo boxes are held in
 * weak maps.
 */
package com.belnonex.xml.xbrl.swing.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComboBox;

/**
 * 入力欄ごと(キーごと)に入力の履歴を持ち、コンボボックスの候補として補います。
 * 候補は履歴(新しい順)の後に固定の候補を並べたものです。
 */
public class AutoCompleteManager {

	/**
	 * 一つのキーで覚える履歴の最大数
	 */
	private static final int MAX_HISTORY = 20;

	private static AutoCompleteManager sharedInstance;

	/**
	 * キー → 履歴(String の List、新しい順)
	 */
	private Map histories = new HashMap();

	/**
	 * 登録したコンボボックス → キー
	 */
	private Map comboBoxes = new WeakHashMap();

	/**
	 * 登録したコンボボックス → 固定の候補
	 */
	private Map candidates = new WeakHashMap();

	public AutoCompleteManager() {
	}

	/**
	 * アプリケーションで共有するインスタンスを取得します。
	 */
	public static synchronized AutoCompleteManager getSharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new AutoCompleteManager();
		return sharedInstance;
	}

	/**
	 * 指定の値を先頭に加えた履歴を返します。登録はしません。
	 * @param key キー
	 * @param newValue 加える値(null か空の場合は加えません)
	 * @return 新しい履歴
	 */
	public List getHistory(String key, String newValue) {
		// Works on a copy, so the stored history stays unchanged until register is called.
		List list = new ArrayList();
		List history = (List) histories.get(key);
		if (history != null)
			list.addAll(history);
		if (newValue != null && newValue.length() > 0) {
			// Any existing copy of the value is removed first, so [a, b] with b becomes [b, a]
			// with no duplicate.
			list.remove(newValue);
			list.add(0, newValue);
		}
		// The oldest entries are cut from the end until at most MAX_HISTORY remain.
		while (list.size() > MAX_HISTORY)
			list.remove(list.size() - 1);
		return list;
	}

	/**
	 * キーの履歴を設定し、そのキーで登録したコンボボックスの候補を更新します。
	 */
	public void register(String key, List history) {
		histories.put(key, new ArrayList(history));
		// Loops over a copy of the keys, since a weak map can drop entries at any time.
		for (Iterator it = new ArrayList(comboBoxes.keySet()).iterator(); it.hasNext(); ) {
			JComboBox comboBox = (JComboBox) it.next();
			if (key.equals(comboBoxes.get(comboBox))) {
				// The editor's current text is read before the items are cleared, so it can be put
				// back afterwards.
				Object selected = comboBox.getEditor().getItem();
				setItems(comboBox, key, (String[]) candidates.get(comboBox), selected != null ? selected.toString() : null);
			}
		}
	}

	/**
	 * コンボボックスをキーに登録します。キーの履歴が変わると候補を更新します。
	 */
	public void register(String key, JComboBox comboBox) {
		comboBoxes.put(comboBox, key);
	}

	public JComboBox createJComboBox(String key, String value) {
		return createJComboBox(key, null, value);
	}

	/**
	 * 履歴と固定の候補を持つ編集可能なコンボボックスを作ります。
	 */
	public JComboBox createJComboBox(String key, String[] fixedItems, String value) {
		JComboBox comboBox = new JComboBox();
		initJComboBox(comboBox, key, fixedItems, value);
		return comboBox;
	}

	public void initJComboBox(JComboBox comboBox, String key) {
		initJComboBox(comboBox, key, null, null);
	}

	public void initJComboBox(JComboBox comboBox, String key, String value) {
		initJComboBox(comboBox, key, null, value);
	}

	/**
	 * コンボボックスを編集可能にし、候補を履歴と固定の候補にして値を選択します。
	 */
	public void initJComboBox(JComboBox comboBox, String key, String[] fixedItems, String value) {
		comboBox.setEditable(true);
		// The fixed items are remembered so that a later history refresh rebuilds the same list;
		// null forgets any earlier ones.
		if (fixedItems != null)
			candidates.put(comboBox, fixedItems);
		else
			candidates.remove(comboBox);
		setItems(comboBox, key, fixedItems, value);
	}

	private void setItems(JComboBox comboBox, String key, String[] fixedItems, String value) {
		comboBox.removeAllItems();
		List items = new ArrayList();
		List history = (List) histories.get(key);
		if (history != null)
			items.addAll(history);
		if (fixedItems != null) {
			for (int i = 0; i < fixedItems.length; i++) {
				// Fixed items already in the history are skipped, so history [x, y] with fixed [y,
				// z] gives x, y, z.
				if (! items.contains(fixedItems[i]))
					items.add(fixedItems[i]);
			}
		}
		for (int i = 0; i < items.size(); i++)
			comboBox.addItem(items.get(i));
		// A null value leaves the editor showing an empty string.
		comboBox.setSelectedItem(value != null ? value : "");
	}
}
