/*
 * Lets the user choose a unit, an input scale and a decimals setting for a numeric value handler,
 * using three combo boxes. setFormattedNumericValueHandler loads the handler's settings into the
 * boxes. It also refills the unit list from the instance's units, narrowed by a unit filter picked
 * from the sheet value filter's kind or type name. getFormattedNumericValueHandler writes the
 * current selections back into that same stored handler and returns it. setInstance must run
 * before setFormattedNumericValueHandler, and setFormattedNumericValueHandler before
 * getFormattedNumericValueHandler, since the instance and the handler are only assigned there.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value.conf;

import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.ElementTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.general.SizeAdjustComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

public class NumericInputSettingConfigPanel extends FormValidationPanel{
	/**
	 * Index 0 of this model is always the "auto" label, which stands for no unit; the remaining
	 * entries are Unit objects, rebuilt on every call to setFormattedNumericValueHandler.
	 */
	private JComboBox unitComboBox = new SizeAdjustComboBox(new DefaultComboBoxModel());
	private JComboBox scaleComboBox;
	private JComboBox decimalsComboBox;
	private Instance instance;
	private FormattedNumericValueHandler handler;
	/**
	 * create NumericInputSettingConfigPanel
	 */
	public NumericInputSettingConfigPanel(){
		unitComboBox.setRenderer(new UnitComboBoxRenderer());
		{
			Dimension size=unitComboBox.getPreferredSize();
			if(size!=null){
				// Only the width is fixed at 200, so the box keeps its natural height while the
				// unit list changes.
				size.width=200;
				unitComboBox.setPreferredSize(size);
			}
		}
		
		DefaultComboBoxModel scaleModel	=new DefaultComboBoxModel();
		DefaultComboBoxModel decimalsModel	=new DefaultComboBoxModel();
		// Index 0 ("auto") maps to null decimals, and index 1 is "INF";
		// getFormattedNumericValueHandler relies on this order.
		decimalsModel.addElement(MessageCreator.createMessage("inscrt.labelAuto"));
		decimalsModel.addElement("INF");
		for(int i=0;i<=9;i++){
			scaleModel.addElement(String.valueOf(i));
		}
		// Adds -i, so i=9 gives "-9" and i=-9 gives "9"; the list runs "-9" up to "9" after the
		// two fixed entries.
		for(int i=9;i>=-9;i--){
			decimalsModel.addElement(String.valueOf(-i));
		}
		scaleComboBox	=new SizeAdjustComboBox(scaleModel);
		scaleComboBox.setRenderer(new ScaleComboBoxRenderer());
		decimalsComboBox	=new SizeAdjustComboBox(decimalsModel);
		
		setLayout(new BorderLayout());
		JPanel panel	=new JPanel(new BorderLayout());
		add(panel,BorderLayout.NORTH);
		JPanel unitPanel	=new JPanel(new FlowLayout(FlowLayout.LEFT));
		unitPanel.add(unitComboBox);
		unitPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelUnit")));
		panel.add(unitPanel,BorderLayout.NORTH);
		
		JPanel scalePanel	=new JPanel(new FlowLayout(FlowLayout.LEFT));
		scalePanel.add(scaleComboBox);
		scalePanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelScale")));
		panel.add(scalePanel,BorderLayout.CENTER);
		
		JPanel decimalsPanel	=new JPanel(new FlowLayout(FlowLayout.LEFT));
		decimalsPanel.add(decimalsComboBox);
		decimalsPanel.setBorder(BorderFactory.createTitledBorder(
				MessageCreator.createMessage("inscrt.labelDecimalsAttribute")));
		panel.add(decimalsPanel,BorderLayout.SOUTH);
		
		// Each scale selection, including one made by code, resets decimals through
		// scaleComboBoxChanged.
		scaleComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				scaleComboBoxChanged();
			}
		});
	}
	/**
	 * Picks decimals as the negated scale, e.g. scale "3" selects "-3"; scales 0 to 9 give "0" to
	 * "-9", which are all in the decimals model.
	 */
	protected void scaleComboBoxChanged(){
		if(scaleComboBox.getSelectedItem()!=null){
			int scale	=getScale();
			decimalsComboBox.setSelectedItem(String.valueOf(-scale));
		}
	}

	/**
	 * Returns 0 when nothing is selected; otherwise parses one of the "0" to "9" strings the scale
	 * model holds.
	 */
	public int getScale(){
		String text	=(String)scaleComboBox.getSelectedItem();
		if(text==null)	return 0;
		return Integer.parseInt(text);
	}
	/**
	 * Does no checks of its own and simply reports a validation event for this panel.
	 */
	public void validateForms(){
		notifyValidationResult(new FormValidationEvent(this));
	}
	public void setInstance(Instance instance){
		this.instance	=instance;
	}
	/**
	 * Mutates and returns the handler stored by setFormattedNumericValueHandler rather than a new
	 * one; the "auto" entries at index 0 become null unit and null decimals.
	 */
	public FormattedNumericValueHandler getFormattedNumericValueHandler(){
		if(0==unitComboBox.getSelectedIndex()){
			handler.setUnit(null);
		}else{
			handler.setUnit((Unit)unitComboBox.getSelectedItem());
		}
		handler.setInputScale(getScale());
		if(0==decimalsComboBox.getSelectedIndex()){
			handler.setDecimals(null);
		}else{
			handler.setDecimals((String)decimalsComboBox.getSelectedItem());
		}
		return handler;
	}
	public void setFormattedNumericValueHandler(InstanceSheetValueFilter filter,FormattedNumericValueHandler handler){
		// A null handler is replaced by a fresh default one, which is then stored and edited.
		if(handler==null){
			handler	= new FormattedNumericValueHandler();
		}
		// Scale is set before decimals because the scale listener overwrites the decimals
		// selection; applying decimals second keeps the handler's own value.
		scaleComboBox.setSelectedItem(String.valueOf(handler.getInputScale()));
		String decimals	= handler.getDecimals();
		if(decimals==null){
			decimalsComboBox.setSelectedIndex(0);
		}else{
			decimalsComboBox.setSelectedItem(decimals);
		}
		
		// The list is cleared and the "auto" entry re-added first so that it stays at index 0.
		DefaultComboBoxModel	model	=(DefaultComboBoxModel)unitComboBox.getModel();
		model.removeAllElements();
		model.addElement(MessageCreator.createMessage("inscrt.labelAuto"));
		UnitList unitList	=instance.getUnits();
		// Monetary and shares filters, and element type filters naming pureItemType or
		// perShareItemType (case-insensitive), get a unit filter. Any other filter leaves this
		// null, so every unit in the instance is listed.
		UnitFilter unitFilter	=null;
		if(filter instanceof MonetaryTypeInstanceSheetValueFilter){
			unitFilter	=new MonetaryUnitFilter();
		}else if(filter instanceof SharesTypeInstanceSheetValueFilter){
			unitFilter	=new SharesUnitFilter();
		}else if(filter instanceof ElementTypeInstanceSheetValueFilter
			&& "pureItemType".equalsIgnoreCase(((ElementTypeInstanceSheetValueFilter)filter).getTypeLocalName())){
			unitFilter	=new PureUnitFilter();
		}else if(filter instanceof ElementTypeInstanceSheetValueFilter){
			if("perShareItemType".equalsIgnoreCase(((ElementTypeInstanceSheetValueFilter)filter).getTypeLocalName())){
				unitFilter	=new PershareUnitFilter();
			}
		}
		
		for(int i=0,l=unitList.size();i<l;i++){
			Unit unit	=unitList.get(i);
			if(unitFilter !=null && !unitFilter.accept(unit)) continue;
			model.addElement(unit);
		}
		Unit unit	= handler.getUnit();
		if(unit==null){
			unitComboBox.setSelectedIndex(0);
		}else{
			unitComboBox.setSelectedItem(unit);
		}
		
		// Stored last so that getFormattedNumericValueHandler writes into the handler just shown.
		this.handler	=handler;
	}
	/**
	 * Decides whether a unit from the instance is offered in the unit combo box.
	 */
	private static interface UnitFilter{
		public boolean accept(Unit unit);
	}
	/**
	 * Accepts a unit type 1 (cast to Multiply) with exactly one measure in the ISO 4217 namespace.
	 */
	private static class MonetaryUnitFilter implements UnitFilter{
		public boolean accept(Unit unit){
			if(unit.getUnitType()!=1) return false;
			Multiply multiply	=(Multiply)unit;
			if(multiply.getMeasures().size()!=1) return false;
			Measure measure	=multiply.getMeasures().get(0);
			return "http://www.xbrl.org/2003/iso4217".equals(measure.getNamespaceURI());
		}
	}
	/**
	 * Accepts a unit type 1 whose single measure is "shares" in the XBRL instance namespace.
	 */
	private static class SharesUnitFilter implements UnitFilter{
		public boolean accept(Unit unit){
			if(unit.getUnitType()!=1) return false;
			Multiply multiply	=(Multiply)unit;
			if(multiply.getMeasures().size()!=1) return false;
			Measure measure	=multiply.getMeasures().get(0);
			return "http://www.xbrl.org/2003/instance".equals(measure.getNamespaceURI())
				&&"shares".equals(measure.getLocalName());
		}
	}
	/**
	 * Same shape as the shares check, but the single measure must be "pure".
	 */
	private static class PureUnitFilter implements UnitFilter{
		public boolean accept(Unit unit){
			if(unit.getUnitType()!=1) return false;
			Multiply multiply	=(Multiply)unit;
			if(multiply.getMeasures().size()!=1) return false;
			Measure measure	=multiply.getMeasures().get(0);
			return "http://www.xbrl.org/2003/instance".equals(measure.getNamespaceURI())
				&&"pure".equals(measure.getLocalName());
		}
	}
	/**
	 * Accepts a unit type 2 (cast to Divide) with exactly one numerator and one denominator. The
	 * denominator must be "shares" in the XBRL instance namespace and the numerator must be in the
	 * ISO 4217 namespace, as in an amount-per-share unit.
	 */
	private static class PershareUnitFilter implements UnitFilter{
		public boolean accept(Unit unit){
			if(unit.getUnitType()!=2) return false;
			Divide divide	=(Divide)unit;
			if(divide.getNumeratorMeasures().size()!=1) return false;
			if(divide.getDenominatorMeasures().size()!=1){
				return false;
			}else{
				Measure measure	=divide.getDenominatorMeasures().get(0);
				if(!"http://www.xbrl.org/2003/instance".equals(measure.getNamespaceURI()) || !"shares".equals(measure.getLocalName())){
					return false;
				}
			}
			return "http://www.xbrl.org/2003/iso4217".equals(divide.getNumeratorMeasures().get(0).getNamespaceURI());
		}
	}
	/**
	 * Shows each Unit as its converted text followed by its id in parentheses, and uses the same
	 * text as a tooltip; non-Unit entries such as "auto" keep the default text.
	 */
	private static class UnitComboBoxRenderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(JList	jlist,Object	value,int	index,boolean	isSelected,boolean	cellHasFocus){
			super.getListCellRendererComponent(jlist,value,index,isSelected,cellHasFocus);
			
			if(value instanceof Unit){
				Unit unit	=(Unit)value;
				String	text	=XWandUtils.convertUnitToString(unit)+" ("+unit.getId()+")";
				setText(text);
				setToolTipText(text);
			}
			
			return this;
		}
	}
	/**
	 * Appends the thousand, million or billion label to scales "3", "6" and "9"; other scales show
	 * just the digit.
	 */
	private static class ScaleComboBoxRenderer extends DefaultListCellRenderer{
		private static final String	thousandLabel	=MessageCreator.createMessage("inscrt.labelScaleThousand");
		private static final String	millionLabel	=MessageCreator.createMessage("inscrt.labelScaleMillion");
		private static final String	billionLabel	=MessageCreator.createMessage("inscrt.labelScaleBillion");
		private DecimalFormat format	=new DecimalFormat("#,##0.##########");
		public Component getListCellRendererComponent(JList	jlist,Object	value,int	index,boolean	isSelected,boolean	cellHasFocus){
			super.getListCellRendererComponent(jlist,value,index,isSelected,cellHasFocus);
			if("3".equals(value)){
				setText(getText()+" "+thousandLabel);
			}else if("6".equals(value)){
				setText(getText()+" "+millionLabel);
			}else if("9".equals(value)){
				setText(getText()+" "+billionLabel);
			}
			return this;
		}
	}
}
