package de.archimedon.base.util.excel.excelExporter;

import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;

import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFooter;
import org.apache.poi.hssf.usermodel.HSSFHeader;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

/**
 * Writes one sheet with POI, row by row and cell by cell, and formats the written file
 * afterwards in Excel over COM. Columns and rows are counted from 0.
 */
public class XmlExportToExcelMaker
{
    //Excel-Konstante xlContinuous fuer BorderAround
    private static final int LINIE_DURCHGEHEND = 1;

    private final String dateiname;
    private final HSSFWorkbook workbook;
    private final HSSFSheet sheet;
    private HSSFRow selectedRow;
    private int naechsteSpalte;

    /**
     * The two counts set the print area, so they have to be known before the first row.
     */
    public XmlExportToExcelMaker(String dateiname, String sheetName, int spaltenanzahl, int zeilenanzahl, AbstractExcelStyles styles, boolean querformat)
    {
        this.dateiname = dateiname;
        this.workbook = new HSSFWorkbook();
        // The styles are created in the workbook they are used in.
        styles.setWorkbook(this.workbook);

        this.sheet = this.workbook.createSheet(sheetName);
        this.workbook.setPrintArea(0, 0, spaltenanzahl - 1, 0, zeilenanzahl - 1);
        this.sheet.getPrintSetup().setLandscape(querformat);
    }

    public HSSFSheet getSelectedSheet()
    {
        return this.sheet;
    }

    public HSSFHeader getHeader()
    {
        return this.sheet.getHeader();
    }

    /**
     * The text holds two placeholders, filled with the page and the page count, as in
     * "Seite %1s von %2s".
     */
    public void setStandardFooter(HSSFSheet sheet, String text)
    {
        sheet.getFooter().setCenter(String.format(text, HSSFFooter.page(), HSSFFooter.numPages()));
    }

    public void insertRow()
    {
        //erster Aufruf: Zeile 0
        this.selectedRow = this.sheet.createRow(this.selectedRow == null ? 0 : this.selectedRow.getRowNum() + 1);
        this.naechsteSpalte = 0;
    }

    public int getSelectedRow()
    {
        return this.selectedRow.getRowNum();
    }

    public HSSFCell writeNewCell(String text, HSSFCellStyle style)
    {
        HSSFCell cell = createNewCell(style);
        cell.setCellValue(new HSSFRichTextString(text));
        return cell;
    }

    public HSSFCell writeNewCell(Double zahl, HSSFCellStyle style)
    {
        HSSFCell cell = createNewCell(style);
        cell.setCellValue(zahl);
        return cell;
    }

    private HSSFCell createNewCell(HSSFCellStyle style)
    {
        //naechste Zelle der aktuellen Zeile
        HSSFCell cell = this.selectedRow.createCell(this.naechsteSpalte++);
        cell.setCellStyle(style);
        return cell;
    }

    public void addMergedRegion(int vonZeile, int vonSpalte, int bisZeile, int bisSpalte)
    {
        this.sheet.addMergedRegion(new CellRangeAddress(vonZeile, bisZeile, vonSpalte, bisSpalte));
    }

    /**
     * Groups the rows von to bis and collapses the group. A root project without order rows
     * gives von > bis: then there is nothing to group.
     */
    public void gruppiereZeilenGestaucht(int von, int bis)
    {
        if (von <= bis) {

            this.sheet.groupRow(von, bis);
            this.sheet.setRowGroupCollapsed(von, true);
        }
    }

    public void createFreezePane(int spalte, int zeile)
    {
        this.sheet.createFreezePane(spalte, zeile);
    }

    /**
     * Writes the workbook to getDateiname(), relative to the working directory.
     */
    public void writeDocument() throws IOException
    {
        FileOutputStream out = new FileOutputStream(this.dateiname);
        try {
            this.workbook.write(out);
        } finally {
            out.close();
        }
    }

    public String getDateiname()
    {
        return this.dateiname;
    }

    //Formatierung ueber COM im geoeffneten Excel

    public void setCellBreite(Dispatch sheet, int spalte, int breite)
    {
        Dispatch spalten = Dispatch.call(sheet, "Columns", spalte + 1).toDispatch();
        Dispatch.put(spalten, "ColumnWidth", breite);
    }

    /**
     * Rows as Excel counts them, from 1: setPrintTitleRows(sheet, 1, 1) repeats the first row.
     */
    public void setPrintTitleRows(Dispatch sheet, int vonZeile, int bisZeile)
    {
        Dispatch pageSetup = Dispatch.get(sheet, "PageSetup").toDispatch();
        Dispatch.put(pageSetup, "PrintTitleRows", "$" + vonZeile + ":$" + bisZeile);
    }

    /**
     * Sets the filter on zeilenanzahl rows from the row zeile, over the columns 0 to
     * spaltenanzahl-1.
     */
    public void setAutoFilter(Dispatch sheet, int zeile, int spaltenanzahl, int zeilenanzahl)
    {
        Dispatch.call(getRange(sheet, 0, zeile, spaltenanzahl - 1, zeile + zeilenanzahl - 1), "AutoFilter");
    }

    public void setAutoSizeForColumn(Dispatch sheet)
    {
        Dispatch usedRange = Dispatch.get(sheet, "UsedRange").toDispatch();
        Dispatch spalten = Dispatch.get(usedRange, "Columns").toDispatch();
        Dispatch.call(spalten, "AutoFit");
    }

    public void setBorderOnZellen(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile, int staerke)
    {
        Dispatch borders = Dispatch.get(getRange(sheet, vonSpalte, vonZeile, bisSpalte, bisZeile), "Borders").toDispatch();
        Dispatch.put(borders, "Weight", staerke);
    }

    public void setBorderOnZellenAußen(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile, int staerke)
    {
        Dispatch.call(getRange(sheet, vonSpalte, vonZeile, bisSpalte, bisZeile), "BorderAround", LINIE_DURCHGEHEND, staerke);
    }

    /**
     * Fits all columns on one page wide, with as many pages down as it takes.
     */
    public void zoomWidhtToOnePage(Dispatch sheet, int spaltenanzahl)
    {
        Dispatch pageSetup = Dispatch.get(sheet, "PageSetup").toDispatch();
        Dispatch.put(pageSetup, "Zoom", Boolean.FALSE);
        Dispatch.put(pageSetup, "FitToPagesWide", 1);
        Dispatch.put(pageSetup, "FitToPagesTall", Boolean.FALSE);
    }

    public void addComment(Dispatch sheet, String text, int spalte, int zeile, int breite, int hoehe)
    {
        Dispatch zelle = getRange(sheet, spalte, zeile, spalte, zeile);
        Dispatch kommentar = Dispatch.call(zelle, "AddComment", text).toDispatch();
        Dispatch shape = Dispatch.get(kommentar, "Shape").toDispatch();
        Dispatch.put(shape, "Width", breite);
        Dispatch.put(shape, "Height", hoehe);
    }

    /**
     * Releases the COM objects of this thread; Excel itself stays open.
     */
    public void releaseExcel()
    {
        ComThread.Release();
    }

    private Dispatch getRange(Dispatch sheet, int vonSpalte, int vonZeile, int bisSpalte, int bisZeile)
    {
        //z.B. "A1:R12", eine einzelne Zelle als "M1"
        String von = new CellReference(vonZeile, vonSpalte).formatAsString();
        String bis = new CellReference(bisZeile, bisSpalte).formatAsString();
        return Dispatch.call(sheet, "Range", von.equals(bis) ? von : von + ":" + bis).toDispatch();
    }
}
