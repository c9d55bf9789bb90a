/*
 * Lets the user crop an image and then, unless the crop ratio is free, apply one of the platform
 * media effects to the crop before saving it. onCreate decodes the picture from the intent (a Uri
 * from Android 12 on, a file path before that) or falls back to a drawable resource, and places it
 * in a CropView. doneCropping either saves the crop at once or hands it to a GLSurfaceView that
 * this activity renders: on the GL thread, onDrawFrame uploads the bitmap to texture 0, runs the
 * chosen Effect into texture 1 and draws one of the two. The UI thread passes the effect choice
 * and strength through currentEffectId and effectStrength, and save sets a flag so the next frame
 * is read back, written to app storage and returned. The caller gets the results through the
 * public static fields, because the result Intent carries no extras.
 */
package com.renlazo.postermaker.background_n_sticker_intents;

import app.helpers.AdSizeUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlazo.postermaker.R;
import com.renlazo.postermaker.viewgroups.PosterViewTempLayout;

import poster.ui.CropView;

import render.EffectRenderer;
import render.GlUtils;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class EffectNCropActivity extends AppCompatActivity implements GLSurfaceView.Renderer {

    /**
     * Static outputs read by the caller: doneCropping sets this, and saveCroppedBitmap replaces it
     * with the captured preview after effects.
     */
    public static Bitmap croppedBitmap;
    /**
     * Set only on the normal crop path in doneCropping; skipping the crop leaves these and the
     * flip flags as they were.
     */
    public static RectF cropRect;
    public static float cropRotation;
    public static boolean cropFlippedHorizontal, cropFlippedVertical;
    public static String savedImagePath;
    /**
     * Set only when onCreate falls back to a drawable resource; left unchanged when an image extra
     * decodes.
     */
    public static int selectedResId;
    /**
     * Texture 0 holds the uploaded bitmap and texture 1 receives the effect output; both names
     * come from glGenTextures in loadTextures.
     */
    private int[] textureIds = new int[2];
    String logTag = "POSTER_MAKER";
    TextView progressLabel;
    GLSurfaceView glView;
    SeekBar intensitySeekBar;
    /**
     * The slider position divided by 100. resetSeekbar sets it to 0.5 on each effect pick.
     */
    float effectStrength;
    int selectedIndex;
    private CropView cropView;
    private Bitmap sourceBitmap;
    private EffectContext effectContext;
    private Effect currentEffect;
    /**
     * The bitmap uploaded to texture 0. It is the cropped image from loadSourceBitmap, or a frame
     * read back when captureRequested was handled.
     */
    private Bitmap effectBitmap;
    private int textureWidth;
    private int textureHeight;
    private EffectRenderer renderer = null;
    /**
     * When false, the next onDrawFrame rebuilds the EffectContext and uploads the textures again;
     * onResume and the capture branch set it back to false.
     */
    private boolean texturesLoaded = false;
    private boolean captureRequested = false;
    private ProgressDialog progressDialog;
    /**
     * Written on the UI thread by save and read on the GL thread by onDrawFrame, hence volatile.
     */
    private volatile boolean saveRequested;


    int currentEffectId = R.string.original;
    /**
     * Parallel arrays filled in the same order by populateEffectList, with original always at
     * index 0.
     */
    String[] effectNames = {};
    int[] effectIds = {};


    private void applyEffect() {
        Log.d(logTag, "applyEffect: ");
        if (currentEffect != null) {
            // Applies the effect to texture 0 and writes the result into texture 1
            currentEffect.apply(textureIds[0], textureWidth, textureHeight, textureIds[1]);
        }
    }

    /**
     * Runs on every frame that shows an effect, so a new Effect is built each time with the latest
     * effectStrength; the previous one is released first so its resources are not held.
     */
    private void initEffect() {
        Log.d(logTag, "initEffect: " + getString(currentEffectId));
        EffectFactory efFac = effectContext.getFactory();
        /*Old current effect is released before the new effect is created*/
        if (currentEffect != null) {
            currentEffect.release();
        }

        switch (currentEffectId) {

            case R.string.grain:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_GRAIN);
                currentEffect.setParameter("strength", effectStrength);
                break;

            case R.string.filllight:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                currentEffect.setParameter("strength", effectStrength);
                break;
            case R.string.contrast:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_CONTRAST);
                // Strength is scaled before use: at the default 0.5 the contrast is 1.5, and
                // brightness below gets 2.0.
                currentEffect.setParameter("contrast", effectStrength * 3);
                break;

            case R.string.brightness:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                currentEffect.setParameter("brightness", effectStrength * 4);
                break;

            case R.string.saturate:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_SATURATE);
                // The slider fraction is turned back into a 0 to 100 value before mapToRange, so
                // the default 0.5 passes 50.
                currentEffect.setParameter("scale", AdSizeUtils.mapToRange(-1F, 1F, effectStrength * 100));
                break;
            case R.string.sharpen:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_SHARPEN);
                currentEffect.setParameter("scale", effectStrength);
                break;

            case R.string.sepia:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_SEPIA);
                break;
            case R.string.vignette:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_VIGNETTE);
                currentEffect.setParameter("scale", effectStrength);
                break;

            case R.string.negative:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_NEGATIVE);
                break;
            case R.string.lomoish:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_LOMOISH);
                break;

            case R.string.grayscale:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                break;

            case R.string.fisheye:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_FISHEYE);
                currentEffect.setParameter("scale", effectStrength);
                break;

            case R.string.crossprocess:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                break;

            case R.string.posterize:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_POSTERIZE);
                break;
            case R.string.documentary:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                break;
            case R.string.autofix:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_AUTOFIX);
                currentEffect.setParameter("scale", effectStrength);
                break;
            case R.string.bw:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                // Both thresholds come from the same 0 to 100 value, mapped with different range
                // bounds for black and white.
                currentEffect.setParameter("black", AdSizeUtils.mapToRange(0F, 0.2F, effectStrength * 100));
                currentEffect.setParameter("white", AdSizeUtils.mapToRange(0.6F, 0.8F, effectStrength * 100));
                break;
            case R.string.temperature:
                currentEffect = efFac.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                currentEffect.setParameter("scale", effectStrength);
                break;
            default:
                break;
        }

    }

    /**
     * Adds original unconditionally and each other effect only when EffectFactory reports it
     * supported, so the array length is between 1 and 14 depending on the device.
     */
    private void populateEffectList() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        ids.add(R.string.original);
        names.add(getString(R.string.original));

        /*when If Effect is supported by platfrom  then adding that effect to the list*/
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_AUTOFIX)) {
            ids.add(R.string.autofix);
            names.add(getString(R.string.autofix));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_CROSSPROCESS)) {
            ids.add(R.string.crossprocess);
            names.add(getString(R.string.crossprocess));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_DOCUMENTARY)) {
            ids.add(R.string.documentary);
            names.add(getString(R.string.documentary));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_FISHEYE)) {
            ids.add(R.string.fisheye);
            names.add(getString(R.string.fisheye));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_GRAIN)) {
            ids.add(R.string.grain);
            names.add(getString(R.string.grain));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_GRAYSCALE)) {
            ids.add(R.string.grayscale);
            names.add(getString(R.string.grayscale));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_LOMOISH)) {
            ids.add(R.string.lomoish);
            names.add(getString(R.string.lomoish));
        }

        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_NEGATIVE)) {
            ids.add(R.string.negative);
            names.add(getString(R.string.negative));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_POSTERIZE)) {
            ids.add(R.string.posterize);
            names.add(getString(R.string.posterize));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_SATURATE)) {
            ids.add(R.string.saturate);
            names.add(getString(R.string.saturate));
        }

        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_SEPIA)) {
            ids.add(R.string.sepia);
            names.add(getString(R.string.sepia));
        }
        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_TEMPERATURE)) {
            ids.add(R.string.temperature);
            names.add(getString(R.string.temperature));
        }

        if (EffectFactory.isEffectSupported(EffectFactory.EFFECT_VIGNETTE)) {
            ids.add(R.string.vignette);
            names.add(getString(R.string.vignette));
        }


        // Both lists always grow together, so their sizes match and one loop fills both arrays.
        effectIds = new int[ids.size()];
        effectNames = new String[names.size()];

        for (int i = 0; i < effectIds.length; i++) {
            effectIds[i] = ids.get(i);
            effectNames[i] = names.get(i);

        }
    }

    /**
     * Builds the preview surface once cropping is done. The activity itself is the Renderer, and
     * EffectRenderer draws a given texture.
     */
    private void initGLViews() {
        Log.d(logTag, "initGLViews: ");
        renderer = new EffectRenderer();

        glView = new GLSurfaceView(this);
        // Requests an OpenGL ES 2.0 context, which the GLES20 calls and media effects here use.
        glView.setEGLContextClientVersion(2);
        /* Set renderer as this */
        glView.setRenderer(this);
        // Frames are drawn only on requestRender and on surface changes, so each effect pick,
        // slider move and save must call requestRender to be seen.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        currentEffectId = R.string.original;

        // Requests a surface format with an alpha channel.
        glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        PosterViewTempLayout layout = findViewById(R.id.effectViewLayout);
        // Clears the host layout first so a repeated call does not stack a second GLSurfaceView.
        layout.removeAllViews();
        layout.addView(glView);
    }

    /**
     * Runs on the GL thread from onDrawFrame, where the context is current. It generates both
     * texture names but fills only texture 0 with effectBitmap; texture 1 gets its content from
     * Effect.apply.
     */
    private void loadTextures() {
        Log.d(logTag, "loadTextures: ");
        GLES20.glGenTextures(2, textureIds, 0);


        textureWidth = effectBitmap.getWidth();
        textureHeight = effectBitmap.getHeight();

        // Gives the renderer the image size; onSurfaceChanged supplies the view size.
        renderer.updateTextureSize(textureWidth, textureHeight);
        Log.d(logTag, "loadTextures:with Image of  Width : " + textureWidth + "  Height : " + textureHeight);
        Log.d(logTag, "loadTextures: having view with Width: " + glView.getWidth() + "  Height : " + glView.getHeight());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, effectBitmap, 0);
        GlUtils.checkGlError();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void renderResult() {
        Log.d(logTag, "renderResult: ");
        if (currentEffectId != R.string.original) {
            // render the result of applyEffect()
            renderer.renderTexture(textureIds[1]);
        } else
            // if no effect is chosen, just render the original bitmap
            renderer.renderTexture(textureIds[0]);
    }

    /**
     * setProgress here is not from the user, so the listener skips updateEffectStrength and the
     * strength is set here to match the slider.
     */
    private void resetSeekbar(int selectedIndex) {
        Log.d(logTag, "resetSeekbarFor: " + selectedIndex);
        this.selectedIndex = selectedIndex;
        intensitySeekBar.setProgress(50);
        effectStrength = 50 / 100f;
    }

    /**
     * Switches from cropping to the effect stage. It stores the bitmap that onDrawFrame will
     * upload, creates the GL view and shows the effect panel; nothing is uploaded here, because no
     * GL context is current on the UI thread.
     */
    public void loadSourceBitmap(Bitmap sourceBitmap) {
        this.effectBitmap = sourceBitmap;

        Log.d("bitmpap for effct ", sourceBitmap.getWidth() + "  " + sourceBitmap.getHeight());
        initGLViews();

        findViewById(R.id.mainEffectLayout).setVisibility(View.VISIBLE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void changeEffectTo(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);

        Log.d(logTag, "onCreate: EffectNCropActivity " + savedInstanceState);

        // Drawable used when no image extra is given or the image fails to decode.
        int resId = getIntent().getIntExtra("selected_res_id", R.drawable.bg_birthday_1);
        // A free ratio means doneCropping saves the crop directly without the effect stage; only
        // in that mode is the skip button shown.
        boolean isFreeScale = getIntent().getBooleanExtra("ratioFree", false);
        if (!isFreeScale) {
            findViewById(R.id.skipCrop).setVisibility(View.GONE);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // From API 31 on, the "image" extra is read as a Uri; before that, the same key is read as
        // a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Check if the URI is present
            Uri uri = getIntent().getParcelableExtra("image");
            if (uri != null) {
                try {
                    // Decoding is bounded by the screen size. Any failure is swallowed, which
                    // leaves sourceBitmap null and falls through to the resource below.
                    sourceBitmap = AdSizeUtils.decodeBitmapFromUri(EffectNCropActivity.this, uri, metrics.widthPixels, metrics.heightPixels);
                } catch (Exception ignored) {
                }
            }
        } else {
            String originalImagePath = getIntent().getStringExtra("image");
            if ((originalImagePath != null) && (originalImagePath.length() > 0)) {
                sourceBitmap = AdSizeUtils.decodeBitmapFromPath(originalImagePath, metrics.widthPixels, metrics.heightPixels);
            }
        }

        if (sourceBitmap != null) {
            cropView = new CropView(this, sourceBitmap);
        } else if ((sourceBitmap = BitmapFactory.decodeResource(getResources(), resId)) != null) {
            cropView = new CropView(this, sourceBitmap);
            selectedResId = resId;
        } else {

            Toast.makeText(getApplicationContext(), getString(R.string.bitmap_error), Toast.LENGTH_SHORT).show();
            finish();
            // The return keeps the rest of onCreate from using a null cropView.
            return;
        }

        cropView.setIsRatioFree(isFreeScale);
        LinearLayout cropViewLayout = findViewById(R.id.cropViewLayout);
        cropViewLayout.addView(cropView);
        cropView.resetCropRect();

        progressLabel = findViewById(R.id.selectionTitleForSeekbar);
        intensitySeekBar = findViewById(R.id.seekbar);
        // Reacts only to drags, so the programmatic reset in resetSeekbar does not rebuild the
        // effect.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    updateEffectStrength(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        populateEffectList();
        // The slider and its label stay hidden until an effect that takes a parameter is picked.
        intensitySeekBar.setVisibility(View.INVISIBLE);
        progressLabel.setVisibility(View.INVISIBLE);
        // These three arrays are aligned by index: button i, its normal icon and its highlighted
        // icon. The same index i is also used to read effectIds.
        ImageView[] effectViews = new ImageView[]{
                this.findViewById(R.id.effectOrignal),
                this.findViewById(R.id.effectAutoFix),
                this.findViewById(R.id.effectCrossprocess),
                this.findViewById(R.id.effectDocumentry),
                this.findViewById(R.id.effectFisheye),
                this.findViewById(R.id.effectGrains),
                this.findViewById(R.id.effectGrayscale),
                this.findViewById(R.id.effecLomoish),
                this.findViewById(R.id.effectNegative),
                this.findViewById(R.id.effectPosterize),
                this.findViewById(R.id.effectSaturation),
                this.findViewById(R.id.effectSepia),
                this.findViewById(R.id.effectTemprature),
                this.findViewById(R.id.effectVignette)
        };
        int[] unselectedResIds = new int[]{
                R.drawable.effect_orignal,
                R.drawable.effect_auto_fix,
                R.drawable.effect_crossprocess,
                R.drawable.effect_documentry,
                R.drawable.effect_fisheye,
                R.drawable.effect_grains,
                R.drawable.effect_grayscale,
                R.drawable.effect_lomoish,
                R.drawable.effect_negative,
                R.drawable.effect_posterize,
                R.drawable.effect_saturation,
                R.drawable.effect_sepia,
                R.drawable.effect_temprature,
                R.drawable.effect_vignette
        };

        int[] selectedResIds = new int[]{
                R.drawable.effect_orignal_selected,
                R.drawable.effect_auto_fix_selected,
                R.drawable.effect_crossprocess_selected,
                R.drawable.effect_documentry_selected,
                R.drawable.effect_fisheye_selected,
                R.drawable.effect_grains_selected,
                R.drawable.effect_grayscale_selected,
                R.drawable.effect_lomoish_selected,
                R.drawable.effect_negative_selected,
                R.drawable.effect_posterize_selected,
                R.drawable.effect_saturation_selected,
                R.drawable.effect_sepia_selected,
                R.drawable.effect_temprature_selected,
                R.drawable.effect_vignette_selected
        };
        for (int i = 0; i < effectViews.length; i++) {
            int finalI = i;
            effectViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every icon, then highlights the clicked one, so exactly one icon
                    // appears selected.
                    for (int i1 = 0; i1 < effectViews.length; i1++) {
                        effectViews[i1].setImageResource(unselectedResIds[i1]);
                    }

                    effectViews[finalI].setImageResource(selectedResIds[finalI]);
                    resetSeekbar(finalI);
                    currentEffectId = effectIds[finalI];

                    Log.d(logTag, "onItemSelected: " + effectIds);
                    Log.d(logTag, "onItemSelected: Now the current Effect is  " + currentEffectId);
                    // glView is null until loadSourceBitmap runs, so a pick made before then only
                    // updates state.
                    if (glView != null) {
                        glView.requestRender();
                    }
                    // only show the SeekBar and its label
                    // when effects need feedback from the user.
                    switch (currentEffectId) {
                        // These are the effects that initEffect creates without setting a
                        // parameter (plus original), so the slider would have no effect for them.
                        case R.string.crossprocess:
                        case R.string.documentary:
                        case R.string.grayscale:
                        case R.string.lomoish:
                        case R.string.negative:
                        case R.string.original:
                        case R.string.posterize:
                        case R.string.sepia:
                            intensitySeekBar.setThumb(getResources().getDrawable(R.drawable.selector_slider_thumb));
                            intensitySeekBar.setVisibility(View.INVISIBLE);
                            progressLabel.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            intensitySeekBar.setThumb(getResources().getDrawable(R.drawable.slider_thumb));
                            intensitySeekBar.setVisibility(View.VISIBLE);
                            progressLabel.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Progress 75 gives a strength of 0.75. requestRender makes the next frame rebuild the effect
     * with it through initEffect.
     */
    private void updateEffectStrength(int progress) {
        Log.d(logTag, "updateEffectWith: " + progress);
        effectStrength = progress / 100f;
        glView.requestRender();
        progressLabel.setText(progress + "");
        progressLabel.postInvalidate();
    }


    /**
     * All GL work happens here on the render thread. On the first frame after creation, resume or
     * a capture, it releases any old EffectContext, creates one on the now current GL context,
     * initializes the renderer and uploads the textures.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        Log.d(logTag, "onDrawFrame: ");

        if (!texturesLoaded) {
            if (effectContext != null) {
                effectContext.release();
            }
            effectContext = EffectContext.createWithCurrentGlContext();
            renderer.init();
            loadTextures();
            texturesLoaded = true;
        }
        // Original skips all effect work, and renderResult then draws texture 0 directly.
        if (currentEffectId != R.string.original && glView != null) {
            initEffect();
            applyEffect();
        }
        renderResult();
        // The flag is cleared before the capture, so a later frame cannot save a second time.
        if (saveRequested) {
            saveRequested = false;
            // Reads back what was just drawn, so the saved image is the on-screen preview at the
            // view's size, not at the bitmap's own size.
            Bitmap bitmap = captureFrame(gl);
            saveCroppedBitmap(bitmap);

        }
        if (captureRequested) {
            // The captured frame becomes the new source. Clearing texturesLoaded uploads it again
            // on the next frame, so later effects build on it.
            effectBitmap = captureFrame(gl);
            captureRequested = false;
            texturesLoaded = false;
        }
    }


    /**
     * Must run on the GL thread right after drawing. glReadPixels fills rows from the bottom of
     * the view upward, while Bitmap rows run top down, so each row is moved to its mirror: for
     * height 4, read row 0 lands in row 3 and read row 3 lands in row 0.
     */
    public Bitmap captureFrame(GL10 gl) {
        int width = glView.getWidth();
        int height = glView.getHeight();

        IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
        IntBuffer reversePixelBuffer = IntBuffer.allocate(width * height);
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                reversePixelBuffer.put(((height - i - 1) * width) + j, pixelBuffer.get((i * width) + j));
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(reversePixelBuffer);

        return bmp;
    }

    /**
     * Only shows the dialog, sets the flag and wakes the renderer; the capture and the saving
     * happen in the next onDrawFrame on the GL thread.
     */
    public void save(View view) {
        progressDialog = new ProgressDialog(EffectNCropActivity.this, 0);
        progressDialog.setTitle(getString(R.string.prepairing_image));
        progressDialog.setCancelable(true);
        progressDialog.show();
        saveRequested = true;
        glView.requestRender();
    }

    /**
     * Called from onDrawFrame, so it runs on the GL thread. The first log reads croppedBitmap
     * before it is replaced; doneCropping has always set it by then, because this stage is reached
     * only through it.
     */
    private void saveCroppedBitmap(Bitmap bitmap) {

        Log.d(logTag, "saveBitmap: Cropped Bitmap : " + croppedBitmap.getWidth() + "x" + croppedBitmap.getHeight());
        Log.d(logTag, "saveBitmap: Saving Bitmap : " + bitmap.getWidth() + "x" + bitmap.getHeight());

        croppedBitmap = bitmap;
        // Stores whatever path AdSizeUtils.saveBitmap returns for the app's files directory.
        savedImagePath = AdSizeUtils.saveBitmap(bitmap, getFilesDir(), getApplicationContext());

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent resultIntent = new Intent();
        // The Intent is empty; the caller reads croppedBitmap and savedImagePath instead.
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void cancel(View view) {
        // The static result fields are not reset here, so they keep any values from an earlier
        // run.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(logTag, "onSurfaceChanged: ");
        // Passes the surface size to the renderer, which combines it with the texture size from
        // loadTextures.
        if (renderer != null)
            renderer.updateViewSize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GL setup is deferred to the first onDrawFrame, driven by texturesLoaded.
        Log.d(logTag, "onSurfaceCreated: ");

    }

    @Override
    protected void onPause() {
        Log.d(logTag, "onPause: ");
        // glView is null while still cropping, so there is nothing GL-related to pause at that
        // stage.
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d(logTag, "onResume: ");
        super.onResume();
        if (glView != null) {
            // Forces the next frame to recreate the EffectContext and textures, since the GL
            // context may be lost while the view is paused.
            texturesLoaded = false;
            glView.onResume();
        }
    }

    public void rotateLeft(View view) {
        // invalidate redraws the CropView in its new orientation.
        cropView.rotateLeft();
        cropView.invalidate();
    }

    public void rotateRight(View view) {
        cropView.rotateRight();
        cropView.invalidate();
    }

    public void flipHorizontal(View view) {
        cropView.toggleFlipHorizontal();
        cropView.invalidate();
    }

    public void flipVertical(View view) {
        cropView.toggleFlipVertical();
        cropView.invalidate();
    }

    /**
     * Ends cropping. The skip button takes the source directly, while the other buttons take the
     * CropView's result and its transform. A free-ratio crop is saved and returned at once;
     * otherwise it goes on to the effect stage, where loadSourceBitmap dismisses the dialog.
     */
    public void doneCropping(View view) {
        Log.d(logTag, "doneCropping: ");
        progressDialog = new ProgressDialog(EffectNCropActivity.this, 0);
        progressDialog.setTitle(getString(R.string.croping_image));
        progressDialog.setCancelable(true);
        progressDialog.show();
        if (view.getId() == R.id.skipCrop) {
            // Copies the source minus its first row and column: a 1000x800 source yields 999x799
            // pixels, starting at pixel (1,1).
            croppedBitmap = Bitmap.createBitmap(sourceBitmap, 1, 1, sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        } else {
            // The casts depend on getCropB's slot order: bitmap, rect, rotation, vertical flip,
            // horizontal flip.
            Object[] croppedBitObject = cropView.getCropB();
            croppedBitmap = (Bitmap) croppedBitObject[0];
            cropRect = (RectF) croppedBitObject[1];
            cropRotation = (Float) croppedBitObject[2];
            cropFlippedHorizontal = (Boolean) croppedBitObject[4];
            cropFlippedVertical = (Boolean) croppedBitObject[3];
        }
        // Free ratio has no effect stage, so the file is written here on the UI thread and the
        // activity finishes.
        if (cropView.isRatioFree()) {
            savedImagePath = AdSizeUtils.saveBitmap(croppedBitmap, getFilesDir(), getApplicationContext());
            progressDialog.dismiss();
            // Make the result intent
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            loadSourceBitmap(croppedBitmap);
        }
    }

    public void skipCrop(View view) {
        // doneCropping tells a skip from a normal crop by the view id R.id.skipCrop.
        doneCropping(view);
    }
}
