/*
 * Wraps one or more inner condition components, chosen by the field's type, and shows one of them
 * at a time in the centre of a BorderLayout. Boolean, date, numeric and enumeration fields get a
 * single component. Any other field gets a keyword component and a value-list component, with a
 * combo box on the west to switch between them. Events from every inner component are forwarded as
 * this component's own action events. The condition, its type name and its validation all come
 * from whichever component is current.
 */
package com.belnonex.xml.xbrl.repository.search.gui;

import com.belnonex.xml.xbrl.repository.search.SearchFieldInfo;
import com.belnonex.xml.xbrl.repository.search.condition.SearchCondition;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * <p>
 * フィールドの型に合った絞り込み条件コンポーネントを使う、{@link SearchConditionComponent}の実装クラスです。
 * 論理値は{@link BooleanSearchConditionComponent}、日付は{@link DateRangeSearchConditionComponent}、
 * 数値は{@link NumberSearchConditionComponent}、列挙は{@link ListSelectionSearchConditionComponent}を使います。
 * その他のフィールドは、キーワード検索と値の一覧からの選択をコンボボックスで切り替えます。
 * </p>
 */
public class TypeSelectionSearchConditionComponent extends SearchConditionComponent
{

  /**
   * Candidate components, in the same order as the combo box items, so a combo index is also an
   * index here; the list is never empty after the constructor.
   */
  private List components = new ArrayList();

  /**
   * The component currently in the layout; the constructor's last call sets it, so the delegating
   * methods below never see it null.
   */
  private SearchConditionComponent current;

  /**
   * Created only when there are at least two candidates, that is, only for the keyword and
   * value-list case.
   */
  private JComboBox typeComboBox;


  /**
   * <p>
   * インスタンスを生成します。
   * </p>
   * 
   * @param fieldInfo フィールドの情報
   * @param fieldName フィールド名
   * @param values フィールドの値の一覧
   */
  public TypeSelectionSearchConditionComponent(SearchFieldInfo fieldInfo, String fieldName, String[] values)
  {
    setLayout(new BorderLayout());

    if (fieldInfo.isBooleanField())
    {
      components.add(new BooleanSearchConditionComponent(fieldName));
    }
    else if (fieldInfo.isDateField())
    {
      components.add(new DateRangeSearchConditionComponent(fieldName));
    }
    else if (fieldInfo.isNumericField())
    {
      components.add(new NumberSearchConditionComponent(fieldName));
    }
    else if (fieldInfo.isEnumerationField())
    {
      components.add(new ListSelectionSearchConditionComponent(fieldName, values));
    }
    else
    {
      components.add(new KeywordSearchConditionComponent(fieldName));
      components.add(new ListSelectionSearchConditionComponent(fieldName, values));
    }

    for (int i = 0; i < components.size(); i++)
    {
      // 中のコンポーネントのイベントを通知
      ((SearchConditionComponent)components.get(i)).addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          fireActionPerformed();
        }
      });
    }

    if (components.size() > 1)
    {
      typeComboBox = new JComboBox();
      for (int i = 0; i < components.size(); i++)
      {
        typeComboBox.addItem(((SearchConditionComponent)components.get(i)).getConditionTypeName());
      }
      typeComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Choosing an item shows its component and tells that component it was selected before
          // notifying listeners.
          selectComponent((SearchConditionComponent)components.get(typeComboBox.getSelectedIndex()));
          current.selected();
          fireActionPerformed();
        }
      });
      add(typeComboBox, BorderLayout.WEST);
    }

    selectComponent((SearchConditionComponent)components.get(0));
  }


  /**
   * 表示するコンポーネントを切り替えます。
   */
  private void selectComponent(SearchConditionComponent component)
  {
    // The early return keeps the shown component from being removed and re-added. It also stops
    // the cycle when setSelectedIndex below triggers the combo listener, which calls back here
    // with the same component.
    if (current == component)
    {
      return;
    }
    if (current != null)
    {
      remove(current);
    }
    current = component;
    add(current, BorderLayout.CENTER);
    if (typeComboBox != null)
    {
      typeComboBox.setSelectedIndex(components.indexOf(current));
    }
    revalidate();
    repaint();
  }


  public FormValidationEvent getValidationEvent()
  {
    return current.getValidationEvent();
  }


  public String getConditionTypeName()
  {
    return current.getConditionTypeName();
  }


  public SearchCondition getSearchCondition()
  {
    return current.getSearchCondition();
  }


  /**
   * <p>
   * 絞り込み条件を扱えるコンポーネントに切り替えて、条件を反映させます。
   * </p>
   */
  public void setSearchCondition(SearchCondition condition)
  {
    // The first candidate that accepts the condition wins; if none does, the current component
    // stays and still receives the condition.
    for (int i = 0; i < components.size(); i++)
    {
      SearchConditionComponent component = (SearchConditionComponent)components.get(i);
      if (component.isSupportedSearchCondition(condition))
      {
        selectComponent(component);
        break;
      }
    }
    current.setSearchCondition(condition);
  }


  public boolean isSupportedSearchCondition(SearchCondition condition)
  {
    for (int i = 0; i < components.size(); i++)
    {
      if (((SearchConditionComponent)components.get(i)).isSupportedSearchCondition(condition))
      {
        return true;
      }
    }
    return false;
  }


  public void selected()
  {
    current.selected();
  }

}
