/*
 * Reads a project list from an XML file, turns it into one Excel sheet and then opens the saved
 * file in Excel through COM. The constructor runs every step in a fixed order: page header, the
 * two heading rows, the data rows, the footer, and finally writing and post-processing. Cells are
 * written one after another with no column index, so every data row must emit exactly one cell per
 * heading, in heading order. The second heading row is written empty first, and its first cell
 * gets the filter summary only after all projects have been counted. Column widths, print titles,
 * the auto filter, borders, zoom and cell notes are applied afterwards to the written file through
 * JACOB, before Excel saves it and is made visible.
 */
package excel.projektliste;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import de.archimedon.base.util.excel.excelExporter.XmlExportToExcelMaker;

import excel.ExcelExport;
import excel.XmlExportHelper;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;

import xmlObjekte.XmlProject;

/**
 * All work happens inside the constructor; the other methods are private steps of that one run and
 * share state through the three instance fields.
 */
public class ExcelProjektliste extends ExcelExport
{
    //Header des Excelfiles
    //Zeile 1: Spaltenueberschriften
    //Zeile 2: Filterkriterium, Anzahl Projekte, Wertebereich
    private static final String[] headerNames = { "Projekt-Nr.", "Order-Nr.", "Projektname", "Ordername", "Kunde", "Kundennummer", "Projektleiter/\nOrderver-\n" +
            "antwortlicher", "Team", "Projekt-\n" + "kaufmann", "Revenues", "Brutto-\nmarge\n" + "(Plan)", "Netto-\nmarge\n" + "(Plan)", "Geplante\nHK", "Geplante\nStd", "Ist\nKosten", "Ist\nStunden", "Verfügbare\nHK", "Verfügbare\nStd"};
    /**
     * Always 18, the length of headerNames. fillDocument writes exactly this many cells per row,
     * and the merge, auto filter, borders and zoom use it as the table width. The headerNames
     * entries, line breaks included, are also the keys passed to getTranslation.
     */
    private final int spaltenanzahl;
    /**
     * Objects plus the two heading rows, e.g. 5 objects give 7. The borders cover rows 0 to 6 in
     * that case, so the count must match the rows actually written.
     */
    private int zeilenanzahl;
    /**
     * First cell of the second heading row, kept so the filter summary can be written into it
     * after fillDocument has counted the root projects. It is null until setHeaderRowOfSheet runs.
     */
    private HSSFCell anzahlProjekteZelle;

    public ExcelProjektliste(String dateiName) throws Exception
    {
        super(dateiName);

        // Parsed once. Its iteration order is the row order of the sheet, and its translations
        // supply all labels, titles and notes.
        XmlToObjectsProjektliste xmlObjects = new XmlToObjectsProjektliste(dateiName);

        //Konstruktor ExcelProjektliste und Erstellen der 1. Sheets, Einfügen des Headers
        //Es wird ein Sheet ueber alle Projekte erstellt

        //Anzahl der Zeilen: ProjektZeilen + Ueberschriften + Filterzeile
        this.zeilenanzahl = xmlObjects.size();
        this.zeilenanzahl++; //Spaltenueberschriften
        this.zeilenanzahl++; //Filterkriterium, Projekte, Wertebereich

        //Anzahl der Spalten
        this.spaltenanzahl = headerNames.length;

        // The output file name is derived from the XML name, and the sheet is named after the
        // translated title. Row and column counts are passed in before any row exists.
        XmlExportToExcelMaker exportToExcelMaker = new XmlExportToExcelMaker(XmlExportHelper.getInstance().convertXmlFilenameToExcelFilename(dateiName), xmlObjects.getTranslation("Projektliste"), this.spaltenanzahl, this.zeilenanzahl, StylesProjektliste.getInstance(), true);

        setHeaderOfSheet(exportToExcelMaker, xmlObjects);       //Headereinstellungen (Titel, Datum)
        setHeaderRowOfSheet(exportToExcelMaker, xmlObjects);    //Ueberschriften

        // Must follow setHeaderRowOfSheet. It appends rows after the two heading rows and finally
        // writes into anzahlProjekteZelle, which would still be null otherwise.
        fillDocument(exportToExcelMaker, xmlObjects);    //Fuellen des Excels mit Daten
        exportToExcelMaker.setStandardFooter(exportToExcelMaker.getSelectedSheet(), xmlObjects.getTranslation("Seite %1s von %2s"));

        // Runs last, so the sheet is complete before it is written and opened.
        openDocument(exportToExcelMaker, xmlObjects);

    }

