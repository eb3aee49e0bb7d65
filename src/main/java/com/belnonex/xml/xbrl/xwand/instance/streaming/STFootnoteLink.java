/*
 * Getter-only footnote relationship: source and target user-element ids and labels, link role,
 * arcrole, and footnote content, role, language and id.
 */
package com.belnonex.xml.xbrl.xwand.instance.streaming;

public interface STFootnoteLink extends STComponent
{
	String getFromUserElementId();
	
	String getFromLabel();
	
	String getToUserElementId();
	
	String getToLabel();
	
	String getFootnoteLinkRole();
	
	String getArcrole();

	String getFootnoteElementsAsString();
	
	String getFootnoteRole();

	String getFootnoteLanguage();
	
	String getFootnoteId();
}
