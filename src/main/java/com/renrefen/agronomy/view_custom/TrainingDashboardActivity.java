/*
 * Shows the header of one training course (image, title, and institute with category), a share
 * button, and four rows that open the outline, discussion, handouts and announcements web views
 * for that course. onCreate takes the Training from the saved state or from the launching intent's
 * "bundle" extra and copies its fields into the "training" shared preferences. It then builds the
 * rows and calls populateFields. When no Training arrives, populateFields rebuilds one from those
 * preferences into the training field, and the click handlers and share menu then use it in place
 * of courseData. Each open method wraps the chosen Training in a Bundle under the same keys the
 * list screen uses.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.agronomy.module.analytics.AnalyticsRegistry;
import com.renrefen.agronomy.util.ResourceUtil;
import com.renrefen.agronomy.util.images.ShareUtils;
import com.renrefen.agronomy.util.images.TopAnchorFillWidthTransformation;
import com.renrefen.local_server.api.model.Training;
import com.bumptech.glide.Glide;
import com.google.inject.Inject;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.widget.IconImageView;

/**
 * Displays links to the various components of a course. Eg Handouts & Announcements.
 */
public  class TrainingDashboardActivity extends AppCompatActivity {

    /**
     * Course passed in by the list screen; null when neither the saved state nor the intent
     * carries "course_data".
     */
    protected Training courseData;

