package com.velrelix.grade.stu.ui.view.pickerview.utils;

import android.view.Gravity;

import com.velrelix.grade.stu.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity, the gravity of the dialog or the pop window
     * @param isInAnimation, in or out animation
     * @return  animation resource, -1 if cannot find the matched animation
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // The switch compares exact values, so combined flags such as BOTTOM|CENTER_HORIZONTAL
        // fall to the default and get -1.
        switch (gravity) {

            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                // Callers must check for -1 before using this as an animation resource.
                return INVALID;
        }
    }
}
