//Ersatz (Stand-in) fuer JACOBs Dispatch: hier gibt es weder Windows noch COM noch Excel.
//Mit Windows, Excel und dem echten JACOB-Jar samt DLL entfaellt stubs/com (siehe README).
package com.jacob.com;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An object of Excel's object model, known by its path from the application, such as
 * "Excel.Application.Workbooks.Open(...).ActiveSheet". Every call and put prints one line
 * "Excel: ..." to standard output, so the user sees what Excel is told.
 */
public class Dispatch
{
    private final String pfad;

    public Dispatch(String pfad)
    {
        this.pfad = pfad;
    }

    public static Variant call(Dispatch dispatch, String name, Object... argumente)
    {
        List<String> texte = new ArrayList<String>();
        for (Object argument : argumente)
            texte.add(String.valueOf(argument));
        String aufruf = dispatch.pfad + "." + name + "(" + String.join(", ", texte) + ")";
        System.out.println("Excel: " + aufruf);

        //wie Excel: eine fehlende Datei laesst sich nicht oeffnen
        if (name.equals("Open") && !new File(texte.get(0)).exists())
            throw new RuntimeException("Excel findet die Datei nicht: " + texte.get(0));
        return new Variant(new Dispatch(aufruf));
    }

    public static Variant get(Dispatch dispatch, String name)
    {
        return new Variant(new Dispatch(dispatch.pfad + "." + name));
    }

    public static void put(Dispatch dispatch, String name, Object wert)
    {
        System.out.println("Excel: " + dispatch.pfad + "." + name + " = " + wert);
    }
}
