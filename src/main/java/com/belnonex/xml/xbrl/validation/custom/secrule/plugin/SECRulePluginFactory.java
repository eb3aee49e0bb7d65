/*
 * Supplies the SEC public validation plugin's id, name, description and version, decides which
 * editor clients may use it, and creates a new plugin each time createPlugin is called.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.plugin;

import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;

public class SECRulePluginFactory implements PluginFactory{
	private static final String DESCRIPTION="This plugin adds a menu of SEC public validation";
	private static final String NAME="SEC Public Validation Plugin";
	public static final String ID="plugin.inscrt.secrule";
	
	public String getId(){
		return ID;
	}
	
	public String getName(){
		return NAME;
	}
	
	public String getDescription(){
		return DESCRIPTION;
	}
	
	public String getVersion(){
		return "0.01";
	}
	
	public boolean isAvailable(EditorComponent client){
		if(client instanceof InstanceCreator){
			return true;
		}else if(client.getClass().getName().endsWith("IntegratedViewInstanceCreator")){
			return true;
		}else{
			return false;
		}
	}
	
	public Plugin createPlugin(){
		return new SECRulePlugin();
	}
}
