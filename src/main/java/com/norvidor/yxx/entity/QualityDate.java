package com.norvidor.yxx.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One warranty period in the picker: the id that is sent and the text that is shown.
 */
public class QualityDate implements IPickerViewData {

    private int id;
    private String text;

    /**
     * id is what the order sends and text is only what the picker shows, so the two may differ.
     */
    public QualityDate(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
