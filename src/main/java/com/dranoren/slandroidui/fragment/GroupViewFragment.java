package com.dranoren.slandroidui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dranoren.slandroidui.R;

/**
 * The group screen. displayGroupCreated asks it to tell the user, when it next shows, that the
 * new group was created and the invites are on their way.
 */
public class GroupViewFragment extends Fragment {
    private static boolean groupCreatedPending = false;

    public static void displayGroupCreated() {
        groupCreatedPending = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupCreatedPending) {
            groupCreatedPending = false;
            Toast.makeText(requireContext(), R.string.message_group_created, Toast.LENGTH_LONG).show();
        }
    }
}
