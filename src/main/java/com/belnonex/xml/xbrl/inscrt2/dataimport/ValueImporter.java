/*
 * Reads the rows of a sheet from a start row to an end row and finds each row's element
 * declaration from a namespace URI cell and a local-name cell. For every configured value position
 * it builds a numeric or non-numeric item, or a tuple path request, and publishes it as a command
 * to the import command handler instead of changing the instance directly. Problems in a cell go
 * to the handler's exceptionOccurred or warningOccurred with the row and column, and that row or
 * position is then skipped, so the import goes on. When overriding is enabled, remove commands for
 * matching existing items are published before each new value command. A set shared across the
 * whole run stops an item from being removed twice. A private sheet-value adapter carries only the
 * element declaration, so the value handler manager can pick a handler for each element.
 */
package com.belnonex.xml.xbrl.inscrt2.dataimport;

import com.belnonex.xml.xbrl.inscrt2.command.CommandHandler;
import com.belnonex.xml.xbrl.inscrt2.command.NewTupleByPXPathCommand;
import com.belnonex.xml.xbrl.inscrt2.command.NewValueAndTupleCommand;
import com.belnonex.xml.xbrl.inscrt2.command.RemoveValueCommand;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ItemAttributeProvider;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.csv.ImportException;
import com.belnonex.xml.xbrl.util.LocationPath;
import com.belnonex.xml.xbrl.util.LocationStep;
import com.belnonex.xml.xbrl.util.PseudoXPathException;
import com.belnonex.xml.xbrl.util.xwand.pxpath.PseudoXPathUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 値の入力、および指定したコンテキストまたは補助科目が存在しない場合の、<br>
 * コンテキスト生成コマンドの発行を行うクラスです。
 */
public class ValueImporter {
    
    /**
     * Target instance, used to look up the taxonomy, contexts and units and to create new items;
     * it is also the fallback spot when no element matches a tuple path.
     */
    private Instance instance;
    private ImportPositionInfo positionInfo;
    private ValueImportOption option;
    private Sheet sheet;
    /**
     * Receives both the published commands and the per-cell errors and warnings, each tagged with
     * a sheet row and column, where -1 stands for the whole row.
     */
    private ImportCommandHandler commandHandler;
    /**
     * Fixed in the constructor; startImport asks it for one value handler per row, chosen by the
     * row's element declaration through the adapter.
     */
    private ValueHandlerManager valueHandlerManager;
    /**
     * Supplies the unit, precision or decimals when the sheet leaves them out, and is passed on to
     * each numeric value command.
     */
    private ItemAttributeProvider attrProvider;
    
    /**
     * コンストラクタ。
     * @param instance 対象となるインスタンス
     * @param sheet インポートするデータを含むシート
     * @param positionInfo 値を読み込むセルの位置情報
     * @param option オプション情報
     * @param commandHandler コマンド配送用ハンドラ
     */
    public ValueImporter(Instance instance, Sheet sheet, 
            ImportPositionInfo positionInfo, 
            ValueImportOption option,
            ImportCommandHandler commandHandler){
        this.instance = instance;
        this.sheet = sheet;
        this.positionInfo = positionInfo;
        this.option = option;
        this.commandHandler = commandHandler;
        this.valueHandlerManager = new PredefinedValueHandlerManager();
        this.attrProvider = DefaultItemAttributeProvider.INSTANCE;
    }

