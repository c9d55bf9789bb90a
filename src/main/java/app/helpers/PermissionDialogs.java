/*
 * Shows permission dialogs on an activity and issues the runtime permission request. Both methods
 * branch on whether Android says a rationale should be shown. When it should, an explanation
 * dialog offers to ask again. Otherwise showPermissionDialog sends the user to the app's system
 * settings page, while requestPermissionWithRationale requests at once. Every request uses code
 * 56, so the activity's onRequestPermissionsResult receives that value. Only the rationale path of
 * requestPermissionWithRationale records in PreferenceStore that the permission was asked.
 */
package app.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.renlazo.postermaker.R;

public class PermissionDialogs {

    public static void showPermissionDialog(final Activity activity, String storagePermission, String msg){
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, storagePermission)){
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

            // The message here comes from a string resource, so the msg argument is shown only in
            // the settings branch.
            alertDialog.setMessage(activity.getString(R.string.permission_msg_one));
            alertDialog.setTitle("Permissions Required");

            // The request is made only after the user taps Ok; Cancel just closes the dialog, and
            // no request or result callback follows.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ask again once the explanation has been shown
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{storagePermission},
                                    56);
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();


        } else {
            // Permission can no longer be requested here; point the user to the app settings
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setMessage(msg);
            alertDialog.setTitle("Permissions Required");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    "Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds a package: Uri from this app's package name, which
                            // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's own
                            // details screen.
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            // NEW_TASK starts the settings screen outside this activity's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    "Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }

    /**
     * Unlike showPermissionDialog, this shows the caller's rationale text and, when no rationale
     * is due, requests at once without any dialog.
     */
    public static void requestPermissionWithRationale(final Activity activity,final String permission, String permissionRationale){
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)){
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setMessage(permissionRationale);
            alertDialog.setTitle("Permissions Required");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    "Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ask again once the explanation has been shown
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{permission},
                                    56);
                            // The asked flag is saved only on this Ok path; the direct request in
                            // the else branch leaves it unchanged.
                            PreferenceStore.setPermissionAsked(activity, true );
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }else{
            // No explanation is due here, so the system prompt is requested straight away.
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    56);
        }
    }
}
