package com.renrefen.agrictools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrefen.R;

import java.util.HashMap;
import java.util.List;

public class AgriToolHeader extends Fragment{
	
	String id_Of_category;
	Spinner district_spinner;
	/**
	 * Static and assigned the home screen's list itself, not a copy, so it shows whatever that
	 * screen loaded last.
	 */
	static List<String> myArrayList;
	HashMap<String, String> categoryId;
	Boolean onetime= false;
	
	//Callback used to tell the host activity which category was chosen
	public interface OnSearchButtonClicked{
		public void reloadListviewClassToDisplayChoosenCategory(String category_id);
	}
	OnSearchButtonClicked mCallback;
				
		//Ensure that the container activity has implemented the callback interface
		@Override
		public void onAttach(Activity e){
			super.onAttach(e);
			try{
				mCallback = (OnSearchButtonClicked) e;
			}catch(ClassCastException cce){
				throw new ClassCastException(e.toString()+" must implement OnPostButtonClickedListener");
			}
				
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			// categoryArrList stays null until the home screen's task has succeeded at least once;
			// onActivityCreated handles that case through goBackHome.
			myArrayList= AgriToolHomeScreen.categoryArrList;
			categoryId = AgriToolHomeScreen.categoryId;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, 
				Bundle savedInstanceSaved){
			View view = inflater.inflate(R.layout.agric_tool_header, container);
			district_spinner =(Spinner)view.findViewById(R.id.agric_tool_spinne);
			return view;
					
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState){
			super.onActivityCreated(savedInstanceState);
			if(myArrayList != null){
				 final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
	                        android.R.layout.simple_spinner_item, myArrayList);
	                spinnerAdapter
	                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	                district_spinner.setAdapter(spinnerAdapter);
	                district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	                        @Override
	                        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3){
	                                // The position indexes myArrayList because the adapter was
	                                // built on that same list.
	                                String category = myArrayList.get(arg2).toString();
	                                //the array list categoryArrList was populated with categories in AgriToolHomeScreen when its AsyncTask was run
	                                //the categoryId was also populated there
	                                if(categoryId !=null){
	                                	// Null when the name has no entry; with duplicate names
	                                	// the id loaded last wins.
	                                	id_Of_category = categoryId.get(category);
	                                	Log.i("District and its id", category+id_Of_category);
	                                	
	                                	//notify the host activity that the category spinner has been clicked
	                                	//tell it to reload the fragment (skipped for the initial selection)
	                                	if(onetime){
	                                		mCallback.reloadListviewClassToDisplayChoosenCategory(id_Of_category);
	                                	}
										// Set after every selection, so only the first one, which
										// the spinner reports when its adapter is attached, skips
										// the reload.
										onetime= true;
	                                }else{
	                                   	goBackHome();//call this method if categoryId is null
	                                }
	                        }
	                        @Override
	                        public void onNothingSelected(AdapterView<?> arg0){
	                                Toast.makeText(getActivity(), "Your Selected : "+"Nothing", Toast.LENGTH_SHORT).show();
	                        }
	                });
			}
			
			else{
				goBackHome();
			}
		} // end of the activity created
		
		
		
		/**
		 * Needs the fragment to be attached, since both calls go through getActivity().
		 */
		private void goBackHome() {
			//Close the current activity and restart the agric tool home screen
			getActivity().finish();
			Intent goHome=new Intent(getActivity(),AgriToolHomeScreen.class);
			startActivity(goHome);
			
		} 
	
				
		
	
		
}
