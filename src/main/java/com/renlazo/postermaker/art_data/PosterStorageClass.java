package com.renlazo.postermaker.art_data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.renlazo.postermaker.StickerItem;
import com.renlazo.postermaker.TransformableItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.helpers.AdSizeUtils;
import app.helpers.BitmapCache;

/**
 * A poster in its saved form: a background and its stickers and texts. It is read and written
 * here only, as JSON. Backgrounds and stickers are named by the stable ids of DataUtil and
 * StickerIds, never by raw R ints; bitmaps that are no resource (photos, edited texts) are kept as
 * PNG files beside the saved designs. Geometry is in pixels of a poster area width x height.
 */
public class PosterStorageClass {

    public float width, height;
    /** DataUtil.getBGIDForResID of a drawable background, 0 when there is none. */
    public int backgroundId;
    /** Absolute path of an image-file background, or null. */
    public String backgroundImage;
    /** StickerItems; texts are the ones whose getText() is not null. */
    public TransformableItem[] stickersAndTexts = new TransformableItem[0];

    /**
     * Reads a design from an asset path ("daily_suvichar/design_1.json") or, without fromAssets,
     * the saved design of that name (Art). A non-null userText replaces every text.
     */
    public static PosterStorageClass load(Context ctx, String path, boolean fromAssets, String userText)
            throws IOException {
        String json = fromAssets ? Art.readText(ctx.getAssets().open(path)) : Art.read(ctx, path);
        return fromJson(ctx, json, userText);
    }

    public static PosterStorageClass fromJson(Context ctx, String json, String userText) throws IOException {
        try {
            JSONObject poster = new JSONObject(json);
            PosterStorageClass data = new PosterStorageClass();
            data.width = (float) poster.getDouble("width");
            data.height = (float) poster.getDouble("height");
            data.backgroundId = poster.optInt("background", 0);
            data.backgroundImage = poster.isNull("backgroundImage") ? null : poster.getString("backgroundImage");
            JSONArray items = poster.optJSONArray("stickersAndTexts");
            int count = items == null ? 0 : items.length();
            data.stickersAndTexts = new TransformableItem[count];
            for (int i = 0; i < count; i++) {
                data.stickersAndTexts[i] = readItem(ctx, items.getJSONObject(i), userText);
            }
            return data;
        } catch (JSONException e) {
            throw new IOException("Not a saved poster: " + e.getMessage(), e);
        }
    }

    private static StickerItem readItem(Context ctx, JSONObject item, String userText)
            throws JSONException, IOException {
        String text = item.has("text") ? (userText != null ? userText : item.getString("text")) : null;
        int color = item.optInt("color", Color.BLACK);
        int resId = 0;
        Bitmap bitmap;
        if (item.has("sticker")) {
            resId = StickerResources.getStickerResIdForId(item.getInt("sticker"));
            bitmap = BitmapCache.loadBitmap(ctx, resId);
        } else if (item.has("image") && (text == null || userText == null)) {
            bitmap = BitmapFactory.decodeFile(item.getString("image"));
        } else {
            bitmap = text == null ? null : textBitmap(text, color, Color.TRANSPARENT, 0);
        }
        if (bitmap == null) {
            throw new IOException("Missing image of item " + item);
        }
        StickerItem sticker = new StickerItem(ctx, (float) item.getDouble("x"), (float) item.getDouble("y"),
                bitmap, (float) item.getDouble("width"), (float) item.getDouble("height"), true,
                resId, false, 1f, 1f);
        sticker.rotation = (float) item.optDouble("rotation", 0);
        sticker.setFlipScale(item.optInt("flip", 1));
        sticker.setAlpha(item.optInt("alpha", 255));
        sticker.setBrightness(item.optInt("brightness", 0));
        sticker.setText(text);
        sticker.setTextColor(color);
        sticker.updateBounds();
        return sticker;
    }

    /** Writes bitmaps of non-resource items as PNG files and returns the poster as JSON. */
    public String toJson(Context ctx) {
        try {
            JSONObject poster = new JSONObject();
            poster.put("width", width);
            poster.put("height", height);
            if (backgroundId != 0) {
                poster.put("background", backgroundId);
            }
            poster.put("backgroundImage", backgroundImage == null ? JSONObject.NULL : backgroundImage);
            JSONArray items = new JSONArray();
            for (TransformableItem entry : stickersAndTexts) {
                StickerItem sticker = (StickerItem) entry;
                JSONObject item = new JSONObject();
                if (sticker.getResourceId() != 0) {
                    item.put("sticker", StickerIds.getStickerIDForResID(sticker.getResourceId()));
                } else {
                    item.put("image", AdSizeUtils.saveBitmap(sticker.getBitmap(), Art.dir(ctx), ctx));
                }
                if (sticker.getText() != null) {
                    item.put("text", sticker.getText()).put("color", sticker.getTextColor());
                }
                item.put("x", sticker.posX).put("y", sticker.posY);
                item.put("width", sticker.width).put("height", sticker.height);
                item.put("rotation", sticker.rotation).put("flip", sticker.getFlipScale());
                item.put("alpha", sticker.getAlpha()).put("brightness", sticker.getBrightness());
                items.put(item);
            }
            poster.put("stickersAndTexts", items);
            return poster.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The background image file or drawable, or null when the poster has none. */
    public Bitmap loadBackground(Context ctx) {
        if (backgroundImage != null) {
            return BitmapFactory.decodeFile(backgroundImage);
        }
        if (backgroundId != 0) {
            return BitmapFactory.decodeResource(ctx.getResources(), DataUtil.getBGResIDForId(backgroundId));
        }
        return null;
    }

    /** Scales the poster and its items to a view of that width. */
    public void fitTo(float viewWidth) {
        float ratio = viewWidth / width;
        DataUtil.updateDimensions(this, ratio);
        width = viewWidth;
        height *= ratio;
    }

    /**
     * The bitmap of a text item: the text in one line, in that colour, over a shadow of that
     * colour and radius centred under the glyphs (none while shadowColor is transparent).
     */
    public static Bitmap textBitmap(String text, int color, int shadowColor, float shadowRadius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(color);
        // Room around the glyphs for the shadow's blur.
        int margin = 0;
        if (Color.alpha(shadowColor) != 0) {
            paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            margin = (int) Math.ceil(2 * shadowRadius);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int textWidth = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int textHeight = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(textWidth + 2 * margin, textHeight + 2 * margin, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, margin, margin - metrics.ascent, paint);
        return bitmap;
    }
}
