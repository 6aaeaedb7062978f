package com.torlarix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Connectivity checks, bitmap conversions and date texts shared by the screens.
 */
public class HttpUtils {

    /**
     * True when there is an active, connected network.
     */
    public static boolean IsNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same check as IsNetwork.
     */
    public static boolean isNetworkAvailable(Context context) {
        return IsNetwork(context);
    }

    /**
     * Same check as IsNetwork.
     */
    public static boolean isOnline(Context context) {
        return IsNetwork(context);
    }

    /**
     * The bitmap as JPEG bytes, e.g. for an upload.
     */
    public static byte[] BitMapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * The bitmap as Base64-encoded JPEG text.
     */
    public static String BitMapToString(Bitmap bitmap) {
        return Base64.encodeToString(BitMapToBytes(bitmap), Base64.DEFAULT);
    }

    /**
     * Decodes text made by BitMapToString; null when it is not an encoded image.
     */
    public static Bitmap StringToBitMap(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A square bitmap holding the largest centred circle of the source; outside it is transparent.
     */
    public static Bitmap GetBitmapClippedCircle(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * A circular drawable of the bitmap inside a white ring.
     */
    public static Drawable createRoundedBitmapDrawableWithBorder(Bitmap bitmap, Resources resources) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int border = Math.max(2, size / 25);
        Bitmap framed = Bitmap.createBitmap(size + border * 2, size + border * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawBitmap(GetBitmapClippedCircle(bitmap), border, border, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(Color.WHITE);
        float centre = framed.getWidth() / 2f;
        canvas.drawCircle(centre, centre, centre - border / 2f, paint);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, framed);
        drawable.setCircular(true);
        return drawable;
    }

    /**
     * A blurred copy of the same size, made by scaling down to an eighth and back up with
     * filtering.
     */
    public static Bitmap getBlurImage(Bitmap bitmap, Context context) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 8), Math.max(1, height / 8), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    /**
     * Today as dd-MM-yyyy.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    /**
     * The time now as hh:mm a, e.g. "04:05 PM".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
    }

    /**
     * "dd-MM-yyyy hh:mma": callers split it on the space into the date and the time, so the time
     * keeps its AM/PM without a second space. A null date gives "".
     */
    public static String convertNotificationDateToString(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd-MM-yyyy hh:mma", Locale.US).format(date);
    }
}
