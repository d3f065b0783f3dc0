/*
 * Shows the reviews and the average score for the item being viewed. The seller and commodity ids
 * come from the static fields of one of four detail screens, picked by a category stored in shared
 * preferences. onCreateView reads that category and calls checkInternetConnection, which probes
 * the network on a background thread. If the probe succeeds, it starts DownloadJSONFileAsync,
 * which queues a Volley POST whose listener passes the reply to rating(); rating() fills
 * MyArrList, sums the scores and, when status_id is 1, calls ShowAllContent to bind ImageAdapter
 * and show the average. Other screens learn the outcome through EventBus events whose integer
 * codes depend on the category, and the rating dialog and row bars post updates through the
 * blocking getHttpPost.
 */
package com.renrefen.rating.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.auto_matched_buyers.BuyerDetails;
import com.renrefen.inputs.fragment.VapFragment;
import com.renrefen.inputs.view.InputDetails;
import com.renrefen.inputs.view.ProduceDetails;
import com.renrefen.inputs.view.VapDetails;
import com.renrefen.rating.model.DisplayFullRating;
import com.renrefen.rating.model.HideRatingListView;
import com.renrefen.rating.model.HideViewAll;
import com.renrefen.rating.model.HideViewAllProduce;
import com.renrefen.rating.model.HideViewAllVap;
import com.renrefen.utils.Constants;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields are shared by the view setup, the background tasks, the Volley callbacks
 * and the list adapter, so every step of the loading chain reads and writes the same instance
 * state.
 */
public class InputsReviewHights extends Fragment {

    /**
     * One HashMap per review, keyed name, rated_on, comment, rating, profile_imagePathThum,
     * profile_imageBitmap and profile_imagePathFull; rating() builds a new list on each reply and
     * ShowAllContent hands that same reference to ImageAdapter.
     */
    ArrayList<HashMap<String, Object>> MyArrList;

    /**
     * Set to 1 when the connectivity probe gets HTTP 200 and to 0 on any other code or exception;
     * it is written in doInBackground and read in onPostExecute.
     */
    private int internetConnection = 0;
    SharedPreferences sharedPreferences;
    View layout;

    /**
     * buyer_id and comodity_id are copied from the seller_id and COMODITY_ID statics of the detail
     * screen matching the category, and are sent as the buyer_id and item_id request parameters.
     */
    String buyer_id;
    String comodity_id;
    ListView lstView1;

    private ProgressDialog mProgressDialog;

    public  ProgressBar progressBarRating;

    TextView total_score_rating;

    RelativeLayout LinearLayout_read_all_review;

    TextView textView_read_all_review;
    JSONObject obj;
    /**
     * Taken from the reply's "status_id" in rating(); the value 1 means the review list is shown,
     * and any other value is forwarded in a HideRatingListView event.
     */
    public int  status_id;

    /**
     * Holds "vap", "input", "buyer" or "produce"; it is sent as the item_category parameter and
     * selects which EventBus event type and code is posted.
     */
    String item_category;

    RatingBar rating_bar_for_total_score;

    /**
     * Endpoint that getTheUsersWhoHaveRatedThisBuyer posts its form parameters to.
     */
    String item_rating = "http://ratings.example:8080/api/item_ratings";
    public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         layout = inflater.inflate(R.layout.fragment_review_hights, container, false);

        // The preferences file named by VapFragment.PREF_NAME_CATEGORY is shared with the detail
        // screens; its "category" key decides whose ids are used below.
        sharedPreferences = getContext().getSharedPreferences(VapFragment.PREF_NAME_CATEGORY, Context.MODE_PRIVATE);

        progressBarRating = (ProgressBar) layout.findViewById(R.id.progressBarRating);

        // The spinner stays visible until DownloadJSONFileAsync.onPostExecute hides it, or, when
        // the probe fails, for as long as the view lives.
        progressBarRating.setVisibility(View.VISIBLE);

        rating_bar_for_total_score = (RatingBar)layout.findViewById(R.id.rating_bar_for_total_score);
        // Disabled so the summary bar only displays the computed average and cannot take input.
        rating_bar_for_total_score.setEnabled(false);

        total_score_rating = (TextView) layout.findViewById(R.id.total_score_rating);

