/*
 * Collects a new listing from text fields, host-delivered picker results, a date from
 * DateDialogFragment and images from the content picker. Post checks the required fields, writes
 * every value to the preferences in one commit, starts the splash screen and finishes the host.
 * The static image lists and preview strings are shared with other screens and reset each time the
 * fragment is created.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.context_menu.ui.CategoryFragment;
import com.renrefen.context_menu.ui.ProduceSpecifications;
import com.renrefen.context_menu.ui.ShippingDetails;
import com.renrefen.context_menu.ui.TimeSupplyAbility;
import com.renrefen.context_menu.ui.Units;
import com.renrefen.preview.Preview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * The form for a new listing. The pickers are the host's dialogs, whose picks come back through
 * the display methods; Post writes every value to "MyPrefs" under the keys below and hands over
 * to SplashScreenPostListing, which reads them with the images kept in imagesList.
 */
public class PostListing extends Fragment {

	/*****************************************************************************/
	//Keys to values used in SharedPreference, the same as EditProductFragment's
	public static String ID = "id";
	/**
	 * These are not final, so reassigning one at run time changes the key every later write uses.
	 */
	public static String PRODUCE = "produce";
	public static String CATEGORY = "category";
	public static String CATEGORY_ID = "category_id";
	public static String PRODUCE_SPECIFICATIONS = "produce_specifications";
	public static String FEATURE_ONE = "feature_one";
	public static String FEATURE_TWO = "feature_two";
	public static String FEATURE_THREE = "feature_three";
	public static String DESCRIPTION = "discription";
	public static String IMAGE = "image";
	public static String QUANTITY = "quantity";
	public static String UNIT_PRICE = "unit_price";
	public static String UNIT = "unit";
	public static String TOTAL = "total";
	public static String LOCATION = "location";
	public static String OTHER_PAYMENT_METHODS = "other_payment_methods";
	public static String SHIPPING_DETAILS = "shipping_details";
	public static String PACKAGING_DETAILS = "packaging_details";
	public static String DELIVERY_TIME = "delivery_time";
	public static String SUPPLY_ABILITY = "supply_ability";
	public static String SUPPLY_ABILITY_UNIT = "supply_ability_unit";
	public static String SUPPLY_ABILITY_FREQUENCY = "supply_ability_frequency";
	public static String AGREEMENT_YES = "agreement_yes";
	/*****************************************************************************/

	// the payment method boxes and the keys the splash screen looks for
	static final int[] PAYMENT_BOXES = {R.id.post_lc, R.id.post_dl, R.id.post_dp, R.id.post_tt,
			R.id.post_western_union, R.id.post_paypal, R.id.post_mobile_money, R.id.post_other_payment_methods};
	/**
	 * Parallel to PAYMENT_BOXES: index i of one belongs to index i of the other, so both must keep
	 * the same order and length. The last box is stored under OTHER_PAYMENT_METHODS.
	 */
	static final String[] PAYMENT_KEYS = {"LC", "DL", "DP", "TT", "Western Union", "Paypal", "Mobile Money",
			OTHER_PAYMENT_METHODS};

	/**
	 * Both codes are read back in onActivityResult: the date arrives through the target-fragment
	 * call and the image through startActivityForResult.
	 */
	private static final int REQUEST_DATE = 0;
	private static final int REQUEST_IMAGE = 1;

	// the picked images, Base64 encoded for the post and as uris for the preview
	public static ArrayList<String> imagesList;
	/**
	 * Parallel to imagesList: the same image sits at the same index in both, since
	 * onActivityResult adds to them together.
	 */
	public static ArrayList<String> mSelectedImages;
	/**
	 * Equals imagesList.size() after every pick.
	 */
	public static int number_of_images_uploaded;
	// what the preview shows
	public static String formattedDate, text_title, text_unit_price, text_unit_measure, text_description;
	// cover images of the main categories dialog
	public static int[] categoriesImages;