    //Aufruf: Name der XML-Datei relativ zum Arbeitsverzeichnis, geschrieben wird <name>.xls
    public static void main(String[] args) throws Exception
    {
        // Without an argument, args[0] throws ArrayIndexOutOfBoundsException before any file is
        // read.
        new ExcelProjektliste(args[0]);
    }

    /**
     * Fills the printed page header, not a sheet row. It puts the translated title in the center
     * and today's date, in the default locale's short format, on the right, both in Arial bold 12.
     */
    private void setHeaderOfSheet(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsProjektliste xmlObjects)
    {
        //Erzeugt einen Kopf-Block für das Sheet mit Titel und Datum

        //Lokalisiertes kurzes Datumsformat
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);

        HSSFHeader header = exportToExcelMaker.getHeader();
        header.setRight(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short)12) + String.format(xmlObjects.getTranslation("Stand: %1s"), df.format(new Date())));
        header.setCenter(HSSFHeader.font("Arial", "Bold") + HSSFHeader.fontSize((short)12) + xmlObjects.getTranslation("Projektliste"));
    }

    private void setHeaderRowOfSheet(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsProjektliste xmlObjects)
    {
        //Erzeugt 2 Zeilen fuer den Header des Sheets
        //Zeile 1: Spaltenueberschriften
        //Zeile 2: Filterkriterium, Anzahl Projekte, Wertebereich

        HSSFCellStyle schriftBoldCenter  = StylesProjektliste.getInstance().getHeaderBoldNormalCenterTopStyle();
        HSSFCellStyle schriftNormalLeft  = StylesProjektliste.getInstance().getHeaderBoldNormalLeftTopStyle();

        //1. Zeile: Spaltenueberschriften
        exportToExcelMaker.insertRow();
        // Each heading is translated by its full text and written in the same order in which
        // fillDocument writes its data cells.
        for (int i = 0 ; i < spaltenanzahl; i++) {

            //schrift fett zentriert
            exportToExcelMaker.writeNewCell(xmlObjects.getTranslation(headerNames[i]), schriftBoldCenter);
        }

        //2. Zeile: Filterkriterium, Anzahl Projekte, Wertebereich
        exportToExcelMaker.insertRow();
        for (int i = 0 ; i < spaltenanzahl; i++) {

            // Only column 0 is kept. After the merge below, the whole row shows that cell's value,
            // and the other cells are written empty with the same style.
            if (i == 0)
                this.anzahlProjekteZelle = exportToExcelMaker.writeNewCell("", schriftNormalLeft);
            else
                exportToExcelMaker.writeNewCell("", schriftNormalLeft);
        }

        //2. Zeile ueber alle Spalten zusammenfassen
        exportToExcelMaker.addMergedRegion(1, 0, 1, spaltenanzahl-1);
    }

    /**
     * Writes one row per object. A root object starts a new project: it flips the shading, raises
     * the project count and becomes the number and name shown in the first and third columns for
     * itself and every following row until the next root. After the loop, the summary is written
     * into the second heading row, and the rows after the last root are grouped up to the final
     * row.
     */
    private void fillDocument(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsProjektliste xmlObjects)
    {
        //Projekte werden untereinander gelistet und gruppiert
        //Gruppe = Projekt

        StylesProjektliste styles = StylesProjektliste.getInstance();

        // Starts false, so the first root flips it to true. Projects then alternate white, grey,
        // white, beginning with white. Rows before the first root would stay grey, with empty
        // project number and name.
        boolean weisserHintergrund = false;
        int anzahlProjekte = 0;
        // -1 means no root has been seen yet. Otherwise it holds the row of the current root,
        // whose following rows form its group.
        int gruppierungVonZeile = -1;
        String projektnummer = "";
        String projektname = "";

        // Each pass writes 18 cells: four identity cells, two customer cells, two person and team
        // cells, one commercial cell and nine figures. The last two figures are computed, e.g.
        // planned cost 1000 minus actual 400 gives 600 available, and planned hours 80 minus
        // booked 30 gives 50.
        for (XmlProject xmlProject : xmlObjects) {

            exportToExcelMaker.insertRow();

            //Erkennung eines Objekts als neues Hauptprojekt
            if (xmlProject.getIsRoot()) {

                weisserHintergrund = !weisserHintergrund;
                // Only roots are counted, so the summary shows projects, not rows.
                anzahlProjekte++;
                projektnummer = xmlProject.getNummer();
                projektname = xmlProject.getName();
                int selectedRow = exportToExcelMaker.getSelectedRow();

                // Example: a root in row 2 with children in rows 3 and 4, followed by the next
                // root in row 5, groups rows 3 to 4. The root row itself stays outside its group.
                if (gruppierungVonZeile == -1)
                    //erstes Hauptprojekt
                    gruppierungVonZeile = selectedRow;
                else {
                    //alle weiteren Hauptprojekte nach dem ersten

                    //alte Gruppierung einfuegen
                    //-1 wg. selectedRow bereit neue Zeile (Hauptprojekt) aber vom alten Level
                    exportToExcelMaker.gruppiereZeilenGestaucht(gruppierungVonZeile + 1, selectedRow - 1);

                    //neuen wert fuer Anfang der Gruppierung
                    gruppierungVonZeile = selectedRow;
                }
            }

            //ProjektNr
            exportToExcelMaker.writeNewCell(projektnummer, styles.getNormalLeftStyle(weisserHintergrund));
            //OrderNr
            exportToExcelMaker.writeNewCell(xmlProject.getNummer(), styles.getNormalLeftStyle(weisserHintergrund));
            //Projektname
            exportToExcelMaker.writeNewCell(projektname, styles.getNormalLeftStyle(weisserHintergrund));
            //Order
            exportToExcelMaker.writeNewCell(xmlProject.getName(), styles.getNormalLeftStyle(weisserHintergrund));

            //Kunde, -Nummer
            if (xmlProject.getCompany() != null && (xmlProject.getCompany().getCompanyName() != null)) {

                exportToExcelMaker.writeNewCell(xmlProject.getCompany().getCompanyName(), styles.getNormalLeftStyle(weisserHintergrund));
                exportToExcelMaker.writeNewCell(xmlProject.getCompany().getNumber(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            }
            else {
                // Two empty cells keep the column count at 18 when the company or its name is
                // missing.
                exportToExcelMaker.writeNewCell("", styles.getNormalLeftStyle(weisserHintergrund));
                exportToExcelMaker.writeNewCell("", styles.getIntegerNormalRightStyle(weisserHintergrund));
            }

            //Projektteams werden in ihren Zellen mit "\n" getrennt.
            //ergo: mehrere Member -> gleiche Anzahl Namen in 1. Spalte und Teams in 2. Spalte

            //Projektleiter = Hauptprojekte
            if (!xmlProject.getNameTeamProjektleiter().isEmpty()) {

                // Project leaders take precedence; the order responsibles below are used only when
                // this list is empty. Each entry holds the name at index 0 and the team at index
                // 1, so a non-empty entry needs both. Example: [[A, T1], [B, T2]] gives name
                // "A\nB" and team "T1\nT2", so the two wrapped cells line up.
                List<List<String>> nameTeamProjektleiter = xmlProject.getNameTeamProjektleiter();

                String name = "";
                String team = "";

                for (int i = 0 ; i < nameTeamProjektleiter.size() ; i++) {

                    List<String> list = nameTeamProjektleiter.get(i);

                    // Null or empty entries are skipped. If such an entry comes last, the entry
                    // before it has already added its line break.
                    if (list != null && !list.isEmpty()) {

                        //Name
                        name += list.get(0);
                        //Team
                        team += list.get(1);

                        if (i + 1 < nameTeamProjektleiter.size()) {

                            //weitere Eintraege -> einen Umbruch einfuegen
                            name += "\n";
                            team += "\n";
                        }
                    }
                }

                //Daten in die Zellen schreiben
                exportToExcelMaker.writeNewCell(name, styles.getNormalLeftWrapStyle(weisserHintergrund));
                exportToExcelMaker.writeNewCell(team, styles.getNormalLeftWrapStyle(weisserHintergrund));
            }
            //Orderverantwortliche = Unterprojekte
            else if (!xmlProject.getNameTeamOrderverantwortlicher().isEmpty()) {

                // Same joining as for project leaders, applied when only order responsibles are
                // present.
                List<List<String>> nameTeam = xmlProject.getNameTeamOrderverantwortlicher();

                String name = "";
                String team = "";

                for (int i = 0 ; i < nameTeam.size() ; i++) {

                    List<String> list = nameTeam.get(i);

                    if (list != null && !list.isEmpty()) {

                        //Name
                        name += list.get(0);
                        //Team
                        team += list.get(1);

                        if (i + 1 < nameTeam.size()) {

                            name += "\n";
                            team += "\n";
                        }
                    }
                }

                exportToExcelMaker.writeNewCell(name, styles.getNormalLeftWrapStyle(weisserHintergrund));
                exportToExcelMaker.writeNewCell(team, styles.getNormalLeftWrapStyle(weisserHintergrund));
            }
            //leere Zellen
            else {
                // No persons at all: two empty wrapped cells keep the following columns in place.
                exportToExcelMaker.writeNewCell("", styles.getNormalLeftWrapStyle(weisserHintergrund));
                exportToExcelMaker.writeNewCell("", styles.getNormalLeftWrapStyle(weisserHintergrund));
            }

            //Projektkaufmann
            if (!xmlProject.getNameTeamProjektkaufmann().isEmpty()) {

                //Trenner "\n"
                List<List<String>> nameTeam = xmlProject.getNameTeamProjektkaufmann();
                // Only the name at index 0 is used, because there is no team column for this role.
                String name = "";

                for (int i = 0 ; i < nameTeam.size(); i++) {

                    List<String> list = nameTeam.get(i);

                    if (list != null && !list.isEmpty()) {

                        //Name
                        name += list.get(0);

                        //weitere Eintraege -> einen Umbruch einfuegen
                        if (i + 1 < nameTeam.size())
                            name += "\n";
                    }
                }
                exportToExcelMaker.writeNewCell(name, styles.getNormalLeftWrapStyle(weisserHintergrund));
            } else {
                exportToExcelMaker.writeNewCell("", styles.getNormalLeftWrapStyle(weisserHintergrund));
            }
            //Revenues
            exportToExcelMaker.writeNewCell(xmlProject.getRevenuesPlan(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            //Brutto-Marge
            exportToExcelMaker.writeNewCell(xmlProject.getBruttoMarge(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            //Netto-Marge
            exportToExcelMaker.writeNewCell(xmlProject.getNettoMarge(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            //Herstellkosten (Plan)
            exportToExcelMaker.writeNewCell(xmlProject.getLandedCost(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            //effektive Stunden (Plan)
            exportToExcelMaker.writeNewCell(xmlProject.getEffektiverPlan(), styles.getStundenDezimalNormalStyle(weisserHintergrund));
            //Total Cost (Ist)
            exportToExcelMaker.writeNewCell(xmlProject.getTotalCost(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            //effektive Stunden (Ist)= Geleistet ERP
            exportToExcelMaker.writeNewCell(xmlProject.getGeleistetErp(), styles.getStundenDezimalNormalStyle(weisserHintergrund));
            //Herstellkosten (Plan - Ist)
            exportToExcelMaker.writeNewCell(xmlProject.getLandedCost()-xmlProject.getTotalCost(), styles.getIntegerNormalRightStyle(weisserHintergrund));
            //effektive Stunden (Plan - Ist)
            exportToExcelMaker.writeNewCell(xmlProject.getEffektiverPlan()-xmlProject.getGeleistetErp(), styles.getStundenDezimalNormalStyle(weisserHintergrund));
        }

        //Erstellt den String mit den Infos zur Sichtweise laut 2. Zeile Header
        this.anzahlProjekteZelle.setCellValue(new HSSFRichTextString(getFilterkriteriumInfoString(xmlObjects.getFilterkriterium(), anzahlProjekte, xmlObjects.getMinWert(), xmlObjects.getMaxWert(), xmlObjects)));

        //letzte Gruppierung einfuegen
        if (gruppierungVonZeile != -1)
            exportToExcelMaker.gruppiereZeilenGestaucht(gruppierungVonZeile+1, exportToExcelMaker.getSelectedRow());
    }

    /**
     * Builds one line from translated labels, separated by four spaces, shown here untranslated:
     * "Filterkriterium: X    Anzahl gefundener Projekte: 3    Wertebereich: 10 - 20". The range
     * part appears only for a non-empty minimum, and the maximum appears only together with it.
     */
    private String getFilterkriteriumInfoString(String filterkriterium, int anzahlProjekte, String minWert, String maxWert, XmlToObjectsProjektliste xmlObjects)
    {
        //liefert den String mit den Infos zur Sichtweise laut 2. Zeile Header
        String fullFilterkriteriumInfoString = "";

        fullFilterkriteriumInfoString += xmlObjects.getTranslation("Filterkriterium");
        fullFilterkriteriumInfoString += ": ";
        fullFilterkriteriumInfoString += filterkriterium;
        fullFilterkriteriumInfoString += "    ";

        fullFilterkriteriumInfoString += xmlObjects.getTranslation("Anzahl gefundener Projekte");
        fullFilterkriteriumInfoString += ": ";
        fullFilterkriteriumInfoString += anzahlProjekte;

        if (minWert != null && !minWert.equals("")) {

            fullFilterkriteriumInfoString += "    ";

            fullFilterkriteriumInfoString += xmlObjects.getTranslation("Wertebereich");
            fullFilterkriteriumInfoString += ": ";
            fullFilterkriteriumInfoString += minWert;

            if (maxWert != null && !maxWert.equals("")) {

                fullFilterkriteriumInfoString += " - ";
                fullFilterkriteriumInfoString += maxWert;
            }
        }
        return fullFilterkriteriumInfoString;
    }

    private void openDocument(XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsProjektliste xmlObjects) throws Exception
    {
        //Schreibt das Excel, formatiert, zoomt und oeffnet
        //es ueber JACOB in Excel

        //Schreibt das Dokument
        exportToExcelMaker.createFreezePane(0, 1);
        // The file has to exist before Excel opens it by name below. The freeze pane is set before
        // writing, while all later formatting goes through Excel itself.
        exportToExcelMaker.writeDocument();

        ActiveXComponent excel = new ActiveXComponent("Excel.Application");
        Dispatch workbooks = excel.getProperty("Workbooks").toDispatch();
        // The path joins the working directory and getDateiname, so the file name is expected to
        // be relative to the working directory.
        Dispatch work = Dispatch.call(workbooks, "Open", System.getProperty("user.dir") + File.separator + exportToExcelMaker.getDateiname()).toDispatch();
        Dispatch sheet = Dispatch.get(work, "ActiveSheet").toDispatch();

        // Column indices are zero-based here: 4 is the customer column and 6 the project leader
        // column, matching headerNames.
        exportToExcelMaker.setCellBreite(sheet, 4, 100);    //Kunde
        exportToExcelMaker.setCellBreite(sheet, 6, 100);    //Projektleiter/Orderverantwortlicher
        exportToExcelMaker.setPrintTitleRows(sheet, 1, 1);  //Titelzeilen bei Mehrseitendruck
        exportToExcelMaker.setAutoFilter(sheet, 0, spaltenanzahl, 1);  //Filter setzen

        exportToExcelMaker.setAutoSizeForColumn(sheet); //Breite der Bereiche anpassen

        //Rahmen setzen
        exportToExcelMaker.setBorderOnZellen(sheet, 0, 0, spaltenanzahl-1, zeilenanzahl-1, 2);
        // Both border calls span the whole table, columns 0 to spaltenanzahl-1 and rows 0 to
        // zeilenanzahl-1, including both heading rows.
        exportToExcelMaker.setBorderOnZellenAußen(sheet, 0, 0, spaltenanzahl-1, zeilenanzahl-1, 3);
        exportToExcelMaker.zoomWidhtToOnePage(sheet,spaltenanzahl);  //auf eine Seite breit zoomen

        //Kommentare
        kommentareEinfuegen(sheet, exportToExcelMaker, xmlObjects);

        //Speichert das Dokument und zeigt Excel an
        Dispatch.call(work, "Save");
        // The workbook is saved before Excel is made visible, so the user sees the formatted file.
        // No Quit is called here.
        excel.setProperty("Visible", new Variant(true));
        exportToExcelMaker.releaseExcel();
    }

    /**
     * Adds notes to heading columns 12 to 15 (planned cost, planned hours, actual cost, booked
     * hours) in row 0. The width is five units per character of the translated text, e.g. "Total
     * Cost (Ist)" with 16 characters gets 80, and the height stays 11.
     */
    private void kommentareEinfuegen(Dispatch sheet, XmlExportToExcelMaker exportToExcelMaker, XmlToObjectsProjektliste xmlObjects)
    {
        //fuegt erlaeuternde Kommentare zu den Ueberschriften ein,
        //die Kommentarbreite richtet sich nach der Textlaenge

        String comment = xmlObjects.getTranslation("Herstellkosten (Plan)");
        exportToExcelMaker.addComment(sheet, comment, 12, 0, comment.length() * 5, 11);

        comment = xmlObjects.getTranslation("eff. SE-Plan");
        exportToExcelMaker.addComment(sheet, comment, 13, 0, comment.length() * 5, 11);

        comment = xmlObjects.getTranslation("Total Cost (Ist)");
        exportToExcelMaker.addComment(sheet, comment, 14, 0, comment.length() * 5, 11);

        comment = xmlObjects.getTranslation("geleistet ERP");
        exportToExcelMaker.addComment(sheet, comment, 15, 0, comment.length() * 5, 11);
    }
}
