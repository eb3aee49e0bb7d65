/*
 * Builds a two-row Swing form for the value-column width: a combo box with three choices, and two
 * four-column text fields for the label and value widths in pixels. Each selection goes through
 * comboBoxChanged. It records the selected index as the format type on a private PageInfo, makes
 * the fields editable only for the third choice, and refills both fields from that PageInfo.
 * Callers load a saved setting with setColumnWidth and read the result back through the three
 * getters.
 */
package com.belnonex.xml.xbrl.inscrt2.report.wizard.panel;

import com.belnonex.xml.xbrl.inscrt2.report.page.PageInfo;
import com.belnonex.xml.xbrl.swing.general.NumberDocument;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 要素値列の幅（ラベル列の幅等を含む）に関するパネルです．
 *
 */
public class ValueWidthPanel
						extends JPanel {
	
	/** 
	 * コンボボックスに表示する文字列定数です．
	 */
	private static final String[] valueColumnWidthList = 
		{MessageCreator.createMessage("inscrt.labelNormal"),
		 MessageCreator.createMessage("inscrt.labelWide"),
		 MessageCreator.createMessage("inscrt.labelManual")};
				
	/**
	 * 要素値列の幅を選択するコンボボックスです．
	 */
	private JComboBox valueColumnWidthComboBox;
	
	/**
	 * ラベル列の幅を入力するテキスト入力フィールドです．
	 */
	private JTextField labelWidthField;
	
	/**
	 * 要素値列の幅を入力するテキスト入力フィールドです．
	 */
	private JTextField valueWidthField;
	
	/**
	 * コンボボックスの選択肢と各要素値列の幅の整合性をとるための，
	 * ダミーの {@link PageInfo} です．
	 */
	private PageInfo dummyPageInfo;
	
	/**
	 * 新しい {@link ValueWidthPanel} を作成します．
	 */
	public ValueWidthPanel(){
		super();

		// Zero rows means any number of rows, so each sub-panel added below becomes its own
		// full-width row.
		setLayout(new GridLayout(0, 1));
		
		//初期化
		valueColumnWidthComboBox = new JComboBox(valueColumnWidthList);
		// Every selection change the user makes reaches comboBoxChanged through this listener.
		valueColumnWidthComboBox.addActionListener(
				new ActionListener(){
					public void actionPerformed(final ActionEvent e){
						comboBoxChanged();
					}
				});
				
		labelWidthField = new JTextField(4);
		labelWidthField.setHorizontalAlignment(JTextField.RIGHT);
		labelWidthField.setDocument(new NumberDocument(4));
		valueWidthField = new JTextField(4);
		valueWidthField.setHorizontalAlignment(JTextField.RIGHT);
		valueWidthField.setDocument(new NumberDocument(4));
		
		// The verifier keeps no per-field state and reads only the component it is given, so one
		// instance serves both fields.
		final ValueWidthInputVerifier verifier = new ValueWidthInputVerifier(this);
		labelWidthField.setInputVerifier(verifier);
		valueWidthField.setInputVerifier(verifier);
		
		final String pixelSuffix = "px  ";
		// Reassigned for each row; every row is a left-aligned FlowLayout panel, added to this
		// grid in order.
		JPanel skeltonPanel = null;
		
		skeltonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		skeltonPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelColumnWidth")));
		skeltonPanel.add(valueColumnWidthComboBox);
		this.add(skeltonPanel);
		
		skeltonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		skeltonPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelLabelColumnWidth")));
		skeltonPanel.add(labelWidthField);
		skeltonPanel.add(new JLabel(pixelSuffix));
		skeltonPanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelValueColumnWidth")));
		skeltonPanel.add(valueWidthField);
		skeltonPanel.add(new JLabel(pixelSuffix));
		this.add(skeltonPanel);
		
		// Must exist before the comboBoxChanged call below, which writes the format type into it
		// and reads the default widths from it.
		dummyPageInfo = new PageInfo();
		//動作の反映
		comboBoxChanged();
	}
	
	/**
	 * コンボボックスの表示内容を
	 * {@link #valueColumnWidthComboBox} から取得し，
	 * {@link #labelWidthField} と {@link #valueWidthField} の
	 * 入力の可否を変更します．
	 */
	private void comboBoxChanged(){
		// Indexes 0, 1 and 2 map directly to format types 0, 1 and 2; only the third choice makes
		// the two width fields editable.
		switch(valueColumnWidthComboBox.getSelectedIndex()){
			case 0:
				dummyPageInfo.setFormatType(0);
				valueWidthField.setEditable(false);
				labelWidthField.setEditable(false);
				break;
			case 1:
				dummyPageInfo.setFormatType(1);
				valueWidthField.setEditable(false);
				labelWidthField.setEditable(false);
				break;
			case 2:
				dummyPageInfo.setFormatType(2);
				valueWidthField.setEditable(true);
				labelWidthField.setEditable(true);
				
				break;
		}
		// The fields are refilled from the PageInfo after each selection, so switching to index 2
		// starts the manual fields from that format type's own widths.
		labelWidthField.setText(dummyPageInfo.getProperty("labelWidth"));
		valueWidthField.setText(dummyPageInfo.getProperty("valueWidth"));
	}
	
	/**
	 * 引数にコンボボックスの表示内容に応じた値を
	 * セットします．それぞれの値は<br>
	 * 第一引数が 0 のとき、
	 * 第二三引数は破棄され，コンボボックスは一番目の選択肢<br>
	 * 1 のとき、
	 * 第二三引数は破棄され，コンボボックスは二番目の選択肢<br>
	 * 2 のとき、
	 * 第ニ三引数ともに{@link #labelWidthField} 及び
	 * {@link #valueWidthField} にセットされ、
	 * コンボボックスは三番目の選択肢<br>
	 * となります．
	 * @param format
	 * 0，1，2 のいずれか．
	 * @param labelWidth
	 * ラベル列の幅．
	 * @param valueWidth
	 * 要素値列の幅．
	 */
	public void setColumnWidth(final int format, final int labelWidth, final int valueWidth){

		// A format other than 0, 1 or 2 matches no case, so the current selection stays and is
		// only reapplied below.
		switch(format){
			case 0:
				valueColumnWidthComboBox.setSelectedIndex(0);
				break;
			case 1:
				valueColumnWidthComboBox.setSelectedIndex(1);
				break;
			case 2:
				valueColumnWidthComboBox.setSelectedIndex(2);
				break;
		}
		
		// Called directly so that the format type and field editability follow the requested
		// format; for formats 0 and 1 this also replaces whatever the fields held with the
		// PageInfo widths.
		comboBoxChanged();
		
		// Only the manual format keeps the caller's widths, and they are written after
		// comboBoxChanged so its defaults do not overwrite them; e.g. setColumnWidth(2, 120, 80)
		// leaves the fields showing 120 and 80.
		if(format == 2){
			labelWidthField.setText(String.valueOf(labelWidth));
			valueWidthField.setText(String.valueOf(valueWidth));
		}
	}
	
	/**
	 * コンボボックスの表示内容に応じて，
	 * 0，1，2 を返します．
	 * @return
	 * 0，1，2 のいずれか．
	 */
	public int getFormatType(){
		// Read from dummyPageInfo, which comboBoxChanged keeps in step with the combo box index.
		return dummyPageInfo.getFormatType();
	}
	
	/**
	 * ラベル列の幅を返します．
	 * @return
	 * {@link #labelWidthField} に入力された
	 * ラベル列の幅．
	 */
	public String getLabelWidth(){
		String value = labelWidthField.getText();
		
		// An empty field falls back to the PageInfo width for the current format type, so a blank
		// entry still yields a value; getValueWidth does the same with valueWidth.
		if (value.length() == 0)
			value = dummyPageInfo.getProperty("labelWidth");
		
		return value;
	}
	
	/**
	 * 要素値列の幅を返します．
	 * @return
	 * {@link #valueWidthField} に入力された
	 * 要素値列の幅．
	 */
	public String getValueWidth(){
		String value = valueWidthField.getText();
		
		if (value.length() == 0)
			value = dummyPageInfo.getProperty("valueWidth");
		
		return value;
	}
}
