package com.renlazo.postermaker;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlazo.postermaker.art_data.Art;
import com.renlazo.postermaker.art_data.PosterSize;
import com.renlazo.postermaker.art_data.PosterStorageClass;
import com.renlazo.postermaker.background_n_sticker_intents.EffectNCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.helpers.BitmapCache;
import app.helpers.ResourceCatalog;
import data.PosterSizes;

/**
 * The poster editor. It opens a design or saved poster named by the extras "is path there",
 * "path_string", "from_assets" and "user_text", or without them starts a new poster and asks
 * SelectBackgroundActivity for its background. Items are arranged by touch in posterLayout;
 * stickers, texts and photos are added from the buttons, and save or share run SavePosterTask.
 */
public class CreateTextActivity extends AppCompatActivity {

    /**
     * Work left for the UI thread after a save; runPendingAction performs it.
     */
    public enum PendingAction {SHOW_PREVIEW}

    static final int REQUEST_BACKGROUND = 1, REQUEST_GALLERY = 2, REQUEST_CROP = 3;

    /**
     * Sticker arrays in the order of ResourceCatalog.stickerCategoryImages, so a category's
     * position picks its images.
     */
    static final int[][] stickerArrays = {ResourceCatalog.stickerImagesAndSpecial,
            ResourceCatalog.specialStickerImages, ResourceCatalog.bannerImages,
            ResourceCatalog.modelImagesFull, ResourceCatalog.newYearImages,
            ResourceCatalog.offerImagesFull, ResourceCatalog.saleImagesFull,
            ResourceCatalog.tagImagesFull, ResourceCatalog.ribbonImagesFull,
            ResourceCatalog.shapeImagesFull, ResourceCatalog.speechBubbleImagesFull,
            ResourceCatalog.designImagesFull, ResourceCatalog.decorationImagesFull,
            ResourceCatalog.smileyImagesFull, ResourceCatalog.birthdayImagesFull,
            ResourceCatalog.foodImagesFull, ResourceCatalog.loveImagesFull,
            ResourceCatalog.festivalImagesFull, ResourceCatalog.natureImagesFull,
            ResourceCatalog.musicImagesFull, ResourceCatalog.sportImagesFull,
            ResourceCatalog.fashionImagesFull, ResourceCatalog.shadowImages};