    /**
     * 値のインポートを開始します。
     */
    public void startImport(){
        
        // Items already scheduled for removal during this run; one set is passed to every
        // removeOverrideItem call, so two rows for the same element never remove the same existing
        // item twice.
        HashSet overridenItems = new HashSet();
        int endRow = positionInfo.getEndRow();
        
        // Clamps the end row to the last row index of the sheet; e.g. a configured end row of 500
        // on a 120-row sheet becomes 119, so the inclusive loop below never reads past the sheet.
        if(sheet.getRowCount() <= endRow){
            endRow = sheet.getRowCount() - 1;
        }
        
        int uriCol = positionInfo.getElementURIColumn();
        int eleCol = positionInfo.getElementNameColumn();
        
        TaxonomySet tSet = instance.getTaxonomySet();
        
        // One adapter is reused for all rows; its element declaration is overwritten on each row
        // just before the handler lookup.
        MyInstanceSheetValue sValue = new MyInstanceSheetValue();
        
        for(int x = positionInfo.getStartRow(); x <= 
                                    endRow; x++){
            // Both the URI cell and the element-name cell must be non-empty after trimming; rows
            // failing this are skipped with no error reported.
            String val = sheet.getValue(x, uriCol);
            String ele = sheet.getValue(x, eleCol);
            if(val == null || ele == null){
                continue;
            }
            val = val.trim();
            ele = ele.trim();
            if(val.length() == 0 || ele.length() == 0){
                continue;
            }
        	
            // An unknown element is reported against the whole row (column -1), and every value
            // position of that row is skipped.
            ElementDecl edecl = ImportUtils.getElementDecl(tSet, val, ele);
            if(edecl == null){
                String[] args = { val, ele };
                commandHandler.exceptionOccurred(
					new ImportException(
					        MessageCreator.createMessage("inscrt.errElementNotFound",
					                args), x, -1), x, -1);
                continue;
            }
            
            sValue.setElementDecl(edecl);
            // The handler is chosen once per row, since all value positions of a row share the
            // same element declaration.
            ValueHandler valueHandler = this.valueHandlerManager.
														getValueHandler(sValue);
            
            // Each value position names its own columns for value, context, unit, tuple,
            // precision, decimals, lang and nil; a negative column index means that column is not
            // used.
            for(int y = 0; y < positionInfo.getValuePositionInfoCount(); y++){
                
                ValuePositionInfo valueInfo = 
                						positionInfo.getValuePositionInfo(y);
                int valCol = valueInfo.getValueColumn();
                int contextCol = valueInfo.getContextColumn();
                int unitCol = valueInfo.getUnitColumn();
                int tupleCol = valueInfo.getTupleColumn();
                
                int precCol = valueInfo.getPrecisionColumn();
                int decimalsCol = valueInfo.getDecimalsColumn();
                int langCol = valueInfo.getLangColumn();
                int nilCol = valueInfo.getNilColumn();
                
                String contextId = sheet.getValue(x, contextCol);
                
                Unit unit = null;
                // Items need a context id, and a position without one is skipped silently; tuple
                // declarations skip this check, so contextId may stay null or untrimmed for them.
                if(edecl.isItemDecl()) {
                	if(contextId == null || contextId.trim().length() == 0)
                		continue;
                	contextId = contextId.trim();
                	XWandUtils.getContextById(instance, contextId);
                }

				// Only the literal text true, ignoring case, sets nil; any other text, an empty
				// cell or an unused nil column leaves it false.
				boolean nilFlag = false;
				if (nilCol >= 0)
					nilFlag = "true".equalsIgnoreCase(sheet.getValue(x, nilCol));
                String value = sheet.getValue(x, valCol);

                // 項目要素で値がnullかつnil指定も無い場合は、エラーにせずスキップする。
                if(edecl.isItemDecl() && value == null && !nilFlag){
                	
                	continue;
                	
                } else if(value != null && value.length() > 0 && nilFlag){
                	
            		// A non-empty value together with nil=true gives a warning, and the value
            		// wins: nilFlag is cleared and the position is imported as a normal value. The
            		// value is not trimmed for this check, so a cell of spaces also counts.
            		commandHandler.warningOccurred(
                					new ImportException(MessageCreator.
									createMessage("inscrt.warnValueAndNilSpecified"), 
									x, nilCol), x, nilCol);
            		nilFlag = false;
                	
                }
                
                
                
                // An empty path places the item directly under the instance; an unused tuple
                // column or an empty tuple cell gives the same result.
                String tuplePath = "";
                if(tupleCol >= 0){
                    
                    String tupleTmp = sheet.getValue(x, tupleCol);
                    if(tupleTmp == null){
                        tuplePath = "";
                    } else {
                        tuplePath = tupleTmp.trim();
                    }
                }
                
                InstanceElement spot = null;
                try {
                    // Every step of the pseudo path is checked against the taxonomy; an unknown
                    // step is reported against the tuple column, but the path lookup below still
                    // runs.
                    if(tuplePath != null && tuplePath.length() > 0){
                        LocationPath loc = PseudoXPathUtils.process(tuplePath);
                        int len = loc.getLength();
                        for(int xx = 0; xx < len; xx++){
                            LocationStep step = loc.item(xx);
                            if(XWandUtils.getElementDecl(
                                    instance.getTaxonomySet(), 
                                            step.getNamespaceURI(), 
                                            step.getLocalName()) == null){
                                String[] args = {
                                        		step.getNamespaceURI(), 
                                        		step.getLocalName()
                                };
                                commandHandler.exceptionOccurred(
                                    new ImportException(
                                            MessageCreator.createMessage( 
                                                    "inscrt.errElementNotFound", 
                                                    		args),
									         x, tupleCol), x, tupleCol);
                            }
                        }
                    }
                    
                    // Resolves the path to an element already in the instance, if there is one;
                    // that element is the spot searched for items to override.
                    spot = PseudoXPathUtils.getInstanceElementByPXPath(
                                    instance, tuplePath);
                } catch(PseudoXPathException e){
                    // A malformed tuple path is reported against the tuple column, and only this
                    // value position is skipped.
                    String[] args = { tuplePath  };
                    commandHandler.exceptionOccurred(
                        new ImportException(MessageCreator.
                                        	createMessage(
                                        	"common_xwand.errInvalidTuplePath", 
                                        	args),
                                        	x, tupleCol), x, tupleCol);
                    continue;
                }
                
                if(spot == null){
                    // No existing element matched, so override candidates are searched among the
                    // direct children of the instance root.
                    spot = instance;
                }
                
                
                if(edecl.isTupleDecl()){
                    
                    // A tuple row publishes no value. Only when a path was given and the spot is
                    // the instance itself is a command published to create the tuple along that
                    // path, carrying the nil flag; every tuple position then moves on to the next
                    // one.
                    if((tuplePath.length() > 0) && spot == instance){
                        //値以外のコマンドを発行
                        NewTupleByPXPathCommand ntcommand = 
                            new NewTupleByPXPathCommand(this, 
                                    												instance, 
                                    												tuplePath,
                                    												nilFlag);
                        
                        ntcommand.setLineNumber(x);
                        commandHandler.commandPublished(this, ntcommand);
                    }
                    continue;
                } else if(edecl.isNumericItemDecl()){
                    
                    // Value preparation runs only for non-nil items; for a nil item the value text
                    // is never parsed.
                    if(!nilFlag){
                        // The raw cell text is kept so that an error message shows what was typed,
                        // not the normalized form.
                        String org = value;
                        value = value.trim();

                        // A cell holding only spaces is skipped without an error.
                        if (value.length() == 0) {
                            continue;
                        }

                        value = normalizeNumericValue(value);

                        //通貨データ
                        if (edecl.isMonetaryItemDecl()) {
                            // Monetary values are scaled by the option's weight; e.g. "1,234"
                            // normalizes to "1234", and with a weight of 1000 becomes the string
                            // for 1234000. Text that BigDecimal rejects after normalization, such
                            // as "1-2", is reported against the value column. Non-monetary numbers
                            // are not parsed here and are left to the value handler.
                            try{
                            value = BigDecimalFormat.convertBigDecimalToString(
                                (new BigDecimal(value)).
                                multiply(new BigDecimal(
                                    (double)
                                    option.getWeightForMonetaryValue()
                                    )));
                            } catch(NumberFormatException e){
                                String[] args = { org };
                                commandHandler.exceptionOccurred(
                                    new ImportException(
                                        MessageCreator.createMessage( 
                                                "inscrt.errInvalidMonetaryValue", 
                                                args),
                                        x, 
                                        valCol),
                                        x, 
                                        valCol);
                                continue;
                            }
                        }
                    }
                    
                    //次はユニット
                    unit = null;
                    // With a unit column, an empty unit cell is an error for this position;
                    // otherwise the trimmed id is used. Without a unit column, the attribute
                    // provider picks a unit for the element, and unitId stays null if it gives
                    // none.
                    String unitId = null;
                    if(unitCol >= 0){
                        String unitStr = sheet.getValue(x, unitCol);
                        if(unitStr == null || unitStr.trim().length() == 0){
                            commandHandler.exceptionOccurred(
                                new ImportException( 
                                        MessageCreator.
                                        createMessage(
                                        "common_xwand.errUnitNotSpecified"), x, unitCol),
                                        x, 
                                        unitCol);
                            continue;
                        }
                        unitId = unitStr.trim();
                        unit = XWandUtils.getUnitById(instance, unitId);
                        
                    } else if(unit == null){
                        unit = attrProvider.getUnit(instance, edecl);
                        if(unit != null){
                            unitId = unit.getId();
                        }
                    }

                    // Blank precision or decimals cells become null, so they count the same as an
                    // unused column in the defaulting step below.
                    String precision = null, decimals = null;
                    if(precCol >= 0){
                        precision = sheet.getValue(x, precCol);
                        if(precision != null){
                            precision = precision.trim();
                            if(precision.length() == 0){
                                precision = null;
                            }
                        }
                    }
                    
                    if(decimalsCol >= 0){
                        decimals = sheet.getValue(x, decimalsCol);
                        if(decimals != null){
                            decimals = decimals.trim();
                            if(decimals.length() == 0){
                                decimals = null;
                            }
                        }
                    }
                    
                    if(!nilFlag){
                        // Defaults apply only when the sheet gave neither attribute: the
                        // provider's precision is preferred over its decimals, and if neither
                        // gives a value, precision becomes "INF". Nil items carry neither
                        // attribute.
                        if(precision == null && decimals == null){
                            if(attrProvider.isPrecisionProvided()){
                                precision = attrProvider.getPrecision(edecl, value);
                            } else if(attrProvider.isDecimalsProvided()){
                                decimals = attrProvider.getDecimals(edecl, value);
                            }
                            if(precision == null && decimals == null){
                                precision = "INF";
                            }
                        }
                    } else {
                        decimals = precision = null;
                    }
                    
                    NumericItem setElement = null;
                    try{
                            
                            // The item is built detached, then given its value through the handler
                            // or marked nil, so a conversion failure ends in the catch below as a
                            // row error before any command is published.
                            setElement = instance.
                                createNumericItem(edecl);
                            if(!nilFlag)
                                valueHandler.setItemValue(setElement, value);
                            else
                                setElement.setNil(true);
                            
                            // When the sheet gave both attributes, precision wins and decimals is
                            // cleared, so the item carries only one of the two.
                            if(precision != null){
                                setElement.setDecimals(null);
                                setElement.setPrecision(precision);
                            } else if(decimals != null){
                                setElement.setPrecision(null);
                                setElement.setDecimals(decimals);
                            }

                            if(spot != null){
                                // Remove commands for overridden items are published before the
                                // new value command, so the handler receives them in that order.
                                removeOverrideItem(commandHandler, 
                                                    spot, 
                                                    edecl, 
                                                    setElement,
                                                    contextId, 
                                                    unitId, 
                                                    overridenItems);
                            }
                            
                            // Context id, unit id and tuple path travel as strings rather than
                            // resolved objects, together with the option and the attribute
                            // provider.
                            NewValueAndTupleCommand ntcommand = 
                                new NewValueAndTupleCommand(this, 
                                    										instance, 
                                    										setElement, 
                                    										contextId, 
                                    										unitId,
                                    										tuplePath, 
                                    										option,
                                    										attrProvider);
                            
                            // Records the sheet row on the command so that later handling can
                            // refer back to it.
                            ntcommand.setLineNumber(x);
                            commandHandler.commandPublished(this, ntcommand);
                    } catch(Exception e){
                        // Any failure while building this item, including value conversion, is
                        // reported for the whole row (column -1), and the loop moves on to the
                        // next position.
                        commandHandler.exceptionOccurred(
                            new ImportException(e, x, -1), x, -1);
                    } 
                    
                    
                } else {
                    // Non-numeric items take an optional xml:lang from the lang column; a blank
                    // cell means none. No unit, precision or decimals apply, and the override
                    // check gets a null unit id.
                    NonNumericItem setElement = null;

                    String lang = null;
                    if(langCol >= 0){
                        lang = sheet.getValue(x, langCol);
                        if(lang != null){
                            lang = lang.trim();
                            if(lang.length() == 0){
                                lang = null;
                            }
                        }
                    }
                    
                    try {
                       
                        // Same pattern as the numeric branch: set the value or nil first, then the
                        // language, then publish removals before the value command.
                        setElement = instance.createNonNumericItem(edecl);
                        if(!nilFlag)
                            valueHandler.setItemValue(setElement, value);
                        else
                            setElement.setNil(true);
                        
                        if(lang != null){
                            setElement.setLanguage(lang);
                        }

                        if(spot != null){
                            removeOverrideItem(commandHandler, 
                                                spot, 
                                                edecl, 
                                                setElement,
                                                contextId, 
                                                null, 
                                                overridenItems);
                        }

                        // This command variant takes no unit id and no attribute provider.
                        NewValueAndTupleCommand ntcommand = 
                            new NewValueAndTupleCommand(this, 
                            											instance, 
                            											setElement, 
                            											contextId, 
                                    									tuplePath, 
                            											option);
                        
                        ntcommand.setLineNumber(x);
                        commandHandler.commandPublished(this, ntcommand);
                    } catch(Exception e){
                        commandHandler.exceptionOccurred(
                            new ImportException(e, x, -1), x, -1);
                    }
                }
            }
        }
    }
    
