//Ersatz (Stand-in) fuer JACOBs Variant: hier gibt es weder Windows noch COM noch Excel.
//Mit Windows, Excel und dem echten JACOB-Jar samt DLL entfaellt stubs/com (siehe README).
package com.jacob.com;

/**
 * A value handed to or returned by Excel: a plain value or an object of Excel's object model.
 */
public class Variant
{
    private final Object wert;

    public Variant(boolean wert)
    {
        this.wert = Boolean.valueOf(wert);
    }

    public Variant(Object wert)
    {
        this.wert = wert;
    }

    public Dispatch toDispatch()
    {
        return (Dispatch)this.wert;
    }

    @Override
    public String toString()
    {
        return String.valueOf(this.wert);
    }
}
