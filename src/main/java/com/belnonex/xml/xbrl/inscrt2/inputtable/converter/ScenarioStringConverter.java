package com.belnonex.xml.xbrl.inscrt2.inputtable.converter;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

/**
 * シナリオの内容を取得
 */
public class ScenarioStringConverter
extends ContextStringConverter{

    public String convertContextToString(Context context){
        return convertScenarioToString(context.getScenario());
    }

    public String convertObjectToString(Object obj){
        if(obj instanceof Scenario){
            return convertScenarioToString((Scenario)obj);
        }
        return null;
    }

    /**
     * Each child element is written on its own line, without namespace declarations. A missing
     * scenario gives an empty string.
     */
    private String convertScenarioToString(Scenario scenario){
        if(scenario == null){
            return "";
        }
        return XMLUtils.documentFragmentInSegmentScenarioToString(scenario.getScenarioElements(),true);
    }

    public String getName(){
        return "Scenario";
    }
}