    PosterView posterLayout;
    /**
     * Shadow of the text field and of the texts addText draws, set by ShadowColorListener.
     */
    public int shadowColor = Color.TRANSPARENT;
    public float shadowRadius = 4f;
    /**
     * Set by ShareOrPreviewRunnable together with pendingAction SHOW_PREVIEW.
     */
    public Intent previewIntent;
    public PendingAction pendingAction;
    /**
     * Colour of new texts; an edited text keeps its own.
     */
    int textColor = Color.BLACK;
    PosterStorageClass data;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_text);
        posterLayout = new PosterView(this);
        FrameLayout holder = findViewById(R.id.posterHolder);
        holder.addView(posterLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textInput = findViewById(R.id.textInput);
        findViewById(R.id.shadowColorButton).setOnClickListener(new ShadowColorClickListener(this, textInput));

        Intent intent = getIntent();
        if (intent.getBooleanExtra("is path there", false)) {
            try {
                data = PosterStorageClass.load(this, intent.getStringExtra("path_string"),
                        intent.getBooleanExtra("from_assets", false), intent.getStringExtra("user_text"));
            } catch (IOException e) {
                Toast.makeText(this, R.string.editor_open_failed, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            posterLayout.setPoster(data, data.loadBackground(this), data.width / data.height);
        } else {
            // A new poster: the area takes the chosen size's ratio, and the background comes back
            // from SelectBackgroundActivity in onActivityResult.
            PosterSize size = PosterSizes.selectedSize != null ? PosterSizes.selectedSize : PosterSizes.sizes[0];
            data = new PosterStorageClass();
            posterLayout.setPoster(data, null, size.widthRatio / size.heightRatio);
            startActivityForResult(new Intent(this, SelectBackgroundActivity.class), REQUEST_BACKGROUND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == REQUEST_BACKGROUND) {
            if (resultCode == RESULT_OK) {
                data.backgroundId = 0;
                data.backgroundImage = EffectNCropActivity.savedImagePath;
                Bitmap background = BitmapFactory.decodeFile(EffectNCropActivity.savedImagePath);
                posterLayout.background = background != null ? background : EffectNCropActivity.croppedBitmap;
                posterLayout.invalidate();
            } else if (posterLayout.background == null) {
                finish();
            }
        } else if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK && result != null && result.getData() != null) {
            // CropView.resetCropRect needs a selected size, which a design opened without the size
            // screen lacks.
            if (PosterSizes.selectedSize == null) {
                PosterSizes.selectedSize = PosterSizes.sizes[0];
            }
            Intent crop = new Intent(this, EffectNCropActivity.class);
            crop.putExtra("ratioFree", true);
            // From Android S EffectNCropActivity reads the Uri, below it a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                crop.putExtra("image", result.getData());
            } else {
                crop.putExtra("image", copyToCache(result.getData()));
            }
            startActivityForResult(crop, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && EffectNCropActivity.croppedBitmap != null) {
            posterLayout.addCentred(new StickerItem(this, 0, 0, EffectNCropActivity.croppedBitmap, true, 0, 1f, 1f));
        }
    }

    /**
     * Copies a content Uri to a cache file, for the path EffectNCropActivity reads below Android S.
     */
    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "gallery_photo");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Called by posterLayout when the selection changes: a selected text goes into the text field.
     */
    void onItemSelected(StickerItem item) {
        if (item != null && item.getText() != null) {
            textInput.setText(item.getText());
        }
    }

    /**
     * Click handler. Re-renders the selected text with the field's text, or adds a new text, with
     * the text field's shadow.
     */
    public void addText(View view) {
        String text = textInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        StickerItem item = posterLayout.selected;
        boolean editing = item != null && item.getText() != null;
        int color = editing ? item.getTextColor() : textColor;
        Bitmap bitmap = PosterStorageClass.textBitmap(text, color, shadowColor, shadowRadius);
        if (editing) {
            // Same height, width from the new bitmap's aspect.
            item.setBitmap(bitmap);
            item.setText(text);
            item.setHeight(item.height);
            item.setWidth(item.height * bitmap.getWidth() / bitmap.getHeight());
            item.updateBounds();
            posterLayout.invalidate();
        } else {
            item = new StickerItem(this, 0, 0, bitmap, true, 0, 1f, 1f);
            item.setText(text);
            item.setTextColor(color);
            posterLayout.addCentred(item);
        }
    }

    /**
     * Click handler. A grid of sticker categories, then of the chosen category's stickers.
     */
    public void openStickers(View view) {
        showImageGrid(ResourceCatalog.stickerCategoryImages, category ->
                showImageGrid(stickerArrays[category], position -> {
                    int resId = stickerArrays[category][position];
                    Bitmap bitmap = BitmapCache.loadBitmap(this, resId);
                    if (bitmap != null) {
                        posterLayout.addCentred(new StickerItem(this, 0, 0, bitmap, true, resId, 1f, 1f));
                    }
                }));
    }

    interface OnImagePicked {
        void onPicked(int position);
    }

    /**
     * An AlertDialog with a GridView of the drawables; a tap closes it and reports the position.
     */
    private void showImageGrid(int[] resIds, OnImagePicked picked) {
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return resIds.length;
            }

            public Object getItem(int position) {
                return resIds[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(CreateTextActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageResource(resIds[position]);
                return image;
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(this).setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        grid.setOnItemClickListener((parent, v, position, id) -> {
            dialog.dismiss();
            picked.onPicked(position);
        });
        dialog.show();
    }

    /**
     * Click handler. Picks a gallery image; onActivityResult sends it through EffectNCropActivity.
     */
    public void addPhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void savePoster(View view) {
        save(false);
    }

    public void sharePoster(View view) {
        save(true);
    }

    /**
     * SavePosterTask runs on a worker thread; its callbacks post back to the UI thread, where the
     * dialog is dismissed.
     */
    private void save(boolean share) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.editor_saving));
        // Cancelable: a failed save shows SaveErrorToast, which leaves the dialog up.
        dialog.setCancelable(true);
        dialog.show();
        new Thread(new SavePosterTask(this, share, dialog)).start();
    }

    /**
     * Stores the poster's saved form under fileName without ".jpg" (Art) and returns its JSON.
     */
    public String getArtData(String fileName) {
        String name = fileName.endsWith(".jpg") ? fileName.substring(0, fileName.length() - 4) : fileName;
        posterLayout.syncItems();
        String json = data.toJson(this);
        Art.save(this, name, json);
        return json;
    }

    /**
     * Draws view into a new bitmap of its size. The selected item's CENTER_PROPERTY is cleared
     * meanwhile, so its border and corner icons stay out of the picture.
     */
    public Bitmap getPosterBitmap(View view) {
        StickerItem selected = posterLayout.selected;
        if (selected != null) {
            selected.CENTER_PROPERTY = false;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        if (selected != null) {
            selected.CENTER_PROPERTY = true;
        }
        return bitmap;
    }

    /**
     * SHOW_PREVIEW starts previewIntent. The action is cleared either way.
     */
    public void runPendingAction() {
        if (pendingAction == PendingAction.SHOW_PREVIEW && previewIntent != null) {
            startActivity(previewIntent);
        }
        pendingAction = null;
    }
}
