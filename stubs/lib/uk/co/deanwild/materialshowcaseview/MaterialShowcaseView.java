// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView, one first-start hint (made
// with its Builder): its text in a small popup under the target view; a tap closes it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows one hint as a small dark popup below its target, closed by a tap or when the target leaves
 * its window, unlike the library, which draws a full-screen dimmed overlay with a cutout around
 * the target.
 */
public class MaterialShowcaseView {
    private final Activity activity;
    private final View target;
    private final String text;

    MaterialShowcaseView(Activity activity, View target, String text) {
        this.activity = activity;
        this.target = target;
        this.text = text;
    }

    /** Shows the hint; done runs when it is tapped away. False when the target is not on screen yet. */
    boolean show(final Runnable done) {
        if (target == null || target.getWindowToken() == null) {
            return false;
        }
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xE0303030);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                done.run();
            }
        });
        target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                popup.dismiss();
            }
        });
        popup.showAsDropDown(target);
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private String text;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTarget(View target) {
            this.target = target;
            return this;
        }

        public Builder setContentText(String text) {
            this.text = text;
            return this;
        }

        public MaterialShowcaseView build() {
            return new MaterialShowcaseView(activity, target, text);
        }
    }
}
