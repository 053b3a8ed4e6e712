/* A shared part of the map SDK stand-ins (com.google.android.gms.maps, com.baidu.mapapi): the screen side both SDKs' map classes use (drawing overlays, snapshots, the marker under a tap). */
package standin.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/** Draws a map's circles, lines and markers at their screen points and finds the marker under a tap. */
public final class MapScreen {
    private MapScreen() {
    }

    /** The map view drawn into a bitmap of its size (at least one pixel). */
    public static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The last added marker that takes taps and lies within 30 px of the tap, or null. */
    public static <M> M markerAt(List<?> overlays, Class<M> type, Function<M, Point> toScreen, Predicate<M> takesTaps, Point tap) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (type.isInstance(overlays.get(i))) {
                M m = type.cast(overlays.get(i));
                Point p = toScreen.apply(m);
                if (takesTaps.test(m) && Math.hypot(p.x - tap.x, p.y - tap.y) <= 30) {
                    return m;
                }
            }
        }
        return null;
    }

    /** A filled circle with its outline; the radius in pixels. */
    public static void circle(Canvas canvas, Paint paint, Point center, float radius, int fillColor, int strokeColor, float strokeWidth) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(center.x, center.y, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    /** A line through the screen points of the positions. */
    public static <L> void line(Canvas canvas, Paint paint, List<L> points, Function<L, Point> toScreen, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        Point last = null;
        for (L ll : points) {
            Point p = toScreen.apply(ll);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, paint);
            }
            last = p;
        }
    }

    /** A marker's image turned by some degrees about its anchor point; a dot of a color when it has no image. */
    public static void marker(Canvas canvas, Paint paint, Point p, Bitmap bitmap, float degrees, float anchorU, float anchorV, int dotColor) {
        if (bitmap != null) {
            canvas.save();
            canvas.rotate(degrees, p.x, p.y);
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * anchorU, p.y - bitmap.getHeight() * anchorV, null);
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dotColor);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
    }
}
