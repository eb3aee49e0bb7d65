/*
 * Creates EDGARManualValidator instances for a chosen EDGAR Filing Manual version. Callers obtain
 * a factory through newInstance and may list the accepted version strings with
 * getAvailableVersions. They then call newValidator, either with no argument for the newest
 * supported version or with an exact version string. The factory holds nothing but a fixed array
 * of version strings, so every call builds a fresh validator and factories share no state.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual;

import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV13;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV14;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV15;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV16;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV17;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV18;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV19;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV20;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV21;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV22;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV23;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV24;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV25;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV26;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV27;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV28;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV29;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV30;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV31;

/**
 * EDGARManualValidatorを生成するクラスです。
 *
 * <pre>
 * 【例】
 * EDGARManualValidatorFactory factory = EDGARManualValidatorFactory.newInstance();
 * EDGARManualValidator validator = factory.newValidator();
 *
 * //設定
 * validator.setXxxxx() ...
 * ...
 *
 * //validate実行
 * validator.validate(xbrlInstance);
 * Exception[] result = validator.getResult();
 * ...
 * </pre>
 *
 * 使い方の詳細については
 * com.belnonex.xml.xbrl.validation.custom.base.XBRLInstanceValidatorや
 * com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOptionを参照してください。
 */
public class EDGARManualValidatorFactory {

	/**
	 * Each string here has a matching branch in newValidator(String), and no other string has one.
	 * Adding a version means extending both this array and that chain.
	 */
	private String [] versions = {"13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};

	/**
	 * Private, so instances come only from newInstance.
	 */
	private EDGARManualValidatorFactory(){}

	/**
	 * 新しいEDGARManualValidatorFactoryを生成して返します。
	 *
	 * @return EDGARManualValidatorFactory
	 */
	public static final EDGARManualValidatorFactory newInstance(){
		// A new factory on each call; since the factory holds only a fixed array, any two behave
		// the same.
		return	new EDGARManualValidatorFactory();
	}


	/**
	 * 指定可能な EDGAR Filin Manual Version の一覧を返します。
	 *
	 * @return	String []
	 */
	public String [] getAvailableVersions() throws CloneNotSupportedException{
		// Returns a copy, so a caller that changes the returned array cannot alter what this
		// factory reports later.
		return	versions.clone();	}


	/** EDGARManualValidatorを新規生成して返します。 */
	public EDGARManualValidator newValidator(){
		// Defaults to version 31, the highest string in versions, which gives the same result as
		// newValidator("31").
		return	new EDGARManualValidatorV31();	}


	/** EDGARManualValidatorを新規生成して返します。 */
	public EDGARManualValidator newValidator(String version){

		// Matching is exact string equality with the constant on the left, so a null version falls
		// through to the final else instead of throwing. For example "16" yields an
		// EDGARManualValidatorV16, while "12", "32" or " 31" with a leading space all return null,
		// which callers must check for.
		if("31".equals(version)){		return	new EDGARManualValidatorV31();	}
		else if("30".equals(version)){	return	new EDGARManualValidatorV30();	}
		else if("29".equals(version)){	return	new EDGARManualValidatorV29();	}
		else if("28".equals(version)){	return	new EDGARManualValidatorV28();	}
		else if("27".equals(version)){	return	new EDGARManualValidatorV27();	}
		else if("26".equals(version)){	return	new EDGARManualValidatorV26();	}
		else if("25".equals(version)){	return	new EDGARManualValidatorV25();	}
		else if("24".equals(version)){	return	new EDGARManualValidatorV24();	}
		else if("23".equals(version)){	return	new EDGARManualValidatorV23();	}
		else if("22".equals(version)){	return	new EDGARManualValidatorV22();	}
		else if("21".equals(version)){	return	new EDGARManualValidatorV21();	}
		else if("20".equals(version)){	return	new EDGARManualValidatorV20();	}
		else if("19".equals(version)){	return	new EDGARManualValidatorV19();	}
		else if("18".equals(version)){	return	new EDGARManualValidatorV18();	}
		else if("17".equals(version)){	return	new EDGARManualValidatorV17();	}
		else if("16".equals(version)){	return	new EDGARManualValidatorV16();	}
		else if("15".equals(version)){	return	new EDGARManualValidatorV15();	}
		else if("14".equals(version)){	return	new EDGARManualValidatorV14();	}
		else if("13".equals(version)){	return	new EDGARManualValidatorV13();	}
		else{							return	null;	}

	}


}
