/*
 * Shows a full-screen confirmation dialog with a transparent background for a delete and passes
 * each button press to the listener given in the constructor. onCreateDialog builds the Dialog
 * from the dialog_delete layout and routes both image buttons to onClick. onClick passes the view,
 * the Dialog and the subtitle TextView to the listener so it can update or close the dialog. The
 * confirmPending flag makes both buttons inert once a delete has gone through.
 */
package com.example.bhavesh.musicplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
public class AndroidXDeleteDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    AndroidXDeleteDialogListener listener;
    public AndroidXDeleteDialogFragment(AndroidXDeleteDialogListener listener){
        this.listener = listener;
    }

    /**
     * The framework re-creates a shown dialog (after a configuration change or process death)
     * with this constructor; the caller's listener is gone then, so onCreate closes it.
     */
    public AndroidXDeleteDialogFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }
    public interface AndroidXDeleteDialogListener{
        void onNoClicked(View v, Dialog dialog, TextView subtitleView);
        void onDeleteClicked(View v, Dialog dialog, TextView subtitleView);
    }
    Dialog dialog;
    TextView subtitleView;
    ImageView noButton, deleteButton;
    /**
     * Starts true and turns false only when onDeleteClicked returns without throwing; if it
     * throws, the exception is swallowed and both buttons stay live for another try.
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

        // The No path calls the listener and then dismiss(). Delete leaves closing the dialog to the
        // listener.
        if (v.getId() == R.id.delete_dialog_no_btn && confirmPending) {
            listener.onNoClicked(v, dialog, subtitleView);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());

        // Remove title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set content
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Content is set only after requestWindowFeature, because Android requires window features
        // to be requested before setContentView.
        dialog.setContentView(R.layout.dialog_delete);

        // Set dimensions
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every setting except the size, which is then
        // widened to fill the screen both ways.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // Assign views and click listeners
        subtitleView = (TextView) dialog.findViewById(R.id.delete_dialog_sub_tv);

        // These IDs must exist in dialog_delete, and onClick tells the buttons apart by the same
        // two IDs.
        noButton = (ImageView) dialog.findViewById(R.id.delete_dialog_no_btn);
        noButton.setOnClickListener(this);
        deleteButton = (ImageView) dialog.findViewById(R.id.delete_dialog_delete_btn);
        deleteButton.setOnClickListener(this);

        dialog.show();
        return dialog;
    }
}
