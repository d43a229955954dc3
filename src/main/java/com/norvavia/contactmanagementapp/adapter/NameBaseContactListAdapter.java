/*
 * RecyclerView adapter for the rows of one duplicated name, each showing a contact's number and
 * phone type label. Yes in the delete dialog looks up the contact id through the row's position in
 * DuplicateNameBaseAdapter.allContactList. It then deletes that contact's raw contacts, removes
 * the row from the list, rebinds, and calls the Adapterclick callback. The constructor stores the
 * list reference without copying it, so a removal here changes the caller's list too.
 */
package com.norvavia.contactmanagementapp.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.ContactList;

import java.util.ArrayList;

/**
 * The nested list under a duplicated name: one row per contact of that name, with its number and
 * phone type. The delete icon asks, then deletes that contact.
 */
public class NameBaseContactListAdapter extends RecyclerView.Adapter<NameBaseContactListAdapter.ViewHolder> {

    /** Told after a row is deleted, so the outer list can rebind. */
    public interface Adapterclick {
        /**
         * This adapter ignores the returned String.
         */
        String iconclick();
    }

    Context context;
    ArrayList<ContactList> contacts;
    Adapterclick adapterclick;

    public NameBaseContactListAdapter(Context context, ArrayList<ContactList> contacts, Adapterclick adapterclick) {
        this.context = context;
        this.contacts = contacts;
        this.adapterclick = adapterclick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.name_base_contact_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * The position parameter goes unused in the listeners; they work on the captured row object
     * instead, so a row that has shifted still acts on its own contact.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ContactList row = contacts.get(position);
        holder.number.setText(row.getNumber());
        holder.phoneType.setText(row.getPhoneTypeStr());
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog for each tap, built from the adapter's context, which has to be an
                // activity context for show() to work.
                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.restore_contact_dialog_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView message = dialog.findViewById(R.id.tt_msg);
                message.setText("Do you want to delete this contact ?");
                dialog.findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // The row's position is its index in the outer adapter's list of all contacts.
                        String id = DuplicateNameBaseAdapter.allContactList.get(row.getPosition()).getId();
                        // Deleting by CONTACT_ID covers every raw contact of that aggregate
                        // contact, not just this number. For a caller that is not a sync adapter,
                        // the provider only sets DELETED on the rows, and the recovery screen
                        // lists rows with that flag.
                        context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                                ContactsContract.RawContacts.CONTACT_ID + " = ?", new String[]{id});
                        // Removed by object rather than by index, so the right row goes even after
                        // earlier deletes have shifted the positions.
                        contacts.remove(row);
                        notifyDataSetChanged();
                        // Called after the local list has changed, so the outer list can rebind
                        // without the deleted contact.
                        adapterclick.iconclick();
                    }
                });
                dialog.findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView number, phoneType;
        ImageView deleteIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            phoneType = itemView.findViewById(R.id.phone_type);
            deleteIcon = itemView.findViewById(R.id.delete_icon);
        }
    }
}
