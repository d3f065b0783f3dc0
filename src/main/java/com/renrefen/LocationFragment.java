/*
 * Shows the user's market as one green marker on a Google map. The market name comes from the
 * local DatabaseHandlerMarkets table. The coordinates come from a background task: it checks
 * connectivity, probes a public host, then requests coordinates_of_market.php with that name and
 * keeps the last latitude and longitude pair returned. On success the pair is stored in the
 * "MyPrefs" preferences and handed to latLong, which parses it and asks the child
 * SupportMapFragment for its map; onMapReady then draws the marker and zooms. A recreated fragment
 * uses the stored pair, and falls back to a fresh download when none is stored.
 */
package com.renrefen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renrefen.library.DatabaseHandlerMarkets;
import com.renrefen.utils.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's market on a Google map.
 */


public class LocationFragment extends Fragment implements OnMapReadyCallback {
    /********Google Maps********/
    public static String LATITUDE = "latitude";
    public static String LONGITUDE = "longitude";
    /**
     * Static and shared across instances; onCreateView detaches it from any old parent before
     * inflating a replacement.
     */
    private static View view;
    private static String url_daftar_rs = Constants.SERVER + "/renrefen/coordinates_of_market.php";
    static ArrayList<HashMap<String, String>> daftarRS;
    /**
     * Stays 0.0 until latLong parses downloaded or saved values.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String latitude1, longitude1;
    /**
     * Starts as an empty array so onSaveInstanceState has something to write before any download;
     * populateFarmers replaces it.
     */
    JSONArray savedJoson = new JSONArray();
    String MARKET = "market";
    JSONParser jParser = new JSONParser();
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_DAFTAR_RS = "daftar_rs";
    JSONArray daftar_rs = null;
    private GoogleMap googleMap;
    String selectedMarket;
    ConnectivityManager cm;
    boolean check = false;
    boolean severalTimes = false;
    LatLng latLng;
    DatabaseHandlerMarkets db;
    HashMap<String, String> selleRDetails;
     SharedPreferences sharedPreference;
    String jaysonArray;
    JSONArray newJArray ;
  String nameOfMarket="market";
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        db = new DatabaseHandlerMarkets(getActivity().getApplicationContext());

        selleRDetails = db.getUserDetails();
        // Becomes the marker title; the initial "market" value is replaced by the stored row's
        // value.
        nameOfMarket = selleRDetails.get(MARKET);

