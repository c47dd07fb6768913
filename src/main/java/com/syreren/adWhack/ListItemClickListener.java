package com.syreren.adWhack;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final HomeScreen_WithoutScrollView owner;
    final ListView listView;

    ListItemClickListener(HomeScreen_WithoutScrollView owner, ListView listView)
    {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        CheckedTextView checkedTextView = ((CheckedTextView) view);
        boolean isChecked = checkedTextView.isChecked();
        boolean isNoneChecked = checkedTextView.getText().toString().equalsIgnoreCase("None");

        if (isNoneChecked)
        {
            if (isChecked)
            {
                // "None" was clicked: uncheck all other options
                for (int i = 0; i < listView.getAdapter().getCount(); i++)
                {
                    // only make the option unchecked if is is not the same as the
                    // position it was clicked at
                    if (i != position)
                    {
                        listView.setItemChecked(i, false);
                    }
                }
            }
        }
        else
        {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) (listView.getAdapter());
            int noneElementPosition = adapter.getPosition("None");
            listView.setItemChecked(noneElementPosition, false);
        }
    }
}
