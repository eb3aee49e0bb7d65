package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ModifiedInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.dimension.common.impl.DimensionRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 比較機能の情報を操作するクラスです。<br>
 * <br>
 */
public abstract class DiffInfoUtils {

    /**
     * 表示用に最大で切り捨て表示する長さです。
     */
    public static final int MAX_VALUE_LENGTH = 200;

    /**
     * 比較情報をスキップするか否かを示します。<br>
     * システム識別子、ID などの特定のプロパティ、および片側のみの Context、Unit をスキップします。
     *
     * @param parent 親の比較情報
     * @param methodName メソッド名
     * @return 比較情報をスキップする場合はtrue
     */
    public static boolean isSkipDiff(DiffInfo parent, String methodName) {
        // Property-name skips need a non-empty method name. "Id", "Name" and "Position" are
        // skipped only for the parent types checked below; for other parents they fall through to
        // the Context/Unit check.
        if (parent != null && methodName != null && methodName.length() > 0) {
            if ("SystemId".equals(methodName)) {
                // システム識別子
                return true;
            } else if ("Id".equals(methodName)) {
                // UserElement の ID
                if (parent instanceof UserElementDiffInfo) {
                    return true;
                }
                // ElementDecl の ID
                if (parent instanceof ElementDeclDiffInfo) {
                    return true;
                }
            } else if ("Name".equals(methodName)) {
                // UserElement の名前
                if (parent instanceof UserElementDiffInfo) {
                    return true;
                }
            } else if ("Position".equals(methodName)) {
                // リソースの位置
                if (parent instanceof ResourceLinkModelDiffInfo) {
                    return true;
                }
            }
        }

        // This check does not depend on methodName. Every child of a one-sided Context or Unit is
        // skipped, even when the name is null or empty.
        if (parent != null) {
            if ((parent instanceof ContextDiffInfo) || (parent instanceof UnitDiffInfo)) {
                short diffCode = parent.getType();
                if (diffCode == 1 || diffCode == 2) {
                    // 片側にのみ存在する Context、Unit はスキップする
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 指定されたクラスの比較情報を取得します。<br>
     * 該当する比較情報が複数ある場合は、最初に見つかった比較情報が戻されます。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は null
     */
    public static final DiffInfo getFirstDiffInfo(
        final ObjectMarkManager objmarkMgr, final Object targetXBRLObject,
        final Class target) {

        DiffInfo ret = null;

        DiffInfoObjectMark mark = getDiffInfoObjectMark(objmarkMgr,
            targetXBRLObject);
        if (mark != null) {
            ret = mark.getFirstDiffInfo(target);
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報を取得します。<br>
     * firstXBRLObject ⇔ secondXBRLObject ＋ Class の比較情報が最初に見つかった場合にのみ、
     * その比較情報が戻されます。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param firstXBRLObject 新データの XBRL オブジェクト
     * @param secondXBRLObject 旧データの XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は null
     */
    public static final DiffInfo getFirstDiffInfo(
        final ObjectMarkManager objmarkMgr, final Object firstXBRLObject,
        final Object secondXBRLObject, final Class target) {

        DiffInfo ret = null;

        // When one side is null, the delegated lookup searches the non-null side alone.
        if (firstXBRLObject == null || secondXBRLObject == null) {
            // 片側が null の場合、通常の検索を行う
            ret = getFirstDiffInfo(objmarkMgr,
                (firstXBRLObject != null) ? firstXBRLObject : secondXBRLObject, target);
            return ret;
        }

        DiffInfoObjectMark mark = getDiffInfoObjectMark(objmarkMgr,
            firstXBRLObject);
        // Only one mark is searched. When firstXBRLObject has a mark, secondXBRLObject's mark is
        // never consulted, even if the pair is not found in the first one.
        if (mark == null) {
            // firstXBRLObject に対してオブジェクトマークがついていない場合には、
            // secondXBRLObject に対してオブジェクトマークがついているかもしれないので、
            // そちらで検索してみる
            mark = getDiffInfoObjectMark(objmarkMgr, secondXBRLObject);
        }

        // オブジェクトマークからの、第一オブジェクト、第二オブジェクトの対比較情報を全取得
        DiffInfo[] diffInfos;
        if (mark != null) {
            diffInfos = mark.getDiffInfos(target);
        } else {
            // With no mark on either object, the loop runs zero times and null is returned.
            diffInfos = new DiffInfo[0];
        }

        for (int i = 0; i < diffInfos.length; i++) {
            DiffInfo diffInfo = diffInfos[i];
            // Objects are matched by identity, not equals. Either orientation is accepted, so a
            // pair stored as (second, first) is also found for a (first, second) query.
            if ((diffInfo.getFirstObject() == firstXBRLObject &&
                 diffInfo.getSecondObject() == secondXBRLObject) ||
                (diffInfo.getFirstObject() == secondXBRLObject &&
                 diffInfo.getSecondObject() == firstXBRLObject)) {
                // ヒット
                ret = diffInfo;
                break;
            }
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報を取得します。<br>
     * 該当する比較情報が複数ある場合は、すべて戻されます。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は size が 0 の配列
     */
    public static final DiffInfo[] getDiffInfos(
        final ObjectMarkManager objmarkMgr, final Object targetXBRLObject,
        final Class target) {

        DiffInfo[] ret;

        DiffInfoObjectMark mark = getDiffInfoObjectMark(objmarkMgr,
            targetXBRLObject);
        if (mark != null) {
            ret = mark.getDiffInfos(target);
        } else {
            ret = new DiffInfo[0];
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報を取得します。<br>
     * 該当する比較情報が複数ある場合は、最初に見つかった比較情報が戻されます。<br>
     * targetXBRLObject に対応する比較情報がない場合、対応するもう一方の XBRL オブジェクト
     * に対して該当する比較情報の取得を行います。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param emap ElementDeclMapの実装
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は null
     */
    public static final DiffInfo getFirstDiffInfo(
        ObjectMarkManager objmarkMgr, ElementDeclMap emap,
        Object targetXBRLObject, Class target) {

        DiffInfo ret =
            getFirstDiffInfo(objmarkMgr, targetXBRLObject, target);

        // The counter object is searched only when the direct lookup finds nothing. A null counter
        // object gives null.
        if (ret == null) {
            // もう一方の文書のXBRLオブジェクトで検索してみる
            ret = getFirstDiffInfo(objmarkMgr,
                getCounterObject(emap, targetXBRLObject), target);
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報を取得します。<br>
     * firstXBRLObject ⇔ secondXBRLObject ＋ Class の比較情報が最初に見つかった場合にのみ、
     * その比較情報が戻されます。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param emap ElementDeclMapの実装
     * @param firstXBRLObject 新データの XBRL オブジェクト
     * @param secondXBRLObject 旧データの XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は null
     */
    public static final DiffInfo getFirstDiffInfo(
        ObjectMarkManager objmarkMgr, ElementDeclMap emap,
        Object firstXBRLObject, Object secondXBRLObject, Class target) {

        // emap is not used here; the lookup is the same as in the overload without it.
        return getFirstDiffInfo(objmarkMgr, firstXBRLObject, secondXBRLObject, target);
    }


    /**
     * 指定されたクラスの比較情報を取得します。<br>
     * 該当する比較情報が複数ある場合は、すべて戻されます。<br>
     * targetXBRLObject に対応する比較情報がない場合、対応するもう一方の XBRL オブジェクト
     * に対して該当する比較情報の取得を行います。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param emap ElementDeclMapの実装
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は size が 0 の配列
     */
    public static final DiffInfo[] getDiffInfos(
        ObjectMarkManager objmarkMgr, ElementDeclMap emap,
        Object targetXBRLObject, Class target) {

        DiffInfo[] ret =
            getDiffInfos(objmarkMgr, targetXBRLObject, target);

        // The fallback runs only on an empty result; results from both sides are never merged. A
        // null counter object gives an empty array.
        if (ret.length == 0) {
            // もう一方の文書のXBRLオブジェクトで検索してみる
            ret = getDiffInfos(objmarkMgr,
                getCounterObject(emap, targetXBRLObject), target);
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報の集合を取得します。<br>
     * 該当する比較情報が複数ある場合は、最初に見つかった比較情報が戻されます。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は null
     */
    public static final DiffInfoObjectMark.SubDiffInfo getFirstSubDiffInfo(
        final ObjectMarkManager objmarkMgr, final Object targetXBRLObject,
        final Class target) {

        DiffInfoObjectMark.SubDiffInfo ret = null;

        DiffInfoObjectMark mark = getDiffInfoObjectMark(objmarkMgr,
            targetXBRLObject);
        if (mark != null) {
            ret = mark.getFirstSubDiffInfo(target);
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報の集合を取得します。<br>
     * 該当する比較情報の集合が複数ある場合は、すべて戻されます。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は size が 0 の配列
     */
    public static final DiffInfoObjectMark.SubDiffInfo[] getSubDiffInfos(
        final ObjectMarkManager objmarkMgr, final Object targetXBRLObject,
        final Class target) {

        DiffInfoObjectMark.SubDiffInfo[] ret;

        DiffInfoObjectMark mark = getDiffInfoObjectMark(objmarkMgr,
            targetXBRLObject);
        if (mark != null) {
            ret = mark.getSubDiffInfos(target);
        } else {
            ret = new DiffInfoObjectMark.SubDiffInfo[0];
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報の集合を取得します。<br>
     * 該当する比較情報が複数ある場合は、最初に見つかった比較情報が戻されます。<br>
     * targetXBRLObject に対応する比較情報がない場合、対応するもう一方の XBRL オブジェクト
     * に対して該当する比較情報の取得を行います。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param emap ElementDeclMapの実装
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は null
     */
    public static final DiffInfoObjectMark.SubDiffInfo getFirstSubDiffInfo(
        ObjectMarkManager objmarkMgr, ElementDeclMap emap,
        Object targetXBRLObject, Class target) {

        DiffInfoObjectMark.SubDiffInfo ret =
            getFirstSubDiffInfo(objmarkMgr, targetXBRLObject, target);

        if (ret == null) {
            // もう一方の文書のXBRLオブジェクトで検索してみる
            ret = getFirstSubDiffInfo(objmarkMgr,
                getCounterObject(emap, targetXBRLObject), target);
        }

        return ret;
    }


    /**
     * 指定されたクラスの比較情報の集合を取得します。<br>
     * 該当する比較情報が複数ある場合は、すべて戻されます。<br>
     * targetXBRLObject に対応する比較情報がない場合、対応するもう一方の XBRL オブジェクト
     * に対して該当する比較情報の取得を行います。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param emap ElementDeclMapの実装
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @param target 比較情報クラス
     * @return 比較情報。見つからない場合は size が 0 の配列
     */
    public static final DiffInfoObjectMark.SubDiffInfo[] getSubDiffInfos(
        ObjectMarkManager objmarkMgr, ElementDeclMap emap,
        Object targetXBRLObject, Class target) {

        DiffInfoObjectMark.SubDiffInfo[] ret =
            getSubDiffInfos(objmarkMgr, targetXBRLObject, target);

        if (ret.length == 0) {
            // もう一方の文書のXBRLオブジェクトで検索してみる
            ret = getSubDiffInfos(objmarkMgr,
                getCounterObject(emap, targetXBRLObject), target);
        }

        return ret;
    }


    /**
     * 指定されたXBRLオブジェクトのオブジェクトマークを取得します。<br>
     *
     * @param objmarkMgr ObjectMarkManager
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @return DiffInfoObjectMark
     */
    public static final DiffInfoObjectMark getDiffInfoObjectMark(
        final ObjectMarkManager objmarkMgr, final Object targetXBRLObject) {

        DiffInfoObjectMark ret = null;

        // ObjectMarkManager, 対象 XBRL オブジェクトのいずれかが null の場合、
        // この検索は実行しない
        if (objmarkMgr != null && targetXBRLObject != null) {
            // A mark of any other ObjectMark type is ignored, as if no mark existed.
            ObjectMark mark = objmarkMgr.getObjectMark(targetXBRLObject);
            if (mark instanceof DiffInfoObjectMark) {
                ret = (DiffInfoObjectMark)mark;
            }
        }

        return ret;
    }

    /**
     * 指定されたXBRLオブジェクトのオブジェクトマークを取得します。<br>
     * この XBRL オブジェクトにオブジェクトマークが存在しない場合は
     * 逆のツリーの対応オブジェクトのオブジェクトマークを取得します。<br>
     *
     * @param objMarkMgr ObjectMarkManager
     * @param elementDeclMap ElementDeclMap
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @return DiffInfoObjectMark
     */
    public static final DiffInfoObjectMark getDiffInfoObjectMark(
        final ObjectMarkManager objMarkMgr, ElementDeclMap elementDeclMap,
        final Object targetXBRLObject) {

        // 指定されたオブジェクトのマークが取得できるかトライする
        DiffInfoObjectMark ret =
            getDiffInfoObjectMark(objMarkMgr, targetXBRLObject);

        if (ret == null) {
            // 取得できない場合は、反対側のツリーに対応するオブジェクトのマークを
            // 取得するようにする
            ret = getDiffInfoObjectMark(
                objMarkMgr, getCounterObject(elementDeclMap, targetXBRLObject));
        }

        return ret;
    }

    /**
     * ElementDeclMap を用いて反対ツリーのオブジェクトを取得します。<br>
     *
     * @param emap ElementDeclMap
     * @param targetXBRLObject 対象 XBRL オブジェクト
     * @return 新ツリーオブジェクトならば旧ツリーのオブジェクト、旧ツリーオブジェクトなら新ツリーのオブジェクト
     */
    public static Object getCounterObject(ElementDeclMap emap, Object targetXBRLObject) {
        Object ret = null;

        ElementDeclMapImpl emapImpl = getElementDeclMapImpl(emap);
        if (emapImpl != null) {
            // These are independent ifs, not else-ifs, so an object matching more than one of the
            // four types takes the result of the last matching block. Any other type, or an emap
            // that is not an ElementDeclMapImpl, gives null.
            if (targetXBRLObject instanceof ElementDecl) {
                // Any object the map does not report as old is treated as new, including one the
                // map does not know.
                if (emapImpl.isOld((ElementDecl)targetXBRLObject)) {
                    // 旧ツリーのオブジェクトなら、新ツリーのオブジェクトを返す
                    ret = emapImpl.getNewFromOld((ElementDecl)targetXBRLObject);
                } else {
                    // 新ツリーのオブジェクトなら、旧ツリーのオブジェクトを返す
                    ret = emapImpl.getOldFromNew((ElementDecl)targetXBRLObject);
                }
            }
            if (targetXBRLObject instanceof UserElement) {
                if (emapImpl.isOld((UserElement)targetXBRLObject)) {
                    ret = emapImpl.getNewFromOld((UserElement)targetXBRLObject);
                } else {
                    ret = emapImpl.getOldFromNew((UserElement)targetXBRLObject);
                }
            }
            if (targetXBRLObject instanceof Context) {
                if (emapImpl.isOld((Context)targetXBRLObject)) {
                    ret = emapImpl.getNewFromOld((Context)targetXBRLObject);
                } else {
                    ret = emapImpl.getOldFromNew((Context)targetXBRLObject);
                }
            }
            if (targetXBRLObject instanceof Unit) {
                if (emapImpl.isOld((Unit)targetXBRLObject)) {
                    ret = emapImpl.getNewFromOld((Unit)targetXBRLObject);
                } else {
                    ret = emapImpl.getOldFromNew((Unit)targetXBRLObject);
                }
            }
        }
        return ret;
    }

    /**
     * InstanceSheetValue から ElementDecl を取り出します。
     *
     * @param iv InstanceSheetValue
     * @param emap ElementDeclMapの実装
     * @param isOld 旧ツリーオブジェクトを取得する場合はtrue、そうでない場合はfalse
     * @return ElementDecl
     */
    public static final ElementDecl getElementDecl(
        InstanceSheetValue iv, ElementDeclMapImpl emap, boolean isOld) {

        ElementDecl ed = iv.getElementDecl();

        if (emap != null) {
            // The element is converted only when it sits on the side opposite the one requested.
            // An element the map reports as neither old nor new is returned unchanged. iv must not
            // be null.
            if (isOld && emap.isNew(ed)) {
                ed = emap.getOldFromNew(ed);
            } else if (!isOld && emap.isOld(ed)) {
                ed = emap.getNewFromOld(ed);
            }
        }

        return ed;
    }

    /**
     * InstanceSheetValue から UserElement を取り出します。
     *
     * @param iv InstanceSheetValue
     * @param emap ElementDeclMapの実装
     * @param isOld 旧ツリーオブジェクトを取得する場合はtrue、そうでない場合はfalse
     * @return UserElement
     */
    public static final UserElement getUserElement(
        InstanceSheetValue iv, ElementDeclMapImpl emap, boolean isOld) {

        UserElement ue = iv.getUserElement();

        if (emap != null) {
            // The same rule as getElementDecl applies: the element is converted only when it is on
            // the side opposite isOld.
            if (isOld && emap.isNew(ue)) {
                ue = emap.getOldFromNew(ue);
            } else if (!isOld && emap.isOld(ue)) {
                ue = emap.getNewFromOld(ue);
            }
        }

        return ue;
    }

    /**
     * 指定された2つの UserElement が IntegratedViewDiff における新旧において等価であるか判断します。<br>
     *
     * @param diff InstanceDiffInfo
     * @param first 第一 UserElement
     * @param second 第二 UserElement
     * @return 等価であれば true
     */
    public static final boolean isEquivalent(
        InstanceDiffInfo diff, UserElement first, UserElement second) {

        Instance firstInstance = (first != null) ? first.getOwnerInstance() : null;
        Instance secondInstance = (second != null) ? second.getOwnerInstance() : null;

        // diff must not be null. The arguments are reordered to match the diff's own first and
        // second instances before the diff is asked. A null element yields a null owner instance,
        // so it can only line up with a null side of the diff.
        if (diff.getFirstInstance() == firstInstance &&
            diff.getSecondInstance() == secondInstance) {
            return diff.isEquivalent(first, second);
        }
        if (diff.getFirstInstance() == secondInstance &&
            diff.getSecondInstance() == firstInstance) {
            return diff.isEquivalent(second, first);
        }

        // どちらの組み合わせにも該当しない場合はfalseを戻す
        return false;
    }

    /**
     * 比較情報から変更があるプロパティのメッセージを取得します。<br>
     *
     * @param diff DiffInfo
     * @param rawLabel リソースバンドルのキー
     * @return メッセージ
     */
    public static final String getModifiedString(
        DiffInfo diff, String rawLabel) {

        String ret = null;
        ModifiedInfo modInfo = getModifiedInfo(diff, rawLabel);
        if (modInfo != null) {
            // Produces label: "first" -> "second". Each value is cut to MAX_VALUE_LENGTH before
            // quoting, and a null value shows the no-value message without quotes. The result is
            // null when no ModifiedInfo matches.
            ret = modInfo.getLabel() + ": " + 
                getValueString(getValueForDisplay(modInfo.getFirstValue())) + " -> " + 
                getValueString(getValueForDisplay(modInfo.getSecondValue()));
        }
        
        return ret;
    }

    /**
     * 比較情報から変更があるプロパティの ModifiedInfo を取得します。<br>
     * 
     * @param first DiffInfo
     * @param rawLabel リソースバンドルのキー
     * @return プロパティの ModifiedInfo
     */
    public static final ModifiedInfo getModifiedInfo(
        DiffInfo first, String rawLabel) {

        ModifiedInfo ret = null;
        if (first != null && rawLabel != null) {
            short diffCode = first.getType();
            // Only a modified diff (code 3, which getDiffComment labels as modified) carries
            // ModifiedInfos. The first entry whose raw label matches wins, and no match leaves
            // null.
            if (diffCode == 3) {
                ModifiedInfo[] modInfos = first.getModifiedInfos();
                for (int i = 0; i < modInfos.length; i++) {
                    ModifiedInfo modInfo = modInfos[i];
                    if (rawLabel.equals(modInfo.getRawLabel())) {
                        ret = modInfo;
                        break;
                    }
                }
            } else if (diffCode == 1 ||
                       diffCode == 2) {

                // 片側のみの比較情報の場合は、'is' + rawLabel + 'Modified' というメソッド名から
                // ラベルを取得し、ModifiedInfo を作成する
                Class resourceDiffInfoClass = getResourceDiffInfoClass(first);
                Object firstXBRL = DiffUtils.getFirstXBRLObject(first);
                Object secondXBRL = DiffUtils.getSecondXBRLObject(first);
                InnerInformation innerInformation = getInnerInformation(first);
                // getRootDiffInfo must not return null here; getInnerInformation above relies on
                // the same.
                DiffOption diffOption = first.getRootDiffInfo().getDiffOption();
                // For example, a rawLabel of "Value" gives the method name "isValueModified".
                String methodName = "is" + rawLabel + "Modified";
                String label = null;
                // Resource diffs take their label from the label, reference or footnote diff class
                // rather than from the diff object itself.
                if (resourceDiffInfoClass != null) {
                    label =
                        DiffInfoUtils.getMethodLabel(resourceDiffInfoClass, methodName);                    
                } else {
                    label =
                        DiffReporterUtils.getMethodLabel(first, methodName);
                }

                String rawMethodLabel = DiffReporterUtils.getRawMethodLabel(methodName);
                // If either label cannot be resolved, no ModifiedInfo is built and null is
                // returned.
                if (label != null && rawMethodLabel != null)
                {
                    Object firstObject = first.getFirstObject();
                    Object secondObject = first.getSecondObject();

                    // リソース系の比較情報の場合は、リソースを対象オブジェクトとする
                    if (resourceDiffInfoClass != null)
                    {
                        // For resource link diffs, the compared objects become the resources
                        // inside the link models. The identifiers then describe the resource
                        // rather than the link, and a missing link model gives a null object on
                        // that side.
                        firstObject = DiffInfoUtils.getFirstResource(first);
                        secondObject = DiffInfoUtils.getSecondResource(first);
                    }

                    Class firstClass =
                        (firstObject != null) ? firstObject.getClass() : null;
                    Class secondClass =
                        (secondObject != null) ? secondObject.getClass() : null;

                    // The boolean selects the side: true for the first object, false for the
                    // second.
                    IdentifierInfo firstIdInfo =
                        DiffReporterUtils.getIdentifierInfo
                        (firstObject, firstXBRL, innerInformation, diffOption, true);
    
                    IdentifierInfo secondIdInfo =
                        DiffReporterUtils.getIdentifierInfo
                        (secondObject, secondXBRL, innerInformation, diffOption, false);
    
                    String firstIdentifierValue = (firstIdInfo != null ? firstIdInfo.getValue() : null);
                    String secondIdentifierValue = (secondIdInfo != null ? secondIdInfo.getValue() : null);
    
                    ret = new ModifiedInfoImpl(label, rawMethodLabel, firstIdentifierValue, secondIdentifierValue,
                                               firstObject, secondObject, firstClass, secondClass, null);
                }
            }
        }

        return ret;
    }
    
    /**
     * リソース系の比較情報に対応する比較情報クラスを得ます。
     * LabelDiffInfo、ReferenceDiffInfo、FootnoteDiffInfo のいずれにも該当しない場合は null を戻します。
     * 
     * @param diff DiffInfo
     * @return 該当するクラス
     */
    private static final Class getResourceDiffInfoClass(DiffInfo diff) {
        Class ret = null;

        if (diff instanceof ResourceLinkModelDiffInfo) {
            short linkType = getLinkType((ResourceLinkModelDiffInfo)diff);
            // Link types 4, 5 and 6 select the label, reference and footnote diff classes. Any
            // other type, including -1 from getLinkType, gives null.
            if (linkType == 4) {
                ret = LabelDiffInfo.class;
            } else if (linkType == 5) {
                ret = ReferenceDiffInfo.class;
            } else {
                if (linkType == 6) {
                    ret = FootnoteDiffInfo.class;
                }
            }              
        }

        return ret;
    }

    /**
     * FirstLinkをResourceに変換します。
     * @param diff DiffInfo
     * @return Resource first側のResource
     */
    private static final Resource getFirstResource(DiffInfo diff) {
        Resource ret = null;
        if (diff instanceof ResourceLinkModelDiffInfo) {
            ResourceLinkModel rlm = ((ResourceLinkModelDiffInfo)diff).getFirstResourceLinkModel();
            ret = (rlm != null) ? rlm.getResource() : null;
        }
        return ret;
    }

    /**
     * SecondLinkをResourceに変換します。
     * @param diff DiffInfo
     * @return Resource second側のResource
     */
    private static final Resource getSecondResource(DiffInfo diff) {
        Resource ret = null;
        if (diff instanceof ResourceLinkModelDiffInfo) {
            ResourceLinkModel rlm = ((ResourceLinkModelDiffInfo)diff).getSecondResourceLinkModel();
            ret = (rlm != null) ? rlm.getResource() : null;
        }
        return ret;
    }

    /**
     * 前後に"を付加した文字列を得ます。
     * @param value 値
     * @return valueを"で囲んだ文字列。value が null の場合は値なしを示すメッセージ
     */
    public static final String getValueString(String value) {
        String ret;
        if (value == null) {
            ret = MessageCreator.createMessage(
                      "integratedviewdiff.labelNone");
        } else {
            // An empty string yields two quote marks, not the no-value message; only null gets
            // that message.
            ret = '"' + value + '"';
        }

        return ret;
    }

    /**
     * 表示用に切り取った文字列を戻します。<br>
     * 最大文字数は {@link DiffInfoUtils#MAX_VALUE_LENGTH}です。<br>
     *
     * @param value 値
     * @return 更新後の値
     */
    public static final String getValueForDisplay(String value) {
        return getValueForDisplay(value, MAX_VALUE_LENGTH);
    }


    /**
     * 表示用に切り取った文字列を戻します。<br>
     * 最大文字数を maxLength とします。<br>
     *
     * @param value 値
     * @param maxLength 最大文字数
     * @return 更新後の値
     */
    public static final String getValueForDisplay(String value, int maxLength) {
        // For example, a 250-character value with maxLength 200 becomes its first 200 characters
        // plus "...", 203 characters in all. A value of exactly 200 characters is returned
        // unchanged. maxLength must not be negative, or substring throws.
        if (value != null && value.length() > maxLength) {
            StringBuffer buf = new StringBuffer();
            buf.append(value.substring(0, maxLength));
            buf.append("...");
            value = buf.toString();
        }
        return value;
    }
    

    /**
     * DiffInfoMapを取得します。<br>
     *
     * @param first DiffInfo
     * @return DiffInfoMap
     */
    public static final DiffInfoMap getDiffInfoMap(DiffInfo first) {
        // Null when the root type carries no InnerInformation.
        InnerInformation inner = getInnerInformation(first);
        return (inner != null ? inner.getDiffInfoMap() : null);
    }


    /**
     * ルート比較情報から InnerInformation を取得します。<br>
     * ルート比較情報が XBRLRootDiffInfoImpl、DimensionRootDiffInfoImpl のいずれでもない場合は null を戻します。<br>
     *
     * @param diff DiffInfo
     * @return InnerInformation
     */
    public static final InnerInformation getInnerInformation(DiffInfo diff) {
        // diff must not be null. Any other root type, or a null root, gives null.
        RootDiffInfo root = diff.getRootDiffInfo();
        if (root instanceof XBRLRootDiffInfoImpl) {
            return ((XBRLRootDiffInfoImpl) root).getInnerInformation();
        }
        if (root instanceof DimensionRootDiffInfoImpl) {
            return ((DimensionRootDiffInfoImpl) root).getInnerInformation();
        }
        return null;
    }


    /**
     * 指定された 2 つのメッセージを改行を挟んでつなぎます。
     *
     * @param message1 １番目のメッセージ
     * @param message2 ２番目のメッセージ
     * @param modifyAll メッセージの区切りを２行改行とします
     * @return message1\n\n(２行改行の場合)\nmessage2
     */
    public static final String bindMessage
        (String message1, String message2, boolean modifyAll) {

        String ret = null;
        // Null and empty messages are treated alike and dropped. If both are dropped, the result
        // is null, not an empty string. For example, "A", "B" and true give "A\n\nB".
        if (message1 != null && message1.length() > 0 &&
            message2 != null && message2.length() > 0) {
            if (modifyAll) {
                ret = message1 + "\n\n" + message2;
            } else {
                ret = message1 + "\n" + message2;
            }
        } else if (message1 != null && message1.length() > 0) {
            ret = message1;
        } else if (message2 != null && message2.length() > 0) {
            ret = message2;
        }
        return ret;
    }


    /**
     * 指定された文字列の配列をつなぎます。
     *
     * @param messages 文字列の配列
     * @param modifyAll メッセージの区切りを２行改行とします
     * @return 連結された文字列
     */
    public static final String bindMessage(
        String[] messages, boolean modifyAll) {

        String ret = null;
        // Folding pair by pair puts exactly one separator between consecutive non-empty entries.
        // Null or empty entries are skipped, and an empty array gives null. messages itself must
        // not be null.
        for (int i = 0; i < messages.length; i++) {
            ret = bindMessage(ret, messages[i], modifyAll);
        }
        return ret;
    }


    /**
     * 指定された 2 つのオブジェクトが等しいか否かを戻します。<br>
     * 一方がnullで一方がnullでない場合は false を戻します。<br>
     *
     * @param first １番目のオブジェクト
     * @param second ２番目のオブジェクト
     * @return 結果
     */
    public static final boolean equals(Object first, Object second) {
        // The identity check also covers the case where both are null, which returns true.
        if (first == second) {
            return true;
        }
        if ((first == null) || (second == null)) {
            return false;
        }
        // 両オブジェクトがnullでない場合、first側でequals()判定をする
        return first.equals(second);
    }


    /**
     * 指定した物理メソッド名のラベルを取得します。<br>
     * ラベルがない場合は物理メソッド名から得た名前が戻されます。<br>
     * 
     * @param physicalClass 対象とするクラス
     * @param physicalName 物理メソッド名
     * @return ラベル
     */
    public static final String getMethodLabel
    (Class physicalClass, String physicalName) 
    {
        // The physical name is first reduced to its raw form. That raw form, not the name passed
        // in, is returned when no label exists.
        physicalName = DiffReporterUtils.getRawMethodLabel(physicalName);
        
        String ret = DiffReporterUtils.getLabel(physicalClass, physicalName);
        if (ret == null) {
            ret = physicalName;
        }
        return ret;
    }



    /**
     * リンクのリンク種別を取得します。
     *
     * @param link LinkModelDiffInfo
     * @return リンク種別。取得できない場合は -1
     */
    public static final short getLinkType(LinkModelDiffInfo link) {
        LinkModel firstLink = link.getFirstLinkModel();
        LinkModel secondLink = link.getSecondLinkModel();

        // The first link takes precedence; the second is used only when the first is absent.
        // Whichever link is used must return a non-null getLink().
        if (firstLink != null) {
            return firstLink.getLink().getLinkType();
        }
        if (secondLink != null) {
            return secondLink.getLink().getLinkType();
        }

        return -1;
    }
    

    /**
     * 元の DimensionComponent を取得します。<br>
     * 引数のDimensionComponentが StructuredDimensionComponent の場合、
     * それが保持している DimensionComponent をさらに取得します。<br>
     * 
     * @param dcomp DimensionComponent
     * @return DimensionComponent
     */
    public static final DimensionComponent getOrgDimensionComponent
    (DimensionComponent dcomp) {
        // StructuredDimensionComponent が指定された場合、
        // それが保持している DimensionComponent を再帰的に取得する
        if (dcomp instanceof StructuredDimensionComponent) {
            // Unwraps nested StructuredDimensionComponents to any depth. null, or any other
            // component, is returned as is.
            return getOrgDimensionComponent(((StructuredDimensionComponent) dcomp).getDimensionComponent());
        } else {
            return dcomp;
        }
    }


    /**
     * 引数の XBRLRootDiffInfo から、XBRL オブジェクトに対応する XBRL オブジェクトを取得します。<br>
     * 
     * @param root XBRLRootDiffInfo
     * @param obj XBRL オブジェクト
     * @param old obj が第二側のオブジェクトであれば true、第一側のオブジェクトであれば false
     * @return 対応する XBRL オブジェクト。見つからない場合は null
     */
    public static final Object getEquivalent(
        XBRLRootDiffInfoImpl root, Object obj, boolean old) {

        // obj が null であれば、null を返す。
        if (obj == null) {
            return null;
        }
        
        // root must carry InnerInformation. old selects the second-side lookup, and only the first
        // equivalent is returned when there are several.
        DiffInfoMap dmap = root.getInnerInformation().getDiffInfoMap();
        Object[] equivalents;
        if (old) {
            equivalents = dmap.getEquivalentsForSecond(obj);
        } else {
            equivalents = dmap.getEquivalents(obj);
        }
        return (equivalents.length > 0) ? equivalents[0] : null;
    }
    
    /**
     * 差分コードからコメントを得ます。
     * @param diffCode 差分コード
     * @return String コメント（今回のみ、前回のみ、変更）。該当しない場合は null
     */
    public static final String getDiffComment(short diffCode) {
        String ret = null;
        // Codes 1 and 2 are the one-sided codes that isSkipDiff also skips for Context and Unit.
        // Any code other than 1, 2 or 3 gives null.
        if (diffCode == 1) {
            ret = MessageCreator.createMessage(
                "integratedviewdiff.labelFactsAppearOnlyInCurrent");
        } else if (diffCode == 2) {
            ret = MessageCreator.createMessage(
                "integratedviewdiff.labelFactsAppearOnlyInPrevious");
        } else if (diffCode == 3) {
            ret = MessageCreator.createMessage(
                "integratedviewdiff.labelFactModified");
        }
        return ret;
    }

    /**
     * ElementDeclMap が ElementDeclMapImpl 型である場合には、それにキャストして戻します。<br>
     * そうでなければ null を戻します。<br>
     * @param emap ElementDeclMap
     * @return ElementDeclMapImpl
     */
    public static final ElementDeclMapImpl getElementDeclMapImpl(
        ElementDeclMap emap) {

        ElementDeclMapImpl ret = null;

        if (emap instanceof ElementDeclMapImpl) {
            ret = (ElementDeclMapImpl)emap;
        }

        return ret;
    }
    
    static {
        // This runs once when the class is initialised, before any method here can create a
        // message, so the message keys used by getValueString and getDiffComment can be resolved.
        // The bundle is registered through the class loader of the resource-keys class. If that
        // class cannot be loaded, the NoClassDefFoundError escapes the initialiser and the whole
        // class becomes unusable.
        MessageCreator.addResourceBundle(
            IntegratedViewDiffResourceKeys.RESOURCE_NAME,
           IntegratedViewDiffResourceKeys.class.getClassLoader());
    }
}
