/*
 * Dialog holding a list of car models fetched per series. cars and names run in parallel, one
 * entry per model, with names backing the ArrayAdapter; a tap maps its row position back to cars.
 * setData empties both lists, then asks BrandApi for the models and refills them from the reply.
 */
package com.raldator.aiche_fenxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldator.aiche_fenxiao.R;
import com.raldator.aiche_fenxiao.api.BrandApi;
import com.raldator.aiche_fenxiao.bean.CarSeries;
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback;
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Lists the car models of one series (setData loads them). A tap reports the model and closes the dialog.
 */
public class CarTypeDialog extends Dialog {
    private final ArrayList<CarSeries> cars = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(CarSeries carSeries);
    }

    public CarTypeDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_car_type);
        ListView list = findViewById(R.id.car_type_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes cars because both lists are filled in the same loop, one
                    // add each.
                    listener.onItemClick(cars.get(position));
                }
                dismiss();
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Clears the list and loads the car models of the series seriesId. */
    public void setData(int seriesId) {
        // Clearing first hides the previous series' models while the request is out, so a tap in
        // the meantime has no rows to hit.
        cars.clear();
        names.clear();
        adapter.notifyDataSetChanged();
        BrandApi.INSTANCE.brandCarTypeList(seriesId, new APIResponseListCallback<CarSeries>(CarSeries.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(ResponseListWrapper<CarSeries> response, int id) {
                // A null reply or null result leaves the lists as cleared, so the dialog stays
                // empty.
                if (response == null || response.getResult() == null) {
                    return;
                }
                // Cleared again before refilling, so if setData runs twice and both replies
                // arrive, the list shows only the models of the reply that arrives last.
                cars.clear();
                names.clear();
                for (CarSeries car : response.getResult()) {
                    cars.add(car);
                    names.add(car.getName());
                }
                // Must follow the loop: the adapter only redraws from names once told the data
                // changed.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
