/*
 * Shows every contact with an avatar, name, number and checkbox, and writes each checkbox change
 * back into the checked flag of the matching ContactList item. filterList swaps in another list
 * and rebinds, and getContactList returns whichever list is current, so a caller reads the user's
 * ticks from the same objects the rows show.
 */
package com.norvavia.contactmanagementapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.ContactList;

import java.util.ArrayList;

public class ListAllContactAdapter extends RecyclerView.Adapter<ListAllContactAdapter.ViewHolder> {
    ArrayList<ContactList> contactList;

    Integer[] avatarIds={R.drawable.u1,R.drawable.u2,R.drawable.u3,R.drawable.u4,R.drawable.u5,R.drawable.u6};


    /**
     * The context is not kept; only the list reference is stored.
     */
    public ListAllContactAdapter(Context context , ArrayList<ContactList> contactList) {
        this.contactList = contactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    /**
     * Stores the given list itself, so later check changes land in that caller's items.
     */
    public void filterList(ArrayList<ContactList> contacts) {
        contactList = contacts;

        notifyDataSetChanged();
    }

    public ArrayList<ContactList> getContactList(){
        return  contactList;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, number;
        public LinearLayout linearLayout;

        CheckBox checkBox;
        ImageView userPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.list_linear_layout);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            checkBox = itemView.findViewById(R.id.checkBox);
            userPhoto = itemView.findViewById(R.id.user_photo);
        }


    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.userPhoto.setImageResource(avatarIds[position%avatarIds.length]);
        holder.name.setText(contactList.get(position).getName());
        holder.number.setText(contactList.get(position).getNumber());

        // Cleared before setChecked because a recycled holder still carries the listener from its
        // previous row, which would otherwise write this row's state into that row's item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(contactList.get(position).isChecked());


        // The listener captures position at bind time; filterList's full rebind refreshes that
        // captured value for every visible row.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contactList.get(position).setChecked(true);
                } else{
                    contactList.get(position).setChecked(false);
                }
            }

        });
    }

}
