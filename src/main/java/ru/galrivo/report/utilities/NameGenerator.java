/*
 * Builds a name not yet numbered among the given names. The result is the default prefix plus one
 * more than the largest numeric suffix found on names starting with that prefix. The names list is
 * held by reference, so later changes to it affect the next result.
 */
package ru.galrivo.report.utilities;

import java.util.ArrayList;
import java.util.List;

import ru.galrivo.util.SUtil;

public class NameGenerator {
    
    private String defaultName = "Noname"; // Значение по умолчанию
    private List <String> names; // Массив имен объектов
   
    public NameGenerator(List <String> n)
    {
        names = n;
    }

    public void setDefaultName(String name){
        defaultName = name;
    }
    public void setArrayNames(List <String> n)
    {
        names = n;
    }
    public String getNextName()
    {
        return defaultName + getNextNumber();
    }
    
    /**
     * Names Noname1, Noname3, NonameX and Other7 keep the first three. Only 1 and 3 parse, so the
     * result is "4". With no numeric suffix at all, including an empty list or a bare "Noname",
     * the result is "1".
     */
    private String getNextNumber(){
       List <String> conform = new java.util.ArrayList<String>();
       List <Integer> numbers = new java.util.ArrayList<Integer>();
       // Выбираем совпадающие с дефолтным именем строки
       for (String st : names){
           // Сперва проверяем на длину
            if (st.length() >= defaultName.length()){
                // The length check above keeps substring from throwing on names shorter than the
                // prefix.
                String subSt =  st.substring(0, defaultName.length());
                if (subSt.equals(defaultName)){// требуемые имена
                    conform.add(st);
                }
            }
       }
       // В полученных остались суффиксы, если они есть
       for (String st : conform){
           if (st.length() > defaultName.length()) {
                String subSt =  st.substring(defaultName.length());
                if (SUtil.isNum(subSt)){
                    numbers.add(Integer.parseInt(subSt));
                }
           }           
       }
       // Находим максимальное значение
       int max =0;
       for (int i: numbers){
            if (i > max) {
                max = i;
            }
       }
       max++;
       return   Integer.toString(max);
    }
    // Метод для тестирования
    public static void main(String[] args)
    {
        List <String> arr = new ArrayList<String>();
        arr.add("Noname1");
        arr.add("Noname2");
        arr.add("Noname3");
        NameGenerator gen = new NameGenerator(arr);
        System.out.println(gen.getNextName());
    }
 
}
