package com.belnonex.xml.xbrl.oim.model.aspect;

/**
 * 言語アスペクト
 */
public class OIMLanguageAspect extends OIMConceptAspect {
}
