/*
 * Mutable ContextGroup backed by an ordered context list plus a set that marks beginning contexts.
 * It also stores the header, rule id and role. Both collections are created only when first
 * needed. The beginning set is kept within the list: marks are ignored for contexts not in the
 * group, and removing a context also clears its mark.
 */
package com.belnonex.xml.xbrl.app.report.runtime;

import com.belnonex.xml.xbrl.app.report.ContextGroup;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * ContextGroup のデフォルト実装.
 */
public class ContextGroupImpl
  implements ContextGroup
{
  /**
   * 関連する Instance
   */
  private Instance instance;

  /**
   * この ContextGroup で属している Context のコンテナ
   */
  private List contexts;

  /**
   * beginning とする Context のセット
   */
  private Set beginningContexts;

  /**
   * 見出しの DocumentFragment
   */
  private DocumentFragment headerDocumentFragment;

  /**
   * 見出しの文字列
   */
  private String headerString;

  /**
   * contextGrouping rule ID
   */
  private String contextGroupingRuleId;

  /**
   * xLinkRole
   */
  private String xLinkRole;

  /**
   * この ContextGroup のインスタンスを作成します.
   *
   * @param instance 関連する XBRL Instance.
   */
  public ContextGroupImpl(Instance instance)
  {
    this.instance = instance;
  }

  // javadoc inherited
  public Instance getInstance()
  {
    return this.instance;
  }

  // javadoc inherited
  public String getContextGroupingRuleId()
  {
    return this.contextGroupingRuleId;
  }

  // javadoc inherited
  public void setContextGroupingRuleId(String ruleId)
  {
    this.contextGroupingRuleId = ruleId;
  }

  // javadoc inherited
  public int getContextCount()
  {
    // A list that was never created counts as an empty group.
    return this.contexts == null ? 0 : this.contexts.size();
  }

  // javadoc inherited
  public Context getContext(int index)
  {
    checkIndex(index);
    return (Context)contexts.get(index);
  }

  // javadoc inherited
  public void addContext(Context context)
  {
    // Adding without an index appends at the end.
    addContext(getContextCount(), context);
  }

  // javadoc inherited
  public void addContext(int index, Context context)
  {
    // The index may equal the size, which appends. No duplicate check is made, so the same context
    // can be added twice.
    if (index < 0 || index > getContextCount())
    {
      throw new IndexOutOfBoundsException("index = " + index + " size = " + getContextCount());
    }

    if (this.contexts == null)
    {
      // Created on the first insert; the initial capacity of 3 only sizes the first allocation.
      this.contexts = new ArrayList(3);
    }
    this.contexts.add(index, context);
  }

  // javadoc inherited
  public Context removeContext(int index)
  {
    checkIndex(index);
    Context context = (Context)this.contexts.remove(index);
    if (this.beginningContexts != null)
    {
      this.beginningContexts.remove(context);
    }
    return context;
  }

  /**
   * 指定されたContextをこのグループから削除します.
   *
   * @param context Context.
   * @return 存在しない場合は false.
   */
  public boolean removeContext(Context context)
  {
    if (this.contexts != null)
    {
      if (this.beginningContexts != null)
      {
        beginningContexts.remove(context);
      }
      // List.remove(Object) removes the first occurrence found by equals and reports whether one
      // existed.
      return contexts.remove(context);
    }
    return false;
  }

  // javadoc inherited
  public int indexOf(Context context)
  {
    if (this.contexts == null)
    {
      return -1;
    }
    return contexts.indexOf(context);
  }

  // javadoc inherited
  public boolean contains(Context context)
  {
    // Membership is a linear search over the list.
    return indexOf(context) != -1;
  }

  // javadoc inherited
  public DocumentFragment getHeaderDocumentFragment()
  {
    return this.headerDocumentFragment;
  }

  // javadoc inherited
  public void setHeaderDocumentFragment(DocumentFragment headerDocumentFragment)
  {
    this.headerDocumentFragment = headerDocumentFragment;
  }

  // javadoc inherited
  public String getHeaderString()
  {
    return this.headerString;
  }

  // javadoc inherited
  public void setHeaderString(String headerString)
  {
    this.headerString = headerString;
  }

  // javadoc inherited
  public boolean isBeginningContext(Context context)
  {
    return this.beginningContexts == null ? false : this.beginningContexts.contains(context);
  }

  // javadoc inherited
  public void setBeginningContext(Context context, boolean beginning)
  {
    // Contexts outside the group are ignored, so the beginning set never holds a non-member.
    if (!contains(context))
    {
      return;
    }

    // 必要のときに遅延ロード
    if (this.beginningContexts == null)
    {
      this.beginningContexts = new HashSet(1);
    }

    if (beginning)
    {
      this.beginningContexts.add(context);
    }
    else
    {
      this.beginningContexts.remove(context);
    }
  }

  // javadoc inherited
  public String getXLinkRole()
  {
    return xLinkRole;
  }

  // javadoc inherited
  public void setXLinkRole(String xLinkRole)
  {
    this.xLinkRole = xLinkRole;
  }

  private void checkIndex(int index)
  {
    // Valid indexes are 0 to size-1, so any index on an empty group throws.
    if (index < 0 || index >= getContextCount())
    {
      throw new IndexOutOfBoundsException("index = " + index + " size = " + getContextCount());
    }
  }
}
