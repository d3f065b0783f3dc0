/*
 * Pairs an interactor that loads users from Firebase (all users for a sender id, or chat users)
 * with a listener receiving the NewAutoMatchUser list or a failure message.
 */
package com.renrefen.auto_matched_buyers.users.get_all;

import com.renrefen.auto_matched_buyers.model.NewAutoMatchUser;

import java.util.List;

public interface GetUsersContract {

    interface Interactor {
        void getAllUsersFromFirebase(String sender_id);

        void getChatUsersFromFirebase();
    }

    interface OnGetAllUsersListener {
        void onGetAllUsersSuccess(List<NewAutoMatchUser> users);

        void onGetAllUsersFailure(String message);
    }
}
