/*
 * Splits a string into ordered parts that each carry an optional text colour. The public
 * constructor wraps the whole string as one uncoloured part. parseHTML scans HTML character by
 * character, collecting text in a StringBuffer and passing it to addSubText whenever the active
 * font colour changes. It uses getAttribute, parseColor and decodeEntity for tag attributes,
 * colour values and entities. toString joins the parts again without colour.
 */
package com.belnonex.xml.xbrl.report.xmlss.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * リッチテキストの標準実装。
 * Swingのラベルと同じく"&lt;html&gt;"で始まる文字列だけをHTMLとして読み、
 * font要素のcolor属性を部分文字列の文字色とする。
 */
public class DefaultRichText implements RichText {

	/** HTMLの色名 */
	private static final Map colorNames = new HashMap();

	static {
		// Keys are lower case because parseColor lowercases the value before the lookup; "green"
		// is the darker 0x008000 while "lime" maps to Color.green, so the two names give different
		// colours.
		colorNames.put("black", Color.black);
		colorNames.put("white", Color.white);
		colorNames.put("red", Color.red);
		colorNames.put("green", new Color(0x008000));
		colorNames.put("lime", Color.green);
		colorNames.put("blue", Color.blue);
		colorNames.put("yellow", Color.yellow);
		colorNames.put("fuchsia", Color.magenta);
		colorNames.put("aqua", Color.cyan);
		colorNames.put("maroon", new Color(0x800000));
		colorNames.put("navy", new Color(0x000080));
		colorNames.put("olive", new Color(0x808000));
		colorNames.put("purple", new Color(0x800080));
		colorNames.put("teal", new Color(0x008080));
		colorNames.put("silver", new Color(0xc0c0c0));
		colorNames.put("gray", new Color(0x808080));
		colorNames.put("orange", Color.orange);
	}

	/**
	 * Parts in reading order; only the constructors and parseHTML, through addSubText, add to this
	 * list, and nothing adds to it once the object has been returned.
	 */
	private ArrayList subTexts = new ArrayList();

	/**
	 * 部分文字列の標準実装
	 */
	public static class DefaultSubText implements SubText {
		private String string;
		private Color color;

		public DefaultSubText(String string, Color color){
			this.string = string;
			this.color = color;
		}

		public String getString(){
			return string;
		}

		public Color getColor(){
			return color;
		}

		/**
		 * For example, Color(255, 0, 16) gives "#ff0010".
		 */
		public String getColorString(){
			if(color == null){
				return null;
			}
			// Masking with 0xffffff drops the alpha byte, and the loop puts back the leading zeros
			// that toHexString omits: Color.blue masks to 0xff, giving "ff", which is padded to
			// "0000ff".
			String hex = Integer.toHexString(color.getRGB() & 0xffffff);
			while(hex.length() < 6){
				hex = "0" + hex;
			}
			return "#" + hex;
		}

		public String toString(){
			return string;
		}
	}

	/**
	 * Starts with no parts, so parseHTML(null) returns a rich text whose getSubTextCount() is 0.
	 */
	private DefaultRichText(){
	}

	/**
	 * 色なしの１つの部分文字列からなるリッチテキスト
	 */
	public DefaultRichText(String text){
		subTexts.add(new DefaultSubText(text, null));
	}

	public int getSubTextCount(){
		return subTexts.size();
	}

	public SubText getSubText(int index){
		return (SubText)subTexts.get(index);
	}

