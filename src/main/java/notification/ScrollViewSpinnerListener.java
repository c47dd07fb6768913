/*
 * Links two spinners. When a category is picked, its label is looked up as an option key under
 * question 7. The sub-category spinner tagged 5678 in the screen layout is enabled, and it is
 * filled with the district names for that key when needed.
 */
package notification;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.syreren.adWhack.AppGlobals;

import java.util.ArrayList;

class ScrollViewSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final HomeScreen_WithScrollView screen;
	
	ScrollViewSpinnerListener(HomeScreen_WithScrollView s){
		screen = s;
	}
	
	public void onItemSelected(AdapterView<?> parentView, 
			View selectedItemView, 
			int position, 
			long id) {
		
		Integer categoryId = AppGlobals.findOptionKey(7, parentView.getItemAtPosition(position).toString().trim());

		Spinner subCategorySpinner = new Spinner(screen.getBaseContext());
		
		// A key of 0 skips every update, so the sub-category spinner keeps its current state.
		if (categoryId != 0){

			subCategorySpinner = (Spinner)screen.layout.findViewWithTag(5678);
			
			subCategorySpinner.setEnabled(true);
			
			ArrayList<String> strArraysubCategorylist = AppGlobals.getDistrictNames(categoryId);

			Log.d("spinner Value!!", subCategorySpinner.getSelectedItem().toString());

			// The list is rebuilt when the sub-spinner still shows "Select", or when its current
			// label has no value under the new category, so a choice that is still valid for the
			// new category survives.
			if (!subCategorySpinner.getSelectedItem().toString().equals("Select")){
				String key = subCategorySpinner.getSelectedItem().toString();
				String message = AppGlobals.findValueByLabel(categoryId, key);
				  						
				if (message.equalsIgnoreCase("")){
					HomeScreen_WithScrollView.populateSpinner(subCategorySpinner, strArraysubCategorylist, screen.getBaseContext());
				}
			}else{
				HomeScreen_WithScrollView.populateSpinner(subCategorySpinner, strArraysubCategorylist, screen.getBaseContext());
			}
			
		}		
	}

	public void onNothingSelected(AdapterView<?> parentView) {
		//Do nothing
	}
}
