package excel;

/**
 * Hilfsfunktionen fuer den Export von XML-Dateien nach Excel.
 */
public class XmlExportHelper
{
    private static XmlExportHelper xmlExportHelper;

    private XmlExportHelper()
    {
    }

    public static XmlExportHelper getInstance()
    {
        if (xmlExportHelper == null) {

            xmlExportHelper = new XmlExportHelper();
        }
        return xmlExportHelper;
    }

    /**
     * Ersetzt die Endung ".xml" durch ".xls": "stubs/projektliste.xml" ergibt
     * "stubs/projektliste.xls".
     */
    public String convertXmlFilenameToExcelFilename(String xmlDateiname)
    {
        return xmlDateiname.replaceAll("\\.xml$", "") + ".xls";
    }
}