	public String toString(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < subTexts.size(); i++){
			sb.append(((SubText)subTexts.get(i)).getString());
		}
		return sb.toString();
	}

	/**
	 * Text not starting with "&lt;html&gt;" (case ignored, leading blanks allowed) is kept as
	 * one uncoloured part. Otherwise tags are dropped, "&lt;br&gt;" becomes a line feed, the
	 * entities are decoded, and the text inside a font element with a color attribute gets that
	 * colour (nested fonts restore the outer colour at their end). Adjacent text of the same
	 * colour forms one part; null gives an empty rich text.
	 */
	public static RichText parseHTML(String text){
		DefaultRichText result = new DefaultRichText();
		if(text == null){
			return result;
		}
		// Only this check trims; the non-HTML branch keeps the text exactly as given, blanks
		// included.
		if(!text.trim().toLowerCase().startsWith("<html")){
			result.subTexts.add(new DefaultSubText(text, null));
			return result;
		}
		// Each font tag pushes the colour that was active before it so that its closing tag can
		// restore it; a null color means no colour.
		ArrayList colorStack = new ArrayList();
		Color color = null;
		StringBuffer sb = new StringBuffer();
		int l = text.length();
		int i = 0;
		while(i < l){
			char c = text.charAt(i);
			if(c == '<'){
				// A '<' with no later '>' takes the rest of the text as one tag, so nothing after
				// it is output.
				int end = text.indexOf('>', i);
				if(end < 0){
					end = l;
				}
				String tag = text.substring(i + 1, end).trim();
				String lower = tag.toLowerCase();
				// Any other tag, including html itself, is dropped without ending the current
				// part.
				if(lower.equals("br") || lower.startsWith("br ") || lower.startsWith("br/")){
					sb.append('\n');
				}
				else if(lower.equals("font") || lower.startsWith("font ")){
					Color newColor = color;
					String value = getAttribute(tag, "color");
					if(value != null){
						Color parsed = parseColor(value);
						if(parsed != null){
							newColor = parsed;
						}
					}
					// The outer colour is pushed even when the tag gives no usable colour, so
					// every closing tag pops its own entry. Text is flushed only on a real colour
					// change, so "<html><font>a</font>b" yields a single part "ab".
					colorStack.add(color);
					if(!equalsColor(newColor, color)){
						result.addSubText(sb, color);
					}
					color = newColor;
				}
				else if(lower.startsWith("/font")){
					Color oldColor = color;
					// A closing tag with nothing on the stack keeps the current colour.
					if(colorStack.size() > 0){
						oldColor = (Color)colorStack.remove(colorStack.size() - 1);
					}
					if(!equalsColor(oldColor, color)){
						result.addSubText(sb, color);
					}
					color = oldColor;
				}
				i = end + 1;
			}
			else if(c == '&'){
				int end = text.indexOf(';', i);
				String decoded = null;
				// The entity name may be at most 9 characters; a longer or unknown name leaves the
				// '&' as plain text, and scanning resumes at the next character.
				if(end > i && end - i <= 10){
					decoded = decodeEntity(text.substring(i + 1, end));
				}
				if(decoded != null){
					sb.append(decoded);
					i = end + 1;
				}
				else{
					sb.append(c);
					i++;
				}
			}
			else{
				sb.append(c);
				i++;
			}
		}
		// Flushes the last run; input made only of tags leaves the buffer empty and adds no part.
		result.addSubText(sb, color);
		return result;
	}

	private void addSubText(StringBuffer sb, Color color){
		// Empty runs are skipped, so no part holds an empty string. Resetting the buffer lets the
		// next run reuse it.
		if(sb.length() > 0){
			subTexts.add(new DefaultSubText(sb.toString(), color));
			sb.setLength(0);
		}
	}

	private static boolean equalsColor(Color c1, Color c2){
		return c1 == null ? c2 == null : c1.equals(c2);
	}

	/**
	 * The name is searched in the lowercased tag but the value is cut from the original, so names
	 * match in any case and values keep theirs. A match needs whitespace before it and '=' after
	 * optional blanks. In "font bgcolor=red color=blue" the hit inside "bgcolor" fails that test
	 * and "blue" is returned.
	 */
	private static String getAttribute(String tag, String name){
		String lower = tag.toLowerCase();
		int index = lower.indexOf(name);
		while(index >= 0){
			int j = index + name.length();
			while(j < tag.length() && Character.isWhitespace(tag.charAt(j))){
				j++;
			}
			if(index > 0 && Character.isWhitespace(tag.charAt(index - 1)) && j < tag.length() && tag.charAt(j) == '='){
				j++;
				while(j < tag.length() && Character.isWhitespace(tag.charAt(j))){
					j++;
				}
				if(j >= tag.length()){
					return null;
				}
				char q = tag.charAt(j);
				// A quoted value ends at the matching quote, or at the tag end if unclosed; an
				// unquoted value ends at the next blank.
				if(q == '"' || q == '\''){
					int e = tag.indexOf(q, j + 1);
					return e < 0 ? tag.substring(j + 1) : tag.substring(j + 1, e);
				}
				int e = j;
				while(e < tag.length() && !Character.isWhitespace(tag.charAt(e))){
					e++;
				}
				return tag.substring(j, e);
			}
			index = lower.indexOf(name, index + 1);
		}
		return null;
	}

	/**
	 * "#rrggbb", "rrggbb" or an HTML colour name; anything else gives null.
	 */
	private static Color parseColor(String value){
		String v = value.trim().toLowerCase();
		// Names are tried first. A hex value then needs exactly six digits, so "#FF8000" gives
		// Color(255, 128, 0), "#f00" gives null, and a null leaves the font tag with the outer
		// colour.
		Color named = (Color)colorNames.get(v);
		if(named != null){
			return named;
		}
		if(v.startsWith("#")){
			v = v.substring(1);
		}
		if(v.length() != 6){
			return null;
		}
		try{
			return new Color(Integer.parseInt(v, 16));
		}
		catch(NumberFormatException e){
			return null;
		}
	}

	/**
	 * Names are case-sensitive, so "LT" is not decoded. A numeric reference is decimal after '#'
	 * or hexadecimal after "#x" or "#X": "#65" and "#x41" both give "A".
	 */
	private static String decodeEntity(String name){
		if(name.equals("lt")){
			return "<";
		}
		if(name.equals("gt")){
			return ">";
		}
		if(name.equals("amp")){
			return "&";
		}
		if(name.equals("quot")){
			return "\"";
		}
		if(name.equals("apos")){
			return "'";
		}
		if(name.equals("nbsp")){
			return " ";
		}
		if(name.startsWith("#")){
			try{
				int code;
				if(name.startsWith("#x") || name.startsWith("#X")){
					code = Integer.parseInt(name.substring(2), 16);
				}
				else{
					code = Integer.parseInt(name.substring(1));
				}
				return String.valueOf((char)code);
			}
			catch(NumberFormatException e){
				return null;
			}
		}
		return null;
	}
}
