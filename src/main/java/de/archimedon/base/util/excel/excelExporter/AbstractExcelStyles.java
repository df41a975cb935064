package de.archimedon.base.util.excel.excelExporter;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Base styles of an export, each created in the workbook on first use and then cached until the
 * workbook changes. The white styles here are the counterparts of the grey ones in the subclasses.
 */
public abstract class AbstractExcelStyles
{
    private HSSFWorkbook workbook;

    private HSSFCellStyle normalLeft;
    private HSSFCellStyle normalLeftWrap;
    private HSSFCellStyle integerNormalRight;
    private HSSFCellStyle normalRightWrap;
    private HSSFCellStyle stundenDezimalNormal;
    private HSSFCellStyle headerBoldNormalCenterTop;
    private HSSFCellStyle headerBoldNormalLeftTop;

    protected AbstractExcelStyles(HSSFWorkbook workbook)
    {
        this.workbook = workbook;
    }

    /**
     * The styles may be fetched before any workbook exists, so the maker hands its workbook over
     * here before the first style is created. A style belongs to one workbook, so a new workbook
     * drops the cached ones.
     */
    public void setWorkbook(HSSFWorkbook workbook)
    {
        if (this.workbook != workbook) {

            this.workbook = workbook;
            stylesVerwerfen();
        }
    }

    protected void stylesVerwerfen()
    {
        this.normalLeft = null;
        this.normalLeftWrap = null;
        this.integerNormalRight = null;
        this.normalRightWrap = null;
        this.stundenDezimalNormal = null;
        this.headerBoldNormalCenterTop = null;
        this.headerBoldNormalLeftTop = null;
    }

    protected HSSFCellStyle createCellStyle()
    {
        return this.workbook.createCellStyle();
    }

    protected HSSFFont createNormalFont(int punkte)
    {
        HSSFFont font = this.workbook.createFont();
        font.setFontName("Arial");
        font.setFontHeightInPoints((short)punkte);
        return font;
    }

    protected short getIntegerFormat()
    {
        return HSSFDataFormat.getBuiltinFormat("#,##0");
    }

    protected short getDoubleFormat()
    {
        return HSSFDataFormat.getBuiltinFormat("#,##0.00");
    }

    public HSSFCellStyle getNormalLeftStyle()
    {
        //normal
        if (this.normalLeft == null) {

            this.normalLeft = createNormalStyle(HSSFCellStyle.ALIGN_LEFT);
        }
        return this.normalLeft;
    }

    public HSSFCellStyle getNormalLeftWrapStyle()
    {
        //normal, wrap
        if (this.normalLeftWrap == null) {

            this.normalLeftWrap = createNormalStyle(HSSFCellStyle.ALIGN_LEFT);
            this.normalLeftWrap.setWrapText(true);
        }
        return this.normalLeftWrap;
    }

    public HSSFCellStyle getIntegerNormalRightStyle()
    {
        //normal, right, integer
        if (this.integerNormalRight == null) {

            this.integerNormalRight = createNormalStyle(HSSFCellStyle.ALIGN_RIGHT);
            this.integerNormalRight.setDataFormat(getIntegerFormat());
        }
        return this.integerNormalRight;
    }

    public HSSFCellStyle getNormalRightWrapStyle()
    {
        //normal, right, wrap
        if (this.normalRightWrap == null) {

            this.normalRightWrap = createNormalStyle(HSSFCellStyle.ALIGN_RIGHT);
            this.normalRightWrap.setWrapText(true);
        }
        return this.normalRightWrap;
    }

    public HSSFCellStyle getStundenDezimalNormalStyle()
    {
        //normal, right, double
        if (this.stundenDezimalNormal == null) {

            this.stundenDezimalNormal = createNormalStyle(HSSFCellStyle.ALIGN_RIGHT);
            this.stundenDezimalNormal.setDataFormat(getDoubleFormat());
        }
        return this.stundenDezimalNormal;
    }

    /**
     * Header names hold line breaks, so the header styles wrap.
     */
    public HSSFCellStyle getHeaderBoldNormalCenterTopStyle()
    {
        //fett, zentriert, oben, wrap
        if (this.headerBoldNormalCenterTop == null) {

            this.headerBoldNormalCenterTop = createHeaderBoldTopStyle(HSSFCellStyle.ALIGN_CENTER);
        }
        return this.headerBoldNormalCenterTop;
    }

    public HSSFCellStyle getHeaderBoldNormalLeftTopStyle()
    {
        //fett, links, oben, wrap
        if (this.headerBoldNormalLeftTop == null) {

            this.headerBoldNormalLeftTop = createHeaderBoldTopStyle(HSSFCellStyle.ALIGN_LEFT);
        }
        return this.headerBoldNormalLeftTop;
    }

    private HSSFCellStyle createHeaderBoldTopStyle(short ausrichtung)
    {
        HSSFCellStyle style = createNormalStyle(ausrichtung);
        style.getFont(this.workbook).setBold(true);
        style.setWrapText(true);
        return style;
    }

    /**
     * Arial 8, aligned at the top, without fill.
     */
    private HSSFCellStyle createNormalStyle(short ausrichtung)
    {
        HSSFCellStyle style = createCellStyle();
        style.setFont(createNormalFont(8));
        style.setAlignment(ausrichtung);
        style.setVerticalAlignment(HSSFCellStyle.VERTICAL_TOP);
        return style;
    }
}
