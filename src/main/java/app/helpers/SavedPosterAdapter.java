/*
 * Lists saved poster images from a folder under the public Pictures directory for an adapter view.
 * The constructor scans the folder once into imagePaths, newest first. getCount and getView read
 * only that list, so files added later appear only in a new adapter. Each row shows its image
 * through a FileProvider content Uri. A tap passes that Uri, the shown drawable and the file path
 * to the subclass's onImageClicked. hasSavedFiles is a static check callers can make before
 * building the adapter.
 */
package app.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.renlazo.postermaker.R;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public abstract class SavedPosterAdapter extends ArrayAdapter {
    private Vector<String> imagePaths = new Vector<String>();
    private DisplayMetrics metrics = new DisplayMetrics();
    private final float largeScale = 0.3f;
    private float mediumScale = 0.15f;
    private float smallScale =0.1f;
    private boolean showOverlay = false;
    private Context context;

    public SavedPosterAdapter(Context context, int resource,boolean showOverlay) {
        super(context, resource);
        this.context = context;
        this.showOverlay = showOverlay;
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        loadFiles();
    }

    private void loadFiles() {
        File directory = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator + "PosterMakerApp");
        if(directory.isDirectory()) {
            File[] temp = directory.listFiles();
            final FileEntry[] files = new FileEntry[temp.length];
            for(int i = 0; i < temp.length; i++){
                files[i] = new FileEntry(temp[i]);
            }
            // FileEntry sorts by last-modified time ascending, so walking the array from the end
            // adds the newest files first; for example, times 100, 300, 200 sort to 100, 200, 300
            // and are added as 300, 200, 100.
            Arrays.sort(files);
            // Newest files first
            for(int i = files.length - 1; i >= 0 ; i--){
                final File imageFile = files[i].file;
                // Only regular files whose name ends in lower-case .jpg are listed; subfolders and
                // other extensions are skipped.
                if(!imageFile.isDirectory() && (imageFile.getName().endsWith(".jpg"))){
                    imagePaths.add(imageFile.getAbsolutePath());
                }
            }
        }
    }



    public static boolean hasSavedFiles(){
        File directory = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator + "PosterMakerApp");
        if(directory.isDirectory()){
            // Any entry counts, including subfolders and non-jpg files, so this can return true
            // while the adapter would list nothing.
            if(directory.list().length>0){
                Log.d("POSTER_MAKER", "isFilesExist: Returning TRUE");
                return true;
            }
        }
        Log.d("POSTER_MAKER", "isFilesExist: Returning FALSE");

        return false;
    }


    public abstract void onImageClicked(Uri uri,Drawable drawable,String path);

    @Override
    public int getCount(){
        return imagePaths.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // A non-null convertView is reused instead of inflating a new row.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.
                    inflated_layout_for_my_collection, null);

        }
        final ImageView imageView = convertView.findViewById(R.id.
                inflatedLayoutForMyCollectionImageView1);
        final LinearLayout layout = convertView.findViewById(R.id.uperLayoutOne);
        if(imagePaths.size()>position) {
            final File imageFile = new File(imagePaths.get(position));
            // getUriForFile needs this authority to name a FileProvider declared for the app, with
            // a configured path that covers the poster folder.
            Uri uri = FileProvider.getUriForFile(context,"com.renlazo.postermaker.fileprovider",imageFile);
            imageView.setImageURI(uri);
        }else{
            layout.setVisibility(View.GONE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and path are read again at click time, and the bound check ignores a
                // tap when the list is shorter than the position.
                if(imagePaths.size()>position) {
                    final File imageFile = new File(imagePaths.get(position));
                    Uri uri = FileProvider.getUriForFile(context,"com.renlazo.postermaker.fileprovider",imageFile);
                    onImageClicked(uri,imageView.getDrawable(), imagePaths.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Pairs a file with its last-modified time, read once at construction, so sorting compares
     * fixed values.
     */
    class FileEntry implements Comparable{

        public long lastModified;
        public File file;

        public FileEntry(File file){
            this.file = file;
            lastModified = file.lastModified();
        }

        @Override
        public int compareTo(Object o) {
            long other = ((FileEntry)o).lastModified;
            // Compares explicitly rather than subtracting, so large time differences cannot
            // overflow the int result.
            return (this.lastModified < other) ? -1 : (this.lastModified == other) ? 0 : 1;
        }
    }
}
