package colorwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round wheel of colour dots: the angle gives the hue and the distance from the centre the
 * saturation (white in the middle). Touching it picks the colour under the finger.
 */
public class ColorWheelView extends View {
    /** FLOWER dots grow towards the rim; CIRCLE dots all have one size. */
    public enum WheelType {
        FLOWER,
        CIRCLE
    }

    private WheelType wheelType = WheelType.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private ColorSelectedListener listener;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelView(Context context) {
        this(context, null);
    }

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    public void setWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    /** Number of rings from the centre to the rim. */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    /** Moves the selection without telling the listener. */
    public void setColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float ringSpacing() {
        return Math.min(getWidth(), getHeight()) / 2f / density;
    }

    // The outermost ring sits half a spacing inside the edge so its dots are not cut off.
    private float wheelRadius() {
        return ringSpacing() * (density - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float spacing = ringSpacing();
        float[] hsv = new float[]{0f, 0f, 1f};
        for (int ring = 0; ring < density; ring++) {
            float fraction = ring / (float) (density - 1);
            float radius = spacing * ring;
            float dotRadius = wheelType == WheelType.FLOWER
                    ? spacing * (0.2f + 0.3f * fraction) : spacing * 0.4f;
            int dots = ring == 0 ? 1 : Math.round((float) (2 * Math.PI * ring));
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                hsv[0] = (float) Math.toDegrees(angle);
                hsv[1] = fraction;
                dotPaint.setColor(Color.HSVToColor(hsv));
                canvas.drawCircle(cx + radius * (float) Math.cos(angle),
                        cy + radius * (float) Math.sin(angle), dotRadius, dotPaint);
            }
        }
        // Marker: a dark ring round a light one, visible on any colour.
        Color.colorToHSV(selectedColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        float mx = cx + hsv[1] * wheelRadius() * (float) Math.cos(angle);
        float my = cy + hsv[1] * wheelRadius() * (float) Math.sin(angle);
        markerPaint.setStrokeWidth(spacing * 0.2f);
        markerPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(mx, my, spacing * 0.6f, markerPaint);
        markerPaint.setColor(Color.WHITE);
        canvas.drawCircle(mx, my, spacing * 0.4f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = wheelRadius();
        if (radius <= 0) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, 1f});
        invalidate();
        // The choice is final when the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
