/*
 * Shows the same delete confirmation as the AndroidX variant, but on the platform
 * android.app.DialogFragment. The constructor's listener receives each button press along with the
 * Dialog and the subtitle TextView. confirmPending stops any further presses once a delete
 * succeeds. onCreateDialog wraps the whole build in a try, so a failure partway through is
 * swallowed and whatever Dialog the field holds is returned.
 */
package com.example.bhavesh.musicplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.freetopmusicplayer.videoplayer.R;

/**
 * The lint check on fragment constructors is suppressed because the listener arrives as a
 * constructor argument instead of through fragment arguments.
 */
@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends DialogFragment implements View.OnClickListener {
    DeleteDialogListener listener;
    public DeleteDialogFragment(DeleteDialogListener listener){
        this.listener = listener;
    }

    /**
     * The framework re-creates a shown dialog (after a configuration change or process death)
     * with this constructor; the caller's listener is gone then, so onCreate closes it.
     */
    public DeleteDialogFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }
    public interface DeleteDialogListener{
        void onNoClicked(View v, Dialog dialog, TextView subtitleView);
        void onDeleteClicked(View v, Dialog dialog, TextView subtitleView);
    }
    Dialog dialog;
    TextView subtitleView;
    ImageView noButton, deleteButton;
    /**
     * Starts true and turns false only after onDeleteClicked returns normally; a throw is
     * swallowed and leaves both buttons usable.
     */
    Boolean confirmPending = true;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_dialog_delete_btn && confirmPending) {
            try {
                listener.onDeleteClicked(v, dialog, subtitleView);
                confirmPending = false;
            } catch (Exception e) {
            }
        }

        // No calls the listener and then dismiss(); Delete leaves closing the dialog to the
        // listener.
        if (v.getId() == R.id.delete_dialog_no_btn && confirmPending) {
            listener.onNoClicked(v, dialog, subtitleView);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            dialog = new Dialog(getActivity());

            // Remove title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Set content
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature comes first because Android rejects window features requested
            // after setContentView.
            dialog.setContentView(R.layout.dialog_delete);

            // Set dimensions
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copying the current attributes keeps every other setting while the size is widened
            // to fill the screen.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);

            // Assign views and click listeners
            subtitleView = (TextView) dialog.findViewById(R.id.delete_dialog_sub_tv);

            noButton = (ImageView) dialog.findViewById(R.id.delete_dialog_no_btn);
            noButton.setOnClickListener(this);
            deleteButton = (ImageView) dialog.findViewById(R.id.delete_dialog_delete_btn);
            deleteButton.setOnClickListener(this);

            dialog.show();
        } catch (Exception e) {
        }
        // If the Dialog constructor itself threw on the first call, the field is still null and
        // null is returned.
        return dialog;
    }
}
