/*
 * Keeps a set of RadioButtons as one exclusive group, each tied to a string value and optionally
 * to other views whose taps select it. add registers a button and its views, and any tap on them
 * goes through setChecked. setChecked checks the tapped button, unchecks all others and refreshes
 * the adapter if one was set. A default value preselects matching buttons only until the first
 * tap.
 */
package com.syrarel.acommon.component;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 维护一组RadioButton，实现点击任一RadioButton或者放置在RadioButton上面的任一View，就会选中该RadioButton的点击事件处理
 *
 */
public class RadioButtonHolder {

    /**
     * Radio to value; the keys form the group that setChecked walks.
     */
    private Map<RadioButton, String> radioCheckMap = new HashMap<RadioButton, String>(5);

    /**
     * Each extra view maps to its radio so the shared click handler can find which radio to
     * select.
     */
    private Map<View, RadioButton> viewMap = new HashMap<View, RadioButton>(5);

    private BaseAdapter adapter = null;
    private RadioButton checkedRadio = null;
    private String defaultSelectValue = "";
    /**
     * Stays true until the first tap; while it is true, add checks buttons whose value equals
     * defaultSelectValue.
     */
    private boolean init = true;

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Empties the radio-to-value map and the selection; viewMap, init and the default value are
     * left as they are.
     */
    public void clear() {
        radioCheckMap.clear();
        checkedRadio = null;
    }

    public RadioButton getCheckedRadio() {
        return checkedRadio;
    }

    public String getCheckedValue() {
        return checkedRadio == null ? "" : radioCheckMap.get(checkedRadio);
    }

    public void setDefaultSelectValue(String defaultSelectValue) {
        this.defaultSelectValue = defaultSelectValue;
    }

    public void add(RadioButton radio, String value, View... views) {
        // A null or already-added radio is ignored, so a repeat add keeps its first value and
        // listeners.
        if (radio != null && !radioCheckMap.containsKey(radio)) {
            // Example: with default "2", add(a,"1") then add(b,"2") checks b; after any tap, a
            // later add(c,"2") no longer does. Otherwise a button that is already checked becomes
            // the selection, and the last such add wins.
            if (init && value != null && value.equals(defaultSelectValue)) {
                radio.setChecked(true);
                checkedRadio = radio;

            } else if (radio.isChecked()) {
                checkedRadio = radio;
            }

            // A null value is stored as "".
            value = value == null ? "" : value;
            radioCheckMap.put(radio, value);
            if (views != null) {
                for (View view : views) {
                    viewMap.put(view, radio);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RadioButton radio = viewMap.get(v);
                            setChecked(radio);
                            init = false;
                        }
                    });
                }
            }

            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(v);
                    init = false;
                }
            });
        }
    }

    /**
     * Compares by reference against every registered radio; notifying the adapter makes list rows
     * redraw with the new state.
     */
    private void setChecked(View v) {
        for (RadioButton key : radioCheckMap.keySet()) {
            if (key == v) {
                key.setChecked(true);
                checkedRadio = (RadioButton) v;
            } else {
                key.setChecked(false);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
