/*
 * Keeps a "None" row exclusive in a multiple-choice list on the non-scrolling screen: checking
 * "None" unchecks every other row, and clicking any other row unchecks "None". The list's adapter
 * must be an ArrayAdapter containing the string "None".
 */
package notification;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollNoneExclusiveListener implements AdapterView.OnItemClickListener {	
	final HomeScreen_WithoutScrollView screen;
	final ListView listView;

	WithoutScrollNoneExclusiveListener(HomeScreen_WithoutScrollView s, ListView viewIn){
		screen = s;
		listView = viewIn;
	}

	public void onItemClick(AdapterView<?> parent, 
			View view, 
			int position, 
			long id) {
		CheckedTextView ctv = ((CheckedTextView) view);

		if (ctv.getText().toString().equalsIgnoreCase("None"))
		{
			// Only a click that leaves "None" checked clears the others; unchecking it changes
			// nothing else.
			if (ctv.isChecked()){
				for (int i=0; i<listView.getAdapter().getCount();i++){
					if (i != position){
						listView.setItemChecked(i, false);
					}						
				}
			}					
		}
		else
		{	
			int positionOfNone = ((ArrayAdapter)listView.getAdapter()).getPosition("None");
			listView.setItemChecked(positionOfNone, false);
		}
	}
}
