//Ersatz (Stand-in) fuer JACOBs ActiveXComponent: hier gibt es weder Windows noch COM noch Excel.
//Mit Windows, Excel und dem echten JACOB-Jar samt DLL entfaellt stubs/com (siehe README).
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * The application itself, such as "Excel.Application", at the root of every path.
 */
public class ActiveXComponent extends Dispatch
{
    public ActiveXComponent(String programmId)
    {
        super(programmId);
    }

    public Variant getProperty(String name)
    {
        return Dispatch.get(this, name);
    }

    public void setProperty(String name, Variant wert)
    {
        Dispatch.put(this, name, wert);
    }
}
