/*
 * Shows one row per Duplicate entry in a RecyclerView, each pairing the entry's contact name with
 * a fixed "Duplicate with:" label. The adapter reads straight from the list it was given, so the
 * row count and texts follow that list at each bind, and edits to it appear only after the caller
 * notifies the adapter.
 */
package com.norvavia.contactmanagementapp.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.Duplicate;

import java.util.List;

public class DuplicateAdapter extends RecyclerView.Adapter<DuplicateAdapter.MyViewHolder> {

    private final List<Duplicate> mDuplicateList;

    /**
     * Caches the two text views of one item_duplicate row so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView duplicateWithText;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.ID_item_duplicate_name);
            duplicateWithText = view.findViewById(R.id.item_duplicate_with_this_name);
        }

    }

    public DuplicateAdapter(List<Duplicate> duplicateList) {
        this.mDuplicateList = duplicateList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is passed for layout parameters while attachToRoot is false, because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_duplicate, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Duplicate duplicate = mDuplicateList.get(position);
        holder.name.setText(duplicate.getContactName());
        holder.duplicateWithText.setText("Duplicate with:");
    }


    @Override
    public int getItemCount() {
        return mDuplicateList.size();
    }

}
