// Replacement for com.bigkoo:pickerview (not served by the registry): the item text interface.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