        daftarRS = new ArrayList<HashMap<String, String>>();
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A fresh start downloads the coordinates, while a recreation reuses the pair saved by an
        // earlier successful download.
        if (savedInstanceState == null) {
            new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);

        } else {

            sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String lat_saved = sharedPreference.getString("save_lat", "");
            String lon_saved = sharedPreference.getString("save_long", "");
            // getString with a "" default yields "" when a key is absent, so the isEmpty checks
            // catch a run where no download has succeeded yet and trigger a new download.
            if (lat_saved != null && lon_saved != null
                    && !lat_saved.isEmpty() && !lon_saved.isEmpty()) {
                latLong(lat_saved, lon_saved);
            } else {
                goBackHome();
            }
            }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // inflate the layout for this fragment

        if (view != null) {
            // A view that still has a parent cannot be added to another container, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, the view from an earlier inflation is returned, or
        // null if there was none.
        try {
            view = inflater.inflate(R.layout.location_fragment, container, false);
        } catch (InflateException e) {

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps its fields, including the coordinates and the map, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    private void initilizeMap() {
        // The map is requested only once; after onMapReady stores it, further calls do nothing.
        if (googleMap == null) {
            try {
                // If the child fragment is not found, the null reference throws, and the catch
                // below only prints the stack trace.
                SupportMapFragment temp = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragment);
                temp.getMapAsync(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setUpMap() {

        // Built from the fields latLong sets; latitude "12.5" and longitude "-3.25" place the
        // marker at (12.5, -3.25).
        latLng = new LatLng(latitude, longitude);
        if (latLng != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The title is the market name, and the snippet is the literal text held in MARKET,
            // "market".
            googleMap.addMarker(new MarkerOptions().position(latLng)
                            .title(nameOfMarket).snippet(MARKET)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
            );
                /* end of the market marker*/
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomControlsEnabled(true);
            // Zoom level 15 centres the camera on the marker at street scale.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } else {
            goBackHome();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a string under "coordinates"; the restore path in onCreate reads
        // SharedPreferences, not this key.
        if (savedJoson != null) {
            outState.putSerializable("coordinates", savedJoson.toString());
        } else
            goBackHome();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (severalTimes) {
            initilizeMap();
        }
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map stops initilizeMap from requesting it again.
        this.googleMap = googleMap;
        // Check if we were successful in obtaining the map.
        if (googleMap != null) {
            setUpMap();
        }else {
            Toast.makeText(getActivity(),"Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
        }
    }
    public void populateFarmers(JSONArray Joson) {
        // Keeps the raw JSON array so onSaveInstanceState can write it out.
        savedJoson = Joson;
    }

    void latLong(String lat, String lon) {
        // parseDouble throws NumberFormatException on non-numeric text; the try below covers only
        // initilizeMap.
        this.latitude = Double.parseDouble(lat);
        this.longitude = Double.parseDouble(lon);
        try {
            initilizeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goBackHome() {
        // Reload the market coordinates in the background
        new LoadDaftarRumahSakitActivity().execute(url_daftar_rs);
    }

    /**
     * Loads the coordinates of the user's market in the background.
     */
    class LoadDaftarRumahSakitActivity extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the market coordinates from the server once a connection is confirmed.
         */
        protected String doInBackground(String... args) {
            // cm is set in onCreate before any task starts.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                try {

                    // Probes a public host with a 3 second connect timeout; only a 200 response
                    // moves on to the server request.
                    URL url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        // The market name is read again on the background thread, and
                        // onPostExecute saves it with the coordinates.
                        selleRDetails = db.getUserDetails();
                        selectedMarket = selleRDetails.get(MARKET);
                        // Building Parameters
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("market", selectedMarket));
                        // Sends a GET request with a single parameter, market=<name>.
                        JSONObject json = jParser.makeHttpRequest(url_daftar_rs, "GET", params);
                        try {
                            // Checking for SUCCESS TAG
                            int success;
                            // getInt throws JSONException when the key is missing; the catch below
                            // only prints it, and check is still set true.
                            success = json.getInt(TAG_SUCCESS);
                            if (success == 1) {
                                daftar_rs = json.getJSONArray(TAG_DAFTAR_RS);
                                Log.i("jsonArray", "" + daftar_rs);
                                // Each entry is appended to daftarRS, but latitude1 and longitude1
                                // end up holding the last entry's values; with two entries, the
                                // second entry's coordinates are shown.
                                for (int i = 0; i < daftar_rs.length(); i++) {
                                    JSONObject c = daftar_rs.getJSONObject(i);
                                    Log.i("JSONObject", "" + c);
                                    latitude1 = c.getString(LATITUDE);
                                    longitude1 = c.getString(LONGITUDE);
                                    // creating new HashMap
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Store each json item in variable
                                    map.put(LATITUDE, latitude1);
                                    map.put(LONGITUDE, longitude1);
                                    // adding HashList to ArrayList
                                    daftarRS.add(map);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Set true whenever the probe returned 200, even if success was not 1 or
                        // parsing failed, so onPostExecute also requires non-null coordinates.
                        check = true;
                    } else
                        check = false;

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else
                check = false;

            // The result is unused; onPostExecute reads the shared fields instead.
            return null;
        }

        /**
         * Shows the market on the map and saves its coordinates.
         */
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread and needs both a successful probe and a coordinate pair, which
            // may remain from an earlier run because the fields persist.
            if (check && latitude1 != null && longitude1 != null) {
                populateFarmers(daftar_rs);
                latLong(latitude1, longitude1);
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putString("save_lat", latitude1);
                editor.putString("save_long", longitude1);
                editor.putString("market", selectedMarket);
                // commit writes synchronously, so the pair is on disk before a later recreation
                // reads it in onCreate.
                editor.commit();
            }
        }
    }
}
