/*
 * Builds a form for one FilterTableColumn that offers two kinds of filter, chosen by a pair of
 * radio buttons: a free-text keyword, or a checked subset of the distinct values found in the
 * given rows. The constructor gathers those values, sorts them by label and lays out both
 * sections, and updateControls keeps only the chosen section usable. setFilter loads an existing
 * KeywordFilter or ValueListFilter into the controls. createFilter turns the current state back
 * into a filter, returning null when the settings would let every row through. The nested
 * ValueSelectionCheckBoxPanel keeps a select-all box in step with one box per value.
 */
package com.belnonex.xml.xbrl.swing.table;

import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * フィルタ設定に用いるGUI
 */
public class FilterSettingPanel extends FormValidationPanel {
	
	/** 対象列 */
	private FilterTableColumn	column;
	
	//-----------------------------------------------
	// 画面要素等
	//-----------------------------------------------
	
	/// キーワードラジオボタン
	private JRadioButton					keywordRadioButton;
	/// 値選択ラジオボタン
	private JRadioButton					listRadioButton;
	
	/// キーワード入力框
	private JTextField						keywordField;
	
	/// 値選択チェックボックス
	private ValueSelectionCheckBoxPanel		valueSelectionPanel;
	
	/// キーワードマッチングモード
	private int keywordMatchingMode = 1;
	
	static {
		// Runs once when the class loads, so the resource bundle is registered before any
		// constructor asks MessageCreator for a label.
		MessageCreator.addResourceBundle( SwingCommonResourceKeys.RESOURCE_NAME );
	}
	
	//-----------------------------------------------
	// Constructor
	//-----------------------------------------------
	
	/**
	 * 構築
	 * @param	column			フィルタ対象列
	 * @param	filteredRows	フィルタ対象となるテーブル行
	 */
	public FilterSettingPanel( FilterTableColumn column, Object[] filteredRows ){
		
		// The column is used both to read values from the rows here and as the target of any
		// filter that createFilter builds.
		this.column		= column;
		
		//----- 初期化
		
		keywordRadioButton	= new JRadioButton( MessageCreator.createMessage("swing.labelKeyword") );
		listRadioButton		= new JRadioButton( MessageCreator.createMessage("swing.labelValueList") );
		// List mode is the default; the updateControls call at the end of the constructor makes
		// the keyword field read-only to match.
		listRadioButton.setSelected( true );				//デフォルトはリスト選択
		ActionListener radioListener	= new ActionListener() {	//ラジオボタン切り替え時の処理
			public void actionPerformed( ActionEvent e ) {
				FilterSettingPanel.this.updateControls();
			}
		};
		// Both buttons share one listener, so either choice refreshes which section is usable; the
		// ButtonGroup makes them mutually exclusive.
		keywordRadioButton.addActionListener( radioListener );
		listRadioButton.addActionListener( radioListener );
		ButtonGroup	rg	= new ButtonGroup();
		rg.add( keywordRadioButton );
		rg.add( listRadioButton );

		//----- パネル		

		this.setLayout( new BorderLayout() );
		
		//キーワード用ラジオボタンパネル
		JPanel			panel			= new JPanel( new FlowLayout(FlowLayout.LEFT) );
		panel.add( keywordRadioButton );
		JPanel			keywordRadioPanel	= panel;
		
		//キーワード入力框パネル
		keywordField	= new JTextField( 50 );
		// Pressing Enter in the keyword field hands off to the inherited accept method.
		keywordField.addActionListener( new ActionListener () {
			public void actionPerformed( ActionEvent e ) {
				FilterSettingPanel.this.accept();
			}
		});		
		panel	= new JPanel( new FlowLayout(FlowLayout.LEFT) );
		panel.add( Box.createHorizontalStrut(20) );
		panel.add( keywordField );
		new TextCutAndPasteSupport( keywordField );				//専用Cut and Paste サポートクラスを使用
		JPanel			keywordFieldPanel	= panel;

		//空のスペーサパネル
		panel			= new JPanel( new FlowLayout(FlowLayout.LEFT) );
		panel.add( new JLabel(" ") );
		JPanel			spacer	= panel;
				
		//リスト用ラジオボタンパネル
		panel			= new JPanel( new FlowLayout(FlowLayout.LEFT) );
		panel.add( listRadioButton );
		JPanel			listRadioPanel			= panel;
		
		//値リストパネル		
		List	valueList		= new ArrayList();		//value+label
		// Distinctness relies on the values' equals and hashCode, and the first row found for each
		// value supplies its label. Example: rows with values x, y, x give two entries, x and y.
		Set		valueSet		= new HashSet();		//注意: unique valueだが順序を保存しない
		for ( int i=0, length=filteredRows.length; i < length; i++ ) {
			
			Object	row	= filteredRows[i];
			Object	value	= column.getValue( row );
			String	label	= column.getValueAsString( row );
			
			//得られた値がこのチェックボックスリストには未だ入っていないかsetで問い合わせ→まだ加えてないものしか加えない
			if ( ! valueSet.contains( value ) ) {
				
				valueList.add( new ValueAndLabel( value, label ) );
				valueSet.add( value );
				
			}
			
		}
		//ラベル順にソートし直す
		Collections.sort( valueList );
		// The list has just been sorted by label, with a null label counted as empty;
		// Collections.sort is stable, so entries with equal labels keep the order in which their
		// values were first found.
		valueSelectionPanel	= new ValueSelectionCheckBoxPanel( valueList );
		valueSelectionPanel.setPreferredSize( new Dimension( 400, 250 ) );
		// With every box checked, createFilter returns null until the user unchecks at least one
		// value.
		valueSelectionPanel.changeAllCheckBoxes( true );	//初期状態ではすべて選択
		panel			= new JPanel( new BorderLayout() );
		panel.add( Box.createHorizontalStrut(20), BorderLayout.WEST );
		panel.add( valueSelectionPanel );
		JPanel			valueListPanel	= panel;
	
		//キーワード入力セクション
		panel			= new JPanel( new BorderLayout() );
		panel.add( keywordRadioPanel, BorderLayout.NORTH );
		panel.add( keywordFieldPanel, BorderLayout.CENTER );
		JPanel			keywordSection	= panel;

		//リスト選択セクション
		panel			= new JPanel( new BorderLayout() );
		panel.add( spacer, BorderLayout.NORTH );			//スペーサ
		panel.add( listRadioPanel, BorderLayout.CENTER );
		panel.add( valueListPanel, BorderLayout.SOUTH );
		JPanel			listSection		= panel;

		//全セクションを配置
		add( keywordSection, BorderLayout.SOUTH );			//キーワード入力セクションは底部へ
		// The list section takes the centre and gets any spare space, with the keyword section
		// below it.
		add( listSection, BorderLayout.CENTER );
			
		//----- コントロール全体のGUI状態更新
		
		this.updateControls();

	}

