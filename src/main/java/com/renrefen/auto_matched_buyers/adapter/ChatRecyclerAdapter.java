/*
 * Feeds a RecyclerView from a list of Chat objects, showing each one in one of four layouts: own
 * text, other text, own photo or other photo. A chat is treated as the user's own when its
 * senderUid matches the static MainActivity.senderID, and as a photo when getPhotoUrl is non-null.
 * getItemViewType makes this choice so that onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder repeats the same test and casts the holder to the matching class, so
 * the two tests must always agree. Each bound row shows the first letter of the sender as an
 * avatar, plus either the message text or a Glide-loaded photo.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.MainActivity;
import com.renrefen.auto_matched_buyers.model.Chat;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each one
     * maps to one layout and one holder class.
     */
    private static final int VIEW_TYPE_ME = 1;
    private static final int VIEW_TYPE_OTHER = 2;
    private static final int VIEW_TYPE_PHOTO_MINE = 3;
    private static final int VIEW_TYPE_PHOTO_OTHER = 4;
    /**
     * Holds the id passed to the latest add call; binding instead reads each Chat's own senderUid
     * and MainActivity.senderID.
     */
    public  String senderUid;


    private List<Chat> mChats;

    /**
     * Keeps the caller's list by reference, so changes made to it directly need their own notify
     * call.
     */
    public ChatRecyclerAdapter(List<Chat> chats) {
        mChats = chats;
    }

    /**
     * Appends the chat and notifies only the new last slot: with three chats already listed, the
     * new one is inserted at index 3.
     */
    public void add(Chat chat, String sendUid) {
        this.senderUid = sendUid;
        mChats.add(chat);
        notifyItemInserted(mChats.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a type outside the four constants; getItemViewType only ever returns
        // those four.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_ME:
                View viewChatMine = layoutInflater.inflate(R.layout.item_chat_mine, parent, false);
                viewHolder = new MyChatViewHolder(viewChatMine);
                break;

            case VIEW_TYPE_OTHER:
                View viewChatOther = layoutInflater.inflate(R.layout.item_chat_other, parent, false);
                viewHolder = new OtherChatViewHolder(viewChatOther);
                break;

            case VIEW_TYPE_PHOTO_MINE:
                View viewChatPhotoMine = layoutInflater.inflate(R.layout.item_chat_photo_mine, parent, false);
                viewHolder = new MyChatViewHolderPhoto(viewChatPhotoMine);
                break;

            case VIEW_TYPE_PHOTO_OTHER:
                View viewChatPhotoOther = layoutInflater.inflate(R.layout.item_chat_photo_other, parent, false);
                viewHolder = new MyChatViewHolderPhotoOther(viewChatPhotoOther);
                break;

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Chat chat = mChats.get(position);

        // Uses the same photo and ownership test as getItemViewType; the casts below hold only
        // while both tests agree, so if MainActivity.senderID changed between the two calls, a
        // holder of the other class would arrive here.
        boolean isPhoto = chat.getPhotoUrl() != null;
        Log.e("onB senderUid",""+mChats.get(position).senderUid);
        Log.e("onB senderUid",""+MainActivity.senderID);

        // TextUtils.equals treats two nulls as equal, so a chat with no senderUid counts as the
        // user's own while senderID is also null.
        if(TextUtils.equals(mChats.get(position).senderUid, MainActivity.senderID)) {
            if (isPhoto) {
                configureMyChatViewHolderPhotoMine((MyChatViewHolderPhoto) holder, position);
            } else {
                configureMyChatViewHolder((MyChatViewHolder) holder, position);
            }
        }else {

            if (isPhoto) {
                configureMyChatViewHolderPhotoOther((MyChatViewHolderPhotoOther) holder, position);
            } else {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position);
            }


        }


    }

    /**
     * Shows the first character of the sender as an avatar letter, plus the message text; a null
     * sender skips both updates, and an empty sender makes substring throw.
     */
    private void configureMyChatViewHolder(MyChatViewHolder myChatViewHolder, int position) {
        Chat chat = mChats.get(position);

        if (chat.sender != null) {
            String alphabet = chat.sender.substring(0, 1);

            myChatViewHolder.txtUserAlphabet.setText(alphabet);
            myChatViewHolder.txtChatMessage.setText(chat.message);
        }
    }

    /**
     * Glide loads the photo URL asynchronously into the image view, with the request tied to that
     * view's context.
     */
    private void configureMyChatViewHolderPhotoMine(MyChatViewHolderPhoto myChatViewHolderPhoto, int position) {
        Chat chat = mChats.get(position);

        if (chat.sender != null) {
            String alphabet = chat.sender.substring(0, 1);

            myChatViewHolderPhoto.txtUserAlphabet.setText(alphabet);
            Glide.with(myChatViewHolderPhoto.photoImageView.getContext())
                    .load(chat.getPhotoUrl())
                    .into(myChatViewHolderPhoto.photoImageView);
        }
    }

    private void configureMyChatViewHolderPhotoOther(MyChatViewHolderPhotoOther myChatViewHolderPhotoOther, int position) {
        Chat chat = mChats.get(position);

        if (chat.sender != null) {
            String alphabet = chat.sender.substring(0, 1);
            myChatViewHolderPhotoOther.txtUserAlphabet.setText(alphabet);
            Glide.with(myChatViewHolderPhotoOther.photoImageView.getContext())
                    .load(chat.getPhotoUrl())
                    .into(myChatViewHolderPhotoOther.photoImageView);
        }
    }

    /**
     * Same steps as configureMyChatViewHolder, applied to the other-side layout.
     */
    private void configureOtherChatViewHolder(OtherChatViewHolder otherChatViewHolder, int position) {
        Chat chat = mChats.get(position);

        if (chat.sender != null) {
            String alphabet = chat.sender.substring(0, 1);
            otherChatViewHolder.txtChatMessage.setText(chat.message);
            otherChatViewHolder.txtUserAlphabet.setText(alphabet);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return mChats != null ? mChats.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Chat chat = mChats.get(position);

        boolean isPhoto = chat.getPhotoUrl() != null;

        Log.e("getI senderUid",""+mChats.get(position).senderUid);


        // Example: a chat whose senderUid equals MainActivity.senderID and that has a photo URL
        // gives VIEW_TYPE_PHOTO_MINE (3); a chat without a photo from anyone else gives
        // VIEW_TYPE_OTHER (2).
        if(TextUtils.equals(mChats.get(position).senderUid,MainActivity.senderID)) {
            return isPhoto
                    ? VIEW_TYPE_PHOTO_MINE
                    : VIEW_TYPE_ME;
        }else{
            return isPhoto
                    ? VIEW_TYPE_PHOTO_OTHER
                    : VIEW_TYPE_OTHER;
        }

    }

    /**
     * Holder for the user's own text messages; OtherChatViewHolder looks up the same view ids in
     * the other layout.
     */
    private static class MyChatViewHolder extends RecyclerView.ViewHolder {
        private TextView txtChatMessage;
        private TextView txtUserAlphabet;

        public MyChatViewHolder(View itemView) {
            super(itemView);
            txtChatMessage = (TextView) itemView.findViewById(R.id.text_view_chat_message);
            txtUserAlphabet = (TextView) itemView.findViewById(R.id.text_view_user_alphabet);
        }
    }

    private static class MyChatViewHolderPhoto extends RecyclerView.ViewHolder {
        private ImageView photoImageView;
        private TextView txtUserAlphabet;


        public MyChatViewHolderPhoto(View itemView) {
            super(itemView);
            // The own and other photo holders read different image ids, matching their separate
            // layouts.
            photoImageView = (ImageView) itemView.findViewById(R.id.photoImageView_mine);
            txtUserAlphabet = (TextView) itemView.findViewById(R.id.text_view_user_alphabet);
        }
    }

    private static class MyChatViewHolderPhotoOther extends RecyclerView.ViewHolder {
        private ImageView photoImageView;
        private TextView txtUserAlphabet;


        public MyChatViewHolderPhotoOther(View itemView) {
            super(itemView);
            photoImageView = (ImageView) itemView.findViewById(R.id.photoImageView_other);
            txtUserAlphabet = (TextView) itemView.findViewById(R.id.text_view_user_alphabet);
        }
    }


    private static class OtherChatViewHolder extends RecyclerView.ViewHolder {
        private TextView txtChatMessage;
        private TextView txtUserAlphabet;

        public OtherChatViewHolder(View itemView) {
            super(itemView);
            txtChatMessage = (TextView) itemView.findViewById(R.id.text_view_chat_message);
            txtUserAlphabet = (TextView) itemView.findViewById(R.id.text_view_user_alphabet);
        }
    }
}
