/*
 * Two text checks on HTML fragments: containsTag looks for anything shaped like the start of a
 * tag, and getUnresolvedEntityNames lists named entity references that are neither predefined by
 * XML nor present in a given DOM entity map.
 */
package com.belnonex.xml.xbrl.validation.gfm.impl;

import com.belnonex.xml.xbrl.util.xml.XMLCharCheckUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.NamedNodeMap;

//
// HTML文字列でなにかやる便利クラス
//
// HTML文字列中のタグの有無を返すcontainsTag()メソッドは、
// 以下のようなタグっぽい文字列もタグと解釈し、true を返します。
//  例 <abc<abc>
//
public class GFMHTMLUtils {

    /**
     * A '<' counts as a tag when a name start character follows and the name then ends at white
     * space, '>' or '/'. "<a>" and "x <br/>" give true, while "a < b", a "<a" at the very end of
     * the text, and null give false.
     */
    public static boolean containsTag(String htmlFragment) {
        if (htmlFragment == null) {
            return false;
        }
        int pos = 0;
        while (pos < htmlFragment.length()) {
            int start = htmlFragment.indexOf('<', pos);
            if (start == -1) {
                return false;
            }
            // If the scan below fails, searching resumes at the character that broke the name, so
            // in "<abc<abc>" the first candidate fails at the second '<', which is then tried as a
            // new start and gives true.
            pos = start + 1;
            for (int i = pos; i < htmlFragment.length(); i++) {
                char c = htmlFragment.charAt(i);
                if (i == start + 1) {
                    if (!XMLCharCheckUtils.isNameStartChar(c)) {
                        pos = i;
                        break;
                    }
                }
                else {
                    if (c == '\t' || c == '\n' || c == '\r' || c == ' ' || c == '>' || c == '/') {
                        return true;
                    }
                    else if (!XMLCharCheckUtils.isNameChar(c)) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return false;
    }


    //  htmlFragmentに含まれる定義されていない実体参照の名前の配列を返します。
    public static String[] getUnresolvedEntityNames(NamedNodeMap entities, String htmlFragment) {

        List undefined = new ArrayList();

        // '#' is excluded, so numeric references never match. A name holds no '&' or white space,
        // so a stray '&' in "a & b &x;" does not swallow the later reference "&x;".
        Pattern pattern = Pattern.compile("&([^#;&\\s]+);");
        Matcher matcher = pattern.matcher(htmlFragment);
        while (matcher.find()) {
            String name = matcher.group(1);
            // Full-match test, so only the five predefined XML entities are skipped; a name such
            // as "ltx" is still looked up.
            if (name.matches("gt|lt|amp|quot|apos")) {
                continue;
            }
            // Each undefined name is reported once, in first-seen order: "&nbsp;&copy;&nbsp;" with
            // only copy defined gives ["nbsp"].
            if (entities.getNamedItem(name) == null && !undefined.contains(name)) {
                undefined.add(name);
            }
        }

        return (String[]) undefined.toArray(new String[undefined.size()]);
    }
}