	/**
	 * ラジオボタンの選択状態に応じて、コントロール全体のGUI状態を更新
	 */
	private void updateControls() {
		
		// The keyword field is made non-editable rather than disabled, while the list panel is
		// disabled through its own setEnabled override.
		this.keywordField.setEditable( this.keywordRadioButton.isSelected() );
		this.valueSelectionPanel.setEnabled( this.listRadioButton.isSelected() );
		
		//keywordがアクティブな場合フォーカスを移動
		if ( this.keywordRadioButton.isSelected() ) {
			this.keywordField.requestFocusInWindow();
		}
		
	}
	
	public JTextField getKeywordField() {
		return keywordField;
	}
	
	/**
	 * フィルタをセットする
	 * @param	filter	フィルタ
	 */
	public void setFilter( Filter filter ) {
		
		// Any other filter type, or null, leaves the controls unchanged apart from the refresh at
		// the end.
		if ( filter instanceof KeywordFilter ) {
		
			KeywordFilter	keywordFilter	= (KeywordFilter)filter;
			this.keywordRadioButton.setSelected( true );
			this.keywordField.setText( keywordFilter.getKeyword() );
			// Passing null unchecks every value box, so switching back to list mode starts from an
			// empty selection.
			this.valueSelectionPanel.setSelectedValues( null );
		
		} else if ( filter instanceof ValueListFilter ) {
			
			ValueListFilter	valueListFilter	= (ValueListFilter)filter;
			this.listRadioButton.setSelected( true );
			this.valueSelectionPanel.setSelectedValues( valueListFilter.getValues() );
			this.keywordField.setText( "" );
			
		}
		
		this.updateControls();
		
	}

	/**
	 * このGUIが示すフィルタを生成して返す
	 * @return	フィルタ
	 */
	public Filter createFilter() {
		
		if ( this.keywordRadioButton.isSelected() ) {
			
			// A blank or whitespace-only keyword means no filter; otherwise the keyword is passed
			// untrimmed, and this panel's matching mode is applied to its matcher.
			if ( this.keywordField.getText().trim().length() == 0 ) {	//長さ０は無視
				return null;
			} else {
				KeywordFilter	keywordFilter	= new KeywordFilter( this.column, this.keywordField.getText() );
				keywordFilter.getMatcher().setMode( this.keywordMatchingMode );
				return keywordFilter;
			}
				
		} else {
			
			// Also true when there are no values at all, because isAllSelected then finds no
			// unchecked box.
			if ( this.valueSelectionPanel.isAllSelected() ) {
				return null;
			} else {
				// If nothing is checked, this gives a ValueListFilter with an empty list rather
				// than null.
				List	selectedValues	= this.valueSelectionPanel.getSelectedValues();
				return new ValueListFilter( this.column, selectedValues );
			}
			
		}
		
	}
	
