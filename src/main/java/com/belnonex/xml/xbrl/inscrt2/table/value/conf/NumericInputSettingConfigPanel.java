/*
 * Swing panel that lets the user choose the unit, input scale and decimals attribute of a
 * FormattedNumericValueHandler. setInstance must be called before setFormattedNumericValueHandler,
 * because the latter fills the unit list from that instance's units.
 * setFormattedNumericValueHandler loads a handler into the three combo boxes and keeps it.
 * getFormattedNumericValueHandler then writes the current selections back into that same kept
 * handler. The units offered are narrowed by a UnitFilter chosen from the type of the display
 * filter, and picking a scale resets the decimals choice to the negated scale.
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

public class NumericInputSettingConfigPanel extends FormValidationPanel {
    
    /**
     * Bounds for the decimals list, which runs from -9 to 9; the scale list only uses 0 to
     * MAX_SCALE.
     */
    private static final int MIN_SCALE = -9;
    private static final int MAX_SCALE = 9;    
    
    /**
     * The model starts empty and is refilled by setFormattedNumericValueHandler; index 0 there is
     * always the "auto" label, which stands for a null unit.
     */
    private JComboBox unitComboBox = new SizeAdjustComboBox(new DefaultComboBoxModel());
    private JComboBox scaleComboBox;
    private JComboBox decimalsComboBox;
    
    // 現在選択されているインスタンス
    private Instance instance;
    
    // 現在選択されているハンドラ
    private FormattedNumericValueHandler handler;
    
    public NumericInputSettingConfigPanel() {
        unitComboBox.setRenderer(new UnitComboBoxRenderer());
        Dimension unitSize = unitComboBox.getPreferredSize();
        if (unitSize != null) {
            // Only the width is fixed at 200 pixels, so the height still comes from the look and
            // feel.
            unitSize.width = 200;
            unitComboBox.setPreferredSize(unitSize);
        }
        DefaultComboBoxModel scaleComboBoxModel = new DefaultComboBoxModel();
        DefaultComboBoxModel decimalsComboBoxModel = new DefaultComboBoxModel();
        // Index 0 ("auto") maps to null decimals in getFormattedNumericValueHandler, and index 1
        // is the literal "INF".
        decimalsComboBoxModel.addElement(
            MessageCreator.createMessage("inscrt.labelAuto"));
        decimalsComboBoxModel.addElement("INF");
        // Scale items are the strings "0" to "9", which getScale parses back to int.
        for(int i=0;i<=MAX_SCALE;i++){
            scaleComboBoxModel.addElement(String.valueOf(i));
        }
        // Adding -i while i counts down from 9 to -9 yields "-9", "-8", … "0", … "9", so every
        // negated scale 0..9 is present for scaleComboBoxChanged to select.
        for(int i=MAX_SCALE;i>=MIN_SCALE;i--){
            decimalsComboBoxModel.addElement(String.valueOf(-i));
        }
        scaleComboBox = new SizeAdjustComboBox(scaleComboBoxModel);
        scaleComboBox.setRenderer(new ScaleComboBoxRenderer());
        decimalsComboBox = new SizeAdjustComboBox(decimalsComboBoxModel);
        
        // --------------------------------------------------------------
        setLayout(new BorderLayout());
        JPanel inputPanel = new JPanel(new BorderLayout());
        add(inputPanel,BorderLayout.NORTH);
        
        JPanel unitPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        unitPanel.add(unitComboBox);
        unitPanel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelUnit")));
        inputPanel.add(unitPanel,BorderLayout.NORTH);
        
        JPanel scalePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scalePanel.add(scaleComboBox);
        scalePanel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelScale")));
        inputPanel.add(scalePanel,BorderLayout.CENTER);

        JPanel decPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        decPanel.add(decimalsComboBox);
        decPanel.setBorder(BorderFactory.createTitledBorder(
            MessageCreator.createMessage("inscrt.labelDecimalsAttribute")));
        inputPanel.add(decPanel,BorderLayout.SOUTH);
        // --------------------------------------------------------------

        scaleComboBox.addActionListener(new ActionListener() {
            // Any action on the scale box, including programmatic setSelectedItem, runs
            // scaleComboBoxChanged and so overwrites the decimals choice.
            public void actionPerformed(ActionEvent e) {
                scaleComboBoxChanged();
            }
        });
    }
    
    /**
     * スケールコンボボックスが変更された時に呼び出されます。
     */
    protected void scaleComboBoxChanged() {
        // With no selection, the decimals choice is left as it is.
        Object item = scaleComboBox.getSelectedItem();
        if(item == null) {
            return;
        }
        int scale = getScale();
        // Decimals follow the scale: for example scale "3" (thousands) selects decimals "-3", and
        // scale "0" selects "0".
        decimalsComboBox.setSelectedItem(String.valueOf(-scale));
    }
    
    /**
     * スケールコンボボックスのスケールを取得します。
     * @return スケール
     */
    public int getScale() {
        // Items are the String values added in the constructor, so the cast holds; with no
        // selection the scale counts as 0.
        String scaleItem = (String)scaleComboBox.getSelectedItem();
        if(scaleItem == null) {
            return 0;
        }
        return Integer.parseInt(scaleItem);
    }
    
    //================================================================
    /**
     * @see com.belnonex.xml.xbrl.swing.form.FormValidationPanel#validateForms()
     */
    public void validateForms() {
        // バリデーション結果を通知します。
        notifyValidationResult(new FormValidationEvent(this));
    }

    //================================================================
    /**
     * このパネルが使用するインスタンスを設定します。
     * @param instance インスタンス
     */
    public void setInstance(Instance instance){
        // Must be set before setFormattedNumericValueHandler, which reads this instance's unit
        // list.
        this.instance = instance;
    }

    /**
     * このパネルの設定内容を反映したFormattedNumericValueHandlerを取得します。
     * @return FormattedNumericValueHandler
     */
    public FormattedNumericValueHandler getFormattedNumericValueHandler() {
        // Needs a prior setFormattedNumericValueHandler call, since that is the only place the
        // handler field is assigned; the kept handler is updated in place, not copied.
        if(unitComboBox.getSelectedIndex() == 0) {
            handler.setUnit(null);
        } else {
            handler.setUnit((Unit)unitComboBox.getSelectedItem());
        }
        // The scale is written as a plain int parsed from the item, 0 to 9.
        handler.setInputScale(getScale());
        // Index 0 is the "auto" entry and clears decimals; any other entry is stored as its
        // string, e.g. "INF" or "-3".
        if(decimalsComboBox.getSelectedIndex() == 0) {
            handler.setDecimals(null);
        } else {
            handler.setDecimals((String)decimalsComboBox.getSelectedItem());
        }
        return handler;
    }
    
    /**
     * カスタム書式数値ハンドラを表示用に設定します。
     * @param filter 表示フィルタ
     * @param handler カスタム書式数値ハンドラ
     */
    public void setFormattedNumericValueHandler(InstanceSheetValueFilter filter,FormattedNumericValueHandler handler) {
        // A null handler is replaced by a new default one, and that new object is what gets kept
        // and later returned.
        if(handler == null){
            handler = new FormattedNumericValueHandler();
        }
        // Scale is selected before decimals because selecting it fires scaleComboBoxChanged, which
        // overwrites decimals; the handler's own decimals set next must win.
        scaleComboBox.setSelectedItem(String.valueOf(handler.getInputScale()));
        String decimals = handler.getDecimals();
        if(decimals==null) {
            decimalsComboBox.setSelectedIndex(0);
        } else {
            decimalsComboBox.setSelectedItem(decimals);
        }
        
        // コンボボックス内容クリア
        DefaultComboBoxModel model = (DefaultComboBoxModel)unitComboBox.getModel();
        // Units from any earlier handler are dropped, then the "auto" entry is put back at index 0
        // so the index checks elsewhere stay valid.
        model.removeAllElements();
        model.addElement(MessageCreator.createMessage("inscrt.labelAuto"));
        // Requires setInstance to have been called.
        UnitList units = instance.getUnits();
        // A null filter means every unit of the instance is listed. This happens for filter types
        // not tested below, and for element-type filters whose type is neither pureItemType nor
        // perShareItemType.
        UnitFilter unitFilter = null;
        // Branches are tried in order, so an element-type filter for pureItemType gets
        // PureUnitFilter and only otherwise is perShareItemType tested; both names match
        // case-insensitively.
        if(filter instanceof MonetaryTypeInstanceSheetValueFilter){
            unitFilter = new MonetaryUnitFilter();
        } else if(filter instanceof SharesTypeInstanceSheetValueFilter){
            unitFilter = new SharesUnitFilter();
        } else if(filter instanceof ElementTypeInstanceSheetValueFilter
            && "pureItemType".equalsIgnoreCase(((ElementTypeInstanceSheetValueFilter)filter).getTypeLocalName())){
            unitFilter = new PureUnitFilter();
        } else if(filter instanceof ElementTypeInstanceSheetValueFilter){
            ElementTypeInstanceSheetValueFilter elementTypeFilter = (ElementTypeInstanceSheetValueFilter)filter;
            if("perShareItemType".equalsIgnoreCase(elementTypeFilter.getTypeLocalName())){
                unitFilter = new PershareUnitFilter();
            }
        }
        int size = units.size();
        // Units keep the instance's order after the "auto" entry; with no filter every unit is
        // listed.
        for(int i=0;i<size;i++){
            Unit unit = units.get(i);
            if(unitFilter != null && !unitFilter.accept(unit)){
                continue;
            }
            model.addElement(unit);
        }
        // コンボボックス選択状態設定
        Unit unit = handler.getUnit();
        // A null unit selects "auto"; a non-null unit is selected through setSelectedItem, matched
        // by the model.
        if(unit == null){
            unitComboBox.setSelectedIndex(0);
        } else {
            unitComboBox.setSelectedItem(unit);
        }
        
        // Stored last so getFormattedNumericValueHandler updates the handler that was just
        // displayed.
        this.handler = handler;
    }
    
    //================================================================
    /**
     * 単位を受け付けるかどうかを判定するためのフィルタです。
     */
    private interface UnitFilter {
        /**
         * Returns true if the unit may be listed in the unit combo box.
         */
        public boolean accept(Unit unit);
    }
    /**
     * 通貨単位フィルタです。
     */
    private static class MonetaryUnitFilter implements UnitFilter {
        /**
         * Accepts a multiply unit with exactly one measure in the ISO 4217 namespace; the local
         * name is not checked, so any currency code passes.
         */
        public boolean accept(Unit unit) {
            if(unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY){
                return false;
            }
            Multiply mult = (Multiply)unit;
            if(mult.getMeasures().size() != 1){
                return false;
            }
            return "http://www.xbrl.org/2003/iso4217".equals(mult.getMeasures().get(0).getNamespaceURI());
        }
    }
    /**
     * 株式単位フィルタです。
     */
    private static class SharesUnitFilter implements UnitFilter {
        /**
         * Accepts only a single-measure multiply unit whose measure is shares in the XBRL instance
         * namespace.
         */
        public boolean accept(Unit unit) {
            if(unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY){
                return false;
            }
            Multiply mult = (Multiply)unit;
            if(mult.getMeasures().size() != 1){
                return false;
            }
            Measure m = mult.getMeasures().get(0);
            return "http://www.xbrl.org/2003/instance".equals(m.getNamespaceURI()) && 
                "shares".equals(m.getLocalName());
        }
    }
    /**
     * 無単位フィルタです。
     */
    private static class PureUnitFilter implements UnitFilter {
        /**
         * Accepts only a single-measure multiply unit whose measure is pure in the XBRL instance
         * namespace.
         */
        public boolean accept(Unit unit) {
            if(unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY){
                return false;
            }
            Multiply mult = (Multiply)unit;
            if(mult.getMeasures().size() != 1){
                return false;
            }
            Measure m = mult.getMeasures().get(0);
            return "http://www.xbrl.org/2003/instance".equals(m.getNamespaceURI()) && 
                "pure".equals(m.getLocalName());
        }
    }
    /**
     * １株当りの単位フィルタです。
     */
    private static class PershareUnitFilter implements UnitFilter {
        /**
         * Accepts a divide unit with one numerator and one denominator measure, where the
         * denominator is xbrli:shares and the numerator is in the ISO 4217 namespace; for example
         * JPY per shares passes, shares per JPY does not.
         */
        public boolean accept(Unit unit) {
            if(unit.getUnitType() != Unit.UNIT_TYPE_DIVIDE){
                return false;
            }
            Divide divide = (Divide)unit;
            if(divide.getNumeratorMeasures().size() != 1 
                || divide.getDenominatorMeasures().size() != 1) {
                return false;
            }
            Measure m = divide.getDenominatorMeasures().get(0);
            if(!"http://www.xbrl.org/2003/instance".equals(m.getNamespaceURI()) ||
                !"shares".equals(m.getLocalName())){
                return false;
            }
            if(!"http://www.xbrl.org/2003/iso4217".equals(
                divide.getNumeratorMeasures().get(0).getNamespaceURI())){
                return false;
            }
            // iso4217:X / xbrli:shares のみ受け付けるようにする
            return true;
        }
    }
    
    //================================================================
    /**
     * 単位用コンボボックスのレンダラです。
     */
    private static class UnitComboBoxRenderer extends DefaultListCellRenderer {
        /**
         * Shows each Unit as its converted string followed by its id in parentheses, e.g. id "U1"
         * gives "<unit string> (U1)"; non-Unit items such as the "auto" label keep the default
         * text.
         */
        public Component getListCellRendererComponent(
            JList list, 
            Object value, 
            int index, 
            boolean isSelected, 
            boolean cellHasFocus) {

            // The superclass sets colours and the default toString text, which the Unit branch
            // then replaces.
            super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            
            if(value instanceof Unit){
                Unit item = (Unit)value;
                String unitStr = XWandUtils.convertUnitToString(item);
                String unitId = item.getId();
                StringBuffer text = new StringBuffer();
                text.append(unitStr);
                text.append(" (");
                text.append(unitId);
                text.append(")");
                setText(text.toString());
                
                // ユニットを文字列に変換した結果をツールチップとして表示します。
                setToolTipText(text.toString());
            }
            
            return this;
        }
    }
    
    //================================================================
    /**
     * スケール用コンボボックスのレンダラです。
     */
    private static class ScaleComboBoxRenderer extends DefaultListCellRenderer {
        /**
         * Labels are resolved once, when the class is loaded.
         */
        private static final String THOUSANDS = 
            MessageCreator.createMessage("inscrt.labelScaleThousand");
        private static final String MILLIONS = 
            MessageCreator.createMessage("inscrt.labelScaleMillion");
        private static final String BILLIONS = 
            MessageCreator.createMessage("inscrt.labelScaleBillion");
        
		private DecimalFormat format = new DecimalFormat("#,##0.##########");
        
        public Component getListCellRendererComponent(
            JList list, 
            Object value, 
            int index, 
            boolean isSelected, 
            boolean cellHasFocus) { 
        	
            super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            
            // Appends a magnitude label to the scale items 3, 6 and 9, e.g. "6" shows as "6 " plus
            // the millions label; other items show just the digit.
            if("3".equals(value)){
                setText(getText()+" "+THOUSANDS);
            } else if("6".equals(value)){
                setText(getText()+" "+MILLIONS);
            } else if("9".equals(value)){
                setText(getText()+" "+BILLIONS);
            }
            
            return this;
        }
    }
}
