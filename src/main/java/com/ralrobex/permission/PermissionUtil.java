/*
 * Checks and requests runtime permissions. Every permission ever requested here is recorded in a
 * private SharedPreferences file, and isPermanentlyDenied combines that record with the current
 * grant and rationale state. requestPermission returns at once when the permission is held.
 * Otherwise it records the permission, finds or adds one tagged RequestFragment in the activity,
 * and enqueues a Request there. The fragment keeps a FIFO queue and an asking flag, so only the
 * head is sent to the system. Its result callback removes the head, reports to that request's
 * callback, and asks the next one.
 */
package com.ralrobex.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayDeque;

/**
 * Runtime permissions. Requests go through a headless fragment of the activity, one at a time:
 * a request made while another is on screen waits and is asked when the first is answered.
 */
public class PermissionUtil {

    private static final String PREFS = "permission_requested";
    private static final String TAG = "permission_request_fragment";
    private static final int DEFAULT_CODE = 1;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True once the permission has been requested through this class.
     */
    public static boolean hasRequested(Context context, String permission) {
        return prefs(context).getBoolean(permission, false);
    }

    public static boolean isStorageGranted(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asked before, still not held, and the system would no longer show the request.
     */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        // Before any request the rationale is false too, so the hasRequested check is what tells
        // "never asked" apart from "never ask again".
        return hasRequested(activity, permission) && !hasPermission(activity, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Requests the storage permission.
     */
    public static void request(Activity activity, PermissionCallback callback, int requestCode) {
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback, requestCode);
    }

    /**
     * A permission already held is reported granted at once. requestCode below 0 uses the default.
     */
    public static void requestPermission(Activity activity, String permission, PermissionCallback callback, int requestCode) {
        if (hasPermission(activity, permission)) {
            callback.onGranted(permission);
            return;
        }
        // The permission is recorded before the system dialog appears, so a request still pending
        // already counts as requested.
        prefs(activity).edit().putBoolean(permission, true).apply();
        // The cast requires a support FragmentActivity; a plain Activity throws ClassCastException
        // here.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow adds the fragment synchronously, so an immediate second request finds it
            // by tag instead of adding another. Allowing state loss lets this run after the state
            // is saved.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        // For example, requestCode -1 becomes 1.
        fragment.enqueue(new Request(permission, callback, requestCode < 0 ? DEFAULT_CODE : requestCode));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static final class Request {
        final String permission;
        final PermissionCallback callback;
        final int code;

        Request(String permission, PermissionCallback callback, int code) {
            this.permission = permission;
            this.callback = callback;
            this.code = code;
        }
    }

    public static class RequestFragment extends Fragment {

        /**
         * The head is the request currently on screen; it stays queued until its result arrives.
         */
        private final ArrayDeque<Request> queue = new ArrayDeque<>();
        private boolean asking;

        void enqueue(Request request) {
            queue.add(request);
            askNext();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            askNext();
        }

        private void askNext() {
            // The asking flag stops a second system request while one is showing. With no host
            // (not yet attached), the request waits, and onCreate calls this again.
            if (asking || queue.isEmpty() || getHost() == null) {
                return;
            }
            asking = true;
            Request request = queue.peek();
            requestPermissions(new String[]{request.permission}, request.code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The flag is cleared before askNext below, so the next queued request can be sent.
            asking = false;
            Request request = queue.poll();
            if (request != null) {
                // An empty grantResults array, as when the interaction is interrupted, is reported
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    request.callback.onGranted(request.permission);
                } else {
                    // After a denial, a false rationale is passed as neverAsk: the system will no
                    // longer show this request.
                    request.callback.onDenied(request.permission,
                            !shouldShowRequestPermissionRationale(request.permission));
                }
            }
            // Chains to the next queued request, if any.
            askNext();
        }
    }
}
