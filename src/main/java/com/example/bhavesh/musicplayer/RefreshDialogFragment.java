/*
 * A refresh prompt that fills a custom alert layout with the number of scanned songs and the
 * number of available songs. The positive button closes the dialog and then calls restartApp on a
 * newly created MainActivity. The negative button only closes it. All labels are set in code, not
 * taken from the layout.
 */
package com.example.bhavesh.musicplayer;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.freetopmusicplayer.videoplayer.R;

public class RefreshDialogFragment extends DialogFragment {

    AppCompatImageView imageView ;
    TextView titleView, subTitleView, bodyView;
    Button positiveButton, negativeButton;

    public RefreshDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fancy_alert_dialog, container, false);

        // The image and title views are looked up with the SweetAlert library's resource ids. The
        // other views use the app's own ids.
        imageView = view.findViewById(cn.pedant.SweetAlert.R.id.image);
        titleView = view.findViewById(cn.pedant.SweetAlert.R.id.title);
        subTitleView = view.findViewById(R.id.sub_title);
        bodyView = view.findViewById(R.id.body);
        positiveButton = view.findViewById(R.id.positive);
        negativeButton = view.findViewById(R.id.negative);

        imageView.setImageResource(R.drawable.refresh2);
        titleView.setText("Refresh");
        // Both counts are read each time the view is created, so they show the lists' sizes at
        // that moment.
        subTitleView.setText("Newest Action "+ MainActivity.scannedSongs.size());
        bodyView.setText("Available Songs "+SplashScreen.songs.size());
        positiveButton.setText("Refresh");
        negativeButton.setText("Cancle");

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is called only when the fragment is shown as a dialog, not when it is
                // embedded as a plain view.
                if (getShowsDialog()) {
                    dismiss();
                }
                new MainActivity().restartApp();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getShowsDialog()){
                    dismiss();
                }
            }
        });

        return view;
    }
}