	/**
	 * キーワードマッチングモード取得
	 */
	public int getKeywordMatchingMode() {
		return this.keywordMatchingMode;
	}
	/**
	 * キーワードマッチングモード設定
	 */
	public void setKeywordMatchingMode( int mode ) {
		// Read only by createFilter, so a new mode affects filters created afterwards, not ones
		// already returned.
		this.keywordMatchingMode = mode;
	}

	//-----------------------------------------------
	// インタフェース FormValidationPanel
	//-----------------------------------------------
	
	public void validateForms() {
		// Every state counts as valid, since a blank keyword or a full selection simply produces
		// no filter.
		this.notifyValid();
	}
	
	//-----------------------------------------------
	// Inner Class
	//-----------------------------------------------
	
	/**
	 * value-label保持用クラス
	 * ソートを提供する為にComparableを実装
	 */
	private static class ValueAndLabel implements Comparable {
		
		private Object 		value;
		private String 		label;
		
		ValueAndLabel( Object value, String label ){
			this.value	= value;
			this.label	= label;
		}
		
		/**
		 * Orders by label only, with a null label treated as an empty string; String.compareTo
		 * compares UTF-16 code units, so "B" sorts before "a".
		 */
		public int compareTo( Object o ) {
			
			ValueAndLabel valuelabel	= (ValueAndLabel)o;

			String	thisLabelAdjusted	= this.label != null ? this.label : "";
			String	labelAdjusted		= valuelabel.label != null ? valuelabel.label : "";

			return thisLabelAdjusted.compareTo( labelAdjusted );
			
		}
		
		static Object getValue( ValueAndLabel vNl ) {
			return vNl.value;
		}
		
		static String getLabel( ValueAndLabel vNl ) {
			return vNl.label;
		}
		
	}
		
	/**
	 * チェックボックスリスト
	 */
	private class ValueSelectionCheckBoxPanel extends FormValidationPanel {
		
		private JCheckBox				allSelectionCheckBox;	//すべて選択用チェックボックス
		private JCheckBox[]				valueCheckBoxArray;		//各値に対するチェックボックス
		private Object[]				values;					//チェックボックスが示す値集合
		private JCheckBox				emptyCheckBox;			//空欄を示すチェックボックス(なければnull)
		
