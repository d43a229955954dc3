/*
 * Lists contacts chosen for merging and, under each, an expandable nested list of every entry in
 * the full contact list with exactly the same name. A click on a row's merge layout toggles that
 * nested list; when it opens, getSameNameContact rebuilds the shared nameList and a new
 * NameBaseContactListAdapter is attached with this adapter as its Adapterclick callback. That
 * callback, iconclick, rebinds every row. The full list, the merge list, nameList and the last
 * opened position are static, so all instances and any class reading them share one copy.
 */
package com.norvavia.contactmanagementapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.ContactList;

import java.util.ArrayList;

public class DuplicateNameBaseAdapter extends RecyclerView.Adapter<DuplicateNameBaseAdapter.ViewHolder> implements NameBaseContactListAdapter.Adapterclick{


    /**
     * Replaced on every construction; the indexes stored by getSameNameContact point into this
     * list.
     */
    public static ArrayList<ContactList> allContactList;
    public static ArrayList<ContactList> mergeContacts;
    public static ArrayList<ContactList> nameList=new ArrayList<>();
    /**
     * Position in mergeContacts of the row whose nested list was opened last.
     */
    public static int mergeContactListPosition;
    Context context;

    /**
     * Indexed by position modulo 6, so position 7 gets u2.
     */
    Integer[] avatarIds={R.drawable.u1,R.drawable.u2,R.drawable.u3,R.drawable.u4,R.drawable.u5,R.drawable.u6};

    public DuplicateNameBaseAdapter(Context context , ArrayList<ContactList> allcontacts, ArrayList<ContactList> contacts) {
        this.context = context;
        this.allContactList = allcontacts;
        this.mergeContacts = contacts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.merge_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return mergeContacts.size();
    }

    /**
     * Collects new items carrying the phone type, number and source index of every entry whose
     * name equals Name exactly, case included; for names Ann, Bob, Ann it yields two items with
     * positions 0 and 2. The list is cleared first, so only the latest name's matches remain, and
     * any nested adapter still holding nameList sees that change.
     */
    public void getSameNameContact(String Name){
        nameList.clear();
        for(int i=0;i<allContactList.size();i++) {
            ContactList obj = allContactList.get(i);
            if(obj.getName().equals(Name)){
                ContactList con =new ContactList();
                con.setPhoneTypeStr(obj.getPhoneTypeStr());
                con.setNumber(obj.getNumber());
                con.setPosition(i);
                nameList.add(con);
            }
        }


    }

    /**
     * Rebinds all rows when a nested adapter calls back through Adapterclick; the null return
     * carries no value.
     */
    @Override
    public String iconclick() {
        notifyDataSetChanged();
        return null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, number;
        public RelativeLayout relativeLayout;
        CheckBox checkBox;
        ImageView userPhoto;
        LinearLayout mergeContactLayout;
        RecyclerView mergeContactRecyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.list_linear_layout);
            mergeContactLayout = itemView.findViewById(R.id.merge_contact_linear_layout);
            mergeContactRecyclerView=itemView.findViewById(R.id.merge_contact_recycle_view);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            checkBox = itemView.findViewById(R.id.checkBox);
            // Hidden for every row; this adapter never reads it.
            checkBox.setVisibility(View.INVISIBLE);
            userPhoto = itemView.findViewById(R.id.user_photo);
        }


    }

    /**
     * One flag for the whole adapter, not one per row, starting true, so the first click on any
     * row hides its nested list and the next click on any row opens one.
     */
    boolean expanded=true;
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.userPhoto.setImageResource(avatarIds[position%avatarIds.length]);
        holder.name.setText(mergeContacts.get(position).getName());
        holder.number.setText(mergeContacts.get(position).getNumber());


        holder.mergeContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded==true){
                    holder.mergeContactRecyclerView.setVisibility(View.GONE);
                    expanded=false;
                }
                else{

                    holder.mergeContactRecyclerView.setVisibility(View.VISIBLE);
                    expanded=true;
                    // The nested list is rebuilt on each opening, so it reflects allContactList at
                    // that moment.
                    getSameNameContact(mergeContacts.get(position).getName());
                    mergeContactListPosition = position;
                    Log.d("TAG", "onClick      : " + mergeContactListPosition+"   "+mergeContacts.get(position).getName());
                    holder.mergeContactRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    holder.mergeContactRecyclerView.setAdapter(new NameBaseContactListAdapter(context, nameList,DuplicateNameBaseAdapter.this));

                }
            }
        });







    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving every position its own view type keeps RecyclerView from reusing a holder bound at
     * one position for another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
