/*
 * Builds two sample Examination records and turns each into one Block loaded from direction.udx,
 * placing each block on a page of its own. The pages are dumped to the console by show and then
 * opened in a PreviewManagerDialog in portrait orientation. Block names start at 111 and rise by
 * one per record, so the two records get "111" and "112" as their HOSPITAL text.
 */
package ru.galrivo.report;

import java.awt.Frame;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.galrivo.report.utilities.Block;
import ru.galrivo.report.utilities.Utils;

public class TestBlock {
    
    /**
     * Plain holder for a name and a birth-date string; as an inner class each instance belongs to
     * the TestBlock that creates it.
     */
    class Examination {
        private String name;
        private String dateBirth;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDateBirth() {
            return dateBirth;
        }

        public void setDateBirth(String dateBirth) {
            this.dateBirth = dateBirth;
        }
    }
    
    private Examination getExam(String name, String dateBirth){
        Examination exam = new Examination();
        exam.setName(name);
        exam.setDateBirth(dateBirth);
        return exam;
    }
        
    public void print() {
        List<Examination> list = new ArrayList<>();
        list.add(getExam("Петров", "12.12.1987"));
        // The second record is a dashed placeholder row, which produces a second page.
        list.add(getExam("-------------", "-------------------"));
        
        List<List<Block>> listPage = new ArrayList<>();
        int index = 111;
        for(Examination exam:list) {
            // A fresh list per record makes every page hold exactly one block.
            List<Block> listBlock = new ArrayList<>();
            listBlock.add(getBlock(exam, Integer.toString(index)));
            listPage.add(listBlock);
            index++;
        }
        
        // The console dump runs before the dialog is created, so it shows the blocks exactly as
        // built here.
        show(listPage);
        PreviewManagerDialog previewManager = new PreviewManagerDialog(new Frame(), listPage, Utils.PORTRAIT_ORIENTATION);
        previewManager.start();          
        
    }

    private void show(List<List<Block>> listPage) {
        int page = 0;
        // numberBlock is not reset per page, so it counts over the whole document: page 0 block 0,
        // then page 1 block 1.
        int numberBlock = 0;
        for(List<Block> listBlock:listPage) {
            for(Block block:listBlock) {
                System.out.println("!! page " + page + ", block " + numberBlock); 
                block.show();
                System.out.println(""); 
                numberBlock++;
            }
            page++;
        }    
    }

    private Block getBlock(Examination examination, String blockName) {
        // The layout file is resolved against the working directory and converted to a URL for the
        // Block constructor.
        File file = new File("direction.udx");
        Block  block = null;
        try {
            block = new Block(file.toURI().toURL());
        } catch (MalformedURLException ex) {
            Logger.getLogger(TestBlock.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Fills three named fields of the block from the block name and the record.
        block.addText("HOSPITAL", blockName);
        block.addText("SURNAME", examination.getName());
        block.addText("DATE_BIRTH", examination.getDateBirth());
        
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();
        List<String> list4 = new ArrayList<>();
        List<String> list5 = new ArrayList<>();
        for(int i = 0; i < 3; i++) {
            list1.add(blockName + " " + Integer.toString(i));
            list2.add("");
            list3.add(blockName + " --- " + Integer.toString(i));
            list4.add("");
            list5.add("");
        }
        
        return block;
    }

    public static void main(String[] args) {
        TestBlock test = new TestBlock();
        test.print();
    }
}
