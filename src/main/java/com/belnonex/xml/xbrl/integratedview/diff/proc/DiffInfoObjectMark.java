/*
 * Marks an object in a diff view with the differences found for it: a list of SubDiffInfo entries
 * that each wrap a DiffInfo with a label and a color type. Each add or remove re-sorts the list
 * and calls update(), which derives the mark's color, its multi-line message and a bracketed
 * letter prefix from every entry. getObjectString then puts that prefix before the object's
 * display text, as plain text for UserElement objects and as HTML otherwise. The getMessage
 * overloads rebuild message text on demand, optionally limited to links whose role is in a given
 * set or to one pair of compared objects. SubDiffInfo walks nested DiffInfo trees recursively to
 * turn each leaf difference into text lines.
 */
package com.belnonex.xml.xbrl.integratedview.diff.proc;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.IdentifierInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultObjectMark;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * 差分情報付き オブジェクトマーク
 * 
 *
 */
public class DiffInfoObjectMark extends DefaultObjectMark
{
    static
    {
        // コメントメッセージ用リソース設定
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME, 
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    /** 修正オブジェクト 色 */
    public static Color COLOR_MODIFIED = Color.YELLOW;

    /** 追加オブジェクト 色 */
    public static Color COLOR_ADDED = new Color(0xff, 0xcc, 0xcc);

    /** 削除オブジェクト 色 */
    public static Color COLOR_REMOVED = new Color(0xcc, 0xcc, 0xff);

    /** このオブジェクトに対する差分情報 */
    private List subDiffInfos = new ArrayList(2);

    /** オブジェクト 左側 表示文字列 */
    private String prefix;

    /** EditorView */
    private EditorView editorView;

    static
    {
        // コメントメッセージ用リソース設定
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME, 
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    /**
     * コンストラクタ
     * 
     * @param object オブジェクト
     */
    public DiffInfoObjectMark(Object object)
    {
        super(object, null, null);
    }

    /**
     * オブジェクト表示文字列 左側 表示文字列 を取得する。
     * 
     * @return オブジェクト表示文字列 左側 表示文字列 
     * @see #setObjectStringPrefix(String)
     */
    public String getObjectStringPrefix()
    {
        return prefix;
    }

    /**
     * オブジェクト表示文字列 左 表示付加文字列 を設定する。
     * 
     * @param prefix オブジェクト表示文字列 左 表示付加文字列 
     * @see #getObjectStringPrefix()
     */
    public void setObjectStringPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * 左側 表示付加文字列 を付けたオブジェクト表示文字列を取得する。
     */
    public String getObjectString(String s)
    {
        // A null prefix leaves the text unchanged, so marks with no letter prefix show the plain
        // object string.
        if (prefix == null)
        {
            // ignore

        }
        else if (getObject() instanceof UserElement)
        {
            // UserElement text is joined as plain text with one space, with no HTML and no
            // escaping.
            StringBuffer sb = new StringBuffer();
            sb.append(prefix);
            sb.append(" ");
            sb.append(s);
            s = sb.toString();

        }
        else
        {
            // For other objects the prefix is shown in red through HTML, so the object text must
            // be escaped first, or a '<' in it would be read as markup.
            StringBuffer sb = new StringBuffer();
            sb.append("<html><body><font color='red'>");
            sb.append(prefix);
            sb.append("</font>");
            sb.append(escapeTextValue(s));
            sb.append("</body></html>");
            s = sb.toString();
        }
        return s;
    }

    /**
     * 指定された差分情報が含まれるか判定する。
     * @param subDiffInfo 差分情報
     * @return true:指定された差分情報が含まれる false:指定された差分情報が含まれない。
     */
    public boolean containsSubDiffInfo(SubDiffInfo subDiffInfo)
    {
        return subDiffInfos.contains(subDiffInfo);
    }

    /**
     * 子差分情報 追加
     * 
     * @param subDiffInfo 子差分情報
     */
    public void addSubDiffInfo(SubDiffInfo subDiffInfo)
    {
        // Equality is SubDiffInfo.equals: same DiffInfo instance, equal label and same color type,
        // so re-adding such an entry changes nothing and skips the re-sort and update.
        if (containsSubDiffInfo(subDiffInfo))
        {
            return;
        }

        subDiffInfos.add(subDiffInfo);
        // Collections.sort is stable, so entries the comparator treats as equal (anything not a
        // pair of link model diffs) keep the order they were added in.
        Collections.sort(subDiffInfos, new MyComparator());
        // Recomputes color, message and prefix so the mark reflects the new list at once.
        update();
    }

    /**
     * 子差分情報 削除
     * 
     * @param subDiffInfo 子差分情報
     */
    public void removeSubDiffInfo(SubDiffInfo subDiffInfo)
    {
        // Removing an entry not in the list still runs update(), which rebuilds the same state.
        subDiffInfos.remove(subDiffInfo);
        update();
    }

    /**
     * 全子差分情報 削除
     */
    public void removeAllSubDiffInfos()
    {
        subDiffInfos.clear();
        update();
    }

    /**
     * 子差分情報 数取得
     * 
     * @return 子差分情報 数
     */
    public int getSubDiffInfoCount()
    {
        return subDiffInfos.size();
    }

    /**
     * 子差分情報 取得
     * 
     * @param index インデックス
     * @return 子差分情報
     */
    public SubDiffInfo getSubDiffInfo(int index)
    {
        return (SubDiffInfo)subDiffInfos.get(index);
    }

    /**
     * 子差分情報 に 指定マークオブジェクトから子差分情報全てをコピーする。
     * 現状の子差分情報 は クリアされる。
     * 
     * @param src 指定マークオブジェクト
     */
    public void copySubDiffInfo(DiffInfoObjectMark src)
    {
        // Clears first, so if src is this same mark its list is already empty when it is read and
        // nothing is copied back.
        removeAllSubDiffInfos();
        int subDiffCount = src.getSubDiffInfoCount();
        for (int i = 0; i < subDiffCount; i++)
        {
            // Each add re-sorts and calls update(), so the mark's color and message are recomputed
            // once per copied entry.
            addSubDiffInfo(src.getSubDiffInfo(i));
        }
    }

    /**
     * 文字列表現取得
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Appends the message that update() stores through setMessage, one line per sub diff
        // entry.
        sb.append(getObject().toString());
        sb.append(" - ");
        sb.append(getMessage());

        return sb.toString();
    }

    /**
     * EditoView 取得
     * 
     * @return EditoView
     */
    public EditorView getEditorView()
    {
        return editorView;
    }

    /**
     * EditoView 設定
     * 
     * @param editorView EditoView
     */
    public void setEditorView(EditorView editorView)
    {
        this.editorView = editorView;
    }

    /**
     * HTML表示用にテキスト値をエスケープする。
     */
    private static String escapeTextValue(String value)
    {
        // Null and strings holding neither '<' nor '&' are returned as the same instance without
        // building a buffer.
        if (value == null)
        {
            return value;
        }
        if (value.indexOf('<') == -1 && value.indexOf('&') == -1)
        {
            return value;
        }
        StringBuffer buf = new StringBuffer();
        // Delimiters come back as one-character tokens, so only those tokens are replaced. For
        // example, "a<b&c" gives "a&lt;b&amp;c".
        StringTokenizer tokenizer = new StringTokenizer(value, "<&", true);
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            if (token.length() == 1)
            {
                char c = token.charAt(0);
                if (c == '<')
                {
                    buf.append("&lt;");
                }
                else if (c == '>')
                {
                    buf.append("&gt;");
                }
                else if (c == '&')
                {
                    buf.append("&amp;");
                }
                else
                {
                    buf.append(c);
                }
            }
            else
            {
                buf.append(token);
            }
        }
        // The buffer is empty only when value was empty, and then the original string is returned.
        return buf.length() > 0 ? buf.toString() : value;
    }

    /**
     * 更新
     */
    protected void update()
    {
        StringBuffer sb = new StringBuffer();

        StringBuffer prefixs = new StringBuffer();

        Color color = null;

        int subCount = getSubDiffInfoCount();

        for (int i = 0; i < subCount; i++)
        {
            SubDiffInfo subDiffInfo = getSubDiffInfo(i);
            // 1:追加 2:削除 その他:修正
            if (subDiffInfo.getColorType() == 1)
            {
                color = COLOR_ADDED;
            }
            else if (subDiffInfo.getColorType() == 2)
            {
                color = COLOR_REMOVED;
            }
            else if (color == null)
            {
                color = COLOR_MODIFIED;
            }

            String prefix = subDiffInfo.getPrefix();
            // Each distinct letter is kept once, in list order; entries with prefixes "P", "C" and
            // "P" build "PC".
            if (prefix != null && prefixs.indexOf(prefix) == -1)
            {
                prefixs.append(prefix);
            }

            String message = subDiffInfo.getMessage();
            if (message != null)
            {
                if (sb.length() > 0)
                {
                    sb.append("\n");
                }
                sb.append(message);
            }
        }

        // With no entries the color stays null, the message is empty and the prefix is cleared.
        setColor(color);
        setMessage(sb.toString());
        if (prefixs.length() > 0)
        {
            // For letters "PC" this gives "[PC]" followed by a no-break space (U+00A0).
            this.prefix = new StringBuffer().append("[").append(prefixs).append("]\u00a0").toString();
        }
        else
        {
            this.prefix = null;
        }
    }

    /**
     * メッセージ取得
     * @param filteredLinks フィルター対象のリンク
     * @return メッセージ
     */
    public String getMessage(Set filteredLinks)
    {
        // With no object pair given, every entry is considered and only the link role filter
        // applies.
        return getMessage(filteredLinks, null, null);
    }

    /**
     * メッセージ取得
     */
    public String getMessage(Set filteredLinks, Object obj1, Object obj2)
    {
        StringBuffer sb = new StringBuffer();
        int subCount = getSubDiffInfoCount();
        for (int i = 0; i < subCount; i++)
        {
            SubDiffInfo subDiffInfo = getSubDiffInfo(i);
            // The pair filter applies only when both objects are given; it compares instances by
            // identity and accepts the pair in either order.
            if (obj1 != null && obj2 != null)
            {
                DiffInfo diffInfo = subDiffInfo.getDiffInfo();
                if (diffInfo.getFirstObject() != obj1 || diffInfo.getSecondObject() != obj2)
                {
                    if (diffInfo.getFirstObject() != obj2 || diffInfo.getSecondObject() != obj1)
                    {
                        continue;
                    }
                }
            }
            // Entries filtered out by link role give null and add no line.
            String message = subDiffInfo.getMessage(filteredLinks);
            if (message != null)
            {
                if (sb.length() > 0)
                {
                    sb.append("\n");
                }
                sb.append(message);
            }
        }
        return sb.toString();
    }

    /**
     * Collects only entries of color type 3, using the information-only text, which omits the
     * bracketed status words, one entry per line.
     */
    public String getModifiedInfomationString()
    {
        StringBuffer sb = new StringBuffer();
        int subCount = getSubDiffInfoCount();
        for (int i = 0; i < subCount; i++)
        {
            SubDiffInfo subDiffInfo = getSubDiffInfo(i);
            // 3:修正
            if (subDiffInfo.getColorType() == 3)
            {
                String message = subDiffInfo.getInformationOnlyMessage();
                if (message != null)
                {
                    if (sb.length() > 0)
                    {
                        sb.append("\n");
                    }
                    sb.append(message);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 子差分情報生成
     */
    public SubDiffInfo createSubDiffInfo(DiffInfo diffInfo, String label, short colorType)
    {
        // Builds an entry for this mark but does not add it; the caller passes it to
        // addSubDiffInfo.
        return new SubDiffInfo(diffInfo, label, colorType);
    }

    /**
     * 最初の差分情報取得
     * @param clazz class
     * @return 最初の差分情報
     */
    public DiffInfo getFirstDiffInfo(Class clazz)
    {
        // Null when no entry's DiffInfo is an instance of clazz; otherwise the first match in the
        // sorted list order.
        SubDiffInfo subDiffInfo = getFirstSubDiffInfo(clazz);
        return subDiffInfo != null ? subDiffInfo.getDiffInfo() : null;
    }

    /**
     * 指定クラスを含む全ての差分情報取得
     * @param clazz DiffInfoクラス（のインターフェース）
     * @return 差分情報配列
     */
    public DiffInfo[] getDiffInfos(Class clazz)
    {
        // Same order as getSubDiffInfos, one DiffInfo per matching entry; an empty array when
        // nothing matches.
        SubDiffInfo[] subDiffInfo = getSubDiffInfos(clazz);
        DiffInfo[] diffInfos = new DiffInfo[subDiffInfo.length];
        for (int i = 0; i < subDiffInfo.length; i++)
        {
            diffInfos[i] = subDiffInfo[i].getDiffInfo();
        }
        return diffInfos;
    }

    /**
     * isAssignableFrom matches the DiffInfo's runtime class against clazz, so an interface or
     * superclass finds every implementing entry; the first match in sorted order is returned, or
     * null.
     */
    public SubDiffInfo getFirstSubDiffInfo(Class clazz)
    {
        int subCount = getSubDiffInfoCount();
        for (int i = 0; i < subCount; i++)
        {
            SubDiffInfo subDiffInfo = getSubDiffInfo(i);
            if (clazz.isAssignableFrom(subDiffInfo.getDiffInfo().getClass()))
            {
                return subDiffInfo;
            }
        }
        return null;
    }

    /**
     * class を含む全ての サブ差分情報取得
     * @param clazz DiffInfoクラス（のインターフェース）
     * @return サブ差分情報配列
     */
    public SubDiffInfo[] getSubDiffInfos(Class clazz)
    {
        // Returns a new array each call, in the list's sorted order, empty when nothing matches.
        List subDiffInfoList = new ArrayList();
        int subCount = getSubDiffInfoCount();
        for (int i = 0; i < subCount; i++)
        {
            SubDiffInfo subDiffInfo = getSubDiffInfo(i);
            if (clazz.isAssignableFrom(subDiffInfo.getDiffInfo().getClass()))
            {
                subDiffInfoList.add(subDiffInfo);
            }
        }
        SubDiffInfo[] subDiffInfos = new SubDiffInfo[subDiffInfoList.size()];
        subDiffInfoList.toArray(subDiffInfos);
        return subDiffInfos;
    }

    /**
     * 子差分情報
     */
    public class SubDiffInfo
    {
        /** 差分情報 */
        private DiffInfo diffInfo;

        /** ラベル */
        private String label;

        /** カラータイプ */
        private short colorType;

        /**
         * Private, so entries are made only through createSubDiffInfo on the enclosing mark.
         */
        private SubDiffInfo(DiffInfo diffInfo, String label, short colorType)
        {
            super();
            this.diffInfo = diffInfo;
            this.label = label;
            this.colorType = colorType;
        }

        /**
         * 差分情報
         * @return 差分情報
         */
        public DiffInfo getDiffInfo()
        {
            return diffInfo;
        }

        /**
         * ラベル
         * @return ラベル
         */
        public String getLabel()
        {
            return label;
        }

        /**
         * カラータイプ
         * @return カラータイプ
         */
        public short getColorType()
        {
            return colorType;
        }

        /**
         * メッセージ
         * @return メッセージ
         */
        public String getMessage()
        {
            // A null filter set means no link filtering and allows the extra link role text.
            return getMessage(null);
        }

        public String getMessage(Set filteredLinks)
        {
            return getMessageSub(diffInfo, label, filteredLinks, false);
        }

        public String getInformationOnlyMessage()
        {
            return getInformationOnlyMessage(null);
        }

        public String getInformationOnlyMessage(Set filteredLinks)
        {
            return getMessageSub(diffInfo, label, filteredLinks, true);
        }

        /**
         * Trimming removes the trailing newline each leaf adds; an empty result becomes null so
         * callers can skip the entry.
         */
        private String getMessageSub(DiffInfo diffInfo, String label, Set filteredLinks, boolean modifiedOnly)
        {
            StringBuffer sb = new StringBuffer();
            getMessageSub_sub(sb, diffInfo, label, filteredLinks, modifiedOnly);
            String msg = sb.toString().trim();
            return msg.length() > 0 ? msg : null;
        }

        /**
         * Recursive: a modified DiffInfo with nested lists or nested DiffInfos writes nothing
         * itself and only visits its children, while every other DiffInfo writes one header line
         * and its value change lines.
         */
        private void getMessageSub_sub(StringBuffer sb, DiffInfo diffInfo, String label, Set filteredLinks, boolean modifiedOnly)
        {
            // A link diff whose role is not in the filter set writes nothing, and neither do its
            // children, because the return comes before any recursion.
            if (filteredLinks != null && diffInfo instanceof LinkModelDiffInfo)
            {
                // The second link model is preferred for the role and the first is the fallback,
                // so an added link (no first model) is still checked.
                LinkModel linkModel = ((LinkModelDiffInfo)diffInfo).getSecondLinkModel();
                if (linkModel == null)
                {
                    linkModel = ((LinkModelDiffInfo)diffInfo).getFirstLinkModel();
                }
                String xlinkRole = linkModel.getLinkInformation().getOwnerXLinkDecl().getRole();
                if (!filteredLinks.contains(xlinkRole))
                {
                    return;
                }
            }

            short type = diffInfo.getType();
            // For segment and scenario diffs an add or remove is shown as a modification, and
            // embedModifiedInfos supplies the matching "Value" change line.
            if (diffInfo instanceof SegmentDiffInfo || diffInfo instanceof ScenarioDiffInfo)
            {
                // セグメント・シナリオの追加・削除は修正として扱う
                if (type == 1 || type == 2)
                {
                    type = 3;
                }
            }
            if (type == 3)
            {
                DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
                DiffInfo[] diffInfos = diffInfo.getDiffInfos();
                // A modified DiffInfo with no children falls through and is written as a leaf like
                // any other type.
                if (diffInfoLists.length > 0 || diffInfos.length > 0)
                {
                    for (int i = 0; i < diffInfoLists.length; i++)
                    {
                        DiffInfoList list = diffInfoLists[i];
                        for (int l = 0; l < list.size(); l++)
                        {
                            getMessageSub_sub(sb, list.get(l), label, filteredLinks, modifiedOnly);
                        }
                    }
                    for (int i = 0; i < diffInfos.length; i++)
                    {
                        getMessageSub_sub(sb, diffInfos[i], label, filteredLinks, modifiedOnly);
                    }
                    return;
                }
            }
            sb.append(label);
            sb.append(" ");
            // Nested DiffInfos reached by recursion add their own label after the entry's label;
            // the top-level DiffInfo shows only the entry label.
            if (diffInfo != this.diffInfo)
            {
                sb.append(diffInfo.getLabel());
                sb.append(" ");
            }
            // Part and UserAttr diffs also show their identifier value, or the text
            // StringUtils.getNonNullString gives for a null one, to tell siblings apart.
            if ("Part".equals(diffInfo.getRawLabel()) || "UserAttr".equals(diffInfo.getRawLabel()))
            {
                sb.append(getIdentifier(diffInfo));
                sb.append(" ");
            }

            switch(type)
            {
            // 追加
            case 1:
                // modifiedOnly drops the bracketed status word, leaving label, extra information
                // and value lines.
                if (!modifiedOnly)
                {
                    sb.append("[");
                    sb.append(MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInCurrent"));
                    sb.append("]");
                }

                // The extra link role text is added only when no link filter is in use.
                if (filteredLinks == null)
                {
                    // Added items exist only in the second object, so that is where the extra
                    // information is read.
                    addAdditionalInformation(diffInfo, diffInfo.getSecondObject(), sb);
                }
                break;

            // 削除
            case 2:
                if (!modifiedOnly)
                {
                    sb.append("[");
                    sb.append(MessageCreator.createMessage("integratedviewdiff.labelFactsAppearOnlyInPrevious"));
                    sb.append("]");
                }

                if (filteredLinks == null)
                {
                    // Removed items exist only in the first object.
                    addAdditionalInformation(diffInfo, diffInfo.getFirstObject(), sb);
                }
                break;

            // 修正
            case 3:
                if (!modifiedOnly)
                {
                    sb.append("[");
                    sb.append(MessageCreator.createMessage("integratedviewdiff.labelFactModified"));
                    sb.append("]");
                }

                if (filteredLinks == null)
                {
                    addAdditionalInformation(diffInfo, diffInfo.getSecondObject(), sb);
                }
                break;

            default:
                break;
            }

            sb.append("\n");

            // 修正情報一覧
            List list = new ArrayList();

            // 差分情報内に含まれる修正情報を追加する
            embedModifiedInfos(diffInfo, list);

            for (int i = 0; i < list.size(); i++)
            {
                ModifiedInfo modifiedInfo = (ModifiedInfo)list.get(i);

                // DiffInfoUtils decides per raw label which value changes are hidden for this kind
                // of DiffInfo.
                if (DiffInfoUtils.isSkipDiff(diffInfo, modifiedInfo.getRawLabel()))
                {
                    // 出力せず
                    continue;
                }

                // 旧値、新値
                else
                {
                    // Each change line is indented two spaces, for example "  Value: 10 -> 20",
                    // with both values formatted through DiffInfoUtils.
                    sb.append("  ");
                    sb.append(modifiedInfo.getLabel());
                    sb.append(": ");
                    sb.append(getValueString(modifiedInfo.getFirstValue()));
                    sb.append(" -> ");
                    sb.append(getValueString(modifiedInfo.getSecondValue()));
                    sb.append("\n");
                }
            }
        }

        private boolean addAdditionalInformation(DiffInfo di, Object obj, StringBuffer sb)
        {
            // Only relation link models get extra text: a space and the link role, for links that
            // are neither presentation links nor definition links with a domain-member or
            // dimension-domain arcrole; it returns true only when text was appended.
            if (obj instanceof RelationLinkModel)
            {
                RelationLinkModel rlm = (RelationLinkModel)obj;
                short type = rlm.getLink().getLinkType();
                String arcrole = rlm.getLinkInformation().getArc().getArcrole();
                boolean isDimension = (type == Link.LINK_TYPE_DEFINITION
                        && ("http://xbrl.org/int/dim/arcrole/domain-member".equals(arcrole) || "http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcrole)));
                if (type != Link.LINK_TYPE_PRESENTATION && !isDimension)
                {
                    String xrole = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
                    sb.append(" ");
                    // With an EditorView and a child anchor that is an element declaration, the
                    // role is turned into the view's display string for the taxonomy set owning
                    // that element's schema.
                    if (editorView != null && rlm.getChildRelationLink().getAnchor().getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL)
                    {
                        TaxonomySet taxonomySet = ((ElementDecl)rlm.getChildRelationLink().getAnchor()).getOwnerXMLSchema().getOwnerTaxonomySet();
                        xrole = editorView.getXLinkRoleString(taxonomySet, xrole);
                    }
                    sb.append(xrole);
                    return true;
                }
            }
            return false;
        }

        private String getValueString(String value)
        {
            return DiffInfoUtils.getValueString(DiffInfoUtils.getValueForDisplay(value));
        }

        private void embedModifiedInfos(DiffInfo di, List list)
        {
            // Collects the DiffInfo's own modified values first, then, for added or removed
            // segment and scenario diffs, the "Value" entry if DiffInfoUtils finds one.
            ModifiedInfo[] modifiedInfos = di.getModifiedInfos();
            for (int i = 0; i < modifiedInfos.length; i++)
            {
                list.add(modifiedInfos[i]);
            }

            short type = di.getType();
            if (di instanceof SegmentDiffInfo || di instanceof ScenarioDiffInfo)
            {
                if (type == 1 || type == 2)
                {
                    ModifiedInfo info = DiffInfoUtils.getModifiedInfo(di, "Value");
                    if (info != null)
                    {
                        list.add(info);
                    }
                }
            }
        }

        /**
         * 対象オブジェクト 左部に着ける文字列取得
         * @return 対象オブジェクト 左部に着ける文字列
         */
        public String getPrefix()
        {
            // Element declaration diffs give "S"; link diffs give a letter from their link type,
            // preferring the first link model and falling back to the second; any other diff gives
            // null and adds no letter.
            if (diffInfo instanceof ElementDeclDiffInfo)
            {
                return "S";
            }
            else if (diffInfo instanceof LinkModelDiffInfo)
            {
                LinkModelDiffInfo linkModelDiffInfo = (LinkModelDiffInfo)diffInfo;
                LinkModel linkModel = linkModelDiffInfo.getFirstLinkModel();
                if (linkModel == null)
                {
                    linkModel = linkModelDiffInfo.getSecondLinkModel();
                }
                if (linkModel != null)
                {
                    return getPrefixFromLinkModelType(linkModel.getLink().getLinkType());
                }
            }
            return null;
        }

        /**
         * リンクタイプ→リンク左側付加文字列 取得
         * @param linkType リンクタイプ
         * @return リンク左側付加文字列
         */
        private String getPrefixFromLinkModelType(short linkType)
        {
            // Link type codes 1 to 6 map to letters in that order; any other code gives "?".
            switch(linkType)
            {
            case 1:
                return "P";

            case 2:
                return "C";

            case 3:
                return "D";

            case 4:
                return "L";

            case 5:
                return "R";

            case 6:
                return "F";

            default:
                return "?";
            }
        }

        private String getIdentifier(DiffInfo diffInfo)
        {
            IdentifierInfo identifierInfo = diffInfo.getIdentifierInfo();
            return StringUtils.getNonNullString(identifierInfo != null ? identifierInfo.getValue() : null);
        }

        /*
         *  (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        public int hashCode()
        {
            // Hashes the same three fields that equals compares; equal entries share the same
            // DiffInfo instance and so the same hash.
            final int prime = 31;
            int result = 1;
            result = (prime * result) + ((diffInfo == null) ? 0 : diffInfo.hashCode());
            result = (prime * result) + ((label == null) ? 0 : label.hashCode());
            result = (prime * result) + colorType;
            return result;
        }

        /*
         *  (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }

            if (obj instanceof SubDiffInfo)
            {
                SubDiffInfo that = (SubDiffInfo)obj;
                // The DiffInfo is compared by identity, while labels go through
                // DiffInfoUtils.equals.
                return that.diffInfo == diffInfo && equals(that.label, label) && that.colorType == colorType;
            }

            // Reached only for an object that is not a SubDiffInfo, and Object.equals then gives
            // false, since this and obj are not the same instance.
            return super.equals(obj);
        }

        private boolean equals(String str1, String str2)
        {
            return DiffInfoUtils.equals(str1, str2);
        }
    }

    /**
     *コンパレータ クラス
     */
    private static class MyComparator implements Comparator
    {
        /**
         * Orders only pairs of link model diffs: first by link type, then by diff type; for
         * example link types 1 and 3 give -2, so type 1 comes first, and with the same link type
         * an add (1) sorts before a remove (2).
         */
        public int compare(Object o1, Object o2)
        {
            SubDiffInfo sub1 = (SubDiffInfo)o1;
            SubDiffInfo sub2 = (SubDiffInfo)o2;

            DiffInfo di1 = sub1.getDiffInfo();
            DiffInfo di2 = sub2.getDiffInfo();

            // リンク差分 情報
            if (di1 instanceof LinkModelDiffInfo && di2 instanceof LinkModelDiffInfo)
            {
                // getObject must yield a LinkModel for link model diffs, or this cast throws
                // ClassCastException during sorting.
                LinkModel lm1 = (LinkModel)getObject(di1);
                LinkModel lm2 = (LinkModel)getObject(di2);

                int result = lm1.getLink().getLinkType() - lm2.getLink().getLinkType();
                if (result != 0)
                {
                    return result;
                }

                return di1.getType() - di2.getType();
            }

            // Any pair involving a non-link diff counts as equal, so the stable sort keeps those
            // entries in the order they were added.
            return 0;
        }

        /**
         * 対象オブジェクト取得
         * @param diffInfo 差分情報
         * @return 対象オブジェクト
         */
        private Object getObject(DiffInfo diffInfo)
        {
            // The first object is used when present; otherwise the second, as for an added item
            // that has no first object.
            Object obj = diffInfo.getFirstObject();
            if (obj == null)
            {
                obj = diffInfo.getSecondObject();
            }
            return obj;
        }
    }
}
