/*
 * Detaches a JTable's list selection and column model listeners so that changes made meanwhile
 * fire no events, then reattaches them, with nested push and pop calls counted. Only the outermost
 * push removes listeners and only the pop that brings the count back to zero restores them.
 * Listeners are saved only when the models are the Default implementations, which expose their
 * listener arrays.
 */
package com.belnonex.xml.xbrl.swing.util;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

/**
 * 選択時等に利用するテーブルの ListSelectionListener, TableColumnModelListener
 * を一時的に削除し、後で再設定する
 */
public class TableSelectionListenerKeeper {
	private JTable table; // テーブル

	/**
	 * Filled only by the outermost push when the model is a DefaultListSelectionModel, and set
	 * back to null after restoring, so null means there is nothing to re-add.
	 */
	private ListSelectionListener[] selectionListeners; // プッシュした SelectionListerner

	private TableColumnModelListener[] columnModelListeners; // プッシュした ColumnListener

	/**
	 * Nesting depth: push, push, pop leaves 1 and the listeners stay detached; the next pop
	 * restores them.
	 */
	private int counter = 0; // スタックした数変数

	public TableSelectionListenerKeeper(JTable table) {
		if (table == null) {
			throw new NullPointerException(); // 指定テーブルは null は許可されない
		}
		this.table = table;
	} // end of public TableSelectionListenerKeeper(JTable table)

	/**
	 * @return counter の値
	 */
	public synchronized int getCounter() {
		return counter;
	}

	/**
	 * ListSelectionListenerと TableColumnModelListener を抜きスタックする
	 */
	public synchronized void pushListeners() {
		if (counter == 0) {
			// 最初にListener抜本処理
			ListSelectionModel selectionModel = table.getSelectionModel();
			TableColumnModel columnModel = table.getColumnModel();
			if (selectionModel instanceof DefaultListSelectionModel) {
				selectionListeners = ((DefaultListSelectionModel) selectionModel)
						.getListSelectionListeners();
				for (int i = 0; i < selectionListeners.length; i++) {
					selectionModel.removeListSelectionListener(selectionListeners[i]);
				}
			}
			if (columnModel instanceof DefaultTableColumnModel) {
				columnModelListeners = ((DefaultTableColumnModel) columnModel)
						.getColumnModelListeners();
				for (int i = 0; i < columnModelListeners.length; i++) {
					columnModel.removeColumnModelListener(columnModelListeners[i]);
				}
			}
		}
		counter++;
	} // end of public synchronized void pushListeners()


	/**
	 * ListSelectionListenerと TableColumnModelListener を再設定し、スタックから抜く
	 */
	public synchronized void popListeners() {
		if (counter == 0) {
			// A pop without a matching push is ignored, so the counter never drops below zero.
			return; // スタック数ゼロの異常処理
		}
		counter--;

		if (counter == 0) { // カウンタがゼロ以外は再設定しない
			// The models are fetched again here, so listeners are added to whichever models the
			// table holds now.
			ListSelectionModel selectionModel = table.getSelectionModel();
			TableColumnModel columnModel = table.getColumnModel();
			if (selectionListeners != null) {
				// 前回 Selection をスタックしている場合は、再設定処理とスタッククリア
				for (int i = 0; i < selectionListeners.length; i++) {
					selectionModel.addListSelectionListener(selectionListeners[i]);
				}
				selectionListeners = null;
			}
			if (columnModelListeners != null) {
				// 前回 ColumnModel をスタックしている場合は、再設定処理とスタッククリア
				for (int i = 0; i < columnModelListeners.length; i++) {
					columnModel.addColumnModelListener(columnModelListeners[i]);
				}
				columnModelListeners = null;
			}
		}
	} // end of public synchronized void popListeners()


} // end of class TableSelectionListenerKeeper
