/*
 * Decides which class names take part in processing, using a set of names that acts as either an
 * include list or an exclude list. acceptClass returns true for listed names in include mode and
 * for unlisted names in exclude mode. The default instance, with no names and include mode,
 * therefore accepts nothing. loadTargets parses a text list, sets the mode from an optional
 * header, then replaces the names through setTargets.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DefaultTargetClassResolver
implements TargetClassResolver
{
    /**
     * Insertion-ordered set, so duplicates collapse and getTargets keeps the order in which names
     * were first seen.
     */
    private final Set targets = new LinkedHashSet();

    private boolean included;

    public DefaultTargetClassResolver()
    {
        setIncluded(true);
    }

    public DefaultTargetClassResolver(String[] targets, boolean included)
    {
        setTargets(targets);
        setIncluded(included);
    }

    public boolean acceptClass(String name)
    {
        return included? targets.contains(name): !targets.contains(name);
    }

    public boolean isIncluded()
    {
        return included;
    }

    public void setIncluded(boolean included)
    {
        this.included = included;
    }

    public String[] getTargets()
    {
        return StringUtils.toArray(targets);
    }

    public void setTargets(String[] targets)
    {
        if (targets == null)
        {
            throw new NullPointerException();
        }

        this.targets.clear();

        for (int i = 0, size = targets.length; i < size; i++)
        {
            this.targets.add(targets[i]);
        }
    }

    /**
     * A [include] or [exclude] header sets the mode only when it comes before any name and any
     * other header. Later headers are ignored, e.g. the lines "[exclude]", "A", "[include]" leave
     * exclude mode with target A. Lines are trimmed, and blank or #-prefixed lines are skipped.
     * Without a header the current mode stays as it was.
     */
    public void loadTargets(Reader reader)
    throws IOException
    {
        List targetList = new ArrayList();
        BufferedReader bufReader = new BufferedReader(reader);

        String line = null;
        boolean first = true;

        while ((line = bufReader.readLine()) != null)
        {
            line = line.trim();

            if ((line.length() == 0) || line.startsWith("#"))
            {
                continue;
            }

            if ("[include]".equals(line))
            {
                if (first)
                {
                    setIncluded(true);
                    first = false;
                }
            }
            else if ("[exclude]".equals(line))
            {
                if (first)
                {
                    setIncluded(false);
                    first = false;
                }
            }
            else
            {
                targetList.add(line);
                first = false;
            }
        }

        bufReader.close();

        setTargets(StringUtils.toArray(targetList));
    }
}
