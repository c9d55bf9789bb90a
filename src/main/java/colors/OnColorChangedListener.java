package colors;

/**
 * Receives the colour picked in DialogHelper.showColorPicker.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