        LinearLayout_read_all_review =(RelativeLayout)layout.findViewById(R.id.LinearLayout_read_all_review);

        textView_read_all_review =(TextView)layout.findViewById(R.id.textView_read_all_review);
        // Maps item_category to a DisplayFullRating code: vap gives 1, input 2, buyer 4, and
        // anything else (produce) 3. item_category is assigned later in this method, before the
        // view is returned and can be clicked.
        textView_read_all_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item_category.equals("vap")){

                    EventBus.getDefault().post(new DisplayFullRating(1));
                } else if (item_category.equals("input")) {

                    EventBus.getDefault().post(new DisplayFullRating(2));
                }else if (item_category.equals("buyer")){

                    EventBus.getDefault().post(new DisplayFullRating(4));
                }
                else {

                    EventBus.getDefault().post(new DisplayFullRating(3));
                }

            }
        });

        // permitAll lifts StrictMode's thread checks on API levels above 9, so the blocking
        // network calls in getHttpPost can run from dialog and rating-bar listeners on the main
        // thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A value must be stored under "category" before this view is created: with none,
        // getString returns the null default and the equals call below throws.
        String category = sharedPreferences.getString("category",null);

        // "vap" reads VapDetails; "inputs" reads InputDetails but stores item_category as "input";
        // "buyer" reads BuyerDetails; any other value falls through to ProduceDetails as
        // "produce". Those screens must have filled their static ids first, because the values are
        // read here and not later.
        if(category.equals("vap")){
            buyer_id = VapDetails.seller_id;
            comodity_id = VapDetails.COMODITY_ID;
            item_category = "vap";
            Log.e("-"+item_category+"-", item_category);
            Log.e("-Buyer Id Review Class "+item_category+"-", VapDetails.seller_id);
        }else if (category.equals("inputs")){
            buyer_id = InputDetails.seller_id;
            comodity_id = InputDetails.COMODITY_ID;
            item_category = "input";
            Log.e("-"+item_category+"-", item_category);
            Log.e("-Buyer Id Review Class- inputs", InputDetails.seller_id);
        }else if (category.equals("buyer")){
                buyer_id = BuyerDetails.seller_id;
                comodity_id = BuyerDetails.COMODITY_ID;
                item_category = "buyer";
                Log.e("-"+item_category+"-", item_category);
                Log.e("-Buyer Id Review Class- buyer", BuyerDetails.seller_id);
        } else {
            buyer_id = ProduceDetails.seller_id;
            comodity_id = ProduceDetails.COMODITY_ID;
            item_category = "produce";
            Log.e("-"+item_category+"-", item_category);
            Log.e("-Buyer Id Review Class- ProduceDetails", ProduceDetails.seller_id);

        }

        // Starts the asynchronous chain and returns at once, so the layout first appears with only
        // the spinner showing.
        checkInternetConnection();

        return layout;
    }

    /**
     * Binds a fresh ImageAdapter over MyArrList, then shows the average of the non-null ratings.
     * For example, ratings "4", "5" and "null" give totalRating 9 and numberOfRatings 2, so 4.5
     * goes into both the text and the bar. When totalRating is 0, hideNoRating runs instead. Both
     * counters are only ever added to in the code shown, so they sum every reply rating() has
     * parsed during this fragment's life.
     */
    public void ShowAllContent() {

        lstView1 = (ListView) layout.findViewById(R.id.listView1);
        lstView1.setAdapter(new ImageAdapter(getActivity(), MyArrList));

        if (totalRating > 0){

            hideYesRating();
            // The cast comes before the division so the fraction survives; 9 / 2 gives 4.5 rather
            // than 4.
            float rating = (float) totalRating / numberOfRatings;

            Log.i("rating", rating + "");

            total_score_rating.setText(String.valueOf(rating));

            rating_bar_for_total_score.setRating(rating);

        }else{

            hideNoRating();

        }

    }

    /**
     * Posts code 1, meaning no ratings. input and buyer both use HideViewAll, vap uses
     * HideViewAllVap and every other category uses HideViewAllProduce.
     */
    private void hideNoRating() {

        if (item_category.equals("input")) {

            EventBus.getDefault().post(new HideViewAll(1));
        } else if (item_category.equals("vap")) {

            EventBus.getDefault().post(new HideViewAllVap(1));
        }else if (item_category.equals("buyer")){
            EventBus.getDefault().post(new HideViewAll(1));
        } else {

            EventBus.getDefault().post(new HideViewAllProduce(1));
        }

    }

    /**
     * Same category-to-event mapping as hideNoRating, but with code 2, posted when at least one
     * rating counted.
     */
    private void hideYesRating() {

        if (item_category.equals("input")) {

            EventBus.getDefault().post(new HideViewAll(2));
        } else if (item_category.equals("vap")) {

            EventBus.getDefault().post(new HideViewAllVap(2));
        }else if (item_category.equals("buyer")){
            EventBus.getDefault().post(new HideViewAll(2));
        } else {

            EventBus.getDefault().post(new HideViewAllProduce(2));
        }
    }

    //----------------------- Method For Rating Bar --------------------------------//

    public void ShowDialogVote(final int position, final String strImageID, final String strImageName, final String strCurrentRating, final String FullImagePath) {

        // Builds a five-star dialog. On SUBMIT it posts ImageID and ratingPoint to the update
        // script on Constants.SERVER, waits for the reply on the calling thread, and then either
        // shows the server's error or updates the row at position.
        AlertDialog.Builder popDialog = new AlertDialog.Builder(getActivity());

        // A second builder, shown only to report the Error text when StatusID comes back as "0".
        final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View Viewlayout = inflater.inflate(R.layout.activity_dialog_rating, (ViewGroup) layout.findViewById(R.id.layout_dialog));

        final RatingBar rating = (RatingBar) Viewlayout.findViewById(R.id.ratingBar);
        rating.setMax(5);
        rating.setNumStars(5);

        popDialog.setTitle("Add Review");
        popDialog.setView(Viewlayout);

        popDialog.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String url = Constants.SERVER + "/app/dev_updateRating.php";

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("ImageID", strImageID));
                params.add(new BasicNameValuePair("ratingPoint", String.valueOf(rating.getRating())));

                String resultServer = getHttpPost(url, params);

                // These defaults survive when the reply cannot be parsed. For example, the empty
                // string that getHttpPost returns on a non-200 makes the JSONObject constructor
                // throw, StatusID stays "0", and the dialog shows "Unknow Status!". A reply
                // missing only "Rating" keeps the StatusID and Error already read, plus
                // strCurrentRating.
                String strStatusID = "0";
                String strError = "Unknow Status!";
                String strRatingPoint = strCurrentRating;

                JSONObject c = null;
                try {
                    c = new JSONObject(resultServer);
                    strStatusID = c.getString("StatusID");
                    strError = c.getString("Error");
                    strRatingPoint = c.getString("Rating");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (strStatusID.equals("0")) {
                    adb.setMessage(strError);
                    adb.show();
                } else {

                    Log.d("strRatingPoint",strRatingPoint);


                    // Redraws the row with the rating the server returned rather than the one just
                    // picked; the toast below still reports the picked value.
                    UpdateNewRatingPoint(position, strRatingPoint);

                    Toast.makeText(getActivity(), "Vote Finished (Point : " + rating.getRating() + ")", Toast.LENGTH_LONG).show();
                }

                dialog.dismiss();
            }
        })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        popDialog.create();
        popDialog.show();

    }

    /**
     * getChildAt indexes only the rows currently on screen, so the first visible position is
     * subtracted: position 7 with row 5 at the top gives child 2. The bar is enabled just long
     * enough to set its value and is then disabled again.
     */
    private void UpdateNewRatingPoint(int position, String newRatingPoint) {

        RatingBar Rating = (RatingBar) lstView1.getChildAt(position - lstView1.getFirstVisiblePosition()).findViewById(R.id.ColratingBar);
        Rating.setEnabled(true);
        Rating.setRating(Float.valueOf(newRatingPoint));
        Rating.setEnabled(false);


    }

    /**
     * Sends a form-encoded POST on the calling thread and joins the body lines with no separator,
     * which keeps JSON intact. It returns an empty string when the status is not 200 or when the
     * request throws, so callers must treat "" as failure.
     */
    public String getHttpPost(String url, List<NameValuePair> params) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {

            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200) { // Download OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }

            } else {
                Log.e("Log", "Failed to download result..");
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }

    //----------------------- Method For Rating Bar ---------------------------//


    public class DownloadJSONFileAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getTheUsersWhoHaveRatedThisBuyer only queues a Volley request and returns, so the
         * status_id stored here is whatever the field held at that moment. The parsed reply sets
         * it again later in the Volley listener.
         */
        @Override
        protected Void doInBackground(String... params) {

            status_id = getTheUsersWhoHaveRatedThisBuyer();
            Log.e("doInBackground status_id",""+status_id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.i("eeeeeeeeeee____Total rating_____________", totalRating + "" + "  totalRating:" + totalRating);
            Log.i("onPostExecute status_id", "" + status_id);
            // Runs once doInBackground has returned, which is as soon as the request is queued,
            // and hides the spinner.
            progressBarRating.setVisibility(View.GONE);
        }



    }

    /**
     * Works the same way as getHttpPost: a form-encoded POST whose body lines are joined, and an
     * empty string on a non-200 or an exception.
     */
    public String getJSONUrl(String url, List<NameValuePair> params) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpGet = new HttpPost(url);
        try {

            httpGet.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) { // Download OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);

                }
            } else {
                Log.e("Log", "Failed to download file..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return str.toString();
    }

    private static final String TAG = "Image";

    /**
     * Adapter over the list reference it is given; getItem returns the position itself, and item
     * ids equal positions.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<HashMap<String, Object>> MyArr = new ArrayList<HashMap<String, Object>>();

        public ImageAdapter(Context c, ArrayList<HashMap<String, Object>> arr) {
            context = c;
            MyArr = arr;
        }

        public int getCount() {
            return MyArr.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // this code block gets called everytime to send the updated values of array to the views
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled, so every property below is set again for each position; otherwise
            // a reused row would keep the avatar, text or rating of an earlier review.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_activity_review_highlight, null);
            }



            ImageView imgDisplay = (ImageView) convertView.findViewById(R.id.user_rating_image);
            // The image starts hidden and is shown only when a bitmap was decoded. The 80 by 80
            // size is in pixels, because layout params are.
            imgDisplay.setVisibility(View.GONE);
            imgDisplay.getLayoutParams().height = 80;
            imgDisplay.getLayoutParams().width = 80;
            imgDisplay.setPadding(10, 10, 10, 10);
            imgDisplay.setScaleType(ImageView.ScaleType.CENTER_CROP);

            TextView text_view_user_alphabet = (TextView)convertView.findViewById(R.id.text_view_user_alphabet);

            // A null bitmap shows the first letter of the name instead. Any exception in this
            // block leaves the image hidden rather than breaking the row.
            try {
                if(MyArr.get(position).get("profile_imageBitmap") == null){

                    text_view_user_alphabet.setVisibility(View.VISIBLE);
                    configureMyChatViewHolderPhotoMine(MyArr.get(position).get("name").toString(),text_view_user_alphabet);
                }else{

                    text_view_user_alphabet.setVisibility(View.GONE);
                    imgDisplay.setVisibility(View.VISIBLE);
                    imgDisplay.setImageBitmap((Bitmap) MyArr.get(position).get("profile_imageBitmap"));

                }
            }catch (Exception e1){
                imgDisplay.setVisibility(View.GONE);
            }

            TextView txtImgID = (TextView) convertView.findViewById(R.id.date_when_posted);
            txtImgID.setPadding(5, 0, 0, 0);
            // Keeps the first 11 characters of rated_on. A shorter string would throw
            // StringIndexOutOfBoundsException here, outside the try above.
            txtImgID.setText(MyArr.get(position).get("rated_on").toString().substring(0,11));

            TextView txtPicName = (TextView) convertView.findViewById(R.id.user_name);
            txtPicName.setPadding(5, 0, 0, 0);
            txtPicName.setText(MyArr.get(position).get("name").toString());

            TextView discription_of_rating = (TextView) convertView.findViewById(R.id.discription_of_rating);
            discription_of_rating.setPadding(5, 0, 0, 0);
            discription_of_rating.setText(MyArr.get(position).get("comment").toString());


            RatingBar Rating = (RatingBar) convertView.findViewById(R.id.ColratingBar);
            Rating.setPadding(10, 0, 0, 0);
            Rating.setEnabled(false);
            Rating.setMax(5);

            // A JSON null comes through getString as the text "null", so the bar is left unset for
            // those rows instead of being parsed.
            String rating = MyArr.get(position).get("rating").toString();
            Log.e("rating",rating);


            if(!rating.equals("null")) {
                Rating.setRating(Float.valueOf(MyArr.get(position).get("rating").toString()));
            }

            // Reacts only to changes made by the user. It posts the new value, and whatever
            // StatusID says, the row is redrawn with the server's Rating, or with "0" when the
            // reply could not be parsed.
            Rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {

                    if (fromUser) {
                        final String strImageID = MyArr.get(position).get("seller_no").toString();
                        final String strImageName = MyArr.get(position).get("name").toString();

                        String url = Constants.SERVER + "/app/dev_updateRating.php";

                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("ImageID", strImageID));
                        params.add(new BasicNameValuePair("ratingPoint", String.valueOf(rating)));

                        String resultServer = getHttpPost(url, params);

                        String strStatusID = "0";
                        String strError = "Unknow Status!";
                        String strRatingPoint = "0";

                        JSONObject c = null;
                        try {
                            c = new JSONObject(resultServer);
                            strStatusID = c.getString("StatusID");
                            strError = c.getString("Error");
                            strRatingPoint = c.getString("Rating");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (strStatusID.equals("0")) {

                            UpdateNewRatingPoint(position, strRatingPoint);

                        } else {

                            UpdateNewRatingPoint(position, strRatingPoint);

                        }

                    }

                }
            });

            return convertView;
        }



    }

    /**
     * Treats a 200 from a fixed HTTPS address, opened with a three-second connect timeout, as
     * proof of connectivity. Every exception, including an IOException on timeout, leaves
     * internetConnection at 0.
     */
    public void checkInternetConnection(){
        // Checks connectivity on a background thread, then loads the ratings
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {

                try {

                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url
                            .openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();


                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1;
                        Log.i("urlc.getResponseCode 200",""+internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i("response for internet connection","" + internetConnection);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("MalformedURLException e","" + internetConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("IOException e","" + internetConnection);
                } catch (Exception e){
                    internetConnection = 0;
                    Log.i("Exception e","" + internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // onPostExecute runs on the main thread, which is why the snackbar is shown and
                // the download task is started from here.
                if (internetConnection == 0){
                    snackbar();
                }else{
                    progressBarRating.setVisibility(View.VISIBLE);
                    new DownloadJSONFileAsync().execute();
                }

            }
        }.execute();
    }

    /**
     * Attaches the message to the activity's root view and adds a SETTINGS action that opens the
     * system settings screen. It needs the fragment to still be attached, because it reads
     * getActivity().
     */
    public void snackbar(){

        Snackbar snackbar = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), R.string.connection_error,
                Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }

                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();

    }

    /**
     * 4 KB, used both as the buffer size of the streams in loadBitmap and as the chunk size in
     * copy.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Downloads the whole body into memory, then decodes it, blocking the calling thread. It
     * returns null when the download throws an IOException, or when decodeByteArray cannot decode
     * the bytes.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;

        try {
            in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            // Flushing is needed before toByteArray, because the buffered stream may still hold up
            // to 4096 bytes that have not reached dataStream.
            out.flush();

            final byte[] data = dataStream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);

        } catch (IOException e) {
            Log.e(TAG, "Could not load Bitmap from: " + url);
        } finally {
            closeStream(in);
            closeStream(out);
        }

        return bitmap;
    }

    /**
     * Tolerates null because either stream may be unset when opening failed. Close errors are
     * logged rather than thrown, so the finally block in loadBitmap cannot replace its result.
     */
    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                android.util.Log.e(TAG, "Could not close stream", e);
            }
        }
    }

    /**
     * Reads until -1 and writes only the count actually read, so a final partial chunk is copied
     * without padding.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Sum and count of the non-null ratings, filled by rating() and read by ShowAllContent for the
     * average.
     */
    int totalRating = 0;
    int numberOfRatings = 0;



    /**
     * Sets the avatar text to the first character of the given name. With a null name the view
     * keeps whatever text a recycled row had before.
     */
    private void configureMyChatViewHolderPhotoMine(String alphabet, TextView textViewCharactorPhotoMine) {

        if (alphabet != null) {
            String alphabetTxt = alphabet.substring(0, 1);

            textViewCharactorPhotoMine.setText(alphabetTxt);
        }
    }

    //    ------------------ user who rated this item --------------------------------------------------

    private int getTheUsersWhoHaveRatedThisBuyer() {

        // Builds a Volley POST to item_rating whose form fields are item_id, maximum "6",
        // item_category and buyer_id. Volley calls getParams when it writes the body, so the field
        // values at that moment are sent. A successful reply is parsed and passed to rating(); an
        // error only logs the message and the network response.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                item_rating, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("InputsReviewHights", "response: " + response);


                try {

                    // A reply that is not a JSON object throws here and is only logged, leaving
                    // MyArrList and the counters as they were.
                    obj = new JSONObject(response);
                    status_id = rating(obj);

                } catch (JSONException e) {
                    Log.e(TAG,"json parsing error: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse response = error.networkResponse;

                Log.e(TAG,"Volley error: " + error.getMessage() + ", code: " + response);


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e("check..from_buyer_id",buyer_id);
                Log.e("check..comodity_id",comodity_id);
                Map<String, String> params = new HashMap<String, String>();
                params.put("item_id",comodity_id);
                params.put("maximum","6");
                params.put("item_category",item_category);
                params.put("buyer_id",buyer_id);

                return params;
            }
        };
        // Queuing returns at once, so the value returned below is status_id as it stood before any
        // reply arrived.
        MainApplication.instance().addToRequestQueue(strReq);

        return status_id;
    }

    /**
     * Reads "data" first and "status_id" second; if either is missing, the JSONException is caught
     * and nothing is rebuilt. Each entry adds one map to MyArrList, then the list is shown or
     * hidden according to status_id. The return value is the status just parsed, or the old field
     * value when parsing failed early.
     */
    public int rating(JSONObject obj) {

        try {

            JSONArray data = obj.getJSONArray("data");
            status_id = obj.getInt("status_id");
            Log.e("InputsReviewHights rating",""+status_id);

            {
                // A new list is created on every call, so a second reply replaces the rows rather
                // than appending to them, while the rating counters keep accumulating.
                MyArrList = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < data.length(); i++) {

                    JSONObject c = data.getJSONObject(i);

                    // A non-null rating must be a whole-number string, because Integer.parseInt
                    // rejects fractions. For example, ratings "3", "null" and "5" add 8 to
                    // totalRating and 2 to numberOfRatings.
                    if(!c.getString("rating").equals("null")){
                        totalRating += Integer.parseInt(c.getString("rating"));
                        numberOfRatings++;
                    }

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    final String firstname = c.getString("firstname");
                    final String lastname = c.getString("lastname");
                    // The name is always at least one character, the joining space, so the
                    // adapter's single-letter avatar has something to take.
                    final String firstandlastname = firstname+" "+lastname;
                    map.put("name", firstandlastname);
                    map.put("rated_on", c.getString("rated_on"));
                    map.put("comment", c.getString("comment"));
                    map.put("rating", c.getString("rating"));
                    map.put("profile_imagePathThum",c.getString("profile_image"));
                    // Each image is downloaded here, one after another, so the adapter reads only
                    // bitmaps already held in memory. A failed load stores null, which makes the
                    // row show the letter avatar.
                    map.put("profile_imageBitmap",   loadBitmap(c.getString("profile_image")));
                    map.put("profile_imagePathFull", c.getString("profile_image"));

                    MyArrList.add(map);


                }
                // With status 1, ShowAllContent runs even when "data" is empty; it then finds
                // totalRating 0 and posts the no-rating event. Any other status is handed on
                // unchanged in HideRatingListView.
                if (status_id == 1) {

                    Log.e("if status_id",""+status_id);

                    ShowAllContent();

                } else {

                    Log.e("ELSE  status_id",""+status_id);

                    EventBus.getDefault().post(new HideRatingListView(status_id));

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return status_id;
    }

}
