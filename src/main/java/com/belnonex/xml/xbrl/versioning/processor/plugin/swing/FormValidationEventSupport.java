/*
 * Collects validation events in the order they are added and picks one by a fixed ranking of error
 * levels. getImportantEvent makes up to four passes over the list, one per level, and returns the
 * first event found at that level. Events at any other level are never returned.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * フォームのバリデーションチェックイベントのサポートを提供します。
 */
public class FormValidationEventSupport
{
    /**
     * Entries must be non-null, because getImportantEvent calls getErrorLevel on each one it
     * scans.
     */
    private List m_eventList;
    
    /**
     * コンストラクタ
     */
    public FormValidationEventSupport()
    {
        m_eventList = new ArrayList();
    }
    
    /**
     *
     * @param e FormValidationEvent
     */
    public void addFormValidationEvent(FormValidationEvent e)
    {
        m_eventList.add(e);
    }
    
    /**
     * もっとも重要なイベントを返します。
     * 処理の優先順位はエラーレベル 0 -> 2 -> 1 -> -1 です。
     * 各エラーレベルについて、最初に登録されたイベントを返します。
     * いずれのエラーレベルにも一致するイベントがない場合はnullを返します。
     * @return FormValidationEvent
     */
    public FormValidationEvent getImportantEvent()
    {
        // For example, events at levels 1, 2, 0 yield the level-0 event, and levels 1, 2 yield the
        // level-2 event.
        int n = m_eventList.size();
        for (int i = 0; i < n; i++)
        {
            FormValidationEvent fve = (FormValidationEvent)m_eventList.get(i);
            if (fve.getErrorLevel() == 0)
            {
                return fve;
            }
        }
        n = m_eventList.size();
        for (int i = 0; i < n; i++)
        {
            FormValidationEvent fve = (FormValidationEvent)m_eventList.get(i);
            if (fve.getErrorLevel() == 2)
            {
                return fve;
            }
        }
        n = m_eventList.size();
        for (int i = 0; i < n; i++)
        {
            FormValidationEvent fve = (FormValidationEvent)m_eventList.get(i);
            if (fve.getErrorLevel() == 1)
            {
                return fve;
            }
        }
        n = m_eventList.size();
        for (int i = 0; i < n; i++)
        {
            FormValidationEvent fve = (FormValidationEvent)m_eventList.get(i);
            if (fve.getErrorLevel() == FormValidationEvent.NO_ERROR)
            {
                return fve;
            }
        }
        // Returned for an empty list or one holding only unranked levels.
        return null;
    }
}