    @Inject
    private AnalyticsRegistry analyticsRegistry;
    private ImageButton shareButton;
    private TextView courseTextName;
    private TextView courseTextDetails;
    private ImageView headerImageView;
    private LinearLayout parent;
    private TextView errorText;
    /**
     * When true, onCreate uses the full dashboard layout; when false, it uses the disabled layout
     * with an error message.
     */
    private boolean isCoursewareAccessible = true;
    private SharedPreferences sharedPreferences;
    /**
     * Preferences file holding the last course opened with data, so the screen can be rebuilt
     * without intent data.
     */
    private String MY_PREFERENCES = "training";
    /**
     * Course rebuilt from preferences; only getdataToAvoidCrushing sets it, so it stays null until
     * that runs.
     */
    Training training;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);

        // After recreation the saved bundle is used, and this class writes no "course_data" into
        // it, so courseData is null and the stored copy takes over.
        Bundle bundle = savedInstanceState != null ?
                savedInstanceState :
                getIntent().getBundleExtra("bundle");
        courseData = (Training) bundle.getSerializable("course_data");

        if (courseData != null) {
            isCoursewareAccessible = true;
            // Each launch that carries data overwrites the stored copy, so the fallback holds the
            // last course opened this way.
            setDataToAvoidCrushing(courseData);
        }
        if (isCoursewareAccessible) {
            setContentView(R.layout.training_dashboard);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            courseTextName = (TextView) findViewById(R.id.course_detail_name);
            courseTextDetails = (TextView) findViewById(R.id.course_detail_extras);
            headerImageView = (ImageView) findViewById(R.id.header_image_view);

            parent = (LinearLayout) findViewById(R.id.dashboard_detail);
            shareButton = (ImageButton) findViewById(R.id.course_detail_share);
            // Lets long course titles wrap over several lines instead of being cut off with an
            // ellipsis.
            courseTextName.setEllipsize(null);
            courseTextName.setSingleLine(false);

        } else {
            setContentView(R.layout.fragment_course_dashboard_disabled);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            errorText = (TextView) findViewById(R.id.error_msg);
        }

        // Rows are appended to the dashboard_detail container in this order: videos, discussions,
        // handouts, announcements.
        if (isCoursewareAccessible) {
            LayoutInflater inflater = LayoutInflater.from(this);

            // Videos
            ViewHolder holder = createViewHolder(inflater, parent);
            holder.typeView.setIcon(FontAwesomeIcons.fa_file_video_o);
            holder.titleView.setText(R.string.videos_title);
            holder.subtitleView.setText(R.string.videos_subtitle);
            // Each handler prefers courseData and otherwise uses training, which populateFields
            // fills from preferences during onCreate, before any click can arrive.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseData != null) {
                        showCourseDashboard(TrainingDashboardActivity.this, courseData);
                    } else {
                        showCourseDashboard(TrainingDashboardActivity.this, training);
                    }
                }
            });

            // Discussions
            holder = createViewHolder(inflater, parent);
            holder.typeView.setIcon(FontAwesomeIcons.fa_comments_o);
            holder.titleView.setText(R.string.discussion_title);
            holder.subtitleView.setText(R.string.discussion_subtitle);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseData != null) {
                        showTrainingDiscussion(TrainingDashboardActivity.this, courseData);
                    } else {
                        showTrainingDiscussion(TrainingDashboardActivity.this, training);
                    }
                }
            });

            // Handouts
            holder = createViewHolder(inflater, parent);
            holder.typeView.setIcon(FontAwesomeIcons.fa_file_text_o);
            holder.titleView.setText(R.string.handouts_title);
            holder.subtitleView.setText(R.string.handouts_subtitle);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseData != null) {
                        showTrainingHandouts(TrainingDashboardActivity.this, courseData);
                    } else {
                        showTrainingHandouts(TrainingDashboardActivity.this, training);
                    }
                }
            });

            // Announcements
            holder = createViewHolder(inflater, parent);
            holder.typeView.setIcon(FontAwesomeIcons.fa_bullhorn);
            holder.titleView.setText(R.string.announcement_title);
            holder.subtitleView.setText(R.string.announcement_subtitle);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseData != null) {
                        showTrainingAnnouncements(TrainingDashboardActivity.this, courseData);
                    } else {
                        showTrainingAnnouncements(TrainingDashboardActivity.this, training);
                    }
                }
            });
        } else {
            errorText.setText(R.string.course_not_started);
        }
        // Runs for both layouts and writes to the header views and share button found in the
        // dashboard layout.
        populateFields();
    }

    /**
     * Stores the six Training fields this screen needs; apply writes to disk asynchronously, while
     * reads in this process see the new values at once.
     */
    private void setDataToAvoidCrushing(Training courseData) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("training_id", courseData.getId());
        editor.putString("title", courseData.getTitle());
        editor.putString("image_url", courseData.getUrl());
        editor.putString("training_url", courseData.getPath());
        editor.putString("category", courseData.getCategory());
        editor.putString("institute", courseData.getInstitute());
        editor.apply();
    }

    /**
     * Missing keys become empty strings, so the rebuilt Training has empty text rather than null
     * fields.
     */
    private void getdataToAvoidCrushing() {
        training = new Training();
        training.setId(sharedPreferences.getString("training_id", ""));
        training.setTitle(sharedPreferences.getString("title", ""));
        training.setUrl(sharedPreferences.getString("image_url", ""));
        training.setPath(sharedPreferences.getString("training_url", ""));
        training.setCategory(sharedPreferences.getString("category", ""));
        training.setInstitute(sharedPreferences.getString("institute", ""));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // With courseData null, getTitle throws a NullPointerException, which is a
        // RuntimeException, so the title comes from preferences instead.
        try {
            setTitle(courseData.getTitle());
        } catch (RuntimeException e) {
            getdataToAvoidCrushing();
            setTitle(training.getTitle());
        }

    }

    /**
     * Helper method to update various UI components
     */
    private void populateFields() {
        // The detail line joins institute and category with a bar and two spaces on each side; for
        // example, institute "A" and category "B" give "A  |  B".
        if (courseData != null) {
            String headerImageUrl = courseData.getUrl();
            // Glide shows the placeholder drawable until the image at the course URL loads, and
            // applies TopAnchorFillWidthTransformation to it.
            Glide.with(this)
                    .load(headerImageUrl)
                    .placeholder(R.drawable.placeholder_course_card_image)
                    .transform(new TopAnchorFillWidthTransformation(this))
                    .into(headerImageView);
            courseTextName.setText(courseData.getTitle());
            String instituteAndCategory = courseData.getInstitute() + "  |  " + courseData.getCategory();
            courseTextDetails.setText(instituteAndCategory);
        } else {
            // Rebuilds training from preferences, which also makes it available to the row
            // handlers and the share menu.
            getdataToAvoidCrushing();
            String headerImageUrl = training.getUrl();
            Glide.with(this)
                    .load(headerImageUrl)
                    .placeholder(R.drawable.placeholder_course_card_image)
                    .transform(new TopAnchorFillWidthTransformation(this))
                    .into(headerImageView);
            courseTextName.setText(training.getTitle());
            String instituteAndCategory = training.getInstitute() + "  |  " + training.getCategory();
            courseTextDetails.setText(instituteAndCategory);
        }

        ImageButton shareButton = this.shareButton;
        ImageView headerImageView = this.headerImageView;
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareMenu();
            }
        });
    }


    private void openShareMenu() {
        // Fall back to the stored training when no course data was passed in.
        final Training shareData = courseData != null ? courseData : training;
        // The link is this base followed directly by the training id; for example, id "42" yields
        // the base with "42" appended.
        String courseUrl = "http://courses.example/course_details/" ;
        // The default message is the share string with platform_name filled in, then a newline and
        // the course link.
        final String shareTextWithPlatformName =
                ResourceUtil.getFormattedString(getResources(), R.string.share_course_message, "platform_name", getString(R.string.platform_name)).toString() +
                        "\n" + courseUrl + shareData.getId();

        ShareUtils.showShareMenu(ShareUtils.newShareIntent(shareTextWithPlatformName),
                findViewById(R.id.course_detail_share), new ShareUtils.ShareMenuItemListener() {
                    @Override
                    public void onMenuItemClick(@NonNull ComponentName componentName,
                                                @NonNull ShareUtils.ShareType shareType) {
                        String shareText = shareTextWithPlatformName;
                        // The literal is never empty, so only the share type decides; for Twitter
                        // the text puts the site host in place of the platform name and ends with
                        // the title instead of the link.
                        if (shareType == ShareUtils.ShareType.TWITTER
                                && !TextUtils.isEmpty("www.courses.example")) {
                            shareText = ResourceUtil.getFormattedString(getResources(),
                                    R.string.share_course_message, "platform_name", "www.courses.example").toString()
                                    + "\n" + shareData.getTitle();
                        }
                        Intent shareIntent = ShareUtils.newShareIntent(shareText);
                        // Setting the component sends the share straight to the app the user
                        // picked in the menu.
                        shareIntent.setComponent(componentName);
                        startActivity(shareIntent);
                    }
                }, R.string.share_course_popup_header
        );
    }

    /**
     * Inflates with attach false and then adds the row itself, so the row gets the container's
     * layout params and is added exactly once; the caller sets the icon, texts and click handler
     * on the returned holder.
     */
    private ViewHolder createViewHolder(LayoutInflater inflater, LinearLayout parent) {
        ViewHolder holder = new ViewHolder();
        holder.rowView = inflater.inflate(R.layout.row_course_dashboard_list, parent, false);
        holder.typeView = (IconImageView) holder.rowView.findViewById(R.id.row_type);
        holder.titleView = (TextView) holder.rowView.findViewById(R.id.row_title);
        holder.subtitleView = (TextView) holder.rowView.findViewById(R.id.row_subtitle);
        parent.addView(holder.rowView);
        return holder;
    }

    /**
     * Helper method to load the training outline.
     *
     * @param activity   The activity starting the screen.
     * @param courseData The data for the course to be displayed.
     */
    public void showCourseDashboard(Activity activity, Training courseData) {
        // Uses the same "bundle" and "course_data" layout as the other three open methods; only
        // the target activity differs.
        Bundle courseBundle = new Bundle();
        courseBundle.putSerializable("course_data", courseData);

        Intent courseDashboardIntent = new Intent(activity, WebViewTrianingOutLine.class);
        courseDashboardIntent.putExtra("bundle", courseBundle);
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardIntent);
    }

    /**
     * Helper method to load the training discussion.
     *
     * @param activity   The activity starting the screen.
     * @param courseData The data for the course to be displayed.
     */
    public void showTrainingDiscussion(Activity activity, Training courseData) {
        Bundle courseBundle = new Bundle();
        courseBundle.putSerializable("course_data", courseData);

        Intent courseDashboardIntent = new Intent(activity, WebViewTrainingDiscussion.class);
        courseDashboardIntent.putExtra("bundle", courseBundle);
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardIntent);
    }

    /**
     * Helper method to load the training handouts.
     *
     * @param activity   The activity starting the screen.
     * @param courseData The data for the course to be displayed.
     */
    public void showTrainingHandouts(Activity activity, Training courseData) {
        Bundle courseBundle = new Bundle();
        courseBundle.putSerializable("course_data", courseData);

        Intent courseDashboardIntent = new Intent(activity, WebViewTrianingHandouts.class);
        courseDashboardIntent.putExtra("bundle", courseBundle);
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardIntent);
    }

    /**
     * Helper method to load the training announcements.
     *
     * @param activity   The activity starting the screen.
     * @param courseData The data for the course to be displayed.
     */
    public void showTrainingAnnouncements(Activity activity, Training courseData) {
        Bundle courseBundle = new Bundle();
        courseBundle.putSerializable("course_data", courseData);

        Intent courseDashboardIntent = new Intent(activity, WebViewTrianingAnnouncements.class);
        courseDashboardIntent.putExtra("bundle", courseBundle);
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardIntent);
    }

    /**
     * Plain holder for the four views of one dashboard row; a new one is made for each row.
     */
    private class ViewHolder {
        View rowView;
        IconImageView typeView;
        TextView titleView;
        TextView subtitleView;
    }

}
