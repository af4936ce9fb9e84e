/*
 * Lists starred contacts, each as an avatar and display name, and opens the dialer for a contact
 * when its row is tapped. The list starts empty and is replaced as a whole through update, which
 * redraws every row.
 */
package com.android.launcher3.aboutcustom.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.aboutcustom.entity.CustomContact;

import java.util.List;

public class StarredContactAdapter extends RecyclerView.Adapter<StarredContactAdapter.StarredContactHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Null until update is first called; getItemCount then reports zero, so no row is bound.
     */
    private List<CustomContact> contacts;

    public StarredContactAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept by reference, so changes made to it later show only after another notify
     * call.
     */
    public void update(List<CustomContact> contacts) {
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public StarredContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StarredContactHolder(mInflater.inflate(R.layout.recycler_starred_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(StarredContactHolder holder, int position) {
        final CustomContact contact = contacts.get(position);
        holder.contactAvatar.setImageBitmap(contact.getContactAvatar());
        holder.contactName.setText(contact.getDisplayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first stored phone number is used; ACTION_DIAL fills it into the dialer
                // without placing the call, and NEW_TASK lets a non-Activity context start it.
                if (getItemCount() > 0) {
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNOs().get(0)));
                    call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(call);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    class StarredContactHolder extends RecyclerView.ViewHolder {

        ImageView contactAvatar;
        TextView contactName;

        public StarredContactHolder(View itemView) {
            super(itemView);
            contactAvatar = itemView.findViewById(R.id.contact_avatar);
            contactName = itemView.findViewById(R.id.contact_name);
        }
    }


}
