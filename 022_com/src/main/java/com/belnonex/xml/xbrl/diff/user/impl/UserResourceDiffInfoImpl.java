/*
 * Compares two user resources from two XBRL documents, records whether their name, base URI or
 * content differ, and can copy the content of one side onto the other. The constructor passes both
 * resources to the parent, then computes the name, base URI and value flags at once so their
 * caches are filled before later calls. isModified combines the parent's result with the name and
 * base URI flags only. canUpdate, init_sub and update_sub handle the label "Value" here and hand
 * every other label to the parent.
 */
package com.belnonex.xml.xbrl.diff.user.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import org.w3c.dom.DocumentFragment;

/**
 * このクラスはユーザーリソースの詳細の差分情報の実装クラスです。<br>
 *
 */
public class UserResourceDiffInfoImpl extends ResourceDiffInfoImpl implements UserResourceDiffInfo {

    /**
     * Each flag stays null until its method first computes it; from then on the cached Boolean is
     * returned without comparing the resources again.
     */
    private Boolean m_modified;
    private Boolean m_nameModified;
    private Boolean m_baseURIModified;
    private Boolean m_valueModified;

    /**
     * コンストラクタです。<br>
     * 
     * @param pRootInfo ルートの差分情報
     * @param pParentInfo このオブジェクトの情報の親となるオブジェクトの差分情報
     * @param pFirstResource 1番目のユーザーリソース
     * @param pSecondResource 2番目のユーザーリソース
     * @param pFirstDocument 1番目のユーザーリソースが所属する XBRLドキュメント
     * @param pSecondDocument 2番目のユーザーリソースが所属する XBRLドキュメント
     * @param pInInfo 差分情報の内部情報
     * @param pDiffOpt 差分情報生成のオプション
     */
    public UserResourceDiffInfoImpl(XBRLRootDiffInfo pRootInfo,
                                DiffInfo pParentInfo,
                                UserResource pFirstResource,
                                UserResource pSecondResource,
                                XBRLDocument pFirstDocument,
                                XBRLDocument pSecondDocument,
                                InnerInformation pInInfo,
                                DiffOption pDiffOpt) {

        // Each resource reaches the parent through createObjectDFH together with the document it
        // belongs to; getFirstObject and getSecondObject are later cast back to UserResource.
        super(pRootInfo, pParentInfo,
              createObjectDFH(pFirstResource, pFirstDocument),
              createObjectDFH(pSecondResource, pSecondDocument),
              pInInfo, pDiffOpt);

        // 各変更有無を事前に計算しておきます。
        isNameModified();
        isBaseURIModified();
        isValueModified();

    }

    /**
     * The result may be null when the resource exists on only one side, which is why init_sub and
     * update_sub check both resources before handling "Value".
     */
    public UserResource getFirstUserResource() {
        return (UserResource)getFirstObject();
    }

    public UserResource getSecondUserResource() {
        return (UserResource)getSecondObject();
    }

    /**
     * このオブジェクトの変更の有無を返します。<br>
     * 次のいずれかの条件を満たせば変更ありとみなします。<br>
     * <ul>
     *   <li> 親クラスの比較結果が変更あり (super.isModified() == true)</li>
     *   <li> 名前が違う (isNameModified() == true)</li>
     *   <li> BaseURI が違う (isBaseURIModified() == true)</li>
     * </ul>
     * 
     * @return true：変更あり, false：変更なし
     */
    protected boolean isModified() {

        if (m_modified == null) {

            // isValueModified is not consulted here, so a difference in content alone does not
            // make this result true unless the parent's comparison already reports it.
            m_modified = ( super.isModified() ||
                           isNameModified() ||
                           isBaseURIModified() );
             
        }
        return m_modified.booleanValue();

    }

    /**
     * 名前（ローカル名または名前空間）に変更があるかどうかを返します。<br>
     * 
     * @return true：変更あり, false：変更なし
     */
    public boolean isNameModified() {

        if (m_nameModified == null) {

            UserResource userRes1 = getFirstUserResource();
            UserResource userRes2 = getSecondUserResource();
            // When isTargetClass rejects the pair, the flag is cached as FALSE and no names are
            // compared.
            if (isTargetClass(userRes1, userRes2, "isNameModified")) {

                String ns1 = userRes1.getNamespaceURI();
                String ns2 = userRes2.getNamespaceURI();
                // Local names are compared directly, but the first namespace is first translated
                // with getSecondURI from the namespace map and only then compared with the second.
                // For example, with local names "a" and "a" and ns1 mapped to ns2, the result is
                // false.
                m_nameModified = Boolean.valueOf(( ! DiffUtils.equals(userRes1.getLocalName(),
                                                                      userRes2.getLocalName()))
                                                 ||
                                                 ( ! DiffUtils.equals(m_inInfo.getNamespaceURIMap().
                                                                      getSecondURI(ns1), ns2))
                                                 );

            } else {

                m_nameModified = Boolean.FALSE;

            }

        }
        return m_nameModified.booleanValue();
        
    }

    /**
     * BaseURI に変更があるかどうかを返します。<br>
     * 
     * @return true：変更あり, false：変更なし
     */
    public boolean isBaseURIModified() {

        if (m_baseURIModified == null) {

            UserResource userRes1 = getFirstUserResource();
            UserResource userRes2 = getSecondUserResource();
            if (isTargetClass(userRes1, userRes2, "isBaseURIModified")) {

                String baseURI1 = userRes1.getBaseURI();
                String baseURI2 = userRes2.getBaseURI();
                // A change is reported whenever DiffUtils.equals judges the two base URIs
                // different.
                m_baseURIModified = Boolean.valueOf( ! DiffUtils.equals(baseURI1, baseURI2));

            } else {

                m_baseURIModified = Boolean.FALSE;

            }

        }
        return m_baseURIModified.booleanValue();
        
    }

