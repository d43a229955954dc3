/*
 * Shows contacts in merge_list rows with an avatar, name, number and a checkbox whose state is
 * kept in each ContactList item's checked flag. filterList replaces the shown list by reference
 * and rebinds all rows, so the caller's list objects receive the user's ticks.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.ContactList;

import java.util.ArrayList;

public class ListDuplicateContactAdapter extends RecyclerView.Adapter<ListDuplicateContactAdapter.ViewHolder> {
    ArrayList<ContactList> contactList;
    /**
     * Position modulo 6 picks the avatar, so position 6 wraps back to u1.
     */
    Integer[] avatarIds = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6};

    /**
     * Only the list reference is stored; the context is not kept.
     */
    public ListDuplicateContactAdapter(Context context, ArrayList<ContactList> contactList) {
        this.contactList = contactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.merge_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    public void filterList(ArrayList<ContactList> contacts) {
        contactList = contacts;
        notifyDataSetChanged();
    }


    /**
     * Holder for one merge_list row; unlike DuplicateNameBaseAdapter, it leaves the checkbox
     * visibility as the layout sets it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, number;
        public RelativeLayout relativeLayout;

        CheckBox checkBox;
        ImageView userPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.list_linear_layout);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            checkBox = itemView.findViewById(R.id.checkBox);
            userPhoto = itemView.findViewById(R.id.user_photo);
        }


    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.userPhoto.setImageResource(avatarIds[position % avatarIds.length]);

        // Detaching first keeps setChecked below from firing a listener left by the holder's
        // previous row, which would flip that row's item instead of this one.
        holder.checkBox.setOnCheckedChangeListener(null);

        holder.name.setText("" + contactList.get(position).getName());
        holder.number.setText("" + contactList.get(position).getNumber());

        holder.checkBox.setChecked(contactList.get(position).isChecked());

        // Writes the new state into the item at the position captured at bind time; filterList's
        // full rebind refreshes that capture.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    contactList.get(position).setChecked(true);
                } else {
                    contactList.get(position).setChecked(false);
                }
            }


        });
    }

}
