/*
 * Warns when an English-style label mixes capitalisation. The label is split into cells at "," and
 * ".", and each cell into words. Words from the exception list and all-capital words are skipped.
 * Each remaining word must be internally consistent, and the cell as a whole must be all
 * lowercase-initial, all capital-initial, or capitalised only on its first word. The first invalid
 * cell produces a single warning for the label.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  ラベル文字の大文字小文字の組み合わせが正しくないかどうかを検証するルール
 *  です。
 *  以下の条件で警告が発生します。
 *  ・セルの先頭以外の単語が、小文字もしくは単語の先頭のみ大文字ではない
 *  ・セル内の単語の先頭が、すべて小文字もしくは先頭以外の単語も大文字である
 *  セル＝ラベルの文字列を「.」もしくは「,」区切りで要素に分解したもの
 *  以降は、単語＝「.」、「,」、半角スペースの区切りで要素に分解したもの
 *  ただし、英字以外の文字を含む単語については検証処理を行いません。
 *  また、例外文字列一覧（WORDS）に記述された文字列と一致する単語、
 *  および大文字のみの単語は評価対象から除外して検証を実行します。
 */
public class CheckLabelRule_invalidCase extends CheckLabelRuleBase {

    // 単語として存在した場合に評価対象から除外する一覧
    private final static String[] WORDS = {
        "and",
        "at",
        "for",
        "from",
        "in",
        "of",
        "on",
        "or",
        "to",
        "with",
        "within"
    };

    /**
     * Built once from WORDS by the static initializer below. Lookups are case-sensitive, so "And"
     * or "Of" are evaluated like any other word.
     */
    private static final Set SMALL_WORDS = new HashSet();

    static {
        for (int i = 0; i < WORDS.length; i++) {
            SMALL_WORDS.add(WORDS[i]);
        }
    }

    public String getId() {
        return "check.invalidCase";
    }

    /**
     * Produces at most one warning per label. check(ElementDecl) is inherited and reports nothing.
     */
    public CheckLabelResult[] check(ElementDecl elementDecl,
        Label label, LinkInformation linkInformation) {
        List resultList = new ArrayList();
        String language = label.getLanguage();
        String labelString = label.getLabelElementsAsString();

        if (containsInvalidCase(labelString)) {
            resultList.add(new CheckLabelResult(elementDecl, label,
                linkInformation, CheckLabelResult.TYPE_WARNING,
                MessageCreator.createMessage(
                    "com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.msg." +
                    "upperAndLowerCaseMixed",
                    new Object[] {
                        "{" + elementDecl.getNamespace() +
                        "}" + elementDecl.getName(), language, labelString })));
        }
        
        CheckLabelResult[] results =
            new CheckLabelResult[resultList.size()];
        resultList.toArray(results);
        return results;
    }

    /**
     * ラベル文字に無効な文字の組み合わせが含まれるか検知します
     * @param label ラベル文字列
     * @return true：無効な文字の組み合わせが含まれる
     */
    private boolean containsInvalidCase(String label) {
        
        // 「.」と「,」で文字列を区切る
        String[] cells = StringUtils.split(label, ",.");
        
        // 各セルの大文字小文字の組み合わせが無効かチェックする
        for (String s : cells) {
            // Returns at the first invalid cell. A cell whose evaluation stops early, for example
            // at a digit, counts as valid, and the loop moves on to the next cell.
            if (isInvalidSentence(s)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 文章ごとに存在する単語の判定から、文章全体として大文字小文字の
     * 組み合わせが無効であるか調べる
     * 
     * @param sentence 文章
     * @return true：無効な組み合わせだった
     */
    private boolean isInvalidSentence(String sentence) {
        // スペースで文章を区切る
        String[] splitSentence = StringUtils.split(sentence);
        int words = splitSentence.length;   // 単語数
        int lowerCaseWords = 0;             // 小文字の単語数
        int upperCaseWords = 0;             // 大文字の単語数(先頭のみ)
        int unknownCases = 0;               // 評価対象外の単語数
        
        // 文章の先頭の単語が大文字で始まるかどうか
        boolean isSentenceStartUpper = false; 
        
        for (int i = 0, len = words; i < len; i++) {
            // 一語ごとに組み合わせの有効性を調べる
            String word = splitSentence[i];

            // 例外文字列に登録されている場合は評価対象としない
            if (SMALL_WORDS.contains(word)) {
                // Skipped words still count in words, so unknownCases is subtracted below to get
                // the number of evaluated words.
                unknownCases++;
                continue;
            }

            // 大文字のみの単語は評価対象としない
            if (isUpperCaseWord(word)) {
                unknownCases++;
                continue;
            }
            
            // 簡易的なフィルタリング
            if (isInvalidWord(word)) {
                // A word such as "CaSh" has two capitals and is not all-capital, so it invalidates
                // the whole cell at once, regardless of the other words.
                return true;
            }
            // 先頭の1文字で判断する
            char firstChar = word.charAt(0);
            if (Character.isLowerCase(firstChar)) {
                lowerCaseWords++;
            } else if (Character.isUpperCase(firstChar)) {
                upperCaseWords++;
                // 文章の１文字目（i=0)が大文字だった
                if (i == 0) {
                    // The flag is tied to index 0. If the first word was skipped, a single
                    // capitalised word later in the cell does not meet the third condition.
                    isSentenceStartUpper = true;
                }
            } else {
                // 数字などの場合はここに来る→評価しない
                return false;
            }
        }
        
        // すべて小文字 or すべて大文字始まり or 先頭の単語のみ大文字始まり
        // のいずれでもない場合は無効とします。
        if (lowerCaseWords == (words - unknownCases) ||
                upperCaseWords == (words - unknownCases) ||
                (isSentenceStartUpper && upperCaseWords == 1)) {
            // Example: "Cash and cash equivalents" gives 4 words, 1 skipped, 2 lowercase and 1
            // capitalised at the start, so it is valid. "cash Flow" has one of each with a
            // lowercase start, so it is invalid. A cell whose words are all skipped gives 0 == 0
            // and is valid.
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 単語の大文字小文字の組み合わせが有効であるか評価します。
     * 
     * @param word 単語
     * @return true：評価の結果無効な組み合わせが発生した
     */
    private boolean isInvalidWord(String word){

        int lowerCase = 0;
        int upperCase = 0;
        boolean isStartUpperCase = false;

        for (int i = 0, len = word.length(); i < len; i++) {
            char c = word.charAt(i);
            if (Character.isLowerCase(c)) {
                lowerCase++;
            } else if (Character.isUpperCase(c)) {
                upperCase++;
                // Only the first character sets the flag, so "cASH" has upperCase 3 without a
                // capital start and is invalid.
                if (i == 0) {
                    isStartUpperCase = true;
                }
            } else {
                // 英字以外を含む：チェックしない
                return false;
            }
        }

        // すべて小文字
        // or 単語すべてが大文字
        // or 先頭以外は小文字
        if (lowerCase == word.length() ||
                upperCase == word.length() ||
                (isStartUpperCase && upperCase == 1)) {
            // "cash", "CASH" and "Cash" are accepted. "CaSh" and "caSH" are rejected.
            return false;
        } else {
            return true;
        }
    }

}
