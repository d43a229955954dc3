/*
 * Lists vCard backup files as rows showing a cycling thumbnail, the file name and its path.
 * Tapping a row stores its position in selectedPosition and opens a dialog that offers the SIM
 * card, device storage or the Google account found for that row as the target. Each choice runs a
 * SaveContacts task that reads the chosen file with ez-vcard off the main thread. It inserts each
 * card either through ContactOperations under the given account or as a name and number row in the
 * SIM phonebook provider. A progress dialog covers the work and a toast reports the result.
 */
package com.norvavia.contactmanagementapp.adapter;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.ContactBackupList;

import ezvcard.VCard;
import ezvcard.android.AndroidCustomFieldScribe;
import ezvcard.android.ContactOperations;
import ezvcard.io.text.VCardReader;
import ezvcard.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ContactBackupAdapter extends RecyclerView.Adapter<ContactBackupAdapter.ViewHolder> {
    /**
     * Written by a row's click and read later by SaveContacts in the background, so the import
     * uses whichever row was tapped last.
     */
    int selectedPosition;

    ArrayList<ContactBackupList> backups;
    Context context;
    /**
     * Rows take these in turn by position; see onBindViewHolder.
     */
    Integer thumbnails[] = {
            R.drawable.u1,
            R.drawable.u2,
            R.drawable.u3,
            R.drawable.u4,
            R.drawable.u5,
            R.drawable.u6
    };

    /**
     * Keeps the caller's list itself, so rows follow later changes to it once the adapter is
     * notified.
     */
    public ContactBackupAdapter(ArrayList<ContactBackupList> contactBackupList, Context context) {
        this.backups = contactBackupList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.backup_file_list, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The modulo makes the six images repeat: position 7 gives 7 % 6 = 1, which is u2.
        holder.indexView.setImageResource(thumbnails[position % thumbnails.length]);
        // Concatenating with "" turns a null name or path into the text "null" instead of failing.
        holder.nameView.setText("" + backups.get(position).getName());
        holder.pathView.setText("" + backups.get(position).getPath());
        // Runs on every bind; without GET_ACCOUNTS granted the holder's account fields stay null.
        holder.fetchGoogleAccount();

        holder.imageVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured when this row was bound; the annotation silences
                // the lint warning about using it in a later click.
                selectedPosition = position;

                holder.dialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        return backups.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the item view and used for the dialogs and file reading, while account and
         * content-resolver calls use the adapter's context.
         */
        public Context context;
        /**
         * Stay null until fetchGoogleAccount finds a com.google account; with several such
         * accounts the last one listed wins.
         */
        String accountName = null, accountType = null;
        LinearLayout imageVideoLayout;
        TextView nameView;
        TextView pathView;
        ImageView indexView;
        public ViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            imageVideoLayout = itemView.findViewById(R.id.image_video_layout);
            nameView = itemView.findViewById(R.id.backup_file_name);
            pathView = itemView.findViewById(R.id.backup_file_path);
            indexView = itemView.findViewById(R.id.backup_file_index);
        }

        /**
         * A new SaveContacts is made each time the dialog opens, and every option cancels the
         * dialog before executing it, so at most one choice runs that task.
         */
        public void dialog() {
            Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.custom_dialog_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



            TextView tvGmailAccount = dialog.findViewById(R.id.tv_email_id);
            // Shows the Google account fetched at bind time, which may be null when none was
            // found.
            tvGmailAccount.setText(accountName);

            dialog.show();
            SaveContacts saveContacts = new SaveContacts();
            LinearLayout ll_simcard_storage = dialog.findViewById(R.id.ll_simcard1);
            ll_simcard_storage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // Arguments are account name, account type and whether the target is the SIM;
                    // SIM imports take no account.
                    saveContacts.execute(null, null, true);
                }
            });
            LinearLayout ll_phone_storage = dialog.findViewById(R.id.ll_device);
            ll_phone_storage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    // Device storage passes a null account name and type to ContactOperations.
                    saveContacts.execute(null, null, false);
                }
            });

            LinearLayout ll_gmail_storage = dialog.findViewById(R.id.ll_google_account);
            ll_gmail_storage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.cancel();
                    // Uses the account found at bind time, which is null if none was found.
                    saveContacts.execute(accountName, accountType, false);
                }
            });

        }

        //fetches google account
        public void fetchGoogleAccount() {
            // Only accounts of type com.google are kept.
            AccountManager manager = AccountManager.get(ContactBackupAdapter.this.context);
            if (ContextCompat.checkSelfPermission(ContactBackupAdapter.this.context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                Account[] accounts = manager.getAccounts();
                for (Account account : accounts) {
                    String email = account.name;
                    String type = account.type;
                    Log.d("TAG", "fetchGoogleAccount: " + email + ", " + type);
                    if (type.equals("com.google")) {
                        accountName = email;
                        accountType = type;
                    }
                }
            }
        }

        //insert contacts into phone or gmail account
        public void insertToPhoneOrGmailAccount(String accountName, String accountType, int position) throws IOException {

            // The file is chosen by position in the backups list, which SaveContacts takes from
            // selectedPosition.
            String path = backups.get(position).getPath();
            readVCFAndWrite(context, path, accountName, accountType);

        }


        //insert contacts into sim card
        public void insertToSimCard(int position) {
            String path = backups.get(position).getPath();
            // The SIM path uses only the file; both account arguments are passed as null.
            readVCFAndWriteToSimCard(context, path, null, null);

        }


        //method fo insert in to phone or gmail account
        public void readVCFAndWrite(Context context, String path, String accountName, String accountType) throws IOException {
            // Inserts every vCard in the file under the given account. If the file cannot be
            // opened, it throws with nothing inserted. An exception mid-file stops the import and
            // is thrown on, and contacts already inserted stay.
            File file = new File(path);

            VCardReader reader = null;
            try {
                reader = new VCardReader(file);
            } catch (Exception e1) {
                e1.printStackTrace();
                // the reader could not be opened, so there is nothing to close
                throw e1;
            }
            try {
                // The custom field scribe lets the reader parse the Android-specific fields in
                // these files.
                reader.registerScribe(new AndroidCustomFieldScribe());

                // Created once per file, so every card in it goes under the same account.
                ContactOperations cOperation = new ContactOperations(ContactBackupAdapter.this.context, accountName, accountType);

                VCard vCard;
                while ((vCard = reader.readNext()) != null) {

                    cOperation.insertContact(vCard);
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    reader.close();
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Wrapping in IOException lets SaveContacts handle every failure here with one
                // catch and mark the import failed.
                throw new IOException(e);
            }
        }


        //method for inserting contacts into sim card
        public void readVCFAndWriteToSimCard(Context context, String path, String accountName, String accountType) {
            Log.d("insertTosimclick", "true " + path);


            final File file = new File(path);
            // SIM phonebook provider; each row it receives holds a "tag" name and a "number".
            Uri uri = Uri.parse("content://icc/adn");
            ContentValues cv = new ContentValues();

            // A missing file, or one that cannot be opened, throws here. SaveContacts reports it.
            if (!file.exists()) {
                throw new RuntimeException("vCard file does not exist: " + path);
            }
            VCardReader reader = null;
            try {
                reader = new VCardReader(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try {

                reader.registerScribe(new AndroidCustomFieldScribe());
                VCard vCard;
                while ((vCard = reader.readNext()) != null) {
                    try {

                        // A card needs a formatted name and at least one phone number, and only
                        // the first number is stored, so a card with two numbers keeps one. A card
                        // without a formatted name throws here and the catch below skips it.
                        if (vCard.getFormattedName().getValue() != null && !vCard.getTelephoneNumbers().isEmpty()) {

                            cv = new ContentValues();
                            cv.put("tag", vCard.getFormattedName().getValue());
                            cv.put("number", vCard.getTelephoneNumbers().get(0).getText());
                            ContactBackupAdapter.this.context.getContentResolver().insert(uri, cv);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    IOUtils.closeQuietly(reader);
                } finally {
                    IOUtils.closeQuietly(reader);
                }
            } finally {
                // The finally closes the reader on every path, whether the loop ends normally or
                // an exception was caught.
                IOUtils.closeQuietly(reader);
            }
        }


        //save email contact to google contact

        private class SaveContacts extends AsyncTask<Object, Integer, Void> {
            /**
             * failed is set in doInBackground and read in onPostExecute, which AsyncTask runs on
             * the main thread after the background work has finished.
             */
            Dialog progressDialog;
            ImageView loadingGif;
            boolean failed;

            public void doProgress(int value) {
                publishProgress(value);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();

                // The holder's context is used so the dialog appears over the screen that shows
                // the list.
                progressDialog = new Dialog(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.backup_progress_layout);
                progressDialog.setCancelable(false);
                loadingGif = progressDialog.findViewById(R.id.gif_loading);
                Glide.with(context).load(R.drawable.popup_loadin).into(loadingGif);

                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();


            }

            @Override
            public Void doInBackground(Object... objects) {
                // Parameters arrive in the order passed to execute: name, type and a boxed Boolean
                // for the SIM choice.
                String accountName = (String) objects[0];
                String accountType = (String) objects[1];
                boolean is_sim_backup = (boolean) objects[2];
                Log.d("TAG", "doInBackground: " + is_sim_backup);
                if (is_sim_backup) {
                    try {
                        // RuntimeException covers the missing-file and open failures thrown by the
                        // SIM method.
                        insertToSimCard(selectedPosition);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        failed = true;
                    }

                } else {
                    try {
                        // Every failure of the account path reaches here as an IOException.
                        insertToPhoneOrGmailAccount(accountName, accountType, selectedPosition);
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                progressDialog.cancel();
                // A file that holds no card inserts nothing and still says so. On the SIM, a card
                // that throws is skipped and the import goes on.
                Toast.makeText(context, failed ? "Import failed" : "Contacts Inserted", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

            }
        }


    }


}
