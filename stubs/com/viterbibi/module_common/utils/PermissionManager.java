/*
 * Working replacement for the maker's permission helper, which no registry serves: it asks Android
 * for the permissions through the fragment's activity and reports whether all were granted.
 */
package com.viterbibi.module_common.utils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.Map;

public class PermissionManager {

    public interface PermissionListener {
        void requestResult(boolean isAllGranted);
    }

    @SuppressWarnings("unchecked")
    public static void requestPermissions(Fragment fragment, PermissionListener listener, String... permissions) {
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // When all are granted already, the contract answers without asking the user.
        launcher[0] = fragment.requireActivity().getActivityResultRegistry().register("PermissionManager",
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        listener.requestResult(!result.isEmpty() && !result.containsValue(false));
                    }
                });
        launcher[0].launch(permissions);
    }
}
