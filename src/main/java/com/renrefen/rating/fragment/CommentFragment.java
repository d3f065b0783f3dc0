/*
 * Shows a short-review text box and keeps other screens up to date with its contents by posting a
 * Comment event on the default EventBus. One event is posted when the view is created, then two
 * more on every edit through a TextWatcher. Text that is too short is sent as the literal string
 * "null" rather than as a Java null, so subscribers have to compare against that string.
 */
package com.renrefen.rating.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrefen.R;
import com.renrefen.rating.model.Comment;

import org.greenrobot.eventbus.EventBus;

public class CommentFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int mParam1;
    private String mParam2;
    EditText comment;

    View mView;

    /**
     * Returns a new instance of this fragment.
     */
    public static CommentFragment newInstance() {
        // No arguments are set, so the fragment holds no state other than its view.
        CommentFragment fragment = new CommentFragment();

        return fragment;
    }

    public CommentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        mView = rootView;

        comment = (EditText) mView.findViewById(R.id.write_short_review);

        // Publish the initial comment, or "null" when empty
        String textComment = comment.getText().toString();
        // This first post checks only for non-empty text, not the 5-character minimum used by the
        // watcher, so a 3-character text here is posted as is.
        if (textComment.length() > 0) {
            EventBus.getDefault().post(new Comment(textComment));
        } else {
            EventBus.getDefault().post(new Comment("null"));
        }

        // Comments shorter than 5 characters are published as "null"
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs before the edit is applied, so it posts the previous text;
                // onTextChanged follows with the new text. For example, typing the fifth character
                // turns "abcd" into "abcde": this call posts "null" and onTextChanged then posts
                // "abcde", so the last event of each keystroke matches the current contents.
                String textComment = comment.getText().toString();
                if (textComment.length() > 0 && textComment.length() >= 5) {
                    EventBus.getDefault().post(new Comment(textComment));
                } else {
                    EventBus.getDefault().post(new Comment("null"));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String textComment = comment.getText().toString();
                // The length > 0 test is already covered by >= 5, so only the 5-character minimum
                // decides.
                if (textComment.length() > 0 && textComment.length() >= 5) {
                    EventBus.getDefault().post(new Comment(textComment));
                } else {
                    EventBus.getDefault().post(new Comment("null"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return mView;
    }
}
