/*
 * Draws a rotary knob whose value is a step count and lets the user turn it by dragging around its
 * center; dragging keeps the value within 1 to max. The value is held as progress plus 2.
 * onTouchEvent turns finger angles into slot numbers, moves progress by how many slots the finger
 * travelled, clamps it and calls invalidate. onDraw then paints either a dotted scale or, in
 * inverted mode, a continuous arc, plus the knob face, pointer line and label. onDraw also caches
 * the center point that onTouchEvent measures angles from, and it reports the current value to the
 * listener on every draw.
 */
package com.example.bhavesh.musicplayer.Equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EqView extends View {

    /**
     * Called from onDraw, not from the touch handler, so it fires on every redraw with the current
     * value, whether or not the value changed.
     */
    public interface OnProgressChangedListener {
        public void onProgressChanged(int progress);
    };

    private Paint textPaint;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint linePaint;

    // Internal progress is offset by 2; listeners receive progress - 2
    private float progress = 3;
    private float centerX;
    private float centerY;
    /**
     * Holds the slot index of the last touch point, not degrees: onTouchEvent stores
     * floor(fraction of a turn times (max + 5)) here so the next move can be compared with it.
     */
    private float angle = 0;
    /**
     * Chooses the drawing branch in onDraw: true gives a 300-degree continuous arc, false a
     * 330-degree ring of dots.
     */
    private boolean inverted = false;

    private int knobOuterColor = Color.parseColor("#222222");
    private int knobInnerColor = Color.BLACK;
    private int lineColor = Color.parseColor("#b71c1c");
    private int trackColor = Color.parseColor("#111111");
    private float progressStrokeWidth = 20;
    private float trackStrokeWidth = 10;
    /**
     * -1 means not set. On the first draw, onDraw fills innerRadius, outerRadius and arcRadius
     * from the knob radius and keeps those values afterwards, so a later size change does not
     * rescale them.
     */
    private float innerRadius = -1;
    private float outerRadius = -1;
    private float arcRadius = -1;
    RectF arcBounds;

    /**
     * Number of steps on the scale; touch clamps the internal progress to 3 through max + 2.
     */
    private int max = 20;
    private float lineStrokeWidth = 7;
    private String label = "Label";
    private int textSize = 20;
    private int textColor = Color.WHITE;

    private OnProgressChangedListener progressListener;
    /**
     * Stays -1 until the first draw picks 300 or 330 degrees, depending on inverted.
     */
    private int sweepAngle = -1;
    private int progressColor = Color.parseColor("#b71c1c");

    public EqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineStrokeWidth);

        arcBounds = new RectF();
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The value goes out here, so any redraw, including one caused by setProgress or setLabel,
        // produces a callback.
        if(progressListener != null)
            progressListener.onProgressChanged((int) (progress - 2));

        // These centers are also the origin onTouchEvent uses, so they stay 0 until the view has
        // been drawn once.
        centerX = canvas.getWidth() / 2;
        centerY = canvas.getHeight() / 2;
        float posX, posY, toX, toY;
        int knobRadius;

        try {
            if (inverted) {
                // The knob radius is 0.90625 of the smaller half-dimension; for example, a 200 by
                // 160 view gives min(100, 80) * 0.90625 = 72.
                knobRadius = (int) (Math.min(centerX, centerY) * 0.90625f);
                if (sweepAngle == -1) {
                    sweepAngle = 300;
                }
                if (innerRadius == -1) {
                    innerRadius = knobRadius * 0.73333333f;
                }

                if (outerRadius == -1) {
                    outerRadius = knobRadius * 0.8666667f;
                }

                if(arcRadius == -1)
                    arcRadius = knobRadius;

                trackPaint.setColor(trackColor);
                trackPaint.setStrokeWidth(trackStrokeWidth);
                // The arcs need stroke style; the same trackPaint is switched back to fill before
                // the knob circles are drawn.
                trackPaint.setStyle(Paint.Style.STROKE);

                progressPaint.setColor(progressColor);
                progressPaint.setStrokeWidth(progressStrokeWidth);
                progressPaint.setStyle(Paint.Style.STROKE);

                linePaint.setStrokeWidth(lineStrokeWidth);
                linePaint.setColor(lineColor);

                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);

                float clampedProgress = Math.min(progress, max + 2);

                arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY+arcRadius);
                // Canvas angles run clockwise from three o'clock, so a start of 120 degrees is 30
                // degrees past straight down, the same place the pointer formula below puts a
                // value of zero.
                canvas.drawArc(arcBounds, 30 + 90, sweepAngle, false, trackPaint);
                // Arc length is the value times sweepAngle / max; with max 20 and sweep 300, a
                // value of 10 gives 10 * 15 = 150 degrees.
                canvas.drawArc(arcBounds, 30 + 90, (clampedProgress - 2) * ((float) sweepAngle / max), false, progressPaint);

                // Fraction of a full turn at which the pointer sits
                double finalAngle = (30f / 360f) + ((sweepAngle / 360f) * ((progress-2) / max));
                // With f the fraction of a turn, sin and cos of (1 - f) * 2pi put f = 0 straight
                // below the center and move clockwise on screen. For example, value 10 of 20 gives
                // f = 30/360 + 300/360 * 0.5 = 0.5, which is straight up. The pointer runs from
                // 0.4 to 0.6 of the knob radius.
                posX = centerX + (float) (knobRadius * 0.4f * Math.sin((1 - finalAngle) * 2 * Math.PI));
                posY = centerY + (float) (knobRadius * 0.4f * Math.cos((1 - finalAngle) * 2 * Math.PI));

                toX = centerX + (float) ((knobRadius * 0.6f) * Math.sin((1 - finalAngle) * 2 * Math.PI));
                toY = centerY + (float) ((knobRadius * 0.6f) * Math.cos((1 - finalAngle) * 2 * Math.PI));

                trackPaint.setStyle(Paint.Style.FILL);
                trackPaint.setColor(knobOuterColor);
                // The knob face is drawn after the arcs so it covers the center, and the label
                // sits 1.1 knob radii below the center, outside the knob.
                canvas.drawCircle(centerX, centerY, outerRadius, trackPaint);

                trackPaint.setColor(knobInnerColor);
                canvas.drawCircle(centerX, centerY, innerRadius, trackPaint);

                canvas.drawText(label, centerX, centerY + (float) (knobRadius * 1.1), textPaint);

            } else {
                trackPaint.setColor(trackColor);
                progressPaint.setColor(progressColor);

                linePaint.setStrokeWidth(lineStrokeWidth);
                linePaint.setColor(lineColor);

                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);

                knobRadius = (int) (Math.min(centerX, centerY) * 0.90625f);
                if (sweepAngle == -1) {
                    sweepAngle = 330;
                }
                if (innerRadius == -1) {
                    innerRadius = knobRadius * 0.73333333f;
                }

                if (outerRadius == -1) {
                    outerRadius = knobRadius * 0.8666667f;
                }

                if(arcRadius == -1)
                    arcRadius = knobRadius;

                float clampedProgress = Math.max(3, progress);
                float lastActiveDot = Math.min(progress, max+2);

                // Inactive dots above the current progress
                for(int i=(int)clampedProgress; i<max+3; i++) {
                    double finalAngle;
                    finalAngle = (15f / 360f) + ((sweepAngle / 360f) * i / (max+5));
                    posX = centerX + (float) (arcRadius * Math.sin((1 - finalAngle) * 2 * Math.PI));
                    posY = centerY + (float) (arcRadius * Math.cos((1 - finalAngle) * 2 * Math.PI));

                    trackPaint.setColor(trackColor);
                    // Inactive dots come out half the active size when arcRadius has its default,
                    // because knobRadius / 30 then equals half of arcRadius / 15. For example,
                    // knobRadius 90, max 20 and sweep 330 give about 3.7 against 7.3 pixels.
                    canvas.drawCircle(posX, posY, (knobRadius / 30f) * (20f / max) * (sweepAngle/270f), trackPaint);
                }

                // Active dots up to the current progress
                for (int i = 3; i <= lastActiveDot; i++) {
                    double finalAngle;
                    finalAngle = (15f / 360f) + ((sweepAngle / 360f) * i / (max+5));
                    posX = centerX + (float) (arcRadius * Math.sin((1 - finalAngle) * 2 * Math.PI));
                    posY = centerY + (float) (arcRadius * Math.cos((1 - finalAngle) * 2 * Math.PI));

                    canvas.drawCircle(posX, posY, (arcRadius / 15f) * (20f / max) * (sweepAngle/270f), progressPaint);
                }

                // The pointer uses the same slot formula as the dots, so it lines up with the dot
                // for the current value.
                double finalAngle = (15f / 360f) + ((sweepAngle / 360f) * progress / (max+5));
                posX = centerX + (float) (knobRadius * 0.4f * Math.sin((1 - finalAngle) * 2 * Math.PI));
                posY = centerY + (float) (knobRadius * 0.4f * Math.cos((1 - finalAngle) * 2 * Math.PI));

                toX = centerX + (float) ((knobRadius * 0.6f) * Math.sin((1 - finalAngle) * 2 * Math.PI));
                toY = centerY + (float) ((knobRadius * 0.6f) * Math.cos((1 - finalAngle) * 2 * Math.PI));

                trackPaint.setColor(knobOuterColor);
                canvas.drawCircle(centerX, centerY, outerRadius, trackPaint);

                trackPaint.setColor(knobInnerColor);
                canvas.drawCircle(centerX, centerY, innerRadius, trackPaint);

                canvas.drawText(label, centerX, centerY + (float) (knobRadius * 1.1), textPaint);
            }
            // Drawn last in both branches so the pointer line sits on top of the knob face.
            canvas.drawLine(posX, posY, toX, toY, linePaint);
        } catch (Exception e){}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {

            // Returning true on the down event is what makes Android deliver the following move
            // events to this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                float x = event.getX() - centerX;
                float y = event.getY() - centerY;
                // atan2 gives screen degrees clockwise from three o'clock; subtracting 90 and
                // wrapping moves zero to straight down, matching the drawing. The result is then
                // bucketed into max + 5 slots. With max 20 each slot is 14.4 degrees, so a touch
                // straight left (180 - 90 = 90 degrees) lands in slot 6.
                angle = (float) (Math.atan2(y, x) * 180 / Math.PI);
                angle -= 90;
                if (angle < 0) angle += 360;
                angle = (float) Math.floor(((angle) / 360f) * (max + 5));
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float x = event.getX() - centerX;
                float y = event.getY() - centerY;
                float currentAngle = (float) (Math.atan2(y, x) * 180 / Math.PI);
                currentAngle -= 90;
                if (currentAngle < 0) currentAngle += 360;
                currentAngle = (float) Math.floor(((currentAngle) / 360f) * (max + 5));

                // Crossing the gap between the ends of the scale moves by a single step
                if ((currentAngle / (max + 4)) > 0.75f && (angle / (max + 4)) < 0.25f) {
                    progress--;
                    if (progress < 3)
                        progress = 3;
                } else if ((angle / (max + 4)) > 0.75f && (currentAngle / (max + 4)) < 0.25f) {
                    // The mirrored case, clockwise past the bottom, raises the value by one.
                    progress++;
                    if (progress > (max + 2))
                        progress = (max + 2);
                } else {
                    // Otherwise the value moves by the number of slots the finger travelled, so
                    // the knob follows relative drag rather than jumping to the finger; for
                    // example, slots 6 to 9 add 3.
                    progress += (currentAngle - angle);
                    if (progress > (max + 2))
                        progress = (max + 2);
                    if (progress < 3)
                        progress = 3;
                }
                // Saving the new slot makes each move event measure only its own step.
                angle = currentAngle;
                // invalidate leads to onDraw, which is where the listener hears the new value.
                invalidate();
                return true;
            }
        }catch (Exception e){}

        // The up event is consumed so the gesture ends here; other actions fall through to the
        // default handling.
        if (event.getAction() == MotionEvent.ACTION_UP)
            return true;
        else
            return super.onTouchEvent(event);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setProgress(int progress)
    {
        // Stored with the +2 offset and not clamped; the listener gets the value back on the next
        // draw.
        this.progress = progress+2;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }
}
