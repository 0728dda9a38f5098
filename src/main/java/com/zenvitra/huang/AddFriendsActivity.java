/*
 * Lets the user fill up to five friend slots from the contact list. Slot index i ties together
 * three views through parallel id arrays: a choose button, a number view and a name view. A choose
 * button leads to chooseFriend, which launches ContactsActivity with the slot index as the request
 * code. onActivityResult then uses that same code to update the matching slot.
 */
package com.zenvitra.huang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitra.app.R;

public class AddFriendsActivity extends Activity {

	 private TextView titleView;
	 private ImageButton backButton;
	 private ImageButton searchButton;
	 private Button[] friendButtons;
	 private TextView[] numberViews;
	 private TextView[] nameViews;
	 /**
	  * These are parallel id tables: entry i of each array belongs to slot i, so all three must
	  * keep the same length as the five-element view arrays.
	  */
	 private int[] chooseButtonIds;
	 private int[] numberIds;
	 private int[] friendIds;

	 // Opens the contact picker; the request code is the index of the friend slot
	 void chooseFriend(int requestCode) {
		 // requestCode must be 0 to 4, since onActivityResult uses it directly as an index into
		 // the slot arrays.
		 startActivityForResult(new Intent(this, ContactsActivity.class), requestCode);
	 }

	 @Override
	 protected void onActivityResult (int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Result code 1 marks a picked contact. For request code 2, the third slot's choose
	        // button is hidden and its number and name views get the returned "number" and "name"
	        // extras.
	        if (resultCode == 1) {
	            friendButtons[requestCode].setVisibility(View.GONE);
	            numberViews[requestCode].setVisibility(View.VISIBLE);
	            numberViews[requestCode].setText(data.getStringExtra("number"));
	            nameViews[requestCode].setText(data.getStringExtra("name"));
	        }
	    }
	 @Override
	 public void onCreate(Bundle bundle){
		 super.onCreate(bundle);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.addfriends);
		 titleView = (TextView)findViewById(R.id.title);
		 backButton= (ImageButton) findViewById(R.id.back);
		 searchButton= (ImageButton)findViewById(R.id.search);
		 friendButtons =new Button[5];
		 numberViews = new TextView[5];
		 this.nameViews = new TextView[5];
		 this.chooseButtonIds = new int[]{R.id.chooseFriend1,R.id.chooseFriend2,R.id.chooseFriend3,R.id.chooseFriend4,R.id.chooseFriend5};
		 this.numberIds = new int[]{R.id.number1,R.id.number2,R.id.number3,R.id.number4,R.id.number5};
		 this.friendIds = new int[]{R.id.friend1,R.id.friend2,R.id.friend3,R.id.friend4,R.id.friend5};
		 // The loop is bounded by chooseButtonIds.length, so adding a slot means growing the three
		 // id arrays and the three view arrays together.
		 for(int i=0;i<this.chooseButtonIds.length;i++){
			 this.friendButtons[i]=(Button)this.findViewById(this.chooseButtonIds[i]);
			 this.numberViews[i]=(TextView)this.findViewById(this.numberIds[i]);
			 this.nameViews[i]=(TextView)this.findViewById(this.friendIds[i]);
		 }
		 titleView.setText("送话费");
		 // One listener instance serves the back button, the search button and all five choose
		 // buttons.
		 AddFriendsClickListener vl = new AddFriendsClickListener(AddFriendsActivity.this);
		 backButton.setOnClickListener(vl);
		 searchButton.setOnClickListener(vl);
		 for(int j=0;j<this.chooseButtonIds.length;j++){
			 this.friendButtons[j].setOnClickListener(vl);
		 }
	 }
}
