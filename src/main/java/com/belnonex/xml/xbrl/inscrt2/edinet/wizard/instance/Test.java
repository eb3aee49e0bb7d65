/*
 * Flags all 6 reports and their 4 types in a new InformationModel, generates context IDs for it
 * with DefaultUtility, then prints the output of each of the 24 types.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.instance;

import com.belnonex.xml.xbrl.inscrt2.edinet.model.InformationModel;

public class Test {

	public static void main(String args[]){
		InformationModel init = new InformationModel();
		// input model
		for(int i = 0; i < 6; i ++){
			init.financialStatementReport[i].setReportFlag(true);
			for(int j = 0; j < 4; j ++){
				init.financialStatementReport[i].financialStatementType[j].setTypeFlag(true);
			}
		}

		DefaultUtility.generateContextId(init);
		for(int i = 0; i < 6; i ++){
			for(int j = 0; j < 4; j ++){
				init.financialStatementReport[i].financialStatementType[j].output();
			}
		}
	}
}
