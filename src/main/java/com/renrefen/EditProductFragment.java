/*
 * Shows one listing row from a static list, lets the user edit its text fields and pick an expiry
 * date, then saves the edits to the "MyPrefs" SharedPreferences and hands off to
 * SplashScreenUpdateListing. The row list comes from AllMyListingsFragment on API 11 and above, or
 * from AllMyListingsFragmentFromTwo on older devices. The row position comes from the arguments
 * bundle, or from a saved instance state when there are no arguments. The views are bound in
 * onCreateView and then filled in onStart, so setValuesToViews must run after onCreateView. Date
 * picks go through a DateDialogFragment that reports back to onActivityResult, which updates the
 * shared Contact and the expiry field.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

public class EditProductFragment extends Fragment{

	
	/**
	 * Key for the row index, used both in the arguments bundle and in the saved state.
	 */
	static final String ARG_POSITION="position";
		
	
	/**
	 * Set only when the date dialog returns a result; the update handler saves the field's text,
	 * not this value.
	 */
	String selectedExpiryDate=null;
	private static final String DATE_OF_BIRTH = "Date of Birth";
	/**
	 * Request code passed to setTargetFragment, so onActivityResult can recognise the date
	 * dialog's result.
	 */
	private static final int REQUEST_DATE = 0;
	
	/*****************************************************************************/
	//Keys to values used in SharedPreference 
	public static String ID="id";
	public static String PRODUCE = "produce";
	public static String CATEGORY="category";
	public static String FEATURE_ONE="feature_one";
	public static String FEATURE_TWO="feature_two";
	public static String FEATURE_THREE="feature_three";
	/**
	 * Rows are read with the literal key "description", so this preference key differs from the
	 * row key.
	 */
	public static String DESCRIPTION="discription";
	public static String IMAGE="image";
	public static String QUANTITY="quantity";
	public static String UNIT_PRICE="unit_price";
	public static String TOTAL="total";
	/**
	 * Stored under "Date", the key SplashScreenUpdateListing reads, while the row map holds the
	 * same value under "expiry_date".
	 */
	public static String EXPIRY_DATE="Date";
	public static String MOBILE_NUMBER="mobile_number";

	/*****************************************************************************/

	//all view components in edit fragment 
	TextView name_product, feature_one,feature_two,feature_three,description,quantity,unit_price,total_price,expiry_date;
	Button update,cancel;
	Spinner productCategory;
	List<String> categoryArrList;
	Contact contact;
	String id;
	ViewHolderEditProduct viewHolder;

	View view;
	SharedPreferences sharedPreference;

	/**
	 * -1 means no restored position; onStart falls back to this value only when it is not -1.
	 */
	int mCurrentPosition = -1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			mCurrentPosition=savedInstanceState.getInt(ARG_POSITION);
			// CATEGORY also serves as the bundle key for the category list.
			categoryArrList=savedInstanceState.getStringArrayList(CATEGORY);
		}
		// Holds the date picked in the dialog; its date string fills the expiry field at first and
		// after each pick.
		contact=new Contact();
		//viewHolder initialization
		if(viewHolder==null){
			viewHolder= new ViewHolderEditProduct(getActivity());
		}


	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		if(savedInstanceState!=null){
			//restore saved position
			mCurrentPosition=savedInstanceState.getInt(ARG_POSITION);
		}

		//getting the  view from edit_listing xml
		View view=inflater.inflate(R.layout.edit_listing,container,false);


		name_product=(TextView)view.findViewById(R.id.edit_txv_nameof_product);
		feature_one=(TextView)view.findViewById(R.id.edit_feature_one);
		expiry_date=(TextView)view.findViewById(R.id.edit_expiry_date);
		description=(TextView)view.findViewById(R.id.edit_description_input);
		feature_two=(TextView)view.findViewById(R.id.edit_feature_two);
		feature_three=(TextView)view.findViewById(R.id.edit_feature_three);
		quantity=(TextView)view.findViewById(R.id.edit_quantity_product);
		unit_price=(TextView)view.findViewById(R.id.edit_price_product);
		total_price=(TextView)view.findViewById(R.id.edit_total_price);
		update=(Button)view.findViewById(R.id.edit_postButton);
		cancel=(Button)view.findViewById(R.id.edit_discard);

		//get clicks of buttons
		update.setOnClickListener(updateDataToDatabase);
		cancel.setOnClickListener(cancelUpdate);

		/****************************************************************/
		//expiry date fragment

		expiry_date=(EditText)view.findViewById(R.id.edit_expiry_date);
		expiry_date.setKeyListener(null);

		// onStart replaces this text with the row's "expiry_date" value when a row list is
		// present.
		expiry_date.setText(contact.getDateString());
		expiry_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fragManager=getActivity().getSupportFragmentManager();

				// The dialog is seeded with the contact's current date; the target fragment and
				// REQUEST_DATE route the chosen date back to onActivityResult.
				DateDialogFragment dialog= DateDialogFragment.newInstance(contact.getDateOfBirth());
				dialog.setTargetFragment(EditProductFragment.this, REQUEST_DATE);
				dialog.show(fragManager, DATE_OF_BIRTH);

			}
		});


		/*************************************************************************/


		return view;

	}

	//set data of the listing at the position from the arguments in to respective views
	@Override
	public void onStart() {
		super.onStart();

		// Arguments win over a restored position; with neither, the views keep their layout
		// defaults and the contact's date string.
		Bundle args=getArguments();
		if(args!=null){
			//pass position to set argument
			setValuesToViews(args.getInt(ARG_POSITION));
			Log.i("EditFragment", "position  "+args.getInt(ARG_POSITION));
		}else if(mCurrentPosition !=-1){
			//set value in the view based on restored position
			setValuesToViews(mCurrentPosition);

		}

	}

	/**
	 * Fills each view from the row at pos and keeps the row's id for the update. The SDK level
	 * picks which class's static daftarRS to read; if that list is null, the activity is finished
	 * and MainActivity is started instead.
	 */
	private void setValuesToViews(int pos) {

		if(Build.VERSION.SDK_INT >=11){
		if(AllMyListingsFragment.daftarRS!=null){
			
			//Set data of the listing to TextViews		
			name_product.setText(AllMyListingsFragment.daftarRS.get(pos).get(PRODUCE));
			expiry_date.setText(AllMyListingsFragment.daftarRS.get(pos).get("expiry_date"));
			feature_one.setText(AllMyListingsFragment.daftarRS.get(pos).get(FEATURE_ONE));
			description.setText(AllMyListingsFragment.daftarRS.get(pos).get("description"));
			feature_two.setText(AllMyListingsFragment.daftarRS.get(pos).get(FEATURE_TWO));
			feature_three.setText(AllMyListingsFragment.daftarRS.get(pos).get(FEATURE_THREE));
			quantity.setText(AllMyListingsFragment.daftarRS.get(pos).get(QUANTITY));
			unit_price.setText(AllMyListingsFragment.daftarRS.get(pos).get(UNIT_PRICE));
			total_price.setText(AllMyListingsFragment.daftarRS.get(pos).get(TOTAL));	
			// The id is not shown in any view; it is kept here so the update handler can write it
			// to preferences with the edits.
			id=AllMyListingsFragment.daftarRS.get(pos).get(ID);
			
		}else{
			goBackHome();
		}
		
		
		} else { // this is for devices having API less than v11
			
			if(AllMyListingsFragmentFromTwo.daftarRS!=null){
				//Set data of the listing to TextViews		
				name_product.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(PRODUCE));
				expiry_date.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get("expiry_date"));
				feature_one.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(FEATURE_ONE));
				description.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get("description"));
				feature_two.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(FEATURE_TWO));
				feature_three.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(FEATURE_THREE));
				quantity.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(QUANTITY));
				unit_price.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(UNIT_PRICE));
				total_price.setText(AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(TOTAL));	
				id=AllMyListingsFragmentFromTwo.daftarRS.get(pos).get(ID);
			}else{
				goBackHome();
			}
			
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled dialog or any non-OK result leaves the date unchanged.
		if(resultCode!=Activity.RESULT_OK) return;

		if(requestCode == REQUEST_DATE){
			// This extra key must match the one the date dialog sets on its result intent.
			Date birthdate =(Date)data.getSerializableExtra("com.agro.agronavigationdrawer.contact_birthday");
			contact.setDateOfBirth(birthdate);	

			selectedExpiryDate=contact.getDateString();
			expiry_date.setText(contact.getDateString());

		}
	}

	//save the edited values and hand over to the update splash screen
	View.OnClickListener updateDataToDatabase=new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Every value is read from the views' current text, so fields the user left alone are
			// saved exactly as loaded.
			String product_str=name_product.getText().toString();
			String feature_one_str=feature_one.getText().toString();
			String feature_two_str=feature_two.getText().toString();
			String feature_three_str=feature_three.getText().toString();
			String description_tow=description.getText().toString();

			String quantity_two=quantity.getText().toString();
			String unitPrice=unit_price.getText().toString();
			String total=total_price.getText().toString();
			String date_two=expiry_date.getText().toString();
		
			/************************************************************************************************/
			sharedPreference=getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=sharedPreference.edit();
			editor.putString(PRODUCE, product_str);
			editor.putString(FEATURE_ONE, feature_one_str);
			editor.putString(FEATURE_TWO,feature_two_str);
			editor.putString(FEATURE_THREE, feature_three_str);
			editor.putString(DESCRIPTION, description_tow);
			editor.putString(QUANTITY, quantity_two);
			editor.putString(UNIT_PRICE, unitPrice);
			editor.putString(TOTAL, total);
			// Saved under "Date", not under "expiry_date".
			editor.putString(EXPIRY_DATE, date_two);
			editor.putString(ID, id);
			// commit writes synchronously, so the values are stored before the splash activity
			// starts and reads them.
			editor.commit();

			/*************************************************************************************************/
			//diverting to  Splash screen
			Intent intent=new Intent(getActivity(),SplashScreenUpdateListing.class);

			startActivity(intent);
			// Finishing the host activity removes the edit screen from the back stack.
			getActivity().finish();
		}
	};

	//go back home from edit activity
	View.OnClickListener cancelUpdate=new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent upIntent=new Intent(getActivity(), MainActivity.class);

			//check if the activity need to be recreated with synthesized back stack 
			if(NavUtils.shouldUpRecreateTask(getActivity(), upIntent)){
				TaskStackBuilder.from(getActivity())
				.addNextIntent(new Intent(getActivity(), MainActivity.class))
				.addNextIntent(upIntent)
				.startActivities();
				getActivity().finish();
			}else{
				NavUtils.navigateUpTo(getActivity(), upIntent);
			}



		}
	};

	//go back home from edit activity
		private void goBackHome(){
			//call finish() on current activity
						getActivity().finish();
						//then start home page activity
			Intent intent = new Intent(getActivity(),MainActivity.class);
						startActivity(intent);
		}
	
}
