/*
 * Declares operations for filling a page layout through string names. Named fields take text,
 * font, leading and underline; named lines are shown or hidden. An image, a default printer and
 * offsets apply to the layout as a whole. The interface holds no code, so what each call does is
 * up to its implementations.
 */
package ru.galrivo.report;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.List;

public interface PrepareData{
        
    public void setImage(BufferedImage img,int marginX,int  marginY,int maxWidth,int maxHeight);
    
    public void setExpansion(String field, boolean expansion);
    
    public void setDefaultPrinter(String printerName);
    
    public void setDisplacement(Double dx, Double dy);

    public void setDisplacement(Double dx, Double dy, Double extendKoeffY);
    
    public void clearDynamicFields();
    
    public void setLineVisible(String line,boolean visible);

    public boolean isHasField(String field);
    
    public boolean isHasLine(String line);
    
    /**
     * The setText overloads grow from here by adding a Font, then an Integer leading, or further
     * String names.
     */
    public void setText(String field, String text);
    
    public void setText(String field, String text, Font font);
    
    public void setText(String field, String text, Font font, Integer leading);
    
    public void setFont(String field,Font font);

    public void setInterval(String field, Integer leading);

    public void setFontAndInterval(String field, Font font, Integer leading);

    public void setText(String field, String newText, String extraFieldName);
             
    public void setTextList(String field, List<String> text);

    public void setText(String field, String newText, String extraFieldName,String heading);
    
    public void setText(String field, String newText, String extraFieldName,String heading,String messageName);

    public void setText(String field, String newText, String extraFieldName,String heading,String messageName,String descript);    
    
    public void setUnderline(String field, boolean value);
    
    public void clearUnderline(String field);
}
