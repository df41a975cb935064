//Ersatz (Stand-in) fuer JACOBs ComThread: hier gibt es weder Windows noch COM noch Excel.
//Mit Windows, Excel und dem echten JACOB-Jar samt DLL entfaellt stubs/com (siehe README).
package com.jacob.com;

public class ComThread
{
    public static void Release()
    {
        //ohne COM gibt es nichts freizugeben
    }
}
