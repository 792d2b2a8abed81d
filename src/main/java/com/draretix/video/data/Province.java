/*
 * A province and its city names; the picker labels each entry with name.
 */
package com.draretix.video.data;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;

public class Province implements IPickerViewData {
    public String name;
    public ArrayList<String> city;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
