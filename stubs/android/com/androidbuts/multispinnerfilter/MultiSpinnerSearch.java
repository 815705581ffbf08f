// Stand-in for multispinnerfilter's MultiSpinnerSearch: a Spinner whose click opens a dialog with a
// search box over a multi-choice list; OK stores the ticks and passes all items to the listener.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiSpinnerSearch extends Spinner {

    private List<KeyPairBoolData> items = new ArrayList<>();
    private MultiSpinnerListener listener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelection();
    }

    @Override
    public boolean performClick() {
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = items.get(i).isSelected();
        }
        final List<Integer> shown = new ArrayList<>();
        final ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) -> checked[shown.get(position)] = list.isItemChecked(position));
        EditText search = new EditText(getContext());
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(list, checked, shown, s.toString());
            }
        });
        filter(list, checked, shown, "");

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        new AlertDialog.Builder(getContext())
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    for (int i = 0; i < checked.length; i++) {
                        items.get(i).setSelected(checked[i]);
                    }
                    showSelection();
                    if (listener != null) {
                        listener.onItemsSelected(items);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        return true;
    }

    /** Lists the items whose name contains the query; shown maps list rows to item indexes. */
    private void filter(ListView list, boolean[] checked, List<Integer> shown, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>();
        shown.clear();
        for (int i = 0; i < items.size(); i++) {
            String name = String.valueOf(items.get(i).getName());
            if (name.toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(i);
                names.add(name);
            }
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int row = 0; row < shown.size(); row++) {
            list.setItemChecked(row, checked[shown.get(row)]);
        }
    }

    /** The spinner shows the ticked names, or "Select" when none is ticked. */
    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                text.append(text.length() > 0 ? ", " : "").append(item.getName());
            }
        }
        List<String> one = new ArrayList<>();
        one.add(text.length() > 0 ? text.toString() : "Select");
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, one));
    }
}