    /**
     * Strips every character except digits, minus, dot, parentheses and slash, so "1,234 pts"
     * becomes "1234". Parentheses around the whole value mark a negative number: "(1,234)" becomes
     * "(1234)" and then "-1234". Parentheses elsewhere are simply dropped, e.g. "12(3)" gives
     * "123". The result is not checked to be a valid number here.
     */
    private String normalizeNumericValue(String orgvalue){
                        String value = orgvalue.replaceAll("[^-0-9.()/]", "");
                        
                        //とりあえず、括弧が無ければチェックしない
                        if(value.indexOf('(') == -1 && value.indexOf(')') == -1){
                            return value;
                        }
                        
                        //全体が括弧で囲まれている場合は負の値とみなす
                        boolean minus = value.matches("^\\(.*\\)$");
                        
                        value = value.replaceAll("[()]", "");
                        
                        if(minus){
                            value = "-" + value;
                        }
                        
                        return value;
    }
    
    
    /**
     * Publishes a remove command for each existing item among the spot's direct children that the
     * new item replaces, and does nothing unless the option enables overriding. A candidate must
     * have the same element declaration and must not already be in overridenItems. Each option
     * flag adds a further condition: 2 needs an equal context id, 4 an equal unit id, 8 equal
     * precision or decimals, and 16 an equal language. With no flags set, every item of that
     * element under the spot is removed.
     */
    private void removeOverrideItem(CommandHandler handler, 
            InstanceElement spot, 
            ElementDecl edecl, 
            Item setElement,
            String contextId, 
            String unitId,
            Set overridenItems){

        if(!option.isOverrideValues()){
            return;
        }
        
        // Only direct children are examined, so items nested inside inner tuples of the spot are
        // never removed here.
        InstanceElementList list = spot.getChildren();
        int len = list.size();
        for(int i = 0; i < len; i++){
            InstanceElement child = list.get(i);
            if(!(child instanceof Item))
                continue;
            
            Item item = (Item)child;
            if(item.getElementDecl().equals(edecl)){
                if(overridenItems.contains(item)){
                    continue;
                }
                
                // コンテキスト一致の指定
                if(option.isOverrideFlagSpecified(2)){
                    // Compares the existing item's context id with the id read from the sheet.
                    if(!item.getContext().getId().equals(contextId))
                        continue;
                }
                
                if(edecl.isNumericItemDecl()){
                    NumericItem nitem = (NumericItem)item;
                    NumericItem nsetElement = (NumericItem)setElement;
                    // ユニット一致の指定
                    if(option.isOverrideFlagSpecified(4)){
                        // Compares unit ids; for numeric items, unitId may come from the sheet or
                        // from the attribute provider's default unit.
                        if(!nitem.getUnit().getId().equals(unitId))
                            continue;
                    }
                    
                    // 精度一致の指定
                    if(option.isOverrideFlagSpecified(8)){
                        // Precision is compared when the existing item has one, otherwise
                        // decimals; an existing item with neither matches whatever the new item
                        // has. E.g. existing decimals "0" against new precision "INF": the new
                        // decimals is null, so there is no match and the existing item is kept.
                        String prec = nitem.getPrecision();
                        String dec = nitem.getDecimals();
                        if(prec != null){
                            if(!prec.equals(nsetElement.getPrecision()))
                                continue;
                        } else if(dec != null ){
                            if(!dec.equals(nsetElement.getDecimals()))
                                continue;
                        }
                    }
                } else {
                    NonNumericItem nitem = (NonNumericItem)item;
                    NonNumericItem nsetElement = (NonNumericItem)setElement;
                    // 言語一致の指定
                    if(option.isOverrideFlagSpecified(16)){
                        // Two null languages match, a null never matches a non-null, and otherwise
                        // the languages are compared with equals.
                        String lang = nitem.getLanguage();
                        if(lang == null && nsetElement.getLanguage() != null 
                                || 
                                lang != null && 
                                !lang.equals(nsetElement.getLanguage())){
                            continue;
                        }
                    }
                }
                
                //ここまで来たら消すべし
                overridenItems.add(item);
                handler.commandPublished(this, 
                                new RemoveValueCommand(this, item));
            }
        }
    }
    
