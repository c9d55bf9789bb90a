/*
 * Opens a color picker for an EditText's text shadow. ShadowColorListener applies the chosen
 * color, reaching the activity and the text through this listener's fields.
 */
package com.renlazo.postermaker;

import android.view.View;
import android.widget.EditText;

import dialogs.DialogHelper;

class ShadowColorClickListener implements View.OnClickListener {
    final CreateTextActivity activity;
    final EditText text;

    ShadowColorClickListener(CreateTextActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }


    public void onClick(View view) {
        DialogHelper.showColorPicker(this.activity,
                new ShadowColorListener(this));
    }


}
