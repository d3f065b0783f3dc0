/*
 * Binds Training items to course rows in a list and routes item clicks to the subclass through
 * onItemClicked. Each bound row fills title, institute and category text, loads the image with
 * Glide, and inserts the training into the local database when its id is not yet stored. Clicks
 * are throttled with a shared timestamp so that taps in quick succession open only one item.
 */
package com.renrefen.agronomy.view_custom.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.local_server.api.model.TrainingResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Adapter that lists trainings and stores each displayed training in the
 * local database if it is not there yet.
 */
public abstract class TrainingArrayAdapter extends ArrayAdapter<Training> implements AdapterView.OnItemClickListener {

    /**
     * Time of the last accepted click on the elapsed-realtime clock; starting at 0 lets the first
     * click through.
     */
    private long lastClickTime = 0;
    DbHelperTraining dbHelperTraining;

    /**
     * Caches row child views so recycled rows skip repeated findViewById lookups.
     */
    private static class ViewHolder {
        private TextView courseTitle;
        private TextView courseRun;
        private TextView startingFrom;
        private ImageView courseImage;
        private View newCourseContent;
    }

    public TrainingArrayAdapter(
            @NonNull Context context,
            ArrayList<Training> training) {
        super(context, R.layout.row_course_list, training);
        dbHelperTraining = new DbHelperTraining(context);


    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        final Training training = getItem(position);

        // A new row is inflated only when there is nothing to recycle; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_course_list,
                    parent, false);
            viewHolder.courseTitle = (TextView) convertView.findViewById(R.id.inquiries_name);
            viewHolder.courseRun = (TextView) convertView.findViewById(R.id.course_run);
            viewHolder.startingFrom = (TextView) convertView.findViewById(R.id.starting_from);
            viewHolder.courseImage = (ImageView) convertView.findViewById(R.id.course_image);
            viewHolder.newCourseContent = convertView.findViewById(R.id.new_course_content_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.courseTitle.setText(training.getTitle());
        // The institute goes into the "course run" view and the category into "starting from".
        viewHolder.courseRun.setText(training.getInstitute());
        viewHolder.startingFrom.setText(training.getCategory());
        Log.e("getTitle", String.valueOf(training.getTitle()));
        Log.e("getInstitute", String.valueOf(training.getInstitute()));
        Log.e("getCategory", String.valueOf(training.getCategory()));
        Log.e("getId", String.valueOf(training.getId()));


        Log.e("getTraining_url", String.valueOf(training.getPath()));
        Log.e("getImage_url", String.valueOf(training.getUrl()));

        Glide.with(viewHolder.courseImage.getContext())
                .load(training.getUrl())
                .thumbnail(0.5f)
                .crossFade()
                .placeholder(R.drawable.placeholder_course_card_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.courseImage);


        // Runs on every bind, so a row scrolled back into view just repeats the id check and
        // inserts nothing new.
        if (!dbHelperTraining.CheckIsDataAlreadyInDBorNot(training.getId())) {
            dbHelperTraining.addTrainings(training);

        }


        return convertView;

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {

        long currentTime = SystemClock.elapsedRealtime();
        // ignore clicks that follow the previous one within a second
        if (currentTime - lastClickTime > 1000L) {
            lastClickTime = currentTime;

            Training course = (Training) adapterView.getItemAtPosition(position);
            // A position with no item yields null and is skipped.
            if (course != null) {
                this.onItemClicked(course);
            }


        }
    }

    /**
     * Subclasses decide what opening a training means.
     */
    public abstract void onItemClicked(Training courseData);

    public abstract void onAnnouncementClicked(TrainingResponse courseAnnouncements);

}
