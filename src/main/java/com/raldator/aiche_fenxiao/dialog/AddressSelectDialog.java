/*
 * Drives three linked NumberPickers over a three-level area tree in a full-width bottom dialog.
 * setData fills the first picker and cascades: showCities refills the second from the chosen
 * province's children, then showAreas refills the third from the chosen city's children. Turning
 * the first or second wheel reruns the cascade from that level down. Refills go through fill, and
 * reads go through pick, which returns null for a level with no real row.
 */
package com.raldator.aiche_fenxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.raldator.aiche_fenxiao.R;
import com.raldator.aiche_fenxiao.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker over the Area tree given by setData. 确定 reports the three names
 * ("" for a level the tree lacks) and the id of the deepest area chosen, then closes.
 */
public class AddressSelectDialog extends Dialog {
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;
    private List<Area> provinces = new ArrayList<>();
    private OnClickListener listener;

    public interface OnClickListener {
        void onOkClick(String pro, String city, String area, int id);
    }

    public AddressSelectDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_address_select);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        provincePicker = findViewById(R.id.address_province);
        cityPicker = findViewById(R.id.address_city);
        areaPicker = findViewById(R.id.address_area);
        // A new province invalidates both lower levels, so showCities refills cities and, via
        // showAreas, districts.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showAreas();
            }
        });
        findViewById(R.id.address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.address_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each level resolves from the one above, and a null stops the chain. With a city
                // whose children list is empty, area is null, chosen falls back to the city, and
                // the listener gets its id with "" as the district.
                Area pro = pick(provinces, provincePicker);
                Area city = pro == null ? null : pick(pro.getChildren(), cityPicker);
                Area area = city == null ? null : pick(city.getChildren(), areaPicker);
                Area chosen = area != null ? area : city != null ? city : pro;
                // With no provinces, chosen is null and the listener is skipped, yet the dialog
                // still closes.
                if (chosen != null && listener != null) {
                    listener.onOkClick(name(pro), name(city), name(area), chosen.getId());
                }
                dismiss();
            }
        });
        // One blank row per picker before setData, so an OK tap with no data finds row 0 out of
        // range and reports nothing.
        fill(provincePicker, null);
        fill(cityPicker, null);
        fill(areaPicker, null);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** The provinces, each holding its cities, each holding its districts. */
    public void setData(ArrayList<Area> data) {
        provinces = data;
        fill(provincePicker, provinces);
        showCities();
    }

    private void showCities() {
        Area pro = pick(provinces, provincePicker);
        fill(cityPicker, pro == null ? null : pro.getChildren());
        showAreas();
    }

    private void showAreas() {
        Area pro = pick(provinces, provincePicker);
        Area city = pro == null ? null : pick(pro.getChildren(), cityPicker);
        fill(areaPicker, city == null ? null : city.getChildren());
    }

    private static Area pick(List<Area> list, NumberPicker picker) {
        // A value past the end, such as 0 against an empty list, stands for the blank row and
        // yields null.
        if (list == null || picker.getValue() >= list.size()) {
            return null;
        }
        return list.get(picker.getValue());
    }

    private static String name(Area area) {
        return area == null || area.getName() == null ? "" : area.getName();
    }

    /** An empty level shows a single blank row. */
    private static void fill(NumberPicker picker, List<Area> list) {
        String[] names;
        if (list == null || list.isEmpty()) {
            names = new String[]{""};
        } else {
            names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = name(list.get(i));
            }
        }
        // Clearing the old labels first keeps the picker from indexing a shorter old array while
        // its range grows to the new size.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Resetting to row 0 makes a lower level start at its first entry whenever a higher one
        // changes.
        picker.setValue(0);
    }
}
