package com.renlazo.postermaker.custom_art;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.ResourceCatalog;

import com.renlazo.postermaker.CreateTextActivity;
import com.renlazo.postermaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the designs of the assets folder named by the extra special_art, or without it of the
 * folders of ResourceCatalog's design tags, as previews; a tap opens the design in the editor.
 * Every caller passes keep_original_text true, so the designs always keep their own texts.
 */
public class ShowDifferentArt extends AppCompatActivity {

    /** Asset paths ("folder/file") of the listed designs, in grid order. */
    private final List<String> designPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_different_art);
        String specialArt = getIntent().getStringExtra("special_art");
        String[] folders = specialArt != null ? new String[]{specialArt} : new String[]{
                ResourceCatalog.designTag[0], ResourceCatalog.oneWordArtTag[0],
                ResourceCatalog.twoWordArtTag[0], ResourceCatalog.threeWordArtTag[0]};
        for (String folder : folders) {
            try {
                for (String file : getAssets().list(folder)) {
                    designPaths.add(folder + "/" + file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        GridView grid = findViewById(R.id.designGrid);
        grid.setAdapter(new DesignAdapter());
        grid.setOnItemClickListener((parent, view, position, id) -> openEditor(designPaths.get(position)));
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
    }

    private void openEditor(String path) {
        Intent intent = new Intent(this, CreateTextActivity.class);
        intent.putExtra("is path there", true);
        intent.putExtra("path_string", path);
        intent.putExtra("from_assets", true);
        intent.putExtra("user_text", (String) null);
        startActivity(intent);
    }

    /** One NameArtPreviewLayout per design, with the design's own texts. */
    private class DesignAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return designPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return designPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NameArtPreviewLayout cell = convertView != null ? (NameArtPreviewLayout) convertView
                    : new NameArtPreviewLayout(ShowDifferentArt.this, null);
            cell.loadArt(designPaths.get(position), null, getAssets());
            return cell;
        }
    }
}
