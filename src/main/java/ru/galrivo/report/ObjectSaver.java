/*
 * Writes objects to one file with Java serialization and reads them back, optionally through GZIP
 * streams. useZip must have the same value when restoring as when saving, because the read side
 * wraps the file in GZIPInputStream only when it is set. Each call opens the file anew, so a save
 * replaces the whole file and a restore starts at its beginning. Checked I/O and class-lookup
 * errors are rethrown wrapped in RuntimeException.
 */
package ru.galrivo.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ObjectSaver {
    private File file;
    /**
     * Off by default; set it before saving or restoring.
     */
    private boolean useZip = false;
    
    public ObjectSaver(File file) {
        this.file = file;
    }
    
    public boolean isUseZip(){
        return useZip;
    }
    public void setUseZip(boolean value){
        useZip = value;
    }
    
    public ObjectSaver(String fileName){
        this(new File(fileName));
    }
    
    public void saveObject(Object object){
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            ObjectOutputStream output = null; 
            if (useZip)  {
                GZIPOutputStream zip = new GZIPOutputStream(fileOut);
                output = new ObjectOutputStream(zip);
            } else {
                 output = new ObjectOutputStream(fileOut);
            }
            output.writeObject(object);
            // Closing the object stream flushes its buffer and, with GZIP on, writes the GZIP
            // trailer. The try block then closes fileOut again, which has no further effect.
            output.close();
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
    public void saveObjects(Object[] objArray){
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            ObjectOutputStream output = null;
            if (useZip) {
                GZIPOutputStream zip = new GZIPOutputStream(fileOut);                
                output = new ObjectOutputStream(zip);
            } else {
                output = new ObjectOutputStream(fileOut);
            }            
            // Objects are written one after another in array order, and restoreObjects reads them
            // back in that same order.
            for (int i = 0; i < objArray.length; i++){
                output.writeObject(objArray[i]);
            }                        
            output.close();
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }
    public Object restoreObject() {
        try (FileInputStream fileIn = new FileInputStream(file)) {
            ObjectInputStream in = null;
            if (useZip) {
                GZIPInputStream zip = new GZIPInputStream(fileIn);
                in = new ObjectInputStream(zip);
            } else {
                in = new ObjectInputStream(fileIn);
            }
            Object result = in.readObject();
            in.close();
            return result;
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }
    /**
     * count must not be null and must not exceed the number of objects saved. Reading past the
     * last object fails with an IOException, which comes back as a RuntimeException.
     */
    public Object[] restoreObjects(Integer count){
        List<Object> list = new ArrayList<>();
        try (FileInputStream fileIn = new FileInputStream(file)) {
            ObjectInputStream in = null;
            if (useZip) {
                GZIPInputStream zip = new GZIPInputStream(fileIn);
                in = new ObjectInputStream(zip);
            } else {
                in = new ObjectInputStream(fileIn);
            }           
            for(int i = 0; i < count; i++) {
                list.add(in.readObject());
            }
            in.close();
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
        // The list holds exactly count entries by now, so the array is filled to its given size.
        return list.toArray(new Object[count]);
    }

    public static void main(String[] args) {
    }
    
}
