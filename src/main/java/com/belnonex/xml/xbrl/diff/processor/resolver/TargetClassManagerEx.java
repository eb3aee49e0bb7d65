/*
 * Keeps a two-level registry of selection flags and answers the diff engine's class and method
 * acceptance queries from it. Target classes are keyed by raw label, and each holds its target
 * methods keyed by raw label. The constructor runs init, which resolves class names (or the
 * utility's default class set when the array is null), derives labels through DiffReporterUtils
 * and fills both LinkedHashMaps in registration order. acceptClass and acceptMethod treat anything
 * unregistered as accepted, and a registered method is accepted only while both it and its class
 * are selected. setAll and isAllSelected walk the same maps, and getOtherOptionInfos flattens them
 * into parallel row lists for the options display.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolverEx;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfo;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfoHolder;
import com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfoImpl;
import com.belnonex.xml.xbrl.diff.res.DiffResourceKeys;
import com.belnonex.xml.xbrl.diff.res.MessageCreator;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.TargetResolverUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 対象フラグの管理を行うクラスです。<br/>
 * このクラスは、DiffFactoryで対象フラグを判定する際に呼び出されるコールバックであるTargetClassResolverExを実装します。
 * 対象フラグはTargetClassの階層の影響を受けるので、このことを考慮してこのクラスを使用するようにしてください。
 * TargetClassおよびTargetMethodのそれぞれに選択状態を持ち、以下の判定に従った動作を行います。
 * 
 * <pre>
 *                       +-TargetClass1--[isSelected]
 *  DiffFactory--<o>--TargetClassManagerEx<>---------------+-TargetClass2--[isSelected]--<>--TargetMethod1--[isSelected]
 *  (TargetClassResolverEx)                                |                             +-TargetMethod2--[isSelected]
 *                                                         +-...
 * </pre>
 * 
 * <table>
 * <tr><th>TargetClass.isSelected</th><th>TargetMethod.isSelected</th><th>解説</th></tr>
 * <tr><td>true</td><td>true</td><td>指定されたクラスおよびメソッドが対象となります。</td></tr>
 * <tr><td>true</td><td>false</td><td>指定されたクラスは対象となりますが、メソッドは対象外となります。</td></tr>
 * <tr><td>false</td><td>&nbsp;</td><td>指定されたクラスおよびそのすべてのメソッドは、TargetMethodの選択状態に関わらず対象外となります。</td></tr>
 * </table>
 * 登録されていないクラスおよびメソッドは対象となります。
 * 
 * 対象フラグの変更方法として、<code>setAll</code>を呼び出す方法とGetterで取得した要素のフラグを直接変更する方法があります。
 * 後者の場合、TargetClassの選択状態を変更してもそのメソッドの選択状態は変更されません。
 * 
 */
public class TargetClassManagerEx implements TargetClassResolverEx, OtherOptionInfoHolder {

    /* ----------------------- *
     * 対象クラスの名前の配列[START]
     * ----------------------- */
    /**
     * 対象クラスの名前の配列です。このクラスが対象とするクラスの名前の配列を指定します。<br/>
     * 対応するクラスまたはラベルがない場合には、初期化の際にエラー出力されます。
     */
    public static final String[] DEFAULT_TARGET_CLASS_NAMES = {
            "Instance",
            "TaxonomySet",
            "DimensionalTaxonomy",
            "XMLSchema",
            "Linkbase",
            "Context",
            "ContextEntity",
            "Period",
            "Unit",
            "NumericItem",
            "NonNumericItem",
            "Tuple",
            "FootnoteLinkModel",
            "Footnote",
            "RoleType",
            "ArcroleType",
            "ElementDecl",
            "AttrDecl",
            "SimpleType",
            "SimpleContent",
            "ComplexContent",
            "XLinkDecl",
            "Arc",
            "Locator",
            "PresentationLinkModel",
            "CalculationLinkModel",
            "DefinitionLinkModel",
            "LabelLinkModel",
            "Label",
            "ReferenceLinkModel",
            "Reference",
    };
    /* ----------------------- *
     * 対象クラスの名前の配列[END]
     * ----------------------- */

    /** リソースを登録します。 */
    static {
        // Registers the diff message bundle when the class is loaded, before any instance calls
        // MessageCreator.createMessage in getOtherOptionInfos.
        MessageCreator.addResourceBundle(DiffResourceKeys.RESOURCE_NAME);
    }
    
