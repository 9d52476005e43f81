package ru.galrivo.report.utilities;

public class Constants {
    
    public static final String OLD_FORMAT_EXT = "udo";
    public static final String DEFAULT_EXT = "udx";
    public static final String NUMBER_PAGE = "#page#";
    public static final String NUMBER_PAGE_FROM_THE_SECOND = "#page_second#";
    public static final String COUNT_PAGES = "#count#";
    /**
     * Для PntrUnderline
     * 
     */
    //Толщина линии подчеркивания
    public static final Float UNDERLINE_THICKNESS = .5f;
    //Пороговая длина подчеркивания
    public static final int UNDERLINE_SHORT = 2;
    //горизонтальные align поля
    public static final int HOR_ALIGN_LEFT     = 0;
    /**
     * These values go into TitleShape's type field to pick horizontal alignment.
     */
    public static final int HOR_ALIGN_CENTER   = 1;
    public static final int HOR_ALIGN_RIGHT    = 2;
    //вертикальное выравнивание
    public static final int VERT_ALIGN_TOP     = 0;
    public static final int VERT_ALIGN_CENTER  = 1;
    public static final int VERT_ALIGN_BOTTOM  = 2;
    //отступ границы поля от любой границы прямоугольника
    public static final int EDGE_OFFSET = 3;
    // и расстояние от подчеркивания (только снизу) до нижней границы текста,
    // (относительно ее "правильной" позиции для базовой линии)
    public static final int BOTTOM_SPACING_UNDERLINE = 1;
    /**
     * 3 - 1 = 2.
     */
    public static final int RIGHT_EDGE_PTRN_UNDERLINE = EDGE_OFFSET - BOTTOM_SPACING_UNDERLINE;
    public static final int LEFT_EDGE_PTRN_UNDERLINE = 1;
    public static final int INDENT_LEFT_EDGE_PTRN_UNDERLINE = 2;
}
