package com.syreren.adWhack;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final HomeScreen_WithScrollView owner;

    RadioGroupCheckListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        RadioButton selectedButton = ((RadioButton) owner.findViewById(checkedId));
        String choice = selectedButton.getText().toString();
        if (choice.equalsIgnoreCase("Yes"))
        {
            owner.showYesNoKeyDialog("Do you have sim in both the slots");
        }
    }
}