	TextView info, category, specification, unit, shipping, supplyTime;
	EditText title, featureOne, featureTwo, featureThree, description, quantity, price, total, date,
			location, packaging, deliveryTime, supplyAbility;
	CheckBox agreement;
	Button addImage;
	String category_id;
	/**
	 * Starts at the current moment, so the first date dialog opens on today.
	 */
	Contact contact = new Contact();
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// New lists on every creation, so images from an earlier form are not carried into this
		// one.
		imagesList = new ArrayList<String>();
		mSelectedImages = new ArrayList<String>();
		number_of_images_uploaded = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.post_listing, container, false);

		info = (TextView) view.findViewById(R.id.post_info);
		title = (EditText) view.findViewById(R.id.post_title);
		category = (TextView) view.findViewById(R.id.post_category);
		specification = (TextView) view.findViewById(R.id.post_specification);
		featureOne = (EditText) view.findViewById(R.id.post_feature_one);
		featureTwo = (EditText) view.findViewById(R.id.post_feature_two);
		featureThree = (EditText) view.findViewById(R.id.post_feature_three);
		description = (EditText) view.findViewById(R.id.post_description);
		quantity = (EditText) view.findViewById(R.id.post_quantity);
		unit = (TextView) view.findViewById(R.id.post_unit);
		price = (EditText) view.findViewById(R.id.post_price);
		total = (EditText) view.findViewById(R.id.post_total);
		date = (EditText) view.findViewById(R.id.post_date);
		location = (EditText) view.findViewById(R.id.post_location);
		shipping = (TextView) view.findViewById(R.id.post_shipping);
		packaging = (EditText) view.findViewById(R.id.post_packaging);
		deliveryTime = (EditText) view.findViewById(R.id.post_delivery_time);
		supplyAbility = (EditText) view.findViewById(R.id.post_supply_ability);
		supplyTime = (TextView) view.findViewById(R.id.post_supply_time);
		agreement = (CheckBox) view.findViewById(R.id.post_agreement);
		addImage = (Button) view.findViewById(R.id.post_add_image);

		// a failed post reopens the form with the server's message
		if (getArguments() != null && getArguments().getString("no_connection") != null) {
			showInfo(getArguments().getString("no_connection"));
		}

		// the host walks through the category dialogs, starting from the main categories
		category.setOnClickListener(new View.OnClickListener() {
			// The click casts the host activity to CategoryFragment.ReloadDialogFragment, so any
			// host of this form must implement it or the click throws ClassCastException.
			@Override
			public void onClick(View v) {
				((CategoryFragment.ReloadDialogFragment) getActivity()).updateTheDialogFragment(1, "non", "non");
			}
		});
		specification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker dialogs are only shown here; their choices arrive through the display
				// methods below.
				new ProduceSpecifications().show(getFragmentManager(), "ProduceSpecifications");
			}
		});
		unit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Units().show(getFragmentManager(), "Units");
			}
		});
		shipping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShippingDetails().show(getFragmentManager(), "ShippingDetails");
			}
		});
		supplyTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimeSupplyAbility().show(getFragmentManager(), "TimeSupplyAbility");
			}
		});

		// the date only changes through the dialog
		date.setKeyListener(null);
		// The dialog opens on the last picked date and returns through the target fragment with
		// REQUEST_DATE.
		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateDialogFragment dialog = DateDialogFragment.newInstance(contact.getDateOfBirth());
				dialog.setTargetFragment(PostListing.this, REQUEST_DATE);
				dialog.show(getFragmentManager(), "Date");
			}
		});

		addImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_IMAGE);
			}
		});

		view.findViewById(R.id.post_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview reads these static strings, so they are copied from the fields just
				// before it starts.
				text_title = title.getText().toString();
				text_unit_price = price.getText().toString();
				text_unit_measure = unit.getText().toString();
				text_description = description.getText().toString();
				formattedDate = date.getText().toString();
				startActivity(new Intent(getActivity(), Preview.class));
			}
		});

		view.findViewById(R.id.post_button).setOnClickListener(postListing);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns without touching the form; the date dialog always sends
		// RESULT_OK.
		if (resultCode != Activity.RESULT_OK) return;

		if (requestCode == REQUEST_DATE) {
			// The field shows the same string that Post later saves under "Date".
			contact.setDateOfBirth((Date) data.getSerializableExtra(DateDialogFragment.EXTRA_DATE));
			date.setText(contact.getDateString());
		} else if (requestCode == REQUEST_IMAGE) {
			Uri uri = data.getData();
			try {
				// Reads the whole image into memory in 8 KB chunks. Base64 turns each 3 bytes into
				// 4 characters, so a 3,000-byte file becomes a 4,000-character string.
				InputStream in = getActivity().getContentResolver().openInputStream(uri);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				in.close();
				// NO_WRAP keeps the Base64 text on one line. Adding to both lists together keeps
				// their indexes matched.
				imagesList.add(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				mSelectedImages.add(uri.toString());
				number_of_images_uploaded = imagesList.size();
				// After the second pick, for example, the button reads "Add image (2 added)".
				addImage.setText("Add image (" + number_of_images_uploaded + " added)");
			} catch (IOException e) {
				// The failed image is in neither list, so the count stays right.
				showInfo("Could not read the image");
			}
		}
	}

	void showInfo(String message) {
		info.setText(message);
		info.setTextColor(Color.RED);
	}

	/**
	 * Reads a field as a plain String for the checks and the preferences.
	 */
	String text(TextView textView) {
		return textView.getText().toString();
	}

	// refuses a form without its required values, otherwise saves it and starts the post
	View.OnClickListener postListing = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Category counts as chosen only once displaySelectedCategory has set category_id. The
			// features, location, shipping, packaging and payment fields may stay empty.
			if (text(title).equals("") || category_id == null || text(quantity).equals("") || text(unit).equals("")
					|| text(price).equals("") || text(description).equals("") || text(date).equals("")
					|| imagesList.isEmpty()) {
				showInfo("Please enter the title, category, quantity, unit, price, description and date, and add at least one image");
				return;
			}

			// All edits go into one editor and are written by the single commit below.
			SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
			editor.putString(PRODUCE, text(title));
			editor.putString(CATEGORY, text(category));
			editor.putString(CATEGORY_ID, category_id);
			editor.putString(PRODUCE_SPECIFICATIONS, text(specification));
			editor.putString(FEATURE_ONE, text(featureOne));
			editor.putString(FEATURE_TWO, text(featureTwo));
			editor.putString(FEATURE_THREE, text(featureThree));
			editor.putString(DESCRIPTION, text(description));
			editor.putString(QUANTITY, text(quantity));
			editor.putString(UNIT_PRICE, text(price));
			editor.putString(UNIT, text(unit));
			editor.putString(TOTAL, text(total));
			// The date key is the literal "Date", not one of the constants above.
			editor.putString("Date", text(date));
			editor.putString(LOCATION, text(location));
			// a payment method is sent when its key is present
			for (int i = 0; i < PAYMENT_BOXES.length; i++) {
				if (((CheckBox) view.findViewById(PAYMENT_BOXES[i])).isChecked()) {
					editor.putString(PAYMENT_KEYS[i], PAYMENT_KEYS[i]);
				} else {
					// The preferences outlive the form, so a method ticked on an earlier post
					// would still be present and be sent unless its key is removed.
					editor.remove(PAYMENT_KEYS[i]);
				}
			}
			editor.putString(SHIPPING_DETAILS, text(shipping));
			editor.putString(PACKAGING_DETAILS, text(packaging));
			editor.putString(DELIVERY_TIME, text(deliveryTime));
			editor.putString(SUPPLY_ABILITY, text(supplyAbility));
			// The supply ability unit is the same unit text chosen for the quantity.
			editor.putString(SUPPLY_ABILITY_UNIT, text(unit));
			editor.putString(SUPPLY_ABILITY_FREQUENCY, text(supplyTime));
			editor.putString(AGREEMENT_YES, agreement.isChecked() ? "yes" : "no");
			// commit writes synchronously, so the values are stored before the splash screen
			// starts and reads them.
			editor.commit();

			startActivity(new Intent(getActivity(), SplashScreenPostListing.class));
			// Finishing the host leaves the form off the back stack once posting begins.
			getActivity().finish();
		}
	};

	public void displaySelectedCategory(String selectedCategory, String category_id) {
		// Setting category_id is what lets Post pass its category check.
		this.category_id = category_id;
		category.setText(selectedCategory);
	}

	public void displaySelectedProduceSpecification(String selectedSpecification) {
		specification.setText(selectedSpecification);
	}

	public void displaySelectedUnit(String selectedUnit) {
		// The unit also becomes the supply ability unit when Post saves.
		unit.setText(selectedUnit);
	}

	public void displaySelectedshippingDetails(String shippingDetails) {
		shipping.setText(shippingDetails);
	}

	public void displaySelectedSupplyAbilityForTime(String selectedTime) {
		supplyTime.setText(selectedTime);
	}
}