    /**
     * Minimal InstanceSheetValue that exposes only an element declaration and the instance, used
     * solely to choose a value handler. It reports itself as empty and not editable, and its
     * calculation, filter and label methods return null or false.
     */
    private class MyInstanceSheetValue implements InstanceSheetValue {
        
        /**
         * Set through setElementDecl before each handler lookup; it holds the declaration of the
         * row currently being imported.
         */
        ElementDecl elementDecl;
        
        /* ここから下いらないメソッドです
         * 
         */
        public NamedFilter getContextFilter() {
            return null;
        }

        public NumericValue getCalculatedValue(String role) {
            return null;
        }

        public Iterator getCalculationLinkRoles() {
            return null;
        }

        public boolean hasMultipleCalculatedValue() {
            return false;
        }
        /*
         * ここまで
         */

        public ElementDecl getElementDecl() {
            return elementDecl;
        }

        public Instance getInstance() {
            return instance;
        }

        public InstanceElement getParent() {
            // The parent is always the instance, whatever tuple path the row gives.
            return instance;
        }

        public UserElement getUserElement() {
            return null;
        }

        public boolean isEditable() {
            return false;
        }

        public boolean isEmpty() {
            return true;
        }

        public void setElementDecl(ElementDecl d){
            elementDecl = d;
        }

        public Object getContextCondition() {
            return null;
        }

        public NumericValue getCalculatedValue() {
            return null;
        }

        public boolean hasCalculationError() {
            return false;
        }

        public boolean hasCalculationError(String role) {
            return false;
        }

        
        
        public String getPreferredLabel() {
            return null;
        }                       
    }
}
