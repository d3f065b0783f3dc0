/*
 * Reads the auto-match users stored under one sender in Firebase Realtime Database and reports
 * them to the listener given to the constructor. getAllUsersFromFirebase starts a one-shot read of
 * Auto_Match_User/<sender_id>. When the snapshot arrives, each direct child becomes a
 * NewAutoMatchUser and the whole list goes to onGetAllUsersSuccess. A cancelled read passes only
 * the error message to onGetAllUsersFailure.
 */
package com.renrefen.auto_matched_buyers.users.get_all;

import android.util.Log;

import com.renrefen.auto_matched_buyers.model.NewAutoMatchUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class GetUsersInteractor implements GetUsersContract.Interactor {

    private GetUsersContract.OnGetAllUsersListener mOnGetAllUsersListener;
    private static final String TAG = "GetUsersInteractor";

    public GetUsersInteractor(GetUsersContract.OnGetAllUsersListener onGetAllUsersListener) {
        this.mOnGetAllUsersListener = onGetAllUsersListener;
    }

    @Override
    public void getAllUsersFromFirebase(String sender_id) {
        // A single-value listener fires once and then detaches, so later changes under this node
        // do not call back again; each refresh needs a new call.
        FirebaseDatabase.getInstance().getReference().child("Auto_Match_User").child(sender_id).
                addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        final Iterable<DataSnapshot> dataSnapshots = dataSnapshot.getChildren();
                        // A missing or empty node has no children, so the result is a success
                        // callback with an empty list rather than a failure.
                        final List<NewAutoMatchUser> users = new ArrayList<>();
                        for (DataSnapshot dataSnapshotChild : dataSnapshots) {
                            final NewAutoMatchUser user = dataSnapshotChild.getValue(NewAutoMatchUser.class);
                            Log.e("NewAutoMatchUser", user.toString());
                            users.add(user);
                        }
                        // The listener receives the list only after every child has been
                        // converted, in the snapshot's child order.
                        mOnGetAllUsersListener.onGetAllUsersSuccess(users);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        mOnGetAllUsersListener.onGetAllUsersFailure(databaseError.getMessage());
                    }
                });
    }

    @Override
    public void getChatUsersFromFirebase() {

    }
}
