/*
 * Scroll pane that shows a column-group header strip above a table's JTableHeader.
 * setColumnHeaderView wraps both headers in one panel. On first use it creates the group header
 * through the subclass's createTableHeader; on later calls it rebinds the existing group header to
 * the new JTableHeader. A component listener refreshes the group header whenever the pane is
 * resized or shown. The pane's needToUpdate flag is passed to the group header when that header is
 * created or rebound, and whenever the flag changes.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/** テーブル入力シートのテーブルを利用するコンポーネントのスーパークラス
 * 
 */
public abstract class InstanceTableScrollPane extends JScrollPane{

	/** カラムグループヘッダーを表示するコンポーネント */
	private InstanceTableHeader columnGroupHeader;

	/**
	 * Held here as well as in the group header, so a group header created after setNeedToUpdate
	 * still gets the current value.
	 */
	private boolean needToUpdate = true;
	
	/** デフォルトコンストラクタ */
	public InstanceTableScrollPane(){
		addHeaderUpdateListener();
	}
	
	/*
	 *  (非 Javadoc)
	 * @see javax.swing.JScrollPane#JScrollPane(int, int)
	 */
	public InstanceTableScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		addHeaderUpdateListener();
	}

	/*
	 *  (非 Javadoc)
	 * @see javax.swing.JScrollPane#JScrollPane(java.awt.Component)
	 */
	public InstanceTableScrollPane(Component view) {
		super(view);
		if( view instanceof JTable ){
		}
		addHeaderUpdateListener();
	}

	/*
	 *  (非 Javadoc)
	 * @see javax.swing.JScrollPane#JScrollPane(java.awt.Component, int, int)
	 */
	public InstanceTableScrollPane(Component view
			, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		addHeaderUpdateListener();
	}

	/**
	 * columnGroupHeaderの更新用リスナーを登録する.
	 */
	private void addHeaderUpdateListener(){
		// Every constructor registers this listener. Before any table header has been set, the
		// group header is null and resize or show events do nothing.
		addComponentListener(
				new ComponentListener(){
					public void componentHidden(ComponentEvent e) {
					}

					public void componentMoved(ComponentEvent e) {
					}

					public void componentResized(ComponentEvent e) {
						if( columnGroupHeader != null ){
							columnGroupHeader.updateHeaders();
						}
					}

					public void componentShown(ComponentEvent e) {
						if( columnGroupHeader != null ){
							columnGroupHeader.updateHeaders();
						}						
					}
				}
			);
	}
	
	/**
	 * カラムヘッダーを設定する.
	 * 引数がこのクラスが認識できる TableHeaderであれば
	 * カラムヘッダーを変更する。そうでなければなにもしない
	 * 
	 * カラムヘッダーとしてこのクラスはPanelを作成し、これをもとの
	 * カラムヘッダーと入れ替えて保持する。そのためカラムヘッダーを
	 * getColumnHeaderView で受け取っても、その結果はこのメソッドで
	 * 設定したカラムヘッダーと一致しない。需要の高そうな部分なので記しておく
	 */
	public void setColumnHeaderView(Component view) {
		// Any other component, null included, is ignored, and the current header view is kept.
		if( !(view instanceof JTableHeader) ){
			return ;
		}
		JTableHeader header = (JTableHeader) view;
		// columnGroupHeader がなければ header を登録し、あれば入れ替える
		if(columnGroupHeader == null){
			// ここで ReorderingAllowed を false にしておく。
			header.setReorderingAllowed(false);
			columnGroupHeader = createTableHeader(header);
			columnGroupHeader.setNeedToUpdate( needToUpdate );
		} else {
			columnGroupHeader.setJTableHeader(header);
			columnGroupHeader.setNeedToUpdate( needToUpdate );
		}
		// A new panel is built on each call, with the group header at the top and the JTableHeader
		// in the centre; this panel is what the pane shows as its column header.
		JPanel headerPanels = new JPanel( new BorderLayout() );
		headerPanels.add(columnGroupHeader, BorderLayout.NORTH);
		headerPanels.add(header, BorderLayout.CENTER);
		super.setColumnHeaderView(headerPanels);
	}

	/**
	 * カラムグループヘッダーを表示するコンポーネントを作成する.
	 * 
	 * @param header カラムグループヘッダーの下にある JTableHeader
	 * @return カラムグループヘッダーの取得
	 */
	protected abstract InstanceTableHeader createTableHeader( JTableHeader header);
	
	/** カラムグループヘッダーを表示するコンポーネントを取得する.
	 * 
	 * @return カラムグループヘッダーを表示するコンポーネント
	 */
	public InstanceTableHeader getColumnGroupHeader() {
		return columnGroupHeader;
	}
	
	/**
	 * テーブルの表示更新を行うかを取得する。
	 * @return 表示更新を行う場合はtrue、保留している場合はfalse
	 */
	public boolean isNeedToUpdate(){
		return needToUpdate;
	}
	
	/**
	 * テーブルの表示更新を行うかを設定する。
	 * @param b 表示更新を行う場合はtrue、保留する場合はfalse
	 */
	public void setNeedToUpdate( boolean b ){
		this.needToUpdate = b;
		// Forwarded only once the group header exists; until then the stored field alone carries
		// the value.
		if( columnGroupHeader != null ){
			columnGroupHeader.setNeedToUpdate( b );
		}
	}
}
