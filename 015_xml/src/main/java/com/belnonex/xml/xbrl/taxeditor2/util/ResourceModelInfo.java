/*
 * Wraps a resource link model so that two wrappers are equal when their contents match rather than
 * when they are the same object, which lets them serve as keys in hash-based collections. Both
 * DiffOption objects are static and shared by every instance. The constructor only picks one of
 * them, so changing either would affect all instances.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;

/**
 * ＸＢＲＬリソースモデルのラッパークラス。
 * <p>
 * 同値性(equivalence)を定義するためのクラス。次の条件のすべてが成立するとき、
 *  2つのＸＢＲＬリソースモデルは等価である。
 *  <li>
 *      リンク情報が等価
 *  </li>
 *  <li>
 *      ロールＵＲＩが等しい
 *  </li>
 *  <li>
 *      言語が等しい
 *  </li>
 *  <li>
 *      リソース内容が{@link DiffUtils}の比較で等しい
 *  </li>
 */
public final class ResourceModelInfo {

    /**
     * Passed unchanged to every DiffUtils comparison and shared by all instances.
     */
    private static final InnerInformation innerInformation = new InnerInformation();
    
    private static final DiffOption resourceValuesOption = new DiffOption();

    private static final DiffOption plainOption;


    static {

        // resourceValuesオプション
        //  use-resource-valuesが有効
        resourceValuesOption.setUseResourceValuesEnabled(true);

        // 素オプション
        //  use-resource-valuesが無効
        plainOption = new DiffOption();
        plainOption.setUseResourceValuesEnabled(false);
    }

    /**
     * リソースモデル
     */
    private final ResourceLinkModel model;

    /**
     * One of the two shared options, picked in the constructor. It decides how resource content is
     * compared in equals.
     */
    private final DiffOption diffOption;

    /**
     * このクラスのインスタンスを構築する。
     * @param model リソースモデル
     */
    public ResourceModelInfo(ResourceLinkModel model) {
        this(model, true);
    }

    /**
     * このクラスのインスタンスを構築する。
     * @param model リソースモデル
     * @param useResourceValues 値のみが等しいことで等価とする場合はtrue、文字列としても等しいことで
     *                         等価とする場合はfalse。
     */
    public ResourceModelInfo(ResourceLinkModel model, boolean useResourceValues) {
        if(model == null) {
            throw new NullPointerException();
        }
        this.model = model;
        diffOption = (useResourceValues)? resourceValuesOption: plainOption;
    }

    /**
     * モデルを取得する。
     * @return モデル
     */
    public ResourceLinkModel getModel() {
        return model;
    }

    /**
     * 自分自身が指定オブジェクトと等しいならばtrue、そうでないならばfalseを返す。
     * <p>
     * - 指定されたオブジェクトが、XBRLのリソースモデルのwrapperであれば、リンク情報、ロール、言語
     * およびリソース内容を比較し、すべて等しいときに限り、<code>true</code>を返す。
     * - それ以外の場合はスーパークラスの equals の結果を返す。
     * @param o the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj
     *          argument; <code>false</code> otherwise.
     */
    public boolean equals(Object o) {
        // Only another wrapper is compared field by field. Any other object falls back to
        // Object.equals, which is identity, since this class extends nothing else.
        if(o instanceof ResourceModelInfo) {
            ResourceModelInfo other = (ResourceModelInfo)o;
            ResourceLinkModel model1 = this.getModel();
            Resource resource1 = model1.getResource();
            LinkInformation linkInfo1 = model1.getLinkInformation();
            // Link information and its destination locator are used without null checks, so both
            // must be present in each model.
            String role1 = linkInfo1.getDestLocator().getRole();
            String language1 = resource1.getLanguage();
            ResourceLinkModel model2 = other.getModel();
            Resource resource2 = model2.getResource();
            LinkInformation linkInfo2 = model2.getLinkInformation();
            String role2 = linkInfo2.getDestLocator().getRole();
            String language2 = resource2.getLanguage();
            // The DiffUtils content comparison comes last, so it runs only when link information,
            // role and language already match.
            return linkInfo1.isEquivalent(linkInfo2)
                    && XBRLUtils.equals(role1, role2)
                    && XBRLUtils.equals(language1, language2)
                    && DiffUtils.equals(resource1, resource2, innerInformation, diffOption);
        } else {
            return super.equals(o);
        }
    }
    
    /**
     * 値hashCodeを生成する。
     * <p>
     * 以下の値のhashcodeの和を返す。null値は計算対象から外される。
     * <li>
     *   linkInfo.getOwnerXLinkDecl().getRole()
     * </li>
     * <li>
     *   linkInfo.getArc().getArcrole()
     * </li>
     * <li>
     *   linkInfo.getDestLocator().getRole()
     * </li>
     * <li>
     *   resource.getLanguage()
     * </li>
     * @return このリソースモデル情報のhashCode。
     */
    public int hashCode() {
        ResourceLinkModel model = this.getModel();
        Resource resource = model.getResource();
        LinkInformation linkInfo = model.getLinkInformation();
        // Unlike equals, this needs the owner link declaration and the arc to be non-null as well.
        String roleOwnerLink = linkInfo.getOwnerXLinkDecl().getRole();
        String arcrole = linkInfo.getArc().getArcrole();
        String roleDestLocator = linkInfo.getDestLocator().getRole();
        String language = resource.getLanguage();
        // Example: with a null owner role, an arc role hashing to a, a destination role hashing to
        // b and a null language, the result is a + b. Sums wrap on int overflow, and swapping
        // values between these fields gives the same hash.
        int hashCode = 0;
        hashCode += (roleOwnerLink != null)? roleOwnerLink.hashCode(): 0;
        hashCode += (arcrole != null)? arcrole.hashCode(): 0;
        hashCode += (roleDestLocator != null)? roleDestLocator.hashCode(): 0;
        hashCode += (language != null)? language.hashCode(): 0;
        return hashCode;
    }
}
