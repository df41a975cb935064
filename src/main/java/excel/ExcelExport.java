package excel;

/**
 * Basisklasse der Excel-Exporte. Jeder Export bekommt den Namen der XML-Datei, aus der er
 * erstellt wird.
 */
public class ExcelExport
{
    public ExcelExport(String dateiName)
    {
        //der Export selbst liest und schreibt die Dateien
    }
}