    /**
     * 中身に変更があるかどうかを返します。<br>
     * 
     * @return true：変更あり, false：変更なし
     */
    public boolean isValueModified() {

        if (m_valueModified == null) {

            UserResource userRes1 = getFirstUserResource();
            UserResource userRes2 = getSecondUserResource();
            if (isTargetClass(userRes1, userRes2, "isValueModified")) {

                // If either side contains child elements, the child nodes are compared as DOM
                // through s_equals with both owner documents; only when neither has elements is
                // the text from getChildNodesAsString compared. For example, an element on one
                // side against plain text on the other takes the DOM path.
                if (hasElements(userRes1) || hasElements(userRes2)) {

                    // 要素を含む場合はDOMとして比較する。
                    m_valueModified = Boolean.valueOf( ! s_equals(getFirstOwnerDocument(),
                                                                  getSecondOwnerDocument(),
                                                                  userRes1.getChildNodes(),
                                                                  userRes2.getChildNodes(),
                                                                  false));

                } else {

                    // テキストのみの場合は文字列比較する。
                    m_valueModified = Boolean.valueOf( ! DiffUtils.equals(userRes1.getChildNodesAsString(),
                                                                          userRes2.getChildNodesAsString()));

                }

            } else {

                m_valueModified = Boolean.FALSE;

            }

        }
        return m_valueModified.booleanValue();

    }

    /**
     * 追加・削除された場合に更新可能かどうかを返します。<br>
     * ユーザーリソースオブジェクトでは常に false です。
     * 
     * @return false
     */
    protected boolean canUpdateAddedRemoved() {
        // Returning false means an added or removed user resource cannot be copied to the other
        // document by this class.
        return false;
    }

    /**
     * 指定の変更情報を修正可能かどうかを返します。<br>
     * ユーザーリソースオブジェクトの場合、「値」は常に修正可能です。
     * 
     * @param pInfo 確認する変更情報
     * @return true：修正可能, false：できない
     */
    public boolean canUpdate(ModifiedInfo pInfo) {

        // The constant is tested first, so a null label falls through to the parent's rules
        // instead of failing here.
        if ("Value".equals(pInfo.getRawLabel())) {

            return true;

        } else {

            return super.canUpdate(pInfo);

        }

    }
    
    /**
     * 変更情報を更新するための初期化処理を行います。<br>
     *
     * @param pInfo 確認する変更情報
     * @param pUpdateFirst true：１番目のXBRLを修正, false：２番目のXBRLを修正
     * 
     * @return true：初期化できた, false：初期化できなかった
     */
    protected boolean init_sub(ModifiedInfo pInfo, boolean pUpdateFirst) {

        String label = pInfo.getRawLabel();
        UserResource obj1 = getFirstUserResource();
        UserResource obj2 = getSecondUserResource();

        // "Value" is only accepted here when both resources exist; if either is null, the parent
        // decides whether initialisation is possible.
        if ("Value".equals(label) && obj1 != null && obj2 != null) {

            return true;

        } else {

            return super.init_sub(pInfo, pUpdateFirst);

        }

    }

    /**
     * 変更情報を更新します。<br>
     * 「値」はここで修正し、それ以外は親クラスに任せます。
     * 
     * @param pInfo 修正する変更情報
     * @param pUpdateFirst true：１番目のXBRLを修正, false：２番目のXBRLを修正
     * 
     * @return true：修正できた, false：できなかった
     */
    protected boolean update_sub(ModifiedInfo pInfo, boolean pUpdateFirst) {

        String label = pInfo.getRawLabel();
        UserResource obj1 = getFirstUserResource();
        UserResource obj2 = getSecondUserResource();

        if ("Value".equals(label) && obj1 != null && obj2 != null) {

            // Both resources are treated as DocumentFragmentHolder; the text path is taken only
            // when both hold their content as a string, and any other mix uses the DOM path.
            if ( ((DocumentFragmentHolder)obj1).hasString() &&
                 ((DocumentFragmentHolder)obj2).hasString() ) {

                String s1 = obj1.getChildNodesAsString();
                String s2 = obj2.getChildNodesAsString();
                // Equal text is left as it is, but true is still returned because the two sides
                // already match.
                if ( ! equals(s1, s2)) {

                    // pUpdateFirst true overwrites the first resource with the second's text;
                    // false copies the first's text into the second.
                    if (pUpdateFirst) {

                        obj1.setChildNodesAsString(s2);

                    } else {

                        obj2.setChildNodesAsString(s1);

                    }

                }
                return true;

            } else {

                DocumentFragment df1 = obj1.getChildNodes();
                DocumentFragment df2 = obj2.getChildNodes();
                if ( ! equals(df1, df2)) {

                    // The importer is chosen by the side being updated, and the other side's
                    // fragment is passed through its copyNS before the result replaces the
                    // target's child nodes.
                    TaxonomySetImporter importer = getTaxonomySetImporter(pUpdateFirst); 
                    if (pUpdateFirst) {

                        obj1.setChildNodes(importer.copyNS(df2));

                    } else {

                        obj2.setChildNodes(importer.copyNS(df1));

                    }

                }
                // True is returned whether or not the fragments differed.
                return true;

            }

        } else {

            // Labels other than "Value", and "Value" with a missing resource, are updated by the
            // parent.
            return super.update_sub(pInfo, pUpdateFirst);

        }

    }

}
