/*
 * Lists deleted contacts by avatar and name and lets the user restore one through a confirmation
 * dialog. On Yes, restoreContact clears the raw contact's DELETED flag with a ContentResolver
 * batch, and only on success is the row removed and the list rebound. Then the dialog closes and,
 * depending on App.checkPS, either the App singleton's interstitial ad is shown or the Play in-app
 * review flow is requested. Both follow-ups cast the stored context to Activity, so the adapter
 * must be built with an Activity.
 */
package com.norvavia.contactmanagementapp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvavia.contactmanagementapp.App;
import com.norvavia.contactmanagementapp.R;
import com.norvavia.contactmanagementapp.model.DeleteContactList;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;

public class ListDeleteContactAdapter extends RecyclerView.Adapter<ListDeleteContactAdapter.ViewHolder> {
    Context context;
    ArrayList<DeleteContactList> contacts;
    /**
     * Cycled by position modulo 6, so position 13 uses u2.
     */
    Integer[] avatarIds = {R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4, R.drawable.u5, R.drawable.u6};

    public ListDeleteContactAdapter(Context context, ArrayList<DeleteContactList> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_contact_list_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Restores a raw contact by setting its DELETED flag to 0. The update goes through the
     * sync-adapter URI and matches the row by _id. Returns false when the provider refused it.
     */
    public static boolean restoreContact(Context context, String id) {

        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        // The CALLER_IS_SYNCADAPTER parameter tells the contacts provider that this write comes
        // from a sync adapter rather than an ordinary app.
        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build());
        // The id is bound as a selection argument rather than joined into the clause text.
        builder.withSelection("_id=?", new String[]{String.valueOf(id)});
        builder.withValue(ContactsContract.RawContacts.DELETED, 0);
        // Lets the provider yield its transaction after this operation.
        builder.withYieldAllowed(true);
        operationList.add(builder.build());
        // An id with no matching row updates nothing.
        try {
            // applyBatch throws on a remote or operation failure, which the catch turns into a
            // toast and a false result.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Contact could not be restored", Toast.LENGTH_SHORT).show();
            return false;
        }

        Toast.makeText(context, "Contact restored successfully", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Shows the preloaded interstitial ad held by the App singleton if one exists; otherwise it
     * only starts loading one for a later call. The cast requires the context to be an Activity.
     */
    public void showInterstitialAd() {

        if (App.getInstance().mInterstitialAd != null) {
            App.getInstance().mInterstitialAd.show((Activity) context);

            // Registered right after show; on dismissal a new ad is loaded so the next call has
            // one ready.
            App.getInstance().mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                    Log.d("TAG", "The ad was dismissed.");

                    App.getInstance().LoadAds();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("TAG", "The ad failed to show.");
                }

                @Override
                public void onAdShowedFullScreenContent() {

                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    App.getInstance().mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });

        } else {
            App.getInstance().LoadAds();
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

    }

    /**
     * Asks Play for a ReviewInfo and, only if that request succeeds, launches the review flow on
     * the Activity; a failed request ends here with nothing shown. The flow's completion listener
     * is empty since the review API does not report whether the user actually left a review.
     */
    public void rateReview() {
        ReviewManager manager = ReviewManagerFactory.create((Activity) context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                });
            }
        });
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.user.setImageResource(avatarIds[position % avatarIds.length]);
        holder.name.setText(contacts.get(position).getName());

        // Each click builds a new dialog; its buttons use the position captured when this row was
        // last bound.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.restore_contact_dialog_layout);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView imageView_Yes, imageView_No;
                imageView_Yes = dialog.findViewById(R.id.yes_button);
                imageView_No = dialog.findViewById(R.id.no_button);
                TextView tt = dialog.findViewById(R.id.tt_msg);

                tt.setText("You want to restore this contact ?");

                imageView_Yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The id is read before the row is removed, since removal shifts the later
                        // items. A contact that was not restored keeps its row.
                        if (restoreContact(context, contacts.get(position).getId())) {
                            contacts.remove(position);
                            // A full rebind, rather than a single-item removal notice, also
                            // refreshes the positions captured by the listeners of the rows after
                            // the removed one.
                            notifyDataSetChanged();
                        }
                        dialog.cancel();

                        // This follow-up runs whether or not the restore succeeded: an ad when
                        // App.checkPS equals 100, the review request otherwise.
                        if (App.checkPS == 100) {

                            showInterstitialAd();

                        } else {
                            rateReview();
                        }
                    }
                });
                imageView_No.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.cancel();
                    }
                });
                dialog.show();

            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, number;
        public LinearLayout linearLayout;

        public ImageView user;

        public ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.list_linear_layout);
            name = itemView.findViewById(R.id.name);
            number = itemView.findViewById(R.id.number);
            user = itemView.findViewById(R.id.user_photo);

            // Hidden because only names are bound for deleted contacts.
            number.setVisibility(View.GONE);
        }
    }
}
