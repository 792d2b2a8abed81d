/*
 * Shows a two-level province and city wheel picker and reports the chosen pair through
 * OnSubmitClicked. The constructor starts a background load that reads a JSON asset, parses it
 * into Province objects and publishes matching province and city lists. show() hands the picker
 * whatever lists are published at that moment. The cancel and finish buttons in the custom layout
 * both dismiss the picker, and finish first pushes the current wheel selection through
 * notifySelected. Provinces without a name become a placeholder entry, and choosing it is reported
 * as an empty province and city.
 */
package com.draretix.video.user.profile.pickerview;

import android.app.Activity;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.draretix.video.R;
import com.draretix.video.data.Province;
import com.draretix.video.util.LogUtils;
import com.draretix.video.util.ThreadUtils;
import com.draretix.video.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationPicker {
    /**
     * Volatile because the background load replaces these references while the UI thread reads
     * them; both start empty so the picker works before loading ends.
     */
    private volatile ArrayList<Province> provinces = new ArrayList<>();
    private volatile ArrayList<ArrayList<String>> cities = new ArrayList<>();
    /**
     * Set by show() and cleared by either button, so a tap after dismissal does nothing.
     */
    private OptionsPickerView picker;
    /**
     * Placeholder text for nameless provinces; a selection equal to it is reported as empty
     * strings.
     */
    private String validText;

    public LocationPicker() {
        ThreadUtils.getSingleThreadExecutor().execute(this::loadData);
        validText = Utils.getString(R.string.picker_valid);
    }

    public void show(Activity activity, OnSubmitClicked submitClicked) {
        picker = new OptionsPickerBuilder(activity, (options1, options2, options3, v) ->
                notifySelected(submitClicked, options1, options2, options3, v))
                .setLayoutRes(R.layout.pickerview_custom_options, this::bindButtons)
                .setDividerColor(Utils.getColor(R.color.picker_line))
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Utils.getColor(R.color.picker_text))
                .setContentTextSize(17)
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setLineSpacingMultiplier(3.6f)
                .build();
        // If the load has not finished yet, the wheels are given the initial empty lists.
        picker.setPicker(provinces, cities);
        picker.show();
    }

    /**
     * Looks up the texts for the selected indices; the size checks turn an empty list, as before
     * loading ends, into empty strings instead of an index error.
     */
    private void notifySelected(OnSubmitClicked submitClicked, int options1, int options2, int options3, View view) {
        String province = "";
        String city = "";
        if (provinces.size() > 0) {
            province = provinces.get(options1).getPickerViewText();
        }
        if (cities.size() > 0 && cities.get(options1).size() > 0) {
            city = cities.get(options1).get(options2);
        }

        // For example, choosing the placeholder province reports ("", "") rather than the
        // placeholder text.
        if (TextUtils.equals(validText, province)) {
            province = "";
            city = "";
        }
        submitClicked.onSubmit(province, city);
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancel);
        view.findViewById(R.id.tv_finish).setOnClickListener(this::onFinish);
    }

    private void onCancel(View view) {
        if (picker != null && picker.isShowing()) {
            picker.dismiss();
            picker = null;
        }
    }

    private void onFinish(View view) {
        if (picker != null && picker.isShowing()) {
            // returnData makes the picker call its select listener with the current wheel
            // positions, which runs notifySelected before the dialog closes.
            picker.returnData();
            picker.dismiss();
            picker = null;
        }
    }

    private void loadData() {
        String data = readAsset(Utils.getString(R.string.file_path_location));
        // Both lists are built locally and then published, cities first, so a reader never sees
        // provinces without their matching cities.
        ArrayList<Province> parsed = parseProvinces(data);
        // Each province's city list is copied into a fresh list, so the second wheel level does
        // not share the lists held by the Province objects.
        ArrayList<ArrayList<String>> parsedCities = new ArrayList<>();
        for (int i = 0; i < parsed.size(); i++) {
            ArrayList<String> item = new ArrayList<>();
            item.addAll(parsed.get(i).city);
            parsedCities.add(item);
        }
        cities = parsedCities;
        provinces = parsed;
    }

    private ArrayList<Province> parseProvinces(String data) {
        ArrayList<Province> provinces = new ArrayList<>();
        // Any exception, such as unparsable text or a null object at an index, ends the loop;
        // provinces parsed before it are still returned.
        try {
            JSONArray array = new JSONArray(data);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Province province = gson.fromJson(object.toString(), Province.class);
                if (province == null) {
                    province = new Province();
                }

                // A nameless entry gets exactly one city, the placeholder, so the city wheel has
                // an item and notifySelected reads both back as placeholders.
                if (TextUtils.isEmpty(province.name)) {
                    province.name = validText;
                    if (province.city == null) {
                        province.city = new ArrayList<>();
                    }
                    province.city.clear();
                    province.city.add(validText);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return provinces;
    }

    private String readAsset(String filename) {
        StringBuilder builder = new StringBuilder();
        AssetManager assetManager = Utils.getContext().getAssets();
        BufferedReader bf = null;
        InputStreamReader reader = null;
        InputStream stream = null;
        try {
            stream = assetManager.open(filename);
            reader = new InputStreamReader(stream);
            bf = new BufferedReader(reader);
            String temp;
            // Lines are joined with no newline between them, which the JSON parser does not need.
            while ((temp = bf.readLine()) != null) {
                builder.append(temp);
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            try {
                if (bf != null) {
                    bf.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
        // On a read failure the text read so far, possibly empty, is returned, and parseProvinces
        // then yields a partial or empty list.
        return builder.toString();
    }

    public interface OnSubmitClicked {
        /**
         * The first argument carries the province name.
         */
        void onSubmit(String location, String city);
    }
}