    /** 対象クラスのマップです。 */
    private final Map m_tgtClassMap;
    /** 対象クラスの名前の配列です */
    private final String[] m_tgtClassNames;
    
    /**
     * コンストラクタです。<br/>
     * デフォルトの対象クラスの名前の配列をもちいてインスタンスを生成します。
     */
    public TargetClassManagerEx() {
        
        // Delegates to the array constructor with the shared default array.
        this(DEFAULT_TARGET_CLASS_NAMES);
    }
    
    /**
     * コンストラクタです。<br/>
     * 引数で指定された対象クラスの名前の配列をもちいてインスタンスを生成します。
     * 指定された配列がnullの場合には、TargetResolverUtilsから取得した対象クラスをもちいます。
     * 
     * @param targetClassNames 対象クラスの名前の配列
     */
    public TargetClassManagerEx(final String[] targetClassNames) {

        m_tgtClassMap = new LinkedHashMap();
        // The array reference is kept as given. init reads it immediately, so later changes to the
        // caller's array do not alter the registered entries.
        m_tgtClassNames = targetClassNames;
        // init must run after the map is created, because it registers entries through addClass.
        init();
    }
    
    /**
     * クラスとメソッドを初期化します。
     */
    private void init() {

        final Iterator iter;
        // A non-null array is resolved name by name; a null array falls back to the class iterator
        // from TargetResolverUtils.
        if (m_tgtClassNames != null) {
            final List list = new ArrayList();
            String name = null;
            Class clazz = null;
            for (int i = 0; i < m_tgtClassNames.length; i++) {
                name = m_tgtClassNames[i];
                clazz = TargetResolverUtils.getClass(name);
                // An unresolvable name is reported and dropped, and construction continues with
                // the remaining names.
                if (clazz == null) {
                    DiffUtils.reportError(
                            new StringBuffer("No class: ").append(name).toString());
                } else {
                    list.add(clazz);
                }
            }
            iter = list.iterator();
        } else {
            iter = TargetResolverUtils.getTargetClasses();
        }
        while (iter.hasNext()) {
            final Class clazz = (Class) iter.next();
            final String className = DiffReporterUtils.getClassName(clazz.getName());
            final String classRawLabel = DiffReporterUtils.getRawLabel(className);
            final String classLabel = DiffReporterUtils.getLabel(clazz, null);
            // Both labels are needed because TargetBase rejects null labels with a
            // NullPointerException. A class lacking either label is reported and not registered.
            if (classLabel == null || classRawLabel == null) {
                DiffUtils.reportError(
                        new StringBuffer("No class labels: ").append(className).toString());
                continue;
            }
            final TargetClass tgtClass = new TargetClass(this, classLabel, classRawLabel);
            // The class is registered before its methods are checked, so a class with no methods
            // is still listed and governed only by its own flag.
            this.addClass(tgtClass);
            final String[] methodNames = TargetResolverUtils.getTargetMethodNames(clazz);
            if (methodNames.length == 0) {
                DiffUtils.reportError(
                        new StringBuffer("No methods: ").append(className).toString());
                continue;
            }
            for (int i = 0; i < methodNames.length; i++) {
                final String methodName = methodNames[i];
                final String methodRawLabel = DiffReporterUtils.getRawMethodLabel(methodName);
                final String methodLabel = DiffReporterUtils.getLabel(clazz, methodRawLabel);
                // A method lacking a label is reported and skipped, while its siblings are still
                // added.
                if (methodLabel == null || methodRawLabel == null) {
                    DiffUtils.reportError(
                            new StringBuffer("No method labels: ").append(methodName).toString());
                    continue;
                }
                final TargetMethod tgtMethod = new TargetMethod(tgtClass, methodLabel, methodRawLabel);
                tgtClass.addMethod(tgtMethod);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.processor.TargetClassResolverEx#acceptClass(java.lang.String)
     */
    public boolean acceptClass(final String clazzName) {

        // The class name is used directly as the raw-label key. An unregistered or null name
        // yields true, so unknown classes are accepted by default.
        final TargetClass targetClass = this.getClass(clazzName);
        return targetClass != null ? targetClass.isAvailable() : true;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.processor.TargetClassResolverEx#acceptMethod(java.lang.String, java.lang.String)
     */
    public boolean acceptMethod(final String clazzName, final String methodName) {

        // Unregistered methods are accepted. A registered one needs both its own flag and its
        // class flag, e.g. a deselected class with a selected method gives false.
        final TargetMethod targetMethod = this.getMethod(clazzName, methodName);
        return targetMethod != null ? targetMethod.isAvailable() : true;
    }

    /**
     * 対象クラスのイテレータを取得します。
     * 
     * @return 対象クラスのイテレータ
     */
    public Iterator getClasses() {

        return m_tgtClassMap.values().iterator();
    }
    
    /**
     * 対象クラスを取得します。
     * 
     * @param rawLabel 対象クラスのラベルに対してDiffReporterUtils.getRawLabel()メソッドで処理されたラベル
     * @return 対象クラスに対応するTargetClassオブジェクト
     */
    public TargetClass getClass(final String rawLabel) {

        // A null key returns null before the map lookup.
        if (rawLabel == null) {
            return null;
        }
        return (TargetClass) m_tgtClassMap.get(rawLabel);
    }
    
    /**
     * 対象クラスの対象メソッドを取得します。
     * 
     * @param clazzName 対象クラスの名前
     * @param methodName 対象クラスの対象メソッドの名前
     * @return 対象メソッドに対応するTargetMethodオブジェクト
     */
    public TargetMethod getMethod(final String clazzName, final String methodName) {

        if (clazzName == null || methodName == null) {
            return null;
        }
        // The class entry is located by the raw label TargetResolverUtils derives from both names,
        // not by clazzName alone. The method name is then used as the key in that class's method
        // map.
        final TargetClass tgtClass = this.getClass(
                TargetResolverUtils.getDelegatedClassRawLabel(clazzName, methodName));
        return tgtClass != null ? tgtClass.getMethod(methodName) : null;
    }
    
    /**
     * 対象クラスを登録します。
     * 
     * @param clazz 登録する対象クラス
     */
    private void addClass(final TargetClass clazz) {

        // Keyed by raw label. Registering a second class with the same raw label replaces the
        // first, while the LinkedHashMap keeps the first one's position in iteration order.
        m_tgtClassMap.put(clazz.getRawLabel(), clazz);
    }
    
    /**
     * すべてのクラスが選択状態かを返します。
     * 
     * @return trueの場合すべて選択状態
     */
    public boolean isAllSelected() {
        
        // With no registered classes the loop is skipped and the result is true.
        final Iterator iter = getClasses();
        while (iter.hasNext()) {
            // A class counts as fully selected only if its own flag and every one of its method
            // flags are true.
            if (!((TargetClass) iter.next()).isAllSelected()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * すべてのクラスを選択/選択解除します。
     * 
     * @param value 真偽値
     */
    public void setAll(final boolean value) {
        
        // Sets every class flag and every method flag. This differs from calling setSelected on a
        // TargetClass, which leaves its methods untouched.
        final Iterator iter = getClasses();
        while (iter.hasNext()) {
            ((TargetClass) iter.next()).setAll(value);
        }
    }
    
    /**
     * すべての選択状態を設定します。
     * 
     * @param mgr 他のマネージャオブジェクト
     */
    public void setAll(final TargetClassManagerEx mgr) {
        
        // Copies flags from another manager by matching raw labels. Entries missing from either
        // side are skipped, and this manager's unmatched entries keep their current flags.
        final Iterator iter = mgr.getClasses();
        while (iter.hasNext()) {
            final TargetClass cls = (TargetClass) iter.next();
            final TargetClass clazz = getClass(cls.getRawLabel());
            if (clazz != null) {
                // The class flag is copied on its own; its method flags are copied one by one
                // below, so a method present only here keeps its flag.
                clazz.setSelected(cls.isSelected());
                final Iterator it = cls.getMethods();
                while (it.hasNext()) {
                    final TargetMethod mtd = (TargetMethod) it.next();
                    final TargetMethod meth = clazz.getMethod(mtd.getRawLabel());
                    if (meth != null) {
                        meth.setSelected(mtd.isSelected());
                    }
                }
            }
        }
    }
    
    /*
     * (非 Javadoc)
     * @see com.belnonex.xml.xbrl.diff.processor.resolver.ext.OtherOptionInfoHolder#
     * getOtherOptionInfos(com.belnonex.xml.xbrl.diff.common.impl.InnerInformation,
     * com.belnonex.xml.xbrl.diff.common.DiffOption)
     */
    public OtherOptionInfo[] getOtherOptionInfos(final InnerInformation inInfo, final DiffOption diffOpt) {
        
        final String title = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.detOptions");
        final String subtitle = null;
        final String tgtLabel = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.target");
        final String tgtDesc = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.targetDesc");
        final String compLabel = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.compare");
        final String compDesc = MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.compareDesc");
        // Five parallel lists with one element per row in each, so index i describes the same
        // class or method row in all of them.
        final List labels = new ArrayList();
        final List rawLabels = new ArrayList();
        final List hyouzis = new ArrayList();
        final List values = new ArrayList();
        final List levels = new ArrayList();
        final Iterator it = getClasses();
        while (it.hasNext()) {
            final TargetClass tgtClass = (TargetClass) it.next();
            // The display label is the label followed by the raw label in parentheses, the same
            // form TargetBase.toString produces.
            labels.add(new StringBuffer().append(tgtClass.getLabel())
                    .append(" (").append(tgtClass.getRawLabel()).append(")").toString());
            // The raw label is kept separately so a row can be matched back to getClass or
            // getMethod keys.
            rawLabels.add(tgtClass.getRawLabel());
            hyouzis.add(tgtClass.isSelected() ?
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.yesMark") : MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.noMark"));
            // The selection flag is stored as the string "true" or "false", alongside the display
            // mark held in hyouzis.
            values.add(tgtClass.isSelected() ? "true" : "false");
            // Level 0 marks a class row and its methods follow at level 1, e.g. a class with two
            // methods yields rows at levels 0, 1, 1.
            levels.add(new Integer(0));
            final Iterator iter = tgtClass.getMethods();
            while (iter.hasNext()) {
                final TargetMethod tgtMethod = (TargetMethod) iter.next();
                labels.add(new StringBuffer().append(tgtMethod.getLabel())
                        .append(" (").append(tgtMethod.getRawLabel()).append(")").toString());
                rawLabels.add(tgtMethod.getRawLabel());
                hyouzis.add(tgtMethod.isSelected() ?
                        MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.yesMark") : MessageCreator.createMessage("com.belnonex.xml.xbrl.diff.word.noMark"));
                values.add(tgtMethod.isSelected() ? "true" : "false");
                levels.add(new Integer(1));
            }
        }
        // Everything is returned as a single OtherOptionInfo in a one-element array.
        final OtherOptionInfo[] otherOptionInfos = new OtherOptionInfo[] {
                new OtherOptionInfoImpl(
                        title,
                        subtitle,
                        tgtLabel,
                        tgtDesc,
                        compLabel,
                        compDesc,
                        labels,
                        rawLabels,
                        hyouzis,
                        values,
                        levels) };
        return otherOptionInfos;
    }
    
    /**
     * 対象クラスの対象メソッドの対象フラグを管理するクラスです。<br/>
     * isAvailableの状態は、自身と対応するTargetClassのisAvailableの状態により変化します。
     *      
     */
    public static final class TargetMethod extends TargetBase {
        
        /** 所有クラス */
        private final TargetClass m_owner;

        /**
         * コンストラクタです。
         * 
         * @param owner 所有クラス
         * @param label ラベル
         * @param rawLabel ラベルの加工済み文字列
         */
        public TargetMethod(final TargetClass owner, final String label, final String rawLabel) {

            super(label, rawLabel);
            // The owner is required because isAvailable consults it on every call.
            if (owner == null) {
                throw new NullPointerException();
            }
            m_owner = owner;
        }

        /*
         * (非 Javadoc)
         * @see com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx.TargetBase#isAvailable()
         */
        public boolean isAvailable() {

            // Depends on the owner's flag too, so deselecting a class disables its methods without
            // changing their own flags, and reselecting the class restores them.
            return getOwner().isAvailable() && isSelected();
        }

        /**
         * 所有クラスを返します。
         * 
         * @return 所有クラス
         */
        public TargetClass getOwner() {

            return m_owner;
        }
    }

    /**
     * 対象クラスの対象フラグを管理するクラスです。<br/>
     * isAvailableの状態は、自身のisSelectedの状態により変化します。
     *
     */
    public static final class TargetClass extends TargetBase {

        /** 対象メソッドのマップ */
        private final Map m_tgtMethodMap;
        /** 所有者 */
        private final TargetClassManagerEx m_owner;

        /**
         * コンストラクタです。
         * 
         * @param owner 所有者
         * @param label ラベル
         * @param rawLabel 加工済みラベル
         */
        public TargetClass(final TargetClassManagerEx owner, final String label, final String rawLabel) {

            super(label, rawLabel);
            // The owner must be non-null because TargetMethod and getOwner rely on the back
            // reference.
            if (owner == null) {
                throw new NullPointerException();
            }
            m_tgtMethodMap = new LinkedHashMap();
            m_owner = owner;
        }

        /* (non-Javadoc)
         * @see com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx.TargetBase#isAvailable()
         */
        public boolean isAvailable() {

            // A class depends only on its own flag; method flags never affect it.
            return isSelected();
        }

        /**
         * 所有者を返します。
         * 
         * @return 所有者
         */
        public TargetClassManagerEx getOwner() {

            return m_owner;
        }

        /**
         * 対象メソッドのイテレータを取得します。
         * 
         * @return 対象メソッドのイテレータ
         */
        public Iterator getMethods() {

            return m_tgtMethodMap.values().iterator();
        }

        /**
         * 対象メソッドを取得します。
         * 
         * @param rawLabel メソッドのラベルを加工した文字列
         * @return 対象メソッドオブジェクト
         */
        public TargetMethod getMethod(final String rawLabel) {

            // Returns null for an unknown raw label, which getMethod and setAll in the manager
            // treat as not registered.
            return (TargetMethod) m_tgtMethodMap.get(rawLabel);
        }

        /**
         * 対象メソッドを追加します。
         * 
         * @param method TargetMethodオブジェクト
         */
        private void addMethod(final TargetMethod method) {

            // A duplicate raw label replaces the earlier method.
            m_tgtMethodMap.put(method.getRawLabel(), method);
        }

        /**
         * すべてのメソッドが選択状態かを返します。
         * 
         * @return trueの場合すべて選択状態
         */
        public boolean isAllSelected() {

            // A deselected class reports false even if all its methods are selected.
            if (!isSelected()) {
                return false;
            }
            final Iterator iter = getMethods();
            while (iter.hasNext()) {
                if (!((TargetMethod) iter.next()).isSelected()) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * すべてのメソッドを選択/選択解除します。
         * 
         * @param value 真偽値
         */
        public void setAll(final boolean value) {
            
            // Sets the class flag and then every method flag to the same value, so after
            // setAll(true) isAllSelected returns true.
            setSelected(value);
            final Iterator iter = getMethods();
            while (iter.hasNext()) {
                ((TargetMethod) iter.next()).setSelected(value);
            }
        }
        
    }

    /**
     * 対象クラスもしくは対象メソッドのフラグを管理する基底クラスです。
     * 
     */
    public abstract static class TargetBase {

        /** ラベル */
        private final String m_label;
        /** ラベルを正則化した文字列 */
        private final String m_rawLabel;
        /** 対象フラグ */
        private boolean m_selected;

        /**
         * コンストラクタです。
         * 
         * @param label ラベル
         * @param rawLabel 正則化したラベル
         */
        public TargetBase(final String label, final String rawLabel) {

            // Both labels are mandatory because the raw label is the map key in the manager and in
            // each class.
            if (label == null || rawLabel == null) {
                throw new NullPointerException();
            }
            m_label = label;
            m_rawLabel = rawLabel;
            // New entries start selected, so a freshly built manager accepts every registered
            // class and method until flags are cleared.
            m_selected = true;
        }

        /**
         * ラベルを取得します。
         * 
         * @return ラベル
         */
        public final String getLabel() {

            return m_label;
        }

        /**
         * 正則化したラベルの文字列を取得します。
         * 
         * @return 正則化したラベルの文字列
         */
        public final String getRawLabel() {

            return m_rawLabel;
        }

        /**
         * isAvailable (対象フラグ) を返します。
         * 
         * @return isAvailable値
         */
        public abstract boolean isAvailable();

        /**
         * isSelected (対象フラグ) を返します。
         * 
         * @return isSelected値
         */
        public final boolean isSelected() {

            return m_selected;
        }

        /**
         * isSelected (対象フラグ) を設定します。
         * 
         * @param selected isSelected値
         */
        public final void setSelected(final boolean selected) {

            m_selected = selected;
        }

        /*
         * (非 Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {

            final String label = getLabel();
            final String rawLabel = getRawLabel();
            // Produces "label (rawLabel)", matching the row labels built in getOtherOptionInfos.
            return new StringBuffer(label).append(" (").append(rawLabel).append(")").toString();
        }
    }
}
