/*
 * Collects the data for one report block: a URL, an x/y position, field texts, lists for repeated
 * fields, names of lines to show, and a free tag. setTextToRecordShape and setVisibleLine apply
 * this data to one shape per call. A shape whose name matches gets its text or is made visible. An
 * unmatched dynamic shape is cleared or hidden, and an unmatched static shape is left as is. The
 * maps and the list are returned live, so callers can change them.
 */
package ru.galrivo.report.utilities;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.galrivo.report.shapes.lines.LineShape;
import ru.galrivo.report.shapes.records.RecordShape;

public class Block { 
   private URL url;
   private int y = 0;
   private int x = 0;  
   private Map <String,String> mapNames = new HashMap <String,String>();
   private Map <String,List<String>> mapRepeatField = new HashMap <String,List<String>>();
   private List <String> lineNames = new ArrayList<String>();
   private Object tag;
  

    public Block(URL url, int x, int y)
    {
        this.url = url;        
        this.y = y;
        this.x = x;
    }

    /**
     * Position stays at 0, 0.
     */
    public Block(URL url)
    {
        this.url = url;
    }

    public Object getTag()
    {
        return tag;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    /**
     * A second call with the same field name replaces the earlier list.
     */
    public void addTextList(String fieldName, List<String> list){
        mapRepeatField.put(fieldName, list);
    }
    public Map<String,List<String>> getMapRepeatField()
    {
        return mapRepeatField;
    }

  
    public void addLine(String lineName){
        lineNames.add(lineName);
    }

    /**
     * With lineNames [total] and a line named total, the line is shown whatever its dynamic flag.
     */
    public void setVisibleLine(LineShape line)
    {
        for(String name: lineNames){
            if (name.equals(line.getName())){
                // Найдено совпадение
                line.setPreviewVisible(true);
                return;
            }
        }
        if(line.isDynamic()){
            line.setPreviewVisible(false);
        }

    }

    public Map<String, String> getMapNames(){
        return mapNames;
    }

    public List <String> getLineNames()
    {
        return lineNames;
    }


    /**
     * A repeated field name replaces the earlier text.
     */
    public void addText(String fieldName, String text){
        mapNames.put(fieldName, text);
    }

    /**
     * With mapNames {title=Report}, a shape named title receives Report.
     */
    public void setTextToRecordShape(RecordShape recordShape){
        for (String name : mapNames.keySet()){
            if (recordShape.getName().equals(name)){
                recordShape.setText( mapNames.get(name));
                return;
            }
        }
        if (recordShape.isDynamic()){
           recordShape.setText("");
        }
        
    }
    public URL getUrl()
    {
        return url;
    }

    public int getY()
    {
        return y;
    }

    public int getX()
    {
        return x;
    }

    public void setUrl(URL url)
    {
        this.url = url;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void show(){
        System.out.println(this.url);
        System.out.println("x="+x+", y=" + y);
        System.out.println(mapNames);
        System.out.println(mapRepeatField);
    }
}
