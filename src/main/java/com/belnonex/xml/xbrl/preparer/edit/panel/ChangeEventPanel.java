/*
 * Abstract form panel that keeps all its change listeners in one field: a single listener as it
 * is, and further ones chained into binary CompositeChangeListener nodes. Subclasses call
 * fireStateChanged when form content changes. It builds one ChangeEvent with this panel as source
 * and passes it down the chain, so listeners run in the order they were added.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * {@link ChangeEvent}のフォーム変更に関するイベントを処理する
 * 機能を持ったパネルです。<br>
 * 入力されたフォームの内容が変更されたとき{@link ChangeEvent}を送信します。
 */
public abstract class ChangeEventPanel extends FormValidationPanel
{
  private ChangeListener changeListener;

  /**
   * A null listener is ignored. The same listener may be added twice and is then called twice per
   * event.
   */
  public void addChangeListener(ChangeListener l)
  {
    if(l == null)
    {
      return;
    }

    if(changeListener == null)
    {
      changeListener = l;
    }
    else
    {
      // The existing chain becomes the first branch, which keeps the older listeners first; for
      // example, adding A, B and C gives ((A,B),C).
      changeListener = new CompositeChangeListener(changeListener, l);
    }
  }

  public void removeChangeListener(ChangeListener l)
  {
    if(l == null || changeListener == null)
    {
      return;
    }

    // Listeners are compared by identity, not equals.
    if(changeListener == l)
    {
      changeListener = null;
    }
    else if(changeListener instanceof CompositeChangeListener)
    {
      // Removes only one occurrence; if l is not registered, withoutListener returns the same
      // chain and nothing changes.
      changeListener = ((CompositeChangeListener) changeListener).withoutListener(l);
    }
  }

  /**
   * Does nothing when no listener is registered; otherwise every registered listener receives the
   * same event object.
   */
  protected void fireStateChanged()
  {
    if(changeListener != null)
    {
      changeListener.stateChanged(new ChangeEvent(this));
    }
  }

  private static final class CompositeChangeListener implements ChangeListener
  {
    private ChangeListener src1;
    private ChangeListener src2;

    CompositeChangeListener(ChangeListener l1, ChangeListener l2)
    {
      this.src1 = l1;
      this.src2 = l2;
    }

    public void stateChanged(ChangeEvent event)
    {
      this.src1.stateChanged(event);
      this.src2.stateChanged(event);
    }

    /**
     * Searches the first branch before the second and removes the first identical listener found.
     * When it is a direct child, the other branch is returned in place of this node; when it is
     * deeper, only the nodes on its path are rebuilt. For example, removing B from ((A,B),C)
     * returns (A,C). It returns this when the listener is not found.
     */
    public ChangeListener withoutListener(ChangeListener listener)
    {
      if(this.src1 == listener)
        return this.src2;
      if(this.src2 == listener)
        return this.src1;

      if(src1 instanceof CompositeChangeListener)
      {
        final CompositeChangeListener src1Listener = (CompositeChangeListener) src1;
        final ChangeListener listener1 = src1Listener.withoutListener(listener);
        // An identity comparison tells whether the nested removal found the listener, because
        // withoutListener returns the same node when nothing was removed.
        if(listener1 != src1Listener)
          return new CompositeChangeListener(listener1, src2);
      }

      if(src2 instanceof CompositeChangeListener)
      {
        final CompositeChangeListener src2Listener = (CompositeChangeListener) src2;
        final ChangeListener listener2 = src2Listener.withoutListener(listener);
        if(listener2 != src2Listener)
          return new CompositeChangeListener(src1, listener2);
      }

      return this;
    }
  }
}
