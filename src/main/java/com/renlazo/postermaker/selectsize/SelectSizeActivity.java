package com.renlazo.postermaker.selectsize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.renlazo.postermaker.CreateTextActivity;
import com.renlazo.postermaker.R;

import data.PosterSizes;

/**
 * First step of a new poster: lists PosterSizes.sizes by name. A tap stores the size in
 * PosterSizes.selectedSize and opens the editor without extras, which it reads as a new poster.
 */
public class SelectSizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_size);

        String[] names = new String[PosterSizes.sizes.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = PosterSizes.sizes[i].name;
        }
        ListView sizeList = findViewById(R.id.sizeList);
        sizeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosterSizes.selectedSize = PosterSizes.sizes[position];
                startActivity(new Intent(SelectSizeActivity.this, CreateTextActivity.class));
                // Back from the editor returns to the screen that opened this one.
                finish();
            }
        });
    }

    /**
     * Click handler of the back button.
     */
    public void goBack(View view) {
        finish();
    }
}
