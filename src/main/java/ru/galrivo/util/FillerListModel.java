/*
 * Keeps named string lists in two parallel lists aligned by index: each fillModel call appends a
 * name and a list together, and getModel finds a list through its name's position.
 */
package ru.galrivo.util;

import java.util.ArrayList;
import java.util.List;

public abstract class FillerListModel {
    private final List<List<String>> models = new ArrayList<List<String>>();
    private final List<String> namesModels = new ArrayList<String>();

    public List<List<String>> getModels() {
        return models;
    }

    public List<String> getModel(String nameModel) {
        // An unknown name gives index -1, so get throws IndexOutOfBoundsException; with duplicate
        // names, the first one added wins.
        return models.get(namesModels.indexOf(nameModel));
    }    

    public List<String> getNamesModels() {
        return namesModels;
    }
    
    public void fillModel(String nameModel, String... items) {
        namesModels.add(nameModel);
        List<String> model = new ArrayList<String>();
        for (String item : items) {
            model.add(item);
        }
        models.add(model);
    }
    
    public void fillModel(String nameModel, List<String> model) {
        namesModels.add(nameModel);
        // Stores the caller's list itself, so later changes to it show through getModel.
        models.add(model);
    }
    
    public boolean isHas(String nameModel) {
        return namesModels.contains(nameModel);
    }
}