		public ValueSelectionCheckBoxPanel( List valueAndLabels ) {
		
			// values[i] and valueCheckBoxArray[i] describe the same entry, so the two arrays are
			// always read with the same index.
			this.values	= new Object[valueAndLabels.size()];	//空欄用チェックボックスも含むので要素数はvalueAndLabels.sizeと同じ
			
			//----- パネル
			
			this.setLayout( new BorderLayout() );
			
			//コントロールボックス((すべて選択チェクボック))
			Box			controlBox		= Box.createVerticalBox();
			
			//チェックボックスボックス(値に対するチェックボックスを羅列)
			Box			valueBox		= Box.createVerticalBox();
			
			//チェックボックスボックスを含むスクロールペイン
			JScrollPane	scrollPane		= new JScrollPane( valueBox );
			scrollPane.getVerticalScrollBar().setUnitIncrement( 15 );  //行ごとに少しずつスクロールします
			
			//各ボックス類をパネルに加える
			this.add( controlBox, BorderLayout.NORTH );
			this.add( scrollPane, BorderLayout.CENTER );
			
			//コントロールボックス((すべて選択チェクボック))
			this.allSelectionCheckBox	= new JCheckBox( MessageCreator.createMessage("swing.labelAllValues") );
			// Clicking the select-all box copies its new state to every value box.
			this.allSelectionCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ValueSelectionCheckBoxPanel.this.changeAllCheckBoxes( ValueSelectionCheckBoxPanel.this.allSelectionCheckBox.isSelected() );
				}
			});
			controlBox.add( this.allSelectionCheckBox );
			valueBox.add( Box.createVerticalStrut( 10 ) );		//気分的なスペース
			
			//チェックボックスリスト
			this.emptyCheckBox	= null;
			this.valueCheckBoxArray	= new JCheckBox[ values.length ];
			for ( int i=0; i < valueAndLabels.size(); i++ ) {		//空欄を示すチェックボックスを含むのでvalueAndLabels.sizeと同じ
				
				ValueAndLabel		valueAndLabel		= (ValueAndLabel)valueAndLabels.get( i );
				this.values[i]		= ValueAndLabel.getValue( valueAndLabel );
				String	text	= ValueAndLabel.getLabel( valueAndLabel );
				// Long labels are cut short; example: a 250-character label is shown as its first
				// 200 characters plus "...", 203 characters in all.
				if ( text != null && text.length() > 200 ) {  // 200文字制限
					text = text.substring( 0, 200 ) + "...";
				}
				this.valueCheckBoxArray[i]	= new JCheckBox( text );
				
				//空欄を示すチェックボックスを特定
				if ( text == null || text.length() == 0 ) {
					// A null or empty label is shown with the resource's empty-value text; if
					// several entries qualify, emptyCheckBox refers to the last one.
					this.emptyCheckBox	= this.valueCheckBoxArray[i];
					this.valueCheckBoxArray[i].setText( MessageCreator.createMessage("swing.labelEmpty") );
				}
				
				//すべて選択チェックボックス連動の為に生起する必要
				this.valueCheckBoxArray[i].addActionListener( new ActionListener() {
					// A user click on one value box recomputes the state of the select-all box.
					public void actionPerformed(ActionEvent e) {
						ValueSelectionCheckBoxPanel.this.updateAllCheckBox();
					}
				});
				
				valueBox.add( this.valueCheckBoxArray[i] );
				valueBox.add( Box.createVerticalStrut( 2 ) );	//各チェックボックスを接近させる
				
			}
			
		}
	
		/**
		 * すべて選択されているかをチェック
		 * @return	すべて選択されていればtrue
		 */
		public boolean isAllSelected() {
			
			for ( int i=0, length=this.valueCheckBoxArray.length; i < length; i++ ) {
				if ( ! this.valueCheckBoxArray[i].isSelected() ) {
					return false;
				}
			}
			
			return true;
			
		}
	
		/**
		 * 選択されている項目を返す
		 * @return	選択されている値を、List<Object> 型で
		 */
		public List getSelectedValues() {
			
			// Values come back in display order, which is sorted by label.
			List	list		= new ArrayList();
			for ( int i=0, length=this.valueCheckBoxArray.length; i < length; i++ ) {
				if ( this.valueCheckBoxArray[i].isSelected() ) {
					list.add( this.values[i] );
				}
			}
			
			return list;
			
		}
	
		/**
		 * すべてのチェックボックスの選択状態をbooleanに動かす
		 * @param	selection	すべてのチェックボックスの選択状態
		 */
		public void changeAllCheckBoxes( boolean selection ) {
			
			// setSelected does not fire action events, so the per-box listeners stay quiet here
			// and the select-all box is updated once afterwards.
			for ( int i=0, length=this.valueCheckBoxArray.length; i < length; i++ ) {
				this.valueCheckBoxArray[i].setSelected( selection );
			}			
		
			this.updateAllCheckBox();
		
		}
	
		/**
		 * List<Object>に属する要素を特定し、
		 * 該当する要素にチェックを入れ、属さない要素はチェックを外す
		 * @param	values	表示したい要素を示す、List<Object> 型で
		 */
		public void setSelectedValues( List values ) {
			
			if ( values == null ) {	//長さゼロと同値扱い
				values	= new ArrayList( 0 );
			}

			// Matching uses List.contains, so values are compared with equals; values in the list
			// that have no box are ignored.
			for ( int i=0, length=this.valueCheckBoxArray.length; i < length; i++ ) {
				if ( values.contains( this.values[i] ) ) {
					this.valueCheckBoxArray[i].setSelected( true );
				} else {
					this.valueCheckBoxArray[i].setSelected( false );
				}
			}			
			
			this.updateAllCheckBox();
			
		}
	
		/**
		 * すべて選択チェックボックスの状態のみを更新
		 */
		public void updateAllCheckBox() {
			// Uses setSelected, which fires no action event, so changeAllCheckBoxes is not
			// triggered again.
			this.allSelectionCheckBox.setSelected( this.isAllSelected() );
		}	
	
		//-----------------------------------------------
		// インタフェース FormValidationPanel
		//-----------------------------------------------
		
		public void validateForms() {
			this.notifyValid();
		}
	
		//-----------------------------------------------
		// Other Methods
		//-----------------------------------------------		
		
		/**
		 * 自分のactivetyを変更する
		 * 基底メソッドだけでは不十分なのでこの関数を作成
		 */
		public void setEnabled( boolean enabled ) {
			
			// The check boxes are switched one by one because disabling this container does not
			// disable the components inside it.
			super.setEnabled( enabled );
			
			//中身を更新(これをやらないと意味ないので)
			this.allSelectionCheckBox.setEnabled( enabled );
			
			for ( int i=0, length=this.valueCheckBoxArray.length; i < length; i++ ) {
				this.valueCheckBoxArray[i].setEnabled( enabled );
			}			
			
		}	
	
	}
		
}
