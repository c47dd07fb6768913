package com.syreren.adWhack;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
    final HomeScreen_WithScrollView owner;

    SpinnerSelectionListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        Integer optionKey = AppGlobals.findOptionKey(7, parent.getItemAtPosition(position).toString().trim());
        Spinner thirdSpinner = new Spinner(owner.getBaseContext());

        if (optionKey != 0)
        {
            thirdSpinner = ((Spinner) owner.controlsLayout.findViewWithTag(5678));
            thirdSpinner.setEnabled(true);

            ArrayList<String> list = AppGlobals.getDistrictNames(optionKey);
            Log.d("spinner Value!!", thirdSpinner.getSelectedItem().toString());

            if (!thirdSpinner.getSelectedItem().toString().equals("Select"))
            {
                if (AppGlobals.findValueByLabel(optionKey, thirdSpinner.getSelectedItem().toString()).equalsIgnoreCase(""))
                {
                    HomeScreen_WithScrollView.populateSpinner(thirdSpinner, list, owner.getBaseContext());
                }
            }
            else
            {
                HomeScreen_WithScrollView.populateSpinner(thirdSpinner, list, owner.getBaseContext());
            }

        }
    }

    @Override public void onNothingSelected(AdapterView<?> arg0)
    {

    }
}
