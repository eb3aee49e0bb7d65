package com.belnonex.xml.xbrl.oim.model;

/**
 * タプル
 */
public class OIMTupleFact extends OIMComponent {
}
