/*
 * Default implementation that concrete label rules extend. Subclasses override only the checks
 * they need. It also supplies helpers for normalising and comparing language values, for spotting
 * characters above U+00FF and for recognising all-capital words. Language results are cached per
 * rule instance in languageCache, which lives as long as the rule.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 *  ラベルの検証ルールの基底クラスです。
 */
public abstract class CheckLabelRuleBase implements CheckLabelRule {

    /**
     * A zero-length array has no elements to change, so this one instance is returned from every
     * check that finds nothing.
     */
    protected static final CheckLabelResult[] EMPTY_RESULTS =
        new CheckLabelResult[0];

    /**
     * Maps the raw language value, with null stored under the empty key, to the language code
     * derived from it. Nothing is ever removed, and dispose does not clear it.
     */
    private Map languageCache = new HashMap();

    /**
     *  このルールの名前を取得します。
     *
     *  @return ルールの名前
     */
    public String getName() {
        return "";
    }

    /**
     *  このルールを表す説明文を取得します。
     *
     *  @return ルールを表す説明文
     */
    public String getDescription() {
        // With the default name of "", the description is also "" unless a subclass overrides one
        // of the two methods.
        return getName();
    }
    
    /**
     *  ルールを初期化します。
     *  
     *  @param taxonomySet 対象のタクソノミ
     */
    public void init(TaxonomySet taxonomySet) {
    
    }
    
    /**
     *  ルールを破棄します。
     */
    public void dispose() {
    
    }
    
    /**
     *  要素宣言単位で必要な検証を行います。
     *
     *  @param elementDecl 対象のグローバル要素宣言
     *
     *  @return 検証結果の配列
     */
    public CheckLabelResult[] check(ElementDecl elementDecl) {
        return EMPTY_RESULTS;
    }

    /**
     *  言語に関する値から、言語を取得します。
     *
     *  @param lang 言語に関する値
     *
     *  @return 言語に関する値から取得された言語
     */
    protected String getLanguage(String lang) {
        if (lang == null) {
            lang = "";
        }

        // A cached null is indistinguishable from a miss, so values that derive to null are
        // recomputed on every call.
        String result = (String) languageCache.get(lang);
        if (result == null) {
            if (lang.length() == 0) {
                // The default locale is read on the first call only. A later change to the JVM
                // default is not seen for unspecified languages, because the result stays cached.
                result = Locale.getDefault().getLanguage();
                languageCache.put(lang, result);
            } else {
                // For example, "en-US" is split into "en" and "US", and new
                // Locale("en").getLanguage() gives "en". Locale also lowercases the code, so "EN"
                // matches "en". If splitting yields no pieces, null is returned and nothing is
                // cached.
                String[] langs = StringUtils.split(lang, "_-");
                if (langs.length > 0) {
                    result = new Locale(langs[0]).getLanguage();
                    languageCache.put(lang, result);
                }
            }
        }

        return result;
    }

    /**
     *  指定されたふたつの言語が同一かどうかを判定します。
     *
     *  @param lang1 言語1
     *  @param lang2 言語2
     *
     *  @return 指定されたふたつの言語が同一の場合はtrue、そうでない場合は
     *          falseを返します。
     *
     */
    protected boolean isSameLanguage(String lang1, String lang2) {
        return XWandUtils.s_equals(getLanguage(lang1), getLanguage(lang2));
    }

    /**
     *  指定された文字列に英語以外の文字が含まれるかどうかを判定します。
     *  コードポイントが256以上の文字が含まれる場合にtrue、そうでない
     *  場合はfalseを返します。
     *
     *  @param target 対象の文字列
     *
     *  @return 指定された文字列に英語以外の文字が含まれる場合にtrue、
     *          そうでない場合はfalse
     * 
     */
    protected boolean containsNonEnglishChars(String target) {
        int len = target.length();
        for(int i=0; i<len; i++){
            // The test is per char against 0xff, so Latin-1 letters such as "é" (0xE9) count as
            // English while "円" does not. A null target throws NullPointerException.
            if(target.charAt(i)>0xff) {
                return true;
            }
        }
        return false;
    }

    /**
     *  ラベル内の文字が大文字のみで構成されているかどうかを判定します。
     *  末尾の「s」「es」による複数形は大文字のみの単語として扱います。
     *
     *  @param target 対象の文字列
     *
     *  @return 文字が大文字のみで構成される場合はtrue、
     *          そうでない場合はfalse
     */
    protected boolean isUpperCaseWord(String target) {
        String[] words = StringUtils.split(target);
        // The string must split into exactly one piece. Any other count, including none, returns
        // false.
        if (words.length != 1) {
            return false;
        }
        
        int len = target.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isUpperCase(target.charAt(i))) {
                // Indexes run over the whole target, so surrounding spaces or digits fail the
                // uppercase test. For example, "ABCs" passes through the "s" clause and "ABes"
                // through the "es" clause, but "As" fails because its length is below 3.
                if ((i == len - 1 && len >= 3 &&
                        target.endsWith("s")) ||
                        (i == len - 2 && len >= 4 &&
                        target.endsWith("es"))) {
                    // 複数形の場合は許可
                } else {
                    return false;
                }
            }
        }
        return true;
    }
    
}
