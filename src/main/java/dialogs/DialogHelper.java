package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridLayout;

import com.renlazo.postermaker.R;

import java.util.Set;

import app.helpers.PreferenceStore;
import app.helpers.ResourceCatalog;
import colors.OnColorChangedListener;
import poster.ui.ColorSwatchView;

/**
 * Dialogs shared by the editor screens.
 */
public class DialogHelper {

    /**
     * Shows a swatch for every ResourceCatalog.overlayColors entry, then one for each recent
     * colour. A tap hands the swatch's colour to the listener, stores it as a recent colour and
     * closes the dialog.
     */
    public static void showColorPicker(Activity activity, OnColorChangedListener listener) {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(6);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.editor_pick_color)
                .setView(grid)
                .create();

        @SuppressWarnings("unchecked")
        Set<String> recent = (Set<String>) PreferenceStore.getValue(activity, PreferenceStore.recentColorKey);
        int[] colors = new int[ResourceCatalog.overlayColors.length + recent.size()];
        System.arraycopy(ResourceCatalog.overlayColors, 0, colors, 0, ResourceCatalog.overlayColors.length);
        int i = ResourceCatalog.overlayColors.length;
        for (String color : recent) {
            colors[i++] = Integer.parseInt(color);
        }

        for (int color : colors) {
            ColorSwatchView swatch = new ColorSwatchView(activity, color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getColor, not color: the swatch shows 0 as black and hands that on.
                    int picked = swatch.getColor();
                    listener.onColorChanged(picked);
                    PreferenceStore.setValue(activity, PreferenceStore.recentColorKey, String.valueOf(picked));
                    dialog.dismiss();
                }
            });
            grid.addView(swatch);
        }
        dialog.show();
    }
}
