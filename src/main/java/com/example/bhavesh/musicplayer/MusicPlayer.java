package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * Plays one song at a time through a single MediaPlayer and keeps the play/pause buttons, the
 * seek bar (0..100) and the run/total time texts in step with it; letting go of the bar moves the
 * song to its point.
 */
public class MusicPlayer {
    public static MediaPlayer mediaPlayer;
    private static MusicPlayer instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean prepared;
    /** How many songs have been loaded; tells the completion whether the bar's listener loaded another. */
    private int loads;
    private View playButton;
    private View pauseButton;
    private SeekBar seekBar;
    private TextView runTimeText;
    private TextView totalTimeText;
    private View.OnClickListener onPlayListener;
    private View.OnClickListener onPauseListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    /**
     * Reruns every half second while the song plays.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            showPosition();
            if (prepared && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Moves the song to the bar's point (0..100 of its length); the position shows once the seek
     * completes.
     */
    private final Runnable seekToBar = new Runnable() {
        @Override
        public void run() {
            if (prepared && seekBar != null) {
                mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * seekBar.getProgress() / 100));
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener seekComplete = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            updater.run();
        }
    };

    /**
     * MainActivity owns the bar's change listener, so a drag is followed by its touches: the
     * updater rests while the bar is held, and letting go seeks once the bar has taken the release.
     */
    private final View.OnTouchListener seekTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(updater);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.post(seekToBar);
            }
            return false;
        }
    };

    /**
     * At the end the bar is set to 100 (MainActivity's bar listener acts on that value) before the
     * completion listener runs; that runs only if the bar's listener did not load another song, so
     * the end of one song moves on once.
     */
    private final MediaPlayer.OnCompletionListener completion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            int loadsAtCompletion = loads;
            handler.removeCallbacks(updater);
            showButtons(false);
            if (runTimeText != null) {
                runTimeText.setText(format(mp.getDuration()));
            }
            if (seekBar != null) {
                seekBar.setProgress(100);
            }
            if (onCompletionListener != null && loads == loadsAtCompletion) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * The MediaPlayer is made once and kept; a new controller takes it over and becomes the one
     * getInstance returns.
     */
    public MusicPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
        }
        instance = this;
    }

    public static MusicPlayer getInstance() {
        return instance;
    }

    /**
     * Loads and prepares the song; it stays paused until play().
     */
    public void setDataSource(Context context, Uri uri) throws IOException {
        handler.removeCallbacks(updater);
        prepared = false;
        loads++;
        mediaPlayer.reset();
        mediaPlayer.setOnCompletionListener(completion);
        mediaPlayer.setOnSeekCompleteListener(seekComplete);
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.prepare();
        prepared = true;
        showButtons(false);
        showPosition();
    }

    public void play() {
        if (!prepared) {
            return;
        }
        mediaPlayer.start();
        showButtons(true);
        updater.run();
    }

    public void pause() {
        handler.removeCallbacks(updater);
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        showButtons(false);
        showPosition();
    }

    /**
     * Pauses and goes back to the start of the song.
     */
    public void stop() {
        pause();
        if (prepared) {
            mediaPlayer.seekTo(0);
        }
        showPosition();
    }

    public void setPlayButton(View button) {
        playButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
                if (onPlayListener != null) {
                    onPlayListener.onClick(v);
                }
            }
        });
        showButtons(prepared && mediaPlayer.isPlaying());
    }

    public void setPauseButton(View button) {
        pauseButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
                if (onPauseListener != null) {
                    onPauseListener.onClick(v);
                }
            }
        });
        showButtons(prepared && mediaPlayer.isPlaying());
    }

    public void setOnPlayListener(View.OnClickListener listener) {
        onPlayListener = listener;
    }

    public void setOnPauseListener(View.OnClickListener listener) {
        onPauseListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setSeekBar(SeekBar bar) {
        seekBar = bar;
        bar.setOnTouchListener(seekTouch);
        showPosition();
    }

    public void setRunTimeText(TextView text) {
        runTimeText = text;
        showPosition();
    }

    public void setTotalTimeText(TextView text) {
        totalTimeText = text;
        showPosition();
    }

    /**
     * The play button shows while paused, the pause button while playing.
     */
    private void showButtons(boolean playing) {
        if (playButton != null) {
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private void showPosition() {
        if (!prepared) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (totalTimeText != null) {
            totalTimeText.setText(format(duration));
        }
        if (runTimeText != null) {
            runTimeText.setText(format(position));
        }
        if (seekBar != null && duration > 0) {
            seekBar.setProgress((int) Math.min(100, position * 100L / duration));
        }
    }

    /**
     * Milliseconds as m:ss.
     */
    private static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
